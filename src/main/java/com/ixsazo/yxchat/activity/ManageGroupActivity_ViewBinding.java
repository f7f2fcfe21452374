/*
 * Binds the views of a ManageGroupActivity layout into the activity's fields and sends clicks on
 * ten of them to the activity's single onViewClicked(View) handler. The constructor looks up each
 * view under the given root and stores it on the target. For each clickable view it also keeps the
 * view in a private field and attaches a debouncing listener. unbind() may run only once;
 * afterwards the activity's bound fields are null and the ten views no longer hold listeners that
 * reference the activity.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

/**
 * Holds the activity and each clickable view from construction until unbind, so unbind can detach
 * exactly the listeners the constructor attached.
 */
public class ManageGroupActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null also serves as the already-unbound marker that
     * unbind checks.
     */
    private ManageGroupActivity target;

    /**
     * Each of these ten fields keeps one view that received a click listener; they exist only so
     * unbind can clear that listener, and nothing else here reads them.
     */
    private View view7f0901a3;
    private View view7f090628;
    private View view7f09015f;
    private View view7f0903fb;
    private View view7f0903e3;
    private View view7f0903c4;
    private View view7f0903c3;
    private View view7f0903d8;
    private View view7f0903d9;
    private View view7f0903fa;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the
     * activity's whole view tree; the content view must already be set, or the required lookups
     * fail.
     */
    public ManageGroupActivity_ViewBinding(ManageGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id under source, or a view of the wrong class, makes the ButterKnife lookup throw
     * with the quoted field and method description in its message; earlier assignments are not
     * rolled back, so the fields bound before the failure stay set on target.
     */
    public ManageGroupActivity_ViewBinding(final ManageGroupActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found generically, cast into the target field, and
        // kept in its own field before the listener is attached.
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
        view7f0901a3 = view;
        // Every listener here forwards to the same onViewClicked, so the activity tells the ten
        // sources apart by the view passed in; the debouncing base class drops a click that
        // arrives while an earlier one is still being debounced.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that only display content are found and type-checked in one step and get neither a
        // listener nor a private field.
        target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
        view7f090628 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_head_img, "field 'IvheadImg' and method 'onViewClicked'");
        target.IvheadImg = Utils.castView(view, R.id.fm_head_img, "field 'IvheadImg'", ImageView.class);
        view7f09015f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_groupName, "field 'etGroupName'", EditText.class);
        target.tvLengthGroup = Utils.findRequiredViewAsType(source, R.id.tv_length_group, "field 'tvLengthGroup'", TextView.class);
        target.etIntroduct = Utils.findRequiredViewAsType(source, R.id.et_intruduct, "field 'etIntroduct'", EditText.class);
        target.tvLengthIntro = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLengthIntro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onViewClicked'");
        target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
        view7f0903fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_permission, "field 'rlPermission' and method 'onViewClicked'");
        target.rlPermission = Utils.castView(view, R.id.rl_permission, "field 'rlPermission'", RelativeLayout.class);
        view7f0903e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_black_list, "field 'rlBlackList' and method 'onViewClicked'");
        target.rlBlackList = Utils.castView(view, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
        view7f0903c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_admin, "field 'rlAdmin' and method 'onViewClicked'");
        target.rlAdmin = Utils.castView(view, R.id.rl_admin, "field 'rlAdmin'", RelativeLayout.class);
        view7f0903c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAdminCount = Utils.findRequiredViewAsType(source, R.id.tv_admin_count, "field 'tvAdminCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_forbid_chat, "field 'rlForbidChat' and method 'onViewClicked'");
        target.rlForbidChat = Utils.castView(view, R.id.rl_forbid_chat, "field 'rlForbidChat'", RelativeLayout.class);
        view7f0903d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // None of the three switch buttons gets a listener here; among the related ids, only the
        // rows rl_forbid_chat and rl_forbid_send are wired to onViewClicked.
        target.sbGroupReview = Utils.findRequiredViewAsType(source, R.id.sb_group_review, "field 'sbGroupReview'", SwitchButton.class);
        target.sbForbidChat = Utils.findRequiredViewAsType(source, R.id.sb_forbid_chat, "field 'sbForbidChat'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_forbid_send, "field 'rlForbidSend' and method 'onViewClicked'");
        target.rlForbidSend = Utils.castView(view, R.id.rl_forbid_send, "field 'rlForbidSend'", RelativeLayout.class);
        view7f0903d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sbForbidSend = Utils.findRequiredViewAsType(source, R.id.sb_forbid_send, "field 'sbForbidSend'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.rl_transfer, "field 'rlTransfer' and method 'onViewClicked'");
        target.rlTransfer = Utils.castView(view, R.id.rl_transfer, "field 'rlTransfer'", RelativeLayout.class);
        view7f0903fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local and nulls the field before any clearing, so a second call hits
        // the null check and throws instead of clearing again.
        ManageGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears all twenty activity fields set by the constructor, so the activity no longer
        // points at views of its layout.
        target.ivBack = null;
        target.ivLeftBg = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.IvheadImg = null;
        target.etGroupName = null;
        target.tvLengthGroup = null;
        target.etIntroduct = null;
        target.tvLengthIntro = null;
        target.rlType = null;
        target.rlPermission = null;
        target.rlBlackList = null;
        target.rlAdmin = null;
        target.tvAdminCount = null;
        target.rlForbidChat = null;
        target.sbGroupReview = null;
        target.sbForbidChat = null;
        target.rlForbidSend = null;
        target.sbForbidSend = null;
        target.rlTransfer = null;

        // Detaching each listener removes an anonymous DebouncingOnClickListener that captures
        // target, so the views no longer keep the activity reachable; the view field is then
        // nulled so this binding lets go of it too.
        view7f0901a3.setOnClickListener(null);
        view7f0901a3 = null;
        view7f090628.setOnClickListener(null);
        view7f090628 = null;
        view7f09015f.setOnClickListener(null);
        view7f09015f = null;
        view7f0903fb.setOnClickListener(null);
        view7f0903fb = null;
        view7f0903e3.setOnClickListener(null);
        view7f0903e3 = null;
        view7f0903c4.setOnClickListener(null);
        view7f0903c4 = null;
        view7f0903c3.setOnClickListener(null);
        view7f0903c3 = null;
        view7f0903d8.setOnClickListener(null);
        view7f0903d8 = null;
        view7f0903d9.setOnClickListener(null);
        view7f0903d9 = null;
        view7f0903fa.setOnClickListener(null);
        view7f0903fa = null;
    }
}
