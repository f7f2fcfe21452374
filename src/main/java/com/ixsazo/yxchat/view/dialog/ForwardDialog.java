/*
 * Shows a full-width dialog at the bottom of the screen that offers to forward messages one by
 * one, forward them merged, or cancel. Each choice is reported once through DialogClickCallback as
 * one of the FORWARD_ constants, after which the dialog closes.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

public class ForwardDialog extends Dialog implements View.OnClickListener {
    //选择取消
    public static final int FORWARD_CANCEL = 0;
    //选择逐条转发
    public static final int FORWARD_ONE_BY_ONE = 1;
    //选择合并转发
    public static final int FORWARD_MIXED = 2;
    private TextView tvOneByOne;
    private TextView tvMixed;
    private TextView tvCancel;
    private Context context;
    private DialogClickCallback callback;

    public ForwardDialog(Context context, DialogClickCallback callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_forward);
        Window window = getWindow();
        // Without a window, setup stops here, so the layout is set but no button gets its click
        // listener.
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, with a height that fits the content, makes the dialog a strip along the
        // bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        tvOneByOne = findViewById(R.id.tvOnebyOne);
        tvMixed = findViewById(R.id.tvMixed);
        tvCancel = findViewById(R.id.tvCancel);

        tvOneByOne.setOnClickListener(this);
        tvMixed.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvMixed) {
            if (callback != null) {
                callback.callback(FORWARD_MIXED);
            }
        } else if (v == tvOneByOne) {
            if (callback != null) {
                callback.callback(FORWARD_ONE_BY_ONE);
            }
        } else {
            if (callback != null) {
                callback.callback(FORWARD_CANCEL);
            }
        }
        // Every click closes the dialog, after the callback has run if one is set.
        dismiss();
    }
}
