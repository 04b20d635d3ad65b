/*
 * Holds one layer of cascading emitter settings and folds a chain of such layers into a
 * destination node. mergeInto first recurses up through parent, so the root of the chain sizes the
 * destination's stage and waypoint arrays. On the way back down, each node overwrites only the
 * values it has set, so the node nearest the caller wins. The destination's state field reports
 * the outcome: 0 for success, or 4 when any node in the chain is not in state 0.
 */
package app.game;

import app.particle.EmitterStage;
import app.undo.AffectorType;

/**
 * Layout properties that cascade. mergeInto layers a node's parent chain, then the node itself,
 * onto a destination. Integer.MAX_VALUE in an int property and null in style mean unset.
 * The properties are those of a particle emitter definition: ParticleSystem.loadEmitter parses
 * one effect JSON file into a node, getEmitter merges it and its parent chain into the validated
 * definition, and ParticleEmitter runs that. minWidth counts the emitter stages (vertices), and
 * minHeight the particle waypoints (slots); keys and values are the affectors and their strengths.
 */
public final class LayoutNode {
    public TiledTexture style;
    /**
     * Parallel with values: entry i pairs keys[i] with values[i], and only the first count entries
     * are live; mergeInto never grows a destination past these 8 slots.
     */
    public final AffectorType[] keys = new AffectorType[8];
    public final int[] values = new int[8];
    public final String label;
    public LayoutNode target;
    public int count;
    /**
     * flags holds bit settings and flagMask marks which of them this node defines, so a bit
     * outside the mask is inherited from the parent chain rather than overridden.
     */
    public int flags;
    public int flagMask;
    public int emitOffsetMin;
    public int emitOffsetInc;
    public int spawnAlongDirection;
    public int emitDistMin;
    public int emitDistInc;
    public int emitFanMin;
    public int emitFanInc;
    public int emitSpeedMin;
    public int emitSpeedInc;
    public int emitSizeMin;
    public int emitSizeInc;
    public int flipbookFrameMsec;
    public int flipbookNumFrames;
    public int flipbookGridWidth;
    public int frameSize;
    /**
     * mergeInto accepts only state 0 on a source node; a new node starts at 2, and a destination
     * is left at 0 after a full merge or 4 after a failed one.
     */
    public int state;
    /**
     * On a source node these are the least stage and waypoint counts the merged result must hold;
     * on a destination they record the counts the last merge asked for.
     */
    public int minWidth;
    public int minHeight;
    public EmitterStage[] vertices;
    public LayoutSlot[] slots;
    /**
     * children and childIndices run in parallel over childCount entries and are copied as one
     * block, not merged per entry.
     */
    public LayoutNode[] children;
    public int[] childIndices;
    public int childCount;
    public LayoutNode parent;
    public boolean dirty;

    /**
     * A new node defines nothing: no keys, no flag bits under its mask, no style and no arrays, so
     * merging it leaves values unchanged; its state must become 0 before it can itself be merged.
     */
    public LayoutNode(String label) {
        this.label = label;
        this.target = null;
        this.count = 0;
        this.flags = 0;
        this.flagMask = 0;
        // Integer.MAX_VALUE marks a property as unset
        this.emitOffsetMin = 0x7FFFFFFF;
        this.emitOffsetInc = 0x7FFFFFFF;
        this.spawnAlongDirection = 0x7FFFFFFF;
        this.emitDistMin = 0x7FFFFFFF;
        this.emitDistInc = 0x7FFFFFFF;
        this.emitFanMin = 0x7FFFFFFF;
        this.emitFanInc = 0x7FFFFFFF;
        this.emitSpeedMin = 0x7FFFFFFF;
        this.emitSpeedInc = 0x7FFFFFFF;
        this.emitSizeMin = 0x7FFFFFFF;
        this.emitSizeInc = 0x7FFFFFFF;
        this.flipbookFrameMsec = 0x7FFFFFFF;
        this.flipbookNumFrames = 0x7FFFFFFF;
        this.flipbookGridWidth = 0x7FFFFFFF;
        this.style = null;
        this.frameSize = 0;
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
        // Any state other than 0 fails the whole merge: the failure is written to dest, and every
        // caller further down the chain sees it and stops too.
        if (this.state != 0) {
            dest.state = 4;
            return;
        }
        // The request is raised to this node's minimums before recursing, so the root allocates
        // for the largest minimum along the chain. Example: the caller asks for 2 stages, this
        // node needs 3, its parent needs 5, so the parent, as root, sizes dest for 5.
        if (width < this.minWidth) {
            width = this.minWidth;
        }
        if (height < this.minHeight) {
            height = this.minHeight;
        }
        // Parents merge first so that the values this node applies afterwards override theirs.
        if (this.parent != null) {
            this.parent.mergeInto(dest, width, height);
            if (dest.state != 0) {
                return;
            }
        } else {
            int i;
            // Only the root of the chain sizes dest. Every element carries the array length in
            // capacity, so checking element 0 is enough. An array that is large enough is kept
            // along with the values an earlier merge left in it; one that is too small is replaced
            // by fresh stages that are all unset.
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
            // Records the requested count, which can be below the length of a kept array.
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
        // Each of this node's keys either overwrites the matching entry in dest or is appended.
        // Example: dest holds A,B and this node holds B,C, so B takes this node's value, C is
        // added and dest.count becomes 3; once dest holds 8 keys, further new keys are dropped.
        int i2 = 0;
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
        // Together with the previous line this both sets and clears the masked bits. Example: dest
        // 1010, this 0100, mask 0110: the OR gives 1110, then clearing the masked bits this node
        // lacks (0010) gives 1100, while bit 3, outside the mask, is kept.
        dest.flags &= ~(~this.flags & this.flagMask);
        if (this.emitOffsetMin != Integer.MAX_VALUE) {
            dest.emitOffsetMin = this.emitOffsetMin;
        }
        if (this.emitOffsetInc != Integer.MAX_VALUE) {
            dest.emitOffsetInc = this.emitOffsetInc;
        }
        if (this.spawnAlongDirection != Integer.MAX_VALUE) {
            dest.spawnAlongDirection = this.spawnAlongDirection;
        }
        if (this.emitDistMin != Integer.MAX_VALUE) {
            dest.emitDistMin = this.emitDistMin;
        }
        if (this.emitDistInc != Integer.MAX_VALUE) {
            dest.emitDistInc = this.emitDistInc;
        }
        if (this.emitFanMin != Integer.MAX_VALUE) {
            dest.emitFanMin = this.emitFanMin;
        }
        if (this.emitFanInc != Integer.MAX_VALUE) {
            dest.emitFanInc = this.emitFanInc;
        }
        if (this.emitSpeedMin != Integer.MAX_VALUE) {
            dest.emitSpeedMin = this.emitSpeedMin;
        }
        if (this.emitSpeedInc != Integer.MAX_VALUE) {
            dest.emitSpeedInc = this.emitSpeedInc;
        }
        if (this.emitSizeMin != Integer.MAX_VALUE) {
            dest.emitSizeMin = this.emitSizeMin;
        }
        if (this.emitSizeInc != Integer.MAX_VALUE) {
            dest.emitSizeInc = this.emitSizeInc;
        }
        if (this.flipbookFrameMsec != Integer.MAX_VALUE) {
            dest.flipbookFrameMsec = this.flipbookFrameMsec;
        }
        if (this.flipbookNumFrames != Integer.MAX_VALUE) {
            dest.flipbookNumFrames = this.flipbookNumFrames;
        }
        if (this.flipbookGridWidth != Integer.MAX_VALUE) {
            dest.flipbookGridWidth = this.flipbookGridWidth;
        }
        if (this.style != null) {
            dest.style = this.style;
        }
        // frameSize is copied only together with a set style.
        if (this.style != null) {
            dest.frameSize = this.frameSize;
        }
        // A node that has children replaces dest's list with new arrays of childCount entries; the
        // child node objects themselves are shared between the two lists.
        if (this.children != null) {
            dest.childCount = this.childCount;
            dest.children = new LayoutNode[this.childCount];
            dest.childIndices = new int[this.childCount];
            for (i2 = 0; i2 < this.childCount; i2++) {
                dest.children[i2] = this.children[i2];
                dest.childIndices[i2] = this.childIndices[i2];
            }
        }
        // Stages merge by index up to this node's own minWidth. dest holds at least that many,
        // because the width the root allocated for was already raised to this minWidth. A field
        // equal to Integer.MAX_VALUE leaves dest's value in place.
        if (!(this.vertices == null || dest.vertices == null)) {
            for (i2 = 0; i2 < this.minWidth; i2++) {
                if (this.vertices[i2].duration != Integer.MAX_VALUE) {
                    dest.vertices[i2].duration = this.vertices[i2].duration;
                }
                if (this.vertices[i2].spawnRate != Integer.MAX_VALUE) {
                    dest.vertices[i2].spawnRate = this.vertices[i2].spawnRate;
                }
                if (this.vertices[i2].burstChance != Integer.MAX_VALUE) {
                    dest.vertices[i2].burstChance = this.vertices[i2].burstChance;
                }
                if (this.vertices[i2].burstDurationMin != Integer.MAX_VALUE) {
                    dest.vertices[i2].burstDurationMin = this.vertices[i2].burstDurationMin;
                }
                if (this.vertices[i2].burstDurationInc != Integer.MAX_VALUE) {
                    dest.vertices[i2].burstDurationInc = this.vertices[i2].burstDurationInc;
                }
            }
        }
        // Waypoints merge the same way over minHeight entries, and owner counts as set when it is
        // non-null.
        if (!(this.slots == null || dest.slots == null)) {
            for (i2 = 0; i2 < this.minHeight; i2++) {
                if (this.slots[i2].minX != Integer.MAX_VALUE) {
                    dest.slots[i2].minX = this.slots[i2].minX;
                }
                if (this.slots[i2].minY != Integer.MAX_VALUE) {
                    dest.slots[i2].minY = this.slots[i2].minY;
                }
                if (this.slots[i2].green != Integer.MAX_VALUE) {
                    dest.slots[i2].green = this.slots[i2].green;
                }
                if (this.slots[i2].maxY != Integer.MAX_VALUE) {
                    dest.slots[i2].maxY = this.slots[i2].maxY;
                }
                if (this.slots[i2].alpha != Integer.MAX_VALUE) {
                    dest.slots[i2].alpha = this.slots[i2].alpha;
                }
                if (this.slots[i2].maxX != Integer.MAX_VALUE) {
                    dest.slots[i2].maxX = this.slots[i2].maxX;
                }
                if (this.slots[i2].rpm != Integer.MAX_VALUE) {
                    dest.slots[i2].rpm = this.slots[i2].rpm;
                }
                if (this.slots[i2].owner != null) {
                    dest.slots[i2].owner = this.slots[i2].owner;
                }
            }
        }
        // Reached only when every node in the chain was in state 0.
        dest.state = 0;
    }
}
