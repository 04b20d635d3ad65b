package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This screen draws the animated team details dialog.
 */
public final class LeaderboardScreen extends BaseScreen {
    private static final int ANIM_OPEN_MS = 150;
    private static final int ANIM_HOLD_MS = 300;
    private static final int ANIM_MAX_FPS = 16;
    /**
     * 16384 is 1.0 in the Q14 fixed point used for zoom, scales and ratios throughout this class.
     */
    private static final int ANIM_SCALE_BASE = 16384;

    public Sprite frameOuter;
    public Sprite frameStroke;
    public Sprite frameFill;
    public int screenWidth;
    public int maxFriends;
    public int maxTopScores;
    public int animBaseTime;
    public boolean closing;
    public Sprite backgroundImage2;
    public Sprite altImage;
    public int bestIndex;
    public Sprite facebookButtonImage;
    public boolean enabled2;
    public Sprite dividerImage;
    public Sprite cornerSprite;
    public int factIndex;
    public Card2 firstRecord;
    public Sprite panelSprite;
    public Sprite backgroundImage;
    public int clipTop;
    public Card2 buttonUp;
    public Sprite iconSprite;
    public int overlayMode;
    public Card2 buttonDown;
    public Sprite outsideFillImage;
    public Card2 buttonLeft;
    public Sprite highlightSprite;
    public Card2 allTimeBestLayout;
    public Sprite boardImage;
    public Sprite overlaySprite;
    public int animFrame;
    public Sprite wallpaperPatternImage;
    public int graphLevel;
    public int blockedCount;
    public boolean dirty2;
    public int scaledViewX;
    public int scaledViewY;
    public int scaledViewWidth;
    public int scaledViewHeight;
    public Sprite infoButtonImage2;
    public int displayDensity;
    public final PanController byteBuffer = new PanController();
    public final byte[] flags = new byte[3];
    public final int[] teamInts = new int[3];
    public final int[][][] cellData;
    public final int[][][] glyphPixels;
    public final int[][][] colorTable;
    public final int[][] colOffsets;
    public final int[] boardSizes;
    public final long[][] friendRankAlt;
    public final int[] fbLeaderboardRequestStatus;
    public final int[][] cellValues;
    public final int[][] contributorTeamIds;
    public final int[][] friendCounts;
    public final int[][] columnOffsets;
    public final short[][] ghostKeys;
    public final Sprite[] sprites;
    public boolean loaded;
    public boolean isVisible;
    public boolean assetsLoaded;
    public boolean active2;
    public boolean flag2;
    public boolean shown;
    public boolean pending;
    public int index;
    public int lastDrawTick;
    public int bonusLevel;
    public boolean flag5;
    public int columnCount;
    public JSONObject teamData;
    public int lastGraphLevelKey;
    public int lastGraphRankKey;

    public final void drawTeamDetails() {
        if (this.overlayMode == 0 && GS60_Android_Main.game.popup.state == 0 && columnCount > 0) {

            StringBuffer sb = new StringBuffer(1024);

            // flag5 makes the sheet load and layout creation run only once. Sheet slot 14 first
            // receives the generic file and then the tablet or phone variant.
            if (!flag5) {
                GS60_Android_Main.game.assets.loadSheet(14, "/team_details.anm");

                int mn = GS60_Android_Main.game.screenHeight;
                int mo = GS60_Android_Main.game.screenWidth;
                // This is the aspect ratio of the long side over the short side in Q14. The
                // threshold 22937 is about 1.40 times 16384. Example: 1024x768 gives 21845 and
                // loads the tablet sheet, while 1920x1080 gives 29127 and loads the phone sheet.
                int ratio = mn > mo
                        ? (mn << 14) / mo : (mo << 14) / mn;
                if (ratio <= 22937) {
                    GS60_Android_Main.game.assets.loadSheet(14, "/team_details_tablet.anm");
                } else {
                    GS60_Android_Main.game.assets.loadSheet(14, "/team_details_phone.anm");
                }

                // setup the root level assets
                allTimeBestLayout = GS60_Android_Main.game.assets
                        .create("team_details__all_time_best");
                buttonDown = GS60_Android_Main.game.assets
                        .create("team_details__score_by_game");
                firstRecord = GS60_Android_Main.game.assets
                        .create("team_details__team_score_and_fact");
                buttonLeft = GS60_Android_Main.game.assets
                        .create("team_details__team_totals_graph");
                buttonUp = GS60_Android_Main.game.assets
                        .create("team_details__top_contributors");

                GS60_Android_Main.game.assets.setAnimationByName(allTimeBestLayout, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonDown, "display");
                GS60_Android_Main.game.assets.setAnimationByName(firstRecord, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonLeft, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonUp, "display");

                flag5 = true;
            }

            // make sure the sprites are loaded
            if ((frameOuter == null) || !frameOuter.loaded) {
                if (frameOuter == null) {
                    frameOuter = new Sprite();
                }
                frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
            }

            if ((frameStroke == null) || !frameStroke.loaded) {
                if (frameStroke == null) {
                    frameStroke = new Sprite();
                }
                frameStroke.loadFromPath("/m2_leaderboard_frame_outline_stroke_color.png");
            }

            if ((frameFill == null) || !frameFill.loaded) {
                if (frameFill == null) {
                    frameFill = new Sprite();
                }
                frameFill.loadFromPath("/m2_leaderboard_frame_outline_fill_color.png");
            }

            if ((frameOuter == null) || !frameOuter.loaded) {
                if (frameOuter == null) {
                    frameOuter = new Sprite();
                }
                frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
            }

            if ((outsideFillImage == null) || !outsideFillImage.loaded) {
                if (outsideFillImage == null) {
                    outsideFillImage = new Sprite();
                }
                outsideFillImage.loadFromPath("/m2_window_outside_fill_color.png");
            }

            if ((highlightSprite == null) || !highlightSprite.loaded) {
                if (highlightSprite == null) {
                    highlightSprite = new Sprite();
                }
                highlightSprite.loadFromPath("/m2_window_outside_stroke_color.png");
            }

            if ((wallpaperPatternImage == null) || !wallpaperPatternImage.loaded) {
                if (wallpaperPatternImage == null) {
                    wallpaperPatternImage = new Sprite();
                }
                wallpaperPatternImage.loadFromPath("/m2_wallpaper_pattern_3.png");
            }

            // determine the zoom and alpha factor for the dialog
            long time = SystemClock.uptimeMillis();
            int intTime = (int) time;

            // Zero marks an animation that has not started, so the first frame takes the current
            // uptime as its base.
            if (animBaseTime == 0) {
                animBaseTime = intTime;
            }

            intTime = intTime - animBaseTime;

            // make sure intTime is not negative
            if (intTime < 0) {
                animBaseTime = (int) time;
                intTime = 0;
            }

            // setup the alpha factor
            int alpha;
            // During the first 150 ms the dim alpha ramps between 0 and 192, running backwards
            // when closing. Example: at 75 ms it is 96. maxFps is lowered to 16 whenever a higher
            // cap is set.
            if (intTime < ANIM_OPEN_MS) {
                alpha = intTime * 192 / ANIM_OPEN_MS;

                if (ANIM_MAX_FPS < GS60_Android_Main.game.maxFps) {
                    GS60_Android_Main.game.maxFps = ANIM_MAX_FPS;
                }

                if (closing) {
                    alpha = 192 - alpha;
                }
            } else if (closing) {
                alpha = 0;
            } else {
                alpha = 192;
            }

            draw:
            {
                // setup the scale factor
                int zoom;
                // The zoom is eased from 0 to ANIM_SCALE_BASE over 300 ms and reversed when
                // closing.
                if (intTime < ANIM_HOLD_MS) {
                    if (ANIM_MAX_FPS < GS60_Android_Main.game.maxFps) {
                        GS60_Android_Main.game.maxFps = ANIM_MAX_FPS;
                    }

                    zoom = GameEngine.easeValue(intTime, ANIM_HOLD_MS, true);

                    if (closing) {
                        zoom = ANIM_SCALE_BASE - zoom;
                    }
                } else {
                    // the closing animation has finished
                    if (closing) {
                        columnCount = 0;
                        break draw;
                    }
                    zoom = ANIM_SCALE_BASE;
                }

                // dim the screen behind the dialog
                GS60_Android_Main.game.graphics.alpha = alpha;
                GS60_Android_Main.game.clearColor = 0;
                int clearConfig = GS60_Android_Main.game.applyLayoutMode(0, false);

                GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth,
                        GS60_Android_Main.game.screenHeight);

                GS60_Android_Main.game.applyLayoutMode(clearConfig, true);

                int oldConfig = GS60_Android_Main.game.applyLayoutMode(28, false);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.blendMode = 0;

                // setup the dialog position and size
                int width = GS60_Android_Main.game.screenWidth;
                int height = GS60_Android_Main.game.screenHeight;

                int baseWidth;
                // The dialog is about 0.92 of the screen width (1414/1537). On tall phones it is
                // 0.993 of the width instead.
                if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                    baseWidth = width * 1414 / 1537;
                } else if (width < height) {
                    baseWidth = width * 993 / 1000;
                } else {
                    baseWidth = width * 1414 / 1537;
                }

                // limit the width in landscape mode
                int dialogWidth;
                // In wide landscape the dialog is limited to 1.2 times the screen height, so it
                // does not stretch across the whole width.
                if (width > height && (height > width ? (height << 14) / width : (width << 14) / height) > 22937) {
                    dialogWidth = height * 120 / 100;
                    if (baseWidth <= dialogWidth) {
                        dialogWidth = baseWidth;
                    }
                } else {
                    dialogWidth = baseWidth;
                }

                int scrollbarWidth = dialogWidth * 20 / 1414;

                int frameWidth;
                if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height) {
                    frameWidth = dialogWidth * 931 / 1000;
                } else {
                    frameWidth = dialogWidth * 1302 / 1414;
                }

                int frameTop = (height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height
                        ? dialogWidth * 212 / 1000
                        : dialogWidth * 192 / 1414;
                // The frame is centred horizontally inside the dialog.
                int frameLeft = (dialogWidth - frameWidth) / 2;
                // The pattern ((v << 14) * lastTouch >> 14) >> 14 scales v by lastTouch as a Q14
                // factor. Example: lastTouch 32768 doubles the border width.
                int frameBorder = (int) ((long) (frameStroke.width * 11 / 64 << 14) * GS60_Android_Main.game.lastTouch >> 14) >> 14;
                int contentPad = ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height
                        ? dialogWidth * 6 : dialogWidth * 12) / 1414;
                // The content width leaves room for both borders, three paddings and the
                // scrollbar.
                int contentWidth = frameWidth - frameBorder * 2 - contentPad * 3 - scrollbarWidth;
                int contentLeft = frameLeft + frameBorder + contentPad;
                int contentTop = frameTop + frameBorder + contentPad;

                // setup the detail layouts
                int factWidth = GS60_Android_Main.game.assets.getCoord(firstRecord, "Width", 0);
                int factHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, firstRecord, "Height", 0,
                        contentWidth, factWidth);
                int contributorsWidth = GS60_Android_Main.game.assets.getCoord(buttonUp, "Width", 0);
                int contributorsHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonUp, "Height", 0,
                        contentWidth, contributorsWidth);
                int scoreByGameWidth = GS60_Android_Main.game.assets.getCoord(buttonDown, "Width", 0);
                int scoreByGameHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonDown, "Height", 0,
                        contentWidth, scoreByGameWidth);
                int graphWidth = GS60_Android_Main.game.assets.getCoord(buttonLeft, "Width", 0);
                int graphHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonLeft, "Height", 0,
                        contentWidth, graphWidth);
                int allTimeBestWidth = GS60_Android_Main.game.assets.getCoord(allTimeBestLayout, "Width", 0);
                int allTimeBestHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, allTimeBestLayout, "Height", 0,
                        contentWidth, allTimeBestWidth);

                Clock clock = GS60_Android_Main.game.clock;
                // When clock.enabled3 is set, the scroll content starts with getMaxShows() extra
                // pixels. The scrollbar track is shortened by the same amount further down.
                int totalDetailH;
                if (clock.enabled3) {
                    totalDetailH = clock.getMaxShows();
                } else {
                    totalDetailH = 0;
                }

                // collect together the heights of the shown sections
                int sections = bonusLevel;
                if ((sections & 1) != 0) {         // team score and fact
                    totalDetailH += factHeight;
                }

                if ((sections & 2) != 0) {         // top contributors
                    totalDetailH += contributorsHeight;
                }

                if ((sections & 4) != 0) {         // score by game
                    totalDetailH += scoreByGameHeight;
                }

                if ((sections & 8) != 0) {         // team totals graph
                    totalDetailH += graphHeight;
                }

                if ((sections & 0x10) != 0) {      // all time best
                    totalDetailH += allTimeBestHeight;
                }

                int dialogX = (screenWidth - dialogWidth) / 2;
                int dialogY = dialogWidth * 49 / 1414;
                int dialogHeight = GS60_Android_Main.game.screenHeight + dialogY;
                int frameHeight = dialogHeight - contentTop;
                int scrollbarX = GeneralUtil.INSTANCE.sumOfFour(dialogX, contentLeft, contentWidth, contentPad)
                        + ((int) ((long) (frameStroke.width * 4 / 64 << 14) * GS60_Android_Main.game.lastTouch >> 14) >> 14)
                        - scrollbarWidth / 2;

                GS60_Android_Main.game.displayWidth = 74000;

                // zoom around the dialog center
                int centerX = dialogWidth / 2 + dialogX;
                int centerY = dialogHeight / 2 + dialogY;
                // The dialog zooms around its own centre. This transform stays active until the
                // final popMatrix before the layout mode is restored.
                GS60_Android_Main.game.graphics.applyTransform(zoom, zoom, centerX << 14, centerY << 14, 0);

                GS60_Android_Main.game.graphics.addHitRegion(0, 0, GS60_Android_Main.game.screenWidth,
                        GS60_Android_Main.game.screenHeight, 74000, 24);

                // determine if the touch is on the screen
                if (GS60_Android_Main.game.isActive &&
                        GS60_Android_Main.game.animStart >= 0 &&
                        GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth &&
                        GS60_Android_Main.game.cacheMode >= 0 - GS60_Android_Main.game.viewOffsetY &&
                        GS60_Android_Main.game.cacheMode <= 0 - GS60_Android_Main.game.viewOffsetY
                                + GS60_Android_Main.game.screenHeight) {
                    GS60_Android_Main.game.isBusy = true;
                } else {
                    GS60_Android_Main.game.isBusy = false;
                }

                GS60_Android_Main.game.graphics.addHitRegion(dialogX, dialogY, dialogWidth, dialogHeight, 0, 24);

                // determine if the touch is inside the dialog
                if (GS60_Android_Main.game.isActive &&
                        GS60_Android_Main.game.animStart >= dialogX &&
                        GS60_Android_Main.game.animStart <= dialogX + dialogWidth &&
                        GS60_Android_Main.game.cacheMode >= dialogY - GS60_Android_Main.game.viewOffsetY &&
                        GS60_Android_Main.game.cacheMode <= dialogY - GS60_Android_Main.game.viewOffsetY + dialogHeight) {
                    GS60_Android_Main.game.isBusy = true;
                } else {
                    GS60_Android_Main.game.isBusy = false;
                }

                // draw the window background
                int fillWidth = outsideFillImage.width;
                int fillHeight = outsideFillImage.height;
                int sliceWidth = fillWidth / 3;
                int sliceHeight = fillHeight / 3;
                // Nine-slice stretching, with corners of one third of the source size each way,
                // scaled by lastTouch.
                GS60_Android_Main.game.drawStretched(outsideFillImage, dialogX, dialogY, dialogWidth, dialogHeight,
                        fillWidth, fillHeight, sliceWidth, sliceHeight, 1, 16773826,
                        GS60_Android_Main.game.lastTouch);

                // draw the pattern background
                int patternScaleX = (dialogWidth * 10 / 105 << 14) / wallpaperPatternImage.width;
                long patternScale = patternScaleX;
                // shadowInset is 12/90 of the fill image width, or 13/90 for images up to 90
                // pixels wide, scaled by lastTouch.
                int patternScaleY = (int) (14090L * patternScale >> 14);
                int shadowInsetFp = (fillWidth > 90 ? 12 : 13) * fillWidth / 90 << 14;
                int shadowInset = (int) ((long) shadowInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;

                // The clip is inset on the left, right and top. The height is reduced by only one
                // inset, so the clip reaches the bottom edge.
                GS60_Android_Main.game.graphics.setClip(dialogX + shadowInset, dialogY + shadowInset,
                        dialogWidth - shadowInset * 2, dialogHeight - shadowInset, 1);

                int dialogXFp = dialogX << 14;
                int dialogYFp = dialogY << 14;
                // This transform is undone by the popMatrix after the pattern is drawn. Every
                // applyTransform here is paired with a popMatrix, so keep the count balanced when
                // adding drawing.
                GS60_Android_Main.game.graphics.applyTransform(patternScaleX, patternScaleY, dialogXFp, dialogYFp, 0);

                // 268435456 is 1 << 28, so dividing it by a Q14 scale gives the Q14 inverse.
                // Example: a scale of 8192 (0.5) gives 32768 (2.0). patternWidth is the dialog
                // width expressed in pattern space.
                long inverseScaleX = (int) (268435456L / patternScale);
                int patternWidth = (int) ((dialogWidth << 14) * inverseScaleX >> 14) >> 14;
                long dialogHeightFp = dialogHeight << 14;
                int patternHeight = (int) ((int) (268435456L / patternScaleY) * dialogHeightFp >> 14) >> 14;

                GS60_Android_Main.game.graphics.alpha = 8;
                int patternRightFp = dialogX + patternWidth << 14;
                int patternBottomFp = dialogY + patternHeight << 14;
                int patternWidthFp = patternWidth << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(wallpaperPatternImage,
                        dialogXFp, dialogYFp,
                        patternRightFp, dialogYFp,
                        dialogXFp, patternBottomFp,
                        patternRightFp, patternBottomFp,
                        0, 0, patternWidthFp, patternHeight << 14, 3942428);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.clearClip();

                // draw the window outline
                GS60_Android_Main.game.drawStretched(highlightSprite, dialogX, dialogY, dialogWidth, dialogHeight,
                        fillWidth, fillHeight, sliceWidth, sliceHeight, 1, 14716959,
                        GS60_Android_Main.game.lastTouch);

                int frameX = dialogX + frameLeft;
                int frameY = dialogY + frameTop;

                // set a new clipping rect to draw everything but the shadow
                int frameInsetFp = frameStroke.width * 10 / 64 << 14;
                int frameInset = (int) ((long) frameInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;

                GS60_Android_Main.game.graphics.setClip(frameX + frameInset, frameY + frameInset,
                        frameWidth - frameInset * 2, frameHeight - frameInset, 1);

                GS60_Android_Main.game.clearColor = 2899566;
                GS60_Android_Main.game.drawQuad(frameX, frameY, frameWidth, frameHeight);

                // The board image uses the horizontal pattern scale on both axes, so its height in
                // pattern space comes from inverseScaleX.
                GS60_Android_Main.game.graphics.applyTransform(patternScaleX, patternScaleX, dialogXFp, dialogYFp, 0);

                int boardHeight = (int) (dialogHeightFp * inverseScaleX >> 14) >> 14;
                GS60_Android_Main.game.graphics.alpha = 220;
                int boardBottomFp = dialogY + boardHeight << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(boardImage,
                        dialogXFp, dialogYFp,
                        patternRightFp, dialogYFp,
                        dialogXFp, boardBottomFp,
                        patternRightFp, boardBottomFp,
                        0, 0, patternWidthFp, boardHeight << 14, 1450822);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.clearClip();

                // draw the frame
                int outerWidth = frameOuter.width;
                int outerHeight = frameOuter.height;
                GS60_Android_Main.game.drawStretched(frameOuter,
                        frameX, frameY, frameWidth, frameHeight,
                        outerWidth, outerHeight, outerWidth / 3, outerHeight / 3,
                        1, 16777215,
                        GS60_Android_Main.game.lastTouch);

                int strokeWidth = frameStroke.width;
                int strokeHeight = frameStroke.height;
                GS60_Android_Main.game.drawStretched(frameStroke,
                        frameX, frameY, frameWidth, frameHeight,
                        strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3,
                        1, 14716959,
                        GS60_Android_Main.game.lastTouch);

                int frameFillWidth = frameFill.width;
                int frameFillHeight = frameFill.height;
                GS60_Android_Main.game.drawStretched(frameFill,
                        frameX, frameY, frameWidth, frameHeight,
                        frameFillWidth, frameFillHeight, frameFillWidth / 3, frameFillHeight / 3,
                        1, 16761375,
                        GS60_Android_Main.game.lastTouch);

                // determine the scrollable list area
                long headerInsetFp = frameFillWidth * (frameFillWidth >= 128 ? 23 : 26) / 128 << 14;
                int uiScale = GS60_Android_Main.game.lastTouch;
                int listTop = ((int) (headerInsetFp * uiScale >> 14) >> 14) + frameY;
                int listHeight = GS60_Android_Main.game.screenHeight - listTop;

                // maxScroll is zero or negative, the negated number of pixels by which the
                // sections overflow the list. Later code uses "< 0" as the test for whether
                // scrolling is active.
                int maxScroll;
                if (totalDetailH <= listHeight) {
                    maxScroll = 0;
                } else {
                    maxScroll = -(totalDetailH - listHeight);
                }

                // Without a scrollbar, the list is shifted right by half of the padding, scrollbar
                // width and stroke share, which centres it. Scrolling state is reset so a later
                // overflow starts from the top.
                if (maxScroll == 0) {
                    contentLeft = (contentPad + scrollbarWidth
                            + ((int) ((long) (frameStroke.width * 2 / 64 << 14) * uiScale >> 14) >> 14)) / 2
                            + contentLeft;
                    dirty2 = false;
                    graphLevel = 0;
                }

                int listX = dialogX + contentLeft;

                // restart the scrolling, keeping the relative position if the sizes changed
                if (dirty2) {
                    dirty2 = false;

                    // If neither listHeight nor totalDetailH changed since the last scrolling
                    // frame, the old pixel offset graphLevel is reused. Otherwise the saved
                    // fraction is scaled to the new overflow: blockedCount 8192 with an overflow
                    // of 400 restarts at 200.
                    int position = lastGraphLevelKey == listHeight && lastGraphRankKey == totalDetailH
                            ? graphLevel
                            : (int) ((long) (blockedCount << 14) * (totalDetailH - listHeight) >> 14) >> 14;

                    byteBuffer.begin(72);
                    byteBuffer.setBounds(listX, listTop, contentWidth, listHeight);
                    byteBuffer.clampAxis(1, totalDetailH, position);
                }

                if (maxScroll < 0) {
                    lastGraphLevelKey = listHeight;
                    lastGraphRankKey = totalDetailH;

                    byteBuffer.advance(GS60_Android_Main.game.elapsed2);

                    graphLevel = byteBuffer.getPosition(1);
                }

                // blockedCount keeps the scroll position as a Q14 fraction of the overflow, so a
                // later restart can map it onto new sizes. Example: graphLevel 200 with
                // totalDetailH 1000 and listHeight 600 gives (200 << 14) / 400 = 8192, which is
                // one half.
                blockedCount = (graphLevel << 14) / (totalDetailH - listHeight);

                long listInsetFp = outsideFillImage.width * 9 / 90 << 14;
                int listInset = (int) (listInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;
                int scrollbarY = listTop + listInset;

                if (maxScroll < 0) {
                    int scrollbarHeight = listHeight - listInset * 2;
                    int clockHeight;
                    if (GS60_Android_Main.game.clock.enabled3) {
                        clockHeight = GS60_Android_Main.game.clock.getMaxShows();
                    } else {
                        clockHeight = 0;
                    }
                    int trackHeight = scrollbarHeight - clockHeight;

                    // The thumb is sized by the visible share of the content, listHeight *
                    // listHeight / totalDetailH. Example: listHeight 600 and totalDetailH 1000
                    // give maxScroll -400 and a thumb of 360. At graphLevel 200 the offset is (360
                    // - 600) * 200 / -400 = 120.
                    int thumbLength = listHeight * listHeight / (listHeight - maxScroll);
                    int thumbOffset = (thumbLength - listHeight) * graphLevel / maxScroll;

                    GS60_Android_Main.game.drawScrollbar(scrollbarX, scrollbarY,
                            trackHeight, thumbLength, thumbOffset,
                            scrollbarWidth,
                            11888932, 16114810);
                }

                // clip to the list area
                GS60_Android_Main.game.graphics.setClip(listX, listTop, contentWidth, listHeight, 1);

                // remember the on-screen list area at the current zoom
                long zoomScale = zoom;
                int scaledWidth = scaledViewWidth = (int) ((contentWidth << 14) * zoomScale >> 14) >> 14;
                scaledViewHeight = (int) ((listHeight << 14) * zoomScale >> 14) >> 14;
                scaledViewX = centerX - scaledWidth / 2;
                scaledViewY = centerY - ((int) ((centerY - listTop << 14) * zoomScale >> 14) >> 14);

                // Sections are laid out from the content top minus the scroll offset. They must be
                // drawn in the same bit order that was used to sum totalDetailH, or the scroll
                // range and the positions disagree.
                int sectionY = dialogY + contentTop - graphLevel;

                if ((bonusLevel & 1) != 0) {              // team score and fact
                    drawTeamScoreAndFact(listX, sectionY, contentWidth, factHeight);
                    sectionY += factHeight;
                }

                if ((bonusLevel & 2) != 0) {              // top contributors
                    drawTopContributors(listX, sectionY, contentWidth);
                    sectionY += contributorsHeight;
                }

                if ((bonusLevel & 4) != 0) {              // score by game
                    StringBuffer titleBuffer = new StringBuffer(1024);

                    // The section layout is scaled so its authored width fills contentWidth,
                    // anchored at the section's top centre.
                    int sectionScale = (contentWidth << 14)
                            / GS60_Android_Main.game.assets.getCoord(buttonDown, "Width", 0);
                    int sectionX = contentWidth / 2 + listX;

                    GS60_Android_Main.game.graphics.applyTransform(sectionScale, sectionScale,
                            sectionX << 14, sectionY << 14, 0);

                    GS60_Android_Main.game.assets.draw(buttonDown, sectionX, sectionY, 3);

                    int titleX = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 0) + sectionX;
                    int titleY = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 1) + sectionY;
                    int titleWidth = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 2);
                    int titleHeight = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 3);

                    GS60_Android_Main.game.backgroundPainter.setColor(0, 11490060);

                    // draw the team name
                    titleBuffer.setLength(0);
                    // columnCount doubles as the index into TeamNames. Zero means no dialog is
                    // shown.
                    titleBuffer.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(columnCount));

                    // Team names ending in 's' get only an apostrophe, as in "Giants' Favorite
                    // Games". Any other name gets "'s".
                    if (titleBuffer.charAt(titleBuffer.length() - 1) == 's') {
                        titleBuffer.append("' Favorite Games");
                    } else {
                        titleBuffer.append("'s Favorite Games");
                    }

                    int infoWidth = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 2);

                    GS60_Android_Main.game.drawScaledText(
                            titleBuffer.toString(),
                            androidx.compose.ui.input.pointer.a_2.F(infoWidth, 15, 60, titleX),
                            titleY,
                            com.explorestack.protobuf.a_2.h(infoWidth, 30, 60, titleWidth),
                            titleHeight, 1);

                    // draw each game preview and score
                    for (int slot = 0; slot < 3; slot++) {
                        byte gameId = flags[slot];
                        if (gameId >= 0) {
                            int coordIndex = slot * 4;
                            int previewX = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", coordIndex) + sectionX;
                            int yIndex = coordIndex + 1;
                            int previewY = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", yIndex) + sectionY;
                            int widthIndex = coordIndex + 2;
                            int previewWidth = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", widthIndex);
                            int heightIndex = coordIndex + 3;
                            int previewHeight = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", heightIndex);

                            GS60_Android_Main.game.drawGameButton(
                                    gameId,
                                    previewX,
                                    previewY,
                                    previewWidth,
                                    previewHeight,
                                    -1);

                            int scoreX = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", coordIndex) + sectionX;
                            int scoreY = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", yIndex) + sectionY;
                            int scoreWidth = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", widthIndex);
                            int scoreHeight = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", heightIndex);

                            titleBuffer.setLength(0);
                            // teamInts holds the score for the same slot as flags.
                            appendBillions(titleBuffer, teamInts[slot]);

                            GS60_Android_Main.game.backgroundPainter.setColor(0, 11490060);

                            GS60_Android_Main.game.drawScaledText(
                                    titleBuffer.toString(),
                                    scoreX,
                                    androidx.compose.ui.input.pointer.a_2.F(scoreHeight, 4, 116, scoreY),
                                    scoreWidth,
                                    scoreHeight,
                                    1);
                        }
                    }

                    // the info button
                    int infoX = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 0) + sectionX;
                    int infoY = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 1) + sectionY;
                    int infoHeight = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 3);

                    GS60_Android_Main.game
                            .drawRotatedBox(infoX, infoY, infoWidth, infoHeight,
                                    infoX, infoY, infoWidth, infoHeight,
                                    74004, 50, 0,
                                    0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2,
                                    792);

                    // draw icon
                    if ((infoButtonImage2 == null) || !infoButtonImage2.loaded) {
                        if (infoButtonImage2 == null) {
                            infoButtonImage2 = new Sprite();
                        }
                        infoButtonImage2.loadFromPath("/info_icon_button.png");
                    }

                    int infoLeftFp = infoX << 14;
                    int infoTopFp = infoY << 14;
                    int infoRightFp = infoX + infoWidth << 14;
                    int infoBottomFp = infoY + infoHeight << 14;
                    GS60_Android_Main.game.graphics
                            .drawSpriteQuad(infoButtonImage2, infoLeftFp, infoTopFp,
                                    infoRightFp, infoTopFp,
                                    infoLeftFp, infoBottomFp,
                                    infoRightFp, infoBottomFp, 0, 0,
                                    infoButtonImage2.width << 14, infoButtonImage2.height << 14,
                                    16777215);

                    // The two pops must match the pushes made for this section. Do not remove one
                    // without the other.
                    GS60_Android_Main.game.graphics.popMatrix();

                    GS60_Android_Main.game.graphics.popMatrix();

                    sectionY += scoreByGameHeight;
                }

                if ((bonusLevel & 8) != 0) {              // team totals graph
                    drawTeamTotalsGraph(listX, sectionY, contentWidth);
                    sectionY += graphHeight;
                }

                if ((bonusLevel & 0x10) != 0) {           // all time best
                    drawAllTimeBest(listX, sectionY, contentWidth);
                }

                GS60_Android_Main.game.graphics.clearClip();

                // draw the 'x' to close the dialog
                if ((backgroundImage == null) || !backgroundImage.loaded) {
                    if (backgroundImage == null) {
                        backgroundImage = new Sprite();
                    }
                    backgroundImage.loadFromPath("/m2_x2.png");
                }

                int screenH = GS60_Android_Main.game.screenHeight;
                int screenW = GS60_Android_Main.game.screenWidth;
                int closeSize;
                int closeX;
                int closeY;
                // On tall phones the close button sits inside the top right corner. Otherwise it
                // is centred on the corner inset, 12/90 of the outside fill width in from the
                // edge.
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937
                        && screenW < screenH) {
                    closeSize = dialogWidth * 105 / 1000;
                    closeX = dialogWidth * 987 / 1000 + dialogX - closeSize;
                    closeY = androidx.compose.ui.input.pointer.a_2.F(dialogWidth, 13, 1000, dialogY);
                } else {
                    closeSize = dialogWidth * 120 / 1000;
                    int outsideWidth = outsideFillImage.width;
                    int closeRight = com.explorestack.protobuf.a_2.h(outsideWidth, 12, 90, dialogX + dialogWidth);
                    int halfClose = closeSize / 2;
                    closeX = closeRight - halfClose;
                    closeY = outsideWidth * 12 / 90 + dialogY - halfClose;
                }

                // The distance from the close button to the dialog's right edge is kept clear on
                // both sides, which keeps the title centred and away from the button.
                int titleInset = dialogX + dialogWidth - closeX;

                GS60_Android_Main.game
                        .drawRotatedBox(closeX, closeY, closeSize, closeSize,
                                closeX, closeY, closeSize, closeSize,
                                74000, 50, closeSize / 3,
                                -screenW, screenW * 2, -screenH, screenH * 2,
                                280);

                // draw the 'X' icon
                int closeLeftFp = closeX << 14;
                int closeTopFp = closeY << 14;
                int closeRightFp = closeX + closeSize << 14;
                int closeBottomFp = closeY + closeSize << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(backgroundImage, closeLeftFp, closeTopFp,
                        closeRightFp, closeTopFp, closeLeftFp,
                        closeBottomFp, closeRightFp, closeBottomFp,
                        0, 0, backgroundImage.width << 14, backgroundImage.height << 14, 16777215);

                GS60_Android_Main.game.graphics.popMatrix();

                // draw the title
                long titleInsetFp = outsideFillImage.width * 26 / 128 << 14;
                int titleAreaHeight = frameTop - ((int) (titleInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14);

                int areaHeight = GS60_Android_Main.game.screenHeight;
                int areaWidth = GS60_Android_Main.game.screenWidth;
                // The title font is 55% of the title area on tall phones, 85% in other portrait
                // layouts and 90% in landscape.
                int titleFontHeight = ((areaHeight > areaWidth ? (areaHeight << 14) / areaWidth : (areaWidth << 14) / areaHeight) > 22937
                        && areaWidth < areaHeight
                        ? titleAreaHeight * 55
                        : (areaWidth < areaHeight ? 85 : 90) * titleAreaHeight) / 100;

                GS60_Android_Main.game.backgroundPainter.setColor(0, 11953179);

                int titleTextY = GeneralUtil.INSTANCE.offsetQuotient(titleAreaHeight, titleFontHeight, 2, frameY - titleAreaHeight);

                sb.setLength(0);
                sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(columnCount));
                sb.append(" Stats");

                GS60_Android_Main.game.drawScaledText(sb.toString(), dialogX + titleInset, titleTextY,
                        dialogWidth - titleInset * 2, titleFontHeight, 1);

                // draw the tooltip
                if (index != 0) {
                    int boxWidth = frameWidth * 89 / 1401;

                    sb.setLength(0);
                    // Zero means no tooltip. Indexes 1 and 5 share the rank text, and 2 and 3
                    // share the login text. Each "\\" in the literals reaches drawTextSaved as a
                    // single backslash character.
                    switch (index) {
                        case 1:
                            sb.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                            break;
                        case 2:
                        case 3:
                            sb.append("Names and pictures are displayed for logged in users only.");
                            break;
                        case 4:
                            sb.append("Favorite Games are the three most won games for a given team.");
                            break;
                        case 5:
                            sb.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                            break;
                        case 6:
                            sb.append("The All-Time Best Team Score is the highest score a team has ever earned in a week and the rank that score achieved.");
                            break;
                        default:
                            break;
                    }

                    GS60_Android_Main.game.drawTextSaved(centerX, frameWidth, boxWidth,
                            74001, sb.toString(), 0, 0);
                }

                GS60_Android_Main.game.graphics.popMatrix();

                // end drawing the alpha
                GS60_Android_Main.game.applyLayoutMode(oldConfig, true);
            }

            if (GS60_Android_Main.game.clock.enabled3) {
                GS60_Android_Main.game.drawOverlay();
            }
        }
    }
}
