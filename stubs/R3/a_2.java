// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, R3.a_2): logs an app event bundle to
// the analytics connector.
package R3;

import android.os.Bundle;

public interface a_2 {
    void l(Bundle params);
}
