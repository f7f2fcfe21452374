package com.ixsazo.yxchat.framework.common;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.GroupChangeManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.HandleRightUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.network.protocol.link.body.SystemMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * What the link tells about groups beyond their messages, handled for LWJNIManager on the main
 * thread. Group notices (SystemMessage.NoticeMessage with recType 2, recId = the group):
 * <pre>
 * 10 uid asks to join (to the owner and admins)  → a join request in the new-friends list
 * 11 the group's rights changed (by another)     → stored, RightsEvent "group_right_change"
 * 12 my own role or rights in the group changed  → fetched and stored (HandleRightUtil)
 * 13 uid became an admin, 14 uid is one no more  → RightsEvent "group_add_admin" / "group_del_admin"
 * </pre>
 * Group events also keep the group's conversation named after the group and its stored members
 * up to date.
 */
public final class GroupLinkEvents {

    public static final int NOTICE_GROUP_APPLY = 10;
    public static final int NOTICE_GROUP_RIGHTS = 11;
    public static final int NOTICE_MY_GROUP_ROLE = 12;
    public static final int NOTICE_ADMIN_ADDED = 13;
    public static final int NOTICE_ADMIN_REMOVED = 14;

    private static final String TAG = "GroupLinkEvents";

    /** Type and status of a group join request in the new-friends list, waiting for an answer. */
    private static final int APPLY_TYPE_GROUP = 1;
    private static final int APPLY_STATUS_WAITING = 3;

    private GroupLinkEvents() {
    }

    /** Handles a group notice; false when the notice is not one. */
    public static boolean handleNotice(SystemMessage.NoticeMessage notice) {
        if (notice.getRecType() != 2) {
            return false;
        }
        long gid = notice.getRecId();
        switch (notice.getNoticeType()) {
            case NOTICE_GROUP_APPLY:
                storeApply(notice.getUid(), gid);
                return true;
            case NOTICE_GROUP_RIGHTS:
                refreshRights(gid);
                return true;
            case NOTICE_MY_GROUP_ROLE:
                HandleRightUtil.handleExceptionalUserChange(App.getInstance(), String.valueOf(gid));
                return true;
            case NOTICE_ADMIN_ADDED:
            case NOTICE_ADMIN_REMOVED:
                RightsEvent event = new RightsEvent(notice.getNoticeType() == NOTICE_ADMIN_ADDED ? "group_add_admin" : "group_del_admin");
                event.setGid(gid);
                event.setUid(notice.getUid());
                EventBus.getDefault().post(event);
                return true;
            default:
                return false;
        }
    }

    /**
     * Once a group event's text is built (HandleMsgUtil's event_update_chat_goup, which reads the
     * stored members), the conversation list shows it, and after a member event the stored members
     * are fetched again; when the event removes me from the group the open screens hear
     * "notify_remove" instead.
     */
    public static final class EventTexts {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGroupMessage(FlyMsgEvent event) {
            MsgItemModel item = event.getMsgItem();
            if (!FlyMsgEvent.EVENT_UPDATE_CHAT_GROUP.equals(event.getType()) || item == null) {
                return;
            }
            EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
            if (item.getMsgType() != 11) {
                return;
            }
            List<Long> targets = item.getMsgContent() == null ? null : item.getMsgContent().getTargets();
            if (item.getType() == 2 && targets != null && targets.contains(UCManager.getInstance().getUserId())) {
                EventBus.getDefault().post(new CommentEvent("notify_remove"));
            } else {
                GroupChangeManager.updateGroupMembers(item.getLocalId());
            }
        }
    }

    private static final EventTexts EVENT_TEXTS = new EventTexts();

    /** A group event (msgType 11 or 25) has arrived: see EventTexts for what follows its text. */
    public static void handleEvent(int msgType) {
        if ((msgType == 11 || msgType == 25) && !EventBus.getDefault().isRegistered(EVENT_TEXTS)) {
            EventBus.getDefault().register(EVENT_TEXTS);
        }
    }

    /**
     * Fetches the group's profile, stores it and gives the group's conversation its name and
     * avatar.
     */
    public static void refreshProfile(final String gid) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", gid);
        HttpUtils.doPostFormMap(App.getInstance(), "/group/fetchBaseInfo", params, false, 19, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                GroupProfile profile = (GroupProfile) data;
                if (profile == null) {
                    return;
                }
                profile.setGroupid(gid);
                DataBaseManager.getInstance().saveGroupProfile(profile);
                ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(gid);
                if (conversation != null && !TextUtils.isEmpty(profile.getName())) {
                    conversation.setUsername(profile.getName());
                    conversation.setImgurl(profile.getAvatar() == null ? "" : profile.getAvatar());
                    DataBaseManager.getInstance().updateConversation(conversation);
                    EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                ItalkLog.e(TAG, "group " + gid + " profile not loaded: " + e.getMessage());
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<GroupProfile>>() {
                }.getType();
            }
        });
    }

    /** Stores the group's new rights and tells the open screens. */
    private static void refreshRights(final long gid) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetGroupRights(App.getInstance(), "/group/{gid}/rights", String.valueOf(gid), params, new Callback<BaseResponse<GroupRightsModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupRightsModel>> call, retrofit2.Response<BaseResponse<GroupRightsModel>> response) {
                BaseResponse<GroupRightsModel> body = response.body();
                if (body == null || body.getData() == null) {
                    return;
                }
                GroupRightsModel rights = body.getData();
                rights.setGid(String.valueOf(gid));
                HandleRightUtil.handleGroupRightChange(rights);
                RightsEvent event = new RightsEvent("group_right_change");
                event.setGid(gid);
                event.setRight(rights.getRights());
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupRightsModel>> call, Throwable t) {
                ItalkLog.e(TAG, "group " + gid + " rights not loaded: " + t);
            }
        });
    }

    /** uid asks to join the group: the request waits in the new-friends list with their name. */
    private static void storeApply(final long uid, final long gid) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(uid));
        HttpUtils.doPostFormMap(App.getInstance(), "/user/userInfo", params, false, 3, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                ContactModel user = (ContactModel) data;
                if (user == null) {
                    return;
                }
                AddFriendItemModel apply = new AddFriendItemModel();
                apply.setJid(UCManager.getInstance().getUserId());
                apply.setUid(uid);
                apply.setUsername(user.getUsername());
                apply.setAvatar(user.getAvatar());
                apply.setType(APPLY_TYPE_GROUP);
                apply.setGroupId(gid);
                apply.setStatus(APPLY_STATUS_WAITING);
                DataBaseManager.getInstance().saveAddFriendItem(apply);
                EventBus.getDefault().post(new FlyMessageEvent(1, "event_update_tabbar"));
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                ItalkLog.e(TAG, "join request of " + uid + " not stored: " + e.getMessage());
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });
    }
}
