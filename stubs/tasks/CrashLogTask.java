// Stand-in for the Helpshift SDK's web resource cache (renamed tasks.CrashLogTask): where and under which
// version and keys a screen's resources are cached.
package tasks;

import cache.CachePolicy;
import diskcache.DiskCache;
import network.Fetcher;

public final class CrashLogTask {
    public final DiskCache diskCache;
    public final Fetcher fetcher;
    public final CachePolicy policy;
    public final String cachePath;
    public final String versionTag;
    public final String urlsKey;
    public final String name;

    public CrashLogTask(DiskCache diskCache, Fetcher fetcher, CachePolicy policy, String cachePath, String versionTag,
            String urlsKey, String name) {
        this.diskCache = diskCache;
        this.fetcher = fetcher;
        this.policy = policy;
        this.cachePath = cachePath;
        this.versionTag = versionTag;
        this.urlsKey = urlsKey;
        this.name = name;
    }
}
