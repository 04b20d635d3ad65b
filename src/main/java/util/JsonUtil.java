package util;

import app.game.AssetStore;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's JSON helpers. typeOf codes: 0 null, 1 object, 2 array, 3 string, 4 number, 5 boolean,
 * -1 anything else.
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

    /**
     * Parses length bytes of UTF-8 text from data at offset as one JSON object. Returns null when
     * the bytes do not hold a JSON object. A length past the end of data is cut to what is there.
     */
    public static JSONObject parse(int offset, int length, byte[] data) {
        if (data == null || offset < 0 || offset > data.length) {
            return null;
        }
        if (length < 0 || length > data.length - offset) {
            length = data.length - offset;
        }
        return parseObject(new String(data, offset, length, StandardCharsets.UTF_8));
    }

    public static JSONObject parseJson(int offset, int length, byte[] data) {
        return parse(offset, length, data);
    }

    public static JSONObject decode(int offset, int length, byte[] data) {
        return parse(offset, length, data);
    }

    /**
     * Reads the asset called name and parses it as one JSON object. Returns null when the asset
     * is missing or does not hold a JSON object.
     */
    public static JSONObject load(String name) {
        byte[] data = AssetStore.loadBytes(name, false);
        return data == null ? null : parse(0, data.length, data);
    }

    public static JSONObject loadObject(String name) {
        return load(name);
    }

    /**
     * The number of entries of an array, or of names of an object; 0 for null and other values.
     */
    public static int length(Object value) {
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length();
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length();
        }
        return 0;
    }

    public static int lengthOf(Object value) {
        return length(value);
    }

    public static int countOf(Object value) {
        return length(value);
    }

    public static int countItems(Object value) {
        return length(value);
    }

    /**
     * A number's int value; for an array or an object its length as above.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return length(value);
    }

    public static int typeOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return 0;
        }
        if (value instanceof JSONObject) {
            return 1;
        }
        if (value instanceof JSONArray) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        if (value instanceof Number) {
            return 4;
        }
        if (value instanceof Boolean) {
            return 5;
        }
        return -1;
    }

    /**
     * Sets name to value in object. A null value removes name. Throws IllegalArgumentException
     * for a null name or a number JSON cannot hold (NaN, infinite).
     */
    public static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A map as JSON text. */
    public static String toJson(java.util.Map map) {
        return new JSONObject(map).toString();
    }
}
