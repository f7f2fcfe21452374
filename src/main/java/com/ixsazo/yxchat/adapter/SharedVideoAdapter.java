/*
 * Displays shared chat videos grouped by day. Each group row shows the date of its first message,
 * a count label and a nested GridView whose inner BaseAdapter binds one thumbnail cell per
 * message. A thumbnail loads from the local thumbnail file when that file exists; otherwise
 * startDownImage downloads it and loads it only if the cell still shows the same message.
 * Selection mode follows showCheckBox, read at bind time; the checked state shown comes from
 * ChatFileActivity.checkList, while checkbox changes are recorded in mCheckStates. Thumbnail taps
 * go to the listener set through setOnItemClickListener.
 */
package com.ixsazo.yxchat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.activity.fragment.VideoFragment;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.io.File;
import java.text.SimpleDateFormat;

public class SharedVideoAdapter extends BaseQuickAdapter<VideoFragment.VideoGroup, BaseViewHolder> {

    private onItemClickListener onItemClickListener;
    /**
     * Read only while cells are bound, so a change takes effect once rows are rebound; binding a
     * cell while it is false clears mCheckStates.
     */
    private boolean showCheckBox;
    //保存CheckBox选择状态
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public void setOnItemClickListener(SharedVideoAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    private Activity mActivity;

    public SharedVideoAdapter(int layoutId, Activity activity) {
        super(layoutId);
        mActivity = activity;
    }

    /**
     * Binds one day group. The group must hold at least one message, since the date is taken from
     * item zero, and a new inner adapter is created on every bind so the grid reflects the group's
     * current list.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final VideoFragment.VideoGroup item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        SimpleDateFormat sdr1 = new SimpleDateFormat("yyyy-MM-dd");
        // Timestamps are in seconds and are scaled to milliseconds for the formatter, e.g. 90
        // becomes 90000.
        tv_time.setText(sdr1.format(item.getMsgItems().get(0).getTimestamp() * 1000L));
        TextView tv_count = helper.getView(R.id.tv_count);
        // The count is placed directly in front of the localized label, so a group of 3 messages
        // shows "3" followed by the label text.
        tv_count.setText(item.getMsgItems().size() + mContext.getResources().getString(R.string.select_videos));
        GridView gridView = helper.getView(R.id.gridview);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return item.getMsgItems().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                ViewHodler holder = null;
                // Cells are recycled: a view is inflated and given a holder only when none is
                // passed in; otherwise the holder kept in the view's tag is reused.
                if (view == null) {
                    view = View.inflate(mContext, R.layout.item_fragment_video, null);
                    holder = new ViewHodler();
                    holder.initView(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHodler) view.getTag();
                }
                final MsgItemModel model = item.getMsgItems().get(position);
                // The model tag marks which message this recycled ImageView currently shows. The
                // download callback compares it by identity and skips loading when the view has
                // been rebound in the meantime.
                holder.ivImage.setTag(R.id.iv_image, model);
                // The local thumbnail is used only if its path is non-empty and the file exists;
                // in both other cases the cell falls back to a download.
                if (!TextUtils.isEmpty(model.getLocalthumburl())) {
                    File file_thumb = new File(model.getLocalthumburl());
                    if (file_thumb.exists()) {
                        Glide.with(mContext).load(model.getLocalthumburl()).into(holder.ivImage);
                    } else {
                        startDownImage(holder.ivImage, model);
                    }
                } else {
                    startDownImage(holder.ivImage, model);
                }
                // The position is kept on the checkbox so its listener reads the position of the
                // latest bind, not the one captured when the listener was created.
                holder.cbItem.setTag(Integer.valueOf(position));
                if (showCheckBox) {
                    holder.cbItem.setVisibility(View.VISIBLE);
                } else {
                    holder.cbItem.setVisibility(View.GONE);
                    // Each cell bound with checkboxes hidden wipes every recorded selection.
                    mCheckStates.clear();
                }
                // Detaching the listener first keeps the checked state restored below from being
                // recorded in mCheckStates as a user change.
                holder.cbItem.setOnCheckedChangeListener(null);
                // Requires the adapter's context to be a ChatFileActivity. Its checkList decides
                // through contains on the model which cells appear checked.
                holder.cbItem.setChecked(((ChatFileActivity) mContext).checkList.contains(model));
                final ViewHodler finalHolder = holder;
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showCheckBox) {
                            // In selection mode a tap toggles the checkbox, which fires the change
                            // listener below before the click is passed on.
                            finalHolder.cbItem.setChecked(!finalHolder.cbItem.isChecked());
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(v, position, item.getMsgItems().get(position));
                        }
                    }
                });
                holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Position comes from the tag set during the latest bind and shadows the
                        // captured one. Checked positions are stored as true and unchecked ones
                        // are removed, so the array holds only selected positions.
                        int position = (Integer) compoundButton.getTag();
                        if (isChecked) {
                            mCheckStates.put(position, isChecked);
                        } else {
                            mCheckStates.delete(position);
                        }
                    }
                });
                return view;
            }
        });
    }

    /**
     * Shows the placeholder first so a recycled cell does not keep an earlier thumbnail while the
     * download runs.
     */
    private void startDownImage(final ImageView imageView, final MsgItemModel message) {
        //设置默认照片
        imageView.setImageResource(R.drawable.default_image);
        Log.e("123qwe", "message.getFilename():" + message.getFilename());
        // The download is identified by the client message id and sender uid as strings. Progress
        // is ignored and failures are only logged.
        LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "",
                message.getSendUid() + "",
                message.getUrl(),
                new OssManager.ProgressCallback() {
                    @Override
                    public void onProgressCallback(double progress) {
                    }

                    @Override
                    public void onErrorCallback(String name, String extra, String error) {
                        Log.e("---图片下载失败---", "");
                    }

                    @Override
                    public void onSuccessCallback(String name, String extra, final String data) {
                        // An empty result path leaves the placeholder in place.
                        if (TextUtils.isEmpty(data)) return;
                        ((ChatFileActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file = new File(data);
                                    // The image is applied only if the file exists, the activity
                                    // is not finishing and the view still carries this same
                                    // message object. Otherwise a late result could land on a
                                    // reused cell or a closing screen.
                                    if (file.exists()&&!((ChatFileActivity) mContext).isFinishing()
                                            && imageView.getTag(R.id.iv_image) == message) {
                                        Glide.with((ChatFileActivity) mContext).load(file).into(imageView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, true);
    }

    /**
     * Holds the cell's views so findViewById runs once per inflated cell.
     */
    class ViewHodler {
        ImageView ivImage, ivPlay;
        CheckBox cbItem;

        void initView(View view) {
            ivImage = view.findViewById(R.id.iv_image);
            ivPlay = view.findViewById(R.id.iv_play);
            cbItem = view.findViewById(R.id.cb_item);
        }
    }

    /**
     * Callback for thumbnail taps; onClick receives the position within the group's grid and the
     * tapped message.
     */
    public interface onItemClickListener {

        void onClick(View view, int position, MsgItemModel model);

        boolean onLongClick(View view, int position);
    }

}
