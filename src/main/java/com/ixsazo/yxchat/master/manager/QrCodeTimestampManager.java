/*
 * Fetches, creates and checks the timestamp tied to a user's or group's QR code, and parses
 * scanned QR strings. getQrCodeTimestampByType asks the server first and hands off to
 * createQrCodeTimestampByType when no positive timestamp exists. Each request shows the shared
 * MyLoadingView and dismisses it on every outcome. Results always reach QrTimestampCallBack, with
 * null standing for a failed request or an empty reply.
 */
package com.ixsazo.yxchat.master.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.model.CodeTimeModel;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QrCodeTimestampManager {
    /**
     * The type picks the endpoint: PERSIONAL_TIMESTAMP the user path, GROUP_TIMESTAMP the group
     * path with gid put into it.
     */
    public static final int PERSIONAL_TIMESTAMP = 0;
    public static final int GROUP_TIMESTAMP = 1;

    /**
     * 获取二维码时间戳，没有则创建
     *
     * @param type     PERSIONAL_TIMESTAMP or GROUP_TIMESTAMP
     * @param gid      群组时间戳传群id
     * @param c
     * @param callBack
     */
    public static void getQrCodeTimestampByType(int type, String gid, Context c, QrTimestampCallBack callBack) {
        String host = "/user/qrCodeTime";
        // For groups the id goes into the path, e.g. gid "55" gives /group/55/qrCodeTime; the
        // token is then added as a query parameter.
        if (type == GROUP_TIMESTAMP)
            host = "/group/{gid}/qrCodeTime".replace("{gid}", gid);
        host += "?tokenId=" + UCManager.getInstance().getTokenId();
        MyLoadingView.getInstance().show(c);
        ThirdLibs.getInstanceGet().getQRCodeTimestampByType(host, type, new Callback<BaseResponse<CodeTimeModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<CodeTimeModel>> call, Response<BaseResponse<CodeTimeModel>> response) {
                MyLoadingView.getInstance().dismiss();

                BaseResponse<CodeTimeModel> responseBody = response.body();
                if (responseBody == null || responseBody.getData() == null) {
                    callBack.requestResult(null);
                    return;
                }

                CodeTimeModel codeTimeModel = responseBody.getData();
                if (codeTimeModel != null) {
                    // A zero or negative timestamp means none has been issued yet, so one is
                    // created and that request's result goes to the same callback.
                    if (codeTimeModel.getTimestamp() > 0) {
                        callBack.requestResult(codeTimeModel);
                    } else {
                        createQrCodeTimestampByType(type, gid, c, callBack);
                    }

                } else {
                    callBack.requestResult(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CodeTimeModel>> call, Throwable t) {
                callBack.requestResult(null);
                MyLoadingView.getInstance().dismiss();
            }
        });

    }

    /**
     * 创建二维码时间戳
     *
     * @param type     PERSIONAL_TIMESTAMP or GROUP_TIMESTAMP
     * @param gid      群组id
     * @param c
     * @param callBack
     */
    public static void createQrCodeTimestampByType(int type, String gid, Context c, QrTimestampCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());

        String host = "/user/qrCodeTime";
        if (type == GROUP_TIMESTAMP)
            host = "/group/{gid}/qrCodeTime".replace("{gid}", gid);
        MyLoadingView.getInstance().show(c);
        // 118 is passed back as requestCode; next casts the parsed data to CodeTimeModel, which
        // getTypeToken describes.
        HttpUtils.doPostFormMap(c, host, params, false, 118, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object o, int requestCode) {
                MyLoadingView.getInstance().dismiss();
                CodeTimeModel codeTimeModel = (CodeTimeModel) o;
                callBack.requestResult(codeTimeModel);

            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                MyLoadingView.getInstance().dismiss();
                // Failures show an error toast here, while getQrCodeTimestampByType reports its
                // failures as null without a toast.
                HttpErrorManager.showErrorToast(e);
                callBack.requestResult(null);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<CodeTimeModel>>() {
                }.getType();
            }
        });
    }

    /**
     * 校验二维码时间戳
     *
     * @param type      PERSIONAL_TIMESTAMP or GROUP_TIMESTAMP
     * @param gid       个人时间戳传uid 群组时间戳传群id
     * @param timestamp 旧的时间戳
     * @param c
     * @param callBack
     */
    public static void checkQrCodeTimestampByType(int type, String gid, String timestamp, Context c, QrTimestampCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("timestamp", timestamp);
        // The uid is sent only for personal codes; group codes carry their id in the path.
        if (type == PERSIONAL_TIMESTAMP)
            params.put("uid", gid);

        String host = "/user/checkQrCodeTime";
        if (type == GROUP_TIMESTAMP)
            host = "/group/{gid}/checkQrCodeTime".replace("{gid}", gid);
        MyLoadingView.getInstance().show(c);
        HttpUtils.doPostFormMap(c, host, params, false, 119, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object o, int requestCode) {
                MyLoadingView.getInstance().dismiss();
                CodeTimeModel codeTimeModel = (CodeTimeModel) o;
                callBack.requestResult(codeTimeModel);

            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                MyLoadingView.getInstance().dismiss();
                HttpErrorManager.showErrorToast(e);
                callBack.requestResult(null);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<CodeTimeModel>>() {
                }.getType();
            }
        });
    }

    /**
     * Strings that do not start with "t" count as the old format, and so does an empty string.
     */
    public static boolean isOldScanedStr(String scanedStr) {
        return !scanedStr.startsWith("t");
    }

    public static String getIdByScanedStr(String scanedStr) {
        // Every "group" is removed first; a new-format string then loses its first eleven
        // characters, e.g. "grouptABCDEFGHIJ42" becomes "tABCDEFGHIJ42" and then "42", while the
        // old-format "group123" gives "123".
        String tempStr = scanedStr.replace("group", "");
        if (!isOldScanedStr(tempStr) && tempStr.length() > 10)
            return tempStr.substring(11);
        else
            return tempStr;
    }

    /**
     * Receives the server's CodeTimeModel, or null when the request failed, returned no data or
     * the create step failed.
     */
    public interface QrTimestampCallBack {
        void requestResult(CodeTimeModel codeTimeModel);
    }
}
