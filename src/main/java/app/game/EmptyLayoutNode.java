/*
 * Layout item that takes up vertical space but draws nothing. measure returns a height scaled from
 * the shorter screen side and the weight, and reports a width of zero.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class EmptyLayoutNode extends LayoutItem {

    public EmptyLayoutNode(int kind) {
        super(kind);
    }

    @Override
    public final int measure(CardLayout grid, boolean render, int x, int y, int availW, int availH) {
        int bounds = GS60_Android_Main.game.screenWidth;
        if (bounds >= GS60_Android_Main.game.screenHeight) {
            bounds = GS60_Android_Main.game.screenHeight;
        }
        int h = (GS60_Android_Main.game.autoSave ? 45 : 60) * bounds / 1000 * this.weightFactor / 1000;
        this.size = 0;
        return h;
    }
}
