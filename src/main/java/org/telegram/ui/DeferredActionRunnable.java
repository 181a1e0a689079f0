/*
 * Runs one of two deferred actions on a TopicFragment, chosen by the action code. Code 0 hides the
 * alert view in the top panel; any other code starts the fragment transition.
 */
package org.telegram.ui;

public final class DeferredActionRunnable implements Runnable{
    public final TopicFragment owner;
    public final int action;

    public DeferredActionRunnable(TopicFragment owner, int action){
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run(){
        switch (action){
            case 0:
                TopicFragment owner = this.owner;
                // A stale copy does nothing once the fragment has set a different
                // hideAlertViewRunnable.
                if (owner.hideAlertViewRunnable != this) return;
                if (owner.topPanelLayout != null && owner.alertView != null) {
                    owner.topPanelLayout.setViewVisible(owner.alertView, false);
                }
                return;
            default:
                owner = this.owner;
                // Does nothing when there is no transition or it is already running, so repeated
                // posts start it at most once.
                if (owner.fragmentTransition == null || owner.fragmentTransition.isRunning()) return;
                owner.fragmentTransition.start();
                return;
        }
    }
}
