/*
 * Shows a red-packet dialog at 4/5 of the screen width, built either from a trade state or from a
 * chat message. With a message, onCreate fills in the note and the sender's name and avatar, taken
 * from the current user, a group member or a contact. Tapping the open button spins it with
 * AwardRotateAnimation and reports the open action after 800 ms; the detail link reports the
 * detail action at once; both then dismiss the dialog. Constructor fields are read only in
 * onCreate, so they must be set before the dialog is first shown.
 */
package com.ixsazo.yxchat.master.activity.wallet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.wallet.anim.AwardRotateAnimation;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.DialogCallback;

public class OpenReadPackageDialog extends Dialog implements View.OnClickListener{
    private DialogCallback dialogCallback;
    private Context context;
    private RelativeLayout rlTimeOut;
    private ImageView ivClose;
    private ImageView ivOpen;
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvFrom;
    private TextView tvDesc;
    private TextView tvDetail;
    private MsgItemModel msgItem;
    /**
     * Defaults to 1 and is set only by the first constructor; the timeout panel is shown only for
     * 3, so a dialog built from a message never shows it.
     */
    private int tradeState = 1;

    public final static int ACTION_OPEN = 1;
    public final static int ACTION_DETAIL = 2;

    public OpenReadPackageDialog(Context context,int tradeState , DialogCallback dialogCallback) {
        super(context, R.style.dialog);
        this.context = context;
        this.dialogCallback = dialogCallback;
        this.tradeState = tradeState;
    }

    public OpenReadPackageDialog(Context context, MsgItemModel msgItem, DialogCallback dialogCallback) {
        super(context, R.style.dialog);
        this.context = context;
        this.msgItem = msgItem;
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_open_red_package);

        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException here.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The multiplication runs in int before the division, so a 1080 px wide screen gives a
        // dialog 864 px wide.
        p.width = (int) (d.getWidth() *4/5); // 宽度设置为屏幕的4/5
        getWindow().setAttributes(p);

        setCanceledOnTouchOutside(false);
        ivClose = (ImageView)findViewById(R.id.ivClose);
        ivOpen = (ImageView)findViewById(R.id.ivOpen);
        ivHeader = (ImageView)findViewById(R.id.ivHeader);
        tvName = (TextView)findViewById(R.id.tvName);
        tvFrom = (TextView)findViewById(R.id.tvFrom);
        tvDesc = (TextView)findViewById(R.id.tvDesc);
        tvDetail = (TextView)findViewById(R.id.tvDetail);

        ivClose.setOnClickListener(this);
        ivOpen.setOnClickListener(this);
        tvDetail.setOnClickListener(this);

        rlTimeOut = (RelativeLayout)findViewById(R.id.rlTimeOut);
        rlTimeOut.setOnClickListener(this);

        if(tradeState == 3){
            rlTimeOut.setVisibility(View.VISIBLE);
        }



        // With the first constructor there is no message, so the name, note and avatar keep
        // whatever the layout gives them.
        if(msgItem != null){


            // A null or empty note shows as an empty string.
            tvDesc.setText(TextUtils.isEmpty(msgItem.getText())?"":msgItem.getText());
            UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();
            String name = "";
            if(msgItem.getDirectType() == 0){
                //自己发的消息
                name = ShowNameUtils.showName(userInfoModel);
                MyGlideUtil.setHeaderByContact(context,ivHeader,userInfoModel);
                // The detail link is made visible only here, for packets the user sent.
                tvDetail.setVisibility(View.VISIBLE);
            }else {
                if(msgItem.isGroup()){
                    // In a group chat the local id serves as the group id and the sender's uid
                    // picks the member; when no member is found the name stays empty and no avatar
                    // is loaded.
                    GroupMemberModel groupMemberModel = DataBaseManager.getInstance().getMemberByGidAndUid(msgItem.getLocalId(),msgItem.getSendUid());
                    if(groupMemberModel != null){
                        name = ShowNameUtils.showName(groupMemberModel);
                        MyGlideUtil.setHeaderByContact(context,ivHeader,groupMemberModel);
                    }

                }else {
                    // In a one-to-one chat the local id, turned into a string, looks up the
                    // contact; a missing contact also leaves the name empty and the avatar
                    // untouched.
                    ContactModel contactModel = DataBaseManager.getInstance().getContactById(msgItem.getLocalId() + "");
                    if(contactModel != null){
                        name = ShowNameUtils.showName(contactModel);
                        MyGlideUtil.setHeaderByContact(context,ivHeader,contactModel);
                    }

                }
            }

            // An empty name still goes through the redpack_who format, so the text shows the
            // format with nothing filled in.
            tvName.setText(context.getString(R.string.redpack_who,name));
        }
    }

    @Override
    public void onClick(View v) {
        if(v == ivOpen){
            AwardRotateAnimation rotateAnimation = new AwardRotateAnimation();
            // A repeat count of -1 keeps the spin going until the Runnable below clears it.
            rotateAnimation.setRepeatCount(-1);
            ivOpen.startAnimation(rotateAnimation);

            // The 800 ms delay equals the duration set in AwardRotateAnimation.initialize, so the
            // button makes one full turn before the result is reported. The Handler belongs to the
            // thread handling the click, so the Runnable runs on the UI thread and may touch the
            // views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivOpen.clearAnimation();
                    // 1 is the value of ACTION_OPEN. The callback runs before the dialog is
                    // dismissed, and only while it shows: a second tap's timer, or one after
                    // close, opens nothing.
                    if(dialogCallback != null && isShowing()) dialogCallback.callback(1);
                    dismiss();
                }
            },800);
        }else if(v == rlTimeOut){

        }else if(v == ivClose){
            // Closing reports nothing to the callback.
            dismiss();
        }else if(v == tvDetail){
            // 2 is ACTION_DETAIL; unlike the open path it is reported at once and without the
            // isShowing check.
            if(dialogCallback != null) dialogCallback.callback(2);
            dismiss();
        }


    }
}
