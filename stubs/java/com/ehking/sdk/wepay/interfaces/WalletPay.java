// Stand-in for the Ehking/Webox wallet payment SDK (com.ehking.sdk.wepay.interfaces.WalletPay, a
// Kotlin class used from Java through its Companion), which no registry here serves. It is a
// billing service: the stand-in never pays. Every evoke(...) reports the SDK's failure status
// "FAILTURE" through walletPayCallback, on the main thread.
package com.ehking.sdk.wepay.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WalletPay {

    private static final String TAG = "WalletPay";
    private static final String STATUS_FAILURE = "FAILTURE";

    /**
     * Kotlin companion object: WalletPay.Companion.getInstance().
     */
    public static final Companion Companion = new Companion();

    private static WalletPay instance;

    /**
     * Told the outcome of each evoke: (auth type, status, message).
     */
    public WalletPayCallback walletPayCallback;

    private String walletId;

    /** Protected so that a test, and only a test, may put a paying subclass in its place. */
    protected WalletPay() {
    }

    /**
     * The SDK's screens would start from this activity; the stand-in shows none, so it keeps
     * nothing (as with the keyboard and look settings below).
     */
    public void init(Activity activity) {
    }

    public void setIsRandomKeyboard(boolean randomKeyboard) {
    }

    /**
     * The wallet's look (title bar, buttons).
     */
    public void setColor(String toolBarColor, String buttonColor, String toolBarTextColor, String buttonTextColor) {
    }

    public void setToolBarBackImg(int style) {
    }

    /**
     * The wallet id given to the last evoke, or null.
     */
    public String getWalletId() {
        return walletId;
    }

    /**
     * Starts a wallet action. The stand-in has no payment service, so the action is not done and
     * the callback gets "FAILTURE".
     */
    public void evoke(String merchantId, String walletId, String token, final String authType, String requestId) {
        if (walletId != null) {
            this.walletId = walletId;
        }
        Log.i(TAG, "evoke " + authType + " request " + requestId + ": no payment service, answering " + STATUS_FAILURE);
        final WalletPayCallback callback = walletPayCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.callback(authType, STATUS_FAILURE, "wallet payment service unavailable");
                }
            }
        });
    }

    public interface WalletPayCallback {
        void callback(String source, String status, String errorMessage);
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized WalletPay getInstance() {
            if (instance == null) {
                instance = new WalletPay();
            }
            return instance;
        }
    }
}
