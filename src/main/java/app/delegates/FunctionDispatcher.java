/*
 * Single-argument function whose action code, fixed at construction, picks one of five static
 * conversions for the argument and returns that result. Codes 0 to 3 each expect a different
 * argument type, and any other code treats the argument as a JSONObject.
 */
package app.delegates;

import com.inmobi.media.f3_2;
import com.inmobi.media.hi;
import com.inmobi.media.hj;
import com.inmobi.media.im;
import com.inmobi.media.pi;
import com.inmobi.media.qi;
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class FunctionDispatcher implements Function1 {
    public final int action;

    public FunctionDispatcher(int action) {
        this.action = action;
    }

    @Override
    public Object invoke(Object value) {
        int action = this.action;
        if (action == 0) {
            // Code 0 passes the fixed key "a_i_dep" together with the string argument.
            return hi.a("a_i_dep", (String) value);
        }
        if (action == 1) {
            return hj.a((f3_2) value);
        }
        if (action == 2) {
            return im.a((f3_2) value);
        }
        if (action == 3) {
            return pi.a((qi) value);
        }
        return TimeoutConfigurations.a((JSONObject) value);
    }
}
