/*
 * Shows a success result for either a top-up or a withdrawal, chosen by an int extra that
 * startWalletResult puts in the intent. initData picks the title, texts and icon for that type.
 * The back arrow just closes the screen. The button returns to WalletMainActivity, clearing the
 * screens above it.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;

/**
 * 钱包的充值和提现状态结果
 */

public class WalletResultActivity extends BaseActivity {

    /**
     * Intent extra key for the result type, set by startWalletResult.
     */
    public final static String WALLET_RESULT_KEY = "wallet_result_key";
    /**
     * The two result types checked in initData. A missing extra reads as 0, which matches neither,
     * so the views keep their layout defaults.
     */
    public static int TOPUP_SUCCESS = 1;
    public static int WITHDRAW_SUCCESS = 2;


    @BindView(R.id.ivLeftBar)
    ImageView ivBack;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.btnBack)
    Button btnBack;

    private int type;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_result;
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra(WALLET_RESULT_KEY, 0);
            if (type == TOPUP_SUCCESS) {
                tvTitleBar.setText(getString(R.string.topup_result));
                tvTitle.setText(getString(R.string.wallet_topup_success));
                tvSubTitle.setText(getString(R.string.wallet_topup_success_hint));
                ivIcon.setImageResource(R.drawable.wallet_topup_success);
            } else if (type == WITHDRAW_SUCCESS) {
                tvTitleBar.setText(getString(R.string.withdraw_result));
                tvTitle.setText(getString(R.string.wallet_withdraw_success));
                tvSubTitle.setText(getString(R.string.wallet_withdraw_success_hint));
                ivIcon.setImageResource(R.drawable.wallet_withdraw_success);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == btnBack) {
            Intent it = new Intent(this, WalletMainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
        }

    }


    /**
     * Builds the intent with the given type. It should be called with TOPUP_SUCCESS or
     * WITHDRAW_SUCCESS for the screen to fill in its texts.
     */
    public static void startWalletResult(Context context, int type) {
        Intent intent = new Intent(context, WalletResultActivity.class);
        intent.putExtra(WALLET_RESULT_KEY, type);
        context.startActivity(intent);
    }

}
