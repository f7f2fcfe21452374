/*
 * Shows the messages bundled inside one merged message as a scrolling list, one row per inner
 * message, each row using a layout chosen by its type (0 text, 2 image, 3 video, 6 file, 19 nested
 * merged message). startMixedDetailActivity puts the title and the list into the intent. initData
 * reads them back and refreshes the adapter. The adapter's getView builds or reuses a row through
 * createConvertViewByType, then fills it through handleMessageByType and showSendInfo. Tapping a
 * row opens a nested merge, a file or the media browser. While the screen is alive it listens on
 * EventBus, so a MixedEvent can record a file's local path and redraw the list.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.browser.FlyBrowserActivity;
import com.ixsazo.yxchat.master.activity.browser.FlyBrowserData;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.event.MixedEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.TextFormater;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.network.utils.ClientTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合并消息详情
 */
public class MixedMessageDetailsActivity extends BaseActivity {

    /**
     * Back arrow in the title bar; initView shows it and onClick finishes the screen when it is
     * tapped.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView   tvTitle;
    @BindView(R.id.lvMixed)
    ListView lvMixed;

    /**
     * Screen title, read from the "mixed_title" extra in initData.
     */
    private String                  titleMixed;
    /**
     * Rows to show, read from the "mixed_models" extra in initData. Until then it is null, and
     * getCount reports zero rows. The click handler, showSendInfo and updateMixedMsg index into it
     * directly.
     */
    private List<MixedMsgListItemModel> mixedModels;
    /**
     * Row adapter over mixedModels. getItem and getItemId carry no data, so the click handler
     * looks rows up by position in mixedModels instead.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mixedModels == null ? 0 : mixedModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when its holder's recorded type matches this item's
            // type, because each type has its own layout and view ids. Otherwise a fresh view is
            // inflated into the same holder. Example: a recycled text row (type 0) offered for an
            // image item (type 2) is replaced by an item_mixed_image view.
            MixedMsgListItemModel model   = mixedModels.get(position);
            ViewHoler             holder  = null;
            if (convertView == null) {
                holder = new ViewHoler();
                convertView = createConvertViewByType(model, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoler) convertView.getTag();
                if (holder.msgType != model.getMsgType()) {
                    //消息类型不同,需要重新创建视图
                    convertView = createConvertViewByType(model, holder);
                    convertView.setTag(holder);
                }
            }

            // Binding runs for new and reused rows alike, so each type must set every field it
            // shows. The file case blanks its title and size first for this reason.
            handleMessageByType(model, holder, position);
            return convertView;
        }

    };
    /**
     * @param activity
     * @param title
     * @param models   需要展示的数据
     */
    public static void startMixedDetailActivity(Context activity, String title, List<MixedMsgListItemModel> models) {
        // The title goes in as a string extra and the list as a Serializable in a bundle, so the
        // cast needs a list object that implements Serializable. initData reads both keys back.
        // This screen also calls this method on itself to open a nested merged message.
        Intent intent = new Intent(activity, MixedMessageDetailsActivity.class);
        intent.putExtra("mixed_title", title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mixed_models", (Serializable) models);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateMixedMsg only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);

        ivLeft.setOnClickListener(this);

        // getCount returns 0 while mixedModels is null, so attaching the adapter here is harmless
        // before the data is read.
        lvMixed.setAdapter(adapter);
        lvMixed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //具体的点击非点击等处理
                MixedMsgListItemModel model = mixedModels.get(position);
                // Type 19 opens this screen again for the inner list, 6 opens the file, and 2 or 3
                // open the media browser. Any other type does nothing on click.
                int                   type  = model.getMsgType();
                if (type == 19) {
                    //合并转发
                    MixedMessageDetailsActivity.startMixedDetailActivity(MixedMessageDetailsActivity.this, model.getTitle(), model.getMsgList());
                } else if (type == 6) {
                    ChatFileActivity.openFileMessage(MixedMessageDetailsActivity.this, model);
                } else if (type == 3 || type == 2) {
                    //预览图片或者视频
                    List<FlyBrowserData> datas = new ArrayList<>();
                    // Gathers every image and video row in list order and records where the tapped
                    // row falls among them, so the browser can page through all media starting at
                    // the tapped one. Example: rows [text, image A, text, video B] with B tapped
                    // give datas [A, B] and index 1.
                    int                  index = 0; //当前点击的图片/视频的位置
                    int i = -1;
                    for (MixedMsgListItemModel listItemModel : mixedModels) {
                        if (listItemModel.getMsgType() == 3 || listItemModel.getMsgType() == 2) {
                            i++;
                            FlyBrowserData flyBrowserData = new FlyBrowserData();
                            flyBrowserData.setClientMsgId(listItemModel.getClientMsgId());
                            flyBrowserData.setType(listItemModel.getMsgType());
                            flyBrowserData.setRawUrl(listItemModel.getRawRemotePath());
                            flyBrowserData.setThumbUrl(listItemModel.getThumbRemotePath());
                            datas.add(flyBrowserData);
                            // Rows are matched by client message id. If nothing matches, index
                            // stays 0 and the browser opens at the first media item.
                            if (listItemModel.getClientMsgId() == model.getClientMsgId()) {
                                index = i;
                            }
                        }
                    }
                    //打开大图浏览
                    FlyBrowserActivity.startBrowserActivity(MixedMessageDetailsActivity.this, datas, index);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // If the extras bundle is missing, mixedModels stays null and the list shows no rows, but
        // the title is still set.
        if(getIntent() != null) {
            titleMixed = getIntent().getStringExtra("mixed_title");
            if (getIntent().getExtras() != null) {
                mixedModels = (List<MixedMsgListItemModel>) getIntent().getExtras().getSerializable("mixed_models");
            }

            tvTitle.setText(titleMixed);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        }
    }

    private void handleMessageByType(MixedMsgListItemModel msg, ViewHoler holder, int position) {

        // The item's timestamp is taken as seconds and scaled to milliseconds for Date; for
        // example, 12 becomes 12000.
        holder.tvTime.setText(DateUtils.getTimestampStringToFormat(this, new Date(Long.valueOf(msg.getTimestamp()) * 1000L)));

        showSendInfo(msg, holder, position);

        switch (msg.getMsgType()) {
            case 0: // text
                holder.tvContent.setText(msg.getTextBody());
                break;
            case 2: // image
                // Image rows prefer the thumbnail URL and fall back to the full-size URL when no
                // thumbnail path is set.
                MyGlideUtil.setNormalImage(MixedMessageDetailsActivity.this, holder.ivContent, getGlideUrl(TextUtils.isEmpty(msg.getThumbRemotePath()) ? msg.getRawRemotePath() : msg.getThumbRemotePath()),
                        R.drawable.default_image);
                break;
            case 3: // video
                MyGlideUtil.setNormalImage(MixedMessageDetailsActivity.this, holder.ivContent, getGlideUrl(msg.getThumbRemotePath()),
                        R.drawable.default_image);
                holder.tvTitle.setText(msg.getFilename());
                holder.tvContent.setText(DateUtil.getVideoSecond(msg.getDuration()));
                break;
            case 6: // file
                // File rows clear title and size first. When the item has no file name, both are
                // filled from the stored message with the same client id, if one is found. A
                // positive size on the item then overrides the size text either way.
                holder.tvTitle.setText("");
                holder.tvContent.setText("");
                if (TextUtils.isEmpty(msg.getFilename())) {
                    MsgItemModel msgItemModel = DataBaseManager.getInstance().getMsgItemByClientId(msg.getClientMsgId());
                    if (msgItemModel != null) {
                        holder.tvTitle.setText(TextUtils.isEmpty(msgItemModel.getFilename()) ? "" : msgItemModel.getFilename());
                        holder.tvContent.setText(TextFormater.getDataSize(msgItemModel.getSize()));
                    }
                } else {
                    holder.tvTitle.setText(msg.getFilename());
                }

                if (msg.getSize() > 0) {
                    holder.tvContent.setText(TextFormater.getDataSize(msg.getSize()));
                }
                // The download label shows only while no local path is known. updateMixedMsg sets
                // that path and redraws, which hides it.
                holder.tvDownload.setVisibility(TextUtils.isEmpty(msg.getLocalpath()) ? View.VISIBLE : View.GONE);
                break;
            case 19: // mixed
                holder.tvTitle.setText(TextUtils.isEmpty(msg.getTitle()) ? "" : msg.getTitle());
                List<MixedMsgListItemModel> models;
                // On first display the inner list is loaded from the database by this message's
                // client id and stored on the item, so later rebinds reuse it instead of querying
                // again.
                if (msg.getMsgList() == null) {
                    models = DataBaseManager.getInstance().getMixedMsgListByPClinetMsgId(msg.getClientMsgId());
                    msg.setMsgList(models);
                } else {
                    models = msg.getMsgList();
                }
                StringBuffer                txt    = new StringBuffer();
                // The preview shows at most the first two inner messages, one per line, each as
                // sender name, a colon and a digest. Example: three inner messages give two lines;
                // an empty inner list gives empty text.
                for(int i = 0; i < models.size() && i < 2; i++) {
                    if (i != 0) txt.append("\n");
                    MixedMsgListItemModel mixedModel = models.get(i);
                    txt.append(mixedModel.getSendName());
                    txt.append(":");
                    txt.append(FlyMessageAdapter.getMessageDigest(this, mixedModel));
                }
                holder.tvContent.setText(txt.toString());
                break;
        }

    }

    /**
     * 加载图片
     *
     * @param url
     * @return
     */
    public static GlideUrl getGlideUrl(String url) {
        // GlideUrl rejects an empty string, so an empty or null address is replaced by a single
        // space and a request object can still be built.
        if (TextUtils.isEmpty(url)) {
            url = " ";
        }
        // Every image request carries the app version, the install id, the user id and a request
        // timestamp in seconds as headers. The timestamp string computed below is used both as a
        // header and inside the IM-Auth hash, so the two always agree.
        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        headerBuilder.addHeader("appVersion", GloableParams.versionName);
        headerBuilder.addHeader("uniqueId", CommonUtils.getInstallIMEI());
        headerBuilder.addHeader("Accept-Encoding", "identity");
        headerBuilder.addHeader("IM-Uid", UCManager.getInstance().getUserInfo().getUid() + "");
        String timestamp = (System.currentTimeMillis() / 1000 + "");
        headerBuilder.addHeader("IM-timestamp", timestamp);

        String path;
        // The signed path depends only on whether the address contains "/chitchat/file/". The hash
        // covers uid&timestamp&path&fileAuthId.
        if (!url.contains("/chitchat/file/")) {
            path = "/chitchat/uploadFile";
        } else {
            path = "/chitchat/file/";
        }
        headerBuilder.addHeader("IM-Auth", ClientTools.hashMd5(UCManager.getInstance().getUserInfo().getUid() + "&" + timestamp + "&" + path + "&" + UCManager.getInstance().getFileAuthId()));
        headerBuilder.addHeader("Authorization", "ToKen");
        return new GlideUrl(url,
                headerBuilder.build());
    }

    private void showSendInfo(MixedMsgListItemModel msg, ViewHoler holder, int position) {
        // Name and avatar come from the logged-in user when the sender is that user. Otherwise
        // they come from the stored contact, with the item's own send name and a default image as
        // the fallback.
        UserInfoModel userInfo1 = UCManager.getInstance().getUserInfo();
        if (msg.getSendUid() == userInfo1.getUid()) {
            if (userInfo1 != null) {
                String name = ShowNameUtils.showName(userInfo1);
                holder.tvName.setText(name);
                MyGlideUtil.setHeaderByContact(this, holder.ivHeader, userInfo1);
                // The avatar is made INVISIBLE, keeping its space, when the previous row has the
                // same sender, so a run of messages from one person shows one avatar. Example:
                // senders [A, A, B] show avatars on rows 0 and 2 only.
                if (position == 0) {
                    holder.ivHeader.setVisibility(View.VISIBLE);
                } else {
                    if (mixedModels.get(position - 1).getSendUid() == msg.getSendUid()) {
                        holder.ivHeader.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivHeader.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            // Contacts are looked up by the sender uid turned into a string.
            ContactModel contact = DataBaseManager.getInstance().getContactById(msg.getSendUid() + "");
            if (contact != null) {
                String name = ShowNameUtils.showName(contact);
                holder.tvName.setText(name);
                MyGlideUtil.setHeaderByContact(this, holder.ivHeader, contact);
                if (position == 0) {
                    holder.ivHeader.setVisibility(View.VISIBLE);
                } else {
                    if (mixedModels.get(position - 1).getSendUid() == msg.getSendUid()) {
                        holder.ivHeader.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivHeader.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no stored contact, the avatar is always shown, whatever the previous row's
                // sender.
                holder.tvName.setText(TextUtils.isEmpty(msg.getSendName()) ? "" : msg.getSendName());
                holder.ivHeader.setImageResource(R.drawable.default_image);
                holder.ivHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unknown types fall back to the text layout. The holder then records the item's actual type
     * and looks up its views for that type.
     */
    private View createConvertViewByType(MixedMsgListItemModel model, ViewHoler viewHoler) {
        View convertView;
        switch (model.getMsgType()) {
            case 0:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_txt, null);
                break;
            case 2:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_image, null);
                break;
            case 3:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_video, null);
                break;
            case 6:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_file, null);
                break;
            case 19:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_mixed, null);
                break;
            default:
                convertView = View.inflate(MixedMessageDetailsActivity.this, R.layout.item_mixed_txt, null);
                break;
        }
        // getView compares this recorded type with the next item's type to decide whether the row
        // can be reused.
        viewHoler.msgType = model.getMsgType();
        viewHoler.initView(convertView, model.getMsgType());
        return convertView;
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_mixed_message_detaile;
    }
    /********************************************************************/

    class ViewHoler {
        /**
         * Type of the layout these views were taken from.
         */
        private int       msgType;
        TextView  tvName;
        TextView  tvTime;
        ImageView ivHeader;
        TextView  tvContent; //text video file mixed
        ImageView ivContent;
        TextView  tvTitle; //video file mixed
        TextView  tvDownload; //file



        /**
         * Every branch finds header, name and time. Image adds ivContent; video adds ivContent,
         * title and content; file adds content, title and the download label; merged adds content
         * and title.
         */
        void initView(View view, int msgType) {
            // Text (0) and any unknown type use the text layout's views.
            if (msgType != 2 && msgType != 3 && msgType != 6 && msgType != 19) {
                ivHeader = view.findViewById(R.id.ivHeader);
                tvName = view.findViewById(R.id.tvName);
                tvTime = view.findViewById(R.id.tvTime);
                tvContent = view.findViewById(R.id.tvContent);
            } else if (msgType == 2) {
                ivHeader = view.findViewById(R.id.ivHeader);
                tvName = view.findViewById(R.id.tvName);
                tvTime = view.findViewById(R.id.tvTime);
                ivContent = view.findViewById(R.id.ivContent);
            } else if (msgType == 3) {
                ivHeader = view.findViewById(R.id.ivHeader);
                tvName = view.findViewById(R.id.tvName);
                tvTime = view.findViewById(R.id.tvTime);
                ivContent = view.findViewById(R.id.ivContent);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvContent = view.findViewById(R.id.tvContent);
            } else if (msgType == 6) {
                ivHeader = view.findViewById(R.id.ivHeader);
                tvName = view.findViewById(R.id.tvName);
                tvTime = view.findViewById(R.id.tvTime);
                tvContent = view.findViewById(R.id.tvContent);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDownload = view.findViewById(R.id.tvDownload);
            } else if (msgType == 19) {
                ivHeader = view.findViewById(R.id.ivHeader);
                tvName = view.findViewById(R.id.tvName);
                tvTime = view.findViewById(R.id.tvTime);
                tvContent = view.findViewById(R.id.tvContent);
                tvTitle = view.findViewById(R.id.tvTitle);
            }
        }
    }


    /**
     * Runs on the main thread, because it redraws the list. Each row whose client id matches the
     * event's model gets the event's local path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMixedMsg(MixedEvent event) {
        MixedMsgListItemModel model = event.getMixedModel();
        if (model != null) {
            for (MixedMsgListItemModel m : mixedModels) {
                if (m.getClientMsgId() == model.getClientMsgId()) {
                    m.setLocalpath(model.getLocalpath());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
