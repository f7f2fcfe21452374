/*
 * Converts money amounts between cents, held as whole numbers, and yuan, refreshes the cached
 * wallet from the server, and limits an amount EditText to two decimal places. A refresh writes
 * the result to the user record and the local database before it posts a wallet update event.
 */
package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixsazo.yxchat.event.WalletEvent;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.view.MyLoadingView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmountUtil {
    /**
     * 将分为单位的数据转化为元单位的
     */
    public static float amountShow(String amount) {
        // A null or non-integer string such as "12.5" makes Long.valueOf throw, which is caught
        // and yields 0; "1250" gives 12.5.
        try {
            long amt = Long.valueOf(amount);
            return amt * 1.f / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.f;
    }

    public static float amountShow(float amount) {
        return amount * 1.f / 100;
    }

    public static float amountShow(long amount) {
        return amount * 1.f / 100;
    }

    public static long amountToLong(String amount) {
        // Parses yuan text into cents: "0.29" becomes 29, and null or non-numeric text yields 0.
        try {
            float amt = Float.valueOf(amount);
            // round instead of truncating so that values like 0.29 don't lose a cent
            return Math.round(amt * 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void getWalletInfo(Context context) {
        getWalletInfo(context, false);
    }

    public static void getWalletInfo(Context context, boolean isToast) {
        // The loading view is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        MyLoadingView.getInstance().show(context);
        ThirdLibs.getInstance().getWalletInfo(UCManager.getInstance().getTokenId(), new Callback<BaseResponse<WalletInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<WalletInfoModel>> call, Response<BaseResponse<WalletInfoModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<WalletInfoModel> res = response.body();
                if (res != null && res.getData() != null) {
                    WalletInfoModel walletInfoModel = res.getData();
                    if (walletInfoModel != null) {
                        // The wallet id goes to the user record and the model goes to the database
                        // before update_wallet_event is posted, so both are already updated when
                        // the event arrives.
                        UCManager.getInstance().updateUserInfoWallet(walletInfoModel.getWalletId());
                        DataBaseManager.getInstance().saveWallet(walletInfoModel);
                        EventBus.getDefault().post(new WalletEvent("update_wallet_event"));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<WalletInfoModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

    public static void setAmountEditTextFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            // Maximum number of digits allowed after the decimal point.
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                String sourceText = source.toString();

                String destText = dest.toString();

                // An empty source means characters are being deleted, and returning the empty
                // replacement lets the deletion go through.
                if (TextUtils.isEmpty(sourceText)) {
                    return "";
                }

                // In an empty field, a leading "." or "0" becomes "0.", so the text never starts
                // with a bare dot.
                if (sourceText.equals(".") && destText.length() == 0) {
                    return "0.";
                }

                if (sourceText.equals("0") && destText.length() == 0) {
                    return "0.";
                }

                // Rejects input two or more places past the dot: typing at the end of "12.34"
                // gives dend 5 minus dot index 2, which is 3 and reaches decimalNumber + 1, so it
                // is blocked; "12.3" gives 2 and is accepted.
                if (destText.contains(".") && (dend - destText.indexOf(".")) >= decimalNumber + 1) {
                    return "";
                }
                // null keeps the typed text unchanged.
                return null;
            }
        }});
    }
}
