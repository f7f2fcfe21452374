/*
 * Glide ModelLoader mapping GlideUrl models to InputStream data; Glide asks handles() whether a
 * URL is accepted before calling buildLoadData() with the width, height and options.
 */
package com.ixsazo.yxchat.http.https;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return null;
    }

    @Override
    public boolean handles(GlideUrl model) {
        return false;
    }
}
