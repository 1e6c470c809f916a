/*
 * A selection item that holds a list of inner City items, each needing an enclosing ProCity.
 */
package com.priridex.app.ui.views.wheelmanage.bean;

import java.util.ArrayList;

public class ProCity extends SelectBean {

	public ArrayList<City> citys;

	public class City extends SelectBean{
	}
}
