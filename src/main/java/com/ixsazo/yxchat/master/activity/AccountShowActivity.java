/*
 * Runs the account and security screen: it shows the saved login account, opens the change-account
 * and change-password screens, and handles account cancellation and the automatic offline period.
 * Cancellation asks for confirmation and posts the token and user id; on success it clears the
 * login and restarts at LoginRegisterActivity in a fresh task. The offline period is read from the
 * server in initData() and written back after the user picks a value in AccountOfflineDialog. Both
 * paths feed updateOfflineView(), which maps the month count to a label.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AccountOfflineModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.dialog.AccountOfflineDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class AccountShowActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.rl_change_account)
    RelativeLayout rlChangeAccount;
    @BindView(R.id.rl_change_pass)
    RelativeLayout rlChangePass;
    @BindView(R.id.rl_cancel_account)
    RelativeLayout rlCancelAccount;
    @BindView(R.id.rl_account_offline)
    RelativeLayout rlAccountOffline;
    @BindView(R.id.tv_account_offline)
    TextView tvAccountOffline;

    /**
     * Last offline period in months known from the server; it stays 12 until a read or write
     * succeeds.
     */
    private int offlineMonths = 12;

    @Override
    protected int setContentView() {
        return R.layout.activity_account_show;
    }

    @Override
    protected void initView() {
        // Every clickable row and the back arrow route to this activity's onClick(View), which
        // tells them apart by reference.
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.yx_account_safety));
        rlChangeAccount.setOnClickListener(this);
        rlChangePass.setOnClickListener(this);
        rlAccountOffline.setOnClickListener(this);
        rlCancelAccount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The default empty string means nothing was saved; in that case the account TextView
        // keeps its layout text.
        String account = (String) SharedPreferencesUtils.getParam(this, "login_account", "");
        if (!TextUtils.isEmpty(account)) {
            tvAccount.setText(account);
        }
        //获取账户下线时间
        getAccountOfflineMonths();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == rlChangePass) {
            Utils.start_Activity(this, SettingChangePassActivity.class);
        } else if (view == ivLeft) {
            finish();
        } else if (view == rlCancelAccount) {
           showSendMsgAlert();
        } else if (view == rlAccountOffline) {
            showAccountOfflineAlert();
        } else if (view == rlChangeAccount) {
            //更换帐号
            Utils.start_Activity(this,ConfirmChangeAccountActivity.class);
        }
    }

    /**
     * 注销帐号
     */
    private void cancelAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
        // Request code 5 tags this call, and getTypeToken() below returns a parse type only for
        // code 5, returning null for any other code.
        HttpUtils.doPostFormMap(this, "/user/cancelAccount", map, true, 5, new Response<Object>() {
            @Override
            public void next(Object s, int request) {
                // The parsed body is cast to SetProfile, matching the BaseResponse<SetProfile>
                // type given for code 5; the login is cleared only when it is non-null.
                SetProfile response = (SetProfile) s;
                if (response != null) {
                    UCManager.getInstance().clearLoginInfo();
                    Intent login = new Intent(AccountShowActivity.this, LoginRegisterActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every existing activity, so pressing back
                    // on the login screen cannot return to the cancelled session.
                    login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                }
            }

            @Override
            public void error(ResponseErrorException e, int request) {
                HttpErrorManager.showErrorToast(e);

            }

            @Override
            public Type getTypeToken(int request) {
                switch (request) {
                    case 5:
                        return new TypeToken<BaseResponse<SetProfile>>() {
                        }.getType();

                }
                return null;
            }
        });
    }

    private void showSendMsgAlert() {
        // Cancellation runs only from the positive button; the negative button's empty handler
        // just lets the dialog close without a request.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle(getResources().getString(R.string.commondialog_title))
                .setMessage(getResources().getString(R.string.account_cancel_hint))
                .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAccount();
                    }
                }).setNegativeButton(getResources().getString(R.string.commondialog_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    private void showAccountOfflineAlert() {
        new AccountOfflineDialog(this, new AccountOfflineDialog.AccountOfflineClick() {
            @Override
            public void onClick(int months) {
                // The chosen months go to the server first; the label does not change until that
                // request succeeds.
                setAccountOffline(months);
            }
        }).show();
    }

    private void updateOfflineView(int offlineMonths) {
        // Only 1, 3 and 6 have their own labels; any other value, such as the default 12 or an
        // unexpected 2, falls through to the one-year text.
        if (offlineMonths == 1) {
            tvAccountOffline.setText(getResources().getString(R.string.account_offline_one));
        } else if (offlineMonths == 3) {
            tvAccountOffline.setText(getResources().getString(R.string.account_offline_three));
        } else if (offlineMonths == 6) {
            tvAccountOffline.setText(getResources().getString(R.string.account_offline_sex));
        } else {
            tvAccountOffline.setText(getResources().getString(R.string.account_offline_year));
        }
    }

    /**
     * 获取账户下线时间
     */
    private void getAccountOfflineMonths() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
        // Retrofit delivers this callback on Android's main thread, so onResponse can update the
        // label directly.
        ThirdLibs.getInstanceGet().getAccountOffline(map, new Callback<BaseResponse<AccountOfflineModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AccountOfflineModel>> call, retrofit2.Response<BaseResponse<AccountOfflineModel>> response) {
                // body() is null for a non-success HTTP status, and the data may also be null;
                // either case leaves offlineMonths and the label unchanged.
                BaseResponse<AccountOfflineModel> baseResponse = response.body();
                if (baseResponse != null&&baseResponse.getData()!=null) {
                    AccountOfflineModel offlineModel = baseResponse.getData();
                    if(offlineModel!=null){
                        offlineMonths = offlineModel.getOfflineMonths();
                        updateOfflineView(offlineMonths);
                    }
                }
            }

            // A network failure is ignored, leaving the label as the layout set it.
            @Override
            public void onFailure(Call<BaseResponse<AccountOfflineModel>> call, Throwable t) {
            }
        });
    }

    /**
     * 设置下线时间
     */
    private void setAccountOffline(int months) {
        AccountOfflineModel offlineModel = new AccountOfflineModel();
        offlineModel.setOfflineMonths(months);
        // Request code 114 tags the call; unlike cancelAccount(), the type token is returned
        // whatever the code.
        HttpUtils.doPostFormMap2(this, offlineModel, true, 114, new Response<Object>() {
            @Override
            public void next(Object s, int request) {
                // Stored only on success, so a failed request keeps the previous period and shows
                // an error toast instead.
                offlineMonths = months;
                updateOfflineView(months);
            }

            @Override
            public void error(ResponseErrorException e, int request) {
                HttpErrorManager.showErrorToast(e);

            }

            @Override
            public Type getTypeToken(int request) {
                return new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
            }
        });
    }
}
