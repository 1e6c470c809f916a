/*
 * Negative int sentinels for order checks; each is distinct, and none equals an OrderStatusEnum
 * code, which run from -2 to 4.
 */
package com.priridex.app.globe;

public class OrderCheck {
	
	//未支付订单的id
	public static final int order_un_paid = -11;
	//正在充电中orderid
	public static final int order_is_charging = -12;
	//预约中的orderid
	public static final int order_has_subscribe = -13;
	//预约中的orderid(有预约充电时间)
	public static final int order_has_subscribe1 = -14;
	//没有订单id
	public static final int order_no_subscribe = -31;
	
}
