/*
 * Interface a picture-in-picture source implements. PipSession uses it to size and fill the in-app
 * floating window and to forward taps. The system window uses the view it creates, the actions it
 * lists, its playback state and controls, and its enter and exit notifications. The rewind methods
 * drive seeking at a speed shown by a SeekSpeedDrawable.
 */
package pip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;

import java.util.List;

import org.telegram.ui.Components.SeekSpeedDrawable;

/**
 * What a picture-in-picture session shows: its size, its playback state, the view shown in the
 * system's picture-in-picture window and the actions offered there.
 */
public interface PipContent {

    boolean isOverlayAllowed();

    boolean isPrimaryVisible();

    float getBufferedProgress();

    long getCurrentPosition();

    long getDuration();

    int getPriority();

    boolean isPlaying();

    boolean isRewinding();

    void play();

    void pause();

    void seekTo(long position);

    boolean hasPlaybackControls();

    boolean resumesWithApp();

    boolean canEnterWithoutUi();

    boolean needsPipOutsideApp();

    View createSystemView(@NonNull Context context);

    void getPrimaryVideoRect(@NonNull Rect out);

    /**
     * PipSession.openFloating sizes the floating window from the width and height; values below 1
     * are treated as 1.
     */
    int getContentWidth();

    int getContentHeight();

    void releasePrimary(@NonNull PipTextureView release);

    void restorePrimary(@NonNull SurfaceTexture texture);

    void releaseSystemView(@NonNull View view);

    void getSystemActions(@NonNull List<PipSystemAction> out, int maxCount);

    void onSystemAction(int id);

    void onSystemEnter(@NonNull View systemView);

    void onSystemEntered(@NonNull View systemView);

    void onSystemExit(@NonNull View systemView);

    void drawFloatingOverlay(@NonNull Canvas canvas, int width, int height);

    @Nullable
    View getFloatingView();

    @Nullable
    Player getMediaSessionPlayer();

    /**
     * Called when the floating window is tapped and from PipSession.expand, which closes the
     * window first.
     */
    void onExpandRequested();

    void onDismissed();

    boolean startRewind(boolean forward, float startPosition, @NonNull SeekSpeedDrawable drawable);

    void updateRewind(float speed);

    void cancelRewind();
}
