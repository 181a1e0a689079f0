/*
 * Each didSetColor call runs the wrapped Runnable directly on the caller's thread; the constructor
 * stores only the Runnable, which must not be null.
 */
package org.telegram.ui.Components;

import org.telegram.ui.ActionBar.ThemeDescriptionCallback;

/** Runs a Runnable as a theme description's callback (kind 5; no other kind is used). */
public class RunnableAction implements ThemeDescriptionCallback {

    private final Runnable runnable;

    public RunnableAction(Runnable runnable, int kind) {
        this.runnable = runnable;
    }

    @Override
    public void didSetColor() {
        runnable.run();
    }
}
