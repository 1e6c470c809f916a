/*
 * Shows an insufficient-balance message with three buttons, taking its text from the "content"
 * argument. onCreateView fills the base container with the commdialog_balance_not_enough2 layout
 * and finds the views; onViewCreated sets the text and routes the buttons to onClick; onClick
 * forwards each press to the matching caller-supplied listener. Recharge and cancel then dismiss
 * the dialog, while continue leaves it open, so that listener decides whether it closes. The back
 * key is swallowed.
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
 * 余额不足
 *
 */
public class Dialog_Balance_Not_Enough2 extends BaseDialogFragment
                                                                   implements View.OnClickListener {

    public static final String TAG = Dialog_Balance_Not_Enough2.class
            .getSimpleName();

    private TextView reasonText;
    private Button instantRechargeBtn, continueChargingBtn, cancelChargingBtn;
    /**
     * Set by the caller and read when a button is pressed; when one is null, its button does
     * nothing beyond its dismissal, if it has one.
     */
    private View.OnClickListener instantRechargeListener,
            continueChargingListener, cancelChargingListener;

    public static Dialog_Balance_Not_Enough2 newInstance(Bundle bundle) {
        Dialog_Balance_Not_Enough2 dialog = new Dialog_Balance_Not_Enough2();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setInstantRechargeListener(
            View.OnClickListener instantRechargeListener) {
        this.instantRechargeListener = instantRechargeListener;
    }

    public void setContinueChargingListener(
            View.OnClickListener continueChargingListener) {
        this.continueChargingListener = continueChargingListener;
    }

    public void setCancelChargingListener(View.OnClickListener listener) {
        cancelChargingListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.instant_recharge_btn:
            if (instantRechargeListener != null) {
                instantRechargeListener.onClick(v);
            }

            dismiss();
            break;
        // Unlike the other buttons, this case does not dismiss: the dialog stays up after
        // continueChargingListener runs, and with no listener the press has no effect.
        case R.id.continue_charging_btn:
            if (continueChargingListener != null) {
                continueChargingListener.onClick(v);
            }

            break;
        case R.id.cancle_charging_btn:
            if (cancelChargingListener != null) {
                cancelChargingListener.onClick(v);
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

        // Attaches the layout inside this.container, so the views are looked up from there rather
        // than from mView.
        inflater.inflate(R.layout.commdialog_balance_not_enough2, this.container, true);
        this.reasonText = (TextView) this.container.findViewById(R.id.reason_tv);
        this.instantRechargeBtn = (Button) this.container.findViewById(R.id.instant_recharge_btn);
        this.continueChargingBtn = (Button) this.container.findViewById(R.id.continue_charging_btn);
        this.cancelChargingBtn = (Button) this.container.findViewById(R.id.cancle_charging_btn);

        // Replaces the base class's back-key listener, so back key-down is consumed and does not
        // close the dialog.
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
        // Without arguments the layout's own text stays; "content" replaces it only when
        // non-empty.
        if (bundle != null && bundle.size() > 0) {
            String content = bundle.getString("content");

            if (!TextUtils.isEmpty(content)) {
                this.reasonText.setText(content);
            }
        }

        // 初始化事件
        this.instantRechargeBtn.setOnClickListener(this);
        this.continueChargingBtn.setOnClickListener(this);
        this.cancelChargingBtn.setOnClickListener(this);
    }
}
