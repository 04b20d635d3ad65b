// Stand-in for an SDK's suspended continuation (renamed package tasks): remembers where it was
// resumed.
package tasks;

public final class PendingContinuation {
    public Assets resumedOn;

    public void resumeOn(Assets assets) {
        this.resumedOn = assets;
    }
}
