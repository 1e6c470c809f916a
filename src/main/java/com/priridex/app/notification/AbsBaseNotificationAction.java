/*
 * Serializable base for a push notification's data: title, text, action payload, message id and
 * type. Each subclass decides which screen a tap opens by returning an Intent from
 * getNotificationIntent, which NotificationUtil wraps in a PendingIntent.
 */
package com.priridex.app.notification;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class AbsBaseNotificationAction implements Serializable{
	protected String title;
	protected String content;
	protected String actionContent;
	protected String msgId;
	protected int noticeType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns noticeType, the value stored by setNoticeType.
	 */
	public int getActionType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public void setMsgID(String msgId) {
		this.msgId = msgId;
	}

	public abstract void onNotificationClicked(Context context);

	/**
	 * Called once per notification by NotificationUtil; the Intent it returns must not be null.
	 */
	public abstract Intent getNotificationIntent(Context context);
}
