/*
 * Binds each video item as a row with a thumbnail, file name, formatted size and a checkbox. Like
 * the picture adapter, it reads the selection from ChooseActivity.instance's path list and
 * installs a thumbnail loader in the picker library's ConfigManager on every bind. Taps on the row
 * and on the checkbox go, with the layout position, to a listener typed as
 * ChoosePicAdapter.OnItemClickListener.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.utils.TextFormater;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class ChooseVideoAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    /**
     * Typed to the picture adapter's interface, so one listener object can serve both adapters.
     */
    private ChoosePicAdapter.OnItemClickListener mOnItemClickListener;

    public ChooseVideoAdapter(int layoutResId, List<MediaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {

        LinearLayout llContainer = helper.getView(R.id.ll_container);
        CheckBox checkBox = helper.getView(R.id.cb_item);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Crops the thumbnail so that it fills the icon.
        iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tvFilename = helper.getView(R.id.tv_file_name);
        tvFilename.setText(item.getName());
        TextView tvSize = helper.getView(R.id.tv_size);
        // The stored size is scaled by 1024 in long arithmetic before formatting, e.g. 2048
        // becomes 2,097,152.
        tvSize.setText(TextFormater.getDataSize(item.getSize() * 1024L));

        final String path = item.getPath();
        // Needs a non-null ChooseActivity.instance at bind time.
        List<String> checkList = ChooseActivity.instance.getCheckList();

        if(checkList.contains(path)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        try {
            // Same loader as in the picture adapter, installed again on each bind.
            ConfigManager.getInstance().setImageLoader(new ImageLoader() {
                @Override
                public void loadImage(ImageView imageView, String imagePath) {
                    Context context = imageView.getContext();
                    MyGlideUtil.setNormalImage(context,imageView,imagePath,R.drawable.default_image);
                }

                @Override
                public void loadPreImage(ImageView imageView, String imagePath) {
                    Context context = imageView.getContext();
                    MyGlideUtil.setNormalImage(context,imageView,imagePath,R.drawable.default_image);
                }

                @Override
                public void clearMemoryCache() {
                    Glide.get(App.getInstance()).clearMemory();
                }
            });

            // The thumbnail is requested from the video's own path through the loader just
            // installed.
            ConfigManager.getInstance().getImageLoader().loadImage(iv_icon, path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        llContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mOnItemClickListener must be set before a tap, or this throws a
                // NullPointerException.
                mOnItemClickListener.onMediaClick(v, helper.getLayoutPosition());
            }
        });

        checkBox.setTag(helper.getLayoutPosition());
        // Overwrites the state set from the path list just above, so the visible tick follows
        // item.isCheck().
        checkBox.setChecked(item.isCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemClickListener.onMediaCheck(v, helper.getLayoutPosition());
            }
        });
    }

    public void setOnItemClickListener(ChoosePicAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Same two callbacks as ChoosePicAdapter.OnItemClickListener.
     */
    public interface OnItemClickListener {

        void onMediaClick(View view, int position);

        void onMediaCheck(View view, int position);
    }
}
