/*
 * Static Glide helpers that load bitmaps into views with rounded-corner, circle, file and resource
 * variants, compose group avatars, and supply custom targets for map markers. Network loads wrap
 * the url in a GlideUrl whose headers come from NetManager, and attach a listener whose failure
 * path calls deleteBadCache. deleteBadCache scans the failure causes and, on a match, rebuilds the
 * disk cache file name with hashCacheKey and deletes that file so the next load fetches again.
 * loadGroupAvatar hands WeChatGroupAvatarHelper a loader that calls loadBitmapSync, which blocks
 * on a Glide future for each url.
 */
package com.taltanix.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.taltanix.base.net.base.NetManager;
import com.github.liweijie.wechatgroupavatar.WeChatGroupAvatarHelper;
import com.github.liweijie.wechatgroupavatar.callback.OnWeChatGroupLoaded;
import com.github.liweijie.wechatgroupavatar.domain.GroupAvatar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawableHelper
{

    /**
     * Package-private so the separate DrawableHelper$N listener classes can log through it.
     */
    static final Logger logger = LoggerFactory.getLogger(
            DrawableHelper.class.getName());

    /**
     * The radius is given in dp and converted to pixels before being handed to CornerTransform;
     * accountId does not affect the request.
     */
    @SuppressLint("WrongConstant")
    public static void loadRoundCornerImage(ImageView imageView, String url, long accountId, @DrawableRes int resId, int roundCornerDp)
    {
        CornerTransform transformation = new CornerTransform(imageView.getContext(), DensityUtil.dp2px(roundCornerDp));
        transformation.setSquareCorners(false, false, false, false);
        GlideUrl glideUrl = null;
        // With a null or empty url the model stays null, which Glide reports as a failed load, so
        // the placeholder remains shown.
        if (!TextUtils.isEmpty(url)) {
            // The lambda is GlideUrl's header supplier, asked when the request is fetched, so it
            // returns whatever headers NetManager holds at that moment.
            glideUrl = new GlideUrl(url, () -> getDefaultHeaders());
        }
        // Binding to the application context means the request follows the app lifecycle rather
        // than the hosting Activity's.
        Glide.with(Utils.getApp())
                .asBitmap()
                .load(glideUrl)
                .placeholder(resId)
                .thumbnail(0.1f)
                .listener(new RequestListener<Bitmap>()
                {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                    {
                        logger.debug("" + e);
                        deleteBadCache(e, imageView.getContext(), url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                })
                .transform(transformation)
                .into(imageView);
    }

    /**
     * Returns a raw Map, used to satisfy GlideUrl's Headers interface.
     */
    private static Map getDefaultHeaders()
    {
        return NetManager.getInstance().getHeaders();
    }

    private static void loadCircleImage(ImageView imageView, String url, long accountId, @DrawableRes int resId)
    {
        GlideUrl glideUrl = null;
        if (!TextUtils.isEmpty(url)) {
            glideUrl = new GlideUrl(url, () -> getCircleHeaders());
        }
        // Caches both source and transformed results on disk and crops to a circle; failures go
        // through deleteBadCache like the round-corner loader.
        Glide.with(Utils.getApp())
                .asBitmap()
                .load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(resId)
                .thumbnail(0.1f)
                .centerCrop()
                .circleCrop()
                .listener(new RequestListener<Bitmap>()
                {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                    {
                        logger.debug("" + e);
                        deleteBadCache(e, imageView.getContext(), url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                })
                .into(imageView);
    }

    private static Map getCircleHeaders()
    {
        return NetManager.getInstance().getHeaders();
    }

    /**
     * Deletes the disk cache file for url only when a cause of the failure looks like cache
     * damage, so a corrupt cached entry does not keep failing every later load.
     */
    static void deleteBadCache(GlideException e, Context context, String url)
    {
        try {
            boolean isCacheDamage = false;
            // A null exception or a null cause list leaves isCacheDamage false, so nothing is
            // deleted.
            if (e != null && e.getCauses() != null) {
                for (Throwable throwable : e.getCauses()) {
                    Log.e("tag", "" + throwable);
                    // Matching is a plain substring test on each cause's toString; the first hit
                    // ends the scan.
                    if (throwable.toString().contains("java.io.IOException(java.lang.RuntimeException")) {
                        isCacheDamage = true;
                        break;
                    }
                }
            }
            if (isCacheDamage) {
                File cacheFile = Glide.getPhotoCacheDir(context);
                // Glide returns null when no cache directory is available; the resulting exception
                // is caught below.
                Objects.requireNonNull(cacheFile);
                // Rebuilds the file name Glide would use for this url; if hashCacheKey returned
                // null the name is the text "null" and no real file is hit.
                String path = cacheFile.getAbsolutePath() + "/" + hashCacheKey(url);
                File filePath = new File(path);
                Log.i("tag", "filePath=" + filePath.getAbsolutePath());
                filePath.delete();
            }
        }
        catch (Exception exception) {
            // Catching everything keeps a failed cleanup from escaping into Glide's failure
            // callback.
            exception.printStackTrace();
        }
    }

    /**
     * Thin public entry point over the private circle loader, passing every argument through
     * unchanged.
     */
    public static void loadAvatarImage(ImageView imageView, String url, long accountId, @DrawableRes int resId)
    {
        loadCircleImage(imageView, url, accountId, resId);
    }

    /**
     * Loads a local drawable resource, circle-cropped; no listener is attached, so a failure
     * triggers no cache cleanup.
     */
    public static void loadCircleResource(ImageView imageView, @DrawableRes int resId, @DrawableRes int placeHolderId)
    {
        Glide.with(Utils.getApp())
                .asBitmap()
                .load(resId)
                .thumbnail(0.1f)
                .placeholder(placeHolderId)
                .circleCrop()
                .centerCrop()
                .into(imageView);
    }

    /**
     * Skipping both memory and disk cache makes Glide re-read the file each time, so a file
     * rewritten at the same path shows its new content.
     */
    public static void loadFileImageNoCache(ImageView imageView, @Nullable String path, @DrawableRes int resId)
    {
        Glide.with(Utils.getApp())
                .asBitmap()
                .load("file://" + path)
                .placeholder(resId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Recomputes the name of Glide's disk cache entry for a url: a SHA-256 over the signature
     * bytes followed by the GlideUrl key bytes, as hex.
     */
    private static String hashCacheKey(String cacheKey)
    {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // EmptySignature writes no bytes, so the digest depends only on the url text.
            EmptySignature.obtain().updateDiskCacheKey(messageDigest);
            new GlideUrl(cacheKey).updateDiskCacheKey(messageDigest);
            byte[] digest = messageDigest.digest();
            // The ".0" suffix selects the first value file of that key in Glide's disk cache.
            return Util.sha256BytesToHex(digest) + ".0";
        }
        catch (Exception e) {
            // GlideUrl rejects a null or empty url by throwing, so such input ends here as null.
            return null;
        }
    }

    /**
     * context must be an Activity, since both callbacks cast it; the composed bitmap is
     * circle-cropped into imageView.
     */
    public static void loadGroupAvatar(Context context, ImageView imageView, List<String> avatarUrls, int width, int height, int margin, int placeHolderIconResId)
    {
        List<String> subAvatarUrls;
        // Keeps at most the first four urls, e.g. six urls become the first four; a null list or
        // one of up to four entries passes through unchanged.
        if (avatarUrls != null && avatarUrls.size() > 4) {
            subAvatarUrls = avatarUrls.subList(0, 4);
        }
        else {
            subAvatarUrls = avatarUrls;
        }
        // Installs the per-url loader on the shared helper before each request, so every
        // sub-avatar is fetched through loadBitmapSync with this call's placeholder id.
        WeChatGroupAvatarHelper.getInstance().config(Utils.getApp(), (url) -> loadBitmapSync(placeHolderIconResId, url));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Decodes the placeholder drawable into a bitmap that the helper can use as its default
        // image.
        Bitmap defaultBitmap = BitmapFactory.decodeStream(
                imageView.getResources().openRawResource(placeHolderIconResId), null, options);

        WeChatGroupAvatarHelper.getInstance().asyncGetGroupAvatar(subAvatarUrls, width, height, margin, defaultBitmap,
                new OnWeChatGroupLoaded()
                {
                    @Override
                    public void onLoaded(GroupAvatar groupAvatar)
                    {
                        CornerTransform transformation = new CornerTransform(Utils.getApp(), DensityUtil.dp2px(5));
                        transformation.setSquareCorners(false, false, false, false);
                        // Skips touching the view once the Activity is gone.
                        if (!CommonUtils.isActivityDead((Activity) context))
                            Glide.with(Utils.getApp())
                                    .asBitmap()
                                    .load(groupAvatar.getBitmap())
                                    .centerCrop()
                                    .circleCrop()
                                    .into(imageView);
                    }

                    @Override
                    public void onError()
                    {
                        logger.error("asyncShowGroupChatAvatar load fail");
                        // On failure the placeholder is set as the view background, not as its
                        // image.
                        if (!CommonUtils.isActivityDead((Activity) context))
                            imageView.setBackgroundResource(placeHolderIconResId);
                    }
                });
    }

    /**
     * Blocks the calling thread until Glide finishes, returning the bitmap or null after logging
     * the exception.
     */
    private static Bitmap loadBitmapSync(int placeHolderIconResId, String url)
    {
        GlideUrl glideUrl = null;
        if (!TextUtils.isEmpty(url)) {
            glideUrl = new GlideUrl(url, () -> getGroupHeaders());
        }
        try {
            FutureTarget<Bitmap> future = Glide.with(Utils.getApp())
                    .asBitmap()
                    .load(glideUrl)
                    .placeholder(placeHolderIconResId)
                    .thumbnail(0.1f)
                    .listener(new RequestListener<Bitmap>()
                    {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                        {
                            logger.debug("" + e);
                            deleteBadCache(e, Utils.getApp(), url);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }
                    })
                    .submit();
            // Glide only allows this wait off the main thread; the avatar helper's asynchronous
            // call is what invokes this loader.
            return future.get();
        }
        catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            logger.error("asyncShowGroupChatAvatar throw exception, the exception = " + e);
        }
        // Reached after a failed or interrupted load, so callers must accept null.
        return null;
    }

    private static Map getGroupHeaders()
    {
        return NetManager.getInstance().getHeaders();
    }

    /**
     * Scales each axis independently to reqWidth by reqHeight, so aspect ratio is not kept.
     */
    public static Bitmap scaleBitmap(Bitmap source, int reqWidth, int reqHeight)
    {
        {
            int width = source.getWidth();
            int height = source.getHeight();
            Matrix matrix = new Matrix();
            // Example: a 200x50 source with 100x100 requested gives factors 0.5 and 2.0, producing
            // a 100x100 bitmap; the filter flag smooths the result.
            matrix.postScale((float) reqWidth / width, (float) reqHeight / height);
            return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        }
    }

    public interface LoadMapMarkerResourceCallbackListener
    {
        void onMarkerBitmapReady(Bitmap resource);
    }

    public interface LoadMapUserAvatarMarkerCallbackListener
    {
        void onMarkerViewReady(View view);
    }

    /**
     * A view target that puts the loaded drawable into the view's background instead of an image;
     * failure and clearing leave the existing background untouched.
     */
    static class BackgroundTarget extends CustomViewTarget<View, Drawable> {

        @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

        @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

        @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                    transition) {
                setDrawableBackground(resource, transition);
            }

        public void setDrawableBackground(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
                transition) {
                // getCurrent() selects the drawable currently in effect when the resource is a
                // container such as a state list.
                view.setBackground(resource.getCurrent());
            }

        protected BackgroundTarget(View view) {
            super(view);
        }
    }

    /**
     * A bitmap target for a map marker view; its fields have no constructor and must all be set
     * before the load starts.
     */
    static class AvatarMarkerTarget
            extends CustomTarget<Bitmap> {
        Context context;
        ImageView imageView;
        int resId;
        DrawableHelper.LoadMapUserAvatarMarkerCallbackListener listener;
        View view;

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
        {
            deliverAvatarMarker(resource, transition);
        }

        public void deliverAvatarMarker(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
        {
            imageView.setImageBitmap(resource);
            // The listener is called on success and also on failure, so the caller receives the
            // view in both cases.
            listener.onMarkerViewReady(view);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable)
        {
            // On failure the fallback drawable resId is shown in imageView.
            imageView.setImageDrawable(context.getDrawable(resId));
            listener.onMarkerViewReady(view);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder)
        {
        }
    }

    /**
     * A bitmap target that delivers a 100x100 pixel marker bitmap to listener, using the
     * downloaded image or, on failure, the drawable resId.
     */
    static class MarkerBitmapTarget
            extends CustomTarget<Bitmap>
    {
        DrawableHelper.LoadMapMarkerResourceCallbackListener listener;
        int resId;
        Context context;

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
        {
            deliverMarkerBitmap(resource, transition);
        }

        public void deliverMarkerBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
        {
            // Both paths scale to the same 100x100 pixel size, stretching sources of any other
            // shape.
            Bitmap bitmap = DrawableHelper.scaleBitmap(resource, 100, 100);
            listener.onMarkerBitmapReady(bitmap);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable)
        {
            // resId must name a bitmap resource; the decoded image is scaled the same way as a
            // downloaded one.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            Bitmap resource = DrawableHelper.scaleBitmap(bitmap, 100, 100);
            listener.onMarkerBitmapReady(resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder)
        {
        }
    }
}
