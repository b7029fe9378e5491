/*
 * Runs a full-screen camera screen that records one or more video segments and leaves them as a
 * single file at the path passed in the intent's "path" extra. The camera opens in startPreview
 * once the surface exists. A start click unlocks the camera and builds a MediaRecorder in
 * prepareRecorder, and a stop goes through resetRecordingState and finishRecording. The first
 * segment is renamed onto the target file, and each later one is merged into it on a background
 * thread that setRecordingResult joins before the result is returned. The flags recording,
 * singleSegment, recorderActive, stopPending and finishPending, together with recordStartTime and
 * lastActionTime, hold the shared state, with at least 1500 ms kept between a start and a stop or
 * exit.
 */
package com.taltanix.mpublic.video;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.taltanix.base.setting.RecordParameterManager;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.Constans;
import com.taltanix.base.utils.FileTool;
import com.taltanix.base.utils.MediaUtil;
import com.taltanix.base.utils.OrientationUtil;
import com.taltanix.base.utils.RoundUtil;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.base.BaseGuideView;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only after surfaceCreated has set
 * previewReady.
 */
public class RecordVideo extends BaseActivity implements SurfaceHolder.Callback {
    private static final Logger logger = LoggerFactory.getLogger(RecordVideo.class);

    private String TAG = "hh";

    private Button startButton;
    private Button confirmButton;
    private Button cancelButton;
    private Button switchButton;
    private Handler handler;

    private MediaRecorder mediaRecorder;
    private Camera camera;
    private SurfaceView surfaceView;
    private View contentView;                // 整个view
    /**
     * Output of a merge, written before it is renamed onto videoPath; the same path is reused for
     * every merge.
     */
    private String tempPath;
    /**
     * Every segment records into this same file, so a new segment cannot start while the previous
     * one is still being merged from it.
     */
    private String savePath;                 // 录像输出的视频文件路径
    /**
     * Accumulated result: the first segment is renamed onto it, each later merge replaces it, and
     * a retake deletes it.
     */
    private String videoPath = "";           // 初始的视频文件路径
    private SurfaceHolder holder;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private boolean previewReady = false;
    private boolean recording = false;
    /**
     * True until the first segment is finished; after that, finishRecording merges instead of
     * renaming, until a retake sets it back.
     */
    private boolean singleSegment = true;
    /**
     * Keeps repeated back presses from posting more than one ExitDelayTask.
     */
    private boolean exitScheduled = false;
    private boolean extraFlag = false;

    /**
     * Fed back into RoundUtil.roundOrientation on every sensor reading, so each reading is rounded
     * relative to the previous result.
     */
    private int smoothedOrientation = 0;
    /**
     * Starts at -1 so that the first valid reading always counts as a change and is applied.
     */
    private int orientationCompensation = -1;
    private BaseGuideView guideView = null;
    private boolean guideAdded = false;

    private ViewGroup guideLayout = null;
    private OrientationEventListener orientationListener;

    public final int videoSourceType = MediaRecorder.VideoSource.CAMERA;
    public final int audioSourceType = 2;
    /**
     * Requested preview size; startPreview overwrites it with the supported size it picks, and the
     * start click then passes it to prepareRecorder as the video size.
     */
    public int previewWidth = 720;
    public int previewHeight = 720;
    public int frameRate = 25;
    public int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
    /**
     * In kilobits per second; prepareRecorder multiplies it by 1000.
     */
    public int bitRate = 1024;
    public int videoEncoder = MediaRecorder.VideoEncoder.DEFAULT;
    public int audioEncoder = MediaRecorder.AudioEncoder.AAC;
    public int audioSampleRate = 8000;
    /**
     * In milliseconds; loadSettings derives it from a setting given in seconds.
     */
    public int maxDuration = 30000;
    public boolean useProfile = false;

    private SurfaceHolder surfaceHolder;
    /**
     * True only after MediaRecorder.start() succeeded; releaseResources stops and releases the
     * recorder only while it is set.
     */
    public boolean recorderActive = false;
    /**
     * Zero means no recording has started yet, which lets the back key exit at once.
     */
    private long recordStartTime = 0;
    /**
     * Time of the last stop click or back press; a new start is accepted only more than 1500 ms
     * after it.
     */
    private long lastActionTime = 0;
    /**
     * True while a StopDelayTask is waiting; blocks further stop clicks and makes handler message
     * 1 defer its work.
     */
    public boolean stopPending = false;
    /**
     * Set by handler message 1 while a stop is deferred, so that StopDelayTask returns the result
     * and finishes.
     */
    public boolean finishPending = false;
    /**
     * 0 and 1 get their own orientation values in updateRecorderOrientation and
     * setCameraOrientation, and any higher id gets 0.
     */
    protected int cameraId = 0;
    /**
     * Stay 0 until the posted runnable in bindViews measures the content view after layout.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Thread mergeThread;              // 合并上一段的后台线程
    /**
     * Written on the merge thread and read on the UI thread in setRecordingResult; the retake
     * listener clears it.
     */
    private volatile boolean mergeFailed = false;

    public int getCameraCount()
    {
        return android.hardware.Camera.getNumberOfCameras();
    }

    /**
     * Cycles through the cameras by index, e.g. with 2 cameras 0 becomes 1 and 1 becomes 0, then
     * reopens the preview on the new id.
     */
    public void switchCamera()
    {
        // 切换相机
        int camCount = getCameraCount();
        if (camCount <= 1)
        {
            cameraId = 0;
        }
        else
        {
            cameraId = (cameraId + 1) % camCount;
        }

        // 关掉当前相机，重启相机
        releaseResources(true);
        Log.i(TAG, "选择：" + cameraId);
        // Reopens the camera because releaseResources set it to null; this returns early if the
        // surface is not ready.
        startPreview(surfaceHolder, true);
    }

    /**
     * Builds a fresh recorder on each call, using the camera that the caller has already unlocked.
     * Sources are set before the output format and the encoders after it, the order MediaRecorder
     * requires. On failure of prepare() or start() it releases everything and finishes with result
     * 2 and a "reason" extra.
     */
    public void prepareRecorder(int videoWidth, int videoHight)
    {
        mediaRecorder = new MediaRecorder();
        // reset() clears the camera, so it runs before setCamera().
        mediaRecorder.reset();

        mediaRecorder.setCamera(camera);

        // The orientation hint has to be set before prepare() to take effect.
        updateRecorderOrientation();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(videoSourceType);
        // The profile branch sets the format, the encoders and their parameters in one call.
        if (useProfile)
        {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            mediaRecorder.setProfile(profile);
        }
        else
        {
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setVideoEncoder(videoEncoder);
        }

        // Passing -1 for both skips the size and the bit rate, so the recorder uses its defaults;
        // the third retry in the click listener relies on this.
        if ((videoWidth != -1) && (videoHight != -1))
        {
            mediaRecorder.setVideoSize(videoWidth, videoHight);
            // For example, a bitRate of 1024 gives 1,024,000 bits per second.
            mediaRecorder.setVideoEncodingBitRate(bitRate * 1000);
        }

        mediaRecorder.setMaxDuration(maxDuration);
        mediaRecorder.setOutputFile(savePath);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

        try
        {
            mediaRecorder.prepare();
            mediaRecorder.start();
            startButton.setBackgroundResource(R.drawable.video_ending);
            // On the first segment, the guide timer is reset or the guide is created; on later
            // segments, the existing guide's timer continues.
            if (singleSegment)
            {
                if (guideAdded)
                {
                    guideView.resettime();
                    guideLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    addGuideView();
                }
            }
            else
            {
                guideView.runtime();
                guideLayout.setVisibility(View.VISIBLE);
            }
            // Restamped after a successful start, so the 1500 ms minimum for a stop counts from
            // the moment recording actually began.
            recordStartTime = System.currentTimeMillis();
            recorderActive = true;
        }
        catch (IllegalStateException exception)
        {
            // Result code 2 with a "reason" extra is the failure result used throughout this
            // activity.
            releaseResources(true);
            Log.e(TAG, "其他应用正在占用资源！");
            Intent resultData = new Intent();
            resultData.putExtra("reason", "其他应用正在占用资源，视频录制暂不可用！");
            setResult(2, resultData);
            finish();
        } catch (IOException exception2)
        {
            releaseResources(true);
            Log.e(TAG, "录像失败！");
            Intent resultData = new Intent();
            resultData.putExtra("reason", "录像失败！");
            setResult(2, resultData);
            finish();
        }
    }

    /**
     * Gives the back camera a hint of 90 and the front camera 270; when
     * SdkVersion.legacyOrientation is true, ids 0 and 1 get no hint at all.
     */
    protected void updateRecorderOrientation()
    {
        if (cameraId > 1)
        {
            setRecorderOrientation(0);
        }
        else if (cameraId > 0) // front camera
        {
            if (SdkVersion.legacyOrientation == false)
            {
                setRecorderOrientation(270);
            }
        }
        else    // back camera
        {
            if (SdkVersion.legacyOrientation == false)
            {
                setRecorderOrientation(90);
            }
        }
    }

    protected void setRecorderOrientation(int angle)
    {
        mediaRecorder.setOrientationHint(angle);
    }

    /**
     * A first back press exits at once if nothing was ever started or if 1500 ms have passed since
     * the last start. Otherwise ExitDelayTask is posted for the remaining time, e.g. a press 600
     * ms after the start exits 900 ms later. Repeated key events fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0)
                {
                    lastActionTime = System.currentTimeMillis();
                    long recordTime = lastActionTime - recordStartTime;
                    if ((recordStartTime == 0) || (recordTime >= 1500L))
                    {
                        releaseResources(true);
                        Intent resultData = new Intent();
                        resultData.putExtra("path", videoPath);
                        setResult(RESULT_CANCELED, resultData);
                        finish();
                    }
                    else if (!exitScheduled)
                    {
                        exitScheduled = true;
                        new Handler().postDelayed(new ExitDelayTask(),
                                1500L - recordTime);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        this.setContentView(R.layout.record_video);
        loadSettings();
        bindViews();

        // Both paths are fixed for the life of the activity and are reused by every segment and
        // every merge.
        tempPath = Constans.videoDir + "/" + System.currentTimeMillis() + "temp.mp4";
        savePath = Constans.videoDir + "/" + System.currentTimeMillis() + "save.mp4";
    }

    // 绑定按钮和预览界面
    private void bindViews()
    {
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(new RecordClickListener());
        confirmButton = (Button) findViewById(R.id.video_record_sure);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton = (Button) findViewById(R.id.video_record_cancel);
        cancelButton.setOnClickListener(cancelListener);
        switchButton = (Button) findViewById(R.id.video_swich_button);
        switchButton.setOnClickListener(switchListener);

        guideLayout = (ViewGroup) findViewById(R.id.guide_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        contentView = findViewById(R.id.rl_content);

        // Registering this activity as the callback drives surfaceCreated and surfaceDestroyed,
        // which open and release the camera.
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoPath = getIntent().getStringExtra("path");

        // 获取预览界面的宽高
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the sizes are real; rotateGuideView uses them to size the
                // guide.
                viewWidth = contentView.getWidth();
                viewHeight = contentView.getHeight();
            }
        });

        // Ignores unknown readings, rounds the angle, and adds the display rotation modulo 360,
        // e.g. 270 plus 90 gives 0. Only a change is published to OrientationUtil and used to
        // rotate the guide.
        orientationListener = new OrientationEventListener(this)
        {
            public void onOrientationChanged(int orientation)
            {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
                {
                    return;
                }
                smoothedOrientation = RoundUtil.roundOrientation(orientation, smoothedOrientation);

                int range = (smoothedOrientation + RoundUtil.getDisplayRotation(RecordVideo.this)) % 360;
                if (orientationCompensation != range)
                {
                    orientationCompensation = range;
                    Log.i("YanZi", "mOrientationCompensation = " + orientationCompensation);
                    OrientationUtil.setOrientation((orientationCompensation == OrientationEventListener.ORIENTATION_UNKNOWN ? 0
                            : orientationCompensation));
                    rotateGuideView(OrientationUtil.getOrientation(), false);

                }
            }
        };

        // Message 1 ends recording and finishes with a result, unless a stop is deferred, in which
        // case it only sets finishPending. Message 2 hides the switch button while recording and
        // shows it again only before the first segment.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (!stopPending) {
                            recording = false;
                            // Queued, so it is handled after this call returns, by which time
                            // recording is already false.
                            handler.sendEmptyMessage(2);
                            releaseResources(true);
                            // With true, finishRecording also sets the result, after any merge,
                            // and finishes the activity.
                            finishRecording(true);
                        }
                        else {
                            finishPending = true;
                        }
                        break;

                    case 2:
                        if (recording) {
                            switchButton.setVisibility(View.GONE);
                        }
                        else if (singleSegment) {
                            switchButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 录制结束后释放资源
     *
     * @param entirely 如果是true，字面意思解释为全部释放，包括相机；如果是false，不释放相机
     */
    private void releaseResources(Boolean entirely)
    {
        // The error listener and the preview surface are detached before stop(), and the recorder
        // is nulled afterwards, so later calls skip this block.
        if (recorderActive) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when the recorder has no data yet, for example when the screen
                // pauses right after recording started.
                Log.e(TAG, "stop failed", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
            recorderActive = false;
        }

        // The camera is kept when entirely is false, so a new segment can start without reopening
        // it.
        if ((camera != null) && entirely) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 恢复录制按钮状态
     *
     * @param entirely 如果是true，字面意思解释为全部释放，包括相机；如果是false，不释放相机
     */
    private void resetRecordingState(Boolean entirely)
    {
        // The guide timer is stopped only if recording was still set, so it is checked before the
        // flag is cleared.
        if (recording && (guideView != null)) guideView.stoptime();
        recording = false;
        releaseResources(entirely);
        // After every stop, the record button resets and the confirm and retake buttons show.
        startButton.setBackgroundResource(R.drawable.video_start);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟录制结束处理任务
     */
    private class StopDelayTask implements Runnable
    {
        /**
         * Runs once a deferred stop reaches 1500 ms after the start. It stamps lastActionTime,
         * stops while keeping the camera, and stores the segment, and if message 1 arrived
         * meanwhile it also returns the result and finishes.
         */
        public void run()
        {
            lastActionTime = System.currentTimeMillis();
            stopPending = false;
            resetRecordingState(false);
            finishRecording(false);
            if (finishPending)
            {
                // Joins the merge thread that finishRecording may have just started, so the result
                // reflects that merge.
                setRecordingResult();
                finish();
            }
        }
    }

    // 延迟退出预览界面任务
    private class ExitDelayTask implements Runnable
    {
        /**
         * Performs the same exit as an immediate back press, after the delay.
         */
        public void run()
        {
            releaseResources(true);
            Intent resultData = new Intent();
            resultData.putExtra("path", videoPath);
            setResult(RESULT_CANCELED, resultData);
            finish();
        }
    }

    /**
     * Only stores the holder; a size change does not restart the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // previewReady has to be set before startPreview, which returns early while it is false.
        this.surfaceHolder = surfaceHolder;
        previewReady = true;
        startPreview(surfaceHolder, true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        // An active recording is stopped and its segment stored, but the activity does not finish.
        if (recording)
        {
            resetRecordingState(true);
            finishRecording(false);
        }
        else
        {
            releaseResources(true);
        }
        this.surfaceView = null;
        this.surfaceHolder = null;
        this.previewReady = false;
    }

    /**
     * Returns early if a camera is already open or the surface is not ready, so the calls from
     * onResume, surfaceCreated and switchCamera open it only once. Focus prefers continuous
     * picture, then auto with one autoFocus call, then the first supported mode.
     */
    private void startPreview(SurfaceHolder previewHolder, Boolean tryToPlay)
    {
        if ((camera != null) || (!previewReady))
        {
            Log.d(TAG, "startPreview will return");
            return;
        }
        camera = Camera.open(cameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();

        Parameters parameters = camera.getParameters();
        List<String> fm = parameters.getSupportedFocusModes();
        if ((fm != null) && (!fm.isEmpty()))
        {
            if (fm.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            else if (fm.contains(Parameters.FOCUS_MODE_AUTO))
            {
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                camera.autoFocus(null);
            }
            else
            {
                parameters.setFocusMode(fm.get(0));
            }
        }

        // Writing the chosen size back makes the recorder use the same size as the preview.
        Camera.Size preview = findPreviewSize(previewWidth, previewHeight, parameters);
        if (preview != null)
        {
            previewWidth = preview.width;
            previewHeight = preview.height;
            // For example, a request for 720x720 with 640x480 and 720x480 supported picks 720x480,
            // area 345600 against 307200.
            parameters.setPreviewSize(preview.width, preview.height);
        }
        parameters.setPreviewFrameRate(frameRate);

        setCameraOrientation(parameters);
        camera.setParameters(parameters);

        try
        {
            // A failure here is only logged; parameters are already applied and the preview is
            // still started.
            camera.setPreviewDisplay(previewHolder);
        }
        catch (Exception e)
        {
            Log.e(TAG,"error:" + e.getMessage());
        }

        if (tryToPlay)
            camera.startPreview();
    }

    /**
     * Rotates the display by 90 for ids 0 and 1 unless SdkVersion.legacyOrientation is set, and by
     * 0 for higher ids.
     */
    protected void setCameraOrientation(Camera.Parameters parameters)
    {
        if (cameraId > 1)
        {
            setDisplayOrientation(0);
        }
        else if (cameraId > 0)
        {
            if (SdkVersion.legacyOrientation == false)
            {
                setDisplayOrientation(90);
            }
        }
        else
        {
            if (SdkVersion.legacyOrientation == false)
            {
                setDisplayOrientation(90);
            }
        }
    }

    protected void setDisplayOrientation(int orientation)
    {
        camera.setDisplayOrientation(orientation);
    }

    // 开始/停止录像
    class RecordClickListener implements View.OnClickListener
    {
        /**
         * A start is refused during a call and ignored within 1500 ms of the last stop or while a
         * merge thread is alive. It then tries the preview size, then 1280x720, then no size,
         * releasing the failed recorder before each retry. recordStartTime is stamped even when
         * the start is then ignored, so the back-key timing counts from this click.
         */
        public void onClick(View v)
        {
            if (v == startButton) {
                if (!recording) {
                    if (isInCall()) {
                        ToastUtils.showRes(R.string.record_unavalable_in_call);
                        return;
                    }
                    recordStartTime = System.currentTimeMillis();
                    // Starting is ignored within 1500 ms of the last stop or back press, which
                    // gives the previous segment time to be finalized, and while the previous
                    // segment is still being merged, since the next one records into its file.
                    if (recordStartTime - lastActionTime > 1500L && (mergeThread == null || !mergeThread.isAlive())) {
                        recording = true;
                        handler.sendEmptyMessage(2);
                        if (!singleSegment) {
                            confirmButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                        }
                        // Unlocking lets MediaRecorder take the camera through setCamera.
                        camera.unlock();
                        try {
                            prepareRecorder(previewWidth, previewHeight);
                        }
                        catch (RuntimeException ex) {
                            try {
                                Log.e(TAG, "第一次initRecord()失败");
                                mediaRecorder.release();
                                prepareRecorder(1280, 720);
                            }
                            catch (RuntimeException ex2) {
                                try {
                                    Log.e(TAG, "第二次initRecord()失败");
                                    mediaRecorder.release();
                                    prepareRecorder(-1, -1);
                                }
                                catch (Exception e) {
                                    Log.e(TAG, "第三次initRecord()失败");
                                    releaseResources(true);
                                    final Intent resultData = new Intent();

                                    resultData.putExtra("reason", "参数异常，录像失败！");

                                    // Turns the stack trace into text, which is both shown on
                                    // screen and logged.
                                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    e.printStackTrace(new PrintStream(baos));
                                    final byte[] data = baos.toByteArray();
                                    final String result = new String(data);
                                    UiUtils.showInfo("info：" + result);

                                    logger.error("参数异常，录像失败！" + result);

                                    setResult(2, resultData);
                                    finish();
                                }
                            }
                        }
                    }
                } else if (!stopPending) {
                    // A stop less than 1500 ms after the start is deferred to StopDelayTask, e.g.
                    // a stop at 400 ms runs 1100 ms later; stopPending blocks repeated clicks
                    // until then.
                    lastActionTime = System.currentTimeMillis();
                    long recordTime = lastActionTime - recordStartTime;
                    if (recordTime < 1500L) {
                        stopPending = true;
                        new Handler().postDelayed(new StopDelayTask(), 1500L - recordTime);
                    }
                    else {
                        resetRecordingState(false);
                        finishRecording(false);
                    }
                }
            }
        }
    }

    // 确认录像
    private View.OnClickListener confirmListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Blocks the UI thread until any running merge has finished.
            setRecordingResult();
            finish();
        }
    };

    // 重拍
    private View.OnClickListener cancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Retake: deletes the accumulated file and resets singleSegment, so the next segment
            // is renamed rather than merged; message 2 shows the switch button again.
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            FileTool.deleteFile(videoPath);
            singleSegment = true;
            mergeFailed = false;
            handler.sendEmptyMessage(2);
        }
    };

    // 切换前后摄像头
    private View.OnClickListener switchListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switchCamera();
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Before the surface exists, startPreview returns early, and surfaceCreated opens the
        // camera instead.
        orientationListener.enable();
        if (isInCall())
        {
            ToastUtils.showRes(R.string.record_unavalable_in_call);
        }
        else
        {
            this.startPreview(surfaceHolder, true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        orientationListener.disable();
        if (recording)
        {
            // The click goes through the normal stop path; if that stop is deferred, the release
            // below stops the recorder now and StopDelayTask still stores the segment later.
            startButton.callOnClick();
        }
        releaseResources(true);
    }

    // 添加引导视图
    private void addGuideView()
    {
        // Called only while guideAdded is false, so the guide view is created and attached once;
        // it receives the activity handler.
        guideAdded = true;
        guideLayout.setVisibility(View.VISIBLE);

        guideLayout.removeAllViews();
        guideLayout.setBackgroundColor(Color.TRANSPARENT);
        if (guideView == null)
        {
            guideView = new Guide(getApplicationContext(), handler);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            guideView.setLayoutParams(lp);
            guideLayout.addView(guideView);
            guideView.runtime();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (guideView != null)
        {
            // Stops the guide timer so it does not outlive the activity.
            guideView.stoptime();
        }
        super.onDestroy();
    }

    //录制结束处理函数（首段直接改名保存，之后的段与已有视频合并）
    private void finishRecording(Boolean back)
    {
        // The first segment is renamed onto videoPath, and savePath is deleted once videoPath
        // exists. A later segment is merged with the existing file into tempPath on a new thread,
        // which then replaces videoPath. back is true only when called from handler message 1.
        if (singleSegment) {
            singleSegment = false;
            File videoFile = new File(videoPath);
            File saveFile = new File(savePath);
            saveFile.renameTo(videoFile);
            if (videoFile.exists()) {
                saveFile.delete();
            }
        }
        else {
            // Merging runs on a background thread. With back == true, the result is set once the
            // thread has finished.
            mergeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File videoFile = new File(videoPath);
                        String[] s = new String[2];
                        s[0] = videoPath;
                        s[1] = savePath;
                        // The existing video comes first and the new segment second, so the merged
                        // file keeps recording order.
                        MediaUtil.mergeVideos(tempPath, s);
                        File tempFile = new File(tempPath);
                        // The old file is removed first, so renameTo does not have to replace an
                        // existing target, which File.renameTo does not guarantee.
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                        tempFile.renameTo(videoFile);
                        if (videoFile.exists()) {
                            tempFile.delete();
                            File saveFile = new File(savePath);
                            saveFile.delete();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "IOException");
                        logger.error("IOException", e);
                        e.printStackTrace();
                        // Failures are only recorded here; setRecordingResult turns them into
                        // result 2 after joining.
                        mergeFailed = true;
                    }
                    catch (RuntimeException e) {
                        Log.e(TAG, "RuntimeException");
                        logger.error("RuntimeException", e);
                        mergeFailed = true;
                    }
                }
            });
            mergeThread.start();
        }

        if (back) {
            setRecordingResult();
            finish();
        }
    }

    /**
     * Waits for the merge of the last segment, then sets RESULT_OK, or result 2 with a "reason"
     * extra when a merge failed.
     */
    private void setRecordingResult()
    {
        try {
            // On interruption, the interrupt flag is restored and the result is chosen from what
            // the merge has reported so far.
            if (mergeThread != null) mergeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mergeFailed) {
            Intent resultData = new Intent();
            resultData.putExtra("reason", "录像失败！");
            setResult(2, resultData);
        } else {
            setResult(RESULT_OK);
        }
    }

    private void loadSettings()
    {
        applyResolutionSetting();
        // Settings are strings; a non-numeric value makes Integer.parseInt throw out of onCreate.
        String maxVSetting = SettingManager.getInstance().getValue(SettingManager.SettingKey.RECORD_MAX_TIME);
        // For example, a setting of "30" gives 30000 ms.
        maxDuration = Integer.parseInt(maxVSetting) * 1000;

        String brSetting = SettingManager.getInstance().getValue(SettingManager.SettingKey.RECORD_BITRATE);
        bitRate = Integer.parseInt(brSetting);
    }

    protected void applyResolutionSetting()
    {
        String resSetting = SettingManager.getInstance().getValue(SettingManager.SettingKey.RECORD_RESOLUTION);
        // The setting holds an index into the resolution list of RecordParameterManager.
        int resIdx = Integer.parseInt(resSetting);
        setPreviewSize(RecordParameterManager.getInstance().getResolution(resIdx).getWidth(), RecordParameterManager.getInstance().getResolution(resIdx).getHeight());
    }

    /**
     * Only sets the requested size; startPreview later replaces it with a size the camera
     * supports.
     */
    protected void setPreviewSize(int previewWidth, int previewHeight)
    {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    /**
     * 选出不超过给定宽高的最大预览尺寸
     */
    private Camera.Size findPreviewSize(int width, int height, Camera.Parameters parameters)
    {
        // Keeps the largest-area size that fits both bounds; on equal areas the first is kept. It
        // returns null if none fits, and startPreview then leaves the camera default and the
        // requested fields unchanged.
        Camera.Size size = null;
        for (Camera.Size item : parameters.getSupportedPreviewSizes())
        {
            if ((item.width <= width) && (item.height <= height))
            {
                if (size != null)
                {
                    int oldS = size.width * size.height;
                    int newS = item.width * item.height;
                    if (newS <= oldS)
                    {
                        continue;
                    }
                }
                size = item;
            }
        }
        return size;
    }

    /**
     * Rotates the guide opposite to the device and swaps the measured sizes at 90 or 270, e.g. a
     * 1080x1920 view gets a 1920x1080 guide.
     */
    public void rotateGuideView(int degree, boolean animate)
    {
        if (guideView != null)
        {
            guideView.setRotation(-degree);

            ViewGroup.LayoutParams lp = guideView.getLayoutParams();
            if ((degree == 90) || (degree == 270))
            {
                lp.width = viewHeight;
                lp.height = viewWidth;
            }
            else
            {
                lp.width = viewWidth;
                lp.height = viewHeight;
            }
            guideView.setLayoutParams(lp);
        }
    }

    public static boolean isInCall()
    {
        // Either a meeting call or a phone call counts; an API that is not available counts as no
        // call.
        boolean ret = false;
        if (Api.getApiGMeet() != null) ret = Api.getApiGMeet().isGMeetInCall();
        boolean phoneInCall = false;
        if (Api.getApiPhone() != null) phoneInCall = Api.getApiPhone().isGPhoneInCall();

        return ret || phoneInCall;
    }
}
