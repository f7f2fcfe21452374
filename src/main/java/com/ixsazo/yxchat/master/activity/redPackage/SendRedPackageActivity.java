/*
 * Lets the user send a single red packet in a one-to-one chat. The amount field's watcher trims
 * input whose converted value passes 20000. After each edit, updateBtnBg recolours the send button
 * and sets isCanSend from whether the amount is a positive number. A click on send re-checks the
 * typed amount as a float against 0 and 200. sendRedPackage then refuses unless isCanSend is true,
 * and hands a one-packet model to RedPackageHelper.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.wallet.dialog.WalletPayDialog;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.utils.Utils;

import flyn.Eyes;

/**
 * 发送单聊红包
 */

public class SendRedPackageActivity extends BaseActivity {

    @BindView(R.id.yxTitleBar)
    RelativeLayout yxTitleBar;
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.tvEdittHint)
    TextView tvEdittHint;

    /**
     * Mirrors the button's current background: true means the red drawable is set. It starts
     * false, and the background is only replaced when this flag flips, so the initial look comes
     * from the layout.
     */
    private boolean isCanSend = false;

    @BindView(R.id.btnSend)
    Button btnSend;
    private WalletPayDialog payDialog;

    private int isPrivate;
    private long recId;

    public static void startSendRedPackageActivity(Context context,long recId,int isPrivate){
        Intent intent = new Intent(context,SendRedPackageActivity.class);
        intent.putExtra("recId",recId);
        intent.putExtra("isPrivate",isPrivate);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_send_redpackage;
    }

    @Override
    protected void initView() {
        Eyes.translucentStatusBar(this, true, "#fe5454");
        yxTitleBar.setBackgroundColor(getColor(R.color.yx_red_pack));
        tvTitleBar.setText(getResources().getString(R.string.redpack_send));
        ivLeftBar.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        updateBtnBg();
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        AmountUtil.setAmountEditTextFilters(etAmount);
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    tvEdittHint.setVisibility(View.VISIBLE);
                }else {
                    tvEdittHint.setVisibility(View.GONE);
                }

                try {
                    String sAmount = s.toString().trim();
                    long amount = AmountUtil.amountToLong(sAmount);
                    // Same ceiling as the group screen: a value over 20000 loses its last
                    // character, and the resulting setText re-runs this watcher until the value
                    // fits.
                    if (amount > 20000L){
                        Utils.showShortToast(SendRedPackageActivity.this,getString(R.string.yx_packet_morethan_200));
                        String amountstring = sAmount.substring(0,sAmount.length() - 1);
                        etAmount.setText(amountstring);
                        etAmount.setSelection(amountstring.length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit so the button state and isCanSend follow the text.
                updateBtnBg();

            }
        });
    }

    @Override
    protected void initData() {
         if (getIntent() != null){
             recId = getIntent().getLongExtra("recId",0);
             isPrivate = getIntent().getIntExtra("isPrivate",0);
         }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar){
            finish();
        }else if (v == btnSend){
            try {
                String amount = etAmount.getText().toString().trim();
                if (TextUtils.isEmpty(amount)){
                    Utils.showShortToast(this,"请输入红包金额");
                    return;
                }

                // A zero or negative amount returns without any toast; an unreadable one lands in
                // the catch below.
                float famount = Float.parseFloat(amount);
                if (famount <= 0){
                    return;
                }

                // This limit is applied to the typed float, e.g. 200.01 is refused, while the
                // watcher applies 20000 to the converted value.
                if (famount > 200.0F){
                    Utils.showShortToast(this,getString(R.string.yx_packet_morethan_200));
                    return;
                }
                sendRedPackage(famount);

            }catch (Exception e){
                Utils.showShortToast(this,"金额输入有误");
            }
        }
    }
    /**
     * Swaps the background only on a change of state. For example, typing "5" into an empty field
     * swaps to the red drawable once and further digits leave it alone, while "0" or clearing the
     * field swaps back to gray.
     */
    private void updateBtnBg(){
        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || Float.parseFloat(amount) <= 0){
            if (isCanSend){
                btnSend.setBackgroundResource(R.drawable.yx_gray_package_btn);
            }

            isCanSend = false;
        }else {
            if (!isCanSend){
                btnSend.setBackgroundResource(R.drawable.yx_red_package_btn);
            }

            isCanSend = true;
        }
    }

    private void sendRedPackage(float amount){
        // Second guard after onClick's own checks; isCanSend is only true when updateBtnBg last
        // saw a positive amount.
        if (!isCanSend){
            return;
        }
        String desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)){
            desc = getResources().getString(R.string.redpack_send_hint);
        }
        SendRedPackageModel model = new SendRedPackageModel();
        model.setIsPrivate(isPrivate);
        // Packet type 1 with exactly one packet and receiver type 1, where the group screen uses
        // type 2 or 3 with receiver type 2.
        model.setPacketType(1);
        model.setNum(1);
        model.setRecId(recId);
        model.setRecType(1);
        // The amount is multiplied by 100 and rounded to whole cents. For example 1.5 becomes 150
        // and 0.53 becomes 53 (the float product is 52.99...).
        model.setCash(Math.round(amount * 100));
        model.setTextMsg(desc);
        RedPackageHelper.getInstance().sendRedpacket(this,model,false,btnSend);
    }
}
