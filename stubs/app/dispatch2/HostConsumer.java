// Stand-in for an outside SDK's type (time sync library's log message lambda, renamed package app.dispatch2):
// gives the message about a host; kind 13 is a failed sync.
package app.dispatch2;

import kotlin.jvm.functions.Function0;

public final class HostConsumer implements Function0<String> {
    public final String host;
    public final int kind;

    public HostConsumer(String host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public String invoke() {
        return kind == 13 ? "Failed to sync time with " + host : host;
    }
}
