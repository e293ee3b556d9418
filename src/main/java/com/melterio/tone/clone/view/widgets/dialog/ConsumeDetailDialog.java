/*
 * Shows a full-screen detail for one AudioBean: its ref_text, gen_text and, when present,
 * pseudonym_text, each beside a flag that FlagUtils sets from a language array. The constructor
 * inflates the layout and looks up the rows; setData fills them and wires the copy action, so it
 * has to run before the copy button does anything. Close dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.utils.FlagUtils;

public class ConsumeDetailDialog {

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private TextView tvFlag;
        private TextView tvFlag2;
        private TextView tvFlag3;
        private TextView tvContent;
        private TextView tvContent2;
        private TextView tvContent3;
        private ImageView ivFlag;
        private ImageView ivFlag2;
        private ImageView ivFlag3;
        private TextView tvCopy;
        /**
         * Row holding the pseudonym text, shown only when that text is non-empty.
         */
        private LinearLayout mLl3;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_consume_tetail, null);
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

            mLl3 = view.findViewById(R.id.ll_3);
            tvFlag = view.findViewById(R.id.tv_flag);
            tvFlag2 = view.findViewById(R.id.tv_flag_2);
            tvFlag3 = view.findViewById(R.id.tv_flag_3);
            tvContent = view.findViewById(R.id.tv_content);
            tvContent2 = view.findViewById(R.id.tv_content_2);
            tvContent3 = view.findViewById(R.id.tv_content_3);
            ivFlag = view.findViewById(R.id.iv_flag);
            ivFlag2 = view.findViewById(R.id.iv_flag_2);
            ivFlag3 = view.findViewById(R.id.iv_flag_3);
            tvCopy = view.findViewById(R.id.tv_copy);
            // Close only dismisses; the views keep their data, so show() reopens the same detail.
            view.findViewById(R.id.tv_close).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        /**
         * show() can come before or after setData, since setData only updates views; without
         * setData the rows keep their layout text.
         */
        public Builder show() {
            dialog.show();
            return this;
        }

        public Builder setData(AudioBean dto) {
            // An empty or null pseudonym_text collapses the third row with GONE, so no blank row
            // remains.
            mLl3.setVisibility(ObjUtil.isEmpty(dto.pseudonym_text) ? View.GONE : View.VISIBLE);
            tvContent.setText(dto.ref_text);
            tvContent2.setText(dto.gen_text);
            tvContent3.setText(dto.pseudonym_text);
            // The first and third rows both take their flag from ref_text_language_arr, the second
            // from language_arr.
            FlagUtils.setFlg(tvFlag, ivFlag, dto.ref_text_language_arr);
            FlagUtils.setFlg(tvFlag2, ivFlag2, dto.language_arr);
            FlagUtils.setFlg(tvFlag3, ivFlag3, dto.ref_text_language_arr);
            // The listener captures this dto, so copying takes gen_text of the last bean passed to
            // setData; each call replaces the previous listener.
            tvCopy.setOnClickListener(v -> {
                ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(dto.gen_text);
                ToastUtils.showCenterToast("已复制！");
            });

            return this;
        }

    }
}
