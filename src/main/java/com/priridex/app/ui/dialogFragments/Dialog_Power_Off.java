/*
 * Shows a dialog with a reason text and two buttons, pay and pay later. Each button runs its
 * optional caller-supplied OnClickListener and then dismisses. onCreateView inflates the layout
 * into the base class container, finds the three views by id, and blocks the back key.
 * onViewCreated fills the reason text from the "content" argument and attaches this fragment as
 * the click handler for both buttons.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;

public class Dialog_Power_Off extends BaseDialogFragment implements
        View.OnClickListener {
    public static final String TAG = Dialog_Power_Off.class.getSimpleName();

    private TextView reasonTv;
    private Button payBtn;
    private Button payLaterBtn;

    /**
     * Either click listener may stay null. The button then only dismisses.
     */
    private OnClickListener payClickListener;
    private OnClickListener payLaterClickListener;

    public static Dialog_Power_Off newInstance(Bundle args) {
        Dialog_Power_Off dialogFragment = new Dialog_Power_Off();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Must be set before the user can click. The stored listener is read at click time, so setting
     * it any time before that works.
     */
    public void setPayClickListener(OnClickListener onClickListener) {
        payClickListener = onClickListener;
    }

    public void setPayLaterClickListener(OnClickListener onClickListener) {
        payLaterClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, with the clicked button as its view. Both buttons
        // close the dialog whether or not a listener is set.
        switch (v.getId()) {
            case R.id.pay_btn:
                if (payClickListener != null) {
                    payClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.pay_later_btn:
                if (payLaterClickListener != null) {
                    payLaterClickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.commdialog_power_off, this.container, true);
        // Views are looked up in container, where the layout was just attached.
        reasonTv = (TextView) this.container.findViewById(R.id.reason_tv);
        payBtn = (Button) this.container.findViewById(R.id.pay_btn);
        payLaterBtn = (Button) this.container.findViewById(R.id.pay_later_btn);
        // Consume the back key so the dialog can't be dismissed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed. Other keys and events return false
                // and get the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        setTranslucentStatus();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argu = this.getArguments();
        // With no arguments, or when content is null or empty, the layout's own text stays in
        // reasonTv.
        if (argu != null && argu.size() > 0) {
            String content = argu.getString("content");
            if (!TextUtils.isEmpty(content)) {
                reasonTv.setText(content);
            }
        }

        payBtn.setOnClickListener(this);
        payLaterBtn.setOnClickListener(this);
    }

}
