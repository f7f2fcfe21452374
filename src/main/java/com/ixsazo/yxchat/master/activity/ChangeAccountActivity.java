/*
 * Starting screen for changing the account's phone number. The user can pick a country in
 * FlyCountryActivity, whose result sets the code and name shown, and types the new number as
 * digits only. Clicks reach onClick because initView registers this activity as the listener.
 * "Next" runs checkLogin; if the input passes, showSureAlert displays the full number in a
 * confirmation dialog. Confirming opens SMSVerifyForChangeAccountActivity with the number and the
 * area code as separate extras.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.Utils;

/**
 * 更换手机号入口页面
 */
public class ChangeAccountActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.rtCountry)
    RelativeLayout rtCountry;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.etInput)
    EditText etInput;

    /**
     * Request code that onActivityResult uses to recognise the country picker's result.
     */
    private static final int SELECT_COUNTRY_CODE = 1000;


    @Override
    protected int setContentView() {
        return R.layout.activity_change_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imgBack.setVisibility(View.VISIBLE);
        // Every clickable view uses this activity as its listener, and onClick tells them apart by
        // comparing view references.
        imgBack.setOnClickListener(this);
        rtCountry.setOnClickListener(this);
        txtRight.setText(getResources().getString(R.string.fly_register_next));
        txtRight.setTextColor(getColor(R.color.tint_0088ea));
        txtRight.setOnClickListener(this);
        txtRight.setVisibility(View.VISIBLE);
        // Lets the field accept only the characters 0 to 9.
        etInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

    }

    @Override
    protected void initData() {
        tvCountry.setText(R.string.fly_country_default);
        // "+86" stays the area code until a country is picked. Together with the 11-character
        // length limit below, it sets the default input format.
        tvCountryCode.setText("+86");
        etInput.setHint(R.string.fly_input_phone_new);
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the checks below then compare against this
        // screen's views.
        super.onClick(v);
        if (v == rtCountry) {
            startActivityForResult(new Intent(this, FlyCountryActivity.class), SELECT_COUNTRY_CODE);
        } else if (v == imgBack) {
            finish();
        } else if (v == txtRight) {
            // The dialog appears only after the input passes validation.
            if (checkLogin()) showSureAlert();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker fails this check, so the previous code and name stay. A successful
        // result is expected to carry both extras.
        if (requestCode == SELECT_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            String countryName = b.getString("countryName");
            String countryNumber = b.getString("countryNumber");
            tvCountryCode.setText(countryNumber);
            tvCountry.setText(countryName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 验证以输入
     */
    private boolean checkLogin() {
        UserInfoModel user = UCManager.getInstance().getUserInfo();
        // The empty check comes before the comparison. The comparison is an exact string match
        // against the stored mobile number without an area code: if "13800000000" is stored and
        // the same digits are entered, it warns and returns false.
        if (TextUtils.isEmpty(etInput.getText())) {
            Utils.showLongToast(this, getResources().getString(R.string.login_mobile_none));
            return false;
        } else if (user.getMobile().equals(etInput.getText().toString())) {
            Utils.showLongToast(this, getResources().getString(R.string.edit_firend_info_phone_hint2));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 弹出确认框
     */
    private void showSureAlert() {
        // Declared final because the positive button's anonymous listener reads them.
        final String areaCode = tvCountryCode.getText().toString();
        final String phoneNum = etInput.getText().toString();
        // Used only in the message text, for example "+86" + "13800000000" gives "+8613800000000".
        // The next screen receives the two parts separately.
        String fullPhone = areaCode + phoneNum;
        String message = getResources().getString(R.string.login_alert_content, fullPhone);

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.login_alert_title)).setMessage(message).setNegativeButton(getResources().getString(R.string.login_alert_edit), new DialogInterface.OnClickListener() {
            // Does nothing, so choosing "edit" just closes the dialog and keeps the input for
            // correction.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(getResources().getString(R.string.login_alert_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ChangeAccountActivity.this, SMSVerifyForChangeAccountActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("areaCode", areaCode);
                startActivity(intent);
            }
        }).create();
        dialog.show();

    }


}
