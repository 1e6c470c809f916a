/*
 * Binds the charge-start screen's views to fields of ChargeBeginActivity and attaches its four
 * click handlers, using ButterKnife's Finder to look up each view by resource id. inject must run
 * after the layout is set. Each lookup goes through findRequiredView, so a layout missing one of
 * these ids fails during injection instead of later. Taps on the back, favourite, start and detail
 * views go through DebouncingOnClickListener to closePage, toggleKeep, beginCharge and
 * openSiteDetail on the target. reset nulls the same fields inject assigned, in the same order.
 */
package com.priridex.app.ui.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priridex.app.R;

/**
 * Static helper with two entry points for the charge screen: inject fills the target's
 * package-private view fields after setContentView, and reset releases them again.
 */
public class ChargeBeginActivity$$ViewInjector {
    /**
     * finder decides how views are looked up in source, and target receives the results. target is
     * final because the anonymous listeners below capture it and call back into it on each click.
     */
    public static void inject(ButterKnife.Finder finder, final com.priridex.app.ui.activity.main.ChargeBeginActivity target, Object source) {
        // findRequiredView throws when the id is absent from the layout, using the third argument
        // as the description in that error. A renamed or removed id therefore stops the screen
        // during injection instead of leaving a null field that crashes later.
        target.mMiddleTv = (TextView) finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTv'");
        target.mContentRoot = (LinearLayout) finder.findRequiredView(source, R.id.content_root, "field 'mContentRoot'");
        // view is reused for each binding that needs both a typed field and a click listener, so
        // the listener goes on the same object the field holds.
        View view;
        // The description text mentions a method name, but the listener below calls closePage; the
        // string only feeds the error message.
        view = finder.findRequiredView(source, R.id.left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
        target.mLeftBtn = (RelativeLayout) view;
        // Back control. showChargeFailedDialog also reaches this handler by calling performClick
        // on mLeftBtn, so a change here changes that dialog's "choose other" button too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePage();
            }
        });
        target.mSiteNameTv = (TextView) finder.findRequiredView(source, R.id.site_name_tv, "field 'mSiteNameTv'");
        target.mSiteAddressTv = (TextView) finder.findRequiredView(source, R.id.site_address_tv, "field 'mSiteAddressTv'");
        // Favourite row. toggleKeep reads the cached site detail to decide between adding and
        // removing the favourite, so it relies on a site load having already succeeded.
        view = finder.findRequiredView(source, R.id.keep_btn, "field 'mKeepLinear' and method 'onClickKeep'");
        target.mKeepLinear = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleKeep();
            }
        });
        target.mKeepIv = (ImageView) finder.findRequiredView(source, R.id.keep_iv, "field 'mKeepIv'");
        target.mPriceTv = (TextView) finder.findRequiredView(source, R.id.price_way_value, "field 'mPriceTv'");
        target.mServicePriceTv = (TextView) finder.findRequiredView(source, R.id.service_price_value, "field 'mServicePriceTv'");
        target.mChargeIv = (ImageView) finder.findRequiredView(source, R.id.charge_iv, "field 'mChargeIv'");
        target.mChargeTv = (TextView) finder.findRequiredView(source, R.id.charge_way_value, "field 'mChargeTv'");
        target.mPileTv = (TextView) finder.findRequiredView(source, R.id.pile_id_tv, "field 'mPileTv'");
        target.mAutoLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_auto, "field 'mAutoLL'");
        // Each charging mode has its own RadioGroup around its main radio. The activity calls
        // clearCheck on these groups to drop whichever mode is no longer chosen.
        target.mAutoContainer = (RadioGroup) finder.findRequiredView(source, R.id.auto_way_radio_container, "field 'mAutoContainer'");
        target.mAutoRadio = (RadioButton) finder.findRequiredView(source, R.id.auto_way_radio, "field 'mAutoRadio'");
        target.mAutoTv = (TextView) finder.findRequiredView(source, R.id.auto_way_tv, "field 'mAutoTv'");
        target.mArrow1 = (ImageView) finder.findRequiredView(source, R.id.arrow1, "field 'mArrow1'");
        target.mTimeLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_time, "field 'mTimeLL'");
        target.mTimeWayContaienr = (RadioGroup) finder.findRequiredView(source, R.id.time_way_radio_container, "field 'mTimeWayContaienr'");
        target.mTimeWayRadio = (RadioButton) finder.findRequiredView(source, R.id.time_way_radio, "field 'mTimeWayRadio'");
        target.mTimeWayTv = (TextView) finder.findRequiredView(source, R.id.time_way_tv, "field 'mTimeWayTv'");
        target.mTimeContainer = (LinearLayout) finder.findRequiredView(source, R.id.time_container, "field 'mTimeContainer'");
        target.chargeTimeTv = (TextView) finder.findRequiredView(source, R.id.charge_time_tv, "field 'chargeTimeTv'");
        // The four time presets are split across radioGroup1 and radioGroup2. A RadioGroup only
        // keeps its own children exclusive, so the activity clears the other group by hand when a
        // preset is checked.
        target.radioGroup1 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group1, "field 'radioGroup1'");
        target.radioGroup2 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group2, "field 'radioGroup2'");
        target.radioHalf = (RadioButton) finder.findRequiredView(source, R.id.half_hour_radio, "field 'radioHalf'");
        target.radioOne = (RadioButton) finder.findRequiredView(source, R.id.one_hour_radio, "field 'radioOne'");
        target.radioTwo = (RadioButton) finder.findRequiredView(source, R.id.two_hour_radio, "field 'radioTwo'");
        target.radioFour = (RadioButton) finder.findRequiredView(source, R.id.four_hour_radio, "field 'radioFour'");
        target.mArrow2 = (ImageView) finder.findRequiredView(source, R.id.arrow2, "field 'mArrow2'");
        target.mMoneyLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_money, "field 'mMoneyLL'");
        target.mMoneyWayContainer = (RadioGroup) finder.findRequiredView(source, R.id.money_way_container, "field 'mMoneyWayContainer'");
        target.mMoneyWayRadio = (RadioButton) finder.findRequiredView(source, R.id.money_way_radio, "field 'mMoneyWayRadio'");
        target.mMoneyWayTv = (TextView) finder.findRequiredView(source, R.id.money_way_tv, "field 'mMoneyWayTv'");
        target.mMoneyContainer = (LinearLayout) finder.findRequiredView(source, R.id.money_container, "field 'mMoneyContainer'");
        // onCheckedChanged treats radioMoney1 and radioMoney2 as one row and radioMoney3 and
        // radioMoney4 as the other, clearing the opposite group on each check; radioGroup5 and
        // radioGroup6 below work the same way for the degree presets.
        target.radioGroup3 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group3, "field 'radioGroup3'");
        target.radioGroup4 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group4, "field 'radioGroup4'");
        target.radioMoney1 = (RadioButton) finder.findRequiredView(source, R.id.money1_radio, "field 'radioMoney1'");
        target.radioMoney2 = (RadioButton) finder.findRequiredView(source, R.id.money2_radio, "field 'radioMoney2'");
        target.radioMoney3 = (RadioButton) finder.findRequiredView(source, R.id.money3_radio, "field 'radioMoney3'");
        target.radioMoney4 = (RadioButton) finder.findRequiredView(source, R.id.money4_radio, "field 'radioMoney4'");
        target.payTypeLl = (LinearLayout) finder.findRequiredView(source, R.id.pay_type_ll, "field 'payTypeLl'");
        target.personalLl = (LinearLayout) finder.findRequiredView(source, R.id.personal_ll, "field 'personalLl'");
        target.personalCheck = (CheckBox) finder.findRequiredView(source, R.id.personal_check, "field 'personalCheck'");
        target.enterpriseLl = (LinearLayout) finder.findRequiredView(source, R.id.enterprise_ll, "field 'enterpriseLl'");
        target.enterpriseCheck = (CheckBox) finder.findRequiredView(source, R.id.enterprise_check, "field 'enterpriseCheck'");
        target.degreesEt = (EditText) finder.findRequiredView(source, R.id.degrees_et, "field 'degreesEt'");
        target.mArrow3 = (ImageView) finder.findRequiredView(source, R.id.arrow3, "field 'mArrow3'");
        target.mDegreesLL = (LinearLayout) finder.findRequiredView(source, R.id.ll_degrees, "field 'mDegreesLL'");
        target.mDegreesWayContainer = (RadioGroup) finder.findRequiredView(source, R.id.degrees_way_container, "field 'mDegreesWayContainer'");
        target.mDegreesWayRadio = (RadioButton) finder.findRequiredView(source, R.id.degrees_way_radio, "field 'mDegreesWayRadio'");
        target.mDegreesWayTv = (TextView) finder.findRequiredView(source, R.id.degrees_way_tv, "field 'mDegreesWayTv'");
        target.mDegreesContainer = (LinearLayout) finder.findRequiredView(source, R.id.degrees_container, "field 'mDegreesContainer'");
        target.radioGroup5 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group5, "field 'radioGroup5'");
        target.radioGroup6 = (RadioGroup) finder.findRequiredView(source, R.id.radio_group6, "field 'radioGroup6'");
        target.radioDegrees1 = (RadioButton) finder.findRequiredView(source, R.id.degrees1_radio, "field 'radioDegrees1'");
        target.radioDegrees2 = (RadioButton) finder.findRequiredView(source, R.id.degrees2_radio, "field 'radioDegrees2'");
        target.radioDegrees3 = (RadioButton) finder.findRequiredView(source, R.id.degrees3_radio, "field 'radioDegrees3'");
        target.radioDegrees4 = (RadioButton) finder.findRequiredView(source, R.id.degrees4_radio, "field 'radioDegrees4'");
        // Start button. The debounced listener ignores a second tap that arrives before the main
        // thread re-enables clicks, so a fast double tap calls beginCharge only once.
        view = finder.findRequiredView(source, R.id.begin_charge_btn, "field 'chargeBtn' and method 'onClickBeginCharge'");
        target.chargeBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.beginCharge();
            }
        });
        // Balance widgets for money mode: mBalanceTv shows the loaded balance, and tapping
        // mChargeBalance copies it into moneyEt while mChargeBalanceIv shows the on/off state.
        target.mBalanceTv = (TextView) finder.findRequiredView(source, R.id.balance_tv, "field 'mBalanceTv'");
        target.mChargeBalanceIv = (ImageView) finder.findRequiredView(source, R.id.charge_balance_check, "field 'mChargeBalanceIv'");
        target.moneyEt = (EditText) finder.findRequiredView(source, R.id.money_et, "field 'moneyEt'");
        target.mChargeBalance = (LinearLayout) finder.findRequiredView(source, R.id.charge_balance_ll, "field 'mChargeBalance'");
        // The detail button has no field. It is looked up only to attach its listener, and a
        // missing id still fails here because the lookup is required.
        finder.findRequiredView(source, R.id.detail_btn, "method 'onClickDetailBtn'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.openSiteDetail();
                    }
                });
    }

    /**
     * Clears the view references inject stored so the target no longer points at views of its
     * layout. The click listeners stay attached to the views themselves and are not removed here.
     */
    public static void reset(com.priridex.app.ui.activity.main.ChargeBeginActivity target) {
        target.mMiddleTv = null;
        target.mContentRoot = null;
        target.mLeftBtn = null;
        target.mSiteNameTv = null;
        target.mSiteAddressTv = null;
        target.mKeepLinear = null;
        target.mKeepIv = null;
        target.mPriceTv = null;
        target.mServicePriceTv = null;
        target.mChargeIv = null;
        target.mChargeTv = null;
        target.mPileTv = null;
        target.mAutoLL = null;
        target.mAutoContainer = null;
        target.mAutoRadio = null;
        target.mAutoTv = null;
        target.mArrow1 = null;
        target.mTimeLL = null;
        target.mTimeWayContaienr = null;
        target.mTimeWayRadio = null;
        target.mTimeWayTv = null;
        target.mTimeContainer = null;
        target.chargeTimeTv = null;
        target.radioGroup1 = null;
        target.radioGroup2 = null;
        target.radioHalf = null;
        target.radioOne = null;
        target.radioTwo = null;
        target.radioFour = null;
        target.mArrow2 = null;
        target.mMoneyLL = null;
        target.mMoneyWayContainer = null;
        target.mMoneyWayRadio = null;
        target.mMoneyWayTv = null;
        target.mMoneyContainer = null;
        target.radioGroup3 = null;
        target.radioGroup4 = null;
        target.radioMoney1 = null;
        target.radioMoney2 = null;
        target.radioMoney3 = null;
        target.radioMoney4 = null;
        target.payTypeLl = null;
        target.personalLl = null;
        target.personalCheck = null;
        target.enterpriseLl = null;
        target.enterpriseCheck = null;
        target.degreesEt = null;
        target.mArrow3 = null;
        target.mDegreesLL = null;
        target.mDegreesWayContainer = null;
        target.mDegreesWayRadio = null;
        target.mDegreesWayTv = null;
        target.mDegreesContainer = null;
        target.radioGroup5 = null;
        target.radioGroup6 = null;
        target.radioDegrees1 = null;
        target.radioDegrees2 = null;
        target.radioDegrees3 = null;
        target.radioDegrees4 = null;
        target.chargeBtn = null;
        target.mBalanceTv = null;
        target.mChargeBalanceIv = null;
        target.moneyEt = null;
        target.mChargeBalance = null;
    }
}
