/*
 * Builds in code a cancellable confirmation dialog around one MsgItemModel: a title, a preview
 * chosen by message type, a divider, and cancel and sure buttons. contentView builds the preview.
 * For types 2 and 3 it decodes a downsampled bitmap through decodeSampled, and it falls back to
 * text when nothing can be decoded. itemId computes what onSure receives at the moment sure is
 * pressed. A null model shows an empty text preview and passes an empty id.
 */
package com.ixsazo.yxchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.io.File;

/**
 * Asks whether to send what another app shared, showing the item: the text of a text share, the
 * picture of an image (2), the thumbnail of a video (3), the file name of any other file (6).
 * Sure calls onSure with the item's id (its text, or its local file path); cancel, the back key
 * or a touch outside call onCancel.
 */
public class ExternalShareContentDialog extends Dialog {

    private final Activity activity;
    private final MsgItemModel msgItemModel;
    private final ExtranalShareCallback callback;

    public ExternalShareContentDialog(Activity activity, MsgItemModel msgItemModel, ExtranalShareCallback callback) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.msgItemModel = msgItemModel;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An outside touch cancels the dialog and so reaches onCancel through the listener set at
        // the end of onCreate.
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(R.string.file_share_title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(dp(24), dp(20), dp(24), dp(12));
        root.addView(tvTitle, matchWrap());

        root.addView(contentView(), matchWrap());

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = button(activity.getString(R.string.commondialog_btn_cancel), Color.parseColor("#666666"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs the OnCancelListener, which is where onCancel is reported.
                cancel();
            }
        });
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvSure = button(activity.getString(R.string.commondialog_btn_sure), Color.parseColor("#FF1E88E5"));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() skips the OnCancelListener, so pressing sure reports only onSure.
                dismiss();
                if (callback != null) {
                    callback.onSure(itemId());
                }
            }
        });
        buttons.addView(tvSure, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, matchWrap());
        setContentView(root);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /** The preview of the shared item. */
    private View contentView() {
        // A null model counts as type 0 and ends with an empty text preview.
        int type = msgItemModel == null ? 0 : msgItemModel.getMsgType();
        if (type == 2 || type == 3) {
            // an image is its own thumbnail; a video has a generated one
            String path = type == 2 ? msgItemModel.getLocalpath() : msgItemModel.getLocalthumburl();
            // A missing or undecodable file falls through to the text preview below, which shows
            // the file name instead.
            Bitmap bitmap = decodeSampled(path, dp(200));
            if (bitmap != null) {
                ImageView imageView = new ImageView(activity);
                imageView.setAdjustViewBounds(true);
                // setMaxHeight only takes effect together with setAdjustViewBounds(true), set
                // above.
                imageView.setMaxHeight(dp(200));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                imageView.setPadding(dp(24), 0, dp(24), dp(20));
                return imageView;
            }
        }
        TextView tvContent = new TextView(activity);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setMaxLines(6);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setPadding(dp(24), 0, dp(24), dp(20));
        if (msgItemModel != null) {
            // Type 0 shows its text. Every other type shows the file name, or else the last
            // segment of the local path, or else nothing.
            if (type == 0) {
                tvContent.setText(msgItemModel.getText());
            } else if (!TextUtils.isEmpty(msgItemModel.getFilename())) {
                tvContent.setText(msgItemModel.getFilename());
            } else if (!TextUtils.isEmpty(msgItemModel.getLocalpath())) {
                tvContent.setText(new File(msgItemModel.getLocalpath()).getName());
            }
        }
        return tvContent;
    }

    /** The text of a text share, otherwise the local path of the shared file. */
    private String itemId() {
        if (msgItemModel == null) {
            return "";
        }
        // The same type split as the preview: text for type 0, the local path for every other
        // type, with null turned into an empty string.
        String id = msgItemModel.getMsgType() == 0 ? msgItemModel.getText() : msgItemModel.getLocalpath();
        return id == null ? "" : id;
    }

    /** Decodes the file at about maxSize pixels on its longer side, or null if it cannot. */
    private static Bitmap decodeSampled(String path, int maxSize) {
        // A blank path or a missing file gives no bitmap, and the caller then shows text instead.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and returns no bitmap, so the size is known
        // without loading the pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while half the current scaled size is still at least maxSize, so
        // the result is never smaller than maxSize. For example, 1600 px with maxSize 400 gives 2,
        // then 4, and stops because 1600 / 8 = 200.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Converts dp to pixels with the activity's density, truncating the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface ExtranalShareCallback {
        /**
         * @param id the shared item: its text for a text share, otherwise its local file path
         */
        void onSure(String id);

        void onCancel();

        /** Kept for callers of the same form as the update dialog; this dialog has no such choice. */
        void onRemindNot();
    }
}
