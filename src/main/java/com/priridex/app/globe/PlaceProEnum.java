/*
 * Site kinds coded 1 to 3 with Chinese labels; getCodeStr builds the text by concatenation, the
 * same result String.valueOf would give.
 */
package com.priridex.app.globe;

/**
 * 
 * 站点传递过来的属性
 *
 */
public enum PlaceProEnum {
	Site_Point(1,"充电点"),
	Site_Home(2,"家庭"),
	Site_Station(3,"充电站");
	
	private int code;
	private String name;
	
	private PlaceProEnum(int code, String name){
		this.code = code;
		this.name = name;
	}
	
	public int getCode(){
		return code;
	}
	
	public String getCodeStr(){
		return ""+code;
	}

	public String getName(){
		return name;
	}
}
