/*
 * Holds one slot's display settings. The constructor decodes a flag word into booleans and a
 * direction once. Two scale factors are kept in 1/16384 units, each with an initial copy. A
 * 104-entry gain table starts at 16384 in every entry. setScale later replaces both the current
 * and the initial scales, using the same conversion the constructor uses.
 */
package app.game;

public final class CardStyle {
   public final int flags;
   public final boolean enabled;
   public final boolean visible;
   public final boolean interactive;
   public final boolean locked;
   public final boolean flipped;
   public final boolean stacked;
   public final boolean fixed;
   public final boolean reversed;
   public int scaleX;
   public int initialScaleX;
   public int scaleY;
   public int initialScaleY;
   public int direction;
   public char separator;
   public final int[] gains = new int[104];

   public CardStyle(int flags, int scaleX, int scaleY) {
      this.flags = flags;
      // small values are given in thousandths and become 1/16384 units
      if (scaleX < 732805818) {
         // Example: 1000 becomes (1000 << 14) / 1000 = 16384, and 500 becomes 8192.
         scaleX = (scaleX << 14) / 1000;
      }

      this.scaleX = scaleX;
      this.initialScaleX = scaleX;
      if (scaleY < 732805818) {
         scaleY = (scaleY << 14) / 1000;
      }

      this.scaleY = scaleY;
      this.initialScaleY = scaleY;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.enabled = (flags & 1) != 0;
      // visible and interactive are true when their bits are clear, unlike the other flags.
      this.visible = (flags & 8) == 0;
      this.interactive = (flags & 16) == 0;
      this.locked = (flags & 32) != 0;
      this.flipped = (flags & 192) != 0;
      this.stacked = (flags & 256) != 0;
      this.fixed = (flags & 512) != 0;
      this.direction = 0;
      if ((flags & 128) != 0) {
         this.direction = -1;
      }

      // Bit 64 is checked after bit 128, so with both set (192) direction ends at 1; flipped is
      // true if either bit is set.
      if ((flags & 64) != 0) {
         this.direction = 1;
      }

      this.separator = ' ';
      this.reversed = (flags & 1024) != 0;

      for(int i = 0; i < 104; ++i) {
         this.gains[i] = 16384;
      }

   }

   /**
    * This also resets the initial scales, so any earlier change to scaleX or scaleY is overwritten
    * by the new values.
    */
   public final void setScale(int x, int y) {
      if (x < 732805818) {
         x = (x << 14) / 1000;
      }

      this.scaleX = x;
      this.initialScaleX = x;
      if (y < 732805818) {
         y = (y << 14) / 1000;
      }

      this.scaleY = y;
      this.initialScaleY = y;
   }
}
