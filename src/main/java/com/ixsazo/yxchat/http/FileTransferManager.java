package com.ixsazo.yxchat.http;

import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.FileUtils;
import com.network.utils.ClientTools;

import java.io.File;
import java.io.IOException;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uploads chat files (image, video, voice, file) through FileService to POST /chitchat/uploadFile
 * on GloableParams.getBaseUrl(). The request is signed with the IM-* headers (md5 of
 * uid&timestamp&/chitchat/uploadFile&fileAuthId), as the file downloads are. Callbacks run on the
 * main thread: onLoading while the bytes go out, then onSuccess with the raw answer
 * (BaseResponse<MindFileInfo> JSON) or onFailure.
 */
public class FileTransferManager {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 60;
    private static final long WRITE_TIMEOUT_SECONDS = 120;

    /** Path signed into IM-Auth for uploads. */
    private static final String UPLOAD_AUTH_PATH = "/chitchat/uploadFile";
    /** Name of the file part. */
    private static final String PART_FILE = "file";

    private static FileTransferManager instance;

    private final String baseUrl;
    private final FileService fileService;

    private FileTransferManager(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(ThirdLibs.MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        fileService = retrofit.create(FileService.class);
    }

    /** The manager for the current base URL; rebuilt when the base URL changes. */
    public static synchronized FileTransferManager getInstance() {
        String url = GloableParams.getBaseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new FileTransferManager(url);
        }
        return instance;
    }

    /**
     * Uploads file as part "file" with the parts recType, recId and type.
     *
     * @param recType  1 single chat, 2 group chat
     * @param recId    the peer's uid or the group id
     * @param type     2 image, 3 video, 4 voice, 6 file
     * @param callback gets onLoading(total, sent), then onSuccess or onFailure (also when the
     *                 file cannot be read)
     */
    public void uploadFile(File file, int recType, long recId, int type, RetrofitCallback<ResponseBody> callback) {
        fileService.uploadFile(filePart(file, callback), recType, recId, type).enqueue(callback);
    }

    /**
     * The file part. The header is built by hand so that file names outside ASCII (sent as
     * UTF-8) are allowed.
     */
    private static MultipartBody.Part filePart(File file, RetrofitCallback<ResponseBody> callback) {
        String mime = FileUtils.getMIMEType(file);
        if ("*/*".equals(mime)) {
            mime = "application/octet-stream";
        }
        String name = file.getName().replace("\"", "%22").replace("\r", "").replace("\n", "");
        Headers headers = new Headers.Builder()
                .addUnsafeNonAscii("Content-Disposition",
                        "form-data; name=\"" + PART_FILE + "\"; filename=\"" + name + "\"")
                .build();
        return MultipartBody.Part.create(headers, new ProgressRequestBody(MediaType.parse(mime), file, callback));
    }

    /**
     * Adds the headers the file host reads: app version, device id and, when someone is signed
     * in, IM-Uid, IM-timestamp (seconds) and IM-Auth.
     */
    private static final class AuthInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder()
                    .header("appVersion", GloableParams.versionName == null ? "" : GloableParams.versionName)
                    .header("uniqueId", CommonUtils.getInstallIMEI())
                    .header("Authorization", "ToKen");
            long uid = UCManager.getInstance().getUserId();
            if (uid != 0) {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String fileAuthId = UCManager.getInstance().getFileAuthId();
                builder.header("IM-Uid", String.valueOf(uid))
                        .header("IM-timestamp", timestamp)
                        .header("IM-Auth", ClientTools.hashMd5(uid + "&" + timestamp + "&" + UPLOAD_AUTH_PATH + "&" + fileAuthId));
            }
            return chain.proceed(builder.build());
        }
    }
}
