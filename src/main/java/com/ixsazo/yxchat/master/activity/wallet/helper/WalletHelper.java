/*
 * Opens a wallet account from a real name and an ID number, checks whether ID verification has
 * passed, and offers a dialog that leads to the binding screen. The verification check reads the
 * cached wallet model first. Only when nothing is cached does it fetch the model, save it and then
 * answer through a StringCallBack with SUCCESS or FAIL. Both the open-wallet path and the fetch
 * path record the returned wallet id in the user manager, and opening a wallet also posts a wallet
 * update event.
 */
package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.WalletEvent;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.WalletBindUserActivity;
import com.ixsazo.yxchat.master.activity.wallet.dialog.StringCallBack;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.OpenWalletRespone;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

public class WalletHelper {
    /**
     * Status text for a passed ID verification; hasBindIdCard reports this value or "FAIL".
     */
    public static final String STATUS_SUCCESS = "SUCCESS";

    public static void openWallet(Context context, String name, String id) {
        // Keeps the calling screen open after success.
        openWallet(context, name, id, false);
    }

    public static void openWallet(Context context, String name, String id, boolean finish) {
        Map<String, String> parms = new HashMap<>();
        parms.put("name", name);//提交真实姓名用于钱包开户
        parms.put("idCardNo", id);//提交身份证号码用于钱包开户
        // The device MAC address, taken from YXNetUtil, is sent along with the session token.
        parms.put("mac", YXNetUtil.getMacAddress(context));
        parms.put("tokenId", UCManager.getInstance().getTokenId());

        // Request id 120 is checked again in next and getTypeToken to pick the response handling
        // and type.
        HttpUtils.doPostFormMap(context, "/webox/wallet/create", parms, true, 120, new Response<Object>() {
            @Override
            public void next(Object response, int requestId) throws IOException {
                if (requestId == 120) {
                    OpenWalletRespone body = (OpenWalletRespone) response;
                    if (body != null) {
                        // The new wallet id is stored in the user record before the event is
                        // posted, so it is already there when the event arrives.
                        UCManager.getInstance().updateUserInfoWallet(body.getWalletId());
                        EventBus.getDefault().post(new WalletEvent("update_wallet_event"));
                        Utils.showShortToast(context, "认证成功");
                    }
                    // The screen is finished whenever finish is set and context is an Activity,
                    // even when the body was null.
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestId) {
                // Any failure only shows a toast, and nothing is retried.
                Utils.showShortToast(context, "认证失败");
            }

            @Override
            public Type getTypeToken(int requestId) {
                if (requestId == 120) {
                    return new TypeToken<BaseResponse<OpenWalletRespone>>() {
                    }.getType();
                }
                // Request ids other than 120 have no response type.
                return null;
            }
        });
    }

    public static void hasBindIdCard(Context context, StringCallBack resultCall) {
        // A cached wallet answers at once, and only a missing one triggers the network call below.
        WalletInfoModel walletInfo = DataBaseManager.getInstance().getWalletInfo();
        if (walletInfo != null) {
            // Any status other than SUCCESS, including null, reports FAIL, because equals is
            // called on the constant.
            if (STATUS_SUCCESS.equals(walletInfo.getIdCardRzStatus())) {
                if (resultCall != null) {
                    resultCall.callback(STATUS_SUCCESS);
                }
            }else{
                if (resultCall != null) {
                    resultCall.callback("FAIL");
                }
            }
        } else {
            MyLoadingView.getInstance().show(context);
            ThirdLibs.getInstance().getWalletInfo(UCManager.getInstance().getTokenId(), new Callback<BaseResponse<WalletInfoModel>>() {
                @Override
                public void onResponse(Call<BaseResponse<WalletInfoModel>> call, retrofit2.Response<BaseResponse<WalletInfoModel>> response) {
                    MyLoadingView.getInstance().dismiss();
                    BaseResponse<WalletInfoModel> res = response.body();
                    if (res != null && res.getData() != null) {
                        WalletInfoModel walletInfoModel = res.getData();
                        if (walletInfoModel != null) {
                            UCManager.getInstance().updateUserInfoWallet(walletInfoModel.getWalletId());
                            // The fetched wallet is saved, so the next call takes the cached
                            // branch.
                            DataBaseManager.getInstance().saveWallet(walletInfoModel);
                            if (STATUS_SUCCESS.equals(walletInfoModel.getIdCardRzStatus())) {
                                if (resultCall != null) {
                                    resultCall.callback(STATUS_SUCCESS);
                                }
                            }else {
                                if (resultCall != null) {
                                    resultCall.callback("FAIL");
                                }
                            }
                        }
                    }else{
                        // A missing body or missing data also reports FAIL.
                        if (resultCall != null) {
                            resultCall.callback("FAIL");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<WalletInfoModel>> call, Throwable t) {
                    MyLoadingView.getInstance().dismiss();
                    // A transport failure shows a toast but never calls resultCall, so the caller
                    // gets no answer.
                    HttpErrorManager.showErrorToast(context, t);
                }
            });
        }
    }

    public static void showBindDialog(final Context context){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by back or by an outside tap, so the user must pick a
        // button; the cancel button only closes it.
        dialog.setCancelable(false);
        dialog.setTitle(context.getString(R.string.commondialog_title))
                .setMessage(context.getString(R.string.yx_user_wallet_hint))
                .setNegativeButton(R.string.commondialog_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(R.string.yx_user_wallet_btn,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                WalletBindUserActivity.startBindUser(context, 1);
                            }
                        })
                .create().show();
    }
}
