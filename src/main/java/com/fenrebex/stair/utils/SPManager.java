/*
 * Wraps SharedPreferences: each value lives in a preferences file named by xmlName, under a key,
 * both taken from the constants here. init must run before use; until mContext is set, saves are
 * dropped without notice and reads return fallbacks. The calculation getters read from the
 * CALCULATE file and treat a stored 0, or no entry at all, as unset, substituting a fixed default.
 * Writes use commit(), which stores the value synchronously before returning.
 */
package com.fenrebex.stair.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 工具类
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
public class SPManager {
    // PERSON and CALCULATE serve as file names: LoginUtil keeps TOKEN and PERSON_DATA in PERSON,
    // and the getters below read ACCURACY and the step limits from CALCULATE.
    public static final String PERSON = "person";
    public static final String CALCULATE = "calculate";
    //用户相关
    public static final String TOKEN = "token";
    public static final String PERSON_DATA = "person_data";
    //计算相关
    public static final String ACCURACY = "accuracy";//精度
    public static final String UNIT = "unit";//单位
    public static final String STEP_HEIGHT = "stepHeight";
    public static final String STEP_WIDTH = "stepWidth";
    public static final String PLATFORM = "platform";
    public static final String MIN_STEP_WIDTH = "minStepWidth";
    public static final String MIN_STEP_HEIGHT = "minStepHeight";
    public static final String MAX_STEP_WIDTH = "maxStepWidth";
    public static final String MAX_STEP_HEIGHT = "maxStepHeight";
    public static final String INNER_FRAME_LENGTH = "innerFrameLength";
    public static final String EXTERNAL_DIAMETER = "externalDiameter";
    public static final String INTERNAL_DIAMETER = "internalDiameter";
    public static final String RAILING_SPACE = "railingSpace";
    public static final String FIRST_LENGTH = "firstLength";
    public static final String SECOND_LENGTH = "secondLength";
    public static final String THIRD_LENGTH = "thirdLength";
    public static final String HYPOTENUSE = "hypotenuse";
    public static final String RAILING_WIDTH = "railingWidth";
    public static final String LENGTH = "length";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String HEAD_SPACE = "headSpace";
    public static final String TAIL_SPACE = "tailSpace";

    public static final String DIAGONAL_RAILING_SPACE_CAL_COUNT = "DIAGONAL_RAILING_SPACE_CAL_COUNT";
    public static final String DIAGONAL_RAILING_NUMBER_CAL_COUNT = "DIAGONAL_RAILING_NUMBER_CAL_COUNT";
    public static final String RAILING_SPACE_CAL_COUNT = "RAILING_SPACE_CAL_COUNT";
    public static final String RAILING_NUMBER_CAL_COUNT = "RAILING_NUMBER_CAL_COUNT";
    //开屏广告
    public static final String SPLASH = "splash";
    public static final String IS_AD_OPEN = "isAdOpen";
    public static final String iS_TRIAL_USE = "iS_TRIAL_USE";
    public static final String IS_SHOWED = "isShowed";
    // Static context set by init; every save and read method checks it for null first.
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static int getAccuracy() {
        int num = readInt(CALCULATE, ACCURACY);
        // Because 0 means unset, a stored accuracy of 0 cannot be kept and reads back as 2.
        return num == 0 ? 2 : num;
    }

    public static int getMinStepWidth() {
        int num = readInt(CALCULATE, MIN_STEP_WIDTH);
        return num == 0 ? 22 : num;
    }

    public static int getMaxStepWidth() {
        int num = readInt(CALCULATE, MAX_STEP_WIDTH);
        return num == 0 ? 30 : num;
    }

    public static double getStandardStepWidth() {
        // Mean of the two limits at one decimal place. An integer sum divided by 2 is always exact
        // at that scale, so the defaults give (22 + 30) / 2 = 26.0, and limits of 23 and 28 give
        // 25.5.
        return new BigDecimal(getMinStepWidth() + getMaxStepWidth()).divide(new BigDecimal(2), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int getMinStepHeight() {
        int num = readInt(CALCULATE, MIN_STEP_HEIGHT);
        return num == 0 ? 12 : num;
    }

    public static int getMaxStepHeight() {
        int num = readInt(CALCULATE, MAX_STEP_HEIGHT);
        return num == 0 ? 18 : num;
    }

    public static double getStandardStepHeight() {
        // Same averaging with the height limits: the defaults give (12 + 18) / 2 = 15.0.
        return new BigDecimal(getMinStepHeight() + getMaxStepHeight()).divide(new BigDecimal(2), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void save(String xmlName, String key, long value) {
        if (mContext != null) {
            // commit() persists synchronously, so each save call blocks until its single value is
            // written.
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void save(String xmlName, String key, float value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    // Writing 0 through this overload for a CALCULATE limit key makes the getters fall back to
    // their defaults.
    public static void save(String xmlName, String key, int value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void save(String xmlName, String key, boolean value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void save(String xmlName, String key, String value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void save(String xmlName, String key, Set<String> value) {
        if (mContext != null) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE).edit();
            editor.putStringSet(key, value);
            editor.commit();
        }
    }

    // When init has not run, this returns false rather than defValue.
    public static boolean readBoolean(String xmlName, String key, boolean defValue) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, defValue);
        }
        return false;
    }

    // Same as the three-argument form with a defValue of false.
    public static boolean readBoolean(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    // A missing key reads as 0, which the calculation getters take as unset.
    public static int readInt(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            return sharedPreferences.getInt(key, 0);
        }
        return 0;
    }

    // readFloat and readLong likewise return 0 for a missing key or an uninitialised manager.
    public static float readFloat(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            return sharedPreferences.getFloat(key, 0);
        }
        return 0;
    }

    public static long readLong(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            return sharedPreferences.getLong(key, 0);
        }
        return 0;
    }

    public static String readString(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            // A missing key gives null, but an uninitialised manager gives the empty string;
            // callers such as getPerson must handle both.
            return sharedPreferences.getString(key, null);
        }
        return "";
    }

    public static Set<String> readSet(String xmlName, String key) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlName, mContext.MODE_PRIVATE);
            Set<String> set = sharedPreferences.getStringSet(key, null);
            // Returns a new HashSet copy, so callers can change it without touching the set held
            // by SharedPreferences; a missing key gives an empty set, and null comes only when
            // init has not run.
            return set == null ? new HashSet<>() : new HashSet<>(set);
        }
        return null;
    }
}
