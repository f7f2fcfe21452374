/*
 * Screen for choosing a group type between two radio options. ButterKnife binds the views in
 * onCreate, initView wires the listeners, and initData fetches the clipboard service that the link
 * click handler uses. Picking the first option shows the text input; picking the second shows a
 * nested panel with its own show/hide pair and lets the link text be copied. Each row around a
 * radio button forwards taps to that button, so the group listeners see them as ordinary
 * selections. The input is checked on every edit against a five-character minimum.
 */
package com.ixsazo.yxchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.view.MyRadioGroup;

public class GroupTypeActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.radio_group)
    MyRadioGroup myRadioGroup;
    @BindView(R.id.rb_public)
    RadioButton rbPublic;
    @BindView(R.id.ll_public)
    LinearLayout llPublic;
    @BindView(R.id.rb_private)
    RadioButton rbPrivate;
    @BindView(R.id.ll_private)
    LinearLayout llPrivate;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.et_public_input)
    EditText etPublicInput;
    @BindView(R.id.tv_input_tip)
    TextView tvInputTip;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_private_view)
    LinearLayout llPrivateView;
    @BindView(R.id.sub_radio_group)
    MyRadioGroup myRadioGroupSub;
    @BindView(R.id.rb_show)
    RadioButton rbShow;
    @BindView(R.id.ll_show)
    LinearLayout llShow;
    @BindView(R.id.rb_hide)
    RadioButton rbHide;
    @BindView(R.id.ll_hide)
    LinearLayout llHide;


    /**
     * Handle returned by ButterKnife.bind; onDestroy releases it after super.onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Set in initData and read only when the link is tapped while the second option is checked.
     */
    private ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the current window's views and attaches the back
        // button's click handler.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field and the back button's listener; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_type;
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_type_title));

        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);

        // Checking rb_public runs changePrivateView, which shows the input, and checking
        // rb_private runs changePublicView, which shows the nested panel.
        myRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_public:
                        changePrivateView();
                        break;
                    case R.id.rb_private:
                        changePublicView();
                        break;
                }
            }
        });

        // performClick checks the button and fires the group's listener, so a tap anywhere in the
        // row acts like a tap on the button.
        llPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbPublic.performClick();
            }
        });
        llPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbPrivate.performClick();
            }
        });

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only while the second option is checked; otherwise the tap does nothing.
                if (rbPrivate.isChecked()) {
                    clipboard.setText(tvLink.getText());
                    Toast.makeText(GroupTypeActivity.this, getResources().getString(R.string.group_type_link_has_copy), Toast.LENGTH_SHORT).show();
                }
            }
        });

        etPublicInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole text: 'abcd' (4) shows the error tip and
                // 'abcde' (5) hides it. An empty field also shows the tip.
                if (s.toString().length() < 5) {
                    tvInputTip.setVisibility(View.VISIBLE);
                    tvInputTip.setText(getResources().getString(R.string.group_type_link_tip_error));
                } else {
                    tvInputTip.setVisibility(View.GONE);
                }

            }
        });

        // Checked changes in the nested show/hide group are received but not acted on.
        myRadioGroupSub.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {

            }
        });

        llShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbShow.performClick();
            }
        });

        llHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbHide.performClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Cast to the android.text ClipboardManager imported above; its setText replaces the
        // clipboard's current text.
        clipboard = (ClipboardManager) GroupTypeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Hides both the input and its error tip, so an error left from earlier typing does not stay
     * visible while the input is hidden.
     */
    private void changePublicView() {
        llPrivateView.setVisibility(View.VISIBLE);
        etPublicInput.setVisibility(View.GONE);
        tvInputTip.setVisibility(View.GONE);
        tvTips.setText(getResources().getString(R.string.group_type_tip_private));
    }

    /**
     * Shows the input again but leaves the error tip as the last edit set it.
     */
    public void changePrivateView() {
        llPrivateView.setVisibility(View.GONE);
        etPublicInput.setVisibility(View.VISIBLE);

        tvTips.setText(getResources().getString(R.string.group_type_tip_public));
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        // The binding class routes only the back button here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
