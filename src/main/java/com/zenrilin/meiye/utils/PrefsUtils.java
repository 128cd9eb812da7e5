/*
 * Reads and writes boolean flags in the private "Meiye" preferences file. A missing key reads as
 * false.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static Boolean getPrefBoolean(Context context, final String key){
        SharedPreferences prefs = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void putPrefBoolean(Context context, final String key, Boolean value){
        SharedPreferences prefs = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so a following read sees the new value.
        editor.commit();
    }

}
