// Stand-in for the Helpshift SDK's core (renamed package support): the user session, whether its screens are in
// the foreground, the notifier and the configuration store.
package support;

import config.ConfigStore;
import users.UserSession;

public class SupportCore {
    // One core: the Helpshift core j5.a_2.x (which sets it again when it is loaded first).
    public static SupportCore instance = j5.a_2.x;
    public final UserSession userSession = new UserSession();
    public final Notifier notifier = new Notifier();
    public final ConfigStore configStore = new ConfigStore();
    public boolean inForeground;
    public Boolean enableLogging = Boolean.FALSE;
}
