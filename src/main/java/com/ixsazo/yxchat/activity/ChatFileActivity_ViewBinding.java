/*
 * Uses ButterKnife to connect ChatFileActivity's view fields to the views in its layout by id, and
 * clears them again on unbind. The constructor fills every bound field in one pass, and unbind
 * nulls the same fields and may run only once.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

public class ChatFileActivity_ViewBinding implements Unbinder {
    private ChatFileActivity target;

    public ChatFileActivity_ViewBinding(ChatFileActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ChatFileActivity_ViewBinding(ChatFileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.tvChose = Utils.findRequiredViewAsType(source, R.id.tv_chose, "field 'tvChose'", TextView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.file_viewpage, "field 'vp'", ViewPager.class);
        target.itemFile = Utils.findRequiredViewAsType(source, R.id.item_file, "field 'itemFile'", WithBackgroundTextView.class);
        target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", WithBackgroundTextView.class);
        target.itemVideo = Utils.findRequiredViewAsType(source, R.id.item_video, "field 'itemVideo'", WithBackgroundTextView.class);
        target.rlOption =  Utils.findRequiredViewAsType(source, R.id.rl_option, "field 'rlOption'", RelativeLayout.class);
        target.ivShare =  Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.ivForward =  Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
        target.ivDelete =  Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);


    }

    @Override
    public void unbind() {
        ChatFileActivity target = this.target;
        // The target is cleared on the first unbind, so a second call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding onto the views after unbinding.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvChose = null;
        target.vp = null;
        target.itemFile = null;
        target.itemImage = null;
        target.itemVideo = null;
        target.rlOption = null;
        target.ivShare = null;
        target.ivForward = null;
        target.ivDelete = null;
    }
}
