/*
 * Drives the account ("mine") page hosted in a FragmentActivity. It looks up the page's views,
 * fills them from the account API, and routes taps on its sections to other screens or to the
 * share flow. Callers get the shared instance, call setActivity, then initViews and
 * bindClickListeners before refreshUserInfo or any click, because every view field is null until
 * initViews runs. refreshUserInfo loads account data into mineInfo and the stored login user.
 * requestShareInfo loads share data into shareInfo, then opens the share dialog, whose choice
 * comes back through onShareTargetSelected. Several callbacks cast the activity to
 * MainNewActivity, so the activity passed in must be one.
 */
package com.priridex.app.ui.activity.myself;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myPile.MyPileActivity;
import com.priridex.app.ui.activity.myself.baseInfo.MineBaseInfoActivity;
import com.priridex.app.ui.dialogFragments.ShareDialog;
import com.priridex.app.ui.views.CircleImageView;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.ImageLoaderUtil;
import com.priridex.app.util.StringUtil;
import com.priridex.app.util.shareHelper.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Help4Util implements View.OnClickListener,ShareDialog.DialogShareListener
{
    public static final String TAG= Help4Util.class.getSimpleName();
    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances.
     */
    private static Help4Util instance;
    /**
     * Host page; setActivity replaces it, so the shared instance refers to whichever activity set
     * it last.
     */
    private FragmentActivity activity;
    
    private RelativeLayout leftBtnLayout;
    private LinearLayout discountLayout;
    private LinearLayout shareLayout;
    private LinearLayout reserveLayout;
    private LinearLayout settingsLayout;
    private LinearLayout accountLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout balanceLayout;
    private LinearLayout couponLayout;
    
    /**
     * Null until the first successful account fetch; the account section's click depends on it.
     */
    private APIMineInfo mineInfo; //我的账户信息
    
    private TextView balanceTv; //我的余额
    private TextView businessBalanceTv; //企业的余额
    private TextView couponTv;
    private CircleImageView headImage;
    private TextView phoneTv;
    private TextView userNameTv;
    private RelativeLayout baseInfoLayout;
    private LinearLayout phoneLayout;
    private LinearLayout pileInfoLayout; //私人桩信息
    
    private LinearLayout pileLayout;
    
    
    
    /**
     * Filled by requestShareInfo just before the dialog opens; onShareTargetSelected reads it.
     */
    private APIShare shareInfo;
    
    private boolean enabled = true;
    
    /**
     * Always two decimals, e.g. 5 formats as "5.00" and 3.5 as "3.50".
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    
    /**
     * Creates the instance on the first call, checking again inside the class lock so that two
     * threads making the first call see the check repeated.
     */
    public static Help4Util getInstance()
    {
        if (instance == null)
        {
            synchronized (Help4Util.class)
            {
                if (instance == null)
                {
                    instance = new Help4Util();
                }
            }
        }
        return instance;
        
    }
    
    
    
    /**
     * Builds a new LoginUser that keeps only the current session id and takes phone, name and
     * avatar from the fetched info. Its other fields keep the defaults of a new LoginUser.
     */
    private void saveUserInfo(APIMineInfo mineInfo2)
    {
        LoginUser user = new LoginUser();
        user.session_id = BuProcessor.getInstance().getLoginUser().session_id;
        user.phone = mineInfo2.mobile;
        user.userName = mineInfo2.nick_name;
        user.avatar = mineInfo2.avatar;
        BuProcessor.getInstance().setLoginUser(user);
    }
    
    
    /**
     * 更新用户信息
     *
     * @param mineInfo
     */
    private void updateUserInfo(APIMineInfo mineInfo)
    {
        // Saving first keeps refreshPhone, which reads the stored login user, in line with what
        // this method shows.
        saveUserInfo(mineInfo);
        ImageLoader.getInstance().displayImage(mineInfo.avatar, headImage, ImageLoaderUtil.getImageOptions(R.drawable.default_avatar));
        if (!StringUtil.isEmpty(mineInfo.nick_name))
        {
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText(mineInfo.nick_name);
        }
        else
        {
            userNameTv.setVisibility(View.GONE);
        }
        
        if (!StringUtil.isEmpty(mineInfo.mobile))
        {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneTv.setText(mineInfo.mobile);
        }
        else
        {
            phoneLayout.setVisibility(View.GONE);
        }
        
        //私人桩
        if(TextUtils.isEmpty(mineInfo.is_bound)||mineInfo.is_bound.equals("0"))
        {
            pileInfoLayout.setVisibility(View.GONE);
        }
        else
        {
            pileInfoLayout.setVisibility(View.VISIBLE);
        }
        
        //余额
        balanceTv.setText(moneyFormat.format(mineInfo.money)+"元");
        
        //优惠券
        couponTv.setText(mineInfo.coupon_qty+" 张");
        
        // The corporate balance is appended as is, with a space before 元, while the personal
        // balance goes through moneyFormat.
        businessBalanceTv.setText(mineInfo.corporate_money+" 元");
        
    }
    
    private void showShareDialog()
    {
        ShareDialog shareDialog = ShareDialog.newInstance();
        shareDialog.setShareListener(this);
        
        // Casts to MainNewActivity to reach its fragment manager and shows the dialog under
        // ShareDialog.TAG.
        DialogFactory.showDialogFragment(((MainNewActivity)activity).getSupportFragmentManager(),
            shareDialog,
            ShareDialog.TAG);
    }

    
    public Help4Util()
    {
    };
    
    /**
     * Must be called before initViews, because every view lookup goes through this activity.
     */
    public void setActivity(FragmentActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 初始化views
     */
    public void initViews()
    {
        // findViewById returns null for an id missing from the host layout, and later calls on
        // that field would then throw.
        leftBtnLayout = (RelativeLayout)activity.findViewById(R.id.left_btn4);
        headImage = (CircleImageView)activity.findViewById(R.id.mine_head_iv);
        phoneTv = (TextView)activity.findViewById(R.id.phone_value);
        userNameTv = (TextView)activity.findViewById(R.id.user_name_tv);
        balanceTv = (TextView)activity.findViewById(R.id.my_balance_tv);
        businessBalanceTv = (TextView)activity.findViewById(R.id.business_balance_tv);
        couponTv = (TextView)activity.findViewById(R.id.my_coupon_tv);
        
        phoneLayout = (LinearLayout)activity.findViewById(R.id.phone_ll);
        pileInfoLayout = (LinearLayout)activity.findViewById(R.id.personal_pile_ll);
        
        discountLayout = (LinearLayout)activity.findViewById(R.id.user_discount_container);
        shareLayout = (LinearLayout)activity.findViewById(R.id.user_share_container);
        reserveLayout = (LinearLayout)activity.findViewById(R.id.user_reserve_container);
        settingsLayout = (LinearLayout)activity.findViewById(R.id.user_settings_container);
        accountLayout = (LinearLayout)activity.findViewById(R.id.my_account_container);
        rechargeLayout = (LinearLayout)activity.findViewById(R.id.account_recharge_container);
        
        balanceLayout = (LinearLayout)activity.findViewById(R.id.my_balance_ll);
        couponLayout = (LinearLayout)activity.findViewById(R.id.my_coupon_ll);
        
        baseInfoLayout = (RelativeLayout)activity.findViewById(R.id.rl_user_base_info);
        pileLayout =   (LinearLayout)activity.findViewById(R.id.my_pile_container);
    }
    
    @Override
    public void onShareTargetSelected(int target)
    {
        
        // Only targets 1 and 2 share, each passing its matching string code with shareInfo to
        // ShareHelper; any other value does nothing.
        switch (target)
        {
            case 1:
                ShareHelper.shareInfo(activity, ShareHelper.getShareData(shareInfo, "1"));
                break;
            case 2:
                ShareHelper.shareInfo(activity, ShareHelper.getShareData(shareInfo, "2"));
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 绑定点击事件
     */
    public void bindClickListeners()
    {
        // Registers this object for ten sections, each dispatched by view id in onClick.
        discountLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        baseInfoLayout.setOnClickListener(this);
        pileLayout.setOnClickListener(this);
        
        // The back area performs a tap on the host's first_image view instead of handling
        // navigation itself.
        leftBtnLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.findViewById(R.id.first_image).performClick();
            }
        });
    }
    
    /**
     * 刷新手机号码
     */
    public void refreshPhone()
    {
        // Reads the phone from the stored login user, which saveUserInfo updates after each
        // successful account fetch.
        phoneTv.setText(BuProcessor.getInstance().getLoginUser().phone);
    }
    
    
    /**
     * 刷新用户信息
     */
    public void refreshUserInfo()
    {
        // Without a session id no request is made, and the page is reset to the default avatar, a
        // blank name and zero balances.
        if (StringUtil.isEmpty(BuProcessor.getInstance().getLoginUser().session_id))
        {
            userNameTv.setText("");
            phoneLayout.setVisibility(View.GONE);
            pileInfoLayout.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.default_avatar);
            balanceTv.setText("0.00");
            businessBalanceTv.setText("0.00");
            couponTv.setText("0");
        }
        else
        {
            ((MainNewActivity)activity).showLoading("");
            
            // The loading dialog shown above is dismissed on both the response path and the error
            // path.
            MobclickAgent.onEvent(activity, "priridex_account_mine");
            // The request carries no parameters; the map is passed empty.
            HashMap<String, String> params = new HashMap<String, String>();
            GLRequestApi.getInstance().getMyAccount(new Response.Listener()
            {
                @Override
                public void onResponse(Object response)
                {
                    handleResponse((ResponseData)response);
                }
                
                public void handleResponse(ResponseData result)
                {
                    ((MainNewActivity)activity).dismissLoadingDialog();
                    // Codes 20 or 21 open the session-expired dialog. Code 0 parses the body into
                    // APIMineInfo, keeps it in mineInfo and redraws the page. Code -1 shows the
                    // server message.
                    if (result.code == 20 || result.code == 21)
                    {
                        SettingsActivity.showSessionExpiredDialog(activity, result.message);
                    }
                    else if (result.code == 0)
                    {
                        result.parseData(APIMineInfo.class);
                        mineInfo = (APIMineInfo)result.parsedData;
                        updateUserInfo(mineInfo);
                    }
                    else if (result.code == -1)
                    {
                        ((MainNewActivity)activity).showToast(result.message);
                    }
                    
                }
            }, new Response.ErrorListener()
            {
                // A network error only dismisses the loading dialog; the views keep their previous
                // values and no message is shown.
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    ((MainNewActivity)activity).dismissLoadingDialog();
                }
            }, params);
            
        }
        
    }
    
    /**
     * Logs an analytics event, then asks the server for share data; the share dialog opens only if
     * this call returns code 0.
     */
    public void requestShareInfo()
    {
        MobclickAgent.onEvent(activity, "priridex_app_share");
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().shareApp(new Response.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleResponse((ResponseData)response);
            }
            
            public void handleResponse(ResponseData result)
            {
                // Codes 20 and 21 show the session-expired dialog without opening the share
                // dialog.
                if (result.code == 20 || result.code == 21)
                {
                    SettingsActivity.showSessionExpiredDialog(activity, result.message);
                }
                else if (result.code == 0)
                {
                    result.parseData(APIShare.class);
                    shareInfo = (APIShare)result.parsedData;
                    // The dialog opens only after share info arrives. Network errors show the error instead.
                    showShareDialog();
                }
                else if (result.code == -1)
                {
                    ((MainNewActivity)activity).showToast(result.message);
                }
                
            }
        }, new Response.ErrorListener()
        {
            // On network failure Volley's error is shown, and shareInfo keeps any earlier value.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ((MainNewActivity)activity).showVolleyError(error);
            }
        }, params);
        
    }

    
    @Override
    public void onClick(View view)
    {
        // Each branch builds its intent from the application context and starts it through the
        // host activity.
        Intent intent = null;
        switch (view.getId())
        {
            case R.id.user_discount_container:
                // 点击优惠券
                intent = new Intent(activity.getApplicationContext(), CouponsListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.user_share_container:
                // 点击我要分享
                requestShareInfo();
                break;
            case R.id.user_reserve_container:
                // 点击我的预约
                intent = new Intent(activity.getApplicationContext(), SubscribeListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.user_settings_container:
                // 点击我的设置
                intent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.my_account_container:
                // 点击我的账户
                intent = new Intent(activity.getApplicationContext(), AccountRechargeNewActivity.class);
                // The account section opens only after mineInfo has loaded, passing the balance
                // formatted, e.g. 3.5 as "3.50", under the balance extra. Before the first fetch
                // the tap does nothing.
                if (mineInfo != null)
                {
                    intent.putExtra("balance", "" + moneyFormat.format(mineInfo.money));
                    activity.startActivity(intent);
                }
                
                break;
            // The balance and coupon rows open the same screens as the recharge and discount
            // sections, without extras.
            case R.id.my_balance_ll:
                //点击余额
                intent = new Intent(activity.getApplicationContext(), AccountRechargeNewActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.my_coupon_ll:
                //点击优惠券
                intent = new Intent(activity.getApplicationContext(), CouponsListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.account_recharge_container:
                // 点击充值
                intent = new Intent(activity.getApplicationContext(), AccountRechargeNewActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rl_user_base_info:
                // 点击基本资料
                intent = new Intent(activity.getApplicationContext(), MineBaseInfoActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.my_pile_container:
                //点击我的私桩
                intent = new Intent(activity.getApplicationContext(), MyPileActivity.class);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
    
}
