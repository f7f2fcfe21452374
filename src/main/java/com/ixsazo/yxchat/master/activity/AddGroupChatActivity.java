/*
 * Lists the stored contacts with a toggle per row and keeps the confirm button's label, enabled
 * state and colour in step with the number picked. Picks live in the adapter's boolean array and
 * are read by position against contacts, so both must keep the same order. Confirm either opens
 * the naming screen and waits for an ExitEvent to close, or joins the picked uids into one form
 * field and posts it, closing on success.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.adapter.AddGroupChatAdapter;
import com.ixsazo.yxchat.master.event.ExitEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.api.GroupId;
import com.ixsazo.yxchat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks contacts for a group chat. Started plainly it makes a new group: the picked contacts go to
 * SetGroupNameActivity ("checked_contact"), which names and creates the group and posts ExitEvent
 * to close this screen. With "TYPE" 5 it adds members to the group "GROUP_ID": the uids in
 * "ADD_MEMBER" (the present members) are left out, and the picked ones are sent to
 * /group/addMember for that group.
 */
public class AddGroupChatActivity extends BaseActivity {

    /** "TYPE" of a start that adds members to an existing group. */
    public static final int TYPE_ADD_MEMBER = 5;

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ListView listView;

    /**
     * 0, the intent default, means new-group mode; TYPE_ADD_MEMBER changes the title, the confirm
     * label and what confirm does.
     */
    private int type;
    /**
     * Read only in add-member mode; null otherwise.
     */
    private String groupId;
    private AddGroupChatAdapter adapter;
    /** The contacts that can be picked, in the adapter's (sorted) order. */
    private List<ContactModel> contacts = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_add_group_chat;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("TYPE", 0);
        groupId = getIntent().getStringExtra("GROUP_ID");

        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.txt_title);
        tvRight = findViewById(R.id.txt_right);
        listView = findViewById(R.id.lv_add_group_chat);

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        // In add-member mode the title keeps the layout's own text.
        if (type != TYPE_ADD_MEMBER) {
            tvTitle.setText(getResources().getString(R.string.main_add_group));
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        listView.setEmptyView(findViewById(R.id.tv_add_group_chat_empty));
        // Registered here and unregistered in onDestroy, so an ExitEvent reaches this screen for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // uids to leave out, as strings; filled only in add-member mode, so a new group lists
        // every contact.
        List<String> present = new ArrayList<>();
        String[] members = getIntent().getStringArrayExtra("ADD_MEMBER");
        if (type == TYPE_ADD_MEMBER && members != null) {
            present.addAll(Arrays.asList(members));
        }
        contacts = new ArrayList<>();
        List<ContactModel> all = DataBaseManager.getInstance().getUserContacts();
        // A null result leaves the list empty, so the empty view shows and confirm stays disabled.
        if (all != null) {
            for (ContactModel contact : all) {
                // Compared as text: ADD_MEMBER {"12","30"} leaves out the contacts whose uid is 12
                // or 30.
                if (!present.contains(String.valueOf(contact.getUid()))) {
                    contacts.add(contact);
                }
            }
        }
        // The adapter sorts this list in place, so positions of both agree.
        adapter = new AddGroupChatAdapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles by list position; the adapter's array holds one flag per contact in the
                // same order.
                boolean[] checked = adapter.getCheckedArray();
                checked[position] = !checked[position];
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        // Sets the button for the picks the adapter starts with, before any tap.
        updateConfirm();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Collects the picks in list order; flags must have an entry for each contact.
     */
    private List<ContactModel> getChecked() {
        List<ContactModel> checked = new ArrayList<>();
        boolean[] flags = adapter.getCheckedArray();
        for (int i = 0; i < contacts.size(); i++) {
            if (flags[i]) {
                checked.add(contacts.get(i));
            }
        }
        return checked;
    }

    /**
     * The confirm button shows how many are picked and works only when someone is.
     */
    private void updateConfirm() {
        int count = getChecked().size();
        String text = getResources().getString(type == TYPE_ADD_MEMBER ? R.string.commondialog_btn_sure : R.string.fly_register_next);
        // e.g. 3 picked shows the label followed by "(3)"; with none picked the label stands
        // alone.
        tvRight.setText(count > 0 ? text + "(" + count + ")" : text);
        tvRight.setEnabled(count > 0);
        tvRight.setTextColor(count > 0 ? 0xFF0088EA : 0xFF999999);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        } else if (v == tvRight) {
            List<ContactModel> checked = getChecked();
            // The button is disabled with no picks, and this check keeps a stray click from doing
            // anything.
            if (checked.isEmpty()) {
                return;
            }
            if (type == TYPE_ADD_MEMBER) {
                addMembers(checked);
            } else {
                Intent intent = new Intent(this, SetGroupNameActivity.class);
                // A fresh ArrayList goes into the intent as a serializable list, separate from the
                // list behind the adapter.
                intent.putExtra("checked_contact", new ArrayList<>(checked));
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the picked contacts to the existing group, e.g. uidGroup "12,30".
     */
    private void addMembers(List<ContactModel> checked) {
        // Without a group id, no request is sent and no message is shown; the screen stays open.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Joins the uids with commas in list order, e.g. 5, 8 and 21 give "5,8,21".
        StringBuilder uids = new StringBuilder();
        for (ContactModel contact : checked) {
            if (uids.length() > 0) {
                uids.append(",");
            }
            uids.append(contact.getUid());
        }
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", groupId);
        params.put("uidGroup", uids.toString());
        // TYPE_ADD_MEMBER is the request code handed back to next and error.
        HttpUtils.doPostFormMap(this, "/group/addMember", params, true, TYPE_ADD_MEMBER, new Response<Object>() {
            @Override
            public void next(Object data, int code) {
                // Closes only after the server accepts; on error the picks stay, so the user can
                // confirm again.
                Utils.showShortToast(AddGroupChatActivity.this, getResources().getString(R.string.change_info_success));
                finish();
            }

            @Override
            public void error(ResponseErrorException e, int code) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int code) {
                // The answer's data is parsed as GroupId, though next does not read it.
                return new TypeToken<BaseResponse<GroupId>>() {
                }.getType();
            }
        });
    }

    /**
     * SetGroupNameActivity created the group and opened its chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent event) {
        // Runs for any ExitEvent posted while this screen is registered, whoever posts it.
        finish();
    }
}
