/*
 * Lists clone audio items, and each row has a generated title, a language flag, a selection check,
 * a time label, a seek bar and a play button. Single selection is held by selectPosition, starting
 * at row 0, and by mIvCheck, the visible checked icon; tapping the check, the content area or play
 * moves the selection. Play posts a TYPE_ON_CLONE_LIST_SOUND_PLAY event to the default EventBus
 * and then toggles pause, resume or a fresh start. A fresh start stops the previous PlaySoundView
 * and records this row's label, bar and position, so onStop can reset them.
 */
package com.melterio.tone.clone.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.utils.FlagUtils;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloneAudioListAdapter extends BaseAdapter<AudioBean>{

    private PlaySoundView currentSound;
    private TextView mCurrentTv;
    private SeekBar mCurrentBar;
    private int mCurrentPosition;
    /**
     * Selected row index; 0 selects the first row by default, and getSelect treats -1 as no
     * selection.
     */
    private int selectPosition = 0;
    /**
     * ImageView currently showing the checked icon, so a new selection can uncheck it directly
     * without rebinding the list.
     */
    private ImageView mIvCheck;

    public CloneAudioListAdapter(Context context, List<AudioBean> data) {
        super(context, R.layout.item_clone_audio_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean bean) {
        // The first row is titled "克隆音频", and later rows append position+1, so position 1 shows
        // "克隆音频2".
        if(helper.getLayoutPosition() == 0) {
            helper.setText(R.id.tv_audio_name, "克隆音频");
        } else {
            helper.setText(R.id.tv_audio_name, "克隆音频"+(helper.getLayoutPosition()+1));
        }
        ImageView ivCheck = helper.getView(R.id.iv_check);
        // Rebinding the selected row refreshes mIvCheck to its current view, so a later tap
        // unchecks the icon actually on screen.
        if(selectPosition == helper.getLayoutPosition()) {
            this.mIvCheck = ivCheck;
        }
        ivCheck.setImageResource(selectPosition == helper.getLayoutPosition() ?
                R.mipmap.ic_check_3: R.mipmap.ic_uncheck_3);
        ivCheck.setOnClickListener(view -> {
            // Tapping the already-selected row does nothing. Otherwise the old check is cleared,
            // this one is set, and its position is stored.
            if(selectPosition == helper.getLayoutPosition()) return;
            if(mIvCheck != null) {
                mIvCheck.setImageResource(R.mipmap.ic_uncheck_3);
            }
            this.mIvCheck = ivCheck;
            ivCheck.setImageResource(R.mipmap.ic_check_3);
            selectPosition = helper.getLayoutPosition();
        });
        // The content area applies the same selection steps as the check icon.
        helper.getView(R.id.ll_content).setOnClickListener(view -> {
            if(selectPosition == helper.getLayoutPosition()) return;
            if(mIvCheck != null) {
                mIvCheck.setImageResource(R.mipmap.ic_uncheck_3);
            }
            this.mIvCheck = ivCheck;
            ivCheck.setImageResource(R.mipmap.ic_check_3);
            selectPosition = helper.getLayoutPosition();
        });
        FlagUtils.setFlg(helper.getView(R.id.tv_flag), helper.getView(R.id.iv_flag), bean.language_arr);

        helper.setText(R.id.tv_audio_duration, "00:00/" + bean.playtime);
        SeekBar seekBar = helper.getView(R.id.mAudioSeekBar);
        // The bar stays disabled until onReady supplies a duration, so the user cannot drag before
        // the range is known.
        seekBar.setEnabled(false);

        TextView tvDuration = helper.getView(R.id.tv_audio_duration);
        PlaySoundView playView = helper.getView(R.id.iv_play_audio);
        helper.getView(R.id.iv_play_audio).setOnClickListener(view -> {
            // Pressing play also makes this row the selection, with the same steps as tapping the
            // check.
            if(selectPosition != helper.getLayoutPosition()) {
                if(mIvCheck != null) {
                    mIvCheck.setImageResource(R.mipmap.ic_uncheck_3);
                }
                this.mIvCheck = ivCheck;
                ivCheck.setImageResource(R.mipmap.ic_check_3);
                selectPosition = helper.getLayoutPosition();
            }
            // The event is posted before the state check, so subscribers receive it on every
            // press, including pause and resume.
            EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_CLONE_LIST_SOUND_PLAY));
            if(playView.isPlaying()) {
                playView.pause();
            } else if(playView.isPause()) {
                playView.replay();
            } else {
                if(currentSound != null) {
                    currentSound.stop();
                }
                currentSound = playView;
                // These references let onStop reset the label and bar of whichever row started
                // last.
                mCurrentTv = tvDuration;
                mCurrentBar = seekBar;
                mCurrentPosition = helper.getLayoutPosition();
                playView.play(bean.file, bean.speed, new PlaySoundView.Callback() {
                    @Override
                    public void onReady(int duration) {
                        tvDuration.setText(String.format("00:00/%s", bean.playtime));
                        // The bar's range is 0 to the reported duration, and onProgress positions
                        // are written to it directly, so both share one unit.
                        seekBar.setMax(duration);
                        seekBar.setProgress(0);
                        seekBar.setEnabled(true);
                    }

                    @Override
                    public void onProgress(int position) {
                        tvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(position), bean.playtime));
                        seekBar.setProgress(position);
                    }

                    @Override
                    public void onFinish() {
                        tvDuration.setText(String.format("00:00/%s", bean.playtime));
                        seekBar.setProgress(0);
                        // After finishing, the bar is reset and disabled again until the next
                        // onReady.
                        seekBar.setEnabled(false);
                    }
                });
            }

        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends. onProgressChanged is empty, so
                // positions passed over during a drag are not played.
                playView.seekTo(seekBar.getProgress());
            }
        });
    }

    public void onDestroy() {
        if(currentSound != null) {
            currentSound.onDestroy();
        }
    }

    /**
     * Stops the active sound, resets its bar and label, then clears the references and sets the
     * position to -1. A second call skips the mData lookup because mCurrentTv is then null.
     */
    public void onStop() {
        if(currentSound != null) {
            currentSound.stop();
        }
        if(mCurrentBar != null) {
            mCurrentBar.setProgress(0);
        }
        if(mCurrentTv != null) {
            mCurrentTv.setText(String.format("00:00/%s", mData.get(mCurrentPosition).playtime));
        }
        mCurrentBar = null;
        mCurrentTv = null;
        mCurrentPosition = -1;
    }

    /**
     * Returns null only for -1; otherwise it returns the item at selectPosition.
     */
    public AudioBean getSelect() {
        if(selectPosition == -1) {
            return null;
        }
        return getItem(selectPosition);
    }

}
