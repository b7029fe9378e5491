/*
 * Records through AudioRecorder under Robolectric's ShadowMediaRecorder. It checks the output path
 * and the recording state, then checks that a stop issued right after the start is held back. Only
 * after 800 ms of main-looper time does the recorder get released and its field cleared.
 */
package com.taltanix.base.utils.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.taltanix.FreshProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recordsToTheFileAndStopsAfterTheShortestLength() throws Exception {
        FreshProcess.start();
        // Both permissions are granted before startRecording, so the test covers recording with
        // the permissions present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.m4a").getPath();

        AudioRecorder recorder = new AudioRecorder();
        recorder.startRecording(path);
        // The shadow is kept in a local so its state can still be read after the recorder field is
        // set to null.
        ShadowMediaRecorder shadow = shadowOf(recorder.recorder);
        assertEquals(path, shadow.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        // stopped at once: kept running until 800 ms have passed
        recorder.stopRecording();
        // Still non-null right after stopRecording, which shows that the stop is deferred.
        assertNotNull(recorder.recorder);
        // idleFor advances the paused main looper's clock by 800 ms and runs the delayed stop that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(recorder.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }
}
