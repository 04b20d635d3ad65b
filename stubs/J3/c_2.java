// Stand-in for an outside SDK's obfuscated type (analytics connector, J3.c_2): a logs an event with its
// origin, name and parameters.
package J3;

import android.os.Bundle;

public interface c_2 {
    void a(String origin, String name, Bundle params);
}
