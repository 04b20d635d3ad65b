package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Draws a two-series graph of up to five entries and three team fill bars, all in the layout's own
 * coordinates scaled to the requested width.
 */
public final class LeaderboardScreen extends BaseScreen {

    public TiledTexture infoButtonTexture;

    public TiledTexture pointSeries0Texture;

    public TiledTexture pointSeries1Texture;

    public TiledTexture lineSeries0Texture;

    public TiledTexture lineSeries1Texture;

    public TiledTexture auxTexture;

    public TiledTexture fillbarFillTexture;

    public TiledTexture fillbarStrokeTexture;

    /**
     * Number of trailing graph entries to show, from 0 to 5. Older entries are skipped by both the
     * line loop and the point loop.
     */
    public int graphPointCount;

    public final String[] axisLabels;

    public final int[][][] valueTable;

    /**
     * Indexed [team 0..2][day]. Only column dayCount - 1 is read, so dayCount must be at least 1.
     */
    public final int[][] topFinishes;

    /**
     * Index 0 is the newest entry and is drawn rightmost. At least five entries are read whatever
     * graphPointCount says.
     */
    public final int[] series1Values;

    public final int[] series0Values;

    public final int[] rowValues;

    public int dayCount;

    public final long[][] scoreTable;

    public RenderSlot layoutSlot;

    /**
     * The clip rectangle restored after a short fill bar, so it must hold the caller's clip before
     * drawing.
     */
    public int clipX;

    public int clipY;

    public int clipWidth;

    public int clipHeight;

    /**
     * Draws the graph, the top-finish bars and the info button. The layout pass runs under a scale
     * transform that is reset before the button is placed in screen coordinates.
     */
    public final void drawTeamDetails(final int globalX, final int globalY, final int width) {
        StringBuffer strBuff = new StringBuffer(1024);
        final int cx = width / 2;
        final int imageW = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Width", 0));
        final int minXAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Limits", 0));
        final int maxXAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Limits", 1));

        final int minYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 0));
        final int midYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 1));
        final int maxYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 2));
        final int yAxisLow = (midYAxis - minYAxis);
        final int yAxisUpper = (maxYAxis - midYAxis);
        final int yAxisLower = 9;
        final int yAxisUpperLimit = 40;
        final int xAxisOffset = (maxXAxis - minXAxis);

        // Five points span four gaps. For example limits 20 and 420 give 100 per gap.
        final int xAxisDistBetweenPoints = xAxisOffset / 4;
        // A texture is created once and load is retried on every call until it reports loaded.
        if ((pointSeries0Texture == null) || (!pointSeries0Texture.loaded)) {
            if (pointSeries0Texture == null) {
                pointSeries0Texture = new TiledTexture();
            }
            pointSeries0Texture.load("/m2_graph_point_series_0.png");
        }
        if ((pointSeries1Texture == null) || (!pointSeries1Texture.loaded)) {
            if (pointSeries1Texture == null) {
                pointSeries1Texture = new TiledTexture();
            }
            pointSeries1Texture.load("/m2_graph_point_series_1.png");
        }
        if ((lineSeries0Texture == null) || (!lineSeries0Texture.loaded)) {
            if (lineSeries0Texture == null) {
                lineSeries0Texture = new TiledTexture();
            }
            lineSeries0Texture.load("/m2_graph_line_series_0.png");
        }
        if ((lineSeries1Texture == null) || (!lineSeries1Texture.loaded)) {
            if (lineSeries1Texture == null) {
                lineSeries1Texture = new TiledTexture();
            }
            lineSeries1Texture.load("/m2_graph_line_series_1.png");
        }

        // Width over image width in 14-bit fixed point. For example width 300 over imageW 600
        // gives 8192, which is 0.5.
        final int scaleFP = (width << 14) / imageW;

        GS60_Android_Main.game.graphics.setTransform(scaleFP, scaleFP, (globalX + cx) << 14, globalY << 14, 0);
        GS60_Android_Main.game.assets.drawLayout(layoutSlot, (globalX + cx), globalY, 3);

        final int imageDrawWidth = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Node_Image_W-h", 0);
        // the series lines are drawn at 8/22 of the node image size
        final int lineWidth = imageDrawWidth * 8 / 22;

        final int graphYLimit = 52;
        // Segments are drawn before points so the point images sit on top of the line ends.
        for (int xSeries = 0; xSeries < 4; xSeries++) {
            // Segment n joins points n and n+1, so it needs both entries present. For example
            // graphPointCount 2 draws only segment 3, and 1 or 0 draws none.
            if (xSeries <= (4 - graphPointCount)) {
                continue; // don't draw missing data.
            }

            {
                int x1;
                int y1;
                int x2;
                int y2;

                x1 = (globalX + cx) + minXAxis + xSeries * xAxisDistBetweenPoints;
                // Entry 4 - xSeries is read, so the newest entry lands at the right end of the
                // axis.
                y1 = series0Values[4 - xSeries];
                y1 = (y1 <= graphYLimit) ? y1 : graphYLimit; // cap value
                // Values below 9 and values from 9 up use separate mappings, one under and one
                // over the middle y mark.
                if (y1 < yAxisLower) {
                    y1 = androidx.compose.ui.input.pointer.a_2.F(y1, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y1 = Layout.GeneralUtil.interpolate(y1, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y1 += globalY;

                x2 = (globalX + cx) + minXAxis + (xSeries + 1) * xAxisDistBetweenPoints;
                y2 = series0Values[4 - (xSeries + 1)];
                y2 = (y2 <= graphYLimit) ? y2 : graphYLimit; // cap value
                if (y2 < yAxisLower) {
                    y2 = androidx.compose.ui.input.pointer.a_2.F(y2, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y2 = Layout.GeneralUtil.interpolate(y2, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y2 += globalY;

                // x2 is always right of x1, so this is negative. Its square and deltaX are reused
                // unchanged for series 1, because both series share the same x positions.
                final int deltaX = x1 - x2;
                final int distX = deltaX * deltaX;
                int distY = Math.abs(y1 - y2);
                distY *= distY;
                int dist = (int) (distX + distY);

                // scale the squared length down by powers of ten before taking the square root
                int approxSqrt;
                approxSqrt = 1;
                int scaledDist = dist;
                // Dividing by approxSqrt squared keeps scaledDist at or below 10000. The shift by
                // 14 then stays inside int range, since 10000 << 14 is 163,840,000. For example
                // dist 250000 gives approxSqrt 10 and scaledDist 2500, whose root 50 times 10 is
                // 500.
                while (scaledDist > 10000) {
                    approxSqrt *= 10;
                    scaledDist = (dist / (approxSqrt * approxSqrt));
                }
                int blendHeight = androidx.media3.common.a_2.E(
                        GS60_Android_Main.game.sqrtScale((scaledDist << 14)) >> 14, approxSqrt, lineWidth, deltaX);
                // The result can come back negative with a negative deltaX, and the quad needs a
                // positive thickness.
                if (blendHeight < 0) {
                    blendHeight = -blendHeight;
                }
                int halfBlend = blendHeight / 2;
                // Corner order is top-left, top-right, bottom-left, bottom-right. The band is
                // centred on the segment by half the thickness either way.
                GS60_Android_Main.game.graphics.drawQuad(lineSeries0Texture,
                        (x1 << 14), (y1 - halfBlend) << 14,
                        (x2 << 14), (y2 - halfBlend) << 14,
                        (x1 << 14), (y1 + halfBlend) << 14,
                        (x2 << 14), (y2 + halfBlend) << 14,
                        0, 0, lineSeries0Texture.width << 14, lineSeries0Texture.height << 14, 0xFFFFFF);

                y1 = series1Values[4 - xSeries];
                y1 = (y1 <= graphYLimit) ? y1 : graphYLimit; // cap value
                if (y1 < yAxisLower) {
                    y1 = androidx.compose.ui.input.pointer.a_2.F(y1, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y1 = Layout.GeneralUtil.interpolate(y1, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y1 += globalY;

                y2 = series1Values[4 - (xSeries + 1)];
                y2 = (y2 <= graphYLimit) ? y2 : graphYLimit; // cap value
                if (y2 < yAxisLower) {
                    y2 = androidx.compose.ui.input.pointer.a_2.F(y2, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y2 = Layout.GeneralUtil.interpolate(y2, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y2 += globalY;

                distY = Math.abs(y1 - y2);
                distY *= distY;
                dist = (int) (distX + distY);

                approxSqrt = 1;
                scaledDist = dist;
                while (scaledDist > 10000) {
                    approxSqrt *= 10;
                    scaledDist = (dist / (approxSqrt * approxSqrt));
                }
                blendHeight = androidx.media3.common.a_2.E(
                        GS60_Android_Main.game.sqrtScale((scaledDist << 14)) >> 14, approxSqrt, lineWidth, deltaX);
                if (blendHeight < 0) {
                    blendHeight = -blendHeight;
                }
                halfBlend = blendHeight / 2;
                GS60_Android_Main.game.graphics.drawQuad(lineSeries1Texture,
                        (x1 << 14), (y1 - halfBlend) << 14,
                        (x2 << 14), (y2 - halfBlend) << 14,
                        (x1 << 14), (y1 + halfBlend) << 14,
                        (x2 << 14), (y2 + halfBlend) << 14,
                        0, 0, lineSeries1Texture.width << 14, lineSeries1Texture.height << 14, 0xFFFFFF);

            }
        }

        {
            // Draw the points
            for (int xSeries = 0; xSeries < 5; xSeries++) {

                // Point n is drawn only when it is among the last graphPointCount entries. For
                // example 2 draws points 3 and 4.
                if (xSeries < (5 - graphPointCount)) {
                    continue; // don't draw missing data.
                }

                final int dotShift = (imageDrawWidth / 2);
                final int x = (globalX + cx) + minXAxis + xSeries * xAxisDistBetweenPoints - dotShift;
                int y = series0Values[4 - xSeries];
                y = (y <= graphYLimit) ? y : graphYLimit; // cap value
                if (y < yAxisLower) {
                    y = androidx.compose.ui.input.pointer.a_2.F(y, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y = Layout.GeneralUtil.interpolate(y, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                // dotShift centres the point image on the computed coordinate in both axes.
                y += globalY - dotShift;
                GS60_Android_Main.game.graphics.drawQuad(pointSeries0Texture,
                        (x << 14), (y << 14),
                        ((x + imageDrawWidth) << 14), (y << 14),
                        (x << 14), ((y + imageDrawWidth) << 14),
                        ((x + imageDrawWidth) << 14), ((y + imageDrawWidth) << 14),
                        0, 0, pointSeries0Texture.width << 14, pointSeries0Texture.height << 14, 0xFFFFFF);

                y = series1Values[4 - xSeries];
                y = (y <= graphYLimit) ? y : graphYLimit; // cap value
                if (y < yAxisLower) {
                    y = androidx.compose.ui.input.pointer.a_2.F(y, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y = Layout.GeneralUtil.interpolate(y, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y += globalY - dotShift;
                GS60_Android_Main.game.graphics.drawQuad(pointSeries1Texture,
                        (x << 14), (y << 14),
                        ((x + imageDrawWidth) << 14), (y << 14),
                        (x << 14), ((y + imageDrawWidth) << 14),
                        ((x + imageDrawWidth) << 14), ((y + imageDrawWidth) << 14),
                        0, 0, pointSeries1Texture.width << 14, pointSeries1Texture.height << 14, 0xFFFFFF);

                if (axisLabels[4 - xSeries] != null) {

                    final int labelHeight = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Axis_Textboxes", 3);
                    final int labelY = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Axis_Textboxes", 1) + globalY;
                    GS60_Android_Main.game.backgroundPainter.setColor(0, 0xAF530C);
                    // The box is width wide and starts cx left of the point centre, so it is
                    // centred under the point.
                    GS60_Android_Main.game.drawScaledText(axisLabels[4 - xSeries], x + dotShift - cx, labelY, width, labelHeight, 1);
                }
            }
        }

        if ((fillbarFillTexture == null) || (!fillbarFillTexture.loaded)) {
            if (fillbarFillTexture == null) {
                fillbarFillTexture = new TiledTexture();
            }
            fillbarFillTexture.load("/m2_team_details_fillbar_fill.png");
        }
        if ((fillbarStrokeTexture == null) || (!fillbarStrokeTexture.loaded)) {
            if (fillbarStrokeTexture == null) {
                fillbarStrokeTexture = new TiledTexture();
            }
            fillbarStrokeTexture.load("/m2_team_details_fillbar_stroke.png");
        }

        GS60_Android_Main.game.backgroundPainter.setColor(0, 0xAF530C);
        // This starts at 0, so when no team has a result the bars keep their minimum length.
        int max = 0;
        // highest value on the last day
        for (int teamIDLoop = 0; teamIDLoop < 3; teamIDLoop++) {
            max = (topFinishes[teamIDLoop][(dayCount - 1)] > max) ? topFinishes[teamIDLoop][(dayCount - 1)] : max;
        }

        for (int teamIDLoop = 0; teamIDLoop < 3; teamIDLoop++) {
            final int i = teamIDLoop;

            final int slotX = (globalX + cx) + GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 0);
            final int slotY = globalY + GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 1);
            final int slotW = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 2));
            final int slotH = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 3));
            final int capWidth = fillbarFillTexture.width;
            final int capHeight = fillbarFillTexture.height;
            // This is the shortest bar, two thirds of the slot height. For example slotH 48 gives
            // 32. Bars with a result are interpolated from here up to slotW for the top value.
            final int maxBarSize = (slotH * (8 * 64)) / 768;
            int barSize = maxBarSize;
            if (topFinishes[i][dayCount - 1] > 0) { // bars with no results keep the minimum length
                barSize = Layout.GeneralUtil.interpolate(slotW, maxBarSize, topFinishes[i][dayCount - 1], max, maxBarSize);
            }
            // Team index 2 uses the same colour as the graph text.
            final int barColour = (i == 2) ? 0xAF530C : (i == 1) ? 0xF68E56 : 0xFBAF5D;

            // At or below four thirds of the slot height, which is 64 for slotH 48, the bar would
            // be too short for its left cap. It is drawn capWidth further left instead, with the
            // left part clipped off.
            if (barSize <= ((slotH * (16 * 64)) / 768)) {
                // short bars: the left cap is pushed out of the clip rectangle

                int drawX = ((capWidth * 4 * slotH / (capHeight * 64) + slotX - globalX - cx) << 14);
                // The clip is set in unscaled screen space, so the offset is multiplied by scaleFP
                // by hand while the transform stays active.
                drawX = ((int) ((long) (drawX) * (long) (scaleFP) >> 14));
                GS60_Android_Main.game.graphics.resetClip();

                GS60_Android_Main.game.graphics.setClip((globalX + cx) + (drawX >> 14), clipY,
                        (int) ((long) (width << 14) * (long) scaleFP >> 14) >> 14, clipHeight, 0);

                GS60_Android_Main.game.searchDefault(fillbarFillTexture,
                        slotX - capWidth, slotY,
                        barSize + capWidth, slotH,
                        capWidth, capHeight,
                        capWidth / 3, capHeight / 2,
                        9, barColour);
                GS60_Android_Main.game.searchDefault(fillbarStrokeTexture,
                        slotX - (fillbarStrokeTexture.width), slotY,
                        barSize + (fillbarStrokeTexture.width), slotH,
                        fillbarStrokeTexture.width, fillbarStrokeTexture.height,
                        fillbarStrokeTexture.width / 3, fillbarStrokeTexture.height / 2,
                        9, 0xFFFFFF);

                GS60_Android_Main.game.graphics.resetClip();

                // The caller's clip, not an empty one, is restored before the next team.
                GS60_Android_Main.game.graphics.setClip(clipX, clipY, clipWidth, clipHeight, 0);

            } else {

                GS60_Android_Main.game.searchDefault(fillbarFillTexture,
                        slotX, slotY,
                        barSize, slotH,
                        capWidth, capHeight,
                        capWidth / 3, capHeight / 2,
                        9, barColour);
                GS60_Android_Main.game.searchDefault(fillbarStrokeTexture,
                        slotX, slotY,
                        barSize, slotH,
                        fillbarStrokeTexture.width, fillbarStrokeTexture.height,
                        fillbarStrokeTexture.width / 3, fillbarStrokeTexture.height / 2,
                        9, 0xFFFFFF);

            }

            final int labelWidth = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 2);
            final int labelHeight = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 3);
            final int labelY = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 1) + globalY;

            // A single buffer is reused for every team's number.
            strBuff.setLength(0);
            strBuff.append(topFinishes[i][dayCount - 1]);
            // The count is placed 4 units past the end of the bar, whether the bar is short or
            // long.
            GS60_Android_Main.game.drawScaledText(strBuff.toString(), slotX + barSize + 4, labelY, labelWidth, labelHeight, 0);
        }
        // The button is placed and made touchable in screen coordinates. scaledPosition and
        // scaledSize apply width / imageW themselves, so the transform must be off here.
        GS60_Android_Main.game.graphics.resetTransform();
        int btnX = Layout.GeneralUtil.scaledPosition(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 0, width, imageW, globalX + cx);
        int btnY = Layout.GeneralUtil.scaledPosition(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 1, width, imageW, globalY);
        final int btnW = Layout.GeneralUtil.scaledSize(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 2, width, imageW);
        final int btnH = Layout.GeneralUtil.scaledSize(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 3, width, imageW);
        GS60_Android_Main.game.addTouchRegion(btnX, btnY, btnW, btnH, btnX, btnY, btnW, btnH, 74005, 50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2, 792);
        if ((infoButtonTexture == null) || (!infoButtonTexture.loaded)) {
            if (infoButtonTexture == null) {
                infoButtonTexture = new TiledTexture();
            }
            infoButtonTexture.load("/info_icon_button.png");
        }
        GS60_Android_Main.game.graphics.drawQuad(infoButtonTexture,
                btnX << 14, btnY << 14,
                (btnX + btnW) << 14, btnY << 14,
                btnX << 14, (btnY + btnH) << 14,
                (btnX + btnW) << 14, (btnY + btnH) << 14,
                0, 0, infoButtonTexture.width << 14, infoButtonTexture.height << 14, 0xFFFFFF);
        GS60_Android_Main.game.graphics.resetTransform();
    }

    public boolean enabled;

}
