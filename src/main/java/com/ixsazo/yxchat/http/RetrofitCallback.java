package com.ixsazo.yxchat.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback of an upload: onLoading reports the bytes sent so far, then onSuccess gets a 2xx
 * answer and onFailure everything else (an HTTP error arrives as an HttpException).
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * @param total    bytes of the whole upload
     * @param progress bytes sent so far
     */
    public abstract void onLoading(long total, long progress);

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);
}
