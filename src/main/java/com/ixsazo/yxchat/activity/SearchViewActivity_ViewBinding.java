/*
 * Binds the search screen's views to fields of a SearchViewActivity and routes their clicks to its
 * onClick handlers. The constructor looks up each required view under a root view, assigns it to
 * the target, and keeps the two clickable views so unbind can later detach their listeners.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SearchViewActivity_ViewBinding implements Unbinder {
    private SearchViewActivity target;

    private View view7f090458;

    private View view7f090465;

    public SearchViewActivity_ViewBinding(SearchViewActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SearchViewActivity_ViewBinding(final SearchViewActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'onClick'");
        target.mSearchBack = Utils.castView(view, R.id.search_back, "field 'mSearchBack'", ImageView.class);
        view7f090458 = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_text, "field 'mSearchText' and method 'onClick'");
        target.mSearchText = Utils.castView(view, R.id.search_text, "field 'mSearchText'", EditText.class);
        view7f090465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onClick overload, unlike the back button, which passes the
                // view.
                target.onClick();
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lvContact, "field 'mListView'", ListView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchViewActivity target = this.target;
        // A second unbind fails here instead of touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchBack = null;
        target.mSearchText = null;
        target.mListView = null;
        target.ivSearch = null;

        // Detaching the listeners drops their captured reference to the activity.
        view7f090458.setOnClickListener(null);
        view7f090458 = null;
        view7f090465.setOnClickListener(null);
        view7f090465 = null;
    }
}
