/*
 * Shows a conversation's type-2 messages in a vertical list, grouped by calendar day. onCreateView
 * builds the RecyclerView, reads the id from the arguments and calls initData. initData queries
 * DataBaseManager by message type, toggles the empty view and passes the day groups to the
 * adapter. The imageGroups field keeps the last grouping and also backs getCurrentImages, so that
 * method reflects the most recent initData. Row taps go to the callback given to setCallback.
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
import com.ixsazo.yxchat.adapter.SharedPicAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment {

    private RecyclerView rvImage;
    private EmptyLayout emptyLayout;
    public SharedPicAdapter recyclerAdapter;

    private String friendId = "";
    private ConversationModel mConversation;


    private ChatFileActivity.FileShareCallback callback;
    /**
     * Public, and replaced rather than refilled by each initData, so anyone holding an earlier
     * list does not see new results.
     */
    public List<MsgItemModel> msgItems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image, container, false);
        initview(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            friendId = arguments.getString("User_ID");
            // initData is skipped when there are no arguments, which leaves imageGroups empty.
            initData();
        }
        return view;
    }

    List<ImageGroup> imageGroups = new ArrayList<>();
    SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMdd");
    private List<ImageGroup> sortImageByTimeStamp( List<MsgItemModel> imageModelTemps ) {
        // Clearing first makes each call a full regrouping instead of adding to the earlier
        // groups.
        imageGroups.clear();

        if (imageModelTemps.isEmpty()) {
            return null;
        }

        //分组
        for (MsgItemModel model : imageModelTemps) {
            addTimeGroup(model);
        }

        return imageGroups;
    }

    private void addTimeGroup(MsgItemModel imageModel) {
        if (imageGroups.size() != 0){
            boolean isTimeInclude = false ;
            for (int i = 0; i < imageGroups.size(); i++) {
                List<MsgItemModel> imageModels = imageGroups.get(i).getMsgItems();

                // An item joins the first group whose first item formats to the same yyyyMMdd day,
                // with timestamps scaled from seconds to milliseconds. With n items and g groups,
                // one pass can make up to about 2·n·g format calls.
                String temp = sdf1.format(imageModels.get(0).getTimestamp()*1000L);
                String temp1 = sdf1.format(imageModel.getTimestamp()*1000L);
                if (temp1.equals(temp)){
                    imageModels.add(imageModel);
                    isTimeInclude = true;
                    break;
                }
            }
            if (!isTimeInclude){
                ImageGroup tempGroup = new ImageGroup();
                if (tempGroup.msgItems == null){
                    tempGroup.msgItems = new ArrayList<>();
                }
                tempGroup.msgItems.add(imageModel);
                imageGroups.add(tempGroup);
            }

        }else {
            ImageGroup tempGroup = new ImageGroup();
            if (tempGroup.msgItems == null){
                tempGroup.msgItems = new ArrayList<>();
            }
            tempGroup.msgItems.add(imageModel);
            imageGroups.add(tempGroup);
        }

    }

    private void initview(View view) {
        emptyLayout = view.findViewById(R.id.emptyLayout);
        rvImage = view.findViewById(R.id.rv_image);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvImage.setLayoutManager(manager);
        recyclerAdapter = new SharedPicAdapter(R.layout.item_fragment_image_new, getActivity());
        rvImage.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new SharedPicAdapter.onItemClickListener() {
            @Override
            public void onClick(View view, int position, MsgItemModel imageModel) {
                if (callback != null) {
                    callback.itemClick(imageModel);
                }

            }

            @Override
            public boolean onLongClick(View view, int position) {
                // Returns false so the long press is not consumed.
                return false;
            }
        });
    }

    public void initData() {
        // The conversation is looked up once and reused by later initData calls.
        if (mConversation == null) {
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(friendId);
        }
        if (mConversation != null) {
            if (msgItems == null) {
                msgItems = new ArrayList<>();
            } else {
                msgItems.clear();
            }
            // The query filters by type 2 for this conversation id, and its result replaces the
            // list prepared above.
            msgItems = DataBaseManager.getInstance().getMsgItemsByMsgType(friendId, mConversation.getIsPrivate(), 2);
        }

        if (msgItems != null && msgItems.size() != 0) {
            emptyLayout.hide();
        } else {
            emptyLayout.showEmpty();
        }

        if (msgItems != null && msgItems.size() > 0) {
            List<ImageGroup> imageGroups = sortImageByTimeStamp(msgItems);
            if (imageGroups.size() != 0){
                recyclerAdapter.setNewData(imageGroups);
            }
        }
    }

    /**
     * Flattens the day groups in group order, so the result can differ from load order. Example: A
     * (day 1), B (day 2) and C (day 1) load as A, B, C but come back as A, C, B.
     */
    public List<MsgItemModel> getCurrentImages(){
        List<MsgItemModel> imageModels = new ArrayList<>();
        for (int i = 0; i < imageGroups.size(); i++) {
            imageModels.addAll(imageGroups.get(i).getMsgItems());
        }
        return imageModels;
    }

    /**
     * One day's messages, in the order they were added.
     */
    public class ImageGroup{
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
