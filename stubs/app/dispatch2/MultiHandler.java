// Stand-in for the Helpshift SDK's web view event handler (renamed package app.dispatch2): primary is the
// screen it reports to, held weakly.
package app.dispatch2;

import java.lang.ref.WeakReference;
import platform.PlatformInfo;

public final class MultiHandler {
    public final WeakReference<Object> primary;
    public final PlatformInfo platform;

    public MultiHandler(Object screen, PlatformInfo platform) {
        this.primary = new WeakReference<>(screen);
        this.platform = platform;
    }
}
