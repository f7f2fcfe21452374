/*
 * Binds twenty-nine views of FlyMainActivity from its layout and clears them again, through
 * ButterKnife's Unbinder interface. The constructor looks up each id under a source view,
 * type-checks the view where a class is given, and stores it in the activity's non-private field.
 * unbind nulls every one of those fields and refuses to run a second time. Binding has to finish
 * before the activity reads any of these fields.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

public class FlyMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind treats null as a sign that it has already run.
     */
    private FlyMainActivity target;

    public FlyMainActivity_ViewBinding(FlyMainActivity target) {
        // Searches the whole window, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public FlyMainActivity_ViewBinding(FlyMainActivity target, View source) {
        this.target = target;

        // layoutBar is fetched with findRequiredView, which only checks that the view exists, so
        // the field can hold any View subclass.
        target.layoutBar = Utils.findRequiredView(source, R.id.layout_bar, "field 'layoutBar'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.imgRightBg = Utils.findRequiredViewAsType(source, R.id.img_right_bg, "field 'imgRightBg'", ImageView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
        // Several fields are spelled differently from their ids: llSearchHorizontal maps to
        // ll_search_horiziontal, tvName to tv_name_sdf and rlRecentCall to rt_recent_call, so
        // renaming either side means updating this mapping.
        target.llSearchHorizontal = Utils.findRequiredViewAsType(source, R.id.ll_search_horiziontal, "field 'llSearchHorizontal'", LinearLayout.class);
        target.rlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rlResult'", RelativeLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_sdf, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        // The view at this id must be an androidx RecyclerView, or the class check throws.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", EditText.class);
        target.unreadContactNumber = Utils.findRequiredViewAsType(source, R.id.unread_contact_number, "field 'unreadContactNumber'", TextView.class);
        target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
        target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", ImageView.class);
        target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.ivRecentCall = Utils.findRequiredViewAsType(source, R.id.iv_recent_call, "field 'ivRecentCall'", ImageView.class);
        target.tvRecentCall = Utils.findRequiredViewAsType(source, R.id.tv_recent_call, "field 'tvRecentCall'", TextView.class);
        target.rlRecentCall = Utils.findRequiredViewAsType(source, R.id.rt_recent_call, "field 'rlRecentCall'", RelativeLayout.class);
        target.llCallTab = Utils.findRequiredViewAsType(source, R.id.ll_call_tab, "field 'llCallTab'", LinearLayout.class);
        // The two call-tab items use the project's WithBackgroundTextView class, so the views at
        // these ids must be of that type.
        target.itemAll = Utils.findRequiredViewAsType(source, R.id.item_all, "field 'itemAll'", WithBackgroundTextView.class);
        target.itemNotAnswer = Utils.findRequiredViewAsType(source, R.id.item_notAnswer, "field 'itemNotAnswer'", WithBackgroundTextView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local and clears the field before nulling the views, so a second call
        // fails fast with IllegalStateException.
        FlyMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every view field on the activity is null, so the activity no longer holds
        // its view tree through these fields.
        target.layoutBar = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.imgRight = null;
        target.imgRightBg = null;
        target.ivLeft = null;
        target.llSearch = null;
        target.lvSearch = null;
        target.llSearchHorizontal = null;
        target.rlResult = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvId = null;
        target.recyclerView = null;
        target.svSearch = null;
        target.unreadContactNumber = null;
        target.unreadMsgNumber = null;
        target.ivContact = null;
        target.ivMessage = null;
        target.ivSetting = null;
        target.tvContact = null;
        target.tvMessage = null;
        target.tvSetting = null;
        target.ivRecentCall = null;
        target.tvRecentCall = null;
        target.rlRecentCall = null;
        target.llCallTab = null;
        target.itemAll = null;
        target.itemNotAnswer = null;
    }
}
