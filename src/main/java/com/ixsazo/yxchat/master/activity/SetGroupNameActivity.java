/*
 * Shows the contacts picked for a new group chat, lets the user type a group name, and creates the
 * group on the server. The contact list comes from the starting Intent's "checked_contact" extra
 * and feeds the inner adapter, which sorts it by pinyin in place. Typing enables Create and caps
 * the name at max_length. Tapping Create posts the current user's uid plus every listed contact's
 * uid to "/group/addMember". On success, next stores a group ConversationModel under the returned
 * group id and opens the chat screen for it; on failure, error shows a toast.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.ExitEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.FlyPinyinComparator;
import com.ixsazo.yxchat.master.model.api.GroupId;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.ViewUtil;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetGroupNameActivity extends BaseActivity implements Response{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.et_groupName)
    EditText etGroupName;
    @BindView(R.id.list)
    ListView listView;

    /**
     * Built in initData over the very list object held in contactInfos; its constructor sorts that
     * list in place, so the uid order in members follows the sorted rows.
     */
    private AddGroupChatAdapter mAdapter;
    private List<ContactModel> contactInfos;

    /**
     * Comma-separated uids sent as uidGroup; it is reset on each Create tap, so a repeated tap
     * does not append to the previous string.
     */
    private String members="";

    /**
     * Longest allowed group name in chars; afterTextChanged cuts any longer input back to this
     * length.
     */
    private int max_length = 12;


    @Override
    protected int setContentView() {
        return R.layout.activity_set_group_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the list is in place before the base class's setup runs;
        // the adapter in initData calls list.size(), which would throw if the extra were missing.
        contactInfos = (List<ContactModel>) getIntent().getSerializableExtra("checked_contact");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);

        tvTitle.setText(getResources().getString(R.string.main_add_group));
        tvTitle.setVisibility(View.VISIBLE);

        tvRight.setText(getResources().getString(R.string.create));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        // Create starts grey and disabled because the name box starts empty; afterTextChanged
        // switches it as text appears or disappears.
        tvRight.setTextColor(getResources().getColor(R.color.tint_999999));
        tvRight.setEnabled(false);
    }

    @Override
    protected void initData() {

        mAdapter = new AddGroupChatAdapter(this, contactInfos);
        listView.setAdapter(mAdapter);

        ViewUtil.setEditTextInhibitInputSpeChat(etGroupName);

        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Any non-empty text enables Create, including text of only spaces, which the
                // click then refuses; the name is sent trimmed.
                if (s.toString().length() > 0) {
                    tvRight.setTextColor(getResources().getColor(R.color.tint_0088ea));
                    tvRight.setEnabled(true);
                } else {
                    tvRight.setTextColor(getResources().getColor(R.color.tint_999999));
                    tvRight.setEnabled(false);
                }
                // Example: pasting 15 chars keeps the first 12, and the cursor goes to the end.
                // setText fires afterTextChanged again, but with length 12 the cut is not
                // repeated.
                if (editable.length() > max_length) {
                    String str = editable.substring(0, max_length);
                    etGroupName.setText(str);
                    Editable newable = etGroupName.getText();
                    Selection.setSelection(newable, max_length);
                    Utils.showShortToast(SetGroupNameActivity.this, getResources().getString(R.string.edit_max_length, String.valueOf(max_length)));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_left:
                Utils.finish(this);
                break;
            case R.id.txt_right:
                // Trimming is what rejects an all-space name here; the toast is shown and no
                // request is sent.
                if(TextUtils.isEmpty(etGroupName.getText().toString().trim())){
                    Toast.makeText(this, "请输入群组名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: the current user uid 7 with contacts 12 and 30 gives "7,12,30", with
                // the creator always first.
                members = UCManager.getInstance().getUserInfo().getUid() +"";
                for(ContactModel contactInfo:contactInfos){
                    members += ","+contactInfo.getUid();
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("tokenId",UCManager.getInstance().getTokenId());
                params.put("uidGroup",members);
                params.put("groupId", String.valueOf(0));
                params.put("groupName",etGroupName.getText().toString().trim());
                // The reply comes back through this activity's Response callbacks: getTypeToken
                // supplies the type to parse, then next or error runs.
                HttpUtils.doPostFormMap(this, "/group/addMember", params, true,30,this);
                break;
        }
    }

    @Override
    public void next(final Object object, int requestCode) {
        // Relies on the payload matching the BaseResponse<GroupId> type given in getTypeToken; any
        // other object would throw ClassCastException here.
        GroupId groupId = (GroupId) object;
        final String localId = groupId.getGid();
        ConversationModel model = new ConversationModel();
        model.setLocalId(localId);
        model.setJid(String.valueOf(UCManager.getInstance().getUserId()));
        model.setIsPrivate(0);
        model.setDisturb(false);
        model.setMsgsettop(false);
        model.setGroup(true);
        // Both timestamps are in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        model.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        model.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        // The name is re-read and trimmed the same way as the request, so the stored name matches
        // the one sent.
        model.setUsername(etGroupName.getText().toString().trim());
        // The returned group id serves as both the local id and the user id of the conversation
        // row.
        model.setUserId(localId);
        DataBaseManager.getInstance().saveConversation(model);


        // runOnUiThread lets next be called from any thread, because the intent, the event and
        // finish must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SetGroupNameActivity.this, FlyChatActivity.class);
                intent.putExtra("localId", localId);
                // The event goes to any EventBus subscribers before the chat screen opens; the
                // chat screen receives the new group id as "localId".
                EventBus.getDefault().post(new ExitEvent());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void error(ResponseErrorException exception, int requestCode) {
        HttpErrorManager.showErrorToast(exception);
    }

    @Override
    public Type getTypeToken(int requestCode) {
        // An anonymous TypeToken subclass keeps the generic argument, so the parser can build
        // BaseResponse<GroupId> and not a raw type.
        return new TypeToken<BaseResponse<GroupId>>() {
        }.getType();
    }


    //加入群聊列表适配器
    public class AddGroupChatAdapter extends BaseAdapter implements SectionIndexer {

        private Context mContext;
        /**
         * After construction this is the caller's list, not the empty ArrayList, and sorting it
         * also reorders the caller's list.
         */
        private List<ContactModel> list = new ArrayList<ContactModel>();

        /**
         * One flag per row, indexed by position in the sorted list, so that check state survives
         * view recycling.
         */
        private boolean[] isCheckedArray;// 用来记录是否选中
        private Bitmap[] bitmaps;


        /**
         * The two arrays are sized before sorting, which is fine because sorting keeps the count
         * unchanged.
         */
        public AddGroupChatAdapter(Context mContext,
                                   List<ContactModel> list) {
            this.mContext = mContext;
            this.list = list;
            bitmaps = new Bitmap[this.list.size()];
            isCheckedArray = new boolean[this.list.size()];

            // 根据a-z进行排序源数据
            Collections.sort(this.list, new FlyPinyinComparator());
        }

        /**
         * Sorts the new list in place but does not call notifyDataSetChanged, so the ListView
         * changes only when something else refreshes it.
         */
        public void setDatas(List<ContactModel> list) {
            this.list = list;
            Collections.sort(this.list, new FlyPinyinComparator());
        }

        public boolean[] getCheckedArray() {
            return isCheckedArray;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        /**
         * Row ids are simply positions, so they shift if the list is replaced.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {

            final ContactModel contactModel = list.get(position);
            // A recycled row view is reused as is; every child is reset below, so no data from its
            // old position is left behind.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.add_group_item, null);
            }
            ImageView headIV = ViewHolder.get(view,
                    R.id.contactitem_avatar_iv);
            TextView catalog = ViewHolder.get(view,
                    R.id.contactitem_catalog);
            TextView nick = ViewHolder.get(view, R.id.contactitem_nick);
            final CheckBox checkbox = ViewHolder.get(view, R.id.checkbox);
            checkbox.setVisibility(View.INVISIBLE);

            String catalogStr = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(contactModel)).substring(0, 1)
                    .toUpperCase();

            catalog.setVisibility(View.GONE);

            MyGlideUtil.setHeaderByContact(mContext,headIV,contactModel);
            nick.setText(ShowNameUtils.showName(contactModel));

            if (checkbox != null) {
                // The listener is replaced before setChecked so that a recycled row's old
                // listener, bound to another position, is not fired. setChecked with an unchanged
                // value triggers no callback.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is captured per row, so each toggle writes only its own slot;
                        // the redraw then re-applies the flags to the visible rows.
                        isCheckedArray[position] = isChecked;
                        notifyDataSetChanged();
                    }

                });

                // 根据isCheckedArray来设置checkbox的选中状况
                checkbox.setChecked(isCheckedArray[position]);
            }
            return view;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        // 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < list.size(); i++) {
                String sortStr = PingYinUtil
                        .converterToFirstSpell(list.get(i).getRemark())
                        .substring(0, 1).toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            // When no row matches, the first row is returned.
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }
}
