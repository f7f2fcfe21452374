/*
 * Shows a red packet's details: a header with the sender's avatar and name, the message text and a
 * count and amount summary, above a list of who grabbed how much. initData reads the detail model
 * and the message from the intent extras and loads group members for group chats. It then builds
 * the header and either shows the receivers it already has or fetches them with getSubTrades,
 * which rebuilds the header once they arrive. The header code and the list adapter share
 * subTrades, memberModels and isGroupPackage, so these must be set before initHeadView or a list
 * refresh runs.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketDetailModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketReceiverModel;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.RedPacketRequest;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.MyLoadingView;

import flyn.Eyes;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedPackageDetailsActivity extends BaseActivity {
    /**
     * Extras keys written by startRedPackageDetailsActivity and read back by initData; both values
     * travel as Serializable.
     */
    public static final String INTENT_TRADE_MODEL = "intent_trade_model";
    public static final String INTENT_MESSAGE = "intent_message";
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.tvRightBar)
    TextView tvRightBar;
    @BindView(R.id.lvDetail)
    ListView lvDetail;
    /**
     * Replaced by a newly inflated view each time initHeadView runs, so the header's child-view
     * fields below are looked up again every time.
     */
    private View headView;
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvAmount, tvCount, tvDesc;
    /**
     * Null until receivers arrive from the intent or the server; the adapter treats null as an
     * empty list.
     */
    private List<RedPacketReceiverModel> subTrades;
    /**
     * Loaded only for group messages; otherwise it stays null and member lookups return null.
     */
    private List<GroupMemberModel> memberModels;
    private RedPacketDetailModel redPacketDetailModel;
    private MsgItemModel msgItem;
    private boolean isGroupPackage;
    private LinearLayout llAmount;

    /**
     * Packs both models into one Bundle under the keys above and starts this screen from the given
     * context.
     */
    public static void startRedPackageDetailsActivity(Context context, RedPacketDetailModel trade, MsgItemModel msg) {
        Intent intent = new Intent(context, RedPackageDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_TRADE_MODEL, trade);
        bundle.putSerializable(INTENT_MESSAGE, msg);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_rp_rec_details;
    }

    @Override
    protected void initView() {
        // Makes the status bar translucent with a fixed red colour.
        Eyes.translucentStatusBar(this, true, "#fe5454");
        tvRightBar.setVisibility(View.VISIBLE);
        tvRightBar.setText(getResources().getString(R.string.redpack_record));
        // Both bar views route their clicks to onClick below.
        ivLeftBar.setOnClickListener(this);
        tvRightBar.setOnClickListener(this);

        tvTitleBar.setTextColor(getColor(R.color.yx_ffecc7));
        tvRightBar.setTextColor(getColor(R.color.yx_ffecc7));
    }

    /**
     * Builds a new header and fills it. The sender is the current user when their uid matches
     * sendUid. Otherwise it is a group member from memberModels for group packets, or a stored
     * contact for single chats. If no sender is found, url and name stay empty.
     */
    private void initHeadView() {
        UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();
        RedPacketModel redPacketModel = redPacketDetailModel.getRedPacket();

        headView = View.inflate(this, R.layout.view_head_package_record_self, null);
        addHeadViewAndfid();

        String url = "";
        String name = "";
        if (userInfoModel.getUid() == redPacketModel.getSendUid()) {
            url = userInfoModel.getAvatar();
            name = ShowNameUtils.showName(userInfoModel);
        } else {
            if (isGroupPackage) {
                GroupMemberModel memberModel = getSendMember(redPacketModel.getSendUid());
                if (memberModel != null) {
                    url = memberModel.getAvatar();
                    name = ShowNameUtils.showName(memberModel);
                }
            } else {
                ContactModel contactModel = DataBaseManager.getInstance().
                        getContactById(redPacketModel.getSendUid() + "");
                if (contactModel != null) {
                    url = contactModel.getAvatar();
                    name = ShowNameUtils.showName(contactModel);
                }
            }
        }
        String amouont = "";
        RedPacketModel trade = redPacketDetailModel.getRedPacket();
        // Group packets not yet in SUCCESS status show progress. For example, 3 receivers of num 5
        // gives count "3/5", shown with the received sum over the total cash.
        if (isGroupPackage && !"SUCCESS".equals(redPacketModel.getStatus())) {
            String count = (subTrades == null ? 0 : subTrades.size()) + "/" + trade.getNum();
            String cash = getRecAmount() + "/" + AmountUtil.amountShow(trade.getCash());
            amouont = getResources().getString(R.string.redpack_detail_has_rec, count, cash);
        } else {
            // Any other case shows num and cash divided by 100, so cash 1250 shows as 12.5. The
            // time taken is appended only when costTime is positive.
            amouont = getResources().getString(R.string.redpack_detail_num, String.valueOf(redPacketModel.getNum())
                    , String.valueOf(redPacketModel.getCash() * 1.0f / 100));
            if (redPacketModel.getCostTime() > 0) {
                amouont = amouont + getString(R.string.redpack_detail_time_over
                        , RedPackageHelper.getInstance().getPacketOverTime(this, redPacketModel.getCostTime()));
            }
        }
        // The uid passed is the current user's, not the sender's; it only seeds the generated
        // placeholder avatar.
        updateHeadViewByData(url, name, userInfoModel.getUid(), msgItem.getText(), amouont);
    }

    private void addHeadViewAndfid() {
        // The header is added before setAdapter, which older ListView versions require; the
        // header's child views are looked up afterwards.
        lvDetail.addHeaderView(headView);
        lvDetail.setAdapter(adapter);
        ivHeader = headView.findViewById(R.id.ivHeader);
        tvName = headView.findViewById(R.id.tvName);
        tvAmount = headView.findViewById(R.id.tvAmount);
        tvCount = headView.findViewById(R.id.tvCount);
        tvDesc = headView.findViewById(R.id.tvDesc);
        llAmount = headView.findViewById(R.id.llAmount);
    }

    private void updateHeadViewByData(String avatar, String name, long uid, String desc, String count) {
        // Placeholder bitmap generated from the name and uid, handed to MyGlideUtil together with
        // the avatar url.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(RedPackageDetailsActivity.this, name, String.valueOf(uid)));
        MyGlideUtil.setHeaderImage(this, ivHeader, avatar, bitmapDrawable);
        tvName.setText(getResources().getString(R.string.redpack_who, name));
        tvDesc.setText(desc);
        tvCount.setText(count);
        // The amount row is shown only when the current user is among the receivers; the first
        // matching receiver's amount is used. Otherwise llAmount keeps the visibility set in its
        // layout.
        if (subTrades != null && subTrades.size() > 0) {
            long uId = UCManager.getInstance().getUserId();
            for (RedPacketReceiverModel model : subTrades) {
                if (model.getUid() == uId) {
                    llAmount.setVisibility(View.VISIBLE);
                    tvAmount.setText("" + AmountUtil.amountShow(model.getAmount()));
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Without extras nothing is loaded and the screen stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        redPacketDetailModel = (RedPacketDetailModel)
                getIntent().getExtras().getSerializable(INTENT_TRADE_MODEL);
        msgItem = (MsgItemModel) getIntent().getExtras().getSerializable(INTENT_MESSAGE);
        isGroupPackage = msgItem.isGroup();
        subTrades = redPacketDetailModel.getReceivers();
        if (msgItem.isGroup()) {
            memberModels = DataBaseManager.getInstance().getMembersByGId(msgItem.getLocalId());
        }
        // The header is built before the list refresh, so its counts reflect the receivers from
        // the intent, which may still be null.
        initHeadView();
        // Receivers that came with the intent are shown directly; a null list triggers a server
        // fetch instead.
        if (subTrades != null) {
            adapter.notifyDataSetChanged();
        } else {
            getSubTrades();
        }
    }

    private int getLucyAmount() {
        int index = 0;
        float budget = 0;
        for (int i = 0; i < subTrades.size(); i++) {
            float itemValue = Float.valueOf(subTrades.get(i).getAmount());
            if (itemValue > budget) {
                budget = itemValue;
                index = i;
            }
        }
        return index;
    }

    /**
     * Adds up each receiver's amount; a null or empty list sums to 0 before AmountUtil formats it.
     */
    private float getRecAmount() {
        float budget = 0;
        for (int i = 0; subTrades != null && i < subTrades.size(); i++) {
            float itemValue = Float.valueOf(subTrades.get(i).getAmount());
            budget = budget + itemValue;
        }
        return AmountUtil.amountShow(budget);
    }

    /**
     * Linear search returning the first member whose uid matches. It returns null when members
     * were not loaded or the sender is not among them.
     */
    private GroupMemberModel getSendMember(long id) {
        if (memberModels == null) return null;
        for (GroupMemberModel item : memberModels) {
            if (item.getUid() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first, then the two bar views are checked by
        // identity.
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == tvRightBar) {
            startActivity(new Intent(this, RPRecordActivity.class));
        }

    }

    /**
     * Rows reuse recycled views through the ViewHolder stored in their tag; the count is 0 while
     * subTrades is null.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return subTrades == null ? 0 : subTrades.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated once, and its holder is cached in the tag for later reuse.
            if (view == null) {
                view = View.inflate(RedPackageDetailsActivity.this, R.layout.item_rec_red_package, null);
                viewHolder = new ViewHolder();
                viewHolder.initView(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            RedPacketReceiverModel trade = subTrades.get(i);
            // Group rows resolve each receiver through the member list. Single-chat rows show the
            // current user's profile, or the contact found by the receiver uid.
            if (isGroupPackage) {
                GroupMemberModel model = getMemberById(trade.getUid());
                handleViewHoler(viewHolder, model, trade);
            } else if (trade.getUid() == UCManager.getInstance().getUserId()) {
                handleViewHoler(viewHolder, UCManager.getInstance().getUserInfo(), trade);
            } else {
                ContactModel model = DataBaseManager.getInstance()
                        .getContactById(trade.getUid() + "");
                handleViewHoler(viewHolder, model, trade);
            }
            RedPacketModel redPacketModel = redPacketDetailModel.getRedPacket();
            // The lucky label appears only on group packets in SUCCESS status, and only on the row
            // whose uid equals luckyUid.
            if (!isGroupPackage || !"SUCCESS".equals(redPacketModel.getStatus())) {
                viewHolder.tvLucy.setVisibility(View.GONE);
            } else {
                viewHolder.tvLucy.setVisibility(redPacketModel.getLuckyUid() == trade.getUid() ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    };

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        ImageView ivHeader;
        TextView tvName, tvTime, tvAmount, tvLucy;

        void initView(View view) {
            ivHeader = view.findViewById(R.id.ivHeader);
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvLucy = view.findViewById(R.id.tvLucy);
        }
    }

    /**
     * Same search as getSendMember, used once per group row to find the receiver.
     */
    private GroupMemberModel getMemberById(long uid) {
        if (memberModels == null) return null;
        for (GroupMemberModel item : memberModels) {
            if (item.getUid() == uid) {
                return item;
            }
        }
        return null;
    }

    /**
     * The overloads are picked by the static type of the item. A null group member clears the
     * row's name and avatar; other null items return early and leave the row's views as they are.
     */
    private void handleViewHoler(ViewHolder viewHolder, GroupMemberModel item, RedPacketReceiverModel trade) {
        if (item == null) {
            viewHolder.ivHeader.setImageDrawable(null);
            viewHolder.tvName.setText("");
        } else {
            String name = ShowNameUtils.showName(item);
            MyGlideUtil.setHeaderByContact(this, viewHolder.ivHeader, item);
            viewHolder.tvName.setText(name);
        }
        viewHolder.tvTime.setText(trade.getCompleteDateTime());
        viewHolder.tvAmount.setText(getResources().getString(R.string.wallet_topup_rmb, String.valueOf(
                AmountUtil.amountShow(trade.getAmount()))));
    }

    private void handleViewHoler(ViewHolder viewHolder, ContactModel item, RedPacketReceiverModel trade) {
        if (item == null) return;
        String name = ShowNameUtils.showName(item);
        MyGlideUtil.setHeaderByContact(this, viewHolder.ivHeader, item);
        viewHolder.tvName.setText(name);
        viewHolder.tvTime.setText(trade.getCompleteDateTime());
        viewHolder.tvAmount.setText(getResources().getString(R.string.wallet_topup_rmb, String.valueOf(
                AmountUtil.amountShow(trade.getAmount()))));
    }

    private void handleViewHoler(ViewHolder viewHolder, UserInfoModel item, RedPacketReceiverModel trade) {
        if (item == null) return;
        String name = ShowNameUtils.showName(item);
        MyGlideUtil.setHeaderByContact(this, viewHolder.ivHeader, item);
        viewHolder.tvName.setText(name);
        viewHolder.tvTime.setText(trade.getCompleteDateTime());
        viewHolder.tvAmount.setText(getResources().getString(R.string.wallet_topup_rmb, String.valueOf(
                AmountUtil.amountShow(trade.getAmount()))));
    }

    /**
     * Fetches the grab history by trade id with the session token. The list and the header are
     * refreshed with the received receivers.
     */
    private void getSubTrades() {
        // Does nothing until a detail model has been read from the intent, since the trade id
        // comes from it.
        if (redPacketDetailModel == null) return;
        RedPacketRequest request = new RedPacketRequest();
        request.setTokenId(UCManager.getInstance().getTokenId());
        request.setTradeId(redPacketDetailModel.getRedPacket().getTradeId());
        // The loading view is dismissed in both callbacks, whether the request succeeds or fails.
        MyLoadingView.getInstance().show(this);
        ThirdLibs.getInstanceGet().getRedPacketGrabHistory(request, new Callback<BaseResponse<RedPacketDetailModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RedPacketDetailModel>> call, Response<BaseResponse<RedPacketDetailModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<RedPacketDetailModel> responseData = response.body();
                // An empty body, missing data or null receivers leaves the list as it was; only
                // the loading view goes away.
                if (responseData == null || responseData.getData() == null) return;
                RedPacketDetailModel redPackage = responseData.getData();
                if (redPackage == null || redPackage.getReceivers() == null) return;
                subTrades = redPackage.getReceivers();
                // The old header is removed first because initHeadView adds a newly inflated one,
                // which would otherwise stack a second header.
                lvDetail.removeHeaderView(headView);
                initHeadView();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<RedPacketDetailModel>> call, Throwable t) {
                // On failure the list keeps whatever it showed before, which is empty when the
                // intent carried no receivers.
                MyLoadingView.getInstance().dismiss();
            }
        });
    }
}
