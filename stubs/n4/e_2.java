// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, n4.e_2): a merged class, handed on as
// the time source; as the version 3 settings transform it keeps the JSON as given.
package n4;

import org.json.JSONObject;

public final class e_2 implements b4.d_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public b4.c_2 b(e_2 time, JSONObject json) {
        return new b4.c_2(json);
    }
}
