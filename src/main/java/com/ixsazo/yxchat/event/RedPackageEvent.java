/*
 * Pairs an event type, such as UPDATE_CHAT_REDPACKAGE, with the message item it concerns; with no
 * constructor, both start null until their setters run.
 */
package com.ixsazo.yxchat.event;

import com.ixsazo.yxchat.master.model.MsgItemModel;

public class RedPackageEvent {

	private String eventType;
	private MsgItemModel msgItem;
	/**
	 * 更新聊天面板红包框
	 */
	public static final String UPDATE_CHAT_REDPACKAGE = "update_chat_redpackage";


	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public MsgItemModel getMsgItem() {
		return msgItem;
	}

	public void setMsgItem(MsgItemModel msgItem) {
		this.msgItem = msgItem;
	}
}
