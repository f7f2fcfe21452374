/*
 * Confirms deleting file messages, with an optional checkbox row that also deletes the file for
 * the other side. onCreate fills in any non-empty title and message. It shows the row only for a
 * single outgoing item and labels it with the contact's display name from DataBaseManager. onClick
 * turns confirm into COMMON_DIALOG_SURE_OTHER when the box is ticked or COMMON_DIALOG_SURE
 * otherwise, and cancel into COMMON_DIALOG_CANCEL. A tap on the row toggles the box without
 * closing the dialog.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.util.List;

public class FilesDeleteDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes handed to DialogClickCallback: 100 for confirm, 101 for cancel, 102 for confirm that
     * includes the other side.
     */
    public static final int COMMON_DIALOG_SURE = 100;
    public static final int COMMON_DIALOG_CANCEL = 101;
    public static final int COMMON_DIALOG_SURE_OTHER =102;
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;
    private TextView tvCancel;
    private DialogClickCallback callBack;
    private String contentStr;
    private String titleStr;
    private List<MsgItemModel> checkList;
    private LinearLayout llDelOther;
    private TextView tvDelOther;
    private ImageView ivCheck;
    /**
     * Starts false, so confirming without touching the row yields 100.
     */
    private boolean isCheck;

    public FilesDeleteDialog(Context context, String title, String content,List<MsgItemModel> checkList, DialogClickCallback callBack) {
        super(context, R.style.dialog);
        this.callBack=callBack;
        this.context=context;
        this.titleStr=title;
        this.contentStr=content;
        this.checkList=checkList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_delete);
        setCanceledOnTouchOutside(false);
        tvTitle=findViewById(R.id.tv_title);
        tvContent=findViewById(R.id.tv_content);
        tvSure=findViewById(R.id.tv_sure);
        tvCancel=findViewById(R.id.tv_cancel);
        llDelOther=findViewById(R.id.ll_del_other);
        tvDelOther=findViewById(R.id.tv_del_other);
        ivCheck=findViewById(R.id.iv_check);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llDelOther.setOnClickListener(this);
        if (!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr)){
            tvContent.setText(contentStr);
        }

        // 单条自己发送的文件消息才可同时删除对方的
        if (checkList.size()<=1&&checkList.get(0).getDirectType()== 0){
            // checkList needs at least one item, because get(0) is read. This branch runs only for
            // one item whose getDirectType is 0, so selecting two files always hides the row.
            llDelOther.setVisibility(View.VISIBLE);
            // The contact is looked up by the item's local id turned into a string. If none is
            // found, the row keeps the layout's default label.
            ContactModel contactById = DataBaseManager.getInstance().getContactById(String.valueOf( checkList.get(0).getLocalId()));
            if (contactById!=null){
                String s=ShowNameUtils.showName(contactById);
                tvDelOther.setText(context.getResources().getString(R.string.file_del_other,s));
            }
        }else {
            llDelOther.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==tvSure){
            if (callBack!=null){
                if (isCheck){
                    callBack.callback(COMMON_DIALOG_SURE_OTHER);
                }else {
                    callBack.callback(COMMON_DIALOG_SURE);
                }

            }
            this.dismiss();
        }else if (v==tvCancel){
            if (callBack!=null){
                callBack.callback(COMMON_DIALOG_CANCEL);
            }
            this.dismiss();
        }else if (v==llDelOther){
            isCheck=!isCheck;
            if (isCheck){
                ivCheck.setBackgroundResource(R.drawable.check_select);
            }else {
                ivCheck.setBackgroundResource(R.drawable.check_nor);
            }
        }
    }
}
