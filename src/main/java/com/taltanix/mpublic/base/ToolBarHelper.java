/*
 * Builds one ContentFrameLayout that holds a caller's content view and a toolbar inflated from
 * toolbar_layout. The constructor runs three steps in a fixed order: create the frame, add the
 * content view with a top margin read from the theme, then inflate the toolbar into the same
 * frame. After that, the getters return the frame and the toolbar, and the setters write either to
 * the toolbar's own title or to the two text views found during inflation.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ContentFrameLayout;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.R;

/**
 * <br>类描述:把内容view和toolbar放进同一个ContentFrameLayout中
 * 构造时需要上下文环境和布局Id或内容view<br></br>
 */
public class ToolBarHelper {


    private ContentFrameLayout contentLayout; //自定义ContentFrameLayout
    private View layoutView;     //我们自己的内容view
    private LayoutInflater inflater;   // inflater
    private Context context;       //context
    private Toolbar toolbar;       //toolbar
    private AppCompatTextView titleView;
    private AppCompatTextView titleRightView;

    /**
     * windowAttrs：定义的属性
     */
    private static int[] windowAttrs = new int[]{
            android.R.attr.windowActionBarOverlay,
            android.R.attr.actionBarSize
    };

    /**
     * ToolBar构造方法
     *
     * @param context 上下文
     * @param layout  传布局Id或view
     */
    public ToolBarHelper(Context context, Object layout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The layout argument may be a boxed layout resource id or a View that is already built;
        // anything else, including null, throws ClassCastException before any view is created.
        if (layout instanceof Integer) {
            // With a null parent, the XML layout params of the root element are dropped, and
            // addChildView supplies MATCH_PARENT params instead.
            layoutView = inflater.inflate((Integer) layout, null);
        } else if (layout instanceof View) {
            layoutView = (View) layout;
        } else {
            throw new ClassCastException("ToolBarHelper setLayout() type must be int or view");
        }
        // The content view is added before the toolbar, so the toolbar is the later child of the
        // frame and is drawn on top of it.
        createContentLayout();
        addChildView();
        inflateToolbar();
    }

    /**
     * 创建contentFrameLayout
     */
    private void createContentLayout() {
        contentLayout = new ContentFrameLayout(context);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParam);
    }


    /**
     * 添加子view
     */
    private void addChildView() {
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(windowAttrs);
        // Indexes 0 and 1 follow the order of windowAttrs. When the theme has no actionBarSize,
        // the material default action bar height is used.
        boolean isOverlay = ta.getBoolean(0, false);
        int actionBarSize = (int) ta.getDimension(1, context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        ta.recycle();
        // Without overlay, the content starts one bar height down; for example, a 56dp bar gives a
        // 56dp top margin. With overlay, the toolbar covers the top of the content.
        wrapParams.topMargin = !isOverlay ? actionBarSize : 0;
        contentLayout.addView(layoutView, wrapParams);
    }

    /**
     * 初始化Toolbar
     */
    private void inflateToolbar() {
        // Because contentLayout is passed as root, the layout is attached and contentLayout itself
        // is returned, so the lookups below search the whole frame.
        View view = inflater.inflate(com.taltanix.sdk.R.layout.toolbar_layout, contentLayout);
        toolbar = (Toolbar) view.findViewById(com.taltanix.sdk.R.id.toolBar);
        //获取toolbar上的控件
        titleView = (AppCompatTextView) view.findViewById(com.taltanix.sdk.R.id.tv_toolbar_title);
        titleRightView = (AppCompatTextView) view.findViewById(com.taltanix.sdk.R.id.tv_toolbar_title_right);
    }

    /**
     * 获取contentLayout
     *
     * @return ContentFrameLayout
     */
    public ContentFrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 获取toolbar
     *
     * @return Toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 设置toolbar中的标题
     */
    public void setTitleText(String s) {
        titleView.setText(s);
    }

    public void setTextRightOnClick(View.OnClickListener onClickListener) {
        titleRightView.setOnClickListener(onClickListener);
    }

    /**
     * 设置toolbar上的标题
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setToolbarTitle(int title) {
        toolbar.setTitle(title);
    }

    /**
     * 释放context引用
     */
    public void release() {
        // Only the context field is cleared; the inflater and the views built from the context are
        // still held by this helper.
        context = null;
    }

}
