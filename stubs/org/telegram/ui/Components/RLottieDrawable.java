package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;
import org.telegram.messenger.ApplicationLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native lottie renderer's drawable: draws nothing, keeps the frame position.
 * An animation from a raw resource (a lottie JSON); the frame position moves the way the native one
 * does, taking the frame count and rate from the file's "ip"/"op"/"fr"; a file without frames
 * never runs.
 */
public class RLottieDrawable extends Drawable {

    private final int width;
    private final int height;
    private int framesCount;
    private float frameRate = 60;
    private int currentFrame;
    private int autoRepeat = 1;
    private boolean running;
    private long lastFrameTime;
    private float framePart;
    private View masterParent;

    /**
     * startDecode and colorReplacement are ignored here, while the native renderer's drawable uses
     * colorReplacement to recolour the animation.
     */
    public RLottieDrawable(int rawRes, int w, int h, boolean startDecode, int[] colorReplacement) {
        width = w;
        height = h;
        try (InputStream in = ApplicationLoader.applicationContext.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            framesCount = Math.max(0, json.optInt("op") - json.optInt("ip"));
            frameRate = (float) json.optDouble("fr", 60);
        } catch (Exception e) {
            framesCount = 0;
        }
    }

    public void setMasterParent(View parent) {
        masterParent = parent;
    }

    /** 1 loops the animation; anything else plays it once. */
    public void setAutoRepeat(int repeat) {
        autoRepeat = repeat;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame, boolean async) {
        currentFrame = framesCount > 0 ? Math.max(0, Math.min(framesCount - 1, frame)) : Math.max(0, frame);
        invalidateSelf();
    }

    public void start() {
        if (running || framesCount <= 0) {
            return;
        }
        running = true;
        lastFrameTime = SystemClock.uptimeMillis();
        framePart = 0;
        invalidateParent();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void recycle(boolean uiThread) {
        running = false;
        masterParent = null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is painted on the canvas, unlike the native renderer's drawable, which draws the
        // decoded frame here.
        if (!running) {
            return;
        }
        // Frames advance by the time since the last draw, at the file's frame rate.
        long now = SystemClock.uptimeMillis();
        framePart += (now - lastFrameTime) * frameRate / 1000f;
        lastFrameTime = now;
        int step = (int) framePart;
        framePart -= step;
        int next = currentFrame + step;
        if (next >= framesCount) {
            if (autoRepeat == 1) {
                next %= framesCount;
            } else {
                next = framesCount - 1;
                running = false;
            }
        }
        currentFrame = next;
        invalidateParent();
    }

    private void invalidateParent() {
        if (masterParent != null) {
            masterParent.invalidate();
        } else {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
