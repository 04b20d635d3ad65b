// Stand-in for an outside SDK's type (Helpshift SDK user manager, renamed package user): the current user,
// the pending login flags, events it was told about and the user data it polled.
package user;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UserManager {
    public Object currentUser;
    public final AtomicBoolean loginPending = new AtomicBoolean();
    public final AtomicBoolean reloginPending = new AtomicBoolean();
    public final List<String> events = new ArrayList<>();
    public int polls;

    public static String keyFor(Object user) {
        return user == null ? "anonymous" : String.valueOf(user);
    }

    public void notifyEvent(String event) {
        events.add(event);
    }

    public void pollUserData() {
        polls++;
    }

    public void logout() {
        currentUser = null;
    }
}
