/*
 * A GridView that measures itself at full content height, so it can sit inside a scrolling parent
 * and show every row.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决GridView和ScrollView冲突的问题
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec with a very large bound lets the grid lay out every row instead of
        // clamping to its parent. Shifting right by two keeps the size within the bits a
        // MeasureSpec leaves after its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
