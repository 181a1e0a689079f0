/*
 * A main-thread job that carries an integer kind code; its run method is empty, so posting it has
 * no visible effect.
 */
package org.telegram.ui.web;

/**
 * A main-thread job of the link handling. Kind 9 is posted for a link without a username; the
 * tree does not say what it shows, so it does nothing.
 */
public final class EmptyUsernameRunnable implements Runnable {
    public final int kind;

    public EmptyUsernameRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
