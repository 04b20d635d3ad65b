package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the textures and layout inputs used to draw one team's leaderboard panel. The textures are
 * created and loaded on first draw.
 */
public final class LeaderboardScreen extends InactiveAdBase {
    public TiledTexture avatarSprite;
    public TiledTexture bannerImageB;
    public int layoutHeight;
    public int layoutScale;
    public TiledTexture flagStrokeImage;
    public int contentHeight2;
    public TiledTexture cornerSpriteBAlt;
    public int allGamesRank;
    public int displayDensity;
    public boolean isVisible;
    public int factIndex;
    public final int[] coordinates = new int[2];
    public final int[][][] colorTable;
    public final int[][] altIndexes;
    public final TiledTexture[] flagImages;
    public boolean active2;
    public boolean enabled2;
    public int index;
    public RenderSlot cacheRecord;
    public JSONObject teamData;

    // Draws the selected team's panel: its name, the all-games rank, a team fact, its flag
    // and either the "My Team" badge or the join button.
    public final void draw() {
        // This single buffer is cleared with setLength(0) before each string it builds.
        StringBuffer sb = new StringBuffer(1024);
        TiledTexture fill = avatarSprite;
        // The texture is created on first use and reloaded whenever it is not loaded. This must
        // happen before its width and height are read below.
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                avatarSprite = new TiledTexture();
            }
            avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
        }
        TiledTexture stroke = bannerImageB;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                bannerImageB = new TiledTexture();
            }
            bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
        }
        TiledTexture panelFill = avatarSprite;
        int panelImgW = panelFill.width;
        int panelImgH = panelFill.height;
        GameEngine engine = GS60_Android_Main.game;
        int screenW = engine.screenWidth;
        int screenH = engine.screenHeight;
        int panelXUnits;
        if (screenW < screenH) {
            // Portrait sizes divide design units by half of uiScale*795 when the long side is at
            // most 22937/16384 (about 1.4) times the short side, and by half of uiScale*765
            // otherwise. For 1080x1920, (1920<<14)/1080 = 29127, so 765 is used. Every portrait
            // size below follows this pattern and is converted back to pixels with *uiScale/2.
            panelXUnits = layoutScale * 11
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? engine.uiScale * 795 : engine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 12;
            panelXUnits = LayoutMath.INSTANCE.divideByScale(engine.uiScale, 996, 2, units);
        }
        int scale = engine.uiScale;
        // Positions are in pixels from here on. Each size is computed in layout units and then
        // multiplied by uiScale/2.
        int panelX = panelXUnits * scale / 2;
        int panelYUnits = layoutScale * 21;
        int panelY = (screenW < screenH
                ? panelYUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(scale, 996, 2, panelYUnits)) * scale / 2;
        int panelW = (screenW < screenH
                ? layoutScale * 680 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(scale, 996, 2, layoutScale * 344)) * scale / 2;
        int panelHRaw = screenW < screenH
                ? layoutScale * 385 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                * scale / 2 : androidx.compose.ui.input.pointer.a_2.F(panelImgW, 9, 128, layoutHeight * scale / 2 - panelY);
        engine.graphics.clipAndQueue(panelX, panelY, panelW, panelHRaw, 70122, 280);
        GameEngine fillEngine = GS60_Android_Main.game;
        // The fill is drawn at alpha 178 (about 70%). The stroke after it restores 255, and later
        // draws rely on that value.
        fillEngine.graphics.alpha = 178;
        TiledTexture fillTexture = avatarSprite;
        GameClock fillClock;
        int adOffset;
        if (fillEngine.screenWidth > fillEngine.screenHeight && (fillClock = fillEngine.clock).enabled3) {
            // Adds extra height to the panel fill only in landscape while clock.enabled3 is set.
            // The result is getMaxShows()*2*16384/displayDensity, so displayDensity must be
            // non-zero or the division throws. For example, maxShows 50 with displayDensity 32768
            // gives 1638400 * 8192 >> 28 = 50 pixels.
            adOffset = (int) ((long) (fillClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            adOffset = 0;
        }
        int fillH = panelHRaw + adOffset;
        fillEngine.searchDefault(fillTexture, panelX, panelY, panelW, fillH, panelImgW, panelImgH, panelImgW / 3, panelImgH / 3, 1, getPercentile(0));
        GameEngine strokeEngine = GS60_Android_Main.game;
        strokeEngine.graphics.alpha = 255;
        TiledTexture strokeTexture = bannerImageB;
        int strokeImgW = strokeTexture.width;
        int strokeImgH = strokeTexture.height;
        GameClock strokeClock;
        int strokeAdOffset;
        if (strokeEngine.screenWidth > strokeEngine.screenHeight && (strokeClock = strokeEngine.clock).enabled3) {
            strokeAdOffset = (int) ((long) (strokeClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            strokeAdOffset = 0;
        }
        strokeEngine.searchDefault(strokeTexture, panelX, panelY, panelW, panelHRaw + strokeAdOffset, strokeImgW, strokeImgH, strokeImgW / 3, strokeImgH / 3, 1, getPercentile(0));
        // One index selects the team in TeamNames, TeamFacts and TeamAdditionalFacts, and it is
        // compared with curState to decide between the badge and the join button.
        int teamIndex = contentHeight2 + 1;
        GameEngine nameEngine = GS60_Android_Main.game;
        int nameScreenW = nameEngine.screenWidth;
        int nameScreenH = nameEngine.screenHeight;
        int nameHUnits;
        if (nameScreenW < nameScreenH) {
            nameHUnits = layoutScale * 63
                    / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameEngine.uiScale * 795 : nameEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 54;
            nameHUnits = LayoutMath.INSTANCE.divideByScale(nameEngine.uiScale, 996, 2, units);
        }
        int nameScale = nameEngine.uiScale;
        int nameH = nameHUnits * nameScale / 2;
        int nameW = (nameScreenW < nameScreenH
                ? layoutScale * 602 / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(nameScale, 996, 2, layoutScale * 293)) * nameScale / 2;
        int nameX = LayoutMath.INSTANCE.centerOffset(panelW, nameW, 2, panelX);
        int nameYUnits;
        if (nameScreenW < nameScreenH) {
            nameYUnits = layoutScale * 20 / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765) / 2);
        } else {
            nameYUnits = LayoutMath.INSTANCE.divideByScale(nameScale, 996, 2, layoutScale * 21);
        }
        int nameY = androidx.compose.ui.input.pointer.a_2.F(nameYUnits, nameScale, 2, panelY);
        nameEngine.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(teamIndex));
        GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, nameY, nameW, nameH, 1);
        TiledTexture rankFill = avatarSprite;
        int rankFillW = rankFill.width;
        int rankFillH = rankFill.height;
        GameEngine rankEngine = GS60_Android_Main.game;
        int rankScreenW = rankEngine.screenWidth;
        int rankScreenH = rankEngine.screenHeight;
        int rankXUnits;
        if (rankScreenW < rankScreenH) {
            rankXUnits = layoutScale * 36
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankEngine.uiScale * 795 : rankEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 21;
            rankXUnits = LayoutMath.INSTANCE.divideByScale(rankEngine.uiScale, 996, 2, units);
        }
        int rankScale = rankEngine.uiScale;
        int rankPanelX = rankXUnits * rankScale / 2;
        int rankYUnits;
        if (rankScreenW < rankScreenH) {
            rankYUnits = layoutScale * 93 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2);
        } else {
            rankYUnits = LayoutMath.INSTANCE.divideByScale(rankScale, 996, 2, layoutScale * 274);
        }
        int rankPanelY = rankYUnits * rankScale / 2;
        int rankWUnits;
        if (rankScreenW < rankScreenH) {
            rankWUnits = layoutScale * 425 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2);
        } else {
            rankWUnits = LayoutMath.INSTANCE.divideByScale(rankScale, 996, 2, layoutScale * 321);
        }
        int rankPanelW = rankWUnits * rankScale / 2;
        int rankPanelH;
        if (rankScreenW < rankScreenH) {
            rankPanelH = layoutScale * 287 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2)
                    * rankScale / 2;
        } else {
            // In landscape the rank panel runs down to the outer panel's bottom. It leaves a gap
            // equal to half the width difference between the outer panel and the rank panel, which
            // matches the side margin when the rank panel is centred.
            rankPanelH = panelY + panelHRaw - rankPanelY - (panelW - rankPanelW) / 2;
        }
        int rankCenterX = rankPanelW / 2 + rankPanelX;
        int flagCenterX;
        // In portrait the flag and button sit right of the rank panel, centred from the midpoint
        // of the two panels' right edges. In landscape they share the rank panel's centre.
        if (rankScreenW < rankScreenH) {
            flagCenterX = com.explorestack.protobuf.a_2.h(rankFillW, 8, 90, (panelX + panelW + rankPanelX + rankPanelW) / 2);
        } else {
            flagCenterX = rankCenterX;
        }
        rankEngine.graphics.alpha = 178;
        GameClock rankClock;
        int rankAdOffset;
        if (rankScreenW > rankScreenH && (rankClock = rankEngine.clock).enabled3) {
            rankAdOffset = (int) ((long) (rankClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            rankAdOffset = 0;
        }
        rankEngine.searchDefault(rankFill, rankPanelX, rankPanelY, rankPanelW, rankPanelH + rankAdOffset, rankFillW, rankFillH, rankFillW / 3, rankFillH / 3, 1, getPercentile(0));
        GameEngine rankStrokeEngine = GS60_Android_Main.game;
        rankStrokeEngine.graphics.alpha = 255;
        TiledTexture rankStroke = bannerImageB;
        int rankStrokeW = rankStroke.width;
        int rankStrokeH = rankStroke.height;
        GameClock rankStrokeClock;
        int rankStrokeAdOffset;
        if (rankStrokeEngine.screenWidth > rankStrokeEngine.screenHeight && (rankStrokeClock = rankStrokeEngine.clock).enabled3) {
            rankStrokeAdOffset = (int) ((long) (rankStrokeClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            rankStrokeAdOffset = 0;
        }
        rankStrokeEngine.searchDefault(rankStroke, rankPanelX, rankPanelY, rankPanelW, rankPanelH + rankStrokeAdOffset, rankStrokeW, rankStrokeH, rankStrokeW / 3, rankStrokeH / 3, 1, getPercentile(0));
        GameEngine rankTextEngine = GS60_Android_Main.game;
        int textScreenW = rankTextEngine.screenWidth;
        int textScreenH = rankTextEngine.screenHeight;
        int rankTextHUnits;
        if (textScreenW < textScreenH) {
            rankTextHUnits = layoutScale * 40
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? rankTextEngine.uiScale * 795 : rankTextEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 30;
            rankTextHUnits = LayoutMath.INSTANCE.divideByScale(rankTextEngine.uiScale, 996, 2, units);
        }
        int textScale = rankTextEngine.uiScale;
        int rankTextH = rankTextHUnits * textScale / 2;
        int rankTextW = (textScreenW < textScreenH
                ? layoutScale * 378 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(textScale, 996, 2, layoutScale * 213)) * textScale / 2;
        // The rank text, divider and fact are all centred on the rank panel's centre.
        int rankTextX = rankCenterX - rankTextW / 2;
        int rankTextY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                ? layoutScale * 23 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(textScale, 996, 2, layoutScale * 23), textScale, 2, rankPanelY);
        rankTextEngine.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        GameEngine orientationEngine = GS60_Android_Main.game;
        if (orientationEngine.screenWidth < orientationEngine.screenHeight) {
            sb.append("All Games Rank: #");
            sb.append(allGamesRank);
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
        } else {
            sb.append("All Games Rank:");
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
            // In landscape the rank is split over two lines. The second line moves down by one
            // text height, and the divider is then placed below that line.
            rankTextY += rankTextH;
            sb.setLength(0);
            sb.append("#");
            sb.append(allGamesRank);
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
        }
        // The divider texture is loaded before its size sets the divider height further down.
        TiledTexture divider = this.cornerSpriteBAlt;
        if (divider == null || !divider.loaded) {
            if (divider == null) {
                this.cornerSpriteBAlt = new TiledTexture();
            }
            this.cornerSpriteBAlt.loadFromPath("/m2_leaderboard_jointeam_divider.png");
        }
        GameEngine dividerEngine = GS60_Android_Main.game;
        int dividerScreenW = dividerEngine.screenWidth;
        int dividerScreenH = dividerEngine.screenHeight;
        if (dividerScreenW < dividerScreenH) {
            // This runs after the rank text has been drawn, so it only widens the gap above the
            // divider. Portrait uses 1.2x, landscape up to about 1.4 aspect uses 1.4x, and wider
            // landscape keeps the text height. For example, 30 becomes 36 or 42.
            rankTextH = rankTextH * 12 / 10;
        } else if ((dividerScreenH > dividerScreenW ? (dividerScreenH << 14) / dividerScreenW : (dividerScreenW << 14) / dividerScreenH) <= 22937) {
            rankTextH = rankTextH * 14 / 10;
        }
        int dividerY = rankTextY + rankTextH;
        int dividerWUnits;
        if (dividerScreenW < dividerScreenH) {
            dividerWUnits = layoutScale * 280
                    / (((dividerScreenH > dividerScreenW ? (dividerScreenH << 14) / dividerScreenW : (dividerScreenW << 14) / dividerScreenH) <= 22937 ? dividerEngine.uiScale * 795 : dividerEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 240;
            dividerWUnits = LayoutMath.INSTANCE.divideByScale(dividerEngine.uiScale, 996, 2, units);
        }
        int dividerW = dividerWUnits * dividerEngine.uiScale / 2;
        TiledTexture dividerTexture = this.cornerSpriteBAlt;
        // The divider height keeps the texture's aspect ratio. For example, a 400x8 image drawn
        // 300 wide is 6 high.
        int dividerH = dividerTexture.height * dividerW / dividerTexture.width;
        int dividerX = rankCenterX - dividerW / 2;
        RenderQueue dividerGraphics = GS60_Android_Main.game.graphics;
        TiledTexture dividerImage = this.cornerSpriteBAlt;
        // drawQuad takes corners as 14-bit fixed point, in the order top-left, top-right,
        // bottom-left, bottom-right. The source rectangle covers the whole texture.
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        int dividerRight = dividerX + dividerW << 14;
        int dividerBottom = dividerH + dividerY << 14;
        dividerGraphics.drawQuad(dividerImage, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, dividerImage.width << 14, dividerImage.height << 14, getPercentile(34));
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        // factIndex 0 shows the team's main fact. A factIndex n of 1 or more shows entry n-1 of
        // the team's TeamAdditionalFacts array.
        if (this.factIndex == 0) {
            sb.append((String) ((JSONArray) teamData.opt("TeamFacts")).opt(teamIndex));
        } else {
            sb.append((String) ((JSONArray) ((JSONArray) teamData.opt("TeamAdditionalFacts")).opt(teamIndex)).opt(this.factIndex - 1));
        }
        GameEngine factEngine = GS60_Android_Main.game;
        int factScreenW = factEngine.screenWidth;
        int factScreenH = factEngine.screenHeight;
        int factWUnits;
        if (factScreenW < factScreenH) {
            factWUnits = layoutScale * 342 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factEngine.uiScale * 795
                    : factEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 245;
            factWUnits = LayoutMath.INSTANCE.divideByScale(factEngine.uiScale, 996, 2, units);
        }
        int factScale = factEngine.uiScale;
        int factW = factWUnits * factScale / 2;
        int factLineH = (factScreenW < factScreenH
                ? layoutScale * 33 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factScale * 795 : factScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(factScale, 996, 2, ((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? 28 : 24) * layoutScale))
                * factScale / 2;
        int factX = rankCenterX - factW / 2;
        int factY = androidx.compose.ui.input.pointer.a_2.F(factScreenW < factScreenH
                ? layoutScale * 10 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factScale * 795 : factScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(factScale, 996, 2, ((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? 18 : 8) * layoutScale), factScale,
                2, dividerY);
        int attempt = 0;
        // Widen the text box once, then shrink the line height until the fact fits inside the rank panel.
        while (true) {
            int spaceWidth = GS60_Android_Main.game.textWidth(" ") * factLineH;
            GameEngine measureEngine = GS60_Android_Main.game;
            // The wrap width gets one space's width, scaled from the font height to the current
            // line height, on top of the box width.
            int wrapWidth = spaceWidth / measureEngine.cardTheme.fontHeight + factW;
            String text = sb.toString();
            GameEngine boundsEngine = GS60_Android_Main.game;
            // Passing false only measures the wrapped text. The same arguments are passed again
            // with true to draw it once it fits.
            int textHeight = measureEngine.measureScaledText(false, text, factX, factY, wrapWidth, boundsEngine.screenHeight, -boundsEngine.cardTheme.fontHeight >> 4, 0, 0, factLineH);
            // The fact's bottom, plus a margin derived from the fill image height, must not pass
            // the rank panel's bottom. Only a fitting layout gets drawn, and the flag and button
            // are drawn only on that pass.
            if (rankPanelY + rankPanelH >= androidx.compose.ui.input.pointer.a_2.F(avatarSprite.height, 10, 90, textHeight + factY)) {
                GameEngine textEngine = GS60_Android_Main.game;
                String drawnText = sb.toString();
                GameEngine textBoundsEngine = GS60_Android_Main.game;
                textEngine.measureScaledText(true, drawnText, factX, factY, wrapWidth, textBoundsEngine.screenHeight, -textBoundsEngine.cardTheme.fontHeight >> 4, 0, 0, factLineH);
                GameEngine flagEngine = GS60_Android_Main.game;
                int flagScreenW = flagEngine.screenWidth;
                int flagScreenH = flagEngine.screenHeight;
                int flagYUnits;
                if (flagScreenW < flagScreenH) {
                    flagYUnits = layoutScale * 137 / (((flagScreenH > flagScreenW ? (flagScreenH << 14) / flagScreenW : (flagScreenW << 14) / flagScreenH) <= 22937 ? flagEngine.uiScale * 795
                            : flagEngine.uiScale * 765) / 2);
                } else {
                    int units = layoutScale * 98;
                    flagYUnits = LayoutMath.INSTANCE.divideByScale(flagEngine.uiScale, 996, 2, units);
                }
                int flagScale = flagEngine.uiScale;
                int flagY = flagYUnits * flagScale / 2;
                int flagH = (flagScreenW < flagScreenH
                        ? layoutScale * 124
                        / (((flagScreenH > flagScreenW ? (flagScreenH << 14) / flagScreenW : (flagScreenW << 14) / flagScreenH) <= 22937 ? flagScale * 795 : flagScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(flagScale, 996, 2, layoutScale * 124)) * flagScale / 2;
                int iconIndex = loadTeamMenuIcon(teamIndex);
                TiledTexture flag = this.flagImages[iconIndex];
                int flagTexW = flag.width;
                int flagTexH = flag.height;
                // The flag width keeps the texture's aspect ratio at the computed height. For
                // example, a 120x80 flag drawn 60 high is 90 wide.
                int flagW = flagTexW * flagH / flagTexH;
                int flagX = flagCenterX - flagW / 2;
                RenderQueue flagGraphics = GS60_Android_Main.game.graphics;
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagW << 14;
                int flagBottom = flagY + flagH << 14;
                flagGraphics.drawQuad(flag, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagTexW << 14, flagTexH << 14, 16777215);
                // The stroke texture is loaded lazily, like the others. It is only needed once the
                // fact has fit.
                TiledTexture flagStroke = this.flagStrokeImage;
                if (flagStroke == null || !flagStroke.loaded) {
                    if (flagStroke == null) {
                        this.flagStrokeImage = new TiledTexture();
                    }
                    this.flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
                }
                RenderQueue strokeGraphics = GS60_Android_Main.game.graphics;
                TiledTexture flagStrokeTexture = this.flagStrokeImage;
                // The stroke reuses the flag's corners, so it is drawn exactly over the flag just
                // drawn.
                strokeGraphics.drawQuad(flagStrokeTexture, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagStrokeTexture.width << 14, flagStrokeTexture.height << 14, getInterpolatedStat(0, 9, true));
                GameEngine buttonEngine = GS60_Android_Main.game;
                int buttonScreenW = buttonEngine.screenWidth;
                int buttonScreenH = buttonEngine.screenHeight;
                int buttonWUnits;
                if (buttonScreenW < buttonScreenH) {
                    buttonWUnits = layoutScale * 196 / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonEngine.uiScale * 795
                            : buttonEngine.uiScale * 765) / 2);
                } else {
                    int units = layoutScale * 299;
                    buttonWUnits = LayoutMath.INSTANCE.divideByScale(buttonEngine.uiScale, 996, 2, units);
                }
                int buttonScale = buttonEngine.uiScale;
                int buttonW = buttonWUnits * buttonScale / 2;
                int landscapeLabelPercent = 66;
                int buttonH = (buttonScreenW < buttonScreenH
                        ? layoutScale * 81
                        / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(buttonScale, 996, 2, layoutScale * 66)) * buttonScale / 2;
                int buttonX = flagCenterX - buttonW / 2;
                int buttonY = (buttonScreenW < buttonScreenH
                        ? layoutScale * 261
                        / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(buttonScale, 996, 2, layoutScale * 220)) * buttonScale / 2;
                // The badge replaces the join button only for the team matching curState.
                if (buttonEngine.curState == teamIndex) {
                    // The badge is inset by 10% of the button height at the top and is 80% as
                    // tall. For example, a button 75 high gives a badge at +7 that is 60 high.
                    int badgeY = buttonH / 10 + buttonY;
                    int badgeH = buttonH * 8 / 10;
                    buttonEngine.graphics.alpha = 178;
                    TiledTexture badgeFill = avatarSprite;
                    int badgeFillW = badgeFill.width;
                    int badgeFillH = badgeFill.height;
                    buttonEngine.searchDefault(badgeFill, buttonX, badgeY, buttonW, badgeH, badgeFillW, badgeFillH, badgeFillW / 3, badgeFillH / 3, 1, getPercentile(0));
                    GameEngine badgeEngine = GS60_Android_Main.game;
                    badgeEngine.graphics.alpha = 255;
                    TiledTexture badgeStroke = bannerImageB;
                    int badgeStrokeW = badgeStroke.width;
                    int badgeStrokeH = badgeStroke.height;
                    badgeEngine.searchDefault(badgeStroke, buttonX, badgeY, buttonW, badgeH, badgeStrokeW, badgeStrokeH, badgeStrokeW / 3, badgeStrokeH / 3, 1, getPercentile(0));
                    GameEngine labelEngine = GS60_Android_Main.game;
                    // The label is 56% of the badge height in portrait and 66% in landscape. A
                    // 60-pixel badge gives 33 or 39.
                    int labelH = (labelEngine.screenWidth < labelEngine.screenHeight ? 56 : landscapeLabelPercent) * badgeH / 100;
                    labelEngine.drawScaledText("My Team", androidx.compose.ui.input.pointer.a_2.F(buttonW, 10, 100, buttonX),
                            LayoutMath.INSTANCE.centerOffset(badgeH, labelH, 2, badgeY), buttonW * 82 / 100, labelH, 1);
                } else {
                    buttonEngine.backgroundPainter.setColor(0, 5251842);
                    GS60_Android_Main.game.drawActionButton("Join Team", 70017, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 85 / 100, buttonH * 56 / 100, 0,
                            true, true);
                }
                return;
            }
            if (attempt == 0) {
                factX -= factLineH / 2;
                factW += factLineH;
            } else {
                factLineH = factLineH * 95 / 100;
            }
            attempt++;
        }
    }
}
