/*
 * Shows the wallet bill screen: a back button, a title and three tabs that switch among three
 * TradeRecordsFragment pages in one container. initView builds or restores the pages, adds any
 * that are new under the tags "page0" to "page2", and shows page 0. A tab click goes through
 * onClick to updateTitleItem, which recolours the tab labels, moves the underline and swaps the
 * visible fragment. curPageIndex is the shared state that tells updateTitleItem which page to
 * hide.
 */
package com.ixsazo.yxchat.master.activity.wallet;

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
import com.ixsazo.yxchat.master.activity.wallet.fragment.TradeRecordsFragment;

/**
 * 钱包账单
 */
public class WalletBillsActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.llTradeAll)
    LinearLayout llTradeAll;
    @BindView(R.id.tvTradeAll)
    TextView tvTradeAll;
    @BindView(R.id.tvLineAll)
    TextView tvLineAll;
    @BindView(R.id.llTradeIncrease)
    LinearLayout llTradeIncrease;
    @BindView(R.id.tvTradeIncrease)
    TextView tvTradeIncrease;
    @BindView(R.id.tvLineIncrease)
    TextView tvLineIncrease;
    @BindView(R.id.llTradeDecrease)
    LinearLayout llTradeDecrease;
    @BindView(R.id.tvTradeDecrease)
    TextView tvTradeDecrease;
    @BindView(R.id.tvLineDecrease)
    TextView tvLineDecrease;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Index i holds the page for tab i, and the array is filled once in initView.
     */
    private Fragment[] fragments;

    /**
     * Index of the page now shown; it starts at 0 to match the page that initView shows.
     */
    private int curPageIndex = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_bills;
    }

    @Override
    protected void initView() {
        tvTitleBar.setText(getResources().getString(R.string.wallet_main_bills));
        ivLeftBar.setOnClickListener(this);

        fragments = new Fragment[3];

        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the fragment manager may still hold the pages under
            // their tags, and reusing them avoids stacking duplicate fragments in the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                fragments[i] = restored;
                continue;
            }
            TradeRecordsFragment fragment = new TradeRecordsFragment();
            // Passed to the fragment as its "direction" argument: page 0 gets an empty string,
            // page 1 "INCREASE" and page 2 "DECREASE".
            String direction;
            if (i == 0) {
                direction = "";
            } else if (i == 1) {
                direction = "INCREASE";
            } else {
                direction = "DECREASE";
            }
            Bundle bundleOne = new Bundle();
            bundleOne.putString("direction", direction);
            fragment.setArguments(bundleOne);
            fragments[i] = fragment;
        }

        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Restored fragments are already added, so only new ones are added here, because
            // adding the same fragment twice throws.
            if (!fragments[i].isAdded()) {
                initTrx.add(R.id.fragment_container, fragments[i], "page" + i);
            }
        }
        // Page 0 is shown whether or not the pages were restored, which keeps the visible page in
        // step with curPageIndex starting at 0.
        initTrx.hide(fragments[1]).hide(fragments[2]).show(fragments[0]).commit();

        llTradeAll.setOnClickListener(this);
        llTradeIncrease.setOnClickListener(this);
        llTradeDecrease.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == llTradeAll) {
            updateTitleItem(0);
        } else if (v == llTradeIncrease) {
            updateTitleItem(1);
        } else if (v == llTradeDecrease) {
            updateTitleItem(2);
        }
    }

    private void updateTitleItem(int toIndex) {
        // A click on the tab already shown does nothing, so the hide and show below never act on
        // the same fragment.
        if (toIndex == curPageIndex) {
            return;
        }

        // The selected tab gets the yx_common colour and a VISIBLE underline, and the others get
        // tint_333333 and INVISIBLE, which keeps their space so the tab row does not shift.
        if (toIndex == 0) {
            tvTradeAll.setTextColor(getColor(R.color.yx_common));
            tvTradeIncrease.setTextColor(getColor(R.color.tint_333333));
            tvTradeDecrease.setTextColor(getColor(R.color.tint_333333));

            tvLineAll.setVisibility(View.VISIBLE);
            tvLineIncrease.setVisibility(View.INVISIBLE);
            tvLineDecrease.setVisibility(View.INVISIBLE);
        } else if (toIndex == 1) {
            tvTradeAll.setTextColor(getColor(R.color.tint_333333));
            tvTradeIncrease.setTextColor(getColor(R.color.yx_common));
            tvTradeDecrease.setTextColor(getColor(R.color.tint_333333));

            tvLineAll.setVisibility(View.INVISIBLE);
            tvLineIncrease.setVisibility(View.VISIBLE);
            tvLineDecrease.setVisibility(View.INVISIBLE);
        } else {
            tvTradeAll.setTextColor(getColor(R.color.tint_333333));
            tvTradeIncrease.setTextColor(getColor(R.color.tint_333333));
            tvTradeDecrease.setTextColor(getColor(R.color.yx_common));

            tvLineAll.setVisibility(View.INVISIBLE);
            tvLineIncrease.setVisibility(View.INVISIBLE);
            tvLineDecrease.setVisibility(View.VISIBLE);
        }

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Hides by the old index, because curPageIndex is updated only at the end; updating it
        // first would hide the page about to be shown. For example, going from 0 to 2 hides page
        // 0, shows page 2 and sets curPageIndex to 2.
        trx.hide(fragments[curPageIndex]);

        // initView adds all the pages, so this add only runs for a page that is not attached at
        // this point.
        if (!fragments[toIndex].isAdded()) {
            trx.add(R.id.fragment_container, fragments[toIndex]);
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, but the change can then be lost when state is restored.
        trx.show(fragments[toIndex]).commitAllowingStateLoss();
        curPageIndex = toIndex;
    }
}
