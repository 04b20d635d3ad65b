// Stand-in for the ad SDKs' deferred call (package app.ads.dispatch; the SDK fragment of that name
// under src/ is left out of the build): a thunk that a worker thread invokes once. Here it only
// hands back the object it was made for.
package app.ads.dispatch;

public final class ThunkDispatcher {
    public final Object target;
    public final int kind;

    public ThunkDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public Object invoke() {
        return target;
    }
}
