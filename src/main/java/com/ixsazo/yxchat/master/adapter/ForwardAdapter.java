/*
 * Shows a contact list for choosing a forward target, sorted with FlyPinyinComparator. Rows use
 * the contact_item layout with a one-letter catalog header that appears only where the first
 * letter of the shown name changes from the row above. Unlike ContactAdapter, it binds no star,
 * status or click handling. Fast scrolling jumps to the first row whose letter matches the
 * requested character code.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.FlyPinyinComparator;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.Collections;
import java.util.List;

public class ForwardAdapter extends BaseAdapter implements SectionIndexer {
    private List<ContactModel> mContactList;
    private Context mContext;

    /**
     * Sorting is done in place, so the list passed in is reordered as well.
     */
    public ForwardAdapter(Context context, List<ContactModel> contactList) {
        mContext = context;
        mContactList = contactList;
        Collections.sort(mContactList, new FlyPinyinComparator());
    }

    //得到联系人数据
    public void setData(List<ContactModel> msgModels) {
        mContactList = msgModels;
        Collections.sort(mContactList, new FlyPinyinComparator());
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
        TextView catalogTv = (TextView) ViewHolder.get(convertView, R.id.contactitem_catalog);
        TextView nickTv = (TextView) ViewHolder.get(convertView, R.id.contactitem_nick);

        String name = ShowNameUtils.showName(contact);
        String catalog;
        // A contact with an empty shown name is displayed as "匿名" under the "#" header.
        if (TextUtils.isEmpty(name)) {
            name = "匿名";
            catalog = "#";
        } else {
            catalog = PingYinUtil.converterToFirstSpell(name).substring(0, 1).toUpperCase();
        }

        // The first row always shows its header. A later row shows its header only when its letter
        // differs from the previous row's letter, so "Anna" after "Adam" hides it and "Ben" after
        // "Anna" shows "B".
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

        Bitmap bmp = ImageUtils.createBitmapByName(mContext, name, String.valueOf(contact.getUid()));
        Drawable drawable = new BitmapDrawable(bmp);
        MyGlideUtil.setHeaderByContact(mContext, avatarIv, contact);
        nickTv.setText(name);
        return convertView;
    }

    @Override
    public Object[] getSections() {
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
        // Always 0, and getSections returns null, so the indexer only supports jumping from a
        // letter to a row.
        return 0;
    }
}
