// Stand-in for the Kronos time sync library's sync client (renamed package ntp): its hosts, limits, state and
// response cache. No network here: the SNTP client answers with the device clock and no offset.
package ntp;

import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import sdklog.SdkLogger;

/**
 * Keeps the constructor's hosts and limits as given, with shared atomic sync time and state;
 * checkActive throws once shutdown is set, and the response cache holds only the latest response
 * it was given.
 */
public final class NtpClient {
    public final Object hosts;
    public final long timeoutMs;
    public final long maxLatencyMs;
    public final AtomicLong lastSyncTime = new AtomicLong();
    public final AtomicReference<SyncState> syncState = new AtomicReference<>(SyncState.IDLE);
    public final Reporter reporter = new Reporter();
    public final SntpClient sntpClient = new SntpClient();
    public final ResponseCache responseCache = new ResponseCache();
    public boolean shutdown;

    public NtpClient(List<String> hosts, long timeoutMs, long maxLatencyMs) {
        this.hosts = hosts;
        this.timeoutMs = timeoutMs;
        this.maxLatencyMs = maxLatencyMs;
    }

    public void checkActive() {
        if (shutdown) throw new IllegalStateException("Service already shutdown");
    }

    public static final class Reporter {
        public final SdkLogger logger = new SdkLogger("Kronos");
    }

    public static final class Response {
        public final long timestampMs;
        public final long elapsedAtResponseMs;
        public final long offsetMs;

        public Response(long timestampMs, long elapsedAtResponseMs, long offsetMs) {
            this.timestampMs = timestampMs;
            this.elapsedAtResponseMs = elapsedAtResponseMs;
            this.offsetMs = offsetMs;
        }
    }

    public static final class SntpClient {
        public Response requestTime(String host, long timeoutMs) {
            return new Response(System.currentTimeMillis(), SystemClock.elapsedRealtime(), 0L);
        }
    }

    public static final class ResponseCache {
        public Response current;

        public void update(Response response) {
            current = response;
        }
    }
}
