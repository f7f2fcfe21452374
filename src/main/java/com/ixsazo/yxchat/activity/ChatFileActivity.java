/*
 * Shows a chat's shared media as three swipeable pages (images, videos and files), each a fragment
 * built in initView from the same intent extras. A tap on a list item comes back through
 * FileShareCallback. In select mode the tap toggles the message in the shared checkList; otherwise
 * it opens the media browser or opens or downloads the file. Tab changes, the select toggle and
 * the delete dialog all go through updateCheckBtn, which empties checkList whenever select mode is
 * off. Share, forward and delete act on checkList, and the EventBus registration lets refreshData
 * reload the image and video pages.
 */
package com.ixsazo.yxchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.fragment.FileFragment;
import com.ixsazo.yxchat.activity.fragment.ImageFragment;
import com.ixsazo.yxchat.activity.fragment.VideoFragment;
import com.ixsazo.yxchat.event.DeleteMsgEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.greendao.model.GroupMember;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.ImageVideoBrowserActivity;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.event.MixedEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.share.FShare;
import com.ixsazo.yxchat.view.WithBackgroundTextView;
import com.ixsazo.yxchat.view.dialog.DialogClickCallback;
import com.ixsazo.yxchat.view.dialog.FilesDeleteDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFileActivity  extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.tv_chose)
    TextView tvChose;
    @BindView(R.id.file_viewpage)
    ViewPager vp;
    @BindView(R.id.item_file)
    WithBackgroundTextView itemFile;
    @BindView(R.id.item_image)
    WithBackgroundTextView itemImage;
    @BindView(R.id.item_video)
    WithBackgroundTextView itemVideo;
    @BindView(R.id.rl_option)
    RelativeLayout rlOption;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Index of the shown page: 0 images, 1 videos, 2 files. This matches the order fragments are
     * added in initView and the branches in updateTab, updateCheckBtn and the share MIME type.
     */
    private int currentSelect;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Filled in page order by initView and handed to FragmentAdapter by reference, so the adapter
     * reads this same list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ImageFragment imageFragment;
    private VideoFragment videoFragment;
    private FileFragment fileFragment;
    private List<GroupMember> members = new ArrayList<>();
    /**
     * True while select mode is on; each item callback reads it to choose between toggling the
     * selection and opening the item.
     */
    public boolean isShowCheck;
    /**
     * Selected messages, shared by all three pages. Toggling uses contains and remove, so it
     * depends on MsgItemModel equality. It is emptied whenever select mode is switched off.
     */
    public List<MsgItemModel> checkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refreshData only receives events while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Layout that must contain every id looked up by ChatFileActivity_ViewBinding, since each
     * lookup there is required.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_chat_file;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.friend_detail_file);
        tvTitle.setVisibility(View.VISIBLE);

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        tvChose.setVisibility(View.VISIBLE);
        tvChose.setTextColor(getColor(R.color.tint_007ce6));

        itemFile.setOnClickListener(this);
        itemImage.setOnClickListener(this);
        itemVideo.setOnClickListener(this);
        tvChose.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivDelete.setOnClickListener(this);


        String uid = getIntent().getStringExtra("User_ID");

        // Without extras, members stays the empty list it was initialised with.
        if (getIntent() != null && getIntent().getExtras() != null) {
            members = (List<GroupMember>) getIntent().getExtras().getSerializable("member_data");
        }

        //条目点击回调
        for(int i=0;i< 3;i++) {
            // A fresh Bundle on each pass gives every fragment its own arguments, all carrying the
            // same user id and member list.
            Bundle bundle = new Bundle();
            bundle.putString("User_ID", uid);
            bundle.putSerializable("member_data", (Serializable) members);
            // Pass 0 builds the image page, pass 1 the video page, and the last pass the file
            // page; the three callbacks differ only in what a tap does outside select mode.
            if(i == 0) {
                imageFragment = new ImageFragment();
                imageFragment.setArguments(bundle);
                mFragmentList.add(imageFragment);

                imageFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void itemClick(MsgItemModel message) {
                        // Tapping the same message twice in select mode adds it and then removes
                        // it, leaving checkList as it was.
                        if(isShowCheck) {
                            if(checkList.contains(message)) {
                                checkList.remove(message);
                            } else {
                                checkList.add(message);
                            }
                        } else {
                            // Passes the image page's current list so the browser can start at the
                            // tapped item and move through the others.
                            startBrowserActivity(message, imageFragment.getCurrentImages());
                        }

                    }
                });
            } else if(i == 1) {
                videoFragment = new VideoFragment();
                videoFragment.setArguments(bundle);
                mFragmentList.add(videoFragment);

                videoFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void itemClick(MsgItemModel message) {
                        if(isShowCheck) {
                            if(checkList.contains(message)) {
                                checkList.remove(message);
                            } else {
                                checkList.add(message);
                            }
                        } else {
                            // Same as the image page but with the video page's list, so the
                            // browser only pages through videos.
                            startBrowserActivity(message, videoFragment.getCurrentImages());
                        }
                    }
                });
            } else {
                fileFragment = new FileFragment();
                fileFragment.setArguments(bundle);
                mFragmentList.add(fileFragment);

                fileFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void itemClick(MsgItemModel message) {
                        if(isShowCheck) {
                            if(checkList.contains(message)) {
                                checkList.remove(message);
                            } else {
                                checkList.add(message);
                            }
                        } else {
                            // File items do not use the browser; fileFragmentClick opens the local
                            // copy or downloads it first.
                            fileFragmentClick(ChatFileActivity.this, message);
                        }

                    }
                });
            }



        }

        mFragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        // A limit of 3 is more than the two neighbours of any page, so the ViewPager keeps all
        // three pages instead of dropping far ones.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(mFragmentAdapter);

        // Starts on the image page, which matches the image tab being index 0.
        currentSelect = 0;
        vp.setCurrentItem(currentSelect);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and tab taps that change the page; updateTab then leaves
                // select mode, so a selection never carries over to another page.
                currentSelect = position;
                updateTab();
            }
        });
    }


    /**
     * Serves the fragments straight from the list passed in, so page order and count follow
     * mFragmentList.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


    }


    /**
     * Leaves select mode first, which also clears checkList, and then highlights the chosen tab
     * with a white background and dark text while the other two get grey backgrounds and lighter
     * text.
     */
    private void updateTab() {
        isShowCheck = false;
        updateCheckBtn();

        if(currentSelect == 0) {
            itemFile.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));
            itemImage.setWithBackgroundColor(getColor(R.color.white));
            itemVideo.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));

            itemFile.setTextColor(getColor(R.color.tint_666666));
            itemImage.setTextColor(getColor(R.color.tint_333333));
            itemVideo.setTextColor(getColor(R.color.tint_666666));

        } else if(currentSelect == 1) {
            itemFile.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));
            itemImage.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));
            itemVideo.setWithBackgroundColor(getColor(R.color.white));

            itemFile.setTextColor(getColor(R.color.tint_666666));
            itemImage.setTextColor(getColor(R.color.tint_666666));
            itemVideo.setTextColor(getColor(R.color.tint_333333));

        } else {
            itemFile.setWithBackgroundColor(getColor(R.color.white));
            itemImage.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));
            itemVideo.setWithBackgroundColor(getColor(R.color.tint_f7f7f7));

            itemFile.setTextColor(getColor(R.color.tint_333333));
            itemImage.setTextColor(getColor(R.color.tint_666666));
            itemVideo.setTextColor(getColor(R.color.tint_666666));
        }
    }

    /**
     * Switches the header text and the share, forward and delete bar to match isShowCheck, then
     * pushes the checkbox state into the page adapters.
     */
    private void updateCheckBtn() {
        if(isShowCheck) {
            tvChose.setText(getResources().getString(R.string.file_check_cancel));
            rlOption.setVisibility(View.VISIBLE);
        } else {
            tvChose.setText(getResources().getString(R.string.file_check_check));
            rlOption.setVisibility(View.GONE);

            // Dropping the selection here means any exit from select mode, whether by toggle, page
            // change or delete, starts the next selection empty.
            checkList.clear();
        }

        // Only the visible page's adapter shows checkboxes. Leaving select mode resets every
        // page, including the one just left.
        if(currentSelect == 0 || !isShowCheck) {
            imageFragment.recyclerAdapter.setShowCheckBox(isShowCheck);
            imageFragment.recyclerAdapter.notifyDataSetChanged();
        }
        if(currentSelect == 1 || !isShowCheck) {
            videoFragment.recyclerAdapter.setShowCheckBox(isShowCheck);
            videoFragment.recyclerAdapter.notifyDataSetChanged();
        }
        if(currentSelect == 2 || !isShowCheck) {
            fileFragment.recyclerAdapter.setShowCheckBox(isShowCheck);
            fileFragment.recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the fragments' initData runs where their views can be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(FlyMsgEvent msgEvent) {
        // Both event types reload the image and video pages; the file page is not reloaded here.
        if(msgEvent.getType().equals("type_chat_delete")) {
            imageFragment.initData();
            videoFragment.initData();

        } else if(msgEvent.getType().equals("chat_file_refresh")) {
            imageFragment.initData();
            videoFragment.initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == ivBack) {
            finish();

        } else if(v == itemImage) {
            // Tab taps only move the pager; when the page actually changes, onPageSelected then
            // calls updateTab.
            currentSelect = 0;
            vp.setCurrentItem(currentSelect, true);
        } else if(v == itemVideo) {
            currentSelect = 1;
            vp.setCurrentItem(currentSelect, true);
        } else if(v == itemFile) {
            currentSelect = 2;
            vp.setCurrentItem(currentSelect, true);
        } else if(v == tvChose) {
            // Each tap on the header text flips select mode. Turning it off empties checkList
            // through updateCheckBtn.
            isShowCheck = !isShowCheck;
            updateCheckBtn();
        } else if(v == ivShare) {      //分享
            if(checkList.size() == 0) {
                Toast.makeText(this,getResources().getString(R.string.share_media_no_share),Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<Uri> sharefiles = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                MsgItemModel model = checkList.get(i);
                // One selected item without a local path stops the whole share before anything is
                // sent. Items whose path is set but whose file does not exist are left out of
                // sharefiles.
                if (TextUtils.isEmpty(model.getLocalpath())){
                    Toast.makeText(this,getResources().getString(R.string.share_media_need_load),Toast.LENGTH_SHORT).show();
                    return;
                }
                File f = new File(model.getLocalpath());
                if (f.exists()){
                    // The authority is the package name plus ".fileProvider" and must match a
                    // FileProvider entry in the manifest, or getUriForFile throws.
                    sharefiles.add(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", f));
                }
            }

            // When the first selected message has type 6, only that message's path is shared
            // through FShare, and the URIs collected above are not used.
            if(checkList.get(0).getMsgType() == 6){  //文件分享的逻辑
                String path = checkList.get(0).getLocalpath();
                ItalkLog.sysOut("分享的文件路径："+path);
                if (!TextUtils.isEmpty(path)){
                    new FShare.FShareBuilder(this,null).setFilePath(path).
                            setDefaultMimeType("*/*").setShareSubject("").build().shareBySystem();
                }
            }
            //多选分享的逻辑
            else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharefiles);
                if(currentSelect == 0) {
                    intent.setType("image/*");
                } else if(currentSelect == 1) {
                    intent.setType("video/*");
                } else {
                    intent.setType("*/*");
                }
                startActivity(Intent.createChooser(intent, "yx share"));
            }

        } else if(v == ivForward) {    //转发
            if(checkList.size() == 0) {
                Toast.makeText(this,getResources().getString(R.string.share_media_no_forward),Toast.LENGTH_SHORT).show();
            } else {
                // The whole selection goes to ForwardMsgsActivity under "forward_msgs"; select
                // mode stays on here, so the selection remains after returning.
                Intent intent = new Intent(this, ForwardMsgsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("forward_msgs", (Serializable)  checkList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if(v == ivDelete) {
            // The dialog receives checkList itself and reports the chosen action as an int code to
            // the callback.
            FilesDeleteDialog deleteDialog = new FilesDeleteDialog(ChatFileActivity.this,
                    getResources().getString(R.string.commondialog_title),
                    getResources().getString(R.string.file_del_hint),
                    checkList, new DialogClickCallback() {
                @Override
                public void callback(int way) {
                    // With code 102 each message is deleted locally, then changed to msgType 5 and
                    // oprType 1 and sent through LWJNIManager. With 100 it is only deleted
                    // locally. Any other code deletes nothing but still refreshes and posts.
                    if(way == 102) {
                        for(MsgItemModel model : checkList) {
                            DataBaseManager.getInstance().deleteMsgByClientId(model.getClientMsgId());
                            model.setMsgType(5);
                            model.setOprType(1);
                            LWJNIManager.getInstance().sendMsgItem(model);
                        }
                    } else if(way == 100) {
                        for(MsgItemModel model : checkList) {
                            DataBaseManager.getInstance().deleteMsgByClientId(model.getClientMsgId());
                        }
                    }

                    // All three pages reload from storage so deleted rows disappear whichever page
                    // they were on.
                    imageFragment.initData();
                    videoFragment.initData();
                    fileFragment.initData();

                    DeleteMsgEvent deleteMsgEvent = new DeleteMsgEvent();
                    deleteMsgEvent.setDeleteMsgs(new ArrayList<>(checkList));
                    // Subscribers get a copy of the selection, since select mode ends and
                    // checkList is cleared right after posting.
                    EventBus.getDefault().post(deleteMsgEvent);

                    isShowCheck = false;
                    updateCheckBtn();
                }
            });

            deleteDialog.show();
        }
    }

    private void setTabBack() {

    }

    /**
     * Finds the tapped message in datas by matching clientMsgId and passes that position with the
     * whole list. Example: ids [7, 9, 12] with 9 tapped gives index 1; with no match the index
     * stays 0.
     */
    private void startBrowserActivity(MsgItemModel message, List<MsgItemModel> datas) {
        Intent intent = new Intent(this, ImageVideoBrowserActivity.class);

        int index = 0;
        for(int i=0;i<datas.size();i++) {
            if(datas.get(i).getClientMsgId() == message.getClientMsgId()) {
                index = i;
                break;
            }
        }

        intent.putExtra("key_msg_index", index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msg_items", (Serializable)datas);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Opens an attachment of a mixed message. When no file exists at its remote path, it downloads
     * it, saves the result as the local path, updates the stored sub-message, posts a MixedEvent
     * and then opens it.
     */
    public static void openFileMessage(final Activity context, final MixedMsgListItemModel message) {
        File file = null;
        String path = message.getRemotepath();
        if (path != null)
            file = new File(path);

        if((file != null && file.exists())) {
            FileUtils.openFile(file, context);
        } else {
            // The download is keyed by the client message id and sender uid turned into strings;
            // progress and error callbacks take no action.
            LWDownloadManager.getInstance().startDownload("" + message.getClientMsgId(), "" + message.getSendUid(), message.getRemotepath(), new OssManager.ProgressCallback() {
                @Override
                public void onProgressCallback(double progress) {

                }

                @Override
                public void onSuccessCallback(final String tag, String extra, final String result) {
                    // An empty result means nothing to open, so the stored message is left
                    // unchanged.
                    if(TextUtils.isEmpty(result)) {
                        return;
                    }

                    // The file opens in whichever activity is current when the download finishes,
                    // not in the context passed in, and the work is moved to that activity's UI
                    // thread.
                    final Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                message.setLocalpath(result);
                                DataBaseManager.getInstance().updateMixedsubMsg(message);

                                EventBus.getDefault().post(new MixedEvent(message));

                                FileUtils.openFile(new File(result), currentActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }

                @Override
                public void onErrorCallback(String tag, String extra, String msg) {

                }
            }, false);
        }
    }

    /**
     * Opens a file message from the file page. If the local path is missing or its file does not
     * exist, it downloads from the message URL, stores the result as the local path, updates the
     * message and posts "event_update_msg_status" before opening.
     */
    public static void fileFragmentClick(final Activity context, final MsgItemModel message) {
        File file = null;
        String path = message.getLocalpath();
        if (path != null)
            file = new File(path);

        if((file != null && file.exists())) {
            FileUtils.openFile(file, context);
        } else {
            LWDownloadManager.getInstance().startDownload("" + message.getClientMsgId(), "" + message.getSendUid(), message.getUrl(), new OssManager.ProgressCallback() {
                @Override
                public void onProgressCallback(double progress) {

                }

                @Override
                public void onSuccessCallback(final String tag, String extra, final String result) {
                    if(TextUtils.isEmpty(result)) {
                        return;
                    }

                    // As in openFileMessage, the current activity is used for the UI thread and
                    // for opening; an exception in the update, post or open is only printed.
                    final Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                message.setLocalpath(result);
                                DataBaseManager.getInstance().updateMsg(message);

                                EventBus.getDefault().post(new FlyMsgEvent("event_update_msg_status", message));

                                FileUtils.openFile(new File(result), currentActivity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }

                @Override
                public void onErrorCallback(String tag, String extra, String msg) {

                }
            }, false);
        }
    }

    /**
     * Lets each page fragment report a tapped message; the activity decides between selecting and
     * opening based on isShowCheck.
     */
    public interface FileShareCallback {
        void itemClick(MsgItemModel message);
    }
}
