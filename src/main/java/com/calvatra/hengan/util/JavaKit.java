/*
 * Static helpers for null-safe list access, blank-string and digit checks, decimal formatting,
 * whitespace stripping, char and int conversion, and trimming phone numbers to their last 11
 * characters; none keep state.
 */
package com.calvatra.hengan.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java常用函数
 */
@SuppressWarnings("unused")
public class JavaKit {

    // ASCII码对应表
    public static final int ASCII_DATA_A = 65; // A 65

    /*
     * 判断是否list为 空
     */
    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Gives null for a null or empty list and also when the first element is null.
     */
    public static Object getListFirstItem(List<Object> list) {
        if (list != null && !list.isEmpty()) {
            return !JavaKit.isListEmpty(list) && list.get(0) != null ? list.get(0) : null;
        }
        return null;
    }

    public static Object getListItemById(List<Object> list, int id) {
        if (list != null && !list.isEmpty()) {
            // id must be non-negative: only the upper bound is checked, so a negative id reaches
            // list.get and throws IndexOutOfBoundsException; an id at or past size gives null.
            return !JavaKit.isListEmpty(list) && id < list.size() && list.get(id) != null ? list.get(id) : null;
        }
        return null;
    }

    /*
     * 判断字符串是否为空
     */
    public static boolean isStringEmpty(String str) {
        // Also treats whitespace-only text and the literal "null" after trimming as empty, e.g. "
        // null " returns true.
        if (str == null || str.trim().equals("")
                || str.trim().equals("null")) {
            return true;
        }
        return false;
    }


    /**
     * An empty string returns true because the loop never runs, and null throws
     * NullPointerException; Character.isDigit also accepts non-ASCII digits, while signs and
     * decimal points fail.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /*
     * d 要转换的数字 type 要转前的类型 return string 转换后的数字
     */
    public static String ChangeFloat(double d, int type) {
        // Cases 0 to 3 use DecimalFormat's default HALF_EVEN rounding and locale symbols, e.g.
        // 2.25 gives "2.2" for type 0; case 4 truncates, e.g. 1.239 gives "1.23". Any other type
        // returns null.
        String m = null;
        switch (type) {
            case 0:// 转换成1位小数
                DecimalFormat df0 = new DecimalFormat("0.0");
                m = df0.format(d);
                break;
            case 1:// 转换成1位小数 四舍五入
                // # digits are optional, so 3.0 gives "3" here but "3.0" with case 0.
                DecimalFormat df1 = new DecimalFormat("#.#");
                m = df1.format(d);
                break;
            case 2:
                DecimalFormat df2 = new DecimalFormat("0.00");
                m = df2.format(d);
                break;
            case 3:
                DecimalFormat df3 = new DecimalFormat("###.##");
                m = df3.format(d);
                break;
            case 4:
                DecimalFormat df4 = new DecimalFormat();
                df4.setMaximumFractionDigits(2);
                // A group size of 0 keeps thousands separators out, e.g. 12345.678 gives
                // "12345.67".
                df4.setGroupingSize(0);
                df4.setRoundingMode(RoundingMode.DOWN);// 舍去防止进位
                m = df4.format(d);
                break;
        }
        return m;
    }

    /*
     * 过滤文字里的回车符
     */
    public static String StringFilter(String str) {
        String Str = "";
        if (str != null) {
            // \s* alone already matches every whitespace character, spaces included, so all
            // whitespace is removed, e.g. "a b\n" gives "ab"; null input gives an empty string.
            String regEx = "\\s*|\t|\r|\n";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            Str = m.replaceAll("");
        }
        return Str;
    }

    /*
     * 字符型ASCII 转化为字符 return 有可能为空字符
     */
    public static char ASCII2String(int ascii) {
        // Keeps only the low 16 bits of ascii, e.g. 65 gives 'A'.
        return (char) ascii;
    }

    /*
     * 字符转为字符型ASCII 例如： 输入A 转为65
     */
    public static int string2ASCII(char ch) {
        // Returns the UTF-16 code unit value, e.g. 'A' gives 65.
        return ch;
    }

    // 判断接口返回值是否正常
    public static boolean isInterfaceSucess(int status) {
        // 返回0代表成功
        return status == 0;
    }

    /**
     * 接收手机号进行截取，目前截取最后11位数
     */
    public static String subStringForPhoneNumber(String str) {
        // Keeps the last 11 characters, e.g. a 13-character string loses its first two; text
        // shorter than 11, or blank per isStringEmpty, gives an empty string.
        String result = "";
        if (!isStringEmpty(str)) {
            if (str.length() >= 11) {
                result = str.substring(str.length() - 11);
            }
        }
        return result;
    }

}
