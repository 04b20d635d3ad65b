// Stand-in for the Helpshift SDK's logout call (renamed package usermanager): remembers the user logged out.
package usermanager;

import model.UserRecord;

public final class UserLogout {
    public UserRecord lastUser;

    public void logout(UserRecord user) {
        this.lastUser = user;
    }
}
