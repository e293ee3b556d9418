/*
 * Records a voice sample, plays it back, then uploads it and creates a named tone from it.
 * initData fetches the sample text and asks for recording and storage permission. When recording
 * finishes, filePath is stored and initMp3 prepares the player and swaps the record panel for the
 * create panel. Create uploads the file; uploadSuccess passes the returned reference, the entered
 * name and playTime to TonePresenter, and createSuccess posts an event and closes the screen. The
 * click handler, the player listener and the lifecycle methods share filePath, playTime, the
 * player and the progress ticker.
 */
package com.melterio.tone.clone.view.activity.task;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.network.utils.StoreUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.TonePresenter;
import com.melterio.tone.clone.presenter.UpLoadPresenter;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.utils.XPermissions;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IToneView;
import com.melterio.tone.clone.view.iview.IUploadView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.VoiceRecordButton;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.ToneCreateNoticeDialog;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToneCreateActivity extends BaseActivity implements IUploadView, IToneView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.voiceButton)
    VoiceRecordButton voiceRecordButton;
    @BindView(R.id.rl_record)
    RelativeLayout mRlRecord;
    @BindView(R.id.rl_create)
    LinearLayout mRlCreate;
    @BindView(R.id.tv_tone_sample)
    TextView mTvContent;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.et_tone_name)
    EditText mEtName;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;

    private UpLoadPresenter upLoadPresenter;
    private TonePresenter mPresenter;
    private SimpleExoPlayer mp3Player;
    /**
     * Re-posts progressRunnable every 500 ms while playback runs.
     */
    private Handler mHandler = new Handler();
    /**
     * The current progress ticker; it is removed on retry, create, a new play, the end of playback
     * and destroy, so no two tickers run at once.
     */
    private Runnable progressRunnable;
    /**
     * filePath is null until a recording completes and again after retry, and onBackPressed uses
     * it to decide whether to prompt. playTime is the formatted duration, set once the player is
     * ready and sent with createSoundBanks.
     */
    private String filePath,playTime = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tone_create;
    }

    @Override
    public void initView() {

        mTitleBar.setLeftListener((view)-> onBackPressed());
        mTitleBar.setTitle("创建音色");
        // The player lives as long as the activity and is released in onDestroy.
        mp3Player = new SimpleExoPlayer.Builder(this).build();
    }

    @Override
    public void initData() {
        mPresenter.getH5Text();
        // Both permissions are requested together; if they are denied, a tips dialog is shown and
        // the screen closes.
        XPermissions.getInstance().requestPermissions(this, 101,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermissions.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The stored flag defaults to true, so the notice shows on the first grant
                        // and is then stored as false so it does not show again.
                        if ((boolean) StoreUtils.get("is_first_tone_notice",true)){
                            new ToneCreateNoticeDialog.Builder(ToneCreateActivity.this).show();
                            StoreUtils.put("is_first_tone_notice",false);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermissions.getInstance().showTipsDialog();
                        finish();
                    }
                });
        voiceRecordButton.setOnRecordingCompleteListener(filePath -> {
            Log.d("xxxxx","save: "+filePath);
            // The lambda parameter hides the field, so this. is needed to store the path.
            this.filePath = filePath;
            initMp3();
        });
    }

    @OnClick({R.id.iv_play,R.id.tv_retry,R.id.tv_create})
    void onClick(View v){
        switch (v.getId()){
            case R.id.tv_retry:
                // Retry drops the recording, so back no longer prompts. It stops playback and the
                // ticker, and returns to the record panel with an empty name.
                filePath = null;
                mp3Player.stop();
                if (progressRunnable != null){
                    mHandler.removeCallbacks(progressRunnable);
                }
                mRlRecord.setVisibility(View.VISIBLE);
                mRlCreate.setVisibility(View.GONE);
                mEtName.setText("");
                break;
            case R.id.tv_create:
                mp3Player.stop();
                if (progressRunnable != null){
                    mHandler.removeCallbacks(progressRunnable);
                }
                // Playback has already stopped when an empty name ends the click without
                // uploading.
                if (TextUtils.isEmpty(mEtName.getText())){
                    ToastUtils.showCenterToast("请输入音频名称");
                    return;
                }
                // The result arrives in uploadSuccess or uploadFail.
                upLoadPresenter.uploadFile(new File(filePath));
                break;
            case R.id.iv_play:
                playMp3();
                break;
        }
    }

    @Override
    protected void initPresenter() {
        upLoadPresenter = new UpLoadPresenter(this);
        mPresenter = new TonePresenter(this);
    }

    private void initMp3(){
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(filePath)));
        mp3Player.setMediaItem(mediaItem);
        // prepare loads the file and reaches STATE_READY without playing, which lets the duration
        // label be filled in before the user presses play.
        mp3Player.setPlayWhenReady(false);
        mRlCreate.setVisibility(View.VISIBLE);
        mRlRecord.setVisibility(View.GONE);
        mp3Player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state){
                    case Player.STATE_READY:
                        // The duration is known once the player is ready, so playTime and the
                        // label are set here.
                        playTime = Utils.formatMillisToMS(mp3Player.getDuration());
                        mTvDuration.setText(String.format("00:00 - %s",playTime));
                        break;
                    case Player.STATE_ENDED:
                        if (progressRunnable != null){
                            mHandler.removeCallbacks(progressRunnable);
                            progressRunnable = null;
                        }
                        // The final progress stays on screen for a second before the label and the
                        // play icon reset.
                        new Handler().postDelayed(()->{
                            mTvDuration.setText(String.format("00:00 - %s",playTime));
                            mIvPlay.setImageResource(R.mipmap.ic_play);
                        },1000);

                        break;
                    default:
                        break;
                }
            }
        });
        mp3Player.prepare();
    }

    private void playMp3(){
        // A press while audio plays pauses it; any other press restarts playback from the start.
        if (mp3Player != null && mp3Player.isPlaying()){
            mp3Player.pause();
            mIvPlay.setImageResource(R.mipmap.ic_play);
            return;
        }
        if (progressRunnable != null){
            mHandler.removeCallbacks(progressRunnable);
        }
        // prepare is repeated because stop on retry or create leaves the player idle; seekTo(0,0)
        // rewinds even after a pause.
        mp3Player.prepare();
        mp3Player.seekTo(0,0);
        mp3Player.play();
        mIvPlay.setImageResource(R.mipmap.ic_pause);
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The label reads current position then duration, both formatted by
                // Utils.formatMillisToMS.
                runOnUiThread(()->mTvDuration.setText(String.format("%s - %s",
                        Utils.formatMillisToMS(mp3Player.getCurrentPosition()),playTime)));
                // 每隔半秒更新一次播放进度
                mHandler.postDelayed(this, 500);
            }
        };
        // The first tick runs at once, and each tick schedules the next one.
        mHandler.post(progressRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceRecordButton != null){
            // Ends any recording still running when the screen is destroyed.
            voiceRecordButton.stopRecording();
        }
        if (mp3Player != null){
            if (progressRunnable != null){
                mHandler.removeCallbacks(progressRunnable);
            }
            mp3Player.release();
            // Set to null after release so later null checks see that the player is gone.
            mp3Player = null;
        }
    }

    @Override
    public void getH5TextSuccess(String result) {
        mTvContent.setText(result);
    }

    @Override
    public void getListSuccess(List<ToneBean> beans) {

    }

    @Override
    public void uploadProcess(int progress) {

    }

    @Override
    public void uploadSuccess(UploadBean data) {
        // The reference returned by the upload is saved together with the entered name and
        // playTime; the result arrives in createSuccess or requestFail.
        mPresenter.createSoundBanks(mEtName.getText().toString(),data.getImage(),playTime);
    }

    @Override
    public void uploadFail(String des) {
        ToastUtils.showCenterToast(des);
    }

    @Override
    public void getListFail(String des) {

    }

    @Override
    public void createSuccess() {
        ToastUtils.showCenterToast("创建成功");
        // Subscribers to TYPE_ON_CREATE_TONE_SUCCESS are told that a tone was created before this
        // screen closes.
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_CREATE_TONE_SUCCESS));
        finish();
    }

    @Override
    public void requestFail(String des) {
        ToastUtils.showCenterToast(des);
    }

    @Override
    public void onBackPressed() {
        // Only an existing recording brings up the prompt: confirm closes the screen, and cancel
        // only dismisses the dialog.
        if (ObjUtil.isNotEmpty(filePath)) {
            new CommonDialog.Builder(this)
                    .setTitle("提示")
                    .setDesc("音频未保存，是否确定返回")
                    .setButton("取消", "确定")
                    .setOnClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            if (confirm) {
                                finish();
                            }
                        }
                    }).show();
        }
        else {
            finish();
        }
    }
}
