// Stand-in for the Datadog-like monitoring SDK (renamed package sdklog): the SDK's internal logger; its tag
// names the Logcat lines written for it.
package sdklog;

public final class SdkLogger {
    public final String tag;

    public SdkLogger(String tag) {
        this.tag = tag;
    }
}
