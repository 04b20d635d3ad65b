// Stand-in for the Datadog-like monitoring SDK (renamed package sdkcore): a registered feature.
package sdkcore;

public final class FeatureHolder {
    public final Object feature;

    public FeatureHolder(Object feature) {
        this.feature = feature;
    }
}
