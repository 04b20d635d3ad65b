package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.UUID;

public final class GameHud extends InactiveAdBase {
    public boolean animating2;
    public int bonusAmount;
    public int bonusMultiplier;
    public int bonusStartTime;
    public boolean blockedByMenu;
    public TiledTexture coinImage;
    public String description;
    public boolean dragging;
    public int frameCount2;
    public int hintTimestamp;
    public TiledTexture hudBackground;
    public boolean paused;
    public int pauseTimestamp;
    public int slideOffset;
    public TiledTexture undoImage;

    public final void processRound() {
        if ((GS60_Android_Main.game.activeMenu.hasDeal)
                && (GS60_Android_Main.game.activeMenu.isPlaying)
                && (!animating2)) {
            // Recomputed on every call from the same three conditions tested again further down,
            // so it reflects only the current round.
            GS60_Android_Main.game.cardDealer.gameHasPlayed = (GS60_Android_Main.game.getValue(6) > 0) && (GS60_Android_Main.game.achievements3.bonusEnabled) && (GS60_Android_Main.game.achievements3.stickerJson != null);
            if (GS60_Android_Main.game.cardDealer.gameHasPlayed) {
                // Each per-game check below can only set bit 1 of boardFlags, never clear it. They
                // must all run before applyRules, which receives boardFlags.
                if ((GS60_Android_Main.game.activeMenu.gameId == 1) && (GS60_Android_Main.game.animFrame <= 2) && ((GS60_Android_Main.game.activeMenu.variants[0] == 0) || (GS60_Android_Main.game.activeMenu.variants[0] == 1))) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 3) && (GS60_Android_Main.game.animTimer != 15)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 4) && (!GS60_Android_Main.game.activeMenu.isPileEmpty(28))) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 5) && (GS60_Android_Main.game.activeMenu.pileSize(28) >= 5)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 6) && (GS60_Android_Main.game.dailyMode)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                // Requires piles 8 to 11 to be non-empty, and the top-card values to match across
                // each column of three: 0/4/8, 1/5/9, 2/6/10 and 3/7/11.
                if ((GS60_Android_Main.game.activeMenu.gameId == 7) && (!GS60_Android_Main.game.activeMenu.isPileEmpty(8)) && (!GS60_Android_Main.game.activeMenu.isPileEmpty(9)) && (!GS60_Android_Main.game.activeMenu.isPileEmpty(10)) && (!GS60_Android_Main.game.activeMenu.isPileEmpty(11)) && (GS60_Android_Main.game.activeMenu.topCard(0).value == GS60_Android_Main.game.activeMenu.topCard(4).value) && (GS60_Android_Main.game.activeMenu.topCard(4).value == GS60_Android_Main.game.activeMenu.topCard(8).value) && (GS60_Android_Main.game.activeMenu.topCard(1).value == GS60_Android_Main.game.activeMenu.topCard(5).value) && (GS60_Android_Main.game.activeMenu.topCard(5).value == GS60_Android_Main.game.activeMenu.topCard(9).value) && (GS60_Android_Main.game.activeMenu.topCard(2).value == GS60_Android_Main.game.activeMenu.topCard(6).value) && (GS60_Android_Main.game.activeMenu.topCard(6).value == GS60_Android_Main.game.activeMenu.topCard(10).value) && (GS60_Android_Main.game.activeMenu.topCard(3).value == GS60_Android_Main.game.activeMenu.topCard(7).value) && (GS60_Android_Main.game.activeMenu.topCard(7).value == GS60_Android_Main.game.activeMenu.topCard(11).value)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 8) && (GS60_Android_Main.game.dailyMode)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 10) && (GS60_Android_Main.game.activeMenu.pileSize(7) >= 5)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 16) && (GS60_Android_Main.game.animPaused)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.activeMenu.gameId == 2) && (GS60_Android_Main.game.activeMenu.variants[0] == 2)) {
                    GS60_Android_Main.game.activeMenu.boardFlags |= 1;
                }
                // Refreshes the cached value of every owned slot (cardOwners >= 0) that canWrap
                // accepts, across all 1024 slots.
                for (int loc = 0; loc < 1024; loc++) {
                    if ((GS60_Android_Main.game.achievements3.cardOwners[loc] >= 0) && (GS60_Android_Main.game.achievements3.canWrap(loc))) {
                        GS60_Android_Main.game.achievements3.itemValues[loc] = GS60_Android_Main.game.achievements3.getItemValue(loc);
                    }
                }
                AchievementTracker stats = GS60_Android_Main.game.achievements3;
                int gameId = GS60_Android_Main.game.activeMenu.gameId;
                int firstOption = GS60_Android_Main.game.firstOptionValue;
                int secondOption = GS60_Android_Main.game.secondOptionValue;
                int thirdOption = GS60_Android_Main.game.thirdOptionValue;
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                // remember up to 10 distinct values of each option
                int seen = 0;
                // This is a linear search. A value is recorded only when it was not found and
                // fewer than 10 are stored, so once the list is full, new values are dropped
                // rather than replacing old ones.
                while (seen < stats.seenFirstOptionCount && stats.seenFirstOptions[seen] != firstOption) {
                    seen++;
                }
                if (seen == stats.seenFirstOptionCount && stats.seenFirstOptionCount < 10) {
                    stats.seenFirstOptions[stats.seenFirstOptionCount++] = firstOption;
                }
                seen = 0;
                while (seen < stats.seenSecondOptionCount && stats.seenSecondOptions[seen] != secondOption) {
                    seen++;
                }
                if (seen == stats.seenSecondOptionCount && stats.seenSecondOptionCount < 10) {
                    stats.seenSecondOptions[stats.seenSecondOptionCount++] = secondOption;
                }
                seen = 0;
                while (seen < stats.seenThirdOptionCount && stats.seenThirdOptions[seen] != thirdOption) {
                    seen++;
                }
                if (seen == stats.seenThirdOptionCount && stats.seenThirdOptionCount < 10) {
                    stats.seenThirdOptions[stats.seenThirdOptionCount++] = thirdOption;
                }
                // keep the last 25 play times overall and per game, replacing the oldest one when full
                int count = stats.playTimestampCounts[0];
                if (count < 25) {
                    stats.playTimestamps[0][count] = timestamp;
                    stats.playTimestampCounts[0]++;
                } else {
                    // The oldest entry is the smallest timestamp, and a tie keeps the lowest
                    // index. If all 25 entries are equal, slot 0 is overwritten.
                    int oldest = 0;
                    for (int k = 1; k < 25; k++) {
                        if (stats.playTimestamps[0][oldest] > stats.playTimestamps[0][k]) {
                            oldest = k;
                        }
                    }
                    stats.playTimestamps[0][oldest] = timestamp;
                }
                count = stats.playTimestampCounts[gameId];
                if (count < 25) {
                    stats.playTimestamps[gameId][count] = timestamp;
                    stats.playTimestampCounts[gameId]++;
                } else {
                    int oldest = 0;
                    for (int k = 1; k < 25; k++) {
                        if (stats.playTimestamps[gameId][oldest] > stats.playTimestamps[gameId][k]) {
                            oldest = k;
                        }
                    }
                    stats.playTimestamps[gameId][oldest] = timestamp;
                }
                // Index 0 counts every game and gameId counts this game. A gameId of 0 would count
                // twice in the overall total.
                stats.gamesPlayed[0]++;
                stats.gamesPlayed[gameId]++;
                stats.roundProgress = 0;
                stats.roundStats[0] = 0;
                stats.roundStats[1] = 0;
                stats.roundStats[2] = 0;
                for (int flag = 1; flag < 17; flag++) {
                    stats.pendingGameFlags[flag] = false;
                }
                stats.applyRules(true, true, GS60_Android_Main.game.activeMenu.gameId, GS60_Android_Main.game.activeMenu.startTimeMs / 1000, GS60_Android_Main.game.score2, GS60_Android_Main.game.activeMenu.stockCount, GS60_Android_Main.game.activeMenu.wasteCount, GS60_Android_Main.game.activeMenu.dealtFlag, GS60_Android_Main.game.cardHeight2, GS60_Android_Main.game.activeMenu.boardFlags, false);
                stats.playedGames[0] = true;
                stats.playedGames[gameId] = true;
                stats.syncState = 1;
                stats.syncAttempts = 0;
                // Marks both this game's bit and bit 0. For gameId 3 that ORs in 8 | 1 = 9.
                stats.changedGamesMask = stats.changedGamesMask | 1 << gameId | 1;
            }
            // Set even when no stats were recorded. The guard at the top then keeps this whole
            // block from running again until it is cleared.
            animating2 = true;
            StringBuffer sb = new StringBuffer(1024);
            SolverState s = GS60_Android_Main.game.currentSlot;
            for (int l1 = 0; l1 < s.gameType - 1; l1++) {
                int gt = GS60_Android_Main.game.pileHeights[l1];
            }
            // Falls back to variant 0 when there are no piles.
            int lv = GS60_Android_Main.game.activeMenu.pileCount > 0 ? GS60_Android_Main.game.activeMenu.variants[0] : 0;
            if (GS60_Android_Main.game.activeMenu.isPlaying) {
                int lv_scoredelta = 0;
                GS60_Android_Main.game.filterParamA = GS60_Android_Main.game.activeMenu.gameId;
                // Game ids not listed leave the gain at 0. Within a case, any variant not matched
                // explicitly takes the last branch.
                switch (GS60_Android_Main.game.filterParamA) {
                    case 1:
                        if (lv == 0) {
                            lv_scoredelta = GS60_Android_Main.game.klondikeXp1;
                        } else if (lv == 1) {
                            lv_scoredelta = GS60_Android_Main.game.klondikeXp2;
                        } else if (lv == 2) {
                            lv_scoredelta = GS60_Android_Main.game.klondikeXp3;
                        } else {
                            lv_scoredelta = GS60_Android_Main.game.klondikeXp4;
                        }
                        break;
                    case 2:
                        if (lv == 0) {
                            lv_scoredelta = GS60_Android_Main.game.layoutSlotHeight;
                        } else if (lv == 1) {
                            lv_scoredelta = GS60_Android_Main.game.layoutButtonWidth;
                        } else {
                            lv_scoredelta = GS60_Android_Main.game.layoutButtonHeight;
                        }
                        break;
                    case 3:
                        lv_scoredelta = GS60_Android_Main.game.freecellXp;
                        break;
                    case 4:
                        lv_scoredelta = GS60_Android_Main.game.layoutBannerHeight;
                        break;
                    case 5:
                        if (lv == 0) {
                            lv_scoredelta = GS60_Android_Main.game.layoutMenuWidth;
                        } else {
                            lv_scoredelta = GS60_Android_Main.game.layoutMenuHeight;
                        }
                        break;
                    case 6:
                        lv_scoredelta = GS60_Android_Main.game.chineseXp;
                        break;
                    case 7:
                        lv_scoredelta = GS60_Android_Main.game.kingsCornerXp;
                        break;
                    case 8:
                        lv_scoredelta = GS60_Android_Main.game.layoutHudWidth;
                        break;
                    case 9:
                        lv_scoredelta = GS60_Android_Main.game.layoutHudHeight;
                        break;
                    case 10:
                        if (lv == 0) {
                            lv_scoredelta = GS60_Android_Main.game.golfXp1;
                        } else {
                            lv_scoredelta = GS60_Android_Main.game.golfXp2;
                        }
                        break;
                    case 11:
                        lv_scoredelta = GS60_Android_Main.game.canfieldXp;
                        break;
                    case 12:
                        lv_scoredelta = GS60_Android_Main.game.layoutTrayHeight;
                        break;
                    case 13:
                        lv_scoredelta = GS60_Android_Main.game.layoutPopupWidth;
                        break;
                    case 14:
                        lv_scoredelta = GS60_Android_Main.game.harpXp;
                        break;
                    case 15:
                        lv_scoredelta = GS60_Android_Main.game.layoutPopupHeight;
                        break;
                    case 16:
                        lv_scoredelta = GS60_Android_Main.game.layoutPopupPadding;
                        break;
                }
                GS60_Android_Main.game.levelGain = 0;
                GS60_Android_Main.game.pendingXpGain = lv_scoredelta;
                GS60_Android_Main.game.baseXp = lv_scoredelta;
                int breakpoint = 0;
                // The breakpoint is the XP span of the current rank: the first threshold itself
                // for rank 0, otherwise the gap to the previous threshold. It must be nonzero, or
                // the division below throws.
                if (GS60_Android_Main.game.activeCount == 0) {
                    breakpoint = GS60_Android_Main.game.breakpoints[GS60_Android_Main.game.activeCount];
                } else {
                    breakpoint = GS60_Android_Main.game.breakpoints[GS60_Android_Main.game.activeCount] - GS60_Android_Main.game.breakpoints[GS60_Android_Main.game.activeCount - 1];
                }
                int currentProgress = (int) GS60_Android_Main.game.assetLoader.nextRandom(6);
                int lv3 = GS60_Android_Main.game.lineOffset(GS60_Android_Main.game.activeCount, currentProgress);
                int lv2 = GS60_Android_Main.game.activeCount;
                if (lv2 < GS60_Android_Main.game.rankCount) {
                    // 14-bit fixed point; the fractional part is carried over in tickCount
                    GS60_Android_Main.game.pendingXpAmount = GS60_Android_Main.game.tickCount + (int) ((long) (GS60_Android_Main.game.baseXp << 14) * GS60_Android_Main.game.rankFactors[lv2] / 1000L) >> 14;
                } else {
                    GS60_Android_Main.game.pendingXpAmount = 0;
                }
                // Scales 1500 by the share of the rank span covered. With lv3 200, pendingXpAmount
                // 150 and breakpoint 700, it gives 1500 * 350 / 700 = 750.
                GS60_Android_Main.game.xpIncrementDuration = 1500 * (lv3 + GS60_Android_Main.game.pendingXpAmount) / breakpoint;
                if (lv_scoredelta != 0) {
                    if (lv2 < GS60_Android_Main.game.rankCount) {
                        // Adds the gain in the same fixed point and stores the whole part as value
                        // 6. The mask then keeps only the remainder below 16384 for the next
                        // round.
                        GS60_Android_Main.game.tickCount += (int) ((long) (lv_scoredelta << 14) * GS60_Android_Main.game.rankFactors[lv2] / 1000L);
                        GS60_Android_Main.game.assetLoader.setValue(6, GS60_Android_Main.game.tickCount >> 14);
                        GS60_Android_Main.game.tickCount &= 0x3fff;
                    }
                    // Called for any nonzero gain, even at or past the last rank, where no XP is
                    // added.
                    GS60_Android_Main.game.advanceLevel(true);
                }
                slideOffset = 0;
                if (GS60_Android_Main.game.activeMenu.isPlaying) {
                    slideOffset = GS60_Android_Main.game.coinWonPerGame;
                }
                bonusAmount = 0;
                frameCount2 = 0;
                if (GS60_Android_Main.game.bonusDisabled) {
                    if (GS60_Android_Main.game.drBonusPct > 0) {
                        // The percentage bonus grows with lockCount + 1 and uses integer division
                        // after the multiply. With lockCount 1, 10 percent and 50 coins: 2 * 500 /
                        // 100 = 10.
                        bonusAmount = (GS60_Android_Main.game.lockCount + 1) * (GS60_Android_Main.game.drBonusPct * slideOffset) / 100;
                        slideOffset += bonusAmount;
                    }
                    // Being offline zeroes rewardLevel on the game itself, not just for this
                    // round, so no friend coins are added.
                    if (!(ConnectionStatus.isConnected())) {
                        GS60_Android_Main.game.rewardLevel = 0;
                    }
                    if (GS60_Android_Main.game.rewardLevel > 0) {
                        // frameCount2 keeps the friend part on its own while it is also added to
                        // the total.
                        slideOffset += (frameCount2 = GS60_Android_Main.game.rewardLevel * GS60_Android_Main.game.coinsPerFriend);
                    }
                }
                bonusMultiplier = 1;
                bonusStartTime = 0;
                // Takes the first of the 23 entries matching both game and variant. If none
                // matches, description keeps its previous text.
                for (int q = 0; q < 23; q++) {
                    if ((GS60_Android_Main.game.piles[q].gameType == GS60_Android_Main.game.activeMenu.gameId) && (GS60_Android_Main.game.piles[q].variant == GS60_Android_Main.game.currentSlot.variant)) {
                        sb.setLength(0);
                        GS60_Android_Main.game.dealer.appendCard(GS60_Android_Main.game.piles[q].titleId, sb);
                        if (GS60_Android_Main.game.piles[q].subtitleId >= 0) {
                            sb.append(" - ");
                            GS60_Android_Main.game.dealer.appendCard(GS60_Android_Main.game.piles[q].subtitleId, sb);
                        }
                        description = sb.toString();
                        break;
                    }
                }
                GS60_Android_Main.game.achievements3.rewardFlags[2] = false;
                GS60_Android_Main.game.achievements3.rewardFlags[1] = false;
                GS60_Android_Main.game.achievements3.rewardFlags[0] = false;
                int coins = slideOffset;
                GS60_Android_Main.game.assetLoader.setValue(0, coins);
                // Zero coins take the negative branch, where adding 0 changes nothing. gameIndex
                // must be at least 1.
                if (coins > 0) {
                    GS60_Android_Main.game.positiveDeltas[GS60_Android_Main.game.gameIndex - 1] += coins;
                } else {
                    GS60_Android_Main.game.negativeDeltas[GS60_Android_Main.game.gameIndex - 1] += coins;
                }
                if (coins != 0) {
                    // Only a nonzero coin change is logged, as a JSON object holding the coin
                    // count.
                    StringBuffer rewardJson = new StringBuffer(1024).append("{\"coins\":").append(coins).append("}");
                    EventLogger.EventBuilder lv_scoredelta2 = MathUtil.Interpolator.startEvent(GS60_Android_Main.game.settings, "reward:collected", "feature", "round_completed");
                    lv_scoredelta2.putLong(0L, "is_for_ads");
                    lv_scoredelta2.putString("reward_reason", "");
                    lv_scoredelta2.putString("reward", rewardJson.toString());
                    lv_scoredelta2.send();
                }
                // The condition is tested again here, after the XP step, rather than read from
                // gameHasPlayed.
                if ((GS60_Android_Main.game.getValue(6) > 0) && (GS60_Android_Main.game.achievements3.bonusEnabled) && (GS60_Android_Main.game.achievements3.stickerJson != null)) {
                    GS60_Android_Main.game.cardDealer.stickerAnimating = true;
                    GS60_Android_Main.game.cardDealer.stickerRevealStart = 0;
                    GS60_Android_Main.game.cardDealer.stickerEffectIndex = 0;
                    GS60_Android_Main.game.cardDealer.firstWaitTime = 0;
                    GS60_Android_Main.game.achievements3.active3 = false;
                    GS60_Android_Main.game.cardDealer.requestedAd = false;
                } else {
                    // Each report without the sticker path gets a fresh random id.
                    GS60_Android_Main.game.progressUuid = UUID.randomUUID().toString();
                    GS60_Android_Main.game.reportScore(false);
                }
            }
            // Saving happens whether or not a round was being played, and before the network
            // report.
            GS60_Android_Main.game.saveGame2();
            int s3 = GS60_Android_Main.game.positiveDeltas[GS60_Android_Main.game.gameIndex - 1];
            int s2 = GS60_Android_Main.game.negativeDeltas[GS60_Android_Main.game.gameIndex - 1];
            int w = GS60_Android_Main.game.activeMenu.gameId;
            int h = GS60_Android_Main.game.currentSlot.variant;
            int seed = GS60_Android_Main.game.activeMenu.seed;
            int score = GS60_Android_Main.game.score2;
            // The report is sent only when networkState is nonzero. Otherwise nothing is queued.
            if (HttpRequest.networkState() != 0) {
                // url is read from this buffer before the form fields are appended. The request
                // target therefore lacks them, while postData holds url followed by the fields.
                StringBuffer sb2 = new StringBuffer(32767);
                sb2.append(GS60_Android_Main.game.getConfigValue("PROJ_REPORT_WINNABLE_URL", ""));
                sb2.append("?ortGEiE39FajF=PkFglkgfD2943");
                String url = sb2.toString();
                String postData = sb2.append("&game=").append(w).append("&variant=").append(h).append("&seed=").append(seed).append("&score=").append(score).toString();
                AsyncRequest request = new AsyncRequest();
                request.open(2, url);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setHeader("Content-Language", "en-US");
                request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                request.setHeader("Connection", "close");
                request.setData(postData);
                request.startGetFile(22, 0, null);
            }
        }
    }
}
