/*
 * Runs the results screen shown after a deal ends. onAction(1) records the finished game's score,
 * stats, music and ad requests; onStop renders one whole frame; onStep routes the command codes
 * that buttons and touch areas register; onProgress(1) frees textures and level-up animations.
 * Each frame starts with updateLayout, whose rectangles drawLeaderboardPanel, drawTeamPanel and
 * drawStickers then read. drawLeaderboardPanel must run before drawStickers because it writes
 * frameMargin. Intro, pulse, reveal and tag animations run from uptime stamps kept in fields,
 * where 0 or -1 means not started yet.
 */
package app.game;

import ads.runner.MixedEventHandler;

import android.os.SystemClock;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The object is reused across visits: initialized, startTime and introStart carry over between
 * onLoad calls, while onAction(1) resets the per-deal fields. The rectangle fields (panel, board,
 * stickerPanel, newGame and score) hold pixel values written by updateLayout. The time fields hold
 * (int) SystemClock.uptimeMillis() values in milliseconds, so differences between them are
 * millisecond durations.
 */
public final class PostGameScreen extends InactiveAdBase {
    /**
     * Textures like this one are created on first draw and reloaded by the draw code whenever
     * their loaded flag is false. releaseTextures frees them, so a new texture field needs both a
     * lazy loader and an entry there.
     */
    public TiledTexture frameStroke;
    public boolean buttonsVisible;
    public TiledTexture frameFill;
    /**
     * Uptime when the New Game and Score buttons started fading. 0 means no fade, so the buttons
     * jump straight to their target alpha. A hide is stamped 100 ms in the future so the buttons
     * stay opaque for that long before fading out.
     */
    public int buttonsFadeStart;
    public TiledTexture wallpaper;
    /**
     * Stays 0 until drawTeamPanel sees 6000 ms of intro time while online. After that, (now -
     * pulseStart) % 10000 drives the repeating wave of button pulses and the mascot timings.
     */
    public int pulseStart;
    /**
     * Read by onAction on a won deal: it plays the fanfare once, clears itself and arms
     * ratePromptPending.
     */
    public boolean winSoundPending;
    /**
     * Whether the friends-column button was inside its pulse beat on the previous frame. The
     * cacheRecord mascot therefore starts once when beat 2 begins, not on every frame of the beat.
     */
    public boolean rightPulseActive;
    /**
     * Armed together with the win fanfare. onStop consumes it on the first frame with no overlay,
     * dialog or daily bonus, to advance the rating prompt and possibly show its dialog.
     */
    public boolean ratePromptPending;
    /**
     * Same edge detection as rightPulseActive, for beat 1 of the global column or of the
     * logged-out login button.
     */
    public boolean leftPulseActive;
    public int panelX;
    /**
     * Chooses the member or guest leaderboard frame and the pulse rhythm. When true a beat lasts
     * 600 ms and a wave has five beats; when false a beat lasts 700 ms and a wave has four.
     */
    public boolean loggedIn;
    public int panelY;
    /**
     * When set, onStop leaves for the main menu on the first frame with the account overlay closed
     * and no modal dialog, and skips all other drawing that frame.
     */
    public boolean exitRequested;
    public int panelWidth;
    public boolean rewardDoubled;
    public int panelHeight;
    /**
     * The smaller of the global and friend score buckets, computed on a won deal. The logged-out
     * rank bar starts its animation from this percent.
     */
    public int startRankPercent;
    /**
     * Previous panelX, paired with lastPanelWidth. updateLayout marks the sticker layout dirty
     * when either value changes.
     */
    public int lastPanelX;
    public int stickerRevealStart;
    public int lastPanelWidth;
    public boolean stickersPending;
    /**
     * Screen width seen on the last frame. onAction sets it to 0, which forces one main-menu
     * relayout on the first frame after a deal.
     */
    public int lastScreenWidth;
    /**
     * Index of the hidden sticker that most recently landed on the more button. onAction sets it
     * to 268435455 so that the first arrival differs and starts a bounce.
     */
    public int lastRevealedSticker;
    /**
     * Width seen by drawStickers on the last frame. A change from a nonzero value skips the rest
     * of the reveal animation; the 0 written by onAction does not count as a change.
     */
    public int lastStickerScreenWidth;
    /**
     * Set to -1 when idle. Setting it to 0 starts a 300 ms bounce of the more button; during the
     * reveal it then grows by frameTime each frame until it passes 300.
     */
    public int moreButtonBounce;
    /**
     * Reference length for the layout: the panel width in portrait or the panel height in
     * landscape. Many sizes are permille fractions of it, such as the banner at 528/1000 in
     * portrait.
     */
    public int layoutUnit;
    public TiledTexture headerBanner;
    public TiledTexture leaderboardHeader;
    public TiledTexture achievementsHeader;
    public TiledTexture stickerBox1;
    public TiledTexture stickerBox2;
    public boolean showStickers;
    public int stickerPanelWidth;
    public int stickerPanelHeight;
    public int stickerPanelX;
    public int stickerPanelY;
    public int boardX;
    public int boardY;
    public int boardWidth;
    public int boardHeight;
    /**
     * Horizontal gap between the board edge and the centered leaderboard frame.
     * drawLeaderboardPanel writes it and drawStickers reuses it as the sticker grid margin.
     */
    public int frameMargin;
    public int newGameX;
    /**
     * Uptime stamped at the start of each onStop. onStep compares its own times against it for the
     * score overlay.
     */
    public int now;
    public int newGameY;
    /**
     * Milliseconds since the previous frame, clamped to 200. It is forced to 0 while the account
     * overlay is open, and passed to the sticker detail view.
     */
    public int frameDelta;
    public int newGameWidth;
    /**
     * Base time for the loading dots, the spinner angle and the offline icon blink. onStop resets
     * it if the int uptime ever drops below it.
     */
    public int startTime;
    public int newGameHeight;
    public int lastFrameTime;
    public int scoreX;
    /**
     * Set to -1 until the intro starts, which needs onlineState 2 and a closed account overlay.
     * The mascots react 1666 ms and 3332 ms after it, and the pulses begin 6000 ms after it.
     */
    public int introStart;
    public int scoreY;
    /**
     * When false the Win Streak value shows 0. Together with stickersEnabled it also decides
     * whether the sticker grid is shown.
     */
    public boolean showWinStreak;
    public int scoreWidth;
    /**
     * False only until the first onLoad. Later loads treat the intro and the level-up animation as
     * already played.
     */
    public boolean initialized;
    public int scoreHeight;
    public TiledTexture allTimeStamp;
    public boolean screenActive;
    public TiledTexture dailyStamp;
    public boolean selectedStickerIsNew;
    public TiledTexture monthlyStamp;
    /**
     * scoreOverlayOpen, scoreOverlayClosing and scoreOverlayStart work as a small state machine.
     * Command 17802 opens the overlay with start 0, and onStop stamps the real start on the next
     * frame. Command 140003 sets closing once 250 ms have passed, and onStop clears open 250 ms
     * after closing begins.
     */
    public boolean scoreOverlayOpen;
    public TiledTexture weeklyStamp;
    public boolean scoreOverlayClosing;
    public TiledTexture frameLeaderboard;
    public int scoreOverlayStart;
    public TiledTexture frameLeaderboardGuest;
    /**
     * Stays 0 until the sticker reveal has finished. The new, progress and +1 tag animations and
     * the progress-bar slide are timed from it.
     */
    public int tagsStart;
    public TiledTexture moreStickersButton;
    public boolean stickersEnabled;
    public TiledTexture noNetIcon;
    /**
     * Parallel to statValues: onAction rebuilds the four rows Time, Moves, Undos and Win Streak on
     * every call.
     */
    public String[] statLabels = new String[4];
    public TiledTexture loadingIcon;
    public String[] statValues = new String[4];
    public TiledTexture viewCollectionButton;
    /**
     * Twenty-two rows of five ints, rewritten by onAction with the fixed table described there.
     */
    public int[][] decorations = new int[22][5];
    /**
     * True while hidden stickers fly to the more button and the visible ones pop into their slots.
     * drawStickers clears it when the per-slot reveal window ends, and onProgress(1) clears it on
     * teardown.
     */
    public boolean stickerRevealActive;
    public int selectedTab;
    /**
     * Uptime when the last hidden sticker finished flying. The per-slot reveals are timed from it,
     * and 0 means the fly phase is still running.
     */
    public int stickerRevealEnd;
    /**
     * Draws the account panel over the board. onAction sets it after a deal in launch mode 3 or
     * when both the game and the network are offline; command 1151 clears it.
     */
    public boolean showAccountPanel;
    /**
     * Number of slots whose particle burst has already fired. The next burst uses emitter
     * burstCount + 6, which matches slot + 6 because slots reveal in order.
     */
    public int burstCount;
    /**
     * Result of the last showMrec call. While it is true the leaderboard board skips its own
     * drawing, and any onStep command hides the ad again.
     */
    public boolean adShowing;
    public boolean stickersRetrying;
    /**
     * Set once an MREC or a cross-promo popup has been tried. The timed ad request therefore fires
     * at most once until onAction resets it.
     */
    public boolean adAttempted;
    /**
     * Set when the sticker book is opened from this screen, so onProgress(1) leaves the sticker
     * widgets in place.
     */
    public boolean openedCollection;
    /**
     * Uptime when the timed ad wait began; 0 restarts the wait on the next leaderboard frame. The
     * logged-in board waits 5000 ms, and the logged-out board waits 3000 ms after its rank bar has
     * finished animating.
     */
    public int adWaitStart;

    /**
     * Handles command 140002. It reports the tap on the double-reward offer as a button:clicked
     * event, using the same popup_type that onAction sends with pop-up:opened, then records a
     * history entry for rules.bonusAmount.
     */
    public static void onWatchAdClicked() {
        MathUtil.Interpolator.putTwoAndSend(MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "button:clicked", "feature", "game"), "popup_type", "rewarded_PG_double",
                "action", "watch_ad");
        GameState game = GS60_Android_Main.game;
        game.recordHistory(game.rules.bonusAmount, 4, "rewarded_PG_double");
    }

    // Positions are 14-bit fixed point (16384 == 1.0) when interpolated
    public static void drawStickerTween(int stickerId, int state, int fromX, int fromY, int toX, int toY, int fromSize, int toSize, int time, int duration) {
        int progress;
        int alpha;
        // Timeline in milliseconds. From 0 to 132 alpha fades in at the start point; from 133 to
        // 199 the sticker holds fully opaque; from 200 on, position and size move toward the
        // target over duration ms. Example: time 66 gives alpha 66*255/133 = 126 and progress 0.
        // Progress is pinned at 16384 once tweenTime reaches duration, so the sticker rests on the
        // target. The sineTable angle runs from 4096 up to just under 8192 across the tween.
        if (time >= 200) {
            int tweenTime = time - 200;
            progress = 16384;
            if (tweenTime < duration) {
                int angle = tweenTime * 4096 / duration;
                progress = 16384 - GameState.sineTable(angle + 4096);
            }
            alpha = 255;
        } else if (time < 133) {
            alpha = time * 255 / 133;
            progress = 0;
        } else {
            progress = 0;
            alpha = 255;
        }
        // Each value is a 14-bit lerp. Going from 100 to 300 with progress 8192 gives 100 +
        // (200*8192 >> 14) = 200. The span times 16384 must fit in an int, so spans must stay
        // under 131072.
        int x = fromX + ((toX - fromX) * progress >> 14);
        int y = fromY + ((toY - fromY) * progress >> 14);
        int size = fromSize + ((toSize - fromSize) * progress >> 14);
        GameState game = GS60_Android_Main.game;
        // Alpha set on the shared renderer also applies to drawSticker. It is put back to 255
        // after the draw so later draws are not faded.
        game.graphics.alpha = alpha;
        // The sticker is loaded before it is drawn. Its flag is state == 2, the same test
        // drawStickers uses to tell progress stickers apart.
        game.stickers.loadSticker(stickerId, state == 2, false);
        StickerManager stickers = GS60_Android_Main.game.stickers;
        int half = size / 2;
        stickers.drawSticker(stickerId, true, false, x, y, size, 0, x - half, y + half, 1, true);
        GS60_Android_Main.game.graphics.alpha = 255;
    }

    /**
     * Entered when the screen is shown. The first load clears the leaderboard's scroll, selection,
     * hover and drag state, and keeps the level-up animation live only if levelGain is positive.
     * Later loads back-date introStart and turn animation off, so the intro and level-up appear
     * already finished. The level-up slots are then built if missing.
     */
    @Override
    public final void onLoad() {
        GS60_Android_Main.game.frameCount = 0;
        // startTime is set only once, so the spinner and blink clocks keep running across visits.
        // onStop re-bases it if the int uptime wraps below it.
        if (startTime == 0) {
            startTime = (int) SystemClock.uptimeMillis();
            introStart = -1;
        }
        GameState game = GS60_Android_Main.game;
        int pendingXp = game.pendingXpGain;
        boolean animateLevelUp = true;
        // A pending XP gain restarts the XP increment timer and sets dealRound to 1 before the
        // screen draws.
        if (pendingXp > 0) {
            game.xpIncrementElapsed = 0;
            game.dealRound = 1;
        }
        screenActive = true;
        if (!initialized) {
            initialized = true;
            introStart = -1;
            pulseStart = 0;
            LeaderboardScreen leaderboard = game.achievements;
            leaderboard.scrollOffset = 0;
            leaderboard.lastTapTime = 0;
            leaderboard.selectedRow = -1;
            leaderboard.selectedColumn = -1;
            leaderboard.selectedEntry = -1;
            leaderboard.hoverRow = -1;
            leaderboard.hoverColumn = -1;
            leaderboard.dragging = false;
            leaderboard.flinging = false;
            leaderboard.pressed = false;
            if (game.levelGain <= 0) {
                animateLevelUp = false;
            }
        } else {
            // Back-dating by 5000 ms puts the mascot delays of 1666 and 3332 ms in the past.
            // drawTeamPanel's 6000 ms threshold for pulseStart is then still about one second
            // away, so the pulses begin shortly after returning.
            introStart = (int) SystemClock.uptimeMillis() - 5000;
            animateLevelUp = false;
        }
        // Resources are released and both mascot slots reset to idle. drawLeaderboardPanel
        // switches them to start_play_1_time once the intro begins.
        GS60_Android_Main.game.achievements.releaseResources();
        GS60_Android_Main.game.assets.play(GS60_Android_Main.game.achievements.dragSource, "idle");
        GS60_Android_Main.game.assets.play(GS60_Android_Main.game.achievements.cacheRecord, "idle");
        GameState levelGame = GS60_Android_Main.game;
        if (levelGame.levelGain > 0) {
            RenderSlot display = levelGame.levelUpDisplay;
            // The slots are rebuilt only when missing or empty of frames, so a running level-up
            // animation survives a return to the screen. onProgress(1) unloads bank 18 together
            // with the three slots created here.
            if (display == null || display.frameCount <= 0) {
                GS60_Android_Main.game.assets.loadBank(18, "/level_up.anm");
                GS60_Android_Main.game.levelUpDisplay = GS60_Android_Main.game.assets.create("level_up");
                GS60_Android_Main.game.levelUpGlow = GS60_Android_Main.game.assets.create("level_up");
                GS60_Android_Main.game.levelUpBanner = GS60_Android_Main.game.assets.create("level_up");
                GS60_Android_Main.game.assets.play(GS60_Android_Main.game.levelUpDisplay, "level_up_display");
                GS60_Android_Main.game.assets.play(GS60_Android_Main.game.levelUpGlow, "level_up_glow");
                GS60_Android_Main.game.assets.play(GS60_Android_Main.game.levelUpBanner, "level_up_banner");
                if (!animateLevelUp) {
                    // Already seen: jump straight to the end of the animation
                    GS60_Android_Main.game.assets.advance(GS60_Android_Main.game.levelUpDisplay, 999999);
                    GS60_Android_Main.game.assets.advance(GS60_Android_Main.game.levelUpGlow, 999999);
                    GS60_Android_Main.game.assets.advance(GS60_Android_Main.game.levelUpBanner, 999999);
                }
            }
        }
    }

    @Override
    public final void onProgress(int reason) {
        // Reason 3 hides the ad and marks it attempted, so the timed request in
        // drawLeaderboardPanel does not fire again.
        if (reason == 3) {
            GS60_Android_Main.game.ads.hideCrossPromo();
            adShowing = false;
            adAttempted = true;
        } else if (reason == 1) {
            // Reason 1 tears down this screen's resources. It stops the reveal, frees textures and
            // the level-up slots, and closes an open cross-promo popup with an analytics event.
            stickerRevealActive = false;
            // When the sticker book was opened from here, its widgets are left loaded; otherwise
            // they are released along with everything else.
            if (!openedCollection) {
                GS60_Android_Main.game.stickers.releaseWidgets();
            }
            releaseTextures();
            GameState game = GS60_Android_Main.game;
            RenderSlot display = game.levelUpDisplay;
            // onLoad creates the three slots together, so testing levelUpDisplay covers all of
            // them. Bank 18 is unloaded only after the slots are destroyed.
            if (display != null) {
                SpriteAnimator.destroy(display);
                SpriteAnimator.destroy(GS60_Android_Main.game.levelUpGlow);
                SpriteAnimator.destroy(GS60_Android_Main.game.levelUpBanner);
                GameState current = GS60_Android_Main.game;
                current.levelUpDisplay = null;
                current.levelUpGlow = null;
                current.levelUpBanner = null;
                current.assets.unloadBank(18);
            }
            CrossPromo crossPromo = GS60_Android_Main.game.crossPromo;
            // show_time is the number of seconds since onStop stamped the popup: shown at 1000 s
            // and closed at 1012 s reports 12. The other fields repeat the values sent with
            // ad:show:started.
            if (crossPromo.showing) {
                crossPromo.showing = false;
                int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                MixedEventHandler event = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "ad:show:completed", "ad_type", "internal_popup");
                event.putString("request_reason", "");
                event.putLong(0L, "request_id");
                event.putString("show_reason", "crosspromo_popup");
                event.putString("ads_params", crossPromo.adsParams);
                event.putLong(nowSeconds - crossPromo.lastShownTime, "show_time");
                event.send();
            }
        }
    }

    @Override
    public final void onError(int command) {
        if (command == 2) {
            int backCommand = GS60_Android_Main.game.backCommand;
        }
    }

    /**
     * Dispatches a command code. A visible ad is hidden first, command 2 becomes backCommand, and
     * an open modal dialog takes the command on its own. The codes come from this class's drawing:
     * 17800 New Game, 17801 Home, 17802 Score, 17805 retry, 17808 to 17812 sticker taps, 55003
     * View Collection, 70004 to 70008 board columns, 70011 and 70012 login, 90000 to 90002
     * logged-out areas. The branch order matters because the account overlay and a selected
     * sticker card decide which later branches can be reached.
     */
    @Override
    public final void onStep(int command) {
        boolean wasShowing = adShowing;
        int index = 0;
        // Any input dismisses the ad and sets adAttempted, so the ad is not requested again on
        // this visit.
        if (wasShowing) {
            GS60_Android_Main.game.ads.hideCrossPromo();
            adShowing = false;
            adAttempted = true;
        }
        if (command == 2) {
            // onStop sets backCommand to 17801 on every frame, so a back press normally takes the
            // Home branch at the end.
            command = GS60_Android_Main.game.backCommand;
        }
        if (GS60_Android_Main.game.modalDialog.isOpen()) {
            if (GS60_Android_Main.game.modalDialog.isOpen()) {
                GS60_Android_Main.game.modalDialog.onCommand(command);
            }
            return;
        }
        if (command == 17800) {
            // "New Game"
            GS60_Android_Main.game.audio.stopMusic();
            GameState current = GS60_Android_Main.game;
            current.musicTrack = 0;
            current.audio.playSound(current.newGameSfx, 1);
            GameState screenGame = GS60_Android_Main.game;
            PregameScreen newGameScreen = screenGame.newGameScreen;
            // Mode 25 is also the nextMode that onStop gives the daily bonus screen.
            newGameScreen.gameMode = 25;
            screenGame.showScreen(newGameScreen);
        } else if (command == 17802) {
            // The overlay opens only once. scoreOverlayStart stays 0 so that onStop stamps the
            // real start on its next frame, and rules.hintIndex is set 2400 ms before the current
            // frame time.
            if (!scoreOverlayOpen) {
                scoreOverlayOpen = true;
                scoreOverlayClosing = false;
                scoreOverlayStart = 0;
                GS60_Android_Main.game.rules.hintIndex = this.now - 2400;
            }
        } else if (command == 140003) {
            if (!scoreOverlayClosing) {
                int time = this.now;
                int overlayStart = scoreOverlayStart;
                // Closing is accepted only after the overlay has been stamped and open for more
                // than 250 ms, the length of its fade-in. Earlier taps are ignored, and a second
                // close is blocked by scoreOverlayClosing.
                if (overlayStart != 0 && time - overlayStart > 250) {
                    scoreOverlayClosing = true;
                    scoreOverlayStart = 0;
                }
            }
        } else if (command == 140005) {
            GS60_Android_Main.game.account.open(5);
        } else if (command != 17801 && (command != 2 || GS60_Android_Main.game.account.openState != 0)) {
            // The account commands 17400, 53004, 53005 and 1099 go straight to account.onCommand,
            // as does every other code while the account overlay is open. 1099 is passed on as
            // 53004. The final else is Home: 17801, or a back code 2 with the overlay closed.
            if (command != 17400 && command != 53004 && command != 1099 && command != 53005) {
                GameState game = GS60_Android_Main.game;
                if (game.account.openState == 0) {
                    // 17803 and 55003 to 55005 open the sticker book further down; every other
                    // code is tested here.
                    if (command != 17803 && command != 55003 && command != 55004 && command != 55005) {
                        // 17808 is the more-stickers button and 17809 upward are the grid
                        // stickers, drawn with slot + 17809 in up to four slots. Each code in this
                        // range opens the detail view scrolled to the top with its layout marked
                        // dirty.
                        if (command >= 17808 && command <= 17812) {
                            StickerManager detail = game.stickers;
                            detail.detailOpen = true;
                            detail.openTime = (int) SystemClock.uptimeMillis();
                            StickerManager detail2 = GS60_Android_Main.game.stickers;
                            detail2.scrollVelocity = 0;
                            detail2.scrollPosition = 0;
                            detail2.layoutDirty = true;
                            return;
                        }
                        // 17804 starts closing the detail view. A repeat press while it is already
                        // closing is ignored, so openTime is not restarted.
                        if (command == 17804) {
                            StickerManager detail = game.stickers;
                            if (!detail.closing) {
                                detail.openTime = (int) SystemClock.uptimeMillis();
                                GS60_Android_Main.game.stickers.closing = true;
                            }
                            return;
                        }
                        // Codes 55201 to 60000 select sticker id command - 55201, so 55238 selects
                        // 37. The loop scans the first counts[2] entries of newStickerIds to
                        // decide whether the pick counts as new.
                        if (command >= 55201 && command <= 60000) {
                            game.stickers.selectTime = (int) SystemClock.uptimeMillis();
                            GS60_Android_Main.game.stickers.selectedSticker = command - 55201;
                            selectedStickerIsNew = false;
                            StickerManager selection;
                            while (true) {
                                selection = GS60_Android_Main.game.stickers;
                                if (index >= selection.counts[2]) {
                                    break;
                                }
                                if (selection.newStickerIds[index] == selection.selectedSticker) {
                                    selectedStickerIsNew = true;
                                    break;
                                }
                                index++;
                            }
                            // Clear the sticker's "unseen" bit
                            int[] unseen = selection.newBits;
                            int selected = selection.selectedSticker;
                            // The unseen flags are packed 32 to an int. Sticker 37 lives in word
                            // 1, bit 5, and the mask ~(1 << 5) clears just that bit while keeping
                            // the others.
                            int word = selected / 32;
                            int bits = unseen[word];
                            unseen[word] = ~(1 << selected % 32) & bits;
                            return;
                        }
                        // 55010 to 55012 flip filters[0] to filters[2]; XOR with true toggles a
                        // boolean.
                        if (command >= 55010 && command <= 55012) {
                            game.stickers.filters[command - 55010] ^= true;
                            return;
                        }
                        // Retry from the offline panel. loadState 2 with retryCount 0 queues a
                        // reload, and stickersRetrying makes the retry icon spin and fixes the
                        // no-network icon at alpha 128 while loading.
                        if (command == 17805) {
                            stickersRetrying = true;
                            StickerManager retry = game.stickers;
                            retry.loadState = 2;
                            retry.retryCount = 0;
                            return;
                        }
                        StickerManager stickers = game.stickers;
                        // While a sticker card is selected, every remaining code goes to
                        // stickers.onStep at the bottom instead of to the leaderboard and login
                        // handlers.
                        if (stickers.selectedSticker < 0) {
                            // 1091 opens the leaderboard screen only with a network and loaded
                            // data; otherwise it shows the no-network message. Menu music, track
                            // 1, is started unless it is already playing.
                            if (command == 1091) {
                                if (HttpRequest.networkState() != 0) {
                                    GameState current = GS60_Android_Main.game;
                                    LeaderboardScreen leaderboard = current.achievements;
                                    if (leaderboard.loaded) {
                                        leaderboard.parentScreen = current.currentScreen;
                                        current.startTransition(4, 300, 0);
                                        GS60_Android_Main.game.showScreen(GS60_Android_Main.game.achievements);
                                        if (GS60_Android_Main.game.musicTrack == 1) {
                                            return;
                                        }
                                        GS60_Android_Main.game.audio.stopMusic();
                                        GS60_Android_Main.game.musicTrack = 1;
                                        GS60_Android_Main.game.audio.playMusic("/menu_music");
                                        return;
                                    }
                                }
                                MainMenuScreen.showNoNetworkMessage();
                                return;
                            }
                            // 1097 and 1098 skip this block and set selectedTab to 0 or 1 after
                            // it. 1098 first passes the same update gate used by the board
                            // columns.
                            if (command != 1097 && command != 1098) {
                                // 70012 is the login command given while online and loggedIn is
                                // set. It needs a network before the Facebook login starts.
                                if (command == 70012) {
                                    if (HttpRequest.networkState() == 0) {
                                        MainMenuScreen.showNoNetworkMessage();
                                        return;
                                    }
                                    GS60_Android_Main.game.startFacebookLogin(0);
                                    return;
                                }
                                // 70011 and 90000 to 90002 come from the logged-out touch areas.
                                // With a network they open the account panel in mode 10 with
                                // returnMode 2.
                                if (command != 70011 && command != 90000 && command != 90001 && command != 90002) {
                                    if (command != 70004 && command != 70005 && command != 70006 && command != 70007 && command != 70008) {
                                        if (command == 70120) {
                                            // 70120 drops taps that arrive within 2600 ms of
                                            // lastTapTime. With lastTapTime 10000, a tap at 11000
                                            // is dropped and moves lastTapTime to 7400, so a tap
                                            // at 11500 is 4100 ms later and accepted. An accepted
                                            // tap sets mascotState 2, idles both mascots and
                                            // clears the selection.
                                            int time = (int) SystemClock.uptimeMillis();
                                            GameState current = GS60_Android_Main.game;
                                            LeaderboardScreen leaderboard = current.achievements;
                                            int lastTap = leaderboard.lastTapTime;
                                            if (time - lastTap < 2600) {
                                                leaderboard.lastTapTime = lastTap - 2600;
                                                return;
                                            }
                                            current.mascotState = 2;
                                            current.assets.play(leaderboard.dragSource, "idle");
                                            GS60_Android_Main.game.assets.play(GS60_Android_Main.game.achievements.cacheRecord, "idle");
                                            LeaderboardScreen reset = GS60_Android_Main.game.achievements;
                                            reset.selectedRow = -1;
                                            reset.selectedColumn = -1;
                                            reset.selectedEntry = -1;
                                            return;
                                        }
                                        if (command == 1150) {
                                            // Restarts the sticker load only when not
                                            // mid-connection (onlineState 1), when stickers are
                                            // not already in loadState 0, and when no retry is
                                            // running.
                                            if (game.onlineState != 1 && stickers.loadState != 0 && !stickersRetrying) {
                                                stickersRetrying = true;
                                                stickers.loadState = 2;
                                                stickers.retryCount = 0;
                                            }
                                            return;
                                        }
                                        if (command == 1151) {
                                            showAccountPanel = false;
                                            return;
                                        }
                                        if (command == 17807) {
                                            SystemClock.uptimeMillis();
                                            return;
                                        }
                                        if (command == 140002) {
                                            onWatchAdClicked();
                                        }
                                        return;
                                    }
                                    // 70004 to 70008 come from the board's touch areas. If
                                    // elapsedStamp is past its fixed limit, or the leaderboard is
                                    // paused, the update-required notice is shown instead.
                                    LeaderboardScreen leaderboard = game.achievements;
                                    if (leaderboard.elapsedStamp <= 74973184 && !leaderboard.paused) {
                                        leaderboard.autoScrolled = false;
                                        game.startTransition(4, 300, 0);
                                        int tab;
                                        // 70004, 70005 and 70006 map to tabs 0, 1 and 2. 70007 and
                                        // 70008 both map to tab 1, with columnIndex 0 or 1.
                                        if (command != 70007 && command != 70008) {
                                            tab = command - 70004;
                                            GS60_Android_Main.game.achievements.columnIndex = 0;
                                        } else {
                                            GS60_Android_Main.game.achievements.columnIndex = command == 70007 ? 0 : 1;
                                            tab = 1;
                                        }
                                        // Tab 0 shows the team board: columnIndex is forced to 1
                                        // and the focus row comes from findTeamIndex.
                                        if (tab == 0) {
                                            LeaderboardScreen team = GS60_Android_Main.game.achievements;
                                            team.columnIndex = 1;
                                            team.colIndex = 0;
                                            team.focusIndex = team.findTeamIndex(1, false);
                                            ConnectionStatus.isLoggedIn();
                                        } else if (tab == 1) {
                                            // Tab 1 needs a logged-in account. Without one it
                                            // opens login (mode 10) or shows the no-network
                                            // message, and the screen stays here.
                                            if (!ConnectionStatus.isLoggedIn()) {
                                                if (HttpRequest.networkState() == 0) {
                                                    MainMenuScreen.showNoNetworkMessage();
                                                } else {
                                                    GS60_Android_Main.game.account.open(10);
                                                    GS60_Android_Main.game.account.returnMode = 2;
                                                }
                                                return;
                                            }
                                            // dailyStamp is set 180 seconds in the past before the
                                            // full board is requested. The focus row falls back to
                                            // 0 when the stored friend rank is 0 or below.
                                            GS60_Android_Main.game.achievements.dailyStamp = (int) (System.currentTimeMillis() / 1000L) - 180;
                                            GS60_Android_Main.game.achievements.requestFullLeaderboard();
                                            GameState current = GS60_Android_Main.game;
                                            LeaderboardScreen friends = current.achievements;
                                            int variant = current.gameVariant;
                                            friends.colIndex = variant;
                                            short rank = friends.friendRanks[friends.columnIndex][variant];
                                            friends.focusIndex = rank <= 0 ? 0 : (int) rank;
                                        } else if (tab == 2) {
                                            // Tab 2 focuses the player's world rank for the
                                            // current variant, or row 0 if unranked.
                                            GameState current = GS60_Android_Main.game;
                                            LeaderboardScreen global = current.achievements;
                                            int variant = current.gameVariant;
                                            global.columnIndex = 0;
                                            global.colIndex = variant;
                                            int rank = global.worldRanks[0][variant];
                                            global.focusIndex = rank <= 0 ? 0 : rank;
                                        }
                                        // Common tail for all three tabs. It records this screen
                                        // as parent, switches mode, resets scrolling to the
                                        // player, then opens the team screen for tab 0 or the
                                        // rankings screen with side = tab. Both screens get this
                                        // screen as their return target.
                                        GameState current = GS60_Android_Main.game;
                                        LeaderboardScreen opened = current.achievements;
                                        opened.parentScreen = current.currentScreen;
                                        opened.setMode(tab, true);
                                        GameState current2 = GS60_Android_Main.game;
                                        LeaderboardScreen scrolled = current2.achievements;
                                        scrolled.scrollToPlayer = true;
                                        scrolled.scrollX = 0;
                                        scrolled.scrollY = 0;
                                        int[] velocity = scrolled.scrollVelocity;
                                        velocity[1] = 0;
                                        velocity[0] = 0;
                                        if (tab == 0) {
                                            SpiderScreen teamScreen = current2.teamLeaderboard;
                                            teamScreen.backScreen = this;
                                            teamScreen.selectedSlot = 0;
                                            current2.showScreen(teamScreen);
                                        } else {
                                            GameButtonHandler rankings = current2.rankings;
                                            rankings.side = tab;
                                            rankings.returnScreen = this;
                                            current2.showScreen(rankings);
                                        }
                                        if (GS60_Android_Main.game.musicTrack == 1) {
                                            return;
                                        }
                                        GS60_Android_Main.game.audio.stopMusic();
                                        GS60_Android_Main.game.musicTrack = 1;
                                        GS60_Android_Main.game.audio.playMusic("/menu_music");
                                        return;
                                    }
                                    game.showUpdateRequired();
                                    return;
                                }
                                if (HttpRequest.networkState() == 0) {
                                    MainMenuScreen.showNoNetworkMessage();
                                    return;
                                }
                                GS60_Android_Main.game.account.open(10);
                                GS60_Android_Main.game.account.returnMode = 2;
                                return;
                            }
                            if (command == 1098) {
                                LeaderboardScreen leaderboard = game.achievements;
                                if (leaderboard.elapsedStamp > 74973184 || leaderboard.paused) {
                                    game.showUpdateRequired();
                                    return;
                                }
                            }
                            selectedTab = command - 1097;
                            return;
                        }
                        stickers.onStep(command);
                        return;
                    }
                    // 55004 and 55005 open the book on tab 2; the other codes open it on the
                    // finished game's deckStyle. openedCollection makes onProgress(1) keep the
                    // sticker widgets.
                    game.startTransition(4, 300, 0);
                    GameState current = GS60_Android_Main.game;
                    StickerManager collection = current.stickers;
                    collection.returnScreen = this;
                    if (command != 55004 && command != 55005) {
                        collection.selectedTab = current.currentGame.deckStyle;
                    } else {
                        collection.selectedTab = 2;
                    }
                    current.showStickerBook();
                    openedCollection = true;
                    GS60_Android_Main.game.refreshScreen();
                    return;
                }
            }
            GS60_Android_Main.game.account.onCommand(command == 1099 ? 53004 : command);
        } else {
            // Home plays homeSfx and returns to the main menu with the standard transition.
            GameState home = GS60_Android_Main.game;
            home.audio.playSound(home.homeSfx, 1);
            GS60_Android_Main.game.startTransition(4, 300, 0);
            GS60_Android_Main.game.showScreen(GS60_Android_Main.game.mainMenu);
        }
    }

    /**
     * Renders one full frame in a fixed order: layout, leaderboard board, sticker panel, account
     * panel, New Game and Score buttons, banner ad, score overlay, sticker detail and card. After
     * those come the reward, daily bonus, account overlay and popup checks, then the modal dialog
     * and frame present. Later draws sit on top of earlier ones, so moving a step changes what
     * covers what.
     */
    @Override
    public final void onStop() {
        // The (int) cast of uptimeMillis wraps after about 24.8 days. A negative difference
        // re-bases startTime and restarts the intro.
        if ((int) SystemClock.uptimeMillis() - startTime < 0) {
            startTime = (int) SystemClock.uptimeMillis();
            introStart = -1;
        }
        // A pending exit returns before beginFrame, so nothing else is drawn on that frame.
        if (exitRequested) {
            GameState exitGame = GS60_Android_Main.game;
            if (exitGame.account.openState == 0 && !exitGame.modalDialog.isOpen()) {
                exitRequested = false;
                GS60_Android_Main.game.startTransition(4, 300, 0);
                GS60_Android_Main.game.showScreen(GS60_Android_Main.game.mainMenu);
                GS60_Android_Main.game.presentFrame();
                return;
            }
        }
        int time = (int) SystemClock.uptimeMillis();
        this.now = time;
        int delta = time - lastFrameTime;
        this.frameDelta = delta;
        lastFrameTime = time;
        // A delta outside 0 to 200 ms becomes 200. After a five-second pause, the next frame
        // advances animations by 200 ms instead of 5000.
        if (delta < 0 || delta > 200) {
            this.frameDelta = 200;
        }
        GameState game = GS60_Android_Main.game;
        // frameDelta 0 freezes the sticker detail animation while the account overlay is open.
        if (game.account.openState != 0) {
            this.frameDelta = 0;
        }
        game.beginFrame();
        // The saved mask is restored near the end of the frame, after the overlays have changed
        // it.
        int layerMask = GS60_Android_Main.game.setLayerMask(15, false);
        GS60_Android_Main.game.backCommand = 17801;
        GS60_Android_Main.game.drawTopBar(true, GS60_Android_Main.game.levelGain > 0);
        GS60_Android_Main.game.drawBackButton(17801, "Home");
        int previousWidth = lastScreenWidth;
        // A width change, including the 0 written by onAction, makes the main menu redo its
        // layout.
        if (previousWidth != GS60_Android_Main.game.screenWidth) {
            GS60_Android_Main.game.mainMenu.drawLayout(true);
        }
        lastScreenWidth = GS60_Android_Main.game.screenWidth;
        // Runs before any drawing because the rectangles read below are computed there.
        updateLayout();
        TiledTexture stroke = frameStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                frameStroke = new TiledTexture();
            }
            frameStroke.load("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        // uiScale sizes the frame stroke so its width becomes 20.7% of layoutUnit. With unit 1000
        // and a 90-pixel texture, (207 << 14) / 90 = 37683, about 2.3. frameStroke must be loaded
        // first because its width is the divisor, and this same scale is passed to the board and
        // the sticker detail.
        int uiScale = (layoutUnit * 207 / 1000 << 14) / frameStroke.width;
        drawLeaderboardPanel(uiScale);
        // The loads below repeat the lazy pattern: create the texture when null, and load it
        // whenever loaded is false, as after releaseTextures.
        TiledTexture stroke2 = frameStroke;
        if (stroke2 == null || !stroke2.loaded) {
            if (stroke2 == null) {
                frameStroke = new TiledTexture();
            }
            frameStroke.load("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        TiledTexture fill = frameFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                frameFill = new TiledTexture();
            }
            frameFill.load("/m2_leaderboard_frame_outline_fill_color.png");
        }
        TiledTexture pattern = wallpaper;
        if (pattern == null || !pattern.loaded) {
            if (pattern == null) {
                wallpaper = new TiledTexture();
            }
            wallpaper.load("/m2_wallpaper_pattern_1.png");
        }
        TiledTexture banner = headerBanner;
        if (banner == null || !banner.loaded) {
            if (banner == null) {
                headerBanner = new TiledTexture();
            }
            headerBanner.load("/m2_post_game_header_banner.png");
        }
        TiledTexture header = achievementsHeader;
        if (header == null || !header.loaded) {
            if (header == null) {
                achievementsHeader = new TiledTexture();
            }
            achievementsHeader.load("/m2_post_game_achievements_header.png");
        }
        // border is scaled from the stroke texture by uiScale, and inset = border * 12 / 7, so a
        // 14-pixel border gives 24. The fill and wallpaper are clipped that far inside the panel.
        // The nine-patch frames drawn after clearClip then cover the edge.
        int border = MathUtil.Interpolator.scaleTimes(frameStroke.width, 9, 128, uiScale) >> 14;
        int inset = border * 12 / 7;
        SpriteRenderer clipGraphics = GS60_Android_Main.game.graphics;
        int clipX = stickerPanelX + inset;
        int clipY = stickerPanelY + inset;
        int clipWidth = stickerPanelWidth;
        int doubleInset = inset * 2;
        clipGraphics.setClip(clipX, clipY, clipWidth - doubleInset, stickerPanelHeight - doubleInset, 1);
        GameState fillGame = GS60_Android_Main.game;
        fillGame.clearColor = 15518130;
        fillGame.drawQuad(stickerPanelX, stickerPanelY, stickerPanelWidth, stickerPanelHeight);
        GameState patternGame = GS60_Android_Main.game;
        SpriteRenderer patternGraphics = patternGame.graphics;
        patternGraphics.alpha = 255;
        // One wallpaper tile is boardWidth*10/65 wide in portrait or boardWidth/9 in landscape. A
        // 650-pixel board in portrait gives 100 pixels, and a 256-pixel texture then yields a
        // scale of (100 << 14) / 256 = 6400. Because the sticker panel also uses boardWidth, both
        // panels show tiles of the same size.
        int wallpaperScale = ((patternGame.screenWidth < patternGame.screenHeight ? boardWidth * 10 / 65 : boardWidth / 9) << 14) / wallpaper.width;
        patternGraphics.pushTransform(wallpaperScale, wallpaperScale, stickerPanelX << 14, stickerPanelY << 14, 0);
        long tileWidth = boardWidth << 14;
        // inverseScale is 2^28 / scale, the reciprocal in 14-bit form, so tilesU is the board
        // width in texture units. Scale 6400 gives inverseScale 41943 and tilesU = 650*41943 >> 14
        // = 1664; 1664 * 6400 >> 14 comes back to 650 pixels.
        long inverseScale = (int) (268435456L / wallpaperScale);
        int tilesU = (int) (tileWidth * inverseScale >> 14) >> 14;
        int tilesV = (int) ((boardHeight << 14) * inverseScale >> 14) >> 14;
        SpriteRenderer tileGraphics = GS60_Android_Main.game.graphics;
        TiledTexture tileTexture = wallpaper;
        int tileX = stickerPanelX;
        int tileLeft = tileX << 14;
        int tileY = stickerPanelY;
        int tileTop = tileY << 14;
        int tileRight = tileX + tilesU << 14;
        int tileBottom = tileY + tilesV << 14;
        // The UVs run up to tilesU and tilesV in 14-bit, past the texture size, so the wallpaper
        // repeats across the quad.
        tileGraphics.drawTexture(tileTexture, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, tilesU << 14, tilesV << 14, 15057323);
        GS60_Android_Main.game.graphics.popTransform();
        SpriteRenderer resetGraphics = GS60_Android_Main.game.graphics;
        resetGraphics.alpha = 255;
        resetGraphics.clearClip();
        TiledTexture strokeTexture = frameStroke;
        int strokeWidth = strokeTexture.width;
        int strokeHeight = strokeTexture.height;
        // Both frame layers are nine-patches with a third of the texture as each slice, tinted
        // with fixed colors. The stroke is drawn first and the fill on top of it.
        GS60_Android_Main.game.drawNinePatch(strokeTexture, stickerPanelX, stickerPanelY, stickerPanelWidth, stickerPanelHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, 13913155, uiScale);
        TiledTexture fillTexture = frameFill;
        int fillWidth = fillTexture.width;
        int fillHeight = fillTexture.height;
        GS60_Android_Main.game.drawNinePatch(fillTexture, stickerPanelX, stickerPanelY, stickerPanelWidth, stickerPanelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, 12204336, uiScale);
        TiledTexture bannerTexture = headerBanner;
        int bannerTexWidth = bannerTexture.width;
        int bannerTexHeight = bannerTexture.height;
        int unit = layoutUnit;
        GameState bannerGame = GS60_Android_Main.game;
        int screenWidth = bannerGame.screenWidth;
        int screenHeight = bannerGame.screenHeight;
        // The banner is 52.8% by 11.7% of layoutUnit in portrait (528 by 117 at unit 1000), and
        // 54.7% by 13.5% in landscape. Its vertical center lies border pixels below the panel top,
        // and the header is later centered on the same line.
        int bannerWidth = (screenWidth < screenHeight ? 528 : 547) * unit / 1000;
        int bannerHeight = unit * (screenWidth < screenHeight ? 117 : 135) / 1000;
        int bannerX = MathUtil.Interpolator.offsetQuotient(stickerPanelWidth, bannerWidth, 2, stickerPanelX);
        int bannerCenterY = stickerPanelY + border;
        int halfBanner = bannerHeight / 2;
        int bannerY = bannerCenterY - halfBanner;
        bannerGame.drawNinePatch(bannerTexture, bannerX, bannerY, bannerWidth, bannerHeight, bannerTexWidth, bannerTexHeight, bannerTexWidth / 3, bannerTexHeight / 3, 1, 16777215, (bannerHeight << 14) / bannerTexHeight);
        int headerCenterY = bannerY + halfBanner;
        TiledTexture headerTexture = achievementsHeader;
        int headerTexWidth = headerTexture.width;
        int headerTexHeight = headerTexture.height;
        int headerUnit = layoutUnit;
        GameState headerGame = GS60_Android_Main.game;
        // The header is 39.0% of layoutUnit wide in portrait or 44.9% in landscape, and its height
        // follows the texture's aspect. For example, width 390 on a 600 by 200 texture gives
        // height 130.
        int headerWidth = headerUnit * (headerGame.screenWidth < headerGame.screenHeight ? 390 : 449) / 1000;
        int headerHeight = headerTexHeight * headerWidth / headerTexWidth;
        int headerX = MathUtil.Interpolator.offsetQuotient(stickerPanelWidth, headerWidth, 2, stickerPanelX);
        int headerY = headerCenterY - headerHeight / 2;
        int headerLeft = headerX << 14;
        int headerTop = headerY << 14;
        int headerRight = headerX + headerWidth << 14;
        int headerBottom = headerY + headerHeight << 14;
        headerGame.graphics.drawTexture(headerTexture, headerLeft, headerTop, headerRight, headerTop, headerLeft, headerBottom, headerRight, headerBottom, 0, 0, headerTexWidth << 14, headerTexHeight << 14, 16777215);
        // The sticker contents are drawn after the frame and header so they appear on top of them.
        drawStickers();
        if (showAccountPanel) {
            int width = boardWidth;
            // The account panel is 80% of boardWidth and half as tall, for example 520 by 260 on a
            // 650-wide board, placed within the board from boardX and boardY.
            int accountWidth = width * 80 / 100;
            int accountHeight = accountWidth * 50 / 100;
            int accountX = MathUtil.Interpolator.offsetQuotient(width, accountWidth, 2, boardX);
            int accountY = MathUtil.Interpolator.offsetQuotient(boardHeight, accountHeight, 2, boardY);
            AccountOverlay accountPanel = GS60_Android_Main.game.account;
            accountPanel.layout = 2;
            accountPanel.drawPanel(accountX, accountY, accountWidth, accountHeight);
        }
        GameState visibilityGame = GS60_Android_Main.game;
        AccountOverlay overlay = visibilityGame.account;
        boolean visible;
        // The buttons count as visible only when the account overlay is closed or transparent, the
        // score overlay is shut or closing, and the sticker detail is shut or closing.
        if ((overlay.openState == 0 || overlay.transparent) && (!scoreOverlayOpen || scoreOverlayClosing)) {
            StickerManager detail = visibilityGame.stickers;
            if (!detail.detailOpen || detail.closing) {
                visible = true;
            } else {
                visible = false;
            }
        } else {
            visible = false;
        }
        int buttonAlpha;
        if (visible) {
            buttonAlpha = 0;
        } else {
            buttonAlpha = 255;
        }
        int targetAlpha = visible ? 255 : 0;
        // On a change, a show starts fading at once; a hide is stamped 100 ms ahead, so for that
        // time the buttons keep their starting alpha of 255.
        if (visible != buttonsVisible) {
            int current = this.now;
            buttonsFadeStart = !visible ? current + 100 : current;
        }
        int fadeStart = buttonsFadeStart;
        if (fadeStart != 0) {
            int current = this.now;
            int fadeTime = current - fadeStart;
            // A hide stamp can sit at most 100 ms in the future, so a lower value means the clock
            // went backwards, and the fade restarts from now.
            if (fadeTime < -100) {
                buttonsFadeStart = current;
                fadeTime = 0;
            }
            // A fade-in eases with fadeTime and a fade-out with 250 - fadeTime, each over 250 ms.
            // While fadeTime is 0 or below, the starting alpha holds: 0 when showing and 255 when
            // hiding.
            if (fadeTime > 0) {
                if (fadeTime <= 250) {
                    buttonAlpha = GameState.easeValue(!visible ? 250 - fadeTime : fadeTime, 250, true) * 255 >> 14;
                } else {
                    buttonAlpha = targetAlpha;
                }
            }
        } else {
            buttonAlpha = targetAlpha;
        }
        buttonsVisible = visible;
        // Pulse schedule over a 10-second cycle from pulseStart. A beat lasts 600 ms with N = 5
        // when loggedIn, otherwise 700 ms with N = 4. Team pulses at beats 0 and N, the next
        // column at 1 and N+1, friends at 2 and N+2, New Game at N-2 and 2N-2, Score at N-1 and
        // 2N-1. Logged in, the wave runs team 0 to 600 ms, global, friends, New Game, then Score
        // ending at 3000; it repeats once and the cycle is quiet from 6000.
        if (buttonAlpha > 0) {
            GS60_Android_Main.game.graphics.alpha = buttonAlpha;
            int pulse;
            if (pulseStart == 0) {
                pulse = 0;
            } else {
                pulse = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
            }
            int newGameScale;
            if (pulse > 0) {
                boolean wide = loggedIn;
                int beat = pulse / (wide ? 600 : 700);
                if (beat == (wide ? 5 : 4) - 2 || beat == (wide ? 5 : 4) * 2 - 2) {
                    int phase = pulse % (wide ? 600 : 700);
                    int period = wide ? 600 : 700;
                    // scaleFactor gets the beat phase, the period and 1638, one tenth of 16384, as
                    // its amplitude argument.
                    newGameScale = GameState.scaleFactor(phase, period, 1638);
                } else {
                    newGameScale = 16384;
                }
            } else {
                newGameScale = 16384;
            }
            GS60_Android_Main.game.font.setColor(0, 5251842);
            SpriteRenderer newGameGraphics = GS60_Android_Main.game.graphics;
            int buttonX = this.newGameX;
            int centerX = this.newGameWidth / 2 + buttonX << 14;
            int buttonY = newGameY;
            // The transform pivots on the button center, so the pulse grows the button in place
            // rather than from its corner.
            newGameGraphics.pushTransform(newGameScale, newGameScale, centerX, this.newGameHeight / 2 + buttonY << 14, 0);
            GameState newGameGame = GS60_Android_Main.game;
            int newX = this.newGameX;
            int newY = newGameY;
            int newWidth = this.newGameWidth;
            int newHeight = this.newGameHeight;
            int newLabelWidth = newWidth * 90 / 100;
            int newScreenWidth = newGameGame.screenWidth;
            // drawButton registers command 17800, which onStep handles as New Game. Score below
            // registers 17802.
            newGameGame.drawButton("New Game", 17800, 50, newX, newY, newWidth, newHeight, newLabelWidth, -80, 0, true, 16115065);
            GS60_Android_Main.game.graphics.popTransform();
            int scoreScale;
            if (pulse > 0) {
                boolean wide = loggedIn;
                int beat = pulse / (wide ? 600 : 700);
                if (beat == (wide ? 5 : 4) - 1 || beat == (wide ? 5 : 4) * 2 - 1) {
                    int phase = pulse % (wide ? 600 : 700);
                    int period = wide ? 600 : 700;
                    scoreScale = GameState.scaleFactor(phase, period, 1638);
                } else {
                    scoreScale = 16384;
                }
            } else {
                scoreScale = 16384;
            }
            GS60_Android_Main.game.font.setColor(0, 16777215);
            SpriteRenderer scoreGraphics = GS60_Android_Main.game.graphics;
            int scoreButtonX = scoreX;
            int scoreCenterX = this.scoreWidth / 2 + scoreButtonX << 14;
            int scoreButtonY = scoreY;
            scoreGraphics.pushTransform(scoreScale, scoreScale, scoreCenterX, scoreHeight / 2 + scoreButtonY << 14, 0);
            GameState scoreGame = GS60_Android_Main.game;
            int scoreLeft = scoreX;
            int scoreTop = scoreY;
            int scoreButtonWidth = this.scoreWidth;
            int scoreButtonHeight = scoreHeight;
            int scoreLabelWidth = scoreButtonWidth * 90 / 100;
            int scoreScreenWidth = scoreGame.screenWidth;
            scoreGame.drawButton("Score", 17802, 50, scoreLeft, scoreTop, scoreButtonWidth, scoreButtonHeight, scoreLabelWidth, -80, 0, true, 9156235);
            GS60_Android_Main.game.graphics.popTransform();
            GS60_Android_Main.game.graphics.alpha = 255;
        }
        GameState bannerAdGame = GS60_Android_Main.game;
        // The banner ad is drawn after the buttons and before the overlays.
        if (bannerAdGame.ads.bannerVisible) {
            bannerAdGame.drawBanner();
        }
        if (scoreOverlayOpen) {
            // A start of 0 means the overlay was just opened by onStep. The first drawn frame
            // stamps it, so the fade counts from what is actually on screen.
            if (scoreOverlayStart == 0) {
                scoreOverlayStart = this.now;
            }
            int current = this.now;
            int overlayTime = current - scoreOverlayStart;
            // A negative time means the clock went backwards, so the start is re-stamped.
            if (overlayTime < 0) {
                scoreOverlayStart = current;
                overlayTime = 0;
            }
            int dim = 192;
            // The dim alpha ramps up to 192 over 250 ms, so 125 ms gives 96, and runs backwards
            // while closing. Past 250 ms a closing overlay shuts and dismisses layers 0 and 3.
            // game.maxFps is lowered to at most 16 during the ramp.
            if (overlayTime <= 250) {
                dim = overlayTime * 192 / 250;
                GameState fpsGame = GS60_Android_Main.game;
                if (16 < fpsGame.maxFps) {
                    fpsGame.maxFps = 16;
                }
                if (scoreOverlayClosing) {
                    dim = 192 - dim;
                }
            } else if (scoreOverlayClosing) {
                scoreOverlayOpen = false;
                GS60_Android_Main.game.dismissLayer(0);
                GS60_Android_Main.game.dismissLayer(3);
            }
            if (scoreOverlayOpen) {
                GameState dimGame = GS60_Android_Main.game;
                dimGame.graphics.alpha = dim;
                dimGame.clearColor = 0;
                // The dim quad is drawn with layer mask 0. The summary then uses mask 15 when a
                // banner ad is visible and 0 otherwise, and the earlier mask is put back
                // afterwards.
                int savedMask = dimGame.setLayerMask(0, false);
                GameState quadGame = GS60_Android_Main.game;
                quadGame.drawQuad(0, 0, quadGame.screenWidth, quadGame.screenHeight);
                GameState restoreGame = GS60_Android_Main.game;
                restoreGame.graphics.alpha = 255;
                restoreGame.setLayerMask(savedMask, true);
                GameState maskGame = GS60_Android_Main.game;
                layerMask = maskGame.setLayerMask(maskGame.ads.bannerVisible ? 15 : 0, false);
                GS60_Android_Main.game.rules.drawSummary();
                GS60_Android_Main.game.setLayerMask(layerMask, true);
            }
        }
        StickerManager detailStickers = GS60_Android_Main.game.stickers;
        // The sticker detail and the selected card are drawn over everything else on the screen.
        if (detailStickers.detailOpen) {
            detailStickers.beginOverlay();
            GS60_Android_Main.game.stickers.drawDetail(this.frameDelta, layoutUnit, uiScale);
        }
        StickerManager selectedStickers = GS60_Android_Main.game.stickers;
        if (selectedStickers.selectedSticker >= 0) {
            selectedStickers.beginOverlay();
            StickerManager selectionStickers = GS60_Android_Main.game.stickers;
            selectionStickers.drawCard(selectionStickers.selectedSticker);
        }
        GameState rewardGame = GS60_Android_Main.game;
        // A pending achievement reward opens the account overlay in mode 9 once the overlay is
        // closed, a pending index exists and the game is not paused.
        if (rewardGame.achievements.hasPendingReward) {
            AccountOverlay rewardOverlay = rewardGame.account;
            if (rewardOverlay.openState == 0 && rewardOverlay.pendingIndex >= 0 && !rewardGame.paused) {
                rewardOverlay.open(9);
            }
        }
        if (GS60_Android_Main.game.getValue(6) > 0) {
            GS60_Android_Main.game.stickers.drawNotification();
        }
        GameState bonusGame = GS60_Android_Main.game;
        boolean dailyBonusShown;
        // The daily bonus fires once per pending flag and switches screens with nextMode 25.
        // dailyBonusShown then keeps the rating prompt and the cross-promo from starting on the
        // same frame.
        if (bonusGame.dailyBonusReady && bonusGame.dailyBonusEnabled && bonusGame.dailyBonusPending) {
            bonusGame.dailyBonusPending = false;
            bonusGame.dailyBonus.nextMode = 25;
            bonusGame.startTransition(4, 300, 0);
            GameState showGame = GS60_Android_Main.game;
            showGame.showScreen(showGame.dailyBonus);
            dailyBonusShown = true;
        } else {
            dailyBonusShown = false;
        }
        GameState overlayGame = GS60_Android_Main.game;
        AccountOverlay openOverlay = overlayGame.account;
        // The account overlay is drawn only while this screen is still current, so it is not drawn
        // after the daily bonus switch above.
        if (openOverlay.openState != 0 && overlayGame.currentScreen == this) {
            openOverlay.draw();
        }
        GameState promoGame = GS60_Android_Main.game;
        if (promoGame.currentScreen == this && promoGame.account.openState == 0) {
            Panel adState = promoGame.adState;
            // The rating prompt and the cross-promo run only on a quiet frame: this screen
            // current, account overlay closed, no adState node, no modal dialog and no daily bonus
            // just shown.
            if (adState.nodes == null && adState.cachedNode == null && !promoGame.modalDialog.isOpen() && !dailyBonusShown) {
                if (ratePromptPending) {
                    ratePromptPending = false;
                    GameState rateGame = GS60_Android_Main.game;
                    if (rateGame.promptId != -1) {
                        // The step advances, but if it reaches the last step while the prompt
                        // cannot be shown (unavailable or offline), it is rolled back. The final
                        // step is then tried again on a later win.
                        if (++rateGame.promptStep == rateGame.promptStepCount() && (!rateGame.promptAvailable() || HttpRequest.networkState() == 0)) {
                            rateGame.promptStep--;
                        }
                        rateGame.savePrompt();
                    }
                    GameState dialogGame = GS60_Android_Main.game;
                    if (dialogGame.promptId != -1 && dialogGame.promptConfig != null && dialogGame.promptAvailable() && HttpRequest.networkState() != 0) {
                        StringBuffer buffer = new StringBuffer(32767);
                        int action = dialogGame.promptAction;
                        // promptAction picks the config entry: 0 install, 1 decline, 2 accept, 3
                        // later. That entry's text becomes the dialog message, and the three
                        // button labels come from string ids 963, 964 and 965.
                        String title = (String) ((JSONObject) (action != 0
                                ? action != 1 ? action != 2 ? action != 3 ? null : dialogGame.promptConfig.opt("later") : dialogGame.promptConfig.opt("accept")
                                : dialogGame.promptConfig.opt("decline") : dialogGame.promptConfig.opt("install"))).opt("text");
                        buffer.setLength(0);
                        buffer.append(title);
                        String message = buffer.toString();
                        buffer.setLength(0);
                        GS60_Android_Main.game.strings.appendText(963, buffer);
                        String positive = buffer.toString();
                        buffer.setLength(0);
                        GS60_Android_Main.game.strings.appendText(964, buffer);
                        String negative = buffer.toString();
                        buffer.setLength(0);
                        GS60_Android_Main.game.strings.appendText(965, buffer);
                        String neutral = buffer.toString();
                        dialogGame.savePrompt();
                        if (GS60_Android_Main.instance != null) {
                            // The ids -11, -12 and -13 are the results reported for the three
                            // dialog buttons.
                            GS60_Android_Main.showDialog(null, message, positive, 0, -11, negative, 0, -12, neutral, -13);
                        }
                    }
                } else {
                    CrossPromo crossPromo = GS60_Android_Main.game.crossPromo;
                    // At most one cross-promo per visit, because onAction clears shownThisScreen.
                    // It needs no popup already showing and the crosspromo_params_config remote
                    // config enabled.
                    if (!crossPromo.showing && !crossPromo.shownThisScreen && GS60_Android_Application.instance.isConfigEnabled("crosspromo_params_config")) {
                        // session counts sessions since crossPromo.sessionBase and is matched
                        // against running totals of the appear_session entries.
                        int session = GS60_Android_Main.game.sessionCount - crossPromo.sessionBase;
                        int count = GS60_Android_Application.instance.getConfigArrayLength("crosspromo_params_config", "appear_session");
                        int repeatInterval = 0;
                        int repeatBase = 0;
                        int total = 0;
                        // A value of 99 marks the rest of the list as a repeating interval
                        for (int entry = 0; entry != count; entry++) {
                            // Before a 99 entry, a popup is due only when the running total equals
                            // session, and a total past session ends the search. Example: with [2,
                            // 3, 99, 4], sessions 2 and 5 match directly. The 99 sets the period
                            // to 4 and the base to 5, and the last entry's total of 9 then matches
                            // sessions 9, 13, 17 and so on, because (9-5)%4 equals (session-5)%4.
                            int value = GS60_Android_Application.instance.getCrossPromoParam(entry, "appear_session");
                            if (value != 99) {
                                total += value;
                                if (repeatInterval == 0) {
                                    if (total != session) {
                                        if (total > session) {
                                            break;
                                        }
                                        continue;
                                    }
                                } else if ((total - repeatBase) % repeatInterval != (session - repeatBase) % repeatInterval) {
                                    continue;
                                }
                                int maxShows = GS60_Android_Application.instance.getConfigInt(0, "crosspromo_params_config", "appear_number");
                                // Popups stop once shownCount reaches appear_number. They also
                                // need appear_cooldown seconds since lastShownTime, where 0 means
                                // never shown: with a cooldown of 300 and a last show at 1000 s,
                                // the next is allowed from 1300 s.
                                if (crossPromo.shownCount >= maxShows) {
                                    break;
                                }
                                int cooldown = GS60_Android_Application.instance.getConfigInt(300, "crosspromo_params_config",
                                        "appear_cooldown");
                                int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                                int lastShown = crossPromo.lastShownTime;
                                if (lastShown == 0 || nowSeconds - lastShown >= cooldown) {
                                    // appear_games is read round-robin through gameIndex, and only
                                    // the values 1 and 2 are shown. A shown popup advances
                                    // gameIndex and shownCount and stamps the time.
                                    int gamesCount = GS60_Android_Application.instance.getConfigArrayLength("crosspromo_params_config", "appear_games");
                                    if (gamesCount == 0) {
                                        break;
                                    }
                                    int gameIndex = crossPromo.gameIndex % gamesCount;
                                    int crossGame = GS60_Android_Application.instance.getCrossPromoParam(gameIndex, "appear_games");
                                    crossPromo.crossGame = crossGame;
                                    if (crossGame > 0 && crossGame < 3) {
                                        crossPromo.gameIndex++;
                                        crossPromo.shownCount++;
                                        crossPromo.lastShownTime = (int) (System.currentTimeMillis() / 1000L);
                                        crossPromo.shownThisScreen = true;
                                        crossPromo.showing = true;
                                        // adsParams becomes JSON such as {"cross_game":2}, and
                                        // onProgress sends it again with ad:show:completed.
                                        crossPromo.adsParams = new StringBuffer(256).append("{\"cross_game\":").append(crossPromo.crossGame)
                                                .append("}").toString();
                                        MixedEventHandler event = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "ad:show:started", "ad_type",
                                                "internal_popup");
                                        event.putString("request_reason", "");
                                        event.putLong(0L, "request_id");
                                        event.putString("show_reason", "crosspromo_popup");
                                        event.putString("ads_params", crossPromo.adsParams);
                                        event.send();
                                        // The MREC is hidden and adAttempted is set, so the timed
                                        // MREC request does not compete with the popup.
                                        GS60_Android_Main.game.ads.hideCrossPromo();
                                        adShowing = false;
                                        adAttempted = true;
                                        break;
                                    }
                                    GS60_Android_Application.logError("[CROSSPROMO] RC: %s appear_games invalid index %d crosspromo_params_config "
                                            + crossPromo.crossGame);
                                }
                                break;
                            }
                            // Reached only for a 99 entry: the sum of all later entries becomes
                            // the repeat period, and the running total becomes its base.
                            for (int next = entry + 1; next != count; next++) {
                                repeatInterval += GS60_Android_Application.instance.getCrossPromoParam(next, "appear_session");
                            }
                            repeatBase = total;
                        }
                    }
                }
            }
        }
        // The saved layer mask is restored before the modal dialog, so the dialog draws on top
        // with the frame's original mask.
        GS60_Android_Main.game.setLayerMask(layerMask, true);
        GS60_Android_Main.game.modalDialog.draw();
        GameState updateGame = GS60_Android_Main.game;
        if (updateGame.showUpdatePending) {
            updateGame.showUpdateRequired();
        }
        GS60_Android_Main.game.connectionStatus.update();
        GS60_Android_Main.game.presentFrame();
        GS60_Android_Main.game.endFrame();
    }

    /**
     * Every call rebuilds the stat strings and the decoration table. Mode 1 also prepares the
     * screen for a just-finished deal: it resets per-visit state, stores score, moves and time,
     * switches to win music, computes the rank percent and may request an interstitial.
     */
    @Override
    public final void onAction(int mode) {
        StringBuffer buffer = new StringBuffer(32767);
        GS60_Android_Main.game.frameCount = 0;
        // A won deal counts in the streak before the Win Streak line below reads it.
        if (mode == 1 && GS60_Android_Main.game.currentGame.won) {
            GS60_Android_Main.game.recordDailyWin(GS60_Android_Main.game.selectedGame, (int) (System.currentTimeMillis() / 1000L));
        }
        String[] values = this.statValues;
        if (values[0] != null) {
            values[0] = null;
            values[1] = null;
            values[2] = null;
            values[3] = null;
        }
        String[] labels = this.statLabels;
        labels[0] = "Time";
        labels[1] = "Moves";
        labels[2] = "Undos";
        labels[3] = "Win Streak";
        buffer.setLength(0);
        // Time shows whole seconds, so 125400 ms is formatted from 125.
        GameState.appendTime(GS60_Android_Main.game.currentGame.elapsedMs / 1000, buffer);
        values[0] = buffer.toString();
        buffer.setLength(0);
        buffer.append(GS60_Android_Main.game.currentGame.moveCount);
        values[1] = buffer.toString();
        buffer.setLength(0);
        buffer.append(GS60_Android_Main.game.currentGame.undoCount);
        values[2] = buffer.toString();
        buffer.setLength(0);
        // With showWinStreak off, the streak row reads 0 rather than the current streak.
        if (showWinStreak) {
            buffer.append(GS60_Android_Main.game.streaks.current);
        } else {
            buffer.append(0);
        }
        values[3] = buffer.toString();
        // Each row: x, y, type, scale, alpha
        int[][] layout = this.decorations;
        // Positions and scale use the 14-bit scale, so scale 8192 is half size and 4915 about 0.3.
        // Alpha 191 and 128 are about three quarters and one half of opaque.
        layout[0][0] = -15883;
        layout[0][1] = 16228;
        layout[0][2] = 1;
        layout[0][3] = 16384;
        layout[0][4] = 255;
        layout[1][0] = -12454;
        layout[1][1] = 12035;
        layout[1][2] = 0;
        layout[1][3] = 16384;
        layout[1][4] = 255;
        layout[2][0] = -8930;
        layout[2][1] = 16578;
        layout[2][2] = 2;
        layout[2][3] = 16384;
        layout[2][4] = 255;
        layout[3][0] = -8334;
        layout[3][1] = 11453;
        layout[3][2] = 15;
        layout[3][3] = 8192;
        layout[3][4] = 255;
        layout[4][0] = -9501;
        layout[4][1] = 7221;
        layout[4][2] = 15;
        layout[4][3] = 16384;
        layout[4][4] = 191;
        layout[5][0] = -14169;
        layout[5][1] = 4115;
        layout[5][2] = 15;
        layout[5][3] = 8192;
        layout[5][4] = 255;
        layout[6][0] = -12454;
        layout[6][1] = 2989;
        layout[6][2] = 4;
        layout[6][3] = 16384;
        layout[6][4] = 255;
        layout[7][0] = -3262;
        layout[7][1] = 19645;
        layout[7][2] = 15;
        layout[7][3] = 16384;
        layout[7][4] = 128;
        layout[8][0] = -738;
        layout[8][1] = 19179;
        layout[8][2] = 15;
        layout[8][3] = 4915;
        layout[8][4] = 255;
        layout[9][0] = -1143;
        layout[9][1] = 23838;
        layout[9][2] = 7;
        layout[9][3] = 4915;
        layout[9][4] = 255;
        layout[10][0] = 7739;
        layout[10][1] = 13200;
        layout[10][2] = 15;
        layout[10][3] = 12288;
        layout[10][4] = 191;
        layout[11][0] = 12145;
        layout[11][1] = 7842;
        layout[11][2] = 15;
        layout[11][3] = 13107;
        layout[11][4] = 204;
        layout[12][0] = 14978;
        layout[12][1] = 11880;
        layout[12][2] = 8;
        layout[12][3] = 16384;
        layout[12][4] = 255;
        layout[13][0] = 11264;
        layout[13][1] = 15918;
        layout[13][2] = 6;
        layout[13][3] = 16384;
        layout[13][4] = 255;
        layout[14][0] = 14169;
        layout[14][1] = 16189;
        layout[14][2] = 7;
        layout[14][3] = 16384;
        layout[14][4] = 255;
        layout[15][0] = 14859;
        layout[15][1] = 3183;
        layout[15][2] = 9;
        layout[15][3] = 16384;
        layout[15][4] = 255;
        layout[16][0] = 16741;
        layout[16][1] = -2174;
        layout[16][2] = 15;
        layout[16][3] = 4096;
        layout[16][4] = 255;
        layout[17][0] = -14740;
        layout[17][1] = -660;
        layout[17][2] = 15;
        layout[17][3] = 4915;
        layout[17][4] = 204;
        layout[18][0] = -13407;
        layout[18][1] = -1980;
        layout[18][2] = 15;
        layout[18][3] = 4915;
        layout[18][4] = 204;
        layout[19][0] = -15360;
        layout[19][1] = 9589;
        layout[19][2] = 15;
        layout[19][3] = 4915;
        layout[19][4] = 204;
        layout[20][0] = -7072;
        layout[20][1] = 21314;
        layout[20][2] = 3;
        layout[20][3] = 16384;
        layout[20][4] = 255;
        layout[21][0] = 9001;
        layout[21][1] = 15801;
        layout[21][2] = 3;
        layout[21][3] = 4915;
        layout[21][4] = 255;
        if (mode == 1) {
            // This pop-up:opened event pairs with the button:clicked event that onWatchAdClicked
            // sends under the same popup_type.
            MixedEventHandler event = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "pop-up:opened", "feature", "game");
            event.putString("popup_type", "rewarded_PG_double");
            event.putLong(GS60_Android_Main.game.ads.getFlags(), "ads_ready");
            event.send();
            // Layout is computed here, so the rectangle fields are valid before the first frame is
            // drawn.
            updateLayout();
            GameState game = GS60_Android_Main.game;
            // shownThisScreen is cleared so the next visit can show one cross-promo popup again.
            game.crossPromo.shownThisScreen = false;
            adShowing = false;
            adAttempted = false;
            adWaitStart = 0;
            // A bounce value of -1 keeps the more button still until a hidden sticker lands.
            // stickersPending makes drawStickers call prepareStickers once.
            moreButtonBounce = -1;
            lastRevealedSticker = 268435455;
            stickersPending = true;
            rewardDoubled = false;
            // Zero widths force the main-menu relayout on the first frame, and because
            // drawStickers ignores a change from 0, the reveal is not skipped.
            lastScreenWidth = 0;
            lastStickerScreenWidth = 0;
            screenActive = false;
            this.openedCollection = false;
            // lastScore is also read by drawTeamPanel, which counts it into the team points during
            // the intro.
            int score = game.currentGame.computeScore(false);
            GameState current = GS60_Android_Main.game;
            current.lastScore = score;
            GameBoard finished = current.currentGame;
            current.lastMoves = finished.moveCount;
            current.lastTime = finished.elapsedMs;
            // The buttons start in their current visibility with no fade stamp, so they appear at
            // their target alpha instead of fading in.
            buttonsVisible = current.account.openState == 0 && !scoreOverlayOpen && !current.stickers.detailOpen;
            buttonsFadeStart = 0;
            pulseStart = 0;
            rightPulseActive = false;
            leftPulseActive = false;
            // Win music (track 3) is started only if it is not already playing.
            if (finished.won) {
                if (current.musicTrack != 3) {
                    current.audio.stopMusic();
                    GameState musicGame = GS60_Android_Main.game;
                    musicGame.musicTrack = 3;
                    musicGame.audio.playMusic("/win_music");
                }
                GameState winGame = GS60_Android_Main.game;
                // winCounter runs from 1 up to 5 and then resets to 0. rotationIndex steps 0, 1, 2
                // and wraps unless rotationLocked is set.
                int wins = ++winGame.winCounter;
                if (!winGame.rotationLocked) {
                    winGame.rotationIndex++;
                }
                if (winGame.rotationIndex >= 3) {
                    winGame.rotationIndex = 0;
                }
                if (wins >= 5) {
                    winGame.winCounter = 0;
                }
                if (winSoundPending) {
                    winSoundPending = false;
                    winGame.audio.playSound(winGame.fanfareSfx, 50);
                    ratePromptPending = true;
                }
                GS60_Android_Main.game.stickers.flushTextures();
                GS60_Android_Main.game.currentGame.computeScore(false);
                GS60_Android_Main.game.currentGame.setColorTransform(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, false);
                GameState resetGame = GS60_Android_Main.game;
                StickerManager stickers = resetGame.stickers;
                stickers.pageIndex = 0;
                stickers.scrollPosition = 0;
                stickers.scrollTarget = 0;
                int finalScore = resetGame.currentGame.computeScore(false);
                GameState globalGame = GS60_Android_Main.game;
                int globalPercent = globalGame.achievements.scoreBucket(0, globalGame.gameVariant, finalScore);
                GameState friendGame = GS60_Android_Main.game;
                int friendPercent = friendGame.achievements.scoreBucket(1, friendGame.gameVariant, finalScore);
                // The smaller bucket wins: a global 40 and a friend 25 give startRankPercent 25.
                startRankPercent = globalPercent >= friendPercent ? friendPercent : globalPercent;
            }
            GS60_Android_Main.game.saveStats();
            GameState adGame = GS60_Android_Main.game;
            // The interstitial is skipped when ads are removed or getValue(7) is 1, and its
            // placement name depends on win or loss.
            if (!adGame.adsRemoved && adGame.getValue(7) != 1) {
                GameState placementGame = GS60_Android_Main.game;
                placementGame.ads.showInterstitial(placementGame.currentGame.won ? "game_finish__win" : "game_finish__loss", new DialogAction(6));
            }
            GameState modeGame = GS60_Android_Main.game;
            if (modeGame.launchMode == 3 || modeGame.onlineState == 0 && HttpRequest.networkState() == 0) {
                // Offline play, or launch mode 3, shows the account panel over the board.
                showAccountPanel = true;
            }
        }
    }

    /**
     * A modal dialog takes input on its own. Otherwise the account overlay and the sticker detail
     * can each receive the same input.
     */
    @Override
    public final void onResult(int input) {
        if (GS60_Android_Main.game.modalDialog.isOpen()) {
            GS60_Android_Main.game.modalDialog.onInput(input);
            return;
        }
        AccountOverlay account = GS60_Android_Main.game.account;
        if (account.openState != 0) {
            account.onInput(input);
        }
        StickerManager stickers = GS60_Android_Main.game.stickers;
        if (stickers.detailOpen) {
            stickers.onResult(input);
        }
    }

    /**
     * Draws a period stamp centered on x with its top half above y. Period 0 is daily, 1 weekly, 2
     * monthly and 3 all-time, matching the texture loaded for each.
     */
    public final void drawStamp(int period, int x, int y, int width) {
        TiledTexture stamp;
        if (period != 0) {
            if (period != 1) {
                if (period != 2) {
                    if (period != 3) {
                        stamp = null;
                    } else {
                        TiledTexture allTime = this.allTimeStamp;
                        if (allTime == null || !allTime.loaded) {
                            if (allTime == null) {
                                this.allTimeStamp = new TiledTexture();
                            }
                            this.allTimeStamp.load("/m2__stamp_all_time.png");
                        }
                        stamp = this.allTimeStamp;
                    }
                } else {
                    TiledTexture monthly = monthlyStamp;
                    if (monthly == null || !monthly.loaded) {
                        if (monthly == null) {
                            monthlyStamp = new TiledTexture();
                        }
                        monthlyStamp.load("/m2__stamp_monthly.png");
                    }
                    stamp = monthlyStamp;
                }
            } else {
                TiledTexture weekly = weeklyStamp;
                if (weekly == null || !weekly.loaded) {
                    if (weekly == null) {
                        weeklyStamp = new TiledTexture();
                    }
                    weeklyStamp.load("/m2__stamp_weekly.png");
                }
                stamp = weeklyStamp;
            }
        } else {
            TiledTexture daily = this.dailyStamp;
            if (daily == null || !daily.loaded) {
                if (daily == null) {
                    this.dailyStamp = new TiledTexture();
                }
                this.dailyStamp.load("/m2__stamp_daily.png");
            }
            stamp = this.dailyStamp;
        }
        if (period == 3) {
            // The all-time stamp is drawn at 80% of the width, so width 200 becomes 160.
            width = width * 80 / 100;
        }
        // The height keeps the texture aspect: a 400 by 300 texture at width 200 gives height 150.
        int height = stamp.height * width / stamp.width;
        SpriteRenderer transform = GS60_Android_Main.game.graphics;
        int halfHeight = height / 2;
        // The transform uses unit scale and no rotation, pivoted at the stamp's bottom center.
        transform.pushTransform(16384, 16384, x << 14, y + halfHeight << 14, 0);
        int top = y - halfHeight;
        int left = x - width / 2;
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        int quadLeft = left << 14;
        int quadTop = top << 14;
        int quadRight = left + width << 14;
        int quadBottom = top + height << 14;
        graphics.drawTexture(stamp, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, stamp.width << 14, stamp.height << 14, 16777215);
        GS60_Android_Main.game.graphics.popTransform();
    }

    /**
     * Draws the leaderboard board: wallpaper, frame layers, header banner, then a 1024-wide canvas
     * with the team column and either the logged-in global and friends columns or the logged-out
     * rank view. It also starts the intro, registers the column touch areas and times the MREC ad
     * request. While adShowing is set, the board's own drawing is skipped but the layout math
     * still runs.
     */
    public final void drawLeaderboardPanel(int uiScale) {
        // The intro starts only once online (state 2) with the account overlay closed. It plays
        // the one-shot animation on both mascots and stamps introStart.
        if (introStart == -1) {
            GameState introGame = GS60_Android_Main.game;
            if (introGame.account.openState == 0 && introGame.onlineState == 2) {
                introGame.assets.play(introGame.achievements.cacheRecord, "start_play_1_time");
                GameState mascotGame = GS60_Android_Main.game;
                mascotGame.assets.play(mascotGame.achievements.dragSource, "start_play_1_time");
                introStart = (int) SystemClock.uptimeMillis();
            }
        }
        TiledTexture frame;
        if (loggedIn) {
            TiledTexture member = this.frameLeaderboard;
            if (member == null || !member.loaded) {
                if (member == null) {
                    this.frameLeaderboard = new TiledTexture();
                }
                this.frameLeaderboard.load("/m2_post_game_frame_leaderboard.png");
            }
            frame = this.frameLeaderboard;
        } else {
            TiledTexture guest = this.frameLeaderboardGuest;
            if (guest == null || !guest.loaded) {
                if (guest == null) {
                    this.frameLeaderboardGuest = new TiledTexture();
                }
                this.frameLeaderboardGuest.load("/m2_post_game_frame_leaderboard_notloggedin.png");
            }
            frame = this.frameLeaderboardGuest;
        }
        int frameTexWidth = frame.width;
        int frameTexHeight = frame.height;
        int height = this.boardHeight;
        // The frame is 86.6% of boardHeight with the texture's aspect. A 555-pixel board and a
        // 1024 by 800 texture give 480 by 614, and a 650-wide board leaves a margin of 18 on each
        // side.
        int frameHeight = height * 866 / 1000;
        int frameWidth = frameTexWidth * frameHeight / frameTexHeight;
        // drawStickers uses this margin for its grid, so the board has to be drawn first in the
        // frame.
        int margin = (boardWidth - frameWidth) / 2;
        this.frameMargin = margin;
        int frameX = boardX + margin;
        int frameY = MathUtil.Interpolator.netSum(boardY, height, margin, frameHeight);
        TiledTexture stroke = frameStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                frameStroke = new TiledTexture();
            }
            frameStroke.load("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        TiledTexture fill = frameFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                frameFill = new TiledTexture();
            }
            frameFill.load("/m2_leaderboard_frame_outline_fill_color.png");
        }
        TiledTexture pattern = wallpaper;
        if (pattern == null || !pattern.loaded) {
            if (pattern == null) {
                wallpaper = new TiledTexture();
            }
            wallpaper.load("/m2_wallpaper_pattern_1.png");
        }
        TiledTexture banner = headerBanner;
        if (banner == null || !banner.loaded) {
            if (banner == null) {
                headerBanner = new TiledTexture();
            }
            headerBanner.load("/m2_post_game_header_banner.png");
        }
        TiledTexture header = leaderboardHeader;
        if (header == null || !header.loaded) {
            if (header == null) {
                leaderboardHeader = new TiledTexture();
            }
            leaderboardHeader.load("/m2_post_game_leaderboard_header.png");
        }
        // border and inset use the same formula as the sticker panel in onStop, so both panels
        // share the frame look.
        int border = MathUtil.Interpolator.scaleTimes(frameStroke.width, 9, 128, uiScale) >> 14;
        int inset = border * 12 / 7;
        // While the MREC covers the board, the fill, wallpaper, frames, banner and header are
        // skipped. updateLayout centers the ad over this same board rectangle.
        if (!adShowing) {
            SpriteRenderer clipGraphics = GS60_Android_Main.game.graphics;
            int clipX = boardX + inset;
            int clipY = boardY + inset;
            int width = boardWidth;
            int doubleInset = inset * 2;
            clipGraphics.setClip(clipX, clipY, width - doubleInset, this.boardHeight - doubleInset, 1);
            GameState fillGame = GS60_Android_Main.game;
            fillGame.clearColor = 15518130;
            fillGame.drawQuad(boardX, boardY, boardWidth, this.boardHeight);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
        GameState game = GS60_Android_Main.game;
        // The wallpaper scale and tile count are computed as in onStop, and the transform is
        // pushed and popped even when the drawing is skipped.
        int wallpaperScale = ((game.screenWidth < game.screenHeight ? boardWidth * 10 / 65 : boardWidth / 9) << 14) / wallpaper.width;
        game.graphics.pushTransform(wallpaperScale, wallpaperScale, boardX << 14, boardY << 14, 0);
        long tileWidth = boardWidth << 14;
        long inverseScale = (int) (268435456L / wallpaperScale);
        int tilesU = (int) (tileWidth * inverseScale >> 14) >> 14;
        int tilesV = (int) ((this.boardHeight << 14) * inverseScale >> 14) >> 14;
        if (!adShowing) {
            SpriteRenderer tileGraphics = GS60_Android_Main.game.graphics;
            TiledTexture tileTexture = wallpaper;
            int tileX = boardX;
            int tileLeft = tileX << 14;
            int tileY = boardY;
            int tileTop = tileY << 14;
            int tileRight = tileX + tilesU << 14;
            int tileBottom = tileY + tilesV << 14;
            tileGraphics.drawTexture(tileTexture, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, tilesU << 14, tilesV << 14, 15057323);
        }
        GS60_Android_Main.game.graphics.popTransform();
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        graphics.alpha = 255;
        graphics.clearClip();
        TiledTexture strokeTexture = frameStroke;
        int strokeWidth = strokeTexture.width;
        int strokeHeight = strokeTexture.height;
        if (!adShowing) {
            GS60_Android_Main.game.drawNinePatch(strokeTexture, boardX, boardY, boardWidth, this.boardHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, 13913155, uiScale);
        }
        TiledTexture fillTexture = frameFill;
        int fillWidth = fillTexture.width;
        int fillHeight = fillTexture.height;
        if (!adShowing) {
            GS60_Android_Main.game.drawNinePatch(fillTexture, boardX, boardY, boardWidth, this.boardHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, 12204336, uiScale);
        }
        GameState frameGame = GS60_Android_Main.game;
        // leaderboardVisible is set even while the ad covers the board.
        frameGame.leaderboardVisible = true;
        int frameU = frame.width;
        int frameV = frame.height;
        if (!adShowing) {
            SpriteRenderer frameGraphics = frameGame.graphics;
            int frameLeft = frameX << 14;
            int frameTop = frameY << 14;
            int frameRight = frameX + frameWidth << 14;
            int frameBottom = frameY + frameHeight << 14;
            frameGraphics.drawTexture(frame, frameLeft, frameTop, frameRight, frameTop, frameLeft, frameBottom, frameRight, frameBottom, 0, 0, frameU << 14, frameV << 14, 16777215);
        }
        TiledTexture bannerTexture = headerBanner;
        int bannerTexWidth = bannerTexture.width;
        int bannerTexHeight = bannerTexture.height;
        int unit = layoutUnit;
        GameState bannerGame = GS60_Android_Main.game;
        int screenWidth = bannerGame.screenWidth;
        int screenHeight = bannerGame.screenHeight;
        // In landscape the banner here is 61.5% of layoutUnit, wider than the sticker panel's
        // 54.7%; the portrait widths match.
        int bannerWidth = (screenWidth < screenHeight ? 528 : 615) * unit / 1000;
        int bannerHeight = unit * (screenWidth < screenHeight ? 117 : 135) / 1000;
        int bannerX = MathUtil.Interpolator.offsetQuotient(boardWidth, bannerWidth, 2, boardX);
        int bannerCenterY = boardY + border;
        int halfBanner = bannerHeight / 2;
        int bannerY = bannerCenterY - halfBanner;
        if (!adShowing) {
            bannerGame.drawNinePatch(bannerTexture, bannerX, bannerY, bannerWidth, bannerHeight, bannerTexWidth, bannerTexHeight, bannerTexWidth / 3, bannerTexHeight / 3, 1, 16777215, (bannerHeight << 14) / bannerTexHeight);
        }
        int headerCenterY = bannerY + halfBanner;
        TiledTexture headerTexture = leaderboardHeader;
        int headerTexWidth = headerTexture.width;
        int headerTexHeight = headerTexture.height;
        int headerUnit = layoutUnit;
        GameState headerGame = GS60_Android_Main.game;
        int headerWidth = headerUnit * (headerGame.screenWidth < headerGame.screenHeight ? 390 : 449) / 1000;
        int headerHeight = headerTexHeight * headerWidth / headerTexWidth;
        int headerX = MathUtil.Interpolator.offsetQuotient(boardWidth, headerWidth, 2, boardX);
        int headerY = headerCenterY - headerHeight / 2;
        if (!adShowing) {
            SpriteRenderer headerGraphics = headerGame.graphics;
            int headerLeft = headerX << 14;
            int headerTop = headerY << 14;
            int headerRight = headerX + headerWidth << 14;
            int headerBottom = headerY + headerHeight << 14;
            headerGraphics.drawTexture(headerTexture, headerLeft, headerTop, headerRight, headerTop, headerLeft, headerBottom, headerRight, headerBottom, 0, 0, headerTexWidth << 14, headerTexHeight << 14, 16777215);
        }
        int aspect = frame.height * 1024 / frame.width;
        // The panel content is laid out on a 1024-wide virtual canvas
        int contentScale = (frameWidth << 14) / 1024;
        // Translate, then scale, maps canvas point (0, 0) to the frame corner. A 614-pixel frame
        // gives contentScale 9824, about 0.6, so canvas x 512 lands 307 pixels right of frameX.
        GS60_Android_Main.game.graphics.pushMatrix();
        GameState transformGame = GS60_Android_Main.game;
        SpriteRenderer transform = transformGame.graphics;
        int offset = (int) ((long) 0 * (16384 - contentScale) >> 14) >> 14;
        transform.translate(frameX + offset << 14, frameY + offset << 14);
        GS60_Android_Main.game.graphics.scale(contentScale, contentScale);
        // An intro stamp in the future means the int clock wrapped, so it is re-stamped to now.
        if (introStart != -1 && (int) SystemClock.uptimeMillis() - introStart < 0) {
            introStart = (int) SystemClock.uptimeMillis();
        }
        if (!adShowing) {
            // In canvas units, the team column spans x 0 to 330, global 340 to 672 and friends 690
            // to 1022. Touch commands are registered only when onlineState is 2; otherwise 0
            // leaves the areas inert.
            if (loggedIn) {
                drawTeamPanel();
                StringBuffer buffer = new StringBuffer(32767);
                if (introStart != -1) {
                    SystemClock.uptimeMillis();
                }
                GameState areaGame = GS60_Android_Main.game;
                int state = areaGame.onlineState;
                int globalCommand = 70005;
                int globalArea = state == 2 ? 70005 : 0;
                areaGame.graphics.addTouchArea(340, 0, 332, 840, globalArea, 280);
                GameState weeklyGame = GS60_Android_Main.game;
                int weeklyArea = weeklyGame.onlineState == 2 ? 70007 : 0;
                // Within the global column, the weekly box at y 329 sends 70007 and the all-time
                // box at y 530 sends 70008. onStep maps both to tab 1.
                weeklyGame.graphics.addTouchArea(363, 329, 290, 190, weeklyArea, 280);
                GameState allTimeGame = GS60_Android_Main.game;
                int allTimeArea = allTimeGame.onlineState == 2 ? 70008 : 0;
                allTimeGame.graphics.addTouchArea(363, 530, 290, 190, allTimeArea, 280);
                GameState titleGame = GS60_Android_Main.game;
                titleGame.font.setColor(0, titleGame.achievements.getInterpolatedStat(1, 5, true));
                buffer.setLength(0);
                GameState variantGame = GS60_Android_Main.game;
                // The column title is the variant name string, id gameVariant + 1004, the same one
                // the logged-out text uses.
                variantGame.strings.appendText(variantGame.gameVariant + 1004, buffer);
                GS60_Android_Main.game.drawText(buffer.toString(), 382, 244, 256, 59, 1);
                GameState globalGame = GS60_Android_Main.game;
                globalGame.font.setColor(0, globalGame.achievements.getInterpolatedStat(0, 0, true));
                buffer.setLength(0);
                LeaderboardScreen.appendScore(buffer, GS60_Android_Main.game.achievements.globalRank);
                GS60_Android_Main.game.drawText(buffer.toString(), 390, 433, 234, 71, 1);
                GameState friendGame = GS60_Android_Main.game;
                friendGame.font.setColor(0, friendGame.achievements.getInterpolatedStat(0, 0, true));
                buffer.setLength(0);
                LeaderboardScreen.appendScore(buffer, GS60_Android_Main.game.achievements.friendRank);
                GS60_Android_Main.game.drawText(buffer.toString(), 390, 642, 234, 71, 1);
                GS60_Android_Main.game.font.setColor(0, 5251842);
                int leftPulse;
                if (pulseStart == 0) {
                    leftPulse = 0;
                } else {
                    leftPulse = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
                }
                int leftScale;
                boolean leftPulsing;
                if (leftPulse > 0) {
                    boolean wide = loggedIn;
                    int beat = leftPulse / (wide ? 600 : 700);
                    // The global column's button pulses at beats 1 and N+1. The dragSource mascot
                    // starts only on the first frame of beat 1, tracked through leftPulseActive.
                    if (beat == 1 || beat == (wide ? 5 : 4) + 1) {
                        int phase = leftPulse % (wide ? 600 : 700);
                        int period = wide ? 600 : 700;
                        leftScale = GameState.scaleFactor(phase, period, 1638);
                        if (!leftPulseActive && beat == 1) {
                            GameState mascotGame = GS60_Android_Main.game;
                            mascotGame.assets.play(mascotGame.achievements.dragSource, "start_play_1_time");
                        }
                        leftPulsing = true;
                    } else {
                        leftPulsing = false;
                        leftScale = 16384;
                    }
                } else {
                    leftPulsing = false;
                    leftScale = 16384;
                }
                GameState leftButtonGame = GS60_Android_Main.game;
                if (leftButtonGame.onlineState != 2) {
                    globalCommand = 0;
                }
                // The first call, with its draw flag false, only returns the press state. That
                // value and pressAnim.pressTime widen the 283-wide button: a 6-pixel term gives
                // (6*2 + 283) / 283, about 1.04, times the pulse scale. The second call draws
                // inside that transform.
                int leftPressed = leftButtonGame.drawTextButton("See More", globalCommand, 50, 371, 724, 283, 102, 212, 61, 0, false, true);
                GameState leftPressGame = GS60_Android_Main.game;
                int leftButtonScale = (int) ((long) leftScale
                        * ((((int) ((long) (leftPressGame.pressAnim.pressTime * 6 / 60 << 14) * leftPressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
                // The pivot 8388608 is 512 << 14 and 12697600 is 775 << 14, the center of the
                // button at 371, 724 with size 283 by 102.
                leftPressGame.graphics.pushTransform(leftButtonScale, leftButtonScale, 8388608, 12697600, 0);
                GS60_Android_Main.game.drawTextButton("See More", globalCommand, 50, 371, 724, 283, 102, 212, 61, 0, true, true);
                GS60_Android_Main.game.graphics.popTransform();
                leftPulseActive = leftPulsing;
                // Before the pulses begin, the global mascot switches on 1666 ms into the intro;
                // afterwards it follows the pulse clock. drawSurfaceAlt receives only whether that
                // time is positive.
                int leftMascotTime = pulseStart == 0 ? introStart == -1 ? 0 : (int) SystemClock.uptimeMillis() - introStart - 1666 : leftPulse;
                GS60_Android_Main.game.achievements.drawSurfaceAlt(509, 93, 149, leftMascotTime > 0);
                StringBuffer friendsBuffer = new StringBuffer(32767);
                int avatarTime;
                if (introStart == -1) {
                    avatarTime = 0;
                } else {
                    // Friend avatars and the friends mascot start 3332 ms into the intro.
                    avatarTime = (int) SystemClock.uptimeMillis() - introStart - 3332;
                }
                GameState friendsAreaGame = GS60_Android_Main.game;
                int friendsState = friendsAreaGame.onlineState;
                int friendsCommand = 70006;
                int friendsArea;
                if (friendsState == 2) {
                    friendsArea = 70006;
                } else {
                    friendsArea = 0;
                }
                friendsAreaGame.graphics.addTouchArea(690, 0, 332, 840, friendsArea, 280);
                GameState friendsTitleGame = GS60_Android_Main.game;
                friendsTitleGame.font.setColor(0, friendsTitleGame.achievements.getInterpolatedStat(2, 5, true));
                friendsBuffer.setLength(0);
                GameState friendsVariantGame = GS60_Android_Main.game;
                friendsVariantGame.strings.appendText(friendsVariantGame.gameVariant + 1004, friendsBuffer);
                GS60_Android_Main.game.drawText(friendsBuffer.toString(), 731, 244, 256, 59, 1);
                GameState countGame = GS60_Android_Main.game;
                // Avatars are drawn only when at least one friend count exists. They pop in during
                // the first 1000 ms of their time, with a period of 500 and amplitude argument
                // 2293, about 0.14 of 16384.
                int friendCount = countGame.achievements.friendCounts[0][countGame.gameVariant];
                if (friendCount >= 1) {
                    int avatarScale = avatarTime > 0 && avatarTime < 1000 ? GameState.scaleFactor(avatarTime, 500, 2293) : 16384;
                    GS60_Android_Main.game.achievements.drawFriendAvatars(699, 339, 310, friendCount, 0, avatarScale);
                    GameState playingColorGame = GS60_Android_Main.game;
                    playingColorGame.font.setColor(0, playingColorGame.achievements.getInterpolatedStat(2, 43, true));
                    friendsBuffer.setLength(0);
                    GameState playingGame = GS60_Android_Main.game;
                    LeaderboardScreen leaderboard = playingGame.achievements;
                    int[] counts = leaderboard.friendCombos[0];
                    int variant = playingGame.gameVariant;
                    int playing;
                    // With five friends and a positive friendCombos entry, the text reads "4
                    // Friends", then "Playing" on the next line. The count is clamped at 0 and the
                    // plural s is dropped only for exactly 1.
                    if (counts[variant] > 0) {
                        playing = leaderboard.friendCounts[0][variant] - 1;
                    } else {
                        playing = leaderboard.friendCounts[0][variant];
                    }
                    if (playing < 0) {
                        playing = 0;
                    }
                    LeaderboardScreen.appendScore(friendsBuffer, playing);
                    friendsBuffer.append(" Friend");
                    if (playing != 1) {
                        friendsBuffer.append("s");
                    }
                    GS60_Android_Main.game.drawText(friendsBuffer.toString(), 749, 644, 215, 40, 1);
                    friendsBuffer.setLength(0);
                    StringBuffer playingText = friendsBuffer.append("Playing");
                    GS60_Android_Main.game.drawText(playingText.toString(), 749, 677, 215, 40, 1);
                }
                int rightPulse;
                if (pulseStart == 0) {
                    rightPulse = 0;
                } else {
                    rightPulse = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
                }
                int rightScale;
                boolean rightPulsing;
                if (rightPulse > 0) {
                    boolean wide = loggedIn;
                    int beat = rightPulse / (wide ? 600 : 700);
                    if (beat == 2 || beat == (wide ? 5 : 4) + 2) {
                        int phase = rightPulse % (wide ? 600 : 700);
                        int period = wide ? 600 : 700;
                        rightScale = GameState.scaleFactor(phase, period, 1638);
                        if (!rightPulseActive && beat == 2) {
                            GameState mascotGame = GS60_Android_Main.game;
                            mascotGame.assets.play(mascotGame.achievements.cacheRecord, "start_play_1_time");
                        }
                        rightPulsing = true;
                    } else {
                        rightPulsing = false;
                        rightScale = 16384;
                    }
                } else {
                    rightPulsing = false;
                    rightScale = 16384;
                }
                GameState rightButtonGame = GS60_Android_Main.game;
                // Without a logged-in account, the friends column shows an invite button instead
                // of See More. Its command is 70012 when loggedIn is set and 70011 otherwise, and
                // 0 while offline.
                if (!ConnectionStatus.isLoggedIn()) {
                    int rightPressed = rightButtonGame.drawTextButton("See More", friendsArea, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
                    GameState rightPressGame = GS60_Android_Main.game;
                    int rightButtonScale = (int) ((long) rightScale
                            * ((((int) ((long) (rightPressGame.pressAnim.pressTime * 6 / 60 << 14) * rightPressed >> 14) >> 14) * 2 + 283 << 14) / 283)
                            >> 14);
                    int loginCommand = rightPressGame.onlineState == 2 ? loggedIn ? 70012 : 70011 : 0;
                    // 14057472 is 858 << 14, the center x of the button at 717 with width 283; the
                    // y pivot matches the left button's.
                    rightPressGame.graphics.pushTransform(rightButtonScale, rightButtonScale, 14057472, 12697600, 0);
                    GS60_Android_Main.game.font.setColor(0, 6765338);
                    GS60_Android_Main.game.achievements.drawInviteButton(717, 724, 283, 102, loginCommand);
                    GS60_Android_Main.game.graphics.popTransform();
                } else {
                    if (rightButtonGame.onlineState != 2) {
                        friendsCommand = 0;
                    }
                    rightButtonGame.font.setColor(0, 5251842);
                    int rightPressed = GS60_Android_Main.game.drawTextButton("See More", friendsCommand, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
                    GameState rightPressGame = GS60_Android_Main.game;
                    int rightButtonScale = (int) ((long) rightScale
                            * ((((int) ((long) (rightPressGame.pressAnim.pressTime * 6 / 60 << 14) * rightPressed >> 14) >> 14) * 2 + 283 << 14) / 283)
                            >> 14);
                    rightPressGame.graphics.pushTransform(rightButtonScale, rightButtonScale, 14057472, 12697600, 0);
                    GS60_Android_Main.game.drawTextButton("See More", friendsCommand, 50, 717, 724, 283, 102, 212, 61, 0, true, true);
                    GS60_Android_Main.game.graphics.popTransform();
                }
                rightPulseActive = rightPulsing;
                // Before the pulses begin, the friends mascot waits 3332 ms of intro time, as the
                // avatars do.
                if (pulseStart == 0) {
                    if (introStart == -1) {
                        rightPulse = 0;
                    } else {
                        rightPulse = (int) SystemClock.uptimeMillis() - introStart - 3332;
                    }
                }
                GS60_Android_Main.game.achievements.drawSurface(857, 93, 124, rightPulse > 0);
                // The first frame here stamps adWaitStart. Once 5000 ms have passed and the screen
                // is idle (current, no overlays, no sticker detail, no pending adState or dialog),
                // one MREC is requested unless ads are removed or a cross-promo is showing.
                int waitTime = (int) SystemClock.uptimeMillis();
                int waitStart = adWaitStart;
                if (waitStart == 0) {
                    adWaitStart = waitTime;
                } else if (waitTime - waitStart > 5000) {
                    GameState adGame = GS60_Android_Main.game;
                    if (adGame.currentScreen == this && adGame.account.openState == 0 && !adShowing && !adAttempted && !scoreOverlayOpen && !adGame.stickers.detailOpen) {
                        Panel adState = adGame.adState;
                        if (adState.nodes == null && adState.cachedNode == null && !adGame.modalDialog.isOpen()) {
                            GameState removedGame = GS60_Android_Main.game;
                            if (!removedGame.adsRemoved && removedGame.getValue(7) != 1) {
                                GameState promoGame = GS60_Android_Main.game;
                                if (!promoGame.crossPromo.showing) {
                                    adAttempted = true;
                                    adShowing = promoGame.ads.showMrec();
                                }
                            }
                        }
                    }
                }
            } else {
                // Logged out, the whole right side from x 340 to 1020 is a single 70011 login
                // area, and the login button pulses at beats 1 and N+1. The first frame of beat 1
                // starts both mascots.
                drawTeamPanel();
                StringBuffer buffer = new StringBuffer(32767);
                GS60_Android_Main.game.graphics.addTouchArea(340, 0, 680, 840, 70011, 280);
                int pulse;
                if (pulseStart == 0) {
                    pulse = 0;
                } else {
                    pulse = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
                }
                int loginScale;
                boolean pulsing;
                if (pulse > 0) {
                    boolean wide = loggedIn;
                    int beat = pulse / (wide ? 600 : 700);
                    if (beat == 1 || beat == (wide ? 5 : 4) + 1) {
                        int phase = pulse % (wide ? 600 : 700);
                        int period = wide ? 600 : 700;
                        loginScale = GameState.scaleFactor(phase, period, 1638);
                        if (!leftPulseActive && beat == 1) {
                            GameState rightGame = GS60_Android_Main.game;
                            rightGame.assets.play(rightGame.achievements.cacheRecord, "start_play_1_time");
                            GameState leftGame = GS60_Android_Main.game;
                            leftGame.assets.play(leftGame.achievements.dragSource, "start_play_1_time");
                        }
                        pulsing = true;
                    } else {
                        pulsing = false;
                        loginScale = 16384;
                    }
                } else {
                    pulsing = false;
                    loginScale = 16384;
                }
                // The pivot 10928128 is 667 << 14 and 12648448 is 772 << 14, the center of the 360
                // by 125 button at 487, 710.
                GS60_Android_Main.game.graphics.pushTransform(loginScale, loginScale, 10928128, 12648448, 0);
                GameState loginGame = GS60_Android_Main.game;
                int loginCommand = loginGame.onlineState == 2 && loggedIn ? 70012 : 70011;
                loginGame.achievements.drawInviteButton(487, 710, 360, 125, loginCommand);
                GS60_Android_Main.game.graphics.popTransform();
                leftPulseActive = pulsing;
                // Both mascots appear 1666 ms into the intro until the pulses take over; each gets
                // its own touch area, 90000 and 90001.
                if (pulseStart == 0) {
                    if (introStart == -1) {
                        pulse = 0;
                    } else {
                        pulse = (int) SystemClock.uptimeMillis() - introStart - 1666;
                    }
                }
                GS60_Android_Main.game.achievements.drawSurfaceAlt(529, 113, 149, pulse > 0);
                GameState leftAreaGame = GS60_Android_Main.game;
                int leftArea = leftAreaGame.onlineState == 2 ? 90000 : 0;
                leftAreaGame.graphics.addTouchArea(416, 34, 228, 156, leftArea, 280);
                GS60_Android_Main.game.achievements.drawSurface(827, 113, 124, pulse > 0);
                GameState rightAreaGame = GS60_Android_Main.game;
                int rightArea = rightAreaGame.onlineState == 2 ? 90001 : 0;
                rightAreaGame.graphics.addTouchArea(721, 34, 228, 156, rightArea, 280);
                GameState percentGame = GS60_Android_Main.game;
                int[][] percentiles = percentGame.achievements.percentiles;
                int[] globalPercentiles = percentiles[0];
                int variantIndex = percentGame.gameVariant - 1;
                int globalPercent = globalPercentiles[variantIndex];
                int friendPercent = percentiles[1][variantIndex];
                int percent = startRankPercent;
                int barClock = (int) SystemClock.uptimeMillis();
                int barStart = introStart;
                int barTime;
                // barTime counts from 1666 ms after the intro. The bar animates from
                // startRankPercent over the next 1666 ms, and after that barTime becomes -1 to
                // mark the bar as settled.
                if (barStart == -1) {
                    barTime = 0;
                } else {
                    barTime = barClock - barStart - 1666;
                }
                if (barTime > 0) {
                    GameState barGame = GS60_Android_Main.game;
                    StickerManager barStickers = barGame.stickers;
                    // The rank bar animates only once stickers are loaded (loadState 0, not
                    // loading). Otherwise it shows 0 percent with barTime -1.
                    if (barStickers.loadState == 0 && !barStickers.loading) {
                        if (barTime < 1666) {
                            percent = MathUtil.Interpolator.scaledOffset(1666, barTime, 99 - percent, 1666, percent);
                        } else {
                            // After the bar settles, the same single MREC request as in the
                            // logged-in view fires, here after a 3000 ms wait.
                            int waitStart = adWaitStart;
                            if (waitStart == 0) {
                                adWaitStart = barClock;
                            } else if (barClock - waitStart > 3000 && barGame.currentScreen == this && barGame.account.openState == 0 && !adShowing && !adAttempted && !scoreOverlayOpen
                                    && !barStickers.detailOpen) {
                                Panel adState = barGame.adState;
                                if (adState.nodes == null && adState.cachedNode == null && !barGame.modalDialog.isOpen()) {
                                    GameState removedGame = GS60_Android_Main.game;
                                    if (!removedGame.adsRemoved && removedGame.getValue(7) != 1) {
                                        GameState promoGame = GS60_Android_Main.game;
                                        if (!promoGame.crossPromo.showing) {
                                            adAttempted = true;
                                            adShowing = promoGame.ads.showMrec();
                                        }
                                    }
                                }
                            }
                            barTime = -1;
                        }
                    } else {
                        barTime = -1;
                        percent = 0;
                    }
                } else {
                    barTime = -1;
                    percent = 0;
                }
                GameState.blendColors(16538125, 11272455, percent, 100);
                SystemClock.uptimeMillis();
                GS60_Android_Main.game.achievements.drawPercentRange(403, 353, 564, 68, percent, 16777215, 7281669, barTime);
                GameState rankAreaGame = GS60_Android_Main.game;
                int rankArea = rankAreaGame.onlineState == 2 ? 90002 : 0;
                // The whole rank area from x 354, y 282 sends 90002 while online.
                rankAreaGame.graphics.addTouchArea(354, 282, 635, 216, rankArea, 280);
                GS60_Android_Main.game.font.setColor(0, 7611149);
                buffer.setLength(0);
                // The text reads "Your " plus the variant name plus " Score Ranks:".
                buffer.append("Your ");
                GameState variantGame = GS60_Android_Main.game;
                variantGame.strings.appendText(variantGame.gameVariant + 1004, buffer);
                StringBuffer ranksText = buffer.append(" Score Ranks:");
                GS60_Android_Main.game.drawText(ranksText.toString(), 390, 297, 584, 53, 1);
            }
        }
        GameState spinnerGame = GS60_Android_Main.game;
        // While connecting (onlineState 1), a spinner 10% of boardWidth wide is centered on the
        // board, unless the ad covers it.
        if (spinnerGame.onlineState == 1) {
            int width = boardWidth;
            int spinnerSize = width * 10 / 100;
            if (!adShowing) {
                TiledTexture spinner = spinnerGame.spinnerImage;
                int spinnerX = width / 2 + boardX;
                int halfSpinner = spinnerSize / 2;
                int spinnerY = boardY;
                GameState.drawImage(spinner, spinnerX - halfSpinner, this.boardHeight / 2 + spinnerY - halfSpinner, spinnerSize, spinnerSize, 16777215);
            }
        }
        GS60_Android_Main.game.graphics.popTransform();
    }

    /**
     * Draws the loading icon in its box, rotated about the box center when spinning.
     */
    public final void drawLoadingIcon(int x, int y, int width, int height, boolean spinning) {
        TiledTexture icon = this.loadingIcon;
        if (icon == null || !icon.loaded) {
            if (icon == null) {
                this.loadingIcon = new TiledTexture();
            }
            this.loadingIcon.load("/m2_posgame_loading.png");
        }
        // The angle is in the 16384-per-turn scale: 500 ms gives (500 << 14) / 2000 = 4096, a
        // quarter turn. When spinning is false the angle stays 0.
        int elapsed = (int) SystemClock.uptimeMillis() - startTime;
        // One full turn every two seconds
        int angle = !spinning ? 0 : (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
        GS60_Android_Main.game.graphics.pushTransform(16384, 16384, width / 2 + x << 14, height / 2 + y << 14, angle);
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        TiledTexture texture = this.loadingIcon;
        int quadLeft = x << 14;
        int quadTop = y << 14;
        int quadRight = x + width << 14;
        int quadBottom = y + height << 14;
        graphics.drawTexture(texture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, texture.width << 14, texture.height << 14, 16777215);
        GS60_Android_Main.game.graphics.popTransform();
    }

    /**
     * Fills the sticker panel in one of four states. While stickers load it shows the checking
     * text; when stickers exist it shows the grid; with none it shows a keep-playing message with
     * a View Collection button; offline or in maintenance it shows a message with a retry icon.
     * The grid draws in three passes and runs the reveal, in which stickers past the visible slots
     * fly to the more button before the visible ones pop in.
     */
    public final void drawStickers() {
        StringBuffer buffer = new StringBuffer(32767);
        int time = (int) SystemClock.uptimeMillis();
        GameState game = GS60_Android_Main.game;
        StickerManager stickers = game.stickers;
        int[] counts = stickers.counts;
        int dots = 0;
        // total counts all three categories in counts; stickerStates uses 0, 1 and 2, drawn with
        // the new, +1 and progress tags.
        int total = counts[0] + counts[2] + counts[1];
        if (showStickers && stickers.loadState == 0) {
            if (stickers.loading) {
                game.font.setColor(0, 8346702);
                GameState fontGame = GS60_Android_Main.game;
                int fontSize = (fontGame.screenWidth < fontGame.screenHeight ? stickerPanelWidth * 71 : stickerPanelHeight * 73) / 1000;
                // The dots cycle from 0 to 3, one step every 500 ms. The width is measured on the
                // text with all three dots, so the centered text does not shift as dots appear.
                int dotCount = (time - this.startTime) / 500 % 4;
                buffer.setLength(0);
                buffer.append("Checking for new stickers...");
                GameState measureGame = GS60_Android_Main.game;
                String fullText = buffer.toString();
                int textWidth = measureGame.measureTextWidth(stickerPanelWidth, fontSize, fullText);
                buffer.setLength(0);
                buffer.append("Checking for new stickers");
                for (; dots < dotCount; dots++) {
                    buffer.append(".");
                }
                int textX = MathUtil.Interpolator.offsetQuotient(stickerPanelWidth, textWidth, 2, stickerPanelX);
                int textY = MathUtil.Interpolator.offsetQuotient(stickerPanelHeight, fontSize, 2, stickerPanelY);
                GS60_Android_Main.game.drawText(buffer.toString(), textX, textY, textWidth, fontSize, 0);
                GameState iconGame = GS60_Android_Main.game;
                int iconScreenWidth = iconGame.screenWidth;
                int iconScreenHeight = iconGame.screenHeight;
                // The spinning icon sits near the top-right corner; its offsets come from the
                // panel width in portrait and from the panel height in landscape.
                int iconRight = iconScreenWidth < iconScreenHeight ? stickerPanelWidth * 37 / 1115 : stickerPanelHeight * 41 / 859;
                int iconTop = iconScreenWidth < iconScreenHeight ? stickerPanelWidth * 33 / 1115 : stickerPanelHeight * 47 / 859;
                int iconSize = (iconScreenWidth < iconScreenHeight ? stickerPanelWidth * 109 : stickerPanelHeight * 130) / 1000;
                drawLoadingIcon(MathUtil.Interpolator.netSum(stickerPanelX, stickerPanelWidth, iconSize, iconRight), stickerPanelY + iconTop, iconSize, iconSize, true);
            } else if (total != 0) {
                int screenWidth = game.screenWidth;
                int screenHeight = game.screenHeight;
                int rows;
                // The grid is 1 row by 3 columns in portrait and 2 by 2 in landscape. Each slot is
                // 68% or 40% of the panel height, and the sticker inside it is 90% of the slot.
                if (screenWidth < screenHeight) {
                    rows = 1;
                } else {
                    rows = 2;
                }
                int columns;
                if (screenWidth < screenHeight) {
                    columns = 3;
                } else {
                    columns = 2;
                }
                int margin = this.frameMargin;
                int areaHeight = stickerPanelHeight;
                int slotSize = (screenWidth < screenHeight ? 68 : 40) * areaHeight / 100;
                int stickerSize = slotSize * 90 / 100;
                int slots = rows * columns;
                int shown;
                if (total < slots) {
                    shown = total;
                } else {
                    shown = slots;
                }
                // In portrait the slot count shrinks to the number of stickers shown, so empty
                // boxes are not drawn.
                if (screenWidth < screenHeight) {
                    slots = shown;
                }
                int gap;
                // In landscape, a 680-wide panel with margin 18 and 289-pixel slots gives gap (680
                // - 36 - 578) / 1 = 66. Portrait with two stickers spreads the leftover over four
                // spaces and adds half the margin.
                if (screenWidth < screenHeight && slots == 2) {
                    int spacing = (stickerPanelWidth - margin * 2 - slotSize * shown) / (columns + 1);
                    gap = margin / 2 + spacing;
                } else {
                    gap = (stickerPanelWidth - margin * 2 - slotSize * columns) / (columns - 1);
                }
                int startX = stickerPanelX + margin;
                // centerX and centerY mark the middle of the full grid. Revealed stickers tween
                // out from there, and hidden ones fly from there to the more button.
                int centerX = ((columns - 1) * gap + columns * slotSize) / 2 + startX;
                int gridBottom = stickerPanelY + areaHeight - margin;
                int gridHeight = rows * slotSize;
                int rowGaps = (rows - 1) * gap;
                int centerY = gridBottom - (gridHeight + rowGaps) / 2;
                // Last sticker beyond the visible slots that still has to fly to the "more" button
                int lastHidden = total - 1;
                // The scan skips trailing progress stickers (state 2). With total 7, slots 3,
                // states[6] = 2 and states[5] = 0, lastHidden is 5 and hiddenCount is 3.
                while (true) {
                    if (lastHidden < slots) {
                        lastHidden = -1;
                        break;
                    }
                    if (GS60_Android_Main.game.stickers.stickerStates[lastHidden] != 2) {
                        break;
                    }
                    lastHidden--;
                }
                int hiddenCount = lastHidden - slots + 1;
                if (hiddenCount < 0) {
                    hiddenCount = 0;
                }
                int revealTime;
                int flyTime;
                // Hidden stickers leave 300 ms apart, so stickerRevealEnd is stamped at
                // hiddenCount * 300 ms. The per-slot reveal then runs from that stamp until the
                // limit computed from shown, and game.maxFps is lowered to at most 16 meanwhile.
                if (this.stickerRevealActive && screenActive) {
                    GameState fpsGame = GS60_Android_Main.game;
                    if (16 < fpsGame.maxFps) {
                        fpsGame.maxFps = 16;
                    }
                    if (stickerRevealStart == 0) {
                        stickerRevealStart = time;
                    }
                    flyTime = time - stickerRevealStart;
                    if (flyTime >= hiddenCount * 300 && this.stickerRevealEnd == 0) {
                        this.stickerRevealEnd = time;
                    }
                    int revealEnd = this.stickerRevealEnd;
                    if (revealEnd != 0) {
                        revealTime = time - revealEnd;
                        if (revealTime >= androidx.compose.animation.a_2.i(shown, 1, 300, 450)) {
                            this.stickerRevealActive = false;
                        }
                    } else {
                        revealTime = 0;
                    }
                } else {
                    revealTime = 0;
                    flyTime = 0;
                }
                int lastWidth = lastStickerScreenWidth;
                int currentScreenWidth = GS60_Android_Main.game.screenWidth;
                // A width change in mid-reveal moves every stamp 999999 ms back, so the animation
                // lands at its final state instead of playing in a changed layout.
                if (lastWidth != currentScreenWidth && lastWidth != 0) {
                    stickerRevealStart = this.stickerRevealEnd = time - 999999;
                    flyTime = 999999;
                    revealTime = 999999;
                }
                lastStickerScreenWidth = currentScreenWidth;
                TiledTexture box1 = stickerBox1;
                if (box1 == null || !box1.loaded) {
                    if (box1 == null) {
                        stickerBox1 = new TiledTexture();
                    }
                    stickerBox1.load("/m2_post_game_sticker_box_1.png");
                }
                TiledTexture box2 = stickerBox2;
                if (box2 == null || !box2.loaded) {
                    if (box2 == null) {
                        stickerBox2 = new TiledTexture();
                    }
                    stickerBox2.load("/m2_post_game_sticker_box_2.png");
                }
                TiledTexture box = stickerBox1;
                int boxWidth = box.width;
                int boxHeight = box.height;
                // prepareStickers runs once per visit, on the first grid frame after onAction.
                if (stickersPending) {
                    stickersPending = false;
                    GS60_Android_Main.game.stickers.prepareStickers(total);
                }
                // Flying stickers start at 120% of the sticker size, and those heading for the
                // more button shrink to 40%.
                int bigSize = stickerSize * 120 / 100;
                int smallSize = stickerSize * 40 / 100;
                // Pass 0: boxes, pass 1: progress stickers, pass 2: earned stickers and tags
                for (int pass = 0; pass < 3; pass++) {
                    // Hidden stickers from lastHidden down to shown launch 300 ms apart and are
                    // drawn while their tween time is between 0 and 600. With lastHidden 5 and
                    // shown 3, they start at 0, 300 and 600 ms. The first to pass 600 triggers one
                    // more-button bounce per new arrival.
                    if (pass == 2 && this.stickerRevealActive) {
                        int baseX = stickerPanelX;
                        int unit = layoutUnit;
                        GameState targetGame = GS60_Android_Main.game;
                        int targetScreenWidth = targetGame.screenWidth;
                        int targetScreenHeight = targetGame.screenHeight;
                        int xPermille;
                        if (targetScreenWidth < targetScreenHeight) {
                            xPermille = 59;
                        } else {
                            xPermille = 41;
                        }
                        int targetX = androidx.compose.ui.input.pointer.a_2.F(unit, xPermille, 1000, baseX);
                        int targetY = androidx.compose.ui.input.pointer.a_2.F(unit, targetScreenWidth < targetScreenHeight ? 31 : 13, 1000, stickerPanelY);
                        int arrived = -1;
                        for (int hidden = lastHidden; hidden >= shown; hidden--) {
                            int tween = flyTime - (lastHidden - hidden) * 300;
                            if (tween >= 0 && tween <= 600) {
                                StickerManager flying = GS60_Android_Main.game.stickers;
                                drawStickerTween(flying.stickerIds[hidden], flying.stickerStates[hidden], centerX, centerY, targetX, targetY, bigSize, smallSize, tween, 400);
                            } else if (tween > 600) {
                                arrived = hidden;
                            }
                        }
                        if (arrived >= 0 && arrived != lastRevealedSticker) {
                            lastRevealedSticker = arrived;
                            moreButtonBounce = 0;
                        }
                    }
                    int hasProgressSticker = 0;
                    for (int slot = 0; slot < slots; slot++) {
                        GameState slotGame = GS60_Android_Main.game;
                        int slotScreenWidth = slotGame.screenWidth;
                        int slotScreenHeight = slotGame.screenHeight;
                        int primaryBox;
                        // Portrait uses box 1 throughout. Landscape uses box 1 for slots 0 and 3
                        // and box 2 for slots 1 and 2, which alternates the boxes diagonally.
                        if (slotScreenWidth < slotScreenHeight || slot == 0 || slot == 3) {
                            primaryBox = 1;
                        } else {
                            primaryBox = 0;
                        }
                        int row = slot / columns;
                        int column = slot % columns;
                        int originX = stickerPanelX;
                        int step = slotSize + gap;
                        int columnOffset = column * step;
                        int slotX = originX + margin + columnOffset;
                        int stickerIndex;
                        // In portrait, one sticker is centered and two stickers are centered as a
                        // pair around the gap.
                        if (slotScreenWidth < slotScreenHeight) {
                            if (shown == 2) {
                                slotX = (stickerPanelWidth - gap) / 2 + originX - slotSize + columnOffset;
                            } else if (shown == 1) {
                                slotX = MathUtil.Interpolator.offsetQuotient(stickerPanelWidth, slotSize, 2, originX);
                            }
                            // With three or more shown in portrait, stickers 0 and 1 swap slots,
                            // so sticker 0 sits in the middle column. Slot 2 takes sticker 3 when
                            // total > 3, no progress sticker has been drawn yet, sticker 2 is not
                            // progress and sticker 3 is.
                            if (shown > 2) {
                                if (slot == 0) {
                                    stickerIndex = 1;
                                } else if (slot == 1) {
                                    stickerIndex = 0;
                                } else if (total > 3 && hasProgressSticker == 0) {
                                    byte[] states = slotGame.stickers.stickerStates;
                                    if (states[2] != 2 && states[3] == 2) {
                                        if (slot == 2) {
                                            stickerIndex = 3;
                                        } else if (slot == 3) {
                                            stickerIndex = 2;
                                        } else {
                                            stickerIndex = slot;
                                        }
                                    } else {
                                        stickerIndex = slot;
                                    }
                                } else {
                                    stickerIndex = slot;
                                }
                            } else {
                                stickerIndex = slot;
                            }
                        } else if (shown > 3) {
                            // In landscape with four shown, stickers 2 and 3 swap slots when
                            // sticker 2 is a progress sticker and sticker 3 is not.
                            byte[] states = slotGame.stickers.stickerStates;
                            if (states[2] == 2 && states[3] != 2) {
                                if (slot == 2) {
                                    stickerIndex = 3;
                                } else if (slot == 3) {
                                    stickerIndex = 2;
                                } else {
                                    stickerIndex = slot;
                                }
                            } else {
                                stickerIndex = slot;
                            }
                        } else {
                            stickerIndex = slot;
                        }
                        // Rows are anchored to the panel bottom minus the margin, with one slot
                        // plus one gap per row.
                        int slotY = row * step + (stickerPanelY + stickerPanelHeight - margin - gridHeight - rowGaps);
                        if (pass == 0) {
                            SpriteRenderer boxGraphics = slotGame.graphics;
                            TiledTexture boxTexture = primaryBox != 0 ? stickerBox1 : stickerBox2;
                            int quadLeft = slotX << 14;
                            int quadTop = slotY << 14;
                            int quadRight = slotX + slotSize << 14;
                            int quadBottom = slotY + slotSize << 14;
                            boxGraphics.drawTexture(boxTexture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, boxWidth << 14, boxHeight << 14, 16777215);
                        } else if (slot < shown) {
                            StickerManager slotStickers = slotGame.stickers;
                            int stickerId = slotStickers.stickerIds[stickerIndex];
                            byte state = slotStickers.stickerStates[stickerIndex];
                            // Slots reveal 300 ms apart after stickerRevealEnd, so slot 2 starts
                            // 600 ms in.
                            int slotRevealTime = revealTime - slot * 300;
                            ((Number) ((JSONObject) slotStickers.stickerData[stickerId]).opt("img")).intValue();
                            int half = slotSize / 2;
                            int stickerX = slotX + half;
                            int stickerY = slotY + half;
                            // Records whether a progress sticker has been drawn so far in this
                            // pass; the portrait ordering above reads it.
                            hasProgressSticker = state == 2 ? 1 : hasProgressSticker;
                            // Pass 1 draws progress stickers (state 2) and pass 2 draws the
                            // others, so the tags drawn later in pass 2 sit above both.
                            if (pass == 1 && state == 2 || pass == 2 && state != 2) {
                                // Nothing is drawn in a slot until the fly phase ends. During a
                                // slot's 0 to 450 ms window, progress stickers fade in by time and
                                // others tween from the grid center at 120% size with a 250 ms
                                // duration.
                                if (this.stickerRevealEnd != 0) {
                                    boolean revealing = this.stickerRevealActive;
                                    if (revealing && slotRevealTime >= 0 && slotRevealTime <= 450) {
                                        if (state == 2) {
                                            int fade = slotRevealTime * 255 / 250;
                                            GameState fadeGame = GS60_Android_Main.game;
                                            fadeGame.graphics.alpha = fade;
                                            fadeGame.stickers.loadSticker(stickerId, true, false);
                                            GS60_Android_Main.game.stickers.drawSticker(stickerId, true, false, stickerX, stickerY, stickerSize, 0, stickerY - half,
                                                    stickerY + half, 1, true);
                                        } else {
                                            drawStickerTween(stickerId, state, centerX, centerY, stickerX, stickerY, bigSize, stickerSize, slotRevealTime, 250);
                                        }
                                    } else if (!revealing || slotRevealTime > 0) {
                                        // After the reveal, the sticker is drawn with command slot
                                        // + 17809, which onStep treats as a detail tap.
                                        GS60_Android_Main.game.stickers.loadSticker(stickerId, state == 2, false);
                                        StickerManager drawStickers = GS60_Android_Main.game.stickers;
                                        drawStickers.drawSticker(stickerId, true, false, stickerX, stickerY, stickerSize, slot + 17809, stickerY - half, stickerY + half, 1,
                                                drawStickers.selectedSticker >= 0);
                                    }
                                    // Progress stickers and unowned stickers get a translucent box
                                    // (alpha 115) and a bar 290/308 by 42/308 of the slot, which
                                    // is 290 by 42 for a 308-pixel slot.
                                    if (state == 2 || !GS60_Android_Main.game.stickers.isOwned(stickerId)) {
                                        SpriteRenderer shadeGraphics = GS60_Android_Main.game.graphics;
                                        shadeGraphics.alpha = 115;
                                        TiledTexture shade = stickerBox1;
                                        boxWidth = shade.width;
                                        boxHeight = shade.height;
                                        if (primaryBox == 0) {
                                            shade = stickerBox2;
                                        }
                                        int quadLeft = stickerX - half << 14;
                                        int quadTop = stickerY - half << 14;
                                        int quadRight = stickerX + half << 14;
                                        int quadBottom = stickerY + half << 14;
                                        shadeGraphics.drawTexture(shade, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, boxWidth << 14, boxHeight << 14,
                                                16777215);
                                        SpriteRenderer barGraphics = GS60_Android_Main.game.graphics;
                                        int barWidth = slotSize * 290 / 308;
                                        int barHeight = slotSize * 42 / 308;
                                        int barX = stickerX - barWidth / 2;
                                        int barY = stickerY - barHeight / 2;
                                        barGraphics.alpha = 255;
                                        int tagsTime = tagsStart;
                                        int sinceTags;
                                        if (tagsTime == 0) {
                                            sinceTags = 0;
                                        } else {
                                            sinceTags = time - tagsTime;
                                        }
                                        // A negative time since tagsStart means the clock went
                                        // backwards, so the stamp is re-based.
                                        if (sinceTags < 0) {
                                            tagsStart = time;
                                            sinceTags = 0;
                                        }
                                        int drawY;
                                        // After 1000 ms of tag time the bar slides toward a lower
                                        // target over the next 1000 ms, then rests there.
                                        if (sinceTags != 0 && sinceTags > 1000) {
                                            drawY = com.explorestack.protobuf.a_2.h(barHeight, 67, 100, barY + half);
                                            if (sinceTags <= 2000) {
                                                barY += (drawY - barY) * GameState.easeValue(sinceTags - 1000, 1000, true) >> 14;
                                                drawY = barY;
                                            }
                                        } else {
                                            drawY = barY;
                                        }
                                        GameState progressGame = GS60_Android_Main.game;
                                        progressGame.stickers.drawStickerBar(barX, drawY, barWidth, barHeight, stickerId, 9206124, 9551242, 16777215, 0, progressGame.screenHeight,
                                                state == 2, sinceTags);
                                    }
                                    GS60_Android_Main.game.graphics.alpha = 255;
                                }
                                // Each slot fires one particle burst once its reveal passes 450
                                // ms. Non-progress stickers then keep emitter slot + 6 updated at
                                // the sticker center.
                                int bursts = this.burstCount;
                                if (bursts <= slot && slotRevealTime > 450) {
                                    app.particle.ParticleSystem particles = GS60_Android_Main.game.particles;
                                    bursts += 6;
                                    particles.startEmitter(bursts, "pe_type__foundation_pile_burst.json");
                                    this.burstCount++;
                                }
                                if (state != 2) {
                                    GameState particleGame = GS60_Android_Main.game;
                                    int frameTime = particleGame.frameTime;
                                    app.particle.ParticleSystem particles = GS60_Android_Main.game.particles;
                                    int emitter = slot + 6;
                                    particles.recycleInRange(emitter, emitter, frameTime);
                                    GS60_Android_Main.game.particles.updateInRange(emitter, emitter, stickerX, stickerY);
                                }
                            }
                            if (pass == 2) {
                                int tagOffset = stickerSize * 8 / 100;
                                int tagX = slotX + stickerSize + tagOffset;
                                int tagY = slotY - tagOffset;
                                // State 0 gets the animated new tag, placed from the top-right
                                // corner with slot % 4 as its variant.
                                if (state == 0) {
                                    int tagsTime = tagsStart;
                                    if (tagsTime != 0) {
                                        int tagSize = stickerSize * 126 / 290;
                                        StickerManager tagStickers = GS60_Android_Main.game.stickers;
                                        int newTagX = tagX - tagSize / 2;
                                        int newTagY = androidx.compose.ui.input.pointer.a_2.F(tagSize, 105, 400, tagY);
                                        int halfSticker = stickerSize / 2;
                                        tagStickers.drawNewTag(stickerId, newTagX, newTagY, stickerSize, tagsTime, slotX + halfSticker, slotY + halfSticker, slot % 4);
                                    }
                                } else if (state == 2) {
                                    // The progress tag is revealed left to right by a clip over
                                    // 500 ms: a 120-pixel tag is 60 pixels wide at 250 ms.
                                    int tagsTime = tagsStart;
                                    if (tagsTime != 0) {
                                        int tagHeight = stickerSize * 13230 / 58000;
                                        StickerManager tagStickers = GS60_Android_Main.game.stickers;
                                        int tagLeft = com.explorestack.protobuf.a_2.h(tagHeight, 322, 105, tagX);
                                        TiledTexture progressTag = tagStickers.progressTag;
                                        if (progressTag == null || !progressTag.loaded) {
                                            if (progressTag == null) {
                                                tagStickers.progressTag = new TiledTexture();
                                            }
                                            tagStickers.progressTag.load("/m2_progress_tag.png");
                                        }
                                        TiledTexture tag = tagStickers.progressTag;
                                        int tagWidth = tag.width * tagHeight / tag.height;
                                        int sinceTag = (int) SystemClock.uptimeMillis() - tagsTime;
                                        int revealWidth = sinceTag < 500 ? sinceTag * tagWidth / 500 : tagWidth;
                                        GS60_Android_Main.game.graphics.setClip(tagLeft, tagY, revealWidth, tagHeight, 1);
                                        SpriteRenderer tagGraphics = GS60_Android_Main.game.graphics;
                                        TiledTexture tagTexture = tagStickers.progressTag;
                                        int quadLeft = tagLeft << 14;
                                        int quadTop = tagY << 14;
                                        int quadRight = tagLeft + tagWidth << 14;
                                        int quadBottom = tagY + tagHeight << 14;
                                        tagGraphics.drawTexture(tagTexture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, tagTexture.width << 14,
                                                tagTexture.height << 14, 16777215);
                                        GS60_Android_Main.game.graphics.clearClip();
                                    }
                                } else if (state == 1) {
                                    // The +1 tag fades in over 500 ms, with alpha 127 at 250 ms.
                                    int tagsTime = tagsStart;
                                    if (tagsTime != 0) {
                                        int tagHeight = stickerSize * 16537 / 58000;
                                        StickerManager tagStickers = GS60_Android_Main.game.stickers;
                                        int tagLeft = tagX - tagHeight;
                                        TiledTexture plusOneTag = tagStickers.plusOneTag;
                                        if (plusOneTag == null || !plusOneTag.loaded) {
                                            if (plusOneTag == null) {
                                                tagStickers.plusOneTag = new TiledTexture();
                                            }
                                            tagStickers.plusOneTag.load("/m2_+1_tag.png");
                                        }
                                        TiledTexture tag = tagStickers.plusOneTag;
                                        int tagWidth = tag.width * tagHeight / tag.height;
                                        int sinceTag = (int) SystemClock.uptimeMillis() - tagsTime;
                                        int tagAlpha = sinceTag < 500 ? sinceTag * 255 / 500 : 255;
                                        SpriteRenderer tagGraphics = GS60_Android_Main.game.graphics;
                                        tagGraphics.alpha = tagAlpha;
                                        TiledTexture tagTexture = tagStickers.plusOneTag;
                                        int quadLeft = tagLeft << 14;
                                        int quadTop = tagY << 14;
                                        int quadRight = tagLeft + tagWidth << 14;
                                        int quadBottom = tagY + tagHeight << 14;
                                        tagGraphics.drawTexture(tagTexture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, tagTexture.width << 14,
                                                tagTexture.height << 14, 16777215);
                                        GS60_Android_Main.game.graphics.alpha = 255;
                                    }
                                }
                            }
                        }
                    }
                    // The more button appears when stickers exist beyond the visible slots; it is
                    // 16.4% of layoutUnit wide in portrait or 17.4% in landscape, with the
                    // texture's aspect.
                    if (pass == 1 && total > shown) {
                        TiledTexture more = this.moreStickersButton;
                        if (more == null || !more.isLoaded()) {
                            if (this.moreStickersButton == null) {
                                this.moreStickersButton = new TiledTexture();
                            }
                            this.moreStickersButton.load("/m2__more_stickers_button.png");
                        }
                        int unit = layoutUnit;
                        GameState sizeGame = GS60_Android_Main.game;
                        int buttonWidth = unit * (sizeGame.screenWidth < sizeGame.screenHeight ? 164 : 174) / 1000;
                        int buttonHeight = this.moreStickersButton.getHeight() * buttonWidth / this.moreStickersButton.getWidth();
                        int baseX = stickerPanelX;
                        int placeUnit = layoutUnit;
                        GameState placeGame = GS60_Android_Main.game;
                        int placeScreenWidth = placeGame.screenWidth;
                        int placeScreenHeight = placeGame.screenHeight;
                        int buttonX = com.explorestack.protobuf.a_2.h(placeUnit, placeScreenWidth < placeScreenHeight ? 23 : 41, 1000, baseX);
                        int buttonY = com.explorestack.protobuf.a_2.h(placeUnit, placeScreenWidth < placeScreenHeight ? 56 : 74, 1000, stickerPanelY);
                        int buttonScale;
                        // During the reveal, the button bounces once per arrival for 300 ms at 20%
                        // of the sine value. Otherwise it breathes at 5%, and it stays still while
                        // the account overlay is open.
                        if (placeGame.account.openState == 0) {
                            int bounce;
                            if (this.stickerRevealActive) {
                                int bounceTime = moreButtonBounce;
                                bounce = bounceTime >= 0 && bounceTime < 300 ? GameState.sineTable((moreButtonBounce = bounceTime + placeGame.frameTime) * 8192 / 300) * 20 / 100 : 0;
                            } else {
                                bounce = GameState.sineTable(time * 1600 / 100) * 5 / 100;
                            }
                            // 13107 is about 0.8 of 16384, so the bounce adds 80% of its value to
                            // a unit scale.
                            buttonScale = (int) (bounce * 13107L >> 14) + 16384;
                        } else {
                            buttonScale = 16384;
                        }
                        GS60_Android_Main.game.graphics.pushTransform(buttonScale, buttonScale, buttonWidth / 2 + buttonX << 14, buttonHeight / 2 + buttonY << 14, 0);
                        // The tap area registers 17808, which onStep opens as the sticker detail.
                        GS60_Android_Main.game.addButtonArea(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 17808, 50, 0);
                        SpriteRenderer moreGraphics = GS60_Android_Main.game.graphics;
                        TiledTexture moreTexture = this.moreStickersButton;
                        int quadLeft = buttonX << 14;
                        int quadTop = buttonY << 14;
                        int quadRight = buttonX + buttonWidth << 14;
                        int quadBottom = buttonY + buttonHeight << 14;
                        moreGraphics.drawTexture(moreTexture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, moreTexture.getWidth() << 14, this.moreStickersButton.getHeight() << 14,
                                16777215);
                        GS60_Android_Main.game.graphics.popTransform();
                    }
                }
                // Tag animations start once the reveal has finished.
                if (!this.stickerRevealActive && tagsStart == 0) {
                    tagsStart = time;
                }
            } else {
                // With no stickers, the wrapped text sits near the top and the View Collection
                // button (55003) follows below it with a small spacing.
                game.font.setColor(0, 8346702);
                GameState textGame = GS60_Android_Main.game;
                int screenWidth = textGame.screenWidth;
                int screenHeight = textGame.screenHeight;
                int fontSize = (screenWidth < screenHeight ? stickerPanelWidth * 71 : stickerPanelHeight * 73) / 1000;
                int width = stickerPanelWidth;
                int textWidth = (screenWidth < screenHeight ? 85 : 75) * width / 100;
                int baseX = stickerPanelX;
                int textX = width / 2 + baseX;
                int baseY = stickerPanelY;
                int height = stickerPanelHeight;
                int textY = androidx.compose.ui.input.pointer.a_2.F(height, screenWidth < screenHeight ? 22 : 35, 107, baseY);
                int spacing = height * (screenWidth < screenHeight ? 1 : 5) / 107;
                int textHeight = textGame.drawWrappedText(true, "Keep playing to earn more stickers!", textX, textY, textWidth, screenHeight, 0, textGame.metrics.lineHeight >> 1, 1,
                        fontSize);
                TiledTexture collection = this.viewCollectionButton;
                if (collection == null || !collection.loaded) {
                    if (collection == null) {
                        this.viewCollectionButton = new TiledTexture();
                    }
                    this.viewCollectionButton.load("/m2__view_collection_button.png");
                }
                GameState buttonGame = GS60_Android_Main.game;
                int buttonScreenWidth = buttonGame.screenWidth;
                int buttonScreenHeight = buttonGame.screenHeight;
                int buttonWidth = (buttonScreenWidth < buttonScreenHeight ? stickerPanelWidth * 465 : stickerPanelHeight * 579) / 1000;
                int buttonHeight = (buttonScreenWidth < buttonScreenHeight ? stickerPanelWidth * 132 : stickerPanelHeight * 147) / 1000;
                int buttonX = MathUtil.Interpolator.offsetQuotient(stickerPanelWidth, buttonWidth, 2, stickerPanelX);
                buttonGame.font.setColor(0, 5054998);
                GameState drawGame = GS60_Android_Main.game;
                drawGame.drawTextButton("View Collection", 55003, 50, buttonX, textY + textHeight + spacing, buttonWidth, buttonHeight, buttonWidth * 85 / 100,
                        (drawGame.screenWidth < drawGame.screenHeight ? 55 : 60) * buttonHeight / 100, 0, true, true);
            }
        } else {
            // Offline or maintenance state: the message is followed by a blinking no-network icon
            // and a retry icon that sends 17805.
            game.font.setColor(0, 5315082);
            GameState textGame = GS60_Android_Main.game;
            int screenWidth = textGame.screenWidth;
            int screenHeight = textGame.screenHeight;
            int fontSize = (screenWidth < screenHeight ? stickerPanelWidth * 71 : stickerPanelHeight * 73) / 1000;
            int width = stickerPanelWidth;
            int textWidth = (screenWidth < screenHeight ? 75 : 85) * width / 100;
            int baseX = stickerPanelX;
            int textX = width / 2 + baseX;
            int baseY = stickerPanelY;
            int textY = androidx.compose.ui.input.pointer.a_2.F(stickerPanelHeight, screenWidth < screenHeight ? 57 : 65, 107, baseY);
            // Shrink the font until a sample word fits
            for (; GS60_Android_Main.game.textWidth("connection") * fontSize / GS60_Android_Main.game.fontHeight() > textWidth; fontSize = fontSize * 9 / 10) {}
            // The font shrinks by 10% per step until the word fits: if it measures 300 pixels at
            // size 60 against 250 available, it goes to 54 (270 pixels), then 48 (240 pixels).
            GameState checkGame;
            int enlarged;
            // In landscape during maintenance while online, the text gets 20% more width and is
            // scaled by 13926/16384, about 0.85, around its anchor.
            if (HttpRequest.networkState() != 0 && GS60_Android_Main.game.maintenanceMode && (checkGame = GS60_Android_Main.game).screenWidth > checkGame.screenHeight) {
                enlarged = 1;
            } else {
                enlarged = 0;
            }
            if (enlarged != 0) {
                textWidth += textWidth / 5;
                GS60_Android_Main.game.graphics.pushTransform(13926, 13926, textX << 14, textY << 14, 0);
            }
            GameState measureGame = GS60_Android_Main.game;
            String message = HttpRequest.networkState() != 0 && GS60_Android_Main.game.maintenanceMode ? "Stickers are unavailable due to server maintenance"
                    : "Network connection is required to collect stickers";
            GameState measureHeightGame = GS60_Android_Main.game;
            // The first call only measures the wrapped height, and the second draws the text
            // centered vertically on textY.
            int textHeight = measureGame.drawWrappedText(false, message, textX, textY, textWidth, measureHeightGame.screenHeight, 0, measureHeightGame.fontHeight() >> 1, 1, fontSize);
            GameState drawGame = GS60_Android_Main.game;
            String message2 = HttpRequest.networkState() != 0 && GS60_Android_Main.game.maintenanceMode ? "Stickers are unavailable due to server maintenance"
                    : "Network connection is required to collect stickers";
            int centeredY = textY - textHeight / 2;
            GameState drawHeightGame = GS60_Android_Main.game;
            drawGame.drawWrappedText(true, message2, textX, centeredY, textWidth, drawHeightGame.screenHeight, 0, drawHeightGame.fontHeight() >> 1, 1, fontSize);
            if (enlarged != 0) {
                GS60_Android_Main.game.graphics.popTransform();
            }
            // The icon blinks over a 1500 ms cycle: it rises during the first 750 ms, then falls
            // from 255 to 92. At 1125 ms the alpha is 255 - 375*163/750 = 174. During a retry load
            // it holds at 128.
            int blink = (time - this.startTime) % 1500;
            int iconAlpha = blink < 750 ? androidx.compose.ui.input.pointer.a_2.F(blink, 163, 750, 92)
                    : 255 - (blink - 750) * 163 / 750;
            if (GS60_Android_Main.game.stickers.loading && stickersRetrying) {
                iconAlpha = 128;
            }
            TiledTexture icon = this.noNetIcon;
            if (icon == null || !icon.isLoaded()) {
                if (this.noNetIcon == null) {
                    this.noNetIcon = new TiledTexture();
                }
                this.noNetIcon.load("/m2_large_nonet_icon.png");
            }
            GameState iconSizeGame = GS60_Android_Main.game;
            int iconWidth = (iconSizeGame.screenWidth < iconSizeGame.screenHeight ? stickerPanelWidth * 115 : stickerPanelHeight * 202) / 1000;
            int iconHeight = this.noNetIcon.getHeight() * iconWidth / this.noNetIcon.getWidth();
            GameState iconGame = GS60_Android_Main.game;
            int iconScreenWidth = iconGame.screenWidth;
            int iconScreenHeight = iconGame.screenHeight;
            int panelSpan = stickerPanelWidth;
            int iconOffsetX = iconScreenWidth < iconScreenHeight ? panelSpan * 52 / 1115 : (panelSpan - iconWidth) / 2;
            int iconOffsetY = iconScreenWidth < iconScreenHeight ? stickerPanelWidth * 58 / 1115 : stickerPanelHeight * 275 / 859;
            int iconX = stickerPanelX + iconOffsetX;
            int iconY = stickerPanelY + iconOffsetY;
            SpriteRenderer iconGraphics = iconGame.graphics;
            iconGraphics.alpha = iconAlpha;
            TiledTexture iconTexture = this.noNetIcon;
            int quadLeft = iconX << 14;
            int quadTop = iconY << 14;
            int quadRight = iconX + iconWidth << 14;
            int quadBottom = iconY + iconHeight << 14;
            iconGraphics.drawTexture(iconTexture, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom, 0, 0, iconTexture.getWidth() << 14, this.noNetIcon.getHeight() << 14, 5577226);
            GameState retryGame = GS60_Android_Main.game;
            retryGame.graphics.alpha = 255;
            int retryScreenWidth = retryGame.screenWidth;
            int retryScreenHeight = retryGame.screenHeight;
            // The retry icon sits near the top-right corner like the loading icon, spinning while
            // stickersRetrying is set.
            int retryRight = retryScreenWidth < retryScreenHeight ? stickerPanelWidth * 37 / 1115 : stickerPanelHeight * 41 / 859;
            int retryTop = retryScreenWidth < retryScreenHeight ? stickerPanelWidth * 33 / 1115 : stickerPanelHeight * 47 / 859;
            int retrySize = (retryScreenWidth < retryScreenHeight ? stickerPanelWidth * 109 : stickerPanelHeight * 130) / 1000;
            int retryX = MathUtil.Interpolator.netSum(stickerPanelX, stickerPanelWidth, retrySize, retryRight);
            int retryY = stickerPanelY + retryTop;
            drawLoadingIcon(retryX, retryY, retrySize, retrySize, stickersRetrying);
            SpriteRenderer touchGraphics = GS60_Android_Main.game.graphics;
            int halfRetry = retrySize / 2;
            int areaWidth;
            // The touch area is twice the icon size and shifted up and left by half the icon, so
            // it is centered on the icon.
            int areaHeight = areaWidth = retrySize * 2;
            touchGraphics.addTouchArea(retryX - halfRetry, retryY - halfRetry, areaWidth, areaHeight, 17805, 24);
        }
        // game.maxFps is lowered to at most 16 after the sticker textures are flushed.
        GS60_Android_Main.game.stickers.flushTextures();
        GameState fpsGame = GS60_Android_Main.game;
        if (16 < fpsGame.maxFps) {
            fpsGame.maxFps = 16;
        }
    }

    /**
     * Draws the team column (canvas x 0 to 330): the team name, rank and points, the waving flag
     * and the team See More button. It also starts pulseStart 6000 ms into the intro, which begins
     * the button pulse cycle for the whole screen.
     */
    public final void drawTeamPanel() {
        StringBuffer buffer = new StringBuffer(32767);
        GameState game = GS60_Android_Main.game;
        int state = game.onlineState;
        int pulse = 0;
        int command;
        if (state == 2) {
            command = 70004;
        } else {
            command = 0;
        }
        // The column sends 70004 only while online; otherwise it registers 0.
        game.graphics.addTouchArea(0, 0, 330, 840, command, 280);
        int elapsed;
        if (introStart == -1) {
            elapsed = 0;
        } else {
            elapsed = (int) SystemClock.uptimeMillis() - introStart;
        }
        // pulseStart is stamped only once, when at least 6000 ms of intro have passed while
        // online.
        if (pulseStart == 0 && elapsed >= 6000 && GS60_Android_Main.game.onlineState == 2) {
            pulseStart = (int) SystemClock.uptimeMillis();
        }
        GameState teamGame = GS60_Android_Main.game;
        LeaderboardScreen leaderboard = teamGame.achievements;
        JSONObject teams = leaderboard.teamData;
        int wideBeats = 5;
        // Team text appears only with team data and a nonzero curState. curState indexes TeamNames
        // directly and teamScores at curState - 1.
        if (teams != null && teamGame.curState != 0) {
            int nameY = loggedIn ? 244 : 287;
            teamGame.font.setColor(0, leaderboard.getInterpolatedStat(0, 5, true));
            buffer.setLength(0);
            buffer.append((String) ((JSONArray) GS60_Android_Main.game.achievements.teamData.opt("TeamNames")).opt(GS60_Android_Main.game.curState));
            GS60_Android_Main.game.drawText(buffer.toString(), 40, nameY, 245, 59, 1);
            int rankY = loggedIn ? 330 : 371;
            buffer.setLength(0);
            buffer.append("Rank #");
            // The rank comes from teamRanks[1].
            buffer.append(GS60_Android_Main.game.achievements.teamRanks[1]);
            GS60_Android_Main.game.drawText(buffer.toString(), 40, rankY, 245, 59, 1);
            int pointsY = loggedIn ? 547 : 578;
            GameState colorGame = GS60_Android_Main.game;
            colorGame.font.setColor(0, colorGame.achievements.getInterpolatedStat(0, 0, true));
            buffer.setLength(0);
            GameState pointsGame = GS60_Android_Main.game;
            int teamPoints;
            if (pointsGame.onlineState == 2) {
                // Online, lastScore is first removed from the team total and clamped at 0, then
                // added back by the end of the first 1666 ms. With 5000 points and a score of 300,
                // it shows 4700 at the start and 5000 at 1666 ms. Offline, the display ends at the
                // total plus lastScore.
                teamPoints = pointsGame.achievements.teamScores[1][pointsGame.curState - 1] - pointsGame.lastScore;
            } else {
                teamPoints = pointsGame.achievements.teamScores[1][pointsGame.curState - 1];
            }
            if (teamPoints < 0) {
                teamPoints = 0;
            }
            // Count the player's contribution up over the first 1666 ms
            if (elapsed > 0) {
                if (elapsed >= 1666) {
                    teamPoints += pointsGame.lastScore;
                } else {
                    teamPoints = androidx.compose.ui.input.pointer.a_2.F(elapsed, pointsGame.lastScore, 1666, teamPoints);
                }
            }
            LeaderboardScreen.appendScore(buffer, teamPoints);
            GS60_Android_Main.game.drawText(buffer.toString(), 47, pointsY, 233, 71, 1);
        }
        // Once the pulses run, elapsed becomes the pulse clock. The flag waves only while that
        // value is at most 5000.
        if (pulseStart != 0) {
            elapsed = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
        }
        GameState flagGame = GS60_Android_Main.game;
        int flag = flagGame.achievements.loadTeamMenuIcon(flagGame.curState);
        int flagY = loggedIn ? 39 : 54;
        LeaderboardScreen strokeBoard = GS60_Android_Main.game.achievements;
        TiledTexture flagStroke = strokeBoard.flagStrokeImage;
        if (flagStroke == null || !flagStroke.loaded) {
            if (flagStroke == null) {
                strokeBoard.flagStrokeImage = new TiledTexture();
            }
            strokeBoard.flagStrokeImage.load("/menu__flag_stroke_color.png");
        }
        LeaderboardScreen flagBoard = GS60_Android_Main.game.achievements;
        // The flag's position and size are in 14-bit units: 1359872, 2605056 and 1703936 are 83,
        // 159 and 104 shifted left by 14.
        GameState.drawFlag(flagBoard.flagImages[flag], flagBoard.flagStrokeImage, 1359872, flagY << 14, 2605056, 1703936, flagBoard.getInterpolatedStat(0, 42, true), 65, elapsed <= 5000 ? elapsed : 0,
                3500);
        GS60_Android_Main.game.font.setColor(0, 5251842);
        if (pulseStart != 0) {
            pulse = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
        }
        int buttonScale;
        // The team button pulses at beats 0 and N, opening each wave.
        if (pulse > 0) {
            boolean wide = loggedIn;
            int slowPeriod = 700;
            int beat = pulse / (wide ? 600 : 700);
            if (beat == 0 || beat == (!wide ? 4 : wideBeats)) {
                int phase = pulse % (wide ? 600 : 700);
                int period = wide ? 600 : slowPeriod;
                buttonScale = GameState.scaleFactor(phase, period, 1638);
            } else {
                buttonScale = 16384;
            }
        } else {
            buttonScale = 16384;
        }
        int pressed = GS60_Android_Main.game.drawTextButton("See More", command, 50, 22, 724, 283, 102, 212, 61, 0, false, true);
        GameState pressGame = GS60_Android_Main.game;
        int pressedScale = (int) ((long) buttonScale
                * ((((int) ((long) (pressGame.pressAnim.pressTime * 6 / 60 << 14) * pressed >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
        // 2670592 is 163 << 14, the center x of the 283-wide button at x 22; the y pivot matches
        // the other See More buttons.
        pressGame.graphics.pushTransform(pressedScale, pressedScale, 2670592, 12697600, 0);
        GS60_Android_Main.game.drawTextButton("See More", command, 50, 22, 724, 283, 102, 212, 61, 0, true, true);
        GS60_Android_Main.game.graphics.popTransform();
    }

    /**
     * Releases every texture this screen loads, null-checking each one. It also releases the
     * sticker manager's progress and +1 tags and the achievements resources, because drawStickers
     * and drawTeamPanel load those. The draw code reloads any texture whose loaded flag is false
     * afterwards.
     */
    public final void releaseTextures() {
        TiledTexture pattern = wallpaper;
        if (pattern != null) {
            pattern.release();
        }
        TiledTexture allTime = this.allTimeStamp;
        if (allTime != null) {
            allTime.release();
        }
        TiledTexture daily = this.dailyStamp;
        if (daily != null) {
            daily.release();
        }
        TiledTexture monthly = monthlyStamp;
        if (monthly != null) {
            monthly.release();
        }
        TiledTexture weekly = weeklyStamp;
        if (weekly != null) {
            weekly.release();
        }
        TiledTexture fill = frameFill;
        if (fill != null) {
            fill.release();
        }
        TiledTexture stroke = frameStroke;
        if (stroke != null) {
            stroke.release();
        }
        TiledTexture guest = this.frameLeaderboardGuest;
        if (guest != null) {
            guest.release();
        }
        TiledTexture member = this.frameLeaderboard;
        if (member != null) {
            member.release();
        }
        TiledTexture banner = headerBanner;
        if (banner != null) {
            banner.release();
        }
        TiledTexture boardHeader = leaderboardHeader;
        if (boardHeader != null) {
            boardHeader.release();
        }
        TiledTexture stickerHeader = achievementsHeader;
        if (stickerHeader != null) {
            stickerHeader.release();
        }
        TiledTexture box1 = stickerBox1;
        if (box1 != null) {
            box1.release();
        }
        TiledTexture box2 = stickerBox2;
        if (box2 != null) {
            box2.release();
        }
        TiledTexture progressTag = GS60_Android_Main.game.stickers.progressTag;
        if (progressTag != null) {
            progressTag.release();
        }
        TiledTexture plusOneTag = GS60_Android_Main.game.stickers.plusOneTag;
        if (plusOneTag != null) {
            plusOneTag.release();
        }
        TiledTexture more = this.moreStickersButton;
        if (more != null) {
            more.release();
        }
        TiledTexture noNet = this.noNetIcon;
        if (noNet != null) {
            noNet.release();
        }
        TiledTexture loading = this.loadingIcon;
        if (loading != null) {
            loading.release();
        }
        TiledTexture collection = this.viewCollectionButton;
        if (collection != null) {
            collection.release();
        }
        GS60_Android_Main.game.achievements.releaseResources();
    }

    /**
     * Computes the panel, board, sticker panel and two button rectangles from the screen size, top
     * bar and aspect, and moves the MREC view to the board's center when that position changes. It
     * is called from onAction and on every onStop frame, so its results follow rotation.
     */
    public final void updateLayout() {
        showStickers = false;
        GameState game = GS60_Android_Main.game;
        int screenHeight = game.screenHeight;
        AdManager adManager = game.ads;
        boolean bannerShown = adManager.bannerVisible;
        // The sticker grid is shown only when stickers are enabled and showWinStreak is set.
        if (stickersEnabled && showWinStreak) {
            showStickers = true;
        }
        int topInset = game.topInset;
        int barHeight = game.barHeight;
        int top = com.explorestack.protobuf.a_2.h(barHeight, 8, 96, topInset + barHeight);
        int available = screenHeight - top;
        int screenWidth = game.screenWidth;
        // aspect is the long side over the short side in 14-bit. 27852 is about 1.70 and 22937
        // about 1.40; a 1080 by 1920 screen gives (1920 << 14) / 1080 = 29127.
        int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        int wideFit = 95;
        // Landscape screens squarer than about 1.70 use 95% of the available height, and the
        // others use all of it.
        int usable = available * (aspect < 27852 && screenWidth > screenHeight ? 95 : 100) / 100;
        if (screenWidth < screenHeight) {
            // Portrait width is 80% of the screen up to aspect 1.40 and 94% beyond, with height
            // 1.578 times width, capped at 86% or 95% of the usable height. On 1080 by 1920 with
            // top 200, the width is 1015 and the height 1601, under the 1634 cap.
            int width = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 80 : 94) * screenWidth / 100;
            panelWidth = width;
            int height = width * 1578 / 1000;
            panelHeight = height;
            int maxHeight = usable * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 86 : wideFit) / 100;
            if (height > maxHeight) {
                panelWidth = width * maxHeight / height;
                panelHeight = maxHeight;
            }
            // In portrait layoutUnit is the panel width, and the board has that width with 85.4%
            // of it as height: 1015 gives 866, placed 50.4% of the unit below panelY.
            int unit = panelWidth;
            int x = (screenWidth - unit) / 2;
            panelX = x;
            int y = (top + screenHeight - panelHeight) / 2;
            panelY = y;
            layoutUnit = unit;
            boardWidth = unit;
            int boardH = unit * 854 / 1000;
            boardHeight = boardH;
            boardX = x;
            int boardTop = androidx.compose.ui.input.pointer.a_2.F(unit, 504, 1000, y);
            boardY = boardTop;
            stickerPanelWidth = unit;
            stickerPanelHeight = unit * 415 / 1000;
            stickerPanelX = x;
            stickerPanelY = androidx.compose.ui.input.pointer.a_2.F(unit, 28, 1000, y);
            // New Game is 52% by 16.4% of the unit, right-aligned 7.7% in from the panel edge;
            // Score is 30.9% wide at the same inset on the left. At unit 1015 these are 527 by 166
            // at x 442 and 313 wide at x 110, with panelX 32.
            int newGameW = newGameWidth = unit * 520 / 1000;
            int buttonHeight = unit * 164 / 1000;
            newGameHeight = buttonHeight;
            int sideMargin = unit * 77 / 1000;
            newGameX = x + unit - newGameW - sideMargin;
            // When the space below the button is under 10.5% of the unit, the button is centered
            // between the board bottom and the screen bottom instead.
            if (screenHeight - (newGameY = androidx.compose.ui.input.pointer.a_2.F(unit, 55, 1000, boardTop + boardH)) - buttonHeight < unit * 105 / 1000) {
                newGameY = (screenHeight + boardTop + boardH - buttonHeight) / 2;
            }
            scoreWidth = unit * 309 / 1000;
            scoreHeight = buttonHeight;
            scoreX = sideMargin + x;
            scoreY = newGameY;
        } else {
            // Landscape starts at 97% of the width with height width*1000/2120. If 1.169 times
            // that exceeds the usable height, the height drops to 90% of usable and the width to
            // 1.995 times the height. On 2400 by 1080 with top 120, the height becomes 864, the
            // width 1723 and panelX 338.
            int width = screenWidth * 97 / 100;
            panelWidth = width;
            int frameHeight = (panelHeight = width * 1000 / 2120) * 1169 / 1000;
            int roomy;
            if (frameHeight > usable) {
                int height = usable * 90 / 100;
                panelHeight = height;
                panelX = (screenWidth - (panelWidth = height * 1995 / 1000)) / 2;
                panelY = MathUtil.Interpolator.offsetQuotient(usable, height, 2, top);
                roomy = 0;
            } else {
                panelX = (screenWidth - width) / 2;
                panelY = MathUtil.Interpolator.offsetQuotient(usable, frameHeight, 3, top);
                roomy = 1;
            }
            // In landscape layoutUnit is the panel height. The board is 1.166 units wide and one
            // unit tall, 1007 by 864 in the example, with the sticker panel to its right.
            int unit = panelHeight;
            layoutUnit = unit;
            int boardW = unit * 1166 / 1000;
            boardWidth = boardW;
            boardHeight = unit;
            int x = panelX;
            boardX = x;
            int boardTop = androidx.compose.ui.input.pointer.a_2.F(unit, 26, 1000, panelY);
            boardY = boardTop;
            // The roomy layout gives the sticker panel 92.2% of the unit and centers the buttons
            // around the panel middle. The fitted layout uses 78.8% by 83.8% (680 by 724 at unit
            // 864) and lines the buttons up under the sticker panel.
            if (roomy != 0) {
                stickerPanelWidth = unit * 922 / 1000;
                stickerPanelHeight = unit;
                stickerPanelX = androidx.compose.ui.input.pointer.a_2.F(unit, 32, 1000, boardW + x);
                stickerPanelY = boardTop;
                int newGameW = newGameWidth = unit * 609 / 1000;
                int buttonHeight = unit * 169 / 1000;
                newGameHeight = buttonHeight;
                int centerX = panelWidth / 2 + x;
                int offset = unit * 534 / 1000;
                newGameX = offset + centerX - newGameW;
                int gap = unit * 63 / 1000;
                // When the buttons would leave less than one gap below them, they are centered in
                // the space between the panel bottom and the screen bottom.
                if (screenHeight - (newGameY = boardTop + unit + gap) - buttonHeight < gap) {
                    newGameY = (screenHeight + boardTop + unit - buttonHeight) / 2;
                }
                scoreWidth = unit * 370 / 1000;
                scoreHeight = buttonHeight;
                scoreX = centerX - offset;
                scoreY = newGameY;
            } else {
                int stickerW = stickerPanelWidth = unit * 788 / 1000;
                int stickerH = unit * 838 / 1000;
                stickerPanelHeight = stickerH;
                int stickerX = androidx.compose.ui.input.pointer.a_2.F(unit, 41, 1000, x + boardW);
                stickerPanelX = stickerX;
                stickerPanelY = boardTop;
                int newGameW = newGameWidth = unit * 482 / 1000;
                int buttonHeight = unit * 151 / 1000;
                newGameHeight = buttonHeight;
                newGameX = stickerW + stickerX - newGameW;
                int gap = unit * 15 / 1000;
                if (screenHeight - (newGameY = boardTop + stickerH + gap) - buttonHeight < gap) {
                    newGameY = (screenHeight + boardTop + stickerH - buttonHeight) / 2;
                }
                scoreWidth = unit * 294 / 1000;
                scoreHeight = buttonHeight;
                scoreX = stickerX;
                scoreY = newGameY;
            }
        }
        // A moved or resized panel marks the sticker detail layout dirty.
        int previousX = lastPanelX;
        int currentX = panelX;
        if (previousX != currentX || lastPanelWidth != panelWidth) {
            game.stickers.layoutDirty = true;
        }
        lastPanelX = currentX;
        lastPanelWidth = panelWidth;
        adview.Slot widthHolder = adManager.crossPromoSlot;
        int mrecWidth;
        // The MREC size comes from the AppLovin MaxAdFormat.MREC dp size converted to pixels.
        // Without an ad slot both sizes are 0.
        if (widthHolder != null) {
            int width = MaxAdFormat.MREC.getSize().getWidth();
            mrecWidth = AppLovinSdkUtils.dpToPx(GS60_Android_Main.instance, width);
        } else {
            mrecWidth = 0;
        }
        adview.Slot heightHolder = GS60_Android_Main.game.ads.crossPromoSlot;
        int mrecHeight;
        if (heightHolder != null) {
            int height = MaxAdFormat.MREC.getSize().getHeight();
            mrecHeight = AppLovinSdkUtils.dpToPx(GS60_Android_Main.instance, height);
        } else {
            mrecHeight = 0;
        }
        int mrecX = MathUtil.Interpolator.offsetQuotient(boardWidth, mrecWidth, 2, boardX);
        int mrecY = MathUtil.Interpolator.offsetQuotient(boardHeight, mrecHeight, 2, boardY);
        adview.Slot holder = GS60_Android_Main.game.ads.crossPromoSlot;
        if (holder != null) {
            MrecAdController view = (MrecAdController) holder.value;
            if (view != null) {
                try {
                    // Center the MREC ad inside the leaderboard panel
                    if (view.left != mrecX || view.top != mrecY) {
                        // The view position is updated only on change, and the move is posted to
                        // the Android UI thread because this runs during drawing. An exception is
                        // logged instead of ending the frame.
                        view.left = mrecX;
                        view.top = mrecY;
                        GS60_Android_Main.instance.runOnUiThread(new MrecViewTask(view, 2));
                    }
                } catch (Exception e) {
                    GS60_Android_Application.logException(e);
                }
            }
        }
    }
}
