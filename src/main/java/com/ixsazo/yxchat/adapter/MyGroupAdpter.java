/*
 * Lists the user's groups with avatar and name, and opens the group's chat when a row is tapped.
 * Avatars load through MyGlideUtil, with a bitmap made from the group name and id as fallback. On
 * a tap, the conversation for the group id is looked up in the local database. If it is missing,
 * it is created and saved first, so FlyChatActivity gets the group id as localId in both cases.
 */
package com.ixsazo.yxchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class MyGroupAdpter extends BaseAdapter {

    protected Activity context;
    private List<GroupItemModel> grouplist;

    public MyGroupAdpter(Activity context, List<GroupItemModel> grouplist) {
        this.context = context;
        this.grouplist = grouplist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return grouplist == null ? 0 : grouplist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so models can only be read from grouplist.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view and inflates only when there is none.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_mygroup, parent, false);
        }
        // Final so that the click listener below captures this row's group.
        final GroupItemModel group = grouplist.get(position);
        ImageView photo = (ImageView) ViewHolder.get(convertView,R.id.img_photo);
        TextView txt_name = (TextView) ViewHolder.get(convertView,R.id.txt_name);
        // A fresh fallback bitmap is generated on every bind from the group name and gid.
        BitmapDrawable bitmapDrawable  = new BitmapDrawable(ImageUtils.createBitmapByName(context,group.getGroupName(),""+ group.getGid()));
        MyGlideUtil.setHeaderImage(context,photo, group.getAvatar(),bitmapDrawable);

        // A null or empty name falls back to the fixed label "群聊".
        if(TextUtils.isEmpty(group.getGroupName())){
            txt_name.setText("群聊");
        }else{
            txt_name.setText(group.getGroupName());
        }

        // Replaced on every bind, so a recycled row opens the group it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conversations are keyed by the group id as a string, e.g. gid 42 gives "42".
                ConversationModel conversationModel = DataBaseManager.getInstance().getConversationByLocalId(group.getGid() + "");
                if (conversationModel == null){
                    conversationModel = new ConversationModel();
                    conversationModel.setUsername(group.getGroupName());
                    conversationModel.setUserId(UCManager.getInstance().getUserId() + "");
                    conversationModel.setLocalId(group.getGid()+"");
                    conversationModel.setGroup(true);

                    // Timestamps are in whole seconds; integer division drops the milliseconds,
                    // e.g. 5,500 ms gives 5.
                    conversationModel.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
                    conversationModel.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
                    conversationModel.setIsPrivate(0);
                    // The jid is set to the current user's id, the same value as userId.
                    conversationModel.setJid(UCManager.getInstance().getUserId()+"");
                    // Saved before the activity starts, so a lookup by localId there can find it.
                    conversationModel.save();
                }
                Intent intent = new Intent(context, FlyChatActivity.class);
                // Only the local id is passed; the chat screen has to resolve everything else from
                // it.
                intent.putExtra("localId", conversationModel.getLocalId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
