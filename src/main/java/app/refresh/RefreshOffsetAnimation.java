/*
 * Drives the layout's current offset upward. Each frame writes the interpolated time straight into
 * it, so with a plain interpolator it runs from 0 at the start to 1 at the end.
 */
package app.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.calnobex.babylight.widgets.refresh.SuperSwipeRefreshLayout;

public class RefreshOffsetAnimation extends Animation {

    public final SuperSwipeRefreshLayout layout;

    public RefreshOffsetAnimation(SuperSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        SuperSwipeRefreshLayout.setCurrentOffset(layout, interpolatedTime);
    }
}
