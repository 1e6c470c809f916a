/*
 * Lets the user book or request a reminder for a charging site. onCreate injects the views and
 * registers for EventBus events; initData attaches this activity to the six radio buttons;
 * initListeners reads the site id and gets a SiteDetail either from SiteDetailCache or from the
 * server. Picking the slow or quick option sets pilePattern and decides between booking and
 * reminding from the site's counts. Picking a duration sets bookHours, and both choices recompute
 * the fee. The booking button then sends a subscribe or remind request, and the server's result
 * code picks a toast, a dialog or a follow-up screen.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APISubscribe;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.datamaster.SitePrice;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.SubscribeEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.QuickAndSlowUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 站点预约
 *
 */
public class SiteSubscribeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Title bar text, set to the booking title once a site id is present.
     */
    TextView middleTv;
    //站点名称
    TextView siteNameTv;
    //站点的地址
    TextView siteAddressTv;
    //快充慢充所在的容器
    LinearLayout slowAndQuickContainer;
    //本次充电时长[0.5小时，1小时，1.5小时，2小时] radioGroup1
    RadioGroup longDurationGroup;
    //本次充电时长[0.5小时，1小时，1.5小时，2小时] radioGroup2
    RadioGroup shortDurationGroup;
    //预约时长 .5h
    RadioButton halfHourRadio;
    //预约时长 1 h
    RadioButton oneHourRadio;
    //预约时长 1.5 h
    RadioButton oneAndHalfHourRadio;
    //预约时长 2 h
    RadioButton twoHourRadio;
    //充电方式 slow
    RadioButton slowWayRadio;
    //充电方式 quick
    RadioButton quickWayRadio;
    //预约费用说明
    TextView subscribeMoneyDesc;
    //提示图标和提示内容
    ImageView bookTipImage;
    /**
     * Shown with bookTipImage only in reminder mode when the site has unbookable spots of the
     * chosen type.
     */
    TextView bookTipText;
    //预约/提醒
    Button bookBtn;

    /**
     * Read from the "site_id_key" intent extra; if it is empty the screen closes at once.
     */
    private String siteId;
    /**
     * A value of "0" means the caller has already cached the site's detail, so no network request
     * is made.
     */
    private String sourceFlag;
    /**
     * Must be set before any choice is handled, because the pattern and price updates read its
     * counts and price list.
     */
    private SiteDetail siteDetail;
    /**
     * Zero means no duration has been picked yet; onClickBooking refuses to send until this is
     * nonzero.
     */
    private float bookHours = 0;//预约时长
    /**
     * Recomputed as hourly price times bookHours whenever the fee text refreshes; it is sent as
     * the money parameter.
     */
    private double bookingMoney = 0;//预约费用
    /**
     * Stays Unknow until a charging type is checked, which blocks booking.
     */
    PilePatternEnum pilePattern = PilePatternEnum.Unknow;//充电方式
    /**
     * Normal sends a booking; Remind sends a reminder request instead.
     */
    SubscribeEnum subscribeType = SubscribeEnum.Normal;//预约/提醒 枚举

    /**
     * 显示不可预约的样式
     */
    private void showUnbookableCount(TextView textView, int count, String pattern) {
        // Builds the sentence in pieces so that start and end mark exactly the charging-type word.
        // For example, with count 2 and "快充" the prefix is 11 characters long, so only characters
        // 11 to 13 are colored.
        StringBuilder builder = new StringBuilder();
        builder.append("此站点有").append(count).append("个不可预约的");
        int start = builder.length();
        builder.append(pattern);
        int end = builder.length();
        builder.append("车位，请前去使用。");
        SpannableStringBuilder ssb = new SpannableStringBuilder(builder.toString());
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.gl_blue_circle));
        ssb.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 根据快充还是慢充状态的改变而改变文字
     */
    private void updateStateByPattern(PilePatternEnum patternEnum) {
        // The quick and slow branches share the same logic, differing only in which counts they
        // compare and which word goes into the tip.
        if (patternEnum == PilePatternEnum.QUICK) {
            pilePattern = PilePatternEnum.QUICK;
            // If available spots do not outnumber unbookable ones, nothing can be booked, so the
            // button switches to reminder mode. For example, 2 available and 2 unbookable gives
            // Remind, while 3 and 1 gives Normal.
            if (siteDetail.quick_ava_qty <= siteDetail.quick_not_booking_qty) {
                subscribeType = SubscribeEnum.Remind;
                bookBtn.setText(SubscribeEnum.Remind.getName());
                bookBtn.setBackgroundResource(R.drawable.bg_button_light_blue);
                // The tip appears only when there are unbookable spots to point the user to; with
                // zero, it stays hidden but keeps its space.
                if (siteDetail.quick_not_booking_qty > 0) {
                    bookTipImage.setVisibility(View.VISIBLE);
                    bookTipText.setVisibility(View.VISIBLE);
                    showUnbookableCount(bookTipText, siteDetail.quick_not_booking_qty, "快充");
                } else {
                    bookTipImage.setVisibility(View.INVISIBLE);
                    bookTipText.setVisibility(View.INVISIBLE);
                }
            } else {
                subscribeType = SubscribeEnum.Normal;
                bookBtn.setText(SubscribeEnum.Normal.getName());
                bookBtn.setBackgroundResource(R.drawable.bg_button_green);
                bookTipImage.setVisibility(View.INVISIBLE);
                bookTipText.setVisibility(View.INVISIBLE);
            }
        } else {
            pilePattern = PilePatternEnum.SLOW;
            if (siteDetail.ava_qty <= siteDetail.not_booking_qty) {
                subscribeType = SubscribeEnum.Remind;
                bookBtn.setText(SubscribeEnum.Remind.getName());
                bookBtn.setBackgroundResource(R.drawable.bg_button_light_blue);
                if (siteDetail.not_booking_qty > 0) {
                    bookTipImage.setVisibility(View.VISIBLE);
                    bookTipText.setVisibility(View.VISIBLE);
                    showUnbookableCount(bookTipText, siteDetail.not_booking_qty, "慢充");
                } else {
                    bookTipImage.setVisibility(View.INVISIBLE);
                    bookTipText.setVisibility(View.INVISIBLE);
                }
            } else {
                subscribeType = SubscribeEnum.Normal;
                bookBtn.setText(SubscribeEnum.Normal.getName());
                bookBtn.setBackgroundResource(R.drawable.bg_button_green);
                bookTipImage.setVisibility(View.INVISIBLE);
                bookTipText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A confirm dialog for an existing unpaid order; its right button opens PayActivity for that
     * order, and the left button does nothing here.
     */
    private void showPayDialog(final String orderId, String content) {

        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "现在去支付");
        bundle.putString("content", content);

        Dialog_Yes_No yesNoDialog = Dialog_Yes_No.newInstance(bundle);

        yesNoDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPay(orderId);
            }
        });

        // Skips showing the dialog when the activity is already closing, because a response can
        // arrive after finish has been called.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(),
                    yesNoDialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Offers to open the success screen of an order that the server reports already exists.
     */
    private void showViewOrderDialog(final String orderId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "查看");
        bundle.putString("content", content);

        Dialog_Yes_No yesNoDialog = Dialog_Yes_No.newInstance(bundle);

        yesNoDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSuccess(orderId);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(),
                    yesNoDialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * The right button opens ChargingActivity with the order number only.
     */
    private void showUnpaidChargingDialog(final String siteId, final String orderId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        bundle.putString("leftText", "取消");
        bundle.putString("rightText", "查看");
        bundle.putString("content", content);

        Dialog_Yes_No yesNoDialog = Dialog_Yes_No.newInstance(bundle);

        yesNoDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToCharging(orderId);
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(),
                    yesNoDialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Fetches the site's detail from the server, then routes it through SiteDetailCache before
     * displaying it. A loading dialog covers the request and is dismissed on every response and on
     * error.
     */
    private void loadSiteDetail(final String siteId) {
        //友盟统计 站点 详情
        MobclickAgent.onEvent(this, "priridex_site_detail");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("site_id", siteId);

        GLRequestApi.getInstance().getSiteDetail(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData responseData) {
                        dismissLoadingDialog();
                        // Codes 20 and 21 are both treated as an expired session.
                        if (responseData.code == 20
                                || responseData.code == 21) {
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeActivity.this,
                                    responseData.message);
                        } else if (responseData.code == 0) {
                            responseData.parseData(SiteDetail.class);
                            SiteDetail siteDetail = ((SiteDetail) responseData.parsedData);
                            //将站点信息存在单例对象里面
                            SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                            // Reads back through the cache using the field siteId; this matches
                            // the stored key because initListeners passes that same field in.
                            SiteSubscribeActivity.this.siteDetail = SiteDetailCache.getInstance()
                                    .getSiteDetail(SiteSubscribeActivity.this.siteId);
                            //显示站点信息
                            showSiteInfo();
                        } else if (responseData.code == -1) {
                            // Result codes other than 20, 21, 0 and -1 are ignored after the
                            // loading dialog is dismissed.
                            showToast(responseData.message);
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                },
                params);
    }

    /**
     * A single-button dialog; confirming closes this screen.
     */
    private void showFinishDialog(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "提示");
        // Hides the cancel button, so the only way out is the confirm button, which finishes the
        // activity.
        bundle.putBoolean("leftVisible", false);
        bundle.putString("rightText", "确定");
        bundle.putString("content", content);

        Dialog_Yes_No yesNoDialog = Dialog_Yes_No.newInstance(bundle);

        yesNoDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(),
                    yesNoDialog, Dialog_Yes_No.TAG);
        }
    }

    private void navigateToSuccess(String orderId) {
        Intent intent = new Intent(SiteSubscribeActivity.this, SiteSubscribeSuccessActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    private void navigateToCharging(String orderId) {
        Intent intent = new Intent(SiteSubscribeActivity.this, ChargingActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    /**
     * Shows the fee line and recomputes bookingMoney from the price entry matching the current
     * charging type. For example, a booking_price of 2 with bookHours 1.5 gives 3, and the text
     * reads "2 … x1.5= 3 …", each amount formatted by calcMoneyPoint.
     */
    private void updatePriceText() {
        subscribeMoneyDesc.setVisibility(View.VISIBLE);
        ArrayList<SitePrice> price_data = siteDetail.price_data;
        // Only a list of exactly two prices, one per charging type, is handled; otherwise the line
        // is made visible but its text and bookingMoney are left unchanged.
        if (price_data == null || price_data.size() != 2) {
            return;
        }
        double price = 0;
        for (int i = 0; i < 2; i++) {
            SitePrice sitePrice = siteDetail.price_data.get(i);
            // If no entry matches the current type, price stays 0 and bookingMoney keeps its
            // previous value.
            if (sitePrice.pile_pattern == pilePattern.getValue()) {
                price = sitePrice.booking_price;
                bookingMoney = price * bookHours;
                break;
            }
        }
        // bookHours is a float, so whole hours print as "1.0" or "2.0".
        String format = new StringBuilder()
                .append("预约费：")
                .append(DataFormatUtil.calcMoneyPoint(2, price))
                .append("元/小时")
                .append("x")
                .append(bookHours)
                .append("=")
                .append(DataFormatUtil.calcMoneyPoint(2, bookingMoney))
                .append("元")
                .toString();
        subscribeMoneyDesc.setText(format);//显示预约费
    }

    private void reportSubscribeSuccess()
    {
        //友盟统计 预约成功
        MobclickAgent.onEvent(this, "subscribe_success");
    }

    /*完成一切初始化后，显示站点信息*/
    private void showSiteInfo() {
        // Empty name or address leaves whatever the layout shows in that field.
        if (!TextUtils.isEmpty(siteDetail.site_name))
            siteNameTv.setText(siteDetail.site_name);
        if (!TextUtils.isEmpty(siteDetail.address))
            siteAddressTv.setText(siteDetail.address);
        QuickAndSlowUtil.getInstance().setViews(getApplicationContext(),
                siteDetail, slowAndQuickContainer, R.color.gl_main_bg);
        // The fee line stays hidden until the user makes a choice, which calls updatePriceText.
        subscribeMoneyDesc.setVisibility(View.INVISIBLE);//初始不显示
    }

    @Override
    public void initView() {
    }

    /**
     * Asks the server to remind the user about this site for the given charging type; on success
     * it shows the server message and closes the screen.
     */
    public void remindPile(String patternEnum) {
        //友盟统计 站点提醒
        MobclickAgent.onEvent(this, "priridex_site_remind");

        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("site_id", siteId);
        params.put("pile_pattern", patternEnum);

        GLRequestApi.getInstance().remindSite(new Response.Listener<ResponseData>() {
                                        @Override
                                        public void onResponse(ResponseData responseData) {
                                            dismissLoadingDialog();

                                            if (responseData.code == 20
                                                    || responseData.code == 21) {
                                                SettingsActivity.showSessionExpiredDialog(SiteSubscribeActivity.this, responseData.message);
                                            } else if (responseData.code == 0) {
                                                showToast(responseData.message);
                                                SiteSubscribeActivity.this.finish();
                                            } else if (responseData.code == -1) {
                                                showToast(responseData.message);
                                            }
                                        }
                                    },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                },
                params);
    }

    /**
     * Books the site, sending money as the string form of a double and keep_time in seconds. The
     * result code decides what follows: success opens the success screen with the new booking
     * order number, while -11, -12 and -13 each offer a dialog leading to an existing order.
     */
    public void subscribe(String money, String keep_time, String pattern) {
        //友盟统计 站点预约
        MobclickAgent.onEvent(this, "com_priridex_pile_subscribe");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("site_id", siteId);
        params.put("money", money);
        params.put("keep_time", keep_time);
        params.put("pile_pattern", pattern);

        GLRequestApi.getInstance().subscribePile(new Response.Listener<ResponseData>() {
                                           @Override
                                           public void onResponse(ResponseData responseData) {
                                               dismissLoadingDialog();
                                               if (responseData.code == 20
                                                       || responseData.code == 21) {
                                                   SettingsActivity.showSessionExpiredDialog(SiteSubscribeActivity.this, responseData.message);
                                               } else if (responseData.code == 0) {
                                                   reportSubscribeSuccess();//预约成功 + 1

                                                   showToast(responseData.message);
                                                   // Navigation happens only if the payload parses to a
                                                   // non-null APISubscribe; the success toast and
                                                   // analytics event are recorded either way.
                                                   responseData.parseData(APISubscribe.class);
                                                   APISubscribe apiSubscribe = (APISubscribe) responseData.parsedData;
                                                   if (apiSubscribe != null) {
                                                       navigateToSuccess(apiSubscribe.booking_order_no);
                                                   }
                                               } else if (responseData.code == -1) {
                                                   showToast(responseData.message);
                                                   //跳去支付页面
                                               } else if (responseData.code == -11) {
                                                   responseData.parseData(APIUnPaid.class);
                                                   APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
                                                   showPayDialog(apiUnPaid.order_no, responseData.message);
                                                   //跳去充电页面
                                               } else if (responseData.code == -12) {
                                                   responseData.parseData(APIUnPaid.class);
                                                   APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
                                                   showUnpaidChargingDialog(apiUnPaid.site_id, apiUnPaid.order_no, responseData.message);
                                                   //跳去该订单页面
                                               } else if (responseData.code == -13) {
                                                   responseData.parseData(APIUnPaid.class);
                                                   APIUnPaid apiUnPaid = (APIUnPaid) responseData.parsedData;
                                                   showViewOrderDialog(apiUnPaid.order_no, responseData.message);
                                                   //finish掉页面
                                               } else if (responseData.code == -31) {
                                                   responseData.parseData(APIUnPaid.class);
                                                   showFinishDialog(responseData.message);
                                               }

                                           }
                                       },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                },
                params);
    }



    @Override
    public void initData() {
        // All six options share onCheckedChanged, which tells them apart by view id.
        slowWayRadio.setOnCheckedChangeListener(this);
        quickWayRadio.setOnCheckedChangeListener(this);
        halfHourRadio.setOnCheckedChangeListener(this);
        oneHourRadio.setOnCheckedChangeListener(this);
        oneAndHalfHourRadio.setOnCheckedChangeListener(this);
        twoHourRadio.setOnCheckedChangeListener(this);

    }

    public void navigateToPay(String orderId) {
        //跳转到支付
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    @Override
    public void initListeners() {
        // The site id must arrive under "site_id_key"; without it the screen shows a toast and
        // finishes.
        siteId = getIntent().getStringExtra("site_id_key");
        sourceFlag = getIntent().getStringExtra("0");
        //没有传过来站点Id
        if (TextUtils.isEmpty(siteId)) {
            showToast("id 不能为空");
            finish();
        } else {
            middleTv.setText("预约");

            // On the cached path nothing is shown if the cache has no entry for this id, and
            // siteDetail stays null.
            if ("0".equals(sourceFlag)) {
                siteDetail = SiteDetailCache.getInstance().getSiteDetail(siteId);
                if (siteDetail != null)
                    showSiteInfo();
            } else {
                loadSiteDetail(siteId);
            }
        }
    }

    void onClickLeftBtn() {
        finish();
    }

    /**
     * Opens the full site detail for the same site, passing false under "show_sub_btn".
     */
    void onClickDetailBtn() {
        Intent intent = new Intent(this, NewSiteDetailActivity.class);
        intent.putExtra("show_sub_btn", false);
        intent.putExtra("site_id_key", siteId);
        startActivity(intent);
    }

    /**
     * Checks run in order: the charging type first, then the duration; only when both are set does
     * it book or remind, depending on subscribeType. For example, 1.5 hours becomes keep_time
     * "5400", since 1.5 × 3600 = 5400.
     */
    void onClickBooking() {
        if (pilePattern == PilePatternEnum.Unknow) {
            showToast("请选择充电方式");
        } else if (bookHours == 0) {
            showToast("请选择预约时间");
        } else {
            if (subscribeType == SubscribeEnum.Normal) {//预约
                subscribe(String.valueOf(bookingMoney),
                        String.valueOf((int) (bookHours * 3600)), pilePattern.getStringValue());
            } else {
                remindPile(pilePattern.getStringValue());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The four duration options sit in two RadioGroups of two, so checking one clears the
        // other group to keep a single duration selected across both.
        switch (button.getId()) {
            case R.id.half_hour_radio:
            case R.id.one_hour_radio:
                shortDurationGroup.clearCheck();
                // The handler reads which option in the pair is checked rather than isChecked, so
                // an uncheck event with neither option checked leaves bookHours as it was.
                if (halfHourRadio.isChecked()) {
                    bookHours = 0.5f;
                } else if (oneHourRadio.isChecked()) {
                    bookHours = 1;
                }
                //根据条件 更新文本
                updatePriceText();
                break;
            case R.id.two_hour_radio:
            case R.id.one_plus_half_hour_radio:
                longDurationGroup.clearCheck();
                if (oneAndHalfHourRadio.isChecked()) {
                    bookHours = 1.5f;
                } else if (twoHourRadio.isChecked()) {
                    bookHours = 2;
                }
                //根据条件 更新文本
                updatePriceText();
                break;
            case R.id.slow_way_radio:
                // Only the check event is acted on, so unchecking the other charging type does not
                // reapply a state.
                if (isChecked) {
                    updateStateByPattern(PilePatternEnum.SLOW);
                    //根据条件 更新文本
                    updatePriceText();
                }
                break;
            case R.id.quick_way_radio:


                if (isChecked) {
                    updateStateByPattern(PilePatternEnum.QUICK);
                    //根据条件 更新文本
                    updatePriceText();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before super.onCreate, so the view fields are already set by the time
        // anything in the base class's onCreate runs.
        setContentView(R.layout.ac_site_subscribe);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        //注册event bus
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "come_in_subscribe_page");
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so EventBus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent glEvent) {
        //event bus事件监听
        DLog.e(TAG, glEvent.toString());

        // Either of these two command values closes the screen; every other command is only
        // logged.
        switch (glEvent.command) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
        }
    }
}
