/*
 * Shows the signed-in user's bank cards in a list and keeps that list in step with card binding
 * and unbinding done on other screens. Data arrives once through getBankCards, called from
 * initData, which replaces cardModels with the server list. Later the EventBus handler adds or
 * removes single cards in that same list. Every change ends with notifyDataSetChanged, so the
 * adapter always reads straight from cardModels. A footer row opens the add-card screen, and
 * tapping a card row opens its details screen.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.BankCardEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.BindingCardModel;
import com.ixsazo.yxchat.master.model.BindingCardRootModel;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的银行卡
 */
public class WalletMyBankCardActivity extends BaseActivity {
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.lvCard)
    ListView lvCard;
    /**
     * Backing list for the adapter. It stays null until the server answers or a bind event
     * arrives, and the adapter counts null as zero rows.
     */
    private List<BindingCardModel> cardModels;
    /**
     * Footer row added below the cards. onClick matches it by identity to start the add-card flow.
     */
    private View footView;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateBindingBank only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to a destroyed activity and would still
        // deliver card events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        tvTitleBar.setText(getResources().getString(R.string.wallet_bankcark_title));
        ivLeftBar.setOnClickListener(this);
        // The adapter is set while cardModels is still null, so the list first shows only the
        // footer.
        lvCard.setAdapter(adapter);
        footView = View.inflate(this, R.layout.item_add_bank, null);
        // The click goes to this activity's onClick, where it is told apart from the back arrow by
        // comparing the view reference.
        footView.setOnClickListener(this);
        lvCard.addFooterView(footView);
    }

    @Override
    protected void initData() {
        getBankCards();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == footView) {
            Intent intent = new Intent(this, WalletAddBanCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adapter that reads rows directly from cardModels by position. getItem and getItemId are not
     * used to find a row's card.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list gives zero rows, which keeps getView from being called before any data
            // exists.
            return cardModels == null ? 0 : cardModels.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are reused. A new row is inflated and given a ViewHolder only when there
            // is nothing to recycle, and recycled rows get their holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(WalletMyBankCardActivity.this, R.layout.item_my_bankcard, null);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BindingCardModel model = cardModels.get(position);
            // Every row shows the same bank name and card type text. Only the card number comes
            // from the model.
            holder.tvBankName.setText("中国银行");
            holder.tvCardType.setText("储蓄卡");
            holder.tvCardNum.setText(model.getCardNum());
            // The listener is set again on every bind, so a recycled row always opens the card it
            // currently shows, not the card it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WalletMyBankCardActivity.this, BankCardDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The card travels as a Serializable extra under the key "bank_card_info",
                    // which the details screen has to read with the same key.
                    bundle.putSerializable("bank_card_info", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    };

    /**
     * Caches the four child views of one row so findViewById runs once per inflated row, not on
     * every bind.
     */
    class ViewHolder {
        ImageView ivBankLogo;
        TextView tvBankName;
        TextView tvCardType;
        TextView tvCardNum;

        void initView(View convertView) {
            ivBankLogo = convertView.findViewById(R.id.ivBankLogo);
            tvBankName = convertView.findViewById(R.id.tvBankName);
            tvCardType = convertView.findViewById(R.id.tvCardType);
            tvCardNum = convertView.findViewById(R.id.tvCardNum);
        }
    }

    private void getBankCards() {
        // The loading view is dismissed in both onResponse and onFailure, so it never stays on
        // screen after the call ends.
        MyLoadingView.getInstance().show(this);
        ThirdLibs.getInstanceGet().getBankCards(UCManager.getInstance().getTokenId(), new retrofit2.Callback<BaseResponse<BindingCardRootModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<BindingCardRootModel>> call, Response<BaseResponse<BindingCardRootModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<BindingCardRootModel> baseResponse = response.body();
                // cardModels is replaced only when the body, its data and the list are all
                // non-null. Otherwise the current rows stay as they are.
                if (baseResponse != null && baseResponse.getData() != null) {
                    BindingCardRootModel rootModel = baseResponse.getData();
                    if (rootModel.getList() != null) {
                        // The server's list object itself becomes the backing list, so later bind
                        // and unbind events change that same list.
                        cardModels = rootModel.getList();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BindingCardRootModel>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, where changing the list and notifying the
     * adapter must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBindingBank(BankCardEvent event) {
        if (event.getEventType() == "update_binding_bank_card") {
            // A card bound before the first server answer still shows, because an empty list is
            // created to hold it.
            if (cardModels == null) {
                cardModels = new ArrayList<>();
            }
            cardModels.add(event.getCardModel());
            adapter.notifyDataSetChanged();
        } else if (event.getEventType() == "update_unbind_bank_card") {
            BindingCardModel model = event.getCardModel();
            if (cardModels != null && cardModels.size() > 0) {
                // Removes the first card whose bid matches the event's card. The method returns
                // right after the removal, so the for-each loop never advances over a list it has
                // just changed, which would throw ConcurrentModificationException.
                for (BindingCardModel cardModel : cardModels) {
                    if (cardModel.getBid() == model.getBid()) {
                        cardModels.remove(cardModel);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
