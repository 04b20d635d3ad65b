/*
 * Stand-in for the game server's leaderboards (part of the game-server stand-in, see GameServer).
 * It keeps the scores the game posts with a won deal (postscore: game_type and score, per player
 * by its Gs60-Swid header) as each player's best per board (17) for the day and for the week, and
 * answers the leaderboard queries (PROJ_LEADERBOARD_URL?&cmd=cq_get_ldb_...) and the score post in
 * the tagged text the game reads: one key=value a line. Team standings (state_count_D1 and
 * state_score_D1, W for the week) add up the bests of each team's players; user_scores_D and
 * user_scores_W are the player's bests per board.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards implements HttpHandler {
    static final int BOARDS = 17;

    /** A player's bests: [0 day, 1 week][board], and the day and week they were made in. */
    static final class Bests {
        final long[][] score = new long[2][BOARDS];
        final long[] period = new long[2];
    }

    /** Player -> bests. */
    static final Map<String, Bests> BESTS = new HashMap<>();
    /** Every query this part answered, its cmd first (what the game asked, in order). */
    public static final List<String> QUERIES = new ArrayList<>();

    @Override
    public void handle(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        Map<String, String> params = form(query);
        String text;
        synchronized (Leaderboards.class) {
            QUERIES.add(params.get("cmd") + " " + query);
            text = reply(player(x), params);
        }
        GameServer.reply(x, 200, text);
    }

    /**
     * Keeps the score the game posts with a won deal (the sticker sync's form with postscore=1:
     * game_type, score, and swid, the same id as the Gs60-Swid header) and gives the leaderboard
     * keys the sync's reply carries.
     */
    public static synchronized String postScore(Map<String, String> form) {
        String player = form.getOrDefault("swid", "");
        int board = Math.floorMod(number(form.get("game_type")) - 1, BOARDS);
        long score = number(form.get("score"));
        Bests b = bests(player);
        for (int p = 0; p < 2; p++) {
            b.score[p][board] = Math.max(b.score[p][board], score);
        }
        return reply(player, form) + "score_post_time=" + now() + "\n";
    }

    /** The player's id: the install's Gs60-Swid header. */
    static String player(HttpExchange x) {
        String swid = x.getRequestHeaders().getFirst("Gs60-Swid");
        return swid == null ? "" : swid;
    }

    /** The keys every leaderboard reply carries, computed for player. */
    static String reply(String player, Map<String, String> params) {
        int team = Teams.team(player, params);
        StringBuilder sb = new StringBuilder();
        sb.append("lb_kill_ver=0\nblacklisted=0\n");
        sb.append(Teams.list());
        sb.append("team=").append(team).append('\n');
        if (params.containsKey("team_update")) {
            sb.append("team_updated=1\n");
        }
        long now = now();
        for (int p = 0; p < 2; p++) {
            char s = p == 0 ? 'D' : 'W';
            long[] totals = new long[Teams.NAMES.length];
            for (Map.Entry<String, Bests> e : BESTS.entrySet()) {
                Integer t = Teams.TEAM.get(e.getKey());
                if (t != null) {
                    totals[t] += sum(current(e.getValue(), p));
                }
            }
            StringBuilder pairs = new StringBuilder();
            int count = 0;
            for (int n = 1; n < totals.length; n++) {
                int top = 0;
                for (int t = 1; t < totals.length; t++) {
                    top = totals[t] > 0 && (top == 0 || totals[t] > totals[top]) ? t : top;
                }
                if (top == 0) {
                    break;
                }
                pairs.append(count++ == 0 ? "" : ",").append(top).append(',').append(totals[top]);
                totals[top] = 0;
            }
            sb.append("state_count_").append(s).append("1=").append(count).append('\n');
            sb.append("state_score_").append(s).append("1=").append(pairs).append('\n');
            sb.append("user_scores_").append(s).append('=');
            long[] mine = current(bests(player), p);
            for (int g = 0; g < BOARDS; g++) {
                sb.append(g == 0 ? "" : ",").append(mine[g]);
            }
            sb.append('\n');
        }
        // The team panels this server has data for: the team's score and facts (1).
        sb.append("panel_flags=1\n");
        sb.append("sec_to_next_day=").append(86400 - now % 86400).append('\n');
        sb.append("sec_to_next_week=").append(7 * 86400 - now % (7 * 86400)).append('\n');
        sb.append("daily_score_counter=").append(sum(current(bests(player), 0)) > 0 ? 1 : 0).append('\n');
        return sb.toString();
    }

    /** The bests of period p (0 day, 1 week) that still count now: a new day or week starts at 0. */
    private static long[] current(Bests b, int p) {
        long period = now() / (p == 0 ? 86400 : 7 * 86400);
        if (b.period[p] != period) {
            b.period[p] = period;
            java.util.Arrays.fill(b.score[p], 0);
        }
        return b.score[p];
    }

    private static Bests bests(String player) {
        Bests b = BESTS.get(player);
        if (b == null) {
            b = new Bests();
            BESTS.put(player, b);
            current(b, 0);
            current(b, 1);
        }
        return b;
    }

    private static long sum(long[] v) {
        long s = 0;
        for (long n : v) {
            s += n;
        }
        return s;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A form or query ("a=1&b=2", a leading '&' or '?' part allowed) as a map. */
    public static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String part : text.split("[&?]")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A whole number, or 0. */
    static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
