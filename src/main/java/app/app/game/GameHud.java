package app.game;

import app.game.EventBuilder;
import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import helpers.IntMath;

/**
 * End-of-round summary panel: stat rows with record badges, the bonus breakdown, the coin total
 * and the action buttons. All geometry is recomputed on every call from the screen size, and
 * animations from the time since the summary started.
 */
public final class GameHud extends InactiveAdBase {

    public int hintIndex;
    public int[] cardBuffer;
    public TiledTexture downButton;
    public int slideOffset;
    public String description;
    public boolean helpRequested;
    public int bonusStartTime;
    public int bonusMultiplier;
    public int bonusAmount;
    public int frameCount2;

    public TiledTexture hudMenu;
    public TiledTexture frameImage;
    public TiledTexture borderImage;
    public TiledTexture layerP;
    public TiledTexture layerQ;
    public TiledTexture hintButton;
    public TiledTexture boxImage;

    public TiledTexture decorImage31;

    public TiledTexture boardView;

    /**
     * Draws the summary in layout order, with portrait and landscape chosen by comparing width and
     * height. Every applyTransform is balanced by a popMatrix, and graphics.alpha is returned to
     * 255 after each translucent part.
     */
    public final void drawSummary()
    {
        final StringBuffer labelBuffer = new StringBuffer(32767);
        final StringBuffer valueBuffer = new StringBuffer(1024);
        // Truncated to int, so the value wraps after about 24.8 days of uptime. The
        // negative-difference check on sinceStart below absorbs that wrap.
        final int elapsedMs = (int)SystemClock.uptimeMillis();
        // hintIndex is a state and a timestamp in one: -1 hides the summary and nothing is drawn,
        // 0 means the round has just ended and is not yet logged, and any other value is the
        // uptime (ms) at which the summary started.
        if(hintIndex == -1)
        {
            return;
        }

        // Runs once per round. Storing elapsedMs at the end moves hintIndex off 0, so the next
        // call does not log the event again.
        if(hintIndex == 0)
        {
            boolean won = GS60_Android_Main.game.activeMenu.won;
            int scoreValue = GS60_Android_Main.game.activeMenu.currentScore(true);
            int seconds = GS60_Android_Main.game.activeMenu.elapsedMs / 1000;
            int actions = GS60_Android_Main.game.activeMenu.actionCount;
            int undos = GS60_Android_Main.game.activeMenu.undoCount;
            int assists = GS60_Android_Main.game.activeMenu.shuffleSeed / 2;
            int hardMode = GS60_Android_Main.game.hardMode ? 1 : 0;

            // These key strings are what the event records. Each key gets the value it is paired
            // with here (undoCount under round_break_actions, the hardMode flag as 0/1 under
            // is_autocompleted), so renaming or reordering changes the logged data.
            EventBuilder roundEvent = EventLogger.createSnapshot("round:completed");
            roundEvent.putString("round_result", won ? "win" : "loss");
            roundEvent.putTimestamp(scoreValue, "round_score");
            roundEvent.putTimestamp(seconds, "round_time");
            roundEvent.putTimestamp(actions, "round_actions");
            roundEvent.putTimestamp(undos, "round_break_actions");
            roundEvent.putTimestamp(assists, "round_break_triggers");
            roundEvent.putTimestamp(hardMode, "is_autocompleted");
            roundEvent.flushEvents();
            hintIndex = elapsedMs;
        }

        // A texture that exists but is not loaded is reloaded here, so a dropped texture returns
        // on the next call.
        if(frameImage == null || !frameImage.isLoaded())
        {
            if(frameImage == null)
            {
                frameImage = new TiledTexture();
            }
            frameImage.loadFromPath("/m2__pregame_frame.png");
        }

        if(borderImage == null || !borderImage.isLoaded())
        {
            if(borderImage == null)
            {
                borderImage = new TiledTexture();
            }
            borderImage.loadFromPath("/m2__pregame_border.png");
        }

        if(downButton == null || !downButton.isLoaded())
        {
            if(downButton == null)
            {
                downButton = new TiledTexture();
            }
            downButton.loadFromPath("/m2_window_game_summary.png");
        }

        if(hintButton == null || !hintButton.isLoaded())
        {
            if(hintButton == null)
            {
                hintButton = new TiledTexture();
            }
            hintButton.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }

        if(boxImage == null || !boxImage.isLoaded())
        {
            if(boxImage == null)
            {
                boxImage = new TiledTexture();
            }
            boxImage.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }

        // Fixed-point (14 bit) scale derived from the shorter screen side
        int textScale1x = (GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight
            ? GS60_Android_Main.game.screenHeight * 128 / frameImage.getWidth() << 14
            : GS60_Android_Main.game.screenWidth * 128 / frameImage.getWidth() << 14) / 768;
        // Widened to long so the margin products below do not overflow int. Example: a shorter
        // side of 1080 and a 120 px frame image give 1080*128/120 = 1152, shifted to 18874368,
        // /768 = 24576, which is 1.5 in 14-bit fixed point.
        long scaleFixed = textScale1x;
        // The first shift and the scale multiply go past int range, hence the long. The two right
        // shifts drop both fractional parts. Example: width 120 at scale 1.5 gives 15 * 1.5 =
        // 22.5, truncated to 22 px. margin2 gives 43 * 1.5 = 64.
        int margin1 = (int)((frameImage.getWidth() * 15 / 120 << 14) * scaleFixed >> 14) >> 14;
        int margin2 = (int)((frameImage.getWidth() * 43 / 120 << 14) * scaleFixed >> 14) >> 14;
        int margin3 = (int)((frameImage.getWidth() * 15 / 120 << 14) * scaleFixed >> 14) >> 14;

        int panelH;
        int portraitHeader;
        int landscapeHeader;
        int panelW;
        int panelSize;
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            panelW = (GS60_Android_Main.game.autoSave ? 75 : 93) * GS60_Android_Main.game.screenWidth / 100;
            portraitHeader = panelW * 155 / 1000;
            panelH = androidx.media3.common.a_2.h(margin1, 2, (panelW - margin2 * 2) * 1373 / 1009 + margin2, portraitHeader);
            int maxH = GS60_Android_Main.game.screenHeight * 85 / 100;
            // If the panel would exceed 85% of the screen height, the width shrinks by the same
            // factor. Example: panelW 1000 with panelH 2000 and maxH 1700 gives panelW 850.
            if(panelH > maxH)
            {
                panelW = panelW * maxH / panelH;
                panelH = maxH;
            }
            landscapeHeader = 0;
            // panelSize is the dimension the later button and ribbon proportions scale from: width
            // in portrait, height in landscape.
            panelSize = panelW;
        }
        else
        {
            // Landscape starts from 77% of the height and derives the width from a 1805:725
            // content ratio plus insets. It is clamped to 97% of the width, and the height is
            // scaled by the same factor.
            panelH = GS60_Android_Main.game.screenHeight * 77 / 100;
            int insetSum = margin2 * 2;
            panelW = (panelH - insetSum - margin1 * 2) * 1805 / 725 + insetSum;
            int maxW = GS60_Android_Main.game.screenWidth * 97 / 100;
            if(panelW > maxW)
            {
                panelH = panelH * maxW / panelW;
                panelW = maxW;
            }
            landscapeHeader = panelH * 66 / 1000;
            portraitHeader = 0;
            panelSize = panelH;
        }

        int panelX = (GS60_Android_Main.game.screenWidth - panelW) / 2;
        // The landscape header hangs below the panel (the frame is panelH + landscapeHeader tall)
        // and is centred with it. The portrait header pushes the panel down by half its height.
        int panelY = (GS60_Android_Main.game.screenHeight - panelH - landscapeHeader + portraitHeader) / 2;
        int contentH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelH - margin2 - margin1 * 2 - portraitHeader
            : panelH - margin2 * 2 - margin1 * 2;

        // This runs after contentH and panelY are fixed, so it changes only the drawn frame
        // height, the clip and the fade pivot, not the content proportions or the panel's top
        // edge. It applies only while the X2 Reward button is not drawn (bonusMultiplier != 1).
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight && bonusMultiplier != 1)
        {
            panelH = com.explorestack.protobuf.a_2.h(contentH, 162, 1373, panelH);
        }

        int sinceStart = elapsedMs - hintIndex;
        // A negative difference, from uptime wrapping or a stale start time, restarts the timeline
        // at this frame so none of the timed animations run backwards.
        if(sinceStart < 0)
        {
            hintIndex = elapsedMs;
            sinceStart = 0;
        }

        int fade;
        // While the card dealer screen is current, the panel scales over 250 ms from fadeOutStart.
        // scoreButtonPressed reverses the direction and leaves it at 0 afterwards. Otherwise it
        // eases in over the first 500 ms.
        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer)
        {
            int offset = elapsedMs - GS60_Android_Main.game.cardDealer.fadeOutStart;
            if(offset <= 250)
            {
                fade = GameEngine.scaleByAngle(offset, 250);
                if(GS60_Android_Main.game.cardDealer.scoreButtonPressed)
                {
                    fade = 16384 - fade;
                }
            }
            else if(GS60_Android_Main.game.cardDealer.scoreButtonPressed)
            {
                fade = 0;
            }
            else
            {
                fade = 16384;
            }
        }
        else if(sinceStart <= 500)
        {
            fade = GameEngine.easeValue(sinceStart, 500, true);
        }
        else
        {
            fade = 16384;
        }

        int centerX = panelW / 2 + panelX;
        // Scales the whole summary about the panel centre. Coordinates are 14-bit fixed point and
        // 16384 means full size. The matching popMatrix is the last one before the rules-screen
        // animation update.
        GS60_Android_Main.game.graphics.applyTransform(fade, fade, centerX << 14, panelH / 2 + panelY << 14, 0);

        int windowW = downButton.getWidth();
        int windowH = downButton.getHeight();
        // Example: a 240 px border image at scale 1.5 gives 62 * 1.5 = 93 px. shadow is then
        // 186/10 = 18 px.
        int border = (int)((borderImage.getHeight() * 62 / 240 << 14) * scaleFixed >> 14) >> 14;
        int border2 = border * 2;
        int shadow = border2 / 10;
        int shadow2 = shadow * 2;
        int frameH = panelH + landscapeHeader;
        GS60_Android_Main.game.drawStretched(downButton,
                        panelX + shadow,
                        panelY + shadow,
                        panelW - shadow2,
                        frameH - shadow2,
                        windowW,
                        windowH,
                        windowW / 3,
                        windowH / 3,
                        1,
                        16694658,
                        textScale1x
        );
        GS60_Android_Main.game.setDragIndex(16770510);
        // This fill is inset by the border so the border image drawn next covers its edge.
        GS60_Android_Main.game.drawQuad(panelX + border, border + panelY, panelW - border2, frameH - border2);

        int borderW = borderImage.getWidth();
        int borderH = borderImage.getHeight();
        GS60_Android_Main.game.drawStretched(borderImage,
                        panelX,
                        panelY,
                        panelW,
                        frameH,
                        borderW,
                        borderH,
                        borderW / 3,
                        borderH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        // This full-screen region uses 140003, the id the Continue button switches to once
        // controls are ready.
        GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 140003, 24);
        GS60_Android_Main.game.graphics.clipAndQueue(panelX, panelY, panelW, panelH, 0, 280);

        if(layerP == null || !layerP.isLoaded())
        {
            if(layerP == null)
            {
                layerP = new TiledTexture();
            }
            layerP.loadFromPath("/m2_leaderboard_outer_frame_stroke_color.png");
        }

        if(layerQ == null || !layerQ.isLoaded())
        {
            if(layerQ == null)
            {
                layerQ = new TiledTexture();
            }
            layerQ.loadFromPath("/m2_leaderboard_outer_frame_fill_color.png");
        }
        int statsX = panelX + margin2;
        int statsY = landscapeHeader + panelY + margin2;
        int statsW = panelW - margin2 * 2;
        int statsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 598 / 1373
            : contentH * 301 / 725;

        // The translucent fill is drawn before the opaque stroke. Alpha must be back at 255 before
        // the stroke and the rows.
        GS60_Android_Main.game.graphics.alpha = 96;
        int fillW = layerQ.getWidth();
        int fillH = layerQ.getHeight();
        GS60_Android_Main.game.drawStretched(layerQ,
                        statsX,
                        statsY,
                        statsW,
                        statsH,
                        fillW,
                        fillH,
                        fillW / 3,
                        fillH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        GS60_Android_Main.game.graphics.alpha = 255;
        int strokeW = layerP.getWidth();
        int strokeH = layerP.getHeight();
        GS60_Android_Main.game.drawStretched(layerP,
                        statsX,
                        statsY,
                        statsW,
                        statsH,
                        strokeW,
                        strokeH,
                        strokeW / 3,
                        strokeH / 3,
                        1,
                        16777215,
                        textScale1x
        );

        int rowPad = margin3 * 2;
        int rowW = statsW - rowPad;
        int rowH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? IntMath.scaledDifference(statsH, rowPad, 111, 540)
            : statsH - rowPad;
        int rowGap = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? (statsH - rowPad - rowH * 3) / 2
            : rowH;
        int labelH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowH * 88 / 111
            : rowH * 80 / 269;
        int valueH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowH * 83 / 111
            : rowH * 112 / 269;
        int cellW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : rowW * 365 / 1770;
        int gapW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : (statsW - cellW * 2) / 3;
        int curRowH = 0;
        int labelRight = 0;
        int valueLeft = 0;
        int badgeCount = 0;

        // Pass 0 only measures the text columns, pass 1 draws the rows.
        for(int pass = 0; pass < 2; pass++)
        {
            int cellX = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? statsX + margin3 : statsX;
            int cellY = statsY + margin3;
            boolean drawPass = pass == 1;
            int row = 0;
            // In the measuring pass, cellW is set from lastCellW, which starts at 0 and is copied
            // back each row, so cellW stays 0 there. Portrait text geometry uses rowW instead and
            // is unaffected.
            int lastCellW = 0;
            while(row < 5)
            {
                // Gap rows overwrite cellW with gapW, so the original width is restored at the end
                // of every row.
                int savedCellW = cellW;
                if(drawPass)
                {
                    // Portrait stripes rows 0, 2 and 4 and stacks them vertically. Landscape
                    // stripes rows 1 and 3 and lays the five cells out horizontally, starting at
                    // statsX without margin3.
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? row % 2 == 0 : row % 2 == 1)
                    {
                        int stripW = hintButton.getWidth();
                        int stripH = hintButton.getHeight();
                        GS60_Android_Main.game.searchDefault(
                                hintButton,
                                cellX,
                                cellY,
                                cellW,
                                rowH,
                                stripW,
                                stripH,
                                stripW / 3,
                                stripH / 3,
                                1,
                                16777215
                        );

                        stripW = boxImage.getWidth();
                        stripH = boxImage.getHeight();
                        GS60_Android_Main.game.searchDefault(
                                boxImage,
                                cellX,
                                cellY,
                                cellW,
                                rowH,
                                stripW,
                                stripH,
                                stripW / 3,
                                stripH / 3,
                                1,
                                16777215
                        );
                        curRowH = rowH;
                    }
                    else
                    {
                        curRowH = rowGap;
                        cellW = gapW;
                    }
                }
                else
                {
                    cellW = lastCellW;
                }

                valueBuffer.setLength(0);
                labelBuffer.setLength(0);
                switch(row) {
                    case 0:
                        labelBuffer.append("Score");
                        int score = GS60_Android_Main.game.activeMenu.currentScore(false);
                        GameEngine.appendGrouped(valueBuffer, score);
                        break;
                    case 1:
                        labelBuffer.append("Time");
                        GameEngine.appendTime(GS60_Android_Main.game.activeMenu.elapsedMs / 1000, valueBuffer);
                        break;
                    case 2:
                        labelBuffer.append("Moves");
                        valueBuffer.append(GS60_Android_Main.game.activeMenu.moveCount);
                        break;
                    case 3:
                        labelBuffer.append("Undos");
                        valueBuffer.append(GS60_Android_Main.game.activeMenu.undoUses);
                        break;
                    case 4:
                        labelBuffer.append("Win Streak");
                        valueBuffer.append(GS60_Android_Main.game.streakStats.value);
                        break;
                }

                GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
                int textW;
                int labelY;
                int textX;
                if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                {
                    textX = androidx.compose.ui.input.pointer.a_2.F(rowW, 35, 954, cellX);
                    textW = rowW * 435 / 954;
                    labelY = IntMath.offsetQuotient(curRowH, labelH, 2, cellY);
                }
                else
                {
                    textX = androidx.compose.ui.input.pointer.a_2.F(cellW, 3, 100, cellX);
                    textW = cellW * 94 / 100;
                    labelY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 26, 269, cellY);
                }

                if(drawPass)
                {
                    GS60_Android_Main.game.drawScaledText(labelBuffer.toString(), textX, labelY, textW, labelH,
                            GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 0 : 1);
                }
                else
                {
                    // labelRight ends up as the rightmost label end over all rows, measured before
                    // anything is drawn. Portrait badges are centred between it and valueLeft.
                    int labelEnd = GS60_Android_Main.game.scaleFactorText(textW, labelH, labelBuffer.toString()) + textX;
                    if(labelRight < labelEnd)
                    {
                        labelRight = labelEnd;
                    }
                }

                GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
                int valueY;
                if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                {
                    textW = rowW * 270 / 954;
                    textX = cellX + rowW - rowW * 32 / 954 - textW;
                    valueY = IntMath.offsetQuotient(curRowH, valueH, 2, cellY);
                }
                else
                {
                    valueY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 106, 269, cellY);
                }

                if(drawPass)
                {
                    GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, valueY, textW, valueH,
                            GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 2 : 1);

                    int badgeSize;
                    int badgeX;
                    int badgeY;
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                    {
                        badgeSize = rowW * 367 / 954;
                        // badgeX is the midpoint of the gap between labels and values, less half
                        // the badge size.
                        badgeX = (labelRight + valueLeft - badgeSize) / 2;
                        badgeY = curRowH / 2 + cellY;
                    }
                    else
                    {
                        badgeX = textW / 2 + textX;
                        badgeY = androidx.compose.ui.input.pointer.a_2.F(curRowH, 223, 269, cellY);
                        badgeSize = savedCellW;
                    }

                    GS60_Android_Main.game.graphics.alpha = 255;
                    // Record badges pop in one after another. Badge n appears at n*800+500 ms,
                    // grows for 400 ms and is full size from n*800+900 ms. The first badge shows
                    // at 500 ms and the second at 1300 ms. Before its start a badge is not drawn
                    // at all.
                    int badgeStart = badgeCount * 800;
                    int popStart = badgeStart + 500;
                    int badgeScale;
                    int badgeAlpha;
                    if(sinceStart >= popStart)
                    {
                        badgeStart += 900;
                        if(sinceStart < badgeStart)
                        {
                            badgeScale = GameEngine.scaleFactor(sinceStart - popStart, 400, 2457);
                        }
                        else
                        {
                            badgeScale = 16384;
                        }
                        badgeAlpha = 255;
                    }
                    else
                    {
                        badgeScale = 16384;
                        badgeAlpha = 0;
                    }

                    if(badgeAlpha > 0)
                    {
                        // Scales the badge about its own position. Paired with the popMatrix after
                        // the confetti call.
                        GS60_Android_Main.game.graphics.applyTransform(badgeScale, badgeScale, badgeX << 14, badgeY << 14, 0);
                        int recordIndex = -1;
                        // Rows 0-3 map to bestFoundation, bestTableau, bestWaste and bestStock. A
                        // negative value means no record for that row. Row 4 (Win Streak) never
                        // gets a badge.
                        if(row == 0 && GS60_Android_Main.game.bestFoundation >= 0)
                        {
                            // badgeCount is local to this call and rises only when a badge is
                            // actually drawn. A later badge's delay therefore depends on how many
                            // earlier rows hold a record that is already visible.
                            badgeCount++;
                            GS60_Android_Main.game.cardDealer.drawRecordBadge(GS60_Android_Main.game.bestFoundation, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestFoundation;
                        }
                        else if(row == 1 && GS60_Android_Main.game.bestTableau >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.cardDealer.drawRecordBadge(GS60_Android_Main.game.bestTableau, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestTableau;
                        }
                        else if(row == 2 && GS60_Android_Main.game.bestWaste >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.cardDealer.drawRecordBadge(GS60_Android_Main.game.bestWaste, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestWaste;
                        }
                        else if(row == 3 && GS60_Android_Main.game.bestStock >= 0)
                        {
                            badgeCount++;
                            GS60_Android_Main.game.cardDealer.drawRecordBadge(GS60_Android_Main.game.bestStock, badgeX, badgeY, badgeSize);
                            recordIndex = GS60_Android_Main.game.bestStock;
                        }

                        // Confetti starts only on the rules screen and only for a row that
                        // actually showed a record.
                        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules && recordIndex >= 0)
                        {
                            loadConfetti(row, recordIndex, badgeX, badgeY);
                        }
                        GS60_Android_Main.game.graphics.popMatrix();
                    }

                    // Portrait advances down by the row height. Landscape advances right by the
                    // cell width, which is gapW for gap cells.
                    if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                    {
                        cellY += curRowH;
                    }
                    else
                    {
                        cellX += cellW;
                    }
                }
                else
                {
                    // valueLeft keeps the largest left edge of the right-aligned values, i.e. the
                    // left edge of the narrowest value.
                    int valueStart = textX + textW - GS60_Android_Main.game.scaleFactorText(textW, labelH, valueBuffer.toString());
                    if(valueLeft < valueStart)
                    {
                        valueLeft = valueStart;
                    }
                }

                row++;
                lastCellW = cellW;
                cellW = savedCellW;
            }
        }

        // Controls unlock 2 s after the summary starts. Until then, a full-screen region uses
        // 140004, the same id the Continue button carries while locked.
        boolean controlsReady = sinceStart >= 2000;
        if(!controlsReady)
        {
            GS60_Android_Main.game.graphics.clipAndQueue(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight, 140004, 64);
            // isBusy is recomputed only while controls are locked. After 2 s it keeps whatever it
            // last held.
            GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive
                            && GS60_Android_Main.game.animStart >= 0
                            && GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth
                            && GS60_Android_Main.game.cacheMode >= 0
                            && GS60_Android_Main.game.cacheMode <= GS60_Android_Main.game.screenHeight;
        }

        if(GS60_Android_Main.game.btnStrokeImage == null
            || !GS60_Android_Main.game.btnStrokeImage.isLoaded())
        {
            if(GS60_Android_Main.game.btnStrokeImage == null)
            {
                GS60_Android_Main.game.btnStrokeImage = new TiledTexture();
            }
            GS60_Android_Main.game.btnStrokeImage.loadFromPath("/m2_action_btn_stroke.png");
        }

        if(GS60_Android_Main.game.btnFillImage == null
            || !GS60_Android_Main.game.btnFillImage.isLoaded())
        {
            if(GS60_Android_Main.game.btnFillImage == null)
            {
                GS60_Android_Main.game.btnFillImage = new TiledTexture();
            }
            GS60_Android_Main.game.btnFillImage.loadFromPath("/m2_action_btn_fill.png");
        }

        int buttonInset = GS60_Android_Main.game.btnStrokeImage.getHeight() * 11 / 120;

        int bonusY;
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            int bonusGap = panelW * 155 / 1000;
            // From here on, margin1 is content-relative in portrait. buttonsY and statsButtonW
            // below use this value, not the texture-derived margin.
            margin1 = contentH * 39 / 1373;
            int statsButtonW = panelSize * 489 / 1000;
            int statsButtonH = panelSize * 153 / 1000;
            int statsButtonX = IntMath.offsetQuotient(panelW, statsButtonW, 2, panelX);
            int statsBottom = statsY + statsH;
            // The button's centre sits 7.7% of panelSize below the stats box.
            int statsButtonY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 77, 1000, statsBottom) - statsButtonH / 2;
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 3354155);
            GS60_Android_Main.game.drawRoundButton("All-Time Stats",
                    140005,
                    50,
                    statsButtonX,
                    statsButtonY,
                    statsButtonW,
                    statsButtonH,
                    (statsButtonW - buttonInset * 2) * 94 / 100,
                    statsButtonH * 58 / 100,
                    -statsButtonH * 2 / 100,
                    true,
                    13560808
            );
            // The 15.5% gap below the stats box leaves room for the portrait All-Time Stats button
            // drawn in it.
            bonusY = statsBottom + bonusGap;
        }
        else
        {
            bonusY = statsY + statsH + margin1;
        }

        int bonusH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 365 / 1373
            : contentH * 267 / 725;

        GS60_Android_Main.game.graphics.alpha = 96;
        fillW = layerQ.getWidth();
        fillH = layerQ.getHeight();
        GS60_Android_Main.game.drawStretched(
            layerQ,
            statsX,
            bonusY,
            statsW,
            bonusH,
            fillW,
            fillH,
            fillW / 3,
            fillH / 4,
            1,
            16777215,
            textScale1x
        );

        GS60_Android_Main.game.graphics.alpha = 255;
        strokeW = layerP.getWidth();
        strokeH = layerP.getHeight();
        GS60_Android_Main.game.drawStretched(
            layerP,
            statsX,
            bonusY,
            statsW,
            bonusH,
            strokeW,
            strokeH,
            strokeW / 3,
            strokeH / 4,
            1,
            16777215,
            textScale1x
        );

        // Uses the same scaling as the top margins, with an inset of 15/120 of the frame width in
        // portrait and 10/120 in landscape.
        int bonusInset = (int)((frameImage.getWidth() * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 15 : 10) / 120 << 14) * scaleFixed >> 14) >> 14;
        int bonusX = statsX + bonusInset;
        int bonusTop = bonusY + bonusInset;
        int bonusBoxH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? statsW * 183 / 1008
            : bonusH - bonusInset * 2;
        int bonusBoxW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? rowW
            : statsW * 1247 / 1807;

        int stripW = hintButton.getWidth();
        int stripH = hintButton.getHeight();
        GS60_Android_Main.game.searchDefault(
            hintButton,
            bonusX,
            bonusTop,
            bonusBoxW,
            bonusBoxH,
            stripW,
            stripH,
            stripW / 3,
            stripH / 3,
            1,
            16777215
        );

        stripW = boxImage.getWidth();
        stripH = boxImage.getHeight();
        GS60_Android_Main.game.searchDefault(
            boxImage,
            bonusX,
            bonusTop,
            bonusBoxW,
            bonusBoxH,
            stripW,
            stripH,
            stripW / 3,
            stripH / 3,
            1,
            16777215
        );

        // Page 0 shows all three bonus columns; pages 1-3 show one bonus at a time
        boolean cycling = GS60_Android_Main.game.bonusDisabled;
        // When cycling is false, the page is always 1 at full alpha. When it is true, page 0 is
        // held until 3700 ms, fades out by 4000 ms, and the rotation starts.
        int bonusPage = cycling ? 0 : 1;
        int bonusAlpha;
        if(sinceStart >= 2000)
        {
            if(!cycling)
            {
                bonusPage = 1;
                bonusAlpha = 255;
            }
            else if(sinceStart >= 4000)
            {
                int cycleTime = sinceStart - 4000;
                // From 4000 ms, each page lasts 3000 ms and pages run 1, 2, 3, 0, 1, and so on.
                // Example: at 4150 ms the page is 1 at alpha 150*255/300 = 127. At 7000 ms the
                // page is 2 at alpha 0.
                bonusPage = (cycleTime / 3000 + 1) % 4;
                int pageTime = cycleTime % 3000;
                // Each page fades in over its first 300 ms and out over its last 300 ms
                // (2700-3000), at full alpha in between.
                if(pageTime >= 300)
                {
                    if(pageTime >= 2700)
                    {
                        pageTime -= 2700;
                        bonusAlpha = 255 - pageTime * 255 / 300;
                    }
                    else
                    {
                        bonusAlpha = 255;
                    }
                }
                else
                {
                    bonusAlpha = pageTime * 255 / 300;
                }
            }
            else if(sinceStart >= 3700)
            {
                bonusAlpha = 255 - (sinceStart - 3700) * 255 / 300;
            }
            else
            {
                bonusAlpha = 255;
            }
        }
        else
        {
            bonusAlpha = 255;
        }

        // This alpha covers all bonus-box text and is reset to 255 once the box is done.
        GS60_Android_Main.game.graphics.alpha = bonusAlpha;
        if(bonusPage != 0)
        {
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int textX = bonusBoxW * 35 / 954 + bonusX;
            int textW = bonusBoxW * 560 / 954;
            int titleY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop);
            int titleH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? labelH
                : bonusH * 92 / 273;

            valueBuffer.setLength(0);
            if(bonusPage == 1)
            {
                valueBuffer.append("Win");
            }
            else if(bonusPage == 2)
            {
                valueBuffer.append("Daily Bonus");
            }
            else if(bonusPage == 3)
            {
                valueBuffer.append("Friend Bonus");
            }
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, titleY, textW, titleH, 0);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 12870731);
            int detailRow = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 100 : 95;
            int detailY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, detailRow, 183, bonusTop);
            int detailH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 60 / 111
                : bonusH * 86 / 273;

            valueBuffer.setLength(0);
            int pageCoins;
            if(bonusPage == 1)
            {
                valueBuffer.append(description);
                // The Win page shows what remains of bonusAmount after the daily (slideOffset) and
                // friend (frameCount2) parts. For example, 500 - 100 - 50 = 350.
                pageCoins = bonusAmount - slideOffset - frameCount2;
            }
            else if(bonusPage == 2)
            {
                valueBuffer.append("+");
                // The percentage grows with lockCount. Example: lockCount 2 and drBonusPct 5 give
                // "+15% per Win".
                valueBuffer.append((GS60_Android_Main.game.lockCount + 1) * GS60_Android_Main.game.drBonusPct);
                valueBuffer.append("% per Win");
                pageCoins = slideOffset;
            }
            else if(bonusPage == 3)
            {
                valueBuffer.append(GS60_Android_Main.game.rewardLevel);
                valueBuffer.append(" Friend");
                // The plural "s" is added only for more than one.
                if(GS60_Android_Main.game.rewardLevel > 1)
                {
                    valueBuffer.append("s ");
                }
                pageCoins = frameCount2;
                valueBuffer.append(" x ");
                GameEngine.appendGrouped(valueBuffer, GS60_Android_Main.game.coinsPerFriend);
                valueBuffer.append(" ");
                GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            }
            else
            {
                pageCoins = 0;
            }
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), textX, detailY, textW, detailH, 0);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            int coinsW = bonusBoxW * 300 / 954;
            int coinsX = bonusX + bonusBoxW - bonusBoxW * 32 / 954 - coinsW;
            int coinsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? valueH * 60 / 50
                : valueH * 84 / 67;
            int coinsY = IntMath.offsetQuotient(bonusBoxH, coinsH, 2, bonusTop);
            valueBuffer.setLength(0);
            GameEngine.appendGrouped(valueBuffer, pageCoins);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), coinsX, coinsY, coinsW, coinsH, 2);
        }
        else
        {
            int columnLabelH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 88 / 111
                : rowH * 80 / 269;
            int columnValueH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? rowH * 97 / 111
                : rowH * 112 / 269;

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int columnW = bonusBoxW * 280 / 954;
            int columnCenter = bonusBoxW * 145 / 980;
            int halfColumnW = columnW / 2;
            int winX = bonusX + columnCenter - halfColumnW;
            GS60_Android_Main.game.drawScaledText("Win", winX,
                    androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop),
                    columnW, columnLabelH, 1);

            int winValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            valueBuffer.setLength(0);
            GameEngine.appendGrouped(valueBuffer, GS60_Android_Main.game.coinWonPerGame);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), winX, winValueY, columnW, columnValueH, 1);

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            int dailyX = (bonusBoxW - columnW) / 2 + bonusX;
            GS60_Android_Main.game.drawScaledText("Bonus", dailyX,
                    androidx.compose.ui.input.pointer.a_2.F(bonusBoxH, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop),
                    columnW, columnLabelH, 1);

            int dailyValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            valueBuffer.setLength(0);
            valueBuffer.append("+");
            GameEngine.appendGrouped(valueBuffer, slideOffset);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), dailyX, dailyValueY, columnW, columnValueH, 1);

            int friendX = IntMath.spanOffset(bonusX, bonusBoxW, columnCenter, halfColumnW);
            int friendY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 14 : 25, 183, bonusTop);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 7686970);
            GS60_Android_Main.game.drawScaledText("Friend", friendX, friendY, columnW, columnLabelH, 1);

            int friendValueY = androidx.compose.ui.input.pointer.a_2.F(bonusBoxH,
                    GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 86, 183, bonusTop);
            valueBuffer.setLength(0);
            valueBuffer.append("+");
            GameEngine.appendGrouped(valueBuffer, frameCount2);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 15487060);
            GS60_Android_Main.game.drawScaledText(valueBuffer.toString(), friendX, friendValueY, columnW, columnValueH, 1);
        }

        GS60_Android_Main.game.graphics.alpha = 255;
        int shownCoins = bonusAmount;

        // The total is not shown during the first 500 ms.
        if(sinceStart >= 500)
        {
            GS60_Android_Main.game.highlightPainter.setPaint(0, 16777215);
            int valueScale = 16384;
            int totalX = bonusX;
            int totalW = rowW;
            int totalH;
            int totalY;
            if(GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight)
            {
                totalH = bonusH * 192 / 362;
                totalY = IntMath.offsetQuotient(bonusH, totalH, 2, bonusY);
                totalX = androidx.compose.ui.input.pointer.a_2.F(statsW, 1285, 1807, statsX);
                totalW = statsW * 501 / 1807;
            }
            else
            {
                totalH = bonusH * 128 / 362;
                totalY = androidx.compose.ui.input.pointer.a_2.F(bonusH, 290, 362, bonusY) - totalH / 2;
            }

            int startTime = bonusStartTime;
            int baseCoins;
            if(startTime != 0)
            {
                // Multiplied bonus counts up over 1.5 s after it was granted
                baseCoins = bonusAmount;
                // Overflow rule: shownCoins * sinceBonus must fit in int. With sinceBonus capped
                // at 1500, that holds for extras up to about 1.43 million. Example: bonusAmount
                // 200 and multiplier 2 show 300 at 750 ms and 400 from 1500 ms.
                shownCoins = (bonusMultiplier - 1) * baseCoins;
                int sinceBonus = elapsedMs - startTime;
                if(sinceBonus <= 1500)
                {
                    shownCoins = shownCoins * sinceBonus / 1500;
                }
                // The total pulses in scale only for the first 1900 ms after the bonus was
                // granted, then stays at 16384 (full size).
                valueScale = sinceBonus < 1900 ? GameEngine.scaleFactor(sinceBonus, 400, 2457) : valueScale;
            }
            else
            {
                // Without a granted multiplier, the total counts up between 500 and 2000 ms after
                // the summary starts.
                if(sinceStart <= 2000)
                {
                    shownCoins = IntMath.scaledDifference(sinceStart, 500, shownCoins, 1500);
                }
                else
                {
                    if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules)
                    {
                        loadConfetti(4, 4, totalW / 2 + totalX, totalH / 2 + totalY);
                    }
                    if(sinceStart < 2400)
                    {
                        valueScale = GameEngine.scaleFactor(sinceStart - 2400, 400, 2457);
                    }
                }
                // Here shownCoins already holds the whole amount, so nothing is added to it.
                baseCoins = 0;
            }
            int totalCoins = baseCoins + shownCoins;
            valueBuffer.setLength(0);
            GameEngine.appendGrouped(valueBuffer, totalCoins);
            GS60_Android_Main.game.dealer.appendCurrency(40, valueBuffer);

            GS60_Android_Main.game.graphics.applyTransform(
                valueScale,
                valueScale,
                totalW / 2 + totalX << 14,
                totalH / 2 + totalY << 14,
                0);

            GS60_Android_Main.game.drawScaledText(
                valueBuffer.toString(),
                totalX,
                totalY,
                totalW,
                totalH,
                GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 2
            );

            GS60_Android_Main.game.graphics.popMatrix();
        }

        int buttonsY = bonusY + bonusH + margin1;
        int buttonsH = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? contentH * 162 / 1373
            : contentH * 159 / 725;
        int ribbonW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 400 / 1000
            : panelW * 536 / 1353;
        // The width is shared by two buttons, after the ribbon width and both margins are taken
        // out. Three insets are added back before halving.
        int statsButtonW = (buttonInset * 3 + (statsW - ribbonW - margin1 * 2)) / 2;

        int fillImageW = GS60_Android_Main.game.btnFillImage.getWidth();
        int fillImageH = GS60_Android_Main.game.btnFillImage.getHeight();
        int continueW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 389 / 1000
            : statsButtonW;
        int continueH = panelSize * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 153 : 163) / 1000;
        int rewardW = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
            ? panelSize * 389 / 1000
            : statsButtonW;
        int rewardH = panelSize * (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight ? 163 : 153) / 1000;
        int statsButtonH = panelSize * 163 / 1000;
        int buttonGap = buttonInset * 2;
        // Half the landscape bottom row: three buttons plus two gaps of buttonGap (4*buttonInset
        // in total). Left to right the order is Continue, All-Time Stats, X2 Reward.
        int halfRowW = (buttonInset * 4 + (continueW + rewardW + statsButtonW)) / 2;
        int rewardX;
        int rewardY;
        if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
        {
            // Portrait puts the reward button 1.2*panelSize below panelY, centred on that line,
            // with its left edge on the panel centre.
            rewardY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2;
            rewardX = centerX;
        }
        else
        {
            rewardX = centerX - halfRowW + continueW + buttonGap + statsButtonW + buttonGap;
            rewardY = buttonsH / 2 + buttonsY - continueH / 2;
        }

        // The X2 Reward button is drawn only while bonusMultiplier is 1. When no
        // "rewarded_PG_double" ad is ready, it gets region 0 and a different fill colour.
        if(bonusMultiplier == 1)
        {
            boolean adReady = GS60_Android_Main.game.adController.isAdReady("rewarded_PG_double");
            GS60_Android_Main.game.drawImage(
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                adReady ? 140002 : 0,
                50,
                0
            );

            GS60_Android_Main.game.searchDefault(
                GS60_Android_Main.game.btnFillImage,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                fillImageW,
                fillImageH,
                fillImageW / 3,
                fillImageH / 3,
                1,
                adReady ? 5479499 : 9212811
            );

            GS60_Android_Main.game.searchDefault(
                GS60_Android_Main.game.btnStrokeImage,
                rewardX,
                rewardY,
                rewardW,
                rewardH,
                fillImageW,
                fillImageH,
                fillImageW / 3,
                fillImageH / 3,
                1,
                16777215
            );

            if(hudMenu == null || !hudMenu.isLoaded())
            {
                if(hudMenu == null)
                {
                    hudMenu = new TiledTexture();
                }
                hudMenu.loadFromPath("/m2_home_video_button.png");
            }

            int imgW = hudMenu.getWidth();
            int imgH = hudMenu.getHeight();

            int innerH = rewardH - buttonGap;
            int iconH = innerH * 83 / 145;
            // Keeps the icon's aspect ratio. This requires the loaded image to have a non-zero
            // height.
            int iconW = iconH * imgW / imgH;
            int iconY = IntMath.offsetQuotient(rewardH, iconH, 2, rewardY);
            int halfInset = buttonInset / 2;
            int iconX = androidx.compose.ui.input.pointer.a_2.F(innerH, 21, 145, rewardX + halfInset);
            int iconLeft = iconX << 14;
            int iconTop = iconY << 14;
            int iconEnd = iconX + iconW;
            int iconRight = iconEnd << 14;
            int iconBottom = iconY + iconH << 14;
            // The corners are given in 14-bit fixed point in the order top-left, top-right,
            // bottom-left, bottom-right. They are followed by the whole source image, also shifted
            // by 14.
            GS60_Android_Main.game.graphics.drawTextured(
                hudMenu,
                iconLeft,
                iconTop,
                iconRight,
                iconTop,
                iconLeft,
                iconBottom,
                iconRight,
                iconBottom,
                0,
                0,
                imgW << 14,
                imgH << 14,
                16777215
            );

            GS60_Android_Main.game.backgroundPainter.setPaint(0, 16777215);
            int captionX = innerH * 8 / 145 + iconEnd;
            int captionY = androidx.compose.ui.input.pointer.a_2.F(rewardH, 21, 100, rewardY + buttonInset);
            int captionW = rewardX + rewardW - halfInset - innerH * 18 / 145 - captionX;
            int captionH = rewardH * 50 / 100;

            GS60_Android_Main.game.drawScaledText(
                "X2 Reward",
                captionX,
                captionY,
                captionW,
                captionH,
                1
            );
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.alpha = 255;
        }

        // In landscape, All-Time Stats sits between Continue and X2 Reward. Portrait draws it
        // earlier, under the stats box.
        if(GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight)
        {
            int statsButtonY = buttonsH / 2 + buttonsY - statsButtonH / 2;
            GS60_Android_Main.game.backgroundPainter.setPaint(0, 3354155);
            GS60_Android_Main.game.drawRoundButton("All-Time Stats",
                140005,
                50,
                centerX - halfRowW + continueW + buttonGap,
                statsButtonY,
                statsButtonW,
                statsButtonH,
                IntMath.scaledDifference(statsButtonW, buttonGap, 94, 100),
                statsButtonH * 58 / 100,
                -statsButtonH * 2 / 100,
                true,
                13560808
            );
        }

        int continueX;
        int continueY;
        if(bonusMultiplier == 1)
        {
            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueX = com.explorestack.protobuf.a_2.h(panelSize, 200, 1000, IntMath.offsetQuotient(panelW, continueW, 2, panelX));
            }
            else
            {
                continueX = centerX - halfRowW;
            }

            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueY = androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2;
            }
            else
            {
                continueY = buttonsH / 2 + buttonsY - continueH / 2;
            }
        }
        else
        {
            continueX = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight
                ? centerX - continueW / 2
                : centerX - halfRowW;

            if(GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
            {
                continueY = com.explorestack.protobuf.a_2.h(contentH, 81, 1373,
                        androidx.compose.ui.input.pointer.a_2.F(panelSize, 1200, 1000, panelY) - rewardH / 2);
            }
            else
            {
                continueY = buttonsH / 2 + buttonsY - continueH / 2;
            }
        }

        GS60_Android_Main.game.backgroundPainter.setPaint(0, 5251842);
        // The Continue id switches from 140004 to 140003 at 2 s, together with the full-screen
        // region registered before the panel content.
        GS60_Android_Main.game.drawRoundButton("Continue",
            controlsReady ? 140003 : 140004, 50, continueX, continueY, continueW, continueH,
            continueW * 90 / 100, continueH * 58 / 100, -continueH * 2 / 100, true, 16115065);

        int streakSize = panelSize * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1080 : 1380) / 1000;
        int streakX = com.explorestack.protobuf.a_2.h(panelSize, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 42 : 457, 1000, centerX);
        int streakY = com.explorestack.protobuf.a_2.h(panelSize, GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 162 : 112, 1000, panelY);
        // The ribbon gets its visible flag from 700 ms onward.
        GS60_Android_Main.game.drawStreakRibbon(GS60_Android_Main.game.streakRibbon, streakX, streakY, true, sinceStart >= 700, streakSize, 3);

        GS60_Android_Main.game.graphics.popMatrix();
        if(GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.rules)
        {
            GS60_Android_Main.game.animationPlayer.setFrame(11, 11, GS60_Android_Main.game.elapsed2);
            GS60_Android_Main.game.animationPlayer.setOffset(11, 11, 0, 0);
        }
    }
}
