/*
 * Wraps a SaveEntry as a Runnable that also carries an exclusive-owner thread slot; run does
 * nothing and toString defers to the held entry.
 */
package app.dispatch;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class AdRecord extends AbstractOwnableSynchronizer implements Runnable {
    public final SaveEntry holder;

    public AdRecord(SaveEntry holder) {
        this.holder = holder;
    }

    // intentionally empty
    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return this.holder.toString();
    }

    /**
     * Exposes the protected owner setter as a static call that records the given thread on the
     * item.
     */
    public static void setOwner(AdRecord item, Thread thread) {
        item.setExclusiveOwnerThread(thread);
    }
}
