/*
 * Binds the four view fields of Dialog_Password_Pairing. inject looks up each id in source through
 * the ButterKnife Finder and casts it to the field's type, and reset sets the fields back to null.
 * ButterKnife.inject(this, contentView) in that dialog goes through this class.
 */
package com.priridex.app.ui.dialogFragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.priridex.app.R;

public class Dialog_Password_Pairing$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, Dialog_Password_Pairing target, Object source) {
        // findRequiredView throws, naming the description string, when the id is not found in
        // source.
        target.container2 = (LinearLayout) finder.findRequiredView(source, R.id.dialog_container, "field 'mContainer'");
        target.root = (RelativeLayout) finder.findRequiredView(source, R.id.dialog_root, "field 'mRoot'");
        target.passwordBtn = (Button) finder.findRequiredView(source, R.id.password_pairing_btn, "field 'mPasswordBtn'");
        target.passwordEt = (EditText) finder.findRequiredView(source, R.id.password_pairing_et, "field 'mPasswordEt'");
    }

    public static void reset(Dialog_Password_Pairing target) {
        target.container2 = null;
        target.root = null;
        target.passwordBtn = null;
        target.passwordEt = null;
    }
}
