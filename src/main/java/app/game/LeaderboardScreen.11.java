package app.game;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import app.player.Layout;

public final class LeaderboardScreen extends BaseScreen {
  public int bestTeamSlot;
  public int bestRankSlot;
  public int worldPercentile;
  public int teamCount;
  public int friendCount;
  public boolean rankHidden;
  public int animStartTime;
  public int leftMargin;
  public int originY;
  /**
   * Zoom applied at the start of drawLeaderboard, kept from the previous frame's rank-text layout.
   */
  public int lastZoom;
  public int animTime;
  /**
   * -1 means not started. It is set to 0, then advanced by elapsed2 once rewardStep reaches 2.
   */
  public int animTimer;
  public int worldPlayerCount;
  public Sprite leaderboardTopImage;
  public Sprite botLoggedOutImage;
  public Sprite botLoggedInImage;
  public Sprite landscapeLoggedOutImage;
  public Sprite landscapeLoggedInImage;
  public Sprite infoButtonImage;
  public Sprite actionButtonImage;
  public Sprite facebookButtonImage;
  public Sprite bulletImage;
  public Sprite flagStrokeImage;
  public Sprite cornerSprite;
  public Sprite congratsRangeImage;
  public boolean animateWorldRank;
  public boolean loading;
  public boolean rankChanged;
  public final Object lock = new Object();
  public final int[] entryCounts;
  public final short[][] shortTable;
  public final int[][][] scoreTable;
  public final int[][][] rankTable;
  public final int[][] friendCombos;
  public final int[][] rankRows;
  public final int[][][] countTable;
  public final int[][] scoreRows;
  public final int[][] countRows;
  public final short[][] shortRows;
  public final Sprite[] flagImages;
  public boolean open;
  public boolean active;
  public boolean hidden;
  public boolean selected;
  public int animState;
  public int frame;
  public int cursor;

  public final void drawLeaderboard() {
    StringBuffer sb = new StringBuffer(1024);

    if ((null == cornerSprite) || !cornerSprite.isLoaded()) {
      if (null == cornerSprite) cornerSprite = new Sprite();
      cornerSprite.loadFromPath("/m2_leaderboard_percentage_range_display.png");
    }
    if ((null == congratsRangeImage) || !congratsRangeImage.isLoaded()) {
      if (null == congratsRangeImage) congratsRangeImage = new Sprite();
      congratsRangeImage.loadFromPath("/m2_congrats_lb_percentage_range_display.png");
    }

    int zoom = lastZoom;
    int energyFillX = 0;
    GS60_Android_Main.game.graphics.pushMatrix();
    // With energyFillX at 0, the middle term is 0. The shift binds after the addition, so this
    // translates by (leftMargin, originY) in 14-bit fixed point.
    GS60_Android_Main.game.graphics.translate(
        leftMargin + ((int) (((long) energyFillX * (0x4000 - zoom)) >> 14) >> 14) << 14, originY << 14);
    GS60_Android_Main.game.graphics.scale(zoom, zoom);
    // Portrait whenever width < height. Every ternary below lists the portrait value first.
    if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
      if ((null == leaderboardTopImage) || !leaderboardTopImage.isLoaded()) {
        if (null == leaderboardTopImage) leaderboardTopImage = new Sprite();
        leaderboardTopImage.loadFromPath("/m2_leaderboard_select_portrait_top.png");
      }
      Sprite bot;
      if (GS60_Android_Main.game.renderer.isLoaded()) {
        if ((null == botLoggedInImage) || !botLoggedInImage.isLoaded()) {
          if (null == botLoggedInImage) botLoggedInImage = new Sprite();
          botLoggedInImage.loadFromPath("/m2_leaderboard_select_portrait_bot_logged_in.png");
        }
        bot = botLoggedInImage;
      } else {
        if ((null == botLoggedOutImage) || !botLoggedOutImage.isLoaded()) {
          if (null == botLoggedOutImage) botLoggedOutImage = new Sprite();
          botLoggedOutImage.loadFromPath("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
        }
        bot = botLoggedOutImage;
      }
      {
        Sprite surf = leaderboardTopImage;
        // Corners are in 14-bit fixed point. 0x1000000 is 1024 << 14, so the top image fills
        // 0..1024 on both axes and the bottom image fills y 1024..2048.
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0, 0x1000000, 0, 0, 0x1000000,
            0x1000000, 0x1000000, 0, 0, surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      GS60_Android_Main.game.graphics.addHitArea(80, 594, 868, 396, 70004, 280);
      {
        Sprite surf = bot;
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0x2000000,
            0x1000000, 0x2000000, 0, 0, surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      // The height is doubled from the artwork value: 198 * 1024 / 512 = 396 when logged in, 409
      // gives 818 otherwise. Ids 70004 to 70006 match the See More ids i + 70004. When logged out,
      // the middle row uses 70011, the same id as the Log In button.
      GS60_Android_Main.game.graphics.addHitArea(80, 1018,
          868, (GS60_Android_Main.game.renderer.isLoaded() ? 198 : 409) * 1024 / 512, (GS60_Android_Main.game.renderer.isLoaded() ? 70005 : 70011), 280);
      if (GS60_Android_Main.game.renderer.isLoaded()) {
        GS60_Android_Main.game.graphics.addHitArea(80, 1438, 868, 396, 70006, 280);
      } else {
        GS60_Android_Main.game.graphics.addHitArea(148, 1206, 724, 208, 90003, 280);
      }
    } else {
      Sprite bg;
      if (GS60_Android_Main.game.renderer.isLoaded()) {
        if ((null == landscapeLoggedInImage) || !landscapeLoggedInImage.isLoaded()) {
          if (null == landscapeLoggedInImage) landscapeLoggedInImage = new Sprite();
          landscapeLoggedInImage.loadFromPath("/m2_leaderboard_select_landscape_logged_in.png");
        }
        bg = landscapeLoggedInImage;
      } else {
        if ((null == landscapeLoggedOutImage) || !landscapeLoggedOutImage.isLoaded()) {
          if (null == landscapeLoggedOutImage) landscapeLoggedOutImage = new Sprite();
          landscapeLoggedOutImage.loadFromPath("/m2_leaderboard_select_landscape_not_logged_in.png");
        }
        bg = landscapeLoggedOutImage;
      }
      {
        Sprite surf = bg;
        // The landscape artwork spans 0x1200000 by 0x1000000, which is 1152 by 1024 units.
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0, 0x1200000, 0, 0, 0x1000000, 0x1200000, 0x1000000, 0, 0,
            surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      GS60_Android_Main.game.graphics.addHitArea(33, 118, 1080, 246, 70004, 280);
      // Same doubling as portrait: 123 gives 246 and 253 gives 506.
      GS60_Android_Main.game.graphics.addHitArea(33, 374, 1080,
          (GS60_Android_Main.game.renderer.isLoaded() ? 123 : 253) * 1024 / 512, (GS60_Android_Main.game.renderer.isLoaded() ? 70005 : 70011), 280);
      if (GS60_Android_Main.game.renderer.isLoaded()) {
        GS60_Android_Main.game.graphics.addHitArea(33, 636, 1080, 246, 70006, 280);
      } else {
        GS60_Android_Main.game.graphics.addHitArea(432, 406, 643, 208, 90003, 280);
      }
    }
    int backgroundX = getStat(0, 30);
    int backgroundY = getStat(0, 31);

    int loginLandscapeY = 749;
    {
      int titleHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 109 : 95);
      int leftX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 65 : 177);
      int titleY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 456 : 11);
      int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 813 : 749);
      GS60_Android_Main.game.backgroundPainter.setColors(backgroundX, backgroundY);
      GS60_Android_Main.game.drawScaledText("Select Leaderboard", leftX, titleY, width, titleHeight, 1);
    }

    if ((null == infoButtonImage) || !infoButtonImage.isLoaded()) {
      if (null == infoButtonImage) infoButtonImage = new Sprite();
      infoButtonImage.loadFromPath("/m2_info_btn.png");
    }
    GS60_Android_Main.game.drawRotatedBox(
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        70018, 50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2, 280);
    {
      Sprite surf = infoButtonImage;
      GS60_Android_Main.game.graphics.drawQuad(
          surf, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          0, 0, surf.getWidth() << 14, infoButtonImage.getHeight() << 14, 0xffffff);
    }
    GS60_Android_Main.game.graphics.popMatrix();

    // Three rows (Teams, World, Friends) with the logged-in artwork, picked by
    // renderer.isLoaded(). Otherwise two rows, where row 1 combines World and Friends.
    int entryCount = (GS60_Android_Main.game.renderer.isLoaded() ? 3 : 2);
    // left edge of the rank texts; moved further left when a text does not fit
    int rankTextX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 180 : 441);
    // The first loop draws each row and may move rankTextX left when a rank text would not fit.
    // The rank texts themselves are drawn in the second loop, so every row, including earlier
    // ones, uses the final rankTextX.
    for (int i = 0; i < entryCount; ++i) {
      int rowOffset = i * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258);

      if (i == 0) {
        if (GS60_Android_Main.game.rewardStep >= 2) {
          // -1 means not started. The first frame with rewardStep >= 2 sets it to 0, and after
          // that it grows by elapsed2 each frame. Other negative values are left as they are.
          if (animTimer >= 0) {
            animTimer += GS60_Android_Main.game.elapsed2;
          } else if (animTimer == -1) {
            animTimer = 0;
          }
        }
        int row = loadTeamMenuIcon(GS60_Android_Main.game.curState);
        int centerX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 92 : 35);
        int centerY = (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 610 : 120);
        int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 175 : 115);
        // Keeps the flag's aspect ratio. A 200x120 flag at width 175 gets height 105. The flag
        // must have a nonzero width, and row must be a valid index into flagImages.
        int height = width * flagImages[row].getHeight() / flagImages[row].getWidth();

        if ((null == flagStrokeImage) || !flagStrokeImage.isLoaded()) {
          if (null == flagStrokeImage) flagStrokeImage = new Sprite();
          flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
        }
        // Negative timer values are passed as 0, so the not-started -1 draws like the start of the
        // 3500 span.
        GS60_Android_Main.game.drawLayeredSprite(flagImages[row], flagStrokeImage,
            centerX << 14, centerY << 14, width << 14, height << 14,
            15117585, 65,
            (animTimer > 0 ? animTimer : 0), 3500);
      } else if (i == 1) {
        // The combined World and Friends row draws two icons when logged out.
        if (!GS60_Android_Main.game.renderer.isLoaded()) {
          drawSurfaceAlt((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 168 : 84), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 686 : 173),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 176 : 120), (GS60_Android_Main.game.rewardStep >= 2));
          drawSurface((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 860 : 79), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 684 : 320),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 148 : 110), (GS60_Android_Main.game.rewardStep >= 2));
        } else {
          drawSurfaceAlt((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 164 : 86), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 687 : 167),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 179 : 120), (GS60_Android_Main.game.rewardStep >= 2));
        }
      } else if (i == 2) {
        drawSurface((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 166 : 79), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 687 : 168),
            (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 161 : 110), (GS60_Android_Main.game.rewardStep >= 2));
      }

      int textColor = getStat(i, 8);
      int shadowColor = getStat(0, 0);
      int fontSize = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 70 : 66);
      int titleX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 274 : ((i > 0) && (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) ? 160 : 170));
      int titleY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 630 : 135);
      int titleWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 333 : 269);
      // Wider title box in portrait so "World and Friends" fits on one line.
      if ((i != 0) && !GS60_Android_Main.game.renderer.isLoaded()) {
        titleWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 480 : 269);
      }
      GS60_Android_Main.game.backgroundPainter.setColors(textColor, shadowColor);
      String titleText = ((i == 0) ? "Teams" : ((i == 1) ? (GS60_Android_Main.game.renderer.isLoaded() ? "World" : (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? "World and Friends" : "World")) : "Friends"));
      GS60_Android_Main.game.drawScaledText(titleText, titleX, titleY, titleWidth, fontSize, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 0));
      if (!GS60_Android_Main.game.renderer.isLoaded() && (i == 1)) {
        // In landscape the logged-out title is only "World", so "Friends" is drawn 154 units lower
        // as a second line.
        if (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) {
          titleY += 154;
          GS60_Android_Main.game.drawScaledText("Friends", titleX, titleY, titleWidth, fontSize, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 0));
        }
      }

      int countY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 702 : (GS60_Android_Main.game.renderer.isLoaded() ? 216 : ((i == 0) ? 218 : 224)));
      // From here on these two values only affect the player-count line.
      if (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) {
        titleWidth = 317;
        titleX = 80;
      }
      int height2 = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 34 : 40);
      sb.setLength(0);
      sb.append("(");
      appendBillions(sb, (i == 0) ? teamCount : (i == 1) ? worldPlayerCount : friendCount);
      if (i == 0) {
        // The plural is used only above 1, so a count of 0 reads "team playing".
        if (teamCount > 1) {
          sb.append(" teams playing)");
        } else {
          sb.append(" team playing)");
        }
      } else {
        sb.append(" playing)");
      }
      GS60_Android_Main.game.backgroundPainter.setColors(textColor, shadowColor);
      GS60_Android_Main.game.drawScaledText(sb.toString(), titleX, countY, titleWidth, height2, 1);

      int buttonX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 617 : 116);
      int buttonY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 633 : 255);
      int buttonW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 285 : 237);
      int buttonH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 113 : 97);
      // See More is drawn for Teams always and for other rows only when logged in.
      if ((i == 0) || GS60_Android_Main.game.renderer.isLoaded()) {
        GS60_Android_Main.game.backgroundPainter.setColors(0, 5251842);
        int shrinkFactor = 0x4000;
        // animState 7 + i or 11 + i animates row i's button over 600 units when logged in, 700
        // otherwise. 0x666 is 1638, about one tenth of 0x4000.
        if (((animState == (0) + 7) || (animState == (0) + 11)) && (i == 0)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666);
          // Multiplying by 0x4000 and shifting by 14 leaves finalY unchanged; the long keeps the
          // product from overflowing int.
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        } else if (((animState == (1) + 7) || (animState == (1) + 11)) && (i == 1)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666);
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        } else if (((animState == (2) + 7) || (animState == (2) + 11)) && (i == 2)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666);
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        }
        {
          int halfWidth = buttonW / 2;
          int halfHeight = buttonH / 2;
          // Scales about the button centre; the shift applies to the whole sum. The portrait Teams
          // centre is (617 + 142, 633 + 56).
          GS60_Android_Main.game.graphics.pushScale(shrinkFactor, shrinkFactor, buttonX + halfWidth << 14, buttonY + halfHeight << 14, 0);
        }
        GS60_Android_Main.game.drawActionButton("See More", i + 70004, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 75 / 100, buttonH * 6 / 10, 0, true, true);
        // Pops the pushScale above, so each row's scale does not carry into the next.
        GS60_Android_Main.game.graphics.popMatrix();
      }

      // Teams always shows a rank. The other rows fall into the "No scores posted" branch when
      // rankHidden; otherwise World uses bestTeamSlot and Friends uses bestRankSlot.
      int index;
      if (i == 0) {
        index = 0;
      } else if (rankHidden) {
        index = -1;
      } else {
        if (i == 1) {
          index = bestTeamSlot;
        } else {
          index = bestRankSlot;
        }
      }

      if (index >= 0) {
        int rankRight;
        if ((i != 0) && (i != 2)) {
          int percent = worldPercentile;
          int barElapsed;
          // States below 3 pass -1 for both percent and barElapsed. States 3 and 4 run one
          // combined animation of twice the duration; state 4 starts halfway through. Later states
          // show the stored percentile with barElapsed 0.
          if (animateWorldRank) {
            if (animState < 3) {
              percent = -1;
              barElapsed = -1;
            } else if (animState <= 4) {
              // frameDelay is capped at 16 while this animation runs. It is only ever lowered
              // here, never raised.
              if (16 < GS60_Android_Main.game.frameDelay) {
                GS60_Android_Main.game.frameDelay = 16;
              }
              barElapsed = animTime - animStartTime + (animState == 3 ? 0 : (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700));
              if (barElapsed > (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700) * 2) {
                barElapsed = (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700) * 2;
              }
              // counts down from 99 to the stored percentile
              percent = ((GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700) * 2 - barElapsed) * (99 - worldPercentile)
                  / ((GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700) * 2) + worldPercentile;
            } else {
              barElapsed = 0;
            }
          } else {
            barElapsed = 0;
          }
          int barX;
          int barY;
          int barW;
          int barH;
          if (GS60_Android_Main.game.renderer.isLoaded()) {
            barX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 607 : 794);
            barY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 817 : 203);
            barW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 290 : 264);
            barH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 100 : 90);
            // For example, in portrait 607 - 100 / 32 = 604.
            rankRight = barX - barH / 32;
          } else {
            barW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 448 : 516);
            barH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 95 : 93);
            barX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 286 : 496);
            barY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 855 : 220);
            rankRight = 0;
          }
          drawPercentile(barX, barY, barW, barH, percent, GS60_Android_Main.game.blendColor(16538125, 11272455, percent, 100), colorAt(0), barElapsed);
        } else {
          int rank;
          if (i == 0) {
            rank = 1;
          } else {
            rank = bestRankSlot / 17;
          }
          // bestRankSlot packs a row and a column of friendCombos with 17 columns, so slot 40
          // reads friendCombos[2][6]. The Teams row always reads entryCounts[1].
          int percentile = (i == 0 ? entryCounts[rank] : friendCombos[rank][bestRankSlot % 17]);
          int slide = 0x4000;

          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 614 : 797);
          int targetY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 735 : 130);
          int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 310 : 286);
          targetY += (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258)));
          if ((((animState == 1) || (animState == 2)) && (i == 0)) || (((animState == 5) || (animState == 6)) && (i == 2))) {
            if (16 < GS60_Android_Main.game.frameDelay) {
              GS60_Android_Main.game.frameDelay = 16;
            }
            int elapsed = animTime - animStartTime;
            // Once the duration has passed, elapsed is treated as 0 rather than held at the end
            // value.
            if (elapsed >= (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700)) {
              elapsed = 0;
            }
            int finalY = GS60_Android_Main.game.scaleFactor(elapsed, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666);
            slide = (int) ((long) finalY * 0x4000 >> 14);
          }
          drawRank(rankRight, targetY, width, percentile, rank, slide);
        }

        if (GS60_Android_Main.game.renderer.isLoaded() || (i != 1)) {
          int lineHeight = rankRight - rankTextX;
          if (i == 0) {
            lineHeight += (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 20 : 30);
          }
          int footerY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 75);
          sb.setLength(0);
          appendTitle(sb, i, index, true);
          // Measures the rank text at footerY height against the gap from rankTextX to rankRight.
          // If any row overflows, rankTextX moves to 140 (portrait) or 420 (landscape), and it
          // never moves back within the frame. Portrait Teams: 614 - 180 + 20 = 454 units
          // available.
          if (GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, footerY, sb.toString()) > lineHeight) {
            rankTextX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 140 : 420);
          }
        }
      } else {
        int yyy = getStat(i, 3);
        int xxx = getStat(i, 5);
        GS60_Android_Main.game.backgroundPainter.setColors(yyy, xxx);
        int msgX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 130 : 490);
        int msgY = (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.renderer.isLoaded() ? ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 802 : 175)) : ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 818 : 186)));
        int msgW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 763 : 540);
        int msgH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 57 : 54);
        GS60_Android_Main.game.drawScaledText(!rankChanged ? "No scores posted" : "No scores posted this week",
            msgX, msgY, msgW, msgH, 1);
        // Places the "PLAY now" line relative to the message line and its height.
        int xxxxxx = androidx.compose.ui.input.pointer.a_2.F(msgH, 5, 4, msgY);
        int xxxxxxxx = androidx.compose.ui.input.pointer.a_2.F(msgH, 25, 53, msgX);
        int textEnd = Layout.centered(msgW,
            GS60_Android_Main.game.drawScaledText((1 == i ? "PLAY now to join the fun!" : "PLAY now to take the lead!"),
                xxxxxxxx, xxxxxx, msgW, msgH, 1), 2, xxxxxxxx);
        // Bullet size follows the text height: 57 gives 52 in portrait, 54 gives 49 in landscape.
        int blitWidth = msgH * 49 / 53;
        int bulletX = com.explorestack.protobuf.a_2.h(blitWidth, 13, 10, textEnd);
        int bulletY = blitWidth / 10 + xxxxxx;

        if ((null == bulletImage) || !bulletImage.isLoaded()) {
          if (null == bulletImage) bulletImage = new Sprite();
          bulletImage.loadFromPath("/m2_leaderboard_text_bullet.png");
        }
        // Keeps the bullet image's aspect ratio.
        int blitHeight = bulletImage.getHeight() * blitWidth / bulletImage.getWidth();
        {
          Sprite surf = bulletImage;
          GS60_Android_Main.game.graphics.drawQuad(
              surf, bulletX << 14, bulletY << 14,
              (bulletX + blitWidth) << 14, bulletY << 14,
              bulletX << 14, (bulletY + blitHeight) << 14,
              (bulletX + blitWidth) << 14, (bulletY + blitHeight) << 14,
              0, 0, surf.getWidth() << 14,
              bulletImage.getHeight() << 14, getStat(i, 34));
        }
      }
    }

    // Rank texts are drawn here, after rankTextX has settled for all rows. The index choice must
    // match the one in the first loop, or a row gets a rank text but no bar or badge, or the
    // reverse.
    for (int i = 0; i < entryCount; i++) {
      int index;
      if (i == 0) {
        index = 0;
      } else if (rankHidden) {
        index = -1;
      } else if (i == 1) {
        index = bestTeamSlot;
      } else {
        index = bestRankSlot;
      }
      if (index >= 0) {
        int rowOffset = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258) * i;
        int rankColor = getStat(i, 5);
        GS60_Android_Main.game.backgroundPainter.setColors(0, rankColor);
        int rankY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 822 : 208);
        int rankRight;
        if ((i != 0) && (i != 2)) {
          int rangeWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 370 : 359);
          int rangeImageWidth = cornerSprite.getWidth();
          int rangeHeight = cornerSprite.getHeight() * rangeWidth / rangeImageWidth;
          // Right edge of the World rank text, pulled in by 1/32 of the range image height scaled
          // to rangeWidth.
          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 600 : 787) - rangeHeight / 32;
        } else {
          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 617 : 774);
        }
        int available = rankRight - rankTextX;
        if (i == 0) {
          available += (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 20 : 30);
        }
        int textHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 75);
        // The logged-out combined row gets a "Your ... Rank:" label in a fixed box, with no fit
        // check.
        if (!GS60_Android_Main.game.renderer.isLoaded() && (i == 1)) {
          int labelHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 60 : 65);
          int labelWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 660 : 617);
          int labelX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 182 : 446);
          int labelY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 800 : 160);
          sb.setLength(0);
          sb.append("Your ");
          appendTitle(sb, i, index, false);
          sb.append(" Rank:");
          GS60_Android_Main.game.drawScaledText(sb.toString(), labelX, labelY, labelWidth, labelHeight, 1);
        } else {
          sb.setLength(0);
          appendTitle(sb, i, index, true);
          String text = sb.toString();
          // When the text is wider than the available space at full height, it is drawn scaled
          // into that width. Otherwise it goes through the wrapped path below.
          if (GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, textHeight, text) > available) {
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankY, available, textHeight, 0);
          } else {
            // Ratio of the wanted text height to the font height in 14-bit fixed point, where
            // 0x4000 is 1.0. For example, textHeight 90 with a font height of 45 gives 0x8000,
            // which is 2.0.
            zoom = (textHeight << 14) / GS60_Android_Main.game.getFontHeight();
            int scaledWidth = GS60_Android_Main.game.getFontHeight() * available / textHeight;
            String measured = sb.toString();
            // The first drawWrappedText call, with false, only measures the wrapped height; the
            // text is then centred on rankY. For a 180-high result and textHeight 90, the text
            // moves up (180 - 90) / 2 = 45.
            int wrappedY = rankY - (GS60_Android_Main.game.drawWrappedText(false, measured, 0, 0, available, GS60_Android_Main.game.screenHeight,
                -GS60_Android_Main.game.getFontHeight() >> 4, 0, 0, textHeight) - textHeight) / 2;
            String drawn = sb.toString();
            GS60_Android_Main.game.drawWrappedText(true, drawn, rankTextX, wrappedY, available, GS60_Android_Main.game.screenHeight,
                -GS60_Android_Main.game.getFontHeight() >> 4, 0, 0, textHeight);
          }
        }
      }
    }

    if (!GS60_Android_Main.game.renderer.isLoaded()) {
      if ((null == facebookButtonImage) || !facebookButtonImage.isLoaded()) {
        if (null == facebookButtonImage) facebookButtonImage = new Sprite();
        facebookButtonImage.loadFromPath("/m2_home_facebook_button2.png");
      }
      if ((null == actionButtonImage) || !actionButtonImage.isLoaded()) {
        if (null == actionButtonImage) actionButtonImage = new Sprite();
        actionButtonImage.loadFromPath("/m2_action_dark_btn.png");
      }
      int loginX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 280 : 55);
      int loginY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1660 : loginLandscapeY);
      int loginW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 475 : 349);
      int loginH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 149 : 115);
      // Shares id 70011 with the middle-row hit area registered when logged out.
      GS60_Android_Main.game.graphics.addHitArea(loginX, loginY, loginW, loginH, 70011, 792);
      // highlighted while a touch lies inside the button, measured in scrolled screen space
      GS60_Android_Main.game.loginHovered = GS60_Android_Main.game.touching
          && GS60_Android_Main.game.touchX >= loginX && GS60_Android_Main.game.touchX <= loginX + loginW
          && GS60_Android_Main.game.touchY >= loginY - GS60_Android_Main.game.scrollY
          && GS60_Android_Main.game.touchY <= loginY - GS60_Android_Main.game.scrollY + loginH;
      // 15564 / 16384 is about 0.95, so the pressed button shrinks by 5%.
      int pressScale = (GS60_Android_Main.game.pressedId == 70011 ? 15564 : 0x4000);
      if ((animState == 8) || (animState == 12)) {
        pressScale = (int) ((long) pressScale * GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666) >> 14);
      }
      GS60_Android_Main.game.graphics.pushScale(pressScale, pressScale, loginW / 2 + loginX << 14, loginH / 2 + loginY << 14, 0);
      int imageHeight = actionButtonImage.getHeight();
      int imageScale;
      // Artwork up to 60 high is scaled up to the button height, capped at 2x (0x8000). Artwork 50
      // high on a 149-high button gives 2.98, which is capped to 2.0. Taller artwork stays at 1.0.
      if ((imageHeight <= 60) && (loginH > imageHeight)) {
        imageScale = (loginH << 14) / imageHeight;
      } else {
        imageScale = 0x4000;
      }
      if (imageScale > 0x8000) {
        imageScale = 0x8000;
      }
      Sprite button = actionButtonImage;
      GS60_Android_Main.game.drawNinePatch(button, loginX, loginY, loginW, loginH, button.getWidth(), actionButtonImage.getHeight(),
          actionButtonImage.getWidth() / 3, actionButtonImage.getHeight() / 2, 1, 0xffffff, imageScale);
      int iconImageSize = facebookButtonImage.getWidth();
      // Offsets scale with imageScale. At artwork width 60 and 2x scale, the inset is 58, so the
      // icon is 149 - 58 = 91 in portrait, and it starts 20 in from loginX.
      long iconInset = actionButtonImage.getWidth() * 29 / 60 << 14;
      long scaleLong = imageScale;
      int iconSize = loginH - ((int) (iconInset * scaleLong >> 14) >> 14);
      int iconX = loginX + ((int) ((actionButtonImage.getWidth() * 10 / 60 << 14) * scaleLong >> 14) >> 14);
      int iconY = Layout.centered(loginH, iconSize, 2, loginY);
      {
        Sprite surf = facebookButtonImage;
        GS60_Android_Main.game.graphics.drawQuad(
            surf, iconX << 14, iconY << 14,
            (iconX << 14) + (iconSize << 14), iconY << 14,
            iconX << 14, (iconY << 14) + (iconSize << 14),
            (iconX << 14) + (iconSize << 14), (iconY << 14) + (iconSize << 14),
            0, 0, iconImageSize << 14, iconImageSize << 14, 0xffffff);
      }
      GS60_Android_Main.game.backgroundPainter.setColors(0, 0xffffff);
      // Padding is 15% of the button height scaled, so 149 gives 22 at 1x. The text box is inset
      // 25% top and bottom, which is 37.
      int labelPad = (int) ((loginH * 15 / 100 << 14) * scaleLong >> 14) >> 14;
      int labelInset = loginH * 25 / 100;
      int labelWidth = loginW - iconSize - ((int) ((actionButtonImage.getWidth() * 18 / 60 << 14) * scaleLong >> 14) >> 14) - labelPad * 2;
      GS60_Android_Main.game.drawScaledText("Log In!", iconX + iconSize + labelPad, loginY + labelInset, labelWidth, loginH - labelInset * 2, 1);
      GS60_Android_Main.game.graphics.popMatrix();
    }

    // See Previous Scores is shown only once rewardStep reaches 2. States 10 and 14 animate it
    // with the same timing as the See More buttons.
    if (GS60_Android_Main.game.rewardStep >= 2) {
      int prevX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 156 : 252);
      int prevY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1879 : 894);
      int prevW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 712 : 642);
      int prevH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 139 : 110);
      int prevScale = ((animState == 10) || (animState == 14))
          ? GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (GS60_Android_Main.game.renderer.isLoaded() ? 600 : 700), 0x666)
          : 0x4000;
      GS60_Android_Main.game.backgroundPainter.setColors(0, 5251842);
      GS60_Android_Main.game.graphics.pushScale(prevScale, prevScale, prevW / 2 + prevX << 14, prevH / 2 + prevY << 14, 0);
      GS60_Android_Main.game.drawActionButton("See Previous Scores", 70014, 50, prevX, prevY, prevW, prevH, prevW * 90 / 100, prevH * 7 / 10, 0,
          true, true);
      GS60_Android_Main.game.graphics.popMatrix();
    }
    lastZoom = zoom;
    GS60_Android_Main.game.graphics.popMatrix();
  }
}
