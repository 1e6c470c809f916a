/*
 * Share targets coded 1 to 4, with 99 for an unknown target; each carries a Chinese label and a
 * decimal string form.
 */
package com.priridex.app.globe;

public enum ShareTypeEnum {
   
	WX_Friend(1,"微信"),
	WX_Circle(2,"微信朋友圈"),
	QQ(3,"QQ"),
	WeiBo(4,"微博"),
	Unknow(99,"未知");
	
	private int code;
	private String name;
	
	private ShareTypeEnum(int code, String name){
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
