/*
 * Rules for a 19-pile card game. Piles 0–15 form a grid, pile 16 is the draw pile, pile 17 takes
 * removed cards and pile 18 is the extra pile. The mode read through rowValue(0) selects between
 * two phases. In mode 0, each card drawn from pile 16 goes onto an empty grid pile, and codes 11,
 * 12 and 13 may only go to piles 0–3, 4–7 and 8–11. In mode 1, a lone code-10 grid card or two
 * grid top cards summing to 10 are moved to pile 17. The pick, move and status methods all branch
 * on that mode, and onReset shows a tutorial hint when it changes.
 */
package app.game;

import moves.MoveRequest;
import app.game.Container.SlotList;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class SolitaireGame extends GameBoard {
   /**
    * Last mode for which onReset showed a hint; -1 after deal so the next onReset counts as a
    * change.
    */
   public byte drawState;

   public SolitaireGame() {
      int[] firstLimits = {0, 0, 999999};
      int[] secondLimits = {0, 0, 999999};
      // Grid piles 0–15 sit on 1000-unit steps, columns 1000–4000 and rows 0–3000, with pile 16 at
      // the origin; these match setupCardPositions' non-animating set.
      SlotList layout = new SlotList(19);
      ((CardStyle[]) layout.items)[0] = new CardStyle(8193, 1000, 1000);
      ((CardStyle[]) layout.items)[1] = new CardStyle(8193, 4000, 1000);
      ((CardStyle[]) layout.items)[2] = new CardStyle(8193, 1000, 2000);
      ((CardStyle[]) layout.items)[3] = new CardStyle(8193, 4000, 2000);
      ((CardStyle[]) layout.items)[4] = new CardStyle(8193, 2000, 0);
      ((CardStyle[]) layout.items)[5] = new CardStyle(8193, 3000, 0);
      ((CardStyle[]) layout.items)[6] = new CardStyle(8193, 2000, 3000);
      ((CardStyle[]) layout.items)[7] = new CardStyle(8193, 3000, 3000);
      ((CardStyle[]) layout.items)[8] = new CardStyle(8193, 1000, 0);
      ((CardStyle[]) layout.items)[9] = new CardStyle(8193, 4000, 0);
      ((CardStyle[]) layout.items)[10] = new CardStyle(8193, 1000, 3000);
      ((CardStyle[]) layout.items)[11] = new CardStyle(8193, 4000, 3000);
      ((CardStyle[]) layout.items)[12] = new CardStyle(8193, 2000, 1000);
      ((CardStyle[]) layout.items)[13] = new CardStyle(8193, 3000, 1000);
      ((CardStyle[]) layout.items)[14] = new CardStyle(8193, 2000, 2000);
      ((CardStyle[]) layout.items)[15] = new CardStyle(8193, 3000, 2000);
      ((CardStyle[]) layout.items)[16] = new CardStyle(2228288, 0, 0);
      ((CardStyle[]) layout.items)[17] = new CardStyle(2228232, 732805820, 0);
      ((CardStyle[]) layout.items)[18] = new CardStyle(2228300, 2500, 732805821);
      // Pile 16 receives 51 cards under the rule with the false flag and 1 under the rule with the
      // true flag.
      TableauState rules = new TableauState(19, 1, 1);
      Card3 closedRule = new Card3(false, (byte)0, (byte)0);
      Card3 openRule = new Card3(true, (byte)0, (byte)0);
      rules.addRule(16, 51, closedRule);
      rules.addRule(16, 1, openRule);
      rules.extra[0] = (byte)0;
      this.setupBoard(layout, rules, 1, 5000, 4000, 7, 0, 10304, firstLimits, secondLimits, null, 0, 90);
      // When animating, setupCardPositions replaces the positions above with its shifted set.
      if(GS60_Android_Main.game.animating) {
         this.setupCardPositions();
      }

      this.extraPile = 18;
   }

   /**
    * Fills one PileInfo entry and returns the next index, so calls can be chained along the array.
    */
   public static int initPileInfo(PileInfo[] infos, int index) {
      PileInfo info = infos[index];
      info.spacing = 12;
      info.direction = -1;
      info.layer = 7;
      return index + 1;
   }

   /**
    * Places the top card of pile 16 on an empty grid pile, then decides what the board needs next.
    * A non-empty target is refused with 132. A misplaced code 11/12/13 shows a tutorial text and
    * returns 128. Example: top code 12 dropped on pile 2 is outside 4–7, so text 60 is shown and
    * 128 is returned.
    */
   public final int tryAutoMove(int pile, boolean fromSamePile) {
      if(!this.isPileEmpty(pile)) {
         return 132;
      }

      byte code = this.topCard(16).code;
      // Default start 8 covers a code-13 card, which the chain at 162 leaves unchanged.
      int start = 8;
      int placedFlag = 2;
      if(13 == code) {
         if(pile < 8 || pile > 11) {
            this.showTutorialBox(1, GS60_Android_Main.game.dealer.getText(59));
            return 128;
         }
      } else if(12 == this.topCard(16).code) {
         if(pile < 4 || pile > 7) {
            this.showTutorialBox(1, GS60_Android_Main.game.dealer.getText(60));
            return 128;
         }
      } else if(11 == this.topCard(16).code) {
         if(pile < 0 || pile > 3) {
            this.showTutorialBox(1, GS60_Android_Main.game.dealer.getText(58));
            return 128;
         }
      } else {
         placedFlag = 0;
      }

      // A tap on the pile itself moves the card with moveRun; a drag drops the last card of pile
      // 16. Face cards add 32 to the move flags.
      if(fromSamePile) {
         this.moveRun(16, pile, 1, (placedFlag == 0 ? 0 : 32) | 1);
      } else {
         this.dropOnPile(16, this.pileSize(16) - 1, pile, (placedFlag == 0 ? 0 : 32) | 1);
      }

      // Every branch inside returns on the first remaining card coded 11 or higher. If pile 16
      // holds none, 66 is returned.
      for(int index = 0; index < this.pileSize(16); ++index) {
         if(this.cardAt(16, index).code >= 11) {
            // Mode byte becomes 1 only if all 16 grid piles hold a card. onReset then shows the
            // hint for the new mode.
            this.setPileByte(0, 1);

            for(int other = 0; other <= 15; ++other) {
               if(this.isPileEmpty(other)) {
                  this.setPileByte(0, 0);
                  break;
               }
            }

            this.onReset();
            if(this.rowValue(0) == 1) {
               // Pairing is still possible when some top card is 10 or two distinct tops sum to
               // 10. Example: tops 3 and 7 give 3 + 7 = 10, so 0x40 is returned.
               for(int first = 0; first <= 15; ++first) {
                  if(this.topCard(first).code == 10) {
                     return placedFlag | 0x40;
                  }

                  for(int second = 0; second <= 15; ++second) {
                     if(first != second && this.topCard(first).code + this.topCard(second).code == 10) {
                        return placedFlag | 0x40;
                     }
                  }
               }

               // The extra 8 is the same value getGameStatus reports when no move remains.
               return placedFlag | 0x48;
            }

            // Still in mode 0, the next card of pile 16 is turned. A number card can always go to
            // an empty grid pile.
            this.moveRun(16, 16, 1, 1);
            this.refreshTopCard();
            if(this.topCard(16).code <= 10) {
               return placedFlag | 0x40;
            }

            if(13 != this.topCard(16).code) {
               if(12 == this.topCard(16).code) {
                  start = 4;
               } else if(11 == this.topCard(16).code) {
                  start = 0;
               } else {
                  start = -1;
               }
            }

            // A face card is playable only if one of its four piles is empty. Example: code 11
            // gives start 0, so piles 0–3 are checked.
            for(int other = start; other < start + 4; ++other) {
               if(this.isPileEmpty(other)) {
                  return placedFlag | 0x40;
               }
            }

            return placedFlag | 0x48;
         }
      }

      return 66;
   }

   @Override
   public final void onReset() {
      // Skipped while quiet, so silent moves never show hints.
      if(!this.quiet) {
         boolean showHint;
         // A pending level refresh suppresses the hint once and clears the flag.
         if(GS60_Android_Main.game.levelState.ready && GS60_Android_Main.game.levelState.refreshNeeded) {
            GS60_Android_Main.game.levelState.refreshNeeded = false;
            showHint = false;
         } else {
            showHint = true;
         }

         if(this.rowValue(0) == 1) {
            // The hint (text 62) appears only on entering mode 1. It also needs this board's bit
            // set in activeBits and the board not closed.
            if(this.drawState != 1) {
               if((GS60_Android_Main.game.activeBits >> this.bitIndex & 1) != 0 && !GS60_Android_Main.game.currentBoard.closed && showHint) {
                  this.showTutorialBox(1, GS60_Android_Main.game.dealer.getText(62));
               }
            }

            this.drawState = 1;
         } else {
            // Text 61 marks the return to mode 0, under the same conditions.
            if(this.drawState != 0) {
               if((GS60_Android_Main.game.activeBits >> this.bitIndex & 1) != 0 && !GS60_Android_Main.game.currentBoard.closed && showHint) {
                  this.showTutorialBox(1, GS60_Android_Main.game.dealer.getText(61));
               }
            }

            this.drawState = 0;
         }
      }

   }

   @Override
   public final int deal(boolean restoring) {
      for(int pile = 0; pile <= 3; ++pile) {
         this.setPileMark(pile, GS60_Android_Main.game.cardLetters.charAt(10));
      }

      for(int pile = 4; pile <= 7; ++pile) {
         this.setPileMark(pile, GS60_Android_Main.game.cardLetters.charAt(11));
      }

      for(int pile = 8; pile <= 11; ++pile) {
         this.setPileMark(pile, GS60_Android_Main.game.cardLetters.charAt(12));
      }

      // Resetting to -1 makes onReset treat the current mode as new, so a restored game shows its
      // hint. A fresh deal sets 0 directly, without a hint.
      this.drawState = -1;
      if(restoring) {
         this.onReset();
      } else {
         this.drawState = 0;
         // On a fresh deal one queued event is consumed and cardsShown is set.
         if(GS60_Android_Main.game.eventQueue.size() != 0 && GS60_Android_Main.game.eventQueue.size() != 0) {
            GS60_Android_Main.game.cardsShown = true;
            ((TutorialHighlight)GS60_Android_Main.game.eventQueue.firstElement()).getClass();
            GS60_Android_Main.game.eventQueue.removeElementAt(0);
         }
      }

      this.refreshTopCard();
      this.setScoring(2000, 0, 0, 250, 0, 150, 900);
      return 0;
   }

   /**
    * Only pile 16 scores, 992 per card.
    */
   @Override
   public final long getPoints(Board board, int pile, int index) {
      return pile == 16?992L:0L;
   }

   /**
    * Counts cards in foundation piles whose top card matches the group: 11 for piles 0–3, 12 for
    * 4–7, 13 for 8–11. Example: pile 5 with one code-12 card and pile 9 with one code-11 card add
    * 1 + 0 = 1.
    */
   @Override
   public final int sumFoundationCards() {
      int total = 0;

      for(int pile = 0; pile <= 3; ++pile) {
         if(!this.isPileEmpty(pile) && this.topCard(pile).code == 11) {
            total = this.pileSize(pile) + total;
         }
      }

      for(int pile = 4; pile <= 7; ++pile) {
         if(!this.isPileEmpty(pile) && this.topCard(pile).code == 12) {
            total = this.pileSize(pile) + total;
         }
      }

      for(int pile = 8; pile <= 11; ++pile) {
         if(!this.isPileEmpty(pile) && this.topCard(pile).code == 13) {
            total = this.pileSize(pile) + total;
         }
      }

      return total;
   }

   /**
    * Builds an ordering key from the position offset between the cards. For pile 16 this uses its
    * last card; other piles use card 0.
    */
   @Override
   public final int moveOrder(int from, int to, int dirX, int dirY) {
      int toIndex;
      if(to == 16) {
         toIndex = this.pileSize(to) - 1;
      } else {
         toIndex = 0;
      }

      int fromIndex;
      if(from == 16) {
         fromIndex = this.pileSize(from) - 1;
      } else {
         fromIndex = 0;
      }

      int dx = this.cardX(to, toIndex) - this.cardX(from, fromIndex);
      int dy = this.cardY(to, toIndex) - this.cardY(from, fromIndex);
      // Horizontal ordering mirrors dx for negative directions and wraps negative offsets by
      // adding 10000. Rows then weigh 10000 per unit. Example: dx 1000, dy 1000, to pile 5 gives
      // 1000 + 1000 × 10000 + 1 = 10001001.
      if(dirX != 0) {
         if(dirX < 0) {
            dx = -dx;
         }

         if(dx < 0) {
            dx += 10000;
         }

         if(dy < 0) {
            if(from == 16) {
               dy = -dy;
            } else {
               dy += 10000;
            }
         }

         return (dy != 0 && to != 16 ? dx + dy * 10000 : dx) + 1;
      }

      if(dirY < 0) {
         dy = -dy;
      }

      // Vertical ordering never targets pile 16, and a same-row move from a grid pile scores 0.
      if(to == 16) {
         return 0;
      }

      if(dx < 0) {
         dx = -dx;
      }

      if(dy < 0) {
         dy += 10000;
      }

      if(dy == 0 && from != 16) {
         return 0;
      }

      return androidx.media3.common.a_2.h(dy, 10000, dx, 1);
   }

   /**
    * No hint source is ever offered.
    */
   @Override
   public final int findHintSource(MoveRequest source) {
      return -1;
   }

   /**
    * In mode 1, a pile qualifies when it is empty or its top card is 11 or higher. With useTarget,
    * both indices must also lie in 0–15. In mode 0, any non-empty grid pile qualifies, using
    * target instead of pile when useTarget is set.
    */
   @Override
   public final boolean isSelectable(int pile, int target, boolean useTarget) {
      if(this.rowValue(0) == 1) {
         if(useTarget) {
            if(target >= 0 && target <= 15 && pile >= 0 && pile <= 15) {
               if(this.isPileEmpty(target)) {
                  return true;
               }

               if(this.topCard(target).code >= 11) {
                  return true;
               }
            }
         } else {
            if(this.isPileEmpty(pile)) {
               return true;
            }

            if(this.topCard(pile).code >= 11) {
               return true;
            }
         }
      } else {
         if(useTarget) {
            pile = target;
         }

         if(pile >= 0 && pile <= 15 && !this.isPileEmpty(pile)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Drops are always answered with 132; placement goes through getMoveFlags.
    */
   @Override
   public final int getDropFlags(int pile, int index) {
      return 132;
   }

   /**
    * Decides what a tap or pick does per mode and pile.
    */
   @Override
   public final int getPickFlags(int pile, int index) {
      if(this.rowValue(0) == 1) {
         if(index < 0) {
            return 132;
         }

         if(pile <= 15) {
            if(this.isPileEmpty(pile)) {
               return 132;
            }

            if(this.cardAt(pile, index).code >= 11) {
               return 132;
            }

            // A lone code-10 card is removed to pile 17 at once.
            if(this.cardAt(pile, index).code == 10) {
               this.moveRun(pile, 17, 1, 1);
               return 64;
            }

            // Other number cards become selectable for pairing.
            return 32;
         }

         if(pile == 16) {
            // Drawing is allowed only once all 16 grid piles hold a card. It switches to mode 0
            // and turns a card. quiet is cleared around the move so the turn is not silent, then
            // restored.
            if(!this.isBoardEmpty()) {
               this.setPileByte(0, 0);
               this.onReset();
               boolean wasQuiet = this.quiet;
               this.quiet = false;
               this.moveRun(pile, pile, 1, 1);
               this.quiet = wasQuiet;
               this.refreshTopCard();
               return 64;
            }

            return 132;
         }
      } else {
         // In mode 0, only the last card of pile 16 can be picked, and empty grid piles answer
         // 288.
         if(pile == 16 && !this.isPileEmpty(16) && index == this.pileSize(16) - 1) {
            return 32;
         }

         if(pile >= 0 && pile <= 15 && this.isPileEmpty(pile)) {
            return 288;
         }
      }

      return 132;
   }

   /**
    * Pile 18 never accepts a move.
    */
   @Override
   public final int getMoveFlags(int from, int index, int to) {
      if(to == 18) {
         return 132;
      }

      // In mode 1, two distinct non-empty grid piles whose top codes sum to 10 are merged, and
      // both cards go to pile 17. Example: 4 onto 6 gives 4 + 6 = 10. A failing check on a grid
      // pair returns 128.
      if(this.rowValue(0) == 1) {
         if(from > 15) {
            return 132;
         }

         if(to > 15) {
            return 128;
         }

         if(this.isPileEmpty(from)) {
            return 128;
         }

         if(this.isPileEmpty(to)) {
            return 128;
         }

         if(from == to) {
            return 128;
         }

         if(this.topCard(to).code + this.topCard(from).code == 10) {
            this.dropOnPile(from, 0, to, 0);
            this.moveRun(to, 17, 2, 1);
            return 64;
         }
      } else {
         // In mode 0, a drag from pile 16 or a tap on a grid pile itself is resolved by
         // tryAutoMove. While quiet, drags from pile 16 return 128.
         if(from == 16) {
            if(this.quiet) {
               return 128;
            }

            if(to >= 0 && to <= 15) {
               return this.tryAutoMove(to, false);
            }
         }

         if(to >= 0 && to <= 15 && to == from) {
            return this.tryAutoMove(to, true);
         }
      }

      return 132;
   }

   /**
    * True only when every one of piles 0–15 holds at least one card; the first empty pile gives
    * false.
    */
   public final boolean isBoardEmpty() {
      for(int pile = 0; pile <= 15; ++pile) {
         if(this.isPileEmpty(pile)) {
            return false;
         }
      }

      return true;
   }

   public final void refreshTopCard() {
      if(!this.isPileEmpty(16) && this.topCard(16).enabled) {
         switch(this.topCard(16).code) {
         case 11:
            for(int pile = 0; pile <= 3; ++pile) {
               if(this.isPileEmpty(pile)) {
                  return;
               }
            }
            break;
         case 12:
            for(int pile = 4; pile <= 7; ++pile) {
               if(this.isPileEmpty(pile)) {
                  return;
               }
            }
            break;
         case 13:
            for(int pile = 8; pile <= 11; ++pile) {
               if(this.isPileEmpty(pile)) {
                  return;
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Returns 8 when no move remains and 16 when piles 0–11 all show a face card; otherwise 0.
    */
   @Override
   public final int getGameStatus() {
      int mode = this.rowValue(0);
      boolean blocked = true;
      if(mode == 1) {
         for(int first = 0; first <= 15; ++first) {
            if(!this.isPileEmpty(first) && this.topCard(first).code == 10) {
               blocked = false;
               break;
            }

            for(int second = 0; second <= 15; ++second) {
               if(first != second && !this.isPileEmpty(first) && !this.isPileEmpty(second) && this.topCard(first).code + this.topCard(second).code == 10) {
                  blocked = false;
                  break;
               }
            }
         }

         // In mode 1, the board stays blocked only when no pair or 10 exists and every grid pile
         // is filled.
         if(blocked && !this.isBoardEmpty()) {
            blocked = false;
         }
      } else if(!this.isPileEmpty(16) && this.topCard(16).code > 10) {
         int start;
         if(13 == this.topCard(16).code) {
            start = 8;
         } else if(12 == this.topCard(16).code) {
            start = 4;
         } else if(11 == this.topCard(16).code) {
            start = 0;
         } else {
            start = -1;
         }

         // In mode 0, a face card on pile 16 blocks only if all four of its piles are occupied.
         // Example: code 13 with piles 8–11 filled returns 8.
         for(int pile = start; pile < start + 4; ++pile) {
            if(this.isPileEmpty(pile)) {
               blocked = false;
               break;
            }
         }
      } else {
         blocked = false;
      }

      if(blocked) {
         return 8;
      }

      // Example: if pile 3 shows code 7, 0 is returned.
      for(int pile = 0; pile <= 11; ++pile) {
         if(this.isPileEmpty(pile)) {
            return 0;
         }

         if(this.topCard(pile).code < 11) {
            return 0;
         }
      }

      return 16;
   }

   /**
    * Piles 17 and 18 never take a target, and pile 16 only once all grid piles are filled.
    */
   @Override
   public final boolean canTarget(int pile, int index, boolean dragging) {
      if(pile == 18) {
         return false;
      }

      if(pile == 17) {
         return false;
      }

      return pile != 16 || !this.isBoardEmpty();
   }

   /**
    * Both sets keep piles 17 and 18 where they were. The animating set shifts grid columns 1000
    * left and moves pile 16 from (0, 0) to (4000, 0).
    */
   @Override
   public final void setupCardPositions() {
      if(GS60_Android_Main.game.animating) {
         ((CardStyle[]) this.piles.items)[0].setScale(0, 1000);
         ((CardStyle[]) this.piles.items)[1].setScale(3000, 1000);
         ((CardStyle[]) this.piles.items)[2].setScale(0, 2000);
         ((CardStyle[]) this.piles.items)[3].setScale(3000, 2000);
         ((CardStyle[]) this.piles.items)[4].setScale(1000, 0);
         ((CardStyle[]) this.piles.items)[5].setScale(2000, 0);
         ((CardStyle[]) this.piles.items)[6].setScale(1000, 3000);
         ((CardStyle[]) this.piles.items)[7].setScale(2000, 3000);
         ((CardStyle[]) this.piles.items)[8].setScale(0, 0);
         ((CardStyle[]) this.piles.items)[9].setScale(3000, 0);
         ((CardStyle[]) this.piles.items)[10].setScale(0, 3000);
         ((CardStyle[]) this.piles.items)[11].setScale(3000, 3000);
         ((CardStyle[]) this.piles.items)[12].setScale(1000, 1000);
         ((CardStyle[]) this.piles.items)[13].setScale(2000, 1000);
         ((CardStyle[]) this.piles.items)[14].setScale(1000, 2000);
         ((CardStyle[]) this.piles.items)[15].setScale(2000, 2000);
         ((CardStyle[]) this.piles.items)[16].setScale(4000, 0);
         ((CardStyle[]) this.piles.items)[17].setScale(732805820, 0);
         ((CardStyle[]) this.piles.items)[18].setScale(2500, 732805821);
      } else {
         ((CardStyle[]) this.piles.items)[0].setScale(1000, 1000);
         ((CardStyle[]) this.piles.items)[1].setScale(4000, 1000);
         ((CardStyle[]) this.piles.items)[2].setScale(1000, 2000);
         ((CardStyle[]) this.piles.items)[3].setScale(4000, 2000);
         ((CardStyle[]) this.piles.items)[4].setScale(2000, 0);
         ((CardStyle[]) this.piles.items)[5].setScale(3000, 0);
         ((CardStyle[]) this.piles.items)[6].setScale(2000, 3000);
         ((CardStyle[]) this.piles.items)[7].setScale(3000, 3000);
         ((CardStyle[]) this.piles.items)[8].setScale(1000, 0);
         ((CardStyle[]) this.piles.items)[9].setScale(4000, 0);
         ((CardStyle[]) this.piles.items)[10].setScale(1000, 3000);
         ((CardStyle[]) this.piles.items)[11].setScale(4000, 3000);
         ((CardStyle[]) this.piles.items)[12].setScale(2000, 1000);
         ((CardStyle[]) this.piles.items)[13].setScale(3000, 1000);
         ((CardStyle[]) this.piles.items)[14].setScale(2000, 2000);
         ((CardStyle[]) this.piles.items)[15].setScale(3000, 2000);
         ((CardStyle[]) this.piles.items)[16].setScale(0, 0);
         ((CardStyle[]) this.piles.items)[17].setScale(732805820, 0);
         ((CardStyle[]) this.piles.items)[18].setScale(2500, 732805821);
      }

   }
}
