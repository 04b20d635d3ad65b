// Stand-in for the Helpshift SDK's platform holder (renamed package v4): its UI threader.
package v4;

import ui.UiThreader;

public final class PlatformHolder {
    public final UiThreader uiThreader = new UiThreader();
}
