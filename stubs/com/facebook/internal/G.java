// Stand-in for an obfuscated class of the Facebook/Helpshift SDKs (com.facebook.internal.G). The game only
// hands it on, as the help chat's script handler, to the chat's JavaScript interface.
package com.facebook.internal;

public class G {
    /** The session that a poll task works for. */
    public Object c;

    /** Runs a task for the pool; the stand-in runs it on the calling thread. */
    public void A(Runnable task) {
        task.run();
    }
}
