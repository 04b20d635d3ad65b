/*
 * Two rule sets for a card board, chosen by the final mode field. Mode 0 plays a stock-and-tableau
 * game: piles 2 to 8 are tableau, pile 1 deals, and pile 0 collects completed 13-card same-suit
 * runs. Any other mode plays a foundation game, with foundations 0 to 3, tableau 4 to 10 and a
 * pile 11 that never receives cards. The int constructor builds slot styles and the opening deal,
 * then calls setup. Each override switches on mode and works through inherited pile helpers such
 * as cardAt, moveRun and dropOnPile. reverseSuitMode is state shared between those overrides.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import moves.MoveRequest;
import app.game.Container.SlotList;

public class SpiderRules extends GameBoard {

 /**
  * Mode 0 selects the run-removal rules below, which match the 9-slot layout the int constructor
  * builds for any value other than 1; every other value selects the foundation rules.
  */
 public final int mode;
 /**
  * In foundation modes this picks the scoring table in deal and the tableau fit rule in
  * tryMoveStack; in mode 0, removeCompletedRun sets it after removing a run and clears it on a
  * call that removes none.
  */
 public boolean reverseSuitMode;

 /**
  * Selects mode 1; unlike the int constructor, it builds no slots or deal and does not call setup.
  */
 public SpiderRules(boolean flag) {
  super();
  mode = 1;
 }

 private void clearSelection2() {
 }

 /**
  * Builds the 12-pile opening state used by the mode-1 constructor. Pile 4 gets one addCard call
  * with the face-up template. Each pile j from 5 to 10 gets addCard(j, a, down) with a running 1
  * to 6, then addCard(j, 5, up).
  */
 public static TableauState buildLayout() {
  TableauState state = new TableauState(12,0,1);
  Card3 actorDown = new Card3(false,(byte)0,(byte)0);
  Card3 fluid = new Card3(true,(byte)0,(byte)0);
  Card3 actorUp = fluid;
  state.addCard(4,1,actorUp);
  for (int a=1; a<7; a++) {
   int j = a + 4;
   state.addCard(j,a,actorDown);
   state.addCard(j,5,actorUp);
  }
  return state;
 }

 /**
  * Fills entry i of the array and returns i + 1, so a caller can chain calls to fill consecutive
  * entries; applyBonusLow differs only in the values written.
  */
 public static int applyBonusHigh(SolverState State[], int i) {
  SolverState l = State[i];
  l.hintCount = 20;
  l.undoCount = -1;
  l.dragSuit = 15;
  return i + 1;
 }

 public static int applyBonusLow(SolverState State[], int i) {
  SolverState l = State[i];
  l.hintCount = 14;
  l.undoCount = -1;
  l.dragSuit = 9;
  return i + 1;
 }

 @Override
 public final long scoreFor(Board moveList, int dest, int source) {
  int pts=0;
  long result_32bit=0;
  switch (mode) {
   default:
   {
    // Only moves onto tableau piles 4 to 10 score: a full base score when the moved card is face
    // up, a quarter otherwise.
    if (dest >= 4 && dest <= 10) {
     pts = moveList.get(source).enabled ? baseScore : baseScore>>2;
    }
    break;
   }
   case 0:
   {
    if (dest == 1) {
     // Half score for sources 2, 9, 16 and so on, where (source - 2) is a multiple of 7.
     if (source >= 2 && (source-2) % 7 == 0)
      pts = baseScore >> 1;
    } else if (dest != 0) {
     pts = moveList.get(source).enabled ? baseScore : baseScore>>2;
    } else if (source % 13 == 12) {
     pts = baseScore >> 1;
    }
   }


  }
  return (result_32bit << 32) + pts;
 }

 @Override
 public final int deal(boolean dummy) {
  switch (mode) {

   case 0:
    reverseSuitMode = false;
    setScoring(1000, 0, -5, 125, 0, 480, 1800);
    break;
   default:
    if (reverseSuitMode) {
     setScoring(1000, 0, -5, 90, 0, 255, 1080);
    } else {
     setScoring(1000, 0, -5, 80, 0, 210, 1140);
    }
    break;
  }
  return 0;
 }

 @Override
 public final int countFreeMoves() {
  // The bound passed is the last non-tableau pile of each layout: discard pile 0 in mode 0,
  // foundations 0 to 3 otherwise.
  switch (mode) {

   case 0:
    return cardCountUpTo(0);
   default:
    return cardCountUpTo(3);

 }
 }

 @Override
 public final int evaluateMove(int pile1, int pile2, int index1, int index2) {
  switch (mode) {

   case 0:
    return compareCards(1,-1,pile1,pile2,index1,index2);
   default:
    return compareCards(-1,-1,pile1,pile2,index1,index2);
  }
 }

 @Override
 public final int findRunTarget(MoveRequest request) {
  switch (mode) {

   case 0:
    byte topCardCode = 0;
    byte suit = 0;
    int target = -1;
    boolean isRun = true;
    if (request.pile >= 2 && request.pile <= 8) {
     topCardCode = cardAt(request.pile, request.index).code;
     suit = cardAt(request.pile, request.index).kind;
     for (int i = request.index + 1; i < pileSize(request.pile); i++) {
      if (cardAt(request.pile, i).kind != suit) {
       isRun = false;
      }
      if (cardAt(request.pile, i).code != topCardCode - i + request.index) {
       isRun = false;
      }
     }
     if (!isRun) {
      return -1;
     } else {
      int bestLength = 0;
      for(int pile = 2; pile <= 8; pile++) {
       int runLength = 0;
       // Counts from the top down while each card is face up, of the same suit, and has code
       // topCardCode + 1, + 2 and so on. Moving a 5 onto a pile topped by 6 then 7 gives a length
       // of 2.
       for(int index = pileSize(pile) - 1; index >= 0 &&
         (cardAt(pile,index).enabled &&
           (cardAt(pile,index).kind==suit) &&
           (cardAt(pile,index).code == topCardCode+pileSize(pile)-index));index--)
        runLength++;
       // Strict comparison keeps the lowest-numbered pile on ties, and target stays -1 when no
       // pile has a matching top card.
       if(runLength > bestLength) {
        target = pile;
        bestLength = runLength;
       }
      }
      return target;
     }
    }

   default:
    return -1;
  }
 }

 @Override
 public void startDealAnimation() {
  // Only mode 0 changes anything. While animating, slots 0 and 1 get an x of 7000 and tableau
  // slots 2 to 8 start one step earlier, at 0 to 6000. Otherwise slots 1 to 8 get the values 0 to
  // 7000, as the constructor set them.
  switch (mode) {
   case 0:
    if (GS60_Android_Main.game.animating) {
     ((CardStyle[]) slotList.items)[0].setScale(7000, GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 2000 : 3000);
     ((CardStyle[]) slotList.items)[1].setScale(7000, 0);
     for (int i = 2; i < 9; i++)
      ((CardStyle[]) slotList.items)[i].setScale(1000 * (i - 2), 0);
    } else {
     ((CardStyle[]) slotList.items)[0].setScale(0, GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 2000 : 3000);
     for (int i = 1; i < 9; i++)
      ((CardStyle[]) slotList.items)[i].setScale(1000 * (i - 1), 0);
    }
    break;
  }
 }

 @Override
 public final int removeCompletedRun() {
  switch (mode) {
   default:
    return findHint(3, 1);
   case 0: {
    int bonus = 0;
    // all cards are on the discard pile
    if (pileSize(0) == 52) {
     // Returned only once all 52 cards sit on pile 0; a removed run returns 0 instead.
     return 16;
    } for (int currentPile = 2; currentPile <= 8; currentPile++) {
     if (pileSize(currentPile) >= 13) {
      boolean canMove = true;
      // last 13 cards starting with the King in this pile
      for (int y = pileSize(currentPile) - 2; y >= pileSize(currentPile) - 13; y--) {
       // cards must be in descending order, of the same suit and face up
       if (cardAt(currentPile, y + 1).code == cardAt(currentPile, y).code - 1 && cardAt(currentPile, y + 1).kind == cardAt(currentPile, y).kind &&
         cardAt(currentPile, y).enabled)
        continue;
       canMove = false;
       break;
      }
      // Move Last 13 Cards to Pile 0
      if (canMove) {
       // there is a single hidden card? We will reveal it
       boolean willReveal = pileSize(currentPile) > 13 && !cardAt(currentPile, pileSize(currentPile) - 14).enabled;
       // Move 13 Cards from the chosen pile into the Discard Pile
       moveRun(currentPile, 0, 13, 33);
       if (willReveal) {
        // moving the pile onto itself flips its top card open
        moveRun(currentPile, currentPile, 1, 1);
       }
       reverseSuitMode = true;
       return bonus;
      }
     }
    }
    if (reverseSuitMode)
     reverseSuitMode = false;
    return bonus;
   }
  }
 }

 @Override
 public final boolean canMoveTo(int pile, int j, boolean reversed) {
  switch (mode) {

   default:
    return (pile != 11) && (j >= 0 || !reversed || (!isPileEmpty(pile) && (pile < 0 || pile > 3)));
   case 0:
    return (pile != 0) && ((pile != 1) || !isPileEmpty(1)) && (isPileEmpty(pile) && (j < 0) && reversed) == false;
  }
 }

 @Override
 public final int placeOnFoundation(int source, int j) {
  int bonus = 132;

  switch (mode) {

   case 0:
    return 128;
   default:
    // dont allow cards not on top, or in the foundation
    if (source <= 3 || !isTopCard(source, j)) {
      break;
    }

    // if the card isn't an A
    if (cardAt(source, j).code != 1) {
      bonus = 132;
      // search to find which pile to place the card on
     for (int dest = 0; dest <= 3; dest++) {
      // find a non-empty pile with the top card is the same suit
      // the cards one more than the card to put on
      if (isPileEmpty(dest) ||
        GameBoard.sameSuit(topCard(dest), cardAt(source, j)) == false ||
        topCard(dest).code + 1 != cardAt(source, j).code)
       continue;

      // move to this pile and turn over next card if applicable
      moveRun(source, dest, 1, 33);
      if (isPileEmpty(source) == false) {
        moveRun(source, source, 1, 1);
      }
      // set bonus and return
      bonus = 66;
      break;
     }
    } else {
     // move A to the right container file
     moveRun(source, suitIndex(cardAt(source, j).kind), 1, 33);
     if (isPileEmpty(source) == false) {
       moveRun(source, source, 1, 1);
     }
     // set bonus and return
     bonus = 66;
    }
  }
  return bonus;
 }

 @Override
 public final int tryDealFromStock(int pileIndex, int n) {
  switch (mode) {

   default:
    return pileIndex <= 3 || isPileEmpty(pileIndex) ? 132 : 32;

   case 0:
    int loc = 132;
    if ((n >= 0) && (pileIndex != 0)) {
     if (pileIndex == 1) {
      if (isPileEmpty(1) == false) {
       // The deal is refused with a tutorial message while any tableau pile is empty.
       for (int j = 2; j <= 8; j++) {
        if (isPileEmpty(j)) {
         showTutorialBox(5, GS60_Android_Main.game.dealer.getString(69));
         return 128;
        }
       }
       // Deals one card to each pile from 2 to kd. A stock of 3 gives kd = 4 (piles 2 to 4), and a
       // stock of 7 or more gives kd = 8, one card each to piles 2 to 8.
       int kd = pileSize(1) - 7;
       if (kd < 0) {
         kd = pileSize(1) + 1;
       } else {
         kd = 8;
       }
       for (int j = 2; j <= kd; j++) {
        if (isPileEmpty(1) == false) {
          moveRun(1, j, 1, 1);
        }
       }
       if (hintMode) {
         GS60_Android_Main.game.currentBoard.flags3++;
       }
       loc = 68;
      }
     } else if (isPileEmpty(pileIndex) == false) {
      loc = 32;
     }
    }
    return loc;
  }
 }

 @Override
 public final int tryMoveStack(int pile, int j, int j2) {
  switch (mode) {
   case 0:
    if(pile > 1) {

     if(cardAt(pile, j).enabled) {
      if(j2 == 1 || j2 == 0) {
       return 128;
      } else {
       // check if the cards are all in order
       boolean inOrder = true;
       for(int k = j + 1; k < pileSize(pile); k++) {
         if(cardAt(pile, k-1).code != cardAt(pile, k).code + 1 ||
           GameBoard.sameSuit(cardAt(pile, k-1), cardAt(pile, k)) != true) {
         inOrder = false;
         break;
        }
       }
       // if not, than jump out with an error
       if(!inOrder) {
        return 132;
       } else if(!isPileEmpty(j2) && cardAt(pile, j).code != topCard(j2).code - 1) {
        return 128;
       } else {
        dropOnPile(pile, j, j2, 0);
        if(!isPileEmpty(pile) && topCard(pile).enabled == false) {
         moveRun(pile, pile, 1, 1);
        }
        return 68;
       }
      }
     }
    }
    return 132;

   default:

          // Foundation modes: pile 11 and face-down cards give 132. On a tableau target, only a
          // King may go to an empty pile, and other cards need a top one higher that fits
          // reverseSuitMode's rule; either success returns 64.
          if(j2 == 11) {
           return 132;
          } else if(cardAt(pile, j).enabled) {
           if(j2 > 3) {
            if(cardAt(pile, j).code == 13) {
             if(isPileEmpty(j2)) {
              dropOnPile(pile, j, j2, 0);
              // moveRun onto the same pile flips an exposed card and returns true. Each flip bumps
              // shuffleSeed, then either triggers the clock event with a callback or increments
              // undos.
              if(!isPileEmpty(pile) && moveRun(pile, pile, 1, 1))
              {
               shuffleSeed = shuffleSeed+1;
               if(!GS60_Android_Main.game.adsRemoved&&GS60_Android_Main.game.getValue(7)!=1) {
                ScreenCallback callback = new ScreenCallback(this,1);
                GS60_Android_Main.game.clock.trigger("yuk_closedcard", callback);
                return 64;
               }
               this.incrementUndos();
              }
              return 64;
             }
            } else if(!isPileEmpty(j2)) {
             // With reverseSuitMode set, a card fits on one of the opposite colour; otherwise it
             // must share the suit.
             boolean fits = reverseSuitMode ? !GameBoard.sameColor(cardAt(pile, j), topCard(j2)) : GameBoard.sameSuit(cardAt(pile, j), topCard(j2));
             if(fits && cardAt(pile, j).code + 1 == topCard(j2).code) {
              dropOnPile(pile, j, j2, 0);
              if(!isPileEmpty(pile) && moveRun(pile, pile, 1, 1))
              {
               shuffleSeed = shuffleSeed+1;
               if(!GS60_Android_Main.game.adsRemoved&&GS60_Android_Main.game.getValue(7)!=1) {
                ScreenCallback callback = new ScreenCallback(this,2);
                GS60_Android_Main.game.clock.trigger("yuk_closedcard", callback);
                return 64;
               }
               this.incrementUndos();
              }
              return 64;
             }
            }
           } else {
            // Foundation target: only a top card. An empty foundation takes the Ace whose
            // suitIndex equals j2, and a non-empty one takes the same suit as its bottom card at
            // one above its top.
            if(!this.isTopCard(pile, j)) {
             return 128;
            } else if(this.isPileEmpty(j2)
              ? cardAt(pile, j).code == 1 && this.suitIndex(cardAt(pile, j).kind) == j2
              : GameBoard.sameSuit(cardAt(pile, j), cardAt(j2, 0)) && cardAt(pile, j).code == topCard(j2).code + 1) {
             // With reverseSuitMode set, the result is scoreMove's value with bits 66 set;
             // otherwise it is a fixed code.
             int p = reverseSuitMode ? scoreMove(3, 1, pile, j, j2) | 66 : 2097218;
             dropOnPile(pile, j, j2, 32);
             if(!isPileEmpty(pile) && moveRun(pile, pile, 1, 1))
             {
              shuffleSeed = shuffleSeed+1;
              if(!GS60_Android_Main.game.adsRemoved&&GS60_Android_Main.game.getValue(7)!=1) {
               ScreenCallback callback = new ScreenCallback(this,0);
               GS60_Android_Main.game.clock.trigger("yuk_closedcard", callback);
              } else {
               this.incrementUndos();
              }

             }
             return p;
            } else {
             return 128;
            }
           }

           return 128;

          }
          return 132;
  }
 }

 /**
  * Value 1 builds 12 slots from buildLayout. Any other value builds a 9-slot layout with a 24-card
  * face-down pile 1 and seven tableau piles. Both paths call setup with the slots, deal state, and
  * the shared scoreSteps, thresholds and redeals arrays.
  */
 public SpiderRules(int d) {
  super();
  mode = d;
  int[] thresholds;
  int[] redeals;

  int[] scoreSteps = new int[]{66, 131, 150, 999999};

  switch (d) {

   case 1: {

    thresholds = new int[]{0, 140, 999999};
    redeals = new int[]{0, 99999999};

    SlotList slots = new SlotList(12);
    ((CardStyle[]) slots.items)[0] = new CardStyle(163841, 1500, 0);

    ((CardStyle[]) slots.items)[1] = new CardStyle(163841, 2500, 0);
    ((CardStyle[]) slots.items)[2] = new CardStyle(163841, 3500, 0);
    ((CardStyle[]) slots.items)[3] = new CardStyle(163841, 4500, 0);
    ((CardStyle[]) slots.items)[4] = new CardStyle(786498, 0, 1100);
    ((CardStyle[]) slots.items)[5] = new CardStyle(786498, 1000, 1100);

    ((CardStyle[]) slots.items)[6] = new CardStyle(786498, 2000, 1100);
    ((CardStyle[]) slots.items)[7] = new CardStyle(786498, 3000, 1100);
    ((CardStyle[]) slots.items)[8] = new CardStyle(786498, 4000, 1100);
    ((CardStyle[]) slots.items)[9] = new CardStyle(786498, 5000, 1100);

    ((CardStyle[]) slots.items)[10] = new CardStyle(786498, 6000, 1100);
    ((CardStyle[]) slots.items)[11] = new CardStyle(2228300, 3500, 732805821);

    setup(slots, buildLayout(), 1, 7000, 3700, 9, 0, 164114, thresholds, redeals, scoreSteps, 4, 90);
    // Piles 0 to 10 are cleared after setup; pile 11 is left as setup filled it.
    for (int i = 0; i <= 3; i++) {
     clearPile(i);
    }
    for (int i = 4; i <= 10; i++) {
     clearPile(i);
    }


    setPileMark(0, '$');
    setPileMark(1, '%');
    setPileMark(2, '^');
    setPileMark(3, '&');
    // Foundation modes start with the reverseSuitMode scoring and fit rule.
    reverseSuitMode = true;
    levelIndex = 11;

    break;
   }
   default: {
    thresholds = new int[]{0, 140, 999999};
    redeals = new int[]{102, 99999999};

    int numSlots = 9;

    SlotList slots = new SlotList(numSlots);
    ((CardStyle[]) slots.items)[0] = new CardStyle(2228228, 0, GS60_Android_Main.game.screenWidth > GS60_Android_Main.game.screenHeight ? 2000 : 3000);

    ((CardStyle[]) slots.items)[1] = new CardStyle(2228288, 0, 0);
    ((CardStyle[]) slots.items)[2] = new CardStyle(786498, 1000, 0);
    ((CardStyle[]) slots.items)[3] = new CardStyle(786498, 2000, 0);
    ((CardStyle[]) slots.items)[4] = new CardStyle(786498, 3000, 0);
    ((CardStyle[]) slots.items)[5] = new CardStyle(786498, 4000, 0);
    ((CardStyle[]) slots.items)[6] = new CardStyle(786498, 5000, 0);
    ((CardStyle[]) slots.items)[7] = new CardStyle(786498, 6000, 0);
    ((CardStyle[]) slots.items)[8] = new CardStyle(786498, 7000, 0);
    TableauState state = new TableauState(numSlots, 0, 1);
    Card3 actorDown = new Card3(false, (byte) 0, (byte) 0);
    Card3 fluid = new Card3(true, (byte) 0, (byte) 0);
    Card3 actorUp = fluid;
    // Pile j = i + 2 gets addCard(j, i, down) with i from 0 to 6, then addCard(j, 1, up).
    state.addCard(1, 24, actorDown);
    for (int i = 0; i <= 6; i++) {
     int j = i + 2;
     state.addCard(j, i, actorDown);
     state.addCard(j, 1, actorUp);

    }
    int tx = 8000;
    int ty = 4000;
    int obstacle = 0;

    setup(slots, state, 1, tx, ty, 9+6, obstacle, 0x102012, thresholds, redeals, scoreSteps, 2, 90);
    // Runs after setup so it can adjust the slot styles built above, moving them to their
    // animation start values.
    if (GS60_Android_Main.game.animating)
     startDealAnimation();

    for (int i = 2; i <= 8; i++) {
     clearPile(i);
    }
    clearPile(1);
    levelIndex = 1;

    break;
   }
  }

 }

}
