/*
 * Shows an avatar on its own screen, and a tap on the image closes it. startBigHeader either puts
 * a serialized ContactModel in the intent or puts an int "type". In initData, type 1 loads the
 * current user's own info from UCManager; otherwise it uses the "contact" extra if present.
 * MyGlideUtil loads the image.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

public class ShowBigHeadActivity extends BaseActivity {
    @BindView(R.id.ivBigHeader)
    ImageView ivBigHeader;
    private ContactModel contact;
    /**
     * This comes from the "type" extra and defaults to 0 when absent. Only 1 changes behaviour
     * here.
     */
    private int type;

    public static void startBigHeader(Context ctx, ContactModel contact) {
        Intent intent = new Intent(ctx, ShowBigHeadActivity.class);
        Bundle bundle = new Bundle();
        // The contact travels as a Serializable extra, so ContactModel must be serializable.
        bundle.putSerializable("contact", contact);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public static void startBigHeader(Context ctx, int type) {
        Intent intent = new Intent(ctx, ShowBigHeadActivity.class);
        // Pass 1 to show the signed-in user's avatar. With any other value this starter adds no
        // "contact" extra, so nothing is loaded.
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_show_big_head;
    }

    @Override
    protected void initView() {
        ivBigHeader.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                UserInfoModel contact = UCManager.getInstance().getUserInfo();
                MyGlideUtil.setHeaderByContact(this, ivBigHeader, contact);
            } else if (getIntent().getExtras() != null) {
                // A missing "contact" key or a null value leaves the image empty.
                contact = (ContactModel) getIntent().getExtras().getSerializable("contact");
                if (contact != null) {
                    MyGlideUtil.setHeaderByContact(this, ivBigHeader, contact);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping anywhere on the enlarged image closes the screen.
        if (v == ivBigHeader) {
            finish();
        }
    }
}
