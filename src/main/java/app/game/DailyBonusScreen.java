package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The daily bonus screen: twelve tiles, each showing the score bonus of one day in percent,
 * (loyaltyLevel + 1) times the day's amount in game.bonusAmounts. A loyalty upgrade (a rewarded
 * ad, see AdSlot2) raises loyaltyLevel and sets active; the screen then fills a bar up to target
 * over one second and pulses today's tile (animState 2 while filling, 3 once full).
 *
 * The main menu opens it with mode 5 and the post-game screen with nextMode set to the pre-game
 * mode to continue with. Continue or back leaves: to the pre-game screen in nextMode, or through
 * router action mode (5, the main menu). showing is true while it is the current screen, which
 * keeps action 5 from switching away underneath it.
 */
public final class DailyBonusScreen extends InactiveAdBase {
    public static final int TILE_COUNT = 12;
    public static final int COMMAND_CONTINUE = 17950;
    public static final int FILL_MS = 1000;

    // Guards the tile values, which the animation text callback reads from the render thread.
    public final Object lock = new Object();
    public boolean showing;
    public boolean active;
    public boolean upgrading;
    public int mode;
    public int nextMode;
    // ResultsPanel reads this to tell the daily bonus's own results view.
    public int screenId = 21;
    public int loyaltyLevel;
    public int progress;
    public int target;
    public int elapsed;
    public int animState;
    public int animTimer;
    public int tileFromIndex = -1;
    public RenderSlot[] tileAnims = new RenderSlot[TILE_COUNT];
    public RenderSlot friendsTileAnim;
    public int lastFrame;

    @Override
    public void onLoad() {
        this.showing = true;
        this.lastFrame = (int) SystemClock.uptimeMillis();
        this.animTimer = 0;
        synchronized (this.lock) {
            this.tileFromIndex = this.loyaltyLevel % TILE_COUNT;
            this.upgrading = this.active;
            this.animState = this.active ? 2 : 0;
        }
    }

    @Override
    public void onProgress(int reason) {
        this.showing = false;
        // 3 keeps the textures for a quick return; any other reason gives them back.
        if (reason != 3) {
            releaseAssets();
        }
    }

    @Override
    public void onStop() {
        int now = (int) SystemClock.uptimeMillis();
        int step = now - this.lastFrame;
        this.lastFrame = now;
        advance(step < 0 ? 0 : step);
        draw();
    }

    /**
     * Moves the loyalty bar: while active it fills to target over FILL_MS, then the upgrade ends.
     */
    public final void advance(int step) {
        synchronized (this.lock) {
            this.animTimer += step;
            if (this.active) {
                this.elapsed += step;
                this.progress = this.elapsed >= FILL_MS ? this.target : this.target * this.elapsed / FILL_MS;
                this.animState = 2;
                if (this.elapsed >= FILL_MS) {
                    this.active = false;
                    this.animState = 3;
                    this.animTimer = 0;
                }
            } else if (this.animState == 3 && this.animTimer >= 500) {
                // The pulse of the upgraded tile ends half a second after the bar is full.
                this.animState = 0;
                this.upgrading = false;
            }
        }
    }

    private void draw() {
        GameState game = GS60_Android_Main.game;
        game.fillScreen(192);
        int w = game.screenWidth;
        int h = game.screenHeight;
        int portrait = w < h ? 1 : 0;
        int columns = portrait == 1 ? 3 : 4;
        int rows = TILE_COUNT / columns;
        int panelW = w * 90 / 100;
        int panelX = (w - panelW) / 2;
        int titleH = h * 10 / 100;
        int top = h * 8 / 100;
        game.backgroundPainter.selectFrameByColor(0, 16707395);
        game.drawScaledText("Daily Bonus", panelX, top, panelW, titleH, 1);
        game.drawScaledText("Day " + (this.loyaltyLevel + 1), panelX, top + titleH, panelW, titleH / 2, 1);
        int gridTop = top + titleH * 2;
        int gridH = h * 55 / 100;
        int cellW = panelW / columns;
        int cellH = gridH / rows;
        int today = (game.bonusCount - 1) % TILE_COUNT;
        int savedColor = game.fillColor;
        for (int tile = 0; tile < TILE_COUNT; tile++) {
            int cellX = panelX + tile % columns * cellW;
            int cellY = gridTop + tile / columns * cellH;
            int inset = cellW / 20;
            // Today's tile is lit; the others stay dark.
            game.fillColor = tile == today ? 0xF5C542 : 0x4A3B2A;
            game.fillRect(cellX + inset, cellY + inset, cellW - inset * 2, cellH - inset * 2);
            StringBuffer text = new StringBuffer(16).append('+');
            GameState.appendGrouped(text, (this.loyaltyLevel + 1) * game.bonusAmounts[tile]);
            text.append('%');
            game.backgroundPainter.selectFrameByColor(0, tile == today ? 0x453F33 : 16707395);
            game.drawScaledText(text.toString(), cellX + inset, cellY + cellH / 3, cellW - inset * 2, cellH / 3, 1);
        }
        // The loyalty bar under the grid shows progress out of target while an upgrade fills.
        if (this.upgrading && this.target > 0) {
            int barY = gridTop + gridH + h * 2 / 100;
            int barH = h * 3 / 100;
            game.fillColor = 0x2A2118;
            game.fillRect(panelX, barY, panelW, barH);
            game.fillColor = 0xF5C542;
            game.fillRect(panelX, barY, panelW * this.progress / this.target, barH);
        }
        game.fillColor = savedColor;
        int buttonW = w * 40 / 100;
        int buttonH = h * 8 / 100;
        game.drawActionButton("Continue", COMMAND_CONTINUE, 50, (w - buttonW) / 2, h - buttonH - h * 6 / 100, buttonW, buttonH,
                buttonW * 85 / 100, buttonH * 56 / 100, 0, true, true);
    }

    @Override
    public void onStep(int command) {
        if (command == COMMAND_CONTINUE || command == 2) {
            leave();
        }
    }

    @Override
    public void onError(int key) {
        if (key == 2) {
            leave();
        }
    }

    /**
     * Leaves for the pre-game screen in nextMode when one was set, else through router action
     * mode (the main menu for 5). showing is cleared first, so action 5 is free to switch.
     */
    public final void leave() {
        this.showing = false;
        int pregameMode = this.nextMode;
        this.nextMode = 0;
        if (pregameMode != 0) {
            GameSelectScreen.openScreen(pregameMode);
        } else {
            GS60_Android_Main.game.actionRouter.dispatch(this.mode != 0 ? this.mode : 5);
        }
    }

    /**
     * Gives back the tile animations; a lost GL context calls this too.
     */
    public final void releaseAssets() {
        synchronized (this.lock) {
            for (int tile = 0; tile < TILE_COUNT; tile++) {
                if (this.tileAnims[tile] != null) {
                    SpriteAnimator.release(this.tileAnims[tile]);
                    this.tileAnims[tile] = null;
                }
            }
            if (this.friendsTileAnim != null) {
                SpriteAnimator.release(this.friendsTileAnim);
                this.friendsTileAnim = null;
            }
        }
    }
}
