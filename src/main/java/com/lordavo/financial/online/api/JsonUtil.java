/*
 * Reads JSON fields without throwing: a missing key or a wrong type gives null from optString and
 * 0 from optInt.
 */
package com.lordavo.financial.online.api;

import org.json.JSONObject;

public class JsonUtil {

    public static String optString(JSONObject json, String key) {
        String resultValue = null;
        try {
            resultValue = json.getString(key);
        } catch (Exception e) {}
        return resultValue;
    }

    public static int optInt(JSONObject json, String key) {
        // A result of 0 cannot be told apart from a stored zero.
        int resultValue = 0;
        try {
            resultValue = json.getInt(key);
        } catch (Exception e) {}
        return resultValue;
    }

}
