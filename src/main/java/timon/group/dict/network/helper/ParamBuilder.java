/*
 * Builds string maps used as request parameters and logs each map's entries through Logger before
 * returning it.
 */
package timon.group.dict.network.helper;

import java.util.HashMap;
import java.util.Map;

import timon.group.dict.utils.Logger;

public class ParamBuilder {

    /**
     * Prints a separator line once, before the first entry, so an empty map logs nothing at all.
     */
    private static void logParams(Map<String, String> params) {
        boolean needLog = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (needLog) {
                Logger.log("==========================================");
                needLog = false;
            }
            Logger.log(entry.getKey() + ": " + entry.getValue());
        }
    }

    private static Map<String, String> authParams() {
        Map<String, String> params = new HashMap<>();
        params.put("APP_AUTHEN_TOKEN", "");
        return params;
    }

    public static Map<String, String> getDefaultParams() {
        Map<String, String> defaultParams = new HashMap<>();
        defaultParams.putAll(authParams());
        logParams(defaultParams);
        return defaultParams;
    }

    /**
     * Joins the two language codes with a hyphen: from "en" and to "fr" give lang "en-fr". The key
     * is logged along with the other entries.
     */
    public static Map<String, String> translateParams(String from, String to, String text, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", from + "-" + to);
        params.put("key", key);
        params.put("text", text);
        logParams(params);
        return params;
    }

}
