package app.game;

import android.os.SystemClock;
import app.player.Layout;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;

/**
 * Screen over up to 1024 entries; per-entry flags live in int[32] bitsets with one bit per entry,
 * in word index / 32 at bit index % 32.
 */
public final class Deck extends BaseScreen {
    public Sprite badgeSprite;
    public boolean keepWidgets;
    public Sprite badgeGlowSprite;
    public Sprite newTagSprite;
    public Sprite closeButtonSprite;
    public Sprite tabSprite;
    public Sprite tabSelectedSprite;
    public Sprite iconFrameSprite;
    public Sprite iconShadowSprite;
    public Sprite headerLeftSprite;
    public Sprite headerRightSprite;
    public Sprite footerSprite;
    public Sprite starSprite;
    public Sprite medalSprite;
    public BaseScreen returnScreen;
    public boolean loaded;
    public boolean newFlagsPending;
    public boolean infoRequested;
    public int scrollY;
    public int visibleCount;
    public Sprite backgroundSprite;
    public Sprite titleSprite;
    public Sprite frameSprite;
    public Sprite trophySprite;
    public int lastTouchTime;
    public Sprite lockedSprite;
    public Sprite unlockedSprite;
    public Sprite progressBarSprite;
    public Sprite progressFillSprite;
    public Sprite checkmarkSprite;
    public Sprite scrollUpSprite;
    public Sprite scrollDownSprite;
    public Sprite rowSprite;
    public Sprite rowSelectedSprite;
    public Sprite dividerSprite;
    public final Object lock = new Object();
    public final short[] itemOrder = new short[1024];
    public final Object[] entries = new Object[1024];
    public final int[] iconRequestedBits = new int[32];
    public final int[] iconLoadedBits = new int[32];
    public final int[] newBits = new int[32];
    public final boolean[] categoryUnlocked = new boolean[17];
    public final int[] seenBits = new int[32];
    public final int[] claimedBits = new int[32];
    public final int[] categoryStart = new int[17];
    public final int[] categorySize = new int[17];
    public final int[] categoryProgress = new int[17];
    /**
     * Each queue holds at most 64 entry indices, with its length in queueLengths at the queue's
     * kind index.
     */
    public final short[] progressQueue = new short[64];
    public final short[] unlockQueue = new short[64];
    public final int[] earnedBits = new int[32];
    public final int[] queueLengths = new int[3];
    public final Card2[] cachedImages = new Card2[1024];
    public final Card2[] previewImages;
    public boolean scrolling;
    public boolean touchStarted;
    public int selectedVariant;
    public boolean paused;
    public int mode;
    public int selectedItem;
    public boolean restartRequested;
    public boolean visible;
    public boolean forfeitOnLeave;
    public boolean sheetLoaded;
    public Card2 detailImage;
    public BaseScreen callerScreen;

    /**
     * Frees what the screen holds: cached icons and the detail image first, then every sprite that
     * exists, the preview images and sheet 21.
     */
    public final void releaseWidgets() {
        clearCache();
        Sprite backgroundSprite = this.backgroundSprite;
        if (backgroundSprite != null) {
            backgroundSprite.dispose();
        }
        Sprite titleSprite = this.titleSprite;
        if (titleSprite != null) {
            titleSprite.dispose();
        }
        Sprite frameSprite = this.frameSprite;
        if (frameSprite != null) {
            frameSprite.dispose();
        }
        Sprite trophySprite = this.trophySprite;
        if (trophySprite != null) {
            trophySprite.dispose();
        }
        Sprite lockedSprite = this.lockedSprite;
        if (lockedSprite != null) {
            lockedSprite.dispose();
        }
        Sprite unlockedSprite = this.unlockedSprite;
        if (unlockedSprite != null) {
            unlockedSprite.dispose();
        }
        Sprite progressBarSprite = this.progressBarSprite;
        if (progressBarSprite != null) {
            progressBarSprite.dispose();
        }
        Sprite progressFillSprite = this.progressFillSprite;
        if (progressFillSprite != null) {
            progressFillSprite.dispose();
        }
        Sprite scrollUpSprite = this.scrollUpSprite;
        if (scrollUpSprite != null) {
            scrollUpSprite.dispose();
        }
        Sprite scrollDownSprite = this.scrollDownSprite;
        if (scrollDownSprite != null) {
            scrollDownSprite.dispose();
        }
        Sprite closeButtonSprite = this.closeButtonSprite;
        if (closeButtonSprite != null) {
            closeButtonSprite.dispose();
        }
        Sprite checkmarkSprite = this.checkmarkSprite;
        if (checkmarkSprite != null) {
            checkmarkSprite.dispose();
        }
        Sprite rowSprite = this.rowSprite;
        if (rowSprite != null) {
            rowSprite.dispose();
        }
        Sprite rowSelectedSprite = this.rowSelectedSprite;
        if (rowSelectedSprite != null) {
            rowSelectedSprite.dispose();
        }
        Sprite dividerSprite = this.dividerSprite;
        if (dividerSprite != null) {
            dividerSprite.dispose();
        }
        Sprite badgeSprite = this.badgeSprite;
        if (badgeSprite != null) {
            badgeSprite.dispose();
        }
        Sprite badgeGlowSprite = this.badgeGlowSprite;
        if (badgeGlowSprite != null) {
            badgeGlowSprite.dispose();
        }
        Sprite newTagSprite = this.newTagSprite;
        if (newTagSprite != null) {
            newTagSprite.dispose();
        }
        Sprite headerLeftSprite = this.headerLeftSprite;
        if (headerLeftSprite != null) {
            headerLeftSprite.dispose();
        }
        Sprite headerRightSprite = this.headerRightSprite;
        if (headerRightSprite != null) {
            headerRightSprite.dispose();
        }
        Sprite footerSprite = this.footerSprite;
        if (footerSprite != null) {
            footerSprite.dispose();
        }
        Sprite starSprite = this.starSprite;
        if (starSprite != null) {
            starSprite.dispose();
        }
        Sprite medalSprite = this.medalSprite;
        if (medalSprite != null) {
            medalSprite.dispose();
        }
        Sprite tabSprite = this.tabSprite;
        if (tabSprite != null) {
            tabSprite.dispose();
        }
        Sprite tabSelectedSprite = this.tabSelectedSprite;
        if (tabSelectedSprite != null) {
            tabSelectedSprite.dispose();
        }
        Sprite iconFrameSprite = this.iconFrameSprite;
        if (iconFrameSprite != null) {
            iconFrameSprite.dispose();
        }
        Sprite iconShadowSprite = this.iconShadowSprite;
        if (iconShadowSprite != null) {
            iconShadowSprite.dispose();
        }
        // Only the first four preview slots are released, each emptied after release.
        for (int i = 0; i < 4; i++) {
            Card2[] images = this.previewImages;
            Card2 image = images[i];
            if (image != null) {
                Assets assets = GS60_Android_Main.game.assets;
                Card2 released = images[i];
                assets.getClass();
                Assets.release(released);
                images[i] = null;
            }
        }
        // The flag is cleared with the unload, so sheet 21 is unloaded only once until the flag is
        // set again.
        if (this.sheetLoaded) {
            this.sheetLoaded = false;
            GS60_Android_Main.game.assets.unloadSheets(21);
        }
    }

    public final void clearCache() {
        int[] loadedBits = this.iconLoadedBits;
        int[] requestedBits = this.iconRequestedBits;
        Card2[] images = this.cachedImages;
        for (int i = 0; i < 1024; i++) {
            if (images[i] != null) {
                Assets assets = GS60_Android_Main.game.assets;
                Card2 image = images[i];
                assets.getClass();
                Assets.release(image);
                images[i] = null;
            }
        }
        // Sheet ids 1000 to 2023 pair with cache slots 0 to 1023 and are unloaded whether or not
        // the slot held an image.
        for (int sheet = 0; sheet < 1024; sheet++) {
            GS60_Android_Main.game.assets.unloadSheets(sheet + 1000);
        }
        for (int word = 0; word < 32; word++) {
            // Zeroing both bitsets makes every icon count as neither requested nor loaded, so it
            // will be requested again.
            requestedBits[word] = 0;
            loadedBits[word] = 0;
        }
        if (this.detailImage != null) {
            Assets assets = GS60_Android_Main.game.assets;
            Card2 image = this.detailImage;
            assets.getClass();
            Assets.release(image);
            this.detailImage = null;
        }
    }

    public final boolean isVisible(int i) {
        getItemValue(i);
        getItemCount(i);
        // Follows the chain of "hide" references; the entry is hidden once a referenced entry's bit is set.
        int depth = 0;
        // Capped at 32 hops so a cycle in the hide references cannot loop forever; a chain still
        // unresolved after 32 hops counts as visible.
        while (depth < 32 && ((JSONObject) GS60_Android_Main.game.achievements3.entries[i]).has("hide")) {
            i = ((Number) ((JSONObject) GS60_Android_Main.game.achievements3.entries[i]).opt("hide")).intValue();
            if (((this.earnedBits[i / 32] >> (i % 32)) & 1) == 1) {
                return false;
            }
            depth++;
        }
        return true;
    }

    /**
     * Adds entry i2 to queue kind i only when the entry is active; kind 2 goes to unlockQueue,
     * kind 1 to progressQueue, and any other kind adds nothing.
     */
    public final void addToQueue(int i, int i2) {
        if (!isActive(i2)) {
            return;
        }
        ((JSONObject) this.entries[i2]).has("show_prog");
        if (i == 2) {
            int index = 0;
            while (true) {
                int[] lengths = this.queueLengths;
                if (index >= lengths[i]) {
                    // An entry already queued is skipped, and once a queue holds 64 entries
                    // further ones are dropped.
                    if (lengths[i] < 64) {
                        lengths[i] = lengths[i] + 1;
                        this.unlockQueue[lengths[i] - 1] = (short) i2;
                        return;
                    }
                    return;
                }
                if (this.unlockQueue[index] == i2) {
                    return;
                } else {
                    index++;
                }
            }
        } else {
            if (i == 1) {
                getRepCount(i2);
                int index = 0;
                while (true) {
                    int[] lengths = this.queueLengths;
                    if (index >= lengths[i]) {
                        if (lengths[i] < 64) {
                            lengths[i] = lengths[i] + 1;
                            this.progressQueue[lengths[i] - 1] = (short) i2;
                            return;
                        }
                        return;
                    }
                    if (this.progressQueue[index] == i2) {
                        return;
                    } else {
                        index++;
                    }
                }
            }
        }
    }

    @Override // app.game.BaseScreen
    public final void onLoad() {
        this.loaded = true;
    }

    /**
     * Removes slot i from unlockQueue by shifting later slots down, e.g. [a, b, c] without slot 0
     * becomes [b, c]. An index at or past the last slot only shortens the queue by one; an empty
     * queue is left as is.
     */
    public final void removeFromQueue(int i) {
        int[] lengths = this.queueLengths;
        if (lengths[2] > 0) {
            for (int index = i; index < lengths[2] - 1; index++) {
                short[] queue = this.unlockQueue;
                queue[index] = queue[index + 1];
            }
            lengths[2] = lengths[2] - 1;
        }
    }

    @Override // app.game.BaseScreen
    public final void onProgress(int i) {
        if (i == 3) {
            return;
        }
        if (i == 1) {
            for (int word = 0; word < 32; word++) {
                // Drops new flags the player has already seen, e.g. new 1011 and seen 0011 leave
                // 1000.
                this.newBits[word] = (~this.seenBits[word]) & this.newBits[word];
            }
            this.newFlagsPending = false;
            // Widgets survive this step only when keepWidgets is set.
            if (!this.keepWidgets) {
                releaseWidgets();
            }
            // Unless returning to rules, the return target falls back to adManager2.
            if (this.returnScreen != GS60_Android_Main.game.rules) {
                this.returnScreen = GS60_Android_Main.game.adManager2;
            }
        }
    }

    @Override // app.game.BaseScreen
    public final void onError(int i) {
        if (i == 2) {
            int width = GS60_Android_Main.game.adsRemovedWidth;
        }
    }

    @Override // app.game.BaseScreen
    public final void onStep(int i) {
        // Event 2 is replaced by the value of adsRemovedWidth before any dispatch.
        int event = i != 2 ? i : GS60_Android_Main.game.adsRemovedWidth;
        // While eventQueue2 is open, no caller is set and this screen is current, every event goes
        // to the queue and nothing below runs.
        if (GS60_Android_Main.game.eventQueue2.isOpen() && this.callerScreen == null && GS60_Android_Main.game.currentScreen == this) {
            if (GS60_Android_Main.game.eventQueue2.isOpen()) {
                GS60_Android_Main.game.eventQueue2.handleEvent(event);
                return;
            }
            return;
        }
        if (event == 55000) {
            GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            BaseScreen baseScreen = this.callerScreen;
            // A caller screen takes precedence over returnScreen and is cleared after use, so the
            // next back press falls through to returnScreen.
            if (baseScreen != null) {
                if (baseScreen == GS60_Android_Main.game.rules) {
                    GS60_Android_Main.game.rules.leaveGame(this.forfeitOnLeave);
                }
                BaseScreen caller = this.callerScreen;
                if (caller != GS60_Android_Main.game.currentScreen) {
                    GS60_Android_Main.game.setCanvas(caller);
                }
                this.callerScreen = null;
            } else {
                if (this.returnScreen == GS60_Android_Main.game.rules) {
                    GS60_Android_Main.game.rules.leaveGame(this.forfeitOnLeave);
                    this.forfeitOnLeave = false;
                }
                if (this.returnScreen == GS60_Android_Main.game.cardDealer) {
                    // Keeps onProgress(1) from releasing this screen's widgets when going back to
                    // cardDealer.
                    this.keepWidgets = true;
                    Banner banner = GS60_Android_Main.game.cardDealer;
                    if (banner.exitRequested) {
                        banner.exitRequested = false;
                        this.returnScreen = GS60_Android_Main.game.adManager2;
                    }
                }
                if (GS60_Android_Main.game.eventQueue2.depth == 0) {
                    // With an empty event queue, leaving goes through the popup_exit popup unless
                    // ads are removed or value 7 is 1; otherwise the screen switches straight
                    // back.
                    if (GS60_Android_Main.game.adsRemoved || GS60_Android_Main.game.getValue(7) == 1) {
                        GS60_Android_Main.game.setCanvas(this.returnScreen);
                    } else {
                        GS60_Android_Main.game.clock.showPopup("popup_exit", new Layout.CallbackAdapter(this, 16));
                    }
                } else {
                    GS60_Android_Main.game.setCanvas(this.returnScreen);
                }
            }
            // Both back paths end with no item selected.
            this.selectedItem = -1;
            return;
        }
        if (event >= 55201 && event <= 60000) {
            // Stored as an int, so the stamp wraps negative after about 24.8 days of device
            // uptime.
            this.lastTouchTime = (int) SystemClock.uptimeMillis();
            this.selectedItem = event - 55201;
            int[] bits = this.newBits;
            int word = this.selectedItem / 32;
            // Clears the item's new flag, e.g. event 55271 selects item 70, which sits in word 70
            // / 32 = 2 at bit 70 % 32 = 6.
            bits[word] = bits[word] & (~(1 << (this.selectedItem % 32)));
            return;
        }
        if (event == 55001 || event == 55004 || event == 55005) {
            // Only the first of these touch events records a time; later ones are ignored until
            // touchStarted is cleared.
            if (this.touchStarted) {
                return;
            }
            this.touchStarted = true;
            this.lastTouchTime = (int) SystemClock.uptimeMillis();
            return;
        }
        if (event == 55006 || event == 55007) {
            this.infoRequested = true;
            GS60_Android_Main.game.prepareTransition();
            // Only 55007 while cardDealer is current switches to achievements3, remembering the
            // menu selection and having cardDealer resume on return.
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer && event == 55007) {
                GS60_Android_Main.game.setPosition(4, 300, 0);
                this.returnScreen = GS60_Android_Main.game.cardDealer;
                this.selectedVariant = GS60_Android_Main.game.activeMenu.selection;
                reset();
                GS60_Android_Main.game.cardDealer.resumeOnReturn = true;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.achievements3);
            }
            // 55006 stamps achievements.flags4 with the current uptime.
            if (event == 55006) {
                GS60_Android_Main.game.achievements.flags4 = (int) SystemClock.uptimeMillis();
                return;
            }
            return;
        }
        // Checked before the remaining handlers: while the account has a pending operation, every
        // later event, including 55008, 1093 to 1095 and 55009, goes to the account instead.
        if (event == 17400 || event == 53005 || GS60_Android_Main.game.account.pending != 0) {
            GS60_Android_Main.game.account.handleEvent(event);
            return;
        }
        if (event == 55008) {
            // Variant 0 opens gameEngine with the current screen as its back target; variant n
            // selects speed index n - 1, e.g. variant 3 gives index 2, and a locked index opens
            // screen 8 instead.
            if (this.selectedVariant == 0) {
                GS60_Android_Main.game.eventQueue2.close();
                GS60_Android_Main.game.setPosition(4, 300, 0);
                GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.selectSound, 1);
                GS60_Android_Main.game.gameEngine.backScreen = GS60_Android_Main.game.currentScreen;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.gameEngine);
                return;
            }
            GS60_Android_Main.game.defaultSpeed = (short) (this.selectedVariant - 1);
            GS60_Android_Main.game.gameEngine.selectedIndex = this.selectedVariant - 1;
            if (GS60_Android_Main.game.unlocked[GS60_Android_Main.game.defaultSpeed]) {
                GS60_Android_Main.game.cardCursor = GS60_Android_Main.game.defaultSpeed;
                GS60_Android_Main.game.resetPending();
                return;
            } else {
                Hand.openScreen(8);
                return;
            }
        }
        // Events 1093 to 1095 all go through beginOnce(5); 1094 and 1095 act only when it returns
        // true.
        if (event == 1094) {
            if (GS60_Android_Main.game.beginOnce(5)) {
                GS60_Android_Main.game.gameEngine.getClass();
                Hand.returnToMenu();
                return;
            }
            return;
        }
        if (event == 1095) {
            if (GS60_Android_Main.game.beginOnce(5)) {
                GS60_Android_Main.game.gameEngine.getClass();
                Hand.openScreen(8);
                return;
            }
            return;
        }
        if (event == 1093) {
            GS60_Android_Main.game.beginOnce(5);
            return;
        }
        if (event == 55009) {
            // The first press resets pending state and arms restartRequested; a later press calls
            // beginOnce(6).
            if (this.restartRequested) {
                GS60_Android_Main.game.beginOnce(6);
            } else {
                GS60_Android_Main.game.resetPending();
                this.restartRequested = true;
            }
        }
    }
}
