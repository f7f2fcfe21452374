/*
 * Requests a client token for a given business type from the server and hands it to a callback,
 * and detaches a pay callback from the shared WalletPay instance. The token request uses request
 * id 130, and its failures only show a toast.
 */
package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.content.Context;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.wallet.dialog.StringCallBack;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.WalletBaseRespone;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WeboxUtil {
    public static void getTokenByType(Context context, String businessType, StringCallBack callback) {
        Map<String, String> parms = new HashMap<>();
        parms.put("businessType", businessType);
        parms.put("tokenId", UCManager.getInstance().getTokenId());

        HttpUtils.doPostFormMap(context, "/webox/clientToken/create", parms, true, 130, new Response<Object>() {
            @Override
            public void next(Object response, int requestId) throws IOException {
                // The body is parsed as WalletBaseRespone per getTypeToken, and only its token
                // string reaches the callback.
                WalletBaseRespone body = (WalletBaseRespone) response;
                if (callback != null) {
                    callback.callback(body.getToken());
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestId) {
                // On error the callback is never called, so a caller waiting for a token gets no
                // answer.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestId) {
                return new TypeToken<BaseResponse<WalletBaseRespone>>() {
                }.getType();
            }
        });
    }

    /**
     * Drops callback from the shared WalletPay instance if it is still the one set there, so the
     * closed screen that set it is not kept.
     */
    public static void releasePayCallback(WalletPay.WalletPayCallback callback) {
        WalletPay walletPay = WalletPay.Companion.getInstance();
        // The comparison is by reference, so a callback that a newer screen set after this one
        // stays in place; a null argument changes nothing.
        if (callback != null && walletPay.walletPayCallback == callback) {
            walletPay.walletPayCallback = null;
        }
    }
}
