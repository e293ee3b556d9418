/*
 * Binds a list of ToneBean rows to views that each have a play/pause button, a seek bar and an
 * options menu, and plays every row through one shared SimpleExoPlayer. Only one row plays at a
 * time. currentPlayingPosition marks that row, and playAudio pauses the previous row before it
 * starts the next. Each row's ToneBean keeps its own isPlaying and progress, so pausing saves the
 * player position into the bean and playing seeks back to it. A Handler chain started by
 * startProgressUpdate polls the player and writes progress to the visible row. del removes a row
 * on the server and then corrects the playing index, and onDestroy releases the player.
 */
package com.melterio.tone.clone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.melterio.tone.clone.view.widgets.dialog.BottomShareDialog;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ToneListAdapter extends BaseAdapter<ToneBean> {

    /**
     * One player shared by all rows. It is built in the constructor, so it exists before any row
     * is bound.
     */
    private SimpleExoPlayer player;

    /**
     * Adapter index of the row whose item is loaded and playing, or -1 when none. The player
     * listener, the polling chain and del all read it.
     */
    private int currentPlayingPosition = -1;

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the adapter. All polling chains share it, which lets onStartTrackingTouch cancel
     * them together.
     */
    private Handler progressUpdateHandler = new Handler();

    public ToneListAdapter(Context context, List<ToneBean> data) {
        super(context, R.layout.item_tone_list, data);
        initializePlayer();
    }

    private void initializePlayer() {
        player = new SimpleExoPlayer.Builder(getContext()).build();

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // When the track ends, the row rewinds to 0 and shows play, so the next tap starts
                // from the beginning.
                if (state == Player.STATE_ENDED) {
                    if (currentPlayingPosition != -1) {
                        mData.get(currentPlayingPosition).isPlaying = false;
                        mData.get(currentPlayingPosition).progress = 0;
                        notifyItemChanged(currentPlayingPosition);
                        currentPlayingPosition = -1;
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Only seeks are copied into the bean here; other discontinuities leave progress
                // to the polling loop.
                if (currentPlayingPosition != -1 && reason == Player.DISCONTINUITY_REASON_SEEK) {
                    mData.get(currentPlayingPosition).progress = (int) player.getCurrentPosition();
                    notifyItemChanged(currentPlayingPosition);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ToneBean item) {
        helper.setText(R.id.tv_name, item.sound_name);
        helper.setText(R.id.tv_date, item.create_time);
        // Until polling runs, the total shown is the playtime string, while the elapsed part comes
        // from the bean's progress in milliseconds.
        helper.setText(R.id.tv_duration, Utils.formatMillisToMS(item.progress) + "/" + item.playtime);

        SeekBar mSeekBar = helper.getView(R.id.mSeekBar);

        // The max starts from playtime converted to milliseconds; notifyDurationChanged later
        // replaces it with the player's measured duration.
        mSeekBar.setMax(Utils.convertToMilliseconds(item.playtime));
        mSeekBar.setProgress(item.progress);
        helper.setImageResource(R.id.iv_play, item.isPlaying ? R.mipmap.ic_pause : R.mipmap.ic_play);

        // Listeners are set again on every bind and read getLayoutPosition at click time, so a
        // recycled or shifted row acts on its current index.
        helper.getView(R.id.iv_play).setOnClickListener(v -> {
            if (item.isPlaying) {
                pauseCurrentAudio(helper.getLayoutPosition());
            } else {
                playAudio(helper.getLayoutPosition());
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("xxxx", "progress = " + progress);
                // setProgress calls from binding and polling arrive with fromUser false and are
                // ignored. When the row is paused, only the stored progress moves, and playAudio
                // seeks to it on the next play.
                if (fromUser) {
                    item.progress = progress;
                    // A drag seeks once, on release, in onStopTrackingTouch.
                    if (item.isPlaying && !seekBar.isPressed()) {
                        player.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling is cancelled during a drag of the playing row so its setProgress calls
                // do not pull the thumb away from the finger.
                if (item.isPlaying) progressUpdateHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A paused row needs nothing here, because onProgressChanged already stored its
                // new position.
                if (item.isPlaying) {
                    player.seekTo(seekBar.getProgress());
                    // Restarts the polling that onStartTrackingTouch cancelled.
                    startProgressUpdate( helper.getLayoutPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.tv_option, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the row with a checked background while the menu is open; each of the four
                // menu callbacks restores the plain one.
                helper.setBackgroundRes(R.id.ll_content, R.drawable.shape_checked_corner_14);
                new BottomShareDialog.Builder(mContext)
                        .hideCircle(true)
                        .setCallBack(new BottomShareDialog.Builder.ItemClickListener() {
                            @Override
                            public void onDismissClick(Dialog dialog) {
                                helper.setBackgroundRes(R.id.ll_content, R.drawable.shape_corner_14);
                                dialog.dismiss();
                            }

                            @Override
                            public void onDelClick(Dialog dialog) {
                                // Deletion waits for this confirm dialog: del runs only when
                                // isEnter is true.
                                new CommonDialog.Builder(mContext)
                                        .setTitle("删除提示！")
                                        .setDesc("是否确定删除")
                                        .setButton("取消", "确定")
                                        .setOnClickListener((di, isEnter) -> {
                                            di.dismiss();
                                            if (isEnter) {
                                                del(item.id, helper.getLayoutPosition());
                                            }
                                        })
                                        .show();
                                helper.setBackgroundRes(R.id.ll_content, R.drawable.shape_corner_14);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFriendClick(Dialog dialog) {
                                // Sharing is handed off as a default EventBus event that carries
                                // the row index; the adapter does nothing further for it.
                                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_TONE_SHARE_FRIEND, helper.getLayoutPosition()));
                                helper.setBackgroundRes(R.id.ll_content, R.drawable.shape_corner_14);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCircleClick(Dialog dialog) {
                                EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_TONE_SHARE_CIRCLE, helper.getLayoutPosition()));
                                helper.setBackgroundRes(R.id.ll_content, R.drawable.shape_corner_14);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    private void playAudio(int position) {
        ToneBean currentItem = mData.get(position);

        // Pausing the other row first saves its position into its own bean before the player
        // switches files.
        if (currentPlayingPosition != -1 && currentPlayingPosition != position) {
            pauseCurrentAudio(currentPlayingPosition);
        }

        // The item is reloaded only when the player is empty or holds a different file, so
        // resuming the same tone keeps the prepared item and just seeks. Example: pause row 3 at
        // 12000 ms and tap it again; the URIs match, so the player seeks to 12000 and plays
        // without a new prepare.
        boolean shouldSetMediaItem = player.getMediaItemCount() == 0 ||
                player.getCurrentMediaItem() == null ||
                player.getCurrentMediaItem().playbackProperties == null ||
                !player.getCurrentMediaItem().playbackProperties.uri.toString().equals(currentItem.file);

        if (shouldSetMediaItem) {
            MediaItem mediaItem = MediaItem.fromUri(currentItem.file);
            player.setMediaItem(mediaItem);
            player.prepare();
        }

        // Seeks to the bean's saved position, which is 0 for a fresh row, the pause point, or
        // where the user moved the bar.
        player.seekTo(currentItem.progress);
        player.play();
        currentItem.isPlaying = true;
        currentPlayingPosition = position;

        // Each call starts a new polling chain; older chains end on their own once the position no
        // longer matches.
        startProgressUpdate(position);

        notifyItemChanged(position);
    }

    private void pauseCurrentAudio(int position) {
        if (position == -1) return;
        ToneBean currentItem = mData.get(position);
        player.pause();
        currentItem.isPlaying = false;
        // Read after the pause, so the saved value is where playback stopped; playAudio seeks back
        // to it.
        currentItem.progress = (int)player.getCurrentPosition();
        // No callback is removed here. The polling chain stops itself on its next tick, because
        // the player is no longer playing.
        currentPlayingPosition = -1;
        notifyItemChanged(position);
    }

    /**
     * Polls the player every 200 ms after a first delay of 1000 ms, copying position and duration
     * into the bean at position and onto the on-screen row. The chain reposts only while the
     * player is playing and position is still the current row. The first tick that fails either
     * check ends it, and nothing restarts it until the next call.
     */
    private void startProgressUpdate (final int position) {
        final Handler handler = progressUpdateHandler;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("xxxx", "currentPlayingPosition = " + currentPlayingPosition);
                Log.d("xxxx", "isPlaying = " + player.isPlaying());
                if (player.isPlaying() && currentPlayingPosition == position) {
                    int value = (int)player.getCurrentPosition();
                    mData.get(position).progress = value;
                    // realDuration comes from the player and replaces the playtime-based max that
                    // convert set.
                    mData.get(position).realDuration = (int)player.getDuration();
                    notifyDurationChanged(position);
                    handler.postDelayed(this, 200);
                    Log.d("xxxx", "startProgressUpdate = " + value);
                }
            }
        };

        handler.postDelayed(runnable, 1000);
    }

    /**
     * Updates the seek bar and time text directly on the visible item view instead of calling
     * notifyItemChanged, so a 200 ms tick does not rebind the row and reset its listeners. When
     * the row is off screen the view is null and only the bean changes; the next bind shows the
     * new value.
     */
    private void notifyDurationChanged(int position){
        View itemView = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (itemView != null){
            TextView tvDuration = itemView.findViewById(R.id.tv_duration);
            SeekBar mSeekBar = itemView.findViewById(R.id.mSeekBar);

            int progress = mData.get(position).progress;
            mSeekBar.setProgress(progress);
            mSeekBar.setMax(mData.get(position).realDuration);
            tvDuration.setText(Utils.formatMillisToMS(progress) + "/" + mData.get(position).playtime);
        }
    }

    private void del(int id, int pos){
        // The request body is the shared POST parameters from HttpsUtil plus the tone id.
        Map<String, Object> requestBody = HttpsUtil.getCommonPostRequest();
        requestBody.put("id", id);
        NetworkMaster.getInstance()
                .getCommonService()
                .deleteSoundBanksById(requestBody, new ServiceCallback<BaseResp>() {

                    @Override
                    public void onSuccess(BaseResp resp) {
                        // hideDialog runs in both the success and the error callback.
                        DialogHelper.hideDialog();
                        // Only code 200 counts as deleted; any other code shows the server's
                        // message and keeps the row.
                        if (resp.getCode() == 200){
                            ToastUtils.showCenterToast("删除成功");
                            // A deleted playing row stops; one above it moves the playing row up.
                            if (pos == currentPlayingPosition) pauseCurrentAudio(pos);
                            else if (pos < currentPlayingPosition) startProgressUpdate(--currentPlayingPosition);
                            // The playing index is corrected before remove shifts the list.
                            // Example: row 4 is playing and row 1 is deleted; the index becomes 3,
                            // a new polling chain starts for 3, and the old chain for 4 ends on
                            // its next tick.
                            remove(pos);
                        }else {
                            ToastUtils.showCenterToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogHelper.hideDialog();
                        ToastUtils.showCenterToast(e.errorInfo.error);
                    }
                });
    }

    /**
     * Flashes the row twice. The content background switches to the blink shape at 300 ms, back at
     * 1000 ms, to blink again at 1700 ms and back at 2400 ms, so it ends on the plain shape. The
     * view is looked up once at call time, so if the row is not bound then, every step does
     * nothing; negative positions return at once.
     */
    public void blink(int position){
        if (position < 0) return;

        RelativeLayout mRelativeLayout = (RelativeLayout) getViewByPosition(position, R.id.ll_content);

        Handler mHandler = new Handler();

        mHandler.postDelayed(() -> {
            if (mRelativeLayout != null){
                mRelativeLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_14));
            }
        },300L);

        mHandler.postDelayed(() -> {
            if (mRelativeLayout != null){
                mRelativeLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_14));
            }
        },1000L);

        mHandler.postDelayed(() -> {
            if (mRelativeLayout != null){
                mRelativeLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_14));
            }
        },1700L);

        mHandler.postDelayed(() -> {
            if (mRelativeLayout != null){
                mRelativeLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_corner_14));
            }
        },2400L);
    }

    /**
     * Stops and releases the shared player; a released ExoPlayer cannot be reused, so playAudio
     * must not run after this.
     */
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public void onStop() {

    }
}
