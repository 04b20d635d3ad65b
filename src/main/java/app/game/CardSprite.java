/*
 * Measures and draws one labelled card tile whose frame image is chosen by stackIndex and whose
 * height is derived from the height it is given. When isHorizontal is false, measure sizes the
 * tile for its label and draws nothing. When true, it draws the frame, texture and centred name
 * under a temporary scale transform.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.game.MathUtil.Interpolator;

public final class CardSprite extends LayoutItem {

    public CardSprite(int value) {
        super(value);
    }

    public Font renderer;
    public String cardName;
    public int stackIndex;
    public int deckIndex;
    public int baseHeight;
    public int baseWidth;
    public int frameIndex;

    @Override
    public final int measure(CardLayout layout, boolean isHorizontal, int x, int y, int width, int height) {
        renderer.selectFrameByColor(0, frameIndex);
        TiledTexture texture = GS60_Android_Main.game.adState.loadImage(stackIndex);
        // The texture holds three frames stacked vertically, so one frame is a third of its
        // height.
        int frameHeight = texture.height / 3;
        int frameWidth = texture.width;
        int textHeight = this.weightFactor * height / 1000;
        int itemHeight = 1000 * height / 450;
        int textWidth = GS60_Android_Main.game.fitText(99999, textHeight, this.cardName);
        if (!isHorizontal) {
            // The width never drops below 140% of itemHeight, so a short name still gets a wide
            // tile: itemHeight 200 gives a floor of 280.
            int minWidth = 140 * itemHeight / 100;
            if (textWidth < minWidth) {
                textWidth = minWidth;
            }

            size = androidx.compose.ui.input.pointer.a_2.F(itemHeight, 3, 4, textWidth);
        } else {
            // The tile whose deckIndex equals the game's moveCount is drawn at the smaller scale
            // only while keyboard focus is on; the centre point is shifted left by 14 to match
            // that scale format.
            int scale = GS60_Android_Main.game.moveCount == deckIndex && GS60_Android_Main.game.keyboardFocus ? 15442 : 16384;
            GS60_Android_Main.game.graphics.pushTransform(scale, scale, x + width / 2 << 14, y + itemHeight / 2 << 14, 0);
            if (!layout.isHorizontal) {
                GS60_Android_Main.game.graphics.drawFrame(x, y, width, itemHeight, deckIndex, 280);
            }

            GS60_Android_Main.game.drawStretched(texture, x, y, width, itemHeight, frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 1, 16777215, (itemHeight << 14) / frameHeight);
            int textY = Interpolator.offsetQuotient(itemHeight, textHeight, 2, y);
            GS60_Android_Main.game.drawScaledText(this.cardName, x, textY, width, textHeight, 1);
            // Pops the transform pushed above, so every draw in this branch is wrapped by exactly
            // one push and one pop.
            GS60_Android_Main.game.graphics.popTransform();
        }

        return itemHeight;
    }
}
