/*
 * Fills the list, left image and title fields of NotifyAndVoiceActivity from the decor view or a
 * supplied source view, failing if a required view is missing or of the wrong type. unbind clears
 * the three fields once, and a second call throws IllegalStateException.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class NotifyAndVoiceActivity_ViewBinding implements Unbinder {
    private NotifyAndVoiceActivity target;

    public NotifyAndVoiceActivity_ViewBinding(NotifyAndVoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotifyAndVoiceActivity_ViewBinding(NotifyAndVoiceActivity target, View source) {
        this.target = target;

        target.lvSetting = Utils.findRequiredViewAsType(source, R.id.lv_setting, "field 'lvSetting'", ListView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NotifyAndVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail fast.
        this.target = null;

        target.lvSetting = null;
        target.ivLeft = null;
        target.tvTitle = null;
    }
}
