package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * HUD drawn over the game. It shows the bottom button row, the score and time box with fading
 * layers, and confetti effects.
 */
public final class GameHud extends BaseScreen {
  public int difficultyLevel;
  public int bestWidth;
  public int baseY;
  public int baseX;
  public int bannerWidth;
  public int frameCount;
  public int boxSize;
  public int bestTimeMs;
  public boolean isEnabled;
  public int bestScoreMs;
  public int idleTime;
  public boolean ended;
  public boolean acceptInput;
  public int cellCount;
  public boolean flashing;
  public int frameCounter;
  public int bonusStartTime;
  public boolean dragging;
  public boolean visible;
  public boolean paused;
  public int[] cardBuffer;
  public int hintIndex;
  public int highlightIndex;          // bit mask of the confetti slots already started
  public boolean animating;
  public TiledTexture buttonImage;
  public TiledTexture hintButton;
  public TiledTexture layerImage;
  public TiledTexture replayButton;
  public TiledTexture helpButton;
  public TiledTexture bonusButton;
  public boolean blocked;
  public RenderSlot fadeAnim;
  public TiledTexture detailsButton;
  public RenderSlot boxAnim;
  public TiledTexture badgeImage;
  public RenderSlot pulseAnim;
  public int baseIconSize;

  public final void drawFrame(int score) {
    // Nothing is drawn in a frame where the layout fails to load.
    if (!loadLayout()) return;
    // After more than 10000 idle ms the HUD switches to the ended state once. bestTimeMs restarts
    // at 0 so the score layer fades in from transparent.
    if (idleTime > 10000 && !ended) {
      ended = true;
      bestTimeMs = 0;
    }
    // Gap between the buttons and the scaled icon height.
    GameEngine g = GS60_Android_Main.game;
    int btnY = g.screenHeight;
    int btnX = g.screenWidth;
    // Aspect ratio of the long side over the short side in Q14 fixed point. 22937/16384 is about
    // 1.4, so a 1080x2400 portrait screen gives 2400<<14/1080 = 36408 and counts as tall.
    int btnRatio = (btnY > btnX) ? ((btnY << 14) / btnX) : ((btnX << 14) / btnY);
    // The gap is w*10/768 only on tall portrait screens and rules.difficultyLevel/5 otherwise. For
    // example, w = 1080 gives 14.
    int btnGap = (btnRatio > 22937 && btnY > btnX) ? (btnX * 10) / 768 : g.rules.difficultyLevel / 5;
    if (btnRatio <= 22937 || btnY <= btnX) {
      int level = g.rules.difficultyLevel;
    }
    int iconHeight = g.assets.getCoord(fadeAnim, "Height", 0);
    // The icon coordinate is rescaled from layout units to baseIconSize. A zero "Height"
    // coordinate throws ArithmeticException.
    int btnSize = GS60_Android_Main.game.assets.getCoord(fadeAnim, "Icon", 1) * baseIconSize / iconHeight;
    // Load the player score box image on first use.
    GameEngine owner = GS60_Android_Main.game;
    TiledTexture sprite = owner.scoreboxSprite;
    // The sprite is created if absent and loaded whenever it is not yet loaded. A failed load is
    // retried on each frame.
    if (sprite == null || !sprite.loaded) {
      if (sprite == null) owner.scoreboxSprite = new TiledTexture();
      owner.scoreboxSprite.loadFromPath("/g2_scorebox_player.png");
    }
    // Vertical position of the button row.
    GameEngine eng = GS60_Android_Main.game;
    int h = eng.screenHeight;
    int w = eng.screenWidth;
    int ratio = (h > w) ? ((h << 14) / w) : ((w << 14) / h);
    int fixedY;
    if (ratio > 22937 && h > w) {
      int periodScale = (ratio > 22937 && h > w) ? (w * 10) / 768 : eng.rules.difficultyLevel / 5;
      fixedY = androidx.compose.ui.input.pointer.a_2.F((w > h) ? MathUtil.Interpolator.scaleWithBase(eng.clock, h, 66, 768) : (ratio <= 22937 ? (w * 66) : (w * 84)) / 768, 5, 72, periodScale);
    } else if (ratio > 22937 && h > w) {
      fixedY = (w * 10) / 768;
    } else {
      // On screens that are not tall portrait, the row offset is rules.difficultyLevel/5.
      fixedY = eng.rules.difficultyLevel / 5;
    }
    // cellCount keeps the row offset and is read back below as the bottom edge for the score box.
    cellCount = fixedY;
    GameEngine g1 = GS60_Android_Main.game;
    if (!g1.activeMenu.hidden) {
      if (g1.menuOpen) {
        // The three left buttons are skipped when the first queued event has dragCount 1. Box
        // 51001 below is still drawn whenever the menu is open.
        if (g1.eventQueue.size() == 0 || ((QueuedEvent) GS60_Android_Main.game.eventQueue.firstElement()).dragCount != 1) {
          // Box 51000 with button 1.
          GameEngine g12 = GS60_Android_Main.game;
          int w2 = g12.screenWidth;
          int h2 = g12.screenHeight;
          // The icon width used for every button is scaleWithBase on landscape, w*66/768 on
          // portrait up to 1.4:1, and w*84/768 on taller portrait screens. For example,
          // 1080*84/768 = 118.
          int sx = MathUtil.Interpolator.offsetQuotient((w2 > h2) ? MathUtil.Interpolator.scaleWithBase(g12.clock, h2, 66, 768) : (((h2 > w2) ? ((h2 << 14) / w2) : ((w2 << 14) / h2)) <= 22937 ? (w2 * 66) : (w2 * 84)) / 768, difficultyLevel, 2, btnGap);
          GameEngine g2 = GS60_Android_Main.game;
          GameHud s = g2.rules;
          int x = s.difficultyLevel;
          // Boxes sit btnSize above the button row, measured from rules.baseY.
          int yPos = s.baseY + fixedY - btnSize;
          int w3 = g2.screenWidth;
          int h3 = g2.screenHeight;
          int sy = MathUtil.Interpolator.offsetQuotient((w3 > h3) ? MathUtil.Interpolator.scaleWithBase(g2.clock, h3, 66, 768) : (((h3 > w3) ? ((h3 << 14) / w3) : ((w3 << 14) / h3)) <= 22937 ? (w3 * 66) : (w3 * 84)) / 768, difficultyLevel, 2, btnGap);
          GameHud s2 = GS60_Android_Main.game.rules;
          int w4 = s2.difficultyLevel;
          int h4 = s2.baseY + fixedY - btnSize;
          // Each box is drawn first, then its button, then one popTransform. Keep that count per
          // box when adding or removing buttons.
          g12.drawRotatedBox(sx, 0, x, yPos, sy, 0, w4, h4, 51000, 50, 0);
          GS60_Android_Main.game.animOffset = 51000;
          drawButton(btnGap, fixedY, 1);
          GS60_Android_Main.game.graphics.popTransform();
          // Box 51002 with button 6.
          GameEngine g4 = GS60_Android_Main.game;
          int h5 = g4.screenHeight;
          int w5 = g4.screenWidth;
          int ratio5 = (h5 > w5) ? ((h5 << 14) / w5) : ((w5 << 14) / h5);
          int sx2;
          if (ratio5 > 22937 && h5 > w5) {
            int z = ((ratio5 > 22937 && h5 > w5) ? (w5 * 10) / 768 : g4.rules.difficultyLevel / 5) + ((w5 > h5) ? MathUtil.Interpolator.scaleWithBase(g4.clock, h5, 66, 768) : (ratio5 <= 22937 ? (w5 * 66) : (w5 * 84)) / 768);
            GameEngine g5 = GS60_Android_Main.game;
            int h7 = g5.screenHeight;
            int w7 = g5.screenWidth;
            int ratio7 = (h7 > w7) ? ((h7 << 14) / w7) : ((w7 << 14) / h7);
            sx2 = z + ((ratio7 > 22937 && h7 > w7) ? (w7 * 10) / 768 : g5.rules.difficultyLevel / 5);
          } else {
            int periodScale2 = (ratio5 > 22937 && h5 > w5) ? (w5 * 10) / 768 : g4.rules.difficultyLevel / 5;
            sx2 = androidx.compose.ui.input.pointer.a_2.F((w5 > h5) ? MathUtil.Interpolator.scaleWithBase(g4.clock, h5, 66, 768) : (ratio5 <= 22937 ? (w5 * 66) : (w5 * 84)) / 768, 3, 2, periodScale2);
          }
          GameEngine g6 = GS60_Android_Main.game;
          int w8 = g6.screenWidth;
          int h8 = g6.screenHeight;
          int sx3 = MathUtil.Interpolator.offsetQuotient((w8 > h8) ? MathUtil.Interpolator.scaleWithBase(g6.clock, h8, 66, 768) : (((h8 > w8) ? ((h8 << 14) / w8) : ((w8 << 14) / h8)) <= 22937 ? (w8 * 66) : (w8 * 84)) / 768, difficultyLevel, 2, sx2);
          GameEngine g7 = GS60_Android_Main.game;
          GameHud s3 = g7.rules;
          int x2 = s3.difficultyLevel;
          int yPos2 = s3.baseY + fixedY - btnSize;
          int w9 = g7.screenWidth;
          int h9 = g7.screenHeight;
          int sy2 = MathUtil.Interpolator.offsetQuotient((w9 > h9) ? MathUtil.Interpolator.scaleWithBase(g7.clock, h9, 66, 768) : (((h9 > w9) ? ((h9 << 14) / w9) : ((w9 << 14) / h9)) <= 22937 ? (w9 * 66) : (w9 * 84)) / 768, difficultyLevel, 2, sx2);
          GameHud s4 = GS60_Android_Main.game.rules;
          int w10 = s4.difficultyLevel;
          int h10 = s4.baseY + fixedY - btnSize;
          g6.drawRotatedBox(sx3, 0, x2, yPos2, sy2, 0, w10, h10, 51002, 50, 0);
          drawButton(sx2, fixedY, 6);
          GS60_Android_Main.game.graphics.popTransform();
          // Button 7: with the limit active it is shown only while the tokens are below the joker limit.
          GameEngine g9 = GS60_Android_Main.game;
          int cnt = g9.bonusTokens;
          // With blocked set, button 7 uses box 51007 and appears only while bonusTokens is below
          // the remote joker_limit. Otherwise it uses box 51003 and is always shown.
          if (blocked) {
            if (cnt < GS60_Android_Application.remoteConfig.getInt(1, "joker_params_config", "joker_limit")) {
              GameEngine g13 = GS60_Android_Main.game;
              int h11 = g13.screenHeight;
              int w11 = g13.screenWidth;
              int ratio11 = (h11 > w11) ? ((h11 << 14) / w11) : ((w11 << 14) / h11);
              int sx6;
              if (ratio11 > 22937 && h11 > w11) {
                int baseHalf = bestWidth;
                sx6 = androidx.media3.common.a_2.D((ratio11 > 22937 && h11 > w11) ? (w11 * 10) / 768 : g13.rules.difficultyLevel / 5, (w11 > h11) ? MathUtil.Interpolator.scaleWithBase(g13.clock, h11, 66, 768) : (ratio11 <= 22937 ? (w11 * 66) : (w11 * 84)) / 768, 2, baseHalf);
              } else {
                int baseHalf = bestWidth - ((ratio11 > 22937 && h11 > w11) ? (w11 * 10) / 768 : g13.rules.difficultyLevel / 5);
                sx6 = com.explorestack.protobuf.a_2.h((w11 > h11) ? MathUtil.Interpolator.scaleWithBase(g13.clock, h11, 66, 768) : (ratio11 <= 22937 ? (w11 * 66) : (w11 * 84)) / 768, 5, 2, baseHalf);
              }
              GameEngine g11 = GS60_Android_Main.game;
              int w12 = g11.screenWidth;
              int h12 = g11.screenHeight;
              int sx7 = MathUtil.Interpolator.offsetQuotient((w12 > h12) ? MathUtil.Interpolator.scaleWithBase(g11.clock, h12, 66, 768) : (((h12 > w12) ? ((h12 << 14) / w12) : ((w12 << 14) / h12)) <= 22937 ? (w12 * 66) : (w12 * 84)) / 768, difficultyLevel, 2, sx6);
              GameEngine g14 = GS60_Android_Main.game;
              GameHud s5 = g14.rules;
              int x4 = s5.difficultyLevel;
              int yPos4 = s5.baseY + fixedY - btnSize;
              int w13 = g14.screenWidth;
              int h13 = g14.screenHeight;
              int sy4 = MathUtil.Interpolator.offsetQuotient((w13 > h13) ? MathUtil.Interpolator.scaleWithBase(g14.clock, h13, 66, 768) : (((h13 > w13) ? ((h13 << 14) / w13) : ((w13 << 14) / h13)) <= 22937 ? (w13 * 66) : (w13 * 84)) / 768, difficultyLevel, 2, sx6);
              GameHud s6 = GS60_Android_Main.game.rules;
              int w14 = s6.difficultyLevel;
              int h14 = s6.baseY + fixedY - btnSize;
              g11.drawRotatedBox(sx7, 0, x4, yPos4, sy4, 0, w14, h14, 51007, 50, 0);
              drawButton(sx6, fixedY, 7);
              GS60_Android_Main.game.graphics.popTransform();
            }
          } else {
            int h15 = g9.screenHeight;
            int w15 = g9.screenWidth;
            int ratio15 = (h15 > w15) ? ((h15 << 14) / w15) : ((w15 << 14) / h15);
            int sx8;
            if (ratio15 > 22937 && h15 > w15) {
              int base2 = bestWidth;
              sx8 = androidx.media3.common.a_2.D((ratio15 > 22937 && h15 > w15) ? (w15 * 10) / 768 : g9.rules.difficultyLevel / 5, (w15 > h15) ? MathUtil.Interpolator.scaleWithBase(g9.clock, h15, 66, 768) : (ratio15 <= 22937 ? (w15 * 66) : (w15 * 84)) / 768, 2, base2);
            } else {
              int base2 = bestWidth - ((ratio15 > 22937 && h15 > w15) ? (w15 * 10) / 768 : g9.rules.difficultyLevel / 5);
              sx8 = com.explorestack.protobuf.a_2.h((w15 > h15) ? MathUtil.Interpolator.scaleWithBase(g9.clock, h15, 66, 768) : (ratio15 <= 22937 ? (w15 * 66) : (w15 * 84)) / 768, 5, 2, base2);
            }
            GameEngine g16 = GS60_Android_Main.game;
            int w16 = g16.screenWidth;
            int h16 = g16.screenHeight;
            int sx9 = MathUtil.Interpolator.offsetQuotient((w16 > h16) ? MathUtil.Interpolator.scaleWithBase(g16.clock, h16, 66, 768) : (((h16 > w16) ? ((h16 << 14) / w16) : ((w16 << 14) / h16)) <= 22937 ? (w16 * 66) : (w16 * 84)) / 768, difficultyLevel, 2, sx8);
            GameEngine g17 = GS60_Android_Main.game;
            GameHud s7 = g17.rules;
            int x5 = s7.difficultyLevel;
            int yPos5 = s7.baseY + fixedY - btnSize;
            int w17 = g17.screenWidth;
            int h17 = g17.screenHeight;
            int sy5 = MathUtil.Interpolator.offsetQuotient((w17 > h17) ? MathUtil.Interpolator.scaleWithBase(g17.clock, h17, 66, 768) : (((h17 > w17) ? ((h17 << 14) / w17) : ((w17 << 14) / h17)) <= 22937 ? (w17 * 66) : (w17 * 84)) / 768, difficultyLevel, 2, sx8);
            GameHud s8 = GS60_Android_Main.game.rules;
            int w18 = s8.difficultyLevel;
            int h18 = s8.baseY + fixedY - btnSize;
            g16.drawRotatedBox(sx9, 0, x5, yPos5, sy5, 0, w18, h18, 51003, 50, 0);
            drawButton(sx8, fixedY, 7);
            GS60_Android_Main.game.graphics.popTransform();
          }
        }
        // Box 51001 with button 4.
        int sx10 = bestWidth;
        GameEngine g19 = GS60_Android_Main.game;
        int h19 = g19.screenHeight;
        int w19 = g19.screenWidth;
        int ratio19 = (h19 > w19) ? ((h19 << 14) / w19) : ((w19 << 14) / h19);
        int periodScale19 = (ratio19 > 22937 && h19 > w19) ? (w19 * 10) / 768 : g19.rules.difficultyLevel / 5;
        // Button 4 is right-aligned: bestWidth minus the gap minus one icon width.
        int sx11 = (sx10 - periodScale19) - ((w19 > h19) ? MathUtil.Interpolator.scaleWithBase(g19.clock, h19, 66, 768) : (ratio19 <= 22937 ? (w19 * 66) : (w19 * 84)) / 768);
        GameEngine g20 = GS60_Android_Main.game;
        int w21 = g20.screenWidth;
        int h21 = g20.screenHeight;
        int sx12 = MathUtil.Interpolator.offsetQuotient((w21 > h21) ? MathUtil.Interpolator.scaleWithBase(g20.clock, h21, 66, 768) : (((h21 > w21) ? ((h21 << 14) / w21) : ((w21 << 14) / h21)) <= 22937 ? (w21 * 66) : (w21 * 84)) / 768, difficultyLevel, 2, sx11);
        GameEngine g21 = GS60_Android_Main.game;
        GameHud s9 = g21.rules;
        int x6 = s9.difficultyLevel;
        int yPos6 = s9.baseY + fixedY - btnSize;
        int w22 = g21.screenWidth;
        int h22 = g21.screenHeight;
        int sy6 = MathUtil.Interpolator.offsetQuotient((w22 > h22) ? MathUtil.Interpolator.scaleWithBase(g21.clock, h22, 66, 768) : (((h22 > w22) ? ((h22 << 14) / w22) : ((w22 << 14) / h22)) <= 22937 ? (w22 * 66) : (w22 * 84)) / 768, difficultyLevel, 2, sx11);
        GameHud s10 = GS60_Android_Main.game.rules;
        int w23 = s10.difficultyLevel;
        int h23 = s10.baseY + fixedY - btnSize;
        g20.drawRotatedBox(sx12, 0, x6, yPos6, sy6, 0, w23, h23, 51001, 50, 0);
        drawButton(sx11, fixedY, 4);
        GS60_Android_Main.game.graphics.popTransform();
      }
      // Banner box 51006, centred on the row.
      GameEngine g3 = GS60_Android_Main.game;
      int mid = bestWidth / 2;
      GameHud s11 = g3.rules;
      int w30 = s11.bannerWidth;
      // The banner is centred on bestWidth. For example, bestWidth 1080 and bannerWidth 600 give x
      // = 240.
      int sx20 = mid - w30 / 2;
      int yPos9 = s11.baseY + fixedY - btnSize;
      g3.drawRotatedBoxEx(sx20, 0, w30, yPos9, sx20, 0, w30, yPos9, 51006, 50, 0, 0, 0, 0, 0, 280);
      int cardTop = cellCount;
      StringBuffer sb = new StringBuffer(32767);
      // Negative scores are shown by magnitude. Integer.MIN_VALUE stays negative after negation.
      if (score < 0) score = -score;
      int magSound = score;
      do {
        magSound /= 10;
      } while (magSound != 0);
      int centerX = bestWidth / 2;
      GameEngine g2 = GS60_Android_Main.game;
      int localY = g2.rules.baseY;
      // Fade alphas for the three score box layers.
      int showScore = 0, showHint1 = 0, showHint2 = 0;
      // When ended, the score layer fades in over 500 ms. For example, 250 ms gives 127, and from
      // 500 ms on it is 255. When not ended, the layer is 0 from 500 ms on.
      if (ended) {
        if (bestTimeMs < 500) { showScore = (bestTimeMs * 255) / 500; }
        else showScore = 255;
      } else if (bestTimeMs < 500) {
        showScore = com.explorestack.protobuf.a_2.h(bestTimeMs, 255, 500, 255);
      } else showScore = 0;
      if (acceptInput) {
        showHint2 = 0; showHint1 = 255;
      } else {
        showHint2 = 255; showHint1 = 0;
      }
      // While the score layer is only partly visible, the active text layer is held fully opaque
      // instead of flashing.
      if (showScore > 0 && showScore < 255) {
        // While fading, the active layer stays fully visible.
        if (acceptInput) { showHint1 = 255; } else { showHint2 = 255; }
      } else {
        // Flash: cross-fade between the two text layers.
        if (flashing && ended) {
          int t = bestScoreMs;
          if (t < 700) {
            if (acceptInput) {
              if (t < 350) { showHint2 = com.explorestack.protobuf.a_2.h(t, 255, 350, 255); showHint1 = 0; }
              else { showHint1 = MathUtil.Interpolator.scaleDifference(t, 350, 255, 350); showHint2 = 0; }
            } else if (t >= 350) {
              showHint2 = MathUtil.Interpolator.scaleDifference(t, 350, 255, 350); showHint1 = 0;
            } else {
              showHint1 = com.explorestack.protobuf.a_2.h(t, 255, 350, 255); showHint2 = 0;
            }
          }
        }
        // flashing clears only after 700 ms. At exactly 700 neither layer is recomputed, so the
        // defaults above apply.
        if (bestScoreMs > 700) flashing = false;
      }
      Assets.setLayerAlpha(pulseAnim, 1, showScore);
      Assets.setLayerAlpha(pulseAnim, 2, showHint1);
      Assets.setLayerAlpha(pulseAnim, 3, showHint2);
      // Any partly transparent layer caps maxFps at 16 for this frame. A lower existing value is
      // kept.
      if (showScore > 0 && showScore < 255 || showHint1 > 0 && showHint1 < 255 || showHint2 > 0 && showHint2 < 255) {
        GameEngine g25 = GS60_Android_Main.game;
        if (16 < g25.maxFps) g25.maxFps = 16;
      }
      // Compute box visual rect.
      int boxH = GS60_Android_Main.game.assets.getCoord(pulseAnim, "Height", 0);
      int boxW = GS60_Android_Main.game.assets.getCoord(pulseAnim, "Box", 1);
      int boxSize2 = this.boxSize;
      // visH is a Q14 scale factor. For example, boxSize 200 with a layout height of 400 gives
      // 8192, which is 0.5. A zero "Height" coordinate throws ArithmeticException here and on the
      // next lines.
      int visW = (boxW * boxSize2) / boxH;
      int visH = (boxSize2 << 14) / boxH;
      // The score box is placed so it ends at the row offset.
      int visY = cardTop - visW;
      // Draw the score box scaled to boxSize.
      GS60_Android_Main.game.graphics.pushTransform(visH, visH, centerX << 14, visY << 14, 0);
      GameEngine g26 = GS60_Android_Main.game;
      g26.assets.update(pulseAnim, g26.elapsed2);
      GS60_Android_Main.game.assets.draw(pulseAnim, centerX, visY, 3);
      GS60_Android_Main.game.graphics.popTransform();

      // The text box coordinates come from the layout and are scaled by boxSize/boxH, the same
      // ratio as the box. This keeps the text aligned with the drawn artwork.
      int stX = androidx.compose.ui.input.pointer.a_2.F(GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 0), boxSize, boxH, centerX);
      int stY = androidx.compose.ui.input.pointer.a_2.F(GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 1), boxSize, boxH, visY);
      int stW = (GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 2) * boxSize) / boxH;
      int stH = (GS60_Android_Main.game.assets.getCoord(pulseAnim, "Score_Time_Textbox", 3) * boxSize) / boxH;
      int midY = stY + stH / 2;
      // The menu's parentY follows the vertical middle of the text box.
      GS60_Android_Main.game.activeMenu.parentY = midY;

      // The buffer is reused, so it is emptied before the text is built.
      sb.setLength(0);
      // acceptInput selects the score. Otherwise the menu time is shown in whole seconds, for
      // example 61500 ms as 61.
      if (acceptInput) {
        LeaderboardScreen.appendBillions(sb, score);
      } else {
        GameEngine g27 = GS60_Android_Main.game;
        int idleSec = g27.activeMenu.timeMs;
        LeaderboardScreen.appendDuration(idleSec / 1000, sb, true);
      }
      // Draw the score or the elapsed time into the text box.
      GS60_Android_Main.game.backgroundPainter.setColors(0, 16777215);
      GS60_Android_Main.game.drawTextInBox(sb.toString(), stX, stY, stW, stH, 1);
      GS60_Android_Main.game.graphics.popTransform();
    }
  }

  /**
   * Starts a confetti effect in a slot at most once, using the bit for that slot in
   * highlightIndex. slot must index cardBuffer. Because Java masks int shifts to 5 bits, slots 32
   * and above share bits with lower slots.
   */
  public final void loadConfetti(int slot, int soundId, int z, int cfgFrame) {
    StringBuffer sb = new StringBuffer(1024);
    if ((highlightIndex >> slot & 0x1) == 0) {
      sb.setLength(0);
      // soundId 0, 1, 2 and 3 pick the daily, weekly, monthly and all-time effects. Any other
      // value picks the coins effect.
      if (soundId == 0) sb.append("pe_type__daily_best_confetti__uber.json");
      else if (soundId == 3) sb.append("pe_type__alltime_best_confetti__uber.json");
      else if (soundId == 1) sb.append("pe_type__weekly_best_confetti__uber.json");
      else if (soundId == 2) sb.append("pe_type__monthly_best_confetti__uber.json");
      else sb.append("pe_type__coins_confetti__uber.json");
      String name = sb.toString();
      int entryId = GS60_Android_Main.game.animationPlayer.loadEffect(11, name);
      // The effect id is kept per slot, so the slot's effect can be found again later.
      cardBuffer[slot] = entryId;
      ParticleEmitter p = GS60_Android_Main.game.animationPlayer.getEffect(entryId);
      p.setDirection(0, 0, 1);
      p.setOffset(z, cfgFrame);
      // The bit is set only after the effect is configured, so a failure above leaves the slot
      // free for another attempt.
      highlightIndex |= 1 << slot;
    }
  }

}
