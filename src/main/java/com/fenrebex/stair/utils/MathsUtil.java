/*
 * Rounds and formats doubles, parses strings leniently, and converts between radians and degrees.
 */
package com.fenrebex.stair.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathsUtil {
    public static String return2S(double d) {
        // Uses DecimalFormat's default half-even rounding, unlike the BigDecimal methods below,
        // which round half up.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    public static double return2D(double d) {
        // valueOf goes through the decimal string of the double, so 2.345 becomes 2.35.
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double return3D(double d) {
        return BigDecimal.valueOf(d).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double return2D(double d, int scale) {
        return BigDecimal.valueOf(d).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double s2d(String s) {
        // Null or unparsable input returns 0.
        double d = 0;
        try {
            d = Double.valueOf(s);
        } catch (Exception ignored) {
        }
        return d;
    }


    public static double h2J(double h) {
        return h * 180 / Math.PI;
    }

    public static double j2H(double j) {
        return j * Math.PI / 180;
    }
}
