// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, T3.r_2): the crash reporter core; d is
// its start time in milliseconds, o its workers.
package T3;

public final class r_2 {
    public final long d = System.currentTimeMillis();
    public final CrashlyticsWorkers o = new CrashlyticsWorkers();
}
