/*
 * Runs one exact user lookup per search. The Search button or the keyboard's action sends the
 * trimmed keyword through doSearch to the server, the single answer replaces the contents of
 * results, and ResultAdapter draws that list. A tap on a row hands the row's ContactModel to
 * openContact. The scan entry needs the camera permission; when that is missing, the flow resumes
 * in onRequestPermissionsResult once it is granted.
 */
package com.ixsazo.yxchat.master.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.zbar.CaptureActivity;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加好友: finds a user on the server by phone number or account name, and opens the found
 * user's profile, from where a friend request is sent. Also leads to the QR scanner, the invite
 * share and the own QR code.
 */
public class SearchNetContactActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to tell the camera request apart.
     */
    private static final int REQUEST_CAMERA = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView mSearch;
    @BindView(R.id.layout_scan)
    LinearLayout llScan;
    @BindView(R.id.layout_invitefriend)
    LinearLayout llInviteFriend;
    @BindView(R.id.layout_QrCode)
    LinearLayout llQrCode;
    @BindView(R.id.ll_null_result)
    LinearLayout mNullResult;
    @BindView(R.id.lv_net_friend)
    ListView lvNetFriend;

    /**
     * The one list behind both the adapter and the row click; it changes only when a search
     * answers, so a row's position is its index here.
     */
    private final List<ContactModel> results = new ArrayList<>();
    private ResultAdapter adapter;

    /**
     * True when the text is one or more digits only, e.g. "13800138000"; such a keyword is
     * searched as a phone number (type 1), anything else as an account name (type 2).
     */
    public static boolean isNumeric(String str) {
        // Null and "" are not numeric, so they never count as a phone number.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only 0-9. A single other
            // character, such as the "+" in "+8613800138000", makes the keyword an account name.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_net_contact;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.menu_addfriend);
        // The adapter is set up before any search can run, so the response callback can notify it.
        adapter = new ResultAdapter();
        lvNetFriend.setAdapter(adapter);
        lvNetFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results directly, since the list is given no header rows here.
                openContact(results.get(position));
            }
        });
        // The keyboard's search or done key, or Enter, searches like the Search button.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For a plain IME action event is null, so it is checked first. Only the key-down
                // of Enter counts, so one key press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The empty-result hint stays hidden until a search has answered.
        mNullResult.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_left, R.id.tv_search, R.id.layout_scan, R.id.layout_invitefriend, R.id.layout_QrCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.layout_scan:
                // Without camera permission this tap only asks for it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The result arrives in onRequestPermissionsResult, which opens the scanner
                    // only on a grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    Utils.start_Activity(this, CaptureActivity.class);
                }
                break;
            case R.id.layout_invitefriend:
                InviteFriendActivity.inviteSystemFriend(this);
                break;
            case R.id.layout_QrCode:
                Utils.start_Activity(this, QRCodeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, hence the length check. A denial
        // leaves the screen as it is.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utils.start_Activity(this, CaptureActivity.class);
        }
    }

    /**
     * Asks the server for the one user whose phone number or account name is the keyword, with
     * the same request as the main screen's exact search.
     */
    private void doSearch() {
        // Surrounding spaces are dropped, so "  alice " searches "alice" and a field of spaces
        // counts as empty.
        final String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Utils.showShortToast(this, getResources().getString(R.string.toast_hint_chat_search));
            return;
        }
        hideSoftInput();
        String encoded;
        try {
            // The helper appends the values to the url as they are, so the keyword is escaped here.
            encoded = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback, which sends
            // the raw text, is not reached in practice.
            encoded = keyword;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
        // The type comes from the raw keyword, not the escaped one: "13800138000" sends type 1 and
        // "alice_01" sends type 2.
        params.put("type", isNumeric(keyword) ? "1" : "2");
        params.put("keyword", encoded);
        HttpUtils.getContactSearchResult(this, "/user/exactSearchUser", params, new Callback<BaseResponse<ContactModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<ContactModel>> call, Response<BaseResponse<ContactModel>> response) {
                // An answer that arrives while the screen is closing is dropped, so no view of a
                // finishing activity is touched.
                if (isFinishing()) {
                    return;
                }
                BaseResponse<ContactModel> res = response.body();
                // Clearing first makes each answer replace the previous result rather than add to
                // it. A missing body, as Retrofit gives for an error status, also ends as an empty
                // list.
                results.clear();
                if (res != null && res.getData() != null) {
                    results.add(res.getData());
                }
                adapter.notifyDataSetChanged();
                // A null data means no user has that number or account name.
                mNullResult.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                // The list and the empty hint are set to opposite states, so after an answer
                // exactly one of them shows.
                lvNetFriend.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<BaseResponse<ContactModel>> call, Throwable t) {
                // A failed request keeps the previous results on screen and only shows the error
                // text.
                if (!isFinishing()) {
                    Utils.showShortToast(SearchNetContactActivity.this, t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The own account opens profile editing; anyone else opens the profile screen, which shows
     * the add-friend button for a user who is not yet a friend.
     */
    private void openContact(ContactModel contact) {
        if (contact.getUid() == UCManager.getInstance().getUserId()) {
            startActivity(new Intent(this, EditUserInfoActivity.class));
            return;
        }
        Intent intent = new Intent(this, FlyFriendDetailsActivity.class);
        // The profile screen takes the user id under "GROUP_ID" and a not-yet-stored user
        // under "net_friend".
        intent.putExtra("GROUP_ID", String.valueOf(contact.getUid()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("net_friend", contact);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void hideSoftInput() {
        // If getSystemService returns null, the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Reads results directly, so the rows change only when the search callback calls
     * notifyDataSetChanged.
     */
    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; after any answer the list holds at most one row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled one is given. Passing false sizes the
            // row for the list without attaching it, since the list adds it itself.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_search_net_contact, parent, false);
            }
            ContactModel contact = results.get(position);
            ((TextView) convertView.findViewById(R.id.tv_net_friend_name)).setText(ShowNameUtils.showName(contact));
            TextView tvAccount = convertView.findViewById(R.id.tv_net_friend_account);
            // Both branches set visibility because a recycled row may still carry the state from
            // the contact it showed before. A shown account gets "@" in front, e.g. "@alice".
            if (TextUtils.isEmpty(contact.getAccountName())) {
                tvAccount.setVisibility(View.GONE);
            } else {
                tvAccount.setVisibility(View.VISIBLE);
                tvAccount.setText("@" + contact.getAccountName());
            }
            MyGlideUtil.setHeaderByContact(SearchNetContactActivity.this,
                    (ImageView) convertView.findViewById(R.id.iv_net_friend_avatar), contact);
            return convertView;
        }
    }
}
