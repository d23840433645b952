/*
 * Static helpers that read and write single values of several types in the private
 * shared-preferences file ConvMenu. Every save goes through apply(), so later loads see the value
 * at once while the disk write happens in the background; loads return def when the key is absent.
 */
package com.mitario.converter;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * Taken once when the class loads, so MainApplication.getAppContext() must already return a
     * context by then; only loadFromPrefsInt fetches it again on each call.
     */
    private static Context context = MainApplication.getAppContext();

    public static void saveToPrefs(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String loadFromPrefs(String key, String def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    public static void saveToPrefsInt(String key, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * def is unboxed for getInt, so a null default throws NullPointerException; the same holds for
     * the Long methods, while loadFromPrefsBoolean maps a null default to false.
     */
    public static Integer loadFromPrefsInt(String key, Integer def) {
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences("ConvMenu", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, def);
    }

    public static void saveToPrefsLong(String key, Long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static Long loadFromPrefsLong(String key,  Long def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, def);
    }

    public static void saveToPrefsBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean loadFromPrefsBoolean(String key, Boolean def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def != null? def : false);
    }

    /**
     * Same as saveToPrefsInt with the key fixed to menu_start_index.
     */
    public static void saveStartMenuIndex(int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ConvMenu", Context.MODE_PRIVATE).edit();
        editor.putInt("menu_start_index", value);
        editor.apply();
    }
}
