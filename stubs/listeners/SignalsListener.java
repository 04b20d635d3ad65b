// Stand-in for an ad SDK's signal collection listener (renamed package listeners).
package listeners;

public interface SignalsListener {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String message);
}
