package com.melterio.tone.clone.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.FlagUtils;
import com.melterio.tone.clone.utils.Utils;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.melterio.tone.clone.view.widgets.PlaySoundView;
import com.melterio.tone.clone.view.widgets.SwipeMenuLayout;
import com.melterio.tone.clone.view.widgets.dialog.CommonDialog;
import com.melterio.tone.clone.view.widgets.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 声音列表Adapter
 */
public class AudioListAdapter extends BaseAdapter<AudioBean> {
    private TextView mCurrentTv;
    private int mCurrentPosition;
    private PlaySoundView currentSound;
    private int mType = 0;//0 语音合成 1 我的收藏

    /**
     * Type 0 shows delete and share and refreshes the row after a collect toggle; any other type
     * removes the row instead.
     */
    public AudioListAdapter(Context context, List<AudioBean> list, int type) {
        super(context, R.layout.item_audio_list, list);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        // Set on every bind because row views are recycled.
        SwipeMenuLayout rl = helper.getView(R.id.SwipeMenuLayout);
        rl.setSwipeEnable(true);
        helper.setText(R.id.tv_name, item.title);
        helper.setText(R.id.tv_desc, item.gen_text);
        helper.setText(R.id.tv_duration, "00:00/" + item.playtime);
        helper.setText(R.id.tv_date, item.update_time);
        FlagUtils.setFlg(helper.getView(R.id.tv_lang), helper.getView(R.id.iv_lang), item.language_arr);
        Button btnCollect = helper.getView(R.id.btnCollect);
        // The newline stacks the two characters vertically in the narrow button.
        btnCollect.setText(item.is_collect == 1 ? "取消收藏" : "收\n藏");
        // The icon shows only when is_collect is 1; delete and share below show only for type 0.
        helper.setGone(R.id.iv_collect, item.is_collect == 1);
        helper.setGone(R.id.btnDelete, mType == 0);
        helper.setGone(R.id.btnShare, mType == 0);

        helper.getView(R.id.btnDelete).setOnClickListener(v -> new CommonDialog.Builder(mContext)
                .setTitle("删除提示！").setDesc("是否确定删除")
                .setButton("取消", "确定")
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which) {
                        // The position is read when the click happens, so rows inserted or removed
                        // since binding do not shift it.
                        del(item.id, helper.getLayoutPosition());
                    }
                }).show());
        helper.getView(R.id.btnShare).setOnClickListener(v -> {
            // Code 33 plus the row position goes to whichever EventBus subscriber handles sharing.
            EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_AUDIO_SHARE_CLICK, helper.getLayoutPosition()));
        });
        helper.getView(R.id.btnCollect).setOnClickListener(v -> collect(item, helper.getLayoutPosition()));

        TextView tvDuration = helper.getView(R.id.tv_duration);
        helper.addOnClickListener(R.id.layout_content);
        PlaySoundView playView = helper.getView(R.id.iv_play);
        helper.getView(R.id.iv_play).setOnClickListener(v -> {
            // Playing pauses, paused resumes, anything else stops the previous row's player and
            // starts this one, so one sound plays at a time.
            if (playView.isPlaying()) {
                playView.pause();
            } else if (playView.isPause()) {
                playView.replay();
            } else {
                if (currentSound != null) {
                    currentSound.stop();
                }
                currentSound = playView;
                mCurrentTv = tvDuration;
                mCurrentPosition = helper.getLayoutPosition();
                playView.play(item.file, item.speed, new PlaySoundView.Callback() {
                    @Override
                    public void onReady(int duration) {
                        // Resets to zero elapsed, e.g. "00:00/" followed by playtime.
                        tvDuration.setText(String.format("00:00/%s", item.playtime));
                    }

                    @Override
                    public void onProgress(int current) {
                        // Elapsed time from Utils.formatMillisToMS, then the total playtime.
                        tvDuration.setText(String.format("%s/%s", Utils.formatMillisToMS(current), item.playtime));
                    }

                    @Override
                    public void onFinish() {
                        tvDuration.setText(String.format("00:00/%s", item.playtime));
                    }
                });
            }
        });
    }


    /**
     * The row is removed only when the server answers code 200; other codes show the server
     * message.
     */
    private void del(int id, int position) {
        Map<String, Object> paramsMap = HttpsUtil.getCommonPostRequest();
        paramsMap.put("id", id);
        NetworkMaster.getInstance().getCommonService().deleteSoundById(paramsMap, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    ToastUtils.showCenterToast("删除成功");
                    AudioListAdapter.this.remove(position);
                } else {
                    ToastUtils.showCenterToast(data.getMsg());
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
     * The local flag flips only after the server answers code 200.
     */
    private void collect(AudioBean item, int position) {
        Map<String, Object> paramsMap = HttpsUtil.getCommonPostRequest();
        paramsMap.put("sound_clone_id", item.id);
        NetworkMaster.getInstance().getCommonService().userCollect(paramsMap, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                DialogHelper.hideDialog();
                if (data.getCode() == 200) {
                    // 0 becomes 1, any other value becomes 0.
                    item.is_collect = item.is_collect == 0 ? 1 : 0;
                    if (item.is_collect == 1) {
                        ToastUtils.showCenterToast("收藏成功！");
                    } else {
                        ToastUtils.showCenterToast("取消收藏成功！");
                    }
                    if (mType == 0) {
                        AudioListAdapter.this.notifyItemChanged(position);
                    } else {
                        AudioListAdapter.this.remove(position);
                    }
                } else {
                    ToastUtils.showCenterToast(data.getMsg());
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
     * 闪动背景
     */
    public void blink(int position) {
        if (position < 0) {
            return;
        }
        AudioBean item = getItem(position);
        // Looked up once; if the row is not currently bound this is null and every step does
        // nothing.
        LinearLayout view = (LinearLayout) getViewByPosition(position, R.id.ll_content);
        // Uses the calling thread's Looper, so this must run on a thread that has one.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_14));
            }
        }, 300);
        mHandler.postDelayed(() -> {
            if (view != null) {
                // Restores the item's own background if bgId is set, otherwise the default corner
                // shape.
                view.setBackground(getContext().getResources().getDrawable(item.bgId == 0 ? R.drawable.shape_corner_14 : item.bgId));
            }
        }, 300 + 700);

        mHandler.postDelayed(() -> {
            if (view != null) {
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_blink_corner_14));
            }
        }, 300 + 700 * 2);
        mHandler.postDelayed(() -> {
            if (view != null) {
                view.setBackground(getContext().getResources().getDrawable(item.bgId == 0 ? R.drawable.shape_corner_14 : item.bgId));
            }
        }, 300 + 700 * 3);
    }

    /**
     * Releases only the most recently started player.
     */
    public void onDestroy() {
        if (currentSound != null) {
            currentSound.onDestroy();
        }
    }

    public void onStop() {
        // Any exception, including an index outside mData, is printed and ignored so stopping
        // never crashes.
        try {
            if (currentSound != null) {
                currentSound.stop();
            }
            if (mCurrentTv != null) {
                mCurrentTv.setText(String.format("00:00/%s", mData.get(mCurrentPosition).playtime));
            }
            mCurrentTv = null;
            mCurrentPosition = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
