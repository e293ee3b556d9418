/*
 * Assembles a bottom-anchored action sheet from views made in code and shows it in a Dialog. The
 * constructor creates the dialog, and initDialog must run before showDialog to build the content
 * and size the window; calling it again replaces the content view. Rows come from createRow and
 * separators from createDivider. Item taps go to the caller's listener, while the cancel row, or a
 * touch outside the sheet, closes it.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.utils.DensityUtils;

/**
 * Bottom sheet built in code: an optional title, one row per item and a cancel row. A tap on an
 * item reports its index to the listener and leaves closing to the listener; cancel closes the
 * sheet.
 */
public class BottomDialog {

    private final Context mContext;
    private final Dialog mDialog;

    public BottomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.ShareDialog);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * title: shown above the items when not empty; cancelText: the last row, "取消" when empty.
     */
    public void initDialog(String title, String cancelText, String[] items, final OnItemClickListener listener) {
        // The root's grey background shows through as the 8dp gap between the white item block and
        // the cancel row, which cancelLp.topMargin creates.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The title row is smaller and grey, with no click listener; its divider is added only
        // when the title is.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = createRow(title, 0xFF999999, 14);
            list.addView(tvTitle);
            list.addView(createDivider());
        }
        // A null items array yields a sheet that holds only the optional title and the cancel row.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // The loop counter cannot be captured by the lambda, so each row keeps its own
                // final copy; for items {a, b, c} the taps report 0, 1 and 2.
                final int position = i;
                TextView row = createRow(items[i], 0xFF333333, 16);
                row.setOnClickListener(v -> {
                    // With a null listener the item rows still take taps but do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, position, position);
                    }
                });
                // Dividers go only between items, so three items get two dividers, and the title's
                // divider covers the gap above the first item.
                if (i > 0) {
                    list.addView(createDivider());
                }
                list.addView(row);
            }
        }

        TextView cancel = createRow(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF333333, 16);
        // The cancel row sits in the grey root rather than the white list, so it needs its own
        // white background.
        cancel.setBackgroundColor(0xFFFFFFFF);
        cancel.setOnClickListener(v -> dismissDialog());
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
        cancelLp.topMargin = DensityUtils.dp2px(mContext, 8);
        root.addView(cancel, cancelLp);

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        // If getWindow returns null, the steps that place and size the window are skipped.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background lets only the views' own colours show.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The sheet spans the full screen width from DensityUtils, and its height wraps the
            // content, so it grows with the number of items.
            lp.width = DensityUtils.getScreenWidth(mContext);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void showDialog() {
        mDialog.show();
    }

    /**
     * The isShowing check turns this into a no-op when the dialog was never shown or is already
     * closed.
     */
    public void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Every row, the title included, gets a full-width 50dp height through its layout params; for
     * the cancel row these params are replaced by cancelLp when it is added.
     */
    private TextView createRow(String text, int color, int sizeSp) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50)));
        return row;
    }

    private View createDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(0xFFEEEEEE);
        // The divider's height is 1 raw pixel, not dp, so it stays a hairline at any density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    /**
     * view is the tapped row, position its index in the items and id the same index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }
}
