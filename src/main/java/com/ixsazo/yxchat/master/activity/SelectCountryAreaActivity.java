/*
 * Lets the signed-in user pick a country or area from a list loaded from a bundled JSON asset,
 * then saves the choice to the server and to the cached user profile. The JSON is parsed once into
 * groups, each keyed by an index key, and kept in a static cache. initAssets flattens those groups
 * into one list for the main ListView, and the groups themselves back a side index ListView. A
 * pick comes either from tapping a row or from the search screen that the list header opens, and
 * both routes end in changeAreaRequest, which closes the screen on success. The static helpers
 * load the cached list, find an area by phone code or country code, or load a flag image.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCountryAreaActivity extends BaseActivity {

    /**
     * Process-wide cache of the parsed groups, filled by getAreaRootModels on its first successful
     * load and returned as is afterwards, so every caller shares the same objects, including any
     * changes made to them here.
     */
    public static List<CountryAreaRootModel> allAreas;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.areaLv)
    ListView areaLv;
    @BindView(R.id.lvIndex)
    ListView lvIndex;

    private View headView;


    /**
     * Used both as the request code for the search screen and as the result code that
     * onActivityResult waits for, so the search screen must finish with exactly 2000 for its pick
     * to be applied.
     */
    public static final int SEARCH_AREA_RESUST = 2000;

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("");

        // The search header is inflated once and kept in a field so onClick can tell header taps
        // apart from the back button by identity.
        headView = getLayoutInflater().inflate(R.layout.layout_head_search,null);
        headView.setOnClickListener(this);

        // Adding the header shifts every row down by one list position, which the index jump below
        // corrects with getHeaderViewsCount.
        areaLv.addHeaderView(headView);
        areaLv.setAdapter(adapter);

        lvIndex.setAdapter(adapterIndex);
        lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jump the area list to the entry that carries the tapped index key
                String key = rootAreas.get(position).getKey();
                // Every area is scanned, but after initAssets only the first area of each group
                // carries a key, so normally one row matches; e.g. tapping an index row whose
                // group starts at flattened index 15 selects list position 16 with one header.
                for (int i = 0;i<areas.size();i++){
                    if(areas.get(i)!=null) {
                        String chatKey = areas.get(i).getChatKey();
                        if (!TextUtils.isEmpty(chatKey) && chatKey.equals(key)) {
                            areaLv.setSelection(i + areaLv.getHeaderViewsCount());
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        initAssets();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_select_countryarea;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; the chosen area arrives as a serialized
        // CountryAreaModel under the extra key below, and a missing intent, bundle or model leaves
        // the screen open with nothing saved.
        if(resultCode == SEARCH_AREA_RESUST){
            if(data != null){
                if(data.getExtras() != null){
                    CountryAreaRootModel.CountryAreaModel areaModel = (CountryAreaRootModel.CountryAreaModel)
                            data.getExtras().getSerializable("search_area_reuslt");
                    if(areaModel != null) {
                        ItalkLog.sysOut("选择area结果为：" + areaModel.getCountryName());
                        updateUserArea(areaModel);
                    }
                }
            }
        }
    }

    private void updateUserArea(CountryAreaRootModel.CountryAreaModel area){
        if(area != null) {
            changeAreaRequest(area);
        }
    }

    /**
     * Sends the area's country code as the info value, with info key 2 and the session token. The
     * local profile is updated only after the server accepts the change, and the activity then
     * finishes; on failure an error toast is shown and the screen stays open for another pick.
     */
    private void changeAreaRequest(final CountryAreaRootModel.CountryAreaModel area) {
        Map<String, String> requestMap = new HashMap<>();

        requestMap.put("infoValue", area.getCountryCode());
        requestMap.put("infoKey", String.valueOf(2));
        requestMap.put("tokenId", UCManager.getInstance().getTokenId());

        HttpUtils.doPostFormMap(this, "/user/editInfo", requestMap, true, 102, new Response<Object>() {
            @Override
            public void next(Object object, int requestCode) throws IOException {
                ItalkLog.sysOut("修改成功");
                UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();
                userInfoModel.setArea(area.getCountryCode());
                UCManager.getInstance().updateUserInfo(userInfoModel);
                finish();
            }

            @Override
            public void error(ResponseErrorException error, int requestCode) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // The response is parsed as a BaseResponse of SetProfile, though next ignores the
                // parsed object and only reacts to success.
                return new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The header opens the search screen with search type 8 and the full grouped list, so the
        // search runs over the same data this screen shows.
        if(v == ivLeft){
            finish();
        } else if(v == headView){
            Intent intent = new Intent(this,SearchViewActivity.class);
            intent.putExtra("SEARCH_TYPE",8);
            Bundle bundle = new Bundle();
            bundle.putSerializable("country_areas",(Serializable)rootAreas);
            intent.putExtras(bundle);
            startActivityForResult(intent,SEARCH_AREA_RESUST);
        }
    }

    /**
     * Groups as parsed from the asset, in file order; backs the index list and is passed to the
     * search screen.
     */
    private List<CountryAreaRootModel> rootAreas;
    /**
     * The areas of all groups concatenated in group order, so each group is a contiguous run;
     * backs the main list, and an index here plus the header count gives the list position.
     */
    private List<CountryAreaRootModel.CountryAreaModel> areas = new ArrayList<>();
    /**
     * Group keys collected in the same order as rootAreas.
     */
    private List<String> chats = new ArrayList<>();

    /**
     * Main list adapter; row views are recycled, and their child views are found once and kept in
     * a ViewHolder stored in the row's tag.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return areas == null ? 0 : areas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SelectCountryAreaActivity.this, R.layout.item_area, null);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CountryAreaRootModel.CountryAreaModel areaModel = areas.get(position);
            if (areaModel != null) {

                // The key label shows only on rows whose model has a key, which marks the first
                // row of each group as a section heading.
                if(TextUtils.isEmpty(areaModel.getChatKey())){
                    holder.tvChat.setVisibility(View.GONE);
                } else {
                    holder.tvChat.setVisibility(View.VISIBLE);
                    holder.tvChat.setText(areaModel.getChatKey());
                }

                holder.tvChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.tvArea.setText(areaModel.getCountryName());
                // Tapping the name saves that area at once, with no confirmation step.
                holder.tvArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItalkLog.sysOut("选择area结果为：" + areaModel.getCountryName());
                        updateUserArea(areaModel);
                    }
                });

            }
            return convertView;
        }

    };

    /**
     * Does nothing when the asset cannot be loaded, which leaves both lists empty. The keys set
     * below are written into the shared cached models, so they stay set for every later caller of
     * getAreaRootModels.
     */
    public void initAssets() {
        List<CountryAreaRootModel> roots = getAreaRootModels();
        if (roots != null) {
            this.rootAreas = roots;
            for (CountryAreaRootModel rootModel : roots) {
                // The first area of each group shows the group's index key
                if(rootModel.getData().size() > 0){
                    rootModel.getData().get(0).setChatKey(rootModel.getKey());
                }
                chats.add(rootModel.getKey());
                areas.addAll(rootModel.getData());
            }
            adapter.notifyDataSetChanged();

        }
    }

    class ViewHolder {
        TextView tvChat;
        TextView tvArea;
        void initView(View v){
            tvChat = v.findViewById(R.id.tvChat);
            tvArea = v.findViewById(R.id.tvArea);
        }

    }

    /**
     * Side index adapter with one row per group showing its key; a new row view is inflated on
     * every call instead of being recycled.
     */
    BaseAdapter adapterIndex = new BaseAdapter() {
        @Override
        public int getCount() {
            return rootAreas == null?0:rootAreas.size();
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

            view = View.inflate(SelectCountryAreaActivity.this,R.layout.item_area_index,null);
            TextView tvIndex = view.findViewById(R.id.tvIndex);
            tvIndex.setText(rootAreas.get(i).getKey());

            return view;
        }
    };

    /**
     * Reads the whole stream as UTF-8 text line by line and appends a newline after each line, so
     * text without a trailing newline gains one. A read error is printed, and whatever was read up
     * to that point is returned. The stream is not closed here; the caller closes it.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the cached groups if the cache holds at least one; an empty cached list does not
     * count, so the asset is read again. Otherwise the asset is parsed with Gson into a list of
     * groups, which is cached and returned. Any exception, or a null parse result, yields null and
     * leaves the cache unchanged.
     */
    public static List<CountryAreaRootModel> getAreaRootModels() {
        if(allAreas != null && allAreas.size() > 0){
            return allAreas;
        }
        try {
            InputStream inputStream = App.getInstance().getAssets().open("chineseCountryJson.txt");
            String jsonString = getString(inputStream);
            inputStream.close();
            if (jsonString != null) {
                Gson gson = new Gson();
                List<CountryAreaRootModel> models = gson.fromJson(jsonString, new TypeToken<List<CountryAreaRootModel>>() {
                }.getType());
                if (models != null) {
                    allAreas = models;
                    return models;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Loads the asset at countryFlags/<code>.png, so a code of CN reads countryFlags/CN.png;
     * returns null if the file cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap getCountryFlagByCode(String country){
        String fileName = "countryFlags/" + country + ".png";
        AssetManager assets = App.getInstance().getResources().getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            inputStream = assets.open(fileName);

            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Linear search over all groups that returns the first area whose phone code equals code, or
     * null when none matches; code must not be null, since equals is called on it.
     */
    public static CountryAreaRootModel.CountryAreaModel getCountryInfoByAreaCode(String code){
        List<CountryAreaRootModel> roots = getAreaRootModels();
        for(CountryAreaRootModel rootModel:roots){
            for(CountryAreaRootModel.CountryAreaModel areaModel:rootModel.getData()){
                if(areaModel != null) {
                    if (code.equals(areaModel.getPhoneCode())) {
                        return areaModel;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search as above, but matching on country code, the value that changeAreaRequest stores
     * in the profile.
     */
    public static CountryAreaRootModel.CountryAreaModel getCountryInfoByArea(String countryCode){
        List<CountryAreaRootModel> roots = getAreaRootModels();
        for(CountryAreaRootModel rootModel:roots){
            for(CountryAreaRootModel.CountryAreaModel areaModel:rootModel.getData()){
                if(areaModel != null) {
                    if (countryCode.equals(areaModel.getCountryCode())) {
                        return areaModel;
                    }
                }
            }
        }

        return null;
    }
}
