/*
 * Clears the layout's current animation when a reset animation ends, unless the layout is set to
 * reset to zero.
 */
package app.refresh;

import android.view.animation.Animation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshResetListener implements Animation.AnimationListener {

    public final SuperSwipeRefreshLayout layout;

    public RefreshResetListener(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the layout resets to zero, the current animation is left in place; start and repeat
        // events do nothing.
        if (!SuperSwipeRefreshLayout.shouldResetToZero(layout)) {
            SuperSwipeRefreshLayout.setCurrentAnimation(layout, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
