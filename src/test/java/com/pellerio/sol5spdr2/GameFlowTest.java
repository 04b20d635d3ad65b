package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.Card3;
import app.game.GameBoard;
import app.game.GameState;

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
    private static void tapButton(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    /** Taps card index of pile twice (the first release of a new game type only closes its offer). */
    private static void tapCard(ProgramHost host, GameBoard board, int pile, int index) {
        GameState game = GS60_Android_Main.game;
        int x = game.boardX + game.rules.marginX + board.cardX(pile, index) + board.cardWidth / 2;
        int y = game.boardY + game.rules.marginY + board.cardY(pile, index) + board.cardHeight / 2;
        host.tap(x, y);
        host.frames(20);
        host.tap(x, y);
        host.frames(40);
    }

    /** Every pile's cards: rank, suit and whether face up. */
    private static String cards(GameBoard board) {
        StringBuilder sb = new StringBuilder();
        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
            for (int i = 0; i < board.pileSize(pile); i++) {
                Card3 card = board.cardAt(pile, i);
                sb.append(card.code).append('/').append(card.kind).append(card.enabled ? '+' : '-').append(' ');
            }
            sb.append('|');
        }
        return sb.toString();
    }

    private static ProgramHost dealKlondike() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        tapButton(host, 1096);
        tapButton(host, 17101);
        tapButton(host, 17501);
        host.frames(30);
        return host;
    }

    /**
     * Every card face up and home on piles 0-3 by suit, but the fourth suit from rank left up:
     * those lie one on each column from pile 7, the highest first.
     */
    @SuppressWarnings("unchecked")
    private static void nearlyWon(GameBoard board, int left) {
        Vector<Object> all = new Vector<>();
        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
            Vector<?> cards = (Vector<?>) board.tableau.columns[pile].cards;
            all.addAll(cards);
            cards.removeAllElements();
        }
        for (int suit = 1; suit <= 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                for (Object o : all) {
                    Card3 card = (Card3) o;
                    if (card.kind == suit && card.code == rank) {
                        card.enabled = true;
                        int pile = suit == 4 && rank >= left ? 7 + 13 - rank : suit - 1;
                        ((Vector<Object>) board.tableau.columns[pile].cards).addElement(card);
                    }
                }
            }
        }
    }

    @Test
    public void pauseMenuResumesRestartsAndLeavesForTheMainMenu() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.activeMenu;
        String dealt = cards(board);
        tapCard(host, board, 4, 23);
        assertNotEquals(dealt, cards(board));
        tapButton(host, 51000);
        tapButton(host, 50000);
        assertNull(host.regionCenter(50000));
        tapButton(host, 51000);
        // Restart goes through the pregame screen, whose Start deals the same cards again.
        tapButton(host, 50002);
        tapButton(host, 17501);
        host.frames(40);
        assertEquals(dealt, cards(GS60_Android_Main.game.activeMenu));
        tapButton(host, 51000);
        tapButton(host, 50004);
        host.frames(40);
        assertEquals("MainMenuScreen", host.screen());
    }

    @Test
    public void aGameInProgressComesBackAfterTheProgramRestarts() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.activeMenu;
        tapCard(host, board, 4, 23);
        String played = cards(board);
        ProgramHost again = new ProgramHost(1080, 1920);
        again.frames(10);
        tapButton(again, 1096);
        tapButton(again, 17100);
        again.frames(40);
        assertEquals("GameHud", again.screen());
        assertEquals(played, cards(GS60_Android_Main.game.activeMenu));
    }

    @Test
    public void aShownHintIsPlayedByTheNextPressOnTheBoard() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.activeMenu;
        // The first release of a new game type only closes its offer.
        host.tap(540, 1500);
        host.frames(20);
        String dealt = cards(board);
        // What the HUD's hint button (51007) does: the best move is marked, nothing moves yet.
        board.showHint();
        assertTrue(board.hintAvailable);
        assertEquals(dealt, cards(board));
        host.tap(540, 1500);
        host.frames(40);
        assertFalse(board.hintAvailable);
        assertNotEquals(dealt, cards(board));
    }

    @Test
    public void autoCompleteIsOfferedOnceOnlyCardsHomeAreLeftAndPlaysThem() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.activeMenu;
        nearlyWon(board, 10);
        // The ten goes home; the jack, queen and king left can only go home: the HUD offers it.
        tapCard(host, board, 10, 0);
        assertEquals(10, board.pileSize(3));
        tapButton(host, 1068);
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
        tapButton(host, 51003);
        assertEquals("GameHud", host.screen());
        assertNotNull(host.regionCenter(51001));
    }

    @Test
    public void aWonDealReachesThePostGameScreenWithItsScore() {
        ProgramHost host = dealKlondike();
        GameBoard board = GS60_Android_Main.game.activeMenu;
        nearlyWon(board, 13);
        tapCard(host, board, 7, 0);
        assertTrue(board.won);
        host.frames(150);
        tapButton(host, 140003);
        host.frames(30);
        assertEquals("PostGameScreen", host.screen());
        assertTrue(GS60_Android_Main.game.lastGameScore > 0);
        // Home: the main menu offers a new game, not the resume of the deal that has ended.
        tapButton(host, 17801);
        assertEquals("MainMenuScreen", host.screen());
        assertNull(host.regionCenter(17100));
    }
}
