/*
 * Shows one bound bank card, received as a serialized BindingCardModel under the "bank_card_info"
 * extra, and lets the user unbind it. The right bar button opens a bottom sheet. Confirming there
 * closes it and opens a payment-password dialog. The entered password is hashed and sent with the
 * card's bid and the session token in the unbind request. On success a BankCardEvent tagged
 * "update_unbind_bank_card" carrying the same model is posted on the default EventBus and the
 * screen closes; on failure an error toast is shown.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.BankCardEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.wallet.dialog.StringCallBack;
import com.ixsazo.yxchat.master.activity.wallet.dialog.WalletPayDialog;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.BindingCardModel;
import com.network.utils.ClientTools;

import java.io.IOException;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡详情页面
 */
public class BankCardDetailsActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.ivRightBar)
    ImageView ivRightBar;

    /**
     * Card being shown; stays null when the intent has no extras or no "bank_card_info" entry, and
     * then unbindCard does nothing.
     */
    private BindingCardModel cardModel;

    @Override
    protected int setContentView() {
        return R.layout.activity_bankcard_details;
    }

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
        // The right bar shows a "more" icon here, and both bar buttons send their clicks to
        // onClick.
        ivRightBar.setVisibility(View.VISIBLE);
        ivRightBar.setImageResource(R.drawable.yx_card_detail_more);
        ivRightBar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both checks cover a launch without extras; the cast then requires the stored
        // Serializable to be a BindingCardModel or it throws ClassCastException.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cardModel = (BindingCardModel) getIntent().getExtras().getSerializable("bank_card_info");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == ivRightBar) {
            showUnbindDialog();
        }
    }

    private void showUnbindDialog() {
        // A new dialog is built on each click, and both button listeners close over this instance
        // so either can dismiss it.
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_unbind_bank, null);
        // 确认解绑
        TextView tvUnbind = view.findViewById(R.id.tvUnbind);
        tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the password dialog opens, so the two never stack.
                dialog.dismiss();
                showPayDialog();
            }
        });
        // 取消
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        // If no window is available the method returns before show(), so nothing appears on
        // screen.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along
        // the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void showPayDialog() {
        WalletPayDialog dialog = new WalletPayDialog(this, "", new StringCallBack() {
            @Override
            public void callback(String pwd) {
                // Only the hash reaches unbindCard; the plain password is not kept beyond this
                // callback.
                unbindCard(ClientTools.hashMd5(pwd));
            }
        });
        dialog.show();
    }

    // 解绑银行卡
    private void unbindCard(String payPwd) {
        // Without a card there is no bid to send, so the request is skipped with no message.
        if (cardModel == null) return;
        HttpUtils.unbindBankCard(this, String.valueOf(cardModel.getBid()),
                UCManager.getInstance().getTokenId(), payPwd,
                true, 127, new Response<Object>() {
                    @Override
                    public void next(Object object, int requestType) throws IOException {
                        // The cast relies on getTypeToken below declaring CommonData as the
                        // payload; a null payload leaves the screen open and posts nothing.
                        CommonData resp = (CommonData) object;
                        if (resp != null) {
                            // Listeners receive the same model that was just unbound, then this
                            // screen closes.
                            BankCardEvent event = new BankCardEvent("update_unbind_bank_card");
                            event.setCardModel(cardModel);
                            EventBus.getDefault().post(event);
                            BankCardDetailsActivity.this.finish();
                        }
                    }

                    @Override
                    public void error(ResponseErrorException errorData, int requestType) {
                        HttpErrorManager.showErrorToast(errorData);
                    }

                    @Override
                    public Type getTypeToken(int requestType) {
                        // The anonymous subclass keeps the full generic type at runtime, so Gson
                        // can build BaseResponse<CommonData> rather than a raw map.
                        return new TypeToken<BaseResponse<CommonData>>() {
                        }.getType();
                    }
                });
    }
}
