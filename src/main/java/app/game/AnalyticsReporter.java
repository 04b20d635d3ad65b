/*
 * Batches analytics events and posts them as a form-encoded JSON array to a logging endpoint.
 * Filled batches wait in eventBuffer, oldest first. flush takes at most one batch per
 * FLUSH_INTERVAL and turns each SaveSnapshot in it into an event object through buildEventJson and
 * CreateEventData. It then empties the batch, returns it to the sentEvents pool and hands the
 * encoded text to postDocs, which sends it asynchronously. flushLock guards only the two queues
 * and lastFlushTime, so the JSON work and the network call run without the lock held.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import util.JsonUtil;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsReporter {
    /**
     * Scratch buffers reused on every call and cleared with setLength(0) first, so their text
     * holds only until the next flush or postDocs.
     */
    public StringBuffer bodyBuffer;
    public StringBuffer urlBuffer;

    /**
     * Copied from BATCH_SIZE in the constructor; no method here reads it.
     */
    public int batchSize;
    /**
     * Pool of emptied batches waiting to be refilled, while eventBuffer holds filled batches in
     * arrival order; both are changed only while flushLock is held.
     */
    public Vector sentEvents;

    public Vector eventBuffer;
    public ReentrantLock flushLock;
    /**
     * Starts at 0, so the first flush passes the throttle as soon as now is at least 1000.
     */
    public long lastFlushTime;

    /** Events a batch holds before a new one starts, and the least time between two posts (ms). */
    public static final int BATCH_SIZE = 20;
    public static final long FLUSH_INTERVAL = 1000;

    public AnalyticsReporter() {
        bodyBuffer = new StringBuffer();
        urlBuffer = new StringBuffer();
        batchSize = BATCH_SIZE;
        sentEvents = new Vector();
        eventBuffer = new Vector();
        flushLock = new ReentrantLock();
    }

    /**
     * Posts the oldest batch that MixedEventHandler.flushEvents filled, at most once a
     * FLUSH_INTERVAL; the emptied batch goes to sentEvents, where flushEvents reuses it.
     */
    public final void flush(long now) {
        ItemHolder batch = null;
        flushLock.lock();
        // Throttle example: with lastFlushTime 5000, a call at now 5600 posts nothing, and a call
        // at 6000 takes the oldest batch and moves lastFlushTime to 6000.
        if (eventBuffer.size() != 0 && now - lastFlushTime >= FLUSH_INTERVAL) {
            batch = (ItemHolder) eventBuffer.firstElement();
            eventBuffer.removeElementAt(0);
            lastFlushTime = now;
        }
        flushLock.unlock();
        // The lock is already released here, so code adding batches is not held up while JSON is
        // built and the request is sent.
        if (batch == null) {
            return;
        }
        bodyBuffer.setLength(0);
        try {
            // The whole array is URL-encoded because postDocs appends it unchanged as the value of
            // the docs form field.
            bodyBuffer.append(java.net.URLEncoder.encode(buildEventJson(batch).toString(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always there.
        }
        // Emptied before it goes back to the pool so a reused batch starts with no events; the
        // body text has already been built from its items.
        batch.items.removeAllElements();
        flushLock.lock();
        sentEvents.addElement(batch);
        flushLock.unlock();
        postDocs(bodyBuffer);
    }

    /**
     * Builds a JSONArray of event JSONObjects from the given analytics holder.
     * @param analyticsHolder The analytics data holder.
     * @return JSONArray containing all valid event objects.
     */
    public static JSONArray buildEventJson(ItemHolder analyticsHolder) {
        // The array keeps the order of the holder's items, but it can be shorter: null snapshots
        // are skipped and an object whose put fails is logged and dropped.
        JSONArray eventArray = new JSONArray();

        // Iterate events
        final int eventCount = analyticsHolder.items.size();
        for (int i = 0; i < eventCount; ++i) {
            final SaveSnapshot event = (SaveSnapshot) analyticsHolder.items.elementAt(i);
            JSONObject eventJson = CreateEventData(event);

            // Append if valid
            if (eventJson != null) {
                try {
                    eventArray.put(eventJson);
                } catch(Exception e) {
                    GS60_Android_Application.logError("[JSON_READER] invalid put array value: " + eventJson.toString());
                }
            }
        }

        return eventArray;
    }

    /**
     * Returns null only for a null snapshot; otherwise it nests user context under user_state and
     * game state under params.
     */
    private static JSONObject CreateEventData(SaveSnapshot analyticsEvent) {
        if(analyticsEvent == null) {
            GS60_Android_Application.logError("CreateEventData: analyticsEvent is null");
            return null;
        }

        JSONObject eventData = new JSONObject();
        JsonUtil.put(eventData, "event", analyticsEvent.name);
        // time is the clock when the payload is built during flush, not when the event was
        // recorded; seq_num comes from the snapshot's own timestamp field.
        JsonUtil.put(eventData, "time", System.currentTimeMillis());
        JsonUtil.put(eventData, "seq_num", analyticsEvent.timestamp);

        VariableMap tempParams = analyticsEvent.values;

        JsonUtil.put(eventData, "session_number", tempParams.get("session_number").asLong());

        // The top-level user_id is taken from the install key variable, while user_state.id below
        // is taken from the user_id variable.
        JsonUtil.put(eventData, "user_id", tempParams.getString("client_install_key"));
        JsonUtil.put(eventData, "room", tempParams.getString("route"));

        // User context
        JSONObject userState = new JSONObject();
        JsonUtil.put(userState, "id", tempParams.getString("user_id"));
        JsonUtil.put(userState, "is_dev", tempParams.getString("is_dev"));
        JsonUtil.put(userState, "created", tempParams.get("created_at").asLong());
        JsonUtil.put(userState, "created_cik", tempParams.get("created_cik").asLong());
        JsonUtil.put(userState, "rnd", tempParams.get("rnd").asLong());
        JsonUtil.put(userState, "ads_hack", tempParams.get("ads_hack").asBoolean());
        JsonUtil.put(userState, "idfa", tempParams.getString("idfa"));
        JsonUtil.put(userState, "udid", tempParams.getString("udid"));
        JsonUtil.put(userState, "idfv", tempParams.getString("idfv"));
        JsonUtil.put(userState, "is_sandbox", tempParams.getString("is_sandbox"));
        JsonUtil.put(userState, "app_version", tempParams.getString("app_version"));
        JsonUtil.put(userState, "build_num", tempParams.getString("build_num"));
        JsonUtil.put(userState, "os_version", tempParams.getString("os_version"));
        JsonUtil.put(userState, "device_model", tempParams.getString("device_model"));
        JsonUtil.put(userState, "tracking_system", tempParams.getString("tracking_system"));
        JsonUtil.put(userState, "tracking_id", tempParams.getString("tracking_id"));
        JsonUtil.put(userState, "tracking_campaign", tempParams.getString("tracking_campaign"));
        JsonUtil.put(userState, "tracking_partner", tempParams.getString("tracking_partner"));
        JsonUtil.put(userState, "auth_platform", tempParams.getString("auth_platform"));
        JsonUtil.put(userState, "auth_id", tempParams.getString("auth_id"));
        JsonUtil.put(eventData, "user_state", userState);

        // User parameters (tags and extras)
        JSONObject eventParams = new JSONObject();
        JsonUtil.put(eventParams, "network_enabled", tempParams.getString("network_enabled"));
        JsonUtil.put(eventParams, "coins", tempParams.get("coins").asLong());
        JsonUtil.put(eventParams, "round_num", tempParams.get("round_num").asLong());
        JsonUtil.put(eventParams, "level_num", tempParams.get("level_num").asLong());
        JsonUtil.put(eventParams, "xp", tempParams.get("xp").asLong());
        JsonUtil.put(eventParams, "game_type", tempParams.getString("game_type"));
        JsonUtil.put(eventParams, "play_style", tempParams.get("play_style").asLong());
        JsonUtil.put(eventParams, "is_winnable", tempParams.get("is_winnable").asLong());
        JsonUtil.put(eventParams, "deck_id", tempParams.get("deck_id").asLong());
        JsonUtil.put(eventParams, "attempt_num", tempParams.get("attempt_num").asLong());
        JsonUtil.put(eventParams, "customization_params", tempParams.getString("customization_params"));
        JsonUtil.put(eventParams, "abtest_odeeo", tempParams.get("abtest_odeeo").asLong());
        JsonUtil.put(eventParams, "is_no_ads", tempParams.get("is_no_ads").asBoolean());
        JsonUtil.put(eventParams, "is_payer", tempParams.get("is_payer").asBoolean());
        JsonUtil.put(eventParams, "config_split_ids", tempParams.getString("config_split_ids"));

        // Tags are cast to String and extras to Long, and both go into params after the fixed
        // fields; any other value type in these maps fails the cast and throws.
        for (Object tagEntry : analyticsEvent.tags.entrySet()) {
            Map.Entry tag = (Map.Entry) tagEntry;
            JsonUtil.put(eventParams, (String) tag.getKey(), (String) tag.getValue());
        }
        for (Object extraEntry : analyticsEvent.extras.entrySet()) {
            Map.Entry extra = (Map.Entry) extraEntry;
            JsonUtil.put(eventParams, (String) extra.getKey(), (Long) extra.getValue());
        }

        JsonUtil.put(eventData, "params", eventParams);

        return eventData;
    }

    /**
     * docs must already be URL-encoded, since it is appended raw after docs= in the form body.
     */
    public final void postDocs(StringBuffer docs) {
        StringBuffer buffer = this.urlBuffer;
        buffer.setLength(0);
        // A configured PROJ_ANALYTICS_URL replaces the built-in endpoint.
        buffer.append(GS60_Android_Main.game.getConfigValue("PROJ_ANALYTICS_URL", "https://logging.example/releases/stable/api.php"));
        String url = buffer.toString();
        buffer.setLength(0);
        buffer.append("game=").append("mdxspider").append("&platform=").append("android").append("&docs=").append(docs);
        String body = buffer.toString();
        // A new request is made for each post and is fully set up with headers and body before
        // startGetFile runs.
        AsyncRequest request = new AsyncRequest();
        request.open(2, url);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        request.setHeader("Content-Language", "en-US");
        request.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
        request.setHeader("Connection", "close");
        request.setData(body);
        request.startGetFile(30, 0, null);
    }
}
