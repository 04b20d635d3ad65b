// Stand-in for the Helpshift SDK (renamed package chat): a web page waiting to be loaded into a support
// screen. kind 0 is the chat (target a ChatFragment), any other kind the help center (a HelpCenterFragment).
package chat;

public final class PendingWebLoad {
    public final int kind;
    public final Object target;
    public final String html;

    public PendingWebLoad(int kind, Object target, String html) {
        this.kind = kind;
        this.target = target;
        this.html = html;
    }
}
