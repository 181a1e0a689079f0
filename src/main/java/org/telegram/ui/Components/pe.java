package org.telegram.ui.Components;

// A task that the attach view's delegate runs when idle (AdAnalytics.doOnIdle).
public interface pe extends Runnable {
}
