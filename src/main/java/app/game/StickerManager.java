package app.game;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerManager extends InactiveAdBase {
   public int selectedSticker;
   public int panelY;
   public TiledTexture closeIcon;
   public boolean closing;
   public int bottomOffset;
   public TiledTexture backIcon;
   public int layoutMode;
   public TiledTexture nextIcon;
   public TiledTexture prevIcon;
   public int lastScreenWidth;
   public TiledTexture lockIcon;
   public TiledTexture checkIcon;
   public boolean dirty;
   public TiledTexture newBadge;
   public TiledTexture starIcon;
   public TiledTexture slotFrame;
   public TiledTexture slotShadow;
   public int baseWidth;
   public TiledTexture pageTab;
   public int lastPanelWidth;
   public TiledTexture pageTabSelected;
   public int height;
   public TiledTexture progressBar;
   public int colCount;
   public TiledTexture progressFill;
   public int colWidth;
   public TiledTexture headerBanner;
   public int panelWidth;
   public int lastListY;
   public InactiveAdBase currentScreen;
   public int panelMargin;
   public boolean listDirty;
   public boolean layoutDirty;
   // set once the background animation has been started
   public boolean autoPlayEnabled;
   public int lastScrollDelta;
   public int lastScrollOffset;
   public boolean bonusEnabled;
   public int lastSelected;
   public int lastSelectedOffset;
   public boolean awardsLocked;
   public int deadline;
   public boolean flipped;
   public int startTime;
   public int bestTime;
   public int dragStartX;
   public int dragStartY;
   public int dragDistance;
   public boolean autoSave;
   public boolean scrolling;
   public int dragTarget;
   public int dragTimer;
   public int animFrames;
   public int spriteFrame;
   public boolean layoutChanged;
   public int counter;
   public TiledTexture innerFillTexture;
   public int tickCount;
   public TiledTexture innerStrokeTexture;
   public int closeTimer;
   public TiledTexture outerFillColor;
   public TiledTexture outerStrokeColor;
   public int releasedCount;
   public TiledTexture buttonNormal;
   public int loadedCount;
   public int awardedCount;
   public TiledTexture buttonPressed;
   public TiledTexture scrollTrack;
   public TiledTexture scrollThumb;
   public TiledTexture panelShadow;
   public TiledTexture frameTexture;
   public int sampleCapacity;
   public TiledTexture wallpaperPattern1;
   public TiledTexture wallpaperPattern2;
   public TiledTexture titleRibbon;
   public TiledTexture countBadge;

   public final Object drawLock = new Object();
   public final short[] frameIds = new short[1024];
   public final short[] cardIndexes = new short[1024];
   public final Object[] stickerData = new Object[1024];

   public final int[] awardedTimes = new int[32];
   public final int[] activeBits = new int[32];
   public final int[] awardDailySlots = new int[32];
   public final int[] downloadFlags = new int[32];
   public final int[] awardDaily = new int[32];
   // one bit per sticker, set once its animation has been started
   public final int[] drawnBits = new int[32];
   public final int[] slotStates = new int[32];
   public final int[] activeBits2 = new int[32];
   public final int[] ownedBits = new int[32];
   public final int[] blockedBits = new int[32];

   public final boolean[] flags    = new boolean[17];
   public final boolean[] dirtyTypes   = new boolean[17];

   public final int[] releaseMask = new int[32];
   public final int[] completedFlags = new int[32];

   public final int[] bonusLevels = new int[17];
   public final int[] bonusCounts = new int[17];
   public final int[] availableCounts = new int[17];
   public final int[] typeTotals = new int[17];

   public final short[] pendingQueue = new short[64];
   public final short[] displayOrder = new short[64];
   public final short[] newStickerIds = new short[64];
   public final short[] candidates = new short[64];

   public final int[] hideBits = new int[32];
   public final boolean[] sectionFlags = new boolean[3];
   public final int[] counts = new int[3];
   public final int[] recordValues = new int[192];
   public final byte[] recordTypes = new byte[192];

   public final short[] orderSlots = new short[1024];
   public final int[] slotTimes = new int[1024];
   public final RenderSlot[] animations = new RenderSlot[1024];

   public final int[] bgIds = new int[10];
   public final int[] cbIds = new int[10];
   public final int[] cfIds = new int[10];

   public final int[][] typeSlotGrid = new int[17][25];
   public final int[] activeCounts = new int[17];
   public final int[] awardingCounts = new int[17];
   public final int[] foundationCounts = new int[17];
   public final boolean[] doneFlags = new boolean[17];
   public final boolean[] claimedFlags = new boolean[17];
   public final Object lock = new Object();

   public final PanController leftButtons = new PanController();
   public final PanController curveDrawer = new PanController();
   public final PanController bottomButtons = new PanController();

   public final RenderSlot[] bitmapSlots = new RenderSlot[4];

   public JSONObject stickerJson = null;
   public boolean requestPending = false;
   public int cursor = 0;
   public int cursorTarget = 0;
   public boolean dismissed = false;
   public boolean busy = false;
   public boolean animating = false;
   public boolean refreshNeeded = false;
   public int queuedCount = 0;
   public boolean loaded = false;
   public int pendingRequests = 0;
   public int typeCount = 2;
   public int lastKey = -1;
   public boolean active = true;
   public boolean visible = false;
   public byte phase = 0;
   public int cursorPos = 0;
   public int highlightIndex = -1;
   public boolean dragActive = false;
   public boolean paused = false;
   public int queuedAwards = 0;
   public boolean saveRequested = false;
   public boolean initialized = false;
   public int totalCount = 0;
   public Object pendingData = null;
   public RenderSlot background = null;
   public InactiveAdBase overlay = null;

   public StickerManager() {
      for(int i = 0; i < 4; i++) {
         this.bitmapSlots[i] = null;
      }

      for(int i = 0; i < 1024; i++) {
         this.orderSlots[i] = 0;
      }

      for(int i = 0; i < 32; i++) {
         this.completedFlags[i] = 0;
      }

      for(int i = 0; i < 1024; i++) {
         this.animations[i] = null;
         this.stickerData[i] = null;
      }

      for(int i = 0; i < 32; i++) {
         this.slotStates[i] = 0;
         this.activeBits2[i] = 0;
      }

      for(int i = 0; i <= 2; i++) {
         this.counts[i] = 0;
      }
   }

   /**
    * Builds "/stickers_" plus the number padded to four digits plus ".anm": 7 gives
    * "/stickers_0007.anm" and 42 gives "/stickers_0042.anm". Numbers of 1000 and up get no
    * padding.
    */
   public static boolean stickerAnimExists(int number) {
      StringBuffer path = new StringBuffer(1024);
      path.setLength(0);
      path.append("/stickers_");
      // pad the number to four digits
      if(number < 1000) {
         path.append("0");
      }

      if(number < 100) {
         path.append("0");
      }

      if(number < 10) {
         path.append("0");
      }

      return AssetStore.exists(path.append(number).append(".anm").toString());
   }

   /**
    * Draws sticker index, or the shared background when isBackground is set, centred on x,y in a
    * size by size square. If no animation is loaded, a white placeholder is drawn instead.
    */
   public final void drawSticker(int index, boolean noTag, boolean isBackground, int x, int y, int size, int layer, int rangeStart, int rangeEnd, int drawMode, boolean suppressStart) {
      StringBuffer text = new StringBuffer(1024);
      // The animation slot, sticker data and drawnBits are all read and updated while this lock is
      // held.
      synchronized(this.lock) {
         RenderSlot anim;
         if(isBackground) {
            anim = this.background;
         } else {
            anim = this.animations[index];
         }

         int imageId = ((Number)((JSONObject)this.stickerData[index]).opt("img")).intValue();
         if(anim != null) {
            int animWidth = GS60_Android_Main.game.assets.getIntProperty(anim, "Width", 0);
            // A zero width would divide by zero below. In that case nothing is drawn at all, not
            // even the placeholder.
            if(animWidth > 0) {
               // scale factor in 14-bit fixed point
               int scale = (size << 14) / animWidth;
               GS60_Android_Main.game.layoutDefault(x - size / 2, y - size / 2, size, size, x - size / 2, y - size / 2, size, size, layer, 50, 0, x - size / 2, size, rangeStart, rangeEnd - rangeStart);
               GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
               // Each animation is started only the first time it is drawn, and suppressStart
               // skips that start. The background tracks this with autoPlayEnabled, and a sticker
               // with its bit in drawnBits. That bit lives in word index / 32, so index must stay
               // below 1024.
               if((isBackground && !this.autoPlayEnabled || !isBackground && (this.drawnBits[index / 32] >> index % 32 & 1) == 0) && !suppressStart) {
                  if(isBackground) {
                     this.autoPlayEnabled = true;
                  } else {
                     this.drawnBits[index / 32] |= 1 << index % 32;
                  }

                  GS60_Android_Main.game.assets.startAnimation(anim, GS60_Android_Main.game.elapsed2);
               }

               // Draw mode 0 is drawn as mode 3.
               if(drawMode == 0) {
                  GS60_Android_Main.game.assets.drawAnimation(anim, x, y, 3);
               } else {
                  GS60_Android_Main.game.assets.drawAnimation(anim, x, y, drawMode);
               }

               GS60_Android_Main.game.graphics.popMatrix();
               // Left edge sits 55% of size left of the centre, not 50%, so tags and text line up
               // with it.
               int left = x - size * 55 / 100;
               int top = y - size / 2;
               if(drawMode == 1 && !noTag) {
                  // The tag scales with size, measured against 290. In large UI at size 290 it is
                  // 126, so tagX = left + 71 and tagY = top - 12.
                  int tagSize = (GS60_Android_Main.game.uiMode == GS60_Android_Main.game.uiModeLarge ? 126 : 101) * size / 290;
                  int tagX = left + tagSize * 57 / 100;
                  int tagY = top - tagSize * 10 / 100;
                  int tagVariant = index % 4;
                  this.drawNewTag(index, tagX, tagY, size, 0, 0, 0, tagVariant);
               }

               // Type 13 stickers overlay the foundation count of their card.
               if(((Number)((JSONObject)this.stickerData[index]).opt("type")).intValue() == 13) {
                  short cardIndex = this.cardIndexes[index];
                  text.setLength(0);
                  StringBuffer countText = text.append(this.foundationCounts[cardIndex]);
                  GS60_Android_Main.game.textRenderer.setColors(16777215, 9652185);
                  // Without "text_pos" the count is built but never shown.
                  if(((JSONObject)this.stickerData[index]).has("text_pos")) {
                     // text box given in 1/256ths of the sticker size
                     Object textPos = ((JSONObject)this.stickerData[index]).opt("text_pos");
                     // For example, size 200 with a posX of 128 gives an offsetX of 100.
                     int posX = ((Number)((JSONArray)textPos).opt(0)).intValue();
                     int posY = ((Number)((JSONArray)textPos).opt(1)).intValue();
                     int posW = ((Number)((JSONArray)textPos).opt(2)).intValue();
                     int textHeight = ((Number)((JSONArray)textPos).opt(3)).intValue() * size / 256;
                     int textWidth = posW * size / 256;
                     int offsetY = posY * size / 256;
                     int offsetX = posX * size / 256;
                     GS60_Android_Main.game.drawTextBox(countText.toString(), left + offsetX, top + offsetY, textWidth, textHeight, 0);
                  }
               }

               GS60_Android_Main.game.graphics.popMatrix();
            }
         } else {
            // The placeholder is a quarter of the sticker size, centred on x,y.
            int placeholderSize = size >> 2;
            GameCanvas.fillRect(GS60_Android_Main.game.blankTexture, x - placeholderSize / 2, y - placeholderSize / 2, placeholderSize, placeholderSize, 16777215);
         }

      }
   }

   /**
    * Fills the square with panelColor, tiles the wallpaper at low alpha over it, then draws the
    * frame around it.
    */
   public final void drawBackground(int x, int y, int size, int panelColor) {
      GS60_Android_Main.game.panelColor = panelColor;
      GS60_Android_Main.game.drawQuad(x, y, size, size);
      TiledTexture pattern = this.wallpaperPattern1;
      int patternWidth = pattern.width;
      int patternHeight = pattern.height;
      // 51 of 255 is 20% opacity. It is set back to 255 before the frame is drawn.
      GS60_Android_Main.game.graphics.alpha = 51;
      // Tile width is 87/1147 of the panel width, so a panel 1147 wide gives 87. tileHeight keeps
      // the pattern's aspect ratio. panelWidth must be at least 14 so that tileWidth is positive,
      // or the loops never advance.
      int tileWidth = this.panelWidth * 87 / 1147;
      int tileHeight = patternHeight * tileWidth / patternWidth;

      // tile the wallpaper pattern over the square
      for(int row = y; row < y + size; row += tileHeight) {
         int col = x;

         while(col < x + size) {
            SpriteRenderer renderer = GS60_Android_Main.game.graphics;
            TiledTexture tile = this.wallpaperPattern1;
            int left = col << 14;
            int top = row << 14;
            col += tileWidth;
            int right = col << 14;
            // + binds tighter than <<, so this is (row + tileHeight) << 14.
            int bottom = row + tileHeight << 14;
            renderer.drawTexturedQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
         }
      }

      GS60_Android_Main.game.graphics.alpha = 255;
      TiledTexture frame = this.frameTexture;
      int frameWidth = this.frameTexture.width;
      int frameHeight = this.frameTexture.height;
      // The frame is stretched over the square, passing a third of the texture's width and height.
      GS60_Android_Main.game.drawStretched(frame, x, y, size, size, frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 1, 16777215, this.baseWidth);
   }
}
