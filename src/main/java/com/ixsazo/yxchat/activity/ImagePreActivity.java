/*
 * Pager for previewing a list of media paths, opened through startImagePreActivity with the list,
 * a start index and a video flag. Selection state is shared with ChooseActivity.instance: the
 * check box adds or removes the current page's path in that activity's check list, and the send
 * row calls its sendFile and closes this screen. Each page change re-syncs the check box with that
 * list. Pages are PinchImageViews loaded through the image picker's configured loader and recycled
 * through a cache. For videos, a play button hands the current file to an outside viewer through a
 * FileProvider content URI.
 */
package com.ixsazo.yxchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.provider.ImagePickerProvider;
import com.lcw.library.imagepicker.view.HackyViewPager;
import com.lcw.library.imagepicker.view.PinchImageView;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImagePreActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_check)
    CheckBox checkBox;


    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.viewpager)
    HackyViewPager mViewPager;

    /**
     * Start index from the intent; used for the first title, the first page and the first check
     * box state.
     */
    private int mPosition;
    private boolean isVideo;
    /**
     * Paths read from the intent; pager index i shows entry i, and the title and selection lookups
     * index into this list.
     */
    private List<String> mMediaFileList;
    private ImagePreViewAdapter imagePreViewAdapter;
    public static final String IMAGE_POSITION = "imagePosition";
    public static final String IMAGE_SOURCE = "imageSource";
    public static final String ISVIDEIO = "isvideo";

    /**
     * The cast requires the list to be an ArrayList at runtime; any other List type throws
     * ClassCastException.
     */
    public static void startImagePreActivity(Context context, List<String> mMediaFileList, int imagePosition, boolean isVideio) {
        Intent intent = new Intent(context, ImagePreActivity.class);
        intent.putStringArrayListExtra(IMAGE_SOURCE, (ArrayList<String>) mMediaFileList);
        intent.putExtra(IMAGE_POSITION, imagePosition);
        intent.putExtra(ISVIDEIO, isVideio);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_image_pre;
    }


    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        rlSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is handed to the picker screen, which holds the selection; this screen
                // only closes afterwards.
                ChooseActivity.instance.sendFile();
                ImagePreActivity.this.finish();
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the current page's path: a path already in the list is removed,
                // otherwise it is appended.
                if (ChooseActivity.instance.getCheckList().contains(mMediaFileList.get(mViewPager.getCurrentItem()))){
                        ChooseActivity.instance.getCheckList().remove(mMediaFileList.get(mViewPager.getCurrentItem()));
                }else {
                        ChooseActivity.instance.getCheckList().add(mMediaFileList.get(mViewPager.getCurrentItem()));

                }

                // Example: selecting a second file makes the size 2, so the send row stays visible
                // with its count built from "2"; removing the last file hides the row.
                if (ChooseActivity.instance.getCheckList().size() > 0){
                    rlSend.setVisibility(View.VISIBLE);
                    tvNumber.setText(getResources().getString(R.string.numbers_of_file,String.valueOf(ChooseActivity.instance.getCheckList().size())));
                }else {
                    rlSend.setVisibility(View.GONE);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                // The title is one-based: page index 2 of a five-item list reads "3/5".
                tvTitle.setText(String.format("%d/%d", i + 1, mMediaFileList.size()));
                // One CheckBox serves every page, so its state is reloaded for the newly selected
                // path.
                updateSelectButton(mMediaFileList.get(i));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Shows the send row on open when files were already selected before entering the preview.
        if (ChooseActivity.instance.getCheckList() != null&&ChooseActivity.instance.getCheckList().size()>0){
            rlSend.setVisibility(View.VISIBLE);
            tvNumber.setText(getResources().getString(R.string.numbers_of_file,String.valueOf(ChooseActivity.instance.getCheckList().size())));
        }
    }

    @Override
    protected void initData() {
        // Extras written by startImagePreActivity; a missing position defaults to 0 and a missing
        // flag to false.
        mMediaFileList = getIntent().getStringArrayListExtra(IMAGE_SOURCE);
        mPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        isVideo = getIntent().getBooleanExtra(ISVIDEIO,false);
        if (isVideo){
            ivPlay.setVisibility(View.VISIBLE);
        }
        // The start page's title and check state are set here directly rather than left to the
        // page-change listener.
        tvTitle.setText(String.format("%d/%d", mPosition + 1, mMediaFileList.size()));
        imagePreViewAdapter = new ImagePreViewAdapter(ImagePreActivity.this, mMediaFileList);
        mViewPager.setAdapter(imagePreViewAdapter);
        mViewPager.setCurrentItem(mPosition);
        updateSelectButton(mMediaFileList.get(mPosition));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar look comes back after returning from
        // another screen such as the video viewer.
        setStatusBarColor(ImagePreActivity.this, R.color.result_view);
        setStatusBarTextColor();

    }

    private void updateSelectButton(String imagePath) {
        // The box is checked only when the path is in the shared list; paths are matched by String
        // equality.
        if (ChooseActivity.instance.getCheckList().contains(imagePath)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }


    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }else if (v == ivPlay){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is exposed through the picker's FileProvider authority so that another app
            // can open it by content URI.
            Uri contentUri = FileProvider.getUriForFile(this,
                    ImagePickerProvider.getFileProviderName(this), new File(
                                    mMediaFileList.get(mViewPager.getCurrentItem())));

            intent.setDataAndType(contentUri, "video/*");
            // Every activity able to handle the intent gets read and write access to the URI
            // before launch, because any of them may end up opening it.
            List<ResolveInfo> resInfoList = getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName,
                        contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        }

    }


    /**
     * The adapter keeps its own reference to the same path list. Views removed in destroyItem go
     * into viewCache, and instantiateItem reuses them before creating new ones.
     */
    class ImagePreViewAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> mMediaFileList;
        LinkedList<PinchImageView> viewCache = new LinkedList<>();

        public ImagePreViewAdapter(Context mContext, List<String> mMediaFileList) {
            this.mContext = mContext;
            this.mMediaFileList = mMediaFileList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mMediaFileList == null ? 0 : mMediaFileList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView imageView;
            if (viewCache.size() > 0) {
                // Takes the oldest cached view, and reset runs on it before it receives the new
                // page's image.
                imageView = viewCache.remove();
                imageView.reset();

            } else {
                imageView = new PinchImageView(mContext);
            }

            // Load failures are only printed; the view is still added to the pager.
            try {
                ConfigManager.getInstance().getImageLoader().loadPreImage(imageView, mMediaFileList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PinchImageView imageView = (PinchImageView) object;
            // The removed view is queued so the next instantiateItem can reuse it.
            container.removeView(imageView);
            viewCache.add(imageView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check
            // matches a page to its view.
            return view == object;
        }
    }

    public void setStatusBarColor(Activity activity, int colorRes) {
        // Coloring the status bar needs API 21; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status is cleared and system-bar background drawing is enabled, which
            // setStatusBarColor needs in order to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }

    }

    /**
     * 设置状态栏的系统 UI 标志
     */
    protected void setStatusBarTextColor() {
        // The light status bar flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
