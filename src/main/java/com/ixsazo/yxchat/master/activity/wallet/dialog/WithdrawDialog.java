/*
 * Shows a withdrawal confirmation dialog at 4/5 of the screen width that a touch outside it does
 * not close. The confirm button reports 1 through the DialogCallback and then dismisses; the close
 * button only dismisses. The context must be an Activity, since onCreate reads the screen width
 * through it.
 */
package com.ixsazo.yxchat.master.activity.wallet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.dialog.DialogCallback;

public class WithdrawDialog extends Dialog implements View.OnClickListener{
    private DialogCallback dialogCallback;
    private Context context;
    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvAmount;
    private TextView tvFee;
    private Button btnSure;
    /**
     * The callback may be null; onClick checks it before reporting.
     */
    public WithdrawDialog(Context context, DialogCallback dialogCallback) {
        super(context, R.style.dialog);
        this.context = context;
        this.dialogCallback=dialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_withdraw);

        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() *4/5); // 宽度设置为屏幕的4/5
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);

        tvTitle = (TextView)findViewById(R.id.tvTitle);
        ivClose = (ImageView)findViewById(R.id.ivClose);
        tvAmount = (TextView)findViewById(R.id.tvAmount);
        tvFee = (TextView)findViewById(R.id.tvFee);
        btnSure = (Button)findViewById(R.id.btnSure);

        ivClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views end in dismiss; only confirm reports, and with a null callback it
        // just closes.
        if(v == btnSure){
            if(dialogCallback != null) dialogCallback.callback(1);
        }
        dismiss();
    }
}
