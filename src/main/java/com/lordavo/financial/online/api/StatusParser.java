package com.lordavo.financial.online.api;

import org.json.JSONObject;

public class StatusParser {

    /**
     * Returns 0 when "status" is missing or not an int, so 0 cannot be told apart from a failed
     * read.
     */
    public static int parseStatus(JSONObject json) {
        return JsonUtil.optInt(json, "status");
    }

}
