package com.ixsazo.yxchat.wallet;

import android.os.Handler;
import android.os.Looper;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.google.gson.JsonObject;
import com.ixsazo.yxchat.TestServer;

import java.lang.reflect.Field;

/**
 * Test-only: the payment SDK set to paid. Put in place of the SDK stand-in's instance by
 * reflection; evoke tells the stand-in server that the order is paid, as the payment service would,
 * and answers SUCCESS (FAILTURE when the server refuses the payment). Also the wallet steps tests
 * take before their screens: opening a wallet and paying orders on the server.
 */
final class PaidWallet extends WalletPay {

    static void install() throws Exception {
        set(new PaidWallet());
    }

    /** Back to the stand-in, which never pays. */
    static void uninstall() throws Exception {
        set(null);
    }

    private static void set(WalletPay pay) throws Exception {
        Field instance = WalletPay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, pay);
    }

    @Override
    public void evoke(String merchantId, String walletId, final String token, final String authType, final String requestId) {
        final WalletPayCallback callback = walletPayCallback;
        // Paid and answered in one turn of the main thread, as the SDK answers before the
        // server's messages about the payment reach the app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean paid = TestServer.server.paymentNotice(requestId, token);
                callback.callback(authType, paid ? "SUCCESS" : "FAILTURE", paid ? "" : "payment refused");
            }
        });
    }

    /** Opens the signed-in user's wallet on the server. */
    static void open(String tokenId) throws Exception {
        TestServer.post("webox/wallet/create", "tokenId", tokenId, "name", "Han Meimei", "idCardNo", "110101199001010022", "mac", "");
    }

    /** Makes an order on the server (e.g. "webox/recharge/create") and pays it; answers its requestId. */
    static String pay(String path, String tokenId, long cash) throws Exception {
        JsonObject order = TestServer.post(path, "tokenId", tokenId, "cash", String.valueOf(cash));
        String requestId = order.get("requestId").getAsString();
        if (!TestServer.server.paymentNotice(requestId, order.get("token").getAsString())) {
            throw new IllegalStateException("not paid: " + requestId);
        }
        return requestId;
    }
}
