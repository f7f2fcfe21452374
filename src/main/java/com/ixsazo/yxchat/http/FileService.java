/*
 * Retrofit endpoints for chat file transfer: a multipart upload with routing fields and a streamed
 * download from an arbitrary URL.
 */
package com.ixsazo.yxchat.http;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileService {

    /**
     * The file part travels with recType, recId and type as separate form-data parts, each turned
     * into a body by the configured converter.
     */
    @Multipart
    @POST("/chitchat/uploadFile")
    Call<ResponseBody> uploadFile(
            @Part MultipartBody.Part file,
            @Part("recType") int recType,
            @Part("recId") long recId, @Part("type") int type);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
