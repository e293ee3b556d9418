/*
 * Shows one voice-clone job in progress and lets the user hear the source voice, regenerate the
 * clone and save a result. The request and the first response arrive as intent extras; initView
 * reads them and the free regenerate count, then initData fills the texts, starts a per-second
 * progress estimate and opens a WebSocket. A 100% socket message stops the estimate and adds the
 * finished audio to the list through setAudio. Regenerations go through the presenter, whose
 * callbacks either restart the estimate or re-enable the buttons; saving posts a success event and
 * closes the screen.
 */
package com.melterio.tone.clone.view.activity.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.CloneAudioListAdapter;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioReq;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.WebSocketConnect;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.AudioClonePresenter;
import com.melterio.tone.clone.utils.FlagUtils;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IAudioCloneView;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.dialog.BottomChooseSpeedDialog;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.SaveAudioNameDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioCloneActivity extends BaseActivity implements IAudioCloneView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tv_translate_content)
    TextView mTvTran;
    @BindView(R.id.iv_flag2)
    ImageView mIvFlg2;
    @BindView(R.id.tv_flag2)
    TextView mTvFlg2;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_tone_name)
    TextView mTvToneName;
    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_surplus)
    TextView mTvSurplus;
    @BindView(R.id.tv_clone)
    TextView mTvClone;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.iv_play)
    PlaySoundView mPlayTone;

    @BindView(R.id.ll_ref)
    LinearLayout mLlRef;
    @BindView(R.id.tv_ref_content)
    TextView mTvRef;
    @BindView(R.id.iv_flag)
    ImageView mIvFlg;
    @BindView(R.id.tv_flag)
    TextView mTvFlg;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private AudioClonePresenter mPresenter;

    private CloneAudioListAdapter mAdapter;

    /**
     * Server id of the clone job, taken from the first response's table_id and used for the detail
     * lookup, regeneration and saving.
     */
    private int currentId;
    /**
     * Regenerations left; replaced by the configured free count in initView, lowered on each
     * successful request and shown in the clone button label.
     */
    private int maxTimes = 3;
    private Timer mTimer;
    /**
     * Ticks elapsed since the last startTimer, advanced by the timer thread and turned into a
     * percentage by calculatePercentage.
     */
    private int estimateSecond;
    private WebSocketConnect webSocketConnect;
    /**
     * Audio URL of the source voice, played by the play button.
     */
    private String toneUrl;
    private CloneAudioResp resp;
    private CloneAudioReq req;

    /**
     * Both objects must be Serializable, since initView reads them back with getSerializableExtra
     * under these same keys.
     */
    public static void start(Context mContext, CloneAudioReq req, CloneAudioResp resp) {
        Intent intent = new Intent(mContext, AudioCloneActivity.class);
        intent.putExtra("CloneAudioReq", req);
        intent.putExtra("CloneAudioResp", resp);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_clone;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftListener(v -> onBackPressed());
        mTitleBar.setTitle("人声克隆");

        // resp must be present because currentId is read from it straight away, and initData later
        // needs req's map and toneBean.
        req = (CloneAudioReq) getIntent().getSerializableExtra("CloneAudioReq");
        resp = (CloneAudioResp) getIntent().getSerializableExtra("CloneAudioResp");
        currentId = resp.table_id;

        mSeekBar.setEnabled(false);
        // Replaces the default of 3 with the configured free count before the label is first
        // drawn.
        maxTimes = ConfigStorage.getInstance().getConfig().clone_free_num;
        mTvClone.setText(String.format("重新生成（%d）", maxTimes));
        mAdapter = new CloneAudioListAdapter(this, new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter.getSoundDetailById(currentId);

        // The reference-text row stays hidden unless the request map has a non-empty ref_text;
        // gen_text and coin below are read with toString, so they must be present.
        if (ObjUtil.isNotEmpty(req.cloneAudioReq.get("ref_text"))) {
            mLlRef.setVisibility(View.VISIBLE);
            mTvRef.setText(req.cloneAudioReq.get("ref_text").toString());
        }

        mTvTran.setText(req.cloneAudioReq.get("gen_text").toString());
        mTvNum.setText(String.format("消耗%s字符数", req.cloneAudioReq.get("coin").toString()));
        mTvToneName.setText(req.toneBean.sound_name + " 原音");
        toneUrl = req.toneBean.file;
        mTvDuration.setText(String.format("00:00/%s", req.toneBean.playtime));

        mTvSurplus.setVisibility(View.VISIBLE);
        // The progress label is only an estimate driven by the timer; the real completion signal
        // is the socket message handled below.
        startTimer(resp.estimate_time);
        webSocketConnect = new WebSocketConnect();
        // Socket messages are handled on the UI thread through runOnUiThread, and any progress
        // below 100 is ignored.
        webSocketConnect.startWebSocket(bean -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean.progress == 100) {
                    stopTimer();
                    setAudio(bean.detail);
                }
            }
        }));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final drag position is applied, so the player is not sought on every
                // intermediate step.
                mPlayTone.seekTo(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    @OnClick({R.id.tv_clone, R.id.tv_save, R.id.iv_play})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clone:
                //重新生成
                new BottomChooseSpeedDialog.Builder(this).setCallBack(new BottomChooseSpeedDialog.Builder.ItemClickListener() {
                    @Override
                    public void onConfirmClick(float speed, Dialog dialog) {
                        cloneAudio(speed);
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_save:
                // Saving needs one list item selected; the name dialog allows up to 10 characters
                // with the item's title as hint, and the item's file, speed and playtime go to the
                // presenter with the new name.
                AudioBean select = mAdapter.getSelect();
                if (ObjUtil.isEmpty(select)) {
                    ToastUtils.showCenterToast("请选择音频");
                    return;
                }

                //保存提示弹框
                new SaveAudioNameDialog.Builder(this).setTitle("克隆生成音色名称").setLength(10).setHint(select.title).setOnSaveClickListener((dialog1, newName) -> {
                    dialog1.dismiss();
                    mPresenter.saveSoundInfoById(currentId, newName, select.file, select.speed, select.playtime);
                }).show();
                break;
            case R.id.iv_play:
                // Stops any list playback first so the source voice and a list item do not play
                // together; onMessage handles the reverse case.
                mAdapter.onStop();
                playSound(mPlayTone, toneUrl, 0, mSeekBar, mTvDuration, req.toneBean.playtime);
                break;
        }
    }

    private void cloneAudio(final float speed) {
        // Both buttons stay disabled until setAudio re-enables them after the socket reports
        // completion, or createFail does when the request fails.
        mTvSave.setEnabled(false);
        mTvClone.setEnabled(false);
        mTvSurplus.setVisibility(View.GONE);

        // Regeneration request: the common post parameters plus the job id and the speed chosen in
        // the dialog.
        Map<String, Object> param = HttpsUtil.getCommonPostRequest();
        param.put("id", currentId);
        param.put("speed", speed);
        mPresenter.anewBuildSound(param);
    }

    /**
     * Toggles by player state: playing pauses, paused resumes, otherwise playback starts at
     * progress with callbacks that drive seekBar and tvDuration; the seek bar is enabled only
     * between onReady and onFinish.
     */
    private void playSound(PlaySoundView playSound, String soundUrl, float progress, SeekBar seekBar, TextView tvDuration, String dur) {
        if (playSound.isPlaying()) {
            playSound.pause();
        } else if (playSound.isPause()) {
            playSound.replay();
        } else {
            playSound.play(soundUrl, progress, new PlaySoundView.Callback() {
                @Override
                public void onReady(int max) {
                    tvDuration.setText(String.format("00:00/%s", dur));
                    seekBar.setMax(max);
                    seekBar.setProgress(0);
                    seekBar.setEnabled(true);
                }

                @Override
                public void onProgress(int progress) {
                    tvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(progress), dur));
                    seekBar.setProgress(progress);
                }

                @Override
                public void onFinish() {
                    tvDuration.setText(String.format("00:00/%s", dur));
                    seekBar.setProgress(0);
                    seekBar.setEnabled(false);
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AudioClonePresenter(this);
    }

    @Subscribe
    @Override
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        // When a list item starts playing, the source-voice player is stopped so only one sound
        // plays.
        if (event.getType() == MessageType.TYPE_ON_CLONE_LIST_SOUND_PLAY) {
            if (mPlayTone.isPlaying()) {
                mPlayTone.stop();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and only finishes on confirm; cancelling leaves the screen
        // and the running job as they are.
        new CommonDialog.Builder(this).setTitle("提示").setDesc("音频已在合成中，您现在返回已扣除的字符数无法返还！").setButton("取消", "确定").setOnClickListener((dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) finish();
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Releases both players, the socket if initData created it, and the timer so no tick
        // touches the views after the screen is gone.
        super.onDestroy();
        KeyBoardUtils.closeKeyboard(mTitleBar, this);
        mPlayTone.onDestroy();
        mAdapter.onDestroy();
        if (webSocketConnect != null) webSocketConnect.stopWebSocket();
        stopTimer();
    }

    @Override
    public void createSuccess(CloneAudioResp resp) {
        // The counter drops here, but the label shows the new count only once setAudio runs; the
        // estimate restarts with this response's estimate_time.
        maxTimes--;
        startTimer(resp.estimate_time);
        mTvSurplus.setVisibility(View.VISIBLE);
    }

    @Override
    public void createFail(String msg) {
        // A failed request leaves maxTimes unchanged; clone is re-enabled only while regenerations
        // remain.
        ToastUtils.showCenterToast(msg);
        mTvSave.setEnabled(true);
        mTvClone.setEnabled(maxTimes > 0);
    }

    @Override
    public void saveSuccess() {
        // Notifies other subscribers that a clone was saved before this screen closes.
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_CLONE_SUCCESS));
        finish();
    }

    @Override
    public void saveFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void cancelSuccess() {
        finish();
    }

    @Override
    public void cancelFail(String msg) {
        // Both cancel outcomes close the screen.
        finish();
    }

    @Override
    public void getInfoSuccess(AudioBean data) {
        // Each language flag is set only when its array is non-empty, otherwise the layout's
        // default stays.
        if (ObjUtil.isNotEmpty(data.ref_text_language_arr))
            FlagUtils.setFlg(mTvFlg, mIvFlg, data.ref_text_language_arr);
        if (ObjUtil.isNotEmpty(data.language_arr))
            FlagUtils.setFlg(mTvFlg2, mIvFlg2, data.language_arr);
    }

    @Override
    public void getInfoFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * 设置音频数据
     */
    final void setAudio(AudioBean url) {
        // Runs on the UI thread from the socket handler with the finished audio. Example: with a
        // free count of 3 and one successful regeneration, maxTimes is 2, so the label shows 2 and
        // the button stays enabled; at 0 it is disabled.
        mTvSurplus.setVisibility(View.GONE);
        mAdapter.addData(url);
        ToastUtils.showCenterToast("克隆成功！");
        mTvSave.setEnabled(true);
        mTvClone.setText(String.format("重新生成（%d）", maxTimes));
        mTvClone.setEnabled(maxTimes > 0);
    }

    private void startTimer(String second) {
        // Resets the tick count and cancels any running timer before scheduling, so only one timer
        // updates the label at a time.
        estimateSecond = 0;
        stopTimer();
        // A daemon timer ticking every 1000 ms from the start; each tick writes the percentage on
        // the UI thread and the timer stops itself at 99, so the label never reaches 100 before
        // the socket reports completion.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: with an estimate of 10 seconds, ticks 0 to 9 give 0 to 90, tick 10
                // gives 100 which is capped to 99 and the timer stops. If the estimate cannot be
                // parsed the percentage stays 0 and the timer runs until stopTimer is called
                // elsewhere.
                int percent = calculatePercentage(estimateSecond, second);
                runOnUiThread(() -> mTvSurplus.setText(String.format("音色生成中：%d%% (预计需要%s)", percent, second)));
                estimateSecond++;
                if (percent == 99) {
                    stopTimer();
                }
            }
        }, 0, 1000);
    }

    /**
     * Clears the field after cancelling, so repeated calls do nothing and startTimer can always
     * call it first.
     */
    final void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Strips the seconds character and parses the rest as a float; a parse failure or a zero total
     * yields 0, otherwise elapsed over total as a rounded percentage capped at 99.
     */
    public static int calculatePercentage(int currentSecond, String totalTime) {
        float total = 0;
        try {
            total = Float.parseFloat(totalTime.replaceAll("秒", ""));
        } catch (Exception e) {

        }
        if (total == 0) return 0;
        float percentage = (currentSecond / total) * 100;
        percentage = Math.min(Math.round(percentage), 99);
        return (int) percentage;
    }
}
