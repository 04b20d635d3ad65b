package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
        host.tapButton(1096);
        host.tapButton(17107);
        assertSame(game.settingsScreen, game.currentScreen);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
    }
}
