/*
 * Hosts the shared leaderboard screen held in `GS60_Android_Main.game.achievements`: it forwards
 * presses and results to it, resets its state, and draws it. `onStop` draws one frame each call:
 * it measures elapsed time, draws the back button and profile, and then has the leaderboard draw
 * itself. It also leaves `adsRemovedWidth` at 70000, which `onStep` uses to turn press ID 2 into
 * Back. `onStep` and `onResult` use the same order of priority: the event queue first, then the
 * account dialog or the resume prompt, then the leaderboard.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Screen whose Back target depends on `mode`. It keeps the last frame time so that leaderboard
 * animations advance by a bounded step.
 */
public final class SpiderScreen extends InactiveAdBase {
    /**
     * 1 sends Back to `homeScreen`; any other value sends it to `backScreen`. The back label in
     * `onStop` follows the same choice.
     */
    public int mode;
    /**
     * Uptime sample taken by the previous `onStop`, truncated to int; the next frame's elapsed
     * time is measured from it.
     */
    public int lastTickMillis;
    public InactiveAdBase backScreen;
    public InactiveAdBase homeScreen;
    // Team slot the leaderboard opened this screen on; 0 when it was opened without one. The
    // leaderboard keeps its images while this screen shows a slot.
    public int selectedSlot;

    @Override
    public void onProgress(int progress) {
        // Progress 3 is ignored outright.
        if (progress == 3) {
            return;
        }

        // On progress 1, the leaderboard images and connection-status pictures are freed, but only
        // when the leaderboard itself is not the current screen.
        if (progress == 1
                && GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.achievements) {
            GS60_Android_Main.game.achievements.releaseResources();
            GS60_Android_Main.game.connectionStatus.releasePictures();
        }
    }

    @Override
    public void onError(int error) {
        if (error == 2
                && GS60_Android_Main.game.adsRemovedWidth == 70000) {
            // Intentionally empty
        }
    }

    @Override
    public void onStep(int pressedObjectID) {
        // Between frames `onStop` leaves `adsRemovedWidth` at 70000, so ID 2 then takes the Back
        // branch below.
        if (pressedObjectID == 2) {
            pressedObjectID = GS60_Android_Main.game.adsRemovedWidth;
        }

        // While the event queue is active it receives every press, and none of the branches below
        // run.
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            if (GS60_Android_Main.game.eventQueue2.isActive()) {
                GS60_Android_Main.game.eventQueue2.handleStep(pressedObjectID);
            }
            return;
        }

        if (pressedObjectID == 70000) {
            // Back
            GS60_Android_Main.game.soundPlayer.playSound(
                    GS60_Android_Main.game.backSound, // HARDCODE
                    1);
            GS60_Android_Main.game.setPosition(5, 300, 1);

            // If the target is the card dealer and it has asked to exit, the target is changed to
            // mainMenuScreen for good, and the flag is cleared so this happens once.
            if (mode == 1) {
                if (homeScreen == GS60_Android_Main.game.postGameScreen
                        && GS60_Android_Main.game.postGameScreen.exitRequested) {
                    GS60_Android_Main.game.postGameScreen.exitRequested = false;
                    homeScreen = GS60_Android_Main.game.mainMenuScreen;
                }

                GS60_Android_Main.game.setCanvas(homeScreen);
            } else {
                if (backScreen == GS60_Android_Main.game.postGameScreen
                        && GS60_Android_Main.game.postGameScreen.exitRequested) {
                    GS60_Android_Main.game.postGameScreen.exitRequested = false;
                    backScreen = GS60_Android_Main.game.mainMenuScreen;
                }

                GS60_Android_Main.game.setCanvas(backScreen);
            }
        } else if (pressedObjectID == 70012) // Donate/Hide Ads
        {
            // A network state of 0 shows the no-network message instead of inviting.
            if (HttpRequest.networkState() == 0) {
                MainMenuScreen.showNoNetworkMessage();
            } else {
                GS60_Android_Main.game.connectionStatus.invite();
            }
        } else if (pressedObjectID >= 73000
                && pressedObjectID <= 73999) {
            // IDs 73000–73999 carry a team position in their low digits, e.g. 73004 → position 4,
            // used as the column in the id table.
            int prevTeam = pressedObjectID - 73000;
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;
            achievements.index = 0;

            // `hasFacts` picks which id table maps the position to a team number; the team number
            // is stored in `columnCount`.
            if (achievements.hasFacts) {
                achievements.columnCount = achievements.contributorTeamIds[achievements.columnIndex][prevTeam];
            } else {
                achievements.columnCount = achievements.teamIds[achievements.columnIndex][prevTeam];
            }

            // Team numbers are 1-based, so the row used in the score tables is `columnCount` − 1.
            int prevNode = achievements.columnCount - 1;
            int nextNode = 0;
            prevTeam = 0;

            // For each of the 5 score tables, `secondaryMarks` counts the teams with a strictly
            // higher total and `primaryMarks` counts those with a strictly higher integer
            // per-player average. Example: selected 90 over 3 players (30) vs. another 100 over 4
            // (25) adds 1 to secondary, not primary.
            for (nextNode = 0; nextNode < 5; nextNode++) {
                achievements.secondaryMarks[nextNode] = 0;
                achievements.primaryMarks[nextNode] = 0;

                for (prevTeam = 0; prevTeam < achievements.highLevelLimit; prevTeam++) {
                    if (prevTeam != prevNode && achievements.stateScores[nextNode][prevTeam] > achievements.stateScores[nextNode][prevNode]) {
                        achievements.secondaryMarks[nextNode]++;
                    }

                    // A team with no players is never counted. If the selected team has no
                    // players, every team that has players counts as ahead of it.
                    if (prevTeam != prevNode && achievements.statePlrCountTables[nextNode][prevTeam] > 0
                            && (achievements.statePlrCountTables[nextNode][prevNode] == 0
                            || achievements.stateScores[nextNode][prevTeam] / achievements.statePlrCountTables[nextNode][prevTeam] > achievements.stateScores[nextNode][prevNode] / achievements.statePlrCountTables[nextNode][prevNode])) {
                        achievements.primaryMarks[nextNode]++;
                    }
                }
            }

            // Columns are scanned from 16 down to 1, and column 0 is never considered. A value
            // inserts at the first slot it is ≥, and lower slots shift down. Example: col 16 = 5,
            // then col 3 = 9 gives top [9, 5, 0].
            int[] topValues = new int[3];

            for (nextNode = 0; nextNode < 3; nextNode++) {
                topValues[nextNode] = 0;
                achievements.flags[nextNode] = 0;
            }

            // Keep the three highest cell offsets (and their columns) in descending order
            for (nextNode = '\u0010'; nextNode >= 1; --nextNode) {
                for (prevTeam = 0; prevTeam < 3; prevTeam++) {
                    // Ties insert in front, so among equal values the later-scanned (lower) column
                    // ranks first. A 0 value still enters slots that still hold their initial 0.
                    if (achievements.cellOffsets[prevNode][nextNode] < topValues[prevTeam]) {
                        continue;
                    }

                    for (int slot = 2; slot > prevTeam; slot--) {
                        achievements.flags[slot] = achievements.flags[slot - 1];
                        topValues[slot] = topValues[slot - 1];
                    }

                    topValues[prevTeam] = achievements.cellOffsets[prevNode][nextNode];
                    achievements.flags[prevTeam] = (byte) nextNode;
                    break;
                }
            }

            // The three chosen columns are read back into `teamInts` in descending order.
            achievements.teamInts[0] = achievements.cellOffsets[prevNode][achievements.flags[0]];
            achievements.teamInts[1] = achievements.cellOffsets[prevNode][achievements.flags[1]];
            achievements.teamInts[2] = achievements.cellOffsets[prevNode][achievements.flags[2]];
            // The rank starts at 1 and grows by one for each other team with a strictly higher
            // integer average best score. The zero-player rule is the same as above.
            achievements.adjustedRank = 1;

            for (prevTeam = 0; prevTeam < achievements.highLevelLimit; prevTeam++) {
                if (prevTeam != prevNode && achievements.statePlrCounts[prevTeam] > 0 && (achievements.statePlrCounts[prevNode] == 0
                        || achievements.stateBestScores[prevTeam][0] / achievements.statePlrCounts[prevTeam] > achievements.stateBestScores[prevNode][0] / achievements.statePlrCounts[prevNode])) {
                    achievements.adjustedRank++;
                }
            }

            // Uptime goes in the high 32 bits and wall-clock seconds are added as a signed int.
            // Xorshift steps and an odd multiplier then scramble the result.
            long seed = ((long) ((int) SystemClock.uptimeMillis()) << 32)
                    + (int) (System.currentTimeMillis() / 1000L);
            seed ^= seed >> 12;
            seed ^= seed << 25;
            seed ^= seed >> 27;
            seed *= 2685821657736338717L;
            // Masking with `0x7FFFFFFF` keeps the value non-negative, so the remainder lies in [0,
            // fact count). The count from `getFactValue` must be positive.
            achievements.factIndex = (int) seed & 0x7FFFFFFF;
            achievements.factIndex %= achievements.getFactValue(achievements.columnCount);
            // These resets and the resort put the detail view in its opening state for the newly
            // chosen team.
            GS60_Android_Main.game.achievements.graphLevel = 0;
            GS60_Android_Main.game.achievements.blockedCount = 0;
            GS60_Android_Main.game.achievements.dirty2 = true;
            GS60_Android_Main.game.achievements.animBaseTime = 0;
            GS60_Android_Main.game.achievements.closing = false;
            GS60_Android_Main.game.achievements.scrollOffset = -1;
            GS60_Android_Main.game.achievements.updateSortOrder(GS60_Android_Main.game.achievements.columnCount, GS60_Android_Main.game.achievements.hasFacts);
        } else if (pressedObjectID == 74000) {
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;

            // Only the first press starts closing; repeat presses do not restart the animation
            // clock.
            if (!achievements.closing) {
                achievements.animBaseTime = 0;
                achievements.closing = true;
            }
        } else if (pressedObjectID == 70121) {
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;
            // Steps forward through the team's facts and wraps around: with 4 facts, index 3 goes
            // to 0.
            achievements.factIndex = (achievements.factIndex + 1)
                    % achievements.getFactValue(achievements.columnCount);
        } else if (pressedObjectID == 70122) {
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;
            // Same as 70121, but the fact count comes from `contentHeight2` + 1 instead of
            // `columnCount`.
            achievements.factIndex = (achievements.factIndex + 1)
                    % achievements.getFactValue(achievements.contentHeight2 + 1);
        } else if (pressedObjectID == 74001
                || pressedObjectID == 74002
                || pressedObjectID == 74003
                || pressedObjectID == 74004
                || pressedObjectID == 74005
                || pressedObjectID == 74006) {
            // If `index` is already nonzero, a second press of 74001–74006 goes to `beginOnce(1)`.
            // Otherwise the ID is stored as 1–6.
            if (GS60_Android_Main.game.achievements.index != 0) {
                GS60_Android_Main.game.beginOnce(1);
            } else {
                GS60_Android_Main.game.achievements.index = pressedObjectID - 74000;
                GS60_Android_Main.game.resetPending();
            }
        } else if (pressedObjectID >= 70100
                && pressedObjectID <= 70116) {
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;

            // IDs 70100–70116 map to `colIndex` 0–16. The pending values are cleared only when the
            // column actually changes.
            if (achievements.colIndex != pressedObjectID - 70100) {
                achievements.colIndex = pressedObjectID - 70100;
                achievements.dataDirty = true;
                achievements.pendingScore = 0;
                achievements.pendingBonus = 0;
                achievements.flingState = 0;
            }
        } else if (pressedObjectID == 70015
                || pressedObjectID == 70016) {
            LeaderboardScreen achievements = GS60_Android_Main.game.achievements;

            // 70015 and 70016 select combo 0 and 1. Reselecting the current one does nothing.
            if (achievements.bestComboIndex != pressedObjectID - 70015) {
                achievements.lastOffset = -1;
                achievements.animStartMillis = (int) SystemClock.uptimeMillis();
                achievements.pendingIndex = 0;
                achievements.bestFriendRank = achievements.colIndex;
                achievements.bestComboIndex = pressedObjectID - 70015;
                achievements.hintSlot = achievements.findTeamIndex(achievements.bestComboIndex, achievements.hasFacts);
            }
        } else if (pressedObjectID == 17400
                || GS60_Android_Main.game.account.state != 0) {
            GS60_Android_Main.game.account.handleStep(pressedObjectID);
        } else if (pressedObjectID == 70017) {
            if (HttpRequest.networkState() == 0) {
                MainMenuScreen.showNoNetworkMessage();
            } else if (GS60_Android_Main.game.achievements.contentHeight2 + 1 != GS60_Android_Main.game.curState) {
                GS60_Android_Main.game.curStateChanged = true;
                GS60_Android_Main.game.curState = GS60_Android_Main.game.achievements.contentHeight2 + 1;
                GS60_Android_Main.game.achievements.resortEntries(false);
                GS60_Android_Main.game.queueCount = 0;
                GS60_Android_Main.game.achievements.initialized = true;
                // Sets the rate-limit start 180 seconds in the past (−1080 + 900), e.g. now = 1000
                // s → 820.
                GS60_Android_Main.game.achievements.rateLimitStart = (int) (System.currentTimeMillis() / 1000L) - 1080 + 900;
                GS60_Android_Main.game.account.open(13);
                GS60_Android_Main.game.jitter = true;
            }
        } else if (pressedObjectID >= 71000
                && pressedObjectID <= 71999) {
            // IDs 71000–71999 give a 0-based index that is written to both `flingState` and
            // `contentHeight2`. The rank lookup and fact count then use it + 1.
            GS60_Android_Main.game.achievements.flingState = pressedObjectID - 71000;
            GS60_Android_Main.game.achievements.contentHeight2 = pressedObjectID - 71000;
            GS60_Android_Main.game.achievements.allGamesRank = GS60_Android_Main.game.achievements.findRankIndex(GS60_Android_Main.game.achievements.contentHeight2 + 1, GS60_Android_Main.game.achievements.columnIndex, GS60_Android_Main.game.achievements.hasFacts);
            // Same seed scramble as the team branch, now bounded by the fact count for the newly
            // chosen index.
            long seed = ((long) ((int) SystemClock.uptimeMillis()) << 32)
                    + (int) (System.currentTimeMillis() / 1000L);
            seed ^= seed >> 12;
            seed ^= seed << 25;
            seed ^= seed >> 27;
            seed *= 2685821657736338717L;
            GS60_Android_Main.game.achievements.factIndex = (int) seed & 0x7FFFFFFF;
            GS60_Android_Main.game.achievements.factIndex %= GS60_Android_Main.game.achievements.getFactValue(GS60_Android_Main.game.achievements.contentHeight2 + 1);
        } else if (pressedObjectID == 1094) {
            // `beginOnce(5)` returns a boolean that gates the action; 1094 leaves to the menu and
            // 1095 opens the pregame screen in game mode 10.
            if (GS60_Android_Main.game.beginOnce(5)) {
                GameSelectScreen.returnToMenu();
            }
        } else if (pressedObjectID == 1095) {
            if (GS60_Android_Main.game.beginOnce(5)) {
                GS60_Android_Main.game.pregameScreen.gameMode = 10;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.pregameScreen);
            }
        } else if (pressedObjectID == 1093) {
            GS60_Android_Main.game.beginOnce(5);
        } else if (pressedObjectID == 70117) {
            // `colIndex` − 1 becomes both the default speed and the engine's selected index.
            GS60_Android_Main.game.defaultSpeed = (short) (GS60_Android_Main.game.achievements.colIndex - 1);
            GS60_Android_Main.game.gameEngine.selectedIndex = GS60_Android_Main.game.achievements.colIndex - 1;

            // If that speed is unlocked, `cardCursor` is set to it; otherwise the pregame screen
            // opens in mode 10.
            if (GS60_Android_Main.game.unlocked[GS60_Android_Main.game.defaultSpeed]) {
                GS60_Android_Main.game.cardCursor = GS60_Android_Main.game.defaultSpeed;
                GS60_Android_Main.game.resetPending();
            } else {
                GS60_Android_Main.game.pregameScreen.gameMode = 10;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.pregameScreen);
            }
        }
    }

    @Override
    public void onStop() {
        // When either condition holds and there is no undo, the screen marks the leaderboard
        // pending and runs Back through `onStep(70000)`. The rest of the frame is still drawn.
        if ((GS60_Android_Main.game.achievements.elapsedStamp > 74973184 || GS60_Android_Main.game.achievements.paused)
                && !GS60_Android_Main.game.hasUndo) {
            GS60_Android_Main.game.leaderboardPending = true;
            onStep(70000);
        }

        int dt = (int) SystemClock.uptimeMillis();
        int elapsed = dt - lastTickMillis;
        lastTickMillis = dt;

        // A negative difference (uptime wrapping in the int cast) or a long gap is clamped to 200
        // ms. For example, a 2 s stall advances animations by only 200 ms.
        if (elapsed < 0 || elapsed > 200) {
            elapsed = 200;
        }

        // `adsRemovedWidth` stays 0 while the background and back button are drawn. It is 70000
        // from then on and is left that way after the frame.
        GS60_Android_Main.game.adsRemovedWidth = 0;
        GS60_Android_Main.game.updateMenuBackground();
        // The previous layout mode returned here is restored before the event queue is drawn.
        int prevLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        String backLabel = "Back";

        // Shows "Home" when Back will go to mainMenuScreen.
        InactiveAdBase backTarget = mode == 1 ? homeScreen : backScreen;
        // The label is "Home" in exactly the cases where `onStep` would end on `mainMenuScreen`,
        // including a `postGameScreen` that has requested exit.
        if (backTarget == GS60_Android_Main.game.mainMenuScreen
                || (backTarget == GS60_Android_Main.game.postGameScreen
                && GS60_Android_Main.game.postGameScreen.exitRequested)) {
            backLabel = "Home";
        }

        GS60_Android_Main.game.drawBackButton(70000, backLabel);
        GS60_Android_Main.game.drawProfile(true, false);
        GS60_Android_Main.game.adsRemovedWidth = 70000;
        GS60_Android_Main.game.achievements.computeBoardLayout();
        GS60_Android_Main.game.achievements.computeLayout();
        GS60_Android_Main.game.achievements.drawWindow(0, elapsed);
        GS60_Android_Main.game.achievements.adjustGraphPen(0);
        GS60_Android_Main.game.achievements.drawCursor();

        // The overlay is drawn only while the clock is busy.
        if (GS60_Android_Main.game.clock.busy) {
            GS60_Android_Main.game.drawOverlay();
        }

        GS60_Android_Main.game.achievements.drawTeamDetails();

        // The account dialog is drawn only when this screen is current. Otherwise a non-negative
        // `cardCursor` shows the resume prompt.
        if (GS60_Android_Main.game.account.state != 0
                && GS60_Android_Main.game.currentScreen == this) {
            GS60_Android_Main.game.account.draw();
        } else if (GS60_Android_Main.game.cardCursor >= 0) {
            GS60_Android_Main.game.showResumePrompt();
        }

        GS60_Android_Main.game.applyLayoutMode(prevLayoutMode, true);
        // The event queue, invite requests, pending speed and frame finish all run after the
        // layout mode is restored, in this order, every frame.
        GS60_Android_Main.game.eventQueue2.draw();
        GS60_Android_Main.game.achievements.sendInviteRequests();
        GS60_Android_Main.game.flushPendingSpeed();
        GS60_Android_Main.game.finishFrame();
    }

    @Override
    public void onAction(int pressedObjectID) {
        InactiveAdBase.ensureInactiveOutGame();

        // Entry with 1 resets the leaderboard to column 2 in mode 0. The hint flag is raised only
        // when `mode` is not 1.
        if (pressedObjectID == 1) {
            GS60_Android_Main.game.achievements.colIndex = 2;
            GS60_Android_Main.game.achievements.setMode(0, true);
            GS60_Android_Main.game.achievements.lastOffset = 0;

            if (mode != 1) {
                GS60_Android_Main.game.hasHint = true;
            }
        }

        // `bestTime` holds the current music marker. The menu music is restarted only when that
        // marker is not already 1, so re-entering keeps the track playing.
        if (GS60_Android_Main.game.bestTime != 1) // "menu_music"
        {
            GS60_Android_Main.game.soundPlayer.stopMusic();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.soundPlayer.playMusic("/menu_music"); // HARDCODE
        }
    }

    @Override
    public void onResult(int pressedObjectID) {
        // Results follow the same priority as presses. While `cardCursor` ≥ 0, a result reaches
        // neither the account dialog nor the leaderboard.
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            GS60_Android_Main.game.eventQueue2.handleResult(pressedObjectID);
        } else {
            if (GS60_Android_Main.game.cardCursor >= 0) {
            } else if (GS60_Android_Main.game.account.state != 0) {
                GS60_Android_Main.game.account.handleResult(pressedObjectID);
            } else {
                GS60_Android_Main.game.achievements.onResult(pressedObjectID);
            }
        }
    }
}
