package org.telegram.ui.Components;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

// The attach alert's delegate (AdAnalytics implements it with no actions).
public interface jg {
    /**
     * One call carries every send option of the pressed button, so adding an option changes this
     * signature and every implementation with it.
     */
    void didPressedButton(int button, boolean arg, boolean notify, int scheduleDate, int effect, long effectId, boolean invertMedia, boolean forceDocument, long payStars);

    void didSelectBot(TLRPC.User user);

    void doOnIdle(Runnable runnable);

    void drawingButtonPressed(int button);

    boolean needEnterComment();

    void onCameraOpened();

    void onWallpaperSelected(Object wallpaper);

    void openAvatarsSearch();

    boolean selectItemOnClicking();

    void sendAudio(ArrayList list, CharSequence caption, boolean notify, int scheduleDate, int replyMessageId, long dialogId, boolean isScheduled, long scheduledMsgId);
}
