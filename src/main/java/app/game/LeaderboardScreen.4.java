package app.game;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;
import org.json.JSONObject;
import util.TextComparator;

// LeaderboardScreen — daily / weekly leaderboard display
public final class LeaderboardScreen extends InactiveAdBase {
    public int dailyStamp;
    public int playerCount;
    public TiledTexture pillFill;
    public TiledTexture pillStroke;
    public TiledTexture rowStroke;
    public int layoutScale;
    public TiledTexture rowFill;
    public TiledTexture backgroundImage2;
    public int dailyStampDelta;
    public int altScoringType;
    public TiledTexture decor30;
    public final int[] coordinates = new int[2];
    public final int[][] bestScores2;
    public final int[][] winProbabilities;
    public final int[][] baseScores;
    public final int[][] altIndexes;
    public final int[] coordinates2;
    public final boolean[] boardHasScores;  // [period] whether any game has a stored score
    public final int[][] playedCounts;
    public final int[][][] frameData;
    public final int[][] cellValues;        // [period][game] player's score
    public final int[][] colOffsets;
    public final int[] entryCounts;         // [period] number of games with a positive score
    public final int[][] boardOrder;        // [period][row] game shown in that row
    public final int[][] columnOffsets;     // [period][game] "top N %" value
    public final int[][] playerDisplayScores; // [period][game] player's world rank
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final int[][][] cachedPlayerRanks;
    public final int[][][] cachedScoreDetails;
    public final short[][] ghostKeys;
    public final int[][] boardEntryCounts;  // [period][game] number of cached leaderboard entries
    public final int[][] boardBestScores;
    public final int[][] bestScores3;
    public final String[][][] altLabels;
    public final TiledTexture[] flagImages;
    public boolean enabled2;
    public boolean dirty;
    public int columnIndex;                 // 0 = daily, 1 = weekly
    public int colorSet;
    public boolean loaded;
    public InactiveAdBase parentScreen;
    public int pageIndex;
    public int highLevelLimit;
    public int frameCounter;
    public JSONObject teamData;

    /**
     * Parses one period's leaderboard reply. Period 0 is daily and anything else is weekly. The
     * world view fills the player's scores, world ranks, row order and top-percent values, and
     * merges the player into the cached entries. The other view fills bestScores2,
     * winProbabilities, boardHasScores and baseScores. Both views then add up the per-board ghost
     * counts.
     */
    public final void loadScores(int period, String data, boolean worldView) {
        StringBuffer keyBuf = new StringBuffer(1024);
        StringBuffer valueBuf = new StringBuffer(1024);
        // 'D' for daily, 'W' for weekly
        int periodChar;
        if (period == 0) {
            periodChar = 68;
        } else {
            periodChar = 87;
        }
        int ghostStart;
        if (worldView) {
            // The count is reset before boardOrder is rebuilt. Games with a positive score are
            // appended in game order: if games 0, 3 and 5 score, boardOrder starts 0, 3, 5 and the
            // count is 3.
            entryCounts[period] = 0;
            keyBuf.setLength(0);
            keyBuf.append("user_scores_");
            keyBuf.append((char) periodChar);
            GS60_Android_Main.glue.splitParts(keyBuf.toString(), data);
            for (int game = 0; game < 17; game++) {
                valueBuf.setLength(0);
                GS60_Android_Main.glue.appendPart(game, valueBuf);
                // A missing score becomes -1. Only scores above 0 get a row.
                cellValues[period][game] = JNIGLUE.parseIntOr(-1, valueBuf);
                // Ranks start at 0 and are replaced only when a world_rank value is present.
                playerDisplayScores[period][game] = 0;
            }
            keyBuf.setLength(0);
            keyBuf.append("world_rank_");
            keyBuf.append((char) periodChar);
            if (GS60_Android_Main.glue.splitParts(keyBuf.toString(), data)) {
                for (int game = 0; game < 17; game++) {
                    valueBuf.setLength(0);
                    GS60_Android_Main.glue.appendPart(game, valueBuf);
                    playerDisplayScores[period][game] = JNIGLUE.parseIntOr(0, valueBuf);
                }
            }
            for (int game = 0; game < 17; game++) {
                if (cellValues[period][game] > 0) {
                    boardOrder[period][entryCounts[period]++] = game;
                    if (OnlineService.isConnected()) {
                        // renumber the cached entries and drop the player's own old entry
                        int next;
                        for (int entry = 0; entry < boardEntryCounts[period][game]; entry = next) {
                            // Ranks are renumbered 1-based in list order. The chained assignment
                            // also sets next, so the loop steps by one.
                            next = cachedPlayerRanks[period][game][entry] = entry + 1;
                            String name = cachedPlayerNames[period][game][entry];
                            // Only names longer than one character that start with a digit are
                            // compared with the player's tag. The loop stops at the first match,
                            // so at most one old entry of the player is removed per game.
                            // removeEntry gets the 1-based board number.
                            if (name != null && (name.length() > 1 && name.charAt(0) >= '0'
                                    && name.charAt(0) <= '9')) {
                                String tag = GS60_Android_Main.glue.playerTag;
                                if (tag != null && Objects.compare(tag, name, new TextComparator(21)) == 0) {
                                    removeEntry(entry, period, game + 1, true);
                                    break;
                                }
                            }
                        }
                    }
                    // Board 0 alone carries three ghost values. They are kept in colOffsets and
                    // copied into the player's cached detail columns below.
                    if (game == 0) {
                        keyBuf.setLength(0);
                        keyBuf.append("user_ghost_");
                        keyBuf.append((char) periodChar);
                        keyBuf.append(game + 1);
                        GS60_Android_Main.glue.splitParts(keyBuf.toString(), data);
                        for (int part = 0; part < 3; part++) {
                            valueBuf.setLength(0);
                            GS60_Android_Main.glue.appendPart(part, valueBuf);
                            colOffsets[period][part] = JNIGLUE.parseIntOr(0, valueBuf);
                        }
                    }
                    if (OnlineService.isConnected()) {
                        // find where the player's score goes among the cached entries
                        int slot = 0;
                        int count;
                        while (true) {
                            count = boardEntryCounts[period][game];
                            // Linear search for the first cached entry whose score is at or below
                            // the player's, so the cached scores must be sorted high to low. On a
                            // tie the player goes ahead of the equal entry.
                            if (slot >= count || cellValues[period][game] >= cachedScoreValues[period][game][slot]) {
                                break;
                            }
                            slot++;
                        }
                        // Shifts entries slot..count-1 down one place and adds 1 to each rank. It
                        // writes index count, so every cached array needs room for
                        // boardEntryCounts + 1 entries. For board 0 the three detail columns move
                        // along with the entry.
                        while (count > slot) {
                            String[] names = cachedPlayerNames[period][game];
                            int previous = count - 1;
                            names[count] = names[previous];
                            int[] values = cachedScoreValues[period][game];
                            values[count] = values[previous];
                            int[] ranks = cachedPlayerRanks[period][game];
                            ranks[count] = ranks[previous] + 1;
                            if (game == 0) {
                                int[][] details = cachedScoreDetails[period];
                                details[0][count] = details[0][previous];
                                details[1][count] = details[1][previous];
                                details[2][count] = details[2][previous];
                            }
                            count--;
                        }
                        cachedPlayerNames[period][game][slot] = GS60_Android_Main.glue.playerTag;
                        cachedScoreValues[period][game][slot] = cellValues[period][game];
                        int[] entryCountRow = boardEntryCounts[period];
                        // The rank is overwritten only when the player lands inside the old list.
                        // With 10 cached entries and slot 3 the rank becomes 4. When the player is
                        // appended at the end (slot == 10), the world_rank value read above is
                        // kept.
                        if (slot < entryCountRow[game]) {
                            playerDisplayScores[period][game] = slot + 1;
                        }
                        cachedPlayerRanks[period][game][slot] = playerDisplayScores[period][game];
                        if (game == 0) {
                            int[][] details = cachedScoreDetails[period];
                            int[] offsets = colOffsets[period];
                            details[0][slot] = offsets[0];
                            details[1][slot] = offsets[1];
                            details[2][slot] = offsets[2];
                        }
                        // The count is raised only after the insert. The shift above relied on the
                        // old count.
                        entryCountRow[game]++;
                        int[] percentRow = columnOffsets[period];
                        int percent;
                        if (!OnlineService.isConnected()) {
                            percent = 0;
                            while (true) {
                                if (percent >= 23) {
                                    percent = 22;
                                    break;
                                }
                                if (cellValues[period][game] >= frameData[period][game][percent]) {
                                    break;
                                }
                                percent++;
                            }
                            if (percent < 5) {
                                percent++;
                            } else {
                                percent = androidx.compose.animation.a_2.i(percent, 5, 5, 10);
                            }
                        } else {
                            // The total is raised to the last cached rank when the cache holds 1
                            // to 15 entries. This keeps it from falling below a rank that is shown
                            // in the list.
                            int total = boardBestScores[period][game];
                            int entries = boardEntryCounts[period][game];
                            if (entries > 0 && entries <= 15) {
                                int lastRank = cachedPlayerRanks[period][game][entries - 1];
                                if (total < lastRank) {
                                    total = lastRank;
                                }
                            }
                            percent = 1;
                            // Total 1 or rank 1 gives 1, and a total of 0 or less gives 95. Any
                            // other result above 95 is capped at 95, and results of 5 or less are
                            // kept as they are.
                            if (total != 1) {
                                if (total > 0) {
                                    int rank = playerDisplayScores[period][game];
                                    if (rank == 1) {
                                        percent = 1;
                                    } else {
                                        int difference = MathUtil.Interpolator.scaledDifference(total, rank, 100, total);
                                        percent = 100 - difference;
                                        if (percent <= 95) {
                                            if (percent > 5) {
                                                // round up to the next multiple of 5
                                                percent = ((99 - difference) / 5 + 1) * 5;
                                            }
                                        } else {
                                            percent = 95;
                                        }
                                    }
                                } else {
                                    percent = 95;
                                }
                            }
                        }
                        percentRow[game] = percent;
                    }
                }
            }
            // Both views start the ghost scan at board 2. The daily period lowers this to 1 below,
            // so board 1 is read only for daily.
            ghostStart = 2;
            // Cleared here because the ghost loop adds into these counts with +=.
            for (int game = 0; game < highLevelLimit; game++) {
                playedCounts[period][game] = 0;
            }
        } else {
            ghostStart = 2;
            keyBuf.setLength(0);
            keyBuf.append("user_scores_");
            keyBuf.append((char) periodChar);
            boolean found = GS60_Android_Main.glue.splitParts(keyBuf.toString(), data);
            boardHasScores[period] = false;
            for (int game = 0; game < 17; game++) {
                valueBuf.setLength(0);
                GS60_Android_Main.glue.appendPart(game, valueBuf);
                bestScores2[period][game] = JNIGLUE.parseIntOr(-1, valueBuf);
                winProbabilities[period][game] = winProbability(period, game);
                if (bestScores2[period][game] >= 0) {
                    boardHasScores[period] = true;
                }
            }
            if (found) {
                // baseScores is cleared only when the scores key was found. Otherwise the ghost
                // loop adds onto the old values.
                for (int game = 0; game < highLevelLimit; game++) {
                    baseScores[period][game] = 0;
                }
            }
        }
        if (period == 0) {
            if (!worldView) {
                // Cleared here because board 1 entries below add to this count.
                playerCount = 0;
            }
            ghostStart = 1;
        }
        // Boards are numbered 1 to 17 inclusive, while the score arrays use games 0 to 16.
        for (int board = ghostStart; board <= 17; board++) {
            keyBuf.setLength(0);
            keyBuf.append("user_ghost_count_");
            keyBuf.append((char) periodChar);
            keyBuf.append(board);
            String countKey = keyBuf.toString();
            if (GS60_Android_Main.glue.parseTaggedValue(countKey, data)) {
                valueBuf.setLength(0);
                GS60_Android_Main.glue.extractTagInto(valueBuf, countKey, data);
                int count = JNIGLUE.parseIntOr(0, valueBuf);
                keyBuf.setLength(0);
                keyBuf.append("user_ghost_");
                keyBuf.append((char) periodChar);
                keyBuf.append(board);
                if (GS60_Android_Main.glue.splitParts(keyBuf.toString(), data)) {
                    for (int entry = 0; entry < count; entry++) {
                        // Board 1 has one value per entry, and each positive value adds one
                        // player. It is counted only outside the world view.
                        if (board == 1) {
                            if (!worldView) {
                                valueBuf.setLength(0);
                                GS60_Android_Main.glue.appendPart(entry, valueBuf);
                                if (JNIGLUE.parseIntOr(0, valueBuf) > 0) {
                                    playerCount++;
                                }
                            }
                        } else {
                            // entries are stored as (game number, amount) pairs
                            valueBuf.setLength(0);
                            // Entry n uses parts 2n and 2n+1, so entry 3 reads parts 6 and 7.
                            int part = entry * 2;
                            GS60_Android_Main.glue.appendPart(part, valueBuf);
                            int target = JNIGLUE.parseIntOr(0, valueBuf);
                            // The target is a 1-based game number. Values outside
                            // 1..highLevelLimit are skipped, which keeps target - 1 inside the
                            // arrays. Repeated targets add up.
                            if (target > 0 && target <= highLevelLimit) {
                                valueBuf.setLength(0);
                                part++;
                                GS60_Android_Main.glue.appendPart(part, valueBuf);
                                int amount = JNIGLUE.parseIntOr(0, valueBuf);
                                if (worldView) {
                                    playedCounts[period][target - 1] += amount;
                                } else {
                                    baseScores[period][target - 1] += amount;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one row for the game at boardOrder[columnIndex][row], so row must be below
     * entryCounts[columnIndex]. The row has a nine-slice background, the game icon, a rank pill, a
     * title above the pill, and a right-aligned score pill. The top-percent badge is added in mode
     * 1 only.
     */
    public final void drawButton(int row, int x, int y, int width, int height, int pillWidth, int pillHeight,
            int scorePadding) {
        StringBuffer buttonStrBuf = new StringBuffer(1024);
        TiledTexture stroke = rowStroke;
        // Textures are created on first use. Loading is retried on every draw until the texture
        // reports loaded.
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                rowStroke = new TiledTexture();
            }
            rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        TiledTexture fill = rowFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                rowFill = new TiledTexture();
            }
            rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        JNIGLUE glue = GS60_Android_Main.glue;
        int boardMode = glue.viewSettings.mode;
        int board = boardOrder[columnIndex][row];
        TiledTexture strokeTex = rowStroke;
        int strokeW = strokeTex.width;
        int strokeH = strokeTex.height;
        // Nine-slice margins are a third of the texture size: a 30x30 texture gives 10-pixel
        // corners. The pills below use a third of the width and half of the height.
        glue.searchDefault(strokeTex, x, y, width, height, strokeW, strokeH, strokeW / 3, strokeH / 3, 1,
                getInterpolatedStat(colorSet, 12, false));
        TiledTexture fillTex = rowFill;
        int fillW = fillTex.width;
        int fillH = fillTex.height;
        GS60_Android_Main.glue.searchDefault(fillTex, x, y, width, height, fillW, fillH, fillW / 3, fillH / 3, 1,
                getInterpolatedStat(colorSet, 11, false));
        int rank;
        // Mode 1 shows the world rank. Other modes show bestScores3.
        if (boardMode == 1) {
            rank = playerDisplayScores[columnIndex][board];
        } else {
            rank = bestScores3[columnIndex][board];
        }
        long score = this.cellValues[columnIndex][board];
        // iconHeight equals height, so iconInset is 0. The icon is 192/190 as wide as it is tall:
        // a height of 190 gives a width of 192.
        int iconHeight = height * 118 / 118;
        int iconWidth = iconHeight * 192 / 190;
        int iconInset = (height - iconHeight) / 2;
        JNIGLUE iconGlue = GS60_Android_Main.glue;
        int iconY = iconInset + y;
        int iconX = x + iconInset;
        iconGlue.drawGameButton(board, iconX, iconY, iconWidth, iconHeight, -1);
        // Board 0 gets an overlay on its icon. Mode 0 shows an "All Games" caption. Other modes
        // show a divider line and a Daily 3 / Weekly 3 caption.
        if (board == 0) {
            GS60_Android_Main.glue.backgroundPainter.setColor(0, 16510943);
            // The caption is 18% of the icon height.
            int labelHeight = iconHeight * 18 / 100;
            int labelTop = androidx.compose.ui.input.pointer.a_2.F(iconHeight, 10, 100, iconY);
            if (boardMode == 0) {
                int worldIconSize = iconWidth * 6 / 10;
                GS60_Android_Main.glue.drawGameSelectIcon(18,
                        MathUtil.Interpolator.offsetQuotient(iconWidth, worldIconSize, 2, iconX),
                        androidx.compose.ui.input.pointer.a_2.F(iconHeight, 28, 100, iconY), worldIconSize,
                        worldIconSize);
                GS60_Android_Main.glue.drawScaledText("All Games", iconX, labelTop, iconWidth, labelHeight, 1);
            } else {
                int lineWidth = iconWidth * 157 / 191;
                int lineX = androidx.compose.ui.input.pointer.a_2.F(iconWidth, 17, 191, iconX);
                int lineY = androidx.compose.ui.input.pointer.a_2.F(labelHeight, 20, 18, labelTop);
                int dailyIconSize = iconWidth * 45 / 100;
                JNIGLUE lineGlue = GS60_Android_Main.glue;
                lineGlue.clearColor = 16510943;
                lineGlue.drawQuad(lineX, lineY, lineWidth, 2);
                GS60_Android_Main.glue.drawGameSelectIcon(17,
                        MathUtil.Interpolator.offsetQuotient(iconWidth, dailyIconSize, 2, iconX),
                        MathUtil.Interpolator.offsetQuotient(iconHeight, dailyIconSize, 2, iconY), dailyIconSize,
                        dailyIconSize);
                GS60_Android_Main.glue.drawScaledText(columnIndex == 0 ? "Daily 3" : "Weekly 3", iconX, labelTop,
                        iconWidth, labelHeight, 1);
            }
        }
        // offsets are scaled by screen aspect ratio and density
        JNIGLUE rankGlue = GS60_Android_Main.glue;
        int rankScreenW = rankGlue.screenWidth;
        int rankScreenH = rankGlue.screenHeight;
        int rankGap;
        // The long side over the short side is measured in units of 1/16384 and compared with a
        // fixed threshold. Portrait 1080x1920 gives (1920 << 14) / 1080 = 29127, which is above
        // 22937, so density * 765 is the divisor. Landscape uses scaledQuotient instead.
        if (rankScreenW < rankScreenH) {
            rankGap = layoutScale * 10
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937
                            ? rankGlue.density * 795 : rankGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            rankGap = MathUtil.Interpolator.scaledQuotient(rankGlue.density, 996, 2, scaled);
        }
        int density = rankGlue.density;
        // The pill starts right of the icon, separated by the gap times half the density.
        int pillX = rankGap * density / 2 + iconWidth + iconX;
        int pillY = androidx.compose.ui.input.pointer.a_2.F(rankScreenW < rankScreenH
                ? layoutScale * 8 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937
                        ? density * 795 : density * 765) / 2)
                : MathUtil.Interpolator.scaledQuotient(density, 996, 2, layoutScale * 8), density, 2, y);
        TiledTexture fillPill = pillFill;
        if (fillPill == null || !fillPill.loaded) {
            if (fillPill == null) {
                pillFill = new TiledTexture();
            }
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        TiledTexture strokePill = pillStroke;
        if (strokePill == null || !strokePill.loaded) {
            if (strokePill == null) {
                pillStroke = new TiledTexture();
            }
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // Text is 80% of the pill height.
        int textHeight = pillHeight * 8 / 10;
        TiledTexture rankStroke = pillStroke;
        int rankStrokeW = rankStroke.width;
        int rankStrokeH = rankStroke.height;
        GS60_Android_Main.glue.searchDefault(rankStroke, pillX, pillY, pillWidth, pillHeight, rankStrokeW, rankStrokeH,
                rankStrokeW / 3, rankStrokeH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        TiledTexture rankFill = pillFill;
        int rankFillW = rankFill.width;
        int rankFillH = rankFill.height;
        GS60_Android_Main.glue.searchDefault(rankFill, pillX, pillY, pillWidth, pillHeight, rankFillW, rankFillH,
                rankFillW / 3, rankFillH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        GS60_Android_Main.glue.backgroundPainter.setColor(0, getPercentile(0));
        buttonStrBuf.setLength(0);
        buttonStrBuf.append("Rank: ");
        buttonStrBuf.append(rank);
        JNIGLUE rankTextGlue = GS60_Android_Main.glue;
        String rankText = buttonStrBuf.toString();
        // A quarter of the pill height is left on each side of the rank text.
        int rankTextX = pillHeight / 4 + pillX;
        int textInset = (pillHeight - textHeight) / 2;
        rankTextGlue.drawScaledText(rankText, rankTextX, pillY + textInset, pillWidth - pillHeight / 2, textHeight, 0);
        int titleHeight = pillHeight * 11 / 10;
        JNIGLUE titleGlue = GS60_Android_Main.glue;
        int titleScreenW = titleGlue.screenWidth;
        int titleScreenH = titleGlue.screenHeight;
        int titleGap;
        if (titleScreenW < titleScreenH) {
            titleGap = layoutScale * 112
                    / (((titleScreenH > titleScreenW ? (titleScreenH << 14) / titleScreenW : (titleScreenW << 14) / titleScreenH) <= 22937
                            ? titleGlue.density * 795 : titleGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 112;
            titleGap = MathUtil.Interpolator.scaledQuotient(titleGlue.density, 996, 2, scaled);
        }
        // The title sits above the pill, with its bottom edge a scaled gap below y.
        int titleY = titleGap * titleGlue.density / 2 + y - titleHeight;
        int titleWidth = width * 237 / 606;
        titleGlue.backgroundPainter.setColor(0, getInterpolatedStat(colorSet, 23, false));
        buttonStrBuf.setLength(0);
        if (board == 0) {
            buttonStrBuf.append("Daily 3");
        } else {
            GS60_Android_Main.glue.dealer.appendName(board + 1004, buttonStrBuf);
        }
        GS60_Android_Main.glue.drawScaledText(buttonStrBuf.toString(), pillX, titleY, titleWidth, titleHeight, 0);
        GS60_Android_Main.glue.backgroundPainter.setColor(0, getInterpolatedStat(colorSet, 14, false));
        int right = x + width;
        int scorePillWidth = com.explorestack.protobuf.a_2.h(titleWidth, 99, 100, right - x);
        int pillPad = pillHeight / 3;
        int minScoreWidth = pillPad * 2 + scorePadding;
        JNIGLUE scoreGlue = GS60_Android_Main.glue;
        int scoreScreenW = scoreGlue.screenWidth;
        int scoreScreenH = scoreGlue.screenHeight;
        int scoreGap;
        if (scoreScreenW < scoreScreenH) {
            scoreGap = layoutScale * 10
                    / (((scoreScreenH > scoreScreenW ? (scoreScreenH << 14) / scoreScreenW : (scoreScreenW << 14) / scoreScreenH) <= 22937
                            ? scoreGlue.density * 795 : scoreGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            scoreGap = MathUtil.Interpolator.scaledQuotient(scoreGlue.density, 996, 2, scaled);
        }
        int scorePillY = androidx.compose.ui.input.pointer.a_2.F(scoreGap, scoreGlue.density, 2, y);
        int labelWidth = scoreGlue.fitText(scoreScreenW, textHeight, "Score: ");
        int neededWidth = minScoreWidth + labelWidth;
        // The score pill can shrink to fit its content but never grows past the initial width.
        // With pillHeight 30, scorePadding 80 and a label width of 60, it needs 10 * 2 + 80 + 60 =
        // 160.
        if (neededWidth <= scorePillWidth) {
            scorePillWidth = neededWidth;
        }
        JNIGLUE scorePillGlue = GS60_Android_Main.glue;
        int pillScreenW = scorePillGlue.screenWidth;
        int pillScreenH = scorePillGlue.screenHeight;
        int rightGap;
        if (pillScreenW < pillScreenH) {
            rightGap = layoutScale * 10
                    / (((pillScreenH > pillScreenW ? (pillScreenH << 14) / pillScreenW : (pillScreenW << 14) / pillScreenH) <= 22937
                            ? scorePillGlue.density * 795 : scorePillGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            rightGap = MathUtil.Interpolator.scaledQuotient(scorePillGlue.density, 996, 2, scaled);
        }
        // Right-aligned to the row edge, inset by the scaled gap.
        int scorePillX = right - rightGap * scorePillGlue.density / 2 - scorePillWidth;
        TiledTexture scoreStroke = pillStroke;
        int scoreStrokeW = scoreStroke.width;
        int scoreStrokeH = scoreStroke.height;
        scorePillGlue.searchDefault(scoreStroke, scorePillX, scorePillY, scorePillWidth, pillHeight, scoreStrokeW,
                scoreStrokeH, scoreStrokeW / 3, scoreStrokeH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        TiledTexture scoreFill = pillFill;
        int scoreFillW = scoreFill.width;
        int scoreFillH = scoreFill.height;
        GS60_Android_Main.glue.searchDefault(scoreFill, scorePillX, scorePillY, scorePillWidth, pillHeight, scoreFillW,
                scoreFillH, scoreFillW / 3, scoreFillH / 2, 9, getPercentile(0));
        int scoreTextX = scorePillX + pillPad;
        JNIGLUE scoreTextGlue = GS60_Android_Main.glue;
        int textScreenW = scoreTextGlue.screenWidth;
        int textScreenH = scoreTextGlue.screenHeight;
        int textGap;
        if (textScreenW < textScreenH) {
            textGap = layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937
                            ? scoreTextGlue.density * 795 : scoreTextGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            textGap = MathUtil.Interpolator.scaledQuotient(scoreTextGlue.density, 996, 2, scaled);
        }
        int textDensity = scoreTextGlue.density;
        int scoreTextWidth = right - textGap * textDensity / 2 - scoreTextX - pillPad;
        int scoreTextY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                ? layoutScale * 10 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937
                        ? textDensity * 795 : textDensity * 765) / 2)
                : MathUtil.Interpolator.scaledQuotient(textDensity, 996, 2, layoutScale * 10), textDensity, 2, y);
        // A zero-width label is skipped, and the score text then gets the full width.
        if (labelWidth != 0) {
            scoreTextGlue.drawScaledText("Score: ", scoreTextX, scoreTextY + textInset, labelWidth, textHeight, 2);
        }
        buttonStrBuf.setLength(0);
        appendBillions(buttonStrBuf, score);
        GS60_Android_Main.glue.drawScaledText(buttonStrBuf.toString(), scoreTextX + labelWidth, scoreTextY + textInset,
                scoreTextWidth - labelWidth, textHeight, 2);
        if (boardMode == 1) {
            drawTopPercentBadge(scorePillX, scorePillY, scorePillWidth, pillHeight, board, false);
        }
    }
}
