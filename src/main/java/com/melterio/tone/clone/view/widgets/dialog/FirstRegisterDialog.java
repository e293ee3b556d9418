/*
 * Shows a full-screen, centered dialog that announces the sign-up coin reward. Its image URL is
 * read from the app's stored config and loaded through Glide. Tapping the close icon or the
 * ll_root view dismisses it. A private reward-claim method posts to the common service and, on a
 * 200 code, broadcasts a user-info refresh event over EventBus before closing the dialog.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.MessageEvent;
import com.melterio.tone.clone.dto.MessageType;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.network.networkframe.net.exception.ApiException;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.DensityUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class FirstRegisterDialog {

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private     ImageView iv_img;

        public Builder(Context context) {

            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_register, null);

            dialog = new Dialog(context, R.style.MyDialog);

            dialog.setContentView(view);

            // The window is sized to the whole screen and centered with zero offset, so the layout
            // decides where the visible card sits and the surrounding area still belongs to the
            // dialog.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            wl.width = DensityUtils.getScreenWidth(context);
            wl.height = DensityUtils.getScreenHeight(context);
            wl.gravity = Gravity.CENTER;

            window.setAttributes(wl);


            view.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dialog.dismiss();
            });

            view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                dialog.dismiss();
            });

            iv_img = view.findViewById(R.id.iv_img);

            // The image is whatever register_coin_pic holds in the cached config when the builder
            // is created; a later config change does not reload it.
            Glide.with(mContext).load(ConfigStorage.getInstance().getConfig().register_coin_pic).into(iv_img);


        }


        /**
         * 领取注册奖励
         */
        private void registerReward() {

            // The result arrives through ServiceCallback, and onSuccess receives the parsed
            // response, so the code check below decides whether the claim counted.
            NetworkMaster.getInstance().getCommonService().registerReward(HttpsUtil.getCommonPostRequest(), new ServiceCallback<BaseResp>() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    // Only code 200 counts as claimed. The event is posted before dismiss so that
                    // subscribers to TYPE_ON_USER_INFO_NEED_REFRESH reload user data. Any other
                    // code leaves the dialog open and shows the server's message.
                    if (baseResp.getCode() == 200) {
                        ToastUtils.showCenterToast("领取成功");
                        EventBus.getDefault().post(new MessageEvent(MessageType.TYPE_ON_USER_INFO_NEED_REFRESH));
                        dialog.dismiss();

                    } else {
                        ToastUtils.showCenterToast(baseResp.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Shows the error text carried in the exception and leaves the dialog open, so
                    // the claim can be tried again.
                    ToastUtils.showCenterToast(e.errorInfo.error);
                }
            });

        }

        /**
         * Returns the builder, so creating and showing the dialog chains as new
         * Builder(context).show().
         */
        public FirstRegisterDialog.Builder show() {
            dialog.show();
            return this;
        }


    }

}
