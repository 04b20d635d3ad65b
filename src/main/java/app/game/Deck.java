package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import org.json.JSONObject;
import util.IntMath;

public final class Deck extends BaseScreen {
    public int counter;
    public Sprite fillBarFill; // m2_sticker_fillbar_large_fill.png
    public Sprite closeButtonImage; // m2_x2.png
    public Sprite noNetIcon; // m2_sticker_small_nonet_icon.png
    public boolean dirty;
    public int uiScale;
    public int layoutWidth;
    public boolean active;
    public Sprite innerFillColor; // m2_window_inside_fill_color.png
    public Sprite innerStrokeColor; // m2_window_inside_stroke_color.png
    public Sprite outerFillColor; // m2_window_outside_fill_color.png
    public Sprite outerStrokeColor; // m2_window_outside_stroke_color.png
    public int animStartTime;
    public Sprite wallpaperPattern1; // m2_wallpaper_pattern_1.png
    public Sprite wallpaperPattern2; // m2_wallpaper_pattern_2.png
    public Sprite fillBarLarge; // m2_sticker_fillbar_large.png
    public final Object[] entries = new Object[1024];
    public final int[] blockedBits = new int[32];
    public final boolean[] flags = new boolean[17];
    public int cursor;
    public boolean closing;
    public boolean awardsLocked;

    // Draws the detail window of one entry, with its open and close animation.
    // Positions and scales use 14-bit fixed point (16384 == 1.0).
    public final void drawCard(int index) {
        StringBuffer buffer = new StringBuffer(1024);
        GameEngine engine = GS60_Android_Main.game;
        engine.pressedButtonId = 0;
        engine.activeButtonId = 0;
        boolean incomplete = !isCompleted(index);
        GameEngine screenEngine = GS60_Android_Main.game;
        BaseScreen current = screenEngine.currentScreen;
        CollectionScreen collection = screenEngine.collectionScreen;
        // When the collection screen is current, its dimIncomplete setting decides the dimming
        // instead of this entry's completion.
        prepareSticker(index, current == collection ? collection.dimIncomplete : incomplete, true);
        // A negative elapsed time, for example after the int cast of uptime wraps, restarts the
        // animation from 0 instead of jumping to its end.
        int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
        if (elapsed < 0) {
            animStartTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        // The backdrop dim ramps linearly over 400 ms up to 192, and runs backwards while closing.
        // For example, elapsed 100 gives 48 when opening and 144 when closing.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameEngine dimEngine = GS60_Android_Main.game;
        dimEngine.graphics.alpha = dimAlpha;
        dimEngine.drawMode = 0;
        int previousBlend = dimEngine.setBlendMode(0, false);
        GameEngine fillEngine = GS60_Android_Main.game;
        fillEngine.fillRect(0, 0, fillEngine.screenWidth, fillEngine.screenHeight);
        GS60_Android_Main.game.setBlendMode(previousBlend, true);
        GameEngine opaqueEngine = GS60_Android_Main.game;
        opaqueEngine.graphics.alpha = 255;
        int screenWidth = opaqueEngine.screenWidth;
        int screenHeight = GS60_Android_Main.game.screenHeight;
        GameEngine sizeEngine = GS60_Android_Main.game;
        int width = sizeEngine.screenWidth;
        int height = sizeEngine.screenHeight;
        int maxWindowWidth;
        if (width > height) {
            // aspect is the long side over the short side in 14-bit fixed point, and 22937 is
            // about 1.4. For example, 1280x720 gives 29127, so the cap is 720 * 615 / 640 = 691.
            maxWindowWidth = screenHeight * ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 565 : 615) / 640;
        } else {
            if (height > width) {
                int aspect = (height << 14) / width;
            } else {
                int aspect = (width << 14) / height;
            }
            maxWindowWidth = screenWidth * 585 / 640;
        }
        int sideMargin;
        if (height > width) {
            sideMargin = 0;
        } else {
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;
            int scaledWidth = width * 300;
            // For example, 1280x720 gives a margin of 384000 / 1136 = 338 and a width of 942. The
            // 691 cap wins, and windowH is 691 * 5906 / 10000 = 408.
            sideMargin = aspect <= 22937 ? scaledWidth / 1024 : scaledWidth / 1136;
        }
        int windowW = screenWidth - sideMargin;
        if (maxWindowWidth <= windowW) {
            windowW = maxWindowWidth;
        }
        // The window height is 0.5906 of its width.
        int windowH = windowW * 5906 / 10000;
        // The window is centered horizontally on layoutWidth, not screenWidth, and vertically on
        // the screen height.
        int windowX = (layoutWidth - windowW) / 2;
        int windowY = (height - windowH) / 2;
        boolean closingNow = this.closing;
        boolean animating;
        // A finished close clears closing, calls onClosed and returns before drawing the window.
        // By then dimAlpha is 0, so the backdrop fill above has no visible effect.
        if (closingNow) {
            if (elapsed >= 400) {
                this.closing = false;
                onClosed();
                return;
            }
            animating = true;
        } else if (elapsed >= 400) {
            animating = false;
        } else {
            animating = true;
        }
        int scale;
        if (animating) {
            // maxFps is capped at 16 while animating, and again at the end of every call.
            if (16 < sizeEngine.maxFps) {
                sizeEngine.maxFps = 16;
            }
            // The scale is 16384 (1.0) once the animation is done. The ease runs the other way
            // while closing.
            scale = GameEngine.animEasePerc(elapsed, 400, !closingNow);
        } else {
            scale = 16384;
        }
        Graphics transformGraphics = GS60_Android_Main.game.graphics;
        int centerX = windowW / 2 + windowX;
        // Everything up to resetTransform is scaled about the window center. The center is passed
        // in 14-bit coordinates.
        transformGraphics.applyTransform(scale, scale, centerX << 14, windowH / 2 + windowY << 14, 0);
        Sprite innerFill = innerFillColor;
        // A sprite is created on first use and reloaded on each frame until it reports loaded.
        if (innerFill == null || !innerFill.loaded) {
            if (innerFill == null) {
                innerFillColor = new Sprite();
            }
            innerFillColor.loadFromPath("/m2_window_inside_fill_color.png");
        }
        Sprite innerStroke = this.innerStrokeColor;
        if (innerStroke == null || !innerStroke.loaded) {
            if (innerStroke == null) {
                this.innerStrokeColor = new Sprite();
            }
            this.innerStrokeColor.loadFromPath("/m2_window_inside_stroke_color.png");
        }
        Sprite outerFill = this.outerFillColor;
        if (outerFill == null || !outerFill.loaded) {
            if (outerFill == null) {
                this.outerFillColor = new Sprite();
            }
            this.outerFillColor.loadFromPath("/m2_window_outside_fill_color.png");
        }
        Sprite outerStroke = this.outerStrokeColor;
        if (outerStroke == null || !outerStroke.loaded) {
            if (outerStroke == null) {
                this.outerStrokeColor = new Sprite();
            }
            this.outerStrokeColor.loadFromPath("/m2_window_outside_stroke_color.png");
        }
        Sprite pattern1 = this.wallpaperPattern1;
        if (pattern1 == null || !pattern1.loaded) {
            if (pattern1 == null) {
                this.wallpaperPattern1 = new Sprite();
            }
            this.wallpaperPattern1.loadFromPath("/m2_wallpaper_pattern_1.png");
        }
        Sprite outerFillImage = this.outerFillColor;
        int outerFillW = outerFillImage.width;
        int outerFillH = outerFillImage.height;
        GS60_Android_Main.game.drawStretched(outerFillImage, windowX, windowY, windowW, windowH, outerFillW, outerFillH, outerFillW / 3, outerFillH / 3, 1, 14020331, uiScale);
        Sprite outerStrokeImage = this.outerStrokeColor;
        int outerStrokeW = outerStrokeImage.width;
        int outerStrokeH = outerStrokeImage.height;
        GS60_Android_Main.game.drawStretched(outerStrokeImage, windowX, windowY, windowW, windowH, outerStrokeW, outerStrokeH, outerStrokeW / 3, outerStrokeH / 3, 1, 16577767, uiScale);
        GameEngine hitEngine = GS60_Android_Main.game;
        // The whole screen reports 55001, the same id as the close button. The window's own rect
        // is then added with id 0.
        hitEngine.graphics.addHitArea(0, 0, hitEngine.screenWidth, hitEngine.screenHeight, 55001, 24);
        GS60_Android_Main.game.graphics.addHitArea(windowX, windowY, windowW, windowH, 0, 24);
        // The border is the stroke image width divided by 9, scaled by uiScale, then truncated to
        // whole pixels in 14-bit form. For example, width 90 at uiScale 16384 gives 10 << 14, and
        // an inset of 10 once fully open.
        long border = (int) ((long) (this.outerStrokeColor.width * 10 / 90 << 14) * uiScale >> 14) >> 14 << 14;
        long scaleLong = scale;
        int inset = (int) (border * scaleLong >> 14) >> 14;
        int scaledH = (int) ((windowH << 14) * scaleLong >> 14) >> 14;
        int scaledW = (int) ((windowW << 14) * scaleLong >> 14) >> 14;
        Graphics clipGraphics = GS60_Android_Main.game.graphics;
        // The clip is not affected by the transform, so the scaled window rect is rebuilt around
        // its center and shrunk by the scaled inset on every side.
        int clipX = windowX + inset - (scaledW - windowW) / 2;
        int insetY = windowY + inset;
        int clipY = insetY - (scaledH - windowH) / 2;
        int doubleInset = inset * 2;
        clipGraphics.setClip(clipX, clipY, scaledW - doubleInset, scaledH - doubleInset, 0);
        Sprite pattern1Image = this.wallpaperPattern1;
        int pattern1W = pattern1Image.width;
        int pattern1H = pattern1Image.height;
        GS60_Android_Main.game.graphics.alpha = 10;
        // The tiles are square, windowW * 90 / 1186 per side. For example, a width of 691 gives
        // 52.
        for (int tileY = windowY; tileY < windowY + windowH; tileY = androidx.compose.ui.input.pointer.a_2.F(windowW, 90, 1186, tileY)) {
            int tileX = windowX;
            while (tileX < windowX + windowW) {
                Graphics tileGraphics = GS60_Android_Main.game.graphics;
                Sprite tile = this.wallpaperPattern1;
                int left = tileX << 14;
                int top = tileY << 14;
                int tileSize = windowW * 90 / 1186;
                tileX += tileSize;
                int right = tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileGraphics.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern1W << 14, pattern1H << 14, 4011833);
            }
        }
        Graphics windowGraphics = GS60_Android_Main.game.graphics;
        windowGraphics.alpha = 255;
        windowGraphics.resetClip();
        // The title band is windowH * 90 / 702 tall, starting windowH * 40 / 702 below the window
        // top.
        int titleH = windowH * 90 / 702;
        GS60_Android_Main.game.titleFont.setColors(0, 4875359);
        buffer.setLength(0);
        Object[] entries = this.entries;
        // The entry must be a JSONObject. If "name" is absent, StringBuffer appends the text
        // "null".
        buffer.append((String) ((JSONObject) entries[index]).opt("name"));
        int titleMargin = windowW * 65 / 1186;
        GS60_Android_Main.game.drawTextInBox(buffer.toString(), windowX + titleMargin, androidx.compose.ui.input.pointer.a_2.F(windowH, 40, 702, windowY),
                windowW - titleMargin * 2, titleH, 1);
        Sprite close = closeButtonImage;
        if (close == null || !close.loaded) {
            if (close == null) {
                closeButtonImage = new Sprite();
            }
            closeButtonImage.loadFromPath("/m2_x2.png");
        }
        int closeSize = windowW * 90 / 985;
        int closeHalf = closeSize / 2;
        // The close button's center sits on the inner top-right corner, which is inset from both
        // edges.
        int closeX = windowX + windowW - inset - closeHalf;
        int closeY = insetY - closeHalf;
        GS60_Android_Main.game.addButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 55001, 50, 0);
        GameEngine closeEngine = GS60_Android_Main.game;
        // This marks the close button active for this frame. Both ids were cleared at the top of
        // the method.
        closeEngine.activeButtonId = 55001;
        Graphics closeGraphics = closeEngine.graphics;
        Sprite closeImage = closeButtonImage;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeGraphics.drawQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImage.width << 14, closeImage.height << 14, 16777215);
        // The panel, description, bar, button and stickers below are drawn without the scale
        // transform. The clips below still apply scale by hand.
        GS60_Android_Main.game.graphics.resetTransform();
        int panelW = windowW * 1157 / 1186;
        int panelH = windowH * 449 / 702;
        // The sticker is about 0.674 of the panel height and is centered vertically in the panel.
        int stickerSize = panelH * 2300 / 3414;
        int panelX = IntMath.centerOffset(windowW, panelW, 2, windowX);
        int panelY = androidx.compose.ui.input.pointer.a_2.F(windowH, 127, 702, windowY);
        int stickerLeft = androidx.compose.ui.input.pointer.a_2.F(stickerSize, 27, 260, panelX);
        int stickerHalf = stickerSize / 2;
        int stickerX = stickerLeft + stickerHalf;
        int stickerY = stickerHalf + ((panelH - stickerSize) / 2 + panelY);
        int passes;
        if (isCompleted(index)) {
            passes = 1;
        } else {
            passes = 2;
        }
        // An incomplete entry is drawn again over its sticker with a translucent panel.
        for (int pass = 0; pass < passes; pass++) {
            if (pass == 1) {
                isCompleted(index);
                drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 1, false);
                GS60_Android_Main.game.graphics.alpha = 115;
            }
            Sprite panelFill = innerFillColor;
            int panelFillW = panelFill.width;
            int panelFillH = panelFill.height;
            GS60_Android_Main.game.drawStretched(panelFill, panelX, panelY, panelW, panelH, panelFillW, panelFillH, panelFillW / 3, panelFillH / 3, 1, 10929348, uiScale);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
        Sprite pattern2 = this.wallpaperPattern2;
        if (pattern2 == null || !pattern2.loaded) {
            if (pattern2 == null) {
                this.wallpaperPattern2 = new Sprite();
            }
            this.wallpaperPattern2.loadFromPath("/m2_wallpaper_pattern_2.png");
        }
        int panelScaledH = (int) ((panelH << 14) * scaleLong >> 14) >> 14;
        int panelScaledW = (int) ((panelW << 14) * scaleLong >> 14) >> 14;
        // The panel's wallpaper clip grows and shrinks with scale around the panel's own center.
        GS60_Android_Main.game.graphics.setClip(panelX - (panelScaledW - panelW) / 2, panelY - (panelScaledH - panelH) / 2, panelScaledW, panelScaledH, 0);
        Sprite pattern2Image = this.wallpaperPattern2;
        int pattern2W = pattern2Image.width;
        int pattern2H = pattern2Image.height;
        GS60_Android_Main.game.graphics.alpha = 33;
        int tileW = panelW * 87 / 1157;
        // The tile height keeps the pattern image's aspect ratio at a width of panelW * 87 / 1157.
        int tileH = pattern2H * tileW / pattern2W;
        for (int tileY = panelY; tileY < panelY + panelH; tileY += tileH) {
            int tileX = panelX;
            while (tileX < panelX + panelW) {
                Graphics tileGraphics = GS60_Android_Main.game.graphics;
                Sprite tile = this.wallpaperPattern2;
                int left = tileX << 14;
                int top = tileY << 14;
                tileX += tileW;
                int right = tileX << 14;
                int bottom = tileY + tileH << 14;
                tileGraphics.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern2W << 14, pattern2H << 14, 16777215);
            }
        }
        Graphics panelGraphics = GS60_Android_Main.game.graphics;
        panelGraphics.alpha = 255;
        panelGraphics.resetClip();
        Sprite panelStroke = this.innerStrokeColor;
        int panelStrokeW = panelStroke.width;
        int panelStrokeH = panelStroke.height;
        GS60_Android_Main.game.drawStretched(panelStroke, panelX, panelY, panelW, panelH, panelStrokeW, panelStrokeH, panelStrokeW / 3, panelStrokeH / 3, 1, 16577767, uiScale);
        int descW = windowW * 6800 / 10000;
        int descH = windowH * 3414 / 5906;
        int descX = androidx.compose.ui.input.pointer.a_2.F(windowW, 172, 617, panelX);
        int descY = androidx.compose.ui.input.pointer.a_2.F(windowH, 23, 702, panelY);
        Sprite descFill = innerFillColor;
        int descFillW = descFill.width;
        int descFillH = descFill.height;
        GS60_Android_Main.game.drawStretched(descFill, descX, descY, descW, descH, descFillW, descFillH, descFillW / 3, descFillH / 3, 1, 16777215, uiScale);
        Sprite descStroke = this.innerStrokeColor;
        int descStrokeW = descStroke.width;
        int descStrokeH = descStroke.height;
        GS60_Android_Main.game.drawStretched(descStroke, descX, descY, descW, descH, descStrokeW, descStrokeH, descStrokeW / 3, descStrokeH / 3, 1, 14151917, uiScale);
        int textW = descW * 800 / 861;
        int lineH = windowH * 60 / 702;
        int textX = descW / 2 + descX;
        int textY = androidx.compose.ui.input.pointer.a_2.F(windowH, 157, 702, descY);
        // "type" must be present and numeric. Type 13 moves the text lower by windowH * 45 / 702
        // and draws no progress bar.
        if (((Number) ((JSONObject) entries[index]).opt("type")).intValue() == 13) {
            textY = androidx.compose.ui.input.pointer.a_2.F(windowH, 45, 702, textY);
        }
        GS60_Android_Main.game.titleFont.setColors(16777215, 550245);
        buffer.setLength(0);
        buffer.append((String) ((JSONObject) entries[index]).opt("desc"));
        GameEngine measureEngine = GS60_Android_Main.game;
        String measuredText = buffer.toString();
        GameEngine measureLimitEngine = GS60_Android_Main.game;
        // This first call only measures the wrapped height. The second call draws the text
        // vertically centered on textY.
        int textHeight = measureEngine.drawWrappedText(false, measuredText, textX, textY, textW, measureLimitEngine.screenHeight, 0, measureLimitEngine.textMetrics.lineHeight >> 1, 1, lineH);
        GameEngine textEngine = GS60_Android_Main.game;
        String text = buffer.toString();
        int centeredTextY = textY - textHeight / 2;
        GameEngine textLimitEngine = GS60_Android_Main.game;
        textEngine.drawWrappedText(true, text, textX, centeredTextY, textW, textLimitEngine.screenHeight, 0, textLimitEngine.textMetrics.lineHeight >> 1, 1, lineH);
        if (((Number) ((JSONObject) entries[index]).opt("type")).intValue() != 13) {
            Sprite bar = this.fillBarLarge;
            if (bar == null || !bar.loaded) {
                if (bar == null) {
                    this.fillBarLarge = new Sprite();
                }
                this.fillBarLarge.loadFromPath("/m2_sticker_fillbar_large.png");
            }
            Sprite barFill = fillBarFill;
            if (barFill == null || !barFill.loaded) {
                if (barFill == null) {
                    fillBarFill = new Sprite();
                }
                fillBarFill.loadFromPath("/m2_sticker_fillbar_large_fill.png");
            }
            int barW = windowW * 601 / 1186;
            int barH = windowH * 80 / 702;
            GameEngine barEngine = GS60_Android_Main.game;
            boolean needsSync;
            // unsyncedBits holds one bit per entry, 32 per int. For example, index 37 tests bit 5
            // of word 1.
            if ((barEngine.achievements.unsyncedBits[index / 32] >> index % 32 & 1) == 1) {
                needsSync = true;
            } else {
                needsSync = false;
            }
            int barX = IntMath.centerOffset(descW, barW, 2, descX);
            int barY = androidx.compose.ui.input.pointer.a_2.F(descH, 285, 407, descY);
            Sprite barImage = this.fillBarLarge;
            int barImageW = barImage.width;
            int barImageH = barImage.height;
            barEngine.drawStretchedTinted(barImage, barX, barY, barW, barH, barImageW, barImageH, barImageW / 3, barImageH / 3, 9,
                    needsSync ? 16777215 : isCompleted(index) ? 16359458 : 7116174);
            int progress = getProgress(index);
            // A negative progress value is shown as needing sync.
            if (progress < 0) {
                needsSync = true;
            }
            int goal = getGoal(index);
            int fillW;
            // A full bar is used when sync is needed or the entry is complete. Otherwise progress
            // is clamped to goal, so goal must be nonzero here. For example, 3 of 10 on a
            // 350-pixel bar gives 105.
            if (needsSync || isCompleted(index)) {
                fillW = barW;
            } else {
                fillW = (progress > goal ? goal : progress) * barW / goal;
            }
            if (fillW > 0) {
                // Any nonzero fill is at least 5% of the bar, so small progress stays visible. For
                // example, a 350-pixel bar gives at least 17, while 0 stays empty.
                int minFill = barW * 5 / 100;
                if (fillW < minFill) {
                    fillW = minFill;
                }
            }
            Sprite fillImage = fillBarFill;
            int fillImageW = fillImage.width;
            int fillImageH = fillImage.height;
            int fillColor;
            if (needsSync) {
                fillColor = 13882323;
            } else if (isCompleted(index)) {
                fillColor = 16114808;
            } else {
                fillColor = 7860159;
            }
            // The fill is drawn in two clipped halves so its rounded ends stay intact at any width.
            int halfFill = fillW / 2;
            GameEngine leftClipEngine = GS60_Android_Main.game;
            Graphics barGraphics = leftClipEngine.graphics;
            // The fill is clipped in screen space, so the bar's left edge is mapped through the
            // open/close scale about centerX by hand. The left half's clip width is the scaled
            // halfFill plus 1, so truncation cannot leave a seam between the halves.
            int toBar = centerX - barX;
            barGraphics.setClip(centerX - ((int) ((toBar << 14) * scaleLong >> 14) >> 14), 0, ((int) ((halfFill << 14) * scaleLong >> 14) >> 14) + 1,
                    leftClipEngine.screenHeight, 0);
            GameEngine leftFillEngine = GS60_Android_Main.game;
            Sprite leftFill = fillBarFill;
            int cornerW = fillImageW / 3;
            int cornerH = fillImageH / 3;
            leftFillEngine.drawStretchedTinted(leftFill, barX, barY, barW, barH, fillImageW, fillImageH, cornerW, cornerH, 9, fillColor);
            GameEngine rightClipEngine = GS60_Android_Main.game;
            // The right clip starts at the scaled position of barX + halfFill. The bar is then
            // drawn shifted so its right end lands at barX + fillW, which keeps both rounded ends
            // of a partial fill.
            rightClipEngine.graphics.setClip(centerX - ((int) ((toBar - halfFill << 14) * scaleLong >> 14) >> 14), 0, rightClipEngine.screenWidth, rightClipEngine.screenHeight, 0);
            GS60_Android_Main.game.drawStretchedTinted(fillBarFill, barX - barW + fillW, barY, barW, barH, fillImageW, fillImageH, cornerW, cornerH, 9, fillColor);
            GS60_Android_Main.game.graphics.resetClip();
            GS60_Android_Main.game.smallFont.setColors(fillColor, 0);
            int labelH = barH * 75 / 100;
            buffer.setLength(0);
            int labelX;
            if (needsSync) {
                buffer.setLength(0);
                buffer.append("SYNC NEEDED");
                Sprite icon = noNetIcon;
                if (icon == null || !icon.loaded) {
                    if (icon == null) {
                        noNetIcon = new Sprite();
                    }
                    noNetIcon.loadFromPath("/m2_sticker_small_nonet_icon.png");
                }
                Sprite iconImage = noNetIcon;
                int iconImageW = iconImage.width;
                int iconImageH = iconImage.height;
                int iconH = barH * 6 / 10;
                int iconW = iconImageW * iconH / iconImageH;
                int iconY = IntMath.centerOffset(barH, iconH, 2, barY);
                // spare is the bar width left after the label and icon. The icon is offset so that
                // the icon, a gap of half the label height and the text sit centered together.
                int spare = barW - GS60_Android_Main.game.textWidth(barW - barH, labelH, buffer.toString()) - iconW;
                int halfLabel = labelH / 2;
                int iconX = IntMath.centerOffset(spare, halfLabel, 2, barX);
                Graphics iconGraphics = GS60_Android_Main.game.graphics;
                Sprite iconSprite = noNetIcon;
                int iconLeft = iconX << 14;
                int iconTop = iconY << 14;
                int iconRight = iconX + iconW << 14;
                int iconBottom = iconY + iconH << 14;
                iconGraphics.drawQuad(iconSprite, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconImageW << 14, iconImageH << 14, 16777215);
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isCompleted(index)) {
                    int timesEarned = getTimesEarned(index);
                    // 0 shows "COMPLETE!", 1 shows "EARNED 1 TIME", and 2 or more add the plural
                    // S.
                    if (timesEarned == 0) {
                        buffer.append("COMPLETE!");
                    } else {
                        buffer.append("EARNED ");
                        buffer.append(timesEarned);
                        buffer.append(" TIME");
                        if (timesEarned > 1) {
                            buffer.append("S");
                        }
                    }
                } else {
                    buffer.append(progress);
                    buffer.append("/");
                    buffer.append(goal);
                }
                labelX = barH / 2 + barX;
            }
            GS60_Android_Main.game.drawTextInBox(buffer.toString(), labelX, IntMath.weightedOffset(barH, labelH, 55, 100, barY), barW - barH, labelH, needsSync ? 0 : 1);
        }
        // The button is centered between the bottom of the description box and the bottom of the
        // window.
        int buttonCenterY = (descY + descH + windowY + windowH) / 2;
        int buttonW = windowW * 539 / 1180;
        int buttonH = windowH * 131 / 702;
        int buttonY = buttonCenterY - (inset * 65 / 100 + buttonH) / 2;
        GS60_Android_Main.game.titleFont.setColors(0, 5251842);
        int buttonX = (windowW - buttonW) / 2 + windowX;
        GameEngine buttonEngine = GS60_Android_Main.game;
        // Both labels report 55004. Only the text and the last offset depend on whether the
        // collection screen is current.
        if (buttonEngine.currentScreen == buttonEngine.collectionScreen) {
            buttonEngine.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            buttonEngine.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }
        // A completed sticker is drawn last, over the panel, with the two layer arguments 1 and 2.
        if (isCompleted(index)) {
            isCompleted(index);
            drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 1, false);
            isCompleted(index);
            drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 2, false);
        }
        GS60_Android_Main.game.graphics.resetTransform();
        GameEngine endEngine = GS60_Android_Main.game;
        if (16 < endEngine.maxFps) {
            endEngine.maxFps = 16;
        }
    }
}
