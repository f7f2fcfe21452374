/*
 * Lets the user pick images, videos or files across three swipeable pages and hands the chosen
 * paths to the rest of the app in an EventBus ChooseFileEvent. initView builds the three fragments
 * in page order image, video, file. It gives each fragment a callback that toggles a path in the
 * shared checkList, and it wires both tab clicks and page swipes to the same currentSelect index
 * so updateTab can recolour the tabs. Tapping an image or video opens ImagePreActivity with that
 * fragment's paths. The top-right button instead launches the system picker, whose single result
 * is posted directly without touching checkList.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.fragment.ChooseFileFragment;
import com.ixsazo.yxchat.activity.fragment.ChooseImageFragment;
import com.ixsazo.yxchat.activity.fragment.ChooseVideoFragment;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.event.ChooseFileEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.PathUtil;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseActivity extends BaseActivity {
    /**
     * Filled in initView in page order and handed to FragmentAdapter, so index i here is page i of
     * the ViewPager.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ChooseFileFragment chooseFileFragment;
    private ChooseImageFragment chooseImageFragment;
    private ChooseVideoFragment chooseVideoFragment;
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.file_viewpage)
    ViewPager vp;
    @BindView(R.id.item_file)
    WithBackgroundTextView itemFile;
    @BindView(R.id.item_image)
    WithBackgroundTextView itemImage;
    @BindView(R.id.item_video)
    WithBackgroundTextView itemVideo;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Index of the visible page: 0 image, 1 video, 2 file. Both tab clicks and onPageSelected keep
     * it in step.
     */
    private int currentSelect;
    /**
     * Paths checked on any of the three pages, in the order they were checked; the toggle
     * callbacks keep each path in the list at most once.
     */
    public List<String> checkList = new ArrayList<>();

    public List<String> getCheckList() {
        return checkList;
    }

    /**
     * Set to the most recently created instance in onCreate and cleared to null in onDestroy.
     */
    public static ChooseActivity instance;

    @Override
    protected int setContentView() {
        return R.layout.activity_chat_file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.file_default);
        ivRight.setOnClickListener(this);
        itemFile.setOnClickListener(this);
        itemImage.setOnClickListener(this);
        itemVideo.setOnClickListener(this);
        rlSend.setOnClickListener(this);
        // The loop index fixes the page order: image at 0, video at 1, file at 2. This matches the
        // adapter positions and the tab handling in onClick and updateTab.
        for (int i=0;i<3;i++) {
            if (i == 0) {
                chooseImageFragment = new ChooseImageFragment();
                mFragmentList.add(chooseImageFragment);
                chooseImageFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void onMediaCheck(String path) {
                        // Checking an already checked path removes it, so a second tap on the same
                        // item undoes the first; the count bar is refreshed after every toggle.
                        if (checkList.contains(path)) {
                            checkList.remove(path);
                        } else {
                            checkList.add(path);
                        }
                        updateCheckedNumbmer();
                    }

                    @Override
                    public void onMediaClick(View preView, int currentIndex) {
                        // Passes the fragment's full data list and the tapped index, with false as
                        // the filetype flag.
                        getPreListByData(chooseImageFragment.recyclerAdapter.getData(), currentIndex,false);
                    }
                });
            } else if (i == 1) {
                chooseVideoFragment = new ChooseVideoFragment();
                mFragmentList.add(chooseVideoFragment);
                chooseVideoFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void onMediaCheck(String path) {
                        if (checkList.contains(path)) {
                            checkList.remove(path);
                        } else {
                            checkList.add(path);
                        }
                        updateCheckedNumbmer();
                    }

                    @Override
                    public void onMediaClick(View preView,int currentIndex) {
                        // Same as the image page, but passes true as the filetype flag where the
                        // image page passes false.
                        getPreListByData(chooseVideoFragment.recyclerAdapter.getData(), currentIndex,true);
                    }
                });
            } else {
                chooseFileFragment = new ChooseFileFragment();
                mFragmentList.add(chooseFileFragment);
                chooseFileFragment.setCallback(new FileShareCallback() {
                    @Override
                    public void onMediaCheck(String path) {
                        if (checkList.contains(path)) {
                            checkList.remove(path);
                        } else {
                            checkList.add(path);
                        }
                        updateCheckedNumbmer();
                    }

                    @Override
                    public void onMediaClick(View preView,int currentIndex) {

                    }
                });
            }
        }
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // With three pages, a limit of 3 keeps every fragment attached, so their loaded lists and
        // check marks survive switching tabs.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(mFragmentAdapter);

        currentSelect = 0;
        // The page listener is added only after this call, so this first selection does not run
        // updateTab.
        vp.setCurrentItem(currentSelect);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates currentSelect here. Tab clicks also reach this through
                // setCurrentItem when the page actually changes, so updateTab runs in both cases.
                currentSelect = position;
                updateTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Here checkList is the parameter (the fragment's full media list), which shadows the field of
     * the same name. Lists of up to 500 are passed whole; longer ones are cut to a window around
     * index, and index is shifted to stay relative to that window. For example, with size 1000 and
     * index 600: start is 350, end is 849, paths 350..849 are copied, and index becomes 250.
     */
    private void getPreListByData(List<MediaBean> checkList,int index,boolean filetype) {
        List<String> pathList = new ArrayList<>();
        if (checkList.size() <= 500) {
            for (MediaBean mediaBean : checkList) {
                pathList.add(mediaBean.getPath());
            }
        } else {
            // Limit the preview to a window around the clicked item
            int start = index - 250;
            if (start < 0) {
                start = 0;
            }
            int end = index + 249;
            if (end > (checkList.size() - 1)) {
                end = checkList.size() - 1;
            }
            // The loop includes end, so the item at end itself is copied.
            for (int i = start; i <= end; i++) {
                pathList.add(checkList.get(i).getPath());
            }
            index = index - start;
        }

        // Only reached with an empty fragment list, since any non-empty list yields at least one
        // path; no preview opens then.
        if (pathList.size() == 0) {
            return;
        }
        ImagePreActivity.startImagePreActivity(this,pathList,index,filetype);
    }

    public void updateCheckedNumbmer() {
        // The send bar and its count show only while at least one path is checked.
        if (checkList.size() > 0) {
            rlSend.setVisibility(View.VISIBLE);
            tvNumber.setText(getResources().getString(R.string.numbers_of_file, String.valueOf(checkList.size())));
        } else {
            rlSend.setVisibility(View.GONE);
        }
    }

    private void updateTab() {
        // Highlights one tab with the tint background and white text and leaves the other two
        // white with tint text. Page 0 maps to itemImage, 1 to itemVideo, and anything else to
        // itemFile.
        if (currentSelect == 0) {
            itemFile.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemImage.setWithBackgroundColor(getResources().getColor(R.color.tint_0088ea));
            itemVideo.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemFile.setTextColor(getResources().getColor(R.color.tint_0088ea));
            itemImage.setTextColor(getResources().getColor(R.color.white));
            itemVideo.setTextColor(getResources().getColor(R.color.tint_0088ea));
        } else if (currentSelect == 1) {
            itemFile.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemImage.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemVideo.setWithBackgroundColor(getResources().getColor(R.color.tint_0088ea));
            itemFile.setTextColor(getResources().getColor(R.color.tint_0088ea));
            itemImage.setTextColor(getResources().getColor(R.color.tint_0088ea));
            itemVideo.setTextColor(getResources().getColor(R.color.white));
        } else {
            itemFile.setWithBackgroundColor(getResources().getColor(R.color.tint_0088ea));
            itemImage.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemVideo.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemFile.setTextColor(getResources().getColor(R.color.white));
            itemImage.setTextColor(getResources().getColor(R.color.tint_0088ea));
            itemVideo.setTextColor(getResources().getColor(R.color.tint_0088ea));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == ivRight) {
            // The system picker is launched only when external storage is mounted; otherwise a
            // toast is shown and the method returns.
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                showToast(this, "本机无SD卡");
                return;
            }
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            // Any MIME type is accepted, and CATEGORY_OPENABLE limits results to content that can
            // be opened as a stream. The answer comes back in onActivityResult under request code
            // 24.
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType("*/*");// 无类型限制
            it.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(it, 24);
        } else if (v == itemImage) {
            currentSelect = 0;
            vp.setCurrentItem(currentSelect,true);
        } else if (v == itemVideo) {
            currentSelect = 1;
            vp.setCurrentItem(currentSelect,true);
        } else if (v == itemFile) {
            currentSelect = 2;
            vp.setCurrentItem(currentSelect,true);
        } else if (v == rlSend) {
            sendFile();
        }
    }

    public void sendFile() {
        // Checked paths from every page go out together in one event, and the activity then
        // closes.
        EventBus.getDefault().post(new ChooseFileEvent(checkList));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the code-24 picker with non-null data and a non-null Uri
        // sends anything. In every other case this screen stays open with its checks intact.
        if (resultCode == RESULT_OK) {
            if (requestCode == 24) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    // The Uri is resolved to a file path twice, once for the logged MIME type and
                    // once for the event.
                    ItalkLog.sysOut("MIME类型:" + FileUtils.getMIMEType(new File(PathUtil.getImageAbsolutePath(this, uri))));
                    List<String> list = new ArrayList<>();
                    list.add(PathUtil.getImageAbsolutePath(this, uri));
                    // The picked file is sent alone in a new list; checkList is not included.
                    EventBus.getDefault().post(new ChooseFileEvent(list));
                    finish();
                }
            }
        }
    }

    /**
     * Serves the fragments straight from the list it is given, so the page count and order follow
     * mFragmentList.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Replaces the initial empty list with the caller's list by reference rather than
            // copying its elements.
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
     * Implemented in initView once per fragment. onMediaCheck receives a path to toggle in
     * checkList, and onMediaClick receives a position used to open the preview.
     */
    public interface FileShareCallback {

        void onMediaCheck(String path);
        void onMediaClick(View preView,int currentIndex);
    }
}
