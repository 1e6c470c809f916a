/*
 * A named, checkable selection item that adds no fields to SelectBean.
 */
package com.priridex.app.ui.views.wheelmanage.bean;

public class CityName extends SelectBean {
}
