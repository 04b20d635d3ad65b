/*
 * Routes input to a leaderboard view and draws that view each frame, working through the shared
 * game object `GS60_Android_Main.game` and its `achievements` screen. `onLoad` picks the starting
 * animations, and `onAction` resets the screen's offset and timers and starts the menu music.
 * `onStep` turns button ids into changes on `achievements`, and `onResult` passes key codes to
 * whichever layer is on top. `onStop` draws a frame, and its back-button pass stores the value
 * that `onStep` later reads for event 2. The `side` field (0, 1 or 2) chooses which data tables
 * and animations each path uses.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

public final class GameButtonHandler extends InactiveAdBase {
    /**
     * Screen that the back button (event 70000) switches to; when it is the main menu screen, the
     * button is labelled "Home".
     */
    public InactiveAdBase returnScreen;
    /**
     * Mode selector: 1 and 2 pick different animation targets and lookup tables, and any other
     * value takes the fallback branch.
     */
    public int side;
    /**
     * Uptime in milliseconds at the previous `onStop`, used to work out the frame delta.
     */
    public int lastFrameTime;

    @Override
    public final void onLoad() {
        GS60_Android_Main.game.achievements.loadLeaderboardAnims();

        // Only one of `dragSource` or `cacheRecord` gets "start_play_forever": side 1 plays it on
        // `dragSource`, side 2 on `cacheRecord`, and any other value leaves both idle.
        int mode = side;
        if (mode == 1) {
            GameState engine = GS60_Android_Main.game;
            engine.assets.setAnimation(engine.achievements.dragSource, "start_play_forever");
            GameState engine1 = GS60_Android_Main.game;
            engine1.assets.setAnimation(engine1.achievements.cacheRecord, "idle");
        } else if (mode == 2) {
            GameState engine = GS60_Android_Main.game;
            engine.assets.setAnimation(engine.achievements.dragSource, "idle");
            GameState engine1 = GS60_Android_Main.game;
            engine1.assets.setAnimation(engine1.achievements.cacheRecord, "start_play_forever");
        } else {
            GameState engine = GS60_Android_Main.game;
            engine.assets.setAnimation(engine.achievements.dragSource, "idle");
            GameState engine1 = GS60_Android_Main.game;
            engine1.assets.setAnimation(engine1.achievements.cacheRecord, "idle");
        }

        if (GS60_Android_Main.game.profileStore.side == 1 && ConnectionStatus.isConnected()) {
            // When online, stores the current epoch second minus 180 before requesting the full
            // board, so the stamp is three minutes in the past (for example 1,000,000 becomes
            // 999,820).
            GS60_Android_Main.game.achievements.dailyStamp = (int) (System.currentTimeMillis() / 1000L) - 180;
            GS60_Android_Main.game.achievements.requestFullLeaderboard();
        }
    }

    @Override
    public final void onProgress(int arg) {
        // Code 3 does nothing; code 1 clears `showPrevious` and releases resources only when
        // `achievements` is not the current screen.
        if (arg == 3) {
            return;
        }
        if (arg == 1) {
            GameState engine = GS60_Android_Main.game;
            InactiveAdBase current = engine.currentScreen;
            LeaderboardScreen screen = engine.achievements;
            if (current != screen) {
                screen.releaseResources();
                GS60_Android_Main.game.connectionStatus.releasePictures();
            }
            GS60_Android_Main.game.achievements.showPrevious = false;
        }
    }

    @Override
    public final void onError(int arg) {
        if (arg == 2) {
            int focused = GS60_Android_Main.game.adsRemovedWidth;
        }
    }

    @Override
    public final void onStep(int evt) {
        // 2 stands for the currently focused button
        if (evt == 2) {
            evt = GS60_Android_Main.game.adsRemovedWidth;
        }

        // While `eventQueue2` is open it takes every button, after event 2 has already been
        // mapped, and nothing below runs.
        if (GS60_Android_Main.game.eventQueue2.isOpen()) {
            if (GS60_Android_Main.game.eventQueue2.isOpen()) {
                GS60_Android_Main.game.eventQueue2.handleButton(evt);
            }
            return;
        }

        // Back button (evt 70000)
        if (evt == 70000) {
            GameState engine = GS60_Android_Main.game;
            engine.soundPlayer.playSound(engine.backSound, 1);
            // Back path: sound, then position, then a switch to `returnScreen`; `onStop` also
            // calls this path to leave the screen.
            GS60_Android_Main.game.setPosition(5, 300, 1);
            GS60_Android_Main.game.setCanvas(returnScreen);
            return;
        }

        // evt 70015 or 70016
        if (evt == 70015 || evt == 70016) {
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            // Presses are ignored unless `lastOffset` is 0; setting it to -1 below blocks further
            // presses until `onAction(1)` resets it to 0.
            if (screen.lastOffset == 0) {
                screen.pendingIndex = side;
                screen.bestFriendRank = screen.colIndex;
                // Maps 70015 to 0 and 70016 to 1.
                screen.bestComboIndex = evt - 70015;
                screen.lastOffset = -1;
                screen.animStartMillis = (int) SystemClock.uptimeMillis();
                int mode = side;
                if (mode == 0) {
                    LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
                    screen1.hintSlot = screen1.findTeamIndex(screen1.bestComboIndex, screen1.showPrevious);
                    int combo = GS60_Android_Main.game.achievements.bestComboIndex;
                } else {
                    LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
                    int[] masks = screen1.bitmasks;
                    masks[1] = 0;
                    masks[0] = 0;
                    // With `showPrevious`, `hintSlot` is 0. Otherwise it starts at -1 and takes
                    // the table entry at [bestComboIndex][colIndex] only when that entry is
                    // positive: `fontGlyphs` for side 1, `altIndexes` for side 2.
                    if (screen1.showPrevious) {
                        screen1.hintSlot = 0;
                    } else {
                        screen1.hintSlot = -1;
                        if (mode == 1) {
                            short glyph = screen1.fontGlyphs[screen1.bestComboIndex][screen1.colIndex];
                            if (glyph > 0) {
                                screen1.hintSlot = glyph;
                            }
                        } else {
                            int alt = screen1.altIndexes[screen1.bestComboIndex][screen1.colIndex];
                            if (alt > 0) {
                                screen1.hintSlot = alt;
                            }
                        }
                    }
                }
            }
            return;
        }

        // Profile panel button (evt 70117, 70118, or 70119)
        if (evt == 70117 || evt == 70118 || evt == 70119) {
            GameState engine = GS60_Android_Main.game;
            int col = engine.achievements.colIndex;
            // Column 0 opens the selection screen and records the current screen as its back
            // target. Any other column selects entry col - 1, so column 3 selects index 2, which
            // must be a valid index into `unlocked`.
            if (col == 0) {
                engine.setPosition(4, 300, 0);
                GameState engine1 = GS60_Android_Main.game;
                engine1.soundPlayer.playSound(engine1.selectSound, 1);
                GameState engine3 = GS60_Android_Main.game;
                GameSelectScreen selection = engine3.gameEngine;
                selection.backScreen = engine3.currentScreen;
                engine3.setCanvas(selection);
            } else {
                int index = col - 1;
                short speed = (short) index;
                engine.defaultSpeed = speed;
                engine.gameEngine.selectedIndex = index;
                // A locked entry opens the pregame screen in mode 9 instead of starting.
                if (engine.unlocked[speed]) {
                    engine.cardCursor = speed;
                    engine.resetPending();
                } else {
                    engine.pregameScreen.gameMode = 9;
                    engine.setCanvas(engine.pregameScreen);
                }
            }
            return;
        }

        // Slide page button (evt 70100..70116)
        if (evt >= 70100 && evt <= 70116) {
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            if (screen.lastOffset == 0) {
                // Maps 70100 to 70116 onto ranks 0 to 16. This takes effect only when `lastOffset`
                // is 0, and the same positive-entry rule then sets `hintSlot` from the
                // [bestComboIndex][bestFriendRank] entry.
                screen.bestFriendRank = evt - 70100;
                screen.pendingIndex = side;
                screen.bestComboIndex = screen.columnIndex;
                screen.lastOffset = -1;
                screen.animStartMillis = (int) SystemClock.uptimeMillis();
                LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
                screen1.hintSlot = -1;
                if (side == 1) {
                    short glyph = screen1.fontGlyphs[screen1.bestComboIndex][screen1.bestFriendRank];
                    if (glyph > 0) {
                        screen1.hintSlot = glyph;
                    }
                } else {
                    int alt = screen1.altIndexes[screen1.bestComboIndex][screen1.bestFriendRank];
                    if (alt > 0) {
                        screen1.hintSlot = alt;
                    }
                }
            }
            return;
        }

        // Slide individual resource button (evt 72000..72999)
        if (evt >= 72000 && evt <= 72999) {
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            screen.pendingIndex = side;
            // Translates the pressed position through `boardOrder` for the current column; for
            // example 72003 reads `boardOrder[columnIndex][3]`. This path is not gated by
            // `lastOffset`.
            screen.colIndex = screen.boardOrder[screen.columnIndex][evt - 72000];
            screen.pendingSlide = true;
            screen.animStartTime2 = (int) SystemClock.uptimeMillis();
            LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
            screen1.flag5 = true;
            int mode = side;
            // Side 1 clears both row masks and reads `ghostKeys`, side 2 reads `bestIndexes`, and
            // any other side leaves `hintSlot` unchanged.
            if (mode == 1) {
                int[] masks = screen1.bitmasks;
                masks[1] = 0;
                masks[0] = 0;
                screen1.hintSlot = screen1.ghostKeys[screen1.columnIndex][screen1.colIndex];
            } else if (mode == 2) {
                screen1.hintSlot = screen1.bestIndexes[screen1.columnIndex][screen1.colIndex];
            }
            return;
        }

        // Animation complete -> clear animation (evt 74007)
        if (evt == 74007) {
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            // Acts only while `flag5` is set, which the resource-button path sets; it restarts
            // `animStartTime2` once and then clears the flag.
            if (screen.flag5) {
                screen.animStartTime2 = (int) SystemClock.uptimeMillis();
                GS60_Android_Main.game.achievements.flag5 = false;
            }
            return;
        }

        // Row toggle (evt 70301..70350), one bit per row
        if (evt >= 70301 && evt <= 70350) {
            // Rows 0 to 49 are packed into two ints. For example, 70340 gives row 39, which is
            // word 1, bit 7. The XOR flips that bit, and the code below runs only when the bit is
            // now set.
            int row = evt - 70301;
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            int[] masks = screen.bitmasks;
            int word = row / 32;
            int bit = row % 32;
            masks[word] ^= 1 << bit;
            if ((masks[word] >> bit & 1) == 1) {
                // Picks the row's label from one of four tables, chosen by `showPrevious` and by
                // whether side is 1.
                String string = screen.showPrevious
                        ? side == 1
                                ? screen.cachedPlayerNames[screen.columnIndex][screen.colIndex][row]
                                : screen.altLabels[screen.columnIndex][screen.colIndex][row]
                        : side == 1
                                ? screen.labelTexts[screen.columnIndex][screen.colIndex][row]
                                : screen.altLabelTexts[screen.columnIndex][screen.colIndex][row];
                boolean otherPlayer = false;
                String playerTag;
                // `otherPlayer` is true when offline, when no player tag exists, or when the label
                // differs from the tag under `TextComparator(21)`.
                if (!ConnectionStatus.isConnected() || (playerTag = GS60_Android_Main.game.playerTag) == null
                        || Objects.compare(string, playerTag, new text.TextComparator(21)) != 0) {
                    otherPlayer = true;
                }
                if (side == 1) {
                    if (otherPlayer) {
                        int column = GS60_Android_Main.game.achievements.columnIndex;
                    } else {
                        int column = GS60_Android_Main.game.achievements.columnIndex;
                    }
                } else if (otherPlayer) {
                    int column = GS60_Android_Main.game.achievements.columnIndex;
                } else {
                    int column = GS60_Android_Main.game.achievements.columnIndex;
                }
            }
            return;
        }

        // evt 17400 always goes to the account screen
        if (evt == 17400) {
            GS60_Android_Main.game.account.handleButton(evt);
            return;
        }

        // Default: an open dialog takes the button, else handle it here
        GameState engine = GS60_Android_Main.game;
        AccountOverlay account = engine.account;
        // From here on, an open account dialog takes every remaining event before any local
        // handling.
        if (account.dialog != 0) {
            GS60_Android_Main.game.account.handleButton(evt);
            return;
        }

        if (evt >= 70019 && evt <= 70021) {
            LeaderboardScreen screen = engine.achievements;
            if (screen.lastOffset == 0) {
                screen.lastOffset = -1;
                screen.animStartMillis = (int) SystemClock.uptimeMillis();
                LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
                screen1.bestFriendRank = screen1.colIndex;
                // Maps 70019, 70020 and 70021 to pending indices 0, 1 and 2. This clears both row
                // masks, and only index 0 looks up a team index; the others set `hintSlot` to 0.
                int pending = screen1.pendingIndex = evt - 70019;
                int combo = screen1.bestComboIndex = screen1.columnIndex;
                int[] masks = screen1.bitmasks;
                masks[1] = 0;
                masks[0] = 0;
                if (pending == 0) {
                    screen1.hintSlot = screen1.findTeamIndex(combo, true);
                    int currentCombo = GS60_Android_Main.game.achievements.bestComboIndex;
                    return;
                }
                screen1.hintSlot = 0;
            }
            return;
        }
        if (evt == 70011) {
            if (HttpRequest.networkState() == 0) {
                MainMenuScreen.showNoNetworkMessage();
                return;
            }
            GameState engine1 = GS60_Android_Main.game;
            // The dialog option is 0 unless `showPrevious` is set. With it set, side 1 gives 4,
            // side 2 keeps 5, and any other side gives 0. The dialog is shown before the option is
            // stored.
            int option = 5;
            if (engine1.achievements.showPrevious) {
                int mode = side;
                if (mode == 1) {
                    option = 4;
                } else if (mode != 2) {
                    option = 0;
                }
            } else {
                option = 0;
            }
            engine1.account.showDialog(10);
            GS60_Android_Main.game.account.dialogOption = option;
            return;
        }
        if (evt == 1094) {
            if (engine.checkFeature(5)) {
                GameSelectScreen.returnToMenu();
            }
            return;
        }
        if (evt == 1095) {
            if (engine.checkFeature(5)) {
                GameState engine1 = GS60_Android_Main.game;
                engine1.pregameScreen.gameMode = 9;
                engine1.setCanvas(engine1.pregameScreen);
            }
            return;
        }
        if (evt == 1093) {
            engine.checkFeature(5);
            return;
        }
        if (evt == 1150) {
            // Dialog type 4 flags a reload with a weekly stamp, and type 3 flags the daily one;
            // both are backdated by 180 seconds as in `onLoad`, and other types do nothing.
            int kind = account.dialogType;
            if (kind == 4) {
                LeaderboardScreen screen = engine.achievements;
                screen.reloadRequested = true;
                screen.weeklyStamp = (int) (System.currentTimeMillis() / 1000L) - 180;
                return;
            }
            if (kind == 3) {
                LeaderboardScreen screen = engine.achievements;
                screen.dailyPending = true;
                screen.dailyStamp = (int) (System.currentTimeMillis() / 1000L) - 180;
            }
            return;
        }
        if (evt == 70012) {
            if (HttpRequest.networkState() == 0) {
                MainMenuScreen.showNoNetworkMessage();
                return;
            }
            GS60_Android_Main.game.connectionStatus.invite();
            return;
        }
        // Events not matched above go to `badgeStore` only while `frameCounter` is 0.
        if (engine.achievements.frameCounter == 0) {
            engine.badgeStore.onStep(evt);
        }
    }

    @Override
    public final void onStop() {
        // Leave the screen once the time runs out or the game is paused
        GameState engine = GS60_Android_Main.game;
        LeaderboardScreen screen = engine.achievements;
        // The `transitioning` check keeps this from firing the back path again while a screen
        // change is under way. If `eventQueue2` is open, though, `onStep` sends 70000 there
        // instead.
        if ((screen.elapsedStamp > 74973184 || screen.paused) && !engine.transitioning) {
            engine.timedOut = true;
            onStep(70000);
        }

        // Frame delta, clamped to 200 ms
        int now = (int) SystemClock.uptimeMillis();
        int delta = now - lastFrameTime;
        lastFrameTime = now;
        // A negative delta (wrapped uptime) or one over 200 ms becomes 200: 16 stays 16, while 350
        // or a first frame with `lastFrameTime` still 0 gives 200.
        int step = delta < 0 || delta > 200 ? 200 : delta;

        GameState engine1 = GS60_Android_Main.game;
        // `adsRemovedWidth` is cleared before drawing and set to 70000 once the back button is
        // drawn; `onStep` substitutes this value when it receives event 2.
        engine1.adsRemovedWidth = 0;
        engine1.updateMenuBackground();
        // The returned previous layout mode is restored near the end of the frame, so the drawing
        // in between runs in mode 15.
        int previousMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        GS60_Android_Main.game.drawProfile(true, false);

        // Button label: "Home" vs "Back"
        GameState engine3 = GS60_Android_Main.game;
        String cs = "Back";
        // The label is Home only when returning to mainMenuScreen.
        if (engine3.mainMenuScreen == returnScreen) {
            cs = "Home";
        }
        engine3.drawBackButton(70000, cs);
        GameState engine4 = GS60_Android_Main.game;
        engine4.adsRemovedWidth = 70000;

        engine4.achievements.computeBoardLayout();
        GS60_Android_Main.game.achievements.computeLayout();
        GS60_Android_Main.game.achievements.drawWindow(side, step);
        GS60_Android_Main.game.achievements.drawCursor();

        LeaderboardScreen screen1 = GS60_Android_Main.game.achievements;
        if (screen1.frameCounter == 0 && screen1.showPrevious) {
            screen1.drawTeamDetails();
        }

        GameState engine5 = GS60_Android_Main.game;
        AccountOverlay account = engine5.account;
        // The account dialog is drawn only while this handler is the current screen; otherwise a
        // non-negative `cardCursor` shows the resume prompt.
        if (account.dialog != 0 && engine5.currentScreen == this) {
            account.drawFrame5();
        } else if (engine5.cardCursor >= 0) {
            GameState.showResumePrompt();
        }

        GameState engine6 = GS60_Android_Main.game;
        if (engine6.clock.busy) {
            engine6.drawOverlay();
        }

        // The layout is restored before the event queue is drawn, so the queue draws in the
        // previous mode, followed by invites, frame finish and speed flush.
        GS60_Android_Main.game.applyLayoutMode(previousMode, true);
        GS60_Android_Main.game.eventQueue2.draw();
        GS60_Android_Main.game.achievements.sendInviteRequests();
        GS60_Android_Main.game.finishFrame();
        GS60_Android_Main.game.flushPendingSpeed();
    }

    @Override
    public final void onAction(int arg) {
        InactiveAdBase.ensureInactiveOutGame();
        // Code 1 reopens the screen. Resetting `lastOffset` to 0 lets `onStep` accept transition
        // presses again, and the timers and flags go back to -1.
        if (arg == 1) {
            LeaderboardScreen screen = GS60_Android_Main.game.achievements;
            screen.lastOffset = 0;
            screen.animTimer = -1;
            screen.panelFlags = -1;
            screen.animStartTime2 = -1;
            screen.loadLeaderboardAnims();
            GS60_Android_Main.game.hasHint = true;
        }
        GameState engine = GS60_Android_Main.game;
        // Music restarts only when `bestTime` is not 1, and setting it to 1 stops later calls from
        // restarting the track.
        if (engine.bestTime != 1) {
            engine.soundPlayer.stopMusic();
            GameState engine1 = GS60_Android_Main.game;
            engine1.bestTime = 1;
            engine1.soundPlayer.playMusic("/menu_music");
        }
    }

    @Override
    public final void onResult(int opcode) {
        // Key priority runs from the event queue, to a non-negative `cardCursor` (which swallows
        // the key), to the account dialog, and finally to the leaderboard screen.
        if (GS60_Android_Main.game.eventQueue2.isOpen()) {
            GS60_Android_Main.game.eventQueue2.handleKey(opcode);
            return;
        }
        GameState engine = GS60_Android_Main.game;
        if (engine.cardCursor >= 0) {
            return;
        }
        AccountOverlay account = engine.account;
        if (account.dialog != 0) {
            account.handleKey(opcode);
        } else {
            engine.achievements.onResult(opcode);
        }
    }
}
