package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;
import util.ScaleMath;

// Leaderboard screen showing the daily and weekly leaderboards.
public final class LeaderboardScreen extends BaseScreen {

    public TiledTexture frameOuter;
    // Tab fill texture.
    public TiledTexture dailyTabFill;
    // Tab stroke texture.
    public TiledTexture weeklyTabFill;
    public int dailyResetTime;
    public int teamVersion;
    public int lastUpdateTime;
    public int animTick;
    public int layoutScale;
    public int contentHeight;
    public boolean showPrevious;
    public int scrollOffset;
    public int dragOffset;
    public TiledTexture bannerWide;
    public int frameCounter;
    public RenderSlot buttonDown;
    public RenderSlot buttonLeft;
    public RenderSlot allTimeBestLayout;
    public boolean paused;
    public boolean active3;
    public final int[][][] cellData;
    public final int[][][] colorTable;
    public final int[][] entryCounts2;
    public final int[][][] glyphPixels;
    public final String[][][] labelTexts;
    public final int[] boardSizes;
    public final int[][] cellOffsets;
    public final int[] tabOffsets;
    public final int[][] colOffsets;
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final int[][][] cachedPlayerRanks;
    public final int[][][] cachedScoreDetails;
    public final int[][] boardEntryCounts;
    public final TiledTexture[] flagImages;
    public boolean loaded;
    public boolean active2;
    public boolean ready;
    public int columnIndex;
    public int elapsedSeconds;
    public int elapsedStamp;
    public boolean enabled;
    public int secSinceLastWeek;
    public int dailyStamp;
    public boolean fullLayout;
    public JSONObject jsonData;

    // ----------------------------------------------------------------
    // Network request helper
    // ----------------------------------------------------------------

    /**
     * Requests the full leaderboard from the server, at most once every
     * 180 seconds and only while no earlier request has been sent.
     */
    public final void requestFullLeaderboard() {
        // The guard reads elapsedStamp and paused from the engine's achievements instance of this
        // class, not from this screen, while the rest of the method uses this screen's own fields.
        LeaderboardScreen achievements = GS60_Android_Main.engine.achievements;
        if (achievements.elapsedStamp > 74973184 || achievements.paused) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000L);
        int elapsed = now - dailyStamp;
        // fullLayout is true while the last request is recent: within 5 s when networkState is
        // nonzero, otherwise within 185 s.
        fullLayout = elapsed <= (HttpRequest.networkState() != 0 ? 5 : 185);
        // A negative elapsed means the clock went back; it is treated as due rather than waiting
        // for 180 s to pass again.
        if ((elapsed >= 180 || elapsed < 0) && !loaded
                && ConnectionStatus.isAvailable()) {
            if (HttpRequest.networkState() != 0) {
                GS60_Android_Main.engine.extraParams.retryCount = 0;
                StringBuffer sb = new StringBuffer(4096);
                sb.setLength(0);
                sb.append("&cmd=cq_get_ldb_full");
                appendBlacklist(sb);
                appendTeamVersion(sb);
                appendTeam(sb);
                GS60_Android_Main.engine.extraParams.startGetFile(3, 24, sb.toString());
                // loaded blocks every further request from this method until something clears it.
                loaded = true;
                // Restamping here makes the next request wait another 180 s.
                dailyStamp = now;
                fullLayout = false;
            } else {
                // With networkState zero no request is sent and dailyStamp is left unchanged, so
                // this branch runs again on each later call.
                active3 = false;
                ready = true;
            }
        }
    }

    // ----------------------------------------------------------------
    // Period tab drawing
    // ----------------------------------------------------------------

    /**
     * Draws the tab for a leaderboard period: the tab card, its label and,
     * for the selected tab, the timer pill.
     *
     * @param period 0 = daily, 1 = weekly
     */
    public final void drawPeriodPanel(int period) {
        // Lazily load the tab fill and stroke textures
        if (dailyTabFill == null || !dailyTabFill.loaded) {
            if (dailyTabFill == null) dailyTabFill = new TiledTexture();
            dailyTabFill.loadFromPath("/m2_leaderboard_tab_fill_color.png");
        }
        if (weeklyTabFill == null || !weeklyTabFill.loaded) {
            if (weeklyTabFill == null) weeklyTabFill = new TiledTexture();
            weeklyTabFill.loadFromPath("/m2_leaderboard_tab_stroke_color.png");
        }

        TiledTexture frame = frameOuter;
        int frameW = frame.width;
        int frameH = frame.height;

        // Tab x position; portrait layouts divide by an aspect-dependent factor
        int panelX;
        if (period == 0) {
            GameEngine engine = GS60_Android_Main.engine;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                // Aspect is long side over short side in 14-bit fixed point (16384 = 1.0);
                // 1080x1920 gives 29127, above 22937 (about 1.40), so the divisor uses 765.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                // Integer division truncates before panelX multiplies back by scale/2; with scale
                // 2 and layoutScale 1000, units = 36000 / 795 = 45 and panelX = 45. engine.scale
                // must be nonzero.
                units = layoutScale * 36 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 129);
            }
            panelX = units * engine.scale / 2;
        } else {
            GameEngine engine = GS60_Android_Main.engine;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                units = layoutScale * 369 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 463);
            }
            panelX = units * engine.scale / 2;
        }

        // Unselected tabs sit 12 units lower than the selected one
        int activeColumn = columnIndex;
        int panelYDefault;
        if (activeColumn == period) {
            panelYDefault = 0;
        } else {
            GameEngine engine = GS60_Android_Main.engine;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                units = layoutScale * 12 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 12);
            }
            panelYDefault = units * engine.scale / 2;
        }

        // Panel dimensions
        GameEngine engine = GS60_Android_Main.engine;
        int screenW = engine.screenWidth;
        int screenH = engine.screenHeight;
        int widthUnits;
        if (screenW < screenH) {
            widthUnits = layoutScale * 309
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? engine.scale * 795 : engine.scale * 765) / 2);
        } else {
            widthUnits = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 322);
        }
        int scale = engine.scale;
        int panelWidth = widthUnits * scale / 2;
        int panelH = androidx.compose.ui.input.pointer.a_2.F(frameW, 12, 128, contentHeight);
        int panelPad = scale * 8 / 2;
        int timerPillW = (screenW < screenH
                ? layoutScale * 140
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? scale * 795 : scale * 765) / 2)
                : ScaleMath.scaledDivide(scale, 996, 2, layoutScale * 133)) * scale / 2;

        // Unselected tabs are touch regions; the one matching moveCount is offset by 5 % of its height
        int liftOffset;
        if (activeColumn != period) {
            // Daily registers region 70015 and weekly 70016; the selected tab registers none, so
            // it cannot be touched. With panelH 110 the lift is 5.
            int regionId = 70015 + period;
            engine.graphics.clipAndQueue(panelX, panelYDefault, panelWidth, panelH, regionId, 280);
            if (GS60_Android_Main.engine.moveCount == regionId) {
                liftOffset = panelH * 5 / 100;
            } else {
                liftOffset = 0;
            }
        } else {
            liftOffset = 0;
        }

        // Outer tab card background
        int cardY = liftOffset + panelYDefault;
        GS60_Android_Main.engine.graphics.setClip(panelX, cardY, panelWidth,
                com.explorestack.protobuf.a_2.h(frameOuter.width, 9, 128, panelH), 1);
        GameEngine engine1 = GS60_Android_Main.engine;
        engine1.searchDefault(frameOuter, panelX, cardY,
                panelWidth, panelH,
                frameW, frameH,
                frameW / 4, frameH / 4,
                1, engine1.achievements.getPercentile(0));
        GS60_Android_Main.engine.graphics.clearClip();

        // Inner content area
        int innerX = panelX + panelPad;
        int innerWidth = panelWidth - panelPad * 2;
        int innerY = cardY + panelPad;

        // Stroke pass
        GS60_Android_Main.engine.graphics.setClip(innerX, innerY, innerWidth,
                androidx.compose.ui.input.pointer.a_2.F(frameOuter.width, 10, 128, contentHeight - innerY), 1);
        // The stroke is drawn before the fill, so the fill pass paints over it inside the same
        // inner area.
        TiledTexture strokeImg = weeklyTabFill;
        int strokeW = strokeImg.width;
        int strokeH = strokeImg.height;
        GS60_Android_Main.engine.searchDefault(strokeImg, innerX, innerY,
                innerWidth, panelH,
                strokeW, strokeH,
                strokeW / 4, strokeH / 4,
                1, getPercentile(4));
        GS60_Android_Main.engine.graphics.clearClip();

        // Fill pass
        GS60_Android_Main.engine.graphics.setClip(innerX, innerY, innerWidth,
                androidx.compose.ui.input.pointer.a_2.F(frameOuter.width, 14, 128, contentHeight - innerY), 1);
        TiledTexture fillImg = dailyTabFill;
        int fillW = fillImg.width;
        int fillH = fillImg.height;
        GS60_Android_Main.engine.searchDefault(fillImg, innerX, innerY,
                innerWidth, panelH,
                fillW, fillH,
                fillW / 4, fillH / 4,
                1, getPercentile(period == 0 ? 3 : 8));
        GS60_Android_Main.engine.graphics.clearClip();

        // Sets the colour used by the label text drawn next: index 5 for daily, 0 for weekly.
        GS60_Android_Main.engine.backgroundPainter.setColor(0, getPercentile(period == 0 ? 5 : 0));

        // ---- Label text + timer pill ----

        int labelH = panelH * 64 / 110;
        int labelY = innerY + panelH * 2 / 110;
        // The padding scales with the fill texture's width, not the panel's; with fillW 90 it is
        // 10.
        int labelPad = fillW * 10 / 90;

        if (showPrevious) {
            // ---- Previous-period label ----
            GS60_Android_Main.engine.drawScaledText(period == 0 ? "Previous Day" : "Previous Week",
                    innerX + labelPad,
                    labelY,
                    innerWidth - labelPad * 2, labelH, 1);

            // elapsedSeconds is read as a bit mask: bit 0 enables the daily pill and bit 1 the
            // weekly pill, and only on the selected tab.
            if (columnIndex == period && (elapsedSeconds >> period & 1) != 0) {
                int offset = tabOffsets[period];
                // Seconds since lastUpdateTime plus the period's stored offset, so this pill
                // counts up.
                drawTimerPill((int) (System.currentTimeMillis() / 1000L) - lastUpdateTime + offset,
                        innerX + innerWidth / 2,
                        androidx.compose.ui.input.pointer.a_2.F(panelH, 4, 110, labelY + labelH),
                        timerPillW, panelH * 31 / 110, false);
            }

        } else {
            // ---- Current-period label ----
            GS60_Android_Main.engine.drawScaledText(period == 0 ? "Daily" : "Weekly",
                    innerX + labelPad,
                    labelY,
                    innerWidth - labelPad * 2, labelH, 1);

            if (columnIndex == period) {
                // Countdown equals the period's reset time minus the seconds since animTick; it
                // goes negative once that time has passed.
                drawTimerPill((period == 0 ? dailyResetTime : secSinceLastWeek)
                                - ((int) (System.currentTimeMillis() / 1000L) - animTick),
                        innerX + innerWidth / 2,
                        androidx.compose.ui.input.pointer.a_2.F(panelH, 4, 110, labelY + labelH),
                        timerPillW, panelH * 31 / 110, true);
            }
        }
    }

    // ----------------------------------------------------------------
    // Remove a single player entry from a board and shift all later rows up
    // ----------------------------------------------------------------

    /**
     * Removes an entry from the board arrays (or from the cached arrays when
     * {@code best=true}) by shifting all later entries up one row and
     * decrementing the entry count.
     *
     * @param entryIndex 0-based index of the row to remove
     * @param period     period index
     * @param boardIndex 1-based board number
     * @param best       true = remove from the cached arrays
     */
    public final void removeEntry(int entryIndex, int period, int boardIndex, boolean best) {
        // Callers must pass boardIndex >= 1 and an existing row (entryIndex < count), so the count
        // is at least 1 before the decrement.
        if (best) {
            while (entryIndex < boardEntryCounts[period][boardIndex - 1] - 1) {
                cachedScoreValues[period][boardIndex - 1][entryIndex] =
                        cachedScoreValues[period][boardIndex - 1][entryIndex + 1];
                cachedPlayerNames[period][boardIndex - 1][entryIndex] =
                        cachedPlayerNames[period][boardIndex - 1][entryIndex + 1];
                // Every row that moves up one slot also has its rank lowered by one, so ranks stay
                // consecutive after the removed row is gone.
                cachedPlayerRanks[period][boardIndex - 1][entryIndex] =
                        cachedPlayerRanks[period][boardIndex - 1][entryIndex + 1] - 1;
                // Board 1 alone carries the detail arrays; their second index picks one of three
                // parallel columns (0, 1, 2), not a board, so all three must shift together.
                if (boardIndex == 1) {
                    cachedScoreDetails[period][0][entryIndex] =
                            cachedScoreDetails[period][0][entryIndex + 1];
                    cachedScoreDetails[period][1][entryIndex] =
                            cachedScoreDetails[period][1][entryIndex + 1];
                    cachedScoreDetails[period][2][entryIndex] =
                            cachedScoreDetails[period][2][entryIndex + 1];
                }
                ++entryIndex;
            }
            // When the loop ends, entryIndex equals count - 1, the old last row; only its name is
            // cleared, and the other arrays keep their old values beyond the new count.
            cachedPlayerNames[period][boardIndex - 1][entryIndex] = null;
            boardEntryCounts[period][boardIndex - 1]--;
        } else {
            // Same shift as the cached branch, applied to the live board arrays and counted by
            // entryCounts2.
            while (entryIndex < entryCounts2[period][boardIndex - 1] - 1) {
                cellData[period][boardIndex - 1][entryIndex] =
                        cellData[period][boardIndex - 1][entryIndex + 1];
                labelTexts[period][boardIndex - 1][entryIndex] =
                        labelTexts[period][boardIndex - 1][entryIndex + 1];
                glyphPixels[period][boardIndex - 1][entryIndex] =
                        glyphPixels[period][boardIndex - 1][entryIndex + 1] - 1;
                if (boardIndex == 1) {
                    colorTable[period][0][entryIndex] =
                            colorTable[period][0][entryIndex + 1];
                    colorTable[period][1][entryIndex] =
                            colorTable[period][1][entryIndex + 1];
                    colorTable[period][2][entryIndex] =
                            colorTable[period][2][entryIndex + 1];
                }
                ++entryIndex;
            }
            labelTexts[period][boardIndex - 1][entryIndex] = null;
            entryCounts2[period][boardIndex - 1]--;
        }
    }

}
