/*
 * Collects a name and an ID card number and passes them to WalletHelper.openWallet. startBindUser
 * opens the screen with an int "type", which initData reads: when it is 1 the two input fields are
 * shown, and otherwise the labels are filled from the wallet info in DataBaseManager. onClick
 * checks that both trimmed inputs are non-empty before calling openWallet, and at the first empty
 * one it shows a toast and stops.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.WalletHelper;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.utils.Utils;

import flyn.Eyes;

/**
 * 绑定用户
 */
public class WalletBindUserActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.etId)
    EditText etId;

    @BindView(R.id.btnVerify)
    Button btnVerify;

    /**
     * Mode read from the intent in initData: 1 shows the input fields, and any other value,
     * including the default 0, shows the stored wallet details.
     */
    private int type = 0;

    /**
     * The type passed here reaches the type field only through initData reading the "type" extra.
     */
    public static void startBindUser(Context context, int type) {
        Intent intent = new Intent(context, WalletBindUserActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_bind_user;
    }

    @Override
    protected void initView() {
        Eyes.translucentStatusBar(this, true, "#f7f7f7");
        ivBack.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                etName.setVisibility(View.VISIBLE);
                etId.setVisibility(View.VISIBLE);
            } else {
                // Stored wallet info may be absent, and then the labels keep their layout text;
                // the isEmpty checks turn a null description into an empty string before setText.
                WalletInfoModel walletInfoModel = DataBaseManager.getInstance().getWalletInfo();
                if (walletInfoModel != null) {
                    tvName.setText(!TextUtils.isEmpty(walletInfoModel.getNameDesc()) ? walletInfoModel.getNameDesc() : "");
                    tvId.setText(!TextUtils.isEmpty(walletInfoModel.getIdCardNoDesc()) ? walletInfoModel.getIdCardNoDesc() : "");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == ivBack) {
            finish();
        } else if (v == btnVerify) {
            // Trimming makes input of only spaces count as empty; the name is checked first, so
            // when both fields are empty only the name toast appears.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Utils.showShortToast(this, "姓名不能为空");
                return;
            }

            String id = etId.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                Utils.showShortToast(this, "身份证号码不能为空");
                return;
            }

            // Both values are passed trimmed, and the final argument is always true from this
            // screen.
            WalletHelper.openWallet(this, name, id, true);
        }


    }
}
