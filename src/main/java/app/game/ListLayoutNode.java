/*
 * Layout item that draws a text label in its font. When kind bit 8 is set, the label is fitted
 * into a fixed height, and that height is returned. Otherwise the label is measured and drawn
 * through measureScaledText, and whatever height that call reports is returned.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class ListLayoutNode extends LayoutItem {

    public String label;
    public Font owner;
    public int padding;
    public int alignMode;

    public ListLayoutNode(int kind) {
        super(kind);
    }

    @Override
    public final int measure(CardLayout grid, boolean render, int x, int y, int availW, int availH) {
        int bounds = GS60_Android_Main.game.screenWidth;
        if (bounds >= GS60_Android_Main.game.screenHeight) {
            bounds = GS60_Android_Main.game.screenHeight;
        }
        int h = (GS60_Android_Main.game.autoSave ? 45 : 60) * bounds / 1000 * this.weightFactor / 1000;
        this.owner.selectFrameByColor(0, this.padding);
        int align = this.alignMode;
        int textX = x;
        // alignMode 1 anchors textX at the middle of availW and 2 at its right edge. Any other
        // value keeps the left edge. Only the measureScaledText path uses this anchor.
        if (align == 1) {
            textX = x + availW / 2;
        } else if (align == 2) {
            textX = x + availW;
        }
        int textY = y;
        // The fitted path stores the result of fitText in size and passes alignMode straight to
        // drawScaledText.
        if ((this.kind & 8) != 0) {
            this.size = GS60_Android_Main.game.fitText(availW, h, this.label);
            if (render) {
                GS60_Android_Main.game.drawScaledText(this.label, x, y, availW, h, this.alignMode);
            }
            return h;
        }
        // On this path size is zero, and the height comes from the text layout, not from h.
        this.size = 0;
        return GS60_Android_Main.game.measureScaledText(render, this.label, textX, textY, availW, 9999, 0, GS60_Android_Main.game.cardTheme.size / 2, align, h);
    }
}
