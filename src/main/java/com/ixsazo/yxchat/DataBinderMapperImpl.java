/*
 * Binds the one layout webox_dialog_update and maps its tag to its id; any other layout, tag or id
 * gives null or 0.
 */
package com.ixsazo.yxchat;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsazo.yxchat.databinding.WeboxDialogUpdateBindingImpl;

/**
 * Maps the app's data-binding layouts to their bindings, as the Android Gradle plugin would
 * generate it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_WEBOX_DIALOG_UPDATE = "layout/webox_dialog_update_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both the layout id and the root view's tag must match; if either differs, no binding is
        // made.
        if (layoutId == R.layout.webox_dialog_update && TAG_WEBOX_DIALOG_UPDATE.equals(view.getTag())) {
            return new WeboxDialogUpdateBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The layout is bound from a single root view only, so the multi-view form always gives
        // null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The inverse of the tag check above: any other tag, null included, gives 0.
        return TAG_WEBOX_DIALOG_UPDATE.equals(tag) ? R.layout.webox_dialog_update : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
