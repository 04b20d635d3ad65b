package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

// Leaderboard screen: row textures, the per-mode score tables and the drawing of one score row.
public final class LeaderboardScreen extends InactiveAdBase {
    public int avatarLoadCount;
    public int dailyResetTime;
    public TiledTexture ridged_rectangle_rgb_fill;
    public TiledTexture ridged_rectangle_rgb_stroke;
    public TiledTexture row_box_top_fill_color;
    public int layoutScale;
    public int dailyStamp;
    public TiledTexture row_box_top_highlight_color;
    public TiledTexture fingers2;
    public TiledTexture fingers3;
    public TiledTexture row_box_top_fill;
    public TiledTexture row_box_top_stroke;
    public TiledTexture sticker_card_back;
    public int scrollOffset;
    public int mouseOverScore;
    public long last_player_id;
    public final int[][][] cellData;
    public final int[][][] detailScores;
    public final int[][][] glyphPixels;
    public final String[][][] labelTexts;
    public final short[][][] idTable;
    public final String[][][] altLabelTexts;
    public final short[][][] altLabelFlags;
    public final int[][][] altScores;
    public final short[][][] altLabelRanks;
    public final int[][][] altDetailScores;
    public final int[] bitmasks;
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final short[][][] scoreFlags;
    public final int[][][] cachedPlayerRanks;
    public final int[][][] cachedScoreDetails;
    public final short[][][] altRanks;
    public final String[][][] altLabels;
    public final short[][][] altFlags;
    public final int[][][] altTimes;
    public final int[][][] cachedAltScoreDetails;
    public final PanController panController;
    public final PanController panController2;
    public boolean active;
    public int colIndex;
    public int columnIndex;
    public int selectedRow;

    /**
     * Despite the names, rowY is the horizontal origin and scoreX the vertical one: decorationX
     * derives from rowY and every y from scoreX. Likewise rowHeight is the row's width and
     * rowWidth its height, which drives the text sizes. The method keeps state in mouseOverScore
     * and last_player_id, so rows must be drawn in table order.
     */
    public final void drawScoreRow(int rowIndex, int rowY, int scoreX, int rowHeight, int nameWidth, int maxW, int windowWidth, int rowWidth, int rowCenterX, boolean isAdventure) {
        // One buffer is reused for every string in the row; each use clears it with setLength(0)
        // first.
        StringBuffer str = new StringBuffer(1024);
        // Each texture is created on first use and loaded again on every call until it reports
        // loaded. A failed load is retried on every row drawn.
        if (this.row_box_top_fill_color == null || !this.row_box_top_fill_color.loaded) {
            if (this.row_box_top_fill_color == null) {
                this.row_box_top_fill_color = new TiledTexture();
            }
            this.row_box_top_fill_color.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.row_box_top_highlight_color == null || !this.row_box_top_highlight_color.loaded) {
            if (this.row_box_top_highlight_color == null) {
                this.row_box_top_highlight_color = new TiledTexture();
            }
            this.row_box_top_highlight_color.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        if (this.row_box_top_fill == null || !this.row_box_top_fill.loaded) {
            if (this.row_box_top_fill == null) {
                this.row_box_top_fill = new TiledTexture();
            }
            this.row_box_top_fill.loadFromPath("/m2_leaderboard_score_detail_fill_color.png");
        }
        if (this.row_box_top_stroke == null || !this.row_box_top_stroke.loaded) {
            if (this.row_box_top_stroke == null) {
                this.row_box_top_stroke = new TiledTexture();
            }
            this.row_box_top_stroke.loadFromPath("/m2_leaderboard_score_detail_stroke_color.png");
        }
        long itemSeed;
        int rank;
        String itemName;
        short iconId;
        // maxW == 1 reads the primary tables and any other value the alternative ones. isAdventure
        // picks the cached set. All four index as [columnIndex][colIndex][rowIndex].
        if (isAdventure) {
            if (maxW == 1) {
                itemName = this.cachedPlayerNames[this.columnIndex][this.colIndex][rowIndex];
                rank = this.cachedPlayerRanks[this.columnIndex][this.colIndex][rowIndex];
                itemSeed = this.cachedScoreValues[this.columnIndex][this.colIndex][rowIndex];
                iconId = this.scoreFlags[this.columnIndex][this.colIndex][rowIndex];
                // A row with the same score as the row before keeps that row's rank.
                if (itemSeed == this.last_player_id) {
                    rank = this.mouseOverScore;
                }
                // The remembered rank and score carry over to the next call. A tie only inherits
                // the right rank when the rows of one table are drawn one after another from the
                // top. A row drawn out of order, or a first row whose score matches the previous
                // table's last one, takes a stale rank.
                this.mouseOverScore = rank;
                this.last_player_id = itemSeed;
            } else {
                itemName = this.altLabels[this.columnIndex][this.colIndex][rowIndex];
                rank = this.altRanks[this.columnIndex][this.colIndex][rowIndex];
                itemSeed = this.altTimes[this.columnIndex][this.colIndex][rowIndex];
                iconId = this.altFlags[this.columnIndex][this.colIndex][rowIndex];
            }
        } else if (maxW == 1) {
            itemName = this.labelTexts[this.columnIndex][this.colIndex][rowIndex];
            rank = this.glyphPixels[this.columnIndex][this.colIndex][rowIndex];
            itemSeed = this.cellData[this.columnIndex][this.colIndex][rowIndex];
            iconId = this.idTable[this.columnIndex][this.colIndex][rowIndex];
            // Same tie rule as the adventure branch: equal scores share the rank of the first row
            // that had them. Only the maxW == 1 tables do this; the alternative tables show their
            // stored rank unchanged.
            if (itemSeed == this.last_player_id) {
                rank = this.mouseOverScore;
            }
            this.mouseOverScore = rank;
            this.last_player_id = itemSeed;
        } else {
            itemName = this.altLabelTexts[this.columnIndex][this.colIndex][rowIndex];
            rank = this.altLabelRanks[this.columnIndex][this.colIndex][rowIndex];
            itemSeed = this.altScores[this.columnIndex][this.colIndex][rowIndex];
            iconId = this.altLabelFlags[this.columnIndex][this.colIndex][rowIndex];
        }
        // isMyScore is 0 only when avatars are available, a player tag is set and the row's name
        // equals that tag under the comparator. It is 1 for every other row, so the "!= 0" colour
        // choices below are the ones for other players' rows.
        int isMyScore = (!AvatarRenderer.isAvailable() || GS60_Android_Main.game.playerTag == null || Objects.compare(itemName, GS60_Android_Main.game.playerTag, new text.TextComparator(21)) != 0) ? 1 : 0;
        GS60_Android_Main.game.searchDefault(this.row_box_top_fill_color, rowY, scoreX, rowHeight, nameWidth, this.row_box_top_fill_color.width, this.row_box_top_fill_color.height, this.row_box_top_fill_color.width / 3, this.row_box_top_fill_color.height / 3, 1, getPercentile(isMyScore != 0 ? 12 : 37));
        GS60_Android_Main.game.searchDefault(this.row_box_top_highlight_color, rowY, scoreX, rowHeight, nameWidth, this.row_box_top_highlight_color.width, this.row_box_top_highlight_color.height, this.row_box_top_highlight_color.width / 3, this.row_box_top_highlight_color.height / 3, 1, getPercentile(isMyScore != 0 ? 11 : 36));
        GameCanvas canvas = GS60_Android_Main.game;
        int screenW = canvas.screenWidth;
        int screenH = canvas.screenHeight;
        int marginUnits = this.layoutScale * 10;
        // Layout units are scaled by the screen's aspect ratio, kept in 14-bit fixed point.
        int margin = screenW < screenH
                ? marginUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? canvas.height * 795 : canvas.height * 765) / 2)
                : layout.LayoutMath.scaleDivide(canvas.height, 996, 2, marginUnits);
        int scale = canvas.height;
        int decorationX = androidx.compose.ui.input.pointer.a_2.F(margin, scale, 2, rowY);
        int marginUnits2 = this.layoutScale * 10;
        int decorationY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                ? marginUnits2 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : layout.LayoutMath.scaleDivide(scale, 996, 2, marginUnits2), scale, 2, scoreX);
        int decorationSize = (screenW < screenH
                ? this.layoutScale * 79 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : layout.LayoutMath.scaleDivide(scale, 996, 2, this.layoutScale * 79)) * scale / 2;
        int iconKind;
        // A row without an icon that belongs to the player falls back to icon 0 with kind 0. This
        // check does not require AvatarRenderer.isAvailable, unlike isMyScore. Any icon still
        // negative after this draws the placeholder instead of an avatar.
        if (iconId == -1 && canvas.playerTag != null && Objects.compare(itemName, canvas.playerTag, new text.TextComparator(21)) == 0) {
            iconId = 0;
            iconKind = 0;
        } else {
            iconKind = 2;
        }
        if (isAdventure) {
            if (iconId >= 0) {
                AvatarRenderer avatars = GS60_Android_Main.game.renderer;
                if (this.avatarLoadCount <= 1) {
                    int panState = this.panController2.state;
                }
                if (avatars.drawAvatar(decorationX, decorationY, false, decorationSize, decorationSize, iconKind, iconId)) {
                    this.avatarLoadCount++;
                }
            } else {
                GS60_Android_Main.game.renderer.drawPlaceholder(decorationX, decorationY, decorationSize, decorationSize);
            }
        } else if (iconId >= 0) {
            AvatarRenderer avatars = GS60_Android_Main.game.renderer;
            if (this.avatarLoadCount <= 1 && this.panController.state == 0) {
                int stamp = this.dailyStamp;
            }
            if (avatars.drawAvatar(decorationX, decorationY, false, decorationSize, decorationSize, iconKind, iconId)) {
                this.avatarLoadCount++;
            }
        } else {
            GS60_Android_Main.game.renderer.drawPlaceholder(decorationX, decorationY, decorationSize, decorationSize);
        }
        if (this.sticker_card_back == null || !this.sticker_card_back.loaded) {
            if (this.sticker_card_back == null) {
                this.sticker_card_back = new TiledTexture();
            }
            this.sticker_card_back.loadFromPath("/m2_sticker_cell_stroke.png");
        }
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        TiledTexture cellStroke = this.sticker_card_back;
        // Quad corners are 14-bit fixed point. The shift binds after the addition, so cellRight is
        // (decorationX + decorationSize) << 14. Coordinates must stay under 131072 pixels or the
        // shifted int overflows.
        int cellLeft = decorationX << 14;
        int cellTop = decorationY << 14;
        int cellRight = decorationX + decorationSize << 14;
        int cellBottom = decorationY + decorationSize << 14;
        graphics.drawQuad(cellStroke, cellLeft, cellTop, cellRight, cellTop, cellLeft, cellBottom, cellRight, cellBottom, 0, 0, cellStroke.width << 14, cellStroke.height << 14, getPercentile(37));
        if (this.ridged_rectangle_rgb_fill == null || !this.ridged_rectangle_rgb_fill.loaded) {
            if (this.ridged_rectangle_rgb_fill == null) {
                this.ridged_rectangle_rgb_fill = new TiledTexture();
            }
            this.ridged_rectangle_rgb_fill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (this.ridged_rectangle_rgb_stroke == null || !this.ridged_rectangle_rgb_stroke.loaded) {
            if (this.ridged_rectangle_rgb_stroke == null) {
                this.ridged_rectangle_rgb_stroke = new TiledTexture();
            }
            this.ridged_rectangle_rgb_stroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int textHeight = rowWidth * 8 / 10;
        GameCanvas rankCanvas = GS60_Android_Main.game;
        int rankScreenW = rankCanvas.screenWidth;
        int rankScreenH = rankCanvas.screenHeight;
        int pillMargin;
        if (rankScreenW < rankScreenH) {
            pillMargin = this.layoutScale * 10
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankCanvas.height * 795 : rankCanvas.height * 765) / 2);
        } else {
            int pillMarginUnits = this.layoutScale * 10;
            pillMargin = layout.LayoutMath.scaleDivide(rankCanvas.height, 996, 2, pillMarginUnits);
        }
        int rankScale = rankCanvas.height;
        int pillX = pillMargin * rankScale / 2 + decorationSize + decorationX;
        int contentWidth = rowHeight - (rankScreenW < rankScreenH
                ? this.layoutScale * 30 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2)
                : layout.LayoutMath.scaleDivide(rankScale, 996, 2, this.layoutScale * 30)) * rankScale / 2 - decorationSize;
        // Widths are shares of the space left after the avatar. With contentWidth 400 the rank
        // pill gets 140, a collapsed score panel 248 and an expanded panel 260. The pill never
        // exceeds windowWidth.
        int rankPillWidth = contentWidth * 35 / 100;
        if (windowWidth <= rankPillWidth) {
            rankPillWidth = windowWidth;
        }
        int scorePanelWidth = contentWidth * 62 / 100;
        int detailPanelWidth = contentWidth * 65 / 100;
        rankCanvas.searchDefault(this.ridged_rectangle_rgb_stroke, pillX, decorationY, rankPillWidth, rowWidth, this.ridged_rectangle_rgb_stroke.width, this.ridged_rectangle_rgb_stroke.height, this.ridged_rectangle_rgb_stroke.width / 3, this.ridged_rectangle_rgb_stroke.height / 2, 9, getPercentile(isMyScore != 0 ? 23 : 16));
        GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_fill, pillX, decorationY, rankPillWidth, rowWidth, this.ridged_rectangle_rgb_fill.width, this.ridged_rectangle_rgb_fill.height, this.ridged_rectangle_rgb_fill.width / 3, this.ridged_rectangle_rgb_fill.height / 2, 9, getPercentile(isMyScore != 0 ? 23 : 16));
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(0));
        str.setLength(0);
        str.append("Rank: ");
        str.append(rank);
        // Text fills 80% of the row height, and the rank sits 52% of the leftover gap down. With
        // rowWidth 50: textHeight 40, gap 10, offset 5.
        int textGap = rowWidth - textHeight;
        int rankTextOffset = textGap * 52 / 100;
        GS60_Android_Main.game.drawScaledText(str.toString(), rowWidth / 4 + pillX, decorationY + rankTextOffset, rankPillWidth - rowWidth / 2, textHeight, 0);
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(14));
        boolean expandCell = false;
        // One bit per row says whether its breakdown is expanded. Row 37 reads word 37/32 = 1, bit
        // 37%32 = 5. Rows expand only in column 0; elsewhere the bit is ignored.
        if (this.colIndex == 0 && ((this.bitmasks[rowIndex / 32] >> (rowIndex % 32)) & 1) == 1) {
            expandCell = true;
        }
        boolean showScoreDetails = false;
        // The breakdown toggle exists only for column 0, and only when maxW is non-zero. maxW == 0
        // reads the alternative tables like any value other than 1, but gets no toggle.
        if (maxW != 0 && this.colIndex == 0) {
            showScoreDetails = true;
        }
        int thirdRow = rowWidth / 3;
        int twoThirdsRow = thirdRow * 2;
        int nameLabelEnd = rowCenterX + twoThirdsRow;
        GameCanvas detailCanvas = GS60_Android_Main.game;
        int detailScreenW = detailCanvas.screenWidth;
        int detailScreenH = detailCanvas.screenHeight;
        int detailMargin;
        if (detailScreenW < detailScreenH) {
            detailMargin = this.layoutScale * 10
                    / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailCanvas.height * 795 : detailCanvas.height * 765) / 2);
        } else {
            int detailMarginUnits = this.layoutScale * 10;
            detailMargin = layout.LayoutMath.scaleDivide(detailCanvas.height, 996, 2, detailMarginUnits);
        }
        int detailScale = detailCanvas.height;
        int detailY = androidx.compose.ui.input.pointer.a_2.F(detailMargin, detailScale, 2, scoreX);
        int detailHeight;
        int scoreLabelWidth;
        int toggleSize;
        int labelWidth;
        int toggleInset;
        if (showScoreDetails) {
            int toggleScaled;
            if (detailScreenW < detailScreenH) {
                toggleScaled = this.layoutScale * 29
                        / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
            } else {
                toggleScaled = layout.LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 29);
            }
            toggleSize = toggleScaled * detailScale / 2;
            toggleInset = (rowWidth - toggleSize) / 2;
            if (expandCell) {
                int expandedScaled;
                if (detailScreenW < detailScreenH) {
                    expandedScaled = this.layoutScale * 89
                            / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
                } else {
                    expandedScaled = layout.LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 89);
                }
                detailHeight = expandedScaled * detailScale / 2;
                int expandedMargin;
                if (detailScreenW < detailScreenH) {
                    expandedMargin = this.layoutScale * 5
                            / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
                } else {
                    expandedMargin = layout.LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 5);
                }
                detailY = androidx.compose.ui.input.pointer.a_2.F(expandedMargin, detailScale, 2, scoreX);
                toggleInset = (detailScreenW < detailScreenH
                        ? this.layoutScale * 10
                        / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2)
                        : layout.LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 10)) * detailScale / 2;
                // Expanded rows size the label column to the wider "Klondike: " so the three game
                // labels line up. Collapsed rows size it to "Score: ".
                labelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Klondike: ");
            } else {
                labelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Score: ");
                detailHeight = rowWidth;
            }
            GameCanvas klondikeCanvas = GS60_Android_Main.game;
            klondikeCanvas.fitText(klondikeCanvas.screenWidth, textHeight, "Klondike: ");
            GameCanvas scoreCanvas = GS60_Android_Main.game;
            scoreLabelWidth = scoreCanvas.fitText(scoreCanvas.screenWidth, textHeight, "Score: ");
        } else {
            scoreLabelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Score: ");
            labelWidth = scoreLabelWidth;
            toggleSize = 0;
            toggleInset = 0;
            detailHeight = rowWidth;
        }
        int labelSpan = layout.LayoutMath.spanWidth(labelWidth, toggleInset, toggleSize, nameLabelEnd);
        int scoreSpan = layout.LayoutMath.spanWidth(scoreLabelWidth, rowWidth, rowCenterX, twoThirdsRow);
        // An expanded row starts from the wider 65% panel, a collapsed row from 62%. Either way
        // the panel shrinks to labelSpan when that is narrower.
        if (expandCell) {
            if (labelSpan <= detailPanelWidth) {
                detailPanelWidth = labelSpan;
            }
        } else {
            detailPanelWidth = scorePanelWidth;
            if (labelSpan <= detailPanelWidth) {
                detailPanelWidth = labelSpan;
            }
        }
        int rowRight = rowY + rowHeight;
        GameCanvas panelCanvas = GS60_Android_Main.game;
        int panelScreenW = panelCanvas.screenWidth;
        int panelScreenH = panelCanvas.screenHeight;
        int panelMargin;
        if (panelScreenW < panelScreenH) {
            panelMargin = this.layoutScale * 10
                    / (((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelCanvas.height * 795 : panelCanvas.height * 765) / 2);
        } else {
            int panelMarginUnits = this.layoutScale * 10;
            panelMargin = layout.LayoutMath.scaleDivide(panelCanvas.height, 996, 2, panelMarginUnits);
        }
        int panelScale = panelCanvas.height;
        // The panel is right-aligned: its right edge sits one margin inside the row's right edge.
        int detailX = rowRight - panelMargin * panelScale / 2 - detailPanelWidth;
        if (panelScreenW < panelScreenH) {
            int rightMargin = this.layoutScale * 10
                    / (((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765) / 2);
        } else {
            int rightMargin = this.layoutScale * 10 / (panelScale * 996 / 2);
        }
        int scoreTextHeight = rowWidth * 9 / 10;
        panelCanvas.backgroundPainter.setColor(0, getPercentile(isMyScore != 0 ? 23 : 35));
        GameCanvas labelCanvas = GS60_Android_Main.game;
        int labelScreenW = labelCanvas.screenWidth;
        int labelScreenH = labelCanvas.screenHeight;
        int labelOffset;
        if (labelScreenW < labelScreenH) {
            labelOffset = this.layoutScale * 87
                    / (((labelScreenH > labelScreenW ? (labelScreenH << 14) / labelScreenW : (labelScreenW << 14) / labelScreenH) <= 22937 ? labelCanvas.height * 795 : labelCanvas.height * 765) / 2);
        } else {
            int labelOffsetUnits = this.layoutScale * 87;
            labelOffset = layout.LayoutMath.scaleDivide(labelCanvas.height, 996, 2, labelOffsetUnits);
        }
        int labelScale = labelCanvas.height;
        int labelY = labelOffset * labelScale / 2 + scoreX - scoreTextHeight;
        int labelRight = com.explorestack.protobuf.a_2.h(rowWidth, 15, 10,
                com.explorestack.protobuf.a_2.h(labelScreenW < labelScreenH
                ? this.layoutScale * 10 / (((labelScreenH > labelScreenW ? (labelScreenH << 14) / labelScreenW : (labelScreenW << 14) / labelScreenH) <= 22937 ? labelScale * 795 : labelScale * 765) / 2)
                : layout.LayoutMath.scaleDivide(labelScale, 996, 2, this.layoutScale * 10), labelScale, 2, rowRight) - scoreSpan / 2);
        labelCanvas.drawScaledText(labelCanvas.renderer.getLabel(iconKind, iconId), pillX, labelY, labelRight - pillX, scoreTextHeight, 0);
        if (expandCell) {
            GS60_Android_Main.game.searchDefault(this.row_box_top_stroke, detailX, detailY, detailPanelWidth, detailHeight, this.row_box_top_stroke.width, this.row_box_top_stroke.height, this.row_box_top_stroke.width / 3, this.row_box_top_stroke.height / 3, 1, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.searchDefault(this.row_box_top_fill, detailX, detailY, detailPanelWidth, detailHeight, this.row_box_top_fill.width, this.row_box_top_fill.height, this.row_box_top_fill.width / 3, this.row_box_top_fill.height / 3, 1, getPercentile(0));
        } else {
            GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_stroke, detailX, detailY, detailPanelWidth, detailHeight, this.ridged_rectangle_rgb_stroke.width, this.ridged_rectangle_rgb_stroke.height, this.ridged_rectangle_rgb_stroke.width / 3, this.ridged_rectangle_rgb_stroke.height, 9, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_fill, detailX, detailY, detailPanelWidth, detailHeight, this.ridged_rectangle_rgb_fill.width, this.ridged_rectangle_rgb_fill.height, this.ridged_rectangle_rgb_fill.width / 3, this.ridged_rectangle_rgb_fill.height, 9, getPercentile(0));
        }
        // Half the toggle size is passed as the box's centre offset, so it stays 0 when no toggle
        // is shown.
        int halfExpand = toggleSize / 2;
        int textLeft;
        if (showScoreDetails) {
            // Toggle that opens or closes the per-game score breakdown.
            int toggleX = this.row_box_top_stroke.width / 64 + toggleInset + detailX;
            int toggleY = detailY + toggleInset;
            if (this.fingers2 == null || !this.fingers2.isLoaded()) {
                if (this.fingers2 == null) {
                    this.fingers2 = new TiledTexture();
                }
                this.fingers2.loadFromPath("/m2_leaderboard_score_detail_open.png");
            }
            if (this.fingers3 == null || !this.fingers3.isLoaded()) {
                if (this.fingers3 == null) {
                    this.fingers3 = new TiledTexture();
                }
                this.fingers3.loadFromPath("/m2_leaderboard_score_detail_close.png");
            }
            GameCanvas toggleCanvas = GS60_Android_Main.game;
            // Adding rowIndex gives each row's toggle its own id, so toggles in different rows
            // stay apart.
            toggleCanvas.drawRotatedBox(toggleX, toggleY, toggleSize, toggleSize, toggleX, toggleY, toggleSize, toggleSize, rowIndex + 70301, 50, halfExpand, 0, toggleCanvas.screenWidth, 0, toggleCanvas.screenHeight, 792);
            SpriteRenderer spriteRenderer = GS60_Android_Main.game.graphics;
            TiledTexture tiledTexture = !expandCell ? this.fingers2 : this.fingers3;
            int left = toggleX << 14;
            int top = toggleY << 14;
            textLeft = toggleX + toggleSize;
            int right = textLeft << 14;
            int bottom = toggleY + toggleSize << 14;
            // Both the open and the close image are mapped with fingers2's width and height. The
            // close texture has to match the open one's size, or it is cropped or stretched.
            spriteRenderer.drawQuad(tiledTexture, left, top, right, top, left, bottom, right, bottom, 0, 0, this.fingers2.getWidth() << 14, this.fingers2.getHeight() << 14, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.graphics.popMatrix();
        } else {
            textLeft = detailX;
        }
        int textX = textLeft + thirdRow;
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(10));
        GameCanvas textCanvas = GS60_Android_Main.game;
        int textScreenW = textCanvas.screenWidth;
        int textScreenH = textCanvas.screenHeight;
        int textMargin;
        if (textScreenW < textScreenH) {
            textMargin = this.layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textCanvas.height * 795 : textCanvas.height * 765) / 2);
        } else {
            int textMarginUnits = this.layoutScale * 10;
            textMargin = layout.LayoutMath.scaleDivide(textCanvas.height, 996, 2, textMarginUnits);
        }
        int textScale = textCanvas.height;
        int textWidth = rowRight - textMargin * textScale / 2 - textX - thirdRow;
        if (!expandCell) {
            int scoreY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                    ? this.layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : layout.LayoutMath.scaleDivide(textScale, 996, 2, this.layoutScale * 10), textScale, 2, scoreX);
            // A label width of 0 means the label did not fit. The label is then skipped and the
            // score takes the full width.
            if (labelWidth != 0) {
                textCanvas.drawScaledText("Score: ", textX, textGap / 2 + scoreY, labelWidth, textHeight, 2);
            }
            str.setLength(0);
            appendBillions(str, itemSeed);
            GS60_Android_Main.game.drawScaledText(str.toString(), textX + labelWidth, scoreY + rankTextOffset, textWidth - labelWidth, textHeight, 2);
        } else {
            int klondikeY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                    ? this.layoutScale * 12
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : layout.LayoutMath.scaleDivide(textScale, 996, 2, this.layoutScale * 12), textScale, 2, scoreX);
            textCanvas.drawScaledText("Klondike: ", textX, klondikeY, labelWidth, textHeight, 2);
            str.setLength(0);
            int[][][] altDetails = this.altDetailScores;
            int[][][] details = this.detailScores;
            int[][][] cachedAltDetails = this.cachedAltScoreDetails;
            int[][][] cachedDetails = this.cachedScoreDetails;
            // The middle index is the game, not colIndex: 0 is Klondike, 1 Tripeaks and 2 Pyramid.
            // That is why Pyramid reads index 2 although it is drawn second. The table is picked
            // by isAdventure and maxW exactly as for the row's name and score.
            appendBillions(str, isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][0][rowIndex] : cachedAltDetails[this.columnIndex][0][rowIndex] : maxW == 1 ? details[this.columnIndex][0][rowIndex] : altDetails[this.columnIndex][0][rowIndex]);
            String klondikeText = str.toString();
            int valueX = textX + labelWidth;
            int valueWidth = textWidth - labelWidth;
            GS60_Android_Main.game.drawScaledText(klondikeText, valueX, klondikeY, valueWidth, textHeight, 2);
            // The three game lines are spaced by 80% of the text height, so they overlap their
            // text boxes slightly to fit inside the expanded panel.
            int lineHeight = textHeight * 8 / 10;
            int pyramidY = klondikeY + lineHeight;
            GS60_Android_Main.game.drawScaledText("Pyramid: ", textX, pyramidY, labelWidth, textHeight, 2);
            int pyramidScore = isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][2][rowIndex] : cachedAltDetails[this.columnIndex][2][rowIndex] : maxW == 1 ? details[this.columnIndex][2][rowIndex] : altDetails[this.columnIndex][2][rowIndex];
            str.setLength(0);
            appendBillions(str, pyramidScore);
            GS60_Android_Main.game.drawScaledText(str.toString(), valueX, pyramidY, valueWidth, textHeight, 2);
            int tripeaksY = pyramidY + lineHeight;
            GS60_Android_Main.game.drawScaledText("Tripeaks: ", textX, tripeaksY, labelWidth, textHeight, 2);
            int tripeaksScore = isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][1][rowIndex] : cachedAltDetails[this.columnIndex][1][rowIndex] : maxW == 1 ? details[this.columnIndex][1][rowIndex] : altDetails[this.columnIndex][1][rowIndex];
            str.setLength(0);
            appendBillions(str, tripeaksScore);
            GS60_Android_Main.game.drawScaledText(str.toString(), valueX, tripeaksY, valueWidth, textHeight, 2);
        }
        // The percentile badge is drawn only on the player's own row, only for the maxW == 1
        // tables, and only while collapsed. Adventure passes colIndex as the badge index; the
        // other mode passes rowIndex.
        if (maxW == 1 && isMyScore == 0 && !expandCell) {
            GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(0));
            drawTopPercentBadge(detailX, detailY, detailPanelWidth, detailHeight, isAdventure ? this.colIndex : rowIndex, isAdventure);
        }
    }
}
