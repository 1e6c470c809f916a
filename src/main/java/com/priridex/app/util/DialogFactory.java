/*
 * Adds and removes DialogFragments by tag and builds a loading dialog. showDialogFragment removes
 * any fragment already under the tag and adds the new one in the same transaction, so the new
 * dialog replaces it. dismissDialogFragment commits only when a fragment with the tag exists. Both
 * commit with commitAllowingStateLoss, which does not throw after the host's state is saved, but
 * the change may be lost if that state is restored.
 */
package com.priridex.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.priridex.app.R;

/**
 * Description: 管理应用中对话框的工厂
 */
public class DialogFactory {
    public static void dismissDialogFragment(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(dialogFragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static Dialog showLoadingDialog(Context ctx, String msg) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.view_loading, null);

        final Dialog dialog = new Dialog(ctx, R.style.loading_dialog_style);
        dialog.setCancelable(false);
        dialog.setContentView(v);
        // The dialog is not cancelable, yet this listener dismisses it on the back key's
        // ACTION_DOWN and consumes the event. The caller must still call show().
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
