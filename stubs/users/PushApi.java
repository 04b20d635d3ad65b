// Stand-in for the Helpshift SDK's push token API (renamed package users): the token store and the token last
// registered.
package users;

import java.util.Map;
import storage.ValueStore;
import sync.TokenCallback;

public final class PushApi {
    public final ValueStore values = new ValueStore();
    public String registeredToken;

    public void registerToken(UserSession session, String token, Map headers, boolean retry, TokenCallback callback) {
        this.registeredToken = token;
        callback.onRegistered(token);
    }
}
