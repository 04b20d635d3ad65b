/*
 * Builds one of several card layouts on top of GameBoard and applies that layout's rules, choosing
 * both by the variant number fixed at construction. The constructor creates one CardStyle per
 * pile, the starting card count of each pile and the threshold arrays, passes them to setup, then
 * clears the piles and sets pile marks and the source pile. Each overridden hook (move checks,
 * stock taps, scoring, win tests, layout and drag reactions) switches on the same variant, so one
 * variant's behaviour is spread across these switches and a change to it has to be made in each of
 * them. Variant 0 is built by the constructor's default branch but handled by case 0 in the hooks.
 * Variant 7 is built by case 7 but handled by the hooks' default branches.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import moves.MoveRequest;
import app.game.CallbackAdapter;

import java.util.Vector;

public final class LevelVariant extends GameBoard {
   /**
    * Assigned before the layout switch runs and read by the switch in each overridden method, so
    * the piles built here and the rules applied later are chosen by the same value.
    */
   public final int variant;

   /**
    * Each case follows the same order: threshold arrays, a SlotList with one CardStyle per pile
    * index, a TableauState giving each pile its starting cards, the setup call, an optional
    * layoutCards pass, then clearPile and setPileMark. sourcePile is assigned last, after setup
    * and the clearing calls.
    */
   public LevelVariant(int variant) {
      this.variant = variant;
      int column;
      Container.SlotList slots;
      TableauState deal;
      Card3 faceDown;
      Card3 faceUp;
      int[] extraThresholds;
      int[] primaryThresholds;
      int[] secondaryThresholds;
      // Only values 1 to 7 have their own branch here; variant 0 and any unlisted value build the
      // twelve-pile layout in the default branch.
      switch (variant) {
         case 1 :
            // setup takes the three arrays in the order primary, secondary, extra; variants 3 and
            // 7 have no extra array and pass null in that position.
            extraThresholds = new int[] {66, 131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Twelve piles: 0 to 3 at x 3000 to 6000 on row 0, pile 4 at (0, 0), and piles 5 to 11
            // at x 0 to 6000 on row 1000; scoreFor, canDrop and the move methods use these same
            // pile numbers for variant 1.
            slots = new Container.SlotList(12);
            ((CardStyle[]) slots.items)[0] = new CardStyle(163841, 3000, 0);
            ((CardStyle[]) slots.items)[1] = new CardStyle(163841, 4000, 0);
            ((CardStyle[]) slots.items)[2] = new CardStyle(163841, 5000, 0);
            ((CardStyle[]) slots.items)[3] = new CardStyle(163841, 6000, 0);
            ((CardStyle[]) slots.items)[4] = new CardStyle(2238529, 0, 0);
            ((CardStyle[]) slots.items)[5] = new CardStyle(786498, 0, 1000);
            ((CardStyle[]) slots.items)[6] = new CardStyle(786498, 1000, 1000);
            ((CardStyle[]) slots.items)[7] = new CardStyle(786498, 2000, 1000);
            ((CardStyle[]) slots.items)[8] = new CardStyle(786498, 3000, 1000);
            ((CardStyle[]) slots.items)[9] = new CardStyle(786498, 4000, 1000);
            ((CardStyle[]) slots.items)[10] = new CardStyle(786498, 5000, 1000);
            ((CardStyle[]) slots.items)[11] = new CardStyle(786498, 6000, 1000);
            // Pile 4 gets 3 cards and the loop gives piles 5 to 11 seven each, so the second
            // addCard arguments add up to 3 + 49 = 52.
            deal = new TableauState(12, 1, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(4, 3, faceDown);

            // Piles 5 to 7 take seven cards from the faceUp template; piles 8 to 11 take column
            // cards from faceDown and then 7 − column from faceUp, e.g. column 4 puts 4 then 3
            // onto pile 9, so every pile in the row ends with seven.
            for(column = 0; column < 7; ++column) {
               if (column <= 2) {
                  deal.addCard(5 + column, 7, faceUp);
               } else {
                  deal.addCard(5 + column, column, faceDown);
                  deal.addCard(5 + column, 7 - column, faceUp);
               }
            }

            // The numeric arguments differ per variant and are passed to setup unchanged; this
            // variant uses 1 where variant 4 uses 2.
            this.setup(slots, deal, 1, 7000, 3700, 6, 0, 32786, primaryThresholds, secondaryThresholds, extraThresholds, 5, 90);
            // layoutCards runs only while the game is animating; for this variant its
            // non-animating branch repeats the coordinate pairs given to the CardStyles above.
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            // clearPile is called on each of the twelve piles after setup: the four foundations,
            // the seven-pile row, and pile 4 last.
            for(column = 0; column <= 3; ++column) {
               this.clearPile(column);
            }

            for(column = 5; column <= 11; ++column) {
               this.clearPile(column);
            }

            this.clearPile(4);
            // Foundations 0 to 3 get '$', '%', '^' and '&', the set variants 2, 4 and 5 also use;
            // pile 4 is marked '0'.
            this.setPileMark(0, '$');
            this.setPileMark(1, '%');
            this.setPileMark(2, '^');
            this.setPileMark(3, '&');
            this.setPileMark(4, '0');
            // Pile 4 is the pile tryMoveTop deals from for variant 1, three cards per tap.
            this.sourcePile = 4;
            break;
         case 2 :
            extraThresholds = new int[] {131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 999999};
            // Seventeen piles: foundations 0 to 3 on the right of row 0, piles 4 to 7 on the left
            // of row 0, eight columns 8 to 15 on row 1100, and pile 16 with coordinates of its
            // own.
            slots = new Container.SlotList(17);
            ((CardStyle[]) slots.items)[0] = new CardStyle(172097, 4100, 0);
            ((CardStyle[]) slots.items)[1] = new CardStyle(172097, 5100, 0);
            ((CardStyle[]) slots.items)[2] = new CardStyle(172097, 6100, 0);
            ((CardStyle[]) slots.items)[3] = new CardStyle(172097, 7100, 0);
            ((CardStyle[]) slots.items)[4] = new CardStyle(2367553, 0, 0);
            ((CardStyle[]) slots.items)[5] = new CardStyle(2367553, 1000, 0);
            ((CardStyle[]) slots.items)[6] = new CardStyle(2367553, 2000, 0);
            ((CardStyle[]) slots.items)[7] = new CardStyle(2367553, 3000, 0);
            ((CardStyle[]) slots.items)[8] = new CardStyle(262210, 0, 1100);
            ((CardStyle[]) slots.items)[9] = new CardStyle(262210, 1000, 1100);
            ((CardStyle[]) slots.items)[10] = new CardStyle(262210, 2000, 1100);
            ((CardStyle[]) slots.items)[11] = new CardStyle(262210, 3000, 1100);
            ((CardStyle[]) slots.items)[12] = new CardStyle(262210, 4100, 1100);
            ((CardStyle[]) slots.items)[13] = new CardStyle(262210, 5100, 1100);
            ((CardStyle[]) slots.items)[14] = new CardStyle(262210, 6100, 1100);
            ((CardStyle[]) slots.items)[15] = new CardStyle(262210, 7100, 1100);
            ((CardStyle[]) slots.items)[16] = new CardStyle(2359372, 4050, 732805821);
            // Piles 8 to 11 get seven cards and 12 to 15 six, 28 + 24 = 52; piles 4 to 7 and pile
            // 16 start empty.
            deal = new TableauState(17, 1, 1);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(8, 7, faceUp);
            deal.addCard(9, 7, faceUp);
            deal.addCard(10, 7, faceUp);
            deal.addCard(11, 7, faceUp);
            deal.addCard(12, 6, faceUp);
            deal.addCard(13, 6, faceUp);
            deal.addCard(14, 6, faceUp);
            deal.addCard(15, 6, faceUp);
            this.setup(slots, deal, 1, 8100, 4000, 3, 0, 164498, primaryThresholds, secondaryThresholds, extraThresholds, 8, 90);
            this.setPileMark(0, '$');
            this.setPileMark(1, '%');
            this.setPileMark(2, '^');
            this.setPileMark(3, '&');
            // Pile 16 is the source pile here; onLayout reverses its card order, canDrop returns
            // false for it, and tryMoveSequence never takes it as a target.
            this.sourcePile = 16;
            break;
         case 3 :
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Nine piles: seven columns 0 to 6 at x 0 to 6000 on row 0, with piles 7 and 8 below
            // at (1000, 3250) and (5000, 3250).
            slots = new Container.SlotList(9);

            for(column = 0; column <= 6; ++column) {
               ((CardStyle[]) slots.items)[column] = new CardStyle(1310784, column * 1000, 0);
            }

            ((CardStyle[]) slots.items)[7] = new CardStyle(272448, 1000, 3250);
            ((CardStyle[]) slots.items)[8] = new CardStyle(131072, 5000, 3250);
            // Pile 7 gets 16 cards, pile 8 one, and each column five, 16 + 1 + 35 = 52;
            // countSequences subtracts from that 35.
            deal = new TableauState(9, 0, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(7, 16, faceDown);
            deal.addCard(8, 1, faceUp);

            for(column = 0; column <= 6; ++column) {
               deal.addCard(column, 5, faceUp);
            }

            // This variant has no extra thresholds, so null goes in that position.
            this.setup(slots, deal, 1, 7000, 4250, 10, 1, 419888, primaryThresholds, secondaryThresholds, null, 7, 90);

            for(column = 0; column <= 6; ++column) {
               this.clearPile(column);
            }

            this.clearPile(7);
            this.clearPile(8);
            // Pile 7 is the source: tryMoveTop turns its cards one at a time onto pile 8, and
            // checkWinCondition returns 8 once it is empty.
            this.sourcePile = 7;
            break;
         case 4 :
            extraThresholds = new int[] {66, 131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Nineteen piles: eight foundations 0 to 7 in two rows of four, piles 8 and 9 on row
            // 0, and nine columns 10 to 18 on row 2100.
            slots = new Container.SlotList(19);

            // Slots 0 to 3 sit on row 0 and slots 4 to 7 reuse columns 0 to 3 on row 1000, so
            // foundations n and n + 4, which tryAutoMove and tryMoveSequence both fill from
            // suitIndex, share one column.
            for(int slot = 0; slot <= 7; ++slot) {
               int row;
               if (slot < 4) {
                  column = slot;
                  row = 0;
               } else {
                  column = slot - 4;
                  row = 1000;
               }

               ((CardStyle[]) slots.items)[slot] = new CardStyle(163841, androidx.compose.ui.input.pointer.a_2.i(column, 4, 1250, 200), row);
            }

            ((CardStyle[]) slots.items)[8] = new CardStyle(2359361, 200, 0);
            ((CardStyle[]) slots.items)[9] = new CardStyle(3408016, 1450, 0);
            ((CardStyle[]) slots.items)[10] = new CardStyle(786498, 100, 2100);
            ((CardStyle[]) slots.items)[11] = new CardStyle(786498, 1200, 2100);
            ((CardStyle[]) slots.items)[12] = new CardStyle(786498, 2300, 2100);
            ((CardStyle[]) slots.items)[13] = new CardStyle(786498, 3400, 2100);
            ((CardStyle[]) slots.items)[14] = new CardStyle(786498, 4500, 2100);
            ((CardStyle[]) slots.items)[15] = new CardStyle(786498, 5600, 2100);
            ((CardStyle[]) slots.items)[16] = new CardStyle(786498, 6700, 2100);
            ((CardStyle[]) slots.items)[17] = new CardStyle(786498, 7800, 2100);
            ((CardStyle[]) slots.items)[18] = new CardStyle(786498, 8900, 2100);
            // Pile 8 gets 59 cards and column 10 + c gets c + 1 for c from 0 to 8, 59 + 45 = 104;
            // this variant also passes 2 in the place where the others pass 1, both here and to
            // setup.
            deal = new TableauState(19, 0, 2);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(8, 59, faceDown);

            for(column = 0; column <= 8; ++column) {
               deal.addCard(10 + column, column, faceDown);
               deal.addCard(10 + column, 1, faceUp);
            }

            this.setup(slots, deal, 2, 10020, 3700, 14, 0, 33042, primaryThresholds, secondaryThresholds, extraThresholds, 8, 20);
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            for(column = 0; column <= 7; ++column) {
               this.clearPile(column);
            }

            for(column = 10; column <= 18; ++column) {
               this.clearPile(column);
            }

            this.clearPile(8);
            this.clearPile(9);
            this.setPileMark(0, '$');
            this.setPileMark(1, '%');
            this.setPileMark(2, '^');
            this.setPileMark(3, '&');
            this.setPileMark(4, '$');
            this.setPileMark(5, '%');
            this.setPileMark(6, '^');
            this.setPileMark(7, '&');
            // Pile 8 gets '~', the same mark finishTurn gives pile 4 for variant 0 and onReset
            // gives pile 4 for variant 5 when byte 0 is 99.
            this.setPileMark(8, '~');
            // Pile 8 is the source: tryMoveTop moves its cards one at a time to pile 9 and refills
            // it from pile 9 once it is empty.
            this.sourcePile = 8;
            break;
         case 5 :
            extraThresholds = new int[] {66, 131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Fourteen piles: foundations 0 to 3, pile 4 at (0, 0), piles 5 and 6 sharing (1000,
            // 0), and seven columns 7 to 13 on row 1050.
            slots = new Container.SlotList(14);
            ((CardStyle[]) slots.items)[0] = new CardStyle(172033, 3000, 0);
            ((CardStyle[]) slots.items)[1] = new CardStyle(172033, 4000, 0);
            ((CardStyle[]) slots.items)[2] = new CardStyle(172033, 5000, 0);
            ((CardStyle[]) slots.items)[3] = new CardStyle(172033, 6000, 0);
            ((CardStyle[]) slots.items)[4] = new CardStyle(2367553, 0, 0);
            ((CardStyle[]) slots.items)[5] = new CardStyle(3419296, 1000, 0);
            ((CardStyle[]) slots.items)[6] = new CardStyle(2098576, 1000, 0);
            ((CardStyle[]) slots.items)[7] = new CardStyle(786498, 0, 1050);
            ((CardStyle[]) slots.items)[8] = new CardStyle(786498, 1000, 1050);
            ((CardStyle[]) slots.items)[9] = new CardStyle(786498, 2000, 1050);
            ((CardStyle[]) slots.items)[10] = new CardStyle(786498, 3000, 1050);
            ((CardStyle[]) slots.items)[11] = new CardStyle(786498, 4000, 1050);
            ((CardStyle[]) slots.items)[12] = new CardStyle(786498, 5000, 1050);
            ((CardStyle[]) slots.items)[13] = new CardStyle(786498, 6000, 1050);
            // Pile 4 gets 24 cards and column 7 + c gets c from faceDown plus one from faceUp, 24
            // + 28 = 52.
            deal = new TableauState(14, 66, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(4, 24, faceDown);

            for(column = 0; column < 7; ++column) {
               deal.addCard(7 + column, column, faceDown);
               deal.addCard(7 + column, 1, faceUp);
            }

            this.setup(slots, deal, 1, 7000, 3700, 1, 1, 33042, primaryThresholds, secondaryThresholds, extraThresholds, 4, 90);
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            for(column = 0; column <= 3; ++column) {
               this.clearPile(column);
            }

            for(column = 7; column <= 13; ++column) {
               this.clearPile(column);
            }

            this.clearPile(4);
            // Piles 5 and 6 start empty: tryMoveTop draws from pile 4 onto pile 6, and
            // checkWinCondition moves pile 6 onto pile 5 before it tests.
            this.clearPile(5);
            this.clearPile(6);
            this.setPileMark(0, '$');
            this.setPileMark(1, '%');
            this.setPileMark(2, '^');
            this.setPileMark(3, '&');
            // Pile 4 is the source; canDrop, tryMoveTop and extraScore read its redeal counters in
            // pile bytes 0 to 2.
            this.sourcePile = 4;
            break;
         case 6 :
            extraThresholds = new int[] {66, 131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Eight piles in a single row: pile 0 at x 0 and columns 1 to 7 at x 1000 to 7000;
            // this variant has no foundations.
            slots = new Container.SlotList(8);
            ((CardStyle[]) slots.items)[0] = new CardStyle(2228288, 0, 0);
            ((CardStyle[]) slots.items)[1] = new CardStyle(786498, 1000, 0);
            ((CardStyle[]) slots.items)[2] = new CardStyle(786498, 2000, 0);
            ((CardStyle[]) slots.items)[3] = new CardStyle(786498, 3000, 0);
            ((CardStyle[]) slots.items)[4] = new CardStyle(786498, 4000, 0);
            ((CardStyle[]) slots.items)[5] = new CardStyle(786498, 5000, 0);
            ((CardStyle[]) slots.items)[6] = new CardStyle(786498, 6000, 0);
            ((CardStyle[]) slots.items)[7] = new CardStyle(786498, 7000, 0);
            deal = new TableauState(8, 1, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            // Pile 0 gets 3 cards; columns 1 to 4 get three from faceDown and four from faceUp,
            // columns 5 to 7 seven from faceUp, 3 + 28 + 21 = 52.
            deal.addCard(0, 3, faceDown);

            for(column = 1; column <= 7; ++column) {
               if (column <= 4) {
                  deal.addCard(column, 3, faceDown);
                  deal.addCard(column, 4, faceUp);
               } else {
                  deal.addCard(column, 7, faceUp);
               }
            }

            this.setup(slots, deal, 1, 8000, 3600, 8, 0, 8210, primaryThresholds, secondaryThresholds, extraThresholds, 1, 90);
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            for(column = 1; column <= 7; ++column) {
               this.clearPile(column);
            }

            this.clearPile(0);
            // Pile 0 is the source: tryMoveTop deals three cards from it to columns 1 to 3, and
            // countSequences counts the thirteen-card runs built in the columns.
            this.sourcePile = 0;
            break;
         case 7 :
            primaryThresholds = new int[] {0, 0, 999999};
            secondaryThresholds = new int[] {0, 0, 999999};
            // Eleven piles in a grid: foundations 0 to 3 at the four corners (100 or 2300 on each
            // axis), piles 4 and 5 at x 3600, and piles 6 to 10 forming a cross around (1200,
            // 1200).
            slots = new Container.SlotList(11);
            ((CardStyle[]) slots.items)[0] = new CardStyle(172097, 100, 100);
            ((CardStyle[]) slots.items)[1] = new CardStyle(172097, 2300, 100);
            ((CardStyle[]) slots.items)[2] = new CardStyle(172097, 100, 2300);
            ((CardStyle[]) slots.items)[3] = new CardStyle(172097, 2300, 2300);
            ((CardStyle[]) slots.items)[4] = new CardStyle(2129984, 3600, 100);
            ((CardStyle[]) slots.items)[5] = new CardStyle(2138176, 3600, 2300);
            ((CardStyle[]) slots.items)[6] = new CardStyle(303168, 1200, 100);
            ((CardStyle[]) slots.items)[7] = new CardStyle(303168, 1200, 1200);
            ((CardStyle[]) slots.items)[8] = new CardStyle(303168, 1200, 2300);
            ((CardStyle[]) slots.items)[9] = new CardStyle(303168, 100, 1200);
            ((CardStyle[]) slots.items)[10] = new CardStyle(303168, 2300, 1200);
            // Piles 0 and 5 get one card each, pile 4 gets 45 and piles 6 to 10 one each, 1 + 45 +
            // 1 + 5 = 52.
            deal = new TableauState(11, 0, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            // The card on pile 0 matters to the default branches of the hooks: finishTurn copies a
            // mark from cardAt(0, 0), and tryMoveSingle takes its base rank from it.
            deal.addCard(0, 1, faceUp);
            deal.addCard(4, 45, faceDown);
            deal.addCard(5, 1, faceUp);

            for(column = 6; column <= 10; ++column) {
               deal.addCard(column, 1, faceUp);
            }

            this.setup(slots, deal, 1, 4700, 3400, 12, 0, 8512, primaryThresholds, secondaryThresholds, null, 4, 90);
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            // All eleven piles are cleared, with the source pile 4 and pile 5 last.
            this.clearPile(0);
            this.clearPile(1);
            this.clearPile(2);
            this.clearPile(3);
            this.clearPile(6);
            this.clearPile(7);
            this.clearPile(8);
            this.clearPile(9);
            this.clearPile(10);
            this.clearPile(4);
            this.clearPile(5);
            this.sourcePile = 4;
            break;
         default :
            extraThresholds = new int[] {66, 131, 150, 999999};
            primaryThresholds = new int[] {0, 140, 999999};
            secondaryThresholds = new int[] {0, 99999999};
            // Twelve piles: foundations 0 to 3 on row 0, pile 4 at (0, 1100), piles 5 and 6
            // sharing (1000, 1100), pile 7 at (0, 0), and columns 8 to 11 on row 1100.
            slots = new Container.SlotList(12);
            ((CardStyle[]) slots.items)[0] = new CardStyle(163841, 3000, 0);
            ((CardStyle[]) slots.items)[1] = new CardStyle(163841, 4000, 0);
            ((CardStyle[]) slots.items)[2] = new CardStyle(163841, 5000, 0);
            ((CardStyle[]) slots.items)[3] = new CardStyle(163841, 6000, 0);
            ((CardStyle[]) slots.items)[4] = new CardStyle(2359361, 0, 1100);
            ((CardStyle[]) slots.items)[5] = new CardStyle(3408032, 1000, 1100);
            ((CardStyle[]) slots.items)[6] = new CardStyle(2097552, 1000, 1100);
            ((CardStyle[]) slots.items)[7] = new CardStyle(3407938, 0, 0);
            ((CardStyle[]) slots.items)[8] = new CardStyle(262210, 3000, 1100);
            ((CardStyle[]) slots.items)[9] = new CardStyle(262210, 4000, 1100);
            ((CardStyle[]) slots.items)[10] = new CardStyle(262210, 5000, 1100);
            ((CardStyle[]) slots.items)[11] = new CardStyle(262210, 6000, 1100);
            // Pile 7 gets 12 cards from faceDown then one from faceUp, pile 0 one, pile 4 34, and
            // columns 8 to 11 one each, 13 + 1 + 34 + 4 = 52.
            deal = new TableauState(12, 1, 1);
            faceDown = new Card3(false, (byte)0, (byte)0);
            faceUp = new Card3(true, (byte)0, (byte)0);
            deal.addCard(7, 12, faceDown);
            deal.addCard(7, 1, faceUp);
            deal.addCard(0, 1, faceUp);
            deal.addCard(4, 34, faceDown);

            for(column = 0; column < 4; ++column) {
               deal.addCard(8 + column, 1, faceUp);
            }

            this.setup(slots, deal, 1, 7000, 3700, 11, 0, 274, primaryThresholds, secondaryThresholds, extraThresholds, 4, 90);
            if (GS60_Android_Main.game.animating) {
               this.layoutCards();
            }

            for(column = 0; column <= 3; ++column) {
               this.clearPile(column);
            }

            for(column = 8; column <= 11; ++column) {
               this.clearPile(column);
            }

            this.clearPile(4);
            this.clearPile(7);
            this.clearPile(5);
            this.clearPile(6);
            // No marks are set in this branch; for variant 0 finishTurn later marks piles 1 to 3
            // from the card on pile 0 and pile 4 with '~'.
            this.sourcePile = 4;
      }
   }

   private final void reserveSlotA() {
   }

   private final void reserveSlotB() {
   }

   private final void reserveSlotC() {
   }

   /**
    * Writes the triple (16, -1, 11) into options[index] and returns index + 1, so calls can be
    * chained to fill neighbouring entries; an index outside the array throws
    * ArrayIndexOutOfBoundsException.
    */
   public static int fillSlot16(SolverState[] options, int index) {
      SolverState option = options[index];
      option.hintCount = 16;
      option.undoCount = -1;
      option.dragSuit = 11;
      return index + 1;
   }

   /**
    * Same pattern with the triple (11, -1, 6); returns the next free index.
    */
   public static int fillSlot11(SolverState[] options, int index) {
      SolverState option = options[index];
      option.hintCount = 11;
      option.undoCount = -1;
      option.dragSuit = 6;
      return index + 1;
   }

   /**
    * Fills two neighbouring entries that differ only in undoCount, 96 then 97, and returns index +
    * 2, so options needs room up to index + 1.
    */
   public static int fillPair(SolverState[] options, int index) {
      SolverState first = options[index];
      first.hintCount = 15;
      first.undoCount = 96;
      first.dragSuit = 10;
      SolverState second = options[index + 1];
      second.hintCount = 15;
      second.undoCount = 97;
      second.dragSuit = 10;
      return index + 2;
   }

   /**
    * Same pattern with the triple (19, -1, 14); returns the next free index.
    */
   public static int fillSlot19(SolverState[] options, int index) {
      SolverState option = options[index];
      option.hintCount = 19;
      option.undoCount = -1;
      option.dragSuit = 14;
      return index + 1;
   }

   /**
    * Same pattern with the triple (13, -1, 8); returns the next free index.
    */
   public static int fillSlot13(SolverState[] options, int index) {
      SolverState option = options[index];
      option.hintCount = 13;
      option.undoCount = -1;
      option.dragSuit = 8;
      return index + 1;
   }

   /**
    * Same pattern with the triple (17, -1, 12); returns the next free index.
    */
   public static int fillSlot17(SolverState[] options, int index) {
      SolverState option = options[index];
      option.hintCount = 17;
      option.undoCount = -1;
      option.dragSuit = 12;
      return index + 1;
   }

   // The result packs two scores: the high 32 bits and the low 32 bits.
   @Override
   public final long scoreFor(Board board, int pile, int index) {
      // Each branch sets at most one of the two parts, chosen by the pile and sometimes by the
      // card at index; a pile that matches no rule scores 0 in both.
      int highPart = 0;
      int lowPart = 0;
      switch (this.variant) {
         // Variant 0 scores piles 5 and 6 in the high part, and only when the card at index has
         // its enabled flag set; pile 7 also scores in the high part, columns 8 to 11 in the low
         // part.
         case 0 :
            if (pile == 5 || pile == 6) {
               if (this.cardAt(pile, index).enabled) {
                  highPart = 6553;
               }
            } else if (pile >= 8 && pile <= 11) {
               lowPart = this.baseScore;
            } else if (pile == 7) {
               highPart = 2400;
            }
            break;
         case 1 :
            // Non-empty piles 5 to 11 score baseScore when the card returned by
            // board.cardAt(index) is enabled and baseScore >> 2 otherwise, e.g. 400 or 100. This
            // reads the card from the board argument, not from this.
            if (pile >= 5 && pile <= 11 && !this.isPileEmpty(pile)) {
               if (board.cardAt(index).enabled) {
                  lowPart = this.baseScore;
               } else {
                  lowPart = this.baseScore >> 2;
               }
            }
            break;
         case 2 :
            if (pile >= 8 && pile <= 15) {
               lowPart = this.baseScore;
            }
            break;
         case 3 :
            // Pile 7 adds to the high part only while index is below 16, the number of cards it
            // was dealt; pile 8 adds nothing, and any other pile adds a flat 8192 to the low part.
            if (pile == 7) {
               if (index < 16) {
                  highPart = 2867;
               }
            } else if (pile != 8) {
               lowPart = 8192;
            }
            break;
         case 4 :
            if (pile >= 10 && pile <= 18) {
               if (board.cardAt(index).enabled) {
                  lowPart = this.baseScore;
               } else {
                  lowPart = this.baseScore >> 2;
               }
            }
            break;
         case 5 :
            if (pile == 5 || pile == 6) {
               if (this.cardAt(pile, index).enabled) {
                  highPart = 6553;
               }
            } else if (pile >= 7 && pile <= 13) {
               if (board.cardAt(index).enabled) {
                  lowPart = this.baseScore;
               } else {
                  lowPart = this.baseScore >> 2;
               }
            }
            break;
         case 6 :
            // Variant 6 scores every pile with the enabled test alone, whatever its number.
            if (board.cardAt(index).enabled) {
               lowPart = this.baseScore;
            } else {
               lowPart = this.baseScore >> 2;
            }
            break;
         default :
            // The default branch, used by variant 7, scores only pile 4, with 409 in the low part.
            if (pile == 4) {
               lowPart = 409;
            }
      }

      // The high part is shifted into the upper 32 bits and the low part added, e.g. highPart 1
      // and lowPart 409 give 4294967296 + 409 = 4294967705.
      return ((long)highPart << 32) + (long)lowPart;
   }

   /**
    * When restoring is true, the pile-byte counters keep their values and only marks and scoring
    * are applied again. Variants 3 and 5 return stageState[0]; every other branch returns 0.
    */
   @Override
   public final int finishTurn(boolean restoring) {
      int pile;
      char mark;
      switch (this.variant) {
         case 0 :
            // The mark is the character at position code − 1 of cardChars for the first card
            // (index 0) of pile 0, so code 1 maps to the first character; piles 1 to 3 all get
            // that one mark.
            mark = GS60_Android_Main.game.cardChars.charAt(this.cardAt(0, 0).code - 1);
            for(pile = 1; pile <= 3; ++pile) {
               this.setPileMark(pile, mark);
            }

            this.setPileMark(4, '~');
            // Pile byte 0 is reset only when not restoring, so a restored game keeps the value 1
            // that tryMoveToColumn and tryMoveSequence set once pile 7 is empty.
            if (!restoring) {
               this.setPileByte(0, 0);
            }

            this.setScoring(1000, 0, -5, 105, 0, 270, 1200);
            break;
         case 1 :
            if (!restoring) {
               this.setPileByte(0, 0);
            }

            this.setScoring(1000, 0, -5, 100, 0, 300, 1200);
            break;
         case 2 :
            if (!restoring) {
               this.setPileByte(0, 0);
            }

            this.setScoring(1000, 0, -5, 90, 0, 240, 1080);
            break;
         case 3 :
            // Variant 3 chooses its scoring for stage 0 or 1 and leaves scoring untouched for any
            // other stage, then returns the stage instead of reaching the shared return 0.
            switch (this.stageState[0]) {
               case 0 :
                  this.setScoring(1000, 0, 0, 30, 10, 75, 1200);
                  break;
               case 1 :
                  this.setScoring(1000, 0, 0, 30, 10, 90, 1200);
                  break;
               default :
                  break;
            }

            return this.stageState[0];
         case 4 :
            this.setScoring(1000, 0, -5, 75, 0, 540, 1800);
            break;
         case 5 :
            // For a fresh start variant 5 zeroes bytes 1 and 2 and the eleven bytes 3 to 13, then
            // sets byte 0 from the stage, then clears the 52 bytes 14 to 65 that extraScore fills
            // with one value per foundation card.
            if (!restoring) {
               this.setPileByte(1, 0);
               this.setPileByte(2, 0);

               for(pile = 0; pile < 11; ++pile) {
                  this.setPileByte(3 + pile, 0);
               }

               // Byte 0 is the redeal count that tryMoveTop checks in stages 1 and 2: 2 in stage
               // 1, 0 in stage 2, and 99 in stages 0 and 3, where onReset shows '~' and tryMoveTop
               // tests pile 5 instead. The stage also picks the sixth scoring value: 180, 180, 150
               // or 165.
               switch (this.stageState[0]) {
                  case 0 :
                     this.setPileByte(0, 99);
                     this.setScoring(1000, 0, -5, 105, 0, 180, 900);
                     break;
                  case 1 :
                     this.setPileByte(0, 2);
                     this.setScoring(1000, 0, -5, 105, 0, 180, 900);
                     break;
                  case 2 :
                     this.setPileByte(0, 0);
                     this.setScoring(1000, 0, -5, 105, 0, 150, 900);
                     break;
                  case 3 :
                     this.setPileByte(0, 99);
                     this.setScoring(1000, 0, -5, 105, 0, 165, 900);
               }

               for(pile = 0; pile < 52; ++pile) {
                  this.setPileByte(14 + pile, 0);
               }
            }

            // onReset runs even when restoring, so pile 4's mark is redrawn from byte 0 each time
            // this branch is reached.
            this.onReset();
            return this.stageState[0];
         case 6 :
            if (!restoring) {
               this.setPileByte(0, 0);
            }

            this.setScoring(1000, 0, -5, 90, 0, 270, 1200);
            break;
         default :
            mark = GS60_Android_Main.game.cardChars.charAt(this.cardAt(0, 0).code - 1);
            for(pile = 1; pile <= 3; ++pile) {
               this.setPileMark(pile, mark);
            }

            this.setScoring(1000, 0, -5, 105, 0, 270, 1200);
      }

      return 0;
   }

   /**
    * checkWinCondition compares this count with 52 for variant 6; the other variants derive it
    * from cardCountUpTo with a variant-specific pile number and offset.
    */
   @Override
   public final int countSequences() {
      switch (this.variant) {
         case 0 :
            return this.cardCountUpTo(3) - 1;
         case 1 :
            return this.cardCountUpTo(3);
         case 2 :
            return this.cardCountUpTo(3);
         case 3 :
            // Variant 3 returns 35 − cardCountUpTo(6), where 35 is the five cards dealt to each of
            // columns 0 to 6.
            return 35 - this.cardCountUpTo(6);
         case 4 :
            return this.cardCountUpTo(7);
         case 5 :
            return this.cardCountUpTo(3);
         case 6 : {
            int total = 0;
            // Only a column holding exactly 13 cards whose first card has code 13 and is enabled
            // is checked; each full run adds 13, so four complete columns give 52.
            for(int pile = 1; pile <= 7; ++pile) {
               if (this.pileSize(pile) == 13) {
                  int rank = this.cardAt(pile, 0).code;
                  if (rank == 13 && this.cardAt(pile, 0).enabled) {
                     byte suit = this.cardAt(pile, 0).kind;

                     // a complete run descends from king to ace in one suit
                     int position;
                     for(position = 1; position < 13 && this.cardAt(pile, position).kind == suit && this.cardAt(pile, position).code == --rank; ++position) {
                     }

                     // The scan stops at the first card that changes kind or breaks the one-step
                     // descent, so position reaches 13 only when all twelve cards after the first
                     // match; a mismatch at index 4 leaves position at 4 and the column adds
                     // nothing.
                     if (position == 13) {
                        total += 13;
                     }
                  }
               }
            }

            return total;
         }
         default :
            return this.cardCountUpTo(3) - 1;
      }
   }

   @Override
   public void onReset() {
      switch (this.variant) {
         case 4 :
            break;
         case 5 :
            // Variant 5 shows byte 0 on pile 4 as a digit by adding 48, the character code of '0',
            // so 2 shows '2'; the value 99 used in stages 0 and 3 shows '~' instead.
            int redealsLeft = this.rowValue(0);
            if (redealsLeft != 99) {
               this.setPileMark(4, (char)(redealsLeft + 48));
            } else {
               this.setPileMark(4, '~');
            }
            break;
         default :
            return;
      }
   }

   /**
    * Cases 0 to 6 hand defaultMoveSlope two pile numbers, or −1, chosen per variant; only the
    * default branch, used by variant 7, computes its own value from card positions.
    */
   @Override
   public final int moveSlope(int fromPile, int toPile, int directionX, int directionY) {
      switch (this.variant) {
         case 0 :
            return this.defaultMoveSlope(5, 7, fromPile, toPile, directionX, directionY);
         case 1 :
            return this.defaultMoveSlope(-1, -1, fromPile, toPile, directionX, directionY);
         case 2 :
            return this.defaultMoveSlope(-1, -1, fromPile, toPile, directionX, directionY);
         case 3 :
            return this.defaultMoveSlope(7, -1, fromPile, toPile, directionX, directionY);
         case 4 :
            return this.defaultMoveSlope(9, -1, fromPile, toPile, directionX, directionY);
         case 5 :
            return this.defaultMoveSlope(5, -1, fromPile, toPile, directionX, directionY);
         case 6 :
            return this.defaultMoveSlope(-1, -1, fromPile, toPile, directionX, directionY);
         default :
            int result = 1;
            int adjustedDy = 0;
            int toIndex = 0;
            // Pile 4 is measured at its last card (index size − 1), every other pile at its first
            // card; an empty pile 4 therefore gives index −1.
            if (toPile == 4) {
               toIndex = this.pileSize(toPile) - 1;
            }

            int fromIndex = 0;
            if (fromPile == 4) {
               fromIndex = this.pileSize(fromPile) - 1;
            }

            int dx = this.cardX(toPile, toIndex) - this.cardX(fromPile, fromIndex);
            int dy = this.cardY(toPile, toIndex) - this.cardY(fromPile, fromIndex);
            // For a horizontal direction, dx is flipped to point along the direction, and a dx of
            // zero or less is raised by 10000, so piles behind or level with the source get larger
            // values than piles up to 10000 ahead.
            if (directionX != 0) {
               // A move onto pile 4 drops the vertical distance unless the source's first card is
               // level with pile 3's and pile 5 has cards.
               if (toPile == 4 && (this.cardY(fromPile, 0) != this.cardY(3, 0) || this.isPileEmpty(5))) {
                  dy = 0;
               }

               // adjustedDy stays 0 for a move onto pile 5 while pile 4 is empty; otherwise it
               // takes dy.
               if (toPile != 5 || !this.isPileEmpty(4)) {
                  adjustedDy = dy;
               }

               if (directionX < 0) {
                  dx = -dx;
               }

               if (dx <= 0) {
                  dx += 10000;
               }

               // A negative vertical offset is mirrored when the source is pile 4 and otherwise
               // raised by 10000, e.g. −1100 becomes 8900.
               if (adjustedDy < 0) {
                  if (fromPile == 4) {
                     adjustedDy = -adjustedDy;
                  } else {
                     adjustedDy += 10000;
                  }
               }

               result = androidx.media3.common.a_2.h(adjustedDy, 10000, dx, 1);
            } else {
               // For a vertical direction, dy is flipped to point along the direction, dx is made
               // non-negative, and a dy of zero or less is raised by 10000 before the target pile
               // decides the result.
               if (directionY < 0) {
                  dy = -dy;
               }

               if (dx < 0) {
                  dx = -dx;
               }

               if (dy <= 0) {
                  dy += 10000;
               }

               // A move onto pile 4 or 5 from another pile returns dy + 2130706432, which stays
               // below Integer.MAX_VALUE for any dy under 16777216; a move between piles 4 and 5
               // keeps the initial result of 1.
               if (toPile != 4 && toPile != 5) {
                  result = androidx.media3.common.a_2.h(dy, 10000, dx, 1);
               } else if (fromPile != 4 && fromPile != 5) {
                  result = dy + 2130706432;
               }
            }

            return result;
      }
   }

   /**
    * Only variant 5 searches for a target; every other variant returns −1. The answer is a column
    * from 7 to 13, or −1.
    */
   @Override
   public final int findHintSource(MoveRequest request) {
      switch (this.variant) {
         case 0 :
            return -1;
         case 1 :
            return -1;
         case 2 :
            return -1;
         case 3 :
            return -1;
         case 4 :
            return -1;
         case 5 :
            boolean wantsMultiHit = false;
            int column;

            // No target is offered while any of columns 0 to 3 has a slot value of 0 or more in
            // tableau.columns.
            for(column = 0; column <= 3; ++column) {
               if (this.tableau.columns[column].slot >= 0) {
                  return -1;
               }
            }

            int target = -1;
            // A card with code 13 from pile 5 or from a column 7 to 13 goes to the first empty
            // column, scanning upward from 7.
            if ((request.pile >= 7 && request.pile <= 13 || request.pile == 5) && this.cardAt(request.pile, request.index).code == 13) {
               for(column = 7; column <= 13; ++column) {
                  if (this.isPileEmpty(column)) {
                     target = column;
                     break;
                  }
               }
            }

            if (target >= 0) {
               return target;
            } else {
               target = -1;
               // Otherwise the target is the first non-empty column whose top card has a code one
               // higher and whose isMultiHit flag matches whether the card's kind is 1 or 4; e.g.
               // a kind-1 card with code 6 needs a top card with code 7 that reports isMultiHit
               // true.
               if (request.pile >= 7 && request.pile <= 13 || request.pile == 5) {
                  int wantedRank = this.cardAt(request.pile, request.index).code + 1;
                  byte kind = this.cardAt(request.pile, request.index).kind;
                  if (kind == 1 || kind == 4) {
                     wantsMultiHit = true;
                  }

                  for(column = 7; column <= 13; ++column) {
                     if (!this.isPileEmpty(column) && wantedRank == this.topCard(column).code && wantsMultiHit == this.topCard(column).isMultiHit()) {
                        target = column;
                        break;
                     }
                  }
               }

               if (target >= 0) {
                  return target;
               }

               return -1;
            }
         case 6 :
            return -1;
         default :
            return -1;
      }
   }

   /**
    * Variants 1, 2 and 6 react to a drag by raising shuffleSeed and then either scheduling a named
    * callback on the game clock or calling incrementUndos straight away; every other variant does
    * nothing.
    */
   @Override
   public void onDragMove(int pile, int index) {
      switch (this.variant) {
         case 1 :
            // Variant 1 reacts only to index −1 on a non-empty pile above 3 whose first card has
            // code 13.
            if (pile > 3 && !this.isPileEmpty(pile) && index == -1 && this.cardAt(pile, 0).code == 13) {
               ++this.shuffleSeed;
               // The callback is scheduled when adsRemoved is false and getValue(7) is not 1; the
               // CallbackAdapter carries this board and a number per variant (8, 9 or 17).
               if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                  GS60_Android_Main.game.clock.schedule("chn_emptymove", new CallbackAdapter(this, 8));
               } else {
                  this.incrementUndos();
               }
            }
            return;
         case 2 :
            // Variant 2 reacts to any drag on piles 4 to 7, whatever the index.
            if (pile >= 4 && pile <= 7) {
               ++this.shuffleSeed;
               if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                  GS60_Android_Main.game.clock.schedule("fc_movecell", new CallbackAdapter(this, 9));
               } else {
                  this.incrementUndos();
               }
            }
            return;
         case 6 :
            if (!this.isPileEmpty(pile) && index == -1 && this.cardAt(pile, 0).code == 13) {
               ++this.shuffleSeed;
               if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                  GS60_Android_Main.game.clock.schedule("scor_emptymove", new CallbackAdapter(this, 17));
               } else {
                  this.incrementUndos();
               }
            }
            return;
         default :
            return;
      }
   }

   /**
    * Checks one card of pile from against foundations 0 to 3 and moves it if it fits; returns 128
    * when refused, otherwise scoreMove's value with the 66 bits set. After a move it also updates
    * piles 5, 7 and 8 to 11 and pile byte 0, which variant 0's tryAutoMove and tryMoveSequence
    * rely on.
    */
   public int tryMoveToColumn(int from, int index, int to, boolean animate) {
      boolean accepted = false;
      int target = to;
      if (to < 0) {
         // prefer a foundation of the same suit, else the first empty one
         for(int column = 0; column <= 3; ++column) {
            if (this.isPileEmpty(column) && target < 0) {
               target = column;
            }

            if (!this.isPileEmpty(column) && sameSuit(this.cardAt(from, index), this.cardAt(column, 0))) {
               target = column;
               break;
            }
         }
      }

      // Only the top card of from may go to a foundation, and this is checked before the target is
      // adjusted.
      if (!this.isTopCard(from, index)) {
         return 128;
      } else {
         // The target slides down past empty foundations just below it: a card aimed at pile 3
         // while piles 1 and 2 are empty and pile 0 is not ends on pile 1.
         for(to = target; to > 0 && this.isPileEmpty(to - 1); --to) {
         }

         // baseRank is the code of pile 0's first card, and an empty foundation accepts only a
         // card with that code.
         byte baseRank = this.cardAt(0, 0).code;
         if (this.isPileEmpty(to)) {
            accepted = this.cardAt(from, index).code == baseRank;
            // When canUndo() is true, an empty foundation is refused while any lower-numbered
            // foundation is still empty, so they fill in order from 0.
            if (this.canUndo()) {
               for(int column = 0; column < to; ++column) {
                  if (this.isPileEmpty(column)) {
                     accepted = false;
                  }
               }
            }
         } else if (sameSuit(this.cardAt(from, index), this.cardAt(to, 0))) {
            // On a non-empty foundation of the same suit the card must be one code above the top,
            // except that code 1 may follow code 13, so the ranks wrap round.
            accepted = this.cardAt(from, index).code == this.topCard(to).code + 1;
            if (this.cardAt(from, index).code == 1 && this.topCard(to).code == 13) {
               accepted = true;
            }
         }

         if (accepted) {
            // The result has the same form tryMoveSequence returns for foundation moves in
            // variants 1, 2, 4 and 5; animate picks moveRun with flag 33 over dropOnPile with flag
            // 32.
            int result = this.scoreMove(3, baseRank, from, index, to) | 66;
            if (animate) {
               this.moveRun(from, to, 1, 33);
            } else {
               this.dropOnPile(from, index, to, 32);
            }

            // After the move the top card of pile 5 is revealed, and pile 7, if it was the source
            // and still has cards, gets moveRun(7, 7, 1, 1).
            if (!this.isPileEmpty(5)) {
               revealCard(this.topCard(5));
            }

            if (!this.isPileEmpty(from) && from == 7) {
               this.moveRun(from, from, 1, 1);
            }

            // A column 8 to 11 left empty takes one card from pile 7, pile 7's new top gets the
            // same moveRun(7, 7, 1, 1), and once pile 7 is empty while pile 4 still has cards,
            // byte 0 becomes 1.
            if (from >= 8 && from <= 11 && this.isPileEmpty(from) && !this.isPileEmpty(7)) {
               this.moveRun(7, from, 1, 1);
               if (!this.isPileEmpty(7)) {
                  this.moveRun(7, 7, 1, 1);
               }

               if (this.isPileEmpty(7) && !this.isPileEmpty(4)) {
                  this.setPileByte(0, 1);
               }
            }

            return result;
         } else {
            return 128;
         }
      }
   }

   /**
    * Same target choice, slide and acceptance as tryMoveToColumn, without any follow-up on piles
    * 5, 7 or 8 to 11 or on byte 0; the default branches of tryAutoMove and tryMoveSequence call
    * it.
    */
   public int tryMoveSingle(int from, int index, int to, boolean animate) {
      boolean accepted = false;
      int target = to;
      if (to < 0) {
         for(int column = 0; column <= 3; ++column) {
            if (this.isPileEmpty(column) && target < 0) {
               target = column;
            }

            if (!this.isPileEmpty(column) && sameSuit(this.cardAt(from, index), this.cardAt(column, 0))) {
               target = column;
               break;
            }
         }
      }

      if (!this.isTopCard(from, index)) {
         return 128;
      } else {
         for(to = target; to > 0 && this.isPileEmpty(to - 1); --to) {
         }

         byte baseRank = this.cardAt(0, 0).code;
         if (this.isPileEmpty(to)) {
            accepted = this.cardAt(from, index).code == baseRank;
            if (this.canUndo()) {
               for(int column = 0; column < to; ++column) {
                  if (this.isPileEmpty(column)) {
                     accepted = false;
                  }
               }
            }
         } else if (sameSuit(this.cardAt(from, index), this.cardAt(to, 0))) {
            if (this.cardAt(from, index).code == this.topCard(to).code + 1) {
               accepted = true;
            }

            if (this.cardAt(from, index).code == 1 && this.topCard(to).code == 13) {
               accepted = true;
            }
         }

         if (accepted) {
            int result = this.scoreMove(3, baseRank, from, index, to) | 66;
            if (animate) {
               this.moveRun(from, to, 1, 33);
            } else {
               this.dropOnPile(from, index, to, 32);
            }

            return result;
         } else {
            return 128;
         }
      }
   }

   /**
    * Variants 0 and 7 call moveTop(sourcePile, 0) and reveal the top card of pile 0; variant 2
    * reverses its source pile; the other variants do nothing.
    */
   @Override
   public void onLayout() {
      switch (this.variant) {
         case 0 :
            this.moveTop(this.sourcePile, 0);
            revealCard(this.topCard(0));
            return;
         case 2 :
            int count = this.pileSize(this.sourcePile);
            Vector removed = new Vector();
            removed.removeAllElements();

            int position;
            // The first outer pass already drains the source by removing element 0 again and
            // again, so removed holds the cards in their original order and later passes find the
            // pile empty.
            for(position = 0; position < count; ++position) {
               while(((Vector)this.tableau.columns[this.sourcePile].cards).size() > 0) {
                  Card3 card = (Card3)((Vector)this.tableau.columns[this.sourcePile].cards).elementAt(0);
                  ((Vector)this.tableau.columns[this.sourcePile].cards).removeElementAt(0);
                  removed.addElement(card);
               }
            }

            // put the cards back in reverse order
            for(position = count - 1; position >= 0; --position) {
               // Cards are added back one per addCard call starting from the last one removed,
               // e.g. A, B, C return as C, B, A.
               this.tableau.addCard(this.sourcePile, 1, (Card3)removed.elementAt(position));
            }
            return;
         case 7 :
            this.moveTop(this.sourcePile, 0);
            revealCard(this.topCard(0));
            return;
         default :
            return;
      }
   }

   /**
    * Variants 0 and 3 scan piles round-robin from scanPile and return how many cards the first
    * unfinished pile holds, compared with dealLayout's count for it; scanPile stays on that pile,
    * so repeated calls return it until it is full. −1 means a full lap found nothing left to deal;
    * other variants use GameBoard's version.
    */
   @Override
   public int nextPileWithCards() {
      int checked = 0;
      switch (this.variant) {
         case 0 :
            do {
               // scanPile wraps to 0 at columnCount, so a lap may start at any pile.
               if (this.scanPile >= this.dealLayout.columnCount) {
                  this.scanPile = 0;
               }

               int dealt = this.pileSize(this.scanPile);
               // Pile 7 is served only once pile 11 holds its full count; e.g. with pile 11 at 1
               // of 1 and pile 7 at 5 of 13, this returns 5.
               if (this.scanPile == 7 && this.pileSize(11) == ((Vector)this.dealLayout.columns[11].cards).size() && dealt < ((Vector)this.dealLayout.columns[this.scanPile].cards).size()) {
                  return dealt;
               }

               // Any other unfinished pile is returned unless it is the source pile or pile 7,
               // which only the rule above serves.
               if (dealt < ((Vector)this.dealLayout.columns[this.scanPile].cards).size() && this.scanPile != this.sourcePile && this.scanPile != 7) {
                  return dealt;
               }

               ++this.scanPile;
               ++checked;
            } while(checked < this.dealLayout.columnCount);

            return -1;
         case 3 :
            do {
               if (this.scanPile >= this.dealLayout.columnCount) {
                  this.scanPile = 0;
               }

               int dealt = this.pileSize(this.scanPile);
               // In variant 3, pile 8 waits the same way until column 6 has its full count.
               if (this.scanPile == 8 && this.pileSize(6) == ((Vector)this.dealLayout.columns[6].cards).size() && dealt < ((Vector)this.dealLayout.columns[this.scanPile].cards).size()) {
                  return dealt;
               }

               if (dealt < ((Vector)this.dealLayout.columns[this.scanPile].cards).size() && this.scanPile != this.sourcePile && this.scanPile != 8) {
                  return dealt;
               }

               ++this.scanPile;
               ++checked;
            } while(checked < this.dealLayout.columnCount);

            return -1;
         default :
            return super.nextPileWithCards();
      }
   }

   /**
    * Moves the CardStyles in styles to one arrangement while the game is animating and another
    * otherwise. For variants 0, 1, 5 and 6 the non-animating arrangement repeats the constructor's
    * coordinates, for variant 7 the animating one does, and variants 2 and 3 are left as built.
    */
   @Override
   public final void layoutCards() {
      int slot;
      switch (this.variant) {
         case 0 :
            // Animating moves foundations 0 to 3 to x 0 to 3000, pile 4 to (6000, 1100), piles 5
            // and 6 to x 4200, pile 7 to (4000, 0) and columns 8 to 11 to x 0 to 3000.
            if (GS60_Android_Main.game.animating) {
               ((CardStyle[]) this.styles.items)[0].setScale(0, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(1000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(2000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(6000, 1100);
               ((CardStyle[]) this.styles.items)[5].setScale(4200, 1100);
               ((CardStyle[]) this.styles.items)[6].setScale(4200, 1100);
               ((CardStyle[]) this.styles.items)[7].setScale(4000, 0);
               ((CardStyle[]) this.styles.items)[8].setScale(0, 1100);
               ((CardStyle[]) this.styles.items)[9].setScale(1000, 1100);
               ((CardStyle[]) this.styles.items)[10].setScale(2000, 1100);
               ((CardStyle[]) this.styles.items)[11].setScale(3000, 1100);
            } else {
               ((CardStyle[]) this.styles.items)[0].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(4000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(5000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(6000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(0, 1100);
               ((CardStyle[]) this.styles.items)[5].setScale(1000, 1100);
               ((CardStyle[]) this.styles.items)[6].setScale(1000, 1100);
               ((CardStyle[]) this.styles.items)[7].setScale(0, 0);
               ((CardStyle[]) this.styles.items)[8].setScale(3000, 1100);
               ((CardStyle[]) this.styles.items)[9].setScale(4000, 1100);
               ((CardStyle[]) this.styles.items)[10].setScale(5000, 1100);
               ((CardStyle[]) this.styles.items)[11].setScale(6000, 1100);
            }
            return;
         case 1 :
            // Only foundations 0 to 3 and pile 4 change sides between the two arrangements; piles
            // 5 to 11 get the same row either way.
            if (GS60_Android_Main.game.animating) {
               ((CardStyle[]) this.styles.items)[0].setScale(0, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(1000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(2000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(6000, 0);
            } else {
               ((CardStyle[]) this.styles.items)[0].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(4000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(5000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(6000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(0, 0);
            }

            ((CardStyle[]) this.styles.items)[5].setScale(0, 1000);
            ((CardStyle[]) this.styles.items)[6].setScale(1000, 1000);
            ((CardStyle[]) this.styles.items)[7].setScale(2000, 1000);
            ((CardStyle[]) this.styles.items)[8].setScale(3000, 1000);
            ((CardStyle[]) this.styles.items)[9].setScale(4000, 1000);
            ((CardStyle[]) this.styles.items)[10].setScale(5000, 1000);
            ((CardStyle[]) this.styles.items)[11].setScale(6000, 1000);
            return;
         case 2 :
         case 3 :
            break;
         case 4 :
            // Animating puts foundation slot s at x = column × 1250 + 200 and moves piles 8 and 9
            // to 8950 and 7700; the nine columns below are set identically in both cases at slot ×
            // 1100 + 100, e.g. slot 8 at 8900.
            if (GS60_Android_Main.game.animating) {
               for(slot = 0; slot <= 7; ++slot) {
                  int column;
                  int row;
                  if (slot < 4) {
                     column = slot;
                     row = 0;
                  } else {
                     column = slot - 4;
                     row = 1000;
                  }

                  ((CardStyle[]) this.styles.items)[slot].setScale(column * 1250 + 200, row);
               }

               ((CardStyle[]) this.styles.items)[8].setScale(8950, 0);
               ((CardStyle[]) this.styles.items)[9].setScale(7700, 0);
            } else {
               for(slot = 0; slot <= 7; ++slot) {
                  int column;
                  int row;
                  if (slot < 4) {
                     column = slot;
                     row = 0;
                  } else {
                     column = slot - 4;
                     row = 1000;
                  }

                  ((CardStyle[]) this.styles.items)[slot].setScale(androidx.compose.ui.input.pointer.a_2.i(column, 4, 1250, 200), row);
               }

               ((CardStyle[]) this.styles.items)[8].setScale(200, 0);
               ((CardStyle[]) this.styles.items)[9].setScale(1450, 0);
            }

            for(slot = 0; slot < 9; ++slot) {
               ((CardStyle[]) this.styles.items)[10 + slot].setScale(slot * 1100 + 100, 2100);
            }
            break;
         case 5 :
            if (GS60_Android_Main.game.animating) {
               ((CardStyle[]) this.styles.items)[0].setScale(0, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(1000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(2000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(6000, 0);
               // When animating, piles 5 and 6 sit at x 5000 in stages 2 and 3 and at 4200 in any
               // other stage.
               byte stage = this.stageState[0];
               if (stage != 2 && stage != 3) {
                  ((CardStyle[]) this.styles.items)[5].setScale(4200, 0);
                  ((CardStyle[]) this.styles.items)[6].setScale(4200, 0);
               } else {
                  ((CardStyle[]) this.styles.items)[5].setScale(5000, 0);
                  ((CardStyle[]) this.styles.items)[6].setScale(5000, 0);
               }
            } else {
               ((CardStyle[]) this.styles.items)[0].setScale(3000, 0);
               ((CardStyle[]) this.styles.items)[1].setScale(4000, 0);
               ((CardStyle[]) this.styles.items)[2].setScale(5000, 0);
               ((CardStyle[]) this.styles.items)[3].setScale(6000, 0);
               ((CardStyle[]) this.styles.items)[4].setScale(0, 0);
               ((CardStyle[]) this.styles.items)[5].setScale(1000, 0);
               ((CardStyle[]) this.styles.items)[6].setScale(1000, 0);
            }

            ((CardStyle[]) this.styles.items)[7].setScale(0, 1050);
            ((CardStyle[]) this.styles.items)[8].setScale(1000, 1050);
            ((CardStyle[]) this.styles.items)[9].setScale(2000, 1050);
            ((CardStyle[]) this.styles.items)[10].setScale(3000, 1050);
            ((CardStyle[]) this.styles.items)[11].setScale(4000, 1050);
            ((CardStyle[]) this.styles.items)[12].setScale(5000, 1050);
            ((CardStyle[]) this.styles.items)[13].setScale(6000, 1050);
            return;
         case 6 :
            // Animating puts pile 0 at x 7000 after the seven columns, each shifted left by 1000;
            // otherwise pile 0 stays first at x 0.
            if (GS60_Android_Main.game.animating) {
               ((CardStyle[]) this.styles.items)[0].setScale(7000, 0);

               for(slot = 1; slot < 8; ++slot) {
                  ((CardStyle[]) this.styles.items)[slot].setScale((slot - 1) * 1000, 0);
               }
            } else {
               for(slot = 0; slot < 8; ++slot) {
                  ((CardStyle[]) this.styles.items)[slot].setScale(slot * 1000, 0);
               }
            }
            return;
         default :
            // Variant 7: animating keeps the constructor's grid with piles 4 and 5 at x 3600;
            // otherwise piles 4 and 5 move to x 0 and every other pile shifts right by 1200, e.g.
            // pile 1 from 2300 to 3500.
            if (GS60_Android_Main.game.animating) {
               ((CardStyle[]) this.styles.items)[4].setScale(3600, 100);
               ((CardStyle[]) this.styles.items)[5].setScale(3600, 2300);
            } else {
               ((CardStyle[]) this.styles.items)[4].setScale(0, 100);
               ((CardStyle[]) this.styles.items)[5].setScale(0, 2300);
            }

            ((CardStyle[]) this.styles.items)[0].setScale(GS60_Android_Main.game.animating ? 100 : 1300, 100);
            ((CardStyle[]) this.styles.items)[1].setScale(GS60_Android_Main.game.animating ? 2300 : 3500, 100);
            ((CardStyle[]) this.styles.items)[2].setScale(GS60_Android_Main.game.animating ? 100 : 1300, 2300);
            ((CardStyle[]) this.styles.items)[3].setScale(GS60_Android_Main.game.animating ? 2300 : 3500, 2300);
            ((CardStyle[]) this.styles.items)[6].setScale(GS60_Android_Main.game.animating ? 1200 : 2400, 100);
            ((CardStyle[]) this.styles.items)[7].setScale(GS60_Android_Main.game.animating ? 1200 : 2400, 1200);
            ((CardStyle[]) this.styles.items)[8].setScale(GS60_Android_Main.game.animating ? 1200 : 2400, 2300);
            ((CardStyle[]) this.styles.items)[9].setScale(GS60_Android_Main.game.animating ? 100 : 1300, 1200);
            ((CardStyle[]) this.styles.items)[10].setScale(GS60_Android_Main.game.animating ? 2300 : 3500, 1200);
            return;
      }
   }

   /**
    * Variant 5 sums a stored value per foundation card; every other variant uses GameBoard's
    * extraScore.
    */
   @Override
   public int extraScore() {
      switch (this.variant) {
         case 5 :
            // Byte 2 counts recycles, capped at 12 by tryMoveTop; the first two cost nothing, so
            // rowValue(2) of 4 gives 2 charged redeals.
            int redeals = this.rowValue(2) - 2;
            if (redeals < 0) {
               redeals = 0;
            }

            int penalty;
            // Stages 0 to 3 charge 5 per charged redeal; any other stage charges 0.
            switch (this.stageState[0]) {
               case 0 :
               case 1 :
               case 2 :
               case 3 :
                  penalty = 5;
                  break;
               default :
                  penalty = 0;
            }

            // cardValue is what a newly counted card stores, e.g. emptyPiles 30 with 2 charged
            // redeals at 5 gives 20.
            int cardValue = this.emptyPiles - redeals * penalty;
            int total = 0;

            for(int pile = 0; pile <= 3; ++pile) {
               int size = this.pileSize(pile);

               for(int position = 0; position < 13; ++position) {
                  // Each foundation position has its own byte at pile × 13 + position + 14,
                  // covering 14 to 65 for piles 0 to 3; e.g. pile 2, position 5 uses 2 × 13 + 5 +
                  // 14 = 45.
                  int slot = pile * 13 + position;
                  if (position < size) {
                     slot += 14;
                     // A zero byte is filled once with the current cardValue, so a card keeps the
                     // value from when it was first counted; later changes to emptyPiles or the
                     // redeals leave it alone, but a byte that is zeroed again gets refilled on
                     // the next call.
                     if (this.rowValue(slot) == 0) {
                        this.setPileByte(slot, cardValue);
                     }

                     // Each present card adds its stored value minus the current emptyPiles;
                     // continuing the example, a card stored at 20 adds −10 while emptyPiles is
                     // 30.
                     total = this.rowValue(slot) - this.emptyPiles + total;
                  }
               }
            }

            return total;
         default :
            return super.extraScore();
      }
   }

   /**
    * Returns 16 when the variant's completion test passes; otherwise 0, the value of findHint, or
    * for variant 3 the value 8 once pile 7 is used up.
    */
   @Override
   public final int checkWinCondition() {
      switch (this.variant) {
         case 0 :
            // Before testing, variants 0 and 5 hide every card on pile 5 and call dropOnPile(6, 0,
            // 5, 0) until pile 6 is empty.
            if (this.pileSize(6) > 0) {
               for(int position = 0; position < this.pileSize(5); ++position) {
                  hideCard(this.cardAt(5, position));
               }

               while(!this.isPileEmpty(6)) {
                  this.dropOnPile(6, 0, 5, 0);
               }
            }

            // findHint receives 3 and the code of pile 0's first card, the same base rank
            // tryMoveToColumn uses for empty foundations.
            return this.findHint(3, this.cardAt(0, 0).code);
         case 1 :
            return this.findHint(3, 1);
         case 2 :
            return this.findHint(3, 1);
         case 3 : {
            byte wasteRank = this.topCard(8).code;
            boolean cleared = true;

            for(int pile = 0; pile <= 6; ++pile) {
               if (!this.isPileEmpty(pile)) {
                  byte rank = this.topCard(pile).code;
                  // A column top counts as playable when its code is one above or below the top of
                  // pile 8. With 13 on pile 8, codes 1 and 12 both count only in stage 0; with 1
                  // on pile 8, code 2 always counts and 13 only in stage 0; e.g. 7 allows 6 or 8.
                  if (wasteRank == 13 ? this.stageState[0] == 0 && (rank == 1 || rank == 12)
                        : wasteRank == 1 ? this.stageState[0] == 0 && rank == 13 || rank == 2 : rank == wasteRank + 1 || rank == wasteRank - 1) {
                     return 0;
                  }

                  cleared = false;
               }
            }

            // With no playable top, 16 is returned once all seven columns are empty, else 8 if
            // pile 7 is empty, else 0.
            if (cleared) {
               return 16;
            }

            if (this.isPileEmpty(7)) {
               return 8;
            }

            return 0;
         }
         case 4 :
            // Variant 4 returns 0 while pile 9 holds more than one card, and only then asks
            // findHint.
            if (this.pileSize(9) > 1) {
               return 0;
            }

            return this.findHint(7, 1);
         case 5 : {
            if (this.pileSize(6) > 0) {
               for(int position = 0; position < this.pileSize(5); ++position) {
                  hideCard(this.cardAt(5, position));
               }

               while(!this.isPileEmpty(6)) {
                  this.dropOnPile(6, 0, 5, 0);
               }
            }

            int wasteSize = this.pileSize(5);
            byte stage = this.stageState[0];
            // Variant 5 tests only when pile 5 holds at most 3 cards in stages 0 and 1 or at most
            // 1 in other stages, the same counts tryMoveTop draws per tap.
            int limit = stage == 0 || stage == 1 ? 3 : 1;
            if (wasteSize <= limit) {
               return this.findHint(3, 1);
            }

            return 0;
         }
         case 6 :
            // Variant 6 passes when countSequences finds four complete thirteen-card columns, 4 ×
            // 13 = 52.
            if (this.countSequences() == 52) {
               return 16;
            }

            return 0;
         default :
            // The default branch, used by variant 7, passes when each foundation 0 to 3 holds 13
            // cards.
            for(int pile = 0; pile <= 3; ++pile) {
               if (this.pileSize(pile) != 13) {
                  return 0;
               }
            }

            return 16;
      }
   }

   /**
    * With targetPile below 0 the answer concerns pile alone, and pickup decides whether it needs
    * cards; with a target, each variant names the source piles it refuses.
    */
   @Override
   public final boolean canDrop(int pile, int targetPile, boolean pickup) {
      switch (this.variant) {
         case 0 :
            // Variant 0 refuses pile 6 outright. A pickup passes for pile 4 or a non-empty pile
            // above 3; with a target, pile 4 is refused and piles 7 and 5 pass only when the
            // target is the same pile.
            if (pile == 6) {
               return false;
            } else if (targetPile < 0) {
               return !pickup || (pile == 4 || !this.isPileEmpty(pile)) && (pile < 0 || pile > 3);
            } else {
               return pile != 4 && (pile != 7 || targetPile == 7) && (pile != 5 || targetPile == 5);
            }
         case 1 :
            if (targetPile < 0) {
               return !pickup || !this.isPileEmpty(pile) && (pile < 0 || pile > 3);
            } else {
               return pile != 4;
            }
         case 2 :
            if (pile == 16) {
               return false;
            } else {
               // Variant 2 always refuses pile 16; otherwise only a pickup without a target needs
               // a non-empty pile above 3.
               return targetPile >= 0 || !pickup || !this.isPileEmpty(pile) && (pile < 0 || pile > 3);
            }
         case 3 :
            if (pile == 8) {
               return false;
            } else {
               // Variant 3 accepts any non-empty pile except 8, whatever the target.
               return !this.isPileEmpty(pile);
            }
         case 4 :
            if (targetPile < 0) {
               // Variant 4: a pickup passes for a non-empty pile above 7, and for pile 8 even when
               // empty if pile 9 holds more than one card; with a target, pile 8 is refused and
               // pile 9 passes only for target 9.
               return !pickup || (pile == 8 && this.pileSize(9) > 1 || !this.isPileEmpty(pile)) && (pile < 0 || pile > 7);
            } else {
               return pile != 8 && (pile != 9 || targetPile == 9);
            }
         case 5 :
            if (pile == 6) {
               return false;
            } else {
               if (targetPile < 0) {
                  if (pickup) {
                     if (pile == 4) {
                        // Picking up pile 4 passes in stages 0 and 3 when pile 5 has cards, and in
                        // other stages while byte 0 is not 0; otherwise pile 4 falls through to
                        // the empty test below.
                        switch (this.stageState[0]) {
                           case 0 :
                           case 3 :
                              if (!this.isPileEmpty(5)) {
                                 return true;
                              }
                              break;
                           default :
                              if (this.rowValue(0) != 0) {
                                 return true;
                              }
                        }
                     }

                     if (this.isPileEmpty(pile)) {
                        return false;
                     }
                  }
               } else if (pile == 4 || pile == 5 && targetPile != 5) {
                  // With a target, pile 4 is refused and pile 5 passes only when the target is
                  // also 5.
                  return false;
               }

               return true;
            }
         case 6 :
            if (targetPile < 0) {
               return !pickup || !this.isPileEmpty(pile);
            } else {
               // Variant 6 refuses pile 0 whenever a target is given, and otherwise needs cards
               // only for a pickup.
               return pile != 0;
            }
         default :
            if (targetPile < 0) {
               // Variant 7: a pickup needs a non-empty pile above 3, and without pickup only an
               // empty pile 4 is refused; with a target, pile 4 is refused and pile 5 passes only
               // with itself.
               return pickup ? !this.isPileEmpty(pile) && (pile < 0 || pile > 3) : pile != 4 || !this.isPileEmpty(4);
            } else {
               return pile != 4 && (pile != 5 || targetPile == 5);
            }
      }
   }

   /**
    * Variants 3 and 6 always return 132; the others accept only the top card of a pile above their
    * source and foundations. A foundation move returns 66, variant 2 parking a card in an empty
    * pile 4 to 7 returns 64, and 132 means nothing applied.
    */
   @Override
   public final int tryAutoMove(int pile, int index) {
      int column;
      switch (this.variant) {
         case 0 :
            // Variant 0 hands the card to tryMoveToColumn with no chosen target, so its refill
            // steps on piles 7 and 8 to 11 also run.
            if (pile > 4 && this.isTopCard(pile, index)) {
               return this.tryMoveToColumn(pile, index, -1, true);
            }

            return 132;
         case 1 :
            if (pile <= 4 || !this.isTopCard(pile, index)) {
               return 132;
            } else if (this.cardAt(pile, index).code == 1) {
               this.moveRun(pile, GameBoard.suitIndex(this.cardAt(pile, index).kind), 1, 33);
               // If the source still has cards, its new top gets moveRun(pile, pile, 1, 1), the
               // same step tryMoveSequence takes after moves in variants 1, 4, 5 and 6.
               if (!this.isPileEmpty(pile)) {
                  this.moveRun(pile, pile, 1, 1);
               }

               return 66;
            } else {
               for(column = 0; column <= 3; ++column) {
                  if (!this.isPileEmpty(column) && sameSuit(this.topCard(column), this.cardAt(pile, index)) && this.topCard(column).code + 1 == this.cardAt(pile, index).code) {
                     this.moveRun(pile, column, 1, 33);
                     if (!this.isPileEmpty(pile)) {
                        this.moveRun(pile, pile, 1, 1);
                     }

                     return 66;
                  }
               }

               return 132;
            }
         case 2 :
            if (pile <= 3 || !this.isTopCard(pile, index)) {
               return 132;
            } else if (this.cardAt(pile, index).code == 1) {
               this.moveRun(pile, GameBoard.suitIndex(this.cardAt(pile, index).kind), 1, 33);
               return 66;
            } else {
               for(column = 0; column <= 3; ++column) {
                  if (!this.isPileEmpty(column) && sameSuit(this.topCard(column), this.cardAt(pile, index)) && this.topCard(column).code + 1 == this.cardAt(pile, index).code) {
                     this.moveRun(pile, column, 1, 33);
                     return 66;
                  }
               }

               // Variant 2 has no such step; a card from pile 8 or above that fits no foundation
               // goes to the first empty pile among 4 to 7, returning 64.
               if (pile >= 8) {
                  for(column = 4; column <= 7; ++column) {
                     if (this.isPileEmpty(column)) {
                        this.moveRun(pile, column, 1, 1);
                        return 64;
                     }
                  }
               }

               return 132;
            }
         case 3 :
            return 132;
         case 4 :
            if (pile <= 8 || !this.isTopCard(pile, index)) {
               return 132;
            } else if (this.cardAt(pile, index).code == 1) {
               // use the second foundation of a suit when the first is taken
               boolean firstFree = this.isPileEmpty(GameBoard.suitIndex(this.cardAt(pile, index).kind));
               Card3 card = this.cardAt(pile, index);
               this.moveRun(pile, firstFree ? GameBoard.suitIndex(card.kind) : GameBoard.suitIndex(card.kind) + 4, 1, 33);
               // Variant 4 reveals the top card of pile 9 after each foundation move.
               if (!this.isPileEmpty(9)) {
                  revealCard(this.topCard(9));
               }

               if (!this.isPileEmpty(pile)) {
                  this.moveRun(pile, pile, 1, 1);
               }

               return 66;
            } else {
               for(column = 0; column <= 7; ++column) {
                  if (!this.isPileEmpty(column) && sameSuit(this.topCard(column), this.cardAt(pile, index)) && this.topCard(column).code + 1 == this.cardAt(pile, index).code) {
                     this.moveRun(pile, column, 1, 33);
                     if (!this.isPileEmpty(9)) {
                        revealCard(this.topCard(9));
                     }

                     if (!this.isPileEmpty(pile)) {
                        this.moveRun(pile, pile, 1, 1);
                     }

                     return 66;
                  }
               }

               return 132;
            }
         case 5 :
            if (pile <= 4 || !this.isTopCard(pile, index)) {
               return 132;
            } else if (this.cardAt(pile, index).code == 1) {
               this.moveRun(pile, GameBoard.suitIndex(this.cardAt(pile, index).kind), 1, 33);
               // Variant 5 reveals the top card of pile 5 after each foundation move.
               if (!this.isPileEmpty(5)) {
                  revealCard(this.topCard(5));
               }

               if (!this.isPileEmpty(pile)) {
                  this.moveRun(pile, pile, 1, 1);
               }

               return 66;
            } else {
               for(column = 0; column <= 3; ++column) {
                  if (!this.isPileEmpty(column) && sameSuit(this.topCard(column), this.cardAt(pile, index)) && this.topCard(column).code + 1 == this.cardAt(pile, index).code) {
                     this.moveRun(pile, column, 1, 33);
                     if (!this.isPileEmpty(5)) {
                        revealCard(this.topCard(5));
                     }

                     if (!this.isPileEmpty(pile)) {
                        this.moveRun(pile, pile, 1, 1);
                     }

                     return 66;
                  }
               }

               return 132;
            }
         case 6 :
            return 132;
         default :
            if (pile > 4 && this.isTopCard(pile, index)) {
               return this.tryMoveSingle(pile, index, -1, true);
            }

            return 132;
      }
   }

   /**
    * Tapping the source pile deals or recycles and returns 68, or 128 or 132 when nothing can
    * happen; tapping another playable pile returns 32 without moving anything. Variant 3 plays
    * cards here directly. stepCount grows only when trackSteps is set.
    */
   @Override
   public final int tryMoveTop(int pile, int index) {
      int result = 132;
      int count;
      int column;
      switch (this.variant) {
         case 0 :
            if (pile > 3) {
               if (pile == 4) {
                  result = 68;
                  // An empty pile 4 is refilled from pile 5 by moving its cards back one at a time
                  // from the top and hiding each, so pile 4 receives them reversed; with pile 5
                  // also empty the tap returns 128.
                  if (this.isPileEmpty(4)) {
                     if (this.isPileEmpty(5)) {
                        result = 128;
                     } else {
                        while(!this.isPileEmpty(5)) {
                           this.dropOnPile(5, this.pileSize(5) - 1, 4, 0);
                           hideCard(this.topCard(4));
                        }

                        if (this.trackSteps) {
                           ++GS60_Android_Main.game.currentBoard.stepCount;
                        }
                     }
                  } else {
                     // Up to three cards go from pile 4 to pile 6, fewer when pile 4 holds less,
                     // e.g. two cards left means two moves.
                     count = 3;
                     int size = this.pileSize(4);
                     if (size <= 3) {
                        count = size;
                     }

                     if (count > this.pileSize(4)) {
                        count = this.pileSize(4);
                     }

                     for(int drawn = 0; drawn < count; ++drawn) {
                        this.moveRun(4, 6, 1, 1);
                     }

                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }
                  }
               } else if (!this.isPileEmpty(pile) && (pile != 5 && pile != 7 || this.isTopCard(pile, index))) {
                  // Piles 5 and 7 return 32 only for their top card; any other non-empty pile
                  // above 4 returns 32 for any index.
                  result = 32;
               }
            }

            return result;
         case 1 :
            if (pile > 3) {
               if (pile == 4) {
                  if (!this.isPileEmpty(4)) {
                     // The first deal sets the game-wide canUndo flag, and also dailyMode when
                     // three or more of piles 5 to 11 are empty at that moment.
                     if (!GS60_Android_Main.game.canUndo) {
                        GS60_Android_Main.game.canUndo = true;
                        int emptyColumns = 0;

                        for(column = 5; column <= 11; ++column) {
                           if (this.isPileEmpty(column)) {
                              ++emptyColumns;
                           }
                        }

                        if (emptyColumns >= 3) {
                           GS60_Android_Main.game.dailyMode = true;
                        }
                     }

                     // Each of the three rounds calls moveRun(4, 4, 1, 1) and then moves one card
                     // from pile 4 to pile 5 + dealt, so piles 5, 6 and 7 get one card each.
                     for(int dealt = 0; dealt < 3; ++dealt) {
                        this.moveRun(4, 4, 1, 1);
                        this.moveRun(4, 5 + dealt, 1, 1);
                     }

                     // Byte 0 then grows by the number of empty piles 5 to 11, e.g. 3 with 2 empty
                     // piles becomes 5.
                     int value = this.rowValue(0);

                     for(column = 5; column <= 11; ++column) {
                        if (this.isPileEmpty(column)) {
                           ++value;
                        }
                     }

                     this.setPileByte(0, value);
                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }

                     result = 68;
                  }
               } else if (!this.isPileEmpty(pile)) {
                  result = 32;
               }
            }

            return result;
         case 2 :
            // Variant 2 never deals; any non-empty pile above 3 returns 32.
            return pile > 3 && !this.isPileEmpty(pile) ? 32 : 132;
         case 3 :
            // Variant 3 acts only for index 0 or more: tapping pile 7 turns one card onto pile 8
            // and returns 64; the top card of a column goes onto pile 8 when its code neighbours
            // pile 8's top under the same stage rule as checkWinCondition, returning 66, and
            // otherwise 128.
            if (index >= 0) {
               if (pile == 7) {
                  this.moveRun(7, 8, 1, 1);
                  if (this.trackSteps) {
                     ++GS60_Android_Main.game.currentBoard.stepCount;
                  }

                  result = 64;
               } else if (this.isTopCard(pile, index) && pile != 8) {
                  byte wasteRank = this.topCard(8).code;
                  byte rank = this.cardAt(pile, index).code;
                  if (wasteRank == 13 ? this.stageState[0] != 0 || rank != 1 && rank != 12
                        : wasteRank == 1 ? (this.stageState[0] != 0 || rank != 13) && rank != 2 : rank != wasteRank + 1 && rank != wasteRank - 1) {
                     result = 128;
                  } else {
                     this.moveRun(pile, 8, 1, 33);
                     result = 66;
                  }
               }
            }

            return result;
         case 4 :
            if (pile > 7) {
               if (pile == 8) {
                  if (this.isPileEmpty(8)) {
                     // An empty pile 8 is refilled from pile 9 only when pile 9 holds at least two
                     // cards; otherwise the tap returns 132 unchanged.
                     if (this.pileSize(9) <= 1) {
                        return result;
                     }

                     while(!this.isPileEmpty(9)) {
                        this.dropOnPile(9, this.pileSize(9) - 1, 8, 0);
                        hideCard(this.topCard(8));
                     }

                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }
                  } else {
                     // A non-empty pile 8 moves a single card to pile 9.
                     this.moveRun(8, 9, 1, 1);
                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }
                  }

                  result = 68;
               } else if (!this.isPileEmpty(pile) && (pile != 9 || this.isTopCard(9, index))) {
                  result = 32;
               }
            }

            return result;
         case 5 :
            if (pile == 4) {
               count = 3;
               if (this.isPileEmpty(4)) {
                  byte stage = this.stageState[0];
                  // Recycling is refused in stages 0 and 3 when pile 5 is empty, and in any other
                  // stage once byte 0 reaches 0.
                  if (stage != 0 && stage != 3 ? this.rowValue(0) == 0 : this.isPileEmpty(5)) {
                     return result;
                  }

                  // Byte 2 counts recycles up to 12; extraScore charges for each one after the
                  // second.
                  int redeals = this.rowValue(2);
                  if (redeals < 12) {
                     this.setPileByte(2, redeals + 1);
                  }

                  stage = this.stageState[0];
                  // Outside stages 0 and 3, byte 0 drops by one and pile 4 shows the new value,
                  // since redealsLeft + 47 is the digit of redealsLeft − 1; e.g. 2 shows '1'.
                  if (stage != 0 && stage != 3) {
                     int redealsLeft = this.rowValue(0);
                     this.setPileByte(0, redealsLeft - 1);
                     this.setPileMark(4, (char)(redealsLeft + 47));
                  }

                  ++GS60_Android_Main.game.animFrame;
                  // Byte 1 counts every recycle, with no cap.
                  this.setPileByte(1, this.rowValue(1) + 1);
                  GameBoard board = GS60_Android_Main.game.currentBoard;
                  if (board != null && !board.trackSteps) {
                     // When the current board is not tracking steps, stackSpacing becomes
                     // (pileSize(5) + 4) / 3, taken before pile 5 is moved back; e.g. 20 cards
                     // give 8. stackOffset becomes depth − 20.
                     board.stackSpacing = (this.pileSize(5) + 4) / 3;
                     board.stackOffset = GS60_Android_Main.game.depth - 20;
                  }

                  // Pile 5 is moved back top first and each card hidden, so pile 4 receives the
                  // cards reversed.
                  while(!this.isPileEmpty(5)) {
                     this.dropOnPile(5, this.pileSize(5) - 1, 4, 0);
                     hideCard(this.topCard(4));
                  }

                  // With trackSteps set, shuffleSeed grows by 2 and the same choice between a
                  // scheduled callback and incrementUndos as in onDragMove follows, with the name
                  // klon_stockpile and number 11.
                  if (this.trackSteps) {
                     this.shuffleSeed += 2;
                     if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                        GS60_Android_Main.game.clock.schedule("klon_stockpile", new CallbackAdapter(this, 11));
                     } else {
                        this.incrementUndos();
                     }

                     ++GS60_Android_Main.game.currentBoard.stepCount;
                  }
               } else {
                  // A non-empty pile 4 draws up to three cards onto pile 6 in stages 0 and 1, and
                  // one card in any other stage.
                  byte stage = this.stageState[0];
                  if (stage == 0 || stage == 1) {
                     int size = this.pileSize(4);
                     if (size <= 3) {
                        count = size;
                     }
                  } else {
                     count = 1;
                  }

                  if (count > this.pileSize(4)) {
                     count = this.pileSize(4);
                  }

                  for(int drawn = 0; drawn < count; ++drawn) {
                     this.moveRun(4, 6, 1, 1);
                  }

                  if (this.trackSteps) {
                     ++GS60_Android_Main.game.currentBoard.stepCount;
                  }
               }

               result = 68;
            } else if (!this.isPileEmpty(pile) && (pile != 5 || this.isTopCard(5, index))) {
               // Pile 5 returns 32 only for its top card; any other non-empty pile returns 32 for
               // any index.
               result = 32;
            }

            return result;
         case 6 :
            // Variant 6 deals from pile 0 as variant 1 deals from pile 4, including canUndo and
            // dailyMode on the first deal, but without the self-moveRun step: columns 1, 2 and 3
            // get one card each, and byte 0 grows by the number of empty columns 1 to 7.
            if (pile == 0) {
               if (!this.isPileEmpty(0)) {
                  if (!GS60_Android_Main.game.canUndo) {
                     GS60_Android_Main.game.canUndo = true;
                     int emptyColumns = 0;

                     for(column = 1; column <= 7; ++column) {
                        if (this.isPileEmpty(column)) {
                           ++emptyColumns;
                        }
                     }

                     if (emptyColumns >= 3) {
                        GS60_Android_Main.game.dailyMode = true;
                     }
                  }

                  for(int dealt = 0; dealt < 3; ++dealt) {
                     this.moveRun(0, dealt + 1, 1, 1);
                  }

                  int value = this.rowValue(0);

                  for(column = 1; column <= 7; ++column) {
                     if (this.isPileEmpty(column)) {
                        ++value;
                     }
                  }

                  this.setPileByte(0, value);
                  if (this.trackSteps) {
                     ++GS60_Android_Main.game.currentBoard.stepCount;
                  }

                  result = 68;
               }
            } else if (!this.isPileEmpty(pile)) {
               result = 32;
            }

            return result;
         default :
            if (pile > 3) {
               if (pile == 4) {
                  result = 68;
                  // Variant 7: tapping pile 4 moves one card onto pile 5; an empty pile 4 is not
                  // refilled, and the tap only adds a step when trackSteps is set. Either way the
                  // result is 68.
                  if (this.isPileEmpty(4)) {
                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }
                  } else {
                     this.moveRun(4, 5, 1, 1);
                     if (this.trackSteps) {
                        ++GS60_Android_Main.game.currentBoard.stepCount;
                     }
                  }
               } else if (!this.isPileEmpty(pile) && this.isTopCard(pile, index)) {
                  result = 32;
               }
            }

            return result;
      }
   }

   /**
    * Moves the card at index of pile from onto pile to. Results: 64 for a move between
    * non-foundation piles, scoreMove's value with the 66 bits for a foundation move, 128 when the
    * move was checked and refused, and 132 when the source or target is excluded up front. Variant
    * 2 adds 65536 or 131072 for a move into a free cell.
    */
   @Override
   public final int tryMoveSequence(int from, int index, int to) {
      int result = 132;
      switch (this.variant) {
         case 0 :
            // Variant 0 moves only enabled cards from piles above 4, never onto pile 6; targets 4,
            // 5 and 7 are refused with 128, and piles 5 and 7 may give only their top card.
            if (from > 4 && to != 6 && this.cardAt(from, index).enabled) {
               if (to != 4 && to != 5 && to != 7) {
                  if ((from == 5 || from == 7) && !this.isTopCard(from, index)) {
                     return result;
                  }

                  // A foundation target goes to tryMoveToColumn without animation, so its ordering
                  // and wrap rules apply.
                  if (to <= 3) {
                     return this.tryMoveToColumn(from, index, to, false);
                  }

                  // Any empty column takes a top card; then pile 5's top is revealed, pile 7 gets
                  // its self-moveRun when it was the source, and byte 0 is updated, but no column
                  // 8 to 11 is refilled.
                  if (this.isPileEmpty(to)) {
                     if (!this.isTopCard(from, index)) {
                        return result;
                     }

                     this.dropOnPile(from, index, to, 0);
                     if (!this.isPileEmpty(5)) {
                        revealCard(this.topCard(5));
                     }

                     if (from == 7 && !this.isPileEmpty(from)) {
                        this.moveRun(from, from, 1, 1);
                     }

                     if (this.isPileEmpty(7) && !this.isPileEmpty(4)) {
                        this.setPileByte(0, 1);
                     }

                     return 64;
                  }

                  // A card from piles 8 to 11 must be their first card (index 0), from other piles
                  // the top card. It must fail sameColor with the target's top and sit one code
                  // below it, or have code 13 on a top with code 1.
                  if ((from >= 8 && from <= 11 ? index == 0 : this.isTopCard(from, index)) && !sameColor(this.cardAt(from, index), this.topCard(to))
                        && (this.cardAt(from, index).code + 1 == this.topCard(to).code || this.cardAt(from, index).code == 13 && this.topCard(to).code == 1)) {
                     this.dropOnPile(from, index, to, 0);
                     if (!this.isPileEmpty(5)) {
                        revealCard(this.topCard(5));
                     }

                     // A column 8 to 11 left empty is refilled from pile 7, as in tryMoveToColumn.
                     if (from >= 8 && from <= 11) {
                        if (this.isPileEmpty(from) && !this.isPileEmpty(7)) {
                           this.moveRun(7, from, 1, 1);
                           if (!this.isPileEmpty(7)) {
                              this.moveRun(7, 7, 1, 1);
                           }
                        }
                     } else if (from == 7 && !this.isPileEmpty(7)) {
                        this.moveRun(7, 7, 1, 1);
                     }

                     if (this.isPileEmpty(7) && !this.isPileEmpty(4)) {
                        this.setPileByte(0, 1);
                     }

                     return 64;
                  }
               }

               result = 128;
            }

            return result;
         case 1 :
            // Variant 1 moves enabled cards from piles above 4 and never onto pile 4. A foundation
            // takes a top card with code 1 only when its suitIndex equals the foundation number,
            // or the next code of the same suit.
            if (from > 4 && this.cardAt(from, index).enabled) {
               result = 128;
               if (to != 4) {
                  if (to <= 3) {
                     if (this.isTopCard(from, index) && (this.isPileEmpty(to) ? this.cardAt(from, index).code == 1 && GameBoard.suitIndex(this.cardAt(from, index).kind) == to
                           : sameSuit(this.cardAt(from, index), this.cardAt(to, 0)) && this.cardAt(from, index).code == this.topCard(to).code + 1)) {
                        result = this.scoreMove(3, 1, from, index, to) | 66;
                        this.dropOnPile(from, index, to, 8);
                        if (!this.isPileEmpty(from)) {
                           this.moveRun(from, from, 1, 1);
                        }
                     }
                  } else {
                     // On the tableau, a code-13 card goes only onto an empty pile; any other card
                     // needs a non-empty pile whose top is one code higher and fails sameColor
                     // with it.
                     if (this.cardAt(from, index).code == 13) {
                        if (!this.isPileEmpty(to)) {
                           return result;
                        }

                        this.dropOnPile(from, index, to, 0);
                        if (!this.isPileEmpty(from)) {
                           this.moveRun(from, from, 1, 1);
                        }
                     } else {
                        if (this.isPileEmpty(to) || sameColor(this.cardAt(from, index), this.topCard(to)) || this.cardAt(from, index).code + 1 != this.topCard(to).code) {
                           return result;
                        }

                        this.dropOnPile(from, index, to, 0);
                        if (!this.isPileEmpty(from)) {
                           this.moveRun(from, from, 1, 1);
                        }
                     }

                     result = 64;
                  }
               }
            }

            return result;
         case 2 :
            // Variant 2: piles 0 to 3 are foundations, 4 to 7 free cells, 8 to 15 columns; pile 16
            // is never a target and foundations are never a source.
            if (to != 16 && from > 3) {
               checkTarget: {
                  if (to <= 3) {
                     if (this.isTopCard(from, index) && (this.isPileEmpty(to) ? this.cardAt(from, index).code == 1 && GameBoard.suitIndex(this.cardAt(from, index).kind) == to
                           : sameSuit(this.cardAt(from, index), this.cardAt(to, 0)) && this.cardAt(from, index).code == this.topCard(to).code + 1)) {
                        result = this.scoreMove(3, 1, from, index, to) | 66;
                        this.dropOnPile(from, index, to, 8);
                        return result;
                     }
                  } else {
                     boolean freeCellBefore;
                     boolean toFreeCell;
                     // A free-cell target must be empty, else 128, and only a top card from
                     // outside the free cells may enter it, else 132.
                     if (to >= 4 && to <= 7) {
                        if (!this.isPileEmpty(to)) {
                           break checkTarget;
                        }

                        if (!this.isTopCard(from, index) || from >= 4 && from <= 7) {
                           return result;
                        }

                        freeCellBefore = false;
                        // freeCellBefore records, when canUndo() holds, whether a lower-numbered
                        // free cell is still empty; it chooses 65536 over 131072 in the returned
                        // value.
                        if (this.canUndo()) {
                           for(int cell = 4; cell < to; ++cell) {
                              if (this.isPileEmpty(cell)) {
                                 freeCellBefore = true;
                              }
                           }
                        }

                        toFreeCell = true;
                     } else {
                        toFreeCell = false;
                        freeCellBefore = false;
                     }

                     // The card must land on an empty pile or on a top card one code higher that
                     // fails sameColor with it; each card above it must then continue that
                     // pattern, or the move is refused with 128.
                     if (this.isPileEmpty(to) || !sameColor(this.cardAt(from, index), this.topCard(to)) && this.cardAt(from, index).code + 1 == this.topCard(to).code) {
                        int next = index + 1;

                        scanRun:
                        while(true) {
                           // This point is reached only after every card from index upward has
                           // passed the pair test below.
                           if (next >= this.pileSize(from)) {
                              // the run is ordered; check that free cells and columns can carry it
                              int freeCells = 0;
                              for(int cell = 4; cell <= 7; ++cell) {
                                 if (this.isPileEmpty(cell)) {
                                    ++freeCells;
                                 }
                              }

                              // Byte 0 becomes 1 whenever a run reaches this check while every
                              // free cell is occupied.
                              if (freeCells == 0) {
                                 this.setPileByte(0, 1);
                              }

                              int freeColumns = 0;
                              for(int column = 8; column <= 15; ++column) {
                                 if (this.isPileEmpty(column) && column != to) {
                                    ++freeColumns;
                                 }
                              }

                              int spare = freeCells + freeColumns;
                              int runLength = ((Vector)this.tableau.columns[from].cards).size() - index;
                              int cardIndex = this.pileSize(from) - 1;
                              int stranded = 0;

                              // The loop walks the run from its top card down while spare −
                              // stranded < runLength − 1. A card some column top could take resets
                              // stranded; otherwise stranded grows, and past spare one empty
                              // column is spent (spare and freeColumns drop, stranded restarts at
                              // 1). If stranded still exceeds spare, the move is refused with 128.
                              for(; spare - stranded < runLength - 1; --runLength) {
                                 boolean placeable = false;
                                 for(int column = 8; column <= 15; ++column) {
                                    if (!this.isPileEmpty(column) && !sameColor(this.topCard(column), this.cardAt(from, cardIndex))
                                          && this.topCard(column).code == this.cardAt(from, cardIndex).code + 1) {
                                       placeable = true;
                                    }
                                 }

                                 // Example: one free cell, no empty column, a run of three, and no
                                 // column able to take the top cards: the first pass leaves
                                 // stranded at 1, not above spare 1; the second makes it 2 with no
                                 // column to spend, so the move is refused.
                                 if (placeable) {
                                    stranded = 0;
                                 } else if (++stranded > spare) {
                                    if (freeColumns != 0) {
                                       --spare;
                                       --freeColumns;
                                       stranded = 1;
                                    }

                                    if (stranded > spare) {
                                       break scanRun;
                                    }
                                 }

                                 --cardIndex;
                              }

                              this.dropOnPile(from, index, to, 0);
                              // A card moved into a free cell returns 64 plus 65536 or 131072,
                              // depending on freeCellBefore; any other accepted move returns 64.
                              return toFreeCell ? (freeCellBefore ? 65536 : 131072) | 64 : 64;
                           }

                           int previous = next - 1;
                           // The scan stops at the first pair that passes sameColor or does not
                           // descend by one code, which leads to the 128 refusal.
                           if (sameColor(this.cardAt(from, previous), this.cardAt(from, next)) || this.cardAt(from, previous).code != this.cardAt(from, next).code + 1) {
                              break;
                           }

                           ++next;
                        }
                     }
                  }
               }

               result = 128;
            }

            return result;
         case 3 :
            return 132;
         case 4 :
            // Variant 4 moves enabled cards from piles above 8; piles 8 and 9 are never targets,
            // and pile 9 gives only its top card.
            if (from > 8 && this.cardAt(from, index).enabled) {
               if (to != 8 && to != 9) {
                  if (from == 9 && !this.isTopCard(from, index)) {
                     return result;
                  }

                  if (to > 7) {
                     // Columns 10 to 18 take a code-13 card only when empty, and otherwise a card
                     // one code below the top that fails sameColor with it; both paths reveal pile
                     // 9's top and give the source its self-moveRun.
                     if (this.cardAt(from, index).code == 13) {
                        if (this.isPileEmpty(to)) {
                           this.dropOnPile(from, index, to, 0);
                           if (!this.isPileEmpty(9)) {
                              revealCard(this.topCard(9));
                           }

                           if (!this.isPileEmpty(from)) {
                              this.moveRun(from, from, 1, 1);
                           }

                           return 64;
                        }
                     } else if (!this.isPileEmpty(to) && !sameColor(this.cardAt(from, index), this.topCard(to)) && this.cardAt(from, index).code + 1 == this.topCard(to).code) {
                        this.dropOnPile(from, index, to, 0);
                        if (!this.isPileEmpty(9)) {
                           revealCard(this.topCard(9));
                        }

                        if (!this.isPileEmpty(from)) {
                           this.moveRun(from, from, 1, 1);
                        }

                        return 64;
                     }
                  } else if (this.isTopCard(from, index) && (this.isPileEmpty(to)
                        ? this.cardAt(from, index).code == 1 && (GameBoard.suitIndex(this.cardAt(from, index).kind) == to || GameBoard.suitIndex(this.cardAt(from, index).kind) == to - 4)
                        : sameSuit(this.cardAt(from, index), this.cardAt(to, 0)) && this.cardAt(from, index).code == this.topCard(to).code + 1)) {
                     // Foundations 0 to 7: an empty one takes code 1 when suitIndex equals the
                     // foundation number or that number minus 4, so each suit has two; otherwise
                     // same suit, one code higher. scoreMove gets 7 here where the other variants
                     // pass 3.
                     result = this.scoreMove(7, 1, from, index, to) | 66;
                     this.dropOnPile(from, index, to, 32);
                     if (!this.isPileEmpty(9)) {
                        revealCard(this.topCard(9));
                     }

                     if (!this.isPileEmpty(from)) {
                        this.moveRun(from, from, 1, 1);
                     }

                     return result;
                  }
               }

               result = 128;
            }

            return result;
         case 5 :
            // Variant 5 accepts any source pile, foundations included; piles 4, 5 and 6 are never
            // targets, and pile 5 gives only its top card.
            if (to != 6 && this.cardAt(from, index).enabled) {
               if (to != 4 && to != 5) {
                  if (from == 5 && !this.isTopCard(from, index)) {
                     return result;
                  }

                  if (to > 3) {
                     if (this.cardAt(from, index).code == 13) {
                        if (this.isPileEmpty(to)) {
                           this.dropOnPile(from, index, to, 0);
                           // A card taken off a foundation also writes 0 to a pile byte before the
                           // reveal; extraScore refills any zeroed byte among 14 to 65 the next
                           // time it runs.
                           if (from <= 3) {
                              this.setPileByte(androidx.media3.common.a_2.h(from, 13, 14, index), 0);
                           }

                           if (!this.isPileEmpty(5)) {
                              revealCard(this.topCard(5));
                           }

                           if (!this.isPileEmpty(from)) {
                              this.moveRun(from, from, 1, 1);
                           }

                           return 64;
                        }
                     } else if (!this.isPileEmpty(to) && !sameColor(this.cardAt(from, index), this.topCard(to)) && this.cardAt(from, index).code + 1 == this.topCard(to).code) {
                        this.dropOnPile(from, index, to, 0);
                        if (from <= 3) {
                           this.setPileByte(androidx.media3.common.a_2.h(from, 13, 14, index), 0);
                        }

                        if (!this.isPileEmpty(5)) {
                           revealCard(this.topCard(5));
                        }

                        if (!this.isPileEmpty(from)) {
                           this.moveRun(from, from, 1, 1);
                        }

                        return 64;
                     }
                  } else if (this.isTopCard(from, index) && (this.isPileEmpty(to) ? this.cardAt(from, index).code == 1 && GameBoard.suitIndex(this.cardAt(from, index).kind) == to
                        : sameSuit(this.cardAt(from, index), this.cardAt(to, 0)) && this.cardAt(from, index).code == this.topCard(to).code + 1)) {
                     result = this.scoreMove(3, 1, from, index, to) | 66;
                     this.dropOnPile(from, index, to, 32);
                     if (!this.isPileEmpty(5)) {
                        revealCard(this.topCard(5));
                     }

                     if (!this.isPileEmpty(from)) {
                        this.moveRun(from, from, 1, 1);
                     }

                     return result;
                  }
               }

               result = 128;
            }

            return result;
         case 6 :
            // Variant 6 moves enabled cards from columns 1 to 7 onto any pile but 0. A code-13
            // card needs an empty column; any other card needs a non-empty column whose top has
            // the same suit and a code one higher.
            if (from > 0 && this.cardAt(from, index).enabled) {
               result = 128;
               if (to != 0) {
                  if (this.cardAt(from, index).code == 13) {
                     if (!this.isPileEmpty(to)) {
                        return result;
                     }

                     this.dropOnPile(from, index, to, 0);
                     if (!this.isPileEmpty(from)) {
                        this.moveRun(from, from, 1, 1);
                     }
                  } else {
                     if (this.isPileEmpty(to) || !sameSuit(this.cardAt(from, index), this.topCard(to)) || this.cardAt(from, index).code + 1 != this.topCard(to).code) {
                        return result;
                     }

                     this.dropOnPile(from, index, to, 0);
                     if (!this.isPileEmpty(from)) {
                        this.moveRun(from, from, 1, 1);
                     }
                  }

                  result = 64;
               }
            }

            return result;
         default :
            // Variant 7 moves only top cards from piles above 4 and refuses targets 4 and 5.
            // Foundations go through tryMoveSingle, an empty pile takes any card, and otherwise
            // only codes count: one below the top, or 13 onto 1, with no suit or colour check.
            if (from > 4) {
               if (to != 4 && to != 5) {
                  if (!this.isTopCard(from, index)) {
                     return result;
                  }

                  if (to <= 3) {
                     return this.tryMoveSingle(from, index, to, false);
                  }

                  if (this.isPileEmpty(to)) {
                     this.dropOnPile(from, index, to, 0);
                     return 64;
                  }

                  if (this.cardAt(from, index).code + 1 == this.topCard(to).code || this.cardAt(from, index).code == 13 && this.topCard(to).code == 1) {
                     this.dropOnPile(from, index, to, 0);
                     return 64;
                  }
               }

               result = 128;
            }

            return result;
      }
   }
}
