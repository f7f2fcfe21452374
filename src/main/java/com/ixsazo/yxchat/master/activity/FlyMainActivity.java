/*
 * Runs the app's main screen: four tab fragments (conversations, contacts, settings, recent calls)
 * share one container and are switched from a bottom bar, under a top bar that holds a search
 * panel and an add menu. onCreate binds LinkService, registers on EventBus, checks the token and
 * registers for push; onDestroy undoes the binding, the EventBus registration and the App's
 * main-activity reference. Typing in the search box filters stored conversations and contacts into
 * searchConversations for lvSearch, while Send or Enter asks the server for one exact user shown
 * in rlResult. Picking a result opens FlyChatActivity by localId. EventBus events refresh badges
 * and fragments, and can trigger getFriendInfo, which rewrites the stored contact and its
 * conversations.
 */
package com.ixsazo.yxchat.master.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ehking.sdk.wepay.interfaces.WalletPay;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.AddPrivateActivity;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.InputEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.adapter.ContactAdapterHorizontal;
import com.ixsazo.yxchat.master.adapter.ConversationAdapter;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.fragment.ContactFragment;
import com.ixsazo.yxchat.master.fragment.ConversationFragment;
import com.ixsazo.yxchat.master.fragment.RecentCallFragment;
import com.ixsazo.yxchat.master.fragment.SettingFragment;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.FlyPushService;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.LocalNorificationManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.LinkInfoModel;
import com.ixsazo.yxchat.master.zbar.CaptureActivity;
import com.ixsazo.yxchat.utils.AnimationUtils;
import com.ixsazo.yxchat.utils.ChangeLanguageUtils;
import com.ixsazo.yxchat.utils.CheckUpdateUtils;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.GestureUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.NotificationUtil;
import com.ixsazo.yxchat.utils.RomUtils.FloatWindowManager;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.WithBackgroundTextView;
import com.ixsazo.yxchat.view.dialog.ActionItem;
import com.ixsazo.yxchat.view.dialog.TitlePopup;
import com.media.camera.util.DeviceUtils;
import com.network.link.LinkService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the title-bar buttons and rlResult, so every such tap
 * goes through onClick below.
 */
public class FlyMainActivity extends BaseActivity {
    /**
     * ButterKnife fills these fields with the views carrying the given ids.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    /**
     * Search input; the TextWatcher in initView runs doSearch only while this view is visible.
     */
    @BindView(R.id.sv_search)
    EditText svSearch;
    @BindView(R.id.unread_msg_number)
    TextView unreadMsgNumber;
    @BindView(R.id.unread_contact_number)
    TextView unreadContactNumber;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_search_horiziontal)
    LinearLayout llSearchHorizontal;
    @BindView(R.id.lv_search)
    ListView lvSearch;


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name_sdf)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    /**
     * Panel for the single exact match returned by the server search; tapping it opens a chat with
     * the contact field.
     */
    @BindView(R.id.rl_result)
    RelativeLayout rlResult;

    @BindView(R.id.layout_bar)
    View layoutBar;

    /**
     * Holds the all and missed filter tabs of the call list; onTabClicked shows it only when tab 3
     * is current.
     */
    @BindView(R.id.ll_call_tab)
    LinearLayout llCallTab;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.img_right_bg)
    ImageView imgRightBg;

    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.iv_contact)
    ImageView ivContact;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_setting)
    TextView tvSetting;

    @BindView(R.id.iv_recent_call)
    ImageView ivRecentCall;
    @BindView(R.id.tv_recent_call)
    TextView tvRecentCall;
    @BindView(R.id.rt_recent_call)
    RelativeLayout rlRecentCall;


    /**
     * Both filter tab views are passed to recentCallFragment in initView.
     */
    @BindView(R.id.item_all)
    WithBackgroundTextView itemAll;
    @BindView(R.id.item_notAnswer)
    WithBackgroundTextView itemNotAnswer;

    /**
     * imagebuttons, textviews and fragments are parallel arrays: index i is the same tab in all
     * three.
     */
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    /**
     * Tab now on screen; updateTabImage reads it as the old tab before onTabClicked stores the new
     * one.
     */
    private int currentTabIndex = 0;// 当前tab标识
    /**
     * Tab chosen by the last onTabClicked; a view id that matches no case leaves it unchanged, so
     * the current tab is shown again.
     */
    private int index;
    private ContactFragment contactFragment;
    private ConversationFragment conversationFragment;
    private Fragment[] fragments;
    /**
     * Static, so the throttle in getFriendInfo is shared by every instance of this activity and
     * outlives a rebuilt screen.
     */
    private static long getFriendInfoTime;
    private static long getFriendInfoId;
    private SettingFragment settingFragment;

    private RecentCallFragment recentCallFragment;
    /**
     * Tracks whether both call lists are in delete mode; the txt_right branch of onClick flips it
     * together with the button text.
     */
    private boolean isShowDelete;


    @Override
    protected int setContentView() {
        return R.layout.activity_fly_main;
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView() adds the four tab fragments itself, so a rebuilt screen (a language switch)
        // restores none of the old ones from the saved state.
        super.onCreate(null);
        // Keeps the screen on, lets the window show above the lock screen, dismisses a non-secure
        // keyguard and turns the screen on when the window appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); //解锁时也能显示
        setBottomNavBarColor();
        ChangeLanguageUtils.initCurrentLanguage();
        // Cleared again in onDestroy, so App does not keep pointing at a destroyed screen.
        App.getInstance2().setMainActivity(this);
        onBindService();

        //显示悬浮球
        FloatWindowManager.getInstance().applyOrShowFloatWindow(FlyMainActivity.this);
        // Must stay paired with unregister in onDestroy; the three @Subscribe methods receive
        // events only while registered.
        EventBus.getDefault().register(this);
        //验证token
        checkToken();
        //注册消息推送
        FlyPushService.registerDevice(this);
        //恢复消息推送
        JPushInterface.resumePush(FlyMainActivity.this);
        //检查版本更新
        CheckUpdateUtils.getVersion(this, false);
        //更新数据库发送失败的消息状态
        DataBaseManager.getInstance().updateSendFailTypeStatusAll(1);
        NotifyAndVoiceActivity.initNotifyVoiceSetting();

        setBottomNavBarColor();

        // Colors the wallet SDK's pages when its instance is available.
        initWalletPayView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Fresh fragment instances are built on every call; the order of the fragments array below
        // fixes tab indexes 0 to 3.
        contactFragment = new ContactFragment();
        conversationFragment = new ConversationFragment();
        settingFragment = new SettingFragment();
        recentCallFragment = new RecentCallFragment();
        // 底部导航菜单页面
        fragments = new Fragment[]{conversationFragment, contactFragment, settingFragment, recentCallFragment};
        // 底部导航图标
        imagebuttons = new ImageView[]{ivMessage, ivContact, ivSetting, ivRecentCall};
        // 底部导航文字
        textviews = new TextView[]{tvMessage, tvContact, tvSetting, tvRecentCall};
        // 给第一个Tab加上颜色
        updateTabImage(currentTabIndex);

        // 把页面写入FragmentContainer
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All four fragments are added in one transaction and three are hidden, so later tab
        // switches only toggle visibility and each fragment keeps its view state.
        transaction.add(R.id.fragment_container, contactFragment).add(R.id.fragment_container, conversationFragment).add(R.id.fragment_container, settingFragment).add(R.id.fragment_container, recentCallFragment)
                .hide(contactFragment).hide(settingFragment).hide(recentCallFragment).show(conversationFragment)
                .commit();
        // Puts the title bar in the messages-tab state: menu icon on the right, left button hidden
        // until search opens.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.msg);
        imgRight.setImageResource(R.drawable.yx_contact_menu);
        ivLeft.setVisibility(View.GONE);
        rlResult.setOnClickListener(this);

        List<ContactModel> datas = DataBaseManager.getInstance().getContacts(); //获取好友列表
        // The adapter and the click handler both use the datas list read here once, so a position
        // always indexes the same list the row shows.
        adapterHorizontal = new ContactAdapterHorizontal(this, R.layout.contact_item_horizontal, datas);
        adapterHorizontal.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactModel contact = datas.get(position);
                converClick(contact, false);
                changeSearch(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterHorizontal);


        // Starts with an empty list; doSearch swaps in a new list with setData on every search.
        searchAdpter = new ConversationAdapter(this, searchConversations);
        lvSearch.setAdapter(searchAdpter);
        searchAdpter.setItemClickListener(new ConversationAdapter.ItemClickListener() {
            @Override
            public void itemClick(int pos) {
                // Reads the field at click time rather than a captured list, because doSearch
                // replaces the list object and the adapter shows the newest one.
                ConversationModel conversation = searchConversations.get(pos);
                // A value of 1 marks an entry built from a contact in doSearch that has never been
                // stored. It is saved on first open, unless one with that localId is already
                // stored, so FlyChatActivity can load it by localId.
                if (conversation.getCurCreate() == 1) {
                    //新建的conversation，保存完置为0
                    conversation.setCurCreate(0);
                    if (DataBaseManager.getInstance().getConversationByLocalId(conversation.getLocalId()) == null) {
                        conversation.save();
                    }
                }
                Intent intent = new Intent(FlyMainActivity.this, FlyChatActivity.class);
                intent.putExtra("localId", conversation.getLocalId());
                startActivity(intent);
                // The search panel is closed 500 ms after the chat screen has been asked to start,
                // not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeSearch(false);
                    }
                },500);

            }
        });
        svSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while the panel is hidden does not search; changeSearch(false) clears
                // the text before hiding the box, so that clear still runs doSearch("") and
                // empties the results.
                if (svSearch.getVisibility() == View.VISIBLE) {
                    //更新搜索的数据
                    doSearch(s.toString());
                }
            }
        });
        svSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on the keyboard's Send or Done action, or on a key-down of Enter; keyEvent
                // is null for keyboard actions, hence its check.
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    String keyword = svSearch.getText().toString().trim();
                    // A keyword that is empty or only spaces sends nothing.
                    if (TextUtils.isEmpty(keyword)) {
                        return false;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("tokenId", UCManager.getInstance().getTokenId());
                    params.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
                    // Type "1" when isNumeric accepts the keyword, else "2"; for example "12345"
                    // gives "1" and "bob" gives "2".
                    params.put("type", SearchNetContactActivity.isNumeric(keyword) ? "1" : "2");
                    // The untrimmed text is sent, while the emptiness check above used the trimmed
                    // one, so " bob " goes out with its spaces.
                    params.put("keyword", svSearch.getText().toString());
                    HttpUtils.getContactSearchResult(FlyMainActivity.this, "/user/exactSearchUser", params, new Callback<BaseResponse<ContactModel>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<ContactModel>> call, Response<BaseResponse<ContactModel>> response) {
                            BaseResponse<ContactModel> res = response.body();
                            if (res != null && res.getData() != null) {
                                // Kept in the contact field, which the rl_result branch of onClick
                                // reads when the panel is tapped.
                                contact = res.getData();
                                rlResult.setVisibility(View.VISIBLE);
                                String realName = ShowNameUtils.showName(contact);
                                tvName.setText(realName);
                                tvId.setText("@" + contact.getAccountName());
                                MyGlideUtil.setHeaderByContact(FlyMainActivity.this, ivAvatar, contact);
                            } else {
                                //显示没有结果
                                rlResult.setVisibility(View.GONE);
                                Toast.makeText(FlyMainActivity.this, getResources().getString(R.string.search_none), Toast.LENGTH_SHORT).show();
                            }
                            // Runs in both branches: empties the local result list and brings back
                            // the horizontal contact row, so only the server result stays in view.
                            doSearch("");
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<ContactModel>> call, Throwable t) {
                            // A failed request only shows its message; rlResult keeps whatever it
                            // showed before.
                            Utils.showShortToast(FlyMainActivity.this, t.getLocalizedMessage());
                        }
                    });
                }
                // Returns false on every path, so the action is not reported as consumed and the
                // editor's default handling still runs.
                return false;
            }
        });


        // Gives the call fragment the two filter tab views that live in this activity's layout.
        if (recentCallFragment != null) {
            recentCallFragment.setItemAll(itemAll);
            recentCallFragment.setItemNotAnswer(itemNotAnswer);
        }


        // On the result list a right swipe closes the search panel and a touch-up only hides the
        // keyboard.
        GestureUtil.getInstance().addGesture(lvSearch, new GestureUtil.GesCallBack() {
            @Override
            public void actionCall(int actionType) {
                if (actionType == GestureUtil.GES_ACTION_RIGHT) {
                    changeSearch(false);
                } else if (actionType == GestureUtil.GES_ACTION_TOUNCH_UP) {
                    hideSoft(svSearch);
                }
            }
        });


    }

    /**
     * Opens the chat with a contact, first creating and saving its conversation when none is
     * stored under the computed localId, because FlyChatActivity receives only the localId.
     */
    private void converClick(ContactModel contact, boolean isPrivate) {
        // A private chat's localId is the uid with "9" in front, a normal one is the uid alone:
        // uid 123 gives "9123" or "123".
        String localId = isPrivate ? ("9" + contact.getUid()) : ("" + contact.getUid());
        String username = ShowNameUtils.showName(contact);

        ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(localId);
        if (conversation == null) {
            conversation = new ConversationModel();
            conversation.setIsPrivate(isPrivate ? 1 : 0);
            conversation.setGroup(false);
            conversation.setLocalId(localId);
            conversation.setImgurl(contact.getAvatar());
            conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            conversation.setUsername(username);
            conversation.setUserId("" + contact.getUid());
            // Both timestamps are whole seconds from the millisecond clock: 5500 ms gives "5".
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.save();
        }
        Intent intent = new Intent(this, FlyChatActivity.class);
        intent.putExtra("localId", conversation.getLocalId());
        startActivity(intent);
        // For a private chat this main screen is finished after the chat screen starts.
        if (isPrivate) {
            finish();
        }
    }

    /**
     * Colors the tab at index as selected and every other tab as normal.
     */
    private void updateTabImage(int index) {
        // Resets the old tab's text color; the loop below sets it again together with the others.
        textviews[currentTabIndex].setTextColor(getColor(R.color.yx_dadce2));
        for (int i = 0; i < imagebuttons.length; i++) {
            textviews[i].setTextColor(i == index ? getColor(R.color.yx_common) : getColor(R.color.yx_dadce2));
            // Tabs 0 to 2 swap between a selected and a normal drawable; tab 3 keeps its image and
            // is only tinted with a color filter.
            if (i == 0) {
                imagebuttons[i].setImageResource(i == index ? R.drawable.yx_maintab_msg_select : R.drawable.yx_maintab_msg_nor);
            } else if (i == 1) {
                imagebuttons[i].setImageResource(i == index ? R.drawable.yx_maintab_contact_select : R.drawable.yx_maintab_contact_nor);
            } else if (i == 2) {
                imagebuttons[i].setImageResource(i == index ? R.drawable.yx_maintab_mine_select : R.drawable.yx_maintab_mine_nor);
            } else {
                if(i == index) {
                    imagebuttons[i].setColorFilter(getColor(R.color.yx_common));
                } else {
                    imagebuttons[i].setColorFilter(getColor(R.color.yx_dadce2));
                }
            }
        }
    }

    public void onTabClicked(View view) {
        // Any tab tap closes the search panel first, clearing its text and results.
        changeSearch(false);
        switch (view.getId()) {
            case R.id.rt_message:
                index = 0;
                tvTitle.setText(R.string.msg);
                break;
            case R.id.rt_contact:
                index = 1;
                tvTitle.setText(R.string.contacts);
                break;
            case R.id.rt_setting:
                index = 2;
                tvTitle.setText(R.string.settings);
                break;
            case R.id.rt_recent_call:
                index = 3;
                tvTitle.setText(R.string.recent_call_all);
                break;
        }
        updateTabImage(index);
        // The fragments are swapped only when the tab changes; tapping the current tab just
        // reapplies icons, title and animation.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adds the fragment if it is not in the manager yet, so show() has something to show.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            // commitAllowingStateLoss does not throw after the state has been saved; the switch
            // may then be missing when the screen is restored.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        currentTabIndex = index;
        // Every case runs the same fade on the newly chosen tab's icon.
        switch (currentTabIndex) {
            case 0:
                AnimationUtils.alphaAnim(imagebuttons[currentTabIndex]);
                break;
            case 1:
                AnimationUtils.alphaAnim(imagebuttons[currentTabIndex]);
                break;
            case 2:
                AnimationUtils.alphaAnim(imagebuttons[currentTabIndex]);
                break;
            case 3:
                AnimationUtils.alphaAnim(imagebuttons[currentTabIndex]);
                break;
        }
        // Right button: menu icon on messages and contacts, call icon on recent calls, hidden on
        // settings; onClick reads currentTabIndex to choose what it does.
        if (currentTabIndex == 1 || currentTabIndex == 0) {
            imgRight.setImageResource(R.drawable.yx_contact_menu);
            imgRight.setVisibility(View.VISIBLE);
        } else if (currentTabIndex == 3){
            imgRight.setImageResource(R.drawable.call_blue);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }
        llCallTab.setVisibility(currentTabIndex == 3 ? View.VISIBLE : View.GONE);
        ItalkLog.d("xxh", "" + currentTabIndex);
    }


    /**
     * Builds a new popup on each tap with four actions in a fixed order; closing it in any way
     * turns the right icon back through rightImageAnima.
     */
    private void showPopWindow(View v) {
        TitlePopup titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(onitemClick);
        titlePopup.addAction(new ActionItem(this, R.string.menu_addfriend, R.drawable.yx_top_menu_add));
        titlePopup.addAction(new ActionItem(this, R.string.menu_groupchat, R.drawable.yx_top_menu_group));
        titlePopup.addAction(new ActionItem(this, R.string.menu_qrcode, R.drawable.yx_top_menu_scan));
        titlePopup.addAction(new ActionItem(this, R.string.add_private_title, R.drawable.yx_top_menu_private));
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rightImageAnima(imgRight, false);
            }
        });
        titlePopup.show(v);
    }

    /**
     * Handles taps in the add menu popup built by showPopWindow.
     */
    private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {
        @Override
        public void onItemClick(ActionItem item, int position) {
            // Positions follow the addAction order in showPopWindow: add friend, group chat, QR
            // scan, private chat.
            switch (position) {
                case 0:
                    Utils.start_Activity(FlyMainActivity.this, SearchNetContactActivity.class);
                    break;
                case 1:
                    Utils.start_Activity(FlyMainActivity.this, AddGroupChatActivity.class);
                    break;
                case 2:
                    // Without camera permission this tap only requests it with request code 1; the
                    // scanner opens here only when the permission is already held.
                    if (ContextCompat.checkSelfPermission(FlyMainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //申请权限
                        ActivityCompat.requestPermissions(FlyMainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        Utils.start_Activity(FlyMainActivity.this, CaptureActivity.class);    //调用摄像头
                    }

                    break;
                case 3:
                    Utils.start_Activity(FlyMainActivity.this, AddPrivateActivity.class);
                    break;
            }
        }
    };
    /**
     * Opens the search panel when it is closed; when it is open, clearing the text resets the
     * results instead.
     */
    public void showSearchView() {
        if (llSearch.getVisibility() == View.GONE) {
            changeSearch(true);
        } else {
            if (svSearch != null) {
                svSearch.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                // On the call tab the right button starts a new call instead of opening the menu.
                if (currentTabIndex == 3) {
                    Utils.start_Activity(FlyMainActivity.this, NewCallActivity.class);
                } else {
                    rightImageAnima(imgRight, true);
                    showPopWindow(view);
                }
                break;
            case R.id.img_search:
                showSearchView();
                break;
            case R.id.iv_left:
                // On the call tab the left button also starts a new call; elsewhere it is the back
                // button of the search panel and does nothing while the panel is closed.
                if (currentTabIndex == 3) {
                    Utils.start_Activity(FlyMainActivity.this, NewCallActivity.class);
                } else {
                    if (llSearch.getVisibility() == View.GONE) {
                        return;
                    }
                    changeSearch(false);
                }

                break;
            case R.id.ll_add_group:
                Utils.start_Activity(FlyMainActivity.this, AddGroupChatActivity.class);
                break;
            case R.id.rl_result:
                // The contact field is set only by a successful exact search, which is also what
                // makes rlResult visible; a result that is the user's own account opens profile
                // editing instead of a chat.
                if (contact.getUid() == UCManager.getInstance().getUserId()) {
                    startActivity(new Intent(this, EditUserInfoActivity.class));
                    return;
                }
                converClick(contact, false);
                break;
            case R.id.txt_right:
                // Switches both call lists into or out of delete mode together and redraws them,
                // so the two adapters always share the same mode.
                if (!isShowDelete) {
                    tvRight.setText(R.string.fly_btn_complete);
                    recentCallFragment.allCallsFragment.adapter.setShowDelete(true);
                    recentCallFragment.allCallsFragment.adapter.notifyDataSetChanged();
                    recentCallFragment.noAnswerCallsFragment.adapter.setShowDelete(true);
                    recentCallFragment.noAnswerCallsFragment.adapter.notifyDataSetChanged();
                    isShowDelete = true;
                } else {
                    tvRight.setText(R.string.edit_group_info_title);
                    recentCallFragment.allCallsFragment.adapter.setShowDelete(false);
                    recentCallFragment.allCallsFragment.adapter.notifyDataSetChanged();
                    recentCallFragment.noAnswerCallsFragment.adapter.setShowDelete(false);
                    recentCallFragment.noAnswerCallsFragment.adapter.notifyDataSetChanged();
                    isShowDelete = false;
                }
                break;

        }
    }

    /**
     * Opens or closes the search panel with its keyboard and left back button.
     */
    private void changeSearch(boolean isSearch) {
        if (isSearch) {
            llSearchHorizontal.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.VISIBLE);
            svSearch.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(R.drawable.im_back);
            ivLeft.setVisibility(View.VISIBLE);
            showSoft(svSearch);
        } else {
            // Clearing the text first, while the box can still be visible, lets the TextWatcher
            // reset the results through doSearch("").
            svSearch.setText("");
            llSearchHorizontal.setVisibility(View.GONE);
            rlResult.setVisibility(View.GONE);
            // Views are hidden and the keyboard dismissed only when the panel was open, so
            // repeated closes do nothing more.
            if (llSearch.getVisibility() == View.VISIBLE) {
                llSearch.setVisibility(View.GONE);
                svSearch.setVisibility(View.GONE);
                ivLeft.setVisibility(View.GONE);
                hideSoft(svSearch);
            }

        }
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        EventBus.getDefault().unregister(this);
        App.getInstance2().setMainActivity(null);
        // Any exception from cancelling local notifications is swallowed so that super.onDestroy
        // still runs.
        try {
            LocalNorificationManager.cancelAllLocalNotify();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Binding to LinkService made in onBindService and released in onDestroy.
     */
    private ServiceConnection connection;

    public void onBindService()//绑定连接服务
    {
        // Releases any earlier binding first, so repeated calls hold only one binding at a time.
        if (null != connection) {
            FlyMainActivity.this.unbindService(connection);
        }
        // Both callbacks are empty; the binding keeps the service running but no binder is used
        // here.
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName componentname) {

            }

            @Override
            public void onServiceConnected(ComponentName componentname, IBinder ibinder) {

            }

        };
        Intent tt = new Intent(FlyMainActivity.this, LinkService.class);
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while this binding
        // exists.
        FlyMainActivity.this.bindService(tt, connection, Context.BIND_AUTO_CREATE);//自动创建服务
        ItalkLog.sysOut("nettyclient--开启服务");
    }

    /**
     * The view is focused before showSoftInput because the input method opens only for the focused
     * view.
     */
    private void showSoft(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    private void hideSoft(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Horizontal contact row shown while the search box is empty.
     */
    private ContactAdapterHorizontal adapterHorizontal;
    /**
     * Current search results; doSearch replaces the whole list rather than editing it.
     */
    private List<ConversationModel> searchConversations = new ArrayList<>();

    /**
     * Rebuilds searchConversations from the keyword: an empty key clears results and shows the
     * contact row, any other key hides the row and lists matches.
     */
    private void doSearch(String key) {
        searchConversations = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            //不显示搜索结果，还原初始状态
            llSearchHorizontal.setVisibility(View.VISIBLE);
            searchAdpter.setData(searchConversations);
            searchAdpter.notifyDataSetChanged();
        } else {
            llSearchHorizontal.setVisibility(View.GONE);
            // Stored conversations are matched by their shown name; an empty username falls back
            // to a fixed group or friend label, which can also be matched.
            searchDatas = DataBaseManager.getInstance().getConversations();
            if (searchDatas != null) {
                for (int i = 0; i < searchDatas.size(); i++) {
                    ConversationModel conversation = searchDatas.get(i);
                    String name;
                    if (conversation.isGroup()) {
                        name = TextUtils.isEmpty(conversation.getUsername()) ? "群组" : conversation.getUsername();
                    } else {
                        name = TextUtils.isEmpty(conversation.getUsername()) ? "好友" : conversation.getUsername();
                    }
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // String.contains makes the match case-sensitive: key "An" finds "Anna" but
                    // not "anna".
                    if (name.contains(key)) {
                        searchConversations.add(conversation);
                    }
                }

                //好友名称或备注匹配
                List<ContactModel> contacts = DataBaseManager.getInstance().getUserContacts();
                if (contacts != null && contacts.size() > 0) {
                    for (ContactModel contact : contacts) {
                        // A contact matches on its first name or its remark; one with a stored
                        // conversation can therefore be listed twice, once from each loop.
                        if ((!TextUtils.isEmpty(contact.getFirstName()) && contact.getFirstName().contains(key)) || (!TextUtils.isEmpty(contact.getRemark()) && contact.getRemark().contains(key))) {
                            // Builds an unsaved conversation with the same fields converClick
                            // would store; curCreate 1 makes the result click in initView save it
                            // when first opened.
                            ConversationModel conversation = new ConversationModel();
                            conversation.setIsPrivate(0);
                            conversation.setGroup(false);
                            conversation.setLocalId(contact.getUid() + "");
                            conversation.setImgurl(contact.getAvatar());
                            conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
                            conversation.setUsername(ShowNameUtils.showName(contact));
                            conversation.setUserId(contact.getUid() + "");
                            conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                            conversation.setCurCreate(1);
                            searchConversations.add(conversation);
                        }
                    }
                }
            }
            searchAdpter.setData(searchConversations);
            searchAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the view about its own centre over 300 ms: 0 to 135 degrees when opening, 135 back to
     * 0 when closing; opening also flashes imgRightBg.
     */
    private void rightImageAnima(View v, boolean open) {
        if (open) {
            alphaAnim(imgRightBg);
        }

        float start = 0;
        float end = 0;
        if (!open) {
            start = 135f;
            end = 0f;
        } else {
            start = 0f;
            end = 135f;
        }
        Animation rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(300);
        // 使得过渡更平滑
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(rotateAnimation);
    }

    /**
     * 渐变动画
     *
     * @param view 要改变的view
     */
    private void alphaAnim(final View view) {
        // A gone view is made visible first so the fade can be seen; it ends gone again.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Fades from full opacity to 0.1 over 300 ms, then hides the view in onAnimationEnd.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.1f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Opens the chat named by a "localId" extra in the start intent, if that conversation is
     * stored, then clears all notification bar notifications.
     */
    private void handleNotifyMsg() {
        // 通知栏跳转判断是否需要跳转，有则跳转
        if (getIntent() != null) {
            String friend_id = getIntent().getStringExtra("localId");
            if (!TextUtils.isEmpty(friend_id)) {//通知栏传来的friend_id
                ItalkLog.sysOut("friend_id为：" + friend_id);

                ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(friend_id);
                if (null != conversation) {
                    Intent intent = new Intent(this, FlyChatActivity.class);
                    intent.putExtra("localId", friend_id);
                    // SINGLE_TOP reuses an existing FlyChatActivity at the top of the stack
                    // instead of starting another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
            // Dropping the intent stops a later onResume from opening the same chat again;
            // getIntent() then returns null, which the check above handles.
            setIntent(null);
        }

        //清除通知栏通知
        NotificationUtil.with(FlyMainActivity.this).removeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The recent-calls tab is shown only when the "Show_Call_Panel" setting is true; a missing
        // setting counts as false.
        boolean showCallPanel = (boolean) SharedPreferencesUtils.getParam(FlyMainActivity.this, "Show_Call_Panel", false);
        if (!showCallPanel) {
            rlRecentCall.setVisibility(View.GONE);
        } else {
            rlRecentCall.setVisibility(View.VISIBLE);
        }

        // Posted from the main thread to MAIN-mode subscribers, so onShowEventMessage here runs at
        // once: type 0 recounts unread messages, then the conversation list refreshes.
        EventBus.getDefault().post(new FlyMessageEvent(0, "event_update_tabbar"));
        //更新conversation列表
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));

        handleNotifyMsg();


    }

    private List<ConversationModel> searchDatas;
    private ConversationAdapter searchAdpter;

    /**
     * Dispatches FlyMessageEvent by its message text to the badge counter or to a fragment
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(FlyMessageEvent event) {
        //更新tab角标
        if (event.getMessage().equals("event_update_tabbar")) {
            //0  所有的角标需要一起更新
            //1 更新新朋友角标
            if (event.getType() == 1) {
                if (contactFragment != null) {
                    contactFragment.tipsHasNewFriend();
                }
            } else {
                //更新消息未读数量
                int unreadMsgCount = DataBaseManager.getInstance().getUnreadMsgCount();
                if (unreadMsgCount > 0) {
                    unreadMsgNumber.setVisibility(View.VISIBLE);
                    // Counts above 99 are shown as "99+": 150 gives "99+", 42 gives "42".
                    String text = unreadMsgCount > 99 ? "99+" : String.valueOf(unreadMsgCount);
                    unreadMsgNumber.setText(text);
                } else {
                    unreadMsgNumber.setVisibility(View.GONE);
                }
                // The launcher icon badge gets the exact count, even when the tab shows "99+" or
                // no badge.
                ShortcutBadger.applyCount(this, unreadMsgCount);
                ItalkLog.sysOut("收到新消息");
            }
        } else {
            if (event.getMessage().equals("event_update_conversation")) {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            } else if (event.getMessage().equals("event_update_contact")) {
                if (contactFragment != null) {
                    contactFragment.refresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final CommentEvent event) {
        if (event.getMessage().equals("show_new_friend")) {
            // The new-friend dot shows only when the parameter is exactly "1"; empty or any other
            // value hides it.
            if (TextUtils.isEmpty(event.getParam()) || !event.getParam().equals("1")) {
                unreadContactNumber.setVisibility(View.GONE);
            } else {
                unreadContactNumber.setVisibility(View.VISIBLE);
            }
        } else if (event.getMessage().equals("refresh_contact_status")) {
            if (contactFragment != null) {
                contactFragment.updateContactLinestatus(event.getParamLong(), event.getParam());
            }
        } else if (event.getMessage().equals("show_error_toast")) {
            long code = event.getParamLong();
            // Codes 1 to 4 pick fixed strings; any other code shows the event's own text, and
            // nothing when that text is empty.
            if (code == 1) {
                Utils.showShortToastTop(this, this.getString(R.string.code_90015_audio));
            } else if (code == 2) {
                Utils.showShortToastTop(this, this.getString(R.string.code_90015));
            } else if (code == 3) {
                Utils.showShortToastTop(this, this.getString(R.string.send_error_not_friend));
            } else if (code == 4) {
                Utils.showShortToastTop(this, this.getString(R.string.yx_black_friend_call_fail));
            } else {
                String toast = event.getParam();
                if (!TextUtils.isEmpty(toast)) {
                    Utils.showShortToastTop(this, toast);
                }
            }


        } else if (event.getMessage().equals("request_friend_info")) {
            // The parameter "stranger" marks the fetched user as a stranger; any other value, null
            // included, does not.
            getFriendInfo(event.getParamLong(), "stranger".equals(event.getParam()));
        } else if (event.getMessage().equals("update_friend_info")) {
            if (contactFragment != null) {
                contactFragment.localRefreshData();
            }
        } else if (event.getMessage().equals("net_chage_event")) {
            if (conversationFragment != null) {
                conversationFragment.changeNetUpdate(event.getParamInt());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInputEvent(final InputEvent event) {
        if (conversationFragment != null) {
            conversationFragment.updateInput(event);
        }
    }

    /**
     * Sends the token with this device's id, type and model to "/user/token"; on success the
     * returned LinkInfoModel is stored in UCManager, and a failure is only logged.
     */
    private void checkToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("deviceId", CommonUtils.getInstallIMEI());
        params.put("deviceType", "android");
        params.put("deviceSubType", DeviceUtils.getDeviceModel());
        HttpUtils.doPostFormMap(this, "/user/token", params, false, 115, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object datas, int requestCode) {
                ItalkLog.sysOut("验证token成功");
                // The cast holds because getTypeToken below tells the parser to read the reply as
                // BaseResponse<LinkInfoModel>.
                LinkInfoModel info = (LinkInfoModel) datas;
                if (info != null) {
                    UCManager.getInstance().updateLinkInfo(info);
                }
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                ItalkLog.sysOut("验证token失败");
            }

            @Override
            public Type getTypeToken(int requestCode) {
                Type type = new TypeToken<BaseResponse<LinkInfoModel>>() {
                }.getType();
                return type;
            }
        });
    }

    /**
     * Fetches one user from "/user/userInfo", stores it as a contact and copies its shown name and
     * avatar into that user's normal and private conversations. Nothing is sent while no user info
     * is loaded.
     */
    private void getFriendInfo(long friend_id, boolean isStranger) {
        if (UCManager.getInstance().getUserInfo() == null) {
            return;
        }
        if (getFriendInfoTime == 0) {
            getFriendInfoTime = System.currentTimeMillis();
        } else {
            long last = System.currentTimeMillis();

            long value = last - getFriendInfoTime;
            // A call for the same friend within 1000 ms of the stored time is dropped and moves
            // the stored time to now. Any other call is sent and also moves the stored time to
            // now. Example: sent at 0, dropped at 600 (stored 600), sent at 1700 (stored 1700).
            if (value < 1000 && friend_id == getFriendInfoId)//禁止连续请求
            {
                getFriendInfoTime = last;
                return;
            }
            getFriendInfoTime = last;
        }
        getFriendInfoId = friend_id;

        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", "" + friend_id);
        // Uses the App context, so the request is not tied to this screen's lifetime.
        HttpUtils.doPostFormMap(App.getInstance(), "/user/userInfo", params, false, 5, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object datas, int requestCode) {
                ContactModel contact = (ContactModel) datas;
                if (contact != null) {
                    // Stores the stranger flag given by the event and ties the contact to the
                    // signed-in user's id.
                    contact.setStranger(isStranger ? 1 : 0);
                    contact.setJid(String.valueOf(UCManager.getInstance().getUserId()));
                    DataBaseManager.getInstance().saveOrUpdateContact(contact);
                    // Both conversation forms are updated: localId "123" and private "9123" for
                    // uid 123; whichever is missing is skipped.
                    ConversationModel conv_temp1 = DataBaseManager.getInstance().getConversationByLocalId(contact.getUid() + "");
                    if (conv_temp1 != null) {
                        conv_temp1.setUsername(ShowNameUtils.showName(contact));
                        conv_temp1.setImgurl(contact.getAvatar());
                        DataBaseManager.getInstance().updateConversation(conv_temp1);
                    }
                    conv_temp1 = DataBaseManager.getInstance().getConversationByLocalId("9" + contact.getUid());
                    if (conv_temp1 != null) {
                        conv_temp1.setUsername(ShowNameUtils.showName(contact));
                        conv_temp1.setImgurl(contact.getAvatar());
                        DataBaseManager.getInstance().updateConversation(conv_temp1);
                    }
                    // Both fragments are refreshed so the new name and avatar show in the
                    // conversation and contact lists.
                    if (conversationFragment != null) {
                        conversationFragment.refresh();
                    }

                    if (contactFragment != null) {
                        contactFragment.localRefreshData();
                    }
                }
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                Type type = new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
                return type;
            }
        });
    }

    /**
     * Last exact search result; null until a server search succeeds.
     */
    private ContactModel contact;

    /**
     * Sets the wallet SDK's page colors and toolbar back image; does nothing when the SDK has no
     * instance.
     */
    private void initWalletPayView() {
        WalletPay walletPay = WalletPay.Companion.getInstance();
        if (walletPay != null) {
            //设置钱包页面配色
            walletPay.setColor("#00d18b", "#00d18b", "#ffffff", "#ffffff");
            walletPay.setToolBarBackImg(1);
        }
    }
}
