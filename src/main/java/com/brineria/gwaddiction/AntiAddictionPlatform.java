package com.brineria.gwaddiction;

import android.app.Activity;

/** The SDK's entry point: the game side hands in its activity and result callback. */
public class AntiAddictionPlatform {

    private static Activity activity;

    public static void init(Activity activity, AntiAddictionCore.AntiAddictionCallback callback) {
        AntiAddictionPlatform.activity = activity;
        AntiAddictionCore.getInstance().setCallBack(callback);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void dismissCountTimePopSimple() {
        // Nothing in this SDK shows a countdown popup, so there is none to dismiss.
    }
}
