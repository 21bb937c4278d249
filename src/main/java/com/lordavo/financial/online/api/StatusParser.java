package com.lordavo.financial.online.api;

import org.json.JSONObject;

public class StatusParser {

    /**
     * Returns 0 when "status" is missing or not an int.
     */
    public static int parseStatus(JSONObject json) {
        return JsonUtil.optInt(json, "status");
    }

}
