// Stand-in for the Helpshift SDK's help-center web state (renamed ads.dispatch.AdState): what the help-center
// page talks to.
package ads.dispatch;

import bridge.WebBridge;
import config.ConfigStore;
import java.lang.ref.WeakReference;
import platform.PlatformInfo;
import tasks.CrashLogTask;

public final class AdState {
    public WebBridge bridge;
    public PlatformInfo platformInfo;
    public CrashLogTask cacheTask;
    public ConfigStore configStore;
    public WeakReference<Object> listenerRef;
}
