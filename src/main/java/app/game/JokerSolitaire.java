/*
 * Runs a ten-column solitaire built from descending runs, with a bonus joker card. Pile 0 collects
 * finished cards, pile 1 holds a 50-card stock, and piles 2 to 11 are the tableau, dealt 54 cards.
 * getMoveResult checks and performs moves of a run between piles, and getPileMoveFlags deals the
 * stock. autoPlayMoves removes one complete 13-card same-kind run per call, or sweeps every card
 * home in hard mode. For the joker, onStart shows an offer popup and sets lastDraw to 1, onPause
 * then draws a pulsing button, onCreate passes a reward request on when a network is present, and
 * onTick(7) puts a code-15 card on pile 2 and shows a second tip.
 */
package app.game;

import android.os.SystemClock;

import ads.runner.MixedEventHandler;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.Vector;

import moves.MoveRequest;
import app.game.Container.SlotList;

public final class JokerSolitaire
    extends GameBoard
{

    /**
     * Uptime in ms when the joker button started pulsing; 0 means unset, and onPause then starts
     * counting from its first frame.
     */
    public int jokerStartMillis;
    /**
     * Id of the popup node in adState, replaced each time a joker popup is built; 0 means none
     * exists yet, so layoutJokerSprite does nothing.
     */
    public int jokerSpriteId;

    public JokerSolitaire()
    {
        int ai[] = {
            66, 131, 150, 999999
        };
        int ai1[] = {
            0, 140, 999999
        };
        int ai2[] = {
            0x5f5e0ff
        };
        // Twelve pile layouts. Piles 2 to 11 step 1000 apart in x from a base of 1200 in landscape
        // when not animating, otherwise 0, and sit at y 1200 in portrait and 0 in landscape.
        // relayoutPiles reapplies the same positions.
        SlotList slotlist = new SlotList(12);
        ((CardStyle[])slotlist.layouts)[0] = new CardStyle(2228228, GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight && GS60_Android_Main.game.animating ? 10200 : 0, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 0 : 2000);
        ((CardStyle[])slotlist.layouts)[1] = new CardStyle(2238528, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 8000 : GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || !GS60_Android_Main.game.animating ? 0 : 10200, 0);
        ((CardStyle[])slotlist.layouts)[2] = new CardStyle(786498, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[3] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 1000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[4] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 2000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[5] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 3000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[6] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 4000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[7] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 5000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[8] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 6000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[9] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 7000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[10] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 8000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        ((CardStyle[])slotlist.layouts)[11] = new CardStyle(786498, (GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200) + 9000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
        // Piles 2 to 5 get five cards from actorstate plus one from actorstate1, and piles 6 to 11
        // get four plus one. With 50 in pile 1 that makes 104 cards, the count autoPlayMoves
        // treats as a full foundation.
        TableauState tableaustate = new TableauState(12, 0, 2);
        Card3 actorstate = new Card3(false, (byte)0, (byte)0);
        Card3 actorstate1 = new Card3(true, (byte)0, (byte)0);
        tableaustate.addCard(1, 50, actorstate);
        tableaustate.addCard(2, 5, actorstate);
        tableaustate.addCard(2, 1, actorstate1);
        tableaustate.addCard(3, 5, actorstate);
        tableaustate.addCard(3, 1, actorstate1);
        tableaustate.addCard(4, 5, actorstate);
        tableaustate.addCard(4, 1, actorstate1);
        tableaustate.addCard(5, 5, actorstate);
        tableaustate.addCard(5, 1, actorstate1);
        tableaustate.addCard(6, 4, actorstate);
        tableaustate.addCard(6, 1, actorstate1);
        tableaustate.addCard(7, 4, actorstate);
        tableaustate.addCard(7, 1, actorstate1);
        tableaustate.addCard(8, 4, actorstate);
        tableaustate.addCard(8, 1, actorstate1);
        tableaustate.addCard(9, 4, actorstate);
        tableaustate.addCard(9, 1, actorstate1);
        tableaustate.addCard(10, 4, actorstate);
        tableaustate.addCard(10, 1, actorstate1);
        tableaustate.addCard(11, 4, actorstate);
        tableaustate.addCard(11, 1, actorstate1);
        // The board width of 10000 in portrait or 11200 in landscape matches what relayoutPiles
        // later turns into boardScale.
        setup(slotlist, tableaustate, 2, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 10000 : 11200, 4500, 2, 1, 1188354, ai1, ai2, ai, 2, 20);
        // Clears piles 2 to 11 and then pile 1, strictly after setup. jokerPile is set to the
        // stock, so onLayout lays out the stock's cards.
        int j = 2;
        do
        {
            if(j > 11)
            {
                clearPile(1);
                jokerPile = 1;
                jokerSpriteId = 0;
                return;
            }
            clearPile(j);
            j++;
        } while(true);
    }

    /**
     * Packs two bonuses into one long, l in the high 32 bits and k in the low 32. i selects pile
     * 0, pile 1 or a tableau column, and j is a count or index.
     */
    @Override
    public final long computeMoveScore(Board board, int i, int j)
    {
        int l = 0;
        int k = 0;
        if(i == 0)
        {
            // Every 13th card on pile 0 (j = 12, 25, ...) earns tableauBonus in portrait, or half
            // of baseBonus in landscape.
            if(j % 13 == 12)
            {
                if(GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight)
                {
                    l = tableauBonus;
                } else
                {
                    k = baseBonus >> 1;
                }
            }
        } else
        if(i == 1)
        {
            // Only j = 10, 20, 30 and 40 qualify; 0 and 50 or more do not.
            if(j != 0 && j % 10 == 0)
            {
                if(GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight)
                {
                    if(j / 10 < 5)
                    {
                        l = tableauBonus;
                    }
                } else
                if(j / 10 < 5)
                {
                    k = baseBonus >> 1;
                }
            }
        } else
        {
            // A column whose used flag is clear scores a quarter of baseBonus, for example 250
            // when baseBonus is 1000. Otherwise both branches below return baseBonus with an empty
            // high half.
            if(!board.getColumn(j).used)
            {
                return (long)(baseBonus >> 2);
            }
            k = baseBonus;
            if(j < ((Vector)board.cards).size() - 1)
            {
                return k;
            }
        }
        return ((long)l << 32) + (long)k;
    }

    /**
     * Rewrites the kind of every card in all 12 piles for the current mode, then sets the scoring
     * table and returns the mode. Mode 0 gives every card kind 3. Mode 1 gives kind 3 or 4 by
     * isMultiHit. Mode 2 leaves kinds as dealt.
     */
    @Override
    public final int updateCardStates(boolean flag)
    {
        int i = 0;
        do
        {
            if(i >= 12)
            {
                switch(modeHolder[0])
                {
                case 0: // '\0'
                    // Only the second and sixth arguments change across modes: 0, 500 or 1000, and
                    // 360, 540 or 810.
                    setScoring(1000, 0, -5, 50, 0, 360, 1200);
                    break;

                case 1: // '\001'
                    setScoring(1000, 500, -5, 50, 0, 540, 1200);
                    break;

                case 2: // '\002'
                    setScoring(1000, 1000, -5, 50, 0, 810, 1200);
                    break;
                }
                return modeHolder[0];
            }
            for(int j = 0; j < pileSize(i); j++)
            {
                Card3 actorstate = cardAt(i, j);
                switch(modeHolder[0])
                {
                case 0: // '\0'
                    actorstate.kind = 3;
                    break;

                case 1: // '\001'
                    if(actorstate.isMultiHit())
                    {
                        actorstate.kind = 3;
                    } else
                    {
                        actorstate.kind = 4;
                    }
                    break;
                }
            }

            i++;
        } while(true);
    }

    @Override
    public final int countFirstPile()
    {
        return cardCountUpTo(0);
    }

    @Override
    public final int canPlaceCard(int i, int j, int k, int l)
    {
        return compareCards(1, -1, i, j, k, l);
    }

    /**
     * Finds the tableau pile where the run starting at moverequest.index fits best. Returns -1 if
     * the source is not a tableau pile, if the run does not descend by one in a single kind, or if
     * no pile's top fits it.
     */
    @Override
    public final int findCompletedRunPile(MoveRequest moverequest)
    {
        int j = -1;
        if(moverequest.pile < 2 || moverequest.pile > 11)
        {
            return j;
        }
        byte byte0 = cardAt(moverequest.pile, moverequest.index).code;
        byte byte1 = cardAt(moverequest.pile, moverequest.index).kind;
        boolean flag = true;
        int i = moverequest.index + 1;
        do
        {
            if(i >= pileSize(moverequest.pile))
            {
                break;
            }
            if(cardAt(moverequest.pile, i).kind != byte1)
            {
                flag = false;
            }
            // Each card above the picked one must have a code lower by its distance from it. For
            // example, a picked 7 at index 3 needs a 6 at index 4 and a 5 at index 5.
            if(cardAt(moverequest.pile, i).code != (byte0 - i) + moverequest.index)
            {
                flag = false;
            }
            i++;
        } while(true);
        if(!flag)
        {
            return -1;
        }
        int l = 0;
        int k = 2;
        do
        {
            if(k > 11)
            {
                break;
            }
            int i1 = pileSize(k);
            int j1 = 0;
            int k1 = i1 - 1;
            do
            {
                // Counts down from a pile's top for as long as cards are enabled, match the kind,
                // and ascend from the picked code plus one. For a picked 7, a pile ending 10, 9, 8
                // counts 3.
                if(k1 < 0 || !cardAt(k, k1).enabled || cardAt(k, k1).kind != byte1 || cardAt(k, k1).code != (byte0 + i1) - k1)
                {
                    break;
                }
                j1++;
                k1--;
            } while(true);
            // Strict comparison, so on ties the lowest pile number wins.
            if(j1 > l)
            {
                j = k;
                l = j1;
            }
            k++;
        } while(true);
        return j;
    }

    @Override
    public final void onStart()
    {
        // Shows the joker offer once. It needs no rules activity, no queued action, no open menu,
        // account state 0, the dragging2 flag set, and both cardDelay and lastDraw at 0.
        if(!GS60_Android_Main.game.rules.active && !GS60_Android_Main.game.rules.actionQueued && !GS60_Android_Main.game.currentBoard.menuOpen)
        {
            if(GS60_Android_Main.game.account.accountState != 0)
            {
                return;
            }
            if(!GS60_Android_Main.game.rules.dragging2)
            {
                return;
            }
            if(GS60_Android_Main.game.cardDelay == 0 && GS60_Android_Main.game.lastDraw == 0)
            {
                // Setting lastDraw to 1 stops this block from repeating and turns on the pulsing
                // button drawn by onPause.
                GS60_Android_Main.game.lastDraw = 1;
                // Removes any earlier popup node before building a new one, so only one joker
                // popup node is tracked.
                GS60_Android_Main.game.adState.removeNode(jokerSpriteId, 16);
                jokerSpriteId = GS60_Android_Main.game.adState.createNode(464);
                GS60_Android_Main.game.adState.activeNode.offsetX = 190;
                GS60_Android_Main.game.adState.activeNode.offsetY = 300;
                GS60_Android_Main.game.adState.addAction(13132047, 1, 8, GS60_Android_Main.game.backgroundPainter, "Joker");
                GS60_Android_Main.game.adState.lastCommand.duration = 1650;
                GS60_Android_Main.game.adState.addDelay(4, 0);
                GS60_Android_Main.game.adState.lastCommand.duration = 1200;
                GS60_Android_Main.game.adState.addAction(7686970, 1, 0, GS60_Android_Main.game.backgroundPainter, "Need help with the deck? Tap that button to get the Joker Card!");
                GS60_Android_Main.game.adState.lastCommand.duration = 1650;
                GS60_Android_Main.game.adState.addDelay(4, 0);
                GS60_Android_Main.game.adState.lastCommand.duration = 1200;
                GS60_Android_Main.game.adState.addJump(200, 0);
                GS60_Android_Main.game.adState.beginBlock(1);
                GS60_Android_Main.game.adState.addPopupCommand(2, 0, 22, GS60_Android_Main.game.backgroundPainter, "Learn More");
                GS60_Android_Main.game.adState.addPopupCommand(1, 0, 23, GS60_Android_Main.game.backgroundPainter, "Close");
                GS60_Android_Main.game.adState.commitNodes();
                layoutJokerSprite();
                SnapshotFactory.createSnapshot("joker_card:tutorial").send();
                // Starts the pulse clock here, so onPause's first animation phase lines up with
                // the popup.
                jokerStartMillis = (int)SystemClock.uptimeMillis();
            }
        }
    }

    @Override
    public final void onPause()
    {
        int cardDelay = GS60_Android_Main.game.cardDelay;
        // The pulsing button below is drawn while the joker tip of onStart is up (lastDraw 1), until
        // the first joker is granted or the tip is closed
        if(cardDelay == 0 && GS60_Android_Main.game.lastDraw == 1)
        {
            // The uptime is cast to int, which wraps after about 24.8 days. A negative elapsed
            // value after a wrap restarts the pulse from zero.
            int now = (int)SystemClock.uptimeMillis();
            if(jokerStartMillis == 0)
            {
                jokerStartMillis = now;
            }
            int elapsed = now - jokerStartMillis;
            if(elapsed < 0)
            {
                jokerStartMillis = now;
                elapsed = 0;
            }
            GameState game = GS60_Android_Main.game;
            int width = game.screenWidth;
            int height = game.screenHeight;
            int buttonX;
            // (longer << 14) / shorter is the aspect ratio in 14-bit fixed point, and 22937 is
            // about 1.40. For example, 1080x2400 gives 36408, a tall portrait screen, which takes
            // the first branch.
            if((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width)
            {
                buttonX = androidx.media3.common.a_2.D((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width
                        ? width * 10 / 768 : game.rules.difficultyLevel / 5,
                        width > height ? MathUtil.Interpolator.scaleRatio(game.clock, height, 66, 768)
                        : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768, 2, width);
            } else
            {
                int rightEdge = width - ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width ? width * 10 / 768
                        : game.rules.difficultyLevel / 5);
                buttonX = com.explorestack.protobuf.a_2.h(width > height ? MathUtil.Interpolator.scaleRatio(game.clock, height, 66, 768)
                        : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768, 5, 2,
                        rightEdge);
            }
            game = GS60_Android_Main.game;
            int halfHeight = game.rules.baseY / 2;
            height = game.screenHeight;
            width = game.screenWidth;
            int offsetY;
            if((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width)
            {
                int inset = (height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width ? width * 10 / 768
                        : game.rules.difficultyLevel / 5;
                offsetY = androidx.compose.ui.input.pointer.a_2.F(width > height ? MathUtil.Interpolator.scaleRatio(game.clock, height, 66, 768)
                        : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768, 5,
                        72, inset);
            } else
            {
                offsetY = (height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width ? width * 10 / 768
                        : game.rules.difficultyLevel / 5;
            }
            // halfHeight is baseY / 2 by the same integer division, so buttonY comes out equal to
            // offsetY.
            int buttonY = halfHeight + offsetY - GS60_Android_Main.game.rules.baseY / 2;
            // Each 4400 ms cycle is three 800 ms scale pulses over the first 2400 ms, then 2000 ms
            // at 16384, which is 1.0 in 14-bit fixed point.
            int phase = elapsed % 4400;
            int scale = phase <= 2400 ? GameState.scaleFactor(phase % 800, 800, 1638) : 16384;
            game = GS60_Android_Main.game;
            // Scales around the button's center, converted to fixed point. Here
            // rules.difficultyLevel is used as the button width and rules.baseY as its height.
            game.graphics.applyTransform(scale, scale, (game.rules.difficultyLevel / 2 + buttonX) << 14, (game.rules.baseY / 2 + buttonY) << 14, 0);
            game = GS60_Android_Main.game;
            int buttonWidth = game.rules.difficultyLevel;
            int buttonHeight = game.rules.baseY;
            game.drawImage(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 51007, 50, 0);
            GS60_Android_Main.game.rules.drawButton(buttonX, buttonY, 7);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

    @Override
    public final void onCreate()
    {
        // Without a network, only a dialog is shown, and only if the main instance exists. Nothing
        // is recorded.
        if(HttpRequest.networkState() == 0)
        {
            if(GS60_Android_Main.instance != null)
            {
                GS60_Android_Main.showDialog("Joker", "Internet connection is required to use this feature.", "Okay", 0, 0, null, 0, 0, null, 0);
            }
            return;
        } else
        {
            GS60_Android_Main.game.recordHistory(0, 7, "rewarded_CG_joker");
            return;
        }
    }

    /**
     * Handles tick 7 only. It logs the click, counts a bonus token, and creates a code-15 card on
     * pile 0, which moveRun then moves onto pile 2.
     */
    @Override
    public final void onTick(int i)
    {
        switch(i)
        {
        default:
            return;

        case 7: // '\007'
            String s = "joker_card:clicked";
            MixedEventHandler eventbuilder = SnapshotFactory.createSnapshot(s);
            String s1 = "joker_received";
            eventbuilder.putLong(1L, s1);
            eventbuilder.send();
            GS60_Android_Main.game.bonusTokens++;
            Card3 actorstate = new Card3(true, (byte)15, (byte)0);
            tableau.addCard(0, 1, actorstate);
            moveRun(0, 2, 1, 1);
            // Setting cardDelay to 2 and lastDraw to 0 stops onPause from drawing the button,
            // since it needs cardDelay 0.
            if(GS60_Android_Main.game.cardDelay == 0)
            {
                GS60_Android_Main.game.cardDelay = 2;
                GS60_Android_Main.game.lastDraw = 0;
            }
            // The placement tip is shown whenever cardDelay is 2 and no menu is open, including on
            // later grants.
            if(GS60_Android_Main.game.cardDelay == 2 && !GS60_Android_Main.game.currentBoard.menuOpen)
            {
                GS60_Android_Main.game.adState.removeNode(jokerSpriteId, 16);
                jokerSpriteId = GS60_Android_Main.game.adState.createNode(464);
                GS60_Android_Main.game.adState.activeNode.offsetX = 190;
                GS60_Android_Main.game.adState.activeNode.offsetY = 300;
                GS60_Android_Main.game.adState.addAction(13132047, 1, 8, GS60_Android_Main.game.backgroundPainter, "Joker");
                GS60_Android_Main.game.adState.lastCommand.duration = 1650;
                GS60_Android_Main.game.adState.addDelay(4, 0);
                GS60_Android_Main.game.adState.lastCommand.duration = 1200;
                GS60_Android_Main.game.adState.addAction(7686970, 1, 0, GS60_Android_Main.game.backgroundPainter, "You can place the Joker over any card and any card over Joker!");
                GS60_Android_Main.game.adState.lastCommand.duration = 1650;
                GS60_Android_Main.game.adState.addDelay(4, 0);
                GS60_Android_Main.game.adState.lastCommand.duration = 1200;
                GS60_Android_Main.game.adState.addJump(200, 0);
                GS60_Android_Main.game.adState.beginBlock(1);
                GS60_Android_Main.game.adState.addPopupCommand(1, 0, 24, GS60_Android_Main.game.backgroundPainter, "Close");
                GS60_Android_Main.game.adState.commitNodes();
                layoutJokerSprite();
                MathUtil.Interpolator.trackEvent(GS60_Android_Main.game.settings, "joker_card:tutorial");
                return;
            }
            break;
        }
    }

    @Override
    public final int getCardSpacing(int i, int j)
    {
        return 128;
    }

    /**
     * Returns 68 after dealing, 128 when a deal is refused, 32 for a non-empty tableau pile, and
     * 132 for a negative index, pile 0, an empty stock or an empty tableau pile.
     */
    @Override
    public final int getPileMoveFlags(int i, int j)
    {
        if(j < 0)
        {
            return 132;
        }
        if(i == 0)
        {
            return 132;
        }
        if(i == 1)
        {
            if(isPileEmpty(1))
            {
                return 132;
            }
            // A deal is refused while any tableau column is empty. A tip from dealer string 69 is
            // shown instead, and no card moves.
            for(int l = 2; l < 12; l++)
            {
                if(isPileEmpty(l))
                {
                    showTutorialBox(5, GS60_Android_Main.game.dealer.getString(69));
                    return 128;
                }
            }

            // Deals one stock card to each of piles 2 to 11 in order, so a full deal uses 10 of
            // the stock's 50 cards.
            for(int k = 2; k < 12; k++)
            {
                moveRun(1, k, 1, 1);
            }

            if(trackSteps)
            {
                GS60_Android_Main.game.currentBoard.stockpileCount++;
                // Only when trackSteps is set: counts the deal and advances shuffleSeed by 2. It
                // then either asks clock for the "spdr_stockpile" flag with a handler, or calls
                // incrementUndos directly when adsRemoved is set or value 7 equals 1.
                shuffleSeed += 2;
                if(!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1)
                {
                    GS60_Android_Main.game.clock.fetchFlag("spdr_stockpile", new BooleanResultHandler(this, 1));
                } else
                {
                    incrementUndos();
                }
            }
            return 68;
        }
        if(isPileEmpty(i))
        {
            return 132;
        } else
        {
            return 32;
        }
    }

    @Override
    public final int autoPlayMoves()
    {
        // 104 cards in pile 0 means the whole deck is home, and this returns 16.
        if(pileSize(0) >= 104)
        {
            return 16;
        }
label0:
        {
            // The hard-mode sweep runs only once every pile other than 0 is empty or blocked from
            // pile 1 on. One pile that is neither breaks out with autoPlaying still set.
            if(GS60_Android_Main.game.hardMode && !autoFinished && !finished)
            {
                autoPlaying = true;
                for(int i = 0; i < cardHolder.count; i++)
                {
                    if(i != 0 && !isPileEmpty(i) && !isRunBlocked(i, 1))
                    {
                        break label0;
                    }
                }

                GameState game = GS60_Android_Main.game;
                if(!game.dirty4)
                {
                    autoFinished = true;
                    game.startAutoFinish();
                } else
                {
label1:
                    while(true)
                    {
                        // Builds pile 0 upward within a kind. At a multiple of 13 cards it takes
                        // any top card with code 1. Otherwise it takes the next code of the same
                        // kind, for example a 2 of kind 3 over a 1 of kind 3. It rescans after
                        // every move.
                        if(pileSize(0) % 13 == 0)
                        {
                            for(int i = 0; i < cardHolder.count; i++)
                            {
                                if(i != 0 && !isPileEmpty(i) && topCard(i).code == 1)
                                {
                                    moved = true;
                                    moveRun(i, 0, 1, 1);
                                    incrementTicks();
                                    continue label1;
                                }
                            }
                        } else
                        {
                            byte byte3 = topCard(0).kind;
                            byte byte4 = topCard(0).code;
                            for(int i = 0; i < cardHolder.count; i++)
                            {
                                if(i != 0 && !isPileEmpty(i) && topCard(i).code == byte4 + 1 && topCard(i).kind == byte3)
                                {
                                    moved = true;
                                    moveRun(i, 0, 1, 1);
                                    incrementTicks();
                                    continue label1;
                                }
                            }
                        }
                        break;
                    }
                    // Whatever could not be played in order is then moved to pile 0 one card at a
                    // time.
                    for(int i = 0; i < cardHolder.count; i++)
                    {
                        if(i != 0)
                        {
                            while(!isPileEmpty(i))
                            {
                                moved = true;
                                moveRun(i, 0, 1, 1);
                                incrementTicks();
                            }
                        }
                    }

                    if(autoPlaying)
                    {
                        autoPlaying = false;
                    }
                }
            }
        }
        if(moved)
        {
            return 0;
        }
// Checks each column with at least 13 cards for a top run of 13 that descends by one in a single
// kind, with each of the twelve cards below the top one enabled.
label2:
        for(int j = 2; j <= 11; j++)
        {
            if(pileSize(j) >= 13)
            {
                for(int k = pileSize(j) - 2; k >= pileSize(j) - 13; k--)
                {
                    if(cardAt(j, k + 1).code != cardAt(j, k).code - 1 || cardAt(j, k + 1).kind != cardAt(j, k).kind || !cardAt(j, k).enabled)
                    {
                        continue label2;
                    }
                }

                // This is computed before the move, while index size minus 14 still points at the
                // card just under the run. The self-move afterwards handles a disabled card left
                // on top, as getMoveResult does.
                boolean flag = pileSize(j) > 13 && !cardAt(j, pileSize(j) - 14).enabled;
                moveRun(j, 0, 13, 33);
                if(flag)
                {
                    moveRun(j, j, 1, 1);
                }
                // At most one run is removed per call.
                return 0;
            }
        }
        return 0;
    }

    /**
     * Validates and performs moving the run from index j of pile i onto pile k. It returns 132 for
     * a source that is the foundation, the stock or a disabled card. It returns 128 for a target
     * of pile 0 or 1 or a bad fit, and 68 once cards have moved.
     */
    @Override
    public final int getMoveResult(int i, int j, int k)
    {
        if(i <= 1)
        {
            return 132;
        }
        if(!cardAt(i, j).enabled)
        {
            return 132;
        }
        if(k == 1)
        {
            return 128;
        }
        if(k == 0)
        {
            return 128;
        }
        Card3 actorstate = cardAt(i, j);
        boolean joker = actorstate.isFifteen();
        byte byte0 = actorstate.code;
        int size = pileSize(i);
        for(int l = j + 1; l < size; l++)
        {
            Card3 lower = cardAt(i, l - 1);
            Card3 upper = cardAt(i, l);
            boolean lowerJoker = lower.isFifteen();
            boolean upperJoker = upper.isFifteen();
            // A pair with a joker on either side is not checked. A run of 9, joker, 7 therefore
            // passes even though 9 to 7 skips a code.
            if(!lowerJoker && !upperJoker)
            {
                if(lower.code != upper.code + 1)
                {
                    return 132;
                }
                if(lower.kind != upper.kind)
                {
                    return 132;
                }
            }
        }

        // Placement ignores kind. A non-joker card needs a target one code higher, unless the
        // target is empty or a joker.
        if(!joker && !isPileEmpty(k))
        {
            Card3 target = topCard(k);
            boolean targetJoker = target.isFifteen();
            byte targetCode = target.code;
            if(!targetJoker && byte0 != targetCode - 1)
            {
                return 128;
            }
        }
        dropOnPile(i, j, k, 0);
        // If the move leaves a disabled card on top of the source, it gets the one-card self-move.
        // Outside replays, the same ad-or-undo step as a deal follows, with the flag
        // "spdr_closedcard".
        if(!isPileEmpty(i) && !topCard(i).enabled)
        {
            moveRun(i, i, 1, 1);
            if(!replaying)
            {
                shuffleSeed++;
                if(!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1)
                {
                    GS60_Android_Main.game.clock.fetchFlag("spdr_closedcard", new BooleanResultHandler(this, 0));
                } else
                {
                    incrementUndos();
                }
            }
        }
        return 68;
    }

    @Override
    public final void relayoutPiles()
    {
        ((CardStyle[])cardHolder.layouts)[0].setScale(GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight && GS60_Android_Main.game.animating ? 10200 : 0, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 0 : 2000);
        ((CardStyle[])cardHolder.layouts)[1].setScale(GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 8000 : GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || !GS60_Android_Main.game.animating ? 0 : 10200, 0);
        int i = 2;
        if(GS60_Android_Main.game.animating)
        {
            for(; i <= 11; i++)
            {
                CardStyle cardstyle = ((CardStyle[])cardHolder.layouts)[i];
                cardstyle.setScale(androidx.compose.animation.a_2.i(i, 2, 1000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200), GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
            }
        } else
        {
            for(; i <= 11; i++)
            {
                CardStyle cardstyle1 = ((CardStyle[])cardHolder.layouts)[i];
                cardstyle1.setScale(androidx.compose.animation.a_2.i(i, 2, 1000, GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight || GS60_Android_Main.game.animating ? 0 : 1200), GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 1200 : 0);
            }
        }
        // The board width in thousandths, moved into 14-bit fixed point: 10000 gives 163840, which
        // is 10.0.
        boardScale = ((GS60_Android_Main.game.screenWidth <= GS60_Android_Main.game.screenHeight ? 10000 : 11200) << 14) / 1000;
        boardShift = 0x12000;
        layoutJokerSprite();
    }

    /**
     * The foundation can never be picked from, nor the stock once it is empty. Otherwise the only
     * refusal is an empty pile with a negative index while flag is set.
     */
    @Override
    public final boolean canPickUpCard(int i, int j, boolean flag)
    {
        if(i == 0)
        {
            return false;
        }
        if(i == 1 && isPileEmpty(1))
        {
            return false;
        }
        return !isPileEmpty(i) || j >= 0 || !flag;
    }

    @Override
    public final void onLayout()
    {
        for(int i = 0; i < pileSize(jokerPile); i++)
        {
            GameBoard.layoutCard(cardAt(jokerPile, i));
        }

    }

    /**
     * Fits the current popup node to a band across the full screen width, sitting just above a
     * bottom bar. The bar is 11% of the screen's shorter side when autoSave is set, otherwise
     * 13.5%.
     */
    public final void layoutJokerSprite()
    {
        int spriteId = jokerSpriteId;
        if(spriteId == 0)
        {
            return;
        }
        GameState game = GS60_Android_Main.game;
        int height = game.screenHeight;
        int width = game.screenWidth;
        boolean portrait = height > width;
        boolean compact = game.autoSave;
        int barFromWidth = (compact ? 110 : 135) * width / 1000;
        int barFromHeight = (compact ? 110 : 135) * height / 1000;
        int available;
        int boxHeight;
        if(portrait)
        {
            available = height - barFromWidth;
            // The box is 35% of the space above the bar, and its top is placed so that it ends
            // exactly at the bar.
            boxHeight = available * 350 / 1000;
        } else
        {
            available = height - barFromHeight;
            boxHeight = available * 350 / 1000;
        }
        int top = available - boxHeight;
        int padX;
        int padY;
        // Padding is 4% across and 2% vertically of the shorter side, which is the width in
        // portrait and the height in landscape.
        if(portrait)
        {
            padX = width * 40 / 1000;
            padY = width * 20 / 1000;
        } else
        {
            padX = height * 40 / 1000;
            padY = height * 20 / 1000;
        }
        // For example, 1080x2400 without autoSave gives a bar of 145, an available height of 2255,
        // a box height of 789 and a top of 1466. With padding of 43 and 21, the node is placed at
        // (-43, 1445), 1166 wide and 831 high.
        game.adState.setNodeState(spriteId, 0 - padX, top - padY, padX * 2 + width, boxHeight + padY * 2);
    }

}
