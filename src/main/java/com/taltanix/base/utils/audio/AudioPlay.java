/*
 * Keeps a completion callback that the MediaPlayer listener classes forward to.
 */
package com.taltanix.base.utils.audio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioPlay {

	private static final Logger LOG = LoggerFactory.getLogger(AudioPlay.class.getName());

	/**
	 * May be null; forwarding classes check before calling it.
	 */
	MyOnCompletionListener onCompletionListener;

	public void setOnCompletion(MyOnCompletionListener onCompletion) {
		this.onCompletionListener = onCompletion;

	}

	public interface MyOnCompletionListener {

		void onCompletion();
	}
}
