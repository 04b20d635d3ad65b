package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class StoreScreen extends BaseScreen {
  public int backIndex;
  public int pageY;
  public boolean adsActive;
  public int edgeX;
  public TiledTexture previewBox;
  public int alignment;
  public TiledTexture bitmapM;
  public int anchorY;
  public TiledTexture bitmapN;
  public TiledTexture bitmapO;
  public int availableWidth;
  public TiledTexture bitmapR;
  public int phase;
  public int currentTime;
  public int adResult;
  public int clockStart;
  public int animFrame2;
  public int[] values;
  public boolean visible;
  public boolean animStarted;
  public String[] labels;
  public int pendingSelectItem;
  public int[][] cacheMasks;
  public int cursor;
  public int closing2;

public final void drawScreen() {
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
    Graphics g1 = GS60_Android_Main.game.graphics;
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
  Graphics g1 = GS60_Android_Main.game.graphics;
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
  GS60_Android_Main.game.graphics.popTransform();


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
  loadPreview(this.backIndex);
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
   Graphics g1_cursor = previewGame.graphics;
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
   Graphics g1z = previewGame2.graphics;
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
  TiledTexture backTex = iconGame.textures[backIndex];
  if (backTex != null && backTex.loaded) {
   int twz = backTex.width;
   int thz = backTex.height;
   int sizeYY = panelH * 36 / 188; // icon size in total
   int iconX = halfW1 + boxX - sizeYY / 2;
   int iconY = androidx.compose.ui.input.pointer.a_2.F(panelH, 102, 188, titleY);

   Graphics g1i = iconGame.graphics;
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
   int saveA = this.backIndex;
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
    Graphics g1t = tableGame.graphics;
    // The table is drawn through the preview mask, which is cleared afterwards so later draws are
    // not masked.
    g1t.mask = tableGame.previewMask;
    int halfAW = aW / 2;
    int sx0t = aX - halfAW << 14;
    int sy0t = aY - aH << 14;
    int sx1t = halfAW + aX << 14;
    int sy2t = aY + aH << 14;
    g1t.drawTexturedQuad(tableTex, sx0t, sy0t, sx1t, sy0t, sx0t, sy2t, sx1t, sy2t, 0, 0, tableTex.width << 14, tableTex.height << 14, 0xFFFFFF);
    GS60_Android_Main.game.graphics.mask = null;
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
    if(closing2 != 0) {
      GS60_Android_Main.game.session.pause();
    }
  }
  
  @Override
  public final void onReset() {
    if(closing2 != 0) {
      GS60_Android_Main.game.session.resume();
    }
  }
  
  @Override
  public final void onLoad() {
    adsActive = false;
    GameScreen screen = GS60_Android_Main.game.gameScreen;
    int state = screen.state;
    // States 14 and 15 are reset to 0 and applied again when this screen loads.
    if(state == 14 || state == 15) {
      screen.state = 0; 
      screen.applyState();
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
        UiComponent view = session.view;
        if(view != null) {
          try {
            // The view is changed on the UI thread, and a failure to post is logged rather than
            // thrown.
            GS60_Android_Main.activity.runOnUiThread(new UiAction(view, 3));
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
}
