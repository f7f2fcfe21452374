/*
 * Collects a six-digit-style payment password and sends it either to open the wallet or to confirm
 * a top-up, chosen by the PAY_TYPE_KEY extra. Once the input view reports completion, the password
 * is MD5-hashed and posted through HttpUtils with request code 120 or 121. getTypeToken tells the
 * parser which model to build for that code, and next receives the model. A top-up then checks the
 * trade state and, on success, updates the stored balance and posts a wallet event before closing.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.WalletEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.master.model.WalletTopupModel;
import com.ixsazo.yxchat.view.verificationInputView.VerificationCodeInputView;
import com.network.utils.ClientTools;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 支付密码输入界面
 */

public class WalletPayPassActivity extends BaseActivity implements com.ixsazo.yxchat.http.Response {

    /**
     * Intent extra key whose value is PAY_TYPE_SET or PAY_TYPE_TOPUP.
     */
    public final static String PAY_TYPE_KEY = "pay_type_key";
    /**
     * Intent extra key holding the top-up amount as an int. It is read only when the pay type is
     * PAY_TYPE_TOPUP.
     */
    public final static String PAY_KEY_TOPUP = "pay_key_topup";

    public final static int PAY_TYPE_SET = 0;    //设置支付密码
    public final static int PAY_TYPE_TOPUP = 1;  //充值


    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.verifyInputView)
    VerificationCodeInputView verifyInputView;


    /**
     * A missing extra reads as 0, which is PAY_TYPE_SET. Any value other than 0 or 1 makes a
     * completed input do nothing.
     */
    private int payType;
    /**
     * Sent as the cash field and later added to the local balance. For example, 50 is posted as
     * "50", and the stored balance rises by 50 once the trade reports success.
     */
    private int topupAmount;

    @Override
    protected int setContentView() {
        return R.layout.activity_set_pay_pass;
    }

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            payType = getIntent().getIntExtra(PAY_TYPE_KEY, 0);

            if (payType == PAY_TYPE_TOPUP) {
                topupAmount = getIntent().getIntExtra(PAY_KEY_TOPUP, 0);
            }
        }

        verifyInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onComplete(String pwd) {
                if (payType == PAY_TYPE_SET) {
                    openWallet(pwd);
                } else if (payType == PAY_TYPE_TOPUP) {
                    topupWallet(pwd);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        }
    }


    /**
     * 开启钱包
     */
    private void openWallet(String pwd) {
        Map<String, String> map = new HashMap<>();
        // Only the MD5 hash of the entered password goes into the form, never the plain digits.
        map.put("paypwd", ClientTools.hashMd5(pwd));
        map.put("tokenId", UCManager.getInstance().getTokenId());

        // Request code 120 ties this call to the WalletInfoModel branch in next and in
        // getTypeToken.
        HttpUtils.doPostFormMap(this, "/wallet", map, true, 120, this);
    }

    /**
     * 充值
     */
    private void topupWallet(String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("paypwd", ClientTools.hashMd5(pwd));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("cash", String.valueOf(topupAmount));

        // Request code 121 routes the reply to the WalletTopupModel branch, whose trade id is then
        // checked by testTopup.
        HttpUtils.doPostFormMap(this, "/wallet/topUp", map, true, 121, this);

    }

    @Override
    public void next(Object o, int typeToken) throws IOException {
        if (typeToken == 120) {
            WalletInfoModel infoModel = (WalletInfoModel) o;
            if (infoModel != null) {
                // The new wallet id is stored in the user info and the wallet is saved locally
                // before the screen closes. A null model leaves the screen open.
                UCManager.getInstance().updateUserInfoWallet(infoModel.getWalletId());
                DataBaseManager.getInstance().saveWallet(infoModel);
                finish();
            }

        } else if (typeToken == 121) {
            WalletTopupModel model = (WalletTopupModel) o;
            if (model != null) {
                // A top-up does not change the balance yet. The trade state is queried first.
                testTopup(model.getTradeId());
            }
        }
    }

    @Override
    public void error(ResponseErrorException e, int typeToken) {
        HttpErrorManager.showErrorToast(e);
    }

    @Override
    public Type getTypeToken(int typeToken) {
        // Must return a type for every request code used above, or the reply for that code has no
        // model to be parsed into. Unknown codes get null.
        if (typeToken == 120)
            return new TypeToken<BaseResponse<WalletInfoModel>>() {
            }.getType();
        else if (typeToken == 121)
            return new TypeToken<BaseResponse<WalletTopupModel>>() {
            }.getType();
        else
            return null;
    }


    /* 查询充值交易状态 */
    private void testTopup(long tradeId) {
        ThirdLibs.getInstanceGet().getTopupTradeState(tradeId, new retrofit2.Callback<BaseResponse<CommonData>>() {
            @Override
            public void onResponse(Call<BaseResponse<CommonData>> call, retrofit2.Response<BaseResponse<CommonData>> response) {
                BaseResponse<CommonData> baseResponse = response.body();

                // The balance is raised only when the trade state answers success (code 0).
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    baseResponse.getData();
                    DataBaseManager.getInstance().updateWalletBalance(topupAmount);
                    EventBus.getDefault().post(new WalletEvent("update_wallet_event"));
                }

                // The screen closes after any trade-state answer, whatever its code. On a network
                // failure it stays open.
                finish();

            }

            @Override
            public void onFailure(Call<BaseResponse<CommonData>> call, Throwable t) {

            }
        });
    }

}
