/*
 * Shows five speed buttons as a single-choice row and exposes the chosen playback multiplier. The
 * three lists are index-aligned: position i in tvList shows speedStrList[i] and selects
 * speedList[i]. Each click stores the matching speed and repaints every button, filling the chosen
 * one and outlining the rest. getSpeed returns 1.0 until a button is pressed.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melterio.tone.clone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseVoiceSpeedView extends RelativeLayout {

    private View root;
    private Context mContext;
    private List<TextView> tvList = new ArrayList<>();
    private List<String> speedStrList = Arrays.asList("0.8X", "1X", "1.2X", "1.5X", "2X");
    private List<Float> speedList = Arrays.asList(new Float[]{0.8f, 1.0f, 1.2f, 1.5f, 2.0f});
    // Same instance as the list entry, since initData compares by reference
    private Float mSpeed = speedList.get(1);

    public ChooseVoiceSpeedView(Context context) {
        super(context);
        init(context);
    }

    public ChooseVoiceSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        root = View.inflate(context, R.layout.layout_choose_voice_speed, this);
        tvList = new ArrayList<>();
        tvList.add(root.findViewById(R.id.tv_0));
        tvList.add(root.findViewById(R.id.tv_1));
        tvList.add(root.findViewById(R.id.tv_2));
        tvList.add(root.findViewById(R.id.tv_3));
        tvList.add(root.findViewById(R.id.tv_4));
        initData();
        for (int i = 0; i < tvList.size(); i++) {
            final int finalI = i;
            // finalI is captured instead of i because the lambda needs an effectively final index.
            // Clicking the third button, for example, sets mSpeed to the 1.2 entry.
            tvList.get(i).setOnClickListener(v -> {
                mSpeed = speedList.get(finalI);
                initData();
            });
        }
    }

    private void initData() {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setText(speedStrList.get(i));
            // A match here depends on mSpeed holding an element of speedList itself. A Float of
            // equal value taken from anywhere else would match no button, and every button would
            // be drawn outlined.
            if (mSpeed == speedList.get(i)) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.white));
                tvList.get(i).setBackgroundResource(R.drawable.shape_0394f8_3);
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.color_FF0394F8));
                tvList.get(i).setBackgroundResource(R.drawable.stroke_0394f8_3);
            }
        }
    }

    public Float getSpeed() {
        return mSpeed;
    }
}
