/*
 * Routes a view click to one of eight static oi methods, passing the stored Kotlin callback and
 * the clicked view. Modes 0 to 6 map to a through g in order, and any other mode maps to h.
 */
package app.delegates;

import android.view.View;

import com.inmobi.media.oi;

import kotlin.jvm.functions.Function1;

public final class OnClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Function1 callback;

    public OnClickDispatcher(int mode, Function1 obj) {
        this.mode = mode;
        this.callback = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: oi.a(callback, v); return;
            case 1: oi.b(callback, v); return;
            case 2: oi.c(callback, v); return;
            case 3: oi.d(callback, v); return;
            case 4: oi.e(callback, v); return;
            case 5: oi.f(callback, v); return;
            case 6: oi.g(callback, v); return;
            default: oi.h(callback, v);
        }
    }
}
