package com.ixsazo.yxchat.master.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.AltGroupMemberActivity;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.activity.SettingChatBgActivity;
import com.ixsazo.yxchat.activity.TakePicVideoActivity;
import com.ixsazo.yxchat.adapter.ChatToolAdapter;
import com.ixsazo.yxchat.event.ChooseFileEvent;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.gson.friend.DestroyTime;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.redPackage.SendGroupRedpackageActivity;
import com.ixsazo.yxchat.master.activity.redPackage.SendRedPackageActivity;
import com.ixsazo.yxchat.master.activity.redPackage.TransferSendActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.MemberContactHelper;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.base.FlyChat;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.StickMessageModel;
import com.ixsazo.yxchat.utils.FileUtil;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.PathUtil;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.VoiceNoteRecorder;
import com.ixsazo.yxchat.view.dialog.DataCallback;
import com.ixsazo.yxchat.view.dialog.PickerDialog;
import com.jd.wly.intercom.AudioActivity;
import com.network.utils.ClientTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The chat screen of one conversation, opened by its localId ("9"+uid for a private chat, the
 * peer uid or the group id otherwise). It shows the stored messages newest last, loads older pages
 * when scrolled to the top, sends text through LWJNIManager, sends picked or photographed files
 * and voice notes held on the record button (their rows upload them first), and follows the
 * FlyMsgEvent events posted by the message engine and the bubbles. Messages are marked read while
 * the screen is open.
 */
public class FlyChatActivity extends BaseActivity implements FlyMessageAdapter.OnItemSelectedListener,
        FlyMessageAdapter.OnChatDialogItemClickListener {

    /** Messages loaded per page. */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_ALT_MEMBER = 1001;
    private static final int REQUEST_CODE_STICK = 140;
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_CARD = 1003;
    private static final int REQUEST_RECORD_AUDIO = 1004;
    /** A voice note shorter than this (ms) is not sent. */
    private static final long VOICE_MIN_MS = 1000;

    // Bound by FlyChatActivity_ViewBinding.
    Button btnSendMsg;
    Button btnEmojSend;
    RelativeLayout rlMoreBottomMenu;
    ImageView ivMoreForward;
    ImageView ivMoreShare;
    ImageView ivMoreDelete;
    TextView tvMoreCancel;
    TextView tvMoreDeleteAll;
    GridView gvChatTool;

    private ImageView ivBack;
    private TextView tvTitle;
    private ListView lvChat;
    private EditText etSendMsg;
    private View llInputBar;
    private ImageView ivChatMore;
    private Button btnVoiceRecord;
    /** Group chats only: opens the group's details. */
    private ImageView ivGroupInfo;

    /**
     * Group chats only: the group's rights, profile, the current user's role in it and the stuck
     * message, read by FlyMessageAdapter for the resend check and the message menu.
     */
    public GroupRightsModel groupRights;
    public GroupProfile mGroupProfile;
    public GroupAdminModel myInfo;
    public StickMessageModel stickMessageModel;
    /** msgId of the voice message now playing, or null. */
    public Long playMsgId;

    /** Private chats only: sets the burn-after-reading time. */
    private ImageView ivDestroyTime;
    private ImageView ivChatBg;
    /** Group chats only: the stuck message's text; a tap shows that message. */
    private TextView tvStickMessage;

    /** Seconds of each R.array.destroy_time entry. */
    private static final int[] DESTROY_SECONDS = {0, 5, 10, 30, 60, 300, 3600, 86400};
    /** Deletes read private messages whose time is up, every second while the screen shows. */
    private final Handler destroyHandler = new Handler(Looper.getMainLooper());
    private final Runnable destroySweep = new Runnable() {
        @Override
        public void run() {
            destroyExpired();
            destroyHandler.postDelayed(this, 1000);
        }
    };

    private String localId;
    private ConversationModel conversation;
    private FlyMessageAdapter adapter;
    /** True while an older page may still exist. */
    private boolean hasMore = true;
    /** The message a reply is being written to, or null. */
    private MsgItemModel replyMsg;
    /** @-mentioned members of the text being written: uid to the "@name " inserted for it. */
    private Map<String, String> altMembers = new LinkedHashMap<>();
    /** Set while addAltData edits the input, so the '@' watcher does not fire for it. */
    private boolean insertingAlt = false;
    /** Whether the peer has been told that the user is typing. */
    private boolean typingSent = false;
    /** The newest received msgId the peer has been told was read. */
    private long readReceiptSent;
    /** Whether the screen is in the foreground (between onResume and onPause). */
    private boolean screenResumed = false;
    /** The voice note being recorded while the record button is held, or null. */
    private VoiceNoteRecorder voiceRecorder;

    /**
     * Opens the chat of a stored conversation.
     */
    public static void startChatActivity(Context context, String localId) {
        Intent intent = new Intent(context, FlyChatActivity.class);
        intent.putExtra("localId", localId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_fly_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.txt_title);
        lvChat = findViewById(R.id.lv_chat);
        etSendMsg = findViewById(R.id.et_send_msg);
        llInputBar = findViewById(R.id.ll_input_bar);
        ivChatMore = findViewById(R.id.iv_chat_more);
        btnVoiceRecord = findViewById(R.id.btn_voice_record);
        ivGroupInfo = findViewById(R.id.img_right);

        ivBack.setOnClickListener(this);
        ivGroupInfo.setOnClickListener(this);
        ivChatMore.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
        btnEmojSend.setOnClickListener(this);
        ivMoreForward.setOnClickListener(this);
        ivMoreShare.setOnClickListener(this);
        ivMoreDelete.setOnClickListener(this);
        tvMoreCancel.setOnClickListener(this);
        tvMoreDeleteAll.setOnClickListener(this);
        ivDestroyTime = findViewById(R.id.iv_destroy_time);
        ivDestroyTime.setOnClickListener(this);
        ivChatBg = findViewById(R.id.rl_chat_bg);
        tvStickMessage = findViewById(R.id.tv_stick_message);
        tvStickMessage.setOnClickListener(this);

        rlMoreBottomMenu.setVisibility(View.GONE);
        gvChatTool.setVisibility(View.GONE);
        lvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadOlderMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        etSendMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a single '@' in a group chat opens the member picker.
                if (!insertingAlt && conversation != null && conversation.isGroup()
                        && count == 1 && s.charAt(start) == '@') {
                    openAltMemberPicker();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.toString().trim().length() > 0;
                btnSendMsg.setEnabled(hasText);
                updateTyping(hasText);
            }
        });
        btnSendMsg.setEnabled(false);
        // Held down: records; released: sends; moved away by the system (cancel): dropped.
        btnVoiceRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    startVoiceRecord();
                } else if (action == MotionEvent.ACTION_UP) {
                    stopVoiceRecord(true);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    stopVoiceRecord(false);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        localId = readLocalId(getIntent());
        loadConversation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newLocalId = readLocalId(intent);
        // A notification for another chat reopens this single-top screen with the other
        // conversation.
        if (!TextUtils.isEmpty(newLocalId) && !newLocalId.equals(localId)) {
            setIntent(intent);
            localId = newLocalId;
            replyMsg = null;
            altMembers.clear();
            etSendMsg.setText("");
            loadConversation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenResumed = true;
        if (conversation != null) {
            loadGroupInfo(false);
            markRead();
            showChatBg();
            if (conversation.getIsPrivate() == 1) {
                destroyHandler.post(destroySweep);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenResumed = false;
        updateTyping(false);
        stopVoiceRecord(false);
        destroyHandler.removeCallbacks(destroySweep);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In a one-to-one chat tells the peer when the user starts or stops writing.
     */
    private void updateTyping(boolean typing) {
        if (conversation == null || conversation.isGroup() || typing == typingSent) {
            return;
        }
        typingSent = typing;
        LWJNIManager.getInstance().sendInputStatus(peerId(),
                typing ? LWJNIManager.NOTICE_INPUT_TEXT : LWJNIManager.NOTICE_INPUT_STOP);
    }

    /**
     * The extra localId, or for a notification without it the sender's id (friend_id).
     */
    private String readLocalId(Intent intent) {
        if (intent == null) {
            return null;
        }
        String id = intent.getStringExtra("localId");
        if (TextUtils.isEmpty(id) && intent.getExtras() != null && intent.getExtras().get("friend_id") != null) {
            id = String.valueOf(intent.getExtras().get("friend_id"));
        }
        return id;
    }

    private void loadConversation() {
        conversation = TextUtils.isEmpty(localId) ? null : DataBaseManager.getInstance().getConversationByLocalId(localId);
        if (conversation == null) {
            Utils.showShortToast(this, getString(R.string.toast_hint_chat_data));
            finish();
            return;
        }
        readReceiptSent = 0;
        readFirstPage();

        tvTitle.setText(TextUtils.isEmpty(conversation.getUsername()) ? conversation.getUserId() : conversation.getUsername());
        ivGroupInfo.setVisibility(conversation.isGroup() ? View.VISIBLE : View.GONE);
        loadGroupInfo(true);

        adapter = new FlyMessageAdapter(this, conversation.getUserId());
        adapter.setConversation(conversation);
        adapter.setOnItemSelectedListener(this);
        adapter.setOnChatDialogItemClickListener(this);
        lvChat.setAdapter(adapter);
        scrollToBottom();

        gvChatTool.setAdapter(new ChatToolAdapter(this, conversation.isGroup() ? 1 : (conversation.getIsPrivate() == 1 ? 2 : 0),
                conversation.getIsPrivate(), new ChatToolAdapter.ChatToolItemCall() {
            @Override
            public void toolItemClick(int action) {
                onToolClick(action);
            }
        }));
        ivDestroyTime.setVisibility(conversation.getIsPrivate() == 1 ? View.VISIBLE : View.GONE);
        if (conversation.getIsPrivate() == 1) {
            fetchDestroyTime();
        }
    }

    /**
     * For group chats reads the stored rights, profile, own role and stuck message. With
     * fetchRole the own role is also asked from the server (GET /group/{gid}/fetchMemberInfo;
     * until it is known the user counts as a plain member) and the members are fetched when this
     * phone has none stored.
     */
    private void loadGroupInfo(boolean fetchRole) {
        if (!conversation.isGroup()) {
            tvStickMessage.setVisibility(View.GONE);
            return;
        }
        final String gid = conversation.getLocalId();
        groupRights = DataBaseManager.getInstance().getGroupRights(gid);
        mGroupProfile = DataBaseManager.getInstance().getGroupProfile(gid);
        stickMessageModel = DataBaseManager.getInstance().getStickMessage(gid);
        showStickMessage();
        GroupAdminModel stored = DataBaseManager.getInstance().getmyInfoInGroup(gid);
        if (stored != null) {
            myInfo = stored;
        } else if (myInfo == null || !gid.equals(myInfo.getGid())) {
            myInfo = new GroupAdminModel();
            myInfo.setGid(gid);
            myInfo.setUid(UCManager.getInstance().getUserId());
        }
        // The adapter checks the owner only when rights are known, and it needs a profile then.
        if (groupRights != null && mGroupProfile == null) {
            groupRights = null;
        }
        if (!fetchRole) {
            return;
        }
        fetchStickMessage(gid);
        // The @ picker and the red packet screens read the stored members.
        MemberContactHelper.getGroupMembers(Long.parseLong(gid), null);
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetInfoInGroup(this, "/group/{gid}/fetchMemberInfo", gid, params, new Callback<BaseResponse<GroupAdminModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupAdminModel>> call, retrofit2.Response<BaseResponse<GroupAdminModel>> response) {
                BaseResponse<GroupAdminModel> body = response.body();
                if (body == null || body.getData() == null) {
                    return;
                }
                GroupAdminModel model = body.getData();
                model.setGid(gid);
                model.setUid(UCManager.getInstance().getUserId());
                DataBaseManager.getInstance().savemyInfoInGroup(model);
                if (conversation != null && gid.equals(conversation.getLocalId())) {
                    myInfo = model;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupAdminModel>> call, Throwable t) {
                ItalkLog.e("FlyChatActivity", "own group role not loaded: " + t);
            }
        });
    }

    /**
     * Loads the page before the oldest message shown and keeps the list where it was.
     */
    private void loadOlderMessages() {
        if (!hasMore || conversation == null) {
            return;
        }
        List<MsgItemModel> msgs = conversation.getMsgItems();
        List<MsgItemModel> older = DataBaseManager.getInstance().getMsgsByOffset(localId, conversation.getIsPrivate(), msgs.size(), PAGE_SIZE);
        if (older == null || older.size() == 0) {
            hasMore = false;
            return;
        }
        hasMore = older.size() >= PAGE_SIZE;
        msgs.addAll(0, older);
        adapter.notifyDataSetChanged();
        lvChat.setSelection(older.size());
    }

    private void scrollToBottom() {
        if (adapter != null && adapter.getCount() > 0) {
            lvChat.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Clears the unread flags of this conversation and lets the badges and the conversation list
     * recount.
     */
    private void markRead() {
        if (conversation == null) {
            return;
        }
        DataBaseManager.getInstance().updateConversationUnread(localId, conversation.getIsPrivate());
        List<MsgItemModel> msgs = conversation.getMsgItems();
        long lastReceived = 0;
        if (msgs != null) {
            for (MsgItemModel msg : msgs) {
                if (msg.isUnread()) {
                    msg.setUnread(false);
                }
                // A received private message's burn-after-reading time runs from its reading.
                if (conversation.getIsPrivate() == 1 && msg.getDirectType() == 1 && msg.getReadStatus() == 0) {
                    FlyMessageAdapter.setMessageReadStatus(msg);
                    msg.setReadStatus(1);
                    msg.setDestroyTime(System.currentTimeMillis() / 1000);
                }
                if (msg.getDirectType() == 1 && msg.getMsgId() > lastReceived) {
                    lastReceived = msg.getMsgId();
                }
            }
        }
        // A one-to-one peer learns how far the user has read.
        if (!conversation.isGroup() && lastReceived > readReceiptSent) {
            readReceiptSent = lastReceived;
            LWJNIManager.getInstance().sendReadReceipt(peerId(), lastReceived, conversation.getIsPrivate());
        }
        EventBus.getDefault().post(new FlyMessageEvent(0, "event_update_tabbar"));
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvStickMessage) {
            if (stickMessageModel != null) {
                int index = indexOfMsgId(stickMessageModel.getMsgId());
                if (index >= 0) {
                    lvChat.setSelection(index);
                }
            }
        } else if (v == ivDestroyTime) {
            chooseDestroyTime();
        } else if (v == btnSendMsg || v == btnEmojSend) {
            String text = etSendMsg.getText().toString();
            if (text.trim().length() > 0) {
                sendTextMessage(text);
                etSendMsg.setText("");
            }
        } else if (v == ivGroupInfo) {
            // The details screen starts from the profile and role this chat knows.
            Intent intent = new Intent(this, FlyGroupDetailsActivity.class);
            intent.putExtra("GROUP_ID", conversation.getLocalId());
            intent.putExtra("mGroupProfile", mGroupProfile);
            intent.putExtra("myInfo", myInfo);
            startActivity(intent);
        } else if (v == ivChatMore) {
            hideKeyboard();
            gvChatTool.setVisibility(gvChatTool.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == ivMoreForward) {
            forwardSelected(0);
        } else if (v == ivMoreShare) {
            forwardSelected(1);
        } else if (v == ivMoreDelete) {
            deleteMessages(new ArrayList<>(adapter.getCheckList()));
            leaveEdit();
        } else if (v == tvMoreCancel) {
            leaveEdit();
        } else if (v == tvMoreDeleteAll) {
            DataBaseManager.getInstance().deleteMsgItemsByLocalId(localId, conversation.getIsPrivate());
            conversation.getMsgItems().clear();
            hasMore = false;
            leaveEdit();
            EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
        }
    }

    /**
     * Builds an outgoing text message (a reply, type 21, when a reply target is set) and sends it.
     */
    private void sendTextMessage(String text) {
        MsgItemModel model = newOutgoingMessage(replyMsg != null ? 21 : 0);
        if (replyMsg != null) {
            model.setReferenceMsgId(replyMsg.getMsgId());
            model.setTextContent(text);
        }
        model.setText(text);
        model.setAtList(collectAtList(text));
        sendAndShow(model);
        replyMsg = null;
        etSendMsg.setHint("");
        altMembers.clear();
    }

    /**
     * Sends the card of a contact (type 45): its uid, name and avatar.
     */
    private void sendCardMessage(ContactModel contact) {
        MsgItemModel model = newOutgoingMessage(45);
        model.setCardId(contact.getUid());
        model.setFilename(ShowNameUtils.showName(contact));
        model.setUrl(contact.getAvatar());
        model.setLocalurl(contact.getAccountName());
        sendAndShow(model);
    }

    /**
     * Messages were cleared (in the chat's details, in the conversation list, or by the peer on
     * both sides): the shown page is read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (conversation == null || !CommentEvent.CLEAR_MESSAGE.equals(event.getMessage())) {
            return;
        }
        readFirstPage();
        adapter.notifyDataSetChanged();
    }

    /** The newest page of the conversation's messages becomes the shown list. */
    private void readFirstPage() {
        List<MsgItemModel> page = DataBaseManager.getInstance().getMsgsByOffset(localId, conversation.getIsPrivate(), 0, PAGE_SIZE);
        List<MsgItemModel> msgs = new ArrayList<>();
        if (page != null) {
            msgs.addAll(page);
        }
        hasMore = msgs.size() >= PAGE_SIZE;
        conversation.setMsgItems(msgs);
    }

    /**
     * The files picked on the chooser's tabs (or in the system picker) go out one message each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseFileEvent(ChooseFileEvent event) {
        if (conversation == null || event.getPaths() == null) {
            return;
        }
        for (String path : new ArrayList<>(event.getPaths())) {
            sendFileMessage(path);
        }
    }

    /**
     * Sends a local file as a picture (its content is an image), a video (its type says so) or a
     * file message. The message is stored and shown unsent (status 6): its row uploads the file
     * and then hands the message with the file's address to LWJNIManager.
     */
    private void sendFileMessage(String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            Utils.showShortToast(this, getString(R.string.chat_file_missing));
            return;
        }
        MsgItemModel model;
        if (!TextUtils.isEmpty(FileUtil.getContainImageType(path))) {
            model = newOutgoingMessage(2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            model.setWidth(options.outWidth);
            model.setHeight(options.outHeight);
            // a picture is its own thumbnail
            model.setLocalthumburl(path);
        } else if (FileUtils.getMIMEType(file).startsWith("video/")) {
            model = newOutgoingMessage(3);
            model.setLocalthumburl(saveVideoThumb(path));
        } else {
            model = newOutgoingMessage(6);
        }
        model.setUrl(path);
        model.setLocalurl(path);
        model.setLocalpath(path);
        model.setFilename(file.getName());
        model.setSize((int) file.length());
        model.setStatus(6);
        addOutgoing(model, false);
    }

    /**
     * The first frame of the video (the video icon when none can be read) as a JPEG in the user's
     * image folder; its path, or "" when it cannot be written.
     */
    private String saveVideoThumb(String videoPath) {
        Bitmap thumb = ImageUtils.getVideoThumb(videoPath);
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
        }
        if (thumb == null) {
            return "";
        }
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            ItalkLog.e("FlyChatActivity", "video thumbnail not saved: " + e);
            return "";
        }
    }

    /**
     * The record button went down: recording starts (after the microphone permission, which is
     * asked for first when missing), and a one-to-one peer sees that the user is recording.
     */
    private void startVoiceRecord() {
        if (voiceRecorder != null || conversation == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        File dir = new File(PathUtil.getInstance().getImagePath().getParentFile(), "voice");
        VoiceNoteRecorder recorder = new VoiceNoteRecorder(new File(dir, System.currentTimeMillis() + ".wav"));
        if (!recorder.start()) {
            Utils.showShortToast(this, getString(R.string.chat_voice_failed));
            return;
        }
        voiceRecorder = recorder;
        btnVoiceRecord.setText(R.string.chat_voice_release);
        if (!conversation.isGroup()) {
            LWJNIManager.getInstance().sendInputStatus(peerId(), LWJNIManager.NOTICE_INPUT_VOICE);
        }
    }

    /**
     * The record button came up (send) or the recording was interrupted: a note of at least
     * VOICE_MIN_MS is sent, anything else is dropped.
     */
    private void stopVoiceRecord(boolean send) {
        VoiceNoteRecorder recorder = voiceRecorder;
        if (recorder == null) {
            return;
        }
        voiceRecorder = null;
        File file = recorder.stop();
        long durationMs = recorder.getDurationMs();
        btnVoiceRecord.setText(R.string.chat_voice_hold);
        if (!conversation.isGroup()) {
            LWJNIManager.getInstance().sendInputStatus(peerId(), LWJNIManager.NOTICE_INPUT_STOP);
        }
        if (!send || file == null || durationMs < VOICE_MIN_MS) {
            if (file != null) {
                file.delete();
            }
            if (send) {
                // released before a second (or before anything was recorded)
                Utils.showShortToast(this, getString(R.string.chat_voice_too_short));
            }
            return;
        }
        MsgItemModel model = newOutgoingMessage(4);
        model.setUrl(file.getAbsolutePath());
        model.setLocalpath(file.getAbsolutePath());
        model.setFilename(file.getName());
        model.setSize((int) file.length());
        // whole seconds, a started second counting
        model.setSecond((int) ((durationMs + 999) / 1000));
        model.setStatus(6);
        addOutgoing(model, false);
    }

    /**
     * A new message of this conversation from the user, not yet sent (status 7).
     */
    private MsgItemModel newOutgoingMessage(int msgType) {
        MsgItemModel model = new MsgItemModel();
        long userId = UCManager.getInstance().getUserId();
        long id = ClientTools.getId();
        model.setMsgId(id);
        model.setClientMsgId(id);
        model.setMsgType(msgType);
        model.setSendUid(userId);
        model.setJid(userId);
        model.setDirectType(0);
        model.setGroup(conversation.isGroup());
        model.setChatType(conversation.isGroup() ? 2 : 1);
        model.setIsPrivate(conversation.getIsPrivate());
        // Message rows carry the peer uid or group id; a private conversation's localId has the
        // extra leading "9", its userId does not.
        model.setLocalId(peerId());
        if (conversation.getIsPrivate() == 1) {
            model.setDestroySeconds(conversation.getDestroyTime());
        }
        model.setTimestamp(System.currentTimeMillis() / 1000);
        model.setUnread(false);
        model.setStatus(7);
        return model;
    }

    /**
     * Stores the message, shows it and hands it to LWJNIManager.
     */
    private void sendAndShow(MsgItemModel model) {
        addOutgoing(model, true);
    }

    /**
     * Stores the message and shows it; send hands it to LWJNIManager, otherwise its row sends it
     * (a picture, video, voice note or file, status 6, is uploaded first).
     */
    private void addOutgoing(MsgItemModel model, boolean send) {
        DataBaseManager.getInstance().saveMsgItem(model);
        conversation.getMsgItems().add(model);
        adapter.notifyDataSetChanged();
        scrollToBottom();

        if (send) {
            LWJNIManager.getInstance().sendMsgItem(model);
        }

        conversation.setTimestamp(String.valueOf(model.getTimestamp()));
        DataBaseManager.getInstance().updateConversation(conversation);
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    /**
     * The uids of the mentions whose "@name" is still in the text, comma separated ("0" = all).
     */
    private String collectAtList(String text) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : altMembers.entrySet()) {
            if (text.contains(entry.getValue().trim())) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(entry.getKey());
            }
        }
        return sb.toString();
    }

    private void openAltMemberPicker() {
        List<GroupMemberModel> members = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(conversation.getLocalId()));
        Intent intent = new Intent(this, AltGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("member_data", (Serializable) (members == null ? new ArrayList<GroupMemberModel>() : members));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ALT_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALT_MEMBER && resultCode == RESULT_OK && data != null) {
            addAltData(data, true);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && conversation != null) {
            sendFileMessage(data.getStringExtra("path"));
        } else if (requestCode == REQUEST_CARD && resultCode == ContactSelectActivity.RESULT_CODE && data != null) {
            ContactModel contact = (ContactModel) data.getSerializableExtra(ContactSelectActivity.RESULT_KEY);
            if (contact != null && conversation != null) {
                sendCardMessage(contact);
            }
        }
    }

    /**
     * Inserts the mention carried by data (AltGroupMemberActivity.getAltIntent) at the cursor and
     * remembers its uid for the message's atList. removeTypedAt drops the '@' the user typed to
     * open the picker, so it is not doubled.
     */
    public void addAltData(Intent data, boolean removeTypedAt) {
        String uid = data.getStringExtra(AltGroupMemberActivity.ALT_MEMBER_ID);
        String name = data.getStringExtra(AltGroupMemberActivity.ALT_MEMBER_NAME);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            return;
        }
        insertingAlt = true;
        Editable editable = etSendMsg.getText();
        int cursor = Math.max(etSendMsg.getSelectionStart(), 0);
        if (removeTypedAt && cursor > 0 && editable.charAt(cursor - 1) == '@') {
            editable.delete(cursor - 1, cursor);
            cursor--;
        }
        editable.insert(cursor, name);
        insertingAlt = false;
        altMembers.put(uid.trim(), name);
        etSendMsg.requestFocus();
        etSendMsg.setSelection(cursor + name.length());
    }

    /**
     * Keeps the list still while messages are being selected and shows the selection bar in place
     * of the input; otherwise the list follows new messages.
     */
    public void updateListViewScrollType() {
        if (adapter != null && adapter.isEdit()) {
            lvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            rlMoreBottomMenu.setVisibility(View.VISIBLE);
            llInputBar.setVisibility(View.GONE);
            gvChatTool.setVisibility(View.GONE);
            hideKeyboard();
        } else {
            lvChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            rlMoreBottomMenu.setVisibility(View.GONE);
            llInputBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on the message area: closes the keyboard and the tool panel.
     */
    public void setNoneModel() {
        hideKeyboard();
        gvChatTool.setVisibility(View.GONE);
    }

    /**
     * Sent messages of this conversation whose sending failed (status 5), oldest first.
     * withMedia false leaves out pictures, videos, voice and files, which need a new upload.
     */
    public List<MsgItemModel> getSendFailMsgs(boolean withMedia) {
        List<MsgItemModel> fails = new ArrayList<>();
        if (conversation == null || conversation.getMsgItems() == null) {
            return fails;
        }
        for (MsgItemModel msg : conversation.getMsgItems()) {
            if (msg.getDirectType() == 0 && msg.getStatus() == 5) {
                if (withMedia || !isMedia(msg)) {
                    fails.add(msg);
                }
            }
        }
        return fails;
    }

    /**
     * Sends the failed messages again: text-like ones through LWJNIManager, media ones by marking
     * them unsent (status 6) so the list starts their upload when it draws them.
     */
    public void resendFailMsgs(List<MsgItemModel> msgs) {
        for (MsgItemModel msg : msgs) {
            if (isMedia(msg)) {
                msg.setStatus(6);
                DataBaseManager.getInstance().updateMsg(msg);
            } else {
                LWJNIManager.getInstance().resendMsgItem(msg);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isMedia(MsgItemModel msg) {
        int type = msg.getMsgType();
        return type == 2 || type == 3 || type == 4 || type == 6;
    }

    private void leaveEdit() {
        for (MsgItemModel msg : adapter.getCheckList()) {
            msg.setIsSelect(false);
        }
        adapter.getCheckList().clear();
        adapter.setEdit(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * forwardType 0 sends the selected messages one by one, 1 merges them into one message.
     */
    private void forwardSelected(int forwardType) {
        List<MsgItemModel> checked = new ArrayList<>(adapter.getCheckList());
        if (checked.size() == 0) {
            Utils.showShortToast(this, getString(R.string.share_media_no_forward));
            return;
        }
        startForward(checked, forwardType);
        leaveEdit();
    }

    private void startForward(List<MsgItemModel> msgs, int forwardType) {
        Intent intent = new Intent(this, ForwardMsgsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ForwardMsgsActivity.FORWARD_MSGS, (Serializable) new ArrayList<>(msgs));
        intent.putExtras(bundle);
        intent.putExtra(ForwardMsgsActivity.FORWARD_TYPE, forwardType);
        startActivity(intent);
    }

    private void deleteMessages(List<MsgItemModel> msgs) {
        if (msgs.size() == 0) {
            return;
        }
        DataBaseManager.getInstance().deleteMsgs(msgs);
        removeFromList(msgs);
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    private void removeFromList(List<MsgItemModel> msgs) {
        List<MsgItemModel> shown = conversation.getMsgItems();
        for (MsgItemModel msg : msgs) {
            int index = indexOf(msg.getClientMsgId());
            if (index >= 0) {
                shown.remove(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int indexOf(long clientMsgId) {
        List<MsgItemModel> shown = conversation.getMsgItems();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getClientMsgId() == clientMsgId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The peer uid or group id that message rows of this conversation carry: a private
     * conversation's localId is the uid with a leading "9".
     */
    private long peerId() {
        if (conversation.getIsPrivate() == 1 && localId.startsWith("9")) {
            return Long.valueOf(localId.substring(1));
        }
        return Long.valueOf(localId);
    }

    /**
     * Whether a message belongs to the conversation shown here.
     */
    private boolean isOwnMessage(MsgItemModel msg) {
        if (msg == null || conversation == null) {
            return false;
        }
        String msgLocalId = msg.getIsPrivate() == 1 ? "9" + msg.getLocalId() : String.valueOf(msg.getLocalId());
        return msgLocalId.equals(localId);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void onToolClick(int action) {
        long recId = peerId();
        Intent intent = null;
        if (action == ChatToolAdapter.TOOL_ACTION_RED) {
            intent = new Intent(this, conversation.isGroup() ? SendGroupRedpackageActivity.class : SendRedPackageActivity.class);
        } else if (action == ChatToolAdapter.TOOL_ACTION_TRANSFER) {
            intent = new Intent(this, TransferSendActivity.class);
        } else if (action == ChatToolAdapter.TOOL_ACTION_AUDIO) {
            AudioActivity.startAudioActivity(this, String.valueOf(recId), false, "", conversation.getIsPrivate());
        } else if (action == ChatToolAdapter.TOOL_ACTION_PHOTO || action == ChatToolAdapter.TOOL_ACTION_FILE) {
            // Pictures, videos and files are picked on the tabs of one screen.
            startActivity(new Intent(this, ChooseActivity.class));
        } else if (action == ChatToolAdapter.TOOL_ACTION_PS) {
            startActivityForResult(new Intent(this, TakePicVideoActivity.class), REQUEST_CAMERA);
        } else if (action == ChatToolAdapter.TOOL_ACTION_CARD) {
            startActivityForResult(new Intent(this, ContactSelectActivity.class), REQUEST_CARD);
        } else {
            ItalkLog.sysOut("chat tool not available: " + action);
        }
        if (intent != null) {
            intent.putExtra("recId", recId);
            intent.putExtra("isPrivate", conversation.getIsPrivate());
            startActivity(intent);
        }
        gvChatTool.setVisibility(View.GONE);
    }

    // FlyMessageAdapter.OnItemSelectedListener
    @Override
    public void onItemSelected(MsgItemModel message) {
        boolean any = adapter.getCheckList().size() > 0;
        ivMoreForward.setEnabled(any);
        ivMoreShare.setEnabled(any);
        ivMoreDelete.setEnabled(any);
    }

    // FlyMessageAdapter.OnChatDialogItemClickListener
    @Override
    public void onItemReply(MsgItemModel message) {
        replyMsg = message;
        String quoted = message.getMsgType() == 21 ? message.getTextContent() : message.getText();
        etSendMsg.setHint(quoted == null ? "" : quoted);
        etSendMsg.requestFocus();
    }

    /**
     * Puts the text of the message back into the input for writing it again.
     */
    @Override
    public void onItemEdit(MsgItemModel message) {
        String text = message.getMsgType() == 21 ? message.getTextContent() : message.getText();
        if (!TextUtils.isEmpty(text)) {
            etSendMsg.setText(text);
            etSendMsg.setSelection(text.length());
        }
    }

    /**
     * Sticks the message at the top of the group, or unsticks it when it is the stuck one.
     */
    @Override
    public void onItemStick(final MsgItemModel message) {
        if (!conversation.isGroup()) {
            return;
        }
        final String gid = conversation.getLocalId();
        final boolean unstick = stickMessageModel != null && stickMessageModel.getMsgId() == message.getMsgId();
        Response<Object> callback = new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) throws IOException {
                // One stuck message per group: the stored one is replaced or removed.
                StickMessageModel stored = DataBaseManager.getInstance().getStickMessage(gid);
                if (stored != null) {
                    stored.delete();
                }
                if (unstick) {
                    stickMessageModel = null;
                } else {
                    StickMessageModel model = new StickMessageModel();
                    model.setGid(gid);
                    model.setMsgId(message.getMsgId());
                    DataBaseManager.getInstance().saveStickMessage(model);
                    stickMessageModel = model;
                }
                showStickMessage();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        };
        // The wrappers hand their arguments to the service in another order: (url, gid,
        // messageId) arrive as (gid path, msgId, tokenId), and (url, gid) as (gid path, tokenId).
        if (unstick) {
            HttpUtils.deletestickMessage(this, gid, UCManager.getInstance().getTokenId(), false, REQUEST_CODE_STICK, callback);
        } else {
            HttpUtils.poststickMessage(this, gid, String.valueOf(message.getMsgId()), UCManager.getInstance().getTokenId(),
                    false, REQUEST_CODE_STICK, callback);
        }
    }

    /**
     * Messages posted by the engine, the managers and the bubbles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FlyMsgEvent event) {
        if (conversation == null || adapter == null) {
            return;
        }
        MsgItemModel msg = event.getMsgItem();
        String type = event.getType();
        if (FlyMsgEvent.EVENT_UPDATE_CHAT.equals(type)) {
            if (!isOwnMessage(msg)) {
                return;
            }
            int index = indexOf(msg.getClientMsgId());
            if (index >= 0) {
                conversation.getMsgItems().set(index, msg);
            } else {
                conversation.getMsgItems().add(msg);
            }
            adapter.notifyDataSetChanged();
            if (!adapter.isEdit()) {
                scrollToBottom();
            }
            if (msg.getDirectType() == 1 && screenResumed) {
                markRead();
            }
        } else if (FlyMsgEvent.EVENT_UPDATE_MSG_STATUS.equals(type)
                || FlyMsgEvent.EVENT_UPDATE_CHAT_GROUP.equals(type)
                || FlyMsgEvent.EVENT_UPDATE_CHAT_REVOKE.equals(type)) {
            if (msg == null) {
                return;
            }
            int index = indexOf(msg.getClientMsgId());
            if (index >= 0) {
                // The row as stored now, since some senders change only the stored row; the
                // entries of a mixed message are not stored on it and are kept.
                MsgItemModel stored = DataBaseManager.getInstance().getMsgItemByClientId(msg.getClientMsgId());
                if (stored != null) {
                    MsgItemModel shown = conversation.getMsgItems().get(index);
                    if (stored.getMsgList() == null) {
                        stored.setMsgList(shown.getMsgList() != null ? shown.getMsgList() : msg.getMsgList());
                    }
                    conversation.getMsgItems().set(index, stored);
                } else {
                    conversation.getMsgItems().set(index, msg);
                }
                adapter.notifyDataSetChanged();
            } else if (FlyMsgEvent.EVENT_UPDATE_CHAT_GROUP.equals(type) && isOwnMessage(msg)) {
                conversation.getMsgItems().add(msg);
                adapter.notifyDataSetChanged();
            }
        } else if (FlyMsgEvent.TYPE_CHAT_DELETE.equals(type)) {
            if (msg != null) {
                List<MsgItemModel> list = new ArrayList<>();
                list.add(msg);
                deleteMessages(list);
            }
        } else if (FlyMsgEvent.TYPE_CHAT_COPY.equals(type)) {
            if (msg != null) {
                String text = msg.getMsgType() == 21 ? msg.getTextContent() : msg.getText();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text == null ? "" : text));
            }
        } else if (FlyMsgEvent.TYPE_CHAT_REVOKE.equals(type)) {
            if (msg != null) {
                revokeMessage(msg);
            }
        } else if (FlyMsgEvent.TYPE_CHAT_FARWORD.equals(type)) {
            if (event.getMsgItems() != null && event.getMsgItems().size() > 0) {
                startForward(event.getMsgItems(), 0);
            }
        } else if (FlyMsgEvent.UPDATE_DESTROY_TIME.equals(type)) {
            if (isOwnMessage(msg)) {
                conversation.setDestroyTime(msg.getDestroySeconds());
            }
        } else if (FlyMsgEvent.TYPE_CHAT_REPLY_CLICK.equals(type)) {
            if (msg != null) {
                int index = indexOf(msg.getClientMsgId());
                if (index >= 0) {
                    lvChat.setSelection(index);
                }
            }
        }
    }

    /**
     * Whether the user may pin messages here: the group's owner, or an admin with that right.
     */
    public boolean mayStick() {
        return conversation != null && conversation.isGroup() && myInfo != null
                && (myInfo.getRoleLevel() == 1
                || (myInfo.getRoleLevel() == 2 && GMSettingUtil.getBoolByRight(FlyChat.AdminRight.STICK_MESSAGE, myInfo.getRoleRights())));
    }

    /**
     * Whether the message is the group's stuck one.
     */
    public boolean isStuck(MsgItemModel message) {
        return stickMessageModel != null && stickMessageModel.getMsgId() == message.getMsgId();
    }

    /**
     * Asks the server which message of the group is stuck (GET /group/{gid}/stickMessage) and keeps
     * the answer as the group's stored one.
     */
    private void fetchStickMessage(final String gid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetStickMessage(this, "/group/{gid}/stickMessage", gid, params, new Callback<BaseResponse<StickMessageModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<StickMessageModel>> call, retrofit2.Response<BaseResponse<StickMessageModel>> response) {
                BaseResponse<StickMessageModel> body = response.body();
                if (body == null || body.getData() == null) {
                    return;
                }
                StickMessageModel stored = DataBaseManager.getInstance().getStickMessage(gid);
                if (stored != null) {
                    stored.delete();
                }
                StickMessageModel model = null;
                if (body.getData().getMsgId() != 0) {
                    model = new StickMessageModel();
                    model.setGid(gid);
                    model.setMsgId(body.getData().getMsgId());
                    DataBaseManager.getInstance().saveStickMessage(model);
                }
                if (conversation != null && gid.equals(conversation.getLocalId())) {
                    stickMessageModel = model;
                    showStickMessage();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<StickMessageModel>> call, Throwable t) {
                ItalkLog.e("FlyChatActivity", "stuck message not loaded: " + t);
            }
        });
    }

    /**
     * Shows the stuck message above the list when this device has it, else hides the bar.
     */
    private void showStickMessage() {
        MsgItemModel stuck = stickMessageModel == null ? null
                : DataBaseManager.getInstance().getMsgItemByMsgId(stickMessageModel.getMsgId(), peerId(), true);
        if (stuck == null) {
            tvStickMessage.setVisibility(View.GONE);
            return;
        }
        String text = stuck.getMsgType() == 21 ? stuck.getTextContent() : stuck.getText();
        tvStickMessage.setText(text == null ? "" : text);
        tvStickMessage.setVisibility(View.VISIBLE);
    }

    private int indexOfMsgId(long msgId) {
        List<MsgItemModel> shown = conversation.getMsgItems();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getMsgId() == msgId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The chosen background: the own picture when one is chosen and still there, else the bundled
     * one (SettingChatBgActivity).
     */
    private void showChatBg() {
        int id = (int) SharedPreferencesUtils.getParam(App.getInstance(), "key_bg_select", 0);
        String path = (String) SharedPreferencesUtils.getParam(App.getInstance(), "key_zdy_bg_select", "");
        if (id == 100 && new File(path).exists()) {
            ivChatBg.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            ivChatBg.setImageResource(SettingChatBgActivity.getChatBgResId());
        }
    }

    /**
     * Lets the user pick the private chat's burn-after-reading time; the peer learns it from a
     * type 17 message, which the server also keeps as the chat's time.
     */
    private void chooseDestroyTime() {
        int current = 0;
        for (int i = 0; i < DESTROY_SECONDS.length; i++) {
            if (DESTROY_SECONDS[i] == conversation.getDestroyTime()) {
                current = i;
            }
        }
        PickerDialog dialog = new PickerDialog(this, new DataCallback() {
            @Override
            public void callback(int index) {
                int seconds = DESTROY_SECONDS[index];
                conversation.setDestroyTime(seconds);
                DataBaseManager.getInstance().updateConversationDestroyTiem(Long.valueOf(localId), seconds);
                MsgItemModel model = newOutgoingMessage(17);
                model.setText(getString(R.string.destroy_time_set, getResources().getStringArray(R.array.destroy_time)[index]));
                sendAndShow(model);
            }
        });
        dialog.show();
        dialog.moveIndex(current);
    }

    /**
     * Asks the server for the private chat's burn-after-reading time (GET friend/destroyTime), which
     * the peer may have changed while this device was away.
     */
    private void fetchDestroyTime() {
        final String chatId = localId;
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(peerId()));
        HttpUtils.doGet(this, "friend/destroyTime", params, new Callback<BaseResponse<DestroyTime>>() {
            @Override
            public void onResponse(Call<BaseResponse<DestroyTime>> call, retrofit2.Response<BaseResponse<DestroyTime>> response) {
                BaseResponse<DestroyTime> body = response.body();
                if (body == null || body.getData() == null || conversation == null || !chatId.equals(localId)) {
                    return;
                }
                long seconds = body.getData().getDestroyTime();
                if (seconds != conversation.getDestroyTime()) {
                    conversation.setDestroyTime(seconds);
                    DataBaseManager.getInstance().updateConversationDestroyTiem(Long.valueOf(chatId), (int) seconds);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DestroyTime>> call, Throwable t) {
                ItalkLog.e("FlyChatActivity", "burn-after-reading time not loaded: " + t);
            }
        });
    }

    /**
     * Private chats: deletes the messages that were read (by the user, or by the peer for the
     * user's own) longer ago than their burn-after-reading time.
     */
    private void destroyExpired() {
        if (conversation == null || conversation.getIsPrivate() != 1 || conversation.getMsgItems() == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        List<MsgItemModel> expired = new ArrayList<>();
        for (MsgItemModel msg : conversation.getMsgItems()) {
            if (msg.getMsgType() != 17 && msg.getDestroySeconds() > 0 && msg.getReadStatus() == 1
                    && msg.getDestroyTime() + msg.getDestroySeconds() <= now) {
                expired.add(msg);
            }
        }
        if (expired.size() > 0) {
            deleteMessages(expired);
        }
    }

    /**
     * Recalls a sent message: the peer is told with a type 5 message (oprType 1) carrying the
     * recalled msgId, and the local row becomes a recall notice.
     */
    private void revokeMessage(MsgItemModel msg) {
        MsgItemModel recall = (MsgItemModel) msg.clone();
        recall.setMsgType(5);
        recall.setOprType(1);
        LWJNIManager.getInstance().sendMsgItem(recall);

        msg.setMsgType(5);
        msg.setOprType(1);
        DataBaseManager.getInstance().updateMsg(msg);
        int index = indexOf(msg.getClientMsgId());
        if (index >= 0) {
            conversation.getMsgItems().set(index, msg);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }
}
