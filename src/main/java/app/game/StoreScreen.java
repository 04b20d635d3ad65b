package app.game;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.ArrayList;

import ads.ShowNativeAdsTask;
import app.player.GeneralUtil;
import app.player.Layout;
import ads.runner.MixedEventHandler;

/**
 * Store screen. Events switch category, preview items, buy and apply them, and close its overlays.
 * Back returns to parentScreen.
 */
public final class StoreScreen extends InactiveAdBase {
    public int currentTime;
    public int alpha;
    public int category; // tab currently shown
    public int quantity; // content-area origin
    public int startTime4;
    public int footerHeight;
    public boolean dirty2;
    public boolean nativeEnabled;
    public int frameY;
    public boolean dirty;
    public int bottomY;
    public boolean isVisible;
    public int footerHeight2;
    public int[] buffer = new int[6]; // [tab] number of entries laid out
    public int edgeX;
    public int[] dealIds = new int[6];
    public int baseX;
    public TiledTexture bitmapA;
    public int offsetX2; // tabs whose rows still need to be laid out
    public TiledTexture bitmapB;
    public int prevHeight;
    public TiledTexture bitmapC; // scrollbar background
    public int adResult; // number of native ads shown
    public TiledTexture bitmapD; // scrollbar fill
    public boolean busy;
    public TiledTexture bitmapE;
    public int prevWidth;
    public TiledTexture bitmapF;
    public int dealIndex;
    public TiledTexture bitmapG;
    public int padding;
    public TiledTexture bitmapH;
    public int dragX;
    public TiledTexture bitmapI;
    public int clockStart;
    public TiledTexture bitmapJ;
    public int dragY;
    public TiledTexture bitmapK;
    public InactiveAdBase parentScreen;
    public TiledTexture bitmapL;
    public int pageXBase;
    public TiledTexture bitmapM;
    public int hoverSlot;
    public TiledTexture bitmapN;
    public int scrollbarWidth;
    public TiledTexture bitmapO;
    public int margin;
    public TiledTexture bitmapP;
    public int drawCount; // previews loaded so far
    public TiledTexture bitmapQ;
    public int alignment;
    public TiledTexture bitmapR; // close x
    public int moveCount;
    public TiledTexture bitmapS;
    public int animFrame;
    public TiledTexture bitmapT;
    public int baseCount;
    public TiledTexture bitmapU;
    public int anchorY;
    public TiledTexture bitmapV;
    public int buttonY;
    public int availableWidth;
    public TiledTexture bitmapW;
    public int borderWidth;
    public int offsetX;
    public TiledTexture bitmapX;
    public int dirtyMask; // tabs whose scroll offset must be recomputed
    public int columns;
    public TiledTexture bitmapY;
    public int autoDelay;
    public int contentHeight;
    public TiledTexture bitmapZ;
    public int cellHeight;
    public boolean closing2;
    public TiledTexture applyButtonImage;
    public int cursorX;
    public int gapX;
    public TiledTexture extraBitmap;
    public int animStartTime;
    public int contentWidth;
    public int leftX; // content-area origin
    public int pendingSelectItem;
    public int gapSmall;
    public int[] slotOffsets = new int[6]; // [6] scroll offset per tab
    public int cardWidth;
    public int cellHeight2;
    public int[] handCoords = new int[6]; // [6]
    public boolean animStarted;
    public int handX;
    public int[] slotCounts = new int[6]; // [6] owned items per tab
    public boolean adsActive;
    public int animFrame2;
    public boolean closing;
    public int cursor;
    public boolean backPressed;
    public int frameCounter;
    public PanController boardState = new PanController();
    public int defaultIndex;
    public int[] hintIds = new int[6];
    public int cardBaseY;
    public String[] labels = new String[6];
    public int contentHeight2;
    public int[][] bitmaskRows = new int[4][32]; // [4][32] copy of the game's bitmask table
    public int cardTop;
    public int[][] cacheMasks = new int[3][];
    public int scrollX;
    public short[][] grid = new short[6][8]; // per tab, up to 8 items placed first
    // No item has been placed yet: every pick starts empty (negative, as layoutRow skips them).
    { for (short[] row : grid) java.util.Arrays.fill(row, (short) -1); }
    public int animTick;
    public int foundationCount;
    public int pageYBase;
    public int extraHeight;
    public boolean enabled;
    public int pageY;
    public int fontColor;
    public TiledTexture previewBox;
    public int phase;
    public int[] values;
    public boolean visible;
    public int templateIndex;
    public int scrollY;
    public int pageIndex;
    public boolean rulesPending;
    public TiledTexture barSprite;
    public int scrollbarY;
    public int scrollbarClipHeight;
    public int gapX2;
    public int frameTicks;
    public int touchStartX;
    public int popupTimer;
    public int thumbHeight;
    public int tabStartX;
    public int[][] slotGrid;
    public boolean adviceFlags;
    public TiledTexture appliedSprite;
    public int panelClipWidth;
    public int selectedItemId;
    public int itemCountShadow;
    public boolean recomputeHitRects;
    public boolean index2;
    public String[] tabLabels;
    public int[][] scratchLists = cacheMasks;
    public int bitmapIndex0;
    public int tabWidth;
    public boolean preloadAll;
    public int alphaFrac;
    public int viewHeight;
    public int scrollStep;
    public int rowOverlap;
    public int thumbOffset;
    public boolean scrollActive;
    public int searchBarHeight;
    public boolean loadingPreview;
    public boolean suppressClick2;
    public int maxScroll;
    public int scrollMax;
    public int totalHeight;
    public int gamePanelY;

    /**
     * Moves newPage to insertIndex in activeSlots. Passing -1 as searchFrom means look up
     * newPage's current slot. Returns false when that slot is at or past assetCount, including
     * when newPage is not found.
     */
    public static boolean insertIntoArray(int newPage, int insertIndex, int searchFrom) {
        int searchEnd = searchFrom;
        if (searchEnd == -1) {
            searchEnd = GS60_Android_Main.game.assetCount;
            for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
                int check = GS60_Android_Main.game.activeSlots[i];
                if (check == newPage) {
                    searchEnd = i;
                    break;
                }
            }
        }
        if (searchEnd >= GS60_Android_Main.game.assetCount) {
            return false;
        }

        // Shifts entries in [insertIndex, searchEnd) right by one, overwriting slot searchEnd.
        // When insertIndex >= searchEnd nothing shifts and only insertIndex is overwritten.
        for (int i = searchEnd; i > insertIndex; i--) {
            GS60_Android_Main.game.activeSlots[i] = GS60_Android_Main.game.activeSlots[i - 1];
        }
        GS60_Android_Main.game.activeSlots[insertIndex] = newPage;
        return true;
    }

    public final void drawPreviewButton(int screenX, int screenY, int width, int height) {
        // Loads lazily, and retries on later calls while the texture reports not loaded.
        if (bitmapI == null || !bitmapI.loaded) {
            if (bitmapI == null) {
                bitmapI = new TiledTexture();
            }
            bitmapI.loadFromPath("/m2_store_preview_btn.png");
        }
        int btnWidth = bitmapI.width;
        // The button box is a fixed fraction of the panel. For example, a 410x464 panel gives a
        // 156x66 box.
        int targetWidth = width * 156 / 410;
        int scaledHeight;
        int btnScale;
        int scaledWidth;
        // Draw at full scale when the image is smaller than the target box, otherwise at half scale
        if (btnWidth < targetWidth) {
            int btnHeight = bitmapI.height;
            scaledHeight = height * 66 / 464;
            if (btnHeight < scaledHeight) {
                // 16384 is 1.0 in the 14-bit fixed point used by applyTransform.
                btnScale = 16384;
                scaledWidth = targetWidth;
            } else {
                // Doubles the drawn size while the transform halves it (8192 is 0.5), so the
                // on-screen size stays the target box.
                scaledWidth = targetWidth * 2;
                scaledHeight = MathUtil.Interpolator.scaleTimes(height, 66, 464, 2);
                btnScale = 8192;
            }
        } else {
            scaledWidth = targetWidth * 2;
            scaledHeight = MathUtil.Interpolator.scaleTimes(height, 66, 464, 2);
            btnScale = 8192;
        }
        int targetHeight = height * 66 / 464;
        // The scale pivots on the box centre, converted to 14-bit fixed point. Every
        // applyTransform must be matched by the popMatrix below, or later draws inherit the scale.
        GS60_Android_Main.game.graphics.applyTransform(btnScale, btnScale,
                (targetWidth / 2 + screenX) << 14,
                (targetHeight / 2 + screenY) << 14, 0);
        GS60_Android_Main.game.drawImageAlpha(bitmapI,
                MathUtil.Interpolator.offsetQuotient(targetWidth, scaledWidth, 2, screenX),
                MathUtil.Interpolator.offsetQuotient(targetHeight, scaledHeight, 2, screenY),
                scaledWidth, scaledHeight, bitmapI.width, bitmapI.height,
                bitmapI.width / 3, bitmapI.height / 3, 1, 0x00FFFFFF);
        GS60_Android_Main.game.graphics.popMatrix();

        int fontHeight = height * 40 / 410;
        // The same inset is used horizontally and vertically. For a 410x464 panel, the font is 45
        // high and the inset is (66 - 45) / 2 = 10, leaving 136 of width for the label.
        int yOffset = (targetHeight - fontHeight) / 2;
        GS60_Android_Main.game.backgroundPainter.setColors(0xFDE0B6, 0x453F33);
        GS60_Android_Main.game.drawScaledText("Preview",
                screenX + yOffset, screenY + yOffset,
                targetWidth - yOffset * 2, fontHeight,
                1);
    }

public final void drawPendingSelection() {
  // Zero means the animation has no start time yet, and a start time later than now is reset so
  // the elapsed time is never negative.
  if (this.animFrame2 == 0) {
   this.animFrame2 = this.currentTime;
  }
  int now = this.currentTime;
  int frameTimeTemp = now - this.animFrame2;
  if (frameTimeTemp < 0) {
   this.animFrame2 = now;
   frameTimeTemp = 0;
  }
  int alpha;
  // The panel scales in over 300 ms, or out when animStarted is set; the frame interval is held at
  // 16 ms or less while it animates.
  if (frameTimeTemp < 300) {
   GameState fadeGame = GS60_Android_Main.game;
   if (16 < fadeGame.frameInterval) {
    fadeGame.frameInterval = 16;
   }
   int prevAnim = GameState.easeRatio(frameTimeTemp, 300, true);
   alpha = this.animStarted ? 16384 - prevAnim : prevAnim;
  } else {
   // Once the closing animation is over nothing is drawn and pendingSelectItem is cleared.
   if (this.animStarted) {
    this.pendingSelectItem = -1;
    return;
   }
   alpha = 16384;
  }

  GameState game = GS60_Android_Main.game;
  game.drawMode = 0;
  game.graphics.alpha = 192;
  game.colorIndex = 0;
  int colTmp = game.swapColor(0, false);
  GameState dimGame = GS60_Android_Main.game;
  dimGame.fillRect(0, 0, dimGame.screenWidth, dimGame.screenHeight);
  GS60_Android_Main.game.swapColor(colTmp, true);
  GS60_Android_Main.game.graphics.alpha = 255;

  if (this.bitmapM == null || !this.bitmapM.loaded) {
   if(this.bitmapM == null) {
    this.bitmapM = new TiledTexture();
   }
   this.bitmapM.load("/m2__store_frame2.png");
  }
  // The panel keeps a 1154:834 aspect; availableWidth 1361 gives 1304 by 942, and if that plus a
  // 5% margin exceeds the screen height the height is cut and the width recomputed to keep the
  // aspect.
  int panelW = availableWidth * 1304 / 1361;
  int panelH = panelW * 834 / 1154;
  int screenH = GS60_Android_Main.game.screenHeight;
  int margin = screenH * 50 / 1000;
  if ((panelH + margin) > screenH) {
   panelH = screenH - margin;
   panelW = panelH * 1154 / 834;
  }
  int panelX = MathUtil.Interpolator.offsetQuotient(anchorY,
    panelW, 2,
    alignment
  );
  int panelY = (screenH - panelH) / 2;


  // Background
  if (this.bitmapN == null || !this.bitmapN.loaded) {
   if(this.bitmapN == null) {
    this.bitmapN = new TiledTexture();
   }
   this.bitmapN.load("/m2_store_pattern.png");
  }

  // Background border
  if (this.bitmapO == null || !this.bitmapO.loaded) {
   if(this.bitmapO == null) {
    this.bitmapO = new TiledTexture();
   }
   this.bitmapO.load("/m2__pregame_border.png");
  }

  // The whole panel is scaled by alpha about its centre, given in 14-bit fixed point, so it grows
  // from nothing to full size.
  GS60_Android_Main.game.graphics.pushTransform(
   alpha,
   alpha,
   ((panelX + (panelW / 2)) << 14),
   ((panelY + (panelH / 2)) << 14),
   0);
  // Frame border width, scaled in 14-bit fixed point
  int inset = (int) ((long) (this.bitmapM.height * 6 / 60 << 14) * this.edgeX >> 14) >> 14;
  // The clip keeps the pattern tiles inside the frame border.
  GS60_Android_Main.game.graphics.pushClip(
   panelX + inset,
   panelY + inset,
   panelW - inset * 2,
   panelH - inset * 2,
   1);
  TiledTexture bgTex = this.bitmapN;
  int bgSize1 = bgTex.width;
  int bgSize2 = bgTex.height;
  // Tiles are panelW * 150 / 1154 wide and keep the pattern image aspect in height.
  for (int bgY = panelY + inset; bgY < (panelY + panelH) - inset; bgY += panelW * 150 / 1154 * this.bitmapN.height / this.bitmapN.width) {
   for (int bgX = inset + panelX; bgX < (panelX + panelW) - inset; bgX += panelW * 150 / 1154) {
    SpriteRenderer g1 = GS60_Android_Main.game.graphics;
    TiledTexture tile = this.bitmapN;
    int tileW = panelW * 150 / 1154;
    int sx0 = bgX << 14;
    int sy0 = bgY << 14;
    int sx1 = (bgX + tileW) << 14;
    int sy2 = (tile.height * tileW / tile.width + bgY) << 14;
    int sy3 = androidx.compose.ui.input.pointer.a_2.F(tile.height, tileW, tile.width, bgY) << 14;
    int tw = bgSize1 << 14;
    int th = bgSize2 << 14;
    int blend = 8430750;
    g1.drawTexturedQuad(tile, sx0, sy0, sx1, sy0, sx0, sy2, sx1, sy3, 0, 0, tw, th, blend);
   }
  }
  GS60_Android_Main.game.graphics.popClip();

  int xStart = MathUtil.Interpolator.offsetQuotient(anchorY, panelW, 2, alignment);
  GameState frameGame = GS60_Android_Main.game;
  int yStart = (frameGame.screenHeight - panelH) / 2;

  TiledTexture gTemp = this.bitmapM;
  int gw = gTemp.width;
  int gh = gTemp.height;
  frameGame.drawScaledNinePatch(gTemp, xStart, yStart, panelW, panelH, gw, gh, gw / 3, gh / 2, 1, 13954795, edgeX);
  GameState hitGame = GS60_Android_Main.game;
  // The full-screen region is added first and the panel region after it, so touchInside ends up
  // holding the test for the panel.
  hitGame.graphics.addTouchRegion(0, 0, hitGame.screenWidth, hitGame.screenHeight, 19002, 0x18);
  hitGame = GS60_Android_Main.game;
  boolean b = false;
  if (hitGame.touchDown && hitGame.touchX >= 0 && hitGame.touchX <= hitGame.screenWidth && hitGame.touchY >= 0 - hitGame.scrollY && hitGame.touchY <= 0 - hitGame.scrollY + hitGame.screenHeight) {
   b = true;
  }
  hitGame.touchInside = b;
  hitGame.graphics.addTouchRegion(xStart, yStart, panelW, panelH, 0, 0x19);
  hitGame = GS60_Android_Main.game;
  hitGame.touchInside = hitGame.touchDown && hitGame.touchX >= xStart && hitGame.touchX <= xStart + panelW && hitGame.touchY >= yStart - hitGame.scrollY && hitGame.touchY <= yStart - hitGame.scrollY + panelH;


  // Close button
  TiledTexture closeBtn = bitmapR;
  if (closeBtn == null || !closeBtn.loaded) {
   if(closeBtn == null) {
    this.bitmapR = new TiledTexture();
   }
   this.bitmapR.load("/m2_close_x.png");
  }
  int frameH = this.bitmapM.height;
  int edge = this.edgeX;
  // The close icon is centred 20/256 of the frame height from the right edge and 14/256 from the
  // top, with a size of 57/256, all scaled by edgeX.
  int closeSize = (int) ((long) (frameH * 57 / 256 << 14) * edge >> 14) >> 14;
  int xButtonX = (xStart + panelW) - ((int) ((long) (frameH * 20 / 256 << 14) * edge >> 14) >> 14) - closeSize / 2;
  int xButtonY = ((int) ((long) (frameH * 14 / 256 << 14) * edge >> 14) >> 14) + yStart - closeSize / 2;
  TiledTexture cb = this.bitmapR;
  int w = cb.width;
  int h = cb.height;
  GameState buttonGame = GS60_Android_Main.game;
  int viewW = buttonGame.screenWidth;
  int viewH = buttonGame.screenHeight;
  int szH;
  // The hit size depends on the screen shape: landscape no wider than about 1.4:1 (22937 / 16384)
  // uses 565/640 of the height, wider landscape 615/640, and portrait 585/640 of the width; that
  // is then scaled by 90/985.
  if (viewW > viewH) {
   int ratio1 = viewH > viewW ? (viewH << 14) / viewW : (viewW << 14) / viewH;
   if (ratio1 <= 22937) {
    szH = (viewH * 565 / 640);
   } else {
    szH = (viewH * 615 / 640);
   }
  } else {
   int ratio2 = viewH > viewW ? (viewH << 14) / viewW : (viewW << 14) / viewH;
   szH = viewW * 585 / 640;
  }
  szH = szH * 90 / 985;
  int szW = szH;
  buttonGame.addButton(xButtonX, xButtonY, szW, szH, xButtonX, xButtonY, szW, szH, 19001, 50, closeSize);
  SpriteRenderer g1 = GS60_Android_Main.game.graphics;
  TiledTexture closeTex = this.bitmapR;
  int sx0 = xButtonX << 14;
  int sy0 = xButtonY << 14;
  int sx1 = (xButtonX + szW) << 14;
  int sy1 = sy0;
  int sx2 = sx0;
  int sy2 = (xButtonY + szH) << 14;
  int sx3 = sx1;
  int sy3 = sy2;
  int tu = 0;
  int tv = 0;
  int tw = w << 14;
  int th = h << 14;
  int blend = 0xFFFFFF;
  g1.drawTexturedQuad(closeTex, sx0, sy0, sx1, sy1, sx2, sy2, sx3, sy3, tu, tv, tw, th, blend);


  // Preview frame border, below the title
  int titleInset = (int) ((long) (this.bitmapM.height * 36 / 256 << 14) * this.edgeX >> 14) >> 14;
  GameState borderGame = GS60_Android_Main.game;
  gTemp = this.bitmapO;
  gw = gTemp.width;
  gh = gTemp.height;
  borderGame.drawScaledNinePatch(gTemp, xStart, yStart + titleInset, panelW, panelH - titleInset, gw, gh, gw / 3, gh / 3, 1, 16777215, this.edgeX);



  // Draw title
  GameState titleGame = GS60_Android_Main.game;
  int titleY = (titleGame.screenHeight - panelH) / 2;
  titleGame.font.setColors(13954795, 4735026);
  int titleH = (int) ((long) (this.bitmapM.height * 48 / 256 << 14) * this.edgeX >> 14) >> 14;
  GS60_Android_Main.game.drawText("Preview", xStart, ((int) ((long) (this.bitmapM.height * 40 / 256 << 14) * this.edgeX >> 14) >> 14) + titleY - titleH / 2, panelW, titleH, 1);


  // Make sure the table, back and front textures are loaded
  loadPreview(this.pageY);
  loadPreview(this.cardTop);
  loadPreview(this.cursor);
  // Inner columns start after the frame border.
  xStart += (int) ((long) (this.bitmapM.height * 6 / 60 << 14) * this.edgeX >> 14) >> 14;

  // Inner layout is expressed in units of a 260 by 188 panel.
  int gapW = panelW * 10 / 260;
  int w1 = panelW * 50 / 260;
  int halfW1 = w1 / 2;
  int h1 = panelH * 30 / 188;
  int gap = gapW + halfW1 - h1;
  int lx1 = xStart + gap;
  int mhy = androidx.compose.ui.input.pointer.a_2.F(panelH, 34, 188, titleY);
  GameState previewGame = GS60_Android_Main.game;
  TiledTexture frontTex = previewGame.textures[this.cursor];
  if (frontTex != null && frontTex.loaded) {
   int tmpW = frontTex.width / 4;
   int tmpH = frontTex.height / 2;

   // Two cells of the front sheet side by side
   SpriteRenderer g1_cursor = previewGame.graphics;
   int sx0_cursor = lx1 << 14;
   int sy0_cursor = mhy << 14;
   int qw_cursor = h1 << 14;
   int sx1_cursor = sx0_cursor + qw_cursor;
   int sy2_cursor = sy0_cursor + (panelH * 42 / 188 << 14);
   int tv_cursor = tmpH << 14;
   int tw_cursor = tmpW << 14;
   int blend_cursor = 0xFFFFFF;
   // Draws cells 2 and 3 of the lower row of the front sheet next to each other.
   g1_cursor.drawTexturedQuad(frontTex, sx0_cursor, sy0_cursor, sx1_cursor, sy0_cursor, sx0_cursor, sy2_cursor, sx1_cursor, sy2_cursor, tmpW * 2 << 14, tv_cursor, tw_cursor, tv_cursor, blend_cursor);

   GameState previewGame2 = GS60_Android_Main.game;
   SpriteRenderer g1z = previewGame2.graphics;
   TiledTexture frontTex2 = previewGame2.textures[this.cursor];
   int sx0z = lx1 + h1 << 14;
   int sx1z = sx0z + qw_cursor;
   g1z.drawTexturedQuad(frontTex2, sx0z, sy0_cursor, sx1z, sy0_cursor, sx0z, sy2_cursor, sx1z, sy2_cursor, tmpW * 3 << 14, tv_cursor, tw_cursor, tv_cursor, blend_cursor);

  }


  // Draw the labels
  if (this.previewBox == null || !this.previewBox.loaded) {
   if(this.previewBox == null) {
    this.previewBox = new TiledTexture();
   }
   this.previewBox.load("/m2_store_preview_box.png");
  }
  int boxX = xStart + gapW;
  int my1 = androidx.compose.ui.input.pointer.a_2.F(panelH, 77, 188, titleY);
  GameState boxGame = GS60_Android_Main.game;
  int hhh = panelH * 19 / 188;
  gTemp = this.previewBox;
  int gw1 = gTemp.width;
  int gh1 = gTemp.height;
  boxGame.drawNinePatch(gTemp, boxX, my1, w1, hhh, gw1, gh1, gw1 / 3, gh1 / 3, 1, 0xFFFFFF); // background
  int textH = hhh * 7 / 10;
  int offt = (hhh - textH) / 2;
  GS60_Android_Main.game.font.setColors(13954795, 4735026);
  int textX = boxX + offt;
  int offt2 = offt * 2;
  int textW = w1 - offt2;
  GS60_Android_Main.game.drawText("Front", textX, my1 + offt, textW, textH, 1);
  GameState iconGame = GS60_Android_Main.game;
  TiledTexture backTex = iconGame.textures[cardTop];
  if (backTex != null && backTex.loaded) {
   int twz = backTex.width;
   int thz = backTex.height;
   int sizeYY = panelH * 36 / 188; // icon size in total
   int iconX = halfW1 + boxX - sizeYY / 2;
   int iconY = androidx.compose.ui.input.pointer.a_2.F(panelH, 102, 188, titleY);

   SpriteRenderer g1i = iconGame.graphics;
   int sx0i = iconX << 14;
   int sy0i = iconY << 14;
   int sx1i = iconX + sizeYY << 14;
   int sy2i = androidx.compose.ui.input.pointer.a_2.F(panelH, 49, 188, iconY) << 14;
   int blendz = 0xFFFFFF;
   g1i.drawTexturedQuad(backTex, sx0i, sy0i, sx1i, sy0i, sx0i, sy2i, sx1i, sy2i, 0, 0, twz << 14, thz << 14, blendz);
  }

  int backY = androidx.compose.ui.input.pointer.a_2.F(panelH, 152, 188, titleY);
  GameState backGame = GS60_Android_Main.game;
  gTemp = this.previewBox;
  gw1 = gTemp.width;
  gh1 = gTemp.height;
  backGame.drawScaledNinePatch(gTemp, boxX, backY, w1, hhh, gw1, gh1, gw1 / 3, gh1 / 3, 1, 0xFFFFFF, 16384);

  int backTextY = backY + offt;
  GS60_Android_Main.game.drawText("Back", textX, backTextY, textW, textH, 1);



  // Draw the tables
  int tableX = androidx.media3.common.a_2.h(gapW, 2, w1, xStart);
  int tableTop = androidx.compose.ui.input.pointer.a_2.F(panelH, 36, 188, titleY);
  TiledTexture[] textures = GS60_Android_Main.game.textures;
  int tableIndex = this.pageY;
  TiledTexture t = textures[tableIndex];
  if (t != null && t.loaded) {
   int aW0 = panelW - gap * 3 - h1 * 2;
   int tableInset = (int) ((long) (this.bitmapM.height * 6 / 60 << 14) * this.edgeX >> 14) >> 14;
   int aX = (aW0 - tableInset * 2) / 2 + tableX;
   int aH = panelH * 114 / 188 / 2;
   int aY = tableTop + aH;
   int aW = aW0 - tableInset * 2;

   int saveCursor = this.cursor;
   int saveA = this.cardTop;
   // uptimeMillis is cut to an int, so a negative difference restarts the cycle instead of running
   // a negative time.
   int diffTime = (int) SystemClock.uptimeMillis() - this.clockStart;
   if (diffTime < 0) {
    this.clockStart = (int) SystemClock.uptimeMillis();
    diffTime = 0;
   }
   // The deal animation repeats every 5.7 seconds
   if (diffTime >= 5700) {
    this.clockStart = (int) SystemClock.uptimeMillis();
    diffTime = 0;
   }

   boolean xxxMiss1;
   loadPreview(tableIndex);
   GameState tableGame = GS60_Android_Main.game;
   TiledTexture tableTex = tableGame.textures[tableIndex];
   if (tableTex != null && tableTex.loaded) {
    SpriteRenderer g1t = tableGame.graphics;
    // The table is drawn through the preview mask, which is cleared afterwards so later draws are
    // not masked.
    g1t.overlay = tableGame.previewMask;
    int halfAW = aW / 2;
    int sx0t = aX - halfAW << 14;
    int sy0t = aY - aH << 14;
    int sx1t = halfAW + aX << 14;
    int sy2t = aY + aH << 14;
    g1t.drawTexturedQuad(tableTex, sx0t, sy0t, sx1t, sy0t, sx0t, sy2t, sx1t, sy2t, 0, 0, tableTex.width << 14, tableTex.height << 14, 0xFFFFFF);
    GS60_Android_Main.game.graphics.overlay = null;
    xxxMiss1 = false;
   } else {
    xxxMiss1 = true;
   }
   loadPreview(saveCursor);
   loadPreview(saveA);

   int cardMargin = aW * 14 / 1000;
   int p1 = aW * 44 / 1000;
   int p2 = aW * 103 / 1000;
   // Cards are 10.3% of the table width with a 64:90 width to height ratio; the width left after
   // 10 cards and two margins is split over the 9 gaps between columns.
   int p3 = p2 * 90 / 64;
   int cardsW = p2 * 10;
   int colGap = (aW - (cardMargin * 2 + cardsW)) / 9;
   int rowGap = (aW * 242 / 1000 - p3) / 5;
   int originX = aX - aW / 2 + cardMargin;
   int originY = MathUtil.Interpolator.combineOffsets(aY, aH, p1, p3);

   // Cards start at 1000 ms and 54 cards are staggered 50 ms apart, so the last one starts at 3650
   // ms and lands at 3850 ms; the frame interval stays at 16 ms or less while that happens.
   if (diffTime >= 1000 && diffTime <= 3900) {
    GameState animGame = GS60_Android_Main.game;
    if (16 < animGame.frameInterval) {
     animGame.frameInterval = 16;
    }
   }

   int startX = aX - (colGap * 9 + cardsW) / 2;
   boolean xxxMiss3 = false;
   int delayIt = 1000;
   // 10 columns of 6 or 5 cards; each card flies in from the origin 50 ms after the previous one
   for (int gx = 0; gx < 10; gx++) {
    int rowCount = gx < 4 ? 6 : 5;
    for (int gy = 0; gy < rowCount; gy++) {
     int cardX = androidx.compose.ui.input.pointer.a_2.i(colGap, p2, gx, startX);
     int cardY = rowGap * gy + (aY - aH + p1);
     // Until its own delay has passed a card is not drawn at all.
     int diffTime2 = diffTime - delayIt;

     if (gy == rowCount-1) {
      // Face-up card from the front sheet
      TiledTexture t2 = GS60_Android_Main.game.textures[saveCursor];
      if (t2 == null || !t2.loaded) {
       xxxMiss3 = true;
      } else if (diffTime2 >= 0) {
       if (diffTime2 <= 200) {
        int aXdiff = cardX - originX;
        int aYdiff = cardY - originY;
        long distX = (aXdiff < 0 ? -aXdiff : aXdiff) << 14;
        long distY = (aYdiff < 0 ? -aYdiff : aYdiff) << 14;
        GameState.fixedSqrt((int) (distX * distX >> 24) + (int) (distY * distY >> 24));

        // The card moves linearly from the origin over 200 ms; adding 1 << 13 rounds the 14-bit
        // product, so at 100 ms the factor is 8192 and the card sits halfway.
        int factorAlt = (diffTime2 << 14) / 200;
        if (factorAlt > 16384) {
         factorAlt = 16384;
        }
        cardX = (aXdiff * factorAlt + (1 << 13) >> 14) + originX;
        cardY = originY + (aYdiff * factorAlt + (1 << 13) >> 14);
       }
       TiledTexture myTex = GS60_Android_Main.game.textures[saveCursor];
       // The front sheet is 4 cells wide and 2 high, so columns 0 to 7 use each cell once and
       // columns 8 and 9 wrap to cells 0 and 1; column 5 uses cell 1 of the lower row.
       int srcCol = gx % 4;
       int cellW = myTex.width / 4;
       int srcRow = gx / 4 % 2;
       int texH = myTex.height;
       GameState.drawRegion(myTex, cardX, cardY, p2, p3, cellW * srcCol, srcRow * texH / 2, cellW, texH / 2, 0xFFFFFF, 0);
      }
     } else {
      // Face-down card
      TiledTexture t2 = GS60_Android_Main.game.textures[saveA];
      if (t2 == null || !t2.loaded) {
       xxxMiss3 = true;
      } else if (diffTime2 >= 0) {
       if (diffTime2 <= 200) {
        int aXdiff = cardX - originX;
        int aYdiff = cardY - originY;
        long distX = (aXdiff < 0 ? -aXdiff : aXdiff) << 14;
        long distY = (aYdiff < 0 ? -aYdiff : aYdiff) << 14;
        GameState.fixedSqrt((int) (distX * distX >> 24) + (int) (distY * distY >> 24));

        int factorAlt = (diffTime2 << 14) / 200;
        if (factorAlt > 16384) {
         factorAlt = 16384;
        }
        cardY = originY + (aYdiff * factorAlt + (1 << 13) >> 14);
        cardX = (aXdiff * factorAlt + (1 << 13) >> 14) + originX;
       }
       TiledTexture myTex = GS60_Android_Main.game.textures[saveA];
       GameState.drawRegion(myTex, cardX, cardY, p2, p3, 0, 0, myTex.width, myTex.height, 0xFFFFFF, 0);
      }
     }

     delayIt += 50;
    }
   }


   // A spinner is drawn over the table while the table or any card texture is not loaded yet.
   if (xxxMiss1 | xxxMiss3) {
    GameState spinGame = GS60_Android_Main.game;
    TiledTexture spinner = spinGame.spinnerTexture;
    // The spinner is 128/1536 of the shorter screen side.
    int szTmp = (spinGame.screenHeight > spinGame.screenWidth ? spinGame.screenWidth : spinGame.screenHeight) * 128 / 1536;
    GameState.drawImage(spinner, aX - szTmp / 2, aY - szTmp / 2, szTmp, szTmp, 0xFFFFFF);
   }
  }




  int tableW = panelW - gap * 3 - h1 * 2 - ((int) ((long) (this.bitmapM.height * 6 / 60 << 14) * this.edgeX >> 14) >> 14) * 2;
  int tableLabelW = panelW * 85 / 260;
  // The table label is centred under the table.
  int tableLabelX = MathUtil.Interpolator.offsetQuotient(tableW, tableLabelW, 2, tableX);

  GameState labelGame = GS60_Android_Main.game;
  gTemp = this.previewBox;
  gw1 = gTemp.width;
  gh1 = gTemp.height;
  labelGame.drawScaledNinePatch(gTemp, tableLabelX, backY, tableLabelW, hhh, gw1, gh1, gw1 / 3, gh1 / 3, 1, 0xFFFFFF, 16384);
  GS60_Android_Main.game.drawText(" Table ", tableLabelX + offt, backTextY, tableLabelW - offt2, textH, 1);
  GS60_Android_Main.game.graphics.popTransform();

}


  @Override
  public final void onHide() {
    // The session is paused or resumed only when closing2 is non-zero.
    if(closing2) {
      GS60_Android_Main.game.session.pause();
    }
  }
  
  @Override
  public final void onReset() {
    if(closing2) {
      GS60_Android_Main.game.session.resume();
    }
  }
  
  @Override
  public final void onLoad() {
    adsActive = false;
    GameHud screen = GS60_Android_Main.game.gameScreen;
    int state = screen.state;
    // States 14 and 15 are reset to 0 and applied again when this screen loads.
    if(state == 14 || state == 15) {
      screen.state = 0; 
      screen.reset();
    }
  }
  
  @Override
  public final void onProgress(int status) {
    // Status 3 leaves all textures in place; any other status releases them between beginUnload
    // and endUnload.
    if(status == 3) {
      return;
    }
    
    GS60_Android_Main.game.beginUnload();
    releaseBitmaps();
    
    for(int i = 0; i < GS60_Android_Main.game.textureCount; i++) {
      TiledTexture t = GS60_Android_Main.game.textures[i];
      if(t != null) {
        t.release();
      }
    }
    
    GS60_Android_Main.game.endUnload();
    if(status == 1) {
      GameState game = GS60_Android_Main.game;
      SessionHelper session = game.session;
      // active is cleared before the close is reported, so a later status 1 does not close the
      // session again.
      if(session.active) {
        session.active = false;
        game.onSessionClosed();
        NativeAdPool view = session.view;
        if(view != null) {
          try {
            // The view is changed on the UI thread, and a failure to post is logged rather than
            // thrown.
            GS60_Android_Main.instance.runOnUiThread(new ViewTask(view, 3));
          } catch (Exception e) {
            GS60_Android_Application.logException(e);
          }
        }
      }
      // Assumes cacheMasks holds at least 3 entries.
      for(int i = 0; i < 3; i++) {
        cacheMasks[i] = null;
      }
    }
  }
 
  @Override
  public final void onError(int errCode) {
  }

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
            GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.backSound, 1);

            GameHud hud = GS60_Android_Main.game.rules;
            // backPressed is passed to leaveGame once and then cleared, so it does not carry into
            // a later exit.
            if (parentScreen == hud) {
                hud.leaveGame(backPressed);
                backPressed = false;
            }

            GS60_Android_Main.game.setPosition(5, 300, 1);
            if (parentScreen == GS60_Android_Main.game.mainMenuScreen) {
                // Returning to this screen shows an exit interstitial unless ads are off
                if (GS60_Android_Main.game.adsRemoved == true || GS60_Android_Main.game.getValue(7) == 1) {
                    GS60_Android_Main.game.setCanvas(parentScreen);
                } else {
                    GS60_Android_Main.game.clock.showInterstitial("popup_exit", new CallbackAdapter(this, 15));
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
                GS60_Android_Main.game.defaultCanvas.previousState = GS60_Android_Main.game.currentScreen;
                GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.selectSound, 1);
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
                    GS60_Android_Main.game.soundPlayer.play(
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
                    GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.previewSound, 1);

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

                        GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.buySound, 1);

                        // Both paid and coin purchases need a network connection. Offline, the
                        // dialog appears only when an activity exists, and the event is dropped
                        // either way.
                        if (HttpRequest.networkState() == 0) {
                            if (GS60_Android_Main.instance != null) {
                                GS60_Android_Main.showDialog(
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
                            int i = (int) GS60_Android_Main.game.assetLoader.getValue(0);
                            // The coin balance is amount 0 and the price is cardIndices. An equal
                            // balance is enough: 500 coins buys a 500-coin item, leaving 0.
                            if (i >= GS60_Android_Main.game.cardIndices[this.handX]) {
                                StringBuffer stringBuffer2 = new StringBuffer(1024).append("{\"coins\":").append(GS60_Android_Main.game.cardIndices[this.handX]).append("}");
                                GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.buySound, 1);
                                GS60_Android_Main.game.assetLoader.addValue(0, -GS60_Android_Main.game.cardIndices[this.handX]);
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

                                MixedEventHandler req = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "reward:used", "feature", "customization");
                                req.putString("source", string);
                                req.putString("reward", stringBuffer2.toString());
                                req.flushEvents();
                                GS60_Android_Main.game.chipCount++;

                                int k = this.handX;
                                // Ids 3003 to 3005 add cellSizes[k] to amounts 3 to 5 instead of
                                // unlocking anything. A theme (category 0) unlocks and queues each
                                // non-empty part, and any other item unlocks itself.
                                if (GS60_Android_Main.game.itemIds[k] == 3003) {
                                    GS60_Android_Main.game.assetLoader.addValue(3, GS60_Android_Main.game.cellSizes[k]);
                                } else if (GS60_Android_Main.game.itemIds[k] == 3004) {
                                    GS60_Android_Main.game.assetLoader.addValue(4, GS60_Android_Main.game.cellSizes[k]);
                                } else if (GS60_Android_Main.game.itemIds[k] == 3005) {
                                    GS60_Android_Main.game.assetLoader.addValue(5, GS60_Android_Main.game.cellSizes[k]);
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
                                GS60_Android_Main.game.countdownActive = true;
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

                                MixedEventHandler req = MathUtil.Interpolator.createRequest(GS60_Android_Main.game.settings, "pop-up:opened", "feature", "game");
                                req.putString("popup_type", "rewarded_RS_OOC_offer");
                                req.putTimestamp(GS60_Android_Main.game.clock.getFlags(), "ads_ready");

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

                                    _temp = GS60_Android_Main.game.cardSlots[this.handX][j];

                                    if (_temp != -2147483647) {
                                        _temp = GS60_Android_Main.game.itemIds[_temp];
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
                                            if (GS60_Android_Main.instance != null) {
                                                GS60_Android_Main.showDialog("Error", GS60_Android_Main.game.dealer.getString(988), "Okay", 0, 0, null, 0, 0, null, 0);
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
                                    if (GS60_Android_Main.instance != null) {
                                        GS60_Android_Main.showDialog("Error", GS60_Android_Main.game.dealer.getString(988), "Okay", 0, 0, null, 0, 0, null, 0);
                                    }
                                    return;
                                }
                            }
                        }

                        GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.applySound, 1);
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

                        int pickedDrawId = GS60_Android_Main.game.animationPlayer.startEmitter(5, "pe_type__foundation_pile_burst.json");
                        // The burst is positioned only when spawn returns a non-zero id.
                        if (pickedDrawId != 0) {
                            GS60_Android_Main.game.animationPlayer.findParticle(pickedDrawId).setOffset(centerX, centerY);
                        }
                    }
                }
            }
        }
    }

  @Override
  public final void onStop() {
    int now = (int) SystemClock.uptimeMillis();
    currentTime = now;
    // gapX2 holds the previous frame's uptime, so this difference is the frame delta in
    // milliseconds; gapX2 is then advanced to now.
    int elapsed = now - gapX2;
    edgeX = elapsed;
    gapX2 = now;
    // A negative delta or a gap over 200 ms, such as after a pause, becomes 200, so no timer
    // driven by edgeX moves more than 200 ms in one frame.
    if (elapsed < 0 || elapsed > 200)
      edgeX = 200;

    GameState engine = GS60_Android_Main.game;
    if (engine.pendingRefresh && !engine.refreshBlocked) {
      // The flag is cleared before refreshProfile runs, so one request triggers one refresh.
      engine.pendingRefresh = false;
      engine.refreshProfile();
    }
    GS60_Android_Main.game.updateMenuBackground();
    // The returned mask is restored near the end of the frame; every draw between uses layout mode
    // 15.
    int prevLayoutMask = GS60_Android_Main.game.applyLayoutMode(15, false);
    // This clears flagCount / 32 + 1 words, enough for flagCount bits; 64 flags clears 3 words.
    for (int i = 0; i < GS60_Android_Main.game.flagCount / 32 + 1; i++)
      GS60_Android_Main.game.dirtyMask[i] = 0;

    if (GS60_Android_Main.game.countdownActive) {
      // dealIndex counts down by the clamped frame delta. dispatch(1) runs on every frame where it
      // is at or below zero while countdownActive stays set.
      dealIndex -= edgeX;
      if (dealIndex <= 0)
        GS60_Android_Main.game.extraParams.refresh(1);
    }
    GS60_Android_Main.game.drawProfile(true, false);
    updateLayout();

    GameState backEngine = GS60_Android_Main.game;
    backEngine.drawBackButton(19000,
        parentScreen == backEngine.homeScreen ? "Home" : "Back");

    // Sprites are created on first use and reloaded on any frame where loaded is false, so a
    // failed load is retried next frame.
    if (bitmapB == null || !bitmapB.loaded) {
      if (bitmapB == null)
        bitmapB = new TiledTexture();
      bitmapB.loadFromPath("/m2_store_frame_color.png");
    }
    if (bitmapG == null || !bitmapG.loaded) {
      if (bitmapG == null)
        bitmapG = new TiledTexture();
      bitmapG.loadFromPath("/m2_store_tab_border.png");
    }
    if (barSprite == null || !barSprite.loaded) {
      if (barSprite == null)
        barSprite = new TiledTexture();
      barSprite.loadFromPath("/m2_store_tab_fill.png");
    }
    int innerWidth = availableWidth, innerHeight = contentHeight;
    int tabHeight = footerHeight;
    int mainHeight = innerHeight - tabHeight;

    // 14-bit fixed-point aspect ratio, always >= 1.0
    GameState metrics = GS60_Android_Main.game;
    int aspect = metrics.screenHeight > metrics.screenWidth
        ? (metrics.screenHeight << 14) / metrics.screenWidth
        : (metrics.screenWidth << 14) / metrics.screenHeight;
    // 22937 is about 1.4 in the 14-bit format. Label height is 63% of the tab height up to that
    // ratio and 71% above it; a 100 px tab gives 63 or 71 px.
    int tabTextHeight = (aspect <= 22937 ? 63 : 71) * tabHeight / 100;
    // alpha acts as a 14-bit scale. The subtracted margin is barSprite.width * 9 / 158 * alpha /
    // 16384; a 158 px sprite at alpha 16384 gives 9 px.
    int tabTextY = (tabHeight - tabTextHeight
        - ((int) ((long) (barSprite.width * 9 / 158 << 14) * alpha >> 14) >> 14)) / 2;
    int tabTextInset = tabHeight / 4;

    // Only the unselected tabs are drawn here. The selected tab is drawn after the frame so it
    // overlaps the frame's top edge.
    for (int i = 0; i <= 3; i++) {
      if (i == category)
        continue;
      int tabX = androidx.compose.ui.input.pointer.a_2.i(cellHeight2, borderWidth, i, tabStartX);
      // Tab hit ids run from 1025 to 1028, tab index plus 1025.
      int tabId = i + 1025;
      GS60_Android_Main.game.graphics.addHitArea(tabX, buttonY, cellHeight2, footerHeight, tabId, 16);
      GS60_Android_Main.game.drawStretched(bitmapG, tabX, buttonY, cellHeight2, footerHeight, bitmapG.width, bitmapG.height, bitmapG.width / 3, bitmapG.height / 2, 1,
          0xFFFFFF,
          alpha);
      // A pressed tab pulses between its hint and deal colors. The phase repeats every 1000 ms,
      // and the sine value is offset by 16384 and blended against 32768.
      int bgColor = (GS60_Android_Main.game.pressedId == tabId)
          ? GameState.blendColors(hintIds[i], dealIds[i],
              GameState.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768)
          : hintIds[i];

      GS60_Android_Main.game.drawStretched(barSprite, tabX, buttonY, cellHeight2, footerHeight, barSprite.width, barSprite.height, barSprite.width / 3,
          barSprite.height / 3, 1, bgColor,
          alpha);

      GS60_Android_Main.game.backgroundPainter.setColors(hintIds[i], 0xFFFFFF);

      GS60_Android_Main.game.drawScaledText(labels[i], tabX + tabTextInset, buttonY + tabTextY, cellHeight2 - tabTextInset * 2, tabTextHeight, 1);

      GameState tagEngine = GS60_Android_Main.game;
      if (tagEngine.clearedFlags[i]) {
        int tagAspect = tagEngine.screenHeight > tagEngine.screenWidth
            ? (tagEngine.screenHeight << 14) / tagEngine.screenWidth
            : (tagEngine.screenWidth << 14) / tagEngine.screenHeight;
        tagEngine.drawNewTag(com.explorestack.protobuf.a_2.h(footerHeight, 5, 50, tabX),
            com.explorestack.protobuf.a_2.h(footerHeight, tagAspect <= 22937 ? 22 : 30, 50, buttonY), fontColor);
      }
    }

    if (GS60_Android_Main.game.pressedId == category + 1025) {
      GameState.blendColors(hintIds[category], dealIds[category],
          GameState.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768);
    } else {
      int tabColor = hintIds[category];
    }

    // Tabs are spaced by cell width plus border. With category 2, cell 100, border 10 and start
    // 20, the x is 240.
    int tabX = (borderWidth + cellHeight2) * category + tabStartX;
    GS60_Android_Main.game.drawStretched(bitmapG, tabX, buttonY, cellHeight2, footerHeight, bitmapG.width, bitmapG.height, bitmapG.width / 3,
            bitmapG.height / 2, 1, 0xFFFFFF,
            alpha);
    int anisoY = baseX;
    int xOffset = cardBaseY + footerHeight;
    AdManager clockA = GS60_Android_Main.game.clock;
    // When the clock bar is visible the frame grows by twice its height.
    GS60_Android_Main.game.drawStretched(bitmapA, anisoY, xOffset, innerWidth, mainHeight +
            (clockA.bannerVisible ? GS60_Android_Main.game.layoutBannerHeight * 2 : 0), bitmapA.width, bitmapA.height,
            bitmapA.width / 3, bitmapA.height / 3, 1, 0xFFFFFF,
            alpha);
    AdManager clockB = GS60_Android_Main.game.clock;
    GS60_Android_Main.game.drawStretched(bitmapB, anisoY, xOffset, innerWidth, mainHeight +
            (clockB.bannerVisible ? GS60_Android_Main.game.layoutBannerHeight * 2 : 0),
        bitmapB.width,
        bitmapB.height, bitmapB.width / 3, bitmapB.height / 3, 1, hintIds[category],
        alpha);

    // Content is drawn between the two bitmapB passes, so the second pass puts the frame above
    // anything drawn near the edges.
    render();

    int frameY = cardBaseY + footerHeight;
    AdManager clockC = GS60_Android_Main.game.clock;
    GS60_Android_Main.game.drawStretched(bitmapB, baseX, frameY, availableWidth,
        (contentHeight - footerHeight) +
            (clockC.bannerVisible ? GS60_Android_Main.game.layoutBannerHeight * 2 : 0),
        bitmapB.width, bitmapB.height, bitmapB.width / 3, bitmapB.height / 3, 1,
        hintIds[category],
        alpha);

    int selectedFill = GS60_Android_Main.game.pressedId == category + 1025
        ? GameState.blendColors(hintIds[category], dealIds[category],
            GameState.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768)
        : hintIds[category];

    // Both values scale sprite proportions by alpha. A 128 px bitmapB gives tabY 14 at alpha
    // 16384.
    int tabY = (int) ((long) (bitmapB.width * 14 / 128 << 14) * alpha >> 14) >> 14;
    int barWidth = barSprite.width;
    int tabH = (int) ((long) (barWidth * 5 / 59 << 14) * alpha >> 14) >> 14;

    int selTabHeight = footerHeight;
    GameState selEngine = GS60_Android_Main.game;
    int selAspect = selEngine.screenHeight > selEngine.screenWidth
        ? (selEngine.screenHeight << 14) / selEngine.screenWidth
        : (selEngine.screenWidth << 14) / selEngine.screenHeight;
    int selTextHeight = (selAspect <= 22937 ? 63 : 71) * selTabHeight / 100;
    int selTextY = (selTabHeight - selTextHeight
        - ((int) ((long) (barWidth * 9 / 158 << 14) * alpha >> 14) >> 14)) / 2;
    int selTextInset = selTabHeight / 4;
    int activeTabX = tabStartX + (borderWidth + cellHeight2) * category;
    // The loop skipped the selected tab, so its hit area is registered here with the same id
    // formula.
    selEngine.graphics.addHitArea(activeTabX, buttonY, cellHeight2, selTabHeight, category + 1025, 16);

    GameState clipEngine = GS60_Android_Main.game;
    // The clip ends footerHeight + tabY + 1 below the tab row's top. The selected tab's fill,
    // stretched down into the frame, joins the frame edge but stops there.
    clipEngine.graphics.pushClip(0, frameY - footerHeight, clipEngine.screenWidth, footerHeight + tabY + 1, 0);
    GS60_Android_Main.game.drawStretched(barSprite, activeTabX, buttonY, cellHeight2,
        frameY - buttonY + tabY + tabH,
        barSprite.width, barSprite.height, barSprite.width / 3, barSprite.height / 3,
        1, selectedFill, alpha);
    GS60_Android_Main.game.graphics.popClip();
    GS60_Android_Main.game.backgroundPainter.setColors(hintIds[category], 0xFFFFFF);
    GS60_Android_Main.game.drawScaledText(labels[category], activeTabX + selTextInset, buttonY + selTextY, cellHeight2 - selTextInset * 2, selTextHeight, 1);
    GameState selTagEngine = GS60_Android_Main.game;
    if (selTagEngine.clearedFlags[category]) {
      int tagAspect = selTagEngine.screenHeight > selTagEngine.screenWidth
          ? (selTagEngine.screenHeight << 14) / selTagEngine.screenWidth
          : (selTagEngine.screenWidth << 14) / selTagEngine.screenHeight;
      selTagEngine.drawNewTag(com.explorestack.protobuf.a_2.h(footerHeight, 5, 50, activeTabX),
          com.explorestack.protobuf.a_2.h(footerHeight, tagAspect <= 22937 ? 22 : 30, 50, buttonY), fontColor);
    }

    if (bitmapC == null || !bitmapC.loaded) {
      if (bitmapC == null)
        bitmapC = new TiledTexture();
      bitmapC.loadFromPath("/m2_scrollbar_bg.png");
    }
    if (bitmapD == null || !bitmapD.loaded) {
      if (bitmapD == null)
        bitmapD = new TiledTexture();
      bitmapD.loadFromPath("/m2_scrollbar_fill.png");
    }

    GameState scrollEngine = GS60_Android_Main.game;
    // The scrollbar sits inside the right padding of the frame. The thumb is offset by scrollY and
    // clipped to the track plus the clock bar height.
    scrollEngine.graphics.pushClip(
        baseX + availableWidth - padding - scrollbarWidth, scrollbarY, scrollbarWidth,
        scrollbarClipHeight + scrollEngine.layoutBannerHeight, 0);
    GS60_Android_Main.game.drawStretched(bitmapC,
        baseX + availableWidth - padding - scrollbarWidth, scrollbarY, scrollbarWidth, footerHeight2,
        bitmapC.width, bitmapC.height, bitmapC.width / 3, bitmapC.height / 3, 1,
        0x5F6D6B, alpha);
    GS60_Android_Main.game.drawStretched(bitmapD, baseX + availableWidth - padding - scrollbarWidth, scrollbarY + scrollY,
        scrollbarWidth, thumbHeight, bitmapD.width, bitmapD.height,
        bitmapD.width / 3, bitmapD.height / 3, 1,
        0xFFFFFF, alpha);
    GS60_Android_Main.game.graphics.popClip();

    GameState overlayEngine = GS60_Android_Main.game;
    if (overlayEngine.clock.bannerVisible) {
      overlayEngine.render();
    }

    GS60_Android_Main.game.particles.recycleInRange(5, 5, edgeX);
    GS60_Android_Main.game.particles.updateInRange(5, 5, 0, 0);

    infoPopup:
    if (hoverSlot >= 0) {
      // animStartTime of 0 means the popup animation has not started. A negative elapsed time
      // restarts it from zero.
      if (animStartTime == 0)
        animStartTime = currentTime;
      int infoWidth = currentTime - animStartTime;
      if (infoWidth < 0) {
        animStartTime = currentTime;
        infoWidth = 0;
      }

      int infoHeight;
      if (infoWidth < 300) {
        GameState fpsEngine = GS60_Android_Main.game;
        // While the 300 ms open or close animation runs, maxFps is lowered to at most 16.
        if (16 < fpsEngine.maxFps)
          fpsEngine.maxFps = 16;
        infoHeight = GameState.easeValue(infoWidth, 300, true);
        if (closing)
          infoHeight = 16384 - infoHeight;
      } else {
        if (closing) {
          // When the close animation ends, hoverSlot is cleared and the popup is skipped from this
          // frame on.
          hoverSlot = -1;
          break infoPopup;
        }
        infoHeight = 16384;
      }

      GameState dimEngine = GS60_Android_Main.game;
      // This dims the whole screen with color 0 at alpha 192 under layout mode 0, then restores
      // the previous mode and full alpha.
      dimEngine.frameCount = 0;
      dimEngine.graphics.alpha = 192;
      dimEngine.clearColor = 0;
      int prevLayoutMask2 = dimEngine.applyLayoutMode(0, false);
      GameState quadEngine = GS60_Android_Main.game;
      quadEngine.drawQuad(0, 0, quadEngine.screenWidth, quadEngine.screenHeight);
      GS60_Android_Main.game.applyLayoutMode(prevLayoutMask2, true);
      GS60_Android_Main.game.graphics.alpha = 255;

      if (bitmapP == null || !bitmapP.loaded) {
        if (bitmapP == null)
          bitmapP = new TiledTexture();
        bitmapP.loadFromPath("/m2__pregame_frame.png");
      }
      if (bitmapQ == null || !bitmapQ.loaded) {
        if (bitmapQ == null)
          bitmapQ = new TiledTexture();
        bitmapQ.loadFromPath("/m2_wallpaper_pattern_3.png");
      }
      if (bitmapO == null || !bitmapO.loaded) {
        if (bitmapO == null)
          bitmapO = new TiledTexture();
        bitmapO.loadFromPath("/m2__pregame_border.png");
      }

      GameState popupEngine = GS60_Android_Main.game;
      int devW = popupEngine.screenWidth;
      int devH = popupEngine.screenHeight;
      int popupAspect = devH > devW ? (devH << 14) / devW : (devW << 14) / devH;

      // frameScale is a 14-bit scale from the shorter screen side. With a 768 px side and a 128 px
      // frame, 768 * 128 / 128 = 768, and 768 << 14 / 768 = 16384, which is 1.0.
      int frameScale = ((devW > devH ? devH * 128 / bitmapP.width : devW * 128 / bitmapP.width) << 14) / 768;
      int frameW = bitmapP.width;
      long scale = frameScale;
      int dialogProportion = devW < devH
          ? (popupAspect <= 22937 ? 49 : 76)
          : (popupAspect <= 22937 ? 51 : 56);
      int textH = (int) ((frameW * (popupAspect <= 22937 ? 90 : 100) / 240 << 14) * scale >> 14) >> 14;
      int stackW2 = dialogProportion * devW / 100;
      int gap = textH * 20 / 88;
      int dialogW = devW < devH ? textH * 2 + stackW2
          : androidx.compose.ui.input.pointer.a_2.F(stackW2, 154, 100, gap) + textH * 2;
      int dialogX = (devW - dialogW) / 2;
      int imageWidth = (devW < devH ? 73 : 63) * stackW2 / 100;
      int imageHeight = (devW < devH ? 83 : 71) * stackW2 / 100;
      int newWidth = dialogW - imageWidth;
      int centerX = newWidth / 2 + dialogX;
      int descWidth;
      if (devW < devH) {
        descWidth = stackW2;
      } else {
        descWidth = newWidth - textH * 2 - gap;
      }
      int slot = popupEngine.slotOrder[hoverSlot];
      // This call at (0, 0) with false only supplies the height for sizing. The call with true at
      // the final position comes after the frame is drawn.
      int descHeight = popupEngine.itemDescriptions[slot].layout(0, 0, descWidth, false);

      GameState sizeEngine = GS60_Android_Main.game;
      int sizeW = sizeEngine.screenWidth;
      int sizeH = sizeEngine.screenHeight;
      int contentH = (sizeW < sizeH ? textH * 2 + imageHeight + gap : textH * 2) + descHeight;
      int dialogH;
      // In landscape the dialog is at least tall enough for the image plus both text margins.
      if (sizeW > sizeH) {
        dialogH = textH * 2 + imageHeight;
        if (contentH >= dialogH)
          dialogH = contentH;
      } else {
        dialogH = contentH;
      }
      int dialogY = (sizeH - dialogH) / 2;
      int sizeAspect = sizeH > sizeW ? (sizeH << 14) / sizeW : (sizeW << 14) / sizeH;
      int maxWidthPercent;
      if (sizeW < sizeH) {
        maxWidthPercent = sizeAspect <= 22937 ? 78 : 95;
      } else {
        maxWidthPercent = sizeAspect <= 22937 ? 85 : 90;
      }
      int maxWidth = devW * maxWidthPercent / 100;
      int maxHeight2 = sizeH * 90 / 100;

      // A full-screen hit area with id 19020 lies behind the dialog. The dialog's own area is
      // registered with id 0.
      sizeEngine.graphics.addHitArea(0, 0, sizeW, sizeH, 19020, 16);

      int prop;
      // prop fits the dialog within maxWidth and 90% of the screen height, taking the smaller
      // ratio. dialogW 1200 against maxWidth 1000 gives 13653, about 0.83.
      if (dialogW > maxWidth) {
        prop = (maxWidth << 14) / dialogW;
      } else {
        prop = 16384;
      }
      if (dialogH > maxHeight2) {
        int tempProp2 = (maxHeight2 << 14) / dialogH;
        if (tempProp2 < prop)
          prop = tempProp2;
      }

      // The open and close easing multiplies the fit scale. The transform pivots on the dialog
      // center, so it grows from the middle.
      int newScale = (int) ((long) infoHeight * prop >> 14);
      GS60_Android_Main.game.graphics.pushTransform(newScale, newScale, dialogW / 2 + dialogX << 14,
          dialogH / 2 + dialogY << 14,
          0);

      SpriteRenderer clipRenderer = GS60_Android_Main.game.graphics;
      int border = (int) ((bitmapP.height * 20 / 120 << 14) * scale >> 14) >> 14;
      // The clip is inset by the frame border, so the pattern tiles stay inside it.
      clipRenderer.pushClip(dialogX + border, dialogY + border, dialogW - border * 2, dialogH - border * 2, 1);
      GS60_Android_Main.game.graphics.addHitArea(dialogX, dialogY, dialogW, dialogH, 0, 784);
      GameState fillEngine = GS60_Android_Main.game;
      fillEngine.clearColor = 0xFFF6E3;
      fillEngine.drawQuad(dialogX, dialogY, dialogW, dialogH);

      // tile the wallpaper pattern inside the frame border
      int patternW = bitmapQ.width;
      int patternH = bitmapQ.height;
      // Tile size is dialogW * 100 / 900 in landscape and / 555 in portrait; a 900 px landscape
      // dialog gives 100 px tiles.
      for (int jy = ((int) ((bitmapP.height * 20 / 120 << 14) * scale >> 14) >> 14) + dialogY;
          jy < dialogY + dialogH - ((int) ((bitmapP.height * 20 / 120 << 14) * scale >> 14) >> 14);
          jy += dialogW * 100 / (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 900 : 555)) {
        for (int x2 = dialogX; x2 < dialogX + dialogW;
            x2 += dialogW * 100 / (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 900 : 555)) {
          GameState tileEngine = GS60_Android_Main.game;
          int tile = dialogW * 100 / (tileEngine.screenWidth > tileEngine.screenHeight ? 900 : 555);
          tileEngine.graphics.drawTexture(bitmapQ, x2 << 14,
              jy << 14,
              tile + x2 << 14,
              jy << 14,
              x2 << 14,
              tile + jy << 14,
              tile + x2 << 14,
              tile + jy << 14,
              0,
              0, patternW << 14,
              patternH << 14, 0xFFFFFF);
        }
      }
      GS60_Android_Main.game.graphics.popClip();

      GS60_Android_Main.game.drawStretched(bitmapP,
          dialogX, dialogY, dialogW, dialogH,
          bitmapP.width, bitmapP.height, bitmapP.width / 3, bitmapP.height / 3, 1,
          0xFFDB98,
          frameScale);
      GS60_Android_Main.game.drawStretched(bitmapO,
          dialogX, dialogY, dialogW, dialogH,
          bitmapO.width, bitmapO.height, bitmapO.width / 3, bitmapO.height / 3, 1,
          0xFFC27B,
          frameScale);

      if (bitmapR == null || !bitmapR.loaded) {
        if (bitmapR == null)
          bitmapR = new TiledTexture();
        bitmapR.loadFromPath("/m2_close_x.png");
      }

      // The close button is 15% of stackW2, centered on a point inset x01 from the top-right
      // corner.
      int buttonSize = (stackW2 * 15) / 100;
      int x01 = (int) ((bitmapP.height * 35 / 256 << 14) * scale >> 14) >> 14;
      int closeX = dialogX + dialogW - x01 - buttonSize / 2;
      int closeY = x01 + dialogY - buttonSize / 2;
      int closeTexW = bitmapR.width;
      int closeTexH = bitmapR.height;

      GameState closeEngine = GS60_Android_Main.game;
      closeEngine.drawRotatedBox(closeX, closeY, buttonSize, buttonSize, closeX, closeY, buttonSize,
          buttonSize, 19019, 50, buttonSize / 3, 0,
          closeEngine.screenWidth, 0,
          closeEngine.screenHeight, 0x318);

      GS60_Android_Main.game.graphics.drawTexture(bitmapR,
          (closeX << 14),
          (closeY << 14),
          ((closeX + buttonSize) << 14),
          (closeY << 14),
          (closeX << 14),
          ((closeY + buttonSize) << 14),
          ((closeX + buttonSize) << 14),
          ((closeY + buttonSize) << 14),
          0,
          0, closeTexW << 14,
          closeTexH << 14, 0xFFFFFF);
      GS60_Android_Main.game.graphics.flush();

      GameState iconEngine = GS60_Android_Main.game;
      int iconW = iconEngine.screenWidth;
      int iconH = iconEngine.screenHeight;
      // In landscape the icon sits at the left margin. In portrait it keeps the centered x from
      // above and sits below the top margin.
      if (iconW >= iconH)
        centerX = dialogX + textH;
      int iconY;
      if (iconW < iconH) {
        iconY = dialogY + textH;
      } else {
        iconY = Layout.centered(dialogH, imageHeight, 2, dialogY);
      }
      // Each item icon uses id 110000 plus its hover slot.
      iconEngine.drawRotatedBox(centerX, iconY, imageWidth, imageHeight, centerX, iconY,
          imageWidth, imageHeight, 110000 + hoverSlot, 50, 0, 0,
          iconW, 0, iconH, 0x318);
      drawCell(hoverSlot, centerX, iconY, imageWidth, imageHeight, true);
      GS60_Android_Main.game.graphics.flush();

      GameState descEngine = GS60_Android_Main.game;
      int descX;
      int descY;
      if (descEngine.screenWidth < descEngine.screenHeight) {
        descX = Layout.centered(dialogW, descWidth, 2, dialogX);
        descY = iconY + imageHeight + gap;
      } else {
        descX = Layout.sum(dialogX, textH, imageWidth, gap);
        descY = Layout.centered(dialogH, descHeight, 2, dialogY);
      }
      descEngine.itemDescriptions[slot].layout(descX, descY, descWidth, true);
      GS60_Android_Main.game.graphics.flush();
    }

    // The closing2 popup takes precedence over a pending selection. backPressed makes the timer
    // reset happen only once per account state change.
    if (closing) {
      if (GS60_Android_Main.game.account.state != 0 && !backPressed) {
        backPressed = true;
        popupTimer = 0;
      }

      drawNotEnoughCoinsPopup();
    } else if (pendingSelectItem >= 0)
      drawPendingSelection();

    // loading spinner
    if (isVisible) {
      GameState spinEngine = GS60_Android_Main.game;
      TiledTexture spinner = spinEngine.spinnerSprite;
      int spinW = spinEngine.screenWidth;
      int spinH = spinEngine.screenHeight;
      // The spinner is 1/12 of the shorter side (128 / 1536), centered; a 1080 px side gives 90
      // px.
      GameState.drawRotatingSprite(spinner,
          spinW / 2 - (spinH > spinW ? spinW : spinH) * 128 / 1536 / 2,
          spinH / 2 - (spinH > spinW ? spinW : spinH) * 128 / 1536 / 2,
          (spinH > spinW ? spinW : spinH) * 128 / 1536,
          (spinH <= spinW ? spinH : spinW) * 128 / 1536,
          0x1ADCFF);
    }

    GameState hintEngine = GS60_Android_Main.game;
    if (hintEngine.hintsEnabled && hintEngine.maxFps == 96) {
      // hintsEnabled is cleared first, so markUnownedTiers runs once per enable.
      hintEngine.hintsEnabled = false;
      hintEngine.markUnownedTiers();
    }

    GameState syncEngine = GS60_Android_Main.game;
    AccountOverlay account = syncEngine.account;
    int accountState = account.state;
    // Account refresh runs only while this screen is current and the state is not 0, 14 or 15.
    if (accountState != 0
        && accountState != 14
        && accountState != 15
        && syncEngine.currentScreen == this) {
      account.refresh();
    }

    GS60_Android_Main.game.eventQueue2.drawPanel();

    // This restores the mask saved at the start of the frame. It must come after all drawing done
    // under mode 15.
    GS60_Android_Main.game.applyLayoutMode(prevLayoutMask, true);

    if (GS60_Android_Main.game.running) {
      InactiveAdBase parent = parentScreen;
      GameHud rules = GS60_Android_Main.game.rules;
      if (parent == rules) {
        // Pending rules are applied once and then cleared, before control returns to the parent.
        if (rulesPending) rules.refreshLayout();
        rulesPending = false;
      }
      GS60_Android_Main.game.showScreen(parentScreen);
    }
    GS60_Android_Main.game.endFrame();
    GS60_Android_Main.game.finishFrame();
  }

	@Override
	public final void onAction(int btnId) {
		InactiveAdBase.ensureInactiveOutGame();
		AssetStore.clear();

		// Switches to menu music only when another mode is set, so reopening the store does not
		// restart the track.
		if ( GS60_Android_Main.game.bestTime != 1 ) {
			GS60_Android_Main.game.soundPlayer.stop();
			GS60_Android_Main.game.bestTime = 1;
			GS60_Android_Main.game.soundPlayer.play("/menu_music");
		}

		if (btnId == 1) {
			MixedEventHandler snapshot = GeneralUtil.createRequest(
					GS60_Android_Main.game.settings,
					"pop-up:opened", "feature",
					"game");
			snapshot.putString("popup_type", "rewarded_RS_offer");
			snapshot.putLong(GS60_Android_Main.game.clock.getFlags(), "ads_ready");
			snapshot.send();
			int interval = 0;
			// Fresh 1000-entry lists on every open; scratchLists must already hold at least three
			// rows.
			for (int k = 0; k < 3; k++) this.scratchLists[k] = new int[1000];
			this.frameCounter = 0;
			this.adviceFlags = true;
			GS60_Android_Main.game.actionCount = 0;
			this.busy = false;
			this.category = 0;
			this.initSlots();
			// Bits 0 to 3 mark tabs 0 to 3 as needing one layout pass; only the current tab is
			// built now.
			this.offsetX2 = 15;
			this.layoutRow(this.category);
			this.animStartTime = (int) SystemClock.uptimeMillis();
			if ( !GS60_Android_Main.game.allowOverflow ) {
				GS60_Android_Main.game.allowOverflow = true;
				GS60_Android_Main.game.computeDealAvailability();
			}
			this.dirty2 = false;

			int autoDelayRate = GS60_Android_Main.game.getValue(47);
			// A zero or negative value falls back to 100.
			if ( autoDelayRate <= 0 ) autoDelayRate = 100;
			this.autoDelay = autoDelayRate;

			this.nativeEnabled = true;
			boolean offerReady = GS60_Android_Main.game.account.closing
					|| GS60_Android_Main.game.account.state == 0;
			// With ads removed or game value 7 equal to 1, no native ads are placed: count 0,
			// offset 0, interval 1.
			if ( GS60_Android_Main.game.adsRemoved || GS60_Android_Main.game.getValue(7) == 1 ) {
				this.adResult = 0;
				this.pageXBase = 0;
				this.pageYBase = 1;
			} else {
				AdManager ads = GS60_Android_Main.game.clock;
				// True only while the account state is nonzero and not closing.
				boolean showNow = !offerReady;
				int shown;
				showNative: {
					noAds: {
						if (HttpRequest.networkState() != 0) {
							AdRecord adPt = GS60_Android_Application.instance.getAdPoint("native_store");
							if (adPt == null) {
								GS60_Android_Application.log("GS60_AdMgr: Native_Show %s request ignored -- not found adPoint native_store");
							} else if (adPt.enabled) {
								long now = System.currentTimeMillis();
								// Seconds to milliseconds in int, so 30 gives 30000; values above
								// about 2147483 seconds overflow.
								int cooldown = adPt.cooldown * 1000;
								if (now - ads.lastShownTime("native_store") >= cooldown) {
									// A countdown of 0 only advances the placement; no ad is shown
									// on this visit.
									if (adPt.nextType() == 0) {
										adPt.advance();
									} else if (now - GS60_Android_Main.game.lastAdTime >= cooldown) {
										NativeAdPool loaded = ads.loadedNativeAds;
										// Give up when every loaded ad is missing or expired.
										hasAd: {
											// A null loaded batch skips this check and goes on;
											// the null batch test further down then ends it with
											// shown = 0.
											if (loaded != null) {
												for (MaxAd ad : (ArrayList<MaxAd>) loaded.pendingIds) {
													if (ad == null || ad.getNativeAd().isExpired()) {
														continue;
													}
													break hasAd;
												}
												// Reached only when the batch is non-null and no ad
												// in it is usable, so the show is dropped.
												break noAds;
											}
										}
										ads.activeNativeAds = ads.loadedNativeAds;
										if (!ads.nativeShowing) {
											ads.nativeShowing = true;
											GS60_Android_Main.game.onNativeAdShown();
											NativeAdPool batch = ads.activeNativeAds;
											if (batch != null) {
												int maxAds = adPt.nativeCount;
												try {
													batch.showReason = "native_store";
													MixedEventHandler event = SnapshotFactory.createSnapshot("ad:show:requested");
													event.putString("ad_type", "native");
													event.putString("request_reason", batch.playerName);
													event.putLong(batch.elapsedMillis, "request_id");
													event.putString("show_reason", batch.showReason);
													event.send();
													batch.adViews.clear();
													shown = 0;
													// Null or expired entries are skipped and not
													// counted. A maxAds of 0 renders nothing; a negative
													// one never stops the loop early.
													for (int i = 0; i != batch.poolSize && shown != maxAds; i++) {
														MaxAd ad = (MaxAd) batch.pendingIds.get(i);
														if (ad != null && !ad.getNativeAd().isExpired()) {
															shown++;
															MaxNativeAdLoader loader = (MaxNativeAdLoader) batch.loaders.get(i);
															MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(2131558818)
																	.setTitleTextViewId(2131363138)
																	.setBodyTextViewId(2131362004)
																	.setStarRatingContentViewGroupId(2131363081)
																	.setAdvertiserTextViewId(2131361891)
																	.setIconImageViewId(2131362369)
																	.setMediaContentViewGroupId(2131362844)
																	.setOptionsContentViewGroupId(2131362947)
																	.setCallToActionButtonId(2131362101).build();
															MaxNativeAdView view = new MaxNativeAdView(binder,
																	GS60_Android_Main.instance);
															loader.render(view, ad);
															batch.adViews.add(view);
														}
													}
													GS60_Android_Main.instance.runOnUiThread(new ShowNativeAdsTask(batch, showNow));
													GS60_Android_Main.game.session.view = batch;
													GS60_Android_Main.game.session.active = true;
													// Empty block: it returns only once the activity
													// lock is free, so this thread waits for any current
													// holder of that lock.
													synchronized (GS60_Android_Main.instance.lock) {}
												} catch (Exception e1) {
													GS60_Android_Application.logException(e1);
													shown = 0;
												}
												SystemClock.uptimeMillis();
												// shown is either the rendered count or 0 after an
												// exception, never negative, so the placement
												// advances after every attempt that gets this far.
												if (shown >= 0) {
													adPt.advance();
													break showNative;
												}
											}
										}
									}
								}
							}
						}
					}
					// Every path that does not break out of showNative lands here, so adResult is
					// 0 whenever nothing was handed to the UI thread.
					shown = 0;
				}
				this.adResult = shown;
				// Looked up again for the offset and then the interval; a missing or disabled
				// placement gives offset 0 and leaves interval at 0.
				AdRecord adPt = GS60_Android_Application.instance.getAdPoint("native_store");
				int offset;
				if (adPt == null) {
					GS60_Android_Application.log("GS60_AdMgr: Native_GetPlaceOffset %s not found adPoint native_store");
					offset = 0;
				} else if (adPt.enabled) {
					offset = adPt.nativeOffset;
				} else {
					offset = 0;
				}
				this.pageXBase = offset;
				adPt = GS60_Android_Application.instance.getAdPoint("native_store");
				if (adPt == null) {
					GS60_Android_Application.log("GS60_AdMgr: Native_GetPlaceInterval %s not found adPoint native_store");
				} else if (adPt.enabled) {
					interval = adPt.nativeInterval;
				}
				this.pageYBase = interval;
			}
			// nativeEnabled was set true above, so baseCount is 1 here.
			this.baseCount = this.nativeEnabled ? 1 : 0;
		}
		// The mask lives on the game object and is reloaded whenever it is not loaded, including
		// after releaseBitmaps.
		TiledTexture bitmapMask = GS60_Android_Main.game.previewMask;
		if ( bitmapMask == null || !bitmapMask.loaded ) {
			if ( bitmapMask == null ) GS60_Android_Main.game.previewMask = new TiledTexture();
			GS60_Android_Main.game.previewMask.loadFromPath("mask__rs_preview__bg.png");
		}
		this.updateLayout();
	}

	/** Routes a key to an open dialog first, else to the scroll panel when idle. */
	@Override
	public final void onResult(int result) {
		if ( GS60_Android_Main.game.eventQueue2.isOpen() ) {
			GS60_Android_Main.game.eventQueue2.handleKey(result);
			return;
		}
		// Account keys come second; the store panel gets keys only when neither dialog takes them.
		if ( GS60_Android_Main.game.account.state != 0 ) {
			GS60_Android_Main.game.account.handleKeyEvent(result);
			return;
		}
		if ( !busy && !closing && pendingSelectItem < 0 && hoverSlot < 0 ) {
			boardState.handleTouch(result);
		}
	}

	/** Loads the preview image of a slot, preferring the downloaded copy over the bundled one. */
	public final void loadPreview(int slotIndex) {
		StringBuffer sb = new StringBuffer(1024);
		if (slotIndex < 0 || slotIndex >= GS60_Android_Main.game.assetCount) return;
		// Marks the slot before any early return, even when no preview ends up loaded: slot 37
		// sets bit 5 of word 1.
		GS60_Android_Main.game.dirtyMask[slotIndex >> 5] |= (1 << (slotIndex & 31));
		if (GS60_Android_Main.game.dealtStacks == null) return;
		if (GS60_Android_Main.game.dealtStacks[slotIndex] != null
				&& GS60_Android_Main.game.dealtStacks[slotIndex].loaded) return;

		if (GS60_Android_Main.game.itemIds == null) return;
		int itemId = GS60_Android_Main.game.itemIds[slotIndex];
		// Ids from 7000 up get no preview.
		if (itemId >= 7000) return;
		// Ids 4000 to 4999 use .jpg, all others below 7000 .png; id 4012 gives
		// /rs_preview__4012.jpg.
		String ext = (itemId >= 4000 && itemId < 5000) ? ".jpg" : ".png";
		sb.setLength(0);
		sb.append("/dl_rs_preview__");
		sb.append(GS60_Android_Main.game.itemIds[slotIndex]);
		sb.append(ext);
		String localPath = sb.toString();
		if (AssetStore.exists(localPath)) {
			if (GS60_Android_Main.game.dealtStacks[slotIndex] == null) GS60_Android_Main.game.dealtStacks[slotIndex] = new TiledTexture();
			GS60_Android_Main.game.dealtStacks[slotIndex].loadFromPath(localPath);
			if (GS60_Android_Main.game.dealtStacks[slotIndex] != null && GS60_Android_Main.game.dealtStacks[slotIndex].loaded) {
				// Counts only previews that actually loaded.
				drawCount++;
				// Notifies only while this store is the active screen.
				if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.activeScreen) onPreviewReady(1, slotIndex);
			}
		} else {
			sb.setLength(0);
			sb.append("/rs_preview__");
			sb.append(GS60_Android_Main.game.itemIds[slotIndex]);
			sb.append(ext);
			String bundledPath = sb.toString();
			if (AssetStore.exists(bundledPath)) {
				if (GS60_Android_Main.game.dealtStacks[slotIndex] == null) GS60_Android_Main.game.dealtStacks[slotIndex] = new TiledTexture();
				GS60_Android_Main.game.dealtStacks[slotIndex].loadFromPath(bundledPath);
				if (GS60_Android_Main.game.dealtStacks[slotIndex] != null && GS60_Android_Main.game.dealtStacks[slotIndex].loaded) {
					drawCount++;
					if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.activeScreen) onPreviewReady(1, slotIndex);
				}
			}
		}
	}

	public final void onPreviewReady(int code, int itemId) {
		// itemId here is the slot index passed by loadPreview and must lie within assetTypes.
		int itemType = GS60_Android_Main.game.assetTypes[itemId];
	}

	// ------------------------------------------------------------------
	// Builds the entry list of one tab, once per entry: the tab's selected
	// item first, then its own ordered picks, then every other owned item
	// of that tab. buffer[rowIdx] receives the number of entries.
	// ------------------------------------------------------------------
	public final void layoutRow(int rowIdx) {
		int bit = 1 << rowIdx;
		// The bit is cleared before building, so a repeat call does nothing until the bit is set
		// again.
		if ((offsetX2 & bit) == 0) return;
		offsetX2 &= ~bit;
		int prepended = -1; // selected item of the tab
		// Tabs 4 and 5 have no selected item to put first.
		if (rowIdx == 0) prepended = defaultIndex;
		else if (rowIdx == 1) prepended = dragY;
		else if (rowIdx == 2) prepended = cursorX;
		else if (rowIdx == 3) prepended = dragX;
		int cursor = 0;
		if ((prepended >= 0) && (insertIntoArray(prepended, 0, -1))) cursor = 1;
		for (int s = 0; s < 8; s++) {
			int itemId = grid[rowIdx][s];
			// Negative picks are empty; the selected item is skipped so it appears only once.
			if (itemId < 0 || itemId == prepended) continue;
			// cursor advances only when insertIntoArray reports a placement.
			if (insertIntoArray(itemId, cursor, -1)) cursor++;
		}
		int placed = cursor;
		// The scan starts at index cursor of activeSlots and keeps items of type rowIdx + 1 that
		// are loaded and either done or flagged; tab 0 also needs checkLine, other tabs the flag.
		for (int n = cursor; n < GS60_Android_Main.game.assetCount; n++) {
			int itemId = GS60_Android_Main.game.activeSlots[n];
			if (itemId < 0) continue;
			if (GS60_Android_Main.game.assetTypes[itemId] != (rowIdx + 1)) continue;
			// Word and bit of an item: item 70 reads bit 6 of word 2.
			if ((((GS60_Android_Main.game.assetLoaded[itemId >> 5] >> (itemId & 31)) & 1) == 1)
					&& ((((GS60_Android_Main.game.assetDone[itemId >> 5] >> (itemId & 31)) & 1) == 1) || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[itemId]))
					&& ((rowIdx != 0) ? (GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[itemId])) : (GS60_Android_Main.game.checkLine(itemId)))
					&& insertIntoArray(itemId, placed, n)) {
				placed++;
			}
		}
		// layoutSlots derives the tab's scroll offset from this count.
		buffer[rowIdx] = placed;
	}

	// ------------------------------------------------------------------
	// Sets the scroll area bounds and the content height of the current tab.
	// ------------------------------------------------------------------
	public final void layoutSlots(int clipY) {

		dirty = false;

		leftX = baseX + padding;
		quantity = cardBaseY + footerHeight + padding;
		contentWidth = availableWidth - padding * 2 - scrollbarWidth - extraHeight;
		contentHeight = GS60_Android_Main.game.screenHeight - (padding - margin) - quantity;

		boardState.begin(8);
		boardState.setBounds(leftX, quantity, contentWidth, contentHeight);

		int contHeight = 0;
		if (slotCounts[category] != 0) {
			int fixedGridRow = cellHeight - gapSmall;
			// Rows rounded up: 7 items in 3 columns with clipY 0 give 6 / 3 + 1 = 3 rows, then
			// three row heights plus one gap above and below. columns must not be 0.
			contHeight = (clipY + (slotCounts[category] - 1)) / columns + 1;
			contHeight = fixedGridRow * contHeight + gapSmall * 2;
		}
		contentHeight2 = contHeight;

		int minClip = contentHeight;
		// Content is never shorter than the visible area.
		if (contentHeight2 < minClip) contentHeight2 = minClip;

		// Computes the tab's scroll offset once, from its laid-out entry count.
		if ((dirtyMask & (1 << category)) != 0) {
			dirtyMask = dirtyMask & ~(1 << category);
			// Example: 10 entries in 4 columns give 11 / 4 + 1 = 3 rows; with a row of 90, view
			// height 400 and cell 100 the offset is 270 - 250 = 20. Short tabs can give a negative
			// offset.
			int rows = ((buffer[category] + 1) / columns) + 1;
			int fixedGridRow = cellHeight - gapSmall;
			slotOffsets[category] = fixedGridRow * rows - (minClip + cellHeight) / 2;
		}
		boardState.clampAxis(1, contentHeight2, slotOffsets[category]);
	}

	public final void initSlots() {
		// Non-positive applied ids are replaced with fixed defaults before the slot lookup.
		if (GS60_Android_Main.game.appliedBg <= 0) GS60_Android_Main.game.appliedBg = 4065;
		if (GS60_Android_Main.game.activeSlot <= 0) GS60_Android_Main.game.activeSlot = 6072;
		if (GS60_Android_Main.game.appliedCardBack <= 0) GS60_Android_Main.game.appliedCardBack = 5065;
		// Maps each applied id to its slot index; an id not found leaves the previous indices
		// unchanged.
		for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
			int id = GS60_Android_Main.game.itemIds[i];
			if (id == GS60_Android_Main.game.appliedBg) {
				pageY = dragY = i;
			} else if (id == GS60_Android_Main.game.activeSlot) {
				cursorX = cursor = i;
			} else if (id == GS60_Android_Main.game.appliedCardBack) {
				cardTop = dragX = i;
			}
		}
		// Copied element by element, so later changes to the game's table do not reach this
		// screen; both must be at least 4 by 32.
		for (int r = 0; r < 4; r++)
			for (int b = 0; b < 32; b++) bitmaskRows[r][b] = GS60_Android_Main.game.bitmaskTable[r][b];

		defaultIndex = GS60_Android_Main.game.dealNumber;
		pendingSelectItem = -1;
		hoverSlot = -1;
		closing = false;
		GS60_Android_Main.game.seenStoreVersion = GS60_Android_Main.game.storeVersion;
		GS60_Android_Main.game.musicOn = false;

		for (int i = 0; i < 6; i++) { slotCounts[i] = 0; slotOffsets[i] = 0; handCoords[i] = 0; }
		// Count the owned items of each tab.
		for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
			if (GS60_Android_Main.game.assetTypes[i] == 1 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[0]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 2 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[1]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 3 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[2]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 4 && ((GS60_Android_Main.game.assetLoaded[i >> 5] >> (i & 31)) & 1) == 1 && (((GS60_Android_Main.game.assetDone[i >> 5] >> (i & 31)) & 1) == 1 || GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[i]))) slotCounts[3]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 6) {
				// Types 6 and 7 count in tab 4 without the ownership test; type 6 ids 3000 to 3999
				// also count in tab 5, as does type 8.
				slotCounts[4]++;
				if (GS60_Android_Main.game.itemIds[i] >= 3000 && GS60_Android_Main.game.itemIds[i] < 4000) slotCounts[5]++;
			} else if (GS60_Android_Main.game.assetTypes[i] == 7) slotCounts[4]++;
			else if (GS60_Android_Main.game.assetTypes[i] == 8) slotCounts[5]++;
		}
		// Slot counts changed; layoutSlots clears this flag.
		dirty = true;
	}

	// Releases every sprite this screen holds.
	public final void releaseBitmaps() {
		if (bitmapA  != null) bitmapA.releaseTiles();
		if (bitmapB  != null) bitmapB.releaseTiles();
		if (bitmapC   != null) bitmapC.releaseTiles();
		if (bitmapD  != null) bitmapD.releaseTiles();
		if (bitmapE  != null) bitmapE.releaseTiles();
		if (bitmapF  != null) bitmapF.releaseTiles();
		if (bitmapG != null) bitmapG.releaseTiles();
		if (barSprite   != null) barSprite.releaseTiles();
		if (bitmapI   != null) bitmapI.releaseTiles();
		if (appliedSprite  != null) appliedSprite.releaseTiles();
		if (applyButtonImage    != null) applyButtonImage.releaseTiles();
		if (bitmapJ   != null) bitmapJ.releaseTiles();
		if (bitmapK != null) bitmapK.releaseTiles();
		if (bitmapL   != null) bitmapL.releaseTiles();
		if (bitmapM   != null) bitmapM.releaseTiles();
		if (bitmapN   != null) bitmapN.releaseTiles();
		if (bitmapO  != null) bitmapO.releaseTiles();
		if (bitmapP  != null) bitmapP.releaseTiles();
		if (bitmapQ != null) bitmapQ.releaseTiles();
		if (bitmapR  != null) bitmapR.releaseTiles();
		if (bitmapZ != null) bitmapZ.releaseTiles();
		if (bitmapT != null) bitmapT.releaseTiles();
		if (bitmapS != null) bitmapS.releaseTiles();
		if (bitmapU  != null) bitmapU.releaseTiles();
		if (bitmapX  != null) bitmapX.releaseTiles();
		if (bitmapY  != null) bitmapY.releaseTiles();
		// This mask belongs to the game object; onAction reloads it when it is not loaded.
		if (GS60_Android_Main.game.previewMask != null) GS60_Android_Main.game.previewMask.releaseTiles();
		if (bitmapV != null) bitmapV.releaseTiles();
		if (bitmapW != null) bitmapW.releaseTiles();
	}

    public final void drawUseButton(int x, int y, int width, int height) {
        TiledTexture sprite = this.applyButtonImage;
        if (sprite == null || !sprite.loaded) {
            if (sprite == null) {
                this.applyButtonImage = new TiledTexture();
            }
            this.applyButtonImage.loadFromPath("/m2_store_apply_btn.png");
        }
        sprite = this.applyButtonImage;
        int buttonWidth = (width * 200) / 410;
        int buttonHeight = (height * 74) / 464;
        int newWidth;
        int newHeight;
        int transformType;
        // 16384 is 1.0 in the 14-bit fixed-point scale; larger images are drawn at half scale
        if (sprite.width < buttonWidth && sprite.height < buttonHeight) {
            transformType = 16384;
            newWidth = buttonWidth;
            newHeight = buttonHeight;
        } else {
            transformType = 8192;
            newWidth = buttonWidth * 2;
            newHeight = GeneralUtil.scaleTimes(height, 74, 464, 2);
        }
        GS60_Android_Main.game.graphics.applyTransform(transformType, transformType, (x + buttonWidth / 2) << 14, (y + buttonHeight / 2) << 14, 0);
        int buttonTop = GeneralUtil.offsetQuotient(buttonHeight, newHeight, 2, y);
        GS60_Android_Main.game.drawImageAlpha(this.applyButtonImage, GeneralUtil.offsetQuotient(buttonWidth, newWidth, 2, x), buttonTop, newWidth, newHeight, this.applyButtonImage.width, this.applyButtonImage.height, this.applyButtonImage.width / 3, this.applyButtonImage.height / 2, 1, 16777215);
        GS60_Android_Main.game.graphics.popMatrix();
        int textHeight = (height * 46) / 464;
        int textPadding = (newHeight - textHeight) / 2;
        GS60_Android_Main.game.drawScaledText("Use", x + textHeight / 4, buttonTop + textPadding, buttonWidth - textHeight / 2, textHeight, 1);
    }

    public final void drawItemRow(int index, int x, int y, int width, int height) {
        StringBuffer buffer = new StringBuffer(32767);
        if (this.bitmapJ == null || !this.bitmapJ.loaded) {
            if (this.bitmapJ == null) {
                this.bitmapJ = new TiledTexture();
            }
            this.bitmapJ.loadFromPath("/m2_store_buy_btn.png");
        }
        int buttonWidth = (width * 200) / 410;
        int buttonHeight = (height * 74) / 464;
        int newWidth;
        int newHeight;
        int transformType;
        if (this.bitmapJ.width < buttonWidth && this.bitmapJ.height < buttonHeight) {
            transformType = 16384;
            newWidth = buttonWidth;
            newHeight = buttonHeight;
        } else {
            transformType = 8192;
            newWidth = buttonWidth * 2;
            newHeight = GeneralUtil.scaleTimes(height, 74, 464, 2);
        }
        GS60_Android_Main.game.graphics.applyTransform(transformType, transformType, (x + buttonWidth / 2) << 14, (y + buttonHeight / 2) << 14, 0);
        int buttonTop = GeneralUtil.offsetQuotient(buttonHeight, newHeight, 2, y);
        GS60_Android_Main.game.drawImageAlpha(this.bitmapJ, GeneralUtil.offsetQuotient(buttonWidth, newWidth, 2, x), buttonTop, newWidth, newHeight, this.bitmapJ.width, this.bitmapJ.height, this.bitmapJ.width / 3, this.bitmapJ.height / 3, 1, 16777215);
        GS60_Android_Main.game.graphics.popMatrix();
        int textHeight = (height * 46) / 464;
        int padding = GeneralUtil.offsetQuotient(newHeight, textHeight, 2, 1);
        if (GS60_Android_Main.game.cardState[index] != 3) {
            buffer.setLength(0);
            StringBuffer text = buffer.append(GS60_Android_Main.game.cardIndices[index]).append('\u0001');
            if (!GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[index]) && (this.category != 0 || !GS60_Android_Main.game.checkLine(index))) {
                GS60_Android_Main.game.drawScaledText(text.toString(), x + padding, buttonTop + padding, buttonWidth - padding * 2, textHeight, 1);
            }
        } else if (!GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[index]) && (this.category != 0 || !GS60_Android_Main.game.checkLine(index))) {
            GS60_Android_Main.game.drawScaledText(GS60_Android_Main.game.billing.getFormattedPrice2(GS60_Android_Main.game.microtransactionIds[index]), x + padding, buttonTop + padding, buttonWidth - padding * 2, textHeight, 1);
        }
    }

    public final void drawNotEnoughCoinsPopup() {
        StringBuffer buffer = new StringBuffer(32767);
        StringBuffer stringBuffer = new StringBuffer(1024);
        if (this.animTick == 0) {
            this.animTick = this.currentTime;
        }
        int elapsed = this.currentTime - this.animTick;
        int overlayAlpha;
        int scaleFactor;
        if (elapsed < 300) {
            if (16 < GS60_Android_Main.game.maxFps) {
                GS60_Android_Main.game.maxFps = 16;
            }
            scaleFactor = GameState.easeValue(elapsed, 300, true);
            if (this.closing2) {
                scaleFactor = 16384 - scaleFactor;
            }
            overlayAlpha = (scaleFactor * 192) >> 14;
        } else {
            if (this.closing2) {
                this.closing2 = false;
                this.closing = false;
                return;
            }
            overlayAlpha = 192;
            scaleFactor = 16384;
        }
        int savedLayout = GS60_Android_Main.game.applyLayoutMode(0, false);
        GS60_Android_Main.game.frameCount = 0;
        GS60_Android_Main.game.graphics.alpha = overlayAlpha;
        GS60_Android_Main.game.clearColor = 0;
        GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
        GS60_Android_Main.game.graphics.alpha = 255;
        GS60_Android_Main.game.applyLayoutMode(savedLayout, true);
        if (this.bitmapV == null || !this.bitmapV.loaded) {
            if (this.bitmapV == null) {
                this.bitmapV = new TiledTexture();
            }
            this.bitmapV.loadFromPath("/m__popup_not_enough_coin.png");
        }
        if (this.bitmapW == null || !this.bitmapW.loaded) {
            if (this.bitmapW == null) {
                this.bitmapW = new TiledTexture();
            }
            this.bitmapW.loadFromPath("/m2__coin_store_button_icon.png");
        }
        if (this.bitmapX == null || !this.bitmapX.loaded) {
            if (this.bitmapX == null) {
                this.bitmapX = new TiledTexture();
            }
            this.bitmapX.loadFromPath("/m2_action_btn_fill_lg.png");
        }
        if (this.bitmapY == null || !this.bitmapY.loaded) {
            if (this.bitmapY == null) {
                this.bitmapY = new TiledTexture();
            }
            this.bitmapY.loadFromPath("/m2_action_btn_stroke_lg.png");
        }
        boolean videoAvailable = GS60_Android_Main.game.clock.isAvailable("rewarded_RS_OOC_offer");
        TiledTexture watchVideoButtonImage;
        if (videoAvailable) {
            if (this.bitmapT == null || !this.bitmapT.loaded) {
                if (this.bitmapT == null) {
                    this.bitmapT = new TiledTexture();
                }
                this.bitmapT.loadFromPath("/m2__watch_video_button_sm.png");
            }
            watchVideoButtonImage = this.bitmapT;
        } else {
            if (this.bitmapU == null || !this.bitmapU.loaded) {
                if (this.bitmapU == null) {
                    this.bitmapU = new TiledTexture();
                }
                this.bitmapU.loadFromPath("/m2__watch_video_button_sm_dimmed.png");
            }
            watchVideoButtonImage = this.bitmapU;
        }
        int screenWidth = GS60_Android_Main.game.screenWidth;
        int screenHeight = GS60_Android_Main.game.screenHeight;
        int shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
        int aspectRatio = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        int popupHeight = (shortSide * (aspectRatio <= 22937 ? 40 : 70)) / 100;
        int popupWidth = (popupHeight * 1213) / 1000;
        int areaLeft = this.alignment;
        int areaWidth = this.anchorY;
        int popupX = GeneralUtil.offsetQuotient(areaWidth, popupWidth, 2, areaLeft);
        int popupY = (screenHeight - popupHeight) / 2;
        if (screenWidth >= screenHeight) {
            // in landscape keep the popup below the profile bar
            int popupOuterRight = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 80, 1000, popupX + popupWidth);
            int profileBarBottom = GS60_Android_Main.game.profileBarTop + GS60_Android_Main.game.profileBarScaledHeight;
            int areaTop = androidx.compose.ui.input.pointer.a_2.F(screenHeight, popupOuterRight > GS60_Android_Main.game.profileBarLeft ? 6 : 3, 100, profileBarBottom);
            int areaBottom = (screenHeight * 96) / 100;
            int availableHeight = areaBottom - areaTop;
            if (availableHeight < popupHeight) {
                popupWidth = (popupWidth * availableHeight) / popupHeight;
                popupX = GeneralUtil.offsetQuotient(areaWidth, popupWidth, 2, areaLeft);
                popupHeight = availableHeight;
            }
            popupY = (areaTop + areaBottom - popupHeight) / 2;
        }
        GS60_Android_Main.game.graphics.clipAndQueue(0, 0, screenWidth, screenHeight, 19004, 16);
        int centerX = popupX + popupWidth / 2;
        GS60_Android_Main.game.graphics.applyTransform(scaleFactor, scaleFactor, centerX << 14, (popupY + popupHeight / 2) << 14, 0);
        GS60_Android_Main.game.graphics.clipAndQueue(popupX, popupY, popupWidth, popupHeight, 0, 784);
        int popupRight = popupX + popupWidth;
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.bitmapV, popupX << 14, popupY << 14, popupRight << 14, popupY << 14, popupX << 14, (popupY + popupHeight) << 14, popupRight << 14, (popupY + popupHeight) << 14, 0, 0, this.bitmapV.width << 14, this.bitmapV.height << 14, 16777215);
        GS60_Android_Main.game.backgroundPainter.setColors(13954795, 1715795);
        int textWidth = (popupHeight * 1019) / 1000;
        int textHeight = (popupHeight * 130) / 1000;
        int textY = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 103, 1000, popupY);
        stringBuffer.setLength(0);
        stringBuffer.append("You need ");
        GameState.appendGrouped(stringBuffer, GS60_Android_Main.game.cardIndices[this.handX] - ((int) GS60_Android_Main.game.assetLoader.getValue(0)));
        GS60_Android_Main.game.dealer.appendIcon(40, stringBuffer);
        stringBuffer.append(" for this item!");
        GS60_Android_Main.game.measureScaledText(true, stringBuffer.toString(), centerX, textY, textWidth, GS60_Android_Main.game.screenHeight, 0, 0, 1, textHeight);
        int buttonWidth = (popupHeight * 825) / 1000;
        int buttonHeight = (popupHeight * 236) / 1000;
        int buttonX = GeneralUtil.offsetQuotient(popupWidth, buttonWidth, 2, popupX);
        int shopButtonY = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 405, 1000, popupY);
        GS60_Android_Main.game.backgroundPainter.setColors(0, 4467488);
        GS60_Android_Main.game.drawImage(buttonX, shopButtonY, buttonWidth, buttonHeight, buttonX, shopButtonY, buttonWidth, buttonHeight, 19005, 50, 0);
        int scaledButtonHeight = buttonHeight << 14;
        GS60_Android_Main.game.drawStretched(this.bitmapX, buttonX, shopButtonY, buttonWidth, buttonHeight, this.bitmapX.width, this.bitmapX.height, this.bitmapX.width / 3, this.bitmapX.height / 3, 1, 16115065, scaledButtonHeight / this.bitmapX.height);
        GS60_Android_Main.game.drawStretched(this.bitmapY, buttonX, shopButtonY, buttonWidth, buttonHeight, this.bitmapY.width, this.bitmapY.height, this.bitmapY.width / 3, this.bitmapY.height / 3, 1, 16777215, scaledButtonHeight / this.bitmapY.height);
        int iconMargin = (buttonHeight * 15) / 100;
        int iconY = shopButtonY + iconMargin;
        int iconX = buttonX + iconMargin;
        int iconHeight = (buttonHeight * 70) / 100;
        int iconWidth = (iconHeight * this.bitmapW.width) / this.bitmapW.height;
        int iconRightX = iconX + iconWidth;
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.bitmapW, iconX << 14, iconY << 14, iconRightX << 14, iconY << 14, iconX << 14, (iconY + iconHeight) << 14, iconRightX << 14, (iconY + iconHeight) << 14, 0, 0, this.bitmapW.width << 14, this.bitmapW.height << 14, 16777215);
        int gap = (popupHeight * 20) / 1000;
        int labelX = iconRightX + gap;
        int labelRight = com.explorestack.protobuf.a_2.h(popupHeight, 60, 1000, buttonX + buttonWidth);
        int labelY = GeneralUtil.offsetQuotient(buttonHeight, textHeight, 2, shopButtonY);
        GS60_Android_Main.game.backgroundPainter.setColors(0, 4666924);
        GS60_Android_Main.game.drawScaledText("Coin Shop", labelX, labelY, labelRight - labelX, textHeight, 1);
        GS60_Android_Main.game.graphics.popMatrix();
        int videoButtonY = (popupHeight * 10) / 1000 + buttonHeight + shopButtonY;
        GS60_Android_Main.game.backgroundPainter.setColors(0, 4467488);
        GS60_Android_Main.game.drawImage(buttonX, videoButtonY, buttonWidth, buttonHeight, buttonX, videoButtonY, buttonWidth, buttonHeight, videoAvailable ? 19006 : 0, 50, 0);
        GS60_Android_Main.game.drawStretched(this.bitmapX, buttonX, videoButtonY, buttonWidth, buttonHeight, this.bitmapX.width, this.bitmapX.height, this.bitmapX.width / 3, this.bitmapX.height / 3, 1, 16115065, scaledButtonHeight / this.bitmapX.height);
        GS60_Android_Main.game.drawStretched(this.bitmapY, buttonX, videoButtonY, buttonWidth, buttonHeight, this.bitmapY.width, this.bitmapY.height, this.bitmapY.width / 3, this.bitmapY.height / 3, 1, 16777215, scaledButtonHeight / this.bitmapY.height);
        int videoIconY = videoButtonY + iconMargin;
        int videoIconWidth = (iconHeight * watchVideoButtonImage.width) / watchVideoButtonImage.height;
        int videoIconRightX = iconX + videoIconWidth;
        GS60_Android_Main.game.graphics.drawTexturedQuad(watchVideoButtonImage, iconX << 14, videoIconY << 14, videoIconRightX << 14, videoIconY << 14, iconX << 14, (videoIconY + iconHeight) << 14, videoIconRightX << 14, (videoIconY + iconHeight) << 14, 0, 0, watchVideoButtonImage.width << 14, watchVideoButtonImage.height << 14, 16777215);
        int rewardX = videoIconRightX + gap;
        int rewardTextHeight = (popupHeight * 160) / 1000;
        int rewardY = GeneralUtil.scaledOffset(buttonHeight, rewardTextHeight, 60, 100, videoButtonY);
        GS60_Android_Main.game.backgroundPainter.setColors(0, 14095123);
        buffer.setLength(0);
        GameState.appendGrouped(buffer, this.autoDelay);
        GS60_Android_Main.game.dealer.appendIcon(40, buffer);
        GS60_Android_Main.game.drawScaledText(buffer.toString(), rewardX, rewardY, labelRight - rewardX, rewardTextHeight, 1);
        GS60_Android_Main.game.graphics.popMatrix();
        if (this.bitmapR == null || !this.bitmapR.loaded) {
            if (this.bitmapR == null) {
                this.bitmapR = new TiledTexture();
            }
            this.bitmapR.loadFromPath("/m2_close_x.png");
        }
        int closeSize = (popupHeight * 209) / 1000;
        int closeX = com.explorestack.protobuf.a_2.h(popupHeight, 131, 1000, popupRight);
        int closeY = com.explorestack.protobuf.a_2.h(popupHeight, 89, 1000, popupY);
        GS60_Android_Main.game.drawImage(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 19003, 50, 0);
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.bitmapR, closeX << 14, closeY << 14, (closeX + closeSize) << 14, closeY << 14, closeX << 14, (closeY + closeSize) << 14, (closeX + closeSize) << 14, (closeY + closeSize) << 14, 0, 0, this.bitmapR.width << 14, this.bitmapR.height << 14, 16777215);
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.drawProfile(true, false);
    }

   // Recomputes the store screen's sizes, offsets and column metrics from the current screen size.
   // The aspect ratio (long side / short side) is kept in 14-bit fixed point; 22937 is about 1.4.
   public final void updateLayout() {
      this.alignment = 0;
      GameState game = GS60_Android_Main.game;
      this.anchorY = game.screenWidth;
      // prevWidth is always reset to 0 below, so this fires on the first call and whenever the
      // screen width differs from the last call. It flags a redraw and redraws the profile bar.
      if (this.prevWidth != 0 || this.prevHeight != this.anchorY) {
         this.dirty = true;
         game.drawProfile(false, false);
      }

      this.prevWidth = this.alignment;
      this.prevHeight = this.anchorY;
      // Each sprite is created once and reloaded only while not loaded. The size math below reads
      // bitmapA, bitmapB and bitmapC widths.
      if (this.bitmapA == null || !this.bitmapA.loaded) {
         if (this.bitmapA == null) {
            this.bitmapA = new TiledTexture();
         }

         this.bitmapA.loadFromPath("/m2_store_frame.png");
      }

      if (this.bitmapC == null || !this.bitmapC.loaded) {
         if (this.bitmapC == null) {
            this.bitmapC = new TiledTexture();
         }

         this.bitmapC.loadFromPath("/m2_scrollbar_bg.png");
      }

      if (this.bitmapB == null || !this.bitmapB.loaded) {
         if (this.bitmapB == null) {
            this.bitmapB = new TiledTexture();
         }

         this.bitmapB.loadFromPath("/m2_store_frame_color.png");
      }

      game = GS60_Android_Main.game;
      int screenWidth = game.screenWidth;
      int screenHeight = game.screenHeight;
      int var2;
      if (screenWidth > screenHeight) {
         var2 = screenHeight * 128;
      } else {
         var2 = screenWidth * 128;
      }

      // This gives the short side / (6 * frame width) in 14-bit fixed point. For example, a short
      // side of 1080 with a frame width of 256 gives 540 << 14 / 768 = 11520, about 0.70.
      this.alpha = (var2 / this.bitmapA.width << 14) / 768;
      // Capped at 1.0, so the frame is never scaled up.
      if (this.alpha > 16384) {
         this.alpha = 16384;
      }

      int frameWidth = this.bitmapA.width;
      long scale = (long)this.alpha;
      // This multiplies a fraction of the frame width by the scale. With frame width 256 and scale
      // 11520, 54 * 11520 >> 14 gives 37.
      this.padding = (int)((long)(frameWidth * 54 / 256 << 14) * scale >> 14) >> 14;
      this.margin = (int)((long)(frameWidth * 19 / 256 << 14) * scale >> 14) >> 14;
      this.scrollbarWidth = (int)((long)(this.bitmapC.width << 14) * scale >> 14) >> 14;
      this.extraHeight = this.scrollbarWidth;
      this.cardBaseY = game.profileBarTop + game.profileBarScaledHeight + game.barHeight;
      long var10000;
      if (screenHeight > screenWidth) {
         var10000 = (long)((screenHeight << 14) / screenWidth);
      } else {
         var10000 = (long)((screenWidth << 14) / screenHeight);
      }

      int var3 = (int)var10000;
      // On near-square screens the cards start 4% of the screen height lower.
      if (var3 <= 22937) {
         this.cardBaseY += screenHeight * 4 / 100;
      }

      this.contentHeight = screenHeight;
      if (screenHeight > screenWidth) {
         var10000 = (long)((screenHeight << 14) / screenWidth);
      } else {
         var10000 = (long)((screenWidth << 14) / screenHeight);
      }

      var3 = (int)var10000;
      // Near-square screens get 3 columns on about 66% (landscape) or 89% (portrait) of the width.
      // Elongated landscape gets 3 columns on 860/960. Elongated portrait gets 2 columns on the
      // full width.
      if (var3 <= 22937) {
         this.columns = 3;
         if (screenWidth > screenHeight) {
            this.availableWidth = screenWidth * 1361 / 2048;
         } else {
            this.availableWidth = screenWidth * 1361 / 1536;
         }
      } else if (screenWidth > screenHeight) {
         this.columns = 3;
         this.availableWidth = screenWidth * 860 / 960;
         if (screenHeight > screenWidth) {
            var10000 = (long)((screenHeight << 14) / screenWidth);
         } else {
            var10000 = (long)((screenWidth << 14) / screenHeight);
         }

         var3 = (int)var10000;
         if (var3 > 22937) {
            var3 = this.padding * 2;
            int var4 = this.scrollbarWidth * 2;
            int var5 = this.availableWidth * 7 / 1361 * 2;
            this.cardWidth = (this.availableWidth - var3 - var4 + var5) / 3;
            this.cellHeight = this.cardWidth * 464 / 410;
            var3 = this.cardWidth;
            if (screenWidth > screenHeight) {
               var4 = 52;
            } else {
               var4 = 43;
            }

            this.footerHeight = var3 * var4 / 275;
            var3 = this.padding;
            var4 = this.contentHeight - this.cardBaseY - this.footerHeight - var3;
            var3 = var4 * 70 / 100;
            // If a card is taller than 70% of the space left below cardBaseY, the cell and
            // availableWidth shrink together so the 464:410 proportion holds.
            if (this.cellHeight > var3) {
               this.cardWidth = var3 * 410 / 464;
               var3 = this.availableWidth * var3;
               var4 = this.cellHeight;
               this.availableWidth = var3 / var4;
            }

            var3 = game.profileBarLeft;
            var4 = screenWidth / 2;
            var5 = this.availableWidth / 2;
            var3 = var3 - var4 - var5;
            var4 = game.profileBarScaledWidth * 7 / 100;
            // When the profile bar starts at least 7% of its width right of the centred content's
            // right edge, the cards move up beside it.
            if (var3 >= var4) {
               this.cardBaseY = game.profileBarTop + game.profileBarScaledHeight * 12 / 56;
            }
         }
      } else {
         this.columns = 2;
         this.availableWidth = screenWidth;
      }

      this.baseX = GeneralUtil.offsetQuotient(this.anchorY, this.availableWidth, 2, this.alignment);
      this.animFrame = this.availableWidth * 7 / 1361;
      this.gapSmall = this.availableWidth * 2 / 1361;
      var3 = this.columns;
      // This overwrites the cell sizes from the branch above. Only availableWidth and cardBaseY
      // carry over from it.
      var3 = (this.availableWidth - this.padding * 2 - this.scrollbarWidth - this.scrollbarWidth + (var3 - 1) * this.animFrame) / var3;
      this.cardWidth = var3;
      this.cellHeight = var3 * 464 / 410;
      if (screenHeight > screenWidth) {
         var10000 = (long)((screenHeight << 14) / screenWidth);
      } else {
         var10000 = (long)((screenWidth << 14) / screenHeight);
      }

      var3 = (int)var10000;
      if (var3 <= 22937) {
         this.cellHeight2 = this.cardWidth * 315 / 421;
         this.footerHeight = this.cardWidth * 99 / 421;
      } else {
         if (this.columns == 2) {
            var3 = 140;
         } else {
            var3 = 164;
         }

         this.cellHeight2 = var3 * this.cardWidth / 275;
         var3 = this.cardWidth;
         int var4;
         if (screenWidth > screenHeight) {
            var4 = 52;
         } else {
            var4 = 43;
         }

         this.footerHeight = var3 * var4 / 275;
      }

      var3 = frameWidth * 10 / 256;
      // Landscape keeps the unscaled border width.
      if (screenWidth <= screenHeight) {
         var3 = (int)((long)(var3 << 14) * scale >> 14) >> 14;
      }

      this.borderWidth = var3;
      // Four tabs are narrowed when the tab row is wider than the space inside the margins.
      if (this.cellHeight2 * 4 + this.borderWidth * 3 > this.availableWidth - this.margin * 2) {
         this.cellHeight2 = (this.availableWidth - this.borderWidth * 3 - this.margin) / 4;
      }

      // This centres the tab row within availableWidth, starting from baseX.
      this.tabStartX = this.baseX + (this.availableWidth - this.cellHeight2 * 4 - this.borderWidth * 3) / 2;
      this.buttonY = this.cardBaseY + ((int)((long)(this.bitmapB.width * 17 / 128 << 14) * scale >> 14) >> 14);
      if (screenHeight > screenWidth) {
         var10000 = (long)((screenHeight << 14) / screenWidth);
      } else {
         var10000 = (long)((screenWidth << 14) / screenHeight);
      }

      var3 = (int)var10000;
      if (var3 <= 22937) {
         this.bitmapIndex0 = this.footerHeight;
      } else {
         this.bitmapIndex0 = this.footerHeight * 13 / 10;
      }
   }

    // Store widget that lays out and draws its grid of item cards, the rewarded video card,
    // native ad slots and info buttons each frame.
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
        boardState.advance(scrollStep);
        thumbOffset = 0;
        boolean hasAds = GS60_Android_Main.game.clock.enabled3;
        totalHeight = contentHeight;
        scrollMax = 0;
        if (contentHeight2 <= contentHeight) {
            thumbHeight = contentHeight;
        } else {
            scrollMax = boardState.getPosition(1);
            // Scrolling may overshoot by half a cell at either end; with cellHeight 300 the range
            // is -150 to maxScroll - totalHeight + 150.
            int topClamp = -cellHeight / 2;
            if (scrollMax < topClamp) scrollMax = topClamp;
            else {
                int botClamp = contentHeight2 - totalHeight + cellHeight / 2;
                if (scrollMax > botClamp) scrollMax = botClamp;
            }
            thumbHeight = totalHeight * contentHeight / contentHeight2;
            int minThumb = cellHeight / 8;
            if (thumbHeight < minThumb) thumbHeight = minThumb;
            // Maps the scroll offset onto the thumb track. For example, with totalHeight 600 and
            // maxScroll 1800, thumbHeight is 200, and a scroll of 600 gives 400 * 600 / 1200 =
            // 200. The divisor is positive because maxScroll exceeds totalHeight in this branch.
            thumbOffset = (totalHeight - thumbHeight) * scrollMax / (contentHeight2 - totalHeight);
        }
        // alphaFrac is a 14-bit fraction. For example, a width of 1580 and alphaFrac 16384 give
        // 1580 * 19 / 158 = 190.
        int btnH = (int) ((long) (barSprite.width * 19 / 158 << 14) * alpha >> 14) >> 14;
        int clipY = quantity - padding + margin * 2;
        int clipH = GS60_Android_Main.game.screenHeight - footerHeight - margin * 2 - btnH + (!GS60_Android_Main.game.clock.enabled3 ? 0 : GS60_Android_Main.game.clock.getMaxShows() * 2);
        GS60_Android_Main.game.graphics.setClip(0, clipY, GS60_Android_Main.game.screenWidth, clipH, 0);
        int tmpClipX = (int) ((GS60_Android_Main.game.graphics.lastClipX - GS60_Android_Main.game.graphics.translateXStack[GS60_Android_Main.game.graphics.matrixDepth]) / GS60_Android_Main.game.graphics.scaleXStack[GS60_Android_Main.game.graphics.matrixDepth]);
        int tmpClipY = (int) ((GS60_Android_Main.game.graphics.lastClipY - GS60_Android_Main.game.graphics.translateYStack[GS60_Android_Main.game.graphics.matrixDepth]) / GS60_Android_Main.game.graphics.scaleYStack[GS60_Android_Main.game.graphics.matrixDepth]) + GS60_Android_Main.game.offsetY2;
        int tmpClipW = (int) (GS60_Android_Main.game.graphics.lastClipWidth / GS60_Android_Main.game.graphics.scaleXStack[GS60_Android_Main.game.graphics.matrixDepth]);
        int tmpClipH = (int) (GS60_Android_Main.game.graphics.lastClipHeight / GS60_Android_Main.game.graphics.scaleYStack[GS60_Android_Main.game.graphics.matrixDepth]);
        NativeAdPool banner = GS60_Android_Main.game.clock.bannerListener;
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
                    GS60_Android_Main.instance.runOnUiThread(new ViewTask(banner, 2));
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
        int spriteDrawLimit = !GS60_Android_Main.game.hasUndo && !bCompiled || preloadAll ? 100 : 1;
        if (!GS60_Android_Main.game.hasUndo) {
            boolean preload = preloadAll;
        }
        drawCount = 0;
        // The expensive release pass below runs only on frames where the scroll offset changed.
        if (frameCounter != scrollMax) dirty2 = true;
        frameCounter = scrollMax;
        // Release preview textures of items that are scrolled out of view.
        if (dirty2 && GS60_Android_Main.game.dealtStacks != null) {
            dirty2 = false;
            // Every entry starts at Integer.MAX_VALUE and is lowered to the smallest distance
            // outside the visible band among items that use it. The array must be at least 3 by
            // 1000, indexed by type - 2 and itemId % 1000.
            for (int hi = 0; hi < 3; ++hi)
                for (int hi2 = 0; hi2 < 1000; ++hi2)
                    cacheMasks[hi][hi2] = Integer.MAX_VALUE;
            int hj = 0;
            for (int hi = 0; hi < GS60_Android_Main.game.assetCount; ++hi) {
                int di3 = GS60_Android_Main.game.activeSlots[hi];
                int iidk = di3 < 0 ? 0 : GS60_Android_Main.game.assetTypes[di3];
                // Skips negative slots, other categories and items whose loaded bit is clear.
                // Items whose done bit is clear are skipped unless hasBitFlag is true. Bit n lives
                // in word n / 32 at position n % 32.
                if (di3 < 0 || iidk != category + 1
                    || (GS60_Android_Main.game.assetLoaded[di3 / 32] >> di3 % 32 & 1) != 1
                    || (GS60_Android_Main.game.assetDone[di3 / 32] >> di3 % 32 & 1) != 1
                        && !GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[di3])) continue;
                int hix = baseCount + hj;
                int hiy = hix / columns;
                int hiz = hix % columns;
                ++hj;
                int oy = cardBaseY + footerHeight + padding + (cellHeight - gapSmall) * hiy - scrollMax;
                // ocut is how far the cell lies above the top edge or below the bottom edge, and 0
                // when it is inside; the band reaches one row above the list top.
                int otop = quantity - (cellHeight - gapSmall);
                int ocut = 0;
                if (oy < otop) ocut = otop - oy;
                int hmax = GS60_Android_Main.game.screenHeight + (!GS60_Android_Main.game.clock.enabled3 ? 0 : GS60_Android_Main.game.clock.getMaxShows() * 2);
                if (oy > hmax) {
                    ocut = oy - GS60_Android_Main.game.screenHeight - (!GS60_Android_Main.game.clock.enabled3 ? 0 : GS60_Android_Main.game.clock.getMaxShows() * 2);
                }

                // Type 1 items point to up to three part items through cardSlots, and each part's
                // entry is lowered. Otherwise the type must be 2 to 4, so category must stay
                // within 0 to 3 to keep iidk - 2 a valid index.
                if (iidk == 1) {
                    for (int hi2 = 0; hi2 < 3; ++hi2) {
                        int pid = GS60_Android_Main.game.cardSlots[di3][hi2];
                        // -2147483647 marks an empty card slot
                        if (pid == -2147483647) continue;
                        iidk = GS60_Android_Main.game.assetTypes[pid];
                        if (iidk >= 2 && iidk <= 4) {
                            int idt = GS60_Android_Main.game.itemIds[pid] % 1000;
                            if (cacheMasks[iidk - 2][idt] > ocut)
                                cacheMasks[iidk - 2][idt] = ocut;
                        }
                    }
                }
                else {
                    int idt = GS60_Android_Main.game.itemIds[di3] % 1000;
                    if (cacheMasks[iidk - 2][idt] > ocut)
                        cacheMasks[iidk - 2][idt] = ocut;
                }
            }
            for (int hi = 0; hi < GS60_Android_Main.game.assetCount; ++hi) {
                int type = GS60_Android_Main.game.assetTypes[hi];
                if (type >= 2 && type <= 4) {
                    int idtk = GS60_Android_Main.game.itemIds[hi] % 1000;
                    // Any entry above 0 was never inside the band this pass, so its loaded preview
                    // texture is released.
                    if (cacheMasks[type - 2][idtk] > 0) {
                        TiledTexture ctil = GS60_Android_Main.game.dealtStacks[hi];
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
        for (int i = 0; i < GS60_Android_Main.game.assetCount; ++i) {
            // The video card is drawn once, before the first item, at the top-left cell position.
            // It appears only when nativeEnabled is set.
            if (nativeEnabled && i == 0) {
                boolean rewarded = GS60_Android_Main.game.clock.canShow("rewarded_RS_offer");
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
                int oy = cardBaseY + footerHeight + padding - scrollMax;
                GS60_Android_Main.game.graphics.drawQuad(bitmapS, ox << 14, oy << 14, (ox + cardWidth) << 14, oy << 14, ox << 14, (oy + cellHeight) << 14, (ox + cardWidth) << 14, (oy + cellHeight) << 14, 0, 0, bitmapS.width << 14, bitmapS.height << 14, 16777215);
                // 16384 is 1.0 in the same 14-bit fixed point as the << 14 coordinates. 15564 is
                // about 0.95, shrinking the button while the touch point lies inside the card.
                int scl = 16384;
                // cid 0 marks the dimmed button, which gets no touch region and no press scaling.
                if (cid != 0) {
                    GS60_Android_Main.game.graphics.clipAndQueue(ox, oy, cardWidth, cellHeight, cid, 792);
                    if (GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= ox && GS60_Android_Main.game.animStart <= ox + cardWidth
                        && GS60_Android_Main.game.cacheMode >= oy - GS60_Android_Main.game.offsetY2 && GS60_Android_Main.game.cacheMode <= oy + cellHeight - GS60_Android_Main.game.offsetY2)
                    {
                        GS60_Android_Main.game.isBusy = true;
                    }
                    else {
                        GS60_Android_Main.game.isBusy = false;
                    }
                    if (GS60_Android_Main.game.isBusy) {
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
                GS60_Android_Main.game.graphics.applyTransform(scl, scl, (zl + zs2 / 2) << 14, (zt + zesq / 2) << 14, 0);
                GS60_Android_Main.game.graphics.drawQuad(ctil, zl << 14, zt << 14, (zl + zs2) << 14, zt << 14, zl << 14, (zt + zesq) << 14, (zl + zs2) << 14, (zt + zesq) << 14, 0, 0, ctil.width << 14, ctil.height << 14, 16777215);
                GS60_Android_Main.game.graphics.popMatrix();
                zt = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 170, 1000, zt + zesq);
                zs2 = cardWidth * 791 / 1000;
                zesq = cardWidth * 222 / 1000;
                zl = MathUtil.Interpolator.offsetQuotient(cardWidth, zs2, 2, ox);
                GS60_Android_Main.game.backgroundPainter.fill(0, 14095123);
                sb.setLength(0);
                GameState.appendGrouped(sb, autoDelay);
                GS60_Android_Main.game.dealer.append(40, sb);
                GS60_Android_Main.game.drawScaledText(sb.toString(), zl, zt, zs2, zesq, 1);
            }

            int di3 = GS60_Android_Main.game.activeSlots[i];
            if (di3 < 0 || GS60_Android_Main.game.assetTypes[di3] != category + 1
                || (GS60_Android_Main.game.assetLoaded[di3 / 32] >> di3 % 32 & 1) != 1
                || (GS60_Android_Main.game.assetDone[di3 / 32] >> di3 % 32 & 1) != 1
                    && !GS60_Android_Main.game.hasBitFlag(GS60_Android_Main.game.itemIds[di3])) continue;
            int hix = baseCount + fCount;
            int hiy = hix / columns;
            int hiz = hix % columns;
            int ox = androidx.compose.animation.a_2.i(cardWidth, animFrame, hiz, baseX + padding);
            int oy = cardBaseY + footerHeight + padding + (cellHeight - gapSmall) * hiy - scrollMax;
            // Every pageYBase-th cell from pageXBase on holds a native ad instead of an item.
            if (nativeCount < adResult && fCount >= pageXBase && fCount <= pageXBase + pageYBase * adResult && (fCount - pageXBase) % pageYBase == 0) {
                int slotY = oy - quantity;
                NativeAdPool adPool = GS60_Android_Main.game.clock.bannerListener;
                if (adPool != null) {
                    try {
                        Rect slot = (Rect) adPool.slots.get(nativeCount);
                        // Ad view bounds are posted to the UI thread only when they change; y is
                        // relative to quantity.
                        if (slot.x != ox || slot.y != slotY || slot.width != cardWidth || slot.height != cellHeight) {
                            slot.x = ox;
                            slot.y = slotY;
                            slot.width = cardWidth;
                            slot.height = cellHeight;
                            GS60_Android_Main.instance.runOnUiThread(new NativeAdPositioner(adPool, nativeCount, slot));
                        }
                    } catch (Exception ex) {
                        GS60_Android_Application.reportException(ex);
                    }
                }
                ++nativeCount;
                // An ad cell takes a grid position, so fCount still advances and later items keep
                // their row and column.
                ++fCount;
                // The item of this pass goes into the next cell.
                --i;
                continue;
            }
            ++fCount;
            if (oy >= quantity - (cellHeight - gapSmall)) {
                // Rows only grow with fCount, so the first cell below the bottom edge ends the
                // loop. Ad cells after it are neither positioned nor counted in nativeCount.
                if (oy > GS60_Android_Main.game.screenHeight + (!GS60_Android_Main.game.clock.enabled3 ? 0 : GS60_Android_Main.game.clock.getMaxShows() * 2)) break;
                if (drawCount < spriteDrawLimit) {
                    int itemId = GS60_Android_Main.game.itemIds[di3];
                    // Ids from 7000 to 7999 are composites whose previews come from their parts,
                    // sorted by id range. The limit is rechecked before each load.
                    if (itemId >= 7000 && itemId < 8000) {
                        int rs = 0, rh = 0, rp = 0;
                        for (int hi2 = 0; hi2 < 3; ++hi2) {
                            int pid = GS60_Android_Main.game.cardSlots[di3][hi2];
                            if (pid == -2147483647) continue;
                            int ppx = GS60_Android_Main.game.itemIds[pid];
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
                    GS60_Android_Main.game.drawNewTag(ox - fontColor / 50, oy - fontColor / 50, fontColor);
                if (GS60_Android_Main.game.freeCells[di3] >= 0) {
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
                    GS60_Android_Main.game.drawRotatedBox(buttonX, buttonY, iconSize, iconSize, buttonX, buttonY, iconSize, iconSize, di3 + 101000, 50, iconSize / 3, 0, GS60_Android_Main.game.screenWidth, 0, GS60_Android_Main.game.screenHeight, 792);
                    GS60_Android_Main.game.graphics.drawQuad(bitmapZ, buttonX << 14, buttonY << 14, (buttonX + iconSize) << 14, buttonY << 14, buttonX << 14, (buttonY + iconSize) << 14, (buttonX + iconSize) << 14, (buttonY + iconSize) << 14, 0, 0, bitmapZ.width << 14, bitmapZ.height << 14, 16777215);
                    GS60_Android_Main.game.graphics.popMatrix();
                }
            }
        }

        NativeAdPool bannerB = GS60_Android_Main.game.clock.bannerListener;
        if (bannerB != null) {
            try {
                GS60_Android_Main.instance.runOnUiThread(new DeferredUiTask(bannerB, nativeCount, 0));
            } catch (Exception ex) {
                GS60_Android_Application.reportException(ex);
            }
        }
        // Only lowers maxFps to 16 on frames that loaded previews, and never raises it.
        if (drawCount > 0 && 16 < GS60_Android_Main.game.maxFps) GS60_Android_Main.game.maxFps = 16;
        GS60_Android_Main.game.graphics.clearClip();
        // Copies this frame's offset so that the next frame can detect scrolling.
        handCoords[category] = slotOffsets[category];
    }

    /// Store screen; draws the cells of the store's item grid.
    /// Draws one store cell; coordinates handed to the renderer are fixed point with 14 fraction bits.
    /// Returns whether the item was shown as not yet seen.
    public final boolean drawCell(int cell, int cardX, int cardY, int cardWidth, int cardHeight, boolean pressed) {
        StringBuffer buf = new StringBuffer(32767);
        GameState game = GS60_Android_Main.game;
        boolean owned = game.hasBitFlag(game.itemIds[cell]) || category == 0 && GS60_Android_Main.game.checkLine(cell);

        // Cell background
        SpriteRenderer renderer = GS60_Android_Main.game.graphics;
        TiledTexture background = owned ? bitmapF : bitmapE;
        // Example: cardX 10 becomes 10 << 14 = 163840.
        int left = cardX << 14;
        int top = cardY << 14;
        int cardRight = cardX + cardWidth;
        int right = cardRight << 14;
        int cardBottom = cardY + cardHeight;
        int bottom = cardBottom << 14;
        // The corners are passed top-left, top-right, bottom-left, bottom-right, then the source
        // rectangle covering the whole sprite and a white tint.
        renderer.drawQuad(background, left, top, right, top, left, bottom, right, bottom, 0, 0,
                (owned ? bitmapF : bitmapE).width << 14, (owned ? bitmapF : bitmapE).height << 14, 0xffffff);

        // The local copy shadows the field. The switch uses this snapshot, while later checks read
        // this.category again.
        int category = this.category;
        int[][] bitmaskRows = this.bitmaskRows;
        boolean frontMissing = false;
        boolean backMissing = false;
        boolean previewMissing = false;
        boolean isNew = false;
        boolean selected = false;
        boolean tableMissing = false;

        // Draw item preview
        switch (category) {
        case 0: {
            int tableItem = 0;
            int backItem = 0;
            int frontItem = 0;
            for (int slot = 0; slot < 3; slot++) {
                GameState slotGame = GS60_Android_Main.game;
                int item = slotGame.cardSlots[cell][slot];
                // -2147483647 marks an empty slot. Id ranges pick the role: 4000-4999 table,
                // 5000-5999 back, 6000-6999 front. A later slot overrides an earlier one of the
                // same range, and a role with no slot keeps item 0.
                if (item != -2147483647) {
                    int id = slotGame.itemIds[item];
                    if (id >= 4000 && id < 5000) {
                        tableItem = item;
                    } else if (id >= 6000 && id < 7000) {
                        frontItem = item;
                    } else if (id >= 5000 && id < 6000) {
                        backItem = item;
                    }
                }
            }
            // The same fields mark the applied item as in the single categories: dragY for tables,
            // dragX for backs, cursorX for fronts. All three must match for a theme to show as in
            // use.
            selected = dragY == tableItem && backItem == dragX && frontItem == cursorX;

            game = GS60_Android_Main.game;
            TiledTexture[] previews = game.dealtStacks;
            TiledTexture tableSprite = previews[tableItem];
            tableMissing = tableSprite == null || !tableSprite.loaded;
            TiledTexture backSprite = previews[backItem];
            backMissing = backSprite == null || !backSprite.loaded;
            TiledTexture frontSprite = previews[frontItem];
            frontMissing = frontSprite == null || !frontSprite.loaded;
            // The theme counts as missing only when all three sprites are absent. The table alone
            // still drives the loading text through tableMissing.
            previewMissing = tableMissing && backMissing && frontMissing;

            // Table
            if (!tableMissing) {
                int x = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 104, 410, cardX);
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                SpriteRenderer tableRenderer = game.graphics;
                // The image hash is set only around the table quad and cleared right after, so
                // later quads in this cell are drawn without it.
                tableRenderer.overlay = game.previewMask;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 280, 410, x) << 14;
                int y1 = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 190, 464, y) << 14;
                tableRenderer.drawQuad(tableSprite, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0,
                        tableSprite.width << 14, tableSprite.height << 14, 0xffffff);
                GS60_Android_Main.game.graphics.overlay = null;
                // In category 0, isNew can end true only if the table sprite drew and its bit is
                // still clear. A drawn back or front alone never sets it.
                isNew = true;
            } else {
                isNew = false;
            }
            // Card back
            if (!backMissing) {
                GameState backGame = GS60_Android_Main.game;
                TiledTexture back = backGame.dealtStacks[backItem];
                int w = back.width;
                int h = back.height;
                int x = com.explorestack.protobuf.a_2.h(cardWidth, 104, 410, cardWidth) - cardWidth * 280 / 410 + cardX;
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                SpriteRenderer backRenderer = backGame.graphics;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 70, 410, x) << 14;
                int y1 = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 96, 464, y) << 14;
                backRenderer.drawQuad(back, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
            }
            // Card front, first frame of the 4x2 sheet
            if (!frontMissing) {
                GameState frontGame = GS60_Android_Main.game;
                TiledTexture front = frontGame.dealtStacks[frontItem];
                int w = front.width / 4;
                int h = front.height / 2;
                int x = com.explorestack.protobuf.a_2.h(cardWidth, 104, 410, cardWidth) - cardWidth * 280 / 410 + cardX;
                int frontTop = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 190, 464, cardHeight * 94 / 464);
                int frontHeight = cardHeight * 96 / 464;
                int y = frontTop - frontHeight + cardY;
                SpriteRenderer frontRenderer = frontGame.graphics;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 70, 410, x) << 14;
                // Here + binds tighter than <<, so this is (y + frontHeight) << 14. The same holds
                // for every "a + b << 14" in this method.
                int y1 = y + frontHeight << 14;
                frontRenderer.drawQuad(front, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                // The seen test reads this screen's bitmaskRows, but the mark below is written to
                // the game's bitmaskTable, so in this call isNew depends only on bitmaskRows.
                int[] row = bitmaskRows[0];
                GameState seenGame = GS60_Android_Main.game;
                // The bit index is the item id modulo 1000; id 4037 gives bit 37, word 1 and mask
                // 1 << 5 = 32. Each row needs at least 32 ints to cover bits 0 to 999.
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (!previewMissing) {
                        // See if user can see the preview pane
                        if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                                > Metrics.shared.scaleTwice(cardHeight, 190, 464, 80, 100)) {
                            int[] seenRow = seenGame.bitmaskTable[0];
                            seenRow[word] = mask | seenRow[word];
                        }
                        seenGame.hintsEnabled = true;
                    }
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            break;
        }

        case 1: {
            game = GS60_Android_Main.game;
            TiledTexture preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                // With cardHeight 464 the preview is 190 high, and its width is scaled from that
                // height.
                int h = cardHeight * 190 / 464;
                int w = Metrics.shared.scaleTwice(cardWidth, 280, 410, h, h);
                int x = Metrics.shared.centerIn(cardWidth, w, 2, cardX);
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                SpriteRenderer previewRenderer = game.graphics;
                previewRenderer.overlay = game.previewMask;
                int x0 = x << 14;
                int y0 = y << 14;
                int x1 = x + w << 14;
                int y1 = y + h << 14;
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0,
                        preview.width << 14, preview.height << 14, 0xffffff);
                GS60_Android_Main.game.graphics.overlay = null;
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            selected = dragY == cell;
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[1];
                GameState seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardHeight, 190, 464, 80, 100)) {
                        int[] seenRow = seenGame.bitmaskTable[1];
                        seenRow[word] = mask | seenRow[word];
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            break;
        }

        case 2: {
            game = GS60_Android_Main.game;
            TiledTexture preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                // Two frames of the 4x2 sheet side by side
                int inset = cardWidth * 52 / 410;
                int y = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                int frameWidth = preview.width / 4;
                int frameHeight = preview.height / 2;
                SpriteRenderer previewRenderer = game.graphics;
                int x0 = cardX + inset << 14;
                int y0 = y << 14;
                int partWidth = cardWidth * 136 / 410;
                int partWidthFixed = partWidth << 14;
                int x1 = x0 + partWidthFixed;
                int y1 = y0 + (cardWidth * 200 / 464 << 14);
                int srcY = frameHeight << 14;
                int srcWidth = frameWidth << 14;
                // The source rectangle is x, y, width, height in fixed point. Column 2 of the
                // sheet's second row is read here, and srcY doubles as the height because both
                // equal frameHeight.
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, frameWidth * 2 << 14, srcY, srcWidth, srcY, 0xffffff);
                GameState secondGame = GS60_Android_Main.game;
                SpriteRenderer secondRenderer = secondGame.graphics;
                TiledTexture secondPreview = secondGame.dealtStacks[cell];
                int x2 = cardWidth - inset - partWidth + cardX << 14;
                int x3 = x2 + partWidthFixed;
                secondRenderer.drawQuad(secondPreview, x2, y0, x3, y0, x2, y1, x3, y1, frameWidth * 3 << 14, srcY, srcWidth, srcY, 0xffffff);
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[2];
                GameState seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardWidth, 200, 464, 80, 100)) {
                        int[] seenRow = seenGame.bitmaskTable[2];
                        seenRow[word] = mask | seenRow[word];
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            selected = cursorX == cell;
            break;
        }

        case 3: {
            game = GS60_Android_Main.game;
            TiledTexture preview = game.dealtStacks[cell];
            if (preview != null && preview.loaded) {
                int w = preview.width;
                int h = preview.height;
                int previewWidth = cardWidth * 136 / 410;
                int previewX = Metrics.shared.centerIn(cardWidth, previewWidth, 2, cardX);
                int previewY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                SpriteRenderer previewRenderer = game.graphics;
                int x0 = previewX << 14;
                int y0 = previewY << 14;
                int x1 = x0 + (previewWidth << 14);
                int y1 = y0 + (cardWidth * 200 / 464 << 14);
                previewRenderer.drawQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, w << 14, h << 14, 0xffffff);
                previewMissing = false;
            } else {
                previewMissing = true;
            }
            // Then check if user can see this item and add to record if not available
            if (!previewMissing) {
                int[] row = bitmaskRows[3];
                GameState seenGame = GS60_Android_Main.game;
                int bit = seenGame.itemIds[cell] % 1000;
                int word = bit / 32;
                int current = row[word];
                int mask = 1 << bit % 32;
                if ((current & mask) == 0) {
                    if (com.explorestack.protobuf.a_2.h(cardHeight, 94, 464, seenGame.screenHeight - cardY)
                            > Metrics.shared.scaleTwice(cardWidth, 200, 464, 80, 100)) {
                        seenGame.bitmaskTable[3][word] |= mask;
                    }
                    seenGame.hintsEnabled = true;
                    isNew = true;
                } else {
                    isNew = false;
                }
            } else {
                isNew = false;
            }
            selected = dragX == cell;
            break;
        }

        default:
            break;
        }

        // Draw the preview-selector button
        int buttonWidth = cardWidth * 156 / 410;
        int itemX = Metrics.shared.centerIn(cardWidth, buttonWidth, 2, cardX);
        int itemY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 18, 464, cardY);
        int h = cardHeight * 66 / 464;
        // Parts above gamePanelY + footerHeight are clipped. With itemY 100 and a clip top of 120,
        // h loses 20. h reaches zero or below once the button lies wholly above the edge.
        int clipTop = cardBaseY + footerHeight;
        if (itemY < clipTop) {
            h -= clipTop - itemY;
        } else {
            clipTop = itemY;
        }
        // Hotspot ids encode the cell: 20000 + cell for the selector, 30000 or 120000 + cell for
        // the item row, 40000 or 130000 + cell for the use button. Cells must stay below 10000 or
        // the ranges overlap. A pressed card gets no selector hotspot.
        int hotspot = cell + 20000;
        if (pressed) {
            hotspot = 0;
        }
        if (hotspot != 0) {
            // Each drawRotatedBox or drawClippedBox call here is followed by restoreState, so keep
            // the pair together when moving the draw between them.
            GS60_Android_Main.game.drawRotatedBox(itemX, clipTop, buttonWidth, h, itemX, clipTop, buttonWidth, h, hotspot, 400, 0, itemX, buttonWidth, clipTop, h, 792);
            drawPreviewButton(itemX, itemY, cardWidth, cardHeight);
            GS60_Android_Main.game.graphics.restoreState();
        } else {
            drawPreviewButton(itemX, itemY, cardWidth, cardHeight);
        }

        // Draw the item caption banner
        int margin = cardWidth * 19 / 214;
        int captionY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 296, 464, cardY);
        GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0x453f33);
        game = GS60_Android_Main.game;
        game.drawScaledText(game.labels2[cell], cardX + margin - 1, captionY, cardWidth - margin * 2, cardHeight * 50 / 464, 1);

        // Draw the button for taking action on the item
        int actionWidth = cardWidth * 200 / 410;
        int actionX = Metrics.shared.centerIn(cardWidth, actionWidth, 2, cardX);
        int actionY = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 350, 464, cardY);
        GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0xffffff);
        if (selected) {
            TiledTexture applied = appliedSprite;
            if (applied == null || !applied.loaded) {
                if (applied == null) {
                    appliedSprite = new TiledTexture();
                }
                // The sprite object is created once, and loading is retried on every draw until it
                // reports loaded.
                appliedSprite.loadFromPath("/m2_store_applied_btn.png");
            }
            TiledTexture button = appliedSprite;
            int drawHeight;
            int scale;
            int drawWidth;
            // A sprite that does not fit is drawn at double size and scaled down by half
            if (button.width < actionWidth) {
                int buttonHeight = button.height;
                drawHeight = cardHeight * 74 / 464;
                if (buttonHeight < drawHeight) {
                    // 16384 is 1.0 in 14-bit fixed point and 8192 is 0.5. A double-size draw
                    // scaled by half about the button centre fills the same area.
                    scale = 16384;
                    drawWidth = actionWidth;
                } else {
                    drawWidth = actionWidth * 2;
                    drawHeight = Metrics.shared.scaleBy(cardHeight, 74, 464, 2);
                    scale = 8192;
                }
            } else {
                drawWidth = actionWidth * 2;
                drawHeight = Metrics.shared.scaleBy(cardHeight, 74, 464, 2);
                scale = 8192;
            }
            int drawX = Metrics.shared.centerIn(actionWidth, drawWidth, 2, actionX);
            int actionHeight = cardHeight * 74 / 464;
            int drawY = Metrics.shared.centerIn(actionHeight, drawHeight, 2, actionY);
            // The pivot is the centre of the action button in fixed point, so halving keeps the
            // double-size sprite centred on it.
            GS60_Android_Main.game.graphics.pushTransform(scale, scale, actionWidth / 2 + actionX << 14, actionHeight / 2 + actionY << 14, 0);
            GameState buttonGame = GS60_Android_Main.game;
            TiledTexture appliedButton = appliedSprite;
            int srcWidth = appliedButton.width;
            int srcHeight = appliedButton.height;
            buttonGame.drawImageAlpha(appliedButton, drawX, drawY, drawWidth, drawHeight, srcWidth, srcHeight, srcWidth / 3, srcHeight / 3, 1, 0xffffff);
            int textHeight = cardHeight * 46 / 464;
            int textOffset = (drawHeight - textHeight) / 2;
            // The transform is dropped before the label, so "In Use" is drawn at normal scale.
            GS60_Android_Main.game.graphics.restoreState();
            // The label is inset by a quarter text height on the left and narrowed by half a text
            // height in total.
            GS60_Android_Main.game.drawScaledText("In Use", textHeight / 4 + actionX, drawY + textOffset, actionWidth - textHeight / 2, textHeight, 1);
        } else {
            GameState buttonGame = GS60_Android_Main.game;
            // This repeats the ownership test from the top. Unowned items get the item row, and
            // owned items that are not in use get the use button.
            if (!buttonGame.hasBitFlag(buttonGame.itemIds[cell]) && (this.category != 0 || !GS60_Android_Main.game.checkLine(cell))) {
                int actionHotspot = pressed ? 120000 + cell : cell + 30000;
                if (actionHotspot != 0) {
                    int actionHeight = cardHeight * 74 / 464;
                    int actionClipTop = cardBaseY + footerHeight;
                    int clipHeight;
                    if (actionY < actionClipTop) {
                        clipHeight = actionHeight - (actionClipTop - actionY);
                    } else {
                        actionClipTop = actionY;
                        clipHeight = actionHeight;
                    }
                    GS60_Android_Main.game.drawRotatedBox(actionX, actionClipTop, actionWidth, actionHeight, actionX, actionClipTop, actionWidth, actionHeight, actionHotspot, 400, 0, actionX, actionWidth, actionClipTop, clipHeight, 792);
                    drawItemRow(cell, actionX, actionY, cardWidth, cardHeight);
                    GS60_Android_Main.game.graphics.restoreState();
                } else {
                    drawItemRow(cell, actionX, actionY, cardWidth, cardHeight);
                }
            } else {
                int actionHotspot = (pressed ? 130000 : 40000) + cell;
                if (actionHotspot != 0) {
                    int actionHeight = cardHeight * 74 / 464;
                    int actionClipTop = cardBaseY + footerHeight;
                    int clipHeight;
                    if (actionY < actionClipTop) {
                        clipHeight = actionHeight - (actionClipTop - actionY);
                    } else {
                        clipHeight = actionHeight;
                        actionClipTop = actionY;
                    }
                    // In this branch nothing is drawn, hotspot included, once the button is
                    // clipped away entirely.
                    if (clipHeight > 0) {
                        GS60_Android_Main.game.drawClippedBox(actionX, actionY, actionWidth, actionHeight, actionX, actionY, actionWidth, actionHeight, actionHotspot, 400, 0, actionX, actionWidth, actionClipTop, clipHeight);
                        drawUseButton(actionX, actionY, cardWidth, cardHeight);
                        if (clipHeight > 0) {
                            GS60_Android_Main.game.graphics.restoreState();
                        }
                    }
                } else {
                    drawUseButton(actionX, actionY, cardWidth, cardHeight);
                }
            }
        }

        // Draw the "mine" mark on owned items
        if (owned) {
            TiledTexture mine = bitmapK;
            if (mine == null || !mine.loaded) {
                if (mine == null) {
                    bitmapK = new TiledTexture();
                }
                bitmapK.loadFromPath("/m2_store_mine_en.png");
            }
            int recw = cardWidth * 140 / 410;
            TiledTexture badge = bitmapK;
            int srcHeight = badge.height;
            int srcWidth = badge.width;
            // The badge keeps the sprite's aspect ratio. A 200x100 sprite with recw 140 gives rech
            // 70. srcWidth must be non-zero, or the integer division throws ArithmeticException.
            int rech = srcHeight * recw / srcWidth;
            // The badge is anchored to the card's bottom-right corner.
            int badgeX = cardRight - recw;
            int badgeY = cardBottom - rech;
            SpriteRenderer badgeRenderer = GS60_Android_Main.game.graphics;
            int x0 = badgeX << 14;
            int y0 = badgeY << 14;
            int x1 = badgeX + recw << 14;
            int y1 = badgeY + rech << 14;
            badgeRenderer.drawQuad(badge, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, srcWidth << 14, srcHeight << 14, 0xffffff);
        }

        // Loading or no-network message while previews are missing
        if (previewMissing || tableMissing && this.category == 0) {
            // The dot count cycles 0 to 3, one step per second. 2500 ms after startTime4 gives 2
            // dots.
            int sec = ((int) SystemClock.uptimeMillis() - startTime4) / 1000 % 4;
            // buf is reused, first for the label and then for the dots.
            buf.setLength(0);
            GS60_Android_Main.game.backgroundPainter.setColors(0xfef9f3, 0x453f33);
            // A non-zero status shows the loading text. Zero falls through to the no-network
            // message.
            if (HttpRequest.networkState() != 0) {
                int currentCategory = this.category;
                if (currentCategory == 0) {
                    // For themes, "Loading Themes " is shown only when all three sprites are
                    // missing, and "Loading " when just the table is.
                    buf.append(previewMissing ? "Loading Themes " : "Loading ");
                } else if (currentCategory == 1) {
                    buf.append("Loading Tables ");
                } else if (currentCategory == 2) {
                    buf.append("Loading Card Fronts ");
                } else {
                    buf.append("Loading Card Backs ");
                }
                int ms = cardWidth / 10;
                GameState textGame = GS60_Android_Main.game;
                String label = buf.toString();
                int textHeight = cardHeight * 46 / 464;
                int textY = Metrics.shared.centerIn(cardHeight, textHeight, 2, cardY);
                int dx = textGame.drawScaledText(label, cardX + ms, textY, cardWidth - ms * 2, textHeight, 1);
                buf.setLength(0);
                for (int i = 0; i < sec; i++) {
                    buf.append(".");
                }
                GameState dotsGame = GS60_Android_Main.game;
                String dots = buf.toString();
                int centerX = cardWidth / 2 + cardX;
                // The dots start half of the label's returned dx right of the card centre.
                dotsGame.drawScaledText(dots, dx / 2 + centerX, textY, cardWidth, textHeight, 0);
            } else if (tableMissing && this.category == 0 || previewMissing && this.category != 0) {
                // no connectivity
                int tx = cardWidth / 2 + cardX;
                // The default width is 80% of contentWidth; 500 gives 400. When a back or front
                // drew in a theme, the message narrows to the table area, 280/410 of the card.
                int rw = contentWidth * 8 / 10;
                if (this.category == 0 && (!backMissing || !frontMissing)) {
                    int tableLeft = androidx.compose.ui.input.pointer.a_2.F(cardWidth, 104, 410, cardX);
                    rw = cardWidth * 280 / 410;
                    tx = tableLeft + rw / 2;
                }
                GameState textGame = GS60_Android_Main.game;
                int previewTop = androidx.compose.ui.input.pointer.a_2.F(cardHeight, 94, 464, cardY);
                // The vertical centre of the preview area is its top plus half of cardHeight * 190
                // / 464. The text starts one text height above that.
                int centerY = cardHeight * 190 / 464 / 2 + previewTop;
                int textHeight = cardHeight * 46 / 464;
                textGame.drawWrappedText(true, "No network available!", tx, centerY - textHeight, rw, 99999, -textGame.cardTheme.size * 10 / 100, 0, 1, textHeight);
            }
        }
        // The result reflects only the seen rows read in this call.
        return isNew;
    }
}
