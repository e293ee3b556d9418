/*
 * Hold-to-record microphone button. Pressing it starts a MediaRecorder that writes an AAC .m4a
 * file into a Recordings folder under the app's external files directory. It also starts two
 * looping animators that pulse the alpha of two concentric rings drawn around a centre bitmap.
 * Releasing or cancelling the touch measures how long it was held: under two seconds the file is
 * discarded with a toast, otherwise it is stopped and its path goes to the listener. The
 * isRecording flag and the mediaRecorder field are shared by the start, stop and discard paths,
 * and each path that ends a recording releases and nulls the recorder so the next press starts
 * fresh.
 */
package com.melterio.tone.clone.view.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class VoiceRecordButton extends View {

    /**
     * Period of one inner-ring pulse in milliseconds; the outer ring runs for this plus 100, so
     * the two loops drift out of phase over time.
     */
    private static final int ANIMATION_DURATION = 500;
    private static final int INNER_RING_WIDTH = 11; // 内圈宽度，单位dp
    private static final int OUTER_RING_WIDTH = 15; // 外圈宽度，单位dp

    // 绘制相关
    private Paint innerRingPaint;
    private Paint outerRingPaint;
    /**
     * Decoded once in init and drawn scaled into imageRect, which onSizeChanged rebuilds for every
     * new size.
     */
    private Bitmap centerImage;
    private RectF imageRect;

    // 尺寸相关
    private float innerRingRadius;
    /**
     * Radii are the centre lines of the strokes; onSizeChanged stacks them outward from the image
     * edge.
     */
    private float outerRingRadius;
    private float centerImageRadius;

    // 动画控制
    private ValueAnimator innerRingAnimator;
    private ValueAnimator outerRingAnimator;

    // 录音相关
    private MediaRecorder mediaRecorder;
    private String outputFile;
    /**
     * True only between a successful start() and the end of stopRecording or discardRecording; it
     * keeps startRecording from running twice.
     */
    private boolean isRecording = false;
    private OnRecordingCompleteListener listener;

    public interface OnRecordingCompleteListener {
        void onRecordingComplete(String filePath);
    }

    /**
     * Epoch milliseconds of the last ACTION_DOWN, compared on release to enforce the two-second
     * minimum.
     */
    private long startTime;

    public VoiceRecordButton(Context context) {
        super(context);
        init();
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化内圈画笔
        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(dpToPx(INNER_RING_WIDTH));
        innerRingPaint.setColor(Color.parseColor("#FEC4AB"));

        // 初始化外圈画笔
        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(dpToPx(OUTER_RING_WIDTH));
        outerRingPaint.setColor(Color.parseColor("#FEDCCE"));

        // 加载中心图片
        centerImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_audio_record);

        // 初始化动画
        setupAnimations();

        // 触摸事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true for DOWN is what makes the view receive the later UP or
                    // CANCEL for this gesture.
                    case MotionEvent.ACTION_DOWN:
                        startTime = System.currentTimeMillis(); // 记录按下时间
                        startRecording();
                        startAnimations();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Example: down at 10000 and up at 11500 gives 1500 ms, below 2000, so the
                        // file is discarded. A CANCEL is handled exactly like an UP.
                        long duration = System.currentTimeMillis() - startTime;
                        if(duration < 2000)
                        {
                            ToastUtils.showCenterToast("时长过短，请重新录制");
                            discardRecording();
                            stopAnimations();
                        }else {
                            stopRecording();
                            stopAnimations();
                        }
                        return true;
                }
                // Other actions, such as MOVE, are not consumed.
                return false;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算尺寸
        float centerX = w / 2f;
        float centerY = h / 2f;
        // Example at 400x300 px with density 2: the image radius is 75. The inner stroke is 22 px,
        // so innerRingRadius is 86 and its band spans 75 to 97. The outer stroke is 30 px, so
        // outerRingRadius is 86 + 11 + 0 + 15 = 112 and its band spans 97 to 127, flush against
        // the inner one.
        centerImageRadius = Math.min(w, h) / 4f;

        // 内圈半径 = 图片半径 + 内圈宽度/2
        innerRingRadius = centerImageRadius + dpToPx(INNER_RING_WIDTH) / 2;

        // 外圈半径 = 内圈半径 + 内圈宽度/2 + 间隔 + 外圈宽度/2
        float gap = 0; // 内外圈间隔
        outerRingRadius = innerRingRadius + dpToPx(INNER_RING_WIDTH) / 2 + gap + dpToPx(OUTER_RING_WIDTH) / 2;

        // 图片矩形区域
        imageRect = new RectF(
                centerX - centerImageRadius,
                centerY - centerImageRadius,
                centerX + centerImageRadius,
                centerY + centerImageRadius
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre is recomputed from the current size, matching the values onSizeChanged used
        // to build imageRect.
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // 绘制外圈
        canvas.drawCircle(centerX, centerY, outerRingRadius, outerRingPaint);

        // 绘制内圈
        canvas.drawCircle(centerX, centerY, innerRingRadius, innerRingPaint);

        // 绘制中心图片
        if (centerImage != null) {
            // A null source rect draws the whole bitmap, stretched to fill imageRect.
            canvas.drawBitmap(centerImage, null, imageRect, null);
        }
    }

    private void setupAnimations() {
        // 内圈呼吸动画
        innerRingAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1.4f, 1.5f, 1.4f, 1.2f, 1f);
        // Seven keyframes over 500 ms give steps of about 83 ms; the value drives only the alpha,
        // and the ring radius is never changed.
        innerRingAnimator.setDuration(ANIMATION_DURATION);
        innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerRingAnimator.setRepeatMode(ValueAnimator.RESTART);
        innerRingAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();

            int alpha = (int)(255 * (2 - scale)); // 将透明度与缩放比例反向关联
            // At scale 1 the alpha is 255 and at the 1.5 peak it is 127, so the ring fades and
            // recovers once per cycle.
            innerRingPaint.setAlpha(alpha);
            invalidate();
        });

        // 外圈扩散动画
        outerRingAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.7f, 1.6f, 1.5f, 1.4f, 1.2f, 1f);
        // Thirteen keyframes over 600 ms give 50 ms steps; at the 1.8 peak the alpha drops to 51.
        outerRingAnimator.setDuration(ANIMATION_DURATION + 100);
        outerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerRingAnimator.setRepeatMode(ValueAnimator.RESTART);
        outerRingAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            int alpha = (int)(255 * (2 - scale)); // 将透明度与缩放比例反向关联
            outerRingPaint.setAlpha(alpha);
            invalidate();
        });
    }

    private void startAnimations() {
        innerRingAnimator.start();
        outerRingAnimator.start();
    }

    /**
     * Cancelling leaves each paint at the alpha set by its last frame, so both are reset to opaque
     * and the view is redrawn.
     */
    private void stopAnimations() {
        innerRingAnimator.cancel();
        outerRingAnimator.cancel();
        innerRingPaint.setAlpha(255);
        outerRingPaint.setAlpha(255);
        invalidate();
    }

    private void startRecording() {
        // A second DOWN while a recording is live does nothing here.
        if (isRecording) return;

        try {
            // 调整麦克风增益
            AudioManager audioManager = (AudioManager) MyApplication.getCurrentActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Any RuntimeException thrown while getting the AudioManager falls into the catch
            // below, so no recording starts.
            audioManager.setParameters("mic_volume=10;"); // 调整增益

            // 创建录音文件路径
            File outputDir = new File(getContext().getExternalFilesDir(null), "Recordings");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            // The millisecond timestamp keeps file names distinct between presses.
            outputFile = new File(outputDir, "recording_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();

            // MediaRecorder needs the source, then the format, then the encoder and its settings
            // and the output file, and then prepare() before start(); calling them out of order
            // throws IllegalStateException.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 使用MIC而不是DEFAULT
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(128000);
            mediaRecorder.setOutputFile(outputFile);

            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start() succeeds, so a failed start leaves stopRecording with nothing
            // to do.
            isRecording = true;
        }catch (IOException | RuntimeException e) {
            Log.e("VoiceRecordButton", "录音启动失败", e);
            // On failure the recorder is released and nulled while isRecording stays false.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    public void stopRecording() {
        // Public, so callers can end a recording outside the touch flow; it does nothing unless a
        // start succeeded.
        if (!isRecording || mediaRecorder == null) return;

        try {
            // stop() throws a RuntimeException when no valid audio was captured; the catch then
            // releases the recorder and deletes the file instead of notifying the listener.
            mediaRecorder.stop();
            mediaRecorder.release();
            
            // 回调通知录音完成
            if (listener != null) {
                listener.onRecordingComplete(outputFile);
            }
        } catch (RuntimeException e) {
            Log.e("VoiceRecordButton", "录音停止失败", e);
            mediaRecorder.release();
            // 删除无效的录音文件
            new File(outputFile).delete();
        } finally {
            // Runs on both paths, so the next press builds a new recorder.
            mediaRecorder = null;
            isRecording = false;
        }
    }

    // 丢弃过短的录音并释放录音器
    private void discardRecording() {
        // Unlike stopRecording, this checks only the recorder, and it logs and ignores stop()
        // errors so that release and file deletion still happen.
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("VoiceRecordButton", "录音停止失败", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        isRecording = false;
        // File.delete() returns false when no file was written, so this is harmless for an empty
        // take.
        new File(outputFile).delete();
    }

    private float dpToPx(float dp) {
        // Example: 11 dp at density 2.75 gives 30.25 px.
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setOnRecordingCompleteListener(OnRecordingCompleteListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.listener = listener;
    }
}
