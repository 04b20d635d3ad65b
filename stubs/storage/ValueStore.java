// Stand-in for the Helpshift SDK's key-value store (renamed package storage), also used by its description
// helper as a linked value holder (next, value).
package storage;

import java.util.HashMap;

public final class ValueStore {
    public final HashMap<String, String> values = new HashMap<>();
    public ValueStore next;
    public Object value;

    public ValueStore() {
    }

    public ValueStore(byte kind, int capacity) {
    }

    public String getPushToken() {
        return values.get("current_push_token");
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
