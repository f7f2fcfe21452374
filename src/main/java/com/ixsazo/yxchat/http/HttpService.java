/*
 * Retrofit interface for the chat and wallet backend, implemented by Retrofit at runtime against
 * the base URL of the Retrofit instance that creates it. Generic post, upload and form methods
 * take a relative path and return a Flowable of the raw ResponseBody for the caller to parse.
 * Typed lookups take a full URL through @Url and return Calls decoded into BaseResponse wrappers,
 * which the caller must execute or enqueue. Most endpoints identify the session through a tokenId
 * query parameter, and group and wallet actions put ids into path segments.
 */
package com.ixsazo.yxchat.http;

import com.ixsazo.yxchat.gson.OssAuthentication;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.gson.friend.DestroyTime;
import com.ixsazo.yxchat.gson.friend.FriendStatus;
import com.ixsazo.yxchat.gson.msg.MsgSystem;
import com.ixsazo.yxchat.gson.settings.VersionEntity;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketDetailModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketSummary;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeStatModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TransferQuery;
import com.ixsazo.yxchat.master.model.AccountOfflineModel;
import com.ixsazo.yxchat.master.model.AdminListModel;
import com.ixsazo.yxchat.master.model.BindingBankCardParam;
import com.ixsazo.yxchat.master.model.BindingCardRootModel;
import com.ixsazo.yxchat.master.model.CodeTimeModel;
import com.ixsazo.yxchat.master.model.ContactCommonGroup;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.DeleteOtherMsgParams;
import com.ixsazo.yxchat.master.model.FriendOnlineModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackListModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MobileContactModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.master.model.RedSubTradeModel;
import com.ixsazo.yxchat.master.model.RightsListModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.master.model.SearchMembers;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.master.model.StickMessageModel;
import com.ixsazo.yxchat.master.model.WalletInfoModel;
import com.ixsazo.yxchat.master.model.WalletTradeContentModel;
import com.ixsazo.yxchat.master.model.WalletTradeModel;
import com.ixsazo.yxchat.master.model.WalletTradeState;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {
    /**
     * encoded = true inserts the path unescaped, so "group/5/info" stays as three segments instead
     * of having its slashes percent-encoded; the body object is serialised by the Retrofit
     * converter.
     */
    @POST("{path}")
    Flowable<ResponseBody> post(@Path(value = "path", encoded = true) String url, @Body Object body);

    /**
     * Each map entry becomes its own named form-data part alongside the single file part.
     */
    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> upload(@Path(value = "path", encoded = true) String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Fields are sent as an application/x-www-form-urlencoded body; the path is inserted unescaped
     * as in post.
     */
    @FormUrlEncoded
    @PUT("{path}")
    Flowable<ResponseBody> putForm(@Path(value = "path", encoded = true) String url,@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("{path}")
    Flowable<ResponseBody> postForm(@Path(value = "path", encoded = true) String url,@FieldMap Map<String, String> fields);

    /**
     * The only lookup here that decodes straight into its model rather than into a BaseResponse
     * wrapper.
     */
    @GET("{path}")
    Call<OssAuthentication> get(@Path(value = "path", encoded = true) String url);

    @GET
    Call<BaseResponse<CommonData>> getTestTrade(@Url String url);

    @GET
    Call<BaseResponse<GroupRightsModel>> getGroupRights(@Url String url);

    @GET
    Call<BaseResponse<RightsListModel>> getExceptionalUsers(@Url String url);

    @GET
    Call<BaseResponse<PrivacySettingsModel>> getPrivacySettings(@Url String url);

    @GET
    Call<BaseResponse<ContactModel>> getContactSearchResult(@Url String url);

    /**
     * Streamed like the file download: the body is read from the open connection and must be
     * closed by the caller.
     */
    @GET
    @Streaming
    Call<ResponseBody> getFile(@Url String url);

    @GET
    Call<BaseResponse<List<ContactModel>>> getRecommendContacts(@Url String url);

    @GET
    Call<BaseResponse<List<MobileContactModel>>> getMobileContacts(@Url String url);

    /**
     * The tokenId and tradeId queries are appended after any query string already present in the
     * passed URL.
     */
    @GET
    Call<BaseResponse<TransferQuery>> getTransferQuery(@Url String url, @Query("tokenId") String tokenId,
                                                       @Query("tradeId")String tradeId);

    @GET
    Call<BaseResponse<VersionEntity>> getVersionUpdate(@Url String url);

    @GET
    Call<BaseResponse<AdminListModel>>  getAdminList(@Url String url);

    @GET
    Call<BaseResponse<GroupBlackListModel>>  getBlackList(@Url String url);

    @GET
    Call<BaseResponse<SearchMembers>>  getSearchMembers(@Url String url);

    /**
     * The payload is a MsgSystem whose msgs list holds the individual system message items.
     */
    @GET
    Call<BaseResponse<MsgSystem>>  getSystemMessage(@Url String url);

    /**
     * Shares CodeTimeModel with the group QR code call below, so both decode the same response
     * shape.
     */
    @GET
    Call<BaseResponse<CodeTimeModel>> getPersionalQrCodeTime(@Url String url);

    @GET
    Call<BaseResponse<CodeTimeModel>>  getGroupQrCodeTime(@Url String url);

    @GET
    Call<BaseResponse<TradeRecordModel>>  getTradeRecord(@Url String url);

    @GET
    Call<BaseResponse<TradeStatModel>>  getTradeStat(@Url String url);

    @GET
    Call<BaseResponse<DestroyTime>> getDestroyTime(@Url String url);

    @GET
    Call<BaseResponse<WalletInfoModel>>  getWalletInfo(@Url String url);

    @GET
    Call<BaseResponse<WalletTradeModel>>  getWalletTrades(@Url String url);

    @GET
    Call<BaseResponse<FriendStatus>> getFriendStatus(@Url String url);

    @GET
    Call<BaseResponse<AccountOfflineModel>>  getAccountOffline(@Url String url);

    @GET
    Call<BaseResponse<WalletTradeContentModel>> getWalletTradeDetail(@Url String url);

    @GET
    Call<BaseResponse<WalletTradeState>>  getWalletTradeState(@Url String url);

    @GET
    Call<BaseResponse<RedSubTradeModel>>  getWalletSubTrades(@Url String url);

    @GET
    Call<BaseResponse<BindingCardRootModel>>  getBankCards(@Url String url);

    @GET
    Call<BaseResponse<FriendOnlineModel>>  getFriendOnline(@Url String url);

    @GET
    Call<BaseResponse<StickMessageModel>> doGetStickMessage(@Url String url);

    @GET
    Call<BaseResponse<GroupAdminModel>> doGetInfoInGroup(@Url String url);

    /**
     * Same query pair as getTransferQuery but decodes into a single trade record item.
     */
    @GET
    Call<BaseResponse<TradeRecordItemModel>> getTradeDetail(@Url String url, @Query("tokenId") String tokenId,
                                                            @Query("tradeId")String tradeId);

    @GET
    Call<BaseResponse<TradeRecordModel>> getRedPacketBills(@Url String url);

    @GET
    Call<BaseResponse<TradeRecordItemModel>> getQueryRecharge(@Url String url);

    @GET
    Call<BaseResponse<ContactCommonGroup>> fetchJoinSaveGroup(@Url String url);

    /**
     * A path starting with "/" replaces the whole path of the base URL, while relative paths such
     * as the group ones below are resolved against it; tradeRecordIds goes out as one query value.
     */
    @DELETE("/webox/tradeRecord/delete")
    Flowable<ResponseBody> deleteTradeRecord(@Query("tokenId") String tokenId,
                                             @Query("tradeRecordIds") String tradeRecordIds);

    @POST("/webox/redPacket/create")
    Flowable<ResponseBody> sendRedPackage(@Query("tokenId") String tokenId,@Body SendRedPackageModel sendRedPackageModel);

    /**
     * Card details travel in the converter-serialised body, with only the token in the query
     * string.
     */
    @POST("/wallet/cards")
    Flowable<ResponseBody> bindingBankCard(@Query("tokenId") String tokenId,@Body BindingBankCardParam bankCardParam);

    /**
     * The card id fills the path segment, and both the token and paypwd are sent as query
     * parameters.
     */
    @DELETE("/wallet/cards/{id}")
    Flowable<ResponseBody> unbindBankCard(@Path("id") String id,@Query("tokenId") String tokenId,@Query("paypwd") String paypwd);

    /**
     * Removing and adding a blacklist entry share the same group and user path and differ only in
     * the HTTP method.
     */
    @DELETE("group/{gid}/blacklist/{uid}")
    Flowable<ResponseBody> removeFromBlack(@Path("gid") String gid, @Path("uid") String uid,
                                           @Query("tokenId") String tokenId);

    @POST("group/{gid}/blacklist/{uid}")
    Flowable<ResponseBody> postToBlack(@Path("gid") String gid, @Path("uid") String uid, @Query("tokenId") String tokenId);

    @DELETE("group/{gid}/admins/{uid}")
    Flowable<ResponseBody> postDeleteAdmin(@Path("gid") String gid, @Path("uid") String uid,
                                           @Query("tokenId") String tokenId);

    /**
     * PUT edits an existing admin and POST to the same path adds one; both send a RightsModel
     * body.
     */
    @PUT("group/{gid}/admins")
    Flowable<ResponseBody> postEditGroupAdmin(@Path("gid") String gid,@Query("tokenId") String tokenId,@Body RightsModel rightsModel);

    /**
     * Which messages to delete is carried in the DeleteOtherMsgParams body, not the query.
     */
    @POST("message/delOtherUserMsg")
    Flowable<ResponseBody> postFormDelOther(@Query("tokenId") String tokenId,@Body DeleteOtherMsgParams deleteOtherMsgParams);

    @POST("group/{gid}/admins")
    Flowable<ResponseBody> postGroupAdmin(@Path("gid") String gid,@Query("tokenId") String tokenId,@Body RightsModel rightsModel);

    /**
     * Despite the name, the settings go as a converter-serialised body rather than form fields,
     * with uid and token in the query.
     */
    @POST("privacySettings/updateSettings")
    Flowable<ResponseBody> postForm2(@Query("tokenId") String tokenId,@Query("uid") String uid,@Body PrivacySettingsModel model);

    /**
     * Exceptional users are per-user overrides under a group's rights: POST adds, PUT with the uid
     * edits and DELETE with the uid removes.
     */
    @POST("group/{gid}/rights/exceptionalUsers")
    Flowable<ResponseBody> postExceptionalUsers(@Path("gid") String gid,@Query("tokenId") String tokenId,@Body RightsModel rightsModel);

    @DELETE("group/{gid}/rights/exceptionalUsers/{uid}")
    Flowable<ResponseBody> postDelExceptionalUsers(@Path("gid") String gid,@Path("uid") String uid,@Query("tokenId") String tokenId);

    /**
     * Replaces the group-wide rights with the given GroupRightsModel body.
     */
    @PUT("group/{gid}/rights")
    Flowable<ResponseBody> postEditGroupRights(@Path("gid") String gid,@Query("tokenId") String tokenId,@Body GroupRightsModel groupRightsModel);

    @PUT("group/{gid}/rights/exceptionalUsers/{uid}")
    Flowable<ResponseBody> postEditExceptionalUsers(@Path("gid") String gid,@Path("uid") String uid,@Query("tokenId") String tokenId,@Body RightsModel rightsModel);

    /**
     * Pinning sends only the message id as a query, with no body; the matching DELETE takes no
     * msgId, so it clears whatever message the group has pinned.
     */
    @POST("group/{gid}/stickMessage")
    Flowable<ResponseBody> poststickMessage(@Path("gid") String gid,@Query("tokenId") String tokenId,@Query("msgId") String msgId);

    /**
     * The month count is an int query value serialised as its decimal text.
     */
    @POST("safety/updateOfflineMonths")
    Flowable<ResponseBody> postFormAccountOffline(@Query("tokenId") String tokenId,@Query("uid") String uid,@Query("offlineMonths") int offlineMonths);

    @DELETE("group/{gid}/stickMessage")
    Flowable<ResponseBody> deletestickMessage(@Path("gid") String gid,@Query("tokenId") String tokenId);

    /**
     * Same URL and query style as the grab history call below, plus queryType; both decode into
     * RedPacketDetailModel.
     */
    @GET
    Call<BaseResponse<RedPacketDetailModel>> getRedPacketQuery(@Url String url, @Query("tokenId") String tokenId,
                                                               @Query("tradeId")String tradeId,@Query("queryType") String queryType);

    /**
     * Decodes into a RedPacketSummary instead of the detail model.
     */
    @GET
    Call<BaseResponse<RedPacketSummary>> getRedPacketGrabSummary(@Url String url, @Query("tokenId") String tokenId,
                                                                 @Query("tradeId")String tradeId);

    @GET
    Call<BaseResponse<RedPacketDetailModel>> getRedPacketGrabHistory(@Url String url, @Query("tokenId") String tokenId,
                                                               @Query("tradeId")String tradeId);

    /**
     * Unlike the Flowable mutations, avatar uploads return a Call; the path starts with "/", so it
     * replaces the base URL's path, and the map entries become extra named parts.
     */
    @Multipart
    @POST("/user/editAvatar")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * Same shape as the user avatar upload, so the params map is where group and user uploads
     * differ in content.
     */
    @Multipart
    @POST("/group/editAvatar")
    Call<ResponseBody> uploadGroupAvatar(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);
}
