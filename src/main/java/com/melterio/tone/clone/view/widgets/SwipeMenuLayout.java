/*
 * Measuring the content fixes the row's size. The menu children are then measured to that height,
 * and their widths are summed into mMenuWidth. The horizontal scroll, from 0 to mMenuWidth, is the
 * only open or closed state. onInterceptTouchEvent watches each gesture and takes it over once a
 * sideways swipe begins; onTouchEvent then follows the finger and settles open or closed on
 * release. The static sOpened points at the row that is open or opening, so that a touch on any
 * other row closes it.
 */
package com.melterio.tone.clone.view.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * List row that a horizontal swipe slides to the left to reveal its menu buttons. The first child
 * is the content and fills the row; the other visible children are laid out to its right, as tall
 * as the content. Taps that are not swipes reach the children, so their click listeners still run.
 * A tap on the content while the menu is open only closes the menu. One row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int ANIM_DURATION = 200;
    /**
     * Shared by every instance. It is set when a row animates toward open and cleared when that
     * row closes, is disabled or is detached.
     */
    private static SwipeMenuLayout sOpened;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Twice the system minimum, so that only a firm flick overrides the half-way rule on
        // release.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 2;
    }

    /**
     * false closes an open menu at once and ignores swipes until enabled again.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            cancelAnimation();
            // Uses scrollTo rather than smoothScrollTo, so the menu closes with no animation.
            scrollTo(0, 0);
            if (sOpened == this) {
                sOpened = null;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            // The content gets the parent's width spec, so with match_parent it fills the row. The
            // menu lies past the measured width and shows only when the row is scrolled.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + paddingH, widthMeasureSpec);
        int height = resolveSize(contentHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The menu buttons take their own width and the row's height.
        mMenuWidth = 0;
        // For example, a 120 px row with 10 px padding at top and bottom gives each menu child an
        // exact height of 100 px minus its own vertical margins.
        int menuHeight = Math.max(0, height - paddingV);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // An UNSPECIFIED parent spec lets wrap_content buttons take their natural width; a
            // fixed width stays as set.
            int childWidthSpec = getChildMeasureSpec(unspecified, lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, menuHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            mMenuWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // If the menu gets narrower while open, for example when a button goes GONE, the scroll is
        // clamped so that no blank strip shows.
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in one row from left to right, each after the previous child's right
        // margin. With 1080 px of content and no padding or margins, the first menu button starts
        // at x 1080.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off or there is no menu, the normal ViewGroup dispatch applies.
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        // Velocity is tracked from here because a child may consume the events before onTouchEvent
        // would see them.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so the children receive it and can still handle a
                // tap.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes over the gesture: the child receives CANCEL, and later
                // moves go to onTouchEvent.
                if (startDragIfSwiping(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the visible part of the content while open closes the menu and is not
                // passed on as a click.
                if (!mDragging && getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothScrollTo(0);
                    recycleVelocityTracker();
                    return true;
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag can still be unstarted here when no child took the DOWN and the gesture
                // came straight to this view; the same slop test then starts it.
                if (!mDragging && !startDragIfSwiping(ev)) {
                    break;
                }
                // A finger moving left raises the scroll. For example, scroll 100, last x 500 and
                // now 460 give 140, which is then clamped to the range 0 to mMenuWidth.
                int target = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // 1000 gives pixels per second. A leftward fling is negative and opens the
                    // menu.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocityX) > mMinFlingVelocity) {
                        open = velocityX < 0;
                    } else {
                        // With no fling, the menu opens when dragged past half. With a 300 px
                        // menu, a scroll of 151 opens it and 150 closes it.
                        open = getScrollX() > mMenuWidth / 2;
                    }
                    smoothScrollTo(open ? mMenuWidth : 0);
                } else if (getScrollX() > 0) {
                    smoothScrollTo(0);
                }
                mDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Claims every event, so the rest of the gesture keeps arriving here after DOWN.
        return true;
    }

    private boolean canSwipe() {
        // mMenuWidth is 0 before the first measure, or when every menu child is GONE.
        return mSwipeEnable && mMenuWidth > 0;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
        cancelAnimation();
        // A touch on any row closes the row that is open elsewhere. This row's own animation stops
        // where it is, so the finger can take over.
        if (sOpened != null && sOpened != this) {
            sOpened.smoothScrollTo(0);
        }
    }

    /**
     * Starts a drag once the finger has moved past the touch slop more sideways than up or down,
     * and stops the list from scrolling meanwhile.
     */
    private boolean startDragIfSwiping(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void smoothScrollTo(int x) {
        cancelAnimation();
        // sOpened changes before the scroll starts, so a touch on another row during the animation
        // still finds this row and closes it.
        sOpened = x > 0 ? this : (sOpened == this ? null : sOpened);
        // When the scroll is already at x, nothing is animated, but sOpened has still been updated
        // above.
        if (getScrollX() == x) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIM_DURATION);
        // Each frame sets the scroll. onDown cancels the animator, so a new drag and the animation
        // never both move the row.
        mAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // Created on the first event of a gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * A recycled row comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Stops any animation, so a stray frame cannot scroll the row after it is closed.
        cancelAnimation();
        scrollTo(0, 0);
        if (sOpened == this) {
            sOpened = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every child gets MarginLayoutParams, because measure and layout cast each child's params
        // to that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
