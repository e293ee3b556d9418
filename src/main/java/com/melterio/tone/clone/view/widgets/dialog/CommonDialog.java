/*
 * Builds a general confirm dialog with an optional title, description and either a two-button row
 * (cancel and confirm) or a single confirm button. Every button press goes to one OnClickListener
 * with a boolean, true for either confirm and false for cancel, along with the dialog so the
 * caller closes it; no button dismisses here. The setters only change text and visibility, so they
 * can be chained in any order before or after show().
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.utils.DensityUtils;

public class CommonDialog {

    public interface OnClickListener {

        /**
         * isConfirm is true for tv_confirm and tv_confirm2 and false for tv_cancel, so one
         * callback serves both button layouts.
         */
        void onConfirm(Dialog dialog, boolean isConfirm);
    }

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private TextView mTvTitle;
        private TextView mTvDesc;
        private TextView mTvConfirm;
        private TextView mTvConfirm2;
        private TextView mTvCancel;
        private OnClickListener mListener;
        private LinearLayout mLlBtn;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvDesc = view.findViewById(R.id.tv_desc);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvCancel = view.findViewById(R.id.tv_cancel);
            mTvConfirm2 = view.findViewById(R.id.tv_confirm2);
            mLlBtn = view.findViewById(R.id.layout_two_btn);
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
            mTvConfirm.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, true);
                }
            });
            mTvConfirm2.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, true);
                }
            });
            mTvCancel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onConfirm(dialog, false);
                }
            });
        }

        /**
         * Title and description start in whatever visibility the layout gives them; these setters
         * make them visible and nothing here hides them again.
         */
        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDesc(String desc) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDesc(Spanned desc) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDescLine(int line) {
            mTvDesc.setMaxLines(line);
            mTvDesc.setEllipsize(TextUtils.TruncateAt.END);
            mTvDesc.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * single true hides the two-button row and shows tv_confirm2; false does the reverse, so
         * exactly one confirm button is visible afterwards.
         */
        public Builder setSingleBtn(boolean single) {
            mLlBtn.setVisibility(single ? View.GONE : View.VISIBLE);
            mTvConfirm2.setVisibility(single ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * An empty or null cancel hides the cancel button within the row; an empty confirm keeps
         * the layout's confirm text. Both confirm buttons get the same text, so it holds whichever
         * layout setSingleBtn picks.
         */
        public Builder setButton(String cancel, String confirm) {
            if (TextUtils.isEmpty(cancel)) {
                mTvCancel.setVisibility(View.GONE);
            } else {
                mTvCancel.setText(cancel);
            }
            if (!TextUtils.isEmpty(confirm)) {
                mTvConfirm.setText(confirm);
                mTvConfirm2.setText(confirm);
            }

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
