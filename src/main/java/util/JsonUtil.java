package util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's JSON helpers.
 */
public final class JsonUtil {
    /**
     * Parses text holding one JSON object. Returns null when the text is null or not a JSON object.
     */
    public static JSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
