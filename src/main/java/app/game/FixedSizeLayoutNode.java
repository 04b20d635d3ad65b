/*
 * Layout item that draws the image for columnIndex as one textured quad. Its height comes from the
 * shorter screen side and the weight, and it shrinks to fit availW while keeping the aspect ratio.
 * It stores its width in size and returns its height.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class FixedSizeLayoutNode extends LayoutItem {

    public int columnIndex;

    @Override
    public final int measure(CardLayout grid, boolean render, int x, int y, int availW, int availH) {
        TiledTexture tex = GS60_Android_Main.game.adState.loadImage(this.columnIndex);
        GameState game = GS60_Android_Main.game;
        int bounds = game.screenWidth;
        if (bounds >= game.screenHeight) {
            bounds = game.screenHeight;
        }
        // Example: with autoSave off, a shorter side of 1080 and weight 1000, h = 60*1080/1000 =
        // 64.
        int h = (game.autoSave ? 45 : 60) * bounds / 1000 * this.weightFactor / 1000;
        int w = tex.width * h / tex.height;
        if (w > availW) {
            // Example: a 200x100 texture with h 64 gives w 128. With availW 100, h becomes
            // 64*100/128 = 50 and w becomes 50*200/100 = 100.
            h = h * availW / w;
            w = h * tex.width / tex.height;
        }
        if (render) {
            // quad corners in 14-bit fixed point
            int left = MathUtil.Interpolator.offsetQuotient(availW, w, 2, x) << 14;
            int top = y << 14;
            int right = left + (w << 14);
            int bottom = top + (h << 14);
            game.graphics.drawQuad(tex, left, top, right, top, left, bottom, right, bottom, 0, 0, tex.width << 14, tex.height << 14, 0xFFFFFF);
        }
        this.size = w;
        return h;
    }

    public FixedSizeLayoutNode(int kind) {
        super(kind);
    }
}
