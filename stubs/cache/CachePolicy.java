// Stand-in for the Helpshift SDK's cache policy (renamed package cache): how long a cached resource is kept.
package cache;

public final class CachePolicy {
    public final long maxAgeMs = 7L * 24 * 60 * 60 * 1000;
}
