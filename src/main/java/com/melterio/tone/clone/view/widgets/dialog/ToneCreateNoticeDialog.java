/*
 * Shows a full-screen, centered notice dialog styled with ShareDialog. It closes on the back key,
 * a touch outside, the tv_know button or a tap on the ll_root view. The builder also exposes show
 * and dismiss for the caller.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.utils.DensityUtils;

/**
 * 音色克隆须知弹窗
 */
public class ToneCreateNoticeDialog {
    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;

        public Builder(Context context) {

            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tone_create_notice, null);
            ButterKnife.bind(Builder.this, view);
            dialog = new Dialog(context, R.style.ShareDialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            wl.width = DensityUtils.getScreenWidth(context);
            wl.height = DensityUtils.getScreenHeight(context);
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
            // Unlike ProtocolDialog, this notice can be dismissed without making a choice, since
            // nothing is reported back.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            view.findViewById(R.id.tv_know).setOnClickListener(v -> {
                dialog.dismiss();
            });

            view.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        /**
         * Lets the caller close the dialog from code and returns the builder for chaining.
         */
        public Builder dismiss() {
            dialog.dismiss();
            return this;
        }


    }
}
