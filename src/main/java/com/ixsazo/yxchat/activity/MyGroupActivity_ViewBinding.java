/*
 * Binds five views of MyGroupActivity's layout into the activity's fields and sends clicks on
 * iv_left, img_right and txt_search to onViewClicked. The three clickable views are kept in
 * private fields so that unbind(), which may run only once, can detach their listeners after
 * nulling the activity's fields.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class MyGroupActivity_ViewBinding implements Unbinder {
    private MyGroupActivity target;

    private View view7f090236;
    private View view7f0901b4;
    private View view7f090629;

    /**
     * Looks up views under the window's decor view, so the activity's content view must already be
     * set.
     */
    public MyGroupActivity_ViewBinding(MyGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyGroupActivity_ViewBinding(final MyGroupActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        view7f090236 = view;
        // Debounced listener that forwards to onViewClicked, which switches on the view's id; the
        // two listeners below work the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.img_right, "field 'ivRight'", ImageView.class);
        view7f0901b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_search, "field 'mSearch' and method 'onViewClicked'");
        target.mSearch = Utils.castView(view, R.id.txt_search, "field 'mSearch'", TextView.class);
        view7f090629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list view is bound without a click listener.
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    }

    @Override
    public void unbind() {
        MyGroupActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.mSearch = null;
        target.mListview = null;

        // Removing each listener drops its captured reference to the activity before the view
        // field is cleared.
        view7f090236.setOnClickListener(null);
        view7f090236 = null;
        view7f0901b4.setOnClickListener(null);
        view7f0901b4 = null;
        view7f090629.setOnClickListener(null);
        view7f090629 = null;
    }
}
