/*
 * Holds only string constants, each set to a literal equal to its own field name, with doc
 * comments grouping them by screen and action; the class has no methods and no state. Each is a
 * static final String initialised from a literal, so Java treats it as a compile-time constant and
 * copies the value into every class that reads it. A changed value therefore reaches only code
 * recompiled afterwards. priridex_charge_detail and priridex_charge_detail_simple share one doc
 * comment but keep distinct values.
 */
package com.priridex.app.globe;

/**
 * App App统计事件
 */

public class MobclickAgentKey {
	/** App登录页统计 **/
	public static final String priridex_username_login = "priridex_username_login";
	/** App登录也统计 **/
	public static final String priridex_user_login = "priridex_user_login";
	/** app登录查询验证码统计 **/
	public static final String priridex_user_login_validate = "priridex_user_login_validate";
	/** app注册验证码统计 **/
	public static final String priridex_user_register_validate = "priridex_user_register_validate";
	/** app注册用户统计 **/
	public static final String priridex_user_register = "priridex_user_register";
	/** 点击收藏站点 */
	public static final String priridex_site_store_save = "priridex_site_store_save";
	/** 点收藏站点列表 */
	public static final String priridex_site_store_list = "priridex_site_store_list";
	/** 点击确认密码 */
	public static final String priridex_modify_password = "priridex_modify_password";
	/** 查询优惠券列表 */
	public static final String priridex_coupons_list = "priridex_coupons_list";
	/** 查询订单列表 */
	public static final String priridex_order_list = "priridex_order_list";
	// 首页
	/** 首页软件加锁成功 */
	public static final String priridex_lock = "priridex_lock";
	/** 首页软件加锁失败 */
	public static final String priridex_lock_failed = "priridex_lock_failed";
	/** 首页站点提醒 */
	public static final String priridex_site_remind = "priridex_site_remind";
	/**
	 * Sits among the home-page keys but has no doc comment; like every key here, its value is its
	 * own name verbatim, so searching the string finds both this constant and any place that
	 * spells it out.
	 */
	public static final String priridex_site_detail = "priridex_site_detail";
	/** 首页点击我的 */
	public static final String priridex_account_mine = "priridex_account_mine";
	/** 首页查询站点列表 */
	public static final String priridex_site_list = "priridex_site_list";

	/** 首页分享 */
	public static final String priridex_app_share = "priridex_app_share";
	/** java普通充电订单支付 */
	public static final String priridex_app_pay = "priridex_app_pay";
	/** java信息支付未完成界面点击支付按钮 */
	public static final String priridex_order_unpaid = "priridex_order_unpaid";
	/** java已支付界面点击支付方法 */
	public static final String priridex_order_notremind = "priridex_order_notremind";
	/** java预约充值支付 */
	public static final String priridex_app_booking_pay = "priridex_app_booking_pay";
	/** java订单详情界面点击立即支付 */
	public static final String priridex_app_pay_info = "priridex_app_pay_info";
	/** java订单结果界面点击支付 */
	public static final String priridex_app_pay_result = "priridex_app_pay_result";
	/** APP更新 */
	public static final String priridex_app_update = "priridex_app_update";
	/** java 所有按钮点击事件 */
	public static final String click_to_pay_order = "click_to_pay_order";
	/** java 支付失败界面点击事件 **/
	public static final String pay_failed = "pay_failed";
	/** java 预约充值界面点击支付 **/
	public static final String booking_pay_failed = "booking_pay_failed";
	/** 用户退出登录 **/
	public static final String priridex_user_logout = "priridex_user_logout";
	/** 用户点击启动充电 */
	public static final String priridex_charge_start = "priridex_charge_start";
	/** 用户点击停止充电 */
	public static final String priridex_charge_stop = "priridex_charge_stop";
	/** 修改昵称 */
	public static final String priridex_modify_nickname = "priridex_modify_nickname";
	/** 开始充电充电抢码 */
	public static final String click_code_more_than_twice = "click_code_more_than_twice";
	/** 位置附近选择站点界面点击站点 */
	public static final String site_nearby_list = "site_nearby_list";
	/** 位置纠错界面点击提交纠错按钮 */
	public static final String site_correction = "site_correction";
	/** 忘记密码 */
	public static final String priridex_forget_password = "priridex_forget_password";
	/**
	 * Undocumented; the value repeats the name exactly, as with every other key, so keep the two
	 * in step if either is renamed.
	 */
	public static final String priridex_order_detail = "priridex_order_detail";
	/** 第一次进入预约界面 */
	public static final String come_in_subscribe_page = "come_in_subscribe_page";
	/** 站点分享 */
	public static final String site_share = "site_share";
	/** 附近进入充电 */
	public static final String location_nearby = "location_nearby";
	/** 预约时间倒计时 */
	public static final String priridex_booking_remaintime = "priridex_booking_remaintime";
	/**
	 * Undocumented; its string is distinct from the other booking and pile keys, so it stays a
	 * separate key from them.
	 */
	public static final String priridex_pile_unsubscribe = "priridex_pile_unsubscribe";
	/** 充电结算页 */
	public static final String priridex_charge_detail = "priridex_charge_detail";
	/** 充电结算页 */
	public static final String priridex_charge_detail_simple = "priridex_charge_detail_simple";
	/** 订单页添加站点 */
	public static final String priridex_list_piles = "priridex_list_piles";
	/**
	 * Undocumented pair sharing the priridex_recharge_ prefix with priridex_recharge_page below;
	 * each value still equals its own name.
	 */
	public static final String priridex_recharge_balance = "priridex_recharge_balance";
	public static final String priridex_recharge_record_list = "priridex_recharge_record_list";
	/** 绑定cid **/
	public static final String priridex_cid_bind = "priridex_cid_bind";
	/**
	 * Undocumented pair; the values differ from priridex_app_booking_pay and
	 * priridex_booking_remaintime, so none of these keys share a string.
	 */
	public static final String priridex_booking_list = "priridex_booking_list";
	public static final String priridex_booking_detail = "priridex_booking_detail";
	/** 预约充电支付成功 */
	public static final String subscribe_success = "subscribe_success";
	/** 预约充电支付失败或者未支付 */
	public static final String com_priridex_pile_subscribe = "com_priridex_pile_subscribe";
	/** 修改密码原密码检查 */
	public static final String priridex_check_old_password = "priridex_check_old_password";
	/** 修改手机号时发送短信验证码 */
	public static final String priridex_modify_phone_validate = "priridex_modify_phone_validate";
	/** 点击企业信息 */
	public static final String priridex_company_info = "priridex_company_info";
	/** 点击充值按钮 */
	public static final String priridex_recharge_page = "priridex_recharge_page";
}
