/*
 * Wallet home screen that shows the balance from the locally stored wallet record and opens the
 * top-up, bills, red-packet record, withdraw, verification, bank-card and payment-password
 * screens. On start it shows the cached record first, then fetches fresh info from the server,
 * saves it and shows it again. An EventBus event of type "update_wallet_event" or a result with
 * request code 0 also reloads it. Whenever the stored record says no payment password is set, it
 * gets a token and opens the WalletPay SDK in first-set-password mode, with payPwdPrompting
 * allowing one prompt at a time. Each SDK launch keeps its callback in payCallback, which
 * onDestroy hands to WeboxUtil.releasePayCallback.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.ehking.sdk.wepay.net.bean.AuthType;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.WalletEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.redPackage.RPRecordActivity;
import com.ixsazo.yxchat.master.activity.wallet.dialog.StringCallBack;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.WeboxUtil;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 微钱包入口
 */
public class WalletMainActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.tvBillDetail)
    TextView tvBillDetail;
    @BindView(R.id.tvPacketDetail)
    TextView tvPacketDetail;
    @BindView(R.id.tvWithdraw)
    TextView tvWithdraw;
    @BindView(R.id.tvVerified)
    TextView tvVerified;
    @BindView(R.id.tvMyCard)
    TextView tvMyCard;
    @BindView(R.id.tvSaveSetting)
    TextView tvSaveSetting;


    /**
     * Passed to setIsRandomKeyboard on every WalletPay launch from this screen.
     */
    public static final boolean RANDOMKEYBOARD = false;
    public static final String MERCHANTID = "YOUR_MERCHANT_ID";

    /**
     * Latest record read from DataBaseManager. It is null until a wallet has been stored, and then
     * the balance text is left as laid out.
     */
    private WalletInfoModel walletInfo;
    /**
     * True from the first-set-password SDK launch until its callback fires. It stops a second
     * launch when both the cached and the fetched record report no password.
     */
    private boolean payPwdPrompting;

    /**
     * Callback this screen set on the shared WalletPay instance, cleared again in onDestroy.
     */
    private WalletPay.WalletPayCallback payCallback;


    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateWalletMainEvent is delivered
        // only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Released before the base teardown, and payCallback is still null if no SDK flow was
        // opened.
        WeboxUtil.releasePayCallback(payCallback);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        tvBillDetail.setOnClickListener(this);
        tvPacketDetail.setOnClickListener(this);
        tvVerified.setOnClickListener(this);
        tvMyCard.setOnClickListener(this);
        tvSaveSetting.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows the cached data first for an immediate balance, then fetches without the loading
        // overlay. A successful fetch calls updateWalletInfo again.
        updateWalletInfo();
        getWalletInfo(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == tvRecharge) {
            //充值
            Utils.start_Activity(this, WalletTopUpActivity.class);
        } else if (v == tvBillDetail) {
            Utils.start_Activity(this, WalletBillsActivity.class);
            //账单详情
        } else if (v == tvPacketDetail) {
            //红包详情
            Intent intent = new Intent(this, RPRecordActivity.class);
            startActivity(intent);
        } else if (v == tvWithdraw) {
            //提现
            Utils.start_Activity(this, WalletWithdrawActivity.class);
        } else if (v == tvVerified) {
            //微钱包验证
            WalletBindUserActivity.startBindUser(this, 0);
        } else if (v == tvMyCard) {
            //绑定银行卡
            Utils.start_Activity(this, WalletMyBankCardActivity.class);
        } else if (v == tvSaveSetting) {
            //修改或重置支付密码
            new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.wallet_pay_pass_change), getString(R.string.wallet_pay_pass_reset)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row index is 0 for change and 1 for reset, so which + 1 gives
                            // the type 1 or 2 that WalletChangePayActivity expects.
                            WalletChangePayActivity.startWalletChangePayActivity(WalletMainActivity.this, which + 1);
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 reloads the stored record, and results for other codes are ignored.
        if (requestCode == 0) {
            updateWalletInfo();
        }
    }

    /**
     * 更新钱包信息，未设置支付密码时先设置密码
     */
    private void updateWalletInfo() {
        walletInfo = DataBaseManager.getInstance().getWalletInfo();
        if (walletInfo != null) {
            tvBalance.setText(String.valueOf(AmountUtil.amountShow(walletInfo.getBalance())));
            // A missing or "false" setUpPasswrod counts as no password, and any other string is
            // taken as set. This check runs on every reload, so an unset password prompts again
            // each time.
            if (TextUtils.isEmpty(walletInfo.getSetUpPasswrod()) || "false".equals(walletInfo.getSetUpPasswrod())) {
                //如果钱包密码未设置，则先初始化钱包密码
                firstSetPayPwd(walletInfo, AuthType.FIRSTSET_PASSWORD.name());
            }
        }
    }

    /**
     * 打开钱包安全设置
     */
    private void setAccessSafety() {
        // The SDK is opened only after WeboxUtil delivers a token for ACCESS_SAFETY. Its callback
        // is empty, so this screen reads no result from the flow.
        WeboxUtil.getTokenByType(this, AuthType.ACCESS_SAFETY.name(), new StringCallBack() {
            @Override
            public void callback(String token) {
                WalletPay instance = WalletPay.Companion.getInstance();
                instance.init(WalletMainActivity.this);
                instance.setIsRandomKeyboard(RANDOMKEYBOARD);
                // The same object goes on the shared WalletPay instance and into payCallback,
                // replacing any earlier one, so onDestroy releases the most recent.
                instance.walletPayCallback = WalletMainActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                    @Override
                    public void callback(String s, String s1, String s2) {
                    }
                };
                instance.evoke(walletInfo.getMerchantId(), instance.getWalletId(), token, AuthType.ACCESS_SAFETY.name(), walletInfo.getRequestId());
            }
        });
    }

    /**
     * 首次设置钱包支付密码
     */
    private void firstSetPayPwd(final WalletInfoModel walletInfoModel, final String type) {
        // The token is always requested for FIRSTSET_PASSWORD, while evoke uses the type argument;
        // updateWalletInfo passes the same name for both.
        WeboxUtil.getTokenByType(this, AuthType.FIRSTSET_PASSWORD.name(), new StringCallBack() {
            @Override
            public void callback(String token) {
                // The cached and the fetched wallet info both ask; one prompt at a time is shown.
                if (payPwdPrompting) {
                    return;
                }
                payPwdPrompting = true;
                WalletPay instance = WalletPay.Companion.getInstance();
                instance.init(WalletMainActivity.this);
                instance.setIsRandomKeyboard(RANDOMKEYBOARD);
                instance.walletPayCallback = WalletMainActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                    @Override
                    public void callback(String s, String s1, String s2) {
                        // Clearing the flag when the SDK reports back lets a later refresh prompt
                        // again if the password is still unset.
                        payPwdPrompting = false;
                    }
                };
                // Merchant and request ids come from the model passed in, but the wallet id comes
                // from the SDK instance.
                instance.evoke(walletInfoModel.getMerchantId(), instance.getWalletId(), token, type, walletInfoModel.getRequestId());
            }
        });
    }
    /**
     * 绑定银行卡
     */
    private void bindingBankCard() {
        String type = AuthType.ACCESS_CARDlIST.name();
        WeboxUtil.getTokenByType(this, type, new StringCallBack() {
            @Override
            public void callback(String token) {
                WalletPay instance = WalletPay.Companion.getInstance();
                instance.init(WalletMainActivity.this);
                instance.setIsRandomKeyboard(RANDOMKEYBOARD);
                instance.walletPayCallback = WalletMainActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                    @Override
                    public void callback(String s, String s1, String s2) {
                        ItalkLog.sysOut("测试钱包行为回调");
                    }
                };
                // Unlike the other two flows, the wallet id here comes from walletInfo rather than
                // the SDK instance.
                instance.evoke(walletInfo.getMerchantId(), walletInfo.getWalletId(), token, type, walletInfo.getRequestId());
            }
        });
    }

    private void getWalletInfo(boolean isLoading) {
        if (isLoading) {
            MyLoadingView.getInstance().show(this);
        }
        retrofit2.Callback<BaseResponse<WalletInfoModel>> callback = new retrofit2.Callback<BaseResponse<WalletInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<WalletInfoModel>> call, Response<BaseResponse<WalletInfoModel>> response) {
                // Dismissed on every response and failure, even when isLoading was false and
                // nothing was shown.
                MyLoadingView.getInstance().dismiss();

                BaseResponse<com.ixsazo.yxchat.master.model.WalletInfoModel> baseResponse = response.body();
                // A null body or missing data leaves the cached record and display unchanged. A
                // failure only dismisses the overlay.
                if (baseResponse != null && baseResponse.getData() != null) {
                    WalletInfoModel data = baseResponse.getData();
                    if (data != null) {
                        //更新钱包信息，保存到本地，更新到UCUser
                        UCManager.getInstance().updateUserInfoWallet(data.getWalletId());
                        DataBaseManager.getInstance().saveWallet(data);
                        updateWalletInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<com.ixsazo.yxchat.master.model.WalletInfoModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
            }
        };
        ThirdLibs.getInstance().getWalletInfo(UCManager.getInstance().getTokenId(), callback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWalletMainEvent(WalletEvent walletEvent) {
        // Other event types are ignored. The reload also re-checks for an unset payment password,
        // which can open the first-set prompt.
        if (walletEvent.getEventType().equals("update_wallet_event")) {
            walletInfo = DataBaseManager.getInstance().getWalletInfo();
            updateWalletInfo();
        }

    }
}
