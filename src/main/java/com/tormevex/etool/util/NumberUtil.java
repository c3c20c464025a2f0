/*
 * Converts between integer cents and short decimal strings, and steps numeric strings up or down
 * by one, falling back to 1 when parsing fails.
 */
package com.tormevex.etool.util;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * 根据分（人民币单位）整数，格式化为X.XX形式的元的字符串，如4999 -> 49.99，4990 -> 49.9，5000 ->
     * 50
     */
    public static String formatYuan(int price) {
        // "###.##" keeps at most two decimals, drops trailing zeros and adds no grouping
        // separators; extra digits round half-even, DecimalFormat's default.
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        return decimalFormat.format(price / 100.0);
    }

    public static String formatDecimal(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        return decimalFormat.format(price);
    }


    public static int parseCents(String priceString) {
        // Rounds, since binary floating point makes "0.29" * 100 a little less than 29.
        return (int) Math.round(Double.parseDouble(priceString) * 100);
    }

    public static int incrementInt(String str) {
        // Input that can't be parsed, null included, leaves this default: "abc" gives 1, "5" gives
        // 6.
        int count = 1;
        try {
            count = Integer.parseInt(str) + 1;
        } catch (NumberFormatException e) {
        }
        return count;
    }

    public static int decrementInt(String str) {
        int count = 1;
        try {
            count = Integer.parseInt(str) - 1;
            // Example: "5" gives 4, while "1" first drops to 0 and is raised back to 1.
            if (count <= 0) {
                count++;
            }
        } catch (NumberFormatException e) {
        }
        return count;
    }
}
