/*
 * Fetches a friend's online status from the server, shows it in a TextView, saves it on the
 * locally stored contact and reports the result through StatusCallback. The request is
 * asynchronous, so the Retrofit callback does the database lookup and UI update, using
 * getLastOnlineTime for friends who are not online.
 */
package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.gson.friend.FriendStatus;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactStatusUtils {

    public static final String ONLINE = "ONLINE";
    public static final String OFFLINE = "OFFLINE";

    /**
     * The session token and uid go in the query string, and the method returns at once; all work
     * happens in onResponse or onFailure.
     */
    public static void getContactStatus(Context context, String uid, TextView tvStatus, StatusCallback statusCallback) {
        String urlParameters = "friend/fetchUserStatus?tokenId=" + UCManager.getInstance().getTokenId() + "&uid=" + uid;
        ThirdLibs.getInstanceGet().getFriendStatus(urlParameters, new Callback<BaseResponse<FriendStatus>>() {
            @Override
            public void onResponse(Call<BaseResponse<FriendStatus>> call, Response<BaseResponse<FriendStatus>> response) {
                BaseResponse<FriendStatus> baseResponse = response.body();
                // An empty body ends handling here, so neither the TextView nor statusCallback is
                // touched.
                if (baseResponse == null) {
                    return;
                }
                FriendStatus status = baseResponse.getData();
                ContactModel contact = DataBaseManager.getInstance().getContactById(uid);
                if (status != null && status.getLineStatus().equals(ONLINE)) {
                    tvStatus.setText(context.getResources().getString(R.string.setting_online));
                    // ONLINE is saved and statusCallback given 1 only when the friend exists in
                    // the local database.
                    if (contact != null) {
                        contact.setStatus(ONLINE);
                        DataBaseManager.getInstance().updateContact(contact);
                        statusCallback.callback(1);
                    }
                } else {
                    // A positive last-login time is shown as a relative label and the stored
                    // status is left unchanged; only without one is OFFLINE written.
                    if (contact != null && contact.getLastLogin() > 0) {
                        String lastOnlineTime = getLastOnlineTime(context, contact.getLastLogin());
                        tvStatus.setText(lastOnlineTime);
                    } else {
                        tvStatus.setText(context.getResources().getString(R.string.setting_offline));
                        if (contact != null) {
                            contact.setStatus(OFFLINE);
                            DataBaseManager.getInstance().updateContact(contact);
                        }
                    }
                    statusCallback.callback(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FriendStatus>> call, Throwable t) {
                // A failed request shows the error as a toast and still reports 0.
                Utils.showShortToast(context, t.getLocalizedMessage());
                statusCallback.callback(0);
            }
        });
    }

    /**
     * lastLoginTime is in seconds. For example, a difference of 150 gives the minute label with
     * "2", 7200 gives the hour label with "2", 86400 or more gives a formatted date, and a future
     * time gives the seconds label.
     */
    public static String getLastOnlineTime(Context context, long lastLoginTime) {
        long d = System.currentTimeMillis() / 1000;
        d = d - lastLoginTime;
        if (d < 60) {
            return context.getString(R.string.last_login_seconds);
        } else if (d < 60 * 60) {
            return context.getString(R.string.last_login_minute, String.valueOf(d / 60));
        } else if (d < 60 * 60 * 24) {
            return context.getString(R.string.last_login_hour, String.valueOf(d / (60 * 60)));
        } else {
            return context.getString(R.string.last_login_date, DateUtils.getTimestampStringToFormat(context, new Date(lastLoginTime * 1000)));
        }
    }

    /**
     * Receives 1 for online and 0 for offline or failed requests.
     */
    public interface StatusCallback {
        void callback(int status);
    }
}
