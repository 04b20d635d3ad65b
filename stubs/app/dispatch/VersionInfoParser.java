// Stand-in for the Ignite SDK's service version parser (renamed into package app.dispatch): reads
// the version text of the service's answer.
package app.dispatch;

import org.json.JSONObject;
import versions.AssetSource;

public final class VersionInfoParser {
    public static AssetSource parse(JSONObject json) {
        return new AssetSource(true, json.optString("version", ""));
    }
}
