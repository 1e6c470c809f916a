package com.priridex.app.globe;

public enum PilePatternEnum {

	/**
	 * Value is the wire value pile_pattern: 0 quick, 1 slow; Unknow means none chosen yet.
	 */
	QUICK(0,"快充"),
	SLOW(1,"慢充"),
	Unknow(-1,"未知");

	private int value;
	private String name;

	private PilePatternEnum(int value, String name){
		this.value = value;
		this.name = name;
	}

	public int getValue(){
		return value;
	}

	/**
	 * Decimal form of the value, e.g. SLOW gives "1".
	 */
	public String getStringValue(){
		return String.valueOf(value);
	}

	public String getName(){
		return name;
	}
}
