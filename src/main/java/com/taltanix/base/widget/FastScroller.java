/*
 * Draws and drives a fast-scroll bar for an ExpandableListView: a translucent strip along the
 * right edge that lists the adapter's section labels, plus a centred bubble showing the touched
 * label. The host view forwards draw, touch and size events to it. onSizeChanged must run first,
 * since it builds the bounds that draw, isInBounds and getSectionForY read. Touching or dragging
 * over the bar maps the y position to a section and selects that section's group through the
 * SectionIndexer. A four-state machine driven by Handler messages fades the bar in, keeps it
 * shown, waits 3 s, then fades it out, invalidating the list on each 10 ms tick.
 */
package com.taltanix.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

public class FastScroller {
	/**
	 * States in order; setState ignores any value outside 0 to 3.
	 */
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_VISIBLE_SHOWING = 1;
	private static final int STATE_VISIBLE = 2;
	private static final int STATE_HIDING = 3;

	private float density;
	private float scaledDensity;
	private float barWidth;
	private float barPadding;
	private float bubblePadding;
	
	private ExpandableListView listView;
	private int state = STATE_HIDDEN;
	/**
	 * Index into sections of the label under the finger, or -1 when not dragging; the bubble is
	 * drawn only while it is 0 or more.
	 */
	private int currentSection = -1;
	private boolean dragging = false;
	private SectionIndexer sectionIndexer = null;
	private String[] sections = null;
	private RectF bounds;
	/**
	 * Fade factor from 0 to 1; it scales the bar alpha up to 64 and the label alpha up to 255.
	 */
	private float progress;
	private int width;
	private int height;
	
	public FastScroller(Context context, ExpandableListView listView) {
		this.density = context.getResources().getDisplayMetrics().density;
		this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(listView.getExpandableListAdapter());
		// Sizes are given in dp and converted to pixels, so at density 2 the bar is 40 px wide
		// with 20 px padding.
		barWidth = 20 * density;
		barPadding = 10 * density;
		bubblePadding = 5 * density;
	}
	
	public void draw(Canvas canvas) {
		if (state == STATE_HIDDEN) return;
		
		Paint barPaint = new Paint();
		barPaint.setColor(0xFF000000);
		barPaint.setAlpha((int)(64 * progress));
		barPaint.setAntiAlias(true);
		canvas.drawRoundRect(bounds, 5 * density, 5 * density, barPaint);
		
		if (sections != null && sections.length > 0) {
			// draw 'current' section letter
			if (currentSection >= 0) {
				Paint bubblePaint = new Paint();
				bubblePaint.setColor(0xFF000000);
				bubblePaint.setAlpha(96);
				bubblePaint.setAntiAlias(true);
				bubblePaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint textPaint = new Paint();
				textPaint.setColor(0xFFFFFFFF);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(50 * scaledDensity);
				float textWidth = textPaint.measureText(sections[currentSection]);
				// The bubble is square, its side being the text line height plus padding on both
				// sides, and it is centred in the whole view rather than beside the bar.
				float bubbleSize = 2 * bubblePadding + textPaint.descent() - textPaint.ascent();
				RectF bubble = new RectF(
					(width - bubbleSize) / 2,
					(height - bubbleSize) / 2,
					(width - bubbleSize) / 2 + bubbleSize,
					(height - bubbleSize) / 2 + bubbleSize
				);
				
				canvas.drawRoundRect(bubble, 5 * density, 5 * density, bubblePaint);
				// The baseline sits ascent below the top padding because ascent is negative; the
				// -1 and +1 shift the glyph slightly.
				canvas.drawText(
					sections[currentSection],
					bubble.left + (bubbleSize - textWidth) / 2 - 1,
					bubble.top + bubblePadding - textPaint.ascent() + 1,
					textPaint
				);
			}
			
			// draw section letters
			Paint textPaint = new Paint();
			textPaint.setColor(0xFFFFFFFF);
			textPaint.setAlpha((int)(255 * progress));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(12 * scaledDensity);
			// Label slots use the same arithmetic as getSectionForY, so each label lines up with
			// the touch band that selects it.
			float sectionHeight = (bounds.height() - 2 * barPadding) / sections.length;
			float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;
			for (int i = 0; i < sections.length; i++) {
				float paddingLeft = (barWidth - textPaint.measureText(sections[i])) / 2;
				canvas.drawText(
					sections[i], 
					bounds.left + paddingLeft, 
					bounds.top + barPadding + sectionHeight * i + paddingTop - textPaint.ascent(), 
					textPaint
				);
			}
		}
	}

	/**
	 * 返回true为拦截触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 先判断状态是否是绘制了快速滚动条
				if (state == STATE_HIDDEN) {
					break;
				}
				// 判断是否点击了快速滚动条
				if (isInBounds(event.getX(), event.getY())) {
					// 更改绘制状态
					setState(STATE_VISIBLE);
					// 子listview跳转到对应的位置
					dragging = true;
					// Entering VISIBLE above cleared any pending fade message, so the bar stays at
					// full opacity for the whole drag.
					currentSection = getSectionForY(event.getY());
					// Only jumps when the adapter implements SectionIndexer.
					if (sectionIndexer != null) {
						listView.setSelectedGroup(sectionIndexer.getPositionForSection(currentSection));
					}
					return true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 如果子listview不是处于拖动状态则直接终止
				if (!dragging) {
					break;
				}
				// 检查快速滚动条状态
				if (isInBounds(event.getX(), event.getY())) {
					// 子listview跳转到对应的位置
					currentSection = getSectionForY(event.getY());
					if (sectionIndexer != null) {
						listView.setSelectedGroup(sectionIndexer.getPositionForSection(currentSection));
					}
				}
				// Moves outside the bar are still consumed while dragging; the section simply
				// stays unchanged.
				return true;

			case MotionEvent.ACTION_UP:
				// 如果子listview在做状态处理则设置隐藏
				if (state == STATE_VISIBLE) {
					// Lifting the finger starts the 3 s wait before fading instead of fading at
					// once.
					setState(STATE_HIDING);
				}
				if (dragging) {
					dragging = false;
					currentSection = -1;
					return true;
				}
				break;
		}
		return false;
	}
	
	/**
	 * The bar is inset by barPadding from the top, bottom and right edges; for a 480x800 view at
	 * density 1 it spans x 450 to 470 and y 10 to 790.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		bounds = new RectF(
			width - barPadding - barWidth, 
			barPadding, 
			width - barPadding, 
			height - barPadding
		);
	}

	/**
	 * Calling show while hiding resets progress to 1 and restarts the 3 s delay, so the bar
	 * returns to full opacity; in the two visible states it does nothing.
	 */
	public void show() {
		if (state == STATE_HIDDEN) {
			setState(STATE_VISIBLE_SHOWING);
		}else if(state==STATE_HIDING){
			setState(STATE_HIDING);
		}
	}
	
	public void hide() {
		if (state == STATE_VISIBLE) {
			setState(STATE_HIDING);
		}
	}
	
	/**
	 * Only adapters implementing SectionIndexer are used, and their getSections must return a
	 * String array for the cast; any other adapter leaves the earlier indexer and sections in
	 * place.
	 */
	public void setAdapter(ExpandableListAdapter adapter) {
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer)adapter;
			sections = (String[])sectionIndexer.getSections();
		}
	}

	private void setState(int state) {
		if (state < STATE_HIDDEN || state > STATE_HIDING) return;
		this.state = state;
		switch(state) {
			case STATE_HIDDEN:
				handler.removeMessages(0);
				break;
			case STATE_VISIBLE_SHOWING:
				progress = 0;
				sendDelayed(0);
				break;
			case STATE_VISIBLE:
				handler.removeMessages(0);
				break;
			case STATE_HIDING:
				progress = 1;
				// HIDING first waits 3000 ms at full opacity; only then does the handler start
				// shrinking progress.
				sendDelayed(3000);
				break;
		}
	}

	private boolean isInBounds(float x, float y) {
		// Horizontally only the left edge is tested, so any x at or right of the bar's left side
		// counts.
		return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
	}
	
	private int getSectionForY(float y) {
		if (sections == null || sections.length == 0) return 0;
		if (y < bounds.top + barPadding) return 0;
		if (y >= bounds.top + bounds.height() - barPadding) return sections.length - 1;
		// Example: top 10, height 280, padding 10 and 26 sections give 10 px slots; y 75 maps to
		// (75 - 20) / 10 = 5.5, truncated to section 5.
		return (int)((y - bounds.top - barPadding) / ((bounds.height() - 2 * barPadding) / sections.length));
	}
	
	/**
	 * Each message advances the current state: showing eases progress toward 1 by a fifth of the
	 * gap per tick, taking 11 ticks to pass 0.9; visible turns into hiding; hiding drops a fifth
	 * per tick, taking 11 ticks from 1 to below 0.1; hidden does nothing, which ends the loop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch (state) {
				case STATE_VISIBLE_SHOWING:
					progress += (1.0f - progress) * 0.2;
					if (progress > 0.9) {
						progress = 1;
						setState(STATE_VISIBLE);
					}
					listView.invalidate();
					// After the switch to VISIBLE this send still fires once, and that message
					// moves the bar into HIDING unless a touch-down has removed it first.
					sendDelayed(10);
					break;
			case STATE_VISIBLE:
				setState(STATE_HIDING);
				break;
				case STATE_HIDING:
					progress -= progress * 0.2;
					if (progress < 0.1) {
						progress = 0;
						setState(STATE_HIDDEN);
					}
					listView.invalidate();
					sendDelayed(10);
					break;
			}
		}
	};
	
	private void sendDelayed(long delay) {
		// At most one message is queued, since each send first removes the pending one.
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}
}
