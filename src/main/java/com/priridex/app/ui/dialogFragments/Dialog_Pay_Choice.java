/*
 * Shows a payment-way chooser with three check boxes (weixin, zhifubao, balance) and reports the
 * chosen way's code string to an IBeginPay listener when the pay button is pressed. onCreateView
 * inflates the layout into the base class container and injects the views. onViewCreated then
 * reads balance, payMoney and isRecharge from the arguments to decide whether the balance row is
 * shown and selectable. After that it wires the clicks, the touch blocking and the checked-change
 * listeners that keep the boxes mutually exclusive. The listener hears onPayDialogShown at the end
 * of view setup and onPayDialogClosed on every dismissal.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.base.BaseDialogFragment;
import com.priridex.app.util.DataFormatUtil;

public class Dialog_Pay_Choice extends BaseDialogFragment implements
        View.OnClickListener {
    public static final String TAG = Dialog_Pay_Choice.class.getSimpleName();

    /**
     * Full-screen root of the layout. A click on it dismisses the dialog, which gives
     * tap-outside-to-close.
     */
    RelativeLayout detailRoot;

    /**
     * Panel that holds the choices. Its touch listener consumes every event, so taps inside it
     * never fall through to detailRoot.
     */
    LinearLayout bottomContainer;

    RelativeLayout weixinContainer;

    CheckBox weixinCheck;

    RelativeLayout zhifubaoContainer;

    RelativeLayout balanceContainer;

    /**
     * Divider next to the balance row. It is hidden and shown together with balanceContainer.
     */
    ImageView lineIv;

    CheckBox zhifubaoCheck;

    CheckBox balanceCheck;

    TextView balanceTv;

    ImageView balanceIv;

    TextView balanceStyleTv;

    Button payBtn;

    /**
     * May be null. Every call through it is guarded, so the dialog still works, silently, without
     * one.
     */
    IBeginPay payListener;

    /**
     * Reads the keys "balance" and "payMoney" (double) and "isRecharge" (boolean) in
     * onViewCreated. A missing key reads as 0 or false. A null or empty bundle skips the balance
     * setup entirely.
     */
    public static Dialog_Pay_Choice newInstance(Bundle args) {
        Dialog_Pay_Choice dialogFragment = new Dialog_Pay_Choice();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * onPaySelected receives the PaywayEnum code string of the checked way. The default methods
     * let implementers ignore the show and close events.
     */
    public interface IBeginPay {
        void onPaySelected(String perNum);

        /** The chooser is on screen. */
        default void onPayDialogShown() {
        }

        /** The chooser has closed, with or without a choice. */
        default void onPayDialogClosed() {
        }
    }

    /**
     * Must be called before the view is created to receive onPayDialogShown, which fires only
     * once, from onViewCreated.
     */
    public void setBeginPayListener(IBeginPay l) {
        payListener = l;
    }

    @Override
    public void onClick(View v) {
        // A container click only checks its own box. The checked-change listeners then clear the
        // other two. balance_container is registered only when the balance covers payMoney, so
        // that case is reached only then.
        switch (v.getId()) {
            case R.id.weixin_container:
                weixinCheck.setChecked(true);
                break;
            case R.id.zhifubao_container:
                zhifubaoCheck.setChecked(true);
                break;
            case R.id.pay_btn:
                // The if/else chain gives priority to weixin, then zhifubao, then balance. Inside
                // the outer check one branch always matches, so "0" never reaches the listener.
                String payWayNum = "0";
                if (weixinCheck.isChecked() || zhifubaoCheck.isChecked() || balanceCheck.isChecked())
                {
                    if (weixinCheck.isChecked()) {
                        payWayNum = PaywayEnum.WeiXin.getCodeStr();
                    } else if (zhifubaoCheck.isChecked()) {
                        payWayNum = PaywayEnum.ZhiFuBao.getCodeStr();
                    } else if (balanceCheck.isChecked())
                    {
                        payWayNum = PaywayEnum.Balance.getCodeStr();
                    }

                    if (payListener != null) {
                        payListener.onPaySelected(payWayNum);
                    }
                    // The dismissal runs after the callback, and it leads to onDismiss. The
                    // listener therefore sees onPaySelected first and onPayDialogClosed second.
                    dismiss();
                } else {
                    ((BaseActivity)getActivity()).showToast("请选择一种支付方式");
                }
                break;
            case R.id.balance_container:
                balanceCheck.setChecked(true);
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
        // The layout is attached into the base class's container, so the injected views are
        // looked up there. The view returned is still the root from super.
        ButterKnife.inject(this, inflater.inflate(R.layout.dialog_pay_choice, this.container, true));
        setTranslucentStatus();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argu = this.getArguments();
        // With no arguments, the balance row keeps its layout defaults for visibility, check state
        // and click handling.
        if (argu != null && argu.size() > 0)
        {
            double balance = argu.getDouble("balance");
            double payMoney = argu.getDouble("payMoney");
            boolean isRecharge = argu.getBoolean("isRecharge");
            // When isRecharge is true, the balance row and its divider are removed with GONE, so
            // balance cannot be chosen. The balance text is still set below.
            if (isRecharge) {
                balanceContainer.setVisibility(View.GONE);
                lineIv.setVisibility(View.GONE);
            } else {
                balanceContainer.setVisibility(View.VISIBLE);
                lineIv.setVisibility(View.VISIBLE);
            }

            balanceTv.setText("(余额:" + DataFormatUtil.calcMoneyPoint(2,balance) + "元)");
            // Equal amounts count as enough. For example, balance 30.0 with payMoney 50.0 disables
            // the balance box and preselects weixin with the grey icon. Balance 50.0 with payMoney
            // 50.0 enables the balance box and preselects it.
            if (balance < payMoney) {
                balanceStyleTv.setTextColor(getResources().getColor(R.color.gl_gray_d0));
                balanceCheck.setEnabled(false);
                balanceCheck.setChecked(false);
                // The checked-change listeners are attached only later in this method. This call
                // therefore does not clear the other boxes, which is why balanceCheck is unchecked
                // explicitly just above.
                weixinCheck.setChecked(true);
                balanceIv.setBackgroundResource(R.drawable.greypig);
            }else {
                balanceStyleTv.setTextColor(getResources().getColor(R.color.bg_black));
                balanceIv.setBackgroundResource(R.drawable.pig);
                balanceCheck.setEnabled(true);
                balanceCheck.setChecked(true);
                balanceContainer.setOnClickListener(this);
            }
        }

        detailRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismiss();
            }
        });

        // Swallow touches so taps inside the bottom panel don't reach the root and dismiss
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        weixinContainer.setOnClickListener(this);
        zhifubaoContainer.setOnClickListener(this);
        // Only a change to checked clears the others. Unchecking a box directly leaves none
        // checked, and the pay button then shows the toast instead of paying.
        weixinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // The nested setChecked(false) calls re-enter the other listeners with
                    // isChecked false, which do nothing, so the chain stops after one level.
                    zhifubaoCheck.setChecked(false);
                    balanceCheck.setChecked(false);
                }
            }
        });
        zhifubaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    weixinCheck.setChecked(false);
                    balanceCheck.setChecked(false);
                }
            }
        });
        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked)
                {
                    weixinCheck.setChecked(false);
                    zhifubaoCheck.setChecked(false);
                }
            }
        });
        payBtn.setOnClickListener(this);
        // Fires after all handlers are wired, so the listener can rely on the chooser being
        // interactive.
        if (payListener != null) {
            payListener.onPayDialogShown();
        }
    }

    /**
     * Runs for every way the dialog closes, including the pay button and a tap on the root, so
     * onPayDialogClosed always follows the dialog going away.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (payListener != null) {
            payListener.onPayDialogClosed();
        }
    }

}
