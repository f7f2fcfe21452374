/*
 * Binds the four views of the new-friends list screen to fields of the given activity, failing if
 * a required view id is missing, and clears those fields again on unbind.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class NewFriendsListActivity_ViewBinding implements Unbinder {
    private NewFriendsListActivity target;

    /**
     * Uses the window's decor view as the root to search, so the activity's content view must
     * already be set.
     */
    public NewFriendsListActivity_ViewBinding(NewFriendsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewFriendsListActivity_ViewBinding(NewFriendsListActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
        target.mlistview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mlistview'", ListView.class);
    }

    @Override
    public void unbind() {
        NewFriendsListActivity target = this.target;
        // Unbind may run only once; a second call throws, since target is nulled first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.mlistview = null;
    }
}
