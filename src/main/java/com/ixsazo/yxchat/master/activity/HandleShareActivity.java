/*
 * Takes content that another app shares in, copies any stream into the app's own folder and
 * forwards it as a chat message to a contact picked from a list. initData reads the incoming
 * intent on a background thread and routes it by action and MIME type to a receive method. Each
 * receive path ends in addShareMsgs, which fills the shared shareMsgs list. A tap on a contact
 * opens a confirmation dialog previewing the first queued message; on confirm each queued message
 * goes through sendMessageByType, which stores it, sends text at once and makes sure a
 * conversation row exists.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.master.adapter.ForwardAdapter;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.FileUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.PathUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.ExternalShareContentDialog;
import com.ixsazo.yxchat.view.MyLoadingView;
import com.network.utils.ClientTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleShareActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;

    private List<ContactModel> contacts;
    @BindView(R.id.lvContact)
    ListView lvContact;
    private ForwardAdapter mContactAdapter;

    private Uri shareUri;
    private Uri shareVideoUri;
    private String shareTxt;
    /**
     * Filled on the background thread by addShareMsgs and read on the UI thread when a contact is
     * tapped; created in the constructor so it is never null.
     */
    private List<MsgItemModel> shareMsgs;
    /**
     * Every shared stream is copied into this folder under external storage; initData creates it
     * when missing.
     */
    private String rootSavePath;
    private ExternalShareContentDialog dialog;

    public HandleShareActivity() {
        rootSavePath = Environment
                .getExternalStorageDirectory().getAbsolutePath() + File.separator + "yxChat";

        shareMsgs = new ArrayList<>();
    }

    @Override
    protected void initView() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.file_share_title));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Row positions in the list index straight into this list, since the adapter is built on
        // the same instance.
        contacts = DataBaseManager.getInstance().getContacts();

        lvContact = (ListView) findViewById(R.id.lvContact);
        mContactAdapter = new ForwardAdapter(HandleShareActivity.this, contacts);
        lvContact.setAdapter(mContactAdapter);

        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ItalkLog.sysOut("其他应用分享进来的对象");
                final ContactModel contact = contacts.get(position);
                // Empty when the background copy has not finished yet or when it queued nothing,
                // so a tap then only shows the error toast.
                if (shareMsgs != null && shareMsgs.size() > 0) {
                    // Only the first message is previewed, even when several are queued.
                    MsgItemModel msgItemModel = shareMsgs.get(0);
                    dialog = new ExternalShareContentDialog(HandleShareActivity.this, msgItemModel,
                            new ExternalShareContentDialog.ExtranalShareCallback() {
                                @Override
                                public void onSure(String id) {
                                    // Every queued message goes to the same contact;
                                    // sendMessageByType finishes the activity, so the screen
                                    // closes once the share is sent.
                                    for (MsgItemModel msg : shareMsgs) {
                                        sendMessageByType(msg, contact);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onRemindNot() {

                                }
                            });
                    dialog.show();
                } else {
                    Utils.showShortToast(HandleShareActivity.this, "分享文件异常");
                }

            }
        });
    }

    @Override
    protected void initData() {
        File file = new File(rootSavePath);
        // mkdir creates only the last level, which works because the external storage root already
        // exists.
        if (!file.exists())
            file.mkdir();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // The copy runs on a thread of its own, so the loading view shows until it ends and a
        // large file does not hold up the screen.
        MyLoadingView.getInstance().show(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both text branches go to textReceive; image streams are queued as type 2, video
                // as 3 and any other MIME type as a file, type 6.
                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    if (type.startsWith("text/plain")) {
                        //text文件
                        textReceive(intent);
                    } else if (type.startsWith("text/")) {
                        //普通文本
                        textReceive(intent);
                    } else if (type.startsWith("image/")) {
                        imageReceive(intent);
                    } else if (type.startsWith("video/")) {
                        //视频
                        videoReceive(intent);
                    } else {
                        //文件
                        fileReceive(intent);
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                        && type != null) {
                    if (type.startsWith("image/")) {
                        MultipleImagesReceive(intent);
                    }
                }
                // The loading view belongs to the UI, so it is dismissed on the UI thread after
                // every branch has returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLoadingView.getInstance().dismiss();
                    }
                });
            }
        }).start();
    }

    private void videoReceive(Intent intent) {
        // A share without an EXTRA_STREAM queues nothing.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            shareVideoUri = uri;
            saveFileToDisk(shareVideoUri, 3);
        }
    }

    private void imageReceive(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            shareUri = uri;
            saveFileToDisk(shareUri, 2);
        }
    }

    private void textReceive(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // A text share that carries a stream instead of EXTRA_TEXT, such as an attached .txt file,
        // falls back to fileReceive and is sent as a file of type 6.
        if (sharedText != null) {
            shareTxt = sharedText;
            addShareMsgs(shareTxt, 0);
        } else {
            fileReceive(intent);
        }
    }

    private void fileReceive(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            shareUri = uri;
            saveFileToDisk(shareUri, 6);
        }
    }

    /* 0 文字  2 图片  3 视频  6 文件 */
    private void addShareMsgs(String path, int type) {
        MsgItemModel msgItemModel = new MsgItemModel();
        if (type == 0) {
            msgItemModel.setText(path);
        } else if (type == 2) {
            msgItemModel.setUrl(path);
            msgItemModel.setMsgType(type);
            msgItemModel.setLocalthumburl(path);
            msgItemModel.setLocalurl(path);
            msgItemModel.setLocalpath(path);
        } else if (type == 3) {
            msgItemModel.setUrl(path);
            msgItemModel.setMsgType(type);
            msgItemModel.setLocalthumburl(saveThumbByVideo(path));
            msgItemModel.setLocalurl(path);
            msgItemModel.setLocalpath(path);
        } else {
            msgItemModel.setUrl(path);
            msgItemModel.setMsgType(type);
            msgItemModel.setLocalthumburl(saveThumbByVideo(path));
            msgItemModel.setLocalurl(path);
            msgItemModel.setLocalpath(path);

            // Only files carry a name, taken from the saved path, e.g. ".../yxChat/report.pdf"
            // gives "report.pdf".
            String fileName = new File(path).getName();
            if(!TextUtils.isEmpty(fileName)){
                msgItemModel.setFilename(fileName);
            }
        }
        shareMsgs.add(msgItemModel);
    }

    /**
     * Copies the stream behind uri into rootSavePath and queues the copy's path. If
     * openFileDescriptor throws, the descriptor stays null, the next line throws inside the outer
     * try, and nothing is queued.
     */
    public void saveFileToDisk(Uri uri, int msgType) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            byte[] chunk = new byte[8192];
            int len;
            String[] fileNames = uri.getPath().split("/");
            String filePath;
            if (fileNames != null && fileNames.length > 0) {
                filePath = rootSavePath + File.separator + fileNames[fileNames.length - 1];
                // A segment such as "." or ".." resolves outside rootSavePath once made canonical,
                // so the file is named with the current time in milliseconds instead.
                if (!isInsideDir(new File(filePath), rootSavePath)) {
                    filePath = rootSavePath + File.separator + System.currentTimeMillis();
                }
            } else {
                filePath = rootSavePath + File.separator + System.currentTimeMillis();
            }
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // An existing file with the same name is truncated and overwritten. The file is copied
            // a chunk at a time, so a large video is never held in memory.
            FileOutputStream fos = new FileOutputStream(file);
            while ((len = inputStream.read(chunk)) != -1) {
                fos.write(chunk, 0, len);
            }
            fos.flush();
            fos.close();
            // give images and videos the extension matching their real type
            if (msgType == 2 || msgType == 3) {
                String imageType = FileUtil.getContainImageType(filePath);
                if (!TextUtils.isEmpty(imageType)) {
                    boolean isEndWeith = filePath.endsWith(imageType);
                    if (!isEndWeith) {
                        try {
                            String newName = FileUtil.renameFile(filePath, imageType);
                            ItalkLog.sysOut("new file path:" + newName);
                            filePath = newName;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached only after the whole copy has succeeded; any exception above skips it, so a
            // failed copy leaves no message behind.
            addShareMsgs(filePath, msgType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The separator is appended so a
     * sibling folder such as /sdcard/yxChatOther does not count as inside /sdcard/yxChat.
     */
    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        String dir = new File(dirPath).getCanonicalPath();
        return file.getCanonicalPath().startsWith(dir + File.separator);
    }

    /**
     * Writes a JPEG thumbnail named "thvideo" plus the time in milliseconds into the image folder
     * and returns its path. The path is set before the bitmap work, so it is returned even when
     * writing fails.
     */
    private String saveThumbByVideo(String videoPath) {
        String path = "";
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo"
                + System.currentTimeMillis());
        FileOutputStream fos = null;
        Bitmap ThumbBitmap = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            path = file.getAbsolutePath();
            ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
            if (ThumbBitmap == null) {
                ThumbBitmap = BitmapFactory.decodeResource(
                        this.getResources(), R.drawable.app_panel_video_icon);
            }
            fos = new FileOutputStream(file);
            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is only needed until it is compressed to disk, so its memory is released
            // here.
            if(ThumbBitmap != null){
                ThumbBitmap.recycle();
            }
        }
        return path;
    }

    /**
     * Reads the stream one byte at a time to its end and decodes all of it as UTF-8.
     */
    private String inputStream2Byte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = inputStream.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return new String(imgdata, "UTF-8");
    }

    private void MultipleImagesReceive(Intent intent) {
        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Writes the bitmap as PNG to picture/share_image.png under external storage, overwriting the
     * same file on each call.
     */
    private void saveBitmap(Bitmap mBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buff = baos.toByteArray();
        final File dir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/picture");
        if (!dir.isFile())
            dir.mkdir();
        File mFile = new File(dir, "share_image.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFile);
            fos.write(buff, 0, buff.length);
            fos.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendMessageByType(final MsgItemModel msgItem, final ContactModel contact) {
        // The contact's uid serves both as the message's local id and as the key of its
        // conversation.
        msgItem.setLocalId(contact.getUid());
        sendMessageCommonConfig(msgItem);
        String localId = contact.getUid() + "";
        ConversationModel toDb = DataBaseManager.getInstance().getConversationByLocalId(localId);
        // A conversation is created only when none is stored for this contact; both timestamps are
        // in seconds.
        if (toDb == null) {
            toDb = new ConversationModel();
            toDb.setLocalId(localId);
            toDb.setUserId(localId);
            toDb.setJid(UCManager.getInstance().getUserId() + "");
            toDb.setImgurl(contact.getAvatar());
            toDb.setUsername(ShowNameUtils.showName(contact));
            toDb.setIsPrivate(0);
            toDb.setDisturb(false);
            toDb.setMsgsettop(false);
            toDb.setGroup(msgItem.isGroup());
            toDb.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            toDb.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            toDb.save();
        }
        // The toast and finish follow the local save, whether or not anything was sent over the
        // network.
        Utils.showShortToast(this, getString(R.string.toast_forward_success));
        finish();
    }

    /**
     * Marks the message as a one-to-one outgoing message from the current user, stores it, then
     * posts it on the EventBus. Non-text messages get status 6 and are stored without being sent
     * here.
     */
    private void sendMessageCommonConfig(MsgItemModel msgItem) {
        msgItem.setGroup(false);
        msgItem.setTimestamp(System.currentTimeMillis() / 1000);
        msgItem.setMsgId(ClientTools.getId());
        msgItem.setClientMsgId(ClientTools.getId());
        msgItem.setChatType(1);
        msgItem.setSendUid(UCManager.getInstance().getUserId());
        msgItem.setJid(UCManager.getInstance().getUserId());
        msgItem.setDirectType(0);
        msgItem.setIsPrivate(0);
        msgItem.setUnread(false);
        if (msgItem.getMsgType() != 0) {
            msgItem.setStatus(6);
        }

        // Saved before the send and the event, so the message is stored whatever happens after.
        DataBaseManager.getInstance().saveMsgItem(msgItem);
        // only text messages are sent right away
        if (msgItem.getMsgType() == 0) {
            LWJNIManager.getInstance().sendMsgItem(msgItem);
        }
        EventBus.getDefault().post(
                new FlyMsgEvent("event_update_chat", msgItem));

    }

    /**
     * The layout must contain iv_left, txt_title and lvContact, since the binding looks each one
     * up as required.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_handle_share;

    }


}
