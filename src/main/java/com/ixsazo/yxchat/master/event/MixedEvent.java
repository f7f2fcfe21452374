/*
 * Event wrapper holding one MixedMsgListItemModel, set by the constructor and replaceable through
 * the setter. The field is not checked, so it may be null.
 */
package com.ixsazo.yxchat.master.event;

import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;

public class MixedEvent {
    private MixedMsgListItemModel mixedModel;

    public MixedEvent(MixedMsgListItemModel mixedModel) {
        this.mixedModel = mixedModel;
    }

    public MixedMsgListItemModel getMixedModel() {
        return mixedModel;
    }

    public void setMixedModel(MixedMsgListItemModel mixedModel) {
        this.mixedModel = mixedModel;
    }
}
