package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

/**
 * A soft blob around a speaking peer's avatar: a closed curve through n points whose radii lie
 * between minRadius and maxRadius, wobbling and growing with the voice amplitude.
 */
public class BlobDrawable {

    public float minRadius;
    public float maxRadius;

    private final int n;
    private final float[] radius;
    private final float[] nextRadius;
    private final float[] progress;
    private final float[] speed;
    private final Random random = new Random();
    private final Path path = new Path();

    /**
     * n must be at least 1, because draw takes i % n.
     */
    public BlobDrawable(int n) {
        this.n = n;
        radius = new float[n];
        nextRadius = new float[n];
        progress = new float[n];
        speed = new float[n];
    }

    /**
     * Set minRadius and maxRadius before calling this. Until it runs, every radius is 0. Each
     * point gets a speed from 0.017 to 0.020.
     */
    public void generateBlob() {
        for (int i = 0; i < n; i++) {
            radius[i] = nextPoint();
            nextRadius[i] = nextPoint();
            progress[i] = 0;
            speed[i] = 0.017f + 0.003f * random.nextFloat();
        }
    }

    private float nextPoint() {
        return minRadius + random.nextFloat() * (maxRadius - minRadius);
    }

    public void update(float amplitude, float speedScale) {
        for (int i = 0; i < n; i++) {
            // Example: with speed 0.017 and scale 1, silence adds 0.0051 per update (about 196
            // updates per move), and amplitude 1 adds 0.0221 (about 46).
            progress[i] += speed[i] * speedScale * (0.3f + amplitude);
            if (progress[i] >= 1f) {
                // Any overshoot past 1 is dropped, and the point restarts from the target it
                // reached.
                progress[i] = 0;
                radius[i] = nextRadius[i];
                nextRadius[i] = nextPoint();
            }
        }
    }

    public void draw(float cx, float cy, Canvas canvas, Paint paint) {
        path.reset();
        // The loop runs to i == n, where k wraps to 0, so the path ends back at the first point.
        // Points are joined by straight segments.
        for (int i = 0; i <= n; i++) {
            int k = i % n;
            float r = radius[k] + (nextRadius[k] - radius[k]) * progress[k];
            double angle = Math.PI * 2 * k / n;
            float x = cx + (float) Math.cos(angle) * r;
            float y = cy + (float) Math.sin(angle) * r;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
