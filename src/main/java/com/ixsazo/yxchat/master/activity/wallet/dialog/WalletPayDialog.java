/*
 * Asks for a payment password in a dialog at 4/5 of the screen width, showing the amount when one
 * is given. When the code input reports a complete entry, the password goes to the StringCallBack
 * and the dialog closes itself by clicking its own close button, whose handler dismisses it.
 * setAmount can change the amount before or after the dialog is created.
 */
package com.ixsazo.yxchat.master.activity.wallet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.verificationInputView.VerificationCodeInputView;

public class WalletPayDialog extends Dialog implements View.OnClickListener{
    private StringCallBack stringCallBack;
    private Context context;
    private ImageView ivClose;
    private VerificationCodeInputView verifyInputView;
    private TextView tvAmount;
    private LinearLayout llAmount;
    private TextView tvTitle;
    private String amount;
    public WalletPayDialog(Context context , String amount, StringCallBack stringCallBack) {
        super(context, R.style.dialog);
        this.context = context;
        this.stringCallBack = stringCallBack;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_wallet_pay);

        // The cast needs an Activity context; any other Context throws ClassCastException here and
        // in the close step after a password is entered.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() *4/5); // 宽度设置为屏幕的4/5
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);

        llAmount = (LinearLayout)findViewById(R.id.llAmount);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        ivClose = (ImageView)findViewById(R.id.ivClose);
        tvAmount = (TextView)findViewById(R.id.tvAmount);
        verifyInputView = (VerificationCodeInputView)findViewById(R.id.verifyInputView);
        // A null or empty amount hides the whole amount row instead of showing a blank value.
        if(!TextUtils.isEmpty(amount)){
            tvAmount.setText(amount);
        }else {
            llAmount.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(this);

        verifyInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String password) {


                // With no callback the entered password goes nowhere and the dialog stays open.
                if(stringCallBack != null) {
                    stringCallBack.callback(password);
                    // 回调后关闭对话框
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // performClick runs onClick, which dismisses for any view;
                            // runOnUiThread runs this at once when already on the UI thread and
                            // posts it otherwise.
                            ivClose.performClick();
                        }
                    });

                }
            }

            @Override
            public void onInput() {

            }
        });
    }

    /**
     * Before onCreate, tvAmount is null; the amount field is updated and the value is shown
     * when the dialog is created.
     */
    public void setAmount(String amount){
        this.amount = amount;
        if(tvAmount != null) tvAmount.setText(amount);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so every click here closes the dialog; it is also
        // the close path after a password is entered.
        dismiss();
    }
}
