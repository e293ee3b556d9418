/*
 * Binds each ToneBean row to its name, an elapsed/total time label and a PlaySoundView play
 * button. The adapter keeps the last started PlaySoundView in a field, so starting another row
 * stops that one first, while pause and resume act on the row's own view. playMp3 is a second
 * playback path built on an ExoPlayer: a Handler-posted runnable refreshes the chosen row's label
 * every 100 ms until playback ends. onDestroy releases the current sound view and the player, and
 * removes the progress runnable.
 */
package com.melterio.tone.clone.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.melterio.tone.clone.MyApplication;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

public class ChooseToneListAdapter extends BaseAdapter<ToneBean>{

    /**
     * PlaySoundView that started playback most recently; it is stopped before a different row
     * starts, so a new start does not overlap the previous row's sound.
     */
    private PlaySoundView currentSound;
    private SimpleExoPlayer mp3Player; //mp3播放控件
    /**
     * Bound to the Looper of the thread that creates the adapter; progressRunnable is posted to
     * and removed from this handler.
     */
    private Handler mHandler = new Handler();
    private Runnable progressRunnable; //进度更新线程
    private TextView mCurrentTv;
    /**
     * Index into mData of the row whose label is mCurrentTv; it is used to reset that label to
     * 00:00 when another row starts.
     */
    private int mCurrentPosition;

    public ChooseToneListAdapter(Context context, List<ToneBean> data) {
        super(context, R.layout.item_choose_tone_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToneBean bean) {
        helper.setText(R.id.tv_name, bean.sound_name);

        TextView tvDuration = helper.getView(R.id.tv_duration);
        // The label reads elapsed/total, and the elapsed part starts at 00:00 until playback
        // reports progress.
        tvDuration.setText("00:00/" + bean.playtime);
        PlaySoundView playView = helper.getView(R.id.iv_play);
        // Three-way toggle: a playing view pauses, a paused view resumes, and any other state
        // starts fresh playback of bean.file.
        helper.getView(R.id.iv_play).setOnClickListener(view -> {
            if(playView.isPlaying()) {
                playView.pause();
            } else if(playView.isPause()) {
                playView.replay();
            } else {
                if(currentSound != null) {
                    currentSound.stop();
                }
                currentSound = playView;
                playView.play(bean.file, new PlaySoundView.Callback() {
                    @Override
                    public void onReady(int duration) {
                        tvDuration.setText(String.format("00:00/%s", bean.playtime));
                    }

                    @Override
                    public void onProgress(int position) {
                        // The callback position goes through Utils.formatMillisToMS; the total
                        // part always stays bean.playtime.
                        tvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(position), bean.playtime));
                    }

                    @Override
                    public void onFinish() {
                        tvDuration.setText(String.format("00:00/%s", bean.playtime));
                    }
                });
            }
        });
    }

    /**
     * Tears down any earlier player and progress loop, resets the previous row's label, and
     * records position and tvDuration as current. It then loads mData.get(position).file into a
     * new ExoPlayer and starts a 100 ms progress loop. position must be a valid index into mData.
     */
    private void playMp3(int position, TextView tvDuration) {
        if (mp3Player != null) {
            mp3Player.release();
            mp3Player = null;
        }
        mp3Player = new SimpleExoPlayer.Builder(mContext).build();
        if (null != progressRunnable) {
            mHandler.removeCallbacks(progressRunnable);
            progressRunnable = null;
        }
        // mCurrentPosition still holds the previous row here, because it is overwritten only on
        // the next step, so the reset targets the old label.
        if (mCurrentTv != null) {
            mCurrentTv.setText("00:00/" + mData.get(mCurrentPosition).playtime);
        }
        mCurrentPosition = position;
        mCurrentTv = tvDuration;
        MediaItem mediaItem = MediaItem.fromUri(mData.get(mCurrentPosition).file);
        mp3Player.setMediaItem(mediaItem);
        mp3Player.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // On end the loop stops and the label shows total/total, then it returns to 00:00
                // one second later; with playtime "00:15" it shows "00:15/00:15", then
                // "00:00/00:15".
                if (playbackState == Player.STATE_ENDED) {
                    if (null != progressRunnable) {
                        mHandler.removeCallbacks(progressRunnable);
                        progressRunnable = null;
                    }
                    tvDuration.setText(mData.get(mCurrentPosition).playtime+ "/" + mData.get(mCurrentPosition).playtime);
                    new Handler().postDelayed(() -> tvDuration.setText("00:00/" + mData.get(mCurrentPosition).playtime), 1000);
                }
            }

        });
        if (null != progressRunnable) {
            mHandler.removeCallbacks(progressRunnable);
        }
        mp3Player.seekTo(0, 0);
        mp3Player.play();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The label update is routed through the current activity's UI thread and runs
                // only while the player is playing, so a paused player keeps its last time.
                MyApplication.getCurrentActivity().runOnUiThread(() -> { // 这里更新进度
                    if (mp3Player.isPlaying()) {
                        tvDuration.setText(Utils.formatMillisToMS(mp3Player.getCurrentPosition())
                                + "/" + mData.get(mCurrentPosition).playtime);
                    }
                });
                // Reschedules itself each time, so the loop ends only through removeCallbacks: at
                // playback end, on the next playMp3, or in onDestroy.
                mHandler.postDelayed(this, 100); // 每隔100毫秒执行一次
            }
        };
        mHandler.post(progressRunnable);
        // 设置播放器的一些属性
        mp3Player.setPlayWhenReady(true);
        // setPlayWhenReady(true) already makes playback begin as soon as prepare has loaded the
        // item.
        mp3Player.prepare();
        mp3Player.play();
    }


    /**
     * Releases the active sound view and the ExoPlayer. The progress runnable is removed before
     * release, so it does not query a released player.
     */
    public void onDestroy(){
        if (currentSound != null) {
            currentSound.onDestroy();
        }
        if (mp3Player != null) {
            if (null != progressRunnable) {
                mHandler.removeCallbacks(progressRunnable);
            }
            mp3Player.release();
            mp3Player = null;
        }
    }

}
