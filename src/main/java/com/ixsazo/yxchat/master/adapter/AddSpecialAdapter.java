/*
 * Lists contacts sorted by the pinyin of their display names for choosing special contacts, with a
 * letter header above the first contact of each initial and an on or off check image on each row.
 * Selection is read from each ContactModel's isSelect flag rather than from a position array, so
 * it follows the contact through re-sorting and through setDatas. Nothing in this adapter changes
 * that flag. getPositionForSection supports jumping from an index bar.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddSpecialAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<ContactModel> list = new ArrayList();
    private Bitmap[] bitmaps;

    public AddSpecialAdapter(Context context, List<ContactModel> mList) {
        this.mContext = context;
        this.list = mList;
        bitmaps = new Bitmap[list.size()];
        Collections.sort(list, new FlyPinyinComparator());
    }

    /**
     * Replaces the list and sorts it in place without notifying the view, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatas(List<ContactModel> mList) {
        this.list = mList;
        Collections.sort(list, new FlyPinyinComparator());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int sectionIndex) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the upper-cased first pinyin letter of each name with sectionIndex taken as a
        // character code, so 'C' (67) yields the first C contact; when nothing matches it returns
        // 0. Each call recomputes the spellings, so its cost grows with the list size.
        for (int i = 0; i < list.size(); i++) {
            String sortStr = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(list.get(i))).substring(0, 1).toUpperCase();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactModel mContent = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_special_item, null);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.contactitem_avatar_iv);
        TextView catalog =  ViewHolder.get(convertView, R.id.contactitem_catalog);
        TextView nick =  ViewHolder.get(convertView, R.id.contactitem_nick);
        ImageView checkBoxIv =  ViewHolder.get(convertView, R.id.checkbox);
        // 根据position获取首字母作为目录catalog
        String catalogStr = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(mContent)).substring(0, 1).toUpperCase();

        // 第一项或首字母与上一项不同时显示目录
        if (position == 0) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(catalogStr);
        } else {
            // Headers depend on the sorted order: initials A, B, B give header A, header B, then
            // none. A header is hidden with GONE so a recycled row does not keep a stale one.
            String lastCatalog = PingYinUtil.converterToFirstSpell(
                    ShowNameUtils.showName(list.get(position - 1))).substring(0, 1).toUpperCase();
            if (catalogStr.equals(lastCatalog)) {
                catalog.setVisibility(View.GONE);
            } else {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(catalogStr);
            }
        }
        MyGlideUtil.setHeaderByContact(mContext, avatar, mContent);
        nick.setText(ShowNameUtils.showName(mContent));
        // Both branches set the image because convertView may be a recycled row still showing the
        // previous contact's state.
        if(mContent.isSelect()){
            checkBoxIv.setImageResource(R.drawable.jy_checkbox_on);
        }else {
            checkBoxIv.setImageResource(R.drawable.jy_checkbox_off);
        }
        return convertView;
    }


}
