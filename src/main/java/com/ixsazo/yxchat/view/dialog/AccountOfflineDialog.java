/*
 * Shows a centered dialog of four choices that each report a month count (1, 3, 6 or 12) to the
 * callback given at construction, plus a cancel row that reports nothing. onCreate sizes the
 * window and routes all five rows to the one onClick, which maps the clicked view to its count and
 * then closes the dialog.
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
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * 离线账号
 */

public class AccountOfflineDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvAccountOne;
    private TextView tvAccountThree;
    private TextView tvAccountSex;
    private TextView tvAccountYear;
    private TextView tvCancel;
    private AccountOfflineClick offlineClick;
    /**
     * The callback may be null; clicks then only close the dialog.
     */
    public AccountOfflineDialog(Context context, AccountOfflineClick offlineClick) {
        super(context, R.style.dialog);
        this.context = context;
        this.offlineClick = offlineClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_account_offline);
        // The context must be an Activity, because the cast here throws otherwise. Its display
        // width sets the dialog width, so a 1080-pixel-wide display gives 1080 * 4 / 5 = 864
        // pixels.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (d.getWidth() * 4 / 5);    //设置dialog的宽度为当前手机的80%
        getWindow().setAttributes(p);
        // A touch outside closes the dialog without calling the callback.
        setCanceledOnTouchOutside(true);
        tvAccountOne = findViewById(R.id.tv_account_one);
        tvAccountThree = findViewById(R.id.tv_account_three);
        tvAccountSex = findViewById(R.id.tv_account_sex);
        tvAccountYear = findViewById(R.id.tv_account_year);
        tvCancel = findViewById(R.id.tv_cancel);
        tvAccountOne.setOnClickListener(this);
        tvAccountThree.setOnClickListener(this);
        tvAccountSex.setOnClickListener(this);
        tvAccountYear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields found in onCreate, so onClick only
        // works after onCreate has run.
        if(view==tvAccountOne){
            if(offlineClick!=null){
                offlineClick.onClick(1);
            }

        }else  if(view==tvAccountThree){
            if(offlineClick!=null){
                offlineClick.onClick(3);
            }

        }else   if(view==tvAccountSex){
            if(offlineClick!=null){
                offlineClick.onClick(6);
            }

        }else   if(view==tvAccountYear){
            if(offlineClick!=null){
                offlineClick.onClick(12);
            }

        }else   if(view==tvCancel){

        }
        // Runs after every click, cancel included, so each showing reports at most one choice.
        dismiss();
    }
    public interface AccountOfflineClick {
        /**
         * Receives the month count tied to the clicked row: 1, 3, 6 or 12.
         */
        void onClick( int month);
    }
}
