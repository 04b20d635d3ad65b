package app.game;

import android.os.SystemClock;

import app.game.Interpolator;
import app.game.PopupCallback;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.UUID;

public final class GameHud extends InactiveAdBase {
    public int lastScreenWidth;
    public int selectedIndex;
    public int outOfMovesStart;
    public boolean outOfMoves;
    public int idleTimer;
    public boolean dialogOpen;
    public int totalFrameTime;
    public boolean winPending;
    public int playTime;
    public boolean wasInMenu;
    public boolean idleTracking;
    public int frameScale;
    public boolean idleRequested;
    public int frameWidth;
    public boolean idleResetRequested;
    public int frameHeight;
    public int winCountdown;
    public boolean winCelebrating;
    public int savedRevision;
    public boolean saveRequested;
    public int lastFrameTime;
    public int boardOriginX;
    public int boardOriginY;
    public int boardOffsetX;
    public int boardOffsetY;
    public int lastScreenKey;
    public int lastBoardKey;
    public boolean undoMode;
    public long commercialStart;
    public boolean toolbarShown;
    public int commercialState;
    public boolean promoPending;
    public int firstFrameTime;
    public boolean suspended;
    public TiledTexture panelTexture;
    public boolean adScreenOpen;
    public TiledTexture frameTexture;
    public TiledTexture headerTexture;
    public boolean resultsSuppressed;
    public TiledTexture iconTexture;
    public boolean cardMoving;
    public TiledTexture badgeTexture;
    public TiledTexture shadowTexture;
    public int screenChangeTime;
    public TiledTexture glowTexture;
    public int achievementsTime;
    public TiledTexture titleTexture;
    public boolean portrait;
    public TiledTexture decor31Texture;
    public TiledTexture decor33Texture;
    public TiledTexture decor34Texture;
    public RenderSlot renderSlot;
    public TiledTexture fillTexture;
    public TiledTexture strokeTexture;
    public TiledTexture button1Texture;
    public TiledTexture button2Texture;

    @Override
    public final void onStop() {
        int time = (int) SystemClock.uptimeMillis();
        if (firstFrameTime == 0) {
            firstFrameTime = time;
        }

        boolean adsRemoved = GS60_Android_Main.game.adsRemoved;
        int bestScore = GS60_Android_Main.game.bestScore;
        boolean helpShown = GS60_Android_Main.game.getValue(7) == 1;
        boolean havePurchaseInfo = GS60_Android_Main.game.getValue(51) == 1;

        int delay = 10000;
        // The promo flag can be cleared only after 10 s since the first frame.
        if (time - firstFrameTime > delay) {
            if (promoPending && !adsRemoved && bestScore >= 71827456 && !helpShown && havePurchaseInfo) {
                promoPending = false;
            }
        }

        if (GS60_Android_Main.game.activeMenu.inMenu) {
            GS60_Android_Main.game.levelState.tick();
        }

        // A zero in screenChangeTime or achievementsTime means nothing is pending. Both act 500 ms
        // after being set, and both stop the game clock while set.
        if (screenChangeTime != 0 && (int) SystemClock.uptimeMillis() - screenChangeTime >= 500) {
            screenChangeTime = 0;
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.activeScreen);
        }
        if (achievementsTime != 0 && (int) SystemClock.uptimeMillis() - achievementsTime >= 500) {
            achievementsTime = 0;
            GS60_Android_Main.game.achievements.flush();
        }

        // Zeroed before the layout pass on every frame. The out-of-moves dialog sets it again
        // later in the frame.
        GS60_Android_Main.game.adsRemovedWidth = 0;
        GS60_Android_Main.game.recomputeLayout();
        boolean resized = (GS60_Android_Main.game.targetBoardX != GS60_Android_Main.game.boardX)
                || (GS60_Android_Main.game.targetBoardY != GS60_Android_Main.game.boardY)
                || (GS60_Android_Main.game.targetBoardWidth != GS60_Android_Main.game.boardWidth)
                || (GS60_Android_Main.game.targetBoardHeight != GS60_Android_Main.game.boardHeight);
        if (resized) refreshLayout();
        // portrait still holds the last frame's value here, so this detects an orientation flip.
        // It is updated just below.
        if (portrait != (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)) {
            if (GS60_Android_Main.game.activeMenu.started && GS60_Android_Main.game.eventQueue.size() == 0 && !GS60_Android_Main.game.activeMenu.inMenu) {
                GS60_Android_Main.game.activeMenu.flushPending();
            }
        }

        portrait = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight;

        lastScreenWidth = GS60_Android_Main.game.screenWidth;
        if (!suspended) {
            boolean inMenu = GS60_Android_Main.game.activeMenu.inMenu;
        }
        // Width goes in the high 16 bits, so keys stay distinct only while the low term is under
        // 65536. For example, 1080x1920 gives 1080*65536 + 1920 = 70780800.
        int screenKey = (GS60_Android_Main.game.screenWidth << 16) + GS60_Android_Main.game.screenHeight;
        // This key packs boardWidth with boardX, not with board height, so a change of board
        // height alone does not trigger the tap below.
        int boardKey = (GS60_Android_Main.game.boardWidth << 16) + GS60_Android_Main.game.boardX;
        if ((lastScreenKey != screenKey) || (lastBoardKey != boardKey)) {
            lastScreenKey = screenKey;
            lastBoardKey = boardKey;
            if (GS60_Android_Main.game.overlayActive) {
                GS60_Android_Main.game.activeMenu.handleTap(2);
            }
        }
        if (GS60_Android_Main.game.getValue(6) > 0) {
            GS60_Android_Main.game.achievements3.check();
        }
        if (GS60_Android_Main.game.progressId != 0) {
            if (GS60_Android_Main.game.jokerBonus != 0 && HttpRequest.networkState() != 0 && !GS60_Android_Main.game.running) {
                int now = (int) (System.currentTimeMillis() / 1000L);
                // jokerBonus is compared with wall-clock seconds. Once it is reached, the top bit
                // of columns is set.
                if ((GS60_Android_Main.game.jokerBonus - now) <= 0) {
                    GS60_Android_Main.game.columns |= 0x80000000;
                }
            }
        }
        if (GS60_Android_Main.game.needsExtra) {
            GS60_Android_Main.game.extraParams.refresh(2);
        }
        GameState.drawScene((((int) SystemClock.uptimeMillis() - firstFrameTime) << 5) + 4096);

        boardOriginX = GS60_Android_Main.game.boardX + boardOffsetX;
        boardOriginY = GS60_Android_Main.game.boardY + boardOffsetY;
        int elapsed = time - lastFrameTime;
        lastFrameTime = time;
        // A negative or very large gap is treated as 250 ms, so a pause or a clock jump adds at
        // most a quarter second. The first frame also lands here, because lastFrameTime starts at
        // 0.
        if ((elapsed < 0) || (elapsed > 250)) {
            elapsed = 250;
        }

        // The game clock only runs while a game is actually being played
        if ((GS60_Android_Main.game.eventQueue.size() != 0) || GS60_Android_Main.game.activeMenu.hintActive || (GS60_Android_Main.game.activeMenu.started && !GS60_Android_Main.game.activeMenu.resumed) || GS60_Android_Main.game.activeMenu.inMenu || suspended || (GS60_Android_Main.game.difficulty2 & 1) == 0 || GS60_Android_Main.game.highscoreOpen || GS60_Android_Main.game.clock.isBusy() || GS60_Android_Main.game.eventQueue2.isActive() || GS60_Android_Main.game.hasUndo || adScreenOpen || (GS60_Android_Main.game.account.state != 0) || dialogOpen || GS60_Android_Main.game.activeMenu.hinting || GS60_Android_Main.game.activeMenu.gameOver || (screenChangeTime != 0) || (achievementsTime != 0) || cardMoving || (commercialState != 0)) {
            // Zeroing elapsed freezes elapsedTicks, gameTime and playTime together. gameTime also
            // drives the inactivity ad check below, so that countdown pauses in the same states.
            elapsed = 0;
        }

        GS60_Android_Main.game.activeMenu.elapsedTicks += elapsed;
        GS60_Android_Main.game.activeMenu.gameTime += elapsed;
        playTime += elapsed;
        // While tracking, a reset request calls resetTimers. Otherwise new idle requests are
        // discarded. Tracking starts only when no overlay is active.
        if (idleTracking) {
            if (idleResetRequested) {
                resetTimers();
            } else {
                idleRequested = false;
            }
        }
        if (!idleTracking) {
            if (idleRequested && !GS60_Android_Main.game.overlayActive) {
                idleTracking = true;
                idleTimer = 0;
                idleRequested = false;
                idleResetRequested = false;
            }
        }
        int frameValue = computeFrameValue();
        GS60_Android_Main.game.selectLayer(0);
        // updatePlayTimer runs only on the frame the menu is entered or left.
        if (wasInMenu != GS60_Android_Main.game.activeMenu.inMenu) {
            GS60_Android_Main.game.updatePlayTimer();
        }
        wasInMenu = GS60_Android_Main.game.activeMenu.inMenu;

        if (!GS60_Android_Main.game.adsRemoved) {
            if (GS60_Android_Main.game.clock.isBannerVisible()) {
                GS60_Android_Main.game.refreshBanner();
            }
        }

        if (!GS60_Android_Main.game.activeMenu.inMenu) {
            drawFrame(frameValue);
        }

        GS60_Android_Main.game.activeMenu.updateFrame();

        drawOutOfMoves();
        drawBonusText();

        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            if (!GS60_Android_Main.game.activeMenu.isAutoPlaying()) {
                if (!GS60_Android_Main.game.activeMenu.started || !GS60_Android_Main.game.activeMenu.resumed) {
                    if (!GS60_Android_Main.game.activeMenu.inMenu) {
                        ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).render();
                    }
                }
            }
        }

        // "You're Out of Moves" dialog
        if (outOfMoves) {
            if (GS60_Android_Main.game.eventQueue.size() != 0) {
                while (GS60_Android_Main.game.eventQueue.size() != 0) {
                    if (GS60_Android_Main.game.eventQueue.size() != 0) {
                        GS60_Android_Main.game.cardsShown = true;
                        GS60_Android_Main.game.eventQueue.removeElementAt(0);
                    }
                }
            }
            int screenWidth = GS60_Android_Main.game.screenWidth;
            int screenHeight = GS60_Android_Main.game.screenHeight;
            boolean use;
            int ratio = 0;
            if (screenHeight > screenWidth) {
                // ratio is long side / short side in 14-bit fixed point. For 1080x1920, (1920 <<
                // 14) / 1080 = 29127, which is over 22937 (about 1.4:1), so the tall layout is
                // used. For 1536x2048 it is 21845, which gives the compact frame.
                ratio = (screenHeight << 14) / screenWidth;
            } else {
                ratio = (screenWidth << 14) / screenHeight;
            }
            // use selects the tall layout, whose proportions are based on a 558-wide frame.
            // Otherwise they are based on 1338.
            if (ratio <= 22937) {
                if (screenWidth < screenHeight) {
                    frameWidth = (screenWidth * 1138) / 1537;
                } else {
                    frameWidth = (screenHeight * 1338) / 1537;
                }
                frameHeight = (frameWidth * 712) / 1000;
                use = false;
            } else if (screenWidth < screenHeight) {
                use = true;
                frameWidth = (GS60_Android_Main.game.boardWidth * 558) / 640;
                frameHeight = (frameWidth * 1602) / 1000;
            } else {
                use = false;
                frameHeight = (screenHeight * 520) / 640;
                frameWidth = (frameHeight * 1000) / 712;
            }

            int maxWidth = (screenWidth * 90) / 100;
            int maxHeight = (screenHeight * 90) / 100;
            // The frame is clamped to 90% of the screen with its aspect ratio kept. Width is
            // checked first, then height, so the height check sees the width-corrected size.
            if (frameWidth > maxWidth) {
                frameHeight = (frameHeight * maxWidth) / frameWidth;
                frameWidth = maxWidth;
            }
            if (frameHeight > maxHeight) {
                frameWidth = (frameWidth * maxHeight) / frameHeight;
                frameHeight = maxHeight;
            }

            // Each texture is created once and reloaded on any frame where it reports not loaded.
            // The same pattern repeats for every texture below.
            if ((frameTexture == null) || !(frameTexture.isLoaded())) {
                if (frameTexture == null) frameTexture = new TiledTexture();
                frameTexture.loadFromPath("/m2__pregame_frame.png");
            }
            // The short screen side is multiplied by 128 and divided by the texture width before
            // the 14-bit shift, so any fraction is lost first. With a short side of 1080 and a
            // 1000-px texture: 138 << 14 = 2260992, and / 768 = 2944.
            int zoom = (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) ? (((GS60_Android_Main.game.screenHeight * (1024 >> 3)) / frameTexture.getWidth()) << 14) : (((GS60_Android_Main.game.screenWidth * (1024 >> 3)) / frameTexture.getWidth()) << 14);
            frameScale = zoom / 768;

            // This is zeroed at the start of every frame, so the value holds only from here to the
            // end of a frame in which the dialog is drawn.
            GS60_Android_Main.game.adsRemovedWidth = 1079;
            GS60_Android_Main.game.resetCounter();

            if (outOfMovesStart == 0) {
                outOfMovesStart = time;
            }
            // This reuses elapsed after the frame counters were already advanced. From here on it
            // means ms since the dialog first appeared. Zero in outOfMovesStart means the dialog
            // has not started yet.
            elapsed = (time - outOfMovesStart);

            // The dialog zooms in after a short delay
            int scale = 16384;
            int FadeTime = 1100;
            int DelayTime = 500;
            // scale is 16384 (1 << 14, full size) once the animation ends. For the first 500 ms it
            // is 0. Over the next 600 ms it eases up. FPS_REQUESTED is held at 16 or below only
            // while this runs.
            if (elapsed <= FadeTime) {
                if (GS60_Android_Main.game.FPS_REQUESTED > 16) {
                    GS60_Android_Main.game.FPS_REQUESTED = 16;
                }
                scale = (elapsed > DelayTime) ? GameState.easeValue(elapsed - DelayTime, FadeTime - DelayTime, true) : 0;
            }
            int width = frameWidth;
            int height = frameHeight;
            int x = GS60_Android_Main.game.boardWidth / 2 + GS60_Android_Main.game.boardX;
            int fullHeight = GS60_Android_Main.game.screenHeight;
            int top = (fullHeight - height) / 2;
            int left = x - (width / 2);
            // Scaling is centred on the board's horizontal middle and the screen's vertical
            // middle, in 14-bit fixed point. The popMatrix after each button and the one closing
            // this block go with this call and the four drawClippedBox calls, so keep them paired.
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, (fullHeight / 2) << 14, 0);

            GS60_Android_Main.game.drawBoard(left, top, width, height);
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 2505047);
            int pad = use ? ((60 * width) / 558) : ((110 * width) / 1338);
            int inner = (use ? (900 * width) : (1211 * width)) / 1338;
            int top1 = use ? ((55 * width) / 558) : ((131 * width) / 1338);
            GS60_Android_Main.game.measureScaledText(true, "You're Out of Moves", x, top + top1, inner, 99999, -GS60_Android_Main.game.getStage() * 10 / 100, 0, 1, pad);

            if ((fillTexture == null) || !(fillTexture.isLoaded())) {
                if (fillTexture == null) fillTexture = new TiledTexture();
                fillTexture.loadFromPath("/m2_window_inside_fill_color.png");
            }
            if ((strokeTexture == null) || !(strokeTexture.isLoaded())) {
                if (strokeTexture == null) strokeTexture = new TiledTexture();
                strokeTexture.loadFromPath("/m2_window_inside_stroke_color.png");
            }
            if ((button1Texture == null) || !(button1Texture.isLoaded())) {
                if (button1Texture == null) button1Texture = new TiledTexture();
                button1Texture.loadFromPath("/m2_action_btn_out_of_moves1.png");
            }
            if ((button2Texture == null) || !(button2Texture.isLoaded())) {
                if (button2Texture == null) button2Texture = new TiledTexture();
                button2Texture.loadFromPath("/m2_action_btn_out_of_moves2.png");
            }

            int widthInner = (use ? (866 * width) : (450 * width)) / 1000;
            int heightInner = (use ? (565 * width) : (379 * width)) / 1000;
            int xInner1 = left + (use ? (70 * width) : (55 * width)) / 1000;
            int yInner1 = top + (use ? (340 * width) : (247 * width)) / 1000;
            int tilesPerRow = 3;

            // The texture is split into a 3x3 grid, so each corner tile is a third of the texture
            // in each direction. Both panels use the stroke texture's size.
            int textureWidth = strokeTexture.getWidth();
            int textureHeight = strokeTexture.getHeight();
            GS60_Android_Main.game.drawStretched(strokeTexture, xInner1, yInner1, widthInner, heightInner, textureWidth, textureHeight, (textureWidth / tilesPerRow), (textureHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            int fillWidth = fillTexture.getWidth();
            int fillHeight = fillTexture.getHeight();
            // Alpha is reset to 255 right after the fill. Later draws rely on full opacity.
            GS60_Android_Main.game.graphics.alpha = 105;
            GS60_Android_Main.game.drawStretched(fillTexture, xInner1, yInner1, widthInner, heightInner, fillWidth, fillHeight, (fillWidth / tilesPerRow), (fillHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 255;

            int xInner2 = left + (use ? (66 * width) : (498 * width)) / 1000;
            int yInner2 = top + (use ? (933 * width) : (247 * width)) / 1000;
            GS60_Android_Main.game.drawStretched(strokeTexture, xInner2, yInner2, widthInner, heightInner, textureWidth, textureHeight, (textureWidth / tilesPerRow), (textureHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 105;
            GS60_Android_Main.game.drawStretched(fillTexture, xInner2, yInner2, widthInner, heightInner, fillWidth, fillHeight, (fillWidth / tilesPerRow), (fillHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 255;

            int hoverWidth = (use ? (widthInner * 445) : (widthInner * 455)) / 490;
            int hoverHeight = use ? (hoverWidth * 99 / 445) : (hoverWidth * 126 / 455);
            GS60_Android_Main.game.backgroundPainter.setColors(2505047, 16777215);
            // Centres the button horizontally inside its panel.
            int buttonMargin = (widthInner - hoverWidth) / 2;
            int xInner3 = xInner1 + buttonMargin;
            int yInner3 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 92, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 354, 1000, top);
            int buttonTexWidth = button1Texture.getWidth();
            int buttonTexHeight = button1Texture.getHeight();
            // The product is taken in long because (h << 14) * frameScale can pass the int range.
            // The shifts then drop the two 14-bit fixed-point factors, leaving a plain pixel
            // amount.
            int inset = androidx.compose.ui.input.pointer.a_2.F(hoverHeight, 10, 100,
                    (int) ((long) (buttonTexHeight * 10 / 60 << 14) * frameScale >> 14) >> 14);

            GS60_Android_Main.game.drawClippedBox(xInner3, yInner3, hoverWidth, hoverHeight, xInner3, yInner3, hoverWidth, hoverHeight, 0x437, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            int buttonTileWidth = buttonTexWidth / tilesPerRow;
            int buttonTileHeight = buttonTexHeight / tilesPerRow;
            GS60_Android_Main.game.drawStretched(button1Texture, xInner3, yInner3, hoverWidth, hoverHeight, buttonTexWidth, buttonTexHeight, buttonTileWidth, buttonTileHeight, 1, 0xFFFFFF, frameScale);
            int textX = xInner3 + inset;
            int textWidth = hoverWidth - inset * 2;
            int textHeight = hoverHeight - inset * 2;
            GS60_Android_Main.game.drawScaledText("Undo Last Move", textX, yInner3 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            int yInner4 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 191, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 479, 1000, top);
            GS60_Android_Main.game.drawClippedBox(xInner3, yInner4, hoverWidth, hoverHeight, xInner3, yInner4, hoverWidth, hoverHeight, 0x438, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            GS60_Android_Main.game.drawStretched(button1Texture, xInner3, yInner4, hoverWidth, hoverHeight, buttonTexWidth, buttonTexHeight, buttonTileWidth, buttonTileHeight, 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.drawScaledText("Restart Game", textX, yInner4 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            // In the tall layout, both button pairs share the left x and are stacked vertically.
            // In the wide layout, the second pair sits in the right panel.
            int xInner5 = (use ? xInner1 : xInner2) + buttonMargin;
            int yInner5 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 92, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 354, 1000, top);
            int button2TexWidth = button2Texture.getWidth();
            int button2TexHeight = button2Texture.getHeight();
            GS60_Android_Main.game.drawClippedBox(xInner5, yInner5, hoverWidth, hoverHeight, xInner5, yInner5, hoverWidth, hoverHeight, 0x439, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            int button2TileWidth = button2TexWidth / tilesPerRow;
            int button2TileHeight = button2TexHeight / tilesPerRow;
            GS60_Android_Main.game.drawStretched(button2Texture, xInner5, yInner5, hoverWidth, hoverHeight, button2TexWidth, button2TexHeight, button2TileWidth, button2TileHeight, 1, 0xFFFFFF, frameScale);
            int textX2 = xInner5 + inset;
            GS60_Android_Main.game.drawScaledText("New Game", textX2, yInner5 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            int yInner6 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 191, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 479, 1000, top);
            GS60_Android_Main.game.drawClippedBox(xInner5, yInner6, hoverWidth, hoverHeight, xInner5, yInner6, hoverWidth, hoverHeight, 0x43a, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            GS60_Android_Main.game.drawStretched(button2Texture, xInner5, yInner6, hoverWidth, hoverHeight, button2TexWidth, button2TexHeight, button2TileWidth, button2TileHeight, 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.drawScaledText("Main Menu", textX2, yInner6 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 6848138);
            int textBoxWidth = use ? ((357 * width) / 558) : ((545 * width) / 1338);
            int textBoxHeight = use ? ((59 * width) / 558) : ((81 * width) / 1338);
            int labelMargin = (widthInner - textBoxWidth) / 2;
            int xInner33 = xInner1 + labelMargin;
            int yLabel1 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 26, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 387, 1338, top);
            GS60_Android_Main.game.drawScaledText("Keep This Game:", xInner33, yLabel1, textBoxWidth, textBoxHeight, 1);
            xInner33 = (use ? xInner1 : xInner2) + labelMargin;
            int yLabel2 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 26, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 387, 1338, top);
            GS60_Android_Main.game.drawScaledText("End This Game:", xInner33, yLabel2, textBoxWidth, textBoxHeight, 1);

            if ((decor31Texture == null) || !(decor31Texture.isLoaded())) {
                if (decor31Texture == null) decor31Texture = new TiledTexture();
                decor31Texture.loadFromPath("/m2_decor_31.png");
            }
            if ((decor33Texture == null) || !(decor33Texture.isLoaded())) {
                if (decor33Texture == null) decor33Texture = new TiledTexture();
                decor33Texture.loadFromPath("/m2_decor_33.png");
            }
            if ((decor34Texture == null) || !(decor34Texture.isLoaded())) {
                if (decor34Texture == null) decor34Texture = new TiledTexture();
                decor34Texture.loadFromPath("/m2_decor_34.png");
            }

            int qx = (use ? (185 * width) : (114 * width)) / 1000;
            int qy = (use ? (143 * width) : (87 * width)) / 1000;
            int qxOffset = left + (use ? (36 * width) : (100 * width)) / 1000;
            // The first decoration is lowered by a ninth of the stroke texture's height, scaled by
            // frameScale.
            int qyOffset = yInner1 - qy + ((int) ((long) (strokeTexture.getHeight() * 10 / 90 << 14) * frameScale >> 14) >> 14);
            // The four corners go in 14-bit fixed point, and the source rectangle is the whole
            // texture.
            GS60_Android_Main.game.graphics.drawQuad(decor33Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor33Texture.getWidth() << 14, decor33Texture.getHeight() << 14, 2505047);

            qx = (use ? (133 * width) : (81 * width)) / 1000;
            qy = (use ? (142 * width) : (87 * width)) / 1000;
            qxOffset = left + (use ? (734 * width) : (814 * width)) / 1000;
            qyOffset = yInner1 - qy;
            GS60_Android_Main.game.graphics.drawQuad(decor31Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor31Texture.getWidth() << 14, decor31Texture.getHeight() << 14, 2505047);

            qx = (use ? (148 * width) : (85 * width)) / 1000;
            qy = (use ? (72 * width) : (57 * width)) / 1000;
            qxOffset = left + (use ? (700 * width) : (800 * width)) / 1000;
            qyOffset = top + (use ? (1495 * width) : (623 * width)) / 1000;
            GS60_Android_Main.game.graphics.drawQuad(decor34Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor34Texture.getWidth() << 14, decor34Texture.getHeight() << 14, 16777215);
            GS60_Android_Main.game.graphics.popMatrix();
        }

        // Interstitial shown after a period of inactivity in a game
        int gameTime = GS60_Android_Main.game.activeMenu.gameTime;
        int idleSince = GS60_Android_Main.game.activeMenu.startTime;
        AdPlacement placement = GS60_Android_Application.adConfig.lookup("inactive_in_game");
        // With no placement, ads are off and the interval falls back to 30 seconds.
        boolean adsOn = placement == null ? false : placement.enabled;
        AdPlacement placement2 = GS60_Android_Application.adConfig.lookup("inactive_in_game");
        int menuTime = placement2 == null ? 30 : placement2.intervalSeconds;

        if (adsOn && gameTime - idleSince > menuTime * 1000 && (commercialState != 2)) {
            AdPlacement placement3 = GS60_Android_Application.adConfig.lookup("inactive_in_game");
            int adType = placement3 == null ? -1 : placement3.adType();
            // Ad type 0 shows nothing. It restarts the countdown by moving startTime up to
            // gameTime and resetting the placement.
            if (adType == 0) {
                GS60_Android_Main.game.activeMenu.startTime = GS60_Android_Main.game.activeMenu.gameTime;
                AdService ads = GS60_Android_Main.game.clock;
                AdPlacement placement4 = GS60_Android_Application.adConfig.lookup("inactive_in_game");
                if (placement4 != null) {
                    placement4.reset();
                    ads.clearPending("inactive_in_game");
                }
            } else {
                boolean canTryVideo = false;
                if (HttpRequest.networkState() != 0 && !GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                    AdLoadState interstitial = GS60_Android_Main.game.clock.interstitial;
                    canTryVideo = interstitial != null && interstitial.status == 2 && interstitial.failures == 0;
                }
                // Once commercialState is nonzero, the break keeps going even if the network or
                // interstitial conditions lapse. A nonzero state also stops the game clock.
                if (canTryVideo || commercialState != 0) {
                    commercialState = 1;
                    if (commercialStart == 0L) {
                        commercialStart = System.currentTimeMillis();
                    }
                    long delta = System.currentTimeMillis() - commercialStart;
                    // The fade ramps over 500 ms to a level of 192. For example, 250 ms gives 96.
                    int fade = delta < 500L ? (int) delta : 500;
                    GS60_Android_Main.game.fillScreen(fade * 192 / 500);
                    int Width2 = GS60_Android_Main.game.screenWidth;
                    int screenHeight = GS60_Android_Main.game.screenHeight;
                    int X, Y;
                    if (Width2 < screenHeight) {
                        X = Width2 / 2;
                        Y = screenHeight * 2 / 3;
                    } else {
                        // In landscape the short side drives the text box. X and Y are halved
                        // again in the call below.
                        X = screenHeight / 2;
                        Y = Width2 / 2;
                        Width2 = screenHeight;
                    }
                    GS60_Android_Main.game.backgroundPainter.setColors(0, 11051179);
                    int Height = GS60_Android_Main.game.getStage();
                    GS60_Android_Main.game.drawScaledText("Commercial Break", X / 2, Y / 2, (Width2 / 2), Height, 1);

                    GS60_Android_Main.game.resetCounter();
                    // After 2 s the state moves to 2. If ads are no longer allowed, reset() runs
                    // instead of showing the interstitial. commercialStart is not cleared here.
                    if (delta > 2000L) {
                        commercialState = 2;
                        if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                            GS60_Android_Main.game.clock.showInterstitial("inactive_in_game", new PopupCallback(this, 14));
                        } else {
                            this.reset();
                        }
                    }
                }
            }
        }

        boolean gameOver = GS60_Android_Main.game.activeMenu.gameOver;
        if (gameOver) {
            GS60_Android_Main.game.adManager.gameOverShown = GS60_Android_Main.game.activeMenu.gameOverShown;
        }

        // Record the result of the finished game
        if (gameOver && GS60_Android_Main.game.activeMenu.gameOverShown && !resultsSuppressed) {
            GS60_Android_Main.game.lastGameDeal = GS60_Android_Main.game.activeMenu.dealNumber;
            GS60_Android_Main.game.lastGameFlags = GS60_Android_Main.game.activeMenu.dealFlags == null ? 0 : GS60_Android_Main.game.activeMenu.dealFlags[0];
            GS60_Android_Main.game.lastGameType = GS60_Android_Main.game.activeMenu.gameType;
            GS60_Android_Main.game.lastGameScore = GS60_Android_Main.game.activeMenu.currentScore(false);
            GS60_Android_Main.game.activeMenu.computeCardCost(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, false);
            GS60_Android_Main.game.lastGameMoves = GS60_Android_Main.game.activeMenu.moves;
            GS60_Android_Main.game.lastGameTime = GS60_Android_Main.game.activeMenu.gameTime;
            GS60_Android_Main.game.lastGameRank = 0;
            GS60_Android_Main.game.lastGameTimestamp = (int) (System.currentTimeMillis() / 1000L) - 180;

            GS60_Android_Main.game.forceReload = true;
            GS60_Android_Main.game.progressUuid = UUID.randomUUID().toString();
            GS60_Android_Main.game.adManager.submitted = false;
        }
        if (winPending && !GS60_Android_Main.game.highscoreOpen) {
            selectedIndex = -1;
            winPending = false;
            // A bestTime of 3 marks the win track as already selected, so the music restarts only
            // when it changes.
            if (GS60_Android_Main.game.bestTime != 3) {
                GS60_Android_Main.game.cardPainter.stop();
                GS60_Android_Main.game.bestTime = 3;
                GS60_Android_Main.game.cardPainter.play("/win_music");
            }
            processRound();
            winCelebrating = true;

            GS60_Android_Main.game.updatePlayTimer();
        }

        if (winCelebrating) {
            if (GS60_Android_Main.game.activeMenu.pendingAnimation == null) {
                // The countdown uses elapsed2 and runs only while no animation is pending.
                winCountdown -= GS60_Android_Main.game.elapsed2;
                if (winCountdown <= 0) {
                    winCelebrating = false;
                    GS60_Android_Main.game.boardState.show();
                }
            }
        }

        // Bit 0 of difficulty2 is set once here, the first time the queue is empty outside the
        // menu. The game clock stays frozen until then.
        if ((GS60_Android_Main.game.eventQueue.size() == 0) && !GS60_Android_Main.game.activeMenu.inMenu && (GS60_Android_Main.game.difficulty2 & 1) == 0) {
            GS60_Android_Main.game.difficulty2 |= 1;

            AdHelper.refreshAds();
            GS60_Android_Main.game.saveGame2();
            showMenu();
        }
        if (undoMode) {
            if (!suspended) {
                if (!GS60_Android_Main.game.isReversed) {
                    GS60_Android_Main.game.beginOnce(4);
                }
            }
        }

        if (suspended) {
            if (GS60_Android_Main.game.dirty) {
                if (!undoMode) {
                    // resetPending runs only on the transition into undo mode.
                    GS60_Android_Main.game.resetPending();
                    undoMode = true;
                }
            }
        }

        // Undo takes precedence over hint.
        if (undoMode) {
            showUndoButton();
        } else if (GS60_Android_Main.game.activeMenu.hintActive) {
            showHintButton();
        }

        boolean showToolbar = toolbarShown;
        if (showToolbar) {
            int screenWidth = GS60_Android_Main.game.screenWidth;
            int screenHeight = GS60_Android_Main.game.screenHeight;
            int x, y, width, height;
            int wp = 95;
            if (screenWidth < screenHeight) {
                boolean banner = GS60_Android_Main.game.bannerShown;
                width = ((banner ? 72 : 98) * screenWidth) / 100;
                // The portrait box is 1.5912 times its width in height. If that exceeds 80% of the
                // screen height (95% without a banner), the width shrinks to fit.
                int boxHeight = (width * 15912) / 10000;
                int p = ((banner ? 80 : wp) * screenHeight) / 100;
                if (boxHeight > p) {
                    width = (width * p) / boxHeight;
                    boxHeight = p;
                }
                height = (width * 14712) / 10000;
                x = (screenWidth - width) / 2;
                y = androidx.compose.ui.input.pointer.a_2.F(width, 120, 1000, (screenHeight - boxHeight) / 2);

                if (showToolbar) {
                    y = com.explorestack.protobuf.a_2.h(width, 50, 1000, y);
                    if (y < 0) y = 0;
                }
            } else {
                boolean banner = GS60_Android_Main.game.bannerShown;
                height = ((banner ? 81 : 84) * screenHeight) / 100;
                int boxHeight = (height * 1094) / 1000;
                width = (height * 1354) / 1000;
                int p = ((banner ? 80 : wp) * screenWidth) / 100;
                if (width > p) {
                    height = (height * p) / width;
                    // boxHeight is recomputed after the shrink so it matches the new height.
                    boxHeight = (height * 1094) / 1000;
                    width = p;
                }
                x = (screenWidth - width) / 2;
                y = androidx.compose.ui.input.pointer.a_2.F(width, 94, 1000, (screenHeight - boxHeight) / 2);

                if (showToolbar) {
                    y = com.explorestack.protobuf.a_2.h(width, 67, 1000, y);
                    if (y < 0) y = 0;
                }
            }

            int buttonx;
            int by;
            int fontsize;
            if (screenWidth < screenHeight) {
                boolean banner = GS60_Android_Main.game.bannerShown;
                buttonx = ((banner ? 120 : 100) * width) / 100;
                by = com.explorestack.protobuf.a_2.h(width, 22, 1000, y + height);
                fontsize = ((banner ? 57 : 68) * width) / 1000;
            } else {
                int cbmp2 = (width * 1375) / 1000;
                buttonx = (screenWidth * 95) / 100;
                // The button row is min(width * 1.375, 95% of the screen).
                if (cbmp2 <= buttonx) {
                    buttonx = cbmp2;
                }
                by = com.explorestack.protobuf.a_2.h(width, 10, 1000, y + height);
                fontsize = (width * 53) / 1000;
            }

            GS60_Android_Main.game.layoutToolbar(Interpolator.offsetQuotient(width, buttonx, 2, x), by, buttonx > screenWidth ? screenWidth : buttonx, screenHeight - by, fontsize);
        }
        if (adScreenOpen) {
            GS60_Android_Main.game.adScreen.update();
        }
        GS60_Android_Main.game.achievements.update();
        if (GS60_Android_Main.game.boardState.isRunning()) {
            GS60_Android_Main.game.boardState.update();
        }

        AccountPanel account = GS60_Android_Main.game.account;
        int accountState = account.state;
        if (accountState != 0 && accountState != 5) {
            // The account panel is not updated while the ad screen is open, except in state 15.
            // State 5 is updated only inside the summary block below.
            if (!adScreenOpen || accountState == 15)
                account.update();
        }

        if (GS60_Android_Main.game.activeMenu.inMenu) {
            drawFrame(frameValue);
        }

        if (GS60_Android_Main.game.activeMenu.gameOverShown && GS60_Android_Main.game.activeMenu.gameOver) {
            // The first call's result is passed back with true after the summary, so the
            // banner-dependent layout applies only around drawSummary.
            int cw_1 = GS60_Android_Main.game.applyLayoutMode(GS60_Android_Main.game.clock.isBannerVisible() ? 15 : 0, false);
            drawSummary();
            AccountPanel summaryAccount = GS60_Android_Main.game.account;
            if (summaryAccount.state == 5)
                summaryAccount.update();
            GS60_Android_Main.game.applyLayoutMode(cw_1, true);
        }

        GS60_Android_Main.game.eventQueue2.update();

        // The notice is shown once. Its text depends on the network state and the running flag.
        if (GS60_Android_Main.game.adManagerPregame.noticePending && !GS60_Android_Main.game.activeMenu.started && !GS60_Android_Main.game.hasUndo && GS60_Android_Main.game.clock.activeRequest == null) {
            GS60_Android_Main.game.adManagerPregame.noticePending = false;
            if (GS60_Android_Main.instance != null) {
                String server;
                if (HttpRequest.networkState() != 0 && GS60_Android_Main.game.running) {
                    server = "Winnable deals are unavailable due to server maintenance.";
                } else {
                    server = "Only random games are available without an internet connection. Please connect to the internet to play guaranteed deals.";
                }
                GS60_Android_Main.sendGameReport("", server, "Okay", 8, 0, null, 0, 0, null, 0);
            }
        }

        // These timers use elapsed2, so they keep running while the game clock is frozen.
        int frameElapsed = GS60_Android_Main.game.elapsed2;
        idleTimer += frameElapsed;
        totalFrameTime += frameElapsed;

        if (!GS60_Android_Main.game.activeMenu.started && !GS60_Android_Main.game.activeMenu.started) {
            if (!GS60_Android_Main.game.activeMenu.inMenu && !suspended) {
                if (GS60_Android_Main.game.activeMenu.gameMode == 0 && (!GS60_Android_Main.game.activeMenu.tutorialOn || !GS60_Android_Main.game.activeMenu.tutorialDone)) {

                    // An explicit request writes a full save. Otherwise the slot is saved only
                    // when the history revision changed since the last save.
                    if (saveRequested) {
                        GS60_Android_Main.game.saveGame2();
                        saveRequested = false;

                        savedRevision = GS60_Android_Main.game.activeMenu.history.revision;
                    } else {
                        if (savedRevision != GS60_Android_Main.game.activeMenu.history.revision) {
                            GS60_Android_Main.game.saveGameSlot();
                            savedRevision = GS60_Android_Main.game.activeMenu.history.revision;
                        }
                    }
                }
            }
        }

        GS60_Android_Main.game.activeMenu.onStart();
        GS60_Android_Main.game.finishFrame();
    }
}
