/*
 * Loads particle emitter definitions from JSON by name, fills in and checks their defaults, and
 * runs instances of them as pooled emitter objects grouped by integer layer. loadEmitter parses
 * one definition into a raw LayoutNode, converting milliseconds to 60-per-second ticks and
 * thousandths, degrees and per-hour rates into 14-bit fixed point. getEmitter merges that raw node
 * into a spec, validates it and records the outcome in spec.state. Both cache every name they see,
 * including failures, in lists linked through target. startEmitter builds an emitter tree from a
 * spec with createParticle and returns its id, recycleInRange advances and retires emitters, and
 * updateInRange draws them.
 */
package app.particle;

import app.undo.AffectorType;

import app.game.ParticleEmitter;
import app.game.LayoutNode;
import app.game.LayoutSlot;
import app.game.TiledTexture;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.StringComparator;
import app.texture.TextureEntry;
import util.JsonUtil;

/**
 * Values with 16384 as 1.0 are 14-bit fixed point, as the conversions in loadEmitter show (a JSON
 * scale of 1000 becomes 16384).
 */
public final class ParticleSystem {

    /**
     * Head of a singly linked list of top-level emitters, chained through next; startEmitter
     * inserts at the head. Child emitters hang off their parent's children list, not this one.
     */
    public Object         activeParticles;
    /**
     * Pool of emitters that recycle has retired, chained through next; createParticle takes from
     * its head before allocating a new one.
     */
    public Object         freeParticles;
    /**
     * The next id to hand out. It is incremented on every createParticle, including for children.
     * It starts at 1 because 0 is the id that startEmitter returns on failure.
     */
    public int            nextId = 1;
    public Object         spareList;

    /**
     * List of AffectorType entries chained through timestamps and matched by template; loadEmitter
     * resolves affector names against it and setScale rescales it.
     */
    public Object         affectors;
    /**
     * Global size factor in 14-bit fixed point, set by setScale. Emitter distances, sizes and
     * speeds are multiplied by it once, when a definition is loaded, so it must be set before any
     * emitter is first requested.
     */
    public int            scale;

    /**
     * TextureEntry list keyed by path, shared by every definition that names the same texture.
     */
    public Object         textures;
    /**
     * Validated specs produced by getEmitter, linked through target. Failed names stay here with a
     * nonzero state, so later lookups return null without loading again.
     */
    public Object         emitters;
    /**
     * Raw parsed definitions produced by loadEmitter, linked through target. Like emitters,
     * failures are kept and never reloaded.
     */
    public Object         rawEmitters;

    public ParticleSystem() {}

    /**
     * Returns the new emitter's id, or 0 when the name fails to load or validate or no emitter
     * could be built. The id can be passed to findParticle.
     */
    public int startEmitter(int layer, String name) {
        LayoutNode spec = this.getEmitter(name);
        if (spec != null && spec.state == 0) {
            ParticleEmitter group = this.createParticle(spec, layer);
            if (group != null) {
                group.next = (ParticleEmitter) this.activeParticles;
                this.activeParticles = group;
                return group.spareCount;
            }
        }
        return 0;
    }

    /**
     * Builds one emitter and, recursively, one child emitter per child definition, each taking its
     * own id from nextId. A reused emitter keeps its transform array, so only new ones allocate
     * it; every other field is reset here because a pooled object still holds its previous run's
     * values.
     */
    public ParticleEmitter createParticle(LayoutNode spec, int layer) {
        ParticleEmitter group = null;
        if (spec != null && spec.state == 0) {
            group = (ParticleEmitter) this.freeParticles;
            if (group != null) {
                this.freeParticles = group.next;
            } else {
                group = new ParticleEmitter();
                group.transform = new int[12];
                group.children = null;
                group.spawnedChildren = null;
            }
            // Example: with nextId at 5, this emitter gets id 5 and nextId becomes 6 before any
            // child takes 6, 7 and so on.
            int n = this.nextId;
            this.nextId = n + 1;
            group.definition = spec;
            group.layer = layer;
            group.spareCount = n;
            group.children = null;
            group.spawnedChildren = null;
            group.particles = null;
            group.stageIndex = 0;
            group.stageTick = 0;
            group.timeAccumulator = 0;
            group.spawnCountdown = 0;
            // dirty is set by getEmitter only when the definition has exactly one emitter
            // waypoint, so such emitters loop.
            group.looping = spec.dirty;
            group.finished = false;
            // Multiplying the id by the uptime gives emitters started in the same millisecond
            // different random seeds.
            group.rngState = n * (int) SystemClock.uptimeMillis();
            group.phase = 0;
            group.flags = 0;
            group.tinted = false;
            // Entries 1, 6 and 8 start at 1.0 in fixed point and the rest at zero.
            int[] t = group.transform;
            t[0] = 0;
            t[1] = 16384;
            t[2] = 0;
            t[3] = 0;
            t[4] = 0;
            t[5] = 0;
            t[6] = 16384;
            t[7] = 0;
            t[8] = 16384;
            t[9] = 0;
            t[10] = 0;
            t[11] = 0;
            // Walking children from last to first while pushing each at the head leaves
            // group.children in definition order. Children are built through the system on
            // GS60_Android_Main.game, so its id counter and free list are the ones used.
            for (int i = group.definition.childCount - 1; i >= 0; --i) {
                LayoutNode def = group.definition.children[i];
                if (def != null) {
                    ParticleEmitter child =
                            GS60_Android_Main.game.particleSystem.createParticle(def, group.layer);
                    if (child != null) {
                        int colorMod = group.definition.childIndices[i];
                        // Integer.MAX_VALUE means the child entry gave no color; any packed color
                        // from loadEmitter is at most 16777215 and cannot collide with it.
                        if (colorMod != Integer.MAX_VALUE) {
                            child.setTint(colorMod);
                        }
                        child.next = group.children;
                        group.children = child;
                    }
                }
            }
        }
        return group;
    }

    /**
     * Unlinks the emitter from the active list and calls its own recycle(); unlike
     * recycle(ParticleEmitter, int), it does not put the emitter on the free list. Nothing happens
     * if the emitter is not on the active list.
     */
    public void releaseParticle(ParticleEmitter group) {
        ParticleEmitter curr = (ParticleEmitter) this.activeParticles;
        if (curr != null) {
            if (curr == group) {
                this.activeParticles = curr.next;
                group.recycle();
            } else {
                while (true) {
                    ParticleEmitter next = curr.next;
                    if (next == null) {
                        break;
                    }
                    if (next == group) {
                        curr.next = next.next;
                        group.recycle();
                        break;
                    }
                    curr = next;
                }
            }
        }
    }

    /**
     * Linear search of top-level emitters by the id startEmitter returned; child emitters are not
     * on this list and are never found.
     */
    public ParticleEmitter findParticle(int key) {
        ParticleEmitter g = (ParticleEmitter) this.activeParticles;
        while (g != null) {
            if (g.spareCount == key) {
                return g;
            }
            g = g.next;
        }
        return null;
    }

    /**
     * Returns a validated spec or null. The first call for a name loads the raw definition, merges
     * it into a fresh spec and checks it; the result, success or failure, is cached in emitters.
     */
    public LayoutNode getEmitter(String name) {
        // A cached name returns at once: the spec if it validated, otherwise null.
        for (LayoutNode node = (LayoutNode) this.emitters; node != null; node = node.target) {
            StringComparator comparator = new StringComparator(21);
            if (Objects.compare(name, node.label, comparator) == 0) {
                if (node.state == 0) {
                    return node;
                }
                return null;
            }
        }
        // Registered before loading, so a nested lookup of this name during loading finds this
        // entry instead of starting a second load.
        LayoutNode spec = new LayoutNode(name);
        spec.target = (LayoutNode) this.emitters;
        this.emitters = spec;
        LayoutNode raw = this.loadEmitter(name);
        // When the raw definition is missing or invalid the spec ends in state 4.
        if (raw != null && raw.state == 0) {
            raw.mergeInto(spec, 0, 0);
            // Only emitters with no child emitters are validated and defaulted; a spec with
            // children keeps whatever state the merge left.
            if (spec.state == 0 && spec.childCount == 0) {
                // Without particle waypoints the spec fails with state 6; without emitter
                // waypoints (minWidth 0) it fails with state 7.
                if (spec.minHeight == 0) {
                    spec.state = 6;
                } else if (spec.minWidth != 0) {
                    // Integer.MAX_VALUE marks a value the definition left unset
                    if (spec.emitOffsetMin == Integer.MAX_VALUE) {
                        spec.emitOffsetMin = 0;
                    }
                    if (spec.emitOffsetInc == Integer.MAX_VALUE) {
                        spec.emitOffsetInc = 0;
                    }
                    if (spec.spawnAlongDirection == Integer.MAX_VALUE) {
                        spec.spawnAlongDirection = 0;
                    }
                    if (spec.emitDistMin == Integer.MAX_VALUE) {
                        // Defaults are in fixed point: the distance defaults to a tenth of scale
                        // and the size to scale itself, so with scale 16384 the size becomes 16384
                        // and the distance 1638.
                        spec.emitDistMin = GS60_Android_Main.game.particleSystem.scale / 10;
                    }
                    if (spec.emitDistInc == Integer.MAX_VALUE) {
                        spec.emitDistInc = 0;
                    }
                    if (spec.emitFanMin == Integer.MAX_VALUE) {
                        spec.emitFanMin = 0;
                    }
                    if (spec.emitFanInc == Integer.MAX_VALUE) {
                        spec.emitFanInc = 0;
                    }
                    if (spec.emitSpeedMin == Integer.MAX_VALUE) {
                        spec.emitSpeedMin = 0;
                    }
                    if (spec.emitSpeedInc == Integer.MAX_VALUE) {
                        spec.emitSpeedInc = 0;
                    }
                    if (spec.emitSizeMin == Integer.MAX_VALUE) {
                        spec.emitSizeMin = GS60_Android_Main.game.particleSystem.scale;
                    }
                    if (spec.emitSizeInc == Integer.MAX_VALUE) {
                        spec.emitSizeInc = 0;
                    }
                    if (spec.flipbookNumFrames == Integer.MAX_VALUE) {
                        spec.flipbookNumFrames = 0;
                    }
                    if (spec.flipbookGridWidth == Integer.MAX_VALUE) {
                        spec.flipbookGridWidth = 0;
                    }
                    // A single emitter waypoint marks the spec dirty, which createParticle copies
                    // into looping.
                    if (spec.minWidth == 1) {
                        spec.dirty = true;
                    }
                    // Walks the particle waypoints in order so each one can inherit unset values
                    // from the one before and the step into it can be computed from final values.
                    for (int i = 0; i < spec.minHeight; i++) {
                        // The last waypoint's duration (minX) must be unset or zero; any other
                        // value fails the spec with state 8.
                        if (i == spec.minHeight - 1) {
                            LayoutSlot specPVector = spec.slots[i];
                            if (specPVector.minX == Integer.MAX_VALUE) {
                                specPVector.minX = 0;
                            }
                            if (specPVector.minX != 0) {
                                spec.state = 8;
                                break;
                            }
                        }
                        // Every waypoint before the last needs an explicit duration, otherwise the
                        // spec fails with state 9.
                        if (i != spec.minHeight - 1 &&
                                spec.slots[i].minX == Integer.MAX_VALUE) {
                            spec.state = 9;
                            break;
                        }
                        // The first waypoint defaults to full color and alpha, 255 each, scale 1.0
                        // and no spin.
                        if (i == 0) {
                            LayoutSlot specPVector2 = spec.slots[i];
                            if (specPVector2.minY == Integer.MAX_VALUE) {
                                specPVector2.minY = 255;
                            }
                            if (specPVector2.green == Integer.MAX_VALUE) {
                                specPVector2.green = 255;
                            }
                            if (specPVector2.maxY == Integer.MAX_VALUE) {
                                specPVector2.maxY = 255;
                            }
                            if (specPVector2.alpha == Integer.MAX_VALUE) {
                                specPVector2.alpha = 255;
                            }
                            if (specPVector2.maxX == Integer.MAX_VALUE) {
                                specPVector2.maxX = 16384;
                            }
                            if (specPVector2.rpm == Integer.MAX_VALUE) {
                                specPVector2.rpm = 0;
                            }
                        } else {
                            // unset values carry over from the previous waypoint
                            LayoutSlot specPVector3 = spec.slots[i];
                            if (specPVector3.minY == Integer.MAX_VALUE) {
                                specPVector3.minY = spec.slots[i - 1].minY;
                            }
                            if (specPVector3.green == Integer.MAX_VALUE) {
                                specPVector3.green = spec.slots[i - 1].green;
                            }
                            if (specPVector3.maxY == Integer.MAX_VALUE) {
                                specPVector3.maxY = spec.slots[i - 1].maxY;
                            }
                            if (specPVector3.alpha == Integer.MAX_VALUE) {
                                specPVector3.alpha = spec.slots[i - 1].alpha;
                            }
                            if (specPVector3.maxX == Integer.MAX_VALUE) {
                                specPVector3.maxX = spec.slots[i - 1].maxX;
                            }
                            if (specPVector3.rpm == Integer.MAX_VALUE) {
                                specPVector3.rpm = spec.slots[i - 1].rpm;
                            }
                        }
                        // Per-tick changes from waypoint i-1 to i, divided by i-1's duration in
                        // ticks. Color and alpha are shifted into fixed point; example: red from
                        // 255 to 0 over 60 ticks gives (-255 << 14) / 60 = -69632.
                        if (i > 0 && spec.slots[i - 1].minX != 0) {
                            LayoutSlot curr = spec.slots[i - 1];
                            curr.deltaX = (spec.slots[i].minY - spec.slots[i - 1].minY << 14) / spec.slots[i - 1].minX;
                            curr.deltaY = (spec.slots[i].green - spec.slots[i - 1].green << 14) / spec.slots[i - 1].minX;
                            curr.deltaZ = (spec.slots[i].maxY - spec.slots[i - 1].maxY << 14) / spec.slots[i - 1].minX;
                            curr.deltaAlpha = (spec.slots[i].alpha - spec.slots[i - 1].alpha << 14) / spec.slots[i - 1].minX;
                            // Scale and spin are already fixed point, so they are divided without
                            // a shift.
                            curr.deltaScale = (spec.slots[i].maxX - spec.slots[i - 1].maxX) / spec.slots[i - 1].minX;
                            curr.deltaRpm = (spec.slots[i].rpm - spec.slots[i - 1].rpm) / spec.slots[i - 1].minX;
                            // changed is set when red, green and blue do not change along this
                            // step, whatever alpha does.
                            if (curr.deltaX == 0 && curr.deltaY == 0 && curr.deltaZ == 0) {
                                curr.changed = true;
                            }
                        } else if (i > 0) {
                            spec.slots[i - 1].changed = true;
                        }
                    }
                    // Emitter stages are checked only if the particle waypoints passed.
                    if (spec.state == 0) {
                        for (int i = 0; i < spec.minWidth; i++) {
                            if (i == spec.minWidth - 1) {
                                EmitterStage last = spec.vertices[i];
                                // The last stage's duration may be unset or -1, both read as 0;
                                // any other value fails the spec with state 8.
                                if (last.duration == Integer.MAX_VALUE || last.duration == -1) {
                                    last.duration = 0;
                                }
                                if (last.duration != 0) {
                                    spec.state = 8;
                                    break;
                                }
                            }
                            EmitterStage stage = spec.vertices[i];
                            if (stage.duration == Integer.MAX_VALUE) {
                                spec.state = 9;
                                break;
                            }
                            // The first stage must give spawn_rate (state 10 otherwise); its burst
                            // chance defaults to 1.0 in fixed point and its burst duration to one
                            // tick.
                            if (i == 0) {
                                if (stage.spawnRate == Integer.MAX_VALUE) {
                                    spec.state = 10;
                                    break;
                                }
                                if (stage.burstChance == Integer.MAX_VALUE) {
                                    stage.burstChance = 16384;
                                }
                                if (stage.burstDurationMin == Integer.MAX_VALUE) {
                                    stage.burstDurationMin = 1;
                                }
                                if (stage.burstDurationInc == Integer.MAX_VALUE) {
                                    stage.burstDurationInc = 0;
                                }
                            } else {
                                // Later stages copy any unset spawn and burst value from the stage
                                // before, already filled in since the loop runs in order.
                                EmitterStage prev = spec.vertices[i - 1];
                                if (stage.spawnRate == Integer.MAX_VALUE) {
                                    stage.spawnRate = prev.spawnRate;
                                }
                                if (stage.burstChance == Integer.MAX_VALUE) {
                                    stage.burstChance = prev.burstChance;
                                }
                                if (stage.burstDurationMin == Integer.MAX_VALUE) {
                                    stage.burstDurationMin = prev.burstDurationMin;
                                }
                                if (stage.burstDurationInc == Integer.MAX_VALUE) {
                                    stage.burstDurationInc = prev.burstDurationInc;
                                }
                            }
                        }
                    }
                } else {
                    // State 7: the definition has particle waypoints but no emitter waypoints.
                    spec.state = 7;
                }
            }
        } else {
            // State 4: the raw definition could not be loaded or was invalid.
            spec.state = 4;
        }
        if (spec.state == 0) {
            return spec;
        }
        return null;
    }

    /**
     * Parses the JSON definition with this name into a raw LayoutNode, caching it in rawEmitters.
     * Child, parent and hit-emitter names are resolved here by recursive getEmitter or loadEmitter
     * calls, so loading one file can load many others.
     */
    public LayoutNode loadEmitter(String name) {
        for (LayoutNode node = (LayoutNode) this.rawEmitters; node != null; node = node.target) {
            StringComparator comparator = new StringComparator(21);
            if (Objects.compare(name, node.label, comparator) == 0) {
                if (node.state == 0) {
                    return node;
                }
                return null;
            }
        }
        // The entry is cached with state 3 before parsing, so a name whose JSON cannot be loaded
        // stays in state 3, and a nested lookup of this name while parsing returns null.
        LayoutNode raw = new LayoutNode(name);
        raw.target = (LayoutNode) this.rawEmitters;
        this.rawEmitters = raw;
        raw.state = 3;
        JSONObject obj = JsonUtil.loadObject(name);
        if (obj != null) {
            raw.state = 0;
            // Each child entry names another emitter by Fname and may give r, g and b for its
            // tint; a name that fails to load leaves a null child, which createParticle skips.
            Object nestedEmitters = obj.opt("child_list");
            if (nestedEmitters != null) {
                raw.childCount = JsonUtil.length(nestedEmitters);
                raw.children = new LayoutNode[raw.childCount];
                raw.childIndices = new int[raw.childCount];
                for (int i = 0; i < raw.childCount; i++) {
                    String str = (String) ((JSONObject) ((JSONArray) nestedEmitters).opt(i)).opt("Fname");
                    raw.children[i] = GS60_Android_Main.game.particleSystem.getEmitter(str);
                    raw.childIndices[i] = Integer.MAX_VALUE;
                    Object r = ((JSONObject) ((JSONArray) nestedEmitters).opt(i)).opt("r");
                    Object g = ((JSONObject) ((JSONArray) nestedEmitters).opt(i)).opt("g");
                    Object b = ((JSONObject) ((JSONArray) nestedEmitters).opt(i)).opt("b");
                    // Missing channels count as 255; example: only r of 128 gives (128 << 16) +
                    // (255 << 8) + 255 = 8454143.
                    if (r != null || g != null || b != null) {
                        raw.childIndices[i] =
                                ((r != null ? ((Number) r).intValue() : 255) << 16) +
                                ((g != null ? ((Number) g).intValue() : 255) << 8) +
                                (b != null ? ((Number) b).intValue() : 255);
                    }
                }
            }
            // Textures are shared through the textures list; a new entry is added even when no
            // image file exists, with a null texture, so a missing file is checked only once per
            // path.
            Object texName = obj.opt("texture");
            if (texName != null) {
                String tName = (String) texName;
                ParticleSystem particleGroup = GS60_Android_Main.game.particleSystem;
                TextureEntry texSpecutar = (TextureEntry) particleGroup.textures;
                TiledTexture texSpecgroup;
                while (true) {
                    if (texSpecutar == null) {
                        TextureEntry texSpec = new TextureEntry(13);
                        texSpec.texture = null;
                        texSpec.path = tName;
                        texSpec.next = (TextureEntry) particleGroup.textures;
                        particleGroup.textures = texSpec;
                        if (TiledTexture.hasImageFile(tName)) {
                            TiledTexture tw = new TiledTexture();
                            texSpec.texture = tw;
                            tw.loadFromPath(tName);
                        }
                        texSpecgroup = (TiledTexture) texSpec.texture;
                        break;
                    }
                    if (Objects.compare(tName, (String) texSpecutar.path,
                            new StringComparator(21)) == 0) {
                        texSpecgroup = (TiledTexture) texSpecutar.texture;
                        break;
                    }
                    texSpecutar = (TextureEntry) texSpecutar.next;
                }
                raw.style = texSpecgroup;
                if (texSpecgroup != null) {
                    // Texture width in fixed point; stays unset when the texture is null.
                    raw.frameSize = texSpecgroup.width << 14;
                }
            }
            // Each affector is a [name, value] pair; the value goes from thousandths to fixed
            // point (500 becomes 8192).
            Object affectors = obj.opt("affectors");
            if (affectors != null) {
                int numAffectors = JsonUtil.length(obj.opt("affectors"));
                raw.count = 0;
                for (int i = 0; i < numAffectors; i++) {
                    Object elem = ((JSONArray) affectors).opt(i);
                    raw.values[raw.count] =
                            (((Number) ((JSONArray) elem).opt(1)).intValue() << 14) / 1000;
                    int slot = raw.count;
                    ParticleSystem particleGroup4 = GS60_Android_Main.game.particleSystem;
                    String targetName = (String) ((JSONArray) elem).opt(0);
                    // Looks the name up in the affectors list; an unknown name leaves the slot
                    // null.
                    AffectorType matchSpecutar = (AffectorType) particleGroup4.affectors;
                    while (true) {
                        if (matchSpecutar != null) {
                            if (Objects.compare(targetName, (String) matchSpecutar.template,
                                    new StringComparator(21)) == 0) {
                                break;
                            }
                            matchSpecutar = (AffectorType) matchSpecutar.timestamps;
                        } else {
                            matchSpecutar = null;
                            break;
                        }
                    }
                    // count advances only on a match, so an unknown affector's slot and value are
                    // overwritten by the next entry.
                    raw.keys[slot] = matchSpecutar;
                    if (raw.keys[raw.count] != null) {
                        raw.count++;
                    }
                    // At most eight affectors are kept; later entries are ignored, and no slot
                    // past index 7 is written.
                    if (raw.count >= 8) {
                        break;
                    }
                }
            }
            Object parentName = obj.opt("parent");
            if (parentName != null) {
                // A parent and a child list together make the definition invalid with state 5,
                // checked at the end.
                raw.parent = GS60_Android_Main.game.particleSystem.loadEmitter((String) parentName);
            }
            // Each boolean flag sets or clears its bit in flags and records the bit in flagMask,
            // so flagMask tells which bits this definition stated explicitly and which it left
            // alone.
            Object liveFlagsObj = obj.opt("flags");
            if (liveFlagsObj != null) {
                Object flag64 = ((JSONObject) liveFlagsObj).opt("flipbook_rand_start");
                if (flag64 != null) {
                    if ((Boolean) flag64) {
                        raw.flags |= 64;
                    } else {
                        raw.flags &= -65;
                    }
                    raw.flagMask |= 64;
                }
                Object flag128 =
                        ((JSONObject) liveFlagsObj).opt("flipbook_randomly_backwards");
                if (flag128 != null) {
                    if ((Boolean) flag128) {
                        raw.flags |= 128;
                    } else {
                        raw.flags &= -129;
                    }
                    raw.flagMask |= 128;
                }
                Object flag2d = ((JSONObject) liveFlagsObj).opt("2D");
                if (flag2d != null) {
                    if ((Boolean) flag2d) {
                        raw.flags |= 4;
                    } else {
                        raw.flags &= -5;
                    }
                    raw.flagMask |= 4;
                }
                Object decal = ((JSONObject) liveFlagsObj).opt("decal");
                if (decal != null) {
                    if ((Boolean) decal) {
                        raw.flags |= 2;
                    } else {
                        raw.flags &= -3;
                    }
                    raw.flagMask |= 2;
                }
                Object lit = ((JSONObject) liveFlagsObj).opt("lit");
                if (lit != null) {
                    if ((Boolean) lit) {
                        raw.flags |= 1;
                    } else {
                        raw.flags &= -2;
                    }
                    raw.flagMask |= 1;
                }
                Object flag8 =
                        ((JSONObject) liveFlagsObj).opt("zero_starting_orientation");
                if (flag8 != null) {
                    if ((Boolean) flag8) {
                        raw.flags |= 8;
                    } else {
                        raw.flags &= -9;
                    }
                    raw.flagMask |= 8;
                }
                Object flag16 =
                        ((JSONObject) liveFlagsObj).opt("reverse_velocity");
                if (flag16 != null) {
                    if ((Boolean) flag16) {
                        raw.flags |= 16;
                    } else {
                        raw.flags &= -17;
                    }
                    raw.flagMask |= 16;
                }
                Object flag32 = ((JSONObject) liveFlagsObj).opt("inherit_color");
                if (flag32 != null) {
                    if ((Boolean) flag32) {
                        raw.flags |= 32;
                    } else {
                        raw.flags &= -33;
                    }
                    raw.flagMask |= 32;
                }
                Object flag256 = ((JSONObject) liveFlagsObj).opt("additive");
                if (flag256 != null) {
                    if ((Boolean) flag256) {
                        raw.flags |= 256;
                    } else {
                        raw.flags &= -257;
                    }
                    raw.flagMask |= 256;
                }
                Object flag512 =
                        ((JSONObject) liveFlagsObj).opt("randomly_reverse_spin");
                if (flag512 != null) {
                    if ((Boolean) flag512) {
                        raw.flags |= 512;
                    } else {
                        raw.flags &= -513;
                    }
                    raw.flagMask |= 512;
                }
                Object spawnAlong =
                        ((JSONObject) liveFlagsObj).opt("spawn_along_emitter_dir");
                // Only the key's presence is checked: any value, even false, sets
                // spawnAlongDirection to 1.
                if (spawnAlong != null) {
                    raw.spawnAlongDirection = 1;
                }
                Object flag1024 = ((JSONObject) liveFlagsObj).opt("face_camera");
                if (flag1024 != null) {
                    if ((Boolean) flag1024) {
                        raw.flags |= 1024;
                    } else {
                        raw.flags &= -1025;
                    }
                    raw.flagMask |= 1024;
                }
            }
            Object emitDistMin = obj.opt("emit_dist_min");
            if (emitDistMin != null) {
                // Thousandths become fixed point and are then multiplied by scale; example: 500
                // with scale 16384 gives 8192, and with scale 32768 gives 16384.
                raw.emitDistMin =
                        (int) ((long) (int) (((long) ((Number) emitDistMin).intValue() << 14) / 1000L)
                                * GS60_Android_Main.game.particleSystem.scale >> 14);
            }
            Object emitEmitDistInc = obj.opt("emit_dist_inc");
            if (emitEmitDistInc != null) {
                raw.emitDistInc =
                        (int) ((long) (int) (((long) ((Number) emitEmitDistInc).intValue() << 14) / 1000L)
                                * GS60_Android_Main.game.particleSystem.scale >> 14);
            }
            Object emitFanMin = obj.opt("emit_fan_min");
            if (emitFanMin != null) {
                // Degrees to fixed-point turns: 360 gives 16384 and 90 gives 4096.
                raw.emitFanMin =
                        (((Number) emitFanMin).intValue() << 14) / 360;
            }
            Object inc = obj.opt("emit_fan_inc");
            if (inc != null) {
                raw.emitFanInc =
                        (((Number) inc).intValue() << 14) / 360;
            }
            Object emitSpeedMin = obj.opt("emit_speed_min");
            if (emitSpeedMin != null) {
                int dist = ((Number) emitSpeedMin).intValue();
                // Speed is multiplied by scale and divided by 60; with scale 16384, a speed of 60
                // gives 16384.
                raw.emitSpeedMin = (dist * GS60_Android_Main.game.particleSystem.scale) / 60;
            }
            Object emitSpeedInc = obj.opt("emit_speed_inc");
            if (emitSpeedInc != null) {
                int dist = ((Number) emitSpeedInc).intValue();
                raw.emitSpeedInc = (dist * GS60_Android_Main.game.particleSystem.scale) / 60;
            }
            Object emitSizeMin = obj.opt("emit_size_min");
            if (emitSizeMin != null) {
                raw.emitSizeMin =
                        (int) ((long) (int) (((long) ((Number) emitSizeMin).intValue() << 14) / 1000L)
                                * GS60_Android_Main.game.particleSystem.scale >> 14);
            }
            Object emitSizeInc = obj.opt("emit_size_inc");
            if (emitSizeInc != null) {
                raw.emitSizeInc =
                        (int) ((long) (int) (((long) ((Number) emitSizeInc).intValue() << 14) / 1000L)
                                * GS60_Android_Main.game.particleSystem.scale >> 14);
            }
            Object flipbookFrameMsec = obj.opt("flipbook_frame_msec");
            if (flipbookFrameMsec != null) {
                // Milliseconds to ticks at 60 per second, with 8 added to round: 10 ms gives 18 *
                // 60 / 1000 = 1 tick, where plain truncation would give 0.
                raw.flipbookFrameMsec =
                        (((Number) flipbookFrameMsec).intValue() + 8) * 60 / 1000;
            }
            Object flipbookNumFrames = obj.opt("flipbook_num_frames");
            if (flipbookNumFrames != null) {
                raw.flipbookNumFrames =
                        ((Number) flipbookNumFrames).intValue();
            }
            Object flipbookGridWidth = obj.opt("flipbook_grid_width");
            if (flipbookGridWidth != null) {
                raw.flipbookGridWidth =
                        ((Number) flipbookGridWidth).intValue();
            }
            Object emitterWaypoints = obj.opt("emitter_waypoints");
            if (emitterWaypoints != null) {
                // Emitter waypoints become EmitterStage objects; every stage records the total
                // count in capacity.
                raw.minWidth = JsonUtil.length(emitterWaypoints);
                raw.vertices = new EmitterStage[raw.minWidth];
                for (int k = 0; k < raw.minWidth; k++) {
                    raw.vertices[k] = new EmitterStage();
                }
                if (raw.minWidth == 1) {
                    // A lone waypoint starts with duration -1 instead of Integer.MAX_VALUE;
                    // getEmitter reads either value on the last stage as 0.
                    raw.vertices[0].duration = -1;
                }
                for (int k = 0; k < raw.minWidth; k++) {
                    raw.vertices[k].capacity = raw.minWidth;
                    JSONObject entryObj = (JSONObject) ((JSONArray) obj.opt("emitter_waypoints")).opt(k);
                    Object durationVal = entryObj.opt("duration");
                    if (durationVal != null) {
                        // Same rounding as the flipbook frame time, and any nonzero millisecond
                        // value yields at least one tick: 5 ms gives 0 and is raised to 1.
                        raw.vertices[k].duration =
                                (((Number) durationVal).intValue() + 8) * 60 / 1000;
                        if (raw.vertices[k].duration == 0 &&
                                ((Number) durationVal).intValue() != 0) {
                            raw.vertices[k].duration = 1;
                        }
                    }
                    Object spawnRateVal = entryObj.opt("spawn_rate");
                    if (spawnRateVal != null) {
                        // Rates are shifted into fixed point and divided by 3600, so a spawn_rate
                        // of 3600 gives 16384; burst_chance is converted the same way.
                        raw.vertices[k].spawnRate =
                                (((Number) spawnRateVal).intValue() << 14) / 3600;
                    }
                    Object countVal = entryObj.opt("burst_chance");
                    if (countVal != null) {
                        raw.vertices[k].burstChance =
                                (((Number) countVal).intValue() << 14) / 3600;
                    }
                    Object burstDurationMin = entryObj.opt("burst_duration_min");
                    if (burstDurationMin != null) {
                        // Burst lengths go from milliseconds to ticks by truncation; the minimum
                        // is clamped to at least one tick, the increment is not clamped.
                        raw.vertices[k].burstDurationMin =
                                ((Number) burstDurationMin).intValue() * 60 / 1000;
                        if (raw.vertices[k].burstDurationMin < 1) {
                            raw.vertices[k].burstDurationMin = 1;
                        }
                    }
                    Object inc2 = entryObj.opt("burst_duration_inc");
                    if (inc2 != null) {
                        raw.vertices[k].burstDurationInc =
                                ((Number) inc2).intValue() * 60 / 1000;
                    }
                }
            }
            Object particleWaypoints = obj.opt("particle_waypoints");
            if (particleWaypoints != null) {
                // Particle waypoints become LayoutSlot objects holding duration in minX, red in
                // minY, green, blue in maxY, alpha, scale in maxX and spin in rpm.
                raw.minHeight = JsonUtil.length(particleWaypoints);
                raw.slots = new LayoutSlot[raw.minHeight];
                for (int k = 0; k < raw.minHeight; k++) {
                    raw.slots[k] = new LayoutSlot();
                }
                for (int k = 0; k < raw.minHeight; k++) {
                    raw.slots[k].capacity = raw.minHeight;
                    JSONObject entryObj = (JSONObject) ((JSONArray) obj.opt("particle_waypoints")).opt(k);
                    Object durationVal = entryObj.opt("duration");
                    if (durationVal != null) {
                        // Truncates without rounding, so a duration under 17 ms becomes 0 ticks;
                        // on a waypoint other than the last, getEmitter then marks that step
                        // changed with no deltas.
                        raw.slots[k].minX =
                                ((Number) durationVal).intValue() * 60 / 1000;
                    }
                    Object rpmVal = entryObj.opt("rpm");
                    if (rpmVal != null) {
                        // Example: 60 rpm gives (60 << 14) * 32 / 60 / 60 = 8738. The intermediate
                        // product is rpm times 524288, so it fits in an int only while rpm is
                        // below 4096.
                        raw.slots[k].rpm =
                                (((Number) rpmVal).intValue() << 14) * 32 / 60 / 60;
                    }
                    Object scale = entryObj.opt("scale");
                    if (scale != null) {
                        // Thousandths to fixed point: 1000 becomes 16384.
                        raw.slots[k].maxX =
                                (((Number) scale).intValue() << 14) / 1000;
                    }
                    Object r2 = entryObj.opt("r");
                    if (r2 != null) {
                        raw.slots[k].minY = ((Number) r2).intValue();
                    }
                    Object g2 = entryObj.opt("g");
                    if (g2 != null) {
                        raw.slots[k].green = ((Number) g2).intValue();
                    }
                    Object b2 = entryObj.opt("b");
                    if (b2 != null) {
                        raw.slots[k].maxY = ((Number) b2).intValue();
                    }
                    Object a = entryObj.opt("a");
                    if (a != null) {
                        raw.slots[k].alpha = ((Number) a).intValue();
                    }
                    Object wpHitEmitter = entryObj.opt("wp_hit_emitter");
                    if (wpHitEmitter != null) {
                        Object fname = ((JSONObject) wpHitEmitter).opt("Fname");
                        if (fname != null) {
                            String fn = (String) fname;
                            // The emitter named by wp_hit_emitter is resolved through getEmitter
                            // and stored as the waypoint's owner.
                            raw.slots[k].owner =
                                    GS60_Android_Main.game.particleSystem.getEmitter(fn);
                            LayoutNode sub = raw.slots[k].owner;
                        }
                    }
                }
            }
            if (raw.parent != null && raw.children != null) {
                raw.state = 5;
            }
        }
        if (raw.state == 0) {
            return raw;
        }
        return null;
    }

    /**
     * Stores the factor in fixed point with 320 as 1.0, so 640 gives 32768. It also multiplies
     * each affector size whose head is 0 by the new factor, and each call multiplies the current
     * size again; example: size 100 becomes 200 at 32768.
     */
    public void setScale(int scale) {
        this.scale = (scale << 14) / 320;
        Object entry = this.affectors;
        while (true) {
            AffectorType atype = (AffectorType) entry;
            if (atype == null) {
                return;
            }
            int sc = this.scale;
            if (atype.head == 0) {
                atype.size = (int) ((((long) atype.size) * sc) >> 14);
            }
            entry = atype.timestamps;
        }
    }

    /**
     * Advances every top-level emitter whose layer lies in the inclusive range, retiring the
     * finished ones through recycle.
     */
    public void recycleInRange(int minLayer, int maxLayer, int tick) {
        ParticleEmitter next;
        for (ParticleEmitter specgroup = (ParticleEmitter) this.activeParticles; specgroup != null; specgroup = next) {
            // next is read before the call because recycle may move specgroup onto the free list
            // and overwrite its next.
            next = specgroup.next;
            if (specgroup.layer >= minLayer && specgroup.layer <= maxLayer) {
                this.recycle(specgroup, tick);
            }
        }
    }

    /**
     * Runs one update for the tick; when update reports the emitter finished, it is unlinked from
     * the active list and pushed on the free list for createParticle to reuse.
     */
    public void recycle(ParticleEmitter g, int tick) {
        boolean dead = g.update(tick);
        if (dead) {
            ParticleEmitter active = (ParticleEmitter) this.activeParticles;
            if (active != g) {
                while (active != null) {
                    ParticleEmitter next = active.next;
                    if (next == g) {
                        active.next = g.next;
                        break;
                    }
                    active = next;
                }
            } else {
                this.activeParticles = g.next;
            }
            // The emitter is pushed on the free list even if the search did not find it on the
            // active list.
            g.next = (ParticleEmitter) this.freeParticles;
            this.freeParticles = g;
        }
    }

    /**
     * Draws every top-level emitter whose layer lies in the inclusive range, passing x and y
     * unchanged to each one's draw.
     */
    public void updateInRange(int minLayer, int maxLayer, int x, int y) {
        for (ParticleEmitter group = (ParticleEmitter) this.activeParticles; group != null; group = group.next) {
            if (group.layer >= minLayer && group.layer <= maxLayer) {
                group.draw(x, y);
            }
        }
    }
}
