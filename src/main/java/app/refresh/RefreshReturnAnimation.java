/*
 * Shrinks the layout's current offset toward zero each frame and reports the interpolated time as
 * the animation progress.
 */
package app.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshReturnAnimation extends Animation {

    public final SuperSwipeRefreshLayout layout;

    public RefreshReturnAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The result equals the offset times (1 - time), applied to the offset left by the
        // previous frame, so the effect compounds: starting at 100, frames at time 0.5 and then
        // 0.75 give 50 and then 12.5, and time 1 gives 0.
        float newOffset = SuperSwipeRefreshLayout.getCurrentOffset(layout) + (-SuperSwipeRefreshLayout.getCurrentOffset(layout)) * interpolatedTime;
        SuperSwipeRefreshLayout.setCurrentOffset(layout, newOffset);

        SuperSwipeRefreshLayout.setAnimationProgress(layout, interpolatedTime);

    }
}
