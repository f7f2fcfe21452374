/*
 * Abstract Retrofit callback for file downloads. Subclasses receive progress through onLoading and
 * the saved file's path through onSuccess, and must implement onFailure themselves.
 */
package com.ixsazo.yxchat.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FileDownloadCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

    }

    public abstract void onLoading(long total, long progress);

    public abstract void onSuccess(Call<T> call, Response<T> response, String path);
}
