// Stand-in for an outside SDK's type (media player library, renamed package media): a resource to release.
package media;

public interface Releasable {
    void release();
}
