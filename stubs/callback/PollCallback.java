// Stand-in for an outside SDK's type (Helpshift SDK poller, renamed package callback): told when a poll is due.
package callback;

public interface PollCallback {
    void onTrigger();
}
