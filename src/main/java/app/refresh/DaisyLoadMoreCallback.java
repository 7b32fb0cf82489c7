/*
 * Adapts the swipe layout's load-more callback to a DaisyRefreshLayout, driving the layout's
 * footer view and passing the load request on to the layout's own load-more listener.
 */
package app.refresh;

import com.calnobex.babylight.widgets.refresh.DaisyRefreshLayout;
import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class DaisyLoadMoreCallback implements SuperSwipeRefreshLayout.LoadMoreCallback {
    public final DaisyRefreshLayout layout;

    public DaisyLoadMoreCallback(DaisyRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadStateChanged(boolean isLoading) {
        // The footer's load-more flag follows the state both ways, so it is cleared when loading
        // ends as well as set when loading starts.
        DaisyRefreshLayout.getFooterView(layout).setLoadMore(isLoading);
    }

    @Override
    public void onPullDistanceChanged(int distance) {

    }

    @Override
    public void onLoadMore() {
        DaisyRefreshLayout.getFooterView(layout).playAnimation();
        // The footer animation plays even when no listener is set; the null check only guards the
        // forward.
        if (layout.loadMoreListener != null) {
            layout.loadMoreListener.onLoadMore();
        }
    }
}
