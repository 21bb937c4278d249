/*
 * Carries a server or transport failure as a message, an integer error code and an optional detail
 * string; two shared static instances stand for network and parse failures.
 */
package com.lordavo.financial.online.api;

public class ApiException extends Exception {

    private int errorCode;

    public static final ApiException NETWORK_ERROR = new ApiException("网络不可达", -1);
    public static final ApiException PARSE_ERROR = new ApiException("协议解析错", -2);
    private String detail;

    public ApiException(String detailMessage, int errorCode, String detail) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.detail = detail;
    }

    /**
     * With this constructor, detail stays null.
     */
    public ApiException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getDetail() {
        return detail;
    }
}
