// Stand-in for the billing SDK's privacy popup listener.
package com.brineria.gameworks_payment_java.privacy;

public interface IPrivacyDialogEventListener {

    void onConfirm();

    void onDeny();
}
