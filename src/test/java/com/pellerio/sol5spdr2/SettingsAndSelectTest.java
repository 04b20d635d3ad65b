package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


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
        assertFalse(game.musicEnabled);
        assertFalse(game.sounds.musicOn);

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
        // FreeCell (tile 2) has no saved game: its pregame screen opens and Start deals it.
        host.tapButton(52002);
        assertSame(game.dealScreen, game.currentScreen);
        host.tapButton(17501);
        host.frames(30);
        assertSame(game.gameScreen, game.currentScreen);
        assertEquals(3, game.activeMenu.gameId);
    }

    @Test
    public void aTileOfAGameWithASaveOffersToResumeIt() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        GameState game = GS60_Android_Main.game;
        host.tapButton(51000);
        host.tapButton(50005);
        host.tapButton(52000);
        assertEquals(0, game.cardCursor);
        host.tapButton(1094);
        host.frames(30);
        assertSame(game.gameScreen, game.currentScreen);
        assertEquals(1, game.activeMenu.gameId);
    }
}
