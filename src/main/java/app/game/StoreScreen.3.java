package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Store screen. Events switch category, preview items, buy and apply them, and close its overlays.
 * Back returns to parentScreen.
 */
public final class StoreScreen extends InactiveAdBase {

    public boolean backPressed;
    public int[] slotCounts;
    public int baseCount;
    public int defaultIndex;
    public int hoverSlot;
    public int animTick;
    public int offsetX;
    public int dealIndex;
    public int category;

    public int startTime4;
    public int baseX;
    public int dragX;
    public int dragY;
    public int animStartTime;
    public int animFrame;
    public int frameY;
    public int clockStart;
    public int cursor;
    public int templateIndex;
    public int animFrame2;
    public int cursorX;
    public int pageY;
    public int cardTop;

    public int autoDelay;
    public TiledTexture bitmapP;
    public short[][] grid;
    public int[][] bitmaskRows;
    public InactiveAdBase parentScreen;

    public int handX;
    public boolean busy;
    public boolean dirty;
    public int pendingSelectItem;
    public int padding;
    public boolean closing;
    public boolean animStarted;
    public int cardBaseY;
    public boolean isVisible;
    public int footerHeight;
    public int columns;
    public boolean closing2;
    public int cellHeight;
    public int cardWidth;
    public int scrollY;
    public int gapSmall;

    @Override
    public final void onStep(int event) {
        // Reused below to build image file names for the offline check.
        StringBuffer stringBuffer = new StringBuffer(1024);
        // While busy is set, which a billing flow starts, every event is ignored.
        if (busy) { return; }
        // While eventQueue2 is open it receives every event and the store handles none.
        if (GS60_Android_Main.game.eventQueue2.isOpen()) {
            if (GS60_Android_Main.game.eventQueue2.isOpen()) {
                GS60_Android_Main.game.eventQueue2.handleEvent(event);
            }
            return;
        }

        // Back fires for 19000 always. For event 2 it fires only when account.state is 0 and no
        // preview, hover view or out-of-coins offer is open.
        if (event == 19000 || (event == 2 && GS60_Android_Main.game.account.state == 0
                && pendingSelectItem < 0 && hoverSlot < 0 && !closing)) {
            GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.backSound, 1);

            GameHud hud = GS60_Android_Main.game.rules;
            // backPressed is passed to leaveGame once and then cleared, so it does not carry into
            // a later exit.
            if (parentScreen == hud) {
                hud.leaveGame(backPressed);
                backPressed = false;
            }

            GS60_Android_Main.game.setPosition(5, 300, 1);
            if (parentScreen == GS60_Android_Main.game.adManager2) {
                // Returning to this screen shows an exit interstitial unless ads are off
                if (GS60_Android_Main.game.adsRemoved == true || GS60_Android_Main.game.getValue(7) == 1) {
                    GS60_Android_Main.game.setCanvas(parentScreen);
                } else {
                    GS60_Android_Main.game.clock.showInterstitial("popup_exit", new MathUtil.PopupCallback(this, 15));
                }
            } else {
                GS60_Android_Main.game.setCanvas(parentScreen);
            }
            return;
        }

        // Because && binds tighter than ||, event 2 lands here only while a preview is pending,
        // while 19001 and 19002 always do. With the two checks below, back closes the preview
        // first, then the hover view, then the out-of-coins offer.
        if (event == 19001 || event == 19002 || (event == 2)
                            && pendingSelectItem >= 0) {
            // Repeated close events while the close animation runs do not restart it.
            if (!animStarted) {
                animFrame2 = 0;
                animStarted = true;
            }
            return;
        }

        if (event == 19019 || event == 19020 || (event == 2)
                            && hoverSlot >= 0) {
            if (!isVisible) {
                animStartTime = 0;
                isVisible = true;
            }
            return;
        }

        if (event == 19003 || event == 19004 || (event == 2)
                            && closing) {
            if (!closing2) {
                closing2 = true;
                animTick = 0;
            }
            return;
        }

        if (event == 19005) {
            // 19005 acts only when hasUndo is false. It records the current screen as
            // defaultCanvas.previous before switching there with notEnoughCoins set.
            if (GS60_Android_Main.game.hasUndo == false) {
                GS60_Android_Main.game.defaultCanvas.previous = GS60_Android_Main.game.currentScreen;
                GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.selectSound, 1);
                GS60_Android_Main.game.setPosition(4, 300, 0);
                GS60_Android_Main.game.defaultCanvas.notEnoughCoins = true;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.defaultCanvas);
            }
        } else if (event == 100013) {
            MathUtil.Interpolator.putTwoAndApply(
                    MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "button:clicked", "feature", "game"),
                    "popup_type", "rewarded_RS_offer", "action", "watch_ad");
            GS60_Android_Main.game.recordHistory(autoDelay, 2, "rewarded_RS_offer");
        } else if (event == 19006) {
            MathUtil.Interpolator.putTwoAndApply(
                    MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "button:clicked", "feature", "game"),
                    "popup_type", "rewarded_RS_OOC_offer", "action", "watch_ad");
            GS60_Android_Main.game.recordHistory(autoDelay, 1, "rewarded_RS_OOC_offer");

            // After logging the watch-ad choice, 19006 also starts closing the out-of-coins offer,
            // as a close event would.
            if (!closing2) {
                closing2 = true;
                animTick = 0;
            }
        } else {
            int[][] array2 = this.bitmaskRows;
            // Events 1025 to 1030 select categories 0 to 5. On a change, the old category's shared
            // seen-bits row is copied into the local row before category moves. Then the counters
            // restart, the dealt stacks are released and the screen is marked dirty. Selecting the
            // current category does nothing.
            if (event >= 1025 && event <= 1030) {
                int offsetX = event - 1025;
                this.offsetX = offsetX;
                if (this.category != offsetX) {
                    GS60_Android_Main.game.cardPainter.play(
                            GS60_Android_Main.game.selectSound, 1);

                    for (int i = 0; i < 32; ++i) {
                        int row = this.category;
                        array2[row][i] = GS60_Android_Main.game.bitmaskTable[row][i];
                    }

                    if (this.category != offsetX) {
                        GS60_Android_Main.game.actionCount = 0;
                        this.startTime4 = (int)SystemClock.uptimeMillis();

                        category = this.offsetX;

                        layoutRow(category);
                    }

                    for (int i = 0; i < GS60_Android_Main.game.assetCount; ++i) {
                        if (GS60_Android_Main.game.dealtStacks[i] != null) {
                            GS60_Android_Main.game.dealtStacks[i].release();
                        }
                    }
                    dirty = true;
                    return;
                }
            } else {
                int c2 = event;
                // Preview ranges take the index as event - 20000 or event - 110000. The 110000
                // range also opens the hover view and takes the index only when that view was not
                // already visible.
                if ((c2 >= 20000 && c2 <= 29999) || (c2 >= 110000 && c2 <= 119999)) {
                    GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.previewSound, 1);

                    if (c2 >= 20000 && c2 <= 29999) {
                        this.frameY = c2 - 20000;
                    } else if (c2 >= 110000 && c2 <= 119999) {
                        if (!isVisible) {
                            animStartTime = 0;
                            isVisible = true;
                            this.frameY = c2 - 110000;
                        }
                    }

                    // The preview starts from the applied items (dragY, cursorX, dragX). The case
                    // below replaces only the field the previewed item changes.
                    this.pageY = this.dragY;
                    this.cursor = this.cursorX;
                    this.cardTop = this.dragX;
                    int itemKind;
                    int[] bits;
                    int item;
                    int bit;
                    // Each case marks the previewed item as seen in the shared and the local bit masks
                    switch (this.category) {
                        case 0:
                            for (int j = 0; j < 3; j++) {
                                // Slots holding -2147483647 are empty and skipped. The 6000s set
                                // cursor, the 4000s pageY and the 5000s cardTop, the same fields
                                // that cases 2, 1 and 3 set.
                                if (GS60_Android_Main.game.cardSlots[this.frameY][j] != -2147483647) {
                                    itemKind = GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.frameY][j]];

                                    if (itemKind >= 6000 && itemKind < 7000) {
                                        this.cursor = GS60_Android_Main.game.cardSlots[this.frameY][j];
                                    } else if (itemKind >= 4000 && itemKind < 5000) {
                                        this.pageY = GS60_Android_Main.game.cardSlots[this.frameY][j];
                                    } else if (itemKind >= 5000 && itemKind < 6000) {
                                        this.cardTop = GS60_Android_Main.game.cardSlots[this.frameY][j];
                                    }
                                }
                            }

                            bits = GS60_Android_Main.game.bitmaskTable[0];
                            item = this.frameY;
                            // The bit index is the item id modulo 1000. For example, id 4037 sets
                            // bit 5 of word 1 (37 / 32 = 1, 37 % 32 = 5). A non-negative id gives
                            // 0 to 999, so the word index stays within the 32 words per row that a
                            // category switch copies.
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            bits = array2[0];
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            break;
                        case 1:
                            this.pageY = this.frameY;
                            bits = GS60_Android_Main.game.bitmaskTable[1];
                            item = this.frameY;
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            bits = array2[1];
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            break;
                        case 2:
                            this.cursor = this.frameY;
                            bits = GS60_Android_Main.game.bitmaskTable[2];
                            item = this.frameY;
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            bits = array2[2];
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            break;
                        case 3:
                            this.cardTop = this.frameY;
                            bits = GS60_Android_Main.game.bitmaskTable[3];
                            item = this.frameY;
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            bits = array2[3];
                            bit = GS60_Android_Main.game.itemIds[item] % 1000;
                            bits[bit / 32] = 1 << bit % 32 | bits[bit / 32];
                            GS60_Android_Main.game.hintsEnabled = true;
                            break;
                    }
                    this.animStarted = false;
                    this.animFrame2 = 0;
                    this.pendingSelectItem = this.frameY;
                    // clockStart is set 1000 ms back, so time measured from it starts at one
                    // second.
                    this.clockStart = ((int) (SystemClock.uptimeMillis() - 1000));
                    return;
                }

                // 101000 to 109999 set the hover slot to event - 101000 and hide the hover view,
                // restarting its animation time.
                if (c2 >= 101000 && c2 <= 109999) {
                    this.hoverSlot = c2 - 101000;
                    this.animStartTime = 0;
                    this.isVisible = false;
                    return;
                }

                // Events outside the buy ranges (30000s, 120000s) and apply ranges (40000s,
                // 130000s) go to account.
                if ((c2 < 40000 || c2 > 49999) && (c2 < 30000 || c2 > 39999)
                        && (c2 < 130000 || c2 > 139999)
                        && (c2 < 120000 || c2 > 129999)) {
                    GS60_Android_Main.game.account.handleEvent(event);
                } else {
                    // purchased: bought with coins just now, so the item is applied as well
                    boolean purchased;
                    boolean showBurst;
                    if (c2 >= 30000 && c2 <= 39999 || (c2 >= 120000 && c2 <= 129999)) {
                        if (c2 >= 30000 && c2 <= 39999) {
                            this.handX = c2 - 30000;
                        } else {
                            this.handX = c2 - 120000;

                            if (!isVisible) {
                                animStartTime = 0;
                                isVisible = true;
                                this.frameY = c2 - 110000;
                            }
                        }

                        GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.buySound, 1);

                        // Both paid and coin purchases need a network connection. Offline, the
                        // dialog appears only when an activity exists, and the event is dropped
                        // either way.
                        if (HttpRequest.networkState() == 0) {
                            if (GS60_Android_Main.activity != null) {
                                GS60_Android_Main.sendGameReport(
                                        "Purchase Canceled",
                                        "Purchasing content requires an internet connection. Please try again later.",
                                        "Okay", 0, 0, null, 0, 0, null, 0);
                            }
                            return;
                        }

                        // cardState 3 goes through the billing flow and spends no coins. Setting
                        // busy makes the top of onStep drop every later event, but only when a
                        // product id exists.
                        if (GS60_Android_Main.game.cardState[this.handX] == 3) {
                            String string = GS60_Android_Main.game.microtransactionIds[this.handX];
                            if (string != null) {
                                this.busy = true;
                                GS60_Android_Main.game.billing.launchPurchaseFlow(string);
                            }
                            purchased = false;
                            showBurst = true;
                        } else {
                            int i = (int) GS60_Android_Main.game.assetLoader.getAmount(0);
                            // The coin balance is amount 0 and the price is cardIndices. An equal
                            // balance is enough: 500 coins buys a 500-coin item, leaving 0.
                            if (i >= GS60_Android_Main.game.cardIndices[this.handX]) {
                                StringBuffer stringBuffer2 = new StringBuffer(1024).append("{\"coins\":").append(GS60_Android_Main.game.cardIndices[this.handX]).append("}");
                                GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.buySound, 1);
                                GS60_Android_Main.game.assetLoader.addAmount(0, -GS60_Android_Main.game.cardIndices[this.handX]);
                                String string = "unknown";
                                // Categories 4 and 5 have no label and log as unknown.
                                switch (this.category) {
                                    case 0:
                                        string = "themes";
                                        break;
                                    case 1:
                                        string = "tables";
                                        break;
                                    case 2:
                                        string = "card_fronts";
                                        break;
                                    case 3:
                                        string = "card_backs";
                                        break;
                                }

                                EventLogger.EventBuilder req = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "reward:used", "feature", "customization");
                                req.putString("source", string);
                                req.putString("reward", stringBuffer2.toString());
                                req.flushEvents();
                                GS60_Android_Main.game.chipCount++;

                                int k = this.handX;
                                // Ids 3003 to 3005 add cellSizes[k] to amounts 3 to 5 instead of
                                // unlocking anything. A theme (category 0) unlocks and queues each
                                // non-empty part, and any other item unlocks itself.
                                if (GS60_Android_Main.game.itemIds[k] == 3003) {
                                    GS60_Android_Main.game.assetLoader.addAmount(3, GS60_Android_Main.game.cellSizes[k]);
                                } else if (GS60_Android_Main.game.itemIds[k] == 3004) {
                                    GS60_Android_Main.game.assetLoader.addAmount(4, GS60_Android_Main.game.cellSizes[k]);
                                } else if (GS60_Android_Main.game.itemIds[k] == 3005) {
                                    GS60_Android_Main.game.assetLoader.addAmount(5, GS60_Android_Main.game.cellSizes[k]);
                                } else if (this.category == 0) {
                                    for (int j = 0; j < 3; j++) {
                                        if (GS60_Android_Main.game.cardSlots[k][j] != -2147483647) {
                                            GS60_Android_Main.game.setFlag(GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[k][j]]);
                                            GS60_Android_Main.game.queueAssetDownloads(GS60_Android_Main.game.cardSlots[k][j]);
                                        }
                                    }
                                } else {
                                    GS60_Android_Main.game.setFlag(GS60_Android_Main.game.itemIds[k]);
                                    GS60_Android_Main.game.queueAssetDownloads(k);
                                }

                                // Buying a 4000 to 6999 item refreshes every 7000s bundle that
                                // lists it in any of its three slots.
                                if (GS60_Android_Main.game.itemIds[k] >= 4000 && GS60_Android_Main.game.itemIds[k] < 7000) {
                                    for (int j = 0; j < GS60_Android_Main.game.assetCount; j++) {
                                        if (GS60_Android_Main.game.itemIds[j] >= 7000 && GS60_Android_Main.game.itemIds[j] < 8000 && (GS60_Android_Main.game.cardSlots[j][0] == k || GS60_Android_Main.game.cardSlots[j][1] == k || GS60_Android_Main.game.cardSlots[j][2] == k)) {
                                            GS60_Android_Main.game.updateCardValue(j);
                                        }
                                    }
                                }
                                this.dealIndex = 3000;
                                GS60_Android_Main.game.saveRequested = true;
                                GS60_Android_Main.game.flushPendingSave();
                                if (GS60_Android_Main.game.cellOpen == false) {
                                    GS60_Android_Main.game.cellOpen = true;
                                }
                                purchased = true;
                            } else {
                                // Too few coins opens the out-of-coins offer. Clearing closing2
                                // lets the next close event start its animation, and animTick
                                // restarts at 0. purchased stays false, so no burst is shown.
                                this.closing2 = false;
                                animTick = 0;
                                this.closing = true;
                                GS60_Android_Main.game.clock.preloadRewarded();

                                EventLogger.EventBuilder req = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "pop-up:opened", "feature", "game");
                                req.putString("popup_type", "rewarded_RS_OOC_offer");
                                req.putTimestamp(GS60_Android_Main.game.clock.isRewardedReady(), "ads_ready");

                                req.flushEvents();
                                purchased = false;
                            }
                            showBurst = purchased;
                        }
                    } else {
                        purchased = false;
                        showBurst = true;
                    }
                    // Apply runs for the apply ranges and also right after a coin purchase. In
                    // that case handX still holds the item just bought and is not reassigned.
                    if (c2 >= 40000 && c2 <= 49999 || (c2 >= 130000 && c2 <= 139999) || purchased) {
                        if (purchased == false) {
                            if (c2 >= 40000 && c2 <= 49999) {
                                this.handX = c2 - 40000;
                            }

                            if (c2 >= 130000 && c2 <= 139999) {
                                this.handX = c2 - 130000;

                                if (!isVisible) {
                                    animStartTime = 0;
                                    isVisible = true;
                                    this.frameY = c2 - 110000;
                                }
                            }
                        }

                        // Offline, the item can only be applied if its image is already on the device
                        if (HttpRequest.networkState() == 0) {
                            int _temp = GS60_Android_Main.game.itemIds[this.handX];

                            if (_temp >= 7000 && _temp < 8000) {
                                for (int j = 0; j < 3; j++) {
                                    stringBuffer.setLength(0);
                                    stringBuffer.append("rs_asset__");

                                    _temp = GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]];

                                    if (_temp != -2147483647) {
                                        stringBuffer.append(_temp);
                                        if (_temp >= 6000 && _temp < 7000) {
                                            stringBuffer.append("a");
                                        }
                                        stringBuffer.append(".png");

                                        String png = stringBuffer.toString();
                                        stringBuffer.setLength(0);
                                        stringBuffer.append("rs_asset__");
                                        stringBuffer.append(_temp);

                                        if (_temp >= 6000 && _temp < 7000) {
                                            stringBuffer.append("a");
                                        }
                                        stringBuffer.append(".jpg");
                                        String jpg = stringBuffer.toString();

                                        if (TiledTexture.hasImageFile(png) == false && TiledTexture.hasImageFile(jpg) == false) {
                                            if (GS60_Android_Main.activity != null) {
                                                GS60_Android_Main.sendGameReport("Error", GS60_Android_Main.game.dealer.getString(988), "Okay", 0, 0, null, 0, 0, null, 0);
                                            }
                                            return;
                                        }
                                    }
                                }
                            } else {
                                stringBuffer.setLength(0);
                                stringBuffer.append("rs_asset__");
                                stringBuffer.append(GS60_Android_Main.game.itemIds[this.handX]);

                                if (GS60_Android_Main.game.itemIds[this.handX] >= 6000 && GS60_Android_Main.game.itemIds[this.handX] < 7000) {
                                    stringBuffer.append("a");
                                }
                                stringBuffer.append(".png");

                                String png = stringBuffer.toString();
                                stringBuffer.setLength(0);
                                stringBuffer.append("rs_asset__");
                                stringBuffer.append(GS60_Android_Main.game.itemIds[this.handX]);

                                if (GS60_Android_Main.game.itemIds[this.handX] >= 6000 && GS60_Android_Main.game.itemIds[this.handX] < 7000) {
                                    stringBuffer.append("a");
                                }
                                stringBuffer.append(".jpg");

                                String jpg = stringBuffer.toString();
                                if (TiledTexture.hasImageFile(png) == false && TiledTexture.hasImageFile(jpg) == false) {
                                    if (GS60_Android_Main.activity != null) {
                                        GS60_Android_Main.sendGameReport("Error", GS60_Android_Main.game.dealer.getString(988), "Okay", 0, 0, null, 0, 0, null, 0);
                                    }
                                    return;
                                }
                            }
                        }

                        GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.applySound, 1);
                        this.frameY = this.handX;
                        int v = GS60_Android_Main.game.itemIds[this.frameY];
                        boolean success = false;
                        // Changing the table, card back or card front resets dealNumber to -1,
                        // while reapplying the same one leaves it. A bundle instead sets
                        // dealNumber to its own index.
                        if (v >= 4000 && v < 5000) {
                            if (GS60_Android_Main.game.appliedBg != v) {
                                GS60_Android_Main.game.dealNumber = -1;
                                GS60_Android_Main.game.appliedBg = v;
                            }
                            this.dragY = this.frameY;
                            success = true;
                        }

                        if (v >= 5000 && v < 6000) {
                            if (GS60_Android_Main.game.appliedCardBack != v) {
                                GS60_Android_Main.game.dealNumber = -1;
                                GS60_Android_Main.game.appliedCardBack = v;
                            }
                            this.dragX = this.frameY;
                            success = true;
                        }

                        if (v >= 6000 && v < 7000) {
                            if (GS60_Android_Main.game.activeSlot != v) {
                                GS60_Android_Main.game.dealNumber = -1;
                                GS60_Android_Main.game.activeSlot = v;
                            }
                            this.cursorX = this.frameY;
                            success = true;
                        } else if (v >= 7000 && v < 8000) {
                            this.defaultIndex = this.frameY;
                            GS60_Android_Main.game.dealNumber = this.frameY;
                            // Each bundle part goes into its matching applied field. Downloads are
                            // queued only when this apply did not follow a coin purchase, since
                            // the purchase already queued them.
                            for (int j = 0; j < 3; j++) {
                                if (GS60_Android_Main.game.cardSlots[this.handX][j] != -2147483647) {
                                    if (GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] >= 4000 && GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] < 5000) {
                                        GS60_Android_Main.game.appliedBg = GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]];
                                        this.dragY = GS60_Android_Main.game.cardSlots[this.handX][j];
                                        if (!purchased) {
                                            GS60_Android_Main.game.queueAssetDownloads(GS60_Android_Main.game.cardSlots[this.handX][j]);
                                        }
                                    } else if (GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] >= 5000 && GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] < 6000) {
                                        GS60_Android_Main.game.appliedCardBack = GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]];
                                        this.dragX = GS60_Android_Main.game.cardSlots[this.handX][j];
                                        if (!purchased) {
                                            GS60_Android_Main.game.queueAssetDownloads(GS60_Android_Main.game.cardSlots[this.handX][j]);
                                        }
                                    } else if (GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] >= 6000 && GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]] < 7000) {
                                        GS60_Android_Main.game.activeSlot = GS60_Android_Main.game.itemIds[GS60_Android_Main.game.cardSlots[this.handX][j]];
                                        this.cursorX = GS60_Android_Main.game.cardSlots[this.handX][j];
                                        if (!purchased) {
                                            GS60_Android_Main.game.queueAssetDownloads(GS60_Android_Main.game.cardSlots[this.handX][j]);
                                        }
                                    }
                                }
                            }
                            success = true;
                        }

                        if (success) {
                            // Move the applied item to the front of the recently used list
                            for (int j = 7; j > 0; j--) {
                                grid[category][j] = grid[category][j - 1];
                                if (grid[category][j] == (short) this.handX) {
                                    grid[category][j] = -1;
                                }
                            }
                            grid[category][0] = (short) this.handX;

                            if (GS60_Android_Main.game.cellOpen == false) {
                                GS60_Android_Main.game.cellOpen = true;
                            }

                            GS60_Android_Main.game.refreshButtons(false, true);
                            GS60_Android_Main.game.flushPendingSave();
                        }
                    }

                    // The burst shows for apply events and paid purchases, but for coin purchases
                    // only when the purchase went through.
                    if (showBurst) {
                        // Count the owned items listed before this one to find its cell in the grid
                        int itemCount = 0;
                        for (int j = 0; j < GS60_Android_Main.game.assetCount; j++) {
                            if (this.handX == GS60_Android_Main.game.activeSlots[j]) {
                                break;
                            }

                            if (GS60_Android_Main.game.activeSlots[j] >= 0) {
                                if (GS60_Android_Main.game.assetTypes[GS60_Android_Main.game.activeSlots[j]] == (category + 1)) {
                                    int word = GS60_Android_Main.game.activeSlots[j] / 32;
                                    int shift = GS60_Android_Main.game.activeSlots[j] % 32;
                                    if ((GS60_Android_Main.game.assetLoaded[word] >> shift & 1) == 1) {
                                        if ((GS60_Android_Main.game.assetDone[word] >> shift & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[GS60_Android_Main.game.activeSlots[j]])) {
                                            itemCount++;
                                        }
                                    }
                                }
                            }
                        }

                        // Owned items listed before this one plus baseCount give the grid cell,
                        // laid out columns per row. With 3 columns, slot 7 is row 2, column 1.
                        // columns must not be zero.
                        int slot = (this.baseCount + itemCount);
                        int row = slot / this.columns;
                        int column = slot % this.columns;
                        int cardX = androidx.compose.animation.a_2.i(this.cardWidth, this.animFrame, column, this.baseX + this.padding);
                        // The burst is 200/410 of the card width, so a 410 card gives 200 and a
                        // 205 card gives 100.
                        int burstWidth = this.cardWidth * 200 / 410;
                        int burstX = MathUtil.Interpolator.centeredPosition(this.cardWidth, burstWidth, 2, cardX);
                        int rowY = this.cardBaseY + this.footerHeight + this.padding;
                        int cardY = androidx.compose.ui.input.pointer.a_2.F(this.cellHeight, 350, 464,
                                androidx.compose.animation.a_2.i(this.cellHeight, this.gapSmall, row, rowY)) - this.scrollY;

                        int centerX = burstWidth / 2 + burstX;
                        // Half of 74/464 of the cell height, so a 464 cell puts the centre 37
                        // below cardY.
                        int centerY = this.cellHeight * 74 / 464 / 2 + cardY;

                        int pickedDrawId = GS60_Android_Main.game.animationPlayer.spawn(5, "pe_type__foundation_pile_burst.json");
                        // The burst is positioned only when spawn returns a non-zero id.
                        if (pickedDrawId != 0) {
                            GS60_Android_Main.game.animationPlayer.get(pickedDrawId).setPosition(centerX, centerY);
                        }
                    }
                }
            }
        }
    }
}
