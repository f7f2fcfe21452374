/*
 * Builds a page that plays one video from a FlyBrowserData entry in a JzvdStd player, with the
 * entry's thumbnail as the poster. The constructor stores the context and data, then runs init.
 * init inflates the layout, builds the request headers including an MD5 signature, hands the data
 * source to the player and loads the poster through Glide.
 */
package com.ixsazo.yxchat.master.activity.browser;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.MixedMessageDetailsActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.network.utils.ClientTools;

public class FlyVideoView extends RelativeLayout {
    private Context context;
    private JzvdStd jzvdStd;
    private FlyBrowserData bData;

    public FlyVideoView(Context context, FlyBrowserData bData) {
        super(context);
        this.context = context;
        this.bData = bData;
        init();
    }

    private void init(){
        addView(View.inflate(context,R.layout.page_fly_video,null));
        jzvdStd = findViewById(R.id.jzvdStd);
        // The raw URL is both the stream address and, further down, the input that picks which
        // path goes into the signature.
        JZDataSource jzDataSource = new JZDataSource(bData.getRawUrl());
        jzDataSource.headerMap.put("appVersion", GloableParams.versionName);
        jzDataSource.headerMap.put("uniqueId", CommonUtils.getInstallIMEI());
        // "identity" asks the server for an uncompressed body.
        jzDataSource.headerMap.put("Accept-Encoding", "identity");
        jzDataSource.headerMap.put("IM-Uid", String.valueOf(UCManager.getInstance().getUserInfo().getUid()));
        // The value is in seconds, not milliseconds: 12345678 ms gives "12345". The same string
        // goes into both the header and the signature, so both read this one variable.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        jzDataSource.headerMap.put("IM-timestamp", timestamp);
        String apiPath = "";
        // Any URL containing "/chitchat/file/" signs with that path; every other URL signs with
        // "/chitchat/uploadFile".
        if (bData.getRawUrl().contains("/chitchat/file/")){
            apiPath = "/chitchat/file/";
        }else{
            apiPath = "/chitchat/uploadFile";
        }
        // The fields are joined by "&" in this order. For example, uid 42, time "12345" and path
        // "/chitchat/file/" give "42&12345&/chitchat/file/&" followed by the file auth id, and the
        // MD5 of that string is sent as IM-Auth.
        String signature = UCManager.getInstance().getUserInfo().getUid() + "&" + timestamp + "&" + apiPath + "&" + UCManager.getInstance().getFileAuthId();
        jzDataSource.headerMap.put("IM-Auth", ClientTools.hashMd5(signature));
        jzvdStd.setUp(jzDataSource, 0);
        MyGlideUtil.setNormalImage(context, jzvdStd.posterImageView,
                MixedMessageDetailsActivity.getGlideUrl(bData.getThumbUrl()),
                R.drawable.default_image);
    }
}
