/*
 * Asks the user how to delete one or more chat messages: for both sides, only locally, or not at
 * all. Either constructor stores the messages, a contact name for the label and the current user's
 * group role. onCreate sizes the window, builds the both-sides label and hides that option when
 * any selected group message fails the role check. onClick reports DELETE_OTHER or DELETE_SELF
 * through the listener given to setmOnResultListener, which must be set before a tap for anything
 * to be reported, then dismisses.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.GMSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除消息
 */

public class DeleteMsgDialog extends Dialog implements View.OnClickListener {
    private Context context;
    public  static final int DELETE_OTHER=1;
    public  static final int DELETE_SELF=2;
    private TextView tvDeleteTwo;
    private OnResultListener mOnResultListener;
    private TextView tvDelete;
    private TextView tvCancel;
    private List<MsgItemModel> msgItems;
    private String contactName;
    private GroupAdminModel myInfo;

    /**
     * Wraps the single message in a new one-item list, so onCreate and getMsgItems handle both
     * constructors the same way.
     */
    public DeleteMsgDialog(Context context, MsgItemModel msgItem, String name, GroupAdminModel myInfo) {
        super(context, R.style.dialog);
        this.context = context;
        this.contactName=name;
        List<MsgItemModel> items=new ArrayList<>();
        items.add(msgItem);
        this.msgItems=items;
        this.myInfo=myInfo;
    }
    public DeleteMsgDialog(Context context, List<MsgItemModel> msgItems, String name, GroupAdminModel myInfo) {
        super(context, R.style.dialog);
        this.context = context;
        this.msgItems=msgItems;
        this.contactName=name;
        this.myInfo=myInfo;
    }

    public List<MsgItemModel> getMsgItems() {
        return msgItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_delete_msg);
        // The context must be an Activity, because it is cast to read the display size. The window
        // width becomes four fifths of that width, so 1080 px gives 864.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width=defaultDisplay.getWidth()*4/5;
        this.getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        tvDeleteTwo=findViewById(R.id.tv_delete_two);
        tvDelete=findViewById(R.id.tv_delete);
        tvCancel=findViewById(R.id.tv_cancel);
        // Without a contact name, the label's placeholder is filled from another string resource
        // instead.
        if (!TextUtils.isEmpty(contactName)){
            tvDeleteTwo.setText(context.getResources().getString(R.string.msg_delete_twoself,contactName));
        }else {
            tvDeleteTwo.setText(context.getResources().getString(R.string.msg_delete_twoself,context.getResources().getString(R.string.chat_pop_set_destory_him)));
        }
        tvDeleteTwo.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // 群里他人发的消息，无相应权限时不能双向删除
        boolean canDeleteTwo=true;
        // Only items with isGroup true and getDirectType 1 are checked, and myInfo must be
        // non-null whenever such an item exists. Any one failing item hides the option. Role level
        // 2 fails only when getRoleRights is nonzero and GMSettingUtil.getBoolByRight(2, rights)
        // is false, so rights of 0 keep the option. Level 0 always fails, and other levels pass.
        for (MsgItemModel model :msgItems){
            if (model.isGroup() && model.getDirectType() == 1) {
                if (myInfo.getRoleLevel() == 2) {
                    if (myInfo.getRoleRights() != 0 && !GMSettingUtil.getBoolByRight(2, myInfo.getRoleRights())) {
                        canDeleteTwo = false;
                    }
                } else if (myInfo.getRoleLevel() == 0) {
                    canDeleteTwo = false;
                }
            }
        }
        if (!canDeleteTwo){
            tvDeleteTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==tvDeleteTwo){
            if (mOnResultListener!=null){
                mOnResultListener.onSuccess(DELETE_OTHER);
            }
        }else if (v==tvDelete){
            if (mOnResultListener!=null){
                mOnResultListener.onSuccess(DELETE_SELF);
            }
        }
        // Every click dismisses; the cancel view dismisses without reaching the listener.
        this.dismiss();
    }

    public void setmOnResultListener(OnResultListener mOnResultListener) {
        this.mOnResultListener = mOnResultListener;
    }

    public interface OnResultListener{
        void onSuccess(int type);
        void onFail();
    }
}
