/*
 * Shows the details of one saved audio item and lets the user play it, favorite it, rename it,
 * delete it, copy its texts or share it. The id, title, source page and list position come in
 * through the Intent built by start, and initData asks AudioDetailPresenter for the item by that
 * id. The presenter reports back through the IAudioDetailView callbacks, and getDetailSuccess
 * stores the result in mDetailBean. Every action except going back reads that bean, so clicks do
 * nothing until it has loaded. Successful changes post EventBus messages carrying the source page
 * and position, so the list that opened this screen can update that row.
 */
package com.melterio.tone.clone.view.activity.task;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.AudioDetailPresenter;
import com.melterio.tone.clone.utils.FlagUtils;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IAudioDetailView;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.dialog.BottomShareDialog;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.SaveNameDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both PlaySoundView players live here, and each click on one of them stops the other first.
 */
public class AudioDetailActivity extends BaseActivity implements IAudioDetailView {

    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tv_tone_name)
    TextView mTvToneName;
    @BindView(R.id.iv_play_tone)
    PlaySoundView mPlayTone;
    @BindView(R.id.tv_tone_duration)
    TextView mTvToneDuration;
    @BindView(R.id.tv_audio_name)
    TextView mTvAudioName;
    @BindView(R.id.iv_play_audio)
    PlaySoundView mPlayAudio;
    @BindView(R.id.tv_audio_duration)
    TextView mTvAudioDuration;
    @BindView(R.id.iv_ref_flg)
    ImageView mIvRefFlg;
    @BindView(R.id.tv_ref_lang)
    TextView mTvRefLang;
    @BindView(R.id.tv_ref_text)
    TextView mTvRefText;
    @BindView(R.id.iv_gen_flg)
    ImageView mIvGenFlg;
    @BindView(R.id.tv_gen_lang)
    TextView mTvGenLang;
    @BindView(R.id.tv_gen_text)
    TextView mTvGenText;
    @BindView(R.id.ll_pseudonym)
    LinearLayout mLlPseudonym;
    @BindView(R.id.iv_pseudonym_flg)
    ImageView mIvPseudonymFlg;
    @BindView(R.id.tv_pseudonym_lang)
    TextView mTvPseudonymLang;
    @BindView(R.id.tv_pseudonym_text)
    TextView mTvPseudonymText;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.sb_tone)
    SeekBar mToneSeekBar;
    @BindView(R.id.sb_audio)
    SeekBar mAudioSeekBar;

    /**
     * Set in initPresenter; initData and every user action call through it.
     */
    private AudioDetailPresenter mPresenter;
    /**
     * Read from the Intent in initView; mId selects the item to load and mPosition is echoed back
     * in every posted event.
     */
    private int mId, mPosition;
    private String mTitle;
    /**
     * Holds the "formPage" extra; it is only passed back in events so the receiving list knows
     * which page the item came from.
     */
    private String mPageType;
    /**
     * Stays null until getDetailSuccess; setData, the share dialog and onClick all rely on it
     * being set.
     */
    private AudioBean mDetailBean;

    /**
     * The extra keys written here must match the ones initView reads, or the values fall back to 0
     * or null.
     */
    public static void start(Context mContext, String formPage, int position, int id, String title) {
        Intent intent = new Intent(mContext, AudioDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("formPage", formPage);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }


    @Override
    public void initView() {
        // With a missing extra mId is 0, and that id is still sent to the presenter.
        mId = getIntent().getIntExtra("id", 0);
        mTitle = getIntent().getStringExtra("title");
        mPageType = getIntent().getStringExtra("formPage");
        mPosition = getIntent().getIntExtra("position", 0);
        mTitleBar.setTitle(mTitle);
        // The back arrow finishes with isBack true, so the list is asked to highlight the row.
        mTitleBar.setLeftListener(v -> finish(true));
        mTitleBar.setRightResource(R.mipmap.ic_title_share);
        mTitleBar.getRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is hidden in this dialog. The share callbacks read mDetailBean, which is
                // only assigned in getDetailSuccess, so the dialog opens only once it is loaded.
                if (mDetailBean == null) return;
                new BottomShareDialog.Builder(AudioDetailActivity.this)
                        .hideDel(true)
                        .setCallBack(new BottomShareDialog.Builder.ItemClickListener() {
                            @Override
                            public void onFriendClick(Dialog dialog) {
                                shareWeb(false, mDetailBean.share_url, mDetailBean.title, mDetailBean.gen_text);
                            }

                            @Override
                            public void onCircleClick(Dialog dialog) {
                                shareWeb(true, mDetailBean.share_url, mDetailBean.title, mDetailBean.gen_text);
                            }

                            @Override
                            public void onDelClick(Dialog dialog) {

                            }

                            @Override
                            public void onDismissClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Seeking happens only when the drag ends, so playback jumps once instead of at every step
        // of the drag.
        mToneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress uses the units that onReady set as the max and onProgress reports, so
                // it maps straight to a playback position.
                mPlayTone.seekTo(seekBar.getProgress());
            }
        });

        mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayAudio.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void initData() {
        // Needs mPresenter from initPresenter and mId from initView, since it reads both.
        mPresenter.getSoundDetailById(mId);
    }

    /**
     * Call only after mDetailBean is assigned; every line dereferences it.
     */
    private void setData() {
        mTvToneName.setText(mDetailBean.sound_banks_name);
        // Before playback the label shows zero elapsed time, so a playtime of "01:23" is displayed
        // as "00:00/01:23".
        mTvToneDuration.setText(String.format("00:00/%s", mDetailBean.sound_banks_playtime));
        mTvAudioName.setText(mDetailBean.title);
        mTvAudioDuration.setText(String.format("00:00/%s", mDetailBean.playtime));
        // ObjUtil.isNotEmpty is false for both null and an empty string, so either one hides the
        // whole pseudonym row.
        mLlPseudonym.setVisibility(ObjUtil.isNotEmpty(mDetailBean.pseudonym_text) ? View.VISIBLE : View.GONE);
        FlagUtils.setFlg(mTvRefLang, mIvRefFlg, mDetailBean.ref_text_language_arr);
        FlagUtils.setFlg(mTvGenLang, mIvGenFlg, mDetailBean.language_arr);
        // The pseudonym row reuses the generated text's language_arr for its flag.
        FlagUtils.setFlg(mTvPseudonymLang, mIvPseudonymFlg, mDetailBean.language_arr);
        mTvRefText.setText(mDetailBean.ref_text);
        mTvGenText.setText(mDetailBean.gen_text);
        mTvPseudonymText.setText(mDetailBean.pseudonym_text);
        // coin goes through %d, so it must be an integer type.
        mTvCoin.setText(String.format("消耗字符数：%d", mDetailBean.coin));
        mTvDate.setText(mDetailBean.update_time);
        // is_collect 1 means already favorited, so the button offers to undo it; collectSuccess
        // uses the same rule.
        mTvCollect.setText(mDetailBean.is_collect == 1 ? "取消收藏" : "收藏");
    }

    @OnClick({R.id.tv_back, R.id.iv_play_tone, R.id.tv_collect, R.id.iv_play_audio,
            R.id.tv_del, R.id.iv_edit_name, R.id.tv_copy_ref, R.id.tv_copy_gen, R.id.tv_copy_pse})
    void onClick(View v) {
        // Every action but back reads mDetailBean, which getDetailSuccess assigns.
        if (mDetailBean == null && v.getId() != R.id.tv_back) return;
        switch (v.getId()) {
            case R.id.tv_back:
                finish(true);
                break;
            case R.id.iv_play_tone:
                // Stopping the other player first keeps the tone and the audio from playing over
                // each other.
                mPlayAudio.stop();
                playSound(mPlayTone, mDetailBean.sound_banks_file, 0, mToneSeekBar, mTvToneDuration, mDetailBean.sound_banks_playtime);
                break;
            case R.id.iv_play_audio:
                mPlayTone.stop();
                // Only the generated audio passes mDetailBean.speed; the tone always plays at
                // speed 0.
                playSound(mPlayAudio, mDetailBean.file, mDetailBean.speed, mAudioSeekBar, mTvAudioDuration, mDetailBean.playtime);
                break;
            case R.id.tv_collect:
                // The label is not changed here; collectSuccess flips is_collect only after the
                // server agrees.
                mPresenter.userCollect(mDetailBean.id);
                break;
            case R.id.tv_del:
                new CommonDialog.Builder(this)
                        .setTitle("删除提示！")
                        .setDesc("是否确定删除")
                        .setButton("取消", "确定")
                        .setOnClickListener((dialog, confirm) -> {
                            dialog.dismiss();
                            // Only the confirm button deletes; either button closes the dialog.
                            if (confirm) {
                                mPresenter.deleteSoundById(mDetailBean.id);
                            }
                        }).show();
                break;
            case R.id.iv_edit_name:
                // The current title is passed as the hint, and 10 is passed to setLength.
                new SaveNameDialog.Builder(this)
                        .setTitle("修改音色名称")
                        .setHint(mDetailBean.title)
                        .setLength(10)
                        .setOnSaveClickListener((dialog, content) -> {
                            dialog.dismiss();
                            // The new name is applied locally only in saveSuccess, so a failed
                            // save leaves the screen unchanged.
                            mPresenter.saveSoundInfoById(mDetailBean.id, content);
                        })
                        .show();
                break;
            case R.id.tv_copy_ref:
                copyText(mDetailBean.ref_text);
                break;
            case R.id.tv_copy_gen:
                copyText(mDetailBean.gen_text);
                break;
            case R.id.tv_copy_pse:
                copyText(mDetailBean.pseudonym_text);
                break;
        }
    }

    /**
     * Shared by the three copy buttons; a toast confirms the copy.
     */
    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        ToastUtils.showCenterToast("已复制！");
    }

    /**
     * One click cycles the player: playing pauses, paused resumes, and anything else starts
     * playback from path. The seek bar and duration label are updated only through the callback.
     */
    private void playSound(PlaySoundView iv, String path, float speed, SeekBar seekBar, TextView tvDuration, String value) {
        if (iv.isPlaying()) {
            iv.pause();
        } else if (iv.isPause()) {
            iv.replay();
        } else {
            // A fresh Callback is registered on each new play, so it captures this player's seek
            // bar, label and total time.
            iv.play(path, speed, new PlaySoundView.Callback() {
                @Override
                public void onReady(int duration) {
                    tvDuration.setText(String.format("00:00/%s", value));
                    // The max is the duration reported by the player, so onProgress values and
                    // seekTo positions share one scale.
                    seekBar.setMax(duration);
                    seekBar.setProgress(0);
                    seekBar.setEnabled(true);
                }

                @Override
                public void onProgress(int current) {
                    // The elapsed time is formatted by Utils.formatMillisToMS while the total
                    // stays the server's string; a current of 0 shows as the formatted zero
                    // followed by "/" and value.
                    tvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(current), value));
                    seekBar.setProgress(current);
                }

                @Override
                public void onFinish() {
                    tvDuration.setText(String.format("00:00/%s", value));
                    seekBar.setProgress(0);
                    seekBar.setEnabled(false);
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AudioDetailPresenter(this);
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent event) {
        super.onMessage(event);
        event.getType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are released when the screen is destroyed.
        mPlayAudio.onDestroy();
        mPlayTone.onDestroy();
    }

    @Override
    public void getDetailSuccess(AudioBean data) {
        // Assign the bean before setData, which reads only the field.
        mDetailBean = data;
        setData();
    }

    @Override
    public void getDetailFail(String err) {
        ToastUtils.showCenterToast(err);
        // Without details there is nothing to show, so the screen closes and still asks the list
        // to highlight the row.
        finish(true);
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showCenterToast("删除成功！");
        // The event carries mPageType and mPosition so the list can remove the matching row.
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_DETAIL_DELETE_SUCCESS, mPageType, mPosition));
        // Passes false so no highlight event is posted for a row that has just been deleted.
        finish(false);
    }

    @Override
    public void deleteFail(String err) {
        ToastUtils.showCenterToast(err);
    }

    @Override
    public void collectSuccess() {
        // Toggles between 0 and 1: 0 becomes 1 (favorited) and 1 becomes 0. Any other value also
        // becomes 0.
        mDetailBean.is_collect = mDetailBean.is_collect == 0 ? 1 : 0;
        if (mDetailBean.is_collect == 1) {
            ToastUtils.showCenterToast("收藏成功！");
        } else {
            ToastUtils.showCenterToast("取消收藏成功！");
        }
        mTvCollect.setText(mDetailBean.is_collect == 1 ? "取消收藏" : "收藏");
        // The new state goes out as the string "1" or "0".
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_DETAIL_COLLECT_SUCCESS, mPageType, mPosition, String.valueOf(mDetailBean.is_collect)));
    }

    @Override
    public void saveSuccess(String name) {
        KeyBoardUtils.closeKeyboard(mTitleBar, this);
        // The bean keeps the new title, so the share text and the next rename hint use it too.
        mDetailBean.title = name;
        mTvAudioName.setText(name);
        mTitleBar.setTitle(name);
        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_DETAIL_TITLE_EDIT, mPageType, mPosition, name));
    }

    @Override
    public void saveFail(String err) {
        ToastUtils.showCenterToast(err);
    }

    @Override
    public void collectFail(String err) {
        ToastUtils.showCenterToast(err);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_detail;
    }

    /**
     * isBack true posts a highlight request for the row at mPosition before closing.
     */
    public void finish(boolean isBack) {
        if (isBack) {
            EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_LIST_NEED_BLINK, mPageType, mPosition));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same path as the title bar arrow.
        finish(true);
    }
}
