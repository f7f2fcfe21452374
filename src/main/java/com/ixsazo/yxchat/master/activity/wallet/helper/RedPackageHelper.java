/*
 * Runs the chat client's red packet and transfer flows against the wallet backend. Tapping a red
 * packet message first fetches a grab summary. Depending on the result, the user either gets the
 * grab dialog or a detail query that opens the detail screen. Each message's local state lives in
 * its type field, using literals that match the RED_PACKET_STATUS constants; changes are saved
 * through DataBaseManager and posted on EventBus so chat views refresh. Incoming notices are
 * dispatched by message type to update stored messages or add local notice and transfer messages.
 * Sending a red packet creates an order over HTTP, then passes its tokens to the WalletPay SDK.
 */
package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.ehking.sdk.wepay.net.bean.AuthType;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.RedPackageEvent;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.redPackage.RedPackageDetailsActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletResultActivity;
import com.ixsazo.yxchat.master.activity.wallet.dialog.OpenReadPackageDialog;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.GrabPacketModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketDetailModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketSummary;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.WithdrawRespone;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;
import com.ixsazo.yxchat.view.dialog.DialogCallback;
import com.network.protocol.link.body.SystemMessage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The status constants describe the values stored in a message's type field, but the methods below
 * compare and set the same values as bare literals such as 1L and 2L.
 */
public class RedPackageHelper {

    // 初始状态
    public static final int RED_PACKET_STATUS_INIT = 0;
    // 被领完
    public static final int RED_PACKET_STATUS_COMPLETE = 1;
    // 24小时过期
    public static final int RED_PACKET_STATUS_TIMEOUT = 2;
    // 被转账的红包退还通知
    public static final int RED_PACKET_STATUS_REFUSE = 3;
    // 群红包被领取完
    public static final int RED_PACKET_STATUS_COMPLETE_ALL = 4;

    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static RedPackageHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls; there is
     * no synchronization, so the null check and assignment are not atomic.
     */
    public static RedPackageHelper getInstance () {
        if (instance == null) {
            instance = new RedPackageHelper();
        }
        return instance;
    }

    /**
     * Private so that callers can only get an instance through getInstance.
     */
    private RedPackageHelper () {

    }

    /**
     * 点击红包
     *
     * @param context
     * @param msgItemModel
     */
    public void handleRedPackageClick(final Context context, final MsgItemModel msgItemModel) {
        // 24小时过期
        if (msgItemModel.getType() == 2L) {
            // A message already marked expired is rejected locally with a toast, before any
            // network request or loading view.
            Utils.showShortToast(context, context.getString(R.string.redpacket_more_24hour));
            return;
        }
        // The summary request needs only the message's trade id and the current user's token; the
        // loading view shown next is dismissed in both the response and the failure callback.
        RedPacketRequest redPacketRequest = new RedPacketRequest();
        redPacketRequest.setTradeId(msgItemModel.getTradeId());
        redPacketRequest.setTokenId(UCManager.getInstance().getTokenId());
        MyLoadingView.getInstance().show(context);
        // The summary decides the route: group packets branch on server order status and grab
        // status, while one-to-one packets branch on the direction of the message and, on the
        // receiving side, on the locally stored type.
        ThirdLibs.getInstanceGet().getRedPacketGrabSummary(redPacketRequest, new Callback<BaseResponse<RedPacketSummary>>() {
            @Override
            public void onResponse(Call<BaseResponse<RedPacketSummary>> call, Response<BaseResponse<RedPacketSummary>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<RedPacketSummary> baseResponse = response.body();
                // A null body or a body without data skips routing and falls through to the
                // error-code checks below; any other code produces no feedback beyond dismissing
                // the loader.
                if (baseResponse != null && baseResponse.getData() != null) {
                    RedPacketSummary summary = baseResponse.getData();
                    if (summary != null) {
                        // 群聊跳转规则
                        if (msgItemModel.isGroup()) {
                            // SEND 表示未被领完
                            if ("SEND".equals(summary.getOrderStatus())) {
                                // In a group, a packet that is still "SEND" and that this user has
                                // not grabbed opens the grab dialog; every other group case opens
                                // the detail screen.
                                if (summary.getGrabStatus() == 0) {
                                    // 未领取，拆红包
                                    openRedPackage(context, msgItemModel);
                                } else {
                                    // 已领取，跳到详情
                                    goRedPackageDetail(context, msgItemModel);
                                }
                            } else {
                                // 已领完，跳到详情
                                goRedPackageDetail(context, msgItemModel);
                            }
                        } else {
                            // 单聊 发送方都直接跳到详情，接收方判断有没有被领取过
                            if (msgItemModel.getDirectType() == 0) {
                                // For the sender's own packet, a server status of "SUCCESS" means
                                // the receiver took it. For example, a stored type of 0 with
                                // status "SUCCESS" becomes 1, is saved and broadcast, and then the
                                // detail screen opens. A type that is already 1 skips the update
                                // and goes straight to details.
                                if ("SUCCESS".equals(summary.getOrderStatus())) {
                                    if (msgItemModel.getType() == 0) {
                                        // 记录被领取
                                        msgItemModel.setType(1L);
                                        // The type is set on the model before updateMsg, so the
                                        // saved row and the event payload carry the same new
                                        // value.
                                        DataBaseManager.getInstance().updateMsg(msgItemModel);
                                        RedPackageEvent event = new RedPackageEvent();
                                        event.setEventType("update_chat_redpackage");
                                        event.setMsgItem(msgItemModel);
                                        EventBus.getDefault().post(event);
                                    }
                                }
                                goRedPackageDetail(context, msgItemModel);
                            } else {
                                // 超过24小时未被领取
                                if (msgItemModel.getType() == 2L) {
                                    // The receiving side routes by the local type only, not by the
                                    // summary's order status: 2 shows the expired dialog, 1 opens
                                    // details, and anything else opens the grab dialog.
                                    showTimeOutRedPackage(context);
                                } else if (msgItemModel.getType() == 1L) {
                                    // 已被领取，直接跳转
                                    goRedPackageDetail(context, msgItemModel);
                                } else {
                                    // 未被领取，拆红包
                                    openRedPackage(context, msgItemModel);
                                }
                            }
                        }
                    }
                } else if (baseResponse != null && baseResponse.getCode() == 71028) {
                    // 超过24小时未被领取
                    Utils.showShortToast(context, context.getString(R.string.redpacket_more_24hour));
                    // Saving type 2 makes later taps on this message stop at the early check at
                    // the top of the method, with no request.
                    msgItemModel.setType(2L);
                    DataBaseManager.getInstance().updateMsg(msgItemModel);
                } else if (baseResponse != null && baseResponse.getCode() == 71034) {
                    // This server code opens WalletHelper's bind dialog instead of routing the
                    // packet.
                    WalletHelper.showBindDialog(context);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RedPacketSummary>> call, Throwable throwable) {
                // Network failures dismiss the loader and show an error toast built from the
                // throwable.
                MyLoadingView.getInstance().dismiss();
                HttpErrorManager.showErrorToast(context, throwable);
            }
        });


    }

    /**
     * Queries the packet with query type "SIMPLE" and opens the detail activity with both the
     * returned model and the original message. A null body, missing data or a network failure only
     * dismisses the loader, with no toast.
     */
    public void goRedPackageDetail(final Context context, final MsgItemModel msgItemModel) {
        RedPacketRequest redPacketRequest = new RedPacketRequest();
        redPacketRequest.setTokenId(UCManager.getInstance().getTokenId());
        redPacketRequest.setTradeId(msgItemModel.getTradeId());
        redPacketRequest.setQueryType("SIMPLE");
        MyLoadingView.getInstance().show(context);
        ThirdLibs.getInstanceGet().getRedPacketQuery(redPacketRequest, new Callback<BaseResponse<RedPacketDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RedPacketDetailModel>> call, Response<BaseResponse<RedPacketDetailModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<RedPacketDetailModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    RedPacketDetailModel model = baseResponse.getData();
                    if (model != null) {
                        RedPackageDetailsActivity.startRedPackageDetailsActivity(context, model, msgItemModel);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RedPacketDetailModel>> call, Throwable throwable) {
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

    /**
     * 根据交易单号打开红包详情
     *
     * @param context
     * @param tradeId
     */
    public void goRedPackageDetailByTrade(final Context context, final String tradeId) {
        // Like goRedPackageDetail, but for callers that have only a trade id; the message passed
        // to the detail screen is looked up locally after the response arrives.
        RedPacketRequest redPacketRequest = new RedPacketRequest();
        redPacketRequest.setTokenId(UCManager.getInstance().getTokenId());
        redPacketRequest.setTradeId(tradeId);
        redPacketRequest.setQueryType("SIMPLE");
        MyLoadingView.getInstance().show(context);
        ThirdLibs.getInstanceGet().getRedPacketQuery(redPacketRequest, new Callback<BaseResponse<RedPacketDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RedPacketDetailModel>> call, Response<BaseResponse<RedPacketDetailModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<RedPacketDetailModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    RedPacketDetailModel model = baseResponse.getData();
                    if (model != null) {
                        // If no stored message has this trade id, the detail screen does not open,
                        // even though the query succeeded.
                        MsgItemModel msgItemModel = DataBaseManager.getInstance().getMsgItemByTradeId(tradeId);
                        if (msgItemModel != null) {
                            RedPackageDetailsActivity.startRedPackageDetailsActivity(context, model, msgItemModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RedPacketDetailModel>> call, Throwable throwable) {
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

    /**
     * Uses the grab summary only as a gate: any summary with data leads to
     * goRedPackageDetailByTrade, and its fields are not inspected. The loading view is shown once
     * here and again for the detail query.
     */
    public void getRedDetailsByTrade(final Context context, final String tradeId) {
        RedPacketRequest redPacketRequest = new RedPacketRequest();
        redPacketRequest.setTradeId(tradeId);
        redPacketRequest.setTokenId(UCManager.getInstance().getTokenId());
        MyLoadingView.getInstance().show(context);
        ThirdLibs.getInstanceGet().getRedPacketGrabSummary(redPacketRequest, new Callback<BaseResponse<RedPacketSummary>>() {
            @Override
            public void onResponse(Call<BaseResponse<RedPacketSummary>> call, Response<BaseResponse<RedPacketSummary>> response) {
                // Unlike handleRedPackageClick, the expiry code here only shows a toast; nothing
                // is saved, because there is no message model in hand.
                MyLoadingView.getInstance().dismiss();
                BaseResponse<RedPacketSummary> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    RedPacketSummary summary = baseResponse.getData();
                    if (summary != null) {
                        // 跳转到红包详情
                        goRedPackageDetailByTrade(context, tradeId);

                    }
                } else if (baseResponse != null && baseResponse.getCode() == 71028) {
                    // 超过24小时未被领取
                    Utils.showShortToast(context, context.getString(R.string.redpacket_more_24hour));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RedPacketSummary>> call, Throwable throwable) {
                MyLoadingView.getInstance().dismiss();
                HttpErrorManager.showErrorToast(context, throwable);
            }
        });
    }

    /**
     * 弹出拆开红包Dialog
     *
     * @param context
     * @param msgItemModel
     */
    public void openRedPackage(final Context context, final MsgItemModel msgItemModel) {

        // The dialog reports its result through the callback: 1 posts the grab request, 2 opens
        // details, and any other value does nothing.
        new OpenReadPackageDialog(context, msgItemModel, new DialogCallback() {
            @Override
            public void callback(int type) {
                if (type == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("tokenId", UCManager.getInstance().getTokenId());
                    params.put("tradeId", msgItemModel.getTradeId());
                    // Grabs the packet with a form POST of tokenId and tradeId; the response is
                    // parsed with the type token returned below.
                    HttpUtils.doPostFormMap(context, "/webox/redPacket/grab", params, true, 121, new com.ixsazo.yxchat.http.Response<Object>() {
                        @Override
                        public void next(Object result, int code) throws IOException {
                            // The result is cast to GrabPacketModel to match getTypeToken; a null
                            // result leaves the message unchanged and opens nothing.
                            GrabPacketModel grabPacketModel = (GrabPacketModel) result;
                            if (grabPacketModel != null) {
                                // After a successful grab, the message is marked taken, saved and
                                // broadcast before the detail query starts, so the chat bubble
                                // updates even if the detail request fails.
                                msgItemModel.setType(1L);
                                DataBaseManager.getInstance().updateMsg(msgItemModel);
                                RedPackageEvent event = new RedPackageEvent();
                                event.setEventType("update_chat_redpackage");
                                event.setMsgItem(msgItemModel);
                                EventBus.getDefault().post(event);
                                goRedPackageDetail(context, msgItemModel);
                                // 领取别人发的红包时记录一条通知消息
                                if (msgItemModel.getDirectType() == 1) {
                                    SystemMessage.NoticeMessage.Builder builder = SystemMessage.NoticeMessage.newBuilder();
                                    // 通知的发送者
                                    builder.setUid(UCManager.getInstance().getUserId());
                                    // recType 2 marks a group and 1 a single chat;
                                    // handleRedOpenNotices uses this to choose between group
                                    // member lookup and contact lookup.
                                    builder.setRecType(msgItemModel.isGroup() ? 2 : 1);
                                    // The receiver id is the message's local id, which
                                    // handleRedOpenNotices uses to fetch group members or the
                                    // contact.
                                    builder.setRecId(msgItemModel.getLocalId());
                                    // 1表示被领取通知
                                    builder.setNoticeType(1);
                                    builder.setTradeId(msgItemModel.getTradeId());
                                    // The notice built here is passed straight to
                                    // handleRedOpenNotices, which resolves names and adds the
                                    // local notice message.
                                    handleRedOpenNotices(builder.build());
                                }
                            }
                        }

                        @Override
                        public void error(ResponseErrorException errorException, int errorCode) {
                            HttpErrorManager.showErrorToast(errorException);
                        }

                        @Override
                        public Type getTypeToken(int code) {
                            return new TypeToken<BaseResponse<GrabPacketModel>>() {
                            }.getType();
                        }
                    });
                } else if (type == 2) {
                    goRedPackageDetail(context, msgItemModel);
                }
            }
        }).show();

    }

    /**
     * 弹出24H 以上未被领取的红包
     *
     * @param context
     */
    public void showTimeOutRedPackage(final Context context) {
        // Opens the same dialog in mode 3 with an empty callback, so whatever the dialog reports
        // is ignored.
        new OpenReadPackageDialog(context, 3, new DialogCallback() {
            @Override
            public void callback(int type) {
            }
        }).show();
    }

    /**
     * 更新红包和转账的状态
     *
     * @param status  0初始状态，1已领取转账，3转账退还
     * @param tradeId 交易单号
     */
    public void updateRedOrTransferMsgStatus(int status, String tradeId) {
        // A trade id with no stored message is ignored, and no event is posted.
        MsgItemModel msgItemByTradeId = DataBaseManager.getInstance().getMsgItemByTradeId(tradeId);
        if (msgItemByTradeId != null) {
            updateRedOrTransferMsgStatus(status, msgItemByTradeId);
        }
    }

    /**
     * 更新红包和转账的状态
     *
     * @param status
     * @param itemModel
     */
    public void updateRedOrTransferMsgStatus(int status, MsgItemModel itemModel) {
        // The row is updated by client message id, but itemModel itself is posted unchanged, so
        // listeners receive the object as it was passed in.
        DataBaseManager.getInstance().updateMsgType(status, itemModel.getClientMsgId());
        // 发送事件更改UI
        EventBus.getDefault().post(new FlyMsgEvent("event_update_msg_status", itemModel));
    }

    /**
     * 处理红包转账相关的通知类型
     *
     * @param itemModel
     */
    public void handleRedpacketNotices(MsgItemModel itemModel) {
        // Notice types not handled by a case below are logged here and then ignored.
        ItalkLog.sysOut("红包转账相关通知消息，消息类型：" + itemModel.getMsgType());
        switch (itemModel.getMsgType()) {
            // 提示对方抢了一个红包
            case 35:
                // The current activity is used only to resolve strings. The grabber's contact is
                // looked up by the notice's uid; when it is not found, a generic text without a
                // name is used.
                Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                ContactModel contactModel = DataBaseManager.getInstance().getContactById(itemModel.getUid() + "");
                if (contactModel != null) {
                    itemModel.setText(activity.getString(R.string.who_receive_who, ShowNameUtils.showName(contactModel), activity.getString(R.string.redpacket_you)));
                } else {
                    itemModel.setText(activity.getString(R.string.redpacket_received));
                }
                // The original red packet message with the same trade id is then marked as taken
                // (1).
                updateRedOrTransferMsgStatus(1,itemModel.getTradeId());
                break;
            case 37:
            // Types 36 and 37 add a new transfer message built from the stored one. For example, a
            // notice with trade type "REJECT_TRANSFER" gives type 3 and "REJECT_TRANSFER"; any
            // other trade type gives type 1 and "RECV_TRANSFER". Both use direction 1.
            case 36:
                // 根据是否被拒绝，重新发送一条【转账】通知
                MsgItemModel msgItemByTradeId = DataBaseManager.getInstance().getMsgItemByTradeId(itemModel.getTradeId());
                if (msgItemByTradeId != null) {
                    MsgItemModel otherItem = new MsgItemModel();
                    if ("REJECT_TRANSFER".equals(itemModel.getTradeType())) {
                        otherItem.setType(3);
                        otherItem.setTradeType("REJECT_TRANSFER");
                    } else {
                        // 领取过
                        otherItem.setType(1);
                        otherItem.setTradeType("RECV_TRANSFER");
                    }
                    otherItem.setDirectType(1);
                    SendLocalMessageManager.sendTransferMessage(MyActivityManager.getInstance().getCurrentActivity(), msgItemByTradeId, otherItem);
                }
                break;
            case 46:
            // Same as cases 36 and 37, except that the new message uses direction 0 and gets no
            // trade type of its own.
            case 47:
                // 根据是否被拒绝，重新发送一条【转账】通知
                MsgItemModel failedItem = DataBaseManager.getInstance().getMsgItemByTradeId(itemModel.getTradeId());
                if (failedItem != null) {
                    MsgItemModel otherItem = new MsgItemModel();
                    if ("REJECT_TRANSFER".equals(itemModel.getTradeType())) {
                        otherItem.setType(3);
                    } else {
                        // 领取过
                        otherItem.setType(1);
                    }
                    otherItem.setDirectType(0);
                    SendLocalMessageManager.sendTransferMessage(MyActivityManager.getInstance().getCurrentActivity(), failedItem, otherItem);
                }
                break;
            case 38:
            // If the packet is already stored, it gets status 4 and is marked read. Its destroy
            // time is set in seconds, for example 12,345,678 ms gives 12,345. Its msgId is taken
            // from the notice, and it is saved with updateMsgId. Otherwise the notice is turned
            // into a new red packet message.
            case 40:
                // 已有记录的红包更新状态，否则发送一条红包消息
                MsgItemModel redpacketItem = DataBaseManager.getInstance().getMsgItemByTradeId(itemModel.getTradeId());
                if (redpacketItem != null) {
                    redpacketItem.setStatus(4);
                    redpacketItem.setReadStatus(1);
                    redpacketItem.setDestroyTime(System.currentTimeMillis() / 1000);
                    redpacketItem.setMsgId(itemModel.getMsgContent().getMsgId());
                    DataBaseManager.getInstance().updateMsgId(redpacketItem);
                    EventBus.getDefault().post(new FlyMsgEvent("event_update_msg_status", redpacketItem));
                } else {
                    SendLocalMessageManager.sendRedPackageMessage(MyActivityManager.getInstance().getCurrentActivity(), itemModel);
                }
                break;

            // 失败时按发送失败处理
            case 43:
            case 44:
                // Only a content status of "FAIL" is acted on; the stored message for the trade is
                // passed to the send-error handler with code 0.
                if ("FAIL".equals(itemModel.getMsgContent().getStatus())) {
                    MsgItemModel model = DataBaseManager.getInstance().getMsgItemByTradeId(itemModel.getTradeId());
                    LWJNIManager.getInstance().handleSendErrorMessage(0, model);
                }
                break;
            // 红包被领取完了
            case 39:
                // The activity variable was declared in case 35 and is in scope across the whole
                // switch, but it must be assigned again here because that case did not run.
                activity = MyActivityManager.getInstance().getCurrentActivity();
                itemModel.setText(activity.getString(R.string.redpacket_received_all));
                // A group packet becomes 4 (all taken), while a one-to-one packet becomes 1
                // (taken).
                if (itemModel.isGroup()) {
                    updateRedOrTransferMsgStatus(4, itemModel.getTradeId());
                } else {
                    updateRedOrTransferMsgStatus(1, itemModel.getTradeId());
                }
                break;
        }
    }

    /**
     * 发红包
     *
     * @param context
     * @param model
     */
    public void sendRedpacket(final Activity context, SendRedPackageModel model, boolean isGroup, final View sendBtn) {
        // The send button is disabled for the length of the order request and re-enabled in both
        // next and error, which blocks double submission while the request is in flight.
        sendBtn.setEnabled(false);
        // The server creates the order first; its merchant id, wallet id, token and request id are
        // what the SDK needs to take payment.
        HttpUtils.sendRedPackage(context, model, true, 122, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object result, int code) throws IOException {
                sendBtn.setEnabled(true);
                WithdrawRespone respone = (WithdrawRespone) result;
                if (respone != null) {
                    // A one-element array is used because the anonymous callback can only capture
                    // effectively final locals, yet it must record the first success.
                    final boolean[] hasSdkSuccess = {false};
                    ItalkLog.sysOut("开始发红包");
                    // The SDK instance is set up again on every send, and its callback is replaced
                    // before evoke so that results reach this activity.
                    WalletPay instance = WalletPay.Companion.getInstance();
                    instance.init(context);
                    instance.setIsRandomKeyboard(false);
                    instance.walletPayCallback = new WalletPay.WalletPayCallback() {
                        @Override
                        public void callback(String source, String status, String errorMessage) {
                            ItalkLog.sysOut("发红包回调,source:" + source + "   status:" + status + "   errorMessage:" + errorMessage);
                            // PROCESS:交易进行中, SUCCESS:成功, FAILTURE:失败
                            if ("SUCCESS".equals(status) && !hasSdkSuccess[0]) {
                                hasSdkSuccess[0] = true;
                                context.finish();
                            } else if ("PROCESS".equals(status)) {
                                context.finish();
                            } else if ("FAILTURE".equals(status)) {
                                if (!hasSdkSuccess[0]) {
                                    Utils.showShortToast(context, TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
                                }
                            }
                        }
                    };
                    // AuthType.REDPACKET.name() passes the enum constant's name, "REDPACKET", as
                    // the auth type string.
                    instance.evoke(respone.getMerchantId(),
                            respone.getWalletId(),
                            respone.getToken(),
                            AuthType.REDPACKET.name(),
                            respone.getRequestId());
                }
            }

            @Override
            public void error(ResponseErrorException errorException, int errorCode) {
                HttpErrorManager.showErrorToast(errorException);
                sendBtn.setEnabled(true);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<WithdrawRespone>>() {
                }.getType();
            }
        });
    }

    /**
     * 将秒数格式化为时分秒
     *
     * @param context
     * @param seconds
     * @return
     */
    public String getPacketOverTime(Context context, int seconds) {
        // Zero or negative input returns the fixed text "0s", which is not taken from resources.
        if (seconds <= 0) {
            return "0s";
        }
        // Example: 3725 gives hour 1, min (3725 % 3600) / 60 = 2, and seconds 5, so the text is
        // "1", the hour unit, "2", the minute unit, "5" and the second unit. Any part that is zero
        // is left out, so 3600 shows only the hour.
        int hour = seconds / 3600;
        int min = seconds % 3600 / 60;
        int realSeconds = seconds % 3600 % 60;
        StringBuffer buffer = new StringBuffer();
        if (hour > 0) {
            buffer.append(hour).append(context.getString(R.string.redpack_grab_over_hour));
        }
        if (min > 0) {
            buffer.append(min).append(context.getString(R.string.redpack_grab_over_min));
        }
        if (realSeconds > 0) {
            buffer.append(realSeconds).append(context.getString(R.string.redpack_grab_over_second));
        }
        return buffer.toString();
    }

    /**
     * 红包被领取 显示通知消息
     */
    public void handleRedOpenNotices(SystemMessage.NoticeMessage message) {
        // The activity and the stored message are read once, before the asynchronous lookups, and
        // the callbacks capture them; msg is null when no stored message has the trade id.
        final Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        final MsgItemModel msg = DataBaseManager.getInstance().getMsgItemByTradeId(message.getTradeId());
        int noticeType = message.getNoticeType();
        // Only notice types 1 and 2 produce a message; any other type does nothing.
        switch (noticeType) {
            // 1表示被领取通知
            case 1:
                // Group notices need the member list to name people; it arrives in a callback, so
                // the text is built and sent there.
                if (message.getRecType() == 2) {
                    MemberContactHelper.getGroupMembers(message.getRecId(), new MemberContactHelper.MemberCallback() {
                        @Override
                        public void callback(List<GroupMemberModel> models) {
                            if (models != null) {
                                String content = "";
                                UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
                                if (msg != null) {
                                    GroupMemberModel sender = null;
                                    GroupMemberModel receiver = null;
                                    // For the user's own packet, the text depends on who grabbed
                                    // it: someone else is found among the members by uid and named
                                    // with the single text, while the user grabbing it themselves
                                    // gets the group text with "you" and their own name.
                                    if (msg.getDirectType() == 0) {
                                        if (message.getUid() != userInfo.getUid()) {
                                            for (GroupMemberModel model : models) {
                                                if (message.getUid() == model.getUid()) {
                                                    receiver = model;
                                                    break;
                                                }
                                            }
                                            content = activity.getString(R.string.redpack_open_single, receiver != null ? ShowNameUtils.showName(receiver) : "");

                                        } else {
                                            content = activity.getString(R.string.redpack_open_group, activity.getString(R.string.redpack_open_you), ShowNameUtils.showName(userInfo));

                                        }
                                    } else {
                                        // For another user's packet, one pass picks the sender by
                                        // the message's sendUid and the grabber by the notice uid.
                                        // Because of the else-if, a member matching both becomes
                                        // the sender only.
                                        for (GroupMemberModel model : models) {
                                            if (msg.getSendUid() == model.getUid()) {
                                                sender = model;
                                            } else if (message.getUid() == model.getUid()) {
                                                receiver = model;
                                            }
                                        }
                                        // When the grabber is the current user, the text is "you"
                                        // plus the sender's name; otherwise it names both, with an
                                        // empty string for anyone not found.
                                        if (message.getUid() == userInfo.getUid()) {
                                            content = activity.getString(R.string.redpack_open_group, activity.getString(R.string.redpack_open_you), sender != null ? ShowNameUtils.showName(sender) : "");
                                        } else {
                                            content = activity.getString(R.string.redpack_open_group, receiver == null ? "" : ShowNameUtils.showName(receiver), sender != null ? ShowNameUtils.showName(sender) : "");
                                        }
                                    }
                                } else {
                                    content = activity.getString(R.string.redpack_open_default);
                                }
                                // In the group branch, a notice is sent only when the text is
                                // non-empty, and nothing is sent if the member list is null.
                                if (!TextUtils.isEmpty(content)) {
                                    // The private flag comes from the stored message and falls
                                    // back to 0 when there is none.
                                    SendLocalMessageManager.sendRedPacketNotices(content, message.getRecId(), msg == null ? 0 : msg.getIsPrivate(), message.getRecType() == 2, message.getTradeId());
                                }
                            }
                        }
                    });
                } else {
                    // Single chats look up the contact by the receiver id; a missing contact or
                    // missing stored message falls back to the default text.
                    MemberContactHelper.getContact(message.getRecId(), new MemberContactHelper.ContactCallback() {
                        @Override
                        public void callback(ContactModel model) {
                            String content = "";
                            if (model != null) {
                                if (msg != null) {
                                    if (msg.getDirectType() == 0) {
                                        content = activity.getString(R.string.redpack_open_single, ShowNameUtils.showName(model));
                                    } else {
                                        content = activity.getString(R.string.redpack_open_group, activity.getString(R.string.redpack_open_you), ShowNameUtils.showName(model));
                                    }
                                } else {
                                    content = activity.getString(R.string.redpack_open_default);
                                }
                            } else {
                                content = activity.getString(R.string.redpack_open_default);
                            }
                            // Unlike the group branch, this branch sends the notice without
                            // checking for empty text.
                            SendLocalMessageManager.sendRedPacketNotices(content, message.getRecId(), msg == null ? 0 : msg.getIsPrivate(), message.getRecType() == 2, message.getTradeId());
                        }
                    });
                }
                break;
            // 被领取完了
            case 2:
                // A notice that all packets are taken needs no name lookup and is sent at once
                // with the fixed text.
                SendLocalMessageManager.sendRedPacketNotices(activity.getString(R.string.redpack_open_over), message.getRecId(), msg == null ? 0 : msg.getIsPrivate(), message.getRecType() == 2, message.getTradeId());
                break;
        }
    }

    /**
     * 根据转账类型描述有关信息
     *
     * @param context
     * @param tradeType
     * @return
     */
    public static String getDescInfoByTradeType(Context context, String tradeType) {
        // Passes an empty direction, so "WEBOX_TRANSFER" and "WEBOX_REDPACKET" get their generic
        // text instead of an increase or decrease variant.
        return getDescInfoByTradeType(context, tradeType, "");
    }

    /**
     * 根据转账类型描述有关信息:还有钱包操作方向
     *
     * @param context
     * @param tradeType
     * @return
     */
    public static String getDescInfoByTradeType(Context context, String tradeType, String docAct) {
        // A trade type that matches none of the branches, including null, returns an empty string.
        String descInfo = "";
        if ("WEBOX_RECHARGE".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_recharge);
        } else if ("WEBOX_TRANSFER".equals(tradeType)) {
            // Only transfers and red packets vary by direction: "INCREASE" and "DECREASE" pick
            // their own text, and any other direction gets the generic one.
            if ("INCREASE".equals(docAct)) {
                descInfo = context.getString(R.string.webox_transfer_increase);
            } else if ("DECREASE".equals(docAct)) {
                descInfo = context.getString(R.string.webox_transfer_decrease);
            } else {
                descInfo = context.getString(R.string.webox_transfer);
            }
        } else if ("WEBOX_TRANSFER_REFUND".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_transfer_refund);
        } else if ("WEBOX_WITHHOLDING".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_withholding);
        } else if ("WEBOX_REDPACKET".equals(tradeType)) {
            if ("INCREASE".equals(docAct)) {
                descInfo = context.getString(R.string.webox_redpacket_inscrease);
            } else if ("DECREASE".equals(docAct)) {
                descInfo = context.getString(R.string.webox_redpacket_decrease);
            } else {
                descInfo = context.getString(R.string.webox_redpacket);
            }
        } else if ("WEBOX_REDPACKET_ONE_TO_ONE".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_redpacket_one_to_one);
        } else if ("WEBOX_REDPACKET_GROUP_NORMAL".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_redpacket_group_normal);
        } else if ("WEBOX_REDPACKET_GROUP_LUCK".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_redpacket_group_luck);
        } else if ("WEBOX_REDPACKET_REFUND".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_redpacket_refund);
        } else if ("WEBOX_ONLINEPAY".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_onlinepay);
        } else if ("WEBOX_ONLINEPAY_REFUND".equals(tradeType)) {
            descInfo = context.getString(R.string.webox_onlinepay_refund);
        }
        return descInfo;
    }

    /**
     * 根据服务器类型返回支付方式
     *
     * @param context
     * @param payType
     * @return
     */
    public static String getPaymentType(Context context, String payType) {
        // Null or empty input returns an empty string instead of a payment method.
        if (TextUtils.isEmpty(payType)) {
            return "";
        }
        String str = "";
        // Any non-empty value other than "BANK_CARD" is shown as balance payment.
        if ("BANK_CARD".equals(payType)) {
            str = context.getString(R.string.yx_paytype_bank);
        } else {
            str = context.getString(R.string.yx_paytype_balance);
        }
        return str;
    }

    /**
     * 跳转到成功结果页
     *
     * @param type
     */
    public void goSuccessResult(int type) {
        // The current activity launches the result screen; any type other than 41 or 42 opens
        // nothing.
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (type == 41) {
            // 代表充值
            WalletResultActivity.startWalletResult(activity, WalletResultActivity.TOPUP_SUCCESS);
        } else if (type == 42) {
            // 代表提现
            WalletResultActivity.startWalletResult(activity, WalletResultActivity.WITHDRAW_SUCCESS);
        }
    }
}
