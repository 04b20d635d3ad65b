package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.GameBoard;
import app.game.GameState;
import app.game.LevelVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game dealt from the main menu is played by taps on its cards. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private static void tapButton(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    /** Taps the top card of pile, where the board lays it out on screen. */
    private static void tapPile(ProgramHost host, GameBoard board, int pile) {
        GameState game = GS60_Android_Main.game;
        int top = Math.max(0, board.pileSize(pile) - 1);
        int x = game.boardX + game.rules.marginX + board.cardX(pile, top) + board.cardWidth / 2;
        int y = game.boardY + game.rules.marginY + board.cardY(pile, top) + board.cardHeight / 2;
        host.tap(x, y);
        host.frames(20);
    }

    @Test
    public void klondikeDealsAndATapOnTheStockTurnsThreeCards() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        tapButton(host, 1096);
        tapButton(host, 17101);
        tapButton(host, 17501);
        host.frames(30);
        GameBoard board = GS60_Android_Main.game.activeMenu;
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
        tapPile(host, board, stock);
        tapPile(host, board, stock);
        assertEquals(21, board.pileSize(stock));
    }
}
