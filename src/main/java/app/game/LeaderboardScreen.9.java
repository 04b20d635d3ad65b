package app.game;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Draws the leaderboard window and its animated surfaces. Textures are loaded lazily and sizes use
 * 14-bit fixed point, where 16384 = 1.0.
 */
public final class LeaderboardScreen extends InactiveAdBase {
    public final Object lock = new Object();

    public boolean dirty;

    public int layoutBase;
    public int animTick;
    public int frameCounter;
    public int baseY;

    public boolean active2;
    public int columnIndex;
    public int index;
    public int animState;
    public int scrollOffset;
    public RenderSlot cacheRecord;
    public RenderSlot dragSource;
    public boolean showPrevious;
    public int attackPeriod;
    public int frameStartMillis;

    public TiledTexture boardImage;

    public TiledTexture highlightSprite;
    public boolean dragging;
    public int layoutScale;

    public TiledTexture outsideFillImage;

    public int animStartMillis;

    public TiledTexture frameStroke;
    public int contentHeight;

    public TiledTexture frameOuter;

    public int lastSyncTime;
    public TiledTexture frameFill;

    public int lastAnimTick;

    public boolean loaded;

    public int displayDensity;
    public boolean enabled;

    public InactiveAdBase parentScreen;

    public final void drawSurface(int x, int y, int size, boolean applyElapsed) {
        loadLeaderboardAnims();
        GameState g = GS60_Android_Main.game;
        // Only the tint differs between branches. The order matters because rewardStep < 2
        // overrides the screen checks.
        if (g.rewardStep < 2) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            // getClass() makes a null assets fail here, before setColor is called.
            a.getClass();
            a.setColor(s, 1, 13913155);
        } else if (g.currentScreen == g.cardDealer) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13978691);
        } else if (g.currentScreen == g.profileStore && showPrevious) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 6561311);
        } else if (g.currentScreen == g.achievements) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13913155);
        } else {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13913155);
        }
        SpriteAnimator a = GS60_Android_Main.game.assets;
        RenderSlot s = this.cacheRecord;
        // Width ratio in 14-bit fixed point: size 64 over a sprite Width of 128 gives 8192 (0.5).
        // A zero Width throws.
        int scale = (size << 14) / a.getCoord(s, "Width", 0);
        if (applyElapsed) {
            GameState g2 = GS60_Android_Main.game;
            SpriteAnimator a2 = g2.assets;
            RenderSlot slot = this.cacheRecord;
            int delta = g2.elapsed2;
            // Deltas outside 0..200 ms count as 0, so a stall or a clock jump does not skip the
            // animation ahead.
            a2.update(slot, (delta < 0 || delta > 200) ? 0 : delta);
        }
        // The popMatrix below undoes this transform; keep the two paired or later draws inherit
        // the scale.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.game.assets.draw(this.cacheRecord, x, y, 3);
        GS60_Android_Main.game.graphics.popMatrix();
    }

    public final void drawWindow(int section, int state) {
        // Later checks compare frameCounter, not section, so this must be set first.
        this.frameCounter = section;
        TiledTexture outside = this.outsideFillImage;
        // Textures are created on first use and reloaded whenever loaded is false, so each draw
        // call may also load.
        if (outside == null || !outside.loaded) {
            if (outside == null) {
                this.outsideFillImage = new TiledTexture();
            }
            this.outsideFillImage.loadFromPath("/m2_window_outside_fill_color.png");
        }
        TiledTexture outsideStroke = this.highlightSprite;
        if (outsideStroke == null || !outsideStroke.loaded) {
            if (outsideStroke == null) {
                this.highlightSprite = new TiledTexture();
            }
            this.highlightSprite.loadFromPath("/m2_window_outside_stroke_color.png");
        }
        TiledTexture bg = this.boardImage;
        if (bg == null || !bg.loaded) {
            if (bg == null) {
                this.boardImage = new TiledTexture();
            }
            this.boardImage.loadFromPath("/m2_wallpaper_pattern_1.png");
        }
        TiledTexture border = this.outsideFillImage;
        int texW = border.width;
        int texH = border.height;
        // The edge is a tenth of the border texture width: 180 px gives 18.
        int edge = (texW * 18) / 180;
        GameState g = GS60_Android_Main.game;
        int grow;
        // Inside this branch screenWidth < screenHeight, so the inner tests never hold: apparentH
        // is the height and apparentW the width. Their ratio is in 14-bit fixed point, and 22937
        // is about 1.4 * 16384. For example 1080x2400 gives 36408, so the taller layout offsets
        // apply.
        if (g.screenWidth < g.screenHeight) {
            int apparentH = g.screenHeight;
            if (g.screenHeight <= g.screenWidth) {
                apparentH = g.screenWidth;
            }
            int apparentW = g.screenWidth;
            if (g.screenHeight <= g.screenWidth) {
                apparentW = g.screenHeight;
            }
            int visibilityFactor = ((apparentH << 14) / apparentW);
            grow = visibilityFactor > 22937 ? -31 : -48;
        } else {
            grow = -39;
        }
        // grow is negative, so the frame starts before the origin, and width below gains twice
        // that margin.
        int offsetX = (grow * g.height) / 2;
        int offsetY;
        if (g.screenWidth < g.screenHeight) {
            int apparentH = g.screenHeight;
            if (g.screenHeight <= g.screenWidth) {
                apparentH = g.screenWidth;
            }
            int apparentW = g.screenWidth;
            if (g.screenHeight <= g.screenWidth) {
                apparentW = g.screenHeight;
            }
            int visibilityFactor = ((apparentH << 14) / apparentW);
            offsetY = visibilityFactor > 22937 ? -90 : -106;
        } else {
            offsetY = -89;
        }
        offsetY = (offsetY * g.height) / 2;
        int width = ((this.layoutBase * g.height) / 2) - (offsetX * 2);
        this.layoutScale = width;
        int height = ((this.baseY * g.height) / 2) - (offsetY * 2) + edge;

        // Extra height taken from the clock, scaled in 14-bit fixed point.
        Clock clock = g.clock;
        // With the clock enabled this adds maxShows() * 2 divided by displayDensity read as 14-bit
        // fixed point: 3 shows at density 16384 (1.0) gives 6 * 16384 / 16384 = 6. A zero
        // displayDensity throws only while enabled3 is set. Every frame, clip and tile height
        // below repeats this term, so change them together.
        int framedHeight = height + (clock.enabled3 ? (int) ((long) (clock.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0);
        g.searchDefault(border, offsetX, offsetY, width, framedHeight, texW, texH, texW / 3, texH / 3, 1, getPercentile(29));
        GameState g3 = GS60_Android_Main.game;
        SpriteRenderer gfx = g3.graphics;
        int inset = offsetX + edge;
        int inset2 = offsetY + edge;
        int insetW = width - (edge * 2);
        Clock clock2 = g3.clock;
        // The clip is the frame rectangle inset by edge on every side, so the wallpaper and decor
        // stay inside the border.
        gfx.setClip(inset, inset2, insetW, height + (clock2.enabled3 ? (int) ((long) (clock2.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) - (edge * 2), 1);
        GameState g5 = GS60_Android_Main.game;
        SpriteRenderer gfxAlpha = g5.graphics;
        // 26 of 255 is roughly 10% opacity for the wallpaper pattern; it is set back to 255 once
        // the pattern is drawn.
        gfxAlpha.alpha = 26;
        int tileSize;
        if (g5.screenWidth < g5.screenHeight) {
            // The tile is about width / 8.5 in portrait and width / 15 in landscape.
            tileSize = (width * 10) / 85;
        } else {
            tileSize = width / 15;
        }
        int safeScale = ((tileSize * g5.height) / 2) << 14;
        int scale2 = MathUtil.Interpolator.divideByScaled(this.boardImage.width, g5.height, 2, safeScale);
        int px = offsetX << 14;
        int py = offsetY << 14;
        gfxAlpha.applyTransform(scale2, scale2, px, py, 0);
        // invScale is the 14-bit reciprocal of scale2 (2^28 / scale2). It turns screen lengths
        // into pre-transform units, so the quad fills the frame once scaled. For example scale2 =
        // 32768 (2.0) gives invScale 8192, so a width of 400 becomes 200.
        long invScale = (int) (268435456L / scale2);
        int size = (int) ((width << 14) * invScale >> 14) >> 14;
        Clock clock3 = GS60_Android_Main.game.clock;
        int tilesY = (int) ((height + (clock3.enabled3 ? (int) ((long) (clock3.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) << 14) * invScale >> 14) >> 14;
        // Texture coordinates span size and tilesY rather than the texture size, so the pattern
        // repeats across the frame instead of stretching.
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.boardImage, px, py, ((offsetX + size) << 14), py, px, ((offsetY + tilesY) << 14), ((offsetX + size) << 14), ((offsetY + tilesY) << 14), 0, 0, size << 14, tilesY << 14, getPercentile(30));
        GS60_Android_Main.game.graphics.popMatrix();
        GameState g6 = GS60_Android_Main.game;
        g6.graphics.alpha = 255;
        Clock clock4 = g6.clock;
        if (clock4.enabled3) {
            clock4.maxShows();
            long ratio = 268435456L / this.displayDensity;
        }
        // drawDecor runs before clearClip so the decor is cut to the frame interior.
        drawDecor(offsetX, offsetY, width);
        GS60_Android_Main.game.graphics.clearClip();

        TiledTexture stroke = this.highlightSprite;
        int strokeW = stroke.width;
        int strokeH = stroke.height;
        GameState g7 = GS60_Android_Main.game;
        Clock clock5 = g7.clock;
        g7.searchDefault(stroke, offsetX, offsetY, width, height + (clock5.enabled3 ? (int) ((long) (clock5.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), strokeW, strokeH, strokeW / 3, strokeH / 3, 1, getPercentile(33));
        TiledTexture frame = frameOuter;
        if (frame == null || !frame.loaded) {
            if (frame == null) {
                frameOuter = new TiledTexture();
            }
            frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
        }
        TiledTexture strokeTex = frameStroke;
        if (strokeTex == null || !strokeTex.loaded) {
            if (strokeTex == null) {
                frameStroke = new TiledTexture();
            }
            frameStroke.loadFromPath("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        TiledTexture fillTex = frameFill;
        if (fillTex == null || !fillTex.loaded) {
            if (fillTex == null) {
                frameFill = new TiledTexture();
            }
            frameFill.loadFromPath("/m2_leaderboard_frame_outline_fill_color.png");
        }

        int w2 = this.outsideFillImage.width;
        // The panel inset is 9/128 of the texture width: 128 px gives 9.
        int border2 = (w2 * 9) / 128;
        int currentSection = this.frameCounter;
        int top;
        // The three branches differ only in the multiplier (10, 45, 72 or 70) that sets the panel
        // top. Integer division truncates rows, so top is whole steps of height / 2, and a small
        // layoutScale gives a top of 0.
        if (currentSection == 0 && GS60_Android_Main.game.badgeStore.mode == 1) {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                // The divisor uses 795 for aspect ratios up to about 1.4 and 765 above that.
                rows = (this.layoutScale * 10) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 10;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        } else if (currentSection == 0 && !showPrevious) {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                rows = (this.layoutScale * 45) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 45;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        } else {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                rows = (this.layoutScale * 72) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 70;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        }
        // contentHeight keeps the panel top for use outside this method.
        this.contentHeight = top;

        int h2 = GS60_Android_Main.game.height;
        int panelW = (this.layoutBase * h2) / 2;
        int panelH = androidx.compose.ui.input.pointer.a_2.F(w2, 18, 128, (this.baseY * h2) / 2 - top);
        // The other column's period panel is drawn before the main panel so it sits behind it. The
        // same condition at the call below draws the current column on top. Both calls rely on
        // columnIndex being 0 or 1.
        if (currentSection != 0 || showPrevious) {
            drawPeriodPanel(1 - this.columnIndex);
        }
        GameState g9 = GS60_Android_Main.game;
        SpriteRenderer gfx2 = g9.graphics;
        int clipY = top + border2;
        int clipW = panelW - (border2 * 2);
        int clipH = panelH - (border2 * 2);
        Clock clock6 = g9.clock;
        int clipExtra;
        if (clock6.enabled3) {
            clipExtra = (int) ((long) (clock6.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            clipExtra = 0;
        }
        gfx2.setClip(border2, clipY, clipW, clipH + clipExtra, 1);
        GS60_Android_Main.game.clearColor = getPercentile(1);
        GameState g11 = GS60_Android_Main.game;
        Clock clock7 = g11.clock;
        g11.drawQuad(0, top, panelW, (clock7.enabled3 ? (int) ((long) (clock7.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) + panelH);
        GameState g13 = GS60_Android_Main.game;
        SpriteRenderer gfx3 = g13.graphics;
        gfx3.alpha = 255;
        int tileSize2;
        if (g13.screenWidth < g13.screenHeight) {
            // Panel tiles are larger than the outer ones: panelW / 6.5 in portrait, panelW / 9 in
            // landscape.
            tileSize2 = (panelW * 10) / 65;
        } else {
            tileSize2 = panelW / 9;
        }
        int safeScale2 = ((tileSize2 * g13.height) / 2) << 14;
        int scale3 = MathUtil.Interpolator.divideByScaled(this.boardImage.width, g13.height, 2, safeScale2);
        int panelTop = top << 14;
        gfx3.applyTransform(scale3, scale3, 0, panelTop, 0);
        long invScale2 = (int) (268435456L / scale3);
        int tilesX = (int) ((panelW << 14) * invScale2 >> 14) >> 14;
        Clock clock8 = GS60_Android_Main.game.clock;
        int scaledH = (int) (((clock8.enabled3 ? (int) ((long) (clock8.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) + panelH << 14) * invScale2 >> 14) >> 14;
        Clock clock9 = GS60_Android_Main.game.clock;
        int tilesY2 = scaledH + (clock9.enabled3 ? (int) ((long) (clock9.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0);
        SpriteRenderer gfx4 = GS60_Android_Main.game.graphics;
        TiledTexture pattern = this.boardImage;
        int right = tilesX << 14;
        int bottom = (top + tilesY2) << 14;
        gfx4.drawTexturedQuad(pattern, 0, panelTop, right, panelTop, 0, bottom, right, bottom, 0, 0, right, tilesY2 << 14, getPercentile(2));
        GS60_Android_Main.game.graphics.popMatrix();
        SpriteRenderer gfx5 = GS60_Android_Main.game.graphics;
        gfx5.alpha = 255;
        gfx5.clearClip();

        TiledTexture outer = this.frameOuter;
        int outerW = outer.width;
        int outerH = outer.height;
        GameState g10 = GS60_Android_Main.game;
        Clock clock10 = g10.clock;
        g10.searchDefault(outer, 0, top, panelW, panelH + (clock10.enabled3 ? (int) ((long) (clock10.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), outerW, outerH, outerW / 3, outerH / 3, 1, getPercentile(0));
        TiledTexture outline = this.frameStroke;
        int outlineW = outline.width;
        int outlineH = outline.height;
        GameState g12 = GS60_Android_Main.game;
        Clock clock11 = g12.clock;
        g12.searchDefault(outline, 0, top, panelW, panelH + (clock11.enabled3 ? (int) ((long) (clock11.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), outlineW, outlineH, outlineW / 3, outlineH / 3, 1, getPercentile(4));
        TiledTexture fill = this.frameFill;
        int fillW = fill.width;
        int fillH = fill.height;
        GameState g14 = GS60_Android_Main.game;
        Clock clock12 = g14.clock;
        // The fill colour follows the selected column: index 3 for column 0, otherwise 8.
        g14.searchDefault(fill, 0, top, panelW, panelH + (clock12.enabled3 ? (int) ((long) (clock12.maxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), fillW, fillH, fillW / 3, fillH / 3, 1, getPercentile(this.columnIndex == 0 ? 3 : 8));

        if (this.frameCounter != 0 || showPrevious) {
            drawPeriodPanel(this.columnIndex);
        }
        // The order is rank window, then either the menu (with the rank panel when attackPeriod is
        // non-zero) or draw(), so these draw over the frames.
        drawRankWindow(state);
        if (showPrevious) {
            drawMenu(state);
            if (this.attackPeriod != 0) {
                drawRankPanel(state);
            }
        } else if (this.frameCounter == 0 && GS60_Android_Main.game.badgeStore.mode == 1) {
            draw();
        }
        if (this.loaded || dragging || this.active2) {
            GameState g15 = GS60_Android_Main.game;
            TiledTexture spinner = g15.spinnerImage;
            int layoutX = width / 2 + offsetX;
            int layoutY = height / 2 + offsetY;
            int screenH = g15.screenHeight;
            int screenW = g15.screenWidth;
            int spinnerSize = screenH > screenW ? screenW : screenH;
            // The spinner side is min(screen) / 12, for example 1080 gives 90, centred on the
            // frame without the clock extra height.
            GameState.drawRotatingSprite(spinner, (layoutX - (((spinnerSize * 128) / 1536) / 2)), (layoutY - (((spinnerSize * 128) / 1536) / 2)), (spinnerSize * 128) / 1536, (spinnerSize * 128) / 1536, 0xFFFFFF);
        }
    }

    /**
     * Same steps as drawSurface, applied to dragSource with its own tints.
     */
    public final void drawSurfaceAlt(int x, int y, int size, boolean applyElapsed) {
        loadLeaderboardAnims();
        GameState g = GS60_Android_Main.game;
        if (g.rewardStep < 2) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14826767);
        } else if (g.currentScreen == g.cardDealer) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 12730653);
        } else if (g.currentScreen == g.profileStore && showPrevious) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14958624);
        } else if (g.currentScreen == g.achievements) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14967872);
        } else {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14967872);
        }
        SpriteAnimator a = GS60_Android_Main.game.assets;
        RenderSlot s = this.dragSource;
        int scale = (size << 14) / a.getCoord(s, "Width", 0);
        if (applyElapsed) {
            GameState g2 = GS60_Android_Main.game;
            SpriteAnimator a2 = g2.assets;
            RenderSlot slot = this.dragSource;
            int delta = g2.elapsed2;
            a2.update(slot, (delta < 0 || delta > 200) ? 0 : delta);
        }
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.game.assets.draw(this.dragSource, x, y, 3);
        GS60_Android_Main.game.graphics.popMatrix();
    }

}
