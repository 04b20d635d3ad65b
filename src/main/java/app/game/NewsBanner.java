/*
 * Draws a pendulum built from layered sprite frames that hangs from above the top of the screen,
 * swings for a few seconds and then rests for three. It also keeps a short list of update messages
 * chosen by version. drawPendulum runs a small state machine on isPaused, isSwinging, isReversing
 * and lastSwingTime. It turns elapsed milliseconds into two fixed-point angles and feeds them to
 * nested graphics transforms. fillMessages fills the message slots once; release frees the
 * sprites, the message slots and, at most once, the cardBack asset.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

// Draws the "What's New" message banner and its swinging pendulum sprite.
public final class NewsBanner {

    // Sprites released together with the banner.
    public TiledTexture topSprite;
    public TiledTexture bottomSprite;
    public TiledTexture leftSprite;
    public TiledTexture rightSprite;
    public TiledTexture centerSprite;
    public int mode;
    /**
     * Banner rectangle from which drawPendulum places the pendulum; the weight's top lies height *
     * 237 / 1121 below top, plus an eighth of the screen height.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Chooses which three messages fillMessages adds; in the paid version it also hides them while
     * the game is paused.
     */
    public boolean isPaidVersion;
    /**
     * While true the pendulum hangs still: both angles stay zero and no swing starts.
     */
    public boolean isPaused;
    public boolean isSwinging;
    public boolean isReversing;
    /**
     * Start time of the current swing while isSwinging, otherwise the time the last swing ended; a
     * new swing starts 3000 ms after it.
     */
    public int lastSwingTime;
    // Added to the clip height of the pendulum cord.
    public int yOffset;
    // Fixed-point scale (14 fractional bits) of the pendulum sprites.
    public int scale;
    public int frameCounter;
    /**
     * Sprite sheet for the pendulum: frame 5 is tiled for the cord, and frames 12, 13 and 14 are
     * drawn at the weight's position.
     */
    public RenderSlot cardBack;
    public final String[] messages = new String[5];
    public int messageState;
    /**
     * Number of filled message slots; fillMessages adds nothing while it is non-zero.
     */
    public int messageCount;
    /**
     * release frees cardBack only while this is true.
     */
    public boolean textureLoaded;

    public NewsBanner() {
        new PanController();
        messageState = SUB_HIDDEN;
        for (int i = 0; i < 4; i++) {
            messages[i] = null;
        }
        messageCount = 0;
        textureLoaded = false;
    }

    private static final int SUB_HIDDEN = 0;

    // Fixed-point unity scale (14 fractional bits) used for the pendulum blits.
    private static final int UNITY_SCALE = 1 << 14;

    // Fills messages[] for display in the ticker. There are 4 display slots.
    // Which messages show depends on whether this is the paid version.
    public final void fillMessages() {
    // Runs only while no message has been added, so the list is built once.
    if (messageCount == 0)
    {
        int extraIndex = 0;

        // Starting from zero, each version adds exactly three messages into slots 0 to 2, so the
        // messageCount < 4 guards never stop one.
        if (isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "Free starter Themes!";
        }
        if (isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "New Animated Achievement Stickers! ";
        }
        if (isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "Exclusive Team and Solo Leaderboards!";
        }



        if (!isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "Klondike rule change: You can now pull cards down from the Foundation!";
        }
        if (!isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "NEW fast card speed option in Settings!";
        }
        if (!isPaidVersion && messageCount < 4)
        {
            messageCount++;
            messages[extraIndex++] = "Updated tutorials!";
        }
        if (messageCount == 0 || extraIndex == 0)
        {
            messageState = SUB_HIDDEN;
        }

        // The paid version keeps its messages but hides them while the game is paused.
        if (isPaidVersion && GS60_Android_Main.game.paused)
        {
            messageState = SUB_HIDDEN;
        }
    }
    // Reset on every call, even when the messages were already filled.
    GS60_Android_Main.game.nullCount = 0;
    }

    // Draws the pendulum: the swinging weight, the clipped cord of repeated tiles
    // and the layers on top of it.
    public final void drawPendulum(int timeMillis) {
        GS60_Android_Main.game.assets.setFrame(cardBack, 5);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        // Frame 5 is the cord tile; its getBounds result, cut to a short, sets the tile step
        // below.
        short frameW = (short) (int) GS60_Android_Main.game.assets.getBounds(cardBack);
        GameState game = GS60_Android_Main.game;
        // An eighth of the screen height: the cord starts this far above the top edge and the
        // weight sits this far lower.
        int screenYShift = game.screenHeight >> 3;
        // Scaled tile size times 700/938, so tiles overlap: frameW 40 at scale 16384 gives (40 <<
        // 14) * 16384 >> 28 = 40, then 40 * 700 / 938 = 29 px per tile.
        int yTileStep = ((int) ((long) (frameW << 14) * scale >> 14) >> 14) * 700 / 938;
        int bobLeftPx = androidx.compose.ui.input.pointer.a_2.F(width, 88, 100, left);
        // Example: height 1121, top 0 and a screen 800 tall give 237 + 0 + 100 = 337.
        int bobTopPx = height * 237 / 1121 + top + screenYShift;
        int tileY = -screenYShift;

        int swingAmplitude;
        int settleAmplitude;
        boolean vibrating;
        if (!isPaused) {
            if (isSwinging) {
                int period = lastSwingTime;
                // Caps game.maxFps at 16 for as long as the swing runs.
                if (16 < game.maxFps) {
                    game.maxFps = 16;
                }
                int cur;
                int threshold;
                if (isReversing) {
                    // Here time is counted from a fixed 500 ms rather than from lastSwingTime, and
                    // nothing moves before that point.
                    cur = timeMillis - 500;
                    if (cur >= 0) {
                        int swingEnvelope = GameState.fadeByRange(682, cur, 550, 1650, 5500);
                        int phase = cur << 14;
                        // The table index is cur * 8192 / 600: at cur 300 it is 4096, at 600 it is
                        // 8192; the fadeByRange envelope scales the table value, both in 14-bit
                        // fixed point.
                        swingAmplitude = (int) ((long) GameState.sineTable((int) (phase / 600 * 8192L >> 14) + 4096) * swingEnvelope >> 14);
                        if (cur < 2200) {
                            int settleEnvelope = GameState.fadeByRange(682, cur, 220, 440, 2200);
                            // Same scheme four times faster, with the index gaining 8192 every 150
                            // ms; this wobble runs only for the first 2200 ms.
                            settleAmplitude = (int) ((long) GameState.sineTable((int) (phase / 150 * 8192L >> 14)) * settleEnvelope >> 14);
                            vibrating = true;
                        } else {
                            settleAmplitude = 0;
                            vibrating = false;
                        }
                    } else {
                        settleAmplitude = 0;
                        swingAmplitude = 0;
                        vibrating = false;
                    }
                    threshold = 5500;
                } else {
                    // Milliseconds since this swing began.
                    cur = timeMillis - period;
                    threshold = 6000;
                    int swingEnvelope = GameState.fadeByRange(318, cur, 600, 1800, 6000);
                    int phase = cur << 14;
                    // The index runs down from 8192 here, while in the reversing branch it runs up
                    // from 4096.
                    swingAmplitude = (int) ((long) GameState.sineTable(8192 - (int) (phase / 600 * 8192L >> 14)) * swingEnvelope >> 14);
                    if (cur < 2400) {
                        int settleEnvelope = GameState.fadeByRange(682, cur, 240, 480, 2400);
                        settleAmplitude = (int) ((long) GameState.sineTable((int) (phase / 150 * 8192L >> 14)) * settleEnvelope >> 14);
                        vibrating = true;
                    } else {
                        settleAmplitude = 0;
                        vibrating = false;
                    }
                }

                // Past the swing's length (6000 ms forward, 5500 reversing) the rest timer
                // restarts from now, so the next swing begins 3000 ms later.
                if (cur > threshold) {
                    lastSwingTime = timeMillis;
                    isSwinging = false;
                }
            } else {
                // Start a new swing after three seconds of rest.
                if (timeMillis - lastSwingTime > 3000) {
                    lastSwingTime = timeMillis;
                    isSwinging = true;
                    isReversing = false;
                }
                settleAmplitude = 0;
                swingAmplitude = 0;
                vibrating = false;
            }
        } else {
            settleAmplitude = 0;
            swingAmplitude = 0;
            vibrating = false;
        }

        if (vibrating) {
            GameState engine = GS60_Android_Main.game;
            if (16 < engine.maxFps) {
                engine.maxFps = 16;
            }
            // During the wobble, the envelope-based value above is replaced by a steady one:
            // amplitude 682, with the index gaining 8192 every 200 ms, timed from timeMillis -
            // 1000.
            settleAmplitude = (int) (GameState.sineTable((int) ((timeMillis - 1000 << 14) / 200 * 8192L >> 14)) * 682L >> 14);
        }

        // Swinging weight.
        int bobLeftFixed = bobLeftPx << 14;
        // Every applyTransform is matched by a popMatrix. This outer one carries -swingAmplitude
        // with origin (bobLeftPx, 0) in 14-bit fixed point, and it stays open until the second
        // popMatrix at the end.
        GS60_Android_Main.game.graphics.applyTransform(UNITY_SCALE, UNITY_SCALE, bobLeftFixed, 0, -swingAmplitude);
        int bobTopFixed = bobTopPx << 14;
        // Nested inside it, the weight (frame 12) gets the pendulum scale and settleAmplitude at
        // its own position.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, bobLeftFixed, bobTopFixed, settleAmplitude);
        GS60_Android_Main.game.assets.setFrame(cardBack, 12);
        GS60_Android_Main.game.assets.draw(cardBack, bobLeftPx, bobTopPx, 3);
        GS60_Android_Main.game.graphics.popMatrix();

        // Cord: repeated tiles, clipped to the swing's current height.
        swingAmplitude += 4096;
        // bobTopPx scaled by sineTable(swingAmplitude + 4096) / 16384, plus yOffset, and floored
        // at 0 below. A table value of 8192 with bobTopPx 337 gives (337 << 14) * 8192 >> 28 = 168
        // before yOffset.
        int clipHeight = ((int) ((long) bobTopFixed * GameState.sineTable(swingAmplitude) >> 14) >> 14) + yOffset;
        GameState engine = GS60_Android_Main.game;
        engine.graphics.setClip(0, 0, engine.screenWidth, clipHeight < 0 ? 0 : clipHeight, 0);
        GS60_Android_Main.game.assets.setFrame(cardBack, 5);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        GS60_Android_Main.game.assets.getBounds(cardBack);
        short tileOffset = (short) (int) GS60_Android_Main.game.assets.getBounds(cardBack);
        // Tiles run from above the screen top down to the weight, each under its own transform so
        // the scale applies at that tile's position.
        while (tileY < bobTopPx) {
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, bobLeftFixed, tileY << 14, 0);
            GS60_Android_Main.game.assets.draw(cardBack, bobLeftPx, tileY + tileOffset, 3);
            tileY += yTileStep;
            GS60_Android_Main.game.graphics.popMatrix();
        }
        GS60_Android_Main.game.graphics.clearClip();

        GS60_Android_Main.game.graphics.applyTransform(scale, scale, bobLeftFixed, bobTopFixed, 0);
        GS60_Android_Main.game.assets.setFrame(cardBack, 13);
        GS60_Android_Main.game.assets.draw(cardBack, bobLeftPx, bobTopPx, 3);
        GS60_Android_Main.game.graphics.popMatrix();

        // Frame 14 uses -settleAmplitude, opposite to frame 12, while frame 13 stays at zero.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, bobLeftFixed, bobTopFixed, -settleAmplitude);
        GS60_Android_Main.game.assets.setFrame(cardBack, 14);
        GS60_Android_Main.game.assets.draw(cardBack, bobLeftPx, bobTopPx, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        // Closes the outer transform opened for the swinging weight.
        GS60_Android_Main.game.graphics.popMatrix();
    }

    // Tears down all sprites owned by this banner.
    public final void release() {
        if (topSprite != null) topSprite.releaseTiles();
        if (bottomSprite != null) bottomSprite.releaseTiles();
        if (leftSprite != null) leftSprite.releaseTiles();
        if (rightSprite != null) rightSprite.releaseTiles();
        if (centerSprite != null) centerSprite.releaseTiles();
        for (int i = 0; i < 4; i++) {
            messages[i] = null;
        }
        // The flag is cleared before the release, so a repeated call does not release cardBack
        // again.
        if (textureLoaded) {
            textureLoaded = false;
            GS60_Android_Main.game.assets.release(cardBack);
        }
    }
}
