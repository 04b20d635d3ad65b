package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.GameBoard;
import app.game.GameState;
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
    private static void tapButton(ProgramHost host, int id) {
        int[] at = host.regionCenter(id);
        assertNotNull("no button " + id + " in " + host.regions(), at);
        host.tap(at[0], at[1]);
        host.frames(20);
    }

    private static void tapCard(ProgramHost host, GameBoard board, int[] tap) {
        GameState game = GS60_Android_Main.game;
        int pile = tap[0];
        int top = Math.max(0, board.pileSize(pile) - 1);
        int index = tap.length > 1 ? tap[1] : top;
        // A covered card shows only the strip above the next card.
        int shown = index < top ? board.cardY(pile, index + 1) - board.cardY(pile, index) : board.cardHeight;
        host.tap(game.boardX + game.rules.marginX + board.cardX(pile, index) + board.cardWidth / 2,
                game.boardY + game.rules.marginY + board.cardY(pile, index) + shown / 2);
        host.frames(20);
    }

    /** Every pile's cards, face-down ones marked. */
    private static String cards(GameBoard board) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < board.tableau.columnCount; p++) {
            for (int i = 0; i < board.pileSize(p); i++) {
                sb.append(board.cardAt(p, i).enabled ? " " : " _").append(board.cardAt(p, i).code).append('/').append(board.cardAt(p, i).kind);
            }
            sb.append(" |");
        }
        return sb.toString();
    }

    private static void play(int index, int[][] legal, int[][] illegal, boolean undo) {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(10);
        tapButton(host, 1096);
        for (int i = 0; i < index; i++) {
            tapButton(host, 17110);
        }
        tapButton(host, 17101);
        GameState game = GS60_Android_Main.game;
        // The server's answer to the winnable-deal request puts deal 12345 in the pool; the
        // pregame screen's toggle (17503) makes Start take it.
        game.onCommandResult("winnable=" + (index + 1) + ":" + game.cellStates[index] + ":12345", 0, 0, 23, 0);
        if (!game.winnableDealEnabled) {
            tapButton(host, 17503);
        }
        tapButton(host, 17501);
        host.frames(30);
        GameBoard board = game.activeMenu;
        assertTrue("game " + index + ": " + board, board instanceof LevelVariant);
        assertEquals(12345, board.moveTotal);
        // The first release on a new game type dismisses its first-play offer; a tap where no
        // card lies also lets go of a card picked up.
        host.tap(540, 1880);
        String dealt = cards(board);
        for (int[] tap : legal) {
            tapCard(host, board, tap);
        }
        String moved = cards(board);
        assertNotEquals("game " + index + ": legal move refused", dealt, moved);
        host.tap(540, 1880);
        for (int[] tap : illegal) {
            tapCard(host, board, tap);
        }
        assertEquals("game " + index + ": illegal move made", moved, cards(board));
        if (undo) {
            tapButton(host, 51001);
            assertEquals("game " + index + ": undo", dealt, cards(board));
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
