package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import app.game.AdManager;
import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Starts the program to the main menu with the terms notice closed. */
    private static ProgramHost start() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(11);
        host.tapButton(1096);
        return host;
    }

    @Test
    public void anInterstitialAtPopupExitIsCountedSavedAndRefusedInsideItsCooldown() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        AdManager ads = game.clock;
        assertNotNull(ads.interstitialController);
        host.tapButton(17106);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(1, ads.showCount);
        assertTrue(new File(host.activity.getFilesDir(), "gs60_ad_mgr3.sav").exists());
        // The interstitial loads again; a second exit inside the 30 s cooldown shows none.
        host.tapButton(17106);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(1, ads.showCount);
        // A restart keeps the count and the running cooldown.
        start();
        AdManager again = GS60_Android_Main.game.clock;
        assertEquals(1, again.showCount);
        assertTrue(System.currentTimeMillis() - again.lastShownTime("popup_exit") < 30000);
    }
}
