/*
 * A two-button confirm dialog whose title, message, button labels and visibility come from the
 * argument bundle. onCreateView inflates the layout into the container the base class supplies and
 * looks up the views there. onViewCreated applies the bundle and wires both buttons, and onClick
 * runs the matching listener and then dismisses. The listeners are plain fields set by the caller,
 * not arguments, so a fragment the system rebuilds starts with none.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;

/**
 * <p/>
 * 两个按钮的弹出框
 */
public class Dialog_Yes_No extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = Dialog_Yes_No.class.getSimpleName();


    private TextView titleTv;
    private TextView contentTv;
    /**
     * Either listener may stay null; its button then only closes the dialog.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private Button rightBtn;
    private Button leftBtn;
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;

    public Dialog_Yes_No() {

    }

    public static Dialog_Yes_No newInstance(Bundle arg) {
        Dialog_Yes_No instance = new Dialog_Yes_No();
        instance.setArguments(arg);
        return instance;
    }

    public void setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * The listener runs before dismiss, so it can still use the host activity. Both buttons close
     * the dialog whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.dialog_left_btn:
                if (leftListener != null) {
                    leftListener.onClick(view);
                }
                dismiss();
                break;

            case R.id.dialog_right_btn:
                if (rightListener != null) {
                    rightListener.onClick(view);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Lookups go through container, which the base class supplies. The returned view is
        // the base view, not this layout.
        inflater.inflate(R.layout.commdialog_one, this.container, true);
        titleTv = (TextView) this.container.findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) this.container.findViewById(R.id.dialog_content_tv);
        rightBtn = (Button) this.container.findViewById(R.id.dialog_right_btn);
        leftBtn = (Button) this.container.findViewById(R.id.dialog_left_btn);
        leftRl = (RelativeLayout) this.container.findViewById(R.id.dialog_left_rl);
        rightRl = (RelativeLayout) this.container.findViewById(R.id.dialog_right_rl);

        setTranslucentStatus();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // A null or empty bundle leaves every text and visibility as the layout defines it.
        // Missing or empty strings are skipped one at a time.
        if (bundle != null && bundle.size() > 0) {
            String title = bundle.getString("titleText");
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            String content = bundle.getString("content");
            if (!TextUtils.isEmpty(content)) {
                contentTv.setText(content);
            }
            String leftStr = bundle.getString("leftText");
            if (!TextUtils.isEmpty(leftStr)) {
                leftBtn.setText(leftStr);
            }
            String rightStr = bundle.getString("rightText");
            if (!TextUtils.isEmpty(rightStr)) {
                rightBtn.setText(rightStr);
            }
            // Both visibility flags default to true, so only an explicit false hides anything.
            boolean titleVisible = bundle.getBoolean("titleVisible", true);
            if (!titleVisible) {
                titleTv.setVisibility(View.GONE);
            }

            boolean leftVisible = bundle.getBoolean("leftVisible", true);
            // With leftVisible false there is one button: the left cell is removed, and the right
            // one is centered and given the green background.
            if (!leftVisible) {
                leftRl.setVisibility(View.GONE);
                rightRl.setGravity(Gravity.CENTER);
                rightBtn.setBackgroundResource(R.drawable.but_green_small);
            }

        }

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }
}
