// Stand-in for Firebase Remote Config's bundled-defaults reader (renamed package defaults). Reads the JSON
// object in the app's asset remote_config_defaults.json and returns key -> value text (an object value as
// its JSON text). A missing or invalid file gives an empty map.
package defaults;

import android.content.Context;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultsReader {
    public static final String ASSET = "remote_config_defaults.json";

    public static HashMap<String, Object> readDefaults(Context context) {
        HashMap<String, Object> defaults = new HashMap<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                defaults.put(key, json.get(key).toString());
            }
        } catch (IOException | JSONException e) {
            Log.e("FirebaseRemoteConfig", "Could not read defaults from " + ASSET, e);
            defaults.clear();
        }
        return defaults;
    }
}
