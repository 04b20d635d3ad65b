// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, b4.d_2): turns settings JSON into
// settings.
package b4;

import org.json.JSONObject;

public interface d_2 {
    c_2 b(n4.e_2 time, JSONObject json);
}
