/*
 * Lets the user pick a contact and returns it to the caller. initView loads the contacts from
 * DataBaseManager into a ContactAdapter set to type 3, and connects the side bar to the list. The
 * adapter's callback puts the chosen ContactModel into the result intent and finishes.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.master.view.SideBar;

import java.util.List;

/*
* 通讯录选择页面
 */
public class ContactSelectActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.lvContact)
    ListView lvContact;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    private ContactAdapter mContactAdapter;
    /**
     * Callers read the picked contact from the result extras under this key. Because it is stored
     * with putSerializable, ContactModel has to be Serializable for this to compile.
     */
    public static final String RESULT_KEY = "select_contact";
    /**
     * Passed to setResult as the result code, so a caller's onActivityResult must compare
     * resultCode with this value and not with RESULT_OK.
     */
    public static final int RESULT_CODE = 6666;

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.please_choose_contact));
        tvTitle.setVisibility(View.VISIBLE);
        sideBar.setListView(lvContact);
        List<ContactModel> mDbModels = DataBaseManager.getInstance()
                .getContacts();
        mContactAdapter = new ContactAdapter(this,mDbModels);
        // The type is set on the adapter before it is attached to the list.
        mContactAdapter.setType(3);
        lvContact.setAdapter(mContactAdapter);
        mContactAdapter.setContactCallback(new ContactAdapter.ContactCallback() {
            @Override
            public void SelectContact(ContactModel model) {
                ItalkLog.sysOut("选择联系人");
                // A new empty intent is enough, since it only carries the result bundle back to
                // the caller.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(RESULT_KEY, model);
                intent.putExtras(bundle);
                // setResult has to come before finish so that the caller receives the contact.
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_contact_select;
    }
}
