package storage;

/**
 * Where assets are read from: a whole loose file when path is null, otherwise the pack file at
 * path. builtin files come from the APK's assets, the others from the app's private files.
 */
public final class AssetSource {
    /**
     * Which index made the source. The asset store uses 1.
     */
    public final int kind;
    public final String path;
    public final boolean builtin;

    public AssetSource(int kind, String path, boolean builtin) {
        this.kind = kind;
        this.path = path;
        this.builtin = builtin;
    }
}
