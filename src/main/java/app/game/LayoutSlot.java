package app.game;

public final class LayoutSlot {
    public int spanY;
    public int spanX;
    public int capacity;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int minZ;
    public int maxZ;
    public int originX;
    public int originY;
    public int offsetX;
    public int offsetY;
    public int sortKey;
    public boolean changed;
    public LayoutNode owner;

    /**
     * Bounds and sortKey start at Integer.MAX_VALUE, the unset marker that LayoutNode.mergeInto
     * skips. capacity is stamped later with the array length.
     */
    public LayoutSlot() {
        this.capacity = 0;
        this.minX = Integer.MAX_VALUE;
        this.maxX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.maxY = Integer.MAX_VALUE;
        this.minZ = Integer.MAX_VALUE;
        this.maxZ = Integer.MAX_VALUE;
        this.sortKey = Integer.MAX_VALUE;
        this.changed = false;
        this.owner = null;
    }
}
