// Stand-in for an outside SDK's obfuscated type (time sync library, Y5.c_2): an SNTP response: device time
// and elapsed ticks at the response, the clock offset, and the clock it was taken with.
package Y5;

public final class c_2 {
    public final long a;
    public final long b;
    public final long c;
    public final n4.e_2 d;

    public c_2(long deviceTimeMs, long elapsedMs, long offsetMs, n4.e_2 clock) {
        this.a = deviceTimeMs;
        this.b = elapsedMs;
        this.c = offsetMs;
        this.d = clock;
    }
}
