/*
 * Shows country or area entries in a list, one text row per entry, and reuses inflated rows
 * through a cached ViewHolder. Tapping a row's area label puts that entry into an intent as a
 * serializable extra, sets it as the hosting SearchViewActivity's result with code 2000, and
 * closes that activity.
 */
package com.ixsazo.yxchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;

import java.util.List;

public class SearchAreaAdapter extends BaseAdapter {
    private Context context;
    private List<CountryAreaRootModel.CountryAreaModel> areas;

    public SearchAreaAdapter(Context context, List<CountryAreaRootModel.CountryAreaModel> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getView still indexes the list directly, so it depends on
        // getCount to keep positions in range.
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

    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // Each row is inflated only once. Its view lookups are cached in a holder stored as the
        // view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_area, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CountryAreaRootModel.CountryAreaModel areaModel = areas.get(position);
        // Hidden on every bind because a recycled row may arrive in any visibility state.
        holder.tvChat.setVisibility(View.GONE);
        holder.tvArea.setText(areaModel.getCountryName());
        // The listener is replaced on each bind so that a recycled row hands back the entry for
        // its current position, not the entry it showed before.
        holder.tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The receiving activity must read the result under this exact key string.
                mBundle.putSerializable("search_area_reuslt", areaModel);
                intent.putExtras(mBundle);
                // A tap has an effect only when the adapter's context is a SearchViewActivity.
                // With any other context the intent is built and then dropped.
                if (context instanceof SearchViewActivity) {
                    SearchViewActivity searchViewActivity = (SearchViewActivity) context;
                    searchViewActivity.setResult(2000, intent);
                    searchViewActivity.finish();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvChat;
        TextView tvArea;

        void initView(View convertView) {
            tvChat = convertView.findViewById(R.id.tvChat);
            tvArea = convertView.findViewById(R.id.tvArea);
        }
    }
}
