// Stand-in for the Helpshift SDK's service locator (renamed package core): the services of the support
// screens. Made by support.SupportInstaller.install.
package core;

import analytics.EventTracker;
import android.app.Application;
import bridge.WebBridge;
import cache.CachePolicy;
import com.facebook.internal.G;
import config.ConfigStore;
import diskcache.DiskCache;
import network.Fetcher;
import platform.PlatformInfo;
import session.Session;
import tasks.CrashLogTask;

public final class ServiceLocator {
    public static ServiceLocator instance;

    public final Application application;
    public final ConfigStore configStore = new ConfigStore();
    public final PlatformInfo platformInfo = new PlatformInfo();
    public final Session session = new Session();
    public final EventTracker eventTracker = new EventTracker();
    public final G scriptHandler = new G();
    public final WebBridge webBridge;
    public CrashLogTask helpCenterTask;
    private CrashLogTask chatTask;

    public ServiceLocator(Application application) {
        this.application = application;
        this.webBridge = new WebBridge(configStore, platformInfo, null, null, session, eventTracker);
    }

    public synchronized CrashLogTask crashLogTask() {
        if (chatTask == null) {
            chatTask = new CrashLogTask(new DiskCache(application, "__hs_chat_resource_cache"), new Fetcher(new Fetcher()),
                    new CachePolicy(), application.getCacheDir().getAbsolutePath(), com.facebook.appevents.j_2.d,
                    "chat_cacheURLs", "chat");
        }
        return chatTask;
    }
}
