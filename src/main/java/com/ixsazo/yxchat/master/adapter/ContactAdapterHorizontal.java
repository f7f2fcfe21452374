/*
 * Binds each contact in a horizontal row for a BaseQuickAdapter list. It sets the shown name in
 * tv_name and loads the avatar into iv_avatar; the list data and the layout are passed straight to
 * the base adapter.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class ContactAdapterHorizontal extends BaseQuickAdapter<ContactModel, BaseViewHolder> {
    private Context context;

    public ContactAdapterHorizontal(Context context, int layoutResId, List<ContactModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactModel contact) {
        ImageView avatarIv = (ImageView) helper.getView(R.id.iv_avatar);
        String comment = ShowNameUtils.showName(contact);
        helper.setText(R.id.tv_name, comment);
        // The avatar uses the base adapter's mContext, not the context field saved by the
        // constructor.
        MyGlideUtil.setHeaderByContact(mContext, avatarIv, contact);
    }
}
