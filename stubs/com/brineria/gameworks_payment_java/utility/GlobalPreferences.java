// Stand-in for the billing SDK's preference store: the app's SharedPreferences.
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
