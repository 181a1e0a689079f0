/*
 * Runnable that calls ub.a for action code 0, or ub.b for any other code, passing the stored
 * target, flag and string in that order.
 */
package app.delegates;

import com.inmobi.media.ub;

public final class UbTaskRunner implements Runnable {
    public final int action;
    public final ub target;
    public final boolean flag;
    public final String value;

    public UbTaskRunner(ub target, boolean flag, String value, int action) {
        this.action = action;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public void run() {
        int action = this.action;
        ub target = this.target;
        if (action == 0) {
            ub.a(target, this.flag, this.value);
        } else {
            ub.b(target, this.flag, this.value);
        }
    }
}
