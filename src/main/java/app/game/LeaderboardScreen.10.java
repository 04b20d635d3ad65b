package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Leaderboard panel. drawDecor paints the corner decorations, the title and, on the team tab, the
 * tournament countdown for a panel whose top-left is (px, py) and whose width is panelW.
 */
public final class LeaderboardScreen extends BaseScreen {
    public int dragOffset;
    // Timestamp in seconds that the countdown is measured from
    public int lastUpdateTime;
    public int layoutScale;
    public boolean showPrevious;
    public int animTick;
    // Asset textures
    public Sprite cornerSprite;
    public Sprite cornerSpriteBAlt;
    public Sprite congratsRangeImage;
    public Sprite backgroundImage2;
    public Sprite dividerImage;
    public int frameCounter; // 0=team, 1=world, 2=friend
    public Sprite outsideFillImage;
    public Sprite decor25;
    public Sprite decor26;
    public Sprite decor27;
    public Sprite decor28;
    public Sprite decor29;
    public Sprite decor30;
    public Sprite decor31;
    public Sprite decor32;
    public final short[][] fontGlyphs;
    public final int[][][] cellData;
    public final int[][] cellValues;
    public final int[][][] frameData;
    public final int[][] contributorTeamIds;
    public final Sprite[] iconSprites;
    public boolean enabled2;
    public boolean loaded;
    public int countdownSeconds;
    public int animFrame;

    // Sizes scale with the screen; in portrait the aspect ratio (14-bit fixed point, 22937 is about 1.4)
    // picks the divisor. Quad corners are passed in 14-bit fixed point.
    public final void drawDecor(int px, int py, int panelW) {
        // Decor sprites are created on first use and reloaded whenever isLoaded() reports false,
        // so any call may trigger a load. The previous-scores view always uses decor27/28,
        // whatever the tab.
        if (this.showPrevious) {
            if (this.decor27 == null || !this.decor27.isLoaded()) {
                if (this.decor27 == null) {
                    this.decor27 = new Sprite();
                }
                this.decor27.loadFromPath("/m2_decor_27.png");
            }
            if (this.decor28 == null || !this.decor28.isLoaded()) {
                if (this.decor28 == null) {
                    this.decor28 = new Sprite();
                }
                this.decor28.loadFromPath("/m2_decor_28.png");
            }
            // Offsets are per mille of the fill image width. A 500-pixel-wide fill gives leftX =
            // px + 10 and leftY = py - 27, so this decoration sits above the panel top.
            int leftX = this.outsideFillImage.getWidth() * 20 / 1000 + px;
            int leftY = py - this.outsideFillImage.getWidth() * 55 / 1000;
            int iw = this.decor27.getWidth();
            int ih = this.decor27.getHeight();
            GameState gameState = GS60_Android_Main.game;
            int ww = gameState.screenWidth;
            int wh = gameState.screenHeight;
            int big;
            if (ww < wh) {
                // This is the long side over the short side in 14-bit fixed point. 1080x1920 gives
                // 29127 (about 1.78), above 22937, so the 765 divisor is used; 768x1024 gives
                // 21845 and uses 795. Both screen dimensions and gameState.height must be nonzero
                // or these divisions throw.
                int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                // layoutScale*70 is divided before being multiplied back by height/2, so big
                // truncates toward zero. If layoutScale*70 is smaller than the divisor, big is 0
                // and the sprite is drawn with no size. Every size in this method follows this
                // pattern.
                big = this.layoutScale * 70 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
            } else {
                big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 90);
            }
            int rw = big * gameState.height / 2;
            // This keeps the image aspect ratio. iw must be nonzero: a sprite that still reports
            // width 0 after loading throws ArithmeticException here.
            int rh = ih * rw / iw;
            // Corners go top-left, top-right, bottom-left, bottom-right, followed by the full
            // source rectangle. Since + binds tighter than <<, "leftX + rw << 14" shifts the sum.
            // Screen coordinates must stay below 131072 for the shift to fit in an int.
            gameState.graphics.drawQuad(this.decor27, leftX << 14, leftY << 14, leftX + rw << 14, leftY << 14, leftX << 14, leftY + rh << 14, leftX + rw << 14, leftY + rh << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
            int iw2 = this.decor28.getWidth();
            int ih2 = this.decor28.getHeight();
            GameState gameState2 = GS60_Android_Main.game;
            int ww2 = gameState2.screenWidth;
            int wh2 = gameState2.screenHeight;
            int big2;
            if (ww2 < wh2) {
                int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                big2 = this.layoutScale * 70 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
            } else {
                big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 90);
            }
            int rw2 = big2 * gameState2.height / 2;
            int rh2 = ih2 * rw2 / iw2;
            // The right decoration is pulled in from the panel's right edge by its own width plus
            // 5% of the fill width, and sits higher than the left one.
            int rightX = px + panelW - rw2 - this.outsideFillImage.getWidth() * 50 / 1000;
            int rightY = py - this.outsideFillImage.getWidth() * 105 / 1000;
            GS60_Android_Main.game.graphics.drawQuad(this.decor28, rightX << 14, rightY << 14, rightX + rw2 << 14, rightY << 14, rightX << 14, rightY + rh2 << 14, rightX + rw2 << 14, rightY + rh2 << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
        } else {
            int tab = this.frameCounter;
            // The team tab draws its decorations only in landscape; in portrait nothing is drawn
            // here.
            if (tab == 0) {
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor29 == null || !this.decor29.isLoaded()) {
                        if (this.decor29 == null) {
                            this.decor29 = new Sprite();
                        }
                        this.decor29.loadFromPath("/m2_decor_29.png");
                    }
                    if (this.decor30 == null || !this.decor30.isLoaded()) {
                        if (this.decor30 == null) {
                            this.decor30 = new Sprite();
                        }
                        this.decor30.loadFromPath("/m2_decor_30.png");
                    }
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new Sprite();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new Sprite();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    GameState gameState = GS60_Android_Main.game;
                    int ww = gameState.screenWidth;
                    int wh = gameState.screenHeight;
                    int margin;
                    if (ww < wh) {
                        int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                        margin = this.layoutScale * 10 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                    } else {
                        margin = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 10);
                    }
                    int leftX = com.explorestack.protobuf.a_2.h(margin, gameState.height, 2, px);
                    int iw = this.decor29.getWidth();
                    int ih = this.decor29.getHeight();
                    GameState gameState2 = GS60_Android_Main.game;
                    int ww2 = gameState2.screenWidth;
                    int wh2 = gameState2.screenHeight;
                    int big;
                    if (ww2 < wh2) {
                        int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                        big = this.layoutScale * 110 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                    } else {
                        big = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 131);
                    }
                    int rw = big * gameState2.height / 2;
                    int rh = ih * rw / iw;
                    gameState2.graphics.drawQuad(this.decor29, leftX << 14, py << 14, leftX + rw << 14, py << 14, leftX << 14, py + rh << 14, leftX + rw << 14, py + rh << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int offX;
                    if (ww3 < wh3) {
                        offX = this.layoutScale * 656 / (((wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3) <= 22937 ? gameState3.height * 795
                                : gameState3.height * 765) / 2);
                    } else {
                        offX = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 875);
                    }
                    int unit = gameState3.height;
                    int innerX = androidx.compose.ui.input.pointer.a_2.F(offX, unit, 2, px);
                    int innerY = androidx.compose.ui.input.pointer.a_2.F(ww3 < wh3
                            ? this.layoutScale * 3
                            / (((wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3) <= 22937 ? unit * 795 : unit * 765) / 2)
                            : MathUtil.Interpolator.divideByScaled(unit, 996, 2, this.layoutScale * 3), unit, 2, py);
                    int iw2 = this.decor30.getWidth();
                    int ih2 = this.decor30.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big2;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big2 = this.layoutScale * 110 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big2 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 130);
                    }
                    int rw2 = big2 * gameState4.height / 2;
                    int rh2 = ih2 * rw2 / iw2;
                    gameState4.graphics.drawQuad(this.decor30, innerX << 14, innerY << 14, innerX + rw2 << 14, innerY << 14, innerX << 14, innerY + rh2 << 14, innerX + rw2 << 14, innerY + rh2 << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                }
            } else if (tab != 1 && tab != 2) {
                // This branch is reached for any tab value other than 0, 1 and 2; the world and
                // friend tabs fall through to the final else with decor25/26.
                if (this.decor27 == null || !this.decor27.isLoaded()) {
                    if (this.decor27 == null) {
                        this.decor27 = new Sprite();
                    }
                    this.decor27.loadFromPath("/m2_decor_27.png");
                }
                if (this.decor28 == null || !this.decor28.isLoaded()) {
                    if (this.decor28 == null) {
                        this.decor28 = new Sprite();
                    }
                    this.decor28.loadFromPath("/m2_decor_28.png");
                }
                int iw = this.decor27.getWidth();
                int ih = this.decor27.getHeight();
                GameState gameState = GS60_Android_Main.game;
                int ww = gameState.screenWidth;
                int wh = gameState.screenHeight;
                int big;
                if (ww < wh) {
                    int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                    big = this.layoutScale * 74 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                } else {
                    big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 74);
                }
                int rw = big * gameState.height / 2;
                int rh = ih * rw / iw;
                // This is the fixed-point top edge shared by every decoration in this branch, so
                // they all hang from py.
                int top = py << 14;
                gameState.graphics.drawQuad(this.decor27, px << 14, top, rw + px << 14, top, px << 14, rh + py << 14, rw + px << 14, rh + py << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                int iw2 = this.decor28.getWidth();
                int ih2 = this.decor28.getHeight();
                GameState gameState2 = GS60_Android_Main.game;
                int ww2 = gameState2.screenWidth;
                int wh2 = gameState2.screenHeight;
                int big2;
                if (ww2 < wh2) {
                    int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                    big2 = this.layoutScale * 63 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                } else {
                    big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 63);
                }
                int rw2 = big2 * gameState2.height / 2;
                int rh2 = ih2 * rw2 / iw2;
                // The outer right decorations sit flush with the panel's right edge.
                int rightEdge = px + panelW;
                int rightX = rightEdge - rw2;
                gameState2.graphics.drawQuad(this.decor28, rightX << 14, top, rightX + rw2 << 14, top, rightX << 14, rh2 + py << 14, rightX + rw2 << 14, rh2 + py << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new Sprite();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new Sprite();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    int unit = GS60_Android_Main.game.height;
                    // This is only reached in landscape, so the inset uses the landscape 996
                    // divisor directly instead of the portrait/landscape switch.
                    int innerX = this.layoutScale * 120 / (unit * 996 / 2) * unit / 2 + px;
                    int iw3 = this.decor27.getWidth();
                    int ih3 = this.decor27.getHeight();
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int big3;
                    if (ww3 < wh3) {
                        int ratio = wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3;
                        big3 = this.layoutScale * 74 / ((ratio <= 22937 ? gameState3.height * 795 : gameState3.height * 765) / 2);
                    } else {
                        big3 = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 74);
                    }
                    int rw3 = big3 * gameState3.height / 2;
                    int rh3 = ih3 * rw3 / iw3;
                    gameState3.graphics.drawQuad(this.decor27, innerX << 14, top, innerX + rw3 << 14, top, innerX << 14, py + rh3 << 14, innerX + rw3 << 14, py + rh3 << 14, 0, 0, iw3 << 14, ih3 << 14, this.getPercentile(32));
                    int unit2 = GS60_Android_Main.game.height;
                    int innerRightX = rightEdge - this.layoutScale * 176 / (unit2 * 996 / 2) * unit2 / 2;
                    int iw4 = this.decor28.getWidth();
                    int ih4 = this.decor28.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big4;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big4 = this.layoutScale * 63 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big4 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 63);
                    }
                    int rw4 = big4 * gameState4.height / 2;
                    int rh4 = ih4 * rw4 / iw4;
                    gameState4.graphics.drawQuad(this.decor28, innerRightX << 14, top, innerRightX + rw4 << 14, top, innerRightX << 14, rh4 + py << 14, innerRightX + rw4 << 14, rh4 + py << 14, 0, 0, iw4 << 14, ih4 << 14, this.getPercentile(32));
                }
            } else {
                // This branch covers tabs 1 and 2.
                if (this.decor25 == null || !this.decor25.isLoaded()) {
                    if (this.decor25 == null) {
                        this.decor25 = new Sprite();
                    }
                    this.decor25.loadFromPath("/m2_decor_25.png");
                }
                if (this.decor26 == null || !this.decor26.isLoaded()) {
                    if (this.decor26 == null) {
                        this.decor26 = new Sprite();
                    }
                    this.decor26.loadFromPath("/m2_decor_26.png");
                }
                int iw = this.decor25.getWidth();
                int ih = this.decor25.getHeight();
                GameState gameState = GS60_Android_Main.game;
                int ww = gameState.screenWidth;
                int wh = gameState.screenHeight;
                int big;
                if (ww < wh) {
                    int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                    big = this.layoutScale * 90 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                } else {
                    big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 90);
                }
                int rw = big * gameState.height / 2;
                int rh = ih * rw / iw;
                int top = py << 14;
                gameState.graphics.drawQuad(this.decor25, px << 14, top, rw + px << 14, top, px << 14, rh + py << 14, rw + px << 14, rh + py << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                int iw2 = this.decor26.getWidth();
                int ih2 = this.decor26.getHeight();
                GameState gameState2 = GS60_Android_Main.game;
                int ww2 = gameState2.screenWidth;
                int wh2 = gameState2.screenHeight;
                int big2;
                if (ww2 < wh2) {
                    int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                    big2 = this.layoutScale * 100 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                } else {
                    big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 100);
                }
                int rw2 = big2 * gameState2.height / 2;
                int rh2 = ih2 * rw2 / iw2;
                int rightEdge = px + panelW;
                int rightX = rightEdge - rw2;
                gameState2.graphics.drawQuad(this.decor26, rightX << 14, top, rightX + rw2 << 14, top, rightX << 14, rh2 + py << 14, rightX + rw2 << 14, rh2 + py << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new Sprite();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new Sprite();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    int unit = GS60_Android_Main.game.height;
                    int innerX = this.layoutScale * 165 / (unit * 996 / 2) * unit / 2 + px;
                    int iw3 = this.decor31.getWidth();
                    int ih3 = this.decor31.getHeight();
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int big3;
                    if (ww3 < wh3) {
                        int ratio = wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3;
                        big3 = this.layoutScale * 68 / ((ratio <= 22937 ? gameState3.height * 795 : gameState3.height * 765) / 2);
                    } else {
                        big3 = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 68);
                    }
                    int rw3 = big3 * gameState3.height / 2;
                    int rh3 = ih3 * rw3 / iw3;
                    gameState3.graphics.drawQuad(this.decor31, innerX << 14, top, innerX + rw3 << 14, top, innerX << 14, py + rh3 << 14, innerX + rw3 << 14, py + rh3 << 14, 0, 0, iw3 << 14, ih3 << 14, this.getPercentile(32));
                    int unit2 = GS60_Android_Main.game.height;
                    int innerRightX = rightEdge - this.layoutScale * 219 / (unit2 * 996 / 2) * unit2 / 2;
                    int iw4 = this.decor32.getWidth();
                    int ih4 = this.decor32.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big4;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big4 = this.layoutScale * 43 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big4 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 43);
                    }
                    int rw4 = big4 * gameState4.height / 2;
                    int rh4 = ih4 * rw4 / iw4;
                    gameState4.graphics.drawQuad(this.decor32, innerRightX << 14, top, innerRightX + rw4 << 14, top, innerRightX << 14, rh4 + py << 14, innerRightX + rw4 << 14, rh4 + py << 14, 0, 0, iw4 << 14, ih4 << 14, this.getPercentile(32));
                }
            }
        }
        // Title text
        GameState gameState = GS60_Android_Main.game;
        int ww = gameState.screenWidth;
        int wh = gameState.screenHeight;
        // This is the landscape timer factor when the aspect ratio is at most about 1.4; wider
        // landscape screens use 16.
        int landscapeTimerFactor = 17;
        int scale = this.layoutScale;
        // The title line height factor is 28 in portrait and 17 in landscape.
        int titleScale = ww < wh
                ? scale * 28
                / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, scale * 17);
        int unit = gameState.height;
        int lineHeight = titleScale * unit / 2;
        int tab = this.frameCounter;
        int titleH;
        // Only the team tab outside the previous-scores view gets a fixed title box height derived
        // from layoutScale.
        if (tab == 0 && !this.showPrevious) {
            int titleHScale = this.layoutScale * 78;
            titleH = (ww < wh
                    ? titleHScale / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? unit * 795 : unit * 765) / 2)
                    : MathUtil.Interpolator.divideByScaled(unit, 996, 2, titleHScale)) * unit / 2;
        } else {
            // Elsewhere the height depends on py: py = 100 with lineHeight = 30 gives -130.
            titleH = -py - lineHeight;
        }
        int titleInset = (ww < wh
                ? this.layoutScale * 40 / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? unit * 795 : unit * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(unit, 996, 2, this.layoutScale * 129)) * unit / 2;
        int titleX = px + titleInset;
        int titleY;
        // On the portrait team tab in status 1 ("Change Team"), the title is placed with
        // centeredOffset instead of a line-height offset below py.
        if (ww < wh && !this.showPrevious && tab == 0 && gameState.teamInfo.status == 1) {
            titleY = MathUtil.Interpolator.centeredOffset(-((ww < wh ? (wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? -126 : -110
                    : -109) * unit / 2), titleH, 2, py);
        } else {
            titleY = androidx.compose.ui.input.pointer.a_2.F(lineHeight, 20, 1000, py + lineHeight);
        }
        gameState.font.setColor(0, this.getPercentile(31));
        GameState textState = GS60_Android_Main.game;
        String title;
        if (this.showPrevious) {
            title = "Your Previous Scores";
        } else {
            int currentTab = this.frameCounter;
            // Any tab other than 0 or 1 shows "Friend Scores".
            title = currentTab == 0 ? currentTab == 0 && textState.teamInfo.status == 1 ? "Change Team" : "Weekly Team Tournament"
                    : currentTab == 1 ? "World Scores" : "Friend Scores";
        }
        // The box is inset by titleInset on both sides, so the title stays centered on the panel.
        textState.drawTextInBox(title, titleX, titleY, panelW - titleInset * 2, titleH, 1);
        // Countdown for the weekly team tournament
        if (!this.showPrevious) {
            int currentTab = this.frameCounter;
            // This reduces to the team tab with teamInfo.status not equal to 1, so the countdown
            // never appears under the "Change Team" title. It also means titleH here always comes
            // from the fixed-height branch above.
            if (currentTab == 0 && (currentTab != 0 || GS60_Android_Main.game.teamInfo.status != 1)) {
                GameState timerState = GS60_Android_Main.game;
                int ww2 = timerState.screenWidth;
                int wh2 = timerState.screenHeight;
                int timerHScale = this.layoutScale * 28;
                int timerScale = ww2 < wh2
                        ? timerHScale / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? timerState.height * 795
                        : timerState.height * 765) / 2) : MathUtil.Interpolator.divideByScaled(timerState.height, 996, 2, timerHScale);
                int unit2 = timerState.height;
                int timerH = timerScale * unit2 / 2;
                int timerWScale = this.layoutScale * 170;
                int timerW = (ww2 < wh2
                        ? timerWScale
                        / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? unit2 * 795 : unit2 * 765) / 2)
                        : MathUtil.Interpolator.divideByScaled(unit2, 996, 2, timerWScale)) * unit2 / 2;
                // The timer box is centered vertically on a point below titleY. The factor is 18
                // or 10 in portrait and 17 or 16 in landscape, chosen by the same 22937 ratio
                // test.
                int timerY = androidx.compose.ui.input.pointer.a_2.F(ww2 < wh2
                        ? ((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? 18 : 10) * this.layoutScale
                        / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? unit2 * 795 : unit2 * 765) / 2)
                        : MathUtil.Interpolator.divideByScaled(unit2, 996, 2,
                        ((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) > 22937 ? 16 : landscapeTimerFactor) * this.layoutScale), unit2, 2, titleH)
                        - timerH / 2 + titleY;
                // Remaining seconds are countdownSeconds minus the seconds elapsed since
                // lastUpdateTime. For example, countdownSeconds 3600 set at 1000 and drawn at 1090
                // gives 3510. Once the elapsed time exceeds countdownSeconds the value goes
                // negative and is passed on as is. The current time is whole epoch seconds cast to
                // int, the same unit lastUpdateTime must hold. The timer is centered horizontally
                // on the panel.
                drawTimer(this.countdownSeconds - ((int) (System.currentTimeMillis() / 1000L) - this.lastUpdateTime), panelW / 2 + px, timerY, timerW, timerH, true);
            }
        }
    }
}
