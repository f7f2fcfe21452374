/*
 * Handles group permission updates. One method stores a GroupRightsModel as given. The other
 * fetches the current user's member info for a group, saves it and broadcasts its role rights as a
 * RightsEvent. The two name helpers match those in HandleMsgUtil, except that they write the
 * current user as a fixed literal instead of a string resource.
 */
package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.util.Log;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandleRightUtil {

    /**
     * Same lookup as in HandleMsgUtil: the last matching member wins, and the current user always
     * maps to the fixed literal.
     */
    private static String parseOprName(long oprId, List<GroupMemberModel> members) {
        String fromName = "";
        for (GroupMemberModel member : members) {
            if (member.getUid() == oprId) {
                fromName = ShowNameUtils.showName(member);
            }
        }

        long userId = UCManager.getInstance().getUserId();
        fromName = (userId == oprId) ? "你" : fromName;

        return fromName;
    }

    /**
     * Joins names in uid order with full-width commas, skipping uids with no matching member, then
     * removes the final comma.
     */
    private static String parseUname(List<Long> uids, List<GroupMemberModel> members) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < uids.size(); i++) {
            Long uid = uids.get(i);
            if (uid == UCManager.getInstance().getUserId()) {
                stringBuilder.append("你，");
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
            // Cuts one char, and only when something was appended, so an empty result stays empty.
            stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        }

        return stringBuilder.toString();
    }


    /**
     * Stores the rights unchanged and posts no event.
     */
    public static void handleGroupRightChange(GroupRightsModel groupRightsModel) {
        DataBaseManager.getInstance().saveGroupRighits(groupRightsModel);
    }

    public static void handleExceptionalUserChange(Context context, final String gid) {
        Log.e("123qwe", "mGroupId:" + gid);
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        // gid is passed apart from the params next to the {gid} path template; params carries only
        // the token.
        HttpUtils.doGetInfoInGroup(App.getInstance(), "/group/{gid}/fetchMemberInfo", gid, params, new Callback<BaseResponse<GroupAdminModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupAdminModel>> call, Response<BaseResponse<GroupAdminModel>> response) {
                BaseResponse<GroupAdminModel> body = response.body();
                GroupAdminModel model = body == null ? null : body.getData();
                // A missing body or missing data ends silently, with nothing saved and no event.
                if (model == null) {
                    return;
                }
                // gid is set from the argument before saving. Long.valueOf(gid) below needs a
                // numeric gid, or it throws NumberFormatException inside this callback.
                model.setGid(String.valueOf(gid));
                DataBaseManager.getInstance().savemyInfoInGroup(model);
                RightsEvent rightEvent = new RightsEvent("group_exceptionaluser_change");
                rightEvent.setRight(model.getRoleRights());
                rightEvent.setGid(Long.valueOf(gid));
                EventBus.getDefault().post(rightEvent);
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupAdminModel>> call, Throwable t) {

            }

        });

    }


}
