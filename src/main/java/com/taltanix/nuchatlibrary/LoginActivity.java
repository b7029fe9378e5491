/*
 * Shows a screen built in code with no XML layout: a full-width, 300-pixel-tall line of text
 * inside a FrameLayout.
 */
package com.taltanix.nuchatlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {

    public static final String TAG = "NuSdk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK); //设置颜色
        // With the single-argument setter, 30 is in scaled pixels, while the 300 height below is
        // in raw pixels.
        tv.setTextSize(30);
        //设置文字内容
        tv.setText("点击我将返回 并携带参数返回");

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                300);

        root.addView(tv, lp);
        setContentView(root);
    }
}
