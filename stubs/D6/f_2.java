// Stand-in for an outside SDK's obfuscated type (ad mediation adapter, D6.f_2): a loaded ad, kept in the
// adapter's registry under its placement id.
package D6;

public final class f_2 {
}
