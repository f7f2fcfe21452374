/*
 * Lists call-record messages for the signed-in user and drops records of type 101 or 102. initView
 * reads the user id, registers with EventBus and loads the data. onDestroyView unregisters, so the
 * registration lasts only as long as the view. refresh reloads from a given list, and
 * DeletePhoneCallRecords removes a record from the adapter's list when a delete event arrives on
 * the main thread.
 */
package com.ixsazo.yxchat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.adapter.PhoneCallRecordsAdapter;
import com.ixsazo.yxchat.master.event.DeletePhoneCallRecordsEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoAnswerCallsFragment extends Fragment {
    private EmptyLayout emptyLayout;
    private ListView listView;
    /**
     * Holds the raw loaded messages; sort derives sortData from this list.
     */
    private List<MsgItemModel> msgItems = new ArrayList<>();
    public PhoneCallRecordsAdapter adapter;
    private long uid;
    /**
     * sort builds a new list on every call, so the adapter only sees new contents through setData.
     */
    private List<MsgItemModel> sortData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noanswer_calls, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        uid = UCManager.getInstance().getUserId();
        emptyLayout = view.findViewById(R.id.emptyLayout);
        listView = view.findViewById(R.id.lv_file);
        // Registered here and unregistered in onDestroyView, so the registration matches the
        // view's lifetime.
        EventBus.getDefault().register(this);
        lazyLoad();
    }

    /**
     * Loads the type-100 messages for the current user, filters them and creates a new adapter
     * over the result.
     */
    private void lazyLoad() {
        //获取未接来电
        msgItems = DataBaseManager.getInstance().getMsgItemsByMsgType(uid, 100);

        //筛选未接来电（去掉类型101、102）
        sort();

        adapter = new PhoneCallRecordsAdapter(getContext(), sortData);
        listView.setAdapter(adapter);
    }

    /**
     * Null input leaves the list as it is; an empty list clears it. msgItems is cleared before the adapter check,
     * so a call made before the view exists still empties it.
     */
    public void refresh(List<MsgItemModel> items) {
        if (items == null)
            return;
        if (msgItems == null)
            msgItems = new ArrayList<>();
        else
            msgItems.clear();
        if (adapter == null)
            return;
        // Runs only once an adapter exists; the items are copied into msgItems, not kept as the
        // given list.
        msgItems.addAll(items);
        //筛选未接来电（去掉类型101、102）
        sort();
        adapter.setData(sortData);
        adapter.notifyDataSetChanged();
    }

    public void sort() {
        sortData = new ArrayList<>();
        // Null or empty input leaves sortData as an empty list, never null.
        if (msgItems == null || msgItems.size() == 0)
            return;
        for (MsgItemModel item : msgItems) {
            if (item.getType() == 101L || item.getType() == 102L)
                continue;
            sortData.add(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeletePhoneCallRecords(DeletePhoneCallRecordsEvent event) {
        PhoneCallRecordsAdapter.PhoneCallRecordsMsg phoneCallRecordsMsg = event.getPhoneCallRecordsMsg();
        // Records of the excluded types were never shown, so there is nothing to remove.
        if (phoneCallRecordsMsg.getType() == 101L || phoneCallRecordsMsg.getType() == 102L)
            return;
        // List.remove matches by equals and removes only the first matching record.
        adapter.getRecordsMsgs().remove(phoneCallRecordsMsg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
