// Stand-in for an ad SDK's signal collection result (renamed package signals): the collected
// signals, or why collecting failed.
package signals;

import java.util.HashMap;

public final class Slot {
    public final HashMap<String, Object> collected = new HashMap<>();
    public String failureMessage;
}
