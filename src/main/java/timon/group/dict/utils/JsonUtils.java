/*
 * Reads a string field, yielding "" when the field is absent or JSON null.
 */
package timon.group.dict.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static String optStringOrEmpty(JSONObject json, String name) {
        return json.isNull(name) ? "" : json.optString(name);
    }
}
