/*
 * Draws and drives a framed settings and help screen whose page is chosen by the integer state3: 0
 * is the settings toggles and action buttons, 2 the about text, 3 the FAQ launcher, 4 the About
 * and Contact Support menu, 5 a grid of rules topics, 6 one rules page, 7 the leaderboard help
 * text, and 8 the account-deletion dialogs picked by dialogCode. onAction prepares each visit
 * (textures, about text, starting page), onStop draws one frame, onStep reacts to key codes, and
 * onResult routes touches to the overlays, the scroller or the tutorial. Each frame onStop first
 * sizes and places the panel from the screen metrics, then drawBackground derives the inner boxes
 * that the page drawing and drawDecorations read, so that order must hold. Buttons pass to
 * drawImage the same key codes that onStep handles, and all shared game state is reached through
 * GS60_Android_Main.game. onProgress releases the screen's textures, and draw code reloads any
 * texture it finds null or not loaded.
 */
package app.game;

import android.content.pm.PackageManager;
import android.os.SystemClock;

import ads.runner.MixedEventHandler;
import app.dispatch.UiTasks;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.ump.ConsentInformation;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import app.game.MathUtil.Interpolator;

/**
 * Layout fields (the panel, content and inner rectangles, and baseSize) are recomputed by onStop
 * and drawBackground on every frame. Page fields such as state3, dialogCode, rulesPage and
 * tabSelected persist between frames until a key or onAction changes them.
 */
public final class MainMenuScreen2 extends InactiveAdBase {
    /**
     * Each TiledTexture field starts null. Draw code creates it on first need and loads it when it
     * is null or its loaded flag is false, loadImages2 loads the menu set on every onAction, and
     * releaseImages releases all of them.
     */
    public TiledTexture greenThirdBtn;
    public TiledTexture helpBtn;
    /**
     * Page titles indexed by state3, filled in onAction. Slot 6 is never assigned, because pages 5
     * and 6 take their titles from labels[5] and the string table instead of labels[state3].
     */
    public String[] menuLabels = new String[9];
    /**
     * Rebuilt on every onAction, with the user id and build number appended only when userId is
     * positive, and shown by drawScrollingText when state3 is 2.
     */
    public String aboutText;
    /**
     * Milliseconds since the previous onStop, forced to 200 when the gap is negative or above 200,
     * so it stays in 0..200; drawScrollingText advances the scroller by this amount.
     */
    public int frameDelta;
    public int lastFrameTime;
    /**
     * Uptime in milliseconds of the last accepted store tap, where 0 means none yet. Keys 1064 and
     * 1065 share it, so one five-second throttle covers both the purchase and the restore button.
     */
    public int lastStoreQueryTime;
    /**
     * Index 0..3 set by keys 1031..1034 and reset to 0 when onAction opens the settings page.
     * Value 1 sends touches to the tutorial in onResult and blocks them while launchPending is
     * set.
     */
    public int tabSelected;
    /**
     * Only honoured when back is pressed on page 4: it sends the user to returnScreen instead of
     * page 0, and it is cleared on that use unless the leaderboard is returned to with this screen
     * as its parent.
     */
    public boolean returnPending;
    /**
     * Rules topic shown on page 6. The title comes from string rulesPage + 6 and the body from
     * string rulesPage + 23; key 18007 sets it to 1 and key 18100 + n sets it to n, for n from 0
     * to 16.
     */
    public int rulesPage;
    /**
     * Index 0..15 chosen through keys 5001..5016 in onError and reset to 1 by onAction. Key 1035
     * launches with action choiceIndex + 401, so index 1 dispatches 402.
     */
    public int choiceIndex;
    /**
     * When non-zero, onAction(1) copies it into state3 and then zeroes it, so a saved page is
     * restored only once.
     */
    public int savedState;
    /**
     * When set, back from page 6 calls gameScreen.leaveGame(true) and switches to the game screen
     * instead of page 0; the flag is cleared on that use.
     */
    public boolean returnToGame;
    /**
     * Sixteen strings read from string table entries 916..931 on every onAction, index i holding
     * entry 916 + i.
     */
    public String[] menuTexts = new String[16];
    /**
     * When 1, the settings page adds a Handedness row (key 1059) and onAction sets
     * settingsRowCount to 6 instead of 5.
     */
    public int handednessOption;
    /**
     * Number of toggle rows drawSettings draws. It must match the drawToggle calls there, because
     * the row spacing divides the free height by rows - 1.
     */
    public int settingsRowCount;
    /**
     * Back destination when back is pressed on page 0, falling back to the main menu when null.
     * onAction copies it from returnScreen.
     */
    public InactiveAdBase currentScreen;
    /**
     * Screen that opened this one. onAction copies it into currentScreen, and back on page 4 uses
     * it while returnPending is set.
     */
    public InactiveAdBase returnScreen;
    public TiledTexture settingsPattern;
    public TiledTexture pregameFrame;
    public TiledTexture pregameBorder;
    public TiledTexture toggleBtn;
    public TiledTexture actionBtn;
    public TiledTexture faqBtn;
    public TiledTexture outerFrameFill;
    public TiledTexture outerFrameStroke;
    public TiledTexture decor21;
    public TiledTexture decor22;
    public TiledTexture decor23;
    public TiledTexture decor24;
    /**
     * Set whenever the visible content changes (tab switch, About page, width change, new choice).
     * drawScrollingText treats it as a request to reset the scroller and clears it once it has
     * done so.
     */
    public boolean needsRedraw;
    public TiledTexture decor13;
    /**
     * Set when the screen width changes between frames. drawScrollingText then restores the
     * previous relative scroll position from scrollFraction instead of starting at the top, and
     * clears the flag.
     */
    public boolean sizeChanged;
    public TiledTexture decor14;
    /**
     * Touch-driven scroller for the long text pages. onResult feeds it touches, drawScrollingText
     * configures and advances it, and a tab change resets its position, state and scaleX.
     */
    public PanController scrollBar = new PanController();
    public TiledTexture deleteBlueBtn;
    /**
     * Set when a deletion or cancellation request is started (keys 18206 and 18207). onStep
     * ignores every key while it is set, and only onAction clears it.
     */
    public boolean busy;
    public TiledTexture deleteRedBtn;
    /**
     * Set when key 1035 arrives while the current board is unfinished, instead of dispatching the
     * launch. onResult drops tutorial touches on tab 1 while it is set, and onAction clears it.
     */
    public boolean launchPending;
    public TiledTexture deleteDivider;
    /**
     * Scroll position as a 14-bit fraction of the scrollable range, where 8192 is halfway. It lets
     * a resize keep the same relative position, and it is zeroed whenever a new rules page or
     * no-overflow text is shown.
     */
    public int scrollFraction;
    /**
     * Reference size for the inner boxes and decorations. Pages 6 and 7 set it while sizing the
     * panel, and onStop then rederives it from the final panelWidth; page 0 uses panelWidth
     * directly.
     */
    public int baseSize;
    public TiledTexture menuActionBtn;
    /**
     * Screen position of the panel's top-left corner, together with contentY. onStop centres it
     * every frame and all page drawing adds its offsets to these two values.
     */
    public int contentX;
    public TiledTexture mainFrame;
    public int contentY;
    public TiledTexture selectedTabBtn;
    /**
     * Panel size in pixels, together with panelHeight, chosen per page and orientation in onStop
     * and then shrunk to fit the height or grown into free landscape width.
     */
    public int panelWidth;
    public TiledTexture tabBtn;
    public int panelHeight;
    public TiledTexture toggleBg;
    /**
     * Offsets of the inner box from the panel corner, together with innerY, innerWidth and
     * innerHeight. drawBackground recomputes them per page, and the page drawing, the decorations
     * and the scroller bounds read them afterwards.
     */
    public int innerX;
    public TiledTexture toggleSlider;
    public int innerY;
    public TiledTexture toggleDirection;
    public int innerWidth;
    public TiledTexture innerTitleFrame;
    public int innerHeight;
    public TiledTexture innerNoTitleFrame;
    /**
     * Offset of the settings page's second box, which holds the action buttons, together with
     * rightColumnY, rightWidth and rightHeight. Only page 0 computes them, while the landscape
     * title placement also reads rightColumnX.
     */
    public int rightColumnX;
    public TiledTexture popupFrame;
    public int rightColumnY;
    public TiledTexture[] tabFrames = new TiledTexture[4];
    public int rightWidth;
    public TiledTexture[] previewImages = new TiledTexture[16];
    public int rightHeight;
    public TiledTexture selectionBtnLit;
    /**
     * Copy of the game's screen width taken each onStop and used to centre the panel horizontally.
     */
    public int screenWidth;
    public TiledTexture selectionBtn;
    /**
     * Width seen on the previous frame. A difference flags sizeChanged and needsRedraw.
     */
    public int lastWidth;
    public TiledTexture unlockBtn;
    /**
     * Current page: 0 settings, 2 about text, 3 FAQ, 4 About and Contact Support menu, 5 rules
     * grid, 6 rules page, 7 leaderboard help, 8 deletion dialogs. Back usually returns pages 2 and
     * 3 to 4 and the others to 0.
     */
    public int state3;
    public TiledTexture thirdBtn;
    /**
     * Dialog drawn on page 8: 801 delete warning, 802 delete confirmation, 803 request sent, 804
     * generic failure, 805 network required, 806 cancel-deletion confirmation, 807 deletion
     * cancelled.
     */
    public int dialogCode;
    /** Set by GameHud when this screen is opened from the game's pause menu. */
    public boolean openedFromGame;

    /**
     * Releases every texture of this screen for any reason except 3, which leaves them loaded.
     */
    @Override
    public final void onProgress(int reason) {
        if (reason == 3) {
            return;
        }
        releaseImages();
    }

    /**
     * Maps keys 5001..5016 to choiceIndex 0..15; for example, 5003 gives 2. The select sound and
     * redraw happen only when the index actually changes, so repeating the same key stays silent,
     * and keys outside the range are ignored.
     */
    @Override
    public final void onError(int keyCode) {
        if (keyCode >= 5001 && keyCode <= 5016) {
            int index = keyCode - 5001;
            if (choiceIndex != index) {
                needsRedraw = true;
                GameState game = GS60_Android_Main.game;
                game.sounds.play(game.selectSound, 1);
            }
            choiceIndex = index;
        }
    }

    /**
     * Handles one key code. Input blocking, a pending deletion request and a visible event panel
     * each stop handling early. Back keys get their own branch at the end, and every other code
     * maps to a page change, a setting toggle, a store or account action, or a hand-off to the
     * account overlay.
     */
    @Override
    public final void onStep(int key) {
        GameState game = GS60_Android_Main.game;
        // While the game blocks input, no key reaches this screen, including back.
        if (game.inputBlocked) {
            return;
        }
        // A deletion or cancellation request is still pending; keys stay ignored until onAction
        // clears busy.
        if (busy) {
            return;
        }
        // While the event-queue panel is showing, it receives the key instead of this screen.
        if (game.eventQueue2.isShowing()) {
            if (GS60_Android_Main.game.eventQueue2.isShowing()) {
                GS60_Android_Main.game.eventQueue2.forwardKey(key);
            }
            return;
        }
        // Key 18000 always counts as back, and key 2 counts as back only while the account overlay
        // mode is 0; both go to the final else. Every other key goes through the chain below.
        if (key != 18000 && (key != 2 || GS60_Android_Main.game.account.mode != 0)) {
            // Key 18006 opens page 4, the About and Contact Support menu.
            if (key == 18006) {
                this.state3 = 4;
            } else if (key == 18009) {
                this.state3 = 8;
                if (HttpRequest.networkState() != 0 && !GS60_Android_Main.game.running) {
                    if (GS60_Android_Main.game.deletionRequested == 0) {
                        dialogCode = 801;
                    } else {
                        dialogCode = 806;
                    }
                } else {
                    dialogCode = 805;
                }
            } else if (key == 18202) {
                this.state3 = 8;
                dialogCode = 802;
            } else if (key == 18207) {
                busy = true;
                StringBuffer buffer = new StringBuffer(32767);
                buffer.setLength(0);
                buffer.append(GS60_Android_Main.game.getConfigString("PROJ_PURGE_ACCOUNT", ""));
                String url = buffer.toString();
                buffer.setLength(0);
                // Form-encoded body: product, the numeric userId, pid 23001 and the action; the
                // delete branch below differs only in action=delete.
                String body = buffer.append("product=").append("SOL5_SPDR2").append("&userId=")
                        .append(GS60_Android_Main.game.userId).append("&pid=").append(23001).append("&action=cancel")
                        .toString();
                AsyncRequest request = new AsyncRequest();
                request.open(2, url);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setHeader("Content-Language", "en-US");
                request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                request.setHeader("Connection", "close");
                request.setData(body);
                // The request is started with 32 here and 31 in the delete branch, the only other
                // difference between the two requests.
                request.startGetFile(32, 0, null);
            } else if (key == 18206) {
                busy = true;
                StringBuffer buffer = new StringBuffer(32767);
                buffer.setLength(0);
                buffer.append(GS60_Android_Main.game.getConfigString("PROJ_PURGE_ACCOUNT", ""));
                String url = buffer.toString();
                buffer.setLength(0);
                String body = buffer.append("product=").append("SOL5_SPDR2").append("&userId=")
                        .append(GS60_Android_Main.game.userId).append("&pid=").append(23001).append("&action=delete")
                        .toString();
                AsyncRequest request = new AsyncRequest();
                request.open(2, url);
                request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                request.setHeader("Content-Language", "en-US");
                request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                request.setHeader("Connection", "close");
                request.setData(body);
                request.startGetFile(31, 0, null);
            } else if (key == 18010) {
                GS60_Android_Main.instance.runOnUiThread(new UiTasks(2));
            } else if (key == 18007) {
                this.state3 = 6;
                rulesPage = 1;
                scrollFraction = 0;
            } else if (key == 18001) {
                this.state3 = 2;
                this.needsRedraw = true;
            } else if (key == 18002) {
                this.state3 = 3;
            } else if (key == 18003) {
                GS60_Android_Main.game.getClass();
                GameState.showHelpshiftConversation(0);
            } else if (key >= 18100 && key < 18117) {
                this.state3 = 6;
                rulesPage = key - 18100;
                scrollFraction = 0;
            } else if (key == 1056) {
                GameState settings = GS60_Android_Main.game;
                boolean enabled = settings.musicEnabled ^= true;
                settings.sounds.musicOn = enabled;
                settings.saveSettings();
            } else if (key == 1057) {
                GameState settings = GS60_Android_Main.game;
                boolean enabled = settings.soundEnabled ^= true;
                settings.sounds.soundEnabled = enabled;
                settings.saveSettings();
            } else if (key == 1058) {
                // Key 1058 calls checkVibrator only on screens whose long-to-short ratio exceeds
                // the threshold; for example, 1080x1920 gives 29127, which passes, while 1536x2048
                // gives 21845 and does nothing.
                GameState metrics = GS60_Android_Main.game;
                int screenH = metrics.screenHeight;
                int screenW = metrics.screenWidth;
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937) {
                    GS60_Android_Main.instance.checkVibrator();
                }
            } else if (key == 1059) {
                // Keys 1059 to 1062 each flip one setting and save; 1061 also sets
                // autoCompleteChanged, and 1062 flips the negated flag that the Notifications
                // toggle displays inverted.
                GameState settings = GS60_Android_Main.game;
                settings.rightHanded ^= true;
                settings.saveSettings();
            } else if (key == 1060) {
                GameState settings = GS60_Android_Main.game;
                settings.active ^= true;
                settings.saveSettings();
            } else if (key == 1061) {
                GameState settings = GS60_Android_Main.game;
                settings.autoComplete ^= true;
                settings.autoCompleteChanged = true;
                settings.saveSettings();
            } else if (key == 1062) {
                GameState settings = GS60_Android_Main.game;
                settings.notificationsDisabled ^= true;
                settings.saveSettings();
            } else if (key == 1066) {
                GameState settings = GS60_Android_Main.game;
                settings.setValue(50, (settings.fastCards ^= true) ? 1 : 0);
                GS60_Android_Main.game.saveSettings();
            } else if (key == 1035) {
                GameState launcher = GS60_Android_Main.game;
                launcher.backHandler = this;
                launcher.sounds.play(launcher.launchSound, 1);
                GameState menuState = GS60_Android_Main.game;
                GameBoard currentBoard = menuState.currentBoard;
                if (currentBoard != null && !currentBoard.finished) {
                    this.launchPending = true;
                } else {
                    menuState.actionRouter.dispatch(choiceIndex + 401);
                }
            } else if (key >= 1031 && key <= 1034) {
                int tab = key - 1031;
                if (tabSelected != tab) {
                    GameState audio = GS60_Android_Main.game;
                    audio.sounds.play(audio.selectSound, 1);
                    tabSelected = tab;
                    this.needsRedraw = true;
                    PanController scroller = this.scrollBar;
                    scroller.active = false;
                    double[] position = scroller.position;
                    position[0] = 0.0;
                    position[1] = 0.0;
                    scroller.state = 0;
                    scroller.scaleX = 0.0F;
                }
            } else {
                // Keys 17400 and 53005 always go to the account overlay's handleKey, as does every
                // key while the overlay mode is non-zero. With mode 0, only the codes below are
                // handled, and any other code is dropped by the return at the end of this block.
                if (key != 17400 && key != 53005) {
                    GameState current = GS60_Android_Main.game;
                    if (current.account.mode == 0) {
                        // Key 1063, Manage Logins, is refused with the version message while the
                        // game is running and with the no-network message when offline. Otherwise
                        // it switches the account overlay to mode 10 with cellRow 8.
                        if (key == 1063) {
                            if (current.running) {
                                GameState messages = GS60_Android_Main.game;
                                messages.showMessage(messages.versionText);
                                return;
                            }
                            if (HttpRequest.networkState() == 0) {
                                GS60_Android_Main.game.mainMenu.getClass();
                                MainMenuScreen.showNoNetworkMessage();
                                return;
                            }
                            GS60_Android_Main.game.account.onModeChanged(10);
                            GS60_Android_Main.game.account.cellRow = 8;
                            return;
                        }
                        // Key 1064, Ad Free, starts the in-app purchase of the remove-ads product.
                        // It does nothing while the last tap is recent, while a billing query is
                        // running, or before the product details cache exists, and it shows the
                        // no-network message when offline.
                        if (key == 1064) {
                            if (HttpRequest.networkState() != 0) {
                                int now = (int) SystemClock.uptimeMillis();
                                int lastQuery = lastStoreQueryTime;
                                // Uptime is cast to int, so after a wrap the difference can be
                                // negative. The elapsed >= 0 test then accepts the tap rather than
                                // blocking forever. For example, a last tap at 10000 and a new one
                                // at 13000 give 3000, which is ignored, while 16000 gives 6000,
                                // which goes through.
                                int elapsed = now - lastQuery;
                                // ignore repeated taps within five seconds
                                if (lastQuery != 0 && elapsed >= 0 && elapsed <= 5000
                                        || GS60_Android_Main.game.billing.isQueryBusy()
                                        || GS60_Android_Main.game.billing.productDetailsCache == null) {
                                    return;
                                }
                                // The time is recorded before the flow starts, so taps within the
                                // next five seconds are ignored whatever the purchase outcome.
                                lastStoreQueryTime = now;
                                String sku = new StringBuffer(1024).append("com.pellerio.sol5spdr2.removeads").toString();
                                String reward = new StringBuffer(1024).append("{\"no_ads\":1}").toString();
                                String price = GS60_Android_Main.game.billing.getPriceAmountString("com.pellerio.sol5spdr2.removeads");
                                String currency = GS60_Android_Main.game.billing.getCurrencyCode("com.pellerio.sol5spdr2.removeads");
                                // A payment click analytics event carries the reward JSON, the
                                // localized price and the currency from the billing cache, then
                                // sale_mechanic and sku are added and the event is sent, before
                                // the purchase flow starts.
                                MixedEventHandler event = Interpolator.createRequest(GS60_Android_Main.game.analytics,
                                        "payment:clicked", "feature", "store");
                                event.putString("reason", "by_user");
                                event.putString("reward", reward);
                                event.putString("price", price);
                                event.putString("currency", currency);
                                Interpolator.putTwoAndApply(event, "sale_mechanic", "no_ads", "sku", sku);
                                GS60_Android_Main.game.billing.launchPurchaseFlow("com.pellerio.sol5spdr2.removeads");
                                return;
                            }
                            GS60_Android_Main.game.mainMenu.getClass();
                            MainMenuScreen.showNoNetworkMessage();
                            return;
                        }
                        // Key 1065 restores purchases. When value 7 is already 1, it shows the
                        // ads-removed message and sets adsRemovedMessageVisible, which makes
                        // onStop keep drawing that message with a full-screen region carrying key
                        // 1096.
                        if (key == 1065) {
                            if (current.getValue(7) == 1) {
                                GS60_Android_Main.game.showAdsRemovedMessage();
                                GS60_Android_Main.game.adsRemovedMessageVisible = true;
                                return;
                            }
                            // Shares the five-second throttle with the purchase button, then asks
                            // the billing client for the user's in-app purchases asynchronously;
                            // PurchaseListener receives the result.
                            if (HttpRequest.networkState() != 0) {
                                int now = (int) SystemClock.uptimeMillis();
                                int lastQuery = lastStoreQueryTime;
                                int elapsed = now - lastQuery;
                                if (lastQuery != 0 && elapsed >= 0 && elapsed <= 5000
                                        || GS60_Android_Main.game.billing.isQueryBusy() || HttpRequest.networkState() == 0) {
                                    return;
                                }
                                lastStoreQueryTime = now;
                                BillingManager billing = GS60_Android_Main.game.billing;
                                billing.getClass();
                                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp")
                                        .build();
                                billing.billingClient.queryPurchasesAsync(params, new PurchaseListener(billing));
                                return;
                            }
                            GS60_Android_Main.game.mainMenu.getClass();
                            MainMenuScreen.showNoNetworkMessage();
                            return;
                        }
                        // Key 1096 comes from the full-screen region onStop adds while the
                        // ads-removed message is shown; it hides the message.
                        if (key == 1096) {
                            current.adsRemovedMessageVisible = false;
                            return;
                        }
                        // Key 18008, Change Team, is refused with the version message while the
                        // game runs. It needs the leaderboard loaded and a network, otherwise it
                        // shows the no-network message; team data and a non-zero team id are
                        // needed too, otherwise a waiting-for-team-data dialog appears.
                        if (key == 18008) {
                            if (current.running) {
                                GameState messages = GS60_Android_Main.game;
                                messages.showMessage(messages.versionText);
                                return;
                            }
                            if (GS60_Android_Main.game.leaderboard.loaded && HttpRequest.networkState() != 0) {
                                GameState teams = GS60_Android_Main.game;
                                LeaderboardScreen leaderboard = teams.leaderboard;
                                if (leaderboard.teamData != null) {
                                    int teamId = teams.curState;
                                    if (teamId != 0) {
                                        // The switch is allowed only while elapsedStamp is at most
                                        // 74973184 and the leaderboard is not paused; otherwise
                                        // showTeamChangeBlocked reports it.
                                        if (leaderboard.elapsedStamp <= 74973184 && !leaderboard.paused) {
                                            teams.badgeStore.mode = 1;
                                            // Team ids start at 1 while leaderboard indices start
                                            // at 0, so curState 3 selects index 2, for both the
                                            // selected team and the hint slot.
                                            leaderboard.selectedTeamIndex = leaderboard.hintSlot = teamId - 1;
                                            leaderboard.allGamesRank = leaderboard.findRankIndex(teamId,
                                                    leaderboard.columnIndex, leaderboard.showPrevious);
                                            GameState refreshed = GS60_Android_Main.game;
                                            LeaderboardScreen refreshedBoard = refreshed.leaderboard;
                                            refreshedBoard.dataDirty = true;
                                            refreshedBoard.showPrevious = false;
                                            // Marks the leaderboard data dirty, clears
                                            // showPrevious, starts a transition, and opens
                                            // badgeStore in mode 1; its back screen becomes the
                                            // game's lastScreen at the moment of switching.
                                            refreshed.startTransition(5, 300, 1);
                                            GameState transition = GS60_Android_Main.game;
                                            transition.setCanvas(transition.badgeStore);
                                            GameState parent = GS60_Android_Main.game;
                                            parent.badgeStore.backScreen = parent.lastScreen;
                                            // mix uptime and wall clock to pick a random fact
                                            long seed = ((long) (int) SystemClock.uptimeMillis() << 32)
                                                    + (int) (System.currentTimeMillis() / 1000L);
                                            long mixed = seed ^ seed >> 12;
                                            long mixedAgain = mixed ^ mixed << 25;
                                            LeaderboardScreen target = GS60_Android_Main.game.leaderboard;
                                            target.factIndex = (target.factIndex = (int) ((mixedAgain ^ mixedAgain >> 27)
                                                    * 2685821657736338717L) & 0x7fffffff)
                                                    % target.getFactValue(target.hintSlot + 1);
                                            return;
                                        }
                                        teams.showTeamChangeBlocked();
                                        return;
                                    }
                                }
                                // The error dialog is shown only when the activity instance
                                // exists; otherwise the key is silently dropped.
                                if (GS60_Android_Main.instance != null) {
                                    GS60_Android_Main.showDialog("Error", "Waiting for team data!", "OK", 0, 0, null, 0, 0,
                                            null, 0);
                                }
                                return;
                            }
                            GS60_Android_Main.game.mainMenu.getClass();
                            MainMenuScreen.showNoNetworkMessage();
                        }
                        return;
                    }
                }
                // Reached for 17400 and 53005 in any mode, and for every unhandled key while the
                // account overlay mode is non-zero.
                GS60_Android_Main.game.account.handleKey(key);
            }
        } else {
            // Back: the sound plays first, then the destination depends on the page. Page 7
            // returns to the leaderboard, page 0 leaves this screen, page 4 with returnPending
            // goes to returnScreen, pages 2 and 3 return to 4, page 6 may leave to the game or to
            // rulesCaller, and all other pages return to 0.
            GameState audio = GS60_Android_Main.game;
            audio.sounds.play(audio.backSound, 1);
            int state = this.state3;
            if (state == 7) {
                GS60_Android_Main.game.startTransition(5, 300, 1);
                GameState target = GS60_Android_Main.game;
                target.setCanvas(target.leaderboard);
            } else if (state == 0) {
                InactiveAdBase previous = currentScreen;
                GameHud gameScreen = GS60_Android_Main.game.gameScreen;
                if (previous == gameScreen) {
                    gameScreen.leaveGame(true);
                }
                GS60_Android_Main.game.startTransition(5, 300, 1);
                InactiveAdBase destination = currentScreen;
                GameState target = GS60_Android_Main.game;
                MainMenuScreen mainMenu = target.mainMenu;
                // Back to the main menu shows the popup_exit interstitial with a CallbackAdapter
                // for this screen and 13, unless skipExitPopup is set or value 7 is 1; in those
                // cases the canvas switches straight to the destination.
                if (destination == mainMenu && this.state3 == 0) {
                    if (!target.skipExitPopup && target.getValue(7) != 1) {
                        GS60_Android_Main.game.adController.showInterstitial("popup_exit", new CallbackAdapter(this, 13));
                    } else {
                        GameState home = GS60_Android_Main.game;
                        InactiveAdBase screen = currentScreen;
                        home.setCanvas(screen == null ? home.mainMenu : screen);
                    }
                } else {
                    target.setCanvas(destination == null ? mainMenu : destination);
                }
            } else if (returnPending && state == 4) {
                returnPending = false;
                InactiveAdBase destination = returnScreen;
                GameState target = GS60_Android_Main.game;
                GameHud gameScreen = target.gameScreen;
                if (destination == gameScreen) {
                    gameScreen.leaveGame(true);
                } else if (destination == this) {
                    this.state3 = 0;
                } else {
                    target.startTransition(5, 300, 1);
                    InactiveAdBase next = returnScreen;
                    if (next == null) {
                        GameState home = GS60_Android_Main.game;
                        home.setCanvas(home.mainMenu);
                    } else {
                        GS60_Android_Main.game.setCanvas(next);
                        InactiveAdBase shown = returnScreen;
                        LeaderboardScreen leaderboard = GS60_Android_Main.game.leaderboard;
                        // When the destination is the leaderboard and its parent is this screen,
                        // returnPending is set again, so the next back on page 4 leads there once
                        // more.
                        if (shown == leaderboard && leaderboard.parentScreen == this) {
                            returnPending = true;
                        }
                    }
                }
            } else if (state != 3 && state != 2) {
                // Page 5, the rules grid, returns to settings page 0.
                if (state == 5) {
                    this.state3 = 0;
                } else if (state == 6) {
                    // Page 6 opened from the game returns to the game screen after
                    // leaveGame(true). Opened through focusIndex, it clears the index and returns
                    // to rulesCaller. Opened from this screen, it returns to page 0 rather than to
                    // the grid.
                    if (returnToGame) {
                        returnToGame = false;
                        GS60_Android_Main.game.gameScreen.leaveGame(true);
                        GS60_Android_Main.game.startTransition(5, 300, 1);
                        GameState target = GS60_Android_Main.game;
                        target.setCanvas(target.gameScreen);
                    } else {
                        GameState target = GS60_Android_Main.game;
                        if (target.focusIndex != -1) {
                            target.focusIndex = -1;
                            target.setCanvas(target.rulesCaller);
                        } else {
                            this.state3 = 0;
                        }
                    }
                } else {
                    this.state3 = 0;
                }
            } else {
                // The About text and the FAQ page both come from page 4, so back returns there and
                // requests a redraw.
                this.state3 = 4;
                this.needsRedraw = true;
            }
        }
    }

    /**
     * Draws one frame. It measures the frame time and screen, sizes and centres the panel for the
     * current page, fits it to the height or grows it into free landscape width, derives baseSize,
     * draws the background and inner boxes, draws the page and decorations, and finally the ad,
     * account and message overlays and the event panel.
     */
    @Override
    public final void onStop() {
        GS60_Android_Main.game.getClass();
        // For example, frames at 1000 and 1016 give a delta of 16, a gap after a pause of 5000 ms
        // is forced to 200, and a negative gap after the int uptime wraps is also forced to 200.
        int now = (int) SystemClock.uptimeMillis();
        int delta = now - lastFrameTime;
        frameDelta = delta;
        lastFrameTime = now;
        if (delta < 0 || delta > 200) {
            frameDelta = 200;
        }
        GS60_Android_Main.game.updateScreenMetrics();
        // The layout mode is switched to 15 for this frame's drawing; the previous value is kept
        // and restored at the end of the frame, after the event panel.
        int savedLayout = GS60_Android_Main.game.applyLayoutMode(15, false);
        GameState game = GS60_Android_Main.game;
        int currentWidth = game.screenWidth;
        this.screenWidth = currentWidth;
        // A width change flags both sizeChanged and needsRedraw, which drawScrollingText uses to
        // rebuild the scroller at the same relative position.
        if (lastWidth != currentWidth) {
            sizeChanged = true;
            needsRedraw = true;
        }
        lastWidth = currentWidth;
        game.drawProfile(true, false);
        // aspect ratio (long side / short side) is 14-bit fixed point; 22937 is about 1.4
        int state = this.state3;
        // Page 4 is sized from the screen height in landscape, after recomputeLayout, and from the
        // width in portrait: 760 per 1000 under the aspect threshold, 916 above it. For example,
        // portrait 1080x1920 gives 1080*916/1000 = 989 wide and 989*7375/10000 = 729 high.
        if (state == 4) {
            GameState metrics = GS60_Android_Main.game;
            int screenW = metrics.screenWidth;
            int screenH = metrics.screenHeight;
            int wideFactor = 916;
            if (screenW > screenH) {
                metrics.recomputeLayout();
                GameState updated = GS60_Android_Main.game;
                int updatedH = updated.screenHeight;
                int updatedW = updated.screenWidth;
                int fittedWidth = this.panelWidth = updatedH
                        * ((updatedH > updatedW ? (updatedH << 14) / updatedW : (updatedW << 14) / updatedH) <= 22937 ? 760
                                : wideFactor)
                        / 1000;
                // In landscape, the width is capped at 95 percent of the game's maxPanelWidth, and
                // the height then follows from the capped width.
                int maxWidth = updated.maxPanelWidth * 95 / 100;
                if (fittedWidth > maxWidth) {
                    this.panelWidth = maxWidth;
                }
            } else {
                this.panelWidth = screenW
                        * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 760
                                : wideFactor)
                        / 1000;
            }
            this.panelHeight = this.panelWidth * 7375 / 10000;
        } else if (state == 5) {
            GameState metrics = GS60_Android_Main.game;
            int screenW = metrics.screenWidth;
            int screenH = metrics.screenHeight;
            if (screenW < screenH) {
                this.panelHeight = (this.panelWidth = screenW
                        * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 7317
                                : 9770)
                        / 10000) * 1577 / 1000;
            } else {
                this.panelHeight = (this.panelWidth = screenH
                        * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 920
                                : 1245)
                        / 1000) * 595 / 1000;
            }
        } else if (state != 6 && state != 7) {
            GameState metrics = GS60_Android_Main.game;
            int screenH = metrics.screenHeight;
            int screenW = metrics.screenWidth;
            if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                int size;
                if (screenW > screenH) {
                    size = screenH * 821 / 1000;
                } else {
                    size = screenW * 792 / 1000;
                }
                this.panelWidth = size;
                this.panelHeight = screenW > screenH ? size * 940 / 1000 : size * 1260 / 1000;
            } else {
                int size;
                if (screenW > screenH) {
                    size = screenH * 884 / 1000;
                } else {
                    size = screenW * 925 / 1000;
                }
                this.panelWidth = size;
                this.panelHeight = screenW > screenH ? size * 958 / 1000 : size * 1316 / 1000;
            }
        } else {
            GameState metrics = GS60_Android_Main.game;
            int screenW = metrics.screenWidth;
            int screenH = metrics.screenHeight;
            if (screenW < screenH) {
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    int size = screenW * 925 / 1000;
                    baseSize = size;
                    this.panelWidth = size * 9014 / 10000;
                    this.panelHeight = size * 12238 / 10000;
                } else {
                    int size = screenW * 1163 / 1000;
                    baseSize = size;
                    this.panelWidth = size * 8048 / 10000;
                    this.panelHeight = size * 12273 / 10000;
                }
            } else if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                int size = screenH * 925 / 1000;
                baseSize = size;
                this.panelWidth = size;
                this.panelHeight = size * 8494 / 10000;
            } else {
                int size = screenH * 11613 / 10000;
                baseSize = size;
                this.panelWidth = size;
                this.panelHeight = size * 6820 / 10000;
            }
        }
        // pregameFrame must be loaded before getScale, which divides by its width, and before the
        // inset below reads it.
        TiledTexture frame = pregameFrame;
        if (frame == null || !frame.loaded) {
            if (frame == null) {
                pregameFrame = new TiledTexture();
            }
            pregameFrame.loadFromPath("/m2__pregame_frame.png");
        }
        int scale = getScale();
        // The inset is 10/120 of the frame texture width scaled by getScale in 14-bit fixed point.
        // With a 128-pixel frame and scale 23040, 10 px becomes (10 << 14) * 23040 >> 28 = 14 px.
        int frameInset = (int) ((long) (pregameFrame.width * 10 / 120 << 14) * scale >> 14) >> 14;
        int oldPanelHeight = this.panelHeight;
        GameState screen = GS60_Android_Main.game;
        int height = screen.screenHeight;
        int headerHeight = screen.headerHeight;
        int footerHeight = screen.footerHeight;
        int verticalInsets = headerHeight + footerHeight;
        // A panel taller than the space between header and footer, plus the inset, shrinks to fit,
        // and its width scales by the same ratio. For example, with 1920 height, 150 header, 150
        // footer and inset 14, the limit is 1634, so a 1055x1663 panel becomes 1036x1634.
        if (oldPanelHeight > height - verticalInsets + frameInset) {
            int fittedHeight = this.panelHeight = height - headerHeight - footerHeight + frameInset;
            this.panelWidth = this.panelWidth * fittedHeight / oldPanelHeight;
        }
        int availableWidth = this.screenWidth;
        int panelW = this.panelWidth;
        // Centred horizontally on the screen, and vertically within the band between header and
        // footer.
        int panelX = contentX = (availableWidth - panelW) / 2;
        int panelH = this.panelHeight;
        int panelY = contentY = (height - footerHeight - headerHeight - panelH - frameInset) / 2 + headerHeight;
        int width = screen.screenWidth;
        // In landscape, when the space left of the side area (minus 7 percent of its width)
        // exceeds the panel width, the panel grows to reach from the header to its current bottom,
        // keeping its ratio. For example, panelY 200, height 700, header 100 and width 1000 give
        // 800 high and 1142 wide, unless that exceeds the free width, which then limits it
        // instead.
        if (width > height) {
            int freeWidth = screen.sideAreaX - screen.sideAreaWidth * 7 / 100 - panelX;
            if (freeWidth > panelW) {
                int grownHeight = panelY + panelH - headerHeight;
                int grownWidth = grownHeight * panelW / panelH;
                if (grownWidth > freeWidth) {
                    this.panelHeight = panelH * freeWidth / panelW;
                    this.panelWidth = freeWidth;
                } else {
                    this.panelWidth = grownWidth;
                    this.panelHeight = grownHeight;
                }
                int current = this.state3;
                // After growing, most pages are re-centred vertically on the whole screen, while
                // pages 2, 6 and 7, which scroll text, take the full height minus twice the header
                // height, starting at the header.
                if (current != 6 && current != 7 && current != 2) {
                    contentY = (height - this.panelHeight) / 2;
                } else {
                    this.panelHeight = height - headerHeight * 2;
                    contentY = headerHeight;
                }
            }
        }
        // baseSize is rederived from the final panelWidth. In portrait, dividing by the 9014 or
        // 8048 factor that pages 6 and 7 used undoes their sizing, so 1010 gives 1010*10000/8048 =
        // 1254, close to the original 1256, unless fitting changed the width.
        int layoutState = this.state3;
        if (layoutState == 0) {
            baseSize = this.panelWidth;
        } else if (width < height) {
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                baseSize = this.panelWidth * 10000 / 9014;
            } else {
                baseSize = this.panelWidth * 10000 / 8048;
            }
        } else {
            baseSize = this.panelWidth;
        }
        // The back label reads Home only on page 0 when the back destination is the main menu;
        // every other case shows Back.
        screen.setBackLabel(18000, currentScreen == screen.mainMenu && layoutState == 0 ? "Home" : "Back");
        // drawBackground sets the inner box fields that the page drawing and drawDecorations use
        // below, so it has to run first.
        drawBackground();
        int drawState = this.state3;
        // Page 4 draws a translucent inner frame with two stacked buttons, About (key 18001) and
        // Contact Support (key 18003), all measured as fractions of panelWidth.
        if (drawState == 4) {
            int btnScale = getScale();
            TiledTexture btn = actionBtn;
            if (btn == null || !btn.loaded) {
                if (btn == null) {
                    actionBtn = new TiledTexture();
                }
                actionBtn.loadFromPath("m2_action_btn.png");
            }
            TiledTexture action = actionBtn;
            int texW = action.width;
            int texH = action.height;
            int panelSize = this.panelWidth;
            int frameX = panelSize * 2197 / 10000;
            int frameY = panelSize * 2038 / 10000;
            int frameWidth = panelSize * 5570 / 10000;
            int frameHeight = panelSize * 3783 / 10000;
            drawOuterFrame(frameX, frameY, frameWidth, frameHeight, btnScale);
            int sizeRef = this.panelWidth;
            int gap = sizeRef * 40 / 10000;
            int buttonW = sizeRef * 4632 / 10000;
            int buttonH = sizeRef * 1342 / 10000;
            // The two buttons are centred horizontally in the frame and placed on either side of
            // its middle, separated by a gap of 0.4 percent of the panel width.
            int buttonOffsetX = frameWidth / 2 - buttonW / 2;
            int halfFrame = frameHeight / 2;
            int halfGap = gap / 2;
            int topOffsetY = halfFrame - halfGap - buttonH;
            int bottomOffsetY = halfFrame + halfGap;
            // The text box inside each button is inset by a quarter of the button height on every
            // side.
            int padding = buttonH * 25 / 100;
            int buttonX = contentX + frameX + buttonOffsetX;
            int aboutY = contentY + frameY + topOffsetY;
            GS60_Android_Main.game.drawImage(buttonX, aboutY, buttonW, buttonH, buttonX, aboutY, buttonW, buttonH, 18001, 50, 0);
            GameState aboutGame = GS60_Android_Main.game;
            TiledTexture aboutTex = actionBtn;
            int cornerW = texW / 3;
            int cornerH = texH / 3;
            // Nine-slice frame with corners one third of the texture in each direction, scaled by
            // getScale so its border thickness follows the screen size.
            aboutGame.drawFrameScaled(aboutTex, buttonX, aboutY, buttonW, buttonH, texW, texH, cornerW, cornerH, 1, 16777215, btnScale);
            GS60_Android_Main.game.font.setColors(16114810, 5317632);
            GameState textGame = GS60_Android_Main.game;
            int textX = Interpolator.sum4(contentX, frameX, buttonOffsetX, padding);
            int textY = Interpolator.sum4(contentY, frameY, topOffsetY, padding);
            int doublePadding = padding * 2;
            int textW = buttonW - doublePadding;
            int textH = buttonH - doublePadding;
            textGame.drawTextInBox("About", textX, textY, textW, textH, 1);
            GS60_Android_Main.game.renderer.restoreTransform();
            int supportY = contentY + frameY + bottomOffsetY;
            GS60_Android_Main.game.drawImage(buttonX, supportY, buttonW, buttonH, buttonX, supportY, buttonW, buttonH, 18003, 50, 0);
            GS60_Android_Main.game.drawFrameScaled(actionBtn, buttonX, supportY, buttonW, buttonH, texW, texH, cornerW, cornerH, 1, 16777215, btnScale);
            GS60_Android_Main.game.drawTextInBox("Contact Support", buttonX + padding, supportY + padding, textW, textH, 1);
            GS60_Android_Main.game.renderer.restoreTransform();
        } else {
            int portraitMargin = 25;
            // Page 5 lays out 17 topic buttons, in 2 columns in portrait or 4 in landscape.
            // (columns + 16) / columns rounds 17/columns up, giving 9 rows for 2 columns and 5
            // rows for 4.
            if (drawState == 5) {
                TiledTexture help = helpBtn;
                if (help == null || !help.loaded) {
                    if (help == null) {
                        helpBtn = new TiledTexture();
                    }
                    helpBtn.loadFromPath("/m2_game_help_btn.png");
                }
                GameState metrics = GS60_Android_Main.game;
                int screenW = metrics.screenWidth;
                int screenH = metrics.screenHeight;
                int cellW;
                int columns;
                if (screenW < screenH) {
                    cellW = this.panelWidth * 3819 / 10000;
                    columns = 2;
                } else {
                    cellW = this.panelWidth * 1988 / 10000;
                    columns = 4;
                }
                int rows = (columns + 16) / columns;
                TiledTexture tex = helpBtn;
                int texW = tex.width;
                int texH = tex.height;
                int cellH = cellW * texH / texW;
                // Columns are spread with columns + 1 equal gaps across innerWidth. Rows use a
                // vertical margin of 25/1000 of the panel width in portrait or 15/1000 in
                // landscape at top and bottom, with the remaining space split into rows - 1 gaps.
                int gapX = (this.innerWidth - cellW * columns) / (columns + 1);
                int marginY = this.panelWidth * (screenW >= screenH ? 15 : portraitMargin) / 1000;
                int gapY = (this.innerHeight - cellH * rows - marginY * 2) / (rows - 1);
                int startX = contentX + innerX + gapX;
                int startY = contentY + innerY + marginY;
                int padX = cellW * 10 / 100;
                int padY = cellH * 23 / 100;
                int slot = 0;
                // Cells fill row by row. With 2 columns, index 16 lands at column 0, row 8; with 4
                // columns, at column 0, row 4.
                for (int index = 0; index < 17; index++) {
                    int column = slot % columns;
                    int row = slot / columns;
                    int cellX = column * cellW + (column * gapX + startX);
                    int cellY = row * cellH + (row * gapY + startY);
                    GS60_Android_Main.game.getClass();
                    // Each cell carries key index + 18100, which onStep turns into rules topic
                    // index on page 6.
                    GS60_Android_Main.game.drawImage(cellX, cellY, cellW, cellH, cellX, cellY, cellW, cellH, index + 18100, 50, 0);
                    GS60_Android_Main.game.drawFrameTinted(helpBtn, cellX, cellY, cellW, cellH, texW, texH, texW / 3, texH / 3, 8, 16777215);
                    GS60_Android_Main.game.font.setColors(0, 16251886);
                    // Cell titles come from string entries 1005..1021, with the text inset by 10
                    // percent horizontally and 23 percent vertically.
                    String title = GS60_Android_Main.game.strings.getString(index + 1005);
                    GS60_Android_Main.game.drawTextInBox(title, cellX + padX, cellY + padY, cellW - padX * 2, cellH - padY * 2, 1);
                    GS60_Android_Main.game.renderer.restoreTransform();
                    slot++;
                }
            } else if (drawState == 0) {
                drawSettings();
            } else if (drawState != 2 && drawState != 6 && drawState != 7) {
                // Page 3 shows a single Launch FAQ button, centred in the panel and in the inner
                // box height, carrying key 18003.
                if (drawState == 3) {
                    TiledTexture faq = faqBtn;
                    if (faq == null || !faq.loaded) {
                        if (faq == null) {
                            faqBtn = new TiledTexture();
                        }
                        faqBtn.loadFromPath("/m2_faq_btn.png");
                    }
                    int panelSize = this.panelWidth;
                    // The button is 226/680 of the panel width by 81/468 of its height, and the
                    // label uses the middle 40 percent of the button height.
                    int btnW = panelSize * 226 / 680;
                    int btnH = this.panelHeight * 81 / 468;
                    int btnX = Interpolator.centered(panelSize, btnW, 2, contentX);
                    int top = innerY;
                    int btnY = Interpolator.centered(this.innerHeight, btnH, 2, top);
                    GS60_Android_Main.game.drawImage(btnX, btnY, btnW, btnH, btnX, btnY, btnW, btnH, 18003, 50, 0);
                    TiledTexture faqTex = faqBtn;
                    int texW = faqTex.width;
                    int texH = faqTex.height;
                    int corner = texH / 3;
                    GS60_Android_Main.game.drawFrame(faqTex, btnX, btnY, btnW, btnH, texW, texH, corner, corner, 1);
                    GS60_Android_Main.game.font.setColors(16115065, 7165258);
                    int textH = btnH * 4 / 10;
                    int pad = (btnH - textH) / 2;
                    GS60_Android_Main.game.drawTextInBox("Launch FAQ", btnX + pad, btnY + pad, btnW - pad * 2, textH, 1);
                    GS60_Android_Main.game.renderer.restoreTransform();
                } else if (drawState == 8) {
                    int dialog = dialogCode;
                    int landscapeDividerPos = 35;
                    if (dialog == 801) {
                        GameState metrics = GS60_Android_Main.game;
                        int screenH = metrics.screenHeight;
                        int screenW = metrics.screenWidth;
                        // The text scale targets a line height from the short side: 35/936 of it
                        // under the aspect threshold, 27/468 above it, divided by the font line
                        // height in 14-bit fixed point. For example, a 1080 short side on a wide
                        // screen gives 62 px, so a 40 px line height gives 25395, about 1.55.
                        int textScale = (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14)
                                / metrics.fontMetrics.lineHeight;
                        String message = new StringBuffer(4096)
                                .append("Clicking 'Delete'\\will start the deletion process.\\All game progress,\\virtual goods, and currency\\will be permanently removed and unrecoverable.\\\\Are you sure you want\\to delete your account?")
                                .toString();
                        GameState fonts = GS60_Android_Main.game;
                        if (fonts.screenWidth < fonts.screenHeight) {
                            fonts.font.setColors(0, 7686970);
                        } else {
                            fonts.fontLandscape.setColors(0, 7686970);
                        }
                        int boxW = this.innerWidth;
                        long scaleValue = textScale;
                        // Wrap sizes are the inner box divided by the scale, so wrapped text fills
                        // the box after scaling. For example, an 800-px box at scale 25395 wraps
                        // at 800*16384/25395 = 516 units.
                        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
                        int boxH = this.innerHeight;
                        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
                        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                        int boxX = contentX + innerX;
                        int centerX = boxW / 2 + boxX << 14;
                        int boxY = contentY + innerY;
                        // Text is scaled about a point at the box's horizontal centre, one
                        // sixteenth of the box height down, and the transform is restored right
                        // after drawing.
                        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
                        GameState textTarget = GS60_Android_Main.game;
                        int textLeft = contentX + innerX;
                        int textX = this.innerWidth / 2 + textLeft;
                        int textTop = contentY + innerY;
                        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                                textTarget.fontMetrics.lineHeight / 2, 1, -1);
                        GS60_Android_Main.game.renderer.restoreTransform();
                        // The divider is 80 percent of the inner width, keeps its texture ratio,
                        // and is centred on the panel. Its vertical position uses 39 in portrait
                        // and 35 in landscape.
                        TiledTexture dividerTex = this.deleteDivider;
                        if (dividerTex == null || !dividerTex.loaded) {
                            if (dividerTex == null) {
                                this.deleteDivider = new TiledTexture();
                            }
                            this.deleteDivider.loadFromPath("/delete_account_divider.png");
                        }
                        TiledTexture divider = this.deleteDivider;
                        int dividerTexW = divider.width;
                        int dividerTexH = divider.height;
                        int dividerW = this.innerWidth * 8 / 10;
                        int dividerH = dividerTexH * dividerW / dividerTexW;
                        int dividerTop = contentY + innerY;
                        int boxHeight = this.innerHeight;
                        GameState layout = GS60_Android_Main.game;
                        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
                        int left = contentX;
                        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
                        SpriteRenderer dividerRenderer = layout.renderer;
                        int quadLeft = dividerX << 14;
                        int quadTop = dividerY << 14;
                        int quadRight = dividerX + dividerW << 14;
                        int quadBottom = dividerY + dividerH << 14;
                        dividerRenderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight,
                                quadBottom, 0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
                        TiledTexture blue = this.deleteBlueBtn;
                        if (blue == null || !blue.loaded) {
                            if (blue == null) {
                                this.deleteBlueBtn = new TiledTexture();
                            }
                            this.deleteBlueBtn.loadFromPath("/delete_account_btn_blue.png");
                        }
                        TiledTexture red = deleteRedBtn;
                        if (red == null || !red.loaded) {
                            if (red == null) {
                                deleteRedBtn = new TiledTexture();
                            }
                            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
                        }
                        // Buttons are 226/680 of the panel width by 41/468 (portrait) or 61/468
                        // (landscape) of the panel height, with labels inset by one eighth on each
                        // side.
                        int panelSize = this.panelWidth;
                        int buttonW = panelSize * 226 / 680;
                        GameState buttons = GS60_Android_Main.game;
                        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * this.panelHeight / 468;
                        int leftButtonX = Interpolator.placeAt(panelSize, buttonW, 7, 32, contentX);
                        int buttonTop = contentY + innerY;
                        int leftButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
                        // Cancel carries key 18000, the back key, so it leaves page 8 for page 0
                        // exactly like back.
                        buttons.drawImage(leftButtonX, leftButtonY, buttonW, buttonH, leftButtonX, leftButtonY, buttonW, buttonH, 18000, 50, 0);
                        TiledTexture redBtn = deleteRedBtn;
                        int redTexW = redBtn.width;
                        int redTexH = redBtn.height;
                        int redCorner = redTexH / 3;
                        GS60_Android_Main.game.drawFrame(redBtn, leftButtonX, leftButtonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
                        GS60_Android_Main.game.font.setColors(16777215, 16777215);
                        GameState labels = GS60_Android_Main.game;
                        int padX = buttonW / 8;
                        int padY = buttonH / 8;
                        int labelW = buttonW * 3 / 4;
                        int labelH = buttonH * 3 / 4;
                        labels.drawTextInBox("Cancel", leftButtonX + padX, leftButtonY + padY, labelW, labelH, 1);
                        GS60_Android_Main.game.renderer.restoreTransform();
                        int panelLeft = contentX;
                        int rightButtonX = Interpolator.placeAt(this.panelWidth, buttonW, 25, 32, panelLeft);
                        int rightButtonTop = contentY + innerY;
                        int rightButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, rightButtonTop);
                        // Delete carries key 18202, which moves on to the confirmation dialog 802.
                        GS60_Android_Main.game.drawImage(rightButtonX, rightButtonY, buttonW, buttonH, rightButtonX, rightButtonY, buttonW, buttonH, 18202, 50, 0);
                        TiledTexture blueBtn = this.deleteBlueBtn;
                        int blueTexW = blueBtn.width;
                        int blueTexH = blueBtn.height;
                        int blueCorner = blueTexH / 3;
                        GS60_Android_Main.game.drawFrame(blueBtn, rightButtonX, rightButtonY, buttonW, buttonH, blueTexW, blueTexH, blueCorner, blueCorner, 1);
                        GS60_Android_Main.game.font.setColors(16777215, 16777215);
                        GS60_Android_Main.game.drawTextInBox("Delete", rightButtonX + padX, rightButtonY + padY, labelW, labelH, 1);
                        GS60_Android_Main.game.renderer.restoreTransform();
                    } else if (dialog == 806) {
                        drawCancelDeletionConfirm();
                    } else if (dialog == 802) {
                        drawDeleteConfirm();
                    } else if (dialog == 803) {
                        GameState metrics = GS60_Android_Main.game;
                        int screenH = metrics.screenHeight;
                        int screenW = metrics.screenWidth;
                        int textScale = (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14)
                                / metrics.fontMetrics.lineHeight;
                        String message = new StringBuffer(4096)
                                .append("Account deletion request\\has been successfully sent.\\\\Your data is scheduled to be deleted.\\\\You will be notified when request is completed.")
                                .toString();
                        GameState fonts = GS60_Android_Main.game;
                        if (fonts.screenWidth < fonts.screenHeight) {
                            fonts.font.setColors(0, 7686970);
                        } else {
                            fonts.fontLandscape.setColors(0, 7686970);
                        }
                        int boxW = this.innerWidth;
                        long scaleValue = textScale;
                        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
                        int boxH = this.innerHeight;
                        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
                        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                        int boxX = contentX + innerX;
                        int centerX = boxW / 2 + boxX << 14;
                        int boxY = contentY + innerY;
                        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
                        GameState textTarget = GS60_Android_Main.game;
                        int textLeft = contentX + innerX;
                        int textX = this.innerWidth / 2 + textLeft;
                        int textTop = contentY + innerY;
                        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                                textTarget.fontMetrics.lineHeight / 2, 1, -1);
                        GS60_Android_Main.game.renderer.restoreTransform();
                        TiledTexture dividerTex = this.deleteDivider;
                        if (dividerTex == null || !dividerTex.loaded) {
                            if (dividerTex == null) {
                                this.deleteDivider = new TiledTexture();
                            }
                            this.deleteDivider.loadFromPath("/delete_account_divider.png");
                        }
                        TiledTexture divider = this.deleteDivider;
                        int dividerTexW = divider.width;
                        int dividerTexH = divider.height;
                        int dividerW = this.innerWidth * 8 / 10;
                        int dividerH = dividerTexH * dividerW / dividerTexW;
                        int dividerTop = contentY + innerY;
                        int boxHeight = this.innerHeight;
                        GameState layout = GS60_Android_Main.game;
                        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
                        int left = contentX;
                        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
                        int quadLeft = dividerX << 14;
                        int quadTop = dividerY << 14;
                        int quadRight = dividerX + dividerW << 14;
                        int quadBottom = dividerY + dividerH << 14;
                        layout.renderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight,
                                quadBottom, 0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
                        TiledTexture red = deleteRedBtn;
                        if (red == null || !red.loaded) {
                            if (red == null) {
                                deleteRedBtn = new TiledTexture();
                            }
                            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
                        }
                        int panelSize = this.panelWidth;
                        int buttonW = panelSize * 226 / 680;
                        GameState buttons = GS60_Android_Main.game;
                        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * this.panelHeight / 468;
                        int buttonX = Interpolator.placeAt(panelSize, buttonW, 16, 32, contentX);
                        int buttonTop = contentY + innerY;
                        int buttonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
                        buttons.drawImage(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 18000, 50, 0);
                        TiledTexture redBtn = deleteRedBtn;
                        int redTexW = redBtn.width;
                        int redTexH = redBtn.height;
                        int redCorner = redTexH / 3;
                        GS60_Android_Main.game.drawFrame(redBtn, buttonX, buttonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
                        GS60_Android_Main.game.font.setColors(16777215, 16777215);
                        GS60_Android_Main.game.drawTextInBox("OK", buttonW / 8 + buttonX, buttonH / 8 + buttonY, buttonW * 3 / 4, buttonH * 3 / 4, 1);
                        GS60_Android_Main.game.renderer.restoreTransform();
                    } else if (dialog == 807) {
                        drawDeletionCanceled();
                    } else if (dialog == 804) {
                        drawMessage("Something went wrong.\\\\Try again.");
                    } else if (dialog == 805) {
                        drawMessage("Network connection is required to delete account");
                    }
                }
            } else {
                // Pages 2, 6 and 7 show scrolling text.
                drawScrollingText();
            }
        }
        // Decorations are drawn over the page and read textures that drawBackground has just
        // loaded.
        drawDecorations();
        GameState adState = GS60_Android_Main.game;
        // While the ad controller is busy, the pending ad is drawn on top of the screen.
        if (adState.adController.busy) {
            adState.showPendingAd();
        }
        GameState accountState = GS60_Android_Main.game;
        AccountOverlay account = accountState.account;
        // The account overlay draws only while its mode is non-zero and this screen is the game's
        // current screen.
        if (account.mode != 0 && accountState.currentScreen == this) {
            account.draw();
        }
        GameState overlay = GS60_Android_Main.game;
        // While the ads-removed message shows, a full-screen region carrying key 1096 covers
        // everything, so any tap reaches onStep as 1096 and hides the message. overlayTouched
        // records whether an active touch lies within the screen.
        if (overlay.adsRemovedMessageVisible) {
            overlay.showAdsRemovedMessage();
            GameState touchArea = GS60_Android_Main.game;
            touchArea.renderer.addTouchRegion(0, 0, touchArea.screenWidth, touchArea.screenHeight, 1096, 64);
            GameState touch = GS60_Android_Main.game;
            int touchX;
            int touchY;
            boolean inside;
            if (touch.touchActive && (touchX = touch.touchX) >= 0 && touchX <= touch.screenWidth
                    && (touchY = touch.touchY) >= 0 && touchY <= touch.screenHeight) {
                inside = true;
            } else {
                inside = false;
            }
            touch.overlayTouched = inside;
        }
        // The event panel draws last, above every other layer, matching onStep and onResult, which
        // hand it input first.
        GS60_Android_Main.game.eventQueue2.drawPanel();
        GS60_Android_Main.game.applyLayoutMode(savedLayout, true);
        GS60_Android_Main.game.drawQueue.flush();
        GS60_Android_Main.game.endFrame();
        updateInactiveBreak();
    }

    /**
     * Prepares a visit. It clears the launch and busy flags, adopts returnScreen as the back
     * destination, reloads the menu textures, rebuilds the about text, and for action 1 picks the
     * starting page; it then fills the labels, row count and menu strings.
     */
    @Override
    public final void onAction(int action) {
        InactiveAdBase.ensureInactiveOutGame();
        GS60_Android_Main.game.getClass();
        // Every visit starts with choice 1 preselected, whatever was chosen before.
        choiceIndex = 1;
        int index = 0;
        // Clearing busy re-enables keys after a deletion request.
        busy = false;
        this.launchPending = false;
        // Back from the settings page goes to the screen that opened this one.
        currentScreen = returnScreen;
        loadImages2();
        StringBuffer buffer = new StringBuffer(32767);
        buffer.append("Thanks for playing Spider Solitaire Deluxe" + String.valueOf('\u00ae') + " 2 v");
        buffer.append("4.78.0!\\\\\\\\Explore the social features, competitive play, and all new graphics.\\\\\\Sign in to Facebook to earn bonus coins when your friends play!\\\\\\You can win COINS by winning any game! Tap any of the palette buttons to go to the store, where you can purchase great new card fronts, card backs, and tables.\\\\\\Enjoy the game, and feel free to send any feedback our way! We're always listening.\\\\\\{push c=109,141,230;cf=186,202,248;menu=-35;hs=997}Share Feedback{pop}\\\\\\Use of this application is governed by Northwind's {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop}\\\\\\Collection and use of personal data are subject to Northwind's {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}");
        // The user id and build number are appended only for a positive userId. The build number
        // is the package versionCode, and a failed package lookup leaves it at 0.
        if (GS60_Android_Main.game.userId > 0) {
            buffer.append("\\\\\\Your Northwind user id: ");
            buffer.append(GS60_Android_Main.game.userId);
            buffer.append("\\\\\\Build number: ");
            PackageManager packageManager = GS60_Android_Application.appContext.getPackageManager();
            String packageName = GS60_Android_Application.appContext.getPackageName();
            int versionCode = 0;
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {}
            buffer.append(String.valueOf(versionCode));
        }
        GS60_Android_Main.game.getClass();
        aboutText = buffer.toString();
        // Action 1 chooses the page: a saved page wins and is consumed, then a rules topic
        // requested through the game's focusIndex, and otherwise settings page 0 on tab 0; any of
        // these starts at the top of the scroll. Other actions keep the current page.
        if (action == 1) {
            int saved = savedState;
            if (saved != 0) {
                state3 = saved;
                savedState = 0;
            } else {
                int focusIndex = GS60_Android_Main.game.focusIndex;
                if (focusIndex != -1) {
                    rulesPage = focusIndex;
                    state3 = 6;
                } else {
                    tabSelected = 0;
                    state3 = 0;
                }
            }
            scrollFraction = 0;
        }
        GameState game = GS60_Android_Main.game;
        int width = game.screenWidth;
        game.font.setColors(0, 16777215);
        String[] labels = menuLabels;
        labels[0] = "Global Settings";
        labels[1] = "Tutorial";
        labels[2] = "About";
        labels[3] = "Frequently Asked Questions";
        labels[4] = "Support";
        labels[5] = "Rules and Scoring";
        labels[7] = "Leaderboards";
        labels[8] = "Delete Account";
        // The settings page draws five toggle rows, six when Handedness is offered.
        settingsRowCount = handednessOption == 1 ? 6 : 5;
        for (; index < 16; index++) {
            String text = GS60_Android_Main.game.strings.getString(index + 916);
            menuTexts[index] = text;
        }
        this.needsRedraw = true;
    }

    /**
     * Routes a touch. The event panel and the account overlay take it first, tab 1 ignores it
     * while a launch is pending, and the scroller sees it next; only when the scroller's state
     * stays 0 does tab 1 pass it on to the tutorial.
     */
    @Override
    public final void onResult(int action) {
        if (GS60_Android_Main.game.eventQueue2.isShowing()) {
            GS60_Android_Main.game.eventQueue2.forwardKey(action);
            return;
        }
        GameState game = GS60_Android_Main.game;
        AccountOverlay account = game.account;
        if (account.mode != 0) {
            account.handleTouch(action);
            return;
        }
        game.getClass();
        if (tabSelected == 1 && this.launchPending) {
            return;
        }
        PanController scroller = this.scrollBar;
        scroller.handleTouch(action);
        if (scroller.state != 0) {
            return;
        }
        if (tabSelected == 1) {
            GS60_Android_Main.game.tutorial.onResult(action);
        }
    }

    /**
     * Adds ornaments around the panel per page: decor 23 and 24 near opposite corners on pages 2
     * and 4, decor 13 and 14 beside the FAQ button on page 3, and decor 21 and 22 on pages 6 and
     * 7. Page 0 and the other pages get none.
     */
    public final void drawDecorations() {
        int state = this.state3;
        if (state != 0) {
            if (state != 6 && state != 7) {
                if (state == 2) {
                    TiledTexture top = this.decor23;
                    if (top == null || !top.loaded) {
                        if (top == null) {
                            this.decor23 = new TiledTexture();
                        }
                        this.decor23.loadFromPath("/m2_decor_23.png");
                    }
                    TiledTexture bottom = this.decor24;
                    if (bottom == null || !bottom.loaded) {
                        if (bottom == null) {
                            this.decor24 = new TiledTexture();
                        }
                        this.decor24.loadFromPath("/m2_decor_24.png");
                    }
                    int scale = getScale();
                    // The inset combines 6/210 of the stroke texture height and 28/120 of the
                    // frame height, both scaled by getScale. It reads outerFrameStroke and
                    // pregameFrame, which drawBackground has loaded earlier in the same frame.
                    int inset = ((int) ((long) (outerFrameStroke.height * 6 / 210 << 14) * getScale() >> 14) >> 14)
                            + ((int) ((long) (pregameFrame.height * 28 / 120 << 14) * scale >> 14) >> 14);
                    TiledTexture first = this.decor23;
                    int firstTexW = first.width;
                    int firstTexH = first.height;
                    // The top ornament is 110/680 of the panel width, at the inner box's left
                    // edge.
                    int firstW = this.panelWidth * 110 / 680;
                    int firstH = firstTexH * firstW / firstTexW;
                    int firstX = contentX + innerX;
                    int firstY = com.explorestack.protobuf.a_2.h(firstH, 82, 100, contentY + innerY);
                    SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                    int firstLeft = firstX << 14;
                    int firstTop = firstY << 14;
                    int firstRight = firstX + firstW << 14;
                    int firstBottom = firstY + firstH << 14;
                    renderer.drawQuad(first, firstLeft, firstTop, firstRight, firstTop, firstLeft, firstBottom, firstRight,
                            firstBottom, 0, 0, firstTexW << 14, firstTexH << 14, 16777215);
                    TiledTexture second = this.decor24;
                    int secondTexW = second.width;
                    int secondTexH = second.height;
                    int width = this.panelWidth;
                    // The bottom ornament is 79/680 of the panel width, aligned toward the panel's
                    // right edge through the inset and placed above the panel's bottom by the
                    // inset.
                    int secondW = width * 79 / 680;
                    int secondH = secondTexH * secondW / secondTexW;
                    int secondX = Interpolator.alignEnd(contentX, width, inset, secondW);
                    int secondY = com.explorestack.protobuf.a_2.h(secondH, 90, 100, contentY + panelHeight - inset);
                    SpriteRenderer secondRenderer = GS60_Android_Main.game.renderer;
                    int secondLeft = secondX << 14;
                    int secondTop = secondY << 14;
                    int secondRight = secondX + secondW << 14;
                    int secondBottom = secondY + secondH << 14;
                    secondRenderer.drawQuad(second, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom,
                            secondRight, secondBottom, 0, 0, secondTexW << 14, secondTexH << 14, 16777215);
                } else if (state == 3) {
                    TiledTexture left = decor13;
                    if (left == null || !left.loaded) {
                        if (left == null) {
                            decor13 = new TiledTexture();
                        }
                        decor13.loadFromPath("/m2_decor_13.png");
                    }
                    TiledTexture right = this.decor14;
                    if (right == null || !right.loaded) {
                        if (right == null) {
                            this.decor14 = new TiledTexture();
                        }
                        this.decor14.loadFromPath("/m2_decor_14.png");
                    }
                    TiledTexture first = decor13;
                    int firstTexW = first.width;
                    int firstTexH = first.height;
                    int width = this.panelWidth;
                    int firstW = width * 111 / 680;
                    int firstH = firstTexH * firstW / firstTexW;
                    int buttonW = width * 226 / 680;
                    int innerLeft = contentX + innerX;
                    int firstX = (innerWidth - buttonW) / 2 + innerLeft - firstW;
                    int innerTop = contentY + innerY;
                    int firstY = Interpolator.centered(innerHeight, firstH, 2, innerTop);
                    SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                    int firstLeft = firstX << 14;
                    int firstTop = firstY << 14;
                    int firstRight = firstX + firstW << 14;
                    int firstBottom = firstY + firstH << 14;
                    renderer.drawQuad(first, firstLeft, firstTop, firstRight, firstTop, firstLeft, firstBottom, firstRight,
                            firstBottom, 0, 0, firstTexW << 14, firstTexH << 14, 16777215);
                    TiledTexture second = this.decor14;
                    int secondTexW = second.width;
                    int secondTexH = second.height;
                    int secondW = this.panelWidth * 106 / 680;
                    int secondH = secondTexH * secondW / secondTexW;
                    int secondInnerLeft = contentX + innerX;
                    int secondX = (innerWidth + buttonW) / 2 + secondInnerLeft;
                    int secondInnerTop = contentY + innerY;
                    int secondY = Interpolator.centered(innerHeight, secondH, 2, secondInnerTop);
                    SpriteRenderer secondRenderer = GS60_Android_Main.game.renderer;
                    int secondLeft = secondX << 14;
                    int secondTop = secondY << 14;
                    int secondRight = secondX + secondW << 14;
                    int secondBottom = secondY + secondH << 14;
                    secondRenderer.drawQuad(second, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom,
                            secondRight, secondBottom, 0, 0, secondTexW << 14, secondTexH << 14, 16777215);
                } else if (state == 4) {
                    TiledTexture top = this.decor23;
                    if (top == null || !top.loaded) {
                        if (top == null) {
                            this.decor23 = new TiledTexture();
                        }
                        this.decor23.loadFromPath("/m2_decor_23.png");
                    }
                    TiledTexture bottom = this.decor24;
                    if (bottom == null || !bottom.loaded) {
                        if (bottom == null) {
                            this.decor24 = new TiledTexture();
                        }
                        this.decor24.loadFromPath("/m2_decor_24.png");
                    }
                    TiledTexture first = this.decor23;
                    int firstTexW = first.width;
                    int firstTexH = first.height;
                    int firstW = this.panelWidth * 2018 / 10000;
                    int firstH = firstTexH * firstW / firstTexW;
                    int frameInset = (int) ((long) (pregameFrame.width * 28 / 120 << 14) * getScale() >> 14) >> 14;
                    int left = contentX;
                    int offset = frameInset * 120 / 100;
                    int firstX = left + offset;
                    int firstY = Interpolator.alignEnd(contentY, panelHeight, firstH, frameInset);
                    SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                    TiledTexture firstTex = this.decor23;
                    int firstLeft = firstX << 14;
                    int firstTop = firstY << 14;
                    int firstRight = firstX + firstW << 14;
                    int firstBottom = firstY + firstH << 14;
                    renderer.drawQuad(firstTex, firstLeft, firstTop, firstRight, firstTop, firstLeft, firstBottom, firstRight,
                            firstBottom, 0, 0, firstTexW << 14, firstTexH << 14, 16777215);
                    TiledTexture second = this.decor24;
                    int secondTexW = second.width;
                    int secondTexH = second.height;
                    int width = this.panelWidth;
                    int secondW = width * 106 / 680;
                    int secondH = secondTexH * secondW / secondTexW;
                    int secondX = Interpolator.alignEnd(contentX, width, secondW, offset);
                    int secondY = com.explorestack.protobuf.a_2.h(frameInset, 110, 100, contentY + panelHeight - secondH);
                    SpriteRenderer secondRenderer = GS60_Android_Main.game.renderer;
                    int secondLeft = secondX << 14;
                    int secondTop = secondY << 14;
                    int secondRight = secondX + secondW << 14;
                    int secondBottom = secondY + secondH << 14;
                    secondRenderer.drawQuad(second, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom,
                            secondRight, secondBottom, 0, 0, secondTexW << 14, secondTexH << 14, 16777215);
                }
            } else {
                TiledTexture left = this.decor21;
                if (left == null || !left.loaded) {
                    if (left == null) {
                        this.decor21 = new TiledTexture();
                    }
                    this.decor21.loadFromPath("/m2_decor_21.png");
                }
                TiledTexture right = this.decor22;
                if (right == null || !right.loaded) {
                    if (right == null) {
                        this.decor22 = new TiledTexture();
                    }
                    this.decor22.loadFromPath("/m2_decor_22.png");
                }
                TiledTexture first = this.decor21;
                int firstTexW = first.width;
                int firstTexH = first.height;
                GameState game = GS60_Android_Main.game;
                int screenH = game.screenHeight;
                int screenW = game.screenWidth;
                int firstW;
                int firstOffset;
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    int base = this.baseSize;
                    firstW = base * 1274 / 10000;
                    firstOffset = base * 3188 / 10000;
                } else {
                    int base = this.baseSize;
                    firstW = base * 1043 / 10000;
                    firstOffset = base * 2941 / 10000;
                }
                int firstH = firstTexH * firstW / firstTexW;
                int firstY = com.explorestack.protobuf.a_2.h(firstH, 56, 62, contentY + innerY);
                int panelLeft = contentX;
                int firstX = this.panelWidth / 2 + panelLeft - firstW / 2 - firstOffset;
                SpriteRenderer renderer = game.renderer;
                int firstLeft = firstX << 14;
                int firstTop = firstY << 14;
                int firstRight = firstX + firstW << 14;
                int firstBottom = firstY + firstH << 14;
                renderer.drawQuad(first, firstLeft, firstTop, firstRight, firstTop, firstLeft, firstBottom, firstRight,
                        firstBottom, 0, 0, firstTexW << 14, firstTexH << 14, 16777215);
                TiledTexture second = this.decor22;
                int secondTexW = second.width;
                int secondTexH = second.height;
                GameState screen = GS60_Android_Main.game;
                int secondScreenH = screen.screenHeight;
                int secondScreenW = screen.screenWidth;
                int secondW;
                int secondOffset;
                if ((secondScreenH > secondScreenW ? (secondScreenH << 14) / secondScreenW
                        : (secondScreenW << 14) / secondScreenH) <= 22937) {
                    int base = this.baseSize;
                    secondW = base * 1379 / 10000;
                    secondOffset = base * 3082 / 10000;
                } else {
                    int base = this.baseSize;
                    secondW = base * 1125 / 10000;
                    secondOffset = base * 2987 / 10000;
                }
                int secondH = secondTexH * secondW / secondTexW;
                int secondY = com.explorestack.protobuf.a_2.h(secondH, 67, 72, contentY + innerY);
                int secondPanelLeft = contentX;
                int secondX = this.panelWidth / 2 + secondPanelLeft + secondOffset - secondW / 2;
                SpriteRenderer secondRenderer = screen.renderer;
                int secondLeft = secondX << 14;
                int secondTop = secondY << 14;
                int secondRight = secondX + secondW << 14;
                int secondBottom = secondY + secondH << 14;
                secondRenderer.drawQuad(second, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom,
                        secondRight, secondBottom, 0, 0, secondTexW << 14, secondTexH << 14, 16777215);
            }
        }
    }

    /**
     * Draws dialog 802 with the layout of dialog 801. No carries back key 18000 and returns to
     * page 0, while Yes carries key 18206, which sends the deletion request.
     */
    public final void drawDeleteConfirm() {
        GameState game = GS60_Android_Main.game;
        int screenH = game.screenHeight;
        int screenW = game.screenWidth;
        int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
        int landscapeDividerPos = 35;
        // Same text scale rule as the other dialogs: the short side times 35/936 or 27/468 divided
        // by the line height, in 14-bit fixed point.
        int textScale = ((aspect <= 22937 ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14)
                / game.fontMetrics.lineHeight;
        String message = new StringBuffer(4096)
                .append("After clicking 'Yes',\\your account will be\\queued for deletion.\\\\The process may take several days.\\\\Do you confirm\\your account deletion?")
                .toString();
        GameState fonts = GS60_Android_Main.game;
        if (fonts.screenWidth < fonts.screenHeight) {
            fonts.font.setColors(0, 7686970);
        } else {
            fonts.fontLandscape.setColors(0, 7686970);
        }
        int boxW = this.innerWidth;
        long scaleValue = textScale;
        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
        int boxH = this.innerHeight;
        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int boxX = contentX + innerX;
        int centerX = boxW / 2 + boxX << 14;
        int boxY = contentY + innerY;
        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
        GameState textTarget = GS60_Android_Main.game;
        int textLeft = contentX + innerX;
        int textX = this.innerWidth / 2 + textLeft;
        int textTop = contentY + innerY;
        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                textTarget.fontMetrics.lineHeight / 2, 1, -1);
        GS60_Android_Main.game.renderer.restoreTransform();
        TiledTexture dividerTex = this.deleteDivider;
        if (dividerTex == null || !dividerTex.loaded) {
            if (dividerTex == null) {
                this.deleteDivider = new TiledTexture();
            }
            this.deleteDivider.loadFromPath("/delete_account_divider.png");
        }
        TiledTexture divider = this.deleteDivider;
        int dividerTexW = divider.width;
        int dividerTexH = divider.height;
        int dividerW = this.innerWidth * 8 / 10;
        int dividerH = dividerTexH * dividerW / dividerTexW;
        int dividerTop = contentY + innerY;
        int boxHeight = this.innerHeight;
        GameState layout = GS60_Android_Main.game;
        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
        int left = contentX;
        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
        SpriteRenderer dividerRenderer = layout.renderer;
        int quadLeft = dividerX << 14;
        int quadTop = dividerY << 14;
        int quadRight = dividerX + dividerW << 14;
        int quadBottom = dividerY + dividerH << 14;
        dividerRenderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom,
                0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
        TiledTexture blue = this.deleteBlueBtn;
        if (blue == null || !blue.loaded) {
            if (blue == null) {
                this.deleteBlueBtn = new TiledTexture();
            }
            this.deleteBlueBtn.loadFromPath("/delete_account_btn_blue.png");
        }
        TiledTexture red = deleteRedBtn;
        if (red == null || !red.loaded) {
            if (red == null) {
                deleteRedBtn = new TiledTexture();
            }
            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
        }
        int panelSize = this.panelWidth;
        int buttonW = panelSize * 226 / 680;
        GameState buttons = GS60_Android_Main.game;
        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * panelHeight / 468;
        int leftButtonX = Interpolator.placeAt(panelSize, buttonW, 7, 32, contentX);
        int buttonTop = contentY + innerY;
        int leftButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
        buttons.drawImage(leftButtonX, leftButtonY, buttonW, buttonH, leftButtonX, leftButtonY, buttonW, buttonH, 18000, 50, 0);
        TiledTexture redBtn = deleteRedBtn;
        int redTexW = redBtn.width;
        int redTexH = redBtn.height;
        int redCorner = redTexH / 3;
        GS60_Android_Main.game.drawFrame(redBtn, leftButtonX, leftButtonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GameState labels = GS60_Android_Main.game;
        int padX = buttonW / 8;
        int padY = buttonH / 8;
        int labelW = buttonW * 3 / 4;
        int labelH = buttonH * 3 / 4;
        labels.drawTextInBox("No", leftButtonX + padX, leftButtonY + padY, labelW, labelH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        int panelLeft = contentX;
        int rightButtonX = Interpolator.placeAt(this.panelWidth, buttonW, 25, 32, panelLeft);
        int rightButtonTop = contentY + innerY;
        int rightButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, rightButtonTop);
        GS60_Android_Main.game.drawImage(rightButtonX, rightButtonY, buttonW, buttonH, rightButtonX, rightButtonY, buttonW, buttonH, 18206, 50, 0);
        TiledTexture blueBtn = this.deleteBlueBtn;
        int blueTexW = blueBtn.width;
        int blueTexH = blueBtn.height;
        int blueCorner = blueTexH / 3;
        GS60_Android_Main.game.drawFrame(blueBtn, rightButtonX, rightButtonY, buttonW, buttonH, blueTexW, blueTexH, blueCorner, blueCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GS60_Android_Main.game.drawTextInBox("Yes", rightButtonX + padX, rightButtonY + padY, labelW, labelH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
    }

    /**
     * Draws dialog 806, offered when a deletion is already requested. Continue carries back key
     * 18000 and keeps the request, while Cancel carries key 18207, which sends the cancellation.
     */
    public final void drawCancelDeletionConfirm() {
        GameState game = GS60_Android_Main.game;
        int screenH = game.screenHeight;
        int screenW = game.screenWidth;
        int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
        int landscapeDividerPos = 35;
        int textScale = ((aspect <= 22937 ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14)
                / game.fontMetrics.lineHeight;
        String message = new StringBuffer(4096)
                .append("Clicking 'Cancel'\\will stop the deletion process.\\All game progress,\\virtual goods, and currency\\will be preserved and remain accessible.\\\\Are you sure you want\\to cancel the deletion of your account?")
                .toString();
        GameState fonts = GS60_Android_Main.game;
        if (fonts.screenWidth < fonts.screenHeight) {
            fonts.font.setColors(0, 7686970);
        } else {
            fonts.fontLandscape.setColors(0, 7686970);
        }
        int boxW = this.innerWidth;
        long scaleValue = textScale;
        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
        int boxH = this.innerHeight;
        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int boxX = contentX + innerX;
        int centerX = boxW / 2 + boxX << 14;
        int boxY = contentY + innerY;
        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
        GameState textTarget = GS60_Android_Main.game;
        int textLeft = contentX + innerX;
        int textX = this.innerWidth / 2 + textLeft;
        int textTop = contentY + innerY;
        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                textTarget.fontMetrics.lineHeight / 2, 1, -1);
        GS60_Android_Main.game.renderer.restoreTransform();
        TiledTexture dividerTex = this.deleteDivider;
        if (dividerTex == null || !dividerTex.loaded) {
            if (dividerTex == null) {
                this.deleteDivider = new TiledTexture();
            }
            this.deleteDivider.loadFromPath("/delete_account_divider.png");
        }
        TiledTexture divider = this.deleteDivider;
        int dividerTexW = divider.width;
        int dividerTexH = divider.height;
        int dividerW = this.innerWidth * 8 / 10;
        int dividerH = dividerTexH * dividerW / dividerTexW;
        int dividerTop = contentY + innerY;
        int boxHeight = this.innerHeight;
        GameState layout = GS60_Android_Main.game;
        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
        int left = contentX;
        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
        SpriteRenderer dividerRenderer = layout.renderer;
        int quadLeft = dividerX << 14;
        int quadTop = dividerY << 14;
        int quadRight = dividerX + dividerW << 14;
        int quadBottom = dividerY + dividerH << 14;
        dividerRenderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom,
                0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
        TiledTexture blue = this.deleteBlueBtn;
        if (blue == null || !blue.loaded) {
            if (blue == null) {
                this.deleteBlueBtn = new TiledTexture();
            }
            this.deleteBlueBtn.loadFromPath("/delete_account_btn_blue.png");
        }
        TiledTexture red = deleteRedBtn;
        if (red == null || !red.loaded) {
            if (red == null) {
                deleteRedBtn = new TiledTexture();
            }
            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
        }
        int panelSize = this.panelWidth;
        int buttonW = panelSize * 226 / 680;
        GameState buttons = GS60_Android_Main.game;
        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * panelHeight / 468;
        int leftButtonX = Interpolator.placeAt(panelSize, buttonW, 7, 32, contentX);
        int buttonTop = contentY + innerY;
        int leftButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
        buttons.drawImage(leftButtonX, leftButtonY, buttonW, buttonH, leftButtonX, leftButtonY, buttonW, buttonH, 18000, 50, 0);
        TiledTexture redBtn = deleteRedBtn;
        int redTexW = redBtn.width;
        int redTexH = redBtn.height;
        int redCorner = redTexH / 3;
        GS60_Android_Main.game.drawFrame(redBtn, leftButtonX, leftButtonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GameState labels = GS60_Android_Main.game;
        int padX = buttonW / 8;
        int padY = buttonH / 8;
        int labelW = buttonW * 3 / 4;
        int labelH = buttonH * 3 / 4;
        labels.drawTextInBox("Continue", leftButtonX + padX, leftButtonY + padY, labelW, labelH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        int panelLeft = contentX;
        int rightButtonX = Interpolator.placeAt(this.panelWidth, buttonW, 25, 32, panelLeft);
        int rightButtonTop = contentY + innerY;
        int rightButtonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, rightButtonTop);
        GS60_Android_Main.game.drawImage(rightButtonX, rightButtonY, buttonW, buttonH, rightButtonX, rightButtonY, buttonW, buttonH, 18207, 50, 0);
        TiledTexture blueBtn = this.deleteBlueBtn;
        int blueTexW = blueBtn.width;
        int blueTexH = blueBtn.height;
        int blueCorner = blueTexH / 3;
        GS60_Android_Main.game.drawFrame(blueBtn, rightButtonX, rightButtonY, buttonW, buttonH, blueTexW, blueTexH, blueCorner, blueCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GS60_Android_Main.game.drawTextInBox("Cancel", rightButtonX + padX, rightButtonY + padY, labelW, labelH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
    }

    /**
     * Draws any message with one OK button carrying back key 18000; dialogs 804 and 805 use it.
     * The message is drawn as given, with no other text added.
     */
    public final void drawMessage(String message) {
        GameState game = GS60_Android_Main.game;
        int screenH = game.screenHeight;
        int screenW = game.screenWidth;
        int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
        int landscapeDividerPos = 35;
        // Picks the smaller screen side like the other dialogs do, with the comparison written the
        // other way round.
        int textScale = ((aspect <= 22937 ? (screenW > screenH ? screenH : screenW) * 35 / 936
                : (screenW > screenH ? screenH : screenW) * 27 / 468) << 14)
                / game.fontMetrics.lineHeight;
        if (screenW < screenH) {
            game.font.setColors(0, 7686970);
        } else {
            game.fontLandscape.setColors(0, 7686970);
        }
        int boxW = this.innerWidth;
        long scaleValue = textScale;
        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
        int boxH = this.innerHeight;
        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int boxX = contentX + innerX;
        int centerX = boxW / 2 + boxX << 14;
        int boxY = contentY + innerY;
        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
        GameState textTarget = GS60_Android_Main.game;
        int textLeft = contentX + innerX;
        int textX = this.innerWidth / 2 + textLeft;
        int textTop = contentY + innerY;
        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                textTarget.fontMetrics.lineHeight / 2, 1, -1);
        GS60_Android_Main.game.renderer.restoreTransform();
        TiledTexture dividerTex = this.deleteDivider;
        if (dividerTex == null || !dividerTex.loaded) {
            if (dividerTex == null) {
                this.deleteDivider = new TiledTexture();
            }
            this.deleteDivider.loadFromPath("/delete_account_divider.png");
        }
        TiledTexture divider = this.deleteDivider;
        int dividerTexW = divider.width;
        int dividerTexH = divider.height;
        int dividerW = this.innerWidth * 8 / 10;
        int dividerH = dividerTexH * dividerW / dividerTexW;
        int dividerTop = contentY + innerY;
        int boxHeight = this.innerHeight;
        GameState layout = GS60_Android_Main.game;
        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
        int left = contentX;
        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
        SpriteRenderer dividerRenderer = layout.renderer;
        int quadLeft = dividerX << 14;
        int quadTop = dividerY << 14;
        int quadRight = dividerX + dividerW << 14;
        int quadBottom = dividerY + dividerH << 14;
        dividerRenderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom,
                0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
        TiledTexture red = deleteRedBtn;
        if (red == null || !red.loaded) {
            if (red == null) {
                deleteRedBtn = new TiledTexture();
            }
            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
        }
        int panelSize = this.panelWidth;
        int buttonW = panelSize * 226 / 680;
        GameState buttons = GS60_Android_Main.game;
        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * panelHeight / 468;
        int buttonX = Interpolator.placeAt(panelSize, buttonW, 16, 32, contentX);
        int buttonTop = contentY + innerY;
        int buttonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
        buttons.drawImage(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 18000, 50, 0);
        TiledTexture redBtn = deleteRedBtn;
        int redTexW = redBtn.width;
        int redTexH = redBtn.height;
        int redCorner = redTexH / 3;
        GS60_Android_Main.game.drawFrame(redBtn, buttonX, buttonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GS60_Android_Main.game.drawTextInBox("OK", buttonW / 8 + buttonX, buttonH / 8 + buttonY, buttonW * 3 / 4, buttonH * 3 / 4, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
    }

    /**
     * Draws dialog 807, confirming a cancelled deletion, with one OK button carrying back key
     * 18000, in the same layout as drawMessage.
     */
    public final void drawDeletionCanceled() {
        GameState game = GS60_Android_Main.game;
        int screenH = game.screenHeight;
        int screenW = game.screenWidth;
        int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
        int landscapeDividerPos = 35;
        int textScale = ((aspect <= 22937 ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14)
                / game.fontMetrics.lineHeight;
        String message = new StringBuffer(4096)
                .append("Account deletion request\\has been successfully canceled.\\\\Your data will be preserved.\\\\You can continue using your account as usual.")
                .toString();
        GameState fonts = GS60_Android_Main.game;
        if (fonts.screenWidth < fonts.screenHeight) {
            fonts.font.setColors(0, 7686970);
        } else {
            fonts.fontLandscape.setColors(0, 7686970);
        }
        int boxW = this.innerWidth;
        long scaleValue = textScale;
        int wrapW = (int) (((long) (boxW << 14) << 14) / scaleValue) >> 14;
        int boxH = this.innerHeight;
        int wrapH = (int) (((long) (boxH << 14) << 14) / scaleValue) >> 14;
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int boxX = contentX + innerX;
        int centerX = boxW / 2 + boxX << 14;
        int boxY = contentY + innerY;
        renderer.pushTransform(textScale, textScale, centerX, boxH / 16 + boxY << 14, 0);
        GameState textTarget = GS60_Android_Main.game;
        int textLeft = contentX + innerX;
        int textX = this.innerWidth / 2 + textLeft;
        int textTop = contentY + innerY;
        textTarget.drawWrappedText(true, message, textX, this.innerHeight / 16 + textTop, wrapW, wrapH, 0,
                textTarget.fontMetrics.lineHeight / 2, 1, -1);
        GS60_Android_Main.game.renderer.restoreTransform();
        TiledTexture dividerTex = this.deleteDivider;
        if (dividerTex == null || !dividerTex.loaded) {
            if (dividerTex == null) {
                this.deleteDivider = new TiledTexture();
            }
            this.deleteDivider.loadFromPath("/delete_account_divider.png");
        }
        TiledTexture divider = this.deleteDivider;
        int dividerTexW = divider.width;
        int dividerTexH = divider.height;
        int dividerW = this.innerWidth * 8 / 10;
        int dividerH = dividerTexH * dividerW / dividerTexW;
        int dividerTop = contentY + innerY;
        int boxHeight = this.innerHeight;
        GameState layout = GS60_Android_Main.game;
        int dividerY = androidx.compose.ui.input.pointer.a_2.F(boxHeight,
                layout.screenWidth < layout.screenHeight ? 39 : landscapeDividerPos, 48, dividerTop);
        int left = contentX;
        int dividerX = this.panelWidth / 2 + left - dividerW / 2;
        SpriteRenderer dividerRenderer = layout.renderer;
        int quadLeft = dividerX << 14;
        int quadTop = dividerY << 14;
        int quadRight = dividerX + dividerW << 14;
        int quadBottom = dividerY + dividerH << 14;
        dividerRenderer.drawQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight, quadBottom,
                0, 0, dividerTexW << 14, dividerTexH << 14, 16777215);
        TiledTexture red = deleteRedBtn;
        if (red == null || !red.loaded) {
            if (red == null) {
                deleteRedBtn = new TiledTexture();
            }
            deleteRedBtn.loadFromPath("/delete_account_btn_red.png");
        }
        int panelSize = this.panelWidth;
        int buttonW = panelSize * 226 / 680;
        GameState buttons = GS60_Android_Main.game;
        int buttonH = (buttons.screenWidth < buttons.screenHeight ? 41 : 61) * panelHeight / 468;
        int buttonX = Interpolator.placeAt(panelSize, buttonW, 16, 32, contentX);
        int buttonTop = contentY + innerY;
        int buttonY = Interpolator.placeAt(this.innerHeight, buttonH, 23, 24, buttonTop);
        buttons.drawImage(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 18000, 50, 0);
        TiledTexture redBtn = deleteRedBtn;
        int redTexW = redBtn.width;
        int redTexH = redBtn.height;
        int redCorner = redTexH / 3;
        GS60_Android_Main.game.drawFrame(redBtn, buttonX, buttonY, buttonW, buttonH, redTexW, redTexH, redCorner, redCorner, 1);
        GS60_Android_Main.game.font.setColors(16777215, 16777215);
        GS60_Android_Main.game.drawTextInBox("OK", buttonW / 8 + buttonX, buttonH / 8 + buttonY, buttonW * 3 / 4, buttonH * 3 / 4, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
    }

    /**
     * Draws the long text of page 2, 6 or 7 clipped to the inner box. The text is measured once
     * per frame, and when it is taller than the visible area the scroller supplies the offset and
     * a scroll bar is drawn beside it.
     */
    public final void drawScrollingText() {
        GameState game = GS60_Android_Main.game;
        TiledTexture barBg = game.scrollbarBg;
        if (barBg == null || !barBg.loaded) {
            if (barBg == null) {
                game.scrollbarBg = new TiledTexture();
            }
            game.scrollbarBg.loadFromPath("/m2_scrollbar_bg.png");
        }
        // Twice the scroll bar texture width is reserved beside the text when it scrolls, and four
        // times the width is kept out of the visible height.
        int barW = GS60_Android_Main.game.scrollbarBg.width;
        int barSpace = barW * 2;
        // The clip is inset vertically by 3/210 of the stroke texture height, scaled, so text does
        // not draw over the frame's top and bottom edges.
        int clipInset = (int) ((long) (outerFrameStroke.height * 3 / 210 << 14) * getScale() >> 14) >> 14;
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int left = contentX;
        renderer.setClip(innerX + left, contentY + innerY + clipInset, innerWidth, innerHeight - clipInset * 2, 0);
        PanController scroller = this.scrollBar;
        GameState metrics = GS60_Android_Main.game;
        int lineHeight = metrics.fontMetrics.lineHeight;
        int width = this.panelWidth;
        int sidePadding = width * 21 / 680;
        int topPadding = width * 33 / 1000;
        int screenH = metrics.screenHeight;
        int screenW = metrics.screenWidth;
        int textScale = (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                ? (screenW <= screenH ? screenW : screenH) * 35 / 936
                : (screenW <= screenH ? screenW : screenH) * 27 / 468) << 14) / lineHeight;
        int availableW = innerWidth - barSpace;
        int doublePadding = sidePadding * 2;
        int textAreaW = availableW - doublePadding;
        int visibleH = innerHeight - barW * 4;
        long scaleValue = textScale;
        int wrapW = (int) (((long) (textAreaW << 14) << 14) / scaleValue) >> 14;
        int state = this.state3;
        String text;
        if (state == 2) {
            text = aboutText;
        } else if (state == 6) {
            text = metrics.strings.getString(rulesPage + 23);
        } else if (state == 7) {
            text = "Welcome to the Leaderboards!\\\\This is where you'll set high scores, outrank your friends, and help your team reach the Top 10.\\\\Teams:\\Join a team and win as many games as you can! Whether you're Queen of Klondike, or a Jack of all Solitaire, every point you earn is a contribution to your team's overall score. Recruit your friends to build a massive Team and shoot to the top of the leaderboards. This tournament starts fresh every week!\\\\World:\\We'll track your top score for every game type and compare it to players from around the world. The red bar is called the heat bar, and it shows your percentile among all players.\\\\Friends:\\This is a leaderboard for you and players you know. Invite friends, family, and rivals to a solitaire competition that's as friendly or fierce as you want it to be! Post a new high score every day in the Daily rankings. The Weekly rankings are made up of your best score from each day.\\\\Previous Scores:\\Go here to see past leaderboard results. Previous Day will show the high scores you posted yesterday (or the last time you played). The totals of all the scores you posted that week will be shown under Previous Week.\\\\Notes:\\\\The week starts on Monday at 12:00 a.m. and runs until Sunday at 11:59 p.m. PT.\\\\Your starting team is based on location, but can be changed in the settings.\\Facebook login is required to participate in the World and Friends leaderboards.";
        } else {
            text = "";
        }
        GameState measure = GS60_Android_Main.game;
        // Measures by calling drawWrappedText with its first argument false and an unbounded
        // height, then converts the result to screen pixels with the text scale.
        int textH = (int) ((measure.drawWrappedText(false, text, 0, 0, wrapW, 999999, 0, measure.fontMetrics.lineHeight / 2, 0, -1) << 14)
                * scaleValue >> 14) >> 14;
        int scrollY = 0;
        int overflow;
        // overflow is zero when the text fits and minus the excess otherwise; for example, 2000 px
        // of text in an 800 px view gives -1200.
        if (textH <= visibleH) {
            overflow = 0;
        } else {
            overflow = -(textH - visibleH);
        }
        int barOffset;
        if (overflow < 0) {
            // The scroller is rebuilt only when needsRedraw is set, for new text or a new width.
            // After a resize the offset comes back from the stored fraction: 8192 with a new range
            // of 1500 gives 750.
            if (needsRedraw) {
                needsRedraw = false;
                if (sizeChanged) {
                    // keep the previous relative scroll position after a resize
                    long fraction = scrollFraction << 14;
                    sizeChanged = false;
                    scrollY = (int) (fraction * (textH - visibleH) >> 14) >> 14;
                }
                // Configures the scroller with mode 8 and the visible text rectangle, then passes
                // axis 1, the text height and the restored offset.
                scroller.begin(8);
                scroller.setBounds(contentX + innerX, contentY + innerY + topPadding, textAreaW, visibleH);
                scroller.clampAxis(1, textH, scrollY);
            }
            scroller.advance(frameDelta);
            scrollY = scroller.getPosition(1);
            barOffset = barSpace;
        } else {
            // Text that fits needs no bar, so it wraps at the full inner width minus padding and
            // is centred without the bar offset.
            wrapW = (int) (((long) (innerWidth - doublePadding << 14) << 14) / scaleValue) >> 14;
            barOffset = 0;
        }
        // Stores the offset as a 14-bit fraction of the range; for example, 600 px into a 1200 px
        // range gives 8192. It is 0 when nothing scrolls.
        scrollFraction = overflow < 0 ? (scrollY << 14) / (textH - visibleH) : 0;
        SpriteRenderer textRenderer = GS60_Android_Main.game.renderer;
        int textLeft = contentX + innerX;
        // The transform is centred on the text column, moved left by half the bar space, with its
        // vertical origin raised by the scroll offset so the text moves up as the user scrolls.
        textRenderer.pushTransform(textScale, textScale, innerWidth / 2 + textLeft - barOffset / 2 << 14,
                contentY + innerY + topPadding - scrollY << 14, 0);
        GameState target = GS60_Android_Main.game;
        int drawLeft = contentX + innerX;
        target.drawWrappedText(true, text, (innerWidth - wrapW - barOffset) / 2 + drawLeft, contentY + innerY + topPadding - scrollY,
                wrapW, 999999, 0, target.fontMetrics.lineHeight / 2, 0, -1);
        GS60_Android_Main.game.renderer.restoreTransform();
        if (overflow < 0) {
            int barRight = contentX + innerX + innerWidth;
            GameState bar = GS60_Android_Main.game;
            int bgW = bar.scrollbarBg.width;
            int barTop = contentY + innerY + barSpace;
            // The thumb is visibleH squared over the text height; for example, 800 * 800 / 2000 =
            // 320 px.
            int thumbH = visibleH * visibleH / (visibleH - overflow);
            bar.drawScrollbar(barRight - bgW * 2, barTop, visibleH, thumbH,
                    Interpolator.thumbOffset(thumbH, visibleH, scrollY, overflow), bgW, 16777215, 16777215);
        }
        // Ends the clip set at the start of this method.
        GS60_Android_Main.game.renderer.clearClip();
    }

    /**
     * Draws a nine-slice box at the given offset from the panel corner: the fill texture at alpha
     * 128, then the stroke texture at full alpha. Renderer alpha is left at 255 afterwards.
     */
    public final void drawOuterFrame(int offsetX, int offsetY, int width, int height, int scale) {
        TiledTexture stroke = outerFrameStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                outerFrameStroke = new TiledTexture();
            }
            outerFrameStroke.loadFromPath("/m2_leaderboard_outer_frame_stroke_color.png");
        }
        TiledTexture fill = outerFrameFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                outerFrameFill = new TiledTexture();
            }
            outerFrameFill.loadFromPath("/m2_leaderboard_outer_frame_fill_color.png");
        }
        GameState game = GS60_Android_Main.game;
        game.renderer.alpha = 128;
        TiledTexture fillTex = outerFrameFill;
        int fillX = contentX + offsetX;
        int fillY = contentY + offsetY;
        int fillTexW = fillTex.width;
        int fillTexH = fillTex.height;
        game.drawFrameScaled(fillTex, fillX, fillY, width, height, fillTexW, fillTexH, fillTexW / 3, fillTexH / 3, 1, 16777215, scale);
        GameState strokeGame = GS60_Android_Main.game;
        strokeGame.renderer.alpha = 255;
        TiledTexture strokeTex = outerFrameStroke;
        int strokeX = contentX + offsetX;
        int strokeY = contentY + offsetY;
        int strokeTexW = strokeTex.width;
        int strokeTexH = strokeTex.height;
        strokeGame.drawFrameScaled(strokeTex, strokeX, strokeY, width, height, strokeTexW, strokeTexH, strokeTexW / 3, strokeTexH / 3, 1, 16777215, scale);
    }

    /**
     * Draws the panel: a tinted tiled pattern clipped inside the frame, the frame and border
     * nine-slices, the per-page inner boxes (setting innerX, innerY, innerWidth, innerHeight and,
     * on page 0, the right column), and the title text. Later drawing depends on the inner box
     * fields set here.
     */
    public final void drawBackground() {
        TiledTexture pattern = settingsPattern;
        if (pattern == null || !pattern.loaded) {
            if (pattern == null) {
                settingsPattern = new TiledTexture();
            }
            settingsPattern.loadFromPath("/m2__settings_pattern.png");
        }
        TiledTexture frame = pregameFrame;
        if (frame == null || !frame.loaded) {
            if (frame == null) {
                pregameFrame = new TiledTexture();
            }
            pregameFrame.loadFromPath("/m2__pregame_frame.png");
        }
        TiledTexture border = pregameBorder;
        if (border == null || !border.loaded) {
            if (border == null) {
                pregameBorder = new TiledTexture();
            }
            pregameBorder.loadFromPath("/m2__pregame_border.png");
        }
        int scale = getScale();
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        int left = contentX;
        // The clip inset is 20/120 of the frame texture height, scaled; for example, 120 px
        // becomes 20 px at scale 1.0 and 30 px at 1.5.
        long insetBase = pregameFrame.height * 20 / 120 << 14;
        long scaleValue = scale;
        int inset = (int) (insetBase * scaleValue >> 14) >> 14;
        int clipTop = this.contentY + inset;
        int width = this.panelWidth;
        int doubleInset = inset * 2;
        renderer.setClip(left + inset, clipTop, width - doubleInset, this.panelHeight - doubleInset, 0);
        TiledTexture patternTex = settingsPattern;
        int patternTexW = patternTex.width;
        int patternTexH = patternTex.height;
        int tileSize;
        // tile the pattern across the panel, 555 units wide split into 100-unit tiles
        for (int tileY = this.contentY + ((int) ((pregameFrame.height * 20 / 120 << 14) * scaleValue >> 14) >> 14); tileY
                < this.contentY + this.panelHeight - ((int) ((pregameFrame.height * 20 / 120 << 14) * scaleValue >> 14) >> 14); tileY = androidx.compose.ui.input.pointer.a_2.F(tileSize,
                100, 555, tileY)) {
            int tileX = contentX;
            while (true) {
                int rowStart = contentX;
                tileSize = this.panelWidth;
                if (tileX >= rowStart + tileSize) {
                    break;
                }
                SpriteRenderer tileRenderer = GS60_Android_Main.game.renderer;
                TiledTexture tile = settingsPattern;
                int tileLeft = tileX << 14;
                int tileTop = tileY << 14;
                // Each tile is panelWidth * 100 / 555 pixels square; for example, a 1110-px panel
                // gives 200-px tiles. Tiles overlapping the right and bottom edges are cut by the
                // clip.
                int step = tileSize * 100 / 555;
                int tileRight = step + tileX << 14;
                int tileBottom = step + tileY << 14;
                int tileState = this.state3;
                tileRenderer.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0,
                        patternTexW << 14, patternTexH << 14,
                        tileState == 4 ? 16633819 : tileState == 2 ? 16763864 : 16770510);
                tileX = androidx.compose.ui.input.pointer.a_2.F(this.panelWidth, 100, 555, tileX);
            }
        }
        GS60_Android_Main.game.renderer.clearClip();
        TiledTexture frameTex = pregameFrame;
        int frameTexW = frameTex.width;
        int frameTexH = frameTex.height;
        GameState game = GS60_Android_Main.game;
        int frameLeft = contentX;
        int frameTop = this.contentY;
        int frameW = this.panelWidth;
        int frameH = this.panelHeight;
        int cornerW = frameTexW / 3;
        int cornerH = frameTexH / 3;
        int state = this.state3;
        game.drawFrameScaled(frameTex, frameLeft, frameTop, frameW, frameH, frameTexW, frameTexH, cornerW, cornerH, 1,
                state != 4 && state != 2 ? 16694658 : 16750993, scale);
        TiledTexture borderTex = pregameBorder;
        int borderTexW = borderTex.width;
        int borderTexH = borderTex.height;
        GS60_Android_Main.game.drawFrameScaled(borderTex, contentX, this.contentY, this.panelWidth, this.panelHeight, borderTexW,
                borderTexH, borderTexW / 3, borderTexH / 3, 1, 16777215, scale);
        int layoutState = this.state3;
        int defaultTitleFactor = 700;
        // Page 0 stacks the settings box above the button box in portrait, both centred. In
        // landscape they sit side by side, the right box mirrored across the panel. For example, a
        // base of 999 in standard portrait gives an 839-wide box at innerY 159 with the button box
        // at 759.
        if (layoutState == 0) {
            GameState metrics = GS60_Android_Main.game;
            int screenW = metrics.screenWidth;
            int screenH = metrics.screenHeight;
            int rows = settingsRowCount;
            if (screenW < screenH) {
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    int base = this.baseSize;
                    int leftW = this.innerWidth = base * 840 / 1000;
                    // The settings box is shorter and the button box taller when at most three
                    // rows are shown; otherwise 570 and 415 per 1000 of base.
                    innerHeight = (rows <= 3 ? 510 : 570) * base / 1000;
                    rightWidth = leftW;
                    rightHeight = (rows <= 3 ? 455 : 415) * base / 1000;
                    innerY = base * 160 / 1000;
                    rightColumnY = base * (rows <= 3 ? 690 : 760) / 1000;
                } else {
                    int base = this.baseSize;
                    int leftW = this.innerWidth = base * 850 / 1000;
                    innerHeight = base * 611 / 1000;
                    rightWidth = leftW;
                    rightHeight = base * 424 / 1000;
                    innerY = base * 180 / 1000;
                    rightColumnY = base * 820 / 1000;
                }
                rightColumnX = innerX = (this.panelWidth - this.innerWidth) / 2;
            } else {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int shortHeight = 530;
                if (aspect <= 22937) {
                    int base = this.baseSize;
                    int leftW = this.innerWidth = base * 406 / 1000;
                    innerHeight = (rows > 3 ? 700 : shortHeight) * base / 1000;
                    innerX = base * 80 / 1000;
                    innerY = base * 160 / 1000;
                    rightColumnY = base * 67 / 1000;
                    rightWidth = leftW;
                    rightHeight = base * 793 / 1000;
                } else {
                    int base = this.baseSize;
                    int leftW = this.innerWidth = base * 403 / 1000;
                    innerHeight = (rows > 3 ? 719 : shortHeight) * base / 1000;
                    innerX = base * 83 / 1000;
                    innerY = base * 163 / 1000;
                    rightColumnY = base * 67 / 1000;
                    rightWidth = leftW;
                    rightHeight = base * 815 / 1000;
                }
                rightColumnX = this.panelWidth - rightWidth - innerX;
            }
            drawOuterFrame(innerX, innerY, this.innerWidth, innerHeight, scale);
            drawOuterFrame(rightColumnX, rightColumnY, rightWidth, rightHeight, scale);
        } else if (layoutState == 5) {
            GameState metrics = GS60_Android_Main.game;
            if (metrics.screenWidth < metrics.screenHeight) {
                innerY = this.panelWidth * 200 / 1000;
            } else {
                innerY = this.panelWidth * 170 / 1000;
            }
            int margin = ((int) ((long) (pregameBorder.height * 17 / 210 << 14) * getScale() >> 14) >> 14) * 2
                    + ((int) ((pregameFrame.height * 28 / 120 << 14) * scaleValue >> 14) >> 14);
            int totalW = this.panelWidth;
            int boxW = totalW - margin * 2;
            this.innerWidth = boxW;
            int totalH = this.panelHeight;
            int boxY = innerY;
            int boxH = innerHeight = totalH - boxY - margin;
            drawOuterFrame(innerX = totalW / 2 - boxW / 2, boxY, boxW, boxH, scale);
        } else if (layoutState != 6 && layoutState != 7) {
            // Page 4 only sets innerY, because onStop draws its own frame for the two buttons.
            // Pages 2, 3 and 8 get a centred box 749/1000 of the width, taller in portrait
            // (800/1000 of the height) than in landscape (700/1000).
            if (layoutState == 4) {
                innerY = this.panelWidth * 2038 / 10000;
            } else {
                GameState metrics = GS60_Android_Main.game;
                if (metrics.screenWidth < metrics.screenHeight) {
                    innerHeight = this.panelHeight * 800 / 1000;
                    int totalW = this.panelWidth;
                    int boxW = this.innerWidth = totalW * 749 / 1000;
                    innerX = totalW / 2 - boxW / 2;
                    innerY = totalW * 160 / 1000;
                } else {
                    innerHeight = this.panelHeight * 700 / 1000;
                    int totalW = this.panelWidth;
                    int boxW = this.innerWidth = totalW * 749 / 1000;
                    innerX = totalW / 2 - boxW / 2;
                    innerY = totalW * 160 / 1000;
                }
                drawOuterFrame(innerX, innerY, this.innerWidth, innerHeight, scale);
            }
        } else {
            GameState metrics = GS60_Android_Main.game;
            int screenW = metrics.screenWidth;
            int screenH = metrics.screenHeight;
            if (screenW < screenH) {
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    innerY = this.baseSize * 1830 / 10000;
                } else {
                    innerY = this.baseSize * 1482 / 10000;
                }
            } else if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                innerY = this.baseSize * 1830 / 10000;
            } else {
                innerY = this.baseSize * 1482 / 10000;
            }
            int margin = ((int) ((long) (pregameBorder.height * 17 / 210 << 14) * getScale() >> 14) >> 14) * 2
                    + ((int) ((pregameFrame.height * 28 / 120 << 14) * scaleValue >> 14) >> 14);
            int totalW = this.panelWidth;
            int boxW = totalW - margin * 2;
            this.innerWidth = boxW;
            int totalH = this.panelHeight;
            int boxY = innerY;
            int boxH = innerHeight = totalH - boxY - margin;
            drawOuterFrame(innerX = totalW / 2 - boxW / 2, boxY, boxW, boxH, scale);
        }
        int totalWidth = this.panelWidth;
        GameState titleMetrics = GS60_Android_Main.game;
        int screenH = titleMetrics.screenHeight;
        int screenW = titleMetrics.screenWidth;
        // Title height as a share of the panel width: 630 per 10000 on rules pages under the
        // aspect threshold and 700 by default, 920 on pages 4 and 2, and 720 to 910 on page 0
        // depending on orientation and aspect.
        int titleH = ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 && this.state3 == 6 ? 630
                : defaultTitleFactor) * totalWidth / 10000;
        int titleState = this.state3;
        if (titleState != 4 && titleState != 2) {
            if (titleState == 0) {
                if (screenW < screenH) {
                    if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                        titleH = totalWidth * 800 / 10000;
                    } else {
                        titleH = totalWidth * 910 / 10000;
                    }
                } else if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    titleH = totalWidth * 760 / 10000;
                } else {
                    titleH = totalWidth * 720 / 10000;
                }
            }
        } else {
            titleH = totalWidth * 920 / 10000;
        }
        TiledTexture stroke = outerFrameStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                outerFrameStroke = new TiledTexture();
            }
            outerFrameStroke.loadFromPath("/m2_leaderboard_outer_frame_stroke_color.png");
        }
        // The title is placed between the top of the frame's inner edge and innerY, using the
        // scaled stroke and frame insets.
        int titleTop = ((int) ((long) (outerFrameStroke.height * 5 / 210 << 14) * getScale() >> 14) >> 14)
                + ((int) ((pregameFrame.height * 28 / 120 << 14) * scaleValue >> 14) >> 14);
        int panelTop = this.contentY;
        int titleY = com.explorestack.protobuf.a_2.h(titleH, 54, 100, (titleTop + innerY) / 2 + panelTop);
        int colorState = this.state3;
        int titleColor = colorState != 4 && colorState != 2 ? 13132047 : 9327950;
        GS60_Android_Main.game.font.setColors(0, titleColor);
        int labelState = this.state3;
        String[] labels = menuLabels;
        // Pages other than 5 and 6 draw labels[state3] across the panel. In landscape, except for
        // dialogs, the box is shifted so its centre lands over the left inner box: with a 1200
        // panel, innerX 80 and innerWidth 480, the shift is -280, which puts the centre at 320 =
        // 80 + 240.
        if (labelState != 5 && labelState != 6) {
            GameState target = GS60_Android_Main.game;
            if (target.screenWidth < target.screenHeight) {
                target.drawTextInBox(labels[labelState], contentX, titleY, this.panelWidth, titleH, 1);
            } else if (labelState == 8) {
                target.drawTextInBox(labels[labelState], contentX, titleY, this.panelWidth, titleH, 1);
            } else {
                String label = labels[labelState];
                int panelLeft = contentX;
                int boxW = this.innerWidth;
                target.drawTextInBox(label, panelLeft - boxW / 2 - (rightColumnX - innerX - boxW) / 2, titleY, this.panelWidth, titleH, 1);
            }
        } else {
            // Pages 5 and 6 draw two lines: the rules heading and a prompt on the grid, or the
            // topic title and the rules heading on a topic page. Both lines are spaced evenly,
            // overlapping by 8 percent, in the room above innerY.
            String title;
            String subtitle;
            if (labelState == 6) {
                title = GS60_Android_Main.game.strings.getString(rulesPage + 6);
                subtitle = labels[5];
            } else {
                title = labels[5];
                subtitle = "choose game below:";
            }
            GameState target = GS60_Android_Main.game;
            int targetH = target.screenHeight;
            int targetW = target.screenWidth;
            int subtitleH = ((targetH > targetW ? (targetH << 14) / targetW : (targetW << 14) / targetH) <= 22937 && this.state3 == 6
                    ? titleH * 63 : titleH * 70) / 100;
            int topInset = ((int) ((long) (pregameBorder.height * 5 / 210 << 14) * getScale() >> 14) >> 14) * 2
                    + ((int) ((pregameFrame.height * 28 / 120 << 14) * scaleValue >> 14) >> 14);
            int overlap = (subtitleH + titleH) * 8 / 100;
            int spacing = (innerY - topInset - titleH - subtitleH + overlap) / 3;
            int firstY = this.contentY + topInset + spacing;
            GS60_Android_Main.game.drawTextInBox(title, contentX, firstY, this.panelWidth, titleH, 1);
            int secondY = androidx.compose.animation.a_2.C(spacing, titleH, overlap, firstY);
            GS60_Android_Main.game.drawTextInBox(subtitle, contentX, secondY, this.panelWidth, subtitleH, 1);
        }
    }

    /**
     * Draws page 0: the toggle rows in the left or upper box, then the action buttons in the right
     * or lower box. The buttons are Ad Free, Support, Rules & Scoring, Change Team when a team is
     * set, Manage Logins, and Consent settings when privacy options are required.
     */
    public final void drawSettings() {
        TiledTexture toggle = toggleBtn;
        if (toggle == null || !toggle.loaded) {
            if (toggle == null) {
                toggleBtn = new TiledTexture();
            }
            toggleBtn.loadFromPath("/m2_settings_btn.png");
        }
        int rowUnit = panelHeight * 35 / 498;
        TiledTexture toggleTex = toggleBtn;
        int toggleTexW = toggleTex.width;
        // The toggle texture holds two states stacked vertically, so one state is half the texture
        // height.
        int toggleTexH = toggleTex.height / 2;
        int toggleUnitW = rowUnit * toggleTexW / toggleTexH;
        GameState game = GS60_Android_Main.game;
        // A team exists when curState is at least 1; it adds the Change Team button and moves
        // Manage Logins down one slot.
        int hasTeam = game.curState >= 1 ? 1 : 0;
        int screenW = game.screenWidth;
        int screenH = game.screenHeight;
        int topMargin;
        int rowHeight;
        int rightMargin;
        int bottomMargin;
        int sideMargin;
        int toggleWidth;
        int toggleHeight;
        int labelHeight;
        int labelGap;
        int rightTopMargin;
        // In portrait the label and toggle share one line, so a row is just the toggle height. In
        // landscape the label sits above the toggle, so a row adds the label height and gap.
        if (screenW < screenH) {
            if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                int width = this.panelWidth;
                toggleWidth = width * 310 / 1000;
                labelHeight = width * 57 / 1000;
                topMargin = width * 20 / 1000;
                rightMargin = width * 23 / 1000;
                rightTopMargin = width * 15 / 1000;
                labelGap = width * 63 / 1217;
            } else {
                int width = this.panelWidth;
                toggleWidth = width * 308 / 1000;
                labelHeight = width * 55 / 1000;
                topMargin = width * 20 / 1000;
                labelGap = width * 15 / 693;
                rightMargin = topMargin;
                rightTopMargin = rightMargin;
            }
            rowHeight = toggleTexH * toggleWidth / toggleTexW;
            toggleHeight = rowHeight;
            bottomMargin = topMargin;
            sideMargin = bottomMargin;
        } else {
            if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                int width = this.panelWidth;
                toggleWidth = width * 250 / 1000;
                labelHeight = width * 50 / 1000;
                topMargin = width * 15 / 1000;
                bottomMargin = width * 20 / 1000;
                labelGap = width * 5 / 1000;
                rightTopMargin = labelGap;
                sideMargin = topMargin;
                rightMargin = bottomMargin;
            } else {
                int width = this.panelWidth;
                toggleWidth = width * 250 / 1000;
                labelHeight = width * 45 / 1000;
                sideMargin = width * 26 / 1000;
                bottomMargin = width * 10 / 1000;
                rightMargin = width * 17 / 1000;
                rightTopMargin = rightMargin;
                topMargin = bottomMargin;
                labelGap = 0;
            }
            toggleHeight = toggleTexH * toggleWidth / toggleTexW;
            rowHeight = toggleHeight + labelHeight + labelGap;
        }
        // With fewer than six rows, the top and bottom margins each grow by three tenths of a
        // toggle height per missing row; five rows with a 100-px toggle add 30 px to each. At most
        // three rows add a single three tenths.
        int rows = settingsRowCount;
        if (rows <= 3) {
            int extra = toggleHeight * 3 / 10;
            topMargin += extra;
            bottomMargin += extra;
        } else if (rows < 6) {
            int extra = (6 - rows) * toggleHeight * 3 / 10;
            topMargin += extra;
            bottomMargin += extra;
        }
        int rowWidth = innerWidth - sideMargin * 2;
        // The free height is split into rows - 1 gaps; for example, innerHeight 900, margins of 50
        // each and five 120-px rows give 50-px gaps. settingsRowCount of 5 or 6 keeps the divisor
        // non-zero.
        int rowSpacing = (innerHeight - topMargin - bottomMargin - rows * rowHeight) / (rows - 1);
        int rowY = contentY + innerY + topMargin;
        int rowX = contentX + innerX + sideMargin;
        // Row order is Music, Sound Effects, the optional Handedness, Auto-Complete, Card Speed
        // and Notifications, each carrying the key onStep flips. Notifications shows the inverse
        // of notificationsDisabled, so ON means enabled.
        drawToggle("Music:", "ON", "OFF", 1056, rowX, rowY, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, game.musicEnabled);
        int step = rowHeight + rowSpacing;
        int soundY = rowY + step;
        drawToggle("Sound Effects:", "ON", "OFF", 1057, rowX, soundY, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.game.soundEnabled);
        int nextY = soundY + step;
        if (handednessOption == 1) {
            drawToggle("Handedness:", "RIGHT", "LEFT", 1059, rowX, nextY, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.game.rightHanded);
            nextY += step;
        }
        drawToggle("Auto-Complete:", "ON", "OFF", 1061, rowX, nextY, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.game.autoComplete);
        int speedY = nextY + step;
        drawToggle("Card Speed:", "FAST", "NORMAL", 1066, rowX, speedY, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, GS60_Android_Main.game.fastCards);
        drawToggle("Notifications:", "ON", "OFF", 1062, rowX, speedY + step, rowWidth, toggleWidth, toggleHeight, labelHeight, labelGap, !GS60_Android_Main.game.notificationsDisabled);
        // Button count is 5, plus 1 with a team and 1 more when privacy options are required.
        int buttonAreaW = rightWidth - rightMargin * 2;
        int buttonAreaH = rightHeight - rightTopMargin * 2;
        int buttonCount;
        if (hasTeam != 0) {
            buttonCount = 6;
        } else {
            buttonCount = 5;
        }
        ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = GS60_Android_Main.instance.consentInformation.getPrivacyOptionsRequirementStatus();
        ConsentInformation.PrivacyOptionsRequirementStatus status = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        if ((privacyOptionsRequirementStatus == status ? 1 : 0) == 1) {
            buttonCount++;
        }
        int lastIndex = buttonCount - 1;
        GameState layout = GS60_Android_Main.game;
        int layoutW = layout.screenWidth;
        int layoutH = layout.screenHeight;
        int buttonSpacing;
        int rightButtonX;
        int buttonW;
        int buttonH;
        int leftButtonX;
        // In portrait, buttons fill two columns of buttonCount / 2 rows, with the spare width
        // between them. With at most five buttons the first row moves down by a quarter gap and
        // the gap is halved, and with three or fewer setting rows the gap grows by a share of
        // baseSize.
        if (layoutW < layoutH) {
            if ((layoutH > layoutW ? (layoutH << 14) / layoutW : (layoutW << 14) / layoutH) <= 22937) {
                int width = this.panelWidth;
                buttonW = width * 395 / 1000;
                buttonH = width * 120 / 1000;
            } else {
                int width = this.panelWidth;
                buttonW = width * 396 / 1000;
                buttonH = width * 118 / 1000;
            }
            int buttonRows = buttonCount / 2;
            buttonSpacing = (buttonAreaH - buttonRows * buttonH) / (buttonRows - 1);
            leftButtonX = contentX + rightColumnX + rightMargin;
            rightButtonX = leftButtonX + buttonW + (buttonAreaW - buttonW * 2);
            if (lastIndex < 5) {
                rightTopMargin = buttonSpacing / 4 + rightTopMargin;
                buttonSpacing /= 2;
            }
            if (rows <= 3) {
                buttonSpacing = com.explorestack.protobuf.a_2.h(baseSize, 10, 1000, buttonSpacing);
            }
        } else {
            if ((layoutH > layoutW ? (layoutH << 14) / layoutW : (layoutW << 14) / layoutH) <= 22937) {
                int width = this.panelWidth;
                buttonW = width * 370 / 1000;
                buttonH = width * 110 / 1000;
            } else {
                int width = this.panelWidth;
                buttonW = width * 370 / 1000;
                buttonH = width * 112 / 1000;
            }
            buttonCount -= 2;
            buttonSpacing = (buttonAreaH - lastIndex * buttonH) / buttonCount;
            leftButtonX = contentX + rightColumnX + rightMargin;
            rightButtonX = leftButtonX;
        }
        // Labels are inset by a quarter of the button height on every side.
        int textPad = buttonH * 25 / 100;
        layout.font.setColors(0, 16777215);
        int scale = getScale();
        TiledTexture green = greenThirdBtn;
        if (green == null || !green.loaded) {
            if (green == null) {
                greenThirdBtn = new TiledTexture();
            }
            greenThirdBtn.loadFromPath("/m2_action_green_third_btn.png");
        }
        TiledTexture greenTex = greenThirdBtn;
        int greenTexW = greenTex.width;
        int greenTexH = greenTex.height;
        // buttons fill two columns in portrait, one in landscape
        GameState adFreeGame = GS60_Android_Main.game;
        // Each button's row is its slot divided by the number of columns, so slot 3 is row 1 in
        // portrait and row 3 in landscape. Slot 0, Ad Free, always takes row 0 in the left column
        // and carries key 1064.
        int firstRow = 0 / (adFreeGame.screenWidth < adFreeGame.screenHeight ? 2 : 1);
        int rowPitch = buttonSpacing + buttonH;
        int adFreeY = firstRow * rowPitch + contentY + rightColumnY + rightTopMargin;
        adFreeGame.drawImage(leftButtonX, adFreeY, buttonW, buttonH, leftButtonX, adFreeY, buttonW, buttonH, 1064, 50, 0);
        GS60_Android_Main.game.drawFrameScaled(greenThirdBtn, leftButtonX, adFreeY, buttonW, buttonH, greenTexW, greenTexH, greenTexW / 3, greenTexH / 3, 1, 16777215, scale);
        GameState adFreeText = GS60_Android_Main.game;
        int textX = leftButtonX + textPad;
        int doublePad = textPad * 2;
        int textW = buttonW - doublePad;
        int textH = buttonH - doublePad;
        adFreeText.drawTextInBox("Ad Free", textX, adFreeY + textPad, textW, textH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        TiledTexture third = this.thirdBtn;
        if (third == null || !third.loaded) {
            if (third == null) {
                this.thirdBtn = new TiledTexture();
            }
            this.thirdBtn.loadFromPath("/m2_action_third_btn.png");
        }
        TiledTexture thirdTex = this.thirdBtn;
        int thirdTexW = thirdTex.width;
        int thirdTexH = thirdTex.height;
        GameState supportGame = GS60_Android_Main.game;
        // Slot 1, Support, carries key 18006, which opens page 4.
        int supportY = 1 / (supportGame.screenWidth < supportGame.screenHeight ? 2 : 1) * rowPitch + contentY + rightColumnY + rightTopMargin;
        supportGame.drawImage(rightButtonX, supportY, buttonW, buttonH, rightButtonX, supportY, buttonW, buttonH, 18006, 50, 0);
        GameState supportFrame = GS60_Android_Main.game;
        TiledTexture supportTex = this.thirdBtn;
        int thirdCornerW = thirdTexW / 3;
        int thirdCornerH = thirdTexH / 3;
        supportFrame.drawFrameScaled(supportTex, rightButtonX, supportY, buttonW, buttonH, thirdTexW, thirdTexH, thirdCornerW, thirdCornerH, 1, 16777215, scale);
        GS60_Android_Main.game.drawTextInBox("Support", rightButtonX + textPad, supportY + textPad, textW, textH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        GameState rulesGame = GS60_Android_Main.game;
        // Slot 2, Rules & Scoring, carries key 18007, which opens rules page 6 at topic 1.
        int rulesY = 2 / (rulesGame.screenWidth < rulesGame.screenHeight ? 2 : 1) * rowPitch + contentY + rightColumnY + rightTopMargin;
        rulesGame.drawImage(leftButtonX, rulesY, buttonW, buttonH, leftButtonX, rulesY, buttonW, buttonH, 18007, 50, 0);
        GS60_Android_Main.game.drawFrameScaled(this.thirdBtn, leftButtonX, rulesY, buttonW, buttonH, thirdTexW, thirdTexH, thirdCornerW, thirdCornerH, 1, 16777215, scale);
        GS60_Android_Main.game.drawTextInBox("Rules & Scoring", textX, rulesY + textPad, textW, textH, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        GameState teamGame = GS60_Android_Main.game;
        int nextSlot;
        // With a team, slot 3 shows Change Team (key 18008) with the team's flag icon. The icon is
        // the button height minus a scaled inset of 26/60 of the button texture width, keeps the
        // flag's ratio, and is followed by the label in the remaining width.
        if (teamGame.curState >= 1) {
            int teamY = 3 / (teamGame.screenWidth < teamGame.screenHeight ? 2 : 1) * rowPitch + contentY + rightColumnY + rightTopMargin;
            teamGame.drawImage(rightButtonX, teamY, buttonW, buttonH, rightButtonX, teamY, buttonW, buttonH, 18008, 50, 0);
            GS60_Android_Main.game.drawFrameScaled(this.thirdBtn, rightButtonX, teamY, buttonW, buttonH, thirdTexW, thirdTexH, thirdCornerW, thirdCornerH, 1, 16777215, scale);
            GameState teamInfo = GS60_Android_Main.game;
            int iconIndex = teamInfo.leaderboard.loadTeamMenuIcon(teamInfo.curState);
            int frameTexW = this.thirdBtn.width;
            long frameInsetBase = frameTexW * 26 / 60 << 14;
            long scaleValue = scale;
            int iconH = buttonH - ((int) (frameInsetBase * scaleValue >> 14) >> 14);
            GameState iconGame = GS60_Android_Main.game;
            TiledTexture icon = iconGame.leaderboard.flagImages[iconIndex];
            int iconTexW = icon.width;
            int iconTexH = icon.height;
            int iconW = iconTexW * iconH / iconTexH;
            int iconMargin = (buttonH - iconH) / 2;
            int iconOffsetX = iconMargin * 9 / 10;
            int iconX = rightButtonX + iconOffsetX;
            int iconY = teamY + iconMargin + ((int) ((frameTexW / 60 << 14) * scaleValue >> 14) >> 14);
            SpriteRenderer iconRenderer = iconGame.renderer;
            int iconLeft = iconX << 14;
            int iconTop = iconY << 14;
            int iconRightX = iconX + iconW;
            int iconRight = iconRightX << 14;
            int iconBottom = iconY + iconH << 14;
            iconRenderer.drawQuad(icon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0,
                    iconTexW << 14, iconTexH << 14, 16777215);
            int labelPad = buttonH * 27 / 100;
            int labelY = androidx.compose.ui.input.pointer.a_2.F(labelPad, 95, 100, teamY);
            nextSlot = 4;
            int labelOffset = iconMargin / 4;
            GS60_Android_Main.game.drawTextInBox("Change Team", iconRightX + labelOffset, labelY, buttonW - iconW - iconOffsetX * 2 - labelOffset, buttonH - labelPad * 2, 1);
            GS60_Android_Main.game.renderer.restoreTransform();
        } else {
            nextSlot = 3;
        }
        int loginX;
        // Manage Logins takes the next free slot, 3 or 4. Even slots use the left column and odd
        // slots the right, and in landscape both columns share one x.
        if (nextSlot % 2 == 0) {
            loginX = leftButtonX;
        } else {
            loginX = rightButtonX;
        }
        GameState loginGame = GS60_Android_Main.game;
        int loginY = nextSlot / (loginGame.screenWidth < loginGame.screenHeight ? 2 : 1) * rowPitch + contentY + rightColumnY + rightTopMargin;
        int consentSlot = nextSlot + 1;
        // Manage Logins carries key 1063 and is built from the game's shared fill and stroke
        // textures, which releaseImages here does not release.
        loginGame.drawImage(loginX, loginY, buttonW, buttonH, loginX, loginY, buttonW, buttonH, 1063, 50, 0);
        GameState fillOwner = GS60_Android_Main.game;
        TiledTexture fill = fillOwner.btnFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                fillOwner.btnFill = new TiledTexture();
            }
            fillOwner.btnFill.loadFromPath("/m2_action_btn_fill.png");
        }
        GameState strokeOwner = GS60_Android_Main.game;
        TiledTexture stroke = strokeOwner.btnStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                strokeOwner.btnStroke = new TiledTexture();
            }
            strokeOwner.btnStroke.loadFromPath("/m2_action_btn_stroke.png");
        }
        GameState fillGame = GS60_Android_Main.game;
        TiledTexture fillTex = fillGame.btnFill;
        int fillTexW = fillTex.width;
        int fillTexH = fillTex.height;
        int fillCornerW = fillTexW / 3;
        int fillCornerH = fillTexH / 3;
        fillGame.drawFrameScaled(fillTex, loginX, loginY, buttonW, buttonH, fillTexW, fillTexH, fillCornerW, fillCornerH, 1, 3492990, scale);
        GameState strokeGame = GS60_Android_Main.game;
        strokeGame.drawFrameScaled(strokeGame.btnStroke, loginX, loginY, buttonW, buttonH, fillTexW, fillTexH, fillCornerW, fillCornerH, 1, 16777215, scale);
        TiledTexture unlock = this.unlockBtn;
        if (unlock == null || !unlock.loaded) {
            if (unlock == null) {
                this.unlockBtn = new TiledTexture();
            }
            this.unlockBtn.loadFromPath("/m2_home_generic_unlock_button.png");
        }
        TiledTexture unlockTex = this.unlockBtn;
        int unlockTexW = unlockTex.width;
        GameState iconScaleGame = GS60_Android_Main.game;
        int fillWidth = iconScaleGame.btnFill.width;
        int insetBase = fillWidth * 7 / 120;
        long uiScale = iconScaleGame.uiScale;
        int iconInset = (int) ((insetBase << 14) * uiScale >> 14) >> 14;
        // The lock icon is square, 60 percent of the button height left after removing twice a
        // scaled 10/120 inset of the fill width. It uses the game's uiScale rather than getScale,
        // and the texture width serves as both source extents.
        int lockSize = (buttonH - ((int) ((fillWidth * 10 / 120 << 14) * uiScale >> 14) >> 14) * 2) * 6 / 10;
        int lockOffsetX = lockSize / 4 + iconInset;
        int lockOffsetY = (buttonH - lockSize) / 2;
        int lockX = loginX + lockOffsetX;
        int lockY = loginY + lockOffsetY;
        SpriteRenderer lockRenderer = iconScaleGame.renderer;
        int lockLeft = lockX << 14;
        int lockTop = lockY << 14;
        int lockRightX = lockX + lockSize;
        int lockRight = lockRightX << 14;
        int lockBottom = lockY + lockSize << 14;
        int lockTexSize = unlockTexW << 14;
        lockRenderer.drawQuad(unlockTex, lockLeft, lockTop, lockRight, lockTop, lockLeft, lockBottom, lockRight, lockBottom, 0, 0,
                lockTexSize, lockTexSize, 16777215);
        GS60_Android_Main.game.font.setColors(0, 16777215);
        int loginTextX = lockSize / 10 + lockRightX;
        GS60_Android_Main.game.drawTextInBox("Manage Logins", loginTextX, lockY, buttonW - lockSize - lockOffsetX * 2 - iconInset, lockSize, 1);
        GS60_Android_Main.game.renderer.restoreTransform();
        // The Consent settings button (key 18010) takes the slot after Manage Logins; an odd slot
        // moves it to the right column.
        if ((GS60_Android_Main.instance.consentInformation.getPrivacyOptionsRequirementStatus() == status ? 1 : 0) == 1) {
            if (consentSlot % 2 != 0) {
                leftButtonX = rightButtonX;
            }
            GameState consentGame = GS60_Android_Main.game;
            int consentY = consentSlot / (consentGame.screenWidth < consentGame.screenHeight ? 2 : 1) * rowPitch + contentY + rightColumnY + rightTopMargin;
            consentGame.drawImage(leftButtonX, consentY, buttonW, buttonH, leftButtonX, consentY, buttonW, buttonH, 18010, 50, 0);
            GS60_Android_Main.game.drawFrameScaled(this.thirdBtn, leftButtonX, consentY, buttonW, buttonH, fillTexW, fillTexH, fillCornerW, fillCornerH, 1, 16777215, scale);
            GS60_Android_Main.game.drawTextInBox("Consent settings", leftButtonX + textPad, consentY + textPad, textW, textH, 1);
            GS60_Android_Main.game.renderer.restoreTransform();
        }
    }

    /**
     * Draws one settings row. In portrait the label is on the left and the toggle to its right,
     * the label width narrowed to about half the row. In landscape the label sits on top and the
     * toggle is centred below. The toggle carries key, which onStep uses to flip the setting.
     */
    public final void drawToggle(String label, String onText, String offText, int key, int x, int y, int width, int toggleWidth,
            int toggleHeight, int labelHeight, int labelGap, boolean enabled) {
        TiledTexture toggle = toggleBtn;
        int texW = toggle.width;
        int stateH = toggle.height / 2;
        GameState game = GS60_Android_Main.game;
        int screenW = game.screenWidth;
        int screenH = game.screenHeight;
        int toggleX;
        int labelY;
        if (screenW < screenH) {
            labelY = Interpolator.centered(toggleHeight, labelHeight, 2, y);
            if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                // The narrowed width also bounds the label box drawn at the end; for example, an
                // 800-px row gives 800*467/943 = 396 px under the aspect threshold.
                width = width * 467 / 943;
            } else {
                width = width * 277 / 529;
            }
            toggleX = x + width + labelGap;
        } else {
            toggleX = Interpolator.centered(width, toggleWidth, 2, x);
            labelY = y;
            y = y + labelHeight + labelGap;
        }
        game.drawImage(toggleX, y, toggleWidth, toggleHeight, toggleX, y, toggleWidth, toggleHeight, key, 50, 0);
        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
        TiledTexture toggleTex = toggleBtn;
        int left = toggleX << 14;
        int top = y << 14;
        int rightX = toggleX + toggleWidth;
        int right = rightX << 14;
        int bottom = y + toggleHeight << 14;
        // the texture holds the off state on top and the on state below
        renderer.drawQuad(toggleTex, left, top, right, top, left, bottom, right, bottom, 0, (enabled ? stateH : 0) << 14,
                texW << 14, stateH << 14, 16777215);
        GameState textGame = GS60_Android_Main.game;
        int textScreenH = textGame.screenHeight;
        int textScreenW = textGame.screenWidth;
        // Toggle text is 62/76 of the toggle height under the aspect threshold and 64/76 above it,
        // centred vertically with equal padding.
        int textH = ((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? 62
                : 64) * toggleHeight / 76;
        int pad = (toggleHeight - textH) / 2;
        Font font = textGame.font;
        int state = this.state3;
        // The text colour follows the same per-page choice as the background pattern tint.
        font.setColors(state == 4 ? 16633819 : state == 2 ? 16763864 : 16770510, 16777215);
        // The ON text fills the right 97/179 of the toggle and the OFF text the left 97/179, each
        // inset by the padding, so the word appears on the side the drawn state shows.
        int halfW = toggleWidth * 97 / 179;
        if (enabled) {
            GS60_Android_Main.game.drawTextInBox(onText, rightX - halfW + pad, y + pad, halfW - pad * 2, textH, 1);
        } else {
            GS60_Android_Main.game.drawTextInBox(offText, toggleX + pad, y + pad, halfW - pad * 2, textH, 1);
        }
        GS60_Android_Main.game.renderer.restoreTransform();
        GS60_Android_Main.game.font.setColors(0, 7686970);
        GameState labelGame = GS60_Android_Main.game;
        // The label is drawn with alignment 2 in portrait and 1 in landscape.
        labelGame.drawTextInBox(label, x, labelY, width, labelHeight, labelGame.screenWidth < labelGame.screenHeight ? 2 : 1);
    }

    /**
     * Returns the screen's short side times 128 over the frame texture width, divided by 768, in
     * 14-bit fixed point. With a 1080 short side and a 128-pixel frame this is 23040, about 1.41.
     * pregameFrame must be loaded with a non-zero width before this is called.
     */
    public final int getScale() {
        GameState game = GS60_Android_Main.game;
        int screenW = game.screenWidth;
        int screenH = game.screenHeight;
        return (screenW > screenH ? screenH * 128 / pregameFrame.width << 14 : screenW * 128 / pregameFrame.width << 14) / 768;
    }

    /**
     * Loads the menu texture set each time onAction runs. Most entries are reloaded
     * unconditionally, while the inner no-title frame and the popup frame load only when missing
     * or not loaded. The selected-tab image comes from a different file above the aspect
     * threshold.
     */
    public final void loadImages2() {
        if (menuActionBtn == null) {
            menuActionBtn = new TiledTexture();
        }
        menuActionBtn.loadFromPath("/m_action_btn.png");
        TiledTexture[] tabs = this.tabFrames;
        if (tabs[0] == null) {
            tabs[0] = new TiledTexture();
        }
        tabs[0].loadFromPath("m_frame_tab_0.png");
        if (tabs[1] == null) {
            tabs[1] = new TiledTexture();
        }
        tabs[1].loadFromPath("m_frame_tab_1.png");
        if (tabs[2] == null) {
            tabs[2] = new TiledTexture();
        }
        tabs[2].loadFromPath("m_frame_tab_2.png");
        if (tabs[3] == null) {
            tabs[3] = new TiledTexture();
        }
        tabs[3].loadFromPath("m_frame_tab_3.png");
        if (mainFrame == null) {
            mainFrame = new TiledTexture();
        }
        mainFrame.loadFromPath("m_frame_main.png");
        GameState game = GS60_Android_Main.game;
        int screenH = game.screenHeight;
        int screenW = game.screenWidth;
        if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
            if (selectedTabBtn == null) {
                selectedTabBtn = new TiledTexture();
            }
            selectedTabBtn.loadFromPath("m_tabbtn_selected.png");
        } else {
            if (selectedTabBtn == null) {
                selectedTabBtn = new TiledTexture();
            }
            selectedTabBtn.loadFromPath("m_tab_btn_selected.png");
        }
        if (tabBtn == null) {
            tabBtn = new TiledTexture();
        }
        tabBtn.loadFromPath("m_tab_btn.png");
        if (toggleBg == null) {
            toggleBg = new TiledTexture();
        }
        toggleBg.loadFromPath("m_toggle_bg.png");
        if (toggleSlider == null) {
            toggleSlider = new TiledTexture();
        }
        toggleSlider.loadFromPath("m_toggle_slider.png");
        if (toggleDirection == null) {
            toggleDirection = new TiledTexture();
        }
        toggleDirection.loadFromPath("m_toggle_direction.png");
        if (innerTitleFrame == null) {
            innerTitleFrame = new TiledTexture();
        }
        innerTitleFrame.loadFromPath("m_innerframe_title.png");
        TiledTexture noTitle = this.innerNoTitleFrame;
        if (noTitle == null || !noTitle.loaded) {
            if (noTitle == null) {
                this.innerNoTitleFrame = new TiledTexture();
            }
            this.innerNoTitleFrame.loadFromPath("/m_innerframe_notitle.png");
        }
        TiledTexture popups = this.popupFrame;
        if (popups == null || !popups.loaded) {
            if (popups == null) {
                this.popupFrame = new TiledTexture();
            }
            this.popupFrame.loadFromPath("/m_frame_popups.png");
        }
        if (selectionBtn == null) {
            selectionBtn = new TiledTexture();
        }
        selectionBtn.loadFromPath("m_selection_button.png");
        if (selectionBtnLit == null) {
            selectionBtnLit = new TiledTexture();
        }
        selectionBtnLit.loadFromPath("m_selection_button_lit.png");
        TiledTexture[] previews = this.previewImages;
        if (previews[0] == null) {
            previews[0] = new TiledTexture();
        }
        previews[0].loadFromPath("m_preview_00.png");
        if (previews[1] == null) {
            previews[1] = new TiledTexture();
        }
        previews[1].loadFromPath("m_preview_01.png");
        if (previews[2] == null) {
            previews[2] = new TiledTexture();
        }
        previews[2].loadFromPath("m_preview_02.png");
        if (previews[3] == null) {
            previews[3] = new TiledTexture();
        }
        previews[3].loadFromPath("m_preview_03.png");
        if (previews[4] == null) {
            previews[4] = new TiledTexture();
        }
        previews[4].loadFromPath("m_preview_04.png");
        if (previews[5] == null) {
            previews[5] = new TiledTexture();
        }
        previews[5].loadFromPath("m_preview_05.png");
        if (previews[6] == null) {
            previews[6] = new TiledTexture();
        }
        previews[6].loadFromPath("m_preview_06.png");
        if (previews[7] == null) {
            previews[7] = new TiledTexture();
        }
        previews[7].loadFromPath("m_preview_07.png");
        if (previews[8] == null) {
            previews[8] = new TiledTexture();
        }
        previews[8].loadFromPath("m_preview_08.png");
        if (previews[9] == null) {
            previews[9] = new TiledTexture();
        }
        previews[9].loadFromPath("m_preview_09.png");
        if (previews[10] == null) {
            previews[10] = new TiledTexture();
        }
        previews[10].loadFromPath("m_preview_10.png");
        if (previews[11] == null) {
            previews[11] = new TiledTexture();
        }
        previews[11].loadFromPath("m_preview_11.png");
        if (previews[12] == null) {
            previews[12] = new TiledTexture();
        }
        previews[12].loadFromPath("m_preview_12.png");
        if (previews[13] == null) {
            previews[13] = new TiledTexture();
        }
        previews[13].loadFromPath("m_preview_13.png");
        if (previews[14] == null) {
            previews[14] = new TiledTexture();
        }
        previews[14].loadFromPath("m_preview_14.png");
        if (previews[15] == null) {
            previews[15] = new TiledTexture();
        }
        previews[15].loadFromPath("m_preview_15.png");
    }

    /**
     * Releases every TiledTexture field and array slot of this screen, skipping null ones. The
     * fields keep their objects, so later loads reuse them. The scrollbar, fill and stroke
     * textures belong to the game and are left untouched.
     */
    public final void releaseImages() {
        TiledTexture actionTex = this.menuActionBtn;
        if (actionTex != null) {
            actionTex.release();
        }
        TiledTexture[] tabs = this.tabFrames;
        TiledTexture tab0 = tabs[0];
        if (tab0 != null) {
            tab0.release();
        }
        TiledTexture tab1 = tabs[1];
        if (tab1 != null) {
            tab1.release();
        }
        TiledTexture tab2 = tabs[2];
        if (tab2 != null) {
            tab2.release();
        }
        TiledTexture tab3 = tabs[3];
        if (tab3 != null) {
            tab3.release();
        }
        TiledTexture main = this.mainFrame;
        if (main != null) {
            main.release();
        }
        TiledTexture green = greenThirdBtn;
        if (green != null) {
            green.release();
        }
        TiledTexture action = actionBtn;
        if (action != null) {
            action.release();
        }
        TiledTexture selectedTab = this.selectedTabBtn;
        if (selectedTab != null) {
            selectedTab.release();
        }
        TiledTexture tab = this.tabBtn;
        if (tab != null) {
            tab.release();
        }
        TiledTexture bg = this.toggleBg;
        if (bg != null) {
            bg.release();
        }
        TiledTexture slider = this.toggleSlider;
        if (slider != null) {
            slider.release();
        }
        TiledTexture direction = this.toggleDirection;
        if (direction != null) {
            direction.release();
        }
        TiledTexture titleFrame = this.innerTitleFrame;
        if (titleFrame != null) {
            titleFrame.release();
        }
        TiledTexture noTitle = this.innerNoTitleFrame;
        if (noTitle != null) {
            noTitle.release();
        }
        TiledTexture popups = this.popupFrame;
        if (popups != null) {
            popups.release();
        }
        TiledTexture selection = this.selectionBtn;
        if (selection != null) {
            selection.release();
        }
        TiledTexture selectionLit = this.selectionBtnLit;
        if (selectionLit != null) {
            selectionLit.release();
        }
        TiledTexture[] previews = this.previewImages;
        TiledTexture preview0 = previews[0];
        if (preview0 != null) {
            preview0.release();
        }
        TiledTexture preview1 = previews[1];
        if (preview1 != null) {
            preview1.release();
        }
        TiledTexture preview2 = previews[2];
        if (preview2 != null) {
            preview2.release();
        }
        TiledTexture preview3 = previews[3];
        if (preview3 != null) {
            preview3.release();
        }
        TiledTexture preview4 = previews[4];
        if (preview4 != null) {
            preview4.release();
        }
        TiledTexture preview5 = previews[5];
        if (preview5 != null) {
            preview5.release();
        }
        TiledTexture preview6 = previews[6];
        if (preview6 != null) {
            preview6.release();
        }
        TiledTexture preview7 = previews[7];
        if (preview7 != null) {
            preview7.release();
        }
        TiledTexture preview8 = previews[8];
        if (preview8 != null) {
            preview8.release();
        }
        TiledTexture preview9 = previews[9];
        if (preview9 != null) {
            preview9.release();
        }
        TiledTexture preview10 = previews[10];
        if (preview10 != null) {
            preview10.release();
        }
        TiledTexture preview11 = previews[11];
        if (preview11 != null) {
            preview11.release();
        }
        TiledTexture preview12 = previews[12];
        if (preview12 != null) {
            preview12.release();
        }
        TiledTexture preview13 = previews[13];
        if (preview13 != null) {
            preview13.release();
        }
        TiledTexture preview14 = previews[14];
        if (preview14 != null) {
            preview14.release();
        }
        TiledTexture preview15 = previews[15];
        if (preview15 != null) {
            preview15.release();
        }
        TiledTexture pattern = settingsPattern;
        if (pattern != null) {
            pattern.release();
        }
        TiledTexture frame = pregameFrame;
        if (frame != null) {
            frame.release();
        }
        TiledTexture border = pregameBorder;
        if (border != null) {
            border.release();
        }
        TiledTexture toggle = toggleBtn;
        if (toggle != null) {
            toggle.release();
        }
        TiledTexture faq = faqBtn;
        if (faq != null) {
            faq.release();
        }
        TiledTexture fill = outerFrameFill;
        if (fill != null) {
            fill.release();
        }
        TiledTexture stroke = outerFrameStroke;
        if (stroke != null) {
            stroke.release();
        }
        TiledTexture thirteen = decor13;
        if (thirteen != null) {
            thirteen.release();
        }
        TiledTexture fourteen = this.decor14;
        if (fourteen != null) {
            fourteen.release();
        }
        TiledTexture twentyThree = this.decor23;
        if (twentyThree != null) {
            twentyThree.release();
        }
        TiledTexture twentyFour = this.decor24;
        if (twentyFour != null) {
            twentyFour.release();
        }
        TiledTexture twentyOne = this.decor21;
        if (twentyOne != null) {
            twentyOne.release();
        }
        TiledTexture twentyTwo = this.decor22;
        if (twentyTwo != null) {
            twentyTwo.release();
        }
        TiledTexture help = helpBtn;
        if (help != null) {
            help.release();
        }
        TiledTexture unlock = this.unlockBtn;
        if (unlock != null) {
            unlock.release();
        }
        TiledTexture third = this.thirdBtn;
        if (third != null) {
            third.release();
        }
        TiledTexture divider = this.deleteDivider;
        if (divider != null) {
            divider.release();
        }
        TiledTexture red = deleteRedBtn;
        if (red != null) {
            red.release();
        }
        TiledTexture blue = this.deleteBlueBtn;
        if (blue != null) {
            blue.release();
        }
    }
}
