package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leaving a tutorial by the menu button. */
@RunWith(RobolectricTestRunner.class)
public class TutorialLeaveTest {
    @Test
    public void theMenuButtonDuringATutorialLeavesItAndThenOpensTheMenu() {
        // Landscape: the pregame screen sizes its tutorial button only there.
        ProgramHost host = new ProgramHost(1920, 1080);
        host.frames(10);
        host.tapButton(1096);
        GameState game = GS60_Android_Main.game;
        host.tapButton(17101);
        host.tapButton(18006);
        host.frames(60);
        assertTrue(game.board.tutorialActive);
        host.tapButton(140101);
        assertEquals(1, game.levelState.pageIndex);
        // The menu button ends the tutorial rather than opening the menu; the page is left with
        // its Close.
        host.tapButton(51000);
        assertFalse(game.board.tutorialActive);
        assertFalse(game.rules.menuOpen);
        host.tapButton(140101);
        assertFalse(game.levelState.visible);
        host.tapButton(51000);
        assertTrue(game.rules.menuOpen);
    }
}
