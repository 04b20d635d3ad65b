package app.game;

public final class SolverState {
   public int deckIndex;
   public int foundationIndex;
   public int wasteIndex;
   public final int[] suitCounts;
   public final int[] rankCounts;
   public final int[] colorCounts;
   public final int[] pileCounts;
   public byte dragSuit;
   public byte dragRank;
   public byte dragSource;
   public int dragX;
   public int dragY;
   public final int[] history;
   public int hintCount;
   public int undoCount;
   public int moves;
   public int score;
   public int timer;
   /** Variant of the game type this option deals (0 for the first option of a type). */
   public int variant;

   /**
    * Every array is sized once here: four slots per counter and 20 history entries. Since the
    * fields are final, they are never replaced.
    */
   public SolverState() {
      this.suitCounts = new int[4];
      this.rankCounts = new int[4];
      this.colorCounts = new int[4];
      this.pileCounts = new int[4];
      this.history = new int[20];
   }

   // Cell entries of the boards' layout tables (BoardLevel.setSingleCell/setCellPair).
   public int kind;
   public int label;
   public int size;
}
