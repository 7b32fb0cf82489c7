/*
 * A BaseRefreshLayout that installs a DaisyHeaderView and a DaisyFooterView and registers refresh
 * and load-more callbacks, each built with this layout. Its overrides of setRefreshing and
 * setLoadMore first start or pause the matching icon animation, then pass the state to the
 * superclass.
 */
package com.calnobex.babylight.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

import app.refresh.DaisyLoadMoreCallback;
import app.refresh.DaisyRefreshCallback;

public class DaisyRefreshLayout extends BaseRefreshLayout {

    public DaisyHeaderView headerView;
    public DaisyFooterView footerView;

    public DaisyRefreshLayout(Context activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
        // Both views are created before being handed to the superclass, so the static getters
        // return them from construction on.
        headerView = new DaisyHeaderView(activity);
        footerView = new DaisyFooterView(activity);
        setHeaderView(headerView);
        setFooterView(footerView);
        setOnPullRefreshListener(new DaisyRefreshCallback(this));
        setOnPushLoadMoreListener(new DaisyLoadMoreCallback(this));
    }

    public static DaisyHeaderView getHeaderView(DaisyRefreshLayout layout) {
        return layout.headerView;
    }

    public static DaisyFooterView getFooterView(DaisyRefreshLayout layout) {
        return layout.footerView;
    }

    @Override
    public void setLoadMore(boolean isLoadMore) {
        // The footer animation is updated before the inherited load-more state changes.
        footerView.setLoadMore(isLoadMore);
        super.setLoadMore(isLoadMore);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Same order for the header: spin or pause the icon, then the inherited refreshing state.
        headerView.setRefreshing(isRefreshing);
        super.setRefreshing(isRefreshing);
    }
}
