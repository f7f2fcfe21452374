/*
 * Builds a five-row "common settings" list and routes each row tap to an action: open chat
 * settings, open the language screen, clear the cache, delete all conversations, or open the about
 * page. initData fills settingModels and refreshes the adapter, which draws rows from that list.
 * handleItemClick dispatches purely on row position, so the order of titles in initData and the
 * branch order in handleItemClick must stay aligned. The clear-cache action deletes cached data
 * and some local message files, then writes the new cache size into row 2. The
 * delete-conversations action uses a bottom-anchored dialog and broadcasts an EventBus event after
 * deleting.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChangeLanguageActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.FastClickUtil;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DataCleanCacheUtils;
import com.ixsazo.yxchat.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用设置页面
 */

public class CommonSettingActivity extends BaseActivity {
    @BindView(R.id.lv_setting)
    ListView lvSetting;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    /**
     * Backing list shared by initData, the adapter and the clear-cache callback; row index doubles
     * as the action key in handleItemClick.
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_common_setting;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_common);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter field is initialised at construction, so it exists here even though its list
        // may still be empty; initData later notifies it once rows are added.
        lvSetting.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Titles are placed by index because handleItemClick and the clear-cache callback refer to
        // rows by the same positions (0 chat, 1 language, 2 cache, 3 conversations, 4 about).
        String[] settingTitles = new String[5];
        settingTitles[0] = getResources().getString(R.string.yx_setting_chat);
        settingTitles[1] = getResources().getString(R.string.yx_setting_language);
        settingTitles[2] = getResources().getString(R.string.yx_setting_clear_cache);
        settingTitles[3] = getResources().getString(R.string.yx_setting_del_conversation);
        settingTitles[4] = getResources().getString(R.string.yx_setting_about);
        for (int i = 0; i < settingTitles.length; i++) {
            CommonSettingModel model = new CommonSettingModel();
            model.setTitle(settingTitles[i]);
            // Even indices 0, 2 and 4 get group 1, which the adapter draws with top and divider
            // lines; rows 1 and 3 keep whatever group value a new CommonSettingModel starts with.
            if (i % 2 == 0) {
                model.setGroup(1);
            }
            settingModels.add(model);
        }
        // Redraws the list now that settingModels holds the five rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Position-based dispatch; a position outside 0 to 4 does nothing.
     */
    private void handleItemClick(int position) {
        if (position == 0) {
            startActivity(new Intent(CommonSettingActivity.this, ChatSettingActivity.class));
        } else if (position == 1) {
            Utils.start_Activity(this, ChangeLanguageActivity.class);
        } else if (position == 2) {
            showClearAlert();
        } else if (position == 3) {
            emptyChatRecord();
        } else if (position == 4) {
            Utils.start_Activity(this, AboutActivity.class);
        }
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reports zero rows if the list is null, so the ListView draws nothing instead of
            // throwing.
            return settingModels == null ? 0 : settingModels.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's ViewHolder from its tag when one exists, and inflates and
            // tags a new row otherwise.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(CommonSettingActivity.this, R.layout.item_common, null);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommonSettingModel model = settingModels.get(position);
            holder.tvTitle.setText(model.getTitle());
            // Group 1 rows show rlLine and topLine and hide topLinePad and bottomLine; every other
            // row gets the opposite set, so each row shows exactly one of each pair.
            holder.rlLine.setVisibility(model.getGroup() == 1 ? View.VISIBLE : View.GONE);
            holder.topLine.setVisibility(model.getGroup() == 1 ? View.VISIBLE : View.GONE);
            holder.topLinePad.setVisibility(model.getGroup() == 1 ? View.GONE : View.VISIBLE);
            holder.bottomLine.setVisibility(model.getGroup() == 1 ? View.GONE : View.VISIBLE);

            // Only rows 0 and 1, the two that open another screen, show the right-side arrow
            // image.
            holder.ivRight.setVisibility(position > 1 ? View.GONE : View.VISIBLE);

            // A new listener is attached on every bind so a recycled row always reports its
            // current position.
            holder.rtBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes through only when FastClickUtil.isFastClick() returns true;
                    // otherwise it is ignored.
                    if (!FastClickUtil.isFastClick()) {
                        return;
                    }
                    handleItemClick(position);
                }
            });
            return convertView;
        }
    };

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView tvTitle;
        View bottomLine;
        View topLine;
        View topLinePad;
        RelativeLayout rlLine;
        RelativeLayout rtBg;
        ImageView ivRight;

        void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            topLine = view.findViewById(R.id.topLine);
            topLinePad = view.findViewById(R.id.topLinePad);
            bottomLine = view.findViewById(R.id.bottomLine);
            rlLine = (RelativeLayout) view.findViewById(R.id.rlLine);
            rtBg = (RelativeLayout) view.findViewById(R.id.rt_bg);
            ivRight = (ImageView) view.findViewById(R.id.iv_right);
        }
    }


    /**
     * Shows a confirm dialog; only the positive button clears anything, and the negative button
     * just closes it.
     */
    private void showClearAlert() {
        new AlertDialog.Builder(this).setIcon(R.drawable.logo).setTitle(getResources().getString(R.string.commondialog_title)).setMessage(getResources().getString(R.string.clear_cache_content))
                .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears app cache directories first, then deletes the local message
                        // files, and only after both are done measures the remaining size.
                        DataCleanCacheUtils.clearAllCache(CommonSettingActivity.this);
                        clearMessageFiles();
                        try {
                            // Index 2 is the clear-cache row; it receives the cache size
                            // measured after clearing. Any exception here is only logged, so the
                            // dialog still closes normally.
                            settingModels.get(2).setRightName(DataCleanCacheUtils.getTotalCacheSize(CommonSettingActivity.this));
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.commondialog_btn_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }

    /**
     * Walks every file-type message item from the database and deletes its local file; database
     * rows are left untouched.
     */
    private void clearMessageFiles() {
        List<MsgItemModel> itemModels = DataBaseManager.getInstance().getAllFileMsgItems();
        for (MsgItemModel model : itemModels) {
            // only local files of messages with direct type 1 are deleted
            if (model.getDirectType() == 1) {
                String path = model.getLocalpath();
                // Items with a null or empty path are skipped, since there is no file to remove.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                // The result of delete() is not checked, so a failed deletion is silently ignored.
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Builds a bottom sheet style dialog whose confirm text deletes all conversations and whose
     * cancel text only dismisses it.
     */
    private void emptyChatRecord() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.clear_all_cons));
        TextView empty_chat = (TextView) view.findViewById(R.id.empty_chat);
        empty_chat.setText(getResources().getString(R.string.chat_pop_clear));
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the database delete and the EventBus post run.
                dialog.dismiss();
                DataBaseManager.getInstance().deleteAllConversations();
                // Posts on the default EventBus so any subscriber listening for the
                // "event_update_conversation" tag learns the conversations were removed.
                EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // If the dialog has no window, the method returns before show(), so the dialog never
        // appears.
        if (dialogWindow == null) {
            return;
        }
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-width, content-height layout, combined with bottom gravity, makes the dialog span
        // the screen bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
