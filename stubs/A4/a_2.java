// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, A4.a_2): holds the crash controller d.
package A4;

public final class a_2 {
    public final Object d;

    public a_2(Object d) {
        this.d = d;
    }
}
