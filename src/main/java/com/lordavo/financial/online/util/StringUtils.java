/*
 * Null-tolerant emptiness checks; only length is tested, so a string of spaces is not empty.
 */
package com.lordavo.financial.online.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为0的字符串为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
