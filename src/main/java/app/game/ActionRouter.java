/*
 * Turns integer action codes into screen changes, new deals and small side effects on the shared
 * game object reached through GS60_Android_Main.game. dispatch is the entry point: it handles
 * negative codes and code 24 inline and passes every other positive code to createScreen.
 * createScreen either returns a screen for dispatch to install with setCanvas, or does the
 * switching or dealing itself and returns null. finishLoading runs the start-up sequence for code
 * 1 and, for code 23, calls continueToGame, which picks a placement name from the transition
 * reason and then either requests an interstitial with a callback object or calls dispatch(24).
 * The fields pendingAction, variant and dispatching are shared between these calls, and variant
 * feeds the new-deal codes 201 to 316.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.player.Layout;
import text.TextComparator;
import j$.util.Objects;

/**
 * Holds no game of its own: every method reads and writes the single GameState in
 * GS60_Android_Main.game and calls through GS60_Android_Main.instance, so both static fields must
 * be set before any method here runs, or the first access throws NullPointerException.
 */
public final class ActionRouter {

    public boolean active;

    /**
     * Cleared by code -1 and again at the end of every dispatch call, so it is false whenever
     * dispatch has returned normally. No method shown here sets it to true.
     */
    public boolean dispatching;

    public TiledTexture screen;

    public TiledTexture cachedScreen;

    public TiledTexture overlayScreen;

    /**
     * Holds the last positive code other than 24 that reached dispatch. It is written before
     * createScreen runs and keeps that code even when createScreen returns null or does not know
     * the code.
     */
    public int pendingAction;

    /**
     * Read by every code from 201 to 316 when a new board is built: it becomes the board's
     * variantMode, and for codes 201 to 216 its non-zero test also becomes variantActive. Codes
     * 401 to 416 never read it, and no method shown here assigns it, so it has to be set before
     * one of those new-deal codes is dispatched.
     */
    public int variant;

    // Reads the decimal digits of s from index on, stopping at the first non-digit.
    public static int parseIntAt(int index, String s) {
        // Accumulates left to right. For "407x" read from index 0 the total goes 4, 40, 407 and
        // stops at 'x'. An index at or past the end, or a first character that is not a digit,
        // such as '-', gives 0, and there is no sign handling. Overflow is not detected, so a long
        // run of digits wraps around in int arithmetic. A negative index passes the loop test and
        // makes charAt throw, and a null string throws on length().
        int result = 0;
        while (index < s.length()) {
            char digit = s.charAt(index);
            if (digit < '0' || digit > '9') {
                break;
            }
            // digit - '0' maps the characters '0' to '9' onto 0 to 9, and the previous total is
            // shifted one decimal place first, so "25" gives 0 * 10 + 2 = 2 and then 2 * 10 + 5 =
            // 25.
            result = result * 10 + (digit - '0');
            index++;
        }
        return result;
    }

    /**
     * Routes one action code. Code 0 only does the reset below, code 24 shows the rules canvas
     * without touching pendingAction, other positive codes go through createScreen, and negative
     * codes run the inline handlers in the nested branch below. A negative code that the chain
     * does not list does nothing beyond the reset.
     */
    public final void dispatch(int i) {
        // Cleared before the code is examined, so even code 0 or an unknown code leaves
        // actionState at 0.
        GS60_Android_Main.game.actionState = 0;
        if (i > 0) {
            // Code 24 is handled here and never reaches createScreen, so pendingAction keeps the
            // code it held before. continueToGame uses this code on each of its paths that calls
            // dispatch, to land on the rules canvas.
            if (i == 24) {
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.rules);
            } else {
                // Recorded before createScreen so it is set even when the builder switches the
                // canvas itself, deals a new game, throws, or returns null for an unknown code.
                pendingAction = i;
                InactiveAdBase canvas = this.createScreen(i);
                // A null result is normal: most codes have finished their work inside createScreen
                // and unknown codes return null as well, so only codes 1 and 23 reach setCanvas
                // here.
                if (canvas != null) {
                    GS60_Android_Main.game.setCanvas(canvas);
                }
            }
        } else if (i != 0) {
            // The negative codes form a chain of inequality tests in which each level handles one
            // code in its else branch. Read as a lookup: -34 and -33 open fixed pages, -21 sets
            // showHint, -20 opens the value in userName, -1 leaves dispatch mode, -32 calls
            // gdprState.show(), -14 does nothing, -13, -12 and -11 record a rating answer, and -35
            // shows popup 9.
            if (i != -34) {
                if (i != -33) {
                    if (i != -21) {
                        if (i != -20) {
                            if (i != -1) {
                                // -32 is tested before the -14 check, so it is handled here and
                                // never reaches the rating branches below.
                                if (i == -32) {
                                    GS60_Android_Main.game.gdprState.show();
                                } else if (i != -14) {
                                    if (i != -13) {
                                        if (i != -12) {
                                            if (i != -11) {
                                                // Any negative code the chain has not matched by now
                                                // lands here, and only -35 does anything.
                                                if (i == -35) {
                                                    GameState.showPopup(9);
                                                }
                                            } else {
                                                // Codes -11, -12 and -13 share these writes and
                                                // differ only in ratingResponse, happyIndex and
                                                // whether a store page is opened. buttonFrame takes
                                                // whole seconds since the epoch: the millisecond
                                                // count is divided by 1000, which drops the
                                                // remainder, and then cast to int, so 12,345 ms
                                                // gives 12.
                                                GS60_Android_Main.game.buttonFrame = (int)
                                                (System.currentTimeMillis() / 1000L);
                                                GS60_Android_Main.game.attemptCount = 1;
                                                GS60_Android_Main.game.animOffset = 0;
                                                // -11 stores ratingResponse 2 and sets happyIndex to
                                                // -1, the same happyIndex as -12 but unlike -13,
                                                // which stores 3.
                                                GS60_Android_Main.game.ratingResponse = 2;
                                                GS60_Android_Main.game.happyIndex = -1;
                                                // Any exception from openBrowser is caught and
                                                // dropped, so a failure to open the store page does
                                                // not stop the answer from being saved on the next
                                                // step.
                                                try {
                                                    GS60_Android_Main.instance.openBrowser(
                                                            "market://details?id=com.example.solitaire");
                                                } catch (Exception e1) {
                                                }
                                                // saveGame3 runs last in each rating branch, after
                                                // every field has its new value, so the saved state
                                                // holds the whole answer.
                                                GS60_Android_Main.game.saveGame3();
                                            }
                                        } else {
                                            GS60_Android_Main.game.buttonFrame = (int)
                                            (System.currentTimeMillis() / 1000L);
                                            GS60_Android_Main.game.attemptCount = 1;
                                            GS60_Android_Main.game.animOffset = 0;
                                            // -12 records response 1 with the same counter resets
                                            // as -11, but opens no page.
                                            GS60_Android_Main.game.ratingResponse = 1;
                                            GS60_Android_Main.game.happyIndex = -1;
                                            GS60_Android_Main.game.saveGame3();
                                        }
                                    } else {
                                        GS60_Android_Main.game.buttonFrame = (int) (System.currentTimeMillis() / 1000L);
                                        GS60_Android_Main.game.attemptCount = 1;
                                        GS60_Android_Main.game.animOffset = 0;
                                        // -13 is the only rating answer that gives happyIndex a
                                        // value other than -1, namely 3, and it also opens no
                                        // page.
                                        GS60_Android_Main.game.ratingResponse = 3;
                                        GS60_Android_Main.game.happyIndex = 3;
                                        GS60_Android_Main.game.saveGame3();
                                    }
                                }
                            } else {
                                // -1 clears dispatching before the fastMode2 and timer steps
                                // instead of leaving it to the final check; apart from that it
                                // runs the same two steps as -21.
                                this.dispatching = false;
                                GS60_Android_Main.game.fastMode2 = true;
                                GS60_Android_Main.game.updateAnimationTimer(0);
                            }
                        } else if (HttpRequest.networkState() != 0) {
                            // -20 opens the value stored in userName only when networkState()
                            // returns a non-zero state; with state 0 the code does nothing at all.
                            GS60_Android_Main.instance.openBrowser(GS60_Android_Main.game.userName);
                        }
                    } else {
                        // -21 sets showHint and then runs the same fastMode2 and
                        // updateAnimationTimer(0) steps as -1, but leaves dispatching to the final
                        // check.
                        GS60_Android_Main.game.showHint = true;
                        GS60_Android_Main.game.fastMode2 = true;
                        GS60_Android_Main.game.updateAnimationTimer(0);
                    }
                } else {
                    // -33 opens one fixed page with no network check, unlike -20.
                    GS60_Android_Main.instance.openBrowser("https://publisher.example/#terms-of-service");
                }
            } else {
                // -34 is the first code tested in the chain and likewise opens one fixed page
                // without a network check.
                GS60_Android_Main.instance.openBrowser("https://publisher.example/#privacy-policy");
            }
        }
        // Runs after every branch, so dispatching is false on return whichever code arrived; only
        // an exception thrown by a handler would skip it.
        if (this.dispatching) {
            this.dispatching = false;
        }
    }

    /**
     * Builds the screen for a positive action code, or does the work for that code. It returns a
     * screen only for codes that are shown through dispatch()'s setCanvas call. Every other code,
     * including unknown ones, returns null after switching the canvas itself or doing nothing.
     */
    public final InactiveAdBase createScreen(int i) {
        // Arrow cases do not fall through. Cases 5 and 21 have no return of their own, so after
        // their block control leaves the switch and reaches the final return null, as any unlisted
        // code does. The code groups are 201-216 (new deal), 301-316 (new deal that can carry over
        // the old board's flag) and 401-416 (dealt through setupDeal); in each group the last two
        // digits pick the same board object and game_type name.
        switch (i) {
            // The splash screen is returned for dispatch() to make the canvas.
            case 1 -> {
                // Passes the router held by the game rather than this instance; the two large
                // numbers, the two fives and the image name go straight to SplashScreen.
                return new SplashScreen(GS60_Android_Main.game.actionRouter, 99999999, 99999999, 5, 5, "splashscreen.png");
            }
            // Code 5 returns to the main menu only when that menu is not already the current
            // screen and the daily bonus is not showing; otherwise nothing happens. Either way the
            // method ends with the shared null return after the switch.
            case 5 -> {
                MainMenuScreen mainMenu = GS60_Android_Main.game.mainMenuScreen;
                if (GS60_Android_Main.game.currentScreen != mainMenu && !GS60_Android_Main.game.dailyBonus.showing) {
                    // getClass() is called only for its side effect: it throws
                    // NullPointerException when mainMenuScreen is null, before the static
                    // tryShowPendingDialog is asked anything.
                    mainMenu.getClass();
                    // tryShowPendingDialog is asked first; when it returns true the menu canvas is
                    // not set, so a pending dialog takes priority over the menu on this visit.
                    if (!MainMenuScreen.tryShowPendingDialog())
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.mainMenuScreen);
                }
            }
            case 7 -> {
                // Code 7 switches to gameEngine itself and returns null, so dispatch has nothing
                // left to install.
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.gameEngine);
                return null;
            }
            // Code 21 refreshes the buttons, starts transition 1 with the arguments 300 and 20,
            // resets the rules screen and then shows it. reset() runs before setCanvas, so the
            // screen is installed already in its reset state.
            case 21 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.startTransition(1, 300, 20);
                // animator.getClass() only checks animator for null: it throws before rules is
                // reset if animator is missing.
                GS60_Android_Main.game.animator.getClass();
                GS60_Android_Main.game.rules.reset();
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.rules);
            }
            case 23 -> {
                if (!GS60_Android_Main.game.cellOpen) {
                    // Throws NullPointerException here when themePicker is null, before cellOpen is
                    // set.
                    GS60_Android_Main.game.themePicker.getClass();
                    GS60_Android_Main.game.cellOpen = true;
                }
                // cellOpen is always set at this point, so the store screen below is not shown
                if (!GS60_Android_Main.game.cellOpen) {
                    GS60_Android_Main.game.themePicker.startTime5 = 0;
                    GS60_Android_Main.game.themePicker.selectionMade = false;
                    GS60_Android_Main.game.themePicker.loadAssets();
                    GS60_Android_Main.game.startTransition(4, 300, 0);
                    GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.themePicker);
                    return null;
                }
                // dispatch installs this SplashScreen, which is built with a null image name,
                // unlike the one returned for code 1.
                return new SplashScreen(GS60_Android_Main.game.actionRouter, 0, 536870911, 0, 0, null);
            }
            // Every per-visit field of postGameScreen is reset before it is shown, so a second visit
            // does not start mid-fade or with an old sticker time.
            case 40 -> {
                GameState engine = GS60_Android_Main.game;

                engine.postGameScreen.showWinStreak = true;

                engine.postGameScreen.startTime = 0;
                engine.postGameScreen.winSoundPending = true;

                // loggedIn is sampled once from ConnectionStatus at the moment code 40 runs.
                engine.postGameScreen.loggedIn = ConnectionStatus.isLoggedIn();

                engine.postGameScreen.exitRequested = false;
                engine.postGameScreen.buttonsVisible = false;
                // introStart is reset to -1, while startTime and stickerRevealStart go back to 0.
                engine.postGameScreen.introStart = -1;
                engine.postGameScreen.stickerRevealStart = 0;

                // setCanvas comes after all the resets, so the screen is installed with none of
                // the fields from the previous visit.
                engine.setCanvas(GS60_Android_Main.game.postGameScreen);
                return null;
            }
            // Re-enters postGameScreen with only its start time reset. The other fields keep their
            // values from the last visit, unlike code 40.
            case 41 -> {
                GS60_Android_Main.game.postGameScreen.startTime = 0;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.postGameScreen);
                return null;
            }
            // Codes 201-216 start a new game of one type through the same steps. Replace
            // currentBoard, report game_type, move gameIndex to defaultSpeed + 1, copy the deal
            // option, refresh buttons, set the variant, deal, save, and mark play started. Only
            // the created object and the reported name differ between these codes.
            case 201 -> {
                // The old board is dropped before the constructor runs; if construction throws,
                // currentBoard is left null.
                GS60_Android_Main.game.currentBoard = null;
                // LevelVariant(5) is shared by codes 201, 301 and 401, all reported as Klondike.
                // Across the eight codes of this group that build a LevelVariant, the argument
                // runs from 0 to 7.
                GS60_Android_Main.game.currentBoard = new LevelVariant(5);
                // The remote property is set before any deal option is copied, so the reported
                // type changes even if a later step throws.
                GS60_Android_Main.setRemoteProperty("game_type", "Klondike");
                // gameIndex moves to defaultSpeed + 1 and its old value is kept in deckSize, but
                // only when the two differ. Example: defaultSpeed 2 and gameIndex 7 give deckSize
                // 7 and gameIndex 3. If gameIndex is already 3, neither changes and deckSize keeps
                // whatever it held before.
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    // Only index 0 of the two option arrays is written, both with the same value
                    // from cellStates at index defaultSpeed, so defaultSpeed must be a valid index
                    // into cellStates. The byte cast keeps the low eight bits: 5 stays 5, while
                    // 300 would become 44.
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                // In this group buttons are refreshed after the options are copied; codes 301-316
                // and 401-416 refresh before the board is replaced.
                GS60_Android_Main.game.refreshButtons(false, false);
                // One statement sets both fields: variantMode takes variant, and variantActive is
                // true for any non-zero value. Variant 2 gives variantMode 2 and variantActive
                // true; variant 0 gives 0 and false.
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                // The deal must come after currentBoard and its options are set, and saveGame2()
                // must come after the deal, so the saved state holds the new deal.
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                // onPlayStarted receives 1 here and in codes 301-316; codes 401-416 pass 6
                // instead.
                GS60_Android_Main.game.onPlayStarted(1, false);
                // The round:started request goes out after the save, as the last step of the new
                // deal.
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 202 builds JokerSolitaire and reports it as Spider; codes 302 and 402 build the
            // same object under the same name. Every other step is the same as in code 201.
            case 202 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new JokerSolitaire();
                GS60_Android_Main.setRemoteProperty("game_type", "Spider");
                // If two codes of this group run one after the other, the second finds gameIndex
                // already at defaultSpeed + 1 and leaves deckSize alone, so deckSize still holds
                // the value from before the first.
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                // When the new board has no dealOptions array, neither array is touched and the
                // cellStates value is not copied.
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 203 uses LevelVariant(2) reported as FreeCell, the same pairing as codes 303
            // and 403.
            case 203 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(2);
                GS60_Android_Main.setRemoteProperty("game_type", "FreeCell");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 204 uses BoardLevel(0) reported as Pyramid; code 205 uses BoardLevel(1), so the
            // two differ only in that argument and the reported name.
            case 204 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Pyramid");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                // startNewGame deals into the board assigned a few steps earlier; the board
                // replacement and option copy above must stay ahead of this call.
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 205 uses BoardLevel(1) reported as TriPeaks, matching codes 305 and 405.
            case 205 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(1);
                GS60_Android_Main.setRemoteProperty("game_type", "TriPeaks");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 206 uses LevelVariant(1) reported as Chinese, matching codes 306 and 406.
            case 206 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Chinese");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 207 builds SolitaireGame with no constructor argument and reports it as
            // KingsInTheCorners.
            case 207 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame();
                GS60_Android_Main.setRemoteProperty("game_type", "KingsInTheCorners");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 208 uses LevelVariant(6) reported as Scorpion, matching codes 308 and 408.
            case 208 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(6);
                GS60_Android_Main.setRemoteProperty("game_type", "Scorpion");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 209 uses SpiderRules(1) reported as Yukon, while SpiderRules(0) in code 215 is
            // reported as Spiderette.
            case 209 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Yukon");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 210 uses LevelVariant(3) reported as Golf, matching codes 310 and 410.
            case 210 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(3);
                GS60_Android_Main.setRemoteProperty("game_type", "Golf");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 211 uses LevelVariant(0) reported as Canfield, the lowest LevelVariant argument
            // in this group.
            case 211 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Canfield");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 212 uses LevelVariant(7) reported as VanishingCross, the highest LevelVariant
            // argument in this group.
            case 212 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(7);
                GS60_Android_Main.setRemoteProperty("game_type", "VanishingCross");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 213 builds RenderConfigTable with no constructor argument and reports it as
            // Russian.
            case 213 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new RenderConfigTable();
                GS60_Android_Main.setRemoteProperty("game_type", "Russian");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 214 uses LevelVariant(4) reported as Harp, matching codes 314 and 414.
            case 214 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(4);
                GS60_Android_Main.setRemoteProperty("game_type", "Harp");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 215 uses SpiderRules(0) reported as Spiderette, the counterpart of code 209.
            case 215 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Spiderette");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 216 builds SolitaireGame2 and reports it as Poker. It is the last code of this
            // group; 217 to 300 are not listed and fall to the null return after the switch.
            case 216 -> {
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame2();
                GS60_Android_Main.setRemoteProperty("game_type", "Poker");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard.variantActive = (GS60_Android_Main.game.currentBoard.variantMode = this.variant) != 0;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Codes 301-316 deal like 201-216 but choose variantActive differently, clear
            // bannerVisible, refresh buttons before replacing the board, and write variantMode on
            // its own after the option copy. Every other step matches the 2xx code with the same
            // last two digits.
            case 301 -> {
                // Starting value: variant 3 gives true and variant 0 gives false. This stands
                // whenever no banner is visible or there is no old board to read.
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                // This must read the old currentBoard before it is replaced below. Once the new
                // object is assigned, the previous flag is gone.
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                // bannerVisible is cleared once it has been read, so a second code of this group
                // run right after finds it false and falls back to variant.
                GS60_Android_Main.game.bannerVisible = false;
                // Buttons are refreshed here, while the old board is still in place, unlike codes
                // 201-216, which refresh after the options are copied.
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(5);
                GS60_Android_Main.setRemoteProperty("game_type", "Klondike");
                // Example: variant 0, bannerVisible true and an old board with variantActive true
                // leave the new board with variantActive true but variantMode 0. With no banner
                // the flag is simply variant != 0.
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                // variantMode is written apart from variantActive, so in this group the two can
                // differ, which the one-statement assignment in codes 201-216 does not allow.
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 302 builds JokerSolitaire reported as Spider and carries over the old board's
            // variantActive when a banner is visible.
            case 302 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                // When currentBoard is null the && stops before variantActive is read, so the
                // variant-based value stands and no null board is dereferenced.
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new JokerSolitaire();
                GS60_Android_Main.setRemoteProperty("game_type", "Spider");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 303 uses LevelVariant(2) reported as FreeCell. If variant is non-zero but a
            // banner is visible over a board whose variantActive is false, the new board gets
            // false.
            case 303 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(2);
                GS60_Android_Main.setRemoteProperty("game_type", "FreeCell");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 304 uses BoardLevel(0) reported as Pyramid, with the same carry-over of the old
            // flag as the other codes of this group.
            case 304 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                // Cleared whether or not it was read above, so no code of this group leaves a
                // banner marked visible.
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Pyramid");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 305 uses BoardLevel(1) reported as TriPeaks.
            case 305 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(1);
                GS60_Android_Main.setRemoteProperty("game_type", "TriPeaks");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 306 uses LevelVariant(1) reported as Chinese.
            case 306 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Chinese");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 307 builds SolitaireGame reported as KingsInTheCorners.
            case 307 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame();
                GS60_Android_Main.setRemoteProperty("game_type", "KingsInTheCorners");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 308 uses LevelVariant(6) reported as Scorpion.
            case 308 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(6);
                GS60_Android_Main.setRemoteProperty("game_type", "Scorpion");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 309 uses SpiderRules(1) reported as Yukon.
            case 309 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Yukon");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 310 uses LevelVariant(3) reported as Golf.
            case 310 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(3);
                GS60_Android_Main.setRemoteProperty("game_type", "Golf");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                // The gameIndex step in this group still targets defaultSpeed + 1, the same as
                // codes 201-216; only codes 401-416 use the board's gameId.
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 311 uses LevelVariant(0) reported as Canfield.
            case 311 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Canfield");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 312 uses LevelVariant(7) reported as VanishingCross.
            case 312 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(7);
                GS60_Android_Main.setRemoteProperty("game_type", "VanishingCross");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 313 builds RenderConfigTable reported as Russian.
            case 313 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new RenderConfigTable();
                GS60_Android_Main.setRemoteProperty("game_type", "Russian");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 314 uses LevelVariant(4) reported as Harp.
            case 314 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(4);
                GS60_Android_Main.setRemoteProperty("game_type", "Harp");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 315 uses SpiderRules(0) reported as Spiderette.
            case 315 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Spiderette");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 316 builds SolitaireGame2 reported as Poker, the last code of this group; 317
            // to 400 are not listed and return null.
            case 316 -> {
                boolean restoreKings;
                if (this.variant != 0) {
                    restoreKings = true;
                } else {
                    restoreKings = false;
                }
                if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.bannerVisible)
                    restoreKings = GS60_Android_Main.game.currentBoard.variantActive;
                GS60_Android_Main.game.bannerVisible = false;
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame2();
                GS60_Android_Main.setRemoteProperty("game_type", "Poker");
                GS60_Android_Main.game.currentBoard.variantActive = restoreKings;
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.defaultSpeed + 1) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.defaultSpeed + 1;
                }
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.currentBoard.variantMode = this.variant;
                GS60_Android_Main.game.rules.startNewGame();
                // The save follows the deal here as in codes 201-216, so the stored state holds
                // the new deal with its carried-over flag.
                GS60_Android_Main.game.saveGame2();
                GS60_Android_Main.game.onPlayStarted(1, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Codes 401-416 do not call rules.startNewGame or saveGame2: they reset animation
            // state, deal through the board's own setupDeal(0, true), mark the board in cardFlags2
            // and call onPlayStarted(6, false). They set kingsOnly and variantActive
            // unconditionally, never read variant, and move gameIndex to the board's gameId
            // instead of defaultSpeed + 1.
            case 401 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                // kingsOnly is set on the game before the board is replaced, and no code in the
                // other groups writes it.
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(5);
                GS60_Android_Main.setRemoteProperty("game_type", "Klondike");
                // The target here is the new board's own gameId, read after construction. Example:
                // gameIndex 3 and gameId 9 give deckSize 3 and gameIndex 9; if they are already
                // equal, nothing moves.
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                // variantActive is forced true whatever variant holds; variantMode is not written
                // anywhere in this group.
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                // Only this group calls resetAnimState here; codes 201-316 do not call it in this
                // method.
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                // dealPending is set after setupDeal returns, so whatever setupDeal leaves in it
                // is overwritten with false.
                GS60_Android_Main.game.currentBoard.dealPending = false;
                // cardFlags2 is indexed by the board's gameId, so gameId must be below that
                // array's length or this throws ArrayIndexOutOfBoundsException.
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                // rules.getClass() only checks rules for null; this group uses rules for nothing
                // else.
                GS60_Android_Main.game.rules.getClass();
                // No saveGame2 call follows in this group, so this method does not save the new
                // deal.
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 402 builds JokerSolitaire reported as Spider and deals it through setupDeal
            // like the rest of this group.
            case 402 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new JokerSolitaire();
                GS60_Android_Main.setRemoteProperty("game_type", "Spider");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 403 uses LevelVariant(2) reported as FreeCell.
            case 403 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(2);
                GS60_Android_Main.setRemoteProperty("game_type", "FreeCell");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 404 uses BoardLevel(0) reported as Pyramid.
            case 404 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Pyramid");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 405 uses BoardLevel(1) reported as TriPeaks.
            case 405 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new BoardLevel(1);
                GS60_Android_Main.setRemoteProperty("game_type", "TriPeaks");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 406 uses LevelVariant(1) reported as Chinese.
            case 406 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Chinese");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 407 builds SolitaireGame reported as KingsInTheCorners.
            case 407 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame();
                GS60_Android_Main.setRemoteProperty("game_type", "KingsInTheCorners");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 408 uses LevelVariant(6) reported as Scorpion.
            case 408 -> {

                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(6);
                GS60_Android_Main.setRemoteProperty("game_type", "Scorpion");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 409 uses SpiderRules(1) reported as Yukon.
            case 409 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(1);
                GS60_Android_Main.setRemoteProperty("game_type", "Yukon");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 410 uses LevelVariant(3) reported as Golf.
            case 410 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(3);
                GS60_Android_Main.setRemoteProperty("game_type", "Golf");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 411 uses LevelVariant(0) reported as Canfield.
            case 411 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Canfield");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 412 uses LevelVariant(7) reported as VanishingCross.
            case 412 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(7);
                GS60_Android_Main.setRemoteProperty("game_type", "VanishingCross");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 413 builds RenderConfigTable reported as Russian.
            case 413 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new RenderConfigTable();
                GS60_Android_Main.setRemoteProperty("game_type", "Russian");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 414 uses LevelVariant(4) reported as Harp.
            case 414 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new LevelVariant(4);
                GS60_Android_Main.setRemoteProperty("game_type", "Harp");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 415 uses SpiderRules(0) reported as Spiderette.
            case 415 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SpiderRules(0);
                GS60_Android_Main.setRemoteProperty("game_type", "Spiderette");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
            // Code 416 builds SolitaireGame2 reported as Poker, the highest code listed in the
            // switch.
            case 416 -> {
                GS60_Android_Main.game.refreshButtons(false, false);
                GS60_Android_Main.game.kingsOnly = true;
                GS60_Android_Main.game.currentBoard = null;
                GS60_Android_Main.game.currentBoard = new SolitaireGame2();
                GS60_Android_Main.setRemoteProperty("game_type", "Poker");
                if (GS60_Android_Main.game.gameIndex != GS60_Android_Main.game.currentBoard.gameId) {
                    GS60_Android_Main.game.deckSize = GS60_Android_Main.game.gameIndex;
                    GS60_Android_Main.game.gameIndex = GS60_Android_Main.game.currentBoard.gameId;
                }
                GS60_Android_Main.game.currentBoard.variantActive = true;
                if (GS60_Android_Main.game.currentBoard.dealOptions != null) {
                    GS60_Android_Main.game.currentBoard.dealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                    GS60_Android_Main.game.currentBoard.savedDealOptions[0] = (byte) (GS60_Android_Main.game.cellStates[GS60_Android_Main.game.defaultSpeed]);
                }
                GS60_Android_Main.game.resetAnimState();
                GS60_Android_Main.game.currentBoard.setupDeal(0, true);
                GS60_Android_Main.game.currentBoard.dealPending = false;
                GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.gameId] = true;
                GS60_Android_Main.game.rules.getClass();
                GS60_Android_Main.game.onPlayStarted(6, false);
                Layout.GeneralUtil.sendRequest(GS60_Android_Main.game.settings, "round:started");
                return null;
            }
        }
        GameBoard current = GS60_Android_Main.game.currentBoard;
        return null;
    }

    /**
     * Runs the post-load work for a code: 1 runs the start-up sequence below, 23 goes on through
     * continueToGame, and any other code does nothing.
     */
    public final void finishLoading(int i) {
        StringBuffer sb = new StringBuffer(32767);

        sb.setLength(0);

        switch (i) {

            case 1 -> {

                GameState engine = GS60_Android_Main.game;

                // resetState runs first, before any data is saved or any field is cleared.
                GS60_Android_Main.game.resetState();

                engine.saveGroupedData();

                // breakpoints and rankFactors are cleared between the grouped save and the
                // heuristic and curve saves.
                engine.breakpoints = null;

                engine.rankFactors = null;

                engine.saveHeuristicData();

                engine.saveCurveData();

                // The size name is copied into a new string. If getSizeName returned null,
                // StringBuffer.append would add the text "null", which matches none of the names
                // below and so takes the small branch.
                String pkg = new StringBuffer(1024).append(GS60_Android_Main.instance.getSizeName())

                              .toString();

                // Both fields are cleared here, and every path through the branches below sets
                // each of them again.
                engine.assetSuffix = null;

                engine.serverToken = null;

                int refWidth = GS60_Android_Main.game.screenWidth;

                int refHeight = GS60_Android_Main.game.screenHeight;

                // refScale is the shorter screen side, for example 1080 on a 1080 by 1920 screen,
                // so turning the screen does not change the choice.
                int refScale = refWidth < refHeight ? refWidth : refHeight;

                // Objects.compare returns 0 for identical references and otherwise returns the
                // result of TextComparator(21). The small branch runs only when all five
                // comparisons are non-zero; a match with any of the five size names takes the
                // large branch.
                if (Objects.compare(pkg, "iphone6", new TextComparator(21)) != 0 && Objects.compare(pkg, "iphone6plus", new TextComparator(21)) != 0 && Objects.compare(pkg, "iphonex", new TextComparator(21)) != 0 && Objects.compare(pkg, "ipad3", new TextComparator(21)) != 0 && Objects.compare(pkg, "large", new TextComparator(21)) != 0) {

                    // The small branch always sets this token; only the asset suffix below depends
                    // on refScale.
                    engine.serverToken = "small";

                    // A shorter side of 768 or 640, or a size name that matches the small name,
                    // gives the first suffix. That test comes first, so a 320-pixel screen whose
                    // size name matches the small name still gets the first suffix.
                    if (refScale == 768 || refScale == 640 || Objects.compare(pkg, "small", new TextComparator(21)) == 0) {

                        engine.assetSuffix = "iphone4";

                    } else if (refScale == 320) {

                        // Reached only for a shorter side of exactly 320 with no small-name match.
                        engine.assetSuffix = "iphone";

                    } else {

                        // Any other shorter side, such as 720 or 1080, gets the same suffix as 768
                        // and 640.
                        engine.assetSuffix = "iphone4";

                    }

                } else {

                    // The large branch ignores refScale: the suffix and token depend only on the
                    // size name.
                    engine.assetSuffix = "ipad3";

                    engine.serverToken = "large";

                }

                // networkState() is read twice, here and before queueing assets. With state 0
                // coinsLoaded is cleared and no assets are queued.
                if (HttpRequest.networkState() == 0)

                    engine.coinsLoaded = false;

                // Achievement data is loaded and the leaderboard requested whatever the network
                // state.
                engine.achievements3.load();

                engine.achievements.requestFullLeaderboard();

                if (HttpRequest.networkState() != 0)

                    engine.queueVisibleAssets();

                // hasStarted is cleared before retryPendingItems runs, so the retry happens once
                // each time the flag has been set.
                if (engine.hasStarted) {

                    engine.hasStarted = false;

                    engine.retryPendingItems();

                }

                // autoPlay works as a run-once guard: the first code-1 call loads assets, resets
                // the HUD and loads its layout, then sets autoPlay so later calls skip the block.
                if (!GS60_Android_Main.game.autoPlay) {

                    GS60_Android_Main.game.loadAssets();

                    // hud is the same object as game.rules, the screen that dispatch(24) and code
                    // 21 install as the canvas.
                    GameHud hud = GS60_Android_Main.game.rules;
                    hud.finished = false;
                    hud.blockedByMenu = false;
                    hud.helpRequested = false;
                    hud.actionQueued = false;
                    hud.paused = false;
                    hud.pauseTimestamp = 0;
                    hud.hintTimestamp = 0;
                    hud.animating = false;
                    hud.canSpawn = false;
                    // dragging2 takes the value of the application's config flag at this moment;
                    // every other flag here is forced to false and both timestamps to 0.
                    hud.dragging2 = GS60_Android_Application.instance.isConfigEnabled("joker_params_config");
                    // loadLayout runs after every flag has been reset, so it starts from those
                    // values.
                    hud.loadLayout();
                    // Set only after loadLayout returns; if anything in the block throws, autoPlay
                    // stays false and the next code-1 call runs the block again.
                    GS60_Android_Main.game.autoPlay = true;

                }

                // checkInitComplete runs on every code-1 call, whether or not the asset block
                // above ran.
                GS60_Android_Main.game.checkInitComplete();

            }

            case 23 -> {

                // Code 23 resets and loads nothing; it goes straight to continueToGame.
                continueToGame();

            }

        }

    }

    /**
     * Leaves the loading state. A placement name is picked from transitionReason 1 to 6 unless
     * transitionSuppressed is set; any other reason gives no placement. With a placement and flag
     * 7 not equal to 1 an interstitial is requested with ActionCallback(15); in every other case
     * dispatch(24) shows the rules canvas.
     */
    public final void continueToGame() {
        GameState engine = GS60_Android_Main.game;
        // transitionSuppressed is read once into a local, so the switch and the later test see the
        // same value.
        boolean suppressed = engine.transitionSuppressed;
        String placement;
        if (!suppressed) {
            // Example: reason 3 gives new_deal, reason 6 gives tutorial_start, and reason 0 or 7
            // gives null.
            switch (engine.transitionReason) {
                case 1 -> placement = "arcade_start";
                case 2 -> placement = "resume_mainmenu";
                case 3 -> placement = "new_deal";
                case 4 -> placement = "restart_deal";
                case 5 -> placement = "resume_pause";
                case 6 -> placement = "tutorial_start";
                default -> placement = null;
            }
        } else {
            placement = null;
        }
        // The reason is cleared on every call, before any screen change, so a later call with no
        // new reason picks no placement.
        engine.transitionReason = 0;
        if (placement != null) {
            // When placement is non-null, suppressed is always false, because a suppressed call
            // never picks a placement. So flag 7 alone decides between showing the placement and
            // going on through actionRouter.
            if (!suppressed && engine.getFlag(7) != 1) {
                // No dispatch call is made on this path; what follows the interstitial is left to
                // ActionCallback(15).
                GS60_Android_Main.game.adPresenter.showInterstitial(placement, new ActionCallback(15));
            } else {
                // This path calls dispatch on the router held by the game, while the no-placement
                // path below calls it on this instance.
                GS60_Android_Main.game.actionRouter.dispatch(24);
            }
        } else {
            // Example: a suppressed call, or reason 0, ends here and shows the rules canvas
            // through code 24.
            dispatch(24);
        }
    }
}
