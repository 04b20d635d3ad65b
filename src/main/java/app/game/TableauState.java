/*
 * Tableau of card columns, plus a byte array of extra state and a selected column and row. The
 * constructor builds empty columns and, when a current board exists, takes each column's style by
 * index from its slot list. serialize writes the whole state into a caller-supplied byte array.
 * hitTest maps a touch point to a column and card index, using each column's style and card
 * positions.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import app.game.Container.SlotList;
import moves.MoveRequest;

import java.util.Vector;

public final class TableauState {
   public final int columnCount;
   public final int extraSize;
   public final int mode;
   public final Board[] columns;
   public final byte[] extra;
   public int selectedColumn;
   public int selectedRow;

   public TableauState(int columnCount, int extraSize, int mode) {
      this.columnCount = columnCount;
      this.extraSize = extraSize;
      this.mode = mode;
      this.columns = new Board[columnCount];

      for(columnCount = 0; columnCount < this.columnCount; ++columnCount) {
         Board column = new Board();
         column.cards = new Vector();
         // Each column starts empty, with hit index -2, scale 16384 (1.0 in 1/16384 units) and
         // offset 0.
         column.hitIndex = -2;
         column.scale = 16384;
         column.offset = 0;
         ((Vector)column.cards).removeAllElements();
         column.style = null;
         this.columns[columnCount] = column;
      }

      this.extra = new byte[this.extraSize];

      int i;
      for(i = 0; i < this.columnCount; ++i) {
         // When present, the styles array must have at least columnCount entries; without a board,
         // each column's style stays null.
         if (GS60_Android_Main.game.currentBoard != null && GS60_Android_Main.game.currentBoard.slotList != null) {
            this.columns[i].style = ((CardStyle[])GS60_Android_Main.game.currentBoard.slotList.styles)[i];
         }
      }

      if (this.extra != null) {
         for(i = 0; i < this.extraSize; ++i) {
            this.extra[i] = 0;
         }
      }

      this.selectedColumn = -1;
      this.selectedRow = 0;
   }

   public final void addCard(int column, int index, Card3 card) {
      this.columns[column].add(index, card);
   }

   // The boards' setup code also names addCard setPiles and addRule.
   public final void setPiles(int column, int index, Card3 card) {
      addCard(column, index, card);
   }

   public final void addRule(int column, int index, Card3 card) {
      addCard(column, index, card);
   }

   /**
    * Layout: a count byte for each column followed by one byte per card, then the extra bytes,
    * then selectedColumn and selectedRow. out needs columnCount + total cards + extraSize + 2
    * bytes, and a column count above 255 does not fit in its byte.
    */
   public final void serialize(byte[] out) {
      int idx = 0;

      int i;
      for(i = 0; i < this.columnCount; ++i) {
         out[idx++] = (byte)((Vector)this.columns[i].cards).size();

         for(int j = 0; j < ((Vector)this.columns[i].cards).size(); ++j) {
            Card3 card = this.columns[i].cardAt(j);
            // code in the low bits, kind - 1 in bits 4-5, enabled flag in bit 7
            out[idx++] = (byte)(card.code | (card.kind - 1 & 3) << 4 | (card.enabled ? 128 : 0));
         }
      }

      for(i = 0; i < this.extraSize; ++i) {
         out[idx++] = this.extra[i];
      }

      // A selectedColumn of -1 is stored as byte -1.
      out[idx++] = (byte)this.selectedColumn;
      out[idx] = (byte)this.selectedRow;
   }

   public final void hitTest(GameBoard game, MoveRequest res, int px, int py, SlotList list) {
      // Columns are tried from last to first, so the highest-numbered column containing the point
      // wins.
      for(int c = this.columnCount - 1; c >= 0; --c) {
         Board col = this.columns[c];
         CardStyle style = ((CardStyle[])list.styles)[c];
         int index = -2;
         // Stacked columns are never hit, and an empty column is skipped when its style is fixed.
         if (!style.stacked && (((Vector)col.cards).size() != 0 || !style.fixed)) {
            int localX = px - GS60_Android_Main.game.rules.endX;
            int localY = py - GS60_Android_Main.game.rules.cardCount;

            // index -1 tests the empty slot below the cards
            for(int i = ((Vector)col.cards).size() - 1; i >= -1; --i) {
               // positionOf packs x in the high 32 bits and y in the low 32.
               long pos = col.positionOf(game, c, style, i);
               int ax = (int)(pos >> 32);
               int ay = (int)pos;
               if (localX >= ax && localY >= ay && localX < ax + game.cardWidth && localY < ay + game.cardHeight) {
                  index = i;
                  break;
               }
            }
         }

         // An index of -2 means no card and no empty slot matched in this column, so the search
         // moves on.
         if (index >= -1) {
            res.pile = c;
            res.index = index;
            return;
         }
      }

      // With no hit both fields are -1; a hit on an empty slot also has index -1, but with a real
      // pile.
      res.pile = -1;
      res.index = -1;
   }
}
