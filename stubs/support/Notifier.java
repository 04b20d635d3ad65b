// Stand-in for the Helpshift SDK's notification helper (renamed package support): the last message shown.
package support;

public final class Notifier {
    public String lastMessage;

    public void show(String message, boolean fromPush) {
        this.lastMessage = message;
    }
}
