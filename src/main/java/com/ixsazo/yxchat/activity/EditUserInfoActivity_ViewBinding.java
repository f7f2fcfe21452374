/*
 * Binds the profile-editing activity to its layout: each required view is found by id, cast, and
 * assigned to the matching activity field. Twelve views also get a debouncing click listener that
 * forwards the clicked view to the activity's onViewClicked, so that one method handles the back
 * button, avatar, name, nickname, exit, signature and the row entries. Six of those clickable
 * views are bound only for the click and have no activity field. Every clickable view is kept here
 * so that unbind can detach its listener. Unbind clears all activity fields and fails if it is
 * called a second time.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already cleared.
     */
    private EditUserInfoActivity target;

    /**
     * These twelve fields each hold one view that received a click listener; for views bound only
     * for their click, this is the sole reference kept.
     */
    private View view7f0c0034;
    private View view7f0c0238;
    private View view7f0c027a;
    private View view7f0c036c;
    private View view7f0c0384;
    private View view7f0c0272;
    private View view7f0c0234;
    private View view7f0c0235;
    private View view7f0c0237;
    private View view7f0c0279;
    private View view7f0c0276;
    private View view7f090409;

    /**
     * Uses the window's decor view as the lookup root, so the layout must already be set on the
     * activity.
     */
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The activity parameter is final because every anonymous listener below captures it directly.
     */
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast happen together; these views are display-only and get no listener.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.headBg = Utils.findRequiredViewAsType(source, R.id.headBg, "field 'headBg'", ImageView.class);
        // findRequiredView throws if the id is missing, and the quoted text names both the field
        // and the handler in that error.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        // castView throws with the field name if the view found is not an ImageView.
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        view7f0c0034 = view;
        // The debouncing listener filters out rapid repeat clicks before forwarding the clicked
        // view; onViewClicked receives that view, so one handler serves all twelve.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        // The avatar image is both stored as a field and made clickable.
        view = Utils.findRequiredView(source, R.id.fm_head_img, "field 'mFmHeadImg' and method 'onViewClicked'");
        target.mFmHeadImg = Utils.castView(view, R.id.fm_head_img, "field 'mFmHeadImg'", ImageView.class);
        view7f0c0238 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fm_setting_accountname, "field 'mFmSettingAccountname' and method 'onViewClicked'");
        target.mFmSettingAccountname = Utils.castView(view, R.id.fm_setting_accountname, "field 'mFmSettingAccountname'", TextView.class);
        view7f0c027a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The following four text views only show values and are never given a listener here.
        target.tvSettingAccountname = Utils.findRequiredViewAsType(source, R.id.tv_setting_accountname, "field 'tvSettingAccountname'", TextView.class);
        target.mFmSettingQrcode = Utils.findRequiredViewAsType(source, R.id.fm_setting_qrcode, "field 'mFmSettingQrcode'", TextView.class);
        target.mGender = Utils.findRequiredViewAsType(source, R.id.tv_setting_gender, "field 'mGender'", TextView.class);
        target.mBirthday = Utils.findRequiredViewAsType(source, R.id.tv_setting_birthday, "field 'mBirthday'", TextView.class);
        // The nickname view is clickable as well as bound, like the account name above.
        view = Utils.findRequiredView(source, R.id.fm_nick_name, "field 'mSettingNickname' and method 'onViewClicked'");
        target.mSettingNickname = Utils.castView(view, R.id.fm_nick_name, "field 'mSettingNickname'", TextView.class);
        view7f0c036c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The exit text view gets the same shared handler as every other clickable view.
        view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
        target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
        view7f0c0384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // The signature row is a RelativeLayout, and its two text views below are bound without
        // listeners.
        view = Utils.findRequiredView(source, R.id.rt_signature, "field 'rtSignature' and method 'onViewClicked'");
        target.rtSignature = Utils.castView(view, R.id.rt_signature, "field 'rtSignature'", RelativeLayout.class);
        view7f0c0272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        target.tvSignatureShow = Utils.findRequiredViewAsType(source, R.id.tv_signature_show, "field 'tvSignatureShow'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.ivArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'ivArea'", ImageView.class);
        // The description names only the method, so no activity field is assigned; the view is
        // stored solely so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onViewClicked'");
        view7f0c0235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The next five views follow the same click-only pattern, and each gets its own anonymous
        // listener.
        view = Utils.findRequiredView(source, R.id.rt_username, "method 'onViewClicked'");
        view7f0c0279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_qrcode, "method 'onViewClicked'");
        view7f0c0276 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_sex, "method 'onViewClicked'");
        view7f0c0237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_birthday, "method 'onViewClicked'");
        view7f0c0234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_area, "method 'onViewClicked'");
        view7f090409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local first lets this.target be nulled before the fields are cleared.
        EditUserInfoActivity target = this.target;
        // Guards against a repeated unbind; the second call throws instead of touching views that
        // were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only views that had activity fields are cleared here; the click-only views never had
        // any.
        target.rlRoot = null;
        target.headBg = null;
        target.ivLeft = null;
        target.tvTitle = null;
        target.mFmHeadImg = null;
        target.mFmSettingAccountname = null;
        target.tvSettingAccountname = null;
        target.mFmSettingQrcode = null;
        target.mGender = null;
        target.mBirthday = null;
        target.mSettingNickname = null;
        target.tvExit = null;
        target.tvPhone = null;
        target.rtSignature = null;
        target.tvSignature = null;
        target.tvSignatureShow = null;
        target.tvArea = null;
        target.ivArea = null;

        // Detaching each listener breaks the path from the view tree back to the captured
        // activity, which clearing this.target alone would not do.
        view7f0c0034.setOnClickListener(null);
        view7f0c0034 = null;
        view7f0c0238.setOnClickListener(null);
        view7f0c0238 = null;
        view7f0c027a.setOnClickListener(null);
        view7f0c027a = null;
        view7f0c036c.setOnClickListener(null);
        view7f0c036c = null;
        view7f0c0384.setOnClickListener(null);
        view7f0c0384 = null;
        view7f0c0272.setOnClickListener(null);
        view7f0c0272 = null;
        view7f0c0235.setOnClickListener(null);
        view7f0c0235 = null;
        view7f0c0279.setOnClickListener(null);
        view7f0c0279 = null;
        view7f0c0276.setOnClickListener(null);
        view7f0c0276 = null;
        view7f0c0237.setOnClickListener(null);
        view7f0c0237 = null;
        view7f0c0234.setOnClickListener(null);
        view7f0c0234 = null;
        view7f090409.setOnClickListener(null);
        view7f090409 = null;
    }
}
