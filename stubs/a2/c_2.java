// Stand-in for an outside SDK's obfuscated type (media player library, a2.c_2): sets the spatialization
// behavior (API 32+).
package a2;

import android.media.AudioAttributes;

public final class c_2 {
    public static void a(AudioAttributes.Builder builder, int spatializationBehavior) {
        builder.setSpatializationBehavior(spatializationBehavior);
    }
}
