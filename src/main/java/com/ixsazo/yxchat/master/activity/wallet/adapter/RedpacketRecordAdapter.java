/*
 * Lists red packet trade records in a ListView-style adapter and opens red packet details when a
 * row is tapped. getView binds each record's type label, completion time and formatted amount. For
 * outgoing (DECREASE) records it also shows a received/total count whose wording depends on the
 * order status. Tapping an incoming (INCREASE) record first fetches the trade detail through
 * getTradeDetail and uses its original request id, while any other record goes straight to
 * RedPackageHelper with its own request id. The record list is held by reference and is replaced
 * through setTradeRecordItemModels, which also refreshes the rows.
 */
package com.ixsazo.yxchat.master.activity.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedpacketRecordAdapter extends BaseAdapter {
    private List<TradeRecordItemModel> tradeRecordItemModels;
    private Context context;

    public RedpacketRecordAdapter(Context context, List<TradeRecordItemModel> tradeRecordItemModels) {
        this.context = context;
        this.tradeRecordItemModels = tradeRecordItemModels;
    }

    /**
     * Replaces the backing list without copying it and redraws. A null list is allowed because
     * getCount treats it as empty.
     */
    public void setTradeRecordItemModels(List<TradeRecordItemModel> tradeRecordItemModels) {
        this.tradeRecordItemModels = tradeRecordItemModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tradeRecordItemModels == null ? 0 : tradeRecordItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows never look items up through getItem, because getView reads the list directly by
        // position, so returning null here does not affect binding.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the recycled row and its cached ViewHolder when one is given, so findViewById
        // runs only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_rec_red_package, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeRecordItemModel tradeRecordItemModel = tradeRecordItemModels.get(position);
        // Each bind hides the header image and resets every field, because a recycled row still
        // carries the values of the record it showed before.
        holder.ivHeader.setVisibility(View.GONE);
        holder.tvName.setText(RedPackageHelper.getDescInfoByTradeType(context,tradeRecordItemModel.getTradeType()));
        holder.tvTime.setText( TextUtils.isEmpty(tradeRecordItemModel.getCompleteDateTime()) ? "" : tradeRecordItemModel.getCompleteDateTime());
        holder.tvAmount.setText("" + AmountUtil.amountShow(tradeRecordItemModel.getAmount()));
        // The count line belongs only to outgoing records. Both branches set its visibility
        // because a recycled row may have shown or hidden it. Example: a TIMEOUT record with 3 of
        // 5 packets received shows the timeout label followed by 3/5, a SEND record shows just
        // 3/5, and any other status shows the fixed all-taken text.
        if ("DECREASE".equals(tradeRecordItemModel.getDirection())) {
            holder.tvCount.setVisibility(View.VISIBLE);
            if ("TIMEOUT".equals(tradeRecordItemModel.getOrderStatus())) {
                // 过期
                StringBuffer sb = new StringBuffer(context.getString(R.string.red_time_out)).append(" ").append(tradeRecordItemModel.getRedPacketReceiveCount()).append("/").append(tradeRecordItemModel.getRedPacketCount());
                holder.tvCount.setText(sb.toString());
            } else if ("SEND".equals(tradeRecordItemModel.getOrderStatus())) {
                // 待拆
                StringBuffer sb = new StringBuffer().append(tradeRecordItemModel.getRedPacketReceiveCount()).append("/").append(tradeRecordItemModel.getRedPacketCount());
                holder.tvCount.setText(sb.toString());
            } else {
                // 已领取
                holder.tvCount.setText("已抢完");
            }
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        // The listener is reattached on every bind so that it captures this position's record
        // rather than the one the recycled row held earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("INCREASE".equals(tradeRecordItemModel.getDirection())){
                    // 领取详情
                    getTradeDetail(tradeRecordItemModel.getTradeRecordId());
                }else {
                    // 发送详情
                    RedPackageHelper.getInstance().getRedDetailsByTrade(context,tradeRecordItemModel.getRequestId());
                }
            }
        });
        return convertView;
    }

    /**
     * 领取/发送  记录详情
     *
     * @param tradeRecordId
     */
    private void getTradeDetail(String tradeRecordId) {
        // The loading view is shown before the request and is dismissed first thing in both
        // onResponse and onFailure, so it closes whatever the outcome.
        MyLoadingView.getInstance().show(context);
        HttpUtils.getTradeDetail(tradeRecordId, new Callback<BaseResponse<TradeRecordItemModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeRecordItemModel>> call, Response<BaseResponse<TradeRecordItemModel>> response) {
                MyLoadingView.getInstance().dismiss();
                // With Retrofit, body() is null for a non-successful HTTP response. That case
                // lands in the else branch and shows no toast, because there is no message to
                // read.
                BaseResponse<TradeRecordItemModel> responseModel = response.body();
                if (responseModel != null && responseModel.getData() != null) {
                    TradeRecordItemModel tradeRecordItemModel = responseModel.getData();
                    if (tradeRecordItemModel != null) {
                        // An incoming record is resolved to its red packet details through the
                        // original request id carried by the fetched detail, whereas outgoing rows
                        // pass their own request id.
                        RedPackageHelper.getInstance().getRedDetailsByTrade(context,tradeRecordItemModel.getOriRequestId());
                    } else {
                        if (responseModel != null && !TextUtils.isEmpty(responseModel.getMessage())) {
                            Utils.showShortToast(context, responseModel.getMessage());
                        }
                    }

                } else {
                    // When no detail comes back, the server's message is shown as a toast if one
                    // is present. Otherwise nothing is shown apart from the loading view closing.
                    if (responseModel != null && !TextUtils.isEmpty(responseModel.getMessage())) {
                        Utils.showShortToast(context, responseModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TradeRecordItemModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
                // Network or conversion failures are handed to HttpErrorManager, which shows an
                // error toast.
                HttpErrorManager.showErrorToast(context,t);
            }
        });
    }

    /**
     * Caches the five row views looked up from item_rec_red_package so getView can set them
     * without searching the layout again.
     */
    class ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvTime;
        TextView tvAmount;
        TextView tvCount;

        void initView(View convertView) {
            ivHeader = (ImageView) convertView.findViewById(R.id.ivHeader);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            tvCount = (TextView) convertView.findViewById(R.id.tvCount);

        }
    }
}
