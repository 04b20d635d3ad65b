package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

// Leaderboard screen: cycles through the boards and draws the first-run welcome panel on top.
public final class LeaderboardScreen extends InactiveAdBase
{
    public int rowCount;
    public int redoStack;
    public int scrollOffset;
    public int screenWidth;
    public int timerAInc;
    public int badgeCount;
    public int selectedRow;
    public int errorTimer;
    public int tabView;
    public TiledTexture headerImage;
    public TiledTexture footerImage;
    public int requestState;
    public TiledTexture rowImage;
    public boolean requestPending;
    public int dailyResetTime;
    public TiledTexture flagStrokeImage;
    public TiledTexture highlightImage;
    public int requestTimer;
    public int screenWidth2;
    public boolean onError;
    public int heightOffsetA;
    public int baseHeight;
    public int originX;
    public boolean closeRequested;
    public boolean layoutDirty;
    public int originY2;
    public TiledTexture welcomeWindowImage;
    public TiledTexture portraitWelcomeImage;
    public boolean teamRevealed;
    public TiledTexture worldTitleImage;
    public boolean visible;
    public boolean timeDelta;
    public TiledTexture teamTitleImage;
    public boolean tabLabelView;
    public TiledTexture friendsTitleImage;
    public int scrollTarget;
    public TiledTexture friendsIconImage;
    public long lastUpdateTime;
    public TiledTexture welcomeBannerImage;
    public final Object lock = new Object();
    public final int[] teamScores;
    public final long[] teamTotals;
    public final int[][] rankRows;
    public final int[][][] rankCells;
    public final int[][][] scoreCells;
    public final int[][] scoreRows;
    public final int[] rowCounts;
    public final int[] pageOffsets;
    public final long[][] rankScores;
    public final int[] rankCounts;
    public final int[] percentiles;
    public final int[][] teamRanks;
    public final String[][][] playerNames;
    public final int[][] worldRanks;
    public final int[][] friendRanks;
    public final int[][] teamIds;
    public final String[][][] countryCodes;
    public final TiledTexture[] flagImages;
    public boolean loading;
    public boolean loaded;
    public boolean friendsMode;
    public boolean hidden;
    public boolean initialized;
    public boolean touched;
    public boolean scrolling;
    public boolean dragging;
    public int idleTime;
    public boolean paused;
    public int selectedTab;
    public int activeBoard;
    public AnimClip dragSource;
    public AnimClip cacheRecord;
    public int state;
    public InactiveAdBase parentScreen;
    public int welcomeShownCount;
    public int pageIndex;
    public int checkTimerA;
    public boolean showWelcome;
    public int frameCounter;

    /**
     * Draws one frame. When logged in it cycles the boards; otherwise it plays the timed welcome
     * panel over a dimmed board. It then restores the layout mode and draws the shared overlays.
     */
    @Override
    public final void paint()
    {
        GameEngine game = GS60_Android_Main.game;
        game.focusedButtonId = 0;
        LeaderboardScreen screen = game.leaderboardScreen;
        // Leaving is requested after long idling or an explicit close, but not while the game is
        // already exiting. 70000 is the same id the back button is drawn with below.
        if ((screen.idleTime > 74973184 || screen.closeRequested) && !game.exiting)
        {
            game.leavingLeaderboard = true;
            onStep(70000);
        }
        loadLeaderboardAnims();
        updateInactiveBreak();
        GS60_Android_Main.game.updateMenuBackground();
        // The saved layout mode is put back at the end of paint, after the welcome panel.
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        GS60_Android_Main.game.drawProfile(true, false);
        computeBoardLayout();
        // The button reads Home when the parent screen is adManager2.
        GS60_Android_Main.game.drawBackButton(70000, parentScreen == GS60_Android_Main.game.adManager2 ? "Home" : "Back");
        GS60_Android_Main.game.focusedButtonId = 70000;
        // Boards cycle only once loginState is 2 or more and eventQueue2 is idle.
        if (GS60_Android_Main.game.loginState >= 2 && !GS60_Android_Main.game.eventQueue2.isActive())
        {
            int previousBoard = activeBoard;
            int switchDelay;
            // This sets how long the current board stays before the next. It is 4000 ms on the
            // last early board (6 with the renderer, 4 without), 5000 ms on 0 or -1, and 600 or
            // 700 ms on every other board.
            if (Renderer.isEnabled() && activeBoard == 6)
            {
                switchDelay = 4000;
            } else
            if (!Renderer.isEnabled() && activeBoard == 4)
            {
                switchDelay = 4000;
            } else
            if (activeBoard != 0 && activeBoard != -1)
            {
                switchDelay = Renderer.isEnabled() ? 600 : 700;
                if (16 < GS60_Android_Main.game.maxFps)
                    GS60_Android_Main.game.maxFps = 16;
            } else
            {
                switchDelay = 5000;
            }
            int currentTimeTick = (int)SystemClock.uptimeMillis();
            timerAInc = currentTimeTick;
            int sinceSwitch;
            // redoStack holds the tick of the last switch. When it is 0, the gap is taken as 0, so
            // no switch happens on this call.
            if (redoStack == 0)
                sinceSwitch = 0;
            else
                sinceSwitch = currentTimeTick - redoStack;
            // The tick is an int cut from uptimeMillis and can wrap. A negative gap restarts the
            // timing rather than being compared as a huge delay.
            if (sinceSwitch < 0)
            {
                redoStack = currentTimeTick;
                sinceSwitch = 0;
            }
            if (sinceSwitch > switchDelay)
            {
                redoStack = currentTimeTick;
                // Board order: -1 goes to 1, 0 jumps to 7, and any other board steps by one, with
                // 14 wrapping to 0. Because 0 always leads to 7, boards 1 to 6 are shown only
                // after a start from -1.
                if (activeBoard == -1)
                    activeBoard = 1;
                else
                if (activeBoard == 0)
                    activeBoard = 7;
                else
                    activeBoard = (activeBoard + 1) % 15;
                // Reaching board 7 or any later board clears onError.
                if (activeBoard >= 7)
                    onError = false;
                // Without the renderer, boards 5, 9 and 13 are skipped.
                if (!Renderer.isEnabled())
                {
                    if (activeBoard == 5)
                        activeBoard = 7;
                    else
                    if (activeBoard == 9)
                        activeBoard = 10;
                    else
                    if (activeBoard == 13)
                        activeBoard = 14;
                }
            }
            if (previousBoard != activeBoard)
            {
                // Entering board 7 sets badgeCount to -1, which the welcome panel treats as a
                // request to restart that counter.
                if (activeBoard == 7)
                    badgeCount = -1;
                // Boards 2 and 8 play dragSource, plus cacheRecord when the renderer is off. With
                // the renderer on, boards 4 and 9 play cacheRecord.
                if (activeBoard != 2 && activeBoard != 8)
                {
                    if (Renderer.isEnabled())
                    {
                        if (activeBoard == 4 || activeBoard == 9)
                            GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                    }
                } else
                {
                    GS60_Android_Main.game.assets.play(dragSource, "start_play_1_time");
                    if (!Renderer.isEnabled())
                        GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                }
            }
        }
        updateBoards();
        if (GS60_Android_Main.game.clock.expired)
            GS60_Android_Main.game.refreshClock();

        GameScreen account = GS60_Android_Main.game.account;
        if (account.state != 0 && GS60_Android_Main.game.currentScreen == this)
            account.drawFrame5();

        drawCursor();
        // pageIndex holds the uptime tick at which the welcome panel started, and 0 means the
        // panel is off. The panel appears only while loginState is below 2, whereas the boards
        // above cycle only from 2 on.
        if (GS60_Android_Main.game.loginState < 2 && pageIndex != 0)
        {
            // Dim the board and slide the welcome panel in
            game = GS60_Android_Main.game;
            if (16 < game.maxFps)
                game.maxFps = 16;
            game.graphics.alpha = 192;
            game.clearColor = 0;
            // Draws the alpha-192 dim quad in layout mode 0 across the full screen, then restores
            // the previous mode.
            int temp = game.applyLayoutMode(0, false);
            GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
            GS60_Android_Main.game.applyLayoutMode(temp, true);
            game = GS60_Android_Main.game;
            SpriteRenderer graphics = game.graphics;
            graphics.alpha = 255;
            game.drawFlags = 0;
            graphics.clipAndQueue(0, 0, game.screenWidth, game.screenHeight, 70120, 24);
            int windowWidth = screenWidth2;
            // The panel is laid out in a space 1000 units wide, and this 14-bit fixed-point factor
            // (16384 = 1.0) scales it to screenWidth2 pixels. For screenWidth2 = 800 it is 800 *
            // 16384 / 1000 = 13107, about 0.8.
            int windowScale = (windowWidth << 14) / 1000;
            // This is the reverse factor, 1000 / screenWidth2 in the same format, so 20480 (1.25)
            // for 800. screenWidth2 must not be 0 here, or the integer division throws.
            int inverseScale = 16384000 / windowWidth;
            int elapsed = (int)SystemClock.uptimeMillis() - pageIndex;
            // A tick behind pageIndex, from int wrap or the clock going back, restarts the
            // animation at 0.
            if (elapsed < 0)
            {
                pageIndex = (int)SystemClock.uptimeMillis();
                elapsed = 0;
            }
            int slideDistance = screenWidth - originX;
            long inverseScaleLong = inverseScale;
            // Converts the pixel distance from originX to the right edge into panel units. For
            // example, 600 px with screenWidth2 = 800 gives 600 * 20480 >> 14 = 750.
            int slideOffset = (int)((slideDistance << 14) * inverseScaleLong >> 14) >> 14;
            int slideIn = GameEngine.easeValue(elapsed, 400, true);
            // Keeps maxFps at 16 or lower for the first 6100 ms, which runs past the last timed
            // step at 2600 ms.
            if (elapsed <= 6100)
            {
                if (16 < GS60_Android_Main.game.maxFps)
                    GS60_Android_Main.game.maxFps = 16;
            }
            GS60_Android_Main.game.graphics.pushMatrix();
            // Slides the panel in from the right. slideIn is used as a 14-bit fraction, so the
            // offset shrinks from slideOffset toward 0 over the first 400 ms; half way, 750
            // becomes 375.
            GS60_Android_Main.game.graphics.translate(slideOffset - ((int)((long)(slideOffset << 14) * slideIn >> 14) >> 14) << 14, 0);
            // Scales about the same top-centre point the 1000-unit window below is centred on, so
            // the window ends up screenWidth2 pixels wide at that spot.
            GS60_Android_Main.game.graphics.applyTransform(windowScale, windowScale, screenWidth2 / 2 + originX << 14, originY2 << 14, 0);

            // Textures load on first use, and the load is retried each frame until loaded is set.
            if (welcomeWindowImage == null || !welcomeWindowImage.loaded)
            {
                if (welcomeWindowImage == null)
                    welcomeWindowImage = new TiledTexture();
                welcomeWindowImage.loadFromPath("/m2_leaderboard_welcome_window.png");
            }
            if (portraitWelcomeImage == null || !portraitWelcomeImage.loaded)
            {
                if (portraitWelcomeImage == null)
                    portraitWelcomeImage = new TiledTexture();
                portraitWelcomeImage.loadFromPath("/m2_leaderboard_welcome_window_portrait.png");
            }
            game = GS60_Android_Main.game;
            TiledTexture welcomeWindow;
            // Portrait is used only when the screen is strictly taller than wide, so a square
            // screen gets the landscape art.
            if (game.screenWidth < game.screenHeight)
                welcomeWindow = portraitWelcomeImage;
            else
                welcomeWindow = welcomeWindowImage;

            int windowImageWidth = welcomeWindow.width;
            int windowImageHeight = welcomeWindow.height;
            // Keeps the image's aspect ratio at the fixed 1000-unit width. For example, a 1200 x
            // 900 image gives a height of 750.
            int windowHeight = windowImageHeight * 1000 / windowImageWidth;
            int centerX = screenWidth2 / 2 + originX;
            int left = centerX - 500;
            int top = originY2;
            int windowX0 = left << 14;
            int windowY0 = top << 14;
            int windowX1 = centerX + 500 << 14;
            int windowY1 = top + windowHeight << 14;
            game.graphics.draw(welcomeWindow, windowX0, windowY0, windowX1, windowY0, windowX0, windowY1, windowX1, windowY1, 0, 0, windowImageWidth << 14, windowImageHeight << 14, 16777215);
            GS60_Android_Main.game.graphics.clipAndQueue(left, top, 1000, windowHeight, 70120, 280);

            if (welcomeBannerImage == null || !welcomeBannerImage.loaded)
            {
                if (welcomeBannerImage == null)
                    welcomeBannerImage = new TiledTexture();
                welcomeBannerImage.loadFromPath("/m2_leaderboard_welcome_banner.png");
            }

            TiledTexture welcomeBanner = welcomeBannerImage;
            int imageWidth = welcomeBanner.width;
            int imageHeight = welcomeBanner.height;

            game = GS60_Android_Main.game;
            boolean portrait = game.screenWidth < game.screenHeight;
            int yOffset = (portrait ? -192 : -212) + top;
            // The banner is 33 or 36 units wider than the window and starts 16 or 18 units to its
            // left, so it overhangs both sides.
            int xOffset = (portrait ? -18 : -16) + left;
            int width;
            if (portrait)
                width = 1036;
            else
                width = 1033;
            int bannerHeight = width * imageHeight / imageWidth;
            int bannerDrop = (int)((originY2 + yOffset + bannerHeight << 14) * inverseScaleLong >> 14) >> 14;
            // The banner waits for the slide to end at 400 ms, then drops from bannerDrop units
            // above into place over 350 ms.
            int bannerIn = GameEngine.easeValue(elapsed - 400, 350, true);

            GS60_Android_Main.game.graphics.pushMatrix();
            GS60_Android_Main.game.graphics.translate(0, ((int)((long)(bannerDrop << 14) * bannerIn >> 14) >> 14) - bannerDrop << 14);
            int bannerX0 = xOffset << 14;
            int bannerY0 = yOffset << 14;
            int bannerX1 = xOffset + width << 14;
            int bannerY1 = yOffset + bannerHeight << 14;
            GS60_Android_Main.game.graphics.draw(welcomeBannerImage, bannerX0, bannerY0, bannerX1, bannerY0, bannerX0, bannerY1, bannerX1, bannerY1, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
            GS60_Android_Main.game.graphics.popMatrix();

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int textCenterX = (portrait ? 615 : 601) + left;
            int iconX = left + (portrait ? 154 : 152);
            int teamFadeTime = elapsed - 1200;
            // Maps the 14-bit ease fraction onto alpha 0..255, since 4177920 is 255 << 14. Each
            // section has its own start: team at 1200 ms, world at 1700 ms, friends at 2200 ms,
            // and each fades in over 400 ms.
            int teamAlpha = (int)(GameEngine.easeValue(teamFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = teamAlpha;
            if (teamTitleImage == null || !teamTitleImage.loaded)
            {
                if (teamTitleImage == null)
                    teamTitleImage = new TiledTexture();
                teamTitleImage.loadFromPath("/m2_leaderboard_welcome_team_title.png");
            }
            TiledTexture teamTitle = teamTitleImage;
            int teamTitleImageWidth = teamTitle.width;
            int teamTitleImageHeight = teamTitle.height;
            game = GS60_Android_Main.game;
            int teamTitleWidth;
            if (game.screenWidth < game.screenHeight)
                teamTitleWidth = 356;
            else
                teamTitleWidth = 286;
            int teamTitleHeight = teamTitleWidth * teamTitleImageHeight / teamTitleImageWidth;
            int teamTitleY = top + 60;
            int teamTitleX = textCenterX - teamTitleWidth / 2;
            int teamX0 = teamTitleX << 14;
            int teamY0 = teamTitleY << 14;
            int teamX1 = teamTitleX + teamTitleWidth << 14;
            int teamY1 = teamTitleY + teamTitleHeight << 14;
            game.graphics.draw(teamTitle, teamX0, teamY0, teamX1, teamY0, teamX0, teamY1, teamX1, teamY1, 0, 0, teamTitleImageWidth << 14, teamTitleImageHeight << 14, 16777215);
            GS60_Android_Main.game.backgroundPainter.setColor(0, 7607309);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int textBoxY = top + (portrait ? 255 : 185);
            int textBoxWidth;
            if (portrait)
                textBoxWidth = 600;
            else
                textBoxWidth = 650;
            int textSize;
            if (portrait)
                textSize = 56;
            else
                textSize = 44;
            // Tighten the letter spacing once if the text runs too tall
            int textHeight = 0;
            int letterSpacing = 0;
            // A second pass runs only when the first measures 227 or taller. It tightens spacing
            // by a tenth of the size (-5 for 56, -4 for 44), and its height is kept even if it is
            // still too tall.
            for (int attempt = 0; attempt < 2; attempt++)
            {
                textHeight = GS60_Android_Main.game.measureScaledText(false, "Every win adds to your Team total! No login required!", textCenterX, textBoxY, textBoxWidth, GS60_Android_Main.game.screenHeight,
                        letterSpacing, 0, 1, textSize);
                if (textHeight < 227)
                    break;
                letterSpacing = -textSize / 10;
            }
            // Each text block is centred vertically on its y: the y passed in is raised by half
            // the measured height.
            GS60_Android_Main.game.measureScaledText(true, "Every win adds to your Team total! No login required!", textCenterX, textBoxY - textHeight / 2, textBoxWidth, GS60_Android_Main.game.screenHeight,
                    letterSpacing, 0, 1, textSize);

            int sinceReplay;
            if (checkTimerA != 0)
            {
                sinceReplay = (int)SystemClock.uptimeMillis() - checkTimerA;
            } else
            {
                // With no replay timer yet, the cycle count is held at 0.
                dailyResetTime = 0;
                sinceReplay = 0;
            }
            teamRevealed = elapsed >= 750;
            boolean wasTimeDelta = timeDelta;
            timeDelta = elapsed >= 2100;
            // Both sounds replay whenever a new 7500 ms cycle begins. dailyResetTime still holds
            // the old cycle here and is updated only after both checks, so both checks see the
            // change.
            if (!wasTimeDelta && timeDelta || dailyResetTime != sinceReplay / 7500)
                GS60_Android_Main.game.assets.play(dragSource, "start_play_1_time");
            boolean wasTabLabelView = tabLabelView;
            tabLabelView = elapsed >= 2600;
            if (!wasTabLabelView && tabLabelView || dailyResetTime != sinceReplay / 7500)
            {
                GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                // The cycles count from this sound. The first time it plays is at 2600 ms into the
                // panel.
                checkTimerA = (int)SystemClock.uptimeMillis();
            }
            int replayCycle = sinceReplay / 7500;
            // Every new cycle restarts the badge counter.
            if (dailyResetTime != replayCycle)
                badgeCount = 0;
            dailyResetTime = replayCycle;
            if (teamRevealed)
            {
                // A negative badgeCount holds the counter. Only -1 restarts it at 0, and only once
                // teamRevealed is set; after that it grows by elapsed2 each frame.
                if (badgeCount < 0)
                {
                    if (badgeCount == -1)
                        badgeCount = 0;
                } else
                {
                    badgeCount += GS60_Android_Main.game.elapsed2;
                }
            }
            if (timeDelta)
            {
                // errorTimer and tabView follow the same rule. While negative, each waits for its
                // threshold (2100 and 2600 ms) and then counts up by elapsed2.
                if (errorTimer < 0)
                {
                    if (elapsed >= 2100)
                        errorTimer = 0;
                } else
                {
                    errorTimer += GS60_Android_Main.game.elapsed2;
                }
            }
            if (tabLabelView)
            {
                if (tabView < 0)
                {
                    if (elapsed >= 2600)
                        tabView = 0;
                } else
                {
                    tabView += GS60_Android_Main.game.elapsed2;
                }
            }

            int flagIndex = getFlagIndex(GS60_Android_Main.game.playerTeam);
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            TiledTexture flag = flagImages[flagIndex];
            // The flag is drawn 185 units wide (3031040 is 185 << 14), with its height taken from
            // the image's aspect. flagX = iconX - 92 centres it on iconX, which is also the scale
            // pivot.
            int flagHeight = 185 * flag.height / flag.width;
            int flagY = top + (portrait ? 135 : 75);
            int flagX = iconX - 92;
            int flagScale = GameEngine.easeValue(teamFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(flagScale, flagScale, iconX << 14, flagHeight / 2 + flagY << 14, 0);
            if (flagStrokeImage == null || !flagStrokeImage.loaded)
            {
                if (flagStrokeImage == null)
                    flagStrokeImage = new TiledTexture();
                flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
            }

            GameEngine.drawLayeredSprite(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, 3031040, flagHeight << 14, 15117585, 65, badgeCount, 3500);
            graphics = GS60_Android_Main.game.graphics;
            graphics.alpha = 255;
            graphics.popMatrix();

            int worldFadeTime = elapsed - 1700;
            int worldAlpha = (int)(GameEngine.easeValue(worldFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = worldAlpha;
            if (worldTitleImage == null || !worldTitleImage.loaded)
            {
                if (worldTitleImage == null)
                    worldTitleImage = new TiledTexture();
                worldTitleImage.loadFromPath("/m2_leaderboard_welcome_world_title.png");
            }
            TiledTexture worldTitle = worldTitleImage;
            int worldTitleImageWidth = worldTitle.width;
            int worldTitleImageHeight = worldTitle.height;
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldTitleWidth;
            if (portrait)
                worldTitleWidth = 356;
            else
                worldTitleWidth = 279;
            int worldTitleHeight = worldTitleWidth * worldTitleImageHeight / worldTitleImageWidth;
            int worldTitleY = top + (portrait ? 400 : 264);
            int worldTitleX = textCenterX - worldTitleWidth / 2;
            int worldX0 = worldTitleX << 14;
            int worldY0 = worldTitleY << 14;
            int worldX1 = worldTitleX + worldTitleWidth << 14;
            int worldY1 = worldTitleY + worldTitleHeight << 14;
            game.graphics.draw(worldTitle, worldX0, worldY0, worldX1, worldY0, worldX0, worldY1, worldX1, worldY1, 0, 0, worldTitleImageWidth << 14, worldTitleImageHeight << 14, 16777215);
            GS60_Android_Main.game.backgroundPainter.setColor(0, 7607309);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldTextY = top + (portrait ? 602 : 392);
            int worldTextWidth = portrait ? 660 : 650;
            int worldTextSize = portrait ? 56 : 44;
            int worldTextHeight = game.measureScaledText(false, "How do you stack up against the best players in the world? Find out now!", textCenterX,
                    worldTextY, worldTextWidth, game.screenHeight, 0, 0, 1, worldTextSize);
            GS60_Android_Main.game.measureScaledText(true, "How do you stack up against the best players in the world? Find out now!", textCenterX,
                    worldTextY - worldTextHeight / 2, worldTextWidth, GS60_Android_Main.game.screenHeight, 0, 0, 1, worldTextSize);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldIconWidth;
            if (portrait)
                worldIconWidth = 179;
            else
                worldIconWidth = 141;
            int worldIconY = top + (portrait ? 541 : 355);
            int worldScale = GameEngine.easeValue(worldFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(worldScale, worldScale, worldIconWidth / 2 + iconX << 14, worldTitleHeight / 2 + worldIconY << 14, 0);
            drawSurfaceAlt(iconX, worldIconY, worldIconWidth, true);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.alpha = 255;

            int friendsFadeTime = elapsed - 2200;
            int friendsAlpha = (int)(GameEngine.easeValue(friendsFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = friendsAlpha;
            if (friendsTitleImage == null || !friendsTitleImage.loaded)
            {
                if (friendsTitleImage == null)
                    friendsTitleImage = new TiledTexture();
                friendsTitleImage.loadFromPath("/m2_leaderboard_welcome_friends_title.png");
            }
            TiledTexture friendsTitle = friendsTitleImage;
            int friendsTitleImageWidth = friendsTitle.width;
            int friendsTitleImageHeight = friendsTitle.height;
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsTitleWidth;
            if (portrait)
                friendsTitleWidth = 356;
            else
                friendsTitleWidth = 279;
            int friendsTitleHeight = friendsTitleWidth * friendsTitleImageHeight / friendsTitleImageWidth;
            int friendsTitleY = top + (portrait ? 745 : 473);
            int friendsTitleX = textCenterX - friendsTitleWidth / 2;
            int friendsX0 = friendsTitleX << 14;
            int friendsY0 = friendsTitleY << 14;
            int friendsX1 = friendsTitleX + friendsTitleWidth << 14;
            int friendsY1 = friendsTitleY + friendsTitleHeight << 14;
            game.graphics.draw(friendsTitle, friendsX0, friendsY0, friendsX1, friendsY0, friendsX0, friendsY1, friendsX1, friendsY1, 0, 0, friendsTitleImageWidth << 14, friendsTitleImageHeight << 14, 16777215);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsTextY = top + (portrait ? 915 : 600);
            int friendsTextWidth = portrait ? 660 : 620;
            int friendsTextSize = portrait ? 56 : 44;
            int friendsTextHeight = game.measureScaledText(false, "Compete with your friends to get the top score!", textCenterX, friendsTextY, friendsTextWidth, game.screenHeight, 0, 0, 1,
                    friendsTextSize);
            GS60_Android_Main.game.measureScaledText(true, "Compete with your friends to get the top score!", textCenterX, friendsTextY - friendsTextHeight / 2, friendsTextWidth, GS60_Android_Main.game.screenHeight, 0, 0,
                    1, friendsTextSize);
            if (friendsIconImage == null || !friendsIconImage.loaded)
            {
                if (friendsIconImage == null)
                    friendsIconImage = new TiledTexture();
                friendsIconImage.loadFromPath("/m2_leaderboard_welcome_friends_icon.png");
            }
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsIconWidth = 141;
            if (portrait)
                friendsIconWidth = 172;
            TiledTexture friendsIcon = friendsIconImage;
            int friendsIconHeight = friendsIcon.height * friendsIconWidth / friendsIcon.width;
            int friendsIconY = top + (portrait ? 853 : 569);
            int friendsScale = GameEngine.easeValue(friendsFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(friendsScale, friendsScale, friendsIconWidth / 2 + iconX << 14, friendsIconHeight / 2 + friendsIconY << 14, 0);
            drawSurface(iconX, friendsIconY, friendsIconWidth, true);
            GS60_Android_Main.game.graphics.popMatrix();
            graphics = GS60_Android_Main.game.graphics;
            graphics.alpha = 255;
            graphics.popMatrix();

            // The button size follows the panel's pixel width. In landscape with screenWidth2 =
            // 800, it is 298 * 800 / 1000 = 238 wide and 105 * 800 / 1000 = 84 high.
            int buttonBase = originY2 + heightOffsetA + baseHeight;
            game = GS60_Android_Main.game;
            int buttonY = com.explorestack.protobuf.a_2.h(game.uiMetrics.scale, 8, 60, buttonBase);
            int panelWidth = screenWidth2;
            portrait = game.screenWidth < game.screenHeight;
            int buttonHeight = (portrait ? 146 : 105) * panelWidth / 1000;
            int buttonWidth = (portrait ? 437 : 298) * panelWidth / 1000;
            int buttonX = LayoutUtil.INSTANCE.centered(panelWidth, buttonWidth, 2, originX);
            game.backgroundPainter.setColor(0, 5251842);
            GS60_Android_Main.game.drawButton("Let's Go!", 70120, 50, buttonX, buttonY, buttonWidth, buttonHeight,
                    com.explorestack.protobuf.a_2.h(buttonHeight, 40, 100, buttonWidth), buttonHeight * 6 / 10, 0, true, true);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
        GS60_Android_Main.game.eventQueue2.draw();
        GS60_Android_Main.game.renderer.flush();
        GS60_Android_Main.game.drawOverlay();
        finishFrame();
    }
}
