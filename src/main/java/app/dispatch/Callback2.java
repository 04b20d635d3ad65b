/*
 * Packs many small jobs into one Runnable: the kind code picks a branch in run, and target and
 * payload hold that branch's two operands. Some branches report a finished future to a callback or
 * drain queued tasks from a serial executor or a bounded dispatcher. Others post work to the main
 * thread, update game, push-token and support settings, or merge a friends response into a cached
 * entry array. Some branches build further Callback2 instances: kind 9 queues kind 18, and kind 15
 * wraps its runnable in the guarded kind 21. toString describes only kinds 0 and 3 and otherwise
 * falls back to Object.
 */
package app.dispatch;

import futures.FutureValues;

import tasks.Assets;

import ads.scar.ScarAdLoader;

import signals.Slot;

import versions.AssetSource;

import app.dispatch2.MultiHandler;

import app.game.AdCallbackAction;
import app.game.AdRequestState;
import app.game.ConnectionStatus;
import app.game.FacebookCallback;
import app.game.GameState;

import executors.SerialExecutor;

import scheduling.BoundedDispatcher;
import scheduling.DispatchHelper;

import users.UserSession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.collection.ArrayMap;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import com.helpshift.activities.HSMainActivity;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONObject;

public final class Callback2 implements Runnable {
    /**
     * First operand of the job; its type depends on kind and is cast inside each branch.
     */
    public final Object target;
    /**
     * Second operand; not final because kinds 3 and 14 overwrite it with the task currently being
     * run.
     */
    public Object payload;
    /**
     * Values 0 to 20 have their own branch in run; any other value, including the 21 set by the
     * Runnable constructor, runs the default guarded-runnable branch.
     */
    public final int kind;

    /**
     * The boolean is ignored; the first object becomes target and the second becomes payload.
     */
    public Callback2(Object object, Object object2, boolean onSuccess, int i) {
        this.kind = i;
        this.target = object;
        this.payload = object2;
    }

    /**
     * Note the reversed order here: the first object becomes payload and the second becomes
     * target.
     */
    public Callback2(int n, Object object, Object object2) {
        this.kind = n;
        this.payload = object;
        this.target = object2;
    }

    /**
     * Kind 5 re-posts itself on the view while the behavior's drag helper is active; the boolean
     * is ignored.
     */
    public Callback2(SwipeDismissBehavior swipeDismissBehavior, View view, boolean startAnimation) {
        this.kind = 5;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }

    /**
     * The flag in target is true only while the wrapped runnable is running in the default branch.
     */
    public Callback2(Runnable runnable) {
        this.kind = 21;
        this.target = new AtomicBoolean(false);
        this.payload = runnable;
    }

    /**
     * Kind 3 worker; payload stays null until drainSequential takes a task from the queue.
     */
    public Callback2(SerialExecutor k) {
        this.kind = 3;
        this.target = k;
    }

    /**
     * Claims the executor once under the queue lock: if another worker already holds state 4 it
     * returns at once, otherwise it counts the run and sets state 4. Each task is then polled
     * under the lock and run outside it, so the lock is free while the task runs. An empty queue
     * sets state 1 before the lock is released. RuntimeExceptions are logged and draining
     * continues; Errors escape to run, which resets the state.
     */
    public void drainSequential() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                SerialExecutor executor = (SerialExecutor) this.target;
                synchronized (executor.queue) {
                    if (!started) {
                        // state 4 means another worker is already draining the queue
                        if (executor.workerState == 4) {
                            return;
                        }
                        executor.workerRunCount += 1L;
                        executor.workerState = 4;
                        started = true;
                    }
                    this.payload = (Runnable) executor.queue.poll();
                    if (this.payload == null) {
                        executor.workerState = 1;
                        return;
                    }
                }
                // Clears the thread's interrupt flag before each task so one task's interrupt does
                // not reach the next; the flags are combined and restored in the finally block.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    SerialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, e);
                } finally {
                    // Clearing the task lets toString report the executor state instead of a task
                    // that has finished.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        Throwable cause = null;
        switch (this.kind) {
            case 0: {
                // A TrustedFuture that implements FailureCarrier and holds a FailureValue sends
                // its exception straight to onFailure without calling getDone. Otherwise an
                // ExecutionException from getDone is unwrapped to its cause, and any other
                // Throwable is passed on as it is. onSuccess is called outside the try, so an
                // exception thrown by the callback itself is never reported as a failure.
                ObservableFuture onSuccess = (ObservableFuture) this.payload;
                if (onSuccess instanceof failures.FailureCarrier) {
                    BaseFuture baseFuture = (BaseFuture) (failures.FailureCarrier) onSuccess;
                    baseFuture.getClass();
                    if (baseFuture instanceof TrustedFuture) {
                        Object obj = baseFuture.value;
                        if (obj instanceof FailureValue) {
                            cause = ((FailureValue) obj).exception;
                        }
                    }
                    if (cause != null) {
                        ((ResultCallback) this.target).onFailure(cause);
                        return;
                    }
                }
                Object result;
                try {
                    result = FutureValues.getDone(onSuccess);
                } catch (ExecutionException e) {
                    ((ResultCallback) this.target).onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    ((ResultCallback) this.target).onFailure(e);
                    return;
                }
                ((ResultCallback) this.target).onSuccess(result);
                return;
            }
            case 1: {
                // A non-empty map is reported as a JSON object string. An empty map with no
                // failure message is reported as a success with an empty string; with a message,
                // it is reported as a failure.
                HashMap hashMap = (HashMap) ((Slot) this.target).collected;
                int size = hashMap.size();
                listeners.SignalsListener listener = (listeners.SignalsListener) this.payload;
                if (size > 0) {
                    listener.onSignalsCollected(new JSONObject(hashMap).toString());
                    return;
                }
                String str = (String) ((Slot) this.target).failureMessage;
                if (str == null) {
                    listener.onSignalsCollected("");
                    return;
                } else {
                    listener.onSignalsCollectionFailed(str);
                    return;
                }
            }
            case 2: {
                ignite.IgniteAuthenticator authenticator = (ignite.IgniteAuthenticator) this.target;
                AssetSource assetSource = null;
                // The version is parsed only while the service is bound. A parse error is reported
                // and logged, and either case leaves the fallback AssetSource(false, "").
                boolean parsed = false;
                if (authenticator.isServiceBound()) {
                    try {
                        assetSource = VersionInfoParser.parse(new JSONObject(authenticator.service.version()));
                        parsed = true;
                    } catch (Exception e2) {
                        errors.ErrorReporter.report(errors.ErrorCode.ONE_DT_GENERAL_ERROR, e2);
                        logging.IgniteLog.log("%s: resolveIgniteServiceVersion : unable to resolve version : %s", "IgniteAuthenticationComponent", e2.toString());
                    }
                }
                if (!parsed) {
                    assetSource = new AssetSource(false, "");
                }
                authenticator.serviceVersion = assetSource;
                // The continuation is posted to the main thread only after serviceVersion is
                // stored, so it sees the resolved or fallback value.
                Handler handler = threads.MainThread.handler;
                Runnable taskRunner = (Runnable) this.payload;
                handler.post(taskRunner);
                return;
            }
            case 3:
                try {
                    drainSequential();
                    return;
                } catch (Error error) {
                    // An Error from a task would leave the executor marked as running (4), so the
                    // state goes back to 1 under the same lock before the Error is rethrown.
                    synchronized (((SerialExecutor) this.target).queue) {
                        ((SerialExecutor) this.target).workerState = 1;
                    }
                    throw error;
                }
            case 4: {
                Assets assets = (Assets) this.payload;
                tasks.PendingContinuation continuation = (tasks.PendingContinuation) this.target;
                continuation.resumeOn(assets);
                return;
            }
            case 5: {
                // While the helper exists and its h() returns true, this same instance re-posts
                // itself for the view's next animation frame; otherwise it stops.
                ViewDragHelper viewDragHelper = ((SwipeDismissBehavior) this.target).a;
                if (viewDragHelper != null && viewDragHelper.h()) {
                    ((View) this.payload).postOnAnimation(this);
                    return;
                }
                return;
            }
            case 6: {
                // The payload string becomes playerName and the tracking partner, and the target
                // string becomes language and the tracking campaign.
                String partner = (String) this.payload;
                String pLine = (String) this.target;
                GameState gameState = GS60_Android_Main.game;
                gameState.playerName = partner;
                gameState.language = pLine;
                GS60_Android_Main.setAnalyticsString("tracking_partner", partner);
                GS60_Android_Main.setAnalyticsString("tracking_campaign", GS60_Android_Main.game.language);
                GS60_Android_Main main = GS60_Android_Main.instance;
                // Remote config is fetched only when a main instance exists and its
                // remoteFetchState is not 1.
                if (main != null && main.remoteFetchState != 1) {
                    main.fetchRemoteConfig();
                    return;
                }
                return;
            }
            case 7:
                ConnectionStatus.handleResponse(((AdCallbackAction) this.target).owner, (com.facebook.t_2) this.payload);
                return;
            case 8: {
                com.facebook.t_2 response = (com.facebook.t_2) this.payload;
                // The merge runs only for an error-free response. The remaining steps hold
                // ConnectionStatus.lock and make two passes over the same keys. The first pass
                // counts JSON entries whose id matches no cached showReason, which sizes the new
                // array; the second pass builds the entries. Ids that repeat within the response
                // are counted each time, because they are compared only against cached entries.
                if (response.error == null) {
                    ConnectionStatus obj = (ConnectionStatus) ((FacebookCallback) this.target).payload;
                    synchronized (ConnectionStatus.lock) {
                        try {
                            int count = obj.entryCount;
                            JSONObject friends = response.b;
                            // count the entries that are not cached yet
                            Iterator<String> keys = friends.keys();
                            int added = 0;
                            countLoop:
                            while (keys.hasNext()) {
                                Object entry = friends.get(keys.next());
                                if (entry instanceof JSONObject) {
                                    String string = ((JSONObject) entry).optString("id", null);
                                    if (string == null) {
                                        continue;
                                    }
                                    for (int j = 0; j < count; j++) {
                                        if (string.equals(obj.entries[j].showReason)) {
                                            continue countLoop;
                                        }
                                    }
                                    added++;
                                }
                            }
                            AdRequestState[] dispatchEntries;
                            // Snapshot of the cached entries, taken because obj.entries is
                            // replaced before the second pass reads them.
                            if (count > 0) {
                                dispatchEntries = new AdRequestState[count];
                                System.arraycopy(obj.entries, 0, dispatchEntries, 0, count);
                            } else {
                                dispatchEntries = null;
                            }
                            int total = added + count;
                            // With nothing cached and no new ids, entryCount becomes 0 and the old
                            // array is left in place.
                            if (total > 0) {
                                // keep the existing entries and append the new ones after them
                                AdRequestState[] merged = obj.entries = new AdRequestState[total];
                                if (count > 0) {
                                    System.arraycopy(dispatchEntries, 0, merged, 0, count);
                                }
                                Iterator<String> keys6 = friends.keys();
                                int filled = 0;
                                fillLoop:
                                while (keys6.hasNext()) {
                                    Object entry = friends.get(keys6.next());
                                    if (entry instanceof JSONObject) {
                                        JSONObject friend = (JSONObject) entry;
                                        String string = friend.optString("id", null);
                                        if (string == null) {
                                            continue;
                                        }
                                        for (int j = 0; j < count; j++) {
                                            if (string.equals(dispatchEntries[j].showReason)) {
                                                continue fillLoop;
                                            }
                                        }
                                        AdRequestState state;
                                        try {
                                            String firstName = friend.getString("first_name");
                                            String lastName = friend.getString("last_name");
                                            // "Ann" and "Smith" give "Ann S."; a one-letter last name
                                            // gets no period; an empty last name gives the first
                                            // name alone, as for the player's own record.
                                            String displayName = lastName.length() == 0 ? firstName
                                                    : firstName + " " + lastName.substring(0, 1);
                                            if (lastName.length() > 1) {
                                                displayName = displayName + ".";
                                            }
                                            state = new AdRequestState(displayName, string,
                                                    friend.getJSONObject("picture").getJSONObject("data").getString("url"),
                                                    "gs60_fb_cached_pic_"
                                                    + friend.getJSONObject("picture").getJSONObject("data").getString("cache_key")
                                                    + ".jpg");
                                        } catch (Exception entryException) {
                                            // entries with missing fields are skipped
                                            continue;
                                        }
                                        obj.entries[count + filled] = state;
                                        filled++;
                                        // Stops once every slot counted in the first pass is
                                        // filled.
                                        if (count + filled >= total) {
                                            break;
                                        }
                                    }
                                }
                                obj.entryCount = count + filled;
                            } else {
                                obj.entryCount = 0;
                            }
                        } catch (Exception exception) {
                        }
                    }
                }
                // Resources are reloaded whether or not the response carried an error.
                GS60_Android_Main.game.achievements.loadResources();
                return;
            }
            case 9: {
                // Returns at once when F.U holds for the new token. Otherwise it acts only if F.U
                // holds for the stored token, the stored token differs, or the session is not
                // synced. In that case it saves the token as current_push_token and marks
                // push_token_synced false.
                support.SupportCore core = (support.SupportCore) this.payload;
                UserSession session = core.userSession;
                String token = (String) this.target;
                session.getClass();
                if (com.moloco.sdk.internal.publisher.F.U(token)) {
                    return;
                }
                storage.ValueStore tokenStore = (storage.ValueStore) session.tokenStore;
                String storedToken = tokenStore.getPushToken();
                if (com.moloco.sdk.internal.publisher.F.U(storedToken) || !storedToken.equals(token) || !session.isTokenSynced()) {
                    // currentToken is read before the new token is saved. z is set when F.W holds
                    // for the new token and the token differs from the one read, as with a first
                    // or changed token.
                    String currentToken = tokenStore.getPushToken();
                    boolean z = true;
                    if (!com.moloco.sdk.internal.publisher.F.W(token) || token.equals(currentToken)) {
                        z = false;
                    }
                    ((storage.ValueStore) session.pushApi.values).putString("current_push_token", token);
                    session.userData.put(Boolean.FALSE, "push_token_synced");
                    HashMap map = session.userData.getIdentifiers();
                    // A kind 18 sync is queued on the background pool only when z is set and sync
                    // is enabled, and not when the user is anonymous and F.V holds for the
                    // identifiers.
                    if (session.userData.isAnonymous() && com.moloco.sdk.internal.publisher.F.V(map) || !z || !session.isSyncEnabled()) {
                        return;
                    }
                    ((com.facebook.internal.G) session.threadPools.background).A(new Callback2((Object) session, token, false, 18));
                    return;
                }
                return;
            }
            case 10: {
                support.SupportCore core = (support.SupportCore) this.payload;
                // The unread count grows by one only while the app is not in the foreground; the
                // alert is shown either way.
                if (!core.inForeground) {
                    UserSession session = core.userSession;
                    int n = (int) session.userData.get(0, "push_unread_count");
                    session.userData.put(n + 1, "push_unread_count");
                }
                core.notifier.show((String) ((ArrayMap) this.target).get("alert"), true);
                return;
            }
            case 11: {
                support.SupportCore core = support.SupportCore.instance;
                HashMap map2 = (HashMap) this.payload;
                // Works on a copy so the caller's map is not changed. customIssueFields is renamed
                // to cifs only when cifs is absent; if both exist, both are kept.
                HashMap map = new HashMap(map2);
                if (map.containsKey("customIssueFields") && !map.containsKey("cifs")) {
                    map.put("cifs", map.remove("customIssueFields"));
                }
                // The stored config includes the current logging flag and is saved as JSON under
                // "config" before the activity starts.
                map.put("enableLogging", core.enableLogging);
                config.ConfigStore configStore = core.configStore;
                configStore.getClass();
                String s = util.JsonUtil.toJson(map);
                ((storage.ValueStore) configStore.values).putString("config", s);
                GS60_Android_Main mainActivity = (GS60_Android_Main) this.target;
                Intent intent = new Intent((Context) mainActivity, HSMainActivity.class);
                intent.putExtra("SERVICE_MODE", "WEBCHAT_SERVICE_FLAG");
                intent.putExtra("source", "api");
                safedk_Context_startActivity(mainActivity, intent);
                return;
            }
            case 12:
                ((ScarAdLoader) this.target).loaderConfig.show((Activity) this.payload);
                return;
            case 13: {
                // Held weakly, so a listener that has already been collected is skipped without
                // error.
                webviews.WebViewListener listener = (webviews.WebViewListener) ((WeakReference) ((MultiHandler) this.target).primary).get();
                if (listener != null) {
                    listener.onWebViewReady((WebView) this.payload);
                    return;
                }
                return;
            }
            case 14:
                try {
                    // Runs the payload, then keeps pulling tasks from the dispatcher; exceptions
                    // from a task go to the router instead of ending the loop. The counter is
                    // never reset, so after 16 tasks every further task checks whether to hand the
                    // worker back. Any Throwable that escapes decrements runningWorkers under
                    // workerLock before it is rethrown.
                    int tasksRun = 0;
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable cause2) {
                            tasks.ExceptionRouter.handle(scopes.EmptyContext.instance, cause2);
                        }
                        Runnable next = ((BoundedDispatcher) this.target).pollTask();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // after 16 tasks, hand the worker back if the dispatcher asks for it
                        if (++tasksRun >= 16) {
                            BoundedDispatcher limited = (BoundedDispatcher) this.target;
                            if (DispatchHelper.isDispatchNeeded(limited.dispatcher, limited)) {
                                // Re-dispatches this same worker, with the next task already in
                                // payload, and returns so that other work can use the thread.
                                DispatchHelper.dispatch(limited.dispatcher, limited, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable failure) {
                    BoundedDispatcher limited = (BoundedDispatcher) this.target;
                    synchronized (limited.workerLock) {
                        BoundedDispatcher.runningWorkers.decrementAndGet(limited);
                    }
                    throw failure;
                }
            case 15: {
                ui.UiThreader targetDetails = (ui.UiThreader) ((v4.PlatformHolder) this.target).uiThreader;
                // The runnable is wrapped in the guarded kind 21. It runs inline when already on
                // the main looper and is posted there otherwise.
                Runnable runnable = (Runnable) this.payload;
                targetDetails.getClass();
                try {
                    Callback2 callback2 = new Callback2(runnable);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        callback2.run();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).post(callback2);
                        return;
                    }
                } catch (Exception e8) {
                    logs.HSLogger.error("HSUIThreader", "Error executing task in UI threader", e8);
                    new AtomicBoolean(false);
                    return;
                }
            }
            case 16: {
                helpcenter.HelpCenterBridge bridge = (helpcenter.HelpCenterBridge) this.target;
                // Commands are dropped with a debug log while no web view is attached.
                if (bridge.webView == null) {
                    logs.HSLogger.debug("HelpCenter", "error callHelpcenterApi, webview is null", null);
                    return;
                }
                String s2 = (String) this.payload;
                logs.HSLogger.debug("HelpCenter", "Executing command: " + s2, null);
                bridge.webView.evaluateJavascript(s2, null);
                return;
            }
            case 17:
                launcher.ActivityLauncher.launch((launcher.ActivityLauncher) this.target, (String) this.payload, HSMainActivity.class);
                return;
            case 18: {
                // The registration event is always tracked; the payload token is registered with
                // the server only when sync is enabled.
                UserSession session = (UserSession) this.target;
                session.analytics.track("sdkx_register_push_token", UserSession.toEventData(session.userData));
                if (!session.isSyncEnabled()) {
                    return;
                }
                session.pushApi.registerToken(session, (String) this.payload, session.requestHeaders(), false, new sync.TokenCallback(session));
                return;
            }
            case 19:
                // Logout failures are logged and swallowed.
                try {
                    ((usermanager.UserLogout) this.payload).logout((model.UserRecord) this.target);
                    return;
                } catch (Exception exception8) {
                    logs.HSLogger.error("UsrMngr", "Netowrk Error in logging out user", exception8);
                }
                return;
            case 20: {
                // After tracking the login, the stored push token is registered when sync is
                // enabled; when F.U holds for it, push sync is reset instead.
                UserSession session = (UserSession) this.target;
                session.analytics.track("sdkx_login_with_anonymous_user", UserSession.toEventData((accounts.UserInfo) this.payload));
                if (!session.isSyncEnabled()) {
                    return;
                }
                String str2 = session.tokenStore.getPushToken();
                if (com.moloco.sdk.internal.publisher.F.U(str2)) {
                    session.pushSync.reset();
                    return;
                } else {
                    session.pushApi.registerToken(session, str2, session.requestHeaders(), false, new sync.TokenCallback(session));
                    return;
                }
            }
            default: {
                // The flag is true only while the runnable runs and is cleared in the finally
                // block even when it throws. Exceptions are logged, while Errors still propagate.
                AtomicBoolean d = (AtomicBoolean) this.target;
                try {
                    d.compareAndSet(false, true);
                    ((Runnable) this.payload).run();
                    return;
                } catch (Exception e6) {
                    logs.HSLogger.error("SfeWrpRnnble", "Error running operation", e6);
                    return;
                } finally {
                    d.compareAndSet(true, false);
                }
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0: {
                // Describes the wrapped callback by linking a holder for it to the end of the
                // builder's chain.
                text.DescriptionBuilder helper = new text.DescriptionBuilder(Callback2.class.getSimpleName());
                storage.ValueStore holder = new storage.ValueStore((byte) 0, 15);
                ((storage.ValueStore) helper.tail).next = holder;
                helper.tail = holder;
                holder.value = (ResultCallback) this.target;
                return helper.toString();
            }
            case 3: {
                // Shows the running task when there is one; otherwise it maps workerState 1 to 4
                // to IDLE, QUEUING, QUEUED and RUNNING, and any other value to "null".
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                int state = ((SerialExecutor) this.target).workerState;
                builder.append(state == 1 ? "IDLE" : state == 2 ? "QUEUING" : state == 3 ? "QUEUED" : state == 4 ? "RUNNING" : "null");
                builder.append("}");
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    // Starts the activity after logging the call for SafeDK; a null intent is ignored.
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
