// Stand-in for Firebase Remote Config (renamed package settings, FirebaseRemoteConfigSettings).
package settings;

public final class ConfigSettings {
    public long minimumFetchInterval;
}
