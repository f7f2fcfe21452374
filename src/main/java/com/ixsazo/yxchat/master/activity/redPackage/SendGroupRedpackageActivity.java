/*
 * Lets the user send a red packet to a group in one of two modes held in curPage. In mode 0 the
 * entered amount is the total, and in mode 1 it is the amount per packet. Both text watchers and
 * every mode switch lead into updateCountAmount, which refreshes the shown total and then calls
 * checkAmountReasonable to set the tvToast warning. The send button runs checkSend, which reads
 * that warning's visibility before its own checks. Only then is a SendRedPackageModel built from
 * the fields, the intent extras and the mode, and passed to RedPackageHelper. The group member
 * list loaded in initData bounds the packet count.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.utils.Utils;

import flyn.Eyes;

import java.util.List;

/**
 * 发送群红包
 */

public class SendGroupRedpackageActivity extends BaseActivity {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.tvPacketType)
    TextView tvPacketType;
    @BindView(R.id.llLucky)
    LinearLayout llLucky;
    @BindView(R.id.tvLucky)
    TextView tvLucky;
    @BindView(R.id.tvLuckyLine)
    TextView tvLuckyLine;
    @BindView(R.id.llNor)
    LinearLayout llNor;
    @BindView(R.id.tvNor)
    TextView tvNor;
    @BindView(R.id.tvNorLine)
    TextView tvNorLine;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.etCount)
    EditText etCount;
    @BindView(R.id.tvCountHint)
    TextView tvCountHint;
    @BindView(R.id.tvEdittHint)
    TextView tvEdittHint;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.tvMemberCount)
    TextView tvMemberCount;
    @BindView(R.id.tvAmountCount)
    TextView tvAmountCount;
    @BindView(R.id.tvLucyIcon)
    TextView tvLucyIcon;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tvToast)
    TextView tvToast;

    /**
     * Read from the intent in initData and copied unchanged into the model on send.
     */
    private int isPrivate;
    /**
     * Group id: used both to load the member list and as the packet's recipient id.
     */
    private long recId;
    private int curPage = 0;//0 代表拼手气红包
    /**
     * Members of the group from the local database; null when none was returned, in which case the
     * member label stays unset and checkSend skips the count limit.
     */
    private List<GroupMemberModel> members;

    /**
     * Starts the screen with the group id and privacy flag under the extra keys "recId" and
     * "isPrivate", the same keys initData reads back.
     */
    public static void startSendGroupRedPackageActivity(Context context,long recId,int isPrivate){
        Intent intent = new Intent(context,SendGroupRedpackageActivity.class);
        intent.putExtra("recId",recId);
        intent.putExtra("isPrivate",isPrivate);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_send_group_red_package;
    }

    @Override
    protected void initView() {
        Eyes.translucentStatusBar(this, true, "#fe5454");
        ivLeftBar.setOnClickListener(this);
        llLucky.setOnClickListener(this);
        llNor.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tvPacketType.setOnClickListener(this);

        tvTitleBar.setText(getString(R.string.redpack_group_pin));
        tvPacketType.setText(getString(R.string.change_redpack_group_nor));
        // Both fields report every edit to a watcher, and each watcher ends in updateCountAmount
        // so the total and the warning stay current.
        etAmount.addTextChangedListener(textWatcher);
        etCount.addTextChangedListener(textWatcherCount);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            recId = getIntent().getLongExtra("recId",0);
            isPrivate = getIntent().getIntExtra("isPrivate",0);
            members = DataBaseManager.getInstance().getMembersByGId(recId);
            if (members != null){
                tvMemberCount.setText(getString(R.string.redpack_group_mumbers,String.valueOf(members.size())));
            }
        }
    }
    /**
     * Watches the amount field: it toggles the hint when the field is empty and enforces the 20000
     * ceiling on the converted amount as the user types.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)){
                tvEdittHint.setVisibility(View.VISIBLE);
            }else {
                tvEdittHint.setVisibility(View.GONE);
            }
            try {
                String sAmount = s.toString().trim();
                long amount = AmountUtil.amountToLong(sAmount);
                // When over the limit, the last typed character is dropped and written back.
                // setText fires this watcher again, so a shorter text still over the limit is
                // trimmed once more until it fits, with the cursor moved to the end each time.
                if (amount > 20000L){
                    Utils.showShortToast(SendGroupRedpackageActivity.this,getString(R.string.yx_packet_morethan_200));
                    String amountstring = sAmount.substring(0,sAmount.length() - 1);
                    etAmount.setText(amountstring);
                    etAmount.setSelection(amountstring.length());
                }
            }catch (Exception e){
                // If amountToLong throws, the error is only logged and the text is left as typed.
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after the text is final, including after a trim above, so the total reflects
            // what is shown.
            updateCountAmount();
        }
    };

    /**
     * Watches the count field; it only toggles the count hint and refreshes the total, with no
     * limit of its own.
     */
    TextWatcher textWatcherCount = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)){
                tvCountHint.setVisibility(View.VISIBLE);
            }else {
                tvCountHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCountAmount();
        }
    };

    /**
     * Shows tvToast when the amountToLong value is smaller than the packet count (in mode 1, where
     * the amount is per packet, smaller than 1), e.g. an amount
     * converting to 3 with a count of 5. checkSend treats this visibility as its first rule. A
     * parse error leaves the warning as it was.
     */
    private void checkAmountReasonable(){
        try {
            String amount = etAmount.getText().toString().trim();
            String count = etCount.getText().toString().trim();
            // With either field empty the warning is hidden, so checkSend reports the empty field
            // instead of the minimum-amount message.
            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(count)){
                tvToast.setVisibility(View.GONE);
            }else { long temAmount;temAmount = AmountUtil.amountToLong(amount);
               if (temAmount < (curPage == 0 ? Long.valueOf(count) : 1L)){
                    tvToast.setVisibility(View.VISIBLE);
                }else {
                   tvToast.setVisibility(View.GONE);
               }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar){
            finish();
        }else if (v == llLucky){
            updatePage(0);
        }else if (v == llNor){
            updatePage(1);
        }else if (v == btnSend){
            sendRedPackage();
        }else if (v == tvPacketType){
            updatePage(curPage == 0 ? 1 : 0);
        }
    }

    /**
     * Switches mode and restyles tabs, titles and the amount label. Choosing the current mode does
     * nothing. Any real switch recomputes the total and the warning, since both depend on whether
     * the amount is a total or per packet.
     */
    private void updatePage(int index){
        if (curPage == index){
            return;
        }
        curPage = index;
        tvLucyIcon.setVisibility(curPage == 0 ? View.VISIBLE : View.GONE);
        tvAmount.setText(getString(curPage == 0 ? R.string.redpack_amount_count : R.string.redpack_amount_single));
        tvLucky.setTextColor(curPage == 0 ? getResources().getColor(R.color.yx_ffecc7) : getResources().getColor(R.color.yx_ffb382));
        tvLuckyLine.setVisibility(curPage == 0 ? View.VISIBLE : View.GONE);
        tvNor.setTextColor(curPage == 1 ? getResources().getColor(R.color.yx_ffecc7) : getResources().getColor(R.color.yx_ffb382));
        tvNorLine.setVisibility(curPage == 1 ? View.VISIBLE : View.GONE);
        tvTitleBar.setText(getString(curPage == 1 ? R.string.redpack_group_nor : R.string.redpack_group_pin));
        tvPacketType.setText(getString(curPage == 1 ? R.string.change_redpack_group_pin : R.string.change_redpack_group_nor));
        updateCountAmount();
    }

    /**
     * Fills tvAmountCount with the total to be paid. In mode 0 it is the amount text as typed. In
     * mode 1 it is the per-packet amount times the count, e.g. "1.5" and "4" give "6.0" because
     * String.valueOf prints the float product. Either field empty, or an unparsable value in mode
     * 1, shows "0.00".
     */
    private void updateCountAmount(){
        if (curPage == 0){
            String amount = etAmount.getText().toString().trim();
            String count = etCount.getText().toString().trim();
            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(count)){
                tvAmountCount.setText("0.00");
            }else {
                tvAmountCount.setText(amount);
            }
        }else {
            String amount = etAmount.getText().toString().trim();
            String count = etCount.getText().toString().trim();
            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(count)){
                tvAmountCount.setText("0.00");
            }else {
                try {
                    float sigCount = Float.valueOf(amount);
                    long totalCount = Long.valueOf(count);
                    tvAmountCount.setText(String.valueOf(sigCount * totalCount));
                }catch (NumberFormatException e){
                    tvAmountCount.setText("0.00");
                }
            }
        }

        // Runs last so the warning is re-evaluated after every edit and mode change.
        checkAmountReasonable();
    }

    /**
     * Shows a toast for the first rule broken, in this order: the tvToast warning, empty amount,
     * empty count, count above the member number, and converted amount above 20000. Any exception,
     * such as a count that Long.valueOf cannot read, gives a generic error toast and returns
     * false.
     */
    private boolean checkSend(){
        try {
            if (tvToast.getVisibility() == View.VISIBLE){
                Utils.showShortToast(this,getString(R.string.yx_redpacket_min_amount));
                return false;
            }
            String amount = etAmount.getText().toString().trim();
            String count = etCount.getText().toString().trim();
            if (TextUtils.isEmpty(amount)){
                Utils.showShortToast(this,getString(R.string.toast_red_pack_none));
                return false;
            }

            if (TextUtils.isEmpty(count)){
                Utils.showShortToast(this,getString(R.string.send_group_red_count_none));
                return false;
            }

            // For example, 10 packets for 8 members is refused, but any count passes when the list
            // is null or empty.
            int memberCount = members == null ? 0 : members.size();
            if (memberCount > 0 && Long.valueOf(count) > memberCount ){
                Utils.showShortToast(this,getString(R.string.toast_red_pack_more_member));
                return false;
            }
            if (AmountUtil.amountToLong(amount) > 20000L){
                Utils.showShortToast(this,getString(R.string.yx_packet_morethan_200));
                return false;
            }

        }catch (Exception e){
            Utils.showShortToast(this,"金额或数量有误");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The model carries packet type 2 for mode 0 and 3 for mode 1, receiver type 2, the count as
     * num and the converted amount as cash. Since the same conversion is used in both branches, in
     * mode 1 cash is the per-packet figure, not the displayed total.
     */
    private void sendRedPackage(){
        if (!checkSend()){
            return;
        }
        String amount = etAmount.getText().toString().trim();
        String count = etCount.getText().toString().trim();
        float lAmount = 0;
        if (curPage == 0){
           lAmount = AmountUtil.amountToLong(amount);
        }else {
            lAmount = AmountUtil.amountToLong(amount);
        }

        String desc = etDesc.getText().toString().trim();
        // An empty description falls back to the default text resource.
        if (TextUtils.isEmpty(desc)){
            desc = getResources().getString(R.string.redpack_send_hint);
        }
        SendRedPackageModel model = new SendRedPackageModel();
        model.setIsPrivate(isPrivate);
        model.setPacketType(curPage == 0 ? 2 : 3);
        model.setNum(Integer.valueOf(count));
        model.setRecId(recId);
        model.setRecType(2);
        // The float holding the converted value is narrowed to int for the model.
        model.setCash((int)lAmount);
        model.setTextMsg(desc);
        RedPackageHelper.getInstance().sendRedpacket(this,model,true,btnSend);
    }
}
