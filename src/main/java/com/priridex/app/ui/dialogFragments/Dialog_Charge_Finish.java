/*
 * Shows a charge-finished dialog with two buttons and reads no arguments. onCreateView fills the
 * base container with the commdialog_charge_finish layout and finds both buttons, and
 * onViewCreated routes them to onClick. onClick either calls the optional finishListener and
 * dismisses, or simply dismisses. The back key is swallowed, so one of the buttons or the caller
 * must close the dialog.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;

/**
 * 充电完成
 *
 */
public class Dialog_Charge_Finish extends BaseDialogFragment implements
        View.OnClickListener {

    public static final String TAG = Dialog_Charge_Finish.class.getSimpleName();

    private Button finishBtn, continueBtn;
    /**
     * Only the finish button has a callback; the continue button has none.
     */
    private View.OnClickListener finishListener;

    public static Dialog_Charge_Finish newInstance(Bundle bundle) {
        Dialog_Charge_Finish dialog = new Dialog_Charge_Finish();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setFinishListener(
            View.OnClickListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.finish_btn:
            // The listener runs before dismiss, while the fragment is still attached.
            if (finishListener != null) {
                finishListener.onClick(v);
            }

            dismiss();
            break;
        case R.id.continue_btn:
            // Continue closes the dialog without notifying the caller.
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

        inflater.inflate(R.layout.commdialog_charge_finish, this.container, true);
        this.finishBtn = (Button) this.container.findViewById(R.id.finish_btn);
        this.continueBtn = (Button) this.container.findViewById(R.id.continue_btn);

        // Replaces BaseDialogFragment's key listener, so back key-down is consumed instead of
        // dismissing.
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

        // 初始化事件
        this.finishBtn.setOnClickListener(this);
        this.continueBtn.setOnClickListener(this);
    }
}
