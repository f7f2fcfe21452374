package com.ixsazo.yxchat.event;

import com.ixsazo.yxchat.master.model.BindingCardModel;

/**
 * Tells the bank card list that a card was bound ("update_binding_bank_card") or unbound
 * ("update_unbind_bank_card"); the card rides along.
 */
public class BankCardEvent {

    /** 事件类型 */
    private String eventType;

    /** The card bound or unbound; null until set. */
    private BindingCardModel cardModel;

    public BankCardEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public BindingCardModel getCardModel() {
        return cardModel;
    }

    public void setCardModel(BindingCardModel cardModel) {
        this.cardModel = cardModel;
    }
}
