/*
 * Connects SetRemarkActivity's view fields to its layout and routes clicks from three of those
 * views to the activity's onViewClicked. These are the back image, the right-hand text and the
 * picture image, and each gets a DebouncingOnClickListener that drops rapid repeat taps. The three
 * clickable views are also kept in their own fields so that unbind can detach their listeners
 * after it has cleared the activity's fields. The other views are only looked up and cast. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SetRemarkActivity_ViewBinding implements Unbinder {
    private SetRemarkActivity target;

    /**
     * These views are held here as well as in the activity's fields because unbind nulls the
     * activity's fields first and still needs the views to remove their listeners.
     */
    private View ivLeftView;
    private View tvRightView;
    private View selectPictureView;

    public SetRemarkActivity_ViewBinding(SetRemarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetRemarkActivity_ViewBinding(final SetRemarkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView splits the lookup from the type check, so the raw
        // view can be kept for the listener even before it is cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound click goes to the same onViewClicked, so the activity must tell the
                // views apart by their id.
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'mRemarkName'", EditText.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.et_label, "field 'mLabel'", EditText.class);
        target.mPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'mPhonenumber'", EditText.class);
        target.mDescrpition = Utils.findRequiredViewAsType(source, R.id.et_descrpition, "field 'mDescrpition'", EditText.class);
        // Both the field and the click handler depend on R.id.select_picture being in the layout;
        // if it is missing, the lookup fails at bind time and not on first click.
        view = Utils.findRequiredView(source, R.id.select_picture, "field 'mSelectPicture' and method 'onViewClicked'");
        target.mSelectPicture = Utils.castView(view, R.id.select_picture, "field 'mSelectPicture'", ImageView.class);
        selectPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetRemarkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.mRemarkName = null;
        target.mLabel = null;
        target.mPhonenumber = null;
        target.mDescrpition = null;
        target.mSelectPicture = null;

        // Removing the listeners drops the listener objects, which capture target, so the views
        // stop referring to the activity after unbind.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        selectPictureView.setOnClickListener(null);
        selectPictureView = null;
    }
}
