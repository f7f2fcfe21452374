/*
 * Lists trade records between the start and end times from DateUtil in pages of 20, with
 * pull-to-refresh for page 1 and load-more for the next page. onCreateView sets up the list and
 * then runs the first refresh; getTradeRecords sends each request, shows the shared loading view
 * while it runs, and merges the result into the single list the adapter shows. The page counter
 * moves only after a successful load that returned rows, and the loading view and the refresh or
 * load indicator are closed on both success and failure. A "direction" argument, when given and
 * not empty, is added to each request.
 */
package com.ixsazo.yxchat.master.activity.wallet.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.adapter.TradeRecordAdapter;
import com.ixsazo.yxchat.master.activity.wallet.view.RefreshLayout;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordRequest;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易记录
 */


public class TradeRecordsFragment extends Fragment{

    private View contentView;
    private RefreshLayout refreshLayout;
    private ListView lvTrades;
    private TradeRecordAdapter adapter;
    /**
     * Read once from the fragment arguments in initData; null or empty leaves the request without
     * a direction.
     */
    private String direction;

    /**
     * Shared with the adapter, which is handed this same list again on every response.
     */
    private List<TradeRecordItemModel> tradeRecordItemModels = new ArrayList<>();
    private int page = 1;
    private int size = 20;
    /**
     * When false, load-more shows a toast and stops without a request.
     */
    private boolean hasMore = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = View.inflate(getActivity() , R.layout.fragment_trade_record,null);
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        lvTrades = (ListView)contentView.findViewById(R.id.lvTrades);
        refreshLayout = (RefreshLayout)contentView.findViewById(R.id.refreshLayout);
        adapter = new TradeRecordAdapter(getActivity(),tradeRecordItemModels);
        lvTrades.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTradeRecords(true);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                if(!hasMore){
                    refreshLayout.setLoading(false);
                    Utils.showShortToast(getActivity(),"没有更多数据了");
                    return;
                }
                getTradeRecords(false);

            }
        });

    }

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            direction = bundle.getString("direction");
        }
        getTradeRecords(true);
    }

    private void getTradeRecords(final boolean isRefresh) {
        // Refresh always asks for page 1 and load-more for page + 1; after two loads page is 3 and
        // the next load asks for 4, while a failed load keeps page at 3.
        int getPage = isRefresh? 1 : page + 1;
        TradeRecordRequest tradeRecordRequest = new TradeRecordRequest();
        tradeRecordRequest.setTokenId(UCManager.getInstance().getTokenId());
        tradeRecordRequest.setStartDateTime(DateUtil.getTradeQueryStartTime());
        tradeRecordRequest.setEndDateTime(DateUtil.getTradeQueryEndTime());
        tradeRecordRequest.setPage(getPage);
        tradeRecordRequest.setSize(size);
        // Left unset when empty, unlike the red-packet list, which sends its direction even when
        // null.
        if(!TextUtils.isEmpty(direction)) tradeRecordRequest.setDirection(direction);

        // The loading view is a shared instance; both callbacks below dismiss it before anything
        // else.
        MyLoadingView.getInstance().show(getActivity());
        ThirdLibs.getInstanceGet().getTradeRecord(tradeRecordRequest, new Callback<BaseResponse<TradeRecordModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeRecordModel>> call, Response<BaseResponse<TradeRecordModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<TradeRecordModel> baseResponse = response.body();
                if(baseResponse != null && baseResponse.getData() != null){
                    TradeRecordModel tradeRecordModel = baseResponse.getData();
                    if(tradeRecordModel != null){
                        // Rows are merged only when the page has records; a refresh swaps the
                        // whole list for page 1, and a load adds the new page at the end and
                        // advances the counter.
                        if(tradeRecordModel.getRecords() != null && tradeRecordModel.getRecords().size() > 0 ){
                            if(isRefresh){
                                page = 1;
                                tradeRecordItemModels.clear();
                                tradeRecordItemModels.addAll(tradeRecordModel.getRecords());
                            }else {
                                page ++;
                                tradeRecordItemModels.addAll(tradeRecordModel.getRecords());
                            }
                        }


                        adapter.setTradeRecordItemModels(tradeRecordItemModels);
                        // The adapter is told to redraw even when no rows were merged.
                        adapter.notifyDataSetChanged();
                        if(tradeRecordModel.getRecords() != null && tradeRecordModel.getRecords().size() >= tradeRecordModel.getTotal()){
                            hasMore = true;
                        }else {
                            hasMore = false;
                        }
                    }
                }
                // Runs whether or not the body held data, so the indicator stops after an empty
                // answer too.
                if(isRefresh){
                    refreshLayout.setRefreshing(false);
                }else {
                    refreshLayout.setLoading(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TradeRecordModel>> call, Throwable t) {

                // A failure keeps the current rows and page, so the next load asks for the same
                // page again.
                MyLoadingView.getInstance().dismiss();
                if(isRefresh){
                    refreshLayout.setRefreshing(false);
                }else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }
}
