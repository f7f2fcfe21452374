/*
 * Shows the app's languages as a list with a check mark on the current one, and switches the app
 * language when another row is tapped. initData sets up the title bar, builds the items from two
 * parallel string arrays and attaches the adapter. A tap on an unchecked row moves the check mark
 * and applies the locale for that index through ChangeLanguageUtils. It then posts a
 * change_language event and finishes; tapping the checked row does nothing.
 */
package com.ixsazo.yxchat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.LanguageItem;
import com.ixsazo.yxchat.utils.ChangeLanguageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeLanguageActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.lv_language)
    ListView lvLanguage;

    /**
     * Display names and their detail lines, read from two resource arrays and paired by index.
     */
    private String[] languageNames;
    private String[] languageTypes;

    /**
     * One item per language in array order; the position in this list is also the index passed to
     * ChangeLanguageUtils.
     */
    private List<LanguageItem> languageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty: the title bar, the data and the list are all set up in initData.
     */
    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.setting_lauguage));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        initLanguageData();
        lvLanguage.setAdapter(adapter);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the language already in use returns at once, so no event is posted and
                // the screen stays open.
                if (languageItems.get(i).isHasSelect()) {
                    return;
                }
                // Keeps exactly one item checked: the tapped row is set and every other row is
                // cleared.
                for (int j = 0; j < languageItems.size(); j++) {
                    if (j == i) {
                        languageItems.get(j).setHasSelect(true);
                    } else {
                        languageItems.get(j).setHasSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                //当前选择的语言
                ChangeLanguageUtils.changeAppLanguage(ChangeLanguageUtils.getLocaleByIndex(i));
                //修改完成后通知其他activity 更改当前语言
                EventBus.getDefault().post(new CommentEvent("change_language"));
                finish();
            }
        });
    }

    private void initLanguageData() {
        languageNames = getResources().getStringArray(R.array.lagnuage_name);
        // languageTypes is indexed with the same i as languageNames, so it needs at least as many
        // entries or the loop throws.
        languageTypes = getResources().getStringArray(R.array.lagnuage_type);
        String currLanguage = ChangeLanguageUtils.getCurrLanguage();
        languageItems = new ArrayList<>();
        for (int i=0; i<languageNames.length; i++) {
            LanguageItem languageItem = new LanguageItem();
            languageItem.setLanguageName(languageNames[i]);
            languageItem.setLanguageDetail(languageTypes[i]);
            // A row is checked when its index maps to the current language; if the current
            // language matches no index, no row is checked.
            if(currLanguage.equals(ChangeLanguageUtils.indexToLanguage(i))) {
                languageItem.setHasSelect(true);
            }else {
                languageItem.setHasSelect(false);
            }
            languageItems.add(languageItem);
        }
    }

    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return languageItems == null ? 0 : languageItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(ChangeLanguageActivity.this, R.layout.item_change_language, null);
                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            LanguageItem languageItem = languageItems.get(i);
            holder.tvLanguage.setText(languageItem.getLanguageName());
            holder.tvDetail.setText(languageItem.getLanguageDetail());
            // Visibility is set in both branches because a recycled row may still show the check
            // mark from another language.
            if (languageItem.isHasSelect()) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            return view;
        }
    };

    /**
     * Holds one row's name, detail and check-mark views so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView tvLanguage; // 语言
        TextView tvDetail;  // 简单的描述
        ImageView ivSelect; //是否选中

        void initView(View view) {
            tvLanguage = (TextView) view.findViewById(R.id.tv_language);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        }

    }
    @OnClick({R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_language;
    }
}
