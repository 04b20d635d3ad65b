/*
 * Stand-in for the game's analytics logging server (AnalyticsReporter.postDocs, request kind 30, at
 * the config key PROJ_ANALYTICS_URL): takes the form the reporter posts (game, platform and docs, a
 * JSON array of events), keeps every event it receives in order, and answers 200, as the reporter
 * reads no more than whether the post succeeded.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AnalyticsLog implements HttpHandler {
    /** The events received, each as its JSON object. */
    public static final List<org.json.JSONObject> events = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange x) throws IOException {
        String docs = null;
        for (String pair : GameServer.body(x).split("&")) {
            if (pair.startsWith("docs=")) {
                docs = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8.name());
            }
        }
        if (docs == null) {
            GameServer.reply(x, 400, "no docs");
            return;
        }
        try {
            JSONArray array = new JSONArray(docs);
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            GameServer.reply(x, 400, "docs are no JSON array of events");
            return;
        }
        GameServer.reply(x, 200, "ok " + events.size());
    }
}
