/*
 * Runs a scripted, page-by-page tutorial over the card board and shows its popup. load reads the
 * JSON script of the selected game once, builds the palette and calls computeLayout for the popup
 * rectangle. showPage then clears the board's queues and the highlight and group state, runs the
 * old page's "shutdown" list, the new page's "startup" list and a first pass of its "idle" list.
 * tick keeps the idle list going from frame to frame. runCommands interprets the numbered commands
 * (dealing cards, marking piles, building the popup node, setting board bytes, pausing), and its
 * position and pending delay live in the shared fields cmdIndex and delay. draw paints the popup
 * that command 9 built, inside the rectangle stored by computeLayout, with page buttons below it.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import text.TextComparator;
import util.JsonUtil;

/**
 * State is kept in public fields shared by showPage, runCommands, tick and draw. Every per-pile
 * and per-group array has 50 slots, so pile indexes in scripts, and the total number of piles
 * across all groups, must stay below 50.
 */
public final class PageLayout {

    public int pageNum;

    /**
     * Set by load when the game's JSON file was found. Together with loadedGame it decides whether
     * load reads the file again.
     */
    public boolean ready;

    /** True while showPage resets the per-page state. */
    public boolean busy;

    /** Milliseconds left before the next script command runs. */
    public int delay;

    /** Index of the page currently shown, or negative before the first one. */
    public int pageIndex;

    /** Set by command 11, cleared when a new page is shown. */
    public boolean refreshNeeded;

    /** Per-pile highlight state set by commands 3 and 4. */
    public boolean[] pileActive = new boolean[50];

    /** Highlight color per pile (command 3). */
    public int[] pileColor = new int[50];

    /** Highlight direction per pile (command 3). */
    public int[] pileDir = new int[50];

    /** Color per pile group (command 7). */
    public int[] groupColor = new int[50];

    /** Pile indexes of all groups, packed one after another. */
    public int[] groupPiles = new int[50];

    /** Start and size of each group inside groupPiles. */
    public int[] groupStart = new int[50];
    /**
     * Group i covers groupPiles[groupStart[i]] up to groupPiles[groupStart[i] + groupSize[i] - 1].
     * For example, groups of 2 and then 3 piles get starts 0 and 2.
     */
    public int[] groupSize = new int[50];
    /**
     * Number of groups added by command 7. Command 8 and showPage reset it to 0.
     */
    public int groupCount;
    /**
     * Next free slot in groupPiles, which equals the sum of all group sizes added so far.
     */
    public int groupCursor;

    /** Set to 1000 by command 6. */
    public int waitMsec;

    /** True once command 6 has run; command processing stops while set. */
    public boolean waiting;

    /** Index of the next command in the running command list. */
    public int cmdIndex;

    /**
     * The whole parsed tutorial file, or null when load found no file for the game.
     */
    public JSONObject rootJson;
    /** Script root holding "pages" and "popups". */
    public Object script;
    /** Holds "page_list", mapping page indexes to script pages. */
    public Object layout;
    /**
     * A page object from the script's "pages" array, picked through page_list. It is null after
     * load until showPage runs.
     */
    public Object currentPage;
    /**
     * The current page's "idle" command list, which tick runs with loop set to true.
     */
    public Object idleCommands;
    /** Table of entries with "aspect", "gsize" and "psize". */
    public Object aspectTable;
    /** Commands listing a "variant" run only for these variant ids. */
    public int variantId;
    /** Color table indexed by the scripts' "color" values. */
    public int[] palette;

    /**
     * Pile chosen by command 6, or -1 when that command names no pile.
     */
    public int selectedPile;
    /**
     * Card index within that pile. Without a "card" key it is the last card (size - 1), or 0 for
     * an empty pile.
     */
    public int selectedCard;
    /**
     * Command 13 sets it, and command 14 and showPage clear it. tick does nothing while it is set.
     */
    public boolean paused;

    /** Popup size restored after titles and graphics. */
    public int defaultSize;
    public int yOffset;
    public int marginRight;
    public int extraMargin;
    public int gap;

    /** Popup element style resources. */
    public int titleSize;
    public int bodySize;
    /**
     * These are indexes into palette, not colors. Titles always use palette[titleColorIndex]; body
     * elements use bodyColorIndex unless the element gives its own "color".
     */
    public int titleColorIndex;
    public int bodyColorIndex;

    /** Id of the popup node built by command 9. */
    public int popupId;

    /** True when screenHeight > screenWidth at the last layout pass. */
    public boolean isLandscape;

    /** Popup rectangle computed by computeLayout. */
    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * computeLayout sets both margin and padding to pad, which is 20% of headerHeight. draw insets
     * the popup content and its buttons by padding.
     */
    public int margin;
    public int padding;
    /**
     * Content size along one axis is the chosen aspect entry's gsize per mille of the available
     * screen length.
     */
    public int contentWidth;
    public int contentHeight;
    /**
     * Height of the band kept free at the screen edge: 110 (autoSave on) or 135 (off) per mille of
     * the smaller screen side.
     */
    public int headerHeight;

    /**
     * Released by recycleSprites together with the other sprite sheets.
     */
    public TiledTexture secondSprite;

    /** Sheet of four pile sprites drawn by drawPileSprite. */
    public TiledTexture mainSprite;

    public TiledTexture thirdSprite;
    public TiledTexture fourthSprite;
    public TiledTexture seventhSprite;
    public TiledTexture fifthSprite;
    public TiledTexture sixthSprite;

    /**
     * Shows page number page of layout's page_list; the entry found there selects the script page.
     * The steps run in a fixed order. Board moves and queues are cleared and the highlight and
     * group state reset. The old page's shutdown list then runs before pageIndex changes, so it
     * still works on the old page. Next comes the new page's startup list, and finally one pass of
     * its idle list. If load finds no script, nothing happens.
     */
    public final void showPage(int page) {
        // No page can be shown before the game's script is loaded (ready).
        if (!load()) {
            return;
        }
        visible = true;
        busy = true;
        paused = false;
        GameBoard b = GS60_Android_Main.game.currentBoard;
        // Flush any deferred completion before the board is cleared.
        if (b.flushNeeded) {
            b.flushPending();
        }
        GS60_Android_Main.game.currentBoard.endMove(true);
        // Drop the queued auto-play moves and home requests.
        GameBoard board = GS60_Android_Main.game.currentBoard;
        // Each linked list is unlinked one node at a time until its head is null, which leaves
        // both lists empty.
        while (board.autoPlayOps != null) {
            board.autoPlayOps = board.autoPlayOps.next;
        }
        while (board.homeRequests != null) {
            board.homeRequests = board.homeRequests.next;
        }
        // Resets the tableau's selected row, which runCommands also does whenever a list starts
        // from index 0.
        GS60_Android_Main.game.currentBoard.tableau.selectedRow = 0;
        refreshNeeded = false;
        // Turns off all 50 pile highlights. pileColor and pileDir keep their old values until
        // command 3 writes them again.
        for (int pile = 0; pile < 50; pile++) {
            pileActive[pile] = false;
        }
        // Groups are emptied through the count and cursor only. Old slots in groupPiles are
        // overwritten by the next command 7.
        groupCount = 0;
        groupCursor = 0;
        // A delay or wait left over from the old page must not hold up the new page's lists.
        delay = 0;
        if (waiting) {
            waiting = false;
        }
        busy = false;
        // load sets pageIndex to -1, so the first page shown after a load has no shutdown list to
        // run. cmdIndex is zeroed because runCommands starts from it.
        if (pageIndex >= 0 && ((JSONObject) currentPage).has("shutdown")) {
            cmdIndex = 0;
            // With loop false the list runs once from its first command to its last. It stops
            // earlier at a positive delay or at command 6, and the rest of the list is not resumed
            // because cmdIndex is reset for the next list.
            runCommands(((JSONObject) currentPage).opt("shutdown"), false);
        }
        // While flushNeeded is set, runCommands keeps delayTick at 1 and no delay counts down, so
        // clearing it lets the new page's delays run out.
        GS60_Android_Main.game.currentBoard.flushNeeded = false;
        pageIndex = page;
        // For example, page 2 with page_list [0, 3, 5] shows pages[5] of the script.
        currentPage = ((JSONArray) ((JSONObject) script).opt("pages")).opt(
                ((Number) ((JSONArray) ((JSONObject) layout)
                        .opt("page_list")).opt(pageIndex)).intValue());
        if (((JSONObject) currentPage).has("startup")) {
            cmdIndex = 0;
            runCommands(((JSONObject) currentPage).opt("startup"), false);
        }
        // Every queued game event is removed before the idle list starts, and cardsShown is set if
        // there was at least one.
        while (GS60_Android_Main.game.eventQueue.size() != 0) {
            if (GS60_Android_Main.game.eventQueue.size() != 0) {
                GS60_Android_Main.game.cardsShown = true;
                GS60_Android_Main.game.eventQueue.removeElementAt(0);
            }
        }
        idleCommands = ((JSONObject) currentPage).opt("idle");
        // The idle list starts at its first command here. Later passes come from tick and go on
        // from the cmdIndex this run leaves.
        cmdIndex = 0;
        runCommands(idleCommands, true);

    }
    /**
     * Recomputes the popup rectangle only when the current orientation test differs from the one
     * stored by the last computeLayout. A size change that keeps the same orientation does not
     * trigger it.
     */
    public final void refreshLayoutIfChanged() {
        if ((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth) != isLandscape) {
            computeLayout();
        }
    }
    /**
     * Draws frame col (0 to 3) of mainSprite, whose width holds four equal frames, at (dstX,
     * dstY), scaled to 1.3 times the frame size times the board unit over the preview size.
     * drawTransformed gets the four destination corners (top-left, top-right, bottom-left,
     * bottom-right) and then a source x, y, width and height, all in fixed point with 14 fraction
     * bits. For example, a 400 by 100 sheet gives 100 by 100 frames, and col 2 starts at source x
     * 200.
     */
    public final void drawPileSprite(int col, int dstX, int dstY, int dstSize) {
        int srcW = mainSprite.width / 4;
        int srcH = mainSprite.height;
        // The arithmetic is done in float and then truncated. For example, srcW 100, unitWidth 60
        // and previewWidth 80 give 130 * 60 / 80 = 97.5, so destW is 97.
        int destW = (int)((srcW * 1.3f) * GS60_Android_Main.game.currentBoard.unitWidth / GS60_Android_Main.game.previewWidth);
        int destH = (int)((srcH * 1.3f) * GS60_Android_Main.game.currentBoard.unitHeight / GS60_Android_Main.game.previewHeight);
        GS60_Android_Main.game.graphics.drawTransformed(
                mainSprite,
                dstX << 14, dstY << 14, (dstX + destW) << 14, dstY << 14,
                dstX << 14, (dstY + destH) << 14, (dstX + destW) << 14, (dstY + destH) << 14,
                col * srcW << 14, 0 << 14, srcW << 14, srcH << 14,
                dstSize);
    }
    /**
     * A command or popup element is skipped when it has a "variant" array that does not contain
     * variantId; without that key it always runs. For example, variant [2, 5] runs for variantId 5
     * and is skipped for 3.
     */
    public final boolean isExcludedVariant(Object cmd) {
        JSONObject obj = (JSONObject)cmd;
        if(obj.has("variant")) {
            Object list = obj.opt("variant");
            for (int i = JsonUtil.lengthOf(list) - 1; i >= 0; i--) {
                if (((Number)((JSONArray)list).opt(i)).intValue() == variantId) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Sets the popup rectangle. When the screen is taller than wide, the popup is a full-width
     * band directly above the header band; otherwise it is a full-height-minus-header panel
     * against the right edge. Sizes come per mille from the aspect table, and the rectangle is
     * then grown on every side and handed to the popup node. Layout mode 15 is set for the work,
     * and the previous mode is restored at the end.
     */
    public final void computeLayout() {
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);

        boolean landscape = GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth;
        isLandscape = landscape;
        // For example, a 1080 by 1920 screen with autoSave off gives 135 * 1080 / 1000 = 145.
        headerHeight = landscape ? (GS60_Android_Main.game.autoSave ? 110 : 135) * GS60_Android_Main.game.screenWidth / 1000 :  (GS60_Android_Main.game.autoSave ? 110 : 135) * GS60_Android_Main.game.screenHeight / 1000 ;

        // Pick the entry with the largest aspect value not above the screen's ratio.
        int layoutRatio = GS60_Android_Main.game.screenWidth * 1000 / GS60_Android_Main.game.screenHeight;
        // While bestRatio is -1 no entry has matched. If none ever does, both sizes stay at 199
        // per mille.
        int bestRatio = -1;
        int bestCardScale = 199;
        int bestGap = 199;
        // For example, 1080 by 1920 gives layoutRatio 1080000 / 1920 = 562. With entries of aspect
        // 500, 600 and 400, the one with 500 is chosen.
        for (int c = 0; c < JsonUtil.lengthOf(aspectTable); c++) {
            JSONObject entry = (JSONObject) ((JSONArray) aspectTable).opt(c);
            int ratio = ((Number) entry.opt("aspect")).intValue();
            if (ratio <= layoutRatio && ratio > bestRatio) {
                bestRatio = ratio;
                bestCardScale = ((Number) entry.opt("gsize")).intValue();
                bestGap = ((Number) entry.opt("psize")).intValue();
            }
        }

        // For example, headerHeight 145 gives pad 29.
        int pad = headerHeight * 20 / 100;
        if (landscape) {
            contentWidth = GS60_Android_Main.game.screenWidth - pad * 2;
            margin = pad;
            contentHeight = (GS60_Android_Main.game.screenHeight - headerHeight - pad) * bestCardScale / 1000;
            padding = pad;
            width = GS60_Android_Main.game.screenWidth;
            // height comes from scaledDifference of the screen height and headerHeight with psize
            // over 1000. top is chosen so the band ends exactly headerHeight above the bottom
            // edge.
            top = GS60_Android_Main.game.screenHeight - headerHeight - (height = MathUtil.Interpolator.scaledDifference(GS60_Android_Main.game.screenHeight, headerHeight, bestGap, 1000));
            left = 0;
        } else {
            // Side panel case: width is psize per mille of the screen width, flush with the right
            // edge. For example, 1920 wide with psize 300 gives width 576 and left 1344.
            contentWidth = GS60_Android_Main.game.screenWidth * bestCardScale / 1000 - pad;
            margin = pad;
            contentHeight = GS60_Android_Main.game.screenHeight - pad * 2;
            padding = pad;
            left = GS60_Android_Main.game.screenWidth - (width = GS60_Android_Main.game.screenWidth * bestGap / 1000);
            height = GS60_Android_Main.game.screenHeight - headerHeight;
            top = 0;
        }

        int expandH;
        int expandV;
        if (landscape) {
            // The rectangle grows on each side by 4% of one screen side horizontally and 2%
            // vertically, so it reaches past the edges it touches. For example, 1080 wide gives
            // expandH 43 and expandV 21, so left becomes -43 in the band case.
            expandH = GS60_Android_Main.game.screenWidth * 40 / 1000;
            expandV = GS60_Android_Main.game.screenWidth * 20 / 1000;
        } else {
            expandH = GS60_Android_Main.game.screenHeight * 40 / 1000;
            expandV = GS60_Android_Main.game.screenHeight * 20 / 1000;
        }
        left -= expandH;
        top -= expandV;
        width += expandH * 2;
        height += expandV * 2;
        // Hands the rectangle to the popup node, as command 9 also does after each rebuild.
        GS60_Android_Main.game.adState.setNodeState(popupId, left, top, width, height);
        // Restores the mode that applyLayoutMode returned when it switched to 15.
        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
    }
    /**
     * Interprets the command list cmds starting at cmdIndex. A pending delay first shrinks by
     * animationSpeed on each call, unless the board is auto-playing, has autoPlayFlag set or has a
     * flush pending. Commands then run one after another until one leaves a positive delay
     * (command 1 or delay_after) or command 6 sets waiting, and the next call resumes at cmdIndex.
     * With loop true the list wraps back to its first command; with loop false the run ends after
     * the last command.
     */
    public final void runCommands(Object cmds, final boolean loop) {
        int count = JsonUtil.lengthOf(cmds);
        // An empty list returns at once, so the modulo by count further down never divides by
        // zero.
        if (count == 0) {
            return;
        }
        // When delayTick is 1 the countdown is frozen: the delay neither shrinks nor runs out
        // while any of the three board conditions holds.
        int delayTick = GS60_Android_Main.game.currentBoard.isAutoPlaying() ? 1 : 0;
        if (GS60_Android_Main.game.currentBoard.autoPlayFlag) {
            delayTick = 1;
        }
        if (GS60_Android_Main.game.currentBoard.flushNeeded) {
            delayTick = 1;
        }
        if (!waiting && delayTick == 0 && delay > 0) {
            // For example, delay 500 with animationSpeed 40 reaches 20 after 12 calls and is
            // clamped to 0 on the 13th, when commands resume in that same call.
            delay -= GS60_Android_Main.game.animationSpeed;
            if (delay < 0) {
                delay = 0;
            }
        }
        // waiting stays set after command 6 because nothing in this method clears it; showPage
        // does.
        while (delay <= 0 && !waiting) {
            if (cmdIndex == 0) {
                GS60_Android_Main.game.currentBoard.tableau.selectedRow = 0;
            }
            Object cmd = ((JSONArray) cmds).opt(cmdIndex);
            // The delay is zeroed before each command, so only that command's msec or delay_after
            // can stop the loop.
            delay = 0;
            if (!isExcludedVariant(cmd)) {
                JSONObject jo = (JSONObject) cmd;
                switch (((Number) jo.opt("cmd")).intValue()) {
                    case 1: {
                        // Command 1 waits msec milliseconds before the next command.
                        delay = ((Number) jo.opt("msec")).intValue();
                        break;
                    }
                    case 2: {
                        // Command 2 redeals the whole tableau from a string. Each pile gets
                        // two-character cards (rank, then suit) up to a ';'; an upper-case suit
                        // letter means face up, lower case face down, and C, D, H, S give suits 1
                        // to 4. For example, "KS5h;;AD;" gives pile 0 a face-up king of spades and
                        // a face-down 5 of hearts, pile 1 nothing and pile 2 an ace of diamonds,
                        // and any later piles stay empty.
                        String cardStr = (String) jo.opt("cards");
                        GameBoard board = GS60_Android_Main.game.currentBoard;
                        int length = cardStr.length();
                        int pos = 0;
                        // Each pile is a run of two-letter cards (rank, suit) ended by ';'.
                        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
                            Vector cards = (Vector) board.tableau.columns[pile].cards;
                            cards.removeAllElements();
                            // Every pile's run must end with ';', since the inner loop only stops
                            // at that character.
                            if (pos < length) {
                                while (cardStr.charAt(pos) != ';') {
                                    char rankChar = cardStr.charAt(pos);
                                    char suitChar = cardStr.charAt(pos + 1);
                                    pos += 2;
                                    int rank;
                                    switch (rankChar) {
                                        case 'T':
                                            rank = 10;
                                            break;
                                        case 'J':
                                            rank = 11;
                                            break;
                                        case 'Q':
                                            rank = 12;
                                            break;
                                        case 'K':
                                            rank = 13;
                                            break;
                                        case '2':
                                        case '3':
                                        case '4':
                                        case '5':
                                        case '6':
                                        case '7':
                                        case '8':
                                        case '9':
                                            rank = rankChar - '0';
                                            break;
                                        default:
                                            // 'A' and unknown ranks count as ace.
                                            rank = 1;
                                            break;
                                    }
                                    int suit;
                                    boolean faceUp;
                                    switch (suitChar) {
                                        case 'C':
                                            suit = 1;
                                            faceUp = true;
                                            break;
                                        case 'D':
                                            suit = 2;
                                            faceUp = true;
                                            break;
                                        case 'H':
                                            suit = 3;
                                            faceUp = true;
                                            break;
                                        case 'S':
                                            suit = 4;
                                            faceUp = true;
                                            break;
                                        case 'c':
                                            suit = 1;
                                            faceUp = false;
                                            break;
                                        case 'd':
                                            suit = 2;
                                            faceUp = false;
                                            break;
                                        case 'h':
                                            suit = 3;
                                            faceUp = false;
                                            break;
                                        case 's':
                                            suit = 4;
                                            faceUp = false;
                                            break;
                                        default:
                                            // An unknown suit letter gives a face-up card of suit
                                            // 3.
                                            suit = 3;
                                            faceUp = true;
                                            break;
                                    }
                                    cards.addElement(new Card3(faceUp, (byte) rank, (byte) suit));
                                }
                                pos++;
                            }
                        }
                        GS60_Android_Main.game.currentBoard.refreshPiles(false);
                        GS60_Android_Main.game.currentBoard.autoFinish();
                        break;
                    }
                    case 3: {
                        // Command 3 highlights each listed pile with palette[color] and "dir",
                        // which is 2 when absent. The color is looked up once and used for all
                        // listed piles.
                        int direction = jo.has("dir") ? ((Number) jo.opt("dir")).intValue() : 2;
                        int color = palette[((Number) jo.opt("color")).intValue()];
                        Object colArr = jo.opt("piles");
                        for (int j = 0; j < JsonUtil.lengthOf(colArr); j++) {
                            int pile = ((Number) ((JSONArray) colArr).opt(j)).intValue();
                            pileActive[pile] = true;
                            pileColor[pile]  = color;
                            pileDir[pile]    = direction;
                        }
                        break;
                    }
                    case 4: {
                        // Command 4 turns off the listed piles, or all 50 when there is no "piles"
                        // key. Colors and directions are left unchanged.
                        if (jo.has("piles")) {
                            Object colArr = jo.opt("piles");
                            for (int j = 0; j < JsonUtil.lengthOf(colArr); j++) {
                                int pile = ((Number) ((JSONArray) colArr).opt(j)).intValue();
                                pileActive[pile] = false;
                            }
                        } else {
                            for (int i = 0; i < 50; i++) {
                                pileActive[i] = false;
                            }
                        }
                        break;
                    }
                    case 5: {
                        // Command 5 sets column modes. With a non-empty "piles" list, every column
                        // gets -1 and the listed ones get 0; otherwise every column gets -2.
                        TableauState st = GS60_Android_Main.game.currentBoard.tableau;
                        if (jo.has("piles") && JsonUtil.lengthOf(jo.opt("piles")) != 0) {
                            Object colArr = jo.opt("piles");
                            int i;
                            for (i = 0; i < st.columnCount; i++) {
                                st.columns[i].mode = -1;
                            }
                            for (i = 0; i < JsonUtil.lengthOf(colArr); i++) {
                                int col = ((Number) ((JSONArray) colArr).opt(i)).intValue();
                                st.columns[col].mode = 0;
                            }
                        } else {
                            for (int i = 0; i < st.columnCount; i++) {
                                st.columns[i].mode = -2;
                            }
                        }
                        break;
                    }
                    case 6: {
                        // Command 6 picks a pile and card, or -1 for both without "pile", and then
                        // puts the script into its waiting state.
                        selectedPile = -1;
                        selectedCard = -1;
                        if (jo.has("pile")) {
                            selectedPile = ((Number) jo.opt("pile")).intValue();
                            // For example, a pile of 7 cards without "card" selects 6, and an
                            // empty pile selects 0.
                            selectedCard = jo.has("card")
                                    ? ((Number) jo.opt("card")).intValue()
                                    : ((Vector) GS60_Android_Main.game.currentBoard.tableau.columns[selectedPile].cards).size() - (((Vector) GS60_Android_Main.game.currentBoard.tableau.columns[selectedPile].cards).size() == 0 ? 0 : 1);
                        }
                        // waiting ends this run and every later run until showPage clears it.
                        // waitMsec is set here but is not counted down in this method.
                        waiting = true;
                        waitMsec = 1000;
                        break;
                    }
                    case 11: {
                        // Command 11 writes value at index through setPileByte, then refreshes the
                        // piles and resets the board. refreshNeeded stays set until the next
                        // showPage.
                        GS60_Android_Main.game.currentBoard.setPileByte(
                                ((Number) jo.opt("index")).intValue(),
                                ((Number) jo.opt("value")).intValue());
                        refreshNeeded = true;
                        GS60_Android_Main.game.currentBoard.refreshPiles(false);
                        GS60_Android_Main.game.currentBoard.onReset();
                        break;
                    }
                    case 7: {
                        // Command 7 appends a group by copying its piles into groupPiles from
                        // groupCursor onward. For example, groups [1, 2] and then [4, 5, 6] give
                        // groupStart 0 and 2, groupSize 2 and 3, groupPiles 1, 2, 4, 5, 6 and
                        // groupCursor 5. Groups build up until command 8 or showPage.
                        int groupIndex = groupCount;
                        int color = palette[((Number) jo.opt("color")).intValue()];
                        groupColor[groupIndex] = color;
                        Object grpArr = jo.opt("piles");
                        groupStart[groupCount] = groupCursor;
                        groupSize[groupCount]  = JsonUtil.lengthOf(grpArr);
                        for (int j = 0; j < JsonUtil.lengthOf(grpArr); j++) {
                            int slot = groupCursor++;
                            int col  = ((Number) ((JSONArray) grpArr).opt(j)).intValue();
                            groupPiles[slot] = col;
                        }
                        groupCount++;
                        break;
                    }
                    case 8: {
                        // Command 8 drops all groups by resetting only the count and the cursor.
                        groupCount  = 0;
                        groupCursor = 0;
                        break;
                    }
                    case 9: {

                        // Command 9 rebuilds the popup from entry "index" of the script's
                        // "popups". The old node is removed and a new one created, each element
                        // not excluded by variant is added in array order, and the nodes are then
                        // committed and placed in the computed rectangle.
                        int popupIdx = ((Number) jo.opt("index")).intValue();
                        int style;
                        boolean hasStyle = jo.has("flags");
                        if (hasStyle) {
                            style = ((Number) jo.opt("flags")).intValue();
                        } else {
                            style = 0;
                        }
                        Object popupHandlerArr = ((JSONObject) script).opt("popups");
                        Object popupDef = ((JSONArray) popupHandlerArr).opt(popupIdx);
                        // The command's own "flags" take priority. The popup definition's "flags"
                        // apply only when the command has none, and the style is 0 when neither
                        // gives one.
                        if (!hasStyle && ((JSONObject) popupDef).has("flags")) {
                            style = ((Number) ((JSONObject) popupDef).opt("flags")).intValue();
                        }

                        Object elements = ((JSONObject) popupDef).opt("elements");
                        GS60_Android_Main.game.adState.removeNode(popupId, style | 0x10);
                        // popupId now holds the new node's id, which draw and computeLayout use to
                        // reach it.
                        popupId = GS60_Android_Main.game.adState.createNode(style | 0x1f0);
                        GS60_Android_Main.game.adState.activeNode.minSize = 300;
                        GS60_Android_Main.game.adState.activeNode.availableHeight = 0;
                        int count3 = JsonUtil.lengthOf(elements);
                        for (int i = 0; i < count3; i++) {
                            Object e = ((JSONArray) elements).opt(i);
                            if (!isExcludedVariant(e)) {
                                JSONObject jo2 = (JSONObject) e;
                                final String opt_str = (String) jo2.opt("type");
                                // Element types are matched through Objects.compare with
                                // TextComparator(21), where 0 means a match. A type that matches
                                // none of the five branches adds nothing.
                                if (Objects.compare(opt_str, "text",
                                        new TextComparator(21)) == 0) {
                                    String chunk = (String) jo2.opt("text");
                                    Font txtColor = GS60_Android_Main.game.backgroundPainter;
                                    // For a text element, alignment fj defaults to 1, "color" must
                                    // be present, flags default to 0, and "size", when given,
                                    // overrides the size of the action just added.
                                    int align = jo2.has("fj") ? ((Number) jo2.opt("fj")).intValue() : 1;
                                    int color = palette[((Number) jo2.opt("color")).intValue()];
                                    int styleString = jo2.has("flags") ? ((Number) jo2.opt("flags")).intValue() : 0;
                                    GS60_Android_Main.game.adState.addAction(color, align, styleString, txtColor, chunk);
                                    if (jo2.has("size")) {
                                        GS60_Android_Main.game.adState.lastCommand.size = ((Number) jo2.opt("size")).intValue();
                                    }
                                } else if (Objects.compare(opt_str, "title",
                                        new TextComparator(21)) == 0) {
                                    String title = (String) jo2.opt("text");
                                    Font font = GS60_Android_Main.game.backgroundPainter;
                                    int align = jo2.has("fj") ? ((Number) jo2.opt("fj")).intValue() : 1;
                                    // A title is always drawn in palette[titleColorIndex] with
                                    // flags 8, and its size is "size" or else titleSize. It is
                                    // followed by the same item that a "graphic" element with
                                    // index 4 and flags 0 would add.
                                    int color = palette[titleColorIndex];
                                    GS60_Android_Main.game.adState.addAction(color, align, 8, font, title);
                                    if (jo2.has("size")) {
                                        GS60_Android_Main.game.adState.lastCommand.size = ((Number) jo2.opt("size")).intValue();
                                    } else {
                                        GS60_Android_Main.game.adState.lastCommand.size = titleSize;
                                    }
                                    GS60_Android_Main.game.adState.addDelay(4, 0);
                                    GS60_Android_Main.game.adState.lastCommand.size = defaultSize;
                                } else if (Objects.compare(opt_str, "body",
                                        new TextComparator(21)) == 0) {
                                    String chunk = (String) jo2.opt("text");
                                    Font txtColor = GS60_Android_Main.game.backgroundPainter;
                                    int align = jo2.has("fj") ? ((Number) jo2.opt("fj")).intValue() : 1;

                                    // For a body element, the color is a palette index,
                                    // bodyColorIndex unless "color" is given, and it is looked up
                                    // when the action is added. The size defaults to bodySize and
                                    // the flags are always 0.
                                    int color = bodyColorIndex;
                                    if (jo2.has("color")) {
                                        color = ((Number) jo2.opt("color")).intValue();
                                    }
                                    GS60_Android_Main.game.adState.addAction(palette[color], align, 0, txtColor, chunk);
                                    if (jo2.has("size")) {
                                        GS60_Android_Main.game.adState.lastCommand.size = ((Number) jo2.opt("size")).intValue();
                                    } else {
                                        GS60_Android_Main.game.adState.lastCommand.size = bodySize;
                                    }
                                } else if (Objects.compare(opt_str, "graphic",
                                        new TextComparator(21)) == 0) {
                                    // For a graphic element, index defaults to 3 and flags to 0,
                                    // and the added item then gets defaultSize.
                                    int index = 3;
                                    if (jo2.has("index")) {
                                        index = ((Number) jo2.opt("index")).intValue();
                                    }
                                    int flags = 0;
                                    if (jo2.has("flags")) {
                                        flags = ((Number) jo2.opt("flags")).intValue();
                                    }
                                    GS60_Android_Main.game.adState.addDelay(index, flags);
                                    GS60_Android_Main.game.adState.lastCommand.size = defaultSize;
                                } else if (Objects.compare(opt_str, "spacer",
                                        new TextComparator(21)) == 0) {
                                    // For a spacer element, size defaults to 500 and flags to 0,
                                    // both passed to addJump.
                                    int size = 500;
                                    if (jo2.has("size")) {
                                        size = ((Number) jo2.opt("size")).intValue();
                                    }
                                    int flags = 0;
                                    if (jo2.has("flags")) {
                                        flags = ((Number) jo2.opt("flags")).intValue();
                                    }
                                    GS60_Android_Main.game.adState.addJump(size, flags);
                                }
                            }
                        }
                        // After all elements are added the nodes are committed, and the new popup
                        // then gets the rectangle stored by computeLayout.
                        GS60_Android_Main.game.adState.commitNodes();
                        GS60_Android_Main.game.adState.setNodeState(popupId, left, top, width, height);
                    }
                    break;
                    case 12: {
                        // Command 12 writes the byte straight into pileBytes, not through
                        // setPileByte, and refreshes more than command 11 does, including the
                        // board view and the rules' layout. The byte cast keeps only the low 8
                        // bits, so a value of 300 stores 44.
                        int pos   = ((Number) jo.opt("index")).intValue();
                        int value = ((Number) jo.opt("value")).intValue();
                        GS60_Android_Main.game.currentBoard.pileBytes[pos] = (byte) value;
                        GS60_Android_Main.game.currentBoard.refreshPiles(false);
                        GS60_Android_Main.game.currentBoard.onReset();
                        GS60_Android_Main.game.currentBoard.refreshView();
                        GS60_Android_Main.game.rules.refreshLayout();
                        break;
                    }
                    case 13: {
                        // Commands 13 and 14 pause and resume tick only; the rest of the current
                        // list still runs in this call.
                        paused = true;
                        break;
                    }
                    case 14: {
                        paused = false;
                        break;
                    }
                }
                // delay_after applies to every command kind and adds to a command 1 wait. For
                // example, msec 500 with delay_after 200 waits 700.
                if (jo.has("delay_after")) {
                    delay += ((Number) jo.opt("delay_after")).intValue();
                }
            }
            // cmdIndex wraps to 0 after the last command. For example, with count 3 and loop
            // false, the run ends after the third command with cmdIndex 0. With loop true the
            // first command runs next, within this call, unless a delay or wait stops it.
            cmdIndex = (cmdIndex + 1) % count;
            if (cmdIndex != 0 || loop) {
            } else {
                break;
            }
        }
    }
    /**
     * Releases the tiles of all seven sprite sheets and skips any that are null. The fields
     * themselves are not cleared.
     */
    public final void recycleSprites() {
        if (mainSprite != null) {
            mainSprite.releaseTiles();
        }
        if (secondSprite != null) {
            secondSprite.releaseTiles();
        }
        if (thirdSprite != null) {
            thirdSprite.releaseTiles();
        }
        if (fourthSprite != null) {
            fourthSprite.releaseTiles();
        }
        if (fifthSprite != null) {
            fifthSprite.releaseTiles();
        }
        if (sixthSprite != null) {
            sixthSprite.releaseTiles();
        }
        if (seventhSprite != null) {
            seventhSprite.releaseTiles();
        }
    }

    // loopC: used by GameHud's tutorial page buttons (commands 140100-140103).
    /** Pages of the running script: the entries of layout's "page_list", 0 before one is loaded. */
    public final int pageCount() {
        if (layout == null) {
            return 0;
        }
        JSONArray list = (JSONArray) ((JSONObject) layout).opt("page_list");
        // Without a page_list array the count is 0, so draw's last-page test compares pageIndex
        // with -1.
        return list == null ? 0 : list.length();
    }

    /** True while the tutorial popup is shown; Next on the last page hides it. */
    public boolean visible;
    /** Picture of the current page, dropped when the tutorial closes. */
    public TiledTexture image;
    /** Screen to go back to when the tutorial closes. */
    public InactiveAdBase returnScreen;
    /** True while the tutorial runs; cleared once its queued events are drained. */
    public boolean active;

    /** Game (selectedGame) whose script is loaded, -1 before one is. */
    public int loadedGame = -1;

    /**
     * Makes the script of the game being played ready, once per game: tutorial_<game>.json in the
     * assets, whose "script" holds the "pages" and "popups", "layout" the "page_list",
     * "palette" the colours and "aspect_table" the popup sizes. False when the game has none.
     */
    public final boolean load() {
        int game = GS60_Android_Main.game.selectedGame;
        // The file is reloaded only when the last load failed or the selected game has changed. A
        // game without a file is tried again on every call, because ready stays false.
        if (ready && loadedGame == game) {
            return true;
        }
        rootJson = JsonUtil.load("tutorial_" + game + ".json");
        ready = rootJson != null;
        if (ready) {
            script = rootJson.opt("script");
            layout = rootJson.opt("layout");
            aspectTable = rootJson.opt("aspect_table");
            JSONArray colors = rootJson.optJSONArray("palette");
            // optInt turns a missing or non-numeric palette entry into 0.
            palette = new int[colors.length()];
            for (int i = 0; i < palette.length; i++) {
                palette[i] = colors.optInt(i);
            }
            // No page of this script is shown yet, so showPage has none to shut down.
            pageIndex = -1;
            currentPage = null;
            loadedGame = game;
            // The popup rectangle is computed from the new script's aspect table right away.
            computeLayout();
        }
        return ready;
    }

    /**
     * Draws the shown page over the board (GameHud, each frame): the popup that command 9 built,
     * in the rectangle of computeLayout. While the tutorial runs, the page buttons go under it:
     * first (140102), back (140100), next (140101, which closes on the last page) and last
     * (140103); a help page has one button that closes it (140101).
     */
    public final void draw() {
        GameState game = GS60_Android_Main.game;
        CardLayout node = game.adState.nodes;
        // The popup node is found among adState's nodes by a depth equal to popupId. Until command
        // 9 has built one, nothing is drawn.
        while (node != null && node.depth != popupId) {
            node = node.sibling;
        }
        if (!visible || node == null) {
            return;
        }
        int saved = game.fillColor;
        // The background is filled with a fixed color, and the previous fillColor is restored so
        // later drawing keeps its own color.
        game.fillColor = 0x1E2A33;
        game.fillRect(left, top, width, height);
        game.fillColor = saved;
        int pad = padding;
        // The buttons take a sixth of the popup height at its bottom, inside the padding. For
        // example, height 600 and padding 29 give buttonH 100 at y = top + 471.
        int buttonH = height / 6;
        // The popup content is laid out in the area inside the padding.
        node.layout(left + pad, top + pad, width - pad * 2, true);
        int y = top + height - pad - buttonH;
        if (game.board.tutorialActive) {
            // Four equal buttons share the inner width. For example, width 1166 with pad 29 gives
            // (1166 - 58) / 4 = 277 each, with labels sized to 80% of the width and 60% of the
            // height.
            int w = (width - pad * 2) / 4;
            String[] labels = {"First", "Back", pageIndex == pageCount() - 1 ? "Close" : "Next", "Last"};
            int[] ids = {140102, 140100, 140101, 140103};
            for (int i = 0; i < 4; i++) {
                game.drawActionButton(labels[i], ids[i], 50, left + pad + w * i, y, w, buttonH, w * 8 / 10, buttonH * 6 / 10, 0, true, i == 2);
            }
        } else {
            // Outside the tutorial a single button, a third of the popup width, is drawn centered.
            int w = width / 3;
            game.drawActionButton("Close", 140101, 50, left + (width - w) / 2, y, w, buttonH, w * 8 / 10, buttonH * 6 / 10, 0, true, true);
        }
    }

    // loopB: called by GameHud every frame while the board runs a tutorial page (currentBoard.inMenu).
    /**
     * One frame of the running page: its "idle" list goes on from cmdIndex, counting a pending
     * delay down first (runCommands). Nothing runs before a page is shown, while command 13 has
     * paused the script or while showPage is switching pages.
     */
    public final void tick() {
        if (currentPage == null || paused || busy) {
            return;
        }
        // The idle list goes on from the cmdIndex that showPage or the previous tick left, and
        // with loop true it starts over after its last command.
        runCommands(idleCommands, true);
    }
}
