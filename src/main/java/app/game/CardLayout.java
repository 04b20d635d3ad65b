package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

// Computes the board layout: the content width at which the chained layout items
// best fit the available area, and the resulting box, offsets and card scale.
public final class CardLayout {
    public int minSize;
    public int depth;
    public CardLayout sibling;
    public int flags;
    public LayoutItem items;
    public int cardSpacing;
    public int layoutMode;
    public int group;
    public boolean isVertical;
    public boolean isHorizontal;
    public int left;
    public int top;
    public int width;
    public int height;
    public int scaleFactor;
    public int offsetX;
    public int offsetY;
    public int contentWidth;
    public int cardScale;
    public int stepSize;
    public boolean isPortrait;
    public boolean isAnimating;
    public boolean isCustomLayout;
    public int customOffsetX;
    public int customOffsetY;
    public int maxWidth;
    public int maxHeight;

    public CardLayout() {
    }

    /**
     * Measures the chained items at trial widths. If they are too tall, it finds the width
     * matching the inner aspect ratio and shrinks cardScale to fit. Otherwise it narrows the width
     * as far as it still fits.
     */
    public final void layout() {
        // The layout mode is switched for the measurement and restored at the end.
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(this.layoutMode, false);

        GameState game = GS60_Android_Main.game;
        int minDim = game.screenHeight;
        int screenWidth = game.screenWidth;
        // Portrait holds only when strictly taller than wide; a square screen counts as landscape.
        boolean portrait = minDim > screenWidth;
        int flags = this.flags;
        // Each orientation tests its own flag bit.
        boolean zBelowMin = portrait
                ? (flags & 0x40) != 0
                : (flags & 0x80) != 0;
        boolean wBelowMin = portrait
                ? (flags & 0x100) != 0
                : (flags & 0x200) != 0;

        this.isPortrait = portrait;
        this.isAnimating = game.animating;
        // minDim becomes the shorter screen side, used for the margins and stepSize.
        if (screenWidth < minDim) {
            minDim = screenWidth;
        }
        boolean compact = game.autoSave;
        int unitMargin = androidx.media3.common.a_2.E(compact ? 45 : 60, 3, minDim, 1000);
        // Example: minDim 1080 in compact mode gives 45 * 1080 / 1000 = 48.
        this.stepSize = (compact ? 45 : 60) * minDim / 1000;
        // The popup frame (adState image 0) must be at least 3 px tall, or this divides by zero.
        this.scaleFactor = unitMargin * 16384 / (game.adState.loadImage(0).height / 3);
        // 0x4000 is 1.0 with 14 fractional bits; only the too-tall branch changes it.
        this.cardScale = 0x4000;
        int halfMargin = unitMargin / 2;
        GameState engine = GS60_Android_Main.game;
        int margin = androidx.compose.ui.input.pointer.a_2.F(minDim * (engine.autoSave ? 45 : 60) / 1000, minSize, 1000, halfMargin);

        boolean isCustom = this.isCustomLayout;
        int usableWidth = isCustom ? this.maxWidth : engine.screenWidth;
        int usableHeight = isCustom ? this.maxHeight : engine.screenHeight;
        int innerWidth = usableWidth - margin * 2;
        int innerHeight = usableHeight - margin * 2;
        // Inner aspect ratio with 14 fractional bits. Example: inner 800 by 1200 gives 16384 * 800
        // / 1200 = 10922. innerHeight must be positive.
        int targetRatio = (innerWidth << 14) / innerHeight;

        int contentHeight = 0;
        for (LayoutItem item = this.items; item != null; item = item.next) {
            contentHeight += item.measure(this, false, 0, 0, innerWidth, this.stepSize);
        }

        int chosenWidth;
        if (contentHeight > innerHeight) {
            int innerWidthFixed = innerWidth << 14;
            int ratio = innerWidthFixed / contentHeight;
            // Doubling ends only if measure() reports less height at larger widths. Widths must
            // stay under 131072 so the << 14 shifts do not overflow.
            chosenWidth = innerWidth;
            // Double the width until the content is no longer too tall for the target ratio.
            while (ratio < targetRatio) {
                chosenWidth *= 2;
                contentHeight = 0;
                for (LayoutItem item = this.items; item != null; item = item.next) {
                    contentHeight += item.measure(this, false, 0, 0, chosenWidth, this.stepSize);
                }
                ratio = (chosenWidth << 14) / contentHeight;
            }

            // Bisect for the width that matches the target ratio.
            int upper = chosenWidth;
            // Twelve halvings between innerWidth and the doubled width; chosenWidth and
            // contentHeight end at the last midpoint.
            int lower = innerWidth;
            for (int i = 0; i < 12; i++) {
                chosenWidth = (lower + upper) / 2;
                contentHeight = 0;
                for (LayoutItem item = this.items; item != null; item = item.next) {
                    contentHeight += item.measure(this, false, 0, 0, chosenWidth, this.stepSize);
                }
                if ((chosenWidth << 14) / contentHeight < targetRatio) {
                    lower = chosenWidth;
                } else {
                    upper = chosenWidth;
                }
            }

            // If wider than tall, bisect toward contentHeight and keep any narrower width whose
            // height does not grow.
            if (chosenWidth > contentHeight) {
                // Narrow the width as long as the content does not grow taller.
                int trialHeight = contentHeight;
                int narrowest = trialHeight;
                for (int i = 0; i < 12; i++) {
                    int trialWidth = (chosenWidth + narrowest) / 2;
                    trialHeight = 0;
                    for (LayoutItem item = this.items; item != null; item = item.next) {
                        trialHeight += item.measure(this, false, 0, 0, trialWidth, this.stepSize);
                    }
                    int trialRatio = (trialWidth << 14) / trialHeight;
                    if (trialHeight <= contentHeight) {
                        chosenWidth = trialWidth;
                    } else {
                        narrowest = trialWidth;
                    }
                }
                contentHeight = trialHeight;
            }

            int widthRatio = innerWidthFixed / chosenWidth;
            int heightRatio = (innerHeight << 14) / contentHeight;
            // Scales so the content plus margins fit the usable size, with the margins scaled by
            // the same ratio and rounded (+8192 >> 14); the smaller axis wins. Example: widthRatio
            // 8192 (0.5) with margin 20 adds 20 px.
            int scaleX = widthRatio * usableWidth / ((widthRatio * 2 * margin + 8192 >> 14) + innerWidth);
            int scaleY = heightRatio * usableHeight / (innerHeight + (heightRatio * 2 * margin + 8192 >> 14));
            this.cardScale = scaleX >= scaleY ? scaleY : scaleX;
        } else if (!zBelowMin) {
            int widestItem = 0;
            for (LayoutItem item = this.items; item != null; item = item.next) {
                int itemSize = item.size;
                if (widestItem < itemSize) {
                    widestItem = itemSize;
                }
            }

            // Landscape always narrows; portrait narrows only when the content is shorter than the
            // inner width.
            if (contentHeight < innerWidth || !portrait) {
                chosenWidth = innerWidth;
                // Bisect between the widest item and the inner width for the narrowest width that fits.
                for (int i = 0; i < 15; i++) {
                    // widestItem and innerWidth serve as lower and upper bounds. A width is
                    // rejected when the content gets taller than innerHeight or than the width
                    // itself.
                    chosenWidth = (widestItem + innerWidth) / 2;
                    contentHeight = 0;
                    for (LayoutItem item = this.items; item != null; item = item.next) {
                        contentHeight += item.measure(this, false, 0, 0, chosenWidth, this.stepSize);
                    }
                    if (contentHeight > innerHeight || (portrait ? contentHeight > chosenWidth : chosenWidth < contentHeight || contentHeight > innerHeight)) {
                        widestItem = chosenWidth;
                    } else {
                        innerWidth = chosenWidth;
                    }
                }
            } else {
                chosenWidth = innerWidth;
            }
        } else {
            chosenWidth = innerWidth;
        }

        this.contentWidth = chosenWidth;
        int border = margin * 2;
        this.width = chosenWidth + border;
        this.height = border + contentHeight;
        // With bit 0x100 (portrait) or 0x200 (landscape) set and unscaled cards, innerHeight is
        // used, so y = margin and the content is top-aligned instead of centred.
        int shownHeight = wBelowMin && this.cardScale == 0x4000 ? innerHeight : contentHeight;

        int x = (usableWidth - chosenWidth) / 2;
        this.offsetX = x;
        int y = (usableHeight - shownHeight) / 2;
        this.offsetY = y;
        int boxLeft = this.left = x - margin;
        int boxTop = this.top = y - margin;

        // Custom offsets move content and box together, keeping the margin between them.
        if (this.isCustomLayout) {
            int customX = this.customOffsetX;
            this.offsetX = x + customX;
            this.left = boxLeft + customX;
            int customY = this.customOffsetY;
            this.offsetY = y + customY;
            this.top = boxTop + customY;
        }

        // Restores the mode saved at the start; every path reaches here.
        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
    }

    // loopB: set by Panel.createNode (15, or 60 with flag 8; height 160) and by PageLayout for
    // script popups (height 0).
    public int availableWidth;
    public int availableHeight;
    // loopB: close animation state set by Panel.removeNode: closeTimer in ms, closing while it
    // runs, opening cleared.
    public int closeTimer;
    public boolean closing;
    public boolean opening;

    // loopE: the store's item descriptions (game.itemDescriptions): measures (draw false) or draws
    // (draw true) the chained items in a column of the given width with its top-left at (x, y),
    // one below the other, and returns their total height.
    public final int layout(int x, int y, int width, boolean draw) {
        int total = 0;
        for (LayoutItem item = this.items; item != null; item = item.next) {
            total += item.measure(this, draw, x, y + total, width, this.stepSize);
        }
        return total;
    }
}
