/*
 * Binds each picture item into a cell with a thumbnail and a checkbox. Whether the box is ticked
 * comes from the path list held by ChooseActivity.instance, so the selection lives in the activity
 * and not in this adapter. Every bind installs an image loader into the picker library's
 * ConfigManager singleton and then uses it to load the thumbnail. Taps on the image and on the
 * checkbox go, with the holder's layout position, to the listener given to setOnItemClickListener,
 * which must be set before the user can tap.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

public class ChoosePicAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Positions whose checkbox reported a checked change; an uncheck removes the entry, so only
     * checked positions are kept.
     */
    private SparseBooleanArray mCheckStates;

    public ChoosePicAdapter(int layoutResId, List<MediaBean> data) {
        super(layoutResId, data);
        mCheckStates = new SparseBooleanArray();
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {

        ImageView imageView = helper.getView(R.id.iv_image);
        CheckBox checkBox = helper.getView(R.id.cb_item);
        final String path = item.getPath();

        // ChooseActivity.instance must be non-null while the list is bound, or this line throws.
        List<String> checkList = ChooseActivity.instance.getCheckList();

        // Ticked state is decided by membership of the item's path in the activity's list, not by
        // mCheckStates.
        if(checkList.contains(path)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        try {
            // The loader is replaced on every bind. Both load methods draw through MyGlideUtil
            // with default_image as the placeholder.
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
            ConfigManager.getInstance().getImageLoader().loadImage(imageView, path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout position is read when the tap happens, not when the cell was bound,
                // so it follows later moves of the row.
                mOnItemClickListener.onMediaClick(v, helper.getLayoutPosition());
            }
        });

        // The tag carries the position that the checked-change listener below uses as its key.
        checkBox.setTag(helper.getLayoutPosition());
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemClickListener.onMediaCheck(v, helper.getLayoutPosition());
            }
        });
        // Records each checked change in mCheckStates under the position stored in the tag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = (int) buttonView.getTag();
                if (isChecked) {
                    mCheckStates.put(index, true);
                } else {
                    mCheckStates.delete(index);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onMediaClick(View view, int position);

        void onMediaCheck(View view, int position);
    }
}
