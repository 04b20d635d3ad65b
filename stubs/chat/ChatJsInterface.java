// Stand-in for the Helpshift SDK's chat JavaScript interface (renamed package chat, "HSInterface"): keeps the
// script handler and the bridge that page messages go to.
package chat;

import bridge.WebBridge;
import com.facebook.internal.G;

public final class ChatJsInterface {
    public final G scriptHandler;
    public final WebBridge bridge;

    public ChatJsInterface(G scriptHandler, WebBridge bridge) {
        this.scriptHandler = scriptHandler;
        this.bridge = bridge;
    }
}
