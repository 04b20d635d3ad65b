// Stand-in for an outside SDK's obfuscated type (crash reporting SDK workers; its obfuscated name is not used
// by the callers): a is the common worker.
package T3;

public final class CrashlyticsWorkers {
    public final CrashlyticsWorker a = new CrashlyticsWorker();
}
