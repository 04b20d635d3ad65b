// Stand-in for an outside SDK's obfuscated type (media player library, C2.c0_2): a loader that can be asked
// for its buffered and next load positions and told to load on.
package C2;

public interface c0_2 {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
