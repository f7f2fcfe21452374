/*
 * Lists blocked users, each with a switch that starts on, grouped under letter headers taken from
 * the pinyin of their display names. Turning a switch off opens a confirmation dialog; confirming
 * hands the user's uid to the listener given at construction, and cancelling turns the switch back
 * on. The constructor sorts a list only when it is non-empty before storing it. setParam stores a
 * list as given and refreshes the view, so later lists must arrive already sorted for the headers
 * to group correctly.
 */
package com.ixsazo.yxchat.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.BlackFriendListAdapter;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.greendao.model.BlackListComparator;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.CommonDialog;

import java.util.Collections;
import java.util.List;

public class BlackListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<BlackListModel> blackListModel;
    private BlackFriendListAdapter.OnCheckBoxClickListener mListener;

    public BlackListAdapter(Context context, List<BlackListModel> list ,BlackFriendListAdapter.OnCheckBoxClickListener listener) {
        this.mContext = context;
        this.mListener = listener;

        if (list != null && list.size() > 0) {
            Collections.sort(list, new BlackListComparator());
        }
        setParam(list);

    }

    public void setParam(List<BlackListModel> blackListModel){
        this.blackListModel = blackListModel ;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getPositionForSection use the list
        // directly and need it to be non-null.
        return blackListModel == null ? 0 : blackListModel.size();
    }

    @Override
    public Object getItem(int position) {
        return blackListModel.get(position);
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
        // Matches sectionIndex as a character code against the upper-cased first pinyin letter, so
        // 'D' (68) finds the first D user; no match returns 0.
        for (int i = 0; i < blackListModel.size(); i++) {
            String sortStr = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(blackListModel.get(i)))
                    .substring(0, 1).toUpperCase();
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
        final BlackListModel user = blackListModel.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.black_friend_item, null);
        }
        ImageView avatar =  ViewHolder.get(convertView, R.id.contactitem_avatar_iv);
        TextView catalog =  ViewHolder.get(convertView, R.id.contactitem_catalog);
        TextView nick =  ViewHolder.get(convertView, R.id.contactitem_nick);
        SwitchButton tvAccept = ViewHolder.get(convertView,R.id.check_box);
        // The switch is forced on at every bind because each row is a blocked user. This runs
        // before the new listener is attached, so only a listener left from the row's previous
        // binding can see the change.
        tvAccept.setChecked(true);
        tvAccept.setBackColorRes(tvAccept.isChecked() ? R.color.yx_common : R.color.tint_e5e5e5);
        // 根据position获取首字母作为目录catalog
        String catalogStr = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(user)).substring(0, 1);

        // 第一项或首字母与上一项不同时显示目录
        if (position == 0) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(catalogStr);
        } else {
            String lastCatalog = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(blackListModel.get(position - 1)))
                    .substring(0, 1);
            // Unlike the other lists, the initial is not upper-cased here, so the comparison is
            // case-sensitive and the two cases of one letter would start separate groups.
            if (catalogStr.equals(lastCatalog)) {
                catalog.setVisibility(View.GONE);
            } else {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(catalogStr);
            }
        }
        MyGlideUtil.setHeaderByContact(mContext, avatar, user);
        nick.setText(ShowNameUtils.showName(user));

        tvAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 关闭开关时确认是否移出黑名单，取消则恢复开启
                if (!isChecked){
                    // show returns without waiting, so the colour set below turns grey at once.
                    // Only callback type 100 passes the uid on; any other type turns the switch
                    // back on, which calls this listener again with true and restores the colour.
                    new CommonDialog(mContext, mContext.getResources().getString(R.string.commondialog_title), mContext.getResources().getString(R.string.alert_remove_blacklist), new CommonDialog.ComommonItemClick() {
                        @Override
                        public void callback(int type) {
                            if(type==100){
                                mListener.onCheckBoxClilk(String.valueOf(user.getUid()));
                            }else {
                                tvAccept.setChecked(true);

                            }
                        }
                    }).show();
                }
                // Recolours in both directions: on uses the yx_common colour and off uses the grey
                // tint.
                tvAccept.setBackColorRes(tvAccept.isChecked() ? R.color.yx_common :R.color.tint_e5e5e5);

            }
        });
        return convertView;
    }
    public interface OnCheckBoxClickListener {
        void onCheckBoxClilk(String uid);
    }
}
