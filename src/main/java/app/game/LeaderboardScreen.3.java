package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;
import util.JsonUtil;

// Leaderboard screen: loads saved standings and team data and lays out the board and panel.
public final class LeaderboardScreen extends BaseScreen {

    public int teamVersion;
    public int boardWidth;
    public int boardLeft;
    public int boardTop;
    public int boardRefWidth;
    public int panelLeft;
    public int boardRefHeight;
    public int panelTop;
    public int panelWidth;
    public int panelHeight;
    public int screenWidth;
    public int lastZoom;
    public boolean dataDirty;
    public boolean pendingSlide;
    public int lastScreenWidth;
    public int displayDensity;
    public TiledTexture decorImage;
    public int layoutBase;
    public TiledTexture boardImage;
    public int screenWidth2;
    public int heightOffsetA;
    public int gapSize;
    public int originX;
    public boolean dirty2;
    public int originY2;
    public TiledTexture backgroundImage;
    public TiledTexture welcomeWindowImage;
    public TiledTexture portraitWelcomeImage;
    public final PanelState panelState = new PanelState();
    public final int[] cursorIndex = new int[2];
    public final long[] cursorKeys = new long[2];
    public final Object lock = new Object();
    public final int[][] cardRanks;
    public final int[] stateCounts;
    public final long[][] entryKeys;
    public final int[][] teamIds;
    public final int[] entryCounts;
    public final int[][][] cellData;
    public final int[][][] colorTable;
    public final int[][] entryCounts2;
    public final int[][][] glyphPixels;
    public final String[][][] labelTexts;
    public final int[] boardSizes;
    public final int[][] cachedPlayers;
    public final String[][] cachedNames;
    public final short[][] cachedRanks;
    public final int[][] columnOffsets;
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final int[][][] cachedPlayerRanks;
    public final int[][][] cachedScoreDetails;
    public final short[][] ghostKeys;
    public final int[][] boardEntryCounts;
    public final int[][] boardBestScores;
    public final TiledTexture[] flagImages;
    public boolean loaded;
    public boolean active2;
    public boolean isVisible;
    public boolean ready;
    public int colIndex;
    public int cacheSlot;
    public BaseScreen parentScreen;
    public int highLevelLimit;
    public boolean fullLayout;
    public boolean compactLayout;
    public int columnCount;
    public JSONObject teamData;

    public final void loadSideState(int eventType, String source) {
        StringBuffer keyBuf = new StringBuffer(1024);
        StringBuffer valueBuf = new StringBuffer(1024);

        int sideChar = 87;
        if (eventType == 0) {
            sideChar = 68;
        }

        // Marks which team ids (1..highLevelLimit) already got a slot from saved data. Clearing
        // entryKeys first leaves every slot not read below with a score of 0.
        boolean[] assigned = new boolean[highLevelLimit];
        for (int i = 0; i < highLevelLimit; i = i + 1) {
            entryKeys[eventType][i] = 0L;
            assigned[i] = false;
        }

        // Only event type 1 also resets the per-queue caches for all 128 queues and 5 boards, with
        // ranks set to -1.
        if (eventType == 1) {
            stateCounts[eventType] = 0;
            for (int eventQueue = 0; eventQueue < 128; eventQueue = eventQueue + 1) {
                boardSizes[eventQueue] = 0;
                for (int boardIndex = 0; boardIndex < 5; boardIndex = boardIndex + 1) {
                    cachedPlayers[eventQueue][boardIndex] = 0;
                    cachedNames[eventQueue][boardIndex] = null;
                    cachedRanks[eventQueue][boardIndex] = -1;
                }
            }
        }

        // The entry count is always the full team count, however many saved entries are found.
        entryCounts[eventType] = highLevelLimit;
        keyBuf.setLength(0);
        // The key ends in 'D' for event type 0 and 'W' otherwise, then "1", giving e.g.
        // "state_count_W1".
        keyBuf.append("state_count_");
        keyBuf.append((char) sideChar);
        keyBuf.append(1);
        stateCounts[eventType] = 0;
        String countKey = keyBuf.toString();

        int count;
        // With no count tag the saved list is skipped, and every slot gets the default order
        // below.
        if (GS60_Android_Main.engine.parseTaggedValue(countKey, source)) {
            valueBuf.setLength(0);
            GS60_Android_Main.engine.extractTagInto(valueBuf, countKey, source);
            stateCounts[eventType] = GameEngine.parseIntOr(0, valueBuf);
            keyBuf.setLength(0);
            String scoreKey = keyBuf.append("state_score_").append((char) sideChar).append(1).toString();
            // The score tag holds (team id, score) pairs: part 2i is the id and 2i+1 its score.
            // For example, count 2 with parts 3,500,7,200 puts team 3 then team 7 first.
            GS60_Android_Main.engine.splitParts(scoreKey, source);
            count = 0;
            for (int eventCount = 0; eventCount < stateCounts[eventType]; eventCount = eventCount + 1) {
                valueBuf.setLength(0);
                GS60_Android_Main.engine.appendPart(eventCount * 2, valueBuf);
                int entryIndex = GameEngine.parseIntOr(0, valueBuf);
                // Ids outside 1..highLevelLimit are dropped along with their score, and count does
                // not advance. A repeated id takes a second slot.
                if (entryIndex < 1 || entryIndex > highLevelLimit) {
                    continue;
                }
                teamIds[eventType][count] = entryIndex;
                valueBuf.setLength(0);
                GS60_Android_Main.engine.appendPart((eventCount * 2) + 1, valueBuf);
                entryKeys[eventType][count] = GameEngine.parseLongOr(valueBuf, 0L);
                assigned[teamIds[eventType][count] - 1] = true;
                count = count + 1;
                // Stops once every slot is used, even if the saved count is larger.
                if (count >= highLevelLimit) {
                    break;
                }
            }
        } else {
            count = 0;
        }

        if (eventType == 1) {
            // Runs after the saved entries are placed and before the remaining slots are filled.
            loadState(source, false);
        }

        // Fill the remaining slots with the teams that have no saved entry, in order.
        int nextFree = 0;
        // For example, with limit 4 and saved ids 2 and 4, slots 2 and 3 get ids 1 and 3. If saved
        // ids repeat, the free ids run out first, and later slots keep their previous teamIds
        // values.
        for (; count < highLevelLimit; count = count + 1) {
            while (nextFree < highLevelLimit && assigned[nextFree]) {
                nextFree = nextFree + 1;
            }
            if (nextFree < highLevelLimit) {
                nextFree = nextFree + 1;
                teamIds[eventType][count] = nextFree;
            }
        }

        // The pending-queue merge below runs only for event type 1.
        if (eventType != 1) {
            return;
        }

        valueBuf.setLength(0);
        GS60_Android_Main.engine.extractTagInto(valueBuf, "time_W", source);
        // A missing or unparsable "time_W" tag gives 0.
        int userId = GameEngine.parseIntOr(0, valueBuf);

        int sortedIds = 0;
        // Skips the leading run of queue entries whose oPairs value is not greater than userId. It
        // stops at the first greater one, so later entries are never skipped.
        while (sortedIds < GS60_Android_Main.engine.queueCount) {
            if (GS60_Android_Main.engine.oPairs[sortedIds] - userId <= 0) {
                sortedIds = sortedIds + 1;
                continue;
            }
            break;
        }

        int sortedKeys = 0;
        int queueIndex = sortedIds;
        // Shifts the kept entries to the front and sums their pPairs. For example, oPairs
        // 5,8,12,20 with userId 10 drops 2 entries, moves 12 and 20 to slots 0 and 1, and leaves
        // queueCount at 2.
        while (queueIndex < GS60_Android_Main.engine.queueCount) {
            sortedKeys = sortedKeys + GS60_Android_Main.engine.pPairs[queueIndex];
            GS60_Android_Main.engine.oPairs[queueIndex - sortedIds] = GS60_Android_Main.engine.oPairs[queueIndex];
            GS60_Android_Main.engine.pPairs[queueIndex - sortedIds] = GS60_Android_Main.engine.pPairs[queueIndex];
            queueIndex = queueIndex + 1;
        }
        GS60_Android_Main.engine.queueCount -= sortedIds;
        // Nothing pending to add leaves both boards untouched.
        if (sortedKeys <= 0) {
            return;
        }

        // The pending total is added to the curState team on both sides, 0 and 1, not just on this
        // event type's side.
        int sideIndex = 0;
        while (true) {
            if (sideIndex >= 2) {
                return;
            }
            int searchIndex = 0;
            // curState is expected among the first highLevelLimit ids. Otherwise searchIndex ends
            // at highLevelLimit.
            while (searchIndex < highLevelLimit && teamIds[sideIndex][searchIndex] != GS60_Android_Main.engine.curState) {
                searchIndex = searchIndex + 1;
            }

            // A team's first nonzero score raises that side's entry count.
            if (entryKeys[sideIndex][searchIndex] == 0L && sortedKeys > 0) {
                stateCounts[sideIndex] = stateCounts[sideIndex] + 1;
            }

            entryKeys[sideIndex][searchIndex] = entryKeys[sideIndex][searchIndex] + sortedKeys;
            // Moves the entry up while it is strictly greater than the one above, so the row stays
            // in descending order and ties keep the earlier team ahead.
            while (searchIndex > 0 && entryKeys[sideIndex][searchIndex] > entryKeys[sideIndex][searchIndex - 1]) {
                int compareIndex = searchIndex - 1;
                int teamId = teamIds[sideIndex][compareIndex];
                long scoreValue = entryKeys[sideIndex][compareIndex];
                teamIds[sideIndex][compareIndex] = teamIds[sideIndex][searchIndex];
                entryKeys[sideIndex][compareIndex] = entryKeys[sideIndex][searchIndex];
                teamIds[sideIndex][searchIndex] = teamId;
                entryKeys[sideIndex][searchIndex] = scoreValue;
                searchIndex = compareIndex;
            }

            sideIndex = sideIndex + 1;
        }
    }

    public final void computeLayout() {
        GameEngine engine = GS60_Android_Main.engine;
        int width = engine.screenWidth;
        screenWidth = width;
        int height = engine.screenHeight;

        // Portrait branch.
        if (width < height) {
            boardRefWidth = 702;
            // Long side over short side in Q14. The 22937 limit is about 1.4 (22937/16384). For
            // example, 1080x1920 gives 29127 and takes the else branch, while 1536x2048 gives
            // 21845.
            int aspectQ14 = height > width ? (height << 14) / width : (width << 14) / height;
            if (aspectQ14 <= 22937) {
                int baseHeightA = (width * 92) / 100;
                int barTop = engine.profileBarTop;
                boardTop = androidx.compose.ui.input.pointer.a_2.F(baseHeightA, 106, 795,
                        androidx.compose.ui.input.pointer.a_2.F(width, 4, 100,
                        androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop)));
                boardWidth = com.explorestack.protobuf.a_2.h(baseHeightA, 96, 795, baseHeightA);
            } else {
                int baseHeightB = (width * 102) / 100;
                int barTop = engine.profileBarTop;
                boardTop = androidx.compose.ui.input.pointer.a_2.F(baseHeightB, 90, 765,
                        androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop));
                boardWidth = com.explorestack.protobuf.a_2.h(baseHeightB, 62, 765, baseHeightB);
            }
        } else {
            // Landscape board size is height*1626/1242, capped at the screen width. For example,
            // height 1080 gives 1413.
            int targetSizeA = (height * 1626) / 1242;
            if (width <= targetSizeA) {
                targetSizeA = width;
            }
            boardRefWidth = 918;
            int barTop = engine.profileBarTop;
            boardTop = androidx.compose.ui.input.pointer.a_2.F(targetSizeA, 89, 996,
                    androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop));
            int fittedWidth = com.explorestack.protobuf.a_2.h(targetSizeA, 78, 996, targetSizeA);
            boardWidth = fittedWidth;
            // When the gap between the board's right edge and the profile bar is at least 7% of
            // the bar width, boardTop is recomputed from barTop alone.
            if (engine.profileBarLeft - (width / 2) - (fittedWidth / 2) >= (engine.profileBarScaledWidth * 7) / 100) {
                boardTop = androidx.compose.ui.input.pointer.a_2.F(fittedWidth, 89, 996, barTop);
            }
        }

        int currentWidth = boardWidth;
        boardLeft = (width - currentWidth) / 2;
        // Height left below boardTop, in reference units. For example, (1920-300)*702/900 = 1263.
        boardRefHeight = (height - boardTop) * boardRefWidth / currentWidth;

        // The matrix is left pushed for the caller; this method has no matching pop.
        engine.graphics.pushMatrix();
        GameEngine current = GS60_Android_Main.engine;
        // Q14 scale that maps reference board units onto the board's pixel width.
        displayDensity = 32768 / current.height;
        // Q14 product of 32768/height and boardWidth/boardRefWidth. For example, 16384 times a
        // ratio of 1404/702 gives 32768.
        int mat = displayDensity = (int) ((long) displayDensity * ((boardWidth << 14) / boardRefWidth) >> 14);
        // The product inside is zero, so x reduces to boardLeft << 14. Both offsets are Q14.
        current.graphics.translate(boardLeft + ((int) ((long) 0 * (16384 - mat) >> 14) >> 14) << 14,
                boardTop << 14);
        GS60_Android_Main.engine.graphics.scale(displayDensity, displayDensity);
    }

    public final void updateTeamData(String suffix) {
        // Same lock as loadTeamNames, which is re-entered below.
        synchronized (lock) {
            StringBuffer sBuf = new StringBuffer(1024);
            GS60_Android_Main.engine.extractTagInto(sBuf, "TeamVer", suffix);
            // A missing TeamVer gives -1, so it never counts as newer.
            int ver = GameEngine.parseIntOr(-1, sBuf);
            if (ver > teamVersion) {
                // The version is recorded only when the save succeeds, so a failed save is retried
                // on the next update. Names reload either way.
                if (GS60_Android_Main.engine.saveToTempFile("TeamJSON", suffix, "team.bin")) {
                    teamVersion = ver;
                }
                loadTeamNames();
            }
        }
    }

    public final void computeBoardLayout() {
        GameEngine engine = GS60_Android_Main.engine;
        int width = engine.screenWidth;
        screenWidth = width;
        int height = engine.screenHeight;
        int barTop = engine.profileBarTop;
        int barHeight = engine.profileBarScaledHeight;
        int footerTop = androidx.compose.ui.input.pointer.a_2.F(barHeight, 177, 190, barTop);
        int margin = engine.profileBarY;
        // Vertical space below the footer, minus one margin.
        int availableSpace = height - (footerTop + margin);
        boolean fitsBeside;

        if (width < height) {
            panelLeft = margin;
            int availableWidth = width - (margin * 2);
            panelWidth = availableWidth;

            // When the panel height computed from the full width would overflow the space, the
            // width is refitted to the space and the panel is centred.
            if (androidx.compose.ui.input.pointer.a_2.F(availableWidth, 1601, 1024, margin) > availableSpace) {
                int fittedWidth = MathUtil.Interpolator.multiplyByFraction(availableSpace, margin, 1024, 1601);
                panelWidth = fittedWidth;
                panelLeft = (width - fittedWidth) / 2;
                panelHeight = fittedWidth * 2;
            } else {
                panelHeight = availableWidth * 2;
            }

            // The welcome window is laid out only while rewardStep is below 2. Its image loads
            // lazily and reloads if not yet loaded.
            if (engine.rewardStep < 2) {
                if (portraitWelcomeImage == null || !portraitWelcomeImage.loaded) {
                    if (portraitWelcomeImage == null) {
                        portraitWelcomeImage = new TiledTexture();
                    }
                    portraitWelcomeImage.loadFromPath("/m2_leaderboard_welcome_window_portrait.png");
                }
                GameEngine current = GS60_Android_Main.engine;
                int currentHeight = current.screenHeight;
                int currentWidth = current.screenWidth;
                // True when the long/short ratio is at most about 1.4, using the same Q14 test as
                // computeLayout.
                boolean widescreen = ((currentHeight > currentWidth ? (currentHeight << 14) / currentWidth
                        : (currentWidth << 14) / currentHeight) <= 22937);

                int welcomeWidth;
                if (widescreen) {
                    welcomeWidth = (currentWidth * 1200) / 1537;
                } else {
                    welcomeWidth = currentWidth - (current.profileBarY * 2);
                }
                screenWidth2 = welcomeWidth;
                // Keeps the image's aspect ratio, so the image width must be nonzero.
                heightOffsetA = (portraitWelcomeImage.height * welcomeWidth) / portraitWelcomeImage.width;

                int upperOffset = (welcomeWidth * 192) / 1000;
                int lowerOffset = (welcomeWidth * 146) / 1000;
                gapSize = (lowerOffset * 4) / 10;
                // Centres the window plus gap and lower offset, shifted down by the upper offset.
                originY2 = (currentHeight - gapSize - lowerOffset - heightOffsetA + upperOffset) / 2;
                originX = (screenWidth - welcomeWidth) / 2;
            }
            fitsBeside = false;
        } else {
            // Landscape: the panel fills below the bar, with width 1152/1024 of its height, capped
            // at 90% of the screen width with the height rescaled. For example, 880 tall gives 990
            // wide.
            panelHeight = height - (barTop + barHeight);
            int availableWidth = panelHeight * 1152 / 1024;
            panelWidth = availableWidth;
            int widthLimit = (width * 9) / 10;
            if (availableWidth > widthLimit) {
                panelWidth = widthLimit;
                panelHeight = (widthLimit * 1024) / 1152;
            }
            int fittedWidth = panelWidth;
            int left = panelLeft = (width - fittedWidth) / 2;
            int leftInset = (int) ((long) (engine.analytics.urlBuffer * 12 / 56 << 14) * engine.lastTouch >> 14) >> 14;
            int occupiedLeft = engine.profileBarLeft - ((engine.profileBarScaledWidth * 7) / 100) - left - (leftInset * 2);

            // When the room left of the profile bar exceeds the panel width, the panel grows by
            // barHeight with its width scaled to match, but never wider than that room.
            if (occupiedLeft > fittedWidth) {
                int currentHeight = panelHeight;
                int extendedHeight = barHeight + currentHeight;
                int extendedWidth = (extendedHeight * fittedWidth) / currentHeight;
                if (extendedWidth > occupiedLeft) {
                    panelHeight = (currentHeight * occupiedLeft) / fittedWidth;
                    panelWidth = occupiedLeft;
                } else {
                    panelWidth = extendedWidth;
                    panelHeight = extendedHeight;
                }
                fitsBeside = true;
            } else {
                fitsBeside = false;
            }

            if (engine.rewardStep < 2) {
                screenWidth2 = (height * 96) / 100;
                if (screenWidth2 > width) {
                    screenWidth2 = width;
                }
                if (welcomeWindowImage == null || !welcomeWindowImage.loaded) {
                    if (welcomeWindowImage == null) {
                        welcomeWindowImage = new TiledTexture();
                    }
                    welcomeWindowImage.loadFromPath("/m2_leaderboard_welcome_window.png");
                }
                int welcomeWidth = screenWidth2;
                int welcomeHeight = (welcomeWindowImage.height * welcomeWidth) / welcomeWindowImage.width;
                heightOffsetA = welcomeHeight;

                int upperOffset = (welcomeWidth * 212) / 1000;
                int lowerOffset = (welcomeWidth * 105) / 1000;
                // A third of the space left over after the window and lower offset.
                int gap = (availableSpace - welcomeHeight - lowerOffset) / 3;
                gapSize = gap;
                originY2 = (GS60_Android_Main.engine.screenHeight - gap - lowerOffset - welcomeHeight + upperOffset) / 2;
                originX = (screenWidth - welcomeWidth) / 2;
            }
        }

        if (fitsBeside) {
            GameEngine current = GS60_Android_Main.engine;
            int footerBottom = current.screenHeight + current.profileBarTop
                    + ((int) ((long) (current.analytics.urlBuffer * 12 / 56 << 14) * current.lastTouch >> 14) >> 14);
            panelTop = (footerBottom - panelHeight) / 2;
        } else {
            GameEngine current = GS60_Android_Main.engine;
            int currentHeight = current.screenHeight;
            int footerBottom = current.profileBarTop + currentHeight + current.profileBarScaledHeight;
            int usedHeight;
            if (current.screenWidth < currentHeight) {
                // In portrait the panel is centred as if 1251/1024 of its height.
                usedHeight = panelHeight * 1251 / 1024;
                boolean unused = current.clock.enabled;
            } else {
                usedHeight = panelHeight;
            }
            panelTop = (footerBottom - usedHeight) / 2;
        }

        GameEngine current = GS60_Android_Main.engine;
        // Q14 zoom of panelHeight over 2048 in portrait or 1024 in landscape. For example, a 1024
        // landscape panel gives 16384, which is 1.0.
        lastZoom = (panelHeight << 14) / (current.screenWidth < current.screenHeight ? 2048 : 1024);

        // A width change, including the first call, marks the data and the slide as needing a
        // refresh.
        if (lastScreenWidth != screenWidth) {
            dataDirty = true;
            pendingSlide = true;
            dirty2 = true;
        }
        lastScreenWidth = screenWidth;
    }

    public final void loadWorldData(int eventType, int world, String source, boolean cached) {
        int sideChar = 87;
        if (eventType == 0) {
            sideChar = 68;
        }

        StringBuffer sBuf = new StringBuffer(1024);
        StringBuffer valBuf = new StringBuffer(1024);
        StringBuffer keyBuf = new StringBuffer(1024);
        sBuf.setLength(0);
        sBuf.append("game_player_");
        sBuf.append((char) sideChar);

        String key = sBuf.toString();
        // 17 values from "game_player_" plus 'D' or 'W' go to boardBestScores when cached,
        // otherwise to cardRanks.
        if (GS60_Android_Main.engine.splitParts(key, source)) {
            for (int queueIndex = 0; queueIndex < 17; queueIndex = queueIndex + 1) {
                keyBuf.setLength(0);
                GS60_Android_Main.engine.appendPart(queueIndex, keyBuf);
                if (cached) {
                    boardBestScores[eventType][queueIndex] = GameEngine.parseIntOr(0, keyBuf);
                } else {
                    cardRanks[eventType][queueIndex] = GameEngine.parseIntOr(0, keyBuf);
                }
            }
        }

        int firstWorld;
        // -1 loads worlds 1 through 17. Any other value loads only that world, which must be 1..17
        // because it is used as worldIndex-1.
        if (world == -1) {
            firstWorld = 1;
        } else {
            firstWorld = world;
        }

        int lastWorld = world;
        if (world == -1) {
            lastWorld = 17;
        }

        int worldIndex = firstWorld;
        while (worldIndex <= lastWorld) {
            sBuf.setLength(0);
            sBuf.append("world_count_");
            sBuf.append((char) sideChar);
            sBuf.append(worldIndex);

            // The count is reset first, so a missing tag leaves the world empty.
            if (cached) {
                boardEntryCounts[eventType][worldIndex - 1] = 0;
            } else {
                entryCounts2[eventType][worldIndex - 1] = 0;
            }

            key = sBuf.toString();
            if (GS60_Android_Main.engine.parseTaggedValue(key, source)) {
                keyBuf.setLength(0);
                GS60_Android_Main.engine.extractTagInto(keyBuf, key, source);
                int count;
                if (cached) {
                    count = GameEngine.parseIntOr(0, keyBuf);
                    boardEntryCounts[eventType][worldIndex - 1] = count;
                } else {
                    count = GameEngine.parseIntOr(0, keyBuf);
                    entryCounts2[eventType][worldIndex - 1] = count;
                }
                sBuf.setLength(0);
                sBuf.append("world_score_");
                sBuf.append((char) sideChar);
                sBuf.append(worldIndex);
                key = sBuf.toString();
                GS60_Android_Main.engine.splitParts(key, source);

                // At most 10 (name, score) pairs are read, with ranks set from position: entry 0
                // gets rank 1.
                for (int entry = 0; entry < count && entry < 10; entry = entry + 1) {
                    valBuf.setLength(0);
                    GS60_Android_Main.engine.appendPart(entry * 2, valBuf);
                    if (cached) {
                        cachedPlayerNames[eventType][worldIndex - 1][entry] = valBuf.toString();
                        cachedPlayerRanks[eventType][worldIndex - 1][entry] = entry + 1;
                        keyBuf.setLength(0);
                        GS60_Android_Main.engine.appendPart((entry * 2) + 1, keyBuf);
                        cachedScoreValues[eventType][worldIndex - 1][entry] = GameEngine.parseIntOr(0, keyBuf);
                    } else {
                        labelTexts[eventType][worldIndex - 1][entry] = valBuf.toString();
                        glyphPixels[eventType][worldIndex - 1][entry] = entry + 1;
                        keyBuf.setLength(0);
                        GS60_Android_Main.engine.appendPart((entry * 2) + 1, keyBuf);
                        cellData[eventType][worldIndex - 1][entry] = GameEngine.parseIntOr(0, keyBuf);
                    }
                }
            }

            // Ghost data is read for world 1 only, as 3 parts per entry stored by [part][entry].
            if (worldIndex == 1) {
                sBuf.setLength(0);
                sBuf.append("world_ghost_");
                sBuf.append((char) sideChar);
                sBuf.append(worldIndex);

                key = sBuf.toString();
                if (GS60_Android_Main.engine.splitParts(key, source)) {
                    if (cached) {
                        for (int entry = 0; entry < boardEntryCounts[eventType][worldIndex - 1] && entry < 10; entry = entry + 1) {
                            for (int part = 0; part < 3; part = part + 1) {
                                keyBuf.setLength(0);
                                GS60_Android_Main.engine.appendPart((entry * 3) + part, keyBuf);
                                cachedScoreDetails[eventType][part][entry] = GameEngine.parseIntOr(0, keyBuf);
                            }
                        }
                    } else {
                        for (int entry = 0; entry < entryCounts2[eventType][worldIndex - 1] && entry < 10; entry = entry + 1) {
                            for (int part = 0; part < 3; part = part + 1) {
                                keyBuf.setLength(0);
                                GS60_Android_Main.engine.appendPart((entry * 3) + part, keyBuf);
                                colorTable[eventType][part][entry] = GameEngine.parseIntOr(0, keyBuf);
                            }
                        }
                    }
                }
            }
            worldIndex = worldIndex + 1;
        }

        // Only a live load, not a cached one, changes the visibility flags.
        if (!cached) {
            this.isVisible = true;
            this.ready = false;
        }
    }

    public final void loadTeamNames() {
        synchronized (lock) {
            byte[] data;
            int tid;
            // AssetStore.lock is taken while holding lock. Keep this order wherever both are held.
            synchronized (AssetStore.lock) {
                data = AssetStore.loadBytes("team.bin", false);
                tid = GS60_Android_Main.engine.getThreadIndex();
            }
            // Without data, teamData and highLevelLimit stay as they were.
            if (data != null) {
                JSONObject old = teamData;
                teamData = JsonUtil.decode(0, tid, data);
                highLevelLimit = 0;
                // A failed decode keeps the previous teamData, but highLevelLimit stays 0.
                if (teamData == null) {
                    teamData = old;
                } else {
                    // One less than the TeamNames count. For example, 21 names give 20.
                    highLevelLimit = JsonUtil.countOf(teamData.opt("TeamNames")) - 1;
                    GameEngine engine = GS60_Android_Main.engine;
                    // A curState above the new limit is replaced by 51 and flagged.
                    if (engine.curState > highLevelLimit) {
                        engine.curState = 51;
                        engine.curStateOverflow = true;
                    }
                }
            }
        }
    }

}
