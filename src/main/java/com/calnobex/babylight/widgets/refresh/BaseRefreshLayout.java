/*
 * A refresh layout whose pull-to-refresh and push-to-load-more touch handling can each be switched
 * off. When a flag is false, the matching handler returns false without passing the event to the
 * superclass. It also stores one listener for each of refresh, load-more and auto-load, set
 * through setters.
 */
package com.calnobex.babylight.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public abstract class BaseRefreshLayout extends SuperSwipeRefreshLayout {

    public boolean refreshEnabled = true;
    public boolean loadMoreEnabled = true;
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public OnAutoLoadListener autoLoadListener;

    public BaseRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean handlePullTouchEvent(MotionEvent motionEvent, int i) {
        // While refresh is disabled the pull gesture is reported as not handled.
        if (refreshEnabled) {
            return super.handlePullTouchEvent(motionEvent, i);
        }
        return false;
    }

    @Override
    public boolean handlePushTouchEvent(MotionEvent motionEvent, int i) {
        // Load-more works the same way, gated by loadMoreEnabled.
        if (loadMoreEnabled) {
            return super.handlePushTouchEvent(motionEvent, i);
        }
        return false;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.loadMoreEnabled = enableLoadMore;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.refreshEnabled = enableRefresh;
    }

    public void setOnAutoLoadListener(OnAutoLoadListener onAutoLoadListener) {
        this.autoLoadListener = onAutoLoadListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * This interface declares no methods.
     */
    public interface OnAutoLoadListener {
    }
}
