// Stand-in for an R8 outline that landed in androidx.recyclerview.widget.a_2: n appends a value to a builder
// and returns the text.
package androidx.recyclerview.widget;

public final class a_2 {
    public static String n(Object value, StringBuilder builder) {
        return builder.append(value).toString();
    }
}
