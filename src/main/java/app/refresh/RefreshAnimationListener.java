/*
 * Finishes a spinner animation on the layout. When the layout is refreshing, this shows and starts
 * the progress view and triggers load-more. Otherwise it hides the target and moves it back. In
 * both cases it then resyncs the stored offset from the target's top.
 */
package app.refresh;

import androidx.core.view.ViewCompat;

import android.view.View;
import android.view.animation.Animation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshAnimationListener implements Animation.AnimationListener {

    public final SuperSwipeRefreshLayout layout;

    public RefreshAnimationListener(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SuperSwipeRefreshLayout.setAnimating(layout, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SuperSwipeRefreshLayout.setAnimating(layout, true);
        // A layout that is not refreshing hides the target and moves it back.
        if (SuperSwipeRefreshLayout.isRefreshing(layout)) {
            // The progress view is made fully opaque and told to draw before its run loop starts
            // on a new thread; the view itself serves as the Runnable.
            if (SuperSwipeRefreshLayout.shouldShowProgress(layout)) {
                ViewCompat.setAlpha(SuperSwipeRefreshLayout.getProgressView(layout), 1.0f);
                SuperSwipeRefreshLayout.getProgressView(layout).setOnDraw(true);
                new Thread(SuperSwipeRefreshLayout.getProgressView(layout)).start();

            }
            if (SuperSwipeRefreshLayout.getLoadMoreCallback(layout) != null) {
                SuperSwipeRefreshLayout.getLoadMoreCallback(layout).onLoadMore();
            }

        } else {
            SuperSwipeRefreshLayout.getTargetView(layout).setVisibility(View.GONE);

            // Either zeroes the offset or moves the target by the current offset minus the spinner
            // offset; for example, a current offset of 150 and a spinner offset of 100 moves it by
            // 50.
            if (SuperSwipeRefreshLayout.shouldResetToZero(layout)) {
                SuperSwipeRefreshLayout.setCurrentOffset(layout, 0);
            } else {
                SuperSwipeRefreshLayout.moveToOffset(layout, layout.currentOffset - SuperSwipeRefreshLayout.getSpinnerOffset(layout), true);
            }
        }
        // Runs after both branches, so the stored offset matches wherever the target view now sits
        // before the position update.
        SuperSwipeRefreshLayout.setCurrentOffset(layout, SuperSwipeRefreshLayout.getTargetView(layout).getTop());
        SuperSwipeRefreshLayout.updatePosition(layout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
