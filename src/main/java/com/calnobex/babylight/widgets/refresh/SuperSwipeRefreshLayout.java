package com.calnobex.babylight.widgets.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.refresh.RefreshEndListener;
import app.refresh.RefreshFinishTask;
import app.refresh.RefreshValueListener;

/**
 * Pull-to-refresh and push-to-load-more around one scrolling child (the target). Pulling the
 * target down past the header's height and letting go starts a refresh; pushing it up past the
 * footer's height starts loading more. setRefreshing(false) / setLoadMore(false) slide it back.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    public int currentOffset;
    public int startOffset;
    private View target, headerView, footerView, progressView;
    private RefreshCallback refreshCallback;
    private LoadMoreCallback loadMoreCallback;
    private Animation currentAnimation;
    private final int touchSlop;
    private int currentTop;
    private float downY;
    private boolean refreshing, loadMore, pullingDown, dragging, animating;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        removeView(headerView);
        headerView = view;
        addView(view);
    }

    public void setFooterView(View view) {
        removeView(footerView);
        footerView = view;
        addView(view);
    }

    public void setOnPullRefreshListener(RefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setOnPushLoadMoreListener(LoadMoreCallback callback) {
        loadMoreCallback = callback;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true shows the header without calling onRefresh; false slides it away. */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(this, refreshing);
        if (refreshing) {
            animateTo(getSpinnerOffset(this), 0);
        } else {
            post(new RefreshFinishTask(this));
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (!loadMore) {
            finishSpinner();
        }
    }

    /** Slides the target back to its rest position. */
    public void finishSpinner() {
        if (currentTop != 0) {
            animateTo(0, 0);
        }
    }

    private void animateTo(int top, int mode) {
        ValueAnimator animator = ValueAnimator.ofInt(currentTop, top).setDuration(200);
        animator.addUpdateListener(new RefreshValueListener(this));
        if (top >= 0) {
            // mode > 0 starts the refresh when the header has settled.
            animator.addListener(new RefreshEndListener(this, mode));
        }
        animator.start();
    }

    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target()) {
                child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + currentTop, height = b - t - getPaddingTop() - getPaddingBottom();
        if (target() != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + height);
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            footerView.layout(left, top + height, left + footerView.getMeasuredWidth(), top + height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (target() == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !target.canScrollVertically(-1) && !refreshing) {
                    pullingDown = dragging = true;
                } else if (dy < -touchSlop && !target.canScrollVertically(1) && !loadMore && loadMoreCallback != null) {
                    pullingDown = false;
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        return pullingDown ? handlePullTouchEvent(ev, action) : handlePushTouchEvent(ev, action);
    }

    public boolean handlePullTouchEvent(MotionEvent ev, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            setCurrentTop(this, (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE));
            if (refreshCallback != null) {
                refreshCallback.onPullDistanceChanged(currentTop);
            }
            updateChildren(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean start = currentTop >= getSpinnerOffset(this) && action == MotionEvent.ACTION_UP;
            animateTo(start ? getSpinnerOffset(this) : 0, start ? 1 : 0);
        }
        return true;
    }

    public boolean handlePushTouchEvent(MotionEvent ev, int action) {
        int footerHeight = footerView == null ? 0 : footerView.getMeasuredHeight();
        if (action == MotionEvent.ACTION_MOVE) {
            setCurrentTop(this, (int) Math.min(0, (ev.getY() - downY) * DRAG_RATE));
            if (loadMoreCallback != null) {
                loadMoreCallback.onPullDistanceChanged(-currentTop);
            }
            updateChildren(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (-currentTop >= footerHeight && action == MotionEvent.ACTION_UP && loadMoreCallback != null) {
                animateTo(-footerHeight, 0);
                loadMore = true;
                loadMoreCallback.onLoadStateChanged(true);
                loadMoreCallback.onLoadMore();
            } else {
                finishSpinner();
            }
        }
        return true;
    }

    public static void setAnimating(SuperSwipeRefreshLayout layout, boolean animating) {
        layout.animating = animating;
    }

    public static boolean isAnimating(SuperSwipeRefreshLayout layout) {
        return layout.animating;
    }

    public static boolean isRefreshing(SuperSwipeRefreshLayout layout) {
        return layout.refreshing;
    }

    /** Sets the state only, telling the refresh callback. */
    public static void setRefreshing(SuperSwipeRefreshLayout layout, boolean refreshing) {
        layout.refreshing = refreshing;
        if (layout.refreshCallback != null) {
            layout.refreshCallback.onRefreshStateChanged(refreshing);
        }
    }

    public static boolean shouldShowProgress(SuperSwipeRefreshLayout layout) {
        return layout.progressView != null;
    }

    public static ProgressView getProgressView(SuperSwipeRefreshLayout layout) {
        return (ProgressView) layout.progressView;
    }

    public static LoadMoreCallback getLoadMoreCallback(SuperSwipeRefreshLayout layout) {
        return layout.loadMoreCallback;
    }

    public static RefreshCallback getRefreshCallback(SuperSwipeRefreshLayout layout) {
        return layout.refreshCallback;
    }

    public static View getTargetView(SuperSwipeRefreshLayout layout) {
        return layout.target();
    }

    public static boolean shouldResetToZero(SuperSwipeRefreshLayout layout) {
        return !layout.refreshing;
    }

    public static float getCurrentOffset(SuperSwipeRefreshLayout layout) {
        return layout.currentOffset;
    }

    public static void setCurrentOffset(SuperSwipeRefreshLayout layout, float offset) {
        layout.currentOffset = (int) offset;
    }

    public static void moveToOffset(SuperSwipeRefreshLayout layout, int offset, boolean requestLayout) {
        layout.currentTop += offset;
        if (requestLayout) {
            layout.requestLayout();
        } else {
            updateChildren(layout);
        }
    }

    public static int getSpinnerOffset(SuperSwipeRefreshLayout layout) {
        return layout.headerView == null ? 0 : layout.headerView.getMeasuredHeight();
    }

    public static float getTargetOffset(SuperSwipeRefreshLayout layout) {
        return getSpinnerOffset(layout);
    }

    public static boolean isPullingDown(SuperSwipeRefreshLayout layout) {
        return layout.pullingDown;
    }

    public static void updatePosition(SuperSwipeRefreshLayout layout) {
        layout.currentTop = layout.currentOffset;
        updateChildren(layout);
    }

    public static void setAnimationProgress(SuperSwipeRefreshLayout layout, float progress) {
        if (layout.headerView != null) {
            layout.headerView.setScaleX(progress);
            layout.headerView.setScaleY(progress);
        }
    }

    public static void setCurrentAnimation(SuperSwipeRefreshLayout layout, Animation animation) {
        if (layout.currentAnimation != null) {
            layout.currentAnimation.cancel();
        }
        layout.currentAnimation = animation;
    }

    public static void setCurrentTop(SuperSwipeRefreshLayout layout, int top) {
        layout.currentTop = top;
    }

    /** Lays the children out again at the current top. */
    public static void updateChildren(SuperSwipeRefreshLayout layout) {
        layout.onLayout(false, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        layout.invalidate();
    }

    public interface RefreshCallback {
        void onRefreshStateChanged(boolean isRefreshing);

        void onPullDistanceChanged(int distance);

        void onRefresh();
    }

    public interface LoadMoreCallback {
        void onLoadStateChanged(boolean isLoading);

        void onPullDistanceChanged(int distance);

        void onLoadMore();
    }

    /** Spinner that keeps redrawing from its own thread while drawing is on. */
    public static class ProgressView extends View implements Runnable {
        private volatile boolean onDraw;

        public ProgressView(Context context) {
            super(context);
        }

        public void setOnDraw(boolean onDraw) {
            this.onDraw = onDraw;
        }

        @Override
        public void run() {
            while (onDraw) {
                postInvalidate();
                SystemClock.sleep(16);
            }
        }
    }
}
