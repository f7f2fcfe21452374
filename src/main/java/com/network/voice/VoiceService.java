/*
 * Android bound service that runs a voice call on top of VoiceClient. Clients use the binder to
 * connect, start or stop recording, mute, and register IVoiceCallback listeners. As the client's
 * NetListener it turns connection status codes and incoming channel messages into Handler
 * messages; AudioHandler then runs the matching private method, which broadcasts the event to
 * every registered listener. Received voice frames are converted to short samples and queued for
 * playback, while a one-shot timer ends the attempt if no auth result arrives in time.
 */
package com.network.voice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.jd.wly.intercom.audio.Recorder;
import com.jd.wly.intercom.audio.Tracker;
import com.jd.wly.intercom.util.AudioDataUtil;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.network.NetListener;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.voice.queue.VoicePlayQueue;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceService extends Service implements NetListener {

    public static final String TAG = VoiceService.class.getName();
    /**
     * Cached pool that runs the Tracker once from onCreate and a Recorder task on each startRecord
     * that finds recording off.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private Recorder mRecorder;
    private Tracker mTracker;
    private Timer connectTimer = null;


    /**
     * Passed to Timer.schedule, which takes milliseconds, so a connect attempt times out after 10
     * seconds.
     */
    private static final int CONNECT_TIMEOUT_SEC = 10 * 1000;
    /**
     * 连接成功
     */
    public static final int HAS_CONNECT = 3;
    /**
     * 双方连接成功，开启通话
     */
    public static final int HAS_AUTH_SUCCESS = 4;
    // 认证失败
    public static final int HAS_AUTH_FAIL = 5;

    public static final int SELF_DISCONNECT = 6;
    // 挂断
    public static final int BE_HAND_UP = 7;
    public static final int OTHER_DISCONNECT = 8;
    // 连接超时
    public static final int CONNECT_TIMEOUT = 9;

    /**
     * Created during service construction, so messages are handled on the looper of the thread
     * that built the service; it is also handed to Recorder and Tracker.
     */
    private Handler handler=new AudioHandler(this);

    private static class AudioHandler extends Handler{

        private VoiceService service ;

        private AudioHandler(VoiceService service){
            this.service=service;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("VoiceTest", "handleMessage = " + msg.what);
            super.handleMessage(msg);
            // Each listed code maps to one action or broadcast; codes without a branch are only
            // logged above.
            if (msg.what == HAS_AUTH_SUCCESS) {
                service.startVoice();
            } else if (msg.what == HAS_AUTH_FAIL) {
                Toast.makeText(App.getInstance().getApplicationContext(), Utils.getStringByRes(R.string.audio_auth_faile), Toast.LENGTH_SHORT).show();
                service.authFail();
            } else if (msg.what == SELF_DISCONNECT) {
                service.selfDisconnect();
            } else if (msg.what == OTHER_DISCONNECT) {
                service.otherDisconnect();
            } else if (msg.what == BE_HAND_UP) {
                service.beHandUp();
            } else if (msg.what == CONNECT_TIMEOUT) {
                service.connectTimeout();
            }
        }
    }

    private RemoteCallbackList<IVoiceCallback> mCallbackList = new RemoteCallbackList<>();
    /**
     * Binder calls use mRecorder and mTracker, which onCreate creates before any bind is served.
     */
    public IVoiceService.Stub mBinder = new IVoiceService.Stub() {

        @Override
        public void connect() throws RemoteException {
            VoiceService.this.connect();
        }
        @Override
        public void startRecord() throws RemoteException {
            // The isRecording guard keeps a repeated call from submitting a second Recorder task;
            // playback is switched on together with recording.
            if (!mRecorder.isRecording()){
                mRecorder.setRecording(true);
                mTracker.setPlaying(true);
                mExecutorService.execute(mRecorder);
            }
        }

        @Override
        public void stopRecord() throws RemoteException {
            Log.d(TAG, "stopRecord: 停止录音");
            // Only clears the recording and playing flags; no task is cancelled here.
            if (mRecorder.isRecording()) {
                mRecorder.setRecording(false);
                mTracker.setPlaying(false);
            }
        }

        @Override
        public void setMuteAudio(boolean mute) throws RemoteException {
            // Mute requests made while not recording are dropped.
            if (mRecorder.isRecording()) {
                mRecorder.setMuteAudio(mute);
            }
        }

        @Override
        public void registerCallback(IVoiceCallback callback) throws RemoteException {
            // The registered listener is the one reached by the broadcast methods below;
            // unRegisterCallback removes it again.
            mCallbackList.register(callback);
        }

        @Override
        public void unRegisterCallback(IVoiceCallback callback) throws RemoteException {
            mCallbackList.unregister(callback);
        }
    };



    @Override
    public void onMessageResponse(Object o) {
        ItalkMindMessage msg = (ItalkMindMessage) o;
        int msgType = msg.getHeader().getCmdType();
        // Message types other than the three below are ignored.
        if (msgType == VoiceProtocolBodyParseHelper.VOICE_CONTENT.getCode()) {
            // 语音内容
            ContentMessage.VoiceContent body = (ContentMessage.VoiceContent) msg.getBody();
            // The frame's bytes are converted by opus2raw into short samples before they enter the
            // shared playback queue.
            short[] rawData = AudioDataUtil.opus2raw(body.getContent().toByteArray());
            VoicePlayQueue.INSTANCE.enqueue(rawData);
        } else if (msgType == VoiceProtocolBodyParseHelper.VOICE_FINISHED.getCode()) {
            Log.e(TAG, "VOICE_FINISHED");
        } else if (msgType == VoiceProtocolBodyParseHelper.VOICE_CONNECT_STATUS.getCode()) {
            // 语音通道状态信息
            ContentMessage.ConnectStatus body = (ContentMessage.ConnectStatus) msg.getBody();
            int statusType = body.getStatusType();
            Log.e(TAG, "statusType=" + statusType);
            ItalkLog.e("VoiceTest", "收到语音通道状态消息：" + statusType);
            // Status 1 (peer hung up) and 4 (server disconnect) stop recording first and then post
            // an event; 2 and 3 are only logged.
            switch (statusType) {
                case 1:
                    try {
                        mBinder.stopRecord();
                        ItalkLog.sysOut("对方挂断。。。录音关闭");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // 对方挂断
                    handler.sendEmptyMessage(BE_HAND_UP);
                    break;
                case 2:
                    // 网络掉线
                    ItalkLog.sysOut("对方掉线了。。。");
                    break;
                case 3:
                    ItalkLog.sysOut("对方网络正常了。。。");
                    // 网络恢复
                    break;
                case 4:
                    try {
                        mBinder.stopRecord();
                        ItalkLog.sysOut("服务端断开网络...录音关闭");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // 服务端断开
                    handler.sendEmptyMessage(OTHER_DISCONNECT);
                    break;
                default:
                    break;
            }
        }
    }

    // 开启超时
    private void startConnectTime() {
        // Cancelling the previous timer keeps at most one pending timeout per connect attempt.
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        connectTimer = new Timer();
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // On expiry the connection is dropped before listeners hear of the timeout; the
                // timer is cancelled on an auth result or in onDestroy, so it fires only if
                // neither came first.
                disconnect();
                handler.sendEmptyMessage(CONNECT_TIMEOUT);
            }
        }, CONNECT_TIMEOUT_SEC);
    }

    private void initJobHandler() {
        // The Tracker task starts here, while the Recorder waits for startRecord to submit it.
        mRecorder = new Recorder(handler);
        mTracker = new Tracker(handler);
        mExecutorService.execute(mTracker);
    }

    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        try {
            // Any status outside 1 to 5 stops the service, as does an exception from any branch,
            // such as a RemoteException from startRecord.
            if (statusCode == 1) {
                Log.e(TAG, "connect sucessful");
                handler.sendEmptyMessage(HAS_CONNECT);
            } else if (statusCode == 3) {
                // 认证失败
                if (connectTimer != null) {
                    // Only auth results cancel the timer, so a plain connect (status 1) leaves the
                    // timeout armed until authentication answers.
                    connectTimer.cancel();
                }
                ItalkLog.e("VoiceTest", "认证失败，通知页面关闭");
                handler.sendEmptyMessage(HAS_AUTH_FAIL);
            } else if (statusCode == 4) {
                // 认证成功
                if (connectTimer != null) {
                    connectTimer.cancel();
                }
                // Recording starts directly on auth success, before the HAS_AUTH_SUCCESS broadcast
                // reaches the listeners.
                mBinder.startRecord();
                handler.sendEmptyMessage(HAS_AUTH_SUCCESS);
            } else if (statusCode == 2) {
                try {
                    mBinder.stopRecord();
                    ItalkLog.sysOut("录音关闭");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // 连接断开
                handler.sendEmptyMessage(SELF_DISCONNECT);
            } else if (statusCode == 5) {
                // 超时
                handler.sendEmptyMessage(CONNECT_TIMEOUT);
            } else {
                Log.e(TAG, "connect fail statusCode = " + statusCode);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    // 开启通话
    private void startVoice() {
        // beginBroadcast snapshots the registered listeners and must be paired with
        // finishBroadcast; a RemoteException from one listener is printed and the loop moves on.
        // The other broadcast methods below follow the same pattern with a different callback.
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            Log.d("VoiceTest", "startVoice");
            if (listener != null) {
                try {
                    listener.startVoice();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    private void authFail() {
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.authFail();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    private void connectTimeout() {
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.connectTimeout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    private void selfDisconnect() {
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.selfDisconnect();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    private void beHandUp() {
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.beHandUp();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    private void otherDisconnect() {
        int size = mCallbackList.beginBroadcast();
        for (int i = 0; i < size; i++) {
            IVoiceCallback listener = mCallbackList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.otherDisconnect();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallbackList.finishBroadcast();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initJobHandler();
    }

    // 连接
    private void connect() {

        // A new connection and its timeout are started only when not already connected.
        if (!VoiceClient.getInstance().getConnectStatus()) {
            // The listener is set before connecting so status callbacks from this attempt reach
            // this service; connect(true) then runs on a fresh thread and the timeout timer starts
            // without waiting for it.
            VoiceClient.getInstance().setListener(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VoiceClient.getInstance().connect(true);
                }
            }).start();

            startConnectTime();
        }
    }

    // 断开
    private void disconnect() {
        Log.i(TAG, "断开通话并结束");
        VoiceClient.getInstance().disconnect(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("IntercomService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: cancel the pending timeout, stop recording, then drop the connection.
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        try {
            mBinder.stopRecord();
            ItalkLog.sysOut("录音关闭");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        disconnect();
        ItalkLog.sysOut("语音通话服务onDestroy ！！！！！！！！！！！！！！！！！");
    }

}
