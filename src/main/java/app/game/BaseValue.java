/*
 * Abstract value whose accessors default to false, empty text and zero, and whose simplify returns
 * itself.
 */
package app.game;

public abstract class BaseValue {
   public boolean asBoolean() {
      return false;
   }

   public String asString() {
      return "";
   }

   public long asLong() {
      return 0L;
   }

   public BaseValue simplify() {
      return this;
   }
}
