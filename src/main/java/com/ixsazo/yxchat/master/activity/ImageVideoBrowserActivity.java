/*
 * Shows a swipeable pager of chat image and video messages passed in the launching intent, with a
 * position counter, sender name and send time for the current page. initView reads the message
 * list and start index, wires the click handlers and a gesture that closes the screen, then builds
 * the adapter; each page change updates curShowIndex and the header and pauses a video on the page
 * being left. Toolbar actions forward, share, save or delete the current message; deletion posts
 * an event, removes the item from the list, clamps the index and refreshes the pager. msgItems is
 * the same list object the adapter holds, so edits made here reach the pager once
 * notifyDataSetChanged runs. Jzvd video playback gets first claim on back presses and is released
 * on pause.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.view.browser.FlyGestureView;
import com.ixsazo.yxchat.master.view.browser.FlyViewPager;
import com.ixsazo.yxchat.master.view.browser.ShowImageView;
import com.ixsazo.yxchat.master.view.browser.ShowVideoView;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.FastClickUtil;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.share.FShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageVideoBrowserActivity extends BaseActivity {

    /**
     * Intent extras: KEY_MSG_ITEMS must carry a Serializable List of MsgItemModel, and
     * KEY_MSG_INDEX is the position to open at, defaulting to 0.
     */
    public static final String KEY_MSG_ITEMS = "key_msg_items";
    public static final String KEY_MSG_INDEX = "key_msg_index";

    @BindView(R.id.mnGestureView)
    FlyGestureView mnGestureView;

    @BindView(R.id.viewPagerBrowser)
    FlyViewPager viewPagerBrowser;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_forward)
    ImageView ivForward;

    @BindView(R.id.iv_action)
    ImageView ivAction;

    @BindView(R.id.tv_index)
    TextView tvIndex;

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Replaced by the intent's list in initView and then shared by reference with the adapter, so
     * removals made here change what the pager pages through.
     */
    private List<MsgItemModel> msgItems = new ArrayList<>();
    private ViewPagerAdapter adapter;

    private int msgCount; // 消息列表数量

    /**
     * Every handler calls msgItems.get with this value, so it has to stay between 0 and
     * msgItems.size() - 1.
     */
    private int curShowIndex; // 当前展示的下标

    /**
     * Starts as the first page the adapter builds, through setFirstInit, and afterwards is the
     * selected page found by its tag; it is only read to pause a video when the user leaves that
     * page.
     */
    private View curPageView; // 当前的页面View

    /**
     * Lets setFirstInit act once, so only the first page view ever built becomes curPageView.
     */
    private boolean hasFirstInit = false; // 第一次加载

    public int getCurShowIndex() {
        return curShowIndex;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The cast is unchecked, so the caller must put a List of MsgItemModel under
            // KEY_MSG_ITEMS or a later get will fail.
            msgItems= (List<MsgItemModel>) getIntent().getExtras().getSerializable(KEY_MSG_ITEMS);
            curShowIndex = getIntent().getIntExtra(KEY_MSG_INDEX, 0);
            msgCount = msgItems.size();
        }
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivAction.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // As soon as the gesture view asks whether it may swipe, the activity finishes and answers
        // true.
        mnGestureView.setOnGestureListener(new FlyGestureView.OnCanSwipeListener() {
            @Override
            public boolean canSwipe() {
                finish();
                return true;
            }
        });
        // The header is filled directly because ViewPager fires onPageSelected only when the item
        // actually changes, which does not happen when opening at index 0.
        updateTvIndexData();

        adapter = new ViewPagerAdapter(msgItems);
        viewPagerBrowser.setAdapter(adapter);
        viewPagerBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                curShowIndex = i;
                updateTvIndexData();

                // Here curPageView still refers to the page being left, so a video there is paused
                // before it is replaced by the new page, found through the position tag set in
                // instantiateItem.
                if (curPageView != null && curPageView instanceof ShowVideoView) {
                    ((ShowVideoView) curPageView).pauseVideo();
                }
                // 获取到当前页面
                curPageView = viewPagerBrowser.findViewWithTag(viewPagerBrowser.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With the listener already attached, a non-zero start index fires onPageSelected and
        // updates the header again.
        viewPagerBrowser.setCurrentItem(curShowIndex);

        adapter.notifyDataSetChanged();

    }

    /**
     * Shows a 1-based counter, so index 2 of 5 messages reads "3/5". The sender name comes from
     * the contact with the sender uid, else from the group member found by getLocalId and sender
     * uid, else it is empty.
     */
    private void updateTvIndexData() {
        if (tvIndex != null) {
            tvIndex.setText((curShowIndex+1)+"/"+msgItems.size());
        }
        if (tvDetail != null) {
            MsgItemModel msgItem = msgItems.get(curShowIndex);
            long fromGid = msgItem.getLocalId();
            long fromUid = msgItem.getSendUid();
            String showName;
            ContactModel contactModel = DataBaseManager.getInstance().getContactById(String.valueOf(fromUid));
            if (contactModel != null) {
                showName = ShowNameUtils.showName(contactModel);
            } else {
                GroupMemberModel groupMemberModel = DataBaseManager.getInstance().getMemberByGidAndUid(fromGid, fromUid);
                if (groupMemberModel != null) {
                    showName = ShowNameUtils.showName(groupMemberModel);
                } else {
                    showName = "";
                }
            }
            // The timestamp is multiplied by 1000, so it is taken as seconds; the 1000L literal
            // keeps the product a long.
            String time = DateUtil.getTime(msgItem.getTimestamp() * 1000L, "yyyy.MM.dd HH:mm");
            tvDetail.setText(showName);
            tvTime.setText(time);
        }

    }

    /**
     * super.onClick runs first; when FastClickUtil.isFastClick returns false the click is dropped
     * before any action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!FastClickUtil.isFastClick()){
            return;
        }
        if (v == ivBack) {
            finish();
        } else if (v == ivForward) {
            // Only the current message is forwarded, wrapped in a one-item list under the
            // "forward_msgs" extra.
            ArrayList<MsgItemModel> forwardMsgs = new ArrayList<>();
            MsgItemModel curMsgItem = msgItems.get(curShowIndex);
            forwardMsgs.add(curMsgItem);
            Intent intent = new Intent(this, ForwardMsgsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("forward_msgs", (Serializable) forwardMsgs);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == ivAction) {
            MsgItemModel curMsgItem = msgItems.get(curShowIndex);
            if (curMsgItem != null) {
                // The action menu drops down below the ivAction button.
                showChatPopWindow(ivAction, curMsgItem);
            }
        } else if (v == ivShare) {
            MsgItemModel msgItem = msgItems.get(curShowIndex);
            // 消息类型 2：图片，3：视频
            if (msgItem.getMsgType() == 2 || msgItem.getMsgType() == 3) {
                String localpath = msgItem.getLocalpath();
                ItalkLog.sysOut("分享的文件路径："+localpath);
                if (!TextUtils.isEmpty(localpath)) {
                    String defaultMinetype = msgItem.getMsgType() == 2 ? "image/*" : "video/*" ;
                    new FShare.FShareBuilder(this, null)
                            .setFilePath(localpath)
                            .setDefaultMimeType(defaultMinetype)
                            .setShareSubject("")
                            .build()
                            .shareBySystem();
                }
            }
        }

    }

    /**
     * Builds one page per message: type 3 gets a ShowVideoView, every other type a ShowImageView,
     * and each page is tagged with its position so the page-change listener can find it.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<MsgItemModel> itemModels;

        public ViewPagerAdapter(List<MsgItemModel> itemModels) {
            setItemModels(itemModels);
        }

        public List<MsgItemModel> getItemModels() {
            return itemModels;
        }

        public void setItemModels(List<MsgItemModel> itemModels) {
            this.itemModels = itemModels;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return itemModels == null ? 0 : itemModels.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // The object passed in is the page view returned by instantiateItem, so a match
            // depends on MsgItemModel equality; on a miss POSITION_NONE makes ViewPager destroy
            // and rebuild that page on notifyDataSetChanged.
            if (itemModels.contains(object)) {
                return itemModels.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added to the container and tagged before it is returned; setFirstInit
            // only takes effect for the first page built.
            MsgItemModel msgItem = itemModels.get(position);
            if (msgItem.getMsgType() == 3) {
                ShowVideoView showVideoView = new ShowVideoView(ImageVideoBrowserActivity.this, msgItem, position);
                container.addView(showVideoView);
                showVideoView.setTag(position);
                setFirstInit(showVideoView);
                return showVideoView;
            } else {
                ShowImageView showImageView = new ShowImageView(ImageVideoBrowserActivity.this, msgItem);
                container.addView(showImageView);
                showImageView.setTag(position);
                setFirstInit(showImageView);
                return showImageView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view, which instantiateItem also returns as the page key.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Records the first page ever built so that a video on the opening page can be paused even
     * before any onPageSelected call.
     */
    private void setFirstInit(View view) {
        if (hasFirstInit) {
            return;
        }
        hasFirstInit = true;
        curPageView = view;
    }

    /**
     * True when the shown message has the given clientMsgId.
     */
    public boolean isCurrentShowView(long clientMsgId) {
        return msgItems.get(curShowIndex).getClientMsgId() == clientMsgId;
    }

    /**
     * Inflates the chat menu as a wrap-content popup; the save entry is visible only for type 2
     * image messages, while delete is always offered.
     */
    private void showChatPopWindow(View view, MsgItemModel msgItem) {
        View pop_View = View.inflate(this, R.layout.pop_chat_menu, null);
        final PopupWindow popupWindow = new PopupWindow(pop_View, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvSave = pop_View.findViewById(R.id.tv_save);
        if (msgItem.getMsgType() == 2) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                File f = new File(msgItem.getLocalpath());
                // A missing local file only shows a toast; otherwise the file is opened through a
                // file Uri, and try-with-resources closes the stream after decoding and saving.
                if (f.exists()) {
                    Uri uri = Uri.fromFile(f);
                    Bitmap bitmap = null;
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                        // The gallery file is named after the current time in milliseconds. An
                        // IOException is only printed.
                        ImageUtils.saveBmp2Gallery(ImageVideoBrowserActivity.this, bitmap, String.valueOf(System.currentTimeMillis()));
                        Utils.showShortToast(ImageVideoBrowserActivity.this, getResources().getString(R.string.save_image_success));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageVideoBrowserActivity.this, "文件不存在！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView tvDelete = pop_View.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks for confirmation first; cancel does nothing.
                AlertDialog alertDialog = new AlertDialog.Builder(ImageVideoBrowserActivity.this)
                        .setTitle(getResources().getString(R.string.commondialog_title))
                        .setMessage(getResources().getString(R.string.alert_sure_to_delete))
                        .setIcon(R.mipmap.logo)
                        .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 删除当前查看的聊天记录
                                EventBus.getDefault().post(new FlyMsgEvent("type_chat_delete", msgItem));
                                // Removes only the first entry whose clientMsgId matches, then
                                // stops.
                                for (int i = 0; i < msgItems.size(); i++) {
                                    if (msgItems.get(i).getClientMsgId() == msgItem.getClientMsgId()) {
                                        msgItems.remove(i);
                                        break;
                                    }
                                }
                                if (msgItems.size() > 0) {
                                    // Clamps the index after removal: viewing index 4 of 5 leaves
                                    // 4 items and index 3; viewing index 2 of 5 keeps index 2,
                                    // which now holds the message that came after the deleted one.
                                    if (curShowIndex >= msgItems.size() - 1) {
                                        curShowIndex = msgItems.size() - 1;
                                    }
                                    // The adapter already holds this list, so this sets the same
                                    // reference; the refresh then runs getItemPosition and
                                    // rebuilds pages.
                                    adapter.setItemModels(msgItems);
                                    adapter.notifyDataSetChanged();
                                    updateTvIndexData();
                                } else {
                                    // Deleting the last remaining message closes the browser.
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.commondialog_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                alertDialog.show();
            }
        });
        // A background drawable together with outside-touchable and focusable makes a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back press, the activity stays open.
        if(Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd video whenever the screen goes to the background, so playback does
        // not continue off screen.
        Jzvd.releaseAllVideos();
    }
}
