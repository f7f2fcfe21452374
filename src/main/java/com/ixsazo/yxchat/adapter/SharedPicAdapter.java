/*
 * Shows shared-image messages as groups. Each group row shows the first message's date, a count
 * and a nested GridView of thumbnails, and convert gives that grid a fresh inner adapter. A
 * thumbnail loads with Glide from its local path when that file exists. Otherwise the cell shows a
 * placeholder while LWDownloadManager fetches the image, and the result is applied on the UI
 * thread only if the cell still carries the same message tag. Selection works as in the file list:
 * checkbox visibility follows showCheckBox, the checked state comes from ChatFileActivity's
 * checkList, and taps go to onItemClickListener. gotoShowBig builds an intent for
 * ShowBigImageActivity from either a local file or remote details.
 */
package com.ixsazo.yxchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.ixsazo.yxchat.activity.fragment.ImageFragment;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.master.activity.ShowBigImageActivity;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.io.File;
import java.text.SimpleDateFormat;

public class SharedPicAdapter extends BaseQuickAdapter<ImageFragment.ImageGroup, BaseViewHolder> {

    private onItemClickListener onItemClickListener;
    /**
     * One array serves every group's grid and is keyed by the position within the group, so the
     * same position in different groups shares a key.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Read only when cells bind. The setter does not redraw, so cells must be rebound before a
     * change shows.
     */
    private boolean showCheckBox;
    /**
     * Cast to ChatFileActivity on each bind, and also used for UI-thread posting and for starting
     * the viewer.
     */
    private Activity mActivity;

    public SharedPicAdapter(int layoutResId, Activity activity) {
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
    protected void convert(BaseViewHolder helper, final ImageFragment.ImageGroup item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        // The header date comes from the first message, so a group must not be empty. The
        // timestamp is in seconds, for example 86400 becomes 86400000 ms.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(item.getMsgItems().get(0).getTimestamp() * 1000l);
        tvTime.setText(time);
        TextView tvCount = helper.getView(R.id.tv_count);
        tvCount.setText(item.getMsgItems().size() + mContext.getResources().getString(R.string.select_images));
        GridView gridView = helper.getView(R.id.gridview);
        // A new grid adapter is built on every convert, so a recycled outer row always shows its
        // current group.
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
                    convertView = View.inflate(mContext, R.layout.item_fragment_image, null);
                    hodler = new ViewHodler();
                    hodler.initView(convertView);
                    convertView.setTag(hodler);
                } else {
                    hodler = (ViewHodler) convertView.getTag();
                }
                final MsgItemModel msgItemModel = item.getMsgItems().get(position);
                // This tag records which message the cell shows now. The download callback
                // compares against it to drop results for cells that have since been rebound.
                hodler.ivImage.setTag(R.id.iv_image, msgItemModel);
                // An empty local path and a path whose file is missing both fall back to a
                // download.
                if (TextUtils.isEmpty(msgItemModel.getLocalthumburl())) {
                    startDownImage(hodler.ivImage, msgItemModel);
                } else {
                    if (new File(msgItemModel.getLocalthumburl()).exists()) {
                        Glide.with(mContext).load(msgItemModel.getLocalthumburl()).into(hodler.ivImage);
                    } else {
                        startDownImage(hodler.ivImage, msgItemModel);
                    }
                }
                hodler.cbItem.setTag(position);
                if (showCheckBox) {
                    hodler.cbItem.setVisibility(View.VISIBLE);
                } else {
                    hodler.cbItem.setVisibility(View.GONE);
                    mCheckStates.clear();
                }
                // Detached so that restoring the checked state from checkList does not fire the
                // listener.
                hodler.cbItem.setOnCheckedChangeListener(null);
                hodler.cbItem.setChecked(((ChatFileActivity) mActivity).checkList.contains(msgItemModel));
                final ViewHodler finalHodler = hodler;
                // Only the image is clickable, not the whole cell. In selection mode a tap flips
                // the checkbox before reporting the message.
                hodler.ivImage.setOnClickListener(new View.OnClickListener() {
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
                        // The position is taken from the tag set at the last bind, not from the
                        // captured parameter.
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
                ImageView ivImage;
                CheckBox cbItem;

                void initView(View v) {
                    ivImage = v.findViewById(R.id.iv_image);
                    cbItem = v.findViewById(R.id.cb_item);

                }
            }
        };
        gridView.setAdapter(adapter);

    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The placeholder is set first so a recycled cell does not keep showing its previous image
     * while the download runs. The client message id and sender uid are passed as strings along
     * with the message's URL.
     */
    private void startDownImage(final ImageView imageView, final MsgItemModel message) {
        imageView.setImageResource(R.drawable.default_image);
        Log.e("123qwe", "message.getFilename():" + message.getFilename());

        LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "", message.getSendUid() + "", message.getUrl(), new OssManager.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {
            }

            @Override
            public void onSuccessCallback(String endpoint, String bucketName, final String fileNamee) {
                // An empty file name leaves the placeholder in place.
                if (TextUtils.isEmpty(fileNamee)) {
                    return;
                }
                // The view is touched only inside a runnable posted to the activity's UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File myCaptureFile = new File(fileNamee);
                            // The result is dropped if the file is missing, the activity is
                            // finishing, or the cell now holds another message. For example, if a
                            // cell scrolls from message A to message B, its tag is B, so A's
                            // finished download is ignored by reference comparison.
                            if (!myCaptureFile.exists() || mActivity.isFinishing() || imageView.getTag(R.id.iv_image) != message) {
                                return;
                            }
                            Glide.with(mActivity)
                                    .load(myCaptureFile)
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onErrorCallback(String endpoint, String bucketName, String fileName) {
                // A failure is only logged, so the cell keeps the placeholder image.
                Log.e("---图片下载失败---", "");
            }
        }, true);

    }

    /**
     * Sends a local file URI when the local path names an existing file. Otherwise it sends the
     * remote URL, the message id as a string and the sender uid. The client message id is added in
     * both cases.
     */
    private void gotoShowBig(MsgItemModel message) {
        //跳转到图片显示界面
        Intent intent = new Intent(mActivity, ShowBigImageActivity.class);
        Log.e("123qwe", "message.getLocalurl():" + message.getLocalurl());
        if (!TextUtils.isEmpty(message.getLocalpath())) {
            File file = new File(message.getLocalpath());
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                intent.putExtra("uri", uri);
            } else {
                intent.putExtra("remotepath", message.getUrl());
                intent.putExtra("msgID", "" + message.getMsgId());
                intent.putExtra("fid", message.getSendUid());
            }
        } else {
            intent.putExtra("remotepath", message.getUrl());
            intent.putExtra("msgID", "" + message.getMsgId());
            intent.putExtra("fid", message.getSendUid());
        }
        intent.putExtra("client_msg_id", message.getClientMsgId());
        mActivity.startActivity(intent);

    }

    /**
     * Receives cell taps: the tapped image view, its position within its group and that message.
     */
    public interface onItemClickListener {
        void onClick(View view, int position, MsgItemModel m);

        boolean onLongClick(View view, int position);
    }

}
