/*
 * Builds a full-screen, centred language-picker dialog whose content row opens a drop-down list of
 * ConfigList choices. The constructor inflates the layout, sizes the window to the screen and
 * wires the confirm, cancel, backdrop and row clicks. setData stores the choices and the current
 * value and shows the matching entry's name and flag. A tap on an item in the drop-down updates
 * the same views and the selected value. Confirm hands the dialog and that value to the listener.
 * The drop-down's adapter receives the list held when the row is first tapped, while item taps
 * read whichever list setData stored last, so setData is normally called before the dialog is
 * shown.
 */
package com.melterio.tone.clone.view.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.adapter.SpinnerPopAdapter;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.utils.DensityUtils;
import com.melterio.tone.clone.utils.FlagUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TranslateLangDialog {

    public interface OnClickListener {
        void onConfirm(Dialog dialog, String select);
    }

    public static final class Builder {
        private Context mContext;
        private final Dialog dialog;
        private OnClickListener mListener;
        /**
         * Starts as an empty list so the drop-down can open before setData runs; setData replaces
         * the reference rather than copying the entries.
         */
        private List<ConfigList> mList = new ArrayList<>();
        private PopupWindow popupWindow;
        /**
         * Holds the value field of the chosen entry, and is passed to onConfirm unchanged, so it
         * stays null until setData or an item tap sets it.
         */
        private String mSelect;

        private TextView mTvName;
        private ImageView mIvFlag;
        private ImageView mIvArrow;
        private RelativeLayout mRlContent;

        public Builder(Context context) {
            mContext = context;
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_translate_lang, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(rootView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Width and height match the screen so that ll_root covers everything, which makes its
            // click handler act as a tap-outside-to-close backdrop.
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            rootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                // Confirm never dismisses the dialog; the listener receives the dialog so it can
                // close it after handling the selection.
                if (mListener != null) mListener.onConfirm(dialog, mSelect);
            });
            rootView.findViewById(R.id.ll_root).setOnClickListener(v -> {
                dialog.dismiss();
            });
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            mTvName = rootView.findViewById(R.id.tv_name);
            mIvFlag = rootView.findViewById(R.id.iv_flag);
            mIvArrow = rootView.findViewById(R.id.iv_arrow);
            mRlContent = rootView.findViewById(R.id.rl_content);
            mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row toggles the drop-down: a second tap while it is open closes it and
                    // points the arrow down again.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        mIvArrow.setImageResource(R.mipmap.ic_arrow_down);
                        return;
                    }

                    // The popup is created on the first open only and reused afterwards, so its
                    // adapter keeps the list it was given at that moment.
                    if (popupWindow == null) {
                        //1.加载布局文件
                        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_spinner_pop, null);
                        //2.加载适配器
                        SpinnerPopAdapter popAdapter = new SpinnerPopAdapter(mContext, mList);
                        RecyclerView rlPop = popView.findViewById(R.id.recycleView);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        rlPop.setLayoutManager(layoutManager);
                        rlPop.setAdapter(popAdapter);
                        //3.popupwindow的创建
                        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        //4.popupwindow中列表 Item的点击监听
                        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                // Indexes into mList by adapter position, then updates the header
                                // views and closes the popup, which triggers the dismiss listener
                                // below.
                                mSelect = mList.get(position).value;
                                FlagUtils.setFlg2(mTvName, mIvFlag, mList.get(position));
                                popupWindow.dismiss();
                            }
                        });
                        //5.popupwindow的dismiss监听
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Runs on every dismissal, whether from an item tap or a second
                                // tap on the row, so the arrow always ends up pointing down.
                                mIvArrow.setImageResource(R.mipmap.ic_arrow_down);
                            }
                        });
                    }

                    // Anchors the list directly beneath the content row and flips the arrow up
                    // while it is open.
                    popupWindow.showAsDropDown(mRlContent);
                    mIvArrow.setImageResource(R.mipmap.ic_arrow_up);
                }
            });
        }

        public Builder setData(List<ConfigList> list, String select) {
            mSelect = select;
            mList = list;
            for (ConfigList item : mList) {
                // ObjUtil.equal treats two nulls as equal. Only the first matching entry updates
                // the views, and if nothing matches, the name and flag views are left as they
                // were.
                if (ObjUtil.equal(select, item.value)) {
                    FlagUtils.setFlg2(mTvName, mIvFlag, item);
                    break;
                }
            }
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Returns the builder for chaining; the Dialog itself is only handed out through
         * onConfirm.
         */
        public Builder show() {
            dialog.show();
            return this;
        }
    }
}
