/*
 * Runs a 5×5 poker grid: cards come from pile 25 one at a time onto empty grid piles 0–24, and
 * each row or column that fills is scored as a poker hand. tryMove handles a placement, reached
 * from tryMoveToFoundation and tryMoveFromStack; it calls checkClearable, then loadHand and
 * evaluateHand for each complete line. evaluateHand raises the per-hand counters that computeScore
 * weights into points. clearedPile, rowScored and columnScored carry a placement's outcome to
 * finishTurn, which spawns effects and clears clearedPile. reset zeroes the counters and, when
 * asked, rescans the board.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.game.Container.SlotList;
import moves.MoveRequest;

public final class SolitaireGame2 extends GameBoard {

    /**
     * Set by checkClearable for the row and column through the last checked pile; loadHand and
     * evaluateHand run only for the flagged lines.
     */
    public boolean rowComplete;
    public boolean columnComplete;
    public int royalFlushCount;
    public int straightFlushCount;
    public int fourOfAKindCount;
    public int fullHouseCount;
    public int flushCount;
    public int straightCount;
    public int threeOfAKindCount;
    public int twoPairCount;
    public int onePairCount;
    /**
     * evaluateHand sets this to 2 when a hand scores and 64 when it does not; tryMove then merges
     * the row and column results.
     */
    public int moveResult;
    /**
     * The grid pile of the last scoring placement, or -1; finishTurn reads it, then sets it back
     * to -1.
     */
    public int clearedPile;
    public boolean rowScored;
    public boolean columnScored;
    /**
     * Filled by loadHand and kept sorted by ascending code, which evaluateHand relies on.
     */
    public final Card3[] hand = new Card3[5];
    /**
     * MOVE_LOG holds the text of one evaluated line; tryMove copies it into MOVE_TEXT after each
     * line, so MOVE_TEXT holds both.
     */
    public final StringBuffer MOVE_LOG = new StringBuffer(1024);
    public final StringBuffer MOVE_TEXT = new StringBuffer(1024);

    public SolitaireGame2() {
        int[] ints = { 0, 0, 999999 };
        int[] initialSlotPositions = { 0, 0, 999999 };
        // Slots 0–24 form the grid with pile index row*5+col at x = 1050*(col+1), y = 1050*row;
        // for example slot 13 sits at (4200, 2100).
        SlotList slots = new SlotList(27);
        int length = 1050;
        CardStyle card = new CardStyle(139265, length, 0);
        ((CardStyle[]) slots.items)[0] = card;
        card = new CardStyle(139265, length * 2, 0);
        ((CardStyle[]) slots.items)[1] = card;
        card = new CardStyle(139265, length * 3, 0);
        ((CardStyle[]) slots.items)[2] = card;
        card = new CardStyle(139265, length * 4, 0);
        ((CardStyle[]) slots.items)[3] = card;
        card = new CardStyle(139265, length * 5, 0);
        ((CardStyle[]) slots.items)[4] = card;
        card = new CardStyle(139265, length * 1, length * 1);
        ((CardStyle[]) slots.items)[5] = card;
        card = new CardStyle(139265, length * 2, length * 1);
        ((CardStyle[]) slots.items)[6] = card;
        card = new CardStyle(139265, length * 3, length * 1);
        ((CardStyle[]) slots.items)[7] = card;
        card = new CardStyle(139265, length * 4, length * 1);
        ((CardStyle[]) slots.items)[8] = card;
        card = new CardStyle(139265, length * 5, length * 1);
        ((CardStyle[]) slots.items)[9] = card;
        card = new CardStyle(139265, length * 1, length * 2);
        ((CardStyle[]) slots.items)[10] = card;
        card = new CardStyle(139265, length * 2, length * 2);
        ((CardStyle[]) slots.items)[11] = card;
        card = new CardStyle(139265, length * 3, length * 2);
        ((CardStyle[]) slots.items)[12] = card;
        card = new CardStyle(139265, length * 4, length * 2);
        ((CardStyle[]) slots.items)[13] = card;
        card = new CardStyle(139265, length * 5, length * 2);
        ((CardStyle[]) slots.items)[14] = card;
        card = new CardStyle(139265, length * 1, length * 3);
        ((CardStyle[]) slots.items)[15] = card;
        card = new CardStyle(139265, length * 2, length * 3);
        ((CardStyle[]) slots.items)[16] = card;
        card = new CardStyle(139265, length * 3, length * 3);
        ((CardStyle[]) slots.items)[17] = card;
        card = new CardStyle(139265, length * 4, length * 3);
        ((CardStyle[]) slots.items)[18] = card;
        card = new CardStyle(139265, length * 5, length * 3);
        ((CardStyle[]) slots.items)[19] = card;
        card = new CardStyle(139265, length * 1, length * 4);
        ((CardStyle[]) slots.items)[20] = card;
        card = new CardStyle(139265, length * 2, length * 4);
        ((CardStyle[]) slots.items)[21] = card;
        card = new CardStyle(139265, length * 3, length * 4);
        ((CardStyle[]) slots.items)[22] = card;
        card = new CardStyle(139265, length * 4, length * 4);
        ((CardStyle[]) slots.items)[23] = card;
        card = new CardStyle(139265, length * 5, length * 4);
        ((CardStyle[]) slots.items)[24] = card;
        card = new CardStyle(196672, 0, 0);
        ((CardStyle[]) slots.items)[25] = card;
        card = new CardStyle(131148, 3125, 732805821);
        ((CardStyle[]) slots.items)[26] = card;
        // Pile 26 and pile 25 are the only piles given cards; the single card built from the
        // true-flagged Card3 goes to pile 25 last.
        TableauState tableau = new TableauState(27, 1, 1);
        Card3 cardState = new Card3(false, (byte) 0, (byte) 0);
        Card3 cardState2 = new Card3(true, (byte) 0, (byte) 0);
        tableau.addCard(26, 27, cardState);
        tableau.addCard(25, 24, cardState);
        tableau.addCard(25, 1, cardState2);
        setup(slots, tableau, 1, 6250, 5200, 16, 0, 272448, ints, initialSlotPositions, null, 0, 90);
        // When animating, layoutDeck replaces the positions above with the layout that puts pile
        // 25 on the right.
        if (GS60_Android_Main.game.animating) {
            layoutDeck();
        }
        deckPile = 26;
    }

    /**
     * Fills three fields of one solver entry; solverState[slotIndex] must exist.
     */
    public static void setSlotDefaults(SolverState[] solverState, int slotIndex) {
        SolverState slot = solverState[slotIndex];
        slot.hintCount = 21;
        slot.undoCount = -1;
        slot.dragSuit = 16;
    }

    @Override
    public final long getBonusValue(Board game, int deck, int endDeck) {
        // Every pile except pile 26 is given the same fixed bonus.
        if (deck == 26) {
            return 0L;
        }
        return 2457L;
    }

    /**
     * Clears the hand counters and clearedPile; with rescoreBoard true it recounts every complete
     * line, and evaluateHand(false) leaves the message text unchanged.
     */
    @Override
    public final int reset(boolean rescoreBoard) {
        royalFlushCount = 0;
        straightFlushCount = 0;
        fourOfAKindCount = 0;
        fullHouseCount = 0;
        flushCount = 0;
        straightCount = 0;
        threeOfAKindCount = 0;
        twoPairCount = 0;
        onePairCount = 0;
        clearedPile = -1;
        if (rescoreBoard) {
            // Piles 0, 6, 12, 18 and 24 are the diagonal, with one pile in each row and each
            // column, so the loop checks every row and column once.
            for (int pile = 0; pile <= 24; pile += 6) {
                if (checkClearable(pile)) {
                    if (this.rowComplete) {
                        loadHand(pile, true);
                        evaluateHand(false);
                    }

                    if (this.columnComplete) {
                        loadHand(pile, false);
                        evaluateHand(false);
                    }
                }
            }
        }

        setScoring(1000, 0, 0, 1, 0, 120, 1020);
        return 0;
    }

    /**
     * Weighs each hand count by its points; for example one flush and two single pairs give 500 +
     * 2*100 = 700.
     */
    @Override
    public final int computeScore() {
        int score = this.royalFlushCount * 2000 + this.straightFlushCount * 1500 + this.fourOfAKindCount * 1000 + this.fullHouseCount * 750 + this.flushCount * 500 + this.straightCount * 300 + this.threeOfAKindCount * 200 + this.twoPairCount * 150 + this.onePairCount * 100;
        // Sets animPaused while at least one royal flush is counted.
        GS60_Android_Main.game.animPaused = this.royalFlushCount > 0;
        return score;
    }

    @Override
    public final void onReset() {
        reset(true);
    }

    /**
     * Ranks a move from fromPile to toPile for directional navigation: a lower positive value is
     * closer, and 0 rejects the target. The distance along the chosen direction is the main key,
     * multiplied by 10000 where it applies, and the other axis breaks ties.
     */
    @Override
    public final int getHintDelta(int fromPile, int toPile, int dirX, int dirY) {
        int toCard = 0;
        // Pile 25 is measured at its top card; grid piles are measured at card 0.
        if (toPile == 25) {
            toCard = pileSize(toPile) - 1;
        }

        int fromCard = 0;
        if (fromPile == 25) {
            fromCard = pileSize(fromPile) - 1;
        }

        int dx = cardX(toPile, toCard) - cardX(fromPile, fromCard);
        int dy = cardY(toPile, toCard) - cardY(fromPile, fromCard);
        // Vertical moves: dy is turned so that the pressed direction is positive. A negative
        // result, meaning a pile behind, is wrapped by adding 10000 so it ranks after every pile
        // ahead.
        if (dirX == 0) {
            if (dirY < 0) {
                dy = -dy;
            }

            if (toPile == 25) {
                return 0;
            } else {
                if (dx < 0) {
                    dx = -dx;
                }

                if (dy < 0) {
                    dy = 10000 + dy;
                }

                // A target in the same row counts only when moving out of pile 25. For example dx
                // = -1050, dy = 1050 gives 1050 + 10500000 + 1 = 10501051.
                return dy == 0 && fromPile != 25 ? 0 : dx + (dy * 10000) + 1;
            }
        } else {
            if (dirX < 0) {
                dx = -dx;
            }

            // Horizontal moves: dx is the main key and a pile behind is wrapped the same way; dy
            // adds a secondary term, except for targets on pile 25.
            if (dx < 0) {
                dx = 10000 + dx;
            }

            if (dy < 0) {
                // Leaving pile 25 uses the absolute dy, so grid rows above and below rank alike.
                if (fromPile == 25) {
                    dy = -dy;
                } else {
                    dy = 10000 + dy;
                }
            }

            return dx + (dy != 0 && toPile != 25 ? 10000 * dy : 0) + 1;
        }
    }

    @Override
    public final int getHintIndex(MoveRequest request) {
        return -1;
    }

    /**
     * Places the top card of pile 25 on an empty grid pile and scores any row or column it
     * completes. It returns 132 at once when the target is occupied, otherwise the merged result
     * ORed with 64.
     */
    public final int tryMove(int pileIndex, boolean topCard) {
        if (!isPileEmpty(pileIndex)) {
            return 132;
        } else {
            // topCard selects moveRun; otherwise the card is dropped from pile 25's last index.
            if (topCard) {
                moveRun(25, pileIndex, 1, 1);
            } else {
                dropOnPile(25, pileSize(25) - 1, pileIndex, 1);
            }

            if (!isPileEmpty(25)) {
                moveRun(25, 25, 1, 1);
            }

            int columnResult = 64;
            moveResult = 64;
            // In silent mode the card is moved but no line is scored, so moveResult stays 64.
            if (!silentMode) {
                if (checkClearable(pileIndex)) {
                    this.MOVE_TEXT.setLength(0);
                    this.MOVE_LOG.setLength(0);
                    // Stays 64 when the row is incomplete, so it cannot count as scored.
                    int rowResult = 64;
                    if (this.rowComplete) {
                        loadHand(pileIndex, true);
                        evaluateHand(true);
                        rowResult = moveResult;
                    }

                    this.MOVE_TEXT.append(this.MOVE_LOG);
                    this.MOVE_LOG.setLength(0);
                    if (this.columnComplete) {
                        loadHand(pileIndex, false);
                        evaluateHand(true);
                        columnResult = moveResult;
                    }

                    // both lines scored: separate the two descriptions
                    if (columnResult == 2 && rowResult == 2) {
                        this.MOVE_TEXT.append("\\");
                    }

                    this.MOVE_TEXT.append(this.MOVE_LOG);
                    this.clearedPile = pileIndex;
                    this.rowScored = rowResult == 2;
                    this.columnScored = columnResult == 2;
                    // For example a scored row and an unscored column give 2 | 64 = 66.
                    moveResult = columnResult | rowResult;
                    if (this.rowScored || this.columnScored) {
                        showTutorialBox(1, this.MOVE_TEXT.toString());
                        // When the last card has left pile 25, the first queued event's dragCount
                        // is set to 5.
                        if (isPileEmpty(25)) {
                            GS60_Android_Main.game.eventQueue.firstElement().dragCount = 5;
                        }
                    }
                }
            }

            return moveResult | 64;
        }
    }

    // Scores the sorted hand as a poker hand and counts it; the result text goes to MOVE_LOG.
    public final void evaluateHand(boolean saveHistory) {
        this.moveResult = 2;
        StringBuffer buffer = this.MOVE_LOG;

        int index;
        for (index = 0; index < 4; ++index) {
            // a break in the rank run (other than ace followed by ten) rules out a straight
            if (hand[index].code != hand[index + 1].code - 1) {
                // The only gap allowed at index 0 is ace (1) to ten (10), so A,10,J,Q,K keeps the
                // straight test going. Every path inside this block returns, so falling out of the
                // loop means a straight.
                if (index != 0 || hand[0].code != 1 || hand[1].code != 10) {
                    // In a sorted hand four equal ranks start at position 0 or 1, so checking only
                    // those two finds a four of a kind.
                    for (int first = 0; first < 2; ++first) {
                        int matches = 0;

                        for (int other = 0; other < 5; ++other) {
                            if (hand[first].code == hand[other].code) {
                                ++matches;
                            }
                        }

                        if (matches == 4) {
                            ++fourOfAKindCount;
                            if (saveHistory) {
                                GS60_Android_Main.game.dealer.appendMessage(116, buffer);
                                buffer.append(" (+").append(1000).append(" points)");
                            }

                            return;
                        }
                    }

                    int rankChanges = 0;
                    int position = 0;

                    while (position < 4) {
                        if (hand[position].code != hand[position + 1].code) {
                            ++rankChanges;
                        }

                        ++position;
                    }

                    // Exactly one rank change in a sorted hand means 2+3 or 3+2; four of a kind
                    // also has one change but has already returned.
                    if (rankChanges == 1) {
                        ++fullHouseCount;
                        if (saveHistory) {
                            GS60_Android_Main.game.dealer.appendMessage(117, buffer);
                            buffer.append(" (+").append(750).append(" points)");
                        }

                        return;
                    }

                    index = 0;

                    // If all five kinds match, the loop ends and the hand counts as a flush; any
                    // mismatch leads to the lower hands.
                    while (index < 4) {
                        if (hand[index].kind != hand[index + 1].kind) {
                            for (int start = 0; start < 3; ++start) {
                                // After sorting, three equal ranks are adjacent and start at
                                // position 0, 1 or 2.
                                if (hand[start].code == hand[start + 1].code && hand[start].code == hand[start + 2].code) {
                                    ++threeOfAKindCount;
                                    if (saveHistory) {
                                        GS60_Android_Main.game.dealer.appendMessage(120, buffer);
                                        buffer.append(" (+").append(200).append(" points)");
                                    }

                                    return;
                                }
                            }

                            // Triples have returned, so two adjacent equal pairs can only be two
                            // pairs, for example 3,3,7,9,9.
                            int pairs = 0;
                            int pairPosition = 0;

                            while (pairPosition < 4) {
                                if (hand[pairPosition].code == hand[pairPosition + 1].code) {
                                    ++pairs;
                                }

                                ++pairPosition;
                            }

                            if (pairs == 2) {
                                ++twoPairCount;
                                if (saveHistory) {
                                    GS60_Android_Main.game.dealer.appendMessage(121, buffer);
                                    buffer.append(" (+").append(150).append(" points)");
                                }

                                return;
                            }

                            if (pairs == 1) {
                                ++onePairCount;
                                if (saveHistory) {
                                    GS60_Android_Main.game.dealer.appendMessage(122, buffer);
                                    buffer.append(" (+").append(100).append(" points)");
                                }

                                return;
                            }

                            // A hand worth nothing scores no points and adds no text to MOVE_LOG.
                            this.moveResult = 64;
                            return;
                        }

                        ++index;
                    }

                    ++flushCount;
                    if (saveHistory) {
                        GS60_Android_Main.game.dealer.appendMessage(118, buffer);
                        buffer.append(" (+").append(500).append(" points)");
                    }
                    return;
                }
            }
        }

        // The ranks run in sequence; mixed kinds make a straight, and matching kinds make a
        // straight flush, or a royal flush from the ace-ten case.
        index = 0;

        while (index < 4) {
            if (hand[index].kind != hand[index + 1].kind) {
                ++straightCount;
                if (saveHistory) {
                    GS60_Android_Main.game.dealer.appendMessage(119, buffer);
                    buffer.append(" (+").append(300).append(" points)");
                }

                return;
            }

            ++index;
        }

        if (hand[0].code == 1 && hand[1].code == 10) {
            ++royalFlushCount;
            if (saveHistory) {
                GS60_Android_Main.game.dealer.appendMessage(114, buffer);
                buffer.append(" (+").append(2000).append(" points)");
            }
            return;
        }

        ++straightFlushCount;
        if (saveHistory) {
            GS60_Android_Main.game.dealer.appendMessage(115, buffer);
            buffer.append(" (+").append(1500).append(" points)");
        }
    }

    /**
     * Reads the top card of each pile in the row or column of pileIndex, then selection-sorts them
     * by code. For pileIndex 13 the row is piles 10–14 and the column is 3, 8, 13, 18, 23. Callers
     * check first that the line is full.
     */
    public final void loadHand(int pileIndex, boolean row) {
        int pile = 0;
        if (row) {
            pile = pileIndex / 5 * 5;
        } else {
            pile = pileIndex % 5;
        }

        for (int slot = 0; slot < 5; ++slot) {
            hand[slot] = topCard(pile);
            if (row) {
                ++pile;
            } else {
                pile += 5;
            }
        }

        int sorted;
        int lowest;
        int candidate;
        Card3 cardState;
        for (sorted = 0; sorted < 4; ++sorted) {
            lowest = sorted;

            for (candidate = sorted + 1; candidate < 5; ++candidate) {
                if (hand[candidate].code < hand[lowest].code) {
                    lowest = candidate;
                }
            }

            cardState = hand[sorted];
            hand[sorted] = hand[lowest];
            hand[lowest] = cardState;
        }
    }

    /**
     * Returns true when the row or the column through pileIndex has no empty pile, and records
     * each answer in rowComplete and columnComplete.
     */
    public final boolean checkClearable(int pileIndex) {
        this.rowComplete = true;
        this.columnComplete = true;
        int startRow = pileIndex / 5 * 5;

        int pile;
        for (pile = startRow; pile < startRow + 5; ++pile) {
            if (isPileEmpty(pile)) {
                this.rowComplete = false;
                break;
            }
        }

        int startColumn = pileIndex % 5;

        // The bound startColumn + 21 stops after the fifth pile, startColumn + 20.
        for (pile = startColumn; pile < startColumn + 21; pile += 5) {
            if (isPileEmpty(pile)) {
                columnComplete = false;
                break;
            }
        }

        return this.rowComplete || this.columnComplete;
    }

    /**
     * While animating, grid columns sit at x 0–4200 and pile 25 at 5250; otherwise the grid is
     * shifted right by 1050 and pile 25 sits at x 0, the constructor's layout.
     */
    @Override
    public final void layoutDeck() {
        int row;
        int first;
        if (GS60_Android_Main.game.animating) {
            for (row = 0; row < 5; ++row) {
                first = row * 5;
                ((CardStyle[]) slots.items)[first].setScale(0, row * 1050);
                ((CardStyle[]) slots.items)[first + 1].setScale(1050, row * 1050);
                ((CardStyle[]) slots.items)[first + 2].setScale(2100, row * 1050);
                ((CardStyle[]) slots.items)[first + 3].setScale(3150, row * 1050);
                ((CardStyle[]) slots.items)[first + 4].setScale(4200, row * 1050);
            }

            ((CardStyle[]) slots.items)[25].setScale(5250, 0);
            ((CardStyle[]) slots.items)[26].setScale(3125, 732805821);
        } else {
            for (row = 0; row < 5; ++row) {
                first = row * 5;
                ((CardStyle[]) slots.items)[first].setScale(1050, row * 1050);
                ((CardStyle[]) slots.items)[first + 1].setScale(2100, row * 1050);
                ((CardStyle[]) slots.items)[first + 2].setScale(3150, row * 1050);
                ((CardStyle[]) slots.items)[first + 3].setScale(4200, row * 1050);
                ((CardStyle[]) slots.items)[first + 4].setScale(5250, row * 1050);
            }

            ((CardStyle[]) slots.items)[25].setScale(0, 0);
            ((CardStyle[]) slots.items)[26].setScale(3125, 732805821);
        }

    }

    /**
     * Spawns a burst at each pile of a line that scored on the last placement. When pile 25 is
     * empty and no events are queued, it returns 16 or 8 according to computeCardCost, otherwise
     * 0.
     */
    @Override
    public final int finishTurn() {
        if (clearedPile >= 0) {
            int first;
            int offset;
            if (this.columnScored) {
                first = clearedPile % 5;

                for (offset = 0; offset < 5; ++offset) {
                    int deck = first + 5 * offset;
                    var sprite = ((CardStyle[]) slots.items)[deck];
                    spawnBurst(sprite.scaleX + GS60_Android_Main.game.viewport.offsetX, sprite.scaleY + GS60_Android_Main.game.viewport.offsetY);
                }
            }

            if (rowScored) {
                first = clearedPile / 5 * 5;

                for (offset = 0; offset < 5; ++offset) {
                    // When both lines scored, the shared pile is already covered by the column
                    // loop, so it gets only one burst.
                    if (!columnScored || clearedPile != first + offset) {
                        int deck = first + offset;
                        var sprite = ((CardStyle[]) slots.items)[deck];
                        spawnBurst(sprite.scaleX + GS60_Android_Main.game.viewport.offsetX, sprite.scaleY + GS60_Android_Main.game.viewport.offsetY);
                    }
                }
            }

            clearedPile = -1;
        }

        if (isPileEmpty(25) && GS60_Android_Main.game.eventQueue.size() == 0) {
            if (computeCardCost(
                    16384,
                    16384,
                    16384,
                    0,
                    16384,
                    16384,
                    16384,
                    16384,
                    true
            ) >= 3000) {
                return 32 >> 1;
            } else {
                return 16 >> 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isMovable(int fromCardLocation, int toCardLocation, boolean alsoMoveRemaining) {
        // Every pile except 26 may be a move source.
        return fromCardLocation != 26;
    }

    @Override
    public final int getMoveCost(int src, int dst) {
        // Every source and destination pair is given the same value, 132.
        return 132;
    }

    /**
     * Pile 26 gives 132 and pile 25 gives 32. An empty grid pile gets pile 25's top card through
     * tryMove, and an occupied one gives 132.
     */
    @Override
    public final int tryMoveToFoundation(int src, int cardIndex) {
        if (src == 26) {
            return 132;
        } else if (src == 25) {
            return 32;
        } else {
            return isPileEmpty(src) ? tryMove(src, true) : 132;
        }
    }

    @Override
    public final int tryMoveFromStack(int pile, int holeNum, int probeTarget) {
        // Only targets 0–24 are placed, using the drop path of tryMove; other targets give 132.
        return probeTarget >= 0 && probeTarget <= 24 ? tryMove(probeTarget, false) : 132;
    }

}
