/*
 * Stand-in for the game's own servers, which are not rebuilt: one small HTTP server on the
 * loopback (the JDK's com.sun.net.httpserver) that plays every server the game names. Each part
 * registers its path and the config key that points the game at it (see ROUTES); each path
 * computes its reply from what it received. The launcher and the tests start it and write the
 * files-dir game_config.properties, which the game reads after its assets' copy.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class GameServer {
    /** Config key -> path on this server (a path ending in '?' takes its query from the game). */
    static final Map<String, String> KEYS = new LinkedHashMap<>();
    /** Path -> the part that answers it. */
    static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();

    static {
        // Each server part adds its routes here: route(key, path, handler).
        route("PROJ_ANALYTICS_URL", "/log", new AnalyticsLog());
        route("PROJ_IAP_VALIDATION_URL", "/validate", new PurchaseValidation());
        // Leaderboards (teams in Teams), round report and winnable deals.
        route("PROJ_LEADERBOARD_URL", "/leaderboard?", new Leaderboards());
        route("PROJ_REPORT_WINNABLE_URL", "/report", new Report());
        route("PROJ_WINNABLE_DEALS_URL", "/winnable", new Report());
        route("PROJ_STICKER_UPDATE_URL", "/sticker_update", new Stickers());
        route("PROJ_STICKER_SYNC_URL", "/sticker_sync", new Stickers());
        route("CDN_Root_Stickers", "/cdn/stickers/", new Stickers());
        route("PROJ_PURGE_ACCOUNT", "/purge_account", new Accounts());
    }

    private static HttpServer server;

    private GameServer() {
    }

    static void route(String key, String path, HttpHandler handler) {
        if (key != null) {
            KEYS.put(key, path);
        }
        String context = path.endsWith("?") ? path.substring(0, path.length() - 1) : path;
        ROUTES.put(context, handler);
    }

    /** Starts the server once, on a free port of the loopback, and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            for (Map.Entry<String, HttpHandler> e : ROUTES.entrySet()) {
                server.createContext(e.getKey(), e.getValue());
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "GameServer");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The base address of the running server, "http://127.0.0.1:port". */
    public static String base() throws IOException {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + start();
    }

    /** Writes game_config.properties into filesDir, pointing each registered key at this server. */
    public static void writeConfig(File filesDir) throws IOException {
        Properties p = new Properties();
        String base = base();
        for (Map.Entry<String, String> e : KEYS.entrySet()) {
            p.setProperty(e.getKey(), base + e.getValue());
        }
        filesDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(filesDir, "game_config.properties"))) {
            p.store(out, "written by the game-server stand-in");
        }
    }

    /** The request's body as text. */
    static String body(HttpExchange x) throws IOException {
        try (InputStream in = x.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Sends status and text as the reply. */
    static void reply(HttpExchange x, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }
}
