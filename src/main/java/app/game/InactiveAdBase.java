/*
 * Drives the inactive_out_game commercial break. Each updateInactiveBreak call checks the
 * placement's enabled flag and cooldown, then either skips a turn or draws a fading "Commercial
 * Break" overlay and, after two seconds, shows an interstitial. state goes from -1 (unset) to 0,
 * to 1 while the overlay draws, and to 2 once the interstitial is requested; startTime times the
 * overlay. The on* hooks are empty defaults.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.game.CallbackAdapter;

public abstract class InactiveAdBase {
    public int flag;
    public boolean enabled = false;
    public int state = -1;
    public long startTime = 0;

    /**
     * With no record, or a record whose mode is 0, the placement is marked shown on the manager.
     */
    public static void ensureInactiveOutGame() {
        AdRecord adPoint = GS60_Android_Application.instance.getAdPoint("inactive_out_game");
        if ((adPoint != null ? adPoint.mode : 0) == 0) {
            GS60_Android_Main.game.clock.markShown("inactive_out_game");
        }
    }

    public void onAction(int i) {
    }

    public void onCancel() {
    }

    public void onError(int i) {
    }

    public void onHide() {
    }

    public void onLoad() {
    }

    public void onProgress(int i) {
    }

    public void onReset() {
    }

    public void onResult(int i) {
    }

    public void onShow() {
    }

    public void onStep(int i) {
    }

    public void onStop() {
    }

    public final void updateInactiveBreak() {
        int currentState = this.state;
        // Runs once, on the first call, before the cooldown below is read.
        if (currentState == -1) {
            GS60_Android_Main.game.clock.markShown("inactive_out_game");
            this.state = 0;
        }
        AdRecord adPoint = GS60_Android_Application.instance.getAdPoint("inactive_out_game");
        boolean z = adPoint == null ? false : adPoint.enabled;
        AdRecord cooldownPoint = GS60_Android_Application.instance.getAdPoint("inactive_out_game");
        // The cooldown is in seconds and is 30 with no record, so 30 needs more than 30000 ms
        // since the last shown time.
        int cooldownSec = cooldownPoint == null ? 30 : cooldownPoint.cooldown;
        long lastShownTime = GS60_Android_Main.game.clock.lastShownTime("inactive_out_game");
        long currentTimeMillis = System.currentTimeMillis() - lastShownTime;
        // State 2 blocks a new break until something else resets state.
        if (z && currentTimeMillis > cooldownSec * 1000 && this.state != 2) {
            AdRecord typePoint = GS60_Android_Application.instance.getAdPoint("inactive_out_game");
            // A next type of 0 skips this turn: the record advances and the placement is marked
            // shown, with nothing drawn.
            if ((typePoint != null ? typePoint.nextType() : -1) == 0) {
                AdManager clock = GS60_Android_Main.game.clock;
                AdRecord advancePoint = GS60_Android_Application.instance.getAdPoint("inactive_out_game");
                if (advancePoint != null) {
                    advancePoint.advance();
                    clock.markShown("inactive_out_game");
                }
            } else {
                showBreak:
                {
                    // The block jumps to the overlay only when networkState() is nonzero, ads are
                    // not removed, getValue(7) is not 1 and the interstitial is loaded (state 2)
                    // with error code 0. Otherwise an idle slot returns, but a break already in
                    // state 1 keeps drawing.
                    if (HttpRequest.networkState() != 0) {
                        GameState gameState = GS60_Android_Main.game;
                        if (!gameState.adsRemoved && gameState.getValue(7) != 1) {
                            AdSlot2 cachedAd = GS60_Android_Main.game.clock.interstitialController;
                            boolean ready;
                            if (cachedAd != null) {
                                ready = cachedAd.loadState == 2 && cachedAd.lastErrorCode == 0;
                            } else {
                                ready = false;
                            }
                            if (ready) {
                                break showBreak;
                            }
                        }
                    }
                    if (this.state == 0) {
                        return;
                    }
                }
                this.state = 1;
                if (this.startTime == 0L) {
                    this.startTime = System.currentTimeMillis();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - this.startTime;
                // The fade ramps linearly over 500 ms up to 192; 250 ms gives 250*192/500 = 96.
                int fade = currentTimeMillis2 < 500L ? (int) currentTimeMillis2 : 500;
                GS60_Android_Main.game.fillScreen(fade * 192 / 500);
                GameState gameState = GS60_Android_Main.game;
                int dispW = gameState.dispW;
                int dispH = gameState.dispH;
                int textX;
                // The text goes at x = dispW/4, and at y = dispH/3 in portrait or dispH/2 in
                // landscape; a 1080x1920 screen gives y 640.
                if (dispW < dispH) {
                    textX = dispW / 2;
                    dispH = dispH * 2 / 3;
                } else {
                    textX = dispW / 2;
                }
                gameState.dbg.selectFrameByColor(0, 11051179);
                GameState gameState2 = GS60_Android_Main.game;
                int textColor = gameState2.cardTheme.size;
                gameState2.drawScaledText("Commercial Break", textX / 2, dispH / 2, dispW / 2, textColor, 1);
                GameState gameState3 = GS60_Android_Main.game;
                gameState3.frameCount = 0;
                // After 2 s of overlay the break hands off to the interstitial. If ads are removed
                // by then, state and timer reset so a later call can start over.
                if (currentTimeMillis2 > 2000L) {
                    this.state = 2;
                    if (!gameState3.adsRemoved && gameState3.getValue(7) != 1) {
                        GS60_Android_Main.game.clock.showInterstitial("inactive_out_game", new CallbackAdapter(this, 10));
                    } else {
                        this.state = 0;
                        this.startTime = 0L;
                    }
                }
            }
        }
    }
}
