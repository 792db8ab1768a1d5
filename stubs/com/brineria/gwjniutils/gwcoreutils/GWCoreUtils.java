// Stand-in for the JNI utility SDK's dialog helper.
package com.brineria.gwjniutils.gwcoreutils;

import android.app.Activity;
import android.app.AlertDialog;

public class GWCoreUtils {

    /** An alert with the title and message, and one button that closes it. */
    public static void showAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
