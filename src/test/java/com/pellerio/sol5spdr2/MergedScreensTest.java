package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens joined from split files open from the main menu's buttons and go back. */
@RunWith(RobolectricTestRunner.class)
public class MergedScreensTest {
    @Test
    public void leaderboardStickerBookAndStoreOpenFromTheMainMenu() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        GameState game = GS60_Android_Main.game;
        host.tapButton(1096);
        host.tapButton(1087);
        // With no scores yet the leaderboard's own dialog shows over the main menu and closes.
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(8, game.account.state);
        host.frames(30);
        host.tapButton(17400);
        host.frames(30);
        assertEquals(0, game.account.state);
        host.tapButton(17106);
        assertSame(game.stickers, game.currentScreen);
        host.tapButton(55000);
        assertSame(game.mainMenu, game.currentScreen);
        host.tapButton(17103);
        assertSame(game.storeScreen, game.currentScreen);
        host.back();
        host.frames(20);
        assertSame(game.mainMenu, game.currentScreen);
    }

    @Test
    public void theInGameHudOpensWhenAGameStartsAndItsMenuButtonOpensThePauseMenu() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        GameState game = GS60_Android_Main.game;
        host.tapButton(1096);
        // Play (17101) opens the pregame screen, whose Start (17501) deals through router 201+.
        host.tapButton(17101);
        assertSame(game.newGameScreen, game.currentScreen);
        host.tapButton(17501);
        assertSame(game.rules, game.currentScreen);
        assertNotNull(game.currentBoard);
        // 51000 is the HUD's menu button; the pause menu registers its resume button 50000.
        host.tapButton(51000);
        assertNotNull(host.regions(), host.regionCenter(50000));
    }
}
