// Stand-in for the Helpshift SDK's event tracker (renamed package analytics); the game only hands it on.
package analytics;

public final class EventTracker {
}
