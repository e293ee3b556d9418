/*
 * Shows a full-screen dialog with a title, a body text and an optional description, whose confirm
 * button copies the body to the clipboard, shows a toast and closes. A tap on the root layout
 * closes it without copying. setContent fills the views and can be called before or after show().
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.DensityUtils;

public class CopyTextDialog {

    public static final class Builder {
        private Context mContext;
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvConfirm;
        private TextView mTvDesc;
        private final Dialog dialog;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_text, null);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvConfirm = view.findViewById(R.id.tv_confirm);
            mTvDesc = view.findViewById(R.id.tv_desc);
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
            view.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dialog.dismiss();
            });
            // Copies from the TextView at tap time rather than from a stored string, so it takes
            // whatever setContent last put there.
            mTvConfirm.setOnClickListener(v -> {
                ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(mTvContent.getText());
                ToastUtils.showCenterToast("已复制！");
                dialog.dismiss();
            });
        }

        public Builder setContent(String title, String content, String desc) {
            mTvTitle.setText(title);
            mTvContent.setText(content);
            // An empty or null desc leaves the description in its layout visibility; once a
            // non-empty desc has shown it, a later empty one does not hide it and the old text
            // stays.
            if (ObjUtil.isNotEmpty(desc)) {
                mTvDesc.setText(desc);
                mTvDesc.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }

    }
}
