/*
 * Runs the in-game pause or play menu drawn over the board. update is the per-frame entry: it
 * zooms the overlay about the board centre over 300 ms, then lays out and draws one of two boards.
 * When getValue(34) is 2 it draws a wider board with a row of three suggested entries chosen by
 * pickRandomCells; otherwise it calls drawPanel, drawPauseMenu and drawHomeButtons in that order,
 * each reading sizes the previous one stored in fields. open and dismiss reset the animation by
 * zeroing startTime, and finishTransition clears the menu-open flag and runs any pending restart
 * once the menu closes. Textures load lazily while drawing, and recycleImages releases them.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Displays the pause/play menu overlay.
 */
public final class MenuScreen {
    /** True if the screen is currently animating in or out. */
    public boolean animating;
    /** True if the animation is reversing (closing). */
    public boolean closing;
    /** Uptime in milliseconds when the current animation started. */
    public int startTime;
    public TiledTexture decorOne;
    public TiledTexture decorTwo;
    public TiledTexture settingsButton;
    public TiledTexture shopButton;
    public TiledTexture wallpaper;
    public TiledTexture frame;
    public TiledTexture border;
    /**
     * Horizontal centre of the left column (Resume, title, and in the wide layout every menu
     * button). Both layouts recompute it each frame before use.
     */
    public int buttonCenterX;
    /**
     * Horizontal centre of the right column: the Restart/New Game/Main Menu stack in the compact
     * landscape layout, the suggestion header and row in the wide layout, and the right-hand
     * button column in wide portrait.
     */
    public int enjoyCenterX;
    /**
     * Board size in pixels, recomputed every frame from the screen size. update also reads the
     * previous frame's value as the zoom pivot before recomputing it.
     */
    public int boardWidth;
    public int boardHeight;
    /**
     * Landscape-only vertical offset from the board top, set by drawPauseMenu. drawHomeButtons
     * places its row there, and it bounds the space the three menu buttons are centred in.
     */
    public int menuTop;
    /**
     * Height of the bottom round-button row. The button widths are derived from it through the
     * settings button texture's aspect ratio.
     */
    public int buttonHeight;
    /**
     * Height of one menu button, set by drawPauseMenu or by the wide layout. drawHomeButtons reads
     * it as an input to its side margin.
     */
    public int buttonSize;
    /**
     * Top-left corner of the board on screen. It centres the board horizontally in the screenWidth
     * field and vertically in the game's screen height.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Distance from the lowest menu button to the board's bottom edge. In portrait the bottom
     * button row is centred in this gap, so the method that sets it must run before the row is
     * drawn.
     */
    public int bottomOffset;
    public TiledTexture leaderboardFill;
    public TiledTexture leaderboardStroke;
    /**
     * Frame scale in 14-bit fixed point (16384 means 1.0). Every frame inset below is computed
     * from it and the frame texture height.
     */
    public int scale;
    /**
     * defaultSpeed as it was before the last selectSlot. The third round button is highlighted
     * when that bit of achievements2 is set.
     */
    public int previousState;
    /**
     * Weights for the third suggestion, indexed as weights[current defaultSpeed][candidate]. The
     * evenWeights default makes that pick uniform among the remaining candidates.
     */
    public byte[][] weights = evenWeights();
    /** The three entries shown under "You may also enjoy:". */
    public int[] picks = new int[3];
    /**
     * Copy of the game's screen width taken by update each frame. drawPanel centres the board with
     * this field, so update must set it first.
     */
    public int screenWidth;
    /**
     * Set when an opening animation starts and cleared the first time it completes. This makes
     * gdprState.showIfRequired run once per opening rather than every frame.
     */
    public boolean wasAnimating;
    /** True while the new-game confirmation is shown. */
    public boolean confirmShown;
    /** The level option that was current when the menu opened. */
    public SolverState selectedSlot;

    /**
     * Ends the menu: it clears rules.menuOpen and, in the wide layout, clears row 2 of the game.
     * restartRequested is reset before board.restart runs, so a restart requested once is
     * performed once.
     */
    public static void finishTransition() {
        GameState g = GS60_Android_Main.game;
        g.rules.menuOpen = false;
        if (g.getValue(34) == 2) {
            GS60_Android_Main.game.clearRow(2);
        }
        // Restart (50010) deals the same cards again once the menu has closed.
        if (g.restartRequested) {
            g.restartRequested = false;
            g.board.restart();
        }
    }

    /**
     * Closes the in-game menu at once, without the closing animation, before a command leaves
     * the board (new deal, exit, unlocked slot).
     */
    public static void dismiss() {
        // Resets the animation flags and zeroes startTime so the next open begins a fresh
        // animation, clears the confirmation dialog, and then closes immediately through
        // finishTransition.
        MenuScreen menu = GS60_Android_Main.game.inGameMenu;
        menu.closing = false;
        menu.animating = false;
        menu.confirmShown = false;
        menu.startTime = 0;
        finishTransition();
    }

    /** Opens the in-game menu with its opening animation, showing the current level option. */
    public static void open() {
        // Zeroing startTime makes the next update treat this frame as the start of a new 300 ms
        // opening animation. closing is cleared so the zoom grows instead of shrinking.
        GameState app = GS60_Android_Main.game;
        MenuScreen menu = app.inGameMenu;
        menu.closing = false;
        menu.startTime = 0;
        app.rules.menuOpen = true;
        menu.selectedSlot = app.currentSlot;
    }

    /** Picks three distinct entries, other than the current one, for the suggestion row. */
    public final void pickRandomCells() {
        // Seeds a 64-bit state with uptime in the high 32 bits and wall-clock seconds in the low
        // 32 bits. The state must not be zero, or the xorshift steps below would keep it zero.
        long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
        // deck is a permutation of 0 to 15 that later scans walk in a random order.
        int[] deck = new int[16];
        for (int i = 0; i < 16; i++) deck[i] = i;

        // Shuffle with an xorshift generator
        for (int i = 0; i < 16; i++) {
            // Each xorshift step (shifts 12, 25, 27) is followed by a 64-bit multiply; the low 31
            // bits of the product modulo 16 give an index from 0 to 15.
            seed ^= seed >> 12;
            seed ^= seed << 25;
            seed ^= seed >> 27;
            int j = (0x7fffffff & (int) ((seed * 2685821657736338717L))) % 16;
            int tmp = deck[j];
            deck[j] = deck[i];
            deck[i] = tmp;
        }

        // picked keeps the three suggestions distinct; the current entry (defaultSpeed) is
        // excluded from every pass.
        boolean[] picked = new boolean[16];
        for (int n = 0; n < 3; n++) {
            seed ^= seed >> 12;
            seed ^= seed << 25;
            seed ^= seed >> 27;
            // start is a random position in deck from which the circular scans begin. It moves on
            // one position when it equals defaultSpeed; for example 5 becomes 6 and 15 wraps to 0.
            int start = (0x7fffffff & (int) ((seed * 2685821657736338717L))) % 16;
            if (start == GS60_Android_Main.game.defaultSpeed) {
                start = (start + 1) % 16;
            }
            int best = -1;
            int bestCards = 0;
            // First preference: among entries that are not done, take the one with the highest
            // positive foundationCounts value. On a tie the first one met from start wins, and if
            // every eligible count is 0, best stays -1.
            for (int j = start; j < start + 16; j++) {
                int card = deck[j % 16];
                if (!picked[card] && card != GS60_Android_Main.game.defaultSpeed
                        && !GS60_Android_Main.game.achievements3.doneFlags[card + 1]) {
                    // The achievements3 arrays are indexed with card + 1, so they need at least 17
                    // slots. The drawing code likewise passes cell + 1 to drawGameBlock.
                    int cards = GS60_Android_Main.game.achievements3.foundationCounts[card + 1];
                    if (cards > bestCards) {
                        bestCards = cards;
                        best = card;
                    }
                }
            }
            if (best >= 0) {
                picked[best] = true;
                picks[n] = best;
            } else {
                // For the first two picks, take a done entry or one whose stored time is within cacheTtl
                if (n < 2) {
                    // Second preference, for the first two picks only: the first entry from start
                    // that is done. It also accepts an entry that is not done, has
                    // foundationCounts of 0, and a cardScores timestamp other than 0 or -1 that is
                    // less than cacheTtl seconds old.
                    for (int j = start; j < start + 16; j++) {
                        int card = deck[j % 16];
                        if (card != GS60_Android_Main.game.defaultSpeed && !picked[card]) {
                            if (!GS60_Android_Main.game.achievements3.doneFlags[card + 1]) {
                                if (GS60_Android_Main.game.achievements3.foundationCounts[card + 1] != 0) continue;
                                int score = GS60_Android_Main.game.cardScores[card];
                                if (score == -1 || score == 0) continue;
                                // cardScores is compared with the current Unix time in seconds.
                                // With cacheTtl 3600, a score stored 600 seconds ago passes and
                                // one stored 4000 seconds ago is skipped.
                                if ((int) (System.currentTimeMillis() / 1000L) - GS60_Android_Main.game.cardScores[card] >= GS60_Android_Main.game.cacheTtl) continue;
                            }
                            best = card;
                            break;
                        }
                    }
                    if (best >= 0) {
                        picked[best] = true;
                        picks[n] = best;
                        continue;
                    }
                }
                // Fill with random weighted pick
                if (n >= 2) {
                    // Weighted random selection using the weights row of the current entry
                    int totalWeight = 0;
                    // Sums the current entry's weight row over candidates that are neither current
                    // nor picked. totalWeight must be positive before the modulo below; with
                    // evenWeights and two picks made it is 13.
                    for (int card = 0; card < 16; card++) {
                        int mapped = deck[card];
                        if (mapped != GS60_Android_Main.game.defaultSpeed && !picked[mapped]) {
                            totalWeight += weights[GS60_Android_Main.game.defaultSpeed][mapped];
                        }
                    }
                    seed ^= seed >> 12;
                    seed ^= seed << 25;
                    seed ^= seed >> 27;
                    // threshold is a value from 0 to totalWeight minus 1, and the first candidate
                    // whose running sum exceeds it is taken. With weights 1, threshold 4 selects
                    // the fifth remaining candidate in deck order.
                    int threshold = (0x7fffffff & (int) ((seed * 2685821657736338717L))) % totalWeight;
                    int running = 0;
                    for (int card = 0; card < 16; card++) {
                        int mapped = deck[card];
                        if (mapped != GS60_Android_Main.game.defaultSpeed && !picked[mapped]) {
                            running += weights[GS60_Android_Main.game.defaultSpeed][mapped];
                            if (running > threshold) {
                                picked[mapped] = true;
                                picks[n] = mapped;
                                break;
                            }
                        }
                    }
                } else {
                    // Last resort for the first two picks: the first unpicked, non-current entry
                    // from start. It always succeeds, because at most one entry is picked at this
                    // point.
                    for (int j = start; j < start + 16; j++) {
                        int card = deck[j % 16];
                        if (card != GS60_Android_Main.game.defaultSpeed && !picked[card]) {
                            picked[card] = true;
                            picks[n] = card;
                            break;
                        }
                    }
                }
            }
        }
    }

    /** Lays out and draws the menu board: wallpaper, frame and border. */
    public final void drawPanel() {
        // Compact layout: sizes the board, loads its textures, then draws wallpaper, frame and
        // border. The sizes stored in fields are read afterwards by drawPauseMenu and
        // drawHomeButtons.
        GameState g = GS60_Android_Main.game;
        int w = g.screenWidth;
        int h = g.screenHeight;

        // Calculate panel dimensions
        boolean landscape = w > h;
        if (landscape) {
            // Landscape: the board takes 540/640 of the screen height at an 850:540 aspect, capped
            // at 850/960 of the width. For example 1920x1080 gives 911 by 1433, under the 1700
            // cap.
            boardHeight = h * 540 / 640;
            boardWidth = boardHeight * 850 / 540;
            if (boardWidth > w * 850 / 960) {
                boardWidth = w * 850 / 960;
                boardHeight = boardWidth * 540 / 850;
            }
        } else {
            // Compares the long side to the short side in 14-bit fixed point. 22937 is about 1.4,
            // so screens narrower than 1:1.4 get a board 691/768 of the width, and others get
            // 490/768.
            boolean squarish = h > w ? (h << 14) / w > 22937 : (w << 14) / h > 22937;
            boardWidth = squarish ? w * 691 / 768 : w * 490 / 768;
            boardHeight = boardWidth * 643 / 490;
        }

        offsetX = (screenWidth - boardWidth) / 2;
        offsetY = (h - boardHeight) / 2;

        // Load textures
        if (wallpaper == null || !wallpaper.loaded) {
            if (wallpaper == null) wallpaper = new TiledTexture();
            wallpaper.loadFromPath("/m2_wallpaper_pattern_1.png");
        }
        if (frame == null || !frame.loaded) {
            if (frame == null) frame = new TiledTexture();
            frame.loadFromPath("/m2__pregame_frame.png");
        }
        if (border == null || !border.loaded) {
            if (border == null) border = new TiledTexture();
            border.loadFromPath("/m2__pregame_border.png");
        }

        // Frame scale from the smaller screen side
        boolean landscape2 = g.screenWidth > g.screenHeight;
        // Scale in fixed point is 128 × short side / frame width / 768, in 14-bit fixed point. A
        // 1080-pixel short side with a 120-pixel frame gives 24576, which is 1.5.
        scale = landscape2 ? (128 * g.screenHeight / frame.width << 14) : (128 * g.screenWidth / frame.width << 14);
        scale /= 768;

        // Draw wallpaper clipped to board
        SpriteRenderer r = g.graphics;
        // The wallpaper is clipped inside an inset of frame.height/6 scaled by scale: 30 pixels
        // for a 120-pixel frame at 1.5. This keeps it inside the frame edges.
        r.setClip(offsetX + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                offsetY + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                boardWidth - 2 * ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                boardHeight - 2 * ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14), 1);
        g.clearColor = 16767157;
        g.drawQuad(offsetX, offsetY, boardWidth, boardHeight);

        // Tile wallpaper
        int tileScale = ((boardWidth - 1) / 12 << 14) / wallpaper.width;
        r.applyTransform(tileScale, tileScale, offsetX << 14, offsetY << 14, 0);
        int tileW = (int) (((boardWidth << 14) * (268435456L / tileScale)) >> 14) >> 14;
        int tileH = (int) (((boardHeight << 14) * (268435456L / tileScale)) >> 14) >> 14;
        GS60_Android_Main.game.graphics.drawTexture(wallpaper,
                offsetX << 14, offsetY << 14,
                offsetX + tileW << 14, offsetY << 14,
                offsetX << 14, offsetY + tileH << 14,
                offsetX + tileW << 14, offsetY + tileH << 14,
                0, 0, tileW << 14, tileH << 14, 16572619);
        // Pops the tile transform applied above and then lifts the clip, so the frame and border
        // are drawn unclipped and unscaled.
        r.popMatrix();
        r.clearClip();

        // Draw frame and border
        g.drawStretched(frame, offsetX, offsetY, boardWidth, boardHeight,
                frame.width, frame.height, frame.width / 3, frame.height / 3, 1, 16552822, scale);
        g.drawStretched(border, offsetX, offsetY, boardWidth, boardHeight,
                border.width, border.height, border.width / 3, border.height / 3, 1, 16777215, scale);

        // Queues a full-screen region under 50001 and then the board region under 0, the same pair
        // the wide layout queues.
        GS60_Android_Main.game.graphics.clipAndQueue(0, 0, g.screenWidth, g.screenHeight, 50001, 24);
        GS60_Android_Main.game.graphics.clipAndQueue(offsetX, offsetY, boardWidth, boardHeight, 0, 24);
    }

    /** Draws the row of round buttons at the bottom of the board. */
    public final void drawHomeButtons() {
        // Needs settingsButton loaded before its width and height are used for the button aspect
        // ratio below.
        if (settingsButton == null || !settingsButton.loaded) {
            if (settingsButton == null) settingsButton = new TiledTexture();
            settingsButton.loadFromPath("/m2_home_settings_button.png");
        }
        if (shopButton == null || !shopButton.loaded) {
            if (shopButton == null) shopButton = new TiledTexture();
            shopButton.loadFromPath("/m2_home_shop_button.png");
        }

        // The count must match the condition guarding the optional fifth button further down,
        // otherwise the spacing would not end the row at the right margin.
        int numButtons = 4;
        if (GS60_Android_Main.game.getValue(6) > 0 && GS60_Android_Main.game.achievements3.bonusEnabled
                && GS60_Android_Main.game.achievements3.stickerJson != null) {
            numButtons = 5;
        }

        boolean landscape = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
        int sideMargin;
        if (landscape) {
            int qrBorder = (int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14;
            // In landscape the margin comes from buttonSize and the frame inset, where buttonSize
            // is set by drawPauseMenu earlier in the same frame.
            sideMargin = androidx.compose.ui.input.pointer.OffsetMath.addScaled(buttonSize, 7, 98, qrBorder * 11 / 10);
        } else {
            sideMargin = ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14) * 11 / 10;
        }
        int innerWidth = boardWidth - 2 * sideMargin;
        int btnH = buttonHeight;
        int btnW = btnH * settingsButton.width / settingsButton.height;
        // Spreads the buttons so the first starts at the left margin and the last ends at the
        // right one. An inner width of 1000 with four 160-pixel buttons gives a spacing of 120.
        int spacing = (innerWidth - btnW * numButtons) / (numButtons - 1);
        int startX = offsetX + sideMargin;
        int startY;
        if (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) {
            startY = offsetY + menuTop;
        } else {
            // Portrait centres the row between the bottom of the Main Menu button (bottomOffset
            // from the board bottom) and the frame's lower inset (frame.height × 28/120 scaled).
            // addScaled then adjusts that by btnH.
            startY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(btnH, 5, 86,
                    offsetY + boardHeight - (bottomOffset + btnH
                            + ((int) ((long) (frame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2);
        }

        // Button 1 (button 9)
        GS60_Android_Main.game.drawImage(startX, startY, btnW, btnH, startX, startY, btnW, btnH,
                50010, 200, 0);
        // Each button is drawn as drawImage, then drawButton or a texture, then popMatrix. Any
        // added button needs the same popMatrix so the renderer's matrix stack stays balanced.
        GS60_Android_Main.game.drawButton(9, startX, false, startY, btnW, btnH, 16384);
        GS60_Android_Main.game.graphics.popMatrix();
        startX += spacing + btnW;

        // Button 2 (button 10)
        GS60_Android_Main.game.drawImage(startX, startY, btnW, btnH, startX, startY, btnW, btnH,
                50011, 200, 0);
        GS60_Android_Main.game.drawButton(10, startX, false, startY, btnW, btnH, 16384);
        GS60_Android_Main.game.graphics.popMatrix();
        startX += spacing + btnW;

        // Button 3 (button 7)
        GS60_Android_Main.game.drawImage(startX, startY, btnW, btnH, startX, startY, btnW, btnH,
                50008, 200, 0);
        // Tests bit previousState of achievements2; previousState is the entry selectSlot last
        // switched away from.
        boolean haveAchievement = (GS60_Android_Main.game.achievements2 >> previousState & 1) == 1;
        GS60_Android_Main.game.drawButton(7, startX, haveAchievement, startY, btnW, btnH, 16384);
        GS60_Android_Main.game.graphics.popMatrix();

        // Optional button (button 2), only when getValue(6) > 0 and achievements3 has sticker data
        if (GS60_Android_Main.game.getValue(6) > 0
                && GS60_Android_Main.game.achievements3.bonusEnabled
                && GS60_Android_Main.game.achievements3.stickerJson != null) {
            startX += spacing + btnW;
            GS60_Android_Main.game.drawImage(startX, startY, btnW, btnH, startX, startY, btnW, btnH,
                    50007, 200, 0);
            GS60_Android_Main.game.drawButton(2, startX, GS60_Android_Main.game.achievements3.dirty2, startY, btnW, btnH, 16384);
            GS60_Android_Main.game.graphics.popMatrix();
        }

        // Last button
        startX += spacing + btnW;
        GS60_Android_Main.game.drawImage(startX, startY, btnW, btnH, startX, startY, btnW, btnH,
                50005, 200, 0);
        // Draw settings icon on the last button
        GS60_Android_Main.game.graphics.drawTexture(settingsButton,
                startX << 14, startY << 14,
                startX + btnW << 14, startY << 14,
                startX << 14, startY + btnH << 14,
                startX + btnW << 14, startY + btnH << 14,
                0, 0, settingsButton.width << 14, settingsButton.height << 14, 16777215);
        GS60_Android_Main.game.graphics.popMatrix();
    }

    /** Draws the title, the Resume button with its decorations and the three menu buttons. */
    public final void drawPauseMenu() {
        // Sizes the compact layout and stores buttonSize, buttonHeight, menuTop and bottomOffset,
        // which drawHomeButtons reads afterwards. It must run after drawPanel, which sets the
        // board size, offsets and frame scale.
        if (settingsButton == null || !settingsButton.loaded) {
            if (settingsButton == null) settingsButton = new TiledTexture();
            settingsButton.loadFromPath("/m2_home_settings_button.png");
        }

        int sw = GS60_Android_Main.game.screenWidth;
        int sh = GS60_Android_Main.game.screenHeight;
        int titleGap;
        int titleHeight;
        int headerPad;
        int titleX;
        int resumeH;
        int titleY;
        int resumeW;
        int resumeGap;
        int buttonW;
        int spacing;
        int aspect;

        boolean landscape = sw > sh;
        if (landscape) {
            // Landscape proportions are taken from a board designed 540 high: Resume is 100 by
            // 300, menu buttons 96 by 260. The three-button column sits right of Resume.
            resumeH = boardHeight * 100 / 540;
            resumeW = resumeH * 300 / 100;
            buttonSize = boardHeight * 96 / 540;
            buttonW = buttonSize * 260 / 96;
            aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
            int threeButtons = buttonSize * 3;
            spacing = threeButtons / 96;
            titleGap = buttonSize * 74 / 96;
            titleHeight = buttonSize * 75 / 96;
            aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
            buttonHeight = buttonSize * 163 / 96;
            // menuTop is 347/540 of the board height for screens up to about 1:1.4 and 357/540 for
            // longer ones.
            menuTop = boardHeight * ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? 347 : 357) / 540;
            headerPad = buttonHeight * 24 / 172;
            int margin = buttonHeight * 31 / 172;
            buttonCenterX = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardWidth, 266, 850, offsetX);
            int frameInset = (int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14;
            enjoyCenterX = offsetX + boardWidth - frameInset * 11 / 10 - margin - buttonW / 2;
            titleX = buttonCenterX - boardWidth / 2;
            // Centres the three-button stack, plus half of headerPad, between the frame's top
            // inset and menuTop. The title's centre lines up with the first button's centre.
            int top = (menuTop - threeButtons - spacing * 2 + headerPad + frameInset) / 2 + offsetY;
            titleY = buttonSize / 2 + top - titleHeight / 2;
            resumeGap = 0;
        } else {
            // Portrait proportions are taken from a board designed 643 high, with everything in
            // one centred column: title, Resume, then Restart, New Game and Main Menu.
            resumeH = boardHeight * 85 / 643;
            resumeW = resumeH * 231 / 85;
            buttonSize = boardHeight * 73 / 643;
            buttonW = buttonSize * 210 / 73;
            spacing = buttonSize * 8 / 73;
            resumeGap = buttonSize * 29 / 73;
            titleGap = buttonSize * 40 / 73;
            titleHeight = buttonSize * 57 / 73;
            aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
            buttonHeight = buttonSize * 230 / 134;
            titleX = offsetX;
            // available is the board height left after every portrait element and gap, and part of
            // it is placed above the title.
            int available = boardHeight - spacing * 2 - titleGap - resumeGap - titleHeight - buttonSize * 3 - resumeH;
            aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
            titleY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(available, 35, 100, offsetY) - titleHeight / 3;
            headerPad = 0;
        }

        // Draw menu title
        GS60_Android_Main.game.textColors.set(6179377, 6244151);
        String title = "Pause Menu";
        if (GS60_Android_Main.game.getValue(36) == 1) title = "Pause Menu";
        else if (GS60_Android_Main.game.getValue(36) == 2) title = "Play Menu";
        // The label box is boardWidth wide. In landscape titleX starts half that width left of
        // buttonCenterX, so the box is centred on the left column.
        GS60_Android_Main.game.drawLabel(title, titleX, titleY, boardWidth, titleHeight, 1);

        int x;
        int y;
        boolean l2 = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
        if (l2) {
            y = Geometry.Align.byFraction(boardHeight, resumeH, 44, 100, offsetY);
            x = buttonCenterX - resumeW / 2;
        } else {
            y = titleHeight + titleGap + titleY;
            x = Geometry.Align.byDivisor(boardWidth, resumeW, 2, offsetX);
        }

        // Thin dividers sit above and below Resume, a sixth of its height away; in portrait they
        // are 10/9 as wide as the button.
        GS60_Android_Main.game.drawDivider(x + resumeW / 2, y - resumeH / 6, l2 ? resumeW : resumeW * 10 / 9, 16552822, true);
        GS60_Android_Main.game.drawDivider(x + resumeW / 2, y + resumeH + resumeH / 6, l2 ? resumeW : resumeW * 10 / 9, 16552822, false);

        // Draw Resume button
        GS60_Android_Main.game.textColors.set(0, 6178615);
        GS60_Android_Main.game.drawPrimaryButton("Resume", 50000, 100, x, y, resumeW, resumeH, resumeW * 9 / 10, resumeH * 55 / 100, 0);
        // adsRemovedWidth is set to Resume's id 50000 here and to 1100 when the confirmation is
        // shown. update sets it back to 0 at the start of each frame.
        GS60_Android_Main.game.adsRemovedWidth = 50000;

        // Draw decorations beside the Resume button
        if (decorOne == null || !decorOne.loaded) {
            if (decorOne == null) decorOne = new TiledTexture();
            decorOne.loadFromPath("/m2_decor_1.png");
        }
        if (decorTwo == null || !decorTwo.loaded) {
            if (decorTwo == null) decorTwo = new TiledTexture();
            decorTwo.loadFromPath("/m2_decor_2.png");
        }

        boolean corner = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
        int cornerW = (corner ? resumeW * 56 : resumeW * 66) / 231;
        int cornerH = decorOne.height * cornerW / decorOne.width;
        // Centres the first decoration between the frame's left inset and Resume's left edge:
        // (left bound + x) / 2 minus half its width.
        int t1X = (offsetX + x - cornerW + ((int) ((long) (frame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
        int t1Y = Geometry.Align.byDivisor(resumeH, cornerH, 2, y);

        GS60_Android_Main.game.graphics.drawTexture(decorOne,
                t1X << 14, t1Y << 14,
                t1X + cornerW << 14, t1Y << 14,
                t1X << 14, t1Y + cornerH << 14,
                t1X + cornerW << 14, t1Y + cornerH << 14,
                0, 0, decorOne.width << 14, decorOne.height << 14, 4598553);

        // The second decoration shares the first one's width but keeps its own aspect ratio for
        // the height.
        int cornerH2 = decorTwo.height * cornerW / decorTwo.width;
        int t2Y = Geometry.Align.byDivisor(resumeH, cornerH2, 2, y);
        // Landscape mirrors the first decoration about buttonCenterX. Portrait centres it between
        // Resume's right edge and the frame's right inset.
        int t2X = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight
                ? buttonCenterX - t1X + buttonCenterX - cornerW
                : (offsetX + boardWidth + x + resumeW - cornerW
                - ((int) ((long) (frame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;

        GS60_Android_Main.game.graphics.drawTexture(decorTwo,
                t2X << 14, t2Y << 14,
                t2X + cornerW << 14, t2Y << 14,
                t2X << 14, t2Y + cornerH2 << 14,
                t2X + cornerW << 14, t2Y + cornerH2 << 14,
                0, 0, decorTwo.width << 14, decorTwo.height << 14, 4598553);

        // Draw Restart button
        if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
            x = enjoyCenterX - buttonW / 2;
            // Same centring formula as top in the landscape branch above, so Restart lines up with
            // the title row.
            y = (menuTop - buttonSize * 3 - spacing * 2 + headerPad
                    + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14)) / 2 + offsetY;
        } else {
            x = (screenWidth - buttonW) / 2;
            // Portrait continues the column: y still holds Resume's top, so Restart starts
            // resumeGap below Resume's bottom edge.
            y = resumeH + resumeGap + y;
        }
        GS60_Android_Main.game.drawMenuButton(50002, x, y, buttonW, buttonSize, buttonW * 85 / 100, buttonSize * 58 / 100, "Restart");

        // Draw New Game button
        y += buttonSize + spacing;
        GS60_Android_Main.game.drawMenuButton(50003, x, y, buttonW, buttonSize, buttonW * 85 / 100, buttonSize * 58 / 100, "New Game");

        // Draw Main Menu button
        y += buttonSize + spacing;
        GS60_Android_Main.game.drawMenuButton(50004, x, y, buttonW, buttonSize, buttonW * 85 / 100, buttonSize * 58 / 100, "Main Menu");

        // Stores the gap below Main Menu for drawHomeButtons. drawPauseMenu must therefore run
        // before it each frame.
        bottomOffset = offsetY + boardHeight - y - buttonSize;
    }

    /** Remembers the current defaultSpeed, switches to the given one and hands the pregameScreen to setCanvas. */
    public final void selectSlot(short player) {
        // previousState is updated before defaultSpeed changes, so drawHomeButtons can still test
        // the old entry's bit. The pregame screen's gameMode is set before setCanvas hands it
        // over.
        GS60_Android_Main.game.setPosition(4, 300, 0);
        previousState = GS60_Android_Main.game.defaultSpeed;
        GS60_Android_Main.game.defaultSpeed = player;
        GS60_Android_Main.game.pregameScreen.gameMode = 20;
        GS60_Android_Main.game.getValue(34);
        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.pregameScreen);
    }

    /** Main update/draw loop. Animates the menu in/out and dispatches to sub-screens. */
    public final void update() {
        // Per-frame resets: frameCount and adsRemovedWidth start at 0 and are set again only by
        // what this frame draws.
        GS60_Android_Main.game.fillScreen(128);
        GS60_Android_Main.game.frameCount = 0;
        GS60_Android_Main.game.adsRemovedWidth = 0;

        int currentTime = (int) SystemClock.uptimeMillis();
        animating = false;
        int elapsed;
        int zoom;

        // A startTime of 0, set by open or dismiss, marks the start of a new animation; this
        // frame's uptime becomes its start.
        if (startTime == 0) {
            wasAnimating = true;
            startTime = currentTime;
        }

        elapsed = currentTime - startTime;
        // A negative elapsed time, which happens when the int-cast uptime wraps around, restarts
        // the animation instead of jumping to its end.
        if (elapsed < 0) {
            startTime = currentTime;
            elapsed = 0;
        }

        if (elapsed < 300) {
            // Lowers maxFps to 16 if it is higher, for the 300 ms the animation runs.
            if (16 < GS60_Android_Main.game.maxFps) {
                GS60_Android_Main.game.maxFps = 16;
            }
            // zoom is a 14-bit fixed-point factor from easeValue. Closing mirrors it as 16384
            // minus the value, so the board shrinks over the same curve.
            zoom = GameState.easeValue(elapsed, 300, true);
            if (closing) zoom = 16384 - zoom;
            animating = true;
        } else {
            if (closing) {
                // The return comes before applyTransform and applyLayoutMode, so nothing on the
                // matrix stack or in the layout mode needs undoing.
                finishTransition();
                return;
            }
            if (wasAnimating) {
                wasAnimating = false;
                GS60_Android_Main.game.gdprState.showIfRequired();
            }
            zoom = 16384;
        }

        // The value returned here is handed back to applyLayoutMode at the end of the frame; every
        // path past this point must reach that call.
        int drawableHeight = GS60_Android_Main.game.applyLayoutMode(15, false);
        screenWidth = GS60_Android_Main.game.screenWidth;

        // The zoom pivots on the board centre from the previous frame's layout, because the board
        // is recomputed only after this transform is applied.
        GS60_Android_Main.game.graphics.applyTransform(zoom, zoom,
                (offsetX + boardWidth / 2) << 14,
                (offsetY + boardHeight / 2) << 14, 0);

        if (GS60_Android_Main.game.getValue(34) == 2) {
            // Layout with the suggestion row
            boolean landscape = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
            if (landscape) {
                // Wide layout: landscape uses a 1226:778 board on the same height and width limits
                // as drawPanel; portrait keeps drawPanel's width rule with a 530:705 aspect.
                boardHeight = GS60_Android_Main.game.screenHeight * 540 / 640;
                boardWidth = boardHeight * 1226 / 778;
                if (boardWidth > GS60_Android_Main.game.screenWidth * 850 / 960) {
                    boardWidth = GS60_Android_Main.game.screenWidth * 850 / 960;
                    boardHeight = boardWidth * 778 / 1226;
                }
            } else {
                int squarish = GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                        ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                        : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight;
                boardWidth = squarish > 22937 ? GS60_Android_Main.game.screenWidth * 691 / 768 : GS60_Android_Main.game.screenWidth * 490 / 768;
                boardHeight = boardWidth * 705 / 530;
            }
            offsetX = (screenWidth - boardWidth) / 2;
            offsetY = (GS60_Android_Main.game.screenHeight - boardHeight) / 2;

            if (wallpaper == null || !wallpaper.loaded) {
                if (wallpaper == null) wallpaper = new TiledTexture();
                wallpaper.loadFromPath("/m2_wallpaper_pattern_1.png");
            }
            if (frame == null || !frame.loaded) {
                if (frame == null) frame = new TiledTexture();
                frame.loadFromPath("/m2__pregame_frame.png");
            }
            if (border == null || !border.loaded) {
                if (border == null) border = new TiledTexture();
                border.loadFromPath("/m2__pregame_border.png");
            }

            scale = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight
                    ? (128 * GS60_Android_Main.game.screenHeight / frame.width << 14)
                    : (128 * GS60_Android_Main.game.screenWidth / frame.width << 14);
            scale /= 768;

            SpriteRenderer r = GS60_Android_Main.game.graphics;
            r.setClip(offsetX + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                    offsetY + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                    boardWidth - 2 * ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14),
                    boardHeight - 2 * ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14), 1);
            GS60_Android_Main.game.clearColor = 16767157;
            GS60_Android_Main.game.drawQuad(offsetX, offsetY, boardWidth, boardHeight);

            // The wallpaper repeats 12 times across in landscape and 10 times in portrait, using
            // the same tile arithmetic as drawPanel.
            int div = (boardWidth - 1) / (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 12 : 10);
            int tileScale = (div << 14) / wallpaper.width;
            r.applyTransform(tileScale, tileScale, offsetX << 14, offsetY << 14, 0);
            int tileW = (int) (((boardWidth << 14) * (268435456L / tileScale)) >> 14) >> 14;
            int tileH = (int) (((boardHeight << 14) * (268435456L / tileScale)) >> 14) >> 14;
            GS60_Android_Main.game.graphics.drawTexture(wallpaper,
                    offsetX << 14, offsetY << 14,
                    offsetX + tileW << 14, offsetY << 14,
                    offsetX << 14, offsetY + tileH << 14,
                    offsetX + tileW << 14, offsetY + tileH << 14,
                    0, 0, tileW << 14, tileH << 14, 16572619);
            r.popMatrix();
            r.clearClip();

            GS60_Android_Main.game.drawStretched(frame, offsetX, offsetY, boardWidth, boardHeight,
                    frame.width, frame.height, frame.width / 3, frame.height / 3, 1, 16552822, scale);
            GS60_Android_Main.game.drawStretched(border, offsetX, offsetY, boardWidth, boardHeight,
                    border.width, border.height, border.width / 3, border.height / 3, 1, 16777215, scale);
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 50001, 24);
            GS60_Android_Main.game.graphics.clipAndQueue(offsetX, offsetY, boardWidth, boardHeight, 0, 24);

            if (settingsButton == null || !settingsButton.loaded) {
                if (settingsButton == null) settingsButton = new TiledTexture();
                settingsButton.loadFromPath("/m2_home_settings_button.png");
            }

            boolean landscape2 = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
            int buttonW;
            int gap;
            if (landscape2) {
                // Landscape buttons are 92/1000 of the board width high at a 265:92 aspect. Column
                // centres and gaps come from a board designed 775 high.
                int totalHeight = boardWidth * 92 / 1000;
                buttonW = totalHeight * 265 / 92;
                buttonSize = totalHeight;
                gap = boardHeight * 8 / 705;
                buttonCenterX = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 240, 775, offsetX);
                enjoyCenterX = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 794, 775, offsetX);
            } else {
                int totalHeight = boardWidth * 143 / 1000;
                buttonW = totalHeight * 413 / 143;
                buttonSize = totalHeight;
                gap = boardHeight * 4 / 705;
                int qrBorder = (int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14;
                // Portrait puts two button columns in the inner width left after an inset of twice
                // the frame inset on each side, with three equal gaps. margin is the distance to
                // the left column's centre, mirrored for the right.
                int margin = buttonW / 2 + (boardWidth - qrBorder * 4 - buttonW * 2) / 3 + qrBorder * 2;
                buttonCenterX = offsetX + margin;
                enjoyCenterX = offsetX + boardWidth - margin;
            }

            int size = buttonSize * 58 / 100;
            if (landscape2) {
                if (leaderboardStroke == null || !leaderboardStroke.loaded) {
                    if (leaderboardStroke == null) leaderboardStroke = new TiledTexture();
                    leaderboardStroke.loadFromPath("/m2_leaderboard_outer_frame_stroke_color.png");
                }
                if (leaderboardFill == null || !leaderboardFill.loaded) {
                    if (leaderboardFill == null) leaderboardFill = new TiledTexture();
                    leaderboardFill.loadFromPath("/m2_leaderboard_outer_frame_fill_color.png");
                }
                // The leaderboard fill is drawn at alpha 96 behind the left column, and alpha
                // returns to 255 before the stroke so later drawing is opaque.
                GS60_Android_Main.game.graphics.alpha = 96;
                int panelW = boardHeight * 350 / 775;
                int panelH = boardHeight * 644 / 775;
                int panelX = buttonCenterX - panelW / 2;
                int panelY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 65, 775, offsetY);
                GS60_Android_Main.game.drawStretched(leaderboardFill, panelX, panelY, panelW, panelH,
                        leaderboardFill.width, leaderboardFill.height,
                        leaderboardFill.width / 3, leaderboardFill.height / 3, 1, 16777215, scale);
                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.drawStretched(leaderboardStroke, panelX, panelY, panelW, panelH,
                        leaderboardStroke.width, leaderboardStroke.height,
                        leaderboardStroke.width / 3, leaderboardStroke.height / 3, 1, 16777215, scale);
            }

            GS60_Android_Main.game.textColors.set(0, 6244151);
            String title = "Pause Menu";
            if (GS60_Android_Main.game.getValue(36) == 1) title = "Pause Menu";
            else if (GS60_Android_Main.game.getValue(36) == 2) title = "Play Menu";

            // Landscape puts the title over the left column and the suggestions header over the
            // right; portrait puts the title across the top and the header 312/705 down the board.
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                int titleX = buttonCenterX - buttonW / 2;
                int titleY = offsetY + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14);
                GS60_Android_Main.game.drawLabel(title, titleX,
                        androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 60, 775, titleY),
                        buttonW, buttonSize * 50 / 76, 1);
                GS60_Android_Main.game.textColors.set(0, 10183750);
                GS60_Android_Main.game.drawLabel("You may also enjoy:",
                        com.explorestack.protobuf.InsetMath.subtractScaled(boardHeight, 400, 775, enjoyCenterX),
                        androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 60, 775,
                                offsetY + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14)),
                        boardHeight * 800 / 775, buttonSize * 50 / 76, 1);
            } else {
                int titleX = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 10, 705, offsetX);
                int titleY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 25, 705,
                        offsetY + ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14));
                GS60_Android_Main.game.drawLabel(title, titleX, titleY,
                        com.explorestack.protobuf.InsetMath.subtractScaled(boardHeight, 20, 705, boardWidth),
                        boardWidth * 104 / 1000, 1);
                GS60_Android_Main.game.textColors.set(0, 10183750);
                GS60_Android_Main.game.drawLabel("You may also enjoy:", offsetX,
                        androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 312, 705, offsetY),
                        boardWidth, boardHeight * 41 / 705, 1);
            }

            int menuX;
            int menuY;
            // Landscape stacks Resume, Restart, New Game and Main Menu in the left column.
            // Portrait draws a 2×2 grid: Resume and Restart on the first row, New Game and Main
            // Menu on the second.
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                menuY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 192, 775, offsetY);
                menuX = buttonCenterX - buttonW / 2;
            } else {
                menuX = buttonCenterX - buttonW / 2;
                menuY = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 111, 705, offsetY);
            }

            GS60_Android_Main.game.textColors.set(0, 6178615);
            GS60_Android_Main.game.drawPrimaryButton("Resume", 50000, 100, menuX, menuY, buttonW, buttonSize, buttonW * 85 / 100, size, 0);
            GS60_Android_Main.game.adsRemovedWidth = 50000;

            // Only landscape moves down a row for Restart; portrait keeps menuY and switches to
            // the right column.
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                menuY += buttonSize + gap;
            } else {
                menuX = enjoyCenterX - buttonW / 2;
            }

            GS60_Android_Main.game.drawMenuButton(50002, menuX, menuY, buttonW, buttonSize, buttonW * 85 / 100, size, "Restart");

            // The column goes back to the left and the row moves down for New Game in both
            // orientations.
            menuX = buttonCenterX - buttonW / 2;
            menuY = gap + buttonSize + menuY;

            GS60_Android_Main.game.drawMenuButton(50003, menuX, menuY, buttonW, buttonSize, buttonW * 85 / 100, size, "New Game");

            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                menuY = gap + buttonSize + menuY;
            } else {
                menuX = enjoyCenterX - buttonW / 2;
            }

            GS60_Android_Main.game.drawMenuButton(50004, menuX, menuY, buttonW, buttonSize, buttonW * 85 / 100, size, "Main Menu");

            boolean l2 = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
            int infoX = l2 ? enjoyCenterX : offsetX + boardWidth / 2;
            int infoY = offsetY + ((l2 ? boardHeight * 493 / 775 : boardHeight * 295 / 705));
            GS60_Android_Main.game.drawDivider(infoX, infoY, l2 ? boardHeight * 404 / 775 : boardHeight * 287 / 705, 16552822, false);

            // Portrait alone draws a second divider, below the suggestion row; inside this branch
            // its ternaries always pick the portrait values.
            if (GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth) {
                infoX = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? enjoyCenterX : offsetX + boardWidth / 2;
                GS60_Android_Main.game.drawDivider(infoX, offsetY + (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? buttonW : boardHeight * 545 / 705),
                        GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? buttonW : boardHeight * 287 / 705, 16552822, true);
            }

            // Draw the suggestion row
            boolean l4 = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
            // bottomOffset here is a fixed share of the board height, which the portrait placement
            // of the button row below uses.
            bottomOffset = (l4 ? boardHeight * 36 : boardHeight * 150) / 705;
            int pickSize = l4 ? boardHeight * 233 / 775 : boardHeight * 144 / 705;
            int pickX = l4
                    ? com.explorestack.protobuf.InsetMath.subtractScaled(boardHeight, 354, 775, enjoyCenterX)
                    : com.explorestack.protobuf.InsetMath.subtractScaled(boardHeight, 225, 705, offsetX + boardWidth / 2);
            int pickY = l4
                    ? androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 203, 775, offsetY)
                    : androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 369, 705, offsetY);

            // Draws picks left to right. Each step is slightly wider than a cell (242 against 233
            // in landscape, 153 against 144 in portrait), leaving a small gap. picks must hold
            // values from 0 to 15.
            for (int i = 0; i < 3; i++) {
                int cell = picks[i];
                GS60_Android_Main.game.drawImage(pickX, pickY, pickSize, pickSize, pickX, pickY, pickSize, pickSize, cell + 50021, 100, 0);
                GS60_Android_Main.game.drawGameBlock(cell + 1, pickX, pickY, pickSize, pickSize, 0, 0, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 2);
                GS60_Android_Main.game.graphics.popMatrix();
                pickX += GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? boardHeight * 242 / 775 : boardHeight * 153 / 705;
            }

            // Draw the bottom button row for this layout
            if (settingsButton == null || !settingsButton.loaded) {
                if (settingsButton == null) settingsButton = new TiledTexture();
                settingsButton.loadFromPath("/m2_home_settings_button.png");
            }
            if (shopButton == null || !shopButton.loaded) {
                if (shopButton == null) shopButton = new TiledTexture();
                shopButton.loadFromPath("/m2_home_shop_button.png");
            }

            int numButtons = 4;
            if (GS60_Android_Main.game.getValue(6) > 0 && GS60_Android_Main.game.achievements3.bonusEnabled
                    && GS60_Android_Main.game.achievements3.stickerJson != null) {
                numButtons = 5;
            }

            boolean l3 = GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight;
            int btnWidth;
            int sideMargin;
            if (l3) {
                // Landscape fits the button row into the lower right area: 837/1226 of the board
                // width minus the frame inset and two margins, moved right by an addScaled offset.
                sideMargin = boardWidth * 30 / 1226;
                btnWidth = boardWidth * 837 / 1226 - ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14) - 2 * sideMargin;
                sideMargin = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardWidth, 393, 1226, sideMargin);
                buttonHeight = boardHeight * 207 / 775;
            } else {
                sideMargin = ((int) ((long) (frame.height * 20 / 120 << 14) * scale >> 14) >> 14) * 11 / 10;
                btnWidth = boardWidth - 2 * sideMargin;
                int aspect = GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                        ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                        : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight;
                buttonHeight = buttonSize * 240 / 134;
            }

            int bh = buttonHeight;
            int bw = bh * settingsButton.width / settingsButton.height;
            // Same spacing rule as drawHomeButtons; numButtons has to agree with the
            // optional-button condition further down.
            int sp = (btnWidth - bw * numButtons) / (numButtons - 1);
            int bx = offsetX + sideMargin;
            int by;
            if (l3) {
                by = androidx.compose.ui.input.pointer.OffsetMath.addScaled(boardHeight, 540, 775, offsetY);
            } else {
                by = androidx.compose.ui.input.pointer.OffsetMath.addScaled(bh, 5, 86,
                        offsetY + boardHeight - (bottomOffset + bh
                                + ((int) ((long) (frame.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2);
            }

            GS60_Android_Main.game.drawImage(bx, by, bw, bh, bx, by, bw, bh, 50010, 200, 0);
            GS60_Android_Main.game.drawButton(9, bx, false, by, bw, bh, 16384);
            GS60_Android_Main.game.graphics.popMatrix();
            bx += sp + bw;
            GS60_Android_Main.game.drawImage(bx, by, bw, bh, bx, by, bw, bh, 50011, 200, 0);
            GS60_Android_Main.game.drawButton(10, bx, false, by, bw, bh, 16384);
            GS60_Android_Main.game.graphics.popMatrix();
            bx += sp + bw;
            GS60_Android_Main.game.drawImage(bx, by, bw, bh, bx, by, bw, bh, 50008, 200, 0);
            GS60_Android_Main.game.drawButton(7, bx, (GS60_Android_Main.game.achievements2 >> previousState & 1) == 1, by, bw, bh, 16384);
            GS60_Android_Main.game.graphics.popMatrix();

            if (GS60_Android_Main.game.getValue(6) > 0
                    && GS60_Android_Main.game.achievements3.bonusEnabled
                    && GS60_Android_Main.game.achievements3.stickerJson != null) {
                bx += sp + bw;
                GS60_Android_Main.game.drawImage(bx, by, bw, bh, bx, by, bw, bh, 50007, 200, 0);
                GS60_Android_Main.game.drawButton(2, bx, GS60_Android_Main.game.achievements3.dirty2, by, bw, bh, 16384);
                GS60_Android_Main.game.graphics.popMatrix();
            }

            bx += sp + bw;
            GS60_Android_Main.game.drawImage(bx, by, bw, bh, bx, by, bw, bh, 50005, 200, 0);
            GS60_Android_Main.game.graphics.drawTexture(settingsButton,
                    bx << 14, by << 14,
                    bx + bw << 14, by << 14,
                    bx << 14, by + bh << 14,
                    bx + bw << 14, by + bh << 14,
                    0, 0, settingsButton.width << 14, settingsButton.height << 14, 16777215);
            GS60_Android_Main.game.graphics.popMatrix();
        } else {
            drawPanel();
            drawPauseMenu();
            drawHomeButtons();
        }

        // Draw any pending dialogs
        if (GS60_Android_Main.game.cardCursor >= 0) {
            GameState.showResumePrompt();
        } else if (confirmShown) {
            // py is the board's horizontal centre, passed to showConfirmDialog together with the
            // board width and a side margin of 7% in portrait or 6% otherwise.
            int py = offsetX + boardWidth / 2;
            StringBuffer sb = new StringBuffer(Short.MAX_VALUE);
            GS60_Android_Main.game.frameCount = 0;
            sb.setLength(0);
            String msg = sb.append("Are you sure you would like to start a new game? Starting a new game will reset your current win streak.").toString();
            int marginX = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? boardWidth * 7 / 100 : boardWidth * 6 / 100;
            GS60_Android_Main.game.showConfirmDialog(py, boardWidth, marginX, 1100, msg, 1101, 16384);
            GS60_Android_Main.game.adsRemovedWidth = 1100;
        }

        if (GS60_Android_Main.game.account.state != 0) {
            GS60_Android_Main.game.account.drawFrame5();
        }

        // Draw the loading spinner
        if (GS60_Android_Main.game.bannerShown) {
            // The spinner is an eighth of the board height and centred on the board.
            int spinSize = boardHeight / 8;
            GameState.drawRotatingSprite(GS60_Android_Main.game.spinnerImage,
                    offsetX + boardWidth / 2 - spinSize / 2,
                    offsetY + boardHeight / 2 - spinSize / 2,
                    spinSize, spinSize, 16777215);
        }

        if (GS60_Android_Main.game.leaderboardPending) {
            GS60_Android_Main.game.showLeaderboardUnavailable();
        }

        // Pops the zoom transform applied earlier in the frame, then restores the layout mode with
        // the value saved at the start.
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.applyLayoutMode(drawableHeight, true);
    }

    /** Releases the tiles of all loaded textures. */
    public final void recycleImages() {
        // Each texture is checked for null because all of them are created lazily on first draw,
        // and some are only created by one layout.
        if (decorOne != null) decorOne.releaseTiles();
        if (decorTwo != null) decorTwo.releaseTiles();
        if (settingsButton != null) settingsButton.releaseTiles();
        if (shopButton != null) shopButton.releaseTiles();
        if (wallpaper != null) wallpaper.releaseTiles();
        if (frame != null) frame.releaseTiles();
        if (border != null) border.releaseTiles();
        if (leaderboardFill != null) leaderboardFill.releaseTiles();
        if (leaderboardStroke != null) leaderboardStroke.releaseTiles();
    }

    /** No game is favoured as a suggestion: every other game weighs 1, the game itself 0. */
    private static byte[][] evenWeights() {
        // table[game][other] is 0 on the diagonal and 1 elsewhere, so the weighted pick never
        // chooses the current entry and treats all others alike.
        byte[][] table = new byte[16][16];
        for (int game = 0; game < 16; game++) {
            for (int other = 0; other < 16; other++) {
                table[game][other] = (byte) (game == other ? 0 : 1);
            }
        }
        return table;
    }
}
