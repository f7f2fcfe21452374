/*
 * Lets the user pick a destroy time from a scrolling list on the chat screen and reports the
 * chosen position. onCreate fills EasyPickerView from the destroy_time string array, and each
 * finished scroll stores the current position in curSelect. The confirm button hands that position
 * to DataCallback before the dialog closes.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.EasyPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天界面选择时间对话框
 */
public class PickerDialog extends Dialog implements View.OnClickListener {
    private EasyPickerView pickerView;
    private TextView tvSure;
    private DataCallback callBack;
    private Context context;
    private List<String> dataList = new ArrayList<>();
    /**
     * Index into dataList where scrolling last finished; it stays 0 if the user confirms without
     * scrolling.
     */
    private int curSelect;

    public PickerDialog(Context context, DataCallback callBack) {
        super(context, R.style.dialog);
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker_chat);
        // Touching outside closes the dialog without calling the callback.
        setCanceledOnTouchOutside(true);
        pickerView = findViewById(R.id.picker_view);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        // Replaces the initial empty list with a fixed-size list backed by the resource array;
        // moveIndex checks its size.
        dataList = Arrays.asList(context.getResources().getStringArray(R.array.destroy_time));
        pickerView.setDataList(dataList);
        pickerView.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
            }

            @Override
            public void onScrollFinished(int currentItem) {
                PickerDialog.this.curSelect = currentItem;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            if (callBack != null) {
                callBack.callback(curSelect);
            }
        }
        // Any click closes the dialog, but only tvSure reports curSelect first.
        dismiss();
    }

    /**
     * Moves the picker to index. Before onCreate, pickerView is null and the call does nothing. An
     * index at or beyond the list size is ignored, for example index 5 when there are five
     * entries.
     */
    public void moveIndex(int index) {
        if (null != pickerView && index < dataList.size()) {
            pickerView.moveTo(index);
        }
    }
}
