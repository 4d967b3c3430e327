/*
 * Stand-in for com.daimajia.swipe.SwipeLayout, from daimajia's AndroidSwipeLayout library
 * (com.daimajia.swipe:library), an outside library that no package registry serves. Written for
 * this app from its callers (the swipe rows of OrderAdapter, StockAdapter and the other
 * RecyclerSwipeAdapter subclasses); only the members they use.
 */
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * A row that slides sideways. The last child is the surface (the row itself); the children before
 * it are bottom views, hidden under the surface. addDrag ties a bottom view to an edge: dragging
 * the surface away from that edge uncovers it, and a horizontal drag past a third of the bottom
 * view's width leaves it open when the finger is lifted (a shorter drag slides back). A tap on an
 * open surface closes it, and so does the row leaving the screen (RecyclerView recycling it).
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Left: the bottom view sits at the left edge and the surface slides right to uncover it.
     * Right: the bottom view sits at the right edge and the surface slides left.
     */
    public enum DragEdge {
        Left,
        Right
    }

    private static final long SETTLE_DURATION = 200;

    private final Map<DragEdge, View> mBottomViews = new EnumMap<>(DragEdge.class);
    private boolean mLeftSwipeEnabled = true;
    private boolean mRightSwipeEnabled = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ties the child to the edge (replacing the edge's previous view). A null child, or a view that
     * is not a child of this layout, leaves the edge without a bottom view.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        if (dragEdge == null)
            return;
        if (child == null || child.getParent() != this || child == getSurfaceView()) {
            mBottomViews.remove(dragEdge);
        } else {
            // a bottom view belongs to one edge only
            for (DragEdge edge : DragEdge.values()) {
                if (mBottomViews.get(edge) == child)
                    mBottomViews.remove(edge);
            }
            mBottomViews.put(dragEdge, child);
        }
        requestLayout();
        setOffset(clamp(mOffset));
    }

    public void setLeftSwipeEnabled(boolean leftSwipeEnabled) {
        mLeftSwipeEnabled = leftSwipeEnabled;
        setOffset(clamp(mOffset));
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        mRightSwipeEnabled = rightSwipeEnabled;
        setOffset(clamp(mOffset));
    }

    /**
     * Slides the surface back over the bottom views.
     */
    public void close() {
        settle(0);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView(DragEdge edge) {
        View view = mBottomViews.get(edge);
        if (view == null || view.getParent() != this || view.getVisibility() == GONE)
            return null;
        if (edge == DragEdge.Left && !mLeftSwipeEnabled)
            return null;
        if (edge == DragEdge.Right && !mRightSwipeEnabled)
            return null;
        return view;
    }

    private int getRevealWidth(DragEdge edge) {
        View view = getBottomView(edge);
        return view == null ? 0 : view.getWidth();
    }

    private boolean canSwipe() {
        return getChildCount() > 1 && (getBottomView(DragEdge.Left) != null || getBottomView(DragEdge.Right) != null);
    }

    private float clamp(float offset) {
        return Math.max(-getRevealWidth(DragEdge.Right), Math.min(getRevealWidth(DragEdge.Left), offset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bottom views keep their own width, against their edge.
        View leftView = mBottomViews.get(DragEdge.Left);
        if (leftView != null && leftView.getParent() == this && leftView.getVisibility() != GONE) {
            int l = getPaddingLeft();
            leftView.layout(l, leftView.getTop(), l + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = mBottomViews.get(DragEdge.Right);
        if (rightView != null && rightView.getParent() == this && rightView.getVisibility() != GONE) {
            int r = right - left - getPaddingRight();
            rightView.layout(r - rightView.getMeasuredWidth(), rightView.getTop(), r, rightView.getBottom());
        }
        setOffset(clamp(mOffset));
    }

    /**
     * Moves the surface, and shows only the bottom view being uncovered.
     */
    private void setOffset(float offset) {
        mOffset = offset;
        View surface = getSurfaceView();
        if (surface != null)
            surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> entry : mBottomViews.entrySet()) {
            View bottom = entry.getValue();
            if (bottom.getParent() != this || bottom.getVisibility() == GONE)
                continue;
            boolean uncovered = entry.getKey() == DragEdge.Left ? offset > 0 : offset < 0;
            bottom.setVisibility(uncovered ? VISIBLE : INVISIBLE);
        }
    }

    private void settle(float target) {
        cancelAnimation();
        if (mOffset == target) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOffset(clamp(target));
            }
        });
        mAnimator.start();
    }

    private void settleAfterDrag() {
        if (mOffset > 0) {
            int width = getRevealWidth(DragEdge.Left);
            settle(mOffset > width / 3f ? width : 0);
        } else if (mOffset < 0) {
            int width = getRevealWidth(DragEdge.Right);
            settle(-mOffset > width / 3f ? -width : 0);
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private boolean isOpen() {
        return mOffset != 0;
    }

    private boolean isOnSurface(float x) {
        View surface = getSurfaceView();
        return surface != null && x >= surface.getLeft() + mOffset && x <= surface.getRight() + mOffset;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe()) {
            mDragging = true;
            // from here on the list must not take the gesture as a scroll
            ViewParent parent = getParent();
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
            mDownX = ev.getX();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                // a touch on an open surface is ours: a tap closes it, a drag moves it
                return isOpen() && isOnSurface(ev.getX());
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                return canSwipe() || isOpen();
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (mDragging)
                    setOffset(clamp(mStartOffset + ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging)
                    settleAfterDrag();
                else if (isOpen())
                    close();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging)
                    settleAfterDrag();
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row must not come back open for another item.
        cancelAnimation();
        setOffset(0);
        super.onDetachedFromWindow();
    }
}
