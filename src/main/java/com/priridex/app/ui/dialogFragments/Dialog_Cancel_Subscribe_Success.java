/*
 * Shows the result of cancelling a reservation: a title, plus site name, time and way values taken
 * from the arguments, and one button. onCreateView fills the base container with the
 * commdialog_cancel_sub_success layout and finds the four text views and the button. onViewCreated
 * copies the arguments into them and routes the button to onClick, and onClick calls the optional
 * cancelListener and then dismisses. The back key is swallowed, so the button or the caller must
 * close the dialog.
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
 * 取消预约成功
 *
 */
public class Dialog_Cancel_Subscribe_Success extends BaseDialogFragment
                                                                            implements View.OnClickListener {

    public static final String TAG = Dialog_Cancel_Subscribe_Success.class
            .getSimpleName();

    private TextView titleText, siteNameText, pileTimeText, pileWayText;
    private Button cancelBtn;
    /**
     * Optional and read at click time; when it is null the button only dismisses.
     */
    private View.OnClickListener cancelListener;

    public static Dialog_Cancel_Subscribe_Success newInstance(Bundle bundle) {
        Dialog_Cancel_Subscribe_Success dialog = new Dialog_Cancel_Subscribe_Success();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.subscribe_cancel_btn:
            if (cancelListener != null) {
                cancelListener.onClick(v);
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

        // The content is attached inside this.container, so every lookup below goes through it.
        inflater.inflate(R.layout.commdialog_cancel_sub_success, this.container, true);

        this.titleText = (TextView) this.container.findViewById(R.id.dialog_title_tv);
        this.siteNameText = (TextView) this.container.findViewById(R.id.site_name_value);
        this.pileTimeText = (TextView) this.container.findViewById(R.id.pile_time_value);
        this.pileWayText = (TextView) this.container.findViewById(R.id.pile_way_value);
        this.cancelBtn = (Button) this.container.findViewById(R.id.subscribe_cancel_btn);

        // Overrides the base back-key handling: back key-down is consumed and the dialog stays
        // open.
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
        // Keys read are "result" for the title, "name" for the site, and "time" and "way" for the
        // pile values. Each one replaces its layout text only when non-empty, so a missing or
        // empty value keeps the default.
        if (bundle != null && bundle.size() > 0) {
            String result = bundle.getString("result");
            if (!TextUtils.isEmpty(result)) {
                this.titleText.setText(result);
            }

            String siteName = bundle.getString("name");
            if (!TextUtils.isEmpty(siteName)) {
                this.siteNameText.setText(siteName);
            }

            String pileTime = bundle.getString("time");
            if (!TextUtils.isEmpty(pileTime)) {
                this.pileTimeText.setText(pileTime);
            }

            String pileWay = bundle.getString("way");
            if (!TextUtils.isEmpty(pileWay)) {
                this.pileWayText.setText(pileWay);
            }
        }

        // 初始化事件
        this.cancelBtn.setOnClickListener(this);
    }
}
