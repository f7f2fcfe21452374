/*
 * Turns failed requests and connectivity state into feedback for the user. One showErrorToast
 * overload shows a throwable's own message or a generic fallback. The other maps a server error
 * code to a string resource, toasts it on the current activity and, for a few codes, closes that
 * activity. handleUserNotExist reacts to a missing-user error by deleting local conversations and
 * restarting at FlyMainActivity. getNetWorkType classifies the active network, and
 * showNetWorkCallAlert reports to a callback whether one is present.
 */
package com.ixsazo.yxchat.master.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class HttpErrorManager {

    /**
     * Return values of getNetWorkType. They are plain ints, and the literal 10002 checked in
     * showNetWorkCallAlert matches NETWORK_NONE, so the two values go together.
     */
    public static final int NETWORK_WIFI = 10000;

    public static final int NETWORK_MOBILE = 10001;

    public static final int NETWORK_NONE = 10002;


    /**
     * Shows the throwable's own message when it has a non-empty one. Unlike the code-based
     * overload, it toasts on the given context, neither logs nor maps codes, and has no try around
     * the toast.
     */
    public static void showErrorToast(Context mContext, Throwable errorException) {
        // Fallback for a null throwable or a null or empty message. For example, an exception with
        // the message timeout shows timeout, while one created without a message shows this text.
        String errorMessage = "请求失败";

        if (errorException != null && !TextUtils.isEmpty(errorException.getMessage())) {
            errorMessage = errorException.getMessage();
        }

        Utils.showShortToast(mContext, errorMessage);
    }


    /**
     * Maps a server error code to a localized message and toasts it on whichever activity is
     * current, so a response callback can call it without holding a Context.
     */
    public static void showErrorToast(ResponseErrorException errorException) {

        // A null exception has no code to map, so nothing is logged or shown.
        if (errorException == null)
            return;

        // Everything below runs inside the try. A null current activity, a missing resource or a
        // failing toast therefore ends here quietly instead of reaching the caller.
        try {
            Activity activity = MyActivityManager.getInstance().getCurrentActivity();
            int errorCode = errorException.getErrorCode();
            // The code is logged before any mapping, so silenced and unmapped codes still appear
            // in the log.
            ItalkLog.sysOut("错误码code：" + errorCode);
            String errorMsg;
            // Each listed code selects the string resource named after its number. Codes that are
            // not listed fall to the default message; the raw code or the server's own text is
            // never shown.
            switch (errorCode) {
                // 1500 is the one listed code whose resource is not named after its number. It
                // reads code_param_error.
                case 1500:
                    errorMsg = activity.getString(R.string.code_param_error);
                    break;
                // 90015 sits apart from the 90001 to 90013 run further down. 90014 and 90016 are
                // not listed, so they get the default text here; 90016 is also accepted by
                // handleUserNotExist.
                case 90015:
                    errorMsg = activity.getString(R.string.code_90015);
                    break;
                //60
                case 60000:
                    // Codes 60000 through 60009 each select their own resource, one to one.
                    errorMsg = activity.getString(R.string.code_60000);
                    break;
                case 60001:
                    errorMsg = activity.getString(R.string.code_60001);
                    break;
                case 60002:
                    errorMsg = activity.getString(R.string.code_60002);
                    break;
                case 60003:
                    errorMsg = activity.getString(R.string.code_60003);
                    break;
                case 60004:
                    errorMsg = activity.getString(R.string.code_60004);
                    break;
                case 60005:
                    errorMsg = activity.getString(R.string.code_60005);
                    break;
                case 60006:
                    errorMsg = activity.getString(R.string.code_60006);
                    break;
                case 60007:
                    errorMsg = activity.getString(R.string.code_60007);
                    break;
                case 60008:
                    errorMsg = activity.getString(R.string.code_60008);
                    break;
                case 60009:
                    errorMsg = activity.getString(R.string.code_60009);
                    break;
                //70
                case 70000:
                // 70000, 70001 and 70002 fall through to the same resource, so all three show one
                // identical message.
                case 70001:
                case 70002:
                    errorMsg = activity.getString(R.string.code_70000);
                    break;
                //71
                case 71000:
                    // Codes 71000 through 71047 map one to one onto resources with the same
                    // number. A new code added without its own case and string gets the default
                    // message.
                    errorMsg = activity.getString(R.string.code_71000);
                    break;
                case 71001:
                    errorMsg = activity.getString(R.string.code_71001);
                    break;
                case 71002:
                    errorMsg = activity.getString(R.string.code_71002);
                    break;
                case 71003:
                    errorMsg = activity.getString(R.string.code_71003);
                    break;
                case 71004:
                    errorMsg = activity.getString(R.string.code_71004);
                    break;
                case 71005:
                    errorMsg = activity.getString(R.string.code_71005);
                    break;
                case 71006:
                    errorMsg = activity.getString(R.string.code_71006);
                    break;
                // 71007 resolves its own message like its neighbours, but the check after the
                // switch keeps that message off the screen.
                case 71007:
                    errorMsg = activity.getString(R.string.code_71007);
                    break;
                case 71008:
                    errorMsg = activity.getString(R.string.code_71008);
                    break;
                case 71009:
                    errorMsg = activity.getString(R.string.code_71009);
                    break;
                case 71010:
                    errorMsg = activity.getString(R.string.code_71010);
                    break;
                case 71011:
                    errorMsg = activity.getString(R.string.code_71011);
                    break;
                case 71012:
                    errorMsg = activity.getString(R.string.code_71012);
                    break;
                case 71013:
                    errorMsg = activity.getString(R.string.code_71013);
                    break;
                case 71014:
                    errorMsg = activity.getString(R.string.code_71014);
                    break;
                case 71015:
                    errorMsg = activity.getString(R.string.code_71015);
                    break;
                case 71016:
                    errorMsg = activity.getString(R.string.code_71016);
                    break;
                case 71017:
                    errorMsg = activity.getString(R.string.code_71017);
                    break;
                case 71018:
                    errorMsg = activity.getString(R.string.code_71018);
                    break;
                case 71019:
                    errorMsg = activity.getString(R.string.code_71019);
                    break;
                case 71020:
                    errorMsg = activity.getString(R.string.code_71020);
                    break;
                case 71021:
                    errorMsg = activity.getString(R.string.code_71021);
                    break;
                case 71022:
                    errorMsg = activity.getString(R.string.code_71022);
                    break;
                case 71023:
                    errorMsg = activity.getString(R.string.code_71023);
                    break;
                case 71024:
                    errorMsg = activity.getString(R.string.code_71024);
                    break;
                case 71025:
                    errorMsg = activity.getString(R.string.code_71025);
                    break;
                case 71026:
                    errorMsg = activity.getString(R.string.code_71026);
                    break;
                case 71027:
                    errorMsg = activity.getString(R.string.code_71027);
                    break;
                case 71028:
                    errorMsg = activity.getString(R.string.code_71028);
                    break;
                case 71029:
                    errorMsg = activity.getString(R.string.code_71029);
                    break;
                case 71030:
                    errorMsg = activity.getString(R.string.code_71030);
                    break;
                case 71031:
                    errorMsg = activity.getString(R.string.code_71031);
                    break;
                case 71032:
                    errorMsg = activity.getString(R.string.code_71032);
                    break;
                case 71033:
                    errorMsg = activity.getString(R.string.code_71033);
                    break;
                case 71034:
                    errorMsg = activity.getString(R.string.code_71034);
                    break;
                case 71035:
                    errorMsg = activity.getString(R.string.code_71035);
                    break;
                case 71036:
                    errorMsg = activity.getString(R.string.code_71036);
                    break;
                case 71037:
                    errorMsg = activity.getString(R.string.code_71037);
                    break;
                case 71038:
                    errorMsg = activity.getString(R.string.code_71038);
                    break;
                case 71039:
                    errorMsg = activity.getString(R.string.code_71039);
                    break;
                case 71040:
                    errorMsg = activity.getString(R.string.code_71040);
                    break;
                case 71041:
                    errorMsg = activity.getString(R.string.code_71041);
                    break;
                case 71042:
                    errorMsg = activity.getString(R.string.code_71042);
                    break;
                case 71043:
                    errorMsg = activity.getString(R.string.code_71043);
                    break;
                case 71044:
                    errorMsg = activity.getString(R.string.code_71044);
                    break;
                case 71045:
                    errorMsg = activity.getString(R.string.code_71045);
                    break;
                case 71046:
                    errorMsg = activity.getString(R.string.code_71046);
                    break;
                case 71047:
                    errorMsg = activity.getString(R.string.code_71047);
                    break;
                //80
                case 80000:
                    // Codes 80000 through 80025 only set the message. The run from 80026 to 80030
                    // further down also closes the current screen.
                    errorMsg = activity.getString(R.string.code_80000);
                    break;
                case 80001:
                    errorMsg = activity.getString(R.string.code_80001);
                    break;
                case 80002:
                    errorMsg = activity.getString(R.string.code_80002);
                    break;
                case 80003:
                    errorMsg = activity.getString(R.string.code_80003);
                    break;
                case 80004:
                    errorMsg = activity.getString(R.string.code_80004);
                    break;
                case 80005:
                    errorMsg = activity.getString(R.string.code_80005);
                    break;
                // Here 80006 only produces a toast. handleUserNotExist treats the same code
                // separately, with conversation cleanup and navigation, and shows this code's text
                // for 90016 as well.
                case 80006:
                    errorMsg = activity.getString(R.string.code_80006);
                    break;
                case 80007:
                    errorMsg = activity.getString(R.string.code_80007);
                    break;
                case 80008:
                    errorMsg = activity.getString(R.string.code_80008);
                    break;
                case 80009:
                    errorMsg = activity.getString(R.string.code_80009);
                    break;
                case 80010:
                    errorMsg = activity.getString(R.string.code_80010);
                    break;
                case 80011:
                    errorMsg = activity.getString(R.string.code_80011);
                    break;
                case 80012:
                    errorMsg = activity.getString(R.string.code_80012);
                    break;
                case 80013:
                    errorMsg = activity.getString(R.string.code_80013);
                    break;
                case 80014:
                    errorMsg = activity.getString(R.string.code_80014);
                    break;
                case 80015:
                    errorMsg = activity.getString(R.string.code_80015);
                    break;
                case 80016:
                    errorMsg = activity.getString(R.string.code_80016);
                    break;
                case 80017:
                    errorMsg = activity.getString(R.string.code_80017);
                    break;
                case 80018:
                    errorMsg = activity.getString(R.string.code_80018);
                    break;
                case 80019:
                    errorMsg = activity.getString(R.string.code_80019);
                    break;
                case 80020:
                    errorMsg = activity.getString(R.string.code_80020);
                    break;
                case 80021:
                    errorMsg = activity.getString(R.string.code_80021);
                    break;
                case 80022:
                    errorMsg = activity.getString(R.string.code_80022);
                    break;
                case 80023:
                    errorMsg = activity.getString(R.string.code_80023);
                    break;
                case 80024:
                    errorMsg = activity.getString(R.string.code_80024);
                    break;
                case 80025:
                    errorMsg = activity.getString(R.string.code_80025);
                    break;
                case 80026:
                    // For 80026 through 80030, the current activity is finished right after its
                    // message is read. The toast still appears, shown through that finishing
                    // activity, and the user returns to whatever sits beneath it in the back
                    // stack.
                    errorMsg = activity.getString(R.string.code_80026);
                    activity.finish();
                    break;
                case 80027:
                    errorMsg = activity.getString(R.string.code_80027);
                    activity.finish();
                    break;
                case 80028:
                    errorMsg = activity.getString(R.string.code_80028);
                    activity.finish();
                    break;
                case 80029:
                    errorMsg = activity.getString(R.string.code_80029);
                    activity.finish();
                    break;
                case 80030:
                    errorMsg = activity.getString(R.string.code_80030);
                    activity.finish();
                    break;
                //90
                case 90001:
                    errorMsg = activity.getString(R.string.code_90001);
                    break;
                case 90002:
                    errorMsg = activity.getString(R.string.code_90002);
                    break;
                case 90003:
                    errorMsg = activity.getString(R.string.code_90003);
                    break;
                case 90004:
                    errorMsg = activity.getString(R.string.code_90004);
                    break;
                case 90005:
                    errorMsg = activity.getString(R.string.code_90005);
                    break;
                case 90006:
                    errorMsg = activity.getString(R.string.code_90006);
                    break;
                case 90007:
                    errorMsg = activity.getString(R.string.code_90007);
                    break;
                case 90008:
                    errorMsg = activity.getString(R.string.code_90008);
                    break;
                case 90009:
                    errorMsg = activity.getString(R.string.code_90009);
                    break;
                case 90010:
                    errorMsg = activity.getString(R.string.code_90010);
                    break;
                case 90011:
                    errorMsg = activity.getString(R.string.code_90011);
                    break;
                case 90012:
                    errorMsg = activity.getString(R.string.code_90012);
                    break;
                case 90013:
                    errorMsg = activity.getString(R.string.code_90013);
                    break;
                //91
                case 91000:
                    // Codes 91000 through 91020 are likewise one to one. Higher 91xxx codes take
                    // the default message.
                    errorMsg = activity.getString(R.string.code_91000);
                    break;
                case 91001:
                    errorMsg = activity.getString(R.string.code_91001);
                    break;
                case 91002:
                    errorMsg = activity.getString(R.string.code_91002);
                    break;
                case 91003:
                    errorMsg = activity.getString(R.string.code_91003);
                    break;
                case 91004:
                    errorMsg = activity.getString(R.string.code_91004);
                    break;
                case 91005:
                    errorMsg = activity.getString(R.string.code_91005);
                    break;
                case 91006:
                    errorMsg = activity.getString(R.string.code_91006);
                    break;
                case 91007:
                    errorMsg = activity.getString(R.string.code_91007);
                    break;
                case 91008:
                    errorMsg = activity.getString(R.string.code_91008);
                    break;
                case 91009:
                    errorMsg = activity.getString(R.string.code_91009);
                    break;
                case 91010:
                    errorMsg = activity.getString(R.string.code_91010);
                    break;
                case 91011:
                    errorMsg = activity.getString(R.string.code_91011);
                    break;
                case 91012:
                    errorMsg = activity.getString(R.string.code_91012);
                    break;
                case 91013:
                    errorMsg = activity.getString(R.string.code_91013);
                    break;
                case 91014:
                    errorMsg = activity.getString(R.string.code_91014);
                    break;
                case 91015:
                    errorMsg = activity.getString(R.string.code_91015);
                    break;
                case 91016:
                    errorMsg = activity.getString(R.string.code_91016);
                    break;
                case 91017:
                    errorMsg = activity.getString(R.string.code_91017);
                    break;
                case 91018:
                    errorMsg = activity.getString(R.string.code_91018);
                    break;
                case 91019:
                    errorMsg = activity.getString(R.string.code_91019);
                    break;
                case 91020:
                    errorMsg = activity.getString(R.string.code_91020);
                    break;
                //default
                default:
                    // Any code not listed, including 0 or negative values, lands here. Every code
                    // except 71007 is therefore toasted, as long as the current activity is
                    // available.
                    errorMsg = activity.getString(R.string.code_default);
                    break;
            }
            // This is the only case where the chosen message is not shown. Every other code,
            // whether mapped or defaulted, is toasted on the current activity.
            if (errorCode != 71007)//71007 不弹提示
                Utils.showShortToast(activity, errorMsg);
        } catch (Exception e) {
            // Here the stack trace is printed, and the caller carries on as if the toast had been
            // shown.
            e.printStackTrace();
        }


    }


    /**
     * Reacts to a user-not-found error for the chat with this localId. It closes any open voice
     * screen, deletes the matching conversations, tells listeners to reload them, shows a notice
     * and restarts at FlyMainActivity in a fresh task. Codes other than the two accepted ones do
     * nothing.
     */
    public static void handleUserNotExist(int errorCode, long localId) {

        // A localId equal to Long.MAX_VALUE minus one returns before the code is checked, so that
        // id never triggers cleanup or navigation.
        if (localId == 9223372036854775806L) {
            return;
        }
        // Both 80006 and 90016 take this path. For example, a call with 90016 and localId 42
        // cleans up chat 42, while the same call with 80007 returns without effect.
        if (errorCode == 80006 || errorCode == 90016) {//用户不存在
            // The work is posted to the current activity's UI thread because it finishes screens,
            // toasts and starts an activity. A null current activity throws at this point, outside
            // any try, straight back to the caller.
            Activity activity = MyActivityManager.getInstance().getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The voice screen is finished first so it does not stay open over the
                    // conversation being removed.
                    if (MyActivityManager.getInstance().getAudioActivity() != null) {//如果正在语音
                        MyActivityManager.getInstance().getAudioActivity().finish();
                    }

                    //删除会话
                    DataBaseManager.getInstance().deleteConversationByLocalId(String.valueOf(localId));
                    // The plain id was deleted just above. The same chat is also removed under the
                    // id with the digit 9 in front, so for localId 42 the two deletes target 42
                    // and 942.
                    DataBaseManager.getInstance().deleteConversationByLocalId("9" + localId);
                    // The event is posted only after both deletes, so subscribers rebuilding the
                    // conversation list no longer see the removed chat.
                    EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));

                    // The 80006 text is shown for both accepted codes, including 90016.
                    Utils.showShortToast(activity, activity.getResources().getString(R.string.code_80006));
                    Intent intent = new Intent(activity, FlyMainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards every activity in the current
                    // task. FlyMainActivity then becomes the only screen, and back cannot return
                    // to the deleted chat.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }
            });
        }
    }


    /**
     * 获取当前网络类型
     */
    public static int getNetWorkType(Context context) {
        // Wi-Fi and mobile data are reported as such. No active network, or any other transport
        // type such as Ethernet, counts as NETWORK_NONE, and each outcome is logged.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is read twice, and the inner null check guards the second read
        // separately.
        if (manager.getActiveNetworkInfo() != null) {
            NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Only the transport type is compared. The code does not check whether the network
                // is actually connected.
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ItalkLog.sysOut("NettyServiceNetWifi连接网络connecting ...");
                    return NETWORK_WIFI;
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ItalkLog.sysOut("NettyServiceNet移动数据连接网络connecting ...");
                    return NETWORK_MOBILE;
                } else {
                    // Transports other than Wi-Fi and mobile are treated the same as having no
                    // network.
                    ItalkLog.sysOut("NettyServiceNet网络中断noconnecting ...");
                    return NETWORK_NONE;
                }
            } else {
                ItalkLog.sysOut("NettyServiceNet网络中断noconnecting ...");
                return NETWORK_NONE;
            }
        } else {
            ItalkLog.sysOut("NettyServiceNet网络中断noconnecting ...");
            return NETWORK_NONE;
        }
    }

    /**
     * Warns the user when there is no network, then reports the outcome to the callback
     * synchronously, before returning.
     */
    public static void showNetWorkCallAlert(Context context, NetCallback callback) {
        // The literal 10002 equals NETWORK_NONE, so the toast and result 0 happen only when
        // getNetWorkType finds neither Wi-Fi nor mobile data.
        if (getNetWorkType(context) == 10002) {
            Utils.showShortToast(context, context.getResources().getString(R.string.net_work_none));
            // The callback is used without a null check, so a null callback throws here or in the
            // other branch. Wi-Fi and mobile both lead to 2, with no toast.
            callback.callResult(0);
        } else {
            callback.callResult(2);
        }
    }

    /**
     * Receives the outcome of showNetWorkCallAlert: 0 when there is no network and 2 otherwise.
     * This class sends no other values.
     */
    public interface NetCallback {

        void callResult(int i);
    }

}
