// Stand-in for Firebase Remote Config (renamed package configstore): a stored set of config values, here the
// bundled defaults as one JSON object.
package configstore;

import org.json.JSONObject;

public final class ConfigSnapshot {
    public final JSONObject defaults;

    private ConfigSnapshot(JSONObject defaults) {
        this.defaults = defaults;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public JSONObject defaults = new JSONObject();

        public ConfigSnapshot build() {
            return new ConfigSnapshot(defaults);
        }
    }
}
