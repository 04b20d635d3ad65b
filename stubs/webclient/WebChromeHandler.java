// Stand-in for the Helpshift SDK's WebChromeClient (renamed package webclient): passes page progress to its
// callback.
package webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import app.dispatch2.MultiHandler;

public final class WebChromeHandler extends WebChromeClient {
    public interface Callback {
        void onProgress(int percent);
    }

    public final MultiHandler handler;
    public final String name;
    public Callback callback;

    public WebChromeHandler(MultiHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) callback.onProgress(newProgress);
    }
}
