/*
 * Resolves a user's contact card, answering from the local database when it already holds the
 * contact and otherwise asking the server for it. getCardInfo hands the result to a CardInfoCall.
 * For a local hit it does so synchronously, before returning. For a remote one it does so later,
 * from the HTTP callback. When the request fails it does not call back at all.
 */
package com.ixsazo.yxchat.master.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.model.ContactModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CardHelper {

    public static void getCardInfo(Context context, long uid, CardInfoCall call) {
        // The uid is looked up as a string key. A hit answers at once and skips the network
        // entirely, even when the caller passes no callback.
        ContactModel contactModel = DataBaseManager.getInstance().getContactById(uid + "");//优先查询本地
        if (contactModel != null) {
            if (call != null) {
                call.backInfo(contactModel);
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(uid));
        // A contact fetched here is only passed to the callback. This method does not store it, so
        // the next call for the same uid asks the server again.
        HttpUtils.doPostFormMap(context, "/user/userInfo", params, true, 5, new Response<Object>() {
            @Override
            public void next(Object o, int type) throws IOException {
                ContactModel contactModel = (ContactModel) o;
                if (contactModel != null && call != null) {
                    call.backInfo(contactModel);
                }
            }

            // Failures are dropped without any toast or callback, so a caller waiting on backInfo
            // hears nothing when the lookup fails.
            @Override
            public void error(ResponseErrorException errorException, int type) {
            }

            @Override
            public Type getTypeToken(int type) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });
    }


    public interface CardInfoCall {
        void backInfo(ContactModel contactModel);
    }

}
