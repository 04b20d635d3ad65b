package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;

/**
 * Each of the 1024 sticker items is live when its drawKinds entry is non-negative, and it then
 * holds a JSONObject in objects. The int[32] arrays are bit sets over those 1024 items, and the
 * 17-long arrays are per tab.
 */
public final class StickerManager extends BaseScreen {
    public int menuState;
    public int bgCount;
    public boolean awardsLocked;
    public int cbCount;
    public int cfCount;
    public int jsonVersion;
    public boolean isHidden;
    public int baseWidth;
    public int lastScreenWidth;
    public int areaWidth;
    public int offsetX;
    public int bottomOffset;
    public int panelWidth;
    public int height;
    public int lastPanelWidth;
    public boolean dismissed;
    public boolean flipped;
    public boolean autoPlayEnabled;
    public int scrollOffset;
    public int scrollSpeed;
    public boolean dirty;
    public int cursor;
    public boolean bonusEnabled;
    public boolean whatsNewSeen;
    public int panelMargin;
    public int panelY;
    public boolean layoutChanged;
    public int lastWinIndex;
    public boolean showRequested;
    public int lastKey;
    public int counter2;
    public TiledTexture bgImage;
    public int coins;
    public int cursor2;
    public int startTime;
    public TiledTexture levelWidget;
    public TiledTexture currentSprite;
    public TiledTexture bonusWidget;
    public int bestTime;
    public final Object lock = new Object();
    public final short[] drawKinds = new short[1024];
    public final Object[] objects = new Object[1024];
    public final int[] awardedTimes = new int[32];
    public final int[] activeA = new int[32];
    public final int[] dailySlotCount = new int[32];
    public final int[] visibleFlags = new int[32];
    public final int[] awardDaily = new int[32];
    public final int[] pendingFlags = new int[32];
    public final int[] blockedBits = new int[32];
    public final boolean[] tabBadges = new boolean[17];
    public final boolean[] tabHighlights = new boolean[17];
    public final int[] awardTimers = new int[32];
    public final int[] downloadFlags = new int[32];
    public final int[] availableCounts = new int[17];
    public final int[] shownCounts = new int[17];
    public final int[] totalCounts = new int[17];
    public final short[] prodFlags = new short[1024];
    public final int[] bgIds = new int[10];
    public final int[] cbIds = new int[10];
    public final int[] cfIds = new int[10];
    public final int[][] winTimes;
    public final int[] winCounts;
    public final Object drawLock;
    public final PanController curveDrawer;
    public final PanController leftButtons;
    public final PanController bottomButtons;
    public final RenderSlot[] bitmapSlots;
    public JSONObject stickerJson;
    public boolean dirty3;
    public int cursorD;
    public boolean awaitingReply;
    public boolean drawing;
    public int pendingRequests;
    public int activeCount;
    public int selectedTab;
    public int lastSelected;
    public boolean requestPending;
    public boolean active2;
    public byte phase;
    public int cursorPos;
    public int openDialog;
    public boolean busy;
    public int countP;
    public boolean dirty2;
    public boolean flagW1;
    public int countX1;
    public BaseScreen overlay;

    @Override
    public final void onEnter(int mode) {
        BaseScreen.cancelInput();
        if (mode == 1) {
            awardsLocked = false;
            menuState = 12;
            int tab = selectedTab;
            // selectedTab must be in 0..16.
            tabBadges[tab] = false;
            for (int i = 0; i < 17; i++) {
                tabHighlights[i] = false;
            }
            for (int i = 0; i < 32; i++) {
                awardTimers[i] = 0;
            }
            dirty = false;
            countUnlocked();
            dismissed = true;
            scrollSpeed = 0;
            scrollOffset = 0;
            flipped = true;
            resetAwardSlots();
            // State 16 is the one popup state kept on entry.
            if (GS60_Android_Main.U.popup.state != 16) {
                GS60_Android_Main.U.popup.state = 0;
            }
        }
        // The music restarts only when another track is playing, so re-entering does not restart
        // it.
        if (GS60_Android_Main.U.musicTrack != 1) {
            GS60_Android_Main.U.music.stop();
            GS60_Android_Main.U.musicTrack = 1;
            GS60_Android_Main.U.music.play("/menu_music");
        }
    }

    @Override
    public final void onKey(int key) {
        // An open side menu takes all keys unless an overlay is up.
        if (GS60_Android_Main.U.sideMenu.isOpen() && overlay == null) {
            GS60_Android_Main.U.sideMenu.handleKey(key);
            return;
        }
        // Panels get keys only with no popup, dialog or busy state. On the achievements3 screen,
        // the what's-new popup must also be seen or its image absent.
        if (GS60_Android_Main.U.popup.state == 0 && !busy && openDialog < 0
                && (GS60_Android_Main.U.currentScreen != GS60_Android_Main.U.achievements3 || whatsNewSeen
                        || !TiledTexture.exists("/m2_whats_new_stickers_popup_land_l.png"))) {
            if (GS60_Android_Main.U.currentScreen == GS60_Android_Main.U.achievements3) {
                // A queued popup swallows keys on this screen.
                if (GS60_Android_Main.U.pendingPopup >= 0) {
                    return;
                }
                curveDrawer.handleKey(key);
                leftButtons.handleKey(key);
            }
            if (GS60_Android_Main.U.currentScreen == GS60_Android_Main.U.cardDealer
                    || GS60_Android_Main.U.sideMenu.isOpen() && GS60_Android_Main.U.sideMenu.docked) {
                bottomButtons.handleKey(key);
            }
            return;
        }
        // When no popup is showing, a key blocked above is dropped.
        if (GS60_Android_Main.U.popup.state != 0) {
            GS60_Android_Main.U.popup.handleKey(key);
        }
    }

    public final void appendQueryParams(boolean z, StringBuffer sb) {
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        // Stores the request time in seconds.
        this.cursorD = (int) (System.currentTimeMillis() / 1000);
        sb.append("&client_now=");
        sb.append(currentTimeMillis);
        sb.append("&awarded=");
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(this.awardedTimes[i]);
        }
        sb.append("&award_daily=");
        for (int i2 = 0; i2 < 32; i2++) {
            if (i2 > 0) {
                sb.append(",");
            }
            sb.append(this.awardDaily[i2]);
        }
        sb.append("&award_daily_date=");
        sb.append(this.bestTime);
        sb.append("&json_ver=");
        sb.append(this.jsonVersion);
        sb.append("&sticker_ver=");
        sb.append(4);
        sb.append("&app_version=");
        sb.append(74973184);
        // Lists are sent only when non-empty, and each count must not exceed 10.
        if (this.bgCount > 0) {
            sb.append("&bg=");
            for (int i3 = 0; i3 < this.bgCount; i3++) {
                if (i3 > 0) {
                    sb.append(",");
                }
                sb.append(this.bgIds[i3]);
            }
        }
        if (this.cbCount > 0) {
            sb.append("&cb=");
            for (int i4 = 0; i4 < this.cbCount; i4++) {
                if (i4 > 0) {
                    sb.append(",");
                }
                sb.append(this.cbIds[i4]);
            }
        }
        if (this.cfCount > 0) {
            sb.append("&cf=");
            for (int i5 = 0; i5 < this.cfCount; i5++) {
                if (i5 > 0) {
                    sb.append(",");
                }
                sb.append(this.cfIds[i5]);
            }
        }
        // Groups for the 17 tabs are joined by ';' and the times within a group by ','. An empty
        // group still leaves its separator, so counts {2,0,1} give "a,b;;c".
        sb.append("&win_times=");
        for (int i6 = 0; i6 < 17; i6++) {
            if (i6 > 0) {
                sb.append(";");
            }
            for (int i7 = 0; i7 < this.winCounts[i6]; i7++) {
                if (i7 > 0) {
                    sb.append(",");
                }
                sb.append(this.winTimes[i6][i7]);
            }
        }
        if (z) {
            sb.append("&from_postgame=1");
        }
    }

    public final void onServerResponse(int result, int op, int value, String response) {
        switch(op) {
            // On failure requestPending stays set. dirty3 clears either way.
            case 19 -> {
                if (result == 0) {
                    applyServerSettings(response);
                    // Daily slot counts are cleared only in phase 0.
                    if (phase == 0) {
                        for (int i = 0; i < 32; i++) {
                            dailySlotCount[i] = 0;
                        }
                    }

                    requestPending = false;
                } else {
                    requestPending = true;
                }

                dirty3 = false;
            }
            case 20 -> {
                // low half: value to store, high half: image id
                int i = value & '\uffff';
                int j = value >> 16 & '\uffff';
                // The download bit is cleared and the outstanding count dropped whether or not the
                // request succeeded, so each reply must match exactly one queued request.
                downloadFlags[j / 32] &= ~(1 << (j % 32));

                --this.pendingRequests;
                if (result == 0) {
                    prodFlags[j] = (short)i;
                    // If the image was marked pending, only the first live item using that image
                    // is removed. The removal runs under drawLock.
                    if ((pendingFlags[j / 32] >> (j % 32) & 1) == 1) {
                        label208: {
                            for(int c = 0; c < 1024; ++c) {
                                if (this.drawKinds[c] >= 0 && j == ((Number)((JSONObject)this.objects[c]).opt("img")).intValue()) {
                                    synchronized(this.drawLock) {
                                        removeItem(c);
                                    }
                                    break label208;
                                }
                            }
                        }
                    }
                } else {
                    // countP holds the failure time in seconds.
                    this.awaitingReply = true;
                    this.countP = (int)(System.currentTimeMillis() / 1000L);
                }

                // The download pass is over only when the cursor has passed lastSelected and no
                // replies are outstanding. Only then is the cache invalidated and the sticker
                // screen recounted.
                if (this.cursor > this.lastSelected && this.pendingRequests == 0) {
                    this.drawing = false;
                    this.bonusEnabled = true;
                    ImageCache.invalidate();
                    if (GS60_Android_Main.U.currentScreen == GS60_Android_Main.U.achievements3) {
                        countUnlocked();
                        this.dismissed = true;
                        this.flipped = false;
                        resetAwardSlots();
                    }
                }

                // While a pass is running, each reply queues the next downloads.
                if (this.drawing) {
                    queueStickerDownloads();
                }
            }
            case 21 -> {
                if (result == 0) {
                    this.phase = 0;
                    this.cursorPos = 0;
                    if (GS60_Android_Main.U.forceReload) {
                        GS60_Android_Main.U.reportStatus = 2;
                        GS60_Android_Main.U.colorDepth = 2;

                        GS60_Android_Main.U.forceReload = false;
                        GS60_Android_Main.U.pendingReload = false;

                        GS60_Android_Main.U.cardDealer.enabled = false;
                        GS60_Android_Main.U.achievements.rankChanged = true;
                        GS60_Android_Main.U.achievements.loadFriendData(response);
                        GS60_Android_Main.U.rules.count = 0;
                    }

                    restoreFrom(response);
                } else {
                    this.phase = 3;
                    // coins receives the failure time in seconds.
                    this.coins = (int)(System.currentTimeMillis() / 1000L);
                    if (GS60_Android_Main.U.forceReload) {
                        GS60_Android_Main.U.reportStatus = 3;
                        GS60_Android_Main.U.colorDepth = 3;
                        GS60_Android_Main.U.pendingReload = false;
                    }
                }

                // Both outcomes hide the dealer and clear active2.
                GS60_Android_Main.U.cardDealer.visible = false;
                active2 = false;
            }
            default -> {
            }
        }

    }

    public final void layoutWindow() {
        this.areaWidth = GS60_Android_Main.U.screenWidth;
        // Textures are created once and reloaded whenever they are not loaded.
        if (this.bgImage == null || !this.bgImage.loaded) {
            if (this.bgImage == null) {
                this.bgImage = new TiledTexture();
            }

            this.bgImage.loadFromPath("/m2_window_inside_stroke_color.png");
        }

        if (this.levelWidget == null || !this.levelWidget.loaded) {
            if (this.levelWidget == null) {
                this.levelWidget = new TiledTexture();
            }

            this.levelWidget.loadFromPath("/m2_scrollbar_bg.png");
        }

        int screenWidth = GS60_Android_Main.U.screenWidth;
        int screenHeight = GS60_Android_Main.U.screenHeight;
        int shortSide = screenWidth > screenHeight ? screenHeight * 90 : screenWidth * 90;
        // Gives a 2.14 scale from the short side and the background width. Example: short side 768
        // with a 90 px background gives 768 * 90 / 90 = 768, and (768 << 14) / 768 = 16384, which
        // is 1.0. The width is divided before the shift, so the ratio is truncated to a whole
        // number, and a zero-width image would throw.
        this.baseWidth = (shortSide / this.bgImage.width << 14) / 768;
        // Capped at 1.0, so the window is never scaled up.
        if (this.baseWidth > 16384) {
            this.baseWidth = 16384;
        }

        // long side / short side in 2.14 fixed point
        int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        // 22937 is about 1.4 in 2.14. For example, 1024x768 gives 21845 and takes this branch,
        // while 1920x1080 gives 29127 and takes the other.
        if (aspect <= 22937) {
            this.panelMargin = (screenHeight > screenWidth ? screenWidth : screenHeight) * 2637 / 10000;
        } else {
            this.panelMargin = (screenHeight > screenWidth ? screenWidth : screenHeight) * 334 / 1122;
        }

        if (aspect <= 22937) {
            if (screenWidth > screenHeight) {
                int inset = screenHeight > screenWidth ? 0
                        : aspect <= 22937 ? screenWidth * 300 / 1024 : screenWidth * 300 / 1136;
                this.panelWidth = MathUtil.Interpolator.scaledDifference(screenWidth, inset, 1250, 1250);
            } else {
                this.panelWidth = screenWidth * 1361 / 1536;
            }
        } else if (screenWidth > screenHeight) {
            this.panelWidth = screenWidth * 660 / 960;
        } else {
            this.panelWidth = screenWidth;
        }

        // The height excludes the profile bar and its top margin on both sides.
        this.height = screenHeight - GS60_Android_Main.U.profileBarScaledHeight - GS60_Android_Main.U.profileBarTop * 2;
        this.bottomOffset = screenHeight - this.height;
        if (screenWidth > screenHeight) {
            if (this.currentSprite == null || !this.currentSprite.loaded) {
                if (this.currentSprite == null) {
                    this.currentSprite = new TiledTexture();
                }

                this.currentSprite.loadFromPath("/m2_window_sticker_inner_frame.png");
            }

            TiledTexture sprite = this.currentSprite;
            long frameWidth = sprite.width * 31 / 90 << 14;
            long scale = this.baseWidth;
            // frameWidth is already shifted by 14 and the product shifts once more, so the second
            // shift turns 2.14 back into whole pixels. The long math keeps the product from
            // overflowing.
            int scaledFrameWidth = (int) (frameWidth * scale >> 14) >> 14;
            int scaledFrameHeight = (int) ((sprite.height * 10 / 90 << 14) * scale >> 14) >> 14;
            int currentPanelWidth = this.panelWidth;
            int rowGap = (currentPanelWidth * 1098 / 1147 - scaledFrameWidth) / 3;
            int top = this.panelY = androidx.compose.ui.input.pointer.a_2.F(currentPanelWidth, 120, 1122, this.bottomOffset);
            int room = GS60_Android_Main.U.screenHeight - top - this.panelMargin - scaledFrameHeight;
            // rowGap is a third of the width left beside the frame. When it exceeds the vertical
            // room, the panel width is solved back from the room so that the gap equals it.
            if (rowGap > room) {
                this.panelWidth = (room * 3 + scaledFrameWidth) * 1147 / 1098;
            }
        }

        int area = this.areaWidth;
        int width = this.panelWidth;
        int left = this.offsetX = (area - width) / 2;
        // When at least 7% of the profile bar's width is free between the panel and the bar, the
        // panel extends down to the bar's top.
        if (GS60_Android_Main.U.profileBarLeft - left - width >= GS60_Android_Main.U.profileBarScaledWidth * 7 / 100) {
            this.height = GS60_Android_Main.U.screenHeight - GS60_Android_Main.U.profileBarTop;
        }

        this.bottomOffset = GS60_Android_Main.U.screenHeight - this.height;
        if (this.bonusWidget == null || !this.bonusWidget.loaded) {
            if (this.bonusWidget == null) {
                this.bonusWidget = new TiledTexture();
            }

            this.bonusWidget.loadFromPath("/m2_window_sticker_inner_frame_bottom_thin.png");
        }

        // The thin bottom frame is scaled the same way as the inner frame and added below.
        int bottomHeight = (int) ((long) (this.bonusWidget.height * 20 / 18 << 14) * this.baseWidth >> 14) >> 14;
        this.height = bottomHeight + this.height;
        int finalPanelWidth = this.panelWidth;
        this.panelY = androidx.compose.ui.input.pointer.a_2.F(finalPanelWidth, 120, 1122, this.bottomOffset);
        // lastScreenWidth holds the screen height. A relayout is flagged only when that height or
        // the panel width changes.
        if (this.lastScreenWidth != GS60_Android_Main.U.screenHeight || this.lastPanelWidth != finalPanelWidth) {
            this.dismissed = true;
            this.layoutChanged = true;
            this.flipped = true;
            GS60_Android_Main.U.drawProfile(false, false);
        }

        this.lastScreenWidth = GS60_Android_Main.U.screenHeight;
        this.lastPanelWidth = this.panelWidth;
    }

    /**
     * Clears all 32 words of drawn bits on achievements3.
     */
    public final void resetAwardSlots() {
        for(int i = 0; i < 32; ++i) {
            GS60_Android_Main.U.achievements3.drawnBits[i] = 0;
        }

        this.autoPlayEnabled = false;
    }

    /**
     * activeA starts with every bit set. Only live items that are not visible get their bit
     * cleared, so bits of empty slots stay set.
     */
    public final void countVisibleImages() {
        int i;
        for(i = 0; i < 32; ++i) {
            this.activeA[i] = -1;
        }

        for(i = 0; i < 17; ++i) {
            this.availableCounts[i] = 0;
            this.shownCounts[i] = 0;
        }

        for(i = 0; i < 1024; ++i) {
            if (this.drawKinds[i] >= 0) {
                int word = i / 32;
                int bit = i % 32;
                boolean visible;
                // Each live item must hold numeric "type" and "img". Type 13 is never visible.
                if (((Number)((JSONObject)this.objects[i]).opt("type")).intValue() != 13) {
                    // A hidden item shows only when it is shown itself, its "hide" id is negative,
                    // or the item with that id is shown.
                    if (!isShown(i) && ((JSONObject)this.objects[i]).has("hide")) {
                        int hideId = ((Number)((JSONObject)this.objects[i]).opt("hide")).intValue();
                        visible = hideId < 0 || isShown(hideId);
                    } else {
                        visible = true;
                    }
                } else {
                    visible = false;
                }

                if (!canWrap(i)) {
                    visible = false;
                }

                int img = ((Number)((JSONObject)this.objects[i]).opt("img")).intValue();
                if (visible && stickerAnimExists(img)) {
                    // Only tab index 2 is counted, so the other tabs stay at 0.
                    this.availableCounts[2]++;
                    if (isShown(i)) {
                        this.shownCounts[2]++;
                    }
                } else {
                    this.activeA[word] = ~(1 << bit) & this.activeA[word];
                }
            }
        }

        for(i = 0; i < 17; ++i) {
            this.totalCounts[i] = this.availableCounts[i];
        }

        for(i = 0; i < 32; ++i) {
            this.visibleFlags[i] = this.activeA[i];
        }

    }

    public final void drawNewTag(int index, int x, int y, int size, int appearTime, int targetX, int targetY, int slot) {
        // Only indices whose bit is set in blockedBits get a tag.
        if ((this.blockedBits[index / 32] >> index % 32 & 1) != 0) {
            TiledTexture tagImage = GS60_Android_Main.U.adManager2.spareImage;
            if (tagImage == null || !tagImage.loaded) {
                if (tagImage == null) {
                    GS60_Android_Main.U.adManager2.spareImage = new TiledTexture();
                }

                GS60_Android_Main.U.adManager2.spareImage.loadFromPath("/m2_home_new_tag.png");
            }

            // Example: size 290 gives a 101 px tag, or 126 px on the card dealer screen. The
            // height keeps the image's aspect.
            int tagWidth = (GS60_Android_Main.U.currentScreen == GS60_Android_Main.U.cardDealer ? 126 : 101) * size / 290;
            TiledTexture loadedTag = GS60_Android_Main.U.adManager2.spareImage;
            int tagHeight = loadedTag.height * tagWidth / loadedTag.width;
            // flagW1 makes the tag animation load only once.
            if (!this.flagW1) {
                this.flagW1 = true;
                GS60_Android_Main.U.assets.loadAnimation(21, "/new_tag.anm");
            }

            RenderSlot[] slots = this.bitmapSlots;
            if (slots[slot] == null) {
                RenderSlot created = slots[slot] = GS60_Android_Main.U.assets.createSlot("new_tag");
                GS60_Android_Main.U.assets.setAnimation(created, "with_sparkle");
                this.countX1 |= 1 << slot;
            }

            int scale = 16384;
            int rotation;
            // An appearTime of 0 draws the tag still, at scale 1.0.
            if (appearTime != 0) {
                int dx = targetX - x;
                int dy = targetY - y;
                int elapsed = (int)SystemClock.uptimeMillis() - appearTime;
                if (elapsed < 660) {
                    // pop in with a slight swing
                    scale = GameEngine.sineFraction(elapsed, 660) * 2000 / 1000;
                    rotation = (int)(GameEngine.scaleFactor(elapsed, 660, 4915) * 6144L >> 14) - 6144;
                } else if (elapsed < 1010) {
                    scale = 32768;
                    rotation = 0;
                } else if (elapsed >= 1310) {
                    rotation = 0;
                    dx = 0;
                    dy = 0;
                } else {
                    // shrink while moving towards the target
                    int shrinkTime = elapsed - 1010;
                    // Runs from 32768 (2.0) at 1010 ms down to 16384 (1.0) at 1310 ms, which
                    // matches the hold scale before it.
                    scale = (2000 - shrinkTime * 1000 / 300) * 16384 / 1000;
                    int angle = shrinkTime * 8192 / 300;
                    int wave = GameEngine.sineTable(angle + 4096);
                    // Half plus half times the 2.14 wave keeps the offset between 0 and the full
                    // target offset.
                    int halfX = dx / 2;
                    dx = halfX + (halfX * wave >> 14);
                    int halfY = dy / 2;
                    dy = halfY + (wave * halfY >> 14);
                    rotation = 0;
                }

                x += dx;
                y += dy;
                if (!this.flagW1) {
                    this.flagW1 = true;
                    GS60_Android_Main.U.assets.loadAnimation(21, "/new_tag.anm");
                }

                // Sparkle is off until 1010 ms and on afterwards. countX1 holds one bit per slot,
                // so setAnimation is called only when the state changes, and slot must stay below
                // 32.
                if (elapsed < 1010) {
                    int flags = this.countX1;
                    int mask = 1 << slot;
                    if ((flags & mask) != 0) {
                        GS60_Android_Main.U.assets.setAnimation(slots[slot], "no_sparkle");
                        this.countX1 = ~mask & this.countX1;
                    }
                } else {
                    int flags = this.countX1;
                    int mask = 1 << slot;
                    if ((flags & mask) == 0) {
                        GS60_Android_Main.U.assets.setAnimation(slots[slot], "with_sparkle");
                        this.countX1 = mask | this.countX1;
                    }
                }
            } else {
                rotation = 0;
            }

            int fixedX = x << 14;
            int fixedY = y << 14;
            // Two transforms are pushed here and both are popped after drawing. The second one
            // fits the animation's "Width" to tagWidth, so a zero width would divide by zero.
            GS60_Android_Main.U.graphics.applyTransform(scale, scale, fixedX, fixedY, rotation);
            int fit = (tagWidth << 14) / GS60_Android_Main.U.assets.getSlotValue(slots[slot], "Width", 0);
            GS60_Android_Main.U.graphics.applyTransform(fit, fit, fixedX, fixedY, 0);
            GS60_Android_Main.U.assets.setTime(slots[slot], GS60_Android_Main.U.elapsed2);
            GS60_Android_Main.U.assets.drawSlot(slots[slot], x, y, 3);
            GS60_Android_Main.U.graphics.popMatrix();
            GS60_Android_Main.U.graphics.popMatrix();
        }
    }
}
