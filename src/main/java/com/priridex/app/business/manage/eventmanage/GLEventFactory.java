/*
 * Static factory that wraps the two GLEvent constructors: one for an int argument, one for a data
 * payload.
 */
package com.priridex.app.business.manage.eventmanage;

public class GLEventFactory {

	public static GLEvent createEventWithArgs(int command, int firstArg) {
		return new GLEvent(command, firstArg);
	}
	
	public static GLEvent createEventWithData(int command, Object data) {
		return new GLEvent(command, data);
	}

}
