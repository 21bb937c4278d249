package com.lordavo.financial.online.bean;

import com.google.gson.Gson;

/**
 * Login answer: the session token sent with later calls and the group the account belongs to.
 */
public class LoginResponse {

    // 将json字符串转换为要使用的对象
    public static LoginResponse objectFromData(String str){

        // Returns null for null input; malformed JSON throws Gson's JsonSyntaxException.
        return new Gson().fromJson(str, LoginResponse.class);
    }

    private String token;
    /**
     * Reads 0 when the answer carries no groupId.
     */
    private int groupId;
    private String groupName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
