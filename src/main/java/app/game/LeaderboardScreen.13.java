package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import util.IntMath;

// Leaderboard screen: friends result panel, top percent badge and percentile range display.
public final class LeaderboardScreen extends InactiveAdBase {
    public TiledTexture avatarSprite;
    public TiledTexture bannerImageB;
    public int pendingIndex;
    public TiledTexture rowStroke;
    public int layoutScale;
    public TiledTexture rowFill;
    public int animStartTime2;
    public boolean showPrevious;
    public int selectedTeamIndex;
    public boolean dataDirty;
    public int panelFlags;
    public int hintSlot;
    public int flingState;
    public TiledTexture bannerWide;
    public TiledTexture cornerSprite;
    public TiledTexture congratsRangeImage;
    public TiledTexture bannerImage;
    public TiledTexture backgroundImage2;
    public int frameCounter;
    public boolean isVisible;
    public final Object lock = new Object();
    public final int[][] cardRanks;
    public final int[][] cardFaceUp;
    public final int[][][] colorTable;
    public final int[][] entryCounts2;
    public final String[][][] labelTexts;
    public final short[][][] idTable;
    public final int[][] altNameCounts;
    public final int[][] friendCounts;
    public final int[][] friendCombos;
    public final int[][] boardBestScores;
    public final String[][][] altLabelTexts;
    public final short[][][] altLabelFlags;
    public final String[][] cachedNames;
    public final short[][] cachedRanks;
    public final String[][] contribTextsAlt;
    public final short[][] contribCodesAlt;
    public final int[] bestIndex;
    public final int[][] scoreTable;
    public final int[][] columnOffsets;
    public final String[][][] cachedPlayerNames;
    public final short[][][] scoreFlags;
    public final int[][] boardEntryCounts;
    public final int[][] colOffsets;
    public final int[][] friendCounts2;
    public final int[][] rankTableD;
    public final int[][] bestScores3;
    public final String[][][] altLabels;
    public final short[][][] altFlags;
    public boolean dirty;
    public boolean loaded;
    public boolean autoPlay;
    public boolean active2;
    public int colIndex;
    public int bestComboIndex;
    public int columnIndex;
    public boolean hasPendingIdList;
    public boolean enabled2;
    public int contributorCount;
    public int cacheSlot;
    public int lastIntermediateTime;
    public int dailyStamp;
    public int rowOffset;
    public int animState;
    public int highLevelLimit;
    public int animStep;

    public final void drawFriendsResult(int bx, int by, int availW, int availH, int iconSize) {
        StringBuffer sb = new StringBuffer(1024);

        int imgW = avatarSprite.width;
        int imgH = avatarSprite.height;
        // The left inset is 7/90 of the avatar width. For example, a 180-pixel sprite gives 14.
        int offset = imgW * 7 / 90;

        // The avatar is drawn at 70% opacity (178). Alpha must go back to 255 before the banner is
        // drawn over it.
        GS60_Android_Main.game.graphics.alpha = 70 * 255 / 100;
        GS60_Android_Main.game.drawStretched(avatarSprite, bx, by, availW, availH, imgW, imgH, imgW / 3, imgH / 4, 17, getPercentile(0), GS60_Android_Main.game.lastTouch);
        GS60_Android_Main.game.graphics.alpha = 255;
        int fillW = bannerImageB.width;
        int fillH = bannerImageB.height;
        GS60_Android_Main.game.drawStretched(bannerImageB, bx, by, availW, availH, fillW, fillH, fillW / 3, fillH / 4, 17, getPercentile(0), GS60_Android_Main.game.lastTouch);

        int cx2;
        int teamF;
        if (frameCounter == 1) {
            cx2 = bx + offset;
            int cy  = availH / 2 + by;
            // A negative value restarts this timer at 0. Any other value grows by the elapsed
            // frame time on every draw.
            if (panelFlags < 0) panelFlags = 0;
            else panelFlags += GS60_Android_Main.game.elapsed2;
            drawSurfaceAlt(cx2, cy, iconSize * 143 / 100, !showPrevious);
            teamF = showPrevious ? colOffsets[columnIndex][colIndex] : cardRanks[columnIndex][colIndex];
        } else {
            cx2 = bx + offset;
            int cy  = availH / 2 + by;
            if (flingState < 0) flingState = 0;
            else flingState += GS60_Android_Main.game.elapsed2;
            drawSurface(cx2, cy, iconSize * 130 / 100, !showPrevious);
            if (showPrevious) {
                // When the paired best-score entry is positive, the shown count is one less than
                // the rank value. Otherwise the value is used as is.
                int vt = bestScores3[columnIndex][colIndex] <= 0
                        ? rankTableD[columnIndex][colIndex]
                        : rankTableD[columnIndex][colIndex] - 1;
                teamF = vt;
            } else {
                int vt = friendCombos[columnIndex][colIndex] <= 0
                        ? friendCounts[columnIndex][colIndex]
                        : friendCounts[columnIndex][colIndex] - 1;
                teamF = vt;
            }
        }

        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        // Text height is 27/66 of the panel height in portrait and 29/66 in landscape. For
        // example, availH 132 in portrait gives 54.
        int iconFs = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 27 : 29) * availH / 66;
        int honorW = iconFs * 13 / 10;
        int iconX  = androidx.compose.ui.input.pointer.a_2.F(iconSize, 65, 100, cx2);
        int titleY = IntMath.centered(availH, iconFs, 2, by);
        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        sb.setLength(0);
        // Subtracting one above can give -1 when the count is 0, so the value is clamped to 0
        // before formatting.
        if (teamF < 0) teamF = 0;
        appendBillions(sb, teamF);
        String teamStr = sb.toString();
        int teamNumW = GS60_Android_Main.game.fitText(availW, honorW, teamStr);
        int zeroW    = GS60_Android_Main.game.fitText(availW, honorW, "00");
        // The box is never narrower than "00", so one-digit counts keep the same box width.
        if (teamNumW < zeroW) teamNumW = zeroW;
        int honorW2 = teamNumW;
        int gap     = honorW / 2;
        int teamW   = gap + honorW2;
        int ty = honorW * 9 / 10;
        int lineW = bx + availW - iconX - offset * 15 / 10 - teamW;

        // Width of the line of text left of the count box, scaled by the screen aspect ratio
        int textUnit;
        // The aspect ratio is in 14-bit fixed point (16384 = 1.0). Ratios up to 22937/16384, about
        // 1.4, divide by height*795/2, and taller screens divide by height*765/2.
        if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
            textUnit = layoutScale * 7
                    / (((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                            ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                            : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight) <= 22937
                            ? GS60_Android_Main.game.height * 795 : GS60_Android_Main.game.height * 765) / 2);
        } else {
            textUnit = IntMath.divideByProduct(GS60_Android_Main.game.height, 996, 2, layoutScale * 7);
        }
        int lh = com.explorestack.protobuf.a_2.h(textUnit, GS60_Android_Main.game.height, 2, lineW);

        // Tense follows showPrevious, and singular wording is used only when the count is exactly
        // 1. A count of 0 gets the plural.
        String ci3 = showPrevious ? (frameCounter == 1
                ? (teamF == 1 ? "There was " : "There were ") : "You played against ")

                : frameCounter == 1 ? (teamF == 1 ? "There is " : "There are ") : "You have ";
        sb.setLength(0);

        if (frameCounter == 1) {
            if (teamF == 1) sb.append(" player");
            else sb.append(" players");
        } else if (showPrevious) {
            if (teamF == 1) sb.append(" Friend");
            else sb.append(" Friends");
        } else {
            if (teamF == 1) sb.append(" Friend playing");
            else sb.append(" Friends playing");
        }

        if (showPrevious) {
            sb.append("!");
        } else {
            // Column 0 uses the daily wording, and any other column uses the weekly wording.
            if (columnIndex == 0)
                sb.append(showPrevious ? " yesterday!" : " today!");
            else
                sb.append(showPrevious ? " last week!" : " this week!");
        }
        String ci4 = sb.toString();
        int cw3 = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, iconFs, ci3);
        int cw4 = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, iconFs, ci4);
        // The shared width lh is split in proportion to the natural widths of the two texts. For
        // example, lh 300 with cw3 200 and cw4 100 gives 200 for the prefix and 100 for the
        // suffix.
        int cw2  = lh * cw3 / (cw3 + cw4);
        int cw22 = lh - cw2;
        GS60_Android_Main.game.drawScaledText(ci3, iconX, titleY, cw2, iconFs, 2);

        int icon2 = frameCounter == 1 ? 0x8F3218 : 0x9F1D16;
        GS60_Android_Main.game.font.setColor(0, icon2);
        int countUnit;
        // This is the same aspect-ratio rule as for textUnit, with a multiplier of 4 instead of 7.
        if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
            countUnit = layoutScale * 4
                    / (((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                            ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                            : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight) <= 22937
                            ? GS60_Android_Main.game.height * 795 : GS60_Android_Main.game.height * 765) / 2);
        } else {
            countUnit = IntMath.divideByProduct(GS60_Android_Main.game.height, 996, 2, layoutScale * 4);
        }
        int icx = countUnit * GS60_Android_Main.game.height / 2;
        // The box starts icx before the end of the prefix text, so it overlaps that text slightly.
        int boxX = iconX + cw2 - icx;
        int boxY = IntMath.centered(availH, ty, 2, by);

        int strokeW = rowStroke.width;
        int strokeH = rowStroke.height;
        // The stroke is drawn at half opacity, and full alpha is restored before the fill.
        GS60_Android_Main.game.graphics.alpha = 128;
        GS60_Android_Main.game.drawImage(rowStroke, boxX, boxY, teamW, ty, strokeW, strokeH, strokeW / 4, strokeH / 4, 17, getPercentile(0));
        GS60_Android_Main.game.graphics.alpha = 255;
        int rowW = rowFill.width;
        int rowH = rowFill.height;
        GS60_Android_Main.game.drawImage(rowFill, boxX, boxY, teamW, ty, rowW, rowH,
                rowW / 4, rowH / 4, 17, getPercentile(0));

        GS60_Android_Main.game.drawScaledText(teamStr, boxX,
                androidx.compose.ui.input.pointer.a_2.F(honorW, 50, 1000, IntMath.centered(ty, honorW, 2, boxY)),
                teamW, honorW, 1);

        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        int suffixH = availH * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 27 : 29) / 66;
        GS60_Android_Main.game.drawScaledText(ci4, boxX + teamW, IntMath.centered(availH, suffixH, 2, by), cw22 + icx, suffixH, 0);
    }

    /**
     * The state changes only when the level differs from the current one, so repeating the same
     * level does nothing.
     */
    public final void onScoreChanged(int level) {
        if (GS60_Android_Main.game.curState != level) {
            GS60_Android_Main.game.curState = level;
            // A limit of 0 or less turns the cap off. Above the limit the state becomes 51 and the
            // overflow flag is set.
            if (highLevelLimit > 0 && GS60_Android_Main.game.curState > highLevelLimit) {
                GS60_Android_Main.game.curState = 51;
                GS60_Android_Main.game.curStateOverflow = true;
            }

            // Selection is reset only while the badge store is the current screen.
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.badgeStore) {
                dataDirty      = true;
                bestComboIndex = 1;
                int teamIdx  = findTeamIndex(1, showPrevious);

                // Both the hint slot and the selection take the same team index.
                hintSlot = selectedTeamIndex = teamIdx;
            }
        }
    }

    /**
     * Draws the "Top N%" tag centred in the given box, loading the tag image the first time it is
     * needed.
     */
    public final void drawTopPercentBadge(int x, int y, int width, int height, int level, boolean align) {
        StringBuffer sb = new StringBuffer(1024);

        // The image is created once and reloaded only while it is still not loaded.
        if (backgroundImage2 == null || !backgroundImage2.loaded) {
            if (backgroundImage2 == null)
                backgroundImage2 = new TiledTexture();
            backgroundImage2.loadFromPath("/m2_leaderboard_percent_tag.png");
        }

        int tagTop = androidx.compose.ui.input.pointer.a_2.F(height, 45, 90, y);
        // The badge width is 230/83 of the box height (height 83 gives 230). Its height keeps the
        // image aspect ratio.
        int bw = height * 230 / 83;
        int bh = backgroundImage2.height * bw / backgroundImage2.width;
        int bx2 = IntMath.centered(width, bw, 2, x);
        int by  = androidx.compose.ui.input.pointer.a_2.F(height, 30, 83, tagTop);

        int loadedRank;
        // With showPrevious or align set, the rank comes from the given level. Otherwise it uses
        // the current colIndex and ignores level.
        if (showPrevious || align) {
            loadedRank = columnOffsets[columnIndex][level];
        } else {
            loadedRank = cardFaceUp[columnIndex][colIndex];
        }

        int col = GameEngine.blendColors(0xFC5A0D, 0xAC0107, loadedRank, 100);
        // Quad coordinates are in 14-bit fixed point, so each pixel value is shifted left by 14.
        GS60_Android_Main.game.graphics.drawTexturedQuad(backgroundImage2, bx2 << 14, by << 14, (bx2 + bw) << 14, by << 14, bx2 << 14, (by + bh) << 14, (bx2 + bw) << 14, (by + bh) << 14, 0, 0, backgroundImage2.width << 14, backgroundImage2.height << 14, col);

        sb.setLength(0);
        sb.append("Top ").append(loadedRank).append("%");
        int ox  = by + bh * 32 / 100;
        int sh  = bh * 54 / 100;
        int imgW  = androidx.compose.ui.input.pointer.a_2.F(bw, 5, 100, bx2);
        int txtW  = bw * 90 / 100;
        GS60_Android_Main.game.font.setColor(0, 0xFFFFFF);
        GS60_Android_Main.game.drawScaledText(sb.toString(), imgW, ox, txtW, sh, 1);
    }

    /**
     * While cacheSlot is positive, this only sends invite requests and leaves hasPendingIdList
     * unchanged.
     */
    public final void loadResources() {
        if (this.cacheSlot > 0) {
            sendInviteRequests();
            return;
        }

        // Resolve ids for the label tables of both periods
        for (int p = 0; p < 2; p++) {
            // Each period has 17 columns. The per-column counts limit the inner loops, so no count
            // may exceed its array length.
            for (int c = 0; c < 17; c++) {
                for (int i = 0; i < this.entryCounts2[p][c]; i++) {
                    // The resolved id is narrowed to a short, so only its low 16 bits are kept.
                    this.idTable[p][c][i] = (short)GS60_Android_Main.game.renderer.resolveId(this.labelTexts[p][c][i]);
                }
                for (int i = 0; i < this.boardEntryCounts[p][c]; i++) {
                    this.scoreFlags[p][c][i] = (short)GS60_Android_Main.game.renderer.resolveId(this.cachedPlayerNames[p][c][i]);
                }
            }
        }

        // Resolve ids for cached entries whose text starts with a digit
        for (int r = 0; r < this.highLevelLimit; r++) {
            for (int c = 0; c < 5; c++) {
                // Only entries with at least two characters that start with a digit are resolved.
                // Null or shorter entries keep their old id.
                if (this.cachedNames[r][c] != null && this.cachedNames[r][c].length() > 1 && this.cachedNames[r][c].charAt(0) >= '0' && this.cachedNames[r][c].charAt(0) <= '9') {
                    this.cachedRanks[r][c] = (short)GS60_Android_Main.game.renderer.resolveId(this.cachedNames[r][c]);
                }
                if (this.contribTextsAlt[r][c] != null && this.contribTextsAlt[r][c].length() > 1 && this.contribTextsAlt[r][c].charAt(0) >= '0' && this.contribTextsAlt[r][c].charAt(0) <= '9') {
                    this.contribCodesAlt[r][c] = (short)GS60_Android_Main.game.renderer.resolveId(this.contribTextsAlt[r][c]);
                }
            }
        }

        // Resolve ids for the alternate label tables
        for (int p = 0; p < 2; p++) {
            for (int c = 0; c < 17; c++) {
                for (int i = 0; i < this.altNameCounts[p][c]; i++) {
                    this.altLabelFlags[p][c][i] = (short)GS60_Android_Main.game.renderer.resolveId(this.altLabelTexts[p][c][i]);
                }
                for (int i = 0; i < this.friendCounts2[p][c]; i++) {
                    this.altFlags[p][c][i] = (short)GS60_Android_Main.game.renderer.resolveId(this.altLabels[p][c][i]);
                }
            }
        }
        // This is set only after every table has been resolved.
        hasPendingIdList = true;
    }

    /**
     * Draws the range frame and, for a positive percent, a "TOP N%" tag placed along the bar.
     */
    public final void drawPercentRange(int x, int y, int width, int height, int percent, int tagColor, int textColor, int pulseTime) {
        StringBuffer sb = new StringBuffer(1024);

        if (cornerSprite == null || !cornerSprite.loaded) {
            if (cornerSprite == null) cornerSprite = new TiledTexture();
            cornerSprite.loadFromPath("/m2_leaderboard_percentage_range_display.png");
        }
        if (congratsRangeImage == null || !congratsRangeImage.loaded) {
            if (congratsRangeImage == null) congratsRangeImage = new TiledTexture();
            congratsRangeImage.loadFromPath("/m2_congrats_lb_percentage_range_display.png");
        }

        int eBgW = congratsRangeImage.width;
        int eBgH = congratsRangeImage.height;
        GS60_Android_Main.game.drawFramed(congratsRangeImage, x, y, width, height, eBgW, eBgH, eBgW / 3, eBgH / 3, 9);

        // A percent of 0 or less draws only the frame.
        if (percent > 0) {
            int sx;
            // A pulseTime of -1 means no pulse and a scale of 16384, which is 1.0 in 14-bit fixed
            // point.
            if (pulseTime != -1) {
                sx = GameEngine.scaleFactor(pulseTime, Renderer.isCompactLayout() ? 600 : 700, 1638);
            } else {
                sx = 16384;
            }

            TiledTexture percText;
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer) {
                if (bannerImage == null || !bannerImage.loaded) {
                    if (bannerImage == null) bannerImage = new TiledTexture();
                    bannerImage.loadFromPath("/m2_congrats_lb_percent_tag.png");
                }
                percText = bannerImage;
            } else {
                if (backgroundImage2 == null || !backgroundImage2.loaded) {
                    if (backgroundImage2 == null) backgroundImage2 = new TiledTexture();
                    backgroundImage2.loadFromPath("/m2_leaderboard_percent_tag.png");
                }
                percText = backgroundImage2;
            }

            int bx3 = androidx.compose.ui.input.pointer.a_2.F(width, 20, 360, x);
            int bw3 = width * 320 / 360;
            int ox  = androidx.compose.ui.input.pointer.a_2.F(height, 62, 90, y);
            int tagW = height * 152 / 90;
            // The wider tag is used only on the card dealer screen when the layout is not compact.
            if (!Renderer.isCompactLayout()) {
                if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer) {
                    tagW = height * 223 / 90;
                }
            }

            int iw2  = percText.width;
            int ih4  = percText.height;
            int bh4  = ih4 * tagW / iw2;
            int tagCenter = com.explorestack.protobuf.a_2.h(bw3, percent, 100, bx3 + bw3);
            int halfW = tagW / 2;
            int tagX  = tagCenter - halfW;

            // The scale is applied around the tag centre and must stay paired with the popMatrix
            // at the end of this block. A return between them would leave the transform in place.
            GS60_Android_Main.game.graphics.applyTransform(sx, sx, (halfW + tagX) << 14, ox << 14, 0);
            GS60_Android_Main.game.graphics.drawTexturedQuad(percText, tagX << 14, ox << 14, (tagX + tagW) << 14, ox << 14, tagX << 14, (ox + bh4) << 14, (tagX + tagW) << 14, (ox + bh4) << 14, 0, 0, iw2 << 14, ih4 << 14, tagColor);

            GS60_Android_Main.game.font.setColor(0, textColor);
            sb.setLength(0);
            sb.append("TOP ").append(percent).append("%");

            int textY = androidx.compose.ui.input.pointer.a_2.F(bh4, GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer ? 38 : 32, 100, ox);
            int textH = bh4 * (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer ? 50 : 54) / 100;
            // The text is inset on both sides by 12% of the tag width on the card dealer screen
            // and 5% elsewhere.
            int topL  = (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer ? tagW * 12 : tagW * 5) / 100;
            GS60_Android_Main.game.drawScaledText(sb.toString(), tagX + topL, textY, tagW - topL * 2, textH, 1);

            GS60_Android_Main.game.graphics.popMatrix();
        }
    }
}
