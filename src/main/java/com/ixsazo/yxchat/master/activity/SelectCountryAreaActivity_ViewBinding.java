/*
 * Binds the four view fields of SelectCountryAreaActivity to their layout views by id and clears
 * them again on unbind. Each lookup is required, so a layout that lacks one of these ids makes
 * construction fail.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SelectCountryAreaActivity_ViewBinding implements Unbinder{
    private SelectCountryAreaActivity target;

    public SelectCountryAreaActivity_ViewBinding(SelectCountryAreaActivity target) {
        // With no explicit root, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SelectCountryAreaActivity_ViewBinding(SelectCountryAreaActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.areaLv = Utils.findRequiredViewAsType(source, R.id.areaLv, "field 'areaLv'", ListView.class);
        target.lvIndex = (ListView)Utils.findRequiredViewAsType(source,R.id.lvIndex,"field 'lvIndex'",ListView.class);
    }

    @Override
    public void unbind() {
        SelectCountryAreaActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.areaLv = null;
        target.lvIndex = null;
    }
}
