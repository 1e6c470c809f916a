/*
 * One hour entry: name is the hour text, minutes holds its minute entries, and unit1 and unit2 are
 * label texts.
 */
package com.priridex.app.ui.views.wheelmanage.bean;

import java.util.ArrayList;

/**
 * 时间选择
 */
public class Time extends SelectBean {
	public String unit1; //单位
	public String unit2; //单位
	public ArrayList<Minute> minutes; //分钟
	
	public class Minute extends SelectBean{ 
	}
}
