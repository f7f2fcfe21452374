/*
 * Shows one wallet transaction as a signed, coloured amount above a seven-row label and value
 * list. Callers start it through startTradeDetail with a trade id and a query type. initData sends
 * QUERY_TYPE_BILL to the bill-detail endpoint and every other type to a one-record trade-record
 * query. Each successful response goes to initDataByType, which fills one TradeData per title into
 * tradeDatas and refreshes the adapter that reads that list. A loading view covers each request
 * and is dismissed on both success and failure.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordRequest;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 交易详情
 */

public class TradeDetailActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.lvTradeDetail)
    ListView lvTradeDetail;

    /**
     * Values arrive in the "queryType" extra. initData only tells QUERY_TYPE_BILL apart; every
     * other value, including a missing extra, uses getTradeRecords.
     */
    public static final int QUERY_TYPE_RECHARGE = 0;
    public static final int QUERY_TYPE_WITHDRAW = 1;
    public static final int QUERY_TYPE_BILL = 2;
    public static final int QUERY_TYPE_BACK = 3;

    /**
     * Set from the intent in initData and read only there to choose the endpoint.
     */
    private int queryType;

    //传递过来的交易单号,根据传递的交易单号获取交易信息
    private String tradeId;

    //储存最终交易信息列表的数据集合
    List<TradeData> tradeDatas = new ArrayList<>();

    /**
     * Row labels in display order. Index i in initDataByType decides which record field fills row
     * i, so reordering these requires matching changes to those branches.
     */
    private String[] itemTitles;

    /**
     * The adapter reads tradeDatas directly, and the list shows new rows only after
     * notifyDataSetChanged.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return tradeDatas == null ? 0 : tradeDatas.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            // A row is inflated and given a ViewHolder tag only when no recycled view is passed
            // in; recycled rows reuse their tagged holder instead of looking up views again.
            if (convertView == null) {
                convertView = View.inflate(TradeDetailActivity.this,
                        R.layout.item_trade_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.initView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            TradeData data = tradeDatas.get(position);
            viewHolder.tvItemName.setText(data.getKeyStr());
            viewHolder.tvItemValue.setText(data.getValueStr());

            return convertView;
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_trade_notice_detail;
    }

    /**
     * The extra keys "tradeId" and "queryType" must match the keys read in initData.
     */
    public static void startTradeDetail(Context context, String tradeId, int queryType) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("queryType", queryType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tvTitleBar.setText(getResources().getString(R.string.sys_trade_deatil_title));
        ivLeftBar.setOnClickListener(this);
        lvTradeDetail.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Built here rather than in a field initializer, because string resources can't be read
        // before the activity is attached to its context.
        itemTitles = new String[]{
                getString(R.string.yx_trade_detail_type),
                getString(R.string.yx_trade_detail_way),
                getString(R.string.yx_trade_detail_bank),
                getString(R.string.yx_trade_detail_banknum),
                getString(R.string.yx_trade_detail_time),
                getString(R.string.yx_trade_detail_tradenum),
                getString(R.string.yx_trade_detail_remark)
        };
        if (getIntent() != null) {
            // A missing queryType falls back to QUERY_TYPE_RECHARGE, which routes to
            // getTradeRecords.
            queryType = getIntent().getIntExtra("queryType", QUERY_TYPE_RECHARGE);
            tradeId = getIntent().getStringExtra("tradeId");
            // With a null or empty trade id no request is made, and the screen keeps the layout's
            // initial content.
            if (!TextUtils.isEmpty(tradeId)) {
                if (queryType == QUERY_TYPE_BILL) {
                    getTradeDetail();
                } else {
                    getTradeRecords();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        }
    }

    //根据交易类型更新界面信息
    private void initDataByType(TradeRecordItemModel tradeRecords) {
        //判断资金流向
        if ("DECREASE".equals(tradeRecords.getDirection())) {
            // Only the direction "DECREASE" gets a minus sign and dark text. Any other value,
            // including null, gets a plus sign and red text.
            tvAmount.setText("-" + AmountUtil.amountShow(tradeRecords.getAmount()));
            tvAmount.setTextColor(getColor(R.color.tint_333333));
        } else {
            tvAmount.setText("+" + AmountUtil.amountShow(tradeRecords.getAmount()));
            tvAmount.setTextColor(getColor(R.color.yx_red_pack));
        }

        // One row is built per title. Each branch leaves the value as an empty string when its
        // source field is empty.
        for (int i = 0; i < itemTitles.length; i++) {
            TradeData tradeData = new TradeData();
            tradeData.setKeyStr(itemTitles[i]);
            String valueStr = "";
            // Row 0: the trade type is turned into display text by RedPackageHelper, and only when
            // it is non-empty.
            if (i == 0) {
                if (!TextUtils.isEmpty(tradeRecords.getTradeType())) {
                    valueStr = RedPackageHelper.getDescInfoByTradeType(this, tradeRecords.getTradeType());
                }
                tradeData.setValueStr(valueStr);
            } else if (i == 1) {
                // Row 1: the payment type wins, and the refund type is used only when the payment
                // type is empty. When both are empty, an empty key is still passed to
                // getPaymentType.
                String payTypeKey = "";
                if (TextUtils.isEmpty(tradeRecords.getPaymentType())) {
                    if (!TextUtils.isEmpty(tradeRecords.getRefundType())) {
                        payTypeKey = tradeRecords.getRefundType();
                    }
                } else {
                    payTypeKey = tradeRecords.getPaymentType();
                }
                tradeData.setValueStr(RedPackageHelper.getPaymentType(this, payTypeKey));
            } else if (i == 2) {
                if (!TextUtils.isEmpty(tradeRecords.getBankName())) {
                    valueStr = tradeRecords.getBankName();
                }
                tradeData.setValueStr(valueStr);
            } else if (i == 3) {
                if (!TextUtils.isEmpty(tradeRecords.getBankCardNumber())) {
                    valueStr = tradeRecords.getBankCardNumber();
                }
                tradeData.setValueStr(valueStr);
            } else if (i == 4) {
                if (!TextUtils.isEmpty(tradeRecords.getCompleteDateTime())) {
                    valueStr = tradeRecords.getCompleteDateTime();
                }
                tradeData.setValueStr(valueStr);
            } else if (i == 5) {
                if (!TextUtils.isEmpty(tradeRecords.getSerialNumber())) {
                    valueStr = tradeRecords.getSerialNumber();
                }
                tradeData.setValueStr(valueStr);
            } else if (i == 6) {
                // Row 6: the remark, falling back to the product info when the remark is empty.
                if (!TextUtils.isEmpty(tradeRecords.getRemark())) {
                    valueStr = tradeRecords.getRemark();
                } else {
                    if (!TextUtils.isEmpty(tradeRecords.getProductInfo())) {
                        valueStr = tradeRecords.getProductInfo();
                    }
                }
                tradeData.setValueStr(valueStr);
            }
            // The list is not cleared in this method, so each call appends seven rows after any
            // rows already present.
            tradeDatas.add(tradeData);
        }
        adapter.notifyDataSetChanged();
    }

    //获取账单交易详情
    private void getTradeDetail() {
        // Shown before the request and dismissed first thing in both callbacks.
        MyLoadingView.getInstance().show(this);
        HttpUtils.getTradeDetail(tradeId, new Callback<BaseResponse<TradeRecordItemModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeRecordItemModel>> call,
                                   retrofit2.Response<BaseResponse<TradeRecordItemModel>> response) {
                MyLoadingView.getInstance().dismiss();
                // In Retrofit, body() is null for a non-2xx response, so that case dismisses the
                // loading view without showing a toast or any data.
                BaseResponse<TradeRecordItemModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    TradeRecordItemModel tradeRecord = baseResponse.getData();
                    if (tradeRecord != null) {
                        initDataByType(tradeRecord);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TradeRecordItemModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
                HttpErrorManager.showErrorToast(TradeDetailActivity.this, t);
            }
        });
    }

    //查询充值记录
    private void quaryRecharge(String payOrderId, int type) {
        ThirdLibs.getInstanceGet().getQueryRecharge(type, payOrderId,
                new Callback<BaseResponse<TradeRecordItemModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<TradeRecordItemModel>> call,
                                           retrofit2.Response<BaseResponse<TradeRecordItemModel>> response) {
                        BaseResponse<TradeRecordItemModel> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getData() != null) {
                            TradeRecordItemModel tradeRecord = baseResponse.getData();
                            if (tradeRecord != null) {
                                initDataByType(tradeRecord);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<TradeRecordItemModel>> call, Throwable t) {

                    }
                });
    }

    // 获取交易详情记录
    private void getTradeRecords() {
        // The query filters by tradeId within the time window from DateUtil and asks for page 1
        // with size 1, so at most one record comes back.
        TradeRecordRequest request = new TradeRecordRequest();
        request.setTokenId(UCManager.getInstance().getTokenId());
        //查询时间段
        request.setStartDateTime(DateUtil.getTradeQueryStartTime());
        request.setEndDateTime(DateUtil.getTradeQueryEndTime());
        request.setTradeId(tradeId);
        request.setPage(1);
        request.setSize(1);

        MyLoadingView.getInstance().show(this);
        // 获取交易列表
        ThirdLibs.getInstanceGet().getTradeRecord(request, new Callback<BaseResponse<TradeRecordModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeRecordModel>> call,
                                   retrofit2.Response<BaseResponse<TradeRecordModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<TradeRecordModel> baseResponse = response.body();
                if (baseResponse != null && baseResponse.getData() != null) {
                    TradeRecordModel tradeRecordModel = baseResponse.getData();
                    if (tradeRecordModel != null
                            && tradeRecordModel.getRecords() != null
                            && tradeRecordModel.getRecords().size() > 0) {
                        // Only the first record is displayed; an empty or missing list leaves the
                        // screen unfilled without a message.
                        initDataByType(tradeRecordModel.getRecords().get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TradeRecordModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
                // Network or parsing failures show a toast, and the screen stays empty.
                HttpErrorManager.showErrorToast(TradeDetailActivity.this, t);
            }
        });
    }

    // 交易详情数据封装
    class TradeData {
        /**
         * One list row: keyStr holds the title from itemTitles and valueStr holds the field text,
         * which may be an empty string.
         */
        private String keyStr;
        private String valueStr;

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }

    /**
     * Caches the two text views of one inflated row and is stored as that row's tag by the
     * adapter.
     */
    class ViewHolder {
        TextView tvItemName;
        TextView tvItemValue;

        void initView(View convertView) {
            tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            tvItemValue = (TextView) convertView.findViewById(R.id.tvItemValue);
        }
    }
}
