package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.game.BoardLevel;
import app.game.GameBoard;
import app.game.JokerSolitaire;
import app.game.RenderConfigTable;
import app.game.SolitaireGame;
import app.game.SolitaireGame2;
import app.game.SpiderRules;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The games of the rule sets other than LevelVariant, each chosen on the main menu, dealt with a
 * fixed winnable deal and played by taps: a legal move changes the board, an illegal one leaves it
 * as it was, and for Pyramid and Yukon the HUD's undo button (51001) puts the board back.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherRuleSetGamesTest {
    private static final int DEAL = 12345;
    private ProgramHost host;

    /**
     * Chooses game index on the main menu; with the pregame screen's winnable-deal toggle on, the
     * deal popped from the winnable pool is DEAL, so every run gets the same cards.
     */
    private GameBoard deal(int index, Class<?> rules) {
        host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(index, DEAL);
        assertTrue(String.valueOf(board), rules.isInstance(board));
        assertEquals(DEAL, board.dealNumber);
        // The first release on a game type not played yet only dismisses its first-play offer.
        host.tap(5, 1915);
        host.frames(20);
        return board;
    }

    private void taps(GameBoard board, int... piles) {
        for (int pile : piles) {
            host.tapCard(board, pile, -1);
        }
    }

    /** Taps piles in turn and checks that the board refused the move. */
    private void refused(GameBoard board, int... piles) {
        String before = ProgramHost.cards(board);
        taps(board, piles);
        assertEquals(before, ProgramHost.cards(board));
    }

    private void undo(GameBoard board, String before) {
        assertNotEquals(before, ProgramHost.cards(board));
        host.tapButton(51001);
        assertEquals(before, ProgramHost.cards(board));
    }

    private static void assertTop(GameBoard board, int pile, int code) {
        assertEquals("top of pile " + pile, code, board.topCard(pile).code);
    }

    @Test
    public void spiderBuildsDownOnTheNextRankOnly() {
        GameBoard board = deal(1, JokerSolitaire.class);
        // A 2 goes only on a 3: on the King it is refused.
        refused(board, 9, 7);
        // A tap on the Jack moves it onto the Queen of pile 3.
        taps(board, 2);
        assertEquals(5, board.pileSize(2));
        assertTop(board, 3, 11);
    }

    @Test
    public void pyramidRemovesPairsSummingToThirteenAndUndoPutsThemBack() {
        GameBoard board = deal(3, BoardLevel.class);
        // 5 + 2 is not 13.
        refused(board, 21, 23);
        String before = ProgramHost.cards(board);
        // 6 of the bottom row + 7 of the waste make 13: both go to the discard pile 32.
        taps(board, 22, 31);
        assertEquals(0, board.pileSize(22));
        assertEquals(0, board.pileSize(31));
        assertEquals(2, board.pileSize(32));
        undo(board, before);
    }

    @Test
    public void triPeaksPlaysOneRankAboveOrBelowTheWaste() {
        GameBoard board = deal(4, BoardLevel.class);
        // The waste shows an Ace: a 5 is refused, a 2 goes on it.
        refused(board, 21);
        taps(board, 23);
        assertEquals(0, board.pileSize(23));
        assertTop(board, 29, 2);
    }

    @Test
    public void kingsInTheCornersPlacesKingsOnlyInTheirSlots() {
        GameBoard board = deal(6, SolitaireGame.class);
        // A tap on an empty cell places the stock's 9 there.
        taps(board, 12);
        assertTop(board, 12, 9);
        assertEquals(51, board.pileSize(16));
        // The next card is a King: cell 0 is a Jack's slot, so it is refused.
        assertTop(board, 16, 13);
        refused(board, 0);
    }

    @Test
    public void yukonMovesAFaceUpCardWithAllCardsOnItAndUndoPutsThemBack() {
        GameBoard board = deal(8, SpiderRules.class);
        // A black 9 on a black 10 is refused: Yukon builds in alternate colours.
        refused(board, 10, 7);
        String before = ProgramHost.cards(board);
        // The red 9 in the middle of pile 6 goes on the black 10 with the four cards above it.
        host.tapCard(board, 6, 2);
        taps(board, 7);
        assertEquals(13, board.pileSize(7));
        assertTop(board, 7, 12);
        assertTrue(board.topCard(6).enabled);
        undo(board, before);
    }

    @Test
    public void russianBuildsDownInSuit() {
        GameBoard board = deal(12, RenderConfigTable.class);
        // The same deal as Yukon: a black 6 on a red 7 is refused, a 9 of clubs on the 10 of clubs is not.
        refused(board, 4, 9);
        taps(board, 10, 7);
        assertEquals(10, board.pileSize(10));
        assertTop(board, 7, 9);
    }

    @Test
    public void spideretteMovesACardOntoTheNextRank() {
        GameBoard board = deal(14, SpiderRules.class);
        // A 10 has no Jack to go on, a 6 no 7.
        refused(board, 4, 2);
        // The Queen goes on a King and the card under it turns up.
        taps(board, 5);
        assertEquals(3, board.pileSize(5));
        assertTrue(board.topCard(5).enabled);
    }

    @Test
    public void pokerPlacesTheNextCardOnAnEmptyCellOnly() {
        GameBoard board = deal(15, SolitaireGame2.class);
        taps(board, 0);
        assertTop(board, 0, 5);
        assertEquals(24, board.pileSize(25));
        // Cell 0 is taken now.
        refused(board, 0);
    }
}
