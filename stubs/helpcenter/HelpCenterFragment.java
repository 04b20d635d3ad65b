// Stand-in for the Helpshift SDK's help-center screen (renamed package helpcenter): its web view and state.
package helpcenter;

import ads.dispatch.AdState;
import android.webkit.WebView;
import webclient.WebChromeHandler;

public final class HelpCenterFragment {
    public final WebView webView;
    public AdState state;
    public WebChromeHandler chromeClient;
    public WebChromeHandler.Callback chromeCallback;

    public HelpCenterFragment(WebView webView) {
        this.webView = webView;
    }
}
