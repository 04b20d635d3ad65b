/*
 * Runs the screen shown before a game type is dealt. It lays out a central panel with the type's
 * icon, the coin reward, a winnable-deal toggle and a row of difficulty cells, with Start, back,
 * tutorial and rules buttons around it, and turns taps on them into deals or screen changes.
 * onAction prepares the screen on entry, loading textures and copying the chosen type from the
 * shared game object. onStop does the drawing and recomputes the layout when the screen height
 * changes, and drawPanels also advances the start-sequence animation. onStep maps the codes that
 * the drawing registered for its hit areas to actions, selectType picks the deal and dispatches
 * it, and recycleImages frees the textures, which the entry and draw code load again.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The on* overrides are the screen's entry points. InactiveAdBase's ensureInactiveOutGame runs on
 * entry in onAction, and updateInactiveBreak runs as the last step of each onStop draw.
 */
public final class PregameScreen extends InactiveAdBase {
    public boolean buttonsEnabled;
    public boolean setupCut;
    /**
     * Set by onAction(1) or by onStop when it sees a new screen height. The next onStop lays out
     * the profile bar and the main menu again, then clears the flag.
     */
    public boolean sizeChanged;
    /**
     * One-shot flag read by selectType: when it is set, the next call reuses
     * currentBoard.moveTotal as its deal instead of choosing one, then clears the flag.
     */
    public boolean skipNextSelect;
    /**
     * Set by selectType when winnable deals are on but popFromSlot had none for this type and
     * difficulty, so deal 0 was dispatched; this class never clears it.
     */
    public boolean pendingTutorial;

    /**
     * Slot found by findPointerSlot for game.activeSlot in onAction and then previewed through
     * activeScreen.loadPreview, like frameId (applied card back), buttonId (applied background)
     * and litButtonId (defaultTypeD).
     */
    public int tabId;
    public int frameId;
    /**
     * Index of the game type on show. The game's own id is selectedIndex + 1 (drawGameBlock,
     * popFromSlot, pile dragSuit), and the index itself selects entries of cellStates,
     * gameVariantCounts and settingNameBase and a bit of coinCount. onAction copies it from
     * game.selectedGame.
     */
    public short selectedIndex;
    /**
     * Picks where back navigation leads in onStep, and whether the back button reads Home (modes 0
     * and 5) or Back; this class never assigns it.
     */
    public int gameMode;
    public int buttonId;
    public int litButtonId;
    /**
     * Height of the tutorial and rules buttons. In portrait it is the Start button height; in
     * landscape onStop derives it from startButtonGap and the rules image's aspect. layoutMidY is
     * computed before that update, so in landscape it uses the previous frame's value.
     */
    public int homeButtonHeight;
    /**
     * drawPanels reads only its width and height: its aspect gives the box height H into which
     * each style text must fit.
     */
    public TiledTexture birdTalkPhone;
    /**
     * Last box width W seen by drawPanels; when W changes, fitFontSize is cleared so the text is
     * fitted again.
     */
    public int lastDiffHeight;
    /**
     * Scale for the frame images in 14-bit fixed point, where 16384 is 1.0, set by onStop from the
     * shorter screen side.
     */
    public int frameScale;
    /**
     * The outer panel rectangle in pixels, set by onStop's layout; drawPanels sizes most of what
     * it draws from panelWidth and places it relative to panelX and panelY.
     */
    public int panelY;
    public int panelX;
    public int panelWidth;
    public int panelHeight;
    public int homeMidY;
    /**
     * Fill image drawn stretched, with a third of its size as the border, for the outer panel,
     * inner panel and difficulty frame; its width sets frameScale and its height sets the inset
     * margins.
     */
    public TiledTexture fillColorImage;
    public TiledTexture strokeColorImage;
    /**
     * Tiled at alpha 10 inside the inner frame by drawPanels.
     */
    public TiledTexture wallpaperPattern;
    /**
     * Stretched behind the coin reward text and behind the winnable-deal toggle.
     */
    public TiledTexture greenBoxes;
    /**
     * Checkbox image chosen by game.winnableDealEnabled: checkOff when false, checkOn when true.
     */
    public TiledTexture checkOff;
    public TiledTexture checkOn;
    /**
     * Top y of the Start button, from onStop's layout; it is also the pivot row for the Start
     * pulse.
     */
    public int buttonY;
    /**
     * Crown images next to the checkbox, chosen by winnableDealEnabled like checkOff and checkOn.
     */
    public TiledTexture crownOff;
    public TiledTexture crownOn;

    public String[] hintsA;
    public String[] hintsB;
    public String[] hintsC;
    /**
     * Horizontal centre of the Start button. In landscape onStop may move it left so that the
     * panel clears the profile bar.
     */
    public int centerX;
    public int screenWidth;
    /**
     * Reset by onAction(1): inactive, position zeroed, state 0 and scaleX 0.
     */
    public PanController swipeTracker = new PanController();
    /**
     * Screen height at the last layout pass; a different height sets sizeChanged.
     */
    public int lastScreenHeight;
    /**
     * Five tab frame images, reloaded on each onAction and released by recycleImages.
     */
    public TiledTexture[] tabFrames = new TiledTexture[5];
    public TiledTexture titleFrame;
    public TiledTexture noTitleFrame;
    public TiledTexture infoButton;
    public TiledTexture tabSelected;
    public TiledTexture tabButton;
    public TiledTexture tabDimmed;
    /**
     * One display name per difficulty, filled by onAction when the type has more than one variant;
     * four slots, like difficultyImages.
     */
    public String[] settingNames = new String[4];
    public TiledTexture actionBtn;
    public TiledTexture mainFrame;
    public TiledTexture popupsFrame;
    public TiledTexture selectionButton;
    public TiledTexture selectionLit;
    /**
     * Per-difficulty images, each holding two frames side by side. They are indexed by image
     * index, which for the first game type differs from the cell position.
     */
    public TiledTexture[] difficultyImages = new TiledTexture[4];
    /**
     * Font size fitted for the style text; 0 makes drawPanels run the fitting search again.
     */
    public int fitFontSize;
    /**
     * Centre y of the bottom buttons: the screen height minus three quarters of homeButtonHeight.
     */
    public int layoutMidY;
    public TiledTexture pregameActionButton;
    public TiledTexture homeRulesButton;
    public TiledTexture homeTutorialButton;
    /**
     * Start button height minus a third of the action button image height scaled by
     * drawActionButton's return value; in landscape it sizes the bottom buttons.
     */
    public int startButtonGap;
    /**
     * Milliseconds spent in the current startSeqState, advanced by game.elapsed2 on each
     * drawPanels; picking a difficulty sets it to 1000.
     */
    public int startSeqTime;
    /**
     * Start sequence: 0 idle, 1 staggered intro of the cells, 2 pulse on the chosen cell, 3 Start
     * button pulse. onLoad enters 1 or 2, drawPanels moves 1 to 2 and 2 to 3, and picking a
     * difficulty or pressing Start jumps to 3.
     */
    public int startSeqState;
    /**
     * Uptime at entry (onAction(1)); onStop measures the Start pulse's sine phase from it.
     */
    public int startMillis;
    /**
     * Uptime at the previous layout pass of onStop.
     */
    public int lastFrameTime;
    /** Size of the main menu's round buttons; MainMenuScreen writes it while laying out its button row. */
    public int buttonSize;
    /** Centre y of the main menu's button row, written with buttonSize. */
    public int buttonCenterY;
    /** Width of the label under the games button (its width at buttonSize, times 40/72). */
    public int labelWidth;
    /** Left x of the main menu's button row. */
    public int buttonX;
    /** Copied from the board when its game ends (GameHud), so this screen knows the round was shown as over. */
    public boolean gameOverShown;
    /** Cleared by GameHud when a finished game's result is recorded; set once that result was submitted. */
    public boolean submitted;

    /**
     * Picks the opening animation for the difficulty row. coinCount serves as one bit per game
     * type: the first visit to a type plays the staggered intro (state 1) and sets its bit, and
     * later visits go straight to the chosen-cell pulse (state 2). Example: selectedIndex 3 with
     * coinCount 0b0101 finds bit 3 clear, starts state 1 and stores 0b1101.
     */
    @Override
    public final void onLoad() {
        int flags = GS60_Android_Main.game.coinCount;
        if ((flags >> selectedIndex & 1) == 0) {
            startSeqTime = 0;
            startSeqState = 1;
            // The bit is set as the intro starts, so leaving during the intro still counts the
            // type as seen.
            GS60_Android_Main.game.coinCount = flags | (1 << selectedIndex);
        } else {
            startSeqTime = 0;
            startSeqState = 2;
        }
    }

    /**
     * Releases this screen's textures unless inputCode is 3. Any non-zero code also clears row 2
     * through clearRow, and code 1 while the first type is selected sets hasMaintData, which stops
     * the new tag on that type's fourth difficulty image.
     */
    @Override
    public final void onProgress(int inputCode) {
        if (inputCode == 3) {
            return;
        }

        recycleImages();

        if (inputCode != 0) {
            GS60_Android_Main.game.clearRow(2);

            if (inputCode == 1) {
                if (selectedIndex == 0 && !GS60_Android_Main.game.hasMaintData) {
                    GS60_Android_Main.game.hasMaintData = true;
                }
            }
        }
    }

    @Override
    public final void onError(int inputCode) {
    }

    /**
     * Dispatches a touch or key code. While eventQueue2 is showing it gets every code. Otherwise
     * the codes come from the hit areas drawn here: 17500 back (or 2 with no account panel),
     * 17501/17502/17603 Start, 17503 winnable toggle, 17504–17507 difficulty cells, 17604 rules,
     * 17602/18006 tutorial. With an account panel open, codes matching none of these go to
     * account.onCommand.
     */
    @Override
    public final void onStep(int inputCode) {

        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            if (GS60_Android_Main.game.eventQueue2.isShowing()) {
                GS60_Android_Main.game.eventQueue2.handleEvent(inputCode);
            }

        } else if (inputCode != 17500 && (inputCode != 2 || GS60_Android_Main.game.account.state != 0)) {
            if (inputCode == 17503) {
                // Flips winnableDealEnabled, which selectType reads to decide whether to ask
                // popFromSlot for a winnable deal, and plays the matching on or off sound.
                if ((GS60_Android_Main.game.activeCount >= 2 || GS60_Android_Main.game.activeCount >= 0)) {
                    GS60_Android_Main.game.winnableDealEnabled = !GS60_Android_Main.game.winnableDealEnabled;
                    if (GS60_Android_Main.game.winnableDealEnabled) {
                        GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.boostOnSound, 1);
                    } else {
                        GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.boostOffSound, 1);
                    }
                }
            } else if (inputCode != 17501 && inputCode != 17502 && inputCode != 17603) {
                // Difficulty cells register code 17504 + image index, so subtracting 17504 stores
                // the image index, not the cell position, in cellStates; for the first type, cell
                // 2 sends 17507. The select sound plays only when the choice changes.
                if (inputCode >= 17504 && inputCode <= 17507) {
                    if (inputCode - 17504 != GS60_Android_Main.game.cellStates[selectedIndex]) {
                        GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.selectSound, 1);
                    }

                    GS60_Android_Main.game.cellStates[selectedIndex] = inputCode - 17504;
                    // Choosing the first type's fourth difficulty image counts as seeing it, which
                    // stops the new tag drawn on that cell.
                    if (selectedIndex == 0
                            && GS60_Android_Main.game.cellStates[0] == 3
                            && !GS60_Android_Main.game.hasMaintData) {
                        GS60_Android_Main.game.hasMaintData = true;
                    }

                    // State 3 with time 1000 starts the Start pulse at once, skipping the 1000 ms
                    // that state 3 otherwise waits before pulsing.
                    startSeqState = 3;
                    startSeqTime = 1000; // 1 сек
                } else if (inputCode != 17601 && (inputCode != 2 || GS60_Android_Main.game.account.state != 4)) {
                    if (inputCode == 17604) {
                        // Rules: records the type in focusIndex and this screen in rulesCaller
                        // before switching the canvas to dialogState.
                        GS60_Android_Main.game.focusIndex = selectedIndex;
                        GS60_Android_Main.game.rulesCaller = GS60_Android_Main.game.currentScreen;
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.dialogState);
                    } else if (inputCode != 17602 && inputCode != 18006) {
                        // With no account panel open, 1102 calls beginOnce(2), and 1103–1119 set
                        // hoverCell to code − 1103 (1105 gives 2) before resetPending; 1102 is the
                        // code onStop queues over the whole screen while hoverCell is set. Code
                        // 17400, or any code while a panel is open, goes to account.onCommand.
                        if (inputCode != 17400 && GS60_Android_Main.game.account.state == 0) {
                            if (inputCode == 1102) {
                                GS60_Android_Main.game.beginOnce(2);
                            } else if (inputCode >= 1103 && inputCode <= 1119) {
                                GS60_Android_Main.game.hoverCell = inputCode - 1103;
                                GS60_Android_Main.game.resetPending();
                            }
                        } else {
                            GS60_Android_Main.game.account.onCommand(inputCode);
                        }
                    } else {
                        // Tutorial: registers this screen as backHandler, clears firstTouch and
                        // loaded, and dispatches action 401 + selectedIndex, next to the 201+
                        // (deal 0) and 301+ (numbered deal) actions that selectType sends.
                        GS60_Android_Main.game.backHandler = this;
                        GS60_Android_Main.game.firstTouch = false;
                        GS60_Android_Main.game.loaded = false;
                        GS60_Android_Main.game.actionRouter.dispatch(selectedIndex + 401);
                    }
                } else {
                    // Code 17601, or code 2 while the account panel is in state 4, closes that
                    // panel by setting its state to 0.
                    GS60_Android_Main.game.account.state = 0;
                }
            } else {
                // Start: deals the selected type, not forced and with the launch sound, then moves
                // the animation to state 3 with the pulse already due.
                selectType(false, false, this.selectedIndex);
                startSeqState = 3;
                startSeqTime = 1000;
            }
        } else {
            // Back navigation. The target screen depends on gameMode. Modes 5 and 0 go to
            // mainMenuScreen, which matches the "Home" label onStop gives the back button for those
            // modes.
            GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            if (gameMode == 5 || gameMode == 0) {
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.mainMenuScreen);
            } else if (gameMode == 8) {
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.achievements3);
            } else if (gameMode == 9) {
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.profileStore);
            } else if (gameMode == 10) {
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.badgeStore);
            } else if (gameMode == 20) {
                // Mode 20 reloads the game at inGameMenu.previousState, storing that value in
                // defaultSpeed as well, and sets blockedByMenu on the rules screen before showing
                // it.
                GS60_Android_Main.game.loadGame(GS60_Android_Main.game.defaultSpeed = (short) GS60_Android_Main.game.inGameMenu.previousState);
                GS60_Android_Main.game.rules.blockedByMenu = true;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.rules);
            } else if (gameMode == 25) {
                // Mode 25 returns to the post-game screen with its sticker reveal restarted:
                // active, with start, end and last revealed sticker set to 0.
                PostGameScreen postGame = GS60_Android_Main.game.postGameScreen;
                postGame.stickerRevealActive = true;
                postGame.stickerRevealStart = 0;
                postGame.lastRevealedSticker = 0;
                postGame.stickerRevealEnd = 0;

                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.postGameScreen);
            } else {
                // Any other mode, including ones not listed, returns to the game engine.
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.gameEngine);
            }
        }

    }

    /**
     * Draws the whole screen. Layout mode 15 is applied first and the previous mode is restored
     * near the end, so eventQueue2's panel is drawn in the caller's mode. While game.loaded is
     * set, the frame instead draws the scene and sends 17501, the Start button's code, as both a
     * key and an event, clearing loaded so that this happens once.
     */
    @Override
    public final void onStop() {
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        if (GS60_Android_Main.game.getValue(6) > 0) {
            // The sticker screen's periodic sync runs on each draw while value 6 is positive.
            GS60_Android_Main.game.achievements3.runPeriodicSync();
        }

        if (GS60_Android_Main.game.loaded) {
            GS60_Android_Main.game.firstTouch = true;
            GS60_Android_Main.game.loaded = false;
            GS60_Android_Main.game.drawScene(0);
            GS60_Android_Main.game.setPosition(0, 100, 0);
            GS60_Android_Main.game.dispatchKey(17501);
            GS60_Android_Main.game.dispatchEvent(17501);
        } else {
            // A height change since the last drawn frame forces the profile bar and mainMenuScreen to
            // be laid out again. onAction(1) forces the same relayout by setting sizeChanged.
            if (this.lastScreenHeight != GS60_Android_Main.game.screenHeight) {
                this.sizeChanged = true;
            }

            if (this.sizeChanged) {
                GS60_Android_Main.game.drawProfile(false, false);
                if (GS60_Android_Main.game.screenHeight < GS60_Android_Main.game.screenWidth) {
                    GS60_Android_Main.game.mainMenuScreen.drawLandscapeSidebar(true);
                } else {
                    GS60_Android_Main.game.mainMenuScreen.drawPortraitLayout(true);
                }

                this.sizeChanged = false;
            }

            // Textures are created on first use and loaded again whenever their loaded flag is
            // false, so one released by recycleImages returns on the next draw if that flag is
            // false.
            if (fillColorImage == null || !fillColorImage.loaded) {
                if (fillColorImage == null) {
                    fillColorImage = new TiledTexture();
                }

                fillColorImage.loadFromPath("/m2_window_inside_fill_color.png");
            }

            if (strokeColorImage == null || !strokeColorImage.loaded) {
                if (strokeColorImage == null) {
                    strokeColorImage = new TiledTexture();
                }

                strokeColorImage.loadFromPath("/m2_window_inside_stroke_color.png");
            }

            if (wallpaperPattern == null || !wallpaperPattern.loaded) {
                if (wallpaperPattern == null) {
                    wallpaperPattern = new TiledTexture();
                }

                wallpaperPattern.loadFromPath("/m2_wallpaper_pattern_1.png");
            }

            this.screenWidth = GS60_Android_Main.game.screenWidth;
            this.centerX = (GS60_Android_Main.game.screenWidth) / 2;

            // Масштаб для рисунка декоративной рамки
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                // The shorter side × 90 / fill width / 768, in 14-bit fixed point. Example: a
                // landscape screen 1080 high with a 90 px wide fill image gives (1080 << 14) / 768
                // = 23040, about 1.41.
                this.frameScale = ((GS60_Android_Main.game.screenHeight * 90) / this.fillColorImage.width << 14) / 768;
            } else {
                this.frameScale = ((this.screenWidth * 90) / this.fillColorImage.width << 14) / 768;
            }

            // The tutorial and rules buttons sit in the bottom corners, a quarter of their height
            // above the edge; in portrait they are as high as the Start button.
            if (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight) {
                this.homeButtonHeight = actionButtonHeight();
            }
            // Example: homeButtonHeight 160 on a screen 2400 high gives 2400 − 120 = 2280.
            this.layoutMidY = GS60_Android_Main.game.screenHeight - this.homeButtonHeight * 3 / 4;

            boolean compactLayout = false;

            // Landscape: the panel is 79.4% of the height and needs 53.85% of its width right of
            // centre. Example at 1920×1080: panel 857 wide, gap 461, centre 960, limit 96. With
            // the profile bar at x 1300 the overlap of 121 exceeds 96, so the panel shrinks to 718
            // (compact); with the bar at 1400 the overlap of 21 only moves centerX to 939.
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                int preferredWidth = (GS60_Android_Main.game.screenWidth * 5) / 100;
                int panelW = (GS60_Android_Main.game.screenHeight * 794) / 1000;
                this.panelWidth = panelW;
                int rightSideGap = panelW * 5385 / 10000;
                int profileLeft = GS60_Android_Main.game.profileBarLeft;
                if (profileLeft - this.centerX < rightSideGap) {
                    if (rightSideGap - (profileLeft - this.centerX) > preferredWidth) {
                        this.panelWidth = (GS60_Android_Main.game.screenHeight * 665) / 1000;
                        compactLayout = true;
                    } else {
                        this.centerX = profileLeft - rightSideGap;
                    }
                }

                // The panel height is 1.0033 times its width in both orientations.
                this.panelHeight = (this.panelWidth * 10033) / 10000;
                if (compactLayout) {
                    // panel and button share the free space below the profile bar in three equal gaps
                    int gap = (GS60_Android_Main.game.screenHeight
                            - GS60_Android_Main.game.profileBarTop - GS60_Android_Main.game.profileBarScaledHeight
                            - actionButtonHeight()
                            - this.panelHeight)
                            / 3;
                    this.panelY = GS60_Android_Main.game.profileBarTop + GS60_Android_Main.game.profileBarScaledHeight + gap;
                    this.buttonY = this.panelY + this.panelHeight + gap;
                } else {
                    // The space left after the panel and the Start button is split into three
                    // equal gaps above, between and below them. Example: height 1080, button 120,
                    // panel 861 gives panelY 33 and buttonY 927, leaving 33 below the button.
                    this.panelY = ((GS60_Android_Main.game.screenHeight
                            - actionButtonHeight()
                            - this.panelHeight)
                            / 3);
                    this.buttonY = this.panelY * 2 + this.panelHeight;
                }

                this.panelX = this.centerX - this.panelWidth / 2;
            } else {
                // Portrait: the panel takes 89% of the width but at most 60% of the height,
                // keeping its aspect. Example at 1080×1600: width 961 would make the height 964,
                // above 960, so the height becomes 960 and the width 956.
                this.panelWidth = (this.screenWidth * 89) / 100;
                this.panelHeight = (this.panelWidth * 10033) / 10000;
                if (this.panelHeight > (GS60_Android_Main.game.screenHeight * 60) / 100) {
                    this.panelHeight = (GS60_Android_Main.game.screenHeight * 60) / 100;
                    this.panelWidth = (this.panelHeight * 10000) / 10033;
                }

                int fillBottomMargin = this.fillColorImage.height * 20 / 90;
                // panelY = (limit − panelHeight) / 2 centres the panel between the profile bar's
                // bottom offset and the top of the bottom buttons.
                int panelBottomLimit = this.layoutMidY - this.homeButtonHeight / 2
                        + GS60_Android_Main.game.profileBarTop + GS60_Android_Main.game.profileBarScaledHeight;

                this.panelX = (this.screenWidth - this.panelWidth) / 2;
                this.panelY = (panelBottomLimit - this.panelHeight) / 2;

                // ((m << 14) × frameScale >> 14) >> 14 is m × frameScale / 16384, done in long so
                // the product does not overflow int; for m 20 and frameScale 23040 it gives 28.
                int scaledMargin = (int) ((long) (fillBottomMargin << 14) * this.frameScale >> 14) >> 14;
                this.buttonY = androidx.compose.ui.input.pointer.a_2.F(actionButtonHeight(), 2, 3,
                        this.panelY + this.panelHeight - scaledMargin);
            }

            this.lastScreenHeight = GS60_Android_Main.game.screenHeight;
            int now = (int) SystemClock.uptimeMillis();
            int frameDelta = now - this.lastFrameTime;
            this.lastFrameTime = now;

            GS60_Android_Main.game.backgroundColor = 3287240;
            GS60_Android_Main.game.clearRect(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
            GS60_Android_Main.game.drawBackground();
            // The back button registers 17500, the code onStep treats as back.
            GS60_Android_Main.game.drawBackButton(17500, this.gameMode != 5 && this.gameMode != 0 ? "Back" : "Home");

            GS60_Android_Main.game.drawProfile(true, false);

            // Caps maxFps at 32 on each draw; drawPanels lowers the cap to 16 while the cells
            // animate in states 1 and 2.
            if (GS60_Android_Main.game.maxFps > 32) {
                GS60_Android_Main.game.maxFps = 32;
            }

            int btnWidth = actionButtonHeight();
            // The Start button keeps an aspect of 332 to 159, so a height of 159 gives a width of
            // 332.
            int startWidth = (btnWidth * 332) / 159;

            // пульсация кнопки «Start» после выбора сложности
            int x0 = (((int) SystemClock.uptimeMillis() - startMillis) << 14) / 1000;
            // x0 is the time since startMillis in 14-bit seconds (1000 ms gives 16384). The extra
            // scale is (16384 − sine) × 409 / 16384, about 2.5% of that difference, and it is
            // added only in state 3 once startSeqTime reaches 1000; otherwise s stays 16384 and
            // the button is drawn unscaled.
            int s = (int) ((16384 - GS60_Android_Main.game.sineTable(x0 + 4096)) * 409L >> 14);
            s = 16384 + ((startSeqState == 3 && startSeqTime >= 1000) ? s : 0);

            // Scales around a pivot at the panel's centre x and the Start button's centre y, both
            // in 14-bit fixed point; popMatrix after the button undoes it.
            GS60_Android_Main.game.graphics.applyTransform(s, s, (this.panelWidth / 2 + this.panelX) << 14,
                    (btnWidth / 2 + this.buttonY) << 14, 0);

            GS60_Android_Main.game.backgroundPainter.setColors(0, 5251842);

            if (GS60_Android_Main.game.actionButton == null || !GS60_Android_Main.game.actionButton.loaded) {
                if (GS60_Android_Main.game.actionButton == null) {
                    GS60_Android_Main.game.actionButton = new TiledTexture();
                }

                GS60_Android_Main.game.actionButton.loadFromPath("/m2_action_btn.png");
            }

            s = GS60_Android_Main.game.drawActionButton("Start", 17501, 50, this.centerX - startWidth / 2, this.buttonY,
                    startWidth, btnWidth, 0, GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? -100 : 0, 0, true, false);
            // s now holds drawActionButton's return value and is used as a 14-bit factor: the gap
            // is the button height minus the action button image's height / 3 × s / 16384.
            this.startButtonGap = btnWidth
                    - ((int) ((long) (GS60_Android_Main.game.actionButton.height * 20 / 60 << 14) * s >> 14) >> 14);
            GS60_Android_Main.game.graphics.popMatrix();

            if (homeRulesButton == null || !homeRulesButton.loaded) {
                if (homeRulesButton == null) {
                    homeRulesButton = new TiledTexture();
                }

                homeRulesButton.loadFromPath("/m2_home_rules_button.png");
            }

            if (homeTutorialButton == null || !homeTutorialButton.loaded) {
                if (homeTutorialButton == null) {
                    homeTutorialButton = new TiledTexture();
                }

                homeTutorialButton.loadFromPath("/m2_home_tutorial_button.png");
            }

            int bottomBtnHeight;

            if (GS60_Android_Main.game.screenHeight < GS60_Android_Main.game.screenWidth) {
                // In landscape the bottom buttons are sized from startButtonGap through
                // interpolateFive, and homeButtonHeight follows the rules image's aspect.
                bottomBtnHeight = MathUtil.Interpolator.interpolateFive(this.startButtonGap, 120, 88, 72, 40);
                this.homeButtonHeight = (homeRulesButton.height * bottomBtnHeight) / homeRulesButton.width;
            }

            bottomBtnHeight = this.homeButtonHeight;
            int bottomBtnWidth = (homeRulesButton.width * bottomBtnHeight) / homeRulesButton.height;
            // Both bottom buttons are skipped while either side works out to 0.
            if (bottomBtnWidth != 0 && bottomBtnHeight != 0) {
                int bottomBtnTop = this.layoutMidY - bottomBtnHeight / 2;
                int bottomBtnLeft;
                if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                    // Landscape insets the tutorial button from the left edge by a quarter of its
                    // width.
                    bottomBtnLeft = bottomBtnWidth / 4;
                } else {
                    bottomBtnLeft = androidx.compose.ui.input.pointer.a_2.F(bottomBtnWidth, 10, 247,
                            GS60_Android_Main.game.screenHeight - bottomBtnTop - bottomBtnHeight);
                }

                // drawImage receives the same rectangle twice plus 18006, the code onStep treats
                // as the tutorial button; the quad then draws the tutorial image over that area.
                GS60_Android_Main.game.drawImage(bottomBtnLeft, bottomBtnTop, bottomBtnWidth, bottomBtnHeight,
                        bottomBtnLeft, bottomBtnTop, bottomBtnWidth, bottomBtnHeight, 18006, 50, 0);
                GS60_Android_Main.game.graphics.drawSpriteQuad(this.homeTutorialButton,
                        bottomBtnLeft << 14,
                        bottomBtnTop << 14,
                        (bottomBtnLeft + bottomBtnWidth) << 14,
                        bottomBtnTop << 14,
                        bottomBtnLeft << 14,
                        (bottomBtnTop + bottomBtnHeight) << 14,
                        (bottomBtnLeft + bottomBtnWidth) << 14,
                        (bottomBtnTop + bottomBtnHeight) << 14,
                        0, 0,
                        this.homeTutorialButton.width << 14,
                        this.homeTutorialButton.height << 14,
                        16777215);
                GS60_Android_Main.game.graphics.popMatrix();

                // The rules button mirrors the tutorial button about the screen's vertical centre
                // and registers 17604.
                int homeBottomBtnLeft = this.screenWidth - bottomBtnLeft - bottomBtnWidth;

                GS60_Android_Main.game.drawImage(
                        homeBottomBtnLeft, bottomBtnTop, bottomBtnWidth, bottomBtnHeight,
                        homeBottomBtnLeft, bottomBtnTop, bottomBtnWidth, bottomBtnHeight, 17604, 50, 0);
                GS60_Android_Main.game.graphics.drawSpriteQuad(this.homeRulesButton,
                        homeBottomBtnLeft << 14,
                        bottomBtnTop << 14,
                        (homeBottomBtnLeft + bottomBtnWidth) << 14,
                        bottomBtnTop << 14,
                        homeBottomBtnLeft << 14,
                        (bottomBtnTop + bottomBtnHeight) << 14,
                        (homeBottomBtnLeft + bottomBtnWidth) << 14,
                        (bottomBtnTop + bottomBtnHeight) << 14,
                        0, 0,
                        this.homeRulesButton.width << 14,
                        this.homeRulesButton.height << 14,
                        16777215);
                GS60_Android_Main.game.graphics.popMatrix();
            }

            drawPanels();

            if (GS60_Android_Main.game.clock.needsRedraw) {
                GS60_Android_Main.game.drawOverlay();
            }

            // The account panel is drawn over this screen only while this screen is current.
            if (GS60_Android_Main.game.account.state != 0 && GS60_Android_Main.game.currentScreen == this) {
                GS60_Android_Main.game.account.drawFrame5();
            }
        }

        // While hoverCell is set, the ribbon message is shown and code 1102 is queued over the
        // whole screen, so the next tap anywhere reaches onStep as 1102.
        if (GS60_Android_Main.game.hoverCell >= 0) {
            GS60_Android_Main.game.showRibbonStreakMessage(GS60_Android_Main.game.hoverCell);
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 1102, 64);
            // isBusy is true only when the game is active, animStart lies within 0..screenWidth
            // and cacheMode within 0..screenHeight.
            GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= 0 && GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth && GS60_Android_Main.game.cacheMode >= 0 && GS60_Android_Main.game.cacheMode <= GS60_Android_Main.game.screenHeight;
        }

        if (GS60_Android_Main.game.resumePromptIndex >= 0) {
            GS60_Android_Main.game.showResumePrompt();
        }

        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
        GS60_Android_Main.game.eventQueue2.drawPanel();

        GS60_Android_Main.game.flushPendingSpeed();

        this.updateInactiveBreak();
    }

    /**
     * Prepares the screen on each entry, and with i == 1 also resets the first-entry state. It
     * unpauses the board's input, copies game.selectedGame into both selectedIndex and
     * defaultSpeed (replacing the 1 written just before), refreshes buttons, switches to menu
     * music if needed, and loads the previews, frames and this type's difficulty images and names.
     */
    @Override
    public final void onAction(int i) {
        InactiveAdBase.ensureInactiveOutGame();
        if (GS60_Android_Main.game.currentBoard != null) {
            GS60_Android_Main.game.currentBoard.pauseInput = false;
        }
        GS60_Android_Main.game.defaultSpeed = 1;
        this.selectedIndex = 1;
        // The type chosen in the main menu (17110/17111, or 1 for 17102) is the one Start deals.
        GS60_Android_Main.game.defaultSpeed = this.selectedIndex = GS60_Android_Main.game.selectedGame;
        GS60_Android_Main.game.refreshButtons(false, false);

        if (i == 1) {
            // fitFontSize 0 makes drawPanels fit the style text again; startSeqState 0 keeps
            // drawPanels from advancing the sequence until it is set to 1 or 2, which onLoad does.
            this.fitFontSize = 0;
            PanController swipeTracker = this.swipeTracker;
            swipeTracker.active = false;
            swipeTracker.position[0] = 0.0;
            swipeTracker.position[1] = 0.0;
            swipeTracker.state = 0;
            swipeTracker.scaleX = 0.0F;
            startMillis = (int) SystemClock.uptimeMillis();
            startSeqState = 0;

            this.sizeChanged = true;

            int visibleBefore = GS60_Android_Main.game.coinCount;
        }

        // bestTime 1 marks the menu music as playing; any other value stops the current track and
        // starts /menu_music.
        if (GS60_Android_Main.game.bestTime != 1) {
            GS60_Android_Main.game.soundPlayer.stopMusic();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.soundPlayer.playMusic("/menu_music");
        }

        frameId = GS60_Android_Main.game.findPointerSlot(GS60_Android_Main.game.appliedCardBack);
        tabId = GS60_Android_Main.game.findPointerSlot(GS60_Android_Main.game.activeSlot);
        buttonId = GS60_Android_Main.game.findPointerSlot(GS60_Android_Main.game.appliedBg);
        litButtonId = GS60_Android_Main.game.findPointerSlot(GS60_Android_Main.game.defaultTypeD);

        StringBuffer comboText = new StringBuffer(Short.MAX_VALUE);

        if (this.titleFrame == null) {
            this.titleFrame = new TiledTexture();
        }
        this.titleFrame.loadFromPath("m_innerframe_title.png");
        if (this.noTitleFrame == null) {
            this.noTitleFrame = new TiledTexture();
        }
        this.noTitleFrame.loadFromPath("m_innerframe_notitle.png");
        if (this.actionBtn == null) {
            this.actionBtn = new TiledTexture();
        }
        this.actionBtn.loadFromPath("m_action_btn.png");
        if (this.tabFrames[0] == null) {
            this.tabFrames[0] = new TiledTexture();
        }
        this.tabFrames[0].loadFromPath("m_frame_tab_0.png");
        if (this.tabFrames[1] == null) {
            this.tabFrames[1] = new TiledTexture();
        }
        this.tabFrames[1].loadFromPath("m_frame_tab_1.png");
        if (this.tabFrames[2] == null) {
            this.tabFrames[2] = new TiledTexture();
        }
        this.tabFrames[2].loadFromPath("m_frame_tab_2.png");
        if (this.tabFrames[3] == null) {
            this.tabFrames[3] = new TiledTexture();
        }
        this.tabFrames[3].loadFromPath("m_frame_tab_3.png");
        if (this.tabFrames[4] == null) {
            this.tabFrames[4] = new TiledTexture();
        }
        this.tabFrames[4].loadFromPath("m_frame_tab_4.png");
        if (this.mainFrame == null) {
            this.mainFrame = new TiledTexture();
        }
        this.mainFrame.loadFromPath("m_frame_main.png");
        if (this.popupsFrame == null) {
            this.popupsFrame = new TiledTexture();
        }
        this.popupsFrame.loadFromPath("m_frame_popups.png");
        // Screens whose long-to-short side ratio is at most 22937/16384 (about 1.4) get
        // m_tabbtn_selected.png, longer ones m_tab_btn_selected.png. Example: 1080×1920 gives
        // 29127 and takes the second.
        if ((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight) <= 22937) {
            if (this.tabSelected == null) {
                this.tabSelected = new TiledTexture();
            }
            this.tabSelected.loadFromPath("m_tabbtn_selected.png");
        } else {
            if (this.tabSelected == null) {
                this.tabSelected = new TiledTexture();
            }
            this.tabSelected.loadFromPath("m_tab_btn_selected.png");
        }
        if (this.tabButton == null) {
            this.tabButton = new TiledTexture();
        }
        this.tabButton.loadFromPath("m_tab_btn.png");
        if (this.tabDimmed == null) {
            this.tabDimmed = new TiledTexture();
        }
        this.tabDimmed.loadFromPath("m_tabbtn_dimmed.png");
        if (this.selectionButton == null) {
            this.selectionButton = new TiledTexture();
        }
        this.selectionButton.loadFromPath("m_selection_button.png");
        if (this.selectionLit == null) {
            this.selectionLit = new TiledTexture();
        }
        this.selectionLit.loadFromPath("m_selection_button_lit.png");
        if (this.titleFrame == null) {
            this.titleFrame = new TiledTexture();
        }
        this.titleFrame.loadFromPath("m_innerframe_title.png");
        if (this.infoButton == null) {
            this.infoButton = new TiledTexture();
        }
        this.infoButton.loadFromPath("m_info_btn.png");
        // Unlike the frames above, which load on each entry, this one loads only when it is not
        // already loaded.
        if (pregameActionButton == null || !pregameActionButton.loaded) {
            if (pregameActionButton == null) {
                pregameActionButton = new TiledTexture();
            }
            pregameActionButton.loadFromPath("/m_action_btn.png");
        }
        int diffCount = GS60_Android_Main.game.gameVariantCounts[this.selectedIndex];

        // Types with exactly one variant load no difficulty images or names; drawPanels then fits
        // the fixed text about having no alternate play styles.
        if (diffCount != 1) {
            for (int difficultyIndex = 0; difficultyIndex < GS60_Android_Main.game.gameVariantCounts[this.selectedIndex]; ++difficultyIndex) {
                comboText.setLength(0);
                // The dealer text at selectedIndex + 898 supplies the type's part of the file
                // name.
                comboText.append(GS60_Android_Main.game.dealer.getText(this.selectedIndex + 898));
                // m2__settings_<game>_<two-digit index>.png
                String settingPath = "m2__settings_" + comboText.toString() + "_";
                // Indexes below 10 get a leading 0, so index 2 gives a name ending in _02.png.
                if (difficultyIndex < 10) {
                    settingPath = settingPath + "0";
                }
                settingPath = settingPath + String.valueOf(difficultyIndex) + ".png";
                if (this.difficultyImages[difficultyIndex] == null) {
                    this.difficultyImages[difficultyIndex] = new TiledTexture();
                }
                this.difficultyImages[difficultyIndex].loadFromPath(settingPath);
                // Each variant's display name comes from the dealer text at settingNameBase[type]
                // + variant index.
                String settingText = GS60_Android_Main.game.dealer.getText(GS60_Android_Main.game.settingNameBase[this.selectedIndex] + difficultyIndex);
                this.settingNames[difficultyIndex] = settingText;
            }

        }

        // The four slots found above are handed to activeScreen for preview loading.
        GS60_Android_Main.game.activeScreen.loadPreview(frameId);
        GS60_Android_Main.game.activeScreen.loadPreview(tabId);
        GS60_Android_Main.game.activeScreen.loadPreview(buttonId);
        GS60_Android_Main.game.activeScreen.loadPreview(litButtonId);
    }

    /**
     * Forwards a key to eventQueue2 while it is showing, otherwise to the account panel while its
     * state is non-zero; with neither, the key is dropped.
     */
    @Override
    public final void onResult(int inputCode) {
        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            GS60_Android_Main.game.eventQueue2.forwardKey(inputCode);
        } else if (GS60_Android_Main.game.account.state != 0) {
            GS60_Android_Main.game.account.handleKeyEvent(inputCode);
        }
    }

    /**
     * Draws the panel contents and advances the start sequence. The order matters: the frames,
     * then the clipped wallpaper at alpha 10, the inner stroke, the icon, the reward and winnable
     * boxes, the difficulty frame, the font fitting, the cells with their animation, and finally
     * the labels. Alpha is reset to 255 and the clip cleared after each use so that later parts
     * draw normally.
     */
    public final void drawPanels() {
        int W;
        int H;
        int localScale = frameScale;

        // outer panel fill and stroke
        int tw = fillColorImage.width;
        int th = fillColorImage.height;
        GS60_Android_Main.game.drawStretched_(fillColorImage, panelX, panelY, panelWidth, panelHeight, tw, th,
                tw / 3, th / 3, 1, 8430750, localScale);

        tw = strokeColorImage.width;
        th = strokeColorImage.height;
        GS60_Android_Main.game.drawStretched_(strokeColorImage, panelX, panelY, panelWidth, panelHeight, tw, th,
                tw / 3, th / 3, 1, 7055492, localScale);

        // inner panel fill
        int left = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 29, 1000, panelX);
        int top = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 32, 1000, panelY);
        // The inner frame is 94.2% of panelWidth wide.
        W = panelWidth * 942 / 1000;
        H = com.explorestack.protobuf.a_2.h(panelWidth, 64, 1000, panelHeight);
        tw = fillColorImage.width;
        th = fillColorImage.height;
        GS60_Android_Main.game.drawStretched_(fillColorImage, left, top, W, H, tw, th,
                tw / 3, th / 3, 1, 14283760, localScale);

        // clip the wallpaper pattern to the inner frame
        int inner = (int) ((long) (fillColorImage.height * 9 / 90 << 14) * localScale >> 14) >> 14;
        GS60_Android_Main.game.graphics.setClip(left + inner, top + inner, W - inner * 2, H - inner * 2, 0);

        GS60_Android_Main.game.graphics.alpha = 10;

        tw = wallpaperPattern.width;
        th = wallpaperPattern.height;
        int tileStep;
        // Tiles are squares 10% of panelWidth wide, so a row holds ten; rows step down from panelY
        // while sy is below panelHeight + top, and the clip keeps them inside the inner frame.
        for (int sy = panelY; sy < panelHeight + top; sy = androidx.compose.ui.input.pointer.a_2.F(tileStep, 10, 100, sy)) {
            int sx = panelX;
            while (true) {
                tileStep = panelWidth;
                if (sx >= panelX + tileStep) {
                    break;
                }
                int tileSize = tileStep * 10 / 100;
                GS60_Android_Main.game.graphics.drawSpriteQuad(wallpaperPattern,
                        sx << 14,
                        sy << 14,
                        (tileSize + sx) << 14,
                        sy << 14,
                        sx << 14,
                        (tileSize + sy) << 14,
                        (tileSize + sx) << 14,
                        (tileSize + sy) << 14,
                        0, 0,
                        tw << 14,
                        th << 14,
                        5913129);
                sx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 10, 100, sx);
            }
        }

        GS60_Android_Main.game.graphics.alpha = 255;
        GS60_Android_Main.game.graphics.clearClip();

        // inner panel stroke
        tw = strokeColorImage.width;
        th = strokeColorImage.height;
        GS60_Android_Main.game.drawStretched_(strokeColorImage, left, top, W, H, tw, th,
                tw / 3, th / 3, 1, 16777215, localScale);

        // game icon
        int tx = panelX + ((panelWidth * 10) / 100);
        int ty = panelY + ((panelWidth * 10) / 100);
        // The icon is a square 38.1% of panelWidth, offset 10% from the panel's top-left; with
        // panelWidth 1000 it is 381 px at (panelX + 100, panelY + 100).
        W = (panelWidth * 381) / 1000;
        H = W;

        // drawGameBlock takes the game id, selectedIndex + 1.
        GS60_Android_Main.game.drawGameBlock(this.selectedIndex + 1, tx, ty, W, H, 0, 0, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 2);

        // upper text
        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 710, 1000, panelX);
        ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 101, 1000, panelY);

        GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);

        GS60_Android_Main.game.drawScaledText("Win and Earn", tx - (GS60_Android_Main.game.screenWidth) / 2, ty, (GS60_Android_Main.game.screenWidth), (panelWidth * 56) / 1000, 1);

        if (greenBoxes == null || !greenBoxes.loaded) {
            if (greenBoxes == null) {
                greenBoxes = new TiledTexture();
            }
            greenBoxes.loadFromPath("/m2__pregame_greenboxes.png");
        }

        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 557, 1000, panelX);
        ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 159, 1000, panelY);
        tw = greenBoxes.width;
        th = greenBoxes.height;
        GS60_Android_Main.game.drawStretched_(greenBoxes, tx, ty, (panelWidth * 307) / 1000, (panelWidth * 105) / 1000, tw, th,
                tw / 3, th / 3, 1, 16777215, localScale);

        H = MathUtil.Interpolator.interpolateFive(panelWidth, 105, 1000, 840, 1000);
        StringBuffer sortString = new StringBuffer(1024);

        // The reward text is coinWonPerGame with digit grouping, followed by dealer text 40.
        GS60_Android_Main.game.appendGrouped(sortString, GS60_Android_Main.game.coinWonPerGame);
        GS60_Android_Main.game.dealer.appendText(40, sortString);

        // The text is centred vertically in the reward box and inset by H/2 on each side, so its
        // width is the box width minus H.
        GS60_Android_Main.game.drawScaledText(sortString.toString(), tx + H / 2, (panelWidth * 105) / 1000 / 2 + ty - H / 2, (panelWidth * 307) / 1000 - H, H, 1);
        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 710, 1000, panelX);
        ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 293, 1000, panelY);
        GS60_Android_Main.game.drawScaledText("Winnable Deal", tx - (GS60_Android_Main.game.screenWidth) / 2, ty, (GS60_Android_Main.game.screenWidth), (panelWidth * 56) / 1000, 1);

        // "Winnable Deal" toggle area
        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 557, 1000, panelX);
        int bannerY = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 347, 1000, panelY);
        int bannerW = (panelWidth * 307) / 1000;
        int bannerH = (panelWidth * 105) / 1000;
        // The toggle's hit area registers 17503 with the same size as its green box, 30.7% × 10.5%
        // of panelWidth.
        GS60_Android_Main.game.drawImage(tx, bannerY, bannerW, bannerH, tx, bannerY, bannerW, bannerH,
                17503, 100, 0);
        tw = greenBoxes.width;
        th = greenBoxes.height;
        GS60_Android_Main.game.drawStretched_(greenBoxes, tx, bannerY, (panelWidth * 307) / 1000, (panelWidth * 105) / 1000, tw, th,
                tw / 3, th / 3, 1, 16777215, localScale);

        if (checkOff == null || !checkOff.loaded) {
            if (checkOff == null) {
                checkOff = new TiledTexture();
            }
            checkOff.loadFromPath("/m__pregame_check_off.png");
        }

        if (checkOn == null || !checkOn.loaded) {
            if (checkOn == null) {
                checkOn = new TiledTexture();
            }

            checkOn.loadFromPath("/m__pregame_check_on.png");
        }

        if (crownOff == null || !crownOff.loaded) {
            if (crownOff == null) {
                crownOff = new TiledTexture();
            }
            crownOff.loadFromPath("/m__pregame_crown_off.png");
        }

        if (crownOn == null || !crownOn.loaded) {
            if (crownOn == null) {
                crownOn = new TiledTexture();
            }

            crownOn.loadFromPath("/m__pregame_crown_on.png");
        }

        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 598, 1000, panelX);
        ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 369, 1000, panelY);

        // checkbox; source size is taken from the "on" image
        int onW = checkOn.width;
        int onH = checkOn.height;
        int checkSize = (panelWidth * 69) / 1000;

        GS60_Android_Main.game.graphics.drawSpriteQuad(!GS60_Android_Main.game.winnableDealEnabled ? checkOff : checkOn,
                tx << 14,
                ty << 14,
                (tx + checkSize) << 14,
                ty << 14,
                tx << 14,
                (checkSize + ty) << 14,
                (tx + checkSize) << 14,
                (checkSize + ty) << 14,
                0, 0,
                onW << 14,
                onH << 14,
                16777215);

        tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 705, 1000, panelX);
        int W2 = (panelWidth * 105) / 1000;
        int H2 = ((panelWidth * 97) / 1000);
        ty = androidx.compose.ui.input.pointer.a_2.F(H2, 5, 100, MathUtil.Interpolator.interpolateOffset(W2, H2, 2, bannerY));

        // crown, source size is taken from the "off" image
        int cw = crownOff.width;
        int ch = crownOff.height;

        // The crown is 9.7% of panelWidth high, and its width keeps crownOff's aspect; with
        // panelWidth 1000 and a 60×40 image it is 97 high and 145 wide.
        GS60_Android_Main.game.graphics.drawSpriteQuad(GS60_Android_Main.game.winnableDealEnabled ? crownOn : crownOff,
                tx << 14,
                ty << 14,
                (panelWidth * 97 / 1000 * cw / ch + tx) << 14,
                ty << 14,
                tx << 14,
                androidx.compose.ui.input.pointer.a_2.F(panelWidth, 97, 1000, ty) << 14,
                (panelWidth * 97 / 1000 * cw / ch + tx) << 14,
                androidx.compose.ui.input.pointer.a_2.F(panelWidth, 97, 1000, ty) << 14,
                0, 0,
                cw << 14,
                ch << 14,
                16777215);

        GS60_Android_Main.game.graphics.popMatrix();

        // frame around the difficulty picker
        int variantCount = GS60_Android_Main.game.gameVariantCounts[this.selectedIndex];
        int attempt = 0;
        // True for types with more than one variant; only then are the difficulty frame and the
        // style names used.
        boolean evenDiffCount = variantCount > 1;

        if (evenDiffCount) {
            tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 62, 1000, panelX);
            ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 471, 1000, panelY);

            W = (876 * panelWidth) / 1000;
            H = (469 * panelWidth) / 1000;
            tw = fillColorImage.width;
            th = fillColorImage.height;
            // The frame's fill is drawn at alpha 87, and its stroke at full alpha.
            GS60_Android_Main.game.graphics.alpha = 87;
            GS60_Android_Main.game.drawStretched_(fillColorImage, tx, ty, W, H, tw, th,
                    tw / 3, th / 3, 1, 16777215, localScale);

            GS60_Android_Main.game.graphics.alpha = 255;
            tw = strokeColorImage.width;
            th = strokeColorImage.height;
            GS60_Android_Main.game.drawStretched_(strokeColorImage, tx, ty, W, H, tw, th,
                    tw / 3, th / 3, 1, 16777215, localScale);

        }

        if (birdTalkPhone == null || !birdTalkPhone.loaded) {
            if (birdTalkPhone == null) {
                birdTalkPhone = new TiledTexture();
            }
            birdTalkPhone.loadFromPath("/m__pregame_birdtalk_phone.png");
        }

        // W is 85.3% of panelWidth, and H keeps the phone image's aspect at that width.
        W = ((panelWidth * 853) / 1000);
        H = ((birdTalkPhone.height * W) / birdTalkPhone.width);

        int diffCount = GS60_Android_Main.game.gameVariantCounts[this.selectedIndex];
        if (this.lastDiffHeight != W) {
            this.fitFontSize = 0;
        }
        this.lastDiffHeight = W;

        int measuredHeight;
        if (this.fitFontSize == 0) {
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);
            int height = GS60_Android_Main.game.screenHeight;
            int width = GS60_Android_Main.game.screenWidth;
            // The starting size is 41 (aspect up to about 1.4) or 47, scaled by panelHeight / 490;
            // a panel 980 high on a wide screen starts at 82. Text may fill 90% of H.
            int fontSize = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 41 : 47) * this.panelHeight / 490;
            int maxTextHeight = (H * 90) / 100;
            // fitFontSize starts at the screen height and drops to the smallest size any variant
            // needs; with no variants it keeps the screen height.
            this.fitFontSize = height;
            int variantIndex = 0;
            measuredHeight = 0;
            int low = 0;

            // binary-search the largest font size at which every style text fits the phone bubble
            while (variantIndex < diffCount) {
                String text = evenDiffCount ? settingNames[variantIndex] : "This game type does not have any alternate play styles.";
                int high = fontSize;
                // Up to eight probes per variant: a size that fits sets low, one that does not
                // sets high, and the next probe is their midpoint. Starting at 82 and too tall, it
                // tries 41; if that fits, it tries 61, and so on.
                for (; attempt < 8; attempt++) {
                    measuredHeight = GS60_Android_Main.game.measureScaledText(false, text,
                            0, 0, (W * 760) / 1024, GS60_Android_Main.game.screenHeight,
                            0, 0, 1, fontSize);
                    // A size is accepted when the first probe fits or a later probe fills the
                    // limit exactly; either way the text must break into fewer than three lines.
                    if ((attempt == 0 && measuredHeight <= maxTextHeight || measuredHeight == maxTextHeight)
                            && GS60_Android_Main.game.lineBreakCount < 3) {
                        break;
                    }
                    if (measuredHeight <= maxTextHeight && GS60_Android_Main.game.lineBreakCount < 3) {
                        low = fontSize;
                    } else {
                        high = fontSize;
                    }
                    fontSize = (high + low) / 2;
                }
                if (fontSize < this.fitFontSize) {
                    this.fitFontSize = fontSize;
                }
                variantIndex++;
                // The next variant starts from this variant's last upper bound; for a variant that
                // fit at once, that is the starting size.
                fontSize = high;
                attempt = 0;
                low = 0;
            }
        } else {
            // With a cached size no measuring happens, and the label position uses 0 as the
            // measured height.
            measuredHeight = 0;
        }

        ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 514, 1000, panelY);
        GS60_Android_Main.game.drawScaledText("Pick your difficulty:", panelX, ty, (panelWidth), (panelWidth * 56) / 1000, 1);
        int rowY = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 620, 1000, panelY);
        // The cells are 16% of panelWidth wide with 5.2% gaps, centred in the panel. Example:
        // panelWidth 1000 and three cells gives (1000 − 480 − 104) / 2 = 208, so the cells start
        // at 208, 420 and 632.
        int cellX = (panelWidth - panelWidth * 160 / 1000 * diffCount
                - panelWidth * 52 / 1000 * (diffCount - 1)) / 2 + panelX;
        // While the cells animate in states 1 and 2, maxFps is capped at 16.
        if (this.startSeqState == 1 || this.startSeqState == 2) {
            if (16 < GS60_Android_Main.game.maxFps) {
                GS60_Android_Main.game.maxFps = 16;
            }
        }
        for (int difficultyIndex = 0; difficultyIndex < diffCount; ++difficultyIndex) {
            int imageIndex;

            short selected = this.selectedIndex;
            // the first game type shows its 3rd and 4th difficulties swapped
            if (selected == 0) {
                // cellStates stores the image index, so after this swap a tap on cell 2 records
                // image 3; the sequence step below undoes the swap to find the cell position.
                switch (difficultyIndex) {
                    default:
                        imageIndex = difficultyIndex;
                        break;
                    case 2:
                        imageIndex = 3;
                        break;
                    case 3:
                        imageIndex = 2;
                        break;
                }
            } else {
                imageIndex = difficultyIndex;
            }
            int flashAlpha;
            int scale = 16384;
            // scale/alpha animation: staggered intro (state 1), then a pulse on the chosen cell (state 2)
            int time = this.startSeqTime;
            if (time >= 0) {
                int state = this.startSeqState;
                int phase;
                int amplitude;
                boolean fullFlash;
                int duration;
                // In state 2 the chosen cell pulses every 500 ms with amplitude 3276 (0.2 of
                // 16384), and once startSeqTime passes 250 its lit frame is overlaid at full
                // alpha; other cells stay at scale 1.0.
                if (state == 2) {
                    if (GS60_Android_Main.game.cellStates[selected] == imageIndex) {
                        phase = time % 500;
                        amplitude = 3276;
                        fullFlash = time > 250;
                        duration = 500;
                    } else {
                        amplitude = 16384;
                        phase = 0;
                        duration = 1;
                        fullFlash = false;
                    }
                } else {
                    if (state == 1) {
                        // In state 1 each cell animates in its own 500 ms window starting 375 ms
                        // after the previous cell's: cell 2 animates from 750 to 1250 ms, with
                        // amplitude 1638.
                        int start = difficultyIndex * 375;
                        if (time >= start && time < start + 500) {
                            phase = time - start;
                        } else {
                            phase = 0;
                        }
                        amplitude = 1638;
                        duration = 500;
                    } else {
                        amplitude = 16384;
                        phase = 0;
                        duration = 1;
                    }
                    fullFlash = false;
                }
                // Outside its window phase is 0, so the cell draws at scale 16384 (1.0) without a
                // flash.
                if (phase > 0) {
                    scale = GS60_Android_Main.game.scaleFactor(phase, duration, amplitude);
                    int half = duration / 2;
                    int delta = MathUtil.Interpolator.interpolateDelta(phase, half, 255, half);
                    if (delta < 0) {
                        delta = -delta;
                    }
                    flashAlpha = 255 - delta;
                } else {
                    flashAlpha = 0;
                }
                if (fullFlash) {
                    flashAlpha = 255;
                }
            } else {
                scale = 16384;
                flashAlpha = 0;
            }

            int cellW = (this.panelWidth * 160) / 1000;
            int cellH = (this.panelWidth * 173) / 1000;
            // Each cell's hit area registers 17504 + image index, which onStep turns back into the
            // stored choice.
            GS60_Android_Main.game.drawImage(cellX, rowY, cellW, cellH, cellX, rowY, cellW, cellH, imageIndex + 17504, 200, 0);

            // In state 3 the chosen cell draws the left (lit) frame from its image, and all other
            // cells the right one.
            boolean flg_00 = this.startSeqState == 3 && GS60_Android_Main.game.cellStates[this.selectedIndex] == imageIndex;
            // each image holds two frames side by side: lit (left) and normal (right)
            int halfWidth = difficultyImages[imageIndex].width / 2;
            int imageHeight = difficultyImages[imageIndex].height;
            // The scale pivots on the cell's centre, so the pulse grows the cell in place.
            GS60_Android_Main.game.graphics.applyTransform(scale, scale,
                    (this.panelWidth * 160 / 1000 / 2 + cellX) << 14,
                    (this.panelWidth * 173 / 1000 / 2 + rowY) << 14,
                    0);
            GS60_Android_Main.game.graphics.drawSpriteQuad(difficultyImages[imageIndex],
                    cellX << 14,
                    rowY << 14,
                    androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 160, 1000, cellX) << 14,
                    rowY << 14,
                    cellX << 14,
                    androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 173, 1000, rowY) << 14,
                    androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 160, 1000, cellX) << 14,
                    androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 173, 1000, rowY) << 14,
                    (flg_00 ? 0 : halfWidth) << 14, 0,
                    halfWidth << 14,
                    imageHeight << 14,
                    16777215);

            // The flash draws the lit frame over the normal one at flashAlpha, then restores full
            // alpha.
            if (flashAlpha > 0) {
                GS60_Android_Main.game.graphics.alpha = flashAlpha;
                GS60_Android_Main.game.graphics.drawSpriteQuad(difficultyImages[imageIndex],
                        cellX << 14,
                        rowY << 14,
                        androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 160, 1000, cellX) << 14,
                        rowY << 14,
                        cellX << 14,
                        androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 173, 1000, rowY) << 14,
                        androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 160, 1000, cellX) << 14,
                        androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 173, 1000, rowY) << 14,
                        0, 0,
                        halfWidth << 14,
                        imageHeight << 14,
                        16777215);
                GS60_Android_Main.game.graphics.alpha = 255;
            }
            GS60_Android_Main.game.graphics.popMatrix();
            // "new" tag on the 4th difficulty of the first game type
            if (this.selectedIndex == 0 && imageIndex == 3 && !GS60_Android_Main.game.hasMaintData) {
                int tagSize = MathUtil.Interpolator.interpolateFive(this.panelWidth, 160, 1000, 56, 100);
                GS60_Android_Main.game.drawNewTag(com.explorestack.protobuf.a_2.h(tagSize, 25, 100, cellX),
                        com.explorestack.protobuf.a_2.h(tagSize, 38, 100, rowY), tagSize);
            }
            // The cell pitch is 21.2% of panelWidth, the cell width plus the gap.
            cellX += (this.panelWidth * 52) / 1000 + (this.panelWidth * 160) / 1000;
            GS60_Android_Main.game.graphics.popMatrix();
        }
        int seqState = this.startSeqState;
        // Runs after the cells are drawn, so each frame is drawn with the previous time. For the
        // first type the chosen image index is mapped back to its cell position, and if that is
        // the last cell, state 1 waits 125 ms longer before state 2. State 2 becomes state 3 after
        // 1000 ms; in state 3 the time keeps growing, and onStop starts the Start pulse at 1000.
        if (seqState > 0) {
            short selected = this.selectedIndex;
            int current = GS60_Android_Main.game.cellStates[selected];
            if (selected == 0) {
                if (current == 3) {
                    current = 2;
                } else if (current == 2) {
                    current = 3;
                }
            }
            int lastIndex = GS60_Android_Main.game.gameVariantCounts[selected] - 1;
            int extraDelay = current == lastIndex ? 125 : 0;
            int elapsed = this.startSeqTime + GS60_Android_Main.game.elapsed2;
            this.startSeqTime = elapsed;
            if (seqState == 1) {
                if (elapsed >= androidx.media3.common.a_2.h(lastIndex, 375, 500, extraDelay)) {
                    this.startSeqState = 2;
                    this.startSeqTime = 0;
                }
            } else if (seqState == 2 && elapsed >= 1000) {
                this.startSeqState = 3;
                this.startSeqTime = 0;
            }
        }

        // The label row repeats the cell row's layout so that each label centres under a cell.
        int labelRowY = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 620, 1000, panelY);
        int anchorMid = panelWidth * 173 / 1000 / 2 + labelRowY;
        int fontSize = this.fitFontSize;
        int textCenterY = fontSize / 2 + anchorMid;
        int cellWidth = panelWidth * 160 / 1000;
        int firstCellX = (panelWidth - cellWidth * diffCount - panelWidth * 52 / 1000 * (diffCount - 1)) / 2 + panelX;
        int labelX = cellWidth / 2 + firstCellX;
        if (fontSize > (GS60_Android_Main.game.nextMoveDelay * 85) / 100) {
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);
        } else if (fontSize > (GS60_Android_Main.game.homeCell * 85) / 100) {
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);
        } else {
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);
        }
        // labelY depends on H and on measuredHeight, which is 0 when the cached font size was
        // reused.
        int labelY = MathUtil.Interpolator.interpolateOffset(H, measuredHeight, 2, textCenterY);
        int labelWidth = (W * 760) / 1024;
        // Three labels, Easy, Normal and Hard, are drawn at the first three cell centres one pitch
        // apart, whatever diffCount is; each text box is W × 760/1024 wide.
        GS60_Android_Main.game.measureScaledText(true, "Easy",
                labelX, labelY, labelWidth, GS60_Android_Main.game.screenHeight,
                0, 0, 1, this.fitFontSize);
        labelX = (this.panelWidth * 52) / 1000 + (this.panelWidth * 160) / 1000 + labelX;
        GS60_Android_Main.game.measureScaledText(true,
                "Normal", labelX,
                labelY, labelWidth, GS60_Android_Main.game.screenHeight,
                0, 0, 1, this.fitFontSize);
        labelX = (this.panelWidth * 52) / 1000 + (this.panelWidth * 160) / 1000 + labelX;
        GS60_Android_Main.game.measureScaledText(true, "Hard",
                labelX, labelY, labelWidth, GS60_Android_Main.game.screenHeight,
                0, 0, 1, this.fitFontSize);
    }

    // высота кнопки «Start» по ориентации и пропорциям экрана
    private static int actionButtonHeight() {
        int width = GS60_Android_Main.game.screenWidth;
        int height = GS60_Android_Main.game.screenHeight;
        int aspect = height > width ? (height << 14) / width : (width << 14) / height;
        return width > height
                ? androidx.media3.common.a_2.E(height, aspect <= 22937 ? 55 : 70, 164, 100000)
                : androidx.media3.common.a_2.E(width, aspect <= 22937 ? 70 : 94, 164, 100000);
    }

    /**
     * Chooses and starts a deal for game type selected. forceSelect stores the deal in
     * currentBoard.moveTotal instead of dispatching it; silent skips the launch sound. The deal is
     * 0 or a non-zero number: 0 dispatches action 201 + index, any other deal dispatches 301 +
     * index with the number in actionRouter.variant.
     */
    public final void selectType(boolean forceSelect, boolean silent, short selected) {
        this.selectedIndex = selected;
        boolean isUnlocked = GS60_Android_Main.game.unlocked[selected];
        if (!silent) {
            GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.launchSound, 1);
        }

        // Sums wasteIndex over the 23 piles whose dragSuit equals the game id; a sum of 0 means
        // none of the type's piles has counted a deal.
        int nextDealNumber = 0;
        for (int i = 0; i < 23; i++) {
            SolverState pile = GS60_Android_Main.game.piles[i];
            if (pile.dragSuit == this.selectedIndex + 1) {
                nextDealNumber += pile.wasteIndex;
            }
        }

        int winnableDealIndex = -1;
        // When baseHeight is 1 and the type has no counted deals and is neither unlocked nor
        // forced, the deal comes from popFromSlot for the type id and chosen difficulty, or else
        // from the fixed number below.
        if (GS60_Android_Main.game.baseHeight == 1
                && nextDealNumber == 0
                && !isUnlocked
                && !forceSelect) {
            winnableDealIndex = GS60_Android_Main.game.popFromSlot(this.selectedIndex + 1,
                    GS60_Android_Main.game.cellStates[this.selectedIndex]);
            // Each case passes a fixed deal number on unchanged. Type 0 reads getValue(32) and
            // uses its own fixed number when that returns −99. Types above 15 keep −1 and fall
            // through to the normal path.
            if (winnableDealIndex == -1) {
                // fallback deal per game type
                switch (this.selectedIndex) {
                    case 1:
                        winnableDealIndex = 638049;
                        break;
                    case 2:
                        winnableDealIndex = 4929;
                        break;
                    case 3:
                        winnableDealIndex = 933803;
                        break;
                    case 4:
                        winnableDealIndex = 180823;
                        break;
                    case 5:
                        winnableDealIndex = 800845;
                        break;
                    case 6:
                        winnableDealIndex = 656048;
                        break;
                    case 7:
                        winnableDealIndex = 641120;
                        break;
                    case 8:
                        winnableDealIndex = 324126;
                        break;
                    case 9:
                        winnableDealIndex = 796800;
                        break;
                    case 10:
                        winnableDealIndex = 934654;
                        break;
                    case 11:
                        winnableDealIndex = 18007;
                        break;
                    case 12:
                        winnableDealIndex = 768559;
                        break;
                    case 13:
                        winnableDealIndex = 273032;
                        break;
                    case 14:
                        winnableDealIndex = 176138;
                        break;
                    case 15:
                        winnableDealIndex = 401311;
                        break;
                    case 0:
                        winnableDealIndex = GS60_Android_Main.game.getValue(32);
                        if (winnableDealIndex == -99) {
                            winnableDealIndex = 195045;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        boolean skipPopById = false;
        // skipNextSelect is consumed once. It reuses currentBoard.moveTotal as the deal, and
        // cardHeight2 is incremented here rather than reset.
        if (this.skipNextSelect) {
            this.skipNextSelect = false;
            winnableDealIndex = GS60_Android_Main.game.currentBoard.moveTotal;
            GS60_Android_Main.game.cardHeight2++;
        } else {
            // Normal path: with winnable deals off the deal is 0; with them on, popFromSlot
            // supplies it, and if it has none the deal is 0 and pendingTutorial is set.
            if (winnableDealIndex == -1) {
                if (!GS60_Android_Main.game.winnableDealEnabled) {
                    skipPopById = false;
                    winnableDealIndex = 0;
                } else {
                    skipPopById = false;
                    winnableDealIndex = GS60_Android_Main.game.popFromSlot(this.selectedIndex + 1,
                            GS60_Android_Main.game.cellStates[this.selectedIndex]);
                    if (winnableDealIndex == -1) {
                        winnableDealIndex = 0;
                        skipPopById = true;
                    }
                }
            }
            // Only a new deal counts in lastSeen and resets cardHeight2; a reused deal increments
            // cardHeight2 instead.
            GS60_Android_Main.game.lastSeen++;
            GS60_Android_Main.game.cardHeight2 = 0;
        }

        // For unlocked or forced types, the pile at the first matching index plus rTable[index]
        // gets its moves reset and its wasteIndex raised by one, and the sticker counters are
        // cleared. This runs after the check above, so it does not affect this call's choice.
        if (isUnlocked || forceSelect) {
            int selectedId = this.selectedIndex + 1;
            // найти индекс первой ленты установленной колоды
            int i = 0;
            while (i < 23 && GS60_Android_Main.game.piles[i].dragSuit != selectedId) {
                i++;
            }
            int index = i + GS60_Android_Main.game.rTable[this.selectedIndex];
            GS60_Android_Main.game.piles[index].moves = 0;
            GS60_Android_Main.game.piles[index].wasteIndex += 1;
            StickerManager stickers = GS60_Android_Main.game.achievements3;
            stickers.gridCounts[0] = 0;
            stickers.gridCounts[selectedId] = 0;
            stickers.queuedCount = 0;
            stickers.counts[0] = 0;
            stickers.counts[1] = 0;
            stickers.counts[2] = 0;
        }

        if (forceSelect) {
            GS60_Android_Main.game.currentBoard.moveTotal = winnableDealIndex;
        } else if (winnableDealIndex == 0) {
            GS60_Android_Main.game.actionRouter.variant = (0);
            GS60_Android_Main.game.actionRouter.dispatch(this.selectedIndex + 201);
        } else {
            GS60_Android_Main.game.actionRouter.variant = winnableDealIndex;
            GS60_Android_Main.game.actionRouter.dispatch(this.selectedIndex + 301);
        }
        if (skipPopById) {
            pendingTutorial = true;
        }
        // loaded and firstTouch end cleared; onStop's auto-start branch runs only while loaded is
        // set.
        GS60_Android_Main.game.sendWinnableRequest();

        GS60_Android_Main.game.loaded = false;
        GS60_Android_Main.game.firstTouch = false;
    }

    /**
     * Releases the tiles of each texture field this screen holds; the objects stay allocated.
     * onAction reloads the frame, tab, selection and difficulty images, and the draw code reloads
     * the rest when their loaded flag is false.
     */
    public final void recycleImages() {
        if (popupsFrame != null) {
            popupsFrame.releaseTiles();
        }
        if (actionBtn != null) {
            actionBtn.releaseTiles();
        }

        if (tabSelected != null) {
            tabSelected.releaseTiles();
        }
        if (tabButton != null) {
            tabButton.releaseTiles();
        }
        if (tabDimmed != null) {
            tabDimmed.releaseTiles();
        }
        if (selectionButton != null) {
            selectionButton.releaseTiles();
        }
        if (selectionLit != null) {
            selectionLit.releaseTiles();
        }
        if (titleFrame != null) {
            titleFrame.releaseTiles();
        }
        if (noTitleFrame != null) {
            noTitleFrame.releaseTiles();
        }
        if (infoButton != null) {
            infoButton.releaseTiles();
        }
        if (mainFrame != null) {
            mainFrame.releaseTiles();
        }

        if (pregameActionButton != null) {
            pregameActionButton.releaseTiles();
        }

        if (homeRulesButton != null) {
            homeRulesButton.releaseTiles();
        }
        if (homeTutorialButton != null) {
            homeTutorialButton.releaseTiles();
        }

        if (pregameActionButton != null) {
            pregameActionButton.releaseTiles();
        }
        // Four difficulty image slots and five tab frames, matching the array sizes.
        for (int i = 0; i < 4; ++i) {
            if (difficultyImages[i] != null) {
                difficultyImages[i].releaseTiles();
            }
        }
        for (int i = 0; i < 5; ++i) {
            if (tabFrames[i] != null) {
                tabFrames[i].releaseTiles();
            }
        }

        if (fillColorImage != null) {
            fillColorImage.releaseTiles();
        }
        if (strokeColorImage != null) {
            strokeColorImage.releaseTiles();
        }
        if (wallpaperPattern != null) {
            wallpaperPattern.releaseTiles();
        }

        if (greenBoxes != null) {
            greenBoxes.releaseTiles();
        }
        if (checkOff != null) {
            checkOff.releaseTiles();
        }
        if (checkOn != null) {
            checkOn.releaseTiles();
        }
        if (birdTalkPhone != null) {
            birdTalkPhone.releaseTiles();
        }
        if (crownOff != null) {
            crownOff.releaseTiles();
        }
        if (crownOn != null) {
            crownOn.releaseTiles();
        }
    }

}
