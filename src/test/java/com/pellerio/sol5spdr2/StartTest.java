package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static void tapButton(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        host.tap(at[0], at[1]);
        host.frames(3);
    }

    @Test
    public void splashThenMainMenuThenTheSettingsButtonRoutesToSettings() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(1);
        assertEquals("SplashScreen", host.screen());
        host.frames(10);
        GameState game = GS60_Android_Main.game;
        // Router code 5 shows the main menu.
        assertSame(game.adManager2, game.currentScreen);
        // 1096 closes the terms notice, 17107 is the settings button (MainMenuScreen.onStep).
        tapButton(host, 1096);
        tapButton(host, 17107);
        assertSame(game.settingsScreen, game.currentScreen);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
    }
}
