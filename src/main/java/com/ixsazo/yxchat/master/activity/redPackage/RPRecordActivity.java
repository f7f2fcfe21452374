/*
 * Shows the current user's red packet records for the current month in two tabs, received and
 * sent, each backed by an RPRecordFragment in one container. initView builds or restores both
 * fragments and shows the received tab. initData then requests the month's trade statistics, and
 * the callback stores one total per direction. Tab clicks go through updateTitleItem, which
 * restyles the tab headers, fills the header from the stored total for that direction and swaps
 * the visible fragment. The click path and the network callback share curPageIndex, so only the
 * visible tab's totals reach the header.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.fragment.RPRecordFragment;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TotalStatisticsModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeStatModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TradeStatRequest;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RPRecordActivity extends BaseActivity {
    /**
     * The generated RPRecordActivity_ViewBinding fills in these bound fields, and all of them are
     * null after unbind.
     */
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;

    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.llRec)
    LinearLayout llRec;
    @BindView(R.id.tvRec)
    TextView tvRec;
    @BindView(R.id.tvLineRec)
    TextView tvLineRec;

    @BindView(R.id.llSend)
    LinearLayout llSend;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvLineSend)
    TextView tvLineSend;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    private TotalStatisticsModel statisticsIncreaseModel;//收红包信息
    private TotalStatisticsModel statisticsDecreaseModel;//发红包信息
    /**
     * Index of the visible tab, 0 for received and 1 for sent. It also indexes fragments and
     * decides which stored total the header shows.
     */
    private int curPageIndex = 0;
    /**
     * Holds two fragments: slot 0 has direction INCREASE and slot 1 has DECREASE.
     */
    private Fragment[] fragments;

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
        tvTitleBar.setText(getString(R.string.wallet_main_packets));

        fragments = new Fragment[2];
        for (int i = 0; i < 2; i++) {
            // After the activity is recreated, the fragment manager may still hold fragments
            // tagged "page0" and "page1". Reusing them keeps a second copy out of the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                fragments[i] = restored;
                continue;
            }
            RPRecordFragment fragment = new RPRecordFragment();
            // Passed under the key "direction"; these are the same two values that getTradeStat
            // matches.
            String type = i == 0 ? "INCREASE" : "DECREASE";
            Bundle bundle = new Bundle();
            bundle.putString("direction", type);
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }
        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 2; i++) {
            // Only fragments not yet attached are added, each under the tag "page" plus its index,
            // so the lookup above finds it next time.
            if (!fragments[i].isAdded()) {
                initTrx.add(R.id.fragment_container, fragments[i], "page" + i);
            }
        }
        // Page 0 is shown to match the initial curPageIndex of 0, even when a restored fragment
        // manager had the sent tab visible.
        initTrx.hide(fragments[1])
                .show(fragments[0])
                .commit();

        llRec.setOnClickListener(this);
        llSend.setOnClickListener(this);


        UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();


        MyGlideUtil.setHeaderByContact(this, ivHeader, userInfoModel);
        tvName.setText(getString(R.string.redpacket_total_rec_amount, ShowNameUtils.showName(userInfoModel)));
    }

    @Override
    protected void initData() {
        // The header totals are filled in only when the response arrives.
        getTradeStat();
    }

    public void updateHeadData(TotalStatisticsModel model) {
        // A null model clears both texts instead of leaving the other tab's numbers. This happens
        // before the statistics arrive, or when the response had no entry for that direction.
        if (model == null) {
            tvAmount.setText("");
            tvCount.setText("");
            return;
        }
        // The amount is formatted by AmountUtil.amountShow, and the count goes into a string
        // resource.
        tvAmount.setText(AmountUtil.amountShow(model.getTotalAmount()) + "");
        tvCount.setText(getString(R.string.redpacket_total_rec, model.getTotalCount()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ivLeftBar == v) {
            finish();
        } else if (llRec == v) {
            updateTitleItem(0);
        } else if (llSend == v) {
            updateTitleItem(1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_rp_record;
    }

    private void updateTitleItem(int pos) {
        // Clicking the tab already shown does nothing, so no extra transaction is made.
        if (pos == curPageIndex) {
            return;
        }
        if (pos == 0) {
            tvRec.setTextColor(getResources().getColor(R.color.yx_ffb382));
            tvSend.setTextColor(getResources().getColor(R.color.tint_333333));
            tvLineRec.setVisibility(View.VISIBLE);
            tvLineSend.setVisibility(View.INVISIBLE);
            updateHeadData(statisticsIncreaseModel);
        } else {
            tvRec.setTextColor(getResources().getColor(R.color.tint_333333));
            tvSend.setTextColor(getResources().getColor(R.color.yx_ffb382));
            tvLineRec.setVisibility(View.INVISIBLE);
            tvLineSend.setVisibility(View.VISIBLE);
            updateHeadData(statisticsDecreaseModel);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The current fragment is hidden while curPageIndex still points at it.
        ft.hide(fragments[curPageIndex]);

        // initView normally adds both fragments; this covers one that is not yet added, and adds
        // it without a tag.
        if (!fragments[pos].isAdded()) {
            ft.add(R.id.fragment_container, fragments[pos]);
        }

        // commitAllowingStateLoss lets the switch run even after state is saved, but such a change
        // may be lost if the activity is restored.
        ft.show(fragments[pos]).commitAllowingStateLoss();
        // Set last, so the hide above targets the old page and the network callback reads the new
        // one.
        curPageIndex = pos;
    }

    /**
     * 获取收支
     */
    private void getTradeStat() {
        // The start and end months are both the current year-month from DateUtil, so only this
        // month's red packet trades are counted.
        TradeStatRequest tradeStatRequest = new TradeStatRequest();
        tradeStatRequest.setTokenId(UCManager.getInstance().getTokenId());
        tradeStatRequest.setTradeType("WEBOX_REDPACKET");
        String currentYM = DateUtil.getCurrentYM();
        tradeStatRequest.setStartQueryMonth(currentYM);
        tradeStatRequest.setEndQueryMonth(currentYM);

        // Answered asynchronously through the Retrofit callback.
        ThirdLibs.getInstanceGet().getTradeStat(tradeStatRequest, new Callback<BaseResponse<TradeStatModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TradeStatModel>> call, Response<BaseResponse<TradeStatModel>> response) {
                BaseResponse<TradeStatModel> body = response.body();
                // A missing body, data or statistics list leaves both stored models and the header
                // as they were.
                if (body != null && body.getData() != null) {
                    TradeStatModel tradeStatModel = body.getData();
                    if (tradeStatModel != null && tradeStatModel.getTotalStatistics() != null) {
                        List<TotalStatisticsModel> models = tradeStatModel.getTotalStatistics();
                        for (TotalStatisticsModel item : models) {
                            // Each direction's model is stored whichever tab is shown, but only
                            // the visible tab's model is written to the header; updateTitleItem
                            // uses the other one when tabs switch. A later item with the same
                            // direction replaces an earlier one.
                            if ("INCREASE".equals(item.getDirection())) {
                                statisticsIncreaseModel = item;
                                if (curPageIndex == 0) updateHeadData(statisticsIncreaseModel);
                            } else if ("DECREASE".equals(item.getDirection())) {
                                statisticsDecreaseModel = item;
                                if (curPageIndex == 1) updateHeadData(statisticsDecreaseModel);
                            }
                        }
                    }
                }
            }

            // A failure is ignored, so the header keeps whatever it showed.
            @Override
            public void onFailure(Call<BaseResponse<TradeStatModel>> call, Throwable t) {

            }
        });
    }

}
