/*
 * Tracks idle time that counts only while the process is in the foreground, by observing the
 * process lifecycle. onStop adds the running interval to elapsedMs and pauses the timer; onStart
 * restarts a paused timer with a fresh stopwatch. BannerRotator starts it by moving it from
 * STOPPED to RUNNING, reads getElapsedSeconds and calls reset to return to STOPPED. All state is
 * read and written under lock.
 */
package app.banner

import androidx.arch.core.executor.aux_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.Executor

class ElapsedTimer : DefaultLifecycleObserver {
    val lifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle

    var elapsedMs = 0L
    var stopwatch: c1.com2_2? = null
    val executor: Executor = aux_2(5)
    val clock: c1.com4_2 = c1.com3.b
    val lock = Any()
    var timerState = TimerState.STOPPED

    init {
        executor.execute(IdleTimerTask(this, 1))
    }

    // Accumulated time plus the currently running interval, in whole seconds.
    fun getElapsedSeconds(): Int {
        val totalMs = synchronized(lock) {
            val watch = if (TimerState.RUNNING == timerState) stopwatch else null
            elapsedMs + if (watch != null) c1.aux_2.b(watch.a()) else 0L
        }
        // Integer division truncates, so a total of 1999 ms reports 1 second.
        return (totalMs / 1000L).toInt()
    }

    fun reset() {
        synchronized(lock) {
            elapsedMs = 0L
            stopwatch = null
            timerState = TimerState.STOPPED
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        synchronized(lock) {
            if (timerState == TimerState.PAUSED) {
                stopwatch = clock.a()
                timerState = TimerState.RUNNING
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        synchronized(lock) {
            if (timerState == TimerState.RUNNING) {
                val watch = stopwatch
                if (watch != null) {
                    elapsedMs += c1.aux_2.b(watch.a())
                    stopwatch = null
                    timerState = TimerState.PAUSED
                }
            }
        }
    }
}
