// Stand-in for j$.util.Objects, the desugared java.util.Objects; hands calls to java.util.Objects.
package j$.util;

import java.util.Comparator;

public final class Objects {
    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        return java.util.Objects.compare(a, b, c);
    }

    public static <T> T requireNonNull(T obj) {
        return java.util.Objects.requireNonNull(obj);
    }
}
