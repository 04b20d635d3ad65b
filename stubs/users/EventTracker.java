// Stand-in for the Helpshift SDK's analytics of the user session (renamed package users): counts tracked events.
package users;

public final class EventTracker {
    public int trackedCount;

    public void track(String name, Object data) {
        trackedCount++;
    }
}
