// Stand-in for the Helpshift SDK's web view listener (renamed package webviews).
package webviews;

import android.webkit.WebView;

public interface WebViewListener {
    void onWebViewReady(WebView view);
}
