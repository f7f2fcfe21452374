/*
 * Android service that keeps the link connection alive and acts as its NetListener. Binding or
 * starting it registers the service as listener and, when the client is not already connected and
 * authenticated, runs LinkClient.login on a new thread; destroying it logs out. Incoming messages
 * go to LWJNIManager. Connectivity broadcasts and link status changes are posted as EventBus
 * events carrying 0 for no usable network, 1 for Wi-Fi or 2 for mobile data.
 */
package com.network.link;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.network.NetListener;
import com.network.protocol.ItalkMindMessage;

import org.greenrobot.eventbus.EventBus;

public class LinkService extends Service implements NetListener {

    public static final String TAG = LinkService.class.getName();

    private NetworkReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        LinkClient.getInstance().setListener(this);
        ItalkLog.sysOut("link client netty NettyService-->onBind->connect" );
        // onBind and onStartCommand both call connect; the status check inside keeps a connected
        // client from logging in twice.
        connect();
        return new LinkBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NetworkReceiver();
        // The receiver is registered with both the local broadcast manager and the context, and
        // onDestroy unregisters it from both.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ItalkLog.sysOut("link client netty NettyService-->onStartCommand->connect" );
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // logout clears autoReconnect before shutting down, so the resulting close does not
        // reconnect.
        LinkClient.getInstance().logout();
        ItalkLog.sysOut("主服务 NettyService onDestroy");
        unregisterReceiver(receiver);
    }

    private void connect() {
        if (!LinkClient.getInstance().getConnectStatus()) {
            LinkClient.getInstance().setListener(this);
            // login blocks while it retries, so it runs on its own thread instead of the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LinkClient.getInstance().login();
                }
            }).start();
        }
    }

    public class LinkBinder extends Binder {

        public LinkService getService() {
            return LinkService.this;
        }
    }

    @Override
    public void onMessageResponse(Object object) {
        // The client forwards only decoded ItalkMindMessage objects here, so the cast holds.
        LWJNIManager.getInstance().receiveTCPMessage((ItalkMindMessage) object);
    }

    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        if (statusCode == NetListener.STATUS_CONNECT_SUCCESS) {
            ItalkLog.sysOut("Link statuscode: STATUS_CONNECT_SUCCESS");
        } else if (statusCode == NetListener.STATUS_CONNECT_AUTH_FAIL) {
            ItalkLog.sysOut("Link statuscode: STATUS_CONNECT_AUTH_FAIL");
        } else if (statusCode == NetListener.STATUS_CONNECT_CLOSED) {
            ItalkLog.sysOut("Link statuscode: STATUS_CONNECT_CLOSED");
        } else if (statusCode == NetListener.STATUS_CONNECT_ERROR) {
            // The server cannot be reached: the conversation list shows its offline banner.
            sendNetChangeEvent(0);
        } else if (statusCode == NetListener.STATUS_CONNECT_AUTH_SUCCESS) {
            // Back online: the network is reported again, which hides the banner.
            receiver.onReceive(this, null);
        } else {
            // Any other code is only logged.
            ItalkLog.sysOut("Link statuscode:"+statusCode);
        }
    }

    private void sendNetChangeEvent(int netStatus){
        // Every network status goes out under the one event name, with the code in paramInt.
        CommentEvent commentEvent = new CommentEvent("net_chage_event");
        commentEvent.setParamInt(netStatus);
        EventBus.getDefault ().post(commentEvent);
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Classifies the active network: Wi-Fi sends 1, mobile data 2, and any other type or
            // no network sends 0 with a toast. The intent is never read, which is why
            // onServiceStatusConnectChanged can pass null.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    sendNetChangeEvent (1);
                    ItalkLog.sysOut("NettyServiceNet" + "Wifi连接网络connecting ...");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    sendNetChangeEvent (2);
                    ItalkLog.sysOut("NettyServiceNet" + "移动数据连接网络connecting ...");
                } else {
                    Toast.makeText(context, Utils.getStringByRes(R.string.net_work_error),Toast.LENGTH_SHORT).show();
                    sendNetChangeEvent (0);
                    ItalkLog.sysOut("NettyServiceNet" + "网络中断noconnecting ...");
                }
            } else {
                Toast.makeText(context, Utils.getStringByRes(R.string.net_work_error),Toast.LENGTH_SHORT).show();
                sendNetChangeEvent (0);
                ItalkLog.sysOut("NettyServiceNet" + "网络中断noconnecting ...");
            }
        }
    }

}
