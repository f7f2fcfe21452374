/*
 * Lists group members with avatar, display name and a status line. The status is fetched by
 * ContactStatusUtils for the member's uid as a string, and the status TextView is handed to it.
 */
package com.ixsazo.yxchat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberModel, BaseViewHolder> {

    public GroupMemberAdapter(int layoutResId, List<GroupMemberModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberModel item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        MyGlideUtil.setHeaderByContact(mContext,imageView,item);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(ShowNameUtils.showName(item));

        TextView tvStatus = helper.getView(R.id.tv_status);
        // The uid is joined with "" to make a string key, e.g. 42 becomes "42". The callback does
        // nothing with the status it receives, so only the TextView passed in can show it.
        ContactStatusUtils.getContactStatus(mContext, item.getUid() + "", tvStatus, new ContactStatusUtils.StatusCallback() {
            @Override
            public void callback(int status) {

            }
        });

    }
}
