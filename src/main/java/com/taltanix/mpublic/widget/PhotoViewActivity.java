/*
 * Full-screen image pager: the URL list and starting index come from the launching intent, a
 * PhotoImageAdapter supplies the pages, and a "current/total" label follows each page change.
 */
package com.taltanix.mpublic.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.widget.adapter.PhotoImageAdapter;
import com.taltanix.sdk.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片浏览界面
 */
public class PhotoViewActivity extends BaseActivity {
    private static final String TAG = "PhotoViewActivity";
    private static final Logger LOGGER = LoggerFactory.getLogger(PhotoViewActivity.class.getName());
    private PhotoViewPager viewPager;
    private List<String> urls;
    private int currentPosition;

    private PhotoImageAdapter photoAdapter;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        viewPager = findViewById(R.id.view_pager_photo);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        indexText = findViewById(R.id.tv_photo_index);
        setupPhotoPager();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setupPhotoPager() {
        Intent intent = getIntent();
        // Defaults to the first image when no position extra is given.
        currentPosition = intent.getIntExtra("CURRENT_POSITION", 0);
        // The URLS extra is required, since its size is read immediately afterwards.
        urls = intent.getStringArrayListExtra("URLS");
        // The label is 1-based, so position 2 out of 5 URLs shows "3/5".
        indexText.setText(String.valueOf(currentPosition + 1) + "/" + urls.size());
        photoAdapter = new PhotoImageAdapter(urls, PhotoViewActivity.this);
        viewPager.setAdapter(photoAdapter);
        // false jumps straight to the starting page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept in step so the label always matches the visible page.
                currentPosition = position;
                indexText.setText(String.valueOf(currentPosition + 1) + "/" + urls.size());
            }
        });
    }
}
