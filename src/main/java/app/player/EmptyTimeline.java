/*
 * Timeline with no windows or periods: both counts are zero, lookup by uid returns -1, and any
 * request for a period, window or period uid throws IndexOutOfBoundsException, whatever index is
 * given.
 */
package app.player;

public final class EmptyTimeline extends Timeline {
    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public final Period getPeriod(int i, Period period, boolean z) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final Window getWindow(int i, Window window, long j) {
        throw new IndexOutOfBoundsException();
    }
}
