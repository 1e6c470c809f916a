/*
 * Shows a payment-way chooser with weixin, zhifubao and balance check boxes, and passes the chosen
 * PaywayEnum code string to an IBeginPay listener when pay is pressed. Views are injected in
 * onCreateView from the dialog_pay_choice2 layout. onViewCreated compares the "balance" argument
 * with "bookingMoney" to enable or disable the balance option, then wires clicks, touch blocking
 * and mutually exclusive checked-change listeners. There is no recharge flag, so the balance row's
 * visibility comes only from the layout. The listener gets no show or close events.
 */
package com.priridex.app.ui.dialogFragments;

import android.app.Dialog;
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

public class Dialog_Pay_Choice2 extends BaseDialogFragment implements
        View.OnClickListener {
    public static final String TAG = Dialog_Pay_Choice2.class.getSimpleName();

    /**
     * Full-screen root. A click on it dismisses the dialog.
     */
    RelativeLayout detailRoot;

    LinearLayout bottomContainer;

    RelativeLayout weixinContainer;

    CheckBox weixinCheck;

    RelativeLayout zhifubaoContainer;

    RelativeLayout balanceContainer;

    CheckBox zhifubaoCheck;

    CheckBox balanceCheck;

    TextView balanceTv;

    ImageView balanceIv;

    TextView balanceStyleTv;

    Button payBtn;

    /**
     * Optional. It is checked for null before onPaySelected is called.
     */
    IBeginPay payListener;

    /**
     * Reads the keys "balance" and "bookingMoney" as doubles. A missing key reads as 0.0, and a
     * null or empty bundle skips the balance setup.
     */
    public static Dialog_Pay_Choice2 newInstance(Bundle args) {
        Dialog_Pay_Choice2 dialogFragment = new Dialog_Pay_Choice2();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Separate from Dialog_Pay_Choice.IBeginPay. It carries only the selection, with no show or
     * close callbacks.
     */
    public interface IBeginPay {
        void onPaySelected(String perNum);
    }

    public void setBeginPayListener(IBeginPay l) {
        payListener = l;
    }

    @Override
    public void onClick(View v) {
        // A container click checks its box, and the checked-change listeners clear the others. The
        // balance_container case is reachable only when the balance covers bookingMoney, because
        // only then is the click listener set.
        switch (v.getId()) {
            case R.id.weixin_container:
                weixinCheck.setChecked(true);
                break;
            case R.id.zhifubao_container:
                zhifubaoCheck.setChecked(true);
                break;
            case R.id.pay_btn:
                // Weixin wins over zhifubao, and zhifubao over balance, if more than one box were
                // checked. Inside the outer check one branch always matches, so "0" is never sent.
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
                    // Dismissal follows the callback, so the listener runs while the dialog is
                    // still attached.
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
        // looked up there. The view returned is the root from super.
        ButterKnife.inject(this, inflater.inflate(R.layout.dialog_pay_choice2, this.container, true));
        setTranslucentStatus();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argu = this.getArguments();
        // Without arguments, the balance box keeps its layout defaults and its container gets no
        // click listener.
        if (argu != null && argu.size() > 0)
        {
            double balance = argu.getDouble("balance");
            double payMoney = argu.getDouble("bookingMoney");

            balanceTv.setText("(余额:" + DataFormatUtil.calcMoneyPoint(2,balance) + "元)");
            // Equality counts as enough. For example, balance 20.0 with bookingMoney 20.0 enables
            // and preselects balance. Balance 19.99 disables it, greys the label and icon, and
            // preselects weixin.
            if (balance < payMoney) {
                balanceStyleTv.setTextColor(getResources().getColor(R.color.gl_gray_d0));
                balanceCheck.setChecked(false);
                balanceCheck.setEnabled(false);
                // The checked-change listeners are attached later in this method, so this call
                // does not clear the other boxes by itself.
                weixinCheck.setChecked(true);
                balanceIv.setBackgroundResource(R.drawable.greypig);
            }else {
                balanceStyleTv.setTextColor(getResources().getColor(R.color.bg_black));
                balanceCheck.setEnabled(true);
                balanceCheck.setChecked(true);
                balanceIv.setBackgroundResource(R.drawable.pig);
                balanceContainer.setOnClickListener(this);
            }
        }

        weixinContainer.setOnClickListener(this);
        zhifubaoContainer.setOnClickListener(this);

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

        // A box turning checked clears the other two. Unchecking does nothing, so all three can
        // end up unchecked, and pay then shows the toast.
        weixinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // The nested setChecked(false) calls reach the other listeners with isChecked
                    // false, so the chain stops after one level.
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
    }

}
