// Stand-in for an outside SDK's obfuscated type (ad mediation adapter, z6.b_2): an ad request's settings; a is
// the placement id.
package z6;

public final class b_2 {
    public final String a;

    public b_2(String a) {
        this.a = a;
    }
}
