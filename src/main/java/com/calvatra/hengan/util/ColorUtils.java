package com.calvatra.hengan.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 颜色工具类
 */
public final class ColorUtils {

    /**
     * 从颜色资源文件中，获取颜色分量
     * @param context 上下文
     * @param resId 颜色资源id
     * @return 颜色的RGB值数组
     */
    public static int[] colorToRGB(Context context, int resId) {
        // Alpha is dropped. Only red, green and blue are returned.
        int color = context.getResources().getColor(resId);
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * 从字符形式的颜色值中，获取颜色分量
     * @param strColor 字符形式的颜色值
     * @return 颜色的RGB值数组
     */
    public static int[] colorToRGB(String strColor) {
        // An unparseable string makes Color.parseColor throw IllegalArgumentException.
        int color = Color.parseColor(strColor);
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * 颜色格式转换
     * 强制改变原始输入格式
     * @param strColor 字符型颜色值
     * @return 转换后的颜色值
     */
    public static String colorConvert(String strColor) {
        String color = strColor;

        // 转换至标准格式
        if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
            // "FF0000" becomes "#FF0000". A value already starting with '#' is returned unchanged.
            color = String.format("#%s", strColor);
        }

        return color;
    }

    /**
     * 颜色值合法性检查
     * @param strColor 字符型颜色值
     * @return true=合法  false=非法
     */
    public static boolean colorCheck(String strColor) {
        // Only the #RRGGBB form passes. The short #RGB and 8-digit #AARRGGBB forms fail.
        return !TextUtils.isEmpty(strColor) && Pattern.matches("^#([0-9a-fA-F]{6})$", strColor);
    }

}
