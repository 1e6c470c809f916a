/*
 * Serializable message that holds five public fields: site id, order number, int type, title and
 * content.
 */
package com.priridex.app.business.pushdata;

import java.io.Serializable;

public class PushPowerMsg  implements Serializable{
	private static final long serialVersionUID = 1L;
public  String  site_id;
  public String order_no;
  public  int type;
  public String title; 
  public  String content;
}
