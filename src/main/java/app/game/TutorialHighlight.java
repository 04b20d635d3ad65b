/*
 * Lays out, pages and draws a text box for tutorial hints over either the full screen or the rules
 * board area. render is called each frame: when the screen geometry changes or nothing is laid out
 * yet, it sizes the box, runs wrapText pages through layoutItems, and picks compact multi-page
 * mode or a single box fitted to the text height. onKey sets pending up or down flags that the
 * next render applies to selectedIndex, and it can remove the head of the game's eventQueue.
 * cursorPositions chains the pages, each page starting where the previous wrap stopped.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class TutorialHighlight {
    public boolean alternate;
    public int arrowY;
    public int bottomOffset;
    public int boxHeight;
    public int boxStyle;
    public int boxWidth;
    public int borderColor;
    public int cachedOriginX;
    public int cachedSize;
    public boolean compactMode;
    /**
     * Entry i holds the text position where page i starts; layoutItem writes entry i+1, and a
     * negative entry ends the page list, so the array must have room for one more than the page
     * count.
     */
    public int[] cursorPositions;
    public int fillColor;
    public int itemCount;
    public int layoutOriginYCache;
    public int marginX;
    public int marginY;
    public Font painter;
    public boolean pendingDown;
    public boolean pendingUp;
    /**
     * Page currently shown; -1 means layout is needed, which render checks on its next call.
     */
    public int selectedIndex;
    /**
     * Uptime millis of the last layout, used both to hold off key input and to gate drawing in
     * render.
     */
    public int startTime;
    public String text;
    public int textColor;
    public int unitSize;
    public int offsetX;
    public int offsetY;
    public int centerPad;
    public int dragCount;

    /**
     * cursorPositions must already be allocated, since slot 0 is written here; selectedIndex of -1
     * makes the next render lay the text out from scratch.
     */
    public final void init(int boxStyle, int unitSize, String text, boolean alternate) {
        this.text = text;
        dragCount = 0;
        this.alternate = alternate;
        startTime = 0;
        cursorPositions[0] = 0;
        selectedIndex = -1;
        pendingUp = false;
        pendingDown = false;
        this.boxStyle = boxStyle;
        borderColor = 5577226;
        fillColor = 16248023;
        textColor = 16777215;
        painter = GS60_Android_Main.game.backgroundPainter;
        cachedSize = 0;
        cachedOriginX = 0;
        layoutOriginYCache = 0;
        this.unitSize = unitSize;
    }

    /**
     * Lays out page after page without drawing, summing the game's wrapCount into offsetX and
     * lineBreakCount into offsetY, until wrapText stores a negative start for the next page;
     * itemCount ends as the number of pages.
     */
    public final void layoutItems() {
        offsetX = 0;
        itemCount = 0;
        offsetY = 0;
        do {
            layoutItem(itemCount++, false, false);
            int x = offsetX;
            GameState game = GS60_Android_Main.game;
            offsetX = x + game.wrapCount;
            offsetY += game.lineBreakCount;
        } while (cursorPositions[itemCount] >= 0);
    }

    /**
     * Wraps one page of text into the box, drawing it only when draw is true; reset starts
     * wrapping from -1 instead of the page's stored start, and the returned position becomes the
     * next page's start.
     */
    public final void layoutItem(int index, boolean draw, boolean reset) {
        int width = boxWidth;
        GameState game = GS60_Android_Main.game;
        // Border width is a third of the box texture width (width*40/120) in 14-bit fixed point;
        // with unitSize 16384 (1.0 in this format) and a texture 90 px wide, borderSize comes out
        // as 30.
        long border = game.bgTexture.width * 40 / 120 << 14;
        int unitSize = this.unitSize;
        long unit = unitSize;
        int borderSize = (int) (border * unit >> 14) >> 14;
        int textWidth = width - borderSize * 2;
        if (compactMode) {
            textWidth -= 6;
        }
        // 18.14 fixed-point division by the unit size
        int scaledWidth = (int) (((long) (textWidth << 14) << 14) / unit) >> 14;
        InactiveAdBase screen = game.currentScreen;
        GameHud rules = game.rules;
        // On the rules screen the box sits inside the board area; style 1 moves x to the middle of
        // the text area as the text anchor.
        int x = (screen == rules ? game.boardTop : 0) + marginX + borderSize + (boxStyle == 1 ? textWidth >> 1 : 0);
        int y = (screen == rules ? game.cardY : 0) + marginY + centerPad + borderSize;
        game.dirty7 = true;
        // Text is drawn under a unitSize scale, which is why the widths passed to wrapText are
        // divided back by the unit.
        game.graphics.setOffset(unitSize, unitSize, x << 14, y << 14, 0);
        GameState current = GS60_Android_Main.game;
        String text = this.text;
        long scaledHeight = (long) (boxHeight << 14) << 14;
        long currentUnit = this.unitSize;
        // Usable text height is the box height in unscaled units minus a border at top and bottom,
        // computed the same way as scaledWidth.
        int textHeight = ((int) (scaledHeight / currentUnit) >> 14) - ((int) ((current.bgTexture.width * 40 / 120 << 14) * currentUnit >> 14) >> 14) * 2;
        int halfThemeWidth = current.cardTheme.size / 2;
        int style = boxStyle;
        int[] positions = cursorPositions;
        positions[index + 1] = current.wrapText(draw, text, x, y, scaledWidth, textHeight, 0, halfThemeWidth, style, reset ? -1 : positions[index]);
        GS60_Android_Main.game.graphics.flush();
    }

    /**
     * Keys are ignored until render has laid the box out and at least 100 ms have passed since
     * then; page moves are only flagged here and applied by the next render.
     */
    public final void onKey(int key) {
        if (startTime != 0 && (int) SystemClock.uptimeMillis() - startTime >= 100) {
            GameState game = GS60_Android_Main.game;
            game.cardsShown = true;
            // map keypad keys onto navigation actions
            if (key == 53) {
                key = 1;
            }
            if (key == 56) {
                key = 11;
            }
            if (key == 50) {
                key = 10;
            }
            // Because 56 was changed to 11 just above, this also folds it into 1, so 53, 56 and 11
            // all act as key 1, and 50 acts as 10.
            if (key == 11) {
                key = 1;
            }
            if (key == 10) {
                pendingUp = true;
            } else if (selectedIndex < itemCount - 1 && (key == 1 || key == 4)) {
                pendingDown = true;
            } else if (!alternate && (key == 1 || key == 2 || key == 4 || key == 3)) {
                if (game.eventQueue.size() != 0) {
                    GameState current = GS60_Android_Main.game;
                    current.cardsShown = true;
                    GS60_Android_Main.game.eventQueue.removeElementAt(0);
                }
                if ((key == 2 || key == 3) && GS60_Android_Main.game.eventQueue.size() != 0) {
                    TutorialHighlight next = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
                }
            }
        }
    }

    public final void render() {
        GameState game = GS60_Android_Main.game;
        game.cardsShown = false;
        int screenWidth = game.screenWidth;
        int screenHeight = game.screenHeight;
        // Screen width and height packed into one int (800x480 gives (800<<16)+480) so one compare
        // detects a resize.
        int size = (screenWidth << 16) + screenHeight;
        InactiveAdBase screen = game.currentScreen;
        GameHud rules = game.rules;
        int originX = ((screen == rules ? game.boardTop : 0) << 16) + (screen == rules ? game.boardHeight : screenWidth);
        int originY = ((screen == rules ? game.cardY : 0) << 16) + (screen == rules ? game.cardHeight : screenHeight);
        int[] positions = cursorPositions;
        // Any change of screen size or box area throws away the layout and restarts at the first
        // page.
        if (size != cachedSize || originX != cachedOriginX || originY != layoutOriginYCache) {
            cachedSize = size;
            cachedOriginX = originX;
            layoutOriginYCache = originY;
            selectedIndex = -1;
            positions[0] = 0;
        }
        TiledTexture texture = game.bgTexture;
        // The box texture is created on first use and reloaded whenever it is not marked loaded,
        // before its size is read for layout.
        if (texture == null || !texture.loaded) {
            if (texture == null) {
                game.bgTexture = new TiledTexture();
            }
            game.bgTexture.loadFromPath("/m2_tutorial_box.png");
        }
        TiledTexture box = GS60_Android_Main.game.bgTexture;
        int boxTextureWidth = box.width;
        int boxTextureHeight = box.height;
        painter.selectFrameByColor(fillColor, borderColor);
        int selected = selectedIndex;
        // First pass after init or a geometry change: resets timing and padding, sizes the box,
        // and chooses the page layout.
        if (selected < 0) {
            startTime = (int) SystemClock.uptimeMillis();
            centerPad = 0;
            GameState current = GS60_Android_Main.game;
            if (current.depth2 < 4) {
                current.depth2 = 4;
            }
            selectedIndex = 0;
            compactMode = false;
            int width = current.screenWidth;
            // Margins are a thirtieth of the width and a sixteenth of the height; a 900 px wide
            // screen gives marginX 30 and a box 840 wide.
            int horizontalMargin = marginX = width / 30;
            int height = current.screenHeight;
            int verticalMargin = marginY = height / 16;
            InactiveAdBase currentScreen = current.currentScreen;
            GameHud currentRules = current.rules;
            boxWidth = (currentScreen == currentRules ? current.boardHeight : width) - horizontalMargin * 2;
            boxHeight = (currentScreen == currentRules ? current.cardHeight : height) - verticalMargin * 2;
            layoutItems();
            // When layout reported wraps, the box is widened to the full area less 6 px with 3 px
            // margins, and the text is laid out again.
            if (offsetX > 0) {
                marginX = 3;
                GameState latest = GS60_Android_Main.game;
                int fullWidth;
                if (latest.currentScreen == latest.rules) {
                    fullWidth = latest.boardHeight;
                } else {
                    fullWidth = latest.screenWidth;
                }
                fullWidth -= 6;
                boxWidth = fullWidth;
                layoutItems();
            }
            // With several pages the box keeps its full height, arrow positions are set, and
            // layout reruns in compact mode, whose text width is 6 px narrower.
            if (itemCount > 1) {
                compactMode = true;
                arrowY = marginY + 2;
                bottomOffset = boxHeight - 4;
                layoutItems();
            } else {
                // For a single page, the value wrapText stored in positions[1] on a reset pass is
                // scaled by unitSize as the text height, and the box is shrunk to it plus two
                // borders.
                layoutItem(0, false, true);
                long lineHeight = positions[1] << 14;
                long unit = unitSize;
                GameState latest = GS60_Android_Main.game;
                int neededHeight = ((int) ((latest.bgTexture.width * 40 / 120 << 14) * unit >> 14) >> 14) * 2 + ((int) (lineHeight * unit >> 14) >> 14);
                boxHeight = neededHeight;
                // The box is never shorter than two thirds of the texture height; needing 40 px
                // against a minimum of 60 gives boxHeight 60 with centerPad 10 above the text.
                int minHeight = boxTextureHeight * 2 / 3;
                if (neededHeight < minHeight) {
                    centerPad = minHeight - neededHeight >> 1;
                    boxHeight = minHeight;
                }
                // Centers the fitted box vertically in the screen or card area.
                marginY = (latest.currentScreen == latest.rules ? latest.cardHeight : latest.screenHeight) - boxHeight >> 1;
            }
            if (boxStyle == 3) {
                // Style 3 resolves once layout is known: more than 3 line breaks picks style 0,
                // otherwise 1.
                boxStyle = offsetY > 3 ? 0 : 1;
            }
        } else {
            // Applies the flags set by onKey, clamped to the first and last page, then clears them
            // so each key press moves one page.
            if (pendingUp) {
                if (selected > 0) {
                    selectedIndex = selected - 1;
                }
                pendingUp = false;
            }
            if (pendingDown) {
                int currentIndex = selectedIndex;
                if (currentIndex < itemCount - 1) {
                    selectedIndex = currentIndex + 1;
                }
                pendingDown = false;
            }
        }
        if ((int) SystemClock.uptimeMillis() - startTime >= 0) {
            GameState current = GS60_Android_Main.game;
            InactiveAdBase currentScreen = current.currentScreen;
            GameHud currentRules = current.rules;
            int boxX = (currentScreen == currentRules ? current.boardTop : 0) + marginX;
            int boxY = (currentScreen == currentRules ? current.cardY : 0) + marginY;
            // Draws the box as a stretched texture whose corner slices are a third of the
            // texture's width and height.
            current.drawStretched(current.bgTexture, boxX, boxY, boxWidth, boxHeight, boxTextureWidth, boxTextureHeight, boxTextureWidth / 3, boxTextureHeight / 3, 1, 16777215, unitSize);
            painter.selectFrameByColor(fillColor, borderColor);
            layoutItem(selectedIndex, true, false);
            GameState latest = GS60_Android_Main.game;
            int count = itemCount;
            int shown = selectedIndex;
            InactiveAdBase latestScreen = latest.currentScreen;
            GameHud latestRules = latest.rules;
            int arrowX = (latestScreen == latestRules ? latest.boardTop : 0) + ((latestScreen == latestRules ? latest.boardHeight : latest.screenWidth) >> 1);
            int topY = (latestScreen == latestRules ? latest.cardY : 0) + arrowY;
            int bottom = bottomOffset;
            int color = textColor;
            // Arrows appear only with more than one page: an up arrow when not on the first page,
            // a down arrow when another page follows.
            if (1 < count) {
                int blended = GameState.blendColors(color, 0, latest.dealCount3, 400);
                int top;
                if (topY < 0) {
                    top = 0;
                } else {
                    top = topY;
                }
                int bottomY = topY + bottom;
                int maxY = latest.screenHeight;
                // The bottom arrow's row is kept inside the screen, at most screenHeight - 1.
                if (bottomY >= maxY) {
                    bottomY = maxY - 1;
                }
                latest.clearColor = blended;
                if (shown != 0) {
                    // up arrow
                    int tipY = top - 5;
                    GS60_Android_Main.game.graphics.drawTile(arrowX - 12, top - 9, 26, 18, 10, 24);
                    // Six rows with widths 1, 3, 5, 7, 9 and 11, centered on arrowX, draw a
                    // triangle whose tip is 5 px above top.
                    for (int step = 0; step <= 5; step++) {
                        latest.drawQuad(arrowX - step, tipY + step, step * 2 + 1, 1);
                    }
                }
                if (shown + 1 < count) {
                    // down arrow
                    int tipY = bottomY + 5;
                    GS60_Android_Main.game.graphics.drawTile(arrowX - 12, bottomY - 4, 26, 18, 11, 24);
                    for (int step = 0; step <= 5; step++) {
                        // Mirrors the up arrow: rows shrink upward from 5 px below bottomY,
                        // leaving the widest row nearest the box.
                        latest.drawQuad(arrowX - step, tipY - step, step * 2 + 1, 1);
                    }
                }
            }
        }
        // Ends with a full-screen tile whose layer depends on alternate: 7 when set, 24 otherwise.
        int layer = alternate ? 7 : 24;
        GameState latest = GS60_Android_Main.game;
        int width = latest.screenWidth;
        int height = latest.screenHeight;
        latest.graphics.drawTile(0, 0, width, height, 1, layer);
    }
}
