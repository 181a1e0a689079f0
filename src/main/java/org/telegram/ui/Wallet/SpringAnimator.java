package org.telegram.ui.Wallet;

/**
 * A damped spring that moves value toward target; stiffness per unit mass, damping as a ratio of the
 * critical damping (1 = no overshoot). step(dt) advances it by dt seconds and says whether it still moves.
 */
public final class SpringAnimator {
    public float value;
    public float target;
    public float velocity;
    public float stiffness;
    public float damping;

    public SpringAnimator(float value, float stiffness, float damping) {
        this.value = value;
        this.target = value;
        this.stiffness = stiffness;
        this.damping = damping;
    }

    /** Jumps to v at rest. */
    public void reset(float v) {
        value = v;
        target = v;
        velocity = 0;
    }

    public boolean step(float dt) {
        // Damping coefficient for unit mass: 2 · ratio · √stiffness. Stiffness 400 with ratio 1
        // gives 40.
        float c = 2f * damping * (float) Math.sqrt(stiffness);
        // Velocity is updated first and the position uses the new velocity. A large dt with high
        // stiffness can overshoot wildly.
        velocity += ((target - value) * stiffness - velocity * c) * dt;
        value += velocity * dt;
        // Once both the gap and the speed are under 0.0005, it snaps to the target and reports
        // rest.
        if (Math.abs(target - value) < 0.0005f && Math.abs(velocity) < 0.0005f) {
            value = target;
            velocity = 0;
            return false;
        }
        return true;
    }
}
