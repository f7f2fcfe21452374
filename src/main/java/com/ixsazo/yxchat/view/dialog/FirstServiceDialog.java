/*
 * Shows a centered dialog that cannot be cancelled, asking the user to accept the service
 * agreement and privacy policy. onCreate sizes the window to four fifths of the screen width and
 * wires the two buttons. It also makes two phrases inside the body text clickable, so that they
 * open ServiceAgreementActivity with page 0 or 1. A button click reports 1 (accept) or 0 (decline)
 * through OnItemClick and then closes the dialog.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.ServiceAgreementActivity;
import com.ixsazo.yxchat.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务协议与隐私政策确认对话框
 */
public class FirstServiceDialog extends Dialog implements View.OnClickListener {
    private TextView tvSure;
    private TextView tvService;
    private TextView tvCancel;
    private Context context;
    private OnItemClick onItemClick;

    public FirstServiceDialog(Context context, OnItemClick onItemClick) {
        super(context, R.style.dialog);
        this.context = context;
        this.onItemClick = onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_first_service);
        // The context must be an Activity, because it is cast to one to read the display size. The
        // width is then display width times 4 / 5, so a 1080-pixel-wide screen gives an 864-pixel
        // dialog.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams max = getWindow().getAttributes();
        max.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(max);
        // With both turned off, neither an outside touch nor the back key closes the dialog, so
        // the only way out is one of the two buttons handled in onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvService = findViewById(R.id.tvService);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Order matters here: index 0 is the agreement phrase and index 1 is the privacy phrase,
        // and the click callback below maps them to page numbers by that order.
        List<String> clickStrs = new ArrayList<>();
        clickStrs.add(context.getString(R.string.setting_service_agrement));
        clickStrs.add(context.getString(R.string.yx_service_privacy));
        tvService.setText(SpanUtil.addClickSpannable(context, context.getString(R.string.yx_first_dialog_content),clickStrs, new SpanUtil.SpanClick() {
            @Override
            public void spanItemClick(String string) {
                // If no current activity is known, the click is dropped; otherwise the navigation
                // is posted to that activity's UI thread.
                Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The clicked text is matched against the two phrases. The agreement
                            // phrase opens page 0, the privacy phrase opens page 1, and any other
                            // string opens nothing.
                            if (clickStrs.get(0).equals(string)) {
                                //用户协议
                                ServiceAgreementActivity.startServicePrivacy(context,0);
                            } else if (clickStrs.get(1).equals(string)) {
                                ServiceAgreementActivity.startServicePrivacy(context,1);
                            }
                        }
                    });
                }
            }
        }), TextView.BufferType.SPANNABLE);
        tvService.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有事件
        //设置SpannableString背景高亮颜色为透明色
        tvService.setHighlightColor(context.getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Only tvSure and tvCancel have this listener. tvSure reports 1 and tvCancel reports 0,
        // and a null callback just skips the report.
        if (v == tvSure) {
            if (onItemClick != null) {
                onItemClick.itemClick(1);
            }
        } else if (v == tvCancel) {
            if (onItemClick != null) {
                onItemClick.itemClick(0);
            }
        }
        // The dialog is dismissed after either button, once the callback has run.
        dismiss();
    }

    /**
     * Receives 1 when the user accepts and 0 when the user declines.
     */
    public interface OnItemClick {
        void itemClick(int type);
    }
}
