/*
 * Shows trade records in a list with signed, colour-coded amounts and lets the user open or delete
 * each one. getView binds the type label, the best available time and the amount. A tap opens
 * TradeDetailActivity for that record, and a long press asks for confirmation in
 * DeleteTradeRecordDialog before deleteTradeRecords sends the delete request. On a successful
 * reply the record is removed from the held list and the rows refresh. The list is held by
 * reference, so that removal also changes the list the caller passed in.
 */
package com.ixsazo.yxchat.master.activity.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.wallet.TradeDetailActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.DeleteRecordRespone;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.listener.CommonCallBack;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.view.dialog.DeleteTradeRecordDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 账单详情跳转
 */
public class TradeRecordAdapter extends BaseAdapter {
    /**
     * Starts empty but is replaced by whatever the constructor receives, which may be null, in
     * which case getCount reports zero rows.
     */
    private List<TradeRecordItemModel> tradeRecordItemModels = new ArrayList<>();
    private Context context;

    public TradeRecordAdapter(Context context, List<TradeRecordItemModel> tradeRecordItemModels) {
        this.context = context;
        // Goes through the setter so the initial list is installed the same way as later
        // replacements.
        setTradeRecordItemModels(tradeRecordItemModels);
    }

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
        // getView reads records straight from the list, so getItem and getItemId are not used for
        // binding.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_trade, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TradeRecordItemModel tradeRecordItemModel = tradeRecordItemModels.get(position);
        // Unlike the red packet list, the label here depends on both trade type and direction.
        holder.tvName.setText(RedPackageHelper.getDescInfoByTradeType(context,tradeRecordItemModel.getTradeType(),tradeRecordItemModel.getDirection()));
        // Time falls back in order: final time, then completion time, then empty text. The empty
        // case ensures a recycled row never keeps an older record's time.
        if (!TextUtils.isEmpty(tradeRecordItemModel.getFinalDateTime()))
            holder.tvTime.setText(tradeRecordItemModel.getFinalDateTime());
        else if (!TextUtils.isEmpty(tradeRecordItemModel.getCompleteDateTime())) {
            holder.tvTime.setText(tradeRecordItemModel.getCompleteDateTime());
        } else {
            holder.tvTime.setText("");
        }
        // Incoming amounts get a plus sign and the yx_red_pack colour, and all others get a minus
        // sign and the tint_333333 colour. For example, an INCREASE record shows "+" followed by
        // AmountUtil's formatting of its amount.
        if ("INCREASE".equals(tradeRecordItemModel.getDirection())) {
            holder.tvAmount.setText("+" + AmountUtil.amountShow(tradeRecordItemModel.getAmount()));
            holder.tvAmount.setTextColor(context.getColor(R.color.yx_red_pack));
        } else {
            holder.tvAmount.setText("-" + AmountUtil.amountShow(tradeRecordItemModel.getAmount()));
            holder.tvAmount.setTextColor(context.getColor(R.color.tint_333333));
        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DeleteTradeRecordDialog(context, new CommonCallBack() {
                    @Override
                    public void callback() {
                        // 删除当前记录
                        deleteTradeRecords(tradeRecordItemModel);
                    }
                }).show();
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单笔交易记录详情
                TradeDetailActivity.startTradeDetail(context, tradeRecordItemModel.getTradeRecordId(), 2);
            }
        });

        return convertView;

    }


    /**
     * 删除交易记录
     *
     * @param tradeRecordItemModel
     */
    private void deleteTradeRecords(final TradeRecordItemModel tradeRecordItemModel) {
        // Deletion is keyed by the record's trade record id together with the current token from
        // UCManager.
        HttpUtils.deleteTradeRecords(context, UCManager.getInstance().getTokenId(), tradeRecordItemModel.getTradeRecordId(), true,0,new Response<Object>() {
            @Override
            public void next(Object o,int what) throws IOException {
                // getTypeToken tells the HTTP layer to parse the reply as
                // BaseResponse<DeleteRecordRespone>, and next casts what it receives to
                // DeleteRecordRespone. A null result is treated as no deletion and leaves the list
                // unchanged.
                DeleteRecordRespone respone = (DeleteRecordRespone)o;
                if (respone != null) {
                    ItalkLog.sysOut("删除成功");
                    // Removes by object, so the record captured when the row was bound is the one
                    // removed even if rows have shifted since.
                    tradeRecordItemModels.remove(tradeRecordItemModel);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(ResponseErrorException e,int what) {
                // Errors only show a toast, and the record stays in the list.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int what) {
                return new TypeToken<BaseResponse<DeleteRecordRespone>>(){}.getType();
            }
        });


    }

    /**
     * Caches the row views of item_wallet_trade so getView can set them without searching the
     * layout again.
     */
    class ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvTime;
        TextView tvAmount;


        public ViewHolder(View convertView) {
            ivHeader = (ImageView) convertView.findViewById(R.id.ivHeader);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);

        }
    }
}
