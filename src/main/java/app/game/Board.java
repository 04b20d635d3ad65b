package app.game;

import java.util.Vector;

/**
 * One pile of a deal (a column of TableauState): its cards, bottom card first, and how it is laid
 * out. The rule sets score moves against a pile (scoreFor and its kin take the pile a card comes
 * from). hitIndex is the card under the last touch (-2 none, -1 the empty place), scale the fan
 * spacing in 14-bit fixed point (16384 = 1.0) and offset a shift of the whole pile.
 */
public final class Board {
    public Object cards = new Vector();
    public int count;
    public int hitIndex = -2;
    /** The slot this column is bound to; -1 when none. */
    public int slot = -1;
    public int scale = 16384;
    public int offset;
    public CardStyle style;

    /**
     * The card at index, the bottom card being 0.
     */
    public final Card3 get(int index) {
        return (Card3) ((Vector) this.cards).elementAt(index);
    }

    public final Card3 cardAt(int index) {
        return get(index);
    }

    public final Card3 getColumn(int index) {
        return get(index);
    }

    /**
     * Lays count cards of card's face, code and kind on the pile (TableauState.addCard builds the
     * deal template this way, e.g. 51 face-down cards then 1 face-up card).
     */
    public final void add(int count, Card3 card) {
        addCard(count, card);
    }

    /**
     * Puts n cards on top of the pile: card itself, then copies of it with the same face, code and
     * kind, as a deal lays n cards of one kind.
     */
    public final void addCard(int n, Card3 card) {
        Vector pile = (Vector) this.cards;
        for (int i = 0; i < n; i++) {
            pile.addElement(i == 0 ? card : new Card3(card.enabled, card.code, card.kind));
        }
    }

    /**
     * Where card index of this pile (pile number column on board) lies, x in the high 32 bits and
     * y in the low 32, from the board's own layout; the empty place (-1) is where the first card
     * goes. offset moves the whole pile down.
     */
    public final long positionOf(GameBoard board, int column, CardStyle style, int index) {
        int at = index < 0 ? 0 : index;
        int x = board.cardX(column, at);
        int y = board.cardY(column, at) + this.offset;
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }

    /**
     * Tutorial lock set by the tutorial script (PageLayout command 5): 0 a pile the script opened,
     * -1 a locked pile that GameBoard refuses as a move's source or target, -2 no restriction.
     */
    public int mode = -2;
}
