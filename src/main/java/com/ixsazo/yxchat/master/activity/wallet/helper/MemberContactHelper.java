/*
 * Looks up group members and user details in the local database first and goes to the server only
 * on a cache miss. A fetched member list is saved for its group before it is handed on, while
 * fetched user details go to the caller without being stored. Results come through the two
 * callback interfaces, either at once from the cache or later from the network response.
 */
package com.ixsazo.yxchat.master.activity.wallet.helper;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MemberListModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MemberContactHelper {

    /**
     * 获取群成员
     * @param gid
     */
    public static void getGroupMembers(final long gid, final MemberCallback memberCallback){
        // An empty cached list counts as a miss, just like null, so a group with no saved members
        // always triggers a fetch.
        List<GroupMemberModel> members = DataBaseManager.getInstance().getMembersByGId(gid);
        if (members == null || members.isEmpty()) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("tokenId", UCManager.getInstance().getTokenId());
            dataMap.put("groupId", String.valueOf(gid));
            // This call is tagged with request id 23, and the current activity serves as the
            // request context.
            HttpUtils.doPostFormMap(MyActivityManager.getInstance().getCurrentActivity(), "/group/fetchMembers", dataMap, false, 23, new Response<Object>() {
                @Override
                public void next(Object response, int requestId) {
                    // The response is cast to MemberListModel, the type given by getTypeToken; if
                    // it or its list is null, the callback is not called.
                    MemberListModel membersModel = (MemberListModel) response;
                    if (membersModel != null && membersModel.getMembers() != null) {
                        // Members are saved under gid before the callback, so a later call for the
                        // same group is answered from the database.
                        DataBaseManager.getInstance().saveGroupMembers(membersModel.getMembers(), gid);
                        if (memberCallback != null){
                            memberCallback.callback(membersModel.getMembers());
                        }
                    }
                }

                @Override
                public void error(ResponseErrorException e, int requestId) {
                    HttpErrorManager.showErrorToast(e);
                    if (memberCallback != null){
                        // After the error toast the caller receives null, so callers must handle a
                        // null list.
                        memberCallback.callback(null);
                    }
                }

                @Override
                public Type getTypeToken(int requestId) {
                    return new TypeToken<BaseResponse<MemberListModel>>() {}.getType();
                }
            });
        }else{
            if (memberCallback != null){
                memberCallback.callback(members);
            }
        }
    }

    /**
     * 获取用户详情
     * @param uid
     */
    public static void getContact(final long uid, final ContactCallback contactCallback) {
        // Contacts are looked up by the id as a string, so uid is converted by concatenation.
        ContactModel contactModel = DataBaseManager.getInstance().getContactById(uid+"");
        if (contactModel != null) {
            if (contactCallback != null){
                contactCallback.callback(contactModel);
            }
        }else{
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("tokenId", UCManager.getInstance().getTokenId());
            dataMap.put("uid", String.valueOf(uid));
            // This call uses request id 5, and its result is not written to the database, so every
            // lookup of a uid missing from the database goes to the server.
            HttpUtils.doPostFormMap(MyActivityManager.getInstance().getCurrentActivity(), "/user/userInfo", dataMap, true, 5, new Response<Object>() {
                @Override
                public void next(Object response, int requestId) throws IOException {
                    ContactModel contact = (ContactModel) response;
                    if (contact != null) {
                        if (contactCallback != null){
                            contactCallback.callback(contact);
                        }
                    }
                }

                @Override
                public void error(ResponseErrorException e, int requestId) {
                    // No toast is shown here; the caller just receives null.
                    if (contactCallback != null){
                        contactCallback.callback(null);
                    }
                }

                @Override
                public Type getTypeToken(int requestId) {
                    return new TypeToken<BaseResponse<ContactModel>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * Receives the member list, or null after a failed fetch.
     */
    public interface MemberCallback{
        void callback(List<GroupMemberModel> members);
    }

    public interface ContactCallback{
        void callback(ContactModel contactModel);
    }

}
