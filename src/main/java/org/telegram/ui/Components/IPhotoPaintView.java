package org.telegram.ui.Components;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.VideoEditedInfo;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A paint view as its host fragment drives it: touches and zoom go in, the painted bitmap comes out.
 */
public interface IPhotoPaintView {
    View getView();

    View getCancelView();

    void init();

    void onResume();

    void shutdown();

    /**
     * Returns whether the paint view took the event, as View touch handlers do.
     */
    boolean onTouch(MotionEvent event);

    void setTransform(float scale, float translationX, float translationY, float imageWidth, float imageHeight);

    void updateZoom(boolean zoomedOut);

    void setCropState(int cropLeft, int cropTop, int cropWidth, int cropHeight, int orientation);

    void setOnDoneButtonClickedListener(Runnable listener);

    void showDismissAlert(BaseFragment fragment, Runnable onDismiss);

    // The painted layer at the image's size; thumbRef[0] gets a separate painted bitmap when there is one.
    Bitmap getBitmap(ArrayList<VideoEditedInfo.MediaEntity> entities, Bitmap[] thumbRef);

    Bitmap getBackBitmap();

    List getMasks();

    boolean isVideo();

    int getLcm();

    // 0 is WEBP, 1 is PNG and 2 is JPEG
    void saveAs(int format);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
