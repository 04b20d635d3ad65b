// Stand-in for the Helpshift SDK's help-center JavaScript interface (renamed package helpcenter, "HCInterface").
package helpcenter;

import ads.dispatch.AdState;

public final class HelpCenterJsInterface {
    public AdState state;
}
