/*
 * Runs a small particle system for sparkle effects drawn onto a Canvas. Spawn methods add
 * particles with a start point, heading, speed, size, lifetime and drag. drawParticles advances
 * each particle by the time since the previous frame, removes expired ones, and draws the rest as
 * a faint circle plus a four-pointed star in one palette colour. lastFrameTime is shared by
 * spawning and drawing, so the first frame after an idle period gets no large time step; callers
 * keep redrawing while hasParticles is true.
 */
package org.telegram.ui.Wallet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Random;

import androidx.core.app.nul_2;
import org.telegram.messenger.AndroidUtilities;
import utils.LinearLayoutFactory;

public final class ShineEffect {
	/**
	 * Six-entry palette; spawnParticle picks an index uniformly with nextInt(6).
	 */
	public static final int[] colors;
	public long lastFrameTime;
	public final ArrayList particles = new ArrayList();
	public final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Unit star with points at plus or minus 1 on each axis, whose sides are pinched toward the
	 * centre by near-centre control points; drawn scaled by particle size.
	 */
	public final Path shapePath = new Path();

	static {
		int[] array = {-16106272, -16754689, -14779393, -13326081, -10235137, -6559233};
		colors = array;
	}

	public ShineEffect() {
		this.shapePath.moveTo(0.0f, -1.0f);
		this.shapePath.quadTo(0.12f, -0.12f, 1.0f, 0.0f);
		this.shapePath.quadTo(0.12f, 0.12f, 0.0f, 1.0f);
		this.shapePath.quadTo(-0.12f, 0.12f, -1.0f, 0.0f);
		this.shapePath.quadTo(-0.12f, -0.12f, 0.0f, -1.0f);
		this.shapePath.close();
	}

	public final Particle spawnParticle(float x, float y, float angle, float speed, float size, float lifetime, float drag) {
		ArrayList list = this.particles;
		// With no live particles the clock restarts, so the next draw measures time only from this
		// spawn.
		if (list.isEmpty()) {
			this.lastFrameTime = SystemClock.uptimeMillis();
		}
		Particle particle = new Particle();
		particle.alpha = 1.0f;
		particle.x = x;
		particle.y = y;
		// Polar to Cartesian velocity, e.g. angle 0 and speed 100 give (100, 0) pixels per second.
		float cos = (float) Math.cos(angle);
		particle.velocityX = cos * speed;
		float sin = (float) Math.sin(angle);
		particle.velocityY = sin * speed;
		particle.size = size;
		particle.lifetime = lifetime;
		particle.drag = drag;
		int colorIndex = this.random.nextInt(6);
		particle.color = colors[colorIndex];
		// Rotation in degrees as canvas.rotate expects, and spin in degrees per second.
		particle.rotation = randomRange(0.0f, 90.0f);
		particle.rotationSpeed = randomRange(-180.0f, 180.0f);
		list.add(particle);
		return particle;
	}

	public final void spawnBurst(float x, float y) {
		float density = AndroidUtilities.density;
		// 28 particles spread over all directions (0 to 2π radians), with speed and size scaled by
		// screen density.
		for (int i = 0; i < 28; i++) {
			spawnParticle(x, y, randomRange(0.0f, 6.2831855f), randomRange(60.0f, 300.0f) * density, randomRange(2.5f, 6.0f) * density, randomRange(0.5f, 0.9f), 3.0f);
		}
	}

	public final void drawParticles(Canvas canvas) {
		long uptimeMillis = SystemClock.uptimeMillis();
		// Capped at 0.033 s so that after a stall the particles advance at most one step of that
		// length.
		float deltaSeconds = Math.min(0.033f, (uptimeMillis - this.lastFrameTime) / 1000.0f);
		this.lastFrameTime = uptimeMillis;
		ArrayList list = this.particles;
		// Iterates backwards so remove(i) skips no element.
		for (int i = list.size() - 1; i >= 0; i--) {
			Particle particle = (Particle) list.get(i);
			particle.age += deltaSeconds;
			// Negative age means a delayed start; the particle is neither moved nor drawn until
			// its age reaches zero.
			if (particle.age < 0.0f) {
				continue;
			} else if (particle.age >= particle.lifetime) {
				list.remove(i);
			} else {
				// Frame-rate independent exponential drag; with drag 3 over 0.016 s, velocity is
				// multiplied by about 0.953.
				float damping = (float) Math.exp(-particle.drag * deltaSeconds);
				particle.velocityX *= damping;
				particle.velocityY *= damping;
				particle.x += particle.velocityX * deltaSeconds;
				particle.y += particle.velocityY * deltaSeconds;
				particle.rotation += particle.rotationSpeed * deltaSeconds;
				float progress = particle.age / particle.lifetime;
				// fade stays 0 until 35% of the lifetime and reaches 1 at the end; at progress
				// 0.675, fade is 0.5 and the smoothstep halves alpha, while the fade-in completes
				// at 12.5%.
				float fade = Math.max(0.0f, Math.min(1.0f, (progress - 0.35f) / 0.65f));
				// quick fade-in, then smoothstep fade-out over the last 65% of the lifetime
				float alpha = particle.alpha * (Math.min(1.0f, progress * 8.0f)) * (1.0f - (fade * fade * (3.0f - (fade * 2.0f))));
				float scale = nul_2.A(progress, 0.5f, 1.0f, particle.size);
				int save = canvas.save();
				canvas.translate(particle.x, particle.y);
				canvas.rotate(particle.rotation);
				canvas.scale(scale, scale);
				this.paint.setColor(particle.color);
				// 20.4 is 8% of 255, so the halo circle of radius 1.4 draws at 8% of the star's
				// alpha.
				this.paint.setAlpha(Math.round(20.4f * alpha));
				canvas.drawCircle(0.0f, 0.0f, 1.4f, this.paint);
				this.paint.setAlpha(Math.round(alpha * 255.0f));
				canvas.drawPath(this.shapePath, this.paint);
				canvas.restoreToCount(save);
			}
		}
	}

	public final boolean hasParticles() {
		return !this.particles.isEmpty();
	}

	public final float randomRange(float min, float max) {
		return LinearLayoutFactory.interpolate(max, min, this.random.nextFloat(), min);
	}

	public final void spawnSparkRing() {
		// Clears existing particles, so the ring replaces any running effect.
		this.particles.clear();
		float density = AndroidUtilities.density;
		// Each of the 48 rounds spawns one particle with side -1, heading within 0.6 rad of left,
		// then one with side 1, heading within 0.6 rad of right, 96 in all.
		for (int i = 0; i < 48; i++) {
			int side = -1;
			while (side <= 1) {
				float angle = randomRange(-0.6f, 0.6f) + (side < 0 ? 3.1415927f : 0.0f);
				Particle spawnParticle = spawnParticle(0.0f, (randomRange(-3.0f, 3.0f) * density) + 0.0f, angle, randomRange(150.0f, 310.0f) * density, randomRange(1.3f, 3.2f) * density, randomRange(0.65f, 1.05f), 1.8f);
				spawnParticle.color = -6562049;
				spawnParticle.alpha = randomRange(0.3f, 1.0f);
				// Staggered starts: round i begins i times 6 ms late, so the last round (i = 47)
				// waits about 0.28 s.
				spawnParticle.age = (-i) * 0.006f;
				side += 2;
			}
		}
	}

	public final void spawnSpark(float x, float y) {
		float density = AndroidUtilities.density;
		// A single slow, small, short-lived particle at the given point.
		spawnParticle(x, y, randomRange(0.0f, 6.2831855f), randomRange(0.0f, 28.0f) * density, randomRange(1.5f, 3.5f) * density, randomRange(0.35f, 0.6f), 2.0f);
	}
}
