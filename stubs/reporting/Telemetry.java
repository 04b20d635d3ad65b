// Stand-in for Firebase Crashlytics' log sink (FirebaseCrashlytics and its core, here under the
// renamed package reporting that the game imports): log lines go to a local queue, nothing is sent.
package reporting;

import reportqueue.EventQueue;

public final class Telemetry {
    public final EventQueue queue = new EventQueue();
}
