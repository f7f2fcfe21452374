/*
 * Posts the app's local message notifications and an in-app head banner, and keeps the launcher
 * badge in step with unread messages. Push messages go through sendNotifyByFirebase, which makes
 * sure a conversation row exists and posts under the fixed notification id 0. Chat messages go
 * through sendNotifyByMsg, which skips muted conversations and picks the head banner, a system
 * notification or both from whether the app is active and the screen is locked. It then loads the
 * sender's avatar with Glide before showNotifition posts the notification and refreshes the badge.
 * Both tap intents open FlyChatActivity with recType and localId extras.
 */
package com.ixsazo.yxchat.master.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.RomUtils.FloatWindowManager;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.WindowHeadToast;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * All members are static and keep no state of their own; conversations, contacts and unread counts
 * are read from DataBaseManager on each call.
 */
public class LocalNorificationManager {

    /**
     * 弹出本地通知
     * FCM 通知
     */
    public static void sendNotifyByFirebase(Context context, String titile, String body, long fromId, int recType, int isPrivate) {
        String localId = "" ;


        // Private conversations are keyed by the sender id with a "9" in front, so fromId 123
        // gives "9123" when isPrivate is 1 and "123" otherwise; sendNotifyByMsg and showNotifition
        // build the same key.
        if (isPrivate == 1) {

            localId = "9" + fromId;

        } else {
            localId = "" + fromId;


        }

        ConversationModel conversationModel = DataBaseManager.getInstance().getConversationByLocalId(localId) ;
        // When no conversation exists for this key yet, a placeholder row is saved so the chat
        // screen opened from the notification can find it by localId; its name and image are left
        // empty and both timestamps are the current time in seconds.
        if(conversationModel ==null){
            conversationModel = new ConversationModel() ;
            conversationModel.setIsPrivate(0);
            conversationModel.setGroup(recType==2);
            conversationModel.setLocalId(localId);
            conversationModel.setImgurl("");
            conversationModel.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            conversationModel.setUsername("");
            conversationModel.setUserId(""+fromId) ;
            conversationModel.setTimestamp(String.valueOf(System.currentTimeMillis()/1000L));
            conversationModel.setSetTopTimestamp(String.valueOf(System.currentTimeMillis()/1000L) );
            conversationModel.save();

        }


        Intent intent = new Intent(App.getInstance(), FlyChatActivity.class);
        intent.putExtra("recType", recType);
        intent.putExtra("localId", localId);

        // SINGLE_TOP reuses a FlyChatActivity already on top of the stack instead of starting a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Every push notification uses request code 0, and FLAG_ONE_SHOT lets this intent fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(titile)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with the same channel id leaves the user's existing settings for
            // that channel in place.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new push replaces the previous push notification instead of
        // adding another one.
        notificationManager.notify(0, notificationBuilder.build());

    }


    /**
     * 收到消息时弹出本地通知
     *
     * @param msgItem 要显示的消息
     */
    public static void sendNotifyByMsg(MsgItemModel msgItem) {

        // Declared outside the try so the head banner can still receive it; it stays null when the
        // lookup finds nothing or throws.
        ConversationModel  conversationModel = null ;
        try {
            String localId =   String.valueOf(msgItem.getLocalId());
            if (msgItem.getIsPrivate() == 1) {
                localId =  "9" + localId ;
            }
            conversationModel = DataBaseManager.getInstance().getConversationByLocalId(localId);

            // A muted conversation gets no banner, notification or badge update; only its unread
            // count in the database is updated before returning.
            if (conversationModel != null && conversationModel.isDisturb() ) {

                ItalkLog.sysOut("关闭当前用户消息通知") ;

                try {

                    DataBaseManager.getInstance().updateConversationUnread(localId, conversationModel.getIsPrivate());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return;
            }

        } catch (Exception e) {
            // Database errors are only printed, and the message then goes on to the notification
            // path as if the conversation were not muted.
            e.printStackTrace();
        }



        // App in background with the screen unlocked shows the head banner and also the system
        // notification; app active and unlocked returns below with nothing shown; a locked screen
        // skips the banner and posts only the system notification.
        if (!App.getInstance2().isActive() && !Utils.isLockScreen(App.getInstance())) {
            showWindowHeadToast(msgItem, conversationModel);
        }

        if (App.getInstance2().isActive() && !Utils.isLockScreen(App.getInstance())) {
            return;
        }

        ContactModel to = DataBaseManager.getInstance().getContactById(String.valueOf(msgItem.getSendUid()));



        // The avatar loads asynchronously, so showNotifition runs later from Glide's callback; a
        // failed load still posts the notification, with the default logo as large icon.
        if (to != null && !TextUtils.isEmpty(to.getAvatar())) {
            Glide.with(App.getInstance()).load(to.getAvatar()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    showNotifition(msgItem, to, ImageUtils.drawable2Bitmap(resource));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    showNotifition(msgItem, to, null);
                }
            });
        } else {
            showNotifition(msgItem, to, null);
        }


    }

    /**
     * 本地通知
     *
     * @param msgItem
     * @param to
     */
    public static void showNotifition(MsgItemModel msgItem, ContactModel to, Bitmap bitmap) {


        ItalkLog.sysOut("发送消息通知");

        String tickerText = "收到新消息";
        String title;

        if (to != null) {
            title = ShowNameUtils.showName(to);

        } else {
            title = "您收到了新消息";
        }

        int smallIconId = R.mipmap.logo;

        // A null bitmap, from no avatar or a failed load, falls back to the app logo.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.logo);
        }


        String sendUid = msgItem.getSendUid() + "";

        // The id is random in 0 to 99 unless the sender id has more than four digits, in which
        // case its last four are used, e.g. sendUid 1234567 gives 4567, so later messages from
        // that sender replace its earlier notification.
        int notifyId = (int) (Math.random() * 100);

        if (sendUid != null && sendUid.length() > 4) { // 以发送者 id 的后四位作为通知 id
            notifyId = Integer.valueOf(sendUid.substring(sendUid.length() - 4, sendUid.length()));
        }


        int msgType = msgItem.getMsgType();

        // Non-text messages have their text replaced with a label (type 2 picture, 3 video, 6
        // file, 4 voice), which changes the caller's msgItem as well.
        if (msgType == 2) {
            msgItem.setText(Utils.getStringByRes(R.string.picture));
        } else if (msgType == 3) {
            msgItem.setText(Utils.getStringByRes(R.string.video));
        } else if (msgType == 6) {
            msgItem.setText(Utils.getStringByRes(R.string.file));
        } else if (msgType == 4) {
            msgItem.setText(Utils.getStringByRes(R.string.voice_msg));
        }

        Intent notificationIntent = new Intent(App.getInstance(), FlyChatActivity.class);

        notificationIntent.putExtra("friend_id", msgItem.getSendUid());
        notificationIntent.putExtra("recType", msgItem.isGroup() ? 2 : 1);
        // The localId extra is rebuilt with the same "9" prefix rule, so the activity opens the
        // same conversation that the lookup used.
        notificationIntent.putExtra("localId", msgItem.getIsPrivate() == 1 ? "9" + msgItem.getLocalId() : String.valueOf(msgItem.getLocalId()));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using notifyId as the request code keeps a separate PendingIntent per sender, and
        // FLAG_UPDATE_CURRENT refreshes its extras when that sender notifies again.
        PendingIntent contentIntent = PendingIntent.getActivity(App.getInstance(), notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotifyManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);


        Notification notification;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per notification id, e.g. channel "4567" for the sender ending in 4567,
            // each with low importance and no channel sound.
            String channelId = String.valueOf(notifyId);
            NotificationChannel channel = new NotificationChannel(channelId, "新消息通知", NotificationManager.IMPORTANCE_LOW);
            // 指定通知配置
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.shouldShowLights();
            channel.canBypassDnd();
            // 允许指示灯
            channel.enableLights(true);
            // 允许震动
            channel.enableVibration(true);
            channel.setSound(null, null);
            // 显示角标
            channel.setShowBadge(true);
            mNotifyManager.createNotificationChannel(channel);

            notification = mBuilder.setChannelId(channelId).setLargeIcon(bitmap)
                    .setSmallIcon(smallIconId)
                    .setContentTitle(title)
                    .setContentText(msgItem.getText())
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .build();
        } else {
            notification = mBuilder.setLargeIcon(bitmap)
                    .setSmallIcon(smallIconId)
                    .setContentTitle(title)
                    .setContentText(msgItem.getText())
                    .setWhen(System.currentTimeMillis())
                    .setTicker(tickerText)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .build();
        }


            // 发通知
        mNotifyManager.notify(notifyId, notification);


        // After posting, the screen is woken and the badge is set to the total unread count from
        // the database, not to the number of notifications shown.
        Utils.wakeUpScreen(App.getInstance());

        int count = DataBaseManager.getInstance().getUnreadMsgCount();


        applyBadgeCount(App.getInstance(), count, notification, notifyId);


    }


    /**
     * On Xiaomi devices the count is attached to the notification just posted through
     * ShortcutBadger.applyNotification; on other devices the count is applied directly.
     */
    public static void applyBadgeCount(Context context, int count, Notification notification, int notifyId) {

        // 小米 特殊处理
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ItalkLog.sysOut("小米手机");
            ShortcutBadger.applyNotification(context.getApplicationContext(), notification, count);
        } else {
            ShortcutBadger.applyCount(context, count);

        }
    }

    /**
     * 头部通知栏显示 WindowHeadToast
     *
     * @param msgItem
     */
    public static void showWindowHeadToast(MsgItemModel msgItem, ConversationModel conversationMode) {
        // Without permission to show floating windows no banner appears, and sendNotifyByMsg still
        // posts the system notification.
        if (!FloatWindowManager.getInstance().isApplyShowFolatWindow(App.getInstance())) {
            return;
        }
        ContactModel to = DataBaseManager.getInstance().getContactById(String.valueOf(msgItem.getSendUid()));
        // Unknown senders get the default title and an empty image URL.
        String title = to == null ? "您收到了新消息" : ShowNameUtils.showName(to);
        String imgurl = to ==null ? "" : !TextUtils.isEmpty(to.getAvatar()) ? to.getAvatar() : "";
        int msgType = msgItem.getMsgType();
        // Same type labels as showNotifition, read from the resources of the activity that
        // MyActivityManager reports as current.
        if (msgType == 2) {
            msgItem.setText(MyActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.picture));
        } else if (msgType == 3) {
            msgItem.setText(MyActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.video));
        } else if (msgType == 6) {
            msgItem.setText(MyActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.file));
        } else if (msgType == 4) {
            msgItem.setText(MyActivityManager.getInstance().getCurrentActivity().getResources().getString(R.string.voice_msg));
        }
        WindowHeadToast windowHeadToast = new WindowHeadToast(App.getInstance());
        windowHeadToast.showCustomToast(imgurl, title, msgItem.getText(), msgItem, conversationMode);
    }

    /**
     * 取消所有本地通知
     */
    public static void cancelAllLocalNotify() {
        // Clears every notification this app has posted, both the push notification with id 0 and
        // the per-sender ones.
        NotificationManager mNotifyManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.cancelAll();

    }

}
