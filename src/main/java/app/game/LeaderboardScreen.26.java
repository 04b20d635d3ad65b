package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Leaderboard screen state: parses the server responses for team, score
 * and friend rank data and tracks the best slots shown in the summary.
 */
public final class LeaderboardScreen extends BaseScreen {
    public int adaptiveRate;
    /**
     * Flat friend-rank slot, side * 17 + row, so 0..33 across the two sides.
     */
    public int bestRankIndex;
    /**
     * Same side * 17 + row encoding as bestRankIndex; computeBestSlots falls back to 2 when
     * nothing qualifies.
     */
    public int bestTeamSlot;
    public int bestComboSlot;
    public int bestTeamValue;
    public int teamCount;
    public int totalFriendCount;
    public int attackPeriod;
    public boolean rankHidden;
    public int dailyResetTime;
    public int weekTimerStart;
    public int columnCount;
    public int updateLimit;
    public boolean showPrevious;
    public boolean tryAgainSelected;
    public boolean dataDirty;
    public int lastTeamId;
    public int rivalrySnapshot;
    public TiledTexture backgroundImage;
    public RenderSlot firstRecord;
    public TiledTexture backgroundImage2;
    public int animStep;
    public int lastBestValue;
    /** Best team slot of the last pick, packed as {@code (side << 16) | (slot + 1)}. */
    public int slotKeyPacked;
    /** Team state and best entry count of the last pick, packed as {@code (count << 16) | state}. */
    public int teamKeyPacked;
    /** Best combo slot of the last pick, packed as {@code (combo << 16) | (slot + 1)}. */
    public int rankKeyPacked;
    public int totalEntryCount;
    public boolean animating;
    public int blockedCount;
    public boolean paused;
    public boolean dailyPending;
    public boolean autoPlay;
    public boolean blocked;
    public boolean inputLocked;
    public boolean blockInput;
    public boolean loaded2;
    public boolean showSettings;
    public boolean rateLimited;
    public long requestTime;
    public final PanController panController = new PanController();
    public final byte[] flags = new byte[3];
    public final int[] teamInts = new int[3];
    public final int[] cursorIndex = new int[2];
    public final long[] paginationKeys = new long[2];
    public final Object lock = new Object();
    public final int[][] entryScores;
    public final int[][] cardFaceUp;
    public final int[] stateCounts;
    public final long[][] entryKeys;
    public final int[][] teamIds;
    public final int[] entryCounts;
    public final long[] entryKeyCursor;
    public final int[][][] cardBackColors;
    public final int[][] friendRankValues;
    public final int[][] friendCombos;
    public final int[][] probPacked;
    public final int[] boardSizes;
    public final int[][] attackTops;
    public final long[][] friendRankAlt;
    public final int[][] contributorTeamIds;
    public final int[][] lastCardSlot;
    public final int[][] botCardIds;
    public final TiledTexture[] flagImages;
    public boolean initialized;
    public boolean animationsEnabled;
    public boolean dirty;
    public boolean gameWon;
    public boolean active;
    public boolean dragging;
    public boolean loaded;
    public boolean dirtyFlag;
    public boolean hasSavedGame;
    public boolean pauseDelay;
    public boolean ready;
    public int elapsedStamp;
    public int lastRefreshTime;
    public int contributorCount;
    public boolean hasRankedFriend;
    public int secSinceLastWeek;
    public boolean interactionState;
    public int animFrame;
    public BaseScreen parentScreen;
    public int rateLimitStart;
    public int lastIntermediateTime;
    public int dailyStamp;
    public boolean canUndoFlag;
    public int lastSyncTime;
    public int highLevelLimit;
    public int lastMinuteSync;
    public int probNext;

    public final void loadFriendRanks(int side, String body) {
        StringBuffer sbA = new StringBuffer(1024);
        StringBuffer sbB = new StringBuffer(1024);
        // Side 0 reads the "friend_rank_D" row and side 1 the "friend_rank_W" row.
        int rowChar = (side == 0) ? 'D' : 'W';
        if (!ConnectionStatus.isConnected()) return;
        // Only side 1 carries the total friend count.
        if (side == 1) {
            sbB.setLength(0);
            GS60_Android_Main.game.extractTagInto(sbB, "total_friend", body);
            totalFriendCount = GameState.parseIntOr(0, sbB);
        }
        sbA.setLength(0);
        String prefix = sbA.append("friend_rank_").append((char) rowChar).toString();
        // Each of the 17 rows is cleared first, so rows missing from the body stay 0.
        for (int row = 0; row < 17; row++) {
            friendRankValues[side][row]  = 0;
            friendCombos[side][row]      = 0;
            if (GS60_Android_Main.game.splitParts(prefix, body)) {
                sbB.setLength(0);
                // Parts come in pairs per row: the combo at row * 2, then the rank value at row *
                // 2 + 1.
                GS60_Android_Main.game.appendPart(row * 2, sbB);
                friendCombos[side][row]      = GameState.parseIntOr(0, sbB);
                sbB.setLength(0);
                GS60_Android_Main.game.appendPart(row * 2 + 1, sbB);
                friendRankValues[side][row]  = GameState.parseIntOr(0, sbB);
            }
            int val = friendRankValues[side][row];
            // The strict comparison keeps the earlier slot on ties. Callers reset bestRankIndex to
            // 0 before the first side.
            if (val > friendRankValues[bestRankIndex / 17][bestRankIndex % 17])
                bestRankIndex = side * 17 + row;
            // A rank of 1 counts only without a combo, while any rank above 1 counts.
            if (val > 1 || (val == 1 && friendCombos[side][row] == 0)) hasRankedFriend = true;
        }
    }

    /**
     * Refreshes the leaderboard state for the given action, or shows the
     * unavailable notice when the leaderboard is disabled.
     */
    public final void handleAction(int mode) {
        LeaderboardScreen sp = GS60_Android_Main.game.achievements;
        if (sp.elapsedStamp > 74973184 || sp.paused) {
            GS60_Android_Main.game.showLeaderboardUnavailable();
            return;
        }
        int nowMs = (int) (System.currentTimeMillis() / 1000L);
        // Times here are whole seconds since the epoch, held in an int.
        int dryStart = lastSyncTime;
        // Data older than five minutes (or a clock jump) counts as stale.
        if (dryStart != 0 && (nowMs - dryStart > 300 || nowMs - dryStart < 0)) {
            initialized = true;
            lastSyncTime = 0;
            // Stamped 300 seconds in the past.
            rateLimitStart = (int) (System.currentTimeMillis() / 1000L) - 300;
            hasSavedGame = false;
            dailyPending = true;
            ready = true;
        }
        gameWon = true;
        // 0xB4 is 180 seconds, so the stamp starts 180 seconds in the past.
        lastIntermediateTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
        pollLdbQueries();
        if (dragging) {
            active = true;
        }
        // Offline or no saved data: the account mode is set to 7 (offline) or 8 (no data) with
        // hintX = 1. On the next load, loadTeamData resets the mode and opens this screen.
        if (NetworkMonitor.networkState() == 0 || !hasSavedGame) {
            // Consumed by loadTeamData, which then returns to the menu once.
            canUndoFlag = true;
            if (!dragging) {
                if (NetworkMonitor.networkState() == 0) {
                    GS60_Android_Main.game.account.onModeChanged(7);
                    GS60_Android_Main.game.account.hintX = 1;
                } else {
                    GS60_Android_Main.game.account.onModeChanged(8);
                    GS60_Android_Main.game.account.hintX = 1;
                }
            }
        } else if (mode == 4) {
            tryAgainSelected = false;
            MenuScreen.finishTransition();
            GS60_Android_Main.game.saveGameSlot();
            GS60_Android_Main.game.rules.paused = true;
            tryAgainSelected = false;
            GS60_Android_Main.game.rules.hintTimestamp = (int) SystemClock.uptimeMillis();
            computeBestSlots();
        } else {
            // Mode 2 copies the badge store mode only while that store is the current screen.
            if (mode == 2 && GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.badgeStore)
                animFrame = GS60_Android_Main.game.badgeStore.mode;
            else if (mode == 3)
                tryAgainSelected = true;
            computeBestSlots();
            returnToMenu();
        }
    }

    public final void refreshTeamStatus(String body) {
        StringBuffer sb = new StringBuffer(1024);
        // Response parsing runs under lock. An early return inside the block still releases it.
        synchronized (lock) {
            loaded = false;
            // Kill status is read even when the leaderboard is disabled or offline.
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp <= 74973184 && !sp.paused && ConnectionStatus.isConnected()) {
                updateTeamData(body);
                for (int s = 0; s < 2; s++) {
                    loadWorldData(s, -1, body, false);
                    loadPercentiles(s, body);
                    loadScores(s, body, false);
                    loadNeighbors(s, -1, body);
                }
                computeBestSlots();
                resolveNameStrings(false);
                sendInviteRequests();
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "team", body)) {
                    int teamState = GameState.parseIntOr(0, sb);
                    // A new nonzero team state re-sorts both tables.
                    if (teamState != 0 && GS60_Android_Main.game.curState != teamState) {
                        onScoreChanged(teamState);
                        resortEntries(false);
                        resortEntries(true);
                    }
                }
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "team_updated", body))
                    GS60_Android_Main.game.curStateOverflow = false;
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "sec_since_last_day", body)) {
                    dailyResetTime = GameState.parseIntOr(0, sb);
                }
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "sec_since_last_week", body)) {
                    secSinceLastWeek = GameState.parseIntOr(0, sb);
                    // The week counter is stored with the second it arrived, so elapsed time can
                    // be measured from it.
                    weekTimerStart = (int) (System.currentTimeMillis() / 1000L);
                }
            }
            // Marked dirty only while the current data, not the previous period, is shown.
            if (!showPrevious) dataDirty = true;
        }
    }

    public final int loadTeamMenuIcon(int idx) {
        StringBuffer fb = new StringBuffer(1024);
        // Indexes above 126 fall back to icon 0, and the returned value is the index actually
        // used.
        if (idx > 126) idx = 0;
        fb.setLength(0);
        String fname = fb.append("menu__team_").append(idx).append(".png").toString();
        // The texture object is reused, and a load is retried while it is not marked loaded.
        if (flagImages[idx] == null || !flagImages[idx].loaded) {
            if (flagImages[idx] == null) flagImages[idx] = new TiledTexture();
            flagImages[idx].loadFromPath(fname);
        }
        return idx;
    }

    /**
     * Parses the full team data response: team, scores, friend ranks and reset timers.
     */
    public final void loadTeamData(String body) {
        StringBuffer sb = new StringBuffer(1024);
        synchronized (lock) {
            dragging = false;
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp > 74973184 || sp.paused) return;
            updateTeamData(body);
            // Totals are reset before the per-side loops because loadFriendRanks compares and sets
            // against them.
            bestRankIndex = 0;
            lastTeamId = 0;
            teamCount = 0;
            totalFriendCount = 0;
            hasRankedFriend = false;
            for (int s = 0; s < 2; s++) {
                loadPercentiles(s, body);
                loadSideState(s, body);
                loadScores(s, body, false);
                loadFriendRanks(s, body);
            }
            loadAttackTops(body);
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "team", body)) {
                int teamState = GameState.parseIntOr(0, sb);
                if (teamState != 0 && GS60_Android_Main.game.curState != teamState)
                    onScoreChanged(teamState);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "team_updated", body))
                GS60_Android_Main.game.curStateOverflow = false;
            resortEntries(false);
            // Read after the resort so it matches the sorted table.
            teamCount = stateCounts[1];
            // handleAction treats data older than 300 seconds from this stamp as stale.
            lastSyncTime = (int) (System.currentTimeMillis() / 1000L);
            computeBestSlots();
            sb.setLength(0);
            // This stores the time to the next reset in the same fields refreshTeamStatus fills
            // with time since the last reset.
            if (GS60_Android_Main.game.extractTagInto(sb, "sec_to_next_day", body)) {
                dailyResetTime = GameState.parseIntOr(0, sb);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "sec_to_next_week", body)) {
                secSinceLastWeek = GameState.parseIntOr(0, sb);
                weekTimerStart = (int) (System.currentTimeMillis() / 1000L);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "daily_score_counter", body)) {
                int cnt = GameState.parseIntOr(0, sb);
                if (cnt != contributorCount) animationsEnabled = true;
            }
            hasSavedGame = true;
            GameState gs = GS60_Android_Main.game;
            // Modes 7 and 8 come from handleAction. They are cleared once, and the screen switches
            // only when hintX was set.
            if (gs.account.state == 7 || gs.account.state == 8) {
                gs.account.state = 0;
                if (gs.account.hintX == 1) {
                    BaseScreen cur = gs.currentScreen;
                    // The first screen left is remembered as the parent and is not overwritten
                    // later.
                    if (cur != gs.achievements && cur != gs.profileStore && cur != gs.badgeStore) {
                        if (parentScreen == null) parentScreen = cur;
                        gs.setPosition(4, 300, 0);
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.achievements);
                    }
                }
            }
            dailyPending = true;
            ready = true;
            gameWon = true;
            lastIntermediateTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer)
                GS60_Android_Main.game.lastReportTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            dirty = true;
            dailyStamp = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            if (canUndoFlag) {
                canUndoFlag = false;
                returnToMenu();
            }
        }
    }

    /**
     * Picks the best team and combo slots for the summary and flags
     * {@link #animating} when the pick differs from the previous one.
     */
    public final void computeBestSlots() {
        bestTeamSlot = -1;
        bestTeamValue = 100;
        bestComboSlot = -1;
        int bestValue = 100;
        int bestEntryCount = 9999;
        int bestCombo = 9999;
        // Each guard tests its sentinel, so the first side that qualifies wins and the later side
        // is never compared against it.
        for (int t = 0; t < 2; t++) {
            if (bestEntryCount == 9999) {
                int count = entryCounts[t];
                // A count of -1 means no entry, and a side counts only while its key cursor is
                // positive.
                if (count != -1 && count < bestEntryCount && entryKeyCursor[t] > 0L) {
                    bestEntryCount = count;
                }
            }
            // Only row 2 of each side is considered. 100 and 9999 are the "nothing found"
            // sentinels.
            if (bestValue == 100 && entryScores[t][2] > 0) {
                int value = cardFaceUp[t][2];
                if (value < bestValue) {
                    bestTeamSlot = t * 17 + 2;
                    bestTeamValue = value;
                    bestValue = value;
                }
            }
            if (bestCombo == 9999) {
                int combo = friendCombos[t][2];
                if (combo > 0 && combo < bestCombo) {
                    bestComboSlot = t * 17 + 2;
                    bestCombo = combo;
                }
            }
        }
        rankHidden = false;
        // With no qualifying slot, row 2 of side 0 is shown and the rank is hidden.
        if (bestTeamSlot == -1) {
            bestTeamSlot = 2;
            rankHidden = true;
        }
        if (bestComboSlot == -1) {
            bestComboSlot = 2;
            rankHidden = true;
        }
        int slotKey = this.slotKeyPacked;
        int slotPlusOne = bestTeamSlot + 1;
        int slotSide = bestTeamSlot / 17;
        // A change of slot zeroes lastBestValue, so any nonzero best value then differs and starts
        // the animation.
        if ((slotKey & 0xffff) != slotPlusOne || (slotKey >> 16 & 0xffff) != slotSide) {
            lastBestValue = 0;
        }
        int teamKey = this.teamKeyPacked;
        int rankKey = this.rankKeyPacked;
        // Keys are compared in 16-bit halves. The sentinels 9999 and slot + 1 (at most 34) fit in
        // them.
        if (lastBestValue != bestValue || (0xffff & rankKey >> 16) != bestCombo || (rankKey & 0xffff) != bestComboSlot + 1
                || GS60_Android_Main.game.curState != (teamKey & 0xffff)
                || (teamKey >> 16 & 0xffff) != bestEntryCount) {
            // Only ever set here, never cleared in this class.
            animating = true;
        }
        lastBestValue = bestValue;
        // Example: bestTeamSlot 19 stores side 1 and 20, giving (1 << 16) | 20 = 65556.
        this.slotKeyPacked = slotSide << 16 | slotPlusOne;
        this.teamKeyPacked = GS60_Android_Main.game.curState | bestEntryCount << 16;
        this.rankKeyPacked = bestComboSlot + 1 | bestCombo << 16;
    }

    /**
     * Returns the 1-based rank of the team on the given side, or 0 when it is not within the first
     * highLevelLimit entries.
     */
    public final int findRankIndex(int targetTeamId, int side, boolean useFriendTable) {
        /* competition ranking: entries with equal keys share the rank of the first of them */
        int rank = 0;
        long prev = -1L;
        for (int i = 0; i < highLevelLimit; i++) {
            long situationId = useFriendTable ? friendRankAlt[side][i] : entryKeys[side][i];
            // Rank moves only when the key changes. Keys 50, 50, 40 give ranks 1, 1, 3.
            if (situationId != prev) rank = i + 1;
            if ((targetTeamId == teamIds[side][i] && !useFriendTable)
                    || (targetTeamId == contributorTeamIds[side][i] && useFriendTable))
                return rank;
            prev = situationId;
        }
        return 0;
    }

    public final void refreshLastTeam(String body) {
        synchronized (lock) {
            dirtyFlag = false;
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp > 74973184 || sp.paused) return;
            if (!ConnectionStatus.isConnected()) return;
            updateTeamData(body);
            // The own best slot decides which side gets world and neighbor data. topRow is the row
            // just after it.
            int worldIdx = bestTeamSlot / 17;
            int myRow = bestTeamSlot % 17;
            int topRow = myRow + 1;
            loadWorldData(worldIdx, topRow, body, false);
            for (int s = 0; s < 2; s++) {
                loadScores(s, body, false);
                if (s == worldIdx)
                    loadNeighbors(s, topRow, body);
                // Connection is rechecked per side, so friends load only while still connected.
                if (ConnectionStatus.isConnected())
                    loadFriends(s, -1, body, false);
                if (s == worldIdx)
                    removeEntry(myRow, s);
                for (int k = 0; k < 17; k++) {
                    // Win probability is recomputed only for rows with a positive score.
                    if (entryScores[s][k] > 0)
                        cardFaceUp[s][k] = winProbability(s, k);
                }
            }
            resolveNameStrings(false);
            sendInviteRequests();
            dailyPending = false;
        }
    }
}
