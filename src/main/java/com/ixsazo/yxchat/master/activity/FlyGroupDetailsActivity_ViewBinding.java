/*
 * Fills the view fields of a FlyGroupDetailsActivity from its layout and later clears them,
 * through ButterKnife's Unbinder interface. The constructor finds each resource id under a source
 * view, checks that the view exists and has the expected class, and writes it into the activity's
 * non-private field. unbind reverses this by nulling every one of those fields. Binding must
 * happen before the fields are read, and each binding object can be unbound only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * released, which unbind uses to reject a second call.
 */
public class FlyGroupDetailsActivity_ViewBinding implements Unbinder {
    private FlyGroupDetailsActivity target;

    /**
     * Binds against the window's decor view, so each id is searched through the activity's whole
     * view hierarchy; the content view must already be set or the lookups throw.
     */
    public FlyGroupDetailsActivity_ViewBinding(FlyGroupDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is absent under source or the view is not of the given class,
     * and the quoted field name is used only in that error message. A failure part-way leaves the
     * earlier fields set and the later ones untouched.
     */
    public FlyGroupDetailsActivity_ViewBinding(FlyGroupDetailsActivity target, View source) {
        this.target = target;

        target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
        target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
        target.rtUser = Utils.findRequiredViewAsType(source, R.id.rt_user, "field 'rtUser'", RelativeLayout.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.rtManagement = Utils.findRequiredViewAsType(source, R.id.rt_management, "field 'rtManagement'", RelativeLayout.class);
        target.rtFile = Utils.findRequiredViewAsType(source, R.id.rt_file, "field 'rtFile'", RelativeLayout.class);
        target.rtRecord = Utils.findRequiredViewAsType(source, R.id.rt_record, "field 'rtRecord'", RelativeLayout.class);
        target.rtCode = Utils.findRequiredViewAsType(source, R.id.rt_code, "field 'rtCode'", RelativeLayout.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        // The three switches use the SwitchButton widget class, so the views at these ids must be
        // of that type or the class check throws.
        target.chatToTop = Utils.findRequiredViewAsType(source, R.id.chat_to_top, "field 'chatToTop'", SwitchButton.class);
        target.messageFree = Utils.findRequiredViewAsType(source, R.id.message_free, "field 'messageFree'", SwitchButton.class);
        target.saveGroupChat = Utils.findRequiredViewAsType(source, R.id.save_group_chat, "field 'saveGroupChat'", SwitchButton.class);
        target.rtNotice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rtNotice'", RelativeLayout.class);
        target.rtRemark = Utils.findRequiredViewAsType(source, R.id.rt_remark, "field 'rtRemark'", RelativeLayout.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.llGroupMaster = Utils.findRequiredViewAsType(source, R.id.ll_group_master, "field 'llGroupMaster'", LinearLayout.class);
        target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tvMemberCount, "field 'tvMemberCount'", TextView.class);
        target.gvMember = Utils.findRequiredViewAsType(source, R.id.gvMember, "field 'gvMember'", GridView.class);
        target.rlTrans = Utils.findRequiredViewAsType(source, R.id.rlTrans, "field 'rlTrans'", RelativeLayout.class);
    }

    /**
     * Takes the target into a local and clears the field before nulling the views, so a repeated
     * call fails at the null check instead of touching the activity again.
     */
    @Override
    public void unbind() {
        FlyGroupDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity from holding its views through these
        // fields, and any code reading them afterwards sees null.
        target.ivLeftBar = null;
        target.tvTitleBar = null;
        target.rtUser = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvStatus = null;
        target.rtManagement = null;
        target.rtFile = null;
        target.rtRecord = null;
        target.rtCode = null;
        target.ivEdit = null;
        target.ivMore = null;
        target.chatToTop = null;
        target.messageFree = null;
        target.saveGroupChat = null;
        target.rtNotice = null;
        target.rtRemark = null;
        target.tvRemark = null;
        target.llGroupMaster = null;
        target.tvExit = null;
        target.tvClear = null;
        target.tvMemberCount = null;
        target.gvMember = null;
        target.rlTrans = null;
    }
}
