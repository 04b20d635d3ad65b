package game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Button extends BaseScreen {
   public boolean dirty;
   public Sprite bitmapA;
   public int anchorY;
   public int cardBaseY;
   public int gapSmall;
   public int buttonY;
   public int bitmapIndex0;
   public Sprite bitmapB;
   public int[][] bitmaskRows;
   public int prevWidth;
   public int prevHeight;
   public int bottomY;
   public int extraHeight;
   public int columns;
   public Sprite bitmapC;
   public int scrollbarWidth;
   public int baseX;
   public int alignment;
   public int availableWidth;
   public int cellHeight2;
   public int contentHeight;
   public int cellHeight;
   public int animFrame;
   public int alpha;
   public int footerHeight;
   public int margin;
   public int padding;
   public int borderWidth;
   public int tabWidth;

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
            this.bitmapA = new Sprite();
         }

         this.bitmapA.loadFromPath("/m2_store_frame.png");
      }

      if (this.bitmapC == null || !this.bitmapC.loaded) {
         if (this.bitmapC == null) {
            this.bitmapC = new Sprite();
         }

         this.bitmapC.loadFromPath("/m2_scrollbar_bg.png");
      }

      if (this.bitmapB == null || !this.bitmapB.loaded) {
         if (this.bitmapB == null) {
            this.bitmapB = new Sprite();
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
            this.cellHeight = (this.availableWidth - var3 - var4 + var5) / 3;
            this.cellHeight2 = this.cellHeight * 464 / 410;
            var3 = this.cellHeight;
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
            if (this.cellHeight2 > var3) {
               this.cellHeight = var3 * 410 / 464;
               var3 = this.availableWidth * var3;
               var4 = this.cellHeight2;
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
               this.cardBaseY = game.profileBarTop + ((int)((long)(game.analytics.height * 12 / 56 << 14) * (long)game.lastTouch >> 14) >> 14);
            }
         }
      } else {
         this.columns = 2;
         this.availableWidth = screenWidth;
      }

      this.baseX = GeneralUtil.instance.offsetQuotient(this.anchorY, this.availableWidth, 2, this.alignment);
      this.animFrame = this.availableWidth * 7 / 1361;
      this.gapSmall = this.availableWidth * 2 / 1361;
      var3 = this.columns;
      // This overwrites the cell sizes from the branch above. Only availableWidth and cardBaseY
      // carry over from it.
      var3 = (this.availableWidth - this.padding * 2 - this.scrollbarWidth - this.scrollbarWidth + (var3 - 1) * this.animFrame) / var3;
      this.cellHeight = var3;
      this.cellHeight2 = var3 * 464 / 410;
      if (screenHeight > screenWidth) {
         var10000 = (long)((screenHeight << 14) / screenWidth);
      } else {
         var10000 = (long)((screenWidth << 14) / screenHeight);
      }

      var3 = (int)var10000;
      if (var3 <= 22937) {
         this.tabWidth = this.cellHeight * 315 / 421;
         this.footerHeight = this.cellHeight * 99 / 421;
      } else {
         if (this.columns == 2) {
            var3 = 140;
         } else {
            var3 = 164;
         }

         this.tabWidth = var3 * this.cellHeight / 275;
         var3 = this.cellHeight;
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
      if (this.tabWidth * 4 - this.borderWidth * 3 > this.availableWidth - this.margin * 2) {
         this.tabWidth = (this.availableWidth - this.borderWidth * 3 - this.margin) / 4;
      }

      // This centres the tab row within availableWidth, starting from baseX.
      this.bottomY = this.baseX + (this.availableWidth - this.tabWidth * 4 - this.borderWidth * 3) / 2;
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
}
