package game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Board extends BaseScreen {
    public Sprite hudMenu;
    public int baseX;
    public int timerStart;
    public int tapTime;
    public boolean tapPending;
    public int panelPosition;
    public boolean confirmShown;
    public int panelDistance;
    public boolean flashing;
    public boolean panelShown;
    public boolean panelExpanded;
    public int bestWidth;
    public boolean panelVisible;
    public boolean panelClosing;
    public int frameCount;
    public boolean panelOpening;
    public int panelHeight;
    public boolean isEnabled;
    public int bestTimeMs;
    public int bestScoreMs;
    public int columnCount;
    public boolean active;
    public long animStartTime;
    public boolean bannerShown;
    public int busyState;
    public boolean ended;
    public int[] cardBuffer;
    public int cardCount;
    public boolean acceptInput;
    public Sprite actionButtonImage;
    public boolean confirmPending;
    public Sprite confettiImage;
    public boolean menuOpen;
    public Sprite borderImage;
    public boolean autoPlayRequested;
    public Sprite downButton;
    public Sprite backButton;
    public boolean optionsPending;
    public int optionsRequestTime;
    public int openDelay;
    public Sprite cardImage;
    public boolean needsReset;
    public boolean paused;
    public Sprite frameImage;
    public RenderSlot animator;
    public Sprite layerW;
    public Sprite layerX;
    public Sprite layerY;
    public Sprite boxImage;

    @Override
    public final void onCommand(int command) {
        GameEngine engine = GS60_Android_Main.game;
        if (engine.suspended) {
            return;
        }
        if (busyState != 0) {
            return;
        }
        // In tutorial mode every command is consumed here and the method returns, so nothing
        // reaches the popup, menu or dialog handling below.
        if (engine.board.tutorialActive) {
            // Tutorial page navigation
            Tutorial tutorial = engine.tutorial;
            switch (command) {
                case 140100:
                    {
                        int page = tutorial.currentPage;
                        if (page > 0) {
                            tutorial.showPage(page - 1);
                        }
                        break;
                    }
                case 140101:
                    {
                        int page = tutorial.currentPage;
                        // On the last page (index pageCount - 1), Next closes the tutorial instead
                        // of advancing.
                        if (page == tutorial.pageCount - 1) {
                            tutorial.visible = false;
                            tutorial.releaseImages();
                            tutorial.image = null;
                            GS60_Android_Main.game.resourceLoader.release(tutorial.resourceId, 16);
                            GameEngine current = GS60_Android_Main.game;
                            // keepScreen is read before restart(), so the choice to return to the
                            // earlier screen uses the value from before the board restarts.
                            boolean keepScreen = current.keepScreen;
                            current.board.restart();
                            GameEngine state = GS60_Android_Main.game;
                            state.board.tutorialActive = true;
                            if (!keepScreen) {
                                state.returnToScreen(tutorial.returnScreen);
                            }
                            GS60_Android_Main.game.refreshLayout();
                            // Drain all queued events
                            while (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                if (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                    GameEngine session = GS60_Android_Main.game;
                                    session.eventsFlushed = true;
                                    ((PendingEvent) session.pendingEvents.firstElement()).getClass();
                                    GS60_Android_Main.game.pendingEvents.removeElementAt(0);
                                }
                            }
                            // The tutorial is marked inactive only after the queue is empty.
                            tutorial.active = false;
                            break;
                        }
                        tutorial.showPage(page + 1);
                        break;
                    }
                case 140102:
                    if (tutorial.currentPage > 0) {
                        tutorial.showPage(0);
                    }
                    break;
                case 140103:
                    {
                        int page = tutorial.currentPage;
                        int lastPage = tutorial.pageCount - 1;
                        // With a pageCount of 0, lastPage is -1, so a non-negative current page
                        // never jumps.
                        if (page < lastPage) {
                            tutorial.showPage(lastPage);
                        }
                        break;
                    }
                default:
                    {
                        tutorial.getClass();
                        break;
                    }
            }
            return;
        }
        // Command 2 is replaced by the default command only when no menu, popup or result dialog
        // is showing. Inside the menu it is remapped separately.
        if (command == 2 && !menuOpen && !engine.popup.isShowing() && !GS60_Android_Main.game.resultDialog.isOpen()) {
            command = GS60_Android_Main.game.defaultCommand;
        }
        // While an options request is pending, every command is dropped because these ifs have no
        // else. The flag is set by the 51002 branch below.
        if (!optionsPending) {
            GameEngine current = GS60_Android_Main.game;
            if (!current.suspended) {
                // acceptInput is a one-shot gate. The first command that gets here clears it, and
                // every later command is dropped until something sets it back to true.
                if (!acceptInput) {
                    return;
                }
                acceptInput = false;
                if (current.popup.isShowing()) {
                    if (GS60_Android_Main.game.popup.isShowing()) {
                        GS60_Android_Main.game.popup.handleCommand(command);
                    }
                    return;
                }
                if (GS60_Android_Main.game.resultDialog.isOpen()) {
                    if (command == 140004) {
                        // timerStart is set 13500 ms in the past, so elapsed time reads 13500
                        // straight away. At uptime 100000, timerStart becomes 86500.
                        timerStart = (int) SystemClock.uptimeMillis() - 13500;
                    } else if (command == 140003) {
                        GameEngine state = GS60_Android_Main.game;
                        // An ad runs before the next level only after at least one completed
                        // level, and only when ads are not removed and featureState(7) is not 1.
                        // Otherwise nextLevel() runs directly.
                        if (state.completedLevels > 0) {
                            if (!state.adsRemoved && state.featureState(7) != 1) {
                                GS60_Android_Main.game.adManager.showAd("level_up", new AdCallback(13));
                            } else {
                                GS60_Android_Main.game.boardScreen.getClass();
                                nextLevel();
                            }
                        } else {
                            state.boardScreen.getClass();
                            nextLevel();
                        }
                    } else if (command == 140002) {
                        GS60_Android_Main.game.menuScreen.getClass();
                        MenuScreen.open();
                    } else if (command == 140005) {
                        GS60_Android_Main.game.dialogs.show(5);
                    } else {
                        DialogManager dialogs = GS60_Android_Main.game.dialogs;
                        // Other commands on the result dialog reach the dialog manager only when a
                        // dialog is active.
                        if (dialogs.activeDialog != 0) {
                            dialogs.handleCommand(command);
                        }
                    }
                    return;
                }
                // Commands 51004, 140000 and 140001, and anything sent while a dialog is active,
                // skip this block and go straight to the dialog manager at the end.
                if (command != 51004 && command != 140000 && command != 140001 && GS60_Android_Main.game.dialogs.activeDialog == 0) {
                    int doubleTap;
                    // A second tap within 600 ms counts as a double tap
                    if (tapPending && (int) SystemClock.uptimeMillis() - tapTime <= 600) {
                        doubleTap = 1;
                    } else {
                        doubleTap = 0;
                    }
                    GameEngine state = GS60_Android_Main.game;
                    GameBoard board = state.board;
                    // During auto-play, 51000 only stops auto-play and does not open the menu.
                    if (!board.tutorialActive && command == 51000 && board.autoPlaying) {
                        board.stopAutoPlay();
                        return;
                    }
                    // Once the game is over and finished, only 140004 and 140003 act. Everything
                    // else is swallowed. Here timerStart is set 11500 ms in the past.
                    if (board.gameOverPending && board.gameFinished) {
                        if (command == 140004) {
                            timerStart = (int) SystemClock.uptimeMillis() - 11500;
                        } else if (command == 140003) {
                            state.boardScreen.getClass();
                            nextLevel();
                        }
                        return;
                    }
                    // With the menu open, every command is handled here, passed on to the dialog
                    // manager as well, and then the method returns.
                    if (menuOpen) {
                        InGameMenu menu = state.inGameMenu;
                        menu.getClass();
                        GameEngine session = GS60_Android_Main.game;
                        // A locked menu, or a suspended engine, ignores the command. The dialog
                        // manager is then skipped too.
                        if (!session.suspended && !menu.locked) {
                            if (command == 2) {
                                command = session.defaultCommand;
                            }
                            // Commands 50021 to 50036 map to slots 0 to 15, so 50025 selects slot
                            // 4. lockedSlots needs at least 16 entries.
                            if (command >= 50021 && command <= 50036) {
                                short slot = (short) (command - 50021);
                                // A locked slot is remembered in pendingSlot and a purchase prompt
                                // is shown. Command 1094 later applies it.
                                if (session.lockedSlots[slot]) {
                                    session.pendingSlot = slot;
                                    session.showPurchasePrompt();
                                } else {
                                    menu.selectSlot(slot);
                                }
                            } else if (command == 1094) {
                                InGameMenu.dismiss();
                                GS60_Android_Main.game.popup.hide();
                                GameEngine app = GS60_Android_Main.game;
                                // pendingSlot becomes the current slot and is then reset to -1,
                                // which marks no pending slot.
                                app.currentSlot = app.pendingSlot;
                                app.pendingSlot = -1;
                                app.applySlot(false);
                            } else if (command == 1095) {
                                // The pending slot is selected only if the unlock succeeds.
                                // pendingSlot must then hold a real slot rather than -1.
                                if (session.tryUnlock(5)) {
                                    menu.selectSlot(GS60_Android_Main.game.pendingSlot);
                                }
                            } else if (command == 1093) {
                                session.tryUnlock(5);
                            } else if (command == 50004) {
                                InGameMenu.dismiss();
                                GS60_Android_Main.game.startTransition(5, 300, 1);
                                GameEngine app = GS60_Android_Main.game;
                                if (!app.adsRemoved && app.featureState(7) != 1) {
                                    GS60_Android_Main.game.adManager.showAd("game_exit", new AdCallback(12));
                                } else {
                                    GameEngine host = GS60_Android_Main.game;
                                    host.setScreen(host.titleScreen);
                                }
                            } else if (command != 50000 && command != 2 && command != 50001) {
                                if (command == 50002) {
                                    // The closing check stops a repeated tap from replaying the
                                    // click or the new deal while the menu is closing.
                                    if (!menu.closing) {
                                        session.sound.play(session.clickSound, 1);
                                        GameEngine app = GS60_Android_Main.game;
                                        GameBoard activeBoard = app.board;
                                        activeBoard.gameOverPending = false;
                                        activeBoard.gameFinished = true;
                                        app.setGameState(4, true);
                                        GameEngine host = GS60_Android_Main.game;
                                        host.dealScreen.animate = true;
                                        host.skipIntro = true;
                                        host.forceRedraw = true;
                                        host.startTransition(0, 100, 0);
                                        GameEngine main = GS60_Android_Main.game;
                                        main.setScreen(main.dealScreen);
                                    }
                                } else if (command == 1100) {
                                    menu.confirmShown = false;
                                } else if (command == 1101) {
                                    menu.confirmShown = false;
                                    GameBoard activeBoard = session.board;
                                    activeBoard.gameOverPending = false;
                                    activeBoard.gameFinished = true;
                                    byte[] savedData = activeBoard.savedData;
                                    if (savedData != null) {
                                        byte firstByte = savedData[0];
                                    }
                                    InGameMenu.dismiss();
                                    GameEngine app = GS60_Android_Main.game;
                                    app.dealScreen.setup(true, false, app.currentSlot);
                                    GS60_Android_Main.game.boardScreen.resetBoard();
                                    GS60_Android_Main.game.resumeGame();
                                    GS60_Android_Main.game.setGameState(1, true);
                                } else if (command == 50003) {
                                    session.sound.play(session.clickSound, 1);
                                    GameEngine app = GS60_Android_Main.game;
                                    // Once this level has been played 5 or more times, a purchase
                                    // prompt is shown instead of a new deal. timesPlayed is
                                    // indexed by board level.
                                    if (app.statistics.timesPlayed[app.board.level] >= 5) {
                                        app.showPurchasePrompt();
                                        menu.confirmShown = true;
                                    } else {
                                        app.setGameState(3, true);
                                        GS60_Android_Main.game.popup.hide();
                                        GS60_Android_Main.game.startTransition(4, 300, 0);
                                        GameEngine host = GS60_Android_Main.game;
                                        host.sound.play(host.clickSound, 1);
                                        GameEngine main = GS60_Android_Main.game;
                                        DealScreen dealScreen = main.dealScreen;
                                        dealScreen.delay = 20;
                                        main.setScreen(dealScreen);
                                    }
                                } else if (command == 50005) {
                                    session.startTransition(4, 300, 0);
                                    GameEngine app = GS60_Android_Main.game;
                                    LevelSelectScreen levelSelect = app.levelSelectScreen;
                                    levelSelect.previousScreen = app.currentScreen;
                                    levelSelect.mode = 0;
                                    app.setScreen(levelSelect);
                                } else if (command == 50006) {
                                    session.startTransition(4, 300, 0);
                                    GameEngine app = GS60_Android_Main.game;
                                    OptionsScreen options = app.optionsScreen;
                                    options.previousScreen = app.currentScreen;
                                    options.openedFromGame = true;
                                    app.setScreen(options);
                                } else if (command == 50010) {
                                    if (!menu.closing) {
                                        session.restartRequested = true;
                                        session.board.saveState();
                                        // closeTimer is reset together with closing, so the close
                                        // starts counting from zero.
                                        menu.closeTimer = 0;
                                        menu.closing = true;
                                    }
                                } else if (command == 50011) {
                                    session.startTransition(4, 300, 0);
                                    GameEngine app = GS60_Android_Main.game;
                                    LevelSelectScreen levelSelect = app.levelSelectScreen;
                                    levelSelect.previousScreen = app.currentScreen;
                                    app.setScreen(levelSelect);
                                    GameEngine host = GS60_Android_Main.game;
                                    LevelSelectScreen selectScreen = host.levelSelectScreen;
                                    // selectedLevel is one less than board.level, so level 3
                                    // selects index 2.
                                    selectScreen.selectedLevel = host.board.level - 1;
                                    selectScreen.scrollOffset = 0;
                                    selectScreen.mode = 6;
                                    selectScreen.jumpToLevel = true;
                                } else if (command == 50008) {
                                    session.dialogs.show(5);
                                } else if (command == 50009) {
                                    session.helpScreen.showPage(3);
                                } else if (command == 50007) {
                                    session.stopTimers();
                                    InGameMenu.dismiss();
                                    Statistics stats = GS60_Android_Main.game.statistics;
                                    stats.dirty = true;
                                    stats.save();
                                    GS60_Android_Main.game.startTransition(4, 300, 0);
                                    GameEngine app = GS60_Android_Main.game;
                                    // lastLevel is set after save() has been called.
                                    app.statistics.lastLevel = app.board.level;
                                }
                            } else {
                                // Resume the game from the in-game menu
                                if (!menu.closing) {
                                    session.sound.play(session.clickSound, 1);
                                    menu.closeTimer = 0;
                                    menu.closing = true;
                                }
                                GameEngine app = GS60_Android_Main.game;
                                // The resume ad is requested even when the menu was already
                                // closing.
                                if (!app.adsRemoved && app.featureState(7) != 1) {
                                    GS60_Android_Main.game.adManager.showAd("game_resume", new AdCallback(6));
                                }
                            }
                            GS60_Android_Main.game.dialogs.handleCommand(command);
                        }
                        return;
                    }
                    if (command == 51006) {
                        // The first time the panel is shown it starts at position 0 with a
                        // distance of 200. Later shows use a distance of 0. panelExpanded flips on
                        // every 51006.
                        panelVisible = true;
                        if (!panelShown) {
                            panelDistance = 200;
                            panelPosition = 0;
                        } else {
                            panelDistance = 0;
                        }
                        panelShown = true;
                        panelClosing = false;
                        panelOpening = false;
                        panelExpanded ^= true;
                    } else if (command == 51000 || command == 2 && !tapPending && !this.confirmPending && state.dialogs.activeDialog == 0 && state.pendingEvents.size() == 0) {
                        GameEngine session = GS60_Android_Main.game;
                        if (session.board.tutorialActive) {
                            leaveTutorial();
                        } else {
                            // Open the in-game menu
                            session.featureState(34);
                            GameEngine app = GS60_Android_Main.game;
                            InGameMenu menu = app.inGameMenu;
                            menu.closing = false;
                            menu.closeTimer = 0;
                            app.board.pause();
                            GS60_Android_Main.game.pauseGame();
                            GameEngine host = GS60_Android_Main.game;
                            host.sound.play(host.menuSound, 50);
                            menuOpen = true;
                            GameEngine main = GS60_Android_Main.game;
                            main.inGameMenu.selectedSlot = main.currentSlot;
                        }
                        return;
                    }
                    if (command == 51002) {
                        if (GS60_Android_Main.game.usesSystemSettings) {
                            GameEngine session = GS60_Android_Main.game;
                            session.openSettings(session.settingsTarget);
                            return;
                        }
                        // An optionsRequestTime of 0 means no request is in progress. Recording
                        // the time and setting optionsPending blocks all commands until the flag
                        // is cleared.
                        if (optionsRequestTime == 0) {
                            GS60_Android_Main.game.board.pause();
                            GS60_Android_Main.game.startTransition(4, 300, 0);
                            GameEngine session = GS60_Android_Main.game;
                            session.optionsScreen.previousScreen = session.currentScreen;
                            session.pauseGame();
                            optionsRequestTime = (int) SystemClock.uptimeMillis();
                            optionsPending = true;
                        }
                        return;
                    }
                    if (command == 51003) {
                        // Help opens only when openDelay is 0.
                        if (openDelay == 0) {
                            GS60_Android_Main.game.helpScreen.showPage(4);
                        }
                        return;
                    }
                    // Showing a hint does not return, so 51007 continues through the checks below.
                    if (command == 51007) {
                        GS60_Android_Main.game.board.showHint();
                    }
                    // This is entered unless the command is 1079, or a plain command 2 while a
                    // single (not double) tap is pending. Those cases take the else branch, which
                    // dismisses the overlay and clears tapPending.
                    if (command != 1079 && (!tapPending || command != 2 || doubleTap != 0)) {
                        // 1082 and 1081 are ignored when they arrive as part of a double tap.
                        if (command == 1082 && doubleTap == 0) {
                            GameEngine session = GS60_Android_Main.game;
                            int points = session.scoreBoard.points;
                            session.saveProgress();
                            confirmShown = false;
                            GameEngine app = GS60_Android_Main.game;
                            // endLevel receives the board level minus one.
                            app.endLevel(app.board.level - 1);
                            GameEngine host = GS60_Android_Main.game;
                            if (!host.adsRemoved && host.featureState(7) != 1) {
                                GS60_Android_Main.game.adManager.showAd("game_exit", new AdCallback(14));
                            } else {
                                GameEngine main = GS60_Android_Main.game;
                                Board boardScreen = main.boardScreen;
                                TitleScreen title = main.titleScreen;
                                boardScreen.getClass();
                                openScreen(title);
                            }
                        } else if (command == 1081 && doubleTap == 0) {
                            GameEngine session = GS60_Android_Main.game;
                            int points = session.scoreBoard.points;
                            session.saveProgress();
                            confirmShown = false;
                            GameEngine app = GS60_Android_Main.game;
                            app.endLevel(app.board.level - 1);
                            GameEngine host = GS60_Android_Main.game;
                            GameBoard activeBoard = host.board;
                            activeBoard.gameOverPending = false;
                            activeBoard.gameFinished = true;
                            host.setGameState(3, true);
                            GameEngine main = GS60_Android_Main.game;
                            main.skipIntro = true;
                            main.startTransition(0, 100, 0);
                            GameEngine root = GS60_Android_Main.game;
                            root.setScreen(root.dealScreen);
                        } else if (command == 1050) {
                            // Accepting with 1050 clears the skipped flag for this level, marks it
                            // decided and saves the board.
                            this.confirmPending = false;
                            GS60_Android_Main.game.resumeGame();
                            if (bannerShown) {
                                bannerShown = false;
                                GS60_Android_Main.game.bannerView.hide();
                            }
                            GameEngine session = GS60_Android_Main.game;
                            GameBoard activeBoard = session.board;
                            activeBoard.levelDecided = true;
                            session.skippedLevels[activeBoard.level] = false;
                            activeBoard.saveState();
                        } else if (command != 1051 && (!this.confirmPending || command != 2)) {
                            if (command == 1080 && doubleTap == 0) {
                                confirmShown = false;
                                tapPending = false;
                                GameEngine session = GS60_Android_Main.game;
                                session.sound.play(session.clickSound, 1);
                                GameEngine app = GS60_Android_Main.game;
                                GameBoard activeBoard = app.board;
                                activeBoard.gameOverPending = false;
                                activeBoard.gameFinished = true;
                                app.setGameState(4, false);
                                GameEngine host = GS60_Android_Main.game;
                                host.dealScreen.animate = true;
                                host.skipIntro = true;
                                host.startTransition(0, 100, 0);
                                GameEngine main = GS60_Android_Main.game;
                                main.setScreen(main.dealScreen);
                            }
                        } else {
                            if (bannerShown) {
                                bannerShown = false;
                                GS60_Android_Main.game.bannerView.hide();
                            }
                            GameEngine session = GS60_Android_Main.game;
                            boolean[] skipped = session.skippedLevels;
                            GameBoard activeBoard = session.board;
                            skipped[activeBoard.level] = true;
                            activeBoard.levelDecided = true;
                            this.confirmPending = false;
                            if (session.pendingEvents.size() != 0) {
                                while (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                    if (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                        GameEngine app = GS60_Android_Main.game;
                                        app.eventsFlushed = true;
                                        ((PendingEvent) app.pendingEvents.firstElement()).getClass();
                                        GS60_Android_Main.game.pendingEvents.removeElementAt(0);
                                    }
                                }
                            }
                        }
                    } else {
                        // Music is switched back to the in-game track only if a tap was pending.
                        if (tapPending) {
                            GameEngine session = GS60_Android_Main.game;
                            int track = session.musicTrack;
                            session.sound.stop();
                            GameEngine app = GS60_Android_Main.game;
                            app.musicTrack = 2;
                            app.sound.playMusic("/ingame_music");
                        }
                        dismissOverlay();
                        tapPending = false;
                    }
                    GameEngine session = GS60_Android_Main.game;
                    // In replay mode, the unlock choices 1068 and 1069 are not processed.
                    if (session.replayMode) {
                        return;
                    }
                    if (command >= 1072 && command <= 1074) {
                        boolean levelSkipped = session.skippedLevels[session.board.level];
                    }
                    if (command == 1069) {
                        // Both choices need tryUnlock(7) to succeed before the board changes
                        // state.
                        if (session.tryUnlock(7)) {
                            GameEngine app = GS60_Android_Main.game;
                            app.board.awaitingChoice = false;
                            app.autoPlayChosen = false;
                            app.choiceMade = true;
                        }
                    } else if (command == 1068) {
                        if (session.tryUnlock(7)) {
                            GameEngine app = GS60_Android_Main.game;
                            GameBoard activeBoard = app.board;
                            activeBoard.awaitingChoice = false;
                            app.choiceMade = true;
                            app.autoPlayChosen = true;
                            activeBoard.autoPlaying = true;
                            activeBoard.autoPlayPaused = false;
                            activeBoard.autoPlayStep = 0;
                            // Auto-play counters are reset before startAutoPlay() runs.
                            activeBoard.startAutoPlay();
                        }
                        // autoPlayRequested is set for 1068 whether or not the unlock succeeded.
                        autoPlayRequested = true;
                    }
                    return;
                }
                // Only 51004, 140000, 140001, or commands sent while a dialog is active reach this
                // line.
                GS60_Android_Main.game.dialogs.handleCommand(command);
            }
        }
    }
}
