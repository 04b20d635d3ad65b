package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameBoard;
import app.game.LevelVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game dealt from the main menu is played by taps on its cards. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    @Test
    public void klondikeDealsAndATapOnTheStockTurnsThreeCards() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(0, 0);
        assertTrue(String.valueOf(board), board instanceof LevelVariant);
        int total = 0;
        int stock = -1;
        for (int p = 0; p < board.tableau.columnCount; p++) {
            total += board.pileSize(p);
            if (board.pileSize(p) == 24) {
                stock = p;
            }
        }
        // One deck: 28 cards on the tableau, the other 24 in the stock.
        assertEquals(52, total);
        assertTrue(stock >= 0);
        // The first release on a game type not played yet only dismisses its first-play offer.
        host.tapCard(board, stock, -1);
        host.tapCard(board, stock, -1);
        assertEquals(21, board.pileSize(stock));
    }
}
