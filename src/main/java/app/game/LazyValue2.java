/*
 * Value read on demand from a supplier, with kind choosing the type: 0 for boolean, 1 for long and
 * 2 for string. Each accessor reads the supplier only for its matching kind and falls back to the
 * base default otherwise. simplify reads once and wraps the result in a fixed value object.
 */
package app.game;

public final class LazyValue2 extends BaseValue {
   public final int kind;
   public ValueSupplier source;

   public LazyValue2(int kind) {
      this.kind = kind;
   }

   @Override
   public boolean asBoolean() {
      switch(this.kind) {
      case 0:
         return ((Boolean)this.source.get()).booleanValue();
      default:
         return super.asBoolean();
      }
   }

   @Override
   public long asLong() {
      switch(this.kind) {
      case 1:
         return ((Long)this.source.get()).longValue();
      default:
         return super.asLong();
      }
   }

   @Override
   public String asString() {
      switch(this.kind) {
      case 2:
         return (String)this.source.get();
      default:
         return super.asString();
      }
   }

   @Override
   public final BaseValue simplify() {
      switch(this.kind) {
      case 0:
         boolean b = this.asBoolean();
         return new EnabledFlag(b);
      case 1:
         long l = this.asLong();
         return new Timestamp(l);
      case 2:
      // Kinds other than 0 and 1 are read as text.
      default:
         String s = this.asString();
         return new TextValue(s);
      }
   }
}
