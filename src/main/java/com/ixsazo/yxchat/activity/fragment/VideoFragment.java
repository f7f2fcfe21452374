/*
 * Shows a conversation's type-3 messages in a vertical list, grouped by calendar day. onCreateView
 * builds the RecyclerView, reads the id from the arguments and calls initData. initData caches the
 * conversation, queries DataBaseManager by type, keeps the items whose message type is 3, toggles
 * the empty view and gives the day groups to the adapter. sortImageByTimeStamp and addTimeGroup
 * share videoGroups and sdf1, and each grouping starts from an empty list. Row taps are forwarded
 * to the callback given to setCallback.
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
import com.ixsazo.yxchat.adapter.SharedVideoAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {


    private RecyclerView rvVideo;
    private EmptyLayout emptyLayout;
    public SharedVideoAdapter recyclerAdapter;
    private ChatFileActivity.FileShareCallback callback;

    private boolean isCheckStatus;
    private String friendId = "";
    private ConversationModel mConversation;
    private ContactModel contact;
    /**
     * Created on the first load and cleared on each later initData, so the same list object is
     * reused and handed out by getCurrentImages.
     */
    private List<MsgItemModel> msgItems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initview(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            friendId = arguments.getString("User_ID");
            initData();
        }
        return view;
    }

    List<VideoGroup> videoGroups = new ArrayList<>();
    SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMdd");
    private List<VideoGroup> sortImageByTimeStamp( List<MsgItemModel> imageModelTemps ) {
        // Clears the shared list so the result reflects only the given items; the value returned
        // is this field itself.
        videoGroups.clear();

        if (imageModelTemps.isEmpty()) {
            return null;
        }

        //分组
        for (MsgItemModel model : imageModelTemps) {
            addTimeGroup(model);
        }

        return videoGroups;
    }

    private void addTimeGroup(MsgItemModel imageModel) {
        if (videoGroups.size() != 0){
            boolean isTimeInclude = false ;
            for (int i = 0; i < videoGroups.size(); i++) {
                List<MsgItemModel> imageModels = videoGroups.get(i).getMsgItems();

                // The grouping key is the yyyyMMdd day of the group's first item, in the default
                // time zone, with timestamps scaled from seconds to milliseconds. Example: items
                // on day 1, day 1 and day 2 make two groups, of sizes 2 and 1.
                String temp = sdf1.format(imageModels.get(0).getTimestamp()*1000L);
                String temp1 = sdf1.format(imageModel.getTimestamp()*1000L);
                if (temp1.equals(temp)){
                    imageModels.add(imageModel);
                    isTimeInclude = true;
                    break;
                }
            }
            // For a day not seen yet, a new group is started at the end, so groups stay in order
            // of first appearance.
            if (!isTimeInclude){
                VideoGroup tempGroup = new VideoGroup();
                if (tempGroup.msgItems == null){
                    tempGroup.msgItems = new ArrayList<>();
                }
                tempGroup.msgItems.add(imageModel);
                videoGroups.add(tempGroup);
            }

        }else {
            VideoGroup tempGroup = new VideoGroup();
            if (tempGroup.msgItems == null){
                tempGroup.msgItems = new ArrayList<>();
            }
            tempGroup.msgItems.add(imageModel);
            videoGroups.add(tempGroup);
        }

    }

    private void initview(View view) {

        emptyLayout = view.findViewById(R.id.emptyLayout);
        rvVideo = view.findViewById(R.id.rv_video);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideo.setLayoutManager(manager);
        // Uses the same row layout resource as the image list.
        recyclerAdapter = new SharedVideoAdapter(R.layout.item_fragment_image_new, getActivity());
        rvVideo.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new SharedVideoAdapter.onItemClickListener() {
            @Override
            public void onClick(View view, int position, MsgItemModel imageModel) {
                if (callback != null) {
                    callback.itemClick(imageModel);
                }
            }

            @Override
            public boolean onLongClick(View view, int position) {
                return false;
            }
        });
    }

    public void initData() {
        // The conversation is looked up once, and later calls reuse it.
        if (mConversation == null) {
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(friendId);
        }
        if (mConversation != null) {
            if (msgItems == null) {
                msgItems = new ArrayList<>();
            } else {
                msgItems.clear();
            }
            // The query already asks for type 3, and the loop below keeps only items whose
            // getMsgType is 3, in database order.
            List<MsgItemModel> msgItemByLocalId = DataBaseManager.getInstance().getMsgItemsByMsgType(friendId,mConversation.getIsPrivate(),3);
            for (int i = 0; i < msgItemByLocalId.size(); i++) {
                MsgItemModel msgItemModel = msgItemByLocalId.get(i);
                if (msgItemModel.getMsgType() == 3) {
                    msgItems.add(msgItemModel);
                }
            }
        }

        // Also reached when no conversation exists; msgItems is then still null and the empty view
        // is shown.
        if (msgItems != null && msgItems.size() != 0) {
            emptyLayout.hide();
        } else {
            emptyLayout.showEmpty();
        }

        if (msgItems != null && msgItems.size() > 0) {
            List<VideoGroup> imageGroups = sortImageByTimeStamp(msgItems);
            if (imageGroups.size() != 0){
                recyclerAdapter.setNewData(imageGroups);
            }
        }
    }

    /**
     * Returns the live msgItems list in load order, not a copy. It is null before any conversation
     * has loaded, and later initData calls clear and refill this same list.
     */
    public List<MsgItemModel> getCurrentImages(){
        return msgItems;
    }


    /**
     * Holds one day's messages; every group made by addTimeGroup starts with one item.
     */
    public class VideoGroup{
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
