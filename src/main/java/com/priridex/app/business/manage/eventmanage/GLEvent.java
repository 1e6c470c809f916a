/*
 * Carries a command code plus either an int argument or a data object, depending on which
 * constructor is used. Neither constructor sets secondArg, so toString prints null for arg2 unless
 * a caller assigns it.
 */
package com.priridex.app.business.manage.eventmanage;

public class GLEvent {

	public String secondArg;
	public int command;
	public int firstArg;
	public Object data;
	
	public GLEvent(int command, int arg1) { 
		this.command = command;
		this.firstArg = arg1;
	}

	public GLEvent(int command, Object data) {
		this.command = command;
		this.data = data;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("command:" + command);
		sb.append(",arg1:" + firstArg);
		sb.append(",arg2:" + secondArg);
		
		if (data != null) {
			sb.append(",data:" + String.valueOf(data));
		}

		return sb.toString();
	}
}
