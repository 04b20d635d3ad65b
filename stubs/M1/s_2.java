// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, M1.s_2): the app settings provider; the
// crash handler only hands it on.
package M1;

public interface s_2 {
}
