/*
 * Shows shared-file messages as groups. Each group row shows the first message's date, a message
 * count and a nested ListView, and convert gives that ListView a fresh inner adapter. Inner rows
 * show the file name, size, time and type icon, plus a checkbox that appears only while
 * showCheckBox is set. The checked state is restored from the hosting ChatFileActivity's
 * checkList. A row tap flips the checkbox in selection mode and then reports the message to the
 * optional onItemClickListener. The activity passed in is cast to ChatFileActivity on every inner
 * bind, so it must be one.
 */
package com.ixsazo.yxchat.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.activity.fragment.FileFragment;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.FileTypeUtils.FormatUtils;
import com.ixsazo.yxchat.utils.TextFormater;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedFileAdapter extends BaseQuickAdapter<FileFragment.FileGroup, BaseViewHolder> {

    /**
     * May stay null. Taps then only flip the checkbox when in selection mode.
     */
    private onItemClickListener onItemClickListener;
    /**
     * A single array serves every group's inner list, keyed only by the row's position within its
     * group. For example, row 0 of any group is key 0.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Read only when rows bind. setShowCheckBox does not redraw, so the caller must rebind the
     * rows before the change becomes visible.
     */
    private boolean showCheckBox;
    private Activity mActivity;

    public SharedFileAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FileFragment.FileGroup item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        // The header date comes from the group's first message, so every group must hold at least
        // one message. The timestamp is in seconds and is scaled to milliseconds, for example
        // 86400 becomes 86400000.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(item.getMsgItems().get(0).getTimestamp() * 1000l);
        tvTime.setText(time);

        TextView tvCount = helper.getView(R.id.tv_count);
        // The count is placed straight before the string resource text, for example 3 followed by
        // that text.
        tvCount.setText(item.getMsgItems().size() + mContext.getResources().getString(R.string.select_files));
        ListView listView = helper.getView(R.id.listview1);
        // A new inner adapter is built on every convert, so a recycled outer row always lists the
        // group it is bound to now.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return item.getMsgItems().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHodler hodler = null;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.chat_file_item, null);
                    hodler = new ViewHodler();
                    hodler.initView(convertView);
                    convertView.setTag(hodler);
                } else {
                    hodler = (ViewHodler) convertView.getTag();
                }
                final MsgItemModel msgItemModel = item.getMsgItems().get(position);
                // The position is stored on the checkbox so that the change listener reads the row
                // as it was last bound.
                hodler.cbItem.setTag(position);
                if (showCheckBox) {
                    hodler.cbItem.setVisibility(View.VISIBLE);
                } else {
                    hodler.cbItem.setVisibility(View.GONE);
                    // Leaving selection mode empties all recorded positions. This happens again
                    // for each row bound while the mode is off.
                    mCheckStates.clear();
                }
                // The old listener is detached first, so restoring the checked state below does
                // not fire it and rewrite mCheckStates.
                hodler.cbItem.setOnCheckedChangeListener(null);
                // The checked state is rebuilt from the activity's checkList using contains, so it
                // relies on MsgItemModel equality.
                hodler.cbItem.setChecked(((ChatFileActivity) mActivity).checkList.contains(msgItemModel));
                hodler.tvFileName.setText(msgItemModel.getFilename());
                hodler.tvSize.setText(TextFormater.getDataSize(msgItemModel.getSize()));
                String time = DateUtils.getTimestampString(new Date(msgItemModel.getTimestamp() * 1000L));
                hodler.tvTime.setText(time);
                hodler.ivIcon.setImageResource(FormatUtils.getFileIcon(msgItemModel.getFilename()));
                final ViewHodler finalHodler = hodler;
                // In selection mode a tap flips the checkbox, which fires the change listener, and
                // then passes this row's message to the callback.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showCheckBox) {
                            finalHodler.cbItem.setChecked(!finalHodler.cbItem.isChecked());
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(v, position, item.getMsgItems().get(position));
                        }
                    }
                });
                hodler.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                        // The position is read from the tag rather than the captured parameter,
                        // because the checkbox may have been rebound since.
                        int position = (int) compoundButton.getTag();
                        if (ischeck) {
                            mCheckStates.put(position, true);

                        } else {
                            mCheckStates.delete(position);
                        }
                    }
                });
                return convertView;
            }

            class ViewHodler {
                TextView tvName, tvTime, tvFileName, tvSize;
                ImageView ivHeader, ivIcon;
                CheckBox cbItem;

                void initView(View v) {
                    ivHeader = v.findViewById(R.id.iv_header);
                    tvName = v.findViewById(R.id.tv_name);
                    tvTime = v.findViewById(R.id.tv_time);
                    ivIcon = v.findViewById(R.id.iv_icon);
                    tvFileName = v.findViewById(R.id.tv_file_name);
                    tvSize = v.findViewById(R.id.tv_size);
                    cbItem = v.findViewById(R.id.cb_item);

                }
            }
        };
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives inner-row taps: the tapped view, its position within its group and that message.
     */
    public interface onItemClickListener {
        void onClick(View view, int position, MsgItemModel m);

        boolean onLongClick(View view, int position);
    }

}
