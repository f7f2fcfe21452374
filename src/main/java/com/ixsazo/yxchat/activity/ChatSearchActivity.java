/*
 * Searches the messages of one stored conversation and scrolls a chat-style list to the results.
 * startChatSearch passes the conversation id, initView reads it and wires the listeners, and
 * initData loads the conversation, its group members and the date range used by the picker.
 * Keyword and member searches mark the matching message models, store their list indices in
 * msgItemsSearch and reset currentPosition, which the up and down buttons then step through. Date
 * searches only scroll to the first message on the chosen day.
 */
package com.ixsazo.yxchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.view.CustomDatePickerDialogFragment;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.verificationInputView.SoftInputUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 聊天搜索界面
 */
public class ChatSearchActivity extends BaseActivity implements CustomDatePickerDialogFragment.OnSelectedDateListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rt_search)
    RelativeLayout rtSearch;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.lv_group)
    ListView lvGroup;
    @BindView(R.id.sv_search)
    EditText svSearch;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.iv_search_date)
    ImageView ivSearchDate;
    @BindView(R.id.iv_search_user)
    ImageView ivSearchUser;
    @BindView(R.id.iv_search_bottom)
    ImageView ivSearchBottom;
    @BindView(R.id.iv_search_top)
    ImageView ivSearchTop;
    @BindView(R.id.tv_search_position)
    TextView tvSearchPosition;
    @BindView(R.id.rl_chat_bg)
    ImageView rlChatBg;//聊天的背景
    private String localId;//当前回话标识
    private ConversationModel conversationSearch;//会话
    private FlyMessageAdapter adapterSearch;// 聊天内容适配器
    /**
     * Holds indices into conversationSearch's message list, in list order. It is rebuilt by each
     * keyword or member search and stays null until the first search runs.
     */
    private List<Integer> msgItemsSearch;// 搜索结果在消息列表中的位置
    /**
     * One-based pointer into msgItemsSearch. A search sets it to the list size, so the last match
     * in list order is shown first and the counter reads 1/n.
     */
    private int currentPosition;// 当前搜索内容结果
    /**
     * Only loaded for group conversations. It stays null otherwise, which makes groupAdapter
     * report zero rows, so the member list is empty.
     */
    private List<GroupMemberModel> members;//当前群成员信息

    /**
     * Opens this screen for one conversation. initView reads the localId extra back to choose what
     * to load.
     */
    public static void startChatSearch(Context activity, String localId) {
        Intent intent = new Intent(activity, ChatSearchActivity.class);
        intent.putExtra("localId", localId);
        activity.startActivity(intent);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        if (getIntent() != null) {
            localId = getIntent().getStringExtra("localId");
        }
        // Enter is handled only on ACTION_DOWN, so one key press starts one search rather than
        // two. Returning false leaves the key event to the EditText's own handling.
        svSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ItalkLog.sysOut("开始搜索");
                    // 搜索条件
                    doSearchMsg(svSearch.getText().toString().trim());
                }
                return false;
            }
        });
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Closes the member list but keeps tvFrom visible, because a member filter is now
                // active. tvFrom is then labelled with that member's display name.
                changeGroupMemberView(false, true);
                GroupMemberModel model = members.get(position);
                tvFrom.setText(getResources().getString(R.string.search_common_on) +
                        ShowNameUtils.showName(model));
                //搜索指定群成员发言内容
                doSearchMsgByMember(members.get(position).getUid() + "");
            }
        });
        ivBack.setOnClickListener(this);
        ivSearchDate.setOnClickListener(this);
        ivSearchUser.setOnClickListener(this);
        ivSearchBottom.setOnClickListener(this);
        ivSearchTop.setOnClickListener(this);

        // When the saved background selection equals 100, the image at the path stored under
        // key_zdy_bg_select is decoded. If that file is missing, or for any other selection, the
        // resource from SettingChatBgActivity.getChatBgResId is shown instead.
        int id = (int) SharedPreferencesUtils.getParam(App.getInstance(), "key_bg_select", 0);
        if (id == 100) {
            String url = (String) SharedPreferencesUtils.getParam(App.getInstance(), "key_zdy_bg_select", "");
            File file = new File(url);
            if (file.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(url);
                rlChatBg.setImageBitmap(bmp);
            } else {
                rlChatBg.setImageResource(SettingChatBgActivity.getChatBgResId());
            }
        } else {
            rlChatBg.setImageResource(SettingChatBgActivity.getChatBgResId());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        initSearchMessage();
        initStartEndDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.iv_search_date:
                // Today is formatted as yyyy-MM-dd and parsed back, which gives today's date with
                // the time of day dropped, in the default time zone. The picker opens on that day.
                long time = System.currentTimeMillis();
                String day = new SimpleDateFormat("yyyy-MM-dd").format(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(getDateFromStr(day, "yyyy-MM-dd"));
                showDate(calendar);
                break;
            case R.id.iv_search_user:
                changeGroupMemberView(true, true);
                break;
            case R.id.iv_search_bottom:
                // Steps one match toward the end of msgItemsSearch. Example with 3 matches and
                // currentPosition 1: it becomes 2, the counter reads 3-2+1 = 2/3, and the list
                // scrolls to msgItemsSearch.get(1). Right after a search currentPosition equals
                // the size, so this branch shows the first-record toast and does nothing else.
                if (msgItemsSearch != null && msgItemsSearch.size() > 0) {
                    if (currentPosition < msgItemsSearch.size()) {
                        currentPosition++;
                        int positionReal = msgItemsSearch.size() - currentPosition + 1;
                        tvSearchPosition.setText(String.valueOf(positionReal) + "/" + msgItemsSearch.size());
                        lvSearch.smoothScrollToPosition(msgItemsSearch.get(currentPosition - 1));
                    } else {
                        // 返回到首条记录
                        Toast.makeText(ChatSearchActivity.this, getResources().getString(R.string.toast_hint_chat_first), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Utils.showShortToast(ChatSearchActivity.this, getResources().getString(R.string.msg_search_none));
                }
                break;
            // Steps one match toward the start of msgItemsSearch. Example with 3 matches right
            // after a search, currentPosition 3: it becomes 2, the counter reads 2/3, and the list
            // scrolls to msgItemsSearch.get(1). At currentPosition 1 it only shows the last-record
            // toast.
            case R.id.iv_search_top:
                if (msgItemsSearch != null && msgItemsSearch.size() > 0) {
                    if (currentPosition > 1) {
                        currentPosition--;
                        int positionReal = msgItemsSearch.size() - currentPosition + 1;
                        tvSearchPosition.setText(String.valueOf(positionReal) + "/" + msgItemsSearch.size());
                        lvSearch.smoothScrollToPosition(msgItemsSearch.get(currentPosition - 1));
                    } else {
                        // 返回到末页
                        Toast.makeText(ChatSearchActivity.this, getResources().getString(R.string.toast_hint_chat_last), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Utils.showShortToast(ChatSearchActivity.this, getResources().getString(R.string.msg_search_none));
                }
                break;
        }
    }

    /**
     * 显示或隐藏群成员信息View
     *
     * @param isShow
     */
    private void changeGroupMemberView(boolean isShow, boolean isGroup) {
        // isShow swaps the search box for the member list and refreshes the adapter so members
        // loaded earlier appear. When hiding, isGroup decides whether the tvFrom label stays
        // visible. The search box is not made visible again here.
        if (isShow) {
            svSearch.setVisibility(View.GONE);
            lvGroup.setVisibility(View.VISIBLE);
            tvFrom.setVisibility(View.VISIBLE);
            groupAdapter.notifyDataSetChanged();
        } else {
            lvGroup.setVisibility(View.GONE);
            if (isGroup) {
                tvFrom.setVisibility(View.VISIBLE);
            } else {
                tvFrom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Milliseconds in one day: 24*60*60*1000 = 86,400,000. It is used to move midnight back by
     * whole days.
     */
    long day = 24 * 60 * 60 * 1000;
    /**
     * Bounds for the time picker. initStartEndDate fills them during initData, and showDate relies
     * on that having run.
     */
    Calendar startDate, endDate;

    /**
     * 显示对话框，选择要查找的消息的时间日期
     */
    private void showDatePickDialog() {
        CustomDatePickerDialogFragment datePickerDialog = new CustomDatePickerDialogFragment();
        datePickerDialog.setOnSelectedDateListener(this);

        // Midnight today is stored under datepicker_current_date and datepicker_end_date. Midnight
        // two days earlier (today minus 2 × 86,400,000 ms) is stored under datepicker_start_date.
        // The fragment reads these from its arguments and reports the chosen day back through
        // onSelectedDate.
        Bundle bundle = new Bundle();
        // 设置当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        bundle.putSerializable("datepicker_current_date", calendar);
        // 设置允许设置的时间范围
        long beforeDayMills = calendar.getTimeInMillis() - 2 * day;
        long afterDayMills = calendar.getTimeInMillis() - 1 * day;

        //允许设置的开始时间(2天前，时分秒设置为0)
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(beforeDayMills);
        //1天前的时间(时分秒设置为0)
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(afterDayMills);

        bundle.putSerializable("datepicker_start_date", calendarStart);
        bundle.putSerializable("datepicker_end_date", calendar);
        datePickerDialog.setArguments(bundle);

        datePickerDialog.show(getSupportFragmentManager(), CustomDatePickerDialogFragment.class.getSimpleName());
    }

    /**
     * 日期选择
     *
     * @param year
     * @param month
     * @param dayOfMonth
     */
    @Override
    public void onSelectedDate(int year, int month, int dayOfMonth) {
        // Builds a zero-padded yyyy-MM-dd string. Example: month 2 and dayOfMonth 5 append
        // "-03-05", because Calendar months start at 0.
        StringBuilder sbDate = new StringBuilder();
        sbDate.append(String.valueOf(year)).append("-");
        // 月-默认是0-11 所以加1
        if (month + 1 < 10) {
            sbDate.append("0").append(String.valueOf(month + 1)).append("-");
        } else {
            sbDate.append(String.valueOf(month + 1)).append("-");
        }
        // 日
        if (dayOfMonth < 10) {
            sbDate.append("0").append(String.valueOf(dayOfMonth));
        } else {
            sbDate.append(String.valueOf(dayOfMonth));
        }
        long time = DateUtils.timeToStamp(sbDate.toString());

        // Both timestamps are multiplied by 1000 before the same-day test, so timeToStamp's result
        // and getTimestamp are treated as seconds. The loop scrolls to the first message in list
        // order on that day and does nothing if no message matches.
        List<MsgItemModel> msgItems = conversationSearch.getMsgItems();
        for (int i = 0; i < msgItems.size(); i++) {
            if (DateUtils.isSameData(time * 1000L, msgItems.get(i).getTimestamp() * 1000L)) {
                lvSearch.smoothScrollToPosition(i);
                break;
            }
        }
    }

    /**
     * 初始化会话内聊天数据
     */
    private void initSearchMessage() {
        // 查找当前回话（并同时查找消息记录）
        conversationSearch = DataBaseManager.getInstance().getConversationAndMsgItems(this.localId);
        // If no conversation is found, only a toast is shown and adapterSearch is never created.
        // doSearchMsg guards against this with its own null check.
        if (conversationSearch == null) {
            Toast.makeText(this, getResources().getString(R.string.toast_hint_chat_data), Toast.LENGTH_SHORT).show();
        } else {
            //初始化会话列表中聊天内容对话adapter
            adapterSearch = new FlyMessageAdapter(this, conversationSearch.getUserId());
            lvSearch.setAdapter(adapterSearch);

            adapterSearch.setConversation(conversationSearch);
            adapterSearch.notifyDataSetChanged();
            // The member filter lists the group's stored members.
            if (conversationSearch.isGroup()) {
                // localId is parsed as a long group id here. For a group conversation a
                // non-numeric id makes Long.valueOf throw NumberFormatException.
                members = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(localId));
            }
            // The adapter is attached even for one-to-one chats. Its getCount then returns 0
            // because members stays null.
            lvGroup.setAdapter(groupAdapter);
            if (conversationSearch.getMsgItems() != null && conversationSearch.getMsgItems().size() > 0) {
                // Opens the list on its last message.
                lvSearch.setSelection(conversationSearch.getMsgItems().size() - 1);
            }
        }
    }

    /**
     * 重置聊天记录搜索状态
     */
    private void overSearchMessage() {
        // 清除所有搜索条件
        List<MsgItemModel> msgItems = conversationSearch.getMsgItems();
        for (int i = 0; i < msgItems.size(); i++) {
            MsgItemModel model = msgItems.get(i);
            model.setSearch(false);
            model.setSearchStr("");
        }
        svSearch.setText("");
        tvSearchPosition.setText("0/0");
    }

    /**
     * 进行消息搜索
     */
    private void doSearchMsg(String searchStr) {
        // TextUtils.isEmpty rejects both null and empty queries before any message is touched.
        if (TextUtils.isEmpty(searchStr)) {
            Toast.makeText(this, getResources().getString(R.string.toast_hint_chat_search), Toast.LENGTH_SHORT).show();
            return;
        }
        if (conversationSearch == null) {
            Toast.makeText(this, getResources().getString(R.string.toast_hint_chat_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // Matching is a case-sensitive substring test with String.contains. Every message is
        // either marked with the query or has its flag and query cleared, so marks from an earlier
        // search do not linger.
        msgItemsSearch = new ArrayList<>();
        List<MsgItemModel> msgItems = conversationSearch.getMsgItems();
        for (int i = 0; i < msgItems.size(); i++) {
            MsgItemModel model = msgItems.get(i);
            // Type 0 matches getText, or getTextContent when the message is in edit status. Type 6
            // matches the file name and type 21 matches getTextContent. All other types never
            // match.
            if (model.getMsgType() == 0) {
                if (!model.isEditStatus()) {
                    if (model.getText().contains(searchStr)) {
                        model.setSearch(true);
                        model.setSearchStr(searchStr);
                        msgItemsSearch.add(i);
                    } else {
                        model.setSearch(false);
                        model.setSearchStr("");
                    }
                } else {
                    if (model.getTextContent().contains(searchStr)) {
                        model.setSearch(true);
                        model.setSearchStr(searchStr);
                        msgItemsSearch.add(i);
                    } else {
                        model.setSearch(false);
                        model.setSearchStr("");
                    }
                }
            } else if (model.getMsgType() == 6) {
                if (model.getFilename().contains(searchStr)) {
                    model.setSearch(true);
                    model.setSearchStr(searchStr);
                    msgItemsSearch.add(i);
                } else {
                    model.setSearch(false);
                    model.setSearchStr("");
                }
            } else if (model.getMsgType() == 21) {
                if (model.getTextContent().contains(searchStr)) {
                    model.setSearch(true);
                    model.setSearchStr(searchStr);
                    msgItemsSearch.add(i);
                } else {
                    model.setSearch(false);
                    model.setSearchStr("");
                }
            } else {
                model.setSearch(false);
                model.setSearchStr("");
            }

        }
        // Refreshes the list so it shows the new search flags.
        adapterSearch.notifyDataSetChanged();

        // 跳转到第一个记录
        currentPosition = msgItemsSearch.size();
        if (currentPosition > 0) {
            lvSearch.smoothScrollToPosition(msgItemsSearch.get(currentPosition - 1));
        }
        tvSearchPosition.setText("1/" + msgItemsSearch.size());
    }

    /**
     * 搜索指定群成员发言
     */
    private void doSearchMsgByMember(String uid) {
        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(this, getResources().getString(R.string.toast_hint_chat_search), Toast.LENGTH_SHORT).show();
            return;
        }
        // Collects every message whose sender uid, compared as a string, equals the chosen
        // member's uid.
        msgItemsSearch = new ArrayList<>();
        List<MsgItemModel> msgItems = conversationSearch.getMsgItems();
        for (int i = 0; i < msgItems.size(); i++) {
            MsgItemModel model = msgItems.get(i);
            if (uid.equals(String.valueOf(model.getSendUid()))) {
                model.setSearch(true);
                // For a matching message the search string is its whole text. Type 21 uses
                // getTextContent; other types use getTextContent when edited and getText
                // otherwise.
                if (model.getMsgType() == 21) {
                    model.setSearchStr(model.getTextContent());
                } else {
                    model.setSearchStr(model.isEditStatus() ? model.getTextContent() : model.getText());
                }
                msgItemsSearch.add(i);
            } else {
                // For a non-matching message only the flag is cleared, and any earlier search
                // string stays on the model.
                model.setSearch(false);
            }
        }
        adapterSearch.notifyDataSetChanged();

        // 跳转到第一个记录
        currentPosition = msgItemsSearch.size();
        if (currentPosition > 0) {
            lvSearch.smoothScrollToPosition(msgItemsSearch.get(currentPosition - 1));
        }
        tvSearchPosition.setText("1/" + msgItemsSearch.size());
    }

    /**
     * 设置查找数据的最小日期和最大日期
     */
    private void initStartEndDate() {
        // The earliest selectable day is the fixed date parsed here. The latest is the moment this
        // method runs, so endDate does not move forward while the screen stays open.
        Date from = getDateFromStr("1920年01月01日", "yyyy年MM月dd日");
        startDate = Calendar.getInstance();
        startDate.setTime(from);//最小时间(1920-01-01)

        Date to = new Date();
        endDate = Calendar.getInstance();
        endDate.setTime(to);//最大时间(当前时间)

    }

    /**
     * 显示时间选择器
     *
     * @param calendar
     */
    private void showDate(Calendar calendar) {
        // Hides the soft keyboard before building the picker.
        SoftInputUtils.hideSoftInput(ChatSearchActivity.this);
        TimePickerView pvTime = new TimePickerBuilder(ChatSearchActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen day is formatted as yyyy-MM-dd and converted with timeToStamp. The
                // list then scrolls to the first message in list order on that day, using the same
                // seconds-based comparison as onSelectedDate.
                long time = DateUtils.timeToStamp(getTime(date, "yyyy-MM-dd"));
                ItalkLog.sysOut("时间戳：" + time);

                List<MsgItemModel> msgItems = conversationSearch.getMsgItems();
                for (int i = 0; i < msgItems.size(); i++) {
                    if (DateUtils.isSameData(time * 1000L, msgItems.get(i).getTimestamp() * 1000L)) {
                        lvSearch.smoothScrollToPosition(i);
                        break;
                    }
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvTime.show();
    }

    /**
     * 格式化时间
     *
     * @param date
     * @param pattern
     * @return
     */
    private String getTime(Date date, String pattern) {
        // Formats with the default locale and time zone, matching getDateFromStr.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * String转Date
     *
     * @param dateStr
     * @param fmt
     * @return
     */
    private Date getDateFromStr(String dateStr, String fmt) {
        // Returns null if the text does not match fmt. The parse error is only printed.
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_chat_search;
    }

    /**
     * Lists group members for the sender filter. getItem and getItemId return placeholders, so the
     * click listener reads members directly by position.
     */
    BaseAdapter groupAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            GroupHolder holder;
            // Reuses a recycled row and its cached GroupHolder, and inflates a new row only when
            // none is passed in.
            if (view == null) {
                view = View.inflate(ChatSearchActivity.this, R.layout.group_meber_item, null);
                holder = new GroupHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }
            GroupMemberModel model = members.get(i);
            String name = ShowNameUtils.showName(model);
            holder.tvName.setText(name);
            // Passes tvStatus to ContactStatusUtils for the member's uid. The callback ignores the
            // status value it receives.
            ContactStatusUtils.getContactStatus(ChatSearchActivity.this, model.getUid() + "", holder.tvStatus, new ContactStatusUtils.StatusCallback() {
                @Override
                public void callback(int status) {
                }
            });
            MyGlideUtil.setHeaderByContact(ChatSearchActivity.this, holder.ivHeader, model);
            return view;
        }
    };

    /**
     * Caches the avatar, name and status views of one member row so getView skips repeated
     * findViewById calls.
     */
    class GroupHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvStatus;

        void initView(View view) {
            ivHeader = view.findViewById(R.id.iv_header);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
