/*
 * Reads and writes typed values in one private SharedPreferences file that each call opens by
 * name; every getter returns the given default when the key is absent.
 */
package com.braviza.apartmentengineering.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（同一个文件）
 */
public class PrefUtil {
    private static final String PREF_NAME = "apartment_engineering";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        // Reading a key stored as another type, such as a String read through getIntValue, makes
        // SharedPreferences throw ClassCastException.
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void setLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
