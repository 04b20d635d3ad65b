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
}
