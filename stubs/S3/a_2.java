// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, S3.a_2): receives analytics events.
package S3;

import android.os.Bundle;

public interface a_2 {
    void onEvent(String name, Bundle params);
}
