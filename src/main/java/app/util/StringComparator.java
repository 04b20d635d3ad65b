package app.util;

import java.util.Comparator;

/**
 * Orders strings by String.compareTo, with null before every string. The particle system uses it
 * to look cached definitions, textures and affector types up by name.
 */
public final class StringComparator implements Comparator<String> {
    /**
     * Which lookup made the comparator. The particle caches use 21.
     */
    public final int kind;

    public StringComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String a, String b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
