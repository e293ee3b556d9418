/*
 * Builds a full-screen dialog that shows a rule text rendered from HTML and a contact label that
 * copies kefu_wx to the clipboard when tapped. The constructor inflates the layout, sizes the
 * window and wires both taps, so setContent and show can be called in either order afterwards. The
 * contact label is filled once, from whatever config ConfigStorage holds at construction; with no
 * config it keeps its layout text.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.utils.ToastUtils;
import com.melterio.tone.clone.utils.DensityUtils;

public class ChargeRuleDialog {

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private TextView mTvContent;

        public Builder(Context context) {
            mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_charge_rule, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Window size equals the screen in both axes with zero offset, so the inflated layout
            // covers the whole display rather than wrapping its content.
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);

            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            TextView tvClone = view.findViewById(R.id.tv_clone);
            if (ObjUtil.isNotEmpty(ConfigStorage.getInstance().getConfig())) {
                tvClone.setText(String.format("客服微信号：%s", ConfigStorage.getInstance().getConfig().kefu_wx));
            }
            mTvContent = view.findViewById(R.id.tv_desc);

            // Reads kefu_wx from the config when tapped, not from the label, so it copies the
            // current value even if the label was never filled; with no config it copies nothing.
            view.findViewById(R.id.tv_clone).setOnClickListener(v -> {
                if (ObjUtil.isEmpty(ConfigStorage.getInstance().getConfig())) return;
                ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(ConfigStorage.getInstance().getConfig().kefu_wx);
                ToastUtils.showCenterToast("已复制！");
            });
            // Confirm only dismisses; the Builder keeps the same Dialog, so show() can open it
            // again with the same content.
            view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        public Builder show() {
            dialog.show();
            return this;
        }

        /**
         * Html.fromHtml turns tags in content into styled text; plain text without tags shows as
         * it is.
         */
        public Builder setContent(String content) {
            mTvContent.setText(Html.fromHtml(content));

            return this;
        }

    }
}
