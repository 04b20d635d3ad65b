// Stand-in for an outside SDK's obfuscated type (z7.y_2, a shrunk empty map): b is the shared empty map.
package z7;

import java.util.Collections;
import java.util.Map;

public final class y_2 {
    public static final Map<String, Object> b = Collections.emptyMap();
}
