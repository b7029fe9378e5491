/*
 * Pages through a list of image URLs in a ViewPager, one zoomable PhotoView per page. Each page
 * loads its image with Glide, adding the request headers held by NetManager, and tapping any page
 * finishes the hosting activity. The list and activity come from the constructor and are shared by
 * all pages.
 */
package com.taltanix.mpublic.widget.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.sdk.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.piasy.biv.view.GlideImageViewFactory;
import com.github.piasy.biv.view.ImageViewFactory;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhotoImageAdapter extends PagerAdapter {

    private static final String TAG = "PhotoImageAdapter";
    private static final Logger logger = LoggerFactory.getLogger(PhotoImageAdapter.class.getName());
    private List<String> photoUrls;
    private BaseActivity activity;

    private ImageViewFactory imageViewFactory = new GlideImageViewFactory();

    /**
     * A null list is allowed here and yields zero pages through getCount.
     */
    public PhotoImageAdapter(List<String> imageUrls, BaseActivity activity) {
        this.photoUrls = imageUrls;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager passes only positions below getCount, so the list is indexed directly.
        String photoUrl = photoUrls.get(position);
        PhotoView photoView = new PhotoView(activity);
        photoView.setMaximumScale(30);

        String url = photoUrl;
        // The header supplier is a method reference, so NetManager's headers are read when Glide
        // asks for them rather than captured here.
        GlideUrl glideUrl = new GlideUrl(url, PhotoImageAdapter::buildHeaders);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default_photo);
        RequestBuilder<Drawable> loadDrawableFinisher = Glide.with(activity).load(glideUrl).apply(requestOptions);
        // Disk caching is off, so paging back to an image no longer held in memory loads it from
        // the network again.
        loadDrawableFinisher.diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
        container.setBackgroundColor(Color.parseColor("#000000"));
        container.addView(photoView);

        photoView.setOnClickListener(this::onPhotoClicked);

        // The view itself is the page key, which destroyItem removes and isViewFromObject compares
        // against.
        return photoView;
    }

    private static Map buildHeaders() {
        return NetManager.getInstance().getHeaders();
    }

    private void onPhotoClicked(View view) {
        activity.finish();
    }

    @Override
    public int getCount() {
        return photoUrls != null ? photoUrls.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // changed URL list is shown in full.
        return POSITION_NONE;
    }

}
