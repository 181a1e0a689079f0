/*
 * Adapts a stored View to a one-argument Kotlin function. The argument is cast to Mj and passed
 * with the view to Up.a for mode 0 or Up.b otherwise.
 */
package app.delegates;

import android.view.View;

import com.inmobi.media.Mj;
import com.inmobi.media.Up;

import kotlin.jvm.functions.Function1;

public final class ViewFunction implements Function1 {
    public final int mode;
    public final View view;

    public ViewFunction(View obj, int mode) {
        this.mode = mode;
        this.view = obj;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0: return Up.a(view, (Mj) obj);
            default: return Up.b(view, (Mj) obj);
        }
    }
}
