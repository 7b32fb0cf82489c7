/*
 * Adapts the swipe layout's refresh callback to a DaisyRefreshLayout, driving the layout's header
 * view and passing the refresh request on to the layout's own refresh listener.
 */
package app.refresh;

import com.calnobex.babylight.widgets.refresh.DaisyRefreshLayout;
import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class DaisyRefreshCallback implements SuperSwipeRefreshLayout.RefreshCallback {
    public final DaisyRefreshLayout layout;

    public DaisyRefreshCallback(DaisyRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {
        // The header's refreshing flag follows the state both ways, so it is cleared when
        // refreshing ends as well as set when refreshing starts.
        DaisyRefreshLayout.getHeaderView(layout).setRefreshing(isRefreshing);
    }

    @Override
    public void onPullDistanceChanged(int distance) {

    }

    @Override
    public void onRefresh() {
        DaisyRefreshLayout.getHeaderView(layout).playAnimation();
        // The header animation plays even when no listener is set; the null check only guards the
        // forward.
        if (layout.refreshListener != null) {
            layout.refreshListener.onRefresh();
        }
    }
}
