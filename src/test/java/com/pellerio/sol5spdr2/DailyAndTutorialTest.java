package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.game.Card3;
import app.game.GameBoard;
import app.game.GameState;
import app.game.ListLayoutNode;
import app.game.PageLayout;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tutorial pages and the help page, the daily bonus and the daily streak, what's new and the
 * rating prompt, each from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAndTutorialTest {
    private static final long DAY = 86400000L;

    /** The main menu with its terms notice closed. */
    private static ProgramHost start() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        return host;
    }

    /** The texts of the popup that the shown page built. */
    private static String pageText() {
        GameState game = GS60_Android_Main.game;
        StringBuilder sb = new StringBuilder();
        app.game.CardLayout node = game.adState.nodes;
        while (node != null && node.depth != game.levelState.popupId) {
            node = node.sibling;
        }
        for (app.game.LayoutItem item = node == null ? null : node.items; item != null; item = item.next) {
            if (item instanceof ListLayoutNode) {
                sb.append(((ListLayoutNode) item).label).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void aTutorialDealShowsItsPagesWhichStepAndClose() {
        // Landscape: the pregame screen sizes its tutorial button only there.
        ProgramHost host = new ProgramHost(1920, 1080);
        host.frames(10);
        host.tapButton(1096);
        GameState game = GS60_Android_Main.game;
        host.tapButton(17101);
        // 18006 is the pregame screen's tutorial button (router 401 for the first game).
        host.tapButton(18006);
        host.frames(60);
        PageLayout pages = game.levelState;
        assertTrue(game.board.tutorialActive);
        assertEquals(0, pages.pageIndex);
        assertTrue(pageText().startsWith("Klondike tutorial|Goal:"));
        host.tapButton(140101);
        assertEquals(1, pages.pageIndex);
        assertTrue(pageText().startsWith("Moves|"));
        host.tapButton(140100);
        assertEquals(0, pages.pageIndex);
        host.tapButton(140103);
        assertEquals(pages.pageCount() - 1, pages.pageIndex);
        host.tapButton(140102);
        assertEquals(0, pages.pageIndex);
        host.tapButton(140103);
        // Next on the last page closes the tutorial and goes back to the screen that started it.
        host.tapButton(140101);
        host.frames(30);
        assertFalse(pages.visible);
        assertEquals("PregameScreen", host.screen());
    }

    @Test
    public void theHelpButtonShowsTheGamesHelpPageUntilItIsClosed() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        host.tap(5, 1915);
        host.frames(20);
        host.tapButton(51003);
        GameState game = GS60_Android_Main.game;
        assertEquals(4, game.helpScreen.pageIndex);
        assertTrue(pageText().startsWith("Klondike help|"));
        // A help page is no tutorial: the deal goes on, and its one button closes it.
        assertFalse(game.board.tutorialActive);
        assertNull(host.regionCenter(140100));
        host.tapButton(140101);
        assertFalse(game.helpScreen.visible);
        assertNull(host.regionCenter(140101));
        assertSame(game.rules, game.currentScreen);
    }

    @Test
    public void theDailyBonusIsPaidOnTheFirstStartOfADayAndNotAgainThatDay() {
        start();
        GameState game = GS60_Android_Main.game;
        // The install day brings no bonus.
        assertFalse(game.dailyBonusPending);
        long coins = game.assetLoader.getValue(0);
        // The code's clock is the wall clock (System.currentTimeMillis): the last bonus day is put
        // back by one instead, as if this start were the next day's first.
        game.bonusDay--;
        game.saveSettings();
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(30);
        game = GS60_Android_Main.game;
        assertSame(game.dailyBonus, game.currentScreen);
        assertEquals(coins + game.bonusAmounts[0], game.assetLoader.getValue(0));
        host.tapButton(17950);
        assertSame(game.mainMenu, game.currentScreen);
        // A second start the same day pays nothing more.
        host = new ProgramHost(1080, 1920);
        host.frames(30);
        game = GS60_Android_Main.game;
        assertFalse(game.dailyBonusPending);
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(coins + game.bonusAmounts[0], game.assetLoader.getValue(0));
    }

    @Test
    public void daysInARowWalkTheBonusTilesAndAMissedDayStartsThemOver() {
        start();
        GameState game = GS60_Android_Main.game;
        int today = (int) (System.currentTimeMillis() / DAY);
        long coins = game.assetLoader.getValue(0);
        game.checkDailyBonus(today + 1);
        game.checkDailyBonus(today + 2);
        assertEquals(2, game.bonusCount);
        assertEquals(coins + game.bonusAmounts[0] + game.bonusAmounts[1], game.assetLoader.getValue(0));
        game.checkDailyBonus(today + 2);
        assertEquals(coins + game.bonusAmounts[0] + game.bonusAmounts[1], game.assetLoader.getValue(0));
        game.checkDailyBonus(today + 4);
        assertEquals(1, game.bonusCount);
        // The thirteenth day in a row comes back to the first tile.
        for (int day = 5; day <= 16; day++) {
            game.checkDailyBonus(today + day);
        }
        assertEquals(13, game.bonusCount);
        assertEquals(game.bonusAmounts[0], game.bonusAmount);
    }

    @Test
    public void aWonDealMarksItsGameForTheDayAndAdvancesTheStreak() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(14, 12345);
        host.tap(5, 1915);
        host.frames(20);
        winSpiderette(host, board);
        GameState game = GS60_Android_Main.game;
        assertTrue(game.dailyCompletionTimes[14] != 0);
        assertEquals(1, game.streaks.current);
        assertEquals(1, game.streakStats.value);
        // The streak and the mark are kept over a restart.
        new ProgramHost(1080, 1920).frames(10);
        assertEquals(1, GS60_Android_Main.game.streaks.current);
        assertTrue(GS60_Android_Main.game.dailyCompletionTimes[14] != 0);
    }

    @Test
    public void theStreakGoesOnFromYesterdayAndStartsAgainAfterAMissedDay() {
        start();
        GameState game = GS60_Android_Main.game;
        int day = 20000 * 86400;
        game.recordDailyWin(3, day);
        game.recordDailyWin(5, day + 3600);
        assertEquals(1, game.streaks.current);
        game.recordDailyWin(3, day + 86400);
        game.recordDailyWin(3, day + 2 * 86400);
        assertEquals(3, game.streaks.current);
        assertEquals(day + 2 * 86400, game.dailyCompletionTimes[3]);
        assertEquals(day + 3600, game.dailyCompletionTimes[5]);
        game.recordDailyWin(3, day + 4 * 86400);
        assertEquals(1, game.streaks.current);
        // The best streak stays.
        assertEquals(3, game.streakStats.value);
    }

    @Test
    public void whatsNewShowsOnceForANewVersion() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        // A new player has nothing new to see.
        assertEquals(0, game.whatsNew.state);
        // 0 is what the main menu leaves when the popup was not seen (a new version shows it).
        game.whatsNewShownCount = 0;
        game.saveSettings();
        host = new ProgramHost(1080, 1920);
        host.frames(30);
        game = GS60_Android_Main.game;
        assertEquals(1, game.whatsNew.state);
        host = new ProgramHost(1080, 1920);
        host.frames(30);
        assertFalse(GS60_Android_Main.game.whatsNewPending);
        assertEquals(0, GS60_Android_Main.game.whatsNew.state);
    }

    @Test
    public void theRatePromptShowsAfterEnoughWinsAndItsAnswerIsKept() {
        new ProgramHost(1080, 1920).frames(10);
        GameState game = GS60_Android_Main.game;
        assertEquals(1, game.promptId);
        // Two wins were counted before this start (gs60_rating.sav).
        game.promptStep = game.promptStepCount() - 1;
        game.saveGame3();
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(14, 12345);
        host.tap(5, 1915);
        host.frames(20);
        winSpiderette(host, board);
        host.frames(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // "Later" (router -12).
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        host.frames(5);
        assertEquals(1, GS60_Android_Main.game.ratingResponse);
        new ProgramHost(1080, 1920).frames(10);
        assertEquals(1, GS60_Android_Main.game.ratingResponse);
        assertFalse(GS60_Android_Main.game.promptAvailable());
    }

    /** Wins the Spiderette deal from its last move (as WinAndStuckTest) and opens the post-game screen. */
    private static void winSpiderette(ProgramHost host, GameBoard board) {
        ProgramHost.oneRunLeft(board, ProgramHost.takeTableau(board), 4);
        host.tapCard(board, 3, -1);
        assertTrue(board.won);
        host.frames(150);
        host.tapButton(140003);
        host.frames(30);
        assertEquals("PostGameScreen", host.screen());
    }
}
