package com.pellerio.sol5spdr2;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import host.GlStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part and no more: Robolectric builds the application and the launcher activity
 * from the manifest; this drives the activity's own GameRenderer with a GL stand-in, runs frames
 * and delivers touches and the back key to its GameSurfaceView as a finger would.
 */
public final class ProgramHost {
    public final GS60_Android_Main activity;
    public final GlStandIn gl = new GlStandIn();

    public ProgramHost(int width, int height) {
        // Each host is a fresh start of the process: no game object is left from an earlier run.
        GS60_Android_Main.game = null;
        activity = Robolectric.buildActivity(GS60_Android_Main.class).setup().get();
        activity.renderer.onSurfaceCreated(gl.gl, null);
        activity.renderer.onSurfaceChanged(gl.gl, width, height);
        activity.glView.onSizeChanged(width, height, 0, 0);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl.gl);
            // A frame takes about 17 ms, as at 60 frames a second; the game's clock moves with it.
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        }
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.glView.onTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void back() {
        activity.glView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** The centre of the touch region that the last frame registered under id, or null. */
    public int[] regionCenter(int id) {
        app.game.GameState game = GS60_Android_Main.game;
        for (int i = Math.min(game.frameCount, game.angleTable.length) - 1; i >= 0; i--) {
            if (game.angleTable[i] == id) {
                return new int[] {game.objectX[i] + game.historyB[i] / 2, game.flagBits[i] + game.cosTable[i] / 2};
            }
        }
        return null;
    }

    /** The touch regions of the last frame, "id@x,y" each (centres), for writing tap scripts. */
    public String regions() {
        app.game.GameState game = GS60_Android_Main.game;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(game.frameCount, game.angleTable.length); i++) {
            if (game.angleTable[i] > 0) {
                sb.append(sb.length() == 0 ? "" : " ").append(game.angleTable[i]).append('@')
                        .append(game.objectX[i] + game.historyB[i] / 2).append(',').append(game.flagBits[i] + game.cosTable[i] / 2);
            }
        }
        return sb.toString();
    }

    /** The screen that is active, read from the game's own state. */
    public String screen() {
        if (GS60_Android_Main.game == null) {
            return "(no game)";
        }
        Object current = GS60_Android_Main.game.currentScreen;
        return current == null ? "(none)" : current.getClass().getSimpleName();
    }
}
