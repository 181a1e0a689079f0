/*
 * Static helpers for executors and a few platform objects. The shutdownAndAwait overloads all
 * follow one path. They skip the common ForkJoinPool, call shutdown(), then block until the
 * executor reports termination. On the first interruption they switch to shutdownNow() and keep
 * waiting, and they re-assert the interrupt once the wait ends. Overloads for wrapper types check
 * termination on the wrapped delegate but shut the wrapper itself down. shutdownScheduledAndAwait
 * does the same for an executor that must be a ScheduledThreadPoolExecutor.
 */
package app.executor;

import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bytedance.sdk.component.xi.nf.no;
import com.google.android.gms.internal.ads.zzhbu;
import com.google.android.gms.internal.cast.zzrl;
import com.google.android.gms.internal.mlkit_common.zzav;
import com.google.common.util.concurrent.e0_2;
import com.google.common.util.concurrent.h0_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executors.DelegatingExecutor;

public abstract class ExecutorUtils {

    /**
     * Builds a JobInfo trigger watching the given content Uri, with i as the flags value.
     */
    public static JobInfo.TriggerContentUri newTriggerUri(Uri uri, int i) {

        return new JobInfo.TriggerContentUri(uri, i);

    }

    /**
     * Returns a CryptoInfo pattern with zero encrypted and zero skipped blocks.
     */
    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {

        return new MediaCodec.CryptoInfo.Pattern(0, 0);

    }

    public static void placeholder() {}

    // Each overload leaves the common ForkJoinPool alone above API 23, otherwise shuts down
    // and waits, calling shutdownNow once on interruption and restoring the interrupt flag.
    public static void shutdownAndAwait(PauseAwareExecutor executorService) {
        // The SDK check keeps the commonPool() call from running before API 24, where it is
        // unavailable. Since shutdown() does not terminate the common pool, waiting on it here
        // would never end.
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        // An executor that has already terminated is left alone, so a repeated call returns at
        // once.
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    // The one-day timeout only bounds each wait. The loop repeats until
                    // awaitTermination returns true, so the method blocks for as long as tasks
                    // keep running.
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    // Only the first interruption triggers shutdownNow(). Later interruptions just
                    // restart the wait, so running tasks still finish or respond to their own
                    // interrupts.
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            // Catching InterruptedException cleared the thread's interrupt status, so it is set
            // again here for the caller to see.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Each overload from here on repeats the same steps for its own executor type.
     */
    public static void shutdownAndAwait(GlideExecutor executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(no executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(zzhbu executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(zzrl executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(zzav executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(e0_2 executorService) {
        // The wrapper's field a is the executor whose termination is checked and awaited.
        // shutdown() and shutdownNow() are still called on the wrapper, so the wrapper decides how
        // they reach the delegate.
        ExecutorService delegate = executorService.a;
        // The common-pool comparison is made against the wrapper, not the delegate.
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!delegate.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = delegate.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(h0_2 executorService) {
        ExecutorService delegate = executorService.a;
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!delegate.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = delegate.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownAndAwait(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.isTerminated())
        {
            executorService.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void shutdownOrThrow(DelegatingExecutor executorService) {
        if (Build.VERSION.SDK_INT > 23 && (Object) executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        if (!executorService.delegate.isTerminated()) {
            executorService.shutdown();
            throw null;
        }
    }

    /**
     * The argument must be a ScheduledThreadPoolExecutor in practice: anything that is not a
     * ThreadPoolExecutor fails at the first cast. A plain, unterminated ThreadPoolExecutor fails
     * at the second.
     */
    public static void shutdownScheduledAndAwait(ExecutorService executorService) {
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool())
        {
            return;
        }
        // The two casts name the same object; k is used for the termination checks and l for the
        // shutdown calls.
        ThreadPoolExecutor k = (ThreadPoolExecutor)executorService;
        if (!k.isTerminated())
        {
            ScheduledThreadPoolExecutor l = (ScheduledThreadPoolExecutor)executorService;
            l.shutdown();
            boolean interrupted = false;
            boolean terminated;
            do {
                try {
                    terminated = k.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException exception1) {
                    if (!interrupted) {
                        l.shutdownNow();
                        interrupted = true;
                    }
                    terminated = false;
                }
            } while (!terminated);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
