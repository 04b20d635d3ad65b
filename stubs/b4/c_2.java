// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, b4.c_2): app settings read from JSON.
package b4;

import org.json.JSONObject;

public final class c_2 {
    public final JSONObject json;

    public c_2(JSONObject json) {
        this.json = json;
    }
}
