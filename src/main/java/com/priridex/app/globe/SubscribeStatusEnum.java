/*
 * Booking states coded -2, 0 and 1 with Chinese labels; -2 and 0 match
 * OrderStatusEnum.Cancel_Subscribe and Subscribe, which carry the same labels.
 */
package com.priridex.app.globe;

//SubscribeStatus
public enum SubscribeStatusEnum {
   
	Cancel(-2,"预约取消"),
	Doing(0,"预约中"),
	Success(1,"预约成功");
	
	private int code;
	private String name;
	
	private SubscribeStatusEnum(int code, String name){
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
