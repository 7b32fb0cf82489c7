/*
 * Decides, when a release animator ends, whether to start a refresh or close the spinner.
 */
package app.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshEndListener extends AnimatorListenerAdapter {

    public final SuperSwipeRefreshLayout layout;
    public final int mode;

    public RefreshEndListener(SuperSwipeRefreshLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A positive mode starts a refresh only when a refresh callback exists. A mode of 0 or
        // below, or a missing callback, finishes the spinner instead. Refreshing is set before
        // onRefresh runs, so the callback sees the layout as refreshing.
        if (mode > 0 && SuperSwipeRefreshLayout.getRefreshCallback(layout) != null) {
            SuperSwipeRefreshLayout.setRefreshing(layout, true);
            SuperSwipeRefreshLayout.getRefreshCallback(layout).onRefresh();
        } else {
            layout.finishSpinner();
            SuperSwipeRefreshLayout.setRefreshing(layout, false);
        }
    }
}
