/*
 * Records two video segments with RecordVideo under Robolectric's MediaRecorder shadow.
 * FreshProcess.start and BaseApplication.init prepare the process and application before
 * Constans.videoDir is used, and the target file reaches the activity through the "path" extra.
 * The private fields mediaRecorder and tempPath are read by reflection to reach the recorder's
 * shadow and the temporary location. The first segment is stopped early and confirmed with
 * RESULT_OK; the second, recorded after tempPath is made a directory, must end with result code 2.
 */
package com.taltanix.mpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.taltanix.FreshProcess;
import com.taltanix.base.utils.Constans;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.video.RecordVideo;
import com.taltanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    @Test
    public void recordingStartsStopsAndKeepsTheFile() throws Exception {
        FreshProcess.start();
        BaseApplication.init(RuntimeEnvironment.getApplication(), false);
        // The directory is created before the activity starts, so the target file has somewhere to
        // go.
        new File(Constans.videoDir).mkdirs();
        File video = new File(Constans.videoDir, "clip.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideo.class).putExtra("path", video.getPath());
        RecordVideo activity = Robolectric.buildActivity(RecordVideo.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surfaceview);
        // The test calls surfaceCreated itself, so the activity gets the holder before recording
        // starts.
        activity.surfaceCreated(surface.getHolder());

        activity.findViewById(R.id.start).performClick();
        // Read after the start click, so the shadow belongs to the recorder that the click used.
        Field field = RecordVideo.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(activity));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        // the device writes the segment where the recorder was told to
        Files.write(new File(recorder.getOutputPath()).toPath(), new byte[]{1, 2, 3});

        // a stop within 1.5 s waits for the rest of it
        activity.findViewById(R.id.start).performClick();
        // The second click does not stop the recorder at once.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Advancing the looper by 1600 ms covers the wait, after which the recorder is released,
        // the clip exists and the confirm button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(video.isFile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_record_sure).getVisibility());

        activity.findViewById(R.id.video_record_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // a later segment whose merge fails is reported as a failure, not as the saved video
        Field temp = RecordVideo.class.getDeclaredField("tempPath");
        temp.setAccessible(true);
        // A directory at tempPath is what makes the second segment fail.
        new File((String) temp.get(activity)).mkdirs();
        // the screen reads the wall clock between a stop and the next start
        Thread.sleep(1600);
        activity.findViewById(R.id.start).performClick();
        // Starts and stops at once, so this stop also takes the delayed path that the idleFor
        // below completes.
        activity.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        activity.findViewById(R.id.video_record_sure).performClick();
        // The result is 2 rather than RESULT_OK, which is -1.
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
