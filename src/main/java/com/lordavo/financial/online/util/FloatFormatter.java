/*
 * Uses Locale.US, so the decimal separator is always a dot whatever the device locale.
 */
package com.lordavo.financial.online.util;

import java.util.Locale;

/**
 * 浮点数格式化工具类
 */
public class FloatFormatter {

    /**
     * 保留两位小数，例如 2.5 格式化为 "2.50"
     */
    public static String format2(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
