package game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

// Store widget that lays out and draws its grid of item cards, the rewarded video card,
// native ad slots and info buttons each frame.
public final class Button extends BaseScreen {
    public int pageXBase;
    public int pageYBase;
    public int baseCount;
    public boolean preloadAll;
    public boolean dirty;
    public int[] slotOffsets;
    public int[] handCoords;
    public int drawCount;
    public int fontColor;
    public int frameCounter;
    public boolean dirty2;
    public TiledTexture bitmapE;
    public int alphaFrac;
    public TiledTexture bitmapF;
    public TiledTexture barSprite;
    public int quantity;
    public int footerHeight;
    public int baseX;
    public int cardBaseY;
    public int viewHeight;
    public int columns;
    public TiledTexture bitmapS;
    public int padding;
    public TiledTexture bitmapT;
    public int scrollStep;
    public int cardWidth;
    public TiledTexture bitmapU;
    public int cellHeight;
    public int animFrame;
    public int rowOverlap;
    public TiledTexture bitmapZ;
    public int thumbOffset;
    public int thumbHeight;
    public boolean scrollActive;
    public int searchBarHeight;
    public boolean loadingPreview;
    public boolean suppressClick2;
    public Scroller boardState;
    public int margin;
    public int maxScroll;
    public int[][] cacheMasks;
    public int scrollMax;
    public int totalHeight;
    public int autoDelay;
    public int category;
    public boolean nativeEnabled;
    public int adResult;

    public final void render() {
        // This one buffer is reused for all text in the frame and is cleared with setLength(0)
        // before each use.
        StringBuffer sb = new StringBuffer(32767);
        // A texture is created once and reloaded whenever it is not loaded.
        if (bitmapE == null || !bitmapE.loaded) {
            if (bitmapE == null) bitmapE = new TiledTexture();
            bitmapE.loadFromPath("/m2_store_item_card.png");
        }
        if (bitmapF == null || !bitmapF.loaded) {
            if (bitmapF == null) bitmapF = new TiledTexture();
            bitmapF.loadFromPath("/m2_store_item_card_owned.png");
        }
        if (dirty) layoutSlots(baseCount);
        boardState.update(scrollStep);
        thumbOffset = 0;
        boolean hasAds = GS60_Android_Main.engine.clock.enabled3;
        totalHeight = footerHeight;
        scrollMax = 0;
        if (maxScroll <= footerHeight) {
            thumbHeight = footerHeight;
        } else {
            scrollMax = boardState.getPosition(1);
            // Scrolling may overshoot by half a cell at either end; with cellHeight 300 the range
            // is -150 to maxScroll - totalHeight + 150.
            int topClamp = -cellHeight / 2;
            if (scrollMax < topClamp) scrollMax = topClamp;
            else {
                int botClamp = maxScroll - totalHeight + cellHeight / 2;
                if (scrollMax > botClamp) scrollMax = botClamp;
            }
            thumbHeight = totalHeight * footerHeight / maxScroll;
            int minThumb = cellHeight / 8;
            if (thumbHeight < minThumb) thumbHeight = minThumb;
            // Maps the scroll offset onto the thumb track. For example, with totalHeight 600 and
            // maxScroll 1800, thumbHeight is 200, and a scroll of 600 gives 400 * 600 / 1200 =
            // 200. The divisor is positive because maxScroll exceeds totalHeight in this branch.
            thumbOffset = (totalHeight - thumbHeight) * scrollMax / (maxScroll - totalHeight);
        }
        // alphaFrac is a 14-bit fraction. For example, a width of 1580 and alphaFrac 16384 give
        // 1580 * 19 / 158 = 190.
        int btnH = (int) ((long) (barSprite.width * 19 / 158 << 14) * alphaFrac >> 14) >> 14;
        int clipY = quantity - padding + margin * 2;
        int clipH = viewHeight - searchBarHeight - margin * 2 - btnH + (!GS60_Android_Main.engine.clock.enabled3 ? 0 : GS60_Android_Main.engine.clock.getMaxShows() * 2);
        GS60_Android_Main.engine.graphics.setClip(0, clipY, GS60_Android_Main.engine.screenWidth, clipH, 0);
        int tmpClipX = (int) ((GS60_Android_Main.engine.graphics.lastClipX - GS60_Android_Main.engine.graphics.translateXStack[GS60_Android_Main.engine.graphics.matrixDepth]) / GS60_Android_Main.engine.graphics.scaleXStack[GS60_Android_Main.engine.graphics.matrixDepth]);
        int tmpClipY = (int) ((GS60_Android_Main.engine.graphics.lastClipY - GS60_Android_Main.engine.graphics.translateYStack[GS60_Android_Main.engine.graphics.matrixDepth]) / GS60_Android_Main.engine.graphics.scaleYStack[GS60_Android_Main.engine.graphics.matrixDepth]) + GS60_Android_Main.engine.offsetY2;
        int tmpClipW = (int) (GS60_Android_Main.engine.graphics.lastClipWidth / GS60_Android_Main.engine.graphics.scaleXStack[GS60_Android_Main.engine.graphics.matrixDepth]);
        int tmpClipH = (int) (GS60_Android_Main.engine.graphics.lastClipHeight / GS60_Android_Main.engine.graphics.scaleYStack[GS60_Android_Main.engine.graphics.matrixDepth]);
        NativeAdPool banner = GS60_Android_Main.engine.clock.bannerListener;
        if (banner != null) {
            try {
                // The UI thread is called only when the bounds change, not on every frame. The
                // bounds are the current clip converted back through the top matrix's translate
                // and scale.
                if (banner.bannerX != tmpClipX || banner.bannerY != tmpClipY || banner.bannerWidth != tmpClipW || banner.bannerHeight != tmpClipH) {
                    banner.bannerX = tmpClipX;
                    banner.bannerY = tmpClipY;
                    banner.bannerWidth = tmpClipW;
                    banner.bannerHeight = tmpClipH;
                    GS60_Android_Main.activity.runOnUiThread(new NativeAdPoolTask(banner, 2));
                }
            } catch (Exception ex) {
                GS60_Android_Application.reportException(ex);
            }
        }
        slotOffsets[category] = scrollMax;
        // The list counts as moving while the scroller state is non-zero or the offset differs
        // from last frame. Then only one preview loads per frame; otherwise up to 100, and always
        // 100 with preloadAll.
        boolean bCompiled = boardState.state != 0 || handCoords[category] != scrollMax;
        int spriteDrawLimit = !GS60_Android_Main.engine.hasUndo && !bCompiled || preloadAll ? 100 : 1;
        if (!GS60_Android_Main.engine.hasUndo) {
            boolean preload = preloadAll;
        }
        drawCount = 0;
        // The expensive release pass below runs only on frames where the scroll offset changed.
        if (frameCounter != scrollMax) dirty2 = true;
        frameCounter = scrollMax;
        // Release preview textures of items that are scrolled out of view.
        if (dirty2 && GS60_Android_Main.engine.dealtStacks != null) {
            dirty2 = false;
            // Every entry starts at Integer.MAX_VALUE and is lowered to the smallest distance
            // outside the visible band among items that use it. The array must be at least 3 by
            // 1000, indexed by type - 2 and itemId % 1000.
            for (int hi = 0; hi < 3; ++hi)
                for (int hi2 = 0; hi2 < 1000; ++hi2)
                    cacheMasks[hi][hi2] = Integer.MAX_VALUE;
            int hj = 0;
            for (int hi = 0; hi < GS60_Android_Main.engine.assetCount; ++hi) {
                int di3 = GS60_Android_Main.engine.activeSlots[hi];
                int iidk = GS60_Android_Main.engine.assetTypes[di3];
                // Skips negative slots, other categories and items whose loaded bit is clear.
                // Items whose done bit is clear are skipped unless hasBitFlag is true. Bit n lives
                // in word n / 32 at position n % 32.
                if (di3 < 0 || iidk != category + 1
                    || (GS60_Android_Main.engine.assetLoaded[di3 / 32] >> di3 % 32 & 1) != 1
                    || (GS60_Android_Main.engine.assetDone[di3 / 32] >> di3 % 32 & 1) != 1
                        && !GS60_Android_Main.engine.hasBitFlag(GS60_Android_Main.engine.itemIds[di3])) continue;
                int hix = baseCount + hj;
                int hiy = hix / columns;
                int hiz = hix % columns;
                ++hj;
                int oy = cardBaseY + searchBarHeight + padding + (cellHeight - rowOverlap) * hiy - scrollMax;
                // ocut is how far the cell lies above the top edge or below the bottom edge, and 0
                // when it is inside; the band reaches one row above the list top.
                int otop = quantity - (cellHeight - rowOverlap);
                int ocut = 0;
                if (oy < otop) ocut = otop - oy;
                int hmax = GS60_Android_Main.engine.screenHeight + (!GS60_Android_Main.engine.clock.enabled3 ? 0 : GS60_Android_Main.engine.clock.getMaxShows() * 2);
                if (oy > hmax) {
                    ocut = oy - GS60_Android_Main.engine.screenHeight - (!GS60_Android_Main.engine.clock.enabled3 ? 0 : GS60_Android_Main.engine.clock.getMaxShows() * 2);
                }

                // Type 1 items point to up to three part items through cardSlots, and each part's
                // entry is lowered. Otherwise the type must be 2 to 4, so category must stay
                // within 0 to 3 to keep iidk - 2 a valid index.
                if (iidk == 1) {
                    for (int hi2 = 0; hi2 < 3; ++hi2) {
                        int pid = GS60_Android_Main.engine.cardSlots[di3][hi2];
                        // -2147483647 marks an empty card slot
                        if (pid == -2147483647) continue;
                        iidk = GS60_Android_Main.engine.assetTypes[pid];
                        if (iidk >= 2 && iidk <= 4) {
                            int idt = GS60_Android_Main.engine.itemIds[pid] % 1000;
                            if (cacheMasks[iidk - 2][idt] > ocut)
                                cacheMasks[iidk - 2][idt] = ocut;
                        }
                    }
                }
                else {
                    int idt = GS60_Android_Main.engine.itemIds[di3] % 1000;
                    if (cacheMasks[iidk - 2][idt] > ocut)
                        cacheMasks[iidk - 2][idt] = ocut;
                }
            }
            for (int hi = 0; hi < GS60_Android_Main.engine.assetCount; ++hi) {
                int type = GS60_Android_Main.engine.assetTypes[hi];
                if (type >= 2 && type <= 4) {
                    int idtk = GS60_Android_Main.engine.itemIds[hi] % 1000;
                    // Any entry above 0 was never inside the band this pass, so its loaded preview
                    // texture is released.
                    if (cacheMasks[type - 2][idtk] > 0) {
                        TiledTexture ctil = GS60_Android_Main.engine.dealtStacks[hi];
                        if (ctil != null && ctil.loaded) {
                            ctil.releaseTiles();
                            onPreviewReady(-1, hi);
                        }
                    }
                }
            }
        }
        int fCount = 0;
        int nativeCount = 0;
        for (int i = 0; i < GS60_Android_Main.engine.assetCount; ++i) {
            // The video card is drawn once, before the first item, at the top-left cell position.
            // It appears only when nativeEnabled is set.
            if (nativeEnabled && i == 0) {
                boolean rewarded = GS60_Android_Main.engine.clock.canShow("rewarded_RS_offer");
                if (bitmapS == null || !bitmapS.loaded) {
                    if (bitmapS == null) bitmapS = new TiledTexture();
                    bitmapS.loadFromPath("/m2_store_video_card.png");
                }
                TiledTexture ctil;
                int cid;
                if (rewarded) {
                    if (bitmapT == null || !bitmapT.loaded) {
                        if (bitmapT == null) bitmapT = new TiledTexture();
                        bitmapT.loadFromPath("/m2__watch_video_button_sm.png");
                    }
                    ctil = bitmapT;
                    cid = 100013;
                }
                else {
                    if (bitmapU == null || !bitmapU.loaded) {
                        if (bitmapU == null) bitmapU = new TiledTexture();
                        bitmapU.loadFromPath("/m2__watch_video_button_sm_dimmed.png");
                    }
                    ctil = bitmapU;
                    cid = 0;
                }
                int ox = baseX + padding;
                int oy = cardBaseY + searchBarHeight + padding - scrollMax;
                GS60_Android_Main.engine.graphics.drawQuad(bitmapS, ox << 14, oy << 14, (ox + cardWidth) << 14, oy << 14, ox << 14, (oy + cellHeight) << 14, (ox + cardWidth) << 14, (oy + cellHeight) << 14, 0, 0, bitmapS.width << 14, bitmapS.height << 14, 16777215);
                // 16384 is 1.0 in the same 14-bit fixed point as the << 14 coordinates. 15564 is
                // about 0.95, shrinking the button while the touch point lies inside the card.
                int scl = 16384;
                // cid 0 marks the dimmed button, which gets no touch region and no press scaling.
                if (cid != 0) {
                    GS60_Android_Main.engine.graphics.clipAndQueue(ox, oy, cardWidth, cellHeight, cid, 792);
                    if (GS60_Android_Main.engine.isActive && GS60_Android_Main.engine.animStart >= ox && GS60_Android_Main.engine.animStart <= ox + cardWidth
                        && GS60_Android_Main.engine.cacheMode >= oy - GS60_Android_Main.engine.offsetY2 && GS60_Android_Main.engine.cacheMode <= oy + cellHeight - GS60_Android_Main.engine.offsetY2)
                    {
                        GS60_Android_Main.engine.isBusy = true;
                    }
                    else {
                        GS60_Android_Main.engine.isBusy = false;
                    }
                    if (GS60_Android_Main.engine.isBusy) {
                        scl = 15564;
                    }
                }
                // Sizes are thousandths of cardWidth; a card 1000 wide gets a 471 by 430 icon and
                // a 791 by 222 text box.
                int zs2 = cardWidth * 471 / 1000;
                int zesq = cardWidth * 430 / 1000;
                int zl = MathUtil.Interpolator.offsetQuotient(cardWidth, zs2, 2, ox);
                int zt = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 104, 1000, oy);
                // Scales about the icon's center; the popMatrix below must stay paired with this
                // call.
                GS60_Android_Main.engine.graphics.applyTransform(scl, scl, (zl + zs2 / 2) << 14, (zt + zesq / 2) << 14, 0);
                GS60_Android_Main.engine.graphics.drawQuad(ctil, zl << 14, zt << 14, (zl + zs2) << 14, zt << 14, zl << 14, (zt + zesq) << 14, (zl + zs2) << 14, (zt + zesq) << 14, 0, 0, ctil.width << 14, ctil.height << 14, 16777215);
                GS60_Android_Main.engine.graphics.popMatrix();
                zt = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 170, 1000, zt + zesq);
                zs2 = cardWidth * 791 / 1000;
                zesq = cardWidth * 222 / 1000;
                zl = MathUtil.Interpolator.offsetQuotient(cardWidth, zs2, 2, ox);
                GS60_Android_Main.engine.backgroundPainter.fill(0, 14095123);
                sb.setLength(0);
                GameEngine.appendGrouped(sb, autoDelay);
                GS60_Android_Main.engine.dealer.append(40, sb);
                GS60_Android_Main.engine.drawScaledText(sb.toString(), zl, zt, zs2, zesq, 1);
            }

            int di3 = GS60_Android_Main.engine.activeSlots[i];
            if (di3 < 0 || GS60_Android_Main.engine.assetTypes[di3] != category + 1
                || (GS60_Android_Main.engine.assetLoaded[di3 / 32] >> di3 % 32 & 1) != 1
                || (GS60_Android_Main.engine.assetDone[di3 / 32] >> di3 % 32 & 1) != 1
                    && !GS60_Android_Main.engine.hasBitFlag(GS60_Android_Main.engine.itemIds[di3])) continue;
            int hix = baseCount + fCount;
            int hiy = hix / columns;
            int hiz = hix % columns;
            int ox = androidx.compose.animation.a_2.i(cardWidth, animFrame, hiz, baseX + padding);
            int oy = cardBaseY + searchBarHeight + padding + (cellHeight - rowOverlap) * hiy - scrollMax;
            // Every pageYBase-th cell from pageXBase on holds a native ad instead of an item.
            if (nativeCount < adResult && fCount >= pageXBase && fCount <= pageXBase + pageYBase * adResult && (fCount - pageXBase) % pageYBase == 0) {
                int slotY = oy - quantity;
                NativeAdPool adPool = GS60_Android_Main.engine.clock.bannerListener;
                if (adPool != null) {
                    try {
                        AdSlot slot = (AdSlot) adPool.slots.get(nativeCount);
                        // Ad view bounds are posted to the UI thread only when they change; y is
                        // relative to quantity.
                        if (slot.x != ox || slot.y != slotY || slot.width != cardWidth || slot.height != cellHeight) {
                            slot.x = ox;
                            slot.y = slotY;
                            slot.width = cardWidth;
                            slot.height = cellHeight;
                            GS60_Android_Main.activity.runOnUiThread(new AdSlotTask(adPool, nativeCount, slot));
                        }
                    } catch (Exception ex) {
                        GS60_Android_Application.reportException(ex);
                    }
                }
                ++nativeCount;
                // An ad cell takes a grid position, so fCount still advances and later items keep
                // their row and column.
                ++fCount;
                continue;
            }
            ++fCount;
            if (oy >= quantity - (cellHeight - rowOverlap)) {
                // Rows only grow with fCount, so the first cell below the bottom edge ends the
                // loop. Ad cells after it are neither positioned nor counted in nativeCount.
                if (oy > GS60_Android_Main.engine.screenHeight + (!GS60_Android_Main.engine.clock.enabled3 ? 0 : GS60_Android_Main.engine.clock.getMaxShows() * 2)) break;
                if (drawCount < spriteDrawLimit) {
                    int itemId = GS60_Android_Main.engine.itemIds[di3];
                    // Ids from 7000 to 7999 are composites whose previews come from their parts,
                    // sorted by id range. The limit is rechecked before each load.
                    if (itemId >= 7000 && itemId < 8000) {
                        int rs = 0, rh = 0, rp = 0;
                        for (int hi2 = 0; hi2 < 3; ++hi2) {
                            int pid = GS60_Android_Main.engine.cardSlots[di3][hi2];
                            if (pid == -2147483647) continue;
                            int ppx = GS60_Android_Main.engine.itemIds[pid];
                            if (ppx >= 4000 && ppx < 5000) rs = pid;
                            else if (ppx >= 6000 && ppx < 7000) rp = pid;
                            else if (ppx >= 5000 && ppx < 6000) rh = pid;
                        }
                        if (drawCount < spriteDrawLimit) loadPreview(rs);
                        if (drawCount < spriteDrawLimit) loadPreview(rh);
                        if (drawCount < spriteDrawLimit) loadPreview(rp);
                    }
                    else loadPreview(di3);
                }
                if (drawCell(di3, (ox), (oy), cardWidth, cellHeight, false))
                    GS60_Android_Main.engine.drawNewTag(ox - fontColor / 50, oy - fontColor / 50, fontColor);
                if (GS60_Android_Main.engine.freeCells[di3] >= 0) {
                    if (bitmapZ == null || !bitmapZ.loaded) {
                        if (bitmapZ == null)
                            bitmapZ = new TiledTexture();
                        bitmapZ.loadFromPath("/info_icon_button.png");
                    }
                    // The info icon is 17 percent of the card width, placed 79 percent across and
                    // 4 percent down.
                    int iconSize = cardWidth * 17 / 100;
                    int buttonX = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 79, 100, ox);
                    int buttonY = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 4, 100, oy);
                    GS60_Android_Main.engine.drawRotatedBox(buttonX, buttonY, iconSize, iconSize, buttonX, buttonY, iconSize, iconSize, di3 + 101000, 50, iconSize / 3, 0, GS60_Android_Main.engine.screenWidth, 0, GS60_Android_Main.engine.screenHeight, 792);
                    GS60_Android_Main.engine.graphics.drawQuad(bitmapZ, buttonX << 14, buttonY << 14, (buttonX + iconSize) << 14, buttonY << 14, buttonX << 14, (buttonY + iconSize) << 14, (buttonX + iconSize) << 14, (buttonY + iconSize) << 14, 0, 0, bitmapZ.width << 14, bitmapZ.height << 14, 16777215);
                    GS60_Android_Main.engine.graphics.popMatrix();
                }
            }
        }

        NativeAdPool bannerB = GS60_Android_Main.engine.clock.bannerListener;
        if (bannerB != null) {
            try {
                GS60_Android_Main.activity.runOnUiThread(new AdPoolCountTask(bannerB, nativeCount, 0));
            } catch (Exception ex) {
                GS60_Android_Application.reportException(ex);
            }
        }
        // Only lowers maxFps to 16 on frames that loaded previews, and never raises it.
        if (drawCount > 0 && 16 < GS60_Android_Main.engine.maxFps) GS60_Android_Main.engine.maxFps = 16;
        GS60_Android_Main.engine.graphics.clearClip();
        // Copies this frame's offset so that the next frame can detect scrolling.
        handCoords[category] = slotOffsets[category];
    }

}
