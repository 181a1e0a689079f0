/*
 * A Runnable posted to run later, which acts on its target according to kind.
 */
package tasks;

import ads2.RewardedAdController;

/**
 * A delayed task; kind selects the target: 29 a RewardedAdController whose loading dialog may be
 * cancelled again once the wait is over.
 */
public final class DelayedAdTask implements Runnable {

    public final Object target;
    public final int kind;

    public DelayedAdTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29: {
                RewardedAdController controller = (RewardedAdController) target;
                // The dialog becomes dismissible by back press and by touching outside only while
                // loading is still going on and a dialog exists; any other kind does nothing.
                if (controller.isLoading && controller.dialog != null) {
                    controller.dialog.setCancelable(true);
                    controller.dialog.setCanceledOnTouchOutside(true);
                }
                break;
            }
        }
    }
}
