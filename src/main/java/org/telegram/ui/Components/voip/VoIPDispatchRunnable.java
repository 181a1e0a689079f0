/*
 * One Runnable type shared by eight deferred tasks across the voip views; it stores its target as
 * an Object and, when run, casts it to the class the mode expects and calls that class's static
 * method with it.
 */
package org.telegram.ui.Components.voip;

public final class VoIPDispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public VoIPDispatchRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 0 to 6 map to FrameFanout, NotificationView, VoIPStatusTextView$2,
        // GroupCallRenderersContainer, VoIPNotificationsLayout, VoIPStatusTextView and
        // VoIPTimerView; any other value treats the target as VoIpBitmapTextView. A target of the
        // wrong class throws ClassCastException when run.
        switch (this.mode) {
            case 0:
                RtmpStreamPipContent.FrameFanout.runSizeChanged((RtmpStreamPipContent.FrameFanout) this.target);
                return;
            case 1:
                VoIPNotificationsLayout.NotificationView.finishHide((VoIPNotificationsLayout.NotificationView) this.target);
                return;
            case 2:
                VoIPStatusTextView$2.onAnimationDone((VoIPStatusTextView$2) this.target);
                return;
            case 3:
                GroupCallRenderersContainer.autoHideUi((GroupCallRenderersContainer) this.target);
                return;
            case 4:
                VoIPNotificationsLayout.runPendingUpdate((VoIPNotificationsLayout) this.target);
                return;
            case 5:
                VoIPStatusTextView.updateStatus((VoIPStatusTextView) this.target);
                return;
            case 6:
                VoIPTimerView.tick((VoIPTimerView) this.target);
                return;
            default:
                VoIpBitmapTextView.invalidateText((VoIpBitmapTextView) this.target);
                return;
        }
    }
}
