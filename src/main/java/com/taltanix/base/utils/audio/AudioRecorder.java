/*
 * Records microphone audio through a MediaRecorder that RecordPermissionCallback creates once
 * permission is granted. While recording, a self-reposting runnable samples amplitude every
 * interval ms and reports a level from 0 to 8 to an optional listener. Stopping releases the
 * recorder, but never sooner than 800 ms after start. The stopped flag is shared with the
 * callback, which clears it on a successful start and sets cancelHint to an error message on
 * failure.
 */
package com.taltanix.base.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.taltanix.base.permission.PermissionsUtil;

public class AudioRecorder {

	MediaRecorder recorder;

	/**
	 * Replaced by the permission callback with a failure or permission message.
	 */
	String cancelHint = "手指上滑，取消发送";
	/**
	 * Starts true; only a successful start clears it, so stopRecording does nothing before
	 * recording begins.
	 */
	boolean stopped = true;
	private boolean recording = false;

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/**
	 * Records from the microphone into filePath (MPEG-4/AAC) once the record permission is granted.
	 */
	public void startRecording(String filePath) {
		// Taken before the permission request, so the 800 ms minimum also counts the time spent
		// waiting for permission.
		startTime = System.currentTimeMillis();
		RecordPermissionCallback callback = new RecordPermissionCallback();
		callback.recorder = this;
		callback.filePath = filePath;
		PermissionsUtil.requestRecordPermission(callback);
	}

	public void stopRecording() {
		if (null != recorder) {
			if (!stopped) {
				long duration = System.currentTimeMillis() - startTime;
				// For example, stopping 300 ms after start delays the release by 500 ms, so the
				// recorder always runs at least 800 ms.
				if (duration > 800) {
					releaseRecorder();
				} else {
					// new Handler() binds to the calling thread's looper, so this must run on a
					// looper thread.
					new Handler().postDelayed(new Splash(), 800 - duration);
				}
			}
		}
	}

	private long startTime;

	private void releaseRecorder() {
		// Removing the sampler first stops it reading a recorder that is being released.
		handler.removeCallbacks(sampleRunnable);
		stopped = true;
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	private class Splash implements Runnable {
		@Override
		public void run() {
			releaseRecorder();
		}
	}

	int interval = 200;
	/**
	 * Created with the constructing thread's looper, which that thread therefore needs.
	 */
	Handler handler = new Handler();
	Runnable sampleRunnable = new Runnable() {
		public void run() {
			sampleVolume();
			// Reposts itself every interval ms until releaseRecorder removes it.
			handler.postDelayed(sampleRunnable, interval);
		}
	};

	// get the volume of normalized values ranging from 0 to 8
	// and call the dbLevelListener with the dbLeve
	public int sampleVolume() {
		int normal, out;

		if (recorder != null && !stopped) {
			normal = recorder.getMaxAmplitude();
			Log.e("tagg", "normal.volumn=" + normal);
			if (normal == 0) {
				out = 0;
			} else {
				// Scales amplitude linearly with integer math. For example, 7500 gives
				// 8*7500/15000 = 4, and 20000 gives 10, capped to 8.
				out = 8 * normal / 15000;
				if (out > 8)
					out = 8;
			}
		} else {
			// Reports 0 when there is no recorder or recording is stopped.
			out = 0;
		}
		Log.e("tagg", "out.volumn=" + out);
		if (dbLevelListener != null)
			dbLevelListener.onDbLevel(out);

		return out;
	}

	private OnDbLevelListener dbLevelListener = null;

	public void setOnDbLevelListener(OnDbLevelListener listener) {
		dbLevelListener = listener;
	}

	/**
	 * The onDbLevel notified on each sampling when recording is started.
	 *
	 */
	public static interface OnDbLevelListener {

		public void onDbLevel(int level);
	}

	private int state = 1;

	/**
	 * @return the cancelHint
	 */
	public String getCancelHint() {
		return cancelHint;
	}

	public String describe() {
		return "AudioRecorder{recording=" + recording + ", stopped=" + stopped + ", cancelHint=" + cancelHint + "}";
	}

}
