/*
 * Shows a centered menu of actions for one chat message and hides the actions that do not apply.
 * The constructor stores the message flags, and onCreate uses them to set which rows are visible.
 * Each click sends one CHAT_DIALOG_* code to the callback and then closes the dialog. The setters
 * change views that are found in onCreate, so they only act after the dialog has been created;
 * before that the views are null and the calls do nothing.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * 消息弹窗
 */

public class ChatDialog extends Dialog implements View.OnClickListener{
    /**
     * These codes are the values passed to ItemClickCallBack.callback, one for each row.
     */
    public  static  final int  CHAT_DIALOG_REPLY=0;//回复
    public  static  final int  CHAT_DIALOG_COPY=1;//复制
    public  static  final int  CHAT_DIALOG_FOWARD=2;//转发
    public  static  final int  CHAT_DIALOG_DELETE=3;//删除
    public  static  final int  CHAT_DIALOG_REVOKE=4;//撤回
    public  static  final int  CHAT_DIALOG_EIDT=5;//编辑
    public  static  final int  CHAT_DIALOG_STICK=6;//置顶
    private TextView tvCopy;
    private TextView tvFoward;
    private TextView tvDelete;
    private TextView tvRevoke;
    private TextView tvReply;
    private TextView tvEdit;
    private TextView tvStick;
    private Context context;
    private ItemClickCallBack itemClick;
    private boolean isShowRevoke;
    private int isPrivate;
    private int  msgType;
    private int status;
    private boolean isShowEdit;
    /**
     * isShowRevoke gates the revoke row and isPrivate == 1 marks a private message. msgType
     * decides copy and forward, status gates reply and edit, and isShowEdit can hide edit on its
     * own.
     */
    public ChatDialog(Context context,boolean  isShowRevoke, int  isPrivate,int msgType,int status,boolean isShowEdit,ItemClickCallBack itemClick) {
        super(context, R.style.dialog);
        this.context = context;
        this.isShowRevoke=isShowRevoke;
        this.isPrivate=isPrivate;
        this.itemClick=itemClick;
        this.msgType=msgType;
        this.status=status;
        this.isShowEdit=isShowEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_chat);
        // The context must be an Activity, because it is cast to reach the display. On a display
        // 720 pixels wide the dialog is 576 pixels wide.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (d.getWidth() * 4 / 5);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);
        tvEdit = findViewById(R.id.tv_edit);
        tvReply = findViewById(R.id.tv_reply);
        tvCopy = findViewById(R.id.tv_copy);
        tvFoward = findViewById(R.id.tv_foward);
        tvDelete = findViewById(R.id.tv_delete);
        tvRevoke = findViewById(R.id.tv_revoke);
        tvStick = findViewById(R.id.tv_stick);
        tvEdit.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvFoward.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvStick.setOnClickListener(this);
        // Revoke stays visible only when isShowRevoke is true and isPrivate is not 1. Every other
        // combination hides it.
        if(isShowRevoke){
            if(isPrivate==1){//私密消息不支持撤回
                tvRevoke.setVisibility(View.GONE);
            }else {
                tvRevoke.setVisibility(View.VISIBLE);
            }
        }else {
            tvRevoke.setVisibility(View.GONE);
        }

        // Example: isPrivate 0 with msgType 4 hides forward, while isPrivate 0 with msgType 0
        // shows it.
        if(isPrivate==1){//私密消息不支持转发
            tvFoward.setVisibility(View.GONE);
        }else {
            if(msgType==100||msgType==4){//这两种消息类型不支持转发
                tvFoward.setVisibility(View.GONE);
            }else {
                tvFoward.setVisibility(View.VISIBLE);
            }

        }
        //仅这两种消息类型支持复制
        if(msgType==0||msgType==21){
            // Example: msgType 21 shows copy and msgType 4 hides it. setCopyShow can override this
            // later.
            tvCopy.setVisibility(View.VISIBLE);
        }else {
            tvCopy.setVisibility(View.GONE);
        }
        //仅这两种消息状态支持回复和编辑
        if(status==4||status==2){
        }else {
            // For any status other than 4 or 2, reply and edit are both hidden. For 4 or 2 they
            // keep their layout visibility.
            tvReply.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
        // Applied after the status check, so edit can only remain when status allows it and
        // isShowEdit is true.
        if(!isShowEdit){
            tvEdit.setVisibility(View.GONE);
        }
    }
    /**
     * Overrides the msgType rule for copy. Called before onCreate, it is ignored because tvCopy is
     * still null.
     */
    public void setCopyShow(boolean isShow){
        if(tvCopy!=null){
            if(isShow){
                tvCopy.setVisibility(View.VISIBLE);
            }else {
                tvCopy.setVisibility(View.GONE);
            }
        }

    }
    /**
     * onCreate applies no rule to the stick row, so this setter and the layout are its only
     * visibility controls.
     */
    public void setStickShow(boolean isShow){
        if(tvStick!=null){
            if(isShow){
                tvStick.setVisibility(View.VISIBLE);
            }else {
                tvStick.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only the label changes to the message_stick_off string. A click still reports
     * CHAT_DIALOG_STICK, so the callback must tell the two meanings apart itself.
     */
    public void setStickName( ){
        if(tvStick!=null){

            tvStick.setText(context.getResources().getString(R.string.message_stick_off));

        }

    }
    @Override
    public void onClick(View view) {
        if(view==tvCopy){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_COPY);
            }

        }else  if(view==tvFoward){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_FOWARD);
            }

        }else  if(view==tvDelete){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_DELETE);
            }

        }else  if(view==tvRevoke){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_REVOKE);
            }

        }else  if(view==tvReply){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_REPLY);
            }

        }else  if(view==tvEdit){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_EIDT);
            }

        }else  if(view==tvStick){
            if(itemClick!=null){
                itemClick.callback(CHAT_DIALOG_STICK);
            }

        }
        // Closes the dialog after any click, including a view that matched no branch.
        dismiss();
    }

    /**
     * 弹窗内部点击事件监听
     */
    public interface ItemClickCallBack{
        /**
         * 按钮回调
         * @param  type 0 回复 1 复制 2 转发 3 删除 4撤回 5编辑 6置顶
         */
        void callback(int type);
    }
}
