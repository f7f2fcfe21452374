/*
 * Lets the user withdraw from the wallet. A typed amount is checked against a 10-yuan minimum and
 * the cached balance, then a withholding order is created on the server and its fields start the
 * WalletPay SDK flow. walletInfo, loaded in initData, is shared by the live hint in the text
 * watcher, the button checks and the withdraw-all shortcut. Whatever status the SDK reports, the
 * screen returns to WalletMainActivity half a second later. The SDK callback is kept in
 * payCallback so onDestroy can release it.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.ehking.sdk.wepay.net.bean.AuthType;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.WithdrawRespone;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.master.activity.wallet.helper.WeboxUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WalletWithdrawActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivBack;

    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;

    @BindView(R.id.btnSure)
    Button btnSure;

    @BindView(R.id.etAmount)
    EditText etAmount;

    @BindView(R.id.tvEditHint)
    TextView tvEditHint;

    @BindView(R.id.tvWithdrawHint)
    TextView tvWithdrawHint;

    @BindView(R.id.tvWithdrawAmount)
    TextView tvWithdrawAmount;

    @BindView(R.id.tvWithdrawAll)
    TextView tvWithdrawAll;

    /**
     * Cached wallet record read in initData; its balance is compared in cents against the entered
     * amount.
     */
    private WalletInfoModel walletInfo;

    /**
     * Callback this screen set on the shared WalletPay instance, cleared again in onDestroy.
     */
    private WalletPay.WalletPayCallback payCallback;

    @Override
    protected void onDestroy() {
        WeboxUtil.releasePayCallback(payCallback);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_withdraw;
    }

    @Override
    protected void initView() {

        tvTitleBar.setText(getResources().getString(R.string.wallet_main_tx));
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // Withdraw-all fills the edit box with the formatted balance, which then goes through the
        // same watcher and button checks.
        tvWithdrawAll.setOnClickListener(this);

        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        AmountUtil.setAmountEditTextFilters(etAmount);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tvEditHint.setVisibility(View.VISIBLE);
                } else {
                    tvEditHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置提现金额
                String textStr = s.toString();
                try {

                    if (!TextUtils.isEmpty(textStr)) {
                        float amountF = Float.parseFloat(textStr);

                        // Picks one message: below 10 yuan shows the minimum; otherwise, if the
                        // amount in cents exceeds the balance, it shows insufficient funds
                        // (balance 5000 with input "60" gives 6000 > 5000). Empty or unparsable
                        // text hides the hint.
                        if (amountF < 10) {


                            tvWithdrawHint.setVisibility(View.VISIBLE);
                            tvWithdrawHint.setText(getString(R.string.yx_withdraw_min_hint));
                        } else {
                            if (amountF * 100f > walletInfo.getBalance()) {
                                tvWithdrawHint.setVisibility(View.VISIBLE);
                                tvWithdrawHint.setText(getString(R.string.yx_withdraw_insufficient));
                            } else {
                                tvWithdrawHint.setVisibility(View.GONE);

                            }
                        }
                    }else {
                        tvWithdrawHint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvWithdrawHint.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected void initData() {
        // Stored for the later checks; when the database holds no record, the available-amount
        // label keeps its layout text.
        walletInfo = DataBaseManager.getInstance().getWalletInfo();
        if (walletInfo != null) {
            tvWithdrawAmount.setText(getString(R.string.wallet_withdraw_can_amount) + " " + AmountUtil.amountShow(walletInfo.getBalance()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == btnSure) {
            String amountStr = etAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amountStr)) {
                Utils.showShortToast(WalletWithdrawActivity.this, getString(R.string.yx_et_amount_error));
                return;
            }
            // Rounds yuan to cents, e.g. "12.34" becomes 1234. The checks then run in order: zero,
            // below the 1000-cent minimum, above the balance, each with its own toast. Any parse
            // error or other exception shows the generic amount error.
            try {
                // amount in cents
                int amount = Math.round(Float.parseFloat(amountStr) * 100);
                if (amount == 0) {
                    Utils.showShortToast(WalletWithdrawActivity.this, getString(R.string.yx_et_amount_error));
                    return;
                }

                if (amount < 1000) {
                    Utils.showShortToast(WalletWithdrawActivity.this, getString(R.string.yx_withdraw_min_hint));
                    return;
                }

                if (amount > walletInfo.getBalance()) {
                    Utils.showShortToast(WalletWithdrawActivity.this, getString(R.string.yx_withdraw_insufficient));
                    return;
                }

                withDraw(amount);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showShortToast(WalletWithdrawActivity.this, getString(R.string.yx_et_amount_error));
            }
        } else if (v == tvWithdrawAll) {
            if (walletInfo == null) {
                return;
            }
            // Only pre-fills the field; the user still has to press the sure button to submit.
            etAmount.setText("" + AmountUtil.amountShow(walletInfo.getBalance()));
        }

    }


    /**
     * Creates the withholding order with cash in cents and the user's tokenId; the int amount from
     * onClick widens to long here.
     */
    private void withDraw(long amount) {
        Map<String, String> map = new HashMap<>();
        map.put("cash", String.valueOf(amount));
        map.put("tokenId", UCManager.getInstance().getTokenId());

        HttpUtils.doPostFormMap(this, "/webox/withholding/create", map, true, 130, new Response<Object>() {

            @Override
            public Type getTypeToken(int type) {
                // Parsed as BaseResponse<WithdrawRespone>, which matches the cast in next.
                Type type1 = new TypeToken<BaseResponse<WithdrawRespone>>() {
                }.getType();
                return type1;
            }

            @Override
            public void next(Object object, int dialogType) throws IOException {
                final WithdrawRespone wrp = (WithdrawRespone) object;
                if (wrp != null) {
                    ItalkLog.sysOut("提现预下单");

                    WalletPay walletPay = WalletPay.Companion.getInstance();
                    walletPay.init(WalletWithdrawActivity.this);
                    walletPay.setIsRandomKeyboard(false);
                    // The callback goes both into the SDK singleton and into payCallback, so
                    // onDestroy can release what this screen set.
                    walletPay.walletPayCallback = WalletWithdrawActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                        @Override
                        public void callback(String type, String statusCode, String des) {
                            ItalkLog.sysOut("提现回调");
                            // SUCCESS opens the result screen, FAILTURE shows the SDK's
                            // description or an empty toast, and other codes show nothing.
                            if(statusCode.equals("SUCCESS")){
                                WalletResultActivity.startWalletResult(WalletWithdrawActivity.this, WalletResultActivity.WITHDRAW_SUCCESS);
                            } else if("FAILTURE".equals(statusCode)){
                                Utils.showShortToast(WalletWithdrawActivity.this, TextUtils.isEmpty(des)?"":des);
                            }

                            // Runs after every status: 500 ms later it starts WalletMainActivity
                            // with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
                            // existing instance in the task, and finishes this screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(WalletWithdrawActivity.this, WalletMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        }
                    };

                    // Uses the WITHHOLDING auth type name together with the server order's
                    // merchant id, wallet id, token and request id.
                    walletPay.evoke(wrp.getMerchantId(), wrp.getWalletId(), wrp.getToken(), AuthType.WITHHOLDING.name(), wrp.getRequestId());

                }

            }

            @Override
            public void error(ResponseErrorException e, int errorType) {
                // Network or server errors are shown as a toast through HttpErrorManager.
                HttpErrorManager.showErrorToast(e);
            }

        });
    }
}
