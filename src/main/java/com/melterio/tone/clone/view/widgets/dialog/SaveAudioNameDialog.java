/*
 * Shows a full-screen dialog with a title, a name field and confirm and cancel buttons, using the
 * dialog_save_name layout. Callers chain setters on the Builder and then call show; setName and
 * setHint also focus the field and raise the keyboard. On confirm, the typed text is passed to
 * OnSaveClickListener together with the dialog, and the hint is passed instead when the field is
 * empty. The listener is left to dismiss the dialog.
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

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.KeyBoardUtils;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.utils.InputFilterUtils;

import java.util.List;

public class SaveAudioNameDialog {
    public interface OnSaveClickListener {
        /**
         * Receives the dialog while it is still open, so the listener decides whether to dismiss
         * it, for example after checking the name.
         */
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

            // With no listener set, confirm does nothing at all, not even closing the keyboard.
            mTvConfirm.setOnClickListener(v -> {
                if (null != mListener) {
                    String editName = mEtContent.getText().toString();
                    // 未输入时使用提示文字作为名称
                    if (ObjUtil.isEmpty(mEtContent.getText().toString())){
                        editName = mEtContent.getHint().toString();
                    }
                    // The keyboard is closed before the listener runs, so it is already hidden if
                    // the listener dismisses the dialog.
                    KeyBoardUtils.closeKeyboard(mEtContent, mContext);
                    mListener.onSaveClick(dialog, editName);
                }

            });
            // Blocks spaces in the name. A later setLength call replaces this whole array, after
            // which only the length limit applies.
            mEtContent.setFilters(new InputFilter[]{InputFilterUtils.getNoSpaceFilter()});
        }

        /**
         * Puts the cursor after the last character so typing appends; an empty or null name skips
         * setSelection. The keyboard is requested at once, even before show.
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

        /**
         * Sets the placeholder, which confirm falls back to when the field is left empty, so a
         * default name shown as the hint is saved unchanged if nothing is typed.
         */
        public Builder setHint(String hint) {
            mEtContent.setHint(hint);
            mEtContent.requestFocus();

             KeyBoardUtils.openKeyboard(mEtContent,mContext);


            return this;
        }

        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        /**
         * Replaces the whole filter array, including the no-space filter from the constructor.
         * Afterwards spaces are accepted and only maxLength characters are kept.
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
