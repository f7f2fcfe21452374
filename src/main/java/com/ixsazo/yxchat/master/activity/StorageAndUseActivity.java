/*
 * Shows a two-row storage settings list: the first row clears the app cache and shows its current
 * size, and the second row deletes every chat conversation. initData fills settingModels with the
 * two rows, the anonymous adapter draws them, and the item click handler chooses an action by row
 * position. Clearing the cache also deletes local message files. Clearing chats removes all
 * conversations from the database and posts an event so other screens can reload.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DataCleanCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 存储与缓存设置界面
 */
public class StorageAndUseActivity extends BaseActivity {

    /**
     * These three fields are filled by StorageAndUseActivity_ViewBinding from the layout that
     * setContentView returns.
     */
    @BindView(R.id.lv_setting)
    ListView lvSetting;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;

    /**
     * Backs the adapter. The row order is fixed by initData: index 0 is the cache row and index 1
     * is the chat-clearing row. The click handler and both cache-size updates rely on that order.
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_storage_and_use);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter is a field initializer, so it already exists here. It reads settingModels on
        // every layout, and initData calls notifyDataSetChanged after filling the list.
        lvSetting.setAdapter(adapter);
        lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow the order of settingStrs in initData. Any other position does
                // nothing.
                if (position == 0) {
                    showClearAlert();
                }else if (position == 1) {
                    emptyChatRecord();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The array order decides the row positions that onItemClick and the cache-size updates
        // use.
        String[] settingStrs = new String[]{
                getResources().getString(R.string.clear_cache),
                getResources().getString(R.string.chat_pop_clear)
        };
        for (int i = 0; i < settingStrs.length; i++) {
            CommonSettingModel csm = new CommonSettingModel();
            csm.setTitle(settingStrs[i]);
            settingModels.add(csm);
        }
        // If reading the cache size throws, the error is only printed. Row 0 then keeps no
        // right-hand text, and the list still shows.
        try {
            settingModels.get(0).setRightName(DataCleanCacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation first. Confirming clears the cache, deletes local message files, then
     * recomputes the size shown on row 0. Cancelling does nothing.
     */
    private void showClearAlert() {
        new AlertDialog.Builder(StorageAndUseActivity.this).setIcon(R.drawable.logo)
                .setTitle(getResources().getString(R.string.commondialog_title))
                .setMessage(getResources().getString(R.string.clear_cache_content))
                .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataCleanCacheUtils.clearAllCache(StorageAndUseActivity.this);
                        // The cache is cleared before the size is recomputed on the next line, so
                        // row 0 shows the size left after clearing.
                        clearMessageFiles();
                        try {
                            settingModels.get(0).setRightName(DataCleanCacheUtils.getTotalCacheSize(StorageAndUseActivity.this));
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.commondialog_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * Walks every file message record and deletes the local file of each record whose direct type
     * is 1 and whose path is non-empty. The database records are kept, and the result of delete is
     * ignored.
     */
    private void clearMessageFiles(){
        List<MsgItemModel> msgItemModels = DataBaseManager.getInstance().getAllFileMsgItems();
        for (MsgItemModel msgItemModel : msgItemModels){
            if (msgItemModel.getDirectType() == 1){
                String LocalPath = msgItemModel.getLocalpath();
                if (!TextUtils.isEmpty(LocalPath)){
                    File temp = new File(LocalPath);
                    if (temp.exists()){
                        temp.delete();
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom sheet with a clear action and a cancel action. Clear dismisses the sheet,
     * deletes all conversations and posts an event so conversation lists can refresh.
     */
    private void emptyChatRecord() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);

        ((TextView)view.findViewById(R.id.dialog_title)).setText(getResources().getString(R.string.clear_all_cons));
        TextView emptyChat = view.findViewById(R.id.empty_chat);
        emptyChat.setText(getResources().getString(R.string.chat_pop_clear));
        emptyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataBaseManager.getInstance().deleteAllConversations();
                // Listeners subscribed to FlyMessageEvent match on this string to know they must
                // reload conversations.
                EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With no window, the method returns before show, so the sheet never appears.
        if (window == null){
            return;
        }
        // The sheet is pinned to the bottom edge and stretched to full width, with its height
        // fitted to the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Each row shows the model's title on the left and its right name on the right, which is the
     * cache size for row 0. The count is 0 when the list is null.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return settingModels == null ? 0 : settingModels.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId are placeholders; getView reads settingModels by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated only when the ListView offers none to recycle. The
            // ViewHolder is stored as the view's tag, so later calls skip findViewById.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(StorageAndUseActivity.this, R.layout.item_common, null);
                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CommonSettingModel model = settingModels.get(i);
            holder.tvTitle.setText(model.getTitle());
            holder.tvRight.setText(model.getRightName());
            return view;
        }
    };

    /**
     * Caches the two TextViews of one item_common row.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvRight;

        void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvRight = view.findViewById(R.id.tv_right);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_storage_and_use;
    }
}
