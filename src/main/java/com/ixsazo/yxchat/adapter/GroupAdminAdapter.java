/*
 * Lists group administrators with avatar, display name and role title. Role level 1 shows the
 * master title; level 2 shows the admin title and a clickable options icon; any other level shows
 * the admin title with no icon. setAdminView(true) hides the icon on every row.
 */
package com.ixsazo.yxchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class GroupAdminAdapter extends BaseQuickAdapter<GroupAdminModel, BaseViewHolder> {

    private boolean isAdminView;

    public GroupAdminAdapter(int layoutResId, List<GroupAdminModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAdminModel item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        MyGlideUtil.setHeaderByContact(mContext,imageView,item);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(ShowNameUtils.showName(item));

        TextView tvStatus = helper.getView(R.id.tv_status);
        // Any level other than 1 falls through to the admin title.
        if (item.getRoleLevel() == 1){
            tvStatus.setText(mContext.getResources().getString(R.string.group_admin_master));
        }else{
            tvStatus.setText(mContext.getResources().getString(R.string.group_admin_title));
        }

        ImageView ivOptions = helper.getView(R.id.iv_options);
        // Only level-2 rows register the child click, so only their options icon reports taps.
        if (item.getRoleLevel() == 2){
            ivOptions.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.iv_options);
        } else {
            ivOptions.setVisibility(View.GONE);
        }

        // Applied last, so it overrides the visibility chosen above.
        if (this.isAdminView){
            ivOptions.setVisibility(View.GONE);
        }
    }

    public void setAdminView(boolean adminView) {
        this.isAdminView = adminView;
    }
}
