/*
 * Reports this device's push registration ID to the server, together with the signed-in user's
 * token and id, and lets the app pause or resume the JPush SDK. registerDevice reads whatever
 * UCManager currently holds and fires a form post. Its reply goes to one shared static listener
 * that only logs success or failure. Nothing is returned to the caller, and failed registrations
 * are not retried.
 */
package com.ixsazo.yxchat.master.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.utils.ItalkLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FlyPushService {
    /**
     * 向服务器注册极光推送设备（registrationId）
     */
    public static void registerDevice(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", UCManager.getInstance().getUserId() + "");
        // The registration ID is read through the application context, so any Context the caller
        // passes gives the same value.
        params.put("deviceToken", JPushInterface.getRegistrationID(context.getApplicationContext()));
        params.put("deviceType", "android");
        params.put("tokenType", "2");
        params.put("deviceSubType", "");
        HttpUtils.doPostFormMap(context, "/user/registerDevice", params, false, 117, pushListener);
    }

    /**
     * One listener object serves every registration call. It keeps no state and reports nothing
     * back to callers, so the result shows up only in the log.
     */
    private static Response<Object> pushListener = new Response<Object>() {

        @Override
        public void next(Object o, int type) throws IOException {
            ItalkLog.sysOut("注册推送设备成功");
        }

        @Override
        public void error(ResponseErrorException errorException, int type) {
            ItalkLog.sysOut("注册推送设备失败");
        }

        @Override
        public Type getTypeToken(int type) {
            return new TypeToken<BaseResponse<CommonData>>() {
            }.getType();
        }
    };

    /**
     * stopJPush and resumeJPush use the global App context rather than a caller's, so they can be
     * called from places that hold no Context.
     */
    public static void stopJPush() {
        JPushInterface.stopPush(App.getContext());
    }

    public static void resumeJPush() {
        JPushInterface.resumePush(App.getContext());
    }

}
