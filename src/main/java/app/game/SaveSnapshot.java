/*
 * Plain holder for a named save: a timestamp, a variable map and two maps of extra data.
 */
package app.game;

import java.util.HashMap;

public final class SaveSnapshot {
   public String name;
   public long timestamp;
   public VariableMap values;
   public HashMap tags;
   public HashMap extras;
}
