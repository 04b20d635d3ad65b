package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import app.game.Card3;
import app.game.ConnectionStatus;
import app.game.FacebookCallback;
import app.game.GameBoard;
import app.game.GameState;
import app.game.LeaderboardScreen;

import gameserver.Leaderboards;
import gameserver.Report;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The leaderboards against the game-server stand-in: a won deal's round report and score post,
 * the team standings and the player's bests per board for the day and the week, the team screen
 * from the post-game screen, a joined team kept after a restart; then the reply parsing and what
 * happens when no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /** Deals Klondike from the main menu, wins it and goes Home from the post-game screen. */
    private static ProgramHost win() throws InterruptedException {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(0, 0);
        // The first release on a game type not played yet only dismisses its first-play offer.
        host.tapCard(board, 7, -1);
        wonToPostGame(host, board);
        // Home: the main menu sends the round's sync, which posts the score.
        host.tapButton(17801);
        waitForServer(host);
        assertEquals("MainMenuScreen", host.screen());
        return host;
    }

    /** After a posted score, the next won deal's post-game screen, which shows the leaderboard buttons. */
    private static void winAgain(ProgramHost host) {
        host.tapButton(17101);
        host.tapButton(17501);
        host.frames(30);
        wonToPostGame(host, GS60_Android_Main.game.currentBoard);
    }

    /** Klondike's last card played on the dealt board, then the summary's Continue: the post-game screen. */
    private static void wonToPostGame(ProgramHost host, GameBoard board) {
        ProgramHost.nearlyWon(board, 13);
        host.tapCard(board, 7, -1);
        assertTrue(board.won);
        host.frames(150);
        host.tapButton(140003);
        assertEquals("PostGameScreen", host.screen());
    }

    /** The player's id on the server: the install's Gs60-Swid header. */
    private static String player() {
        GameState game = GS60_Android_Main.game;
        return game.loadSwidSave(0) + "-" + game.loadSwidSave(1);
    }

    /** Frames while the worker threads' requests reach the server and come back. */
    private static void waitForServer(ProgramHost host) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(40);
            host.frames(3);
        }
    }

    /** From the post-game screen: the team screen (70004), another team than the player's joined; returns its id. */
    private static int joinTeam(ProgramHost host) {
        GameState game = GS60_Android_Main.game;
        host.tapButton(70004);
        assertEquals("SpiderScreen", host.screen());
        // The rows' and Join Team's tap regions belong to the change-team mode, which needs a
        // login; their commands go to the screen as a tap would send them.
        int team = game.curState % 4 + 1;
        game.dispatchEvent(71000 + team - 1);
        game.dispatchEvent(70017);
        host.frames(10);
        assertEquals(team, game.curState);
        host.back();
        host.frames(30);
        // The welcome dialog of the new team.
        host.tapButton(17400);
        host.frames(30);
        assertEquals("PostGameScreen", host.screen());
        return team;
    }

    @Test
    public void aWonDealsScoreIsPostedOnceAndTheMainMenusLeaderboardShowsIt() throws Exception {
        ProgramHost host = win();
        GameState game = GS60_Android_Main.game;
        LeaderboardScreen lb = game.achievements;
        int score = game.lastGameScore;
        // The round report and the sync's score post reached the server; its reply: the team
        // list (the screen's highLevelLimit) and the bests of board 0 for the day and the week.
        assertTrue(Report.REPORTS.toString(), Report.REPORTS.toString().contains(player() + " 1:"));
        assertTrue(game.postScoreSent);
        assertFalse(game.forceReload);
        assertEquals(2, game.onlineState);
        assertEquals(4, lb.highLevelLimit);
        assertEquals(score, lb.bestScores2[0][0]);
        assertEquals(score, lb.bestScores2[1][0]);
        // Five minutes later the data counts as stale: 1087 sends the high-level query, and its
        // answer opens the leaderboard with the posted score.
        lb.lastSyncTime -= 301;
        host.tapButton(1087);
        waitForServer(host);
        String query = Leaderboards.QUERIES.get(Leaderboards.QUERIES.size() - 1);
        assertTrue(query, query.startsWith("cq_get_ldb_high_level "));
        assertEquals("LeaderboardScreen", host.screen());
        assertEquals(score, lb.bestScores2[0][0]);
        host.back();
        host.frames(30);
        assertEquals("MainMenuScreen", host.screen());
    }

    @Test
    public void theStandingsCountTheJoinedTeamsScoreAndTheTeamIsKeptAfterARestart() throws Exception {
        ProgramHost host = win();
        GameState game = GS60_Android_Main.game;
        LeaderboardScreen lb = game.achievements;
        int score = game.lastGameScore;
        winAgain(host);
        int team = joinTeam(host);
        host.tapButton(17801);
        waitForServer(host);
        // The high-level query names the joined team; the standings count the score for it.
        String query = Leaderboards.QUERIES.get(Leaderboards.QUERIES.size() - 1);
        assertTrue(Leaderboards.QUERIES.toString(), query.contains("cq_get_ldb_high_level&") && query.contains("&team=" + team));
        // (Players of the other tests share the server: the team holds at least this score.)
        for (int period = 0; period < 2; period++) {
            int row = 0;
            while (lb.teamIds[period][row] != team) {
                row++;
            }
            assertTrue(lb.entryKeys[period][row] >= score);
            assertTrue(row == 0 || lb.entryKeys[period][row - 1] >= lb.entryKeys[period][row]);
        }
        host.tapButton(1087);
        assertEquals("LeaderboardScreen", host.screen());
        // Board -/+ (no frame registers an area for 70002/70003).
        game.dispatchEvent(70002);
        host.frames(2);
        assertEquals(16, lb.pageIndex);
        game.dispatchEvent(70003);
        host.frames(2);
        assertEquals(0, lb.pageIndex);
        // The screen's frames drew to their end (the select screen with its team flag included).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GS60")) {
            assertFalse(item.msg, item.msg.contains("LeaderboardScreen.onStop("));
        }
        // The select screen's Teams tab opens the week's team standings.
        host.tapButton(70004);
        assertEquals("SpiderScreen", host.screen());
        assertEquals(1, lb.columnIndex);
        host.frames(5);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GS60")) {
            assertFalse(item.msg, item.msg.contains("SpiderScreen.onStop("));
        }
        host.back();
        host.frames(30);
        assertEquals("LeaderboardScreen", host.screen());
        host.frames(150);
        new ProgramHost(1080, 1920).frames(10);
        assertEquals(team, GS60_Android_Main.game.curState);
    }

    @Test
    public void withNoServerTheReportIsLostAndTheLeaderboardShowsItsNoScoresDialog() throws Exception {
        ProgramHost.serverUnreachable = true;
        ProgramHost host = win();
        ProgramHost.serverUnreachable = false;
        GameState game = GS60_Android_Main.game;
        assertFalse(Report.REPORTS.toString().contains(player()));
        // The score post failed.
        assertEquals(3, game.onlineState);
        host.tapButton(1087);
        assertEquals(8, game.account.state);
        // The back key closes the dialog on the main menu.
        host.back();
        host.frames(20);
        assertEquals(0, game.account.state);
        // The failed previous-week query goes out again on its next turn.
        assertFalse(game.achievements.loaded2);
    }

    @Test
    public void withoutANetworkTheLeaderboardShowsItsNoConnectionDialog() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        // The network goes away: the system tells the callbacks registered for the default network.
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = Shadows.shadowOf(connectivity);
        Network lost = connectivity.getActiveNetwork();
        shadow.clearAllNetworks();
        try {
            for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
                callback.onLost(lost);
            }
            assertEquals(0, app.game.HttpRequest.networkState());
            host.tapButton(1087);
            assertEquals(7, GS60_Android_Main.game.account.state);
            assertEquals("MainMenuScreen", host.screen());
        } finally {
            app.game.HttpRequest.validated = true;
            app.game.HttpRequest.unmetered = true;
        }
    }

    @Test
    public void aTaggedReplySavesOnlyItsKeysValue() throws Exception {
        new ProgramHost(1080, 1920);
        GameState game = GS60_Android_Main.game;
        File team = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "team.bin");
        assertFalse(game.saveToTempFile("TeamJSON", "TeamVer=2\nteam=1\n", "team.bin"));
        assertFalse(team.exists());
        assertTrue(game.saveToTempFile("TeamJSON", "TeamVer=2&TeamJSON={\"TeamNames\":[\"\",\"A\",\"B\"]}&team=1", "team.bin"));
        assertEquals("{\"TeamNames\":[\"\",\"A\",\"B\"]}", new String(Files.readAllBytes(team.toPath()), "UTF-8"));
        game.achievements.loadTeamNames();
        assertEquals(2, game.achievements.highLevelLimit);
    }

    @Test
    public void aFailedQueryIsSentAgainAndAnAnswerIsParsed() {
        new ProgramHost(1080, 1920);
        GameState game = GS60_Android_Main.game;
        LeaderboardScreen lb = game.achievements;
        lb.dragging = true;
        // Not sent during a deal: sent again later, and no failure.
        game.onCommandResult(null, 19, 1, 3, 23);
        assertFalse(lb.dragging);
        assertFalse(game.leaderboardPending);
        lb.dragging = true;
        lb.loaded2 = true;
        game.onCommandResult(null, -10, 1, 3, 23);
        game.onCommandResult(null, 404, 2, 3, 26);
        assertFalse(lb.dragging);
        assertFalse(lb.loaded2);
        assertTrue(game.leaderboardPending);
        // A high-level answer: team list, standings (team id, score pairs), the player's bests and
        // the team panels.
        lb.dragging = true;
        game.onCommandResult("TeamVer=9\nTeamJSON={\"TeamNames\":[\"\",\"A\",\"B\",\"C\"]}\nteam=2\n"
                + "state_count_W1=2\nstate_score_W1=3,700,2,500\nuser_scores_W=0,250\npanel_flags=1\n"
                + "state_plr_count=40,25\n", 0, 3, 3, 23);
        assertFalse(lb.dragging);
        assertEquals(3, lb.highLevelLimit);
        assertEquals(2, game.curState);
        assertEquals(3, lb.teamIds[1][0]);
        assertEquals(700, lb.entryKeys[1][0]);
        assertEquals(2, lb.teamIds[1][1]);
        assertEquals(500, lb.entryKeys[1][1]);
        assertEquals(250, lb.bestScores2[1][1]);
        // The team panels the team screen shows, with each team's player count.
        assertEquals(1, lb.bonusLevel);
        assertEquals(2, lb.teamCount);
        assertEquals(25, lb.statePlrCounts[1]);
    }

    @Test
    public void theRoundReportsReplyFillsTheWinnablePoolAndLeavesTheScorePostAlone() {
        new ProgramHost(1080, 1920);
        GameState game = GS60_Android_Main.game;
        game.postScoreSent = false;
        game.onCommandResult("winnable=2:0:77,2:1:78\n", 0, 1, 22, 0);
        assertFalse(game.postScoreSent);
        assertEquals(77, game.popFromSlot(2, 0));
        assertEquals(-1, game.popFromSlot(2, 0));
        assertEquals(78, game.popFromSlot(2, 1));
    }

    @Test
    public void aFriendWithoutALastNameIsMergedWithTheOtherFriends() throws Exception {
        new ProgramHost(1080, 1920);
        ConnectionStatus session = GS60_Android_Main.game.connectionStatus;
        // The friends' details as Graph answers them, one of them known by a single name.
        JSONObject friends = new JSONObject();
        String[][] people = {{"11", "Ann", "Smith"}, {"12", "Cher", ""}};
        for (String[] p : people) {
            friends.put(p[0], new JSONObject().put("id", p[0]).put("first_name", p[1]).put("last_name", p[2])
                    .put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "https://example.com/" + p[0] + ".jpg").put("cache_key", "k" + p[0]))));
        }
        new FacebookCallback(session, 0).a(new com.facebook.t_2(null, friends, null));
        ShadowLooper.idleMainLooper();
        assertEquals(2, session.entryCount);
        assertEquals("Ann S.", session.entries[0].requestReason);
        assertEquals("Cher", session.entries[1].requestReason);
    }
}
