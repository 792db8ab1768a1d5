// Stand-in for the billing SDK's entry point. It sells nothing: each call only logs its name,
// except onKeyDown, where a back press finishes the activity that Initalize was given.
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

public class Elysium {

    private static final String TAG = "Elysium";

    private static Activity activity;

    public static void Initalize(Activity activity) {
        Elysium.activity = activity;
        Log.d(TAG, "Initalize");
    }

    public static void EnableDebug(boolean enable) {
        Log.d(TAG, "EnableDebug");
    }

    public static void FastSafeCheck() {
        Log.d(TAG, "FastSafeCheck");
    }

    public static void onActivityStart() {
        Log.d(TAG, "onActivityStart");
    }

    public static void onActivityStop() {
        Log.d(TAG, "onActivityStop");
    }

    public static void onActivityDestroy() {
        Log.d(TAG, "onActivityDestroy");
    }

    public static void onActivityPause() {
        Log.d(TAG, "onActivityPause");
    }

    public static void onActivityResume() {
        Log.d(TAG, "onActivityResume");
    }

    public static void onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null) {
            activity.finish();
        }
    }
}
