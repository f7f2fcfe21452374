package com.ixsazo.yxchat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/**
 * 所有通话界面
 */
public class AllCallsFragment extends Fragment {
    private ListView listView;

    public PhoneCallRecordsAdapter adapter;

    private EmptyLayout emptyLayout;

    /**
     * refresh clears and refills this list in place. onResume replaces it with a freshly loaded
     * list.
     */
    private List<MsgItemModel> msgItems = new ArrayList<>();

    private long uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_calls, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The user id is read once when the view is created. onResume reads it again on every
        // resume.
        uid = UCManager.getInstance().getUserId();

        emptyLayout = (EmptyLayout) view.findViewById(R.id.emptyLayout);
        listView = (ListView) view.findViewById(R.id.lv_file);

        // Registered per view. This is paired with the unregister in onDestroyView, so the view
        // can be recreated without registering twice.
        EventBus.getDefault().register(this);

        lazyLoad();  //加载数据

    }

    private void lazyLoad() {
        msgItems = DataBaseManager.getInstance().getMsgItemsByMsgType(uid, 100);
        adapter = new PhoneCallRecordsAdapter(getContext(), msgItems);
        listView.setAdapter(adapter);
    }

    /**
     * Null input leaves the current list and adapter untouched; an empty list clears them.
     */
    public void refresh(List<MsgItemModel> msgItemModelList) {
        if (msgItemModelList != null) {
            if (msgItems == null)
                msgItems = new ArrayList<>();
            else
                msgItems.clear();
            // With no adapter yet, the list is left cleared and not refilled.
            if (adapter == null)
                return;
            msgItems.addAll(msgItemModelList);
            adapter.setData(msgItems);
            adapter.notifyDataSetChanged();
        }
    }

    //  Event事件的处理在主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeletePhoneCallRecords(DeletePhoneCallRecordsEvent deletePhoneCallRecordsEvent) {
        PhoneCallRecordsAdapter.PhoneCallRecordsMsg phoneCallRecordsMsg = deletePhoneCallRecordsEvent.getPhoneCallRecordsMsg();
        // Removes the record from the adapter's record list. msgItems is not touched.
        adapter.getRecordsMsgs().remove(phoneCallRecordsMsg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        long userId = UCManager.getInstance().getUserId();
        msgItems = DataBaseManager.getInstance().getMsgItemsByMsgType(userId, 100);
        // Reloads from the database on every resume, so any in-memory refresh is replaced by
        // stored data.
        adapter.setData(msgItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
