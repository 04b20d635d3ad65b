// Stand-in for an outside SDK's type (attribution SDK, renamed package remote): the tracker's partner and
// campaign.
package remote;

public final class TrackingInfo {
    public final Object partner;
    public final Object campaign;

    public TrackingInfo(Object partner, Object campaign) {
        this.partner = partner;
        this.campaign = campaign;
    }
}
