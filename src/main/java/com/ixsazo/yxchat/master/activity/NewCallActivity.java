/*
 * Shows the user's contacts in an indexed list, first from the local database and then refreshed
 * from the server. initView builds the list, a header and a floating letter overlay attached
 * straight to the WindowManager, and initData fills the adapter from DataBaseManager before
 * calling getContacts. The server reply comes back through the Response callbacks: next replaces
 * contactModels, saves them and refreshes the adapter, while error shows a toast and schedules up
 * to three delayed retries counted in requestCount. onDestroy must remove the overlay and cancel
 * pending retries.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.MyGroupActivity;
import com.ixsazo.yxchat.activity.NewFriendsListActivity;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ContactRootModel;
import com.ixsazo.yxchat.master.view.SideBar;
import com.ixsazo.yxchat.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Response {
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView ivBack;

    private ListView lvContact;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private SideBar indexBar;
    private ContactAdapter mContactAdapter;
    private View layout_head;
    /**
     * Backing list for mContactAdapter; initData and next replace the reference instead of
     * mutating it, so each time the new list is handed over through setData.
     */
    public List<ContactModel> contactModels = new ArrayList<>();

    /**
     * Retries already made for the friend list request; reset to zero on each successful reply and
     * capped at three in error.
     */
    private int requestCount;
    /**
     * Created with the activity on the main thread, so retries run there; onDestroy clears it so
     * no request fires after the screen is gone.
     */
    private final Handler retryHandler = new Handler();
    private ArrayList<Long> friendOnlineList;
    private View layout;

    @Override
    protected int setContentView() {
        return R.layout.activity_new_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds the overlay through this field, so the service is fetched ahead of
        // super.onCreate.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window directly, not to the layout, so it must be removed
        // by hand or the window leaks when the activity ends.
        mWindowManager.removeViewImmediate(mDialogText);
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.new_call);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        lvContact = findViewById(R.id.lvContact);
        // Inflated with no parent because it is added to the WindowManager below as a window of
        // its own.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        indexBar = findViewById(R.id.sideBar);
        indexBar.setListView(lvContact);
        // Wrap-size application window that is neither touchable nor focusable, so the floating
        // letter never takes taps or key input from the list under it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);

        layout_head = getLayoutInflater().inflate(
                R.layout.layout_head_friend, null);
        // Added before setAdapter, since older ListView versions reject headers added after an
        // adapter; the header also shifts item positions by one.
        lvContact.addHeaderView(layout_head);
        mContactAdapter = new ContactAdapter(this, contactModels);
        mContactAdapter.setType(2);
        lvContact.setAdapter(mContactAdapter);

        setOnListener();
    }

    @Override
    protected void initData() {
        // Database contacts fill the list only when nothing is loaded yet; the server request
        // below runs every time and replaces them.
        if (contactModels == null || contactModels.size() == 0) {
            contactModels = DataBaseManager.getInstance().getUserContacts();
            if (contactModels != null && contactModels.size() > 0) {
                mContactAdapter.setData(contactModels, friendOnlineList);
                mContactAdapter.notifyDataSetChanged();
            }
        }
        //数据库联系人更新
        getContacts();
    }

    private void setOnListener() {
        lvContact.setOnItemClickListener(this);
        // Of the header entries, only search and company get this activity as click listener; the
        // other three are hidden.
        layout_head.findViewById(R.id.layout_addfriend).setVisibility(View.GONE);
        layout_head.findViewById(R.id.layout_search).setOnClickListener(this);
        layout_head.findViewById(R.id.layout_group).setVisibility(View.GONE);
        layout_head.findViewById(R.id.layout_company).setOnClickListener(this);
        layout_head.findViewById(R.id.layout_invitefriend).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_addfriend:
                Utils.start_Activity(this, NewFriendsListActivity.class);
                break;
            case R.id.layout_group:
                Utils.start_Activity(this, MyGroupActivity.class);
                break;
            case R.id.layout_search:
                Intent intent = new Intent(this, SearchViewActivity.class);
                intent.putExtra("SEARCH_TYPE", 0);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    private void getContacts() {
        // Sends the session token as a form field; request code 11 ties the reply to the matching
        // branches in next, getTypeToken and error.
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "friend/friendList", map, false, 11, this);
    }

    @Override
    public void next(Object o, int requestCode) {
        if (requestCode == 11) {
            requestCount = 0;
            ContactRootModel root = (ContactRootModel) o;
            // A reply without a friends list leaves the shown list and the database untouched.
            if (root.getFriends() != null) {
                contactModels = root.getFriends();
                DataBaseManager.getInstance().SaveContacts(root.getFriends());
                mContactAdapter.setData(contactModels, friendOnlineList);
                mContactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Type getTypeToken(int requestCode) {
        // Tells the HTTP layer to parse the friend list reply as BaseResponse wrapping
        // ContactRootModel; other codes get null.
        if (requestCode == 11) {
            return new TypeToken<BaseResponse<ContactRootModel>>() {
            }.getType();
        }
        return null;
    }

    @Override
    public void error(ResponseErrorException e, int requestCode) {
        HttpErrorManager.showErrorToast(e);
        // Trace: failures seen with requestCount 0, 1 and 2 each schedule a retry that first bumps
        // the count, and the failure seen at 3 schedules nothing, so one call plus three retries
        // at most; the toast shows on every failure.
        if (requestCode == 11 && requestCount < 3) {
            // 2秒后重连
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCount++;
                    getContacts();
                }
            }, 2000);
        }
    }
}
