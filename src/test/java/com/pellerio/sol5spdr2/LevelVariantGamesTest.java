package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameBoard;
import app.game.LevelVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The LevelVariant games, each chosen on the main menu and dealt with deal 12345 (a winnable deal
 * the server sent), then played by taps: a legal move changes the board, an illegal one leaves it
 * as it was, and for two of them the HUD's undo button (51001) puts back the board of the deal.
 * A tap is {pile} for its top card or {pile, index}; the first tap picks a card up, the second
 * names where it goes, and a lone tap sends a card where the rules let it go.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelVariantGamesTest {
    private static void play(int index, int[][] legal, int[][] illegal, boolean undo) {
        ProgramHost host = new ProgramHost(1080, 1920);
        // Deal 12345 arrives as the server's answer to the winnable-deal request.
        GameBoard board = host.dealGame(index, 12345);
        assertTrue("game " + index + ": " + board, board instanceof LevelVariant);
        assertEquals(12345, board.moveTotal);
        // The first release on a new game type dismisses its first-play offer; a tap where no
        // card lies also lets go of a card picked up.
        host.tap(540, 1880);
        String dealt = ProgramHost.cards(board);
        for (int[] tap : legal) {
            host.tapCard(board, tap[0], tap.length > 1 ? tap[1] : -1);
        }
        String moved = ProgramHost.cards(board);
        assertNotEquals("game " + index + ": legal move refused", dealt, moved);
        host.tap(540, 1880);
        for (int[] tap : illegal) {
            host.tapCard(board, tap[0], tap.length > 1 ? tap[1] : -1);
        }
        assertEquals("game " + index + ": illegal move made", moved, ProgramHost.cards(board));
        if (undo) {
            host.tapButton(51001);
            assertEquals("game " + index + ": undo", dealt, ProgramHost.cards(board));
        }
    }

    @Test
    public void klondikeSendsAnAceHomeAndRefusesATenOnAKing() {
        // Column 8's red ace goes home; the black 10 of column 9 does not go on column 12's king.
        play(0, new int[][] {{8}}, new int[][] {{9}, {12}}, true);
    }

    @Test
    public void freeCellTakesACardIntoAFreeCellAndRefusesASixOnAnEmptyFoundation() {
        // Column 11's 6 goes to the first free cell; from there it may not start foundation 1.
        play(2, new int[][] {{11}}, new int[][] {{4}, {1}}, false);
    }

    @Test
    public void chineseMovesARunFromAnyDepthAndRefusesAnEightOnAJack() {
        // Column 7's red jack (index 4) and the cards on it go onto column 10's black queen;
        // column 8's black 8 does not go on column 6's jack.
        play(5, new int[][] {{7, 4}, {10}}, new int[][] {{8}, {6}}, false);
    }

    @Test
    public void scorpionBuildsDownInSuitAndRefusesAnotherSuit() {
        // Column 1's 10 goes on column 2's jack of its suit; column 3's red 2 not on the black 8.
        play(7, new int[][] {{1}, {2}}, new int[][] {{3}, {4}}, true);
    }

    @Test
    public void golfTakesACardOneRankFromTheWasteAndRefusesAnAce() {
        // The waste shows a 10: column 0's 9 goes on it, then column 1's ace may not go on the 9.
        play(9, new int[][] {{0}}, new int[][] {{1}}, false);
    }

    @Test
    public void canfieldBuildsOnTheBaseCardAndRefusesAnAceOnAnAce() {
        // The base card is the 6 on foundation 0: column 9's 7 of its suit goes home; column 8's
        // ace does not go on column 10's ace.
        play(10, new int[][] {{9}}, new int[][] {{8}, {10}}, false);
    }

    @Test
    public void vanishingCrossBuildsOnTheBaseCardAndRefusesAnAceOnAThree() {
        // Pile 6's 7 goes on the base 6 of its suit; pile 7's ace does not go on pile 10's 3.
        play(11, new int[][] {{6}}, new int[][] {{7}, {10}}, false);
    }

    @Test
    public void harpBuildsDownInAlternateColoursAndRefusesANineOnASeven() {
        // Column 14's red 5 goes on column 10's black 6; column 18's 9 does not go on the 7 of 12.
        play(13, new int[][] {{14}, {10}}, new int[][] {{18}, {12}}, false);
    }
}
