package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Card3;
import app.game.GameBoard;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deals one move from their end, set up by laying the dealt cards on the piles, then the last
 * move by taps: the rule set's state check wins the deal, or finds no move left and the HUD
 * shows its out-of-moves dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WinAndStuckTest {
    private ProgramHost host;
    private GameBoard board;
    private final Vector<Card3> pool = new Vector<>();

    /** Game index dealt with deal 12345 (winnable-deal toggle), its cards taken off the piles. */
    private void deal(int index) {
        host = new ProgramHost(1080, 1920);
        board = host.dealGame(index, 12345);
        // The first release on a game type not played yet only dismisses its first-play offer.
        host.tap(5, 1915);
        host.frames(20);
        for (int p = 0; p < board.tableau.columnCount; p++) {
            Vector<?> cards = (Vector<?>) board.tableau.columns[p].cards;
            for (Object card : cards) {
                pool.add((Card3) card);
            }
            cards.removeAllElements();
        }
    }

    /** Lays a card of rank and suit (0: any) face up on pile. */
    @SuppressWarnings("unchecked")
    private void put(int pile, int rank, int suit) {
        for (Card3 card : pool) {
            if (card.code == rank && (suit == 0 || card.kind == suit)) {
                pool.remove(card);
                card.enabled = true;
                ((Vector<Object>) board.tableau.columns[pile].cards).addElement(card);
                return;
            }
        }
    }

    /** Lays the cards left on pile, one of rank top last. */
    private void rest(int pile, int top) {
        Card3 last = null;
        for (Card3 card : pool) {
            last = card.code == top ? card : last;
        }
        pool.remove(last);
        while (!pool.isEmpty()) {
            put(pile, pool.get(0).code, pool.get(0).kind);
        }
        pool.add(last);
        put(pile, top, 0);
    }

    private void assertPostGame() {
        assertTrue(board.won);
        host.frames(150);
        host.tapButton(140003);
        host.frames(30);
        assertEquals("PostGameScreen", host.screen());
    }

    @Test
    public void spideretteIsWonWhenTheLastRunIsTakenOff() {
        deal(14);
        // Pile 2 holds King to 2 of a suit, pile 3 its ace; the other 39 cards are off (pile 0).
        for (int rank = 13; rank >= 1; rank--) {
            put(rank > 1 ? 2 : 3, rank, 4);
        }
        rest(0, 13);
        host.tapCard(board, 3, -1);
        assertEquals(52, board.pileSize(0));
        assertPostGame();
    }

    @Test
    public void pyramidIsWonWhenTheApexIsPairedOff() {
        deal(3);
        put(0, 6, 0);
        put(29, 7, 0);
        rest(32, 1);
        host.tapCard(board, 0, -1);
        assertFalse(board.won);
        host.tapCard(board, 29, -1);
        assertTrue(board.won);
    }

    @Test
    public void pokerEndsOnceTheLastHandsAreShownAndScored() {
        deal(15);
        // Four royal flushes in rows 0-3, four nines in row 4; the stock's last card is an 8.
        int[] ranks = {10, 11, 12, 13, 1};
        for (int pile = 0; pile < 24; pile++) {
            put(pile, pile < 20 ? ranks[pile % 5] : 9, pile / 5 % 4 + 1);
        }
        put(25, 8, 1);
        rest(26, 2);
        host.tapCard(board, 24, -1);
        // The last card scores row 4 and column 4: the deal ends once their text is dismissed.
        assertEquals(1, GS60_Android_Main.game.eventQueue.size());
        assertFalse(board.won);
        host.tap(540, 1880);
        host.frames(20);
        assertPostGame();
    }

    @Test
    public void golfOutOfMovesDialogUndoesTheMoveOrRestarts() {
        deal(9);
        // The 5 goes on the waste's 4; the 9 under it is no rank from 5 and the stock is empty.
        put(0, 9, 0);
        put(0, 5, 0);
        rest(8, 4);
        host.tapCard(board, 0, -1);
        assertTrue(GS60_Android_Main.game.rules.outOfMoves);
        host.frames(80);
        host.tapButton(1079);
        assertFalse(GS60_Android_Main.game.rules.outOfMoves);
        assertEquals(2, board.pileSize(0));
        host.tapCard(board, 0, -1);
        assertTrue(board.stuck);
        host.frames(80);
        host.tapButton(1080);
        host.frames(30);
        assertEquals("PregameScreen", host.screen());
    }
}
