/*
 * Lists contacts sorted by the pinyin of their display names for picking group chat members, with
 * a check box on each row and a letter header above the first contact of each initial. The
 * constructor sorts the given list in place and sizes a checked-state array to it. Callers read
 * and change that array through getCheckedArray, and getView only reads it to set each box.
 * getPositionForSection lets an index bar jump to the first contact whose initial matches.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class AddGroupChatAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<ContactModel> list = new ArrayList();
    /**
     * Holds one flag per sorted position, fixed at the length of the constructor's list; setDatas
     * does not resize it, so a later list must be no longer than the first for getView to find a
     * flag for every row.
     */
    private boolean[] isCheckedArray;

    public AddGroupChatAdapter(Context context, List<ContactModel> mList) {
        this.mContext = context;
        this.list = mList;
        isCheckedArray = new boolean[list.size()];
        Collections.sort(list, new FlyPinyinComparator());
    }

    /**
     * Sorts the new list in place but does not notify the view, so the caller must call
     * notifyDataSetChanged; flags in the checked array stay tied to positions, not to contacts.
     */
    public void setDatas(List<ContactModel> mList) {
        this.list = mList;
        Collections.sort(list, new FlyPinyinComparator());
    }

    public boolean[] getCheckedArray() {
        return isCheckedArray;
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

    /**
     * sectionIndex is compared as a character code, so 'B' (66) returns the first position whose
     * upper-cased pinyin initial is B. A scan that finds no match returns 0, the same as a match
     * at the top.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < list.size(); i++) {
            String sortStr = PingYinUtil
                    .converterToFirstSpell(ShowNameUtils.showName(list.get(i))).substring(0, 1)
                    .toUpperCase();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_group, null);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.contactitem_avatar_iv);
        TextView catalog = (TextView) ViewHolder.get(convertView, R.id.contactitem_catalog);
        TextView nick = (TextView) ViewHolder.get(convertView, R.id.contactitem_nick);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.checkbox);
        checkBox.setVisibility(View.VISIBLE);
        // 根据position获取首字母作为目录catalog
        String catalogStr = PingYinUtil
                .converterToFirstSpell(ShowNameUtils.showName(mContent)).substring(0, 1)
                .toUpperCase();

        // 第一项或首字母与上一项不同时显示目录
        if (position == 0) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(catalogStr);
        } else {
            String lastCatalog = PingYinUtil
                    .converterToFirstSpell(ShowNameUtils.showName(list.get(position - 1)))
                    .substring(0, 1)
                    .toUpperCase();
            // Relies on the sorted order: with initials A, A, B the rows show header A, no header,
            // then header B.
            if (catalogStr.equals(lastCatalog)) {
                catalog.setVisibility(View.GONE);
            } else {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(catalogStr);
            }
        }
        MyGlideUtil.setHeaderByContact(mContext, avatar, mContent);
        nick.setText(ShowNameUtils.showName(mContent));

        if (checkBox != null) {
            checkBox.setChecked(isCheckedArray[position]);
        }

        return convertView;
    }
}
