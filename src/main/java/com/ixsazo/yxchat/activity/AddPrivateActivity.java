/*
 * Shows the contacts from the local database in a list with a side index bar, under the
 * add_private_title heading. initView sets up the title bar, finds the list, and attaches a
 * floating text overlay straight to the window for the SideBar to drive. initData then fills the
 * list through a ContactAdapter and adds a footer with the contact count. The overlay lives
 * outside the layout, so onDestroy has to detach it.
 */
package com.ixsazo.yxchat.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.view.SideBar;

import java.util.List;

public class AddPrivateActivity extends BaseActivity {

    private ListView listView;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    private TextView mSearch;
    private TextView mDialogText;
    @BindView(R.id.img_right)
    ImageView ivRight;

    /**
     * Kept so onDestroy can remove the overlay that initView added through it.
     */
    private WindowManager mWindowManager;
    private ContactAdapter mContactAdapter;

    private SideBar indexBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_add_private;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.add_private_title));
        tvTitle.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list);

        mSearch = (TextView) findViewById(R.id.txt_search);
        mSearch.setOnClickListener(this);

        // Inflated with no parent because it is added straight to the window below, not to the
        // activity layout, and it stays invisible until the side bar shows it.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position,
                null);
        mDialogText.setVisibility(View.INVISIBLE);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        // The side bar gets the list here and the overlay text view once the overlay is attached.
        indexBar.setListView(listView);
        // 将属性设置给窗体
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input pass through to the activity
        // beneath, TRANSLUCENT lets it blend over the list, and WRAP_CONTENT sizes the window to
        // its text.
        mWindowManager.addView(mDialogText, params);
        indexBar.setTextView(mDialogText);
    }

    @Override
    protected void initData() {
        List<ContactModel> contactModels = DataBaseManager.getInstance().getContacts();
        mContactAdapter = new ContactAdapter(this, contactModels);
        mContactAdapter.setType(1);
        listView.setAdapter(mContactAdapter);
        View footerView = View.inflate(this, R.layout.view_header_footer, null);
        TextView footer = (TextView) footerView.findViewById(R.id.tv_footer);
        // A null list from the database still gives a footer count of "0"; three contacts give
        // "3", which fills the contact_count format string.
        String count = contactModels == null ? "0" : String.valueOf(contactModels.size());
        footer.setText(getResources().getString(R.string.contact_count, count));
        listView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the overlay added in initView, since a view left attached to the window manager
        // after the activity ends leaks that window.
        mWindowManager.removeView(mDialogText);
    }

}
