/*
 * Draws a square first-run popup with two animated cards, two flip buttons and a See All button,
 * and acts on their taps. Each frame, onStop zooms the popup in over its first 300 ms and loads
 * the background image and two instances of the ftue_flip_cards animation when they are missing.
 * It then draws both cards with touch regions and press feedback, followed by the buttons. Taps
 * reach onStep by id: 140006 and 140007 pick a flip mode through the pregame screen, and 140008
 * opens the game select screen. onAction(1) rewinds the zoom, and onProgress(1) frees the
 * graphics, which the next frame reloads.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class FtueFlipCards extends InactiveAdBase {
    public int offsetX;
    public int offsetY;
    public int height;
    public int width;
    public boolean finished;
    /**
     * Uptime in milliseconds when the zoom began; 0 means not started yet, and onAction resets it
     * so the next frame restarts the zoom.
     */
    public int startTime;
    /**
     * Two instances of one sheet: lead_in_3 plays on the left card and lead_in_1 on the right.
     * Both are created together and released together.
     */
    public RenderSlot flipCardsAnim;
    public RenderSlot flipCardsAnimCopy;
    /**
     * Per-button accumulators of frame time that pick the button scale; both are set to 500 when
     * the animations are created.
     */
    public int leadIn3Time;
    public int leadIn1Time;
    public TiledTexture background;

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onProgress(int i) {
        if (i == 3) {
            return;
        }
        // Code 1 frees the popup's graphics; 3 and every other code leave them loaded.
        if (i == 1) {
            release();
        }
    }

    @Override
    public final void onStep(int i) {
        // The ids match the touch regions and buttons drawn in onStop; any other id is ignored.
        if (i != 140006 && i != 140007) {
            if (i == 140008) {
                GS60_Android_Main.game.setPosition(4, 300, 0);
                GameState gameState = GS60_Android_Main.game;
                gameState.soundPlayer.play(gameState.selectSound, 1);
                GameState gameState2 = GS60_Android_Main.game;
                GameSelectScreen gameSelectScreen = gameState2.gameEngine;
                gameSelectScreen.backScreen = this;
                gameState2.dealt = true;
                gameState2.pushScreen(gameSelectScreen);
                return;
            }
            return;
        }
        GameState gameState3 = GS60_Android_Main.game;
        // 140006, the Flip 3 cards side, stores 0 in cellStates[0]; 140007, the Flip 1 card side,
        // stores 3. Both then take the same path: dealt, select sound, zero defaultSpeed,
        // selectType.
        gameState3.cellStates[0] = i == 140006 ? 0 : 3;
        gameState3.dealt = true;
        gameState3.soundPlayer.play(gameState3.selectSound, 1);
        GameState gameState4 = GS60_Android_Main.game;
        gameState4.defaultSpeed = 0;
        gameState4.pregameScreen.selectType(false, false, (short) 0);
    }

    @Override
    public final void onStop() {
        int now = (int) SystemClock.uptimeMillis();
        // The clock starts only on a frame where hasUndo is false. Until then elapsed stays 0, so
        // easeValue is called with 0 and the zoom holds at its starting value.
        if (this.startTime == 0 && !GS60_Android_Main.game.hasUndo) {
            this.startTime = now;
        }
        int startTime = this.startTime;
        int elapsed;
        if (startTime == 0) {
            elapsed = 0;
        } else {
            elapsed = now - startTime;
        }
        int zoom;
        // During the first 300 ms the zoom comes from GameState.easeValue and maxFps is lowered to
        // at most 16. After that the zoom is 16384, which is 1.0 in the 14-bit fixed point that
        // every transform here uses (coordinates are shifted left by 14).
        if (elapsed < 300) {
            GameState gameState = GS60_Android_Main.game;
            if (16 < gameState.maxFps) {
                gameState.maxFps = 16;
            }
            zoom = GameState.easeValue(elapsed, 300, true);
        } else {
            zoom = 16384;
        }
        GS60_Android_Main.game.drawScene(0);
        int applyLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        GameState gameState2 = GS60_Android_Main.game;
        int screenWidth = gameState2.screenWidth;
        int screenHeight = gameState2.screenHeight;
        // the popup is square, sized from the shorter screen side
        if (screenWidth < screenHeight) {
            // Example: on a 1080 x 1920 screen with autoSave false, width = height = 98 * 1080 /
            // 100 = 1058, offsetX = (1080 - 1058) / 2 = 11 and offsetY = (1920 - 1058) / 2 = 431.
            // With autoSave true the side is 918.
            this.width = this.height = (gameState2.autoSave ? 85 : 98) * screenWidth / 100;
        } else {
            this.width = this.height = (gameState2.autoSave ? 85 : 98) * screenHeight / 100;
        }
        int width = this.width;
        int offsetX = this.offsetX = (screenWidth - width) / 2;
        int height = this.height;
        int offsetY = this.offsetY = (screenHeight - height) / 2;
        // Zooms the whole popup about its centre. This transform stays applied until the last
        // popMatrix of the frame, so all later drawing is scaled by it.
        gameState2.graphics.applyTransform(zoom, zoom, width / 2 + offsetX << 14, height / 2 + offsetY << 14, 0);
        GameState gameState3 = GS60_Android_Main.game;
        // elapsed2 is the step fed to both animations. It is forced to 0 on the frame that creates
        // them, so they are not advanced on that frame.
        int frameTime = gameState3.elapsed2;
        if (this.flipCardsAnim == null) {
            // Sheet slot 20 is loaded only while flipCardsAnim is null, and release unloads the
            // same slot, so loads and unloads stay paired.
            gameState3.assets.loadSheet(20, "/ftue_flip_cards.anm");
            RenderSlot create = GS60_Android_Main.game.assets.create("ftue_flip_cards");
            this.flipCardsAnim = create;
            GS60_Android_Main.game.assets.setAnimationByName(create, "lead_in_3");
            RenderSlot create2 = GS60_Android_Main.game.assets.create("ftue_flip_cards");
            this.flipCardsAnimCopy = create2;
            GS60_Android_Main.game.assets.setAnimationByName(create2, "lead_in_1");
            this.leadIn3Time = 500;
            this.leadIn1Time = 500;
            frameTime = 0;
        }
        TiledTexture tiledTexture = this.background;
        // A missing or not yet loaded background is loaded from its path again on each frame until
        // loaded is true; an existing TiledTexture object is reused.
        if (tiledTexture == null || !tiledTexture.loaded) {
            if (tiledTexture == null) {
                this.background = new TiledTexture();
            }
            this.background.loadFromPath("/m_ftue_direct_to_game_pop.png");
        }
        SpriteRenderer spriteRenderer = GS60_Android_Main.game.graphics;
        TiledTexture tiledTexture2 = this.background;
        int left = this.offsetX;
        int leftFixed = left << 14;
        int top = this.offsetY;
        int topFixed = top << 14;
        int rightFixed = left + this.width << 14;
        int bottomFixed = top + this.height << 14;
        // The quad covers the popup rectangle in fixed point and samples the whole texture, from
        // (0,0) to its width and height shifted by 14.
        spriteRenderer.drawQuad(tiledTexture2, leftFixed, topFixed, rightFixed, topFixed, leftFixed, bottomFixed, rightFixed, bottomFixed, 0, 0, tiledTexture2.width << 14, tiledTexture2.height << 14, 16777215);
        // Size and Pivot are read only from the left instance and reused to place the right card.
        int animWidth = GS60_Android_Main.game.assets.getCoord(this.flipCardsAnim, "Size", 0);
        int pivotX = GS60_Android_Main.game.assets.getCoord(this.flipCardsAnim, "Pivot", 0);
        int pivotY = GS60_Android_Main.game.assets.getCoord(this.flipCardsAnim, "Pivot", 1);
        int cardWidth = this.width * 346 / 1000;
        int leftCardX = androidx.compose.ui.input.pointer.a_2.F(this.width, 130, 1000, this.offsetX);
        int cardY = androidx.compose.ui.input.pointer.a_2.F(this.height, 370, 1000, this.offsetY);
        // The left card's touch region is sized from the popup width, width*365/1000 by
        // width*316/1000. The hit test below rebuilds the same rectangle to decide whether the
        // card looks pressed.
        GS60_Android_Main.game.graphics.addTouchRegion(com.explorestack.protobuf.a_2.h(this.width, 9, 1000, leftCardX), com.explorestack.protobuf.a_2.h(this.width, 5, 1000, cardY), this.width * 365 / 1000, this.width * 316 / 1000, 140006, 24);
        GameState gameState4 = GS60_Android_Main.game;
        // the card counts as pressed while the touch lies inside its region
        boolean pressed;
        if (gameState4.isActive) {
            // animStart and cacheMode serve as the touch x and y, and offsetY2 is subtracted from
            // the region top before comparing.
            int touchX = gameState4.animStart;
            int regionLeft = com.explorestack.protobuf.a_2.h(this.width, 9, 1000, leftCardX);
            if (touchX >= regionLeft && touchX <= androidx.compose.ui.input.pointer.a_2.F(this.width, 365, 1000, regionLeft)) {
                int touchY = gameState4.cacheMode;
                int regionTop = com.explorestack.protobuf.a_2.h(this.width, 5, 1000, cardY) - gameState4.offsetY2;
                pressed = touchY >= regionTop && touchY <= androidx.compose.ui.input.pointer.a_2.F(this.width, 316, 1000, regionTop);
            } else {
                pressed = false;
            }
        } else {
            pressed = false;
        }
        // isBusy is a shared press flag. It is written here and read back for this card's scale
        // and the Flip 3 button scale, then overwritten by the right card's test, so each button
        // follows only its own card.
        gameState4.isBusy = pressed;
        // This is the fixed-point ratio of the target card width to the animation's Size. Example:
        // popup width 1058 gives cardWidth 366, and a Size of 300 gives (366 << 14) / 300 = 19988,
        // about 1.22. A Size of 0 would throw ArithmeticException.
        int cardScale = (cardWidth << 14) / animWidth;
        gameState4.graphics.applyTransform(cardScale, cardScale, leftCardX << 14, cardY << 14, 0);
        GameState gameState5 = GS60_Android_Main.game;
        // The expression evaluates to 15564, about 0.95, so a pressed card shrinks slightly about
        // its pivot point.
        int pressScale = gameState5.isBusy ? (int) (16384 * 15564L >> 14) : 16384;
        int animX = leftCardX + pivotX;
        int animY = cardY + pivotY;
        gameState5.graphics.applyTransform(pressScale, pressScale, animX << 14, animY << 14, 0);
        GS60_Android_Main.game.assets.update(this.flipCardsAnim, frameTime);
        GS60_Android_Main.game.assets.draw(this.flipCardsAnim, animX, animY, 3);
        // These two pops undo the press scale and the card scale, leaving only the popup zoom.
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.graphics.popMatrix();
        GameState gameState6 = GS60_Android_Main.game;
        int leadIn3Time = this.leadIn3Time + gameState6.elapsed2;
        this.leadIn3Time = leadIn3Time;
        // A pressed card gives 15564. Otherwise a counter below 500 takes GameState.scaleFactor,
        // and 500 or more gives 16384.
        int buttonScale = gameState6.isBusy ? 15564 : leadIn3Time < 500 ? GameState.scaleFactor(leadIn3Time, 500, 1638) : 16384;
        int buttonWidth = this.width * 346 / 1000;
        int buttonHeight = this.width * 118 / 1000;
        int halfButtonWidth = buttonWidth / 2;
        // Subtracting half the width centres the button on its anchor, and its scale pivots on the
        // button centre.
        int buttonX = androidx.compose.ui.input.pointer.a_2.F(this.width, 309, 1000, this.offsetX) - halfButtonWidth;
        int buttonY = androidx.compose.ui.input.pointer.a_2.F(this.height, 688, 1000, this.offsetY);
        GS60_Android_Main.game.backgroundPainter.setColor(0, 4471353);
        SpriteRenderer spriteRenderer2 = GS60_Android_Main.game.graphics;
        int halfButtonHeight = buttonHeight / 2;
        spriteRenderer2.applyTransform(buttonScale, buttonScale, buttonX + halfButtonWidth << 14, buttonY + halfButtonHeight << 14, 0);
        // The button shares id 140006 with the left card's touch region, so either tap reaches the
        // same onStep case.
        GS60_Android_Main.game.drawRoundButton("Flip 3 cards", 140006, 50, buttonX, buttonY, buttonWidth, buttonHeight, 0, -80, 0, true, 16115065);
        GS60_Android_Main.game.graphics.popMatrix();
        int rightCardX = androidx.compose.ui.input.pointer.a_2.F(this.width, 514, 1000, this.offsetX);
        int rightCardY = androidx.compose.ui.input.pointer.a_2.F(this.height, 370, 1000, this.offsetY);
        GS60_Android_Main.game.graphics.addTouchRegion(com.explorestack.protobuf.a_2.h(this.width, 9, 1000, rightCardX), com.explorestack.protobuf.a_2.h(this.width, 5, 1000, rightCardY), this.width * 365 / 1000, this.width * 316 / 1000, 140007, 24);
        GameState gameState7 = GS60_Android_Main.game;
        boolean pressedRight;
        if (gameState7.isActive) {
            int touchX = gameState7.animStart;
            int regionLeft = com.explorestack.protobuf.a_2.h(this.width, 9, 1000, rightCardX);
            if (touchX >= regionLeft && touchX <= androidx.compose.ui.input.pointer.a_2.F(this.width, 365, 1000, regionLeft)) {
                int touchY = gameState7.cacheMode;
                int regionTop = com.explorestack.protobuf.a_2.h(this.width, 5, 1000, rightCardY) - gameState7.offsetY2;
                pressedRight = touchY >= regionTop && touchY <= androidx.compose.ui.input.pointer.a_2.F(this.width, 316, 1000, regionTop);
            } else {
                pressedRight = false;
            }
        } else {
            pressedRight = false;
        }
        gameState7.isBusy = pressedRight;
        // buttonWidth equals cardWidth (both width*346/1000), so both cards get the same scale.
        int rightCardScale = (buttonWidth << 14) / animWidth;
        gameState7.graphics.applyTransform(rightCardScale, rightCardScale, rightCardX << 14, rightCardY << 14, 0);
        GameState gameState8 = GS60_Android_Main.game;
        int rightPressScale = gameState8.isBusy ? (int) (16384 * 15564L >> 14) : 16384;
        int rightAnimX = rightCardX + pivotX;
        int rightAnimY = rightCardY + pivotY;
        gameState8.graphics.applyTransform(rightPressScale, rightPressScale, rightAnimX << 14, rightAnimY << 14, 0);
        GS60_Android_Main.game.assets.update(this.flipCardsAnimCopy, frameTime);
        GS60_Android_Main.game.assets.draw(this.flipCardsAnimCopy, rightAnimX, rightAnimY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.backgroundPainter.setColor(0, 4471353);
        GameState gameState9 = GS60_Android_Main.game;
        int leadIn1Time = this.leadIn1Time + gameState9.elapsed2;
        this.leadIn1Time = leadIn1Time;
        int button2Scale = gameState9.isBusy ? 15564 : leadIn1Time < 500 ? GameState.scaleFactor(leadIn1Time, 500, 1638) : 16384;
        // Placed like the left button but at 694/1000 of the popup width instead of 309/1000.
        int button2X = this.width * 694 / 1000 + this.offsetX - halfButtonWidth;
        int button2Y = androidx.compose.ui.input.pointer.a_2.F(this.height, 688, 1000, this.offsetY);
        GS60_Android_Main.game.graphics.applyTransform(button2Scale, button2Scale, button2X + halfButtonWidth << 14, halfButtonHeight + button2Y << 14, 0);
        GS60_Android_Main.game.drawRoundButton("Flip 1 card", 140007, 50, button2X, button2Y, buttonWidth, buttonHeight, 0, -80, 0, true, 16115065);
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.backgroundPainter.setColor(0, 16777215);
        int seeAllWidth = this.width * 227 / 1000;
        int seeAllHeight = this.width * 118 / 1000;
        int seeAllX = androidx.compose.ui.input.pointer.a_2.F(this.width, 674, 1000, this.offsetX);
        // See All is placed from button2Y, so moving the flip buttons moves it as well.
        int seeAllY = androidx.compose.ui.input.pointer.a_2.F(this.height, 130, 1000, button2Y);
        GS60_Android_Main.game.drawRoundButton("See All", 140008, 50, seeAllX, seeAllY, seeAllWidth, seeAllHeight, seeAllWidth * 9 / 10, -80, 0, true, 9156235);
        // This pop matches the popup zoom applied at the start of the frame, leaving the transform
        // stack as it was before drawing.
        GS60_Android_Main.game.graphics.popMatrix();
        // The value returned when mode 15 was applied is handed back here, pairing the two calls
        // around all the popup drawing.
        GS60_Android_Main.game.applyLayoutMode(applyLayoutMode, true);
        GS60_Android_Main.game.flushPendingSpeed();
    }

    @Override
    public final void onAction(int i) {
        // Only code 1 resets the popup; the game's nullCount and autoRunning are cleared along
        // with the zoom clock.
        if (i != 1) {
            return;
        }
        // Every showing restarts the zoom-in.
        this.finished = false;
        this.startTime = 0;
        GameState gameState = GS60_Android_Main.game;
        gameState.nullCount = 0;
        gameState.autoRunning = false;
    }

    /**
     * Frees the background tiles but keeps the TiledTexture object, then releases both animation
     * slots and unloads sheet 20. Nulling the slots makes repeat calls skip that part and makes
     * the next onStop load the sheet and create the slots again.
     */
    public final void release() {
        TiledTexture tiledTexture = this.background;
        if (tiledTexture != null) {
            tiledTexture.releaseTiles();
        }
        if (this.flipCardsAnim != null) {
            GS60_Android_Main.game.assets.getClass();
            SpriteAnimator.release(this.flipCardsAnim);
            this.flipCardsAnim = null;
            SpriteAnimator spriteAnimator = GS60_Android_Main.game.assets;
            RenderSlot renderSlot = this.flipCardsAnimCopy;
            spriteAnimator.getClass();
            SpriteAnimator.release(renderSlot);
            this.flipCardsAnimCopy = null;
            GS60_Android_Main.game.assets.unloadSheets(20);
        }
    }
}
