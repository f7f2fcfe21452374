/*
 * Shows the type-6 messages of one conversation in a vertical list, grouped by calendar day.
 * onCreateView builds the list and, when arguments are present, reads the id and calls initData.
 * initData loads the conversation's messages from DataBaseManager, keeps the matching ones,
 * toggles the empty view and hands the day groups to the adapter. sortImageByTimeStamp and
 * addTimeGroup share the fileGroups field and the sdf1 formatter, so each grouping is rebuilt from
 * scratch. Row taps are forwarded to the callback given to setCallback.
 */
package com.ixsazo.yxchat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.adapter.SharedFileAdapter;
import com.ixsazo.yxchat.greendao.model.GroupMember;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {

    private RecyclerView rvFile;
    private EmptyLayout emptyLayout;
    public SharedFileAdapter recyclerAdapter;
    /**
     * Set through setCallback; while it is null, row taps do nothing.
     */
    private ChatFileActivity.FileShareCallback callback;

    private boolean isCheckStatus;
    private String friendId = "";
    private ConversationModel mConversation;
    private ContactModel contact;
    private List<MsgItemModel> msgItems;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        initView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // initData uses this one id both as the contact id and as the conversation local id.
            friendId = arguments.getString("User_ID");
            members = (List<GroupMember>) arguments.getSerializable("member_data");
            // Without arguments initData never runs, so nothing is loaded and the empty view is
            // left untouched.
            initData();
        }
        return view;
    }

    private void initView(View view) {

        emptyLayout = view.findViewById(R.id.emptyLayout);
        rvFile = view.findViewById(R.id.rv_file);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFile.setLayoutManager(manager);
        recyclerAdapter = new SharedFileAdapter(R.layout.item_fragment_file_new, getActivity());
        rvFile.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new SharedFileAdapter.onItemClickListener() {
            @Override
            public void onClick(View view, int position, MsgItemModel item) {
                if (callback != null) {
                    callback.itemClick(item);
                }
            }

            @Override
            public boolean onLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private List<GroupMember> members;
    /**
     * Reused across calls: sortImageByTimeStamp clears it and returns this same list object.
     */
    List<FileGroup> fileGroups = new ArrayList<>();
    /**
     * Uses the device's default locale and time zone, so day boundaries follow local time.
     */
    SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMdd");
    private List<FileGroup> sortImageByTimeStamp(List<MsgItemModel> imageModelTemps) {

        fileGroups.clear();

        if (imageModelTemps.isEmpty()) {
            return null;
        }

        for (MsgItemModel model : imageModelTemps) {
            addTimeGroup(model);
        }

        return fileGroups;
    }

    private void addTimeGroup(MsgItemModel imageModel) {
        if (fileGroups.size() != 0) {
            boolean isTimeInclude = false;
            for (int i = 0; i < fileGroups.size(); i++) {
                List<MsgItemModel> imageModels = fileGroups.get(i).getMsgItems();
                // Each group is keyed by the day of its first item, and timestamps are scaled from
                // seconds to milliseconds for the formatter. Example: for A, B and C, where A and
                // C fall on one day and B on another, the groups are [A, C] and [B], in order of
                // first appearance.
                String temp = sdf1.format(imageModels.get(0).getTimestamp() * 1000L);
                String temp1 = sdf1.format(imageModel.getTimestamp() * 1000L);
                if (temp1.equals(temp)) {
                    imageModels.add(imageModel);
                    isTimeInclude = true;
                    break;
                }
            }
            // No existing group matched this day, so a new group is appended at the end.
            if (!isTimeInclude) {
                FileGroup tempGroup = new FileGroup();
                if (tempGroup.msgItems == null) {
                    tempGroup.msgItems = new ArrayList<>();
                }
                tempGroup.msgItems.add(imageModel);
                fileGroups.add(tempGroup);
            }

        } else {
            FileGroup tempGroup = new FileGroup();
            if (tempGroup.msgItems == null) {
                tempGroup.msgItems = new ArrayList<>();
            }
            tempGroup.msgItems.add(imageModel);
            fileGroups.add(tempGroup);
        }

    }

    public void initData() {
        contact = DataBaseManager.getInstance().getContactById(friendId);
        mConversation = DataBaseManager.getInstance().getConversationByLocalId(friendId);
        if (mConversation != null) {
            msgItems = new ArrayList<>();
            // Reads every message of the conversation and keeps only those with message type 6, in
            // the order the database returns them.
            List<MsgItemModel> msgItemByLocalId = DataBaseManager.getInstance().getMsgItemByLocalId(mConversation.getLocalId(), mConversation.getIsPrivate());
            for (int i = 0; i < msgItemByLocalId.size(); i++) {
                MsgItemModel msgItemModel = msgItemByLocalId.get(i);
                if (msgItemModel.getMsgType() == 6) {
                    msgItems.add(msgItemModel);
                }
            }
        }
        // When no conversation is found, msgItems stays null and the empty view is shown.
        if (msgItems != null && msgItems.size() != 0) {
            emptyLayout.hide();
        } else {
            emptyLayout.showEmpty();
        }
        if (msgItems != null && msgItems.size() > 0) {
            // This call only ever receives a non-empty list, so sortImageByTimeStamp does not
            // return null here.
            List<FileGroup> fileGroups = sortImageByTimeStamp(msgItems);
            if (fileGroups.size() != 0) {
                recyclerAdapter.setNewData(fileGroups);
            }
        }

    }


    /**
     * Holds one day's messages; every group that addTimeGroup adds starts with one item.
     */
    public class FileGroup {
        List<MsgItemModel> msgItems;

        public List<MsgItemModel> getMsgItems() {
            return msgItems;
        }

        public void setMsgItems(List<MsgItemModel> msgItems) {
            this.msgItems = msgItems;
        }
    }

    public void setCallback(ChatFileActivity.FileShareCallback callback) {
        this.callback = callback;
    }
}
