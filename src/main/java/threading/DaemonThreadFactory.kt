/*
 * Thread factory that names each thread after name; mode 0 delegates creation to Util.b, any other
 * mode builds a plain Thread with the daemon flag.
 */
package threading

import com.applovin.shadow.okhttp3.internal.Util
import java.util.concurrent.ThreadFactory

class DaemonThreadFactory(
    @JvmField val name: String,
    @JvmField val daemon: Boolean,
    @JvmField val mode: Int,
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return when (this.mode) {
            0 -> Util.b(this.name, this.daemon, runnable)
            else -> {
                var thread = Thread(runnable, this.name)
                thread.setDaemon(this.daemon)
                thread
            }
        }
    }
}
