// Stand-in for the Ignite SDK's service version info (renamed package versions).
package versions;

public final class AssetSource {
    public final boolean supported;
    public final String version;

    public AssetSource(boolean supported, String version) {
        this.supported = supported;
        this.version = version;
    }
}
