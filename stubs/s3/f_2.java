// Stand-in for an outside SDK's obfuscated type (crash reporting SDK, s3.f_2): the default settings
// transform; it keeps the JSON as given.
package s3;

import org.json.JSONObject;

public final class f_2 implements b4.d_2 {
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public b4.c_2 b(n4.e_2 time, JSONObject json) {
        return new b4.c_2(json);
    }
}
