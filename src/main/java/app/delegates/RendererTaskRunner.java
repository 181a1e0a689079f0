/*
 * Runnable that forwards two objects, a float and a boolean to one of two static methods chosen by
 * the action code. Code 0 calls ub.a with the target and two strings; any other code calls
 * EglRenderer.g with a GlDrawer and a FrameListener. The fields are typed as Object so one class
 * serves both signatures, and the casts in run require the constructor arguments to match the
 * code.
 */
package app.delegates;

import com.inmobi.media.ub;

import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;

public final class RendererTaskRunner implements Runnable {
    public final int action;
    public final Object target;
    public final Object first;
    public final Object second;
    public final float scale;
    public final boolean flag;

    public RendererTaskRunner(Object target, Object first, Object second, float scale, boolean flag, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
        this.scale = scale;
        this.flag = flag;
    }

    @Override
    public void run() {
        int action = this.action;
        Object target = this.target;
        if (action == 0) {
            ub.a((ub) target, (String) this.first, (String) this.second, this.scale, this.flag);
        } else {
            EglRenderer.g((EglRenderer) target, (RendererCommon.GlDrawer) this.first, (EglRenderer.FrameListener) this.second, this.scale, this.flag);
        }
    }
}
