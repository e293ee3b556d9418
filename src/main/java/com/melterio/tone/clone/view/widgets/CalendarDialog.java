/*
 * Wraps a CalendarView in a centered Dialog sized to the screen and reports each picked date to a
 * listener as a year-month-day string, together with the dialog. A caller builds it with a
 * Context, may set a listener and a start date through the chainable setters, then calls show. The
 * Builder never dismisses the dialog itself, so closing it is left to the listener that receives
 * it.
 */
package com.melterio.tone.clone.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.network.utils.MyDateUtils;
import com.melterio.tone.clone.utils.DensityUtils;

public class CalendarDialog {
    public static final class Builder {

        private final Dialog dialog;
        private CalendarView calendarView;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
            calendarView = view.findViewById(R.id.id_calendar);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = DensityUtils.getScreenWidth(context);
            lp.height = DensityUtils.getScreenHeight(context);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            // The lambda reads mListener when a date changes, not when it is registered, so a
            // listener set after construction is still used. CalendarView months start at 0, hence
            // month + 1. The fields are not zero-padded, so month 0 and day 5 end in "-1-5".
            calendarView.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {
                if (mListener != null) {
                    mListener.onSelect(String.format("%d-%d-%d", year, month + 1, dayOfMonth), dialog);
                }
            });
        }

        private OnSelectedListener mListener;

        public Builder setOnSelectedListener(OnSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setDate(long millis) {
            calendarView.setDate(millis);
            return this;
        }

        /**
         * A null or empty string falls back to the current time. Anything else is handed to
         * MyDateUtils with the yyyy-MM-dd pattern, so callers should pass text in that layout.
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                calendarView.setDate(System.currentTimeMillis());
            } else {
                calendarView.setDate(MyDateUtils.getDateOfLong("yyyy-MM-dd", date));
            }
            return this;
        }

        public Builder show() {
            dialog.show();
            return this;
        }
    }

    public interface OnSelectedListener {
        void onSelect(String date, Dialog dialog);
    }
}
