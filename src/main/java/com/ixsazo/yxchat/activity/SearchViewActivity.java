/*
 * Filters a list as the user types. initView reads SEARCH_TYPE and, for areas and group members,
 * copies the entries from the intent extras. Each text change calls search, which builds a new
 * adapter holding the matches and swaps it into the list view. Contacts, groups and blocked users
 * are read from DataBaseManager again for every non-empty key, while areas and members come from
 * the lists filled once in initView. matches compares a lowercased name and its first-letter
 * spelling against the trimmed, lowercased key.
 */
package com.ixsazo.yxchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.MyGroupAdpter;
import com.ixsazo.yxchat.adapter.SearchAreaAdapter;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;
import com.ixsazo.yxchat.master.model.GroupItemModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search screen. The extra "SEARCH_TYPE" says what is searched, as the text is typed:
 * 0 contacts (a result opens the chat), 1 saved groups (opens the group chat), 2 blocked users
 * (opens the profile), 8 the areas passed as "country_areas" (a result is returned with result
 * code 2000 and "search_area_reuslt"), 9 the group members passed as "member_data" (a result is
 * returned with RESULT_OK and "group_member").
 */
public class SearchViewActivity extends BaseActivity {

    /**
     * Values of the "SEARCH_TYPE" extra; any value other than 1, 2, 8 or 9 falls through to the
     * contact search.
     */
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_BLACK_LIST = 2;
    public static final int TYPE_AREA = 8;
    public static final int TYPE_GROUP_MEMBER = 9;

    /**
     * Not private because SearchViewActivity_ViewBinding assigns them.
     */
    @BindView(R.id.search_back)
    ImageView mSearchBack;
    @BindView(R.id.search_text)
    EditText mSearchText;
    @BindView(R.id.lvContact)
    ListView mListView;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    /**
     * Fixed once in initView and read by every search.
     */
    private int searchType;
    /**
     * Filled once from "country_areas" and flattened across all root models; stays empty for other
     * types.
     */
    private List<CountryAreaRootModel.CountryAreaModel> areas = new ArrayList<>();
    /**
     * Filled once from "member_data"; stays empty for other types.
     */
    private List<GroupMemberModel> members = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_search_view;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing extra gives the contact search.
        searchType = intent.getIntExtra("SEARCH_TYPE", TYPE_CONTACT);
        if (searchType == TYPE_AREA) {
            // Unchecked cast: the extra must be a serializable list of CountryAreaRootModel. A
            // missing extra leaves areas empty, and roots with null data are skipped.
            List<CountryAreaRootModel> roots = (List<CountryAreaRootModel>) intent.getSerializableExtra("country_areas");
            if (roots != null) {
                for (CountryAreaRootModel root : roots) {
                    if (root.getData() != null) {
                        areas.addAll(root.getData());
                    }
                }
            }
        } else if (searchType == TYPE_GROUP_MEMBER) {
            List<GroupMemberModel> extra = (List<GroupMemberModel>) intent.getSerializableExtra("member_data");
            if (extra != null) {
                members.addAll(extra);
            }
        }

        // Every edit, clearing the field included, runs the whole search again, so the results
        // follow the text keystroke by keystroke.
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // The first search has an empty key, so it shows an empty list with the no-results text
        // hidden.
        search("");
    }

    /**
     * Shows the entries whose name contains the key (any case, or its initials); an empty key
     * shows nothing.
     */
    private void search(String text) {
        // The key is trimmed and lowercased once, so matches can use a plain contains; for
        // example, "  Li " becomes "li".
        String key = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        ListAdapter adapter;
        switch (searchType) {
            case TYPE_GROUP: {
                List<GroupItemModel> found = new ArrayList<>();
                // The database is queried only for a non-empty key; an empty key, or a null
                // result, leaves found empty.
                List<GroupItemModel> groups = key.isEmpty() ? null : DataBaseManager.getInstance().getGroupItems();
                if (groups != null) {
                    for (GroupItemModel group : groups) {
                        if (matches(group.getGroupName(), key)) {
                            found.add(group);
                        }
                    }
                }
                adapter = new MyGroupAdpter(this, found);
                break;
            }
            case TYPE_BLACK_LIST: {
                List<BlackListModel> found = new ArrayList<>();
                List<BlackListModel> blacks = key.isEmpty() ? null : DataBaseManager.getInstance().getBlackLisModels();
                if (blacks != null) {
                    for (BlackListModel black : blacks) {
                        if (matches(ShowNameUtils.showName(black), key)) {
                            found.add(black);
                        }
                    }
                }
                adapter = new BlackResultAdapter(found);
                break;
            }
            case TYPE_AREA: {
                List<CountryAreaRootModel.CountryAreaModel> found = new ArrayList<>();
                if (!key.isEmpty()) {
                    for (CountryAreaRootModel.CountryAreaModel area : areas) {
                        // Null entries in the passed list are skipped.
                        if (area != null && matches(area.getCountryName(), key)) {
                            found.add(area);
                        }
                    }
                }
                adapter = new SearchAreaAdapter(this, found);
                break;
            }
            case TYPE_GROUP_MEMBER: {
                List<GroupMemberModel> found = new ArrayList<>();
                if (!key.isEmpty()) {
                    for (GroupMemberModel member : members) {
                        if (matches(ShowNameUtils.showName(member), key)) {
                            found.add(member);
                        }
                    }
                }
                adapter = new MemberResultAdapter(found);
                break;
            }
            default: {
                List<ContactModel> found = new ArrayList<>();
                List<ContactModel> contacts = key.isEmpty() ? null : DataBaseManager.getInstance().getUserContacts();
                if (contacts != null) {
                    for (ContactModel contact : contacts) {
                        // A contact matches on either its shown name or its account name.
                        if (matches(ShowNameUtils.showName(contact), key) || matches(contact.getAccountName(), key)) {
                            found.add(contact);
                        }
                    }
                }
                // A tap on a row opens the chat with that contact.
                adapter = new ContactAdapter(this, found);
                break;
            }
        }
        // Each call installs a new adapter, so rows from an earlier key never remain.
        mListView.setAdapter(adapter);
        // "No results" only for a key that found nothing.
        findViewById(R.id.tv_search_view_empty).setVisibility(!key.isEmpty() && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static boolean matches(String name, String key) {
        // An empty name or key never matches. Otherwise the lowercased name is tried first, then
        // the lowercased converterToFirstSpell result. For example, name "Alice" with key "lic"
        // matches because "alice" contains "lic".
        if (TextUtils.isEmpty(name) || key.isEmpty()) {
            return false;
        }
        return name.toLowerCase(Locale.ROOT).contains(key)
                || PingYinUtil.converterToFirstSpell(name).toLowerCase(Locale.ROOT).contains(key);
    }

    /**
     * The back arrow.
     */
    @OnClick(R.id.search_back)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSearchBack) {
            finish();
        }
    }

    /**
     * A tap on the search field brings up the keyboard for it.
     */
    @OnClick(R.id.search_text)
    public void onClick() {
        // Focus is requested before the keyboard is asked for, so it types into this field; if
        // there is no input manager, no keyboard is shown.
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Found items, one row each (avatar and name); what a tap does is the subclass's.
     */
    private abstract class ResultAdapter<T> extends BaseAdapter {
        /**
         * The list passed in is stored as is, not copied, so getCount and getView read that same
         * list.
         */
        private final List<T> list;

        ResultAdapter(List<T> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids say nothing about an item across searches.
            return position;
        }

        /** The row's name and avatar. */
        abstract void bind(T item, TextView name, ImageView avatar);

        /**
         * Called with the row's item when the row is tapped.
         */
        abstract void open(T item);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row passed back by the list is reused. Text, avatar and click listener are all set
            // again, so a reused row shows and opens its new item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_search_view, parent, false);
            }
            final T item = list.get(position);
            bind(item, (TextView) convertView.findViewById(R.id.tv_search_view_name),
                    (ImageView) convertView.findViewById(R.id.iv_search_view_avatar));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            return convertView;
        }
    }

    /**
     * Blocked users; a tap opens the profile.
     */
    private class BlackResultAdapter extends ResultAdapter<BlackListModel> {

        BlackResultAdapter(List<BlackListModel> list) {
            super(list);
        }

        @Override
        void bind(BlackListModel black, TextView name, ImageView avatar) {
            name.setText(ShowNameUtils.showName(black));
            MyGlideUtil.setHeaderByContact(SearchViewActivity.this, avatar, black);
        }

        @Override
        void open(BlackListModel black) {
            // Opens the profile on top of this screen, so back returns to the same results.
            Intent intent = new Intent(SearchViewActivity.this, FlyFriendDetailsActivity.class);
            // The profile screen takes the user id under "GROUP_ID".
            intent.putExtra("GROUP_ID", String.valueOf(black.getUid()));
            startActivity(intent);
        }
    }

    /**
     * Group members; a tap returns the member to the caller.
     */
    private class MemberResultAdapter extends ResultAdapter<GroupMemberModel> {

        MemberResultAdapter(List<GroupMemberModel> list) {
            super(list);
        }

        @Override
        void bind(GroupMemberModel member, TextView name, ImageView avatar) {
            name.setText(ShowNameUtils.showName(member));
            MyGlideUtil.setHeaderByContact(SearchViewActivity.this, avatar, member);
        }

        @Override
        void open(GroupMemberModel member) {
            // Returns the member serialized under "group_member" with RESULT_OK, then finishes,
            // which ends the search.
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("group_member", member);
            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
