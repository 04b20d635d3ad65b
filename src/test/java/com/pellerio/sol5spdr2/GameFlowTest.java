package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.Card3;
import app.game.GameBoard;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Klondike deal from the main menu through the in-game screen: the pause menu, saving and
 * resuming after the program restarts, a hint, auto-complete, and a won deal to the post-game
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    /** Taps the top card of pile twice (the first release of a new game type only closes its offer). */
    private static void tapCard(ProgramHost host, GameBoard board, int pile) {
        host.tapCard(board, pile, -1);
        host.tapCard(board, pile, -1);
        host.frames(20);
    }

    private static ProgramHost dealKlondike() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(0, 0);
        return host;
    }

    @Test
    public void pauseMenuResumesRestartsAndLeavesForTheMainMenu() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.currentBoard;
        String dealt = ProgramHost.cards(board);
        tapCard(host, board, 4);
        assertNotEquals(dealt, ProgramHost.cards(board));
        host.tapButton(51000);
        host.tapButton(50000);
        assertNull(host.regionCenter(50000));
        host.tapButton(51000);
        // Restart goes through the pregame screen, whose Start deals the same cards again.
        host.tapButton(50002);
        host.tapButton(17501);
        host.frames(40);
        assertEquals(dealt, ProgramHost.cards(GS60_Android_Main.game.currentBoard));
        host.tapButton(51000);
        host.tapButton(50004);
        host.frames(40);
        assertEquals("MainMenuScreen", host.screen());
    }

    @Test
    public void aGameInProgressComesBackAfterTheProgramRestarts() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.currentBoard;
        tapCard(host, board, 4);
        String played = ProgramHost.cards(board);
        ProgramHost again = new ProgramHost(1080, 1920);
        again.frames(10);
        again.tapButton(1096);
        again.tapButton(17100);
        again.frames(40);
        assertEquals("GameHud", again.screen());
        assertEquals(played, ProgramHost.cards(GS60_Android_Main.game.currentBoard));
    }

    @Test
    public void aShownHintIsPlayedByTheNextPressOnTheBoard() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.currentBoard;
        // The first release of a new game type only closes its offer.
        host.tap(540, 1500);
        host.frames(20);
        String dealt = ProgramHost.cards(board);
        // What the HUD's hint button (51007) does: the best move is marked, nothing moves yet.
        board.showHint();
        assertTrue(board.hintAvailable);
        assertEquals(dealt, ProgramHost.cards(board));
        host.tap(540, 1500);
        host.frames(40);
        assertFalse(board.hintAvailable);
        assertNotEquals(dealt, ProgramHost.cards(board));
    }

    @Test
    public void autoCompleteIsOfferedOnceOnlyCardsHomeAreLeftAndPlaysThem() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.currentBoard;
        ProgramHost.nearlyWon(board, 10);
        // The ten goes home; the jack, queen and king left can only go home: the HUD offers it.
        tapCard(host, board, 10);
        assertEquals(10, board.pileSize(3));
        host.tapButton(1068);
        host.frames(60);
        assertTrue(board.won);
        assertEquals(13, board.pileSize(3));
    }

    @Test
    public void theHelpButtonLeavesTheGameRunningWhileNoHelpPagesAreLoaded() {
        ProgramHost host = dealKlondike();
        // The first release of a new game type only closes its offer.
        host.tap(5, 1915);
        host.frames(20);
        host.tapButton(51003);
        assertEquals("GameHud", host.screen());
        assertNotNull(host.regionCenter(51001));
    }

    @Test
    public void aWonDealReachesThePostGameScreenWithItsScore() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.currentBoard;
        ProgramHost.nearlyWon(board, 13);
        tapCard(host, board, 7);
        assertTrue(board.won);
        host.frames(150);
        host.tapButton(140003);
        host.frames(30);
        assertEquals("PostGameScreen", host.screen());
        assertTrue(GS60_Android_Main.game.lastGameScore > 0);
        // Home: the main menu offers a new game, not the resume of the deal that has ended.
        host.tapButton(17801);
        assertEquals("MainMenuScreen", host.screen());
        assertNull(host.regionCenter(17100));
    }
}
