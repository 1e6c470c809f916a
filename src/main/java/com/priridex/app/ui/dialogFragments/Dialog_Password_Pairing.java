/*
 * Asks for a pairing password and hands it to the caller. onCreateView inflates
 * dialog_password_pairing into the base container, binds the views through ButterKnife and focuses
 * the input. onViewCreated makes a tap on the root dismiss the dialog, stops touches on the
 * content from reaching the root, and routes the button to onClick. onClick passes the trimmed,
 * non-empty password to the IBeginPairing listener without closing the dialog, or shows a toast
 * when the input is empty. The base class's back-key dismissal is not replaced here.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.StringUtil;

public class Dialog_Password_Pairing extends BaseDialogFragment implements
                                                                                           View.OnClickListener {
    public static final String TAG = Dialog_Password_Pairing.class
            .getSimpleName();

    /**
     * Package-private so the injector class can assign them; they stay null until
     * ButterKnife.inject runs in onCreateView.
     */
    LinearLayout container2;
    RelativeLayout root;
    Button passwordBtn;
    EditText passwordEt;

    public static Dialog_Password_Pairing newInstance(Bundle bundle) {
        Dialog_Password_Pairing dialog = new Dialog_Password_Pairing();
        dialog.setArguments(bundle);

        return dialog;
    }

    IBeginPairing pairingListener;

    public void setPairingListener(IBeginPairing pairingListener) {
        this.pairingListener = pairingListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.password_pairing_btn:
            String password = passwordEt.getText().toString().trim();
            if (!StringUtil.isEmpty(password)) {
                // A valid password does not dismiss the dialog; it stays open until the root is
                // tapped, back is pressed or the caller dismisses it. With no listener the press
                // does nothing.
                if (pairingListener != null) {
                    pairingListener.beginPairing(password);
                }
            } else {
                Toast.makeText(getActivity(), "配对密码不能为空", Toast.LENGTH_SHORT).show();
            }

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

        View contentView = inflater.inflate(R.layout.dialog_password_pairing, this.container, true);
        // contentView is this.container, because inflate with attachToRoot true returns the
        // parent. Injection must happen before passwordEt is used two lines below.
        ButterKnife.inject(this, contentView);

        setTranslucentStatus();
        passwordEt.requestFocus();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArguments();

        // 初始化事件
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog_Password_Pairing.this.dismiss();
            }
        });

        // 吞掉内容区域的触摸，避免点击穿透到根布局而关闭对话框
        container2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        passwordBtn.setOnClickListener(this);

    }

    /**
     * Callback that receives the trimmed password when the button is pressed with non-empty input.
     */
    public interface IBeginPairing {

        public void beginPairing(String password);
    }
}
