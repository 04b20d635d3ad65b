// Stand-in for an outside SDK's obfuscated type (time sync library, Y5.a_2): a clock that the SNTP client only
// receives.
package Y5;

public interface a_2 {
}
