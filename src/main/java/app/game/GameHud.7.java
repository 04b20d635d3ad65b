package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

// This file holds one part of the GameHud class: the HUD button layout, the drawing of
// a single HUD button with its fade, and the reset and layout-loading helpers.
public final class GameHud extends BaseScreen
{
    public int bonusSize;
    public int baseY;
    public int bannerWidth;
    public int scoreboxSize;
    public int bestTimeMs;
    public boolean ended;
    public long animStartTime;
    public boolean visible;
    public int breakState;
    public boolean bonusShown;
    public boolean dragging2;
    public RenderSlot fadeAnim;
    public TiledTexture iconImg;
    public RenderSlot animator;
    public RenderSlot boxAnim;
    public TiledTexture bonusImg;
    public RenderSlot shakeAnim;
    public TiledTexture animateImg;
    public RenderSlot pulseAnim;
    public int baseIconSize;

    public final void drawButton(int x, int y, int alpha)
    {
        RenderSlot animSlot;
        // alpha only picks the animation slot here. Values other than 1, 4, 6 and 7 fall through
        // to the plain soft button.
        switch (alpha)
        {
            case 1:
            {
                animSlot = this.fadeAnim;
                break;
            }
            case 4:
            {
                animSlot = this.shakeAnim;
                break;
            }
            case 6:
            {
                animSlot = this.boxAnim;
                break;
            }
            case 7:
            {
                animSlot = this.animator;
                break;
            }
            default:
            {
                animSlot = null;
                break;
            }
        }
        // Button size in pixels, derived from the screen's orientation and aspect ratio
        GameEngine engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        int height = engine.screenHeight;
        // Portrait compares the aspect ratio in 14-bit fixed point; 22937/16384 is about 1.4. For
        // 768x1024 the ratio is 21845, so the size is 66. For 720x1280 it is 29127, so the size is
        // 720*84/768 = 78.
        int buttonSize = width > height ? ScreenMetrics.INSTANCE.scale(engine.scaleBase, height, 66, 768)
                : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
        if (animSlot != null)
        {
            int anim1Alpha = 0xFF;
            // When ended, the icon fades in linearly over the first 500 ms, so 250 ms gives 127.
            // Otherwise it is fully transparent from 500 ms on.
            if (this.ended)
            {
                if (this.bestTimeMs < 500)
                    anim1Alpha = 255 * this.bestTimeMs / 500;
            }
            else
            {
                if (this.bestTimeMs < 500)
                    anim1Alpha = com.explorestack.protobuf.a_2.h(this.bestTimeMs, 255, 500, 255);
                else
                    anim1Alpha = 0;
            }
            int height1 = GS60_Android_Main.game.assets.getCoord(animSlot, "Height", 0);
            int menuicon1y = GS60_Android_Main.game.assets.getCoord(animSlot, "Icon", 1);
            int loficon1y = com.explorestack.protobuf.a_2.h(menuicon1y, this.baseIconSize, height1, y);
            // This is a 14-bit fixed-point scale where 16384 means 1.0. A baseIconSize of 33 over
            // a Height of 66 gives 8192, which is half size.
            int anim1scale = (this.baseIconSize << 14) / height1;
            // This pushes a transform that popMatrix below must undo. Every draw between the two
            // calls is scaled about the icon centre.
            GS60_Android_Main.game.graphics.applyTransform(anim1scale, anim1scale, x + buttonSize / 2 << 14, loficon1y << 14, 0);
            GS60_Android_Main.game.assets.update(animSlot, GS60_Android_Main.game.elapsed2);
            AnimationAssets.setAlpha(animSlot, 1, anim1Alpha);
            // maxFps is capped at 16 only while the fade is partway through. It is never raised
            // here.
            if (anim1Alpha > 0 && anim1Alpha < 255)
            {
                if (16 < GS60_Android_Main.game.maxFps)
                {
                    GS60_Android_Main.game.maxFps = 16;
                }
            }
            GS60_Android_Main.game.assets.draw(animSlot, x + buttonSize / 2, loficon1y, 3);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        else
        {
            // No animation for this button: draw the plain soft button image
            GS60_Android_Main.game.graphics.drawQuadSkewed(GS60_Android_Main.game.softButtonImage, x << 14, y << 14, x + buttonSize << 14, y << 14, x << 14, y + buttonSize << 14, x + buttonSize << 14, y + buttonSize << 14, 0, 0, GS60_Android_Main.game.softButtonImage.width << 14, GS60_Android_Main.game.softButtonImage.height << 14, 0xFFFFFF);
        }
    }

    public final void reset()
    {
        this.breakState = 0;
        this.animStartTime = 0L;
        Menu activeMenu = GS60_Android_Main.game.activeMenu;
        activeMenu.startTime = activeMenu.startMark;
    }

    public final boolean loadLayout()
    {
        // The sheet and slots load once. bonusShown is set only after every slot exists, so later
        // calls only recompute sizes.
        if (!this.bonusShown)
        {
            if (!this.dragging2)
            {
                GS60_Android_Main.game.assets.loadSheet(17, "/ingame_hud.anm");
            }
            else
            {
                GS60_Android_Main.game.assets.loadSheet(17, "/ingame_hud_joker.anm");
            }
            // Setting 36 picks the icon fadeAnim shows: 1 pause, 2 play, anything else menu.
            if (GS60_Android_Main.game.getValue(36) == 1)
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_pause");
            }
            else if (GS60_Android_Main.game.getValue(36) == 2)
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_play");
            }
            else
            {
                this.fadeAnim = GS60_Android_Main.game.assets.create("ingame_hud_menu");
            }
            GS60_Android_Main.game.assets.setAnimationByName(this.fadeAnim, "icon_button");
            this.boxAnim = GS60_Android_Main.game.assets.create("ingame_hud_themes");
            GS60_Android_Main.game.assets.setAnimationByName(this.boxAnim, "icon_button");
            this.animator = GS60_Android_Main.game.assets.create("ingame_hud_scores");
            GS60_Android_Main.game.assets.setAnimationByName(this.animator, "icon_button");
            this.shakeAnim = GS60_Android_Main.game.assets.create("ingame_hud_undo");
            GS60_Android_Main.game.assets.setAnimationByName(this.shakeAnim, "icon_button");
            this.pulseAnim = GS60_Android_Main.game.assets.create("ingame_hud_scorebox");
            GS60_Android_Main.game.assets.setAnimationByName(this.pulseAnim, "score_time_box");
            this.bonusShown = true;
        }
        int h2_1 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Height", 0);
        int h2_2 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Item_Margins", 2);
        int h2_3 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Item_Margins", 3);
        int h2_4 = GS60_Android_Main.game.assets.getCoord(this.fadeAnim, "Icon", 3);
        // Height and Icon are divisors below. A zero returns false and leaves the size fields
        // unchanged.
        if (h2_1 == 0 || h2_4 == 0)
        {
            return false;
        }
        GameEngine engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        int height = engine.screenHeight;
        int buttonSize = width > height ? ScreenMetrics.INSTANCE.scale(engine.scaleBase, height, 66, 768)
                : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
        // This converts the button size to layout units. With buttonSize 66, Height 100 and Icon
        // 50, the result is 132.
        this.baseIconSize = buttonSize * h2_1 / h2_4;
        this.scoreboxSize = this.baseIconSize;
        // Layout margins are scaled into pixels by the same Height ratio.
        this.bonusSize = h2_2 * this.scoreboxSize / h2_1;
        this.baseY = h2_3 * this.scoreboxSize / h2_1;
        h2_1 = GS60_Android_Main.game.assets.getCoord(this.pulseAnim, "Height", 0);
        h2_2 = GS60_Android_Main.game.assets.getCoord(this.pulseAnim, "Item_Margins", 2);
        this.bannerWidth = h2_2 * this.scoreboxSize / h2_1;
        return true;
    }

}
