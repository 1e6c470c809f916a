package com.priridex.app.globe;

public enum PileInterfaceEnum {

	/**
	 * Code is the wire value pile_interface.
	 */
	Standard(0,"国标"),
	UnStandard(1,"非国标");

	private int code;
	private String name;

	private PileInterfaceEnum(int code, String name){
		this.code = code;
		this.name = name;
	}

	public int getCode(){
		return code;
	}

	/**
	 * Decimal form of the code, e.g. Standard gives "0".
	 */
	public String getCodeStr(){
		return String.valueOf(code);
	}

	public String getName(){
		return name;
	}
}
