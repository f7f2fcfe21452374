package com.ixsazo.yxchat.http;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every JSON answer: {"code":0,"message":"ok","data":{...}}. Code 0 is success;
 * any other code is an error whose text is in message and whose data is usually null.
 */
public class BaseResponse<T> {

    private int code;

    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
