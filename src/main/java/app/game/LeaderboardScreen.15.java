package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Leaderboard screen. frameCounter selects one of three list modes (0, 1, 2), and showPrevious
 * switches each mode between its current and previous data.
 */
public final class LeaderboardScreen extends BaseScreen {
  public int bonusSlot;
  public int lastIntermediateTime;
  public TiledTexture avatarSprite;
  public TiledTexture bannerImageB;
  public int boardTop;
  public int panelHeight;
  public int animStartMillis;
  public TiledTexture rowStroke;
  public int layoutScale;
  public int lastOffset;
  public TiledTexture rowFill;
  public boolean showPrevious;
  public boolean dataDirty;
  public int pendingScore;
  public int scrollOffset;
  public int pendingBonus;
  public int flingState;
  public int flashTimerA;
  public TiledTexture actionButtonImage;
  public int flashTimerB;
  public TiledTexture bannerImage;
  public TiledTexture dividerImage;
  public TiledTexture cornerSprite;
  public int rankYCache;
  public TiledTexture cornerSpriteBAlt;
  public int displayDensity;
  public int frameCounter;
  public boolean altPromptEnabled;
  public boolean altPromptDismissed;
  public boolean promptDismissed;
  public int hoverIndex;
  public long lastKey;
  public final int[] stateCounts;
  public final long[][] entryKeys;
  public final int[][] teamIds;
  public final int[][][] cellData;
  public final int[][][] colorTable;
  public final int[][] entryCounts2;
  public final int[][][] glyphPixels;
  public final int[][] altNameCounts;
  public final int[][] colOffsets;
  public final int[][][] altScores;
  public final short[][][] altRanks;
  public final int[] boardSizes;
  public final long[][] friendRankAlt;
  public final int[][] contributorTeamIds;
  public final int[][] cellValues;
  public final int[][] altIndexes;
  public final int[] scoreCounts;
  public final int[][] boardOrder;
  public final int[][] playerDisplayScores;
  public final int[][] bestScores3;
  public final SpriteAnimator animator;
  public boolean initialized;
  public boolean dirty;
  public boolean hasSavedGame;
  public boolean ready;
  public boolean isVisible;
  public boolean promptEnabled;
  public int colIndex;
  public int columnIndex;
  public int animStep;
  public boolean enabled2;
  public DataLoader dataLoadState;
  public int bonusLevel;
  public int baseY;
  public int highLevelLimit;
  public int allGamesRank;

  /** Draws the ranking window with its header, scrollable rows, footer and scroll bar. */
  public final void drawRankWindow(int deltaMillis) {
    StringBuffer stringBuffer = new StringBuffer(1024);
    int cpFrameCounter = frameCounter;
    // In mode 0, a negative scrollOffset is clamped to 0, and otherwise it advances by frameStep
    // each frame. Other modes leave it unchanged.
    if (cpFrameCounter == 0 && scrollOffset < 0)
      scrollOffset = 0;
    else if (cpFrameCounter == 0)
      scrollOffset += GS60_Android_Main.game.frameStep;

    int localScreenWidth = GS60_Android_Main.game.screenWidth;
    int localScreenHeight = GS60_Android_Main.game.screenHeight;
    int height = GS60_Android_Main.game.height;
    int scaledHeight;
    // In portrait (width < height), sizes are divided by a factor chosen by aspect ratio. The
    // long/short ratio is taken in Q14: ratios up to 22937/16384 (about 1.4) use 795 and longer
    // ones use 765. Landscape uses divideByScaled with 996 instead. Every size below repeats this
    // pattern.
    if (localScreenWidth < localScreenHeight)
      scaledHeight = layoutScale * 606 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
    else if (cpFrameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1)
      scaledHeight = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 506);
    else
      scaledHeight = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 823);

    int rowWidth = scaledHeight * height / 2;
    int rowHeightBase = layoutScale * 99;
    int rowHeight = (localScreenWidth < localScreenHeight
            ? rowHeightBase / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, rowHeightBase)) * height / 2;
    if (showPrevious) {
      if (cpFrameCounter == 0) {
        rowWidth = (localScreenWidth < localScreenHeight
                ? layoutScale * 606 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 653)) * height / 2;
      } else {
        int previousRowBase = layoutScale * 118;
        rowHeight = (localScreenWidth < localScreenHeight
                ? previousRowBase / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(height, 996, 2, previousRowBase)) * height / 2;
      }
    }

    int innerPadding = (localScreenWidth < localScreenHeight
            ? layoutScale * 5 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 4)) * height / 2;
    // Textures are created on first use and reloaded on any frame where they report not loaded.
    if (avatarSprite == null || !avatarSprite.isLoaded()) {
      if (avatarSprite == null)
        avatarSprite = new TiledTexture();

      avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
    }

    if (bannerImageB == null || !bannerImageB.isLoaded()) {
      if (bannerImageB == null)
        bannerImageB = new TiledTexture();

      bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
    }

    if (rowStroke == null || !rowStroke.isLoaded()) {
      if (rowStroke == null)
        rowStroke = new TiledTexture();

      rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
    }

    if (rowFill == null || !rowFill.isLoaded()) {
      if (rowFill == null)
        rowFill = new TiledTexture();

      rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
    }

    int windowAreaHeight = avatarSprite.getWidth();
    int borderX = (localScreenWidth < localScreenHeight
            ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 182)) * height / 2;
    int paddingX = (localScreenWidth < localScreenHeight
            ? layoutScale * 302 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 84)) * height / 2;
    int innerWidth = (localScreenWidth < localScreenHeight
            ? layoutScale * 680 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 726)) * height / 2;
    if (!showPrevious) {
      borderX = (localScreenWidth < localScreenHeight
              ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2,
              (frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 333 : 12) * layoutScale)) * height / 2;
      innerWidth = (localScreenWidth < localScreenHeight
              ? layoutScale * 680 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2,
              (frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 574 : 896) * layoutScale)) * height / 2;
      int defaultTopUnits = 83;
      // The results of these two computations are not used.
      if (localScreenWidth < localScreenHeight) {
        int unusedMode = frameCounter;
        int unusedTop = (unusedMode == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 389 : unusedMode == 0 ? 55 : 302) * layoutScale
                / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
      } else {
        int unusedMode = frameCounter;
        int unusedTop = (unusedMode == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 21 : unusedMode == 0 ? 55 : 83) * layoutScale
                / (height * 996 / 2);
      }

      int topMode = frameCounter;
      if (topMode == 0 && GS60_Android_Main.game.badgeStore.state == 1) {
        if (localScreenWidth < localScreenHeight)
          paddingX = layoutScale * 392 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                  * height / 2 - avatarSprite.getWidth() * 9 / 128;
        else
          paddingX = layoutScale * 21 / (height * 996 / 2) * height / 2;
      } else {
        int topUnits;
        if (localScreenWidth < localScreenHeight) {
          topUnits = (topMode == 0 ? 56 : defaultTopUnits) * layoutScale
                  / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
        } else {
          int units = topMode == 0 ? 55 : defaultTopUnits;
          topUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * units);
        }

        paddingX = topUnits * height / 2;
      }
    }

    int windowHeight = androidx.compose.ui.input.pointer.a_2.F(windowAreaHeight, 26, 128, panelHeight * height / 2 - innerPadding - paddingX);
    int tabX;
    int tabInset;
    int tabHeight;
    int tabWidth;
    int tabY;
    if (!showPrevious && (frameCounter == 1 || frameCounter == 2)) {
      int tabBarHeight = (localScreenWidth < localScreenHeight
              ? layoutScale * 95 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 95)) * height / 2;
      int tabMargin = avatarSprite.getWidth() * 7 / 90;
      tabInset = tabBarHeight - tabMargin * 2;
      int halfInset = tabInset / 2;
      tabX = borderX + halfInset;
      tabY = paddingX - avatarSprite.getWidth() / 90;
      tabWidth = innerWidth - halfInset;
      tabHeight = androidx.compose.ui.input.pointer.a_2.F(windowAreaHeight, 2, 90, tabBarHeight);
      int tabShift = tabBarHeight - tabMargin;
      int tabGapUnits;
      if (localScreenWidth < localScreenHeight)
        tabGapUnits = layoutScale * 8 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
      else
        tabGapUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 8);

      // The window top moves down by the tab shift less a gap, and its height shrinks by the same
      // amount, so its bottom edge stays put.
      windowHeight -= tabShift - tabGapUnits * height / 2;
      paddingX += tabShift - (localScreenWidth < localScreenHeight
              ? layoutScale * 8 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 8)) * height / 2;
    } else {
      tabY = 0;
      tabX = 0;
      tabInset = 0;
      tabHeight = 0;
      tabWidth = 0;
    }

    int fillWidth = avatarSprite.getWidth();
    int fillHeight = avatarSprite.getHeight();
    // The fill is drawn at alpha 178 and alpha is restored to 255 before the stroke. Leaving it
    // lower would fade every later draw.
    GS60_Android_Main.game.graphics.alpha = 178;
    int bannerOffset;
    if (GS60_Android_Main.game.clock.isRunning())
      bannerOffset = (int) ((long) (GS60_Android_Main.game.clock.getOffset() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
    else
      bannerOffset = 0;

    GS60_Android_Main.game.drawNinePatch(avatarSprite, borderX, paddingX, innerWidth, windowHeight + bannerOffset, fillWidth, fillHeight,
            fillWidth / 3, fillHeight / 3, 1, getPercentile(0));
    GS60_Android_Main.game.graphics.alpha = 255;
    int strokeWidth = bannerImageB.getWidth();
    int strokeHeight = bannerImageB.getHeight();
    GS60_Android_Main.game.drawNinePatch(bannerImageB, borderX, paddingX, innerWidth,
            windowHeight + (GS60_Android_Main.game.clock.isRunning()
            ? (int) ((long) (GS60_Android_Main.game.clock.getOffset() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14 : 0),
            strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, getPercentile(0));
    int strokeInset = strokeWidth * 16 / 128;
    int clipX = borderX + strokeInset;
    int clipY = paddingX + strokeInset;
    int doubleInset = strokeInset * 2;
    int clipWidth = innerWidth - doubleInset;
    // The clip sits inside the stroke by 16/128 of its texture width on each side. The height
    // loses one more inset at the bottom.
    int clipHeight = windowHeight - doubleInset - strokeInset;
    int listMode = frameCounter;
    int rowCount;
    if (listMode == 1) {
      if (showPrevious)
        rowCount = scoreCounts[columnIndex];
      else if (isVisible)
        rowCount = entryCounts2[columnIndex][colIndex];
      else
        rowCount = 0;
    } else if (listMode == 2) {
      if (showPrevious)
        rowCount = scoreCounts[columnIndex];
      else if (ready)
        rowCount = altNameCounts[columnIndex][colIndex];
      else
        rowCount = 0;
    } else if (showPrevious) {
      if (columnIndex != 0)
        rowCount = highLevelLimit;
      else
        rowCount = 0;
    } else if (hasSavedGame)
      rowCount = highLevelLimit;
    else
      rowCount = 0;

    // Header rank is 51 in the previous view. In mode 1 it is the last row's rank, or 1 for an
    // empty list; otherwise it is the row count.
    int rank = showPrevious ? 51 : listMode == 1 ? rowCount == 0 ? 1 : glyphPixels[columnIndex][colIndex][rowCount - 1] : rowCount;
    // Sizes derive from rowHeight. Example: rowHeight 99 gives textSize 39 and a divider band of
    // 58, whose image is drawn 42 high.
    int textSize = rowHeight * 39 / 99;
    GS60_Android_Main.game.font.setColor(0, 5317632);
    stringBuffer.setLength(0);
    stringBuffer.append("Rank: ");
    stringBuffer.append(rank);
    String rankText = stringBuffer.toString();
    int fitSize = textSize * 8 / 10;
    int rankWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, fitSize, rankText);
    int halfText = textSize / 2;
    int rankColumnWidth = rankWidth + halfText;
    int dividerRow = -1;
    int maxScoreWidth = 0;
    int tieCount = 1;
    // All score widths are measured before drawing, and in the previous mode 1 view the name
    // widths too, so every row uses the same column widths.
    for (int index = 0; index < rowCount; index++) {
      long score;
      if (showPrevious) {
        int scoreMode = frameCounter;
        if (scoreMode == 0) {
          score = friendRankAlt[columnIndex][index];
        } else {
          int column = columnIndex;
          score = cellValues[column][boardOrder[column][index]];
        }

        if (scoreMode == 1) {
          stringBuffer.setLength(0);
          int column = columnIndex;
          appendBillions(stringBuffer, playerDisplayScores[column][boardOrder[column][index]]);
          String nameText = stringBuffer.toString();
          int nameWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, fitSize, nameText) + halfText;
          if (rankColumnWidth < nameWidth)
            rankColumnWidth = nameWidth;
        }
      } else {
        int scoreMode = frameCounter;
        if (scoreMode == 1) {
          int column = columnIndex;
          int[][] columnScores = cellData[column];
          int rowIndex = colIndex;
          int[] scores = columnScores[rowIndex];
          int value = scores[index];
          score = value;
          if (index > 0) {
            int prev = index - 1;
            if (value == scores[prev]) {
              tieCount++;
            } else {
              tieCount = 1;
            }
            // dividerRow is the first row whose rank jumps by more than the current tie run.
            // Example: ranks 1, 2, 3, 10 with distinct values give dividerRow 3. It is set only
            // once and never at index 0, so the divider always sits under an earlier row.
            if (dividerRow == -1) {
              int[] ranks = glyphPixels[column][rowIndex];
              if (ranks[index] > ranks[prev] + tieCount)
                dividerRow = index;
            }
          }
        } else if (scoreMode == 2) {
          // In mode 2 the divider goes before the first row whose rank exceeds its position plus
          // one.
          if (index > 0 && dividerRow == -1 && altRanks[columnIndex][colIndex][index] > index + 1)
            dividerRow = index;

          score = altScores[columnIndex][colIndex][index];
        } else
          score = entryKeys[columnIndex][index];
      }

      stringBuffer.setLength(0);
      appendBillions(stringBuffer, score);
      String scoreText = stringBuffer.toString();
      int scoreWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth * GS60_Android_Main.game.height / 2, fitSize, scoreText);
      if (scoreWidth > maxScoreWidth)
        maxScoreWidth = scoreWidth;
    }

    int lastRow = rowCount - 1;
    int listHeight = innerPadding * lastRow + rowHeight * rowCount;
    int layoutMode = frameCounter;
    int highlightExtra;
    int highlightGap;
    if (layoutMode == 0) {
      if (GS60_Android_Main.game.badgeStore.state != 1 || showPrevious) {
        int extraUnits;
        if (localScreenWidth < localScreenHeight)
          extraUnits = layoutScale * 48 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
        else
          extraUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 48);

        highlightExtra = extraUnits * height / 2;
        if (!showPrevious) {
          if (localScreenWidth < localScreenHeight)
            highlightGap = rowHeight * 240 / 100 - highlightExtra;
          else
            highlightGap = rowHeight * 268 / 178;
        } else
          highlightGap = 0;

        listHeight += highlightExtra + highlightGap;
      } else {
        highlightExtra = 0;
        highlightGap = 0;
      }
    } else {
      highlightExtra = 0;
      highlightGap = 0;
    }

    // Called with false to measure only. The same calls with true draw the banners in pass 1.
    int headerHeight = drawJoinBanner(0, 0, rowWidth, layoutMode, false)
            + drawLeaderboardPanel(0, 0, rowWidth, rowCount, frameCounter, false);
    if (headerHeight > 0)
      headerHeight += innerPadding;

    int footerRaw = drawLeadBanner(0, 0, rowWidth, frameCounter, false);
    // Padding follows the footer only when the footer has height.
    int footerHeight = footerRaw != 0 ? footerRaw + innerPadding : footerRaw;
    int dividerHeight;
    if (dividerRow >= 0)
      dividerHeight = rowHeight * 58 / 99;
    else
      dividerHeight = 0;

    // Each banner that is present also gets 2/90 of the stroke texture width as spacing.
    int contentHeight = MathUtil.Interpolator.sumOfFour(headerHeight, footerHeight, dividerHeight, listHeight);
    if (headerHeight > 0)
      contentHeight += bannerImageB.getWidth() * 2 / 90;

    if (footerHeight > 0)
      contentHeight = bannerImageB.getWidth() * 2 / 90 + contentHeight;

    // scrollable is decided before the clamp, so content exactly as tall as the clip gets no
    // scroll bar.
    boolean scrollable = contentHeight > clipHeight;
    if (contentHeight < clipHeight)
      contentHeight = clipHeight;

    // contentHeight was raised to at least clipHeight, so scrollRange is zero or negative. It is
    // the most negative offset the list can take.
    int scrollRange = -(contentHeight - clipHeight);
    int thumbOffset;
    int thumbHeight;
    if (scrollRange <= 0) {
      if (dataDirty) {
        // flingState -1 asks for a jump to the top, and a value of 0 or more names a row to
        // centre. Either request is applied once and then flingState becomes -2. Any other value
        // keeps the previous pendingBonus.
        int target = flingState;
        if (target == -1) {
          pendingBonus = 0;
          flingState = -2;
        } else if (target >= 0) {
          // Scroll so that the requested row ends up centred in the window.
          pendingBonus = scrollRange == 0 ? 0
                  : ((clipHeight - rowHeight - highlightExtra - (dividerRow >= 0 && dividerRow <= target ? dividerHeight * 2 : 0)) / 2
                  - (rowHeight + innerPadding) * target - headerHeight << 14) / -scrollRange;
          flingState = -2;
        }

        // pendingBonus holds the scroll position as a Q14 fraction of the scroll range, and this
        // converts it back to pixels. Example: pendingBonus -8192 with scrollRange -300 gives
        // -8192*300*16384 >> 28 = -150.
        int position = (int) ((long) pendingBonus * (-scrollRange << 14) >> 14) >> 14;
        pendingScore = position;
        // Clamps to [scrollRange, 0] so a centring request cannot scroll past either end of the
        // list.
        if (position > 0)
          pendingScore = 0;
        else if (position < scrollRange)
          pendingScore = scrollRange;

        // dataDirty is consumed here. The animator is restarted with the new clip bounds and the
        // clamped position only when the data or the target changed.
        dataDirty = false;
        animator.begin(72);
        animator.setBounds(clipX, clipY, clipWidth, clipHeight);
        animator.clampAxis(1, contentHeight, -pendingScore);
      }

      // Scroll time advances only while lastOffset is 0, so the list holds still during the
      // slide-in and slide-out.
      animator.advance(lastOffset == 0 ? deltaMillis : 0);
      int scrollPos = -animator.getPosition(1);
      pendingScore = scrollPos;
      // The position is stored as a Q14 fraction of the range so it still fits if the content
      // height changes. Example: scrollPos -150 over range -300 gives -8192. A zero range stores 0
      // to avoid a division by zero.
      pendingBonus = scrollRange == 0 ? 0 : (scrollPos << 14) / -scrollRange;
      // The thumb length is the clip height scaled by the visible share, clip*clip/contentHeight.
      // Example: clip 400 and content 800 give 200.
      thumbHeight = clipHeight * clipHeight / (clipHeight - scrollRange);
      thumbOffset = scrollRange == 0 ? 0 : MathUtil.Interpolator.scaledDifference(clipHeight, thumbHeight, scrollPos, scrollRange);
    } else {
      pendingScore = 0;
      pendingBonus = 0;
      thumbHeight = clipHeight;
      thumbOffset = 0;
    }

    int clipRight = clipX + clipWidth;
    int visibleBottom = GS60_Android_Main.game.clock.getOffset() + GS60_Android_Main.game.screenHeight;
    // This is the height from boardTop to the bottom of the visible screen, rescaled as
    // (visibleBottom - boardTop) * 16384 / displayDensity. Rows starting below it are not drawn.
    int listBottom = (int) (((long) (visibleBottom - boardTop << 14) << 14) / displayDensity) >> 14;
    int sideUnits;
    if (localScreenWidth < localScreenHeight)
      sideUnits = layoutScale * 30 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
    else
      sideUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 30);

    int sideMargin = sideUnits * height / 2;
    int thumbWidth = (localScreenWidth < localScreenHeight
            ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 11)) * height / 2;
    int thumbX = com.explorestack.protobuf.a_2.h(localScreenWidth < localScreenHeight
            ? layoutScale * 15 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 15), height, 2, clipRight);
    int listTop = paddingX + sideMargin;
    int thumbTop = listTop + innerPadding;
    // Rank and tie tracking start fresh each frame, before any row is visited.
    hoverIndex = -1;
    lastKey = -1L;
    // Without a scroll bar, rowWidth is recomputed from innerWidth and a 60-unit term instead of
    // the earlier value.
    if (!scrollable) {
      rowWidth = com.explorestack.protobuf.a_2.h(localScreenWidth < localScreenHeight
              ? layoutScale * 60 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 60), height, 2, innerWidth);
    }

    if (!showPrevious) {
      int tabMode = frameCounter;
      if (tabMode == 1 || tabMode == 2)
        drawTabStrip(tabX, tabY, tabWidth, tabHeight, tabInset);
    }

    if (!showPrevious) {
      int promptMode = frameCounter;
      if (promptMode == 1 && promptEnabled && !promptDismissed || promptMode == 2 && altPromptEnabled && !altPromptDismissed) {
        int promptX = borderX + sideMargin;
        int promptHeight = rowWidth * 535 / 1035;
        // Account type 3 is used for mode 1 and 4 for mode 2.
        GS60_Android_Main.game.account.type = promptMode == 1 ? 3 : 4;
        GS60_Android_Main.game.account.draw(promptX, listTop, rowWidth, promptHeight);
        int offsetState = lastOffset;
        // While the prompt is shown, an exit request switches view at once and an entry request
        // ends immediately.
        if (offsetState == -1)
          activateView();
        else if (offsetState == 1)
          lastOffset = 0;

        // Returning here, before pushClip, keeps the clip stack balanced. The list is not drawn
        // while the prompt is shown.
        return;
      }
    }

    // The frame rate is capped at 16 while a slide runs.
    if (lastOffset != 0 && 16 < GS60_Android_Main.game.maxFps)
      GS60_Android_Main.game.maxFps = 16;

    // Reset so that only row drawing in this frame can raise it before the cap check at the end.
    bonusSlot = 0;
    int nowMillis = (int) SystemClock.uptimeMillis();
    int clipVisibleWidth = clipRight - clipX;
    int clipVisibleHeight = listBottom - clipY;
    int clipExtra;
    if (GS60_Android_Main.game.clock.isRunning())
      clipExtra = (int) ((long) (GS60_Android_Main.game.clock.getOffset() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
    else
      clipExtra = 0;

    // This must pair with the popClip at the end, and every path after this point reaches it.
    // clipExtra lets the clip follow the clock offset like the window background does.
    GS60_Android_Main.game.graphics.pushClip(clipX, clipY, clipVisibleWidth, clipVisibleHeight + clipExtra, 1);
    int hiddenCount = 0;
    int firstHidden = -1;
    int lastHidden = -1;
    int firstVisibleY = -1;
    // The first pass counts the rows above the clip area, the second pass draws the visible rows.
    for (int pass = 0; pass < 2; pass++) {
      boolean stopAfterRow;
      if (pass == 1 && headerHeight > 0) {
        int headerY = pendingScore + listTop;
        int headerState = lastOffset;
        int headerDrawY;
        // lastOffset -1 slides the header down to listBottom. If it gets there with no rows, the
        // view switches at once; otherwise the pass stops after the next drawn row.
        if (headerState == -1) {
          headerDrawY = scaleScore(androidx.media3.common.a_2.D(hiddenCount, 1, 40, nowMillis - animStartMillis), headerY, listBottom);
          if (headerDrawY >= listBottom) {
            if (rowCount != 0) {
              stopAfterRow = true;
            } else {
              activateView();
              stopAfterRow = false;
            }
          } else
            stopAfterRow = false;
        } else {
          // lastOffset 1 slides the header up from listBottom to its place. With no rows, reaching
          // its place also ends the entry state.
          if (headerState == 1) {
            headerDrawY = scaleScore(nowMillis - animStartMillis, listBottom, headerY);
            if (headerDrawY <= headerY) {
              if (rowCount == 0)
                lastOffset = 0;

              headerDrawY = headerY;
            }
          } else
            headerDrawY = headerY;

          stopAfterRow = false;
        }

        int headerX = borderX + sideMargin;
        drawJoinBanner(headerX, headerDrawY, rowWidth, frameCounter, true);
        drawLeaderboardPanel(headerX, headerDrawY, rowWidth, rowCount, frameCounter, true);
      } else
        stopAfterRow = false;

      int rowOffset = sideMargin + headerHeight;
      int extraSoFar = 0;
      int shownCount = 0;
      for (int row = 0; row < rowCount; row++) {
        int rowX = borderX + sideMargin;
        int rowY = androidx.compose.ui.input.pointer.a_2.i(rowHeight, innerPadding, row, paddingX + rowOffset) + pendingScore;
        int rowMode = frameCounter;
        int extra;
        boolean highlighted;
        if (rowMode == 0) {
          int badgeState = GS60_Android_Main.game.badgeStore.state;
          if (badgeState != 1) {
            if (showPrevious) {
              int teamId = contributorTeamIds[columnIndex][row];
            } else {
              int teamId = teamIds[columnIndex][row];
            }
          }

          boolean isPrevious = showPrevious;
          // A row gets extra space when its team id equals game.cellCount. In the current view
          // this also needs a badge state other than 1, and only the current view draws the
          // highlight box and prompt.
          if ((!isPrevious || GS60_Android_Main.game.cellCount != contributorTeamIds[columnIndex][row])
                  && (isPrevious || GS60_Android_Main.game.cellCount != teamIds[columnIndex][row] || badgeState == 1)) {
            highlighted = false;
            extra = 0;
          } else {
            if (!isPrevious)
              extra = highlightExtra + highlightGap;
            else
              extra = highlightExtra;

            // This row's rowY is already fixed, so the extra space goes below it and pushes only
            // the following rows down.
            rowOffset += extra;
            highlighted = !isPrevious && badgeState != 1;
          }
        } else if (row == dividerRow - 1) {
          extra = dividerHeight;
          // Opens room for the divider between row dividerRow-1 and row dividerRow.
          rowOffset += dividerHeight;
          highlighted = false;
        } else {
          highlighted = false;
          extra = 0;
        }

        extraSoFar += extra;
        // The row lies wholly above the clip, including any highlight or divider space below it.
        // It is not drawn, but in most modes it still advances the rank and tie tracking so later
        // visible rows show the right shared rank.
        if (rowY < clipY - rowHeight - extra) {
          boolean isPrevious = showPrevious;
          if (isPrevious && rowMode != 0) {
            int column = columnIndex;
            int entry = boardOrder[column][row];
            if (rowMode == 1) {
              int unusedValue = playerDisplayScores[column][entry];
            } else {
              int unusedValue = bestScores3[column][entry];
            }
            int unusedScore = cellValues[column][entry];
          } else {
            int rankValue;
            long key;
            if (rowMode == 0) {
              rankValue = row + 1;
              if (isPrevious)
                key = friendRankAlt[columnIndex][row];
              else
                key = entryKeys[columnIndex][row];
            } else {
              rankValue = rowMode == 1 ? glyphPixels[columnIndex][colIndex][row] : (int) altRanks[columnIndex][colIndex][row];
              key = rowMode == 1 ? cellData[columnIndex][colIndex][row] : altScores[columnIndex][colIndex][row];
            }

            // Tied keys share the rank of the previous row.
            if (key == lastKey)
              rankValue = hoverIndex;

            hoverIndex = rankValue;
            lastKey = key;
          }

          if (row == lastRow && rowY < listBottom)
            drawLeadBanner(rowX, rowY + rowHeight + innerPadding + bannerImageB.getWidth() * 2 / 90, rowWidth, frameCounter, true);
        } else {
          // Rows are placed top to bottom, so the first one past listBottom ends the pass.
          if (rowY > listBottom)
            break;

          if (pass == 1) {
            int state = lastOffset;
            if (state == -1) {
              shownCount++;
              // Exit slide: each row's start is shifted in 40 ms steps by hiddenCount minus
              // shownCount, so rows leave one after another. shownCount is raised here and again
              // below. Without a header, the slide ends once the firstHidden row reaches
              // listBottom.
              rowY = scaleScore(nowMillis - animStartMillis - (hiddenCount - shownCount) * 40, rowY, listBottom);
              if (headerHeight == 0 && rowY >= listBottom && row == firstHidden)
                stopAfterRow = true;
            } else if (state == 1) {
              // Entry slide: the row starts below listBottom, offset by its place among the drawn
              // rows, the extra heights so far and the header, then rises to rowY. Once the
              // lastHidden row has arrived, the slide ends.
              int animY = scaleScore(androidx.media3.common.a_2.D(shownCount, headerHeight == 0 ? 0 : 1, 40, nowMillis - animStartMillis),
                      shownCount * rowHeight + listBottom + extraSoFar + headerHeight, rowY);
              if (animY <= rowY) {
                if (row == lastHidden)
                  stopAfterRow = true;
              } else {
                rowY = animY;
              }
            }

            if (firstVisibleY == -1)
              firstVisibleY = rowY;

            shownCount++;
            if (highlighted) {
              int marginUnits;
              if (localScreenWidth < localScreenHeight)
                marginUnits = layoutScale * 16 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                marginUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 16);

              int margin = marginUnits * height / 2;
              int boxX = rowX - margin;
              int doubleMargin = margin * 2;
              int boxWidth = rowWidth + doubleMargin;
              int boxHeight = androidx.compose.ui.input.pointer.a_2.F(margin, 9, 10, highlightGap + rowHeight + highlightExtra);
              int boxStrokeWidth = bannerImageB.getWidth();
              int boxStrokeHeight = bannerImageB.getHeight();
              GS60_Android_Main.game.drawNinePatch(bannerImageB, boxX, rowY, boxWidth, boxHeight, boxStrokeWidth, boxStrokeHeight,
                      boxStrokeWidth / 3, boxStrokeHeight / 4, 1, getPercentile(37));
              int boxFillWidth = avatarSprite.getWidth();
              int boxFillHeight = avatarSprite.getHeight();
              // The same rule applies here: alpha 200 for the fill, then back to 255.
              GS60_Android_Main.game.graphics.alpha = 200;
              GS60_Android_Main.game.drawNinePatch(avatarSprite, boxX, rowY, boxWidth, boxHeight, boxFillWidth, boxFillHeight,
                      boxFillWidth / 3, boxFillHeight / 4, 1, 16776696);
              GS60_Android_Main.game.graphics.alpha = 255;
              int promptTop = rowY + rowHeight + highlightExtra - margin;
              int promptAreaHeight = highlightGap + doubleMargin - innerPadding * 2;
              if (actionButtonImage == null || !actionButtonImage.isLoaded()) {
                if (actionButtonImage == null)
                  actionButtonImage = new TiledTexture();

                actionButtonImage.loadFromPath("/m2_action_btn.png");
              }

              int buttonInset = actionButtonImage.getHeight() * 6 / 90;
              int buttonUnits;
              if (localScreenWidth < localScreenHeight)
                buttonUnits = layoutScale * 90 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                buttonUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 100);

              int buttonHeight = buttonUnits * height / 2;
              int buttonWidthUnits;
              if (localScreenWidth < localScreenHeight)
                buttonWidthUnits = layoutScale * 303 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                buttonWidthUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 333);

              int buttonWidth = buttonWidthUnits * height / 2;
              int fontSize = (localScreenWidth < localScreenHeight
                      ? layoutScale * 48 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                      : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                      : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 48)) * height / 2;
              GS60_Android_Main.game.font.setColor(0, getPercentile(5));
              int textWidthUnits;
              if (localScreenWidth < localScreenHeight)
                textWidthUnits = layoutScale * 480 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                textWidthUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 400);

              int textWidth = textWidthUnits * height / 2;
              int textCenterX = rowWidth / 2 + rowX;
              // -fontSize >> 5 rounds toward negative infinity. Example: fontSize 48 gives -2.
              int letterSpacing = -fontSize >> 5;
              // Measured first with false to get textHeight for vertical centring, then drawn with
              // true below.
              int textHeight = GS60_Android_Main.game.measureScaledText(false, "Play now to increase your Team's score!", textCenterX, 0,
                      textWidth, localScreenHeight, letterSpacing, 0, 1, fontSize);
              int textX;
              if (localScreenWidth < localScreenHeight) {
                textX = boxWidth / 2 + boxX;
              } else {
                int textBase = textWidth / 2 + (margin + boxX);
                // In landscape, the text and button sit side by side, and the leftover box width
                // is split into three equal gaps.
                textX = (boxWidth - doubleMargin - buttonWidth - textWidth) / 3 + textBase;
              }

              int textY;
              if (localScreenWidth < localScreenHeight)
                textY = androidx.compose.ui.input.pointer.a_2.F(highlightGap, 145, 420, promptTop) - textHeight / 2;
              else
                textY = MathUtil.Interpolator.offsetQuotient(promptAreaHeight, textHeight, 2, promptTop);

              GS60_Android_Main.game.measureScaledText(true, "Play now to increase your Team's score!", textX, textY, textWidth,
                      localScreenHeight, letterSpacing, 0, 1, fontSize);
              int buttonX;
              if (localScreenWidth < localScreenHeight) {
                buttonX = MathUtil.Interpolator.offsetQuotient(boxWidth, buttonWidth, 2, boxX);
              } else {
                int buttonBase = textWidth / 2 + textX;
                buttonX = (boxWidth - doubleMargin - buttonWidth - textWidth) / 3 + buttonBase;
              }

              int buttonY;
              if (localScreenWidth < localScreenHeight)
                buttonY = highlightGap * 260 / 420 + promptTop - buttonInset;
              else
                buttonY = MathUtil.Interpolator.offsetQuotient(promptAreaHeight, buttonHeight, 2, promptTop);

              GS60_Android_Main.game.font.setColor(0, getPercentile(0));
              GS60_Android_Main.game.drawRow(buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 9 / 10, buttonHeight * 6 / 10);
            }

            if (row == dividerRow - 1) {
              if (dividerImage == null || !dividerImage.isLoaded()) {
                if (dividerImage == null)
                  dividerImage = new TiledTexture();

                dividerImage.loadFromPath("/m2_divider.png");
              }

              int dividerDrawHeight = dividerHeight * 42 / 58;
              // Keeps the divider image's aspect ratio at the new height.
              int dividerWidth = dividerImage.getWidth() * dividerDrawHeight / dividerImage.getHeight();
              int dividerX = MathUtil.Interpolator.offsetQuotient(rowWidth, dividerWidth, 2, rowX);
              int dividerY = MathUtil.Interpolator.offsetQuotient(dividerHeight, dividerDrawHeight, 2, rowY + rowHeight);
              TiledTexture divider = dividerImage;
              // drawImageQuad takes its corners in Q14 fixed point, hence the shifts by 14.
              int quadLeft = dividerX << 14;
              int quadTop = dividerY << 14;
              int quadRight = dividerX + dividerWidth << 14;
              int quadBottom = dividerY + dividerDrawHeight << 14;
              GS60_Android_Main.game.graphics.drawImageQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight,
                      quadBottom, 0, 0, divider.getWidth() << 14, dividerImage.getHeight() << 14, getPercentile(5));
            }

            boolean isPrevious = showPrevious;
            if (isPrevious && frameCounter != 0) {
              // Touch ids are the row plus a per-mode base (72000 here, 73000 and 70301 below).
              // They stay distinct while row indexes stay below 1000.
              GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 72000, 792);
              // isBusy is true when active and the point (animStart, cacheMode) lies inside this
              // row, with y corrected by offsetY2. Each drawn row overwrites it.
              GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                      && GS60_Android_Main.game.animStart <= rowX + rowWidth
                      && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                      && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
              drawPreviousScoreRow(row, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textSize, maxScoreWidth);
            } else {
              int drawMode = frameCounter;
              if (drawMode == 0) {
                if (!isPrevious && GS60_Android_Main.game.badgeStore.state == 0 && bonusLevel != 0) {
                  GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 73000, 792);
                  GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                          && GS60_Android_Main.game.animStart <= rowX + rowWidth
                          && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                          && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
                }

                drawLeaderboardRow(row, rowX, rowY, rowWidth, rowHeight, textSize, maxScoreWidth);
              } else {
                if ((drawMode == 1 || drawMode == 2) && colIndex == 0) {
                  GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 70301, 792);
                  GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                          && GS60_Android_Main.game.animStart <= rowX + rowWidth
                          && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                          && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
                }

                drawScoreRow(row, rowX, rowY, rowWidth, rowHeight, frameCounter, rankColumnWidth, textSize, maxScoreWidth, false);
              }
            }

            if (row == lastRow && rowY < listBottom)
              drawLeadBanner(rowX, rowY + rowHeight + innerPadding + bannerImageB.getWidth() * 2 / 90, rowWidth, frameCounter, true);

            // The slide finished on this row. An exit hands over to activateView, an entry returns
            // lastOffset to 0, and the remaining rows are skipped this frame.
            if (stopAfterRow) {
              int finishState = lastOffset;
              if (finishState == -1)
                activateView();
              else if (finishState == 1)
                lastOffset = 0;

              break;
            }
          } else {
            if (firstHidden == -1)
              firstHidden = row;

            // Pass 0 reaches here for each row inside the visible band. hiddenCount ends as the
            // number of rows pass 1 will draw, and firstHidden/lastHidden as the first and last of
            // them. Pass 1 uses these to stagger the rows and to end the slides.
            hiddenCount++;
            lastHidden = row;
          }
        }
      }

      if (pass == 1 && footerHeight > 0 && rowCount == 0) {
        int footerY = paddingX + rowOffset + pendingScore;
        int footerState = lastOffset;
        int footerDrawY;
        if (footerState == -1) {
          footerDrawY = scaleScore(nowMillis - animStartMillis, footerY, listBottom);
          if (footerDrawY >= listBottom)
            activateView();
        } else if (footerState == 1) {
          footerDrawY = scaleScore(nowMillis - animStartMillis, listBottom, footerY);
          if (footerDrawY <= footerY) {
            lastOffset = 0;
            footerDrawY = footerY;
          }
        } else
          footerDrawY = footerY;

        drawLeadBanner(borderX + sideMargin, footerDrawY, rowWidth, frameCounter, true);
      }
    }

    // With neither a header nor rows nothing slides, so an exit or entry request resolves in the
    // same frame.
    if (headerHeight == 0 && rowCount == 0) {
      if (lastOffset == -1)
        activateView();
      else if (lastOffset == 1)
        lastOffset = 0;
    }

    GS60_Android_Main.game.graphics.popClip();
    if (bonusSlot > 0 && 16 < GS60_Android_Main.game.maxFps)
      GS60_Android_Main.game.maxFps = 16;

    if (scrollable)
      GS60_Android_Main.game.drawTopPercentBadge(thumbX, thumbTop, clipHeight - innerPadding, thumbHeight, thumbOffset, thumbWidth,
              getPercentile(1), 16115065);
  }
}
