// Stand-in for an outside SDK's obfuscated type (media player library, a2.d_2): audio attributes: b content
// type, c flags, d usage, e allowed capture policy, f spatialization behavior.
package a2;

public final class d_2 {
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;

    public d_2(int b, int c, int d, int e, int f) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
