package org.telegram.ui.Wallet;

/** A confetti chip or sparkle around a placed sticker: position, speed, size, spin and age against its life (seconds). */
public final class ConfettiParticle {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float size;
    public float angle;
    public float age;
    public float life;
}
