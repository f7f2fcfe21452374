/*
 * Lets the user edit a single line of text, pre-filled with a given name, and returns the trimmed
 * result. The two constructors differ only in an optional title. onCreate sizes the window to four
 * fifths of the display width, which needs an Activity context, blocks cancel on outside touch and
 * places the cursor after the pre-filled name. onClick validates through checkEdit before calling
 * EditResult, so the dialog stays open on blank input.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsazo.yxchat.R;

public class EditUserNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText etEdit;
    private Button btnSure;
    private Button btnCancel;
    private EditResult editResult;
    private String username;
    private TextView tvTitle;
    private String title;

    public EditUserNameDialog(Context context, String name, EditResult editResult) {
        super(context, R.style.dialog);
        this.context=context;
        this.editResult=editResult;
        this.username=name;
    }

    public EditUserNameDialog(Context context, String name, String title, EditResult editResult) {
        super(context, R.style.dialog);
        this.context=context;
        this.editResult=editResult;
        this.username=name;
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_edit_username);
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width=defaultDisplay.getWidth()*4/5;
        this.getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(false);

        tvTitle=findViewById(R.id.tv_title);
        // A null or empty title keeps the layout's default title text.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        etEdit=findViewById(R.id.et_edit);
        if (!TextUtils.isEmpty(username)){
            etEdit.setText(username);
            // Moves the cursor to the end, so a five-letter name leaves it after the fifth
            // character.
            etEdit.setSelection(username.length());
        }
        btnCancel=findViewById(R.id.btn_cancel);
        btnSure=findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // When editResult is null, confirm skips validation and just dismisses, the same as
        // cancel.
        if (v==btnSure&&editResult!=null){
            if (!checkEdit()){
                return;
            }
            // Surrounding spaces are trimmed, so " Bob " is delivered as "Bob".
            editResult.callback(etEdit.getText().toString().trim());
        }
        this.dismiss();
    }

    private boolean checkEdit() {
        // Whitespace-only input such as three spaces trims to empty, so a toast is shown and false
        // keeps the dialog open.
        if (TextUtils.isEmpty(etEdit.getText().toString().trim())){
            Toast.makeText(context, context.getResources().getString(R.string.yx_edit_empty_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public interface EditResult{
        void callback(String etStr);
    }
}
