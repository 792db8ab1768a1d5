// Stand-in for the JNI utility SDK's app helper.
package com.brineria.gwjniutils.gwcoreutils.apk;

import android.os.Process;

public class GWApkUtils {

    /** Quits the app by killing its own process. */
    public static void execApplicationQuit() {
        Process.killProcess(Process.myPid());
    }
}
