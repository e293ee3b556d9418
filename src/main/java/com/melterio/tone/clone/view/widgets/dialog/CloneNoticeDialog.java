/*
 * Shows a full-screen notice stating how many characters generating audio will consume, with
 * confirm, cancel and a check toggle. The caller's OnClickListener receives the dialog on confirm
 * and decides whether to close it; cancel and a tap on the root layout close it directly. When the
 * toggle is on at confirm time, the key cancel_notice is stored as true after the listener runs.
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
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.StoreUtils;
import com.melterio.tone.clone.utils.DensityUtils;

public class CloneNoticeDialog {

    public interface OnClickListener {

        void onConfirm(Dialog dialog);
    }

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        /**
         * Toggle state, starting unchecked; it affects storage only when confirm is pressed, so
         * checking and then cancelling stores nothing.
         */
        private boolean isCheck = false;
        private TextView mTvCoin;
        private OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_clone_notice, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                // Confirm never dismisses on its own; with no listener set, the tap only records
                // the toggle.
                if (mListener != null) {
                    mListener.onConfirm(dialog);
                }
                if (isCheck) {
                    StoreUtils.put("cancel_notice", true);
                }
            });
            view.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dialog.dismiss();
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            mTvCoin = view.findViewById(R.id.tv_coin);
            view.findViewById(R.id.ll_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the flag and swaps the icon to match, so the image always
                    // shows the current isCheck.
                    isCheck = !isCheck;
                    ((ImageView) view.findViewById(R.id.iv_check)).setImageResource(isCheck ? R.mipmap.ic_check_3 : R.mipmap.ic_uncheck_3);
                }
            });
        }

        public Builder setData(int count) {
            // count is formatted with %d, so 120 yields a label stating 120 characters consumed.
            mTvCoin.setText(String.format("生成音频消耗%d字符", count));

            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

    }
}
