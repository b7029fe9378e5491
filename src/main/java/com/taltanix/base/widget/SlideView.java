/*
 * A horizontal row that the user drags left to uncover the holder view behind it, up to the
 * holder's layout width. Touches are taken from the children once a move passes the touch slop in
 * X. From then on onTouchEvent scrolls the row, clamped between 0 and that width. On release the
 * row snaps open if it is past half the width, and closed otherwise. The listener hears when a
 * drag starts, when the row opens and when it closes.
 */
package com.taltanix.base.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.taltanix.sdk.R;

/**
 * A list row that slides left to show the holder behind it (the remove area). The row's own view
 * is set with setContentView; expand and shrink open and close it.
 */
public class SlideView extends LinearLayout {

    /**
     * States passed to the listener: closed, drag begun, and fully open.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onStateChanged(View view, int state);
    }

    private final LinearLayout contentLayout;
    private final View holder;
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag.
     */
    private final int touchSlop;
    private OnSlideListener onSlideListener;
    private float downX;
    private float lastX;
    private boolean sliding;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.slide_view_merge, this);
        contentLayout = findViewById(R.id.view_content);
        holder = findViewById(R.id.holder);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        contentLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public void expand() {
        // Opening scrolls by the holder's layout width, so that width must be a fixed size;
        // MATCH_PARENT or WRAP_CONTENT would give a negative value.
        scrollTo(holder.getLayoutParams().width, 0);
        notifyState(SLIDE_STATUS_ON);
    }

    public void shrink() {
        // Notifies only when the row was not already closed, so repeated calls stay quiet.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifyState(SLIDE_STATUS_OFF);
        }
    }

    private void notifyState(int state) {
        if (onSlideListener != null) {
            onSlideListener.onStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets both anchors and clears the drag flag, so the children get the
            // touch until it has moved far enough.
            downX = lastX = event.getX();
            sliding = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            // Once this is true the rest of the gesture goes to onTouchEvent, and the parent list
            // is kept from taking it over for its own scrolling.
            sliding = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            notifyState(SLIDE_STATUS_START_SCROLL);
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The holder's layout width is the furthest the row can open.
        int max = holder.getLayoutParams().width;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll by the distance moved since the last
                // event. Example: scroll 40, lastX 200 and x 170 give 70, which is then clamped
                // into 0..max.
                int x = getScrollX() + (int) (lastX - event.getX());
                scrollTo(Math.max(0, Math.min(max, x)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Snaps open past half way. Example: with max 160, a scroll of 81 opens to 160,
                // while 80 closes to 0.
                if (getScrollX() > max / 2) {
                    expand();
                } else {
                    // Unlike shrink, this always notifies, even when the row is already at 0.
                    scrollTo(0, 0);
                    notifyState(SLIDE_STATUS_OFF);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
