package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

// Draws the current and previous week top contributor boards.
public final class LeaderboardScreen extends InactiveAdBase {
    public int mode;
    public TiledTexture panelTexture;
    public TiledTexture overlayTexture;
    public int scrollOffset;
    public Layout buttonUp;
    public int pageIndex;
    public TiledTexture infoButtonImage2;
    public final int[][] bestWeekTypeScores;
    public final int[][][] weeklyScoreHistory;
    public final int[][][] weeklyRankHistory;
    public final int[][] statValues;
    public final int[][] contribStats;
    public final String[][] contributorImageIDs;
    public final short[][] contributorIDs;
    public final int[][] contribStatsRandom;
    public final short[][] contributorIDsRandom;
    public final int[][] currentStats;
    public final int[][] previousStats;
    public boolean visible;
    public boolean needsRefresh;
    public boolean loading;
    public int weekTypeMax;

    // Coordinates and scales are 14-bit fixed point where shifted by 14.
    public final void drawWeekScores(int centerX, int topY, int baseWidth) {
        StringBuffer scoreText = new StringBuffer(1024);
        int spriteWidth = GS60_Android_Main.game.assets.getCoord(buttonUp, "Width", 0);
        // This is the layout scale from sprite units to screen pixels. For example, baseWidth 600
        // over spriteWidth 400 gives 1.5, stored as 24576. A zero sprite width throws
        // ArithmeticException.
        int rowScaleFixed = (baseWidth << 14) / spriteWidth;

        for (int row = 0; row < 5; row++) {
            // Every layout lookup uses this same anchor, centerX + baseWidth / 2 and topY, which
            // is also where the frame sprite is drawn.
            int sx = centerX + (baseWidth / 2);
            int sy = topY;
            int sw = spriteWidth;

            // Each layout array holds four values per row: x, y, width and height at row*4 through
            // row*4+3.
            int currentImageOffset = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4, baseWidth, sw, sx);
            int currentImageTop = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 1, baseWidth, sw, sy);
            int currentImageWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 2, baseWidth, sw);
            int currentImageHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 3, baseWidth, sw);

            // The current week's top slot is raised to the player's best score for this week type
            // when that is higher. weekTypeMax must be at least 1, because it is used as
            // weekTypeMax - 1.
            if (row == 0 && contribStats[weekTypeMax - 1][row] < bestWeekTypeScores[1][weekTypeMax - 1]) {
                contribStats[weekTypeMax - 1][row] = bestWeekTypeScores[1][weekTypeMax - 1];
                // If the renderer is not ready, the score is still raised, but the slot keeps its
                // previous name and ID.
                if (GS60_Android_Main.game.renderer.isReady()) {
                    contributorImageIDs[weekTypeMax - 1][row] = GS60_Android_Main.game.playerNamePlayPageForAchievementsMenu;
                    contributorIDs[weekTypeMax - 1][row] = (short) GS60_Android_Main.game.renderer.indexOfPlayer(contributorImageIDs[weekTypeMax - 1][row]);
                }
            }

            // A negative ID means no known player, so the default image is drawn here and
            // "Solitaire Player" is drawn as the name.
            if (contributorIDs[weekTypeMax - 1][row] >= 0) {
                GS60_Android_Main.game.renderer.drawPlayerImage(currentImageOffset, currentImageTop, false, currentImageWidth, currentImageHeight, 2, contributorIDs[weekTypeMax - 1][row]);
            } else {
                GS60_Android_Main.game.renderer.drawDefaultImage(currentImageOffset, currentImageTop, currentImageWidth, currentImageHeight);
            }
            // Previous-week boxes are scaled inline rather than through the lookup helper. The
            // shift to fixed point happens in int, so raw layout values stay exact only below
            // 131072. For example, 100 at scale 24576 gives 100<<14 = 1638400, times 24576, >>14 =
            // 2457600, >>14 = 150 pixels.
            int previousImageLeft = sx + ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageTop = topY + ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 1) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageWidth = ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 2) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageHeight = ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 3) << 14) * (long) rowScaleFixed >> 14) >> 14);

            if (contributorIDsRandom[weekTypeMax - 1][row] >= 0) {
                GS60_Android_Main.game.renderer.drawPlayerImage(previousImageLeft, previousImageTop, false, previousImageWidth, previousImageHeight, 2, contributorIDsRandom[weekTypeMax - 1][row]);
            } else {
                GS60_Android_Main.game.renderer.drawDefaultImage(previousImageLeft, previousImageTop, previousImageWidth, previousImageHeight);
            }
        }

        // The scale is applied around the anchor point, so the frame lines up with the thumbnails
        // placed at the same scale. The transform is popped right after the one sprite draw.
        GS60_Android_Main.game.graphics.applyTransform(rowScaleFixed, rowScaleFixed, (centerX + baseWidth / 2) << 14, topY << 14, 0);
        GS60_Android_Main.game.assets.draw(buttonUp, centerX + (baseWidth / 2), topY, 3);
        GS60_Android_Main.game.graphics.popMatrix();

        for (int row = 0; row < 5; row++) {
            short currentId = contributorIDs[weekTypeMax - 1][row];
            short previousId = contributorIDsRandom[weekTypeMax - 1][row];
            // Row 0 gets its own colour and text style 1, while all other rows share one colour
            // and style 0.
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, row == 0 ? 0xFF1C51 : 0xCF0606);

            int nameX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            int nameY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            int nameWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            int nameHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            if (currentId >= 0) {
                GS60_Android_Main.game.drawScaledText(GS60_Android_Main.game.renderer.getPlayerText(2, currentId), nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            } else {
                GS60_Android_Main.game.drawScaledText("Solitaire Player", nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            }
            int scoreX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            int scoreY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            int scoreWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            int scoreHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            // One buffer is reused for every score, so it must be cleared before each number is
            // appended.
            scoreText.setLength(0);
            appendBillions(scoreText, contribStats[weekTypeMax - 1][row]);
            GS60_Android_Main.game.drawScaledText(scoreText.toString(), scoreX, scoreY, scoreWidth, scoreHeight, row != 0 ? 0 : 1);

            // The previous week's top row uses a different highlight colour from the current
            // week's.
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, row == 0 ? 0xEE5000 : 0xCF0606);
            nameX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            nameY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            nameWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            nameHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            if (previousId >= 0) {
                GS60_Android_Main.game.drawScaledText(GS60_Android_Main.game.renderer.getPlayerText(2, previousId), nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            } else {
                GS60_Android_Main.game.drawScaledText("Solitaire Player", nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            }
            scoreX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            scoreY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            scoreWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            scoreHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 3, baseWidth, spriteWidth);

            // Previous-week scores are shown as stored and are never raised by the player's best
            // score.
            int previousScore = contribStatsRandom[weekTypeMax - 1][row];
            scoreText.setLength(0);
            appendBillions(scoreText, previousScore);
            GS60_Android_Main.game.drawScaledText(scoreText.toString(), scoreX, scoreY, scoreWidth, scoreHeight, row != 0 ? 0 : 1);
        }

        int infoButtonX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 0, baseWidth, spriteWidth, centerX + baseWidth / 2);
        int infoButtonY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 1, baseWidth, spriteWidth, topY);
        int infoButtonWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 2, baseWidth, spriteWidth);
        int infoButtonHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 3, baseWidth, spriteWidth);

        // The icon is created once and its load is retried on each draw until the texture reports
        // loaded.
        if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
            if (infoButtonImage2 == null) {
                infoButtonImage2 = new TiledTexture();
            }
            infoButtonImage2.loadFromPath("/info_icon_button.png");
        }

        GS60_Android_Main.game.drawRotatedBox(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 0x12112,
                50, 0, 0,
                GS60_Android_Main.game.screenWidth * 2, 0,
                GS60_Android_Main.game.screenHeight * 2,
                0x318);

        GS60_Android_Main.game.graphics.drawTexturedQuad(infoButtonImage2,
                infoButtonX << 14, infoButtonY << 14,
                ((infoButtonX + infoButtonWidth) << 14), infoButtonY << 14,
                infoButtonX << 14, (infoButtonY + infoButtonHeight) << 14,
                ((infoButtonX + infoButtonWidth) << 14), ((infoButtonY + infoButtonHeight) << 14), 0, 0,
                infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF
        );
        GS60_Android_Main.game.graphics.popMatrix();

        // The long side is divided by the short side, so portrait and landscape give the same
        // ratio. 22937 is about 1.4 in 14-bit form. For example, 1920x1080 gives 29127 and shows
        // the second button, while 1024x768 gives 21845 and does not.
        int aspectRatio = (GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth)
                ? ((GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth)
                : ((GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight);
        // Elongated screens get a second info button.
        if (aspectRatio > 22937) {
            // The second button uses its own layout entry but reuses the same icon texture.
            infoButtonX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 0, baseWidth, spriteWidth, centerX + baseWidth / 2);
            infoButtonY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 1, baseWidth, spriteWidth, topY);
            infoButtonWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 2, baseWidth, spriteWidth);
            infoButtonHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 3, baseWidth, spriteWidth);
            GS60_Android_Main.game.drawRotatedBox(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 0x12113,
                    50, 0, 0,
                    GS60_Android_Main.game.screenWidth * 2, 0,
                    GS60_Android_Main.game.screenHeight * 2,
                    0x318);
            GS60_Android_Main.game.graphics.drawTexturedQuad(infoButtonImage2,
                    infoButtonX << 14, infoButtonY << 14,
                    ((infoButtonX + infoButtonWidth) << 14), infoButtonY << 14,
                    infoButtonX << 14, (infoButtonY + infoButtonHeight) << 14,
                    ((infoButtonX + infoButtonWidth) << 14), ((infoButtonY + infoButtonHeight) << 14), 0, 0,
                    infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF
            );
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }
}
