// Stand-in for the Helpshift SDK's native-to-web bridge (renamed package bridge): holds the services a chat
// page talks to and, weakly, the screen listening to it.
package bridge;

import analytics.EventTracker;
import config.ConfigStore;
import java.lang.ref.WeakReference;
import platform.PlatformInfo;
import session.Session;
import tasks.CrashLogTask;

public final class WebBridge {
    public final ConfigStore configStore;
    public final PlatformInfo platformInfo;
    public final WebBridge parent;
    public final CrashLogTask cacheTask;
    public final Session session;
    public final EventTracker tracker;
    public WeakReference<Object> listenerRef;

    public WebBridge(ConfigStore configStore, PlatformInfo platformInfo, WebBridge parent, CrashLogTask cacheTask,
            Session session, EventTracker tracker) {
        this.configStore = configStore;
        this.platformInfo = platformInfo;
        this.parent = parent;
        this.cacheTask = cacheTask;
        this.session = session;
        this.tracker = tracker;
    }
}
