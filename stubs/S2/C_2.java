// Stand-in for an outside SDK's obfuscated type (media player library, S2.C_2): a is the device's API level.
package S2;

import android.os.Build;

public final class C_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
