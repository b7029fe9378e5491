/*
 * Handles the record-permission result for AudioRecorder. On grant, when the recording flag is
 * clear, it builds and starts a MediaRecorder writing AAC in MPEG-4 to filePath, marks it started
 * and schedules volume sampling. On failure or denial it stores a localized message in cancelHint.
 */
package com.taltanix.base.utils.audio;

import android.media.MediaRecorder;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.sdk.R;

import java.io.IOException;

class RecordPermissionCallback implements PermissionCallback {
  /**
   * Both fields must be set before the permission request completes.
   */
  AudioRecorder recorder;
  String filePath;

  @Override
  public void permissionGranted(String[] permission) {

    if (recorder.isRecording() == false) {
      recorder.recorder = new MediaRecorder();
      // The setters below follow the order MediaRecorder needs: source, then format, then output
      // file and encoder, then prepare.
      recorder.recorder.reset();
      recorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频录入源
      int format;
      format = MediaRecorder.OutputFormat.MPEG_4;
      recorder.recorder.setOutputFormat(format);// 设置MP4格式
      recorder.recorder.setOutputFile(filePath);
      recorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 设置AAC编码
      try {
        recorder.recorder.prepare();
        recorder.recorder.start();   // 开始录音
        // Cleared only after start succeeds, so a failed start leaves stopRecording doing nothing.
        recorder.stopped = false;
        recorder.handler.postDelayed(recorder.sampleRunnable, recorder.interval);

      } catch (IllegalStateException e) {
        // Thrown by prepare or start when the recorder cannot begin.
        recorder.cancelHint = Utils.getApp().getString(R.string.record_audio_resource_occupy_fail);
      } catch (IOException e) {
        recorder.cancelHint = Utils.getApp().getString(R.string.record_audio_fail);
      }
    } else {
      // If the recording flag is set, the flag is cleared and no recorder is started.
      recorder.setRecording(false);
    }
  }

  @Override
  public void permissionDenied(String[] permission) {
    // On denial nothing is created and stopped stays true.
    recorder.cancelHint = Utils.getApp().getString(R.string.record_audio_needs_write_storage_record_permission);
  }
}
