/*
 * Callback interface with a single method that receives a list of message models.
 */
package com.ixsazo.yxchat.master.event;

import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.util.List;

public interface FlyMsgUpdateListen {

    abstract void updateMsgs(List<MsgItemModel> msgItemModels);

}
