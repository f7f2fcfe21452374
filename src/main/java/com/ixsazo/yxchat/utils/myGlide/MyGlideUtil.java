/*
 * Loads avatar and plain images into ImageViews through Glide, falling back to a drawable or
 * resource when the path is empty or the load fails. The avatar helpers for the contact and member
 * models read the model's avatar URL, build a fallback bitmap from its display name and uid, and
 * circle-crop the result. The overloads differ mainly in caching: some skip the memory cache, the
 * disk cache or both, so those loads fetch again each time. getGlideCacheFile works the other way,
 * hashing a URL through DataCacheKey and SafeKeyGenerator to find a file already in Glide's disk
 * cache.
 */
package com.ixsazo.yxchat.utils.myGlide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.io.File;
import java.io.IOException;

public class MyGlideUtil {

    /**
     * An empty or null path never reaches Glide, and the given drawable is shown directly.
     * Otherwise the image is circle-cropped, and the drawable stands in only when the load fails.
     */
    public static void setHeaderImage(Context context, ImageView imageView, String path, BitmapDrawable bitmapDrawable) {
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    /**
     * Works like the drawable variant, but the load bypasses both the memory and disk caches, so
     * every call fetches the path again.
     */
    public static void setHeaderImage(Context context, ImageView imageView, String path, int resId) {
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } else {
            imageView.setImageResource(resId);
        }

    }

    /**
     * Loads raw image bytes rather than a URL, with no empty check on the array. The name-based
     * bitmap is shown on failure, and nothing loaded here is cached in memory or on disk.
     */
    public static void setHeaderByContact(Context context, ImageView imageView, UserInfoModel contactModel,byte[] path) {
        // The fallback avatar is drawn from the shown name plus the uid as text; for example, uid
        // 42 is passed as "42".
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(context)
                .load(path)
                .apply(requestOptions.error(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imageView);
    }




    /**
     * Uses Glide's default caching, unlike the UserInfoModel overloads below, so a repeated avatar
     * URL can be served from memory or disk.
     */
    public static void setHeaderByContact(Context context, ImageView imageView, ContactModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByContact(Context context, ImageView imageView, UserInfoModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Only disk caching is turned off here, so the memory cache still applies and a second
        // load of the same URL can come from memory.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByUserInfo(Context context, ImageView imageView, UserInfoModel userInfoModel) {
        String path = userInfoModel.getAvatar();
        String name = ShowNameUtils.showName(userInfoModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(userInfoModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Skips both caches, unlike setHeaderByContact for the same model, which skips only the
        // disk cache.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    /**
     * The overloads for GroupMemberModel, BlackListModel, GroupAdminModel, RightsModel and
     * GroupBlackModel repeat the ContactModel pattern with default caching. Only the model type
     * passed to ShowNameUtils and to the getters differs.
     */
    public static void setHeaderByContact(Context context, ImageView imageView, GroupMemberModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByContact(Context context, ImageView imageView, BlackListModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByContact(Context context, ImageView imageView, GroupAdminModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByContact(Context context, ImageView imageView, RightsModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    public static void setHeaderByContact(Context context, ImageView imageView, GroupBlackModel contactModel) {
        String path = contactModel.getAvatar();
        String name = ShowNameUtils.showName(contactModel);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(
                context, name, String.valueOf(contactModel.getUid())));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions.error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }

    }

    /**
     * Plain variant with no crop transform; an empty path shows the drawable without starting a
     * load.
     */
    public static void setNormalImage(Context context, ImageView imageView, String path, BitmapDrawable bitmapDrawable) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions().error(bitmapDrawable))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(bitmapDrawable);
        }
    }

    /**
     * There is no empty check here: the GlideUrl is always handed to Glide and center-cropped, and
     * resId is shown only if the load fails.
     */
    public static void setNormalImage(Context context, ImageView imageView, GlideUrl path, int resId) {
        RequestOptions requestOptions = RequestOptions.centerCropTransform();
        Glide.with(context)
                .load(path)
                .apply(requestOptions.error(resId))
                .into(imageView);
    }

    /**
     * Like the drawable variant, but with a resource id as the fallback and no transform.
     */
    public static void setNormalImage(Context context, ImageView imageView, String path, int resId) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions().error(resId))
                    .into(imageView);
        } else {
            imageView.setImageResource(resId);
        }
    }

    /**
     * resId appears both while the file is loading and if the load fails. The file goes to Glide
     * as is, with no null or existence check.
     */
    public static void setNormalImageByFile(Context context, ImageView imageView, File file, int resId) {
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions().placeholder(resId).error(resId))
                .into(imageView);
    }

    // Looks up the file Glide stored in its disk cache for the given URL, or null if absent.
    public static File getGlideCacheFile(String path) {

        GlideUrl glideUrl = new GlideUrl(path);
        // The entry is found only if it was stored under this same pair, the URL with the empty
        // signature; another signature hashes to a different name.
        DataCacheKey dataCacheKey = new DataCacheKey(glideUrl, EmptySignature.obtain());
        // The combined key becomes a SHA-256 hex string, which is the entry name looked up in the
        // cache.
        String key = new SafeKeyGenerator().getSafeKey(dataCacheKey);
        try {
            // Opens the folder under the app cache dir with app version 1, one value per entry and
            // a 100000000-byte size limit.
            DiskLruCache diskLruCache = DiskLruCache.open(new File(App.getInstance().getCacheDir(), "image_manager_disk_cache"), 1, 1, 100000000);
            DiskLruCache.Value obj = diskLruCache.get(key);
            if (obj != null) {
                // With one value per entry, index 0 is the only file.
                File file = obj.getFile(0);
                return file;
            }
        } catch (IOException e) {
            // A failure to open or read the cache is printed, and the method falls through to
            // return null.
            e.printStackTrace();
        }
        return null;


    }

}
