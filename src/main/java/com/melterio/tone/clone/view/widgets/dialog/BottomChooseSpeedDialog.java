/*
 * Builds a full-width bottom dialog that holds a speed picker. Cancel dismisses it, and Confirm
 * hands the picked speed and the dialog to the caller's listener. The constructor inflates the
 * layout, wires the buttons, then creates and sizes the window; callers chain setCallBack and then
 * show.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.view.widgets.ChooseVoiceSpeedView;

public class BottomChooseSpeedDialog {
    public static final class Builder {
        private Context mContext;
        private ItemClickListener mListener;
        private final Dialog mDialog;
        private final View contentView;
        private ChooseVoiceSpeedView mChooseSpeed;

        public Builder(Context context) {
            this.mContext = context;

            // 获取 layout
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_speed, null);
            // initView runs before mDialog is assigned; this works because the click lambdas read
            // the mDialog field only when tapped.
            initView(contentView);
            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);

            // 设置 Dialog 的参数
            final Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT); // 底部位置

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenWidth(context);

            // The height is the screen height minus the status bar, so the window fills everything
            // below it.
            lp.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
            window.setAttributes(lp);
            // Back and outside taps do not close it; only Cancel, or the listener acting on
            // Confirm, does.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        public Builder setCallBack(ItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        private void initView(View contentView) {
            mChooseSpeed = contentView.findViewById(R.id.choose_speed_view);
            View tvCancel = contentView.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(v -> mDialog.dismiss());
            View tvConfirm = contentView.findViewById(R.id.tv_confirm);
            // Confirm leaves dismissal to the listener and calls it without a null check, so
            // setCallBack must run before the user can tap it.
            tvConfirm.setOnClickListener(v -> mListener.onConfirmClick(mChooseSpeed.getSpeed(), mDialog));

        }

        public interface ItemClickListener {
            void onConfirmClick(float speed,Dialog dialog);

        }
    }
}
