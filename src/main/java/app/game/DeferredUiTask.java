/*
 * Runnable that does one of four deferred jobs, chosen by mode. The data field holds the object
 * the job acts on, and index holds an integer argument. Mode 0 shows the first index native ad
 * views of a NativeAdPool and hides the rest. Mode 1 copies a worker's payload into the game
 * state. Mode 2 calls smoothScrollToPosition(index) on a field of data. Any other mode wires a
 * chat or help-center WebView from a PendingWebLoad and then loads its HTML. The casts on data
 * depend on mode, so whoever builds a task must pair each mode with the matching object type.
 */
package app.game;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.dispatch.AdState;
import analytics.EventTracker;
import app.dispatch2.MultiHandler;
import app.net.WorkerThread;
import bridge.WebBridge;
import cache.CachePolicy;
import chat.ChatFragment;
import chat.ChatJsInterface;
import chat.PendingWebLoad;
import chat.ResourceWebViewClient;
import config.ConfigStore;
import core.ServiceLocator;
import diskcache.DiskCache;
import helpcenter.HelpCenterFragment;
import helpcenter.HelpCenterJsInterface;
import logging.Logger;
import network.Fetcher;
import platform.PlatformInfo;
import session.Session;
import tasks.CrashLogTask;
import webclient.WebChromeHandler;

import java.lang.ref.WeakReference;

public final class DeferredUiTask implements Runnable {

    /**
     * Mode 0, 1 and 2 have their own branches, and every other value takes the WebView setup
     * branch.
     */
    public final int mode;
    public final Object data;
    /**
     * Holds the number of ad views to show in mode 0 and the scroll position in mode 2. In mode 1
     * and the default mode it only appears in log text.
     */
    public final int index;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // show the first index ad views, hide the rest
                int i = 0;
                // The loop body runs once per shown view. continue repeats it while i is below
                // index. Then the inner for loop hides the rest with View.GONE (8), and break
                // leaves. If index is larger than the pool, get throws and the exception is
                // logged, and no view is hidden.
                do {
                    NativeAdPool pool = (NativeAdPool)this.data;
                    try {
                        if (i < this.index) {
                            ((MaxNativeAdView)pool.adViews.get(i)).setVisibility(0);
                            ++i;
                            continue;
                        }
                        for (i = this.index; i < pool.adViews.size(); ++i) {
                            ((MaxNativeAdView)pool.adViews.get(i)).setVisibility(8);
                        }
                    }
                    catch (Exception e) {
                        GS60_Android_Application.logException(e);
                        return;
                    }
                    break;
                } while (true);
                return;
            }
            case 1: {
                GameState game = GS60_Android_Main.game;
                WorkerThread worker = (WorkerThread)this.data;
                // The payload is cast to String, stored, and then logged with index as a delay in
                // seconds.
                game.facebookState = (String)worker.payload;
                Log.i("GS60", "Adjust: attribution adid (" + (String)worker.payload + ") assigned after " + this.index + " second delay.");
                return;
            }
            case 2: {
                ((com.google.android.material.datepicker.n)this.data).i.smoothScrollToPosition(this.index);
                return;
            }
            default: {
                Logger.debug("ConsumeOnceListener", "Executing consume of event in callback: " + this.index, null);
                PendingWebLoad load = (PendingWebLoad)this.data;
                // kind 0 means the target is a ChatFragment, and any other kind means a
                // HelpCenterFragment. Both paths install a chrome client, a WebView client and a
                // JavaScript interface before loading the HTML.
                switch (load.kind) {
                    case 0: {
                        ChatFragment fragment = (ChatFragment)load.target;
                        // getClass() is called only for its null check, so a null fragment fails
                        // before any WebView setup.
                        fragment.getClass();
                        Logger.debug("HSChatFragment", "Webview is launched", null);
                        ServiceLocator locator = ServiceLocator.instance;
                        ConfigStore configStore = locator.configStore;
                        WebBridge webBridge = locator.webBridge;
                        CrashLogTask task = locator.crashLogTask();
                        Session session = locator.session;
                        PlatformInfo platformInfo = locator.platformInfo;
                        EventTracker tracker = locator.eventTracker;
                        (fragment.bridge = new WebBridge(configStore, platformInfo, webBridge, task, session, tracker)).listenerRef = new WeakReference<>(fragment);
                        PlatformInfo chatPlatform = locator.platformInfo;
                        // The chrome client and the WebView client are both built on this one
                        // handler.
                        MultiHandler combinedHandler = new MultiHandler(fragment, chatPlatform);
                        WebChromeHandler client = new WebChromeHandler(combinedHandler, "chatWVClient");
                        fragment.chromeClient = client;
                        client.callback = fragment.chromeCallback;
                        fragment.webView.setWebChromeClient(client);
                        WebView webView = fragment.webView;
                        CrashLogTask clientTask = locator.crashLogTask();
                        webView.setWebViewClient(new ResourceWebViewClient(clientTask, combinedHandler, 0));
                        WebView jsWebView = fragment.webView;
                        com.facebook.internal.G scriptHandler = locator.scriptHandler;
                        WebBridge fragmentBridge = fragment.bridge;
                        // Page scripts see this object under the name HSInterface. It is added
                        // before loadDataWithBaseURL so the loaded page has it.
                        jsWebView.addJavascriptInterface(new ChatJsInterface(scriptHandler, fragmentBridge), "HSInterface");
                        // The HTML comes from the PendingWebLoad, and its relative references
                        // resolve against the local https base given here.
                        fragment.webView.loadDataWithBaseURL("https://localhost/", load.html, "text/html", "utf-8", null);
                        break;
                    }
                    default: {
                        HelpCenterFragment fragment = (HelpCenterFragment)load.target;
                        fragment.getClass();
                        Logger.debug("HelpCenter", "Webview is launched", null);
                        ServiceLocator locator = ServiceLocator.instance;
                        // The help-center cache task is built on the first launch and kept on the
                        // ServiceLocator. Later launches reuse the same disk cache and fetcher.
                        if (locator.helpCenterTask == null) {
                            Application app = locator.application;
                            DiskCache diskCache = new DiskCache(app, "__hs_helpcenter_resource_cache");
                            CachePolicy policy = new CachePolicy();
                            String versionTag = com.facebook.appevents.j_2.d;
                            Fetcher baseFetcher = new Fetcher();
                            Fetcher fetcher = new Fetcher(baseFetcher);
                            String cachePath = app.getCacheDir().getAbsolutePath();
                            locator.helpCenterTask = new CrashLogTask(diskCache, fetcher, policy, cachePath, versionTag, "helpcenter_cacheURLs", "helpcenter");
                        }
                        CrashLogTask cacheTask = locator.helpCenterTask;
                        ConfigStore configStore = locator.configStore;
                        WebBridge webBridge = locator.webBridge;
                        PlatformInfo platformInfo = locator.platformInfo;
                        // This one AdState carries the bridge, platform info, cache task and
                        // config store. The WebView client and the JS interface below both receive
                        // this same object through fragment.state.
                        AdState state = new AdState();
                        state.bridge = webBridge;
                        state.platformInfo = platformInfo;
                        state.cacheTask = cacheTask;
                        state.configStore = configStore;
                        fragment.state = state;
                        state.listenerRef = new WeakReference<>(fragment);
                        MultiHandler handlers = new MultiHandler(fragment, platformInfo);
                        WebChromeHandler client = new WebChromeHandler(handlers, "HCWVClient");
                        fragment.chromeClient = client;
                        client.callback = fragment.chromeCallback;
                        fragment.webView.setWebChromeClient(client);
                        WebView wv = fragment.webView;
                        AdState clientState = fragment.state;
                        // Unlike the chat path, this client gets the help-center cache task and
                        // the AdState, with flag 1 where chat passed 0.
                        wv.setWebViewClient(new ResourceWebViewClient(cacheTask, clientState, 1));
                        WebView jsWebView = fragment.webView;
                        AdState jsState = fragment.state;
                        HelpCenterJsInterface jsInterface = new HelpCenterJsInterface();
                        jsInterface.state = jsState;
                        jsWebView.addJavascriptInterface(jsInterface, "HCInterface");
                        fragment.webView.loadDataWithBaseURL("https://localhost", load.html, "text/html", "utf-8", null);
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Arguments arrive in a different order than the fields: parent goes to data, idx goes to
     * index, and m goes to mode.
     */
    public DeferredUiTask(Object parent, int idx, int m) {
        this.mode = m;
        this.data = parent;
        this.index = idx;
    }
}
