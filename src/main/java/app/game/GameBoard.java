package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import app.game.Container.SlotList;
import moves.MoveRequest;

/**
 * Base of the rule sets (LevelVariant, JokerSolitaire, BoardLevel, SolitaireGame, SolitaireGame2,
 * SpiderRules and RenderConfigTable). It owns the piles, deals from a seed, turns touches and keys
 * into moves, keeps the undo history, the score, the timers and the end-of-deal state, draws the
 * table and saves a game in progress.
 * <p>
 * The rule sets were written against this base under several names for one hook. Each hook is
 * therefore a chain: the first name calls the next and the last holds the default rule, so a rule
 * set may override any one name of a chain. The base itself always calls the first name:
 * <ul>
 * <li>card offset in a pile, long (dx << 32) + dy in 14-bit card units: scoreFor,
 * computeMoveScore, getHiddenMask, getPoints, getBonusValue</li>
 * <li>after a deal (restoring is true for a resumed game): deal, finishTurn(boolean),
 * updateCardStates, applyRound, reset(boolean)</li>
 * <li>progress, the cards played so far: countSequences, countFirstPile, countRemainingCards,
 * sumFoundationCards, computeScore(), countFreeMoves</li>
 * <li>state after a move, 16 won, 8 no move left, 0 play on: checkWinCondition, autoPlayMoves,
 * getFreeSlot, getGameStatus, finishTurn(), removeCompletedRun</li>
 * <li>keyboard order from pile to pile (smaller first, 0 never): moveSlope, canPlaceCard,
 * scoreMove(4), moveOrder, getHintDelta, evaluateMove</li>
 * <li>where a tapped card should go, or -1: findHintSource, findCompletedRunPile, getHintIndex,
 * findRunTarget</li>
 * <li>move cards from index of a pile onto another: tryMoveSequence, getMoveResult,
 * tryAutoMove(3), getMoveFlags, tryMoveFromStack, tryMoveStack</li>
 * <li>send a card home: tryAutoMove(2), getCardSpacing, getPenalty, getDropFlags, getMoveCost,
 * placeOnFoundation</li>
 * <li>a tap on a pile (pick up, deal the stock): tryMoveTop, getPileMoveFlags, tryMove(2),
 * getPickFlags, tryMoveToFoundation, tryDealFromStock</li>
 * <li>can the cursor stop on a pile: canDrop, canPickUpCard, canStack, canTarget, isMovable,
 * canMoveTo</li>
 * <li>is a drop blocked (a covered pyramid card): tryFoundation, isSelectable</li>
 * <li>place the pile slots for the current handedness: layoutCards, relayoutPiles,
 * setupCardPositions, layoutDeck, startDealAnimation</li>
 * </ul>
 * onLayout runs after the shuffled deck is in the source pile and before it is dealt, onResume
 * after the deal, onReset after every change of the piles.
 * <p>
 * Move results are bit sets: 0x40 moved, 0x02 a card went home, 0x04 the answer to a tap on a
 * pile (68 the stock dealt, 132 nothing to pick up), 0x08 no move is left, 0x10 the deal is won,
 * 0x20 a card was picked up, 0x80 refused, 0x01 keeps a refusal silent, 0x100 a tap acts as a drop
 * on the same pile, 0x200000 the home move was safe to make on its own.
 */
public abstract class GameBoard {
    private static final int RESULT_SILENT = 0x01;
    private static final int RESULT_HOME = 0x02;
    private static final int RESULT_TAP = 0x04;
    private static final int RESULT_BLOCKED = 0x08;
    private static final int RESULT_WON = 0x10;
    private static final int RESULT_PICKED = 0x20;
    private static final int RESULT_MOVED = 0x40;
    private static final int RESULT_REFUSED = 0x80;
    private static final int RESULT_SELF_DROP = 0x100;
    private static final int RESULT_SAFE = 0x200000;

    /** Pile marks that stand for the four suits in the game font, kind 1 to 4. */
    private static final String SUIT_MARKS = "$%^&";

    // ---- piles ---------------------------------------------------------------------------------

    /** The slot list given to setup, under each name the rule sets use. */
    public SlotList slotList;
    public SlotList slots;
    public SlotList styles;
    public SlotList cardSlots;
    public SlotList cardHolder;
    public SlotList piles;
    /** The piles in play. */
    public TableauState tableau;
    /** The deal template given to setup: how many cards each pile gets and which face up. */
    public TableauState dealLayout;
    /** The live piles' extra bytes (tableau.extra), the rule sets' per-deal counters. */
    public byte[] pileBytes;
    /** Piles a player uses; RenderConfigTable leaves its off-board source pile out. */
    public int pileCount;
    /** Piles counted by countEmpty; BoardLevel limits it to the 28 layout piles. */
    public int tableauSize;
    /** 52-card decks in the shuffle. */
    public int decks;
    /** The feature bits given to setup. */
    public int gameFlags;
    /** Board size in 14-bit card units: width and height. */
    public int boardScale;
    public int boardShift;
    /** Gap between two cards in thousandths of a card width. */
    public int timeScale;
    /**
     * The pile the shuffled deck is put in before it is dealt, under the rule sets' names. The
     * first one set (not -1) is used; with none, cards are dealt straight from the shuffle.
     */
    public int sourcePile = -1;
    public int jokerPile = -1;
    public int deckPile = -1;
    public int extraPile = -1;
    public int levelIndex = -1;
    /** Next pile the round-robin deal looks at. */
    public int scanPile;
    /** Bias LevelVariant.extraScore adds to a latched foundation value, so a latch is never 0. */
    public int emptyPiles;

    // ---- options and identity ------------------------------------------------------------------

    /** The deal options (difficulty, draw count...), null for a game without any. */
    public byte[] dealOptions;
    /** The options as they were when the deal started. */
    public byte[] savedDealOptions;
    /** The options under the names the rule sets and HUD read them by; never null. */
    public byte[] modeHolder;
    public byte[] stageState;
    public byte[] focusPile;
    public byte[] variants;
    public byte[] dealFlags;
    /** First deal option, or 0. */
    public int selection;
    /** Game type 1..16 (ActionRouter code - 200), also under the names the HUD uses. */
    public int gameId;
    public int level;
    public int bitIndex;
    public int cardIndex;
    public int gameType;
    public int deckStyle;
    public byte cursorPile;
    /** 0 for a game that counts, 1 for a tutorial deal. */
    public int gameMode;
    public LevelConfig levelConfig;

    // ---- deal ----------------------------------------------------------------------------------

    /** Seed of the next or current deal; a deal number gives the same deal every time. */
    public int seed;
    public int dealNumber;
    /** The deal number as PregameScreen replays it. */
    public int moveTotal;
    /** Winnable deal number chosen before the deal (0 for a random deal). */
    public int variantMode;
    public boolean variantActive;
    public boolean dealPending;
    public boolean hasDeal;
    public boolean isPlaying;
    public boolean confirmed;
    public boolean clicked;
    /** The deal came from a winnable deal number (the sticker rules' winnable mode). */
    public boolean dealtFlag;
    /** started is set while the deal is being shown card by card; resumed once it is done. */
    public boolean started;
    public boolean resumed;
    /** Not null while cards are still being shown moving (deal or auto-play). */
    public Object pendingAnimation;
    /** Animation clock: frames and auto moves. */
    public int tick;

    // ---- scoring -------------------------------------------------------------------------------

    /** Fan step of a face-up card in 14-bit card heights, under the rule sets' names. */
    public int baseScore;
    public int baseBonus;
    /** Sideways step between groups in a pile, 14-bit card widths. */
    public int tableauBonus;
    /** Difficulty bonus and the bonus for a deal not picked as winnable. */
    public int scoreBase;
    public int bonusBase;
    private int timeBonusMax;
    private int undoPenalty;
    private int cardPoints;
    private int parSeconds;
    private int limitSeconds;
    /** Score changes made from outside the rules (the HUD's auto-move cost). */
    public int totalScore;
    /** Move count of a finished deal. */
    public int moves;
    public int moveCount;
    public int undoCount;
    public int undoUses;
    public int actionCount;
    public int deckFlips;
    public int usefulTaps;
    /** Refused moves and taps that did nothing (the sticker rules' illegal moves). */
    public int wasteCount;
    /** Undos, as the sticker rules count them. */
    public int stockCount;
    public int stockpileCount;
    public int flipCount;
    public int stepCount;
    public int flags3;
    public int boardFlags;
    /** Milestones that may show an interstitial (a hidden card turned, a stock pass...). */
    public int shuffleSeed;

    // ---- time ----------------------------------------------------------------------------------

    public int elapsedTicks;
    public int gameTime;
    public int nowTime;
    public int elapsedMs;
    public int timeMs;
    public int startTimeMs;
    public int lastFrameTime;
    public int remainingTicks;
    /** Start of the in-game inactivity countdown, and its value before the last milestone. */
    public int startTime;
    public int previousStartTime;
    public int savedStartTime;
    public int startMark;

    // ---- end of the deal -----------------------------------------------------------------------

    public boolean solved;
    public boolean won;
    public boolean stuck;
    public boolean idle;
    public boolean gameOver;
    public boolean gameOverShown;
    public boolean gameOverPending;
    public boolean gameFinished;
    public boolean frozen;
    public boolean finished;
    public boolean closed;
    public boolean levelDecided;

    // ---- input and HUD -------------------------------------------------------------------------

    public boolean inMenu;
    public boolean menuOpen;
    public boolean pauseInput;
    public boolean inputBlocked;
    /** Set while cards move on their own; the HUD holds touches back then. */
    public boolean dragActive;
    public boolean hidden;
    public boolean shown;
    public boolean visible;
    public int dragIndex;
    public int parentY;

    // ---- hints and auto-play -------------------------------------------------------------------

    public boolean hintAvailable;
    /** The auto-complete offer is showing (HUD buttons 1068/1069). */
    public boolean hintActive;
    public boolean hinting;
    public boolean awaitingChoice;
    public HintSource hintSource;
    public boolean autoPlaying;
    public boolean autoSolving;
    public boolean autoPlayPaused;
    public boolean autoPlayFlag;
    public boolean autoFinished;
    public boolean moved;
    public int autoPlayStep;
    /** Planned auto-complete moves, and home moves found after a safe move. */
    public MoveOp autoPlayOps;
    public MoveOp homeRequests;
    public boolean flushNeeded;
    public boolean slideActive;
    public boolean slideBlocked;

    // ---- tutorial and modes --------------------------------------------------------------------

    public boolean tutorialActive;
    public boolean tutorialOn;
    public boolean tutorialDone;
    /** Set while the base tries moves to find hints; the rules then skip ads and tips. */
    public boolean replaying;
    public boolean silentMode;
    public boolean quiet;
    /** Set for a player's own move: the rules count it and may show an ad. */
    public boolean trackSteps;
    public boolean hintMode;
    public boolean recordStats;
    public boolean stockPending;

    // ---- layout (pixels) -----------------------------------------------------------------------

    /** Card size on screen, under the names the HUD and the layout use. */
    public int boardWidth;
    public int boardHeight;
    public int cardWidth;
    public int cardHeight;
    public int unitWidth;
    public int unitHeight;
    public int spacingX;
    public int spacingY;
    public int baseSpacingX;
    public int baseSpacingY;
    public int pileGap;
    /** Fan step range (14-bit card heights) and drag distances (pixels) set by the HUD. */
    public int minStep;
    public int maxStep;
    public int stepUnit;
    public int stepMax;
    /** Cards per pixel of a stacked pile's edge, and a stacked pile's shift. */
    public int stackSpacing;
    public int stackOffset;

    // ---- undo and save -------------------------------------------------------------------------

    public MoveHistory history;
    /** The last snapshot saveState made. */
    public byte[] savedData;

    // ---- internal state ------------------------------------------------------------------------

    private int[] anchorX;
    private int[] anchorY;
    private int heldPile = -1;
    private int heldIndex;
    private int pressPile = -1;
    private int pressIndex;
    private int pressResult;
    private int pressX;
    private int pressY;
    private boolean dragging;
    private int grabX;
    private int grabY;
    private int dragX;
    private int dragY;
    private int hintFrom = -1;
    private int hintIndex;
    private int hintTo = -1;
    private int hintKind;
    private int hintScore;
    private int hintUntil;
    private int dealShown;
    private int dealTotal;
    private int probeDepth;
    private int changeCount;
    private int autoClock;
    private boolean autoOffered;
    private boolean undoPushed;
    private int layoutKey;
    private int dealClock;
    private boolean cursorShown;
    /** Piles cards were seen going home to; moves off them are never hinted. */
    private boolean[] homePiles;
    private int[] sizesBefore;
    /** The state hook waits for queued tips to go before it can tell the deal is over. */
    private boolean statusRecheck;
    /** The first card of the player's last move and the pile it left. */
    private Card3 lastMovedCard;
    private int lastMoveFrom = -1;

    /** Starting keyboard pile and the limits given to setup. */
    public static final class LevelConfig {
        public final int startPile;
        /** Ranges in the first limit list; each auto move the HUD makes costs up to this - 1. */
        public final int maxMoves;
        public final int[] aspectLimits;
        public final int[] wideLimits;
        public final int[] fanLimits;

        public LevelConfig(int startPile, int[] aspectLimits, int[] wideLimits, int[] fanLimits) {
            this.startPile = startPile;
            this.aspectLimits = aspectLimits;
            this.wideLimits = wideLimits;
            this.fanLimits = fanLimits;
            this.maxMoves = aspectLimits == null ? 1 : aspectLimits.length;
        }
    }

    /** One queued move: a card at index of pile from to pile to (-1: its home). */
    public static final class MoveOp {
        public int from;
        public int index;
        public int to;
        public MoveOp next;

        public MoveOp(int from, int index, int to) {
            this.from = from;
            this.index = index;
            this.to = to;
        }
    }

    /**
     * Undo history: the piles as they were before each move, newest last. revision changes with
     * every move and undo, which the HUD uses to save only when the board changed.
     */
    public static final class MoveHistory {
        public static final int LIMIT = 250;
        public int revision;
        public int count;
        public final SaveBuffer[] states = new SaveBuffer[LIMIT];

        public final void push(SaveBuffer state) {
            if (count == LIMIT) {
                // The oldest move falls out of the history.
                System.arraycopy(states, 1, states, 0, LIMIT - 1);
                --count;
            }
            state.valid = true;
            states[count++] = state;
        }

        public final SaveBuffer pop() {
            if (count == 0) {
                return null;
            }
            SaveBuffer state = states[--count];
            states[count] = null;
            return state;
        }

        public final void clear() {
            for (int i = 0; i < count; ++i) {
                states[i] = null;
            }
            count = 0;
            ++revision;
        }
    }

    /**
     * Hints for the HUD: poll(false) finds the best move and shows it, poll(true) also makes it.
     * Both give 1 when there was a move and 0 when there was none.
     */
    public final class HintSource {
        public final int poll(boolean apply) {
            if (!findBestMove()) {
                return 0;
            }
            if (!apply) {
                showFoundHint();
                return 1;
            }
            return (playHint() & RESULT_MOVED) != 0 ? 1 : 0;
        }
    }

    /** The piles and counters a hint search puts back after each try. */
    private static final class ProbeState {
        Card3[][] cards;
        byte[][] faces;
        byte[] extra;
        int selectedColumn;
        int selectedRow;
        int[] counters;
        boolean stockPending;
        boolean moved;
        boolean canUndo;
        boolean dailyMode;
        int animFrame;
    }

    /**
     * The rule set's constructor hands over its piles: slots (one CardStyle per pile), the deal
     * template, the number of decks, the board size in thousandths of a card (width, height), the
     * game type 1..16, the number of deal option bytes, its feature bits, three lists of limits,
     * the pile the keyboard cursor starts on and the gap between cards in thousandths of a card
     * width.
     */
    public final void setup(SlotList slots, TableauState deal, int decks, int unitsWide, int unitsHigh, int gameId, int optionCount, int flags, int[] aspectLimits, int[] wideLimits, int[] fanLimits, int startPile, int gapPermille) {
        this.slotList = slots;
        this.slots = slots;
        this.styles = slots;
        this.cardSlots = slots;
        this.cardHolder = slots;
        this.piles = slots;
        this.dealLayout = deal;
        int count = deal.columnCount;
        this.tableau = new TableauState(count, deal.extraSize, deal.mode);
        for (int pile = 0; pile < count; ++pile) {
            Board column = this.tableau.columns[pile];
            column.style = pile < slots.count ? slots.items[pile] : null;
            column.slot = -1;
            column.mode = -2;
        }
        this.pileBytes = this.tableau.extra;
        this.decks = decks < 1 ? 1 : decks;
        this.boardScale = (unitsWide << 14) / 1000;
        this.boardShift = (unitsHigh << 14) / 1000;
        this.gameId = gameId;
        this.level = gameId;
        this.bitIndex = gameId;
        this.cardIndex = gameId;
        this.gameType = gameId;
        this.deckStyle = gameId;
        this.cursorPile = (byte) gameId;
        if (optionCount > 0) {
            this.dealOptions = new byte[optionCount];
            this.savedDealOptions = new byte[optionCount];
            this.modeHolder = this.dealOptions;
        } else {
            // ActionRouter tests dealOptions for null; the other names read option 0 as 0.
            this.dealOptions = null;
            this.savedDealOptions = null;
            this.modeHolder = new byte[1];
        }
        this.stageState = this.modeHolder;
        this.focusPile = this.modeHolder;
        this.variants = this.modeHolder;
        this.dealFlags = this.modeHolder;
        this.gameFlags = flags;
        this.levelConfig = new LevelConfig(startPile, aspectLimits, wideLimits, fanLimits);
        this.timeScale = gapPermille;
        this.pileCount = count;
        this.tableauSize = count;
        this.emptyPiles = 1;
        this.minStep = 4096;
        this.maxStep = 6553;
        this.baseScore = this.maxStep;
        this.baseBonus = this.maxStep;
        this.tableauBonus = this.maxStep >> 1;
        this.stackSpacing = 3;
        this.history = new MoveHistory();
        this.hintSource = new HintSource();
        this.seed = randomDealNumber();
        this.dealPending = true;
        this.trackSteps = true;
        this.hintMode = true;
        this.recordStats = true;
        this.anchorX = new int[count];
        this.anchorY = new int[count];
        for (int pile = 0; pile < count && pile < slots.count; ++pile) {
            CardStyle style = slots.items[pile];
            if (style != null) {
                this.anchorX[pile] = style.initialScaleX;
                this.anchorY[pile] = style.initialScaleY;
            }
        }
        this.tableau.selectedColumn = startPile;
        this.tableau.selectedRow = 0;
        this.homePiles = new boolean[count];
        this.sizesBefore = new int[count];
    }

    /** SolitaireGame's name for setup. */
    public final void setupBoard(SlotList slots, TableauState deal, int decks, int unitsWide, int unitsHigh, int gameId, int optionCount, int flags, int[] aspectLimits, int[] wideLimits, int[] fanLimits, int startPile, int gapPermille) {
        setup(slots, deal, decks, unitsWide, unitsHigh, gameId, optionCount, flags, aspectLimits, wideLimits, fanLimits, startPile, gapPermille);
    }

    /**
     * Scoring of this game: the time bonus for a fast win, the difficulty bonus, the points per
     * undo (negative), the points per card played, the bonus for a deal not picked as winnable,
     * and the seconds up to which the full time bonus is paid and after which none is.
     */
    public final void setScoring(int timeBonus, int difficultyBonus, int perUndo, int perCard, int uncheckedBonus, int parTime, int limitTime) {
        this.timeBonusMax = timeBonus;
        this.scoreBase = difficultyBonus;
        this.undoPenalty = perUndo;
        this.cardPoints = perCard;
        this.bonusBase = this.variantActive ? 0 : uncheckedBonus;
        this.parSeconds = parTime;
        this.limitSeconds = limitTime > parTime ? limitTime : parTime + 1;
    }

    // ---- piles ---------------------------------------------------------------------------------

    private Vector cardsOf(int pile) {
        return (Vector) this.tableau.columns[pile].cards;
    }

    public final int pileSize(int pile) {
        if (pile < 0 || pile >= this.tableau.columnCount) {
            return 0;
        }
        return cardsOf(pile).size();
    }

    public final boolean isPileEmpty(int pile) {
        return pileSize(pile) == 0;
    }

    /** The card at index of pile (0 the bottom card), or null when there is none. */
    public final Card3 cardAt(int pile, int index) {
        if (index < 0 || index >= pileSize(pile)) {
            return null;
        }
        return (Card3) cardsOf(pile).elementAt(index);
    }

    public final Card3 topCard(int pile) {
        return cardAt(pile, pileSize(pile) - 1);
    }

    public final boolean isTopCard(int pile, int index) {
        return index >= 0 && index == pileSize(pile) - 1;
    }

    /** Cards in piles 0 to last, the foundations of most games. */
    public final int cardCountUpTo(int last) {
        int total = 0;
        for (int pile = 0; pile <= last; ++pile) {
            total += pileSize(pile);
        }
        return total;
    }

    /** Empties pile and clears its mark. */
    public final void clearPile(int pile) {
        cardsOf(pile).removeAllElements();
        setPileMark(pile, ' ');
        ++this.changeCount;
    }

    /** The character drawn on the empty place of pile (a suit, a rank, '~' or a digit). */
    public final void setPileMark(int pile, char mark) {
        CardStyle style = styleOf(pile);
        if (style != null) {
            style.separator = mark;
        }
    }

    public final void setPileByte(int index, int value) {
        this.tableau.extra[index] = (byte) value;
    }

    public final int rowValue(int index) {
        return this.tableau.extra[index];
    }

    /**
     * Moves the top count cards of from onto to, keeping their order. Flag 1 turns them face up,
     * flags 8, 16 and 32 mark a move home or off the board. A pile moved onto itself turns its top
     * count cards face up. The result tells whether a face-down card was turned up; hint searches
     * never report one, so the rules show no ad for a tried move.
     */
    public final boolean moveRun(int from, int to, int count, int flags) {
        int size = pileSize(from);
        if (count > size) {
            count = size;
        }
        if (count <= 0) {
            return false;
        }
        boolean turned = false;
        if (from == to) {
            if ((flags & 1) != 0) {
                for (int i = size - count; i < size; ++i) {
                    turned |= turnUp(cardAt(from, i));
                }
            }
        } else {
            Vector source = cardsOf(from);
            Vector target = cardsOf(to);
            for (int i = size - count; i < size; ++i) {
                Card3 card = (Card3) source.elementAt(size - count);
                source.removeElementAt(size - count);
                if ((flags & 1) != 0) {
                    turned |= turnUp(card);
                }
                target.addElement(card);
            }
            noteHome(to, flags);
        }
        ++this.changeCount;
        return turned && this.probeDepth == 0;
    }

    /** Drops the cards from index of pile from onto pile to, as a drag leaves them. */
    public final void dropOnPile(int from, int index, int to, int flags) {
        int size = pileSize(from);
        if (index < 0) {
            index = 0;
        }
        if (from == to || index >= size) {
            return;
        }
        Vector source = cardsOf(from);
        Vector target = cardsOf(to);
        while (source.size() > index) {
            Card3 card = (Card3) source.elementAt(index);
            source.removeElementAt(index);
            if ((flags & 1) != 0) {
                turnUp(card);
            }
            target.addElement(card);
        }
        noteHome(to, flags);
        ++this.changeCount;
    }

    /** Moves the top card of from onto to without turning it. */
    public final void moveTop(int from, int to) {
        if (!isPileEmpty(from)) {
            moveRun(from, to, 1, 0);
        }
    }

    private boolean turnUp(Card3 card) {
        boolean turned = !card.enabled;
        card.enabled = true;
        card.used = true;
        if (turned && this.probeDepth == 0 && this.trackSteps) {
            ++this.flipCount;
        }
        return turned;
    }

    private void noteHome(int pile, int flags) {
        // Cards sent home or off the board get a burst where they land.
        if ((flags & (8 | 16 | 32)) != 0 && this.probeDepth == 0 && !this.quiet && !isPileEmpty(pile)) {
            int at = pileSize(pile) - 1;
            spawnBurst(originX() + cardX(pile, at) + this.cardWidth / 2, originY() + cardY(pile, at) + this.cardHeight / 2);
        }
    }

    public static boolean sameSuit(Card3 a, Card3 b) {
        return a.kind == b.kind;
    }

    /** Red is kinds 2 and 3 (diamonds, hearts), black kinds 1 and 4. */
    public static boolean sameColor(Card3 a, Card3 b) {
        return a.isMultiHit() == b.isMultiHit();
    }

    /** The home pile of a suit, 0 to 3, in the order of SUIT_MARKS. */
    public static int suitIndex(byte kind) {
        int index = kind - 1;
        return index < 0 ? 0 : index > 3 ? 3 : index;
    }

    public static void flipCard(Card3 card) {
        card.enabled = !card.enabled;
        if (card.enabled) {
            card.used = true;
        }
    }

    public static void revealCard(Card3 card) {
        card.enabled = true;
        card.used = true;
    }

    public static void hideCard(Card3 card) {
        card.enabled = false;
    }

    /** Readies a card for a new deal: not yet seen face up, no animation running. */
    public static void layoutCard(Card3 card) {
        card.used = card.enabled;
        card.slot = -1;
        card.counter = 0;
        card.hidden = false;
        card.rangeStart = 0;
    }

    /**
     * True when pile is one face-up run from its bottom card, each card step below the one it
     * lies on, whatever the suits: such a pile can be swept home as it is.
     */
    public final boolean isRunBlocked(int pile, int step) {
        int size = pileSize(pile);
        for (int i = 0; i < size; ++i) {
            Card3 card = cardAt(pile, i);
            if (!card.enabled) {
                return false;
            }
            if (i > 0 && !card.isFifteen() && !cardAt(pile, i - 1).isFifteen() && cardAt(pile, i - 1).code != card.code + step) {
                return false;
            }
        }
        return true;
    }

    /** The rule set's own option: foundations and free cells fill from the first one on. */
    public final boolean canUndo() {
        return GS60_Android_Main.game.active;
    }

    public final void incrementTicks() {
        ++this.tick;
    }

    /**
     * A milestone (a hidden card turned, a stock pass, a card to an empty pile) that did not show
     * an interstitial: the in-game inactivity countdown starts again. The previous start is kept
     * so an ad callback that showed nothing can put it back.
     */
    public final void incrementUndos() {
        this.previousStartTime = this.startTime;
        this.savedStartTime = this.startTime;
        this.startMark = this.startTime;
        this.startTime = this.gameTime;
    }

    /**
     * Whether a card sent home from index of pile from is safe there: no card of the other colour
     * still in play could want to go on it. Foundations are piles 0 to lastFoundation and start at
     * baseRank. Gives RESULT_SAFE or 0.
     */
    public final int scoreMove(int lastFoundation, int baseRank, int from, int index, int to) {
        Card3 card = cardAt(from, index);
        if (card == null) {
            return 0;
        }
        // Rank counted from the base rank: the base card is 1, so 13 ranks wrap as in Canfield.
        int rank = (card.code - baseRank + 13) % 13 + 1;
        if (rank <= 2) {
            return RESULT_SAFE;
        }
        int otherColourHome = 0;
        int lowest = 14;
        for (int pile = 0; pile <= lastFoundation; ++pile) {
            Card3 top = topCard(pile);
            if (top == null || pile == to) {
                continue;
            }
            if (!sameColor(top, card)) {
                int homeRank = (top.code - baseRank + 13) % 13 + 1;
                ++otherColourHome;
                if (homeRank < lowest) {
                    lowest = homeRank;
                }
            }
        }
        int otherPiles = (lastFoundation + 1) / 2;
        return otherColourHome >= otherPiles && lowest >= rank - 1 ? RESULT_SAFE : 0;
    }

    /** Spawns the foundation burst at (x, y) on screen. */
    public final void spawnBurst(int x, int y) {
        int id = GS60_Android_Main.game.animationPlayer.startEmitter(5, "pe_type__foundation_pile_burst.json");
        if (id != 0) {
            GS60_Android_Main.game.animationPlayer.findParticle(id).setOffset(x, y);
        }
    }

    /** Queues a tip box with text for the HUD; style 1 is a centred box and 5 a plain one. */
    public final void showTutorialBox(int style, String text) {
        if (this.quiet || this.probeDepth > 0 || text == null) {
            return;
        }
        TutorialHighlight box = new TutorialHighlight();
        box.cursorPositions = new int[64];
        box.init(style, 16384, text, false);
        // The HUD shows the queue's head and drops it once read.
        GS60_Android_Main.game.eventQueue.addElement(box);
    }

    // ---- hooks: card offsets in a pile ---------------------------------------------------------

    /**
     * How far the card after card index of pile lies from it: dx in the high 32 bits and dy in the
     * low 32, both in 14-bit card units. The default fans face-up cards by baseScore and face-down
     * ones by a quarter of it, and keeps stacked piles square.
     */
    public long scoreFor(Board board, int pile, int index) {
        return computeMoveScore(board, pile, index);
    }

    public long computeMoveScore(Board board, int pile, int index) {
        return getHiddenMask(board, pile, index);
    }

    public long getHiddenMask(Board board, int pile, int index) {
        return getPoints(board, pile, index);
    }

    public long getPoints(Board board, int pile, int index) {
        return getBonusValue(board, pile, index);
    }

    public long getBonusValue(Board board, int pile, int index) {
        CardStyle style = board.style;
        if (style == null || style.stacked || index < 0 || index >= ((Vector) board.cards).size()) {
            return 0L;
        }
        return board.cardAt(index).enabled ? this.baseScore : this.baseScore >> 2;
    }

    // ---- hooks: after a deal -------------------------------------------------------------------

    /**
     * Runs once the cards are dealt (restoring false) or a saved game is back (restoring true):
     * sets the scoring and the pile marks. Gives the deal's stage, 0 for most games.
     */
    public int deal(boolean restoring) {
        return finishTurn(restoring);
    }

    public int finishTurn(boolean restoring) {
        return updateCardStates(restoring);
    }

    public int updateCardStates(boolean restoring) {
        return applyRound(restoring);
    }

    public int applyRound(boolean restoring) {
        return reset(restoring);
    }

    /** Default scoring: a full deck played home is worth 5200 points, longer games give more time. */
    public int reset(boolean restoring) {
        int cards = 52 * this.decks;
        setScoring(1000, 0, -5, 5200 / cards, 0, 240 * this.decks, 1200 * this.decks);
        return 0;
    }

    // ---- hooks: progress -----------------------------------------------------------------------

    /** Cards played so far (the score counts them); the default counts the cards on home piles. */
    public int countSequences() {
        return countFirstPile();
    }

    public int countFirstPile() {
        return countRemainingCards();
    }

    public int countRemainingCards() {
        return sumFoundationCards();
    }

    public int sumFoundationCards() {
        return computeScore();
    }

    public int computeScore() {
        return countFreeMoves();
    }

    public int countFreeMoves() {
        int total = 0;
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            if (isHomePile(pile)) {
                total += pileSize(pile);
            }
        }
        return total;
    }

    // ---- hooks: state after a move -------------------------------------------------------------

    /**
     * Looked at after every move; it may also finish off what a move started (a completed run
     * taken off, a drawn card laid on the waste). 16 when the deal is won, 8 when no move is left.
     */
    public int checkWinCondition() {
        return autoPlayMoves();
    }

    public int autoPlayMoves() {
        return getFreeSlot();
    }

    public int getFreeSlot() {
        return getGameStatus();
    }

    public int getGameStatus() {
        return finishTurn();
    }

    public int finishTurn() {
        return removeCompletedRun();
    }

    public int removeCompletedRun() {
        int last = -1;
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            if (isHomePile(pile)) {
                last = pile;
            }
        }
        return findHint(last, 1);
    }

    // ---- hooks: keyboard order -----------------------------------------------------------------

    /**
     * Order in which the cursor tries pile to when it leaves pile from in direction (dirX, dirY):
     * the smallest positive value wins and 0 leaves the pile out.
     */
    public int moveSlope(int from, int to, int dirX, int dirY) {
        return canPlaceCard(from, to, dirX, dirY);
    }

    public int canPlaceCard(int from, int to, int dirX, int dirY) {
        return scoreMove(from, to, dirX, dirY);
    }

    public int scoreMove(int from, int to, int dirX, int dirY) {
        return moveOrder(from, to, dirX, dirY);
    }

    public int moveOrder(int from, int to, int dirX, int dirY) {
        return getHintDelta(from, to, dirX, dirY);
    }

    public int getHintDelta(int from, int to, int dirX, int dirY) {
        return evaluateMove(from, to, dirX, dirY);
    }

    public int evaluateMove(int from, int to, int dirX, int dirY) {
        return compareCards(-1, -1, from, to, dirX, dirY);
    }

    /**
     * Keyboard order between piles, measured between their bottom cards; piles first and second
     * (-1 for none) are measured at their top card instead, as a waste or a stock is. Sideways the
     * row matters first and the distance second, up and down the other way round; piles behind the
     * direction wrap around after those ahead.
     */
    public final int compareCards(int first, int second, int from, int to, int dirX, int dirY) {
        int toIndex = to == first || to == second ? pileSize(to) - 1 : 0;
        int fromIndex = from == first || from == second ? pileSize(from) - 1 : 0;
        int dx = cardX(to, toIndex) - cardX(from, fromIndex);
        int dy = cardY(to, toIndex) - cardY(from, fromIndex);
        if (dirX != 0) {
            if (dirX < 0) {
                dx = -dx;
            }
            if (dx <= 0) {
                dx += 10000;
            }
            if (dy < 0) {
                dy = -dy;
            }
            return androidx.media3.common.a_2.h(dy, 10000, dx, 1);
        }
        if (dirY < 0) {
            dy = -dy;
        }
        if (dx < 0) {
            dx = -dx;
        }
        if (dy <= 0) {
            dy += 10000;
        }
        return androidx.media3.common.a_2.h(dy, 10000, dx, 1);
    }

    /** LevelVariant's name for compareCards. */
    public final int defaultMoveSlope(int first, int second, int from, int to, int dirX, int dirY) {
        return compareCards(first, second, from, to, dirX, dirY);
    }

    // ---- hooks: where a tapped card goes -------------------------------------------------------

    /** Pile the card at request.index of request.pile should move to when tapped, or -1. */
    public int findHintSource(MoveRequest request) {
        return findCompletedRunPile(request);
    }

    public int findCompletedRunPile(MoveRequest request) {
        return getHintIndex(request);
    }

    public int getHintIndex(MoveRequest request) {
        return findRunTarget(request);
    }

    /** The default tries every other pile, a pile with cards before an empty one. */
    public int findRunTarget(MoveRequest request) {
        int emptyTarget = -1;
        ProbeState state = captureProbe();
        try {
            for (int to = 0; to < this.tableau.columnCount; ++to) {
                if (to == request.pile) {
                    continue;
                }
                boolean empty = isPileEmpty(to);
                int result = probe(state, 0, request.pile, request.index, to);
                if ((result & RESULT_MOVED) != 0) {
                    if (!empty) {
                        return to;
                    }
                    if (emptyTarget < 0) {
                        emptyTarget = to;
                    }
                }
            }
        } finally {
            endProbe(state);
        }
        return emptyTarget;
    }

    // ---- hooks: moves --------------------------------------------------------------------------

    /** Moves the cards from index of pile from onto pile to if the rules allow it. */
    public int tryMoveSequence(int from, int index, int to) {
        return getMoveResult(from, index, to);
    }

    public int getMoveResult(int from, int index, int to) {
        return tryAutoMove(from, index, to);
    }

    public int tryAutoMove(int from, int index, int to) {
        return getMoveFlags(from, index, to);
    }

    public int getMoveFlags(int from, int index, int to) {
        return tryMoveFromStack(from, index, to);
    }

    public int tryMoveFromStack(int from, int index, int to) {
        return tryMoveStack(from, index, to);
    }

    /**
     * Default rule: a face-up run building down in alternate colours goes on a card one rank above
     * its first card in the other colour, or on an empty pile; home piles take single cards of one
     * suit building up from the ace.
     */
    public int tryMoveStack(int from, int index, int to) {
        Card3 first = cardAt(from, index);
        if (first == null || !first.enabled || from == to) {
            return RESULT_REFUSED | RESULT_TAP;
        }
        for (int i = index + 1; i < pileSize(from); ++i) {
            Card3 below = cardAt(from, i - 1);
            Card3 card = cardAt(from, i);
            if (!card.enabled || sameColor(below, card) || below.code != card.code + 1) {
                return RESULT_REFUSED | RESULT_TAP;
            }
        }
        if (isHomePile(to)) {
            Card3 top = topCard(to);
            if (!isTopCard(from, index) || (top == null ? first.code != 1 : !sameSuit(top, first) || top.code + 1 != first.code)) {
                return RESULT_REFUSED;
            }
            dropOnPile(from, index, to, 32);
            turnUpTop(from);
            return RESULT_MOVED | RESULT_HOME;
        }
        Card3 top = topCard(to);
        if (top != null && (!top.enabled || sameColor(top, first) || top.code != first.code + 1)) {
            return RESULT_REFUSED;
        }
        dropOnPile(from, index, to, 0);
        turnUpTop(from);
        return RESULT_MOVED;
    }

    private void turnUpTop(int pile) {
        if (!isPileEmpty(pile)) {
            moveRun(pile, pile, 1, 1);
        }
    }

    // ---- hooks: a card home --------------------------------------------------------------------

    /** Sends the card at index of pile home if it can go. */
    public int tryAutoMove(int pile, int index) {
        return getCardSpacing(pile, index);
    }

    public int getCardSpacing(int pile, int index) {
        return getPenalty(pile, index);
    }

    public int getPenalty(int pile, int index) {
        return getDropFlags(pile, index);
    }

    public int getDropFlags(int pile, int index) {
        return getMoveCost(pile, index);
    }

    public int getMoveCost(int pile, int index) {
        return placeOnFoundation(pile, index);
    }

    /** The default tries each home pile (a pile marked with a suit) with the move rule. */
    public int placeOnFoundation(int pile, int index) {
        if (!isTopCard(pile, index) || isHomePile(pile)) {
            return RESULT_REFUSED | RESULT_TAP;
        }
        for (int home = 0; home < this.tableau.columnCount; ++home) {
            if (isHomePile(home)) {
                int result = tryMoveSequence(pile, index, home);
                if ((result & RESULT_MOVED) != 0) {
                    return result | RESULT_HOME;
                }
            }
        }
        return RESULT_REFUSED | RESULT_TAP;
    }

    // ---- hooks: a tap on a pile ----------------------------------------------------------------

    /**
     * A tap on card index of pile (-1 for its empty place): 32 picks the cards up, a result with
     * 0x40 already moved something (the stock dealt, a card sent away).
     */
    public int tryMoveTop(int pile, int index) {
        return getPileMoveFlags(pile, index);
    }

    public int getPileMoveFlags(int pile, int index) {
        return tryMove(pile, index);
    }

    public int tryMove(int pile, int index) {
        return getPickFlags(pile, index);
    }

    public int getPickFlags(int pile, int index) {
        return tryMoveToFoundation(pile, index);
    }

    public int tryMoveToFoundation(int pile, int index) {
        return tryDealFromStock(pile, index);
    }

    /** The default turns up the top card of the source pile, and picks up face-up cards elsewhere. */
    public int tryDealFromStock(int pile, int index) {
        if (isPileEmpty(pile) || index < 0) {
            return RESULT_REFUSED | RESULT_TAP;
        }
        if (pile == dealSource() && !topCard(pile).enabled) {
            moveRun(pile, pile, 1, 1);
            return RESULT_MOVED | RESULT_TAP;
        }
        return cardAt(pile, index).enabled ? RESULT_PICKED : RESULT_REFUSED | RESULT_TAP;
    }

    // ---- hooks: cursor stops and blocked piles -------------------------------------------------

    /**
     * Can the keyboard cursor stop on pile? held is the pile the held cards came from (-1 for
     * none); picking asks for a pile a card can be taken from.
     */
    public boolean canDrop(int pile, int held, boolean picking) {
        return canPickUpCard(pile, held, picking);
    }

    public boolean canPickUpCard(int pile, int held, boolean picking) {
        return canStack(pile, held, picking);
    }

    public boolean canStack(int pile, int held, boolean picking) {
        return canTarget(pile, held, picking);
    }

    public boolean canTarget(int pile, int held, boolean picking) {
        return isMovable(pile, held, picking);
    }

    public boolean isMovable(int pile, int held, boolean picking) {
        return canMoveTo(pile, held, picking);
    }

    public boolean canMoveTo(int pile, int held, boolean picking) {
        CardStyle style = styleOf(pile);
        if (style == null || !style.visible || !style.interactive || isOffBoard(pile)) {
            return false;
        }
        return held >= 0 || !picking || !isPileEmpty(pile);
    }

    /**
     * True when moving cards from pile from onto pile to is blocked, as a covered pyramid card is
     * (target false asks about from alone). The default blocks what a tutorial page leaves out.
     */
    public boolean tryFoundation(int from, int to, boolean target) {
        return isSelectable(from, to, target);
    }

    public boolean isSelectable(int from, int to, boolean target) {
        int pile = target ? to : from;
        return pile >= 0 && pile < this.tableau.columnCount && this.tableau.columns[pile].mode == -1;
    }

    // ---- hooks: slot positions -----------------------------------------------------------------

    /** Places the pile slots for the current handedness; the HUD then turns them into pixels. */
    public void layoutCards() {
        relayoutPiles();
    }

    public void relayoutPiles() {
        setupCardPositions();
    }

    public void setupCardPositions() {
        layoutDeck();
    }

    public void layoutDeck() {
        startDealAnimation();
    }

    /** The default mirrors the slots left to right for the left-handed layout. */
    public void startDealAnimation() {
        boolean mirror = GS60_Android_Main.game.animating;
        int widthUnits = (this.boardScale * 1000 >> 14) - 1000;
        for (int pile = 0; pile < this.anchorX.length; ++pile) {
            CardStyle style = styleOf(pile);
            if (style == null) {
                continue;
            }
            int x = this.anchorX[pile];
            int y = this.anchorY[pile];
            // Anchors at or above the marker values stay as they are; others are in 1/16384.
            int units = x < 732805818 ? x * 1000 >> 14 : x;
            if (mirror && x < 732805818) {
                units = widthUnits - units;
            }
            style.setScale(units, y < 732805818 ? y * 1000 >> 14 : y);
        }
    }

    // ---- hooks: deal and play events -----------------------------------------------------------

    /** Runs with the shuffled deck in the source pile, before it is dealt. */
    public void onLayout() {
        int source = dealSource();
        for (int i = 0; i < pileSize(source); ++i) {
            layoutCard(cardAt(source, i));
        }
    }

    /** Runs after the deal; the default fits the fans to the board. */
    public void onResume() {
        this.layoutKey = 0;
        fitPiles();
    }

    /** Runs after every change of the piles; the default keeps each card's seen-face-up flag. */
    public void onReset() {
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            for (int i = 0; i < pileSize(pile); ++i) {
                Card3 card = cardAt(pile, i);
                if (card.enabled) {
                    card.used = true;
                }
            }
        }
        this.layoutKey = 0;
    }

    /**
     * A player's cards landed on pile; index is the card they were dropped on, -1 for an empty
     * place. The default moves the keyboard cursor there.
     */
    public void onDragMove(int pile, int index) {
        focusPile(pile);
    }

    /** Runs at the end of every HUD frame; the default ends the auto-complete offer once answered. */
    public void onStart() {
        if (this.hintActive && !this.awaitingChoice) {
            this.hintActive = false;
        }
    }

    /** Draws over the cards; the default writes how many cards are left on a face-down stock. */
    public void onPause() {
        int source = dealSource();
        if (source < 0 || isPileEmpty(source) || isOffBoard(source) || this.cardWidth <= 0) {
            return;
        }
        GameState game = GS60_Android_Main.game;
        int x = originX() + cardX(source, pileSize(source) - 1);
        int y = originY() + cardY(source, pileSize(source) - 1) + this.cardHeight * 2 / 5;
        if (cardAt(source, pileSize(source) - 1).enabled) {
            return;
        }
        // The count sits on the top card's back.
        game.backgroundPainter.setColor(0, 0xFFFFFF);
        game.graphics.alpha = 200;
        game.drawScaledText(String.valueOf(pileSize(source)), x, y, this.cardWidth, this.cardHeight / 5, 1);
        game.graphics.alpha = 255;
    }

    /** The HUD's joker/hint button (51007); the default shows a hint. */
    public void onCreate() {
        this.inMenu = false;
        if (inputLocked()) {
            return;
        }
        if (this.started) {
            finishDealShow();
        }
        if (this.hintAvailable) {
            playHint();
        } else {
            this.hintSource.poll(false);
        }
    }

    /** A rewarded ad paid out reward kind; the default starts the inactivity countdown again. */
    public void onTick(int kind) {
        this.startTime = this.gameTime;
        this.startMark = this.gameTime;
    }

    /**
     * Round-robin deal: looks from scanPile on for the next pile (not the source) that has fewer
     * cards than the template gives it, leaves scanPile on it and gives the index its next card
     * takes; -1 once every pile is full.
     */
    public int nextPileWithCards() {
        int columns = this.dealLayout.columnCount;
        int source = dealSource();
        int checked = 0;
        do {
            if (this.scanPile >= columns) {
                this.scanPile = 0;
            }
            int dealt = pileSize(this.scanPile);
            if (this.scanPile != source && dealt < templateSize(this.scanPile)) {
                return dealt;
            }
            ++this.scanPile;
            ++checked;
        } while (checked < columns);
        return -1;
    }

    /** Points beyond the played cards; the default pays for cards left in the stock of a won deal. */
    public int extraScore() {
        int source = dealSource();
        return this.won && source >= 0 ? pileSize(source) * this.cardPoints : 0;
    }

    // ---- dealing -------------------------------------------------------------------------------

    /** A random deal number, 1 to 999999, like the winnable deal numbers. */
    private static int randomDealNumber() {
        long mix = System.currentTimeMillis() * 31L + System.nanoTime();
        return (int) ((mix & 0x7FFFFFFFL) % 999999L) + 1;
    }

    /**
     * Deals. A fresh deal of a winnable game uses its deal number (variantMode) instead of seed;
     * the same number always gives the same cards. All counters, timers and the undo history
     * start again.
     */
    public final void startDeal(int seed, boolean fresh) {
        int number = fresh && this.variantMode != 0 ? this.variantMode : seed;
        this.seed = number;
        this.dealNumber = number;
        this.moveTotal = number;
        this.dealtFlag = this.variantMode != 0;
        if (this.dealOptions != null) {
            System.arraycopy(this.dealOptions, 0, this.savedDealOptions, 0, this.dealOptions.length);
        }
        this.selection = this.modeHolder[0];
        resetRound();
        dealCards(number);
        this.hasDeal = true;
        this.isPlaying = this.gameMode == 0;
        this.dealPending = false;
        settle(0);
        ++this.history.revision;
    }

    /**
     * Deals for the deal screen or a tutorial: tutorial deals (gameMode 1) count for nothing and
     * are not saved.
     */
    public final void setupDeal(int seed, boolean tutorial) {
        this.gameMode = tutorial ? 1 : 0;
        startDeal(seed, !tutorial);
    }

    /** Deals the same cards again. */
    public final void restart() {
        startDeal(this.dealNumber, false);
    }

    private void resetRound() {
        this.history.clear();
        this.moveCount = 0;
        this.moves = 0;
        this.undoCount = 0;
        this.undoUses = 0;
        this.actionCount = 0;
        this.deckFlips = 0;
        this.usefulTaps = 0;
        this.wasteCount = 0;
        this.stockCount = 0;
        this.stockpileCount = 0;
        this.flipCount = 0;
        this.stepCount = 0;
        this.flags3 = 0;
        this.boardFlags = 0;
        this.shuffleSeed = 0;
        this.totalScore = 0;
        this.elapsedTicks = 0;
        this.gameTime = 0;
        this.nowTime = 0;
        this.elapsedMs = 0;
        this.timeMs = 0;
        this.startTimeMs = 0;
        this.startTime = 0;
        this.previousStartTime = 0;
        this.savedStartTime = 0;
        this.startMark = 0;
        this.remainingTicks = 0;
        this.solved = false;
        this.won = false;
        this.stuck = false;
        this.idle = false;
        this.gameOver = false;
        this.gameOverShown = false;
        this.gameOverPending = false;
        this.gameFinished = false;
        this.frozen = false;
        this.closed = false;
        this.levelDecided = false;
        this.hidden = false;
        this.inMenu = false;
        this.menuOpen = false;
        this.inputBlocked = false;
        this.moved = false;
        this.autoFinished = false;
        this.stockPending = false;
        this.autoOffered = false;
        this.awaitingChoice = false;
        this.hintActive = false;
        this.lastMovedCard = null;
        this.lastMoveFrom = -1;
        this.statusRecheck = false;
        stopAutoPlay();
        this.homeRequests = null;
        this.autoPlayFlag = false;
        this.flushNeeded = false;
        clearHint();
        cancelDrag();
        this.tick = 0;
        GameHud hud = GS60_Android_Main.game.rules;
        if (hud != null) {
            hud.outOfMoves = false;
        }
    }

    /** Shuffles decks with seed and deals them out as the template says. */
    private void dealCards(int number) {
        Vector deck = new Vector();
        for (int d = 0; d < this.decks; ++d) {
            for (int kind = 1; kind <= 4; ++kind) {
                for (int code = 1; code <= 13; ++code) {
                    deck.addElement(new Card3(false, (byte) code, (byte) kind));
                }
            }
        }
        // Fisher-Yates with a 32-bit linear congruential generator seeded by the deal number.
        int state = number;
        for (int i = deck.size() - 1; i > 0; --i) {
            state = state * 214013 + 2531011;
            int j = ((state >>> 16) & 0x7FFF) % (i + 1);
            Object swap = deck.elementAt(i);
            deck.setElementAt(deck.elementAt(j), i);
            deck.setElementAt(swap, j);
        }
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            cardsOf(pile).removeAllElements();
            this.tableau.columns[pile].scale = 16384;
        }
        System.arraycopy(this.dealLayout.extra, 0, this.tableau.extra, 0, this.tableau.extraSize);
        int source = dealSource();
        if (source >= 0) {
            Vector pile = cardsOf(source);
            for (int i = 0; i < deck.size(); ++i) {
                pile.addElement(deck.elementAt(i));
            }
            deck.removeAllElements();
        }
        this.quiet = true;
        onLayout();
        this.quiet = false;
        this.scanPile = 0;
        int order = 0;
        for (int guard = 0; guard < 4096; ++guard) {
            int index = nextPileWithCards();
            if (index < 0) {
                break;
            }
            int pile = this.scanPile;
            Card3 card;
            if (source >= 0) {
                if (isPileEmpty(source)) {
                    break;
                }
                Vector from = cardsOf(source);
                card = (Card3) from.lastElement();
                from.removeElementAt(from.size() - 1);
            } else {
                if (deck.size() == 0) {
                    break;
                }
                card = (Card3) deck.lastElement();
                deck.removeElementAt(deck.size() - 1);
            }
            card.enabled = templateFaceUp(pile, index);
            card.used = card.enabled;
            card.counter = ++order;
            cardsOf(pile).insertElementAt(card, index < pileSize(pile) ? index : pileSize(pile));
            ++this.scanPile;
        }
        if (source >= 0) {
            for (int i = 0; i < pileSize(source); ++i) {
                Card3 card = cardAt(source, i);
                card.enabled = templateFaceUp(source, i);
                card.used = card.enabled;
            }
        }
        this.dealTotal = order;
        this.dealShown = 0;
        this.started = order > 0;
        this.resumed = !this.started;
        this.pendingAnimation = this.started ? this : null;
        onResume();
        deal(false);
        onReset();
        ++this.changeCount;
    }

    private int templateSize(int pile) {
        return pile < this.dealLayout.columnCount ? ((Vector) this.dealLayout.columns[pile].cards).size() : 0;
    }

    private boolean templateFaceUp(int pile, int index) {
        if (index < 0 || index >= templateSize(pile)) {
            return false;
        }
        return ((Card3) ((Vector) this.dealLayout.columns[pile].cards).elementAt(index)).enabled;
    }

    /** The pile the deck is dealt from: the first of the rule sets' names that is set, or -1. */
    private int dealSource() {
        int[] names = {this.sourcePile, this.jokerPile, this.deckPile, this.extraPile, this.levelIndex};
        for (int i = 0; i < names.length; ++i) {
            if (names[i] >= 0 && names[i] < this.tableau.columnCount) {
                return names[i];
            }
        }
        return -1;
    }

    /** A home pile is one marked with a suit, or one a move home was seen to fill. */
    private boolean isHomePile(int pile) {
        CardStyle style = styleOf(pile);
        if (style != null && SUIT_MARKS.indexOf(style.separator) >= 0) {
            return true;
        }
        return this.homePiles != null && pile >= 0 && pile < this.homePiles.length && this.homePiles[pile];
    }

    private void noteSizes() {
        for (int pile = 0; pile < this.sizesBefore.length; ++pile) {
            this.sizesBefore[pile] = pileSize(pile);
        }
    }

    /** After a move home: the pile that grew is a home pile. */
    private void noteHomePile() {
        for (int pile = 0; pile < this.sizesBefore.length; ++pile) {
            if (pileSize(pile) > this.sizesBefore[pile]) {
                this.homePiles[pile] = true;
            }
        }
    }

    private CardStyle styleOf(int pile) {
        if (pile < 0 || this.slotList == null || pile >= this.slotList.count) {
            return null;
        }
        return this.slotList.items[pile];
    }

    /** Piles parked outside the board (the off-screen marker anchors). */
    private boolean isOffBoard(int pile) {
        CardStyle style = styleOf(pile);
        return style == null || style.initialScaleX >= 732805818;
    }

    // ---- touches -------------------------------------------------------------------------------

    /**
     * A touch at (game.touchX, game.touchY): 0 press, 1 move, 2 release. A press picks up cards
     * (or deals the stock), moving drags them, a release drops them. A tap without a drag sends
     * the card home, else where findHintSource points, else keeps it for the next tap.
     */
    public final int handleTap(int touchType) {
        GameState game = GS60_Android_Main.game;
        int x = game.touchX;
        int y = game.touchY;
        if (touchType == 0) {
            return pressAt(x, y);
        }
        if (touchType == 1) {
            return dragAt(x, y);
        }
        return releaseAt(x, y);
    }

    private boolean inputLocked() {
        return this.frozen || this.pauseInput || this.autoPlaying || this.probeDepth > 0 || this.tableau == null;
    }

    private int pressAt(int x, int y) {
        this.inMenu = false;
        this.cursorShown = false;
        if (inputLocked()) {
            return 0;
        }
        if (this.started) {
            finishDealShow();
        }
        this.hinting = false;
        MoveRequest hit = hitAt(x, y);
        if (hit.pile < 0) {
            this.heldPile = -1;
            return 0;
        }
        if (this.heldPile >= 0 && hit.pile != this.heldPile) {
            // The card held by the last tap goes where this tap points.
            int held = this.heldPile;
            this.heldPile = -1;
            int result = playerMove(held, this.heldIndex, hit.pile, hit.index);
            if ((result & RESULT_MOVED) != 0) {
                this.pressPile = -1;
                return result;
            }
        }
        this.heldPile = -1;
        int result = playerTap(hit.pile, hit.index);
        if ((result & RESULT_MOVED) == 0 && (result & RESULT_PICKED) != 0) {
            this.pressPile = hit.pile;
            this.pressIndex = hit.index < 0 ? 0 : hit.index;
            this.pressResult = result;
            this.pressX = x;
            this.pressY = y;
            this.dragIndex = this.pressIndex;
            this.tableau.columns[hit.pile].hitIndex = hit.index;
        } else {
            this.pressPile = -1;
        }
        return result;
    }

    private int dragAt(int x, int y) {
        if (this.pressPile < 0 || inputLocked()) {
            return 0;
        }
        if (!this.dragging) {
            int dx = x - this.pressX;
            int dy = y - this.pressY;
            int threshold = this.stepUnit > 0 ? this.stepUnit : this.cardWidth / 8 + 1;
            if (dx * dx + dy * dy < threshold * threshold) {
                return 0;
            }
            this.dragging = true;
            this.grabX = this.pressX - originX() - cardX(this.pressPile, this.pressIndex);
            this.grabY = this.pressY - originY() - cardY(this.pressPile, this.pressIndex);
        }
        this.dragX = x;
        this.dragY = y;
        return 0;
    }

    private int releaseAt(int x, int y) {
        int pile = this.pressPile;
        int index = this.pressIndex;
        this.pressPile = -1;
        if (pile < 0 || inputLocked() || pile >= this.tableau.columnCount) {
            this.dragging = false;
            return 0;
        }
        this.tableau.columns[pile].hitIndex = -2;
        if (this.dragging) {
            this.dragging = false;
            // The drop goes where the middle of the dragged card is, or else under the finger.
            MoveRequest hit = hitAt(x - this.grabX + this.cardWidth / 2, y - this.grabY + this.cardHeight / 2);
            if (hit.pile < 0 || hit.pile == pile) {
                hit = hitAt(x, y);
            }
            if (hit.pile < 0 || hit.pile == pile) {
                return 0;
            }
            return playerMove(pile, index, hit.pile, hit.index);
        }
        if ((this.pressResult & RESULT_SELF_DROP) != 0) {
            return playerMove(pile, index, pile, index);
        }
        int result = playerHome(pile, index);
        if ((result & RESULT_MOVED) != 0) {
            ++this.usefulTaps;
            return result;
        }
        MoveRequest request = new MoveRequest();
        request.pile = pile;
        request.index = index;
        int target = findHintSource(request);
        if (target >= 0 && target != pile) {
            result = playerMove(pile, index, target, pileSize(target) - 1);
            if ((result & RESULT_MOVED) != 0) {
                ++this.usefulTaps;
                return result;
            }
        }
        // Nothing to do with it yet: the card stays held for the next tap.
        this.heldPile = pile;
        this.heldIndex = index;
        focusPile(pile);
        ++this.wasteCount;
        return RESULT_PICKED;
    }

    /** The pile and card under (x, y) on screen; pile -1 when nothing is there. */
    private MoveRequest hitAt(int x, int y) {
        MoveRequest hit = new MoveRequest();
        hit.pile = -1;
        hit.index = -1;
        if (this.cardWidth <= 0 || this.cardHeight <= 0) {
            return hit;
        }
        GameHud hud = GS60_Android_Main.game.rules;
        if (hud == null) {
            return hit;
        }
        // TableauState.hitTest measures from the HUD's board origin.
        hud.endX = originX();
        hud.cardCount = originY();
        this.tableau.hitTest(this, hit, x, y, this.slotList);
        if (hit.pile >= 0 && this.tableau.columns[hit.pile].mode == -1) {
            hit.pile = -1;
        }
        return hit;
    }

    /** A player's tap on pile: the pick hook, with the move recorded for undo when it did one. */
    private int playerTap(int pile, int index) {
        beginAction();
        int result = tryMoveTop(pile, index);
        if ((result & RESULT_MOVED) != 0) {
            if ((result & RESULT_TAP) != 0 || pile == dealSource()) {
                ++this.deckFlips;
            } else {
                ++this.moveCount;
            }
            ++this.usefulTaps;
            endAction(result, pile);
        } else {
            cancelAction();
            if ((result & RESULT_PICKED) == 0) {
                ++this.wasteCount;
                refused(result);
            }
        }
        return result;
    }

    /** A player's move of the cards from index of pile from onto pile to. */
    private int playerMove(int from, int index, int to, int targetIndex) {
        if (from < 0 || to < 0 || from == to && (this.pressResult & RESULT_SELF_DROP) == 0) {
            return 0;
        }
        if (tryFoundation(from, to, true) || this.tableau.columns[to].mode == -1) {
            return refused(RESULT_REFUSED);
        }
        boolean targetEmpty = isPileEmpty(to);
        Card3 first = cardAt(from, index);
        beginAction();
        int result = tryMoveSequence(from, index, to);
        if ((result & RESULT_MOVED) != 0) {
            this.lastMovedCard = first;
            this.lastMoveFrom = from;
            ++this.moveCount;
            onDragMove(to, targetEmpty ? -1 : targetIndex);
            endAction(result, to);
        } else {
            cancelAction();
            ++this.wasteCount;
            refused(result);
        }
        return result;
    }

    /** A player's card sent home. */
    private int playerHome(int pile, int index) {
        beginAction();
        int result = tryAutoMove(pile, index);
        if ((result & RESULT_MOVED) != 0) {
            ++this.moveCount;
            endAction(result, pile);
        } else {
            cancelAction();
        }
        return result;
    }

    private void beginAction() {
        noteSizes();
        this.history.push(new SaveBuffer(this.tableau));
        this.undoPushed = true;
        this.trackSteps = true;
        this.hintMode = true;
        this.recordStats = true;
        this.replaying = false;
        this.silentMode = false;
        this.quiet = false;
    }

    private void cancelAction() {
        if (this.undoPushed) {
            this.history.pop();
            this.undoPushed = false;
        }
    }

    private void endAction(int result, int pile) {
        this.undoPushed = false;
        if ((result & RESULT_HOME) != 0) {
            noteHomePile();
        }
        ++this.history.revision;
        clearHint();
        // The player is active: the in-game inactivity countdown starts again.
        this.startTime = this.gameTime;
        if ((result & RESULT_REFUSED) == 0) {
            playSound(result);
        }
        settle(result);
    }

    private int refused(int result) {
        playSound(result);
        return result;
    }

    private void playSound(int result) {
        GameState game = GS60_Android_Main.game;
        if ((result & RESULT_MOVED) != 0) {
            game.playRandomSound();
        } else if ((result & RESULT_REFUSED) != 0 && (result & RESULT_SILENT) == 0 && !this.tutorialActive) {
            game.soundPlayer.playSound(game.moveBadSound, 40);
        }
    }

    /** Drops a drag or a held card; the cards stay where they are. */
    public final void cancelDrag() {
        if (this.pressPile >= 0 && this.pressPile < this.tableau.columnCount) {
            this.tableau.columns[this.pressPile].hitIndex = -2;
        }
        this.dragging = false;
        this.pressPile = -1;
        this.heldPile = -1;
        this.dragIndex = 0;
    }

    /** Ends whatever move is under way; with clearHint the shown hint goes too. */
    public final void endMove(boolean clearHint) {
        cancelDrag();
        if (clearHint) {
            clearHint();
        }
        if (this.undoPushed) {
            cancelAction();
        }
    }

    // ---- keys ----------------------------------------------------------------------------------

    /**
     * Keys: 0 left, 1 right, 2 up, 3 down move the cursor; 4 takes back the last move (undo); 5
     * lets go of held cards; 6 picks up or drops at the cursor. Gives the move result bits the HUD
     * plays its sounds by.
     */
    public final int handleKey(int key) {
        this.inMenu = false;
        if (key == 5) {
            endMove(true);
            return 0;
        }
        if (inputLocked()) {
            return 0;
        }
        if (this.started) {
            finishDealShow();
        }
        if (key >= 0 && key <= 3) {
            return moveCursor(key == 0 ? -1 : key == 1 ? 1 : 0, key == 2 ? -1 : key == 3 ? 1 : 0);
        }
        if (key == 4) {
            // The HUD's undo button (51001, the ingame_hud_undo icon) sends key 4 (GameHud.onError).
            return undo() ? 0 : RESULT_REFUSED;
        }
        if (key == 6) {
            int pile = this.tableau.selectedColumn;
            if (pile < 0 || pile >= this.tableau.columnCount) {
                return RESULT_REFUSED;
            }
            if (this.heldPile >= 0) {
                int held = this.heldPile;
                this.heldPile = -1;
                return playerMove(held, this.heldIndex, pile, pileSize(pile) - 1);
            }
            int index = this.tableau.selectedRow < pileSize(pile) ? this.tableau.selectedRow : pileSize(pile) - 1;
            int result = playerTap(pile, index);
            if ((result & RESULT_MOVED) == 0 && (result & RESULT_PICKED) != 0) {
                this.heldPile = pile;
                this.heldIndex = index < 0 ? 0 : index;
            }
            return result;
        }
        return 0;
    }

    private int moveCursor(int dirX, int dirY) {
        int from = this.tableau.selectedColumn;
        if (from < 0 || from >= this.tableau.columnCount) {
            focusPile(this.levelConfig.startPile);
            return 0;
        }
        int best = -1;
        int bestOrder = Integer.MAX_VALUE;
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            if (pile == from || !canDrop(pile, this.heldPile, this.heldPile < 0)) {
                continue;
            }
            int order = moveSlope(from, pile, dirX, dirY);
            if (order > 0 && order < bestOrder) {
                bestOrder = order;
                best = pile;
            }
        }
        if (best < 0) {
            return RESULT_REFUSED | RESULT_SILENT;
        }
        focusPile(best);
        this.cursorShown = true;
        return 0;
    }

    /** Puts the keyboard cursor on the top card of pile. */
    public final void focusPile(int pile) {
        if (pile < 0 || pile >= this.tableau.columnCount) {
            return;
        }
        this.tableau.selectedColumn = pile;
        int top = pileSize(pile) - 1;
        this.tableau.selectedRow = top < 0 ? 0 : top;
    }

    /** The cursor as one value: pile in the high bits, card in the low 8. */
    public final int currentFlags() {
        return (this.tableau.selectedColumn << 8) | (this.tableau.selectedRow & 0xFF);
    }

    /** The top card of the cursor's pile (or of the start pile) in currentFlags' form. */
    public final int topCardIndex() {
        int pile = this.tableau.selectedColumn;
        if (pile < 0 || pile >= this.tableau.columnCount) {
            pile = this.levelConfig.startPile;
        }
        int top = pileSize(pile) - 1;
        return (pile << 8) | (top < 0 ? 0 : top);
    }

    /** Puts the cursor where a currentFlags or topCardIndex value says. */
    public final void applyFlags(int flags) {
        int pile = flags >> 8;
        if (pile < 0 || pile >= this.tableau.columnCount) {
            return;
        }
        int row = flags & 0xFF;
        int size = pileSize(pile);
        this.tableau.selectedColumn = pile;
        this.tableau.selectedRow = row < size ? row : size > 0 ? size - 1 : 0;
    }

    // ---- hints ---------------------------------------------------------------------------------

    /** Makes the move the shown hint points at. */
    public final void applyHint() {
        if (this.hintAvailable) {
            playHint();
        }
    }

    /** The HUD's hint/joker button: see onCreate. */
    public final void showHint() {
        onCreate();
    }

    private void showFoundHint() {
        this.hintAvailable = true;
        this.hinting = true;
        // Milliseconds the hint stays marked; the game clock stands still meanwhile.
        this.hintUntil = 2000;
        focusPile(this.hintFrom);
    }

    private void clearHint() {
        this.hintAvailable = false;
        this.hinting = false;
        this.hintFrom = -1;
        this.hintTo = -1;
    }

    private int playHint() {
        int from = this.hintFrom;
        int index = this.hintIndex;
        int to = this.hintTo;
        int kind = this.hintKind;
        clearHint();
        if (from < 0 || from >= this.tableau.columnCount) {
            return RESULT_REFUSED;
        }
        if (kind == 1) {
            return playerHome(from, index);
        }
        if (kind == 2) {
            return playerTap(from, index);
        }
        return playerMove(from, index, to, pileSize(to) - 1);
    }

    /**
     * Finds the best move into hintFrom, hintIndex, hintTo and hintKind (0 a move, 1 a card home,
     * 2 a tap on the stock). Cards home rank first, then moves that uncover a hidden card, free a
     * pile or let a card go home, then other moves, then the stock.
     */
    private boolean findBestMove() {
        this.hintScore = 0;
        this.hintFrom = -1;
        if (this.tableau == null || this.probeDepth > 0) {
            return false;
        }
        ProbeState state = captureProbe();
        try {
            searchMoves(state, true);
            if (this.hintFrom < 0) {
                // Nothing to move: draw from the stock, if a tap there does anything.
                for (int pile = 0; pile < this.tableau.columnCount && this.hintFrom < 0; ++pile) {
                    int result = probe(state, 2, pile, pileSize(pile) - 1, -1);
                    if ((result & RESULT_MOVED) != 0 && (result & RESULT_HOME) == 0) {
                        recordHint(pile, pileSize(pile) - 1, -1, 2, 5);
                    }
                }
            }
        } finally {
            endProbe(state);
        }
        return this.hintFrom >= 0;
    }

    /**
     * Tries every move from the current piles. With record the best goes into the hint; without,
     * the search stops at the first move that gets the game on and gives true. A move that only
     * shifts cards counts when it opens a better move (looked at one move deep) and never when it
     * takes back the player's last move.
     */
    private boolean searchMoves(ProbeState state, boolean record) {
        return searchMoves(state, record, 0);
    }

    private boolean searchMoves(ProbeState state, boolean record, int depth) {
        int columns = this.tableau.columnCount;
        int source = dealSource();
        for (int from = 0; from < columns; ++from) {
            int size = pileSize(from);
            if (size == 0 || this.tableau.columns[from].mode == -1 || isHomePile(from)) {
                continue;
            }
            int value = probeWorth(state, 1, from, size - 1, -1, depth);
            if (value > 0) {
                if (!record) {
                    return true;
                }
                recordHint(from, size - 1, -1, 1, value);
            }
            if (from != source) {
                // A tap that plays the card (Golf, TriPeaks, a pyramid king).
                value = probeWorth(state, 2, from, size - 1, -1, depth);
                if (value > 0) {
                    if (!record) {
                        return true;
                    }
                    recordHint(from, size - 1, -1, 2, value);
                }
            }
            for (int index = size - 1; index >= 0; --index) {
                Card3 card = cardAt(from, index);
                if (!card.enabled) {
                    break;
                }
                for (int to = 0; to < columns; ++to) {
                    if (to == from || this.tableau.columns[to].mode == -1) {
                        continue;
                    }
                    // The player's last move is not taken back.
                    if (card == this.lastMovedCard && to == this.lastMoveFrom) {
                        continue;
                    }
                    value = probeWorth(state, 0, from, index, to, depth);
                    if (value <= 0) {
                        continue;
                    }
                    if (!record) {
                        return true;
                    }
                    recordHint(from, index, to, 0, value);
                }
            }
        }
        return false;
    }

    /**
     * Worth of a move (kind 0 the cards from index of from onto to, 1 the top card home, 2 a tap
     * on from): 100/95/90 a card home, 80 a hidden card uncovered, 60 a pile emptied, 50 a card
     * freed to go home, 45 a card that cannot go back, 40 a tap that did something else, 30 a
     * shift that opens one of those; 0 when the move is not allowed or gets nowhere.
     */
    private int probeWorth(ProbeState state, int kind, int from, int index, int to, int depth) {
        Card3 first = cardAt(from, index);
        boolean uncovers = index > 0 && !cardAt(from, index - 1).enabled;
        boolean targetEmpty = to >= 0 && isPileEmpty(to);
        noteSizes();
        enterProbe(kind != 2);
        int value = 0;
        try {
            int result = kind == 0 ? tryMoveSequence(from, index, to) : kind == 1 ? tryAutoMove(from, index) : tryMoveTop(from, index);
            if ((result & RESULT_MOVED) != 0) {
                if ((result & RESULT_HOME) != 0) {
                    noteHomePile();
                    value = kind == 1 ? 100 : kind == 2 ? 95 : 90;
                } else if (kind == 2) {
                    value = 40;
                } else if (uncovers) {
                    value = 80;
                } else if (isPileEmpty(from) && !targetEmpty) {
                    value = 60;
                } else if (!isPileEmpty(from) && (tryAutoMove(from, pileSize(from) - 1) & RESULT_HOME) != 0) {
                    value = 50;
                } else if (!canMoveBack(first, from)) {
                    // A card that cannot go back (off a waste, out of a reserve) is progress.
                    value = 45;
                } else if (depth == 0) {
                    // Looked at as if the shift were made: its own reverse does not count.
                    Card3 moved = this.lastMovedCard;
                    int movedFrom = this.lastMoveFrom;
                    this.lastMovedCard = first;
                    this.lastMoveFrom = from;
                    boolean opens = searchMoves(captureProbe(), false, 1);
                    this.lastMovedCard = moved;
                    this.lastMoveFrom = movedFrom;
                    value = opens ? 30 : 0;
                }
            }
        } catch (RuntimeException e) {
            // A rule set may not expect an odd try; the try is just not a move.
            value = 0;
        } finally {
            leaveProbe(state);
        }
        return value;
    }

    /** Whether the rules would let card (just moved off pile from) go straight back there. */
    private boolean canMoveBack(Card3 card, int from) {
        ProbeState moved = captureProbe();
        try {
            for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
                Vector cards = cardsOf(pile);
                int index = cards.indexOf(card);
                if (index >= 0) {
                    return pile != from && (tryMoveSequence(pile, index, from) & RESULT_MOVED) != 0;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            restoreProbe(moved);
        }
    }

    private void recordHint(int from, int index, int to, int kind, int value) {
        if (value > this.hintScore) {
            this.hintScore = value;
            this.hintFrom = from;
            this.hintIndex = index;
            this.hintTo = to;
            this.hintKind = kind;
        }
    }

    /**
     * The pile whose tap deals or draws (the stock), when that leads to a move within one pass
     * through the stock; -1 when there is none.
     */
    private int findStockPile(ProbeState state) {
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            int index = pileSize(pile) - 1;
            enterProbe(false);
            boolean found = false;
            try {
                int result = tryMoveTop(pile, index);
                if ((result & RESULT_MOVED) != 0 && (result & RESULT_HOME) == 0) {
                    int passes = cardCount() + 2;
                    for (int pass = 0; pass < passes && !found; ++pass) {
                        checkWinCondition();
                        found = searchMoves(captureProbe(), false);
                        if (!found) {
                            enterProbe(false);
                            int again;
                            try {
                                again = tryMoveTop(pile, pileSize(pile) - 1);
                            } finally {
                                this.probeDepth--;
                            }
                            if ((again & RESULT_MOVED) == 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                found = false;
            } finally {
                leaveProbe(state);
            }
            if (found) {
                return pile;
            }
        }
        return -1;
    }

    private int cardCount() {
        int total = 0;
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            total += pileSize(pile);
        }
        return total;
    }

    /**
     * Game state after a move for rule sets with home piles 0 to lastFoundation: 16 once each
     * holds its 13 cards from baseRank up, 8 when no move is left, else 0.
     */
    public final int findHint(int lastFoundation, int baseRank) {
        boolean complete = lastFoundation >= 0;
        for (int pile = 0; pile <= lastFoundation; ++pile) {
            Card3 bottom = cardAt(pile, 0);
            if (pileSize(pile) != 13 || bottom == null || bottom.code != baseRank) {
                complete = false;
                break;
            }
        }
        if (complete) {
            return RESULT_WON;
        }
        if (lastFoundation < 0) {
            // No home piles: the deal is won once every pile but the source is empty.
            int source = dealSource();
            boolean empty = true;
            for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
                if (pile != source && !isPileEmpty(pile)) {
                    empty = false;
                }
            }
            if (empty) {
                return RESULT_WON;
            }
        }
        if (this.probeDepth > 0) {
            return 0;
        }
        return hasAnyMove() ? 0 : RESULT_BLOCKED;
    }

    private boolean hasAnyMove() {
        ProbeState state = captureProbe();
        try {
            if (searchMoves(state, false)) {
                return true;
            }
            return findStockPile(state) >= 0;
        } finally {
            endProbe(state);
        }
    }

    // ---- probing (trying a move and putting the piles back) ------------------------------------

    private ProbeState captureProbe() {
        ProbeState state = new ProbeState();
        int columns = this.tableau.columnCount;
        state.cards = new Card3[columns][];
        state.faces = new byte[columns][];
        for (int pile = 0; pile < columns; ++pile) {
            int size = pileSize(pile);
            Card3[] cards = new Card3[size];
            byte[] faces = new byte[size * 4];
            for (int i = 0; i < size; ++i) {
                Card3 card = cardAt(pile, i);
                cards[i] = card;
                faces[i * 4] = (byte) (card.enabled ? 1 : 0);
                faces[i * 4 + 1] = card.kind;
                faces[i * 4 + 2] = card.code;
                faces[i * 4 + 3] = (byte) (card.used ? 1 : 0);
            }
            state.cards[pile] = cards;
            state.faces[pile] = faces;
        }
        state.extra = new byte[this.tableau.extraSize];
        System.arraycopy(this.tableau.extra, 0, state.extra, 0, state.extra.length);
        state.selectedColumn = this.tableau.selectedColumn;
        state.selectedRow = this.tableau.selectedRow;
        state.counters = new int[] {this.shuffleSeed, this.stepCount, this.stockpileCount, this.flags3, this.stackSpacing, this.stackOffset, this.flipCount, this.changeCount, this.tick};
        state.stockPending = this.stockPending;
        state.moved = this.moved;
        GameState game = GS60_Android_Main.game;
        state.canUndo = game.canUndo;
        state.dailyMode = game.dailyMode;
        state.animFrame = game.animFrame;
        return state;
    }

    /**
     * Puts the rules in trying mode: no ads, tips, sounds or counting. replaying is set for moves
     * and left off for taps, as JokerSolitaire counts a stock deal only while it is set.
     */
    private void enterProbe(boolean move) {
        ++this.probeDepth;
        this.replaying = move;
        this.silentMode = true;
        this.quiet = true;
        this.trackSteps = false;
        this.hintMode = false;
        this.recordStats = false;
    }

    private void leaveProbe(ProbeState state) {
        if (this.probeDepth > 0) {
            --this.probeDepth;
        }
        restoreProbe(state);
    }

    private void endProbe(ProbeState state) {
        restoreProbe(state);
        if (this.probeDepth == 0) {
            this.replaying = false;
            this.silentMode = false;
            this.quiet = false;
            this.trackSteps = true;
            this.hintMode = true;
            this.recordStats = true;
        }
    }

    private void restoreProbe(ProbeState state) {
        for (int pile = 0; pile < state.cards.length; ++pile) {
            Vector cards = cardsOf(pile);
            cards.removeAllElements();
            Card3[] saved = state.cards[pile];
            byte[] faces = state.faces[pile];
            for (int i = 0; i < saved.length; ++i) {
                Card3 card = saved[i];
                card.enabled = faces[i * 4] != 0;
                card.kind = faces[i * 4 + 1];
                card.code = faces[i * 4 + 2];
                card.used = faces[i * 4 + 3] != 0;
                cards.addElement(card);
            }
        }
        System.arraycopy(state.extra, 0, this.tableau.extra, 0, state.extra.length);
        this.tableau.selectedColumn = state.selectedColumn;
        this.tableau.selectedRow = state.selectedRow;
        int[] counters = state.counters;
        this.shuffleSeed = counters[0];
        this.stepCount = counters[1];
        this.stockpileCount = counters[2];
        this.flags3 = counters[3];
        this.stackSpacing = counters[4];
        this.stackOffset = counters[5];
        this.flipCount = counters[6];
        this.changeCount = counters[7];
        this.tick = counters[8];
        this.stockPending = state.stockPending;
        this.moved = state.moved;
        GameState game = GS60_Android_Main.game;
        game.canUndo = state.canUndo;
        game.dailyMode = state.dailyMode;
        game.animFrame = state.animFrame;
    }

    /** Tries one hook (0 move, 1 home, 2 tap) and puts the piles back; gives its result. */
    private int probe(ProbeState state, int kind, int from, int index, int to) {
        noteSizes();
        enterProbe(kind != 2);
        int result;
        try {
            result = kind == 0 ? tryMoveSequence(from, index, to) : kind == 1 ? tryAutoMove(from, index) : tryMoveTop(from, index);
            if ((result & (RESULT_MOVED | RESULT_HOME)) == (RESULT_MOVED | RESULT_HOME)) {
                noteHomePile();
            }
        } catch (RuntimeException e) {
            result = RESULT_REFUSED;
        } finally {
            leaveProbe(state);
        }
        return result;
    }

    // ---- after a move: win, no move left, auto-complete ----------------------------------------

    /**
     * Lets the rules finish what a move started (they may take off a run or lay drawn cards on the
     * waste, so the state hook runs until it changes nothing more) and acts on the state.
     */
    private void settle(int result) {
        onReset();
        int status = 0;
        for (int pass = 0; pass < 16; ++pass) {
            int before = this.changeCount;
            status = checkWinCondition();
            if ((status & RESULT_WON) != 0 || this.changeCount == before) {
                break;
            }
            onReset();
        }
        status |= result & (RESULT_WON | RESULT_BLOCKED);
        this.layoutKey = 0;
        if ((status & RESULT_WON) != 0) {
            winDeal();
            return;
        }
        if ((status & RESULT_BLOCKED) != 0) {
            outOfMoves();
            return;
        }
        if (this.stuck && !this.solved) {
            // A move was found after all (an undo through the dialog, a tutorial step).
            this.stuck = false;
            this.gameOverPending = false;
            setHudOutOfMoves(false);
        }
        if ((result & RESULT_SAFE) != 0 && GS60_Android_Main.game.autoComplete) {
            queueHomeMoves();
        }
        // Rules that wait while a tip is queued (SolitaireGame2) are asked again once it is gone.
        this.statusRecheck = GS60_Android_Main.game.eventQueue.size() != 0;
        offerAutoComplete();
    }

    private void setHudOutOfMoves(boolean show) {
        GameHud hud = GS60_Android_Main.game.rules;
        if (hud != null) {
            hud.outOfMoves = show;
        }
    }

    /** The deal is won: the HUD plays the win, the board waits for the end overlay. */
    private void winDeal() {
        this.solved = true;
        this.won = true;
        this.stuck = true;
        this.frozen = true;
        this.gameOver = true;
        this.gameOverPending = true;
        this.closed = true;
        this.idle = false;
        this.remainingTicks = 500;
        stopAutoPlay();
        this.homeRequests = null;
        this.awaitingChoice = false;
        this.hintActive = false;
        clearHint();
        cancelDrag();
        this.elapsedMs = this.gameTime;
        this.timeMs = this.gameTime;
        this.startTimeMs = this.gameTime;
        computeCardCost(16384, 16384, 16384, 16384, 16384, 16384, 16384, 16384, false);
        GameHud hud = GS60_Android_Main.game.rules;
        if (hud != null) {
            hud.winPending = true;
            hud.outOfMoves = false;
        }
        // The deal is no longer running: requests (the round report) go out again.
        GS60_Android_Main.game.updatePlayTimer();
        ++this.history.revision;
    }

    /** No move is left: the HUD shows its out-of-moves dialog; an undo takes it back. */
    private void outOfMoves() {
        this.stuck = true;
        this.gameOverPending = true;
        this.awaitingChoice = false;
        this.hintActive = false;
        stopAutoPlay();
        this.homeRequests = null;
        setHudOutOfMoves(true);
    }

    /** Ends the deal for good: the summary can show. A deal ended while stuck counts as lost. */
    private void conclude() {
        this.idle = true;
        this.gameOverShown = true;
        this.gameOverPending = false;
        this.gameFinished = true;
        this.remainingTicks = 0;
        if (!this.solved) {
            this.won = false;
            this.gameOver = true;
            this.frozen = true;
            this.closed = true;
            computeCardCost(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, false);
            setHudOutOfMoves(false);
        }
        this.hidden = true;
    }

    /**
     * Offers auto-complete once every card is face up and sending cards home alone wins the deal:
     * straight away with the setting on, else through the HUD's question (1068/1069).
     */
    private void offerAutoComplete() {
        if (this.autoOffered || this.gameMode != 0 || this.solved || this.stuck || this.autoPlaying) {
            return;
        }
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            for (int i = 0; i < pileSize(pile); ++i) {
                if (!cardAt(pile, i).enabled) {
                    return;
                }
            }
        }
        boolean[] wins = new boolean[1];
        MoveOp plan = planAutoPlay(wins);
        if (plan == null || !wins[0]) {
            return;
        }
        this.autoOffered = true;
        if (GS60_Android_Main.game.autoComplete) {
            this.autoPlayOps = plan;
            startAutoPlay();
        } else {
            this.awaitingChoice = true;
            this.hintActive = true;
        }
    }

    /** Tries sending cards home one by one; gives the moves and whether they win the deal. */
    private MoveOp planAutoPlay(boolean[] wins) {
        ProbeState state = captureProbe();
        MoveOp head = null;
        MoveOp tail = null;
        wins[0] = false;
        enterProbe(true);
        try {
            boolean progress = true;
            for (int steps = 0; progress && steps < 520; ) {
                progress = false;
                for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
                    int top = pileSize(pile) - 1;
                    if (top < 0) {
                        continue;
                    }
                    // A card the rules move elsewhere (a free cell) is put back: only moves
                    // home make up the plan.
                    ProbeState step = captureProbe();
                    int result = tryAutoMove(pile, top);
                    if ((result & (RESULT_MOVED | RESULT_HOME)) != (RESULT_MOVED | RESULT_HOME)) {
                        restoreProbe(step);
                    } else {
                        MoveOp op = new MoveOp(pile, top, -1);
                        if (tail == null) {
                            head = op;
                        } else {
                            tail.next = op;
                        }
                        tail = op;
                        progress = true;
                        ++steps;
                    }
                }
            }
            wins[0] = head != null && (checkWinCondition() & RESULT_WON) != 0;
        } catch (RuntimeException e) {
            wins[0] = false;
        } finally {
            leaveProbe(state);
            endProbe(state);
        }
        return head;
    }

    /** Starts auto-complete: one undo step for all of it, one card home per step. */
    public final void startAutoPlay() {
        if (this.solved || this.tableau == null) {
            return;
        }
        if (this.autoPlayOps == null) {
            this.autoPlayOps = planAutoPlay(new boolean[1]);
        }
        if (this.autoPlayOps == null) {
            stopAutoPlay();
            return;
        }
        this.history.push(new SaveBuffer(this.tableau));
        ++this.history.revision;
        this.autoPlaying = true;
        this.autoSolving = true;
        this.slideActive = true;
        this.autoPlayPaused = false;
        this.autoPlayStep = 0;
        this.awaitingChoice = false;
        this.hintActive = false;
        this.autoClock = 0;
        cancelDrag();
        clearHint();
    }

    public final void stopAutoPlay() {
        this.autoPlaying = false;
        this.autoSolving = false;
        this.slideActive = this.homeRequests != null;
        this.autoPlayPaused = false;
        this.autoPlayOps = null;
    }

    public final boolean isAutoPlaying() {
        return this.autoPlaying && !this.autoPlayPaused || this.homeRequests != null;
    }

    /** Makes the next automatic move now; with all, every one left. */
    public final void advanceSlide(boolean all) {
        do {
            if (!autoStep()) {
                break;
            }
        } while (all);
    }

    /** One automatic move: the next auto-complete step, else the next queued home move. */
    private boolean autoStep() {
        if (this.solved) {
            stopAutoPlay();
            this.homeRequests = null;
            return false;
        }
        MoveOp op;
        boolean auto = this.autoPlaying && this.autoPlayOps != null;
        if (auto) {
            op = this.autoPlayOps;
            this.autoPlayOps = op.next;
        } else if (this.homeRequests != null) {
            op = this.homeRequests;
            this.homeRequests = op.next;
        } else {
            if (this.autoPlaying) {
                stopAutoPlay();
            }
            return false;
        }
        int top = pileSize(op.from) - 1;
        int result = RESULT_REFUSED;
        if (top >= 0) {
            // Only a move the rules still send home is made.
            ProbeState state = captureProbe();
            int tried = probe(state, 1, op.from, top, -1);
            endProbe(state);
            if ((tried & (RESULT_MOVED | RESULT_HOME)) == (RESULT_MOVED | RESULT_HOME)) {
                result = runAutomatic(op.from, top);
            }
        }
        if ((result & RESULT_MOVED) == 0) {
            if (auto) {
                // The piles changed under the plan: plan again from here.
                this.autoPlayOps = planAutoPlay(new boolean[1]);
                if (this.autoPlayOps == null) {
                    stopAutoPlay();
                }
            }
            return this.autoPlaying || this.homeRequests != null;
        }
        ++this.moveCount;
        if (auto) {
            ++this.autoPlayStep;
        }
        playSound(result);
        settle(result);
        if (this.autoPlaying && this.autoPlayOps == null && !this.solved) {
            stopAutoPlay();
        }
        return true;
    }

    private int runAutomatic(int pile, int index) {
        this.trackSteps = true;
        this.hintMode = true;
        this.recordStats = true;
        this.replaying = false;
        this.quiet = false;
        this.silentMode = false;
        return tryAutoMove(pile, index);
    }

    /** After a safe home move: every other top card that can go home safely is queued. */
    private void queueHomeMoves() {
        ProbeState state = captureProbe();
        MoveOp tail = null;
        try {
            for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
                Card3 top = topCard(pile);
                if (top == null || isHomePile(pile)) {
                    continue;
                }
                int result = probe(state, 1, pile, pileSize(pile) - 1, -1);
                if ((result & (RESULT_MOVED | RESULT_HOME)) == (RESULT_MOVED | RESULT_HOME) && ((result & RESULT_SAFE) != 0 || top.code <= 2)) {
                    MoveOp op = new MoveOp(pile, pileSize(pile) - 1, -1);
                    if (tail == null) {
                        this.homeRequests = op;
                    } else {
                        tail.next = op;
                    }
                    tail = op;
                }
            }
        } finally {
            endProbe(state);
        }
        this.autoPlayFlag = this.homeRequests != null;
    }

    /**
     * Finishes what is waiting: the deal shows at once, automatic moves are made, and a deal that
     * has ended goes to its summary.
     */
    public final void flushPending() {
        finishDealShow();
        advanceSlide(true);
        if (this.stuck && !this.gameOverShown) {
            conclude();
        }
        this.flushNeeded = false;
    }

    private void finishDealShow() {
        this.dealShown = this.dealTotal;
        this.started = false;
        this.resumed = true;
    }

    // ---- undo ----------------------------------------------------------------------------------

    /** Takes back the last move; false when there is none or the deal is won. */
    public final boolean undo() {
        if (this.solved || this.probeDepth > 0 || this.history.count == 0) {
            return false;
        }
        endMove(true);
        stopAutoPlay();
        this.homeRequests = null;
        this.autoPlayFlag = false;
        SaveBuffer state = this.history.pop();
        state.readFrom(this.tableau);
        this.lastMovedCard = null;
        this.lastMoveFrom = -1;
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            for (int i = 0; i < pileSize(pile); ++i) {
                Card3 card = cardAt(pile, i);
                card.used = card.enabled;
            }
        }
        ++this.undoCount;
        ++this.undoUses;
        ++this.stockCount;
        ++this.history.revision;
        ++this.changeCount;
        this.stuck = false;
        this.gameOverPending = false;
        this.frozen = false;
        setHudOutOfMoves(false);
        onReset();
        GS60_Android_Main.game.playRandomSound();
        return true;
    }

    // ---- score and time ------------------------------------------------------------------------

    /**
     * The score, each part weighted in 14-bit (16384 = all of it): cards played, the difficulty
     * bonus, the unchecked bonus, the time bonus, the rule set's extra points, undo costs and the
     * outside changes (totalScore); scale weighs the sum. The HUD ramps the weights to count the
     * bonuses in. With display false the score is final: it goes to game.score2, and a won deal
     * then always carries its whole time bonus.
     */
    public final int computeCardCost(int playedWeight, int difficultyWeight, int uncheckedWeight, int timeWeight, int extraWeight, int undoWeight, int adjustWeight, int scale, boolean display) {
        if (!display && this.won) {
            timeWeight = 16384;
        }
        long score = (long) countSequences() * this.cardPoints * playedWeight;
        score += (long) this.scoreBase * difficultyWeight;
        score += (long) this.bonusBase * uncheckedWeight;
        score += (long) timeBonusValue() * timeWeight;
        score += (long) extraScore() * extraWeight;
        score += (long) this.undoPenalty * this.undoUses * undoWeight;
        score += (long) this.totalScore * adjustWeight;
        score = (score >> 14) * scale >> 14;
        int result = score < 0 ? 0 : score > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) score;
        if (!display && this.probeDepth == 0) {
            GS60_Android_Main.game.score2 = result;
            this.moves = this.moveCount;
        }
        return result;
    }

    /** PostGameScreen's name for computeCardCost. */
    public final int setColorTransform(int playedWeight, int difficultyWeight, int uncheckedWeight, int timeWeight, int extraWeight, int undoWeight, int adjustWeight, int scale, boolean display) {
        return computeCardCost(playedWeight, difficultyWeight, uncheckedWeight, timeWeight, extraWeight, undoWeight, adjustWeight, scale, display);
    }

    /** The score as it stands, with the time bonus of a won deal when withTime is set. */
    public final int currentScore(boolean withTime) {
        return computeCardCost(16384, 16384, 16384, withTime ? 16384 : 0, 16384, 16384, 16384, 16384, true);
    }

    public final int computeScore(boolean withTime) {
        return currentScore(withTime);
    }

    /**
     * Time bonus of a won deal: all of it up to the par time, none after the limit, falling in a
     * straight line between.
     */
    public final int timeBonusValue() {
        if (!this.won || this.timeBonusMax <= 0) {
            return 0;
        }
        int seconds = this.elapsedMs / 1000;
        if (seconds <= this.parSeconds) {
            return this.timeBonusMax;
        }
        if (seconds >= this.limitSeconds) {
            return 0;
        }
        return (int) ((long) this.timeBonusMax * (this.limitSeconds - seconds) / (this.limitSeconds - this.parSeconds));
    }

    /** Empty piles a player can see (the source pile left out). */
    public final int countEmptyPiles() {
        int source = dealSource();
        int empty = 0;
        for (int pile = 0; pile < this.pileCount && pile < this.tableau.columnCount; ++pile) {
            CardStyle style = styleOf(pile);
            if (pile != source && style != null && style.visible && !isOffBoard(pile) && isPileEmpty(pile)) {
                ++empty;
            }
        }
        return empty;
    }

    /** Empty piles among the first tableauSize that could take a card. */
    public final int countEmpty() {
        int empty = 0;
        for (int pile = 0; pile < this.tableauSize && pile < this.tableau.columnCount; ++pile) {
            CardStyle style = styleOf(pile);
            if (style != null && style.interactive && isPileEmpty(pile)) {
                ++empty;
            }
        }
        return empty;
    }

    // ---- menu, tutorial, outside changes -------------------------------------------------------

    /** The in-game menu or a screen over the game opened: the clock stops until it closes. */
    public final void pause() {
        this.inMenu = true;
        this.menuOpen = true;
        this.shown = false;
        endMove(false);
    }

    /** A tutorial deal: nothing counts, and the game's tutorial pages start when loaded. */
    public final void loadTutorial() {
        this.tutorialOn = true;
        this.tutorialDone = false;
        this.gameMode = 1;
        this.isPlaying = false;
        this.finished = true;
        focusPile(this.levelConfig.startPile);
        PageLayout pages = GS60_Android_Main.game.levelState;
        if (pages != null && pages.load()) {
            // The tutorial's pages take the board's commands (GameHud.onStep) until they close.
            this.tutorialActive = true;
            pages.active = true;
            // The screen that started the tutorial (pregame or settings) is where it closes to.
            pages.returnScreen = GS60_Android_Main.game.backHandler;
            pages.showPage(0);
        }
    }

    /** The piles were rebuilt from outside (a tutorial page); check runs the state hook too. */
    public final void refreshPiles(boolean check) {
        endMove(true);
        this.history.clear();
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            for (int i = 0; i < pileSize(pile); ++i) {
                Card3 card = cardAt(pile, i);
                card.used = card.enabled;
            }
        }
        ++this.changeCount;
        onReset();
        if (check) {
            settle(0);
        }
    }

    /** Lets the rules act on piles rebuilt from outside (runs of Spider go off, and so on). */
    public final void autoFinish() {
        settle(0);
    }

    /** The slots moved: the fans are fitted again on the next frame. */
    public final void refreshView() {
        this.layoutKey = 0;
        fitPiles();
    }

    // ---- layout --------------------------------------------------------------------------------

    private void syncSize() {
        this.cardWidth = this.boardWidth;
        this.cardHeight = this.boardHeight;
        this.unitWidth = this.boardWidth;
        this.unitHeight = this.boardHeight;
        this.pileGap = this.spacingY;
    }

    /** Left edge of the board on screen. */
    private int originX() {
        GameState game = GS60_Android_Main.game;
        return game.boardX + (game.rules == null ? 0 : game.rules.marginX);
    }

    /** Top edge of the board on screen. */
    private int originY() {
        GameState game = GS60_Android_Main.game;
        return game.boardY + (game.rules == null ? 0 : game.rules.marginY);
    }

    /** Board width in pixels for the current card size and gap. */
    public final int clampY() {
        return (int) ((long) (this.boardWidth + this.spacingX) * this.boardScale >> 14) - this.spacingX;
    }

    /** Board height in pixels for the current card size and gap. */
    public final int clampX() {
        return (int) ((long) (this.boardHeight + this.spacingY) * this.boardShift >> 14) - this.spacingY;
    }

    /** Only FreeCell sets feature bit 0x80: its board needs no room above and below. */
    public final boolean hasFreeCellFlag() {
        return (this.gameFlags & 0x80) != 0;
    }

    /** The screen turned or the handedness changed: the slots are placed again. */
    public final void recalcLayout() {
        layoutCards();
        this.layoutKey = 0;
    }

    /** x of card index of pile from the board's left edge, in pixels. */
    public final int cardX(int pile, int index) {
        return (int) (cardOffset(pile, index) >> 32);
    }

    /** y of card index of pile from the board's top edge, in pixels (without the pile's offset). */
    public final int cardY(int pile, int index) {
        return (int) cardOffset(pile, index);
    }

    private long cardOffset(int pile, int index) {
        syncSize();
        CardStyle style = styleOf(pile);
        if (style == null || pile >= this.tableau.columnCount) {
            return 0L;
        }
        Board column = this.tableau.columns[pile];
        long dx = 0L;
        long dy = 0L;
        int size = pileSize(pile);
        for (int k = 0; k < index && k < size - 1; ++k) {
            long step = scoreFor(column, pile, k);
            dx += (int) (step >> 32);
            dy += (int) step;
        }
        int gain = column.scale;
        int x = style.scaleX + (int) ((dx * this.cardWidth >> 14) * gain >> 14);
        int y = style.scaleY + (int) ((dy * this.cardHeight >> 14) * gain >> 14);
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }

    /**
     * Picks the fan step for the screen (taller screens past the first limit get the widest) and
     * squeezes any pile whose fan would run past the board's bottom edge.
     */
    private void fitPiles() {
        syncSize();
        if (this.tableau == null || this.cardHeight <= 0) {
            return;
        }
        GameState game = GS60_Android_Main.game;
        int longSide = game.screenWidth > game.screenHeight ? game.screenWidth : game.screenHeight;
        int shortSide = game.screenWidth > game.screenHeight ? game.screenHeight : game.screenWidth;
        int aspect = shortSide > 0 ? longSide * 100 / shortSide : 100;
        int range = rangeIndex(this.levelConfig.aspectLimits, aspect);
        boolean portrait = game.screenHeight > game.screenWidth;
        int step = portrait && range >= 1 ? this.maxStep : this.minStep + (this.maxStep - this.minStep) / 2;
        this.baseScore = step;
        this.baseBonus = step;
        this.tableauBonus = step >> 1;
        int bottom = clampX();
        for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
            Board column = this.tableau.columns[pile];
            column.scale = 16384;
            CardStyle style = styleOf(pile);
            int size = pileSize(pile);
            if (style == null || isOffBoard(pile) || style.initialScaleY >= 732805818 || size < 2) {
                continue;
            }
            long fan = 0L;
            for (int k = 0; k < size - 1; ++k) {
                fan += (int) scoreFor(column, pile, k);
            }
            if (fan <= 0L) {
                continue;
            }
            long extent = fan * this.cardHeight >> 14;
            int room = bottom - style.scaleY - this.cardHeight;
            if (extent > room) {
                long gain = room <= 0 ? 2048L : ((long) room << 14) / extent;
                column.scale = (int) (gain < 2048L ? 2048L : gain);
            }
        }
        this.layoutKey = (this.cardWidth << 16) + this.cardHeight + this.changeCount * 31 + game.screenWidth * 7;
    }

    /** Index of the range of limits (a rising list) that value falls in. */
    private static int rangeIndex(int[] limits, int value) {
        if (limits == null) {
            return 0;
        }
        int index = 0;
        for (int i = 1; i < limits.length; ++i) {
            if (value >= limits[i]) {
                index = i;
            }
        }
        return index;
    }

    // ---- every frame ---------------------------------------------------------------------------

    /**
     * Once per HUD frame: the clocks, the deal shown card by card, the hint mark, automatic moves,
     * the end of a won deal once the HUD's overlay has faded (remainingTicks), then the table.
     */
    public final void updateFrame() {
        GameState game = GS60_Android_Main.game;
        int frame = game.elapsed2;
        if (frame < 0) {
            frame = 0;
        } else if (frame > 250) {
            frame = 250;
        }
        ++this.tick;
        syncSize();
        this.nowTime = this.gameTime;
        if (!this.gameOver) {
            this.elapsedMs = this.gameTime;
            this.timeMs = this.gameTime;
            this.startTimeMs = this.gameTime;
        }
        if (this.inMenu && (game.rules == null || !game.rules.menuOpen)) {
            this.inMenu = false;
        }
        this.menuOpen = this.inMenu;
        if (this.started) {
            this.dealClock += frame;
            // The whole deal takes about 1.6 s, 0.8 s with fast cards, at 6 to 30 ms a card.
            int perCard = (game.fastCards ? 800 : 1600) / (this.dealTotal > 0 ? this.dealTotal : 1);
            perCard = perCard < 6 ? 6 : perCard > 30 ? 30 : perCard;
            this.dealShown = this.dealClock / perCard;
            if (this.dealShown >= this.dealTotal) {
                finishDealShow();
                this.dealClock = 0;
            }
        }
        if (this.hinting) {
            this.hintUntil -= frame;
            if (this.hintUntil <= 0) {
                // The HUD makes a shown hint on the next touch; once its mark is gone it lapses.
                clearHint();
            }
        }
        if ((this.autoPlaying && !this.autoPlayPaused || this.homeRequests != null) && !this.inMenu) {
            this.autoClock += frame;
            int stepTime = game.fastCards ? 60 : 140;
            while (this.autoClock >= stepTime) {
                this.autoClock -= stepTime;
                if (!autoStep()) {
                    break;
                }
            }
        }
        if (this.statusRecheck && game.eventQueue.size() == 0) {
            this.statusRecheck = false;
            if (!this.solved && !this.stuck) {
                settle(0);
            }
        }
        if (this.solved && !this.idle && this.remainingTicks <= 0) {
            conclude();
        }
        if (this.hintActive && !this.awaitingChoice) {
            this.hintActive = false;
        }
        boolean moving = this.started || this.autoPlaying || this.homeRequests != null;
        this.dragActive = moving;
        this.inputBlocked = this.frozen || this.autoPlaying;
        this.autoSolving = this.autoPlaying;
        this.slideActive = this.autoPlaying || this.homeRequests != null;
        this.slideBlocked = this.autoPlayPaused;
        this.autoPlayFlag = this.homeRequests != null;
        this.pendingAnimation = moving ? this : null;
        this.flushNeeded = moving || this.stuck && !this.gameOverShown;
        this.shown = !this.inMenu;
        this.visible = this.shown && !this.hidden;
        if (this.cardWidth <= 0 || this.cardHeight <= 0) {
            return;
        }
        int key = (this.cardWidth << 16) + this.cardHeight + this.changeCount * 31 + game.screenWidth * 7;
        if (key != this.layoutKey) {
            fitPiles();
        }
        drawTable();
        onPause();
    }

    // ---- drawing -------------------------------------------------------------------------------

    private void drawTable() {
        GameState game = GS60_Android_Main.game;
        // The table under the piles: the applied store table, or the default pattern.
        game.drawBoard(game.boardX, game.boardY, game.boardWidth, game.boardHeight);
        int left = originX();
        int top = originY();
        int columns = this.tableau.columnCount;
        for (int pile = 0; pile < columns; ++pile) {
            CardStyle style = styleOf(pile);
            if (style == null || !style.visible || isOffBoard(pile)) {
                continue;
            }
            Board column = this.tableau.columns[pile];
            int x = left + style.scaleX;
            int y = top + style.scaleY + column.offset;
            int size = pileSize(pile);
            if (size == 0) {
                drawEmptyPlace(x, y, style.separator, column.mode == 0);
                continue;
            }
            // A stacked pile shows only its top cards; the rest lie square under them.
            int first = style.stacked && size > 2 ? size - 2 : 0;
            long fanX = 0L;
            long fanY = 0L;
            for (int k = 0; k < size; ++k) {
                Card3 card = cardAt(pile, k);
                boolean lifted = this.dragging && pile == this.pressPile && k >= this.pressIndex;
                if (k >= first && !lifted && (card.counter == 0 || card.counter <= this.dealShown || !this.started)) {
                    int cx = x + (int) ((fanX * this.cardWidth >> 14) * column.scale >> 14);
                    int cy = y + (int) ((fanY * this.cardHeight >> 14) * column.scale >> 14);
                    boolean held = pile == this.heldPile && k >= this.heldIndex;
                    drawCard(card, cx, cy, held);
                }
                long step = scoreFor(column, pile, k);
                fanX += (int) (step >> 32);
                fanY += (int) step;
            }
        }
        if (this.hinting && this.hintFrom >= 0 && this.hintFrom < columns) {
            int from = this.hintFrom;
            int last = pileSize(from) - 1;
            int index = this.hintIndex < 0 ? 0 : this.hintIndex;
            int fx = left + cardX(from, index);
            int fy = top + cardY(from, index);
            int height = last > index ? cardY(from, last) - cardY(from, index) + this.cardHeight : this.cardHeight;
            drawFrame(fx, fy, this.cardWidth, height, 0xFFD400);
            if (this.hintTo >= 0 && this.hintTo < columns) {
                int at = pileSize(this.hintTo) - 1;
                drawFrame(left + cardX(this.hintTo, at), top + cardY(this.hintTo, at), this.cardWidth, this.cardHeight, 0x35D435);
            }
        }
        if (this.cursorShown) {
            int pile = this.tableau.selectedColumn;
            if (pile >= 0 && pile < columns) {
                int row = this.tableau.selectedRow;
                drawFrame(left + cardX(pile, row), top + cardY(pile, row), this.cardWidth, this.cardHeight, 0x40A0FF);
            }
        }
        if (this.dragging && this.pressPile >= 0) {
            Board column = this.tableau.columns[this.pressPile];
            int x = this.dragX - this.grabX;
            int y = this.dragY - this.grabY;
            long fanX = 0L;
            long fanY = 0L;
            for (int k = this.pressIndex; k < pileSize(this.pressPile); ++k) {
                drawCard(cardAt(this.pressPile, k), x + (int) (fanX * this.cardWidth >> 14), y + (int) (fanY * this.cardHeight >> 14), true);
                long step = scoreFor(column, this.pressPile, k);
                fanX += (int) (step >> 32);
                fanY += (int) step;
            }
        }
        game.graphics.alpha = 255;
    }

    /** A card: a white face (or the applied store front) with its rank and suit, or the blue back (or the applied one). */
    private void drawCard(Card3 card, int x, int y, boolean marked) {
        GameState game = GS60_Android_Main.game;
        int w = this.cardWidth;
        int h = this.cardHeight;
        int edge = w / 40 + 1;
        game.graphics.alpha = 255;
        game.clearColor = 0x2A2A2A;
        game.drawQuad(x, y, w, h);
        TiledTexture back = game.appliedCardBack >= 5000 ? game.cardBackImage : null;
        if (!card.enabled && back != null && back.loaded) {
            // The applied store back (GameState.themeImage) fills the card inside its edge.
            game.blit(back, 0, 0, back.width, back.height, x + edge, y + edge, w - edge * 2, h - edge * 2, 0xFFFFFF);
            return;
        }
        if (!card.enabled) {
            game.clearColor = 0x1C4587;
            game.drawQuad(x + edge, y + edge, w - edge * 2, h - edge * 2);
            int inner = w / 8;
            game.clearColor = 0x2F6BC9;
            game.drawQuad(x + inner, y + inner, w - inner * 2, h - inner * 2);
            return;
        }
        TiledTexture front = game.activeSlot >= 6000 ? game.cardFrontImage : null;
        if (front != null && front.loaded) {
            // The applied store fronts: their face under the rank and suit.
            game.blit(front, 0, 0, front.width, front.height, x + edge, y + edge, w - edge * 2, h - edge * 2, marked ? 0xFFF1B0 : 0xFFFFFF);
        } else {
            game.clearColor = marked ? 0xFFF1B0 : 0xFFFFFF;
            game.drawQuad(x + edge, y + edge, w - edge * 2, h - edge * 2);
        }
        game.backgroundPainter.setColor(0, card.isMultiHit() ? 0xC8102E : 0x141414);
        game.drawScaledText(cardLabel(card), x + edge * 2, y + edge * 2, w * 3 / 5, h / 4, 1);
        if (!card.isFifteen()) {
            game.drawScaledText(String.valueOf(SUIT_MARKS.charAt(suitIndex(card.kind))), x, y + h * 2 / 5, w, h * 2 / 5, 1);
        }
    }

    private static String cardLabel(Card3 card) {
        if (card.isFifteen()) {
            return "JK";
        }
        String ranks = GS60_Android_Main.game.cardChars;
        if (ranks == null || ranks.length() < 13) {
            ranks = "A23456789TJQK";
        }
        int code = card.code < 1 ? 1 : card.code > 13 ? 13 : card.code;
        return String.valueOf(ranks.charAt(code - 1));
    }

    /** An empty pile: a faint place with its mark; a tutorial's chosen pile is lit. */
    private void drawEmptyPlace(int x, int y, char mark, boolean lit) {
        GameState game = GS60_Android_Main.game;
        game.graphics.alpha = lit ? 120 : 60;
        game.clearColor = 0xFFFFFF;
        game.drawQuad(x, y, this.cardWidth, this.cardHeight);
        if (mark != ' ') {
            game.graphics.alpha = 170;
            game.backgroundPainter.setColor(0, 0xFFFFFF);
            game.drawScaledText(String.valueOf(mark), x, y + this.cardHeight / 4, this.cardWidth, this.cardHeight / 2, 1);
        }
        game.graphics.alpha = 255;
    }

    private void drawFrame(int x, int y, int w, int h, int color) {
        GameState game = GS60_Android_Main.game;
        int line = this.cardWidth / 20 + 2;
        game.graphics.alpha = 220;
        game.clearColor = color;
        game.drawQuad(x - line, y - line, w + line * 2, line);
        game.drawQuad(x - line, y + h, w + line * 2, line);
        game.drawQuad(x - line, y, line, h);
        game.drawQuad(x + w, y, line, h);
        game.graphics.alpha = 255;
    }

    // ---- saving a game in progress -------------------------------------------------------------

    /**
     * Writes the game in progress to savedData: "GB01", game type, options, deal number, winnable
     * deal state, counters and clocks, the piles (SaveBuffer bytes) and the undo history, newest
     * last. GameState saves these bytes with the game type and gives them back to loadState.
     */
    public final void saveState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(0x47423031);
            out.writeByte(this.gameId);
            int options = this.dealOptions == null ? 0 : this.dealOptions.length;
            out.writeByte(options);
            for (int i = 0; i < options; ++i) {
                out.writeByte(this.dealOptions[i]);
                out.writeByte(this.savedDealOptions[i]);
            }
            out.writeInt(this.seed);
            out.writeInt(this.variantMode);
            out.writeBoolean(this.variantActive);
            out.writeByte(this.gameMode);
            int[] counters = savedCounters();
            out.writeByte(counters.length);
            for (int i = 0; i < counters.length; ++i) {
                out.writeInt(counters[i]);
            }
            out.writeBoolean(this.autoOffered);
            writeBuffer(out, new SaveBuffer(this.tableau));
            out.writeShort(this.history.count);
            for (int i = 0; i < this.history.count; ++i) {
                writeBuffer(out, this.history.states[i]);
            }
            out.flush();
            this.savedData = bytes.toByteArray();
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
    }

    private int[] savedCounters() {
        return new int[] {this.moveCount, this.undoCount, this.undoUses, this.actionCount, this.deckFlips, this.usefulTaps, this.wasteCount, this.stockCount, this.stockpileCount, this.flipCount, this.stepCount, this.flags3, this.boardFlags, this.shuffleSeed, this.totalScore, this.elapsedTicks, this.gameTime, this.dealtFlag ? 1 : 0};
    }

    private void loadCounters(int[] counters) {
        this.moveCount = counters[0];
        this.undoCount = counters[1];
        this.undoUses = counters[2];
        this.actionCount = counters[3];
        this.deckFlips = counters[4];
        this.usefulTaps = counters[5];
        this.wasteCount = counters[6];
        this.stockCount = counters[7];
        this.stockpileCount = counters[8];
        this.flipCount = counters[9];
        this.stepCount = counters[10];
        this.flags3 = counters[11];
        this.boardFlags = counters[12];
        this.shuffleSeed = counters[13];
        this.totalScore = counters[14];
        this.elapsedTicks = counters[15];
        this.gameTime = counters[16];
        this.dealtFlag = counters[17] != 0;
    }

    private static void writeBuffer(DataOutputStream out, SaveBuffer buffer) throws IOException {
        out.writeShort(buffer.length);
        out.write(buffer.data, 0, buffer.length);
    }

    private static SaveBuffer readBuffer(DataInputStream in) throws IOException {
        SaveBuffer buffer = new SaveBuffer(null);
        buffer.length = in.readShort();
        buffer.data = new byte[buffer.length];
        in.readFully(buffer.data);
        buffer.valid = true;
        return buffer;
    }

    /**
     * Puts back a game saveState wrote, on a board of the same game type (see forGame). False when
     * the bytes are of another game or damaged; the board is then dealt afresh.
     */
    public final boolean loadState(byte[] data) {
        if (data == null) {
            return false;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            if (in.readInt() != 0x47423031 || in.readUnsignedByte() != this.gameId) {
                return false;
            }
            int options = in.readUnsignedByte();
            for (int i = 0; i < options; ++i) {
                byte live = in.readByte();
                byte saved = in.readByte();
                if (this.dealOptions != null && i < this.dealOptions.length) {
                    this.dealOptions[i] = live;
                    this.savedDealOptions[i] = saved;
                }
            }
            int number = in.readInt();
            this.variantMode = in.readInt();
            this.variantActive = in.readBoolean();
            this.gameMode = in.readByte();
            int[] counters = new int[in.readUnsignedByte()];
            for (int i = 0; i < counters.length; ++i) {
                counters[i] = in.readInt();
            }
            boolean offered = in.readBoolean();
            SaveBuffer piles = readBuffer(in);
            int count = in.readShort();
            SaveBuffer[] states = new SaveBuffer[count];
            for (int i = 0; i < count; ++i) {
                states[i] = readBuffer(in);
            }
            resetRound();
            this.seed = number;
            this.dealNumber = number;
            this.moveTotal = number;
            this.selection = this.modeHolder[0];
            if (counters.length >= savedCounters().length) {
                loadCounters(counters);
            }
            this.autoOffered = offered;
            piles.readFrom(this.tableau);
            for (int i = 0; i < count; ++i) {
                this.history.push(states[i]);
            }
            for (int pile = 0; pile < this.tableau.columnCount; ++pile) {
                for (int i = 0; i < pileSize(pile); ++i) {
                    Card3 card = cardAt(pile, i);
                    card.used = card.enabled;
                }
            }
            this.dealTotal = 0;
            this.dealShown = 0;
            this.started = false;
            this.resumed = true;
            this.hasDeal = true;
            this.isPlaying = this.gameMode == 0;
            this.dealPending = false;
            this.startTime = this.gameTime;
            this.quiet = true;
            deal(true);
            this.quiet = false;
            onReset();
            ++this.changeCount;
            ++this.history.revision;
            settle(0);
            this.savedData = data;
            return true;
        } catch (IOException | RuntimeException e) {
            GS60_Android_Application.logException(e);
            return false;
        }
    }

    /** A new board for game type 1..16 (ActionRouter code - 200), as ActionRouter builds them. */
    public static GameBoard forGame(int gameId) {
        switch (gameId) {
            case 1:
                return new LevelVariant(5);
            case 2:
                return new JokerSolitaire();
            case 3:
                return new LevelVariant(2);
            case 4:
                return new BoardLevel(0);
            case 5:
                return new BoardLevel(1);
            case 6:
                return new LevelVariant(1);
            case 7:
                return new SolitaireGame();
            case 8:
                return new LevelVariant(6);
            case 9:
                return new SpiderRules(1);
            case 10:
                return new LevelVariant(3);
            case 11:
                return new LevelVariant(0);
            case 12:
                return new LevelVariant(7);
            case 13:
                return new RenderConfigTable();
            case 14:
                return new LevelVariant(4);
            case 15:
                return new SpiderRules(0);
            case 16:
                return new SolitaireGame2();
            default:
                return null;
        }
    }
}
