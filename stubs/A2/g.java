// Stand-in for an outside SDK's obfuscated type (media player library, A2.g): told about the default display.
package A2;

import android.view.Display;

public interface g {
    void d(Display display);
}
