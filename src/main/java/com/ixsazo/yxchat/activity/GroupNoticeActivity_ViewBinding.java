/*
 * Connects GroupNoticeActivity's annotated fields to views in its layout and routes clicks on the
 * left image and the right text view to onViewClicked. The one-argument constructor searches the
 * window's decor view. unbind clears the five fields and both click listeners, and calling it a
 * second time throws IllegalStateException.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class GroupNoticeActivity_ViewBinding implements Unbinder {
    private GroupNoticeActivity target;

    /**
     * These two views are kept only so unbind can detach their click listeners.
     */
    private View view2131296822;
    private View view2131297832;

    public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
        // Looks views up under the activity's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GroupNoticeActivity_ViewBinding(final GroupNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        // findRequiredView throws if the id is missing, using the quoted description in its
        // message.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        view2131296822 = view;
        // DebouncingOnClickListener ignores a rapid repeat click before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
        view2131297832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'etNotice'", EditText.class);
    }

    @Override
    public void unbind() {
        GroupNoticeActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.tvRight = null;
        target.etNotice = null;

        // Removing the listeners stops the views from holding the activity after unbinding.
        view2131296822.setOnClickListener(null);
        view2131296822 = null;
        view2131297832.setOnClickListener(null);
        view2131297832 = null;
    }
}
