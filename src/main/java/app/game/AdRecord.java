/*
 * Holds one ad point's settings, read from a JSON object, and walks its list of ad type codes.
 * parse fills every field from the object. When a key has the wrong JSON type or a value out of
 * range, it logs the problem, substitutes a default and sets splitId to 0; most absent keys fall
 * back to a default without a log. After parsing, nextType reports the code at sequenceIndex and
 * advance moves past it. Both skip a 99 marker, and on the -1 terminator both resume just after
 * the first 99, or at index 0 when there is none.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;

import text.TextComparator;

import j$.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonUtil;

/**
 * The fields are public and are filled by parse. typeSequence is not allocated here, so the caller
 * must supply an array with at least 65 slots, because parse may write the terminator at index 64.
 */
public final class AdRecord {
    /**
     * Position of the next entry in typeSequence; parse sets it from seqIdx and advance moves it.
     */
    public int sequenceIndex;
    public String name;
    /**
     * Holds type codes 0 to 4, with 99 marking where looping restarts and -1 ending the list;
     * findLoopIndex scans only the first 64 slots.
     */
    public int[] typeSequence;
    public String timerName;
    public int nativeCount;
    public int installOffset;
    public boolean enabled;
    public int cooldown;
    /**
     * parse sets this to 0 whenever it rejects a setting, so its final value depends on split_id
     * and on every check after it.
     */
    public int splitId;
    public int nativeOffset;
    public int mode;
    public int nativeInterval;

    /**
     * Reads without moving sequenceIndex. Example with [1, 2, 99, 3, -1]: at index 2 the 99 is
     * skipped and 3 is returned. At index 4 the -1 leads to findLoopIndex, which gives 3, so 3 is
     * returned again. A trailing 99, as in [1, 99, -1], makes it return -1.
     */
    public final int nextType() {
        int idx = this.sequenceIndex;
        int result = this.typeSequence[idx];
        if (result == 99) {
            idx++;
            result = this.typeSequence[idx];
        }
        if (result == -1) {
            result = this.typeSequence[findLoopIndex()];
        }
        return result;
    }

    // Returns the index after the 99 loop marker, or 0 when the sequence ends first.
    public final int findLoopIndex() {
        // Scanning stops at the first 99 or -1; if neither appears in the first 64 slots the
        // result is also 0.
        for (int i = 0; i != 64; i++) {
            int t = this.typeSequence[i];
            if (t == 99) {
                // The modulo wraps a marker in slot 63 to index 0.
                return (i + 1) % 64;
            } else if (t == -1) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Keys are read in a fixed order with split_id first, so later log lines show the split_id
     * read so far, and any later rejection overrides it with 0. seqIdx becomes the starting
     * sequenceIndex and is not checked against the parsed sequence length.
     */
    public final void parse(String pointName, JSONObject point, int seqIdx) {
        Object tmp;
        Object obj;
        int off;
        this.name = pointName;
        this.sequenceIndex = seqIdx;
        int[] seq = this.typeSequence;
        if (!point.has("split_id")) {
            GS60_Android_Application.logError("[FRC] AdPoint: %s not setup split_id " + this.name);
            this.splitId = 0;
        } else {
            obj = point.opt("split_id");
            int splitType = JsonUtil.typeOf(obj);
            // Typecode 4 is the numeric case, as the Number cast shows; any other code is
            // rejected.
            if (splitType == 4) {
                this.splitId = ((Number)obj).intValue();
            } else {
                this.splitId = 0;
                GS60_Android_Application.logError("[FRC] AdPoint: %s invalid type split_id: %d " + this.name + " " + splitType);
            }
        }
        // A missing or non-Boolean is_enabled disables the point and zeroes splitId; code 5 is the
        // Boolean case.
        if (!point.has("is_enabled")) {
            this.enabled = false;
            GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d not setup is_enabled " + this.name + " " + this.splitId);
            this.splitId = 0;
        } else {
            obj = point.opt("is_enabled");
            off = JsonUtil.typeOf(obj);
            if (off == 5) {
                this.enabled = ((Boolean)(boolean)((Boolean)obj)).booleanValue();
            } else {
                this.enabled = false;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type is_enabled: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        // An absent mode silently defaults to 0, but a non-numeric one is logged and zeroes
        // splitId.
        if (!point.has("mode")) {
            this.mode = 0;
        } else {
            obj = point.opt("mode");
            int md = JsonUtil.typeOf(obj);
            if (md == 4) {
                this.mode = ((Number)obj).intValue();
            } else {
                this.mode = 0;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type mode: %d " + this.name + " " + this.splitId + " " + md);
                this.splitId = 0;
            }
        }
        // ad_type takes priority over ad_type_sequence when both are present. A single type
        // becomes a one-entry list with no 99, so it loops at index 0 and nextType keeps yielding
        // that code.
        if (point.has("ad_type")) {
            tmp = point.opt("ad_type");
            int type = JsonUtil.typeOf(tmp);
            if (type == 3) {
                String s = (String)tmp;
                // Each string is checked against all four names with TextComparator(21); the first
                // match in the order interstitial, rewarded, mrec, native gives code 1, 2, 3 or 4.
                int n1 = Objects.compare(s, "interstitial", new TextComparator(21)) == 0 ? 1 : 0;
                int n2 = Objects.compare(s, "rewarded", new TextComparator(21)) == 0 ? 1 : 0;
                int n3 = Objects.compare(s, "mrec", new TextComparator(21)) == 0 ? 1 : 0;
                int n4 = Objects.compare(s, "native", new TextComparator(21)) == 0 ? 1 : 0;
                if (n1 == 1) {
                    seq[0] = 1;
                    seq[1] = -1;
                } else if (n2 == 1) {
                    seq[0] = 2;
                    seq[1] = -1;
                } else if (n3 == 1) {
                    seq[0] = 3;
                    seq[1] = -1;
                } else if (n4 == 1) {
                    seq[0] = 4;
                    seq[1] = -1;
                } else {
                    // Any other string falls back to code 1, the value each rejected sequence
                    // setting below also uses.
                    seq[0] = 1;
                    seq[1] = -1;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value ad_type: %s " + this.name + " " + this.splitId + " " + s);
                    this.splitId = 0;
                }
            } else {
                seq[0] = 1;
                seq[1] = -1;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type ad_type: %d " + this.name + " " + this.splitId + " " + type);
                this.splitId = 0;
            }
        } else if (point.has("ad_type_sequence")) {
            tmp = point.opt("ad_type_sequence");
            off = JsonUtil.typeOf(tmp);
            // Code 2 is the array case; an empty array is rejected and replaced by the default [1,
            // -1].
            if (off == 2) {
                int cnt = JsonUtil.lengthOf(tmp);
                if (cnt == 0) {
                    seq[0] = 1;
                    seq[1] = -1;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid empty ad_type_sequence " + this.name + " " + this.splitId);
                    this.splitId = 0;
                } else {
                    int idx;
                    // Longer arrays are cut to their first 64 entries, so the terminator lands at
                    // index 64.
                    if (cnt > 64) {
                        GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid limit type_sequence index: %d " + this.name + " " + this.splitId + " " + cnt);
                        this.splitId = 0;
                        cnt = 64;
                    }
                    for (idx = 0; idx != cnt; idx++) {
                        obj = ((JSONArray)(JSONArray)((JSONArray)tmp)).opt(idx);
                        int iv = JsonUtil.typeOf(obj);
                        if (iv == 4) {
                            int v = ((Number)obj).intValue();
                            // Only 0 to 4 and 99 are kept. Anything else, including -1, becomes 1,
                            // so the JSON array cannot end the list early.
                            if (v != 0 && v != 1 && v != 2 && v != 3 && v != 4 && v != 99) {
                                seq[idx] = 1;
                                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %s invalid value type_sequence index: %d value: %d " + this.name + " " + this.splitId + " " + idx + " " + v);
                                this.splitId = 0;
                            } else {
                                seq[idx] = v;
                            }
                        } else {
                            seq[idx] = 1;
                            GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type type_sequence index: %d type: %d " + this.name + " " + this.splitId + " " + idx + " " + iv);
                            this.splitId = 0;
                        }
                    }
                    // Closes the copied list; for example [2, 99, 3] becomes 2, 99, 3, -1, so
                    // after 3 nextType loops back to 3.
                    seq[cnt] = -1;
                }
            } else {
                seq[0] = 1;
                seq[1] = -1;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type ad_type_sequence: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        } else {
            // With neither key present the point gets the default list [1, -1] and splitId is
            // zeroed.
            seq[0] = 1;
            seq[1] = -1;
            GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d not setup 'ad_type' or 'ad_type_sequence' " + this.name + " " + this.splitId);
            this.splitId = 0;
        }
        // Absent numeric keys fall back silently: install_offset 120, cooldown 30, native_offset 0
        // and native_interval 1. Negative values, or a native_interval below 1, take the same
        // defaults with a log.
        if (!point.has("install_offset")) {
            this.installOffset = 120;
        } else {
            obj = point.opt("install_offset");
            off = JsonUtil.typeOf(obj);
            if (off == 4) {
                int v = ((Number)obj).intValue();
                if (v >= 0) {
                    this.installOffset = v;
                } else {
                    this.installOffset = 120;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value install_offset: %d " + this.name + " " + this.splitId + " " + v);
                    this.splitId = 0;
                }
            } else {
                this.installOffset = 120;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type install_offset: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        if (!point.has("cooldown")) {
            this.cooldown = 30;
        } else {
            obj = point.opt("cooldown");
            off = JsonUtil.typeOf(obj);
            if (off == 4) {
                int v = ((Number)obj).intValue();
                if (v >= 0) {
                    this.cooldown = v;
                } else {
                    this.cooldown = 30;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value cooldown: %d " + this.name + " " + this.splitId + " " + v);
                    this.splitId = 0;
                }
            } else {
                this.cooldown = 30;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type cooldown: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        // Unlike the other numeric keys, an absent native_count keeps the field's previous value;
        // a present one must be positive or it becomes 0.
        if (point.has("native_count")) {
            obj = point.opt("native_count");
            off = JsonUtil.typeOf(obj);
            if (off == 4) {
                int v = ((Number)obj).intValue();
                if (v <= 0) {
                    this.nativeCount = 0;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value native_count: %d " + this.name + " " + this.splitId + " " + v);
                    this.splitId = 0;
                } else {
                    this.nativeCount = v;
                }
            } else {
                this.nativeCount = 0;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type native_count: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        if (!point.has("native_offset")) {
            this.nativeOffset = 0;
        } else {
            obj = point.opt("native_offset");
            off = JsonUtil.typeOf(obj);
            if (off == 4) {
                int v = ((Number)obj).intValue();
                if (v >= 0) {
                    this.nativeOffset = v;
                } else {
                    this.nativeOffset = 0;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value native_offset: %d " + this.name + " " + this.splitId + " " + v);
                    this.splitId = 0;
                }
            } else {
                this.nativeOffset = 0;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type native_offset: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        if (!point.has("native_interval")) {
            this.nativeInterval = 1;
        } else {
            obj = point.opt("native_interval");
            off = JsonUtil.typeOf(obj);
            if (off == 4) {
                int v = ((Number)obj).intValue();
                if (v >= 1) {
                    this.nativeInterval = v;
                } else {
                    this.nativeInterval = 1;
                    GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid value native_interval: %d " + this.name + " " + this.splitId + " " + v);
                    this.splitId = 0;
                }
            } else {
                this.nativeInterval = 1;
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type native_interval: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
        // timer_name is assigned only from a string; when it is absent or of another type, the
        // previous value stays.
        if (point.has("timer_name")) {
            obj = point.opt("timer_name");
            off = JsonUtil.typeOf(obj);
            if (off == 3) {
                this.timerName = (String)obj;
            } else {
                GS60_Android_Application.logError("[FRC] AdPoint: %s split_id: %d invalid type timer_name: %d " + this.name + " " + this.splitId + " " + off);
                this.splitId = 0;
            }
        }
    }

    /**
     * Moves sequenceIndex past the value nextType reports, skipping a 99 the same way. On the -1
     * terminator the index is set just past the loop start, the entry nextType reported.
     */
    public final void advance() {
        int idx = this.sequenceIndex;
        int result = this.typeSequence[idx];
        // Unlike in nextType, the skip past 99 is stored, so the marker is not read again.
        if (result == 99) {
            idx++;
            this.sequenceIndex = idx;
            result = this.typeSequence[idx];
        }
        if (result == -1) {
            result = this.typeSequence[this.sequenceIndex = this.findLoopIndex()];
            // A loop that starts on the terminator (a trailing 99) has no entry to move past.
            if (result != -1) {
                ++this.sequenceIndex;
            }
        } else {
            ++this.sequenceIndex;
        }
    }
}
