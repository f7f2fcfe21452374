/*
 * Refreshes a group's member list from the server, stores it locally and broadcasts a refresh
 * event. updateGroupMembers posts the request from the current activity's UI thread. On success it
 * saves the members under the group id and then posts a CommentEvent carrying that id. On failure
 * it shows the mapped error toast through HttpErrorManager. An exception while setting this up is
 * caught and ignored, so a missing current activity means no request and no signal to the caller.
 */
package com.ixsazo.yxchat.master.manager;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MemberListModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupChangeManager {


    public static void updateGroupMembers(long mGroupId) {
        try {
            // The current activity supplies both the UI thread and the Context for the request. If
            // it is null, the next call throws, and the empty catch at the end ends the update
            // without a request.
            Activity curActivity = MyActivityManager.getInstance().getCurrentActivity();
            curActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("tokenId", UCManager.getInstance().getTokenId());
                    params.put("groupId", String.valueOf(mGroupId));
                    HttpUtils.doPostFormMap(curActivity, "/group/fetchMembers", params, true, 23, new Response<Object>() {
                        @Override
                        public void next(Object o, int type) throws IOException {
                            MemberListModel list = (MemberListModel) o;
                            // A null body, or a body whose member list is null, counts as nothing
                            // to apply. In that case the stored members stay as they were and no
                            // event is posted.
                            List<GroupMemberModel> members = list != null ? list.getMembers() : null;

                            if (list != null && members != null) {
                                // The members are saved before the event is posted, so subscribers
                                // reacting to refresh_group_member read the new list from the
                                // database.
                                DataBaseManager.getInstance().saveGroupMembers(members, mGroupId);
                                CommentEvent commentEvent = new CommentEvent("refresh_group_member");
                                // The group id travels on the event so subscribers can tell which
                                // group changed.
                                commentEvent.setParamLong(mGroupId);
                                EventBus.getDefault().post(commentEvent);
                            }

                        }

                        @Override
                        public void error(ResponseErrorException errorException, int type) {

                            // The code-to-message mapping in HttpErrorManager picks its own
                            // current activity for the toast, so no Context is passed here.
                            HttpErrorManager.showErrorToast(errorException);

                        }

                        @Override
                        public Type getTypeToken(int type) {
                            return new TypeToken<BaseResponse<MemberListModel>>() {
                            }.getType();
                        }
                    });
                }
            });

        } catch (Exception e) {

        }

    }


}
