package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for Play services vision's Frame (com.google.android.gms:play-services-vision): one
 * image handed to a detector; here only a bitmap.
 */
public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            // A missing bitmap is accepted here; Play services throws when no image was set.
            return new Frame(bitmap);
        }
    }
}
