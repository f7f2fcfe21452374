/*
 * Runs the screen for a one-to-one voice call, for both outgoing and incoming calls. It plays a
 * looping ring sound and sends or answers a call request through LWJNIManager. When connect info
 * arrives, it binds VoiceService and registers intercomCallback. Signalling listeners, service
 * callbacks and Timer tasks can run off the main thread, so they post SHOW_MESSAGE, MSG_WORKING
 * and CLOSE messages to DisplayHandler, which updates the status text, starts the call clock and
 * finishes the activity. Ending paths record a local call message with an outcome code and the
 * elapsed seconds in count. A floating-window service can mirror the status text, and a proximity
 * wake lock turns the screen off near the ear.
 */
package com.jd.wly.intercom;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jd.wly.intercom.users.IntercomAdapter;
import com.jd.wly.intercom.users.IntercomUserBean;
import com.jd.wly.intercom.users.VerticalSpaceItemDecoration;
import com.jd.wly.intercom.util.IPUtil;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.framework.common.VoiceListener;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.listener.CommonCallBack;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.service.FloatWindowService;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.RomUtils.FloatWindowManager;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.media.camera.util.Log;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.VoiceMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.utils.ClientTools;
import com.network.voice.IVoiceCallback;
import com.network.voice.IVoiceService;
import com.network.voice.VoiceClient;
import com.network.voice.VoiceService;
import com.network.voice.queue.VoiceQueue;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioActivity extends Activity implements View.OnClickListener, SensorEventListener {

    /**
     * What codes handled by DisplayHandler; FOUND_NEW_USER passes msg.obj as an address String to
     * foundNewUser.
     */
    private static final int FOUND_NEW_USER = 0;


    /**
     * Routed to removeExistUser with the address String in msg.obj.
     */
    private static final int REMOVE_USER = 1;

    /**
     * SHOW_MESSAGE carries the status text in msg.obj and ends in showMessage.
     */
    private static final int SHOW_MESSAGE = 2;
    /**
     * CLOSE carries no payload; it is sent delayed by sendClose and makes the handler call
     * finish().
     */
    private static final int CLOSE = 3;
    /**
     * MSG_WORKING switches to the in-call state: it starts the clock, shows the working layout and
     * enables the mute button.
     */
    private static final int MSG_WORKING = 4;

    /**
     * Set only when mAudioServiceConnection connects; until then showFloatWindowTxt skips the
     * float window update.
     */
    private FloatWindowService floatWindowService;
    /**
     * True means MODE_NORMAL with the speakerphone on, and false means MODE_IN_COMMUNICATION
     * through the earpiece; updateSpeakerBg draws both speaker icons from it.
     */
    private boolean isSpeaker;

    /**
     * Shows local network entries from userBeanList; initView always inserts the local IP as the
     * first row.
     */
    private RecyclerView localNetworkUser;
    /**
     * Backing list shared with intercomAdapter, so every change to it is followed by the matching
     * notify call.
     */
    private List<IntercomUserBean> userBeanList = new ArrayList<>();
    private IntercomAdapter intercomAdapter;
    /**
     * Null until serviceConnection connects, and reset to null when the service disconnects.
     */
    private IVoiceService voiceService;
    /**
     * Result of bindService in voiceConnectInfo; onDestroy unbinds serviceConnection only when
     * this is true.
     */
    private boolean isBind;
    private TextView messageText;
    private TextView userNameTv;
    /**
     * Read from the "is_private" extra (default 0) and passed unchanged to requestVioce and to
     * every sendLocalCallMessage call.
     */
    private int isPrivate;
    public final static int REQUEST_PERMISSION_RECORD = 2345;
    /**
     * Set only by the local hang-up button; beHandUp, otherDisconnect and selfDisconnect check it
     * so they do not record a second call message after a local hang-up.
     */
    private boolean handUp=false;
    /**
     * For outgoing calls a fresh id is generated in initData; for incoming calls it comes from the
     * "SESSION_ID" extra. It is passed to each responseVioce call.
     */
    private String sessionId;
    /**
     * Holds the bindService result for the floating-window service; it guards text updates and
     * keeps the service from being unbound twice.
     */
    public boolean isFloatWindowConnected = false;
    /**
     * Binding callback for VoiceService, which is bound only after voiceConnectInfo supplies the
     * connection details.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceService = IVoiceService.Stub.asInterface(service);
            try {
                // Registering the callback before connect() lets events raised by the connection
                // attempt reach intercomCallback.
                voiceService.registerCallback(intercomCallback);
                voiceService.connect();
                ItalkLog.sysOut("音频页intercomService connect");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is cleared; isBind stays true so onDestroy still unbinds.
            voiceService = null;
            ItalkLog.sysOut("音频页intercomService dicconnect");
        }
    };

    /**
     * Service-side events for the call; these can arrive off the main thread, so UI work goes
     * through sendMsg2MainThread, showToast or sendClose instead of touching views directly.
     */
    private IVoiceCallback intercomCallback = new IVoiceCallback.Stub() {
        @Override
        public void setMuteAudio(boolean isMute) throws RemoteException {
            ItalkLog.sysOut("回调 AudioActivity IIntercomCallback setMuteAudio.....");
        }

        @Override
        public void startVoice() throws RemoteException {
              // The voice channel is up: MSG_WORKING starts the clock and switches to the working
              // layout.
              sendMsg2MainThread(getResStr(R.string.audio_status_ing), MSG_WORKING);
        }

        @Override
        public void stopVoice(int code) throws RemoteException {
            // Only shows the end-of-call text; the code argument is ignored and nothing here
            // closes the screen.
            sendMsg2MainThread(getResStr(R.string.type_connect_receive_end_call), SHOW_MESSAGE);
        }

        @Override
        public void beHandUp() {
            // The other side hung up. The record uses code 101, the same code the local hang-up
            // writes while connected, with count as the duration.
            if(!handUp) {
                SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                        Long.valueOf(userID),
                        !isComing,
                        101,
                        count, isPrivate);
                // The screen closes after 2000 ms, the same length as the toast.
                showToast(2000, getResStr(R.string.audio_connect_handup), null);
                sendClose(2000);
                ItalkLog.sysOut("beHandUp.....");
            }
        }

        @Override
        public void otherDisconnect() throws RemoteException {
            // Records code 106; the screen closes 1 ms after the toast callback fires, not on a
            // fixed delay.
            if(!handUp) {
                SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                        Long.valueOf(userID),
                        !isComing,
                        106,
                        count, isPrivate);
                // Utils.showToast is called here directly, not through showToast's runOnUiThread
                // wrapper.
                Utils.showToast(2000, getResStr(R.string.toast_friend_poor_network), new CommonCallBack() {
                    @Override
                    public void callback() {
                        ItalkLog.sysOut("otherDisconnect.....");
                        sendClose(1);
                    }
                });
            }
        }

        @Override
        public void selfDisconnect() throws RemoteException {
            // Records code 106, like otherDisconnect, but closes after a fixed 1000 ms.
            if(!handUp) {
                SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                        Long.valueOf(userID),
                        !isComing,
                        106,
                        count, isPrivate);
                // The toast is shown on whichever activity MyActivityManager reports as current,
                // not necessarily this one.
                Utils.showLongToast(MyActivityManager.getInstance().getCurrentActivity(), getResStr(R.string.audio_connect_timeout));
                sendClose(1000);
            }
        }

        @Override
        public void authFail() throws RemoteException {
            // Unlike the disconnect callbacks, this has no handUp check, so it records code 106
            // and closes after 1 s even after a local hang-up.
            SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                    Long.valueOf(userID),
                    !isComing,
                    106,
                    count, isPrivate);
            ItalkLog.sysOut("授权失败，连接失败");
            Utils.showLongToast(MyActivityManager.getInstance().getCurrentActivity(),  getResStr(R.string.type_connect_send_fail));
            sendClose(1000);

        }

        @Override
        public void connectTimeout() throws RemoteException {
            // Handled the same way as authFail: records code 106, shows the send-failure toast and
            // closes after 1 s.
            ItalkLog.sysOut("连接超时，连接失败");
            SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                    Long.valueOf(userID),
                    !isComing,
                    106,
                    count, isPrivate);
            Utils.showLongToast(MyActivityManager.getInstance().getCurrentActivity(), getResStr(R.string.type_connect_send_fail));
            sendClose(1000);

        }
    };

    private TextView currentIp;

    /**
     * Back is swallowed: returning false without calling super means the default back tracking
     * never starts, so the key does not close the call screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Button label views; initBtnView fills them through getResStr.
     */
    private TextView audio_send_mute_tv,audio_send_cancle_tv,audio_working_speaker_tv,audio_receive_phone_tv,
            audio_receive_cancle_tv,audio_receive_speaker_tv;


    /**
     * Set by either cancel path; while true, onClick ignores every button, including speaker and
     * mute, until onDestroy clears it.
     */
    private boolean cancelFlag=false;
    /**
     * The no-arg Handler constructor binds to the looper of the thread that builds the activity,
     * which is the main thread, so all handled messages update views safely.
     */
    private Handler handler = new DisplayHandler(this);
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Blocks repeated taps after a cancel, so the reject or hang-up record and signalling are
        // sent only once per screen.
        if(cancelFlag){
            ItalkLog.sysOut("已经点击挂断当前语音通话了");
            return;
        }

        switch (id) {
            // Rejects an incoming call: records code 102, sends response action 2 for this
            // session, and closes after 1 s.
            case R.id.audio_receive_cancle:
                Log.d("audio_receive_cancle");
                cancelFlag = true;
                // The floating-window binding and the ring sound are released before the delayed
                // close, so neither outlives the decision.
                unbindFloatwindow();
                stopMediaPlayer();
                SendLocalMessageManager.sendLocalCallMessage(this, Long.valueOf(userID), !isComing, 102, count, isPrivate);
                LWJNIManager.getInstance().responseVioce(userID, sessionId, 2);
                sendClose(1000);
                ItalkLog.sysOut("语音通话----：点击拒接");
                break;

            // The speaker button in the incoming layout and the one in the working layout both
            // toggle isSpeaker.
            case R.id.audio_receive_speaker:
                setSpeakerPhoneON();
                break;

            case R.id.audio_working:
                setSpeakerPhoneON();
                break;

            case R.id.audio_send_mute:// 禁声
                // Status 0 means the call is not working yet, so the tap is ignored.
                if (this.muteStatus == 0) {
                    return;
                }
                // Toggles between 1 and 2, for example 1 becomes 2 and the service then gets
                // setMuteAudio(true).
                if (muteStatus == 1) {
                    this.muteStatus = 2;
                    updateMuteBg(this.muteStatus);
                } else if (muteStatus == 2) {
                    this.muteStatus = 1;
                    updateMuteBg(this.muteStatus);
                }
                try {
                    voiceService.setMuteAudio(this.muteStatus == 2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;

            // After showWorkingView this send layout is also shown to the callee, so this button
            // hangs up in every state, not only while dialing.
            case R.id.audio_send_cancle:
                Log.d("audio_send_cancle");
                // handUp is set before the record is written, so a beHandUp or disconnect callback
                // that races in is ignored.
                handUp=true;
                cancelFlag = true;
                unbindFloatwindow();
                stopMediaPlayer();
                // When the voice link is connected, the call ends by enqueuing a VOICE_FINISHED
                // message and recording code 101; otherwise it is withdrawn over signalling with
                // action 2 and recorded as code 104.
                if(VoiceClient.getInstance().getConnectStatus()){
                    SendLocalMessageManager.sendLocalCallMessage(this, Long.valueOf(userID), !isComing, 101, count, isPrivate);
                    // 挂断
                    ItalkMindMessage italkMindMessage =ClientTools.fetchRawMessage(ClientTools.getId(), VoiceProtocolBodyParseHelper.VOICE_FINISHED.getCode());
                    // VoiceQueue delivers the finish message over the voice link, not through
                    // LWJNIManager.
                    VoiceQueue.INSTANCE.enqueue(italkMindMessage);

                    showToast(2000, getResStr(R.string.audio_connect_handup), new CommonCallBack() {
                        @Override
                        public void callback() {
                            sendClose(1);
                        }
                    });
                    ItalkLog.sysOut("语音通话----：挂断");
                }else{
                    // Not yet connected: the call is recorded as code 104 and refused with the
                    // same action 2 used by the callee's reject.
                    SendLocalMessageManager.sendLocalCallMessage(this, Long.valueOf(userID), !isComing, 104, count, isPrivate);
                    LWJNIManager.getInstance().responseVioce(userID, sessionId, 2);
                    showToast(2000, getResStr(R.string.audio_connect_handup), new CommonCallBack() {
                        @Override
                        public void callback() {
                            sendClose(1);
                        }
                    });
                    ItalkLog.sysOut("语音通话----：取消拒接");
                }
                break;

            // The status view starts recording and the IP view stops it; both do nothing until
            // voiceService is bound.
            case R.id.current_ip:
                try {
                    if (voiceService != null) {
                        voiceService.startRecord();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.activity_audio_current_ip:
                try {
                    if (voiceService != null) {
                        voiceService.stopRecord();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            // Accepts with response action 3 and shows the connecting text; the ring sound keeps
            // playing until voiceReturn or showWorkingView stops it.
            case R.id.audio_receive:
                Log.d("audio_receive");
                LWJNIManager.getInstance().responseVioce(userID,sessionId, 3);
                showMessage(getResStr(R.string.audio_status_connecting));
                ItalkLog.sysOut("语音通话----：点击接听");
                break;

            // With overlay permission the floating window is started; without it
            // FloatWindowManager handles asking for permission.
            case R.id.iv_scale:
                if(FloatWindowManager.getInstance().isApplyShowFolatWindow(AudioActivity.this)){
                    startAudioService();
                }else{
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(AudioActivity.this);
                }
                
                break;


        }
    }

    Timer timer;
    /**
     * Hands a status text to DisplayHandler; msg.obj must be a String, because handleMessage casts
     * it for SHOW_MESSAGE.
     */
    private void sendMsg2MainThread(String msg, int what) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Queues CLOSE after the given delay; sendClose(1) closes almost at once, after messages
     * already queued. Several paths can each queue one.
     */
    private void sendClose(long millionSeconds){
        Message message=new Message();
        message.what=CLOSE;
        handler.sendMessageDelayed(message,millionSeconds);
    }

    /**
     * Set in initData from the "isComingCall" extra; false means this device placed the call.
     */
    private boolean isComing;
    private ImageView ivSpeaker;
    private ImageView ivWorkingSpeaker;
    private ImageView ivScale;
    private ImageView headImage;
    private ImageView audioSendMuteIm;
    private PowerManager mPowerManager;
    private RelativeLayout audioSendMute;
    private Sensor mSensor;
    private SensorManager sensorManager;
    private PowerManager.WakeLock mWakeLock;
    private MediaPlayer mediaPlayer;
    private String userID;
    private View audioSendCancleLayout;
    private LinearLayout audioReceiveLinear;

    /**
     * Static handle set in onCreate and cleared in onDestroy, so it is non-null only while an
     * instance exists.
     */
    public static AudioActivity instance;
    /**
     * True from onCreate until onDestroy; friendCallIn and getAudioActive read it.
     */
    private static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags let the call screen appear over the lock screen, turn the display on
        // and keep it on.
        super.onCreate(savedInstanceState);
        instance = this;
        ItalkLog.sysOut("audioactivity----oncreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_audio);
        EventBus.getDefault().register(this);
        // initView must run first, because initData's initAudioManager, showMessage and
        // updateFriendData all use views it looks up.
        initView();
        initData();
        initBtnView();
        // A failure to load the ring sound is only printed; the call setup continues.
        try {
            initMediaPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isActive = true;
        initSensor();
        // When record permission is missing it is requested; a denial is handled in
        // onRequestPermissionsResult by ending the call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_RECORD);
        }
    }
    /**
     * Every user-visible string here goes through this method: it reads from the main activity's
     * resources when one exists and falls back to this activity's own.
     */
    private String getResStr(int id){
        Activity mainActivity = App.getInstance2().getMainActivity();
        if(mainActivity!=null){
            ItalkLog.sysOut("通过FlyMainActivity去string资源，单例的audioactivity取只会取到默认中文");
            return mainActivity.getResources().getString(id);
        }
        return getString(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request is interrupted, and that case is treated as a
        // denial.
        switch (requestCode) {
            case REQUEST_PERMISSION_RECORD:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("AudioActivity", "onRequestPermissionsResult granted");
                } else {
                    Log.i("AudioActivity", "onRequestPermissionsResult denied");
                    // Denial reuses the button handlers through performClick, so the same record,
                    // signalling and close run; if cancelFlag is already set, the click does
                    // nothing.
                    if(isComing){
                        findViewById(R.id.audio_receive_cancle).performClick();//拒接
                    }else{
                        findViewById(R.id.audio_send_cancle).performClick();//挂断
                    }
                }
                break;
        }

    }

    private void initView() {

        localNetworkUser = (RecyclerView) findViewById(R.id.activity_audio_local_network_user_rv);
        localNetworkUser.setLayoutManager(new LinearLayoutManager(this));
        localNetworkUser.addItemDecoration(new VerticalSpaceItemDecoration(10));
        localNetworkUser.setItemAnimator(new DefaultItemAnimator());
        intercomAdapter = new IntercomAdapter(userBeanList);
        localNetworkUser.setAdapter(intercomAdapter);
        // The local device's IP is always the first row of the list.
        addNewUser(new IntercomUserBean(IPUtil.getLocalIPAddress(),"我"));

        // Clicking the IP text stops recording, while the separate current_ip view below starts
        // it.
        currentIp = (TextView) findViewById(R.id.activity_audio_current_ip);
        currentIp.setText(IPUtil.getLocalIPAddress());
        currentIp.setClickable(true);
        currentIp.setOnClickListener(this);
        TextView showStatus = (TextView) findViewById(R.id.current_ip);
        showStatus.setOnClickListener(this);
        showStatus.setClickable(true);

        headImage = (ImageView) findViewById(R.id.audio_head_img) ;
        userNameTv = (TextView) findViewById(R.id.audio_nick_name);
        audioSendCancleLayout = findViewById(R.id.audio_send);
        audioSendCancleLayout.setOnClickListener(this);

        audioReceiveLinear = (LinearLayout) findViewById(R.id.audio_receive_linear);
        findViewById(R.id.audio_receive).setOnClickListener(this);
        findViewById(R.id.audio_receive_cancle).setOnClickListener(this);
        findViewById(R.id.audio_receive_speaker).setOnClickListener(this);
        findViewById(R.id.audio_send_cancle).setOnClickListener(this);
        findViewById(R.id.audio_working).setOnClickListener(this);

        ivSpeaker = (ImageView) findViewById(R.id.audio_receive_speaker_im);
        ivWorkingSpeaker = (ImageView) findViewById(R.id.audio_working_speaker);
        // Read here, before initData, so later calls always see the intent value.
        isPrivate = getIntent().getIntExtra("is_private",0);

        // This local copy only picks the visible button group; the isComing field is assigned
        // later in initData.
        Boolean isComing = getIntent().getBooleanExtra("isComingCall", false);
        if (isComing) {
            audioSendCancleLayout.setVisibility(View.GONE);
            audioReceiveLinear.setVisibility(View.VISIBLE);
        } else {
            audioSendCancleLayout.setVisibility(View.VISIBLE);
            audioReceiveLinear.setVisibility(View.GONE);
        }

        messageText = (TextView) findViewById(R.id.message_text);

        audioSendMute = (RelativeLayout) findViewById(R.id.audio_send_mute);
        audioSendMuteIm = (ImageView) findViewById(R.id.audio_send_mute_im);
        audioSendMute.setOnClickListener(this);
        // Mute starts disabled (status 0) and becomes usable only when MSG_WORKING sets it to 1.
        muteStatus = 0;
        updateMuteBg(muteStatus);

        ivScale = (ImageView) findViewById(R.id.iv_scale);
        ivScale.setOnClickListener(this);
    }

    /**
     * Drives the no-answer timeout; it is cancelled once signalling answers or connect info
     * arrives.
     */
    private Timer waitingAcceptTimer=null;
    /**
     * Milliseconds waited so far, updated on the Timer thread in steps of CALL_TIME_INTERVAL.
     */
    private int overTime=0;
    private void initData() {
        initAudioManager();

        Intent intent = getIntent();
        // userID must be a decimal long string, because Long.valueOf(userID) is evaluated on every
        // record path and in friendCallIn.
        userID = intent.getStringExtra("User_ID");
        LWJNIManager.getInstance().friendUid = userID;//将对方的uid保存起来
        // A locally stored contact is shown at once; otherwise it is fetched from the server and
        // saved as a stranger.
        ContactModel contact = DataBaseManager.getInstance().getContactById(userID);
        if (contact != null) {
            updateFriendData(contact);
        } else {
            getFriendInfo(userID,true);
        }

        // Signalling events for this call; they arrive on LWJNIManager's side, so UI changes go
        // through the handler.
        LWJNIManager.getInstance().registerVoiceListener(new VoiceListener() {
            @Override
            public void voiceConnectInfo(String host, int port, String authId, String sessionId) {
                // Connect info means the call was answered, so the no-answer timer stops.
                if(waitingAcceptTimer!=null)
                    waitingAcceptTimer.cancel();

                // The connection details are kept on the shared LWJNIManager instance before
                // VoiceService is bound; serviceConnection then registers the callback and
                // connects.
                LWJNIManager.getInstance().host = host;
                LWJNIManager.getInstance().port = port;
                LWJNIManager.getInstance().authId = authId;
                LWJNIManager.getInstance().sessionId = sessionId;
                Intent intent = new Intent(AudioActivity.this, VoiceService.class);
                isBind = bindService(intent, serviceConnection,
                        BIND_AUTO_CREATE);

                sendMsg2MainThread(getResStr(R.string.audio_status_connecting), SHOW_MESSAGE);
                ItalkLog.e("VoiceTest", "正在连接中 54");

            }

            @Override
            public void voiceReturn(long uid, int action) {
                if(waitingAcceptTimer!=null)
                waitingAcceptTimer.cancel();
                // The text depends on direction: the callee sees that the caller cancelled, and
                // the caller sees the rejection.
                if (action == 2) {
                    int messageType = 102;
                    String msg;
                    if (isComing) {
                        msg = getResStr(R.string.audio_connect_caller_cancel);
                        messageType = 104;
                        sendMsg2MainThread(msg, SHOW_MESSAGE);
                    } else {
                        msg = getResStr(R.string.audio_connect_be_reject);
                        sendMsg2MainThread(msg, SHOW_MESSAGE);
                    }
                    sendClose(1000);

                    SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                            Long.valueOf(userID),
                            !isComing,
                            messageType,
                            count, isPrivate);

                } else if (action == 1) {
                    // The close is queued before the record is written; it runs 1 s later on the
                    // main thread.
                    sendMsg2MainThread(getResStr(R.string.link_user_offline), SHOW_MESSAGE);
                    sendClose(1000);
                    SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                            Long.valueOf(userID),
                            !isComing,
                            107,
                            count, isPrivate);

                } else if (action == 4) {
                    // Action 4 is the same ret value this class sends back as VoiceAck when it is
                    // busy.
                    sendMsg2MainThread(getResStr(R.string.audio_status_busy), SHOW_MESSAGE);
                    sendClose(1000);
                    SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                            Long.valueOf(userID),
                            !isComing,
                            105,
                            count, isPrivate);

                } else {
                    // Any other action keeps the screen open and the waiting timer cancelled.
                    sendMsg2MainThread(getResStr(R.string.audio_status_connecting), SHOW_MESSAGE);
                }
                stopMediaPlayer();
            }

            @Override
            public boolean friendCallIn(long uid, String sessionId) {
                // Once the screen has been destroyed, true is returned straight away and nothing
                // is sent.
                if(!isActive){
                    return true;
                }
                // Compared as long values; userID is parsed each time.
                if (uid == Long.valueOf(userID)) {
                    ItalkLog.sysOut("friendCallIn 1");
                    sendMsg2MainThread(getResStr(R.string.audio_status_busy), SHOW_MESSAGE);
                    sendClose(1000);
                    SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                            Long.valueOf(userID),
                            !isComing,
                            105,
                            count, isPrivate);
                } else {
                    ItalkLog.sysOut("friendCallIn 2");
                    // Replies to the other caller directly through LWJNIManager.sendMessage, using
                    // that caller's uid and sessionId, not this call's.
                    VoiceMessage.VoiceAck voiceAck = VoiceMessage.VoiceAck.newBuilder()
                            .setRet(4)
                            .setUid(uid)
                            .setSessionId(sessionId)
                            .build();
                    ItalkMindMessage italkMindMessage = ClientTools.fetchRawMessage(ClientTools.getId(),
                            ProtocolBodyParseHelper.RECEIVE_VOICE_ACK.getCode());
                    italkMindMessage.setBody(voiceAck);
                    LWJNIManager.getInstance().sendMessage(italkMindMessage);
                }
                return false;
            }

        });

        isComing = getIntent().getBooleanExtra("isComingCall", false);
        if (!isComing) {
            // A random UUID's 36-character text minus its four dashes gives a 32-character hex
            // session id.
            sessionId = UUID.randomUUID().toString().replace("-", "");
            ItalkLog.e("VoiceTest", "发送 50 AudioActivity initData: " +"sessionId=" + sessionId);
            LWJNIManager.getInstance().requestVioce(userID, sessionId,isPrivate);
            ItalkLog.sysOut("来自哪里：主动发起");
        }else{
            sessionId = getIntent().getStringExtra("SESSION_ID");
            ItalkLog.sysOut("来自哪里：对方发起");
        }
        // The hint text is chosen by direction and replaced later by connecting, busy or clock
        // text.
        if (isComing) {
            this.showMessage(getResStr(R.string.audio_status_hint1));
        } else {
            this.showMessage(getResStr(R.string.audio_status_hint));
        }

        // The timeout runs for both directions; for incoming calls it bounds how long the callee
        // can leave the screen ringing.
        waitingAccept();
    }

    private void updateFriendData(ContactModel friendEntity) {
        // Null is ignored, so a failed lookup leaves the placeholder header and name.
        if (friendEntity == null) {
            return;
        }
        String nickname = ShowNameUtils.showName(friendEntity);

        MyGlideUtil.setHeaderByContact(AudioActivity.this, headImage, friendEntity);
        userNameTv.setText(nickname);
    }

    /**
     * Ticks every 20 s. For an outgoing call overTime goes 20000 and 40000 (a 5 s not-around toast
     * each time), then reaches 60000 ≥ CALL_TIME_OUT, which records code 103 and closes after the
     * toast.
     */
    private void waitingAccept() {
        overTime=0;
        // A running timer is cancelled before the restart, so only one countdown is active.
        if (waitingAcceptTimer != null) {
            waitingAcceptTimer.cancel();
        }
        waitingAcceptTimer = new Timer();
        waitingAcceptTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                overTime=overTime+CALL_TIME_INTERVAL;
                if (overTime >= CALL_TIME_OUT) {
                    CommonCallBack commonCallBack = new CommonCallBack() {
                        @Override
                        public void callback() {
                            sendClose(1);
                        }
                    };
                    if (isComing) {
                        showToast(2000, getResStr(R.string.type_connect_receive_no_answer), commonCallBack);
                    } else {
                        showToast(2000, getResStr(R.string.type_connect_send_no_answer), commonCallBack);
                    }
                    SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this,
                            Long.valueOf(userID),
                            !isComing,
                            103,
                            count, isPrivate);
                    // TimerTask.cancel stops further runs of this task, but the Timer thread stays
                    // until onDestroy cancels waitingAcceptTimer.
                    cancel();
                } else {
                    // Only the caller gets the interim reminder; the callee just keeps ringing.
                    if (!isComing) {
                        showToast(5000, getResStr(R.string.toast_phone_not_around), null);
                    }
                }
            }
        }, CALL_TIME_INTERVAL,CALL_TIME_INTERVAL);
    }
    /**
     * Runs Utils.showToast on the UI thread, because callers include Timer tasks and service
     * callbacks; the callback, if given, is passed through.
     */
    private void showToast(final int millionSeconds, final String pMsg, final CommonCallBack commonCallBack){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(millionSeconds, pMsg,commonCallBack);
            }
        });

    }

    /**
     * 60000 / 20000 gives three ticks before the no-answer timeout.
     */
    private static final int CALL_TIME_OUT =  60 *1000;
    //每20秒执行一次
    private static final int CALL_TIME_INTERVAL = 20*1000;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 禁声状态
     * 0关闭
     * 1开启，未禁声
     * 2开启，禁声
     */
    private int muteStatus;

    /**
     * Any value other than 1 or 2, including the initial 0, gets the disabled start look.
     */
    private void updateMuteBg(int m) {
        if (m == 2) {
            audioSendMuteIm.setBackgroundResource(R.drawable.italk_circle_bg);
            audioSendMuteIm.setImageResource(R.drawable.mute_select);
        } else if (m == 1) {
            audioSendMuteIm.setBackgroundResource(R.drawable.mute_bg_nor);
            audioSendMuteIm.setImageResource(R.drawable.mute_nor);
        } else {
            audioSendMuteIm.setBackgroundResource(R.drawable.mute_bg_start);
            audioSendMuteIm.setImageResource(R.drawable.mute_start);
        }
    }


    /**
     * isSpeaker is forced to true, so the screen always starts on loudspeaker in MODE_NORMAL until
     * showWorkingView moves to the earpiece.
     */
    private void initAudioManager() {
        isSpeaker = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (isSpeaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.setSpeakerphoneOn(isSpeaker);
        updateSpeakerBg();
    }

    /**
     * Each tap flips the route; for example, from speaker it goes to MODE_IN_COMMUNICATION with
     * the speakerphone off.
     */
    private void setSpeakerPhoneON() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isSpeaker = !isSpeaker;
        if (isSpeaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.setSpeakerphoneOn(isSpeaker);
        updateSpeakerBg();

    }

    /**
     * Sets the route to a given value instead of toggling, so repeated calls leave the same state.
     */
    private void setSpeakerPhoneONBy(boolean isSpeaker) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.isSpeaker = isSpeaker;
        if (this.isSpeaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.setSpeakerphoneOn(this.isSpeaker);
        updateSpeakerBg();

    }

    /**
     * Both the incoming-layout icon and the working-layout icon are updated, so they never
     * disagree.
     */
    private void updateSpeakerBg() {
        if (isSpeaker) {
            ivSpeaker.setBackgroundResource(R.drawable.btn_call_mianti);
            ivWorkingSpeaker.setBackgroundResource(R.drawable.btn_call_mianti);
        } else {
            ivSpeaker.setBackgroundResource(R.drawable.btn_call_mt_open);
            ivWorkingSpeaker.setBackgroundResource(R.drawable.btn_call_mt_open);
        }
    }

    /**
     * Does nothing until the floating-window service is bound and connected.
     */
    public void showFloatWindowTxt(String currentStatus){
        if (floatWindowService != null && isFloatWindowConnected) {
            floatWindowService.updateShowText(currentStatus);
        }
    }

    /**
     * Touches a view, so it must run on the main thread; off-thread callers go through
     * SHOW_MESSAGE.
     */
    public void showMessage(String currentStatus) {
        messageText.setText(currentStatus);
        showFloatWindowTxt(currentStatus);
    }

    /**
     * Seconds of connected talk: 0 until the clock starts, then increased once per second on the
     * clock Timer thread. It is the duration in each call record.
     */
    int count = 0;

    /**
     * Formats count as mm:ss each second. For example, 5 gives "00:05", 75 gives "01:15" and 600
     * gives "10:00"; minutes are not capped at 59. Restarting cancels the old timer but does not
     * reset count.
     */
    public void showWorkingTime(){
        if(timer!=null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                String time;
                // Below a minute the minute part is the literal "00".
                if(count<60){
                    time = count<10?"00:0"+count:"00:"+count;
                }else{
                    int minute = count/60;
                    int second = count%60;
                    time = minute<10?("0"+minute+":"):(minute+":");
                    time += second<10?("0"+second):(""+second);
                }
                final String showText = time;
                // The Timer thread cannot touch views, so the text is posted to the view's UI
                // queue.
                messageText.post(new Runnable() {
                    @Override
                    public void run() {
                        messageText.setText(showText);
                        showFloatWindowTxt(showText);
                    }
                });

                // Incremented after the text is built, so the first tick shows 00:00.
                count++;
            }
        }, 0 ,1000);
    }

    /**
     * Both sides end up on the send layout, whose cancel button then acts as hang-up; the audio
     * moves to the earpiece and the ring sound stops.
     */
    public void showWorkingView(){

        audioSendCancleLayout.setVisibility(View.VISIBLE);
        audioReceiveLinear.setVisibility(View.GONE);

        setSpeakerPhoneONBy(false);
        stopMediaPlayer();

    }

    /**
     * Static, holding the activity through a WeakReference, so a pending delayed CLOSE does not
     * keep a destroyed activity alive; messages that arrive after it is collected are dropped.
     */
    private static class DisplayHandler extends Handler {

        private WeakReference<AudioActivity> activityWeakReference;

        DisplayHandler(AudioActivity myActivity) {
            activityWeakReference = new WeakReference<>(myActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioActivity myActivity = activityWeakReference.get();
            if (myActivity != null) {
                if (msg.what == FOUND_NEW_USER) {
                    myActivity.foundNewUser((String) msg.obj);
                } else if (msg.what == REMOVE_USER) {
                    myActivity.removeExistUser((String) msg.obj);
                } else if(msg.what == SHOW_MESSAGE){
                    myActivity.showMessage((String) msg.obj);
                } else if(msg.what == CLOSE){
                    myActivity.finish();
                    ItalkLog.sysOut("语音通话---关闭");
                }else if(msg.what == MSG_WORKING){
                    myActivity.showWorkingTime();
                    myActivity.showWorkingView();
                    myActivity.muteStatus = 1;
                    myActivity.updateMuteBg(myActivity.muteStatus);

                }
            }
        }
    }

    /**
     * Duplicate detection relies on IntercomUserBean's equals, using a bean built from the address
     * alone.
     */
    public void foundNewUser(String address) {
        IntercomUserBean userBean = new IntercomUserBean(address);
        if (!userBeanList.contains(userBean)) {
            addNewUser(userBean);
        }
    }

    /**
     * After removal, the range refresh rebinds the rows that shifted up one position.
     */
    public void removeExistUser(String address) {
        IntercomUserBean userBean = new IntercomUserBean(address);
        if (userBeanList.contains(userBean)) {
            int index = userBeanList.indexOf(userBean);
            userBeanList.remove(index);
            intercomAdapter.notifyItemRemoved(index);
            intercomAdapter.notifyItemRangeChanged(0, userBeanList.size());
        }
    }

    /**
     * Always appends, so the inserted position is the new last index.
     */
    public void addNewUser(IntercomUserBean userBean) {
        userBeanList.add(userBean);
        intercomAdapter.notifyItemInserted(userBeanList.size() - 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ItalkLog.sysOut("audioactivity----音频页onStop");
    }

    /**
     * Loads the ring sound from a raw resource; per MediaPlayer's contract the descriptor may be
     * closed once setDataSource returns. Playback starts in onPrepared after the async prepare.
     */
    private void initMediaPlayer() throws IOException {
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file = getResources().openRawResourceFd(
                R.raw.sound_phone);
        mediaPlayer.setDataSource(file.getFileDescriptor(),
                file.getStartOffset(), file.getLength());
        file.close();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                mediaPlayer.setVolume(1, 1);
            }
        });
        mediaPlayer.prepareAsync();
        // Looping is set after prepareAsync is requested, and the sound repeats until
        // stopMediaPlayer runs.
        mediaPlayer.setLooping(true);
    }

    /**
     * The player is nulled after release, so the many paths that call this are no-ops after the
     * first.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            ItalkLog.sysOut("关闭语音通话音效");
        }
    }
    /**
     * The connected flag makes repeat calls harmless; it is cleared so later float window text
     * updates stop.
     */
    private void unbindFloatwindow(){
        if(mAudioServiceConnection!=null&&isFloatWindowConnected){
            unbindService(mAudioServiceConnection);
            isFloatWindowConnected=false;
        }
    }

    /**
     * Tears down in order: the timers, the EventBus subscription, the floating window, the voice
     * callback and binding, the ring sound, then the sensor and wake lock.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        ItalkLog.sysOut("audioactivity----onDestroy");
        // isActive goes false here, so a later friendCallIn returns true without doing anything.
        cancelFlag = false;
        isActive = false;
        if (timer != null) {
            timer.cancel();
        }
        if (waitingAcceptTimer != null) {
            waitingAcceptTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        unbindFloatwindow();
        // Unregistering is attempted only while the remote binder is still alive.
        if (voiceService != null && voiceService.asBinder().isBinderAlive()) {
            try {
                voiceService.unRegisterCallback(intercomCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            ItalkLog.sysOut("音频页onDestroy中解绑Service");
        }
        if (isBind) {
            unbindService(serviceConnection);
            isBind = false;
        }
        stopMediaPlayer();
        unregisterSensor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices without a proximity sensor skip registration; the listener stays registered
        // until onDestroy.
        if (mSensor != null){
            // 注册距离传感器
            sensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        ItalkLog.sysOut("audioactivity----onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ItalkLog.sysOut("audioactivity----onRestart");
        // Coming back to the foreground drops the floating-window binding, the same as
        // unbindFloatwindow.
        if(mAudioServiceConnection!=null&&isFloatWindowConnected){
            unbindService(mAudioServiceConnection);
            isFloatWindowConnected = false;
        }

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0.0 is treated as near and takes the proximity wake lock; any other
        // value releases it.
        if (event.values[0] == 0.0) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    /**
     * mSensor is null on devices without a proximity sensor, but the wake lock is created either
     * way, so onSensorChanged and unregisterSensor can use it.
     */
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
        //获得距离传感器
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "chatPower");
    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(this);
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // The wake lock reference is nulled after release, so this runs once per instance.
        mWakeLock = null;
        mPowerManager = null;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Only delegates; startAudioService calls it to send the task to the back before showing
        // the floating window.
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * 启动后台语音通话悬浮窗服务
     */
    public void startAudioService() {
        // Without overlay permission only a confirmation dialog is shown. Otherwise the task goes
        // to the back and the floating-window service is bound, with the result kept in
        // isFloatWindowConnected.
        if (!FloatWindowManager.getInstance().isApplyShowFolatWindow(AudioActivity.this)) {
            FloatWindowManager.getInstance().showConfirmDialog(AudioActivity.this);
        } else {
            moveTaskToBack(true);
            Intent service = new Intent(this, FloatWindowService.class);
            isFloatWindowConnected = bindService(service, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Binds in-process: the IBinder is cast straight to FloatWindowService.MyBinder to get the
     * service object.
     */
    ServiceConnection mAudioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWindowService.MyBinder myBinder = (FloatWindowService.MyBinder) service;
            floatWindowService = myBinder.getService();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A zero count means the clock has not started, so the float window shows
                    // connecting text; otherwise the next clock tick fills it.
                    if (count==0){
                        showFloatWindowTxt(getResources().getString(R.string.float_status_connecting));
                    }

                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Receives app-wide events on the main thread. "handle_audio_scale" brings this screen back
     * through the application context with NEW_TASK, and "handle_audio_exit" only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAudioScale(CommentEvent event) {
        if (event.getMessage().equals("handle_audio_scale")) {
            try {
                Intent intent = new Intent(App.getInstance(), AudioActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getMessage().equals("handle_audio_exit")) {
            ItalkLog.sysOut("退出账号，关闭语音通话");
        }
    }



    /**
     * Static view of isActive for callers without an instance.
     */
    public static boolean getAudioActive(){
        return isActive;
    }

    /**
     * The extras written here are the exact keys this activity reads back: User_ID, isComingCall,
     * SESSION_ID and is_private.
     */
    public static void startAudioActivity(Context context, String userID, boolean isComingCall, String sessionId, int isPrivate) {

        // When Utils.handleVoiceCalling returns true, no screen is started.
        if(Utils.handleVoiceCalling(context, 4)){
            return;
        }
        context.startActivity(new Intent(context, AudioActivity.class)
                .putExtra("User_ID", userID)
                .putExtra("isComingCall", isComingCall)
                .putExtra("SESSION_ID",sessionId)
                .putExtra("is_private",isPrivate)
        );

    }

    /**
     * Labels are set through getResStr, so they follow the main activity's resources rather than
     * the layout text.
     */
    private void initBtnView(){
        audio_send_mute_tv = (TextView) findViewById(R.id.audio_send_mute_tv);
        audio_send_cancle_tv = (TextView) findViewById(R.id.audio_send_cancle_tv);
        audio_working_speaker_tv = (TextView) findViewById(R.id.audio_working_speaker_tv);
        audio_receive_phone_tv = (TextView) findViewById(R.id.audio_receive_phone_tv);
        audio_receive_cancle_tv = (TextView) findViewById(R.id.audio_receive_cancle_tv);
        audio_receive_speaker_tv = (TextView) findViewById(R.id.audio_receive_speaker_tv);
        audio_send_mute_tv.setText(getResStr(R.string.audio_btn_mute));
        audio_send_cancle_tv.setText(getResStr(R.string.cancel));
        audio_working_speaker_tv.setText(getResStr(R.string.audio_btn_handsfree));
        audio_receive_phone_tv.setText(getResStr(R.string.audio_btn_accept));
        audio_receive_cancle_tv.setText(getResStr(R.string.cancel));
        audio_receive_speaker_tv.setText(getResStr(R.string.audio_btn_handsfree));
    }

    /**
     * 获取好友信息
     *
     * @param uid
     */
    private void getFriendInfo(final String uid,final boolean isStranger) {

        // Without logged-in user info there is no token, so no request is made and the header
        // stays as it is.
        if (UCManager.getInstance().getUserInfo() == null) {
            return;
        }

        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("tokenId", UCManager.getInstance().getTokenId());
        pMap.put("uid", uid);

        // The response is parsed into BaseResponse<ContactModel> by the type token below, and next
        // receives the ContactModel itself.
        HttpUtils.doPostFormMap(App.getInstance(), "/user/userInfo", pMap, false, 5, new Response<Object>() {
            @Override
            public void next(Object jObject, int requestCode) {
                ContactModel contact = (ContactModel) jObject;

                ItalkLog.sysOut("语音通话界面获取陌生人信息，id:"+uid);
                if (contact != null) {
                    // Stored with the stranger flag and tagged with the current user's id as jid
                    // before saving.
                    contact.setStranger(isStranger ? 1 : 0);
                    contact.setJid(String.valueOf(UCManager.getInstance().getUserId()));
                    DataBaseManager.getInstance().saveOrUpdateContact(contact);

                    //更新会话数据
                    ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId("" + contact.getUid());
                    if (conversation != null) {
                        conversation.setUsername(ShowNameUtils.showName(contact));
                        conversation.setImgurl(contact.getAvatar());
                        DataBaseManager.getInstance().updateConversation(conversation);
                    }
                    ConversationModel conversation2 = DataBaseManager.getInstance().getConversationByLocalId("9" + contact.getUid());
                    if (conversation2 != null) {
                        conversation2.setUsername(ShowNameUtils.showName(contact));
                        conversation2.setImgurl(contact.getAvatar());
                        DataBaseManager.getInstance().updateConversation(conversation2);
                    }
                    // The header is refreshed only when the server returned a contact.
                    updateFriendData(contact);
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                // Failure only shows a toast; the screen keeps its current header.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });


    }

    /**
     * Only for incoming calls, it shows a network alert whose choice is handled like the buttons:
     * id 1 accepts with action 3, and id 0 records code 102, rejects with action 2 and closes
     * after 1 s. Other ids do nothing.
     */
    private void showNotWorkAlert() {
        if(isComing){
            HttpErrorManager.showNetWorkCallAlert(this, new HttpErrorManager.NetCallback() {
                @Override
                public void callResult(int id) {
                    if(id==1){
                        Log.d("audio_receive");
                        LWJNIManager.getInstance().responseVioce(userID,sessionId, 3);
                        showMessage(getResStr(R.string.audio_status_connecting));
                        ItalkLog.sysOut("语音通话----：点击接听");
                    }else if(id==0){
                        // Sets cancelFlag so later button taps are ignored, like the reject
                        // button.
                        Log.d("audio_receive_cancle");
                        cancelFlag = true;
                        SendLocalMessageManager.sendLocalCallMessage(AudioActivity.this, Long.valueOf(userID), !isComing, 102, count, isPrivate);
                        LWJNIManager.getInstance().responseVioce(userID, sessionId, 2);
                        sendClose(1000);
                        ItalkLog.sysOut("语音通话----：点击拒接");
                    }
                }
            });
        }
    }

}
