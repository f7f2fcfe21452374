/*
 * Lists the group's blacklisted members with avatar and display name, each with an options icon
 * whose taps come back through the adapter's child-click listener under the id iv_options.
 */
package com.ixsazo.yxchat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupBlackModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class GroupBlackAdapter extends BaseQuickAdapter<GroupBlackModel, BaseViewHolder> {

    public GroupBlackAdapter(int layoutResId, List<GroupBlackModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBlackModel item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        MyGlideUtil.setHeaderByContact(mContext,imageView,item);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(ShowNameUtils.showName(item));

        ImageView ivOptions = helper.getView(R.id.iv_options);
        // Set on every bind, so a recycled row always shows the icon.
        ivOptions.setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.iv_options);
    }
}
