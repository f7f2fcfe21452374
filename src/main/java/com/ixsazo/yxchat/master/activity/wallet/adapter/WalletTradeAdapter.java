/*
 * Supplies rows for a RecyclerView of trades grouped by timestamp and answers the grouping
 * questions that StickHeaderDecoration asks while drawing. Each row is inflated from
 * item_wallet_trade, and isItemHeader and getGroupName read the TradeGroupModel list by position.
 */
package com.ixsazo.yxchat.master.activity.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;

import java.util.List;

/**
 *
 * 账单总的适配器,包括左上角的ImageView,以及名称,时间, 金额
 */
public class WalletTradeAdapter extends RecyclerView.Adapter<WalletTradeAdapter.ViewHolder> {

    private Context mContext;
    private List<TradeGroupModel> mList;

    public WalletTradeAdapter(Context context, List<TradeGroupModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public WalletTradeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_trade, viewGroup/*父View*/, false/*是否要附加到父View*/);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletTradeAdapter.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. isItemHeader and getGroupName, however, expect a non-null
        // list and a position in range.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 根据position判断是否为分组的第一项(与上一项时间不同)
     * @param position
     * @return
     */
    public boolean isItemHeader(int position) {
        // Position 0 always opens a group. After that, a row starts a group when its timestamp
        // differs from the previous row's, so timestamps a, a, b give true, false, true.
        if (position == 0) return true;
        return !mList.get(position - 1).getTimestamp().equals(mList.get(position).getTimestamp());
    }

    /**
     * 根据position获取时间戳
     * @param position
     * @return
     */
    public String getGroupName(int position) {
        // The group label is the raw timestamp string, which the decoration draws as-is.
        return mList.get(position).getTimestamp();
    }

    class ViewHolder extends
            RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvTime;
        TextView tvAmount;

        public ViewHolder(View convertView) {
            super(convertView);
            ivHeader = (ImageView) convertView.findViewById(R.id.ivHeader);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);

        }
    }
}
