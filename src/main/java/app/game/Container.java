package app.game;

/**
 * Holds SlotList, under the name Container.SlotList that the boards use.
 */
public final class Container {
    private Container() {
    }

    /**
     * A board's pile slots: one CardStyle per pile, filled in by the board's constructor and
     * positioned by the layout pass. items, layouts and styles are the same array under the names
     * the boards use.
     */
    public static final class SlotList {
        public final int count;
        public final CardStyle[] items;
        public final CardStyle[] layouts;
        public final CardStyle[] styles;

        public SlotList(int count) {
            this.count = count;
            this.items = new CardStyle[count];
            this.layouts = this.items;
            this.styles = this.items;
        }
    }
}
