// Stand-in for the media player SDK's queued decoder (renamed package app.media), which a decoder
// thread drives by calling decodeNext until it answers false. No media is played here, so no input
// is ever queued and the first call ends the decode loop.
package app.media;

public final class QueuedDecoder {
    /** Decodes the next queued input; false when none is left, which ends the decode loop. */
    public boolean decodeNext() throws InterruptedException {
        return false;
    }
}
