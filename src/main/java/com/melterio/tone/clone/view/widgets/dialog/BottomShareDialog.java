/*
 * Builds a non-cancelable, full-width bottom share sheet. Taps on its friend, circle and delete
 * rows and on its root are each forwarded, together with the dialog, to a single listener. The
 * constructor inflates the layout, wires the clicks and then sizes the window. hideDel and
 * hideCircle can be chained before show to drop either row.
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

public class BottomShareDialog {
    public static final class Builder {
        private Context mContext;
        private ItemClickListener mListener;
        private final Dialog mDialog;
        private final View contentView;

        public Builder(Context context) {
            this.mContext = context;

            // 获取 layout
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            // Clicks are wired before mDialog exists; each lambda reads the field at tap time,
            // after the constructor has set it.
            initView(contentView);
            mDialog = new Dialog(context, R.style.ShareDialog);
            mDialog.setContentView(contentView);

            // 设置 Dialog 的参数
            final Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT); // 底部位置

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.getScreenWidth(context);

            // Sized to the whole screen below the status bar, so the root layout spans that full
            // area.
            lp.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
            window.setAttributes(lp);
            // The dialog never closes itself: Back, outside touches and the rows do not dismiss
            // it, so the listener must dismiss the dialog it receives.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        public Builder setCallBack(ItemClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder hideDel(boolean hide) {
            // GONE removes the row from the layout instead of leaving a blank gap; passing false
            // shows it again.
            contentView.findViewById(R.id.ll_share_del).setVisibility(hide? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder hideCircle(boolean hide) {
            contentView.findViewById(R.id.ll_share_circle).setVisibility(hide? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        private void initView(View contentView) {
            // A tap on the root is reported as onDismissClick rather than dismissing the dialog
            // directly.
            contentView.findViewById(R.id.ll_root).setOnClickListener(v -> {
                // Each handler checks the listener first, so taps made before setCallBack do
                // nothing.
                if(mListener != null){
                    mListener.onDismissClick(mDialog);
                }
            });
            contentView.findViewById(R.id.ll_share_friend).setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onFriendClick(mDialog);
                }
            });
            contentView.findViewById(R.id.ll_share_circle).setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onCircleClick(mDialog);
                }
            });
            contentView.findViewById(R.id.ll_share_del).setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onDelClick(mDialog);
                }
            });
        }

        /**
         * Every method receives the dialog, so the implementer decides whether and when to dismiss
         * it.
         */
        public interface ItemClickListener {
            void onDismissClick(Dialog dialog);
            void onFriendClick(Dialog dialog);
            void onCircleClick(Dialog dialog);
            void onDelClick(Dialog dialog);
        }
    }
}
