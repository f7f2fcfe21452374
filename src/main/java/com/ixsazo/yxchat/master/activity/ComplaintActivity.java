/*
 * Collects a complaint text of up to 200 characters and sends it as Bugtags feedback.
 * startComplaint packs the reason string and respondent id and type into the intent, and initData
 * reads them back under the same keys. A TextWatcher keeps a live "count/200" label and trims
 * longer input. Tapping the right title-bar button validates the text, sends the feedback, then
 * after a short delay shows a success toast and closes the screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bugtags.library.Bugtags;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.SoftKeyboardUtil;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

public class ComplaintActivity extends BaseActivity {
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.tvRightBar)
    TextView tvRightBar;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.rlComplaint)
    RelativeLayout rlComplaint;
    @BindView(R.id.ivComplaint)
    ImageView ivComplaint;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.etComplaint)
    EditText etComplaint;
    @BindView(R.id.tvCount)
    TextView tvCount;
    /**
     * Filled from the intent in initData; they default to null and 0 when the extras are absent.
     */
    private String type;
    private long respondentId;
    private int respondentType;
    private int maxSize = 200;
    /**
     * Prefix put in front of every feedback message sent by this screen.
     */
    private final String COMPLAINT_PRE = "complaint-";

    /**
     * The extra keys here must match the ones read in initData, or the values arrive as their
     * defaults.
     */
    public static void startComplaint(Context mContext, String mString, long respondentId, int respondentType) {
        Intent it = new Intent(mContext, ComplaintActivity.class);
        it.putExtra("string_type", mString);
        it.putExtra("respondentId", respondentId);
        it.putExtra("respondentType", respondentType);
        mContext.startActivity(it);
    }

    @Override
    protected void initView() {
        ivLeftBar.setVisibility(View.VISIBLE);
        ivLeftBar.setOnClickListener(this);
        tvRightBar.setText(getString(R.string.fly_btn_complete));
        tvRightBar.setTextColor(getColor(R.color.yx_common));
        tvRightBar.setVisibility(View.VISIBLE);
        tvRightBar.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvTitleBar.setText("");

        etComplaint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the full field text rather than the Editable so the length check sees the
                // current content.
                String text = etComplaint.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    tvCount.setText("0/" + maxSize);
                } else {
                    // Example: pasting 205 characters cuts the text to 200 and calls setText,
                    // which fires this watcher again; on that pass the length is 200, so the label
                    // shows "200/200".
                    if (text.length() > maxSize) {
                        text = text.substring(0, maxSize);
                        etComplaint.setText(text);
                        tvCount.setText(maxSize + "/" + maxSize);
                    } else {
                        tvCount.setText(text.length() + "/" + maxSize);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("string_type");
            respondentId = getIntent().getLongExtra("respondentId", 0);
            respondentType = getIntent().getIntExtra("respondentType", 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == tvRightBar) {
            // Trimmed text is checked, so input made only of spaces counts as empty and shows the
            // hint toast.
            String content = etComplaint.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Utils.showShortToast(ComplaintActivity.this, getResources().getString(R.string.yx_complaint_ethint));
            } else {
                // Tags the feedback with the current user id as string user data before sending
                // it.
                Bugtags.setUserData("name", UCManager.getInstance().getUserId() + "");
                Bugtags.sendFeedback(COMPLAINT_PRE + content);
                // Hides the keyboard and shows the loading view before the delayed success step.
                SoftKeyboardUtil.hideSoftKeyboard(this, etComplaint);
                MyLoadingView.getInstance().show(this);
                // After 300 ms on the main thread, shows the success toast, clears the field,
                // dismisses the loading view and finishes the activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showShortToast(ComplaintActivity.this, getString(R.string.yx_complaint_success));
                        etComplaint.setText("");
                        MyLoadingView.getInstance().dismiss();
                        finish();
                    }
                }, 300);
            }
        } else if (v == ivAdd) {

        } else if (v == ivClose) {

        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_complaint;
    }
}
