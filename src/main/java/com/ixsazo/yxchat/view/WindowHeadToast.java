/*
 * Builds a new-message banner as a view tree in code and adds it straight to the window manager as
 * an overlay window at the top of the screen. showCustomToast first removes any banner still up,
 * then builds the view, wires its tap to open the chat, adds it and schedules its removal. dismiss
 * is the one place that removes the view and clears pending callbacks, and every path shares the
 * toastView field. The timed removal runs on the main looper.
 */
package com.ixsazo.yxchat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

/**
 * A banner for a new message, shown over other apps at the top of the screen (needs the
 * overlay permission). Tapping it opens the chat; it goes away by itself after a few seconds.
 */
public class WindowHeadToast {

    private static final String TAG = "WindowHeadToast";
    /**
     * How long, in milliseconds, the banner stays up before the timed dismiss removes it.
     */
    private static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Bound to the main looper, so the timed dismiss always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner held by the window manager, or null when none is shown; it is set before addView
     * and cleared again if that add fails.
     */
    private View toastView;

    public WindowHeadToast(Context context) {
        // Keeping the application context means the banner holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the sender's avatar (imgUrl, else a letter avatar), the title and the content. The
     * chat opened on tap is the conversation's, else the message's.
     */
    public void showCustomToast(String imgUrl, String title, String content, final MsgItemModel msgItem,
                                final ConversationModel conversation) {
        // Removes a previous banner and cancels its timer, so at most one banner is up and an old
        // timer cannot remove the new one.
        dismiss();
        toastView = buildView(imgUrl, title, content, msgItem);
        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A conversation with local id "abc" opens that chat; a null conversation or an
                // empty id falls back to the message's local id as text, e.g. 42 becomes "42", so
                // msgItem must then be non-null.
                String localId = conversation != null && !TextUtils.isEmpty(conversation.getLocalId())
                        ? conversation.getLocalId() : String.valueOf(msgItem.getLocalId());
                FlyChatActivity.startChatActivity(context, localId);
            }
        });

        // From API 26 TYPE_PHONE is refused for app overlays, so TYPE_APPLICATION_OVERLAY is
        // chosen there; FLAG_NOT_FOCUSABLE leaves key input, including back, to the app beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        try {
            windowManager.addView(toastView, lp);
        } catch (RuntimeException e) {
            // no overlay permission after all
            Log.w(TAG, "cannot show head toast", e);
            // Clearing the field keeps a later dismiss from removing a view that was never added.
            toastView = null;
            return;
        }
        // The timer is posted only after a successful add; a tap or a new banner cancels it
        // through dismiss.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        // A null token removes every pending callback on this handler, which only ever holds the
        // timed dismiss.
        handler.removeCallbacksAndMessages(null);
        if (toastView != null) {
            try {
                windowManager.removeView(toastView);
            } catch (RuntimeException ignored) {
                // already gone
            }
            toastView = null;
        }
    }

    private View buildView(String imgUrl, String title, String content, MsgItemModel msgItem) {
        // The outer padding keeps the rounded card 8dp clear of the window edges.
        LinearLayout outer = new LinearLayout(context);
        outer.setPadding(dp(8), dp(8), dp(8), dp(8));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        card.setBackground(bg);
        outer.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ivAvatar = new ImageView(context);
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(dp(40), dp(40));
        avatarLp.rightMargin = dp(10);
        card.addView(ivAvatar, avatarLp);
        // The letter avatar, made from the title and sender uid, is the fallback handed to the
        // image loader for when imgUrl yields no picture.
        BitmapDrawable letter = new BitmapDrawable(context.getResources(),
                ImageUtils.createBitmapByName(context, title, String.valueOf(msgItem.getSendUid())));
        MyGlideUtil.setHeaderImage(context, ivAvatar, imgUrl, letter);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column the card's width left after the avatar,
        // so long lines end in an ellipsis instead of widening the card.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(tvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setSingleLine(true);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(tvContent);
        return outer;
    }

    /**
     * Converts dp to pixels, truncating the fraction; 8dp at density 2.0 gives 16px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
