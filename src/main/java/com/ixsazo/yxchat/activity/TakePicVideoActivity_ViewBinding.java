package com.ixsazo.yxchat.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.ixsazo.yxchat.R;

public class TakePicVideoActivity_ViewBinding implements Unbinder {
    private TakePicVideoActivity target;

    public TakePicVideoActivity_ViewBinding(TakePicVideoActivity target) {
        // Without an explicit source view, views are looked up from the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TakePicVideoActivity_ViewBinding(TakePicVideoActivity target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.jcameraview or that view is not a JCameraView.
        target.jCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
    }

    @Override
    public void unbind() {
        TakePicVideoActivity target = this.target;
        // unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jCameraView = null;
    }
}
