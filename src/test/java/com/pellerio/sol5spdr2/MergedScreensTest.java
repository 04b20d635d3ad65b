package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens joined from split files open from the main menu's buttons and go back. */
@RunWith(RobolectricTestRunner.class)
public class MergedScreensTest {
    private static void tapButton(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    @Test
    public void leaderboardStickerBookAndStoreOpenFromTheMainMenu() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        GameState game = GS60_Android_Main.game;
        tapButton(host, 1096);
        tapButton(host, 1087);
        assertSame(game.leaderboard, game.currentScreen);
        tapButton(host, 70000);
        assertSame(game.mainMenu, game.currentScreen);
        tapButton(host, 17106);
        assertSame(game.stickers, game.currentScreen);
        tapButton(host, 55000);
        assertSame(game.mainMenu, game.currentScreen);
        tapButton(host, 17103);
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
        tapButton(host, 1096);
        // Play (17101) opens the pregame screen, whose Start (17501) deals through router 201+.
        tapButton(host, 17101);
        assertSame(game.newGameScreen, game.currentScreen);
        tapButton(host, 17501);
        assertSame(game.rules, game.currentScreen);
        assertNotNull(game.activeMenu);
        // 51000 is the HUD's menu button; the pause menu registers its resume button 50000.
        tapButton(host, 51000);
        assertNotNull(host.regions(), host.regionCenter(50000));
    }
}
