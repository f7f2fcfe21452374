/*
 * Lists red-packet records for the current month in pages of 20, with pull-to-refresh to reload
 * page 1 and a load-more gesture to fetch the next page. onCreateView builds the list and then
 * starts the first refresh; every request goes through getRePacketRecords, whose response replaces
 * or extends the single list the adapter shows. The page number advances only after a successful
 * load, and the refresh or load indicator is stopped on every outcome. An optional "direction"
 * argument is passed on to each request as it is.
 */
package com.ixsazo.yxchat.master.activity.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.adapter.RedpacketRecordAdapter;
import com.ixsazo.yxchat.master.activity.wallet.view.RefreshLayout;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketBillRequest;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordItemModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeRecordModel;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 红包记录
 */


public class RPRecordFragment extends Fragment{
    private View contentView;
    private RefreshLayout refreshLayout;
    private ListView lvRec;
    private RedpacketRecordAdapter adapter;
    private TradeRecordModel tradeRecordModel;

    /**
     * Read once from the fragment arguments; stays null when no arguments were given and is still
     * sent with each request.
     */
    private String direction;
    /**
     * Last page loaded; a successful refresh sets it back to 1.
     */
    private int page = 1;
    private int size = 20;
    /**
     * When false, load-more stops at once with a toast and sends no request.
     */
    private boolean hasMore = true;


    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<TradeRecordItemModel> tradeRecordItemModels = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = View.inflate(getActivity() , R.layout.fragment_rp_rec_record,null);
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        refreshLayout = (RefreshLayout)contentView.findViewById(R.id.refreshLayout);
        lvRec = (ListView)contentView.findViewById(R.id.lvRec);
        adapter = new RedpacketRecordAdapter(getActivity(),tradeRecordItemModels);
        lvRec.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRePacketRecords(true);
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
                getRePacketRecords(false);

            }
        });

    }

    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            direction = bundle.getString("direction");
        }
        getRePacketRecords(true);
    }

    private void getRePacketRecords(final boolean isRefresh) {
        // Refresh always asks for page 1 and load-more for the page after the last loaded one;
        // with page at 2, load-more requests page 3, and if that fails page stays 2, so the next
        // try asks for 3 again.
        int getPage = !isRefresh ? page + 1 : 1;
        RedPacketBillRequest redPacketBillRequest = new RedPacketBillRequest();
        redPacketBillRequest.setTokenId(UCManager.getInstance().getTokenId());
        // Only the current month is queried, so older records do not appear in this list.
        redPacketBillRequest.setQueryMonth(DateUtil.getCurrentYM());
        redPacketBillRequest.setPage(getPage);
        redPacketBillRequest.setSize(size);
        redPacketBillRequest.setDirection(direction);
        ThirdLibs.getInstanceGet().getRedPacketBills(redPacketBillRequest, new Callback<BaseResponse<TradeRecordModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeRecordModel>> call, Response<BaseResponse<TradeRecordModel>> response) {
                BaseResponse<TradeRecordModel> baseResponse = response.body();
                if(baseResponse != null && baseResponse.getData() != null){
                TradeRecordModel tradeRecordModel = baseResponse.getData();
                if(tradeRecordModel != null){
                    // The latest response is kept in a field as well as merged into the list.
                    RPRecordFragment.this.tradeRecordModel = tradeRecordModel;
                    if(RPRecordFragment.this.tradeRecordModel.getRecords() != null){
                        // A refresh drops the earlier rows and keeps page 1 only; a load appends
                        // the new page after them and moves the counter on by one.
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
                    if(tradeRecordModel.getRecords() != null && tradeRecordModel.getRecords().size() >= tradeRecordModel.getTotal()){
                        hasMore = true;
                    }else {
                        hasMore = false;
                    }
                }
            }
            // Runs also when the body or its data is null, so the indicator stops after an empty
            // answer too.
            if(isRefresh){
                refreshLayout.setRefreshing(false);
            }else {
                refreshLayout.setLoading(false);
            }
            }

            @Override
            public void onFailure(Call<BaseResponse<TradeRecordModel>> call, Throwable t) {
                // A failure leaves the rows and page as they were and only stops the indicator.
                if(isRefresh){
                    refreshLayout.setRefreshing(false);
                }else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }
}
