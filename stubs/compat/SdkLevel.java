// Stand-in for the SDK-extension level check of androidx.core (SdkExtensions.getExtensionVersion),
// here under the renamed package compat that the game imports.
package compat;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkLevel {
    private SdkLevel() {
    }

    // The extension level of the R (API 30) platform module; 0 before API 30 or where the
    // platform cannot tell.
    public static int extensionVersion() {
        if (Build.VERSION.SDK_INT < 30) {
            return 0;
        }
        try {
            return SdkExtensions.getExtensionVersion(30);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
