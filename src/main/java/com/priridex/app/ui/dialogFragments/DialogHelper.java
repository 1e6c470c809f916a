/*
 * Shows a one-off TAlertDialog with an icon, a message, cancel text and a positive button, all in
 * a single call.
 */
package com.priridex.app.ui.dialogFragments;

import android.content.Context;
import android.view.View;

public class DialogHelper {

    /**
     * enableClose goes to setCancelable, and listener is attached only to the positive button.
     */
    public static void showAlertDialog(Context context, int icon,
            String message, String positiveText, String negativeText,
            View.OnClickListener listener, boolean enableClose) {

        new TAlertDialog(context).build()
                .setIcon(icon)
                .setMessage(message)
                .setCancelable(enableClose)
                .setCancelText(negativeText)
                .setPositiveButton(positiveText, listener)
                .applyVisibility().show();
    }
}
