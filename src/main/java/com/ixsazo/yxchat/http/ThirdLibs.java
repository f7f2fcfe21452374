/*
 * Builds a Retrofit service on OkHttp with Gson and RxJava 2 adapters for the current base URL,
 * caches it, and wraps its calls. Some wrappers pass a ready URL straight through, others build a
 * path with an encoded query first, and the two uploads send multipart bodies whose file part
 * reports progress. getInstance and getInstanceGet keep separate instances built the same way, and
 * each getter replaces its own instance once GloableParams.getBaseUrl() returns a different
 * string. Callbacks of enqueued calls and upload progress reports are both posted through
 * MAIN_THREAD to the main looper.
 */
package com.ixsazo.yxchat.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.gson.friend.DestroyTime;
import com.ixsazo.yxchat.gson.friend.FriendStatus;
import com.ixsazo.yxchat.gson.msg.MsgSystem;
import com.ixsazo.yxchat.gson.settings.VersionEntity;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketBillRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketDetailModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketSummary;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeStatModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeStatRequest;
import com.ixsazo.yxchat.master.manager.QrCodeTimestampManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AccountOfflineModel;
import com.ixsazo.yxchat.master.model.AdminListModel;
import com.ixsazo.yxchat.master.model.BindingCardRootModel;
import com.ixsazo.yxchat.master.model.CodeTimeModel;
import com.ixsazo.yxchat.master.model.ContactCommonGroup;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.FriendOnlineModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackListModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.master.model.RightsListModel;
import com.ixsazo.yxchat.master.model.StickMessageModel;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: Retrofit over OkHttp with Gson and RxJava 2, aimed at
 * GloableParams.getBaseUrl(). getInstance() serves the requests whose answers HttpUtils reads
 * through RxJava (and the uploads); getInstanceGet() serves the plain GET calls. Both are rebuilt
 * when the base URL changes. Callbacks of Call requests run on the main thread.
 *
 * Paths the callers do not spell out are fixed here; the stand-in server answers the same ones.
 */
public class ThirdLibs {

    /**
     * OkHttp applies the read and write limits to each single read or write, not to the whole
     * call; the connect limit covers only opening the connection.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 30;
    private static final long WRITE_TIMEOUT_SECONDS = 60;

    /**
     * Fixed paths handed to the service methods; withQuery adds the query, except for the red
     * packet paths, whose values go to the service as separate arguments.
     */
    private static final String PATH_PRIVACY_SETTINGS = "privacySettings/getSettings";
    private static final String PATH_ACCOUNT_OFFLINE = "safety/getOfflineMonths";
    private static final String PATH_ONLINE_FRIENDS = "friend/fetchOnlineFriends";
    private static final String PATH_JOIN_SAVE_GROUPS = "group/fetchJoinSaveGroups";
    private static final String PATH_WALLET_INFO = "/webox/wallet/info";
    private static final String PATH_BANK_CARDS = "/wallet/cards";
    private static final String PATH_TOPUP_STATE = "/wallet/topUp/state";
    private static final String PATH_RECHARGE_QUERY = "/webox/recharge/query";
    private static final String PATH_TRADE_RECORDS = "/webox/tradeRecord/list";
    private static final String PATH_TRADE_STAT = "/webox/tradeRecord/statistics";
    private static final String PATH_RED_PACKET_BILLS = "/webox/redPacket/bills";
    private static final String PATH_RED_PACKET_SUMMARY = "/webox/redPacket/grabSummary";
    private static final String PATH_RED_PACKET_QUERY = "/webox/redPacket/query";
    private static final String PATH_RED_PACKET_HISTORY = "/webox/redPacket/grabHistory";

    /** Name of the file part of the avatar uploads. */
    private static final String PART_FILE = "file";

    /**
     * A Handler bound to the main looper, so every command posted through it runs there, in the
     * order posted.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /** Hands callbacks to the main thread; the file uploads use it too. */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // The command is queued, not run at once, even when execute is called on the main
            // thread.
            MAIN_HANDLER.post(command);
        }
    };

    /**
     * Held for getInstance and replaced, not updated, when the URL changes; callers that kept the
     * old object or its service still address the old URL.
     */
    private static ThirdLibs instance;
    /**
     * Held separately for getInstanceGet, so its client and service are distinct objects from
     * instance's even when both URLs are equal.
     */
    private static ThirdLibs instanceGet;

    /**
     * The URL this instance was built for, compared with the current one to decide whether to
     * rebuild.
     */
    private final String baseUrl;
    private final HttpService httpService;

    /**
     * Only builds objects; no request is made until a service call is enqueued.
     */
    private ThirdLibs(String baseUrl) {
        this.baseUrl = baseUrl;
        // Each instance builds its own OkHttpClient, so two instances hold two connection pools.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // Retrofit.Builder.baseUrl rejects a URL whose path does not end in '/', so
        // GloableParams.getBaseUrl() must return one that does.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Retrofit picks the main thread by itself only on a device; say it for every platform.
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Each service method call returns a new Call, which can be enqueued only once.
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Synchronized, so threads that see a changed URL at the same moment cannot each build an
     * instance. e.g. when the base URL moves from A to B, the next call builds an instance for B
     * and drops the one for A.
     */
    public static synchronized ThirdLibs getInstance() {
        String url = GloableParams.getBaseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ThirdLibs(url);
        }
        return instance;
    }

    /**
     * Same rule as getInstance, applied to its own field; a URL change rebuilds this one only when
     * this getter runs.
     */
    public static synchronized ThirdLibs getInstanceGet() {
        String url = GloableParams.getBaseUrl();
        if (instanceGet == null || !instanceGet.baseUrl.equals(url)) {
            instanceGet = new ThirdLibs(url);
        }
        return instanceGet;
    }

    /**
     * The service of this instance, for calls not wrapped here.
     */
    public HttpService getHttpService() {
        return httpService;
    }

    // uploads *************************************************

    /**
     * POST /user/editAvatar: the picture as part "file" plus tokenId. callback.onLoading follows
     * the bytes sent; the answer (AvatarInfo JSON) goes to onSuccess.
     */
    public void uploadAvatar(File file, String tokenId, RetrofitCallback<ResponseBody> callback) {
        // Text parts are keyed by form field name; the file part is passed separately so filePart
        // can attach the progress body.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("tokenId", textPart(tokenId));
        // The same callback gets onLoading from the body while bytes are written, then onSuccess
        // or onFailure through Retrofit, all on the main thread.
        httpService.uploadAvatar(filePart(file, callback), params).enqueue(callback);
    }

    /**
     * POST /group/editAvatar: the picture as part "file" plus tokenId and groupId.
     */
    public void uploadGroupAvatar(File file, String gid, String tokenId, RetrofitCallback<ResponseBody> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("tokenId", textPart(tokenId));
        // A null gid or tokenId becomes an empty text part, not a missing one.
        params.put("groupId", textPart(gid));
        httpService.uploadGroupAvatar(filePart(file, callback), params).enqueue(callback);
    }

    // GET with a ready url ***********************************

    public void getDestroyTime(String url, Callback<BaseResponse<DestroyTime>> callback) {
        // url is used as given, with its query already in it; the same holds for the other
        // single-url wrappers below.
        httpService.getDestroyTime(url).enqueue(callback);
    }

    /**
     * Shows the loading dialog on context while the request runs, when isProgress.
     */
    public void getAdminList(Context context, String url, boolean isProgress, final Callback<BaseResponse<AdminListModel>> callback) {
        // Without isProgress, the caller's callback goes straight to Retrofit and no loading view
        // is shown.
        if (!isProgress) {
            httpService.getAdminList(url).enqueue(callback);
            return;
        }
        // Shown before enqueue, so the view is up before any answer can arrive.
        MyLoadingView.getInstance().show(context);
        httpService.getAdminList(url).enqueue(new Callback<BaseResponse<AdminListModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AdminListModel>> call, retrofit2.Response<BaseResponse<AdminListModel>> response) {
                // Dismissed before forwarding, so the caller runs with the loading view already
                // closed; onResponse also covers non-2xx answers, so every outcome closes it.
                MyLoadingView.getInstance().dismiss();
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseResponse<AdminListModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
                callback.onFailure(call, t);
            }
        });
    }

    public void getBlackList(String url, Callback<BaseResponse<GroupBlackListModel>> callback) {
        httpService.getBlackList(url).enqueue(callback);
    }

    public void getGroupRights(String url, Callback<BaseResponse<GroupRightsModel>> callback) {
        httpService.getGroupRights(url).enqueue(callback);
    }

    public void getExceptionalUsers(String url, Callback<BaseResponse<RightsListModel>> callback) {
        httpService.getExceptionalUsers(url).enqueue(callback);
    }

    public void doGetInfoInGroup(String url, Callback<BaseResponse<GroupAdminModel>> callback) {
        httpService.doGetInfoInGroup(url).enqueue(callback);
    }

    public void doGetStickMessage(String url, Callback<BaseResponse<StickMessageModel>> callback) {
        httpService.doGetStickMessage(url).enqueue(callback);
    }

    public void getContactSearchResult(String url, Callback<BaseResponse<ContactModel>> callback) {
        httpService.getContactSearchResult(url).enqueue(callback);
    }

    public void getSystemMessage(String url, Callback<BaseResponse<MsgSystem>> callback) {
        httpService.getSystemMessage(url).enqueue(callback);
    }

    public void getVersionEntity(String url, Callback<BaseResponse<VersionEntity>> callback) {
        httpService.getVersionUpdate(url).enqueue(callback);
    }

    public void getFriendStatus(String url, Callback<BaseResponse<FriendStatus>> callback) {
        httpService.getFriendStatus(url).enqueue(callback);
    }

    /**
     * url is the personal or the group QR code time path with its query; type
     * (QrCodeTimestampManager.PERSIONAL_TIMESTAMP or GROUP_TIMESTAMP) picks the declaration.
     */
    public void getQRCodeTimestampByType(String url, int type, Callback<BaseResponse<CodeTimeModel>> callback) {
        // Any type other than GROUP_TIMESTAMP, including an unknown one, takes the personal call.
        if (type == QrCodeTimestampManager.GROUP_TIMESTAMP) {
            httpService.getGroupQrCodeTime(url).enqueue(callback);
        } else {
            httpService.getPersionalQrCodeTime(url).enqueue(callback);
        }
    }

    // GET with parameters ************************************

    /** GET privacySettings/getSettings?tokenId=&uid= */
    public void getPrivacySettings(Map<String, String> params, Callback<BaseResponse<PrivacySettingsModel>> callback) {
        // e.g. {tokenId=t, uid=7} gives privacySettings/getSettings?tokenId=t&uid=7, in the map's
        // iteration order; a HashMap may put uid first.
        httpService.getPrivacySettings(withQuery(PATH_PRIVACY_SETTINGS, params)).enqueue(callback);
    }

    /** GET safety/getOfflineMonths?tokenId=&uid= */
    public void getAccountOffline(Map<String, String> params, Callback<BaseResponse<AccountOfflineModel>> callback) {
        httpService.getAccountOffline(withQuery(PATH_ACCOUNT_OFFLINE, params)).enqueue(callback);
    }

    /** GET friend/fetchOnlineFriends?tokenId=&uid= */
    public void getOnlineFriends(Map<String, String> params, Callback<BaseResponse<FriendOnlineModel>> callback) {
        httpService.getFriendOnline(withQuery(PATH_ONLINE_FRIENDS, params)).enqueue(callback);
    }

    /** GET group/fetchJoinSaveGroups?tokenId=&uid=: the saved groups shared with uid. */
    public void fetchJoinSaveGroups(Map<String, String> params, Callback<BaseResponse<ContactCommonGroup>> callback) {
        // Same query rule as the other withQuery callers: null params give the bare path.
        httpService.fetchJoinSaveGroup(withQuery(PATH_JOIN_SAVE_GROUPS, params)).enqueue(callback);
    }

    // wallet *************************************************

    /** GET /webox/wallet/info?tokenId= */
    public void getWalletInfo(String tokenId, Callback<BaseResponse<WalletInfoModel>> callback) {
        // A null tokenId is dropped, leaving the bare path /webox/wallet/info.
        httpService.getWalletInfo(withQuery(PATH_WALLET_INFO, single("tokenId", tokenId))).enqueue(callback);
    }

    /** GET /wallet/cards?tokenId= */
    public void getBankCards(String tokenId, Callback<BaseResponse<BindingCardRootModel>> callback) {
        httpService.getBankCards(withQuery(PATH_BANK_CARDS, single("tokenId", tokenId))).enqueue(callback);
    }

    /** GET /wallet/topUp/state?tokenId=&tradeId=: the state of a top-up. */
    public void getTopupTradeState(long tradeId, Callback<BaseResponse<CommonData>> callback) {
        // The token is read from UCManager at call time, not passed in; single keeps it before
        // tradeId in the query.
        Map<String, String> params = single("tokenId", UCManager.getInstance().getTokenId());
        params.put("tradeId", String.valueOf(tradeId));
        httpService.getTestTrade(withQuery(PATH_TOPUP_STATE, params)).enqueue(callback);
    }

    /** GET /webox/recharge/query?tokenId=&payOrderId=&type= */
    public void getQueryRecharge(int type, String payOrderId, Callback<BaseResponse<TradeRecordItemModel>> callback) {
        Map<String, String> params = single("tokenId", UCManager.getInstance().getTokenId());
        params.put("payOrderId", payOrderId);
        // type goes out as its decimal text (2 becomes type=2); a null payOrderId is left out
        // while tokenId and type remain.
        params.put("type", String.valueOf(type));
        httpService.getQueryRecharge(withQuery(PATH_RECHARGE_QUERY, params)).enqueue(callback);
    }

    /** GET /webox/tradeRecord/list with the request's query. */
    public void getTradeRecord(TradeRecordRequest request, Callback<BaseResponse<TradeRecordModel>> callback) {
        // The request object builds the whole URL from the path, so withQuery's encoding and null
        // rule do not apply here or in the two methods below.
        httpService.getTradeRecord(request.getUrlByParam(PATH_TRADE_RECORDS)).enqueue(callback);
    }

    /** GET /webox/tradeRecord/statistics with the request's query. */
    public void getTradeStat(TradeStatRequest request, Callback<BaseResponse<TradeStatModel>> callback) {
        httpService.getTradeStat(request.getUrlByParam(PATH_TRADE_STAT)).enqueue(callback);
    }

    /** GET /webox/redPacket/bills with the request's query. */
    public void getRedPacketBills(RedPacketBillRequest request, Callback<BaseResponse<TradeRecordModel>> callback) {
        httpService.getRedPacketBills(request.getUrlByParam(PATH_RED_PACKET_BILLS)).enqueue(callback);
    }

    /** GET /webox/redPacket/grabSummary?tokenId=&tradeId= */
    public void getRedPacketGrabSummary(RedPacketRequest request, Callback<BaseResponse<RedPacketSummary>> callback) {
        // The path and the values go to the service separately, without withQuery; the service
        // call decides how they reach the URL.
        httpService.getRedPacketGrabSummary(PATH_RED_PACKET_SUMMARY, request.getTokenId(), request.getTradeId())
                .enqueue(callback);
    }

    /** GET /webox/redPacket/query?tokenId=&tradeId=&queryType= */
    public void getRedPacketQuery(RedPacketRequest request, Callback<BaseResponse<RedPacketDetailModel>> callback) {
        httpService.getRedPacketQuery(PATH_RED_PACKET_QUERY, request.getTokenId(), request.getTradeId(), request.getQueryType())
                .enqueue(callback);
    }

    /** GET /webox/redPacket/grabHistory?tokenId=&tradeId= */
    public void getRedPacketGrabHistory(RedPacketRequest request, Callback<BaseResponse<RedPacketDetailModel>> callback) {
        httpService.getRedPacketGrabHistory(PATH_RED_PACKET_HISTORY, request.getTokenId(), request.getTradeId())
                .enqueue(callback);
    }

    // helpers ************************************************

    private static Map<String, String> single(String key, String value) {
        // Insertion-ordered, so the key put here stays first when callers add more entries.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * path + "?k=v&k=v" with URL-encoded keys and values; null values are left out.
     */
    private static String withQuery(String path, Map<String, String> params) {
        // path must carry no query of its own, since the first kept entry always adds '?'.
        StringBuilder sb = new StringBuilder(path);
        // A null map gives the bare path.
        if (params == null) {
            return sb.toString();
        }
        // The separator becomes '&' only after an entry is written, so skipped entries leave no
        // stray separator: {a=null, b=2} gives path?b=2.
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null key or value is skipped entirely, not sent as an empty value.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Both sides are encoded, so a space becomes '+' and '&' becomes %26, and a value
            // cannot split the query.
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            // URLEncoder does form encoding, where a space becomes '+', which a query string reads
            // back as a space.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
            throw new IllegalStateException(e);
        }
    }

    private static RequestBody textPart(String text) {
        // Each text part is labelled text/plain UTF-8; null becomes an empty string, so the field
        // is still sent.
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text == null ? "" : text);
    }

    private static MultipartBody.Part filePart(File file, RetrofitCallback<ResponseBody> callback) {
        // The part name is always "file" and the filename is the file's own name. The body opens
        // the file only when OkHttp writes the request, so the file must still exist then.
        return MultipartBody.Part.createFormData(PART_FILE, file.getName(),
                new ProgressRequestBody(MediaType.parse(imageType(file.getName())), file, callback));
    }

    private static String imageType(String name) {
        // The comparison ignores case: "A.JPEG" gives image/jpeg and "b.Png" gives image/png.
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        // Any other name, e.g. ".gif" or no extension at all, is sent as generic binary.
        return "application/octet-stream";
    }
}
