/*
 * Runs the coin store screen as a game state. onAction(1) loads the store data and logs that it
 * opened. onStop draws the backgrounds, the bankroll counter and the offer buttons. onStep turns
 * taps into either a return to previousState or an offer purchase, and onProgress logs the close
 * and, for n == 1, frees the textures. Offer buttons carry id 17810 plus the offer index, so the
 * drawing loop and onStep must keep that numbering in step. Positions are design coordinates read
 * from per-orientation arrays on the game object. toScreenX and toScreenY turn them into pixels
 * using the 14-bit fixed-point factors that onStop computes before any button is placed.
 */
package app.game;

import android.os.SystemClock;

import ads.runner.MixedEventHandler;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import app.player.GeneralUtil;

public final class CoinStoreState extends InactiveAdBase
{
    /**
     * State restored through setCanvas when the back id is stepped or when a paid offer has no
     * price to show.
     */
    public InactiveAdBase previousState;
    /**
     * Fixed-point scale (16384 = 1.0) from design units to pixels, set in onStop; toScreenX and
     * every button and text size use it.
     */
    public int buttonHeight;
    /**
     * Always equal to buttonHeight; toScreenY uses this copy for vertical positions.
     */
    public int buttonScale;
    /**
     * Background scale returned by GameState.drawBackgrounds; it sizes item backgrounds
     * horizontally and sets the portrait crop in toScreenX.
     */
    public int imageScaleX;
    /**
     * Copy of imageScaleX that drawItemBackground uses for heights.
     */
    public int imageScaleY;
    /**
     * Coin figure shown on reward slots and passed to recordHistory; it is read from getValue(47)
     * on entry and falls back to 100.
     */
    public int rewardCoins;
    /**
     * Only selects the "reason" field of the payment events; onProgress clears it on close.
     */
    public boolean notEnoughCoins;
    public TiledTexture bankrollBox;
    /**
     * uptimeMillis, cut to int, of the last accepted purchase click; 0 means no click yet.
     */
    public int retryCount;
    
    @Override
    public final void onLoad() {
        GS60_Android_Main.game.hud.enabled = false;
    }
    
    @Override
    public final void onProgress(final int n) {
        if (n == 3) {
            return;
        }
        if (this.notEnoughCoins) {
            GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:closed", "feature", "store"), "reason", "not_enough_coins", "sale_mechanic", "buy_menu");
        }
        else {
            GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:closed", "feature", "store"), "reason", "by_user", "sale_mechanic", "buy_menu");
        }
        this.notEnoughCoins = false;
        if (n == 1) {
            this.releaseImages();
        }
        GS60_Android_Main.game.updatePlayTimer();
    }
    
    @Override
    public final void onError(final int n) {
    }
    
    @Override
    public final void onStep(final int n) {
        // While eventQueue2 is active it takes every step, and the store ignores the id.
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            if (GS60_Android_Main.game.eventQueue2.isActive()) {
                GS60_Android_Main.game.eventQueue2.handleStep(n);
            }
            return;
        }
        // Ids 17800 (back button) and 2 skip to the return code at the end. Ids 17810..17899 are
        // offer buttons with index n - 17810, so at most 90 offers can be reached. Any other id is
        // ignored.
        if (n != 17800 && n != 2) {
            if (n >= 17810 && n <= 17899) {
                final int n2 = n - 17810;
                final String priceId = GS60_Android_Main.game.priceIds[n2];
                // A null price id marks a rewarded-ad offer: its placement name is logged and
                // recordHistory gets rewardCoins, with no billing checks.
                if (priceId == null) {
                    final String s = GS60_Android_Main.game.rvPlacements[n2];
                    GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "button:clicked", "feature", "game"), "popup_type", s, "action", "watch_ad");
                    GS60_Android_Main.game.recordHistory(this.rewardCoins, 3, s);
                    return;
                }
                // A paid click is dropped silently while a billing query runs, while the network
                // state reads 0, or before product details arrive.
                if (GS60_Android_Main.game.billing.isQueryBusy() || HttpRequest.networkState() == 0 || GS60_Android_Main.game.billing.productDetailsCache == null) {
                    return;
                }
                // Differences are taken in int. A negative one, which appears after the truncated
                // uptime wraps, counts as a new click, and so does retryCount 0.
                final int n3 = (int)SystemClock.uptimeMillis();
                // ignore repeated purchase clicks within five seconds
                if (this.retryCount == 0 || n3 - this.retryCount < 0 || n3 - this.retryCount > 5000) {
                    this.retryCount = n3;
                    // Copy of the price id sent as the "sku" field.
                    final String string2 = new StringBuffer(1024).append(priceId).toString();
                    // the coin amount is the run of digits starting at index 28 of the product id
                    int n4 = 0;
                    // Reading stops at the first non-digit. For example, characters "250x" from
                    // index 28 give n4 = 250 and a reward of {"coins":250}. An id of 28 characters
                    // or fewer, or a non-digit at index 28, gives 0.
                    for (int i = 28; i < priceId.length(); ++i) {
                        final int char1;
                        if ((char1 = priceId.charAt(i)) >= 48 && char1 <= 57) {
                            n4 = n4 * 10 + (char1 - 48);
                        }
                        else {
                            i = priceId.length();
                        }
                    }
                    final String string3 = new StringBuffer(1024).append("{\"coins\":").append(n4).append("}").toString();
                    final String priceAmountString = GS60_Android_Main.game.billing.getPriceAmountString(priceId);
                    final String currencyCode = GS60_Android_Main.game.billing.getCurrencyCode(priceId);
                    // Both branches send the same payment:clicked fields except "reason".
                    if (this.notEnoughCoins) {
                        final MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:clicked", "feature", "store");
                        event.putString("reason", "not_enough_coins");
                        event.putString("reward", string3);
                        event.putString("price", priceAmountString);
                        event.putString("currency", currencyCode);
                        GeneralUtil.putTwoAndApply(event, "sale_mechanic", "coins", "sku", string2);
                    }
                    else {
                        final MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:clicked", "feature", "store");
                        event.putString("reason", "by_user");
                        event.putString("reward", string3);
                        event.putString("price", priceAmountString);
                        event.putString("currency", currencyCode);
                        GeneralUtil.putTwoAndApply(event, "sale_mechanic", "coins", "sku", string2);
                    }
                    // Runs only for a click that passed the five-second check, so a double tap
                    // does not start two purchase flows.
                    GS60_Android_Main.game.billing.launchPurchaseFlow(priceId);
                }
            }
            return;
        }
        // Back path: plays the back sound, calls setPosition(5, 300, 1) and switches to
        // previousState.
        GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.backSound, 1);
        GS60_Android_Main.game.setPosition(5, 300, 1);
        GS60_Android_Main.game.setCanvas(this.previousState);
    }
    
    @Override
    public final void onStop() {
        // The mode returned here is restored at the end of the method. The method has no early
        // return, so the restore always runs.
        final int previousLayoutMode = GS60_Android_Main.game.applyLayoutMode(0, false);
        // The other orientation's pair of backgrounds is released first, so only the current
        // orientation's textures stay loaded.
        if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
            if (GS60_Android_Main.game.storeBgPortraitBottom != null) {
                GS60_Android_Main.game.storeBgPortraitBottom.releaseTiles();
            }
            if (GS60_Android_Main.game.storeBgPortraitTop != null) {
                GS60_Android_Main.game.storeBgPortraitTop.releaseTiles();
            }
        }
        else {
            if (GS60_Android_Main.game.storeBgLandscapeLeft != null) {
                GS60_Android_Main.game.storeBgLandscapeLeft.releaseTiles();
            }
            if (GS60_Android_Main.game.storeBgLandscapeRight != null) {
                GS60_Android_Main.game.storeBgLandscapeRight.releaseTiles();
            }
        }
        // The dl_ backgrounds are used for both orientations whenever the landscape-left dl image
        // exists as png or jpg; otherwise the bundled images load. Each texture is created if null
        // and loaded only when its loaded flag is false, so later calls reuse it.
        if (!AssetStore.exists("/dl_coin_store_bg_landscape_l.png") && !AssetStore.exists("/dl_coin_store_bg_landscape_l.jpg")) {
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                if (GS60_Android_Main.game.storeBgLandscapeLeft == null || !GS60_Android_Main.game.storeBgLandscapeLeft.loaded) {
                    if (GS60_Android_Main.game.storeBgLandscapeLeft == null) {
                        GS60_Android_Main.game.storeBgLandscapeLeft = new TiledTexture();
                    }
                    GS60_Android_Main.game.storeBgLandscapeLeft.loadFromPath("/coin_store_bg_landscape_l.png");
                }
                if (GS60_Android_Main.game.storeBgLandscapeRight == null || !GS60_Android_Main.game.storeBgLandscapeRight.loaded) {
                    if (GS60_Android_Main.game.storeBgLandscapeRight == null) {
                        GS60_Android_Main.game.storeBgLandscapeRight = new TiledTexture();
                    }
                    GS60_Android_Main.game.storeBgLandscapeRight.loadFromPath("/coin_store_bg_landscape_r.png");
                }
            }
            else {
                if (GS60_Android_Main.game.storeBgPortraitBottom == null || !GS60_Android_Main.game.storeBgPortraitBottom.loaded) {
                    if (GS60_Android_Main.game.storeBgPortraitBottom == null) {
                        GS60_Android_Main.game.storeBgPortraitBottom = new TiledTexture();
                    }
                    GS60_Android_Main.game.storeBgPortraitBottom.loadFromPath("/coin_store_bg_portrait_b.png");
                }
                if (GS60_Android_Main.game.storeBgPortraitTop == null || !GS60_Android_Main.game.storeBgPortraitTop.loaded) {
                    if (GS60_Android_Main.game.storeBgPortraitTop == null) {
                        GS60_Android_Main.game.storeBgPortraitTop = new TiledTexture();
                    }
                    GS60_Android_Main.game.storeBgPortraitTop.loadFromPath("/coin_store_bg_portrait_t.png");
                }
            }
        }
        else if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
            if (GS60_Android_Main.game.storeBgLandscapeLeft == null || !GS60_Android_Main.game.storeBgLandscapeLeft.loaded) {
                if (GS60_Android_Main.game.storeBgLandscapeLeft == null) {
                    GS60_Android_Main.game.storeBgLandscapeLeft = new TiledTexture();
                }
                GS60_Android_Main.game.storeBgLandscapeLeft.loadFromPath("/dl_coin_store_bg_landscape_l.png");
            }
            if (GS60_Android_Main.game.storeBgLandscapeRight == null || !GS60_Android_Main.game.storeBgLandscapeRight.loaded) {
                if (GS60_Android_Main.game.storeBgLandscapeRight == null) {
                    GS60_Android_Main.game.storeBgLandscapeRight = new TiledTexture();
                }
                GS60_Android_Main.game.storeBgLandscapeRight.loadFromPath("/dl_coin_store_bg_landscape_r.png");
            }
        }
        else {
            if (GS60_Android_Main.game.storeBgPortraitBottom == null || !GS60_Android_Main.game.storeBgPortraitBottom.loaded) {
                if (GS60_Android_Main.game.storeBgPortraitBottom == null) {
                    GS60_Android_Main.game.storeBgPortraitBottom = new TiledTexture();
                }
                GS60_Android_Main.game.storeBgPortraitBottom.loadFromPath("/dl_coin_store_bg_portrait_b.png");
            }
            if (GS60_Android_Main.game.storeBgPortraitTop == null || !GS60_Android_Main.game.storeBgPortraitTop.loaded) {
                if (GS60_Android_Main.game.storeBgPortraitTop == null) {
                    GS60_Android_Main.game.storeBgPortraitTop = new TiledTexture();
                }
                GS60_Android_Main.game.storeBgPortraitTop.loadFromPath("/dl_coin_store_bg_portrait_t.png");
            }
        }
        // Fills the whole screen with clearColor 0 and resets frameCount before the backgrounds go
        // down.
        GS60_Android_Main.game.clearColor = 0;
        GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
        GS60_Android_Main.game.frameCount = 0;
        final int n;
        // n is the width of the left or top background, which is measured against refSize below.
        if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
            n = GS60_Android_Main.game.storeBgLandscapeLeft.width;
            this.imageScaleX = GameState.drawBackgrounds(GS60_Android_Main.game.storeBgLandscapeLeft, GS60_Android_Main.game.storeBgLandscapeRight);
        }
        else {
            n = GS60_Android_Main.game.storeBgPortraitTop.width;
            this.imageScaleX = GameState.drawBackgrounds(GS60_Android_Main.game.storeBgPortraitTop, GS60_Android_Main.game.storeBgPortraitBottom);
        }
        // imageScaleY mirrors imageScaleX, so backgrounds scale uniformly.
        final long drawBackgrounds = this.imageScaleY = this.imageScaleX;
        // buttonHeight = scale * (n / refSize) in fixed point. For example, scale 8192 (0.5), n =
        // 2048 and refSize 1024 give (2048 << 14) / 1024 = 32768, and 8192 * 32768 >> 14 = 16384,
        // which is 1.0.
        this.buttonScale = (this.buttonHeight = (int)(drawBackgrounds * ((n << 14) / GS60_Android_Main.game.refSize) >> 14));
        // Layout mode 60 covers the profile bar, back button and counter; the mode it returns is
        // put back before the offer buttons are drawn.
        final int applyLayoutMode = GS60_Android_Main.game.applyLayoutMode(60, false);
        GS60_Android_Main.game.drawProfile(false, false);
        // Id 17800 is the back id that step() handles. The label reads "Home" only when returning
        // to mainMenuScreen.
        GS60_Android_Main.game.drawBackButton(17800, (this.previousState == GS60_Android_Main.game.mainMenuScreen) ? "Home" : "Back");
        if (this.bankrollBox == null || !this.bankrollBox.loaded) {
            if (this.bankrollBox == null) {
                this.bankrollBox = new TiledTexture();
            }
            this.bankrollBox.loadFromPath("/m2_shop_bankroll_box.png");
        }
        final int width2 = this.bankrollBox.width;
        final int height = this.bankrollBox.height;
        final int profileBarScaledHeight = GS60_Android_Main.game.profileBarScaledHeight;
        final int screenHeight = GS60_Android_Main.game.screenHeight;
        final int screenWidth = GS60_Android_Main.game.screenWidth;
        // aspect ratio in 14-bit fixed point
        final int n2 = (screenHeight > screenWidth) ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        // 22937 / 16384 is about 1.4. Screens up to that ratio get a box 84% of the profile bar
        // height, longer ones get 70%. For example, 1080x1920 gives (1920 << 14) / 1080 = 29127,
        // so the 70% rule applies.
        final int n3 = ((n2 <= 22937) ? 84 : 70) * profileBarScaledHeight / 100;
        // Width keeps the texture's own aspect ratio at the chosen height.
        final int n4 = width2 * n3 / height;
        final int n5 = GeneralUtil.offsetQuotient(profileBarScaledHeight, n3, 2, GS60_Android_Main.game.profileBarTop);
        // Right-aligned with a margin of 277 (portrait) or 658 (landscape) thousandths of the box
        // height, then clamped so the box starts no further left than (screenWidth + (buttonHeight
        // >> 14)) / 2.
        int v3 = screenWidth - ((screenWidth < screenHeight) ? 277 : 658) * n3 / 1000 - n4;
        if (v3 < (screenWidth + (this.buttonHeight >> 14)) / 2) {
            v3 = (screenWidth + (this.buttonHeight >> 14)) / 2;
        }
        // Corners and texture coordinates are passed in 14-bit fixed point, hence the << 14 on
        // each.
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.bankrollBox, v3 << 14, n5 << 14, v3 + n4 << 14, n5 << 14, v3 << 14, n5 + n3 << 14, v3 + n4 << 14, n5 + n3 << 14, 0, 0, width2 << 14, height << 14, 16777215);
        // While animationStep is nonzero, the shown coin count rolls up to the stored value over
        // rowCount milliseconds after lastTouchTime, and maxFps is capped at 16.
        int n7 = (int)GS60_Android_Main.game.assetLoader.getValue(0);
        if (GS60_Android_Main.game.animationStep != 0) {
            if (16 < GS60_Android_Main.game.maxFps) {
                GS60_Android_Main.game.maxFps = 16;
            }
            final int n8 = (int)SystemClock.uptimeMillis() - GS60_Android_Main.game.lastTouchTime;
            final int rowCount = GS60_Android_Main.game.rowCount;
            if (n8 >= rowCount) {
                GS60_Android_Main.game.animationStep = 0;
            }
            else {
                // For example, animationStep 500, rowCount 1000 and 250 ms elapsed subtract 500 *
                // 750 / 1000 = 375. The reduction falls to 0 as the elapsed time nears rowCount.
                n7 -= GS60_Android_Main.game.animationStep * (rowCount - n8) / rowCount;
            }
        }
        final StringBuffer sb = new StringBuffer(1024);
        GameState.appendGrouped(sb, n7);
        // The counter text fits a box 224/340 of the bankroll box width and 43.9% of its height.
        final int n9 = 224 * n4 / 340;
        final int n10 = 439 * n3 / 1000;
        final int n11 = androidx.compose.ui.input.pointer.a_2.F(n4, 17, 340, v3);
        final int n12 = GeneralUtil.scaledOffset(n3, n10, 55, 100, n5);
        GS60_Android_Main.game.textColors.setColor(0, 2826530);
        GS60_Android_Main.game.drawScaledText(sb.toString(), n11, n12, n9, n10, 2);
        GS60_Android_Main.game.applyLayoutMode(applyLayoutMode, true);
        // Packs the three price color channels as 0xRRGGBB.
        final int n15 = (GS60_Android_Main.game.priceColorR << 16) + (GS60_Android_Main.game.priceColorG << 8) + GS60_Android_Main.game.priceColorB;
        boolean b = false;
        // Offers run from 0 to buttonIndex - 1; b records whether any paid offer had to be
        // skipped.
        for (int j = 0; j < GS60_Android_Main.game.buttonIndex; ++j) {
            final String s = GS60_Android_Main.game.priceIds[j];
            final boolean n16 = s != null;
            // paid offers are only shown once their price is known and the network is up
            if (n16 && (GS60_Android_Main.game.billing.getFormattedPrice2(s) == null || HttpRequest.networkState() == 0)) {
                b = true;
                continue;
            }
            final int n14;
            final int screenY;
            final int n19;
            final int rawHeight;
            // Landscape and portrait read different design arrays. Width and height are scaled by
            // buttonHeight, and the position goes through toScreenX and toScreenY.
            if (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight) {
                n14 = this.toScreenX(GS60_Android_Main.game.suitOrder[j]);
                screenY = this.toScreenY(GS60_Android_Main.game.faceDownCounts[j]);
                n19 = (int)((long)(GS60_Android_Main.game.columnLocks[j] << 14) * this.buttonHeight >> 14) >> 14;
                rawHeight = GS60_Android_Main.game.moveHistory[j];
            }
            else {
                n14 = this.toScreenX(GS60_Android_Main.game.offerPortraitX(j));
                screenY = this.toScreenY(GS60_Android_Main.game.offerPortraitY(j));
                n19 = (int)((long)(GS60_Android_Main.game.touchW[j] << 14) * this.buttonHeight >> 14) >> 14;
                rawHeight = GS60_Android_Main.game.touchH[j];
            }
            final int n20 = (int)((long)(rawHeight << 14) * this.buttonHeight >> 14) >> 14;
            // This is the same id range that onStep decodes back into j.
            final int buttonId = j + 17810;
            GS60_Android_Main.game.drawImage(n14, screenY, n19, n20, n14, screenY, n19, n20, buttonId, 50, 0);
            GS60_Android_Main.game.graphics.flush();
            final int iconX;
            final int iconY;
            final int iconIndex;
            if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
                iconX = GS60_Android_Main.game.cardRanks[j];
                iconY = GS60_Android_Main.game.cardSuits[j];
                iconIndex = GS60_Android_Main.game.cardSequence[j];
            }
            else {
                iconX = GS60_Android_Main.game.cardStates[j];
                iconY = GS60_Android_Main.game.cardOrder[j];
                iconIndex = GS60_Android_Main.game.cardColors2[j];
            }
            // Icon indexes in the arrays are 1-based. A rewarded offer whose placement
            // clock.isAvailable rejects uses its cardBacks icon instead.
            int clickedSlot = iconIndex - 1;
            if (!n16 && !GS60_Android_Main.game.clock.isAvailable(GS60_Android_Main.game.rvPlacements[j])) {
                clickedSlot = GS60_Android_Main.game.cardBacks[j] - 1;
            }
            final TiledTexture icon = GS60_Android_Main.game.buttonGraphics[clickedSlot];
            final int iconWidth = icon.width;
            final int iconHeight = icon.height;
            final int screenX = this.toScreenX(iconX);
            final int screenY3 = this.toScreenY(iconY);
            // The icon is drawn with the same buttonId as the button rectangle, then its
            // background is drawn over that spot.
            GS60_Android_Main.game.drawImage(screenX, screenY3, iconWidth, iconHeight, screenX, screenY3, iconWidth, iconHeight, buttonId, 50, 0);
            this.drawItemBackground(clickedSlot, iconX, iconY);
            // Only paid offers get a price label, taken from billing's formatted price.
            if (n16) {
                if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
                    this.drawItemText(2, n15, 1, GS60_Android_Main.game.columnSizes[j], GS60_Android_Main.game.priceBaseY[j], GS60_Android_Main.game.cardFlags[j], GS60_Android_Main.game.faceUpCounts[j], GS60_Android_Main.game.billing.getFormattedPrice2(GS60_Android_Main.game.priceIds[j]));
                }
                else {
                    this.drawItemText(2, n15, 1, GS60_Android_Main.game.pileCapacity[j], GS60_Android_Main.game.dropTargets[j], GS60_Android_Main.game.priceAltW[j], GS60_Android_Main.game.cardValues[j], GS60_Android_Main.game.billing.getFormattedPrice2(GS60_Android_Main.game.priceIds[j]));
                }
            }
            GS60_Android_Main.game.graphics.flush();
        }
        // pileOrder 0 and 1 pass through and any other value becomes 2, forwarded as
        // drawItemText's third argument. Slots with slotFlags set show rewardCoins; the others
        // show their slotNames text.
        for (int n24 = 0; n24 < GS60_Android_Main.game.slotCount; ++n24) {
            final int n25;
            if (GS60_Android_Main.game.pileOrder[n24] == 0) {
                n25 = 0;
            }
            else if (GS60_Android_Main.game.pileOrder[n24] == 1) {
                n25 = 1;
            }
            else {
                n25 = 2;
            }
            int n26;
            int n27;
            int n28;
            int n29;
            if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
                n26 = GS60_Android_Main.game.gapSizes[n24];
                n27 = GS60_Android_Main.game.handOffsets[n24];
                n28 = GS60_Android_Main.game.hintOrder[n24];
                n29 = GS60_Android_Main.game.scratchG[n24];
            }
            else {
                n26 = GS60_Android_Main.game.columnOrder[n24];
                n27 = GS60_Android_Main.game.layoutOffsets[n24];
                n28 = GS60_Android_Main.game.scratchJ[n24];
                n29 = GS60_Android_Main.game.scratchK[n24];
            }
            if (GS60_Android_Main.game.slotFlags[n24]) {
                this.drawItemText(GS60_Android_Main.game.scratchA[n24], GS60_Android_Main.game.dragOrder[n24], n25, n26, n27, n28, n29, new StringBuffer(1024).append(this.rewardCoins).toString());
            }
            else {
                this.drawItemText(GS60_Android_Main.game.scratchA[n24], GS60_Android_Main.game.dragOrder[n24], n25, n26, n27, n28, n29, GS60_Android_Main.game.slotNames[n24]);
            }
        }
        // Overlay image indexes are 1-based like the icon indexes, hence the - 1.
        for (int n30 = 0; n30 < GS60_Android_Main.game.overlayCount; ++n30) {
            int n31;
            int n32;
            int n33;
            if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
                n31 = GS60_Android_Main.game.cardPositions[n30];
                n32 = GS60_Android_Main.game.overlayW[n30];
                n33 = GS60_Android_Main.game.overlayX[n30];
            }
            else {
                n31 = GS60_Android_Main.game.laneWidths[n30];
                n32 = GS60_Android_Main.game.laneHeights2[n30];
                n33 = GS60_Android_Main.game.overlayAltX[n30];
            }
            this.drawItemBackground(n33 - 1, n31, n32);
        }
        if (GS60_Android_Main.game.clock.needsRedraw) {
            GS60_Android_Main.game.drawOverlay();
        }
        // If a paid offer was skipped, the store closes after drawing. In-game it shows
        // versionText through showMessage; otherwise it opens a dialog when an activity instance
        // exists. It then switches to previousState, and the panel and the layout restore still
        // run.
        if (b) {
            if (GS60_Android_Main.game.running) {
                GS60_Android_Main.game.showMessage(GS60_Android_Main.game.versionText);
            }
            else if (GS60_Android_Main.instance != null) {
                GS60_Android_Main.showDialog("Coin Store", "Failed to load coin store data. Please check your network connection and try again.", "Okay", 0, 0, null, 0, 0, null, 0);
            }
            GS60_Android_Main.game.setCanvas(this.previousState);
        }
        GS60_Android_Main.game.eventQueue2.drawPanel();
        GS60_Android_Main.game.applyLayoutMode(previousLayoutMode, true);
        GS60_Android_Main.game.flushPendingSpeed();
        this.updateInactiveBreak();
    }
    
    @Override
    public final void onAction(final int n) {
        InactiveAdBase.ensureInactiveOutGame();
        GS60_Android_Main.game.updatePlayTimer();
        if (n == 1) {
            GS60_Android_Main.game.loadCoinStore();
            this.rewardCoins = GS60_Android_Main.game.getValue(47);
            if (this.rewardCoins <= 0) {
                this.rewardCoins = 100;
            }
            if (this.notEnoughCoins) {
                GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:opened", "feature", "store"), "reason", "not_enough_coins", "sale_mechanic", "buy_menu");
            }
            else {
                GeneralUtil.putTwoAndApply(GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "payment:opened", "feature", "store"), "reason", "by_user", "sale_mechanic", "buy_menu");
            }
            final MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.analyticsSession, "pop-up:opened", "feature", "game");
            event.putString("popup_type", "rewarded_CS_offer");
            event.putTimestamp(GS60_Android_Main.game.clock.getFlags(), "ads_ready");
            event.flushEvents();
        }
        if (GS60_Android_Main.game.bestTime != 1) {
            GS60_Android_Main.game.soundPlayer.stopAll();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.soundPlayer.playMusic("/menu_music");
        }
    }
    
    @Override
    public final void onResult(final int n) {
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            GS60_Android_Main.game.eventQueue2.handleResult(n);
        }
    }
    
    /**
     * Draws buttonGraphics[n] (0-based) at design point (n2, n3), sized as the texture's own size
     * times imageScaleX and imageScaleY. For example, a 200x100 texture at scale 8192 becomes
     * 100x50 pixels.
     */
    public final void drawItemBackground(final int n, final int n2, final int n3) {
        final int n4 = GS60_Android_Main.game.buttonGraphics[n].width << 14;
        final int n5 = GS60_Android_Main.game.buttonGraphics[n].height << 14;
        final int screenX = this.toScreenX(n2);
        final int screenY = this.toScreenY(n3);
        final int n6 = (int)(n4 * (long)this.imageScaleX >> 14) >> 14;
        final int n7 = (int)(n5 * (long)this.imageScaleY >> 14) >> 14;
        GS60_Android_Main.game.graphics.drawTexturedQuad(GS60_Android_Main.game.buttonGraphics[n], screenX << 14, screenY << 14, screenX + n6 << 14, screenY << 14, screenX << 14, screenY + n7 << 14, screenX + n6 << 14, screenY + n7 << 14, 0, 0, n4, n5, 16777215);
    }
    
    /**
     * Tints with GameState.tintButton(n, n2), then draws s at design point (n4, n5). The text box
     * is n6 by n7 design units scaled by buttonHeight, and n3 is passed as drawScaledText's last
     * argument.
     */
    public final void drawItemText(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final String s) {
        GameState.tintButton(n, n2);
        final int screenX = this.toScreenX(n4);
        final int screenY = this.toScreenY(n5);
        GS60_Android_Main.game.drawScaledText(s, screenX, screenY, (int)((long)(n6 << 14) * this.buttonHeight >> 14) >> 14, (int)((long)(n7 << 14) * this.buttonHeight >> 14) >> 14, n3);
    }
    
    /**
     * Landscape centres design x on refSize: at screenWidth 1920, refSize 1024 and buttonHeight
     * 16384, n = 1124 maps to 960 + 100 = 1060. Portrait scales n from the left edge, then shifts
     * by half of the scaled top background's overflow past screenWidth, so that background stays
     * centred. The portrait top background must already be loaded.
     */
    public final int toScreenX(final int n) {
        final int screenWidth = GS60_Android_Main.game.screenWidth;
        if (screenWidth > GS60_Android_Main.game.screenHeight) {
            return screenWidth / 2 + ((int)((long)(n - GS60_Android_Main.game.refSize << 14) * this.buttonHeight >> 14) >> 14);
        }
        return ((int)((long)(n << 14) * this.buttonHeight >> 14) >> 14) - (((int)((long)(GS60_Android_Main.game.storeBgPortraitTop.width << 14) * this.imageScaleX >> 14) >> 14) - screenWidth) / 2;
    }
    
    /**
     * Mirror of toScreenX using buttonScale: portrait centres on refSize, and landscape subtracts
     * half of the scaled landscape-left background's overflow past screenHeight, which needs that
     * texture to be loaded.
     */
    public final int toScreenY(final int n) {
        final int screenHeight = GS60_Android_Main.game.screenHeight;
        if (GS60_Android_Main.game.screenWidth < screenHeight) {
            return screenHeight / 2 + ((int)((long)(n - GS60_Android_Main.game.refSize << 14) * this.buttonScale >> 14) >> 14);
        }
        return ((int)((long)(n << 14) * this.buttonScale >> 14) >> 14) - (((int)((long)(GS60_Android_Main.game.storeBgLandscapeLeft.height << 14) * this.imageScaleX >> 14) >> 14) - screenHeight) / 2;
    }
    
    /**
     * Releases the tiles of all four backgrounds, the bankroll box and
     * buttonGraphics[0..buttonCount-1]. The objects are kept, and onStop reloads a background or
     * the bankroll box whose loaded flag is false.
     */
    public final void releaseImages() {
        if (GS60_Android_Main.game.storeBgLandscapeLeft != null) {
            GS60_Android_Main.game.storeBgLandscapeLeft.releaseTiles();
        }
        if (GS60_Android_Main.game.storeBgLandscapeRight != null) {
            GS60_Android_Main.game.storeBgLandscapeRight.releaseTiles();
        }
        if (GS60_Android_Main.game.storeBgPortraitBottom != null) {
            GS60_Android_Main.game.storeBgPortraitBottom.releaseTiles();
        }
        if (GS60_Android_Main.game.storeBgPortraitTop != null) {
            GS60_Android_Main.game.storeBgPortraitTop.releaseTiles();
        }
        if (this.bankrollBox != null) {
            this.bankrollBox.releaseTiles();
        }
        if (GS60_Android_Main.game.buttonGraphics != null) {
            for (int i = 0; i < GS60_Android_Main.game.buttonCount; ++i) {
                if (GS60_Android_Main.game.buttonGraphics[i] != null && GS60_Android_Main.game.buttonGraphics[i] != null) {
                    GS60_Android_Main.game.buttonGraphics[i].releaseTiles();
                }
            }
        }
    }
}
