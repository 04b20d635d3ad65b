/*
 * Checks the settings screen, the game select grid, the pregame screen and the pause menu by
 * tapping the touch regions that the last frame registered, then reading the screen and option
 * fields of the static game. Each test builds a fresh ProgramHost. Most reach the main menu
 * through button 1096, or deal game 0 through dealGame and open the HUD's menu with 51000. A
 * second host in the same test stands for a restart, so any value seen after it must have been
 * stored by the first. Calls out of the program are checked on the activity's shadow, and the
 * store spinner through pause and resume.
 */
package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;

import app.game.GameBoard;
import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen, the game select grid and the pregame screen as the main menu and the
 * in-game screen open them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSelectTest {
    /**
     * Ends on the settings screen, reached from the main menu through 17107.
     */
    private static ProgramHost openSettings() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        host.tapButton(17107);
        return host;
    }

    private static void assertOnScreen(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        // A region must exist and its centre must lie strictly inside the 1080 by 1920 surface; a
        // centre at x 1100, say, fails with the id and its position.
        assertTrue(id + " at " + at[0] + "," + at[1], at[0] > 0 && at[0] < 1080 && at[1] > 0 && at[1] < 1920);
    }

    @Test
    public void aSettingsToggleTappedOnScreenIsKeptAfterARestart() {
        ProgramHost host = openSettings();
        for (int toggle : new int[] {1056, 1057, 1061, 1066, 1062}) {
            assertOnScreen(host, toggle);
        }
        host.tapButton(1056);
        host.tapButton(1066);
        GameState game = GS60_Android_Main.game;
        // After the taps on 1056 and 1066 music is off in both the game's flag and the sound
        // settings.
        assertFalse(game.musicEnabled);
        assertFalse(game.sounds.musicOn);

        // The new host clears the static game and builds a new activity, so these values come from
        // what the first run stored.
        new ProgramHost(1080, 1920).frames(10);
        game = GS60_Android_Main.game;
        assertFalse(game.musicEnabled);
        assertFalse(game.sounds.musicOn);
        assertTrue(game.fastCards);
    }

    @Test
    public void theGridOpensFromThePauseMenuAndATileStartsItsGameThroughThePregameScreen() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        GameState game = GS60_Android_Main.game;
        host.tapButton(51000);
        host.tapButton(50005);
        assertEquals("GameSelectScreen", host.screen());
        // Back goes to the game with its menu open; the grid opens again.
        host.back();
        host.frames(20);
        assertSame(game.gameScreen, game.currentScreen);
        host.tapButton(50005);
        // FreeCell (tile 2) has no saved game: its pregame screen opens and Start deals it.
        host.tapButton(52002);
        assertSame(game.dealScreen, game.currentScreen);
        host.tapButton(17501);
        host.frames(30);
        assertSame(game.gameScreen, game.currentScreen);
        // Tile 2 deals the game whose id is 3, one more than the tile number.
        assertEquals(3, game.currentBoard.gameId);
    }

    @Test
    public void aTileOfAGameWithASaveOffersToResumeIt() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        GameState game = GS60_Android_Main.game;
        host.tapButton(51000);
        host.tapButton(50005);
        host.tapButton(52000);
        // Tile 0 is the game just dealt, which has a save; 1094 resumes it instead of dealing
        // anew.
        assertEquals(0, game.cardCursor);
        host.tapButton(1094);
        host.frames(30);
        assertSame(game.gameScreen, game.currentScreen);
        assertEquals(1, game.currentBoard.gameId);
    }

    @Test
    public void thePregameTogglesAndDifficultiesLieOnScreenAndAct() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        host.tapButton(17101);
        GameState game = GS60_Android_Main.game;
        for (int id : new int[] {17503, 17504, 17505, 17506, 17507, 17604, 18006}) {
            assertOnScreen(host, id);
        }
        // The toggle is read first, so the check holds whichever way it was left.
        boolean winnable = game.winnableDealEnabled;
        host.tapButton(17503);
        assertEquals(!winnable, game.winnableDealEnabled);
        host.tapButton(17505);
        // cellStates[0] holds the value that 17505 sets for the first game, the same field
        // dealGame sends in its winnable request.
        assertEquals(1, game.cellStates[0]);
    }

    @Test
    public void backFromARulesPageGoesToTheScreenThatOpenedIt() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        // 17110 moves to the next game, so the pregame screen is the second game's.
        host.tapButton(17110);
        host.tapButton(17101);
        GameState game = GS60_Android_Main.game;
        host.tapButton(17604);
        assertSame(game.settingsScreen, game.currentScreen);
        // Rules opened from the pregame screen show as settings state 6, page 1; back must then
        // return to the pregame screen, not to settings.
        assertEquals(6, game.settingsScreen.state3);
        assertEquals(1, game.settingsScreen.rulesPage);
        host.back();
        assertSame(game.dealScreen, game.currentScreen);
        // Settings from the main menu: Rules & Scoring opens page 1, back goes to settings, then home.
        host.tapButton(17500);
        host.frames(20);
        host.tapButton(17107);
        host.tapButton(18007);
        assertEquals(6, game.settingsScreen.state3);
        host.back();
        // From settings, back leaves the rules page first (state 0) and only the next back goes
        // home.
        assertEquals(0, game.settingsScreen.state3);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
    }

    @Test
    public void theHudOptionsOpenTheSettingsAndTheHudAnswersAfterBack() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        GameState game = GS60_Android_Main.game;
        host.tapButton(51002);
        host.frames(20);
        assertSame(game.optionsScreen, game.currentScreen);
        host.back();
        // Forty frames let the return to the game finish before the HUD is tapped again.
        host.frames(40);
        assertSame(game.gameScreen, game.currentScreen);
        host.tapButton(51000);
        assertTrue(game.rules.menuOpen);
    }

    @Test
    public void restartInThePauseMenuDealsTheSameCardsAgain() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(0, 0);
        String dealt = ProgramHost.cards(board);
        host.tapCard(board, 4, -1);
        host.tapCard(board, 4, -1);
        assertNotEquals(dealt, ProgramHost.cards(board));
        host.tapButton(51000);
        host.tapButton(50010);
        host.frames(30);
        // The board is read again from the game, since a restart may deal onto a new board object.
        assertEquals(dealt, ProgramHost.cards(GS60_Android_Main.game.currentBoard));
    }

    @Test
    public void anAboutLinkDispatchesItsRouterCodeAndSupportOpensTheHelpshiftScreen() {
        ProgramHost host = openSettings();
        GameState game = GS60_Android_Main.game;
        host.tapButton(18006);
        host.tapButton(18001);
        assertEquals(2, game.settingsScreen.state3);
        // Share Feedback ({push ... menu=-35;hs=997}: region 997 - 8999) lies far down the text:
        // the page is dragged up until it shows, and a tap asks for a rating (router code -35).
        int[] feedback = host.regionCenter(997 - 8999);
        for (int i = 0; i < 30 && feedback == null; i++) {
            host.touch(MotionEvent.ACTION_DOWN, 540, 1400);
            host.touch(MotionEvent.ACTION_MOVE, 540, 1100);
            host.touch(MotionEvent.ACTION_UP, 540, 1100);
            host.frames(30);
            feedback = host.regionCenter(997 - 8999);
        }
        assertNotNull(feedback);
        host.tap(feedback[0], feedback[1]);
        // The feedback tap asks for a rating, which shows as pending popup 9.
        assertEquals(9, game.pendingPopup);
        host.back();
        host.tapButton(18003);
        Intent opened = null;
        // The activity start may come some frames after the tap, so up to 50 frames are run while
        // polling for it.
        for (int i = 0; i < 50; i++) {
            opened = shadowOf(host.activity).getNextStartedActivity();
            if (opened != null) {
                break;
            }
            host.frames(1);
        }
        assertEquals(com.helpshift.activities.HSMainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theMoreGamesSpinnerGoesWhenTheProgramComesBack() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        host.tapButton(17105);
        GameState game = GS60_Android_Main.game;
        assertTrue(game.launchingStore);
        Instrumentation instrumentation = new Instrumentation();
        // Pausing and resuming the activity, as when the player comes back from the store, must
        // clear the spinner within ten frames.
        instrumentation.callActivityOnPause(host.activity);
        instrumentation.callActivityOnResume(host.activity);
        host.frames(10);
        assertFalse(game.launchingStore);
    }
}
