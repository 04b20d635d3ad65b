/*
 * Builds save snapshots from the game's current settings variables, so GS60_Android_Main.game must
 * already be set. createSnapshot fills a SaveSnapshot with empty tag and extra maps and a zero
 * timestamp, then puts it in a new MixedEventHandler's payload.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import ads.runner.MixedEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class SnapshotFactory {
   public boolean enabled;
   public long eventCounter;
   public VariableMap variables = new VariableMap(0);
   public Vector reporters = new Vector();
   public ReentrantLock queueLock = new ReentrantLock();
   public ReentrantLock counterLock = new ReentrantLock();

   public static MixedEventHandler createSnapshot(String name) {
      MixedEventHandler req = new MixedEventHandler(25, false);
      SaveSnapshot snapshot = new SaveSnapshot();
      snapshot.tags = new HashMap();
      snapshot.extras = new HashMap();
      snapshot.name = name;
      snapshot.timestamp = 0L;
      VariableMap source = GS60_Android_Main.game.settings.variables;
      VariableMap copy = new VariableMap(0);
      // each value is stored in its simplified form
      for (Map.Entry entry : (Set<Map.Entry>) source.map.entrySet()) {
         // For a LazyValue2 this reads its supplier now, so the copy holds the value as of
         // snapshot time rather than reading it later.
         copy.put((String) entry.getKey(), ((BaseValue) entry.getValue()).simplify());
      }
      snapshot.values = copy;
      req.payload = snapshot;
      return req;
   }
}
