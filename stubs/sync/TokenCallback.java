// Stand-in for the Helpshift SDK's push token registration callback (renamed package sync): marks the token
// as synced.
package sync;

import users.UserSession;

public final class TokenCallback {
    public final UserSession session;

    public TokenCallback(UserSession session) {
        this.session = session;
    }

    public void onRegistered(String token) {
        session.userData.put(Boolean.TRUE, "push_token_synced");
    }
}
