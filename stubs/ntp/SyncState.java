// Stand-in for the Kronos time sync library's sync state (renamed package ntp).
package ntp;

public enum SyncState {
    IDLE,
    SYNCING
}
