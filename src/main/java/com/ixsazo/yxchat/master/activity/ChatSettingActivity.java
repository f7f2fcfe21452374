/*
 * Chat settings screen with a chat font size slider and a link to the chat background chooser. The
 * font size is stored in shared preferences under CHAT_TEXT_FONT_SIZE, with 15 when nothing has
 * been stored yet. The slider's position is the size minus 12, so initView turns the stored size
 * into a position and onStopTrackingTouch turns a position back into a size. The new size is
 * applied to both preview texts and saved.
 */
package com.ixsazo.yxchat.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.SettingChatBgActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.Utils;

import flyn.Eyes;

/**
 * 聊天设置页面
 */
public class ChatSettingActivity extends BaseActivity {

    /**
     * Public so that other screens can read the same preference key.
     */
    public static final String CHAT_TEXT_FONT_SIZE = "chat_text_font_size";

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.tvChatBg)
    TextView tvChatBg;
    @BindView(R.id.sbFont)
    SeekBar sbFont;
    @BindView(R.id.tvReceive)
    TextView tvReceive;
    @BindView(R.id.tvSend)
    TextView tvSend;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.setting_chat));
        tvTitle.setVisibility(View.VISIBLE);
        // The stored value is cast to int. On first use the default 15 gives slider position 3.
        int chatTextSize = (int) SharedPreferencesUtils.getParam(this, CHAT_TEXT_FONT_SIZE, 15);
        tvReceive.setTextSize(chatTextSize);
        tvSend.setTextSize(chatTextSize);
        int progressSize = chatTextSize - 12;
        // Sizes at or below 12 are clamped to position 0; for example, a stored 10 gives -2, which
        // is shown as 0.
        sbFont.setProgress(progressSize <= 0 ? 0 : progressSize);
        sbFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                ItalkLog.sysOut("set seekbar"+seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ItalkLog.sysOut("set seekbar stop");
                // The size is saved only when the user releases the slider, not on every change;
                // for example, position 6 gives 18, which is saved and shown.
                int textSize = seekBar.getProgress() + 12;//字体基准值增加12sp
                tvReceive.setTextSize(textSize);
                tvSend.setTextSize(textSize);
                SharedPreferencesUtils.setParam(ChatSettingActivity.this, CHAT_TEXT_FONT_SIZE, textSize);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Applied after binding so the layout is in place when the status bar style changes.
        Eyes.translucentStatusBar(this, true);
    }

    @OnClick({R.id.iv_left, R.id.tvChatBg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left://返回键
                finish();
                break;
            case R.id.tvChatBg://选择聊天背景
                Utils.start_Activity(ChatSettingActivity.this, SettingChatBgActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
