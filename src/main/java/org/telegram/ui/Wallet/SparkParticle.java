package org.telegram.ui.Wallet;

/** An expanding ring where a sticker landed: its centre and age in seconds. */
public final class SparkParticle {
    public float x;
    public float y;
    public float age;
}
