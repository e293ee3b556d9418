/*
 * Connects AudioDetailActivity's annotated fields and click handler to the views in its layout.
 * The constructor finds each view by id in the source view, casts it to the field's type and
 * stores it in the activity. Views that are clickable are also kept in this object's own fields
 * and get a listener that forwards the click to target.onClick, which switches on the view id.
 * unbind reverses all of this: it nulls the activity's fields, removes the listeners and drops the
 * held views, and it may run only once.
 */
package com.melterio.tone.clone.view.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.TitleNavBar;

public class AudioDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second call sees null and throws.
     */
    private AudioDetailActivity target;

    /**
     * The nine clickable views are kept only so unbind can remove their listeners. The last four
     * are declared at the end of the class.
     */
    private View view7f0a016a;
    private View view7f0a0169;
    private View view7f0a02a9;
    private View view7f0a02b6;
    private View view7f0a029d;

    public AudioDetailActivity_ViewBinding(AudioDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is not found, and the description string, such as
     * "field 'mTitleBar'", names the field in the error.
     */
    public AudioDetailActivity_ViewBinding(final AudioDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleNavBar.class);
        target.mTvToneName = Utils.findRequiredViewAsType(source, R.id.tv_tone_name, "field 'mTvToneName'", TextView.class);
        target.mToneSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_tone, "field 'mToneSeekBar'", SeekBar.class);
        // Views that are both a field and a click target are looked up once as plain Views, then
        // cast for the field, and the same object gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_play_tone, "field 'mPlayTone' and method 'onClick'");
        target.mPlayTone = Utils.castView(view, R.id.iv_play_tone, "field 'mPlayTone'", PlaySoundView.class);
        view7f0a016a = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one is handled,
        // so a quick double tap cannot, for example, open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvToneDuration = Utils.findRequiredViewAsType(source, R.id.tv_tone_duration, "field 'mTvToneDuration'", TextView.class);
        target.mTvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTvAudioName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play_audio, "field 'mPlayAudio' and method 'onClick'");
        target.mPlayAudio = Utils.castView(view, R.id.iv_play_audio, "field 'mPlayAudio'", PlaySoundView.class);
        view7f0a0169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_audio, "field 'mAudioSeekBar'", SeekBar.class);
        target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
        target.mIvRefFlg = Utils.findRequiredViewAsType(source, R.id.iv_ref_flg, "field 'mIvRefFlg'", ImageView.class);
        target.mTvRefLang = Utils.findRequiredViewAsType(source, R.id.tv_ref_lang, "field 'mTvRefLang'", TextView.class);
        target.mTvRefText = Utils.findRequiredViewAsType(source, R.id.tv_ref_text, "field 'mTvRefText'", TextView.class);
        target.mIvGenFlg = Utils.findRequiredViewAsType(source, R.id.iv_gen_flg, "field 'mIvGenFlg'", ImageView.class);
        target.mTvGenLang = Utils.findRequiredViewAsType(source, R.id.tv_gen_lang, "field 'mTvGenLang'", TextView.class);
        target.mTvGenText = Utils.findRequiredViewAsType(source, R.id.tv_gen_text, "field 'mTvGenText'", TextView.class);
        target.mLlPseudonym = Utils.findRequiredViewAsType(source, R.id.ll_pseudonym, "field 'mLlPseudonym'", LinearLayout.class);
        target.mIvPseudonymFlg = Utils.findRequiredViewAsType(source, R.id.iv_pseudonym_flg, "field 'mIvPseudonymFlg'", ImageView.class);
        target.mTvPseudonymLang = Utils.findRequiredViewAsType(source, R.id.tv_pseudonym_lang, "field 'mTvPseudonymLang'", TextView.class);
        target.mTvPseudonymText = Utils.findRequiredViewAsType(source, R.id.tv_pseudonym_text, "field 'mTvPseudonymText'", TextView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
        target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
        view7f0a02a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_del and the other views from here on are only click targets, not fields. They are
        // found but only the local reference is kept.
        view = Utils.findRequiredView(source, R.id.tv_del, "method 'onClick'");
        view7f0a02b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_back is bound here as well, and onClick lets it through even before the details load.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        view7f0a029d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_name, "method 'onClick'");
        view7f0a015c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_ref, "method 'onClick'");
        view7f0a02b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_gen, "method 'onClick'");
        view7f0a02b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_pse, "method 'onClick'");
        view7f0a02b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must be called at most once; after it runs, the activity's view fields are null and any
     * further access fails.
     */
    @Override
    public void unbind() {
        AudioDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the work, so a repeated call throws at the check above
        // instead of running twice.
        this.target = null;

        // Nulling the fields lets the activity stop holding the views.
        target.mTitleBar = null;
        target.mTvToneName = null;
        target.mToneSeekBar = null;
        target.mPlayTone = null;
        target.mTvToneDuration = null;
        target.mTvAudioName = null;
        target.mPlayAudio = null;
        target.mAudioSeekBar = null;
        target.mTvAudioDuration = null;
        target.mIvRefFlg = null;
        target.mTvRefLang = null;
        target.mTvRefText = null;
        target.mIvGenFlg = null;
        target.mTvGenLang = null;
        target.mTvGenText = null;
        target.mLlPseudonym = null;
        target.mIvPseudonymFlg = null;
        target.mTvPseudonymLang = null;
        target.mTvPseudonymText = null;
        target.mTvCoin = null;
        target.mTvDate = null;
        target.mTvCollect = null;

        // Removing each listener breaks the link from the view back to the activity, since every
        // listener holds target.
        view7f0a016a.setOnClickListener(null);
        view7f0a016a = null;
        view7f0a0169.setOnClickListener(null);
        view7f0a0169 = null;
        view7f0a02a9.setOnClickListener(null);
        view7f0a02a9 = null;
        view7f0a02b6.setOnClickListener(null);
        view7f0a02b6 = null;
        view7f0a029d.setOnClickListener(null);
        view7f0a029d = null;
        view7f0a015c.setOnClickListener(null);
        view7f0a015c = null;
        view7f0a02b3.setOnClickListener(null);
        view7f0a02b3 = null;
        view7f0a02b1.setOnClickListener(null);
        view7f0a02b1 = null;
        view7f0a02b2.setOnClickListener(null);
        view7f0a02b2 = null;
    }

    /**
     * Declared below unbind but filled in the constructor and cleared in unbind like the other
     * held views.
     */
    private View view7f0a015c;
    private View view7f0a02b3;
    private View view7f0a02b1;
    private View view7f0a02b2;
}
