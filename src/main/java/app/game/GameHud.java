/*
 * Runs the in-game screen of a card game. Each frame, onStop advances the game clock and draws the
 * board HUD, the out-of-moves dialog and the inactivity commercial break, plus the end-of-round
 * summary once a round is over. Input arrives on three paths that share the same flags: onResult
 * for touches on the board, onError for keys and key-like buttons, and onStep for button commands.
 * onStop re-arms commandArmed each frame, so onStep takes one command per frame. processRound
 * settles a won round's coins, experience and stats, and drawSummary then animates those numbers.
 * Textures and animation slots are created lazily while drawing and in loadLayout, freed by
 * releaseAll, and almost all shared state lives on the global game object.
 */
package app.game;

import app.player.GeneralUtil;

import android.os.SystemClock;

import ads.runner.MixedEventHandler;
import app.game.MathUtil.Interpolator;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import util.IntMath;
import app.game.Container.SlotList;

import java.util.UUID;

/**
 * GameHud objects are also held by the game as its rules and boardScreen fields. drawFrame reads
 * sizes such as difficultyLevel and baseY through g.rules rather than through this, so the public
 * fields below serve as shared layout and state values.
 */
public final class GameHud extends InactiveAdBase {
    public TiledTexture confettiImage;
    public int highlightIndex;          // bit mask of the confetti slots already started
    /**
     * Commercial-break state: 0 for none, 1 while onStop counts the break overlay down, and 2 once
     * the interstitial has been requested. Any nonzero value stops the game clock in onStop and
     * makes onError and onResult return early. reset() and onAction put it back to 0.
     */
    public int breakState;
    /**
     * Coins for the finished round, set by processRound. It holds coinWonPerGame plus, when
     * bonusDisabled is set, the daily part (slideOffset) and the friend part (frameCount2).
     * drawSummary counts it up, and subtracts both parts again to show the plain win amount.
     */
    public int bonusAmount;
    public int columnCount;
    public int boxSize;
    public int iconSize;
    public int endX;
    public boolean confirmPending;
    /**
     * Fade clock for the HUD buttons and the score box: drawButton and drawFrame fade them over
     * the first 500 ms of it. resetBest parks it at 999999 so the fade reads as finished.
     * resetTimers and the idle check in drawFrame restart it from 0.
     */
    public int bestTimeMs;
    public boolean isEnabled;
    /**
     * Clock of the 700 ms score-box flash in drawFrame, used only while flashing and ended are
     * both set. Once it passes 700, drawFrame clears flashing.
     */
    public int bestScoreMs;
    public boolean dragging;
    /**
     * onResult resets this to 0 on every touch. drawFrame treats a value above 10000 while ended
     * is still false as idleness: it sets ended, which brings the HUD buttons back.
     */
    public int idleTime;
    public boolean animating;
    /**
     * Sets the fade direction of drawButton and the score box. True fades them in with bestTimeMs;
     * false fades them out and leaves alpha at 0 from 500 ms on.
     */
    public boolean ended;
    public TiledTexture buttonImage;
    public boolean acceptingInput;
    /**
     * Daily-bonus part of bonusAmount. processRound computes it as (lockCount + 1) times
     * drBonusPct percent of the win coins. It is shown in the summary's Bonus column and on bonus
     * page 2.
     */
    public int slideOffset;
    public boolean flashing;
    public int bestWidth;
    public boolean dialogDismissed;
    public int difficultyLevel;
    public boolean choiceMade;
    public int panelTop;
    public int frameCounter;
    public boolean blocked;
    public int frameCount;
    public boolean active;
    public int startUptime;
    public int marginX;
    public int marginY;
    public int baseX;
    public int baseY;
    /**
     * Start time of the summary animation in drawSummary. -1 stops drawSummary from drawing. 0
     * marks the first frame, which sends the round analytics event and then stores the uptime
     * here, so later frames measure sinceStart from it.
     */
    public int hintIndex;
    public int dragStartX;
    public int dragStartY;
    public int lastSize;
    public int lastViewport;
    public int cardCount;
    public int lastKey;
    /**
     * Text for bonus page 1 of the summary. processRound builds it with dealer.appendCard from the
     * first pile entry matching the game id and variant, as one card or as two joined by " - ".
     */
    public String description;
    public boolean flagSet;
    /**
     * Wall-clock start of the commercial-break overlay; 0 means the break has not started. onStop
     * measures the 500 ms fade and the 2 s wait from it, and reset() and onAction clear it.
     */
    public long animStartTime;
    public boolean spawnPending;
    /**
     * Stays 1 until the doubled reward is granted, and drawSummary shows the X2 Reward button only
     * while it is 1. Once bonusStartTime is set, drawSummary counts (bonusMultiplier - 1) times
     * bonusAmount up on top of the total.
     */
    public int bonusMultiplier;
    public boolean confirmDialogActive;
    /**
     * Emitter ids for the five confetti slots started by loadConfetti, indexed by slot. releaseAll
     * looks them up again to release the particles whose bits are set in highlightIndex.
     */
    public int[] cardBuffer = new int[5];
    public int bannerWidth;
    public int lastStateId;
    public boolean doubleTapPending;
    /**
     * Set by startNewGame and on every seventh onAction(1) call. onLoad may switch on colour-blind
     * mode only while it is set.
     */
    public boolean canSpawn;
    public TiledTexture boxImage;
    /**
     * showMenu sets this the first time a pile is handled. While set, onLoad skips the
     * colour-blind switch, onError sends keys through the queued-event path, and onResult clears
     * it on a release.
     */
    public boolean actionQueued;
    public TiledTexture decorImage;
    public boolean finished;
    public TiledTexture frameImage;
    /**
     * onResult sets this while the account overlay or the board state takes the touches; the next
     * release (touch type 2) only clears it. In onError it keeps back (2) from being remapped and
     * skips all game-key handling.
     */
    public boolean blockedByMenu;
    public TiledTexture borderImage;
    public boolean helpRequested;
    public TiledTexture badgeImage;
    public boolean winFlash;
    public TiledTexture actionButtonImage;
    public boolean paused;
    public TiledTexture helpButton;
    public boolean stateChanged;
    public TiledTexture backButton;
    public int pauseTimestamp;
    public TiledTexture hintButton;
    public int hintTimestamp;
    public TiledTexture downButton;
    public boolean isVisible;
    public TiledTexture hudMenu;
    public boolean compactLayout;
    public TiledTexture cardBackImage;
    /**
     * Animation slots created by loadLayout. fadeAnim is the menu, play or pause button
     * (drawButton 1), shakeAnim the undo button (4), boxAnim the themes button (6), animator the
     * scores button (7) and pulseAnim the score box. releaseAll releases all five.
     */
    public RenderSlot fadeAnim;
    public TiledTexture panelImage;
    public RenderSlot shakeAnim;
    public TiledTexture iconImage;
    public RenderSlot pulseAnim;
    public TiledTexture arrowImage;
    public RenderSlot boxAnim;
    public TiledTexture starImage;
    public RenderSlot slideAnim;
    public TiledTexture overlayImage;
    public int bonusTime;
    /**
     * Uptime at which the doubled reward was granted. While it is 0, as processRound leaves it,
     * drawSummary runs its own count-up between 500 and 2000 ms instead.
     */
    public int bonusStartTime;
    /**
     * Friend-bonus part of bonusAmount: rewardLevel times coinsPerFriend. processRound sets it
     * only when bonusDisabled is set and rewardLevel is above 0.
     */
    public int frameCount2;
    public TiledTexture layerP;
    public TiledTexture layerQ;
    public TiledTexture decorImage31;
    public TiledTexture boardView;
	public TiledTexture button;
	public TiledTexture button1;
	public TiledTexture button2;
	public TiledTexture shadowLayer;
	public TiledTexture highlightLayer;
	public TiledTexture overlayLayer;
	/**
	 * True once loadLayout has loaded sheet 17 and created the five animation slots. releaseAll
	 * unloads them and clears it, so the next loadLayout builds them again, possibly from the
	 * joker sheet.
	 */
	public boolean bonusShown;
	public RenderSlot animator;
	public TiledTexture buttonSize;
    public int lastScreenWidth;
    public int selectedIndex;
    /**
     * Uptime when the out-of-moves dialog was first drawn. The dialog's 500 ms delay and zoom are
     * measured from here, and dismissOverlay clears it.
     */
    public int outOfMovesStart;
    /**
     * While this is set, onStop clears the tutorial queue and draws the out-of-moves dialog every
     * frame.
     */
    public boolean outOfMoves;
    public int idleTimer;
    public boolean dialogOpen;
    public int totalFrameTime;
    public boolean winPending;
    public int playTime;
    public boolean wasInMenu;
    /**
     * Idle-tracking handshake in onStop. idleRequested starts tracking, with idleTimer from 0,
     * when no overlay is active. While tracking, idleResetRequested calls resetTimers each frame.
     * idleTimer grows by elapsed2 every frame.
     */
    public boolean idleTracking;
    public int frameScale;
    public boolean idleRequested;
    public int frameWidth;
    public boolean idleResetRequested;
    public int frameHeight;
    /**
     * Milliseconds of win celebration left. onStop counts it down by elapsed2 only while the board
     * has no pendingAnimation, then shows the board state.
     */
    public int winCountdown;
    public boolean winCelebrating;
    /**
     * History revision last written by the autosave at the end of onStop; a different revision
     * triggers saveGameSlot.
     */
    public int savedRevision;
    public boolean saveRequested;
    public int lastFrameTime;
    public int boardOriginX;
    public int boardOriginY;
    public int boardOffsetX;
    public int boardOffsetY;
    /**
     * Packed screen size (width << 16 plus height) and board key (boardWidth << 16 plus boardX)
     * from the last change. A change while overlayActive sends handleTap(2) to the board.
     */
    public int lastScreenKey;
    public int lastBoardKey;
    public boolean undoMode;
    public boolean toolbarShown;
    public boolean promoPending;
    /**
     * Uptime of the first onStop frame. The promo check waits 10 s after it, and drawScene
     * receives the time elapsed since it.
     */
    public int firstFrameTime;
    public boolean suspended;
    public TiledTexture panelTexture;
    public boolean adScreenOpen;
    public TiledTexture frameTexture;
    public TiledTexture headerTexture;
    public boolean resultsSuppressed;
    public TiledTexture iconTexture;
    public boolean cardMoving;
    public TiledTexture badgeTexture;
    public TiledTexture shadowTexture;
    /**
     * Uptimes of pending delayed actions. 500 ms after screenChangeTime, onStop switches to
     * activeScreen; 500 ms after achievementsTime, it polls the leaderboard queries. Either one
     * being nonzero also stops the game clock.
     */
    public int screenChangeTime;
    public TiledTexture glowTexture;
    public int achievementsTime;
    public TiledTexture titleTexture;
    /**
     * Orientation seen last frame (width below height). When it changes, onStop calls flushPending
     * on a started board that has no queued events and is outside the menu.
     */
    public boolean portrait;
    public TiledTexture decor31Texture;
    public TiledTexture decor33Texture;
    public TiledTexture decor34Texture;
    public RenderSlot renderSlot;
    public TiledTexture fillTexture;
    public TiledTexture strokeTexture;
    public TiledTexture button1Texture;
    public TiledTexture button2Texture;
    public TiledTexture boostBadge;
    public boolean needsReset;
    public int lastUptime;
    public boolean popupOpen;
    public boolean bonusReady;
    public boolean inputSuspended;
    public TiledTexture popupImage;
    public boolean hintShown;
    public TiledTexture bannerImage;
    public boolean menuShown;
    public int scoreSnapshot;
    /**
     * Guards processRound so its settling runs once; processRound sets it after its first pass.
     */
    public boolean animating2;
    public TiledTexture coinImage;
    public TiledTexture hudBackground;
    public TiledTexture undoImage;
  /**
   * Sets what the score box shows: the score (text layer 2 visible) when true, the elapsed time
   * (layer 3) when false.
   */
  public boolean acceptInput;
  /** One command a frame reaches onStep's game handling: onStop arms it, the command clears it. */
  public boolean commandArmed;
  /**
   * Vertical position of the HUD button row. drawFrame writes it each frame and reads it back as
   * the score box's top.
   */
  public int cellCount;
  public boolean visible;
  public TiledTexture layerImage;
  public TiledTexture replayButton;
  public TiledTexture bonusButton;
  public TiledTexture detailsButton;
  /**
   * Sizes from loadLayout. baseIconSize is the button size scaled by the art's Height over its
   * Icon height; scoreboxSize copies it, and bonusSize is Item_Margins value 2 at that scale.
   */
  public int baseIconSize;
    public int bonusSize;
    public int scoreboxSize;
    /**
     * Joker layout flag. While it is set, loadLayout loads the joker HUD sheet, and drawFrame uses
     * box 51007 for button 7 on a JokerSolitaire board.
     */
    public boolean dragging2;
    public TiledTexture iconImg;
    public TiledTexture bonusImg;
    public TiledTexture animateImg;
    public int timerStart;
    /**
     * Double-tap state for onStep: a command within 600 ms of tapTime while tapPending is set
     * counts as a second tap. onStep clears tapPending on 1080 and when it dismisses the
     * out-of-moves dialog.
     */
    public int tapTime;
    public boolean tapPending;
    /**
     * Panel toggled by command 51006. The first toggle starts panelDistance at 200 and
     * panelPosition at 0, later toggles set panelDistance to 0, and each toggle flips
     * panelExpanded.
     */
    public int panelPosition;
    public boolean confirmShown;
    public int panelDistance;
    public boolean panelShown;
    public boolean panelExpanded;
    public boolean panelVisible;
    public boolean panelClosing;
    public boolean panelOpening;
    public int panelHeight;
    public boolean bannerShown;
    /**
     * Any nonzero value makes onStep ignore every command.
     */
    public int busyState;
    /**
     * onStep sets this when it opens the in-game menu. From then on onStep hands commands to the
     * menu, and onStop updates inGameMenu each frame.
     */
    public boolean menuOpen;
    /** Friend entries counted since the friend data was last loaded (StickerManager clears it). */
    public int count;
    public boolean autoPlayRequested;
    public boolean optionsPending;
    /**
     * Uptime of the options (51002) request. While optionsPending is set, onStep drops every
     * command without looking at it.
     */
    public int optionsRequestTime;
    /**
     * A nonzero openDelay keeps 51003 from opening help page 4.
     */
    public int openDelay;
    public TiledTexture cardImage;
    public TiledTexture layerW;
    public TiledTexture layerX;
    public TiledTexture layerY;

    /**
     * setPosition runs before dispatch, so the router handles code 40 with the game already at
     * position 4 with 300.
     */
    public static void startIntro() {
        GS60_Android_Main.game.setPosition(4, 300, 0);
        GS60_Android_Main.game.actionRouter.dispatch(40);
    }

    /**
     * Draws the bonus banner for an unsolved board, based on elapsedTicks. From 500 to 2500 it
     * shows the Difficulty Bonus (scoreBase), falling back to the Unchecked Bonus (bonusBase) when
     * scoreBase is 0. From 3000 to 5000 it shows the Unchecked Bonus, but only when both values
     * are nonzero. A solved board calls timeBonusValue and draws nothing.
     */
    public static void drawBonusText() {
        GameBoard spider = GS60_Android_Main.game.currentBoard;
        int bonus = spider.elapsedTicks;

        // Determine which bonus text to show based on bonus status
        boolean showDifficultyBonus = false;
        boolean showUncheckedBonus = false;
        int timeElapsed = 0;
        if (spider.solved) {
            spider.timeBonusValue();
        } else if (bonus < 5000 && bonus >= 500) {
            showDifficultyBonus = true;
            if (bonus < 2500) {
                // timeElapsed is the time into the current banner. For example, elapsedTicks 600
                // gives 100, which the fade below turns into opacity 127.
                timeElapsed = bonus - 500;
                if (spider.scoreBase == 0) {
                    showDifficultyBonus = false;
                    if (spider.bonusBase != 0) {
                        showUncheckedBonus = true;
                    }
                }
            } else if (bonus >= 3000 && bonus < 5000) {
                // The second banner restarts at 0 at 3000, so elapsedTicks 3100 is 100 ms into it.
                timeElapsed = bonus - 3000;
                showDifficultyBonus = false;
                if ((spider.scoreBase != 0) && (spider.bonusBase != 0)) {
                    showUncheckedBonus = true;
                }
            } else {
                showDifficultyBonus = false;
            }
        }

        if (showDifficultyBonus || showUncheckedBonus) {
            StringBuffer bonusText = new StringBuffer(1024);
            bonusText.append("+");
            if (showDifficultyBonus) {
                bonusText.append(spider.scoreBase);
                bonusText.append(" Difficulty Bonus");
            } else if (showUncheckedBonus) {
                bonusText.append(spider.bonusBase);
                bonusText.append(" Unchecked Bonus");
            }

            // Determine alpha based on how much time has elapsed
            int opacity;
            // Fades in over the first 200 ms and holds 255 until 1800. The last 200 ms of the 2000
            // ms banner take their alpha from scaleDifference.
            if (timeElapsed < 200) {
                opacity = timeElapsed * 255 / 200;
            } else if (timeElapsed > 1800) {
                opacity = MathUtil.Interpolator.scaleDifference(2000, timeElapsed, 255, 200);
            } else {
                opacity = 255;
            }

            GameState game = GS60_Android_Main.game;
            int width = game.screenWidth;
            int height = game.screenHeight;
            // Panel height. Landscape scales the height by 66/768 through scaleToScreen. Portrait
            // uses width * 66 / 768 when the long side is at most 22937/16384 (about 1.4) times
            // the short side, and width * 84 / 768 otherwise. For 1080 x 1920 the ratio is 29127,
            // giving 1080 * 84 / 768 = 118, so textHeight is 141.
            int panelHeight = width > height ? MathUtil.Interpolator.scaleToScreen(game.clock, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
            int textHeight = (panelHeight * 12) / 10;

            game = GS60_Android_Main.game;
            width = game.screenWidth;
            height = game.screenHeight;
            panelHeight = width > height ? MathUtil.Interpolator.scaleToScreen(game.clock, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
            // The same panel height sizes the strip: 118 gives a 94-pixel band starting at
            // textHeight.
            int bgHeight = (panelHeight * 8) / 10;

            GS60_Android_Main.game.backgroundPainter.setColor(0, 0xffffff);
            // The strip is drawn at half the text opacity. Alpha is then set to the full opacity
            // for the text, and back to 255 so later drawing is unaffected.
            GS60_Android_Main.game.graphics.alpha = (opacity * 50) / 100;
            GS60_Android_Main.game.clearColor = 0;
            GS60_Android_Main.game.drawQuad(0, textHeight, GS60_Android_Main.game.screenWidth, bgHeight);
            GS60_Android_Main.game.graphics.alpha = opacity;
            // The x expression works out to 0, so the text box spans the full screen width at
            // textHeight.
            GS60_Android_Main.game.drawScaledText(bonusText.toString(), (GS60_Android_Main.game.screenWidth / 2) - GS60_Android_Main.game.screenWidth / 2, textHeight, GS60_Android_Main.game.screenWidth, bgHeight, 1);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
    }


    /**
     * Darkens the whole screen while the board is solved but not yet idle. Real frame time drives
     * remainingTicks down, and the overlay alpha comes from scaleDifference applied to what is
     * left of 500.
     */
    public static void drawOutOfMoves() {
        GameBoard spider = GS60_Android_Main.game.currentBoard;
        if (spider.solved && !spider.idle) {
            int deltaTime = ((int) SystemClock.uptimeMillis()) - GS60_Android_Main.game.currentBoard.lastFrameTime;
            GS60_Android_Main.game.currentBoard.lastFrameTime = (int) SystemClock.uptimeMillis();
            // Frame-time clamp: a negative gap counts as 0, a gap over 5 s counts as 10 ms, and
            // anything else is capped at 60 ms. The countdown therefore never moves more than 60
            // ms per frame.
            if (deltaTime < 0) {
                deltaTime = 0;
            }
            if (deltaTime > 5000) {
                deltaTime = 10;
            }
            if (deltaTime > 60) {
                deltaTime = 60;
            }
            GS60_Android_Main.game.currentBoard.remainingTicks -= deltaTime;
            // remainingTicks stops at 0, so the alpha settles at its end value.
            if (GS60_Android_Main.game.currentBoard.remainingTicks < 0) {
                GS60_Android_Main.game.currentBoard.remainingTicks = 0;
            }
            int opacity = MathUtil.Interpolator.scaleDifference(500, GS60_Android_Main.game.currentBoard.remainingTicks, 192, 500);
            GS60_Android_Main.game.graphics.alpha = opacity;
            GS60_Android_Main.game.clearColor = 0;
            // The value applyLayoutMode(0, false) returns is passed back with true after the quad,
            // bracketing the full-screen draw.
            int clipX = GS60_Android_Main.game.applyLayoutMode(0, false);
            GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
            GS60_Android_Main.game.applyLayoutMode(clipX, true);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
    }


    /**
     * Draws the hint button, centred vertically on the board, with text 124 and ids 1068 and 1069;
     * onStep handles both ids through tryUnlock(7). adsRemovedWidth is set to 1069 for this frame,
     * and onStop clears it again at the start of the next.
     */
    public static void showHintButton() {
        GameState game = GS60_Android_Main.game;
        game.adsRemovedWidth = 1069;
        game.drawTextButton(game.boardHeight / 2 + game.boardTop, 0, 0, 1068, game.dealer.getText(124), 1069, 0);
    }


    /**
     * Undo counterpart, drawn while undoMode is set, with text 125 and ids 1050 and 1051. onStep
     * handles 1050 as keeping the level and 1051 as skipping it. onError also reacts to both: 1050
     * like the undo button, 1051 like key 3.
     */
    public static void showUndoButton() {
        GameState game = GS60_Android_Main.game;
        game.adsRemovedWidth = 1051;
        game.drawTextButton(game.boardHeight / 2 + game.boardTop, 0, 0, 1050, game.dealer.getText(125), 1051, 0);
    }


    /**
     * Starts transition position 5 with 300 and 1 before switching the canvas, so the new screen
     * is entered through that transition. onStep uses this to reach the title screen.
     */
    public static void switchScreen(InactiveAdBase state) {
        GS60_Android_Main.game.setPosition(5, 300, 1);
        GS60_Android_Main.game.setCanvas(state);
        return;
    }

    /**
     * Reloads the game after setting defaultSpeed to normalSpeed, clears finished and the button
     * highlights, and stores b in blockedByMenu.
     */
    public final void leaveGame(boolean b) {
        GS60_Android_Main.game.loadGame(GS60_Android_Main.game.defaultSpeed = GS60_Android_Main.game.normalSpeed);
        finished = false;
        GS60_Android_Main.game.refreshButtons(false, false);
        blockedByMenu = b;
        // Only the first queued tutorial event is dropped here, setting cardsShown. quitGame and
        // handleTimeUp drain the whole queue instead.
        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            if (GS60_Android_Main.game.eventQueue.size() == 0) {
                return;
            }
            GS60_Android_Main.game.cardsShown = true;

            ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
            GS60_Android_Main.game.eventQueue.removeElementAt(0);
        }
    }

    /**
     * Returns the board's computeCardCost with 14-bit weights (16384 = full). onStop passes the
     * result to drawFrame as the score shown in the HUD. A solved board uses full weights, with
     * the fourth one full only while winFlash is set.
     */
    public final int computeIdle() {
        GameState game = GS60_Android_Main.game;
        GameBoard board = game.currentBoard;
        int scoreTint = 16384;
        int bonusTint = 0;
        int result;
        if (board.solved) {
            result = board.computeCardCost(16384, 16384, 16384, !winFlash ? 0 : 16384, 16384, 16384, 16384, 16384, true);
        } else {
            int elapsed = board.elapsedTicks;
            if (elapsed < 5000) {
                // For the first 5 s of elapsedTicks, maxFps is capped at 16; this step only ever
                // lowers it.
                if (16 < game.maxFps) {
                    game.maxFps = 16;
                }
                int scoreBase = board.scoreBase;
                // Weight timeline. scoreTint is 0 for 700 ms. From 700 to 2300 one weight ramps
                // up: scoreTint if scoreBase is nonzero, else bonusTint, while scoreTint stays
                // full. From 2300 to 3200 bonusTint is full only when scoreBase is 0. From 3200 to
                // 4800 bonusTint ramps when scoreBase is nonzero. After that bonusTint is full.
                if (elapsed < 700) {
                    scoreTint = 0;
                } else if (elapsed < 2300) {
                    // The subtraction binds before the shift, so this is (elapsed - 700) << 14
                    // divided by 1600. elapsed 1500 gives 800 * 16384 / 1600 = 8192, half weight.
                    int progress = (elapsed - 700 << 14) / 1600;
                    if (scoreBase != 0) {
                        scoreTint = progress;
                    } else {
                        bonusTint = progress;
                    }
                } else if (elapsed < 3200) {
                    if (scoreBase == 0) {
                        bonusTint = 16384;
                    }
                } else if (elapsed < 4800 && scoreBase != 0) {
                    bonusTint = (elapsed - 3200 << 14) / 1600;
                } else {
                    bonusTint = 16384;
                }
            } else {
                bonusTint = 16384;
            }
            result = board.computeCardCost(16384, scoreTint, bonusTint, 0, 16384, 16384, 16384, 16384, true);
        }
        return result;
    }

    /**
     * Puts the board spacing back to its base values before recalcLayout and layoutBoard, so the
     * fit search starts from the same point each time. Does nothing when there is no current
     * board.
     */
    public final void refreshLayout() {
        GameBoard board = GS60_Android_Main.game.currentBoard;
        if (board != null) {
            board.spacingX = board.baseSpacingX;
            board.spacingY = board.baseSpacingY;
            board.recalcLayout();
            layoutBoard();
        }
    }

    /**
     * Marks the current card index as played, drains the tutorial queue, sends key 5 to the board,
     * resets the HUD fade state and sets helpRequested.
     */
    public final void quitGame() {
        GS60_Android_Main.game.playedFlags[GS60_Android_Main.game.currentBoard.cardIndex] = true;
        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            while (GS60_Android_Main.game.eventQueue.size() != 0) {
                if (GS60_Android_Main.game.eventQueue.size() == 0) {
                    break;
                }
                GS60_Android_Main.game.cardsShown = true;
                ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
                GS60_Android_Main.game.eventQueue.removeElementAt(0);
            }
        }
        GS60_Android_Main.game.currentBoard.handleKey(5);
        resetBest();
        helpRequested = true;
    }

    /**
     * 999999 is far past the 500 ms and 700 ms windows that drawButton and drawFrame check. With
     * ended set, the buttons and the score box therefore show at full alpha with no fade or flash.
     */
    public final void resetBest() {
        bestTimeMs = 999999;
        bestScoreMs = 999999;
        idleTime = 0;
        ended = true;
        flashing = false;
        dialogDismissed = false;
        choiceMade = false;
    }

    /**
     * Called from onError when a key asks for an automatic move. Does nothing once the board is
     * both solved and idle.
     */
    public final void handleTimeUp() {
        if (!GS60_Android_Main.game.currentBoard.solved || !GS60_Android_Main.game.currentBoard.idle) {
            isEnabled = false;
            // Penalty base: one less than the level's maxMoves, lowered by one for each cell
            // filled.
            int scoreLimit = GS60_Android_Main.game.currentBoard.levelConfig.maxMoves - 1;
            int withFreeCellsSize = GS60_Android_Main.game.currentBoard.countEmpty();
            // When poll(true) returns 1, the board is charged for every empty cell that
            // disappeared during the poll; the empty-cell counts before and after give that
            // number.
            if (GS60_Android_Main.game.currentBoard.hintSource.poll(true) == 1) {
                GS60_Android_Main.game.animActive = true;
                int dif = withFreeCellsSize - GS60_Android_Main.game.currentBoard.countEmpty();
                // Each filled cell costs flipCount times the current limit, which then drops by
                // one and never goes below 0. With maxMoves 4, two cells and flipCount 10, 10 * 3
                // + 10 * 2 = 50 is taken from totalScore.
                for (int i = 0; i < dif; i++) {
                    if (scoreLimit < 0) {
                        scoreLimit = 0;
                    }
                    GS60_Android_Main.game.currentBoard.totalScore -= GS60_Android_Main.game.currentBoard.flipCount * scoreLimit;
                    scoreLimit--;
                }
                GS60_Android_Main.game.currentBoard.solved = false;
                GS60_Android_Main.game.currentBoard.dragIndex = 0;
                while (GS60_Android_Main.game.eventQueue.size() != 0) {
                    if (GS60_Android_Main.game.eventQueue.size() == 0) {
                        break;
                    }
                    GS60_Android_Main.game.cardsShown = true;
                    ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
                    GS60_Android_Main.game.eventQueue.removeElementAt(0);
                }
                // After the penalty, the board leaves the solved state, clears its drag index,
                // drops every queued tutorial event and resets, then focuses the level's start
                // pile.
                GS60_Android_Main.game.currentBoard.onReset();
                GS60_Android_Main.game.currentBoard.focusPile(GS60_Android_Main.game.currentBoard.levelConfig.startPile);
            } else {
                // When the poll does not return 1, effect 6 plays and the selection clears. The
                // bad-move sound is scheduled unless a tutorial is active.
                GS60_Android_Main.game.effectPlayer.show(6);
                GS60_Android_Main.game.clearSelection();
                if (GS60_Android_Main.game.currentBoard == null || !GS60_Android_Main.game.currentBoard.tutorialActive) {
                    GS60_Android_Main.game.soundPlayer.schedule(GS60_Android_Main.game.moveBadSound, 40);
                }
            }
            // Both outcomes request a redraw.
            GS60_Android_Main.game.requestRedraw(0);
        }
    }

    /**
     * Fits the board into the play area in stages: an initial scale from the free space, a
     * one-pixel search on boardHeight, widening the spacing on each axis up to 30 % of the board,
     * and finally placing every slot. The early returns avoid dividing by a zero preview or card
     * height.
     */
    public final void layoutBoard() {
        GS60_Android_Main.game.recomputeLayout();
        GameState game = GS60_Android_Main.game;
        int previewHeight = game.previewHeight;
        if (previewHeight == 0) {
            return;
        }
        int areaHeight = game.cardHeight;
        if (areaHeight == 0) {
            return;
        }
        int previewWidth = game.previewWidth;
        long widthLong = previewWidth;
        // Board aspect in 14-bit fixed point, held fixed while the height changes. A 700 x 1000
        // preview gives (700 << 14) / 1000 = 11468.
        int aspect = (int) ((widthLong << 14) / previewHeight);
        int slotIndex = 0;
        marginY = 0;
        marginX = 0;
        GameBoard board = game.currentBoard;
        board.boardWidth = previewWidth;
        board.boardHeight = previewHeight;
        // Starting spacing: the preview width times timeScale per mille, then shifted down 14
        // bits.
        board.spacingX = board.spacingY = (int) (widthLong * board.timeScale / 1000L) >> 14;
        // The spare-space checks below compare clampY against game.boardHeight and clampX against
        // game.cardHeight.
        int areaWidth = game.boardHeight;
        int usedWidth = board.clampY();
        int usedHeight = GS60_Android_Main.game.currentBoard.clampX();
        int freeWidth = areaWidth - usedWidth;
        int freeHeight = areaHeight - usedHeight;
        // The first guess scales by whichever free amount is smaller, as (free + area) / area in
        // 14-bit. For example, 200 free out of 1000 gives (1200 << 14) / 1000 = 19660, about 1.2.
        // Negative free space shrinks the board instead.
        int fitScale = freeWidth < freeHeight ? (freeWidth + areaWidth << 14) / areaWidth : (freeHeight + areaHeight << 14) / areaHeight;
        GameState scaledGame = GS60_Android_Main.game;
        scaledGame.currentBoard.boardHeight = (int) ((long) scaledGame.previewHeight * fitScale >> 14);
        // Grow the board until it no longer fits, then shrink it until it does
        int growing = 1;
        // growing starts at 1. Each pass adds one to boardHeight until a pass finds negative spare
        // space, and that pass still adds one. From then on, every pass that does not fit takes
        // one away, so the search ends at the largest height that fits.
        while (true) {
            GameBoard current = GS60_Android_Main.game.currentBoard;
            // Width follows the height through the fixed aspect, and spacing is that width times
            // timeScale per mille. The margins start equal to the spacing, with no vertical margin
            // when the board has its free-cell flag.
            int spacing = (current.boardWidth = (int) ((long) current.boardHeight * aspect >> 14)) * current.timeScale / 1000;
            current.spacingY = spacing;
            current.spacingX = spacing;
            marginY = spacing;
            marginX = spacing;
            if (current.hasFreeCellFlag()) {
                marginY = 0;
            }
            int clampedWidth = GS60_Android_Main.game.currentBoard.clampY();
            int clampedHeight = GS60_Android_Main.game.currentBoard.clampX();
            // Spare width leaves a margin on both sides. Spare height leaves one margin, or two
            // when there is no free-cell flag.
            int spareWidth = areaWidth - clampedWidth - marginX * 2;
            int spareHeight = areaHeight - clampedHeight - marginY;
            if (!GS60_Android_Main.game.currentBoard.hasFreeCellFlag()) {
                spareHeight -= marginY;
            }
            if (growing != 0) {
                if (spareWidth < 0 || spareHeight < 0) {
                    growing = 0;
                }
                GS60_Android_Main.game.currentBoard.boardHeight++;
                continue;
            }
            if (spareWidth >= 0 && spareHeight >= 0) {
                // Widen the horizontal spacing up to 30% of the board width
                int doneX = 0;
                // Each pass adds one to spacingX and checks that two margins of that size still
                // fit and that spacing stays within 30 % of the board width. The first failing
                // pass takes 2 off, and one more pass adds 1 back, so spacingX ends one below the
                // value that failed. marginX becomes half the width left beside the board.
                while (true) {
                    GameBoard boardX = GS60_Android_Main.game.currentBoard;
                    marginX = ++boardX.spacingX;
                    int innerWidth = areaWidth - boardX.clampY();
                    int leftoverX = innerWidth - marginX * 2;
                    marginX = innerWidth / 2;
                    if (doneX != 0) {
                        if (!GS60_Android_Main.game.currentBoard.hasFreeCellFlag()) {
                            // Widen the vertical spacing up to 30% of the board height
                            int doneY = 0;
                            // The same search on spacingY, skipped for boards with the free-cell
                            // flag; marginY ends as half the height left.
                            while (true) {
                                GameBoard boardY = GS60_Android_Main.game.currentBoard;
                                marginY = ++boardY.spacingY;
                                int innerHeight = areaHeight - boardY.clampX();
                                int leftoverY = innerHeight - marginY * 2;
                                int halfHeight = marginY = innerHeight / 2;
                                if (!GS60_Android_Main.game.currentBoard.hasFreeCellFlag()) {
                                    int gap = GS60_Android_Main.game.currentBoard.pileGap;
                                    marginY = halfHeight;
                                }
                                if (doneY != 0) {
                                    break;
                                }
                                if (leftoverY >= 0) {
                                    GameBoard limitBoard = GS60_Android_Main.game.currentBoard;
                                    if (limitBoard.spacingY <= limitBoard.boardHeight * 30 / 100) {
                                        continue;
                                    }
                                }
                                GS60_Android_Main.game.currentBoard.spacingY -= 2;
                                doneY = 1;
                            }
                        }
                        if (!GS60_Android_Main.game.currentBoard.hasFreeCellFlag()) {
                            int margin = marginY;
                            // marginY is replaced by a_2.h of screenScale, 100, 1024 and the
                            // current margin, and a negative result becomes 0.
                            if ((marginY = com.explorestack.protobuf.a_2.h(GS60_Android_Main.game.screenScale, 100, 1024, margin)) < 0) {
                                marginY = 0;
                            }
                        }
                        // The final margins are stored as baseX and baseY and used as the slot
                        // offsets below.
                        int offsetX = baseX = marginX;
                        int offsetY = baseY = marginY;
                        GameBoard layout = GS60_Android_Main.game.currentBoard;
                        int width = layout.boardWidth;
                        int height = layout.boardHeight;
                        layout.minStep = 4096;
                        layout.maxStep = 6553;
                        // stepUnit is a fifteenth of the board width, at least 1, and stepMax is
                        // one and a half units. A 300-pixel-wide board gets stepUnit 20 and
                        // stepMax 30.
                        if ((layout.stepUnit = width / 15) < 1) {
                            layout.stepUnit = 1;
                        }
                        layout.stepMax = layout.stepUnit * 3 / 2;
                        SlotList v = layout.slots;
                        int spacingX = layout.spacingX;
                        int spacingY = layout.spacingY;
                        // slotIndex walks every style in the board's slot list, placing each slot
                        // from its initial anchors. The two special anchor values tested here send
                        // a slot to separate formulas, based on the board top and on the card
                        // height.
                        for (; slotIndex < v.count; slotIndex++) {
                            CardStyle[] styles = (CardStyle[]) v.items;
                            CardStyle b = styles[slotIndex];
                            int anchorX = b.initialScaleX;
                            if (anchorX == 732805820) {
                                b.scaleX = com.explorestack.protobuf.a_2.h(width, 5, 4, -GS60_Android_Main.game.boardTop - offsetX);
                            } else {
                                b.scaleX = androidx.compose.ui.input.pointer.a_2.i(width, spacingX, anchorX, 8192) >> 14;
                            }
                            int anchorY = b.initialScaleY;
                            if (anchorY == 732805821) {
                                GameState bottomGame = GS60_Android_Main.game;
                                int bottom = bottomGame.cardHeight - offsetY;
                                // The bottom-anchored slot sits offsetY above the card height,
                                // shifted by the ad manager's getMaxShows value.
                                b.scaleY = bottomGame.clock.getMaxShows() + bottom;
                            } else {
                                b.scaleY = androidx.compose.ui.input.pointer.a_2.i(height, spacingY, anchorY, 8192) >> 14;
                            }
                        }
                        return;
                    }
                    if (leftoverX >= 0) {
                        GameBoard limitBoard = GS60_Android_Main.game.currentBoard;
                        if (limitBoard.spacingX <= limitBoard.boardWidth * 30 / 100) {
                            continue;
                        }
                    }
                    GS60_Android_Main.game.currentBoard.spacingX -= 2;
                    doneX = 1;
                }
            }
            GS60_Android_Main.game.currentBoard.boardHeight--;
        }
    }

    /**
     * Starts a fresh deal. It counts games through the piles' wasteIndex values, logs milestone
     * events, resets the round's flags and timers, and deals the board again from its seed.
     */
    public final void startNewGame() {
        // len is 1 plus the wasteIndex of all 23 piles. Totals of 1 to 10 and of 25, 50, 75 and
        // 100 send a numbered event; a sum of 24, for example, sends New_Game_25. The plain
        // New_Game event follows in every case.
        int len = 1;
        for (int i = 0; i < 23; i++) {
            len = len + GS60_Android_Main.game.piles[i].wasteIndex;
        }
        switch (len) {
            case 1:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_1", "fz9ji2");
                break;
            case 2:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_2", "cmqe8n");
                break;
            case 3:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_3", "3mwdld");
                break;
            case 4:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_4", "7plo8g");
                break;
            case 5:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_5", "ywnc9j");
                break;
            case 6:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_6", "1w8b4q");
                break;
            case 7:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_7", "nibuqo");
                break;
            case 8:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_8", "f2hx20");
                break;
            case 9:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_9", "ryhv1u");
                break;
            case 10:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_10", "xlx7gp");
                break;
            case 25:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_25", "ihuo04");
                break;
            case 50:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_50", "q2ozt0");
                break;
            case 75:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_75", "fjlhcv");
                break;
            case 100:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_100", "9cof1g");
                break;
        }
        GS60_Android_Main.instance.logFacebookEvent("New_Game", "3s3j92");
        winFlash = false;
        GS60_Android_Main.game.kingsOnly = false;
        GS60_Android_Main.game.shuffleOn = false;
        GS60_Android_Main.game.bonusTokens = 0;
        // The joker-related kingsOnly, shuffleOn and bonusTokens state is cleared before startDeal
        // re-deals from the board's seed with true.
        GS60_Android_Main.game.currentBoard.startDeal(GS60_Android_Main.game.currentBoard.seed, true);
        GS60_Android_Main.game.currentBoard.confirmed = false;
        GS60_Android_Main.game.effectPlayer.progress = 0;
        blockedByMenu = false;
        GS60_Android_Main.game.cheatOff = true;
        GS60_Android_Main.game.resetAnimState();
        dragging = false;
        actionQueued = false;
        // startUptime marks the new round, the pause and hint timestamps go back to 0, and
        // canSpawn is set for onLoad.
        startUptime = (int) SystemClock.uptimeMillis();
        paused = false;
        pauseTimestamp = 0;
        hintTimestamp = 0;
        canSpawn = true;
        // When setting 34 equals 2, the in-game menu picks new random cells for the deal.
        if (GS60_Android_Main.game.getValue(34) == 2) {
            GS60_Android_Main.game.inGameMenu.pickRandomCells();
        }
        return;
    }

    /**
     * Draws the end-of-round summary each frame while the game-over screen is up. It shows a
     * zooming panel with five stat rows and record badges, a bonus box that may cycle through its
     * parts, an animated coin total, and the X2 Reward, All-Time Stats and Continue buttons. All
     * timings run from hintIndex, and the buttons send commands 140002 to 140005 to onStep.
     */
    public final void drawSummary()
    {
        final StringBuffer labelBuffer = new StringBuffer(32767);
        final StringBuffer valueBuffer = new StringBuffer(1024);
        final int elapsedMs = (int)SystemClock.uptimeMillis();
        if(hintIndex == -1)
        {
            return;
        }

        // First frame of the summary: sends the round:completed event with result, score, seconds,
        // actions, undos, half the shuffle seed and the hard-mode flag. It then stores the current
        // uptime, so the animation clock starts here.
        if(hintIndex == 0)
        {
            boolean won = GS60_Android_Main.game.currentBoard.won;
            int scoreValue = GS60_Android_Main.game.currentBoard.currentScore(true);
            int seconds = GS60_Android_Main.game.currentBoard.elapsedMs / 1000;
            int actions = GS60_Android_Main.game.currentBoard.actionCount;
            int undos = GS60_Android_Main.game.currentBoard.undoCount;
            int assists = GS60_Android_Main.game.currentBoard.shuffleSeed / 2;
            int hardMode = GS60_Android_Main.game.hardMode ? 1 : 0;

            MixedEventHandler roundEvent = SnapshotFactory.createSnapshot("round:completed");
            roundEvent.putString("round_result", won ? "win" : "loss");
            roundEvent.putTimestamp(scoreValue, "round_score");
            roundEvent.putTimestamp(seconds, "round_time");
            roundEvent.putTimestamp(actions, "round_actions");
            roundEvent.putTimestamp(undos, "round_break_actions");
            roundEvent.putTimestamp(assists, "round_break_triggers");
            roundEvent.putTimestamp(hardMode, "is_autocompleted");
            roundEvent.flushEvents();
            hintIndex = elapsedMs;
        }

        // Each texture is created on first use and reloaded whenever it is not loaded, so the
        // summary can draw again after releaseAll has freed the tiles.
        if(frameImage == null || !frameImage.isLoaded())
        {
            if(frameImage == null)
            {
                frameImage = new TiledTexture();
            }
            frameImage.loadFromPath("/m2__pregame_frame.png");
        }

        if(borderImage == null || !borderImage.isLoaded())
        {
            if(borderImage == null)
            {
                borderImage = new TiledTexture();
            }
            borderImage.loadFromPath("/m2__pregame_border.png");
        }

        if(downButton == null || !downButton.isLoaded())
        {
            if(downButton == null)
            {
                downButton = new TiledTexture();
            }
            downButton.loadFromPath("/m2_window_game_summary.png");
        }

        if(hintButton == null || !hintButton.isLoaded())
        {
            if(hintButton == null)
            {
                hintButton = new TiledTexture();
            }
            hintButton.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }

        if(boxImage == null || !boxImage.isLoaded())
        {
            if(boxImage == null)
            {
                boxImage = new TiledTexture();
            }
            boxImage.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }

        // Fixed-point (14 bit) scale derived from the shorter screen side
        int textScale1x = (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight
            ? GS60_Android_Main.game.screenHeight * 128 / frameImage.getWidth() << 14
            : GS60_Android_Main.game.screenWidth * 128 / frameImage.getWidth() << 14) / 768;
        // textScale1x above is the 14-bit scale of the frame art: the shorter screen side times
        // 128 over the frame width, relative to 768. A 1080-wide portrait screen and a 256-pixel
        // frame give (540 << 14) / 768 = 11520, about 0.7.
        long scaleFixed = textScale1x;
        // Insets are fractions of the frame width (15/120 and 43/120) at that scale; with the
        // numbers above, margin1 is 22 and margin2 is 63.
        int margin1 = (int)((frameImage.getWidth() * 15 / 120 << 14) * scaleFixed >> 14) >> 14;
        int margin2 = (int)((frameImage.getWidth() * 43 / 120 << 14) * scaleFixed >> 14) >> 14;
        int margin3 = (int)((frameImage.getWidth() * 15 / 120 << 14) * scaleFixed >> 14) >> 14;

        int panelH;
        int portraitHeader;
        int landscapeHeader;
        int panelW;
        int panelSize;
        // Portrait: the panel takes 75 % of the width with autoSave, else 93 %, and a header of
        // 15.5 % of that width. If its height would exceed 85 % of the screen, both sides shrink
        // by the same factor.
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            panelW = (GS60_Android_Main.game.autoSave ? 75 : 93) * GS60_Android_Main.game.screenWidth / 100;
            portraitHeader = panelW * 155 / 1000;
            panelH = androidx.media3.common.a_2.h(margin1, 2, (panelW - margin2 * 2) * 1373 / 1009 + margin2, portraitHeader);
            int maxH = GS60_Android_Main.game.screenHeight * 85 / 100;
            if(panelH > maxH)
            {
                panelW = panelW * maxH / panelH;
                panelH = maxH;
            }
            landscapeHeader = 0;
            panelSize = panelW;
        }
        else
        {
            // Landscape: the panel takes 77 % of the height, and its width follows the 1805:725
            // shape of the inside plus both insets. If that exceeds 97 % of the width, both sides
            // shrink in proportion. A header of 6.6 % of the final height is then added.
            panelH = GS60_Android_Main.game.screenHeight * 77 / 100;
            int insetSum = margin2 * 2;
            panelW = (panelH - insetSum - margin1 * 2) * 1805 / 725 + insetSum;
            int maxW = GS60_Android_Main.game.screenWidth * 97 / 100;
            if(panelW > maxW)
            {
                panelH = panelH * maxW / panelW;
                panelW = maxW;
            }
            landscapeHeader = panelH * 66 / 1000;
            portraitHeader = 0;
            panelSize = panelH;
        }

        int panelX = (GS60_Android_Main.game.screenWidth - panelW) / 2;
        // Centres the panel, moving it up by half the landscape header and down by half the
        // portrait header.
        int panelY = (GS60_Android_Main.game.screenHeight - panelH - landscapeHeader + portraitHeader) / 2;
        int contentH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelH - margin2 - margin1 * 2 - portraitHeader
            : panelH - margin2 * 2 - margin1 * 2;

        // In portrait, panelH is recomputed from contentH whenever bonusMultiplier is not 1. The
        // X2 Reward button further down is drawn only when bonusMultiplier is 1.
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight && bonusMultiplier != 1)
        {
            panelH = com.explorestack.protobuf.a_2.h(contentH, 162, 1373, panelH);
        }

        // A negative age restarts the animation clock at the current uptime.
        int sinceStart = elapsedMs - hintIndex;
        if(sinceStart < 0)
        {
            hintIndex = elapsedMs;
            sinceStart = 0;
        }

        int fade;
        // Panel scale. On the post-game screen it follows the score overlay: scaleByAngle over 250
        // ms, mirrored as 16384 minus that while closing, and 0 once closed. Elsewhere it eases in
        // over the first 500 ms. The transform pivots on the panel centre and is popped at the end
        // of the method.
        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen)
        {
            int offset = elapsedMs - GS60_Android_Main.game.postGameScreen.scoreOverlayStart;
            if(offset <= 250)
            {
                fade = GameState.scaleByAngle(offset, 250);
                if(GS60_Android_Main.game.postGameScreen.scoreOverlayClosing)
                {
                    fade = 16384 - fade;
                }
            }
            else if(GS60_Android_Main.game.postGameScreen.scoreOverlayClosing)
            {
                fade = 0;
            }
            else
            {
                fade = 16384;
            }
        }
        else if(sinceStart <= 500)
        {
            fade = GameState.easeValue(sinceStart, 500, true);
        }
        else
        {
            fade = 16384;
        }

        int centerX = panelW / 2 + panelX;
        GS60_Android_Main.game.graphics.applyTransform(fade, fade, centerX << 14, panelH / 2 + panelY << 14, 0);

        int windowW = downButton.getWidth();
        int windowH = downButton.getHeight();
        // Border width is 62/240 of the border art height at the summary scale. The shadow is a
        // tenth of the doubled border, inset on every side of the window background.
        int border = (int)((borderImage.getHeight() * 62 / 240 << 14) * scaleFixed >> 14) >> 14;
        int border2 = border * 2;
        int shadow = border2 / 10;
        int shadow2 = shadow * 2;
        int frameH = panelH + landscapeHeader;
        GS60_Android_Main.game.drawStretched(downButton,
                        panelX + shadow,
                        panelY + shadow,
                        panelW - shadow2,
                        frameH - shadow2,
                        windowW,
                        windowH,
                        windowW / 3,
                        windowH / 3,
                        1,
                        16694658,
                        textScale1x
        );
        GS60_Android_Main.game.setDragIndex(16770510);
        GS60_Android_Main.game.drawQuad(panelX + border, border + panelY, panelW - border2, frameH - border2);

        int borderW = borderImage.getWidth();
        int borderH = borderImage.getHeight();
        GS60_Android_Main.game.drawStretched(borderImage,
                        panelX,
                        panelY,
                        panelW,
                        frameH,
                        borderW,
                        borderH,
                        borderW / 3,
                        borderH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        // The first region covers the whole screen with command 140004, the second the panel. On
        // the game-over screen, onStep answers 140004 by moving timerStart 13.5 s back.
        GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 140003, 24);
        GS60_Android_Main.game.graphics.clipAndQueue(panelX, panelY, panelW, panelH, 0, 280);

        if(layerP == null || !layerP.isLoaded())
        {
            if(layerP == null)
            {
                layerP = new TiledTexture();
            }
            layerP.loadFromPath("/m2_leaderboard_outer_frame_stroke_color.png");
        }

        if(layerQ == null || !layerQ.isLoaded())
        {
            if(layerQ == null)
            {
                layerQ = new TiledTexture();
            }
            layerQ.loadFromPath("/m2_leaderboard_outer_frame_fill_color.png");
        }
        // Stats box geometry: inset by margin2 inside the panel and below the landscape header.
        // Its height is 598/1373 of contentH in portrait, or 301/725 in landscape.
        int statsX = panelX + margin2;
        int statsY = landscapeHeader + panelY + margin2;
        int statsW = panelW - margin2 * 2;
        int statsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 598 / 1373
            : contentH * 301 / 725;

        // The stats box is drawn twice from the same rectangle: a fill at alpha 96, then the
        // stroke at full alpha.
        GS60_Android_Main.game.graphics.alpha = 96;
        int fillW = layerQ.getWidth();
        int fillH = layerQ.getHeight();
        GS60_Android_Main.game.drawStretched(layerQ,
                        statsX,
                        statsY,
                        statsW,
                        statsH,
                        fillW,
                        fillH,
                        fillW / 3,
                        fillH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        GS60_Android_Main.game.graphics.alpha = 255;
        int strokeW = layerP.getWidth();
        int strokeH = layerP.getHeight();
        GS60_Android_Main.game.drawStretched(layerP,
                        statsX,
                        statsY,
                        statsW,
                        statsH,
                        strokeW,
                        strokeH,
                        strokeW / 3,
                        strokeH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        int rowPad = margin3 * 2;
        int rowW = statsW - rowPad;
        // Row layout: portrait stacks five rows in the box with gaps between them; landscape uses
        // one row height, with cellW and gapW as the widths of columns placed side by side.
        int rowH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? IntMath.scaledDifference(statsH, rowPad, 111, 540)
            : statsH - rowPad;
        int rowGap = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? (statsH - rowPad - rowH * 3) / 2
            : rowH;
        int labelH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowH * 88 / 111
            : rowH * 80 / 269;
        int valueH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowH * 83 / 111
            : rowH * 112 / 269;
        int cellW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : rowW * 365 / 1770;
        int gapW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : (statsW - cellW * 2) / 3;
        int curRowH = 0;
        int labelRight = 0;
        int valueLeft = 0;
        int badgeCount = 0;

        // Pass 0 only measures the text columns, pass 1 draws the rows.
        for(int pass = 0; pass < 2; pass++)
        {
            int cellX = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? statsX + margin3 : statsX;
            int cellY = statsY + margin3;
            boolean drawPass = pass == 1;
            int row = 0;
            int lastCellW = 0;
            while(row < 5)
            {
                int savedCellW = cellW;
                if(drawPass)
                {
                    // Portrait stripes the even rows, landscape the odd rows. Striped rows get
                    // both row images and the full rowH; the others take rowGap as height and, in
                    // landscape, gapW as width.
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? row % 2 == 0 : row % 2 == 1)
                    {
                        int stripW = hintButton.getWidth();
                        int stripH = hintButton.getHeight();
                        GS60_Android_Main.game.searchDefault(
                                hintButton,
                                cellX,
                                cellY,
                                cellW,
                                rowH,
                                stripW,
                                stripH,
                                stripW / 3,
                                stripH / 3,
                                1,
                                16777215
                        );

                        stripW = boxImage.getWidth();
                        stripH = boxImage.getHeight();
                        GS60_Android_Main.game.searchDefault(
                                boxImage,
                                cellX,
                                cellY,
                                cellW,
                                rowH,
                                stripW,
                                stripH,
                                stripW / 3,
                                stripH / 3,
                                1,
                                16777215
                        );
                        curRowH = rowH;
                    }
                    else
                    {
                        curRowH = rowGap;
                        cellW = gapW;
                    }
                }
                else
                {
                    // In the measuring pass, cellW comes from lastCellW, which starts at 0 and is
                    // only reassigned from itself, so it stays 0 there. Landscape measurements
                    // therefore see a width of 0, while portrait ones use rowW and are unaffected.
                    cellW = lastCellW;
                }

                valueBuffer.setLength(0);
                labelBuffer.setLength(0);
                // Row contents: score, time in seconds, moves, undo uses and the current win
                // streak.
                switch(row) {
                    case 0:
                        labelBuffer.append("Score");
                        int score = GS60_Android_Main.game.currentBoard.currentScore(false);
                        GameState.appendGrouped(valueBuffer, score);
                        break;
                    case 1:
                        labelBuffer.append("Time");
                        GameState.appendTime(GS60_Android_Main.game.currentBoard.elapsedMs / 1000, valueBuffer);
                        break;
                    case 2:
                        labelBuffer.append("Moves");
                        valueBuffer.append(GS60_Android_Main.game.currentBoard.moveCount);
                        break;
                    case 3:
                        labelBuffer.append("Undos");
                        valueBuffer.append(GS60_Android_Main.game.currentBoard.undoUses);
                        break;
                    case 4:
                        labelBuffer.append("Win Streak");
                        valueBuffer.append(GS60_Android_Main.game.streakStats.value);
                        break;
                }

                GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
                int textW;
                int labelY;
                int textX;
                if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                {
                    textX = androidx.compose.ui.input.pointer.a_2.F(rowW, 35, 954, cellX);
                    textW = rowW * 435 / 954;
                    labelY = IntMath.offsetQuotient(curRowH, labelH, 2, cellY);
                }
                else
                {
                    textX = androidx.compose.ui.input.pointer.a_2.F(cellW, 3, 100, cellX);
                    textW = cellW * 94 / 100;
                    labelY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 26, 269, cellY);
                }

                if(drawPass)
                {
                    GS60_Android_Main.game.drawScaledText(labelBuffer.toString(), textX, labelY, textW, labelH,
                            GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 0 : 1);
                }
                else
                {
                    int labelEnd = GS60_Android_Main.game.scaleFactorText(textW, labelH, labelBuffer.toString()) + textX;
                    if(labelRight < labelEnd)
                    {
                        labelRight = labelEnd;
                    }
                }

                GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
                int valueY;
                if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                {
                    textW = rowW * 270 / 954;
                    textX = cellX + rowW - rowW * 32 / 954 - textW;
                    valueY = IntMath.offsetQuotient(curRowH, valueH, 2, cellY);
                }
                else
                {
                    valueY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 106, 269, cellY);
                }

                if(drawPass)
                {
                    GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, valueY, textW, valueH,
                            GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 2 : 1);

                    int badgeSize;
                    int badgeX;
                    int badgeY;
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                    {
                        badgeSize = rowW * 367 / 954;
                        badgeX = (labelRight + valueLeft - badgeSize) / 2;
                        badgeY = curRowH / 2 + cellY;
                    }
                    else
                    {
                        badgeX = textW / 2 + textX;
                        badgeY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 223, 269, cellY);
                        badgeSize = savedCellW;
                    }

                    GS60_Android_Main.game.graphics.alpha = 255;
                    // Badge timing: the badge drawn with badgeCount n appears at n * 800 + 500,
                    // pops through scaleFactor for 400 ms and is full size from n * 800 + 900. The
                    // second badge therefore shows at 1300 ms and settles at 1700 ms. badgeCount
                    // grows only when a record stamp is drawn.
                    int badgeStart = badgeCount * 800;
                    int popStart = badgeStart + 500;
                    int badgeScale;
                    int badgeAlpha;
                    if(sinceStart >= popStart)
                    {
                        badgeStart += 900;
                        if(sinceStart < badgeStart)
                        {
                            badgeScale = GameState.scaleFactor(sinceStart - popStart, 400, 2457);
                        }
                        else
                        {
                            badgeScale = 16384;
                        }
                        badgeAlpha = 255;
                    }
                    else
                    {
                        badgeScale = 16384;
                        badgeAlpha = 0;
                    }

                    if(badgeAlpha > 0)
                    {
                        GS60_Android_Main.game.graphics.applyTransform(badgeScale, badgeScale, badgeX << 14, badgeY << 14, 0);
                        int recordIndex = -1;
                        // The score, time, moves and undo rows get a stamp when the game's
                        // bestFoundation, bestTableau, bestWaste or bestStock index, respectively,
                        // is 0 or more. The Win Streak row never gets one.
                        if(row == 0 && GS60_Android_Main.game.bestFoundation >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.postGameScreen.drawStamp(GS60_Android_Main.game.bestFoundation, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestFoundation;
                        }
                        else if(row == 1 && GS60_Android_Main.game.bestTableau >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.postGameScreen.drawStamp(GS60_Android_Main.game.bestTableau, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestTableau;
                        }
                        else if(row == 2 && GS60_Android_Main.game.bestWaste >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.postGameScreen.drawStamp(GS60_Android_Main.game.bestWaste, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestWaste;
                        }
                        else if(row == 3 && GS60_Android_Main.game.bestStock >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.postGameScreen.drawStamp(GS60_Android_Main.game.bestStock, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestStock;
                        }

                        // Confetti starts only when game.rules is the current screen. loadConfetti
                        // keeps it to one emitter per row and uses the record index to pick the
                        // effect.
                        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules && recordIndex >= 0)
                        {
                            loadConfetti(row, recordIndex, badgeX, badgeY);
                        }
                        GS60_Android_Main.game.graphics.popMatrix();
                    }

                    // Rows advance downward in portrait and to the right in landscape.
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                    {
                        cellY += curRowH;
                    }
                    else
                    {
                        cellX += cellW;
                    }
                }
                else
                {
                    // Pass 0 measures each value right-aligned in its box and keeps the largest
                    // start x.
                    int valueStart = textX + textW - GS60_Android_Main.game.scaleFactorText(textW, labelH, valueBuffer.toString());
                    if(valueLeft < valueStart)
                    {
                        valueLeft = valueStart;
                    }
                }

                row++;
                lastCellW = cellW;
                cellW = savedCellW;
            }
        }

        // For the first 2 s, the whole screen is a 140004 region, and isBusy is set when active
        // with animStart and cacheMode inside the screen. Until then, the Continue button below
        // also sends 140004.
        boolean controlsReady = sinceStart >= 2000;
        if(!controlsReady)
        {
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 140004, 64);
            GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive
                            && GS60_Android_Main.game.animStart >= 0
                            && GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth
                            && GS60_Android_Main.game.cacheMode >= 0
                            && GS60_Android_Main.game.cacheMode <= GS60_Android_Main.game.screenHeight;
        }

        if(GS60_Android_Main.game.btnStrokeImage == null
            || !GS60_Android_Main.game.btnStrokeImage.isLoaded())
        {
            if(GS60_Android_Main.game.btnStrokeImage == null)
            {
                GS60_Android_Main.game.btnStrokeImage = new TiledTexture();
            }
            GS60_Android_Main.game.btnStrokeImage.loadFromPath("/m2_action_btn_stroke.png");
        }

        if(GS60_Android_Main.game.btnFillImage == null
            || !GS60_Android_Main.game.btnFillImage.isLoaded())
        {
            if(GS60_Android_Main.game.btnFillImage == null)
            {
                GS60_Android_Main.game.btnFillImage = new TiledTexture();
            }
            GS60_Android_Main.game.btnFillImage.loadFromPath("/m2_action_btn_fill.png");
        }

        // The button inset is 11/120 of the stroke art height.
        int buttonInset = GS60_Android_Main.game.btnStrokeImage.getHeight() * 11 / 120;

        int bonusY;
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            // In portrait, the All-Time Stats button (140005) sits in its own row below the stats
            // box, and the bonus box starts 15.5 % of the panel width below that box. In
            // landscape, the button joins the bottom row instead.
            int bonusGap = panelW * 155 / 1000;
            margin1 = contentH * 39 / 1373;
            int statsButtonW = panelSize * 489 / 1000;
            int statsButtonH = panelSize * 153 / 1000;
            int statsButtonX = IntMath.offsetQuotient(panelW, statsButtonW, 2, panelX);
            int statsBottom = statsY + statsH;
            int statsButtonY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 77, 1000, statsBottom) - statsButtonH / 2;
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 3354155);
            GS60_Android_Main.game.drawRoundButton("All-Time Stats",
                    140005,
                    50,
                    statsButtonX,
                    statsButtonY,
                    statsButtonW,
                    statsButtonH,
                    (statsButtonW - buttonInset * 2) * 94 / 100,
                    statsButtonH * 58 / 100,
                    -statsButtonH * 2 / 100,
                    true,
                    13560808
            );
            bonusY = statsBottom + bonusGap;
        }
        else
        {
            bonusY = statsY + statsH + margin1;
        }

        int bonusH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 365 / 1373
            : contentH * 267 / 725;

        GS60_Android_Main.game.graphics.alpha = 96;
        fillW = layerQ.getWidth();
        fillH = layerQ.getHeight();
        GS60_Android_Main.game.drawStretched(
            layerQ,
            statsX,
            bonusY,
            statsW,
            bonusH,
            fillW,
            fillH,
            fillW / 3,
            fillH / 4,
            1,
            16777215,
            textScale1x
        );

        GS60_Android_Main.game.graphics.alpha = 255;
        strokeW = layerP.getWidth();
        strokeH = layerP.getHeight();
        GS60_Android_Main.game.drawStretched(
            layerP,
            statsX,
            bonusY,
            statsW,
            bonusH,
            strokeW,
            strokeH,
            strokeW / 3,
            strokeH / 4,
            1,
            16777215,
            textScale1x
        );

        // Bonus box inset: 15/120 of the frame width in portrait and 10/120 in landscape, at the
        // summary scale.
        int bonusInset = (int)((frameImage.getWidth() * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 15 : 10) / 120 << 14) * scaleFixed >> 14) >> 14;
        int bonusX = statsX + bonusInset;
        int bonusTop = bonusY + bonusInset;
        int bonusBoxH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? statsW * 183 / 1008
            : bonusH - bonusInset * 2;
        int bonusBoxW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : statsW * 1247 / 1807;

        int stripW = hintButton.getWidth();
        int stripH = hintButton.getHeight();
        GS60_Android_Main.game.searchDefault(
            hintButton,
            bonusX,
            bonusTop,
            bonusBoxW,
            bonusBoxH,
            stripW,
            stripH,
            stripW / 3,
            stripH / 3,
            1,
            16777215
        );

        stripW = boxImage.getWidth();
        stripH = boxImage.getHeight();
        GS60_Android_Main.game.searchDefault(
            boxImage,
            bonusX,
            bonusTop,
            bonusBoxW,
            bonusBoxH,
            stripW,
            stripH,
            stripW / 3,
            stripH / 3,
            1,
            16777215
        );

        // Page 0 shows all three bonus columns; pages 1-3 show one bonus at a time
        boolean cycling = GS60_Android_Main.game.bonusDisabled;
        // cycling follows bonusDisabled, the same flag under which processRound adds the daily and
        // friend parts.
        int bonusPage = cycling ? 0 : 1;
        int bonusAlpha;
        // Page timeline while cycling: the three-column page shows at full alpha until 3700 ms and
        // fades out by 4000. Then pages 1, 2, 3 and 0 follow every 3000 ms, each fading in for 300
        // ms and out for its last 300. At 10500 ms cycleTime is 6500, giving page (2 + 1) % 4 = 3,
        // Friend Bonus, 500 ms in at alpha 255. Without cycling, page 1 shows from the start.
        if(sinceStart >= 2000)
        {
            if(!cycling)
            {
                bonusPage = 1;
                bonusAlpha = 255;
            }
            else if(sinceStart >= 4000)
            {
                int cycleTime = sinceStart - 4000;
                bonusPage = (cycleTime / 3000 + 1) % 4;
                int pageTime = cycleTime % 3000;
                if(pageTime >= 300)
                {
                    if(pageTime >= 2700)
                    {
                        pageTime -= 2700;
                        bonusAlpha = 255 - pageTime * 255 / 300;
                    }
                    else
                    {
                        bonusAlpha = 255;
                    }
                }
                else
                {
                    bonusAlpha = pageTime * 255 / 300;
                }
            }
            else if(sinceStart >= 3700)
            {
                bonusAlpha = 255 - (sinceStart - 3700) * 255 / 300;
            }
            else
            {
                bonusAlpha = 255;
            }
        }
        else
        {
            bonusAlpha = 255;
        }

        GS60_Android_Main.game.graphics.alpha = bonusAlpha;
        if(bonusPage != 0)
        {
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int textX = bonusBoxW * 35 / 954 + bonusX;
            int textW = bonusBoxW * 560 / 954;
            int titleY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop);
            int titleH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? labelH
                : bonusH * 92 / 273;

            // The page title is Win, Daily Bonus or Friend Bonus.
            valueBuffer.setLength(0);
            if(bonusPage == 1)
            {
                valueBuffer.append("Win");
            }
            else if(bonusPage == 2)
            {
                valueBuffer.append("Daily Bonus");
            }
            else if(bonusPage == 3)
            {
                valueBuffer.append("Friend Bonus");
            }
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, titleY, textW, titleH, 0);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 12870731);
            int detailRow = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 100 : 95;
            int detailY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, detailRow, 183, bonusTop);
            int detailH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 60 / 111
                : bonusH * 86 / 273;

            valueBuffer.setLength(0);
            int pageCoins;
            // Page 1 shows the base win coins, which is bonusAmount without the daily and friend
            // parts. Page 2 shows the daily percentage and slideOffset. Page 3 shows the friend
            // count, with its plural, times coinsPerFriend, and frameCount2.
            if(bonusPage == 1)
            {
                valueBuffer.append(description);
                pageCoins = bonusAmount - slideOffset - frameCount2;
            }
            else if(bonusPage == 2)
            {
                valueBuffer.append("+");
                valueBuffer.append((GS60_Android_Main.game.lockCount + 1) * GS60_Android_Main.game.drBonusPct);
                valueBuffer.append("% per Win");
                pageCoins = slideOffset;
            }
            else if(bonusPage == 3)
            {
                valueBuffer.append(GS60_Android_Main.game.rewardLevel);
                valueBuffer.append(" Friend");
                if(GS60_Android_Main.game.rewardLevel > 1)
                {
                    valueBuffer.append("s ");
                }
                pageCoins = frameCount2;
                valueBuffer.append(" x ");
                GameState.appendGrouped(valueBuffer, GS60_Android_Main.game.coinsPerFriend);
                valueBuffer.append(" ");
                GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            }
            else
            {
                pageCoins = 0;
            }
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, detailY, textW, detailH, 0);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            int coinsW = bonusBoxW * 300 / 954;
            int coinsX = bonusX + bonusBoxW - bonusBoxW * 32 / 954 - coinsW;
            int coinsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? valueH * 60 / 50
                : valueH * 84 / 67;
            int coinsY = IntMath.offsetQuotient(bonusBoxH, coinsH, 2, bonusTop);
            valueBuffer.setLength(0);
            GameState.appendGrouped(valueBuffer, pageCoins);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), coinsX, coinsY, coinsW, coinsH, 2);
        }
        else
        {
            // Page 0 lays the three parts out as columns: Win with coinWonPerGame, Bonus with
            // slideOffset and Friend with frameCount2, each value drawn under its label.
            int columnLabelH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 88 / 111
                : rowH * 80 / 269;
            int columnValueH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 97 / 111
                : rowH * 112 / 269;

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int columnW = bonusBoxW * 280 / 954;
            int columnCenter = bonusBoxW * 145 / 980;
            int halfColumnW = columnW / 2;
            int winX = bonusX + columnCenter - halfColumnW;
            GS60_Android_Main.game.drawScaledText("Win", winX,
                    androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop),
                    columnW, columnLabelH, 1);

            int winValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            valueBuffer.setLength(0);
            GameState.appendGrouped(valueBuffer, GS60_Android_Main.game.coinWonPerGame);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), winX, winValueY, columnW, columnValueH, 1);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int dailyX = (bonusBoxW - columnW) / 2 + bonusX;
            GS60_Android_Main.game.drawScaledText("Bonus", dailyX,
                    androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop),
                    columnW, columnLabelH, 1);

            int dailyValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            valueBuffer.setLength(0);
            valueBuffer.append("+");
            GameState.appendGrouped(valueBuffer, slideOffset);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), dailyX, dailyValueY, columnW, columnValueH, 1);

            int friendX = IntMath.spanOffset(bonusX, bonusBoxW, columnCenter, halfColumnW);
            int friendY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            GS60_Android_Main.game.drawScaledText("Friend", friendX, friendY, columnW, columnLabelH, 1);

            int friendValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            valueBuffer.setLength(0);
            valueBuffer.append("+");
            GameState.appendGrouped(valueBuffer, frameCount2);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), friendX, friendValueY, columnW, columnValueH, 1);
        }

        GS60_Android_Main.game.graphics.alpha = 255;
        int shownCoins = bonusAmount;

        // The coin total appears after 500 ms: in the right part of the bonus box in landscape,
        // and in the lower part of the box in portrait.
        if(sinceStart >= 500)
        {
            GS60_Android_Main.game.highlightPainter.setPaint(0, 16777215);
            int valueScale = 16384;
            int totalX = bonusX;
            int totalW = rowW;
            int totalH;
            int totalY;
            if(GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight)
            {
                totalH = bonusH * 192 / 362;
                totalY = IntMath.offsetQuotient(bonusH, totalH, 2, bonusY);
                totalX = androidx.compose.ui.input.pointer.a_2.F(statsW, 1285, 1807, statsX);
                totalW = statsW * 501 / 1807;
            }
            else
            {
                totalH = bonusH * 128 / 362;
                totalY = androidx.compose.ui.input.pointer.a_2.F(bonusH, 290, 362, bonusY) - totalH / 2;
            }

            int startTime = bonusStartTime;
            int baseCoins;
            // With a doubled reward, the total is bonusAmount plus (bonusMultiplier - 1) times it.
            // The extra is counted up over 1500 ms, with a 400 ms pop. bonusAmount 300, multiplier
            // 2 and 750 ms since the grant show 300 + 150 = 450.
            if(startTime != 0)
            {
                // Multiplied bonus counts up over 1.5 s after it was granted
                baseCoins = bonusAmount;
                shownCoins = (bonusMultiplier - 1) * baseCoins;
                int sinceBonus = elapsedMs - startTime;
                if(sinceBonus <= 1500)
                {
                    shownCoins = shownCoins * sinceBonus / 1500;
                }
                valueScale = sinceBonus < 1900 ? GameState.scaleFactor(sinceBonus, 400, 2457) : valueScale;
            }
            else
            {
                // Without a doubled reward, the total counts up through scaledDifference between
                // 500 and 2000 ms. After that, the coin confetti (slot 4) starts on the rules
                // screen and the number pops for 400 ms.
                if(sinceStart <= 2000)
                {
                    shownCoins = IntMath.scaledDifference(sinceStart, 500, shownCoins, 1500);
                }
                else
                {
                    if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules)
                    {
                        loadConfetti(4, 4, totalW / 2 + totalX, totalH / 2 + totalY);
                    }
                    if(sinceStart < 2400)
                    {
                        valueScale = GameState.scaleFactor(sinceStart - 2000, 400, 2457);
                    }
                }
                baseCoins = 0;
            }
            int totalCoins = baseCoins + shownCoins;
            valueBuffer.setLength(0);
            GameState.appendGrouped(valueBuffer, totalCoins);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);

            GS60_Android_Main.game.graphics.applyTransform(
                valueScale,
                valueScale,
                totalW / 2 + totalX << 14,
                totalH / 2 + totalY << 14,
                0);

            GS60_Android_Main.game.drawScaledText(
                valueBuffer.toString(),
                totalX,
                totalY,
                totalW,
                totalH,
                GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 2
            );

            GS60_Android_Main.game.graphics.popMatrix();
        }

        // The bottom row sits margin1 below the bonus box. statsButtonW is half of what statsW
        // leaves after ribbonW and two margins, plus three insets.
        int buttonsY = bonusY + bonusH + margin1;
        int buttonsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 162 / 1373
            : contentH * 159 / 725;
        int ribbonW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 400 / 1000
            : panelW * 536 / 1353;
        // Landscape button row: three buttons whose widths and four insets of gap add up to 2 *
        // halfRowW. Placed from centerX - halfRowW, they are Continue, All-Time Stats and X2
        // Reward.
        int statsButtonW = (buttonInset * 3 + (statsW - ribbonW - margin1 * 2)) / 2;

        int fillImageW = GS60_Android_Main.game.btnFillImage.getWidth();
        int fillImageH = GS60_Android_Main.game.btnFillImage.getHeight();
        int continueW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 389 / 1000
            : statsButtonW;
        int continueH = panelSize * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 153 : 163) / 1000;
        int rewardW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 389 / 1000
            : statsButtonW;
        int rewardH = panelSize * (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight ? 163 : 153) / 1000;
        int statsButtonH = panelSize * 163 / 1000;
        int buttonGap = buttonInset * 2;
        int halfRowW = (buttonInset * 4 + (continueW + rewardW + statsButtonW)) / 2;
        int rewardX;
        int rewardY;
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            rewardY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2;
            rewardX = centerX;
        }
        else
        {
            rewardX = centerX - halfRowW + continueW + buttonGap + statsButtonW + buttonGap;
            rewardY = buttonsH / 2 + buttonsY - continueH / 2;
        }

        // The X2 Reward button (140002) is drawn only while the reward has not been doubled.
        // Without a ready rewarded_PG_double ad, its region gets id 0 and the other fill colour.
        if(bonusMultiplier == 1)
        {
            boolean adReady = GS60_Android_Main.game.adController.canShow("rewarded_PG_double");
            GS60_Android_Main.game.drawImage(
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                adReady ? 140002 : 0,
                50,
                0
            );

            GS60_Android_Main.game.searchDefault(
                GS60_Android_Main.game.btnFillImage,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                fillImageW,
                fillImageH,
                fillImageW / 3,
                fillImageH / 3,
                1,
                adReady ? 5479499 : 9212811
            );

            GS60_Android_Main.game.searchDefault(
                GS60_Android_Main.game.btnStrokeImage,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                fillImageW,
                fillImageH,
                fillImageW / 3,
                fillImageH / 3,
                1,
                16777215
            );

            if(hudMenu == null || !hudMenu.isLoaded())
            {
                if(hudMenu == null)
                {
                    hudMenu = new TiledTexture();
                }
                hudMenu.loadFromPath("/m2_home_video_button.png");
            }

            int imgW = hudMenu.getWidth();
            int imgH = hudMenu.getHeight();

            int innerH = rewardH - buttonGap;
            // The video icon is 83/145 of the inner height and keeps the image aspect. The caption
            // fills the rest of the button to its right.
            int iconH = innerH * 83 / 145;
            int iconW = iconH * imgW / imgH;
            int iconY = IntMath.offsetQuotient(rewardH, iconH, 2, rewardY);
            int halfInset = buttonInset / 2;
            int iconX = androidx.compose.ui.input.pointer.a_2.F(innerH, 21, 145, rewardX + halfInset);
            int iconLeft = iconX << 14;
            int iconTop = iconY << 14;
            int iconEnd = iconX + iconW;
            int iconRight = iconEnd << 14;
            int iconBottom = iconY + iconH << 14;
            GS60_Android_Main.game.graphics.drawTextured(
                hudMenu,
                iconLeft,
                iconTop,
                iconRight,
                iconTop,
                iconLeft,
                iconBottom,
                iconRight,
                iconBottom,
                0,
                0,
                imgW << 14,
                imgH << 14,
                16777215
            );

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 16777215);
            int captionX = innerH * 8 / 145 + iconEnd;
            int captionY = androidx.compose.ui.input.pointer.a_2.F(rewardH, 21, 100, rewardY + buttonInset);
            int captionW = rewardX + rewardW - halfInset - innerH * 18 / 145 - captionX;
            int captionH = rewardH * 50 / 100;

            GS60_Android_Main.game.drawScaledText(
                "X2 Reward",
                captionX,
                captionY,
                captionW,
                captionH,
                1
            );
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.alpha = 255;
        }

        if(GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight)
        {
            int statsButtonY = buttonsH / 2 + buttonsY - statsButtonH / 2;
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 3354155);
            GS60_Android_Main.game.drawRoundButton("All-Time Stats",
                140005,
                50,
                centerX - halfRowW + continueW + buttonGap,
                statsButtonY,
                statsButtonW,
                statsButtonH,
                IntMath.scaledDifference(statsButtonW, buttonGap, 94, 100),
                statsButtonH * 58 / 100,
                -statsButtonH * 2 / 100,
                true,
                13560808
            );
        }

        int continueX;
        int continueY;
        // Continue position: in portrait it shares the X2 Reward row while that button exists, or
        // is centred lower down once the reward was doubled. In landscape it comes first in the
        // row.
        if(bonusMultiplier == 1)
        {
            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueX = com.explorestack.protobuf.a_2.h(panelSize, 200, 1000, IntMath.offsetQuotient(panelW, continueW, 2, panelX));
            }
            else
            {
                continueX = centerX - halfRowW;
            }

            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2;
            }
            else
            {
                continueY = buttonsH / 2 + buttonsY - continueH / 2;
            }
        }
        else
        {
            continueX = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? centerX - continueW / 2
                : centerX - halfRowW;

            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueY = com.explorestack.protobuf.a_2.h(contentH, 81, 1373,
                        androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2);
            }
            else
            {
                continueY = buttonsH / 2 + buttonsY - continueH / 2;
            }
        }

        GS60_Android_Main.game.backgroundPainter.setPaint(0, 5251842);
        // Continue sends 140003 once controlsReady is set, and 140004 before that. onStep closes
        // the round on 140003.
        GS60_Android_Main.game.drawRoundButton("Continue",
            controlsReady ? 140003 : 140004, 50, continueX, continueY, continueW, continueH,
            continueW * 90 / 100, continueH * 58 / 100, -continueH * 2 / 100, true, 16115065);

        // The streak ribbon is drawn last, at a size taken from panelSize; its flag turns true
        // after 700 ms.
        int streakSize = panelSize * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1080 : 1380) / 1000;
        int streakX = com.explorestack.protobuf.a_2.h(panelSize, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 42 : 457, 1000, centerX);
        int streakY = com.explorestack.protobuf.a_2.h(panelSize, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 162 : 112, 1000, panelY);
        GS60_Android_Main.game.drawStreakRibbon(GS60_Android_Main.game.streakRibbon, streakX, streakY, true, sinceStart >= 700, streakSize, 3);

        // Pops the panel zoom pushed before the panel was drawn. On the rules screen, confetti
        // layer 11 is then recycled and updated with elapsed2.
        GS60_Android_Main.game.graphics.popMatrix();
        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules)
        {
            GS60_Android_Main.game.animationPlayer.recycleInRange(11, 11, GS60_Android_Main.game.elapsed2);
            GS60_Android_Main.game.animationPlayer.updateInRange(11, 11, 0, 0);
        }
    }

	/**
	 * Frees every texture's tiles, the HUD animation slots with sheet 17, and the confetti
	 * particles, then releases the menu images, account resources and board state. The
	 * TiledTexture objects stay in their fields, so the lazy loaders reload them on next use.
	 */
	public final void releaseAll()
	{
		if (button != null)
		{
			button.releaseTiles();
		}

		if (helpButton != null)
		{
			helpButton.releaseTiles();
		}

		if (panelImage != null)
		{
			panelImage.releaseTiles();
		}

		if (actionButtonImage != null)
		{
			actionButtonImage.releaseTiles();
		}

		if (frameImage != null)
		{
			frameImage.releaseTiles();
		}

		if (borderImage != null)
		{
			borderImage.releaseTiles();
		}

		if (boardView != null)
		{
			boardView.releaseTiles();
		}

		if (confettiImage != null)
		{
			confettiImage.releaseTiles();
		}

		if (overlayLayer != null)
		{
			overlayLayer.releaseTiles();
		}

		if (buttonSize != null)
		{
			buttonSize.releaseTiles();
		}

		if (button1 != null)
		{
			button1.releaseTiles();
		}

		if (button2 != null)
		{
			button2.releaseTiles();
		}

		if (downButton != null)
		{
			downButton.releaseTiles();
		}

		if (hintButton != null)
		{
			hintButton.releaseTiles();
		}

		if (layerP != null)
		{
			layerP.releaseTiles();
		}

		if (layerQ != null)
		{
			layerQ.releaseTiles();
		}

		if (frameTexture != null)
		{
			frameTexture.releaseTiles();
		}

		if (fillTexture != null)
		{
			fillTexture.releaseTiles();
		}

		if (strokeTexture != null)
		{
			strokeTexture.releaseTiles();
		}

		if (button1Texture != null)
		{
			button1Texture.releaseTiles();
		}

		if (button2Texture != null)
		{
			button2Texture.releaseTiles();
		}

		if (decor31Texture != null)
		{
			decor31Texture.releaseTiles();
		}

		if (decor33Texture != null)
		{
			decor33Texture.releaseTiles();
		}

		if (decor34Texture != null)
		{
			decor34Texture.releaseTiles();
		}

		if (boxImage != null)
		{
			boxImage.releaseTiles();
		}

		if (decorImage != null)
		{
			decorImage.releaseTiles();
		}

		if (shadowLayer != null)
		{
			shadowLayer.releaseTiles();
		}

		if (highlightLayer != null)
		{
			highlightLayer.releaseTiles();
		}

		if (hudMenu != null)
		{
			hudMenu.releaseTiles();
		}

		// The slots are nulled and bonusShown is cleared together; bonusShown is the flag
		// loadLayout checks before building the slots.
		if (bonusShown)
		{
			GS60_Android_Main.game.spriteManager.release(fadeAnim);
			GS60_Android_Main.game.spriteManager.release(pulseAnim);
			GS60_Android_Main.game.spriteManager.release(animator);
			GS60_Android_Main.game.spriteManager.release(boxAnim);
			GS60_Android_Main.game.spriteManager.release(shakeAnim);
			fadeAnim = null;
			pulseAnim = null;
			animator = null;
			boxAnim = null;
			shakeAnim = null;
			GS60_Android_Main.game.spriteManager.unloadSheets(17);
			bonusShown = false;
		}

		for (int i = 0; i < 5; i++)
		{
			// Each set bit of highlightIndex marks a particle id held in cardBuffer.
			if (((highlightIndex >> i) & 1) == 1)
			{
				ParticleEmitter temp = GS60_Android_Main.game.animationPlayer.findParticle(cardBuffer[i]);
				if (temp != null)
				{
					GS60_Android_Main.game.animationPlayer.releaseParticle(temp);
				}
			}

			highlightIndex = 0;

			// Release every particle on layer 11.
			ParticleEmitter particle = (ParticleEmitter) GS60_Android_Main.game.animationPlayer.activeParticles;
			while (particle != null)
			{
				final ParticleEmitter currentParticle = particle;
				particle = particle.next;
				if (currentParticle.layer >= 11 && currentParticle.layer <= 11)
				{
					GS60_Android_Main.game.animationPlayer.releaseParticle(currentParticle);
				}
			}
		}

		GS60_Android_Main.game.inGameMenu.recycleImages();
		GS60_Android_Main.game.account.releaseResources();
		GS60_Android_Main.game.boardState.reset();
	}

	/**
	 * Runs on entering the screen. Switches to the in-game music unless the board is stuck and
	 * unsolved or bestTime already holds 2, the marker the in-game track uses. It then unpauses,
	 * may turn on colour-blind mode, and updates the play timer.
	 */
	@Override
	public final void onLoad()
	{
		if ((GS60_Android_Main.game.currentBoard.stuck && !GS60_Android_Main.game.currentBoard.solved)
				|| GS60_Android_Main.game.bestTime == 2)
		{
		}
		else
		{
			GS60_Android_Main.game.soundPlayer.stopMusic();
			GS60_Android_Main.game.bestTime = 2;
			GS60_Android_Main.game.soundPlayer.playMusic("/ingame_music");
		}

		paused = false;

		if (!GS60_Android_Main.game.colorBlind && !GS60_Android_Main.game.currentBoard.frozen && !actionQueued && canSpawn)
		{
			// Colour-blind mode is switched on only when bit 0 of difficulty2 is set and the
			// account overlay is in state 0. Neither colorBlind already on, a frozen board nor a
			// queued action may block it. The account then gets mode 15.
			if ((GS60_Android_Main.game.difficulty2 & 0x01) == 0x01)
			{
				if (GS60_Android_Main.game.account.state == 0)
				{
					GS60_Android_Main.game.colorBlind = true;
					GS60_Android_Main.game.account.onModeChanged(15);
				}
			}
		}

		GS60_Android_Main.game.updatePlayTimer();
	}

	/**
	 * Runs on leaving the screen; what gives the reason. 3 returns at once. Every other value
	 * releases the HUD resources and advances the slide, and nonzero values also update the play
	 * timer and clear rows 0 and 3.
	 */
	@Override
	public final void onProgress(int what)
	{
		if (what == 3)
		{
			return;
		}

		switch (what)
		{
			// For 1, a pending compact layout applies the GDPR state, and any pending board state
			// is flushed.
			case 1:
				if (compactLayout)
				{
					compactLayout = false;
					GS60_Android_Main.game.gdprState.apply();
				}

				if (GS60_Android_Main.game.currentBoard.slideActive && GS60_Android_Main.game.boardState.hasPending())
				{
					GS60_Android_Main.game.boardState.flush();
				}

				if (GS60_Android_Main.game.boardState.hasPending())
				{
					GS60_Android_Main.game.boardState.flush();
				}
				break;
		}

		releaseAll();
		GS60_Android_Main.game.currentBoard.advanceSlide(true);

		if (what != 0)
		{
			GS60_Android_Main.game.updatePlayTimer();
			GS60_Android_Main.game.clearRow(0);
			GS60_Android_Main.game.clearRow(3);
		}

		// For 2, the tutorial queue is emptied, and the level is marked in both activeBits and
		// cardFlags2, which makes the save below run.
		if (what == 2)
		{
			while (GS60_Android_Main.game.eventQueue.size() != 0)
			{
				if (GS60_Android_Main.game.eventQueue.size() != 0)
				{
					GS60_Android_Main.game.cardsShown = true;
					GS60_Android_Main.game.eventQueue.removeElementAt(0);
				}
			}

			GS60_Android_Main.game.activeBits |= (1 << GS60_Android_Main.game.currentBoard.level);
			GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.level] = true;
		}
		// A level marked in cardFlags2 is saved, whatever the reason for leaving.
		if (GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.level])
		{
			GS60_Android_Main.game.saveGame2();
		}
		switch (what)
		{
			// For 1, dirtyFlag2 drops the current board and clears the flag; otherwise
			// currentSpeed goes back to defaultSpeed. Random cells are picked again in both cases.
			case 1:
				if (GS60_Android_Main.game.dirtyFlag2)
				{
					if (GS60_Android_Main.game.currentBoard != null)
					{
						GS60_Android_Main.game.currentBoard = null;
					}

					GS60_Android_Main.game.dirtyFlag2 = false;
				}
				else
				{
					GS60_Android_Main.game.currentSpeed = GS60_Android_Main.game.defaultSpeed;
				}
				GS60_Android_Main.game.inGameMenu.pickRandomCells();
				break;
		}
	}

	/**
	 * Key handler, also called by onStep for 51001. These checks run in order, and each one ends
	 * the call: a frozen board, a commercial break, a pause or pending undo, menu key 51000 on a
	 * stuck board, and an open high-score screen. Back (2) is first remapped to backKeyCode unless
	 * blockedByMenu is set.
	 */
	@Override
	public final void onError(int what)
	{
		int val = 0;

		if (GS60_Android_Main.game.currentBoard.frozen)
		{
			return;
		}

		if (breakState != 0)
		{
			return;
		}

		if ((what == 2) && !blockedByMenu)
		{
			what = GS60_Android_Main.game.backKeyCode;
		}

		if (paused || GS60_Android_Main.game.hasUndo)
		{
			return;
		}
		// acceptingInput is set before the last two checks, so it records any key that got past
		// the pause check.
		acceptingInput = true;

		if ((what == 51000) && GS60_Android_Main.game.currentBoard.stuck)
		{
			return;
		}

		if (GS60_Android_Main.game.highscoreOpen)
		{
			return;
		}

		if (!blockedByMenu && what != 51000)
		{
			// Key 6 is handled as key 4.
			if (what == 6)
			{
				what = 4;
			}

			boolean hint = false;
			boolean autoMove = false;

			// 51001 and 1050 act as a hint request while the level is not yet flagged in
			// cardFlags2, and as an automatic move once it is.
			if ((what == 51001) || (what == 1050))
			{
				if (!GS60_Android_Main.game.cardFlags2[GS60_Android_Main.game.currentBoard.level])
				{
					hint = true;
				}
				else
				{
					autoMove = true;
				}
			}

			// Keys 1072 to 1074 are ignored here.
			if ((what >= 1072) && (what <= 1074))
			{
				return;
			}

			boolean hasSlide = false;

			if ((what == 3) || (what == 1051))
			{
				hasSlide = true;
			}

			if (what == 1)
			{
				hint = true;
			}

			final boolean inputLocked = GS60_Android_Main.game.currentBoard.frozen;

			if (inputLocked && GS60_Android_Main.game.currentBoard.finished)
			{
				if (what == 1 || what == 56 || what == 53 || what == 51001 || what == 1050)
				{
					if (GS60_Android_Main.game.eventQueue.size() != 0)
					{
						TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
						temp.onKey(what);
					}
					else
					{
						GS60_Android_Main.game.currentBoard.handleKey(4);
					}
				}
				else if ((what == 2) || (what == 3) || (what == 1051))
				{
					quitGame();
				}
				else
				{
					if ((what == 10) || (what == 50))
					{
						if (GS60_Android_Main.game.eventQueue.size() != 0)
						{
							TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
							temp.onKey(what);
						}
					}
				}
				return;
			}
			else
			{
				// A stuck board with no queued events, or a stuck and solved one, flushes its
				// pending work and takes no key.
				if (GS60_Android_Main.game.currentBoard.stuck && ((GS60_Android_Main.game.eventQueue.size() == 0) || GS60_Android_Main.game.currentBoard.solved))
				{
					if (!GS60_Android_Main.game.currentBoard.frozen)
					{
						GS60_Android_Main.game.currentBoard.flushPending();
						return;
					}
				}

				// During autoplay, any key advances the slide one step instead.
				if (GS60_Android_Main.game.currentBoard.isAutoPlaying())
				{
					GS60_Android_Main.game.currentBoard.advanceSlide(false);
					return;
				}

				// With queued tutorial events or a queued action, the key goes to the first
				// highlight according to its dragCount. The key reaches the board only if the
				// queue is empty afterward and the slide state allows it.
				if ((GS60_Android_Main.game.eventQueue.size() != 0) || actionQueued)
				{
					int dragKey = -1;

					if (GS60_Android_Main.game.eventQueue.size() != 0)
					{
						TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
						dragKey = temp.dragCount;
					}

					if (autoMove)
					{
						if (GS60_Android_Main.game.currentBoard.slideActive)
						{
							if (GS60_Android_Main.game.currentBoard.slideBlocked)
							{
								hasSlide = true;
								autoMove = false;
							}
						}
					}

					if (dragKey != -1)
					{
						// dragCount 1 with back passes the key on and then drains the queue.
						// dragCount 2 swallows keys 11 and 56. Other cases pass the key to the
						// highlight.
						if ((dragKey == 1) && hasSlide)
						{
							if (what == 2)
							{
								TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
								temp.onKey(what);
								while (GS60_Android_Main.game.eventQueue.size() != 0)
								{
									if (GS60_Android_Main.game.eventQueue.size() != 0)
									{
										GS60_Android_Main.game.cardsShown = true;
										GS60_Android_Main.game.eventQueue.removeElementAt(0);
									}
								}
							}
						}
						else if ((dragKey == 2) && ((what == 11) || (what == 56)))
						{
						}
						else
						{
							TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
							temp.onKey(what);
						}

						// dragCount 5 applies the board's current flags once the queue is empty;
						// otherwise the new first highlight is set to dragCount 5.
						if (dragKey == 5)
						{
							if (GS60_Android_Main.game.eventQueue.size() == 0)
							{
								while (GS60_Android_Main.game.eventQueue.size() != 0)
								{
									if (GS60_Android_Main.game.eventQueue.size() != 0)
									{
										GS60_Android_Main.game.cardsShown = true;
										GS60_Android_Main.game.eventQueue.removeElementAt(0);
									}
								}
								GS60_Android_Main.game.currentBoard.applyFlags(GS60_Android_Main.game.currentBoard.currentFlags());
							}
							else
							{
								TutorialHighlight temp = (TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement();
								temp.dragCount = 5;
							}
						}
					}

					if (GS60_Android_Main.game.cardsShown)
					{
						GS60_Android_Main.game.updateAnimationTimer(0);
					}

					if (GS60_Android_Main.game.eventQueue.size() != 0)
					{
						return;
					}

					final boolean slideActive = GS60_Android_Main.game.currentBoard.slideActive;

					if (slideActive)
					{
						if ((!autoMove) && (!hasSlide) && (!hint))
						{
							hint = true;
						}
					}

					final boolean second = (!autoMove) && (((!hasSlide) && (!hint)) || !slideActive);
					if (second)
					{
						return;
					}
				}

				// While a slide is active, only an automatic move on an unblocked slide continues.
				if (GS60_Android_Main.game.currentBoard.slideActive && (!autoMove || GS60_Android_Main.game.currentBoard.slideBlocked))
				{
					return;
				}

				// Automatic moves and slide keys cancel the drag in game modes other than 0. In
				// mode 0, an automatic move runs handleTimeUp and sets choiceMade.
				if (autoMove || hasSlide)
				{
					if (GS60_Android_Main.game.currentBoard.gameMode != 0)
					{
						GS60_Android_Main.game.currentBoard.cancelDrag();
						return;
					}
					else
					{
						if (autoMove)
						{
							handleTimeUp();
							choiceMade = true;
							dialogDismissed = false;
							return;
						}
					}
				}

				// Keys 10 to 13 send board keys 2, 3, 0 and 1. Any other key sends 4 when it
				// counts as a hint, and only that call puts flags in val.
				switch (what)
				{
					case 10:
						GS60_Android_Main.game.currentBoard.handleKey(0x02);
						break;
					case 11:
						GS60_Android_Main.game.currentBoard.handleKey(0x03);
						break;
					case 12:
						GS60_Android_Main.game.currentBoard.handleKey(0x00);
						break;
					case 13:
						GS60_Android_Main.game.currentBoard.handleKey(0x01);
						break;
					default:
						if (hint)
						{
							val = GS60_Android_Main.game.currentBoard.handleKey(0x04);
						}
						break;
				}

				// Result flags: 0x10, 0x02 and 0x40 need nothing here. 0x80 plays the bad-move
				// sound unless 0x01 is set or the board is idle. Otherwise 0x20 plays a random
				// sound. Exceptions from the sound calls are caught and ignored.
				if ((val & 0x10) != 0)
				{
				}
				else if ((val & 0x02) != 0)
				{
				}
				else if ((val & 0x40) != 0)
				{
				}
				else if ((val & 0x80) != 0)
				{
					try
					{
						if ((val & 0x01) == 0)
						{
							if ((GS60_Android_Main.game.currentBoard == null) || !GS60_Android_Main.game.currentBoard.idle)
							{
								GS60_Android_Main.game.soundPlayer.playSound(GS60_Android_Main.game.moveBadSound, 40);
							}
						}
					}
					catch (Exception ignored)
					{
					}
				}
				else
				{
					try
					{
						if ((val & 0x20) != 0)
						{
							GS60_Android_Main.game.playRandomSound();
						}
					}
					catch (Exception ignored)
					{
					}
				}
				// The animation timer is updated after every key that reached the board.
				GS60_Android_Main.game.updateAnimationTimer(0);
			}
		}
	}

    /**
     * Per-frame update and draw of the game screen: delayed screen changes, layout checks, the
     * game clock, the HUD, dialogs, the inactivity break, round results and the autosave. It ends
     * with the board's onStart and finishFrame.
     */
    @Override
    public final void onStop() {
        int time = (int) SystemClock.uptimeMillis();
        commandArmed = true;
        if (firstFrameTime == 0) {
            firstFrameTime = time;
        }

        boolean adsRemoved = GS60_Android_Main.game.adsRemoved;
        int bestScore = GS60_Android_Main.game.bestScore;
        boolean helpShown = GS60_Android_Main.game.getValue(7) == 1;
        boolean havePurchaseInfo = GS60_Android_Main.game.getValue(51) == 1;

        int delay = 10000;
        // After 10 s of screen time, the promo flag is dropped when ads are on, bestScore is at
        // least the tested value, help has not been shown and purchase info is available.
        if (time - firstFrameTime > delay) {
            if (promoPending && !adsRemoved && bestScore >= 71827456 && !helpShown && havePurchaseInfo) {
                promoPending = false;
            }
        }

        if (GS60_Android_Main.game.currentBoard.inMenu) {
            GS60_Android_Main.game.levelState.tick();
        }

        // The delayed screen switch and the delayed leaderboard poll each fire once, 500 ms after
        // their time was set, and then clear that time.
        if (screenChangeTime != 0 && (int) SystemClock.uptimeMillis() - screenChangeTime >= 500) {
            screenChangeTime = 0;
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.activeScreen);
        }
        if (achievementsTime != 0 && (int) SystemClock.uptimeMillis() - achievementsTime >= 500) {
            achievementsTime = 0;
            GS60_Android_Main.game.achievements.pollLdbQueries();
        }
        // Themes/options (51002): once its transition has run, the options screen opens and the
        // HUD takes commands again.
        if (optionsRequestTime != 0 && (int) SystemClock.uptimeMillis() - optionsRequestTime >= 300) {
            optionsRequestTime = 0;
            optionsPending = false;
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.optionsScreen);
        }

        // adsRemovedWidth is cleared every frame. showHintButton, showUndoButton and the
        // out-of-moves dialog set it again only on frames where they draw.
        GS60_Android_Main.game.adsRemovedWidth = 0;
        GS60_Android_Main.game.recomputeLayout();
        // Any difference between the target board rectangle and the current one triggers a full
        // refreshLayout.
        boolean resized = (GS60_Android_Main.game.targetBoardX != GS60_Android_Main.game.boardX)
                || (GS60_Android_Main.game.targetBoardY != GS60_Android_Main.game.boardY)
                || (GS60_Android_Main.game.targetBoardWidth != GS60_Android_Main.game.boardWidth)
                || (GS60_Android_Main.game.targetBoardHeight != GS60_Android_Main.game.boardHeight);
        if (resized) refreshLayout();
        if (portrait != (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)) {
            if (GS60_Android_Main.game.currentBoard.started && GS60_Android_Main.game.eventQueue.size() == 0 && !GS60_Android_Main.game.currentBoard.inMenu) {
                GS60_Android_Main.game.currentBoard.flushPending();
            }
        }

        portrait = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight;

        lastScreenWidth = GS60_Android_Main.game.screenWidth;
        if (!suspended) {
            boolean inMenu = GS60_Android_Main.game.currentBoard.inMenu;
        }
        // Packing lets one comparison cover both sizes: 1080 x 1920 packs to 1080 * 65536 + 1920 =
        // 70780800.
        int screenKey = (GS60_Android_Main.game.screenWidth << 16) + GS60_Android_Main.game.screenHeight;
        int boardKey = (GS60_Android_Main.game.boardWidth << 16) + GS60_Android_Main.game.boardX;
        if ((lastScreenKey != screenKey) || (lastBoardKey != boardKey)) {
            lastScreenKey = screenKey;
            lastBoardKey = boardKey;
            if (GS60_Android_Main.game.overlayActive) {
                GS60_Android_Main.game.currentBoard.handleTap(2);
            }
        }
        if (GS60_Android_Main.game.getValue(6) > 0) {
            GS60_Android_Main.game.achievements3.runPeriodicSync();
        }
        // With a progress id, a due joker bonus sets bit 31 of columns so the sync below runs. Due
        // means its epoch-second time has been reached, the network is up and running is false.
        if (GS60_Android_Main.game.progressId != 0) {
            if (GS60_Android_Main.game.jokerBonus != 0 && HttpRequest.networkState() != 0 && !GS60_Android_Main.game.running) {
                int now = (int) (System.currentTimeMillis() / 1000L);
                if ((GS60_Android_Main.game.jokerBonus - now) <= 0) {
                    GS60_Android_Main.game.columns |= 0x80000000;
                }
            }
        }
        // Bit 31 of columns asks for a sync with extra data (counters waiting, the bonus timer).
        if ((GS60_Android_Main.game.columns & 0x80000000) != 0) {
            GS60_Android_Main.game.columns &= ~0x80000000;
            GS60_Android_Main.game.extraParams.refresh(2);
        }
        // drawScene gets 4096 plus 32 times the milliseconds since the first frame; 1000 ms gives
        // 36096.
        GameState.drawScene((((int) SystemClock.uptimeMillis() - firstFrameTime) << 5) + 4096);

        boardOriginX = GS60_Android_Main.game.boardX + boardOffsetX;
        boardOriginY = GS60_Android_Main.game.boardY + boardOffsetY;
        // Frame time is clamped: a negative value or one above 250 ms counts as 250.
        int elapsed = time - lastFrameTime;
        lastFrameTime = time;
        if ((elapsed < 0) || (elapsed > 250)) {
            elapsed = 250;
        }

        // The game clock only runs while a game is actually being played
        if ((GS60_Android_Main.game.eventQueue.size() != 0) || GS60_Android_Main.game.currentBoard.hintActive || (GS60_Android_Main.game.currentBoard.started && !GS60_Android_Main.game.currentBoard.resumed) || GS60_Android_Main.game.currentBoard.inMenu || suspended || (GS60_Android_Main.game.difficulty2 & 1) == 0 || GS60_Android_Main.game.highscoreOpen || GS60_Android_Main.game.clock.busy || GS60_Android_Main.game.eventQueue2.isActive() || GS60_Android_Main.game.hasUndo || adScreenOpen || (GS60_Android_Main.game.account.state != 0) || dialogOpen || GS60_Android_Main.game.currentBoard.hinting || GS60_Android_Main.game.currentBoard.gameOver || (screenChangeTime != 0) || (achievementsTime != 0) || cardMoving || (breakState != 0)) {
            // Any of these conditions freezes elapsedTicks, gameTime and playTime for this frame.
            // This also holds back the inactivity ad, which is measured on gameTime.
            elapsed = 0;
        }

        GS60_Android_Main.game.currentBoard.elapsedTicks += elapsed;
        GS60_Android_Main.game.currentBoard.gameTime += elapsed;
        playTime += elapsed;
        // While tracking, a reset request restarts the HUD fade through resetTimers; otherwise a
        // new request is dropped. When not tracking, a request starts tracking once no overlay is
        // active.
        if (idleTracking) {
            if (idleResetRequested) {
                resetTimers();
            } else {
                idleRequested = false;
            }
        }
        if (!idleTracking) {
            if (idleRequested && !GS60_Android_Main.game.overlayActive) {
                idleTracking = true;
                idleTimer = 0;
                idleRequested = false;
                idleResetRequested = false;
            }
        }
        // The HUD score is computed before drawing. drawFrame runs before the board's updateFrame
        // outside the menu, and after the overlays inside it.
        int frameValue = computeIdle();
        GS60_Android_Main.game.selectLayer(0);
        // A change of inMenu since the last frame updates the play timer.
        if (wasInMenu != GS60_Android_Main.game.currentBoard.inMenu) {
            GS60_Android_Main.game.updatePlayTimer();
        }
        wasInMenu = GS60_Android_Main.game.currentBoard.inMenu;

        // With ads not removed, a visible banner is refreshed every frame.
        if (!GS60_Android_Main.game.adsRemoved) {
            if (GS60_Android_Main.game.clock.bannerVisible) {
                GS60_Android_Main.game.refreshBanner();
            }
        }

        if (!GS60_Android_Main.game.currentBoard.inMenu) {
            drawFrame(frameValue);
        }

        GS60_Android_Main.game.currentBoard.updateFrame();

        drawOutOfMoves();
        drawBonusText();

        // The first tutorial highlight draws itself only outside autoplay and the menu, and not on
        // a board that is both started and resumed.
        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            if (!GS60_Android_Main.game.currentBoard.isAutoPlaying()) {
                if (!GS60_Android_Main.game.currentBoard.started || !GS60_Android_Main.game.currentBoard.resumed) {
                    if (!GS60_Android_Main.game.currentBoard.inMenu) {
                        ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).render();
                    }
                }
            }
        }

        // "You're Out of Moves" dialog
        if (outOfMoves) {
            if (GS60_Android_Main.game.eventQueue.size() != 0) {
                while (GS60_Android_Main.game.eventQueue.size() != 0) {
                    if (GS60_Android_Main.game.eventQueue.size() != 0) {
                        GS60_Android_Main.game.cardsShown = true;
                        GS60_Android_Main.game.eventQueue.removeElementAt(0);
                    }
                }
            }
            int screenWidth = GS60_Android_Main.game.screenWidth;
            int screenHeight = GS60_Android_Main.game.screenHeight;
            boolean use;
            int ratio = 0;
            // Dialog size by screen shape. When the long side is at most 22937/16384 of the short
            // one, the width is 1138/1537 of a portrait width or 1338/1537 of a landscape height,
            // with height 0.712 times that. Tall portrait (use) takes 558/640 of the board width
            // and is 1.602 times as tall. Wide landscape takes 520/640 of the height, with width
            // height / 0.712.
            if (screenHeight > screenWidth) {
                ratio = (screenHeight << 14) / screenWidth;
            } else {
                ratio = (screenWidth << 14) / screenHeight;
            }
            if (ratio <= 22937) {
                if (screenWidth < screenHeight) {
                    frameWidth = (screenWidth * 1138) / 1537;
                } else {
                    frameWidth = (screenHeight * 1338) / 1537;
                }
                frameHeight = (frameWidth * 712) / 1000;
                use = false;
            } else if (screenWidth < screenHeight) {
                use = true;
                frameWidth = (GS60_Android_Main.game.boardWidth * 558) / 640;
                frameHeight = (frameWidth * 1602) / 1000;
            } else {
                use = false;
                frameHeight = (screenHeight * 520) / 640;
                frameWidth = (frameHeight * 1000) / 712;
            }

            // Both sides are then capped at 90 % of the screen, shrinking the other side in
            // proportion. A 1080 x 1920 screen with a 1080 board width gives 941 x 1507, inside
            // the 972 x 1728 limit.
            int maxWidth = (screenWidth * 90) / 100;
            int maxHeight = (screenHeight * 90) / 100;
            if (frameWidth > maxWidth) {
                frameHeight = (frameHeight * maxWidth) / frameWidth;
                frameWidth = maxWidth;
            }
            if (frameHeight > maxHeight) {
                frameWidth = (frameWidth * maxHeight) / frameHeight;
                frameHeight = maxHeight;
            }

            if ((frameTexture == null) || !(frameTexture.isLoaded())) {
                if (frameTexture == null) frameTexture = new TiledTexture();
                frameTexture.loadFromPath("/m2__pregame_frame.png");
            }
            // frameScale is the same 14-bit art scale the summary uses, from the shorter side and
            // the frame art width.
            int zoom = (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) ? (((GS60_Android_Main.game.screenHeight * (1024 >> 3)) / frameTexture.getWidth()) << 14) : (((GS60_Android_Main.game.screenWidth * (1024 >> 3)) / frameTexture.getWidth()) << 14);
            frameScale = zoom / 768;

            // adsRemovedWidth 1079 equals the id of the dialog's first button.
            GS60_Android_Main.game.adsRemovedWidth = 1079;
            GS60_Android_Main.game.resetCounter();

            if (outOfMovesStart == 0) {
                outOfMovesStart = time;
            }
            elapsed = (time - outOfMovesStart);

            // The dialog zooms in after a short delay
            int scale = 16384;
            // Zoom timeline: scale 0 for 500 ms, then eased to full over the next 600 ms.
            // FPS_REQUESTED is capped at 16 until 1100 ms.
            int FadeTime = 1100;
            int DelayTime = 500;
            if (elapsed <= FadeTime) {
                if (GS60_Android_Main.game.FPS_REQUESTED > 16) {
                    GS60_Android_Main.game.FPS_REQUESTED = 16;
                }
                scale = (elapsed > DelayTime) ? GameState.easeValue(elapsed - DelayTime, FadeTime - DelayTime, true) : 0;
            }
            int width = frameWidth;
            int height = frameHeight;
            int x = GS60_Android_Main.game.boardWidth / 2 + GS60_Android_Main.game.boardX;
            int fullHeight = GS60_Android_Main.game.screenHeight;
            int top = (fullHeight - height) / 2;
            int left = x - (width / 2);
            // The zoom pivots on the board's horizontal centre and the screen's vertical centre,
            // and the dialog is centred on the same point.
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, (fullHeight / 2) << 14, 0);

            GS60_Android_Main.game.drawBoard(left, top, width, height);
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 2505047);
            int pad = use ? ((60 * width) / 558) : ((110 * width) / 1338);
            int inner = (use ? (900 * width) : (1211 * width)) / 1338;
            int top1 = use ? ((55 * width) / 558) : ((131 * width) / 1338);
            GS60_Android_Main.game.measureScaledText(true, "You're Out of Moves", x, top + top1, inner, 99999, -GS60_Android_Main.game.getStage() * 10 / 100, 0, 1, pad);

            if ((fillTexture == null) || !(fillTexture.isLoaded())) {
                if (fillTexture == null) fillTexture = new TiledTexture();
                fillTexture.loadFromPath("/m2_window_inside_fill_color.png");
            }
            if ((strokeTexture == null) || !(strokeTexture.isLoaded())) {
                if (strokeTexture == null) strokeTexture = new TiledTexture();
                strokeTexture.loadFromPath("/m2_window_inside_stroke_color.png");
            }
            if ((button1Texture == null) || !(button1Texture.isLoaded())) {
                if (button1Texture == null) button1Texture = new TiledTexture();
                button1Texture.loadFromPath("/m2_action_btn_out_of_moves1.png");
            }
            if ((button2Texture == null) || !(button2Texture.isLoaded())) {
                if (button2Texture == null) button2Texture = new TiledTexture();
                button2Texture.loadFromPath("/m2_action_btn_out_of_moves2.png");
            }

            // Two inner panels, each holding a label and two buttons: side by side unless use is
            // set, stacked in tall portrait.
            int widthInner = (use ? (866 * width) : (450 * width)) / 1000;
            int heightInner = (use ? (565 * width) : (379 * width)) / 1000;
            int xInner1 = left + (use ? (70 * width) : (55 * width)) / 1000;
            int yInner1 = top + (use ? (340 * width) : (247 * width)) / 1000;
            int tilesPerRow = 3;

            int textureWidth = strokeTexture.getWidth();
            int textureHeight = strokeTexture.getHeight();
            GS60_Android_Main.game.drawStretched(strokeTexture, xInner1, yInner1, widthInner, heightInner, textureWidth, textureHeight, (textureWidth / tilesPerRow), (textureHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            int fillWidth = fillTexture.getWidth();
            int fillHeight = fillTexture.getHeight();
            GS60_Android_Main.game.graphics.alpha = 105;
            GS60_Android_Main.game.drawStretched(fillTexture, xInner1, yInner1, widthInner, heightInner, fillWidth, fillHeight, (fillWidth / tilesPerRow), (fillHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 255;

            int xInner2 = left + (use ? (66 * width) : (498 * width)) / 1000;
            int yInner2 = top + (use ? (933 * width) : (247 * width)) / 1000;
            GS60_Android_Main.game.drawStretched(strokeTexture, xInner2, yInner2, widthInner, heightInner, textureWidth, textureHeight, (textureWidth / tilesPerRow), (textureHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 105;
            GS60_Android_Main.game.drawStretched(fillTexture, xInner2, yInner2, widthInner, heightInner, fillWidth, fillHeight, (fillWidth / tilesPerRow), (fillHeight / tilesPerRow), 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.graphics.alpha = 255;

            int hoverWidth = (use ? (widthInner * 445) : (widthInner * 455)) / 490;
            int hoverHeight = use ? (hoverWidth * 99 / 445) : (hoverWidth * 126 / 455);
            GS60_Android_Main.game.backgroundPainter.setColors(2505047, 16777215);
            int buttonMargin = (widthInner - hoverWidth) / 2;
            int xInner3 = xInner1 + buttonMargin;
            int yInner3 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 92, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 354, 1000, top);
            int buttonTexWidth = button1Texture.getWidth();
            int buttonTexHeight = button1Texture.getHeight();
            int inset = androidx.compose.ui.input.pointer.a_2.F(hoverHeight, 10, 100,
                    (int) ((long) (buttonTexHeight * 10 / 60 << 14) * frameScale >> 14) >> 14);

            // Button ids 0x437 to 0x43a are 1079 to 1082: Undo Last Move, Restart Game, New Game
            // and Main Menu, all handled in onStep. Each drawClippedBox is paired with a popMatrix
            // after its button is drawn.
            GS60_Android_Main.game.drawClippedBox(xInner3, yInner3, hoverWidth, hoverHeight, xInner3, yInner3, hoverWidth, hoverHeight, 0x437, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            int buttonTileWidth = buttonTexWidth / tilesPerRow;
            int buttonTileHeight = buttonTexHeight / tilesPerRow;
            GS60_Android_Main.game.drawStretched(button1Texture, xInner3, yInner3, hoverWidth, hoverHeight, buttonTexWidth, buttonTexHeight, buttonTileWidth, buttonTileHeight, 1, 0xFFFFFF, frameScale);
            int textX = xInner3 + inset;
            int textWidth = hoverWidth - inset * 2;
            int textHeight = hoverHeight - inset * 2;
            GS60_Android_Main.game.drawScaledText("Undo Last Move", textX, yInner3 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            int yInner4 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 191, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 479, 1000, top);
            GS60_Android_Main.game.drawClippedBox(xInner3, yInner4, hoverWidth, hoverHeight, xInner3, yInner4, hoverWidth, hoverHeight, 0x438, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            GS60_Android_Main.game.drawStretched(button1Texture, xInner3, yInner4, hoverWidth, hoverHeight, buttonTexWidth, buttonTexHeight, buttonTileWidth, buttonTileHeight, 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.drawScaledText("Restart Game", textX, yInner4 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            int xInner5 = (use ? xInner1 : xInner2) + buttonMargin;
            int yInner5 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 92, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 354, 1000, top);
            int button2TexWidth = button2Texture.getWidth();
            int button2TexHeight = button2Texture.getHeight();
            GS60_Android_Main.game.drawClippedBox(xInner5, yInner5, hoverWidth, hoverHeight, xInner5, yInner5, hoverWidth, hoverHeight, 0x439, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            int button2TileWidth = button2TexWidth / tilesPerRow;
            int button2TileHeight = button2TexHeight / tilesPerRow;
            GS60_Android_Main.game.drawStretched(button2Texture, xInner5, yInner5, hoverWidth, hoverHeight, button2TexWidth, button2TexHeight, button2TileWidth, button2TileHeight, 1, 0xFFFFFF, frameScale);
            int textX2 = xInner5 + inset;
            GS60_Android_Main.game.drawScaledText("New Game", textX2, yInner5 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            int yInner6 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 191, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 479, 1000, top);
            GS60_Android_Main.game.drawClippedBox(xInner5, yInner6, hoverWidth, hoverHeight, xInner5, yInner6, hoverWidth, hoverHeight, 0x43a, 50, 0, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
            GS60_Android_Main.game.drawStretched(button2Texture, xInner5, yInner6, hoverWidth, hoverHeight, button2TexWidth, button2TexHeight, button2TileWidth, button2TileHeight, 1, 0xFFFFFF, frameScale);
            GS60_Android_Main.game.drawScaledText("Main Menu", textX2, yInner6 + inset, textWidth, textHeight, 1);
            GS60_Android_Main.game.graphics.popMatrix();

            // Labels above each panel: Keep This Game over undo and restart, and End This Game
            // over new game and main menu.
            GS60_Android_Main.game.backgroundPainter.setColors(13954795, 6848138);
            int textBoxWidth = use ? ((357 * width) / 558) : ((545 * width) / 1338);
            int textBoxHeight = use ? ((59 * width) / 558) : ((81 * width) / 1338);
            int labelMargin = (widthInner - textBoxWidth) / 2;
            int xInner33 = xInner1 + labelMargin;
            int yLabel1 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 26, 481, yInner1)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 387, 1338, top);
            GS60_Android_Main.game.drawScaledText("Keep This Game:", xInner33, yLabel1, textBoxWidth, textBoxHeight, 1);
            xInner33 = (use ? xInner1 : xInner2) + labelMargin;
            int yLabel2 = use ? androidx.compose.ui.input.pointer.a_2.F(widthInner, 26, 481, yInner2)
                    : androidx.compose.ui.input.pointer.a_2.F(width, 387, 1338, top);
            GS60_Android_Main.game.drawScaledText("End This Game:", xInner33, yLabel2, textBoxWidth, textBoxHeight, 1);

            if ((decor31Texture == null) || !(decor31Texture.isLoaded())) {
                if (decor31Texture == null) decor31Texture = new TiledTexture();
                decor31Texture.loadFromPath("/m2_decor_31.png");
            }
            if ((decor33Texture == null) || !(decor33Texture.isLoaded())) {
                if (decor33Texture == null) decor33Texture = new TiledTexture();
                decor33Texture.loadFromPath("/m2_decor_33.png");
            }
            if ((decor34Texture == null) || !(decor34Texture.isLoaded())) {
                if (decor34Texture == null) decor34Texture = new TiledTexture();
                decor34Texture.loadFromPath("/m2_decor_34.png");
            }

            // Three decor images are placed at fractions of the dialog width. The first is lowered
            // by a ninth of the stroke art height at the dialog scale.
            int qx = (use ? (185 * width) : (114 * width)) / 1000;
            int qy = (use ? (143 * width) : (87 * width)) / 1000;
            int qxOffset = left + (use ? (36 * width) : (100 * width)) / 1000;
            int qyOffset = yInner1 - qy + ((int) ((long) (strokeTexture.getHeight() * 10 / 90 << 14) * frameScale >> 14) >> 14);
            GS60_Android_Main.game.graphics.drawQuad(decor33Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor33Texture.getWidth() << 14, decor33Texture.getHeight() << 14, 2505047);

            qx = (use ? (133 * width) : (81 * width)) / 1000;
            qy = (use ? (142 * width) : (87 * width)) / 1000;
            qxOffset = left + (use ? (734 * width) : (814 * width)) / 1000;
            qyOffset = yInner1 - qy;
            GS60_Android_Main.game.graphics.drawQuad(decor31Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor31Texture.getWidth() << 14, decor31Texture.getHeight() << 14, 2505047);

            qx = (use ? (148 * width) : (85 * width)) / 1000;
            qy = (use ? (72 * width) : (57 * width)) / 1000;
            qxOffset = left + (use ? (700 * width) : (800 * width)) / 1000;
            qyOffset = top + (use ? (1495 * width) : (623 * width)) / 1000;
            GS60_Android_Main.game.graphics.drawQuad(decor34Texture, qxOffset << 14, qyOffset << 14, (qxOffset + qx) << 14, qyOffset << 14, qxOffset << 14, (qyOffset + qy) << 14, (qxOffset + qx) << 14, (qyOffset + qy) << 14, 0, 0, decor34Texture.getWidth() << 14, decor34Texture.getHeight() << 14, 16777215);
            GS60_Android_Main.game.graphics.popMatrix();
        }

        // Interstitial shown after a period of inactivity in a game
        int gameTime = GS60_Android_Main.game.currentBoard.gameTime;
        // The inactivity_in_game placement supplies the enabled flag and the cooldown in seconds,
        // 30 when the placement is missing. The wait is gameTime minus startTime, so only clock
        // time counts.
        int idleSince = GS60_Android_Main.game.currentBoard.startTime;
        AdRecord placement = GS60_Android_Application.instance.getAdPoint("inactive_in_game");
        boolean adsOn = placement == null ? false : placement.enabled;
        AdRecord placement2 = GS60_Android_Application.instance.getAdPoint("inactive_in_game");
        int menuTime = placement2 == null ? 30 : placement2.cooldown;

        if (adsOn && gameTime - idleSince > menuTime * 1000 && (breakState != 2)) {
            AdRecord placement3 = GS60_Android_Application.instance.getAdPoint("inactive_in_game");
            int adType = placement3 == null ? -1 : placement3.nextType();
            // nextType 0 skips the break: the wait restarts, and the placement is advanced and
            // marked shown.
            if (adType == 0) {
                GS60_Android_Main.game.currentBoard.startTime = GS60_Android_Main.game.currentBoard.gameTime;
                AdManager ads = GS60_Android_Main.game.clock;
                AdRecord placement4 = GS60_Android_Application.instance.getAdPoint("inactive_in_game");
                if (placement4 != null) {
                    placement4.advance();
                    ads.markShown("inactive_in_game");
                }
            } else {
                boolean canTryVideo = false;
                if (HttpRequest.networkState() != 0 && !GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                    AdSlot2 interstitial = GS60_Android_Main.game.clock.interstitialController;
                    canTryVideo = interstitial != null && interstitial.loadState == 2 && interstitial.rewardCount == 0;
                }
                // Once breakState is nonzero, the break keeps going even if the network or
                // interstitial conditions lapse. A nonzero state also stops the game clock.
                if (canTryVideo || breakState != 0) {
                    breakState = 1;
                    // The break overlay darkens to alpha 192 over 500 ms (250 ms in gives 96) and
                    // shows Commercial Break, placed from the shorter side.
                    if (animStartTime == 0L) {
                        animStartTime = System.currentTimeMillis();
                    }
                    long delta = System.currentTimeMillis() - animStartTime;
                    int fade = delta < 500L ? (int) delta : 500;
                    GS60_Android_Main.game.fillScreen(fade * 192 / 500);
                    int Width2 = GS60_Android_Main.game.screenWidth;
                    int screenHeight = GS60_Android_Main.game.screenHeight;
                    int X, Y;
                    if (Width2 < screenHeight) {
                        X = Width2 / 2;
                        Y = screenHeight * 2 / 3;
                    } else {
                        X = screenHeight / 2;
                        Y = Width2 / 2;
                        Width2 = screenHeight;
                    }
                    GS60_Android_Main.game.backgroundPainter.setColors(0, 11051179);
                    int Height = GS60_Android_Main.game.getStage();
                    GS60_Android_Main.game.drawScaledText("Commercial Break", X / 2, Y / 2, (Width2 / 2), Height, 1);

                    GS60_Android_Main.game.resetCounter();
                    // After 2 s the state moves to 2. If ads are no longer allowed, reset() runs
                    // instead of showing the interstitial. animStartTime is not cleared here.
                    if (delta > 2000L) {
                        breakState = 2;
                        if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                            GS60_Android_Main.game.clock.showInterstitial("inactive_in_game", new CallbackAdapter(this, 14));
                        } else {
                            this.reset();
                        }
                    }
                }
            }
        }

        boolean gameOver = GS60_Android_Main.game.currentBoard.gameOver;
        if (gameOver) {
            GS60_Android_Main.game.pregameScreen.gameOverShown = GS60_Android_Main.game.currentBoard.gameOverShown;
        }

        // Record the result of the finished game
        if (gameOver && GS60_Android_Main.game.currentBoard.gameOverShown && !resultsSuppressed) {
            // Results are copied once the game-over screen is shown and not suppressed. The
            // timestamp is moved 180 s back, a new progress UUID is made and postScoreSent is
            // cleared.
            GS60_Android_Main.game.lastGameDeal = GS60_Android_Main.game.currentBoard.dealNumber;
            GS60_Android_Main.game.lastGameFlags = GS60_Android_Main.game.currentBoard.dealFlags == null ? 0 : GS60_Android_Main.game.currentBoard.dealFlags[0];
            GS60_Android_Main.game.lastGameType = GS60_Android_Main.game.currentBoard.gameType;
            GS60_Android_Main.game.lastGameScore = GS60_Android_Main.game.currentBoard.currentScore(false);
            // computeCardCost runs with full weights and false between reading the score and the
            // moves.
            GS60_Android_Main.game.currentBoard.computeCardCost(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, false);
            GS60_Android_Main.game.lastGameMoves = GS60_Android_Main.game.currentBoard.moves;
            GS60_Android_Main.game.lastGameTime = GS60_Android_Main.game.currentBoard.gameTime;
            GS60_Android_Main.game.lastGameRank = 0;
            GS60_Android_Main.game.lastGameTimestamp = (int) (System.currentTimeMillis() / 1000L) - 180;

            GS60_Android_Main.game.forceReload = true;
            GS60_Android_Main.game.progressUuid = UUID.randomUUID().toString();
            GS60_Android_Main.game.postScoreSent = false;
        }
        // A pending win waits until the high-score screen closes. It then switches to the win
        // music (marker 3), settles the round in processRound and starts the celebration
        // countdown.
        if (winPending && !GS60_Android_Main.game.highscoreOpen) {
            selectedIndex = -1;
            winPending = false;
            if (GS60_Android_Main.game.bestTime != 3) {
                GS60_Android_Main.game.soundPlayer.stop();
                GS60_Android_Main.game.bestTime = 3;
                GS60_Android_Main.game.soundPlayer.play("/win_music");
            }
            processRound();
            winCelebrating = true;

            GS60_Android_Main.game.updatePlayTimer();
        }

        if (winCelebrating) {
            if (GS60_Android_Main.game.currentBoard.pendingAnimation == null) {
                winCountdown -= GS60_Android_Main.game.elapsed2;
                if (winCountdown <= 0) {
                    winCelebrating = false;
                    GS60_Android_Main.game.boardState.show();
                }
            }
        }

        // Until bit 0 of difficulty2 is set, the game clock above stays at 0. The first frame with
        // an empty queue outside the menu sets it, refreshes ads, saves and runs showMenu.
        if ((GS60_Android_Main.game.eventQueue.size() == 0) && !GS60_Android_Main.game.currentBoard.inMenu && (GS60_Android_Main.game.difficulty2 & 1) == 0) {
            GS60_Android_Main.game.difficulty2 |= 1;

            AdHelper.refreshAds();
            GS60_Android_Main.game.saveGame2();
            showMenu();
        }
        if (undoMode) {
            if (!suspended) {
                if (!GS60_Android_Main.game.isReversed) {
                    GS60_Android_Main.game.beginOnce(4);
                }
            }
        }

        // A suspended, dirty game enters undoMode once, after resetting pending work. undoMode
        // then shows the undo button every frame; otherwise the hint button appears while
        // hintActive is set.
        if (suspended) {
            if (GS60_Android_Main.game.dirty) {
                if (!undoMode) {
                    GS60_Android_Main.game.resetPending();
                    undoMode = true;
                }
            }
        }

        if (undoMode) {
            showUndoButton();
        } else if (GS60_Android_Main.game.currentBoard.hintActive) {
            showHintButton();
        }

        boolean showToolbar = toolbarShown;
        if (showToolbar) {
            // Toolbar box in portrait: width 98 % of the screen (72 % with a banner), box height
            // 1.5912 times that, capped at 95 % (80 %) of the height. In landscape: height 84 %
            // (81 %) of the screen, width 1.354 times that, capped at 95 % (80 %) of the width.
            int screenWidth = GS60_Android_Main.game.screenWidth;
            int screenHeight = GS60_Android_Main.game.screenHeight;
            int x, y, width, height;
            int wp = 95;
            if (screenWidth < screenHeight) {
                boolean banner = GS60_Android_Main.game.bannerShown;
                width = ((banner ? 72 : 98) * screenWidth) / 100;
                int boxHeight = (width * 15912) / 10000;
                int p = ((banner ? 80 : wp) * screenHeight) / 100;
                if (boxHeight > p) {
                    width = (width * p) / boxHeight;
                    boxHeight = p;
                }
                height = (width * 14712) / 10000;
                x = (screenWidth - width) / 2;
                y = androidx.compose.ui.input.pointer.a_2.F(width, 120, 1000, (screenHeight - boxHeight) / 2);

                if (showToolbar) {
                    y = com.explorestack.protobuf.a_2.h(width, 50, 1000, y);
                    if (y < 0) y = 0;
                }
            } else {
                boolean banner = GS60_Android_Main.game.bannerShown;
                height = ((banner ? 81 : 84) * screenHeight) / 100;
                int boxHeight = (height * 1094) / 1000;
                width = (height * 1354) / 1000;
                int p = ((banner ? 80 : wp) * screenWidth) / 100;
                if (width > p) {
                    height = (height * p) / width;
                    boxHeight = (height * 1094) / 1000;
                    width = p;
                }
                x = (screenWidth - width) / 2;
                y = androidx.compose.ui.input.pointer.a_2.F(width, 94, 1000, (screenHeight - boxHeight) / 2);

                if (showToolbar) {
                    y = com.explorestack.protobuf.a_2.h(width, 67, 1000, y);
                    if (y < 0) y = 0;
                }
            }

            // Toolbar row under the box: in portrait as wide as the box (120 % with a banner). In
            // landscape 1.375 times the box, but no more than 95 % of the screen. The width passed
            // on is also capped at the screen width.
            int buttonx;
            int by;
            int fontsize;
            if (screenWidth < screenHeight) {
                boolean banner = GS60_Android_Main.game.bannerShown;
                buttonx = ((banner ? 120 : 100) * width) / 100;
                by = com.explorestack.protobuf.a_2.h(width, 22, 1000, y + height);
                fontsize = ((banner ? 57 : 68) * width) / 1000;
            } else {
                int cbmp2 = (width * 1375) / 1000;
                buttonx = (screenWidth * 95) / 100;
                if (cbmp2 <= buttonx) {
                    buttonx = cbmp2;
                }
                by = com.explorestack.protobuf.a_2.h(width, 10, 1000, y + height);
                fontsize = (width * 53) / 1000;
            }

            GS60_Android_Main.game.layoutToolbar(Interpolator.offsetQuotient(width, buttonx, 2, x), by, buttonx > screenWidth ? screenWidth : buttonx, screenHeight - by, fontsize);
        }
        if (menuOpen) {
            GS60_Android_Main.game.inGameMenu.update();
        }
        if (adScreenOpen) {
            GS60_Android_Main.game.adScreen.update();
        }
        // Leaderboard queries are polled every frame as well.
        GS60_Android_Main.game.achievements.pollLdbQueries();
        if (GS60_Android_Main.game.boardState.isRunning()) {
            GS60_Android_Main.game.boardState.update();
        }

        AccountOverlay account = GS60_Android_Main.game.account;
        int accountState = account.state;
        // The account overlay updates in every state except 0 and 5, and only in state 15 while
        // the ad screen is open. State 5 updates together with the summary below.
        if (accountState != 0 && accountState != 5) {
            if (!adScreenOpen || accountState == 15)
                account.update();
        }

        if (GS60_Android_Main.game.currentBoard.inMenu) {
            drawFrame(frameValue);
        }

        // The summary is drawn under layout mode 15 while a banner shows, else mode 0, and the
        // returned value is handed back afterward.
        if (GS60_Android_Main.game.currentBoard.gameOverShown && GS60_Android_Main.game.currentBoard.gameOver) {
            int cw_1 = GS60_Android_Main.game.applyLayoutMode(GS60_Android_Main.game.clock.bannerVisible ? 15 : 0, false);
            drawSummary();
            AccountOverlay summaryAccount = GS60_Android_Main.game.account;
            if (summaryAccount.state == 5)
                summaryAccount.update();
            GS60_Android_Main.game.applyLayoutMode(cw_1, true);
        }

        GS60_Android_Main.game.levelState.draw();
        GS60_Android_Main.game.eventQueue2.draw();

        // Shown once per notice: before the board starts, with no pending undo and no ad callback.
        // The message depends on the network state and running.
        if (GS60_Android_Main.game.adManagerPregame.noticePending && !GS60_Android_Main.game.currentBoard.started && !GS60_Android_Main.game.hasUndo && GS60_Android_Main.game.clock.showCallback == null) {
            GS60_Android_Main.game.adManagerPregame.noticePending = false;
            if (GS60_Android_Main.instance != null) {
                String server;
                if (HttpRequest.networkState() != 0 && GS60_Android_Main.game.running) {
                    server = "Winnable deals are unavailable due to server maintenance.";
                } else {
                    server = "Only random games are available without an internet connection. Please connect to the internet to play guaranteed deals.";
                }
                GS60_Android_Main.showDialog("", server, "Okay", 8, 0, null, 0, 0, null, 0);
            }
        }

        int frameElapsed = GS60_Android_Main.game.elapsed2;
        idleTimer += frameElapsed;
        totalFrameTime += frameElapsed;

        // Autosave runs before the board starts, outside the menu, unsuspended, in game mode 0,
        // unless the tutorial is both on and done. saveRequested forces saveGame2; otherwise
        // saveGameSlot runs whenever the history revision has changed.
        if (!GS60_Android_Main.game.currentBoard.started && !GS60_Android_Main.game.currentBoard.started) {
            if (!GS60_Android_Main.game.currentBoard.inMenu && !suspended) {
                if (GS60_Android_Main.game.currentBoard.gameMode == 0 && (!GS60_Android_Main.game.currentBoard.tutorialOn || !GS60_Android_Main.game.currentBoard.tutorialDone)) {

                    if (saveRequested) {
                        GS60_Android_Main.game.saveGame2();
                        saveRequested = false;

                        savedRevision = GS60_Android_Main.game.currentBoard.history.revision;
                    } else {
                        if (savedRevision != GS60_Android_Main.game.currentBoard.history.revision) {
                            GS60_Android_Main.game.saveGameSlot();
                            savedRevision = GS60_Android_Main.game.currentBoard.history.revision;
                        }
                    }
                }
            }
        }

        GS60_Android_Main.game.currentBoard.onStart();
        GS60_Android_Main.game.finishFrame();
    }

    /**
     * Entry to the screen. Loads the popup and button art, packs the viewport and board sizes,
     * resets the board's startTime and the break state, and lays the board out. Mode 1 is a fresh
     * entry that also resets the HUD state and the music.
     */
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

        this.lastViewport = (state.screenWidth << 16) + state.screenHeight;
        // Packed the same way as in onStop: width << 16 plus height, and boardHeight << 16 plus
        // boardTop.
        this.lastSize = (state.boardHeight << 16) + state.boardTop;
        GameBoard board = state.currentBoard;
        // startTime is the mark from which onStop measures the inactivity wait for the break ad.
        board.startTime = board.nowTime;
        this.animStartTime = 0L;
        this.breakState = 0;
        state.updatePlayTimer();
        if (mode == 1) {
            state = GS60_Android_Main.game;
            // The game's cellCount counts fresh entries; every seventh one (7, 14, ...) sets
            // canSpawn.
            int cellCount = ++state.cellCount;
            this.frameCounter = 0;
            if (cellCount % 7 == 0) {
                this.canSpawn = true;
            }

            // confirmPending starts true on a portrait screen.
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
            if (state.bestTime != 2) {
                state.soundPlayer.stopAll();
                state = GS60_Android_Main.game;
                state.bestTime = 2;
                state.soundPlayer.playTrack("/ingame_music");
            }
        }

        state = GS60_Android_Main.game;
        if (!state.currentBoard.inputBlocked) {
            this.blocked = false;
            this.doubleTapPending = false;
        }

        state.bonusRound = true;
        TiledTexture image = state.flipArrowImage;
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
        board = state.currentBoard;
        // The board is marked finished before showMenu, which runs when not autosolving and when
        // bit 0 of difficulty2 is set.
        board.finished = true;
        if (!board.autoSolving && (state.difficulty2 & 1) != 0) {
            this.showMenu();
        }

        this.lastUptime = (int) SystemClock.uptimeMillis();
        this.needsReset = false;
        // If finished was set on entry, lastStateId resets and, for mode 1, the board's top card
        // flags are applied; otherwise needsReset is set.
        if (this.finished) {
            this.lastStateId = -1;
            this.finished = false;
            if (mode == 1) {
                board = GS60_Android_Main.game.currentBoard;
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

    /**
     * Touch handler for the board, and every touch resets idleTime. Other layers take the touch
     * first, in order: the second event queue and a running break (which ignores it). Next come
     * the account overlay and a valid board state, both setting blockedByMenu, then a release that
     * only clears blockedByMenu.
     */
    @Override
    public final void onResult(int touchType) {
        this.idleTime = 0;
        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            GS60_Android_Main.game.eventQueue2.handleResult(touchType);
            return;
        }

        if (this.breakState != 0) {
            return;
        }

        GameState state = GS60_Android_Main.game;
        if (state.account.openState != 0) {
            state.account.handleKeyEvent(touchType);
            this.blockedByMenu = true;
            return;
        }

        if (state.boardState.isValid()) {
            this.blockedByMenu = true;
            return;
        }

        if (this.blockedByMenu && touchType == 2) {
            this.blockedByMenu = false;
            return;
        }

        state = GS60_Android_Main.game;
        GameBoard board = state.currentBoard;
        // Only without an active drag: the high-score screen, suspended input, a game that is not
        // dirty and a pending double tap all make touches ignored.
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
                    // The first-play offer showMenu queued has nothing drawn of its own: a release
                    // dismisses it, as a release dismisses a tutorial highlight below.
                    this.actionQueued = touchType != 2;
                    return;
                }

                if (this.doubleTapPending) {
                    return;
                }

                // A press (type 0) with a hint available and no queued events applies the hint.
                // The touch stops there unless the board is stuck afterward.
                if (touchType == 0 && board.hintAvailable && state.eventQueue.size() == 0) {
                    GameBoard current = GS60_Android_Main.game.currentBoard;
                    if (!current.autoSolving) {
                        current.applyHint();
                        if (!GS60_Android_Main.game.currentBoard.stuck) {
                            return;
                        }
                    }
                }

                if (GS60_Android_Main.game.eventQueue.size() != 0) {
                    if (touchType == 2) {
                        ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).onKey(1);
                    }

                    return;
                }

                state = GS60_Android_Main.game;
                board = state.currentBoard;
                if (board.inputBlocked) {
                    return;
                }

                if (!this.paused && !state.gameBusy) {
                    // A press while ended is false and bestTimeMs is past 300 marks the dialog as
                    // dismissed.
                    if (touchType == 0 && !this.ended && this.bestTimeMs > 300) {
                        this.dialogDismissed = true;
                    }

                    if (!board.autoSolving) {
                        // Board counters are read before handleTap, so the event sent afterward
                        // can tell what the tap did.
                        int scoreBefore = board.currentScore(false);
                        GameBoard before = GS60_Android_Main.game.currentBoard;
                        int startTime = before.startTime;
                        int deckFlips = before.deckFlips;
                        int moveCount = before.moveCount;
                        int usefulTaps = before.usefulTaps;
                        int wasteCount = before.wasteCount;
                        int emptyPiles = before.countEmptyPiles();
                        GS60_Android_Main.game.currentBoard.handleTap(touchType);
                        int emptyPilesAfter = GS60_Android_Main.game.currentBoard.countEmptyPiles();
                        // A change in empty piles is added to moveCount, so a tap that empties two
                        // piles adds 2 moves.
                        if (emptyPilesAfter - emptyPiles != 0) {
                            GS60_Android_Main.game.currentBoard.moveCount += emptyPilesAfter - emptyPiles;
                        }

                        GameBoard after = GS60_Android_Main.game.currentBoard;
                        int actionNum = after.actionCount + 1;
                        int actionTime;
                        // action_time is whole seconds from startTime to nowTime, or 0 when
                        // startTime is 0; action_num is actionCount + 1.
                        if (startTime == 0) {
                            actionTime = 0;
                        } else {
                            actionTime = (after.nowTime - startTime) / 1000;
                        }

                        // Only the first matching kind is reported, in the order move, deck flip,
                        // useful tap, useless tap, and only a reported tap raises actionCount. A
                        // tap that changed none of them sends nothing.
                        int actionScore = after.currentScore(false) - scoreBefore;
                        state = GS60_Android_Main.game;
                        GameBoard current = state.currentBoard;
                        // Report which kind of action the tap turned out to be
                        if (current.moveCount - moveCount != 0) {
                            MixedEventHandler event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "move_card");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.currentBoard.actionCount++;
                        } else if (current.deckFlips - deckFlips != 0) {
                            MixedEventHandler event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "flip_card_deck");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.currentBoard.actionCount++;
                        } else if (current.usefulTaps - usefulTaps != 0) {
                            MixedEventHandler event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "tap_card_useful");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.currentBoard.actionCount++;
                        } else if (current.wasteCount - wasteCount != 0) {
                            MixedEventHandler event = GeneralUtil.INSTANCE.createRequest(state.settings, "game_action:completed", "action_type", "tap_card_useless");
                            event.putLong(actionNum, "action_num");
                            event.putLong(actionTime, "action_time");
                            event.putLong(actionScore, "action_score");
                            event.send();
                            GS60_Android_Main.game.currentBoard.actionCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * With kingsOnly, the tutorial loads with finished set and the pile's flag cleared. Otherwise
     * the first call for a pile sets its bit in activeBits, clears bonusReady and the pile's flag,
     * and queues an action. Pile 3 with bits 0b0101 becomes 0b1101, and a second call for it does
     * nothing.
     */
    public final void showMenu() {
        GameState state = GS60_Android_Main.game;
        if (state.kingsOnly) {
            GameBoard board = state.currentBoard;
            board.finished = true;
            state.cardFlags2[board.cursorPile] = false;
            board.loadTutorial();
        } else {
            int bits = state.activeBits;
            byte pile = state.currentBoard.cursorPile;
            // Each pile is handled only once, tracked by its bit
            if ((bits >> pile & 1) == 0) {
                state.activeBits = bits | 1 << pile;
                this.bonusReady = false;
                this.actionQueued = true;
                state.cardFlags2[pile] = false;
            }
        }

    }

    /**
     * Restarts the HUD fade-out from 0 if the HUD was showing, and clears choiceMade and
     * dialogDismissed.
     */
    public final void resetTimers() {
        if (this.ended) {
            this.ended = false;
            this.bestTimeMs = 0;
        }

        this.choiceMade = false;
        this.dialogDismissed = false;
    }

    /**
     * Settles a won round once: stickers and stats, experience, coins and the reward event, then a
     * save, and a report of the deal to the server when the network is up.
     */
    public final void processRound() {
        if ((GS60_Android_Main.game.currentBoard.hasDeal)
                && (GS60_Android_Main.game.currentBoard.isPlaying)
                && (!animating2)) {
            // Stickers need setting 6 above 0, bonusEnabled and loaded sticker JSON. Each game id
            // then has its own condition for setting bit 0 of boardFlags.
            GS60_Android_Main.game.postGameScreen.stickersEnabled = (GS60_Android_Main.game.getValue(6) > 0) && (GS60_Android_Main.game.achievements3.bonusEnabled) && (GS60_Android_Main.game.achievements3.stickerJson != null);
            if (GS60_Android_Main.game.postGameScreen.stickersEnabled) {
                if ((GS60_Android_Main.game.currentBoard.gameId == 1) && (GS60_Android_Main.game.animFrame <= 2) && ((GS60_Android_Main.game.currentBoard.variants[0] == 0) || (GS60_Android_Main.game.currentBoard.variants[0] == 1))) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 3) && (GS60_Android_Main.game.animTimer != 15)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 4) && (!GS60_Android_Main.game.currentBoard.isPileEmpty(28))) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 5) && (GS60_Android_Main.game.currentBoard.pileSize(28) >= 5)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 6) && (GS60_Android_Main.game.dailyMode)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                // Game 7 also needs piles 8 to 11 non-empty, and the top cards of 0/4/8, 1/5/9,
                // 2/6/10 and 3/7/11 to match by code.
                if ((GS60_Android_Main.game.currentBoard.gameId == 7) && (!GS60_Android_Main.game.currentBoard.isPileEmpty(8)) && (!GS60_Android_Main.game.currentBoard.isPileEmpty(9)) && (!GS60_Android_Main.game.currentBoard.isPileEmpty(10)) && (!GS60_Android_Main.game.currentBoard.isPileEmpty(11)) && (GS60_Android_Main.game.currentBoard.topCard(0).code == GS60_Android_Main.game.currentBoard.topCard(4).code) && (GS60_Android_Main.game.currentBoard.topCard(4).code == GS60_Android_Main.game.currentBoard.topCard(8).code) && (GS60_Android_Main.game.currentBoard.topCard(1).code == GS60_Android_Main.game.currentBoard.topCard(5).code) && (GS60_Android_Main.game.currentBoard.topCard(5).code == GS60_Android_Main.game.currentBoard.topCard(9).code) && (GS60_Android_Main.game.currentBoard.topCard(2).code == GS60_Android_Main.game.currentBoard.topCard(6).code) && (GS60_Android_Main.game.currentBoard.topCard(6).code == GS60_Android_Main.game.currentBoard.topCard(10).code) && (GS60_Android_Main.game.currentBoard.topCard(3).code == GS60_Android_Main.game.currentBoard.topCard(7).code) && (GS60_Android_Main.game.currentBoard.topCard(7).code == GS60_Android_Main.game.currentBoard.topCard(11).code)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 8) && (GS60_Android_Main.game.dailyMode)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 10) && (GS60_Android_Main.game.currentBoard.pileSize(7) >= 5)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 16) && (GS60_Android_Main.game.animPaused)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                if ((GS60_Android_Main.game.currentBoard.gameId == 2) && (GS60_Android_Main.game.currentBoard.variants[0] == 2)) {
                    GS60_Android_Main.game.currentBoard.boardFlags |= 1;
                }
                // Progress counts are refreshed for every owned card that canWrap allows.
                for (int loc = 0; loc < 1024; loc++) {
                    if ((GS60_Android_Main.game.achievements3.cardOwners[loc] >= 0) && (GS60_Android_Main.game.achievements3.canWrap(loc))) {
                        GS60_Android_Main.game.achievements3.progressCounts[loc] = GS60_Android_Main.game.achievements3.getItemValue(loc);
                    }
                }
                StickerManager stats = GS60_Android_Main.game.achievements3;
                int gameId = GS60_Android_Main.game.currentBoard.gameId;
                int firstOption = GS60_Android_Main.game.firstOptionValue;
                int secondOption = GS60_Android_Main.game.secondOptionValue;
                int thirdOption = GS60_Android_Main.game.thirdOptionValue;
                int timestamp = (int) (System.currentTimeMillis() / 1000L);
                // remember up to 10 distinct values of each option
                int seen = 0;
                // Each option list keeps distinct values in first-seen order. The scan stops on a
                // match, and a value is appended only when none matched and fewer than 10 are
                // stored.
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
                    // When full, a linear scan finds the smallest (oldest) timestamp and
                    // overwrites it. Row 0 is the overall list and row gameId the game's own.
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
                stats.gamesPlayed[0]++;
                stats.gamesPlayed[gameId]++;
                stats.roundProgress = 0;
                stats.roundStats[0] = 0;
                stats.roundStats[1] = 0;
                stats.roundStats[2] = 0;
                for (int flag = 1; flag < 17; flag++) {
                    stats.pendingGameFlags[flag] = false;
                }
                // applyRules receives the round start in seconds, score2, the stock and waste
                // counts, the dealt flag, cardHeight2 and boardFlags.
                stats.applyRules(true, true, GS60_Android_Main.game.currentBoard.gameId, GS60_Android_Main.game.currentBoard.startTimeMs / 1000, GS60_Android_Main.game.score2, GS60_Android_Main.game.currentBoard.stockCount, GS60_Android_Main.game.currentBoard.wasteCount, GS60_Android_Main.game.currentBoard.dealtFlag, GS60_Android_Main.game.cardHeight2, GS60_Android_Main.game.currentBoard.boardFlags, false);
                stats.playedGames[0] = true;
                stats.playedGames[gameId] = true;
                // The round waits to be synced: the main menu's sync request (bit 30 of columns)
                // sends the post-game sync, with the score once the summary has asked for it.
                GS60_Android_Main.game.columns |= 0x40000000;
                stats.changedGamesMask = stats.changedGamesMask | 1 << gameId | 1;
            }
            animating2 = true;
            StringBuffer sb = new StringBuffer(1024);
            SolverState s = GS60_Android_Main.game.currentSlot;
            for (int l1 = 0; l1 < s.dragSuit - 1; l1++) {
                int gt = GS60_Android_Main.game.pileHeights[l1];
            }
            // lv is the first variant, or 0 without piles; together with the game id it picks the
            // base experience below.
            int lv = GS60_Android_Main.game.currentBoard.pileCount > 0 ? GS60_Android_Main.game.currentBoard.variants[0] : 0;
            if (GS60_Android_Main.game.currentBoard.isPlaying) {
                int lv_scoredelta = 0;
                GS60_Android_Main.game.filterParamA = GS60_Android_Main.game.currentBoard.gameId;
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
                // breakpoint is the experience span of the current rank: the first breakpoint
                // itself at rank 0, else the difference from the previous one.
                int breakpoint = 0;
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
                // xpIncrementDuration spreads the gain over 1500 ms per rank span: when lv3 +
                // pendingXpAmount equals the span, it is 1500.
                GS60_Android_Main.game.xpIncrementDuration = 1500 * (lv3 + GS60_Android_Main.game.pendingXpAmount) / breakpoint;
                // tickCount accumulates in 14-bit, its whole part goes to value 6 and only the
                // fraction stays. Base experience 100 with factor 1500 per mille adds 2457600, a
                // whole part of 150.
                if (lv_scoredelta != 0) {
                    if (lv2 < GS60_Android_Main.game.rankCount) {
                        GS60_Android_Main.game.tickCount += (int) ((long) (lv_scoredelta << 14) * GS60_Android_Main.game.rankFactors[lv2] / 1000L);
                        GS60_Android_Main.game.assetLoader.setValue(6, GS60_Android_Main.game.tickCount >> 14);
                        GS60_Android_Main.game.tickCount &= 0x3fff;
                    }
                    GS60_Android_Main.game.advanceLevel(true);
                }
                // bonusAmount is the round's total, which the summary shows and the post-game
                // double pays again; slideOffset is its daily part (the summary's Bonus column).
                bonusAmount = 0;
                if (GS60_Android_Main.game.currentBoard.isPlaying) {
                    bonusAmount = GS60_Android_Main.game.coinWonPerGame;
                }
                slideOffset = 0;
                frameCount2 = 0;
                // With bonusDisabled set, (lockCount + 1) * drBonusPct percent is added: 100
                // coins, 10 % and lockCount 1 give 2 * 1000 / 100 = 20. Friends then add
                // rewardLevel times coinsPerFriend, for example 3 * 25 = 75, for 195 in all.
                // Without a connection, the friend part is dropped.
                if (GS60_Android_Main.game.bonusDisabled) {
                    if (GS60_Android_Main.game.drBonusPct > 0) {
                        slideOffset = (GS60_Android_Main.game.lockCount + 1) * (GS60_Android_Main.game.drBonusPct * bonusAmount) / 100;
                        bonusAmount += slideOffset;
                    }
                    if (!(ConnectionStatus.isConnected())) {
                        GS60_Android_Main.game.rewardLevel = 0;
                    }
                    if (GS60_Android_Main.game.rewardLevel > 0) {
                        bonusAmount += (frameCount2 = GS60_Android_Main.game.rewardLevel * GS60_Android_Main.game.coinsPerFriend);
                    }
                }
                // bonusMultiplier 1 and bonusStartTime 0 give the summary its X2 button and its
                // own count-up.
                bonusMultiplier = 1;
                bonusStartTime = 0;
                // description comes from the first of the 23 piles that matches both the game id
                // and the variant.
                for (int q = 0; q < 23; q++) {
                    if ((GS60_Android_Main.game.piles[q].dragSuit == GS60_Android_Main.game.currentBoard.gameId) && (GS60_Android_Main.game.piles[q].variant == GS60_Android_Main.game.currentSlot.variant)) {
                        sb.setLength(0);
                        GS60_Android_Main.game.dealer.appendCard(GS60_Android_Main.game.piles[q].hintCount, sb);
                        if (GS60_Android_Main.game.piles[q].undoCount >= 0) {
                            sb.append(" - ");
                            GS60_Android_Main.game.dealer.appendCard(GS60_Android_Main.game.piles[q].undoCount, sb);
                        }
                        description = sb.toString();
                        break;
                    }
                }
                GS60_Android_Main.game.achievements3.rewardFlags[2] = false;
                GS60_Android_Main.game.achievements3.rewardFlags[1] = false;
                GS60_Android_Main.game.achievements3.rewardFlags[0] = false;
                int coins = bonusAmount;
                // The coins go to value 0 and into the positive or negative delta for the game
                // index. A nonzero amount sends a reward:collected event with the coins as JSON.
                GS60_Android_Main.game.assetLoader.setValue(0, coins);
                if (coins > 0) {
                    GS60_Android_Main.game.positiveDeltas[GS60_Android_Main.game.gameIndex - 1] += coins;
                } else {
                    GS60_Android_Main.game.negativeDeltas[GS60_Android_Main.game.gameIndex - 1] += coins;
                }
                if (coins != 0) {
                    StringBuffer rewardJson = new StringBuffer(1024).append("{\"coins\":").append(coins).append("}");
                    MixedEventHandler lv_scoredelta2 = MathUtil.Interpolator.startEvent(GS60_Android_Main.game.settings, "reward:collected", "feature", "round_completed");
                    lv_scoredelta2.putLong(0L, "is_for_ads");
                    lv_scoredelta2.putString("reward_reason", "");
                    lv_scoredelta2.putString("reward", rewardJson.toString());
                    lv_scoredelta2.send();
                }
                // With stickers, the post-game reveal is reset to its start. Without them, a new
                // progress id is made and the score is reported at once.
                if ((GS60_Android_Main.game.getValue(6) > 0) && (GS60_Android_Main.game.achievements3.bonusEnabled) && (GS60_Android_Main.game.achievements3.stickerJson != null)) {
                    GS60_Android_Main.game.postGameScreen.stickerRevealActive = true;
                    GS60_Android_Main.game.postGameScreen.stickerRevealStart = 0;
                    GS60_Android_Main.game.postGameScreen.lastRevealedSticker = 0;
                    GS60_Android_Main.game.postGameScreen.stickerRevealEnd = 0;
                    GS60_Android_Main.game.achievements3.active3 = false;
                    GS60_Android_Main.game.postGameScreen.adAttempted = false;
                } else {
                    GS60_Android_Main.game.progressUuid = UUID.randomUUID().toString();
                    GS60_Android_Main.game.reportScore(false);
                }
            }
            GS60_Android_Main.game.saveGame2();
            int s3 = GS60_Android_Main.game.positiveDeltas[GS60_Android_Main.game.gameIndex - 1];
            int s2 = GS60_Android_Main.game.negativeDeltas[GS60_Android_Main.game.gameIndex - 1];
            int w = GS60_Android_Main.game.currentBoard.gameId;
            int h = GS60_Android_Main.game.currentSlot.variant;
            int seed = GS60_Android_Main.game.currentBoard.seed;
            int score = GS60_Android_Main.game.score2;
            // Deal report: url is captured before the parameters are added. The post body is the
            // same buffer's text afterward, with game, variant, seed and score appended.
            if (HttpRequest.networkState() != 0) {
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

  /**
   * Draws the in-game HUD: the button row while the menu flag is set, the banner box, and the
   * score box showing the passed value or the elapsed time. Returns without drawing until
   * loadLayout has usable sizes.
   */
  public final void drawFrame(int score) {
    if (!loadLayout()) return;
    // More than 10 s without a touch (onResult clears idleTime) brings the HUD back: ended is set
    // and bestTimeMs restarts the fade-in from 0.
    if (idleTime > 10000 && !ended) {
      ended = true;
      bestTimeMs = 0;
    }
    // Gap between the buttons and the scaled icon height.
    GameState g = GS60_Android_Main.game;
    int btnY = g.screenHeight;
    int btnX = g.screenWidth;
    int btnRatio = (btnY > btnX) ? ((btnY << 14) / btnX) : ((btnX << 14) / btnY);
    // Button gap: 10/768 of the width on a tall portrait screen, otherwise a fifth of
    // rules.difficultyLevel, which loadLayout sets to bonusSize.
    int btnGap = (btnRatio > 22937 && btnY > btnX) ? (btnX * 10) / 768 : g.rules.difficultyLevel / 5;
    if (btnRatio <= 22937 || btnY <= btnX) {
      int level = g.rules.difficultyLevel;
    }
    int iconHeight = g.assets.getCoord(fadeAnim, "Height", 0);
    // The icon's vertical offset inside the button art, scaled from the art's Height to
    // baseIconSize.
    int btnSize = GS60_Android_Main.game.assets.getCoord(fadeAnim, "Icon", 1) * baseIconSize / iconHeight;
    // Load the player score box image on first use.
    GameState owner = GS60_Android_Main.game;
    TiledTexture sprite = owner.scoreboxSprite;
    if (sprite == null || !sprite.loaded) {
      if (sprite == null) owner.scoreboxSprite = new TiledTexture();
      owner.scoreboxSprite.loadFromPath("/g2_scorebox_player.png");
    }
    // Vertical position of the button row.
    GameState eng = GS60_Android_Main.game;
    int h = eng.screenHeight;
    int w = eng.screenWidth;
    int ratio = (h > w) ? ((h << 14) / w) : ((w << 14) / h);
    int fixedY;
    // Row y: on a tall portrait screen it comes from a_2.F of the button size and the gap; on
    // other screens it is a fifth of rules.difficultyLevel.
    if (ratio > 22937 && h > w) {
      int periodScale = (ratio > 22937 && h > w) ? (w * 10) / 768 : eng.rules.difficultyLevel / 5;
      fixedY = androidx.compose.ui.input.pointer.a_2.F((w > h) ? MathUtil.Interpolator.scaleWithBase(eng.clock, h, 66, 768) : (ratio <= 22937 ? (w * 66) : (w * 84)) / 768, 5, 72, periodScale);
    } else if (ratio > 22937 && h > w) {
      fixedY = (w * 10) / 768;
    } else {
      fixedY = eng.rules.difficultyLevel / 5;
    }
    cellCount = fixedY;
    GameState g1 = GS60_Android_Main.game;
    // Buttons are drawn only when the board is not hidden and the game's menuOpen is set. The left
    // group is skipped while the first tutorial highlight has dragCount 1.
    if (!g1.currentBoard.hidden) {
      if (g1.menuOpen) {
        if (g1.eventQueue.size() == 0 || ((TutorialHighlight) GS60_Android_Main.game.eventQueue.firstElement()).dragCount != 1) {
          // Box 51000 with button 1.
          GameState g12 = GS60_Android_Main.game;
          int w2 = g12.screenWidth;
          int h2 = g12.screenHeight;
          // Each button pairs a drawRotatedBox, which carries its command id (51000 here), with
          // drawButton, and ends with popTransform. onStep maps 51000 to the in-game menu, 51002
          // to options, 51003 to help, 51007 to a hint and 51001 to the undo key.
          int sx = MathUtil.Interpolator.offsetQuotient((w2 > h2) ? MathUtil.Interpolator.scaleWithBase(g12.clock, h2, 66, 768) : (((h2 > w2) ? ((h2 << 14) / w2) : ((w2 << 14) / h2)) <= 22937 ? (w2 * 66) : (w2 * 84)) / 768, difficultyLevel, 2, btnGap);
          GameState g2 = GS60_Android_Main.game;
          GameHud s = g2.rules;
          int x = s.difficultyLevel;
          int yPos = s.baseY + fixedY - btnSize;
          int w3 = g2.screenWidth;
          int h3 = g2.screenHeight;
          int sy = MathUtil.Interpolator.offsetQuotient((w3 > h3) ? MathUtil.Interpolator.scaleWithBase(g2.clock, h3, 66, 768) : (((h3 > w3) ? ((h3 << 14) / w3) : ((w3 << 14) / h3)) <= 22937 ? (w3 * 66) : (w3 * 84)) / 768, difficultyLevel, 2, btnGap);
          GameHud s2 = GS60_Android_Main.game.rules;
          int w4 = s2.difficultyLevel;
          int h4 = s2.baseY + fixedY - btnSize;
          g12.drawRotatedBox(sx, 0, x, yPos, sy, 0, w4, h4, 51000, 50, 0);
          GS60_Android_Main.game.animOffset = 51000;
          drawButton(btnGap, fixedY, 1);
          GS60_Android_Main.game.graphics.popTransform();
          // Box 51002 with button 6.
          GameState g4 = GS60_Android_Main.game;
          int h5 = g4.screenHeight;
          int w5 = g4.screenWidth;
          int ratio5 = (h5 > w5) ? ((h5 << 14) / w5) : ((w5 << 14) / h5);
          int sx2;
          // On tall portrait screens, the second button sits one button width and one gap right of
          // the first; elsewhere it is placed by a_2.F of the button size.
          if (ratio5 > 22937 && h5 > w5) {
            int z = ((ratio5 > 22937 && h5 > w5) ? (w5 * 10) / 768 : g4.rules.difficultyLevel / 5) + ((w5 > h5) ? MathUtil.Interpolator.scaleWithBase(g4.clock, h5, 66, 768) : (ratio5 <= 22937 ? (w5 * 66) : (w5 * 84)) / 768);
            GameState g5 = GS60_Android_Main.game;
            int h7 = g5.screenHeight;
            int w7 = g5.screenWidth;
            int ratio7 = (h7 > w7) ? ((h7 << 14) / w7) : ((w7 << 14) / h7);
            sx2 = z + ((ratio7 > 22937 && h7 > w7) ? (w7 * 10) / 768 : g5.rules.difficultyLevel / 5);
          } else {
            int periodScale2 = (ratio5 > 22937 && h5 > w5) ? (w5 * 10) / 768 : g4.rules.difficultyLevel / 5;
            sx2 = androidx.compose.ui.input.pointer.a_2.F((w5 > h5) ? MathUtil.Interpolator.scaleWithBase(g4.clock, h5, 66, 768) : (ratio5 <= 22937 ? (w5 * 66) : (w5 * 84)) / 768, 3, 2, periodScale2);
          }
          GameState g6 = GS60_Android_Main.game;
          int w8 = g6.screenWidth;
          int h8 = g6.screenHeight;
          int sx3 = MathUtil.Interpolator.offsetQuotient((w8 > h8) ? MathUtil.Interpolator.scaleWithBase(g6.clock, h8, 66, 768) : (((h8 > w8) ? ((h8 << 14) / w8) : ((w8 << 14) / h8)) <= 22937 ? (w8 * 66) : (w8 * 84)) / 768, difficultyLevel, 2, sx2);
          GameState g7 = GS60_Android_Main.game;
          GameHud s3 = g7.rules;
          int x2 = s3.difficultyLevel;
          int yPos2 = s3.baseY + fixedY - btnSize;
          int w9 = g7.screenWidth;
          int h9 = g7.screenHeight;
          int sy2 = MathUtil.Interpolator.offsetQuotient((w9 > h9) ? MathUtil.Interpolator.scaleWithBase(g7.clock, h9, 66, 768) : (((h9 > w9) ? ((h9 << 14) / w9) : ((w9 << 14) / h9)) <= 22937 ? (w9 * 66) : (w9 * 84)) / 768, difficultyLevel, 2, sx2);
          GameHud s4 = GS60_Android_Main.game.rules;
          int w10 = s4.difficultyLevel;
          int h10 = s4.baseY + fixedY - btnSize;
          g6.drawRotatedBox(sx3, 0, x2, yPos2, sy2, 0, w10, h10, 51002, 50, 0);
          drawButton(sx2, fixedY, 6);
          GS60_Android_Main.game.graphics.popTransform();
          // Button 7: with the limit active it is shown only while the tokens are below the joker limit.
          GameState g9 = GS60_Android_Main.game;
          int cnt = g9.bonusTokens;
          // In Spider with the joker on, button 7 uses box 51007 and appears only while bonusTokens is below
          // the remote joker_limit. Otherwise it uses box 51003 and is always shown.
          if (dragging2 && GS60_Android_Main.game.currentBoard instanceof JokerSolitaire) {
            // The joker limit is read from the joker_params_config setting every frame, so the
            // button disappears as soon as bonusTokens reaches it.
            if (cnt < GS60_Android_Application.instance.getConfigInt(1, "joker_params_config", "joker_limit")) {
              GameState g13 = GS60_Android_Main.game;
              int h11 = g13.screenHeight;
              int w11 = g13.screenWidth;
              int ratio11 = (h11 > w11) ? ((h11 << 14) / w11) : ((w11 << 14) / h11);
              int sx6;
              if (ratio11 > 22937 && h11 > w11) {
                int baseHalf = bestWidth;
                sx6 = androidx.media3.common.a_2.D((ratio11 > 22937 && h11 > w11) ? (w11 * 10) / 768 : g13.rules.difficultyLevel / 5, (w11 > h11) ? MathUtil.Interpolator.scaleWithBase(g13.clock, h11, 66, 768) : (ratio11 <= 22937 ? (w11 * 66) : (w11 * 84)) / 768, 2, baseHalf);
              } else {
                int baseHalf = bestWidth - ((ratio11 > 22937 && h11 > w11) ? (w11 * 10) / 768 : g13.rules.difficultyLevel / 5);
                sx6 = com.explorestack.protobuf.a_2.h((w11 > h11) ? MathUtil.Interpolator.scaleWithBase(g13.clock, h11, 66, 768) : (ratio11 <= 22937 ? (w11 * 66) : (w11 * 84)) / 768, 5, 2, baseHalf);
              }
              GameState g11 = GS60_Android_Main.game;
              int w12 = g11.screenWidth;
              int h12 = g11.screenHeight;
              int sx7 = MathUtil.Interpolator.offsetQuotient((w12 > h12) ? MathUtil.Interpolator.scaleWithBase(g11.clock, h12, 66, 768) : (((h12 > w12) ? ((h12 << 14) / w12) : ((w12 << 14) / h12)) <= 22937 ? (w12 * 66) : (w12 * 84)) / 768, difficultyLevel, 2, sx6);
              GameState g14 = GS60_Android_Main.game;
              GameHud s5 = g14.rules;
              int x4 = s5.difficultyLevel;
              int yPos4 = s5.baseY + fixedY - btnSize;
              int w13 = g14.screenWidth;
              int h13 = g14.screenHeight;
              int sy4 = MathUtil.Interpolator.offsetQuotient((w13 > h13) ? MathUtil.Interpolator.scaleWithBase(g14.clock, h13, 66, 768) : (((h13 > w13) ? ((h13 << 14) / w13) : ((w13 << 14) / h13)) <= 22937 ? (w13 * 66) : (w13 * 84)) / 768, difficultyLevel, 2, sx6);
              GameHud s6 = GS60_Android_Main.game.rules;
              int w14 = s6.difficultyLevel;
              int h14 = s6.baseY + fixedY - btnSize;
              g11.drawRotatedBox(sx7, 0, x4, yPos4, sy4, 0, w14, h14, 51007, 50, 0);
              drawButton(sx6, fixedY, 7);
              GS60_Android_Main.game.graphics.popTransform();
            }
          } else {
            int h15 = g9.screenHeight;
            int w15 = g9.screenWidth;
            int ratio15 = (h15 > w15) ? ((h15 << 14) / w15) : ((w15 << 14) / h15);
            int sx8;
            if (ratio15 > 22937 && h15 > w15) {
              int base2 = bestWidth;
              sx8 = androidx.media3.common.a_2.D((ratio15 > 22937 && h15 > w15) ? (w15 * 10) / 768 : g9.rules.difficultyLevel / 5, (w15 > h15) ? MathUtil.Interpolator.scaleWithBase(g9.clock, h15, 66, 768) : (ratio15 <= 22937 ? (w15 * 66) : (w15 * 84)) / 768, 2, base2);
            } else {
              int base2 = bestWidth - ((ratio15 > 22937 && h15 > w15) ? (w15 * 10) / 768 : g9.rules.difficultyLevel / 5);
              sx8 = com.explorestack.protobuf.a_2.h((w15 > h15) ? MathUtil.Interpolator.scaleWithBase(g9.clock, h15, 66, 768) : (ratio15 <= 22937 ? (w15 * 66) : (w15 * 84)) / 768, 5, 2, base2);
            }
            GameState g16 = GS60_Android_Main.game;
            int w16 = g16.screenWidth;
            int h16 = g16.screenHeight;
            int sx9 = MathUtil.Interpolator.offsetQuotient((w16 > h16) ? MathUtil.Interpolator.scaleWithBase(g16.clock, h16, 66, 768) : (((h16 > w16) ? ((h16 << 14) / w16) : ((w16 << 14) / h16)) <= 22937 ? (w16 * 66) : (w16 * 84)) / 768, difficultyLevel, 2, sx8);
            GameState g17 = GS60_Android_Main.game;
            GameHud s7 = g17.rules;
            int x5 = s7.difficultyLevel;
            int yPos5 = s7.baseY + fixedY - btnSize;
            int w17 = g17.screenWidth;
            int h17 = g17.screenHeight;
            int sy5 = MathUtil.Interpolator.offsetQuotient((w17 > h17) ? MathUtil.Interpolator.scaleWithBase(g17.clock, h17, 66, 768) : (((h17 > w17) ? ((h17 << 14) / w17) : ((w17 << 14) / h17)) <= 22937 ? (w17 * 66) : (w17 * 84)) / 768, difficultyLevel, 2, sx8);
            GameHud s8 = GS60_Android_Main.game.rules;
            int w18 = s8.difficultyLevel;
            int h18 = s8.baseY + fixedY - btnSize;
            g16.drawRotatedBox(sx9, 0, x5, yPos5, sy5, 0, w18, h18, 51003, 50, 0);
            drawButton(sx8, fixedY, 7);
            GS60_Android_Main.game.graphics.popTransform();
          }
        }
        // Box 51001 with button 4.
        int sx10 = bestWidth;
        // The undo button (51001) is placed from the right: bestWidth minus the gap and one button
        // width.
        GameState g19 = GS60_Android_Main.game;
        int h19 = g19.screenHeight;
        int w19 = g19.screenWidth;
        int ratio19 = (h19 > w19) ? ((h19 << 14) / w19) : ((w19 << 14) / h19);
        int periodScale19 = (ratio19 > 22937 && h19 > w19) ? (w19 * 10) / 768 : g19.rules.difficultyLevel / 5;
        int sx11 = (sx10 - periodScale19) - ((w19 > h19) ? MathUtil.Interpolator.scaleWithBase(g19.clock, h19, 66, 768) : (ratio19 <= 22937 ? (w19 * 66) : (w19 * 84)) / 768);
        GameState g20 = GS60_Android_Main.game;
        int w21 = g20.screenWidth;
        int h21 = g20.screenHeight;
        int sx12 = MathUtil.Interpolator.offsetQuotient((w21 > h21) ? MathUtil.Interpolator.scaleWithBase(g20.clock, h21, 66, 768) : (((h21 > w21) ? ((h21 << 14) / w21) : ((w21 << 14) / h21)) <= 22937 ? (w21 * 66) : (w21 * 84)) / 768, difficultyLevel, 2, sx11);
        GameState g21 = GS60_Android_Main.game;
        GameHud s9 = g21.rules;
        int x6 = s9.difficultyLevel;
        int yPos6 = s9.baseY + fixedY - btnSize;
        int w22 = g21.screenWidth;
        int h22 = g21.screenHeight;
        int sy6 = MathUtil.Interpolator.offsetQuotient((w22 > h22) ? MathUtil.Interpolator.scaleWithBase(g21.clock, h22, 66, 768) : (((h22 > w22) ? ((h22 << 14) / w22) : ((w22 << 14) / h22)) <= 22937 ? (w22 * 66) : (w22 * 84)) / 768, difficultyLevel, 2, sx11);
        GameHud s10 = GS60_Android_Main.game.rules;
        int w23 = s10.difficultyLevel;
        int h23 = s10.baseY + fixedY - btnSize;
        g20.drawRotatedBox(sx12, 0, x6, yPos6, sy6, 0, w23, h23, 51001, 50, 0);
        drawButton(sx11, fixedY, 4);
        GS60_Android_Main.game.graphics.popTransform();
      }
      // Banner box 51006, centred on the row.
      GameState g3 = GS60_Android_Main.game;
      // The banner box is centred on bestWidth / 2, with bannerWidth from loadLayout; onStep
      // toggles the panel on 51006.
      int mid = bestWidth / 2;
      GameHud s11 = g3.rules;
      int w30 = s11.bannerWidth;
      int sx20 = mid - w30 / 2;
      int yPos9 = s11.baseY + fixedY - btnSize;
      g3.drawRotatedBoxEx(sx20, 0, w30, yPos9, sx20, 0, w30, yPos9, 51006, 50, 0, 0, 0, 0, 0, 280);
      int cardTop = cellCount;
      StringBuffer sb = new StringBuffer(32767);
      if (score < 0) score = -score;
      int magSound = score;
      do {
        magSound /= 10;
      } while (magSound != 0);
      int centerX = bestWidth / 2;
      GameState g2 = GS60_Android_Main.game;
      int localY = g2.rules.baseY;
      // Fade alphas for the three score box layers.
      int showScore = 0, showHint1 = 0, showHint2 = 0;
      // The score box uses the same fade as drawButton. While ended, alpha rises with bestTimeMs
      // over 500 ms; otherwise it comes from a_2.h below 500 and is 0 after.
      if (ended) {
        if (bestTimeMs < 500) { showScore = (bestTimeMs * 255) / 500; }
        else showScore = 255;
      } else if (bestTimeMs < 500) {
        showScore = com.explorestack.protobuf.a_2.h(bestTimeMs, 255, 500, 255);
      } else showScore = 0;
      // acceptInput picks the visible text layer: 2 for the score, 3 for the time.
      if (acceptInput) {
        showHint2 = 0; showHint1 = 255;
      } else {
        showHint2 = 255; showHint1 = 0;
      }
      if (showScore > 0 && showScore < 255) {
        // While fading, the active layer stays fully visible.
        if (acceptInput) { showHint1 = 255; } else { showHint2 = 255; }
      } else {
        // Flash: cross-fade between the two text layers.
        if (flashing && ended) {
          // During the flash, for the first 350 ms of bestScoreMs only the other layer is shown,
          // with alpha from a_2.h. For the next 350 ms only the selected layer is shown, with
          // alpha from scaleDifference.
          int t = bestScoreMs;
          if (t < 700) {
            if (acceptInput) {
              if (t < 350) { showHint2 = com.explorestack.protobuf.a_2.h(t, 255, 350, 255); showHint1 = 0; }
              else { showHint1 = MathUtil.Interpolator.scaleDifference(t, 350, 255, 350); showHint2 = 0; }
            } else if (t >= 350) {
              showHint2 = MathUtil.Interpolator.scaleDifference(t, 350, 255, 350); showHint1 = 0;
            } else {
              showHint1 = com.explorestack.protobuf.a_2.h(t, 255, 350, 255); showHint2 = 0;
            }
          }
        }
        if (bestScoreMs > 700) flashing = false;
      }
      SpriteAnimator.setAlpha(pulseAnim, 1, showScore);
      SpriteAnimator.setAlpha(pulseAnim, 2, showHint1);
      SpriteAnimator.setAlpha(pulseAnim, 3, showHint2);
      // Any partial alpha caps maxFps at 16 while it animates.
      if (showScore > 0 && showScore < 255 || showHint1 > 0 && showHint1 < 255 || showHint2 > 0 && showHint2 < 255) {
        GameState g25 = GS60_Android_Main.game;
        if (16 < g25.maxFps) g25.maxFps = 16;
      }
      // Compute box visual rect.
      int boxH = GS60_Android_Main.game.assets.getCoord(pulseAnim, "Height", 0);
      int boxW = GS60_Android_Main.game.assets.getCoord(pulseAnim, "Box", 1);
      int boxSize2 = this.boxSize;
      // visW is the box width at boxSize and doubles as the upward offset from the row; visH is
      // the 14-bit scale factor for the transform.
      int visW = (boxW * boxSize2) / boxH;
      int visH = (boxSize2 << 14) / boxH;
      int visY = cardTop - visW;
      // Draw the score box scaled to boxSize.
      GS60_Android_Main.game.graphics.pushTransform(visH, visH, centerX << 14, visY << 14, 0);
      GameState g26 = GS60_Android_Main.game;
      g26.assets.update(pulseAnim, g26.elapsed2);
      GS60_Android_Main.game.assets.draw(pulseAnim, centerX, visY, 3);
      GS60_Android_Main.game.graphics.popTransform();

      // The text rectangle is the art's Score_Time_Textbox scaled by boxSize over the art height;
      // its vertical middle is handed to the board as parentY.
      int stX = androidx.compose.ui.input.pointer.a_2.F(GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 0), boxSize, boxH, centerX);
      int stY = androidx.compose.ui.input.pointer.a_2.F(GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 1), boxSize, boxH, visY);
      int stW = (GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 2) * boxSize) / boxH;
      int stH = (GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 3) * boxSize) / boxH;
      int midY = stY + stH / 2;
      GS60_Android_Main.game.currentBoard.parentY = midY;

      sb.setLength(0);
      // acceptInput shows the HUD score; otherwise the board's timeMs is shown in whole seconds.
      if (acceptInput) {
        LeaderboardScreen.appendScore(sb, score);
      } else {
        GameState g27 = GS60_Android_Main.game;
        int idleSec = g27.currentBoard.timeMs;
        LeaderboardScreen.appendDuration(idleSec / 1000, sb, true);
      }
      // Draw the score or the elapsed time into the text box.
      GS60_Android_Main.game.backgroundPainter.setColors(0, 16777215);
      GS60_Android_Main.game.drawTextInBox(sb.toString(), stX, stY, stW, stH, 1);
      GS60_Android_Main.game.graphics.popTransform();
    }
  }

  /**
   * Starts one confetti emitter on layer 11 for slot 0 to 4, unless that slot's bit in
   * highlightIndex is already set. soundId picks the effect: 0 daily, 1 weekly, 2 monthly, 3
   * all-time best, anything else coins. Callers pass a centre point as z and cfgFrame, which go to
   * setOffset. The id is kept in cardBuffer for releaseAll.
   */
  public final void loadConfetti(int slot, int soundId, int z, int cfgFrame) {
    StringBuffer sb = new StringBuffer(1024);
    if ((highlightIndex >> slot & 0x1) == 0) {
      sb.setLength(0);
      if (soundId == 0) sb.append("pe_type__daily_best_confetti__uber.json");
      else if (soundId == 3) sb.append("pe_type__alltime_best_confetti__uber.json");
      else if (soundId == 1) sb.append("pe_type__weekly_best_confetti__uber.json");
      else if (soundId == 2) sb.append("pe_type__monthly_best_confetti__uber.json");
      else sb.append("pe_type__coins_confetti__uber.json");
      String name = sb.toString();
      int entryId = GS60_Android_Main.game.animationPlayer.startEmitter(11, name);
      cardBuffer[slot] = entryId;
      ParticleEmitter p = GS60_Android_Main.game.animationPlayer.findParticle(entryId);
      p.setDirection(0, 0, 1);
      p.setOffset(z, cfgFrame);
      highlightIndex |= 1 << slot;
    }
  }

    // This file holds one part of the GameHud class: the HUD button layout, the drawing of
    // a single HUD button with its fade, and the reset and layout-loading helpers.
    public final void drawButton(int x, int y, int alpha)
    {
        // The alpha argument selects the button: 1 menu, 4 undo, 6 themes and 7 scores pick their
        // animation slot, and any other value draws the plain soft button image.
        RenderSlot animSlot;
        switch (alpha)
        {
            case 1:
            {
                animSlot = this.fadeAnim;
                break;
            }
            case 4:
            {
                animSlot = this.shakeAnim;
                break;
            }
            case 6:
            {
                animSlot = this.boxAnim;
                break;
            }
            case 7:
            {
                animSlot = this.animator;
                break;
            }
            default:
            {
                animSlot = null;
                break;
            }
        }
        // Button size in pixels, derived from the screen's orientation and aspect ratio
        GameState engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        int height = engine.screenHeight;
        // Button size is the same formula drawBonusText uses for its panel height: 118 on a 1080 x
        // 1920 portrait screen.
        int buttonSize = width > height ? ScreenMetrics.INSTANCE.scale(engine.clock, height, 66, 768)
                : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
        if (animSlot != null)
        {
            int anim1Alpha = 0xFF;
            if (this.ended)
            {
                if (this.bestTimeMs < 500)
                    anim1Alpha = 255 * this.bestTimeMs / 500;
            }
            else
            {
                if (this.bestTimeMs < 500)
                    anim1Alpha = com.explorestack.protobuf.a_2.h(this.bestTimeMs, 255, 500, 255);
                else
                    anim1Alpha = 0;
            }
            int height1 = GS60_Android_Main.game.assets.getCoord(animSlot, "Height", 0);
            int menuicon1y = GS60_Android_Main.game.assets.getCoord(animSlot, "Icon", 1);
            // The icon's y comes from a_2.h of its Icon coordinate, with baseIconSize over the art
            // height. The art is scaled by baseIconSize / height in 14-bit around the button's
            // horizontal centre.
            int loficon1y = com.explorestack.protobuf.a_2.h(menuicon1y, this.baseIconSize, height1, y);
            int anim1scale = (this.baseIconSize << 14) / height1;
            GS60_Android_Main.game.graphics.applyTransform(anim1scale, anim1scale, x + buttonSize / 2 << 14, loficon1y << 14, 0);
            GS60_Android_Main.game.assets.update(animSlot, GS60_Android_Main.game.elapsed2);
            SpriteAnimator.setAlpha(animSlot, 1, anim1Alpha);
            if (anim1Alpha > 0 && anim1Alpha < 255)
            {
                if (16 < GS60_Android_Main.game.maxFps)
                {
                    GS60_Android_Main.game.maxFps = 16;
                }
            }
            GS60_Android_Main.game.assets.draw(animSlot, x + buttonSize / 2, loficon1y, 3);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        else
        {
            // No animation for this button: draw the plain soft button image
            GS60_Android_Main.game.graphics.drawQuadSkewed(GS60_Android_Main.game.softButtonImage, x << 14, y << 14, x + buttonSize << 14, y << 14, x << 14, y + buttonSize << 14, x + buttonSize << 14, y + buttonSize << 14, 0, 0, GS60_Android_Main.game.softButtonImage.width << 14, GS60_Android_Main.game.softButtonImage.height << 14, 0xFFFFFF);
        }
    }

    /**
     * Leaves the end-of-round summary (command 140003, or the level_up ad callback): the round is
     * closed, the level just played is ended so the next one unlocks, and the post-game screen
     * shows the result (startIntro, router code 40); its New Game button opens the pregame screen.
     */
    public final void nextLevel() {
        GameState app = GS60_Android_Main.game;
        GameBoard activeBoard = app.board;
        activeBoard.gameOverPending = false;
        activeBoard.gameFinished = true;
        // endLevel receives the board level minus one, as for command 1082.
        app.endLevel(activeBoard.level - 1);
        app.setGameState(4, false);
        startIntro();
    }

    /** Closes the "You're Out of Moves" dialog (command 1079); its fade starts again next time. */
    public final void dismissOverlay() {
        this.outOfMoves = false;
        this.outOfMovesStart = 0;
    }

    /**
     * Back or the menu button while the board tutorial runs: the tutorial ends, the board deals
     * its cards again and the queued tutorial events are dropped.
     */
    public final void leaveTutorial() {
        GameState state = GS60_Android_Main.game;
        state.board.tutorialActive = false;
        state.board.restart();
        while (state.pendingEvents.size() != 0) {
            state.eventsFlushed = true;
            state.pendingEvents.removeElementAt(0);
        }
        state.refreshLayout();
    }

    /**
     * Ends a commercial break: breakState and animStartTime clear, and the board's startTime goes
     * back to startMark, so the inactivity wait is measured from there.
     */
    public final void reset()
    {
        this.breakState = 0;
        this.animStartTime = 0L;
        GameBoard currentBoard = GS60_Android_Main.game.currentBoard;
        currentBoard.startTime = currentBoard.startMark;
    }

    /**
     * Builds the HUD animations once per bonusShown cycle and derives the HUD sizes from them.
     * Returns false, leaving the sizes untouched, when the art has no Height or no Icon height,
     * which would divide by zero; drawFrame then skips the frame.
     */
    public final boolean loadLayout()
    {
        if (!this.bonusShown)
        {
            if (!this.dragging2)
            {
                GS60_Android_Main.game.assets.loadSheet(17, "/ingame_hud.anm");
            }
            else
            {
                GS60_Android_Main.game.assets.loadSheet(17, "/ingame_hud_joker.anm");
            }
            // Setting 36 picks the first button's art: 1 pause, 2 play, anything else menu.
            if (GS60_Android_Main.game.getValue(36) == 1)
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_pause");
            }
            else if (GS60_Android_Main.game.getValue(36) == 2)
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_play");
            }
            else
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_menu");
            }
            GS60_Android_Main.game.assets.setAnimationByName(this.fadeAnim, "icon_button");
            this.boxAnim = GS60_Android_Main.game.assets.create("ingame_hud_themes");
            GS60_Android_Main.game.assets.setAnimationByName(this.boxAnim, "icon_button");
            this.animator = GS60_Android_Main.game.assets.create("ingame_hud_scores");
            GS60_Android_Main.game.assets.setAnimationByName(this.animator, "icon_button");
            this.shakeAnim = GS60_Android_Main.game.assets.create("ingame_hud_undo");
            GS60_Android_Main.game.assets.setAnimationByName(this.shakeAnim, "icon_button");
            this.pulseAnim = GS60_Android_Main.game.assets.create("ingame_hud_scorebox");
            GS60_Android_Main.game.assets.setAnimationByName(this.pulseAnim, "score_time_box");
            this.bonusShown = true;
        }
        int h2_1 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Height", 0);
        int h2_2 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Item_Margins", 2);
        int h2_3 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Item_Margins", 3);
        int h2_4 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Icon", 3);
        if (h2_1 == 0 || h2_4 == 0)
        {
            return false;
        }
        GameState engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        int height = engine.screenHeight;
        int buttonSize = width > height ? ScreenMetrics.INSTANCE.scale(engine.clock, height, 66, 768)
                : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
        // Example: button size 118, art Height 200 and Icon height 100 give baseIconSize 236.
        // bonusSize and baseY scale Item_Margins values 2 and 3 by 236 / 200.
        this.baseIconSize = buttonSize * h2_1 / h2_4;
        this.scoreboxSize = this.baseIconSize;
        this.bonusSize = h2_2 * this.scoreboxSize / h2_1;
        // The button boxes of drawFrame and the joker button read this width as difficultyLevel.
        this.difficultyLevel = this.bonusSize;
        // drawFrame sizes the score box by boxSize and centres the row on bestWidth, the screen's.
        this.boxSize = this.scoreboxSize;
        this.bestWidth = width;
        this.baseY = h2_3 * this.scoreboxSize / h2_1;
        h2_1 = GS60_Android_Main.game.assets.getCoord(this.pulseAnim, "Height", 0);
        h2_2 = GS60_Android_Main.game.assets.getCoord(this.pulseAnim, "Item_Margins", 2);
        this.bannerWidth = h2_2 * this.scoreboxSize / h2_1;
        return true;
    }

    /**
     * Command handler for buttons and menus. It returns at once while the game is suspended or
     * busyState is nonzero. Tutorial commands are handled first, then popups, the game-over
     * summary, the in-game menu and the HUD buttons; commands filtered out along the way go to the
     * dialogs.
     */
    @Override
    public final void onStep(int command) {
        GameState engine = GS60_Android_Main.game;
        if (engine.suspended) {
            return;
        }
        if (busyState != 0) {
            return;
        }
        // In tutorial mode every command but menu (51000) and back (2) is consumed here, so only
        // those reach the popup, menu or dialog handling below (which calls leaveTutorial).
        if (engine.board.tutorialActive && command != 51000 && command != 2) {
            // Tutorial page navigation
            PageLayout tutorial = engine.helpScreen;
            switch (command) {
                // 140100 and 140101 step back and forward a page. Forward on the last page closes
                // the tutorial, restarts the board with the tutorial flag back on, returns to the
                // saved screen unless keepScreen is set, and drains the events. 140102 and 140103
                // jump to the first and last page.
                case 140100:
                    {
                        int page = tutorial.pageIndex;
                        if (page > 0) {
                            tutorial.showPage(page - 1);
                        }
                        break;
                    }
                case 140101:
                    {
                        int page = tutorial.pageIndex;
                        if (page == tutorial.pageCount() - 1) {
                            tutorial.visible = false;
                            tutorial.recycleSprites();
                            tutorial.image = null;
                            GS60_Android_Main.game.spriteManager.unloadSheets(16);
                            GameState current = GS60_Android_Main.game;
                            boolean keepScreen = current.keepScreen;
                            current.board.restart();
                            GameState state = GS60_Android_Main.game;
                            state.board.tutorialActive = true;
                            if (!keepScreen) {
                                state.returnToScreen(tutorial.returnScreen);
                            }
                            GS60_Android_Main.game.refreshLayout();
                            // Drain all queued events
                            while (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                if (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                    GameState session = GS60_Android_Main.game;
                                    session.eventsFlushed = true;
                                    ((TutorialHighlight) session.pendingEvents.firstElement()).getClass();
                                    GS60_Android_Main.game.pendingEvents.removeElementAt(0);
                                }
                            }
                            tutorial.active = false;
                            break;
                        }
                        tutorial.showPage(page + 1);
                        break;
                    }
                case 140102:
                    if (tutorial.pageIndex > 0) {
                        tutorial.showPage(0);
                    }
                    break;
                case 140103:
                    {
                        int page = tutorial.pageIndex;
                        int lastPage = tutorial.pageCount() - 1;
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
        // Back becomes defaultCommand unless the menu, a popup or the game-over summary is up;
        // there back keeps its own meaning.
        if (command == 2 && !menuOpen && !engine.popup.isShowing() && !(GS60_Android_Main.game.currentBoard.gameOverShown && GS60_Android_Main.game.currentBoard.gameOver)) {
            command = GS60_Android_Main.game.defaultCommand;
        }
        if (!optionsPending) {
            GameState current = GS60_Android_Main.game;
            if (!current.suspended) {
                // commandArmed is a one-shot gate. The first command that gets here clears it, and
                // every later command is dropped until onStop arms it again for the next frame.
                if (!commandArmed) {
                    return;
                }
                commandArmed = false;
                if (current.popup.isShowing()) {
                    if (GS60_Android_Main.game.popup.isShowing()) {
                        GS60_Android_Main.game.popup.handleCommand(command);
                    }
                    return;
                }
                // On the game-over summary: 140004 moves timerStart 13.5 s back, and 140003 closes
                // the round, through a level_up interstitial when levels were completed and ads
                // are allowed. 140002 plays the reward ad, 140005 opens stats dialog 5, and
                // anything else goes to an active dialog.
                if ((GS60_Android_Main.game.currentBoard.gameOverShown && GS60_Android_Main.game.currentBoard.gameOver)) {
                    if (command == 140004) {
                        timerStart = (int) SystemClock.uptimeMillis() - 13500;
                    } else if (command == 140003) {
                        GameState state = GS60_Android_Main.game;
                        if (state.completedLevels > 0) {
                            if (!state.adsRemoved && state.featureState(7) != 1) {
                                GS60_Android_Main.game.clock.showInterstitial("level_up", new AdCallback(13));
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
                        PostGameScreen.onWatchAdClicked();
                    } else if (command == 140005) {
                        GS60_Android_Main.game.dialogs.show(5);
                    } else {
                        AccountOverlay dialogs = GS60_Android_Main.game.dialogs;
                        if (dialogs.activeDialog != 0) {
                            dialogs.handleCommand(command);
                        }
                    }
                    return;
                }
                // Commands 51004, 140000 and 140001, and every command while a dialog is active,
                // skip the game handling and go to dialogs.handleCommand at the end.
                if (command != 51004 && command != 140000 && command != 140001 && GS60_Android_Main.game.dialogs.activeDialog == 0) {
                    int doubleTap;
                    // A second tap within 600 ms counts as a double tap
                    if (tapPending && (int) SystemClock.uptimeMillis() - tapTime <= 600) {
                        doubleTap = 1;
                    } else {
                        doubleTap = 0;
                    }
                    GameState state = GS60_Android_Main.game;
                    GameBoard board = state.board;
                    // Outside the tutorial, the menu key stops autoplay instead of opening the
                    // menu.
                    if (!board.tutorialActive && command == 51000 && board.autoPlaying) {
                        board.stopAutoPlay();
                        return;
                    }
                    // A board with both gameOverPending and gameFinished only takes 140004
                    // (timerStart 11.5 s back) and 140003.
                    if (board.gameOverPending && board.gameFinished) {
                        if (command == 140004) {
                            timerStart = (int) SystemClock.uptimeMillis() - 11500;
                        } else if (command == 140003) {
                            state.boardScreen.getClass();
                            nextLevel();
                        }
                        return;
                    }
                    if (menuOpen) {
                        MenuScreen menu = state.inGameMenu;
                        menu.getClass();
                        GameState session = GS60_Android_Main.game;
                        if (!session.suspended && !menu.animating) {
                            if (command == 2) {
                                command = session.defaultCommand;
                            }
                            // Slot commands 50021 to 50036 select slots 0 to 15; for example,
                            // 50025 selects slot 4. A locked slot is stored in pendingSlot and the
                            // purchase prompt opens, and 1094 later applies it as defaultSpeed.
                            if (command >= 50021 && command <= 50036) {
                                short slot = (short) (command - 50021);
                                if (session.lockedSlots[slot]) {
                                    session.pendingSlot = slot;
                                    session.showPurchasePrompt();
                                } else {
                                    menu.selectSlot(slot);
                                }
                            } else if (command == 1094) {
                                MenuScreen.dismiss();
                                GS60_Android_Main.game.popup.hide();
                                GameState app = GS60_Android_Main.game;
                                app.defaultSpeed = app.pendingSlot;
                                app.pendingSlot = -1;
                                app.applySlot(false);
                            } else if (command == 1095) {
                                if (session.tryUnlock(5)) {
                                    menu.selectSlot(GS60_Android_Main.game.pendingSlot);
                                }
                            } else if (command == 1093) {
                                session.tryUnlock(5);
                            } else if (command == 50004) {
                                MenuScreen.dismiss();
                                GS60_Android_Main.game.startTransition(5, 300, 1);
                                GameState app = GS60_Android_Main.game;
                                if (!app.adsRemoved && app.featureState(7) != 1) {
                                    GS60_Android_Main.game.clock.showInterstitial("game_exit", new AdCallback(12));
                                } else {
                                    GameState host = GS60_Android_Main.game;
                                    host.setScreen(host.titleScreen);
                                }
                            } else if (command != 50000 && command != 2 && command != 50001) {
                                // 50002 ends the level and opens the deal screen for a new deal,
                                // skipping its intro and next selection; it does nothing while the
                                // menu is closing.
                                if (command == 50002) {
                                    if (!menu.closing) {
                                        session.sound.play(session.clickSound, 1);
                                        GameState app = GS60_Android_Main.game;
                                        GameBoard activeBoard = app.board;
                                        activeBoard.gameOverPending = false;
                                        activeBoard.gameFinished = true;
                                        app.setGameState(4, true);
                                        GameState host = GS60_Android_Main.game;
                                        host.dealScreen.skipNextSelect = true;
                                        host.skipIntro = true;
                                        host.forceRedraw = true;
                                        host.startTransition(0, 100, 0);
                                        GameState main = GS60_Android_Main.game;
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
                                    MenuScreen.dismiss();
                                    GameState app = GS60_Android_Main.game;
                                    app.dealScreen.selectType(true, false, app.selectedGame);
                                    GS60_Android_Main.game.boardScreen.startNewGame();
                                    GS60_Android_Main.game.resumeGame();
                                    GS60_Android_Main.game.setGameState(1, true);
                                } else if (command == 50003) {
                                    // 50003 opens a purchase prompt once the level has been played
                                    // 5 times or more; before that, it opens the deal screen in
                                    // mode 20.
                                    session.sound.play(session.clickSound, 1);
                                    GameState app = GS60_Android_Main.game;
                                    if (app.statistics.timesPlayed[app.board.level] >= 5) {
                                        app.showPurchasePrompt();
                                        menu.confirmShown = true;
                                    } else {
                                        app.setGameState(3, true);
                                        GS60_Android_Main.game.popup.hide();
                                        GS60_Android_Main.game.startTransition(4, 300, 0);
                                        GameState host = GS60_Android_Main.game;
                                        host.sound.play(host.clickSound, 1);
                                        GameState main = GS60_Android_Main.game;
                                        PregameScreen dealScreen = main.dealScreen;
                                        dealScreen.gameMode = 20;
                                        main.setScreen(dealScreen);
                                    }
                                } else if (command == 50005) {
                                    session.startTransition(4, 300, 0);
                                    GameState app = GS60_Android_Main.game;
                                    GameSelectScreen levelSelect = app.levelSelectScreen;
                                    levelSelect.backScreen = app.currentScreen;
                                    levelSelect.mode = 0;
                                    app.setScreen(levelSelect);
                                } else if (command == 50006) {
                                    session.startTransition(4, 300, 0);
                                    GameState app = GS60_Android_Main.game;
                                    MainMenuScreen2 options = app.optionsScreen;
                                    options.returnScreen = app.currentScreen;
                                    options.openedFromGame = true;
                                    app.setScreen(options);
                                } else if (command == 50010) {
                                    // 50010 saves the board and requests a restart while the menu
                                    // closes.
                                    if (!menu.closing) {
                                        session.restartRequested = true;
                                        session.board.saveState();
                                        menu.startTime = 0;
                                        menu.closing = true;
                                    }
                                } else if (command == 50011) {
                                    session.startTransition(4, 300, 0);
                                    GameState app = GS60_Android_Main.game;
                                    GameSelectScreen levelSelect = app.levelSelectScreen;
                                    levelSelect.backScreen = app.currentScreen;
                                    app.setScreen(levelSelect);
                                    GameState host = GS60_Android_Main.game;
                                    GameSelectScreen selectScreen = host.levelSelectScreen;
                                    selectScreen.selectedIndex = host.board.level - 1;
                                    selectScreen.scrollPos = 0;
                                    selectScreen.mode = 6;
                                    selectScreen.jumpToLevel = true;
                                } else if (command == 50008) {
                                    session.dialogs.show(5);
                                } else if (command == 50009) {
                                    session.helpScreen.showPage(3);
                                } else if (command == 50007) {
                                    // 50007 stops timers, saves the statistics with the current
                                    // level as lastLevel, and starts a transition.
                                    session.stopTimers();
                                    MenuScreen.dismiss();
                                    Statistics stats = GS60_Android_Main.game.statistics;
                                    stats.dirty = true;
                                    stats.save();
                                    GS60_Android_Main.game.startTransition(4, 300, 0);
                                    GameState app = GS60_Android_Main.game;
                                    app.statistics.lastLevel = app.board.level;
                                }
                            } else {
                                // Resume the game from the in-game menu
                                if (!menu.closing) {
                                    session.sound.play(session.clickSound, 1);
                                    menu.startTime = 0;
                                    menu.closing = true;
                                }
                                // Resuming requests a game_resume interstitial when ads are
                                // allowed, even if the menu was already closing.
                                GameState app = GS60_Android_Main.game;
                                if (!app.adsRemoved && app.featureState(7) != 1) {
                                    GS60_Android_Main.game.clock.showInterstitial("game_resume", new AdCallback(6));
                                }
                            }
                            // The dialogs also receive every command the menu handled.
                            GS60_Android_Main.game.dialogs.handleCommand(command);
                        }
                        return;
                    }
                    if (command == 51006) {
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
                        GameState session = GS60_Android_Main.game;
                        if (session.board.tutorialActive) {
                            leaveTutorial();
                        } else {
                            // Open the in-game menu
                            session.featureState(34);
                            GameState app = GS60_Android_Main.game;
                            MenuScreen menu = app.inGameMenu;
                            menu.closing = false;
                            menu.startTime = 0;
                            app.board.pause();
                            GS60_Android_Main.game.pauseGame();
                            GameState host = GS60_Android_Main.game;
                            host.sound.play(host.menuSound, 50);
                            menuOpen = true;
                            GameState main = GS60_Android_Main.game;
                            main.inGameMenu.selectedSlot = main.currentSlot;
                        }
                        return;
                    }
                    if (command == 51002) {
                        if (GS60_Android_Main.game.usesSystemSettings) {
                            GameState session = GS60_Android_Main.game;
                            session.openSettings(session.settingsTarget);
                            return;
                        }
                        // optionsRequestTime blocks a second request while the first is waiting.
                        if (optionsRequestTime == 0) {
                            GS60_Android_Main.game.board.pause();
                            GS60_Android_Main.game.startTransition(4, 300, 0);
                            GameState session = GS60_Android_Main.game;
                            session.optionsScreen.returnScreen = session.currentScreen;
                            session.pauseGame();
                            optionsRequestTime = (int) SystemClock.uptimeMillis();
                            optionsPending = true;
                        }
                        return;
                    }
                    if (command == 140101 && GS60_Android_Main.game.helpScreen.visible) {
                        // The help page's button closes it.
                        GS60_Android_Main.game.helpScreen.visible = false;
                        return;
                    }
                    if (command == 51003) {
                        if (openDelay == 0) {
                            GS60_Android_Main.game.helpScreen.showPage(4);
                        }
                        return;
                    }
                    // The undo button (51001) acts as a key, as a button is sent both as a key and
                    // as an event: onError hands it to the board's handleKey(4).
                    if (command == 51001) {
                        onError(command);
                        return;
                    }
                    if (command == 51007) {
                        GS60_Android_Main.game.board.showHint();
                    }
                    // "Undo Last Move" on the out-of-moves dialog takes back the last move.
                    if (command == 1079) {
                        board.undo();
                    }
                    // The out-of-moves dialog closes on 1079, and on back while a tap is pending
                    // and it is not a double tap; a pending tap also restarts the in-game music.
                    // Every other command goes through the branches below.
                    if (command != 1079 && (!tapPending || command != 2 || doubleTap != 0)) {
                        // 1082 (Main Menu) saves progress, ends the level and goes to the title
                        // screen, through a game_exit interstitial when ads are allowed. A double
                        // tap ignores it.
                        if (command == 1082 && doubleTap == 0) {
                            GameState session = GS60_Android_Main.game;
                            int points = session.scoreBoard.points;
                            session.saveProgress();
                            confirmShown = false;
                            GameState app = GS60_Android_Main.game;
                            app.endLevel(app.board.level - 1);
                            GameState host = GS60_Android_Main.game;
                            if (!host.adsRemoved && host.featureState(7) != 1) {
                                GS60_Android_Main.game.clock.showInterstitial("game_exit", new AdCallback(14));
                            } else {
                                GameState main = GS60_Android_Main.game;
                                GameHud boardScreen = main.boardScreen;
                                MainMenuScreen title = main.titleScreen;
                                boardScreen.getClass();
                                switchScreen(title);
                            }
                        } else if (command == 1081 && doubleTap == 0) {
                            GameState session = GS60_Android_Main.game;
                            int points = session.scoreBoard.points;
                            session.saveProgress();
                            confirmShown = false;
                            GameState app = GS60_Android_Main.game;
                            app.endLevel(app.board.level - 1);
                            GameState host = GS60_Android_Main.game;
                            GameBoard activeBoard = host.board;
                            activeBoard.gameOverPending = false;
                            activeBoard.gameFinished = true;
                            host.setGameState(3, true);
                            GameState main = GS60_Android_Main.game;
                            main.skipIntro = true;
                            main.startTransition(0, 100, 0);
                            GameState root = GS60_Android_Main.game;
                            root.setScreen(root.dealScreen);
                        } else if (command == 1050) {
                            this.confirmPending = false;
                            GS60_Android_Main.game.resumeGame();
                            if (bannerShown) {
                                bannerShown = false;
                                GS60_Android_Main.game.clock.hideBanner();
                            }
                            GameState session = GS60_Android_Main.game;
                            GameBoard activeBoard = session.board;
                            activeBoard.levelDecided = true;
                            session.skippedLevels[activeBoard.level] = false;
                            activeBoard.saveState();
                        } else if (command != 1051 && (!this.confirmPending || command != 2)) {
                            if (command == 1080 && doubleTap == 0) {
                                confirmShown = false;
                                tapPending = false;
                                GameState session = GS60_Android_Main.game;
                                session.sound.play(session.clickSound, 1);
                                GameState app = GS60_Android_Main.game;
                                GameBoard activeBoard = app.board;
                                activeBoard.gameOverPending = false;
                                activeBoard.gameFinished = true;
                                app.setGameState(4, false);
                                GameState host = GS60_Android_Main.game;
                                host.dealScreen.skipNextSelect = true;
                                host.skipIntro = true;
                                host.startTransition(0, 100, 0);
                                GameState main = GS60_Android_Main.game;
                                main.setScreen(main.dealScreen);
                            }
                        } else {
                            if (bannerShown) {
                                bannerShown = false;
                                GS60_Android_Main.game.clock.hideBanner();
                            }
                            GameState session = GS60_Android_Main.game;
                            boolean[] skipped = session.skippedLevels;
                            GameBoard activeBoard = session.board;
                            skipped[activeBoard.level] = true;
                            activeBoard.levelDecided = true;
                            this.confirmPending = false;
                            if (session.pendingEvents.size() != 0) {
                                while (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                    if (GS60_Android_Main.game.pendingEvents.size() != 0) {
                                        GameState app = GS60_Android_Main.game;
                                        app.eventsFlushed = true;
                                        ((TutorialHighlight) app.pendingEvents.firstElement()).getClass();
                                        GS60_Android_Main.game.pendingEvents.removeElementAt(0);
                                    }
                                }
                            }
                        }
                    } else {
                        if (tapPending) {
                            GameState session = GS60_Android_Main.game;
                            int track = session.musicTrack;
                            session.sound.stop();
                            GameState app = GS60_Android_Main.game;
                            app.musicTrack = 2;
                            app.sound.playMusic("/ingame_music");
                        }
                        dismissOverlay();
                        tapPending = false;
                    }
                    GameState session = GS60_Android_Main.game;
                    // Replay mode stops here, before the choice commands.
                    if (session.replayMode) {
                        return;
                    }
                    if (command >= 1072 && command <= 1074) {
                        boolean levelSkipped = session.skippedLevels[session.board.level];
                    }
                    // 1069 and 1068 resolve the board's choice through tryUnlock(7): 1069 without
                    // autoplay, 1068 by starting autoplay. autoPlayRequested is set for 1068 even
                    // when the unlock fails.
                    if (command == 1069) {
                        if (session.tryUnlock(7)) {
                            GameState app = GS60_Android_Main.game;
                            app.board.awaitingChoice = false;
                            app.autoPlayChosen = false;
                            app.choiceMade = true;
                        }
                    } else if (command == 1068) {
                        if (session.tryUnlock(7)) {
                            GameState app = GS60_Android_Main.game;
                            GameBoard activeBoard = app.board;
                            activeBoard.awaitingChoice = false;
                            app.choiceMade = true;
                            app.autoPlayChosen = true;
                            activeBoard.autoPlaying = true;
                            activeBoard.autoPlayPaused = false;
                            activeBoard.autoPlayStep = 0;
                            activeBoard.startAutoPlay();
                        }
                        autoPlayRequested = true;
                    }
                    return;
                }
                GS60_Android_Main.game.dialogs.handleCommand(command);
            }
        }
    }
}
