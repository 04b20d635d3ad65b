/*
 * Tracks a two-axis scroll offset for a draggable area, with fling and elastic spring-back. begin
 * resets it, setBounds gives the area's origin and extent, and clampAxis fits the scroll range to
 * a viewport. handleTouch takes pointer down, move and release events and keeps a four-sample
 * history, from which release derives a velocity. advance, given the elapsed milliseconds, decays
 * that velocity and pulls an out-of-range position back inside minBound..maxBound. state is 0 when
 * idle, 1 while a pointer drags and 2 just after release; with flag 64, advance records the
 * graphics transform and handleTouch maps pointer coordinates back through it.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class PanController {
	public boolean active;
	public int state;
	public int flags;
	public int center;
	/**
	 * Scroll offset per axis (0 = x, 1 = y), kept as a double so that sub-unit fling and spring
	 * steps add up; getPosition rounds it.
	 */
	public final double[] position = new double[2];
	public final int[] minBound = new int[2];
	public final int[] maxBound = new int[2];
	/**
	 * Units per millisecond, set on release and decayed by advance.
	 */
	public final double[] velocity = new double[2];
	/**
	 * Set when advance springs an axis back; once the axis is back in range its velocity is
	 * cleared, so it does not fling on after the bounce.
	 */
	public final boolean[] moved = new boolean[2];
	public final int[] startPos = new int[2];
	public final int[] size = new int[2];
	public final int[] lastDelta = new int[2];
	/**
	 * Last four pointer positions per axis, index 0 oldest and 3 newest; together with timestamps
	 * they give the release velocity.
	 */
	public final int[][] history = new int[2][4];
	public final int[] timestamps = new int[4];
	public float originX;
	public float originY;
	public float scaleX;
	public float scaleY;

	/**
	 * When the content size fits the viewport the range is 0..viewport-size: viewport 500 and size
	 * 300 give 0..200, with no clamping. When it is larger the range collapses to one point,
	 * centred unless flag 16<<axis is set: viewport 300 and size 500 give min = max = -100, and
	 * the position is forced there; with the flag both stay 0.
	 */
	public final void clampAxis(int axis, int viewport, int totalSize) {
		int bound;
		position[axis] = totalSize;
		minBound[axis] = 0;
		maxBound[axis] = viewport - size[axis];
		bound = size[axis];
		if (viewport < bound) {
			bound = bound - viewport;
			if ((flags & 16 << axis) == 0) {
				minBound[axis] -= bound / 2;
			}
			maxBound[axis] = minBound[axis];
			if (position[axis] < minBound[axis]) {
				position[axis] = minBound[axis];
			}
			if (position[axis] > minBound[axis]) {
				position[axis] = maxBound[axis];
			}
		}
	}

	/**
	 * center, the mean of the screen width and height, scales the spring speed in advance; zeroing
	 * scaleX makes a flag-64 handleTouch ignore input until advance has captured the transform.
	 */
	public final void begin(int panFlags) {
		active = true;
		state = 0;
		flags = panFlags;
		position[0] = 0.0;
		velocity[0] = 0.0;
		position[1] = 0.0;
		velocity[1] = 0.0;
		GameState gameState = GS60_Android_Main.game;
		center = (gameState.screenWidth + gameState.screenHeight) / 2;
		scaleX = 0.0F;
	}

	public final int getPosition(int axis) {
		// Adds 0.5 and truncates, so 2.5 gives 3 but -1.7 gives -1, because the cast truncates
		// toward zero.
		return (int) (position[axis] + 0.5D);
	}

	/**
	 * The third and fourth arguments are an extent, not a far edge: handleTouch hit-tests
	 * startPos..startPos+size, and the range starts as 0..extent until clampAxis narrows it.
	 */
	public final void setBounds(int screenLeft, int screenTop, int screenRight, int screenBottom) {
		startPos[0] = screenLeft;
		startPos[1] = screenTop;
		size[0] = screenRight;
		size[1] = screenBottom;
		minBound[0] = 0;
		maxBound[0] = screenRight;
		minBound[1] = 0;
		maxBound[1] = screenBottom;
	}

	public final void advance(int elapsedTime) {
		if (!active) {
			return;
		} else {
			int mode;
			int i;
			double delta;
			// Captures the area's on-screen origin and scaled extent from the top of the graphics
			// scale and translate stacks, for handleTouch to invert.
			if ((flags & 64) != 0) {
				SpriteRenderer gfx = GS60_Android_Main.game.graphics;
				int xPos = startPos[0];
				int offsetX = 0;
				mode = gfx.matrixDepth;
				originX = ((gfx.scaleXStack[mode] * xPos) + gfx.translateXStack[mode]) - offsetX;
				gfx = GS60_Android_Main.game.graphics;
				int yPos = startPos[1];
				GameState gs = GS60_Android_Main.game;
				int offsetY = gs.offsetY2;
				mode = gfx.matrixDepth;
				originY = ((gfx.scaleYStack[mode] * (yPos + offsetY)) + gfx.translateYStack[mode]) - offsetY;
				gfx = GS60_Android_Main.game.graphics;
				scaleX = size[0] * gfx.scaleXStack[gfx.matrixDepth];
				gfx = GS60_Android_Main.game.graphics;
				scaleY = size[1] * gfx.scaleYStack[gfx.matrixDepth];
			}
			GameState gameState = GS60_Android_Main.game;
			// If the game stops being active mid-drag, the drag ends and the position snaps into
			// range at once instead of springing back.
			if (!gameState.isActive && state == 1) {
				state = 0;
				for (i = 0; i < 2; i++) {
					if (position[i] > maxBound[i]) {
						position[i] = maxBound[i];
					}

					if (position[i] < minBound[i]) {
						position[i] = minBound[i];
					}
				}

			}
			// While dragging or just after release, caps gameState.maxFps at 16; the spring and
			// fling branches below do the same.
			if (state != 0 && 16 < gameState.maxFps) {
				gameState.maxFps = 16;
			}
			if (state == 2) {
				state = 0;
			}
			// Keeping elapsed time within 0..200 ms holds the decay factor (400 - elapsed) / 400
			// between 0.5 and 1, so velocity never flips sign.
			if (elapsedTime < 0) {
				elapsedTime = 0;
			}

			if (elapsedTime > 200) {
				elapsedTime = 200;
			}

			for (i = 0; i < 2; i++) {
				// During a drag only the pointer moves the position; spring-back and fling apply
				// only otherwise.
				if (state != 1) {
					delta = 0.0D;
					if (position[i] < minBound[i]) {
						delta = minBound[i] - position[i];
					}

					if (position[i] > maxBound[i]) {
						delta = maxBound[i] - position[i];
					}

					// A collapsed range (min == max) that is within one unit snaps exactly onto it
					// and counts as in range.
					if (delta <= 1.0D && delta >= -1.0D && maxBound[i] == minBound[i]) {
						position[i] = minBound[i];
						delta = 0.0D;
					}

					if (delta != 0.0D) {
						if (16 < gameState.maxFps) {
							gameState.maxFps = 16;
						}

						moved[i] = true;
						// Spring back toward the bounds: at least one unit per step, never past them.
						double step = elapsedTime * delta * center / 70000.0D;
						// For example, elapsed 16, delta 50 and center 700 give 16 * 50 * 700 /
						// 70000 = 8 units this frame; a computed 0.3 is raised to 1, and a step
						// larger than the gap is cut to the gap.
						if (step < 0.0D) {
							step = step > -1.0D ? -1.0D : step;
						} else {
							step = step < 1.0D ? 1.0D : step;
						}

						if (delta > 0.0D && step > delta) {
							step = delta;
						}

						if (delta < 0.0D && step < delta) {
							step = delta;
						}

						position[i] += step;
						// From here delta only marks that the axis was out of range, which makes
						// the velocity loop below decay twice this frame.
						delta = 1.0D;
					} else {
						delta = 0.0D;
						if (moved[i]) {
							velocity[i] = 0.0D;
						}
					}

					if (velocity[i] != 0.0D) {
						if (16 < gameState.maxFps) {
							gameState.maxFps = 16;
						}

						// With elapsed 16, each pass multiplies by 384 / 400 = 0.96; out of range
						// it runs twice, giving 0.9216.
						for (mode = 0; mode < (delta != 0.0D ? 2 : 1); mode++) {
							velocity[i] *= 400 - elapsedTime;
							velocity[i] /= 400.0D;
						}

						delta = elapsedTime * velocity[i];
						// The fling stops once this frame's travel is under 0.1 units.
						if (delta < 0.10000000149011612D && delta > -0.10000000149011612D) {
							velocity[i] = 0.0D;
						} else {
							position[i] += delta;
						}
					}
				}

				// Unless flag 4<<axis allows overscroll, the position is hard-clamped on every
				// call.
				if ((flags & 4 << i) == 0) {
					if (position[i] < minBound[i]) {
						position[i] = minBound[i];
					}

					if (position[i] > maxBound[i]) {
						position[i] = maxBound[i];
					}
				}
			}

		}
	}

	/**
	 * touchAction 0 starts a drag only inside the area, 1 moves it, and 2 or 3 ends it with a
	 * fling velocity; other values only read coordinates.
	 */
	public final void handleTouch(int touchAction) {
		int touchX;
		int touchY;
		int prevX;
		int prevY;

		if (!active) {
			return;
		} else {
			// Current pointer x and y, then the previous x and y, as read from the game state.
			touchX = GS60_Android_Main.game.animStart;
			touchY = GS60_Android_Main.game.cacheMode;
			prevX = GS60_Android_Main.game.fileBufferSize;
			prevY = GS60_Android_Main.game.frameCount2;
			if ((flags & 64) != 0) {
				// A zero or tiny scale would blow up the division below, so touches are ignored
				// until advance has captured the transform.
				if (scaleX <= 0.01F) {
					return;
				}

				if (scaleY <= 0.01F) {
					return;
				}

				// Inverts advance's mapping. For example, origin 100 and scale 200 for size 400
				// map x 150 to 50 * 2 + startPos.
				touchX = (int) ((touchX - originX) * size[0] / scaleX) + startPos[0];
				touchY = (int) ((touchY - originY) * size[1] / scaleY) + startPos[1];
				prevX = (int) ((prevX - originX) * size[0] / scaleX) + startPos[0];
				prevY = (int) ((prevY - originY) * size[1] / scaleY) + startPos[1];
			}
			int altX = touchX;

			int altY = touchY;

			int i;
			switch (touchAction) {
			case 0:
				if (touchX < startPos[0] || touchY < startPos[1] || touchX > startPos[0] + size[0]
						|| touchY > startPos[1] + size[1]) {
					return;
				}

				state = 1;
				moved[0] = false;
				moved[1] = false;
				i = 0;

				while (true) {
					if (i >= 4) {
						break;
					}

					// All four slots get the down point, so a release with no moves yields zero
					// velocity.
					timestamps[i] = GS60_Android_Main.game.dealCount2;
					history[0][i] = altX;
					history[1][i] = altY;
					++i;
				}
				break;
			case 3:
			case 2:
				if (state != 1) {
					break;
				}

				// touchY is reused as the milliseconds since the oldest sample's timestamp.
				// Velocity is oldest minus newest over that time, opposite to the pointer, since
				// dragging moves the offset the other way. If the time is not positive, velocity
				// is left as it was.
				touchY = (int) SystemClock.uptimeMillis() - timestamps[0];
				if (touchY > 0) {
					velocity[0] = (history[0][0] - history[0][3]) / (double) touchY;
					velocity[1] = (history[1][0] - history[1][3]) / (double) touchY;
				}

				// state 2 lets advance cap the frame rate for one call before it returns to idle.
				state = 2;
				break;
			case 1:
				if (state != 1) {
					break;
				}

				lastDelta[0] = altX - prevX;
				lastDelta[1] = altY - prevY;

				// Shifts the history window by one place, dropping the oldest sample.
				for (touchY = 1; touchY < 4; ++touchY) {
					timestamps[touchY - 1] = timestamps[touchY];
					history[0][touchY - 1] = history[0][touchY];
					history[1][touchY - 1] = history[1][touchY];
				}

				timestamps[3] = GS60_Android_Main.game.dealCount2;
				history[0][3] = altX;
				history[1][3] = altY;

				for (touchY = 0; touchY < 2; ++touchY) {
					// Out of range, the drag moves at half speed: a 10-unit move shifts the
					// position 5 units, and integer division turns a 1-unit move into 0.
					if (position[touchY] < minBound[touchY] || position[touchY] > maxBound[touchY]) {
						lastDelta[touchY] /= 2;
					}

					position[touchY] -= lastDelta[touchY];
				}
			}

		}
	}

}
