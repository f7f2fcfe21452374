/*
 * Asks the user to confirm deleting a trade record and, on confirm, fires the argument-less
 * CommonCallBack before dismissing. It uses the platform's default dialog theme rather than
 * R.style.dialog. The window is centred at four fifths of the display width, and a touch outside
 * cancels it.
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
import com.ixsazo.yxchat.master.listener.CommonCallBack;

public class DeleteTradeRecordDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView tvDelete;
    private TextView tvCancel;
    private CommonCallBack callBack;
    public DeleteTradeRecordDialog(Context context,CommonCallBack commonCallBack ) {
        super(context);
        this.context=context;
        this.callBack=commonCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_delete_trade_record);
        // Needs an Activity context, since the context is cast to read the default display.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width=defaultDisplay.getWidth()*4/5;
        this.getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        tvDelete=findViewById(R.id.tv_delete);
        tvCancel=findViewById(R.id.tv_cancel);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without touching the callback; with a null callBack, delete behaves the
        // same way.
        if (v==tvCancel){
            this.dismiss();
        }else if (v==tvDelete){
            if (callBack!=null){
                callBack.callback();
            }
            this.dismiss();
        }
    }
}
