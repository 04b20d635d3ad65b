// Stand-in for the Helpshift SDK's user session (renamed package users): the push token, its sync state and
// the user data.
package users;

import accounts.UserInfo;
import java.util.HashMap;
import java.util.Map;
import storage.ValueStore;

public final class UserSession {
    public final ValueStore tokenStore = new ValueStore();
    public final PushApi pushApi = new PushApi();
    public final PushSync pushSync = new PushSync();
    public final UserData userData = new UserData();
    public final ThreadPools threadPools = new ThreadPools();
    public final EventTracker analytics = new EventTracker();
    public boolean syncEnabled;

    public boolean isTokenSynced() {
        return Boolean.TRUE.equals(userData.get(Boolean.FALSE, "push_token_synced"));
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public Map requestHeaders() {
        return new HashMap();
    }

    public static Map toEventData(UserData data) {
        return new HashMap(data.values);
    }

    public static Map toEventData(UserInfo info) {
        return new HashMap();
    }
}
