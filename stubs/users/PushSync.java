// Stand-in for the Helpshift SDK's push token sync state (renamed package users).
package users;

public final class PushSync {
    public boolean synced;

    public void reset() {
        synced = false;
    }
}
