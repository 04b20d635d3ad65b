/*
 * Pairs a fixed uid with a timeline that can be replaced through its public field, and exposes
 * both through TimelineHolder.
 */
package app.player;

public final class UidTimeline implements TimelineHolder {
    public final Object uid;
    public Timeline timeline;

    public UidTimeline(Object obj, Timeline timeline) {
        this.uid = obj;
        this.timeline = timeline;
    }

    @Override
    public final Timeline getTimeline() {
        return this.timeline;
    }

    @Override
    public final Object getUid() {
        return this.uid;
    }
}
