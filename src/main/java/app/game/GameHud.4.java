package app.game;

import app.game.EventBuilder;
import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class GameHud extends InactiveAdBase {
    public boolean doubleTapPending;
    public int bestTimeMs;
    public boolean blocked;
    public boolean dragging;
    public int idleTime;
    public boolean ended;
    public TiledTexture boostBadge;
    public boolean dialogDismissed;
    public boolean choiceMade;
    public int lastStateId;
    public boolean needsReset;
    public int lastUptime;
    public int lastViewport;
    public int lastSize;
    public boolean active;
    public long animStartTime;
    public boolean compactLayout;
    public int breakState;
    public boolean canSpawn;
    public int frameCounter;
    public boolean popupOpen;
    public boolean bonusReady;
    public TiledTexture backButton;
    public boolean actionQueued;
    public TiledTexture helpButton;
    public boolean finished;
    public TiledTexture frameImage;
    public boolean inputSuspended;
    public TiledTexture popupImage;
    public boolean blockedByMenu;
    public TiledTexture iconImage;
    public boolean hintShown;
    public boolean paused;
    public TiledTexture bannerImage;
    public boolean menuShown;
    public int scoreSnapshot;
    public boolean confirmPending;

    @Override
    public final void onAction(int mode) {
        InactiveAdBase.ensureInactiveOutGame();
        if (this.boostBadge == null) {
            this.boostBadge = new TiledTexture();
        }

        this.boostBadge.load("g_boost_quantity_badge.png");
        if (this.helpButton == null) {
            this.helpButton = new TiledTexture();
        }

        this.helpButton.load("m_frame_popups.png");
        if (this.backButton == null) {
            this.backButton = new TiledTexture();
        }

        this.backButton.load("m_innerframe_notitle.png");
        if (this.frameImage == null) {
            this.frameImage = new TiledTexture();
        }

        this.frameImage.load("m_action_btn.png");
        this.popupOpen = false;
        GameState state = GS60_Android_Main.game;
        if (state.animationStep != 0) {
            state.animationStep = 0;
        }

        // Packs width into the upper 16 bits and height into the lower 16, e.g. 1080x1920 gives
        // (1080 << 16) + 1920 = 70780800. A height of 65536 or more would spill into the width
        // half.
        this.lastViewport = (state.screenWidth << 16) + state.screenHeight;
        // Same packing as the viewport: board height in the upper 16 bits, board top in the lower
        // 16.
        this.lastSize = (state.boardHeight << 16) + state.boardTop;
        GameBoard board = state.activeMenu;
        // Restarts the board clock, so the action_time reported from onResult counts from this
        // entry.
        board.startTime = board.nowTime;
        this.animStartTime = 0L;
        // onResult ignores all touches while breakState is nonzero, so clearing it here lets input
        // through again.
        this.breakState = 0;
        state.updatePlayTimer();
        if (mode == 1) {
            state = GS60_Android_Main.game;
            int cellCount = ++state.cellCount;
            this.frameCounter = 0;
            // The counter grows on every mode 1 entry, so spawning is allowed on the 7th, 14th,
            // 21st entry and so on. Nothing here clears canSpawn again.
            if (cellCount % 7 == 0) {
                this.canSpawn = true;
            }

            this.confirmPending = state.screenWidth < state.screenHeight;
            this.resetBest();
            this.active = false;
            this.blockedByMenu = false;
            this.compactLayout = GS60_Android_Main.game.gdprState.isEnabled();
            this.dragging = false;
            this.actionQueued = false;
            state = GS60_Android_Main.game;
            state.account.openState = 0;
            state.account.selectedIndex = -1;
            // The value 2 marks in-game music as already set up, so entering again does not
            // restart the track.
            if (state.bestTime != 2) {
                state.cardPainter.stopAll();
                state = GS60_Android_Main.game;
                state.bestTime = 2;
                state.cardPainter.playTrack("/ingame_music");
            }
        }

        state = GS60_Android_Main.game;
        if (!state.activeMenu.inputBlocked) {
            this.blocked = false;
            this.doubleTapPending = false;
        }

        state.bonusRound = true;
        TiledTexture image = state.flipArrowImage;
        // The texture is created only when absent and loaded only when not yet loaded, so repeated
        // entries reuse it.
        if (image == null || !image.loaded) {
            if (image == null) {
                state.flipArrowImage = new TiledTexture();
            }

            state.flipArrowImage.load("/g2_fliparrow.png");
        }

        state = GS60_Android_Main.game;
        image = state.scoreBoxImage;
        if (image == null || !image.loaded) {
            if (image == null) {
                state.scoreBoxImage = new TiledTexture();
            }

            state.scoreBoxImage.load("/g2_scorebox_player.png");
        }

        this.refreshLayout();
        state = GS60_Android_Main.game;
        board = state.activeMenu;
        board.finished = true;
        // Bit 0 of difficulty2 selects the menu on entry, but never while the board is
        // auto-solving.
        if (!board.autoSolving && (state.difficulty2 & 1) != 0) {
            this.showMenu();
        }

        // The cast keeps only the low 32 bits of uptime, so the value turns negative after about
        // 24.8 days of uptime.
        this.lastUptime = (int) SystemClock.uptimeMillis();
        this.needsReset = false;
        // Only a previously finished HUD gets its state id reset and, in mode 1, the top card's
        // flags applied. Otherwise the reset is deferred through needsReset.
        if (this.finished) {
            this.lastStateId = -1;
            this.finished = false;
            if (mode == 1) {
                board = GS60_Android_Main.game.activeMenu;
                board.applyFlags(board.topCardIndex());
            }
        } else {
            this.needsReset = true;
        }
    }

    @Override
    public final void onCancel() {
        GS60_Android_Main.game.updatePlayTimer();
    }

    @Override
    public final void onResult(int touchType) {
        this.idleTime = 0;
        // When eventQueue2 is empty, the touch is passed to it and none of the HUD handling below
        // runs.
        if (GS60_Android_Main.game.eventQueue2.isEmpty()) {
            GS60_Android_Main.game.eventQueue2.handle(touchType);
            return;
        }

        if (this.breakState != 0) {
            return;
        }

        GameState state = GS60_Android_Main.game;
        // An open account panel takes the key. blockedByMenu then swallows the following release.
        if (state.account.openState != 0) {
            state.account.handleKeyEvent(touchType);
            this.blockedByMenu = true;
            return;
        }

        if (state.boardState.isValid()) {
            this.blockedByMenu = true;
            return;
        }

        // After an overlay has taken a touch, exactly one release (type 2) is swallowed and the
        // flag is cleared.
        if (this.blockedByMenu && touchType == 2) {
            this.blockedByMenu = false;
            return;
        }

        state = GS60_Android_Main.game;
        GameBoard board = state.activeMenu;
        if (!board.dragActive) {
            if (state.account.openState == 0) {
                if (state.highscoreOpen) {
                    return;
                }

                if (this.inputSuspended) {
                    return;
                }

                if (!state.dirty) {
                    return;
                }

                if (this.actionQueued) {
                    return;
                }

                if (this.doubleTapPending) {
                    return;
                }

                // A press (type 0) with a hint available and no tutorial showing applies the hint.
                // It falls through to normal tap handling only if the board is still stuck
                // afterwards.
                if (touchType == 0 && board.hintAvailable && state.eventQueue.size() == 0) {
                    GameBoard current = GS60_Android_Main.game.activeMenu;
                    if (!current.autoSolving) {
                        current.applyHint();
                        if (!GS60_Android_Main.game.activeMenu.stuck) {
                            return;
                        }
                    }
                }

                if (GS60_Android_Main.game.eventQueue.size() != 0) {
                    // A release dismisses the front tutorial highlight. Any touch type still ends
                    // here.
                    if (touchType == 2) {
                        ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).dismiss(1);
                    }

                    this.blockedByMenu = true;
                    return;
                }

                state = GS60_Android_Main.game;
                board = state.activeMenu;
                if (board.inputBlocked) {
                    return;
                }

                if (!this.paused && !state.gameBusy) {
                    if (touchType == 0 && !this.ended && this.bestTimeMs > 300) {
                        this.dialogDismissed = true;
                    }

                    if (!board.autoSolving) {
                        // Counters are captured before handleTap so that the differences
                        // afterwards tell which kind of action the tap was.
                        int scoreBefore = board.currentScore(false);
                        GameBoard before = GS60_Android_Main.game.activeMenu;
                        int startTime = before.startTime;
                        int deckFlips = before.deckFlips;
                        int moveCount = before.moveCount;
                        int usefulTaps = before.usefulTaps;
                        int wasteCount = before.wasteCount;
                        int emptyPiles = before.countEmptyPiles();
                        GS60_Android_Main.game.activeMenu.handleTap(touchType);
                        int emptyPilesAfter = GS60_Android_Main.game.activeMenu.countEmptyPiles();
                        // The change can be negative. Going from 2 empty piles to 3 adds 1 to
                        // moveCount, and going from 3 to 2 subtracts 1.
                        if (emptyPilesAfter - emptyPiles != 0) {
                            GS60_Android_Main.game.activeMenu.moveCount += emptyPilesAfter - emptyPiles;
                        }

                        GameBoard after = GS60_Android_Main.game.activeMenu;
                        // 1-based number of this action, taken before actionCount is incremented
                        // below.
                        int actionNum = after.actionCount + 1;
                        int actionTime;
                        // A startTime of 0 means the clock never started, so 0 is reported.
                        // Otherwise the result is whole seconds, e.g. 125400 ms gives 125.
                        if (startTime == 0) {
                            actionTime = 0;
                        } else {
                            actionTime = (after.nowTime - startTime) / 1000;
                        }

                        int actionScore = after.currentScore(false) - scoreBefore;
                        state = GS60_Android_Main.game;
                        GameBoard current = state.activeMenu;
                        // Report which kind of action the tap turned out to be
                        if (current.moveCount - moveCount != 0) {
                            EventBuilder event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "move_card");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.activeMenu.actionCount++;
                        } else if (current.deckFlips - deckFlips != 0) {
                            EventBuilder event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "flip_card_deck");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.activeMenu.actionCount++;
                        } else if (current.usefulTaps - usefulTaps != 0) {
                            EventBuilder event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "tap_card_useful");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.activeMenu.actionCount++;
                        } else if (current.wasteCount - wasteCount != 0) {
                            EventBuilder event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "tap_card_useless");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.activeMenu.actionCount++;
                        }
                    }
                }
            }
        }
    }

    public final void showMenu() {
        GameState state = GS60_Android_Main.game;
        if (state.kingsOnly) {
            GameBoard board = state.activeMenu;
            board.finished = true;
            state.cardFlags2[board.cursorPile] = false;
            board.loadTutorial();
        } else {
            int bits = state.activeBits;
            byte pile = state.activeMenu.cursorPile;
            // Each pile is handled only once, tracked by its bit
            if ((bits >> pile & 1) == 0) {
                state.activeBits = bits | 1 << pile;
                this.bonusReady = false;
                this.actionQueued = true;
                state.cardFlags2[pile] = false;
            }
        }

    }

    public final void resetTimers() {
        // bestTimeMs is cleared only once the round has ended. The dialog flags are cleared on
        // every call.
        if (this.ended) {
            this.ended = false;
            this.bestTimeMs = 0;
        }

        this.choiceMade = false;
        this.dialogDismissed = false;
    }
}
