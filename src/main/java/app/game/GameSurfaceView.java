/*
 * Queues touch events from the UI thread and replays them later, when processQueuedEvents is
 * called, routing each down, up or move to the shared GameState while holding the host activity's
 * lock. Key code 4 and size changes also reach the game through the static host. Touches have no
 * effect until processQueuedEvents runs.
 */
package app.game;

import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.ArrayList;

public final class GameSurfaceView extends GLSurfaceView {
    public final ArrayList<MotionEvent> pendingEvents = new ArrayList<MotionEvent>();
    /**
     * Batch list used outside queueLock, so routing never holds queueLock while waiting on the
     * host lock.
     */
    public final ArrayList<MotionEvent> frameEvents = new ArrayList<MotionEvent>();
    public final Object queueLock = new Object();

    public GameSurfaceView(GS60_Android_Main hostActivity) {
        super(hostActivity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setPreserveEGLContextOnPause(true);
    }

    public final void processQueuedEvents() {
        frameEvents.clear();
        // Only the swap happens under the lock, so onTouchEvent can keep queueing while this batch
        // is routed.
        synchronized (queueLock) {
            frameEvents.addAll(pendingEvents);
            pendingEvents.clear();
        }
        for (MotionEvent event : frameEvents) {
            routeTouch(event);
        }
        frameEvents.clear();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Intentionally empty.
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key code 4 is consumed; every other key falls through to default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        synchronized (GS60_Android_Main.instance.lock) {
            GameState eng = GS60_Android_Main.game;
            if (eng != null) {
                eng.dispatchKey(2);
                eng.dispatchEvent(2);
            }
        }
        return true;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        GameState eng = GS60_Android_Main.game;
        // A finished game ignores resizes; otherwise the size is stored, and pendingInit is set
        // only when a game exists.
        if (eng != null && eng.isFinished) {
            return;
        }
        GS60_Android_Main.instance.setSurfaceSize(width, height);
        if (GS60_Android_Main.game != null) {
            GS60_Android_Main.instance.pendingInit = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        synchronized (queueLock) {
            // The framework may reuse the passed event after this returns, so a copy is queued.
            MotionEvent copy = MotionEvent.obtain(event);
            pendingEvents.add(copy);
        }
        return true;
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        // Trackball input is consumed and dropped.
        return true;
    }

    public static void routeTouch(MotionEvent event) {
        // Coordinates are truncated, e.g. 120.7 becomes 120.
        int screenX = (int) event.getX();
        int screenY = (int) event.getY();
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    synchronized (GS60_Android_Main.instance.lock) {
                        GameState eng = GS60_Android_Main.game;
                        if (eng != null) {
                            // While depth2 is nonzero, a move clears isActive, so later moves are
                            // ignored until isActive is set again.
                            if (eng.depth2 != 0) {
                                eng.isActive = false;
                            } else if (eng.isActive) {
                                // A y of 300 with offsetY2 40 gives 260; the point is recorded
                                // only if it differs from fileBufferSize and frameCount2.
                                int boardY = screenY - eng.offsetY2;
                                if (eng.fileBufferSize != screenX || eng.frameCount2 != boardY) {
                                    eng.recordTouch(screenX, boardY);
                                    eng.updateState(1);
                                }
                            }
                        }
                    }
                }
            } else {
                // Up and down pass raw screen Y, without the offsetY2 shift that moves use.
                synchronized (GS60_Android_Main.instance.lock) {
                    GameState eng = GS60_Android_Main.game;
                    if (eng != null) {
                        eng.endTouch(screenX, screenY);
                    }
                }
            }
        } else {
            synchronized (GS60_Android_Main.instance.lock) {
                GameState eng = GS60_Android_Main.game;
                if (eng != null) {
                    eng.startTouch(screenX, screenY);
                }
            }
        }
    }
}
