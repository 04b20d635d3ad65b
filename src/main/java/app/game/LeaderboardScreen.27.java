package app.game;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class LeaderboardScreen extends InactiveAdBase {

    public int columnCount;
    public int userRankDaily;
    public int adjustedRank;
    public int userRankWeekly;
    public int frameCounter;
    public int bestComboIndex;
    public int bestFriendRank;
    public int bonusSlot;
    public int attackPeriod;
    public boolean dataDirty;
    public int lastTeamId;
    public int hoverIndex;
    public int animStartTime2;
    public TiledTexture selfEntry;
    public boolean active;
    public TiledTexture currentFriend;
    public RenderSlot cacheRecord;
    public RenderSlot buttonUp;
    public TiledTexture backgroundImage2;
    public int animStartMillis;
    public RenderSlot buttonLeft;
    public int lastOffset;
    public int animStep;
    public boolean paused;
    public boolean dailyPending;
    public int animFrame;
    public long lastKey;
    public final int[] coordinates = new int[2];
    public final PanController panController = new PanController();
    public final byte[]  flags = new byte[3];
    public final int[]   cursorIndex = new int[2];
    public final long[]  cursorKeys = new long[2];
    public final Object lock = new Object();
    public final int[][][] cardSuits;
    public final int[]   boardSizes;
    public final int[][][] colorTable;
    public final int[][] altNameCounts;
    public final int[][] friendCounts;
    public final int[][] friendCombos;
    public final int[][] altIndexes;
    public final int[]   stateCounts;
    public final int[][] attackTops;
    public final long[]  bestScores;
    public final int[]   bestRanks;
    public final int[]   bestCursor;
    public final int[][] colOffsets;
    public final TiledTexture[] flagImages;
    public boolean animationsEnabled;
    public boolean active2;
    public boolean loaded;
    public boolean active3;
    public int scrollOffset;
    public int elapsedStamp;
    public int colorSet;
    public int pendingIndex;
    public boolean enabled2;
    public int contributorCount;
    public boolean hasRankedFriend;
    public RenderSlot firstRecord;
    public int blockedCount;
    public boolean closing;
    public int graphLevel;
    public int hintSlot;

    public final void loadFriendData(String tag) {
        StringBuffer strBuf = new StringBuffer(1024);
        StringBuffer strBuf2 = new StringBuffer(1024);
        this.updateTeamData(tag);
        synchronized (lock) {
            this.loadKillStatus(tag);

            GS60_Android_Main.game.extractTagInto(strBuf2, "blocked", tag);
            // Parsing goes ahead only when "blocked" is missing or not positive and deckType is
            // not positive.
            if (GS60_Android_Main.game.parseIntOr(0, strBuf2) <= 0 && GS60_Android_Main.game.deckType <= 0) {
                LeaderboardScreen board = GS60_Android_Main.game.achievements;
                // These checks read the shared achievements board, which need not be this
                // instance.
                if (board.elapsedStamp <= 74973184 && !board.paused) {
                    strBuf2.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf2, "score_post_time", tag);
                    int scoreVal = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                    // A missing or unparsable post time parses to 0 and queues nothing.
                    if (scoreVal != 0) {
                        // Drop the oldest entry when the queue is full
                        if (GS60_Android_Main.game.queueCount >= 8) {
                            // The queue holds 8 entries. At count 8, entries 1..7 move to 0..6 and
                            // the count drops to 7, so the new entry lands at index 7 and the
                            // count returns to 8.
                            for (int src = 1; src < GS60_Android_Main.game.queueCount; src++) {
                                GS60_Android_Main.game.oPairs[src - 1] = GS60_Android_Main.game.oPairs[src];
                                GS60_Android_Main.game.pPairs[src - 1] = GS60_Android_Main.game.pPairs[src];
                            }
                            GS60_Android_Main.game.queueCount--;
                        }
                        // oPairs and pPairs are parallel arrays and must always be written at the
                        // same index.
                        GS60_Android_Main.game.oPairs[GS60_Android_Main.game.queueCount] = scoreVal;
                        GS60_Android_Main.game.pPairs[GS60_Android_Main.game.queueCount] = GS60_Android_Main.game.score2;
                        GS60_Android_Main.game.queueCount++;
                    }

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "daily_score_counter", tag)
                            && GS60_Android_Main.game.parseIntOr(0, strBuf) != contributorCount) {
                        animationsEnabled = true;
                    }

                    // This is reset once for both sides, so a friend found on either side keeps it
                    // true.
                    hasRankedFriend = false;
                    for (int side = 0; side < 2; side++) {
                        // selectedGame is 1-based, so filterParamA 0 selects game 1. Arrays are
                        // indexed with selectedGame - 1 across 17 columns.
                        int selectedGame = 1 + GS60_Android_Main.game.filterParamA;
                        boolean containsFriend = selectedGame == 2 || selectedGame == 5 || selectedGame == 6;
                        int prevRank = -1;
                        int prevIndex = -1;
                        int prevFriendRank = -1;
                        int prevFriendIndex = -1;

                        if (ConnectionStatus.isConnected()) {
                            strBuf.setLength(0);
                            if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friendlb_index_0" : "prev_friendlb_index_1", tag)) {
                                prevIndex = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                            }
                            strBuf.setLength(0);
                            if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friendlb_rank_0" : "prev_friendlb_rank_1", tag)) {
                                prevRank = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                            }
                            // A stored rank of 0 counts as absent, the same as -1.
                            if (prevRank == 0) prevRank = -1;

                            if (containsFriend) {
                                strBuf.setLength(0);
                                if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friend_combo3_index_0" : "prev_friend_combo3_index_1", tag)) {
                                    prevFriendIndex = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                                }
                                strBuf.setLength(0);
                                if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friend_combo3_rank_0" : "prev_friend_combo3_rank_1", tag)) {
                                    prevFriendRank = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                                }
                                if (prevFriendRank == 0) prevFriendRank = -1;
                            }
                        }

                        this.loadSideState(side, tag);
                        this.loadPercentiles(side, tag);
                        this.loadWorldData(side, selectedGame, tag, false);
                        this.loadScores(side, tag, false);

                        if (ConnectionStatus.isConnected()) {
                            this.loadNeighbors(side, selectedGame, tag);
                            this.loadFriends(side, selectedGame, tag, false);
                            if (containsFriend) {
                                this.loadFriends(side, 1, tag, false);
                            }
                            if (!hasRankedFriend) {
                                for (int fi = 0; fi < 17; fi++) {
                                    // A positive friendCombos entry removes one from the count, so
                                    // a count of 1 with a positive combo gives 0 and does not mark
                                    // a ranked friend.
                                    int count = friendCombos[side][fi] > 0 ? friendCounts[side][fi] - 1 : friendCounts[side][fi];
                                    if (count > 0) {
                                        hasRankedFriend = true;
                                        break;
                                    }
                                }
                            }
                        }

                        boolean cbResult;
                        // Account mode 9 turns off candidate selection for both sides.
                        if (ConnectionStatus.isConnected() && GS60_Android_Main.game.account.mode != 9) {
                            if (containsFriend) {
                                // For games 2, 5 and 6, game 1 at column 0 is tried first. If it
                                // qualifies, selectedGame becomes 1 and the combo3 previous index
                                // and rank replace the leaderboard ones. A candidate needs a
                                // non-negative alt index, a combo below the previous rank (or no
                                // previous rank), and a name count at least two past the index.
                                cbResult = altIndexes[side][0] >= 0
                                        && (friendCombos[side][0] < prevFriendRank || prevFriendRank <= 0)
                                        && altNameCounts[side][0] > altIndexes[side][0] + 1;
                                if (cbResult) {
                                    selectedGame = 1;
                                    prevIndex = prevFriendIndex;
                                    prevRank = prevFriendRank;
                                }
                            } else {
                                cbResult = false;
                            }
                            if (!cbResult) {
                                cbResult = altIndexes[side][selectedGame - 1] >= 0
                                        && (friendCombos[side][selectedGame - 1] < prevRank || prevRank <= 0)
                                        && altNameCounts[side][selectedGame - 1] > altIndexes[side][selectedGame - 1] + 1;
                            }
                        } else {
                            cbResult = false;
                        }

                        // Only the first side and game that qualify are recorded, because
                        // cellIndex stays -1 until set, so side 0 wins over side 1. The cell is
                        // side * 17 + selectedGame - 1; side 1 with game 3 gives 19, within 0..33.
                        if (GS60_Android_Main.game.account.cellIndex == -1 && cbResult) {
                            GS60_Android_Main.game.account.cellIndex = side * 17 + selectedGame - 1;
                            int fc = prevIndex;
                            // With no stored previous index, the last name slot (count - 1) is
                            // used.
                            if (prevIndex < 0) fc = altNameCounts[side][selectedGame - 1] - 1;
                            GS60_Android_Main.game.account.friendCount = fc;
                            int ap = prevRank;
                            // Ranks below 1 are stored as -1.
                            if (prevRank < 1) ap = -1;
                            GS60_Android_Main.game.account.anchorPos = ap;
                            GS60_Android_Main.game.account.baseIndex = altIndexes[side][selectedGame - 1];
                            GS60_Android_Main.game.account.firstRank = friendCombos[side][selectedGame - 1];
                        }
                    }

                    strBuf.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf, "total_friend", tag);
                    int friendTotal = GS60_Android_Main.game.parseIntOr(0, strBuf);
                    GS60_Android_Main.game.setRewardLevel(friendTotal);
                    this.loadAttackTops(tag);

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "team", tag)) {
                        int teamVal = GS60_Android_Main.game.parseIntOr(0, strBuf);
                        if (teamVal != 0) {
                            this.onScoreChanged(teamVal);
                        }
                    }

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "team_updated", tag)) {
                        GS60_Android_Main.game.curStateOverflow = false;
                    }

                    // dailyPending is cleared before the entries are re-sorted and the best slots
                    // recomputed.
                    dailyPending = false;
                    this.resortEntries(false);
                    this.computeBestSlots();
                    this.resolveNameStrings(false);
                    this.sendInviteRequests();

                    strBuf2.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf2, "sticker_count_pg", tag);
                    int stickerCount = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                    GS60_Android_Main.game.splitParts("sticker_earned_pg", tag);
                    for (int si = 0; si < stickerCount; si++) {
                        strBuf2.setLength(0);
                        GS60_Android_Main.game.appendPart(si, strBuf2);
                        int stickerId = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                        if (stickerId != 0) {
                            if (GS60_Android_Main.game.achievements3.getRepCount(stickerId) > 1) {
                                GS60_Android_Main.game.achievements3.addToQueue(1, stickerId);
                            } else {
                                StickerManager sm = GS60_Android_Main.game.achievements3;
                                // Both sticker buffers hold at most 64 ids, and ids beyond that
                                // are dropped without notice.
                                if (sm.counts[0] < 64) {
                                    sm.newStickerIds[sm.counts[0]++] = (short) stickerId;
                                }
                            }
                            StickerManager sm2 = GS60_Android_Main.game.achievements3;
                            if (sm2.queuedCount < 64) {
                                sm2.queueA[sm2.queuedCount++] = (short) stickerId;
                            }
                            // Every nonzero id goes to queueA and is then removed, whichever
                            // branch ran above.
                            sm2.removeItem(stickerId);
                        }
                    }

                    strBuf.setLength(0);
                    strBuf2.setLength(0);
                    strBuf.append("user_rank_D");
                    // The key carries the raw filterParamA, for example "user_rank_D0", and a
                    // missing tag yields rank 0.
                    strBuf.append(GS60_Android_Main.game.filterParamA);
                    GS60_Android_Main.game.extractTagInto(strBuf2, strBuf.toString(), tag);
                    userRankDaily = GS60_Android_Main.game.parseIntOr(0, strBuf2);

                    strBuf.setLength(0);
                    strBuf2.setLength(0);
                    strBuf.append("user_rank_W");
                    strBuf.append(GS60_Android_Main.game.filterParamA);
                    GS60_Android_Main.game.extractTagInto(strBuf2, strBuf.toString(), tag);
                    userRankWeekly = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                }
                // This is set even when the elapsedStamp or paused check skipped the parse, but
                // not on the blocked path.
                dataDirty = true;
            } else {
                strBuf2.setLength(0);
                GS60_Android_Main.game.extractTagInto(strBuf2, "blocked_bitmask", tag);
                GS60_Android_Main.game.parseIntOr(0, strBuf2);
            }
        }

        strBuf.setLength(0);
        // This is checked outside the lock and on both the blocked and unblocked paths.
        if (GS60_Android_Main.game.extractTagInto(strBuf, "lb_repost", tag)) {
            GS60_Android_Main.game.cardDealer.repostPending = true;
        }
    }

    /**
     * The percentile follows the current colorSet, so changing colorSet changes the result for the
     * same value.
     */
    public final int getPercentile(int value) {
        return this.getInterpolatedStat(colorSet, value, true);
    }

    public final void loadPercentiles(int side, String tag) {
        StringBuffer strBuf = new StringBuffer(1024);
        StringBuffer strBuf2 = new StringBuffer(1024);
        StringBuffer strBuf3 = new StringBuffer(1024);
        // 'D' for side 0, 'W' for side 1
        int sideLetter = side == 0 ? 68 : 87;

        // The player total is read only for side 1, and a missing tag (-1) keeps the previous
        // lastTeamId.
        if (side == 1) {
            GS60_Android_Main.game.extractTagInto(strBuf3, "total_player", tag);
            int playerTotal = GS60_Android_Main.game.parseIntOr(-1, strBuf3);
            if (playerTotal != -1) {
                lastTeamId = playerTotal;
            }
        }

        strBuf.append("percentile_");
        strBuf.append((char) sideLetter);
        // Keys run from "percentile_D1" to "percentile_D17" (or W), and card n fills row n - 1.
        for (int card = 1; card <= 17; card++) {
            strBuf2.setLength(0);
            strBuf2.append(strBuf);
            strBuf2.append(card);
            String percKey = strBuf2.toString();
            boolean hasParts = GS60_Android_Main.game.splitParts(percKey, tag);
            if (hasParts) {
                // Each row holds 23 values, and any part that fails to parse is stored as 0.
                for (int pi = 0; pi < 23; pi++) {
                    strBuf3.setLength(0);
                    GS60_Android_Main.game.appendPart(pi, strBuf3);
                    cardSuits[side][card - 1][pi] = GS60_Android_Main.game.parseIntOr(0, strBuf3);
                }
            } else {
                // A missing key zeroes the row, so no values from an earlier load remain.
                for (int pi = 0; pi < 23; pi++) {
                    cardSuits[side][card - 1][pi] = 0;
                }
            }
        }
    }
}
