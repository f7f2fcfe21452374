/*
 * Carries one PhoneCallRecordsAdapter.PhoneCallRecordsMsg as an event payload: the constructor
 * sets it, and the getter and setter read or replace it. Nothing is checked, so the payload may be
 * null.
 */
package com.ixsazo.yxchat.master.event;

import com.ixsazo.yxchat.master.adapter.PhoneCallRecordsAdapter;

public class DeletePhoneCallRecordsEvent {
    private PhoneCallRecordsAdapter.PhoneCallRecordsMsg phoneCallRecordsMsg;

    public DeletePhoneCallRecordsEvent(PhoneCallRecordsAdapter.PhoneCallRecordsMsg phoneCallRecordsMsg) {
        this.phoneCallRecordsMsg = phoneCallRecordsMsg;
    }

    public PhoneCallRecordsAdapter.PhoneCallRecordsMsg getPhoneCallRecordsMsg() {
        return phoneCallRecordsMsg;
    }

    public void setPhoneCallRecordsMsg(PhoneCallRecordsAdapter.PhoneCallRecordsMsg phoneCallRecordsMsg) {
        this.phoneCallRecordsMsg = phoneCallRecordsMsg;
    }
}
