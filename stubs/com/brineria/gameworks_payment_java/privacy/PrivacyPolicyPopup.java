// Stand-in for the billing SDK's privacy policy popup: a dialog that back and outside taps can't
// close. Confirm stores privacy_confirm = true; deny only reports it.
package com.brineria.gameworks_payment_java.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.brineria.gameworks_payment_java.utility.GlobalPreferences;

public class PrivacyPolicyPopup {

    private final Activity activity;
    private String title;
    private String denyButtonText;
    private IPrivacyDialogEventListener listener;

    public PrivacyPolicyPopup(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void seDenyButtonText(String text) {
        this.denyButtonText = text;
    }

    public void setEventListener(IPrivacyDialogEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("请阅读并同意个人信息保护政策后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    GlobalPreferences.setBoolean(activity, "privacy_confirm", true);
                    listener.onConfirm();
                })
                .setNegativeButton(denyButtonText, (d, which) -> listener.onDeny())
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
