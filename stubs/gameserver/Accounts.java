/*
 * Stand-in for the game's account server (not rebuilt), a part of GameServer: the account deletion
 * request and its cancel (PROJ_PURGE_ACCOUNT, a form "product=&userId=&pid=&action=delete|cancel").
 * It keeps the pending deletions by product and user id. A delete is taken (200, again when
 * already pending); a cancel is taken when a deletion is pending and refused (404) otherwise.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Accounts implements HttpHandler {
    /** "product/userId" of each account whose deletion is pending. */
    public static final Set<String> PENDING = new HashSet<>();

    @Override
    public void handle(HttpExchange x) throws IOException {
        Map<String, String> req = Stickers.form(GameServer.body(x));
        String account = req.get("product") + "/" + req.get("userId");
        String action = req.getOrDefault("action", "");
        synchronized (PENDING) {
            if (action.equals("delete")) {
                PENDING.add(account);
                GameServer.reply(x, 200, "status=pending");
            } else if (action.equals("cancel") && PENDING.remove(account)) {
                GameServer.reply(x, 200, "status=cancelled");
            } else if (action.equals("cancel")) {
                GameServer.reply(x, 404, "status=none");
            } else {
                GameServer.reply(x, 400, "error=unknown action " + action);
            }
        }
    }
}
