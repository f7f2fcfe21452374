/*
 * Shows the user's group list in a ListView, filling it first from the local database cache and
 * then from the server. initData reads the cache on a background thread and posts it to myHandler.
 * Every onResume sends a fetch tagged 18; next writes the reply to the database and then signals
 * myHandler, which reloads the list from the database on the main thread. The serverListShown flag
 * orders these two sources: once a server reply or error has been handled, a late cache message is
 * ignored. A footer under the list shows the group count.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.MyGroupAdpter;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.AddGroupChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupItemModel;
import com.ixsazo.yxchat.master.model.GroupListModel;
import com.ixsazo.yxchat.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGroupActivity extends BaseActivity implements Response {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_search)
    TextView mSearch;
    @BindView(R.id.listview)
    ListView mListview;

    /**
     * Reassigned, never changed in place, only from myHandler on the main thread. Readers treat
     * null as an empty list.
     */
    List<GroupItemModel> listGroupInfos = new ArrayList<>();

    /** Set on the main thread once a server reply or error has been shown. */
    private boolean serverListShown;

    /**
     * Footer text inside the view added to the list in initView; updateGroupCount writes into it,
     * so it must exist before that runs.
     */
    private TextView tvFoot;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_group;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.yx_contact_menu);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.yx_item_group);

        // The footer is added before any setAdapter call, which keeps it working on ListView
        // versions that reject footers added after an adapter is set.
        View view = View.inflate(MyGroupActivity.this, R.layout.view_header_footer, null);
        tvFoot = (TextView) view.findViewById(R.id.tv_footer);
        mListview.addFooterView(view);
    }

    @Override
    protected void initData() {
        // The cache read runs off the main thread; a result is posted as message 1 only when it is
        // non-empty, so a null or empty cache leaves the list untouched until the server answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GroupItemModel> cached = DataBaseManager.getInstance().getGroupItems();

                if (cached != null && cached.size() > 0) {
                    myHandler.obtainMessage(1, cached).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first, so the list is refreshed each time the
        // user comes back from another screen.
        getGroupList();
    }

    @OnClick({R.id.iv_left, R.id.txt_search, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_search:
                Intent intent = new Intent(this, SearchViewActivity.class);
                intent.putExtra("SEARCH_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.img_right:
                Utils.start_Activity(this, AddGroupChatActivity.class);
                break;
        }
    }

    /**
     * A null list counts as zero. With 3 groups the footer shows yx_save_group_count formatted
     * with "3" and is visible; with 0 groups it is hidden.
     */
    private void updateGroupCount() {
        int count = listGroupInfos == null ? 0 : listGroupInfos.size();
        tvFoot.setText(getResources().getString(R.string.yx_save_group_count, String.valueOf(count)));
        tvFoot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void getGroupList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Tag 18 ties this request to the matching branches in next and getTypeToken; the reply
        // comes back through this activity's Response callbacks.
        HttpUtils.doPostFormMap(this, "/group/fetchGroupCollectInfo", map, true, 18, this);
    }

    /**
     * Bound to the main looper, so every list and flag update runs on the main thread, whichever
     * thread posts the message. what 0 means the server returned nothing or the request failed, 1
     * carries the cache result in obj, and 2 means the server list was saved.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    serverListShown = true;
                    // After an empty reply the table was just cleared, so this reload shows an
                    // empty list; after an error it reloads whatever the cache still holds.
                    listGroupInfos = DataBaseManager.getInstance().getGroupItems();
                    mListview.setAdapter(new MyGroupAdpter(MyGroupActivity.this, listGroupInfos));
                    updateGroupCount();
                    break;
                case 1:
                    // Dropped once a server result or error has been applied, so a slow cache read
                    // cannot replace newer data.
                    if (!serverListShown && msg.obj != null) {
                        listGroupInfos = (List<GroupItemModel>) msg.obj;
                        mListview.setAdapter(new MyGroupAdpter(MyGroupActivity.this, listGroupInfos));
                        updateGroupCount();
                    }
                    break;
                case 2:
                    dismissProgressDialog();
                    serverListShown = true;
                    // Reads back from the database what next just saved, so both the cache path
                    // and the server path fill the list from the same source.
                    listGroupInfos = DataBaseManager.getInstance().getGroupItems();
                    if (listGroupInfos != null) {
                        mListview.setAdapter(new MyGroupAdpter(MyGroupActivity.this, listGroupInfos));
                        updateGroupCount();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void next(Object data, int tag) {
        // A reply with a null or empty info list clears the cached groups; otherwise the new items
        // are saved. Either way message 0 or 2 then rebuilds the list on the main thread from the
        // database.
        if (tag == 18) {
            GroupListModel model = (GroupListModel) data;
            if (model.getInfo() == null || model.getInfo().size() == 0) {
                DataBaseManager.getInstance().deleteAllGroupItem();
                myHandler.sendEmptyMessage(0);
            } else {
                DataBaseManager.getInstance().saveGroupItems(model.getInfo());
                myHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void error(ResponseErrorException e, int tag) {
        // An error for any tag is shown as a toast and then handled like an empty reply, but the
        // cache is not cleared, so the list reloads from it.
        HttpErrorManager.showErrorToast(e);
        myHandler.sendEmptyMessage(0);
    }

    @Override
    public Type getTypeToken(int tag) {
        // Supplies the Gson type for the tag 18 reply, a BaseResponse wrapping GroupListModel;
        // every other tag gets null.
        if (tag == 18) {
            return new TypeToken<BaseResponse<GroupListModel>>() {
            }.getType();
        }
        return null;
    }
}
