/*
 * Layout container whose children form a linked list from firstChild through next. A non-render
 * pass first measures every child. Unless kind bit 4 is set, it then gives every child the largest
 * child size. When kind bit 2 is set, children are stacked one per row and centred. Otherwise they
 * are packed into centred rows that wrap at availW. The method returns the total height and keeps
 * its own width in size.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class WrapCellGroup extends LayoutItem {

    public LayoutItem firstChild;

    @Override
    public final int measure(CardLayout grid, boolean render, int x, int y, int availW, int availH) {
        LayoutItem node = this.firstChild;
        int result;
        if (node != null) {
            int kind = this.kind;
            int maxSz;
            if (!render) {
                maxSz = 0;
                for (; node != null; node = node.next) {
                    node.measure(grid, false, x, y, availW, availH);
                    int size = node.size;
                    if (size > maxSz) {
                        maxSz = size;
                    }
                }
                // every child takes the size of the widest one
                if ((kind & 4) == 0) {
                    for (LayoutItem child = this.firstChild; child != null; child = child.next) {
                        child.size = maxSz;
                    }
                }
            } else {
                // A render pass reuses the child sizes from an earlier non-render pass, so that
                // pass must run first. maxSz stays 0 here and is never written back.
                maxSz = 0;
            }
            GameState game = GS60_Android_Main.game;
            int bounds = game.screenWidth;
            int screenHeight = game.screenHeight;
            if (bounds >= screenHeight) {
                bounds = screenHeight;
            }
            // Gaps scale with the shorter screen side. With a 1080 side, hGap = 32 and vGap = 21.
            int hGap = bounds * 30 / 1000;
            int vGap = bounds * 20 / 1000;
            if ((kind & 2) != 0) {
                // one child per row, centred horizontally
                int rowY = y;
                for (LayoutItem child = this.firstChild; child != null; child = child.next) {
                    int size = child.size;
                    rowY += child.measure(grid, render, MathUtil.Interpolator.offsetQuotient(availW, size, 2, x), rowY, size, availH) + vGap;
                }
                // The vGap added after the last child is taken off again.
                result = rowY - y - vGap;
                if (!render) {
                    this.size = maxSz;
                }
            } else {
                // rows filled with as many children as fit into availW
                LayoutItem child = this.firstChild;
                this.size = 0;
                int rowY = y;
                LayoutItem scan = child;
                int widest = 0;
                while (child != null) {
                    int totalWidth = 0;
                    int count = 0;
                    // A row always takes at least one child, even one wider than availW, so the
                    // outer loop always advances. Further children join while their size plus
                    // totalWidth, which already holds one gap per child, fits in availW.
                    while (scan != null && (count == 0 || scan.size + totalWidth <= availW)) {
                        count++;
                        totalWidth += scan.size + hGap;
                        scan = scan.next;
                    }
                    // Example: availW 300, children of size 100 and hGap 32. Two children fit (232
                    // ≤ 300, then 364 > 300), so totalWidth is 264 and cellX = (300-232)/2 + x =
                    // 34 + x.
                    int cellX = (availW - (totalWidth - hGap)) / 2 + x;
                    int rowHeight = 0;
                    int rowWidth = 0;
                    for (int cell = 0; cell < count; cell++) {
                        // The row advances by the height of its tallest child.
                        int cellHeight = child.measure(grid, render, cellX, rowY, child.size, availH);
                        if (cellHeight > rowHeight) {
                            rowHeight = cellHeight;
                        }
                        int step = child.size + hGap;
                        cellX = step + cellX;
                        rowWidth = step + rowWidth;
                        child = child.next;
                    }
                    // widest keeps the largest row width across rows, each row without its
                    // trailing gap.
                    int previous = widest;
                    widest = rowWidth - hGap;
                    rowY = rowHeight + vGap + rowY;
                    if (previous >= widest) {
                        widest = previous;
                    }
                }
                result = rowY - y - vGap;
                this.size = widest;
            }
            // Equalising is done again here because the children's measure calls during layout
            // overwrite their size.
            if (!render && (kind & 4) == 0) {
                for (LayoutItem child = this.firstChild; child != null; child = child.next) {
                    child.size = maxSz;
                }
            }
        } else {
            // With no children the height is 0, and size is left unchanged.
            result = 0;
        }
        return result;
    }

    public WrapCellGroup(int kind) {
        super(kind);
        this.count = 4;
        this.firstChild = null;
    }
}
