/*
 * Connects GroupBlackListActivity's annotated fields to views in its layout and routes clicks on
 * the back image and the add row to onViewClicked. The one-argument constructor searches the
 * window's decor view. unbind clears those fields and both click listeners, and calling it a
 * second time throws IllegalStateException.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class GroupBlackListActivity_ViewBinding implements Unbinder {
    private GroupBlackListActivity target;

    /**
     * These two views are kept only so unbind can detach their click listeners.
     */
    private View view2131296675;
    private View view2131297218;

    public GroupBlackListActivity_ViewBinding(GroupBlackListActivity target) {
        // Looks views up under the activity's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GroupBlackListActivity_ViewBinding(final GroupBlackListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, using the quoted description in its
        // message.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
        view2131296675 = view;
        // DebouncingOnClickListener ignores a rapid repeat click before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClicked'");
        target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
        view2131297218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlNoDataTip = Utils.findRequiredViewAsType(source, R.id.rl_no_data_tip, "field 'rlNoDataTip'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupBlackListActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivLeftBg = null;
        target.tvTitle = null;
        target.rlAdd = null;
        target.rlNoDataTip = null;
        target.recyclerView = null;

        // Removing the listeners stops the views from holding the activity after unbinding.
        view2131296675.setOnClickListener(null);
        view2131296675 = null;
        view2131297218.setOnClickListener(null);
        view2131297218 = null;
    }
}
