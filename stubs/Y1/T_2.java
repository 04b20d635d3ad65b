// Stand-in for an outside SDK's obfuscated type (media player library, Y1.T_2): a track format; c label,
// d language, f role flags.
package Y1;

public final class T_2 {
    public final String c;
    public final String d;
    public final int f;

    public T_2(String c, String d, int f) {
        this.c = c;
        this.d = d;
        this.f = f;
    }
}
