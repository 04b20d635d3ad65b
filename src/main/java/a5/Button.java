package a5;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/// Store screen; draws the cells of the store's item grid.
public final class Button extends BaseScreen {
    public int buttonY;
    public int cursorX;
    public int dragX;
    public int dragY;
    public Sprite bitmapE;
    public Sprite bitmapF;
    public Sprite appliedSprite;
    public Sprite bitmapK;
    public Sprite bitmapR;
    public int contentWidth;
    public int currentTime;
    public int startTime4;
    public int footerHeight;
    public int gamePanelY;
    public int[] slotCounts;
    public int[][] bitmaskRows;
    public int[][] cacheMasks;
    public short[][] grid;
    public int offsetX2;
    public int category;

    /// Draws one store cell; coordinates handed to the renderer are fixed point with 14 fraction bits.
    /// Returns whether the item was shown as not yet seen.
    public final boolean drawCell(int cell, int cardX, int cardY, int cardWidth, int cardHeight, boolean pressed) {
        StringBuffer buf = new StringBuffer(32767);
        GameCore game = GS60_Android_Main.game;
        boolean owned = game.hasBitFlag(game.itemIds[cell]) || category == 0 && GS60_Android_Main.game.checkLine(cell);

        // Cell background
        Renderer renderer = GS60_Android_Main.game.graphics;
        Sprite background = owned ? bitmapF : bitmapE;
        // Example: cardX 10 becomes 10 << 14 = 163840.
        int left = cardX << 14;
        int top = cardY << 14;
        int cardRight = cardX + cardWidth;
        int right = cardRight << 14;
        int cardBottom = cardY + cardHeight;
        int bottom = cardBottom << 14;
        // The corners are passed top-left, top-right, bottom-left, bottom-right, then the source
        // rectangle covering the whole sprite and a white tint.
        renderer.drawQuad(background, left, top, right, top, left, bottom, right, bottom, 0, 0,
                (owned ? bitmapF : bitmapE).width << 14, (owned ? bitmapF : bitmapE).height << 14, 0xffffff);

        // The local copy shadows the field. The switch uses this snapshot, while later checks read
        // this.category again.
        int category = this.category;
        int[][] bitmaskRows = this.bitmaskRows;
        boolean frontMissing = false;
        boolean backMissing = false;
        boolean previewMissing = false;
        boolean isNew = false;
        boolean selected = false;
        boolean tableMissing = false;

        // Draw item preview
        switch (category) {
        case 0: {
            int tableItem = 0;
            int backItem = 0;
            int frontItem = 0;
            for (int slot = 0; slot < 3; slot++) {
                GameCore slotGame = GS60_Android_Main.game;
                int item = slotGame.cardSlots[cell][slot];
                // -2147483647 marks an empty slot. Id ranges pick the role: 4000-4999 table,
                // 5000-5999 back, 6000-6999 front. A later slot overrides an earlier one of the
                // same range, and a role with no slot keeps item 0.
                if (item != -2147483647) {
                    int id = slotGame.itemIds[item];
                    if (id >= 4000 && id < 5000) {
                        tableItem = item;
                    } else if (id >= 6000 && id < 7000) {
                        frontItem = item;
                    } else if (id >= 5000 && id < 6000) {
                        backItem = item;
                    }
                }
            }
            // The same fields mark the applied item as in the single categories: dragY for tables,
            // dragX for backs, cursorX for fronts. All three must match for a theme to show as in
            // use.
            selected = dragY == tableItem && backItem == dragX && frontItem == cursorX;

            game = GS60_Android_Main.game;
            Sprite[] previews = game.dealtStacks;
            Sprite tableSprite = previews[tableItem];
            tableMissing = tableSprite == null || !tableSprite.loaded;
            Sprite backSprite = previews[backItem];
            backMissing = backSprite == null || !backSprite.loaded;
            Sprite frontSprite = previews[frontItem];
            frontMissing = frontSprite == null || !frontSprite.loaded;
            // The theme counts as missing only when all three sprites are absent. The table alone
            // still drives the loading text through tableMissing.
            previewMissing = tableMissing && backMissing && frontMissing;

            // Table
            if (!tableMissing) {
                int x = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 104, 410, cardX);
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                Renderer tableRenderer = game.graphics;
                // The image hash is set only around the table quad and cleared right after, so
                // later quads in this cell are drawn without it.
                tableRenderer.activeImageHash = game.imageHash;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 280, 410, x) << 14;
                int y1 = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 190, 464, y) << 14;
                tableRenderer.drawQuad(tableSprite, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0,
                        tableSprite.width << 14, tableSprite.height << 14, 0xffffff);
                GS60_Android_Main.game.graphics.activeImageHash = null;
                // In category 0, isNew can end true only if the table sprite drew and its bit is
                // still clear. A drawn back or front alone never sets it.
                isNew = true;
            } else {
                isNew = false;
            }
            // Card back
            if (!backMissing) {
                GameCore backGame = GS60_Android_Main.game;
                Sprite back = backGame.dealtStacks[backItem];
                int w = back.width;
                int h = back.height;
                int x = com.explorestack.protobuf.a_2.h(cardWidth, 104, 410, cardWidth) - cardWidth * 280 / 410 + cardX;
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                Renderer backRenderer = backGame.graphics;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 70, 410, x) << 14;
                int y1 = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 96, 464, y) << 14;
                backRenderer.drawQuad(back, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
            }
            // Card front, first frame of the 4x2 sheet
            if (!frontMissing) {
                GameCore frontGame = GS60_Android_Main.game;
                Sprite front = frontGame.dealtStacks[frontItem];
                int w = front.width / 4;
                int h = front.height / 2;
                int x = com.explorestack.protobuf.a_2.h(cardWidth, 104, 410, cardWidth) - cardWidth * 280 / 410 + cardX;
                int frontTop = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 190, 464, cardHeight * 94 / 464);
                int frontHeight = cardHeight * 96 / 464;
                int y = frontTop - frontHeight + cardY;
                Renderer frontRenderer = frontGame.graphics;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 70, 410, x) << 14;
                // Here + binds tighter than <<, so this is (y + frontHeight) << 14. The same holds
                // for every "a + b << 14" in this method.
                int y1 = y + frontHeight << 14;
                frontRenderer.drawQuad(front, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                // The seen test reads this screen's bitmaskRows, but the mark below is written to
                // the game's bitmaskTable, so in this call isNew depends only on bitmaskRows.
                int[] row = bitmaskRows[0];
                GameCore seenGame = GS60_Android_Main.game;
                // The bit index is the item id modulo 1000; id 4037 gives bit 37, word 1 and mask
                // 1 << 5 = 32. Each row needs at least 32 ints to cover bits 0 to 999.
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (!previewMissing) {
                        // See if user can see the preview pane
                        if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                                > Metrics.shared.scaleTwice(cardHeight, 190, 464, 80, 100)) {
                            int[] seenRow = seenGame.bitmaskTable[0];
                            seenRow[word] = mask | seenRow[word];
                        }
                        seenGame.hintsEnabled = true;
                    }
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            break;
        }

        case 1: {
            game = GS60_Android_Main.game;
            Sprite preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                // With cardHeight 464 the preview is 190 high, and its width is scaled from that
                // height.
                int h = cardHeight * 190 / 464;
                int w = Metrics.shared.scaleTwice(cardWidth, 280, 410, h, h);
                int x = Metrics.shared.centerIn(cardWidth, w, 2, cardX);
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                Renderer previewRenderer = game.graphics;
                previewRenderer.activeImageHash = game.imageHash;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = x + w << 14;
                int y1 = y + h << 14;
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0,
                        preview.width << 14, preview.height << 14, 0xffffff);
                GS60_Android_Main.game.graphics.activeImageHash = null;
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            selected = dragY == cell;
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[1];
                GameCore seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardHeight, 190, 464, 80, 100)) {
                        int[] seenRow = seenGame.bitmaskTable[1];
                        seenRow[word] = mask | seenRow[word];
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            break;
        }

        case 2: {
            game = GS60_Android_Main.game;
            Sprite preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                // Two frames of the 4x2 sheet side by side
                int inset = cardWidth * 52 / 410;
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                int frameWidth = preview.width / 4;
                int frameHeight = preview.height / 2;
                Renderer previewRenderer = game.graphics;
                int x0 = cardX + inset << 14;
                int y0 = y << 14;
                int partWidth = cardWidth * 136 / 410;
                int partWidthFixed = partWidth << 14;
                int x1 = x0 + partWidthFixed;
                int y1 = y0 + (cardWidth * 200 / 464 << 14);
                int srcY = frameHeight << 14;
                int srcWidth = frameWidth << 14;
                // The source rectangle is x, y, width, height in fixed point. Column 2 of the
                // sheet's second row is read here, and srcY doubles as the height because both
                // equal frameHeight.
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, frameWidth * 2 << 14, srcY, srcWidth, srcY, 0xffffff);
                GameCore secondGame = GS60_Android_Main.game;
                Renderer secondRenderer = secondGame.graphics;
                Sprite secondPreview = secondGame.dealtStacks[cell];
                int x2 = cardWidth - inset - partWidth + cardX << 14;
                int x3 = x2 + partWidthFixed;
                secondRenderer.drawQuad(secondPreview, x2, y0, x3, y0, x2, y1, x3, y1, frameWidth * 3 << 14, srcY, srcWidth, srcY, 0xffffff);
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[2];
                GameCore seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardWidth, 200, 464, 80, 100)) {
                        int[] seenRow = seenGame.bitmaskTable[2];
                        seenRow[word] = mask | seenRow[word];
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            selected = cursorX == cell;
            break;
        }

        case 3: {
            game = GS60_Android_Main.game;
            Sprite preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                int w = preview.width;
                int h = preview.height;
                int previewWidth = cardWidth * 136 / 410;
                int previewX = Metrics.shared.centerIn(cardWidth, previewWidth, 2, cardX);
                int previewY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                Renderer previewRenderer = game.graphics;
                int x0 = previewX << 14;
                int y0 = previewY << 14;
                int x1 = x0 + (previewWidth << 14);
                int y1 = y0 + (cardWidth * 200 / 464 << 14);
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[3];
                GameCore seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardWidth, 200, 464, 80, 100)) {
                        seenGame.bitmaskTable[3][word] |= mask;
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            selected = dragX == cell;
            break;
        }

        default:
            break;
        }

        // Draw the preview-selector button
        int buttonWidth = cardWidth * 156 / 410;
        int itemX = Metrics.shared.centerIn(cardWidth, buttonWidth, 2, cardX);
        int itemY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 18, 464, cardY);
        int h = cardHeight * 66 / 464;
        // Parts above gamePanelY + footerHeight are clipped. With itemY 100 and a clip top of 120,
        // h loses 20. h reaches zero or below once the button lies wholly above the edge.
        int clipTop = gamePanelY + footerHeight;
        if (itemY < clipTop) {
            h -= clipTop - itemY;
        } else {
            clipTop = itemY;
        }
        // Hotspot ids encode the cell: 20000 + cell for the selector, 30000 or 120000 + cell for
        // the item row, 40000 or 130000 + cell for the use button. Cells must stay below 10000 or
        // the ranges overlap. A pressed card gets no selector hotspot.
        int hotspot = cell + 20000;
        if (pressed) {
            hotspot = 0;
        }
        if (hotspot != 0) {
            // Each drawRotatedBox or drawClippedBox call here is followed by restoreState, so keep
            // the pair together when moving the draw between them.
            GS60_Android_Main.game.drawRotatedBox(itemX, clipTop, buttonWidth, h, itemX, clipTop, buttonWidth, h, hotspot, 400, 0, itemX, buttonWidth, clipTop, h, 792);
            drawPreviewButton(itemX, itemY, cardWidth, cardHeight);
            GS60_Android_Main.game.graphics.restoreState();
        } else {
            drawPreviewButton(itemX, itemY, cardWidth, cardHeight);
        }

        // Draw the item caption banner
        int margin = cardWidth * 19 / 214;
        int captionY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 296, 464, cardY);
        GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0x453f33);
        game = GS60_Android_Main.game;
        game.drawScaledText(game.labels2[cell], cardX + margin - 1, captionY, cardWidth - margin * 2, cardHeight * 50 / 464, 1);

        // Draw the button for taking action on the item
        int actionWidth = cardWidth * 200 / 410;
        int actionX = Metrics.shared.centerIn(cardWidth, actionWidth, 2, cardX);
        int actionY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 350, 464, cardY);
        GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0xffffff);
        if (selected) {
            Sprite applied = appliedSprite;
            if (applied == null || !applied.loaded) {
                if (applied == null) {
                    appliedSprite = new Sprite();
                }
                // The sprite object is created once, and loading is retried on every draw until it
                // reports loaded.
                appliedSprite.loadFromPath("/m2_store_applied_btn.png");
            }
            Sprite button = appliedSprite;
            int drawHeight;
            int scale;
            int drawWidth;
            // A sprite that does not fit is drawn at double size and scaled down by half
            if (button.width < actionWidth) {
                int buttonHeight = button.height;
                drawHeight = cardHeight * 74 / 464;
                if (buttonHeight < drawHeight) {
                    // 16384 is 1.0 in 14-bit fixed point and 8192 is 0.5. A double-size draw
                    // scaled by half about the button centre fills the same area.
                    scale = 16384;
                    drawWidth = actionWidth;
                } else {
                    drawWidth = actionWidth * 2;
                    drawHeight = Metrics.shared.scaleBy(cardHeight, 74, 464, 2);
                    scale = 8192;
                }
            } else {
                drawWidth = actionWidth * 2;
                drawHeight = Metrics.shared.scaleBy(cardHeight, 74, 464, 2);
                scale = 8192;
            }
            int drawX = Metrics.shared.centerIn(actionWidth, drawWidth, 2, actionX);
            int actionHeight = cardHeight * 74 / 464;
            int drawY = Metrics.shared.centerIn(actionHeight, drawHeight, 2, actionY);
            // The pivot is the centre of the action button in fixed point, so halving keeps the
            // double-size sprite centred on it.
            GS60_Android_Main.game.graphics.pushTransform(scale, scale, actionWidth / 2 + actionX << 14, actionHeight / 2 + actionY << 14, 0);
            GameCore buttonGame = GS60_Android_Main.game;
            Sprite appliedButton = appliedSprite;
            int srcWidth = appliedButton.width;
            int srcHeight = appliedButton.height;
            buttonGame.drawImageAlpha(appliedButton, drawX, drawY, drawWidth, drawHeight, srcWidth, srcHeight, srcWidth / 3, srcHeight / 3, 1, 0xffffff);
            int textHeight = cardHeight * 46 / 464;
            int textOffset = (drawHeight - textHeight) / 2;
            // The transform is dropped before the label, so "In Use" is drawn at normal scale.
            GS60_Android_Main.game.graphics.restoreState();
            // The label is inset by a quarter text height on the left and narrowed by half a text
            // height in total.
            GS60_Android_Main.game.drawScaledText("In Use", textHeight / 4 + actionX, drawY + textOffset, actionWidth - textHeight / 2, textHeight, 1);
        } else {
            GameCore buttonGame = GS60_Android_Main.game;
            // This repeats the ownership test from the top. Unowned items get the item row, and
            // owned items that are not in use get the use button.
            if (!buttonGame.hasBitFlag(buttonGame.itemIds[cell]) && (this.category != 0 || !GS60_Android_Main.game.checkLine(cell))) {
                int actionHotspot = pressed ? 120000 + cell : cell + 30000;
                if (actionHotspot != 0) {
                    int actionHeight = cardHeight * 74 / 464;
                    int actionClipTop = gamePanelY + footerHeight;
                    int clipHeight;
                    if (actionY < actionClipTop) {
                        clipHeight = actionHeight - (actionClipTop - actionY);
                    } else {
                        actionClipTop = actionY;
                        clipHeight = actionHeight;
                    }
                    GS60_Android_Main.game.drawRotatedBox(actionX, actionClipTop, actionWidth, actionHeight, actionX, actionClipTop, actionWidth, actionHeight, actionHotspot, 400, 0, actionX, actionWidth, actionClipTop, clipHeight, 792);
                    drawItemRow(cell, actionX, actionY, cardWidth, cardHeight);
                    GS60_Android_Main.game.graphics.restoreState();
                } else {
                    drawItemRow(cell, actionX, actionY, cardWidth, cardHeight);
                }
            } else {
                int actionHotspot = (pressed ? 130000 : 40000) + cell;
                if (actionHotspot != 0) {
                    int actionHeight = cardHeight * 74 / 464;
                    int actionClipTop = gamePanelY + footerHeight;
                    int clipHeight;
                    if (actionY < actionClipTop) {
                        clipHeight = actionHeight - (actionClipTop - actionY);
                    } else {
                        clipHeight = actionHeight;
                        actionClipTop = actionY;
                    }
                    // In this branch nothing is drawn, hotspot included, once the button is
                    // clipped away entirely.
                    if (clipHeight > 0) {
                        GS60_Android_Main.game.drawClippedBox(actionX, actionY, actionWidth, actionHeight, actionX, actionY, actionWidth, actionHeight, actionHotspot, 400, 0, actionX, actionWidth, actionClipTop, clipHeight);
                        drawUseButton(actionX, actionY, cardWidth, cardHeight);
                        if (clipHeight > 0) {
                            GS60_Android_Main.game.graphics.restoreState();
                        }
                    }
                } else {
                    drawUseButton(actionX, actionY, cardWidth, cardHeight);
                }
            }
        }

        // Draw the "mine" mark on owned items
        if (owned) {
            Sprite mine = bitmapK;
            if (mine == null || !mine.loaded) {
                if (mine == null) {
                    bitmapK = new Sprite();
                }
                bitmapK.loadFromPath("/m2_store_mine_en.png");
            }
            int recw = cardWidth * 140 / 410;
            Sprite badge = bitmapK;
            int srcHeight = badge.height;
            int srcWidth = badge.width;
            // The badge keeps the sprite's aspect ratio. A 200x100 sprite with recw 140 gives rech
            // 70. srcWidth must be non-zero, or the integer division throws ArithmeticException.
            int rech = srcHeight * recw / srcWidth;
            // The badge is anchored to the card's bottom-right corner.
            int badgeX = cardRight - recw;
            int badgeY = cardBottom - rech;
            Renderer badgeRenderer = GS60_Android_Main.game.graphics;
            int x0 = badgeX << 14;
            int y0 = badgeY << 14;
            int x1 = badgeX + recw << 14;
            int y1 = badgeY + rech << 14;
            badgeRenderer.drawQuad(badge, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, srcWidth << 14, srcHeight << 14, 0xffffff);
        }

        // Loading or no-network message while previews are missing
        if (previewMissing || tableMissing && this.category == 0) {
            // The dot count cycles 0 to 3, one step per second. 2500 ms after startTime4 gives 2
            // dots.
            int sec = ((int) SystemClock.uptimeMillis() - startTime4) / 1000 % 4;
            // buf is reused, first for the label and then for the dots.
            buf.setLength(0);
            GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0x453f33);
            // A non-zero status shows the loading text. Zero falls through to the no-network
            // message.
            if (AdPolicy.networkStatus() != 0) {
                int currentCategory = this.category;
                if (currentCategory == 0) {
                    // For themes, "Loading Themes " is shown only when all three sprites are
                    // missing, and "Loading " when just the table is.
                    buf.append(previewMissing ? "Loading Themes " : "Loading ");
                } else if (currentCategory == 1) {
                    buf.append("Loading Tables ");
                } else if (currentCategory == 2) {
                    buf.append("Loading Card Fronts ");
                } else {
                    buf.append("Loading Card Backs ");
                }
                int ms = cardWidth / 10;
                GameCore textGame = GS60_Android_Main.game;
                String label = buf.toString();
                int textHeight = cardHeight * 46 / 464;
                int textY = Metrics.shared.centerIn(cardHeight, textHeight, 2, cardY);
                int dx = textGame.drawScaledText(label, cardX + ms, textY, cardWidth - ms * 2, textHeight, 1);
                buf.setLength(0);
                for (int i = 0; i < sec; i++) {
                    buf.append(".");
                }
                GameCore dotsGame = GS60_Android_Main.game;
                String dots = buf.toString();
                int centerX = cardWidth / 2 + cardX;
                // The dots start half of the label's returned dx right of the card centre.
                dotsGame.drawScaledText(dots, dx / 2 + centerX, textY, cardWidth, textHeight, 0);
            } else if (tableMissing && this.category == 0 || previewMissing && this.category != 0) {
                // no connectivity
                int tx = cardWidth / 2 + cardX;
                // The default width is 80% of contentWidth; 500 gives 400. When a back or front
                // drew in a theme, the message narrows to the table area, 280/410 of the card.
                int rw = contentWidth * 8 / 10;
                if (this.category == 0 && (!backMissing || !frontMissing)) {
                    int tableLeft = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 104, 410, cardX);
                    rw = cardWidth * 280 / 410;
                    tx = tableLeft + rw / 2;
                }
                GameCore textGame = GS60_Android_Main.game;
                int previewTop = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                // The vertical centre of the preview area is its top plus half of cardHeight * 190
                // / 464. The text starts one text height above that.
                int centerY = cardHeight * 190 / 464 / 2 + previewTop;
                int textHeight = cardHeight * 46 / 464;
                textGame.drawWrappedText(true, "No network available!", tx, centerY - textHeight, rw, 99999, -textGame.cardTheme.fontHeight * 10 / 100, 0, 1, textHeight);
            }
        }
        // The result reflects only the seen rows read in this call.
        return isNew;
    }
}
