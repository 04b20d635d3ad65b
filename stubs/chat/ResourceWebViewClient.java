// Stand-in for the Helpshift SDK's web view client (renamed package chat): loads pages as a plain WebViewClient
// does; keeps the resource cache task and the handler (mode 0 chat, 1 help center).
package chat;

import android.webkit.WebViewClient;
import tasks.CrashLogTask;

public final class ResourceWebViewClient extends WebViewClient {
    public final CrashLogTask cacheTask;
    public final Object handler;
    public final int mode;

    public ResourceWebViewClient(CrashLogTask cacheTask, Object handler, int mode) {
        this.cacheTask = cacheTask;
        this.handler = handler;
        this.mode = mode;
    }
}
