package app.game;
import app.player.GeneralUtil;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Button extends BaseScreen {
    public Sprite applyButtonImage;
    public short[][] grid;
    public Sprite bitmapJ;
    public Sprite bitmapR;
    public Sprite bitmapT;
    public Sprite bitmapU;
    public Sprite bitmapV;
    public Sprite bitmapW;
    public Sprite bitmapX;
    public Sprite bitmapY;
    public int currentTime;
    public boolean closing2;
    public boolean closing;
    public int offsetX2;
    public int animTick;
    public int autoDelay;
    public int category;
    public int alignment;
    public int defaultIndex;
    public int anchorY;
    public int cursor;

    public final void drawUseButton(int x, int y, int width, int height) {
        Sprite sprite = this.applyButtonImage;
        if (sprite == null || !sprite.loaded) {
            if (sprite == null) {
                this.applyButtonImage = new Sprite();
            }
            this.applyButtonImage.loadFromPath("/m2_store_apply_btn.png");
        }
        sprite = this.applyButtonImage;
        int buttonWidth = (width * 200) / 410;
        int buttonHeight = (height * 74) / 464;
        int newWidth;
        int newHeight;
        int transformType;
        // 16384 is 1.0 in the 14-bit fixed-point scale; larger images are drawn at half scale
        if (sprite.width < buttonWidth && sprite.height < buttonHeight) {
            transformType = 16384;
            newWidth = buttonWidth;
            newHeight = buttonHeight;
        } else {
            transformType = 8192;
            newWidth = buttonWidth * 2;
            newHeight = GeneralUtil.scaleTimes(height, 74, 464, 2);
        }
        GS60_Android_Main.engine.graphics.applyTransform(transformType, transformType, (x + buttonWidth / 2) << 14, (y + buttonHeight / 2) << 14, 0);
        int buttonTop = GeneralUtil.offsetQuotient(buttonHeight, newHeight, 2, y);
        GS60_Android_Main.engine.drawImageAlpha(this.applyButtonImage, GeneralUtil.offsetQuotient(buttonWidth, newWidth, 2, x), buttonTop, newWidth, newHeight, this.applyButtonImage.width, this.applyButtonImage.height, this.applyButtonImage.width / 3, this.applyButtonImage.height / 2, 1, 16777215);
        GS60_Android_Main.engine.graphics.popMatrix();
        int textHeight = (height * 46) / 464;
        int textPadding = (newHeight - textHeight) / 2;
        GS60_Android_Main.engine.drawScaledText("Use", x + textHeight / 4, buttonTop + textPadding, buttonWidth - textHeight / 2, textHeight, 1);
    }

    public final void drawItemRow(int index, int x, int y, int width, int height) {
        StringBuffer buffer = new StringBuffer(32767);
        if (this.bitmapJ == null || !this.bitmapJ.loaded) {
            if (this.bitmapJ == null) {
                this.bitmapJ = new Sprite();
            }
            this.bitmapJ.loadFromPath("/m2_store_buy_btn.png");
        }
        int buttonWidth = (width * 200) / 410;
        int buttonHeight = (height * 74) / 464;
        int newWidth;
        int newHeight;
        int transformType;
        if (this.bitmapJ.width < buttonWidth && this.bitmapJ.height < buttonHeight) {
            transformType = 16384;
            newWidth = buttonWidth;
            newHeight = buttonHeight;
        } else {
            transformType = 8192;
            newWidth = buttonWidth * 2;
            newHeight = GeneralUtil.scaleTimes(height, 74, 464, 2);
        }
        GS60_Android_Main.engine.graphics.applyTransform(transformType, transformType, (x + buttonWidth / 2) << 14, (y + buttonHeight / 2) << 14, 0);
        int buttonTop = GeneralUtil.offsetQuotient(buttonHeight, newHeight, 2, y);
        GS60_Android_Main.engine.drawImageAlpha(this.bitmapJ, GeneralUtil.offsetQuotient(buttonWidth, newWidth, 2, x), buttonTop, newWidth, newHeight, this.bitmapJ.width, this.bitmapJ.height, this.bitmapJ.width / 3, this.bitmapJ.height / 3, 1, 16777215);
        GS60_Android_Main.engine.graphics.popMatrix();
        int textHeight = (height * 46) / 464;
        int padding = GeneralUtil.offsetQuotient(newHeight, textHeight, 2, 1);
        if (GS60_Android_Main.engine.cardState[index] != 3) {
            buffer.setLength(0);
            StringBuffer text = buffer.append(GS60_Android_Main.engine.cardIndices[index]).append('\u0001');
            if (!GS60_Android_Main.engine.hasBitFlag(GS60_Android_Main.engine.itemIds[index]) && (this.category != 0 || !GS60_Android_Main.engine.checkLine(index))) {
                GS60_Android_Main.engine.drawScaledText(text.toString(), x + padding, buttonTop + padding, buttonWidth - padding * 2, textHeight, 1);
            }
        } else if (!GS60_Android_Main.engine.hasBitFlag(GS60_Android_Main.engine.itemIds[index]) && (this.category != 0 || !GS60_Android_Main.engine.checkLine(index))) {
            GS60_Android_Main.engine.drawScaledText(GS60_Android_Main.engine.billing.getPrice(GS60_Android_Main.engine.microtransactionIds[index]), x + padding, buttonTop + padding, buttonWidth - padding * 2, textHeight, 1);
        }
    }

    public final void drawNotEnoughCoinsPopup() {
        StringBuffer buffer = new StringBuffer(32767);
        StringBuffer stringBuffer = new StringBuffer(1024);
        if (this.animTick == 0) {
            this.animTick = this.currentTime;
        }
        int elapsed = this.currentTime - this.animTick;
        int overlayAlpha;
        int scaleFactor;
        if (elapsed < 300) {
            if (16 < GS60_Android_Main.engine.maxFps) {
                GS60_Android_Main.engine.maxFps = 16;
            }
            scaleFactor = GameEngine.easeValue(elapsed, 300, true);
            if (this.closing2) {
                scaleFactor = 16384 - scaleFactor;
            }
            overlayAlpha = (scaleFactor * 192) >> 14;
        } else {
            if (this.closing2) {
                GS60_Android_Main.engine.clock.dismiss();
                this.closing = false;
                return;
            }
            overlayAlpha = 192;
            scaleFactor = 16384;
        }
        int savedLayout = GS60_Android_Main.engine.applyLayoutMode(0, false);
        GS60_Android_Main.engine.frameCount = 0;
        GS60_Android_Main.engine.graphics.alpha = overlayAlpha;
        GS60_Android_Main.engine.clearColor = 0;
        GS60_Android_Main.engine.drawQuad(0, 0, GS60_Android_Main.engine.screenWidth, GS60_Android_Main.engine.screenHeight);
        GS60_Android_Main.engine.graphics.alpha = 255;
        GS60_Android_Main.engine.applyLayoutMode(savedLayout, true);
        if (this.bitmapV == null || !this.bitmapV.loaded) {
            if (this.bitmapV == null) {
                this.bitmapV = new Sprite();
            }
            this.bitmapV.loadFromPath("/m__popup_not_enough_coin.png");
        }
        if (this.bitmapW == null || !this.bitmapW.loaded) {
            if (this.bitmapW == null) {
                this.bitmapW = new Sprite();
            }
            this.bitmapW.loadFromPath("/m2__coin_store_button_icon.png");
        }
        if (this.bitmapX == null || !this.bitmapX.loaded) {
            if (this.bitmapX == null) {
                this.bitmapX = new Sprite();
            }
            this.bitmapX.loadFromPath("/m2_action_btn_fill_lg.png");
        }
        if (this.bitmapY == null || !this.bitmapY.loaded) {
            if (this.bitmapY == null) {
                this.bitmapY = new Sprite();
            }
            this.bitmapY.loadFromPath("/m2_action_btn_stroke_lg.png");
        }
        boolean videoAvailable = GS60_Android_Main.engine.clock.isAvailable("rewarded_RS_OOC_offer");
        Sprite watchVideoButtonImage;
        if (videoAvailable) {
            if (this.bitmapT == null || !this.bitmapT.loaded) {
                if (this.bitmapT == null) {
                    this.bitmapT = new Sprite();
                }
                this.bitmapT.loadFromPath("/m2__watch_video_button_sm.png");
            }
            watchVideoButtonImage = this.bitmapT;
        } else {
            if (this.bitmapU == null || !this.bitmapU.loaded) {
                if (this.bitmapU == null) {
                    this.bitmapU = new Sprite();
                }
                this.bitmapU.loadFromPath("/m2__watch_video_button_sm_dimmed.png");
            }
            watchVideoButtonImage = this.bitmapU;
        }
        int screenWidth = GS60_Android_Main.engine.screenWidth;
        int screenHeight = GS60_Android_Main.engine.screenHeight;
        int shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
        int aspectRatio = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        int popupHeight = (shortSide * (aspectRatio <= 22937 ? 40 : 70)) / 100;
        int popupWidth = (popupHeight * 1213) / 1000;
        int areaLeft = this.alignment;
        int areaWidth = this.anchorY;
        int popupX = GeneralUtil.offsetQuotient(areaWidth, popupWidth, 2, areaLeft);
        int popupY = (screenHeight - popupHeight) / 2;
        if (screenWidth >= screenHeight) {
            // in landscape keep the popup below the profile bar
            int popupOuterRight = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 80, 1000, popupX + popupWidth);
            int profileBarBottom = GS60_Android_Main.engine.profileBarTop + GS60_Android_Main.engine.profileBarScaledHeight;
            int areaTop = androidx.compose.ui.input.pointer.a_2.F(screenHeight, popupOuterRight > GS60_Android_Main.engine.profileBarLeft ? 6 : 3, 100, profileBarBottom);
            int areaBottom = (screenHeight * 96) / 100;
            int availableHeight = areaBottom - areaTop;
            if (availableHeight < popupHeight) {
                popupWidth = (popupWidth * availableHeight) / popupHeight;
                popupX = GeneralUtil.offsetQuotient(areaWidth, popupWidth, 2, areaLeft);
                popupHeight = availableHeight;
            }
            popupY = (areaTop + areaBottom - popupHeight) / 2;
        }
        GS60_Android_Main.engine.graphics.clipAndQueue(0, 0, screenWidth, screenHeight, 19004, 16);
        int centerX = popupX + popupWidth / 2;
        GS60_Android_Main.engine.graphics.applyTransform(scaleFactor, scaleFactor, centerX << 14, (popupY + popupHeight / 2) << 14, 0);
        GS60_Android_Main.engine.graphics.clipAndQueue(popupX, popupY, popupWidth, popupHeight, 0, 784);
        int popupRight = popupX + popupWidth;
        GS60_Android_Main.engine.graphics.drawTexturedQuad(this.bitmapV, popupX << 14, popupY << 14, popupRight << 14, popupY << 14, popupX << 14, (popupY + popupHeight) << 14, popupRight << 14, (popupY + popupHeight) << 14, 0, 0, this.bitmapV.width << 14, this.bitmapV.height << 14, 16777215);
        GS60_Android_Main.engine.backgroundPainter.setColors(13954795, 1715795);
        int textWidth = (popupHeight * 1019) / 1000;
        int textHeight = (popupHeight * 130) / 1000;
        int textY = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 103, 1000, popupY);
        stringBuffer.setLength(0);
        stringBuffer.append("You need ");
        GameEngine.appendGrouped(stringBuffer, GS60_Android_Main.engine.cardIndices[this.defaultIndex] - ((int) GS60_Android_Main.engine.wallet.getBalance(0)));
        GS60_Android_Main.engine.dealer.appendIcon(40, stringBuffer);
        stringBuffer.append(" for this item!");
        GS60_Android_Main.engine.measureScaledText(true, stringBuffer.toString(), centerX, textY, textWidth, GS60_Android_Main.engine.screenHeight, 0, 0, 1, textHeight);
        int buttonWidth = (popupHeight * 825) / 1000;
        int buttonHeight = (popupHeight * 236) / 1000;
        int buttonX = GeneralUtil.offsetQuotient(popupWidth, buttonWidth, 2, popupX);
        int shopButtonY = androidx.compose.ui.input.pointer.a_2.F(popupHeight, 405, 1000, popupY);
        GS60_Android_Main.engine.backgroundPainter.setColors(0, 4467488);
        GS60_Android_Main.engine.drawImage(buttonX, shopButtonY, buttonWidth, buttonHeight, buttonX, shopButtonY, buttonWidth, buttonHeight, 19005, 50, 0);
        int scaledButtonHeight = buttonHeight << 14;
        GS60_Android_Main.engine.drawStretched(this.bitmapX, buttonX, shopButtonY, buttonWidth, buttonHeight, this.bitmapX.width, this.bitmapX.height, this.bitmapX.width / 3, this.bitmapX.height / 3, 1, 16115065, scaledButtonHeight / this.bitmapX.height);
        GS60_Android_Main.engine.drawStretched(this.bitmapY, buttonX, shopButtonY, buttonWidth, buttonHeight, this.bitmapY.width, this.bitmapY.height, this.bitmapY.width / 3, this.bitmapY.height / 3, 1, 16777215, scaledButtonHeight / this.bitmapY.height);
        int iconMargin = (buttonHeight * 15) / 100;
        int iconY = shopButtonY + iconMargin;
        int iconX = buttonX + iconMargin;
        int iconHeight = (buttonHeight * 70) / 100;
        int iconWidth = (iconHeight * this.bitmapW.width) / this.bitmapW.height;
        int iconRightX = iconX + iconWidth;
        GS60_Android_Main.engine.graphics.drawTexturedQuad(this.bitmapW, iconX << 14, iconY << 14, iconRightX << 14, iconY << 14, iconX << 14, (iconY + iconHeight) << 14, iconRightX << 14, (iconY + iconHeight) << 14, 0, 0, this.bitmapW.width << 14, this.bitmapW.height << 14, 16777215);
        int gap = (popupHeight * 20) / 1000;
        int labelX = iconRightX + gap;
        int labelRight = com.explorestack.protobuf.a_2.h(popupHeight, 60, 1000, buttonX + buttonWidth);
        int labelY = GeneralUtil.offsetQuotient(buttonHeight, textHeight, 2, shopButtonY);
        GS60_Android_Main.engine.backgroundPainter.setColors(0, 4666924);
        GS60_Android_Main.engine.drawScaledText("Coin Shop", labelX, labelY, labelRight - labelX, textHeight, 1);
        GS60_Android_Main.engine.graphics.popMatrix();
        int videoButtonY = (popupHeight * 10) / 1000 + buttonHeight + shopButtonY;
        GS60_Android_Main.engine.backgroundPainter.setColors(0, 4467488);
        GS60_Android_Main.engine.drawImage(buttonX, videoButtonY, buttonWidth, buttonHeight, buttonX, videoButtonY, buttonWidth, buttonHeight, videoAvailable ? 19006 : 0, 50, 0);
        GS60_Android_Main.engine.drawStretched(this.bitmapX, buttonX, videoButtonY, buttonWidth, buttonHeight, this.bitmapX.width, this.bitmapX.height, this.bitmapX.width / 3, this.bitmapX.height / 3, 1, 16115065, scaledButtonHeight / this.bitmapX.height);
        GS60_Android_Main.engine.drawStretched(this.bitmapY, buttonX, videoButtonY, buttonWidth, buttonHeight, this.bitmapY.width, this.bitmapY.height, this.bitmapY.width / 3, this.bitmapY.height / 3, 1, 16777215, scaledButtonHeight / this.bitmapY.height);
        int videoIconY = videoButtonY + iconMargin;
        int videoIconWidth = (iconHeight * watchVideoButtonImage.width) / watchVideoButtonImage.height;
        int videoIconRightX = iconX + videoIconWidth;
        GS60_Android_Main.engine.graphics.drawTexturedQuad(watchVideoButtonImage, iconX << 14, videoIconY << 14, videoIconRightX << 14, videoIconY << 14, iconX << 14, (videoIconY + iconHeight) << 14, videoIconRightX << 14, (videoIconY + iconHeight) << 14, 0, 0, watchVideoButtonImage.width << 14, watchVideoButtonImage.height << 14, 16777215);
        int rewardX = videoIconRightX + gap;
        int rewardTextHeight = (popupHeight * 160) / 1000;
        int rewardY = GeneralUtil.scaledOffset(buttonHeight, rewardTextHeight, 60, 100, videoButtonY);
        GS60_Android_Main.engine.backgroundPainter.setColors(0, 14095123);
        buffer.setLength(0);
        GameEngine.appendGrouped(buffer, this.autoDelay);
        GS60_Android_Main.engine.dealer.appendIcon(40, buffer);
        GS60_Android_Main.engine.drawScaledText(buffer.toString(), rewardX, rewardY, labelRight - rewardX, rewardTextHeight, 1);
        GS60_Android_Main.engine.graphics.popMatrix();
        if (this.bitmapR == null || !this.bitmapR.loaded) {
            if (this.bitmapR == null) {
                this.bitmapR = new Sprite();
            }
            this.bitmapR.loadFromPath("/m2_close_x.png");
        }
        int closeSize = (popupHeight * 209) / 1000;
        int closeX = com.explorestack.protobuf.a_2.h(popupHeight, 131, 1000, popupRight);
        int closeY = com.explorestack.protobuf.a_2.h(popupHeight, 89, 1000, popupY);
        GS60_Android_Main.engine.drawImage(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 19003, 50, 0);
        GS60_Android_Main.engine.graphics.drawTexturedQuad(this.bitmapR, closeX << 14, closeY << 14, (closeX + closeSize) << 14, closeY << 14, closeX << 14, (closeY + closeSize) << 14, (closeX + closeSize) << 14, (closeY + closeSize) << 14, 0, 0, this.bitmapR.width << 14, this.bitmapR.height << 14, 16777215);
        GS60_Android_Main.engine.graphics.popMatrix();
        GS60_Android_Main.engine.graphics.popMatrix();
        GS60_Android_Main.engine.drawProfile(true, false);
    }
}
