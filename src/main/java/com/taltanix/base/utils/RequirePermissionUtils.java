/*
 * Holds a logger and a nested task that stops an AudioRecorder and then deletes a file. It logs
 * the recorder state and whether the file existed.
 */
package com.taltanix.base.utils;

import android.util.Log;

import com.taltanix.base.utils.audio.AudioRecorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequirePermissionUtils
{
    /**
     * 日志记录
     */
    private static final Logger logger = LoggerFactory.getLogger(RequirePermissionUtils.class);

    private static class DeleteAudioRunnable implements Runnable
    {

        private AudioRecorder recorder;
        private String filePath;

        /**
         * Both fields must be set before run, and recording is stopped before the file is deleted.
         * A false result from deleteFile is logged as the file not existing.
         */
        @Override
        public void run()
        {
            Log.v("hh", recorder.describe());
            recorder.stopRecording();
            if (FileTool.deleteFile(filePath))
            {
                Log.v("hh", "删除初始录音文件成功");
            }
            else
            {
                Log.v("hh", "不存在初始录音文件");
            }
        }

    }
}
