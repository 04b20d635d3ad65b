// Stand-in for an outside SDK's obfuscated type (ad mediation adapter, H6.c_2): a loaded ad of the newer
// adapter, kept in the adapter's registry under its placement id.
package H6;

public final class c_2 {
}
