// Stand-in for WebRTC's ThreadUtils (org.webrtc, the WebRTC Android library): waits on a latch,
// ignoring interrupts, and keeps the thread's interrupt flag.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {

    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
