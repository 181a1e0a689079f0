/*
 * Turns a ValueAnimator's float into transforms scaled by three values captured at construction.
 * The mode picks the target: a GroupCallRenderersContainer through its static handler, a
 * VoIPWindowController's scale and offsets, or a ParallaxAnimator's state.
 */
package org.telegram.ui.Components.voip;

import android.animation.ValueAnimator;

import org.telegram.ui.VoIPWindowController;

public final class MultiValueAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * These are end values, not current ones: each frame multiplies them by the animated value.
     */
    public final float valueX, valueY, valueZ;
    public final Object owner;
    
    public MultiValueAnimationListener(float valueX,float valueY,float valueZ,int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.valueX = valueX;
        this.valueY = valueY;
        this.valueZ = valueZ;
    }
    
    @Override public final void onAnimationUpdate(ValueAnimator animator) {
        switch(mode) {
            case 0: GroupCallRenderersContainer.onTransformAnimationUpdate((GroupCallRenderersContainer)owner, valueX, valueY, valueZ, animator); break;
            case 1: {
                // The cast unboxes a Float, so the animator must produce float values, as
                // ValueAnimator.ofFloat does; an Integer value would throw ClassCastException.
                final float v = (float) animator.getAnimatedValue();
                final VoIPWindowController w = (VoIPWindowController)owner;
                // valueX feeds the scale, while valueY and valueZ become offsetX and offsetY; with
                // valueY at 40 and an animated value of 0.5, offsetX is 20.
                w.scale = mathutils.FloatMath.blend(1.0F, v, 1.0F, valueX * v);
                w.offsetX = valueY * v;
                w.offsetY = valueZ * v;
                // Only fields changed, so the container is invalidated to redraw with the new
                // scale and offsets.
                w.containerView.invalidate();
                break;
            }
            default: {
                final effects.ParallaxAnimator p = (effects.ParallaxAnimator)owner;
                final float v = (float) animator.getAnimatedValue();
                // An animated value of 0 puts the state at the origin, and 1 puts it at exactly
                // valueX, valueY and valueZ.
                p.state.x = valueX * v;
                p.state.y = valueY * v;
                p.state.z = v * valueZ;
                break;
            }
        }
    }
}
