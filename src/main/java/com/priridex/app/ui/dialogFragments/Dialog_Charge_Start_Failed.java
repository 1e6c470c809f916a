/*
 * Shows a charge-start failure with a reason and two choices: retry or pick another. onCreateView
 * fills the base container with the commdialog_charge_start_failed layout and finds the reason
 * text and both buttons. onViewCreated sets the "reason" argument and routes the buttons to
 * onClick, and onClick calls the matching optional listener and then dismisses. The back key is
 * swallowed, so the dialog closes only through a button or through the caller.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;

/**
 * 充电启动失败
 *
 */
public class Dialog_Charge_Start_Failed extends BaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = Dialog_Charge_Start_Failed.class
            .getSimpleName();

    private TextView reasonText;
    private Button retryBtn, chooseOtherBtn;
    /**
     * Read at click time; a null listener leaves its button with only the dismissal.
     */
    private View.OnClickListener retryListener, chooseOtherListener;

    public static Dialog_Charge_Start_Failed newInstance(Bundle bundle) {
        Dialog_Charge_Start_Failed dialog = new Dialog_Charge_Start_Failed();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setChooseOtherListener(View.OnClickListener chooseOtherListener) {
        this.chooseOtherListener = chooseOtherListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.charge_retry_btn:
            // Both cases call their listener before dismiss, so it runs while the fragment is
            // still attached.
            if (retryListener != null) {
                retryListener.onClick(v);
            }

            dismiss();
            break;
        case R.id.choose_other_btn:
            if (chooseOtherListener != null) {
                chooseOtherListener.onClick(v);
            }

            dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot true puts the layout inside this.container, which is why the lookups use
        // it.
        inflater.inflate(R.layout.commdialog_charge_start_failed, this.container, true);
        this.reasonText = (TextView) this.container.findViewById(R.id.reason_tv);
        this.retryBtn = (Button) this.container.findViewById(R.id.charge_retry_btn);
        this.chooseOtherBtn = (Button) this.container.findViewById(R.id.choose_other_btn);

        // Replaces the base class's key listener: back key-down returns true without dismissing.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        setTranslucentStatus();

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // A missing or empty bundle, or an empty "reason", leaves the layout's default text.
        if (bundle != null && bundle.size() > 0) {
            String reason = bundle.getString("reason");

            if (!TextUtils.isEmpty(reason)) {
                this.reasonText.setText(reason);
            }
        }

        this.retryBtn.setOnClickListener(this);

        this.chooseOtherBtn.setOnClickListener(this);

    }
}
