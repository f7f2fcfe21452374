/*
 * Gives typed access to the views of the webox_dialog_update layout, a description TextView and a
 * confirm Button held as final fields. Each static inflate and bind overload funnels into
 * ViewDataBinding's inflateInternal or bind with this layout id, using DataBindingUtil's default
 * component when no component is given. They return the concrete binding created for that layout.
 */
package com.ixsazo.yxchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixsazo.yxchat.R;

@SuppressWarnings("deprecation")
public abstract class WeboxDialogUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final Button sure;

  /**
   * Subclasses pass the root view and the two views they located; the fields are assigned once.
   */
  protected WeboxDialogUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, Button sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.sure = sure;
  }

  @NonNull
  public static WeboxDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeboxDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeboxDialogUpdateBinding>inflateInternal(inflater, R.layout.webox_dialog_update, root, attachToRoot, component);
  }

  @NonNull
  public static WeboxDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeboxDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated with root null and attachToRoot false.
    return ViewDataBinding.<WeboxDialogUpdateBinding>inflateInternal(inflater, R.layout.webox_dialog_update, null, false, component);
  }

  public static WeboxDialogUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeboxDialogUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id, so the view must come from
    // webox_dialog_update.
    return (WeboxDialogUpdateBinding)bind(component, view, R.layout.webox_dialog_update);
  }
}
