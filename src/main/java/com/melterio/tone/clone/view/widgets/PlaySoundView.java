/*
 * Wraps an ExoPlayer instance behind a play/pause icon and forwards the track's duration, position
 * and completion to a Callback supplied by the caller. Each play call releases any earlier player
 * and builds a fresh one. It installs a listener that reports the duration once it is known, then
 * starts a handler loop that polls the position every 100 ms. pause and replay toggle playback and
 * the icon through the isPause flag, while stop and onDestroy cancel the polling loop and release
 * the player. All playback state lives in the view's fields, so a view holds at most one player at
 * a time.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

public class PlaySoundView extends LinearLayout {


    private SimpleExoPlayer mp3Player;
    private Context mContext;
    private ImageView iv;
    private Handler mHandler = new Handler();
    /**
     * Index 0 is the play icon, shown when idle, paused or finished; index 1 is the pause icon,
     * shown while a track is playing.
     */
    private final int[] imageResources = {R.mipmap.ic_play, R.mipmap.ic_pause};
    private Callback mListener;
    /**
     * Only pause sets this; play, replay, stop and the ended branch clear it, so replay resumes a
     * track only after an explicit pause.
     */
    private boolean isPause;
    private static final String TAG = "PlaySoundView";
    /**
     * Kept so the polling loop of the current player can be cancelled before a new track starts,
     * when playback ends, or when the view is destroyed.
     */
    private Runnable progressRunnable;

    /**
     * Events go to the listener passed to the latest play call. onReady can arrive several times
     * for one track, because three player events each report the duration once it is positive.
     */
    public interface Callback {
        /**
         * 数据已经获取，准备好
         *
         * @param duration 播放时长
         */
        void onReady(int duration);

        /**
         * 进度
         *
         * @param currentPosition 当前播放位置
         */
        void onProgress(int currentPosition);

        /**
         * 播放结束
         */
        void onFinish();
    }

    public PlaySoundView(Context context) {
        super(context);
        initView(context);
    }

    public PlaySoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaySoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlaySoundView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_play_sound, this);
        iv = findViewById(R.id.iv_loading);
        iv.setImageResource(imageResources[0]);
    }

    /**
     * Plays at normal speed 1, like the Uri overload below.
     */
    public void play(String url, Callback listener) {
        MediaItem mediaItem = MediaItem.fromUri(url);
        play(mediaItem, 1, listener);
    }


    public void play(Uri uri, Callback listener) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        play(mediaItem, 1, listener);
    }


    public void play(String url, float speed, Callback listener) {
        // Zero or negative speeds fall back to normal speed, so 0 or -0.5 become 1 while 1.5
        // passes through unchanged.
        if (speed <= -0) {
            speed = 1;
        }
        MediaItem mediaItem = MediaItem.fromUri(url);
        play(mediaItem, speed, listener);
    }

    private void play(MediaItem mediaItem, float speed, Callback listener) {
        mListener = listener;
        // Releasing the old player first keeps one player per view. It also makes the delayed
        // finish check below see a different instance once a new track has started.
        if (mp3Player != null) {
            mp3Player.release();
            mp3Player = null;
        }
        isPause = false;
        mp3Player = new SimpleExoPlayer.Builder(mContext).build();
        if (progressRunnable != null) {
            mHandler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
        mp3Player.setMediaItem(mediaItem);
        mp3Player.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // The duration stays non-positive until the media is parsed, so onReady is
                    // sent only with a real length in milliseconds, cast to int.
                    if(mp3Player.getDuration()>0){
                        Log.d("xxxxx","dur1");
                        mListener.onReady((int) mp3Player.getDuration());
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    if (progressRunnable != null) {
                        mHandler.removeCallbacks(progressRunnable);
                        progressRunnable = null;
                    }
                    // The polling loop stops before it can read the final position, so the full
                    // duration is sent as the last progress value and a bar fed by it reaches its
                    // end.
                    mListener.onProgress((int) mp3Player.getDuration());
                    isPause = false;
                    // onFinish and the icon reset run 500 ms after that final progress report,
                    // unless play has started another player by then.
                    SimpleExoPlayer ended = mp3Player;
                    new Handler().postDelayed(() -> {
                        if (ended != mp3Player) return;
                        mListener.onFinish();
                        iv.setImageResource(imageResources[0]);
                    }, 500);
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Log.d("xxxxx","onTimelineChanged "+reason);
                // A timeline change is another point at which the duration may first become known.
                if(mp3Player.getDuration()>0){
                    Log.d("xxxxx","dur2");
                    mListener.onReady((int) mp3Player.getDuration());
                }
            }


            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // The end of loading is a third point at which the duration may become known.
                if(!isLoading){
                    if(mp3Player.getDuration()>0){
                        mListener.onReady((int) mp3Player.getDuration());
                    }
                }
            }
        });
        if (progressRunnable != null)
            mHandler.removeCallbacks(progressRunnable);
        // Seeking to window 0, position 0 makes each play start the track from its beginning.
        mp3Player.seekTo(0, 0);
        iv.setImageResource(imageResources[1]);
        // Reports the playback position every 100 ms
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                MyApplication.getCurrentActivity().runOnUiThread(() -> {
                    if (mp3Player.isPlaying()) {
                        mListener.onProgress((int) mp3Player.getCurrentPosition());
                    }
                });
                // The loop reschedules itself whether or not audio is playing. It runs until
                // removeCallbacks is called by the next play, the ended state, stop or onDestroy.
                mHandler.postDelayed(this, 100);
            }
        };
        mHandler.post(progressRunnable);

        mp3Player.setPlayWhenReady(true);
        mp3Player.prepare();
        mp3Player.play();
        // Speed scales tempo. At 2, a 60000 ms track finishes after about 30 s of real time, while
        // the reported positions still run up to 60000.
        mp3Player.setPlaybackParameters(new PlaybackParameters(speed));

    }

    public void pause() {
        if (mp3Player != null) {
            // Only a player that is actually playing is paused, so calling this while buffering or
            // already paused leaves isPause and the icon unchanged.
            if (mp3Player.isPlaying()) {
                mp3Player.pause();
                iv.setImageResource(imageResources[0]);
                isPause = true;
            }
        }
    }

    /**
     * The position is in milliseconds; the call is ignored when no track has been started or the
     * player was released.
     */
    public void seekTo(int mSecond) {
        if (mp3Player != null) {
            mp3Player.seekTo(mSecond);
        }
    }

    /**
     * Releases everything through onDestroy, then sends onFinish at once, unlike a natural ending,
     * which delays it by 500 ms.
     */
    public void stop() {
        onDestroy();
        iv.setImageResource(imageResources[0]);
        if (mListener != null)
            mListener.onFinish();
        isPause = false;
    }

    public boolean isPlaying() {
        return mp3Player != null && mp3Player.isPlaying();
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Resumes only after pause. An ended track has isPause false, and a stopped one has no player,
     * so neither is restarted here.
     */
    public void replay() {
        if (mp3Player != null) {
            if (isPause) {
                mp3Player.play();
                iv.setImageResource(imageResources[1]);
                isPause = false;
            }
        }
    }

    /**
     * Unlike stop, this leaves the icon as it is and sends no onFinish, so it suits teardown when
     * the host goes away.
     */
    public void onDestroy() {
        if (progressRunnable != null) {
            mHandler.removeCallbacks(progressRunnable);
        }
        if (mp3Player != null) {
            mp3Player.release();
            mp3Player = null;
        }
    }
}
