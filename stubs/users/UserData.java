// Stand-in for the Helpshift SDK's user data store (renamed package users): values by key and the user's
// identifiers.
package users;

import java.util.HashMap;

public final class UserData {
    public final HashMap<String, Object> values = new HashMap<>();
    public final HashMap<String, Object> identifiers = new HashMap<>();

    public void put(Object value, String key) {
        values.put(key, value);
    }

    public Object get(Object fallback, String key) {
        Object value = values.get(key);
        return value != null ? value : fallback;
    }

    public HashMap getIdentifiers() {
        return identifiers;
    }

    public boolean isAnonymous() {
        return identifiers.isEmpty();
    }
}
