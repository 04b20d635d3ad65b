/*
 * Runs one of several unrelated jobs on whatever thread executes it, selected by the kind code
 * fixed at construction. The three object slots target, param and lock hold different things for
 * each kind. Kinds 0 to 3 load full-screen ads posted by ScarAdLoader, 4 forwards a service
 * connection, and 5 sends a crash report and then sleeps for a backoff delay. Kind 6 runs the chat
 * SDK's one-time database migration and builds its object graph, and 7 evaluates a script in the
 * chat web view. Any other kind, as made by the wrapping constructor, runs another TaskRunner and
 * signals completion so awaitDone can block until it finishes.
 */
package ads.runner;

import gmascar.GmaFullScreenAd;

import polling.Poller;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.util.Log;

import timing.Clock;

import com.facebook.internal.G;
import com.facebook.o;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.moloco.sdk.internal.publisher.F;

import webchat.ChatFragment;
import webchat.ScriptResultCallback;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import core.ServiceHolder;

import cache.Cache;

import registry.Registry;

import store.DataStore;

import app.dispatch2.MultiHandler;

import scene.SpriteNode;

import backoff.BackoffConfig;
import chat.ChatContext;
import components.Component;
import crashdata.CrashReport;
import database.LegacyDbHelper;
import diagnostics.ErrorLogger;
import lifecycle.ActivityTracker;
import lifecycle.ManualTracker;
import logging.Logger;
import messaging.MessageHub;
import migration.Migrator;
import network.RequestContext;
import reports.ReportQueue;
import scarads.FullScreenAd;
import service.ServiceBinder;
import threads.NamedThreadFactory;
import tracking.LifecycleTracker;
import users.UserManager;

public final class TaskRunner implements Runnable {

    /**
     * Chooses the branch in run(): values 0 to 7 have their own branches, and 8 or any other value
     * takes the wrap-and-notify path.
     */
    public final int kind;
    public final Object target;
    public final Object param;
    /**
     * Holds a monitor only for the wrapping constructor. For kinds 0 to 3 it carries the ad
     * metadata, for 4 the IBinder, for 5 a TaskCompletionSource, for 6 the application, and for 7
     * the script callback.
     */
    public final Object lock;

    public TaskRunner(Object target, Object param, Object lock, int kind) {
        this.kind = kind;
        this.target     = target;
        this.param      = param;
        this.lock       = lock;
    }

    /**
     * Wraps another runner so callers can wait for it. Each wrapper gets its own monitor and an
     * unset flag, so separate wrappers never wake each other's waiters.
     */
    public TaskRunner(TaskRunner runner) {
        kind = 8;
        lock = new Object();
        target = new AtomicBoolean(false);
        param = runner;
    }

    /**
     * Builds the chat-initialization task (kind 6); the options map is read only for the
     * manualLifecycleTracking key.
     */
    public TaskRunner(ChatContext instance, GS60_Android_Application application, HashMap options) {
        kind = 6;
        param = instance;
        lock = application;
        target = options;
    }

    // Blocks until the wrapped runnable has finished.
    public void awaitDone() {
        // The flag is rechecked in a loop so a spurious wakeup cannot return early. This works
        // only on a runner made by the wrapping constructor, since other kinds leave no
        // AtomicBoolean in target.
        synchronized (lock) {
            try {
                while (!((AtomicBoolean) target).get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // On interrupt, the interrupt flag is restored and the method returns even though
                // the task may not have finished.
                Logger.log("NotifyingRunnable", "Exception in NotifyingRunnable", e);
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // Handler variants 0 and 1 go with the Gma interstitial and rewarded loads; kinds
                // 2 and 3 pass variants 4 and 5 with the scarads ad class.
                MixedEventHandler handler = new MixedEventHandler(this, 0);
                ((GmaFullScreenAd) param).load(handler);
            }
            case 1 -> {
                MixedEventHandler handler = new MixedEventHandler(this, 1);
                ((GmaFullScreenAd) param).load(handler);
            }
            case 2 -> {
                MixedEventHandler handler = new MixedEventHandler(this, 4);
                ((FullScreenAd) param).load(handler);
            }
            case 3 -> {
                MixedEventHandler handler = new MixedEventHandler(this, 5);
                ((FullScreenAd) param).load(handler);
            }
            case 4 -> {
                var component = (ComponentName) param;
                var service   = (IBinder) lock;
                ((ServiceBinder) target).onConnected(component, service);
            }
            case 5 -> {
                var runtime = (ReportQueue) target;
                var report = (CrashReport) param;
                runtime.sendReport(report, (TaskCompletionSource) lock);
                ((AtomicInteger) runtime.counters.count).set(0);

                // Base interval between reports in ms: a ratePerMinute of 10 gives 6000. A rate of
                // 0 gives Infinity in double arithmetic, which the cap below turns into one hour.
                double delaying = 60000.0 / runtime.ratePerMinute;
                final double factor = runtime.step();
                // Exponential backoff capped at 3,600,000 ms. With base 2, a step of 3 and a 6000
                // ms interval, 2^3 × 6000 = 48000 ms, logged as "48.00 s"; any larger product
                // sleeps exactly the cap.
                final double delayMs = Math.min(3600000.0d, Math.pow(runtime.base, factor) * delaying);
                String format = String.format(
                        Locale.US, "%.2f", Double.valueOf(delayMs / 1000.0d));
                String description = "Delay for: " + format + " s for report: " + report.reportId;
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", description, null);
                }

                try {
                    // Sleeping on the executing thread is what spaces out reports; an interrupt
                    // ends the wait early and restores the interrupt flag.
                    Thread.sleep((long) delayMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case 6 -> initialize();
            case 7 -> {
                ChatFragment r = (ChatFragment) target;
                // With a null web view the command is only logged and is dropped, not queued.
                if (r.webView == null) {
                    Logger.log("HSChatFragment", "error callWebchatApi, webview is null", null);
                } else {
                    String s = (String) param;
                    Logger.log("HSChatFragment", "Executing command: " + s, null);
                    r.webView.evaluateJavascript(s, (ScriptResultCallback) lock);
                }
            }
            default -> {
                // Runs the wrapped runnable, then marks it done and wakes any waiters.
                synchronized (lock) {
                    try {
                        ((TaskRunner) param).run();
                    } finally {
                        ((AtomicBoolean) target).set(true);
                        lock.notifyAll();
                    }
                }
            }
        }
    }

    private void initialize() {
        ChatContext instance = (ChatContext) param;
        Migrator migrator = instance.migrator;
        // Synchronizing on the migrator serializes concurrent initializations that share it.
        synchronized (migrator) {
            try {
                // Migration runs only when the legacy key-value database exists and the stored
                // state is still 0. A run that reaches the commit stores 1 or -1, so later starts
                // skip migration even after a failed run. An exception before that point leaves 0
                // and allows another try.
                int n = ((SharedPreferences) migrator.preferences).getInt("migration_state", 0);
                if (migrator.databaseExists("__hs__db_support_key_values") && n == 0) {
                    migrator.keyValueDb = new LegacyDbHelper((Application) migrator.application, "__hs__db_support_key_values", null, 1, 0);
                    migrator.usersDb = new LegacyDbHelper((Application) migrator.application, "__hs_db_helpshift_users", null, 2, 1);

                    // Up to three attempts until all migration steps succeed.
                    int i = 0;
                    boolean z = false, z2 = z;
                    boolean z3 = false;
                    while (i < 3) {
                        migrator.attempts++;
                        boolean migrateDeviceData = migrator.migrateDeviceData();
                        z  = migrateDeviceData;
                        boolean migrateUserData = migrator.migrateUserData();
                        z2 = migrateUserData;
                        migrator.logStep("User data migration", migrateUserData);
                        migrator.trackStep("User Data : ", z2);
                        boolean migrateEvents = migrator.migrateEvents();
                        z3 = migrateEvents;
                        migrator.logStep("Legacy analytics event ID data migration", migrateEvents);
                        migrator.trackStep("Legacy Analytics Id : ", z3);
                        if (z && z2 && z3) {
                            break;
                        }
                        i++;
                        ((ErrorLogger) migrator.logger).logError(
                                "Native SDK to SDK X migration failed! Attempt : " + i,
                                null
                        );
                    }
                    // Reuses i as the outcome code: 1 when the final attempt succeeded in all
                    // three steps, -1 otherwise.
                    i = (z && z2 && z3) ? 1 : -1;
                    migrator.onMigrationResult(i);
                    migrator.trackResult(i);
                    ((SharedPreferences) migrator.preferences).edit().putInt("migration_state", i).commit();
                } else {
                    ErrorLogger logger = (ErrorLogger) migrator.logger;
                    logger.getClass();
                    Log.d("Helpshift_Migrator", "Migration not required, skipping");
                }
            } catch (Exception exception) {
                ((ErrorLogger) migrator.logger).logError("Migration failed with exception", exception);
            } finally {
                // Closing in finally releases the helpers opened above after success, failure or
                // exception. A close error is only logged, so it cannot replace the migration
                // outcome.
                try {
                    SQLiteOpenHelper helper = (LegacyDbHelper) migrator.keyValueDb;
                    if (helper != null) {
                        helper.close();
                    }
                    SQLiteOpenHelper usersHelper = (LegacyDbHelper) migrator.usersDb;
                    if (usersHelper != null) {
                        usersHelper.close();
                    }
                } catch (Exception ex) {
                    Log.e("Helpshift_Migrator", "Error closing DB instance", ex);
                }
            }
        }

        instance = ((ChatContext) param);

        instance.getClass();
        F.a_5 = Executors.newSingleThreadScheduledExecutor();

        ServiceHolder platform = instance.platform;
        // Construction order matters from here, because each object reads fields of instance set
        // by earlier lines. Component needs storeHelper, cache and registry; UserManager needs
        // component and requestContext; MessageHub needs userManager. Moving a line above its
        // inputs would pass null.
        MultiHandler multiHandler = new MultiHandler(
                26,
                ((GS60_Android_Application) lock),
                instance.platform
        );
        instance.messageHandler = multiHandler;
        RequestContext requestContext = new RequestContext();
        requestContext.application = ((GS60_Android_Application) lock);
        requestContext.handler = multiHandler;
        requestContext.platform = platform;
        requestContext.dataStore = instance.dataStore;
        instance.requestContext = requestContext;
        Registry registry = new Registry();
        registry.platform = instance.platform;
        instance.registry = registry;

        instance.cache = new Cache(2);
        instance.localStore = new DataStore(instance.platform, instance.messageHandler);

        instance.storeHelper = new G(
                instance.dataStore,
                13
        );

        instance.component = new Component(
                instance.messageHandler,
                instance.platform,
                instance.dataStore,
                instance.storeHelper,
                instance.cache,
                instance.registry
        );

        Object sharedState = UserManager.sharedState;
        instance.userManager = new UserManager(
                instance.platform,
                instance.component,
                instance.registry,
                instance.dataStore,
                instance.requestContext,
                instance.cache,
                instance.messageHandler,
                instance.storeHelper
        );
        DataStore storage = instance.localStore;
        MultiHandler handler = instance.messageHandler;

        MessageHub messageHub  = new MessageHub();
        messageHub.pendingEvents = new ArrayList();
        messageHub.platform = platform;
        messageHub.store = storage;
        messageHub.handler = handler;
        messageHub.userManager = instance.userManager;
        messageHub.listeners = new ArrayList();
        instance.messageHub = messageHub;

        MessageHub pollSource  = new MessageHub(
                instance.messageHandler,
                instance.platform,
                instance.registry,
                instance.userManager,
                instance.requestContext,
                instance.cache,
                instance.storeHelper,
                7
        );

        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
                1,
                new NamedThreadFactory("notif_poller", 0)
        );

        // These backoff values go to the Poller together with a single-thread executor whose
        // threads are named notif_poller.
        BackoffConfig backoff = new BackoffConfig();
        backoff.initialMs = 5000;
        backoff.maxMs = 60000;
        backoff.stepMs = 5000;

        Poller adState = new Poller(
                pollSource,
                instance.userManager,
                backoff,
                executor
        );

        UserManager userManager = instance.userManager;
        // One ServiceHolder is stored on both the chat context and the user manager, so both refer
        // to the same controller.
        userManager.controller = instance.pollController = new ServiceHolder(
                11,
                adState,
                userManager
        );

        // The user manager's sync object gets its own single-thread executor, named
        // usrmngr_datasync_poller, separate from the notif_poller one.
        o called = new o(
                new G(instance, 16),
                new ScheduledThreadPoolExecutor(
                        1,
                        new NamedThreadFactory("usrmngr_datasync_poller", 0)
                )
        );
        instance.userManager.syncPoller = called;

        // init user
        instance.userManager.onEvent("user_init");
        instance.userManager.pollSource = pollSource;

        instance.userComponent = new Component(
                instance.messageHandler,
                instance.userManager,
                instance.platform,
                instance.localStore,
                instance.dataStore,
                instance.cache
        );

        SpriteNode spriteNode = new SpriteNode(25);
        spriteNode.source = instance.messageHub;
        instance.spriteNode = spriteNode;

        new ConcurrentHashMap();

        Application application = ((GS60_Android_Application) lock);
        Object obj = ((HashMap) target).get("manualLifecycleTracking");
        // Only a real Boolean counts: a missing key or a string such as "true" yields false and
        // selects activity-based tracking.
        boolean z4 = obj instanceof Boolean ? (Boolean) obj : false;

        if (G.d == null) {
            G.d = new G(23, false);
        }
        G holder = G.d;
        Clock clock = new Clock();

        // Only a call that finds the tracker slot empty installs a tracker; later calls keep the
        // existing one whatever the option says.
        if ((LifecycleTracker) holder.c == null) {
            if (z4) {
                holder.c = new ManualTracker(clock);
            } else {
                ActivityTracker activityTracker = new ActivityTracker(clock);
                activityTracker.enabled = false;
                application.unregisterActivityLifecycleCallbacks(activityTracker);
                application.registerActivityLifecycleCallbacks(activityTracker);
                holder.c = activityTracker;
            }
        }
    }
}
