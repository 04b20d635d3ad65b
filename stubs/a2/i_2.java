// Stand-in for an outside SDK's obfuscated type (media player library, a2.i_2): one event for the audio
// listener; kind 6 is an audio sink error.
package a2;

public final class i_2 implements Runnable {
    public final B_2.EventDispatcher dispatcher;
    public final Object value;
    public final int kind;

    public i_2(B_2.EventDispatcher dispatcher, Object value, int kind) {
        this.dispatcher = dispatcher;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6 && dispatcher.c != null) dispatcher.c.onAudioSinkError((Exception) value);
    }
}
