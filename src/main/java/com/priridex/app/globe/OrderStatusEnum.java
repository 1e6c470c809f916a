/*
 * Lists order states, each pairing an int code from -2 to 4 with a Chinese label; getCodeStr
 * returns the decimal text, e.g. ToPay gives "2".
 */
package com.priridex.app.globe;

public enum OrderStatusEnum {
   
	Cancel_Subscribe(-2,"预约取消"),
	Cancel(-1,"取消"),
	Subscribe(0,"预约中"),
	Charging(1,"充电中"),
	ToPay(2,"待支付"),
	FinishPay(3,"已支付"),
	ReceivingPay(4,"收款确认中");
	
	private int code;
	private String name;
	
	private OrderStatusEnum(int code, String name){
		this.code = code;
		this.name = name;
	}
	
	public int getCode(){
		return code;
	}
	
	public String getCodeStr(){
		return String.valueOf(code);
	}

	public String getName(){
		return name;
	}

	
	
}
