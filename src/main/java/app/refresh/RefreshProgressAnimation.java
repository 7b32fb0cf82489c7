/*
 * Hands the interpolated time of each frame to the layout as its animation progress, so the
 * progress follows this animation's duration and interpolator from start to end.
 */
package app.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshProgressAnimation extends Animation {

    public final SuperSwipeRefreshLayout layout;

    public RefreshProgressAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        SuperSwipeRefreshLayout.setAnimationProgress(layout, interpolatedTime);
    }
}
