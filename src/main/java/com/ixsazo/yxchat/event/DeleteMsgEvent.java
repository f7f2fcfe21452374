/*
 * Carries the message items to delete; the list is kept by reference and stays null until
 * setDeleteMsgs is called.
 */
package com.ixsazo.yxchat.event;

import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.util.List;

public class DeleteMsgEvent {

	private List<MsgItemModel> deleteMsgs;

	public List<MsgItemModel> getDeleteMsgs() {
		return deleteMsgs;
	}

	public void setDeleteMsgs(List<MsgItemModel> deleteMsgs) {
		this.deleteMsgs = deleteMsgs;
	}
}
