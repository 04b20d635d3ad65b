// Stand-in for an outside SDK's obfuscated type (media player library, a2.b_2): sets the allowed capture
// policy (API 29+).
package a2;

import android.media.AudioAttributes;

public final class b_2 {
    public static void a(AudioAttributes.Builder builder, int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }
}
