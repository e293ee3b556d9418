/*
 * Builds a title row in code from three children of a RelativeLayout: a back image pinned left, a
 * single-line centred title, and a right image pinned right that starts hidden. Every constructor
 * runs init, so the children exist before any setter is called. Callers then wire the back tap
 * with setLeftListener and set the text with setTitle. They reveal the right button with
 * setRightResource and attach its click handler through getRightIv.
 */
package com.melterio.tone.clone.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.utils.DensityUtils;

/**
 * Title bar built in code: a back button on the left, a centred title and an image button on the
 * right that stays hidden until setRightResource gives it an image.
 */
public class TitleNavBar extends RelativeLayout {

    /**
     * Each child is created once in init and never replaced, so the setters and getRightIv always
     * work on these same instances.
     */
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private ImageView mIvRight;

    public TitleNavBar(Context context) {
        super(context);
        init(context);
    }

    public TitleNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Both buttons are size by size (48dp) with 12dp padding on every side, so the icon is
        // drawn inside a 48 − 2×12 = 24dp square.
        int size = DensityUtils.dp2px(context, 48);
        int padding = DensityUtils.dp2px(context, 12);

        mIvLeft = new ImageView(context);
        mIvLeft.setImageResource(R.mipmap.icon_back);
        // CENTER_INSIDE shrinks an icon larger than the 24dp inner area and leaves a smaller one
        // at its own size, centred.
        mIvLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvLeft.setPadding(padding, padding, padding, padding);
        LayoutParams leftLp = new LayoutParams(size, size);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mIvLeft, leftLp);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setGravity(Gravity.CENTER);
        // Single-line text with an END ellipsis, together with the side margins, cuts a long title
        // short instead of wrapping it or letting it reach under a button.
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The side margins keep a long title clear of both buttons.
        titleLp.leftMargin = size;
        // Both margins equal the button size even while the right button is GONE, so the title
        // stays centred in the bar whether or not that button is shown.
        titleLp.rightMargin = size;
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleLp);

        mIvRight = new ImageView(context);
        mIvRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvRight.setPadding(padding, padding, padding, padding);
        // GONE keeps the empty button out of touch handling until setRightResource shows it; the
        // title does not move when it appears, because the margins never depend on it.
        mIvRight.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(size, size);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mIvRight, rightLp);
    }

    public void setLeftListener(OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Shows the right button with the given image. Its click listener is set through getRightIv.
     */
    public void setRightResource(int resId) {
        // Can be called again to swap the icon; nothing in this class hides the button afterwards,
        // so once shown it stays VISIBLE.
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(VISIBLE);
    }

    /**
     * Returns the live child, so a listener or any other change made through it acts on the bar
     * directly.
     */
    public ImageView getRightIv() {
        return mIvRight;
    }
}
