package text;

import java.util.Comparator;

/**
 * Orders the game's names and keys by String.compareTo, with null before every string. The game
 * matches names with it through Objects.compare(a, b, comparator) == 0.
 */
public final class TextComparator implements Comparator<Object> {
    /**
     * Which lookup made the comparator. The game's lookups all use 21.
     */
    public final int mode;

    public TextComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.toString().compareTo(b.toString());
    }
}
