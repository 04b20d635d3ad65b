// Stand-in for the Helpshift SDK's chat screen (renamed package chat): its web view and what is attached to it.
package chat;

import android.webkit.WebView;
import bridge.WebBridge;
import webclient.WebChromeHandler;

public final class ChatFragment {
    public final WebView webView;
    public WebBridge bridge;
    public WebChromeHandler chromeClient;
    public WebChromeHandler.Callback chromeCallback;

    public ChatFragment(WebView webView) {
        this.webView = webView;
    }
}
