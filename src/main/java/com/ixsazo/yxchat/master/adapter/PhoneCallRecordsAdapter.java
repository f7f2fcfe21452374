/*
 * Turns a flat list of call-record messages into grouped rows for a call-history list and draws
 * each row. Setting data, through the constructor or setData, runs sortData. It folds each
 * MsgItemModel into a PhoneCallRecordsMsg group via addGroupByMsg and isSameType, then sorts the
 * groups newest first. getView reads only the grouped recordsMsgs list, looks up the contact for
 * the name and avatar, and shows the time with an icon chosen from the call type and direction.
 * Row clicks start a call through AudioActivity, and delete clicks remove the stored messages and
 * post a DeletePhoneCallRecordsEvent.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.wly.intercom.AudioActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.master.event.DeletePhoneCallRecordsEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneCallRecordsAdapter extends BaseAdapter {

    /**
     * Raw input messages; replaced by setData and only read by sortData.
     */
    private List<MsgItemModel> msgItems;
    private Context mContext;
    /**
     * Grouped rows that getCount and getView work from; sortData rebuilds this list on every call,
     * so it is never null after construction.
     */
    private List<PhoneCallRecordsMsg> recordsMsgs;
    /**
     * 是否显示删除按钮
     */
    private boolean showDelete;

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Only changes the flag read in getView; the caller must refresh the list to show or hide the
     * delete buttons.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public List<PhoneCallRecordsMsg> getRecordsMsgs() {
        return recordsMsgs;
    }

    /**
     * Replaces the grouped rows directly without grouping or sorting, so the list must already be
     * in display order.
     */
    public void setRecordsMsgs(List<PhoneCallRecordsMsg> recordsMsgs) {
        this.recordsMsgs = recordsMsgs;
    }

    public PhoneCallRecordsAdapter(Context context, List<MsgItemModel> msgItems) {
        this.mContext = context;
        this.msgItems = msgItems;
        sortData();
    }


    /**
     * Regroups at once, but does not notify the list; call notifyDataSetChanged afterwards to
     * redraw.
     */
    public void setData(List<MsgItemModel> msgItems) {
        this.msgItems = msgItems;
        sortData();
    }

    @Override
    public int getCount() {
        return recordsMsgs == null ? 0 : recordsMsgs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The contact list is read again for every row drawn, so name changes show up on the next
        // redraw.
        List<ContactModel> contacts = DataBaseManager.getInstance().getContacts();
        final PhoneCallRecordsMsg msg = recordsMsgs.get(i);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.phone_call_records_item, null);
        }
        ImageView iv_forbid = ViewHolder.get(view, R.id.iv_forbid);
        // Deletes every merged message of the group, not only the last one, then leaves removing
        // the row to whoever handles the posted event.
        iv_forbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (long cmid:msg.getClientMsgIds()) {
                    DataBaseManager.getInstance().deleteMsgByClientId(cmid);
                }
                EventBus.getDefault().post(new DeletePhoneCallRecordsEvent(msg));
            }
        });
        if (isShowDelete()) {
            iv_forbid.setVisibility(View.VISIBLE);
        } else {
            iv_forbid.setVisibility(View.GONE);
        }


        final ImageView iv_head = ViewHolder.get(view, R.id.contactitem_avatar_iv);
        TextView tv_name = ViewHolder.get(view, R.id.contactitem_nick);
        TextView tv_time = ViewHolder.get(view, R.id.contactitem_time);
        ImageView iv_call = ViewHolder.get(view, R.id.iv_call);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call starts only when the callback reports a non-zero result code; zero does
                // nothing.
                HttpErrorManager.showNetWorkCallAlert(mContext, new HttpErrorManager.NetCallback() {
                    @Override
                    public void callResult(int resultCode) {
                        if (resultCode != 0) {
                            AudioActivity.startAudioActivity(mContext, String.valueOf(msg.getLocalId()), false,"",msg.getIsPrivate());
                        }
                    }
                });
            }
        });
        // Name and avatar are cleared first because a recycled view still holds the previous row's
        // contact; with no matching contact the row stays blank.
        String name = "";
        tv_name.setText(name);
        iv_head.setImageDrawable(null);
        // The loop does not break, so if two contacts share the uid the last one wins.
        for (ContactModel model : contacts) {
            if (model.getUid() == msg.getLocalId()) {
                name = ShowNameUtils.showName(model);
                // A merged group shows its size after the name, e.g. three calls give "name(3)".
                if(msg.getCount()>1){
                    tv_name.setText(name+"("+msg.getCount()+")");
                }else {
                    tv_name.setText(name);
                }

                MyGlideUtil.setHeaderByContact(mContext, iv_head, model);
            }
        }

        // Stored timestamps are in seconds and are multiplied by 1000 to get milliseconds, e.g.
        // 1000 becomes 1000000.
        String timeStr = DateUtils.timestampToHHmmByCall(msg.getTimestamp() * 1000l);
        tv_time.setText(timeStr);
        // Types 101 and 102 use the normal grey colours with call_in_success or call_out_success
        // icons; every other type is drawn red with call_in_fail or call_out_fail. The group's
        // type and direction come from its first message.
        if(msg.getType()==101L||msg.getType()==102L){
            tv_name.setTextColor(mContext.getResources().getColor(R.color.tint_333333));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.tint_999999));
            if(msg.getDirectType()==1){
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.call_in_success);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(drawable, null, null, null);
            }else {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.call_out_success);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(drawable, null, null, null);
            }
        }else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.red));
            if(msg.getDirectType()==1){
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.call_in_fail);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(drawable, null, null, null);
            }else {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.call_out_fail);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time.setCompoundDrawables(drawable, null, null, null);
            }
        }

        return view;
    }

    /**
     * Decides whether a new message joins a group, comparing it with the group's last message.
     * Both need the same peer id, the same privacy flag and the same day by isSameData. Then the
     * types must be equal, with no direction check, or both must be in {103, 104, 107} with equal
     * directType. So types 103 and 107 in the same direction merge, but 103 and 107 in opposite
     * directions do not.
     */
    private boolean isSameType(MsgItemModel models, MsgItemModel model) {
        if (models.getLocalId() == model.getLocalId() && models.getIsPrivate() == model.getIsPrivate()) {
            if (!DateUtils.isSameData(models.getTimestamp() * 1000l, model
                    .getTimestamp() * 1000l)) {
                return false;
            }
            if (models.getType() == model.getType()) {
                return true;
            }
            long type1 = models.getType();
            long type2 = model.getType();
            if (models.getDirectType() == model.getDirectType()) {
                if(type1==103 || type1==104 || type1==107){
                    if(type2==103 || type2==104 || type2==107){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Starts a new group from one message; type, direction and privacy are fixed here and never
     * changed by later merges.
     */
    private void recordAddItem(MsgItemModel models){
        PhoneCallRecordsMsg msg = new PhoneCallRecordsMsg();
        msg.setLocalId(models.getLocalId());
        msg.setDirectType(models.getDirectType());
        msg.setType(models.getType());
        msg.setIsPrivate(models.getIsPrivate());
        msg.setTimestamp(models.getTimestamp());
        msg.setLastMsg(models);
        List<Long> cmids = new ArrayList<>();
        cmids.add(models.getClientMsgId());
        msg.setClientMsgIds(cmids);
        msg.setCount(msg.getClientMsgIds().size());
        recordsMsgs.add(msg);
    }

    /**
     * Adds the message to the first group that matches in list order, so at most one group grows
     * per message; otherwise it opens a new group.
     */
    private void addGroupByMsg(MsgItemModel models) {
        if (recordsMsgs.size() == 0) {
            recordAddItem(models);
        } else {
            boolean b = false;
            for (PhoneCallRecordsMsg msg : recordsMsgs) {
                if (isSameType(msg.getLastMsg(), models)) {
                    b = true;
                    // The group timestamp keeps the maximum seen, so input order does not affect
                    // sorting. lastMsg, though, becomes whichever message was added last, and
                    // later matches compare against it.
                    if (msg.getTimestamp() < models.getTimestamp()) {
                        msg.setTimestamp(models.getTimestamp());
                    }
                    msg.setLastMsg(models);
                    msg.getClientMsgIds().add(models.getClientMsgId());
                    msg.setCount(msg.getClientMsgIds().size());
                    break;
                }
            }
            if(!b){
                recordAddItem(models);
            }
        }
    }


    /**
     * Public, so callers may regroup after changing the same msgItems list in place; null or empty
     * input leaves an empty list.
     */
    public void sortData() {
        recordsMsgs = new ArrayList<>();
        if (msgItems != null && msgItems.size() != 0) {
            for (MsgItemModel models : msgItems) {
                addGroupByMsg(models);
            }
        }

        // Sorts newest first by the group timestamp: groups at 200 and 100 come out as 200, then
        // 100.
        Collections.sort(recordsMsgs, new Comparator<PhoneCallRecordsMsg>() {
            @Override
            public int compare(PhoneCallRecordsMsg o1, PhoneCallRecordsMsg o2) {
                try {
                    // 按时间倒序
                    return Long.compare(o2.getTimestamp(), o1.getTimestamp());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its adapter and can only be
     * created through one.
     */
    public  class PhoneCallRecordsMsg {
        /**
         * 通话对方id
         */
        long localId;

        /**
         * 通话方向 1是呼入，其他为呼出
         */
        int directType;
        /**
         * 最后一条消息发生时间
         */
        long timestamp;

        /**
         * 通话消息类型
         */
        long type;

        /**
         * 通话记录消息id
         */
        List<Long> clientMsgIds;
        /**
         * 是否隐私聊
         */
        int isPrivate;

        /**
         * 合并的记录数量，同一人、同一天、同一通话方式视为同一条
         */
        int count;

        /**
         * The most recently merged message; isSameType compares new messages against it.
         */
        MsgItemModel lastMsg;

        public long getLocalId() {
            return localId;
        }

        public void setLocalId(long localId) {
            this.localId = localId;
        }

        public int getDirectType() {
            return directType;
        }

        public void setDirectType(int directType) {
            this.directType = directType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getType() {
            return type;
        }

        public void setType(long type) {
            this.type = type;
        }

        public List<Long> getClientMsgIds() {
            return clientMsgIds;
        }

        public void setClientMsgIds(List<Long> clientMsgIds) {
            this.clientMsgIds = clientMsgIds;
        }

        public int getIsPrivate() {
            return isPrivate;
        }

        public void setIsPrivate(int isPrivate) {
            this.isPrivate = isPrivate;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public MsgItemModel getLastMsg() {
            return lastMsg;
        }

        public void setLastMsg(MsgItemModel lastMsg) {
            this.lastMsg = lastMsg;
        }
    }
}
