/*
 * Recharge states coded -1 to 2 with Chinese labels; getCodeStr gives the decimal text, e.g.
 * RechargeSuccess yields "2".
 */
package com.priridex.app.globe;

public enum RechargeStatusEnum {
	 //-1 取消, 0创建, 1付款确认中, 2成功
	Cancel(-1,"取消"),
	RechargeCreate(0,"创建"),
	Recharging(1,"付款确认中"),
	RechargeSuccess(2,"充值成功");
	
	private int code;
	private String name;
	
	private RechargeStatusEnum(int code, String name){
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
