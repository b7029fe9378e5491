/*
 * Shows an elapsed recording time as minutes and seconds and tells its owner once when the
 * configured maximum is reached. A one-second Runnable reposts itself on an internal Handler. Each
 * tick reads the current digits back from the TextViews, adds one second and writes them out,
 * while count tracks ticks for the limit. runtime starts the ticks, stoptime cancels them and
 * resettime zeroes the seconds and count and restarts. Once count reaches RECORD_MAX_TIME, an
 * ENDING message goes to the Handler passed to the constructor.
 */
package com.taltanix.mpublic.video;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.base.BaseGuideView;
import com.taltanix.sdk.R;

public class Guide extends BaseGuideView {

	private static final String TAG = Guide.class.getName();

	/** 导航条总布局的根控件 */
	private View guideNanLayout;
	  TextView guideNanText;

	/**
	 * This instance field is initialized before the constructor body, so it is already set when
	 * the constructor calls initView.
	 */
	int LAYOUT_ID = R.layout.video_time;

	private TextView mMinutePrefix, mMinuteText, mSecondPrefix, mSecondText;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the view, and ticks and their TextView updates run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Owner's Handler that receives ENDING. Only the (Context, Handler) constructor sets it, so a
	 * view built through the AttributeSet constructor has none.
	 */
	private Handler handler;
	public final int ENDING = 1;
	/**
	 * Ticks since construction or the last resettime, compared against the maximum recording time.
	 */
	private int count = 0;
	private Context mContext = null;

	public Guide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Context and handler are stored before initView runs, because initView inflates the layout
	 * from mContext.
	 */
	public Guide(Context context, Handler h) {
		super(context);
		mContext = context;
		handler = h;
		initView();
	}

	@Override
	protected void initView() {
		Log.i(TAG, "NanShiGuide initView enter...");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflates with attachToRoot true, so the layout's views become children of this view and
		// the findViewById calls below can reach the timestamp fields.
		View view = inflater.inflate(LAYOUT_ID, this, true);
		guideNanLayout = view.findViewById(R.id.frame_layout);

		mMinutePrefix = (TextView) findViewById(R.id.timestamp_minute_prefix);
		mMinuteText = (TextView) findViewById(R.id.timestamp_minute_text);
		mSecondPrefix = (TextView) findViewById(R.id.timestamp_second_prefix);
		mSecondText = (TextView) findViewById(R.id.timestamp_second_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = false;
		canvas.save();
		canvas.restore();
		more = super.drawChild(canvas, child, drawingTime);
		return more;
	}

	@Override
	public void runtime() {
		// Posts the first tick one second out without clearing pending ticks, so a second call
		// before stoptime starts a second chain and each chain advances the time.
		mHandler.postDelayed(mTimestampRunnable, 1000);
		Log.d(TAG, "开始计时 ");
	}

	@Override
	public void stoptime() {
		// Removes the pending tick but leaves the digits and count, so a later runtime resumes
		// from the shown time.
		mHandler.removeCallbacks(mTimestampRunnable);
		Log.d(TAG, "计时停止");
	}

	@Override
	public void resettime() {
		// Seconds and count return to zero, but the minute text and ending are left as they are.
		count = 0;
		mSecondText.setText("0");
		mSecondPrefix.setVisibility(View.VISIBLE);
		// Any pending tick is removed first, so only one chain of ticks runs after this call.
		mHandler.removeCallbacks(mTimestampRunnable);
		mHandler.postDelayed(mTimestampRunnable, 1000);
		Log.d(TAG, "开始重新计时 ");
	}

	private Runnable mTimestampRunnable = new Runnable() {
		@Override
		public void run() {
			updateTimestamp();
			// Reposts itself after each update, so ticks continue about once a second until
			// removeCallbacks. Each delay is measured from the end of the update.
			mHandler.postDelayed(this, 1000);
		}
	};

	private void updateTimestamp() {
		// The time is read back from the screen, and non-numeric text in either view makes
		// Integer.parseInt throw NumberFormatException on this tick.
		int second = Integer.parseInt(mSecondText.getText().toString());
		int minute = Integer.parseInt(mMinuteText.getText().toString());
		// Read on every tick, so a changed setting applies to a running timer. A missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		String time = SettingManager.getInstance().getValue(
				SettingManager.SettingKey.RECORD_MAX_TIME);
		int num = Integer.parseInt(time);
		// With num = max - 1, the check count > num means count >= max. For a setting of 30, num
		// is 29, and the 30th tick (count 30 > 29) sends ENDING.
		num = num - 1;
		second++;
		count++;
		// notify the owner once when the configured maximum recording time is reached
		if (count > num && ending == false) {
			Message message = new Message();
			message.what = ENDING;
			handler.sendMessage(message);

			// Nothing in this class sets it back to false, so later ticks and resettime send no
			// further ENDING.
			ending = true;
		}
		// Seconds 1 to 9 leave the prefix view shown, and 10 to 59 hide it. At 60 the prefix
		// returns, seconds show 0 and the minute text goes up by one. Example: text 59 with minute
		// 2 becomes prefix, 0 and minute 3.
		if (second < 10) {
			mSecondText.setText(String.valueOf(second));
		} else if (second < 60) {
			mSecondPrefix.setVisibility(View.GONE);
			mSecondText.setText(String.valueOf(second));
		} else {
			mSecondPrefix.setVisibility(View.VISIBLE);
			mSecondText.setText("0");
			mMinuteText.setText(minute + 1 + "");
		}
	}

	/**
	 * Public, so code outside the class can read or clear it. It starts false and is set true only
	 * in updateTimestamp.
	 */
	public boolean ending = false;
}
