/*
 * Drives the screen that turns typed text into a cloned voice clip: the user enters source text,
 * can translate it into a picked language, chooses a voice tone and speed, then asks for a clone.
 * Each step goes to AudioCreatePresenter, and its IAudioCreateView callbacks start the next step:
 * clone click, calculateTextLength, getLengthSuccess, an optional notice dialog, checkLan,
 * language detection when no language is set, cloneAudio, buildSound, and finally createSuccess
 * opening AudioCloneActivity. The fields mToneBean, mSelectLang and mCoin are filled by earlier
 * callbacks and read together by cloneAudio. The tone comes either from the last-used sound loaded
 * in initData or from a tone-choice event.
 */
package com.melterio.tone.clone.view.activity.task;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjUtil;

import com.alibaba.fastjson.JSON;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.CloneAudioReq;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.CommonBean;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.dto.TranslateResultBean;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.utils.StoreUtils;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.presenter.AudioCreatePresenter;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseActivity;
import com.melterio.tone.clone.view.iview.IAudioCreateView;
import com.melterio.tone.clone.view.widgets.ChooseVoiceSpeedView;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;
import com.melterio.tone.clone.view.widgets.dialog.ChooseToneDialog;
import com.melterio.tone.clone.view.widgets.dialog.CloneNoticeDialog;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.TranslateLangDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class AudioCreateActivity extends BaseActivity implements IAudioCreateView {
    @BindView(R.id.titleBar)
    TitleNavBar mTitleBar;
    @BindView(R.id.tv_choose_tone)
    TextView mTvChooseTone;
    @BindView(R.id.ll_choose_tone)
    LinearLayout mLlChoose;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_tone_name)
    TextView mTvToneName;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_translate_content)
    EditText mEtTran;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.iv_play_tone)
    PlaySoundView playView;
    @BindView(R.id.choose_speed_view)
    ChooseVoiceSpeedView mChooseView;

    private AudioCreatePresenter mPresenter;
    /**
     * Null until getLastSuccess or a TYPE_ON_TONE_CHOOSE event fills it; the clone click refuses
     * to go on while it is null.
     */
    private ToneBean mToneBean;
    private String audioUrl;
    /**
     * Cost from the latest getLengthSuccess, sent as "coin" in the clone request.
     */
    private int mCoin;
    /**
     * Set by confirming a translation language or by language detection; once set, later clones
     * skip detection, and the clear button does not reset it.
     */
    private String mSelectLang;
    /**
     * Kept so createSuccess can pass both the request map and the tone to the next screen.
     */
    private CloneAudioReq mCloneAudioReq;
    /**
     * Key preselected in the language dialog; stays "en" unless the last sound info supplies a
     * language.
     */
    private String defaultLan = "en";

    @Override
    public void initView() {
        mTitleBar.setLeftListener(view -> finish());
        mTitleBar.setTitle("新建音频");
        // The watcher keeps the counter in step with every change to the translation field,
        // including text set by code after a translation.
        mEtTran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count, so pasting "hello" into an empty field shows 5.
                mTvNum.setText(Convert.toStr(s.length()));
            }
        });
    }

    @Override
    public void initData() {
        // Asks for the last-used sound; getLastSuccess then preselects that tone so the user need
        // not choose one.
        mPresenter.lastSoundInfo();
    }

    @OnClick({R.id.iv_play_tone, R.id.tv_tran, R.id.tv_clone, R.id.tv_un_tran, R.id.tv_choose_tone,
            R.id.tv_tone_name, R.id.tv_clear, R.id.iv_help, R.id.tv_change})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_tone:
                // Three states: playing pauses, paused resumes, and anything else starts the
                // tone's sample from audioUrl, which setToneDetail fills.
                if (playView.isPlaying()) {
                    playView.pause();
                } else if (playView.isPause()) {
                    playView.replay();
                } else {
                    playView.play(audioUrl, new PlaySoundView.Callback() {
                        @Override
                        public void onReady(int totalMills) {
                            mTvDuration.setText(String.format("00:00/%s", mToneBean.playtime));
                        }

                        @Override
                        public void onProgress(int millisUntilFinished) {
                            // The left side is the formatted millisUntilFinished value; the right
                            // side stays the tone's playtime string.
                            mTvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(millisUntilFinished), mToneBean.playtime));
                        }

                        @Override
                        public void onFinish() {
                            mTvDuration.setText(String.format("00:00/%s", mToneBean.playtime));
                        }
                    });
                }
                break;
            case R.id.tv_un_tran:
                //使用输入框内容
                mEtTran.setText(mEtContent.getText());
                mTvNum.setText(Convert.toStr(mEtTran.getText().length()));
                break;
            case R.id.tv_tran:
                // Empty source text blocks translation; otherwise the language list is fetched and
                // getLangListSuccess shows the picker.
                if (ObjUtil.isEmpty(mEtContent.getText().toString())) {
                    ToastUtils.showCenterToast("请输入需要克隆的文本内容");
                    return;
                }
                mPresenter.getLanguageList();
                break;
            case R.id.iv_help:
                new CommonDialog.Builder(this)
                        .setTitle("翻译提示")
                        .setDesc("翻译内容来自于第三方，可能会出现翻译内容部分不正确情况，请您自行查验修正。")
                        .setButton(null, "确定")
                        .setOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog, boolean isChecked) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_clone:
                // Playback stops before any check, so it stops even when the click is then
                // rejected.
                playView.stop();
                if (mToneBean == null) {
                    ToastUtils.showCenterToast("请选择音色后进行克隆");
                    return;
                }
                if (ObjUtil.isEmpty(mEtTran.getText().toString())) {
                    ToastUtils.showCenterToast("请输入翻译内容");
                    return;
                }
                // The clone does not start here. The presenter prices the text, and getLengthSuccess
                // decides whether to show the notice or clone.
                mPresenter.calculateTextLength(mEtTran.getText().toString());
                break;
            case R.id.tv_change:
            case R.id.tv_choose_tone:
                new ChooseToneDialog.Builder(AudioCreateActivity.this)
                        .show();
                break;
            case R.id.tv_clear:
                // Empties both text fields and the counter but keeps the tone, the speed and
                // mSelectLang.
                mEtContent.setText("");
                mEtTran.setText("");
                mTvNum.setText("0");
                break;
        }
    }

    /**
     * Sends is_free 0 every time. ref_text is the source field, gen_text is the target field, and
     * coin is the cost from getLengthSuccess.
     */
    private void cloneAudio() {
        // A fresh request object is built on each clone attempt.
        mCloneAudioReq = new CloneAudioReq();
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("is_free", 0);
        request.put("sound_banks_id", mToneBean.id);
        // The language is left out of the request when mSelectLang is empty.
        if (ObjUtil.isNotEmpty(mSelectLang)) {
            request.put("language", mSelectLang);
        }
        request.put("speed", mChooseView.getSpeed());
        request.put("ref_text", mEtContent.getText().toString());
        request.put("gen_text", mEtTran.getText().toString());
        request.put("coin", mCoin);
        // The request and tone are stored before the call because createSuccess forwards them.
        mCloneAudioReq.cloneAudioReq = request;
        mCloneAudioReq.toneBean = mToneBean;
        mPresenter.buildSound(request);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AudioCreatePresenter(this);
    }

    @Override
    @Subscribe
    public void onMessage(MessageEvent event) {
        // The base handling runs first, then this screen's own event types.
        super.onMessage(event);
        switch (event.getType()) {
            case MessageType.TYPE_ON_AUDIO_CLONE_SUCCESS:
                // A clone finishing elsewhere closes this screen too.
                finish();
                break;
            case MessageType.TYPE_ON_TONE_CHOOSE:
                // a tone was picked in the tone dialog
                mToneBean = JSON.parseObject(event.getMsg(), ToneBean.class);
                setToneDetail();
                break;
        }
    }

    /**
     * Needs mToneBean to be non-null. Swaps the choose prompt for the tone row and resets the time
     * to 00:00 over the tone's playtime.
     */
    private void setToneDetail() {
        mTvChooseTone.setVisibility(View.GONE);
        mLlChoose.setVisibility(View.VISIBLE);
        mTvToneName.setText(mToneBean.sound_name);
        audioUrl = mToneBean.file;
        mTvDuration.setText(String.format("00:00/%s", mToneBean.playtime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown.
        playView.onDestroy();
    }

    @Override
    public void getLangListSuccess(List<ConfigList> list) {
        // The dialog preselects defaultLan; confirming translates the source text into the chosen
        // key and records it as mSelectLang, even if the translation later fails.
        new TranslateLangDialog.Builder(this)
                .setData(list, defaultLan)
                .setOnClickListener(new TranslateLangDialog.OnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String key) {
                        mPresenter.translate(mEtContent.getText().toString(), key);
                        mSelectLang = key;
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void getLangListFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void translateSuccess(TranslateResultBean resultBean) {
        //截取大于1000长度的字符串
        String transString = resultBean.gen_text;

        // Results longer than 1000 characters are cut, so a 1250-character translation keeps its
        // first 1000.
        if(resultBean.gen_text.length()>1000){
            transString = resultBean.gen_text.substring(0,1000);
        }
        mEtTran.setText(transString);
         mTvNum.setText(String.valueOf(transString.length()));
    }

    @Override
    public void translateFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getLengthSuccess(CommonBean bean) {
        // The returned length is used as the coin cost of the clone.
        mCoin = bean.length;
        //直接克隆
        boolean cancel_notice = (boolean) StoreUtils.get("cancel_notice", false);
        if (cancel_notice) {
            checkLan();
        } else {
            new CloneNoticeDialog.Builder(AudioCreateActivity.this)
                    .setData(bean.length)
                    .setOnClickListener(dialog -> {
                        dialog.dismiss();
                        checkLan();
                    }).show();
        }
    }

    private void checkLan() {
        // With no language chosen, the translated text is sent for detection and checkLanSuccess
        // continues the clone; otherwise it clones at once.
        if (ObjUtil.isEmpty(mSelectLang)) {
            mPresenter.detectLanguage(mEtTran.getText().toString());
        } else {
            cloneAudio();
        }
    }

    @Override
    public void checkLanSuccess(ConfigList configList) {
        // Keeping the detected value means the next clone on this screen skips detection.
        mSelectLang = configList.value;
        cloneAudio();
    }

    @Override
    public void checkLanFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getLengthFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void getLastSuccess(AudioBean audioBean) {
        // Builds a ToneBean from the last audio's sound_banks fields so the screen acts as if that
        // tone had been picked in the dialog.
        mToneBean = new ToneBean();
        mToneBean.id = audioBean.sound_banks_id;
        mToneBean.playtime = audioBean.sound_banks_playtime;
        mToneBean.sound_name = audioBean.sound_banks_name;
        mToneBean.file = audioBean.sound_banks_file;
        setToneDetail();
        if (ObjUtil.isNotEmpty(audioBean.language_arr)) {
            // Changes only the dialog's default; a clone without a translation sends the language
            // detected from its text.
            defaultLan = audioBean.language_arr.value;
        }
    }

    @Override
    public void createSuccess(CloneAudioResp cloneAudioResp) {
        // Passes the saved request and the server response on, then finishes so Back does not
        // return to this form.
        AudioCloneActivity.start(this, mCloneAudioReq, cloneAudioResp);
        finish();
    }

    @Override
    public void createFail(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_create;
    }
}
