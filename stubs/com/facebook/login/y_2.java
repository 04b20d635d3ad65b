// Stand-in for the Facebook Android SDK (obfuscated com.facebook.login.y_2, LoginResult): the token and the
// permissions granted.
package com.facebook.login;

import com.facebook.AccessToken;
import java.util.Set;

public final class y_2 {
    public final AccessToken accessToken;
    public final Set<String> grantedPermissions;

    public y_2(AccessToken accessToken, Set<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = grantedPermissions;
    }
}
