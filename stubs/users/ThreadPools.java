// Stand-in for the Helpshift SDK's thread pools (renamed package users).
package users;

import com.facebook.internal.G;

public final class ThreadPools {
    public final G background = new G();
}
