// Stand-in for an outside SDK's type (Helpshift SDK session, renamed package session): the session tracker
// and the user manager.
package session;

import user.UserManager;

public final class UserSession {
    public final Tracker tracker = new Tracker();
    public final UserManager userManager;

    public UserSession(UserManager userManager) {
        this.userManager = userManager;
    }

    public static final class Tracker {
        public long startedAt = System.currentTimeMillis();

        public void reset() {
            startedAt = System.currentTimeMillis();
        }
    }
}
