/*
 * A single eagerly created instance keeps the callback that AntiAddictionPlatform.init passes in.
 * Only code in this package can set it.
 */
package com.brineria.gwaddiction;

/** Holds what the game side handed in through AntiAddictionPlatform.init. */
public class AntiAddictionCore {

    /** The game side's result callback. */
    public interface AntiAddictionCallback {
        void onResult(int code, String msg);
    }

    private static final AntiAddictionCore instance = new AntiAddictionCore();

    private AntiAddictionCallback callBack;

    public static AntiAddictionCore getInstance() {
        return instance;
    }

    void setCallBack(AntiAddictionCallback callBack) {
        this.callBack = callBack;
    }

    public AntiAddictionCallback getCallBack() {
        return callBack;
    }

    public String getBundleID() {
        // Needs init to have run first. Before that the activity is still null, so this throws
        // NullPointerException.
        return AntiAddictionPlatform.getActivity().getPackageName();
    }
}
