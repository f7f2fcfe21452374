/*
 * Stores and reads the chat app's local records through LitePal. Most rows are scoped to the
 * signed-in account by writing or filtering on a jid (or uid) taken from UCManager's current user
 * id. Callers reach this code through a lazily created singleton and pass in model objects. Saves
 * usually find an existing row, delete it, then insert, while partial updates build a fresh model
 * holding only the fields to change and call updateAll with a where clause. Conversations and
 * their messages are linked by localId and isPrivate, and for private conversations the
 * message-side localId is the conversation localId with its first '9' removed. Group members,
 * mixed-list items, login info and privacy and voice settings are not filtered by jid.
 */
package com.ixsazo.yxchat.master.manager;

import android.text.TextUtils;

import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupItemModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MobileContactModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.master.model.RequestLastMsgModel;
import com.ixsazo.yxchat.master.model.StickMessageModel;
import com.ixsazo.yxchat.master.model.VoiceSettingModel;
import com.ixsazo.yxchat.master.model.WalletInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DataBaseManager {
    /**
     * The one shared instance, created on the first getInstance call and reused after that.
     */
    private static DataBaseManager dataBaseManager = null;

    private DataBaseManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataBaseManager getInstance() {
        if (dataBaseManager == null) {
            dataBaseManager = new DataBaseManager();

        }
        return dataBaseManager;
    }

    /***登录信息****/
    public LoginInfoModel getLoginInfo() {
        // Returns the first LoginInfoModel row with no jid filter, or null when the table is
        // empty.
        return LitePal.findFirst(LoginInfoModel.class);
    }

    public void saveRequestLastMsg(RequestLastMsgModel model) {
        // Keeps at most one RequestLastMsgModel per current account and sendId by deleting the
        // match before inserting. The model's own jid is not set here, so it must already hold the
        // account id, or getAllLastRequestMsgs will not find it.
        String jid = String.valueOf(UCManager.getInstance().getUserId());
        RequestLastMsgModel findModel = LitePal.where("jid = ?  and sendId = ?", jid, String.valueOf(model.getSendId())).findFirst(RequestLastMsgModel.class);
        if (findModel != null) {
            findModel.delete();
        }
        model.save();
    }

    public List<RequestLastMsgModel> getAllLastRequestMsgs() {
        String jid = String.valueOf(UCManager.getInstance().getUserId());
        return LitePal.where("jid = ?", jid).find(RequestLastMsgModel.class);
    }

    /**
     * Replaces the account's whole contact list: each incoming model is first stamped with the
     * current user id as its jid, so the later jid-scoped queries find them.
     */
    public void SaveContacts(List<ContactModel> contactModels) {
        if (contactModels == null || contactModels.size() == 0) {
            return;
        }
        long jid = UCManager.getInstance().getUserId();
        for (ContactModel contactModel : contactModels) {
            contactModel.setJid(String.valueOf(jid));
        }
        // This removes this account's ContactModel rows before the new list is inserted. An empty
        // or null list returns early and leaves the stored contacts in place.
        LitePal.deleteAll(ContactModel.class, "jid = ?", String.valueOf(jid));
        LitePal.saveAll(contactModels);
    }

    public void deleteContactsByFriend(long jid) {
        // The argument is used as the jid filter. Only rows with stranger = 0 are removed, and
        // stranger rows stay.
        LitePal.deleteAll(ContactModel.class, "jid = ?  and stranger = ?", String.valueOf(jid), "0");
    }

    /**
     * Upserts by delete-and-insert. A missing jid is filled with the current user id, and any
     * stored contact with the same uid under the current account is removed before save. A null
     * argument does nothing.
     */
    public void saveOrUpdateContact(ContactModel contactModel) {
        if (contactModel != null) {
            if (TextUtils.isEmpty(contactModel.getJid())) {
                contactModel.setJid(UCManager.getInstance().getUserId() + "");
            }
            ContactModel model = DataBaseManager.getInstance().getContactById(String.valueOf(contactModel.getUid()));
            if (model != null) {
                model.delete();
            }
            contactModel.save();
        }

    }

    public List<ContactModel> getContacts() {
        List<ContactModel> contactModels = null;
        long jid = UCManager.getInstance().getUserId();
        contactModels = LitePal.where("jid = ?", String.valueOf(jid)).find(ContactModel.class);
        return contactModels;
    }

    /**
     * Same query as getContacts, narrowed to rows whose stranger column is 0.
     */
    public List<ContactModel> getUserContacts() {
        List<ContactModel> contactModels = null;
        long jid = UCManager.getInstance().getUserId();
        contactModels = LitePal.where("jid = ? and stranger = ?", String.valueOf(jid), "0").find(ContactModel.class);
        return contactModels;
    }

    public ContactModel getContactById(String uid) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and uid = ?", String.valueOf(jid), String.valueOf(uid)).findFirst(ContactModel.class);
    }

    /**
     * Writes nothing unless a contact with this uid already exists for the current account.
     * updateAll only writes the fields on contactModel that are not at their Java default.
     */
    public void updateContact(ContactModel contactModel) {
        ContactModel model = getContactById(String.valueOf(contactModel.getUid()));
        if (model != null) {
            long jid = UCManager.getInstance().getUserId();
            contactModel.updateAll("jid = ? and uid = ?", String.valueOf(jid), String.valueOf(contactModel.getUid()));
        }
    }

    public void updateContactStar(int isStar, String uid) {
        long jid = UCManager.getInstance().getUserId();
        // A blank model is used so that updateAll touches only the star column and leaves the
        // contact's other columns alone.
        ContactModel contactModel = new ContactModel();
        contactModel.setStar(isStar);
        contactModel.updateAll("jid = ? and uid = ?", String.valueOf(jid), uid);
    }

    public void deleteContact(ContactModel contactModel) {
        // Only the uid of the passed model is read. The lookup and delete are scoped to the
        // current account, whatever jid the argument holds.
        ContactModel model = getContactById(String.valueOf(contactModel.getUid()));
        if (model != null) {
            model.delete();
        }

    }

    /**
     * Loads the account's conversations except those with conType 9. Each one gets a one-element
     * message list holding its newest message, when there is one, plus its unread count. That
     * makes two extra queries per conversation.
     */
    public List<ConversationModel> getConversations() {
        List<ConversationModel> conversations = null;
        final long jid = UCManager.getInstance().getUserId();
        conversations = LitePal.where("jid = ? and conType != 9", String.valueOf(jid)).find(ConversationModel.class);

        if (conversations != null && conversations.size() > 0) {
            for (int i = 0; i < conversations.size(); i++) {
                // getLastMsgItem and getConversationUnreadCount do the '9' stripping themselves,
                // so the conversation's localId is passed unchanged.
                MsgItemModel msgItemModel = getLastMsgItem(conversations.get(i).getLocalId(), conversations.get(i).getIsPrivate());
                if (msgItemModel != null) {
                    List<MsgItemModel> list = new ArrayList<>();
                    list.add(msgItemModel);
                    conversations.get(i).setMsgItems(list);
                }
                conversations.get(i).setUnreadMsgCount(getConversationUnreadCount(conversations.get(i).getLocalId(), conversations.get(i).getIsPrivate()));
            }

        }
        return conversations;

    }

    public void saveConversation(ConversationModel conversationModel) {
        // Replaces by localId under the current account. The incoming model's jid is not set here,
        // so the caller must supply it.
        ConversationModel model = getConversationByLocalId(conversationModel.getLocalId());
        if (model != null) {
            model.delete();
        }
        conversationModel.save();
    }


    public ConversationModel getConversationByLocalId(String localId) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and localId = ?", String.valueOf(jid), localId).findFirst(ConversationModel.class);
    }

    /**
     * Attaches every message of the conversation. The query has no order clause, so callers cannot
     * rely on the row order.
     */
    public ConversationModel getConversationAndMsgItems(String localId) {
        long jid = UCManager.getInstance().getUserId();
        ConversationModel model = LitePal.where("jid = ? and localId = ?", String.valueOf(jid), localId).findFirst(ConversationModel.class);
        if (model != null) {
            model.setMsgItems(getMsgItemByLocalId(localId, model.getIsPrivate()));
        }
        return model;
    }

    /**
     * Callers must pass a localId that has a stored conversation for the current account, because
     * the found model's isPrivate is read directly. The page of messages comes from
     * getMsgsByOffset.
     */
    public ConversationModel getConversationAndMsgItemsOffset(String localId, int offset, int limit) {
        final long jid = UCManager.getInstance().getUserId();
        ConversationModel conversationModels = LitePal.where("jid = ? and localId = ?", String.valueOf(jid), localId).findFirst(ConversationModel.class);
        List<MsgItemModel> msgItemModels = getMsgsByOffset(localId, conversationModels.getIsPrivate(), offset, limit);
        // An empty list replaces null, so the conversation always carries a non-null message list.
        if (msgItemModels == null) {
            msgItemModels = new ArrayList<>();
        }
        conversationModels.setMsgItems(msgItemModels);
        return conversationModels;
    }

    /**
     * Does nothing when no conversation with this localId exists. Otherwise it copies a fixed set
     * of fields onto a blank model and writes them with one updateAll.
     */
    public void updateConversation(ConversationModel conversationModel) {
        ConversationModel model = DataBaseManager.getInstance().getConversationByLocalId(conversationModel.getLocalId());
        if (model != null) {
            long jid = UCManager.getInstance().getUserId();
            ConversationModel conversation = new ConversationModel();
            // LitePal's updateAll skips fields left at their Java default, so false is written
            // through setToDefault. Without it, turning disturb off would leave a stored true in
            // place.
            if (conversationModel.isDisturb()) {
                conversation.setDisturb(conversationModel.isDisturb());
            } else {
                conversation.setToDefault("disturb");
            }

            // Same reason as disturb: clearing the set-top flag needs setToDefault, or the stored
            // true would stay.
            if (conversationModel.isMsgsettop()) {
                conversation.setMsgsettop(conversationModel.isMsgsettop());
            } else {
                conversation.setToDefault("msgsettop");
            }
            // These fields are copied as they are. A value here that is still at its Java default
            // is not written by updateAll, so the stored column keeps its old value.
            conversation.setSetTopTimestamp(conversationModel.getSetTopTimestamp());
            conversation.setDestroyTime(conversationModel.getDestroyTime());
            conversation.setUsername(conversationModel.getUsername());
            conversation.setMembers(conversationModel.getMembers());
            conversation.setTimestamp(conversationModel.getTimestamp());
            conversation.setImgurl(conversationModel.getImgurl());
            conversation.setConType(conversationModel.getConType());
            conversation.updateAll("jid = ? and localId = ?", String.valueOf(jid), conversationModel.getLocalId());
        }
    }

    /**
     * Sets conType only on rows whose current conType is the opposite state. If conType is 2, it
     * matches rows at 0 and writes 2. If conType is 0, it matches rows at 2 and resets them
     * through setToDefault, because 0 is the default that updateAll would otherwise skip. Any
     * other value, such as 5, matches rows at 2 and writes 5.
     */
    public void updateConversationConType(String localId, int conType) {
        long jid = UCManager.getInstance().getUserId();
        ConversationModel conversationModel = new ConversationModel();
        if (conType == 0) {
            conversationModel.setToDefault("conType");
        } else {
            conversationModel.setConType(conType);
        }
        int conTyp = conType == 2 ? 0 : 2;
        conversationModel.updateAll("jid = ? and localId = ?  and conType = ?", String.valueOf(jid), localId, String.valueOf(conTyp));
    }

    public void updateConversationDestroyTiem(long chatId, int destroyTime) {
        // The chatId is turned into a string and matched against the conversation's localId
        // column.
        long jid = UCManager.getInstance().getUserId();
        ConversationModel conversationModel = new ConversationModel();
        conversationModel.setDestroyTime(destroyTime);
        conversationModel.updateAll("jid = ? and localId = ?", String.valueOf(jid), String.valueOf(chatId));
    }

    /**
     * Marks the conversation's unread text messages (readStatus 0 and msgType 0) as read and
     * stamps them with the current time as destroyTime. The localId filter uses the conversation's
     * userId, not its localId.
     */
    public void updateConversationTxtDestroyTime(ConversationModel conversationModel) {
        if (conversationModel != null) {
            long jid = UCManager.getInstance().getUserId();
            String threadId = conversationModel.getUserId();
            MsgItemModel model = new MsgItemModel();
            // Converts milliseconds to whole seconds by integer division, so 5999 ms becomes 5.
            long cur = System.currentTimeMillis() / 1000;
            model.setDestroyTime(cur);
            model.setReadStatus(1);
            model.updateAll("jid = ? and localId = ? and readStatus = ? and msgType = ?", String.valueOf(jid), threadId, "0", "0");
        }
    }

    /**
     * Clears the unread flag on every message of the conversation, using setToDefault because the
     * cleared value is the default that updateAll skips. For private conversations the first '9'
     * is removed, so "9123" becomes "123".
     */
    public void updateConversationUnread(String localId, int isprivate) {
        if (isprivate == 1) {
            localId = String.valueOf(localId).replaceFirst("9", "");
        } else {
            localId = String.valueOf(localId);
        }
        long jid = UCManager.getInstance().getUserId();

        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setToDefault("unread");
        msgItemModel.updateAll("jid = ? and localId = ? and isPrivate = ?", String.valueOf(jid), localId, String.valueOf(isprivate));
    }

    /**
     * Counts rows with unread = 1 for the raw localId. Unlike getConversationUnreadCount, it
     * applies no isPrivate filter and does no '9' stripping.
     */
    public int countUnreadMsgByConversation(String localId) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and localId = ? and unread = ?", String.valueOf(jid), localId, "1").count(MsgItemModel.class);
    }

    //统计消息总数
    public int countMsgByConversation(String localId, int isPrivate) {
        // The localId is used exactly as given. getMsgsByOffset passes in an id it has already
        // stripped for private conversations.
        long jid = UCManager.getInstance().getUserId();
        int count = LitePal.where("jid = ? and localId = ? and isPrivate = ?", String.valueOf(jid), localId, String.valueOf(isPrivate)).count(MsgItemModel.class);
        return count;
    }

    /**
     * Returns one page of messages, oldest first. Here offset counts back from the newest message.
     * If offset is at or past the total count, the result is an empty list.
     */
    public List<MsgItemModel> getMsgsByOffset(String localId, int isPrivate, int offset, int limit) {
        long jid = UCManager.getInstance().getUserId();
        List<MsgItemModel> list = null;
        if (isPrivate == 1) {
            localId = localId.replaceFirst("9", "");
        }
        int count = countMsgByConversation(localId, isPrivate);
        if (offset >= count) {
            return new ArrayList<>();
        }
        // offset counts back from the newest message; convert it to a window in timestamp order
        offset = count - offset;
        int yourOffset;
        int yourLimit;
        // When fewer than limit rows remain before the window, the page starts at row 0 and takes
        // only that many rows. For example, 50 messages with offset 40 and limit 20 gives offset
        // 10, so rows 0 to 9 are read, and pages never overlap.
        if (offset - limit < 0) {
            if (offset < 0) {
                offset = count;
            }
            yourOffset = 0;
            yourLimit = offset;
        } else {
            yourOffset = offset - limit;
            yourLimit = limit;
        }
        // The ascending timestamp order is what gives offset and limit their meaning as positions
        // from the oldest message.
        list = LitePal.where("jid = ? and localId = ? and isPrivate = ?", String.valueOf(jid), localId, String.valueOf(isPrivate)).order("timestamp").offset(yourOffset).limit(yourLimit).find(MsgItemModel.class);
        return list;
    }

    /**
     * Removes every conversation and every message of the current account. Contacts, groups and
     * other tables are left untouched.
     */
    public void deleteAllConversations() {
        long jid = UCManager.getInstance().getUserId();
        LitePal.deleteAll(ConversationModel.class, "jid = ?", String.valueOf(jid));
        LitePal.deleteAll(MsgItemModel.class, "jid = ?", String.valueOf(jid));
    }

    /**
     * The messages are deleted using the passed model's localId and isPrivate, even when no stored
     * conversation row was found.
     */
    public void deleteConversation(ConversationModel conversationModel) {
        ConversationModel model = getConversationByLocalId(conversationModel.getLocalId());
        if (model != null) {
            model.delete();
        }
        deleteMsgItemsByLocalId(conversationModel.getLocalId(), conversationModel.getIsPrivate());
    }

    /**
     * Unlike deleteConversation, messages are removed only when the conversation exists, and the
     * stored isPrivate is used.
     */
    public void deleteConversationByLocalId(String localId) {
        ConversationModel model = getConversationByLocalId(localId);
        if (model != null) {
            deleteMsgItemsByLocalId(localId, model.getIsPrivate());
            model.delete();
        }

    }

    /**
     * Ascending timestamp order followed by findLast gives the newest message. The result is null
     * when the conversation has none.
     */
    public MsgItemModel getLastMsgItem(String localId, int isPrivate) {
        final long jid = UCManager.getInstance().getUserId();
        if (isPrivate == 1) {
            localId = localId.replaceFirst("9", "");
        }
        MsgItemModel model = LitePal.where("jid = ? and localId = ? and isPrivate = ?", String.valueOf(jid), localId, String.valueOf(isPrivate)).order("timestamp asc").findLast(MsgItemModel.class);
        return model;
    }

    /**
     * Replaces any stored message with the same clientMsgId. For msgType 19, the title is copied
     * from the content and the nested list items are stored under this clientMsgId before the
     * parent row is saved.
     */
    public void saveMsgItem(MsgItemModel msgItemModel) {
        MsgItemModel clientModel = getMsgItemByClientId(msgItemModel.getClientMsgId());
        if (clientModel != null) {
            clientModel.delete();
        }
        if (msgItemModel.getMsgType() == 19) {
            if (msgItemModel.getMsgContent() != null && msgItemModel.getMsgContent().getMsgList() != null) {
                msgItemModel.setTitle(msgItemModel.getMsgContent().getTitle());
                saveMixedListItems(msgItemModel.getClientMsgId(), msgItemModel.getMsgContent().getMsgList());
            }
        }
        msgItemModel.save();
    }

    /**
     * Each nested item is stored at most once per parent clientMsgId and item clientMsgId. A pair
     * that already exists is skipped, not updated. Nested type-19 items recurse with their own
     * clientMsgId as the parent, so the depth follows the data.
     */
    public void saveMixedListItems(long pClientMsgId, List<MixedMsgListItemModel> mixedMsgListItemModels) {
        if (mixedMsgListItemModels == null || mixedMsgListItemModels.size() == 0) {
            return;
        }
        for (MixedMsgListItemModel model : mixedMsgListItemModels) {
            MixedMsgListItemModel subModel = getMixedMsgItemByPAndclientMsgId(pClientMsgId, model.getClientMsgId());
            if (subModel == null) {
                model.setParentClientMsgId(pClientMsgId);
                if (model.getMsgType() == 19) {
                    if (model.getMsgContent() != null && model.getMsgContent().getMsgList() != null) {
                        model.setTitle(model.getMsgContent().getTitle());
                        saveMixedListItems(model.getClientMsgId(), model.getMsgContent().getMsgList());
                    }
                }
                model.save();
            }
        }
    }

    public MixedMsgListItemModel getMixedMsgItemByPAndclientMsgId(long pClientMsgId, long clientMsgId) {
        // This lookup has no jid filter, so mixed-list items are keyed only by their parent and
        // their own clientMsgId.
        return LitePal.where("parentClientMsgId = ?  and clientMsgId = ?", String.valueOf(pClientMsgId), String.valueOf(clientMsgId)).findFirst(MixedMsgListItemModel.class);
    }

    public List<MixedMsgListItemModel> getMixedMsgListByPClinetMsgId(long pClientMsgId) {
        return LitePal.where("parentClientMsgId = ?", String.valueOf(pClientMsgId)).find(MixedMsgListItemModel.class);
    }

    public void updateMixedsubMsg(MixedMsgListItemModel subModel) {
        // Writes the item's non-default fields onto the row with the same parent clientMsgId and
        // clientMsgId. If no such row exists, nothing changes.
        subModel.updateAll("parentClientMsgId = ? and clientMsgId = ?", String.valueOf(subModel.getParentClientMsgId()), String.valueOf(subModel.getClientMsgId()));

    }

    /**
     * Gathers the account's messages of types 2, 4, 3 and 6 from every conversation. The result is
     * grouped by type in that order, not sorted by time.
     */
    public List<MsgItemModel> getAllFileMsgItems() {
        final long jid = UCManager.getInstance().getUserId();
        List<MsgItemModel> imgs = getMsgItemsByMsgType(jid, 2);
        List<MsgItemModel> videos = getMsgItemsByMsgType(jid, 4);
        List<MsgItemModel> docs = getMsgItemsByMsgType(jid, 3);
        List<MsgItemModel> trades = getMsgItemsByMsgType(jid, 6);
        List<MsgItemModel> msgItemModels = new ArrayList<>();
        if (imgs != null) {
            msgItemModels.addAll(imgs);
        }
        if (videos != null) {
            msgItemModels.addAll(videos);
        }
        if (docs != null) {
            msgItemModels.addAll(docs);
        }
        if (trades != null) {
            msgItemModels.addAll(trades);
        }
        return msgItemModels;
    }

    /**
     * The jid is passed in by the caller, and there is no conversation filter.
     */
    public List<MsgItemModel> getMsgItemsByMsgType(long jid, int msgType) {
        return LitePal.where("jid = ? and msgType = ?", String.valueOf(jid), String.valueOf(msgType)).find(MsgItemModel.class);
    }

    /**
     * This overload narrows the search to one conversation, stripping the first '9' from localId
     * for private chats, and takes the jid from the current user.
     */
    public List<MsgItemModel> getMsgItemsByMsgType(String localId, int isPrivate, int msgType) {
        if (isPrivate == 1) {
            localId = localId.replaceFirst("9", "");
        }
        return LitePal.where("jid = ? and localId = ? and isPrivate = ? and msgType = ?", String.valueOf(UCManager.getInstance().getUserId()), localId, String.valueOf(isPrivate), String.valueOf(msgType)).find(MsgItemModel.class);
    }

    /**
     * When several rows share a clientMsgId, findLast returns the last one, and only that row is
     * affected by the callers that delete or update through it.
     */
    public MsgItemModel getMsgItemByClientId(long clientMsgId) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(clientMsgId)).findLast(MsgItemModel.class);
    }

    public MsgItemModel getMsgItemByTradeId(String tradeId) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and tradeId = ?", String.valueOf(jid), tradeId).findLast(MsgItemModel.class);
    }

    public MsgItemModel getMsgItemByMsgId(long msgId) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and msgId = ?", String.valueOf(jid), String.valueOf(msgId)).findLast(MsgItemModel.class);
    }

    /**
     * The boolean is mapped to "1" or "0" to match the stored isGroup column, and localId is given
     * as a number.
     */
    public MsgItemModel getMsgItemByMsgId(long msgId, long localId, boolean isGroup) {
        long jid = UCManager.getInstance().getUserId();
        return LitePal.where("jid = ? and msgId = ? and localId = ? and isGroup = ?", String.valueOf(jid), String.valueOf(msgId), String.valueOf(localId), isGroup ? "1" : "0").findLast(MsgItemModel.class);
    }

    /**
     * The '9' stripping for private chats matches getLastMsgItem, so this returns the same set of
     * rows that the conversation list counts.
     */
    public List<MsgItemModel> getMsgItemByLocalId(String localId, int isPrivate) {
        if (isPrivate == 1) {
            localId = String.valueOf(localId).replaceFirst("9", "");
        } else {
            localId = String.valueOf(localId);
        }
        return LitePal.where("jid = ? and localId = ? and isPrivate = ?", String.valueOf(UCManager.getInstance().getUserId()), localId, String.valueOf(isPrivate)).find(MsgItemModel.class);
    }

    /**
     * Uses the raw localId with no isPrivate filter, so private and non-private rows that share
     * this id are both returned.
     */
    public List<MsgItemModel> getConversationMsgItems(String localId) {
        return LitePal.where("jid = ? and localId = ?", String.valueOf(UCManager.getInstance().getUserId()), localId).find(MsgItemModel.class);
    }


    /**
     * Loads every unread row of the account and returns the list size. If find returns null, the
     * count is 0.
     */
    public int getUnreadMsgCount() {
        List<MsgItemModel> msgItemModels = LitePal.where("jid = ? and unread = ?", String.valueOf(UCManager.getInstance().getUserId()), "1").find(MsgItemModel.class);
        if (msgItemModels != null) {
            return msgItemModels.size();
        }
        return 0;
    }

    /**
     * The per-conversation form of getUnreadMsgCount: it applies the same '9' stripping and
     * isPrivate filter that getLastMsgItem uses.
     */
    public int getConversationUnreadCount(String localId, int isPrivate) {
        if (isPrivate == 1) {
            localId = localId.replaceFirst("9", "");
        }
        List<MsgItemModel> msgItemModels = LitePal.where("jid = ? and unread = ? and localId = ? and isPrivate = ?", String.valueOf(UCManager.getInstance().getUserId()), "1", localId, String.valueOf(isPrivate)).find(MsgItemModel.class);
        if (msgItemModels != null) {
            return msgItemModels.size();
        }
        return 0;
    }


    public List<MsgItemModel> getConversationUnreadMsgs(String localId, int isPrivate) {
        if (isPrivate == 1) {
            localId = localId.replaceFirst("9", "");
        }

        return LitePal.where("jid = ? and unread = ? and localId = ? and isPrivate = ?", String.valueOf(UCManager.getInstance().getUserId()), "1", localId, String.valueOf(isPrivate)).find(MsgItemModel.class);
    }

    /**
     * Returns a received message (directType 1). The localId is used raw, with no '9' stripping,
     * and with no order clause findLast returns whichever row LitePal yields last.
     */
    public MsgItemModel getLastRecMsg(String localId, int isPrivate) {
        return LitePal.where("jid = ? and directType = ? and localId = ? and isPrivate = ?", String.valueOf(UCManager.getInstance().getUserId()), "1", localId, String.valueOf(isPrivate)).findLast(MsgItemModel.class);
    }

    public void deleteMsgItemsByLocalId(String localId, int isPrivate) {
        long jid = UCManager.getInstance().getUserId();
        // Here the '9' is removed only when it is the first character. So "9123" becomes "123",
        // while "1923" is left as it is, whereas the replaceFirst calls elsewhere would turn it
        // into "123".
        if (isPrivate == 1 && localId.startsWith("9")) {
            localId = localId.replaceFirst("9", "");
        }

        LitePal.deleteAll(MsgItemModel.class, "jid = ? and localId = ? and isPrivate = ?", String.valueOf(jid), localId, String.valueOf(isPrivate));
    }

    public void deleteMsgByClientId(long clientMsgId) {
        // Deletes at most one row, the findLast match for this clientMsgId under the current
        // account.
        MsgItemModel model = getMsgItemByClientId(clientMsgId);
        if (model != null) {
            model.delete();
        }
    }

    /**
     * Each element is looked up again by its clientMsgId, so only its id matters and models that
     * are already gone are skipped.
     */
    public void deleteMsgs(List<MsgItemModel> msgItemModels) {
        for (MsgItemModel model : msgItemModels) {
            deleteMsgByClientId(model.getClientMsgId());
        }
    }

    /**
     * Runs one deleteAll per id, all within the given conversation. The localId is used raw, so
     * callers must pass the already-stripped id for private chats. A null or empty list does
     * nothing.
     */
    public void deleteMsgsByMsgIds(List<Long> msgIds, String localId, int isPrivate) {
        if (msgIds == null || msgIds.size() == 0) {
            return;
        }
        long jid = UCManager.getInstance().getUserId();
        for (long msgId : msgIds) {
            LitePal.deleteAll(MsgItemModel.class, "jid = ? and localId = ? and isPrivate = ? and msgId = ?", String.valueOf(jid), localId, String.valueOf(isPrivate), String.valueOf(msgId));
        }
    }


    /**
     * Does nothing unless a message with this clientMsgId exists. Otherwise it copies a fixed set
     * of fields onto a blank model, and among those only the ones not at their Java default are
     * written.
     */
    public void updateMsg(MsgItemModel msgItemModel) {
        MsgItemModel model = getMsgItemByClientId(msgItemModel.getClientMsgId());
        if (model != null) {
            long jid = UCManager.getInstance().getUserId();
            MsgItemModel msgItemModel1 = new MsgItemModel();
            msgItemModel1.setStatus(msgItemModel.getStatus());
            msgItemModel1.setLocalpath(msgItemModel.getLocalpath());
            msgItemModel1.setLocalthumburl(msgItemModel.getLocalthumburl());
            msgItemModel1.setUrl(msgItemModel.getUrl());
            msgItemModel1.setThumburl(msgItemModel.getThumburl());
            msgItemModel1.setText(msgItemModel.getText());
            msgItemModel1.setMsgType(msgItemModel.getMsgType());
            msgItemModel1.setReadStatus(msgItemModel.getReadStatus());
            msgItemModel1.setTextContent(msgItemModel.getTextContent());
            msgItemModel1.setEditStatus(msgItemModel.isEditStatus());
            msgItemModel1.setTimestamp(msgItemModel.getTimestamp());
            msgItemModel1.setIslisten(msgItemModel.getIslisten());
            msgItemModel1.setDestroyTime(msgItemModel.getDestroyTime());
            msgItemModel1.setType(msgItemModel.getType());
            msgItemModel1.setSecond(msgItemModel.getSecond());

            msgItemModel1.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(msgItemModel.getClientMsgId()));
        }
    }

    public void updateFileMsgSendStatus() {
        // No jid filter: every outgoing row (directType 0) with status 7 is set to status 6,
        // whatever the account.
        MsgItemModel model = new MsgItemModel();
        model.setStatus(6);
        model.updateAll("directType = ? and status = ?", String.valueOf(0), String.valueOf(7));
    }

    /**
     * Writes the msgId, status, readStatus and destroyTime from out onto the stored row that has
     * the same clientMsgId.
     */
    public void updateMsgId(MsgItemModel out) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setMsgId(out.getMsgId());
        msgItemModel.setStatus(out.getStatus());
        msgItemModel.setReadStatus(out.getReadStatus());
        msgItemModel.setDestroyTime(out.getDestroyTime());
        msgItemModel.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(out.getClientMsgId()));
    }

    /**
     * Writes the model's type field, not msgType, onto the row with this clientMsgId.
     */
    public void updateMsgType(int msgType, long clientMsgId) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setType(msgType);
        msgItemModel.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(clientMsgId));
    }

    /**
     * Copies the url, filename and local url onto the row with the same clientMsgId.
     */
    public void updateCardMsg(MsgItemModel out) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setUrl(out.getUrl());
        msgItemModel.setFilename(out.getFilename());
        msgItemModel.setLocalurl(out.getLocalurl());
        msgItemModel.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(out.getClientMsgId()));
    }

    /**
     * Sets only singleReadStatus on the row matching the given message's clientMsgId.
     */
    public void updateLastRecSingleReadMsg(MsgItemModel msgItemModel) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel model = new MsgItemModel();
        model.setSingleReadStatus(msgItemModel.getSingleReadStatus());
        model.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(msgItemModel.getClientMsgId()));
    }


    /**
     * Applies readStatus to every outgoing message (directType 0) in the conversation whose msgId
     * is at or below maxMsgId. For example, maxMsgId 120 updates ids 118 and 120 but not 121.
     */
    public void updateSingleReadMsgByContact(long lastUid, long maxMsgId, int isPrivate, int readStatus) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setSingleReadStatus(readStatus);
        msgItemModel.updateAll("jid = ? and directType = ? and localId = ? and isPrivate = ? and msgId <= ?", String.valueOf(jid), "0", String.valueOf(lastUid), String.valueOf(isPrivate), String.valueOf(maxMsgId));
    }

    /**
     * Only rows whose sendFailType is still 0 receive the new value. Rows that already carry a
     * failure type keep it.
     */
    public void updateSendFailTypeStatusAll(int sendFailType) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setSendFailType(sendFailType);
        msgItemModel.updateAll("jid = ? and sendFailType = ?", String.valueOf(jid), "0");
    }

    /**
     * The single-message form of updateSendFailTypeStatusAll, keyed on clientMsgId.
     */
    public void updateSendFailTypeStatus(int sendFailType, long clientMsgId) {
        long jid = UCManager.getInstance().getUserId();
        MsgItemModel msgItemModel = new MsgItemModel();
        msgItemModel.setSendFailType(sendFailType);
        msgItemModel.updateAll("jid = ? and clientMsgId = ?", String.valueOf(jid), String.valueOf(clientMsgId));
    }

    /**
     * Replaces by uid and status together, so requests from the same uid with different statuses
     * are kept as separate rows.
     */
    public void saveAddFriendItem(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel model = getAddFriendItem(addFriendItemModel);
        if (model != null) {
            model.delete();
        }
        addFriendItemModel.save();
    }

    public AddFriendItemModel getAddFriendItem(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel model = LitePal.where("jid = ? and uid = ? and status = ?", String.valueOf(UCManager.getInstance().getUserId()), String.valueOf(addFriendItemModel.getUid()), String.valueOf(addFriendItemModel.getStatus())).findLast(AddFriendItemModel.class);
        return model;
    }

    public AddFriendItemModel getAddFriendItemByNoStatus(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel model = LitePal.where("jid = ? and uid = ?", String.valueOf(UCManager.getInstance().getUserId()), String.valueOf(addFriendItemModel.getUid())).findLast(AddFriendItemModel.class);
        return model;
    }

    public List<AddFriendItemModel> getAllAddFriendItemsByStatus(int status) {
        List<AddFriendItemModel> models = LitePal.where("jid = ? and status = ?", String.valueOf(UCManager.getInstance().getUserId()), String.valueOf(status)).find(AddFriendItemModel.class);
        return models;
    }


    public void deleteAddFriendItem(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel model = getAddFriendItem(addFriendItemModel);
        if (model != null) {
            model.delete();
        }
    }

    /**
     * The existence check matches on uid alone, but the update touches only rows whose status is
     * 3.
     */
    public void updateAddFriendItem(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel friendItemModel = getAddFriendItemByNoStatus(addFriendItemModel);
        if (friendItemModel != null) {
            long jid = UCManager.getInstance().getUserId();
            AddFriendItemModel model = new AddFriendItemModel();
            model.setStatus(addFriendItemModel.getStatus());
            model.updateAll("jid = ? and uid = ? and status = 3", String.valueOf(jid), String.valueOf(addFriendItemModel.getUid()));
        }
    }


    /**
     * Like updateAddFriendItem, but the update is also limited to the given groupId, so only that
     * group's status-3 row for the uid changes.
     */
    public void updateApplyGroupItem(AddFriendItemModel addFriendItemModel) {
        AddFriendItemModel convertModel = getAddFriendItemByNoStatus(addFriendItemModel);
        if (convertModel != null) {
            long jid = UCManager.getInstance().getUserId();
            AddFriendItemModel model = new AddFriendItemModel();
            model.setStatus(addFriendItemModel.getStatus());
            model.updateAll("jid = ? and uid = ? and groupId = ? and status = 3", String.valueOf(jid), String.valueOf(addFriendItemModel.getUid()), String.valueOf(addFriendItemModel.getGroupId()));
        }
    }

    public List<AddFriendItemModel> getAllAddFriendItems() {
        List<AddFriendItemModel> models = LitePal.where("jid = ?", String.valueOf(UCManager.getInstance().getUserId())).find(AddFriendItemModel.class);
        return models;
    }

    public List<BlackListModel> getBlackLisModels() {
        List<BlackListModel> blackListModels = LitePal.where("jid = ?", String.valueOf(UCManager.getInstance().getUserId())).find(BlackListModel.class);
        return blackListModels;
    }

    public BlackListModel getBlackModelByUid(long uid) {
        BlackListModel blackListModel = LitePal.where("jid = ? and uid = ?", String.valueOf(UCManager.getInstance().getUserId()), String.valueOf(uid)).findFirst(BlackListModel.class);
        return blackListModel;
    }

    public void deleteBlackByUid(long uid) {
        BlackListModel blackListModel = getBlackModelByUid(uid);
        if (blackListModel != null) {
            blackListModel.delete();
        }
    }

    public void deleteBlacks() {
        LitePal.deleteAll(BlackListModel.class, "jid = ?", String.valueOf(UCManager.getInstance().getUserId()));
    }

    /**
     * Stamps each entry with the account id, removes the account's stored blacklist, then saves
     * the entries one by one, so the stored list matches the one passed in.
     */
    public void saveBlackLists(List<BlackListModel> blacks) {
        long jid = UCManager.getInstance().getUserId();
        for (BlackListModel black : blacks) {
            black.setJid(jid);
        }
        deleteBlacks();
        for (BlackListModel black : blacks) {
            black.save();
        }
    }

    /**
     * Upserts by groupid under the current account: updateAll when a row exists, otherwise insert.
     */
    public void saveGroupProfile(GroupProfile groupProfile) {
        GroupProfile model = getGroupProfile(groupProfile.getGroupid());
        if (model != null) {
            // The jid is set only on the insert path.
            groupProfile.updateAll("jid = ? and groupid = ?", String.valueOf(UCManager.getInstance().getUserId()), groupProfile.getGroupid());
        } else {
            groupProfile.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            groupProfile.save();
        }
    }

    /**
     * Unlike saveGroupProfile, the jid is set before either path, so the update also writes the
     * current account's jid.
     */
    public void updateGroupProfile(GroupProfile profile) {
        GroupProfile model = getGroupProfile(profile.getGroupid());
        profile.setJid(UCManager.getInstance().getUserId() + "");
        if (model == null) {
            profile.save();
        } else {
            profile.updateAll("jid = ? and groupid = ?", UCManager.getInstance().getUserId() + "", String.valueOf(profile.getGroupid()));

        }
    }

    public GroupProfile getGroupProfile(String groupid) {
        return LitePal.where("jid = ? and groupid = ?", String.valueOf(UCManager.getInstance().getUserId()), groupid).findFirst(GroupProfile.class);
    }

    /*****群权限*******/
    public void saveGroupRighits(GroupRightsModel groupRights) {
        GroupRightsModel model = getGroupRights(groupRights.getGid());
        if (model != null) {
            groupRights.updateAll("jid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), groupRights.getGid());
        } else {
            groupRights.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            groupRights.save();
        }
    }

    public GroupRightsModel getGroupRights(String gid) {
        return LitePal.where("jid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), gid).findFirst(GroupRightsModel.class);
    }

    /**
     * Replaces the row found by gid and the current user id as uid. The model's uid is not set
     * here, so it must already hold the current user's id, or getmyInfoInGroup will not find it.
     */
    public void savemyInfoInGroup(GroupAdminModel groupAdminModel) {
        GroupAdminModel model = getmyInfoInGroup(String.valueOf(groupAdminModel.getGid()));
        if (model != null) {
            model.delete();
        }
        groupAdminModel.save();
    }

    public GroupAdminModel getmyInfoInGroup(String gid) {
        return LitePal.where("uid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), gid).findFirst(GroupAdminModel.class);
    }

    /**
     * The message's id is used as the gid value in both the lookup and the update. The jid is
     * stamped only on the insert path.
     */
    public void saveStickMessage(StickMessageModel stickMessage) {
        StickMessageModel model = getStickMessage(String.valueOf(stickMessage.getId()));
        if (model != null) {
            stickMessage.updateAll("jid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), String.valueOf(stickMessage.getId()));
        } else {
            stickMessage.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            stickMessage.save();
        }
    }

    public StickMessageModel getStickMessage(String gid) {
        return LitePal.where("jid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), gid).findFirst(StickMessageModel.class);
    }

    /**
     * Group members are keyed only by groupId, with no account filter. Stored members are removed
     * and the given list is stamped with groupId and saved in full.
     */
    public void saveGroupMembers(List<GroupMemberModel> groupMemberModels, long groupId) {
        List<GroupMemberModel> list = getMembersByGId(groupId);
        if (list != null && list.size() > 0) {
            LitePal.deleteAll(GroupMemberModel.class, "groupId = ?", String.valueOf(groupId));
        }
        for (GroupMemberModel model : groupMemberModels) {
            model.setGroupId(groupId);
        }
        LitePal.saveAll(groupMemberModels);
    }

    public List<GroupMemberModel> getMembersByGId(long groupId) {
        List<GroupMemberModel> models = LitePal.where("groupId = ?", String.valueOf(groupId)).find(GroupMemberModel.class);
        return models;

    }

    public GroupMemberModel getMemberByGidAndUid(long groupId, long uid) {
        return LitePal.where("groupId = ? and uid = ?", String.valueOf(groupId), String.valueOf(uid)).findFirst(GroupMemberModel.class);
    }

    /**
     * The gid string is matched against the groupId column, together with the member's uid.
     */
    public void updateMemberRemark(String gid, String remark, long uid) {
        GroupMemberModel model = new GroupMemberModel();
        model.setRemark(remark);
        model.updateAll("groupId = ? and uid = ?", gid, String.valueOf(uid));
    }

    public void updateMemberRemark(String gid, String remark) {
        // Sets the remark on the current user's own member row in the group.
        updateMemberRemark(gid, remark, UCManager.getInstance().getUserId());
    }

    public void deleteMemberByGidAndUid(long groupId, long uid) {
        GroupMemberModel model = getMemberByGidAndUid(groupId, uid);
        if (model != null) {
            model.delete();
        }
    }

    /**
     * A null list is ignored. Each entry is looked up by its groupId and uid and deleted if found.
     */
    public void deleteMembers(List<GroupMemberModel> members) {
        if (members == null) {
            return;
        }
        for (GroupMemberModel model : members) {
            GroupMemberModel member = getMemberByGidAndUid(model.getGroupId(), model.getUid());
            if (member != null) {
                member.delete();
            }
        }
    }

    /**
     * Clears all of the account's group items first, so an empty list leaves the account with
     * none.
     */
    public void saveGroupItems(List<GroupItemModel> groupItemModels) {
        deleteAllGroupItem();
        long jid = UCManager.getInstance().getUserId();
        for (GroupItemModel model : groupItemModels) {
            model.setJid(jid);
        }
        LitePal.saveAll(groupItemModels);
    }

    /**
     * Replaces by gid under the current account and stamps the current user id as jid before
     * saving.
     */
    public void updateGroupItem(GroupItemModel groupItemModel) {
        GroupItemModel model = getGroupItemByGid(String.valueOf(groupItemModel.getGid()));
        if (model != null) {
            model.delete();
        }
        groupItemModel.setJid(UCManager.getInstance().getUserId());
        groupItemModel.save();
    }

    public List<GroupItemModel> getGroupItems() {
        return LitePal.where("jid = ?", String.valueOf(UCManager.getInstance().getUserId())).find(GroupItemModel.class);
    }

    public GroupItemModel getGroupItemByGid(String groupId) {
        return LitePal.where("jid = ? and gid = ?", String.valueOf(UCManager.getInstance().getUserId()), groupId).findFirst(GroupItemModel.class);
    }

    public void deleteAllGroupItem() {
        LitePal.deleteAll(GroupItemModel.class, "jid = ?", String.valueOf(UCManager.getInstance().getUserId()));
    }

    public void deleteGroupItemByGid(String gid) {
        GroupItemModel model = getGroupItemByGid(gid);
        if (model != null) {
            model.delete();
        }
    }

    /**
     * Keyed by uid only. A new uid is inserted, and an existing one gets its non-default fields
     * written through updateAll.
     */
    public void savePrivacySettings(PrivacySettingsModel model) {
        PrivacySettingsModel model1 = getPrivactSetting(model.getUid());
        if (model1 == null) {
            model.save();
        } else {
            model.updateAll("uid = ?", String.valueOf(model.getUid()));
        }
    }

    public PrivacySettingsModel getPrivactSetting(long uid) {
        return LitePal.where("uid = ?", String.valueOf(uid)).findFirst(PrivacySettingsModel.class);
    }

    /**
     * Same uid-keyed upsert as savePrivacySettings.
     */
    public void saveVoiceSettings(VoiceSettingModel model) {
        VoiceSettingModel model1 = getVoiceSetting(model.getUid());
        if (model1 == null) {
            model.save();
        } else {
            model.updateAll("uid = ?", String.valueOf(model.getUid()));
        }
    }

    public VoiceSettingModel getVoiceSetting(long uid) {
        return LitePal.where("uid = ?", String.valueOf(uid)).findFirst(VoiceSettingModel.class);
    }

    /**
     * Stamps the current user id as uid, then inserts or updates. On update, a zero balance is
     * written through setToDefault, because updateAll would otherwise skip it and keep the old
     * balance.
     */
    public void saveWallet(WalletInfoModel model) {
        if (model == null) {
            return;
        }
        long uid = UCManager.getInstance().getUserId();
        model.setUid(uid);
        WalletInfoModel model1 = getWalletInfo();
        if (model1 == null) {
            model.save();
        } else {
            if (model.getBalance() == 0) {
                model.setToDefault("balance");
            }
            model.updateAll("uid = ?", String.valueOf(model.getUid()));
        }
    }

    public WalletInfoModel getWalletInfo() {
        return LitePal.where("uid = ?", String.valueOf(UCManager.getInstance().getUserId())).findFirst(WalletInfoModel.class);
    }

    /**
     * Reads the stored balance, adds the delta and writes the sum back, so 500 with a delta of
     * -120 becomes 380. If there is no wallet row for the current user, nothing happens.
     */
    public void updateWalletBalance(long deltaBalance) {
        WalletInfoModel model = getWalletInfo();
        if (model == null) {
            return;
        }
        final long current = model.getBalance();
        long updateBalance = current + deltaBalance;
        WalletInfoModel updateModel = new WalletInfoModel();
        updateModel.setBalance(updateBalance);
        updateModel.updateAll("uid = ?", String.valueOf(UCManager.getInstance().getUserId()));
    }

    /**
     * Clears the account's uploaded mobile contacts before saving the new list, so an empty list
     * leaves none stored. Each model is stamped with the current user id as its jid.
     */
    public void updateUploadContacts(List<MobileContactModel> models) {
        long uid = UCManager.getInstance().getUserId();
        LitePal.deleteAll(MobileContactModel.class, "jid = ?", String.valueOf(uid));
        for (MobileContactModel model : models) {
            model.setJid(uid);
        }
        LitePal.saveAll(models);
    }

    public List<MobileContactModel> getUploadContacts() {
        return LitePal.where("jid = ?", String.valueOf(UCManager.getInstance().getUserId())).find(MobileContactModel.class);
    }

}
