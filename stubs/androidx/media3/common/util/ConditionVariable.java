package androidx.media3.common.util;

// Stand-in for media3's ConditionVariable (androidx.media3:media3-common): a condition that waiters
// block on until it is opened.
public class ConditionVariable {
    private boolean isOpen;

    /**
     * There is no close here, so once opened it stays open.
     */
    public synchronized boolean open() {
        if (isOpen) {
            return false;
        }
        isOpen = true;
        notifyAll();
        return true;
    }

    public synchronized void block() throws InterruptedException {
        while (!isOpen) {
            wait();
        }
    }
}
