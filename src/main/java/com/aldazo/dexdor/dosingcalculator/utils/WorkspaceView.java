package com.aldazo.dexdor.dosingcalculator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays the views added to it side by side, each the size of the workspace, and shows one at a
 * time. A horizontal swipe or fling moves to the next or the previous view and settles on it.
 */
public class WorkspaceView extends ViewGroup {

    public interface ViewChangedListener {
        void onViewChange(int pCurrentScreen);
    }

    private static final int SNAP_DURATION = 300;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private ViewChangedListener mViewChangedListener;
    private int mCurrentScreen = 0;
    private float mDownX;
    private float mLastMotionX;
    private boolean mDragging = false;

    /**
     * Moves the scroll a frame at a time; once it has stopped, the listener learns where it settled.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
            }
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mViewChangedListener != null) {
                mViewChangedListener.onViewChange(mCurrentScreen);
            }
        }
    };

    public WorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewChangedListener(ViewChangedListener listener) {
        mViewChangedListener = listener;
    }

    /**
     * True once the workspace has settled on a view, with no swipe or scroll under way.
     */
    public boolean getSignalOk() {
        return !mDragging && mScroller.isFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    /**
     * Takes the touch from the child only once it moves sideways past the touch slop, so a tap
     * still reaches the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(event.getX());
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(x);
                if (mDragging) {
                    scrollBy((int) (mLastMotionX - x), 0);
                    mLastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Any sideways swipe or fling moves one view in its direction.
                    int offset = getScrollX() - mCurrentScreen * getWidth();
                    snapToScreen(mCurrentScreen + Integer.signum(offset));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragPastSlop(float x) {
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastMotionX = x;
            mScroller.forceFinished(true);
            removeCallbacks(mSettle);
        }
    }

    private void snapToScreen(int whichScreen) {
        mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = mCurrentScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        postOnAnimation(mSettle);
    }
}
