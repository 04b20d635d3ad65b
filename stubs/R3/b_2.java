// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, R3.b_2): a source of breadcrumbs that
// takes the handler it reports to.
package R3;

public interface b_2 {
    void b(T3.q_2 handler);
}
