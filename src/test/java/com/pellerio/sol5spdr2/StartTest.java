package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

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
        assertSame(game.mainMenuScreen, game.currentScreen);
        // 1096 closes the terms notice, 17107 is the settings button (MainMenuScreen.onStep).
        host.tapButton(1096);
        host.tapButton(17107);
        assertSame(game.settingsScreen, game.currentScreen);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
    }

    @Test
    public void aSwipeAcrossTheCardDeckChangesTheSelectedGame() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(11);
        host.tapButton(1096);
        GameState game = GS60_Android_Main.game;
        assertSame(game.mainMenu, game.currentScreen);
        int before = game.selectedGame;
        // Pressed in the middle of the deck, held past the start delay, then dragged left: the
        // next game.
        int y = (game.mainMenu.cardDeckTop + game.mainMenu.cardDeckBottom) / 2;
        host.touch(MotionEvent.ACTION_DOWN, 540, y);
        host.frames(15);
        host.touch(MotionEvent.ACTION_MOVE, 400, y);
        host.touch(MotionEvent.ACTION_UP, 400, y);
        assertEquals((before + 1) % 16, game.selectedGame);
    }
}
