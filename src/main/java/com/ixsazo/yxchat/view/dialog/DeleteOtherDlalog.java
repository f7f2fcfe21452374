/*
 * Confirms a delete-all action, with a checkbox row that decides whether the other side is
 * included. onCreate sizes the window to four fifths of the display width, which needs an Activity
 * context, and wires the row and both buttons. Tapping the row flips isCheck and swaps the check
 * image while the dialog stays open. Confirm reports DELETE_OTHER_ALL when checked or
 * DELETE_SELF_ALL otherwise, and cancel just dismisses.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

public class DeleteOtherDlalog extends Dialog implements View.OnClickListener {

    public  static final int DELETE_OTHER_ALL=1;
    public  static final int DELETE_SELF_ALL=2;
    private Context context;
    private ImageView ivCheck;
    private LinearLayout llDeleteOther;
    /**
     * Starts false, so an untouched checkbox yields DELETE_SELF_ALL; the first image shown comes
     * from the layout.
     */
    private boolean isCheck;
    private TextView tvSure;
    private TextView tvCancel;
    private OnItemClick onItemClick;

    public DeleteOtherDlalog(Context context, OnItemClick onItemClick) {
        super(context, R.style.dialog);
        this.context = context;
        this.onItemClick=onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_delete_other);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width=defaultDisplay.getWidth()*4/5;
        this.getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        ivCheck=findViewById(R.id.iv_check);
        llDeleteOther=findViewById(R.id.ll_delete_other);
        llDeleteOther.setOnClickListener(this);
        tvSure=findViewById(R.id.tv_sure);
        tvCancel=findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       if (v==llDeleteOther){
           isCheck=!isCheck;
           ivCheck.setImageResource(isCheck ?R.drawable.check_select : R.drawable.check_nor);
           // Returning here keeps the dialog open, so the box can be toggled any number of times.
           return;
       }else if (v==tvSure){
           if (onItemClick!=null){
               onItemClick.itemClick(!isCheck?DELETE_SELF_ALL: DELETE_OTHER_ALL);
           }
       }
        // Reached by the confirm and cancel buttons; cancel sends no callback.
        this.dismiss();
    }


    public interface OnItemClick{
        void itemClick(int type);

    }
}
