package app.game;

import app.particle.EmitterStage;
import app.undo.UndoHistory;

/**
 * Layout properties that cascade. mergeInto layers a node's parent chain, then the node itself,
 * onto a destination. Integer.MAX_VALUE in an int property and null in style mean unset.
 */
public final class LayoutNode {
    public TiledTexture style;
    /**
     * Holds up to eight key/value pairs. Only the first count entries are live, and keys are
     * matched by reference, not by equals.
     */
    public final UndoHistory[] keys = new UndoHistory[8];
    public final int[] values = new int[8];
    public final String label;
    public LayoutNode target;
    public int count;
    public int flags;
    public int flagMask;
    public int maxWidth;
    public int maxHeight;
    public int padLeft;
    public int padTop;
    public int padRight;
    public int padBottom;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int gravity;
    public int weight;
    public int anchorX;
    public int anchorY;
    public int styleId;
    public int state;
    public int minWidth;
    public int minHeight;
    public EmitterStage[] vertices;
    public LayoutSlot[] slots;
    public LayoutNode[] children;
    public int[] childIndices;
    public int childCount;
    public LayoutNode parent;
    public boolean dirty;

    public LayoutNode(String label) {
        this.label = label;
        this.target = null;
        this.count = 0;
        this.flags = 0;
        this.flagMask = 0;
        // Integer.MAX_VALUE marks a property as unset
        this.maxWidth = 0x7FFFFFFF;
        this.maxHeight = 0x7FFFFFFF;
        this.padLeft = 0x7FFFFFFF;
        this.padTop = 0x7FFFFFFF;
        this.padRight = 0x7FFFFFFF;
        this.padBottom = 0x7FFFFFFF;
        this.marginLeft = 0x7FFFFFFF;
        this.marginTop = 0x7FFFFFFF;
        this.marginRight = 0x7FFFFFFF;
        this.marginBottom = 0x7FFFFFFF;
        this.gravity = 0x7FFFFFFF;
        this.weight = 0x7FFFFFFF;
        this.anchorX = 0x7FFFFFFF;
        this.anchorY = 0x7FFFFFFF;
        this.style = null;
        this.styleId = 0;
        // State 2 means not ready. mergeInto copies nothing from a node until its state is 0.
        this.state = 2;
        this.minWidth = 0;
        this.minHeight = 0;
        this.vertices = null;
        this.slots = null;
        this.children = null;
        this.childIndices = null;
        if (this.children != null) {
            this.children = null;
        }
        if (this.childIndices != null) {
            this.childIndices = null;
        }
        this.childCount = 0;
        this.parent = null;
        this.dirty = false;
    }

    // Applies this node's set properties (and its parent chain's) onto dest.
    public final void mergeInto(LayoutNode dest, int width, int height) {
        // Merging from a node whose state is not 0 only sets dest.state to 4 and leaves everything
        // else in dest alone.
        if (this.state != 0) {
            dest.state = 4;
            return;
        }
        // Sizes are raised to this node's minimums before going up the chain, so the root sizes
        // dest for the largest minimum along it.
        if (width < this.minWidth) {
            width = this.minWidth;
        }
        if (height < this.minHeight) {
            height = this.minHeight;
        }
        // Parent goes first so this node's set values override inherited ones. Only the root
        // allocates dest's arrays.
        if (this.parent != null) {
            this.parent.mergeInto(dest, width, height);
            if (this.state != 0) {
                return;
            }
        } else {
            int i;
            // An array is reused while the capacity stamped on its first element covers the
            // request. Otherwise it is rebuilt and every element is stamped with the new length. A
            // size of 0 keeps whatever array dest already has.
            if (dest.vertices != null && dest.vertices[0].capacity < width) {
                dest.vertices = null;
            }
            if (width > 0 && dest.vertices == null) {
                dest.vertices = new EmitterStage[width];
                for (i = 0; i < width; i++) {
                    dest.vertices[i] = new EmitterStage();
                }
                for (i = 0; i < width; i++) {
                    dest.vertices[i].capacity = width;
                }
            }
            // Records the requested width, which can be smaller than the reused array.
            dest.minWidth = width;
            if (dest.slots != null && dest.slots[0].capacity < height) {
                dest.slots = null;
            }
            if (height > 0 && dest.slots == null) {
                dest.slots = new LayoutSlot[height];
                for (i = 0; i < height; i++) {
                    dest.slots[i] = new LayoutSlot();
                }
                for (i = 0; i < height; i++) {
                    dest.slots[i].capacity = height;
                }
            }
            dest.minHeight = height;
        }
        int i2 = 0;
        // A key already in dest has its value replaced. A new key is appended, and is dropped
        // silently once dest holds eight.
        while (i2 < this.count) {
            int j = 0;
            while (j < dest.count && this.keys[i2] != dest.keys[j]) {
                j++;
            }
            if (j < dest.count) {
                dest.values[j] = this.values[i2];
            } else if (dest.count < 8) {
                dest.keys[dest.count] = this.keys[i2];
                dest.values[dest.count] = this.values[i2];
                dest.count++;
            }
            i2++;
        }
        // only the bits selected by flagMask are copied
        dest.flags |= this.flags & this.flagMask;
        // Example: flags 0b01, flagMask 0b11, dest 0b10 gives 0b11 after the OR and 0b01 after
        // this clear. Masked bits take this node's value and the other bits keep dest's.
        dest.flags &= ~(~this.flags & this.flagMask);
        if (this.maxWidth != Integer.MAX_VALUE) {
            dest.maxWidth = this.maxWidth;
        }
        if (this.maxHeight != Integer.MAX_VALUE) {
            dest.maxHeight = this.maxHeight;
        }
        if (this.padLeft != Integer.MAX_VALUE) {
            dest.padLeft = this.padLeft;
        }
        if (this.padTop != Integer.MAX_VALUE) {
            dest.padTop = this.padTop;
        }
        if (this.padRight != Integer.MAX_VALUE) {
            dest.padRight = this.padRight;
        }
        if (this.padBottom != Integer.MAX_VALUE) {
            dest.padBottom = this.padBottom;
        }
        if (this.marginLeft != Integer.MAX_VALUE) {
            dest.marginLeft = this.marginLeft;
        }
        if (this.marginTop != Integer.MAX_VALUE) {
            dest.marginTop = this.marginTop;
        }
        if (this.marginRight != Integer.MAX_VALUE) {
            dest.marginRight = this.marginRight;
        }
        if (this.marginBottom != Integer.MAX_VALUE) {
            dest.marginBottom = this.marginBottom;
        }
        if (this.gravity != Integer.MAX_VALUE) {
            dest.gravity = this.gravity;
        }
        if (this.weight != Integer.MAX_VALUE) {
            dest.weight = this.weight;
        }
        if (this.anchorX != Integer.MAX_VALUE) {
            dest.anchorX = this.anchorX;
        }
        if (this.anchorY != Integer.MAX_VALUE) {
            dest.anchorY = this.anchorY;
        }
        if (this.style != null) {
            dest.style = this.style;
        }
        // styleId is copied only together with a set style.
        if (this.style != null) {
            dest.styleId = this.styleId;
        }
        // dest gets fresh arrays but shares the child nodes themselves. A null children array
        // leaves dest's list untouched.
        if (this.children != null) {
            dest.childCount = this.childCount;
            dest.children = new LayoutNode[this.childCount];
            dest.childIndices = new int[this.childCount];
            for (i2 = 0; i2 < this.childCount; i2++) {
                dest.children[i2] = this.children[i2];
                dest.childIndices[i2] = this.childIndices[i2];
            }
        }
        // Copies this node's first minWidth entries into dest at the same index, skipping fields
        // still at Integer.MAX_VALUE. dest's array must hold at least that many.
        if (!(this.vertices == null || dest.vertices == null)) {
            for (i2 = 0; i2 < this.minWidth; i2++) {
                if (this.vertices[i2].minX != Integer.MAX_VALUE) {
                    dest.vertices[i2].minX = this.vertices[i2].minX;
                }
                if (this.vertices[i2].minY != Integer.MAX_VALUE) {
                    dest.vertices[i2].minY = this.vertices[i2].minY;
                }
                if (this.vertices[i2].maxX != Integer.MAX_VALUE) {
                    dest.vertices[i2].maxX = this.vertices[i2].maxX;
                }
                if (this.vertices[i2].maxY != Integer.MAX_VALUE) {
                    dest.vertices[i2].maxY = this.vertices[i2].maxY;
                }
                if (this.vertices[i2].lifetime != Integer.MAX_VALUE) {
                    dest.vertices[i2].lifetime = this.vertices[i2].lifetime;
                }
            }
        }
        // Same per-index overlay for slots. A null owner counts as unset.
        if (!(this.slots == null || dest.slots == null)) {
            for (i2 = 0; i2 < this.minHeight; i2++) {
                if (this.slots[i2].minX != Integer.MAX_VALUE) {
                    dest.slots[i2].minX = this.slots[i2].minX;
                }
                if (this.slots[i2].minY != Integer.MAX_VALUE) {
                    dest.slots[i2].minY = this.slots[i2].minY;
                }
                if (this.slots[i2].minZ != Integer.MAX_VALUE) {
                    dest.slots[i2].minZ = this.slots[i2].minZ;
                }
                if (this.slots[i2].maxY != Integer.MAX_VALUE) {
                    dest.slots[i2].maxY = this.slots[i2].maxY;
                }
                if (this.slots[i2].maxZ != Integer.MAX_VALUE) {
                    dest.slots[i2].maxZ = this.slots[i2].maxZ;
                }
                if (this.slots[i2].maxX != Integer.MAX_VALUE) {
                    dest.slots[i2].maxX = this.slots[i2].maxX;
                }
                if (this.slots[i2].sortKey != Integer.MAX_VALUE) {
                    dest.slots[i2].sortKey = this.slots[i2].sortKey;
                }
                if (this.slots[i2].owner != null) {
                    dest.slots[i2].owner = this.slots[i2].owner;
                }
            }
        }
        // Reaching here marks dest as fully merged.
        dest.state = 0;
    }
}
