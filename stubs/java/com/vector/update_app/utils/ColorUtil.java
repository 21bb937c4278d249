// Stand-in for the update library's ColorUtil (com.vector.update_app.utils): a theme colour for the
// update dialog, picked at random from a few dark shades that keep white text readable.
package com.vector.update_app.utils;

import java.util.Random;

public class ColorUtil {
    private static final int[] COLORS = {
            0xFF1565C0, // 蓝
            0xFF2E7D32, // 绿
            0xFFC62828, // 红
            0xFF6A1B9A, // 紫
            0xFFEF6C00, // 橙
            0xFF00838F, // 青
    };
    private static final Random RANDOM = new Random();

    public static int getRandomColor() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
