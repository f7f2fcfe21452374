/*
 * Turns group system messages about creation, removal and group-info changes into display text on
 * a stored message item. Each public handler sends one request through HttpUtils. Its success
 * callback resolves names from the response or from members cached in DataBaseManager, and fills
 * the text from a string resource of the current activity. It then saves the item with updateMsg
 * and posts a FlyMsgEvent carrying it. Request errors only show a toast through HttpErrorManager,
 * and the passed MsgItemModel is changed only inside the callback.
 */
package com.ixsazo.yxchat.utils;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MemberListModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleMsgUtil {

    /**
     * Returns the display name of the member whose uid equals oprId. The loop has no break, so
     * with duplicate uids the last match wins, and with no match the name stays empty. If oprId is
     * the logged-in user, the you_str resource replaces any found name, even when members is
     * empty.
     */
    private static String parseOprName(long oprId, List<GroupMemberModel> members) {
        String fromName = "";
        for (GroupMemberModel member : members) {
            if (member.getUid() == oprId) {
                fromName = ShowNameUtils.showName(member);
            }
        }

        long userId = UCManager.getInstance().getUserId();
        fromName = (userId == oprId) ? Utils.getStringByRes(R.string.you_str) : fromName;

        return fromName;
    }

    /**
     * Joins the names for uids in their given order, putting a full-width comma after each. The
     * logged-in user becomes the you_str text, and uids with no matching member add nothing.
     * Example: uids [5, 9], where 9 is the current user and member 5 shows as A, give A, the
     * comma, then the you_str text, with no comma at the end.
     */
    private static String parseUname(List<Long> uids, List<GroupMemberModel> members) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < uids.size(); i++) {
            Long uid = uids.get(i);
            if (uid == UCManager.getInstance().getUserId()) {
                stringBuilder.append(Utils.getStringByRes(R.string.you_str) + "，");
            } else {
                for (GroupMemberModel member : members) {
                    if (uid == member.getUid()) {
                        stringBuilder.append(ShowNameUtils.showName(member));
                        stringBuilder.append("，");
                    }
                }

            }
        }

        // drop the trailing separator
        if (stringBuilder.length() > 0) {
            // Removes exactly one char, the comma added after every name. The length check keeps
            // an empty builder away from substring(0, -1).
            stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        }

        return stringBuilder.toString();
    }


    public static void handleCreateGroupMsg(final long oprId, final long groupId, final List<Long> uids, final MsgItemModel msgItemModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", String.valueOf(groupId));
        // next casts json to MemberListModel, matching the BaseResponse<MemberListModel> type that
        // getTypeToken returns.
        HttpUtils.doPostFormMap(App.getInstance(), "/group/fetchMembers", params, false, 23, new Response<Object>() {

            @Override
            public void next(Object json, int mode) {
                MemberListModel memberListModel = (MemberListModel) json;
                // A null model or member list skips everything: no text, no save and no event.
                if (memberListModel != null && memberListModel.getMembers() != null) {
                    String uname = parseUname(uids, memberListModel.getMembers());
                    // With fromType 1, the scan-code template gets the joined names first and the
                    // name for the content's fromUid second. Any other case uses
                    // create_group_tin2t with oprId's name first and the joined names second, so
                    // the argument order differs between the two templates.
                    if (msgItemModel.getMsgContent() != null && msgItemModel.getMsgContent().getFromType() == 1) {
                        String fromName = parseOprName(msgItemModel.getMsgContent().getFromUid(), memberListModel.getMembers());

                        msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.scan_code_to_group, uname, fromName));
                    } else {
                        String fromName = parseOprName(oprId, memberListModel.getMembers());

                        msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.create_group_tin2t, fromName, uname));
                    }
                    // The text is persisted first, then the same item object goes out on the
                    // FlyMsgEvent.
                    DataBaseManager.getInstance().updateMsg(msgItemModel);

                    FlyMsgEvent flyMsgEvent = new FlyMsgEvent("event_update_chat_goup");
                    flyMsgEvent.setMsgItem(msgItemModel);
                    EventBus.getDefault().post(flyMsgEvent);
                }
            }

            @Override
            public void error(ResponseErrorException exception, int mode) {
                // On failure the message keeps its old text and no event is posted.
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int mode) {
                return new TypeToken<BaseResponse<MemberListModel>>(){}.getType();
            }

        });
    }


    /**
     * Only uids.get(0) is used, so uids must hold at least one id. The removed user's profile
     * comes from /user/userInfo, but the operator's name comes from members cached locally for
     * gid. An uncached operator therefore shows as an empty name unless it is the current user.
     */
    public static void handleRemoveGroupMsg(final long oprId, final long gid, final List<Long> uids, final MsgItemModel msgItemModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(uids.get(0)));
        HttpUtils.doPostFormMap(App.getInstance(), "/user/userInfo", params, false, 3, new Response<Object>() {

            @Override
            public void next(Object json, int mode) {
                UserInfoModel userInfoModel = (UserInfoModel) json;
                if (userInfoModel != null) {

                    List<GroupMemberModel> members = DataBaseManager.getInstance().getMembersByGId(gid);

                    String fromName = parseOprName(oprId, members);
                    String name = ShowNameUtils.showName(userInfoModel);
                    // The Long from uids unboxes for this comparison. When operator and removed
                    // user are the same id, remove_group_tint4 takes only the operator name.
                    // Otherwise remove_group_tint takes the removed user's name, then the
                    // operator's.
                    if (oprId == uids.get(0)) {
                        msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.remove_group_tint4, fromName));
                    } else {
                        msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.remove_group_tint, name, fromName));
                    }

                    DataBaseManager.getInstance().updateMsg(msgItemModel);

                    FlyMsgEvent flyMsgEvent = new FlyMsgEvent("event_update_chat_goup");
                    flyMsgEvent.setMsgItem(msgItemModel);
                    EventBus.getDefault().post(flyMsgEvent);
                }
            }

            @Override
            public void error(ResponseErrorException exception, int mode) {
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int mode) {
                return new TypeToken<BaseResponse<UserInfoModel>>(){}.getType();
            }

        });

    }

    /**
     * Refetches the group's base info, stores it, then builds the message text from that fresh
     * profile.
     */
    public static void handleChangeGroupMsg(final long oprId, final long gid, final List<Long> uids, final MsgItemModel msgItemModel) {

        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", String.valueOf(gid));
        HttpUtils.doPostFormMap(App.getInstance(), "/group/fetchBaseInfo", params, false, 19, new Response<Object>() {

            @Override
            public void next(Object json, int mode) {
                GroupProfile groupProfile = (GroupProfile) json;
                if (groupProfile != null) {

                    // The requested gid is set on the profile before saving, so the stored profile
                    // carries gid whatever the response held.
                    groupProfile.setGroupid(String.valueOf(gid));
                    DataBaseManager.getInstance().saveGroupProfile(groupProfile);

                    handleMsgByGroupProfile(oprId, gid, uids, groupProfile, msgItemModel);
                }
            }

            @Override
            public void error(ResponseErrorException exception, int mode) {
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int mode) {
                return new TypeToken<BaseResponse<GroupProfile>>(){}.getType();
            }

        });
    }

    /**
     * Chooses the template by content type: 1 uses the profile name, 2 the owner and 3 the
     * announcement. Any other type leaves the text unchanged but is still saved and posted.
     * getMsgContent() must be non-null here.
     */
    private static void handleMsgByGroupProfile(long oprId, long gid, List<Long> uids, GroupProfile groupProfile, MsgItemModel msgItemModel) {

        if (msgItemModel.getMsgContent().getType() == 1) {

            List<GroupMemberModel> members = DataBaseManager.getInstance().getMembersByGId(gid);
            String oprName = parseOprName(oprId, members);
            String name = groupProfile.getName();

            // The name is wrapped in curly quotes before it goes into the template.
            msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.group_info_name_new, oprName, "“" + name + "”"));
        } else if (msgItemModel.getMsgContent().getType() == 2) {

            // name of the new group owner
            String oprName = "";
            // Owner ids are compared as strings, so getOwner_id() must be non-null. If the current
            // user is the owner, group_info_change_you is used. Otherwise the first cached member
            // whose uid string matches is used, and the name stays empty when none matches. oprId
            // plays no part in this branch.
            if (!groupProfile.getOwner_id().equals(String.valueOf(UCManager.getInstance().getUserId()))) {
                List<GroupMemberModel> groupMemberModes = DataBaseManager.getInstance().getMembersByGId(gid);
                for (GroupMemberModel member : groupMemberModes) {
                    if (groupProfile.getOwner_id().equals(String.valueOf(member.getUid()))) {
                        oprName = ShowNameUtils.showName(member);
                        break;
                    }
                }
            } else {
                oprName = Utils.getStringByRes(R.string.group_info_change_you);
            }

            msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.group_info_master_new, oprName));

            // Only the owner branch also posts update_group_info, on top of the FlyMsgEvent below.
            EventBus.getDefault().post(new CommentEvent("update_group_info"));
        } else if (msgItemModel.getMsgContent().getType() == 3) {

            List<GroupMemberModel> members = DataBaseManager.getInstance().getMembersByGId(gid);
            String oprName = parseOprName(oprId, members);
            String announcement = groupProfile.getAnnouncement();

            msgItemModel.setText(MyActivityManager.getInstance().getCurrentActivity().getString(R.string.group_info_notice_new, oprName, "“" + announcement + "”"));
        }

        DataBaseManager.getInstance().updateMsg(msgItemModel);

        FlyMsgEvent flyMsgEvent = new FlyMsgEvent("event_update_chat_goup");
        flyMsgEvent.setMsgItem(msgItemModel);
        EventBus.getDefault().post(flyMsgEvent);
    }


}
