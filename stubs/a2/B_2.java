// Stand-in for an outside SDK's obfuscated type (media player library, a2.B_2): the audio renderer; D0 hands
// its events to a listener on the handler b.
package a2;

import android.os.Handler;

public class B_2 {
    public final EventDispatcher D0;

    public B_2(Handler handler, Listener listener) {
        this.D0 = new EventDispatcher(handler, listener);
    }

    public interface Listener {
        void onAudioSinkError(Exception error);
    }

    public static final class EventDispatcher {
        public final Handler b;
        public final Listener c;

        public EventDispatcher(Handler b, Listener c) {
            this.b = b;
            this.c = c;
        }
    }
}
