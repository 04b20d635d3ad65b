// Stand-in for an outside SDK's type (ad mediation adapter, named here as its callers name it): one loaded ad
// to be put in a registry under its request settings' placement id.
package ads.runner;

public final class AdRegistration {
    public final Object registry;
    public final Object ad;
    public final Object config;

    public AdRegistration(Object registry, Object ad, Object config) {
        this.registry = registry;
        this.ad = ad;
        this.config = config;
    }
}
