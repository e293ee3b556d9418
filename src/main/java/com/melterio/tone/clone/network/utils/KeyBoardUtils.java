/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager, plus a
 * check that guesses from window height whether the keyboard is up.
 */
package com.melterio.tone.clone.network.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melterio.tone.clone.MyApplication;

public class KeyBoardUtils {
    /**
     * 打开软键盘
     */
    public static void openKeyboard(View mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // This toggle runs after the showSoftInput request for the view. It uses the same
        // forced-show flag and hides only implicitly shown input.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(View mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window.
        // Flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    public static boolean isSoftKeyboardShowed() {
        //获取当前屏幕内容的高度
        int screenHeight =MyApplication.getCurrentActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        MyApplication.getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The keyboard counts as shown when the visible frame ends above two-thirds of the decor
        // height. With height 1800 the limit is 1200, so a bottom of 1000 returns true.
        return screenHeight * 2 / 3 > r.bottom;
    }
}
