/*
 * Builds a sorted, searchable list of countries with their dialing codes and returns the one the
 * user taps. initData reads the country areas, turns each into a CountrySortModel through
 * toSortModel, sorts them and collects the index letters. filter then copies all or only the
 * matching entries into shownCountries, which both countryAdapter and the index click handler
 * read. Each edit of the search box calls filter again, and the letter index is shown only while
 * the box is empty. initData reads etSearch and refreshes indexAdapter, so it needs the views that
 * initView sets up.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.master.activity.country.CountryComparator;
import com.ixsazo.yxchat.master.activity.country.CountrySortModel;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Phone country-code picker. Lists the countries of the app's country asset (the one
 * SelectCountryAreaActivity reads) sorted by initial letter, with a letter index and a search box
 * that matches the name, its initials or the dialing code. Choosing one finishes with RESULT_OK and
 * the extras "countryName" and "countryNumber" (the dialing code with "+", e.g. "+86").
 */
public class FlyCountryActivity extends BaseActivity {

    /**
     * Not private because FlyCountryActivity_ViewBinding assigns them.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;

    /**
     * Looked up with findViewById in initView rather than bound, so they stay null until initView
     * runs.
     */
    private EditText etSearch;
    private ListView lvCountry;
    private ListView lvIndex;
    private TextView tvEmpty;

    /** Every country, sorted by CountryComparator. */
    private final List<CountrySortModel> allCountries = new ArrayList<>();
    /** The countries the list shows: all of them, or the search matches. */
    private final List<CountrySortModel> shownCountries = new ArrayList<>();
    /** Index letters in list order. */
    private final List<String> letters = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_fly_country;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        // Passing this routes the back icon's clicks to onClick below.
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);

        etSearch = findViewById(R.id.et_fly_country_search);
        lvCountry = findViewById(R.id.lv_fly_country);
        lvIndex = findViewById(R.id.lv_fly_country_index);
        tvEmpty = findViewById(R.id.tv_fly_country_empty);
        // When shownCountries is empty, because nothing loaded or nothing matched, the ListView
        // shows tvEmpty in place of rows.
        lvCountry.setEmptyView(tvEmpty);

        lvCountry.setAdapter(countryAdapter);
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownCountries, the same list countryAdapter draws, so after
                // filtering a tap still picks the row the user saw.
                selectCountry(shownCountries.get(position));
            }
        });

        lvIndex.setAdapter(indexAdapter);
        lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jump to the first shown country under the tapped letter.
                String letter = letters.get(position);
                // The letters come from the full list, and filter hides the index whenever a key
                // narrows it, so a tapped letter is always found. For example, with letters [A,
                // B], tapping B scrolls to the first B entry.
                for (int i = 0; i < shownCountries.size(); i++) {
                    if (letter.equals(shownCountries.get(i).sortLetters)) {
                        lvCountry.setSelection(i);
                        break;
                    }
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the whole filter over allCountries.
                filter(s.toString());
            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps a second call from doubling the list.
        allCountries.clear();
        List<CountryAreaRootModel> roots = SelectCountryAreaActivity.getAreaRootModels();
        if (roots != null) {
            for (CountryAreaRootModel root : roots) {
                if (root.getData() == null) {
                    continue;
                }
                for (CountryAreaRootModel.CountryAreaModel area : root.getData()) {
                    // Areas with no name or no code are dropped rather than shown as blank rows.
                    if (area == null || TextUtils.isEmpty(area.getCountryName()) || TextUtils.isEmpty(area.getPhoneCode())) {
                        continue;
                    }
                    allCountries.add(toSortModel(area.getCountryName(), area.getPhoneCode()));
                }
            }
        }
        // Sorting happens before the letters are collected, so the index follows list order.
        Collections.sort(allCountries, new CountryComparator());

        letters.clear();
        for (CountrySortModel country : allCountries) {
            // Each letter is added at its first appearance in the sorted list, and contains skips
            // repeats, so A, A, B gives [A, B].
            if (!letters.contains(country.sortLetters)) {
                letters.add(country.sortLetters);
            }
        }
        indexAdapter.notifyDataSetChanged();
        // Applies any search text already typed, which also fills shownCountries and redraws the
        // country list.
        filter(etSearch.getText().toString());
    }

    /**
     * "86" or "+86" gives the number "+86"; the sort letter is the name's first initial, or "#"
     * when that is not a letter.
     */
    private static CountrySortModel toSortModel(String name, String phoneCode) {
        // For example, " 86 " trims to "86" and gains a plus to become "+86"; "+1" is kept as it
        // is.
        String number = phoneCode.trim();
        if (!number.startsWith("+")) {
            number = "+" + number;
        }
        String initials = PingYinUtil.converterToFirstSpell(name);
        String letter = initials.substring(0, 1).toUpperCase(Locale.ROOT);
        CountrySortModel model = new CountrySortModel(name, number, letter);
        // Overrides the letter passed to the constructor, so a name whose initial is not A to Z,
        // such as a digit, is grouped under "#".
        model.sortLetters = letter.matches("[A-Z]") ? letter : "#";
        // Lower-casing the tokens lets filter compare them with its lower-cased key.
        model.sortToken.simpleSpell = initials.toLowerCase(Locale.ROOT);
        model.sortToken.wholeSpell = PingYinUtil.getPingYin(name);
        model.sortToken.chName = name;
        return model;
    }

    /**
     * Shows every country for an empty key; otherwise those whose name or initials contain the
     * key (any case), or whose dialing code contains its digits.
     */
    private void filter(String key) {
        shownCountries.clear();
        // Trimming and lower-casing make "  CH " search like "ch"; a null key counts as empty.
        String text = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            shownCountries.addAll(allCountries);
        } else {
            // Dropping plus signs lets "+86" match like "86". A key that mixes digits and letters,
            // such as "8a", fails the digit check and is matched on the name only.
            String digits = text.replace("+", "");
            for (CountrySortModel country : allCountries) {
                boolean nameMatch = country.sortToken.wholeSpell.contains(text)
                        || country.sortToken.simpleSpell.contains(text)
                        || country.countryName.toLowerCase(Locale.ROOT).contains(text);
                boolean numberMatch = !digits.isEmpty() && digits.matches("[0-9]+")
                        && country.simpleCountryNumber.contains(digits);
                if (nameMatch || numberMatch) {
                    shownCountries.add(country);
                }
            }
        }
        // The index helps only on the full list.
        lvIndex.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
        // countryAdapter reads shownCountries directly, so it must be notified after every refill.
        countryAdapter.notifyDataSetChanged();
    }

    private void selectCountry(CountrySortModel country) {
        Intent data = new Intent();
        data.putExtra("countryName", country.countryName);
        data.putExtra("countryNumber", country.countryNumber);
        setResult(RESULT_OK, data);
        // setResult comes before finish so the caller receives the extras.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled here, after the base class has had the click.
        if (v == ivLeft) {
            finish();
        }
    }

    /**
     * Field initializers run when the activity is constructed, so both adapters exist before
     * initView attaches them.
     */
    private final BaseAdapter countryAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shownCountries.size();
        }

        @Override
        public Object getItem(int position) {
            return shownCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when no row can be recycled; the lookups below run on every call.
                convertView = getLayoutInflater().inflate(R.layout.item_fly_country, parent, false);
            }
            CountrySortModel country = shownCountries.get(position);
            TextView tvCatalog = convertView.findViewById(R.id.tv_fly_country_catalog);
            TextView tvName = convertView.findViewById(R.id.tv_fly_country_name);
            TextView tvNumber = convertView.findViewById(R.id.tv_fly_country_number);
            // A letter header above the first country of each letter.
            boolean first = position == 0 || !country.sortLetters.equals(shownCountries.get(position - 1).sortLetters);
            // The visibility is set on every call because convertView may be a recycled row that
            // had a header. For example, [Albania A, Algeria A, Brazil B] shows headers at
            // positions 0 and 2.
            tvCatalog.setVisibility(first ? View.VISIBLE : View.GONE);
            tvCatalog.setText(country.sortLetters);
            tvName.setText(country.countryName);
            tvNumber.setText(country.countryNumber);
            return convertView;
        }
    };

    private final BaseAdapter indexAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return letters.size();
        }

        @Override
        public Object getItem(int position) {
            return letters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled index rows just get their text replaced.
                convertView = getLayoutInflater().inflate(R.layout.item_fly_country_index, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_fly_country_index)).setText(letters.get(position));
            return convertView;
        }
    };
}
