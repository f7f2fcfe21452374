/*
 * Two-step form for binding a bank card, with both steps in one layout and only one visible at a
 * time. Step 0 takes the card number; btnNext stores it and switches to step 1. In step 1 a mobile
 * number is entered, and btnSureBinding sends both in a BindingBankCardParam whose other fields
 * are set in bindingBankCard. The back arrow returns from step 1 to step 0 and closes the screen
 * from step 0. On success the returned BindingCardModel is posted in a BankCardEvent tagged
 * "update_binding_bank_card" and the activity finishes.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.BankCardEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.model.BindingBankCardParam;
import com.ixsazo.yxchat.master.model.BindingCardModel;
import com.ixsazo.yxchat.view.BankCardNumEditText;

import java.io.IOException;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * 钱包个人中心-添加银行卡
 */
public class WalletAddBanCardActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.llFirst)
    LinearLayout llFirst;
    @BindView(R.id.llNext)
    LinearLayout llNext;
    @BindView(R.id.etCardNum)
    BankCardNumEditText etCardNum;
    @BindView(R.id.tvBankName)
    TextView tvBankName;
    @BindView(R.id.tvNameHint)
    TextView tvNameHint;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnSureBinding)
    Button btnSureBinding;

    /**
     * Only onClick changes this, and only between 0 and 1, so updatePage needs just two branches.
     */
    private int curPage = 0; //页码:0-首页-输入卡号； 页码1--设置手机和绑定
    /**
     * Captured when leaving step 0 and reused in step 1 as the card number for the request.
     */
    private String cardNum;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_add_bankcard;
    }

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSureBinding.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            // From step 1, back returns to step 0 instead of closing. The typed card number
            // survives because the views are only hidden.
            if (curPage == 0) {
                finish();
            } else {
                curPage = curPage - 1;
                updatePage();
            }
        } else if (v == btnNext) {
            // 点击下一步：第一页隐藏，显示第二页
            cardNum = etCardNum.getText().toString().trim();
            // An empty or whitespace-only card number keeps step 0, with no message.
            if (TextUtils.isEmpty(cardNum)) return;
            curPage = 1;
            updatePage();
        } else if (v == btnSureBinding) {
            // This holds the trimmed text of etMobile; empty input sends no request.
            String nation = etMobile.getText().toString().trim();
            if (TextUtils.isEmpty(nation)) return;
            bindingBankCard(cardNum, nation);
        }
    }

    // 更新页面
    private void updatePage() {
        if (curPage == 0) {
            llFirst.setVisibility(View.VISIBLE);
            llNext.setVisibility(View.GONE);
        } else {
            llFirst.setVisibility(View.GONE);
            llNext.setVisibility(View.VISIBLE);
            // The bank name label is set to a fixed text each time step 1 shows and is not derived
            // from the card number.
            tvBankName.setText("中国银行");
        }
    }

    // 绑定银行卡
    private void bindingBankCard(String cardNumber, String mobile) {
        // Only the card number and the mobile number come from the form; every other field of the
        // request is a constant set here.
        BindingBankCardParam param = new BindingBankCardParam();
        param.setCardType(1);
        param.setBankId("01");
        param.setIdCard("1111111111");
        param.setBankName("中国银行");
        param.setCardNum(cardNumber);

        param.setUserName("张三");
        param.setCardMobile(mobile);
        param.setBindType(1);

        HttpUtils.bindingBankCards(this, param,
                true, 126, new Response<Object>() {
                    @Override
                    public void next(Object object, int requestType) throws IOException {
                        // The cast relies on getTypeToken declaring BindingCardModel as the
                        // payload. A null payload leaves the screen open and posts nothing.
                        BindingCardModel resp = (BindingCardModel) object;
                        if (resp != null) {
                            BankCardEvent event = new BankCardEvent("update_binding_bank_card");
                            event.setCardModel(resp);
                            EventBus.getDefault().post(event);
                            WalletAddBanCardActivity.this.finish();
                        }
                    }

                    @Override
                    public void error(ResponseErrorException errorData, int requestType) {
                        HttpErrorManager.showErrorToast(errorData);
                    }

                    @Override
                    public Type getTypeToken(int requestType) {
                        // The anonymous subclass keeps the generic type at runtime, so the parser
                        // can build BaseResponse<BindingCardModel>.
                        return new TypeToken<BaseResponse<BindingCardModel>>() {
                        }.getType();
                    }
                });
    }
}
