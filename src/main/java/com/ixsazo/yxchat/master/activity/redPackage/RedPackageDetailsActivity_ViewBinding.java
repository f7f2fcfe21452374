/*
 * Connects the four annotated views of RedPackageDetailsActivity, looking them up from the decor
 * view or a given root; findRequiredViewAsType fails when an id or type does not match. unbind
 * clears those fields again and can run only once.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class RedPackageDetailsActivity_ViewBinding implements Unbinder {
    private RedPackageDetailsActivity target;

    public RedPackageDetailsActivity_ViewBinding(RedPackageDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RedPackageDetailsActivity_ViewBinding(RedPackageDetailsActivity target, View source) {
        this.target = target;

        target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
        target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
        target.tvRightBar = Utils.findRequiredViewAsType(source, R.id.tvRightBar, "field 'tvRightBar'", TextView.class);
        target.lvDetail = Utils.findRequiredViewAsType(source, R.id.lvDetail, "field 'lvDetail'", ListView.class);
    }

    @Override
    public void unbind() {
        RedPackageDetailsActivity target = this.target;
        // A second unbind throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftBar = null;
        target.tvTitleBar = null;
        target.tvRightBar = null;
        target.lvDetail = null;
    }
}
