/*
 * Picks a launcher-badge mechanism from the device brand, pushes the unread count to it, and then
 * shows or clears the app's notification. showBadge is the entry point that dispatches: it reads
 * Build.BRAND trimmed and upper-cased, clamps the count to 0..99 and passes context, notification,
 * id and count to one brand method, with a generic badge broadcast for any brand not listed. Each
 * brand method pushes the count by a broadcast, a content-provider call or reflection on the
 * notification, and most then post the notification when the count is nonzero or cancel it by id
 * when it is zero. getLauncherClassName and canResolveBroadcast are helpers shared by the brand
 * methods. miuiSetAppBadge is a separate public path that only sends a broadcast and never touches
 * the notification.
 */
package com.ixsazo.yxchat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <p>Title: NotificationBadgeUtil.java</p>
 * <p>Description: 设置角标 </p>
 */
public class NotificationBadgeUtil {
    public static final String TAG = "NotificationBadgeUtil";
    /**
     * The brand constants are compared by exact equals against the trimmed, upper-cased
     * Build.BRAND, so each must stay upper-case to ever match. Two pairs of constants share a
     * branch in showBadge.
     */
    private static final String SYSTEM_XIAOMI = "XIAOMI";//小米系统
    private static final String SYSTEM_SAMSUNG = "SAMSUNG";//三星系统
    private static final String SYSTEM_HUAWEI = "HUAWEI";//华为
    private static final String SYSTEM_HUAWEI_HONOR = "HONOR";//华为荣耀
    private static final String SYSTEM_NOVA = "NOVA";//华为Nova
    private static final String SYSTEM_SONY = "SONY";//索尼
    private static final String SYSTEM_VIVO = "VIVO";//vivo
    private static final String SYSTEM_OPPO = "OPPO";//oppo
    private static final String SYSTEM_ZUK = "ZUK";//ZUK
    private static final String SYSTEM_HTC = "HTC";//HTC
    private static final String SYSTEM_LG = "LG";//LG

    // brands
    private static String OSName;
    /**
     * Guards the one-time call to init. showBadge also re-reads the brand on every call, so OSName
     * is current whatever this flag holds.
     */
    private static boolean hasInit;

    /**
     * Does nothing when notification is null. num is clamped to 0..99 before dispatch: 150 becomes
     * 99 and -3 becomes 0. The chosen branch treats a clamped 0 as "clear", cancelling
     * NOTIFICATION_ID instead of posting it. Brands are matched in the order written, and an
     * unmatched brand falls to the default broadcast branch.
     */
    public static void showBadge(final Context context, final Notification notification, final int NOTIFICATION_ID, int num) {
        if (!hasInit) {
            init();
        }
        int num1 = 0;
        num1 = num;
        OSName = Build.BRAND.trim().toUpperCase();
        if (notification != null) {
            if (num1 < 0) num1 = 0;
            if (num1 > 99) num1 = 99;
            // Logs the detected brand at error level under a fixed tag on every call.
            Log.e("system_name",OSName);
            if (OSName != null) {
                if (OSName.equals(SYSTEM_XIAOMI)) {
                    setBadgeOfXiaomi(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_SAMSUNG) || OSName.equals(SYSTEM_LG)) {
                    setBadgeOfSamsung(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_HUAWEI_HONOR) || OSName.equals(SYSTEM_HUAWEI)) {
                    setBadgeOfHuaWei(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_SONY)) {
                    setBadgeOfSony(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_VIVO)) {
                    setBadgeOfVIVO(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_OPPO)) {
                    setBadgeOfOPPO(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_ZUK)) {
                    setBadgeOfZUK(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_HTC)) {
                    setBadgeOfHTC(context, notification, NOTIFICATION_ID, num1);
                } else if (OSName.equals(SYSTEM_NOVA)) {
                    setBadgeOfNOVA(context, notification, NOTIFICATION_ID, num1);
                }else {
                    setBadgeOfDefault(context, notification, NOTIFICATION_ID, num1);
                }
            }
        }
    }

    /**
     * Caches the upper-cased brand and marks the class initialised.
     */
    private static void init() {
        OSName = Build.BRAND.trim().toUpperCase();
        hasInit = true;
    }


    /**
     * XIAOMI
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfXiaomi(final Context context, final Notification notification, final  int NOTIFICATION_ID, final int num) {
        // new Handler() binds to the calling thread's Looper, so this branch needs a caller on a
        // thread with a Looper, such as the main thread. The badge and notify work runs 550 ms
        // later, not before showBadge returns.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 设置通知数量和发通知
                try {
                    // Reflection finds a declared field named extraNotification on the
                    // notification's runtime class and calls its setMessageCount(int). Any failure
                    // in the lookup, the access or the invoke is caught and logged. The
                    // notify/cancel below still runs because it sits outside this try.
                    Field field = notification.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    method.invoke(extraNotification, num);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Xiaomi Badge error", "set Badge failed");
                }
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // num is the clamped count, so 0 removes the notification by id. Any other value
                // re-posts it under the same id, and the platform replaces the earlier one.
                if (num != 0) {
                    nm.notify(NOTIFICATION_ID, notification);
                } else {
                    nm.cancel(NOTIFICATION_ID);
                }
            }
        }, 550);
    }

    /**
     * SAMSUNG
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfSamsung(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        // A null launcher class makes this method return before broadcasting, leaving the
        // notification as it was.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // 设置通知数量和发通知
        try {
            // The badge-count broadcast carries count, package and launcher class. Here it is sent
            // without checking for a receiver, unlike the default branch, which checks
            // canResolveBroadcast first.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SAMSUNG Badge error", "set Badge failed");
        }
    }

    /**
     * HUAWEI
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfHuaWei(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        // Calls the provider method change_badge with a Bundle of package, launcher class and
        // count. The notify/cancel shares this try block, so an exception from the provider call
        // skips it and is only logged.
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", context.getPackageName());
            localBundle.putString("class", getLauncherClassName(context));
            localBundle.putInt("badgenumber", num);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, localBundle);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HUAWEI Badge error", "set Badge failed");
        }
    }

    /**
     * SONY
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfSony(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        // As in the badge-count broadcast branch, a null launcher class returns early without
        // touching the notification.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // 设置通知数量和发通知
        boolean isShow = true;
        // For counts below 1, badgeCount stays empty and SHOW_MESSAGE is false. Otherwise it is
        // the decimal count, capped at "99": 7 gives "7". Because showBadge already clamps to 99,
        // the cap is a second guard.
        String badgeCount = "";
        if (num < 1) {
            isShow = false;
        } else if (num > 99) {
            badgeCount = "99";
        } else {
            badgeCount = num + "";
        }
        try {
            Intent localIntent = new Intent();
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);//是否显示
            localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);//启动页
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", badgeCount);//数字
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());//包名
            // The intent carries its action and four extras: show flag, launcher activity name,
            // count text and package. It is sent without a receiver check.
            context.sendBroadcast(localIntent);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SONY Badge error", "set Badge failed");
        }
    }
    /**
     * VIVO
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfVIVO(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        try {
            // The broadcast is sent without checking for a receiver. getLauncherClassName runs
            // inside the try, so a failure there is caught and logged, and the notification is
            // neither posted nor cancelled.
            Intent i = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            i.putExtra("packageName", context.getPackageName());
            i.putExtra("className", getLauncherClassName(context));
            i.putExtra("notificationNum", num);
            context.sendBroadcast(i);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VIVO Badge error", "set Badge failed");
        }
    }
    /**
     * OPPO
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfOPPO(final Context context, final  Notification notification, final int NOTIFICATION_ID, int num) {
        // 设置通知数量和发通知
        if (num == 0) {
            // num is reassigned here, which is why this parameter is not final: every later use in
            // this method, including the intent extras, the provider bundle and the num != 0 test,
            // sees -1 instead of 0.
            num = -1;
        }
        try {
            Intent localIntent = new Intent("com.oppo.unsettledevent");
            localIntent.putExtra("pakeageName", context.getPackageName());
            localIntent.putExtra("number", num);
            localIntent.putExtra("upgradeNumber", num);
                // When any receiver matches, only the broadcast is sent and the notification is
                // neither posted nor cancelled. Otherwise the content-provider path below is
                // tried.
                if (canResolveBroadcast(context, localIntent)) {
                    context.sendBroadcast(localIntent);
                } else {
                try {
                    Bundle extras = new Bundle();
                    extras.putInt("app_badge_count", num);
                    // This uses the same provider URI and method name as the branch after this
                    // one, with the count under app_badge_count.
                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount", null, extras);
                    NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (num != 0) {
                        nm.notify(NOTIFICATION_ID, notification);
                    } else {
                        nm.cancel(NOTIFICATION_ID);
                    }

                } catch (Throwable th2) {
                    // Any Throwable from the provider path is logged with the broadcast intent's
                    // text and not rethrown, so the outer catch never sees it.
                    Log.e("OPPO Badge error", "unable to resolve intent: " + localIntent.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OPPO Badge error", "set Badge failed");
        }
    }

    /**
     * ZUK
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfZUK(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        // The badge is set by calling setAppBadgeCount on this provider. An exception from the
        // call is caught below and skips the notify/cancel.
        Uri CONTENT_URI = Uri.parse("content://com.android.badge/badge");
        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", num);
            context.getContentResolver().call(CONTENT_URI, "setAppBadgeCount", null, extra);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ZUK Badge error", "set Badge failed");
        }
    }

    /**
     * HTC
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfHTC(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        try {
            Intent intentNotification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");

            // The component is the launch intent's component in short flattened form. If
            // getLaunchIntentForPackage returns null, the exception is caught by the outer catch
            // and skips the notify/cancel.
            intentNotification.putExtra("com.htc.launcher.extra.COMPONENT",
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()
                            .flattenToShortString());
            intentNotification.putExtra("com.htc.launcher.extra.COUNT", num);
            Intent intentShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
            intentShortcut.putExtra("packagename", context.getPackageName());
            intentShortcut.putExtra("count", num);
            // Both broadcasts are sent if either action has a receiver. The notify/cancel below
            // runs whether or not they were sent.
            if (canResolveBroadcast(context, intentNotification) || canResolveBroadcast(context, intentShortcut)) {
                context.sendBroadcast(intentNotification);
                context.sendBroadcast(intentShortcut);
            } else {
                Log.e("HTC Badge error", "unable to resolve intent: " + intentShortcut.toString());
            }
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HTC Badge error", "set Badge failed");
        }
    }

    /**
     * NOVA
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfNOVA(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        try {
            ContentValues contentValues = new ContentValues();
            // The tag is package plus "/" plus launcher class: package p with launcher activity
            // p.Main gives "p/p.Main". The count is written by insert into the unread_count
            // provider, and an insert failure lands in the catch.
            contentValues.put("tag", context.getPackageName() + "/" + getLauncherClassName(context));
            contentValues.put("count", num);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"),
                    contentValues);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NOVA Badge error", "set Badge failed");
        }
    }

    /**
     * Default
     *
     * @param context
     * @param notification
     * @param NOTIFICATION_ID
     * @param num
     */
    private static void setBadgeOfDefault(final Context context, final  Notification notification, final int NOTIFICATION_ID, final int num) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            // The broadcast is sent only when some receiver matches, otherwise the intent is
            // logged. Either way the notification is then posted or cancelled.
            if (canResolveBroadcast(context, intent)) {
                context.sendBroadcast(intent);
            } else {
                Log.e("Default Badge error", "unable to resolve intent: " + intent.toString());
            }
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (num != 0) {
                nm.notify(NOTIFICATION_ID, notification);
            } else {
                nm.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Default Badge error", "set Badge failed");
        }
    }

    /**
     * 获得当前APP的启动类名
     *
     * @param context
     * @return
     */
    private static String getLauncherClassName(Context context) {
        String mainClass = null;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.LAUNCHER");
        // The query looks for this package's MAIN/LAUNCHER activity, first limited to
        // MATCH_DEFAULT_ONLY. If nothing matches, it retries with no flags. The value returned is
        // the activity's fully qualified class name.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            info = packageManager.resolveActivity(intent, 0);
        }
        mainClass = info.activityInfo.name;
        return mainClass;
    }

    // 广播判断设备
    private static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Returns true only when at least one receiver is registered for the intent. A null list
        // counts as none.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && (receivers.size() > 0);
    }


    /**
     * 类似小米miui系统的角标
     *
     * @param context
     * @param count   角标数字 注 ：大于99按99显示，小于1将隐藏角标
     */
    public static void miuiSetAppBadge(Context context, int count) {
        // Independent of showBadge: this path neither clamps through showBadge nor checks for a
        // receiver. Counts above 0 are sent as text capped at 99, so 120 becomes "99". Counts of 0
        // or less send an empty string.
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        String launcherClassName = getLaunchActivityName(context);
        // The component text is package plus "/" plus the launcher class. If getLaunchActivityName
        // finds nothing, the concatenation yields a string ending in "/null".
        intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + launcherClassName);
        if (count > 0) {
            int finalCount = Math.min(count, 99);
            intent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(finalCount));
        } else {
            intent.putExtra("android.intent.extra.update_application_message_text", "");
        }
        context.sendBroadcast(intent);
    }

    /**
     * Scans every launcher activity on the device and returns the first one whose package equals
     * this app's package, ignoring case. Returns null when none matches. Unlike
     * getLauncherClassName, it queries without setPackage and filters the results itself.
     */
    private static String getLaunchActivityName(Context context) {
        String className = null;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                className = resolveInfo.activityInfo.name;
                break;
            }
        }
        return className;
    }
}
