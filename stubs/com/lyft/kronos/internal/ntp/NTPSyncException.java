// Stand-in for the Kronos time sync library (com.lyft.kronos.internal.ntp.NTPSyncException): a sync result
// that is rejected.
package com.lyft.kronos.internal.ntp;

public final class NTPSyncException extends RuntimeException {
    public NTPSyncException(String message) {
        super(message);
    }
}
