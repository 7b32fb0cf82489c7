/*
 * Copies each animated value of a ValueAnimator into the layout's current top, then updates the
 * children so they follow frame by frame.
 */
package app.refresh;

import android.animation.ValueAnimator;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshValueListener implements ValueAnimator.AnimatorUpdateListener {

    public final SuperSwipeRefreshLayout layout;

    public RefreshValueListener(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an Integer-valued animator, such as one built with ofInt.
        SuperSwipeRefreshLayout.setCurrentTop(layout, (int) animation.getAnimatedValue());
        SuperSwipeRefreshLayout.updateChildren(layout);
    }
}
