// Stand-in for the billing SDK's logger: writes to android.util.Log.
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogError(String msg) {
        Log.e("GLog", msg);
    }
}
