package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leaderboard arrays are indexed [scope][board], with 2 scopes and 17 boards, and team arrays are
 * indexed [team][member].
 */
public final class LeaderboardScreen extends InactiveAdBase {
    public int teamVersion;
    public int animStartTime;
    public int lastOffset;
    public boolean showPrevious;
    public boolean dataDirty;
    public int focusIndex;
    public int pendingScore;
    public int attackCooldown;
    public int pendingBonus;
    public int flingState;
    public int attackPeriod;
    public int flashTimerB;
    public RenderSlot firstRecord;
    public RenderSlot firstRecord2;
    public TiledTexture flagImage;
    public int buttonUp;
    public RenderSlot allTimeBestLayout;
    public int graphRank;
    public boolean animating;
    public int graphLevel;
    public boolean isVisible;
    public boolean active2;
    public boolean menuAlreadySent;
    public boolean autoPlay;
    public boolean dailyPending;
    public final PanController byteBuffer = new PanController();
    public final int[] cursorIndex = new int[2];
    public final long[] cursorKeys = new long[2];
    public final int[][] cardRanks;
    public final int[][][] cardSuits;
    public final int[][] baseScores;
    public final int[] stateCounts;
    public final long[][] entryKeys;
    public final int[][] teamIds;
    public final int[] entryCounts;
    public final int[] entryCursors;
    public final long[] entryKeyCursor;
    public final int[][] counts;
    public final short[][] fontGlyphs;
    public final int[][][] cellData;
    public final int[][][] winFlags;
    public final int[][] entryCounts2;
    public final int[][][] glyphPixels;
    public final String[][][] labelTexts;
    public final short[][][] idTable;
    public final int[][] altNameCounts;
    public final int[][] screenPositionIds;
    public final String[][][] altLabelTexts;
    public final short[][][] altLabelFlags;
    public final String[][] cachedNames;
    public final short[][] cachedRanks;
    public final String[][] contribTextsAlt;
    public final short[][] contribCodesAlt;
    public final long[][] friendRankAlt;
    public final int[] bestIndex;
    public final int[] bestCursor;
    public final long[] bestKey;
    public final int[][] contributorTeamIds;
    public final int[][] nameVersions;
    public final int[] scoreCounts;
    public final int[][] altIds;
    public final int[][] playerDisplayScores;
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final short[][][] scoreFlags;
    public final int[][][] cachedPlayerRanks;
    public final short[][] ghostKeys;
    public final int[][] boardEntryCounts;
    public final int[][] friendCounts2;
    public final String[][][] altLabels;
    public final short[][][] altFlags;
    public final String[] pendingIds;
    public final TiledTexture[] flagImages;
    public final PanController completedStacks;
    public final PanController animator;
    public final PanController animator2;
    public boolean friendsChanged;
    public boolean gameWon;
    public boolean initialized;
    public boolean teamsReady;
    public boolean scoresReady;
    public boolean effectsEnabled;
    public int colIndex;
    public int columnIndex;
    public int columnCount;
    public int scrollOffset;
    public int cacheSlot;
    public int animState;
    public RenderSlot dragSource;
    public RenderSlot cacheRecord;
    public boolean animsLoaded;
    public InactiveAdBase parentScreen;
    public boolean pendingRefresh;
    public int highLevelLimit;
    public int selectedTeam;
    public JSONObject teamData;
    public int contributorCount;
    public int frameCounter;

    // Resolves numeric player ids to friend slots; unknown ids are queued in pendingIds.
    public final void resolveNameStrings(boolean friends) {
        // Nothing is resolved while the renderer is unavailable, and all flags keep their previous
        // values.
        if (GS60_Android_Main.game.renderer.isAvailable()) {
            for (int scope = 0; scope < 2; scope++) {
                for (int board = 0; board < 17; board++) {
                    String[] pending = this.pendingIds;
                    if (friends) {
                        for (int entry = 0; entry < this.boardEntryCounts[scope][board]; entry++) {
                            String name = this.cachedPlayerNames[scope][board][entry];
                            // Only names longer than one character that start with a digit are
                            // looked up. Every other name, including null, is marked -1.
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.scoreFlags[scope][board][entry] = -1;
                            } else {
                                this.scoreFlags[scope][board][entry] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                if (this.scoreFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            // Names are matched with TextComparator(21), and a
                                            // null on either side counts as no match.
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            // A comparison that throws counts as no match, so the
                                            // name may be queued again.
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    // At most 511 ids are queued. Once the cap is reached, further
                                    // unknown ids are dropped for this pass.
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int entry = 0; entry < this.friendCounts2[scope][board]; entry++) {
                            String name = this.altLabels[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.altFlags[scope][board][entry] = -1;
                            } else {
                                this.altFlags[scope][board][entry] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                if (this.altFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        // Contributor names are indexed [team][member], with 5 members for each of
                        // highLevelLimit teams. This loop sits inside the scope and board loops,
                        // so it runs once per scope and board.
                        for (int team = 0; team < this.highLevelLimit; team++) {
                            for (int member = 0; member < 5; member++) {
                                String name = this.contribTextsAlt[team][member];
                                if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                    this.contribCodesAlt[team][member] = -1;
                                } else {
                                    this.contribCodesAlt[team][member] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                    } else {
                        for (int entry = 0; entry < this.entryCounts2[scope][board]; entry++) {
                            String name = this.labelTexts[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.idTable[scope][board][entry] = -1;
                            } else {
                                this.idTable[scope][board][entry] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                if (this.idTable[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int entry = 0; entry < this.altNameCounts[scope][board]; entry++) {
                            String name = this.altLabelTexts[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.altLabelFlags[scope][board][entry] = -1;
                            } else {
                                this.altLabelFlags[scope][board][entry] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                if (this.altLabelFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int team = 0; team < this.highLevelLimit; team++) {
                            for (int member = 0; member < 5; member++) {
                                String name = this.cachedNames[team][member];
                                if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                    this.cachedRanks[team][member] = -1;
                                } else {
                                    this.cachedRanks[team][member] = (short) GS60_Android_Main.game.renderer.findFriend(name);
                                    if (this.cachedRanks[team][member] < 0) {
                                        int slot = 0;
                                        while (slot < this.cacheSlot) {
                                            int match;
                                            try {
                                                match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextUtil.TextComparator(21)) != 0) ? -1 : 0;
                                            } catch (Exception e) {
                                                match = -1;
                                            }
                                            if (match == 0) {
                                                break;
                                            }
                                            slot++;
                                        }
                                        int count = this.cacheSlot;
                                        if (slot >= count && count < 511) {
                                            this.cacheSlot = count + 1;
                                            pending[count] = name;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds ids only when the friend list state is 1. With no friends, the key is still added with
     * an empty value.
     */
    public final void appendFriendList(StringBuffer stringBuffer) {
        if (GS60_Android_Main.game.renderer.getFriendListState() == 1) {
            stringBuffer.append("&friend_list=");
            for (int i = 0; i < GS60_Android_Main.game.renderer.getFriendCount(); i++) {
                if (i > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(GS60_Android_Main.game.renderer.getFriendId(i));
            }
            // friend_sync is sent once for each time effectsEnabled is set, since the flag is
            // cleared here.
            if (this.effectsEnabled) {
                this.effectsEnabled = false;
                stringBuffer.append("&friend_sync=1");
            }
        }
    }

    @Override
    public final void onAction(int actionCode) {
        InactiveAdBase.ensureInactiveOutGame();
        // Action 1 resets timers and flags and restarts both idle animations. The music check
        // below runs for every action.
        if (actionCode == 1) {
            this.flashTimerB = -1;
            this.attackPeriod = -1;
            this.menuAlreadySent = false;
            this.autoPlay = false;
            this.dailyPending = false;
            loadLeaderboardAnims();
            GS60_Android_Main.game.assets.playAnimation(this.dragSource, "idle");
            GS60_Android_Main.game.assets.playAnimation(this.cacheRecord, "idle");
            this.attackCooldown = 0;
            this.lastOffset = 0;
            // animState becomes 6 only when no animation is running, and -1 otherwise.
            this.animState = !this.animating ? 6 : -1;
            this.animStartTime = 0;
            GS60_Android_Main.game.hasHint = true;
            this.focusIndex = -2;
        }
        // switch to the menu music unless it is already playing
        if (GS60_Android_Main.game.bestTime != 1) {
            GS60_Android_Main.game.cardPainter.stopMusic();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.cardPainter.playMusic("/menu_music");
        }
    }

    public final void appendTeamVersion(StringBuffer stringBuffer) {
        stringBuffer.append("&team_ver=");
        stringBuffer.append(this.teamVersion);
    }

    @Override
    public final void onResult(int status) {
        // Input goes to the first active handler: eventQueue2, then the account, then this screen.
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            GS60_Android_Main.game.eventQueue2.handleInput(status);
        } else if (GS60_Android_Main.game.account.mode != 0) {
            GS60_Android_Main.game.account.handleKeyEvent(status);
        } else {
            if (this.buttonUp == 0 && GS60_Android_Main.game.badgeStore.state == 0 && this.selectedTeam > 0) {
                this.byteBuffer.handleTouch(status);
                if (this.byteBuffer.touchState != 0) {
                    return;
                }
            }
            // In this state touches never reach the panels below, even when byteBuffer left
            // touchState at 0.
            if (this.buttonUp == 0 && GS60_Android_Main.game.badgeStore.state == 0 && this.selectedTeam > 0) {
                return;
            }
            // With columnCount set, only animator2 receives touches. Otherwise both
            // completedStacks and animator do.
            if (this.columnCount != 0) {
                this.animator2.handleTouch(status);
            } else {
                this.completedStacks.handleTouch(status);
                this.animator.handleTouch(status);
            }
        }
    }

    /**
     * Ranks the scope 1 list with shared ranks for ties, so keys 900, 900, 800 give ranks 1, 1, 3.
     * If no entry has teamId, nothing is written. Because previousKey starts at -1, a first key of
     * -1 leaves rank 0.
     */
    public final void updateSortOrder(int teamId, boolean friends) {
        long previousKey = -1L;
        int rank = 0;
        int next;
        for (int index = 0; index < this.highLevelLimit; index = next) {
            next = index + 1;
            long key;
            if (friends) {
                long[] keys = this.friendRankAlt[1];
                key = keys[index];
                // tied entries share the rank of the first one
                if (previousKey != key) {
                    rank = next;
                }
                if (this.contributorTeamIds[1][index] == teamId) {
                    if (teamId == GS60_Android_Main.game.curState) {
                        this.bestIndex[1] = rank;
                        this.bestKey[1] = key;
                        this.bestCursor[1] = index;
                    }
                    if (teamId == this.selectedTeam) {
                        this.cursorKeys[0] = keys[index];
                        this.cursorIndex[0] = rank;
                    }
                    // Returning here means a team listed twice only ever uses its first position.
                    return;
                }
            } else {
                long[] keys = this.entryKeys[1];
                key = keys[index];
                if (previousKey != key) {
                    rank = next;
                }
                if (this.teamIds[1][index] == teamId) {
                    if (teamId == GS60_Android_Main.game.curState) {
                        this.entryCounts[1] = rank;
                        this.entryKeyCursor[1] = key;
                        this.entryCursors[1] = index;
                    }
                    if (teamId == this.selectedTeam) {
                        this.cursorKeys[1] = keys[index];
                        this.cursorIndex[1] = rank;
                    }
                    return;
                }
            }
            previousKey = key;
        }
    }

    /**
     * Up to and including time 0 the value passes through. From 300 on the target is returned. In
     * between, the value is lowered by lastOffset times an offset taken from screen height and
     * fixedSin.
     */
    public final int scaleScore(int time, int value, int target) {
        if (time > 0) {
            if (time < 300) {
                int offset = GS60_Android_Main.game.screenHeight - (GameCore.fixedSin(time * 4096 / 300 + 4096) * GS60_Android_Main.game.screenHeight >> 14);
                value -= this.lastOffset * offset;
            } else {
                value = target;
            }
        }
        return value;
    }

    /**
     * Relies on updateSortOrder setting the cursor for curState. If curState is not listed, the
     * cursor from an earlier call is used unchanged.
     */
    public final void resortEntries(boolean friends) {
        updateSortOrder(GS60_Android_Main.game.curState, friends);
        // move the current team to the front of its group of tied entries
        if (friends) {
            int[] cursors = this.bestCursor;
            int index;
            for (index = cursors[1]; index > 0; index--) {
                long[] keys = this.friendRankAlt[1];
                int previous = index - 1;
                if (keys[previous] != keys[index]) {
                    break;
                }
                int[] ids = this.contributorTeamIds[1];
                int swap = ids[index];
                // Only ids move. The keys in the run are equal, so keys and ids stay aligned.
                ids[index] = ids[previous];
                ids[previous] = swap;
            }
            // The cursor now points at the front of the tied run.
            cursors[1] = index;
            return;
        }
        int[] cursors = this.entryCursors;
        int index;
        for (index = cursors[1]; index > 0; index--) {
            long[] keys = this.entryKeys[1];
            int previous = index - 1;
            if (keys[previous] != keys[index]) {
                break;
            }
            int[] ids = this.teamIds[1];
            int swap = ids[index];
            ids[index] = ids[previous];
            ids[previous] = swap;
        }
        cursors[1] = index;
    }

    /**
     * Returns 1 for first place, otherwise a percentage capped at 95. It falls back to scoreBucket
     * when the renderer is unavailable, when either rank is not positive, or when the board has no
     * entries.
     */
    public final int winProbability(int scope, int board) {
        int[][] ranks = this.cardRanks;
        int rank = ranks[scope][board];
        if (GS60_Android_Main.game.renderer.isAvailable() && rank > 0) {
            int[][] ownRanks = this.counts;
            if (ownRanks[scope][board] > 0) {
                int entries = this.entryCounts2[scope][board];
                if (entries > 0) {
                    int last = entries - 1;
                    int[][][] values = this.glyphPixels;
                    int total = values[scope][board][last];
                    // entries tied with the last one extend the field size
                    for (int index = entries - 2; index >= 0; index--) {
                        int[] row = values[scope][board];
                        int value = row[index];
                        if (value <= 0 || value != row[last]) {
                            break;
                        }
                        total++;
                    }
                    // cardRanks is written back here, so the stored rank never stays below the
                    // tied count from the last entry.
                    if (rank < total) {
                        ranks[scope][board] = total;
                        rank = total;
                    }
                    if (rank == 1) {
                        return 1;
                    }
                    if (rank > 0) {
                        int ownRank = ownRanks[scope][board];
                        if (ownRank == 1) {
                            return 1;
                        }
                        int share = MathUtil.Interpolator.interpolate(rank, ownRank, 100, rank);
                        // share comes from the interpolator over rank and own rank. 100 minus
                        // share is rounded up to the next multiple of 5 when it is above 5, so 42
                        // gives 45 and 45 stays 45. A result of 5 or less is returned as it is,
                        // and anything above 95 falls through to 95.
                        int percent = 100 - share;
                        if (percent <= 95) {
                            return percent > 5 ? ((99 - share) / 5 + 1) * 5 : percent;
                        }
                    }
                    return 95;
                }
            }
        }
        return scoreBucket(scope, board, this.baseScores[scope][board]);
    }

    /**
     * Picks the first of the 23 thresholds the score reaches, or 22 if it reaches none. Buckets 0
     * to 4 become 1 to 5, and later buckets are mapped by a_2.i.
     */
    public final int scoreBucket(int scope, int board, int score) {
        int bucket = 0;
        while (true) {
            if (bucket >= 23) {
                bucket = 22;
                break;
            }
            if (score >= this.cardSuits[scope][board][bucket]) {
                break;
            }
            bucket++;
        }
        if (bucket < 5) {
            bucket++;
        } else {
            bucket = androidx.compose.animation.a_2.i(bucket, 5, 5, 10);
        }
        return bucket;
    }

    /**
     * Takes board before scope, yet indexes every array as [scope][board].
     */
    public final void removeEntry(int board, int scope) {
        short[][] glyphs = this.fontGlyphs;
        short previousIndex = glyphs[scope][board];
        this.counts[scope][board] = 0;
        glyphs[scope][board] = -1;
        int entries = this.entryCounts2[scope][board];
        if (entries > 0) {
            int lastValue = this.glyphPixels[scope][board][entries - 1];
            if (this.cardRanks[scope][board] < lastValue) {
                this.cardRanks[scope][board] = lastValue;
            }
        }
        int previousKey = -1;
        int rank = 0;
        int index = 0;
        while (index < this.entryCounts2[scope][board]) {
            int value = this.glyphPixels[scope][board][index];
            int key = this.cellData[scope][board][index];
            // rank is taken from the first entry of a run of equal keys, so tied players show the
            // same rank.
            if (key != previousKey) {
                rank = value;
            }
            // Only the first entry matching playerTag is used. With no match, the count stays 0
            // and the glyph index stays -1.
            if (Objects.compare(GS60_Android_Main.game.playerTag, this.labelTexts[scope][board][index], new TextUtil.TextComparator(21)) == 0) {
                this.counts[scope][board] = rank;
                glyphs[scope][board] = (short) index;
                break;
            }
            index++;
            previousKey = key;
        }
        if (this.buttonUp == 1) {
            int selectedScope = this.columnIndex;
            if (selectedScope == scope) {
                int selectedBoard = this.colIndex;
                // Only reacts when this board is the one on screen and the player's index changed.
                if (board == selectedBoard && previousIndex != glyphs[scope][board]) {
                    short current = glyphs[selectedScope][selectedBoard];
                    // Index 0 also gives -1, the same as no entry.
                    this.flingState = current > 0 ? (int) current : -1;
                    this.dataDirty = true;
                }
            }
        }
    }

    public final void beginMatch(int side, int scope) {
        this.showPrevious = true;
        this.dataDirty = true;
        this.pendingScore = 0;
        this.pendingBonus = 0;
        this.columnCount = 0;
        // When the profile screen is already current, only the flags above are reset.
        if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.profileStore) {
            GS60_Android_Main.game.badgeStore.state = 0;
            // From the rules screen with its menu open, the return goes to cardDealer instead of
            // back to rules.
            if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.rules || GS60_Android_Main.game.activeMenu == null || !GS60_Android_Main.game.activeMenu.visible) {
                GS60_Android_Main.game.profileStore.returnScreen = GS60_Android_Main.game.currentScreen;
            } else {
                GS60_Android_Main.game.profileStore.returnScreen = GS60_Android_Main.game.cardDealer;
            }
            // A side of -1 picks the first scope that has scores and shows side 1. If the renderer
            // is unavailable or no scope has scores, it falls back to scope 1 on side 0.
            if (side == -1) {
                GS60_Android_Main.game.profileStore.side = -1;
                if (GS60_Android_Main.game.renderer.isAvailable()) {
                    for (int index = 0; index < 2; index++) {
                        if (this.scoreCounts[index] > 0) {
                            this.columnIndex = index;
                            GS60_Android_Main.game.profileStore.side = 1;
                            break;
                        }
                    }
                }
            } else {
                GS60_Android_Main.game.profileStore.side = side;
                this.columnIndex = scope;
            }
            if (GS60_Android_Main.game.profileStore.side == -1) {
                this.columnIndex = 1;
                GS60_Android_Main.game.profileStore.side = 0;
            }
            setMode(GS60_Android_Main.game.profileStore.side, true);
            this.dataDirty = true;
            // Only side 0 starts on a team index, and side 1 starts with no selection.
            if (GS60_Android_Main.game.profileStore.side == 0) {
                this.flingState = findTeamIndex(this.columnIndex, true);
            } else {
                this.flingState = -1;
            }
            GS60_Android_Main.game.setPosition(4, 300, 0);
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.profileStore);
            GS60_Android_Main.game.renderer.isAvailable();
            int finalSide = GS60_Android_Main.game.profileStore.side;
        }
    }

    /**
     * Same search as removeEntry over the cached board arrays, also taking board before scope.
     * With no match, the display score stays 0 and the ghost key stays -1.
     */
    public final void resetRank(int board, int scope) {
        this.playerDisplayScores[scope][board] = 0;
        this.ghostKeys[scope][board] = -1;
        int previousKey = -1;
        int rank = 0;
        int index = 0;
        while (index < this.boardEntryCounts[scope][board]) {
            int value = this.cachedPlayerRanks[scope][board][index];
            int key = this.cachedScoreValues[scope][board][index];
            // A new key starts a new rank, and entries sharing that key keep it.
            if (key != previousKey) {
                rank = value;
            }
            if (Objects.compare(GS60_Android_Main.game.playerTag, this.cachedPlayerNames[scope][board][index], new TextUtil.TextComparator(21)) == 0) {
                this.playerDisplayScores[scope][board] = rank;
                this.ghostKeys[scope][board] = (short) index;
                break;
            }
            index++;
            previousKey = key;
        }
    }

    /**
     * animsLoaded makes this load only once, however often onAction runs.
     */
    public final void loadLeaderboardAnims() {
        if (!this.animsLoaded) {
            GS60_Android_Main.game.assets.loadAnimation(12, "/leaderboard__worldwide_globe.anm");
            GS60_Android_Main.game.assets.loadAnimation(13, "/leaderboard__friends_bird.anm");
            this.dragSource = GS60_Android_Main.game.assets.getAnimation("leaderboard__worldwide_globe");
            this.cacheRecord = GS60_Android_Main.game.assets.getAnimation("leaderboard__friends_bird");
            this.animsLoaded = true;
        }
    }

    public final void appendTitle(StringBuffer stringBuffer, int mode, int board, boolean alternate) {
        if (mode == 0) {
            JSONObject jSONObject = this.teamData;
            // A team name is only read when teamData exists and curState is between 1 and
            // highLevelLimit. Otherwise a single space keeps the title non-empty.
            if (jSONObject == null || GS60_Android_Main.game.curState <= 0 || GS60_Android_Main.game.curState > this.highLevelLimit) {
                stringBuffer.append(" ");
                return;
            } else {
                stringBuffer.append((String) ((JSONArray) jSONObject.opt("TeamNames")).opt(GS60_Android_Main.game.curState));
                return;
            }
        }
        if (board == 0) {
            stringBuffer.append("Daily 3");
        } else if (board == 17) {
            stringBuffer.append("Weekly 3");
        } else {
            // Boards past 17 wrap around, so board 18 uses the same string as board 1: (18 - 1) %
            // 17 + 6 = 6, or 1005 when alternate.
            GS60_Android_Main.game.dealer.appendString(((board - 1) % 17) + (alternate ? 1005 : 6), stringBuffer);
        }
    }
}
