/*
 * Stand-in for the game server's team part (part of the game-server stand-in, see GameServer):
 * the team list it hands out (TeamVer, TeamJSON) and the team each player plays for. A player
 * joins the team it names in a leaderboard query (&team=, 1 to the team count); one that names
 * none is put in the team with the fewest players.
 */
package gameserver;

import java.util.HashMap;
import java.util.Map;

final class Teams {
    /** Team names by id; id 0 is no team. */
    static final String[] NAMES = {"", "Hearts", "Spades", "Diamonds", "Clubs"};
    static final int VERSION = 1;
    /** Player -> team id. */
    static final Map<String, Integer> TEAM = new HashMap<>();

    private Teams() {
    }

    /** The team of player after the query's &team= (a team id it names is joined). */
    static int team(String player, Map<String, String> params) {
        int named = Leaderboards.number(params.get("team"));
        if (named >= 1 && named < NAMES.length) {
            TEAM.put(player, named);
        } else if (!TEAM.containsKey(player)) {
            TEAM.put(player, smallest());
        }
        return TEAM.get(player);
    }

    private static int smallest() {
        int best = 1;
        for (int t = 2; t < NAMES.length; t++) {
            if (members(t) < members(best)) {
                best = t;
            }
        }
        return best;
    }

    static int members(int team) {
        int n = 0;
        for (int t : TEAM.values()) {
            n += t == team ? 1 : 0;
        }
        return n;
    }

    /** TeamVer and TeamJSON (one line: the game reads a value up to the next '&' or new line). */
    static String list() {
        StringBuilder names = new StringBuilder();
        StringBuilder facts = new StringBuilder();
        StringBuilder more = new StringBuilder();
        for (int t = 0; t < NAMES.length; t++) {
            String sep = t == 0 ? "" : ",";
            names.append(sep).append('"').append(NAMES[t]).append('"');
            facts.append(sep).append('"').append(members(t)).append(" players\"");
            more.append(sep).append("[\"").append(NAMES[t]).append("\"]");
        }
        return "TeamVer=" + VERSION + "\nTeamJSON={\"TeamNames\":[" + names + "],\"TeamFacts\":[" + facts
                + "],\"TeamAdditionalFacts\":[" + more + "]}\n";
    }
}
