/*
 * Wraps the HTTP service from ThirdLibs in static helpers for JSON POST, form POST, form PUT,
 * multipart upload and GET requests. The POST, PUT and upload helpers build an Rx chain that runs
 * the request on the IO scheduler and delivers the result on the Android main thread. There a
 * ProgressSubscriber receives the context, the isProgress flag, requestType and the caller's
 * Response callback. The GET helpers append a query string to the url and pass a Retrofit Callback
 * to ThirdLibs.getInstanceGet(); six of them also fill in a {gid} placeholder, and the last two
 * use fixed paths and enqueue directly. Several helpers read the token id and user id from the
 * UCManager singleton at the moment of the call, and the class keeps no state of its own.
 */
package com.ixsazo.yxchat.http;

import android.content.Context;

import com.ixsazo.yxchat.gson.friend.DestroyTime;
import com.ixsazo.yxchat.gson.msg.MsgSystem;
import com.ixsazo.yxchat.http.model.SmsEntityRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TransferQuery;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AccountOfflineModel;
import com.ixsazo.yxchat.master.model.AdminListModel;
import com.ixsazo.yxchat.master.model.BindingBankCardParam;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.DeleteOtherMsgParams;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackListModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.master.model.RightsListModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.master.model.StickMessageModel;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.view.ProgressSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 网络请求的封装类
 * 处理回执数据的转化封装
 */
public class HttpUtils {

    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param httpRequest
     * @param isProgress  是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPost(Context context, String url, SmsEntityRequest httpRequest, boolean isProgress, Response<E> callback) {
        // Fixes requestType at 0 and forwards to the five-argument overload. A caller that needs
        // any other requestType value to reach ProgressSubscriber must call that overload
        // directly. The unlabeled parameter after context is the url, which is passed through
        // unchanged.
        doPost(context, url, httpRequest, isProgress, 0, callback);
    }

    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param httpRequest
     * @param isProgress  是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPost(Context context, String url, Object httpRequest, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        ThirdLibs.getInstance().getHttpService()
                .post(url, httpRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));

    }

    /**
     * 新的请求上传文件封装
     *
     * @param context
     * @param url
     * @param params
     * @param file
     * @param isProgress
     * @param requestType
     * @param callback
     * @param <E>
     */
    public static <E> void doUpload(Context context, String url, Map<String, RequestBody> params, MultipartBody.Part file, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        ThirdLibs.getInstance().getHttpService()
                .upload(url, params, file) //获取数据
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));

    }

    //from form请求 start*************************************
    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param httpRequest
     * @param isProgress  是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPostForm(Context context, String url, SmsEntityRequest httpRequest, boolean isProgress, Response<E> callback) {
        // Same shortcut as the JSON doPost above: requestType is fixed at 0, and the request
        // object is sent as a form rather than as a body.
        doPostForm(context, url, httpRequest, isProgress, 0, callback);
    }

    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param httpRequest
     * @param isProgress  是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPostForm(Context context, String url, Object httpRequest, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The request object is flattened into a String-to-String map before sending, because
            // postForm takes a map rather than an object. If ObjectToMapUtil throws, control jumps
            // to the catch below. In that case nothing is sent and the callback is never invoked,
            // so the caller gets no success or error signal.
            Map<String, String> map = CommonUtils.ObjectToMapUtil(httpRequest);
            // Subscribing starts the request. subscribeOn runs it on the IO pool, unsubscribeOn
            // moves disposal there too, and observeOn makes ProgressSubscriber see results on the
            // main thread, where it can touch UI such as the loading dialog controlled by
            // isProgress.
            ThirdLibs.getInstance().getHttpService()
                    .postForm(url, map)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // This catch only covers exceptions thrown while converting the object or assembling
            // the chain. Errors raised while the request is in flight travel down the Rx chain to
            // ProgressSubscriber instead.
            e.printStackTrace();
        }
    }


    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param isProgress 是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPostFormMap(Context context, String url, Map<String, String> httpRequest, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Unlike doPostForm, the map is handed to postForm as given, with no conversion step.
            // Callers are responsible for putting every field in as a string.
            ThirdLibs.getInstance().getHttpService()
                    .postForm(url, httpRequest)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Only synchronous setup failures land here; the stack trace is printed and the method
            // returns without notifying the callback.
            e.printStackTrace();
        }
    }


    /**
     * PUT counterpart of doPostFormMap: same map contract, same IO-then-main-thread scheduling and
     * same ProgressSubscriber handling, but the service's putForm method is called instead of
     * postForm.
     */
    public static <E> void doPutFormMap(Context context, String url, Map<String, String> httpRequest, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The url is passed through unchanged, so any path placeholders must already be filled
            // in by the caller.
            ThirdLibs.getInstance().getHttpService()
                    .putForm(url, httpRequest)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // As in the POST variant, a failure before subscription is printed and swallowed,
            // leaving the callback uninvoked.
            e.printStackTrace();
        }
    }



    //from form请求 end*************************************

    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param PrivacySettingsModel
     * @param isProgress 是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPostFormMap2(Context context, PrivacySettingsModel PrivacySettingsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // No url parameter: the endpoint is fixed by the service's postForm2 declaration. The
            // token id and user id are read from UCManager when this line runs, so they reflect
            // the session at that moment. Whatever getUserId returns is converted with
            // String.valueOf; for example 1024 becomes "1024".
            ThirdLibs.getInstance().getHttpService()
                    .postForm2(UCManager.getInstance().getTokenId(), String.valueOf(UCManager.getInstance().getUserId()), PrivacySettingsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Failures reading UCManager or building the chain end here and are only printed.
            e.printStackTrace();
        }
    }


    /**
     * Sends the red package model with the current UCManager token id. There is no url argument,
     * so the target path comes from the service's sendRedPackage declaration. Threading and result
     * delivery match the other POST helpers.
     */
    public static <E> void sendRedPackage(Context context,

                                          SendRedPackageModel sendRedPackageModel,
                                          boolean isProgress,
                                          int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The token is fetched at call time rather than captured earlier, so a token refreshed
            // in UCManager between screens is picked up automatically.
            ThirdLibs.getInstance().getHttpService()
                    .sendRedPackage(
                            UCManager.getInstance().getTokenId(),
                            sendRedPackageModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // A setup failure is printed only; the callback is not told that nothing was sent.
            e.printStackTrace();
        }
    }


    /**
     * Posts the bank-card binding parameters together with the UCManager token id. The path is
     * fixed by the service's bindingBankCard method, and the response reaches the callback through
     * ProgressSubscriber on the main thread.
     */
    public static <E> void bindingBankCards(Context context,
                                            BindingBankCardParam param, boolean isProgress,
                                            int requestType,
                                            Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Unlike unbindBankCard below, the token comes from UCManager here rather than from
            // the caller.
            ThirdLibs.getInstance().getHttpService()
                    .bindingBankCard(UCManager.getInstance().getTokenId(), param)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Only synchronous failures are caught here; request errors go to ProgressSubscriber.
            e.printStackTrace();
        }
    }

    /**
     * 解绑银行卡
     *
     * @param context
     * @param tokenId
     * @param cardId
     * @param isProgress
     * @param requestType
     * @param callback
     * @param <E>
     */
    public static <E> void unbindBankCard(Context context, String tokenId, String cardId, String loginPass,
                                          boolean isProgress,
                                          int requestType,
                                          Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The tokenId comes from the caller, not from UCManager, so the caller decides which
            // session token is used. loginPass is forwarded as given along with cardId.
            ThirdLibs.getInstance().getHttpService()
                    .unbindBankCard(tokenId, cardId, loginPass)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Printed and swallowed; no request is made if setup fails.
            e.printStackTrace();
        }
    }

    //删除交易记录
    public static <E> void deleteTradeRecords(Context context, String tokenId, String recordId,
                                              boolean isProgress,
                                              int requestType,
                                              Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Takes the token explicitly, like unbindBankCard, and sends it with the record id to
            // the service's deleteTradeRecord method.
            ThirdLibs.getInstance().getHttpService()
                    .deleteTradeRecord(tokenId, recordId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // The callback is never reached from this branch.
            e.printStackTrace();
        }
    }


    //设置管理员
    public static <E> void doPostAdmin(Context context, String url, String gid, RightsModel rightsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The url and gid are passed to the service as separate arguments. Unlike the GET
            // helpers further down, this method does not substitute a {gid} placeholder itself.
            ThirdLibs.getInstance().getHttpService()
                    .postGroupAdmin(url, gid, rightsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Setup failures are only logged here.
            e.printStackTrace();
        }
    }

    //修改管理员权限
    public static <E> void doPostEditAdmin(Context context, String url, String gid, RightsModel rightsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Same shape as doPostAdmin (url, gid and RightsModel) but routed to
            // postEditGroupAdmin, so the same model type serves both creating and editing an
            // admin.
            ThirdLibs.getInstance().getHttpService()
                    .postEditGroupAdmin(url, gid, rightsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除管理员
    public static <E> void doDeleteAdmin(Context context, String url, String gid, String userId, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Removal needs only the target userId string instead of a RightsModel, and it goes to
            // postDeleteAdmin.
            ThirdLibs.getInstance().getHttpService()
                    .postDeleteAdmin(url, gid, userId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // No callback notification on this path.
            e.printStackTrace();
        }
    }

    //添加到例外用户
    public static <E> void doPostExceptionalUsers(Context context, String url, String gid, RightsModel rightsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Uses the same url, gid and RightsModel triple as the admin helpers, sent to
            // postExceptionalUsers.
            ThirdLibs.getInstance().getHttpService()
                    .postExceptionalUsers(url, gid, rightsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //编辑例外用户
    public static <E> void doPostEditExceptionalUsers(Context context, String url, String gid, String userId, RightsModel rightsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Editing identifies the existing entry by userId and carries the new RightsModel, so
            // the service receives four arguments.
            ThirdLibs.getInstance().getHttpService()
                    .postEditExceptionalUsers(url, gid, userId, rightsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除例外用户
    public static <E> void doDeleteExceptionalUsers(Context context, String url, String gid, String userId, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Deletion passes url, gid and userId to postDelExceptionalUsers, mirroring
            // doDeleteAdmin.
            ThirdLibs.getInstance().getHttpService()
                    .postDelExceptionalUsers(url, gid, userId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加至黑名单
    public static <E> void postToBlack(Context context, String url, String gid, String userId, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Adds the user to the group's black list via url, gid and userId; the result handling
            // matches every other ProgressSubscriber helper.
            ThirdLibs.getInstance().getHttpService()
                    .postToBlack(url, gid, userId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //从黑名单中移除
    public static <E> void removeFromBlack(Context context, String url, String gid, String userId, boolean isProgress, int requestType, Response<E> callback) {
        //background接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Inverse of postToBlack, with the same three identifying arguments.
            ThirdLibs.getInstance().getHttpService()
                    .removeFromBlack(url, gid, userId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //修改群权限规则
    public static <E> void doPostEditRights(Context context, String url, String gid, GroupRightsModel groupRightsModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // Sends the whole GroupRightsModel for the group identified by gid; the same model
            // type is what doGetGroupRights reads back.
            ThirdLibs.getInstance().getHttpService()
                    .postEditGroupRights(url, gid, groupRightsModel)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置置顶消息
    public static <E> void poststickMessage(Context context, String url, String gid, String messageId, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The service receives messageId before gid, which is the opposite of this method's
            // own parameter order.
            ThirdLibs.getInstance().getHttpService()
                    .poststickMessage(url, messageId, gid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除置顶消息
    public static <E> void deletestickMessage(Context context, String url, String gid, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // No message id is sent; only the url and gid identify what deletestickMessage acts
            // on.
            ThirdLibs.getInstance().getHttpService()
                    .deletestickMessage(url, gid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //删除他人的消息
    public static <E> void doPostFromMapDelOther(Context context, DeleteOtherMsgParams deleteOtherMsgParams, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // The token comes from UCManager, and all other fields travel inside
            // DeleteOtherMsgParams.
            ThirdLibs.getInstance().getHttpService()
                    .postFormDelOther(UCManager.getInstance().getTokenId(), deleteOtherMsgParams)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // Setup failures are logged only.
            e.printStackTrace();
        }
    }

    /**
     * 封装的HTTP请求
     *
     * @param context
     * @param isProgress 是否显示加载框
     * @param callback
     * @param <E>
     */
    public static <E> void doPostFormMap2(Context context, AccountOfflineModel accountOfflineModel, boolean isProgress, int requestType, Response<E> callback) {
        //background特接口在线程中执行，UI接口在主线程中进行回执
        try {
            // This overload differs from the PrivacySettingsModel one only by its second parameter
            // type, so Java picks it by argument type. Only getOfflineMonths() is taken from the
            // model. A null model throws NullPointerException here, which the catch below prints,
            // and nothing is sent.
            ThirdLibs.getInstance().getHttpService()
                    .postFormAccountOffline(UCManager.getInstance().getTokenId(), String.valueOf(UCManager.getInstance().getUserId()), accountOfflineModel.getOfflineMonths())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber(context, isProgress, requestType, callback));
        } catch (Exception e) {
            // The callback receives nothing when this branch runs.
            e.printStackTrace();
        }
    }


    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGet(Context context, String url, Map<String, String> map, Callback<BaseResponse<DestroyTime>> callback) {
        // A null map leaves the url untouched. An empty map also leaves it untouched, because the
        // loop body never runs and no "?" is added.
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            // i counts the pairs already written, so only the first pair is prefixed with "?" and
            // every later one with "&". The url is assumed to carry no query part yet.
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                // Keys and values are appended raw, without URL encoding, in the map's iteration
                // order. For example, url "/a" with {k1=v1, k2=v2} becomes "/a?k1=v1&k2=v2". A
                // null value is appended by StringBuffer as the text "null".
                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            // The rebuilt string replaces the local url only; the caller's string is not affected.
            url = stringBuffer.toString();
        }

        try {
            // The GET path goes through getInstanceGet and a plain Retrofit Callback rather than a
            // ProgressSubscriber, so no loading dialog is involved here.
            ThirdLibs.getInstanceGet().getDestroyTime(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetAdminList(Context context, String url, String gid, Map<String, String> map, boolean isProgress, Callback<BaseResponse<AdminListModel>> callback) {
        // String.replace substitutes every occurrence of "{gid}"; for example
        // "/group/{gid}/admins" with gid "88" becomes "/group/88/admins". When gid is null the
        // placeholder stays in the url.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        // The query string is built only after substitution, so the placeholder is resolved in the
        // path part before "?" is appended.
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                // Same raw key=value joining as in doGet, with no encoding.
                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }


        try {
            // This is the only GET helper that forwards the context and isProgress flag, so
            // getAdminList can show a loading indicator.
            ThirdLibs.getInstanceGet().getAdminList(context, url, isProgress, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetBlackList(Context context, String url, String gid, Map<String, String> map, Callback<BaseResponse<GroupBlackListModel>> callback) {
        // Same {gid} substitution as doGetAdminList; a null gid leaves the literal placeholder in
        // place.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                // Pairs follow the map's iteration order; use an ordered map if the server depends
                // on parameter order.
                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Errors thrown synchronously by getBlackList are printed below, while request
            // outcomes reach the callback.
            ThirdLibs.getInstanceGet().getBlackList(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetGroupRights(Context context, String url, String gid, Map<String, String> map, Callback<BaseResponse<GroupRightsModel>> callback) {
        // Fills in the group id before the query string is appended.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Reads back the GroupRightsModel that doPostEditRights sends.
            ThirdLibs.getInstanceGet().getGroupRights(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetExceptionalUsers(Context context, String url, String gid, Map<String, String> map, Callback<BaseResponse<RightsListModel>> callback) {
        // Same placeholder handling; the gid is inserted as given, without encoding.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Response delivery is up to getExceptionalUsers and the Retrofit Callback passed in.
            ThirdLibs.getInstanceGet().getExceptionalUsers(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetInfoInGroup(Context context, String url, String gid, Map<String, String> map, Callback<BaseResponse<GroupAdminModel>> callback) {
        // {gid} substitution, then the query string, as in the other group GETs.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Delegates to the identically named doGetInfoInGroup on the GET instance.
            ThirdLibs.getInstanceGet().doGetInfoInGroup(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void doGetStickMessage(Context context, String url, String gid, Map<String, String> map, Callback<BaseResponse<StickMessageModel>> callback) {
        // Same gid substitution before the query is built.
        if (gid != null) {
            url = url.replace("{gid}", gid);
        }
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Fetches what poststickMessage sets, via the same group id.
            ThirdLibs.getInstanceGet().doGetStickMessage(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void getContactSearchResult(Context context, String url, Map<String, String> map,
                                                  Callback<BaseResponse<ContactModel>> callback) {
        // No gid substitution here; the url must already be complete apart from its query.
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // Exceptions thrown before the call is queued are printed; the callback is not told.
            ThirdLibs.getInstanceGet().getContactSearchResult(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装的Get请求
     *
     * @param context
     * @param callback
     * @param <E>
     */
    public static <E> void getSystemMessage(Context context, String url, Map<String, String> map, Callback<BaseResponse<MsgSystem>> callback) {
        // Like getContactSearchResult, only a query string is added to the url.
        if (map != null) {
            StringBuffer stringBuffer = new StringBuffer(url);
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }

                stringBuffer.append(key).append("=").append(map.get(key));
                i++;
            }
            url = stringBuffer.toString();
        }
        try {
            // The outcome reaches the Retrofit Callback through getSystemMessage.
            ThirdLibs.getInstanceGet().getSystemMessage(url, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取转账结果
    public static void getTransferQuery(String transferId, Callback<BaseResponse<TransferQuery>> callback) {
        // Uses a fixed path and the current UCManager token, and enqueues asynchronously. There is
        // no try/catch, so an exception from ThirdLibs or the service propagates to the caller.
        ThirdLibs.getInstanceGet().getHttpService().
                getTransferQuery("/webox/transfer/query", UCManager.getInstance().getTokenId(), transferId)
                .enqueue(new Callback<BaseResponse<TransferQuery>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<TransferQuery>> call, retrofit2.Response<BaseResponse<TransferQuery>> response) {
                        // Forwards the response unchanged, including non-2xx responses, which
                        // Retrofit reports through onResponse. The callback is dereferenced only
                        // now, so a null callback fails here rather than at call time.
                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<TransferQuery>> call, Throwable t) {
                        // Network and conversion failures are handed through unchanged.
                        callback.onFailure(call, t);
                    }
                });
    }


    //获取交易记录详情
    public static void getTradeDetail(String tradeDetailId, Callback<BaseResponse<TradeRecordItemModel>> callback) {


        // Same pattern as getTransferQuery, with the bill-detail path and the tradeDetailId;
        // exceptions here also reach the caller uncaught.
        ThirdLibs.getInstanceGet().
                getHttpService().getTradeDetail("/webox/tradeRecord/billDetail", UCManager.getInstance().getTokenId(), tradeDetailId)
                .enqueue(new Callback<BaseResponse<TradeRecordItemModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<TradeRecordItemModel>> call, retrofit2.Response<BaseResponse<TradeRecordItemModel>> response) {
                        // Pass-through of the response; checking its status and body is left to
                        // the callback.
                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<TradeRecordItemModel>> call, Throwable t) {
                        // Failures are forwarded as they are, with no retry or logging.
                        callback.onFailure(call, t);
                    }
                });
    }
}
