package com.ixsazo.yxchat.master.model.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.http.BaseResponse;

/**
 * Data of the answer to an avatar upload (/user/editAvatar, /group/editAvatar).
 */
public class AvatarInfo {
    /** URL of the new avatar */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Reads the raw upload answer, e.g. {"code":0,"message":"ok","data":{"avatar":"http://..."}}.
     * Throws when the body is not such an answer or reports a failure, so that callers keep the
     * avatar they had.
     */
    public static AvatarInfo jsonToAvatar(String json) {
        BaseResponse<AvatarInfo> response = new Gson().fromJson(json, new TypeToken<BaseResponse<AvatarInfo>>() {
        }.getType());
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            throw new IllegalStateException("avatar upload failed: " + (response == null ? json : response.getCode() + " " + response.getMessage()));
        }
        return response.getData();
    }
}
