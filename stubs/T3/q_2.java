// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.q_2): the breadcrumb handler of the
// crash reporter core a.
package T3;

public final class q_2 {
    public final r_2 a;

    public q_2(r_2 a) {
        this.a = a;
    }
}
