/*
 * Draws and runs the game's main menu, rebuilding it every frame from onStop: that method handles
 * the music countdown, pending dialogs and the what's-new popup, then calls drawLayout, which
 * picks a landscape arrangement (sidebar, deck, title) or a portrait one (title, deck, button
 * row). The same methods both measure and draw. With draw false or measureOnly true they only
 * compute sizes and load images, but several still store geometry in fields or on
 * game.newGameScreen, and later steps read it. While drawing, buttons and full-screen areas are
 * registered with numeric command ids that come back through onStep, and raw touches arrive in
 * onResult, where drags over the deck band step through sixteen games. All shared state lives on
 * the global GS60_Android_Main.game; onAction resets press, music and terms state, and onProgress
 * releases this screen's images.
 */
package app.game;

import android.os.SystemClock;

import ads.runner.MixedEventHandler;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import text.TextComparator;
import util.Outlined;

import j$.util.Objects;

/**
 * Extends InactiveAdBase: onAction starts by calling ensureInactiveOutGame and onStop ends each
 * frame with updateInactiveBreak, both inherited from that base.
 */
public final class MainMenuScreen extends InactiveAdBase {
    /**
     * Both delays are in game.time units and are compared in onResult. SWIPE_START_DELAY is the
     * wait after the first step of a drag, and SWIPE_SENSITIVITY is the shorter wait after every
     * later step.
     */
    private static final int SWIPE_SENSITIVITY = 75;
    private static final int SWIPE_START_DELAY = 175;

    /**
     * Counts the steps taken in the current drag. A count of 0 makes the next wait
     * SWIPE_START_DELAY; the count resets whenever a press starts inside the deck band.
     */
    public int swipeCount;
    /**
     * Earliest game.time at which the drag may step again; a step happens only once game.time is
     * strictly past it.
     */
    public int swipeNextTime;
    /**
     * Uptime in milliseconds recorded by onAction for state 1; drawCardDeck times the alternation
     * between the name and "(Classic)" from it.
     */
    public int animStartTime;
    /**
     * Frames left before the menu music starts. onAction and onStop reset it to 3, and the track
     * switches only when it counts down to exactly 0.
     */
    public int musicDelay;
    /**
     * Holds this frame's result of tryShowPendingDialog. While it is true, onStop resets the music
     * countdown and does not open the promo popup later in the same frame.
     */
    public boolean pendingDialogShown;
    /**
     * These textures belong to this screen. Each is created and loaded on first use by the draw
     * methods, and recycleImages releases all of them together.
     */
    public TiledTexture spareImage;
    public TiledTexture promoAreaImage;
    public TiledTexture themeFrameImage;
    public TiledTexture themeButtonImage;
    public TiledTexture facebookBoxImage;
    public TiledTexture facebookButtonImage;
    public TiledTexture unlockButtonImage;
    public TiledTexture titleImage;
    public TiledTexture cardDeckImage;
    public TiledTexture cardDeckDecorImage;
    public TiledTexture chooseGameArrowImage;
    /**
     * Width of the centred icon column, set by drawCardDeck to 67.7% of the deck width when
     * drawing; gameLabelX is its left edge.
     */
    public int gameLabelWidth;
    public int gameLabelX;
    /**
     * Vertical band of the most recently drawn card deck. onResult starts swipe tracking only for
     * a press whose y lies inside it, so measuring calls, which never set it, do not move it.
     */
    public int cardDeckTop;
    public int cardDeckBottom;
    /**
     * Terms notice rectangle. drawPortraitLayout or drawLayout computes it while termsShown, and
     * the end of drawLayout reads it to draw the notice.
     */
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    /**
     * Whether the terms notice is on screen with this menu. onAction sets it and onProgress clears
     * it; while it is set the title is hidden and its place is given to the panel.
     */
    public boolean termsShown;
    /**
     * True while a press that began on the deck is held; onStop keeps game.frameInterval at 16 or
     * less meanwhile, and events 0 and 2 in onResult clear it.
     */
    public boolean pressActive;
    /**
     * X position where the current drag step began. After every step it moves to the latest touch
     * x, so each step needs fresh movement.
     */
    public int touchStartX;

    /**
     * Returns true only when it switched to the daily bonus screen, which requires startup
     * finished, config ready and no what's-new popup pending or shown. The offer check runs first
     * even when nothing is shown: with the offer timer on, a network state other than 0, a nonzero
     * expiry and no restriction, an expiry at or before the current Unix second sets the top bit
     * of game.flags; e.g. expiry 1000 with now 1000 gives 0 and sets it.
     */
    public static boolean tryShowPendingDialog() {
        GameState game = GS60_Android_Main.game;
        boolean canShow = game.startupDone && game.configReady && !game.whatsNewPending
                && game.whatsNew.state == 0;
        if (game.offerTimerEnabled != 0 && HttpRequest.networkState() != 0) {
            if (game.offerExpiry != 0 && !game.restricted
                    && game.offerExpiry - (int) (System.currentTimeMillis() / 1000L) <= 0) {
                game.flags |= 0x80000000;
            }
        }
        // dailyBonusPending is cleared before switching, so each pending flag opens the bonus
        // screen once; the screen gets mode 5 and the same transition (4, 300, 0) as the other
        // switches in this class.
        if (canShow && game.dailyBonusPending) {
            game.dailyBonusPending = false;
            game.dailyBonus.mode = 5;
            game.setTransition(4, 300, 0);
            game.setScreen(game.dailyBonus);
            return true;
        }
        return false;
    }

    /**
     * Shows a dialog with a single "Okay" button and no title, or nothing at all while
     * GS60_Android_Main.instance is null. onStep calls it for the games button and the account
     * commands when the network state is 0.
     */
    public static void showNoNetworkMessage() {
        if (GS60_Android_Main.instance != null) {
            GS60_Android_Main.showDialog("", "Please connect to a data network to use this feature!", "Okay", 0, 0, null, 0, 0,
                    null, 0);
        }
    }

    /**
     * Restricted players get game.restrictedMessage instead of the store. With no store catalog
     * nothing happens, not even the click sound. The store always opens on category 0 and records
     * the current screen as its parentScreen; the large variant, used by the promo area's command
     * 17104, sets offsetX2 to 15 instead of 0.
     */
    public static void openStore(boolean large) {
        if (GS60_Android_Main.game.restricted) {
            GameState game = GS60_Android_Main.game;
            game.showMessage(game.restrictedMessage);
            return;
        }
        GameState game = GS60_Android_Main.game;
        if (game.storeCatalog != null) {
            game.audio.playSound(game.clickSound, 1);
            game.storeScreen.category = 0;
            game.setTransition(4, 300, 0);
            StoreScreen store = game.storeScreen;
            store.parentScreen = game.currentScreen;
            store.offsetX2 = large ? 15 : 0;
            game.setScreen(store);
        }
    }

    // Lays out the configurable row of home buttons and returns the top of the row.
    public static int layoutMenuButtons(int left, int availableWidth, int bottom, int heightPercent, boolean showStore,
            boolean measureOnly) {
        // Works in two passes over the configured button names: the first decides which buttons
        // are visible and sums their widths, the second, skipped when measureOnly is set, adds and
        // draws them in config order. Even a measuring call writes buttonSize and buttonCenterY on
        // game.newGameScreen, and drawPortraitLayout reads both right afterwards.
        GameState game = GS60_Android_Main.game;
        int screenWidth = game.screenWidth;
        int screenHeight = game.screenHeight;
        int buttonHeight;
        // Unscaled button height. Landscape uses 130/768 of the screen height. Portrait uses
        // 160/768 of the width when the long side is at most about 1.4 times the short side (22937
        // in 14-bit fixed point) and 230/768 otherwise; e.g. 1080x1920 has aspect 29127, so
        // 1080*230/768 = 323.
        if (screenWidth > screenHeight) {
            buttonHeight = screenHeight * 130 / 768;
        } else {
            buttonHeight = screenWidth * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                    : (screenWidth << 14) / screenHeight) <= 22937 ? 160 : 230) / 768;
        }
        // Each configured name is compared with the six known buttons; stickers count only while
        // getValue(6) is positive and the store only when showStore is set. Only flags are set
        // here, so a name listed twice is counted once in the width sums.
        int buttonCount = GS60_Android_Application.instance.getConfigArrayLength("main_menu_buttons", "order");
        boolean hasSettings = false;
        boolean hasStickers = false;
        boolean hasGames = false;
        boolean hasLeaderboard = false;
        boolean hasStore = false;
        boolean hasCoins = false;
        for (int index = 0; index != buttonCount; index++) {
            String name = GS60_Android_Application.instance.getMainMenuButton(index);
            if (Objects.compare(name, "games", new TextComparator(21)) == 0) {
                hasGames = true;
            }
            if (Objects.compare(name, "sticker", new TextComparator(21)) == 0 && game.getValue(6) > 0) {
                hasStickers = true;
            }
            if (Objects.compare(name, "leaderboard", new TextComparator(21)) == 0) {
                hasLeaderboard = true;
            }
            if (Objects.compare(name, "store", new TextComparator(21)) == 0 && showStore) {
                hasStore = true;
            }
            if (Objects.compare(name, "settings", new TextComparator(21)) == 0) {
                hasSettings = true;
            }
            if (Objects.compare(name, "coins", new TextComparator(21)) == 0) {
                hasCoins = true;
            }
        }
        // Each button image is created and loaded on first use, and its width is scaled to
        // buttonHeight keeping the image aspect. Images load even for hidden buttons. totalWidth
        // starts from the settings width and drops to 0 when there is no settings button.
        TiledTexture settingsImage = game.settingsButtonImage;
        if (settingsImage == null || !settingsImage.loaded) {
            if (settingsImage == null) {
                game.settingsButtonImage = new TiledTexture();
            }
            game.settingsButtonImage.loadFromPath("/m2_home_settings_button.png");
        }
        TiledTexture settings = game.settingsButtonImage;
        int totalWidth = settings.width * buttonHeight / settings.height;
        if (!hasSettings) {
            totalWidth = 0;
        }
        TiledTexture stickersImage = game.stickersButtonImage;
        if (stickersImage == null || !stickersImage.loaded) {
            if (stickersImage == null) {
                game.stickersButtonImage = new TiledTexture();
            }
            game.stickersButtonImage.loadFromPath("/m2_home_stickers_button.png");
        }
        TiledTexture stickers = game.stickersButtonImage;
        int stickersWidth = stickers.width * buttonHeight / stickers.height;
        // visibleCount counts shown buttons here; further down it is reduced to the number of gaps
        // between them.
        int visibleCount = hasSettings ? 1 : 0;
        if (game.getValue(6) > 0 && hasStickers) {
            visibleCount++;
            totalWidth += stickersWidth;
        }
        TiledTexture gamesImage = game.gamesButtonImage;
        if (gamesImage == null || !gamesImage.loaded) {
            if (gamesImage == null) {
                game.gamesButtonImage = new TiledTexture();
            }
            game.gamesButtonImage.loadFromPath("/m2_home_gmg_button.png");
        }
        TiledTexture games = game.gamesButtonImage;
        int gamesWidth = games.width * buttonHeight / games.height;
        if (hasGames) {
            visibleCount++;
            totalWidth += gamesWidth;
        }
        TiledTexture leaderboardImage = game.leaderboardButtonImage;
        if (leaderboardImage == null || !leaderboardImage.loaded) {
            if (leaderboardImage == null) {
                game.leaderboardButtonImage = new TiledTexture();
            }
            game.leaderboardButtonImage.loadFromPath("/m2_home_leaderboard_button.png");
        }
        TiledTexture leaderboard = game.leaderboardButtonImage;
        int leaderboardWidth = leaderboard.width * buttonHeight / leaderboard.height;
        if (hasLeaderboard) {
            visibleCount++;
            totalWidth += leaderboardWidth;
        }
        TiledTexture storeImage = game.storeButtonImage;
        if (storeImage == null || !storeImage.loaded) {
            if (storeImage == null) {
                game.storeButtonImage = new TiledTexture();
            }
            game.storeButtonImage.loadFromPath("/m2_home_shop_button.png");
        }
        // storeWidth is computed even without a store button, because the extra spacing added to
        // the row below is derived from it.
        TiledTexture store = game.storeButtonImage;
        int storeWidth = store.width * buttonHeight / store.height;
        if (hasStore) {
            visibleCount++;
            totalWidth += storeWidth;
        }
        // The coins image depends on whether the rewarded ad is available. Without one, a coins
        // button listed in the config is still drawn, but it registers command 0, which onStep
        // ignores.
        boolean coinsOffer = game.ads.isAvailable("rewarded_CH_offer");
        TiledTexture coinsImage;
        if (coinsOffer) {
            TiledTexture image = game.coinsButtonImage;
            if (image == null || !image.loaded) {
                if (image == null) {
                    game.coinsButtonImage = new TiledTexture();
                }
                game.coinsButtonImage.loadFromPath("/m2_home_morecoins_button.png");
            }
            coinsImage = game.coinsButtonImage;
        } else {
            TiledTexture image = game.coinsOfflineButtonImage;
            if (image == null || !image.loaded) {
                if (image == null) {
                    game.coinsOfflineButtonImage = new TiledTexture();
                }
                game.coinsOfflineButtonImage.loadFromPath("/m2_home_morecoins_nonet_button.png");
            }
            coinsImage = game.coinsOfflineButtonImage;
        }
        int coinsWidth = coinsImage.width * buttonHeight / coinsImage.height;
        if (hasCoins) {
            visibleCount++;
            totalWidth += coinsWidth;
        }
        // 14-bit fixed point scale from the image size to the wanted row height
        int scale = (game.contentHeight * heightPercent / 100 << 14) / buttonHeight;
        // E.g. contentHeight 200 and heightPercent 95 ask for 190 pixels; with buttonHeight 323
        // the scale is (190 << 14) / 323 = 9637, about 0.59.
        screenWidth = game.screenWidth;
        screenHeight = game.screenHeight;
        int spacing;
        // Default gap between buttons in unscaled pixels: none in landscape, 37% of buttonHeight
        // for aspects up to about 1.4 and 25% beyond.
        if (screenWidth > screenHeight) {
            spacing = 0;
        } else {
            spacing = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                    : (screenWidth << 14) / screenHeight) <= 22937 ? buttonHeight * 37 : buttonHeight * 25) / 100;
        }
        // From here visibleCount is the number of gaps, one fewer than the buttons shown; with
        // nothing visible it becomes -1.
        visibleCount--;
        int rowWidth = visibleCount * spacing + totalWidth;
        int gap;
        // When the scaled row fits availableWidth, the height-based scale is kept. Otherwise scale
        // is lowered so the row fills availableWidth exactly; e.g. 900 available and rowWidth 1800
        // give scale 8192, one half.
        if (scale * rowWidth >> 14 <= availableWidth) {
            if (screenWidth > screenHeight) {
                gap = 0;
            } else {
                gap = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                        : (screenWidth << 14) / screenHeight) <= 22937 ? buttonHeight * 37 : buttonHeight * 25) / 100;
            }
            if (androidx.media3.common.a_2.F(visibleCount, gap, totalWidth, scale) >> 14 > availableWidth) {
                gap = spacing;
            }
        } else {
            scale = (availableWidth << 14) / rowWidth;
            gap = spacing;
        }
        // A quarter of the store image width (18/72), scaled and rounded with +8192 >> 14, is
        // added to the row and shared out over the gaps: step is the per-gap share plus gap, or
        // just gap when there are no gaps.
        int extra = storeWidth * 18 / 72 * scale + 8192 >> 14;
        int rowTotal = visibleCount * gap + totalWidth + extra;
        int step = visibleCount > 0 ? extra / visibleCount + gap : gap;
        // The row's top sits 105% of the scaled button height above bottom; this is the value
        // returned in both modes.
        int top = bottom - (buttonHeight * 105 / 100 * scale + 8192 >> 14);
        // Ratio of a button's touch box to its height in 14-bit fixed point: 1.27 in landscape,
        // 1.65 in portrait up to about 1.4 aspect, 1.50 on taller screens; e.g. (165 << 14) / 100
        // = 27033.
        int boxRatio = ((screenWidth < screenHeight ? (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                : (screenWidth << 14) / screenHeight) <= 22937 ? 165 : 150 : 127) << 14) / 100;
        int x = availableWidth / 2 + left - (androidx.compose.ui.input.pointer.a_2.F(rowTotal, scale, 2, 8192) >> 14);
        int iconOffset;
        // Portrait icons move up by 24/1536 of the screen height, e.g. -30 on a screen 1920 pixels
        // high.
        if (screenWidth < screenHeight) {
            iconOffset = screenHeight * -24 / 1536;
        } else {
            iconOffset = 0;
        }
        // scaledHeight is the rounded on-screen button height. buttonSize gives the new-game
        // screen the height of the boxed button, and buttonCenterY the vertical centre of the row,
        // moved by the scaled icon offset.
        int scaledHeight = buttonHeight * scale + 8192 >> 14;
        PregameScreen newGame = game.newGameScreen;
        newGame.buttonSize = (int) ((long) (scaledHeight << 14) * boxRatio >> 14) >> 14;
        newGame.buttonCenterY = scaledHeight / 2 + top + ((int) ((long) (iconOffset << 14) * scale >> 14) >> 14);
        // Measuring stops here, after the shared geometry is stored but before any button is added
        // or drawn.
        if (measureOnly) {
            return top;
        }
        // Each visible button registers a command that onStep handles: games 17105, sticker 17106,
        // leaderboard 1087, store 17103, settings 17107, coins 17125 (or 0 without a rewarded ad).
        // The touch box reaches margin above and below the image, and x moves on by the scaled
        // image width plus step.
        for (int index = 0; index != buttonCount; index++) {
            String name = GS60_Android_Application.instance.getMainMenuButton(index);
            if (Objects.compare(name, "games", new TextComparator(21)) == 0) {
                if (hasGames) {
                    TiledTexture image = game.gamesButtonImage;
                    int imageWidth = image.width * buttonHeight / image.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    // margin is half the extra height of the boxed button; e.g. scaledHeight 190
                    // with ratio 1.5 (24576) gives (285 - 190) / 2 = 47.
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight, 17105, 150, margin,
                            x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    game.drawMenuButtonContent(1, 0, false, iconOffset, imageWidth, buttonHeight, boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else if (Objects.compare(name, "sticker", new TextComparator(21)) == 0) {
                if (game.getValue(6) > 0 && hasStickers) {
                    TiledTexture image = game.stickersButtonImage;
                    int imageWidth = image.width * buttonHeight / image.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight, 17106, 150, margin,
                            x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    StickerManager book;
                    boolean hasNewSticker;
                    // The sticker badge shows only when stickers are enabled and the sticker data
                    // is loaded, present and has new flags pending.
                    if (game.getValue(6) > 0 && (book = game.stickers).loaded && book.stickerJson != null && book.newFlagsPending) {
                        hasNewSticker = true;
                    } else {
                        hasNewSticker = false;
                    }
                    game.drawMenuButtonContent(2, 0, hasNewSticker, iconOffset, imageWidth, buttonHeight, boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else if (Objects.compare(name, "leaderboard", new TextComparator(21)) == 0) {
                if (hasLeaderboard) {
                    TiledTexture image = game.leaderboardButtonImage;
                    int imageWidth = image.width * buttonHeight / image.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight, 1087, 150, margin,
                            x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    // The leaderboard badge stays on until the leaderboards have been opened.
                    game.drawMenuButtonContent(3, 0, !game.leaderboardOpened, iconOffset, imageWidth, buttonHeight,
                            boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else if (Objects.compare(name, "store", new TextComparator(21)) == 0) {
                if (hasStore) {
                    TiledTexture image = game.storeButtonImage;
                    int imageWidth = image.width * buttonHeight / image.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight, 17103, 150, margin,
                            x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    // The store badge shows while the last seen store version is lower than the
                    // current one.
                    game.drawMenuButtonContent(4, 0, game.seenStoreVersion < game.storeVersion, iconOffset, imageWidth,
                            buttonHeight, boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else if (Objects.compare(name, "settings", new TextComparator(21)) == 0) {
                if (hasSettings) {
                    TiledTexture image = game.settingsButtonImage;
                    int imageWidth = image.width * buttonHeight / image.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight, 17107, 150, margin,
                            x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    game.drawMenuButtonContent(6, 0, false, iconOffset, imageWidth, buttonHeight, boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else if (Objects.compare(name, "coins", new TextComparator(21)) == 0) {
                if (hasCoins) {
                    int imageWidth = coinsImage.width * buttonHeight / coinsImage.height;
                    int drawWidth = imageWidth * scale + 8192 >> 14;
                    int margin = ((scaledHeight * boxRatio + 8192 >> 14) - scaledHeight) / 2;
                    game.addMenuButton(0, 0, imageWidth, buttonHeight, x, top, drawWidth, scaledHeight,
                            coinsOffer ? 17125 : 0, 150, margin, x, drawWidth, top - margin, margin * 2 + scaledHeight);
                    game.drawMenuButtonContent(11, 0, false, iconOffset, imageWidth, buttonHeight, boxRatio);
                    x += androidx.compose.ui.input.pointer.a_2.i(step, imageWidth, scale, 8192) >> 14;
                    game.renderer.restore();
                }
            } else {
                // Names that match no known button are logged and take no space in the row.
                GS60_Android_Application.logError("Unknown main menu button: %s " + name);
            }
        }
        return top;
    }

    /**
     * Releases the tiles of the action router's cached and overlay textures, skipping null ones,
     * then the menu animation and animation group 16.
     */
    @Override
    public final void onCancel() {
        TiledTexture first = GS60_Android_Main.game.actionRouter.cachedScreen;
        if (first != null) {
            first.releaseTiles();
        }
        TiledTexture second = GS60_Android_Main.game.actionRouter.overlayScreen;
        if (second != null) {
            second.releaseTiles();
        }
        GameState game = GS60_Android_Main.game;
        SpriteAnimator.release(game.menuAnimation);
        game.animations.unloadGroup(16);
    }

    @Override
    public final void onProgress(int state) {
        if (state == 3) {
            return;
        }
        recycleImages();
        GameState game = GS60_Android_Main.game;
        if (state != 0) {
            game.setBannerMode(0);
        }
        if (state == 1) {
            if (termsShown) {
                termsShown = false;
                InactiveAdBase current = game.currentScreen;
                DailyBonusScreen dailyBonus = game.dailyBonus;
                if (current != dailyBonus || !dailyBonus.active) {
                    game.terms.hide();
                }
            }
            game.leaderboards.visible = false;
        }
        game.updatePlayTimer();
    }

    @Override
    public final void onError(int command) {
        // Only command 2 is forwarded to the account popup; every other command is ignored here.
        if (command == 2) {
            int defaultCommand = GS60_Android_Main.game.defaultCommand;
            // The back key closes the open account dialog, as on the settings screen.
            GS60_Android_Main.game.popup.handleKey(command);
        }
    }

    /**
     * Dispatches a command id in priority order: an open what's-new popup takes the close
     * commands, then a showing overlay takes everything, then with no account popup open the menu
     * handles the command itself. Otherwise, and always for 17400, the command goes to the account
     * popup.
     */
    @Override
    public final void onStep(int command) {
        GameState game = GS60_Android_Main.game;
        // Command 2 becomes the defaultCommand registered by the last frame. onStop sets it to 0
        // while the what's-new popup is being built and to 17112 once it is drawn, so back then
        // closes the popup.
        if (command == 2) {
            command = game.defaultCommand;
        }
        WhatsNewPopup whatsNew = game.whatsNew;
        // Commands 2, 3 and 17112 start the popup's slide-out once and time it from now; repeats
        // are consumed without restarting it. Any other command falls through to the normal
        // handling even while the popup shows.
        if (whatsNew.state != 0 && (command == 2 || command == 3 || command == 17112)) {
            if (!whatsNew.closing) {
                whatsNew.closing = true;
                whatsNew.startTime = (int) SystemClock.uptimeMillis();
            }
            return;
        }
        // While the overlay shows, every command goes to it and to nothing else.
        if (game.overlay.isShowing()) {
            if (game.overlay.isShowing()) {
                game.overlay.onCommand(command);
            }
            return;
        }
        AccountOverlay popup = game.popup;
        int popupMode = popup.mode;
        if (popupMode == 0 && command != 17400) {
            if (command == 53005) {
                popup.open(5);
            } else if (command == 17111) {
                game.releaseGameAssets(0, game.selectedGame, true);
                game.selectedGame = (short) ((game.selectedGame + 15) % 16);
            } else if (command == 17110) {
                game.releaseGameAssets(0, game.selectedGame, true);
                game.selectedGame = (short) ((game.selectedGame + 1) % 16);
            } else if (command == 17107) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "settings");
                event.send();
                game.audio.playSound(game.clickSound, 1);
                game.setTransition(4, 300, 0);
                MainMenuScreen2 settings = game.settingsScreen;
                // The settings screen starts in state 0 and gets this screen as its returnScreen.
                settings.state3 = 0;
                settings.returnScreen = this;
                game.setScreen(settings);
            } else if (command == 17125) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "coins");
                event.send();
                int reward = game.getValue(47);
                int amount = reward <= 0 ? 100 : reward;
                Outlined.sendEvent(Outlined.createEvent(game.analytics, "button:clicked", "feature", "game"), "popup_type",
                        "rewarded_CH_offer", "action", "watch_ad");
                game.showRewardedAd(amount, 8, "rewarded_CH_offer");
            } else if (command == 17105) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "games");
                event.send();
                game.audio.playSound(game.clickSound, 1);
                // The more-games link opens only with a network, and launchingStore makes
                // drawCardDeck show a spinner. A configured URL of one character or less falls
                // back to the store search link.
                if (HttpRequest.networkState() == 0) {
                    showNoNetworkMessage();
                } else {
                    game.audio.playSound(game.clickSound, 1);
                    game.launchingStore = true;
                    String moreGamesUrl = game.moreGamesUrl;
                    if (moreGamesUrl != null && moreGamesUrl.length() > 1) {
                        GS60_Android_Main.instance.openBrowser(game.moreGamesUrl);
                    } else {
                        GS60_Android_Main.instance.openBrowser("market://search?q=pub:%22Example%20Publisher%22");
                    }
                }
            } else if (command == 17106) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "sticker");
                event.send();
                game.audio.playSound(game.clickSound, 1);
                game.stickers.mode = 2;
                game.openStickers();
            } else if (command == 1102) {
                game.openScreen(2);
            } else if (command >= 1103 && command <= 1119) {
                game.selectedDaily = command - 1103;
                game.startDailyGame();
            } else if (command == 17113) {
                game.dailyInfoVisible = true;
                game.startDailyGame();
            } else if (command == 17114) {
                game.openScreen(8);
            } else if (command == 1096) {
                game.noticeVisible = false;
                game.terms.hide();
            } else if (command == 17101) {
                game.prepareNewGame(false, false);
                game.audio.playSound(game.clickSound, 1);
                game.newGameScreen.gameMode = 5;
                game.setTransition(4, 300, 0);
                game.setScreen(game.newGameScreen);
            } else if (command == 17100) {
                // 17100 comes from the deck and the Resume button when the selected game has a
                // save.
                game.resumeGame(true);
            } else if (command == 17102) {
                game.setTransition(4, 300, 0);
                game.audio.playSound(game.clickSound, 1);
                game.selectedGame = 1;
                game.prepareNewGame(false, false);
                game.audio.playSound(game.clickSound, 1);
                PregameScreen newGame = game.newGameScreen;
                newGame.gameMode = 5;
                game.setScreen(newGame);
            } else if (command == 17103) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "store");
                event.send();
                openStore(false);
            } else if (command == 17104) {
                MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                event.putString("popup_type", "store_large");
                event.send();
                openStore(true);
            } else if (command != 17108 && command != 17109) {
                // 17124 is the invite panel's button while connected; it does nothing if the
                // connection has gone by the time it arrives.
                if (command == 17124) {
                    if (ConnectionStatus.isConnected()) {
                        game.connectionStatus.invite();
                    }
                } else if (command == 1087) {
                    MixedEventHandler event = Outlined.createEvent(game.analytics, "lobby_button:clicked", "feature", "game");
                    event.putString("popup_type", "leaderboard");
                    event.send();
                    // The leaderboard click is logged before the restriction check, so restricted
                    // players are counted too.
                    if (game.restricted) {
                        game.showMessage(game.restrictedMessage);
                        return;
                    }
                    game.audio.playSound(game.clickSound, 1);
                    game.leaderboards.handleAction(1);
                }
            } else {
                if (game.restricted) {
                    game.showMessage(game.restrictedMessage);
                    return;
                }
                if (HttpRequest.networkState() == 0) {
                    showNoNetworkMessage();
                } else {
                    game.popup.open(10);
                    game.popup.source = 1;
                }
            }
            // Every command dispatched by the menu ends here, known or not, without reaching the
            // account popup.
            return;
        }
        popup.onCommand(command);
    }

    /**
     * Runs one menu frame. Background work and the music countdown come first, then the
     * background, layout, account popup, and either the what's-new popup or the overlay. The promo
     * popup check follows, and queued network work is sent last. Render flags 15 apply from just
     * after the background until the earlier flags are restored after the promo check.
     */
    @Override
    public final void onStop() {
        GameState game = GS60_Android_Main.game;
        // Sticker sync runs every frame, but only while stickers are enabled.
        if (game.getValue(6) > 0) {
            game.stickers.runPeriodicSync();
        }
        game.updateLayout();
        // The flag is cleared before the call, so it is true only in frames where
        // tryShowPendingDialog switched to the daily bonus.
        pendingDialogShown = false;
        boolean shown = tryShowPendingDialog();
        pendingDialogShown = shown;
        if (!shown && !game.whatsNewPending) {
            int popupState = game.whatsNew.state;
        }
        if (!shown && !game.whatsNewPending) {
            int popupState = game.whatsNew.state;
        }
        // Switches to the menu music once the menu has been idle for a few frames.
        musicCheck: {
            // With a network, any blocker resets the countdown to 3 without counting. From 3 the
            // count reaches 0 on the third clear frame and switches to track 1. The next frame
            // sees 0 and resets to 3, and the track check prevents a restart. Offline the
            // countdown is never reset here and keeps falling below 0 after reaching 0 once.
            if (HttpRequest.networkState() != 0) {
                if (!game.configLoaded || pendingDialogShown || game.busy || musicDelay <= 0) {
                    musicDelay = 3;
                    break musicCheck;
                }
            }
            if (--musicDelay == 0) {
                if (game.musicTrack != 1) {
                    game.audio.stopMusic();
                    game.musicTrack = 1;
                    game.audio.playMusic("/menu_music");
                }
            }
        }
        // Bit 30 of columns asks for a sync (a round to report, a stale sync, a leaderboard post).
        if ((game.columns & 0x40000000) != 0) {
            // The bit is cleared before the refresh, so each request causes exactly one refresh.
            game.columns &= ~0x40000000;
            game.statsSync.refresh(1);
        }
        game.drawBackground();
        int previousFlags = game.setRenderFlags(15, false);
        if (game.ads.needsRedraw) {
            game.drawAdOverlay();
        }
        int screenWidth = game.screenWidth;
        int screenHeight = game.screenHeight;
        if (screenWidth > screenHeight) {
            int aspect = (screenWidth << 14) / screenHeight;
        } else {
            int aspect = (screenHeight << 14) / screenWidth;
        }
        // Draws the full layout, which also registers the touch areas for the deck, the button row
        // and the side panels for this frame.
        drawLayout(false);
        game.leaderboards.pollLdbQueries();
        AccountOverlay popup = game.popup;
        if (popup.mode != 0) {
            popup.draw();
        }
        // A pending what's-new popup starts only after startup, with its timers and frame count
        // cleared so its slide-in begins from its first full frame.
        if (game.startupDone && game.whatsNewPending) {
            game.whatsNewPending = false;
            WhatsNewPopup pending = game.whatsNew;
            pending.state = 1;
            pending.closing = false;
            pending.startTime = 0;
            pending.frameCount = 0;
        }
        WhatsNewPopup whatsNew = game.whatsNew;
        // The overlay is drawn only in frames without a what's-new popup.
        if (whatsNew.state != 0) {
            whatsNew.update();
            int popupState = whatsNew.state;
            if (popupState != 0) {
                if (popupState == 1) {
                    // frameCount counts frames in state 1. The first nine frames only dim the
                    // screen, and the popup itself appears from the tenth.
                    whatsNew.frameCount++;
                    TiledTexture popupImage = whatsNew.popupImage;
                    if (popupImage == null || !popupImage.loaded) {
                        if (popupImage == null) {
                            whatsNew.popupImage = new TiledTexture();
                        }
                        whatsNew.popupImage.loadFromPath("/m2_whats_new_popup.png");
                    }
                    TiledTexture starImage = whatsNew.starImage;
                    if (starImage == null || !starImage.loaded) {
                        if (starImage == null) {
                            whatsNew.starImage = new TiledTexture();
                        }
                        whatsNew.starImage.loadFromPath("/m2_whats_new_star.png");
                    }
                    TiledTexture ropeImage = whatsNew.ropeImage;
                    if (ropeImage == null || !ropeImage.loaded) {
                        if (ropeImage == null) {
                            whatsNew.ropeImage = new TiledTexture();
                        }
                        whatsNew.ropeImage.loadFromPath("/m2_whats_new_rope.png");
                    }
                    TiledTexture title;
                    if (whatsNew.newUser) {
                        TiledTexture newUserTitle = whatsNew.newUserTitleImage;
                        if (newUserTitle == null || !newUserTitle.loaded) {
                            if (newUserTitle == null) {
                                whatsNew.newUserTitleImage = new TiledTexture();
                            }
                            whatsNew.newUserTitleImage.loadFromPath("/m2_whats_new_title_new_user.png");
                        }
                        title = whatsNew.newUserTitleImage;
                    } else {
                        TiledTexture returningTitle = whatsNew.returningUserTitleImage;
                        if (returningTitle == null || !returningTitle.loaded) {
                            if (returningTitle == null) {
                                whatsNew.returningUserTitleImage = new TiledTexture();
                            }
                            whatsNew.returningUserTitleImage.loadFromPath("/m2_whats_new_title_returning_user.png");
                        }
                        title = whatsNew.returningUserTitleImage;
                    }
                    // The animation group is loaded and started once per popup, on its first frame
                    // in state 1.
                    if (!whatsNew.animationLoaded) {
                        whatsNew.animationLoaded = true;
                        game.animations.loadGroup(8, "/youwin.anm");
                        RenderSlot animation = whatsNew.animation = game.animations.create("youwin");
                        game.animations.play(animation, "youwin");
                    }
                    // Dims everything under the popup with colour 0 at alpha 192, drawn with
                    // render flags 0, then goes back to full opacity.
                    game.renderer.alpha = 192;
                    game.fillColor = 0;
                    int savedFlags = game.setRenderFlags(0, false);
                    game.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    game.setRenderFlags(savedFlags, true);
                    game.renderer.alpha = 255;
                    game.hoveredButton = 0;
                    if (whatsNew.frameCount >= 10) {
                        game.defaultCommand = 0;
                        int popupFlags = game.setRenderFlags(32, false);
                        int displayWidth = game.screenWidth;
                        int displayHeight = game.screenHeight;
                        // Landscape fits the popup to 94% of the screen height; portrait fits it
                        // to 98% of the width at aspects up to about 1.4 and 100% beyond, keeping
                        // the popup image aspect. E.g. 1920x1080 gives a height of 1015. The popup
                        // is then centred on the screen.
                        if (displayWidth > displayHeight) {
                            if (displayHeight > displayWidth) {
                                int aspect = (displayHeight << 14) / displayWidth;
                            } else {
                                int aspect = (displayWidth << 14) / displayHeight;
                            }
                            int fittedHeight = whatsNew.height = displayHeight * 94 / 100;
                            TiledTexture background = whatsNew.popupImage;
                            whatsNew.width = background.width * fittedHeight / background.height;
                        } else {
                            int fittedWidth = whatsNew.width = ((displayHeight > displayWidth
                                    ? (displayHeight << 14) / displayWidth
                                    : (displayWidth << 14) / displayHeight) <= 22937 ? 98 : 100) * displayWidth / 100;
                            TiledTexture background = whatsNew.popupImage;
                            whatsNew.height = background.height * fittedWidth / background.width;
                        }
                        whatsNew.x = (displayWidth - whatsNew.width) / 2;
                        whatsNew.y = (displayHeight - whatsNew.height) / 2;
                        // While the popup animates, game.frameInterval is kept at 16 or less, here
                        // and again in the slide and swing phases.
                        if (16 < game.frameInterval) {
                            game.frameInterval = 16;
                        }
                        int now = (int) SystemClock.uptimeMillis();
                        // startTime 0 marks the first drawn frame: it starts the clock and arms
                        // the first swing. onStep resets the clock when closing starts.
                        if (whatsNew.startTime == 0) {
                            whatsNew.startTime = now;
                            whatsNew.swinging = true;
                            whatsNew.swingStartTime = 0;
                            whatsNew.firstSwing = true;
                        }
                        int elapsed = now - whatsNew.startTime;
                        // Slide-in (or slide-out while closing) progress in 14-bit fixed point
                        int slide;
                        if (whatsNew.closing) {
                            // Closing runs the slide backwards over 700 ms; once 700 ms have
                            // passed the popup state drops to 0, so nothing is drawn from the next
                            // frame. Dividing by sin(4915) makes the open end of the slide exactly
                            // 16384.
                            int angle = (int) ((700 - elapsed << 14) / 700 * 4915L >> 14);
                            long numerator = (long) GameState.sin(angle) << 14;
                            slide = (int) (numerator / GameState.sin(4915));
                            if (16 < game.frameInterval) {
                                game.frameInterval = 16;
                            }
                            if (elapsed >= 700) {
                                whatsNew.state = 0;
                            }
                        } else if (elapsed <= 700) {
                            int angle = (int) ((elapsed << 14) / 700 * 4915L >> 14);
                            long numerator = (long) GameState.sin(angle) << 14;
                            slide = (int) (numerator / GameState.sin(4915));
                            if (16 < game.frameInterval) {
                                game.frameInterval = 16;
                            }
                        } else {
                            slide = 16384;
                        }
                        // At slide 16384 the popup sits in its centred place; at 0 it is travel
                        // pixels higher, with its bottom on the top edge. E.g. screen 1080 and
                        // popup 1015 give travel 1047, and slide 8192 gives an offset of 523 -
                        // 1047 = -524.
                        int travel = (game.screenHeight + whatsNew.height) / 2;
                        whatsNew.offsetY = ((int) ((long) (travel << 14) * slide >> 14) >> 14) - travel;
                        // This save holds the slide translation; the last restore of this block,
                        // after the button, undoes it.
                        game.renderer.save();
                        game.renderer.translate(0, whatsNew.offsetY << 14);
                        SpriteRenderer renderer = game.renderer;
                        // Two ropes, each 4/512 of the popup width wide, run from screenHeight/8
                        // above the translated origin down to 33/512 of the popup height below the
                        // popup's top. The right rope is centred at 395/512 of the width, and both
                        // quads list their bottom corners first, the reverse of the panel quad.
                        int ropeTop = game.screenHeight >> 3;
                        int popupWidth = whatsNew.width;
                        int ropeWidth = popupWidth * 4 / 512;
                        int popupTop = whatsNew.y;
                        int ropeLength = whatsNew.height * 33 / 512 + popupTop + ropeTop;
                        int leftRopeCenter = androidx.compose.ui.input.pointer.a_2.F(popupWidth, 105, 512, whatsNew.x);
                        int halfRope = ropeWidth / 2;
                        int leftRopeX = leftRopeCenter - halfRope;
                        int ropeStart = -ropeTop;
                        TiledTexture rope = whatsNew.ropeImage;
                        int ropeImageWidth = rope.width;
                        int ropeImageHeight = rope.height;
                        int leftRopeLeft = leftRopeX << 14;
                        int ropeBottomFixed = ropeStart + ropeLength << 14;
                        int leftRopeRight = leftRopeX + ropeWidth << 14;
                        int ropeTopFixed = ropeStart << 14;
                        int ropeSourceWidth = ropeImageWidth << 14;
                        // The source height grows with the rope's length-to-width ratio, so a
                        // longer rope takes a longer strip of the texture.
                        int ropeSourceHeight = ropeImageHeight * ropeLength / ropeWidth << 14;
                        renderer.drawQuad(rope, leftRopeLeft, ropeBottomFixed, leftRopeRight, ropeBottomFixed,
                                leftRopeLeft, ropeTopFixed, leftRopeRight, ropeTopFixed, 0, 0, ropeSourceWidth,
                                ropeSourceHeight, 16777215);
                        int popupLeft = whatsNew.x;
                        int rightRopeX = whatsNew.width * 395 / 512 + popupLeft - halfRope;
                        TiledTexture rightRope = whatsNew.ropeImage;
                        int rightRopeLeft = rightRopeX << 14;
                        int rightRopeRight = rightRopeX + ropeWidth << 14;
                        game.renderer.drawQuad(rightRope, rightRopeLeft, ropeBottomFixed, rightRopeRight,
                                ropeBottomFixed, rightRopeLeft, ropeTopFixed, rightRopeRight, ropeTopFixed, 0, 0,
                                ropeSourceWidth, ropeSourceHeight, 16777215);
                        TiledTexture panel = whatsNew.popupImage;
                        int panelLeft = whatsNew.x;
                        int panelLeftFixed = panelLeft << 14;
                        int panelTop = whatsNew.y;
                        int panelTopFixed = panelTop << 14;
                        int panelRightFixed = panelLeft + whatsNew.width << 14;
                        int panelBottomFixed = panelTop + whatsNew.height << 14;
                        game.renderer.drawQuad(panel, panelLeftFixed, panelTopFixed, panelRightFixed, panelTopFixed,
                                panelLeftFixed, panelBottomFixed, panelRightFixed, panelBottomFixed, 0, 0,
                                panel.width << 14, panel.height << 14, 16777215);
                        // The title is 52.4% of the popup width wide and 7.6% of it high, centred
                        // horizontally.
                        int titleBase = whatsNew.width;
                        int titleWidth = titleBase * 524 / 1000;
                        int titleHeight = titleBase * 76 / 1000;
                        int titleY = androidx.compose.ui.input.pointer.a_2.F(titleBase, 103, 1000, whatsNew.y);
                        int titleX = Outlined.centered(titleBase, titleWidth, 2, whatsNew.x);
                        int titleLeft = titleX << 14;
                        int titleTop = titleY << 14;
                        int titleRight = titleX + titleWidth << 14;
                        int titleBottom = titleY + titleHeight << 14;
                        game.renderer.drawQuad(title, titleLeft, titleTop, titleRight, titleTop, titleLeft, titleBottom,
                                titleRight, titleBottom, 0, 0, title.width << 14, title.height << 14, 16777215);
                        // Text is laid out in a 1000-unit space scaled by width / 1000 around the
                        // popup centre. The column starts 283 units left of centre and is 568
                        // units wide, and the block starts 175 units below the popup's top in that
                        // space.
                        int textBase = whatsNew.width;
                        int unitScale = (textBase << 14) / 1000;
                        int centerX = textBase / 2 + whatsNew.x << 14;
                        int popupY = whatsNew.y;
                        game.renderer.saveTransform(unitScale, unitScale, centerX, whatsNew.height / 2 + popupY << 14, 0);
                        game.textColor.set(16777215, 8328756);
                        int textX = whatsNew.width / 2 + whatsNew.x - 283;
                        int textAreaTop = whatsNew.y;
                        int textAreaHeight = whatsNew.height;
                        int textTop = textAreaHeight / 2 + textAreaTop
                                - (textAreaHeight * 1000 / whatsNew.width / 2 - 175);
                        TiledTexture star = whatsNew.starImage;
                        int starImageWidth = star.width;
                        int starImageHeight = star.height;
                        // Bullet stars are 766740 fixed-point units tall: starTop and starBottom
                        // lie 42614 and 809354 below each line's top, and their difference is
                        // 766740. starWidth keeps the star image aspect at that height.
                        int starWidth = 766740 * starImageWidth / starImageHeight;
                        int starX = (textX << 14) - starWidth;
                        int lineIndex = 0;
                        int totalTextHeight = 0;
                        int maxLineWidth = 0;
                        int lineCount;
                        String[] lines;
                        // This first pass only measures: it adds up the line heights and finds the
                        // widest line.
                        while (true) {
                            lineCount = whatsNew.lineCount;
                            lines = whatsNew.lines;
                            if (lineIndex >= lineCount) {
                                break;
                            }
                            totalTextHeight += game.drawWrappedText(false, lines[lineIndex], 0, 0, 568, 999999, -7, 0, 0,
                                    52);
                            int lineWidth = game.lastTextWidth;
                            if (maxLineWidth < lineWidth) {
                                maxLineWidth = lineWidth;
                            }
                            lineIndex++;
                        }
                        int lineGap;
                        // The height left out of 605 units is split into lineCount + 1 equal gaps,
                        // and a single line gets none. E.g. three lines totalling 305 give (605 -
                        // 305) / 4 = 75.
                        if (lineCount <= 1) {
                            lineGap = 0;
                        } else {
                            lineGap = (605 - totalTextHeight) / (lineCount + 1);
                        }
                        int lineY = textTop + lineGap;
                        // indent centres the block on its widest line, and every star bullet moves
                        // with it.
                        int indent = (568 - maxLineWidth) / 2;
                        int lineX = textX + indent;
                        int starLeft = starX + (indent << 14);
                        for (int line = 0; line < whatsNew.lineCount; line++) {
                            int lineHeight = game.drawWrappedText(true, lines[line], lineX, lineY, 568, 999999, -7, 0, 0,
                                    52);
                            int lineTop = lineY << 14;
                            int starTop = lineTop + 42614;
                            TiledTexture bullet = whatsNew.starImage;
                            int starRight = starLeft + starWidth;
                            int starBottom = lineTop + 809354;
                            game.renderer.drawQuad(bullet, starLeft, starTop, starRight, starTop, starLeft, starBottom,
                                    starRight, starBottom, 0, 0, starImageWidth << 14, starImageHeight << 14, 16777215);
                            lineY += lineHeight + lineGap;
                        }
                        // Ends the text transform started by saveTransform above.
                        game.renderer.restore();
                        // The fourth value read after selecting layer 4 is the divisor that makes
                        // the animation 30% of the popup height.
                        game.animations.selectLayer(whatsNew.animation, 4);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        short frameHeight = (short) (int) game.animations.nextValue(whatsNew.animation);
                        whatsNew.scale = (whatsNew.height * 30 / 100 << 14) / frameHeight;
                        int hangTop = game.screenHeight >> 3;
                        game.animations.selectLayer(whatsNew.animation, 5);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        // Link spacing comes from layer 5's fourth value, scaled and cut to
                        // 700/938 of it.
                        int chainStep = ((int) ((long) ((short) (int) game.animations.nextValue(whatsNew.animation) << 14)
                                * whatsNew.scale >> 14) >> 14) * 700 / 938;
                        int animX = androidx.compose.ui.input.pointer.a_2.F(whatsNew.width, 9, 100, whatsNew.x);
                        int animY = whatsNew.height * 379 / 1121 + whatsNew.y + hangTop;
                        int chainY = -hangTop;
                        int rotation;
                        boolean wobbling;
                        int swingElapsed;
                        int wobble;
                        // The hanging figure swings only while the popup is not closing. The first
                        // swing starts 500 ms in and lasts 5500 ms with a decay amplitude of 682.
                        // Later swings last 6000 ms with 318, each after a 3000 ms rest. The swing
                        // phase advances 8192 angle units every 600 ms.
                        if (!whatsNew.closing) {
                            if (whatsNew.swinging) {
                                int swingStart = whatsNew.swingStartTime;
                                if (16 < game.frameInterval) {
                                    game.frameInterval = 16;
                                }
                                int swingDuration;
                                if (whatsNew.firstSwing) {
                                    swingElapsed = elapsed - 500;
                                    if (swingElapsed >= 0) {
                                        int amplitude = GameState.decay(682, swingElapsed, 550, 1650, 5500);
                                        int phase = swingElapsed << 14;
                                        int cycle = phase / 600;
                                        rotation = (int) ((long) GameState.sin((int) (cycle * 8192L >> 14) + 4096)
                                                * amplitude >> 14);
                                        // Wobble applies only during the first 2200 ms of the
                                        // first swing and the first 2400 ms of later ones.
                                        if (swingElapsed < 2200) {
                                            int wobbleAmplitude = GameState.decay(682, swingElapsed, 220, 440, 2200);
                                            int wobblePhase = (int) (phase / 150 * 8192L >> 14);
                                            wobble = (int) ((long) GameState.sin(wobblePhase) * wobbleAmplitude >> 14);
                                            wobbling = true;
                                        } else {
                                            wobbling = false;
                                            wobble = 0;
                                        }
                                        swingDuration = 5500;
                                    } else {
                                        wobbling = false;
                                        swingDuration = 5500;
                                        rotation = 0;
                                        wobble = 0;
                                    }
                                } else {
                                    swingElapsed = elapsed - swingStart;
                                    int amplitude = GameState.decay(318, swingElapsed, 600, 1800, 6000);
                                    int phase = swingElapsed << 14;
                                    int angle = 8192 - (int) (phase / 600 * 8192L >> 14);
                                    rotation = (int) ((long) GameState.sin(angle) * amplitude >> 14);
                                    if (swingElapsed < 2400) {
                                        int wobbleAmplitude = GameState.decay(682, swingElapsed, 240, 480, 2400);
                                        int wobblePhase = (int) (phase / 150 * 8192L >> 14);
                                        wobble = (int) ((long) GameState.sin(wobblePhase) * wobbleAmplitude >> 14);
                                        wobbling = true;
                                    } else {
                                        wobble = 0;
                                        wobbling = false;
                                    }
                                    swingDuration = 6000;
                                }
                                // Once a swing passes its duration it ends, and swingStartTime
                                // marks the start of the rest.
                                if (swingElapsed > swingDuration) {
                                    whatsNew.swingStartTime = elapsed;
                                    whatsNew.swinging = false;
                                }
                            } else {
                                swingElapsed = elapsed - whatsNew.swingStartTime;
                                if (swingElapsed > 3000) {
                                    whatsNew.swingStartTime = elapsed;
                                    whatsNew.swinging = true;
                                    whatsNew.firstSwing = false;
                                }
                                wobble = 0;
                                wobbling = false;
                                rotation = 0;
                            }
                        } else {
                            swingElapsed = 0;
                            wobble = 0;
                            wobbling = false;
                            rotation = 0;
                        }
                        // While wobbling, the wobble angle used for drawing is a fixed-amplitude
                        // 682 sine whose phase advances 8192 units every 200 ms.
                        if (wobbling) {
                            int angle = (int) ((swingElapsed << 14) / 200 * 8192L >> 14);
                            wobble = (int) (GameState.sin(angle) * 682L >> 14);
                        }
                        int anchorX = animX << 14;
                        // The outer transform rotates by the swing around (animX, 0). Each layer
                        // then scales around the anchor point, with the wobble applied to layers 9
                        // and 11 only. Multiplying by one leaves bodyScale and the later scales
                        // equal to whatsNew.scale.
                        game.renderer.saveTransform(16384, 16384, anchorX, 0, rotation);
                        game.animations.selectLayer(whatsNew.animation, 9);
                        long popupScale = whatsNew.scale;
                        long one = 16384;
                        int bodyScale = (int) (popupScale * one >> 14);
                        int anchorY = animY << 14;
                        game.renderer.saveTransform(bodyScale, bodyScale, anchorX, anchorY, wobble);
                        game.animations.draw(whatsNew.animation, animX, animY, 3);
                        game.renderer.restore();
                        // clipBottom is the anchor height scaled by sin(rotation + 4096), plus the
                        // slide offset. Chain links from -hangTop down to animY are clipped at
                        // that height, never below 0.
                        rotation += 4096;
                        int cosine = GameState.sin(rotation);
                        int clipBottom = whatsNew.offsetY + ((int) ((long) anchorY * cosine >> 14) >> 14);
                        game.renderer.clipRect(0, 0, game.screenWidth, clipBottom < 0 ? 0 : clipBottom, 0);
                        game.animations.selectLayer(whatsNew.animation, 5);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        short chainOffset = (short) (int) game.animations.nextValue(whatsNew.animation);
                        for (; chainY < animY; chainY += chainStep) {
                            int chainScale = whatsNew.scale;
                            game.renderer.saveTransform(chainScale, chainScale, anchorX, chainY << 14, 0);
                            game.animations.draw(whatsNew.animation, animX, chainY + chainOffset, 3);
                            game.renderer.restore();
                        }
                        game.renderer.resetClip();
                        game.animations.selectLayer(whatsNew.animation, 10);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        game.animations.nextValue(whatsNew.animation);
                        int layerScale = whatsNew.scale;
                        int middleScale = (int) (layerScale * one >> 14);
                        game.renderer.saveTransform(middleScale, middleScale, anchorX, anchorY, 0);
                        game.animations.draw(whatsNew.animation, animX, animY, 3);
                        game.renderer.restore();
                        game.animations.selectLayer(whatsNew.animation, 11);
                        int topScale = (int) (whatsNew.scale * one >> 14);
                        game.renderer.saveTransform(topScale, topScale, anchorX, anchorY, wobble);
                        game.animations.draw(whatsNew.animation, animX, animY, 3);
                        game.renderer.restore();
                        // This restore ends the swing rotation; the one after the button ends the
                        // slide translation.
                        game.renderer.restore();
                        whatsNew.drawContent(elapsed);
                        // A tap anywhere, the button, or back through defaultCommand all send
                        // 17112, which onStep turns into the slide-out.
                        game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 17112, 24);
                        game.defaultCommand = 17112;
                        // The button is 32.1% of the popup width wide and 10.6% of it high.
                        int buttonBase = whatsNew.width;
                        int buttonWidth = buttonBase * 321 / 1000;
                        int buttonHeight = buttonBase * 106 / 1000;
                        int buttonX = com.explorestack.protobuf.a_2.h(buttonBase, 11, 1000,
                                Outlined.centered(buttonBase, buttonWidth, 2, whatsNew.x));
                        int buttonY = androidx.compose.ui.input.pointer.a_2.F(buttonBase, 820, 1000, whatsNew.y)
                                - buttonHeight / 2;
                        game.textColor.set(0, 5251842);
                        game.drawLabeledButton("Let's Play!", 17112, 50, buttonX, buttonY, buttonWidth, buttonHeight,
                                buttonWidth * 8 / 10, buttonHeight * 6 / 10, 0);
                        game.renderer.restore();
                        game.setRenderFlags(popupFlags, true);
                        int widthAfter = game.screenWidth;
                    }
                } else {
                    int widthAfter = game.screenWidth;
                }
            }
        } else {
            game.overlay.draw();
        }
        // The promo popup opens only when nothing else is showing or pending, startup and config
        // are done, promos are not suppressed and a network exists. It opens once per new
        // promoIndex: lastPromoIndex 2 and promoIndex 3 open it once and store 3.
        if (!game.busy && game.popup.mode == 0 && !game.overlay.isShowing()) {
            if (!game.leaderboards.visible && game.whatsNew.state == 0 && !game.whatsNewPending && game.startupDone
                    && !pendingDialogShown && game.configReady && !game.promoSuppressed
                    && HttpRequest.networkState() != 0) {
                int lastPromo = game.lastPromoIndex;
                int promo = game.promoIndex;
                if (lastPromo < promo) {
                    game.lastPromoIndex = promo;
                    game.popup.open(14);
                }
            }
        }
        game.setRenderFlags(previousFlags, true);
        // A held deck press keeps the frame interval at 16 or less so the swipe stays responsive.
        if (pressActive) {
            if (16 < game.frameInterval) {
                game.frameInterval = 16;
            }
        }
        // After drawing, every frame sends queued leaderboard submissions, invite requests and
        // other pending work.
        if (game.leaderboardPending) {
            game.submitLeaderboard();
        }
        game.achievements.sendInviteRequests();
        game.flushPending();
        updateInactiveBreak();
    }

    /**
     * Resets touch and music state and loads the store data if needed. For state 1 it also handles
     * the terms notice, the last game and the stats carry-over. While welcomeShown is false it
     * sets that flag, switches to the welcome screen and cancels any what's-new popup.
     */
    @Override
    public final void onAction(int state) {
        InactiveAdBase.ensureInactiveOutGame();
        GameState game = GS60_Android_Main.game;
        game.updatePlayTimer();
        pressActive = false;
        GameBoard currentBoard = game.currentBoard;
        if (currentBoard != null) {
            currentBoard.pauseInput = false;
        }
        if (!game.storeLoaded) {
            game.loadStore();
        }
        musicDelay = 3;
        if (state == 1) {
            // termsShown picks up a notice that is already visible. When both are off, the notice
            // is shown here, but termsShown stays false for this call.
            if (!(termsShown |= game.terms.isVisible())) {
                game.terms.show();
            }
            // lastGame stores selectedGame + 1; a result of 0 falls back to 2.
            game.lastGame = game.selectedGame + 1;
            int screenWidth = game.screenWidth;
            int screenHeight = game.screenHeight;
            if (screenWidth > screenHeight) {
                int aspect = (screenWidth << 14) / screenHeight;
            } else {
                int aspect = (screenHeight << 14) / screenWidth;
            }
            animStartTime = (int) SystemClock.uptimeMillis();
            if (game.lastGame == 0) {
                game.lastGame = 2;
            }
            // Moves a positive value from stats slot 1 into slot 0; e.g. 40 in slot 1 adds 40 to
            // slot 0 and subtracts 40, leaving 0.
            long carried = (int) game.stats.get(1);
            if (carried > 0L) {
                game.stats.add(0, carried);
                game.stats.add(1, -carried);
            }
        }
        // The welcome screen replaces this one with transition (0, 100, 0). An open what's-new
        // popup is reset and released, and its shown count and pending flag are cleared.
        if (!game.welcomeShown) {
            game.welcomeShown = true;
            game.setTransition(0, 100, 0);
            game.setScreen(game.welcomeScreen);
            WhatsNewPopup whatsNew = game.whatsNew;
            if (whatsNew.state != 0) {
                whatsNew.state = 0;
                whatsNew.closing = false;
                whatsNew.startTime = 0;
                whatsNew.frameCount = 0;
                whatsNew.release();
                game.whatsNewShownCount = 0;
                game.whatsNewPending = false;
            }
        }
    }

    /**
     * Touch input: event 0 may start a swipe, event 1 steps it, and events 0 and 2 clear
     * pressActive first. The overlay and the account popup take events before the deck. An open
     * daily popup or what's-new popup turns deck handling off.
     */
    @Override
    public final void onResult(int event) {
        GameState game = GS60_Android_Main.game;
        if (game.overlay.isShowing()) {
            game.overlay.onTouch(event);
            return;
        }
        if (event == 0 || event == 2) {
            pressActive = false;
        }
        AccountOverlay popup = game.popup;
        if (popup.mode != 0) {
            popup.onTouch(event);
        } else {
            if (game.selectedDaily >= 0) {
                return;
            }
            if (game.whatsNew.state == 0) {
                // A press starts a swipe only within the screen width and the deck's band. Setting
                // swipeNextTime to now lets the first step happen on any later tick.
                if (event == 0) {
                    int downX = game.touchDownX;
                    if (downX >= 0 && downX <= game.screenWidth) {
                        int downY = game.touchDownY;
                        if (downY >= cardDeckTop && downY <= cardDeckBottom) {
                            pressActive = true;
                            touchStartX = downX;
                            swipeNextTime = game.time;
                            swipeCount = 0;
                        }
                    }
                } else if (event == 1 && pressActive) {
                    // Swiping across the card deck steps through the games.
                    int touchX = game.touchX;
                    int startX = touchStartX;
                    int dragDistance = touchX - startX;
                    int now = game.time;
                    // Any nonzero drag steps once: a drag right selects the previous game and a
                    // drag left the next. E.g. pressed at time 1000, a move left at 1001 selects
                    // the next game and then waits until after 1176; every later step waits 75.
                    if (now - swipeNextTime > 0 && (dragDistance > 0 || dragDistance < 0)) {
                        if (dragDistance > 0) {
                            game.selectedGame = (short) ((game.selectedGame + 15) % 16);
                            touchStartX = startX;
                        } else if (dragDistance < 0) {
                            game.selectedGame = (short) ((game.selectedGame + 1) % 16);
                            touchStartX = startX;
                        }
                        // The start point moves to the current touch, so the next step needs
                        // movement past it in either direction.
                        touchStartX = touchX;
                        int count = swipeCount;
                        swipeNextTime = now + (count == 0 ? SWIPE_START_DELAY : SWIPE_SENSITIVITY);
                        swipeCount = count + 1;
                    }
                }
            }
        }
    }

    /**
     * Releases the tiles of every TiledTexture field of this screen, skipping null ones. The
     * objects stay in place, and the draw methods' loaders load them again whenever their loaded
     * flag is off.
     */
    public final void recycleImages() {
        TiledTexture promoArea = this.promoAreaImage;
        if (promoArea != null) {
            promoArea.releaseTiles();
        }
        TiledTexture themeFrame = this.themeFrameImage;
        if (themeFrame != null) {
            themeFrame.releaseTiles();
        }
        TiledTexture themeButton = this.themeButtonImage;
        if (themeButton != null) {
            themeButton.releaseTiles();
        }
        TiledTexture facebookBox = this.facebookBoxImage;
        if (facebookBox != null) {
            facebookBox.releaseTiles();
        }
        TiledTexture facebookButton = this.facebookButtonImage;
        if (facebookButton != null) {
            facebookButton.releaseTiles();
        }
        TiledTexture unlockButton = this.unlockButtonImage;
        if (unlockButton != null) {
            unlockButton.releaseTiles();
        }
        TiledTexture title = this.titleImage;
        if (title != null) {
            title.releaseTiles();
        }
        TiledTexture cardDeck = this.cardDeckImage;
        if (cardDeck != null) {
            cardDeck.releaseTiles();
        }
        TiledTexture cardDeckDecor = this.cardDeckDecorImage;
        if (cardDeckDecor != null) {
            cardDeckDecor.releaseTiles();
        }
        TiledTexture chooseGameArrow = this.chooseGameArrowImage;
        if (chooseGameArrow != null) {
            chooseGameArrow.releaseTiles();
        }
        TiledTexture spare = this.spareImage;
        if (spare != null) {
            spare.releaseTiles();
        }
    }

    /**
     * Portrait arrangement: title at the top, button row at the bottom, card deck fitted between
     * them. Order matters: layoutMenuButtons must run first because the deck sizing reads the
     * button size and centre it stores on newGameScreen, and the action button image must exist
     * before drawCardDeck reads its width.
     */
    public final void drawPortraitLayout(boolean measureOnly) {
        GameState game = GS60_Android_Main.game;
        int screenHeight = game.screenHeight;
        int screenWidth = game.screenWidth;
        if (screenHeight > screenWidth) {
            int aspect = (screenHeight << 14) / screenWidth;
        } else {
            int aspect = (screenWidth << 14) / screenHeight;
        }
        boolean draw = !measureOnly;
        // When drawing with the terms notice, the title is hidden and its place becomes the panel.
        // At aspects up to about 1.4 the panel is 95% of contentLeft wide and 105% of
        // contentHeight high; taller screens get 95% of the screen width, centred.
        if (!measureOnly) {
            int contentHeight = game.contentHeight;
            int contentTop = game.contentTop;
            int titleX = androidx.compose.ui.input.pointer.a_2.F(contentHeight, 11, 169, contentTop);
            boolean titleVisible;
            if (termsShown) {
                if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                        : (screenWidth << 14) / screenHeight) <= 22937) {
                    int contentLeft = game.contentLeft;
                    int width = this.panelWidth = contentLeft * 95 / 100;
                    panelHeight = contentHeight * 105 / 100;
                    panelX = contentLeft / 2 - width / 2;
                    this.panelY = contentTop;
                } else {
                    int width = this.panelWidth = screenWidth * 95 / 100;
                    panelHeight = contentHeight * 189 / 191;
                    panelX = screenWidth / 2 - width / 2;
                    this.panelY = contentTop;
                }
                titleVisible = false;
            } else {
                titleVisible = true;
            }
            drawTitle(titleX, titleVisible, contentTop, false, contentHeight);
        }
        int rowHeight = game.screenHeight;
        int rowWidth = game.screenWidth;
        // Taller screens get 110% of the height share and 5% side margins; aspects up to about 1.4
        // get 95% with 17% margins. E.g. a 1080-wide tall screen gives a margin of 54 and 972
        // available.
        int heightPercent = (rowHeight > rowWidth ? (rowHeight << 14) / rowWidth : (rowWidth << 14) / rowHeight)
                <= 22937 ? 95 : 110;
        int margin;
        if ((rowHeight > rowWidth ? (rowHeight << 14) / rowWidth : (rowWidth << 14) / rowHeight) <= 22937) {
            margin = rowWidth * 170 / 1000;
        } else {
            margin = rowWidth / 20;
        }
        layoutMenuButtons(margin, rowWidth - margin * 2,
                com.explorestack.protobuf.a_2.h(rowHeight, 10, 2048, rowHeight - game.contentTop), heightPercent, true,
                measureOnly);
        PregameScreen newGame = game.newGameScreen;
        TiledTexture gamesImage = game.gamesButtonImage;
        // labelWidth is the games image width scaled to buttonSize, then taken at 40/72.
        newGame.labelWidth = gamesImage.width * newGame.buttonSize / gamesImage.height * 40 / 72;
        TiledTexture actionButtonImage = game.actionButtonImage;
        if (actionButtonImage == null || !actionButtonImage.loaded) {
            if (actionButtonImage == null) {
                game.actionButtonImage = new TiledTexture();
            }
            game.actionButtonImage.loadFromPath("/m2_action_btn.png");
        }
        int deckScreenWidth = game.screenWidth;
        int deckScreenHeight = game.screenHeight;
        int baseSize;
        TiledTexture actionButton;
        if (deckScreenWidth > deckScreenHeight) {
            baseSize = deckScreenHeight * 60;
            actionButton = game.actionButtonImage;
        } else {
            baseSize = deckScreenWidth * 60;
            actionButton = game.actionButtonImage;
        }
        int actionButtonScale = baseSize / actionButton.width;
        // The deck starts at 82% of the screen width.
        int deckWidth = deckScreenWidth * 82 / 100;
        drawCardDeck(0, 0, deckWidth, false);
        PregameScreen newGameLayout = game.newGameScreen;
        int buttonX = newGameLayout.buttonX;
        int halfLabel = newGameLayout.labelWidth / 2;
        int layoutHeight = game.screenHeight;
        int buttonCenterY = newGameLayout.buttonCenterY;
        int buttonSize = newGameLayout.buttonSize;
        // labelGap is the larger of half the label width and the computed bottom gap.
        int bottomGap = com.explorestack.protobuf.a_2.h(buttonSize, 36, 86, layoutHeight - buttonCenterY);
        int labelGap = halfLabel < bottomGap ? bottomGap : halfLabel;
        int buttonsTop = buttonCenterY - buttonSize / 2;
        // A deck 1.359 times its width tall that exceeds the space left above the button row has
        // its width reduced and is measured again.
        int available = buttonsTop - labelGap - game.contentTop - game.contentHeight;
        int deckHeight = deckWidth * 1359 / 1000;
        if (deckHeight > available) {
            deckWidth = Outlined.interpolate(deckWidth, available, deckHeight, 460, 487);
            drawCardDeck(0, 0, deckWidth, false);
        }
        // deckY is half of freeSpace plus 58/1000 of the menu button height. That height uses the
        // same formula as layoutMenuButtons, and the deck height is taken at 1.38 times its width.
        int deckTotalHeight = deckWidth * 1380 / 1000;
        int finalWidth = game.screenWidth;
        int finalHeight = game.screenHeight;
        int menuButtonHeight = (finalWidth > finalHeight ? finalHeight * 130
                : ((finalHeight > finalWidth ? (finalHeight << 14) / finalWidth : (finalWidth << 14) / finalHeight)
                        <= 22937 ? 160 : 230) * finalWidth) / 768;
        int freeSpace = game.contentTop + game.contentHeight + buttonsTop - deckTotalHeight;
        int deckY = (menuButtonHeight * 58 / 1000 + freeSpace) / 2;
        // In portrait, only this call can record cardDeckTop and cardDeckBottom, and only when
        // drawing.
        drawCardDeck((finalWidth - deckWidth) / 2, deckY, deckWidth, draw);
        if (!measureOnly) {
            // At most one full-screen layer is drawn, with priority daily popup, then daily info
            // tooltip, then notice. Each has a full-screen touch area whose command (1102, 17114,
            // 1096) onStep handles. game.pressed mirrors whether a touch is held inside the
            // screen.
            int daily = game.selectedDaily;
            if (daily >= 0) {
                game.drawDailyPopup(daily);
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 1102, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            } else if (game.dailyInfoVisible) {
                int infoX = game.infoButtonX;
                game.showTooltip(game.infoButtonWidth / 2 + infoX, 0, 0, 17114,
                        "Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
                        0, 0);
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 17114, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            } else if (game.noticeVisible) {
                game.drawNotice();
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 1096, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            }
        }
    }

    /**
     * Lays out the invite panel at the given width and returns its height from the box image
     * aspect; with draw false it only loads images. Wording, icon and command depend on
     * ConnectionStatus.isConnected(): command 17124 invites, and 17109 makes onStep open account
     * popup mode 10.
     */
    public final int drawInvitePanel(int x, int y, int width, boolean draw) {
        GameState game = GS60_Android_Main.game;
        int screenHeight = game.screenHeight;
        int screenWidth = game.screenWidth;
        // Aspects up to about 1.4 load the full box image, taller screens the trimmed one.
        if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight)
                <= 22937) {
            TiledTexture box = this.facebookBoxImage;
            if (box == null || !box.loaded) {
                if (box == null) {
                    this.facebookBoxImage = new TiledTexture();
                }
                this.facebookBoxImage.loadFromPath("/m2_facebook_box.png");
            }
        } else {
            TiledTexture box = this.facebookBoxImage;
            if (box == null || !box.loaded) {
                if (box == null) {
                    this.facebookBoxImage = new TiledTexture();
                }
                this.facebookBoxImage.loadFromPath("/m2_facebook_box_trimmed.png");
            }
        }
        TiledTexture fill = game.buttonFillImage;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                game.buttonFillImage = new TiledTexture();
            }
            game.buttonFillImage.loadFromPath("/m2_action_btn_fill.png");
        }
        TiledTexture box = this.facebookBoxImage;
        int boxWidth = box.width;
        int boxHeight = box.height;
        int height = width * boxHeight / boxWidth;
        if (draw) {
            game.beginImage(0, 0, boxWidth, boxHeight, x, y, width, height, 0, 50, 0);
            game.renderer.drawImage(this.facebookBoxImage, 0, 0, 16777215);
            game.renderer.restore();
            // Button geometry is given in box image units and scaled by width / boxWidth. The
            // button is 196/256 by 51/256 of the box width, at offsets of 30/256 and 34/256. E.g.
            // a 256-pixel box at width 512 gives scale 32768 and a 392 by 102 button placed 60
            // pixels in.
            int buttonWidth = boxWidth * 196 / 256;
            int buttonHeight = boxWidth * 51 / 256;
            int scale = (width << 14) / boxWidth;
            game.textColor.set(0, 1517128);
            int textScreenHeight = game.screenHeight;
            int textScreenWidth = game.screenWidth;
            // Font size and message offset are 40 and 35 parts in 383 of the panel height at
            // aspects up to about 1.4, and in 197 on taller screens.
            int fontSize = height * 40 / ((textScreenHeight > textScreenWidth
                    ? (textScreenHeight << 14) / textScreenWidth
                    : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? 383 : 197);
            int textWidth = width * 84 / 100;
            String message = ConnectionStatus.isConnected() ? "Solitaire is better with Friends!"
                    : "Unlock additional features!";
            int textX = Outlined.centered(width, textWidth, 2, x);
            int messageHeight = game.screenHeight;
            int messageWidth = game.screenWidth;
            game.drawScaledText(message, textX, height * 35 / ((messageHeight > messageWidth
                    ? (messageHeight << 14) / messageWidth
                    : (messageWidth << 14) / messageHeight) <= 22937 ? 383 : 197) + y, textWidth, fontSize, 1);
            int scaledButtonWidth = scale * buttonWidth + 8192 >> 14;
            int scaledButtonHeight = scale * buttonHeight + 8192 >> 14;
            int buttonX = x + (scale * 30 * boxWidth / 256 + 8192 >> 14);
            int buttonY = y + (scale * 34 * boxWidth / 256 + 8192 >> 14);
            int fillWidth = game.buttonFillImage.width;
            String label;
            boolean invite;
            int command;
            if (ConnectionStatus.isConnected()) {
                label = "Invite Friends";
                invite = true;
                command = 17124;
            } else {
                command = 17109;
                invite = false;
                label = "Manage Logins";
            }
            TiledTexture icon;
            if (!invite) {
                TiledTexture unlock = this.unlockButtonImage;
                if (unlock == null || !unlock.loaded) {
                    if (unlock == null) {
                        this.unlockButtonImage = new TiledTexture();
                    }
                    this.unlockButtonImage.loadFromPath("/m2_home_generic_unlock_button.png");
                }
                icon = this.unlockButtonImage;
            } else {
                TiledTexture facebook = this.facebookButtonImage;
                if (facebook == null || !facebook.loaded) {
                    if (facebook == null) {
                        this.facebookButtonImage = new TiledTexture();
                    }
                    this.facebookButtonImage.loadFromPath("/m2_home_facebook_button2.png");
                }
                icon = this.facebookButtonImage;
            }
            game.beginImage(0, 0, buttonWidth, buttonHeight, buttonX, buttonY, scaledButtonWidth, scaledButtonHeight,
                    command, 50, 0);
            // The scale returned by drawActionButton sets the padding, 19/120 of the fill image
            // width. The square icon and the label are then placed inside the button in its
            // unscaled units.
            int buttonScale = game.drawActionButton(null, 0, 50, 0, 0, buttonWidth, buttonHeight, buttonWidth, buttonHeight,
                    0, false, 3492990);
            int iconImageWidth = icon.width;
            int padding = (int) ((long) (game.buttonFillImage.width * 19 / 120 << 14) * buttonScale >> 14) >> 14;
            int doublePadding = padding * 2;
            int iconSize = Outlined.scaledDifference(buttonHeight, doublePadding, 78, 100);
            int iconOffset = (buttonHeight - iconSize) / 2;
            int iconStart = iconOffset << 14;
            int iconEnd = iconStart + (iconSize << 14);
            int iconSource = iconImageWidth << 14;
            game.renderer.drawQuad(icon, iconStart, iconStart, iconEnd, iconStart, iconStart, iconEnd, iconEnd, iconEnd, 0,
                    0, iconSource, iconSource, 16777215);
            game.textColor.set(0, 16777215);
            // The label gets what remains of the button width after the icon, its offset, both
            // paddings and a tenth of the fill image width.
            int labelWidth = buttonWidth - iconSize - iconOffset - doublePadding - game.buttonFillImage.width / 10;
            int labelHeight = Outlined.scaledDifference(buttonHeight, padding, 6, 10);
            game.drawScaledText(label, iconOffset + iconSize + padding, (buttonHeight - labelHeight) / 2, labelWidth,
                    labelHeight, 1);
            game.renderer.restore();
        }
        return height;
    }

    /**
     * Sizes the title image from one dimension and returns its height. fitWidth treats size as the
     * width, otherwise as the height, keeping the image aspect; e.g. a 400x100 image with size 80
     * and fitWidth false gives 320 by 80.
     */
    public final int drawTitle(int x, boolean draw, int y, boolean fitWidth, int size) {
        TiledTexture title = this.titleImage;
        if (title == null || !title.loaded) {
            if (title == null) {
                this.titleImage = new TiledTexture();
            }
            this.titleImage.loadFromPath("/m2_home_title.png");
        }
        TiledTexture loadedTitle = this.titleImage;
        int imageWidth = loadedTitle.width;
        int imageHeight = loadedTitle.height;
        int height;
        int width;
        if (fitWidth) {
            height = size * imageHeight / imageWidth;
            width = size;
        } else {
            width = size * imageWidth / imageHeight;
            height = size;
        }
        if (draw) {
            GS60_Android_Main.game.beginImage(x, y, imageWidth, imageHeight, x, y, width, height, 0, 0, 0);
            GS60_Android_Main.game.renderer.drawImage(this.titleImage, x, y, 16777215);
            GS60_Android_Main.game.renderer.restore();
        }
        return height;
    }

    /**
     * Sizes the card deck from its width and, when drawing, paints it with corner decorations, the
     * selected game's icon and name, and the Resume/New Game or Play buttons. It returns 96% of
     * the deck height in both modes. The button part reads game.actionButtonImage.width, so that
     * image must already exist, as drawPortraitLayout ensures.
     */
    public final int drawCardDeck(int x, int y, int width, boolean draw) {
        TiledTexture deckImage = this.cardDeckImage;
        if (deckImage == null || !deckImage.loaded) {
            if (deckImage == null) {
                this.cardDeckImage = new TiledTexture();
            }
            this.cardDeckImage.loadFromPath("/m2_card_deck.png");
        }
        TiledTexture arrowImage = this.chooseGameArrowImage;
        if (arrowImage == null || !arrowImage.loaded) {
            if (arrowImage == null) {
                this.chooseGameArrowImage = new TiledTexture();
            }
            this.chooseGameArrowImage.loadFromPath("/m2_choose_game_arrow.png");
        }
        TiledTexture decorImage = this.cardDeckDecorImage;
        if (decorImage == null || !decorImage.loaded) {
            if (decorImage == null) {
                this.cardDeckDecorImage = new TiledTexture();
            }
            this.cardDeckDecorImage.loadFromPath("/m2_card_deck_decor.png");
        }
        TiledTexture deck = this.cardDeckImage;
        int imageWidth = deck.width;
        int imageHeight = deck.height;
        int height = width * imageHeight / imageWidth;
        if (draw) {
            // onResult tests presses against this band. A tap on the deck sends 17100 when the
            // selected game has a save and 17101 otherwise.
            this.cardDeckTop = y;
            this.cardDeckBottom = y + height;
            GameState game = GS60_Android_Main.game;
            game.beginImage(x, y, imageWidth, imageHeight, x, y, width, height,
                    game.hasSavedGame[game.selectedGame] ? 17100 : 17101, 0, 0);
            game.renderer.drawImage(this.cardDeckImage, x, y, 16777215);
            game.renderer.restore();
            // Decorations are 15.3% of the deck width wide, at 15.1% and 69.4% across; the
            // right-hand copies pass their x corners swapped, mirroring the image.
            int decorX = width * 151 / 1000 + x;
            int decorY = androidx.compose.ui.input.pointer.a_2.F(width, 73, 1000, y);
            TiledTexture decor = this.cardDeckDecorImage;
            int decorImageWidth = decor.width;
            int decorImageHeight = decor.height;
            int decorWidth = width * 153 / 1000;
            int decorHeight = decorWidth * decorImageHeight / decorImageWidth;
            StickerManager stickers = game.stickers;
            boolean[] completedMask = stickers.doneFlags;
            short selected = game.selectedGame;
            int slot = selected + 1;
            boolean completed = completedMask[slot];
            boolean hasDailyMark = game.dailyCompletionTimes[selected] != 0 || completed;
            // Upper corner decorations only appear when no badge covers them.
            if (!stickers.tabBadges[slot] && !hasDailyMark) {
                SpriteRenderer renderer = game.renderer;
                int left = decorX << 14;
                int bottom = decorY + decorHeight << 14;
                int right = decorX + decorWidth << 14;
                int top = decorY << 14;
                int sourceWidth = decorImageWidth << 14;
                int sourceHeight = decorImageHeight << 14;
                renderer.drawQuad(decor, left, bottom, right, bottom, left, top, right, top, 0, 0, sourceWidth,
                        sourceHeight, 16777215);
                int mirrorX = androidx.compose.ui.input.pointer.a_2.F(width, 694, 1000, x);
                TiledTexture mirrorDecor = this.cardDeckDecorImage;
                int mirrorLeft = mirrorX + decorWidth << 14;
                int mirrorRight = mirrorX << 14;
                game.renderer.drawQuad(mirrorDecor, mirrorLeft, bottom, mirrorRight, bottom, mirrorLeft, top, mirrorRight,
                        top, 0, 0, sourceWidth, sourceHeight, 16777215);
            }
            // The lower pair of decorations is drawn whatever the badge state.
            int lowerY = androidx.compose.ui.input.pointer.a_2.F(width, 1044, 1000, y);
            TiledTexture lowerDecor = this.cardDeckDecorImage;
            int lowerLeft = decorX << 14;
            int lowerTop = lowerY << 14;
            int lowerRight = decorX + decorWidth << 14;
            int lowerBottom = lowerY + decorHeight << 14;
            int lowerSourceWidth = decorImageWidth << 14;
            int lowerSourceHeight = decorImageHeight << 14;
            game.renderer.drawQuad(lowerDecor, lowerLeft, lowerTop, lowerRight, lowerTop, lowerLeft, lowerBottom,
                    lowerRight, lowerBottom, 0, 0, lowerSourceWidth, lowerSourceHeight, 16777215);
            int lowerMirrorX = androidx.compose.ui.input.pointer.a_2.F(width, 694, 1000, x);
            TiledTexture lowerMirrorDecor = this.cardDeckDecorImage;
            int lowerMirrorLeft = decorWidth + lowerMirrorX << 14;
            int lowerMirrorRight = lowerMirrorX << 14;
            game.renderer.drawQuad(lowerMirrorDecor, lowerMirrorLeft, lowerTop, lowerMirrorRight, lowerTop,
                    lowerMirrorLeft, lowerBottom, lowerMirrorRight, lowerBottom, 0, 0, lowerSourceWidth,
                    lowerSourceHeight, 16777215);
            short current = game.selectedGame;
            boolean showBadge;
            // The badge shows only while getValue(6) is between 1 and 99, and only if the sticker
            // tab badge is set, the done flag is set, or the daily completion time is still
            // current. Sticker arrays use slot selectedGame + 1 and completion times use
            // selectedGame. A completion time with negative age or an age of at least
            // dailyResetInterval is cleared to 0; -1 is kept. E.g. completion 1000, now 1500 and
            // interval 86400 stays.
            if (game.getValue(6) <= 0) {
                showBadge = false;
            } else if (game.getValue(6) > 0 && game.getValue(6) < 100) {
                StickerManager book = game.stickers;
                boolean[] newCounts = book.tabBadges;
                int bit = current + 1;
                if (newCounts[bit]) {
                    showBadge = true;
                } else {
                    boolean done = book.doneFlags[bit];
                    int now = (int) (System.currentTimeMillis() / 1000L);
                    int[] completionTimes = game.dailyCompletionTimes;
                    int completedAt = completionTimes[current];
                    int age = now - completedAt;
                    if (completedAt != -1 && completedAt != 0 && (age < 0 || age >= game.dailyResetInterval)) {
                        completionTimes[current] = 0;
                    }
                    showBadge = completionTimes[current] != 0 || done;
                }
            } else {
                showBadge = false;
            }
            gameLabelX = Outlined.centered(width, gameLabelWidth = width * 677 / 1000, 2, x);
            int iconShift;
            int nameShift;
            // With stickers enabled, the icon and the name move down by 5.5% and 6.7% of the deck
            // height.
            if (game.getValue(6) > 0 && game.getValue(6) < 100) {
                iconShift = height * 55 / 1000;
                nameShift = height * 67 / 1000;
            } else {
                iconShift = 0;
                nameShift = 0;
            }
            int iconY = height * 20 / 100 + y + iconShift;
            int iconHeight = height * 28 / 100;
            game.drawGameIcon(game.selectedGame, gameLabelX, iconY, gameLabelWidth, iconHeight);
            short selectedGame = game.selectedGame;
            String classicLabel;
            // Only game 0 has the "(Classic)" second label.
            if (selectedGame == 0) {
                classicLabel = "(Classic)";
            } else {
                classicLabel = null;
            }
            String gameName = game.strings.get(selectedGame + 6);
            int labelY = height * 8 / 100 + y + nameShift;
            int labelHeight = height * 10 / 100;
            int labelWidth = width * 65 / 100;
            int labelX = Outlined.centered(width, labelWidth, 2, x);
            game.textColor.set(0, 16777215);
            int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
            int showClassic;
            int alpha;
            if (classicLabel != null) {
                if (showBadge) {
                    // Alternates the name and "(Classic)" every two seconds with a fade.
                    showClassic = (elapsed + 250) / 2000 % 2;
                    // 4177920 is 255 << 14, so the faded alpha is 255 times the eased fraction. It
                    // fades out between 1500 and 1750 ms of each two-second cycle and back in
                    // between 1750 and 2000. The +250 makes the text switch at 1750, the faintest
                    // point.
                    int phase = elapsed % 2000;
                    if (phase > 1500 && phase <= 1750) {
                        alpha = 255 - ((int) (GameState.ease(phase - 1500, 250, true) * 4177920L >> 14) >> 14);
                    } else if (phase > 1750 && phase <= 2000) {
                        alpha = (int) (GameState.ease(phase - 1750, 250, true) * 4177920L >> 14) >> 14;
                    } else {
                        alpha = 255;
                    }
                } else {
                    // Without a badge the name is drawn higher up and "(Classic)" takes the normal
                    // label slot at full opacity.
                    game.drawScaledText(gameName, gameLabelX, com.explorestack.protobuf.a_2.h(labelHeight, 80, 100, labelY),
                            gameLabelWidth, labelHeight, 1);
                    showClassic = 1;
                    alpha = 255;
                }
            } else {
                showClassic = 0;
                alpha = 255;
            }
            game.renderer.alpha = alpha;
            game.drawScaledText(showClassic == 0 ? gameName : classicLabel, labelX, labelY, labelWidth, labelHeight, 1);
            game.renderer.alpha = 255;
            if (draw) {
                game.drawGameArrows(game.selectedGame, width / 2 + x, y, true, true, width, 0);
            }
        }
        // buttonAreaHeight is the value returned, and it also centres the spinner.
        int buttonAreaHeight = height * 960 / 1000;
        GS60_Android_Main.game.textColor.set(0, 5251842);
        GameState game = GS60_Android_Main.game;
        int screenWidth = game.screenWidth;
        int screenHeight = game.screenHeight;
        int baseSize;
        TiledTexture actionButton;
        if (screenWidth > screenHeight) {
            baseSize = screenHeight * 60;
            actionButton = game.actionButtonImage;
        } else {
            baseSize = screenWidth * 60;
            actionButton = game.actionButtonImage;
        }
        // Button sizes scale from 60 times the short screen side divided by the action image
        // width, then by 768 in fixed point.
        int buttonScale = (baseSize / actionButton.width << 14) / 768;
        // The buttons are 58.8% of the deck width at aspects up to about 1.4, and 60.2% on taller
        // screens.
        int buttonWidth = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                : (screenWidth << 14) / screenHeight) <= 22937 ? 588 : 602) * width / 1000;
        int buttonX = Outlined.centered(width, buttonWidth, 2, x);
        int baseHeight = width * 123 / 893;
        TiledTexture actionButtonImage = game.actionButtonImage;
        int actionImageHeight = actionButtonImage.height;
        int heightUnits;
        // Extra height in 60ths of the action image height: 16 or 20 in portrait and 26 or 20 in
        // landscape, with aspects up to about 1.4 taking the first value.
        if (screenWidth < screenHeight) {
            if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                    : (screenWidth << 14) / screenHeight) <= 22937) {
                heightUnits = 16;
            } else {
                heightUnits = 20;
            }
        } else if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                : (screenWidth << 14) / screenHeight) <= 22937) {
            heightUnits = 26;
        } else {
            heightUnits = 20;
        }
        int buttonHeight = baseHeight
                + ((int) ((long) (actionImageHeight * heightUnits / 60 << 14) * buttonScale >> 14) >> 14);
        int firstCenterY = androidx.compose.ui.input.pointer.a_2.F(width,
                (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                        : (screenWidth << 14) / screenHeight) <= 22937 ? screenWidth > screenHeight ? 738 : 767
                                : screenWidth > screenHeight ? 790 : 801,
                893, y);
        int halfHeight = buttonHeight / 2;
        int firstY = firstCenterY - halfHeight;
        if (screenHeight > screenWidth) {
            int aspect = (screenHeight << 14) / screenWidth;
        } else {
            int aspect = (screenWidth << 14) / screenHeight;
        }
        int textWidth = buttonWidth * 88 / 100;
        if (!actionButtonImage.loaded) {
            actionButtonImage.loadFromPath("/m2_action_btn.png");
        }
        int secondHeight = game.screenHeight;
        int secondWidth = game.screenWidth;
        int secondY = ((secondHeight > secondWidth ? (secondHeight << 14) / secondWidth
                : (secondWidth << 14) / secondHeight) <= 22937 ? secondWidth > secondHeight ? 901 : 911
                        : secondWidth > secondHeight ? 945 : 943) * width / 893 + y - halfHeight;
        // With a saved game, Resume goes on the first row and New Game on the second; otherwise
        // one Play button sits midway between the two rows.
        if (draw) {
            if (game.hasSavedGame[game.selectedGame]) {
                game.drawActionButton("Resume", 17100, 50, buttonX, firstY, buttonWidth, buttonHeight, textWidth, 0, 0,
                        true, 16115065);
                game.drawActionButton("New Game", 17101, 50, buttonX, secondY, buttonWidth, buttonHeight, textWidth, 0,
                        -buttonHeight * 25 / 1000, true, 16115065);
            } else {
                game.drawActionButton("Play", 17101, 50, buttonX, (firstY + secondY) / 2, buttonWidth, buttonHeight,
                        textWidth, 0, -buttonHeight * 25 / 1000, true, 16115065);
            }
            // While launchingStore is set, a spinner 20% of the deck width is drawn at the centre
            // of the button area.
            if (game.launchingStore) {
                int spinnerSize = width * 2 / 10;
                TiledTexture spinner = game.spinnerImage;
                int centerX = width / 2 + x;
                int halfSpinner = spinnerSize / 2;
                GameState.drawSpinner(spinner, centerX - halfSpinner, buttonAreaHeight / 2 + y - halfSpinner,
                        spinnerSize, spinnerSize, 16777215);
            }
        }
        return buttonAreaHeight;
    }

    /**
     * Lays out the promo image at the given width and returns its height, computed from the image
     * aspect when height is 0. "/dl_home_promo_area.png" is preferred whenever AssetStore has it.
     * With showTheme, the area sends command 17104 and gets a frame drawn behind the image and a
     * button drawn over it.
     */
    public final int drawPromoArea(int x, int y, int width, int height, boolean draw, boolean showTheme) {
        if (AssetStore.exists("/dl_home_promo_area.png")) {
            TiledTexture promo = this.promoAreaImage;
            if (promo == null || !promo.loaded) {
                if (promo == null) {
                    this.promoAreaImage = new TiledTexture();
                }
                this.promoAreaImage.loadFromPath("/dl_home_promo_area.png");
            }
        } else {
            TiledTexture promo = this.promoAreaImage;
            if (promo == null || !promo.loaded) {
                if (promo == null) {
                    this.promoAreaImage = new TiledTexture();
                }
                this.promoAreaImage.loadFromPath("/m2_home_promo_area.png");
            }
        }
        TiledTexture promo = this.promoAreaImage;
        int imageWidth = promo.width;
        int imageHeight = promo.height;
        if (height == 0) {
            height = width * imageHeight / imageWidth;
        }
        if (draw) {
            GS60_Android_Main.game.beginImage(x, y, imageWidth, imageHeight, x, y, width, height,
                    showTheme ? 17104 : 0, 50, 0);
            if (showTheme) {
                TiledTexture frame = this.themeFrameImage;
                if (frame == null || !frame.loaded) {
                    if (frame == null) {
                        this.themeFrameImage = new TiledTexture();
                    }
                    this.themeFrameImage.loadFromPath("/m2_theme_thumbnail_frame.png");
                }
                TiledTexture loadedFrame = this.themeFrameImage;
                int frameImageHeight = loadedFrame.height;
                int frameImageWidth = loadedFrame.width;
                // The frame and the button are sized from imageWidth, the promo image's own width,
                // not from the width argument.
                int frameHeight = imageWidth * frameImageHeight / frameImageWidth;
                SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                int left = x << 14;
                int top = y << 14;
                int right = x + imageWidth << 14;
                int bottom = frameHeight + y << 14;
                renderer.drawQuad(loadedFrame, left, top, right, top, left, bottom, right, bottom, 0, 0,
                        frameImageWidth << 14, frameImageHeight << 14, 16777215);
            }
            GS60_Android_Main.game.renderer.drawImage(this.promoAreaImage, x, y, 16777215);
            if (showTheme) {
                TiledTexture button = this.themeButtonImage;
                if (button == null || !button.loaded) {
                    if (button == null) {
                        this.themeButtonImage = new TiledTexture();
                    }
                    this.themeButtonImage.loadFromPath("/m2_theme_thumbnail_button.png");
                }
                // The theme button is 66.8% of imageWidth wide and keeps its image aspect.
                int buttonX = androidx.compose.ui.input.pointer.a_2.F(imageWidth, 289, 1000, x);
                int buttonY = androidx.compose.ui.input.pointer.a_2.F(imageWidth, 548, 1000, y);
                int buttonWidth = imageWidth * 668 / 1000;
                TiledTexture loadedButton = this.themeButtonImage;
                int buttonImageHeight = loadedButton.height;
                int buttonImageWidth = loadedButton.width;
                int buttonHeight = buttonWidth * buttonImageHeight / buttonImageWidth;
                SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                int left = buttonX << 14;
                int top = buttonY << 14;
                int right = buttonX + buttonWidth << 14;
                int bottom = buttonY + buttonHeight << 14;
                renderer.drawQuad(loadedButton, left, top, right, top, left, bottom, right, bottom, 0, 0,
                        buttonImageWidth << 14, buttonImageHeight << 14, 16777215);
            }
            GS60_Android_Main.game.renderer.restore();
        }
        return height;
    }

    /**
     * Fills the content column: the button row at the bottom (no store, 80% height share), then
     * above it a divider, the invite panel, the promo area and a second divider. Heights are
     * measured first with draw false, and the leftover space is split into fifths. E.g. buttonsTop
     * 900, top 100 and 500 for the panels give gap 60, the first divider at 160 and the invite
     * panel at 220.
     */
    public final void drawLandscapeSidebar(boolean measureOnly) {
        GameState game = GS60_Android_Main.game;
        int contentWidth = game.contentWidth;
        int promoWidth = Outlined.interpolate(contentWidth, 484, 512, 646, 626);
        int buttonsTop = layoutMenuButtons(Outlined.centered(contentWidth, promoWidth, 2, game.contentLeft), promoWidth,
                game.screenHeight - game.contentTop, 80, false, measureOnly);
        int promoHeight = drawPromoArea(0, 0, promoWidth, 0, false, true);
        int panelsHeight = drawInvitePanel(0, 0, contentWidth, false) + promoHeight;
        int top = game.contentTop + game.contentHeight;
        int gap = (buttonsTop - top - panelsHeight) / 5;
        int doubleGap = gap * 2;
        int left = game.contentLeft;
        int sidebarWidth = game.contentWidth;
        int centerX = sidebarWidth / 2 + left;
        int dividerWidth = sidebarWidth * 90 / 100;
        int halfGap = doubleGap / 2;
        game.drawDivider(centerX, top + halfGap, dividerWidth, 12299158, false);
        int inviteY = top + doubleGap;
        int inviteLeft = game.contentLeft;
        // promoY is the invite panel's bottom plus one gap. The closing divider sits half a double
        // gap below the promo area, raised by a quarter of its own height.
        int promoY = drawInvitePanel(Outlined.centered(game.contentWidth, contentWidth, 2, inviteLeft), inviteY,
                contentWidth, true) + inviteY + gap;
        TiledTexture divider = game.dividerImage;
        if (divider == null || !divider.loaded) {
            if (divider == null) {
                game.dividerImage = new TiledTexture();
            }
            game.dividerImage.loadFromPath("/m2_divider.png");
        }
        TiledTexture loadedDivider = game.dividerImage;
        int dividerImageWidth = loadedDivider.width;
        int dividerHeight = loadedDivider.height * dividerWidth / dividerImageWidth;
        int promoLeft = game.contentLeft;
        int bottom = promoY + drawPromoArea(Outlined.centered(game.contentWidth, promoWidth, 2, promoLeft), promoY,
                promoWidth, 0, true, true);
        game.drawDivider(centerX, bottom + halfGap - dividerHeight / 4, dividerWidth, 12299158, true);
    }

    /**
     * Chooses the landscape arrangement (sidebar, deck and title) when wider than tall and the
     * portrait one otherwise, then draws the terms notice into the panel rectangle that
     * arrangement computed. setupMenuLayout gets fullTerms true except when the notice shows on a
     * screen with aspect above about 1.4.
     */
    public final void drawLayout(boolean measureOnly) {
        boolean fullTerms;
        if (termsShown) {
            GameState game = GS60_Android_Main.game;
            int screenHeight = game.screenHeight;
            int screenWidth = game.screenWidth;
            if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight)
                    > 22937) {
                fullTerms = false;
            } else {
                fullTerms = true;
            }
        } else {
            fullTerms = true;
        }
        GS60_Android_Main.game.setupMenuLayout(fullTerms, false);
        GameState game = GS60_Android_Main.game;
        if (game.screenWidth > game.screenHeight) {
            drawLandscapeSidebar(measureOnly);
            int screenHeight = game.screenHeight;
            int screenWidth = game.screenWidth;
            int deckWidth;
            if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight)
                    <= 22937) {
                // Deck width is 115% of the content width at aspects up to about 1.4, otherwise
                // derived from the screen width beside the content. It is capped at 475/640 of the
                // screen height; e.g. 1080 high caps it at 801.
                deckWidth = game.contentWidth * 115 / 100;
            } else {
                deckWidth = Outlined.scaledDifference(screenWidth, game.contentWidth, 95, 100);
            }
            int width = screenHeight * 475 / 640;
            if (deckWidth <= width) {
                width = deckWidth;
            }
            // The deck goes into the space left of the content column: 65% of the way across at
            // aspects of about 1.7 (27852) or more, halfway otherwise.
            int deckX = (game.contentLeft - width) * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                    : (screenWidth << 14) / screenHeight) >= 27852 ? 65 : 50) / 100;
            int deckHeight = drawCardDeck(0, 0, width, false);
            int layoutHeight = game.screenHeight;
            int layoutWidth = game.screenWidth;
            if (layoutHeight > layoutWidth) {
                int aspect = (layoutHeight << 14) / layoutWidth;
            } else {
                int aspect = (layoutWidth << 14) / layoutHeight;
            }
            if (layoutHeight > layoutWidth) {
                int aspect = (layoutHeight << 14) / layoutWidth;
            } else {
                int aspect = (layoutWidth << 14) / layoutHeight;
            }
            // Up to about 1.4 aspect the title sits above the deck at 70% of its width, and its
            // height adds to the deck height. From about 1.7 it is drawn in the content area at
            // contentHeight. In between no title is drawn.
            int titleSize = ((layoutHeight > layoutWidth ? (layoutHeight << 14) / layoutWidth
                    : (layoutWidth << 14) / layoutHeight) <= 22937 ? 70 : 80) * width / 100;
            boolean titleAbove;
            boolean showTitle;
            if ((layoutHeight > layoutWidth ? (layoutHeight << 14) / layoutWidth
                    : (layoutWidth << 14) / layoutHeight) <= 22937) {
                deckHeight += drawTitle(0, false, 0, true, titleSize);
                titleAbove = true;
                showTitle = true;
            } else if ((layoutHeight > layoutWidth ? (layoutHeight << 14) / layoutWidth
                    : (layoutWidth << 14) / layoutHeight) >= 27852) {
                titleAbove = false;
                showTitle = true;
            } else {
                showTitle = false;
                titleAbove = true;
            }
            int availableHeight = game.screenHeight;
            int deckY = titleAbove ? Outlined.scaledDifference(availableHeight, deckHeight, 53, 271)
                    : Outlined.scaledDifference(availableHeight, deckHeight, 46, 72);
            // titleGap is 35/53 of deckY, and it separates the title's bottom from the deck.
            int titleGap = deckY * 35 / 53;
            if (showTitle) {
                if (titleAbove) {
                    int titleX = androidx.compose.ui.input.pointer.a_2.F(titleSize, 11, 256,
                            Outlined.centered(width, titleSize, 2, deckX));
                    // With the terms notice shown, the title is measured but not drawn, and its
                    // place gives the panel: 80% of contentLeft wide, contentHeight high, centred
                    // on the title.
                    int titleBottom = drawTitle(titleX, termsShown ? false : showTitle, deckY, true, titleSize) + deckY;
                    if (termsShown) {
                        int termsWidth = this.panelWidth = game.contentLeft * 80 / 100;
                        int termsHeight = this.panelHeight = game.contentHeight;
                        this.panelX = titleSize / 2 + titleX - termsWidth / 2;
                        this.panelY = (deckY + titleBottom - termsHeight) * 35 / 100;
                    }
                    deckY = titleBottom + titleGap;
                } else {
                    int contentHeight = game.contentHeight;
                    int contentTop = game.contentTop;
                    drawTitle(androidx.compose.ui.input.pointer.a_2.F(contentHeight, 11, 169, contentTop), showTitle,
                            contentTop, false, contentHeight);
                    // In the side-title case the panel is 98% of the width right of the deck,
                    // starts at contentTop and is 169/190 of contentHeight high.
                    if (termsShown) {
                        int fullWidth = game.screenWidth;
                        this.panelX = com.explorestack.protobuf.a_2.h(
                                this.panelWidth = (fullWidth - deckX - width) * 98 / 100, 102, 100, fullWidth);
                        this.panelY = game.contentTop;
                        this.panelHeight = game.contentHeight * 169 / 190;
                    }
                }
            }
            drawCardDeck(deckX, deckY, width, true);
            // Same single full-screen layer as the portrait arrangement, with priority daily
            // popup, then info tooltip, then notice.
            int daily = game.selectedDaily;
            if (daily >= 0) {
                game.drawDailyPopup(daily);
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 1102, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            } else if (game.dailyInfoVisible) {
                int infoX = game.infoButtonX;
                game.showTooltip(game.infoButtonWidth / 2 + infoX, 0, 0, 17114,
                        "Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
                        0, 0);
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 17114, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            } else if (game.noticeVisible) {
                game.drawNotice();
                game.renderer.addTouchArea(0, 0, game.screenWidth, game.screenHeight, 1096, 64);
                game.pressed = game.touching && game.touchX >= 0 && game.touchX <= game.screenWidth
                        && game.touchY >= 0 && game.touchY <= game.screenHeight;
            }
        } else {
            drawPortraitLayout(measureOnly);
        }
        // The notice text size is 38% of the panel height at aspects up to about 1.4, otherwise
        // 45% in landscape and 42% in portrait.
        if (termsShown) {
            int x = this.panelX;
            int y = this.panelY;
            int width = this.panelWidth;
            int height = this.panelHeight;
            int screenHeight = game.screenHeight;
            int screenWidth = game.screenWidth;
            game.drawTermsNotice(x, y, width, height,
                    ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth
                            : (screenWidth << 14) / screenHeight) <= 22937 ? 38 : screenWidth > screenHeight ? 45 : 42)
                            * height / 100);
        }
    }
}
