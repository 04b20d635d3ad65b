package app.game;

import app.player.GeneralUtil;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leaderboard screen state. Per-column score tables are indexed [columnIndex][rankIndex], and
 * per-team stat tables are indexed by teamID - 1.
 */
public final class LeaderboardScreen extends BaseScreen {
    public Sprite pillFill;
    public Sprite pillStroke;
    public Sprite rowStroke;
    public int layoutScale;
    public Sprite rowFill;
    public boolean showPrevious;
    public Sprite buttonStrokeSprite;
    public Sprite buttonFillSprite;
    public int scrollPhase;
    public Sprite bannerImage;
    public boolean dirty;
    public Sprite flagStrokeImage;
    public int selectedRowIndex;
    public Sprite playerImage;
    public Sprite ribbon1Sprite;
    public Sprite ribbon2Sprite;
    public Sprite rankImage;
    public Sprite ribbonOtherSprite;
    public int hoverIndex;
    public long lastKey;
    public final int[] bounds = new int[2];
    public final long[][] entryKeys;
    public final int[][] teamIds;
    public final int[][] bestScores2;
    public final int[][][] cellData;
    public final int[] boardSizes;
    public final int[] contributorW1Stats;
    public final int[][] playedCounts;
    public final long[][] friendRankAlt;
    public final int[][] contributorTeamIds;
    public final int[][] cellValues;
    public final short[][][] shortCells;
    public final Sprite[] flagImages;
    public boolean isVisible;
    public boolean isPaused;
    public int columnIndex;
    public int elapsedSeconds;
    public JSONObject teamData;

    /**
     * Draws one leaderboard row at (x, y): the box, the place ribbon in mode 0, the flag, the team
     * name, the player count and either a score pill or, in mode 1, a button. The place logic
     * reads and writes lastKey and hoverIndex, so rows must be drawn in order.
     */
    public final void drawLeaderboardRow(int rankIndex, int x, int y, int width, int rowHeight, int rankWidth, int scoreBoxWidth) {
        StringBuffer sb = new StringBuffer(1024);

        // box stroke color
        if (rowStroke == null || !rowStroke.loaded) {
            if (rowStroke == null) rowStroke = new Sprite();
            rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        // box fill color
        if (rowFill == null || !rowFill.loaded) {
            if (rowFill == null) rowFill = new Sprite();
            rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        // pill stroke color
        if (pillStroke == null || !pillStroke.loaded) {
            if (pillStroke == null) pillStroke = new Sprite();
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // pill fill
        if (pillFill == null || !pillFill.loaded) {
            if (pillFill == null) pillFill = new Sprite();
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        GameCanvas game = GS60_Android_Main.game;
        int mode = game.badgeStore.mode;
        int screenW;
        int screenH;

        // teamID
        int teamID;
        // In mode 1 rows are listed by team id, so row 0 is team 1. In other modes the id comes
        // from the ranked table for the current column, using the previous-results table when
        // showPrevious is set.
        if (mode == 1) {
            teamID = rankIndex + 1;
        } else if (showPrevious) {
            teamID = contributorTeamIds[columnIndex][rankIndex];
        } else {
            teamID = teamIds[columnIndex][rankIndex];
        }

        // curState holds the player's team id. Ids start at 1, and 0 means no team, which is why
        // stat lookups below use curState - 1.
        boolean showingMyTeam = game.curState == teamID;

        int offsetAboveRow;
        if (showingMyTeam && mode != 1) {
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int scaled;
            if (screenW < screenH) {
                // The aspect ratio is the longer side over the shorter side in 14-bit fixed point,
                // where 16384 is 1.0. 22937 is 1.4 on that scale. For 1080x1920 the ratio is
                // 29127, so the 765 divisor is used.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                scaled = layoutScale * 48 / ((aspect <= 22937 ? game.height * 795 : game.height * 765) / 2);
            } else {
                scaled = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 48);
            }
            // Layout units become pixels by multiplying by game.height / 2, the same conversion
            // used throughout. This extra height holds the contribution line and only applies to
            // the player's own team outside mode 1.
            offsetAboveRow = scaled * game.height / 2;
        } else {
            offsetAboveRow = 0;
        }

        // tied scores share the place of the row above
        long score = showPrevious ? friendRankAlt[columnIndex][rankIndex] : entryKeys[columnIndex][rankIndex];
        // Tied scores share a place: when this row's score equals the previous row's, the place
        // kept in hoverIndex is reused. Otherwise the place is rankIndex + 1. Scores 500, 500, 400
        // at rankIndex 0, 1, 2 give places 1, 1, 3. This only works if rows are drawn in ascending
        // rankIndex order within a pass.
        int place = hoverIndex = score == lastKey ? hoverIndex : rankIndex + 1;
        // The score is remembered for the next row's tie check, so any other caller that draws a
        // row in between will change the places shown.
        lastKey = score;

        //*****************************
        // row stroke
        //*****************************
        int rowBoxHeight = rowHeight + offsetAboveRow;
        // The highlight stroke color 37 goes to the selected row in mode 1, or to the player's own
        // team in other modes. All other rows get 12.
        game.searchDefault(rowStroke, x, y, width, rowBoxHeight, rowStroke.width, rowStroke.height, rowStroke.width / 3, rowStroke.height / 3, 1, getPercentile((mode == 1 ? selectedRowIndex != rankIndex : !showingMyTeam) ? 12 : 37));

        //*****************************
        // row fill
        //*****************************
        game = GS60_Android_Main.game;
        int fillColor;
        if (game.badgeStore.mode == 1) {
            fillColor = selectedRowIndex == rankIndex ? 15 : 11;
        } else if (showingMyTeam) {
            fillColor = 18;
        } else {
            fillColor = 11;
        }
        game.searchDefault(rowFill, x, y, width, rowBoxHeight, rowFill.width, rowFill.height, rowFill.width / 3, rowFill.height / 3, 1, getPercentile(fillColor));

        game = GS60_Android_Main.game;
        // Only unselected rows in mode 1 test the row area. The result lets a touch anywhere on
        // the row press the button, as checked where the button scale is set.
        boolean isArrowActive = game.badgeStore.mode == 1 && selectedRowIndex != rankIndex ? game.graphics.overlaps(x, y, width, rowHeight, rankIndex + 71000, 792) : false;

        int flagX;
        game = GS60_Android_Main.game;
        // The curState != 0 check keeps the curState - 1 index below from going negative.
        if (showingMyTeam && game.badgeStore.mode != 1 && game.curState != 0) {
            //*****************************
            // inner mask
            //*****************************
            game.searchDefault(rowFill, x, y, width, rowHeight, rowFill.width, rowFill.height, rowFill.width / 3, rowFill.height / 3, 1, getPercentile(36));

            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, 0xFFFFFF);

            //*****************************
            // score text
            //*****************************
            sb.setLength(0);
            // The score shown is the player's own team's value, not this row's score.
            appendBillions(sb, showPrevious ? playedCounts[columnIndex][GS60_Android_Main.game.curState - 1] : bestScores2[columnIndex][GS60_Android_Main.game.curState - 1]);

            int labelHeight = rankWidth * 9 / 10;
            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int labelInset;
            if (screenW < screenH) {
                labelInset = layoutScale * 42 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                labelInset = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 42);
            }
            int scale = game.height;
            int labelX = androidx.compose.ui.input.pointer.a_2.F(labelInset, scale, 2, x);
            int labelY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                    ? layoutScale * 104
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.scaleQuotient(scale, 996, 2, layoutScale * 104), scale, 2, y);
            String scoreText = sb.toString();
            int fitWidth = GS60_Android_Main.game.screenWidth * GS60_Android_Main.game.height / 2;
            int pillHeight = rankWidth * 8 / 10;
            // The pill is as wide as the score text at pillHeight, plus labelHeight of padding.
            int pillWidth = game.fitText(fitWidth, pillHeight, scoreText) + labelHeight;
            int rowRight = x + width;

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int rightMargin;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                rightMargin = layoutScale * 13 / ((aspect <= 22937 ? game.height * 795 : game.height * 765) / 2);
            } else {
                rightMargin = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 13);
            }
            // The label takes whatever width is left between labelX and the pill, after the right
            // margin.
            int labelWidth = rowRight - rightMargin * game.height / 2 - pillWidth - labelX;

            //*****************************
            // your contribution text
            //*****************************
            game.drawScaledText("Your Contribution: ", labelX, labelY, labelWidth, labelHeight, 2);

            int pillY = GeneralUtil.divideByScaled(labelHeight, pillHeight, 2, labelY);
            // The pill starts right where the label ends.
            flagX = labelX + labelWidth;

            //*****************************
            // score text pill -- stroke
            //*****************************
            GS60_Android_Main.game.searchDefault(pillStroke, flagX, pillY, pillWidth, pillHeight, pillStroke.width, pillStroke.height, pillStroke.width / 3, pillStroke.height / 2, 9, getPercentile(15));

            //*****************************
            // score text pill -- fill
            //*****************************
            GS60_Android_Main.game.searchDefault(pillFill, flagX, pillY, pillWidth, pillHeight, pillFill.width, pillFill.height, pillFill.width / 3, pillFill.height / 2, 9, getPercentile(0));

            //*****************************
            // score text pill -- text
            //*****************************
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(19));

            GS60_Android_Main.game.drawScaledText(sb.toString(), flagX, pillY, pillWidth, pillHeight, 1);
        } else {
            flagX = 0;
        }

        //*****************************
        // 1st, 2nd, 3rd, ...
        //*****************************
        if (GS60_Android_Main.game.badgeStore.mode == 0) {
            // place ribbon 1st
            if (ribbon1Sprite == null || !ribbon1Sprite.loaded) {
                if (ribbon1Sprite == null) ribbon1Sprite = new Sprite();
                ribbon1Sprite.loadFromPath("/m2_leaderboard_team_place_ribbon_1.png");
            }
            // place ribbon 2nd
            if (ribbon2Sprite == null || !ribbon2Sprite.loaded) {
                if (ribbon2Sprite == null) ribbon2Sprite = new Sprite();
                ribbon2Sprite.loadFromPath("/m2_leaderboard_team_place_ribbon_2.png");
            }
            // place ribbon 3rd
            if (rankImage == null || !rankImage.loaded) {
                if (rankImage == null) rankImage = new Sprite();
                rankImage.loadFromPath("/m2_leaderboard_team_place_ribbon_3.png");
            }
            // place ribbon n>3
            if (ribbonOtherSprite == null || !ribbonOtherSprite.loaded) {
                if (ribbonOtherSprite == null) ribbonOtherSprite = new Sprite();
                ribbonOtherSprite.loadFromPath("/m2_leaderboard_team_place_ribbon_n.png");
            }

            Sprite ribbon;
            // The ribbon is chosen by place rather than rankIndex, so tied teams show the same
            // ribbon.
            if (place == 1) ribbon = ribbon1Sprite;
            else if (place == 2) ribbon = ribbon2Sprite;
            else if (place == 3) ribbon = rankImage;
            else ribbon = ribbonOtherSprite;

            int ribbonW = ribbon.width;
            int ribbonH = ribbon.height;
            // The ribbon is scaled to the row height with its aspect kept. A 60x90 ribbon in a
            // 45-pixel row draws 30 pixels wide.
            int ribbonDrawW = ribbonW * rowHeight / ribbonH;
            // drawTransformed takes corners in 14-bit fixed point. The source rectangle is the
            // whole sprite.
            int left = x << 14;
            int top = y << 14;
            flagX = x + ribbonDrawW;
            int right = flagX << 14;
            // + binds tighter than <<, so this is (y + rowHeight) << 14.
            int bottom = y + rowHeight << 14;

            GS60_Android_Main.game.graphics.drawTransformed(ribbon,
                    left, top,
                    right, top,
                    left, bottom,
                    right, bottom,
                    0,
                    0,
                    ribbonW << 14,
                    ribbonH << 14,
                    0xFFFFFF);

            // draw text for place if n>3
            if (place >= 4) {
                GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, 0);

                sb.setLength(0);
                sb.append(place); // place string
                // The number box is 32% by 52% of the ribbon's drawn width, placed at 36% and 49%
                // of that width.
                int placeW = ribbonDrawW * 32 / 100;
                int placeH = ribbonDrawW * 52 / 100;
                int placeX = androidx.compose.ui.input.pointer.a_2.F(ribbonDrawW, 36, 100, x);
                int placeY = androidx.compose.ui.input.pointer.a_2.F(ribbonDrawW, 49, 100, y);

                GS60_Android_Main.game.drawScaledText(sb.toString(), placeX, placeY, placeW, placeH, 1);
            }
        }

        //*****************************
        // flag
        //*****************************
        int flagIndex = loadTeamMenuIcon(teamID);
        Sprite flag = flagImages[flagIndex];
        int flagSrcW = flag.width;
        int flagSrcH = flag.height;
        game = GS60_Android_Main.game;
        screenW = game.screenWidth;
        screenH = game.screenHeight;
        int flagScale;
        if (screenW < screenH) {
            flagScale = layoutScale * 102
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795 : game.height * 765) / 2);
        } else {
            flagScale = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 102);
        }
        int flagW = flagScale * game.height / 2;
        // The flag height follows the source aspect ratio. flagPad centres the flag vertically and
        // goes negative if the flag is taller than the row.
        int flagH = flagSrcH * flagW / flagSrcW;
        int flagPad = (rowHeight - flagH) / 2;
        int flagY = y + flagPad;
        // In mode 0 flagX is the ribbon's right edge set above. Other modes inset the flag by
        // flagPad from the row's left, so the side gap matches the top gap.
        if (game.badgeStore.mode != 0) {
            flagX = flagPad + x;
        }

        // flag stroke
        if (flagStrokeImage == null || !flagStrokeImage.loaded) {
            if (flagStrokeImage == null) flagStrokeImage = new Sprite();
            flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
        }
        // draw
        int flagTint = getInterpolatedStat(0, 7, true);
        GameCanvas.drawLayeredSprite(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, flagW << 14, flagH << 14, flagTint, 0, 0, -1);

        //*****************************
        // team name
        //*****************************
        int nameHeight = rankWidth * 11 / 10;
        game = GS60_Android_Main.game;
        screenW = game.screenWidth;
        screenH = game.screenHeight;
        int nameGap = screenW < screenH
                ? layoutScale * 15
                / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795 : game.height * 765) / 2)
                : GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 15);
        int scale = game.height;
        // The name starts one gap to the right of the flag.
        int nameX = nameGap * scale / 2 + flagW + flagX;
        int nameY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                ? layoutScale * 11 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : GeneralUtil.scaleQuotient(scale, 996, 2, layoutScale * 9), scale, 2, y);
        // The name width is a fraction of the row width, 257/606 in mode 0 and 277/606 otherwise.
        // A 606-pixel row gives 257 in mode 0.
        int nameWidth = (game.badgeStore.mode == 0 ? 257 : 277) * width / 606;

        game.backgroundPainter.selectFrameByColor(0, getPercentile(showingMyTeam ? 35 : 23));

        sb.setLength(0);
        // TeamNames is indexed by teamID directly, unlike the stat tables, which use teamID - 1.
        sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(teamID));
        GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, nameY, nameWidth, nameHeight, 0);

        //*****************************
        // team size
        //*****************************
        game = GS60_Android_Main.game;
        int sizeMode = game.badgeStore.mode;
        if (sizeMode != 1) {
            int countHeight = rankWidth * 7 / 10;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int countOffset;
            if (screenW < screenH) {
                countOffset = layoutScale * 55 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                countOffset = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 55);
            }
            scale = game.height;
            int countY = androidx.compose.ui.input.pointer.a_2.F(countOffset, scale, 2, y);
            if (sizeMode == 1) {
                nameWidth = com.explorestack.protobuf.a_2.h(screenW < screenH
                        ? layoutScale * 350
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : GeneralUtil.scaleQuotient(scale, 996, 2, layoutScale * 350), scale, 2, width);
            } else {
                nameWidth = width * (sizeMode == 0 ? 257 : 277) / 606;
            }
            game.backgroundPainter.selectFrameByColor(0, getPercentile(showingMyTeam ? 35 : 23));
            sb.setLength(0);

            int playerCount;
            // Team 0 has no stat entry, because the stat tables start at team 1.
            if (teamID != 0) {
                playerCount = showPrevious ? contributorW1Stats[teamID - 1] : boardSizes[teamID - 1];
            } else {
                playerCount = 0;
            }
            // A zero count becomes 1 when column 1 shows a positive score for this row, so a team
            // that has scored never reads "0 playing".
            if (playerCount == 0) {
                boolean previous = showPrevious;
                if (previous && friendRankAlt[1][rankIndex] > 0L || !previous && entryKeys[1][rankIndex] > 0L) {
                    playerCount = 1;
                }
            }
            appendBillions(sb, playerCount);
            // The suffix follows showPrevious, so past results read "played".
            sb.append(showPrevious ? " played" : " playing");

            GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, countY, nameWidth, countHeight, 0);
        }

        //*****************************
        // "VIEW INFO" BUTTON
        //*****************************
        game = GS60_Android_Main.game;
        if (game.badgeStore.mode == 1) {
            // button stroke
            if (buttonStrokeSprite == null || !buttonStrokeSprite.loaded) {
                if (buttonStrokeSprite == null) {
                    buttonStrokeSprite = new Sprite();
                }
                buttonStrokeSprite.loadFromPath("/m2_leaderboard_tintable_button_stroke_color.png");
            }

            // button fill
            if (buttonFillSprite == null || !buttonFillSprite.loaded) {
                if (buttonFillSprite == null) {
                    buttonFillSprite = new Sprite();
                }
                buttonFillSprite.loadFromPath("/m2_leaderboard_tintable_button_fill_color.png");
            }

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int buttonUnits;
            if (screenW < screenH) {
                buttonUnits = layoutScale * 200 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                buttonUnits = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 200);
            }
            scale = game.height;
            int buttonW = buttonUnits * scale / 2;
            int buttonH = (screenW < screenH
                    ? layoutScale * 55
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.scaleQuotient(scale, 996, 2, layoutScale * 52)) * scale / 2;
            int buttonMargin = (screenW < screenH
                    ? layoutScale * 10
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.scaleQuotient(scale, 996, 2, layoutScale * 6)) * scale / 2;
            int buttonX = GeneralUtil.netSum(x, width, buttonMargin, buttonW);
            int buttonBaseY = GeneralUtil.netSum(y, rowHeight, buttonMargin, buttonH);
            // The button is pushed down by 1/90 of the stroke sprite width below its bottom-right
            // margin position.
            int buttonY = buttonStrokeSprite.width / 90 + buttonBaseY;

            int buttonScale;
            // The button shrinks to 95% (15564 of 16384) while overlaps reports the button, or the
            // row through isArrowActive. The selected row never shrinks.
            if (selectedRowIndex != rankIndex && (game.graphics.overlaps(buttonX, buttonY, buttonW, buttonH, rankIndex + 71000, 792) || isArrowActive)) {
                buttonScale = 15564;
            } else {
                buttonScale = 16384;
            }
            GS60_Android_Main.game.graphics.fillRect(buttonScale, buttonScale, buttonW / 2 + buttonX << 14, buttonH / 2 + buttonY << 14, 0);

            game = GS60_Android_Main.game;
            // Rows for the player's own team get stroke 28 and fill 27, and other rows get 26 and
            // 25. In mode 1 rankIndex + 1 is the team id, so curState - 1 == rankIndex marks the
            // player's row.
            game.searchDefault(buttonStrokeSprite, buttonX, buttonY, buttonW, buttonH, buttonStrokeSprite.width, buttonStrokeSprite.height, buttonStrokeSprite.width / 3, buttonStrokeSprite.height / 2, 9, getPercentile(game.curState - 1 == rankIndex ? 28 : 26));
            game = GS60_Android_Main.game;
            game.searchDefault(buttonFillSprite, buttonX, buttonY, buttonW, buttonH, buttonFillSprite.width, buttonFillSprite.height, buttonFillSprite.width / 3, buttonFillSprite.height / 2, 9, getPercentile(game.curState - 1 == rankIndex ? 27 : 25));
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(0));

            int labelH = buttonH * 68 / 100;
            game = GS60_Android_Main.game;
            // The label sits at 45% of the spare height inside the button.
            game.drawScaledText(game.curState - 1 == rankIndex ? "My Team" : "View Info", buttonX, GeneralUtil.scaledOffset(buttonH, labelH, 45, 100, buttonY), buttonW, labelH, 1);

            GS60_Android_Main.game.graphics.flush();
        } else {
            game.backgroundPainter.selectFrameByColor(0, getPercentile(10));

            int rowRight = x + width;
            int pillWidth = com.explorestack.protobuf.a_2.h(nameWidth, 11, 10, rowRight - nameX);
            int textHeight = rankWidth * 8 / 10;
            int maxPillWidth = androidx.compose.ui.input.pointer.a_2.H(rankWidth, 3, 2, scoreBoxWidth);
            int pillY = GeneralUtil.divideByScaled(rowHeight, rankWidth, 2, y);

            // The pill is capped at maxPillWidth, so long names never push it wider.
            if (maxPillWidth <= pillWidth) pillWidth = maxPillWidth;

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int rightMargin;
            if (screenW < screenH) {
                rightMargin = layoutScale * 10 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                rightMargin = GeneralUtil.scaleQuotient(game.height, 996, 2, layoutScale * 10);
            }
            // The pill is right-aligned inside the row with a margin.
            int pillX = rowRight - rightMargin * game.height / 2 - pillWidth;

            // score pill -- stroke
            game.searchDefault(pillStroke, pillX, pillY, pillWidth, rankWidth, pillStroke.width, pillStroke.height, pillStroke.width / 3, pillStroke.height / 2, 9, getPercentile(showingMyTeam ? 16 : 23));
            // score pill -- fill
            GS60_Android_Main.game.searchDefault(pillFill, pillX, pillY, pillWidth, rankWidth, pillFill.width, pillFill.height, pillFill.width / 3, pillFill.height / 2, 9, getPercentile(0));

            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(10));

            //*****************************
            // rank score
            //*****************************
            sb.setLength(0);

            appendBillions(sb, score);

            // The text is inset by rankWidth / 4 on each side, so it spans pillWidth - rankWidth /
            // 2 and is centred vertically in the pill.
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankWidth / 4 + pillX, GeneralUtil.divideByScaled(rankWidth, textHeight, 2, pillY), pillWidth - rankWidth / 2, textHeight, 1);
        }
    }
}
