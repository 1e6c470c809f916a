/*
 * Base for the app's dialog fragments. onCreate applies the dialog_fragment_style theme;
 * onCreateDialog gives the window a transparent background and makes a back-key press dismiss the
 * fragment; onCreateView inflates a shared frame and exposes its inner dialog_frag_container as
 * container. Subclasses call super.onCreateView first and then inflate their own content into
 * container.
 */
package com.priridex.app.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priridex.app.R;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Root of the shared frame; this is the view handed back to DialogFragment.
     */
    protected View rootView;
    protected ViewGroup container; // 内容父容器，子类可在此container里加入自己的view

    /**
     * Needs getDialog() to be non-null, so callers use it from onCreateView or later.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getDialog().getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the back key-down dismisses, and it is consumed; the matching key-up and
                // all other keys return false. A later setOnKeyListener call on this dialog
                // replaces this listener.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    BaseDialogFragment.this.dismiss();
                    return true;
                }
                return false;
            }

        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view becomes the dialog's content; the
        // container parameter hides the field assigned below.
        View mView = inflater.inflate(R.layout.base_dialog_fragment, container, false);
        this.rootView = mView;
        this.container = (ViewGroup) rootView.findViewById(R.id.dialog_frag_container);
        return mView;
    }
}
