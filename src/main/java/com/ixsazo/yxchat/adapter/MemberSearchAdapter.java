/*
 * Lists group members as picker rows. getView builds a row from item_group_member_alt only when no
 * recycled view is offered, keeps its avatar and name views in a ViewHolder stored as the view's
 * tag, and fills them from the member at that position.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

/**
 * Group members to pick from, one row each with avatar and shown name. The entry with uid 0
 * stands for "all members" and shows the group icon.
 */
public class MemberSearchAdapter extends BaseAdapter {

    private Context context;
    private List<GroupMemberModel> members;

    public MemberSearchAdapter(Context context, List<GroupMemberModel> members) {
        this.context = context;
        this.members = members;
    }

    /** Replaces the rows; call notifyDataSetChanged afterwards. */
    public void setMembers(List<GroupMemberModel> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before members arrive; getItem
        // and getView still index the list directly.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the uid, so it points at a different member once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_member_alt, null);
            holder = new ViewHolder();
            holder.ivHeader = convertView.findViewById(R.id.iv_header);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder, so findViewById runs only once for each row
            // view.
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMemberModel member = members.get(position);
        // Both branches set the image, so a recycled row never keeps the previous member's avatar.
        if (member.getUid() == 0) {
            holder.ivHeader.setImageResource(R.drawable.group_icon);
        } else {
            MyGlideUtil.setHeaderByContact(context, holder.ivHeader, member);
        }
        holder.tvName.setText(ShowNameUtils.showName(member));
        return convertView;
    }

    static class ViewHolder {
        ImageView ivHeader;
        TextView tvName;
    }
}
