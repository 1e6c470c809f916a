/*
 * Two booking kinds, coded 0 and 1, each with a Chinese label; getCodeStr returns the code as
 * text.
 */
package com.priridex.app.globe;

public enum SubscribeEnum {
   
	Normal(0,"预约"),
	Remind(1,"预约提醒");
	
	private int code;
	private String name;
	
	private SubscribeEnum(int code, String name){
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
