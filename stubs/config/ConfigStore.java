// Stand-in for the Helpshift SDK's configuration store (renamed package config); the game only hands it on.
package config;

public final class ConfigStore {
    /** The stored configuration values. */
    public final storage.ValueStore values = new storage.ValueStore();
}
