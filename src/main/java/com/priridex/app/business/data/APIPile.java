/*
 * Describes one pile interface, with every field a string, plus a code and message. It turns
 * state_id into a display label or an image. Both methods share one mapping of "0" to "3", so
 * adding a state means changing both.
 */
package com.priridex.app.business.data;

import com.priridex.app.R;

public class APIPile {
	String norms;
	String park_id;
	String pile_pattern;
	String current_type;
	String power;
	String pile_interface;
	String pile_interface_name;
	String state_id;
	
	int code;
	String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNorms() {
		return norms;
	}
	public void setNorms(String norms) {
		this.norms = norms;
	}
	public String getPark_id() {
		return park_id;
	}
	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}
	public String getPile_pattern() {
		return pile_pattern;
	}
	public void setPile_pattern(String pile_pattern) {
		this.pile_pattern = pile_pattern;
	}
	public String getCurrent_type() {
		return current_type;
	}
	public void setCurrent_type(String current_type) {
		this.current_type = current_type;
	}
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public String getPile_interface() {
		return pile_interface;
	}
	public void setPile_interface(String pile_interface) {
		this.pile_interface = pile_interface;
	}
	public String getPile_interface_name() {
		return pile_interface_name;
	}
	public void setPile_interface_name(String pile_interface_name) {
		this.pile_interface_name = pile_interface_name;
	}
	public String getState_id() {
		return state_id;
	}
	public void setState_id(String state_id) {
		this.state_id = state_id;
	}
	
	/**
	 * Maps state_id to a Chinese label: "0" idle, "1" occupied, "2" fault, "3" offline, anything
	 * else unknown. state_id must be non-null because equals is called on it, and a padded value
	 * such as " 0" falls through to unknown.
	 */
	public String getPileSeatStatusZh(){
		if(state_id.equals("0")){
			return "空闲";
		}else if(state_id.equals("1")){
			return "占用";
		}else if(state_id.equals("2")){
			return "故障";
		}else if(state_id.equals("3")){
			return "离线";
		}else {
			return "未知";
		}
	}
	
	/**
	 * Returns the mipmap resource for the same four states. Any other value yields 0, which
	 * callers must treat as no image. state_id must be non-null here too.
	 */
	public int getPileStatusImage(){
		if(state_id.equals("0")){
			return R.mipmap.pile_free;
		}else if(state_id.equals("1")){
			return R.mipmap.pile_busy;
		}else if(state_id.equals("2")){
			return R.mipmap.pile_fault;
		}else if(state_id.equals("3")){
			return R.mipmap.pile_dropped;
		}else{
			return 0;
		}
	}

}
