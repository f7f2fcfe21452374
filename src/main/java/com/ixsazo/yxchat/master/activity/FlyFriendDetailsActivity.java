/*
 * Shows one contact's profile and the actions on it: chatting or sending a friend request,
 * starring, pinning, muting, blacklisting, deleting, clearing history, searching and sharing the
 * contact as a card. The screen is built from intent extras, the local database and server
 * replies, and updateData redraws it from the shared fields contact, mConversation, isFriend and
 * blackListModels. Requests sent through HttpUtils carry an integer tag. getTypeToken turns that
 * tag into the Gson response type, and next or error handle the reply by the same tag. The
 * EventBus subscription is opened in onCreate and closed in onDestroy. Other screens use it to
 * push status changes and contact refreshes into this one.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.activity.ChatSearchActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.AddFriend;
import com.ixsazo.yxchat.gson.friend.AddToBlackList;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.gson.friend.MoveFromBlackFriend;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.BlackFriendRequest;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.master.model.ContactCommonGroup;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ContactRootModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.view.YXFriendDetailBMenu;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.MultiLanguageUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.StatusBarUtil;
import com.ixsazo.yxchat.view.dialog.CommonDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements Response so it can be passed as the callback to its own HttpUtils requests, whose
 * replies return through next, error and getTypeToken.
 */
public class FlyFriendDetailsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Response {
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.rt_friend_name)
    RelativeLayout rlFrientName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.gender_img)
    ImageView mGenderImg;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.iv_area)
    ImageView ivArea;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_remove_black)
    TextView tvRemoveBlack;
    @BindView(R.id.rt_add_black)
    RelativeLayout rtAddBlack;
    @BindView(R.id.rt_friend_phone)
    RelativeLayout rtFriendPhone;
    @BindView(R.id.chat_to_top)
    SwitchButton chatToTop;
    @BindView(R.id.rt_top)
    RelativeLayout rtTop;
    @BindView(R.id.message_free)
    SwitchButton messageFree;
    @BindView(R.id.rt_notify)
    RelativeLayout rtNotify;
    @BindView(R.id.rt_friend_delete)
    RelativeLayout rtFriendDelete;
    @BindView(R.id.rt_file)
    RelativeLayout rtFile;
    @BindView(R.id.rt_search)
    RelativeLayout rtSearch;
    @BindView(R.id.rt_clear)
    RelativeLayout rtClear;
    @BindView(R.id.ll_all_action)
    LinearLayout llAllAction;
    @BindView(R.id.ll_in_black)
    LinearLayout llInBlack;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.rlTrans)
    RelativeLayout rlTrans;
    @BindView(R.id.detail_img)
    ImageView mDetailImg;
    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    @BindView(R.id.swbStar)
    SwitchButton swbStar;

    private List<ContactModel> contactModels;
    /**
     * Null until the blacklist reply (tag 13) arrives or a removal reloads it from the database;
     * updateData treats null as the signal to fetch the list.
     */
    private List<BlackListModel> blackListModels;
    /**
     * Taken from the "User_ID" extra; initData falls back to mGroupId when it is empty, and error
     * parses it with Long.valueOf for code 80006.
     */
    private String contactUserId;
    private int isPrivate;
    private int isSystemService;

    private ConversationModel mConversation;
    private Unbinder unbinder;
    /**
     * contact is the model the screen draws. contactExtra is the model passed in the "friend_info"
     * extra and is used only while contact is being chosen.
     */
    private ContactModel contact,contactExtra;
    /**
     * Overwritten in initData with the "GROUP_ID" extra, which is null when that extra is absent.
     * It is used as the conversation local id, the starring fuid and the complaint target.
     */
    private String mGroupId = "";
    /**
     * Decides whether btnSend opens a chat or sends a friend request, and which rows updateData
     * shows.
     */
    private boolean isFriend;
    @BindView(R.id.tvJoinGroupCount)
    TextView tvJoinGroupCount;

    @Override
    protected int setContentView() {
        return R.layout.activity_friend_detail_new;
    }

    /**
     * ButterKnife binding and the EventBus registration made here are both released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        init();
    }

    /**
     * Chooses contact in this order: the local database row, a placeholder for the system service,
     * the "net_friend" extra, the "friend_info" extra, and finally a server fetch (tag 5). When
     * only the fetch is left, contact stays null, updateData returns at once and the screen is
     * drawn when the tag 5 reply arrives.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            if(getIntent().getExtras()!=null){
                 contactExtra = (ContactModel) getIntent().getSerializableExtra("friend_info");
            }
            isPrivate = getIntent().getIntExtra("is_private", 0);
            isSystemService = getIntent().getIntExtra("is_system_service", 0);
            contactUserId = getIntent().getStringExtra("User_ID");
            this.mGroupId = getIntent().getStringExtra("GROUP_ID");
            // Asynchronous request that only fills tvJoinGroupCount; it is given the group id even
            // when a "User_ID" extra exists.
            fetchJoinSaveGroups(mGroupId);
            // Falls back to the group id so that the contact lookup below has an id to work with.
            if (TextUtils.isEmpty(contactUserId)) {
                contactUserId = this.mGroupId;
            }
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(this.mGroupId);
            contact = DataBaseManager.getInstance().getContactById(contactUserId);
            if(contact!=null){
                // Only stranger == 1 counts as not a friend here; any other value is treated as a
                // friend.
                if(contact.getStranger()==1){
                    isFriend = false;
                }else{
                    isFriend = true;
                }
                updateData();
                // A local row is drawn first, and the server is asked again only when no
                // "friend_info" model came with the intent.
                if(contactExtra==null) {
                    //虽然是好友，但还是请求一次服务器
                    getFriendInfo();
                }
            }else {
                isFriend = false;
                // Marks the passed model as a stranger, because a contact with no local row is not
                // a friend.
                if(contactExtra!=null){
                    contactExtra.setStranger(1);
                }
                if(this.isSystemService==1){
                    contact = new ContactModel();
                    contact.setAvatar("ItalkMind");
                    contact.setUsername("ItalkMind");
                    // Requires GROUP_ID to hold a decimal number, since Long.valueOf throws on
                    // null or non-numeric text.
                    contact.setUid(Long.valueOf(mGroupId));
                    updateData();
                }else {
                    ContactModel tempdata = null;
                    if(getIntent().getExtras()!=null){
                        tempdata = (ContactModel) getIntent().getExtras().getSerializable("net_friend");
                    }

                    // "net_friend" wins over "friend_info". If neither is present, contact stays
                    // null until getFriendInfo answers.
                    if(tempdata==null)
                    {
                        if (contactExtra == null) {
                            getFriendInfo(); //如果本地没有这好友信息，则默认陌生人，需要请求一下
                        }else{
                            contact = contactExtra;
                        }
                    }else{
                        contact = tempdata;
                    }
                    updateData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    //去请求一次当前联系人的资料
    private void getFriendInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", contactUserId);
        HttpUtils.doPostFormMap(this, "/user/userInfo", params, true, 5, this);
    }

    /**
     * Called again after each reply that changes contact or the blacklist, so each branch sets
     * visibility both ways rather than relying on layout defaults.
     */
    private void updateData() {
        if(contact==null){
            return;
        }
        // Goes through setCheckBySwb so that drawing the saved star state does not fire
        // onCheckedChanged and send a setStar request.
        setCheckBySwb(swbStar,contact.getStar()==1);
        // The first draw requests the blacklist. Later draws reuse the list already held, so
        // handleBlack can lay out the blocked or normal view.
        if(blackListModels==null)
        {
            getBlackFriendList();
        }else{
            handleBlack();
        }

        //头部背景
        if (contact.getSex() == 2) {
            mDetailImg.setImageResource(R.drawable.yx_details_girl_headbg);
            llRoot.setBackgroundResource(R.drawable.yx_details_girl_headbg);
        } else {
            mDetailImg.setImageResource(R.drawable.yx_details_boy_headbg);
            llRoot.setBackgroundResource(R.drawable.yx_details_boy_headbg);
        }

        MyGlideUtil.setHeaderByContact(this,ivHeader,contact);

        if(TextUtils.isEmpty(contact.getRemark())){
            String nickName = ShowNameUtils.showName(contact);
            tvName.setText(nickName);
        }else{
            // A remark is shown together with the first name, and an empty first name is passed as
            // "" so the format string still fills.
            tvName.setText(getString(R.string.show_remard_name,contact.getRemark(),TextUtils.isEmpty(contact.getFirstName())?"":contact.getFirstName()));
        }

        // tvStatus is handed to the lookup and the callback is left empty. Later status changes
        // come in through the "refresh_contact_status" event in ClearAllMessages.
        ContactStatusUtils.getContactStatus(this, String.valueOf(contact.getUid()), tvStatus, new ContactStatusUtils.StatusCallback() {
            @Override
            public void callback(int status) {

            }
        });

        // Three cases: 1 and 2 pick their icons, and any other value shows the neutral icon.
        if (contact.getSex() == 1) {
            mGenderImg.setBackground(getResources().getDrawable(R.drawable.sex_icon_boy));
        } else if (contact.getSex() == 2) {
            mGenderImg.setBackground(getResources().getDrawable(R.drawable.sex_icon_girl));
        } else {
            mGenderImg.setBackground(getResources().getDrawable(R.drawable.sex_icon_none));
        }


        // area is tried before areaCode. The flag is set only when both the country lookup and the
        // bitmap lookup succeed; otherwise ivArea keeps whatever image it already had.
        if (!TextUtils.isEmpty(contact.getArea())) {

            CountryAreaRootModel.CountryAreaModel countryAreaModel = SelectCountryAreaActivity.getCountryInfoByArea(contact.getArea());
            if (countryAreaModel != null) {
                Bitmap countrybit = SelectCountryAreaActivity.getCountryFlagByCode(countryAreaModel.getCountryCode());
                if (countrybit != null) {
                    ivArea.setImageBitmap(countrybit);
                }
            }
        }else if (!TextUtils.isEmpty(contact.getAreaCode())) {
            CountryAreaRootModel.CountryAreaModel countryAreaModel = SelectCountryAreaActivity.getCountryInfoByAreaCode(contact.getAreaCode());
            if (countryAreaModel != null) {
                Bitmap countrybit = SelectCountryAreaActivity.getCountryFlagByCode(countryAreaModel.getCountryCode());
                if (countrybit != null) {
                    ivArea.setImageBitmap(countrybit);
                }
            }
        }
        if (!TextUtils.isEmpty(contact.getAccountName())) {
            tvAccountName.setText(contact.getAccountName());
            rlFrientName.setVisibility(View.VISIBLE);
        }else {
            rlFrientName.setVisibility(View.GONE);
        }



        // The phone text is filled only when a mobile number exists, and the row is set GONE in
        // both branches.
        if (!TextUtils.isEmpty(contact.getMobile())) {
            tvPhone.setText("(" + contact.getAreaCode() + ")" + contact.getMobile());
            rtFriendPhone.setVisibility(View.GONE);
        } else {
            rtFriendPhone.setVisibility(View.GONE);
        }

        //conversation可能为空

        if (mConversation != null) {
            chatToTop.setChecked(mConversation.isMsgsettop());
            // The switch means "notify", so its checked state is the inverse of the conversation's
            // disturb flag.
            messageFree.setChecked(!mConversation.isDisturb());
            mConversation.getIsPrivate();
            messageFree.setFocusable(true);
            chatToTop.setFocusable(true);
        } else {
            // With no conversation, both switches lose focus and their rows get click listeners,
            // which onClick answers with a "no chat" toast.
            messageFree.setFocusable(false);
            chatToTop.setFocusable(false);
            rtNotify.setOnClickListener(this);
            rtTop.setOnClickListener(this);
        }
        // Friends get the edit menu and a send-message button. The system service loses edit,
        // phone, blacklist and clear rows. Other strangers get an add-friend button.
        if (isFriend) {
            ivEdit.setVisibility(View.VISIBLE);
            rtClear.setVisibility(View.VISIBLE);
            btnSend.setText(getString(R.string.yx_friend_detail_send));
        } else {
            if(isSystemService==1){
                ivEdit.setVisibility(View.GONE);
                rtFriendPhone.setVisibility(View.GONE);
                rtAddBlack.setVisibility(View.GONE);
                rtClear.setVisibility(View.GONE);
            }else{
                ivEdit.setVisibility(View.GONE);
                btnSend.setText(getString(R.string.yx_friend_detail_add));
                rtTop.setVisibility(View.VISIBLE);
                rtFile.setVisibility(View.VISIBLE);
                rtNotify.setVisibility(View.VISIBLE);
                rtClear.setVisibility(View.VISIBLE);
                // rtFile ends up GONE for strangers, since it is set GONE right after being made
                // visible.
                rtFile.setVisibility(View.GONE);
            }
        }

        // For a conversation of type 9 the send button and pin row are hidden, overriding the
        // choices made above.
        if (mConversation != null && mConversation.getConType() == 9) {
            btnSend.setVisibility(View.GONE);
            rtTop.setVisibility(View.GONE);
        }

    }

    /**
     * rtNotify and rtTop are not wired here; they only get listeners in updateData when no
     * conversation exists.
     */
    private void init() {
        ivLeftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(this);
        rtSearch.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        rtFile.setOnClickListener(this);
        chatToTop.setOnCheckedChangeListener(this);
        messageFree.setOnCheckedChangeListener(this);
        swbStar.setOnCheckedChangeListener(this);
        rtClear.setOnClickListener(this);
        tvRemoveBlack.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
    }

    /**
     * Bottom-sheet dialog with two delete choices. The red one calls deleteFriend(true) and the
     * blue one calls deleteFriend(false), and each closes the dialog after starting the request.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        TextView title = view.findViewById(R.id.dialog_title);
        title.setTextColor(getResources().getColor(R.color.tint_999999));
        title.setTextSize(14);
        title.setText(getResources().getString(R.string.commondialog_content_delete_friend1, " " + ShowNameUtils.showName(contact) + " "));
        TextView delFriend = view.findViewById(R.id.empty_chat);
        delFriend.setVisibility(View.VISIBLE);
        delFriend.setTextColor(getResources().getColor(R.color.red));
        delFriend.setTextSize(16);
        delFriend.setText(getResources().getString(R.string.commondialog_content_delete_friend2, " " + ShowNameUtils.showName(contact) + " "));
        delFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriend(true);
                dialog.dismiss();
            }
        });
        TextView delMine = view.findViewById(R.id.empty_chat2);
        delMine.setVisibility(View.VISIBLE);
        delMine.setTextSize(16);
        delMine.setTextColor(getResources().getColor(R.color.tint_0088ea));
        delMine.setText(getResources().getString(R.string.commondialog_content_delete_friend3));
        delMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriend(false);
                dialog.dismiss();
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is never shown, so neither delete option can be reached.
        if (dialogWindow == null)
            return;
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口高度为包裹内容
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();
    }

    /**
     * Sent as the delOther form value. Once deleteFriend(true) sets it to "true", it stays "true"
     * for later calls on this activity instance.
     */
    String delOther = "false";

    /**
     * Posts tag 9. On success next removes the contact, its messages and its conversations, then
     * returns to the main screen.
     */
    private void deleteFriend(boolean delFriend) {
        if (delFriend)
            delOther = "true";
        Map<String, String> params = new HashMap<>();
        params.put("fuid", String.valueOf(contact.getUid()));
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("delOther", delOther);
        HttpUtils.doPostFormMap(this, "/friend/delFriend", params, true, 9, this);
    }

    /**
     * Posts tag 7 with the display name as the request info. On success next saves a pending
     * request record and closes the screen.
     */
    private void addFriend() {
        if (contact == null) {
            Utils.showShortToast(this, "获取信息失败");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(contact.getUid()));
        params.put("info", ShowNameUtils.showName(contact));
        HttpUtils.doPostFormMap(this, "/friend/addFriend", params, true, 7, this);
    }

    /**
     * Dispatches on which bound view was clicked. The rows that need an existing conversation show
     * a toast and stop when mConversation is null.
     */
    @Override
    public void onClick(View v) {
        if (v == ivEdit) {
            /**
             * 进入弹窗事件
             * */
            YXFriendDetailBMenu detailBMenu = new YXFriendDetailBMenu(this, new YXFriendDetailBMenu.MenuClickCall() {
                        @Override
                        public void itemClick(View v) {
                            switch (v.getId()) {
                                case R.id.tvShare:
                                    List<MsgItemModel> itemModels = new ArrayList<>();
                                    MsgItemModel itemModel = new MsgItemModel();
                                    // Shares the contact as a single card message (type 45, card
                                    // type 1) built from its uid, first name and avatar, and
                                    // forwards it in mode 2.
                                    itemModel.setMsgType(45);
                                    itemModel.setCardId(contact.getUid());
                                    itemModel.setCardType(1);
                                    itemModel.setFilename(contact.getFirstName());
                                    itemModel.setUrl(contact.getAvatar());
                                    itemModels.add(itemModel);
                                    ForwardMsgsActivity.startForwardActivity(FlyFriendDetailsActivity.this, 2, itemModels);
                                    break;
                                case R.id.tvRemark:
                                    Intent intent = new Intent(FlyFriendDetailsActivity.this, SetRemarkActivity.class);
                                    intent.putExtra("User_ID", "" + contact.getUid());
                                    startActivity(intent);
                                    break;
                                case R.id.tvBlack:
                                    CommonDialog.ComommonItemClick clickListener1 = new CommonDialog.ComommonItemClick() {
                                        @Override
                                        public void callback(int status) {
                                            // Only status 100 goes on to the blacklist request;
                                            // any other status from the dialog does nothing.
                                            if (status == 100) {
                                                addToBlackList();
                                            }
                                        }
                                    };
                                    new CommonDialog(FlyFriendDetailsActivity.this, "温馨提示", "确定要把当前好友移入黑名单吗？", clickListener1).show();
                                    break;
                                case R.id.tvDelete:
                                    showDeleteDialog();
                                    break;
                                case R.id.tvComplaint:
                                    // Long.parseLong needs mGroupId to be numeric, or the click
                                    // throws.
                                    ComplaintTypeActivity.startComplaintType(FlyFriendDetailsActivity.this, Long.parseLong(mGroupId), 0);
                                    break;
                                default :
                                    break;
                            }
                        }
                    },
                    rlTrans);
            detailBMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            detailBMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    detailBMenu.setBgTransViewShow(false);
                }
            });
        } else if (v == rtFile) {
            if (mConversation == null) {
                Utils.showShortToast(this, getString(R.string.yx_chat_file_none));
                return;
            }
            Intent intent = new Intent(this, ChatFileActivity.class);
            // mConversation is non-null here after the check above, so the conversation's local id
            // is the value passed.
            intent.putExtra("User_ID", mConversation == null ? (Serializable) contact.getUid() : mConversation.getLocalId());
            startActivity(intent);
        } else if (v == btnSend) {
            // A friend gets a chat. If no conversation keyed by the contact's uid exists yet, one
            // is built and saved first, so FlyChatActivity always receives a stored local id. A
            // stranger gets a friend request instead.
            if (isFriend) {
                if (contact == null) {
                    return;
                }
                ConversationModel userModel = DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(contact.getUid()));
                if (userModel == null) {
                    userModel = new ConversationModel();
                    userModel.setGroup(false);
                    userModel.setIsPrivate(0);
                    userModel.setLocalId(String.valueOf(contact.getUid()));
                    userModel.setImgurl(contact.getAvatar());
                    userModel.setUserId(contact.getUid() + "");
                    userModel.setJid(UCManager.getInstance().getUserId() + "");
                    userModel.setUsername(ShowNameUtils.showName(contact));
                    // Timestamps are Unix seconds, for example 1700000000123 ms becomes
                    // "1700000000".
                    userModel.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    userModel.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    DataBaseManager.getInstance().saveConversation(userModel);
                }
                FlyChatActivity.startChatActivity(this, userModel.getLocalId());

            } else {
                addFriend();
            }
        } else if (v == rtSearch) {
            if (mConversation == null) {
                Utils.showShortToast(this, getString(R.string.yx_chat_file_none));
                return;
            }
            ChatSearchActivity.startChatSearch(this, mGroupId);

        } else if (v == rtClear) {
            if (mConversation == null) {
                Utils.showShortToast(this, getString(R.string.yx_chat_file_none));
                return;
            }
            CommonDialog.ComommonItemClick clickListener = new CommonDialog.ComommonItemClick() {
                @Override
                public void callback(int status) {
                    if (status == 100) {
                        // Deletes the stored messages, then posts "clear_message" so other screens
                        // showing this conversation can react.
                        DataBaseManager.getInstance().deleteMsgItemsByLocalId(mConversation.getLocalId(), mConversation.getIsPrivate());
                        EventBus.getDefault().post(new CommentEvent("clear_message"));
                    }
                }
            };
            new CommonDialog(this, getString(R.string.commondialog_title), getResources().getString(R.string.commondialog_content_clear), clickListener).show();
        } else if (v == tvRemoveBlack) {
            // The tag 15 reply reloads the blacklist and then the friend list, and the redraw
            // follows from the "update_friend_info" event posted by tag 11.
            removeBlackFriendList(String.valueOf(contact.getUid()));
        } else if (v == ivHeader) {
            ShowBigHeadActivity.startBigHeader(this, contact);
        } else if (v == rtNotify || v == rtTop) {
            if (mConversation == null) {
                Utils.showShortToast(this, getString(R.string.yx_chat_file_none));
                return;
            }
        }

    }


    /**
     * The toast fires for every switch when there is no conversation, including the star switch,
     * which still sends its request. Pin and mute are saved only when a conversation exists, but
     * the switch colour follows isChecked either way.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mConversation == null) {
            Utils.showShortToast(this, getString(R.string.yx_chat_file_none));
        }
        switch (buttonView.getId()) {
            case R.id.chat_to_top:
                if (mConversation != null) {
                    mConversation.setMsgsettop(isChecked);
                    DataBaseManager.getInstance().updateConversation(mConversation);
                }
                chatToTop.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
                break;
            case R.id.message_free:
                if (mConversation != null) {
                    mConversation.setDisturb(!isChecked);
                    DataBaseManager.getInstance().updateConversation(mConversation);
                }
                messageFree.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
                break;
            case R.id.swbStar:
                // The server reply (tag 131) reads the switch state back, and error flips the
                // switch back if the request fails.
                setStar(isChecked?1:0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    //添加黑名单
    private void addToBlackList() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("fuid", String.valueOf(contact.getUid()));
        HttpUtils.doPostFormMap(this, "blacklist/addToBlackList", params, true, 12, this);
    }

    //移除黑名单
    private void removeBlackFriendList(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("fuid", uid);
        HttpUtils.doPostFormMap(this, "blacklist/delBlackList", params, true, 15, this);
    }

    /**
     * A null or empty list shows the normal actions. Otherwise a uid match shows the blocked
     * layout and hides send. For example, a list with uids 7 and 12 and a contact uid of 12 gives
     * the blocked view, while a uid of 5 falls through to the normal view.
     */
    private void handleBlack() {
        if(blackListModels==null||blackListModels.size()==0){
            llAllAction.setVisibility(View.VISIBLE);
            llInBlack.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
            return;
        }

        for (BlackListModel blackListModel : blackListModels) {
            if (blackListModel.getUid() == contact.getUid()) {
                llAllAction.setVisibility(View.GONE);
                llInBlack.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                return;
            }
        }
        llAllAction.setVisibility(View.VISIBLE);
        llInBlack.setVisibility(View.GONE);
        btnSend.setVisibility(View.VISIBLE);
    }
    /**
     * Tag 13. The reply is saved to the database and passed to handleBlack.
     */
    private void getBlackFriendList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "blacklist/blackList", params, true, 13, this);
    }

    /**
     * Tag 11. Used after a blacklist removal so that a restored friend appears again.
     */
    private void getContacts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "friend/friendList", params, false, 11, this);
    }

    /**
     * Detaches the listener while setting the state so that onCheckedChanged does not run, then
     * attaches this activity again.
     */
    private void setCheckBySwb(SwitchButton switchButton, boolean isCheck){
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(isCheck);
        switchButton.setOnCheckedChangeListener(this);
    }

    /**
     * Uses mGroupId as the friend id rather than contact's uid.
     */
    private void setStar(int isStar) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("star", String.valueOf(isStar));
        params.put("fuid", this.mGroupId);
        HttpUtils.doPostFormMap(this, "/friend/setStar", params, true, 131, this);
    }


    /**
     * Handles successful HttpUtils replies, keyed by the same tags used when sending and in
     * getTypeToken.
     */
    @Override
    public void next(Object data, int where) {
        switch (where) {
            case 5:
                ContactModel getUser = (ContactModel) data;
                if (getUser != null) {
                    //服务器返回的信息可能不完善，所以要进行数据对齐
                    if(getUser.getStarObj()==null){
                        if(contact!=null){
                            getUser.setStar(contact.getStar());
                        }
                    }
                    contact = getUser;
                    updateData();
                } else {
                    // A null user means the contact could not be loaded, so the screen closes
                    // after the toast.
                    Utils.showShortToast(this, getResources().getString(R.string.code_80006));
                    finish();
                }
                break;
            case 131:
                // Reads the switch instead of the request value, because the switch already holds
                // what the user chose. The broadcast below also reaches ClearAllMessages here,
                // which reloads the contact and redraws.
                boolean setStar = swbStar.isChecked();
                this.contact.setStar(setStar?1:0);
                DataBaseManager.getInstance().updateContactStar(setStar?1:0,mGroupId);
                EventBus.getDefault().post(new CommentEvent("update_friend_info"));
                break;
            case 13:
                BlackFriendRequest blackFriendRequest = (BlackFriendRequest) data;
                // A null reply or list keeps the previous blackListModels, so handleBlack is not
                // run again.
                if (blackFriendRequest != null && blackFriendRequest.getBlackUsers() != null) {
                    blackListModels = blackFriendRequest.getBlackUsers();
                    DataBaseManager.getInstance().saveBlackLists(blackListModels);
                    handleBlack();
                }
                break;
            case 7:
                AddFriendItemModel itemModel = new AddFriendItemModel();
                itemModel.setAvatar(contact.getAvatar());
                itemModel.setUsername(ShowNameUtils.showName(contact));
                itemModel.setInfo(ShowNameUtils.showName(contact));
                itemModel.setUid(contact.getUid());
                // Saved locally as status 1 under the logged-in user's id, so the pending request
                // is recorded before the screen closes.
                itemModel.setStatus(1);
                itemModel.setJid(UCManager.getInstance().getUserId());
                DataBaseManager.getInstance().saveAddFriendItem(itemModel);
                String text = getResources().getString(R.string.toast_verification_send_success);
                Utils.showLongToast(this, text);
                finish();
                break;
            case 9:
                Toast.makeText(this, getResources().getString(R.string.toast_hint_detail_del_success), Toast.LENGTH_SHORT).show();
                DataBaseManager.getInstance().deleteContact(contact);
                if (mConversation != null) {
                DataBaseManager.getInstance().deleteMsgItemsByLocalId(mConversation.getLocalId(), mConversation.getIsPrivate());
                DataBaseManager.getInstance().deleteConversation(mConversation);
                // The linked conversation id is the userId for a private conversation, or "9" plus
                // the local id otherwise. For example, a non-private local id "123" also deletes
                // "9123".
                String conversationByLocalId = (mConversation.getIsPrivate() == 1) ? mConversation.getUserId() :
                        "9" + mConversation.getLocalId();
                DataBaseManager.getInstance().deleteConversationByLocalId(conversationByLocalId);
                }
                EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
                startActivity(new Intent(this, FlyMainActivity.class));
                finish();
                break;
            case 15:
                DataBaseManager.getInstance().deleteBlackByUid(contact.getUid());
                // Reloads from the database after removing the uid, then refreshes friends. The
                // redraw comes from the "update_friend_info" event that the tag 11 reply posts.
                this.blackListModels = DataBaseManager.getInstance().getBlackLisModels();
                getContacts();
                break;
            case 11:
                ContactRootModel contactRootModel = (ContactRootModel) data;
                // A null friend list leaves both the database and contactModels unchanged.
                if (contactRootModel.getFriends() != null) {

                    contactModels = (contactRootModel.getFriends());
                    DataBaseManager.getInstance().SaveContacts(contactRootModel.getFriends());
                    EventBus.getDefault().post(new CommentEvent("update_friend_info"));
                }
                break;
            case 12:
                DataBaseManager.getInstance().deleteContact(contact);
                if (mConversation != null) {
                DataBaseManager.getInstance().deleteConversation(mConversation);
                // Mirrors the id rule in case 9. A non-private "123" also removes "9123", while a
                // private "9123" removes "123". replaceFirst drops only the first "9".
                if (mConversation.getIsPrivate()  == 0) {
                    DataBaseManager.getInstance().deleteConversationByLocalId("9" + mConversation.getLocalId());
                } else {
                    DataBaseManager.getInstance().deleteConversationByLocalId(mConversation.getLocalId().replaceFirst("9", ""));
                }
                }
                EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
                Utils.showLongToast(this,getResources().getString(R.string.black_add_success));
                startActivity(new Intent(this, FlyMainActivity.class));
                finish();
                break;
        }
    }

    /**
     * A failed star request flips the switch back without firing the listener, so the UI matches
     * the unchanged server state. The toast is shown for every failure.
     */
    @Override
    public void error(ResponseErrorException exception, int where) {
        if(where==131){

            setCheckBySwb(swbStar, !swbStar.isChecked());
        }
        if (exception.getErrorCode() == 80006) {
            // Code 80006 is handed to the not-exist handler together with contactUserId parsed as
            // a long.
            HttpErrorManager.handleUserNotExist(exception.getErrorCode(), Long.valueOf(contactUserId));
        }

        HttpErrorManager.showErrorToast(exception);
    }


    /**
     * Tags not listed here, including unknown ones, return null.
     */
    @Override
    public Type getTypeToken(int where) {
        Type type = null;
        switch (where) {
            case 5:
                type = new TypeToken<BaseResponse<ContactModel>>() {}.getType();
                break;
            case 131:
                type = new TypeToken<BaseResponse<CommonData>>() {}.getType();
                break;
            case 9:
                type = new TypeToken<BaseResponse<Object>>() {}.getType();
                break;
            case 7:
                type = new TypeToken<BaseResponse<AddFriend>>() {}.getType();
                break;
            case 15:
                type = new TypeToken<BaseResponse<MoveFromBlackFriend>>() {}.getType();
                break;
            case 12:
                type = new TypeToken<BaseResponse<AddToBlackList>>() {}.getType();
                break;
            case 11:
                type = new TypeToken<BaseResponse<ContactRootModel>>() {}.getType();
                break;
            case 13:
                type = new TypeToken<BaseResponse<BlackFriendRequest>>() {}.getType();
                break;
        }
        return type;
    }

    //获取和登录用户共同保存的群
    private void fetchJoinSaveGroups(String uids){
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", uids);
        ThirdLibs.getInstanceGet().fetchJoinSaveGroups(params, new Callback<BaseResponse<ContactCommonGroup>>() {
            @Override
            public void onResponse(Call<BaseResponse<ContactCommonGroup>> call, retrofit2.Response<BaseResponse<ContactCommonGroup>> response) {
                BaseResponse<ContactCommonGroup> data = response.body();
                 if(data==null||data.getData()==null){
                     return;
                 }
                 ContactCommonGroup commonGroup = data.getData();
                 try {
                     // An empty or missing group list is shown as a count of "0", and errors while
                     // setting the text are printed and ignored.
                     if (commonGroup != null && commonGroup.getGroups() != null && commonGroup.getGroups().size() > 0) {
                         tvJoinGroupCount.setText(getResources().getString(R.string.count_join_save_group, String.valueOf(commonGroup.getGroups().size())));
                     } else {
                         tvJoinGroupCount.setText(getResources().getString(R.string.count_join_save_group, "0"));
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
             }

             // A failed request leaves tvJoinGroupCount unchanged.
             @Override
             public void onFailure(Call<BaseResponse<ContactCommonGroup>> call, Throwable t) {

             }
         });
    }

    /**
     * Runs on the main thread because it updates views. It reacts to contact status pushes and to
     * "update_friend_info" refreshes, including the one this activity posts itself after starring.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ClearAllMessages(CommentEvent event) {
        if (event.getMessage().equals("refresh_contact_status")) {
            long _uid = event.getParamLong();
            // Compares against the stored row for contactUserId rather than the drawn contact, so
            // nothing changes when that row is missing.
            ContactModel tempContact = DataBaseManager.getInstance().getContactById(contactUserId);
            if (tempContact != null && String.valueOf(_uid).equals(String.valueOf(tempContact.getUid()))) {
                String status = event.getParam();
                if (!TextUtils.isEmpty(status)) {
                    // Only the exact text "ONLINE" shows online; any other non-empty status shows
                    // offline, and an empty status leaves the text unchanged.
                    if (status.equals("ONLINE")) {
                        tvStatus.setText(getResources().getString(R.string.setting_online));
                    } else {
                        tvStatus.setText(getResources().getString(R.string.setting_offline));
                    }
                }
            }
        } else if (event.getMessage().equals("update_friend_info")) {

            // Reads contact's uid, so contact must be non-null here. A missing row, or stranger
            // other than 0, counts as not a friend. A null model keeps the current contact for the
            // redraw.
            ContactModel model = DataBaseManager.getInstance().getContactById(String.valueOf(contact.getUid()));
            if(model!=null&&model.getStranger()==0){
                isFriend = true;
            }else{
                isFriend = false;
            }
            if(model!=null){
                contact = model;
            }
            updateData();
        }
    }
}
