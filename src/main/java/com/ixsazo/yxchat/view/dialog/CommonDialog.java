/*
 * Shows a two-button confirmation dialog with an optional title and message, and reports which
 * button was tapped. The constructor only stores the texts and callback. onCreate then inflates
 * the layout, wires both buttons to onClick and copies in any non-empty text. onClick maps the
 * tapped button to COMMON_DIALOG_SURE or COMMON_DIALOG_CANCEL, hands it to the callback when one
 * was given, then dismisses.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * 通用提示框
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Status codes passed to ComommonItemClick.callback: 100 for the confirm button, 101 for the
     * cancel button.
     */
    public static final int COMMON_DIALOG_SURE = 100;
    public static final int COMMON_DIALOG_CANCEL = 101;
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;
    private TextView tvCancel;
    private ComommonItemClick callBack;
    private String contentStr;
    private String titleStr;

    public CommonDialog(Context context, String title, String content, ComommonItemClick callBack) {
        super(context, R.style.dialog);
        this.callBack=callBack;
        this.context=context;
        this.titleStr=title;
        this.contentStr=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        tvTitle=findViewById(R.id.tv_title);
        tvContent=findViewById(R.id.tv_content);
        tvSure=findViewById(R.id.tv_sure);
        tvCancel=findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // A null or empty title leaves whatever text the layout declares, and the same holds for
        // the content below.
        if (!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr)){
            tvContent.setText(contentStr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==tvSure){
            if (callBack!=null){
                callBack.callback(COMMON_DIALOG_SURE);
            }
        }else if (v==tvCancel){
            if (callBack!=null){
                callBack.callback(COMMON_DIALOG_CANCEL);
            }
        }
        // Dismissal runs on every click, including when callBack is null.
        this.dismiss();
    }

    public interface ComommonItemClick{
        void callback(int status);
    }
}
