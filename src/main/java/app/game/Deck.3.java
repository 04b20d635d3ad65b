package app.game;

import android.os.SystemClock;
import app.player.GeneralUtil;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Deck extends InactiveAdBase {
   public int cursor;
   public boolean awardsLocked;
   public TiledTexture closeButtonImage;
   public int cursorPos;
   public boolean flagX;
   public int baseWidth;
   public int areaWidth;
   public int pointerSpan;
   public boolean dismissed;
   public boolean flipped;
   public int cursor2;
   public boolean bonusEnabled;
   public boolean layoutChanged;
   public int lastKey;
   public int lastScrollDelta;
   public TiledTexture innerFillColor;
   public TiledTexture bgImage;
   public TiledTexture outerFillColor;
   public TiledTexture outerStrokeColor;
   public int awardVersion;
   public TiledTexture wallpaperPattern1;
   public int startTime7a;
   public TiledTexture currentSprite;
   public TiledTexture innerFrameBottomImage;
   public TiledTexture cellStrokeImage;
   public TiledTexture wallpaperPattern2;
   public TiledTexture fillBarBack;
   public TiledTexture fillBarFill;
   public final Object[] stickerData = new Object[1024];
   // one bit per sticker
   public final int[] downloadFlags = new int[32];
   // one bit per sticker
   public final int[] ownedBits = new int[32];
   // one bit per sticker
   public final int[] releaseMask = new int[32];
   // one bit per sticker, set once its download has been requested
   public final int[] completedFlags = new int[32];
   public final short[] imageFlags = new short[1024];
   public final boolean[] claimedFlags;
   public final PanController bottomButtons;
   public boolean dirty3;
   public boolean awaitingReply;
   public boolean drawing;
   public boolean flagY;
   public boolean busy;
   public int pendingRequests;
   public int awardedVersion;
   public int lastSelected;
   public int jsonVersion;
   public int selectedSticker;
   public Object stickerData2;

   public final void queueStickerDownloads() {
      if (HttpRequest.networkState() != 0 && awardedVersion != 0 && !dirty3 && !GS60_Android_Main.U.running) {
         int index;
         int last;
         // at most four downloads in flight at once
         while (true) {
            index = cursor2;
            last = lastSelected;
            // Breaking here leaves cursor2 on the same index, so the next call resumes there.
            if (index > last || pendingRequests >= 4) {
               break;
            }

            if (HttpRequest.networkState() != 0) {
               int v = ((Number) ((JSONArray) stickerData2).opt(index)).intValue();
               // A zero entry means there is nothing to fetch for this index.
               if (v != 0) {
                  // 32 words of 32 bits cover all 1024 sticker slots. Index 70 maps to word 2, bit
                  // 6.
                  int word = index / 32;
                  int bit = index % 32;
                  if ((ownedBits[word] >> bit & 1) != 0) {
                     StringBuffer buf = new StringBuffer(32767);
                     StringBuffer buf2 = new StringBuffer(1024);
                     buf.setLength(0);
                     buf2.setLength(0);
                     StringBuffer urlBase = buf.append(GS60_Android_Main.U.getConfigString("CDN_Root_Stickers", ""))
                           .append("v1/").append(GS60_Android_Main.U.stickerCdnFolder).append("/");
                     buf2.append("dl_stickers_");
                     // The index is zero-padded to four digits: 7 becomes dl_stickers_0007.bin and
                     // 42 becomes dl_stickers_0042.bin. From 1000 up, no padding is added.
                     if (index < 1000) {
                        buf2.append("0");
                     }
                     if (index < 100) {
                        buf2.append("0");
                     }
                     if (index < 10) {
                        buf2.append("0");
                     }
                     buf2.append(index);
                     buf2.append(".bin");
                     StringBuffer url = urlBase.append(buf2);
                     int[] requested = completedFlags;
                     // Stickers already requested are skipped. Otherwise a download starts when v
                     // is newer than the stored imageFlags entry, or when the animation is absent.
                     if ((requested[word] >> bit & 1) != 1 && (v > imageFlags[index] || !stickerAnimExists(index))) {
                        int urlFlags = 1;
                        // Within this method, bonusEnabled turns true only when a pass finishes,
                        // so flag 32 goes with every request until then.
                        if (!bonusEnabled) {
                           urlFlags |= 32;
                        }
                        AsyncRequest r7 = new AsyncRequest();
                        // The request is counted before it starts, so the four-request cap holds
                        // inside this loop.
                        pendingRequests++;
                        String urlStr = url.toString();
                        r7.open(urlFlags, urlStr);
                        // The tag puts the sticker index in the high 16 bits and the low 16 bits
                        // of v below it: index 5 with v 3 gives 327683. Versions above 65535 lose
                        // their high bits.
                        r7.startGetFile(20, index << 16 | v & 65535, buf2.toString());
                        // Setting the bit keeps later passes from requesting the same sticker
                        // again.
                        requested[word] |= 1 << bit;
                     }
                  }
               }
            }
            cursor2++;
         }

         // A pass counts as finished only when the cursor has passed lastSelected and no request
         // is pending. Stopping on the four-request cap leaves index at or below last, so this is
         // skipped.
         if (index > last && pendingRequests == 0) {
            drawing = false;
            bonusEnabled = true;
            AssetStore.clear();
            GameState state = GS60_Android_Main.U;
            if (state.currentScreen == state.achievements3) {
               countUnlocked();
               dismissed = true;
               flipped = false;
               resetAwardSlots();
            }
         }
         return;
      }

      // This is reached when any precondition above fails. flagY records that the network was up,
      // and awaitingReply records that it was not.
      if (HttpRequest.networkState() != 0) {
         flagY = true;
      } else {
         awaitingReply = true;
      }
      drawing = false;
   }

   public final void drawEarnedWindow(int dt) {
      GameState state0 = GS60_Android_Main.U;
      // In portrait the base width is multiplied by 1.5 in 14-bit fixed point (24576 / 16384), so
      // 200 becomes 300.
      int viewW = state0.screenWidth < state0.screenHeight ? (int) (baseWidth * 24576L >> 14) : baseWidth;
      state0.frameCount = 0;
      state0.adsRemovedWidth = 0;
      // Casting uptime to int can wrap. A negative difference restarts the timing from zero.
      int elapsed = (int) SystemClock.uptimeMillis() - startTime7a;
      if (elapsed < 0) {
         startTime7a = (int) SystemClock.uptimeMillis();
         elapsed = 0;
      }

      boolean closing = busy;
      int alpha;
      if (closing) {
         alpha = 0;
      } else {
         alpha = 192;
      }

      // fade the backdrop in or out during the first 400 ms
      if (elapsed < 400) {
         // The ramp is linear: 200 ms in gives alpha 96, and a closing window inverts it to 192 -
         // 96.
         alpha = elapsed * 192 / 400;
         if (closing) {
            alpha = 192 - alpha;
         }
      }

      GameState state1 = GS60_Android_Main.U;
      state1.graphics.alpha = alpha;
      state1.clearColor = 0;
      int tf = state1.applyLayoutMode(0, false);
      GameState state2 = GS60_Android_Main.U;
      state2.drawQuad(0, 0, state2.screenWidth, state2.screenHeight);
      GS60_Android_Main.U.applyLayoutMode(tf, true);
      GameState state3 = GS60_Android_Main.U;
      state3.graphics.alpha = 255;
      int wp = state3.screenWidth;
      int hp = GS60_Android_Main.U.screenHeight;
      GameState state4 = GS60_Android_Main.U;
      int screenW = state4.screenWidth;
      int screenH = state4.screenHeight;
      // t is the long side over the short side in 14-bit fixed point, and 22937 is about 1.4. So
      // 1024x768 (21845) takes the first ratio and 1136x640 (29081) the second.
      int t = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
      int w;
      if (screenW > screenH) {
         w = hp * 565 / 640;
      } else if (t <= 22937) {
         w = wp * 101 / 150;
      } else {
         w = wp * 101 / 113;
      }

      int sw;
      if (screenH > screenW) {
         sw = 0;
      } else if (t <= 22937) {
         // Landscape reserves a side strip that the window width may not cover. Portrait reserves
         // none.
         sw = screenW * 300 / 1024;
      } else {
         sw = screenW * 300 / 1136;
      }
      int swz = wp - sw;

      int barHeight = state4.profileBarScaledHeight;
      int barTop = state4.profileBarTop;
      int h2z = GeneralUtil.scaledDifference(screenH - barHeight, barTop, 96, 100);
      if (w > swz) {
         w = swz;
      }

      int h2;
      if (screenW > screenH) {
         // Landscape windows keep a 1180:1000 shape and portrait ones 101:166, before the height
         // cap below.
         h2 = w * 1000 / 1180;
      } else {
         h2 = w * 166 / 101;
      }

      if (h2 > h2z) {
         h2 = h2z;
      }

      // The window is centered horizontally in areaWidth. Vertically it is centered between the
      // bottom of the profile bar and the bottom of the screen.
      int x = (this.areaWidth - w) / 2;
      int y = (screenH - h2 + barHeight + barTop) / 2;
      // Each texture is loaded again whenever it is null or not loaded, so these checks run on
      // every frame.
      if (currentSprite == null || !currentSprite.loaded) {
         if (currentSprite == null) {
            currentSprite = new TiledTexture();
         }
         currentSprite.loadFromPath("/m2_window_sticker_inner_frame.png");
      }

      if (innerFrameBottomImage == null || !innerFrameBottomImage.loaded) {
         if (innerFrameBottomImage == null) {
            innerFrameBottomImage = new TiledTexture();
         }
         innerFrameBottomImage.loadFromPath("/m2_window_sticker_inner_frame_bottom_thick.png");
      }

      if (cellStrokeImage == null || !cellStrokeImage.loaded) {
         if (cellStrokeImage == null) {
            cellStrokeImage = new TiledTexture();
         }
         cellStrokeImage.loadFromPath("/m2_sticker_cell_stroke.png");
      }

      if (wallpaperPattern2 == null || !wallpaperPattern2.loaded) {
         if (wallpaperPattern2 == null) {
            wallpaperPattern2 = new TiledTexture();
         }
         wallpaperPattern2.loadFromPath("/m2_wallpaper_pattern_2.png");
      }

      if (fillBarBack == null || !fillBarBack.loaded) {
         if (fillBarBack == null) {
            fillBarBack = new TiledTexture();
         }
         fillBarBack.loadFromPath("/m2_sticker_fillbar_small.png");
      }

      if (fillBarFill == null || !fillBarFill.loaded) {
         if (fillBarFill == null) {
            fillBarFill = new TiledTexture();
         }
         fillBarFill.loadFromPath("/m2_sticker_fillbar_small_fill.png");
      }

      if (innerFillColor == null || !innerFillColor.loaded) {
         if (innerFillColor == null) {
            innerFillColor = new TiledTexture();
         }
         innerFillColor.loadFromPath("/m2_window_inside_fill_color.png");
      }

      if (bgImage == null || !bgImage.loaded) {
         if (bgImage == null) {
            bgImage = new TiledTexture();
         }
         bgImage.loadFromPath("/m2_window_inside_stroke_color.png");
      }

      if (outerFillColor == null || !outerFillColor.loaded) {
         if (outerFillColor == null) {
            outerFillColor = new TiledTexture();
         }
         outerFillColor.loadFromPath("/m2_window_outside_fill_color.png");
      }

      if (outerStrokeColor == null || !outerStrokeColor.loaded) {
         if (outerStrokeColor == null) {
            outerStrokeColor = new TiledTexture();
         }
         outerStrokeColor.loadFromPath("/m2_window_outside_stroke_color.png");
      }

      if (wallpaperPattern1 == null || !wallpaperPattern1.loaded) {
         if (wallpaperPattern1 == null) {
            wallpaperPattern1 = new TiledTexture();
         }
         wallpaperPattern1.loadFromPath("/m2_wallpaper_pattern_1.png");
      }

      int scale;
      // While closing, the window shrinks for 400 ms and is then hidden. Returning here means
      // nothing is drawn on the frame it hides.
      if (busy) {
         if (elapsed >= 400) {
            busy = false;
            GS60_Android_Main.U.earnedStickers.visible = false;
            return;
         }

         GameState state5 = GS60_Android_Main.U;
         // The frame rate is capped at 16 while the zoom animates.
         if (16 < state5.maxFps) {
            state5.maxFps = 16;
         }
         scale = GameState.easeValue(elapsed, 400, false);
      } else if (elapsed < 400) {
         GameState state5 = GS60_Android_Main.U;
         if (16 < state5.maxFps) {
            state5.maxFps = 16;
         }
         scale = GameState.easeValue(elapsed, 400, true);
      } else {
         // 16384 is 1.0 in the 14-bit fixed point passed to applyTransform.
         scale = 16384;
      }

      // The window is scaled about its center, which is given in 14-bit fixed point.
      GS60_Android_Main.U.graphics.applyTransform(scale, scale, w / 2 + x << 14, h2 / 2 + y << 14, 0);
      TiledTexture image = outerFillColor;
      int tw = image.width;
      int th = image.height;
      GS60_Android_Main.U.drawStretched(image, x, y, w, h2, tw, th, tw / 3, th / 3, 1, 14019046, viewW);
      image = outerStrokeColor;
      tw = image.width;
      th = image.height;
      GS60_Android_Main.U.drawStretched(image, x, y, w, h2, tw, th, tw / 3, th / 3, 1, 16577767, viewW);
      GameState state6 = GS60_Android_Main.U;
      state6.graphics.clipAndQueue(0, 0, state6.screenWidth, state6.screenHeight, 17804, 24);
      GS60_Android_Main.U.graphics.clipAndQueue(x, y, w, h2, 0, 24);
      long borderBase = this.outerStrokeColor.width * 9 / 90 << 14;
      long scaleFactor = viewW;
      // viewW acts as a 14-bit fixed-point factor here. The inner shift pair drops the fraction
      // before the zoom scale is applied. A stroke texture 90 wide, with factor 16384 and scale
      // 16384, gives a 9-pixel border.
      int border = (int) ((long) ((int) (borderBase * scaleFactor >> 14) >> 14 << 14) * scale >> 14) >> 14;
      SpriteRenderer clipGraphics = GS60_Android_Main.U.graphics;
      int borderTop = y + border;
      int border2 = border * 2;
      clipGraphics.setClip(x + border, borderTop, w - border2, h2 - border2, 1);
      TiledTexture bgImg = wallpaperPattern1;
      int bgw = bgImg.width;
      int bgh = bgImg.height;
      // The wallpaper tiles are drawn at about 10% opacity.
      GS60_Android_Main.U.graphics.alpha = 26;
      int bottom = y + h2;
      // tile the wallpaper pattern across the window
      for (int ty = y; ty < bottom; ty = androidx.compose.ui.input.pointer.a_2.F(pointerSpan, 90, 1147, ty)) {
         for (int tx = x; tx < x + w; tx = androidx.compose.ui.input.pointer.a_2.F(pointerSpan, 90, 1147, tx)) {
            SpriteRenderer tileGraphics = GS60_Android_Main.U.graphics;
            TiledTexture pattern = wallpaperPattern1;
            int x0 = tx << 14;
            int y0 = ty << 14;
            // Tiles are pointerSpan * 90 / 1147 pixels on a side.
            int tile = pointerSpan * 90 / 1147;
            int x1 = tile + tx << 14;
            int y1 = tile + ty << 14;
            tileGraphics.drawTexturedQuad(pattern, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, bgw << 14, bgh << 14, 7116174);
         }
      }

      SpriteRenderer graphics = GS60_Android_Main.U.graphics;
      graphics.alpha = 255;
      graphics.clearClip();
      TiledTexture btn = closeButtonImage;
      if (btn == null || !btn.loaded) {
         if (btn == null) {
            closeButtonImage = new TiledTexture();
         }
         closeButtonImage.loadFromPath("/m2_x2.png");
      }

      GameState state7 = GS60_Android_Main.U;
      int closeSize = (state7.screenWidth < state7.screenHeight ? 120 : 90) * w / 985;
      int cx = com.explorestack.protobuf.a_2.h(closeSize, 6, 10, x + w - border);
      int cy = com.explorestack.protobuf.a_2.h(closeSize, 4, 10, borderTop);
      state7.drawImage(cx, cy, closeSize, closeSize, cx, cy, closeSize, closeSize, 17804, 50, 0);
      SpriteRenderer closeGraphics = GS60_Android_Main.U.graphics;
      TiledTexture closeImage = closeButtonImage;
      int left = cx << 14;
      int top = cy << 14;
      int right = cx + closeSize << 14;
      int lower = cy + closeSize << 14;
      closeGraphics.drawTexturedQuad(closeImage, left, top, right, top, left, lower, right, lower, 0, 0,
            closeImage.width << 14, closeImage.height << 14, 16777215);
      GS60_Android_Main.U.graphics.popMatrix();
      GameState state8 = GS60_Android_Main.U;
      state8.adsRemovedWidth = 17804;
      int mx = w * 1104 / 1180;
      int sw8 = state8.screenWidth;
      int sh8 = state8.screenHeight;
      int innerH = sw8 < sh8 ? h2 * 760 / 1000 : h2 * 687 / 1000;
      int footerH = sw8 < sh8 ? h2 * 109 / 1000 : (int) ((this.innerFrameBottomImage.height << 14) * scaleFactor >> 14) >> 14;
      int sx = (w - mx) / 2;
      int innerX = x + sx;
      int innerY = bottom - innerH - footerH - sx;
      TiledTexture frame = this.currentSprite;
      int frameW = frame.width;
      int padLeft = (int) ((frameW * 10 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padRight = (int) ((frameW * 21 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padTop = (int) ((frame.height * 10 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padBottom = (int) ((this.innerFrameBottomImage.height * 8 / 73 << 14) * scaleFactor >> 14) >> 14;
      int hd = (sw8 < sh8 ? 118 : 98) * w / 985;
      state8.backgroundPainter.setColor(0, 4875359);
      GS60_Android_Main.U.drawScaledText("Stickers Earned", x,
            androidx.compose.ui.input.pointer.a_2.F(border, 7, 10, (y + innerY - hd) / 2), w, hd, 1);
      int gx = innerX + padLeft;
      int gy = innerY + padTop;
      int gw = mx - padLeft - padRight;
      GameState state9 = GS60_Android_Main.U;
      int sw9 = state9.screenWidth;
      int sh9 = state9.screenHeight;
      // The grid has three columns in landscape and two in portrait. The same split decides the
      // rows below.
      int cell = gw / (sw9 > sh9 ? 3 : 2);
      int footerTop = innerY + innerH;
      int gridBottom = footerTop + padBottom;
      int istr = cell * 290 / 343;
      int gridH = gridBottom - gy;
      // Rows are rounded up, so 5 stickers in 2 columns give 3 rows. A count of zero still gives
      // one row, because -1 / 2 is 0 in Java.
      int contentH = ((state9.earnedStickers.newStickerCount - 1) / (sw9 > sh9 ? 3 : 2) + 1) * cell + padTop;
      if (contentH <= gridH) {
         // Content is kept at least 10% taller than the grid, so overflow is negative whenever
         // gridH is positive and the scroll branch below runs.
         contentH = gridH * 110 / 100;
      }

      // negative when the grid is taller than the visible area
      int overflow = -(contentH - gridH);
      int scrollbarW = mx * 20 / 1098;
      this.lastKey = 0;
      int thumbPos;
      int thumbH;
      if (overflow < 0) {
         // The thumb length is gridH squared over the content height: gridH 400 with content 600
         // gives 266.
         thumbH = gridH * gridH / (gridH - overflow);
         boolean relayout = this.layoutChanged;
         PanController pan = bottomButtons;
         if (relayout) {
            // lastScrollDelta holds the scroll position as a 14-bit fraction of the scroll range.
            // After a relayout, 8192 (one half) with overflow -200 restores an offset of 100
            // pixels.
            this.lastKey = (int) ((long) lastScrollDelta * (-overflow << 14) >> 14) >> 14;
            this.layoutChanged = false;
            pan.begin(72);
            pan.setBounds(gx, gy, gw, gridH);
            pan.clampAxis(1, contentH, -this.lastKey);
         }

         pan.advance(dt);
         int offset = -pan.getPosition(1);
         this.lastKey = offset;
         // The position is stored as a fraction, not in pixels, so it carries across a change in
         // grid size. -overflow is positive here, so this never divides by zero.
         lastScrollDelta = (offset << 14) / -overflow;
         thumbPos = GeneralUtil.scaledDifference(gridH, thumbH, offset, overflow);
      } else {
         this.lastKey = 0;
         thumbH = 0;
         thumbPos = 0;
      }

      GS60_Android_Main.U.graphics.setClip(gx, gy, gw, gridH, 1);
      // first pass draws cells and stickers, second pass draws the shown overlays
      int drawSprite = 0;
      while (drawSprite < 2) {
         int i = 0;
         while (true) {
            GameState st = GS60_Android_Main.U;
            EarnedStickers earned = st.earnedStickers;
            // Indexes past the sticker count give -1, so empty cells still get backgrounds until
            // the visible grid is filled.
            short newSticker = i < earned.newStickerCount ? earned.stickerIds[i] : (short) -1;
            int stw = st.screenWidth;
            int sth = st.screenHeight;
            int r = i / (stw > sth ? 3 : 2);
            int rz = i % (stw > sth ? 3 : 2);
            int dstx = rz * cell + gx;
            int dsty = r * cell + gy + this.lastKey;
            // A row more than one cell below the grid ends the pass. Rows more than one cell above
            // it are skipped.
            if (dsty > gridBottom + cell) {
               drawSprite++;
               break;
            }

            int cellBottom = dsty + cell;
            if (cellBottom < gy - cell) {
               i++;
               continue;
            }

            if (drawSprite == 0) {
               st.graphics.setClip(gx, gy, gw, gridH, 1);
               // The colors alternate by row and column parity, giving a checkerboard.
               drawCellBackground(dstx, dsty, cell, r % 2 != rz % 2 ? 13757412 : 11851469);
            }

            GS60_Android_Main.U.graphics.setClip(gx, gy, gw, gridH, 1);
            if (newSticker >= 0 && newSticker < 1024) {
               int clipy;
               // The clip rectangle is the part of the cell that lies inside the visible grid.
               if (dsty > gy) {
                  clipy = dsty;
               } else {
                  clipy = gy;
               }

               int cliph;
               if (cellBottom < gridBottom) {
                  cliph = cellBottom - clipy;
               } else {
                  cliph = gridBottom - clipy;
               }

               ((Number) ((JSONObject) stickerData[newSticker]).opt("img")).intValue();
               if (drawSprite == 0) {
                  SpriteRenderer cellGraphics = GS60_Android_Main.U.graphics;
                  // Both passes use the same frame id for a sticker.
                  int frameId = newSticker + 55201;
                  cellGraphics.clipAndQueue(dstx, clipy, cell, cliph, frameId, 24);
                  loadSticker(newSticker, false, false);
                  int half = cell / 2;
                  drawSticker(newSticker, false, false, dstx + half, dsty + half, istr, frameId, clipy, clipy + cliph, 1, selectedSticker >= 0);
               } else if (isShown(newSticker)) {
                  int half = cell / 2;
                  drawSticker(newSticker, false, false, dstx + half, dsty + half, istr, newSticker + 55201, clipy, clipy + cliph, 2, selectedSticker >= 0);
               }

               // The bit is set on every frame that reaches this sticker.
               releaseMask[newSticker / 32] |= 1 << newSticker % 32;
            }

            i++;
         }
      }

      GS60_Android_Main.U.graphics.clearClip();
      image = this.currentSprite;
      tw = image.width;
      th = image.height;
      GS60_Android_Main.U.drawStretched(image, innerX, innerY, mx, innerH, tw, th, tw / 3, th / 3, 1, 16777215, viewW);
      image = this.innerFrameBottomImage;
      tw = image.width;
      th = image.height;
      // The footer starts 3 pixels higher and is 3 pixels taller, so it overlaps the lower edge of
      // the inner frame.
      GS60_Android_Main.U.drawStretched(image, innerX, footerTop - 3, mx, footerH + 3, tw, th, tw / 3, th / 4, 1, 16777215, viewW);
      GameState state10 = GS60_Android_Main.U;
      int buttonW = (state10.screenWidth < state10.screenHeight ? 709 : 449) * w / 1180;
      int buttonH = buttonW * 126 / 539;
      int buttonX = GeneralUtil.centerOffset(w, buttonW, 2, x);
      // The button's center sits 40/73 of the way down the footer.
      int buttonY = androidx.compose.ui.input.pointer.a_2.F(footerH, 40, 73, footerTop) - buttonH / 2;
      state10.backgroundPainter.setColor(0, 5251842);
      GS60_Android_Main.U.drawButton("View Collection", 55003, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
      if (overflow < 0) {
         int barX = GeneralUtil.centerOffset(padRight, scrollbarW, 2, gx + gw);
         GS60_Android_Main.U.drawScrollbar(barX, gy, gridH, thumbH, thumbPos, scrollbarW, 14704729, 16115065);
      }

      int i = 0;
      // This loop leaves only through the return below, which also caps maxFps at 16.
      while (true) {
         GameState st = GS60_Android_Main.U;
         EarnedStickers earned = st.earnedStickers;
         if (i < earned.newStickerCount) {
            short newSticker = earned.stickerIds[i];
         }

         int rowY = androidx.compose.ui.input.pointer.a_2.H(i, 3, cell, gy) + this.lastKey;
         if (rowY > gridBottom) {
            st.graphics.clearClip();
            GS60_Android_Main.U.graphics.popMatrix();
            GameState state11 = GS60_Android_Main.U;
            if (16 < state11.maxFps) {
               state11.maxFps = 16;
            }
            return;
         }

         int rowBottom = rowY + cell;
         i++;
      }
   }
}
