/*
 * Lets the user enter an amount and a note for a transfer to one contact, creates the order on the
 * server, then hands payment to the WalletPay SDK. initView adds an input filter that limits the
 * amount to two decimals and a watcher that switches the send button background. initData loads
 * the recipient from the intent and the local contact table. onClick checks the amount;
 * sendTransfer converts it to cents and posts the order, and the reply starts the SDK, whose
 * callback sends the transfer chat message on SUCCESS or PROCESS.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.ixsazo.yxchat.master.activity.wallet.dialog.WalletPayDialog;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TransferModel;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.StatusBarUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.WeboxUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 创建转账订单
 */
public class TransferSendActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.yxTitleBar)
    RelativeLayout yxTitleBar;

    /**
     * Contact id from the intent; also used as the key for the local contact lookup.
     */
    private long recId;//接收人
    private int isPrivate;//是否单聊
    /**
     * Records which background the button has, so updateBtnBg swaps the drawable only when the
     * state flips. It changes looks only, because onClick checks the amount again.
     */
    private boolean isCanSend = false;
    private WalletPayDialog payDialog;

    /**
     * Callback this screen set on the shared WalletPay instance, cleared again in onDestroy.
     */
    private WalletPay.WalletPayCallback payCallback;

    /**
     * recId and isPrivate travel as extras; initData falls back to 0 for either one if it is
     * missing.
     */
    public static void startTransferActivity(Context context, long recId, int isPrivate){
        Intent intent = new Intent(context, TransferSendActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("isPrivate", isPrivate);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Hands the stored callback to WeboxUtil.releasePayCallback. payCallback is still null if
        // no order reply ever arrived.
        WeboxUtil.releasePayCallback(payCallback);
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucent(this);
        yxTitleBar.setBackgroundColor(getColor(R.color.tint_f7f7f7));
        tvTitleBar.setText(getResources().getString(R.string.transfer_title));
        ivLeftBar.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // The first call sees an empty field, so isCanSend stays false and the background from the
        // layout is left as is.
        updateBtnBg();
        //设置输入为带小数的数字类型
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Checks only the inserted text against the current content. A first "." or "0" in an
        // empty field becomes "0.", an empty source returns "", and returning null accepts the
        // input as typed.
        etAmount.setFilters(new InputFilter[]{new InputFilter() {

            //Android EditText实现限制小数点后两位
            //自定义小数位数
            int decimalNumber=2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String msource = source.toString();
                String mdest = dest.toString();
                if(TextUtils.isEmpty(msource)){
                    return "";
                }
                //第一个.自动增加0.
                if(msource.equals(".") && mdest.length()==0){
                    return "0.";
                }
                //只输入0的情况
                if(msource.equals("0") && mdest.length()==0){
                    return "0.";
                }
                //小数点后超过限定位数不允许再输入
                if(mdest.contains(".") && dend-mdest.indexOf(".")>=decimalNumber+1){
                    return "";
                }
                return null;
            }
        }});
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtnBg();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            recId = getIntent().getLongExtra("recId", 0);
            isPrivate = getIntent().getIntExtra("isPrivate", 0);
            // With no stored contact, the header image and the name keep their layout defaults.
            ContactModel contactModel = DataBaseManager.getInstance().getContactById(recId + "");
            if (contactModel != null){
                MyGlideUtil.setHeaderByContact(this, ivHeader, contactModel);
                tvName.setText(ShowNameUtils.showName(contactModel));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar){
            finish();
        } else if (v == btnSend){
            // Any parse failure lands in the catch and shows the input error toast; zero or
            // negative amounts return without a message.
            try {
                String s = etAmount.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    Utils.showShortToast(this, "请输入转账金额");
                    return;
                }
                float amount = Float.parseFloat(s);
                if (amount <= 0){
                    return;
                }

                sendTransfer(amount);

            } catch (Exception e){
                Utils.showShortToast(this, "金额输入有误");
            }
        }
    }

    /**
     * Runs after every text change. Empty, unparsable or non-positive text counts as not sendable:
     * "0." parses to 0 and keeps the gray background, while "0.01" switches to the active one.
     */
    private void updateBtnBg(){
        String s = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(s)){
            //按钮不可用
            if (isCanSend){
                btnSend.setBackgroundResource(R.drawable.yx_gray_package_btn);
            }
            isCanSend = false;
        } else {
            float amount;
            try {
                amount = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0){
                //按钮不可用
                if (isCanSend){
                    btnSend.setBackgroundResource(R.drawable.yx_gray_package_btn);
                }
                isCanSend = false;
            } else {
                if (!isCanSend){
                    btnSend.setBackgroundResource(R.drawable.yx_sure_btn_bg);
                }
                isCanSend = true;
            }
        }
    }

    private void sendTransfer(float amount) {
        // Stays disabled until the create request answers in next or error, so repeated taps
        // cannot start a second order meanwhile.
        btnSend.setEnabled(false);
        String desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)){
            desc = "";
        }
        SendRedPackageModel redPackageModel = new SendRedPackageModel();
        redPackageModel.setIsPrivate(isPrivate);
        redPackageModel.setRecId(recId);
        // Converts to cents with rounding, so 12.34 becomes 1234. Rounding rather than truncating
        // absorbs float error in the product.
        int cash = Math.round(amount * 100);
        redPackageModel.setCash(cash);
        redPackageModel.setTextMsg(desc);
        // The same cents value and note go both into the form and into redPackageModel, which
        // later builds the chat message.
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("recId", String.valueOf(recId));
        map.put("cash", String.valueOf(cash));
        map.put("isPrivate", String.valueOf(isPrivate));
        map.put("textMsg", desc);
        // Request code 124 is passed, but this anonymous Response serves only this one request and
        // never checks the code.
        HttpUtils.doPostFormMap(this, "/webox/transfer/create", map, true, 124, new Response<Object>() {
            @Override
            public void next(Object obj, int requestCode) {
                btnSend.setEnabled(true);
                TransferModel transferModel = (TransferModel) obj;
                if (transferModel == null) return;
                // The order reply supplies the merchant, wallet, token and requestId that evoke
                // needs. The callback is assigned before evoke, so the payment result has a
                // receiver.
                WalletPay walletPay = WalletPay.Companion.getInstance();
                walletPay.init(TransferSendActivity.this);
                walletPay.setIsRandomKeyboard(false);

                //订单回调
                walletPay.walletPayCallback = TransferSendActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                    @Override
                    public void callback(String s, String status, String msg) {
                        // SUCCESS and PROCESS both send the transfer message keyed by the order's
                        // requestId and close the screen. "FAILTURE" only shows the message from
                        // the SDK; any other status does nothing, and the screen stays open.
                        ItalkLog.sysOut("转账回调,s:" + s + "==sl:" + status + "==s2:" + msg);
                        //处理结果为SUCCESS或PROCESS 即视为转账成功，发送转账消息
                        if (status.equals("SUCCESS") || status.equals("PROCESS")){
                            //转账成功
                            SendLocalMessageManager.sendTransferMessage(TransferSendActivity.this, transferModel.getRequestId(), redPackageModel);
                            finish();
                        } else if ("FAILTURE".equals(status)){
                            //转账失败
                            Utils.showShortToast(TransferSendActivity.this, TextUtils.isEmpty(msg) ? "" : msg);
                        }
                    }
                };
                //发送 requestId 到SDK,获取凭证。
                walletPay.evoke(transferModel.getMerchantId(), transferModel.getWalletId(), transferModel.getToken(),
                        AuthType.TRANSFER.name(), transferModel.getRequestId());
            }

            // Turns the button back on so the user can retry after the toast.
            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
                btnSend.setEnabled(true);
            }

            // Makes HttpUtils parse the reply as BaseResponse<TransferModel>, which next then
            // casts to TransferModel.
            @Override
            public Type getTypeToken(int requestCode) {
                return  new TypeToken<BaseResponse<TransferModel>>() {}.getType();
            }
        });
    }
}
