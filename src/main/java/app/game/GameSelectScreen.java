/*
 * Shows sixteen game tiles, either as a fixed four-by-four grid or as a list that PanController
 * scrolls (two rows in landscape, two columns in portrait), and turns taps on them into game
 * selection. onAction loads the textures and labels and starts menu music. onStop draws one frame
 * and gives each tile a tap command. onStep receives those commands, and onResult routes raw
 * touches to the dialog, the account overlay, the scroller or the popup buttons. Commands 52000 to
 * 52015 link each drawn tile to its handler, and 52016 is the back command. onProgress releases
 * the textures, and onAction loads them again.
 */
package app.game;

import app.player.GeneralUtil;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class GameSelectScreen extends InactiveAdBase {
    /**
     * Edge length in pixels of one square tile. onStop recomputes it every frame from the layout
     * in use, so it is zero before the first frame.
     */
    public int tileSize;
    /**
     * Scrolls the list layouts. onStop sets it up again whenever layoutDirty is set and advances
     * it each frame; onResult feeds it touches before doing any popup hit test.
     */
    public PanController scroller = new PanController();
    /**
     * Milliseconds since the previous list frame, capped at 200, and passed to the scroller's
     * advance.
     */
    public int frameDelta;
    public int lastFrameTime;
    /**
     * These four hold the game's boardHeight, boardTop, cardHeight and cardY from the previous
     * frame, in that order; a change in any of them marks the layout dirty.
     */
    public int prevMenuX;
    public int prevMenuY;
    public int prevMenuH;
    public int prevMenuW;
    public TiledTexture infoTableImage;
    public TiledTexture actionButtonImage;
    public TiledTexture infoButtonImage;
    /**
     * While true, a tap (code 2) in onResult is hit-tested against the two popup buttons. onAction
     * clears it, and so does either button.
     */
    public boolean armed;
    /**
     * Scroll progress as a 14-bit fraction of the scrollable range, running from 0 at the start to
     * 16384 when scrolled fully. Keeping it lets a rebuilt layout restore the same relative
     * position.
     */
    public int scrollPos;
    /**
     * Screen that the back command switches to; it also decides whether the back button reads
     * Home.
     */
    public InactiveAdBase backScreen;
    /**
     * Dealer strings 932 to 947, one per game, filled by onAction.
     */
    public String[] labels = new String[16];
    /**
     * One-based tile number from the last tile command, or -1 after onAction. onResult adds 384 to
     * it when the popup's left button is hit.
     */
    public int selectedIndex;
    /**
     * Gap between tiles as a fraction of tileSize; its value depends on the layout.
     */
    public float tileScale;
    public TiledTexture gameButtonImage;
    public TiledTexture glareImage;
    /**
     * Preview texture for each game; slot i is loaded from m_preview_ with i as two digits.
     */
    public TiledTexture[] previewImages = new TiledTexture[16];
    public TiledTexture starRanksImage;
    public TiledTexture topDecorImage;
    public TiledTexture popupFrameImage;
    /**
     * Uptime recorded by the previous onStop call.
     */
    public int lastUptime;
    /**
     * Set when the cached layout values change; the scroller is rebuilt only then.
     */
    public boolean layoutDirty;
    /** Set by GameHud so the list scrolls to the selected entry when it is shown next. */
    public boolean jumpToLevel;
    /** Entry mode GameHud sets before opening this screen from the in-game menu (0 games grid, 6 its current entry); the grid here has one layout for both. */
    public int mode;

    /**
     * Dismisses any open dialog first, then restarts through restartGame(true). onStep calls this
     * for command 1094 once beginOnce(5) succeeds.
     */
    public static void returnToMenu() {
        GS60_Android_Main.game.eventQueue2.deactivate();
        GS60_Android_Main.game.restartGame(true);
    }

    /**
     * Dismisses any dialog, sets position 4 and plays the select sound. It then hands mode n to
     * pregameScreen before switching the canvas to it.
     */
    public static void openScreen(int n) {
        GS60_Android_Main.game.eventQueue2.deactivate();
        GS60_Android_Main.game.setPosition(4, 300, 0);
        GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.selectSound, 1);
        GS60_Android_Main.game.pregameScreen.gameMode = n;
        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.pregameScreen);
    }

    /**
     * Releases all textures for every code except 3. Codes other than 0 and 3 also clear row 1 of
     * the game.
     */
    @Override
    public final void onProgress(int n) {
        switch (n) {
            case 3: {
                break;
            }
            default: {
                this.releaseImages();
                if (n == 0) break;
                GS60_Android_Main.game.clearRow(1);
                break;
            }
        }
    }

    @Override
    public final void onError(int n) {
        switch (n) {
            case 2: {
                int n2 = GS60_Android_Main.game.adsRemovedWidth;
                break;
            }
        }
    }

    /**
     * Command dispatcher. An open dialog takes every command. Otherwise the back command switches
     * to backScreen, and tile commands pick a game. Codes 1093 to 1119 are handled here only while
     * the account state is 0; all other codes, and 17400 always, go to account.onCommand.
     */
    @Override
    public final void onStep(int n) {
        // Code 2 is replaced by whatever adsRemovedWidth holds. onStop sets that to 52016 after
        // drawing, so between frames code 2 acts as the back command.
        n = (n == 2) ? GS60_Android_Main.game.adsRemovedWidth : n;
        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            if (GS60_Android_Main.game.eventQueue2.isShowing()) {
                GS60_Android_Main.game.eventQueue2.handleEvent(n);
            }
            return;
        }
        // There is no return after switching screens, so 52016 falls through and reaches
        // account.onCommand when the account state is non-zero.
        if (n == 52016 || n == 2 && GS60_Android_Main.game.account.state == 0) {
            GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            GS60_Android_Main.game.setCanvas(this.backScreen);
        }
        // Codes 1300 to 1315 set selectedIndex to 17 through 32 and only play the select sound.
        if (n >= 1300 && n <= 1315) {
            this.selectedIndex = n - 1283;
            GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.selectSound, 1);
            return;
        }
        // The game index is the code minus 52000, and selectedIndex is that plus one, matching the
        // block number passed to drawGameBlock. Example: 52003 gives game 3 and selectedIndex 4.
        if (n >= 52000 && n <= 52015) {
            this.selectedIndex = n - 51999;
            short gameIndex = (short)(n - 52000);
            GS60_Android_Main.game.defaultSpeed = gameIndex;
            // The pregame screen deals the game selected here.
            GS60_Android_Main.game.selectedGame = gameIndex;
            // An unlocked game sets cardCursor, which makes onResult ignore touches and lets
            // onStop show the resume prompt. A locked game opens pregameScreen in mode 7.
            if (GS60_Android_Main.game.unlocked[gameIndex]) {
                GS60_Android_Main.game.cardCursor = gameIndex;
                GS60_Android_Main.game.resetPending();
            } else {
                GameSelectScreen.openScreen(7);
            }
            return;
        }
        // Code 17400 skips this block and always reaches account.onCommand.
        if (n != 17400 && GS60_Android_Main.game.account.state == 0) {
            if (n == 1102) {
                GS60_Android_Main.game.beginOnce(2);
                return;
            }
            // Codes 1103 to 1119 set hoverCell to 0 through 16. onStop then shows that cell's
            // ribbon message and a full-screen tap area that sends 1102.
            if (n >= 1103 && n <= 1119) {
                GS60_Android_Main.game.hoverCell = n - 1103;
                GS60_Android_Main.game.resetPending();
                return;
            }
            // Both of these proceed only when beginOnce(5) returns true; 1093 only makes the call.
            if (n == 1094) {
                if (GS60_Android_Main.game.beginOnce(5)) {
                    GameSelectScreen.returnToMenu();
                }
                return;
            }
            if (n == 1095) {
                if (GS60_Android_Main.game.beginOnce(5)) {
                    GameSelectScreen.openScreen(7);
                }
                return;
            }
            if (n == 1093) {
                GS60_Android_Main.game.beginOnce(5);
            }
            return;
        }
        GS60_Android_Main.game.account.onCommand(n);
    }

    /**
     * Draws one frame: the profile bar, tiles in the chosen layout, title, decor and back button.
     * The overlay, the account frame and the dialog panel come next, in that order, so each covers
     * the ones before it. Layout mode 15 is applied for the frame, and the saved mode is restored
     * at the end.
     */
    @Override
    public final void onStop() {
        // Cleared at frame start and set to 52016 at the end, so code 2 means back only after a
        // frame has been fully drawn.
        GS60_Android_Main.game.adsRemovedWidth = 0;
        if (GS60_Android_Main.game.getValue(6) > 0) {
            GS60_Android_Main.game.achievements3.runPeriodicSync();
        }
        int now = (int)SystemClock.uptimeMillis();
        int elapsed = now - this.lastUptime;
        this.lastUptime = now;
        GameState.sineTable((now << 5) + 4096);
        GS60_Android_Main.game.beginFrame();
        // The returned mode is handed back to applyLayoutMode once the frame is done.
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        GS60_Android_Main.game.drawProfile(true, false);
        GS60_Android_Main.game.recomputeLayout();
        this.layoutDirty = false;
        // A change in any cached layout value forces the scroller to be set up again further down.
        if (this.prevMenuX != GS60_Android_Main.game.boardHeight || this.prevMenuY != GS60_Android_Main.game.boardTop || this.prevMenuH != GS60_Android_Main.game.cardHeight || this.prevMenuW != GS60_Android_Main.game.cardY) {
            this.layoutDirty = true;
        }
        this.prevMenuY = GS60_Android_Main.game.boardTop;
        this.prevMenuX = GS60_Android_Main.game.boardHeight;
        this.prevMenuW = GS60_Android_Main.game.cardY;
        this.prevMenuH = GS60_Android_Main.game.cardHeight;
        int screenHeight = GS60_Android_Main.game.screenHeight;
        int screenWidth = GS60_Android_Main.game.screenWidth;
        int top = GS60_Android_Main.game.profileBarTop + GS60_Android_Main.game.profileBarScaledHeight;
        int availableHeight = screenHeight - top;
        this.tileScale = 0.0f;
        this.tileSize = 0;
        boolean inputBlocked = GS60_Android_Main.game.account.state == 4;
        // The fixed grid requires autoSave and a scaleFactor of at least 4.0 in portrait, or 4.5
        // otherwise.
        boolean gridLayout = (GS60_Android_Main.game.autoSave && GS60_Android_Main.game.scaleFactor >= (screenHeight > screenWidth ? 4.0 : 4.5)) ? true : false;
        if (gridLayout) {
            // Fixed 4x4 grid, no scrolling.
            int gridTop;
            int gridLeft;
            if (screenWidth > screenHeight) {
                // The available height holds four tiles, three gaps of 0.0716 tiles and a two-gap
                // margin at the top and bottom, 4.5015 tiles in all. Example: 900 px gives
                // tileSize 199 and a top margin of 28 px, with the 838 px wide grid centred
                // horizontally.
                this.tileScale = 0.07164179f;
                this.tileSize = (int)((float)availableHeight / 4.5014925f);
                gridTop = top + (int)(0.14328358f * (float)this.tileSize);
                gridLeft = (screenWidth - (this.tileSize * 4 + (int)(0.07164179f * (float)this.tileSize * 3.0f))) / 2;
            } else {
                // The same split is applied across the width: four tiles, three gaps and two
                // two-gap margins make 4.514 tiles. offsetQuotient then places the grid
                // vertically.
                this.tileScale = 0.073426574f;
                this.tileSize = (int)((float)screenWidth / 4.513986f);
                gridLeft = (int)(0.14685315f * (float)this.tileSize);
                gridTop = GeneralUtil.Arith.offsetQuotient(availableHeight, this.tileSize * 4 + (int)(0.073426574f * (float)this.tileSize * 3.0f), 2, top);
            }
            for (int index = 0; index < 16; index++) {
                int column = index % 4;
                int row = index / 4;
                // Each step of column or row adds one tile plus one gap.
                int x = column * this.tileSize + gridLeft + (int)((float)column * (float)this.tileSize * this.tileScale);
                int y = row * this.tileSize + gridTop + (int)((float)row * (float)this.tileSize * this.tileScale);
                int size = this.tileSize;
                // Tiles carry command 0 while the account state is 4; otherwise tile i sends 52000
                // + i to onStep.
                int command = inputBlocked ? 0 : index + 52000;
                GS60_Android_Main.game.drawGameBlock(index + 1, x, y, size, size, command, 50, size * 23 / 289, size * 225 / 289, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 1);
            }
        } else {
            // Scrollable list of two rows (landscape) or two columns (portrait).
            int frameTime = (int)SystemClock.uptimeMillis();
            int delta = frameTime - this.lastFrameTime;
            this.frameDelta = delta;
            this.lastFrameTime = frameTime;
            // A negative delta, or a pause longer than 200 ms, advances the scroller by 200 ms.
            if (delta < 0 || delta > 200) {
                this.frameDelta = 200;
            }
            int viewWidth = GS60_Android_Main.game.screenWidth;
            int viewHeight = GS60_Android_Main.game.screenHeight;
            PanController panController = this.scroller;
            if (viewWidth > viewHeight) {
                GS60_Android_Main.game.laneHeights[1] = 0;
                this.tileScale = 0.09090909f;
                // The height holds two rows, one gap and margins of 0.136 tiles above and below,
                // 2.364 tiles in all.
                this.tileSize = (int)((float)availableHeight / 2.3636365f);
                int rowTop = top + (int)0.13636364f;
                // The side margin is 7 percent of the view width.
                int margin = viewWidth * 70 / 1000;
                // Content width is eight columns plus two margins plus seven gaps. Example: a
                // width of 1920 and 900 px available give tileSize 380, margin 134, content 3549
                // px and overflow -1629, whose negation is the scrollable range.
                int contentWidth = this.tileSize * 8 + margin * 2 + (int)((float)this.tileSize * 0.09090909f * 7.0f);
                int overflow = -(contentWidth - viewWidth);
                // The pixel offset is recovered from scrollPos. Example: scrollPos 8192 with a
                // range of 1629 gives 8192*1629 >> 14 = 814 px.
                if (this.layoutDirty) {
                    panController.begin(4);
                    int scroll = this.scrollPos;
                    panController.setBounds(0, rowTop, viewWidth, availableHeight - (int)0.27272728f);
                    panController.clampAxis(0, contentWidth, (int)((long)scroll * (-overflow << 14) >> 14) >> 14);
                    this.layoutDirty = false;
                }
                panController.advance(this.frameDelta);
                int scrollOffset = panController.getPosition(0);
                // The offset is stored back as a 14-bit fraction: 814 px over 1629 gives 8186,
                // slightly under 8192 because of truncation.
                this.scrollPos = (scrollOffset << 14) / -overflow;
                int currentWidth = GS60_Android_Main.game.screenWidth;
                int currentHeight = GS60_Android_Main.game.screenHeight;
                // Wide screens (aspect above about 1.4) center the rows vertically.
                if (currentWidth > currentHeight && (currentHeight > currentWidth ? (currentHeight << 14) / currentWidth : (currentWidth << 14) / currentHeight) > 22937) {
                    int size = this.tileSize;
                    rowTop = GeneralUtil.Arith.offsetQuotient(availableHeight - size * 2, (int)((float)size * this.tileScale), 2, rowTop);
                }
                int gap = (int)((float)this.tileSize * this.tileScale);
                int twoRows = this.tileSize * 2;
                // Keeps both rows and one gap on screen when centring has pushed them too low.
                if (rowTop + gap + twoRows > currentHeight) {
                    rowTop = currentHeight - gap - twoRows;
                }
                for (int index = 0; index < 16; index++) {
                    // Tiles fill column by column: even indexes go in the top row and odd in the
                    // bottom, so tiles 0 and 1 share column 0.
                    int column = index / 2;
                    int size = this.tileSize;
                    float scale = this.tileScale;
                    // Subtracting the scroller offset slides every column left as the list
                    // scrolls.
                    int x = column * size + (margin - scrollOffset) + (int)((float)column * (float)size * scale);
                    int y = index % 2 == 0 ? rowTop : (int)((float)size * scale) + rowTop + size;
                    int command = inputBlocked ? 0 : index + 52000;
                    GS60_Android_Main.game.drawGameBlock(index + 1, x, y, size, size, command, 50, size * 23 / 289, size * 225 / 289, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 1);
                }
                int titleSize = this.tileSize * 32 / 100;
                int titleWidth = GS60_Android_Main.game.screenWidth;
                int titleHeight = GS60_Android_Main.game.screenHeight;
                // The title is drawn only on screens that are not landscape-wide, and only when
                // the gap under the profile bar fits two thirds of its size.
                if (titleWidth <= titleHeight || (titleHeight > titleWidth ? (titleHeight << 14) / titleWidth : (titleWidth << 14) / titleHeight) <= 22937) {
                    int barTop = GS60_Android_Main.game.profileBarTop;
                    int barHeight = GS60_Android_Main.game.profileBarScaledHeight;
                    if (rowTop - barTop - barHeight >= titleSize * 2 / 3) {
                        int titleY = com.explorestack.protobuf.a_2.h(titleSize, 7, 10, (barHeight * 9 / 10 + (rowTop + barTop)) / 2);
                        GS60_Android_Main.game.textStyle.setColors(16777215, 15592898);
                        GS60_Android_Main.game.drawScaledText("Game Select", 0, titleY, viewWidth, titleSize, 1);
                    }
                }
            } else {
                this.tileScale = 0.086666666f;
                // The width holds two tiles, one gap and a 0.13-tile margin on each side, 2.347
                // tiles in all.
                this.tileSize = (int)((float)screenWidth / 2.3466666f);
                float size = this.tileSize;
                int columnLeft = (int)(0.13f * size);
                // The list starts 247/640 of the screen width from the top; the decor and title
                // are placed relative to this point.
                int listTop = viewWidth * 247 / 640;
                int listHeight = viewHeight - listTop;
                // Content height is eight rows plus two margins plus seven gaps; in this layout
                // the scroller works on axis 1 instead of axis 0.
                int contentHeight = this.tileSize * 8 + columnLeft * 2 + (int)(size * 0.086666666f * 7.0f);
                int overflow = -(contentHeight - listHeight);
                if (this.layoutDirty) {
                    panController.begin(8);
                    long scroll = this.scrollPos;
                    panController.setBounds(columnLeft, listTop, GS60_Android_Main.game.screenWidth, listHeight);
                    panController.clampAxis(1, contentHeight, (int)(scroll * (-overflow << 14) >> 14) >> 14);
                    this.layoutDirty = false;
                }
                panController.advance(this.frameDelta);
                int scrollOffset = panController.getPosition(1);
                this.scrollPos = (scrollOffset << 14) / -overflow;
                int firstRowY = listTop + columnLeft;
                // The decor is loaded here because its size is needed before the tiles are drawn.
                if (this.topDecorImage == null || !this.topDecorImage.loaded) {
                    if (this.topDecorImage == null) {
                        this.topDecorImage = new TiledTexture();
                    }
                    this.topDecorImage.loadFromPath("m2_game_select_menu_top_decor.png");
                }
                int decorWidth = GS60_Android_Main.game.screenWidth;
                // The decor is stretched to screen width with its aspect ratio kept. It starts a
                // third of its height above listTop, so its lower part overlaps the list.
                int decorHeight = this.topDecorImage.height * decorWidth / this.topDecorImage.width;
                int decorTop = listTop - decorHeight / 3;
                int clipTop = androidx.compose.ui.input.pointer.a_2.F(decorHeight, 4, 26, listTop);
                GS60_Android_Main.game.laneHeights[1] = listTop;
                int clipBottom = GS60_Android_Main.game.clock.bottomMargin() + GS60_Android_Main.game.screenHeight;
                // Clips the tiles from listTop down, so rows scrolled upward disappear at the
                // list's top edge.
                GS60_Android_Main.game.graphics.setClip(0, listTop, decorWidth, clipBottom, 0);
                for (int index = 0; index < 16; index++) {
                    int row = index / 2;
                    int tile = this.tileSize;
                    float scale = this.tileScale;
                    int y = row * tile + (firstRowY - scrollOffset) + (int)((float)row * (float)tile * scale);
                    if (y - tile < listTop) {
                        int screenBottom = GS60_Android_Main.game.screenHeight;
                    }
                    // Even indexes go in the left column and odd in the right, so each pair shares
                    // a row.
                    int x = index % 2 == 0 ? columnLeft : tile + columnLeft + (int)(scale * (float)tile);
                    int command = inputBlocked ? 0 : index + 52000;
                    int blockClipRight = GS60_Android_Main.game.screenWidth;
                    int blockClipBottom = GS60_Android_Main.game.clock.bottomMargin() + GS60_Android_Main.game.screenHeight;
                    GS60_Android_Main.game.drawGameBlock(index + 1, x, y, tile, tile, command, 50, tile * 23 / 289, tile * 225 / 289, blockClipRight, clipTop, blockClipBottom, 1);
                }
                // The clip is cleared first so the decor can extend above listTop. Drawing it
                // after the tiles lets it cover them.
                GS60_Android_Main.game.graphics.clearClip();
                if (this.topDecorImage == null || !this.topDecorImage.loaded) {
                    if (this.topDecorImage == null) {
                        this.topDecorImage = new TiledTexture();
                    }
                    this.topDecorImage.loadFromPath("m2_game_select_menu_top_decor.png");
                }
                // Quad corners are given in 14-bit fixed point.
                int decorTopFixed = decorTop << 14;
                int decorRightFixed = GS60_Android_Main.game.screenWidth << 14;
                int decorBottomFixed = decorTopFixed + (decorHeight << 14);
                // Maps the whole texture onto the full-width strip, with corners given as
                // top-left, top-right, bottom-left, bottom-right.
                GS60_Android_Main.game.graphics.drawImageQuad(this.topDecorImage, 0, decorTopFixed, decorRightFixed, decorTopFixed, 0, decorBottomFixed, decorRightFixed, decorBottomFixed, 0, 0, this.topDecorImage.width << 14, this.topDecorImage.height << 14, 16777215);
                GS60_Android_Main.game.textStyle.setColors(16777215, 15592898);
                int titleSize = this.tileSize * 25 / 100;
                // The title sits just above the decor, and its height is a quarter of a tile.
                GS60_Android_Main.game.drawScaledText("Game Select", 0, decorTop - titleSize, GS60_Android_Main.game.screenWidth, titleSize, 1);
            }
        }
        // The back button sends 52016, the same command step 82 treats as going back. It reads
        // "Home" only when the back screen is mainMenuScreen.
        GS60_Android_Main.game.drawBackButton(52016, this.backScreen == GS60_Android_Main.game.mainMenuScreen ? "Home" : "Back");
        if (GS60_Android_Main.game.clock.needsRedraw) {
            GS60_Android_Main.game.drawOverlay();
        }
        GS60_Android_Main.game.adsRemovedWidth = 52016;
        // A non-negative hoverCell shows its ribbon message and queues a full-screen area that
        // sends 1102, which onStep passes to beginOnce(2).
        if (GS60_Android_Main.game.hoverCell >= 0) {
            GS60_Android_Main.game.showRibbonStreakMessage(GS60_Android_Main.game.hoverCell);
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 1102, 64);
            // isBusy holds only while the game is active and the point in animStart and cacheMode,
            // which onResult reads as touch x and y, lies within the screen.
            GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= 0 && GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth && GS60_Android_Main.game.cacheMode >= 0 && GS60_Android_Main.game.cacheMode <= GS60_Android_Main.game.screenHeight;
        } else if (GS60_Android_Main.game.cardCursor >= 0) {
            GameState.showResumePrompt();
        }
        // The account frame is drawn only while this screen is the current one.
        if (GS60_Android_Main.game.account.state != 0 && GS60_Android_Main.game.currentScreen == this) {
            GS60_Android_Main.game.account.drawFrame5();
        }
        // The dialog panel is drawn last so it covers everything else.
        GS60_Android_Main.game.eventQueue2.drawPanel();
        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
        GS60_Android_Main.game.flushPendingSpeed();
        this.updateInactiveBreak();
    }

    /**
     * Prepares the screen on entry: clears armed and selectedIndex, loads textures and the sixteen
     * labels, and starts menu music. The music starts only when bestTime is not 1, so the track is
     * not restarted while bestTime stays 1.
     */
    @Override
    public final void onAction(int n) {
        GameSelectScreen.ensureInactiveOutGame();
        this.armed = false;
        this.selectedIndex = -1;
        this.loadImages();
        n = 0;
        while (n < 16) {
            this.labels[n] = GS60_Android_Main.game.dealer.getString(932 + n);
            ++n;
        }
        int buttonWidth = this.gameButtonImage.width;
        if (GS60_Android_Main.game.bestTime != 1) {
            GS60_Android_Main.game.soundPlayer.stopMusic();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.soundPlayer.playMusic("/menu_music");
        }
    }

    /**
     * Routes touches in a fixed order of priority: an open dialog, then a non-zero account state,
     * then nothing while cardCursor is set, then the scroller. A tap (code 2) is tested against
     * the popup buttons only when the scroller reports state 0.
     */
    @Override
    public final void onResult(int n) {
        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            GS60_Android_Main.game.eventQueue2.forwardKey(n);
            return;
        }
        if (GS60_Android_Main.game.account.state != 0) {
            GS60_Android_Main.game.account.handleKeyEvent(n);
            return;
        }
        if (GS60_Android_Main.game.cardCursor >= 0) {
            return;
        }
        PanController panController = this.scroller;
        panController.handleTouch(n);
        if (panController.state != 0) {
            return;
        }
        if (this.armed && 2 == n) {
            int touchX = GS60_Android_Main.game.animStart;
            int width = GS60_Android_Main.game.screenWidth;
            int centerX = width / 2;
            // Popup sizes come from the shorter screen side. The panel width is 1430/1536 of that
            // side and its height is 464/1430 of the width. Each button is 684/464 of the panel
            // height wide, starts 220/464 of it down and is 192/464 of it tall. Example: a shorter
            // side of 1080 gives a panel 1005 wide and 326 high, with buttons 480 wide.
            int halfGap = GS60_Android_Main.game.backdrop * 15 / 464 / 2;
            int leftEnd = centerX - halfGap;
            int height = GS60_Android_Main.game.screenHeight;
            // Left button of the popup.
            if (touchX >= leftEnd - (height > width ? width : height) * 1430 / 1536 * 464 / 1430 * 684 / 464 && touchX <= leftEnd) {
                int touchY = GS60_Android_Main.game.cacheMode;
                int centerY = GS60_Android_Main.game.cardHeight / 2 + GS60_Android_Main.game.cardY;
                int panelTop = centerY - (height > width ? width : height) * 1430 / 1536 * 464 / 1430 / 2;
                int buttonTop = (height > width ? width : height) * 1430 / 1536 * 464 / 1430 * 220 / 464 + panelTop;
                if (touchY >= buttonTop && touchY <= (height > width ? width : height) * 1430 / 1536 * 464 / 1430 * 192 / 464 + buttonTop) {
                    GS60_Android_Main.game.currentBoard.clicked = true;
                    // The left button dispatches selectedIndex plus 384 and then disarms.
                    GS60_Android_Main.game.actionRouter.dispatch(this.selectedIndex + 384);
                    this.armed = false;
                    return;
                }
            }
            // Right button of the popup.
            int rightStart = halfGap + centerX;
            // The right button only disarms.
            if (touchX >= rightStart && touchX <= (height > width ? width : height) * 1430 / 1536 * 464 / 1430 * 684 / 464 + rightStart) {
                int touchY = GS60_Android_Main.game.cacheMode;
                int centerY = GS60_Android_Main.game.cardHeight / 2 + GS60_Android_Main.game.cardY;
                int panelTop = centerY - (height > width ? width : height) * 1430 / 1536 * 464 / 1430 / 2;
                int buttonTop = (height > width ? width : height) * 1430 / 1536 * 464 / 1430 * 220 / 464 + panelTop;
                if (touchY >= buttonTop && touchY <= (height <= width ? height : width) * 1430 / 1536 * 464 / 1430 * 192 / 464 + buttonTop) {
                    this.armed = false;
                }
            }
        }
    }

    /**
     * Reuses each texture object and creates one only when it is null, then calls loadFromPath on
     * it. topDecorImage is not loaded here; the portrait list in onStop loads it.
     */
    public final void loadImages() {
        this.gameButtonImage = this.gameButtonImage != null && this.gameButtonImage.loaded ? this.gameButtonImage : (this.gameButtonImage == null ? new TiledTexture() : this.gameButtonImage);
        this.gameButtonImage.loadFromPath("/m_game_btn.png");
        this.glareImage = this.glareImage != null && this.glareImage.loaded ? this.glareImage : (this.glareImage == null ? new TiledTexture() : this.glareImage);
        this.glareImage.loadFromPath("/m_game_btn_glare.png");
        TiledTexture[] previews = this.previewImages;
        previews[0] = previews[0] != null && previews[0].loaded ? previews[0] : (previews[0] == null ? new TiledTexture() : previews[0]);
        previews[0].loadFromPath("/m_preview_00.png");
        previews[1] = previews[1] != null && previews[1].loaded ? previews[1] : (previews[1] == null ? new TiledTexture() : previews[1]);
        previews[1].loadFromPath("/m_preview_01.png");
        previews[2] = previews[2] != null && previews[2].loaded ? previews[2] : (previews[2] == null ? new TiledTexture() : previews[2]);
        previews[2].loadFromPath("/m_preview_02.png");
        previews[3] = previews[3] != null && previews[3].loaded ? previews[3] : (previews[3] == null ? new TiledTexture() : previews[3]);
        previews[3].loadFromPath("/m_preview_03.png");
        previews[4] = previews[4] != null && previews[4].loaded ? previews[4] : (previews[4] == null ? new TiledTexture() : previews[4]);
        previews[4].loadFromPath("/m_preview_04.png");
        previews[5] = previews[5] != null && previews[5].loaded ? previews[5] : (previews[5] == null ? new TiledTexture() : previews[5]);
        previews[5].loadFromPath("/m_preview_05.png");
        previews[6] = previews[6] != null && previews[6].loaded ? previews[6] : (previews[6] == null ? new TiledTexture() : previews[6]);
        previews[6].loadFromPath("/m_preview_06.png");
        previews[7] = previews[7] != null && previews[7].loaded ? previews[7] : (previews[7] == null ? new TiledTexture() : previews[7]);
        previews[7].loadFromPath("/m_preview_07.png");
        previews[8] = previews[8] != null && previews[8].loaded ? previews[8] : (previews[8] == null ? new TiledTexture() : previews[8]);
        previews[8].loadFromPath("/m_preview_08.png");
        previews[9] = previews[9] != null && previews[9].loaded ? previews[9] : (previews[9] == null ? new TiledTexture() : previews[9]);
        previews[9].loadFromPath("/m_preview_09.png");
        previews[10] = previews[10] != null && previews[10].loaded ? previews[10] : (previews[10] == null ? new TiledTexture() : previews[10]);
        previews[10].loadFromPath("/m_preview_10.png");
        previews[11] = previews[11] != null && previews[11].loaded ? previews[11] : (previews[11] == null ? new TiledTexture() : previews[11]);
        previews[11].loadFromPath("/m_preview_11.png");
        previews[12] = previews[12] != null && previews[12].loaded ? previews[12] : (previews[12] == null ? new TiledTexture() : previews[12]);
        previews[12].loadFromPath("/m_preview_12.png");
        previews[13] = previews[13] != null && previews[13].loaded ? previews[13] : (previews[13] == null ? new TiledTexture() : previews[13]);
        previews[13].loadFromPath("/m_preview_13.png");
        previews[14] = previews[14] != null && previews[14].loaded ? previews[14] : (previews[14] == null ? new TiledTexture() : previews[14]);
        previews[14].loadFromPath("/m_preview_14.png");
        previews[15] = previews[15] != null && previews[15].loaded ? previews[15] : (previews[15] == null ? new TiledTexture() : previews[15]);
        previews[15].loadFromPath("/m_preview_15.png");
        this.starRanksImage = this.starRanksImage != null && this.starRanksImage.loaded ? this.starRanksImage : (this.starRanksImage == null ? new TiledTexture() : this.starRanksImage);
        this.starRanksImage.loadFromPath("/m_star_ranks.png");
        this.infoButtonImage = this.infoButtonImage != null && this.infoButtonImage.loaded ? this.infoButtonImage : (this.infoButtonImage == null ? new TiledTexture() : this.infoButtonImage);
        this.infoButtonImage.loadFromPath("/m_info_btn.png");
        this.popupFrameImage = this.popupFrameImage != null && this.popupFrameImage.loaded ? this.popupFrameImage : (this.popupFrameImage == null ? new TiledTexture() : this.popupFrameImage);
        this.popupFrameImage.loadFromPath("/m_frame_popups.png");
        this.infoTableImage = this.infoTableImage != null && this.infoTableImage.loaded ? this.infoTableImage : (this.infoTableImage == null ? new TiledTexture() : this.infoTableImage);
        this.infoTableImage.loadFromPath("/m_info_table.png");
        this.actionButtonImage = this.actionButtonImage != null && this.actionButtonImage.loaded ? this.actionButtonImage : (this.actionButtonImage == null ? new TiledTexture() : this.actionButtonImage);
        this.actionButtonImage.loadFromPath("/m_action_btn.png");
    }

    /**
     * Frees the tiles of every texture the screen owns, including topDecorImage, but keeps the
     * objects so loadImages can reuse them. The null checks cover textures never created, such as
     * topDecorImage when the portrait list was never drawn.
     */
    public final void releaseImages() {
        if (this.gameButtonImage != null) {
            this.gameButtonImage.releaseTiles();
        }
        if (this.glareImage != null) {
            this.glareImage.releaseTiles();
        }

        TiledTexture[] previews = this.previewImages;
        TiledTexture sprite = previews[0];
        if (sprite != null) {
            sprite.releaseTiles();
        }
        if (previews[1] != null) {
            previews[1].releaseTiles();
        }
        if (previews[2] != null) {
            previews[2].releaseTiles();
        }
        if (previews[3] != null) {
            previews[3].releaseTiles();
        }
        if (previews[4] != null) {
            previews[4].releaseTiles();
        }
        if (previews[5] != null) {
            previews[5].releaseTiles();
        }
        if (previews[6] != null) {
            previews[6].releaseTiles();
        }
        if (previews[7] != null) {
            previews[7].releaseTiles();
        }
        if (previews[8] != null) {
            previews[8].releaseTiles();
        }
        if (previews[9] != null) {
            previews[9].releaseTiles();
        }
        if (previews[10] != null) {
            previews[10].releaseTiles();
        }
        if (previews[11] != null) {
            previews[11].releaseTiles();
        }
        if (previews[12] != null) {
            previews[12].releaseTiles();
        }
        if (previews[13] != null) {
            previews[13].releaseTiles();
        }
        if (previews[14] != null) {
            previews[14].releaseTiles();
        }
        if (previews[15] != null) {
            previews[15].releaseTiles();
        }
        if (this.starRanksImage != null) {
            this.starRanksImage.releaseTiles();
        }
        if (this.infoButtonImage != null) {
            this.infoButtonImage.releaseTiles();
        }
        if (this.topDecorImage != null) {
            this.topDecorImage.releaseTiles();
        }
        if (this.popupFrameImage != null) {
            this.popupFrameImage.releaseTiles();
        }
        if (this.infoTableImage != null) {
            this.infoTableImage.releaseTiles();
        }
        if (this.actionButtonImage != null) {
            this.actionButtonImage.releaseTiles();
        }
    }
}
