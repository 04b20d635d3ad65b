package app.game;

/**
 * The six per-slot arrays each hold eight entries indexed in parallel. indices, payload and owner
 * start null.
 */
public final class RenderSlot {

    public final int[] colors;
    public final int[] alphas;
    public final int[] offsetsX;
    public final int[] offsetsY;

    public final int[] scalesX;
    public final int[] scalesY;
    public short layer;
    public int tag;
    public Object payload;
    public Object owner;
    public int[] indices;
    public int type;
    public int frameIndex;
    public int frameCount;
    public int duration;

    public short originX;
    public short originY;
    public short sizeX;
    public short sizeY;
    public short flip;

    public RenderSlot() {
        colors  = new int[8];
        alphas  = new int[8];
        offsetsX = new int[8];
        offsetsY = new int[8];
        scalesX = new int[8];
        scalesY = new int[8];
        layer = 0;
        tag = 0;
        payload = null;
        owner   = null;
        indices = null;
    }

    // Per-slot rotation (16384 = a full turn) and uniform scale (16384 = 1.0), set by SpriteAnimator.
    public final int[] rotations = new int[8];
    public final int[] scales = new int[8];
    // id of the sheet the slot was bound to; a reloaded sheet gets a new id and invalidates the slot.
    public int sheetId;
    // Time left in the current frame, in the sheet's duration units.
    public int timeLeft;
    // Bit 0: the object has a "Formula" list.
    public int flags;
}
