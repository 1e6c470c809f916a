/*
 * Serializable base for wheel items: a display name and a checked flag that starts false.
 */
package com.priridex.app.ui.views.wheelmanage.bean;

import java.io.Serializable;

/**
 * 时间选择
 */
public class SelectBean implements Serializable {
	public boolean isChecked =false;//是否处于选择状态
	public String name;	//时间value
	
}
