/*
 * Stand-in for the game server's round report and winnable deals (part of the game-server
 * stand-in, see GameServer). The report after a won deal (PROJ_REPORT_WINNABLE_URL, a POST whose
 * body holds game, variant, seed and score) is kept: its deal is one that can be won. The reply
 * to a report, and to the winnable-deal request (PROJ_WINNABLE_DEALS_URL?pid=&uid=), hands the
 * player the won deals of other players that it has not been given yet, as
 * winnable=game:variant:seed,...
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Report implements HttpHandler {
    /** Every report received: "player game:variant:seed score". */
    public static final List<String> REPORTS = new ArrayList<>();
    /** Every winnable-deal request received (its query). */
    public static final List<String> REQUESTS = new ArrayList<>();
    /** Player -> the deals it has been given. */
    static final Map<String, Set<String>> GIVEN = new HashMap<>();

    @Override
    public void handle(HttpExchange x) throws IOException {
        String player = Leaderboards.player(x);
        String text;
        synchronized (Report.class) {
            if ("POST".equals(x.getRequestMethod())) {
                Map<String, String> f = Leaderboards.form(GameServer.body(x));
                REPORTS.add(player + " " + f.get("game") + ":" + f.get("variant") + ":" + f.get("seed") + " " + f.get("score"));
            } else {
                REQUESTS.add(x.getRequestURI().getRawQuery());
            }
            text = "winnable=" + deals(player) + "\n";
        }
        GameServer.reply(x, 200, text);
    }

    /** The won deals of other players not given to player yet, now given. */
    private static String deals(String player) {
        Set<String> given = GIVEN.computeIfAbsent(player, p -> new HashSet<>());
        StringBuilder sb = new StringBuilder();
        for (String r : REPORTS) {
            String[] p = r.split(" ");
            if (!p[0].equals(player) && given.add(p[1])) {
                sb.append(sb.length() == 0 ? "" : ",").append(p[1]);
            }
        }
        return sb.toString();
    }
}
