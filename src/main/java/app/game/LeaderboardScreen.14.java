package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class LeaderboardScreen extends BaseScreen
{

    public TiledTexture          avatarSprite;
    public TiledTexture          bannerImageB;
    public TiledTexture          pillFill;
    public TiledTexture          pillStroke;
    public int                   baseY;
    public int                   layoutScale;
    public int                   animState;
    public int                   teamTabTimer;
    public int                   worldwideTabTimer;
    public int                   friendsTabTimer;
    public TiledTexture          currentFriend;
    public TiledTexture          teamButtonImage;
    public TiledTexture          worldwideButtonImage;
    public TiledTexture          worldwideButtonImage2;
    public TiledTexture          altImage;
    public int                   frameCounter;
    public TiledTexture          bannerImage;
    public TiledTexture          friendsButtonImage;
    public TiledTexture          flagStrokeImage;
    public TiledTexture          leftArrowSprite;
    public TiledTexture          highlightImage;
    public int                   displayDensity;
    public int                   selectedTab;
    public boolean               running;
    public final int[]           coordinates           = new int[2];
    public final Object          lock                  = new Object();
    public final int[][]         colOffsets;
    public final RenderSlot      deck;
    public final TiledTexture[]  flagImages;
    public boolean               active;
    public int                   prevRow;


    public final void drawMenu(int frameDelta)
    {

        // Each texture is created once and reloaded whenever it is not loaded, so calling this
        // every frame only costs a flag check.
        if (avatarSprite == null || !avatarSprite.loaded)
        {
            if (avatarSprite == null)
            {
                avatarSprite = new TiledTexture();
            }
            avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
        }

        if (bannerImageB == null || !bannerImageB.loaded)
        {
            if (bannerImageB == null)
            {
                bannerImageB = new TiledTexture();
            }
            bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
        }

        TiledTexture fill = avatarSprite;
        int winWidth = fill.width;
        int winHeight = fill.height;

        GameEngine engine = GS60_Android_Main.game;
        int screenWidth = engine.screenWidth;
        int screenHeight = engine.screenHeight;

        int winXUnits;
        if (screenWidth < screenHeight)
        {
            // The aspect ratio is (long side << 14) / short side in 14-bit fixed point, and 22937
            // is about 1.4 * 16384, so screens up to roughly 1.4:1 divide by h * 795 / 2 and
            // taller ones by h * 765 / 2. The quotient is a whole number of units that is turned
            // back into pixels with * h / 2.
            winXUnits = layoutScale * 11
                    / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? engine.height * 795 : engine.height * 765) / 2);
        }
        else
        {
            winXUnits = LayoutMath.Ops.scaleDown(engine.height, 996, 2, layoutScale * 13);
        }
        int h = engine.height;
        int winX = winXUnits * h / 2;

        int winY = (screenWidth < screenHeight
                ? layoutScale * 84 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h * 795 : h * 765) / 2)
                : LayoutMath.Ops.scaleDown(h, 996, 2, layoutScale * 82)) * h / 2;
        int winW = (screenWidth < screenHeight
                ? layoutScale * 680 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h * 795 : h * 765) / 2)
                : LayoutMath.Ops.scaleDown(h, 996, 2, layoutScale * 193)) * h / 2;

        int winH;
        if (screenWidth < screenHeight)
        {
            int winHUnits = layoutScale * 241;
            winH = (screenWidth < screenHeight
                    ? winHUnits / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? h * 795 : h * 765) / 2)
                    : LayoutMath.Ops.scaleDown(h, 996, 2, winHUnits)) * h / 2;
        }
        else
        {
            winH = androidx.compose.ui.input.pointer.a_2.F(winWidth, 26, 128, baseY * h / 2 - winY);
        }

        // The fill is drawn at 178 of 255 alpha. Alpha must be back at 255 before the stroke is
        // drawn.
        engine.graphics.alpha = 178;

        // In landscape a visible banner ad stretches the window by the banner's height
        int frameHeight;
        AdManager ads;
        if (screenWidth >= screenHeight && (ads = engine.adManager).bannerVisible)
        {
            // This is bannerHeight * 2 / displayDensity in whole units. 268435456 is 1 << 28, so
            // it divided by a 14-bit density gives the reciprocal in 14-bit fixed point. For
            // example density 32768 (2.0) and banner 50 give 8192, then (100 << 14) * 8192 >> 14
            // >> 14 = 50. displayDensity must not be 0.
            frameHeight = (int) ((long) (ads.bannerHeight() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
        }
        else
        {
            frameHeight = 0;
        }

        // Fill and stroke use identical rectangles and third-of-texture insets, so the outline
        // sits on the fill.
        engine.searchDefault(fill, winX, winY, winW, winH + frameHeight,
                     winWidth, winHeight, winWidth / 3,
                     winHeight / 3, 1, getPercentile(0));

        engine = GS60_Android_Main.game;
        engine.graphics.alpha = 255;

        TiledTexture stroke = bannerImageB;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;

        int strokeFrameHeight;
        if (engine.screenWidth >= engine.screenHeight && (ads = engine.adManager).bannerVisible)
        {
            // Same extension as the fill, so the stroke covers exactly the stretched fill.
            strokeFrameHeight = (int) ((long) (ads.bannerHeight() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
        }
        else
        {
            strokeFrameHeight = 0;
        }

        engine.searchDefault(stroke, winX, winY, winW, winH + strokeFrameHeight,
                     strokeWidth, strokeHeight, strokeWidth / 3,
                     strokeHeight / 3, 1, getPercentile(0));

        if (pillFill == null || !pillFill.loaded)
        {
            if (pillFill == null)
            {
                pillFill = new TiledTexture();
            }
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        if (pillStroke == null || !pillStroke.loaded)
        {
            if (pillStroke == null)
            {
                pillStroke = new TiledTexture();
            }
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }

        if (currentFriend == null || !currentFriend.loaded)
        {
            if (currentFriend == null)
            {
                currentFriend = new TiledTexture();
            }
            currentFriend.loadFromPath("/m2_game_btn_team_2.png");
        }

        if (teamButtonImage == null || !teamButtonImage.loaded)
        {
            if (teamButtonImage == null)
            {
                teamButtonImage = new TiledTexture();
            }
            teamButtonImage.loadFromPath("/m2_game_btn_team.png");
        }

        if (worldwideButtonImage == null || !worldwideButtonImage.loaded)
        {
            if (worldwideButtonImage == null)
            {
                worldwideButtonImage = new TiledTexture();
            }
            worldwideButtonImage.loadFromPath("/m2_game_btn_worldwide.png");
        }

        if (worldwideButtonImage2 == null || !worldwideButtonImage2.loaded)
        {
            if (worldwideButtonImage2 == null)
            {
                worldwideButtonImage2 = new TiledTexture();
            }
            worldwideButtonImage2.loadFromPath("/m2_game_btn_worldwide_2.png");
        }

        if (altImage == null || !altImage.loaded)
        {
            if (altImage == null)
            {
                altImage = new TiledTexture();
            }
            altImage.loadFromPath("/m2_game_btn_friends_2.png");
        }

        if (friendsButtonImage == null || !friendsButtonImage.loaded)
        {
            if (friendsButtonImage == null)
            {
                friendsButtonImage = new TiledTexture();
            }
            friendsButtonImage.loadFromPath("/m2_game_btn_friends.png");
        }

        engine = GS60_Android_Main.game;
        if (engine.highlightRing == null || !engine.highlightRing.loaded)
        {
            if (engine.highlightRing == null)
            {
                engine.highlightRing = new TiledTexture();
            }
            engine.highlightRing.loadFromPath("/m2_game_btn_highlight_ring.png");
        }

        // Inset is one eighth of the stroke texture width. For example 256 gives 32.
        int panelPadding = strokeWidth * 16 / 128;
        int innerX = winX + panelPadding;
        int innerY = winY + panelPadding;
        int innerW = winW - panelPadding * 2;

        engine = GS60_Android_Main.game;
        screenWidth = engine.screenWidth;
        screenHeight = engine.screenHeight;
        int btnGapUnits = screenWidth < screenHeight
                ? layoutScale * 15
                / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? engine.height * 795 : engine.height * 765) / 2)
                : LayoutMath.Ops.scaleDown(engine.height, 996, 2, 0);
        int h1 = engine.height;
        int btnGapPx = btnGapUnits * h1 / 2;
        int btnPadPx = (screenWidth < screenHeight
                ? layoutScale * 23 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 11)) * h1 / 2;
        int btnW = (screenWidth < screenHeight
                ? layoutScale * 192 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 142)) * h1 / 2;
        int btnH = (screenWidth < screenHeight
                ? layoutScale * 190 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 140)) * h1 / 2;

        int avail = com.explorestack.protobuf.a_2.h(strokeWidth, 10, 128, baseY * h1 / 2 - winY - btnPadPx * 2);

        // In landscape shrink the buttons so that three of them fit vertically
        if (screenWidth >= screenHeight && avail < btnH * 3)
        {
            // Three buttons must fit in avail. For example avail 300 gives btnH 100.
            btnH = avail / 3;

            // Keeps the landscape 142:140 button shape. btnH 100 gives btnW 101.
            btnW = btnH * 142 / 140;
        }

        int spacing;
        if (screenWidth < screenHeight)
        {
            // Width left after the gaps and three buttons is split into two spaces between them.
            // For example (700 - 40 - 600) / 2 = 30. A negative result makes the buttons overlap.
            spacing = (innerW - btnGapPx * 2 - btnW * 3) / 2;
        }
        else if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937)
        {
            // The same split applied vertically on screens taller than about 1.4:1.
            spacing = (avail - btnH * 3) / 2;
        }
        else
        {
            // Always 0 while h is nonzero, so the buttons stack with no space between them.
            spacing = 0 / (h1 * 996 / 2) * h1 / 2;
        }


        // Tab 0 is team, 1 is worldwide, 2 is friends. selectedTab is compared against this index.
        for (int i = 0; i < 3; i++)
        {
            engine = GS60_Android_Main.game;
            screenWidth = engine.screenWidth;
            screenHeight = engine.screenHeight;

            int tx;
            if (screenWidth < screenHeight)
            {
                tx = androidx.compose.ui.input.pointer.a_2.i(btnW, spacing, i, innerX + btnGapPx);
            }
            else
            {
                tx = LayoutMath.Ops.centered(innerW, btnW, 2, innerX);
            }

            int ty;
            if (screenWidth < screenHeight)
            {
                int topUnits;
                if (screenWidth < screenHeight)
                {
                    topUnits = layoutScale * 7 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? engine.height * 795 : engine.height * 765) / 2);
                }
                else
                {
                    topUnits = LayoutMath.Ops.scaleDown(engine.height, 996, 2, layoutScale * 7);
                }
                ty = androidx.compose.ui.input.pointer.a_2.F(topUnits, engine.height, 2, innerY);
            }
            else
            {
                ty = androidx.compose.ui.input.pointer.a_2.i(btnH, spacing, i, innerY + btnPadPx);
            }

            boolean selected = (i == selectedTab);

            int srcY = selected ? 0 : i + 70019;
            int srcX = selected ? 0 : 50;

            int boxH = engine.height;
            engine.drawRotatedBox(tx, ty, btnW, btnH, tx, ty, btnW, btnH, srcY,
                srcX, 0, 0, screenWidth * boxH / 2, 0,
                screenHeight * boxH / 2, 792);

            TiledTexture img = null;

            // A selected tab uses the plain image and others the "_2" image. i only runs 0-2, so
            // img is always set before it is read.
            switch (i)
            {
            case 0:
                if (selected)
                {
                    img = teamButtonImage;
                }
                else
                {
                    img = currentFriend;
                }
                break;


            case 1:
                if (selected)
                {
                    img = worldwideButtonImage;
                }
                else
                {
                    img = worldwideButtonImage2;
                }
                break;


            case 2:
                if (selected)
                {
                    img = friendsButtonImage;
                }
                else
                {
                    img = altImage;
                }
                break;


            default:
                break;
            }

            int imgW = img.width;
            int imgH = img.height;

            SpriteRenderer g = GS60_Android_Main.game.graphics;
            g.drawQuad(img, tx << 14, ty << 14, (tx + btnW) << 14, ty << 14,
                                  tx << 14, (ty + btnH) << 14, (tx + btnW) << 14, (ty + btnH) << 14, 0, 0,
                                  imgW << 14, imgH << 14, 16777215);

            // The result indexes flagImages and must lie within its length.
            int iconId = loadTeamMenuIcon(GS60_Android_Main.game.curState);


            int tileX;
            int tileY;
            int tileW;
            int tileH;

            switch (i)
            {
            case 0:
                if (selected)
                {
                    // A negative timer restarts the tab's animation at 0. The timer only advances
                    // while the tab is selected and keeps its value when deselected. The team tab
                    // advances by frameDelta, the other two by game.elapsed.
                    int timer = teamTabTimer;
                    if (timer < 0)
                    {
                        teamTabTimer = 0;
                    }
                    else
                    {
                        teamTabTimer = timer + frameDelta;
                    }
                }

                // Flag placement uses a 178 x 175 reference button. For example btnW 178 gives a
                // 110-wide tile.
                tileX = androidx.compose.ui.input.pointer.a_2.F(btnW, 36, 178, tx);
                tileY = androidx.compose.ui.input.pointer.a_2.F(btnH, 64, 175, ty);
                tileW = btnW * 110 / 178;
                tileH = btnH * 74 / 175;

                if (flagStrokeImage == null || !flagStrokeImage.loaded)
                {
                    if (flagStrokeImage == null)
                    {
                        flagStrokeImage = new TiledTexture();
                    }
                    flagStrokeImage.loadFromPath("menu__flag_stroke_color.png");
                }

                GameEngine.drawLayeredSprite(flagImages[iconId], flagStrokeImage, tileX << 14,
                             tileY << 14, tileW << 14, tileH << 14,
                             getInterpolatedStat(0, 7, true),
                             65, teamTabTimer,
                             selected ? -1 : 0);
                break;


            case 1:
                if (selected)
                {
                    int timer = worldwideTabTimer;
                    if (timer < 0)
                    {
                        worldwideTabTimer = 0;
                    }
                    else
                    {
                        worldwideTabTimer = timer + GS60_Android_Main.game.elapsed;
                    }
                }

                drawSurfaceAlt(btnW / 2 + tx, androidx.compose.ui.input.pointer.a_2.F(btnH, 103, 175, ty),
                               btnW * 110 / 178, selected);
                break;


            default:
                if (selected)
                {
                    int timer = friendsTabTimer;
                    if (timer < 0)
                    {
                        friendsTabTimer = 0;
                    }
                    else
                    {
                        friendsTabTimer = timer + GS60_Android_Main.game.elapsed;
                    }
                }

                drawSurface(btnW / 2 + tx, androidx.compose.ui.input.pointer.a_2.F(btnH, 104, 175, ty),
                            btnW * 100 / 178, selected);
                break;
            }

            if (selected)
            {

                // Ring margins are fractions of btnW. glowX extends above and below, glowY left
                // and right.
                int glowX = btnW * 25 / 368;
                int glowY = btnW * 9 / 368;

                GameEngine ringEngine = GS60_Android_Main.game;
                SpriteRenderer g3 = ringEngine.graphics;
                TiledTexture t = ringEngine.highlightRing;
                int ringBottom = com.explorestack.protobuf.a_2.h(btnH, 8, 175, ty + btnH + glowX) << 14;
                g3.drawQuad(t, (tx - glowY) << 14, (ty - glowX) << 14, (tx + btnW + glowY) << 14,
                    (ty - glowX) << 14, (tx - glowY) << 14, ringBottom,
                    (tx + btnW + glowY) << 14, ringBottom, 0, 0,
                    t.width << 14, t.height << 14, 16777215);
            }
            else
            {
                // Unselected tabs are drawn a second time at reduced alpha
                SpriteRenderer g2 = GS60_Android_Main.game.graphics;
                g2.alpha = 102;
                g2.drawQuad(img, tx << 14, ty << 14, (tx + btnW) << 14, ty << 14,
                                  tx << 14, (ty + btnH) << 14, (tx + btnW) << 14, (ty + btnH) << 14, 0, 0,
                                  img.width << 14, img.height << 14, 16777215);
                // Restores full alpha so the next tab is not dimmed.
                GS60_Android_Main.game.graphics.alpha = 255;
            }

            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

    /**
     * Draws the rank ribbon scaled to width, then the rank number and its ordinal suffix from a
     * digit strip. rank is expected to be 1 or more.
     */
    public final void drawRank(int x, int y, int width, int rank, int frame,
                         int scale)
    {
        RenderSlot   slot = deck;

        // The ribbon sheet is loaded and bound only while the slot has no frames. Later calls
        // reuse it.
        boolean ranksLoaded = slot != null && slot.frameCount > 0;

        SpriteAnimator m;
        if (!ranksLoaded)
        {
            m = GS60_Android_Main.game.assets;
            m.loadSheet(3, "/leaderboard_rank_ribbons.anm");
            m = GS60_Android_Main.game.assets;
            m.setAnimation(slot, "rank_ribbons");
            m = GS60_Android_Main.game.assets;
            m.setAnimationByName(slot, "rank_ribbons");
        }

        // Ranks 1-3 have their own ribbon, all others share the fourth
        int swingtype = 0;
        if (rank <= 3)
        {
            swingtype = rank - 1;
        }
        else
        {
            swingtype = 3;
        }

        // Each frame holds four ribbons. For example rank 2 at frame 1 gives frame index 1 + 4 =
        // 5. A rank below 1 would give an index below the frame's own block.
        swingtype += frame * 4;

        m = GS60_Android_Main.game.assets;
        m.setFrame(slot, swingtype);

        int rankW;
        int rankH;

        m = GS60_Android_Main.game.assets;
        m.getBounds(slot);
        m = GS60_Android_Main.game.assets;
        m.getBounds(slot);
        m = GS60_Android_Main.game.assets;
        // getBounds packs the width in the high 16 bits and the height in the low 16, each read as
        // a signed short.
        rankW = (short) (m.getBounds(slot) >> 16);
        m = GS60_Android_Main.game.assets;
        rankH = (short) (m.getBounds(slot));


        // Keeps the ribbon's aspect ratio at the requested width. rankW must not be 0.
        int scaledH = rankH * width / rankW;


        int x0 = x + (width / 2);
        int y0 = y + (scaledH / 2);

        // Width over natural width in 14-bit fixed point. For example width 128 and rankW 64 give
        // 32768 (2.0).
        int s = ((width << 14) / rankW);
        int centerX = x0 << 14;

        SpriteRenderer g = GS60_Android_Main.game.graphics;

        g.applyTransform(s, s, centerX, y0 << 14, 0);
        m = GS60_Android_Main.game.assets;
        // Drawing at the centre minus half the natural size makes the transform scale the ribbon
        // about its centre.
        m.draw(slot, x0 - (rankW / 2), y0 - (rankH / 2), 3);

        // Pops the transform pushed just above, before the digits get their own one.
        GS60_Android_Main.game.graphics.popMatrix();


        x0 = x + (width * 140 / 256);

        if (leftArrowSprite == null || !leftArrowSprite.loaded)
        {
            if (leftArrowSprite == null)
            {
                leftArrowSprite = new TiledTexture();
            }
            leftArrowSprite.loadFromPath("/m2_leaderboard_large_rank_digits.png");
        }

        TiledTexture img = leftArrowSprite;


        // The digit strip holds 14 equal cells: 0-9 followed by the ordinal suffixes
        int oneLine = img.width / 14;
        int th = img.height;

        int tw = (width * 46 / 258);

        int oneHeight = th * tw / oneLine;

        int xOffset = (-tw * 35 / 258);
        int yOffset = (-tw * 15 / 258);

        int expectedNumberOfDigits = 3;

        // The count is capped at 3, so every rank above 99 is sized as three digits.
        if (rank <= 99)
        {
            expectedNumberOfDigits = (rank > 9) ? 2 : 1;
        }

        // 16384 is 1.0 in 14-bit fixed point. A three-digit rank gives 49152 / 4 = 12288 (0.75) so
        // it fits the same width.
        long ratio = 16384;
        if (expectedNumberOfDigits > 2)
        {
            ratio = 49152 / (1 + expectedNumberOfDigits);
        }

        // tw scaled by ratio. For example tw 46 with ratio 12288 gives 34.
        int digitW = (int)((tw << 14) * ratio >> 14) >> 14;
        int digitH = (int)((oneHeight << 14) * ratio >> 14) >> 14;

        int numberWidth = (digitW * expectedNumberOfDigits) + (xOffset * (expectedNumberOfDigits - 1));

        // Moves the start right by the extra width of the whole number, so the row of digits and
        // suffix spreads left from the anchor.
        x0 = x0 + ((numberWidth - digitW) / 2);
        // Shrunk digits are centred vertically inside a full-size cell height.
        y0 = (y + (oneHeight * 165 / 206) + ((oneHeight - digitH) / 2));

        // The suffix cell follows the ordinal rule: rank % 100 in 10-19 keeps num at 10 or more,
        // so 11, 12 and 13 share cell 13 with 0 and 4-9, while other ranks ending in 1, 2 or 3 use
        // cells 10, 11 and 12. For example 21 gives cell 10, 112 gives cell 13 and 3 gives cell
        // 12.
        int num = rank % 100;
        if (num >= 20)
        {
            num = rank % 10;
        }
        int s2 = 13;
        if (num < 4 && num != 0)
        {
            s2 = 9 + num;
        }
        else
        {
            s2 = 13;
        }


        // The number is scaled by scale (14-bit fixed point) about the ribbon's centre x and the
        // top of the digits.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, centerX, (y0 - (digitH / 2)) << 14, 0);


        int i_x = x0;
        SpriteRenderer g2 = GS60_Android_Main.game.graphics;
        img = leftArrowSprite;

        g2.drawQuad(img, i_x << 14, y0 << 14, (i_x + digitW) << 14, y0 << 14, i_x << 14,
                          (y0 + digitH) << 14, (i_x + digitW) << 14, (y0 + digitH) << 14,
                          s2 * oneLine << 14, 0, oneLine << 14, th << 14, 16777215);

        // The step from suffix to last digit uses yOffset, and the steps between digits use
        // xOffset. Both are negative, so neighbouring cells overlap.
        x0 = x0 - (digitW + yOffset);

        // A rank of 0 draws only the suffix. A negative rank would give negative cell indices.
        while (rank != 0)
        {
            i_x = x0;
            int digit = rank % 10;
            rank /= 10;

            g2 = GS60_Android_Main.game.graphics;
            img = leftArrowSprite;

            g2.drawQuad(img, i_x << 14, y0 << 14, (i_x + digitW) << 14, y0 << 14, i_x << 14,
                              (y0 + digitH) << 14, (i_x + digitW) << 14, (y0 + digitH) << 14,
                              digit * oneLine << 14, 0, oneLine << 14, th << 14, 16777215);

            x0 = x0 - ((digitW + xOffset));
        }

        // Pairs with the transform applied for the digits.
        GS60_Android_Main.game.graphics.popMatrix();
    }
}
