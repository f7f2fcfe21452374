/*
 * Phone-number entry screen that starts the SMS-code login: the user picks a country through
 * FlyCountryActivity (the answer comes back in onActivityResult), types digits, and on Next
 * confirms the full number in a dialog before SMSVerifyActivity opens with the number and area
 * code. The other clickable views lead to password login, registration, feedback and the agreement
 * pages. On first use initData shows a service dialog that keeps coming back, through a notice
 * that cannot be cancelled, until the user accepts it and the flag "yxchat_service_show" is saved.
 * The static startLoginActivity clears stored login info and restarts the task on this screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.SpanUtil;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.dialog.FirstServiceDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginRegisterActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the country picker's answer.
     */
    private static final int SELECT_COUNTRY_CODE = 1000;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.rtCountry)
    RelativeLayout rtCountry;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tvPassLogin)
    TextView tvPassLogin;
    /**
     * Created once and reused by showFirstDialog, so showing it again after the privacy notice
     * keeps the same dialog and callback.
     */
    private FirstServiceDialog firstDialog;

    /**
     * Returns early when the current activity is already this screen or SMSVerifyActivity, so a
     * login in progress is not restarted. Otherwise it clears login info and starts this screen
     * with NEW_TASK|CLEAR_TASK, which lets a context that is not an activity start it and drops
     * every other activity in the task.
     */
    public static void startLoginActivity(Context context){
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if(activity != null && (activity instanceof LoginRegisterActivity || activity instanceof SMSVerifyActivity)){
            return;
        }
        UCManager.getInstance().clearLoginInfo();
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        ItalkLog.sysOut("token不存在或失效");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                               | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        rtCountry.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Accepts only the ten digits, so '+' or spaces cannot be typed; the country code is kept
        // in its own view.
        etInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        tvAgreement.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        setAgreementStr();
        tvPassLogin.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvCountry.setText(R.string.fly_country_default);
        tvCountryCode.setText("+86");
        etInput.setHint(R.string.fly_input_phone);
        // The filter is set before the prefill below, and setText passes through input filters, so
        // a saved account longer than 11 characters is cut to 11.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // An empty default means no saved account, and the field keeps its hint.
        String account = (String) SharedPreferencesUtils.getParam(this, "login_account", "");
        if(!TextUtils.isEmpty(account)){
            etInput.setText(account);
        }
        showFirstDialog();
    }

    /**
     * Builds the agreement sentence with two clickable phrases. The callback compares the clicked
     * text with clickStrs by position: index 0 opens the service agreement with type 0, index 1
     * the privacy page with type 1, and any other text does nothing.
     */
    private void setAgreementStr(){
        List<String> clickStrs = new ArrayList<>();
        clickStrs.add(getString(R.string.setting_service_agrement));
        clickStrs.add(getString(R.string.yx_service_privacy));
        tvAgreement.setText(SpanUtil.addClickSpannable(this, getString(R.string.login_service_agreement_privacy), clickStrs, new SpanUtil.SpanClick() {
            @Override
            public void spanItemClick(String clickedText) {
                // The page is opened on the UI thread of the activity currently on top; if none is
                // tracked, the click is dropped.
                Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(clickStrs.get(0).equals(clickedText)){
                                ServiceAgreementActivity.startServicePrivacy(LoginRegisterActivity.this, 0);
                            }else if(clickStrs.get(1).equals(clickedText)){
                                ServiceAgreementActivity.startServicePrivacy(LoginRegisterActivity.this, 1);
                            }
                        }
                    });
                }
            }
        }), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets the spans receive taps, and the transparent highlight
        // hides the tint shown while a span is pressed.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getColor(R.color.transparent));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == rtCountry){
            Intent intent = new Intent(this, FlyCountryActivity.class);
            startActivityForResult(intent, SELECT_COUNTRY_CODE);
        }else if(view == tvAgreement){
            Utils.start_Activity(this, ServiceAgreementActivity.class);
        }else if(view == tvFeedback){
            Utils.start_Activity(this, FeedbackActivity.class);
        }else if(view == btnNext){
            //下一步
            if(checkLogin()){
                showSureAlert();
            }
        }else if(view == tvPassLogin){
            startPassLogin();
        }else if(view == txtRight){
            Utils.start_Activity(this, FlyRegisterActivity.class);
        }
    }

    private void startPassLogin(){
        Intent intent = new Intent(this, FlyLoginActivity.class);
        // REORDER_TO_FRONT brings an existing FlyLoginActivity forward instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick updates the views, so a cancel keeps the previous country and
        // code. The picker must return the extras "countryName" and "countryNumber", and the code
        // text is later sent as areaCode exactly as shown.
        if(requestCode == SELECT_COUNTRY_CODE && resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            String name = bundle.getString("countryName");
            String code = bundle.getString("countryNumber");
            tvCountryCode.setText(code);
            tvCountry.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks only for emptiness, so any 1 to 11 digits pass.
     */
    private boolean checkLogin(){
        if(TextUtils.isEmpty(etInput.getText())){
            Utils.showLongToast(this, getResources().getString(R.string.login_mobile_none));
            return false;
        }
        return true;
    }

    /**
     * For display the code and digits are joined with no separator, e.g. "+86" and "13800000000"
     * show as "+8613800000000", but they go to SMSVerifyActivity separately as phoneNum and
     * areaCode. The edit button only closes the dialog and leaves the input unchanged.
     */
    private void showSureAlert(){
        String code = tvCountryCode.getText().toString();
        String phone = etInput.getText().toString();
        String mobilePhone = code + phone;
        String msg = getResources().getString(R.string.login_alert_content, mobilePhone);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.login_alert_title))//设置警告对话框的标题
                .setMessage(msg)//设置警告对话框的提示消息内容
                .setNegativeButton(getResources().getString(R.string.login_alert_edit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //什么都不用写了，编辑内容，点击任何区域都会隐藏这个dailog
                    }
                })//设置一个“编辑“按钮，并设置单机监听动作
                .setPositiveButton(getResources().getString(R.string.login_alert_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoginRegisterActivity.this, SMSVerifyActivity.class);
                        intent.putExtra("phoneNum", phone);
                        intent.putExtra("areaCode", code);
                        startActivity(intent);
                    }
                })//设置一个"确定“按钮，并设置单机监听动作
                .create()//构建一个警告对话框
                .show();//显示警告对话框
    }

    @Override
    protected boolean isSupportSwipeBack() {
        // Swipe-back is turned off for this screen.
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_login_register;
    }

    /**
     * Skips the dialog once the stored flag is above 0. In the callback a position above 0 stores
     * 1, so the dialog never shows again; position 0 or below opens the notice, whose button calls
     * this method again, and this repeats until the user accepts.
     */
    private void showFirstDialog(){
        // The stored value must be an Integer for this cast; the default 0 means first run.
        int firstLocal = (int) SharedPreferencesUtils.getParam(this, "yxchat_service_show", 0);
        if(firstLocal > 0){
            return;
        }
        if(firstDialog == null){
            firstDialog = new FirstServiceDialog(this, new FirstServiceDialog.OnItemClick() {
                @Override
                public void itemClick(int position) {
                    if(position > 0){
                        SharedPreferencesUtils.setParam(LoginRegisterActivity.this, "yxchat_service_show", 1);
                    }else{
                        showAlert();
                    }
                }
            });
        }
        firstDialog.show();
    }


    private void showAlert(){
        // Cannot be cancelled, so the only way out is the button that shows the service dialog
        // again.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.yx_service_privacy_title))
                .setMessage(getString(R.string.yx_service_privacy_content))
                .setPositiveButton(R.string.yx_service_privacy_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFirstDialog();
                    }
                })
                .create()
                .show();
    }
}
