// Stand-in for an outside SDK's type (Helpshift SDK poller, renamed package polling): keeps the polling
// config value it is given.
package polling;

public final class PollingTask {
    public final Object configClient;
    public final Object userManager;
    public Object data;

    public PollingTask(Object configClient, Object userManager) {
        this.configClient = configClient;
        this.userManager = userManager;
    }

    public void onData(Object data) {
        this.data = data;
    }
}
