package com.priridex.app.globe;

public enum ServiceTypeEnum {

	/**
	 * Value is the wire value service_price_type: 0 a service fee per order, else per kWh.
	 */
	ORDER(0,"按单"),
	KWH(1,"按度");

	private int value;
	private String name;

	private ServiceTypeEnum(int value, String name){
		this.value = value;
		this.name = name;
	}

	public int getValue(){
		return value;
	}

	public String getName(){
		return name;
	}
}
