/*
 * Forwards MediaPlayer completion to the owning AudioPlay's callback, if one is set.
 */
package com.taltanix.base.utils.audio;

import android.media.MediaPlayer;

class AudioPlayCompletionListener implements MediaPlayer.OnCompletionListener {
  /**
   * Must be assigned before completion fires.
   */
  AudioPlay audioPlay;

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (audioPlay.onCompletionListener != null) {
      audioPlay.onCompletionListener.onCompletion();
    }
  }

}
