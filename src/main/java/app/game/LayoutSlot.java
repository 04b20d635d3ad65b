package app.game;

/**
 * One particle waypoint of a particle definition (the particle_waypoints entries): minX is its
 * duration in 1/60 s steps; minY, green and maxY the colour (0..255); alpha; maxX the size and rpm
 * the spin, both 14-bit fixed point; owner the emitter started when a particle enters it. The
 * delta fields are the per-step changes towards the next waypoint, and changed marks a waypoint
 * whose colour stays fixed.
 */
public final class LayoutSlot {
    public int deltaX;
    public int deltaY;
    public int capacity;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int green;
    public int alpha;
    public int deltaZ;
    public int deltaAlpha;
    public int deltaScale;
    public int deltaRpm;
    public int rpm;
    public boolean changed;
    public LayoutNode owner;

    /**
     * Bounds and rpm start at Integer.MAX_VALUE, the unset marker that LayoutNode.mergeInto
     * skips. capacity is stamped later with the array length.
     */
    public LayoutSlot() {
        this.capacity = 0;
        this.minX = Integer.MAX_VALUE;
        this.maxX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.maxY = Integer.MAX_VALUE;
        this.green = Integer.MAX_VALUE;
        this.alpha = Integer.MAX_VALUE;
        this.rpm = Integer.MAX_VALUE;
        this.changed = false;
        this.owner = null;
    }
}
