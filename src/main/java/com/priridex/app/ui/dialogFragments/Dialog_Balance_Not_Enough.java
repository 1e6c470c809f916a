/*
 * Shows an insufficient-balance dialog whose reason text and set of buttons come from its
 * arguments. onCreateView fills the base container with the commdialog_balance_not_enough layout
 * and looks up the text and the four buttons. onViewCreated applies the "reason" and "can_start"
 * arguments and routes all four buttons to onClick, and onClick calls the matching caller-supplied
 * listener before dismissing. The back key is swallowed, so the dialog closes only through its
 * buttons or through the caller.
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
public class Dialog_Balance_Not_Enough extends BaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = Dialog_Balance_Not_Enough.class
            .getSimpleName();

    private TextView reasonText;
    private Button instantRechargeBtn, continueChargingBtn, cancelChargingBtn,
            okChargingBtn;
    /**
     * Optional callbacks set by the caller. They are read at click time, and a null one means its
     * button only dismisses.
     */
    private View.OnClickListener instantRechargeListener,
            continueChargingListener, cancelChargingListener,
            okChargingListener;

    public static Dialog_Balance_Not_Enough newInstance(Bundle bundle) {
        Dialog_Balance_Not_Enough dialog = new Dialog_Balance_Not_Enough();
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

    public void setOkChargingListener(View.OnClickListener listener) {
        okChargingListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each case calls its listener first, while the fragment is still attached, and then
        // dismisses.
        case R.id.instant_recharge_btn:
            if (instantRechargeListener != null) {
                instantRechargeListener.onClick(v);
            }

            dismiss();
            break;
        case R.id.continue_charging_btn:
            if (continueChargingListener != null) {
                continueChargingListener.onClick(v);
            }

            dismiss();
            break;
        case R.id.cancle_charging_btn:
            if (cancelChargingListener != null) {
                cancelChargingListener.onClick(v);
            }

            dismiss();
            break;
        case R.id.ok_charging_btn:
            if (okChargingListener != null) {
                okChargingListener.onClick(v);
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

        // With attachToRoot true the layout is added inside this.container, so the views are
        // looked up from there.
        inflater.inflate(R.layout.commdialog_balance_not_enough, this.container, true);
        this.reasonText = (TextView) this.container.findViewById(R.id.reason_tv);
        this.instantRechargeBtn = (Button) this.container.findViewById(R.id.instant_recharge_btn);
        this.continueChargingBtn = (Button) this.container.findViewById(R.id.continue_charging_btn);
        this.cancelChargingBtn = (Button) this.container.findViewById(R.id.cancle_charging_btn);
        this.okChargingBtn = (Button) this.container.findViewById(R.id.ok_charging_btn);

        // Replaces the back-key listener set by BaseDialogFragment.onCreateDialog: back key-down
        // is consumed without dismissing, so back no longer closes this dialog.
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
        // With no arguments, or with an empty bundle, the layout's own button visibility and
        // reason text are kept.
        if (bundle != null && bundle.size() > 0) {
            String reason = bundle.getString("reason");
            // getInt returns 0 when the key is missing, which falls into the last branch.
            int canStart = bundle.getInt("can_start");

            // can_start picks the buttons. A value of 1 shows continue and hides ok, leaving
            // recharge and cancel as laid out. A value of 10 leaves only ok visible. Any other
            // value, such as 0, hides continue and ok. A GONE button takes no clicks even though
            // every button gets a listener below.
            if (canStart == 1) {
                this.continueChargingBtn.setVisibility(View.VISIBLE);
                this.okChargingBtn.setVisibility(View.GONE);
            } else if (canStart == 10) {
                this.instantRechargeBtn.setVisibility(View.GONE);
                this.continueChargingBtn.setVisibility(View.GONE);
                this.cancelChargingBtn.setVisibility(View.GONE);
                this.okChargingBtn.setVisibility(View.VISIBLE);
            } else {
                this.continueChargingBtn.setVisibility(View.GONE);
                this.okChargingBtn.setVisibility(View.GONE);
            }

            // The reason replaces the layout text only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(reason)) {
                this.reasonText.setText(reason);
            }

        }

        // 初始化事件
        this.instantRechargeBtn.setOnClickListener(this);
        this.continueChargingBtn.setOnClickListener(this);
        this.cancelChargingBtn.setOnClickListener(this);
        this.okChargingBtn.setOnClickListener(this);
    }
}
