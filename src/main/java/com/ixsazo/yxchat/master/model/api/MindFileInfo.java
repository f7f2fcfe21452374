package com.ixsazo.yxchat.master.model.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.http.BaseResponse;

/**
 * Data of the answer to a chat file upload (/chitchat/uploadFile).
 */
public class MindFileInfo {
    /** URL of the stored file; it becomes the url of the message */
    private String rawPath;

    public String getRawPath() {
        return rawPath;
    }

    /**
     * Reads the raw upload answer, e.g. {"code":0,"message":"ok","data":{"rawPath":"http://..."}}.
     * The caller looks at the code itself.
     */
    public static BaseResponse<MindFileInfo> jsonToMind(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseResponse<MindFileInfo>>() {
        }.getType());
    }
}
