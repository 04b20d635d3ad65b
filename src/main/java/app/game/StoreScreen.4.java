package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import geometry.Layout;

public final class StoreScreen extends BaseScreen {
  public int pageIndex;
  public boolean closing2;
  public Sprite bitmapA;
  public int fontColor;
  public Sprite bitmapB;
  public Sprite bitmapC; // scrollbar background
  public boolean rulesPending;
  public Sprite bitmapD; // scrollbar fill
  public int alpha;
  public Sprite bitmapG;
  public Sprite barSprite;
  public int scrollbarY;
  public int scrollbarClipHeight;
  public BaseScreen parentScreen;
  public int baseX;
  public Sprite bitmapO;
  public int cardBaseY;
  public Sprite bitmapP;
  public int availableWidth;
  public Sprite bitmapQ;
  public int contentHeight;
  public Sprite bitmapR; // close x
  public Sprite bitmapS;
  public int padding;
  public int edgeX;
  public int currentTime;
  public int gapX2;
  public int frameTicks;
  public int scrollbarWidth;
  public int touchStartX;
  public int animStartTime;
  public int scrollY;
  public int popupTimer;
  public int thumbHeight;
  public int dealIndex;
  public int cellHeight2;
  public int[] hintIds;
  public boolean backPressed;
  public int footerHeight;
  public int[] dealIds;
  public int tabStartX;
  public boolean closing;
  public int buttonY;
  public boolean isVisible;
  public int borderWidth;
  public String[] labels;
  public int pendingSelectItem;
  public int[][] bitmaskRows;
  public int hoverSlot;
  public int[][] slotGrid;
  public int footerHeight2;
  public int category;
  public int quantity;

  @Override
  public final void drawScreen() {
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

    GameEngine engine = GS60_Android_Main.game;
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
        GS60_Android_Main.game.extraParams.dispatch(1);
    }
    GS60_Android_Main.game.drawProfile(true, false);
    updateLayout();

    GameEngine backEngine = GS60_Android_Main.game;
    backEngine.drawBackButton(19000,
        parentScreen == backEngine.homeScreen ? "Home" : "Back");

    // Sprites are created on first use and reloaded on any frame where loaded is false, so a
    // failed load is retried next frame.
    if (bitmapB == null || !bitmapB.loaded) {
      if (bitmapB == null)
        bitmapB = new Sprite();
      bitmapB.loadFromPath("/m2_store_frame_color.png");
    }
    if (bitmapG == null || !bitmapG.loaded) {
      if (bitmapG == null)
        bitmapG = new Sprite();
      bitmapG.loadFromPath("/m2_store_tab_border.png");
    }
    if (barSprite == null || !barSprite.loaded) {
      if (barSprite == null)
        barSprite = new Sprite();
      barSprite.loadFromPath("/m2_store_tab_fill.png");
    }
    int innerWidth = availableWidth, innerHeight = contentHeight;
    int tabHeight = footerHeight;
    int mainHeight = innerHeight - tabHeight;

    // 14-bit fixed-point aspect ratio, always >= 1.0
    GameEngine metrics = GS60_Android_Main.game;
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
          ? GameEngine.blendColors(hintIds[i], dealIds[i],
              GameEngine.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768)
          : hintIds[i];

      GS60_Android_Main.game.drawStretched(barSprite, tabX, buttonY, cellHeight2, footerHeight, barSprite.width, barSprite.height, barSprite.width / 3,
          barSprite.height / 3, 1, bgColor,
          alpha);

      GS60_Android_Main.game.backgroundPainter.setColors(hintIds[i], 0xFFFFFF);

      GS60_Android_Main.game.drawScaledText(labels[i], tabX + tabTextInset, buttonY + tabTextY, cellHeight2 - tabTextInset * 2, tabTextHeight, 1);

      GameEngine tagEngine = GS60_Android_Main.game;
      if (tagEngine.clearedFlags[i]) {
        int tagAspect = tagEngine.screenHeight > tagEngine.screenWidth
            ? (tagEngine.screenHeight << 14) / tagEngine.screenWidth
            : (tagEngine.screenWidth << 14) / tagEngine.screenHeight;
        tagEngine.drawNewTag(com.explorestack.protobuf.a_2.h(footerHeight, 5, 50, tabX),
            com.explorestack.protobuf.a_2.h(footerHeight, tagAspect <= 22937 ? 22 : 30, 50, buttonY), fontColor);
      }
    }

    if (GS60_Android_Main.game.pressedId == category + 1025) {
      GameEngine.blendColors(hintIds[category], dealIds[category],
          GameEngine.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768);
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
    ClockBar clockA = GS60_Android_Main.game.clock;
    // When the clock bar is visible the frame grows by twice its height.
    GS60_Android_Main.game.drawStretched(bitmapA, anisoY, xOffset, innerWidth, mainHeight +
            (clockA.visible ? clockA.barHeight() * 2 : 0), bitmapA.width, bitmapA.height,
            bitmapA.width / 3, bitmapA.height / 3, 1, 0xFFFFFF,
            alpha);
    ClockBar clockB = GS60_Android_Main.game.clock;
    GS60_Android_Main.game.drawStretched(bitmapB, anisoY, xOffset, innerWidth, mainHeight +
            (clockB.visible ? clockB.barHeight() * 2 : 0),
        bitmapB.width,
        bitmapB.height, bitmapB.width / 3, bitmapB.height / 3, 1, hintIds[category],
        alpha);

    // Content is drawn between the two bitmapB passes, so the second pass puts the frame above
    // anything drawn near the edges.
    drawContent();

    int frameY = cardBaseY + footerHeight;
    ClockBar clockC = GS60_Android_Main.game.clock;
    GS60_Android_Main.game.drawStretched(bitmapB, baseX, frameY, availableWidth,
        (contentHeight - footerHeight) +
            (clockC.visible ? clockC.barHeight() * 2 : 0),
        bitmapB.width, bitmapB.height, bitmapB.width / 3, bitmapB.height / 3, 1,
        hintIds[category],
        alpha);

    int selectedFill = GS60_Android_Main.game.pressedId == category + 1025
        ? GameEngine.blendColors(hintIds[category], dealIds[category],
            GameEngine.sineTable((int) ((currentTime % 1000 << 14) / 1000 * 16384L >> 14)) + 16384, 32768)
        : hintIds[category];

    // Both values scale sprite proportions by alpha. A 128 px bitmapB gives tabY 14 at alpha
    // 16384.
    int tabY = (int) ((long) (bitmapB.width * 14 / 128 << 14) * alpha >> 14) >> 14;
    int barWidth = barSprite.width;
    int tabH = (int) ((long) (barWidth * 5 / 59 << 14) * alpha >> 14) >> 14;

    int selTabHeight = footerHeight;
    GameEngine selEngine = GS60_Android_Main.game;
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

    GameEngine clipEngine = GS60_Android_Main.game;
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
    GameEngine selTagEngine = GS60_Android_Main.game;
    if (selTagEngine.clearedFlags[category]) {
      int tagAspect = selTagEngine.screenHeight > selTagEngine.screenWidth
          ? (selTagEngine.screenHeight << 14) / selTagEngine.screenWidth
          : (selTagEngine.screenWidth << 14) / selTagEngine.screenHeight;
      selTagEngine.drawNewTag(com.explorestack.protobuf.a_2.h(footerHeight, 5, 50, activeTabX),
          com.explorestack.protobuf.a_2.h(footerHeight, tagAspect <= 22937 ? 22 : 30, 50, buttonY), fontColor);
    }

    if (bitmapC == null || !bitmapC.loaded) {
      if (bitmapC == null)
        bitmapC = new Sprite();
      bitmapC.loadFromPath("/m2_scrollbar_bg.png");
    }
    if (bitmapD == null || !bitmapD.loaded) {
      if (bitmapD == null)
        bitmapD = new Sprite();
      bitmapD.loadFromPath("/m2_scrollbar_fill.png");
    }

    GameEngine scrollEngine = GS60_Android_Main.game;
    // The scrollbar sits inside the right padding of the frame. The thumb is offset by scrollY and
    // clipped to the track plus the clock bar height.
    scrollEngine.graphics.pushClip(
        baseX + availableWidth - padding - scrollbarWidth, scrollbarY, scrollbarWidth,
        scrollbarClipHeight + scrollEngine.clock.barHeight(), 0);
    GS60_Android_Main.game.drawStretched(bitmapC,
        baseX + availableWidth - padding - scrollbarWidth, scrollbarY, scrollbarWidth, footerHeight2,
        bitmapC.width, bitmapC.height, bitmapC.width / 3, bitmapC.height / 3, 1,
        0x5F6D6B, alpha);
    GS60_Android_Main.game.drawStretched(bitmapD, baseX + availableWidth - padding - scrollbarWidth, scrollbarY + scrollY,
        scrollbarWidth, thumbHeight, bitmapD.width, bitmapD.height,
        bitmapD.width / 3, bitmapD.height / 3, 1,
        0xFFFFFF, alpha);
    GS60_Android_Main.game.graphics.popClip();

    GameEngine overlayEngine = GS60_Android_Main.game;
    if (overlayEngine.clock.visible) {
      overlayEngine.render();
    }

    GS60_Android_Main.game.D1.update(5, 5, edgeX);
    GS60_Android_Main.game.D1.draw(5, 5, 0, 0);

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
        GameEngine fpsEngine = GS60_Android_Main.game;
        // While the 300 ms open or close animation runs, maxFps is lowered to at most 16.
        if (16 < fpsEngine.maxFps)
          fpsEngine.maxFps = 16;
        infoHeight = GameEngine.easeValue(infoWidth, 300, true);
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

      GameEngine dimEngine = GS60_Android_Main.game;
      // This dims the whole screen with color 0 at alpha 192 under layout mode 0, then restores
      // the previous mode and full alpha.
      dimEngine.frameCount = 0;
      dimEngine.graphics.alphaLevel = 192;
      dimEngine.clearColor = 0;
      int prevLayoutMask2 = dimEngine.applyLayoutMode(0, false);
      GameEngine quadEngine = GS60_Android_Main.game;
      quadEngine.drawQuad(0, 0, quadEngine.screenWidth, quadEngine.screenHeight);
      GS60_Android_Main.game.applyLayoutMode(prevLayoutMask2, true);
      GS60_Android_Main.game.graphics.alphaLevel = 255;

      if (bitmapP == null || !bitmapP.loaded) {
        if (bitmapP == null)
          bitmapP = new Sprite();
        bitmapP.loadFromPath("/m2__pregame_frame.png");
      }
      if (bitmapQ == null || !bitmapQ.loaded) {
        if (bitmapQ == null)
          bitmapQ = new Sprite();
        bitmapQ.loadFromPath("/m2_wallpaper_pattern_3.png");
      }
      if (bitmapO == null || !bitmapO.loaded) {
        if (bitmapO == null)
          bitmapO = new Sprite();
        bitmapO.loadFromPath("/m2__pregame_border.png");
      }

      GameEngine popupEngine = GS60_Android_Main.game;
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

      GameEngine sizeEngine = GS60_Android_Main.game;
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

      Renderer clipRenderer = GS60_Android_Main.game.graphics;
      int border = (int) ((bitmapP.height * 20 / 120 << 14) * scale >> 14) >> 14;
      // The clip is inset by the frame border, so the pattern tiles stay inside it.
      clipRenderer.pushClip(dialogX + border, dialogY + border, dialogW - border * 2, dialogH - border * 2, 1);
      GS60_Android_Main.game.graphics.addHitArea(dialogX, dialogY, dialogW, dialogH, 0, 784);
      GameEngine fillEngine = GS60_Android_Main.game;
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
          GameEngine tileEngine = GS60_Android_Main.game;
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
          bitmapR = new Sprite();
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

      GameEngine closeEngine = GS60_Android_Main.game;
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

      GameEngine iconEngine = GS60_Android_Main.game;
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
      drawItemIcon(hoverSlot, centerX, iconY, imageWidth, imageHeight, true);
      GS60_Android_Main.game.graphics.flush();

      GameEngine descEngine = GS60_Android_Main.game;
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
    if (closing2) {
      if (GS60_Android_Main.game.account.state != 0 && !backPressed) {
        backPressed = true;
        popupTimer = 0;
      }

      drawNotEnoughCoinsPopup();
    } else if (pendingSelectItem >= 0)
      drawPendingSelection();

    // loading spinner
    if (isVisible) {
      GameEngine spinEngine = GS60_Android_Main.game;
      Sprite spinner = spinEngine.spinnerSprite;
      int spinW = spinEngine.screenWidth;
      int spinH = spinEngine.screenHeight;
      // The spinner is 1/12 of the shorter side (128 / 1536), centered; a 1080 px side gives 90
      // px.
      GameEngine.drawRotatingSprite(spinner,
          spinW / 2 - (spinH > spinW ? spinW : spinH) * 128 / 1536 / 2,
          spinH / 2 - (spinH > spinW ? spinW : spinH) * 128 / 1536 / 2,
          (spinH > spinW ? spinW : spinH) * 128 / 1536,
          (spinH <= spinW ? spinH : spinW) * 128 / 1536,
          0x1ADCFF);
    }

    GameEngine hintEngine = GS60_Android_Main.game;
    if (hintEngine.hintsEnabled && hintEngine.maxFps == 96) {
      // hintsEnabled is cleared first, so markUnownedTiers runs once per enable.
      hintEngine.hintsEnabled = false;
      hintEngine.markUnownedTiers();
    }

    GameEngine syncEngine = GS60_Android_Main.game;
    AccountSync account = syncEngine.account;
    int accountState = account.state;
    // Account refresh runs only while this screen is current and the state is not 0, 14 or 15.
    if (accountState != 0
        && accountState != 14
        && accountState != 15
        && syncEngine.currentScreen == this) {
      account.refresh();
    }

    GS60_Android_Main.game.eventQueue2.process();

    // This restores the mask saved at the start of the frame. It must come after all drawing done
    // under mode 15.
    GS60_Android_Main.game.applyLayoutMode(prevLayoutMask, true);

    if (GS60_Android_Main.game.running) {
      BaseScreen parent = parentScreen;
      RulesScreen rules = GS60_Android_Main.game.rules;
      if (parent == rules) {
        // Pending rules are applied once and then cleared, before control returns to the parent.
        rules.apply(rulesPending);
        rulesPending = false;
      }
      GS60_Android_Main.game.showScreen(parentScreen);
    }
    GS60_Android_Main.game.endFrame();
    finishFrame();
  }
}
