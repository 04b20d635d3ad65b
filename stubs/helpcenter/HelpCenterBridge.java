// Stand-in for the Helpshift SDK's help center bridge: the web view that runs its commands.
package helpcenter;

import android.webkit.WebView;

public final class HelpCenterBridge {
    public WebView webView;
}
