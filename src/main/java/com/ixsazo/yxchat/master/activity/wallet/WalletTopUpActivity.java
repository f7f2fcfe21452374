/*
 * Lets the user top up the wallet balance. An amount is either picked from a preset grid or typed
 * in, then checked in cents and sent to the server as a recharge order. The order's fields are
 * passed to the WalletPay SDK, which opens the payment flow. Picking a grid cell writes its value
 * into the edit box, so the text watcher and the pay button always check the same input. The
 * callback set on the shared WalletPay instance is kept in payCallback so onDestroy can release
 * it, and a SUCCESS status refreshes the wallet info and opens the result screen.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RechargeRespone;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.master.activity.wallet.helper.WeboxUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletTopUpActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivBack;

    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;

    @BindView(R.id.etTopupAmount)
    EditText etTopupAmount;

    @BindView(R.id.tvEditHint)
    TextView tvEditHint;


    @BindView(R.id.tvRechargeHint)
    TextView tvRechargeHint;

    @BindView(R.id.tvCurAmount)
    TextView tvCurAmount;

    @BindView(R.id.btnGoPay)
    Button btnGoPay;

    @BindView(R.id.gvAmount)
    GridView gvAmount;

    /**
     * Preset amounts in yuan, filled once from the wallet_topup_amount integer array in initView;
     * both the grid adapter and the click listener index into this list by position.
     */
    private List<Integer> topUpAmounts = new ArrayList<>();

    /**
     * Grid position drawn with the selected background; -1 means no cell is highlighted, so every
     * cell uses the normal background until one is clicked.
     */
    private int curSelectIndex = -1;

    /**
     * Callback this screen set on the shared WalletPay instance, cleared again in onDestroy.
     */
    private WalletPay.WalletPayCallback payCallback;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_top_up;
    }

    @Override
    protected void initView() {

        // Resource order becomes grid order: the first array entry is cell 0.
        int[] amounts = getResources().getIntArray(R.array.wallet_topup_amount);

        for (int i = 0; i < amounts.length; i++) {
            topUpAmounts.add(amounts[i]);
        }

        tvTitleBar.setText(getResources().getString(R.string.wallet_main_cz));
        ivBack.setOnClickListener(this);

        btnGoPay.setOnClickListener(this);

        // Number plus the decimal flag allows values such as 12.5; the watcher below still wraps
        // parsing in try/catch because input like a lone "." makes Float.parseFloat throw.
        etTopupAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etTopupAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the placeholder hint only while the box is empty.
                if (TextUtils.isEmpty(s)) {
                    tvEditHint.setVisibility(View.VISIBLE);
                } else {
                    tvEditHint.setVisibility(View.GONE);
                    // Keeps the cursor at the end, so after a grid click replaces the text the
                    // caret follows the new value.
                    etTopupAmount.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置金额最小值
                String textStr = s.toString();
                // Shows the minimum hint for any parsed value below 10 yuan, e.g. "9.5"; empty or
                // unparsable text hides it, and the pay button reports that case instead.
                try {
                    if (!TextUtils.isEmpty(textStr)) {
                        if (Float.parseFloat(textStr) < 10) {

                            tvRechargeHint.setVisibility(View.VISIBLE);
                        } else {

                            tvRechargeHint.setVisibility(View.GONE);
                        }
                    }else {
                        tvRechargeHint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvRechargeHint.setVisibility(View.GONE);
                }
            }
        });


        gvAmount.setAdapter(adapter);

        gvAmount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the amount into the edit box fires the text watcher, which updates both
                // hints; notifyDataSetChanged then rebinds every cell so only the clicked one gets
                // the selected background.
                curSelectIndex = position;
                etTopupAmount.setText(String.valueOf(topUpAmounts.get(curSelectIndex)));
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void initData() {
        // Reads the cached wallet record from the local database; when none is stored the balance
        // label keeps its layout text.
        WalletInfoModel model = DataBaseManager.getInstance().getWalletInfo();
        if (model != null) {
            tvCurAmount.setText(getString(R.string.yx_current_amount) + AmountUtil.amountShow(model.getBalance()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // payCallback is still null if no order was created on this screen, and the release runs
        // before super.onDestroy.
        WeboxUtil.releasePayCallback(payCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == btnGoPay) {
            String amountStr = etTopupAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amountStr)) {
                Utils.showShortToast(WalletTopUpActivity.this, getString(R.string.yx_et_amount_error));
                return;
            }
            // Converts yuan to cents by rounding: "9.99" becomes 999 and fails the 1000-cent
            // minimum, "10" becomes 1000 and passes, "0.004" rounds to 0 and gets the generic
            // amount error; a parse failure lands in the catch and shows that same error.
            try {
                // amount in cents
                int amount = Math.round(Float.parseFloat(amountStr) * 100);
                if (amount == 0) {
                    Utils.showShortToast(WalletTopUpActivity.this, getString(R.string.yx_et_amount_error));
                    return;
                }

                if (amount < 1000) {
                    Utils.showShortToast(WalletTopUpActivity.this, getString(R.string.yx_recharge_min_hint));
                    return;
                }

                recharge(amount);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showShortToast(WalletTopUpActivity.this, getString(R.string.yx_et_amount_error));
            }
        }
    }


    /**
     * Creates the recharge order on the server with cash in cents and the user's tokenId; the
     * WalletPay SDK is started only after this response arrives.
     */
    private void recharge(int amount) {
        Map<String, String> map = new HashMap<>();
        map.put("cash", String.valueOf(amount));
        map.put("tokenId", UCManager.getInstance().getTokenId());

        HttpUtils.doPostFormMap(this, "/webox/recharge/create", map, true, 120, new Response<Object>() {

            @Override
            public Type getTypeToken(int type) {
                // The body is parsed as BaseResponse<RechargeRespone>, which is why next can cast
                // its object to RechargeRespone.
                Type type1 = new TypeToken<BaseResponse<RechargeRespone>>() {
                }.getType();
                return type1;
            }

            @Override
            public void next(Object object, int dialogType) throws IOException {
                RechargeRespone rrp = (RechargeRespone) object;
                // A null payload ends the flow without any message.
                if (rrp != null) {
                    WalletPay walletPay = WalletPay.Companion.getInstance();
                    // The SDK object is a singleton, so each order re-initialises it with this
                    // activity and gives it a fresh callback.
                    walletPay.init(WalletTopUpActivity.this);
                    walletPay.setIsRandomKeyboard(false);
                    // The same callback is stored in payCallback so onDestroy can hand it to
                    // WeboxUtil for release.
                    walletPay.walletPayCallback = WalletTopUpActivity.this.payCallback = new WalletPay.WalletPayCallback() {
                        @Override
                        public void callback(String type, String statusCode, String des) {
                            ItalkLog.sysOut("充值回调");
                            // Only the codes SUCCESS and FAILTURE are acted on, and any other
                            // status just logs; on success the wallet info is fetched again before
                            // the result screen opens.
                            if(statusCode.equals("SUCCESS")){
                                AmountUtil.getWalletInfo(WalletTopUpActivity.this, true);
                                WalletResultActivity.startWalletResult(WalletTopUpActivity.this, WalletResultActivity.TOPUP_SUCCESS);
                            } else if("FAILTURE".equals(statusCode)){
                                Utils.showShortToast(WalletTopUpActivity.this, TextUtils.isEmpty(des)?"":des);
                            }
                        }
                    };

                    // Passes the server order's merchant id, wallet id, token and request id with
                    // the RECHARGE auth type name.
                    walletPay.evoke(rrp.getMerchantId(), rrp.getWalletId(), rrp.getToken(), AuthType.RECHARGE.name(), rrp.getRequestId());
                }
            }

            @Override
            public void error(ResponseErrorException e, int errorType) {
                // Network or server errors are shown as a toast through HttpErrorManager.
                HttpErrorManager.showErrorToast(e);
            }

        });
    }



    /**
     * Draws one cell per preset amount; getItem and getItemId return placeholders because the
     * click listener reads topUpAmounts by position directly.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return topUpAmounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when the grid has none to recycle; recycled views carry their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = View.inflate(WalletTopUpActivity.this, R.layout.item_wallet_amount, null);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvAmount.setText(getResources().getString(R.string.wallet_topup_rmb, String.valueOf(topUpAmounts.get(position))));
            // The background is set on every bind, because a recycled cell may still show the
            // selected background of an earlier position.
            holder.tvAmount.setBackgroundResource(curSelectIndex == position?R.drawable.yx_topup_select_bg:R.drawable.yx_topup_nor_bg);

            return convertView;
        }

    };

    /**
     * Holds the amount TextView of one grid cell so that rebinding needs no findViewById call.
     */
    class ViewHolder {

        TextView tvAmount;

        void initView(View view) {
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);

        }
    }
}
