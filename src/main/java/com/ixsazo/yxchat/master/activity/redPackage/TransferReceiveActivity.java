/*
 * Shows one transfer message passed in through the intent, lets the receiving side accept it or
 * return it, and keeps the stored message status in step with the server. initData reads the
 * serialized MsgItemModel, shows the amount and draws the state from the local type. queryTransfer
 * then fetches the server order, and updateTransferByOrderStatus may rewrite the type and redraw.
 * Accepting and returning send form requests with codes 125 and 132; next and getTypeToken use
 * these codes to handle the reply, save the new type, post a RedPackageEvent and close the screen.
 * All of these paths read and change the shared message field.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.RedPackageEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.activity.wallet.helper.WalletHelper;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.ReceiveTransfer;
import com.ixsazo.yxchat.master.activity.wallet.weboxModel.TransferQuery;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 收款页面
 */
public class TransferReceiveActivity extends BaseActivity implements Response {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.btnRec)
    Button btnRec;
    @BindView(R.id.tvTransferState)
    TextView tvTransferState;
    @BindView(R.id.tvReturn)
    TextView tvReturn;
    @BindView(R.id.tvTransferTime)
    TextView tvTransferTime;
    @BindView(R.id.tvCompleteTime)
    TextView tvCompleteTime;

    /**
     * Set only in initData. It stays null when the intent has no "transfer_message" extra; then no
     * query runs and both network actions return early.
     */
    private MsgItemModel message;

    /**
     * Entry point. The model travels as a Serializable extra under "transfer_message", and changes
     * made on this screen reach the chat only through the database and the event posted in next.
     */
    public static void startTransferReceiveActivity(Context context, MsgItemModel msgItemModel){
        Intent intent = new Intent(context, TransferReceiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("transfer_message", msgItemModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
        btnRec.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null){
            message = (MsgItemModel) getIntent().getExtras().getSerializable("transfer_message");
            if (message != null){
                // The query starts before the local state is drawn, but its callback comes later.
                // So the screen first shows the stored state and redraws when the server answers.
                queryTransfer();
                // Cash is held in cents: 1250 becomes 1250 * 1.0f / 100 = 12.5 and shows as
                // "12.5", and 100 shows as "1.0". The float factor keeps the fraction that integer
                // division would drop.
                tvAmount.setText(String.valueOf((message.getCash() * 1.0f / 100)));
                updateView();
            }
        }
    }

    /**
     * Sets the button, state text and hint from two fields. With directType 0 the receive button
     * is hidden in every case; otherwise it shows only while type is neither 1 nor 3. It reads
     * message directly, so it must run after message is set.
     */
    private void updateView(){
        if (message.getDirectType() == 0){//发出去的转账
            btnRec.setVisibility(View.GONE);
            if (message.getType() == 1){//已收钱
                tvTransferState.setText(getResources().getString(R.string.transfer_state_ok));
                tvReturn.setVisibility(View.VISIBLE);
                tvReturn.setText(getString(R.string.transfer_other_save));
            } else if(message.getType() == 3){//已退转账
                tvTransferState.setText(getResources().getString(R.string.transfer_state_reject));
                tvReturn.setVisibility(View.GONE);
            } else {
                tvTransferState.setText(getResources().getString(R.string.transfer_state_no));
                tvReturn.setText(getString(R.string.transfer_time_out_hint_self));
                tvReturn.setVisibility(View.VISIBLE);
            }
        } else {
            if (message.getType() == 1){//已收钱
                btnRec.setVisibility(View.GONE);
                tvTransferState.setText(getResources().getString(R.string.transfer_state_ok));
                tvReturn.setVisibility(View.GONE);
            } else if(message.getType() == 3){//已退转账
                btnRec.setVisibility(View.GONE);
                tvTransferState.setText(getResources().getString(R.string.transfer_state_reject));
                tvReturn.setVisibility(View.GONE);
            } else {
                // Still pending on the receiving side: the button shows, and the hint gets the
                // clickable return link.
                btnRec.setVisibility(View.VISIBLE);
                tvTransferState.setText(getResources().getString(R.string.transfer_state_no));
                tvReturn.setVisibility(View.VISIBLE);

                setRecReturn();
            }
        }
    }

    /**
     * Joins the hint and the return label into one string, then colors and makes clickable only
     * the label, from textHint.length() to the end. A 10-char hint and a 4-char label give the
     * range 10..14. LinkMovementMethod is what passes taps on to the ClickableSpan.
     */
    private void setRecReturn() {
        String textHint = getString(R.string.transfer_time_out_hint);
        String textClick = getString(R.string.transfer_return);
        String allText = textHint + textClick;
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        //点击
        style.setSpan(new ForegroundColorSpan(getColor(R.color.yx_common)),
                textHint.length(), allText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //立即退还转账
                ItalkLog.sysOut("立即退还转账");
                // A tap on the label sends the refuse request with code 132.
                refuseTransfer();
            }
        },  textHint.length(), allText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //配置给TextView
        tvReturn.setMovementMethod(LinkMovementMethod.getInstance());
        tvReturn.setText(style);
    }

    /**
     * Matches the local message to the server order status. SUCCESS maps to type 1 and REJECT to
     * type 3; any other status clears the completion time and keeps the type. The helper runs only
     * when the type actually changes, so repeated queries do not rewrite an unchanged message.
     * updateView runs in every case.
     */
    private void updateTransferByOrderStatus(TransferQuery transferQuery){
        String status = transferQuery.getOrderStatus();
        tvTransferTime.setText(getString(R.string.transfer_create_time, transferQuery.getDebitDateTime()));
        if (status.equals("SUCCESS")){//转账成功
            tvCompleteTime.setText(getString(R.string.transfer_debit_time, transferQuery.getCompleteDateTime()));
            if (message.getType() != 1){
                message.setType(1);
                RedPackageHelper.getInstance().updateRedOrTransferMsgStatus(1, message);
            }
        } else if (status.equals("REJECT")){//已退转账
            tvCompleteTime.setText(getString(R.string.redpack_return_time, transferQuery.getCompleteDateTime()));
            if (message.getType() != 3){
                message.setType(3);

                RedPackageHelper.getInstance().updateRedOrTransferMsgStatus(3, message);
            }
        } else {
            tvCompleteTime.setText("");
        }
        updateView();
    }

    /**
     * The back arrow closes the screen; the receive button sends the confirm request.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar){
            finish();
        } else if (v == btnRec){
            receiveTransfer();
        }
    }

    /**
     * Posts tokenId and tradeId as a form. Request code 125 is how next and getTypeToken recognize
     * the reply.
     */
    private void receiveTransfer() {
        if (message == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("tradeId", String.valueOf(message.getTradeId()));
        HttpUtils.doPostFormMap(this, "/webox/transfer/confirmReceive", map, true, 125, this);
    }

    /**
     * Same form as receiveTransfer, but sent to the refuse endpoint with code 132. It is reached
     * only through the clickable span built in setRecReturn.
     */
    private void refuseTransfer() {
        if (message == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("tradeId", String.valueOf(message.getTradeId()));
        HttpUtils.doPostFormMap(this, "/webox/transfer/refuseReceive", map, true, 132, this);
    }

    /**
     * obj is the ReceiveTransfer parsed with the type from getTypeToken, and a null body ends here
     * with no change. For either code the new type is written to the database and posted as an
     * "update_chat_redpackage" event carrying the message, so chat views can refresh, and then the
     * screen finishes.
     */
    @Override
    public void next(Object obj, int requestCode) throws IOException {
        ReceiveTransfer receiveTransfer = (ReceiveTransfer) obj;
        if (receiveTransfer == null) return;

        if (requestCode == 125){//确认接收转账
            message.setType(1);
            DataBaseManager.getInstance().updateMsg(message);
            RedPackageEvent redPackageEvent = new RedPackageEvent();
            redPackageEvent.setEventType("update_chat_redpackage");
            redPackageEvent.setMsgItem(message);
            EventBus.getDefault().post(redPackageEvent);
            finish();
        } else if (requestCode == 132){//拒绝转账
            message.setType(3);
            DataBaseManager.getInstance().updateMsg(message);
            RedPackageEvent redPackageEvent = new RedPackageEvent();
            redPackageEvent.setEventType("update_chat_redpackage");
            redPackageEvent.setMsgItem(message);
            EventBus.getDefault().post(redPackageEvent);
            finish();
        }
    }

    /**
     * Every failure shows a toast. Error code 71034 also opens the wallet binding dialog.
     */
    @Override
    public void error(ResponseErrorException es, int requestCode) {
        HttpErrorManager.showErrorToast(es);
        if (es.getErrorCode() == 71034){
            //需要绑定
            WalletHelper.showBindDialog(this);
        }
    }

    /**
     * Both request codes parse the same BaseResponse<ReceiveTransfer>; any other code returns
     * null.
     */
    @Override
    public Type getTypeToken(int requestCode) {
        if (requestCode == 125){
            return  new TypeToken<BaseResponse<ReceiveTransfer>>() {}.getType();
        } else if (requestCode == 132){
            return  new TypeToken<BaseResponse<ReceiveTransfer>>() {}.getType();
        }
        return null;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_receive_transfer;
    }

    /**
     * Uses a Retrofit Callback rather than the Response interface, so its result never passes
     * through next or error. The loading view is dismissed on both success and failure. An empty
     * body or missing data leaves the screen showing the local state.
     */
    private void queryTransfer(){
        MyLoadingView.getInstance().show(this);
        HttpUtils.getTransferQuery(message.getTradeId(), new Callback<BaseResponse<TransferQuery>>() {
            @Override
            public void onResponse(Call<BaseResponse<TransferQuery>> call, retrofit2.Response<BaseResponse<TransferQuery>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<TransferQuery> body = response.body();
                if (body == null || body.getData() == null) return;
                TransferQuery transferQuery = body.getData();
                if (transferQuery != null){
                    ItalkLog.sysOut("查询转账--状态：status:" + transferQuery.getStatus());
                    updateTransferByOrderStatus(transferQuery);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TransferQuery>> call, Throwable t) {
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

}
