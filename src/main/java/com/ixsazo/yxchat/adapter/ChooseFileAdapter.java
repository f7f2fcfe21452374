/*
 * Binds MediaBean file entries to rows that show a checkbox, a type icon, a name and a size. The
 * checkbox and the row container are registered as child click targets, so the host handles taps
 * through the base adapter's child click callbacks. Each checkbox is tagged with its layout
 * position and takes its checked state from the bean, so selection is kept in the data rather than
 * in the views.
 */
package com.ixsazo.yxchat.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.utils.FileTypeUtils.FormatUtils;
import com.ixsazo.yxchat.utils.TextFormater;

import java.util.List;

public class ChooseFileAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    private List<MediaBean> data;
    private ChooseFileAdapter.onCheckedListener onCheckedListener;

    public ChooseFileAdapter(int layoutResId, List<MediaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        LinearLayout ll = helper.getView(R.id.ll_container);
        CheckBox cb_item = helper.getView(R.id.cb_item);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_file_name = helper.getView(R.id.tv_file_name);
        // getMimeType must not be null here. A suffix is appended only when the mime type contains
        // plain or html.
        if (item.getMimeType().contains("plain")) {
            tv_file_name.setText(item.getName() + ".txt");
        } else if (item.getMimeType().contains("html")) {
            tv_file_name.setText(item.getName() + ".html");
        }
        // The icon is looked up from the text just shown, so a name given .txt above gets the icon
        // for that extension.
        iv_icon.setImageResource(FormatUtils.getFileIcon(tv_file_name.getText().toString()));

        TextView tv_size = helper.getView(R.id.tv_size);
        // The stored size is multiplied by 1024 before it is formatted; a stored 5 is passed as
        // 5120.
        tv_size.setText(TextFormater.getDataSize(item.getSize() * 1024));
        cb_item.setTag(helper.getLayoutPosition());
        helper.addOnClickListener(R.id.cb_item);
        helper.addOnClickListener(R.id.ll_container);
        // Applied on every bind from the bean, so a recycled row shows this item's state and not
        // the previous item's.
        cb_item.setChecked(item.isCheck());
    }

    public interface onCheckedListener {
        void onChecked(String size);
    }

    public void setOnCheckedListener(ChooseFileAdapter.onCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }
}
