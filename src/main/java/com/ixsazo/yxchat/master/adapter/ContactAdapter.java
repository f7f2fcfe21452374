/*
 * Shows a contact list sorted with FlyPinyinComparator, inserting a one-letter catalog header
 * wherever the first letter of the shown name changes from the row above. setData resets every
 * contact's status from a list of ids that are online, and getView turns that status, or the last
 * online or login time, into the status text. A click acts according to the mode set with setType:
 * it starts an audio call, reports the contact through ContactCallback, or opens or creates a
 * conversation and starts FlyChatActivity. Fast scrolling finds the first row whose letter matches
 * the requested section.
 */
package com.ixsazo.yxchat.master.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jd.wly.intercom.AudioActivity;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.FlyPinyinComparator;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list is sorted in place, so the caller's own list object changes order too.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<ContactModel> mContactList;
    private Context mContext;
    /**
     * Click mode, compared against the TYPE_ constants in getView; any other value, including the
     * default 0, opens an ordinary chat.
     */
    private int type;
    /**
     * Used only in TYPE_SELECT_CONTACT mode; when it is null, a click in that mode does nothing.
     */
    private ContactCallback contactCallback;
    public static final int TYPE_ADD_PRIVATE = 1;
    public static final int TYPE_NEW_CALL = 2;
    public static final int TYPE_SELECT_CONTACT = 3;

    public void setType(int type) {
        this.type = type;
    }

    public void setContactCallback(ContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    public ContactAdapter(Context context, List<ContactModel> contactList) {
        mContext = context;
        mContactList = contactList;
        Collections.sort(mContactList, new FlyPinyinComparator());
    }

    //得到联系人数据
    public void setData(List<ContactModel> msgModels, ArrayList<Long> socketIdList) {
        mContactList = msgModels;
        Collections.sort(mContactList, new FlyPinyinComparator());

        for (ContactModel contactModel: mContactList){
            contactModel.setStatus("OFFLINE");
            contactModel.setOnline(0);
        }

        if (socketIdList != null && socketIdList.size() > 0) {
            for (ContactModel contactModel: mContactList){
                for (Long socketId:socketIdList){
                    // Duplicate ids are harmless, because a repeat match sets the same status
                    // again.
                    if (socketId == contactModel.getUid()){
                        contactModel.setStatus("ONLINE");
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mContactList == null ? 0 : mContactList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactModel contact = mContactList.get(position);
        if (convertView == null) {
            LayoutInflater infater = LayoutInflater.from(mContext);
            convertView = infater.inflate(R.layout.contact_item, null);
        }
        ImageView avatarIv = (ImageView) ViewHolder.get(convertView, R.id.contactitem_avatar_iv);
        ImageView starIv = (ImageView) ViewHolder.get(convertView, R.id.ivStar);
        TextView catalogTv = (TextView) ViewHolder.get(convertView, R.id.contactitem_catalog);
        TextView nickTv = (TextView) ViewHolder.get(convertView, R.id.contactitem_nick);
        TextView statusTv = (TextView) ViewHolder.get(convertView, R.id.contactitem_status);

        if (contact.getStar() == 1){
            starIv.setVisibility(View.VISIBLE);
        }else {
            starIv.setVisibility(View.GONE);
        }

        // An empty shown name is displayed as "匿名" and grouped under "#".
        String name = ShowNameUtils.showName(contact);
        String catalog;
        if (TextUtils.isEmpty(name)) {
            name = "匿名";
            catalog = "#";
        } else {
            catalog = PingYinUtil.converterToFirstSpell(name).substring(0, 1).toUpperCase();
        }
        // The header shows only on the first row of a letter group. For example, if the previous
        // row shows "Alice" (catalog "A") and this row shows "Bob" (catalog "B"), the letters
        // differ and "B" is shown; a second "B" name hides it. The previous row's catalog is
        // rebuilt the same way, so an empty name on either side is compared as "#".
        if (position == 0) {
            catalogTv.setVisibility(View.VISIBLE);
            catalogTv.setText(catalog);
        } else {
            ContactModel preContact = mContactList.get(position - 1);
            String lastName = ShowNameUtils.showName(preContact);
            String preCatalog = "#";
            if (!TextUtils.isEmpty(lastName)) {
                preCatalog = PingYinUtil.converterToFirstSpell(lastName).substring(0, 1).toUpperCase();
            }
            if (catalog.equals(preCatalog)) {
                catalogTv.setVisibility(View.GONE);
            } else {
                catalogTv.setVisibility(View.VISIBLE);
                catalogTv.setText(catalog);
            }
        }
        MyGlideUtil.setHeaderByContact(mContext, avatarIv, contact);
        nickTv.setText(name);
        // The callback is empty; the branches below then set statusTv's text from this contact's
        // fields.
        ContactStatusUtils.getContactStatus(mContext, String.valueOf(contact.getUid()), statusTv, new ContactStatusUtils.StatusCallback(){
            @Override
            public void callback(int type){
            }
        });
        // The order of the checks is the priority: an "ONLINE" status (set by setData) wins, then
        // a positive last-online time, then a positive last-login time, and otherwise the offline
        // string.
        if (!TextUtils.isEmpty(contact.getStatus()) && contact.getStatus().equals("ONLINE")){
            statusTv.setText(App.getInstance().getResources().getString(R.string.setting_online));
        }else if (contact!=null&&contact.getLastOnline()>0){
            statusTv.setText(ContactStatusUtils.getLastOnlineTime(mContext, contact.getLastOnline()));
        }else if (contact!=null&&contact.getLastLogin()>0){
            statusTv.setText(ContactStatusUtils.getLastOnlineTime(mContext, contact.getLastLogin()));
        }else{
            statusTv.setText(mContext.getResources().getString(R.string.setting_offline));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("---------ContactAdapter------->");
                if (type==TYPE_NEW_CALL){
                    // The audio call starts only when the alert reports a nonzero result; 0 means
                    // the call is skipped.
                    HttpErrorManager.showNetWorkCallAlert(mContext, new HttpErrorManager.NetCallback() {
                        @Override
                        public void callResult(int is_call){
                            if (is_call == 0){
                            }else {
                                AudioActivity.startAudioActivity(mContext, String.valueOf(contact.getUid()), false, "", 0);
                            }
                        }
                    });
                }else if (type==TYPE_SELECT_CONTACT){
                    if(contactCallback!=null){
                        contactCallback.SelectContact(contact);
                    }
                }else {
                    // Every mode not matched above lands here, and only TYPE_ADD_PRIVATE opens a
                    // private conversation.
                    converClick(contact, (type == TYPE_ADD_PRIVATE));
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // There is no section array, and getSectionForPosition always returns 0, so only
        // getPositionForSection gives real results.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < mContactList.size(); i++) {
            String l = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(mContactList.get(i))).substring(0, 1).toUpperCase();
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Finds the conversation by local id, or builds and saves a new one, then opens it. A private
     * conversation's id is "9" followed by the uid (uid 123 gives "9123"); otherwise the id is
     * "123". This keeps private and ordinary chats with the same contact apart. For a private
     * chat, mContext must be an Activity, because it is cast and finished after the chat starts.
     */
    public void converClick(ContactModel contact, boolean is_private){
        ConversationModel model = null;
        String localId = "";
        if (is_private){
            localId = "9" + contact.getUid();
        }else{
            localId = "" + contact.getUid();
        }
        String comment = ShowNameUtils.showName(contact);
        model = DataBaseManager.getInstance().getConversationByLocalId(localId);
        if (model==null){
            model = new ConversationModel();
            model.setIsPrivate(is_private?1:0);
            model.setGroup(false);
            model.setLocalId(localId);
            model.setImgurl(contact.getAvatar());
            model.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            model.setUsername(comment);
            model.setUserId("" + contact.getUid());
            // Both timestamps are Unix seconds stored as strings.
            model.setTimestamp(String.valueOf(System.currentTimeMillis()/1000));
            model.setSetTopTimestamp(String.valueOf(System.currentTimeMillis()/1000));
            model.save();
        }

        Intent chatIntent = new Intent(mContext, FlyChatActivity.class);
        chatIntent.putExtra("localId", model.getLocalId());
        mContext.startActivity(chatIntent);
        if (is_private){
            ((Activity) (mContext)).finish();
        }
    }

    /**
     * Receives the tapped contact when the adapter is in TYPE_SELECT_CONTACT mode.
     */
    public interface ContactCallback{
        void SelectContact(ContactModel contact);
    }
}
