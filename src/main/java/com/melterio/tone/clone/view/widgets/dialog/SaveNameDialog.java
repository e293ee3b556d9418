/*
 * Shows the same full-screen name dialog built on dialog_save_name, but confirm reports only a
 * non-empty entry. Callers chain setters on the Builder and then call show; setName and setHint
 * fill the field, focus it and raise the keyboard. The listener receives the dialog and the text
 * and decides whether to dismiss.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.utils.InputFilterUtils;

import java.util.List;

public class SaveNameDialog {
    public interface OnSaveClickListener {
        void onSaveClick(Dialog dialog, String content);
    }

    public static final class Builder {
        private OnSaveClickListener mListener;

        private TextView mTvTitle;
        private TextView mTvConfirm;
        private TextView mTvCancel;
        private EditText mEtContent;
        List<String> mNames;

        private Context mContext;
        private final Dialog dialog;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_name, null);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvCancel = view.findViewById(R.id.tv_cancel);
            mEtContent = view.findViewById(R.id.et_content);
            dialog = new Dialog(context, R.style.MyDialog);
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

            mTvCancel.setOnClickListener(v -> dialog.dismiss());

            mTvConfirm.setOnClickListener(v -> {
                // Empty input is ignored silently: the dialog stays open, no callback runs and the
                // keyboard stays up. There is no fallback to the hint.
                if (null != mListener && !TextUtils.isEmpty(mEtContent.getText())) {

                    mListener.onSaveClick(dialog, mEtContent.getText().toString());
                    // Runs after the listener, so if the listener dismisses the dialog, the
                    // keyboard is closed afterwards against the same field.
                    KeyBoardUtils.closeKeyboard(mEtContent,mContext);

                }

            });
            // Rejects spaces; a later setLength call replaces this array and lifts that rule.
            mEtContent.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        }

        /**
         * Moves the cursor to the end of a non-empty name so editing continues from there. The
         * keyboard opens immediately, even before show.
         */
        public Builder setName(String name) {
            mEtContent.setText(name);
            if (!TextUtils.isEmpty(name)){
                mEtContent.setSelection(name.length());
            }
            mEtContent.requestFocus();

            KeyBoardUtils.openKeyboard(mEtContent,mContext);


            return this;
        }

        public Builder setHint(String hint) {
            mEtContent.setText(hint);
            mEtContent.requestFocus();

            KeyBoardUtils.openKeyboard(mEtContent,mContext);


            return this;
        }

        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        /**
         * Limits input to maxLength characters; with 10, only the first 10 characters of a longer
         * paste are kept. The no-space filter from the constructor is dropped.
         */
        public Builder setLength(int maxLength) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mEtContent.setFilters(filters);
            return this;
        }

        public Builder setOnSaveClickListener(OnSaveClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }
    }
}
